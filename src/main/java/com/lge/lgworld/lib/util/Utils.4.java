package com.lge.lgworld.lib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.data.DeleteInfo;
import com.lge.lgworld.ui.comp.list.DBMyAppsData;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for checking installed apps, reading account and user data,
 * building device, platform and display strings for the server, managing
 * downloads and domains, and showing messages.
 */
public class Utils {
	/**
	 * app 설치 여부 확인
	 * @param String a_sPackageName
	 * @return boolean
	 */
	public static boolean isAppInstalled(Context a_oContext, String a_sPackageName) {
		String packageName = "";
		boolean bFound = false;

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = a_oContext.getPackageManager();

		List<ApplicationInfo> arClientLis = pm.getInstalledApplications(0);
        for(int i = 0 ; i < arClientLis.size(); i++) {
        	ApplicationInfo aInfo = arClientLis.get(i);
        	aInfo.packageName = StringUtil.nullCheck(aInfo.packageName);
        	aInfo.name = StringUtil.nullCheck(aInfo.name);

        	packageName = aInfo.packageName;
        	// A null or empty name stops on the first package and returns false.
        	if (a_sPackageName == null || a_sPackageName.equals("")) {
        		break;
        	}

			// True only on an exact package name match.
			if ( a_sPackageName.equals(packageName) ) {
				bFound = true;
				break;
			}
        }

		return bFound;
	}
	/**
	 * getPackageNameInfo
	 * @param Context a_oContext
	 * @param String a_sPackageName
	 * @return HashMap<String, String>
	 */
	public static HashMap<String, String> getPackageNameInfo(Context a_oContext, String a_sPackageName) {
		String packageName = "";
		String packageActivityName ="";
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> launcherActivityList = a_oContext.getPackageManager().queryIntentActivities(mainIntent, 0);
        HashMap<String, String> map = new HashMap<String, String>();

        for(int i = 0 ; i < launcherActivityList.size(); i++) {
        	ActivityInfo aInfo = launcherActivityList.get(i).activityInfo;
        	aInfo.packageName = StringUtil.nullCheck(aInfo.packageName);
        	aInfo.name = StringUtil.nullCheck(aInfo.name);

        	packageName = aInfo.packageName;
        	packageActivityName = aInfo.name;
			// a_sPackageName must not be null. There is no break, so when a package has several
			// launcher activities, the last one listed wins. The map is empty when none match.
			if ( a_sPackageName.equals(packageName ) ) {
				map.put("PACKAGE_NAME", packageName);
				map.put("PACKAGE_ACTIVITY_NAME", packageActivityName);

			}
        }
        return map;
	}

	/**
	 * widget app  여부 확인
	 *
	 * @param Context a_oContext
	 * @param String a_sPackageName
	 * @return boolean
	 */
	public static boolean isWidget(Context a_oContext, String a_sPackageName) {

		String packageName = "";
		boolean bFind = false;
		boolean bFindLuncher = false;
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = a_oContext.getPackageManager();

		List<ApplicationInfo> arClientLis = pm.getInstalledApplications(0);
        for(int i = 0 ; i < arClientLis.size(); i++) {
        	ApplicationInfo aInfo = arClientLis.get(i);
        	aInfo.packageName = StringUtil.nullCheck(aInfo.packageName);
        	aInfo.name = StringUtil.nullCheck(aInfo.name);

            packageName = aInfo.packageName;

            // A null or empty name returns false before any match.
            if (a_sPackageName == null || a_sPackageName.equals("")) {
        		//설치되지 않음
        		return bFind;
        	}

			if (a_sPackageName.equals(packageName)) {
				//설치되어 있음
				bFind = true;
				break;
			}
        }

        //설치되어 있으면 ...
        if (bFind) {
	    	//Lunch Activity 조사
	    	List<ResolveInfo> launcherActivityList = pm.queryIntentActivities(mainIntent, 0);
	        for(int i = 0 ; i < launcherActivityList.size(); i++) {
	        	ActivityInfo aInfo = launcherActivityList.get(i).activityInfo;
	        	if ( a_sPackageName.equals(aInfo.packageName) )	//Lunch Activity가 있으면 Widget아님! ..
	        	{
	        		bFindLuncher = true;
	        		break;
	        	}
	        }
			//Lunch Activity가 있으면 Widget아님!
	        bFind = !bFindLuncher;
        }
		return bFind;
	}

