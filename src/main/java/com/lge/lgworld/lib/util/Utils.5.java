package com.lge.lgworld.lib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.database.InstallPackageInfo;
import com.lge.lgworld.fc.database.LGAppStoreDB;
import com.lge.lgworld.fc.service.DownloadNotification;
import com.lge.lgworld.ui.activity.SettingWebViewActivity;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * <PRE>
 * 이 클래스는 LGWorld 어플리케이션에서 사용하는 1개 이상의 메소드 유틸리티 클랙스이다.
 * 
 * 	In order to reuse source code, the host application merely can reuse this class to use util function.
 * </PRE>	
 * 
 */
public class Utils {
	
	/**
	 * <PRE>
	 * 이스케이프된 문자열 "\\r\\n", "\\\"", "\\'" 를 실제 문자로 바꾸어주기 위한 함수이다. 
	 * 
	 * 	This function replaces the escaped sequences "\\r\\n", "\\\"" and "\\'" with the real characters.
	 * </PRE>
	 * 
	 * @param a_sInput
	 *            the input string is converted.
	 * @return an converted string, or an empty string for null or empty input
	 */
	public static String convertKeyword2Char(String a_sInput) {
		String sOutput;
		// Null and empty input both give "", so callers never receive null.
		if (a_sInput == null || a_sInput.equals("")) {
			sOutput=  "";
		} else {
			sOutput = a_sInput;
			// Only the whole backslash-r backslash-n pair becomes CR LF. A lone escaped r or n is
			// left as it is.
			if (sOutput.contains("\\r\\n")) {
				sOutput = sOutput.replace("\\r\\n", "\r\n");
			}

			// An escaped double quote becomes a plain double quote, and below an escaped single
			// quote becomes a plain single quote.
			if (sOutput.contains("\\\"")) {
				sOutput = sOutput.replace("\\\"", "\"");
			}

			if (sOutput.contains("\\'")) {
				sOutput = sOutput.replace("\\'", "'");
			}
		}
		return sOutput;
	}
	
	/**
	 * <PRE>
	 * 마지막 '>' 와 그 뒤의 하위 카테고리를 제거해주기 위한 함수이다. 
	 * 
	 * 	The function removes the last '>' and the sub category following it, then trims the result.
	 * </PRE>
	 * 
	 * @param a_sInput
	 *            the input string is converted.
	 * @return an converted string
	 */
	public static String removeSubCategory(String a_sInput) {
		String sOutput = "";
		if (a_sInput == null || a_sInput.equals("")) {
			sOutput = "";
		} else {
			sOutput = a_sInput;
			// Only the part after the last '>' is dropped, so "A > B > C" gives "A > B". Input
			// without '>' is only trimmed.
			if (sOutput.contains(">")) {
				sOutput = sOutput.substring(0, sOutput.lastIndexOf(">"));

			}
		}

		return sOutput.trim();
	}

	/**
	 * <PRE>
	 * 주어진 float 수를 소수점 둘째 자리까지의 문자열 형태로 변환하기 위한 함수이다.
	 * 
	 * 	The function is needed that the input number is converted to string form with at most two decimals.
	 * </PRE>
	 * 
	 * @param a_fValue
	 *            the number is converted to string form.
	 * @return an input string
	 */
	public static String patternized(float a_fValue) {
		// At most two fraction digits and no forced trailing zeros: 3.14159f gives "3.14" and 2.0f
		// gives "2". The decimal separator follows the default locale.
		String pattern = "##########.##";
		DecimalFormat dformat = new DecimalFormat(pattern);
		return dformat.format(a_fValue);
	}
	
