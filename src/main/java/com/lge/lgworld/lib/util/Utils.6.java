package com.lge.lgworld.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.data.CountryInfo;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;

public class Utils {
	/**
	 * get error Message
	 * 
	 * @param a_oContext
	 * @param a_oException
	 * @return Error Message
	 */
	public static String getErrorMessage(Context a_oContext,
			Exception a_oException) {
		String errMsg = "";
		// The do/while(false) is a breakable block: the first matching test decides the message,
		// and a null context yields an empty string.
		do {
			if (a_oContext == null) {
				errMsg = "";
				break;
			}
			if (a_oException == null) {
				errMsg = a_oContext.getString(R.string.errmsg_service_not_available);
				break;
			}
			if (a_oException instanceof LGException) {
				LGException loException = (LGException) a_oException;
				errMsg = getLGErrorMessage(a_oContext, loException);
				break;
			}
			if (a_oException instanceof java.net.UnknownHostException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.SocketTimeoutException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.BindException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.MalformedURLException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.ProtocolException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.ConnectException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.NoRouteToHostException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.HttpRetryException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.UnknownHostException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.UnknownServiceException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.URISyntaxException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			if (a_oException instanceof java.net.SocketException) {
				errMsg = a_oContext
						.getString(R.string.errmsg_network_connection_fail);
				break;
			}
			// The specific java.net checks above must stay ahead of this one, since most of those
			// types are IOException subclasses and would otherwise get the generic message.
			if (a_oException instanceof java.io.IOException) {
				errMsg = a_oContext.getString(R.string.errmsg_service_not_available);
				break;
			}
			errMsg = a_oContext.getString(R.string.errmsg_service_not_available);
		} while (false);

		return errMsg;
	}

	/**
	 * Get LG Service Error Messgae
	 * 
	 * @param a_oContext
	 * @param a_oLGAppstoreException
	 * @return Service Error Message
	 */
	private static String getLGErrorMessage(Context a_oContext,
			LGException a_oLGAppstoreException) {
		String errMsg = "";
		do {
			if (a_oContext == null) {
				errMsg = "";
				break;
			}
			if (a_oLGAppstoreException == null) {
				errMsg = a_oContext.getString(R.string.errmsg_service_not_available);
				break;
			}
			switch (a_oLGAppstoreException.getErrorType()) {
			case 990:
				errMsg = a_oContext
						.getString(R.string.dlg_err_download_size_title);
				// Title and content are joined with no separator.
				errMsg += a_oContext
						.getString(R.string.dlg_err_download_size_content);
				break;
			case 992:
			case 997:
			case 998:
				errMsg = a_oContext.getString(R.string.errmsg_network_connection_fail);
				break;
			case 993:
				errMsg = a_oContext.getString(R.string.errmsg_invalid_contenttype);
				break;
			default:
				errMsg = a_oContext.getString(R.string.errmsg_service_not_available);
			}
		} while (false);
		return errMsg;
	}

	/**
	 * Get Error Message by ServerError Message
	 * 
	 * @param a_oContext
	 * @param a_nRCode
	 * @return error message
	 */
	public static String getServerErrorMessage(Context a_oContext, int a_nRCode) {
		// The code is ignored; the context must be non-null, unlike in getErrorMessage.
		String errMsg = "";
		errMsg = a_oContext.getString(R.string.errmsg_service_not_available);
		return errMsg;
	}

	/**
	 * Switch Message TextView Align
	 * 
	 * @param messageTextView
	 * @param message
	 */
	public static void switchMessageTextAlignment(TextView messageTextView,
			String message) {
		String strMessage = message;
		if (message == null) {
			strMessage = "";
		}
		float textWidth = messageTextView.getPaint().measureText(strMessage);
		// Layout widths of MATCH_PARENT or WRAP_CONTENT are negative, so any text, even empty,
		// measures wider and is left-aligned.
		int msgTextViewSize = messageTextView.getLayoutParams().width;
		if (textWidth > msgTextViewSize) {
			messageTextView.setGravity(Gravity.LEFT);
		} else {
			messageTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		}

	}

	public static ArrayList<String> getLGAppsToLGWorldList(
			XMLData a_oXMLData, ArrayList<String> a_alWishList, int nMax) {
		ArrayList<String> retList = new ArrayList<String>();
		ArrayList<String> arTemp = new ArrayList<String>();
		ArrayList<String> alLGApps = new ArrayList<String>();
		ArrayList<String> alLGWorld = new ArrayList<String>();
		File[] oFileList = null;
		File fWalPaperDirectory = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/" + "LGApplicationStore" + "/"
						+ "Wallpapers" + "/");
		File fRingToneDirectory = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/" + "LGApplicationStore" + "/"
						+ "Ringtones" + "/");
		if (fWalPaperDirectory.exists()) {
			oFileList = fWalPaperDirectory.listFiles();
			if (oFileList != null) {
				for (int x = 0; x < oFileList.length; x++) {
					String oFilePath = oFileList[x].getAbsolutePath();
					arTemp.add(oFilePath);
				}
			}
		}
		oFileList = null;
		if (fRingToneDirectory.exists()) {
			oFileList = fRingToneDirectory.listFiles();
			if (oFileList != null) {
				for (int x = 0; x < oFileList.length; x++) {
					String oFilePath = oFileList[x].getAbsolutePath();
					arTemp.add(oFilePath);
				}
			}
		}
		if (arTemp.size() > 0) {
			for (int x = 0; x < arTemp.size(); x++) {
				String oFilePath = arTemp.get(x);
				// Example: ".../Wallpapers/abc.jpg" gives "abc"; a name like ".nomedia" gives an
				// empty string and is skipped.
				if (oFilePath.contains("/") && oFilePath.contains(".")) {
					String filename = oFilePath.substring(
							oFilePath.lastIndexOf("/") + 1,
							oFilePath.lastIndexOf("."));
					if (!filename.equals("")) {
						alLGApps.add(filename);
					}
				}
			}
		}
		arTemp.clear();