	/**
	 * set ForegroundColor with SpannableString
	 * @param Context a_oContext
	 * @param String a_sInput
	 * @return SpannableString (Setting Color)
	 */
	public static SpannableString setForegroundColor(Context a_oContext, String a_sInput) {
		SpannableString ss = new SpannableString(a_sInput);
		// The span covers the whole string, so a_sInput must not be null; its length sets the end.
		ss.setSpan(new ForegroundColorSpan(a_oContext.getResources().getColor(R.color.color_db578f)) , 0, a_sInput.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * store Account Info
	 *
	 * @param String data : XML Type "//"uid,sessionId,email,useq,bdate,tnc,privacyFlag,smse,smsu,maile,pdate,gender,nscore,pmodel1,imgpath1,
	 *                pmodel2,imgpath2,pmodel3,imgpath3, network1, network2, network3, network, useAppsForYou"/>
	 *
	 * @return
	 * 		none
	 */
	public static void setAccountInfo(String data) {

		try {
			XMLData xmlData = new XMLData(data);
			setAccountInfo(xmlData);
		}catch(Exception e) {
			e.printStackTrace();
			return ;
		}
	}

    /**
	 * store Account Info
	 *
	 * @param XMLData data
	 *
	 * @return
	 * 		none
	 */
	public static void setAccountInfo(XMLData data) {
		// The fields are assigned in order, and any exception stops at that field. Fields before
		// it keep their new values and fields after it keep the old ones, so reordering changes
		// what survives a partial reply.
		try {
			LGApplication.g_oUserData.userId = StringUtil.nullCheck(data.get("userid").trim());	//user id
			LGApplication.g_oUserData.sessionId = StringUtil.nullCheck(data.get("sessionId").trim());	//accout session id
			LGApplication.g_oUserData.email = StringUtil.nullCheck(data.get("email").trim());
			LGApplication.g_oUserData.m_sUseq = StringUtil.nullCheck(data.get("useq").trim());
			LGApplication.g_oUserData.bdate = StringUtil.nullCheck(data.get("bdate").trim());
			LGApplication.g_oUserData.tnc = StringUtil.nullCheck(data.get("tnc").trim()); //tnc
			LGApplication.g_oUserData.tncChange = StringUtil.nullCheck(data.get("tncChange").trim()); //tncChange
			LGApplication.g_oUserData.privacyPolicy = StringUtil.nullCheck(data.get("privacyFlag").trim()); //privacy policy
			LGApplication.g_oUserData.smse = StringUtil.nullCheck(data.get("smse").trim());
			LGApplication.g_oUserData.smsu = StringUtil.nullCheck(data.get("smsu").trim());
			LGApplication.g_oUserData.maile = StringUtil.nullCheck(data.get("maile").trim());
			LGApplication.g_oUserData.pdate = StringUtil.nullCheck(data.get("pdate").trim());
			LGApplication.g_oUserData.gender = StringUtil.nullCheck(data.get("gender").trim());
			LGApplication.g_oUserData.nscore = StringUtil.nullCheck(data.get("nscore").trim()); //nscore
			LGApplication.g_oUserData.pmodel1 = StringUtil.nullCheck(data.get("pmodel1").trim());
			LGApplication.g_oUserData.imgpath1 = StringUtil.nullCheck(data.get("imgpath1").trim());
			LGApplication.g_oUserData.network1 = StringUtil.nullCheck(data.get("network1").trim());
			LGApplication.g_oUserData.pmodel2 = StringUtil.nullCheck(data.get("pmodel2").trim());
			LGApplication.g_oUserData.imgpath2 = StringUtil.nullCheck(data.get("imgpath2").trim());
			LGApplication.g_oUserData.network2 = StringUtil.nullCheck(data.get("network2").trim());
			LGApplication.g_oUserData.pmodel3 = StringUtil.nullCheck(data.get("pmodel3").trim());
			LGApplication.g_oUserData.imgpath3 = StringUtil.nullCheck(data.get("imgpath3").trim());
			LGApplication.g_oUserData.network3 = StringUtil.nullCheck(data.get("network3").trim());

			// Country and language go to LGPreference rather than g_oUserData; getPrimaryDomain
			// and getPrimaryImgDomain read them from there.
			LGPreference.getInstance().setUserCountryCode(StringUtil.nullCheck(data.get("countryCode").trim()));

			LGPreference.getInstance().setUserLanguageCode(StringUtil.nullCheck(data.get("languageCode").trim()));

			LGApplication.g_oUserData.network = StringUtil.nullCheck(data.get("network").trim());

			LGApplication.g_oUserData.billnetwork = StringUtil.nullCheck(data.get("billnetwork").trim());

			LGApplication.g_oUserData.useAppsForYou = StringUtil.nullCheck(data.get("appsuseflag").trim());

			LGApplication.g_oUserData.webviewflag = StringUtil.nullCheck(data.get("webviewflag").trim());

			LGApplication.g_oUserData.acturl = StringUtil.nullCheck(data.get("acturl").trim());

			LGApplication.g_oUserData.param = StringUtil.nullCheck(data.get("param").trim());

			LGApplication.g_oUserData.caseno = StringUtil.nullCheck(data.get("caseno").trim());

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * User Data Reset
	 */
	public static void deleteUserData() {
		DebugPrint.print("LG_WORLD","delete-USERDATA");

		// Only the fields below are reset. userId, sessionId, useAppsForYou, webviewflag and
		// caseno keep their values.
		LGApplication.g_oUserData.email = ""; 		//email
		LGApplication.g_oUserData.firstname = "";	//First Name
		LGApplication.g_oUserData.lastname = "";  //Last Name
		LGApplication.g_oUserData.m_sUseq = "";
		LGApplication.g_oUserData.bdate = "";
		LGApplication.g_oUserData.tnc = "";
		LGApplication.g_oUserData.tncChange = "";
		LGApplication.g_oUserData.privacyPolicy = "";
		LGApplication.g_oUserData.smse = "";
		LGApplication.g_oUserData.smsu = "";
		LGApplication.g_oUserData.maile = "";
		LGApplication.g_oUserData.pdate = "";
		LGApplication.g_oUserData.gender = "";
		LGApplication.g_oUserData.nscore  = "";
		LGApplication.g_oUserData.pmodel1 = "";
		LGApplication.g_oUserData.imgpath1 = "";
		LGApplication.g_oUserData.network1 = "";
		LGApplication.g_oUserData.pmodel2 = "";
		LGApplication.g_oUserData.imgpath2 = "";
		LGApplication.g_oUserData.network2 = "";
		LGApplication.g_oUserData.pmodel3 = "";
		LGApplication.g_oUserData.imgpath3 = "";
		LGApplication.g_oUserData.network3 = "";
		LGApplication.g_oUserData.network = "";
		LGApplication.g_oUserData.billnetwork = "";
		//LGWorld Account Accessor Cookie Info
		LGApplication.g_oUserData.m_sCookie = "";
		LGApplication.g_oUserData.lgAccountFlag = "";
		LGApplication.g_oUserData.emailConfirmFlag = "";
		LGApplication.g_oUserData.acturl = "";
		LGApplication.g_oUserData.param = "";

		// The in-memory fields are cleared first, then the login flag and the stored preferences.
		LGPreference.getInstance().setLoginStatus(false);
		LGPreference.getInstance().deleteUserDataPreference();

	}

	/**
	 * Uninstall an app or delete downloaded content
	 * @param int a_nType (0: app, 1: wallpaper, 2: ringtone, 3: 3D video)
	 * @param Context a_oContext
	 * @param String a_nId
	 * @param String a_sPackageName
	 * @return void
	 */
	public static void uninstallApp(int a_nType, Context a_oContext, String a_nId, String a_sPackageName) {

		// Types other than 0 to 3 do nothing.
		if (a_nType == 0) {
			// The entry is queued before the system uninstall screen starts. That screen asks the
			// user, so the package may still be installed afterwards.
			LGApplication.g_alDeleteList.add(new DeleteInfo(a_nId + "", a_sPackageName));
			Uri packageUri = Uri.parse("package:" + a_sPackageName);
			Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
			// NEW_TASK lets a non-Activity context start the screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			a_oContext.startActivity(intent);
		}
		else if (a_nType == 2)
		{
			String appid = a_nId;
			deleteAudioContentProvider(a_oContext, appid);

			// step 2 : external storage's remove LG Ringtone
			String sFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "LGWorld" + "/" + "Ringtones"  + "/" ;
			try
			{
				File fExternal_RingtoneDir = new File(sFilePath);
				File[] fExternal_RingtoneFileList = fExternal_RingtoneDir.listFiles();
				if( fExternal_RingtoneFileList != null )
				{
					for(int i=0; i<fExternal_RingtoneFileList.length; i++)
					{
						// Matching is by substring, so id 12 matches both "12.mp3" and "112.mp3".
						if( fExternal_RingtoneFileList[i].getName().contains(appid + ".") )
						{
							fExternal_RingtoneFileList[i].delete();
						}
					}
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			// send update Ustore complete noti
			Intent intent = new Intent("android.intent.action.UST_UNINSTALL_COMPLETE");
			intent.putExtra("UnInstall_Id", appid);
			a_oContext.sendBroadcast(intent);
		}
		else if (a_nType == 3)
		{
			String appid = a_nId;
			deleteVideoContentProvider(a_oContext, appid);

			// step 2 : external storage's remove LG 3D Video
			String sFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "LGWorld" + "/" + "3DVideos"  + "/" ;
			try
			{
				File fExternal_VideoDir = new File(sFilePath);
				File[] fExternal_VideoFileList = fExternal_VideoDir.listFiles();
				if( fExternal_VideoFileList != null )
				{
					for(int i=0; i<fExternal_VideoFileList.length; i++)
					{
						if( fExternal_VideoFileList[i].getName().contains(appid + ".") )
						{
							fExternal_VideoFileList[i].delete();
						}
					}
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			// send update Ustore complete noti
			Intent intent = new Intent("android.intent.action.UST_UNINSTALL_COMPLETE");
			intent.putExtra("UnInstall_Id", appid);
			a_oContext.sendBroadcast(intent);
		}
		else if (a_nType == 1) {
			String appid = a_nId;
			deleteImageContentProvider(a_oContext, appid);

			// step 2 : external storage's remove LG Wallpaper
			String sFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "LGWorld" + "/" + "Wallpapers"  + "/" ;
			try
			{
				File fExternal_WallpaperDir = new File(sFilePath);
				File[] fExternal_WallpaperFileList = fExternal_WallpaperDir.listFiles();
				if( fExternal_WallpaperFileList != null )
				{
					for(int i=0; i<fExternal_WallpaperFileList.length; i++)
					{
						if( fExternal_WallpaperFileList[i].getName().contains(appid + ".") )
						{
							fExternal_WallpaperFileList[i].delete();
						}
					}
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			// send update Ustore complete noti
			Intent intent = new Intent("android.intent.action.UST_UNINSTALL_COMPLETE");
			intent.putExtra("UnInstall_Id", appid);
			a_oContext.sendBroadcast(intent);
		}


	}

	/**
	 * Get System Country
	 * @return String
	 */
	public static String getSystemCountry(){
		String sCountry = "";
		Locale locale = Locale.getDefault();
		// The result is empty when the default locale has no country.
		sCountry = locale.getCountry();
		DebugPrint.print("LG_WORLD", "_______(SYSTEM)COUNTRY  : "+  sCountry);
		return sCountry;
	}

	/**
	 * Get System Language
	 * @return String
	 */
	public static String getSystemLanguage(){
		String sLanguage = "";
		Locale locale = Locale.getDefault();
		sLanguage = locale.getLanguage();
		DebugPrint.print("LG_WORLD", "_______(SYSTEM)LANGUAGE : "+  sLanguage);
		return sLanguage;
	}

	/**
	 * getModelInfo for Server
	 * @return String
	 */
	public static String getModelInfoForServer() {
		String sModel = "";

		//Test...
		if( LGApplication._TEST_DEVICE_ )
		{
			sModel = LGApplication._TEST_DEVICE_CONF_MODELNAME;
		}
		else
		{
    		//1. model name extraction
    		String STR_FILTER1 = "LG-";
    		String STR_FILTER2 = "LG_";
    		String STR_FILTER3 = "LG";
    		String STR_FILTER4 = " ";

    		sModel = Build.MODEL.toUpperCase();
    		DebugPrint.print("LG_WORLD", "_______(SYSTEM)MODEL    : "+  sModel);
    		if( sModel != null )
    		{
    			// "LG-" and "LG_" must be tested before "LG", since "LG" is also a prefix of both.
    			// The model is upper-cased first so the prefixes match in any case. For example,
    			// "lg-p970 abc" becomes "P970".
    			if( sModel.startsWith(STR_FILTER1) )
    			{
    				sModel = sModel.substring(STR_FILTER1.length());
    			}
    			else if( sModel.startsWith(STR_FILTER2) )
    			{
    				sModel = sModel.substring(STR_FILTER2.length());
    			}
    			else if( sModel.startsWith(STR_FILTER3) )
    			{
    				sModel = sModel.substring(STR_FILTER3.length());
    			}

    			// Everything from the first space on is dropped.
    			if( sModel.contains(STR_FILTER4) )
    			{
    				sModel = sModel.substring(0, sModel.indexOf(STR_FILTER4)).trim();
    			}
    		}
    		else
    		{
    			sModel = "";
    		}
		}

		return sModel;
	}

	/**
	 * getAndroidVersion , test용
	 * @param void
	 * @return String
	 */
	private static String getAndroidVersion()
	{
		String sVersion = Build.VERSION.RELEASE;
		// Test settings replace the real release string.
		if( LGApplication._TEST_DEVICE_ ) sVersion = LGApplication._TEST_DEVICE_CONF_ANDROID_VERSION;
		return sVersion;
	}

	/**
	 * getPlatform Info for Server
	 * 	ex) Android 2.3.7 -> AN2.3
	 * @param void
	 * @return String
	 */
	public static String getPlatformInfoForServer()
	{
		//1. get os version
		String sVersion = getAndroidVersion();
		DebugPrint.print("LG_WORLD", "_______(SYSTEM)PLATFORM : "+  sVersion);
		String[] strArr = null;

		if( sVersion != null )
		{
			// ex) 2.3.3-78(XXXXole01)
			int pos = sVersion.indexOf("-");
			if( pos > -1 )
			{
				sVersion = sVersion.substring(0,pos);
			}
		}

		if( sVersion != null ) strArr = sVersion.split("\\.");

		// Only a version with three or more parts is cut to major.minor: "2.3.3" gives "AN2.3".
		// "4.0" stays "AN4.0" and "4" stays "AN4".
		if( strArr != null && strArr.length > 2 )
		{
			sVersion = strArr[0] + "." + strArr[1];
		}

		return "AN" + sVersion;
	}

	/**
	 * getPlatform Info for Header
	 * 	format : AN2.3;2.3.3
	 * @param void
	 * @return String
	 */
	public static String getPlatformInfoForHttpHeader()
	{
		// The second part is the raw version with no stripping, e.g. "AN2.3;2.3.3-78(...)".
		String sVersion = getPlatformInfoForServer() + ";" + getAndroidVersion();
		return sVersion;
	}

	/**
	 * get Display Info
	 * @param Context a_oContext
	 * @return String sDisplayInfo
	 */
	public static String getDisplayInfoForServer(Context a_oContext)
	{
		String sDisplayInfo = "";
		//test
		if( LGApplication._TEST_DEVICE_ )
		{
			sDisplayInfo = LGApplication._TEST_DEVICE_CONF_DISPLY;
		}
		else
		{
			if( a_oContext != null )
			{
				WindowManager oWindowManager = (WindowManager)a_oContext.getSystemService(Context.WINDOW_SERVICE);
				Display oDisplay = oWindowManager.getDefaultDisplay();
				if( oDisplay != null )
				{
					int width = oDisplay.getWidth();
					int height = oDisplay.getHeight();

					// The smaller side always comes first, so the value is the same in any
					// rotation: 800x480 is sent as "480x800". A null context or display gives "".
					if( width > height )
					{
						int temp = width;
						width = height;
						height = temp;
					}

					sDisplayInfo = width + "x" + height;
				}
			}
			else
			{
				DebugPrint.printError("LG_WORLD", "!! a_oContext is null");
			}

			DebugPrint.print("LG_WORLD", "_______(SYSTEM)DISPLAY  : "+  sDisplayInfo);
		}

		return sDisplayInfo;
	}

	/**
	 * check memory space for downloadable
	 * @param ArrayList<DBMyAppsData> a_alMyAppsDownload (WallpaperembedList)
	 * @return Return Type (boolean)True :Can Download
	 */
	public static boolean isMemoryDownloadable(ArrayList<DBMyAppsData> a_alMyAppsDownload) {

		ArrayList<String> tempAppSize = new ArrayList<String>();
		ArrayList<String> tempWallPaperRingToneSize = new ArrayList<String>();
		long nInternalSize = 0;
		long nExternalSize = 0;
		long nLimitedSize = 0;

		long nAppSize = 0;
		long nAppTotalSize = 0;
		long nWallPaperRingToneTotalSize = 0;
		boolean result = true;

		nInternalSize = MemoryStatus.getAvailableInternalMemorySize();
		nExternalSize = MemoryStatus.getAvailableExternalMemorySize();
		// 15 × 1024 × 1024 = 15728640 bytes, kept free on both stores.
		nLimitedSize = 15728640L; // 15 MB
		//1. split sizes by type
		for (int i4 = 0; i4 < a_alMyAppsDownload.size(); i4 ++) {
			 // Types W, V and T are counted as media and A as apps; any other type is ignored. The
			 // list and each app type must not be null.
			 if ( a_alMyAppsDownload.get(i4).getAppType().equals("W") || a_alMyAppsDownload.get(i4).getAppType().equals("V") ||
				a_alMyAppsDownload.get(i4).getAppType().equals("T") ) {
				 tempWallPaperRingToneSize.add(a_alMyAppsDownload.get(i4).getFileSize());
			}
			 else if ( a_alMyAppsDownload.get(i4).getAppType().equals("A") ) {
					tempAppSize.add(a_alMyAppsDownload.get(i4).getFileSize());
			 }
		 }

		//2.Add App Size Total
		for (int i4 = 0; i4 < tempAppSize.size(); i4 ++) {
			nAppSize = 0;
			// A size that cannot be parsed counts as 0, so an item with a bad size never blocks a
			// download.
			try {nAppSize = Long.parseLong(tempAppSize.get(i4));} catch (Exception e) {nAppSize = 0;}
			nAppTotalSize = nAppTotalSize + nAppSize;
		}

		//3.Add Wallpaper,Ringtone Size Total
		for (int i4 = 0; i4 < tempWallPaperRingToneSize.size(); i4 ++) {
			nAppSize = 0;
			try {nAppSize = Long.parseLong(tempWallPaperRingToneSize.get(i4));} catch (Exception e) {nAppSize = 0;}
			nWallPaperRingToneTotalSize = nWallPaperRingToneTotalSize + nAppSize;
		}

		//4. check Limited Space
		if( nInternalSize > nLimitedSize && nInternalSize > nAppTotalSize*2 )
		{
			// delete limited memory product size
			result = (nExternalSize > (nLimitedSize + nWallPaperRingToneTotalSize)) ? true : false;
		}
		else
		{
			result = false;
		}
		return result;
	}

	/**
	 * Primary Img Domain
	 * @return String Domain
	 */
	public static String getPrimaryImgDomain() {
		String result = "";
		//test server
		if( LGApplication._TEST_DEVSERVER_ )
		{
			result = LGApplication._TESTSERVER_IMG_DOMAIN_;
		}
		else if (LGApplication.g_oMetaData != null && LGApplication.g_oMetaData.m_alDomain != null && (LGApplication.g_oMetaData.m_alDomain.size() != 0) && !LGApplication.g_oMetaData.m_alDomain.get(0).m_sEtc_domain.equals("")) {
			//Country Domain from meta data
			result = LGApplication.g_oMetaData.m_alDomain.get(0).m_sEtc_domain;

		} else if ( !LGPreference.getInstance().getUserCountryCode().equals("") && !LGPreference.getInstance().getUserLanguageCode().equals("") ) {
			//국가 / 언어 Domain( ex, <country>-img.<domain> )
			String Domain = "www.store.example";
			// The text from the first dot on is kept, so country "KR" gives
			// "kr-img.store.example". Locale.US keeps lower-casing independent of the device
			// locale.
			result = LGPreference.getInstance().getUserCountryCode().toLowerCase(Locale.US) + "-img" + Domain.substring(Domain.indexOf("."), Domain.length());
		} else {
			//디폴트 Domain
			result = "www.store.example";
		}
		return result;
	}

	/**
	 * Domain name of the server to submit server Primary
	 * @return String Domain
	 */
	public static String getPrimaryDomain() {
		String result = "";
		// Unlike getPrimaryImgDomain, this reads g_oMetaData without a null check, so metadata
		// must exist before the call. Domain 0 is used only while m_bWrite is set.
		if (LGApplication.g_oMetaData.m_bWrite && (LGApplication.g_oMetaData.m_alDomain != null) && (LGApplication.g_oMetaData.m_alDomain.size() > 0)) {
			//Domain from meta data
			result = LGApplication.g_oMetaData.m_alDomain.get(0).m_sApi_domain;
		} else if ( !LGPreference.getInstance().getUserCountryCode().equals("") && !LGPreference.getInstance().getUserLanguageCode().equals("") ) {
			//국가 / 언어 Domain( ex, <country>.<domain> )
			String Domain = "www.store.example";
			// Country "KR" gives "kr.store.example".
			result = LGPreference.getInstance().getUserCountryCode().toLowerCase(Locale.US) + Domain.substring(Domain.indexOf("."), Domain.length());
		} else {
			//디폴트 Domain
			result = "www.store.example";
		}

		return result;
	}

	/**
	 * Toast Message
	 * @param Context a_oContext
	 * @param String a_sMessage
	 * @return void
	 */
	public static void setToast(Context a_oContext, String a_sMessage) {
		Toast.makeText(a_oContext, a_sMessage, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Filtering for SmartManager Installed Version
	 *  null OR null String OR "null" ===> "-"
	 * @param String a_sInput
	 * @return String
	 */
	public static String checkVersionFormat(String a_sInput) {
		String returnValue = "";
		// The literal text "null" is treated like a missing value and becomes "-".
		if (a_sInput != null && !a_sInput.equals("") && !a_sInput.equals("null")) {
			returnValue = a_sInput;
		} else {
			returnValue = "-";
		}
		return returnValue;
	}


	/**
	 * Filtering for Ringtone File Name Display
	 * @param a_sInput
	 * @return String
	 */
	public static String getFilenameWithoutExt(String a_sInput) {
		String returnValue = "";

		if (a_sInput != null && !a_sInput.equals("")) {
			// "/sdcard/a/song.mp3" gives "song". With no "/" the start is 0, and with no "." the
			// whole tail is kept.
			int start = a_sInput.lastIndexOf("/") + 1;
			int end = a_sInput.contains(".") ? a_sInput.lastIndexOf(".") : a_sInput.length();
			returnValue = a_sInput.substring(start, end);
		}
		return returnValue;
	}


}