	/**
	 * This method is to check whether the application is installed or not.
	 * 
	 * the type of application is T:Tone(=Ringtone), W:Wallpaper,
	 * V:3DVideo(=Video) and A:Application
	 * 
	 * @param a_oContext
	 *            The only instance of context
	 * @param a_sApptype
	 *            The type of application, one of {T,W,V,A}.
	 * @param a_sPackageName
	 *            The package name of application.
	 * @param a_nId
	 *            The unique ID of application.
	 * @return TRUE : installed. FALSE representing not installed or error.
	 */
	public static boolean isInstalled(Context a_oContext, String a_sApptype, String a_sPackageName, String a_nId) {		
		DebugPrint.print("LG_WORLD", "Utils :: isInstalled Start!!");
			PackageManager pm = a_oContext.getPackageManager();

			// All three media lists are read before the type is checked, so every call reads them,
			// even for type "A".
			ArrayList<HashMap<String, String>> alMapRingtone = getRingtoneInfoList(a_oContext);
			ArrayList<HashMap<String, String>> alMapWallPaper = getWallPaperInfoList(a_oContext);
			ArrayList<HashMap<String, String>> alMapVideo = getVideoInfoList(a_oContext);

			if(a_sApptype.equals("T")) {
				for(int i = 0; i < alMapRingtone.size(); i++) {
					if(alMapRingtone.get(i).get("RINGTONE_FILENAME") != null) {
						if(alMapRingtone.get(i).get("RINGTONE_FILENAME").equals(a_nId + ".mp3")) {
							DebugPrint.print("LG_WORLD", "Utils :: isInstalled return true");
							return true;
						}						
					}
				}
			} else if(a_sApptype.equals("W")) {
				for(int i = 0; i < alMapWallPaper.size(); i++) {
					if(alMapWallPaper.get(i).get("WALLPAPER_TITLE") != null) {
						if(alMapWallPaper.get(i).get("WALLPAPER_TITLE").equals(a_nId)) {
							DebugPrint.print("LG_WORLD", "Utils :: isInstalled return true");
							return true;
						}
					}
				}
			} else if(a_sApptype.equals("V")) {
				for(int i = 0; i < alMapVideo.size(); i++) {
					if(alMapVideo.get(i).get("VIDEO_FILENAME") != null) {
						// Videos match when the file name starts with the id. Ringtones need the
						// exact name id + ".mp3" (id "42" matches only "42.mp3"), and wallpapers
						// compare the title with the id.
						if(alMapVideo.get(i).get("VIDEO_FILENAME").startsWith(a_nId)) {
							DebugPrint.print("LG_WORLD", "Utils :: isInstalled return true");
							return true;
						}						
					}
				}
			} else if(a_sApptype.equals("A")) {
				try {
					pm.getPackageInfo(a_sPackageName, 0);
					DebugPrint.print("LG_WORLD", "Utils :: isInstalled return true");
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					DebugPrint.print("LG_WORLD", "Utils :: isInstalled return false");
					return false;
				}
			}

		DebugPrint.print("LG_WORLD", "Utils :: isInstalled return false");
		// Any type other than T, W, V or A ends here with false.
		return false;
	}


	/**
	 * <PRE>
	 * 해당 ID에 대한 다운로드 상태를 반환하는 메소드이다. 
	 * 
	 * 	This method is checking the download status for a ID.
	 * </PRE>
	 * 
	 * @param a_oContext The only instance of context
	 * @param a_sSeverDownload Downloadable status version by the content provider
	 * @param a_sServerVersion Version information by the content provider
	 * @param a_sApptype The type of application, one of {T,W,V,A}.
	 * @param a_sPackageName The package name of application.
	 * @param a_nId The unique ID of application.
	 * @return the button state: 0 default, 1 execute, 2 update, 3 download, 4 pause, 5 wifi download
	 */
	public static int getDownloadButtonState(Context a_oContext, String a_sSeverDownload, String a_sServerVersion,String a_sApptype, String a_sPackageName, String a_nId) {
		DebugPrint.print("LG_WORLD", "DetailViewActivity :: getDownloadButtonState() a_sSeverDownload=" + a_sSeverDownload + ";a_sServerVersion=" + a_sServerVersion + ";a_sApptype=" 
				+ a_sApptype + ";a_sPackageName=" + a_sPackageName + ";a_nId=" + a_nId);
		int retState = 0;
		
		// With the server flag "N" the result comes only from the download list. An id that is not
		// listed gives 0, and a listed one gives 3, 4 or 5. The installed check is never made. The
		// flag must not be null.
		if (a_sSeverDownload.equals("N"))
		{
			int nState = -1;
			boolean bFind = false;
			int nWifiState = 0;	
			for (int i = 0; i < LGApplication.g_alDownloadInfo.size(); i++) {
				if (LGApplication.g_alDownloadInfo.get(i).m_sId.equalsIgnoreCase(a_nId))
				{
					nState = LGApplication.g_alDownloadInfo.get(i).m_nDownloadState;
					nWifiState = LGApplication.g_alDownloadInfo.get(i).m_nWifiOnlyError;
					bFind = true;
					break;
				}
			}
			
			if (bFind)
			{
				// A Wi-Fi-only error outranks the download state, so such an entry shows 5 even
				// while state 11 is set.
				if (nWifiState != 0)
				{
					//have to download this application when wifi connect
					retState = 5;
				}else
				{
					// 11 : currently downloading
					if (nState == 11)
					{
						retState = 4;		
					}
					else
					{
						retState = 3;
					}				
				}
			}
			else
			{
				retState = 0;
			}
		}
		else
		{ 
			if (isInstalled(a_oContext, a_sApptype, a_sPackageName, a_nId)) {
				// When ApplicationType is 'Tone', 'Wallpaper' and '3DVideo'

				if (a_sApptype.equals("T") || a_sApptype.equals("W") || a_sApptype.equals("V")) {
					retState = 1;
				}
				else if (a_sApptype.equals("A"))	//application case
				{
					// Only applications compare versions. Installed tones, wallpapers and videos
					// always give execute (1).
					if (chkUpdateYN(a_oContext, a_sPackageName, a_sServerVersion))
						retState = 2;
					else
						retState = 1;
				}
			} else {
				retState = 0;
			}
			
		}
		DebugPrint.print("LG_WORLD", "DetailViewActivity :: getDownloadButtonState()  END retState=" + retState);	
		return retState;
	}

