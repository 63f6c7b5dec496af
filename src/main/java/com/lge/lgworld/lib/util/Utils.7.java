package com.lge.lgworld.lib.util;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.TelephonyManager;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.database.CdnFileInfo;
import com.lge.lgworld.fc.database.LGAppStoreDB;
import com.lge.lgworld.ui.comp.data.DownloadInfo;
import java.util.ArrayList;

public class Utils
{
	private static String getTelephoneCountryCode( String a_sIMSI )
	{
		// 다른 값은 빈스트링 으로 리턴

		int      ccode = 0;
		try{
			// The first three IMSI digits are read as a number. parseInt drops leading zeros, so
			// "040" matches case 40. A null or short IMSI throws, the error is caught, and ccode
			// stays 0. That matches no case, so the result is "".
			ccode = Integer.parseInt( a_sIMSI.substring(0,3) );
		}catch(Exception e){
		}
		String   ret = "";
		DebugPrint.print("LG_WORLD","--------------- ccode is " + ccode + " ------------------");
		switch( ccode ){
		case 40:
		case 45:
		case 46:  ret = "971"; break;
		case 202: ret = "30";  break; // Greece
		case 204: ret = "31";  break; // Netherlands
		case 205: ret = "7";   break; // Kaz
		case 206: ret = "32";  break; // Belgium
		case 208: ret = "33";  break; // France
		case 214: ret = "34";  break; // Spain
		case 216: ret = "36";  break; // Hungary
		case 218: ret = "387"; break; // Bosnia
		case 219: ret = "385"; break; // Croatia
		case 220: ret = "381"; break; // Serbia
		case 222: ret = "39";  break; // Italy
		case 226: ret = "40";  break; // Romania
		case 230: ret = "420"; break; // Czech
		case 231: ret = "421"; break; // Slovak
		case 232: ret = "43";  break; // Austria
		case 234:
		case 235: ret = "44";  break; // UK
		case 238: ret = "45";  break; // Denmark
		case 240: ret = "46";  break; // Sweden
		case 242: ret = "47";  break; // Norway
		case 244: ret = "358"; break; // finland
		case 246: ret = "370"; break; // Lithuania
		case 247: ret = "371"; break; // Latvia
		case 248: ret = "372"; break; // Estonia
		case 255: ret = "380"; break; // Ukraine
		case 257: ret = "375"; break; // Belarus
		case 260: ret = "48";  break; // Poland
		case 262: ret = "49";  break; // Germany
		case 270: ret = "352"; break; // Luxemborg
		case 272: ret = "353"; break; // Ireland
		case 276: ret = "355"; break; // Albania
		case 284: ret = "359"; break; // Bulgaria
		case 286: ret = "90";  break; // Turkey
		case 293: ret = "386"; break; // Slovania
		case 294: ret = "389"; break; // Macedonia
		case 302: ret = "1";   break; // Canada
		case 310:
		case 311:
		case 312:
		case 313:
		case 314:
		case 315:
		case 316: ret = "1";   break; // USA
		case 334: ret = "52";  break; // Mexico
		case 368: ret = "53";  break; // Cuba
		case 404: ret = "98";  break; // Iran
		case 416: ret = "962"; break; // Jordan
		case 420: ret = "996"; break; // Kyrgyzstan
		case 425: ret = "972"; break; // Israel
		case 432: ret = "980"; break; // Palestine
		case 434: ret = "998"; break; // Uzbekistan
		case 441: ret = "81";  break; // Japan
		case 450: ret = "82";  break; // Korea
		case 452: ret = "84";  break; // Vietnam
		case 454: ret = "852"; break; // HK
		case 460:
		case 461: ret = "86";  break; // China
		case 466: ret = "866"; break; // Taiwan
		case 470: ret = "880"; break; // Bangladesh
		case 502: ret = "60";  break; // Malaysia
		case 505: ret = "61";  break; // Australia
		case 510: ret = "62";  break; // indonesia
		case 515: ret = "63";  break; // Philipine
		case 520: ret = "66";  break; // Thailand
		case 525: ret = "65";  break; // singapore
		case 530: ret = "64";  break; // New Zealand
		case 602: ret = "20";  break; // Egypt
		case 604: ret = "212"; break; // Morocco
		case 605: ret = "216"; break; // Tunisia
		case 621: ret = "234"; break; // Nigeria
		case 628: ret = "351"; break; // Portugal
		case 639: ret = "254"; break; // Kenya
		case 653: ret = "268"; break; // Swaziland
		case 655: ret = "27";  break; // South Africa
		case 704: ret = "502"; break; // Guatemala
		case 706: ret = "503"; break; // El Savador
		case 708: ret = "504"; break; // Honduras
		case 710: ret = "505"; break; // Nicaragua
		case 712: ret = "506"; break; // Costa Rica
		case 714: ret = "507"; break; // Panama
		case 716: ret = "51";  break; // Peru
		case 722: ret = "54";  break; // Argentina
		case 724: ret = "55";  break; // Brazil
		case 730: ret = "56";  break; // Chile
		case 732: ret = "57";  break; // Colombia
		case 734: ret = "58";  break; // Venezuela
		case 736: ret = "591"; break; // Bolivia
		case 740: ret = "593"; break; // Ecuador
		case 744: ret = "595"; break; // Paraguay
		case 748: ret = "598"; break; // Uruguay
		}

		return ret;
	}

