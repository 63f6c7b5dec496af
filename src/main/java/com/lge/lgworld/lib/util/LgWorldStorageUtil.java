/*
 * Static helpers that turn a content item's app type, type code, name and ids into a storage path,
 * look up matching MediaStore rows for ringtones, wallpapers and videos, and format sizes,
 * percentages, dates and version strings. Path building runs from getContentPathResolved or
 * getContentPathChecked through getContentPathWithSuffix into getContentPathByType. That method
 * returns the bare name for app type 0, uses buildLocalPath when AppConfig.externalSdEnabled is
 * set and the app type is 2, and uses buildMountedPath otherwise. Both builders read shared global
 * state: AppConfig flags and roots, the StorageManager singleton, and the primary external storage
 * directory. The lookup methods return the first query row whose path lies in one of the app's
 * folders on either root, as a string map that is empty when nothing matches.
 */
package com.lge.lgworld.lib.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.lge.lgworld.R;
import com.lge.lgworld.codes.ResultCodes;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LgWorldStorageUtil {

	private static final String TAG = "s";

	/**
	 * Encodes price and order flag as one number. A price equal to FREE in any letter case gives
	 * 0, and any other price, null included, gives 2. A set flag adds 1, so a paid, ordered item
	 * yields 3.
	 */
	public static int getOrderType(boolean a_bOrderflag, String a_sViewPrice) {
		int nOrderType = 0;

		LogUtil.logInfo("LG_WORLD", "a_sViewPrice = " + a_sViewPrice + ";sOrderflag=" + a_bOrderflag);
		if ("FREE".equalsIgnoreCase(a_sViewPrice)) {
			if (a_bOrderflag) {
				nOrderType = 1;
			} else {
				nOrderType = 0;
			}
		} else {
			if (a_bOrderflag) {
				nOrderType = 3;
			} else {
				nOrderType = 2;
			}
		}

		return nOrderType;
	}

	/**
	 * Returns the first name from File.list that contains the given text, resolved against the
	 * directory, or null. File.list gives no order, so when several names match, which one wins is
	 * not fixed.
	 */
	public static File findFileContaining(String a_sDirectory, final String a_sContaining) {
		File fRet = null;
		File fDir = new File(a_sDirectory);
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(final File dir, final String name) {
				return name.contains(a_sContaining);
			}
		};
		// File.list returns null when the path is not a readable directory, and the check below
		// turns that into a null result.
		String[] names = fDir.list(filter);

		if (names == null || names.length == 0) {
			return fRet;
		}

		for (String name : names) {
			if (name.contains(a_sContaining)) {
				fRet = new File(a_sDirectory, name);
				return fRet;
			}
		}
		return fRet;
	}

	/**
	 * Formats the integer with no grouping or decimals. The percent sign goes before the number
	 * for Arabic or Persian per DeviceInfo and after it otherwise, so 45 gives %45 or 45%.
	 */
	public static String formatPercent(int circularDP) {
		String sPercentage = null;
		StringBuilder sb = new StringBuilder();

		DecimalFormat myFormatter = new DecimalFormat("###");

		sPercentage = myFormatter.format(circularDP);

		if (DeviceInfo.isArabicOrPersian()) {
			sb.append("%");
			sb.append(sPercentage);
		} else {
			sb.append(sPercentage);
			sb.append("%");
		}
		return sb.toString();
	}

	public static String getContentPathBasic(int a_nAppType, String a_sContentName, String a_sTypeCode) {
		return getContentPathWithSuffix(a_nAppType, a_sContentName, a_sTypeCode, "", "");
	}

	public static String getContentPathWithSuffix(int a_nAppType, String a_sContentName, String a_sTypeCode, String a_sServiceAssetID, String a_sContentID) {
		// Always passes an empty extension, so a saveImage call in buildMountedPath reached
		// through this overload gets no extension.
		return getContentPathByType(a_nAppType, a_sContentName, a_sTypeCode, a_sServiceAssetID, a_sContentID, "");
	}

	/**
	 * App type 0 returns the content name as is, with no directory. App type 2 with externalSdEnabled
	 * is rooted at AppConfig.externalStorageRoot. Everything else goes through StorageManager. The
	 * extension only reaches the mounted path.
	 */
	public static String getContentPathByType(int a_nAppType, String a_sContentName, String a_sTypeCode, String a_sServiceAssetID, String a_sContentID, String a_sExtension) {

		// Starts empty and is handed to the builders as the prefix they append to. Here
		// a_sServiceAssetID lands in the builders' a_sContentID slot and drives the folder choice,
		// while a_sContentID becomes their suffix and saveImage title.
		String sPath = "";
		if (a_nAppType == 0) {
			sPath = sPath + a_sContentName;
		} else if (AppConfig.externalSdEnabled && a_nAppType == 2) {
			sPath = buildLocalPath(a_sContentName, a_sTypeCode, sPath, a_sServiceAssetID, a_sContentID);
		} else {
			sPath = buildMountedPath(a_sContentName, a_sTypeCode, sPath, a_sServiceAssetID, a_sContentID, a_sExtension);
		}
		return sPath;
	}

	public static String getContentPathChecked(int a_nAppType, String a_sContentName, String fileName,
			String a_sTypeCode, String a_sServiceAssetID, String a_sContentID, boolean isSystemPath) {
		return getContentPathResolved(a_nAppType, a_sContentName, fileName, a_sTypeCode, a_sServiceAssetID, a_sContentID, isSystemPath, "");
	}

	/**
	 * Chooses the file name before building the path. System paths keep the plain name, types V
	 * and T prefix it with the content id and two underscores, and type B prefixes the base name
	 * of fileName and one underscore. Every other type goes straight to getContentPathByType, the
	 * only branch that forwards the extension.
	 */
	public static String getContentPathResolved(int a_nAppType, String a_sContentName, String fileName,
			String a_sTypeCode, String a_sServiceAssetID, String a_sContentID, boolean isSystemPath, String a_sExtension) {

		String sPath = "";

		if (isSystemPath) {
			sPath = getContentPathWithSuffix(a_nAppType, a_sContentName, a_sTypeCode, a_sServiceAssetID, a_sContentID);
		} else if ("V".equals(a_sTypeCode) || "T".equals(a_sTypeCode)) {
			// Example: content id 77 and name song give 77__song.
			sPath = getContentPathWithSuffix(a_nAppType, a_sContentID + "__" + a_sContentName, a_sTypeCode, a_sServiceAssetID, a_sContentID);
		} else if ("B".equals(a_sTypeCode)) {
			String baseFilename = "";

			try {
				// Strips directories and the last extension, so fileName /a/b/pack.zip with
				// content name x becomes pack_x.
				baseFilename = fileName.substring(fileName.lastIndexOf("/")+1);
				baseFilename = baseFilename.substring(0, baseFilename.lastIndexOf("."));

			} catch (Exception e) {
				// Reached when fileName is null or its last segment has no dot, because
				// substring(0, -1) then throws. The path then uses the unprefixed content name.
				sPath =  getContentPathWithSuffix(a_nAppType, a_sContentName, a_sTypeCode, a_sServiceAssetID, a_sContentID);
				return sPath;
			}

			sPath =  getContentPathWithSuffix(a_nAppType, baseFilename + "_" + a_sContentName, a_sTypeCode, a_sServiceAssetID, a_sContentID);
		} else {
			sPath =  getContentPathByType(a_nAppType, a_sContentName, a_sTypeCode, a_sServiceAssetID, a_sContentID, a_sExtension);
		}

		return sPath;
	}

	/**
	 * Scales by powers of 1024. digitGroups is the floor of log base 1024 of size, so 1536 gives
	 * group 1 and prints 1.5 KB, while 1023 stays in group 0 and prints in bytes with the #,##0.#
	 * pattern.
	 */
	public static String formatFileSize(long size) {

		// Zero and negative sizes skip the logarithm, which would give negative infinity or NaN.
		if (size <= 0)
			return "0";

		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10((double) size) / Math.log10(1024));

		DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");

		// Sizes of 1024 to the fifth power and above give digitGroups 5, past the end of units,
		// and the resulting exception is caught so the method returns 0.
		try {
			return decimalFormat.format(
					(double) size / Math.pow(1024, (double) digitGroups)) + " " + units[digitGroups];
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * On API 19 and later, getExternalFilesDirs lists this app's files directory on each storage
	 * volume, primary first. The second entry is returned when present, which is an app-specific
	 * directory rather than the volume root. Earlier versions read the EXTERNAL_ADD_STORAGE
	 * environment variable.
	 */
	public static String getExternalStorageRoot(Context context) {
		String externalRootDirectory = null;

		if (SdkVersion.apiAtLeast19) {
			File[] files = context.getExternalFilesDirs(null);

			if (files.length > 1) {
				externalRootDirectory = (files[1] == null) ? null
						: files[1].toString();
			}
		} else {
			externalRootDirectory = System.getenv("EXTERNAL_ADD_STORAGE");
		}

		// Without a second volume, with a null entry or with an unset variable, falls back to the
		// primary external storage directory.
		if (externalRootDirectory == null) {
			File rootSDCardFile = Environment.getExternalStorageDirectory();
			externalRootDirectory = rootSDCardFile.toString();
		}

		return externalRootDirectory;
	}

	/**
	 * Eight characters without dots are formatted in the user's date format. Anything else, or
	 * eight characters that fail to parse, goes on to the dotted path below.
	 */
	public static String formatDisplayDate(Context context, String date) {
		// Accepts "yyyyMMdd" or "yy.MMM.dd"
		if (!date.contains(".") && date.length() == 8) {
			try {
				int year = Integer.parseInt(date.substring(0, 4));
				int month = Integer.parseInt(date.substring(4, 6));
				int day = Integer.parseInt(date.substring(6));

				// The deprecated Date constructor takes years since 1900 and zero-based months,
				// hence the two offsets.
				return DateFormat.getDateFormat(context).format(
						new Date(year - 1900, month - 1, day));
			} catch (Exception e) {
			}
		}

		Date date1 = null;
		// Adds 2000 to the two-digit year and parses the month abbreviation in English, so the
		// output is yyyy-MM-dd whatever the device language. This path needs three dot-separated
		// parts with a numeric first part; other input throws here uncaught.
		String[] split = date.split("\\.");
		date = String.valueOf(Integer.parseInt(split[0]) + 2000) + '.'
				+ split[1] + '.' + split[2];
		try {
			SimpleDateFormat parser = new SimpleDateFormat("yyyy.MMM.dd", Locale.ENGLISH);
			// If parsing fails, the exception is only printed and date1 stays null for the
			// formatter below.
			date1 = parser.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		return formatter.format(date1);
	}

	/**
	 * Returns the last path segment without its final extension. A dot counts only if it lies
	 * after the last slash, so /a.b/c gives c and /x/song.mp3 gives song. Null or empty input
	 * gives an empty string.
	 */
	public static String getFileBaseName(String filePath) {
		if (filePath == null || filePath.equals("")) {
			return "";
		}

		int beginIndex = filePath.lastIndexOf("/") + 1;
		int endIndex;
		if (filePath.lastIndexOf(".") >= beginIndex) {
			endIndex = filePath.lastIndexOf(".");
		} else {
			endIndex = filePath.length();
		}
		return filePath.substring(beginIndex, endIndex);
	}

	/**
	 * Matches by substring in the listed order, so a MIME type with parameters still matches. App
	 * types 1, 2 and 3 fall back to .png, .mp3 and .odf when nothing matches, and any other app
	 * type returns an empty string.
	 */
	public static String getExtensionForMime(String sMimeType, int nAppType) {
		LogUtil.logInfo("LG_WORLD", "makeMimeTypeToxtention : a_sMimeType=" + sMimeType + ";a_nAppType=" + nAppType);
		String sExtension = "";
		if (nAppType == 1) {
			if (sMimeType.contains("image/jpeg")) {
				sExtension = ".jpg";
			} else if (sMimeType.contains("image/png")) {
				sExtension = ".png";
			} else if (sMimeType.contains("image/bmp")) {
				sExtension = ".bmp";
			} else if (sMimeType.contains("image/gif")) {
				sExtension = ".gif";
			} else if (sMimeType.contains("image/x-dm")) {
				sExtension = ".dm";
			} else {
				sExtension = ".png";
			}
		} else if (nAppType == 2) {
			if (sMimeType.contains("audio/ogg")) {
				sExtension = ".ogg";
			} else if (sMimeType.contains("audio/mpeg")) {
				sExtension = ".mp3";
			} else if (sMimeType.contains("audio/x-wav")) {
				sExtension = ".wav";
			} else if (sMimeType.contains("audio/x-flac")) {
				sExtension = ".flac";
			} else if (sMimeType.contains("audio/x-dm")) {
				sExtension = ".dm";
			} else {
				sExtension = ".mp3";
			}
		} else if (nAppType == 3) {
			if (sMimeType.contains("application/vnd.oma.drm.dcf")) {
				sExtension = ".odf";
			} else if (sMimeType.contains("video/mp4")) {
				sExtension = ".mp4";
			} else if (sMimeType.contains("video/x-dm")) {
				sExtension = ".dm";
			} else {
				sExtension = ".odf";
			}
		}
		return sExtension;
	}

	// The callers hand the category id fifth and the title sixth: the category picks the folder, the title is the suffix
	private static String buildLocalPath(String fileName, String a_sTypeCode, String sPath, String a_sContentID, String a_sServiceAssetID) {

		if("T".equals(a_sTypeCode)) {
			sPath = sPath + AppConfig.externalStorageRoot + "/" + "LGWorld" + "/";

			if("122".equals(a_sContentID)) {
				sPath = sPath + "Hi-Fi" + "/";
			} else {
				sPath = sPath + "Ringtones" + "/";
			}
		} else if("W".equals(a_sTypeCode)) {
			sPath = sPath + AppConfig.externalStorageRoot + "/" + "LGWorld" + "/";

			if(ResultCodes.isCode145(a_sContentID)) {
				// Files in the dot-prefixed Wallpapers folder get the title as a suffix.
				// getWallpaperInfo only matches "/LGWorld/Wallpapers/", so it never finds them.
				sPath = sPath + ".Wallpapers" + "/";
				sPath = sPath + "AODs" + "/";
				fileName = appendSuffix(fileName, a_sServiceAssetID);
			} else if (AppConfig.contentSettingEnabled && !a_sContentID.equals("137")) {
				sPath = sPath + ".Wallpapers" + "/";
				fileName = appendSuffix(fileName, a_sServiceAssetID);
			} else {
				sPath = sPath + "Wallpapers" + "/";
			}
		} else if ("V".equals(a_sTypeCode)) {
			sPath = sPath + AppConfig.externalStorageRoot + "/" + "LGWorld" + "/" + "Videos" + "/";
		} else if ("A".equals(a_sTypeCode) || "D".equals(a_sTypeCode)) {
			sPath = sPath + AppConfig.externalStorageRoot + "/" + "LGWorld" + "/" + ".Temp" + "/";
		} else if ("I".equals(a_sTypeCode)) {
			sPath = sPath + AppConfig.externalStorageRoot + "/" + "LGWorld" + "/" + "IPK" + "/";
			// IPK paths add the .ipk extension and return early, skipping the shared append at the
			// end.
			sPath = sPath + fileName + ".ipk";
			return sPath;
		} else if ("B".equals(a_sTypeCode)) {
			if(ResultCodes.isExtendedCode(a_sContentID)) {
				// [Camera Extended Content] Support extended content
			    sPath = sPath + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "LGWorld" + "/" + getCameraSubfolder(a_sContentID) + "/";
			} else {
			    // Type B is rooted at primary external storage, not at AppConfig.externalStorageRoot.
			    sPath = sPath + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "LGWorld" + "/" + "Data" + "/";
			}
		} else {
			// Unlisted type codes share the .Temp folder used by A and D.
			sPath = sPath + AppConfig.externalStorageRoot + "/" + "LGWorld" + "/" + ".Temp" + "/";
		}

		// Each branch that did not return adds the name, possibly suffixed, to its folder.
		sPath = sPath + fileName;

		return sPath;
	}

	/**
	 * Mirrors buildLocalPath but is rooted at StorageManager.getStorageRoot and takes its ids in
	 * the same slots. For type W it can hand the whole path over to StorageManager.
	 */
	private static String buildMountedPath(String fileName, String a_sTypeCode, String sPath, String a_sContentID,
			String a_sServiceAssetID, String extension) {

		StorageManager storageManager = StorageManager.getInstance();

		if ("T".equals(a_sTypeCode)) {
			sPath = sPath + storageManager.getStorageRoot() + "/" + "LGWorld" + "/";

			if ("122".equals(a_sContentID)) {
				sPath = sPath + "Hi-Fi" + "/";
			} else {
				sPath = sPath + "Ringtones" + "/";
			}
		} else if ("W".equals(a_sTypeCode)) {
			Uri uri;

			// If a custom save path is set, its URI path is returned whole. The name suffix and
			// the file name append below are skipped. An empty name or title falls back to the
			// saved path.
			if (ResultCodes.isCode145(a_sContentID)) {
				// The enabled check comes first, so the hidden-folder fallback below is reached
				// only when StorageManager is disabled.
				if (storageManager.isEnabled()) {
					if (TextUtil.isEmpty(fileName)
							|| TextUtil.isEmpty(a_sServiceAssetID)) {
						uri = storageManager.getMediaStoreUri();
					} else {
						// Both the name and the suffix must be non-empty for saveImage. The
						// extension is empty when this is reached through
						// getContentPathWithSuffix.
						uri = storageManager.saveImage(fileName,
								a_sServiceAssetID, a_sContentID, extension);
					}
					return uri.getPath();
				}
				// Wallpapers are rooted at primary external storage, while the other types use
				// getStorageRoot.
				sPath = sPath + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "LGWorld" + "/" + ".Wallpapers" + "/";
				sPath = sPath + "AODs" + "/";
				fileName = appendSuffix(fileName, a_sServiceAssetID);
			} else if (AppConfig.contentSettingEnabled && !a_sContentID.equals("137")) {
                // Same StorageManager hand-off as the AOD case, but the fallback has no AODs
                // subfolder.
                if (storageManager.isEnabled()) {
					if (TextUtil.isEmpty(fileName)
							|| TextUtil.isEmpty(a_sServiceAssetID)) {
						uri = storageManager.getMediaStoreUri();
					} else {
						uri = storageManager.saveImage(fileName,
								a_sServiceAssetID, a_sContentID, extension);
					}
					return uri.getPath();
				}
				sPath = sPath + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "LGWorld" + "/" + ".Wallpapers" + "/";
				fileName = appendSuffix(fileName, a_sServiceAssetID);
			} else {
				// Plain Wallpapers folder with no suffix, the folder getWallpaperInfo looks for.
				sPath = sPath + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "LGWorld" + "/" + "Wallpapers" + "/";
			}
		} else if ("V".equals(a_sTypeCode)) {
			sPath = sPath + storageManager.getStorageRoot() + "/" + "LGWorld" + "/" + "Videos" + "/";
		} else if ("A".equals(a_sTypeCode) || "D".equals(a_sTypeCode)) {
			sPath = sPath + storageManager.getStorageRoot() + "/" + "LGWorld" + "/" + ".Temp" + "/";
		} else if ("I".equals(a_sTypeCode)) {
			// Same path shape as the local IPK branch, and the early return again skips the final
			// append.
			sPath = sPath + storageManager.getStorageRoot() + "/" + "LGWorld" + "/IPK" + "/";
			sPath = sPath + fileName + ".ipk";
			return sPath;
		} else if ("B".equals(a_sTypeCode)) {
			if (ResultCodes.isExtendedCode(a_sContentID)) {
				// [Camera Extended Content] Support extended content
			    sPath = sPath + storageManager.getStorageRoot() + "/" + "LGWorld" + "/" + getCameraSubfolder(a_sContentID) + "/";
			} else {
			    sPath = sPath + storageManager.getStorageRoot() + "/" + "LGWorld" + "/" + "Data" + "/";
			}
		} else {
			sPath = sPath + storageManager.getStorageRoot() + "/" + "LGWorld" + "/" + ".Temp" + "/";
		}

		sPath = sPath + fileName;

		return sPath;
	}

	/**
	 * Appends a bar after every element, including the last, so [a, b] gives a|b| and an empty
	 * list gives an empty string. parseDownloadInfo reads this shape back for single-character
	 * elements.
	 */
	public static String joinWithBar(ArrayList<String> a_list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a_list.size(); i++) {
			sb.append(a_list.get(i));
			sb.append("|");
		}
		return sb.toString();
	}

	/**
	 * Queries MediaStore audio with the caller's selection, binding a_sAppid wrapped in %
	 * wildcards to its single placeholder. It returns the first row whose path lies in the
	 * Ringtones or Hi-Fi folder under the StorageManager root or, with external SD enabled, under
	 * AppConfig.externalStorageRoot. The map is empty when the query fails or nothing matches.
	 */
	public static HashMap<String, String> getAudioInfo(Context a_context,
			String a_sAppid, String a_sQuery) {
		Cursor cursor = null;
		HashMap<String, String> mAudioInfo = new HashMap<String, String>();
		String[] columns = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DATA };
		String titleId = "";
		String id = "";
		String title = "";
		String fileName = "";
		String filePath = "";
		String[] where_object = { "%" + a_sAppid + "%" };
		try {
			// Only IllegalStateException is caught. The cursor then stays null and the method
			// returns an empty map.
			cursor = a_context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, a_sQuery, where_object, null);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		try {
			if (null != cursor) {
				while (cursor.moveToNext()) {
					id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
					fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
					title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
					filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
					// titleId is the stored file's name without folder or extension.
					titleId = getFileBaseName(filePath);
					// Primary-storage matches are checked first, so a path that matches both roots
					// is reported as EXTERNAL.
					if (filePath.contains(StorageManager.getInstance().getStorageRoot() + "/LGWorld/Ringtones/")
							|| filePath.contains(StorageManager.getInstance().getStorageRoot() + "/LGWorld/Hi-Fi/")) {
						// Callers read these exact key strings, CONTNET_TITLE_ID included, so
						// renaming a key breaks them.
						mAudioInfo.put("RINGTONE_ID", id);
						mAudioInfo.put("RINGTONE_FILENAME", fileName);
						mAudioInfo.put("RINGTONE_TITLE", title);
						mAudioInfo.put("RINGTONE_MEMORY", "EXTERNAL");
						mAudioInfo.put("RINGTONE_PATH", filePath);
						mAudioInfo.put("CONTNET_TITLE_ID", titleId);

						break;
					} else if (AppConfig.externalSdEnabled && (filePath.contains(AppConfig.externalStorageRoot + "/LGWorld/Ringtones/")
							|| filePath.contains(AppConfig.externalStorageRoot + "/LGWorld/Hi-Fi/"))) {
						// A match under the external storage root is marked EXTERNALSD, and RINGTONE_PATH is
						// left unset.
						mAudioInfo.put("RINGTONE_ID", id);
						mAudioInfo.put("RINGTONE_FILENAME", fileName);
						mAudioInfo.put("RINGTONE_TITLE", title);
						mAudioInfo.put("RINGTONE_MEMORY", "EXTERNALSD");
						mAudioInfo.put("CONTNET_TITLE_ID", titleId);
						break;
					}
				}
			}
		} finally {
			// Closed in finally so the cursor is released even if reading a column throws.
			if (cursor != null)
				cursor.close();
		}

		return mAudioInfo;
	}

	public static HashMap<String, String> getAudioInfoByPath(Context a_context,
			String a_sFilePath) {
		// The LIKE pattern becomes %path%, so any DATA value that contains the given path matches,
		// not only an exact one.
		return getAudioInfo(a_context, a_sFilePath, "_data like ?");
	}

	/**
	 * Opens security settings on API 14 and later and application settings before that, and
	 * returns the result to the calling activity under requestCode. The context must be an
	 * Activity, or the cast throws ClassCastException.
	 */
	public static void openAppSettings(Context context, int requestCode) {
		Intent i = null;
		if (SdkVersion.apiAtLeast14) {
			i = new Intent(Settings.ACTION_SECURITY_SETTINGS);
		} else {
			i = new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS);
		}

		try {
			((Activity) context).startActivityForResult(i, requestCode);
		} catch (ActivityNotFoundException anf_e) {
			// When no activity handles the intent, a dialog from DialogUtil is shown instead.
			DialogUtil.showActivityNotFound(context);
		}
	}

	/**
	 * Any exception is swallowed, so a failed change is silent. The toast appears only after
	 * setActualDefaultRingtoneUri returns.
	 */
	public static void setDefaultRingtone(Context context, Uri uri) {
		try {
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
			ViewUtil.showToast(context, context.getString(R.string.msg_changed_ringtone));
		} catch (Exception e) {
		}
	}

	public static boolean isInternalPath(File f) {
		// This is a substring test. Any path containing the primary external storage path or the
		// external storage root anywhere counts as not internal.
		return !(f.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath()) || f.getAbsolutePath().contains(AppConfig.externalStorageRoot));
	}

	/**
	 * Maps app type numbers to type codes. 4 and any other unlisted number fall to B, while
	 * getTypeIndex maps B back to 7, so for B only 7 round-trips.
	 */
	public static String toTypeCode(int a_nType) {
		if (a_nType == 0) {
			return "A";
		} else if (a_nType == 2) {
			return "T";
		} else if (a_nType == 1) {
			return "W";
		} else if (a_nType == 3) {
			return "V";
		} else if (a_nType == 5) {
			return "D";
		} else if (a_nType == 6) {
			return "I";
		} else {
			return "B";
		}
	}

	/**
	 * Compares the text after the last dot case-sensitively. photo.JPG, a name ending in a dot,
	 * and a name with no dot all give null.
	 */
	public static String getMimeTypeFromName(String name) {
		String result = null;
		
		if(name == null) {
			return result;
		}
		
		int idx = name.lastIndexOf(".");
		if (idx < 0){
			return result;
		}
		
		String extension;
		try{
			extension = name.substring(idx+1);
			
			if (extension.equals("jpg")){
				result = "image/jpeg";
			}else if(extension.equals("jpeg")){
				result = "image/jpeg";
			} else if (extension.equals("png")){
				result = "image/png";
			}
		}catch(IndexOutOfBoundsException e){
			return null;
		}
		
		return result;
	}

	/**
	 * An empty name stays empty instead of becoming an underscore plus suffix. A non-empty name
	 * gets the suffix, so sky with 9 gives sky_9.
	 */
	private static String appendSuffix(String contentName,
			String a_sServiceAssetID) {
		if ("".equals(contentName)) {
			return contentName;
		} else {
			return contentName + "_" + a_sServiceAssetID;
		}
	}

	/**
	 * Same scan as getAudioInfo but for images. The bound value is used as is, without wildcards,
	 * and matches are checked against the primary external storage directory rather than the
	 * StorageManager root. No path key is put in the map.
	 */
	public static HashMap<String, String> getWallpaperInfo(Context a_context, String fileName, String a_sQuery) {
		Cursor cursor = null;

		HashMap<String, String> mWallpaperInfo = new HashMap<String, String>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA };
		String id = "";
		String title = "";
		String filePath = "";
		String[] where_object = { fileName };
		try {
			cursor = a_context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, a_sQuery,
					where_object, null);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		try {
			if (null != cursor) {
				while (cursor.moveToNext()) {
					id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
					title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
					filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

					LogUtil.logInfo("LG_WORLD", "getWallPaperInfo " + filePath);

					if (filePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LGWorld/Wallpapers/")) {
						LogUtil.logInfo("LG_WORLD", "getWallPaperInfo Return" + filePath);
						mWallpaperInfo.put("WALLPAPER_ID", id);
						mWallpaperInfo.put("WALLPAPER_TITLE", title);
						mWallpaperInfo.put("WALLPAPER_MEMORY", "EXTERNAL");

						break;
					} else if (AppConfig.externalSdEnabled && filePath.contains(AppConfig.externalStorageRoot + "/LGWorld/Wallpapers/")) {
						LogUtil.logInfo("LG_WORLD", "getWallPaperInfo Return" + filePath);
						mWallpaperInfo.put("WALLPAPER_ID", id);
						mWallpaperInfo.put("WALLPAPER_TITLE", title);
						mWallpaperInfo.put("WALLPAPER_MEMORY", "EXTERNALSD");
						break;
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mWallpaperInfo;
	}

	/**
	 * Deletes every file in the tree below dir, recursing into subdirectories first. Directories
	 * themselves, dir included, are not removed, and delete results are ignored. An exception
	 * stops the walk silently and leaves the remaining files in place.
	 */
	public static void deleteRecursively(File dir) {
		if (dir == null)
			return;

		File[] files = dir.listFiles();

		try {
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						deleteRecursively(files[i]);
					} else {
						files[i].delete();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Checks whether installing apps from unknown sources is enabled.
	 *
	 * @return true if install_non_market_apps is greater than 0, else false
	 */
	public static boolean isUnknownSourcesEnabled(Context context) {
		// A missing setting reads as 0, which counts as disabled.
		int install_non_market_apps = android.provider.Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
		return install_non_market_apps > 0;
	}

	/**
	 * Collects the single character just before each bar, so a|b|c| gives [a, b, c] and ab|c|
	 * gives [b, c]. Text after the last bar is dropped. Input that begins with a bar makes
	 * substring start at -1 and throw, and null input throws NullPointerException.
	 */
	public static ArrayList<String> parseDownloadInfo(String a_sFileDownloadInfo) {
		ArrayList<String> sFileCodeArray = new ArrayList<String>();
		boolean continueLoop = true;
		String sFileDownloadInfo = a_sFileDownloadInfo;
		while (continueLoop) {
			if (sFileDownloadInfo.contains("|")) {
				sFileCodeArray.add(sFileDownloadInfo.substring(sFileDownloadInfo.indexOf("|") - 1, sFileDownloadInfo.indexOf("|")));
				sFileDownloadInfo = sFileDownloadInfo.substring(sFileDownloadInfo.indexOf("|") + 1, sFileDownloadInfo.length());
				LogUtil.logInfo ("LG_WORLD", "getFromDownloadInfoToList :: | a_sFileDownloadInfo=" + sFileDownloadInfo);
			} else {
				LogUtil.logInfo ("LG_WORLD", "getFromDownloadInfoToList :: a_sFileDownloadInfo=" + sFileDownloadInfo);
				continueLoop = false;
				break;
			}
		}
		return sFileCodeArray;
	}

	public static HashMap<String, String> getWallpaperInfoByTitle(Context a_context,
			String a_sTitle) {
		// Uses an exact title = ? match, so only wallpapers with exactly this title are found.
		return getWallpaperInfo(a_context, a_sTitle, "title = ?");
	}

	/**
	 * Works like getAudioInfo but for videos. The bound value gets % wildcards, and the first row
	 * under a Videos folder wins, either on primary external storage or, with external SD enabled,
	 * under AppConfig.externalStorageRoot. Both cases store VIDEO_PATH.
	 */
	public static HashMap<String, String> getVideoInfo(Context a_context,
			String fileName, String a_sQuery) {
		Cursor cursor = null;
		HashMap<String, String> mVideoInfo = new HashMap<String, String>();
		String[] columns = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA };

		String id = "";
		String title = "";
		String filePath = "";
		String filename = "";
		String[] where_object = { "%" + fileName + "%" };
		try {
			cursor = a_context.getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, a_sQuery, where_object,
					null);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		try {
			if (null != cursor) {
				LogUtil.logInfo ("LG_WORLD", "getVideoInfo a_sAppid=" + fileName + "; cursor=" + cursor.getCount());
				while (cursor.moveToNext()) {
					id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
					title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
					filename = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
					filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
					LogUtil.logInfo ("LG_WORLD", "videoId=" + id + ";videoTitle=" + title + ";videoFileName=" + filename + ";videoFilePath=" + filePath);
					if (filePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LGWorld/Videos/")) {
						mVideoInfo.put("VIDEO_PATH", filePath);
						mVideoInfo.put("VIDEO_ID", id);
						mVideoInfo.put("VIDEO_TITLE", title);
						mVideoInfo.put("VIDEO_FILENAME", filename);
						mVideoInfo.put("VIDEO_MEMORY", "EXTERNAL");
						break;
					} else if (AppConfig.externalSdEnabled && filePath.contains(AppConfig.externalStorageRoot + "/LGWorld/Videos/")) {
						mVideoInfo.put("VIDEO_PATH", filePath);
						mVideoInfo.put("VIDEO_ID", id);
						mVideoInfo.put("VIDEO_TITLE", title);
						mVideoInfo.put("VIDEO_FILENAME", filename);
						mVideoInfo.put("VIDEO_MEMORY", "EXTERNALSD");
						break;
					}
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return mVideoInfo;

	}

	/**
	 * Converts yyyyMMdd to yyyy.MM.dd. SimpleDateFormat is lenient by default, so a month of 13
	 * rolls into the next year instead of failing. Unparseable text throws ParseException to the
	 * caller.
	 */
	public static String formatDotDate(String dateStr) throws ParseException {

		SimpleDateFormat sdfInput = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sdfOutput = new SimpleDateFormat("yyyy.MM.dd");
		Date a_sDate = sdfInput.parse(dateStr);
		String convertedDate = sdfOutput.format(a_sDate);
		return convertedDate;
	}

	public static HashMap<String, String> getVideoInfoByPath(Context a_context,
			String a_sFilePath) {
		// The path is wrapped in % wildcards, so it matches as a substring of DATA.
		return getVideoInfo(a_context, a_sFilePath, "_data like ?");
	}

	/**
	 * Scans every launcher activity and writes the package and class names of each one whose
	 * package equals a_Query. The loop does not stop on a match, so when one package has several
	 * launcher activities, the last one listed wins. A null or unmatched query gives an empty map.
	 */
	public static HashMap<String, String> getLauncherPackageInfo(Context a_context,
			String a_Query) {
		Intent mainIntent = null;
		List<ResolveInfo> pkgAppsList = null; // package info list
		mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// get all launcher activities of installed apps
		pkgAppsList = a_context.getPackageManager().queryIntentActivities(mainIntent, 0);
		HashMap<String, String> mPackagename = new HashMap<String, String>();
		for (int i = 0; i < pkgAppsList.size(); i++) {
			ActivityInfo info = pkgAppsList.get(i).activityInfo;
			info.packageName = TextUtil.toStringOrEmpty(info.packageName);
			info.name = TextUtil.toStringOrEmpty(info.name);
			String sPackageName = info.packageName;
			String sPackageActivityName = info.name;
			if (a_Query != null && a_Query.equals(sPackageName)) {
				mPackagename.put("PACKAGE_NAME", sPackageName);
				mPackagename.put("PACKAGE_ACTIVITY_NAME", sPackageActivityName);
			}
		}
		return mPackagename;
	}

	/**
	 * Only operator code 118 can give true. On API 22 and later it always does, on API 21 only
	 * when DeviceInfo reports a country other than China, and below 21 never.
	 */
	public static boolean isChinaRegion(String operatorCode){

		if("118".equals(operatorCode)) {
			
			if(!Locale.CHINA.getCountry().equals(DeviceInfo.getCountry()) && SdkVersion.apiAtLeast21) {
				return true;
			} else if(SdkVersion.apiAtLeast22){
				return true;
			}
		}
				
		return false;
	}

	/**
	 * Packs up to five dot-separated parts of a version name, three digits each, into one number.
	 *
	 * @param versionName version name
	 * @return packed version code, or 0 if the version name is malformed
	 */
	public static long parseVersionCode(String versionName) {
		// Each of five rounds adds one part and then multiplies by 1000, and rounds after the
		// input runs out still multiply, so 1.2.3 packs to 1002003000000000 and every result ends
		// in three zeros. Parts longer than three characters keep their first three, so 1234 reads
		// as 123, and parts after the fifth are ignored. A leading dot, an empty middle part as in
		// 1..2, or any non-numeric part returns 0. The largest result, 999999999999999000, fits in
		// a long.
		int length = 5;
		long versionCode = 0;
		int i = 0;
		int index;
		do {
			i++;
			if (TextUtils.isEmpty(versionName)) {
				versionCode *= 1000;
			} else {
				index = versionName.indexOf('.');
				try {
					if (index == 0) {
						LogUtil.logInfo(TAG, "version code ends with dot. return 0");
						return 0;
					} else if (index == -1) {
						// last v. number
						long num;
						if (versionName.length() > 3) {
							num = Long.parseLong(versionName.substring(0, 3));
						} else {
							num = Long.parseLong(versionName);
						}
						versionCode += num;
						versionCode *= 1000;
						versionName = "";
					} else {
						long num;
						if (index > 3) {
							num = Long.parseLong(versionName.substring(0, 3));
						} else {
							num = Long.parseLong(versionName.substring(0, index));
						}
						versionCode += num;
						versionCode *= 1000;
						versionName = versionName.substring(index + 1);
					}
				} catch (NumberFormatException e) {
					LogUtil.logInfo(TAG, "version code has string. return 0");
					return 0;
				}
			}
		} while (i < length);

		return versionCode;
	}
	
	/**
	 * Returns true only when the platform's launch intent for the package carries the launcher
	 * category. An uninstalled package, or one whose launch intent was found through another
	 * category, gives false.
	 */
	public static boolean isLauncherApp(Context context, String a_sPkg) {
		Intent packageInfo = context.getPackageManager().getLaunchIntentForPackage(a_sPkg);
		if(packageInfo == null){
			return false;
		}else if(packageInfo.hasCategory(Intent.CATEGORY_LAUNCHER)){
			return true;
		}else{
			return false;
		}
		
	}

	/**
	 * Reverses toTypeCode for each code letter. Any other string, null included, gives -1.
	 */
	public static int getTypeIndex(String a_sTypeCode) {
		if ("A".equals(a_sTypeCode)) {
			return 0;
		} else if ("W".equals(a_sTypeCode)) {
			return 1;
		} else if ("T".equals(a_sTypeCode)) {
			return 2;
		} else if ("V".equals(a_sTypeCode)) {
			return 3;
		} else if ("D".equals(a_sTypeCode)) {
			return 5;
		} else if("I".equals(a_sTypeCode)) {
			return 6;
		} else if ("B".equals(a_sTypeCode)) {
			return 7;
		}
		return -1;
	}

    /**
     * Builds Camera/ plus a subfolder name for the listed content ids. Any other id yields only
     * Camera/, to which the callers add one more slash.
     */
    private static String getCameraSubfolder(String a_sContentID) {
        // [Camera Extended Content] Support extended content
        StringBuilder builder = new StringBuilder();
        builder.append("Camera").append("/");

        if("141".equalsIgnoreCase(a_sContentID)) {
            builder.append("Filter");
        } else if("142".equalsIgnoreCase(a_sContentID)) {
            builder.append("Mode");
        } else if("143".equalsIgnoreCase(a_sContentID)) {
            builder.append("Sticker");
        } else if("148".equalsIgnoreCase(a_sContentID)) {
            builder.append("Theme");
        } else if("149".equalsIgnoreCase(a_sContentID)) {
            builder.append("Text Style");
        } else if("150".equalsIgnoreCase(a_sContentID)) {
            builder.append("Sound Track");
        } else if("151".equalsIgnoreCase(a_sContentID)) {
            builder.append("Photo Collage");
        } else if("152".equalsIgnoreCase(a_sContentID)) {
            builder.append("Video Collage");
        }

        return builder.toString();
    }
}