	/**
	 * Checks whether the install DB holds an entry for the given package name.
	 * 
	 * @param a_oContext
	 * @param a_sPackageName
	 * @param a_sCode
	 * 
	 * @return true if an entry with the package name was found
	 */
	public static boolean isDownloadNotInstalled(Context a_oContext, String a_sPackageName, String a_sCode) {
		DebugPrint.print("LG_WORLD", "isDownloadNotInstalled start");

		boolean bFind = false;

		Cursor oCursor = LGAppStoreDB.getInstance(a_oContext).selectAll(true);
		// A null cursor means no match. The cursor is closed even after an early break.
		if (oCursor != null) {
			while (oCursor.moveToNext()) {
				InstallPackageInfo oPackageInfo = new InstallPackageInfo(oCursor);
				if (oPackageInfo.m_oDBMyAppsData.getPackageName().equals(a_sPackageName)) {
					bFind = true;
					break;
				}
			}
			oCursor.close();
		}
		return bFind;
	}

	/**
	 * 서버에 정보와 패키지 매니저가 가져온 설치된 앱 정보를 비교해서 버전을 비교하는 메소드
	 * 
	 * @param a_oContext
	 * @param a_sPackageName
	 * @param a_sServerVersion
	 * @return
	 */
	public static boolean chkUpdateYN(Context a_oContext, String a_sPackageName, String a_sServerVersion) {
		boolean bUdateYN = false;

		new Intent("android.intent.action.MAIN", null).addCategory("android.intent.category.LAUNCHER");

		PackageManager packageManager = a_oContext.getPackageManager();
		try {
			PackageInfo oPackageInfo = packageManager.getPackageInfo(a_sPackageName, 0);

			int serverCode = 0;

			try {
				// An unparsable server version leaves serverCode at 0, so no update is reported
				// for any positive installed versionCode. With installed 11, "12" gives true and
				// "11" gives false.
				serverCode = Integer.parseInt(a_sServerVersion);
			} catch (Exception e) {
			}

			if (serverCode > oPackageInfo.versionCode)
				bUdateYN = true;
			else
				bUdateYN = false;

			DebugPrint.print("LG_WORLD", "chkUpdateYN() => serverCode = " + serverCode + ", oPackageInfo.versionCode = " + oPackageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e1) {
			bUdateYN = false;
		} catch (NumberFormatException e) {
			bUdateYN = false;
		}

		return bUdateYN;
	}

	public static void cleanInstallDB(Context a_oContext) {
		int count = 0;

		// clear all install information Retrieve the install DB
		Cursor oCursor = LGAppStoreDB.getInstance(a_oContext).selectAll();

		if (oCursor != null) {
			if (oCursor.getCount() > 0) {
				while (oCursor.moveToNext()) {
					InstallPackageInfo oPackageInfo = new InstallPackageInfo(oCursor);
					boolean bInternal = true;
					File f = new File(oPackageInfo.m_sPackagePath);
					DebugPrint.print("LG_WORLD", "cleanInstallDB = oPackageInfo.m_sPackagePath="+oPackageInfo.m_sPackagePath);
					String extMemoryDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
					// A path counts as external only if its absolute form contains the external
					// storage root. A bare name such as "123" resolves against the working
					// directory and counts as internal.
					if (f.getAbsolutePath().contains(extMemoryDirPath))
						bInternal = false;

					// Rows with id "-1" keep their file, but deleteAll below still removes the
					// row.
					if (oPackageInfo.m_sId.equals("-1") == false) {
						if (bInternal) {
							// Context.deleteFile takes a name inside the app's private files
							// directory, which is the form makeFilePath returns for internal
							// memory.
							a_oContext.deleteFile(oPackageInfo.m_sPackagePath);
						} else {
							if (f.exists())
								f.delete();
						}
					}
					count++;
				}
			}
			oCursor.close();
		}
		// The table is emptied even when the cursor was null.
		LGAppStoreDB.getInstance(a_oContext).deleteAll();

	}
	
	public static boolean cleanInstallDBInternalFull(Context a_oContext) {
		int count = 0;
		// clear all install information Retrieve the install DB
		LGAppStoreDB instanceChecker = LGAppStoreDB.getInstance(a_oContext);

		if (instanceChecker != null) {
			Cursor oCursor = LGAppStoreDB.getInstance(a_oContext).selectAll();

			if (oCursor != null) {
				if (oCursor.getCount() > 0) {
					while (oCursor.moveToNext()) {
						InstallPackageInfo oPackageInfo = new InstallPackageInfo(oCursor);
						boolean bInternal = true;
						File f = new File(oPackageInfo.m_sPackagePath);
						DebugPrint.print("LG_WORLD", "cleanInstallDB = oPackageInfo.m_sPackagePath="+oPackageInfo.m_sPackagePath);
						String extMemoryDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
						if (f.getAbsolutePath().contains(extMemoryDirPath))
							bInternal = false;

						if (oPackageInfo.m_sId.equals("-1") == false) {
							if (bInternal) {
								a_oContext.deleteFile(oPackageInfo.m_sPackagePath);
							} else {
								if (f.exists())
									f.delete();
							}
						}
						count++;
					}
				}
				oCursor.close();
			}
			int DeleteCount = LGAppStoreDB.getInstance(a_oContext).deleteAll();
			// A deleteAll result of 999999999 is treated as failure. Any other count, including 0,
			// returns true.
			if (DeleteCount == 999999999) {
				DebugPrint.print("LG_WORLD", "DeleteCount Exception case");
			} else
				return true;
		}
		// Also reached when no DB instance exists.
		return false;
	}


	public static void deleteNotiNotInstalled(Context a_oContext) {
		Cursor oCursor;
		ArrayList<InstallPackageInfo> arPackageInfo = new ArrayList<InstallPackageInfo>();
		ArrayList<DownloadNotification> arNotification = new ArrayList<DownloadNotification>();

		int nNotInstalledCount = LGAppStoreDB.getInstance(a_oContext).getCount();
		DebugPrint.print("LG_WORLD", "MainActivity : nNotInstalledCount="+nNotInstalledCount);

		if(nNotInstalledCount >0 )
		{
			oCursor = LGAppStoreDB.getInstance(a_oContext).selectAll(true);
			if (oCursor != null) {
				if (oCursor.getCount() > 0) {
					while (oCursor.moveToNext()) {
						arPackageInfo.add(new InstallPackageInfo(oCursor));
					}
				}
				oCursor.close();
			}


			DebugPrint.print("LG_WORLD", "MainActivity : arPackageInfo="+arPackageInfo.size());

			arNotification.clear();
			// Initialize arryList notification (to used cancelNotification)
			for (int i = 0; i < arPackageInfo.size(); i++) {
				// Entries with id "-1" get no notification object.
				if (!arPackageInfo.get(i).m_sId.equals("-1"))
					arNotification.add(new DownloadNotification(a_oContext));
			}
			for (int i = 0; i < arNotification.size(); i++) {
				try {
					// A non-numeric id makes parseInt throw. The exception is dropped and that
					// notification is left alone.
					int nCancelId = Integer.parseInt(arPackageInfo.get(i).m_sId);
					arNotification.get(i).cancelNotification(nCancelId);
					DebugPrint.print("LG_WORLD", "MainActivity : nCancelId="+nCancelId);
				}
				catch(Exception e) {
				}
			}
		}
	}

	
	/**
	 * preference object load function
	 * 
	 * @param context
	 *            context
	 */
	public static void loadingUserDataFromPreference(Context context) {
		// Preferences must be initialised before the stored user data is restored.
		LGPreference.getInstance().initSharedPreferences(context);
		// load user data
		LGPreference.getInstance().reStoreUserDataObect(context);
	}

	/**
	 * 다운로드 목록에 이 어플리케이션 자신이 있으면 업데이트 상태로 바꾸고 다운로드를 다시 시작한다.
	 * 
	 * @param a_oContext
	 * @return true if the client itself is in the download list
	 */
	public static boolean isUpdateClient(Context a_oContext) {
		// The list lock is held while reStartDownload runs, and only the first matching entry is
		// acted on.
		synchronized (LGApplication.g_alDownloadInfo) {
			if (LGApplication.g_alDownloadInfo.size() > 0) {
				for (int i = 0; i < LGApplication.g_alDownloadInfo.size(); i++) {
					if (LGApplication.g_alDownloadInfo.get(i).m_oDBMyAppsData.getPackageName().equals(a_oContext.getPackageName())) {
						DebugPrint.print("LG_WORLD", "LGApplication.g_nDownloadState =" + LGApplication.g_nDownloadState);
						// 2 : update state
						LGApplication.g_nDownloadState = 2;
						reStartDownload(a_oContext);
						return true;
					}
				}
			}
		}
		return false;
	}
	

	
	/**
	 * Settinn FindID Button 클릭 시 웹페이지 활성화를 위한 명령어
	 * @param a_oContext
	 * @throws LGException
	 */
	public static void showForgotIdWebPage(Context a_oContext) throws LGException { 

		// At least one domain entry is needed, and country and language are read from the first
		// one only.
		if (LGApplication.g_oMetaData.m_alDomain.size() == 0)
			throw new LGException(998, a_oContext.getString(R.string.network_errmsg_err));

		String protocol = null;
		String primaryDomain = null;
		String language = null;
		String country = null;
		String model = null;
		String system = null;
		String api = null;
		String query = null;

		protocol = "https://";
		primaryDomain = getPrimaryDomain();
		country = "countryCode=" + LGApplication.g_oMetaData.m_alDomain.get(0).m_sCountry.trim();
		language = "&languageCode=" + LGApplication.g_oMetaData.m_alDomain.get(0).m_sLanguage.trim();
		model = "&cdnFlag=Y&modelCode=" + Utils.getModelInfoForServer();
		system = "&systemCode=ASM";
		api = "/mobile/mobile.member.RetrieveFindId.dev?";

		query = protocol + primaryDomain + api + country + language + model + system;

		Intent aIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(query));
		a_oContext.startActivity(aIntent);
	}