	public static Bitmap getBitmapFromUri(Uri a_oUri)
	{
		String sUri = a_oUri.toString();
		Bitmap retBitmap = null;
		// Only file URIs are decoded, by cutting off the first six characters. Any other scheme, a
		// file that cannot be decoded, or an OutOfMemoryError gives null.
		if(sUri.startsWith("file:/"))
		{
			String s=sUri.substring(6);
			try
			{
				retBitmap  = BitmapFactory.decodeFile(s);
			}
			catch(OutOfMemoryError e)
			{
			}
		}
		return retBitmap;
	}
	public static String makeLengthHint(String a_sStr, int a_nLimit)
	{
		DebugPrint.print("LG_WORLD","makeLengthHint a_sStr= " + a_sStr);
		String result = a_sStr;
		// Everything from the first '(' on is replaced by the limit. For example, "Name(20)" with
		// limit 30 gives "Name(30)", or "(30)Name" when checkRtoLLanguage() is true. Text without
		// '(' is returned unchanged.
		if(a_sStr.contains("("))
		{
			DebugPrint.print("LG_WORLD","makeLengthHint ( ");
			int pos = a_sStr.indexOf("(");
			result = a_sStr.substring(0, pos);
			
			if(!checkRtoLLanguage())
				result = result + "(" + a_nLimit + ")";
			else
				result = "(" + a_nLimit + ")" + result;
		}
		DebugPrint.print("LG_WORLD","makeLengthHint 11111 " + result);
		return result;
	}
	/**
	 * Use to get the next Download Info
	 * 
	 * @param a_oContext The Context
	 * @param a_oDi The target download info
	 * @return The next file info
	 * @throws LGException 
	 */
	public static DownloadInfo getNextFileDownloadInfoDBCdn(Context a_oContext, DownloadInfo a_oDi) throws LGException {
		long nKey = 0;
		try{
			nKey = Long.parseLong(a_oDi.m_sDownloadKey);
		}catch(Exception e){}
		if(nKey<1000){
			DebugPrint.print("LG_WORLD","isSetDownloadDBCdn Key < 1000 !!! Key=" + nKey);
			throw new LGException(1003, "DBCdn Key < 1000");
		}
		// The last three digits of the key are the 1-based part number. For example, key 5002 is
		// part 2. Keys below 1000, and keys that fail to parse (left at 0), are rejected above.
		int nDownSecqNum = (int)(nKey%1000);

		CdnFileInfo oCdnFileInfo = null;
		// The cursor is closed whether or not a row was read. Only the first row is used.
		Cursor oCursor = LGAppStoreDB.getInstance(a_oContext).selectId_CDN(a_oDi.m_sId, true);

		if(oCursor!=null)
		{
			if(oCursor.getCount() > 0)
			{
				if(oCursor.moveToNext()){
					oCdnFileInfo = new CdnFileInfo(oCursor);
				}
			}
			oCursor.close();
		}

		// With no stored row, a fresh record is built only for the first part. Any later part
		// without a row is an error below.
		if(oCdnFileInfo==null&&nDownSecqNum==1)
		{
			DebugPrint.print("LG_WORLD","getNextFileDownloadInfoDBCdn :: oCdnFileInfo=null");
			oCdnFileInfo = new CdnFileInfo(a_oDi);
		}
		if(oCdnFileInfo==null){
			DebugPrint.print("LG_WORLD","isSetDownloadDBCdn DB not Exit !! =" + a_oDi.m_sId);
			throw new LGException(1003, "DBCdn DB not Exit");
		}

		if(oCdnFileInfo.m_nTotalCount == 0)
			oCdnFileInfo.m_nTotalCount = a_oDi.m_nTotalCount;
		DebugPrint.print("LG_WORLD","getNextFileDownloadInfoDBCdn0 :: oCdnFileInfo.m_sFileDownloadInfo=" + oCdnFileInfo.m_sFileDownloadInfo + ";oCdnFileInfo.m_nTotalCount=" + oCdnFileInfo.m_nTotalCount);
		// An empty status string is rebuilt from the total count only on the first part. Later
		// parts must find it already stored.
		if(oCdnFileInfo.m_sFileDownloadInfo.equals("")&&nDownSecqNum==1)
			oCdnFileInfo.m_sFileDownloadInfo = oCdnFileInfo.makeFileDownloadInfo(oCdnFileInfo.m_nTotalCount);
		DebugPrint.print("LG_WORLD","getNextFileDownloadInfoDBCdn2 :: oCdnFileInfo.m_sFileDownloadInfo=" + oCdnFileInfo.m_sFileDownloadInfo + ";nDownSecqNum=" + nDownSecqNum);
		ArrayList<String> arDownloadInfo = getFromDownloadInfoToList(oCdnFileInfo.m_sFileDownloadInfo);
		DebugPrint.print("LG_WORLD","getNextFileDownloadInfoDBCdn2 :: oCdnFileInfo.m_sFileDownloadInfo=" + oCdnFileInfo.m_sFileDownloadInfo + ";arDownloadInfo size = "  + arDownloadInfo.size() + ";nDownSecqNum=" + nDownSecqNum);
		// The status string needs at least as many entries as the part number, or set() below
		// would go past the list.
		if(arDownloadInfo.size()<nDownSecqNum)
		{
			DebugPrint.print("LG_WORLD","isSetDownloadDBCdn Key not Match CdnFileInfo.m_sFileDownloadInfo Key=" + nKey + ";oCdnFileInfo.m_sFileDownloadInfo=" + oCdnFileInfo.m_sFileDownloadInfo);
			throw new LGException(1003, "DBCdn Key not Match");
		}
		arDownloadInfo.set(nDownSecqNum-1, "1");
		// Sizes add up across parts, so each part's size must be counted once. Calling this twice
		// for the same key counts it twice.
		oCdnFileInfo.m_nCdnFileSize = oCdnFileInfo.m_nCdnFileSize + a_oDi.m_nTotalSize;
		a_oDi.m_nCdnFileSize = oCdnFileInfo.m_nCdnFileSize;
		oCdnFileInfo.m_sFileDownloadInfo = getFromListToDownloadInfo(arDownloadInfo);
		DebugPrint.print("LG_WORLD","getNextFileDownloadInfoDBCdn3 :: oCdnFileInfo.m_sFileDownloadInfo=" + oCdnFileInfo.m_sFileDownloadInfo + ";arDownloadInfo size = "  + arDownloadInfo.size() + ";nDownSecqNum=" + nDownSecqNum);
		
		// A successful part clears any stored failure info before the row is written back.
		oCdnFileInfo.m_sDownFailInfo = "";
		ContentValues values = new ContentValues();
		values.clear();
		oCdnFileInfo.toValues(values);
		LGAppStoreDB.getInstance(a_oContext).update_CDN(oCdnFileInfo.m_nDBId, values);

		// The part just marked is the last one, so there is no next download and null is returned.
		// The caller's object is left unchanged.
		if(arDownloadInfo.size() == nDownSecqNum )
		{
			a_oDi = null;
		}
		else
		{
			// The next key is built from the hundreds and up plus part + 1. For example, key 5002
			// becomes 5000 + 2 + 1 = 5003.
			a_oDi.m_sDownloadKey = (nKey/100)*100 + nDownSecqNum + 1 + "";
			a_oDi.m_sDownFailInfo = oCdnFileInfo.m_sDownFailInfo;
			a_oDi.m_sFileDownloadInfo = oCdnFileInfo.m_sFileDownloadInfo;
			a_oDi.m_nCdnFileSize = oCdnFileInfo.m_nCdnFileSize;
			a_oDi.m_oQueryString.clear();
			a_oDi.m_oQueryString.put("key", a_oDi.m_sDownloadKey);
		}

		return a_oDi;
	}
	