		File fWalPaperDirectory1 = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/" + "LGWorld" + "/" + "Wallpapers"
						+ "/");
		File fRingToneDirectory1 = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/" + "LGWorld" + "/" + "Ringtones" + "/");
		oFileList = null;
		if (fWalPaperDirectory1.exists()) {
			oFileList = fWalPaperDirectory1.listFiles();
			if (oFileList != null) {
				for (int x = 0; x < oFileList.length; x++) {
					String oFilePath = oFileList[x].getAbsolutePath();
					arTemp.add(oFilePath);
				}
			}
		}
		oFileList = null;
		if (fRingToneDirectory1.exists()) {
			oFileList = fRingToneDirectory1.listFiles();
			if (oFileList != null) {
				for (int x = 0; x < oFileList.length; x++) {
					String oFilePath = oFileList[x].getAbsolutePath();
					arTemp.add(oFilePath);
				}
			}
		}
		if (arTemp.size() > 0) {
			for (int x = 0; x < arTemp.size(); x++) {
				String oFilePath = arTemp.get(x);
				if (oFilePath.contains("/") && oFilePath.contains(".")) {
					String filename = oFilePath.substring(
							oFilePath.lastIndexOf("/") + 1,
							oFilePath.lastIndexOf("."));
					if (!filename.equals("")) {
						alLGWorld.add(filename);
					}
				}
			}
		}
		try {
			boolean bFind = true;
			a_oXMLData.setList("item");
			int sCount = a_oXMLData.size();
			for (int i = 0; i < sCount; i++) {
				String sApptype = a_oXMLData.get(i, "apptype").trim();
				String sId = a_oXMLData.get(i, "id").trim();
				DebugPrint.print("LG_WORLD",
						"a_oXMLData =" + sId);
				// An item of type T or W is kept only if its id matches a file name from the first
				// pair of directories, matches none from the second pair, and is not in the wish
				// list. An empty second list or empty wish list leaves bFind true.
				if (sApptype.equals("T") || sApptype.equals("W")) {
					bFind = false;
					for (int j = 0; j < alLGApps.size(); j++) {
						if (sId.equals(alLGApps.get(j))) {
							bFind = true;
							break;
						} else {
							bFind = false;
						}
					}
					if (bFind) {
						for (int j = 0; j < alLGWorld.size(); j++) {
							if (sId.equals(alLGWorld.get(j))) {
								bFind = false;
								break;
							} else {
								bFind = true;
							}
						}
					}
					if (bFind) {
						// A null wish list throws inside the try, and the items collected so far
						// are returned.
						for (int j = 0; j < a_alWishList.size(); j++) {
							if (sId.equals(a_alWishList.get(j))) {
								bFind = false;
								break;
							} else {
								bFind = true;
							}
						}
					}
					if (bFind) {
						retList.add(sId);
						// A value of zero or less for nMax never matches, so the list is then
						// unbounded.
						if (retList.size() == nMax) {
							break;
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retList;
	}


	public static String makeURLToContentType(URL a_oUrl) {
		String sUrl = a_oUrl.toString();
		String extension = "";
		String retType = "";
		// The extension is everything after the last "." in the whole URL, and the match is
		// case-sensitive, so "a.JPG" or "a.png?x=1" yields an empty type.
		if (sUrl.contains(".")) {
			extension = sUrl
					.substring(sUrl.lastIndexOf(".") + 1, sUrl.length());
			DebugPrint.print("LG_WORLD", "extension="
					+ extension);
		}
		DebugPrint.print("LG_WORLD", "extension="
				+ extension);
		if (extension.equals("jpg")) {
			retType = "image/jpeg";
		} else if (extension.equals("jpeg")) {
			retType = "image/jpeg";
		} else if (extension.equals("png")) {
			retType = "image/png";
		}

		return retType;
	}

	public static String makeMimeTypeToxtention(String a_sMimeType, int a_nAppType) {
		DebugPrint.print("LG_WORLD",
				"makeMimeTypeToxtention = a_sMimeType" + a_sMimeType + ";a_nAppType="
						+ a_nAppType);
		String sExtention = "";
		// Matching uses contains, so parameters after the type are tolerated. Type 1 defaults to
		// ".png", type 2 to ".mp3", type 3 is always ".odf", and any other type yields "". The
		// MIME type must not be null for types 1 to 3.
		if (a_nAppType == 1) {
			if (a_sMimeType.contains("image/jpeg")) {
				sExtention = ".jpg";
			} else if (a_sMimeType.contains("image/png")) {
				sExtention = ".png";
			} else if (a_sMimeType.contains("image/bmp")) {
				sExtention = ".bmp";
			} else if (a_sMimeType.contains("image/gif")) {
				sExtention = ".gif";
			} else {
				sExtention = ".png";
			}
		} else if (a_nAppType == 2) {
			if (a_sMimeType.contains("audio/ogg")) {
				sExtention = ".ogg";
			} else if (a_sMimeType.contains("audio/mpeg")) {
				sExtention = ".mp3";
			} else if (a_sMimeType.contains("audio/x-wav")) {
				sExtention = ".wav";
			} else {
				sExtention = ".mp3";
			}
		} else if (a_nAppType == 3) {
			if (a_sMimeType.contains("application/vnd.oma.drm.dcf")) {
				sExtention = ".odf";
			}else{
				sExtention = ".odf";
			}
		} 
		return sExtention;
	}

	
	public static void showLogInSuccessToast(Context a_oContext) {
		// The format string receives "Country (Language)" from the stored preferences.
		Toast.makeText(
				a_oContext,
				String.format(
						a_oContext.getString(R.string.popup_login_success), 
						LGPreference.getInstance().getUserCountryName() + " (" + LGPreference.getInstance().getUserLanguageName() + ")"
						), 
				Toast.LENGTH_LONG).show();
	}
	
	public static int checkConnectivity(Context a_oContext) {
		int ret = 0;
		ConnectivityManager cm = (ConnectivityManager) a_oContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		boolean bWiFi = false;
		boolean b3G = false;

		if (ni != null) {
			bWiFi = ni.isConnected();
		}

		ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (ni != null) {
			b3G = ni.isConnected();
		}

		// Returns 1 for Wi-Fi, 2 for mobile data and 0 for neither; Wi-Fi wins when both are
		// connected.
		if (bWiFi) {
			ret = 1;
		} else if (b3G) {
			ret = 2;
		} else {
			ret = 0;
		}
		
		return ret;
	}
	
	public static ArrayList<String> getLanguageList(ArrayList<CountryInfo> a_oArrayList){
		ArrayList<String> retAr = new ArrayList<String>();
		for (int i = 0; i < a_oArrayList.size(); i++) {
			boolean bFind = false;
			String sCompareCountry = a_oArrayList.get(i).m_sCountryName;
			String sCompareCountryCode = a_oArrayList.get(i).m_sCountryCode;
			String sCompareLanguageCode = a_oArrayList.get(i).m_sLanguageCode;
			for (int k = 0; k < a_oArrayList.size(); k++) {
				if(i == k){
					
				}else{
					if(sCompareCountry.equals(a_oArrayList.get(k).m_sCountryName)){
						bFind = true;
						break;
					}
				}
			}
			if(bFind){
				String sItem = sCompareCountry
						+ " ("
						+ LGApplication.g_alCountryList.get(i).m_sLanguageName + ")";
				retAr.add(sItem);
			}else{
				// These three country/English pairs always get the language suffix, even when the
				// country name is unique.
				if ((sCompareCountryCode.equals("HK") && sCompareLanguageCode.equals("EN"))
						|| (sCompareCountryCode.equals("IR") && sCompareLanguageCode.equals("EN"))
						|| (sCompareCountryCode.equals("TW") && sCompareLanguageCode.equals("EN"))){
					String sItem = sCompareCountry
							+ " ("
							+ LGApplication.g_alCountryList.get(i).m_sLanguageName
							+ ")";
					retAr.add(sItem);
				}else{
					retAr.add(sCompareCountry);
				}
			}
		}

		return retAr;
	}
	
	public static Uri getHeapCacheUri(String a_sUrl){
		Uri retUri = null;
		a_sUrl = a_sUrl.replace("%20", "");
		DebugPrint.print("LG_WORLD", "getHeapCacheUri :: a_sUrl="+a_sUrl);
		String sFilename = a_sUrl;
		if(a_sUrl.contains("/")){
			if(a_sUrl.contains("http://")){
				sFilename = a_sUrl.replace("http://", "").replace("/", "_");
			}else{
				sFilename = a_sUrl.replace("/", "_");
			}
			sFilename = sFilename.substring(sFilename.indexOf("_") + 1, sFilename.length());
		}
		DebugPrint.print("LG_WORLD", "getHeapCacheUri :: sFileName="+sFilename);
		if(LGApplication.g_oImageCachingMap.containsKey(sFilename))
		{
			retUri = LGApplication.g_oImageCachingMap.get(sFilename);
		}
		return retUri;
	}

	public static void setHeapCacheUri(String a_sUrl, Uri a_oUri){
		a_sUrl = a_sUrl.replace("%20", "");
		DebugPrint.print("LG_WORLD", "setHeapCacheUri :: a_sUrl="+a_sUrl);
		String sFilename = a_sUrl;
		if(a_sUrl.contains("/")){
			if(a_sUrl.contains("http://")){
				sFilename = a_sUrl.replace("http://", "").replace("/", "_");
			}else{
				sFilename = a_sUrl.replace("/", "_");
			}
			sFilename = sFilename.substring(sFilename.indexOf("_") + 1, sFilename.length());
		}
		DebugPrint.print("LG_WORLD", "setHeapCacheUri :: sFilename="+sFilename);
		LGApplication.g_oImageCachingMap.put(sFilename, a_oUri);
	}

	public static boolean deleteHeapCacheUri(Uri a_oUri){
		boolean bResult = false;
		DebugPrint.print("LG_WORLD", "=====================================");
		DebugPrint.print("LG_WORLD", "=========deleteHeapCacheUri=========");
		if(a_oUri != null)
		{
			if(LGApplication.g_oImageCachingMap.containsValue(a_oUri)){
				String sFilePath = a_oUri.toString().replace("%20", "");
				String sFilename = sFilePath;
				if(sFilePath.contains("/")){
					// The key here is the Uri's last path segment, so removal succeeds only when
					// the stored Uri's file name equals the key it was put under, e.g. a cached
					// file named "img_a.png".
					sFilename = sFilePath.substring(
							sFilePath.lastIndexOf("/") + 1,
							sFilePath.length());
				}
				Uri oUri = LGApplication.g_oImageCachingMap.get(sFilename);
				if( oUri == null ){
					DebugPrint.print("LG_WORLD", "=========  Fail   =========");
				}else{
					if(oUri.equals(a_oUri))
					{
						LGApplication.g_oImageCachingMap.remove(sFilename);
						DebugPrint.print("LG_WORLD", "=========  Success   =========");
						bResult = true;
					}else{
						DebugPrint.print("LG_WORLD", "=========  Fail   =========");
					}
				}
			}else{
				DebugPrint.print("LG_WORLD", "=========  Fail   =========");
			}
		}
		return bResult;
	}
	
	public static Bitmap getLocalCacheBitmap(Context a_oContext, String a_sUrl) throws Exception{
		Bitmap oBitmap = null;
		File oFile = null;
		String sFilePath = "";
		try {
			// Unlike the other cache helpers, "%20" is not stripped here, so a URL containing it
			// maps to a file name that still contains "%20".
			String sFilename = a_sUrl;
			if(a_sUrl.contains("/")){
				if(a_sUrl.contains("http://")){
					sFilename = a_sUrl.replace("http://", "").replace("/", "_");
				}else{
					sFilename = a_sUrl.replace("/", "_");
				}
				sFilename = sFilename.substring(sFilename.indexOf("_") + 1, sFilename.length());
			}
			File oCacheDir;
			try 
			{
				oCacheDir = a_oContext.getExternalCacheDir();
			} 
			catch (NoSuchMethodError a_oError) 
			{
				oCacheDir = a_oContext.getCacheDir();
			}
			
			if (oCacheDir == null) {
				oCacheDir = a_oContext.getCacheDir();
			}
			sFilePath = oCacheDir + "/" + sFilename;
			oFile = new File(sFilePath);
			oBitmap = BitmapFactory.decodeFile(sFilePath);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// An out-of-memory failure while decoding is turned into an exception with code 991,
			// which getLGErrorMessage maps to the default service message.
			throw new LGException(991,
					a_oContext.getString(R.string.network_errmsg_service_isnot_available));
		}
		// A missing file yields null even if decoding produced something.
		if (oFile == null) {
			oBitmap = null;
		}else if (!oFile.exists()) {
			oBitmap = null;
		}
		return oBitmap;
	}

	public static Uri getLocalCacheImg(Context a_oContext, String a_sUrl){
		Uri retUri = null;
		File oFile = null;
		a_sUrl = a_sUrl.replace("%20", "");
		DebugPrint.print("LG_WORLD", "getLocalCacheImg :: a_sUrl="+a_sUrl);
		String sFilename = a_sUrl;
		if(a_sUrl.contains("/")){
			if(a_sUrl.contains("http://")){
				sFilename = a_sUrl.replace("http://", "").replace("/", "_");
			}else{
				sFilename = a_sUrl.replace("/", "_");
			}
			sFilename = sFilename.substring(sFilename.indexOf("_") + 1, sFilename.length());
		}
		DebugPrint.print("LG_WORLD", "getLocalCacheImg :: sFileName="+sFilename);
		
		// Only the internal cache directory is searched, never the external one that
		// getLocalCacheBitmap tries first.
		String sFilePath = a_oContext.getCacheDir() + "/" + sFilename;
		oFile = new File(sFilePath);
		if (oFile == null) {
			retUri = null;
		}else if (!oFile.exists()) {
			retUri = null;
		}else{
			retUri = Uri.fromFile(oFile);
		}
		return retUri;
	}
	
	public static void clearCacheImg(Context a_oContext){
		try 
		{
			File[] cache = 
				a_oContext.getCacheDir().listFiles();
			if (cache != null)
			{
				// Only direct children are deleted; a non-empty subdirectory cannot be removed by
				// File.delete and stays, and failures are swallowed.
				for (int i=0; i<cache.length; i++)
				{
					cache[i].delete();
				}
			}
		} catch (Exception e) {
			DebugPrint.print("LG_WORLD", "!!!!!!!!!!!!! Delete Fail!!");
		}
	}
}