	public static void showForgotIdWebPage(Context a_oContext, String a_sCountryCode, String a_sLanguageCode) { 
		showForgotIdWebPage(a_oContext, a_sCountryCode, a_sLanguageCode, false);
	}

	public static void showForgotIdWebPage(Context a_oContext, String a_sCountryCode, String a_sLanguageCode, boolean bTemp_Meta) { 

		String protocol = null;
		String primaryDomain = null;
		String language = null;
		String country = null;
		String api = null;

		protocol = "https://";

		if (LGApplication._TEST_DEVSERVER_) {
			primaryDomain = LGApplication._TESTSERVER_DOMAIN_ + ":" + LGApplication._TESTSERVER_PORT_;
			if (primaryDomain.contains("-dev."))
				primaryDomain = primaryDomain.substring(primaryDomain.indexOf("-dev."),primaryDomain.length());
			// The second check runs on the result of the first. A test domain "store-dev.example"
			// with port 8443 becomes "-dev.example:8443", and the final host is the lower-cased
			// country code plus that, e.g. "us-dev.example:8443".
			if (primaryDomain.contains("-prod."))
				primaryDomain = primaryDomain.substring(primaryDomain.indexOf("-prod."),primaryDomain.length());
		} else {
			primaryDomain = ".appstore.example";
		}

		language = "&languageCode=" + a_sLanguageCode;
		country = "countryCode=" + a_sCountryCode;

		// Without bTemp_Meta, the web view list must hold at least 3 entries for index 2.
		if (bTemp_Meta)
			api = LGApplication._temp_forgotid_url;
		else {
			// index 2 : find id page
			api = LGApplication.g_oMetaData.m_alWebView.get(2);
		}

		StringBuffer query2 = new StringBuffer();
		query2.append(protocol)	;
		// Locale.US keeps the lower-casing independent of the device locale, e.g. the Turkish
		// dotted I. a_sCountryCode must not be null.
		query2.append(a_sCountryCode.toLowerCase(Locale.US));
		query2.append(primaryDomain);
		query2.append(api);
		query2.append("?").append(country).append(language);
				
		DebugPrint.print("LG_WORLD", "showForgotIdWebPage query="+query2.toString());
		Intent oIntent = new Intent(a_oContext, SettingWebViewActivity.class);
		oIntent.putExtra("INTENT_SETTING_SUBPAGE_TAG",	"SETTING_TAG_FIND_ID");
		oIntent.putExtra("INTENT_SETTING_SUBPAGE_WEBURL",	query2.toString());
		a_oContext.startActivity(oIntent);
	}