	/**
	 * Use to get the List that Download Information
	 * 
	 * @param a_sFileDownloadInfo FileDownload Info 
	 * @return The Download Information List
	 */
	public static ArrayList<String> getFromDownloadInfoToList(String a_sFileDownloadInfo) {
		ArrayList<String> arDownloadInfo = new ArrayList<String>();
		boolean bStart = true;
		while(bStart&&true)
		{
			if(a_sFileDownloadInfo.contains("|")==true)
			{
				// Each entry is the single character just before a '|'. For example, "1|0|0|"
				// gives [1, 0, 0]. Text after the last '|' is dropped, and a leading '|' throws
				// StringIndexOutOfBoundsException.
				String sDownloadInfo = a_sFileDownloadInfo.substring(a_sFileDownloadInfo.indexOf("|")-1, a_sFileDownloadInfo.indexOf("|"));
				arDownloadInfo.add(sDownloadInfo);
				a_sFileDownloadInfo = a_sFileDownloadInfo.substring(a_sFileDownloadInfo.indexOf("|")+1, a_sFileDownloadInfo.length());
				DebugPrint.print("LG_WORLD","getFromDownloadInfoToList :: | a_sFileDownloadInfo=" + a_sFileDownloadInfo);
			}
			else
			{
				bStart = false;
				DebugPrint.print("LG_WORLD","getFromDownloadInfoToList :: a_sFileDownloadInfo=" + a_sFileDownloadInfo);
			}
		}
				
		return arDownloadInfo;
	}

