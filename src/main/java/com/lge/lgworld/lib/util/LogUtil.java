/*
 * Static logging helpers built on android.util.Log. logInfo, logDebug, logMap, logTable and
 * logTrace log only while TestConfig.logEnabled is true, while logError and logException log
 * regardless. Most helpers write under the "LG_WORLD" tag and fold the caller's tag into the
 * message; logMap and logTable use the caller's tag directly. Each helper catches its own
 * exceptions, so a logging failure never reaches the caller.
 */
package com.lge.lgworld.lib.util;

import android.util.Log;

import com.lge.lgworld.config.TestConfig;

import java.util.Iterator;
import java.util.Map;

public class LogUtil {

	/**
	 * Writes "[tag] msg" at info level; a null msg logs nothing.
	 */
	public static void logInfo(String tag, String msg) {
		StringBuffer buf = new StringBuffer();
		try {
			if (TestConfig.logEnabled == true) {

				if (msg == null)
					return;

				Log.i("LG_WORLD", buf.append("[").append(tag).append("] ").append(msg).toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void logException(String tag, String msg, Throwable tr) {
		StringBuffer buf = new StringBuffer();
		if (msg == null)
			return;
		try {

			Log.e("LG_WORLD", buf.append("[").append(tag).append("] ").append(msg).toString(), tr);
		} catch (Exception e) {
		}
	}

	/**
	 * The loop logs the header first, then on each later pass the line built for the previous key,
	 * and finally the footer. For example, key "id" with value 7 becomes "_______(x) |
	 * id | 7", right-aligned to 15 characters. A non-String key or a null value throws and ends
	 * the listing silently.
	 */
	public static void logMap(String tag, String entitle, Map map) {
		if (!TestConfig.logEnabled)
			return;
		try {
			Iterator it = map.keySet().iterator();
			String msg = "_______(" + entitle + ") >>>>>>>>>>>>>";

			while (true) {
				Log.d(tag, msg);
				if (!it.hasNext())
					break;

				String key = (String) it.next();
				msg = "_______(" + entitle + ") " + String.format("|%1$15s", key) + " | " + (map.get(key)).toString();
			}
			Log.d(tag, "_______(" + entitle + ") <<<<<<<<<<<<<");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs the given lines inside a box with the title in the top border.
	 */
	public static void logTable(String tag, String title, String... arrayString) {

		if (!TestConfig.logEnabled) {
			return;
		}

		try {
			String bottomBorder;
			String buildText;
			int width = 0;
			// width becomes the longest line, or the bracketed title if that is longer; for
			// example, lines of 3 and 8 characters with the title "ab" ("[ab]", 4) give width 8.
			for (int i = 0; i < arrayString.length; i++) {
				if (arrayString[i].length() > width) {
					width = arrayString[i].length();
				}
			}

			int titleLen = ("[" + title + "]").length();
			if (titleLen > width) {
				width = titleLen;
			}

			// Equal dash runs go on each side of the title: (8 - 4) / 2 = 2 gives "--[ab]--", and
			// an odd gap adds one extra dash on the right.
			char[] side1 = new char[(width - titleLen) / 2];

			for (int i = 0; i < side1.length; i++) {
				side1[i] = '-';
			}

			buildText = new StringBuilder().append(side1).append("[").append(title).append("]").append(side1).toString();
			if ((width - titleLen) % 2 != 0) {
				buildText = new StringBuilder().append(buildText).append("-").toString();
			}

			Log.e(tag, "+-" + buildText + "-+");
			// This leaves width at one less than the header length, so width + 1 pads every line
			// and the bottom border to exactly the header's width.
			for (int i = 0; i < buildText.length(); i++) {
				width = i;
			}

			for (int i = 0; i < arrayString.length; i++) {
				Log.e(tag, String.format("| %-" + (width + 1) + "s |", arrayString[i]));
			}

			char[] side2 = new char[width + 1];
			for (int i = 0; i < side2.length; i++) {
				side2[i] = '-';
			}
			bottomBorder = new StringBuilder().append("+-").append(side2).append("-+").toString();

			Log.e(tag, bottomBorder);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The tag is prepended with no brackets. A message over 4000 characters is split into
	 * 4000-character chunks so that logcat does not cut it off; for example, 9000 characters log
	 * as 0-4000, 4000-8000 and 8000-9000.
	 */
	public static void logDebug(String tag, String msg) {

		try {
			if (TestConfig.logEnabled == true) {

				if (msg == null)
					return;

				if (msg.length() > 4000) {

					String[] strarray = new String[(msg.length() / 4000) + 1];

					for (int i = 0; i < strarray.length; i++) {
						if (i == strarray.length - 1)
							strarray[i] = tag + msg.substring(i * 4000, msg.length());
						else
							strarray[i] = tag + msg.substring(i * 4000, (i + 1) * 4000);

						Log.d("LG_WORLD", strarray[i]);
					}
				} else {
					Log.d("LG_WORLD", tag + msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs the calling class, method and line number with the given title.
	 */
	public static void logTrace(String tag, String title) {

		try {
			if (TestConfig.logEnabled == true) {
				// Index 0 is logTrace itself, so index 1 is its caller, whose class, method and
				// line are reported.
				StackTraceElement st = new Throwable().fillInStackTrace().getStackTrace()[1];
				String buf = new StringBuffer().append("[TRACE] ").append(st.getClassName()).append(".").append(st.getMethodName()).append("(").append(st.getLineNumber()).append(")\t")
						.append(title).toString();
				logDebug("LG_WORLD", buf);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs "[tag] msg" at error level; a null msg logs nothing.
	 */
	public static void logError(String tag, String msg) {
		StringBuffer buf = new StringBuffer();
		if (msg == null)
			return;

		try {
			Log.e("LG_WORLD", buf.append("[").append(tag).append("] ").append(msg).toString());
		} catch (Exception e) {
		}
	}
}