	/**
	 * Settinn ForgotPw Button 클릭 시 웹페이지 활성화를 위한 명령어
	 * @param a_oContext
	 * @throws LGException
	 */
	public static void showForgotPwWebPage(Context a_oContext) throws LGException { 

		// In test-server mode this method does nothing at all. The page is built only for the
		// production domain.
		if (LGApplication._TEST_DEVSERVER_ == false)	
		{
			
			if (LGApplication.g_oMetaData.m_alDomain.size() == 0)
				throw new LGException(998, a_oContext.getString(R.string.network_errmsg_err));

			String protocol = null;
			String primaryDomain = null;
			String language = null;
			String country = null;
			String api = null;
			
			protocol = "https://";

			if (LGApplication._TEST_DEVSERVER_)
				primaryDomain = LGApplication._TESTSERVER_DOMAIN_;
			else
				primaryDomain = ".appstore.example";

			country = "countryCode=" + LGApplication.g_oMetaData.m_alDomain.get(0).m_sCountry.trim();
			language = "&languageCode=" + LGApplication.g_oMetaData.m_alDomain.get(0).m_sLanguage.trim();
			// index 3 : find password page
			api = LGApplication.g_oMetaData.m_alWebView.get(3);

			StringBuffer query2 = new StringBuffer();
			query2.append(protocol)	;
			query2.append(LGApplication.g_oMetaData.m_alDomain.get(0).m_sCountry.trim().toLowerCase(Locale.US));
			query2.append(primaryDomain);
			query2.append(api);
			query2.append("?").append(country).append(language);
		
			Intent oIntent = new Intent(a_oContext, SettingWebViewActivity.class);
			oIntent.putExtra("INTENT_SETTING_SUBPAGE_TAG","SETTING_TAG_FIND_PWD");
			oIntent.putExtra("INTENT_SETTING_SUBPAGE_WEBURL",query2.toString());
			a_oContext.startActivity(oIntent);
		}
	}

	
	public static void showForgotPwWebPage(Context a_oContext, String a_sCountryCode, String a_sLanguageCode) { 
		showForgotPwWebPage(a_oContext, a_sCountryCode, a_sLanguageCode, false);
	}

