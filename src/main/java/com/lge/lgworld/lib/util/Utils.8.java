package com.lge.lgworld.lib.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lge.appwidget.Andy_ScrollView;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.data.CarrierData;
import com.lge.lgworld.ui.comp.data.CarrierListData;
import com.lge.lgworld.ui.comp.data.DownloadInfo;
import com.lge.sui.widget.control.SUIDatePicker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

public class Utils {

	/**
	 * Builds the LGConnection header: network MCCMNC;SIM MCCMNC;connection types.
	 * 
	 * @param a_oContext
	 *            Reference of Context.
	 * @return formatted string.
	 */
	public static String getHeaderLGConnection(Context a_oContext) {
		String retHeader = null;

		boolean isWifiConn = false;
		boolean isMobileConn = false;
		ConnectivityManager cm = (ConnectivityManager) a_oContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		android.net.NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (ni == null) {
			isWifiConn = false;
		} else {
			isWifiConn = ni.isConnected();
		}

		ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (ni == null) {
			isMobileConn = false;
		} else {
			isMobileConn = ni.isConnected();
		}

		TelephonyManager telManager = (TelephonyManager)a_oContext.getSystemService(Context.TELEPHONY_SERVICE);
		String sNetworkMCCMNC = telManager.getNetworkOperator();
		String sSimMCCMNC = telManager.getSimOperator();
		final String sNetworkTypeName = getNetworkTypeName(telManager.getNetworkType()); 

		if (sNetworkMCCMNC == null || sNetworkMCCMNC.equals("")) {
			sNetworkMCCMNC = "N/A";
		}
		if (sSimMCCMNC == null || sSimMCCMNC.equals("")) {
			sSimMCCMNC = "N/A";
		}

		retHeader = sNetworkMCCMNC + ";" + sSimMCCMNC + ";";

		if (isWifiConn && isMobileConn) {
			// both connected: the active network is written first
			ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
				retHeader = retHeader + "WIFI;" + sNetworkTypeName;
			} else {
				retHeader = retHeader + sNetworkTypeName + ";" + "WIFI";
			}
		} else if (isWifiConn) {
			retHeader = retHeader + "WIFI";
		} else if (isMobileConn) {
			retHeader = retHeader + sNetworkTypeName;
		} else {
			retHeader = retHeader + sNetworkTypeName;
		}