	/**
	 * Use to get a Download Information
	 * 
	 * @param a_arList The DownloadInfo List
	 * @return The Download Information
	 */
	public static String getFromListToDownloadInfo(ArrayList<String> a_arList) {
		// This is the inverse of getFromDownloadInfoToList. Every entry gets a trailing '|', and
		// an empty list gives "".
		StringBuffer retStr = new StringBuffer();
		for(int i=0;i<a_arList.size();i++)
		{
			retStr.append(a_arList.get(i));
			retStr.append("|");
		}
		return retStr.toString();
	}

	/////////////////////////////////////////////////////////
	/**
	 * Use to get the download state of an item
	 * 
	 * @param a_sId a ID
	 * @return The download state, or -1 if the item is not in the download list
	 */
	public static int getDownloadState(String a_sId) {
		if(LGApplication.g_alDownloadInfo.size()==0)
			return -1;
		for(int i=0;i<LGApplication.g_alDownloadInfo.size();i++)
		{
			// The first entry with a matching id wins. A null id in the list throws.
			if(LGApplication.g_alDownloadInfo.get(i).m_sId.equals(a_sId))
			{
				return LGApplication.g_alDownloadInfo.get(i).m_nDownloadState;
			}
		}
		return -1;
	}
	
	/**
	 * Use to set a 3D meta image
	 * 
	 * @param a_oImage The Draw Image Data
	 * @param a_nRequestApi the requseted Api
	 * @param a_nRequestTabIndex --> Main Tab Index, Detail Tab Index
	 * @param a_nIndex The Draw Image Index
	 */
	public static void set3dMetaImage(Object a_oImage, int a_nRequestApi, int a_nRequestTabIndex, int a_nIndex) {
		DebugPrint.print("LG_WORLD","set3dMetaImage:: LGApplication.g_oMetaData.m_alUis3D.m_aBgBitmap3D=" + LGApplication.g_oMetaData.m_alUis3D.m_aBgBitmap3D.size() + ";a_nRequestTabIndex=" + a_nRequestTabIndex);
		// A tab index out of range, or an image that is not a Bitmap, is caught and only logged.
		// The meta data is then left unchanged.
		try
		{
			switch(a_nRequestApi)
			{
			case 1000:
				// Index values other than 0 to 3 are ignored.
				if(a_nIndex == 0)
					LGApplication.g_oMetaData.m_alUis3D.m_aPromotionBitmap3D.get(a_nRequestTabIndex).m_oBitmap1 = (Bitmap)a_oImage;
				if(a_nIndex == 1)
					LGApplication.g_oMetaData.m_alUis3D.m_aPromotionBitmap3D.get(a_nRequestTabIndex).m_oBitmap2 = (Bitmap)a_oImage;
				if(a_nIndex == 2)
					LGApplication.g_oMetaData.m_alUis3D.m_aPromotionBitmap3D.get(a_nRequestTabIndex).m_oBitmap3 = (Bitmap)a_oImage;
				if(a_nIndex == 3)
					LGApplication.g_oMetaData.m_alUis3D.m_aPromotionBitmap3D.get(a_nRequestTabIndex).m_oBitmap4 = (Bitmap)a_oImage;
				break;
			case 1001:
				// Tab images ignore a_nIndex.
				LGApplication.g_oMetaData.m_alUis3D.m_aTabBitmap3D.get(a_nRequestTabIndex).m_oBitmap = (Bitmap)a_oImage;
			    break;
			case 1002:
				// Background images accept only index 0 or 1.
				if(a_nIndex == 0)
					LGApplication.g_oMetaData.m_alUis3D.m_aBgBitmap3D.get(a_nRequestTabIndex).m_oBitmap1 = (Bitmap)a_oImage;
				if(a_nIndex == 1)
					LGApplication.g_oMetaData.m_alUis3D.m_aBgBitmap3D.get(a_nRequestTabIndex).m_oBitmap2 = (Bitmap)a_oImage;
				break;
			default:
				break;
			}
		}
		catch(Exception e)
		{
			DebugPrint.print("LG_WORLD","set3dMetaImage Err");
		}
	}
	