	public static void showForgotPwWebPage(Context a_oContext, String a_sCountryCode, String a_sLanguageCode, boolean bTemp_Meta) { 

		String protocol = null;
		String primaryDomain = null;
		String language = null;
		String country = null;
		String api = null;

		protocol = "https://";

		if (LGApplication._TEST_DEVSERVER_) {
			primaryDomain = LGApplication._TESTSERVER_DOMAIN_ + ":" + LGApplication._TESTSERVER_PORT_;
			if (primaryDomain.contains("-dev."))
				primaryDomain = primaryDomain.substring(primaryDomain.indexOf("-dev."),primaryDomain.length());
			if (primaryDomain.contains("-prod."))
				primaryDomain = primaryDomain.substring(primaryDomain.indexOf("-prod."),primaryDomain.length());
		} else {
			primaryDomain = ".appstore.example";
		}

		language = "&languageCode=" + a_sLanguageCode;
		country = "countryCode=" + a_sCountryCode;

		if (bTemp_Meta)
			api = LGApplication._temp_forgotpass_url;
		else {
			// index 3 : find password page
			api = LGApplication.g_oMetaData.m_alWebView.get(3);
		}

		StringBuffer query2 = new StringBuffer();
		query2.append(protocol)	;
		// Locale.US keeps the host label independent of the device locale. a_sCountryCode must not
		// be null.
		query2.append(a_sCountryCode.toLowerCase(Locale.US));
		query2.append(primaryDomain);
		query2.append(api);
		query2.append("?").append(country).append(language);

		DebugPrint.print("LG_WORLD", "showForgotPwWebPage query="+query2.toString());

		Intent oIntent = new Intent(a_oContext, SettingWebViewActivity.class);
		oIntent.putExtra("INTENT_SETTING_SUBPAGE_TAG",	"SETTING_TAG_FIND_ID");
		
		oIntent.putExtra("INTENT_SETTING_SUBPAGE_WEBURL",	query2.toString());

		a_oContext.startActivity(oIntent);
	}
	
