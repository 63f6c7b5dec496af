/*
 * Static string helpers: null becomes an empty string, an emptiness check, and text measuring,
 * where each measuring call builds its own Paint from the given typeface and text size, so no
 * drawing state is shared between calls.
 */
package com.lge.lgworld.lib.util;

import android.graphics.Paint;
import android.graphics.Typeface;

public class StringUtil {

	/*
	 * Null check
	 */
	public static String nullCheck(String input) {
		if (input == null)
			return "";
		else
			return input;
	}
	
	/*
	 * Get a string's width
	 */
	public static float measureText(String a_sText, Typeface a_oTypeFace, float a_nFontSize) {
		Paint oPaint = new Paint();
		oPaint.setTypeface(a_oTypeFace);
		oPaint.setTextSize(a_nFontSize);

		return oPaint.measureText(a_sText);
	}
	
	/*
	 * Get a length of maximum characters string
	 */
	public static int breakText(String a_sText, Typeface a_oTypeFace, 
			float a_nFontSize, float a_nMaxWidth) {
		Paint oPaint = new Paint();
		oPaint.setTypeface(a_oTypeFace);
		oPaint.setTextSize(a_nFontSize);
		
		// Measuring forwards, this returns how many leading characters fit within a_nMaxWidth; the
		// null array means the measured width is not reported back.
		return oPaint.breakText(a_sText, true, a_nMaxWidth, null);
		
	}

	/*
	 * Empty check
	 */
	public static boolean isEmpty(final String input) {
		boolean isEmpty = true;
		try {
			if (input == null || input.length() <= 0)
				isEmpty = true;
			else
				isEmpty = false;
		} catch (Exception e) {
			isEmpty = true;
		}
		
		return isEmpty;
	}
}