		return retHeader;
	}

	/**
	 * 앱 임시저장 경로에 있는 모든 데이터를 삭제한다.
	 */
	public static void clearApplicationCache(java.io.File dir) {
		if (dir == null)
			return;
		java.io.File[] children = dir.listFiles();
		if (children == null)
			return;
		try {
			for (int i = 0; i < children.length; i++)
				if (children[i].isDirectory())
					clearApplicationCache(children[i]);
				else
					children[i].delete();
		} catch (Exception e) {
		}
	}

	/**
	 * Generate QueryString for Login API
	 * 
	 * @param oQueryString
	 *            Reference of QueryString
	 * @param sId
	 *            User Id
	 * @param sPassWD
	 *            User Password
	 * @param sSHA
	 *            SHA move into Query String
	 * @return If SHA exist, return true. else return false.
	 */
	public static boolean setQStringREQLogin(QueryString oQueryString, String sId, String sPassWD, String sSHA, String sAESPwd) {
		DebugPrint.print("LG_WORLD", "[TEST] setQStringREQLogin() sId : " + sId);

		oQueryString.put("userid", sId); // user id
		oQueryString.put("password", sPassWD); // user password
		oQueryString.put("passwordex", sSHA); // user password (SHA)
		oQueryString.put("passwordaes", sAESPwd);

		if (sSHA == null || sSHA.length() <= 0)
			return false;
		return true;
	}

	/**
	 * Generate QueryString for Login API
	 * 
	 * @param oQueryString
	 *            Reference of QueryString
	 * @param sId
	 *            User Id
	 * @param sPassWD
	 *            User Password
	 * @param sSHAIdPwd
	 *            SHA move into Query String
	 * @return If SHA exist, return true. else return false.
	 */
	public static boolean setQStringCTOREQLogin(QueryString oQueryString, String sId, String sPassWD, String sSHAIdPwd, String a_sAESPw, int pwdLen) {
		DebugPrint.print("LG_WORLD", "[TEST] setQStringCTOREQLogin() sId : " + sId);

		oQueryString.put("userid", sId); // user id
		oQueryString.put("password", sPassWD); // user password
		oQueryString.put("passwordex", sSHAIdPwd); // user password (SHA)
		oQueryString.put("passwordaes", a_sAESPw);
		oQueryString.put("passwordlen", String.valueOf(pwdLen));

		if (sSHAIdPwd == null || sSHAIdPwd.length() <= 0)
			return false;
		return true;
	}

	/**
	 * Generate QueryString for Register API
	 * 
	 * @param oQueryString
	 *            Reference of QueryString
	 * @param sPassWD
	 *            User Password
	 * @param sSHA
	 *            SHA move into Query String
	 * @return If SHA exist, return true. else return false.
	 */
	public static boolean setQStringRegister(QueryString oQueryString, String sPassWD, String sSHA) {
		DebugPrint.print("LG_WORLD", "[TEST] setQStringRegister()");

		oQueryString.put("pwd", sSHA);

		if (sSHA == null || sSHA.length() <= 0)
			return false;
		return true;
	}

	/**
	 * Generate QueryString for CheckIDPW API
	 * 
	 * @param oQueryString
	 *            Reference of QueryString
	 * @param sPassWD
	 *            User Password
	 * @param sSHA
	 *            SHA move into Query String
	 * @return If SHA exist, return true. else return false.
	 */
	public static boolean setQStringCheckIDPW(QueryString oQueryString, String sPassWD, String sSHA) {
		DebugPrint.print("LG_WORLD", "[TEST] setQStringRegister()");
		oQueryString.put("password", sPassWD);
		oQueryString.put("passwordex", sSHA);

		if (sSHA == null || sSHA.length() <= 0)
			return false;
		return true;
	}

	/**
	 * Get MCC, MNC(Operator Code)
	 * 
	 * @param a_oContext
	 *            Get Application Resource
	 * @return MCCMNC of the current network
	 */
	public static String getNetworkOperator(Context a_oContext) {
		TelephonyManager telephony = (TelephonyManager) a_oContext.getSystemService(Context.TELEPHONY_SERVICE);
		String sOperator = telephony.getNetworkOperator();
		return sOperator;
	}

	/**
	 * Stack에 등록된 ACITIVITY를 삭제한다.
	 * 
	 * @param aLGAppStoreApplication
	 *            Application Stack Activity
	 */
	public static void destroyApplication(LGApplication aLGAppStoreApplication) {
		Stack<Activity> aStack = aLGAppStoreApplication.getActivityStack();

		int nSize = aStack.size();
		for (int i = nSize - 1; i >= 0; i--) {
			Activity aActivity = aStack.pop();
			aActivity.finish();
		}

		System.gc();
	}

	/* CarrierList */
	// Reset network code data
	public static void initCarrierList() {
		DebugPrint.print("LG_WORLD", "initCarrierList");

		LGApplication.g_oCarrierData = null;
		LGApplication.g_alCarrierCodeList = null;
		LGApplication.g_alCarrierNameList = null;

	}

	// Check whether the carrier list has to be set for the country
	public static boolean checkCarrierList(String a_sCountryCode) {
		boolean bRet = false;

		String sCurCountryCode = LGPreference.getInstance().getUserCountryCode();

		DebugPrint.print("LG_WORLD", "=============>>>>>>>>>>>>>>>>       sCurCountryCode : " + sCurCountryCode + ", a_sCountryCode : " + a_sCountryCode);

		// country code is already same, and carrier code list is already exist
		// , not to set network code
		if ((LGApplication.g_oCarrierData != null) && a_sCountryCode.equals(sCurCountryCode)) {
			DebugPrint.print("LG_WORLD", "=============>>>>>>>>>>>>>>>>       checkCarrierList - return false");
			bRet = false;
		}
		// existing info is different or is empty, set data
		else {
			DebugPrint.print("LG_WORLD", "=============>>>>>>>>>>>>>>>>       checkCarrierList - return true");
			bRet = true;
		}

		return bRet;
	}

	public static void setCarrierList(XMLData a_oXMLData) {
		DebugPrint.print("LG_WORLD", "=============>>>>>>>>>>>>>>>>       setCarrierList");

		try {
			a_oXMLData.setList("item");
			int nListCnt = a_oXMLData.size();
			LGApplication.g_oCarrierData = null;
			LGApplication.g_oCarrierData = new CarrierData();
			LGApplication.g_oCarrierData.m_szTotalCnt = Integer.toString(nListCnt);
			LGApplication.g_oCarrierData.m_oCarrierListData = new CarrierListData[nListCnt];
			LGApplication.g_alCarrierCodeList = new ArrayList<String>();
			LGApplication.g_alCarrierNameList = new ArrayList<String>();
			
			DebugPrint.print("LG_WORLD", "=============>>>>>>>>>>>>>>>>       nCnt : " + nListCnt);

			if (nListCnt > 0) {
				CarrierListData oCarrierListData = null;
				for (int i = 0; i < nListCnt; i++) {
					LGApplication.g_oCarrierData.m_oCarrierListData[i] = new CarrierListData();
					oCarrierListData = LGApplication.g_oCarrierData.m_oCarrierListData[i];
					oCarrierListData.m_szNetworkCode = a_oXMLData.get(i, "networkcode").trim();
					oCarrierListData.m_szNetworkName = a_oXMLData.get(i, "networkname").trim();

					DebugPrint.print("LG_WORLD", "=============>>>>>>>>>>>>>>>>       i : " + i + ", Code : " + oCarrierListData.m_szNetworkCode + ", Name : "
							+ oCarrierListData.m_szNetworkName);

					LGApplication.g_alCarrierCodeList.add(oCarrierListData.m_szNetworkCode);
					LGApplication.g_alCarrierNameList.add(oCarrierListData.m_szNetworkName);
				}
			} else {
				// if nCnt = 0
				// the data had no items
				// delete all data
				initCarrierList();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set Carrier List
	 * 
	 * @param a_oCarrierData
	 *            CarrierData Value
	 */
	public static void setCarrierList(CarrierData a_oCarrierData) {
		LGApplication.g_oCarrierData = a_oCarrierData;
	}

	/**
	 * Get CarrierData
	 * 
	 * @return CarrierData
	 */
	public static CarrierData getCarrierList() {
		return LGApplication.g_oCarrierData;
	}

	public static ArrayList<String> getCarrierCodeList() {
		
		DebugPrint.print("LG_WORLD", "=========>>>>>>>>>>>>        Utils.getCarrierCodeList - LGApplication.g_alCarrierCodeList : " + LGApplication.g_alCarrierCodeList);
		if (LGApplication.g_alCarrierCodeList != null) {
			DebugPrint.print("LG_WORLD", "List Size : " + LGApplication.g_alCarrierCodeList.size());
		}
		return LGApplication.g_alCarrierCodeList;
	}

	public static ArrayList<String> getCarrierNameList() {
		return LGApplication.g_alCarrierNameList;
	}

	public static int getCarrierListCnt() {
		return LGApplication.g_alCarrierCodeList.size();
	}

	/**
	 * MetaData의 앱목록 URL에서 idx, max 값을 삭제한다.
	 * 
	 * @param a_sString
	 *            MetaData URL Object
	 * @return String from deleted value
	 */
	public static String modifyMetaAppsList(String a_sString) {
		String sString = a_sString;
		int nIDX_Idx = sString.indexOf("idx=");
		if (nIDX_Idx != -1) {
			int nEnd_Idx = sString.indexOf("&", nIDX_Idx);
			if (nEnd_Idx != -1) {
				if (sString.charAt(nEnd_Idx) == '&')
					nEnd_Idx++;
				sString = sString.replaceFirst(sString.substring(nIDX_Idx, nEnd_Idx), "");
			}
		}

		int nMAX_Idx = sString.indexOf("max=");
		if (nMAX_Idx != -1) {
			int nEnd_Idx = sString.indexOf("&", nMAX_Idx);
			if (nEnd_Idx != -1) {
				if (sString.charAt(nEnd_Idx) == '&')
					nEnd_Idx++;
				sString = sString.replaceFirst(sString.substring(nMAX_Idx, nEnd_Idx), "");
			}
		}

		return sString;
	}

	/**
	 * checkPriceState state.<br>
	 * sOrderflag = Y view price(FREE) = 1 <br>
	 * sOrderflag = N view price(FREE) = 0 <br>
	 * sOrderflag = Y view price != FREE == 3 <br>
	 * sOrderflag = N view price != FREE == 2 <br>
	 * 
	 * @param sOrderflag
	 *            Y or N of Boolean Value
	 * @param a_sViewPrice
	 *            View Price Value
	 * @return int value of checkPriceState
	 */
	public static int chkPriceState(String sOrderflag, String a_sViewPrice) {
		DebugPrint.print("LG_WORLD", "a_sViewPrice = " + a_sViewPrice + ";sOrderflag=" + sOrderflag);

		boolean bFree = false;

		if (a_sViewPrice.equalsIgnoreCase("FREE")) {
			bFree = true;
		}

		if (sOrderflag == null) {
			sOrderflag = "N";
		}

		return (bFree) ? (sOrderflag.equals("Y")) ? 1 : 0 : (sOrderflag.equals("Y")) ? 3 : 2;
	}

	/**
	 * 국가 코드와 메타의 api domain으로 webview host를 만든다.
	 * 
	 * @param a_sCountryCd
	 *            Country Value
	 * @return host string
	 * @throws LGException
	 *             api domain is not made of three parts
	 */
	public static String getWebviewHost(String a_sCountryCd) throws LGException {
		StringBuffer sDomainBuffer = new StringBuffer();

		String sApiDomain = LGApplication.g_oMetaData.m_alDomain.get(0).m_sApi_domain; // 메타로부터 받은 기본
		DebugPrint.print("LG_WORLD", "=====>>>>>   Utils.getApiDomain - Country : " + a_sCountryCd + ", sApiDomain : " + sApiDomain);

		String[] sSplitApiDomain = sApiDomain.split("\\.");
		if (sSplitApiDomain.length != 3) {
			DebugPrint.print("LG_WORLD", "=====>>>>>   Utils.getApiDomain - URL Parsing Error!!");
			throw new LGException(994, "TYPE_MALFORMED_URL" + " : " + sApiDomain);
		}

		sDomainBuffer.append(a_sCountryCd.toLowerCase(Locale.US));

		if (LGApplication._TEST_DEVSERVER_) {
			sDomainBuffer.append(LGApplication._TEST_BILLING_WEB_DOMAIN_NAME_);
		}

		sDomainBuffer.append(".").append(sSplitApiDomain[1]).append(".").append(sSplitApiDomain[2]);

		if (LGApplication._TEST_DEVSERVER_)
			sDomainBuffer.append(":").append(LGApplication._TESTSERVER_PORT_);

		DebugPrint.print("LG_WORLD", "=====>>>>>   Utils.getApiDomain - return URL : " + sDomainBuffer.toString());

		return sDomainBuffer.toString();
	}

	/**
	 * Cappuccino sw support check.
	 * 
	 * @param a_oContext
	 *            Context information
	 */
	public static boolean isCappuccinoSupport(Context a_oContext) {
		boolean bIsSupport = false;

		try {
			new SUIDatePicker(a_oContext);
			new Andy_ScrollView(a_oContext);
			bIsSupport = true;
		} catch (Exception e) {
			e.printStackTrace();
			bIsSupport = false;
		}

		DebugPrint.print("LG_WORLD", ">>> Cappuccino Support : " + bIsSupport);

		return bIsSupport;
	}

	public static String[] setPriceInfo(Context a_oContext, final String a_viewprice, final String a_currency, final String a_maxStandardPrice, final String a_minStandardPrice, final String a_maxSettlePrice, final String a_minSettlePrice) {

		String[] priceStr = new String[2];

		if (a_viewprice.equalsIgnoreCase("FREE")) {
			priceStr[0] = a_oContext.getResources().getString(R.string.app_price_free);
		} else if (a_viewprice.equalsIgnoreCase("STANDARD")) {
			priceStr[0] = a_currency + a_maxStandardPrice;
		} else if (a_viewprice.equalsIgnoreCase("DISCOUNT")) {
			priceStr[0] = a_currency + a_maxStandardPrice;
			priceStr[1] = a_currency + a_minSettlePrice;
		} else if (a_viewprice.equalsIgnoreCase("MAX")) {
			priceStr[0] = "~" + a_currency + a_maxStandardPrice;
		}

		return priceStr;
	}

	public static Boolean checkRtoLLanguage() {
		Boolean check_RtoL = false;
		String sLanguageCode = Utils.getSystemLanguage();

		if (sLanguageCode.equalsIgnoreCase("ar") || sLanguageCode.equalsIgnoreCase("he") || sLanguageCode.equalsIgnoreCase("fa") || sLanguageCode.equalsIgnoreCase("iw")) {
			check_RtoL = true;
		}
		return check_RtoL;
	}

	public static boolean makeSHA512File(String a_sDirectory, String a_sFilename) throws Exception {

		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		try {
			java.io.File oFullPath = new java.io.File(a_sDirectory + a_sFilename);

			fos = new FileOutputStream(a_sDirectory + a_sFilename);
			String sSha512 = makeSHA512(a_sFilename);
			final byte[] buf = sSha512.getBytes();
			DebugPrint.print("LG_WORLD", "makeSHA512File sSha512.getBytes():" + sSha512.getBytes().length);
			bos = new BufferedOutputStream(fos);
			bos.write(buf);
			bos.flush();

		} catch (Exception e) {
			// write errors are ignored
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				throw e;
			}
		}

		return true;
	}

	/**
	 * 다운로드 파일의 앞 128바이트를 건너뛰고 내부 저장공간(또는 같은 경로의 새 파일)으로 복사한 뒤 원본을 삭제한다
	 * 
	 * @param a_oContext
	 *            Activity Context value
	 * @param a_oAppinfo
	 *            Application install information
	 * @param a_bInternal
	 *            is Internal memory
	 * @throws Exception
	 *             FileNotFoundException
	 */
	public static void copyToInternalFromSd(Context a_oContext, DownloadInfo a_oAppinfo, boolean a_bInternal) throws Exception {
		final byte[] pBuffer = new byte[1024];
		int nLength = 0;
		int files = 0;

		BufferedInputStream bin = null;
		FileOutputStream fos = null;
		FileInputStream fis = null;
		BufferedOutputStream bout = null;
		String directory = "";
		String filename = "";

		try {
			directory = a_oAppinfo.m_sPackagePath.substring(0, a_oAppinfo.m_sPackagePath.lastIndexOf("/") + 1);
			filename = a_oAppinfo.m_sPackagePath.substring(a_oAppinfo.m_sPackagePath.lastIndexOf("/") + 1, a_oAppinfo.m_sPackagePath.length());

			File fFullPath = new File(directory + filename);
			if (a_bInternal) {
				fos = a_oContext.openFileOutput(filename, Context.MODE_WORLD_READABLE);
			} else {
				if (filename.contains(".tmp")) {
					filename = filename.replace(".tmp", ".tmp2");
				}
				fos = new FileOutputStream(directory + filename);
			}
			fis = new FileInputStream(fFullPath);
			fis.skip(128L);
			bin = new BufferedInputStream(fis, 1024);
			
			
			bout = new BufferedOutputStream(fos, 1024);
			while (true) {
				nLength = bin.read(pBuffer);

				if (nLength < 0) {
					File oFile = new File(a_oAppinfo.m_sPackagePath);

					if (oFile.exists()) {
						oFile.delete();
					}
					if (a_bInternal) {
						a_oAppinfo.m_sPackagePath = filename;
					} else {
						a_oAppinfo.m_sPackagePath = directory + filename;
					}
					break;
				}
				if (bout != null) {
					bout.write(pBuffer, 0, nLength);
				}
				files += nLength;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (bout != null) {
					bout.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (bin != null) {
					bin.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * 알 수 없는 출처의 앱 설치 허용 여부를 반환한다
	 * 
	 * @param context
	 * @return 미설정 시 false 반환, 설정 시 true 반환
	 */
	public static boolean isInstallingUnknownAppsAllowed(final Context context) {
		final ContentResolver cr = context.getContentResolver();
		if (Settings.Secure.getInt(cr, "install_non_market_apps", 0) > 0)
			return true;
		return false;
	}

	/**
	 * 설정 어플리케이션을 실행시켜주는 Intent를 호출한다
	 * 
	 * @param context
	 */
	public static void launchSettingsApp(Context context, int requestCode) {
		if (Build.VERSION.SDK_INT < 14) {
			Intent launchSettingsIntent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
			((Activity) context).startActivityForResult(launchSettingsIntent, requestCode);
		} else {
			Intent launchSettingsIntent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
			((Activity) context).startActivityForResult(launchSettingsIntent, requestCode);
		}
	}
	
	public static Bitmap getProcessingImage(Bitmap bmp, int nRotate,int viewW, int viewH) {
		
		Matrix matrix = new Matrix();
		matrix.postRotate(nRotate);
		Bitmap rotateBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		Bitmap bitmap;
		if( viewW != rotateBitmap.getWidth() && viewH != rotateBitmap.getHeight() ){
			bitmap = Bitmap.createScaledBitmap(rotateBitmap, viewW, viewH, false);
		    rotateBitmap.recycle();
	    }else{
	    	bitmap = rotateBitmap;
	    }
		return bitmap;
	}

}