	/**
	 * <PRE>
	 * App의 filepath를 반환하기 위한 메소드이다.
	 * 
	 * 	This method is returning the filepath of App. it is branched by MemoryState.
	 * </PRE>
	 * @param a_oContext The only instance of context
	 * @param a_nMemoryState The state of storage.
	 * @param a_sId The unique ID of application. 
	 * @param a_sAppType The type of application, one of {T,W,V,A}. 
	 * @return filepath 
	 */
	public static String makeFilePath(Context a_oContext, int a_nMemoryState, String a_sId, String a_sAppType) {

		String sFilePath = "";
		// 0 : internal memory
		if (a_nMemoryState == 0) {
			sFilePath += a_sId;
		} else {
			if (a_sAppType.equals("T")) {
				sFilePath += Environment.getExternalStorageDirectory().getAbsolutePath() + "/" 
					+ "LGWorld" + "/" 
					+ "Ringtones" + "/" 
					+ a_sId;
			}
			else if (a_sAppType.equals("W")) {
				sFilePath += Environment.getExternalStorageDirectory().getAbsolutePath() + "/" 
					+ "LGWorld" + "/" 
					+ "Wallpapers" + "/" 
					+ a_sId;
			}
			else if (a_sAppType.equals("V")) {
				sFilePath += Environment.getExternalStorageDirectory().getAbsolutePath() + "/" 
					+ "LGWorld" + "/" 
					+ "3DVideos" + "/" 
					+ a_sId;
			}
			else if (a_sAppType.equals("A")) {
				sFilePath += Environment.getExternalStorageDirectory().getAbsolutePath() + "/" 
					+ "LGWorld" + "/" 
					+ "Temp" + "/" 
					+ a_sId;
			}
		}
		return sFilePath;
	}	
	
	/**
	 * <PRE>
	 * ID로 데이터베이스를 검색하는 메소드이다.
	 * 
	 * 	This method is retrieving the local database found by ID.
	 * </PRE>
	 * @param a_oContext
	 * @param a_sId
	 * 
	 * @return true or false
	 */
	public static boolean checkIdDB(Context a_oContext, String a_sId) {
		boolean bResult = false;
		ArrayList<InstallPackageInfo> arPackageInfo = new ArrayList<InstallPackageInfo>();
		Cursor oCursor = LGAppStoreDB.getInstance(a_oContext).selectAll(true);
		if (oCursor != null) {
			while (oCursor.moveToNext()) {
				InstallPackageInfo oPackageInfo = new InstallPackageInfo(oCursor);
				// a_sId must not be null. The matches are collected, but only whether there are
				// any decides the result.
				if (a_sId.equals(oPackageInfo.m_sId)) {
					arPackageInfo.add(oPackageInfo);
				}
			}
			oCursor.close();
		}

		if (arPackageInfo.size() > 0) {
			bResult = true;
		}
		else {
			bResult = false;
			DebugPrint.print("LG_WORLD", "checkIdDB return False");
		}
		return bResult;
	}
	
	/**
	 * <PRE>
	 * ID로 Download List를 검색하는 메소드이다.
	 * 
	 * 	This method is retrieving the Download List found by ID.
	 * </PRE>
	 * 
	 * @param a_sId
	 * @return
	 */
	public static boolean checkIdDownloadList(String a_sId) {
		boolean bFind = false;
		synchronized (LGApplication.g_alDownloadInfo) {
			for (int i = 0; i < LGApplication.g_alDownloadInfo.size(); i++) {
				// This is an exact, case-sensitive match under the list lock.
				// getDownloadButtonState compares ids ignoring case.
				if (a_sId.equals(LGApplication.g_alDownloadInfo.get(i).m_sId)) {
					bFind = true;
					break;
				}
			}
		}
		return bFind;
	}

}