	/**
	 * Use to set an HD meta image
	 * 
	 * @param a_oImage The Draw Image Data
	 * @param a_nRequestApi the requseted Api
	 * @param a_nRequestTabIndex --> Main Tab Index, Detail Tab Index
	 * @param a_nIndex The Draw Image Index
	 */
	public static void setHDMetaImage(Object a_oImage, int a_nRequestApi, int a_nRequestTabIndex, int a_nIndex) {
		// Index and cast errors are caught and only logged.
		try
		{
			switch(a_nRequestApi)
			{
			case 1003:
				// Tab images ignore a_nIndex.
				LGApplication.g_oMetaData.m_alUisHD.m_aTabBitmapHD.get(a_nRequestTabIndex).m_oBitmap = (Bitmap)a_oImage;
			    break;
			case 1004:
				// Background images accept only index 0 or 1.
				if(a_nIndex == 0)
					LGApplication.g_oMetaData.m_alUisHD.m_aBgBitmapHD.get(a_nRequestTabIndex).m_oBitmap1 = (Bitmap)a_oImage;
				if(a_nIndex == 1)
					LGApplication.g_oMetaData.m_alUisHD.m_aBgBitmapHD.get(a_nRequestTabIndex).m_oBitmap2 = (Bitmap)a_oImage;
				break;
			default:
				break;
			}
		}
		catch(Exception e)
		{
			DebugPrint.print("LG_WORLD","setHDMetaImage Err");
		}  
	}
	/**
	 * Use to resume paused downloads
	 * 
	 * @param oContext The Context
	 * @return true if the download list was processed
	 */
	public static boolean reStartDownload(Context oContext)
	{
		// This only acts when the global state is 2. An empty list resets the global state to 0.
		if (LGApplication.g_nDownloadState != 2)
			return false;
		
		if(LGApplication.g_alDownloadInfo.size()==0)
		{
			LGApplication.g_nDownloadState = 0;
			return false;
		}
		else
		{
			boolean bFind = false;  
			for(int i=0;i<LGApplication.g_alDownloadInfo.size();i++)
			{
				DebugPrint.print("LG_WORLD","reStartDownload LGAppStoreApplication.m_nDownloadState id = "+ LGApplication.g_alDownloadInfo.get(i).m_nDownloadState);
				// 11: paused
				if(LGApplication.g_alDownloadInfo.get(i).m_nDownloadState == 11)
				{
					DebugPrint.print("LG_WORLD","reStartDownload LGAppStoreApplication.DOWNLOADSTATE_PAUSED id = "+ LGApplication.g_alDownloadInfo.get(i).m_sId);
					CdnFileInfo oCdnFileInfo = null;
					Cursor oCursor = LGAppStoreDB.getInstance(oContext).selectId_CDN(LGApplication.g_alDownloadInfo.get(i).m_sId, true);
		
					// A null cursor returns false at once. The global state stays 2, and entries
					// handled earlier in the loop keep their changes.
					if(oCursor==null)
						return false;
					if(oCursor != null)
					{
						if(oCursor.getCount() > 0)
						{
							if(oCursor.moveToNext()){
								oCdnFileInfo = new CdnFileInfo(oCursor);
							}
						}
						oCursor.close();
					}
					if(oCdnFileInfo!=null)
					{
						DebugPrint.print("LG_WORLD","reStartDownload oCdnFileInfo.m_nCdnFileSize = " +  oCdnFileInfo.m_nCdnFileSize + ";oCdnFileInfo.m_sDownFailInfo=" + oCdnFileInfo.m_sDownFailInfo + ";oCdnFileInfo.m_sFileDownloadInfo="+ oCdnFileInfo.m_sFileDownloadInfo);
						LGApplication.g_alDownloadInfo.get(i).m_nCdnFileSize = oCdnFileInfo.m_nCdnFileSize;
						LGApplication.g_alDownloadInfo.get(i).m_sDownFailInfo = oCdnFileInfo.m_sDownFailInfo;
						LGApplication.g_alDownloadInfo.get(i).m_sFileDownloadInfo = oCdnFileInfo.m_sFileDownloadInfo;
						LGApplication.g_alDownloadInfo.get(i).m_nDownloadState_SubState = 0;
						LGApplication.g_alDownloadInfo.get(i).m_nDownloadState = 2;
					}
					bFind = true;
				}
				else if(LGApplication.g_alDownloadInfo.get(i).m_nDownloadState == 1)
				{
					// Entries in state 1 are only announced by broadcast, always with position 0.
					Intent intent = new Intent("android.intent.action.UST_DOWNLOADING");
					intent.putExtra("AppID",LGApplication.g_alDownloadInfo.get(i).m_sId);
					intent.putExtra("DownloadPos",0);
					intent.putExtra("DownloadState",LGApplication.g_alDownloadInfo.get(i).m_nDownloadState);
					oContext.sendBroadcast(intent);
				}
			}
			// The global state becomes 1 if any paused entry was seen, otherwise 0. Once past the
			// empty-list check, it returns true.
			if(bFind)
				LGApplication.g_nDownloadState = 1;
			else
				LGApplication.g_nDownloadState = 0;
			return true;
		}	
	}
	
	/**
	 * Use to get the name of a network type code
	 *
	 */
	public static String getNetworkTypeName (int networkTypeCode)
	{
		String spec = "N/A";
		switch (networkTypeCode)
		{
			case TelephonyManager.NETWORK_TYPE_UNKNOWN :		spec = "N/A"; break;
			case TelephonyManager.NETWORK_TYPE_GPRS :			spec = "GPRS"; break;
			case TelephonyManager.NETWORK_TYPE_EDGE :			spec = "EDGE"; break;
			case TelephonyManager.NETWORK_TYPE_UMTS :			spec = "UMTS"; break;
			case TelephonyManager.NETWORK_TYPE_CDMA :			spec = "CDMA"; break;
			// Both EVDO revisions report the same name. Codes not listed give "N/A".
			case TelephonyManager.NETWORK_TYPE_EVDO_0 :		spec = "EVDO"; break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A :	    spec = "EVDO"; break;
			case TelephonyManager.NETWORK_TYPE_1xRTT :		spec = "1xRTT"; break;
			case TelephonyManager.NETWORK_TYPE_HSDPA : 		spec = "HSDPA"; break;
			case TelephonyManager.NETWORK_TYPE_HSUPA : 		spec = "HSUPA"; break;
			case TelephonyManager.NETWORK_TYPE_HSPA : 		spec = "HSPA"; break;
			case TelephonyManager.NETWORK_TYPE_LTE : 			spec = "LTE"; break;
			default : spec = "N/A"; break;
		}
		
		return spec;
	}
}
