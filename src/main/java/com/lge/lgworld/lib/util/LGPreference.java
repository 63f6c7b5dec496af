/*
 * Keeps account, profile and settings values in one private SharedPreferences file, reached
 * through a single eagerly built instance. initSharedPreferences must run first. Until then every
 * getter returns its fallback and every setter writes nothing; only reStoreUserDataObect
 * initializes the file by itself. All setters share one Editor and commit immediately. setUserId,
 * setUserIdPw, setUserPw, setEmailAddress and the bulk XML copies store the ID, password or email
 * as AES text behind a six-character "lgepre" marker, which the getters strip and decrypt.
 * setUserData and setUserDataForRegister copy server XML fields into the file, and
 * reStoreUserDataObect copies them back into LGApplication.g_oUserData.
 */
package com.lge.lgworld.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.xml.XMLData;

public class LGPreference
{

	/**
	 * Each constant is the literal key in the preferences file. Changing one of these strings
	 * makes values already saved under the old key unreachable.
	 */
	private final static String BILLNETWORK				= "BILLNETWORK";
	private final static String BDATE					= "BDATE";
	private final static String COOKIE					= "COOKIE";
	private final static String COOKIE_ISSUED_TIME		= "COOKIE_ISSUED_TIME";
	private final static String EMAIL					= "EMAIL";
	private final static String FIRST_NAME				= "FIRST_NAME";
	private final static String GENDER					= "GENDER";
	private final static String IMGPATH1				= "IMGPATH1";
	private final static String IMGPATH2				= "IMGPATH2";
	private final static String IMGPATH3				= "IMGPATH3";
	/**
	 * The stored key is "WIDGET_CURRENT_INDEX", without the KEY_ prefix that the constant name
	 * carries.
	 */
	private final static String KEY_WIDGET_CURRENT_INDEX= "WIDGET_CURRENT_INDEX";
	private final static String LAST_NAME				= "LAST_NAME";
	public static final String  LGAPPSTORE_VERSION		= "LGAPPSTORE_VERSION";
	private final static String LGAPPS_TO_LGWORLD_MIGRATION = "LGAPPS_TO_LGWORLD_MIGRATION";
	private final static String LGAPPS_TO_LGWORLD_SAVE_MIGRATION = "LGAPPS_TO_LGWORLD_SAVE_MIGRATION";
	private final static String LGAPPS_TO_LGWORLD_SAVE_MIGRATION_RETRYNUM = "LGAPPS_TO_LGWORLD_SAVE_MIGRATION_RETRYNUM";
	private final static String LGAPPS_TO_LGWORLD_WISH		= "LGAPPS_TO_LGWORLD_WISH";
	private final static String MAILE					= "MAILE";
	/**
	 * The stored key text is "ACCOUNT_TYPE". setAccountType and getAccountType are the only
	 * methods that touch it.
	 */
	private final static String META_ACCOUNT_TYPE		= "ACCOUNT_TYPE";
	private final static String NETWORK					= "NETWORK";
	private final static String NETWORK1				= "NETWORK1";
	private final static String NETWORK2				= "NETWORK2";
	private final static String NETWORK3				= "NETWORK3";
	private final static String NSCORE					= "NSCORE";
	public static final String  OUT_OF_MEMORY			= "OUT_OF_MEMORY";
	private final static String PDATE					= "PDATE";
	private final static String PMODEL1					= "PMODEL1";
	private final static String PMODEL2					= "PMODEL2";
	private final static String PMODEL3					= "PMODEL3";
	private final static String PRIVACY_POLICY			= "PRIVACY_POLICY";
	private final static String SMSE					= "SMSE";
	private final static String SMSU					= "SMSU";
	/**
	 * The stored key text is "SESSIONID", with no underscore, although the constant has one.
	 */
	private final static String SESSION_ID				= "SESSIONID";
	/**
	 * Also used as the preferences file name in initSharedPreferences, so every key listed here
	 * lives in that one private file.
	 */
	private final static String TAG						= "LGAppStore";
	private final static String TNC						= "TNC";
	private final static String TNCCHANGE				= "TNCCHANGE";
	private final static String UPDATE_COUNT			= "UPDATE_COUNT";
	private final static String USEQ					= "USEQ";
	private final static String USER_COUNTRY_CODE		= "USER_COUNTRY_CODE";
	private final static String USER_COUNTRY_NAME		= "USER_COUNTRY_NAME";
	private final static String USER_ID					= "USER_ID";
	private final static String USER_LANGUAGE_CODE		= "USER_LANGUAGE_CODE";
	private final static String USER_LANGUAGE_NAME		= "USER_LANGUAGE_NAME";
	private final static String USER_PW					= "USER_PW";
	/**
	 * setUserIDPwSHA512 and getUserIDPwSHA512 use this key. It is separate from USER_ONLY_PW_SHA,
	 * and both keys are blanked by the two delete methods.
	 */
	private final static String USER_PW_SHA				= "USER_PW_SHA512";
	private final static String USER_ONLY_PW_SHA		= "USER_ONLY_PW_SHA512";
	private final static String USER_PW_AES				= "USER_PW_AES";
	/**
	 * setUserPwLength writes this key as an int, but both delete methods write it as an empty
	 * string. That is why getUserPwLength has to handle both types.
	 */
	private final static String USER_PW_LENGTH			= "USER_PW_LENGTH";
	private final static String USER_STATE_CODE			= "USER_STATE_CODE";
	private final static String USER_STATE_NAME			= "USER_STATE_NAME";
	private final static String WISHLIST_COUNT			= "WISHLIST_COUNT";
	/**
	 *  setting value
	 */
	private final static String IS_WIFI_ONLY			= "IS_WIFI_ONLY";
	private final static String DO_NOT_ASK_AGAIN_WIFI_ONLY_	= "DO_NOT_ASK_AGAIN_WIFI_ONLY_";
	private final static String IS_CHK_BILLING			= "IS_CHK_BILLING";
	private final static String IS_CHK_PREV_DELETE_CLIENT	= "IS_CHK_PREV_DELETE_CLIENT";
	private final static String IS_STATUSBAR_NOTI		= "IS_STATUSBAR_NOTI";
	public final static String IS_LOGIN_STATUS          = "IS_LOGIN_STATUS";
	/**
	 * Holds a string flag. getAppsforyouInfo and reStoreUserDataObect also accept a boolean under
	 * this key and rewrite it as a string.
	 */
	public final static String IS_APPSFORYOU_INFO		= "IS_APPSFORYOU_INFO";	
	/**
	 *  약관변경 여부를 나타낸다.
	 */
	public final static String IS_CHECK_CHANGE_TC		= "IS_CHECK_TC";
	private final static String IS_AUTO_LOGIN			= "IS_AUTO_LOGIN";
	/**
	 * The state and zip getters and setters, setUserData and setUserDataForRegister all use these
	 * keys, not USER_STATE_CODE or USER_STATE_NAME.
	 */
	public final static String STATE_CODE				= "STATE_CODE";
	public final static String STATE_NAME				= "STATE_NAME";
	public final static String ZIP_CODE					= "ZIP_CODE";
	
	/**
	 * Holds whatever string setLoginRecord receives. This class stores and returns it without
	 * parsing it.
	 */
	private final static String USER_LOGIN_RECORD		= "USER_LOGIN_RECORD";
	
	public final static String DEVICE_INFO				= "DEVICE_INFO";
	
	
	/**
	 * Null until initSharedPreferences runs. Every getter checks it and returns its own fallback
	 * value while it is null.
	 */
	private SharedPreferences m_oPreferences;
	/**
	 * Every setter reuses this one Editor and calls commit right after its puts. commit writes
	 * synchronously on the calling thread and returns a success flag, which these methods ignore.
	 */
	private SharedPreferences.Editor m_oEditor = null; // editor 사용에 주의!
														// null relese에 따른...
	private static LGPreference m_oLGPreference = new LGPreference();
	
	public static boolean m_bChangeLocaleLogin = false;
	
	/**
	 * Private, so the static instance built at class load is the only one.
	 */
	private LGPreference() { }
	
	/**
	 * Returns the shared instance. After releaseInstance it returns null, because nothing in this
	 * class rebuilds the instance.
	 */
	public static LGPreference getInstance(){
		return m_oLGPreference;
	}

	/**
	 * Drops only the static reference. Values already stored in the file stay untouched.
	 */
	public static void releaseInstance(){
		m_oLGPreference = null;
	}
	
	/***
	 * <PRE>
	 * Preference 초기화
	 * 
	 * </PRE>
	 * 
	 */
	public void initSharedPreferences(Context a_oContext)
	{
		// Opens the private file named by TAG. Calling this again rebinds both fields to a fresh
		// SharedPreferences and Editor for the given context.
		m_oPreferences = a_oContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// This single Editor serves every setter. Obtaining it here is what turns the setters from
		// silent no-ops into real writes.
		m_oEditor = m_oPreferences.edit();
	}


	
	/**
	 * Returns 0 both when no count was ever stored and before initialization.
	 */
	public int getWishListCount()
	{
		int nCount = 0;
		
		if(m_oPreferences == null)
		{
			DebugPrint.print("LG_WORLD", "[getWishListCount] m_oEditor == null");
		}
		else
		{
			nCount = m_oPreferences.getInt(WISHLIST_COUNT, 0);
		}
		return nCount;
	}
	
	public void setWishListCount(int a_nCount)
	{
		// Every setter shares this guard. Before initSharedPreferences the value is dropped, not
		// queued for later.
		if(m_oEditor != null)
		{
			m_oEditor.putInt(WISHLIST_COUNT, a_nCount);
			m_oEditor.commit();
		}
	}
	
	/**
	 * Same pattern as getWishListCount: the fallback is 0 when absent or uninitialized.
	 */
	public int getUpdateCount()
	{
		int nCount = 0;

		if(m_oPreferences == null)
		{
			DebugPrint.print("LG_WORLD", "[getUpdateCount] m_oEditor == null");
		}
		else
		{
			nCount = m_oPreferences.getInt(UPDATE_COUNT, 0);
		}
		return nCount;
	}

	public void setUpdateCount(int a_nCount)
	{
		if(m_oEditor != null)
		{
			m_oEditor.putInt(UPDATE_COUNT, a_nCount);
			m_oEditor.commit();
		}
	}
	
	/**
	 * Returns false both when the key is absent and before initialization.
	 */
	public boolean isChkBilling()
	{
		boolean isChkBilling = false;
	
		if(m_oPreferences == null)
		{
			DebugPrint.print("LG_WORLD", "[isChkBilling] m_oEditor == null");
		}
		else
		{
			isChkBilling = m_oPreferences.getBoolean(IS_CHK_BILLING, false);
		}
		return isChkBilling;
	}
	
	/**
	 * The stored boolean replaces any earlier value and is committed at once.
	 */
	public void setChkBilling(boolean a_bIsChkBilling)
	{
		if(m_oEditor != null)
		{
			m_oEditor.putBoolean(IS_CHK_BILLING, a_bIsChkBilling);
			m_oEditor.commit();
		}
	}
	
	/**
	 * Returns false when absent or uninitialized. The constant name is the only link to its key.
	 */
	public boolean isChkPrevDeleteClient()
	{
		boolean isChkPrevDeleteClient = false;
	
		if(m_oPreferences == null)
		{
			DebugPrint.print("LG_WORLD", "[isChkPrevDeleteClient] m_oEditor == null");
		}
		else
		{
			isChkPrevDeleteClient= m_oPreferences.getBoolean(IS_CHK_PREV_DELETE_CLIENT,
					false);
		}
		return isChkPrevDeleteClient;
	}
	
	public void setChkPrevDeleteClient(boolean a_bIsChkPrevDelete)
	{
		if(m_oEditor != null)
		{
			m_oEditor.putBoolean(IS_CHK_PREV_DELETE_CLIENT, a_bIsChkPrevDelete);
			m_oEditor.commit();
		}
	}
	
	/**
	 * The fallback depends on the device. If Build.MODEL exactly matches an entry of
	 * LGApplication.g_E0ModelList, the default is false; otherwise it is true. A stored value
	 * always overrides that default. Example: a listed model with nothing stored returns false,
	 * and after setStatusBarNoti(true) the same model returns true. Before initialization only the
	 * model-based value is returned.
	 */
	public boolean isStatusBarNoti()
	{
		boolean result = false;
		boolean bModelFind = false;
		
		// Linear search using exact, case-sensitive equals. The loop stops at the first match.
		for(int i = 0; i < LGApplication.g_E0ModelList.length; ++i)
		{
			if( Build.MODEL.equals(LGApplication.g_E0ModelList[i]) )
			{
				bModelFind = true;
				break;
			}
		}
		if( bModelFind )
		{
			result = false;
		}
		else
		{
			result = true;
		}
		
		if(m_oPreferences == null)
		{
			DebugPrint.print("LG_WORLD", "[isStatusBarNoti] m_oEditor == null");
		}
		else
		{
			// The model-based result is passed as the getBoolean default, so it matters only when
			// the key is absent.
			result = m_oPreferences.getBoolean(IS_STATUSBAR_NOTI, result);
		}
			return result;
	}
	
	/**
	 * Stores the choice, which from then on replaces the model-based default in isStatusBarNoti.
	 */
	public void setStatusBarNoti(boolean isStatusBarNoti)
	{
		if(m_oEditor!=null)
		{
			m_oEditor.putBoolean(IS_STATUSBAR_NOTI, isStatusBarNoti);
			m_oEditor.commit();
		}
	}
	
	/**
	 * Writes the ID and password with one commit. The ID is always AES-encrypted behind "lgepre".
	 * The password goes through encryptUserPw, so an empty one stays unmarked.
	 */
	public void setUserIdPw(String userId, String userPw)
	{
		if(m_oEditor != null)
		{
			
			String sParameter = AES.EncryptAES(userId);
			
     		sParameter = "lgepre"+sParameter;
     		m_oEditor.putString(USER_ID, sParameter);
			DebugPrint.print("LG_WORLD", "Set User_ID = "+sParameter);
			m_oEditor.putString(USER_PW, encryptUserPw(userPw));
			m_oEditor.commit();
		}
	}
	
	/**
	 * Returns null or "" unchanged, so an empty password is stored without the marker. Any other
	 * password becomes "lgepre" followed by the AES output, and getUserPw removes the marker with
	 * substring(6).
	 */
	private String encryptUserPw(String userPw)
	{
		if(userPw == null || userPw.length() == 0)
		{
			return userPw;
		}
		return "lgepre" + AES.EncryptAES(userPw);
	}
	/**
	 * Function for wifi only option.
	 */
	public void setWifiOnly(boolean flag) 
	{
		if(m_oEditor != null)
		{
			m_oEditor.putBoolean(IS_WIFI_ONLY, flag);
			m_oEditor.commit();
		}
	}
	
	/**
	 * Defaults to true, so wifi-only applies until false is stored, including before
	 * initialization.
	 */
	public boolean getWifiOnly()
	{
		boolean wifiOnlyFlag = true;
		if(m_oPreferences != null)
			wifiOnlyFlag = m_oPreferences.getBoolean(IS_WIFI_ONLY, wifiOnlyFlag);
		return wifiOnlyFlag;
	}
	
	/**
	 * The key written here is the one with a trailing underscore. getAskWifiOnly reads the same
	 * key.
	 */
	public void setAskWifiOnly(boolean flag) 
	{
		if(m_oEditor != null)
		{
			m_oEditor.putBoolean(DO_NOT_ASK_AGAIN_WIFI_ONLY_, flag);
			m_oEditor.commit();
		}
	}
	
	/**
	 * Returns false when nothing is stored or the preferences are uninitialized.
	 */
	public boolean getAskWifiOnly()
	{
		boolean askWifiOnlyFlag = false;
		if(m_oPreferences != null)
			askWifiOnlyFlag = m_oPreferences.getBoolean(DO_NOT_ASK_AGAIN_WIFI_ONLY_, askWifiOnlyFlag);
		return askWifiOnlyFlag;
	}
	
	/**
	 * Encrypts the ID the same way setUserIdPw does but leaves USER_PW untouched.
	 */
	public void setUserId(String userId)
	{
		if(m_oEditor != null)
		{
			
			String sParameter = AES.EncryptAES(userId);
     		sParameter = "lgepre"+sParameter;
     		m_oEditor.putString(USER_ID, sParameter);
			DebugPrint.print("LG_WORLD", "Set User_ID = "+sParameter);
					m_oEditor.commit();
		}
	}
	
	/**
	 * Returns the decrypted ID. It returns "" when nothing is stored, when decryption returns
	 * null, or before initialization. A value without the marker is treated as plain text: it is
	 * returned as is and rewritten encrypted through setUserId, so the next read takes the decrypt
	 * path. setUserData stores USER_ID without the marker, so the first read after it converts the
	 * value. An empty stored value is also rewritten this way.
	 */
	public String getUserId()
	{
		String result = "";
		
		if(m_oPreferences == null)
		{
			DebugPrint.print("LG_WORLD", "[isStatusBarNoti] m_oEditor == null");
		}
		else
		{
			String sParameter = "";
			
			sParameter = m_oPreferences.getString(USER_ID,"");
			
			if(sParameter.contains("lgepre"))
			{
				// Drops the six marker characters from the front before decrypting.
				String temp_result = sParameter.substring(6);
				temp_result = AES.DecryptAES(temp_result);
				DebugPrint.print("LG_WORLD", "Get User_ID = "+temp_result);
				
				if(temp_result == null) result = ""; else result =temp_result;
			}
			else
			{
				String temp_result = sParameter;
				if(temp_result == null) result = ""; else result =temp_result;
				
				setUserId(result);
				
			}
		}
		return result;
	}

	/**
	 * Goes through encryptUserPw, so "" or null is stored as given and any other value gets the
	 * marker.
	 */
	public void setUserPw(String userPw)
	{
		if(m_oEditor != null)
		{
			m_oEditor.putString(USER_PW, encryptUserPw(userPw));
			m_oEditor.commit();
		}
	}
	
	/**
	 * On the marked path, a null from decryption falls back to the stored marked string itself,
	 * unlike getUserId, which falls back to "". An unmarked non-empty value is returned as is and
	 * re-saved encrypted. An empty one is returned without a rewrite. Example: a stored "abc"
	 * returns "abc" and leaves "lgepre" plus its AES text in the file.
	 */
	public String getUserPw()
	{
		String result = "";
		
		if(m_oPreferences == null)
		{
			DebugPrint.print("LG_WORLD", "[isStatusBarNoti] m_oEditor == null");
		}
		else
		{
			String sParameter = "";
			sParameter = m_oPreferences.getString(USER_PW, "");
			
			if(sParameter.startsWith("lgepre"))
			{
				String temp_result = AES.DecryptAES(sParameter.substring(6));
				if(temp_result == null) result = sParameter; else result = temp_result;
			}
			else
			{
				result = sParameter;
				if(result.length() > 0)
				{
					setUserPw(result);
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Stores the argument verbatim. No hashing or encryption happens in this method.
	 */
	public void setUserIDPwSHA512(String userPw)
	{
		if(m_oEditor != null)
		{
			m_oEditor.putString(USER_PW_SHA, userPw);
			m_oEditor.commit();
		}
	}
	
	/**
	 * Returns "" when nothing is stored or the preferences are uninitialized. There is no decoding
	 * step.
	 */
	public String getUserIDPwSHA512()
	{
		String result;
				
		if(m_oPreferences == null)
		{
			result = "";
		}
		else
		{
			String sParameter = "";
			sParameter = m_oPreferences.getString(USER_PW_SHA, "");
			result = sParameter;
		}
		return result;
	}
	
	/**
	 * Also stores verbatim, under USER_ONLY_PW_SHA, which is a different key from
	 * setUserIDPwSHA512's.
	 */
	public void setUserPwSHA512(String userPw)
	{
		if(m_oEditor != null)
		{
			m_oEditor.putString(USER_ONLY_PW_SHA, userPw);
			m_oEditor.commit();
		}
	}
	
	public String getUserPwSHA512()
	{
		String result;
		
		if(m_oPreferences == null)
		{
			result = "";
		}
		else
		{
			String sParameter = "";
			sParameter = m_oPreferences.getString(USER_ONLY_PW_SHA, "");
			result = sParameter;
		}
		return result;
	}
	

	/**
	 * Stored verbatim, with no marker and no encryption added here, unlike setUserPw.
	 */
	public void setUserPwAES(String userPw)
	{
		if(m_oEditor != null)
		{
			m_oEditor.putString(USER_PW_AES, userPw);
			m_oEditor.commit();
		}
	}
	
	/**
	 * Returns the stored text unchanged, or "" when it is absent or the preferences are
	 * uninitialized.
	 */
	public String getUserPwAES()
	{
		String result;
		
		if(m_oPreferences == null)
		{
			result = "";
		}
		else
		{
			String sParameter = "";
			sParameter = m_oPreferences.getString(USER_PW_AES, "");
			result = sParameter;
		}
		return result;
	}
	
	/**
	 * Stores an int. The delete methods later overwrite the same key with a string.
	 */
	public void setUserPwLength(int length) {
		if(m_oEditor != null)
		{
			m_oEditor.putInt(USER_PW_LENGTH, length);
			m_oEditor.commit();
		}
	}

	/**
	 * Returns 0 before initialization or when the key is absent. If the key holds a string, as it
	 * does after either delete method, the catch path reads it: "" gives 0 and "8" gives 8. A
	 * non-numeric string makes Integer.parseInt throw NumberFormatException out of this method.
	 */
	public int getUserPwLength() {
		int length = 0;
		if(m_oPreferences != null)
		{
			try{
			    length = m_oPreferences.getInt(USER_PW_LENGTH, 0);
	    }catch(ClassCastException e){
	    	// the length may have been stored as a string
	    	DebugPrint.print("LG_WORLD", "PWD Length: "+m_oPreferences.getString((USER_PW_LENGTH), "0"));
	    	if(m_oPreferences.getString((USER_PW_LENGTH), "0").equals(""))
	    	{
	    		length = 0;
	    	}
	    	else
	    	{
	    		length = Integer.parseInt(m_oPreferences.getString((USER_PW_LENGTH), "0"));

	    	}
	    }
		}
		return length;
	}
	
	/**
	 * Returns "" when no language code is stored or the preferences are uninitialized.
	 */
	public String getUserLanguageCode()
	{
		String sLanguage = "";
		if(m_oPreferences == null)
		{
			DebugPrint.print("LG_WORLD", "[getUserLanguageCode] m_oEditor == null");
		}
		else
		{
			sLanguage = m_oPreferences.getString(USER_LANGUAGE_CODE, "");
		}
		return sLanguage;
	}
	
	/**
	 * setUserDataForRegister also fills this key, from the XML field languageCode.
	 */
	public void setUserLanguageCode(String a_sLanguage)
	{
		if(m_oEditor != null)
		{
			m_oEditor.putString(USER_LANGUAGE_CODE, a_sLanguage);
			m_oEditor.commit();
		}
	}
	
	/**
	 * Returns the same "" fallback as the code getter, but logs nothing when uninitialized.
	 */
	public String getUserLanguageName()
	{
		String sLanguage = "";
		if(m_oPreferences != null)
		{
			sLanguage = m_oPreferences.getString(USER_LANGUAGE_NAME, "");
		}
		return sLanguage;
	}
	
	public void setUserLanguageName(String a_sLanguage)
	{
		if(m_oEditor != null)
		{
			m_oEditor.putString(USER_LANGUAGE_NAME, a_sLanguage);
			m_oEditor.commit();
		}
	}
	
	/**
	 * Returns "" when absent. setUserDataForRegister is the bulk method that fills this key.
	 */
	public String getUserCountryCode()
	{
		String sCountry = "";
		if(m_oPreferences == null)
		{
			DebugPrint.print("LG_WORLD", "[getUserCountry] m_oEditor == null");
		}
		else
		{
			sCountry = m_oPreferences.getString(USER_COUNTRY_CODE, "");
		}
		return sCountry;
	}
	
	/**
	 * The value is kept across both delete methods, which do not blank country keys.
	 */
	public void setUserCountryCode(String a_sCountry)
	{
		if(m_oEditor != null)
		{
			m_oEditor.putString(USER_COUNTRY_CODE, a_sCountry);
			m_oEditor.commit();
		}
	}

	/**
	 * Returns "" when no country name is stored or the preferences are uninitialized.
	 */
	public String getUserCountryName()
	{
		String sCountry = "";
		if(m_oPreferences == null)
		{
			DebugPrint.print("LG_WORLD", "[getUserCountry] m_oEditor == null");
		}
		else
		{
			sCountry = m_oPreferences.getString(USER_COUNTRY_NAME, "");
		}
		return sCountry;
	}
	
	/**
	 * Writes STATE_CODE, the same key setUserData fills for US accounts.
	 */
	public void setUserStateCode(String a_sStateCode)
	{
		if(m_oEditor != null)
		{
			m_oEditor.putString(STATE_CODE, a_sStateCode);
			m_oEditor.commit();
		}
	}
	
	/**
	 * Returns "" when absent. The delete methods do not blank this key.
	 */
	public String getUserStateCode()
	{
		String sStateCode = "";
		if(m_oPreferences == null)
		{
			DebugPrint.print("LG_WORLD", "[getUserStateCode] m_oEditor == null");
		}
		else
		{
			sStateCode = m_oPreferences.getString(STATE_CODE, "");
		}
		return sStateCode;
	}

	/**
	 * Writes STATE_NAME, which setUserData also fills when countryCode is "US".
	 */
	public void setUserStateName(String a_sStateName)
	{
		if(m_oEditor != null)
		{
			m_oEditor.putString(STATE_NAME, a_sStateName);
			m_oEditor.commit();
		}
	}
	
	/**
	 * Returns "" when no state name is stored or the preferences are uninitialized.
	 */
	public String getUserStateName()
	{
		String sStateName = "";
		if(m_oPreferences == null)
		{
			DebugPrint.print("LG_WORLD", "[getUserStateName] m_oEditor == null");
		}
		else
		{
			sStateName = m_oPreferences.getString(STATE_NAME, "");
		}
		return sStateName;
	}
	
	/**
	 * Writes ZIP_CODE, which setUserData also fills when countryCode is "US".
	 */
	public void setUserZipCode(String a_sZipCode)
	{
		if(m_oEditor != null)
		{
			m_oEditor.putString(ZIP_CODE, a_sZipCode);
			m_oEditor.commit();
		}
	}
	
	/**
	 * Returns "" when absent or uninitialized. The zip survives both delete methods.
	 */
	public String getUserZipCode()
	{
		String sZipCode = "";
		if(m_oPreferences == null)
		{
			DebugPrint.print("LG_WORLD", "[getUserZipCode] m_oEditor == null");
		}
		else
		{
			sZipCode = m_oPreferences.getString(ZIP_CODE, "");
		}
		return sZipCode;
	}
	
	/**
	 * Stores the country name verbatim. No bulk method in this class writes this key.
	 */
	public void setUserCountryName(String a_sCountry)
	{
		if(m_oEditor != null)
		{
			m_oEditor.putString(USER_COUNTRY_NAME, a_sCountry);
			m_oEditor.commit();
		}
	}
	
	/**
	 * Tests key presence only. The delete methods overwrite keys with "" instead of removing them,
	 * so a deleted key still reports true here. Before initialization it returns false.
	 */
	public boolean hasPreference(String preference)
	{
		boolean hasPreference = false;
		if(m_oPreferences == null)
		{
			DebugPrint.print("LG_WORLD", "m_oEditor == null");
			return hasPreference;
		}
		else
		{
			hasPreference = m_oPreferences.contains(preference);
			return hasPreference;
		}
	}
	
	/**
	 * Copies the cookie from LGApplication.g_oUserData, then fields of the server XML into the
	 * file, with one commit at the end. USER_ID is stored raw, while the email gets the encrypted
	 * "lgepre" form. State code, state name and zip are written only when countryCode is "US"; for
	 * other countries the earlier values stay. Language and country codes are not written here.
	 */
	public void setUserData(XMLData data)
	{
		if(m_oEditor != null)
		{	
			DebugPrint.print("LG_WORLD", "setUserData-preference");
			
			// The cookie is put before the try, so it is committed even if a field below fails.
			m_oEditor.putString(COOKIE, LGApplication.g_oUserData.m_sCookie);
			// If any lookup or trim throws, the catch prints the trace and the commit below still
			// saves every put made before the failing field. Keys after that field keep their old
			// values.
			try{
				m_oEditor.putString(USER_ID, data.get("userid").trim());
				String sParameter = AES.EncryptAES(data.get("email").trim());
         		sParameter = "lgepre"+sParameter;
				m_oEditor.putString(EMAIL, sParameter);
				DebugPrint.print("LG_WORLD", "Set User_EMAIL = "+sParameter);
				m_oEditor.putString(FIRST_NAME, data.get("firstname").trim());
				m_oEditor.putString(LAST_NAME, data.get("lastname").trim());
				m_oEditor.putString(USEQ, data.get("useq").trim());
				m_oEditor.putString(BDATE, data.get("bdate").trim());
				m_oEditor.putString(TNC, data.get("tnc").trim());
				m_oEditor.putString(TNCCHANGE, data.get("tncChange").trim());
				m_oEditor.putString(PRIVACY_POLICY, data.get("privacyFlag").trim());
				m_oEditor.putString(SMSE, data.get("smse").trim());
				m_oEditor.putString(SMSU, data.get("smsu").trim());
				m_oEditor.putString(MAILE, data.get("maile").trim());
				m_oEditor.putString(PDATE, data.get("pdate").trim());
				m_oEditor.putString(GENDER, data.get("gender").trim());
				m_oEditor.putString(NSCORE, data.get("nscore").trim());
				m_oEditor.putString(PMODEL1, data.get("pmodel1").trim());
				m_oEditor.putString(IMGPATH1, data.get("imgpath1").trim());
				m_oEditor.putString(NETWORK1, data.get("network1").trim());
				m_oEditor.putString(PMODEL2, data.get("pmodel2").trim());
				m_oEditor.putString(IMGPATH2, data.get("imgpath2").trim());
				m_oEditor.putString(NETWORK2, data.get("network2").trim());
				m_oEditor.putString(PMODEL3, data.get("pmodel3").trim());
				m_oEditor.putString(IMGPATH3, data.get("imgpath3").trim());
				m_oEditor.putString(NETWORK3, data.get("network3").trim());
				m_oEditor.putString(NETWORK, data.get("network").trim());
				m_oEditor.putString(BILLNETWORK, data.get("billnetwork").trim());
				
				m_oEditor.putString(IS_APPSFORYOU_INFO, data.get("appsuseflag").trim());
				// Compared after trim and case-sensitively, so "us" does not take this branch.
				if( data.get("countryCode").trim().equals("US"))
				{
					m_oEditor.putString(STATE_CODE, data.get("stateCode").trim());
					m_oEditor.putString(STATE_NAME, data.get("stateName").trim());
					m_oEditor.putString(ZIP_CODE, data.get("zipCode").trim());				
				}
				
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::Email : "  + data.get("email").trim() );
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::FirstName : "  + data.get("firstname").trim() );
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::LastName : "  + data.get("lastname").trim() );
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::Useq : "  + data.get("useq").trim() );
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::BDate : "  + data.get("bdate").trim() );
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::TNC : "  + data.get("tnc").trim());
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::TNCCHANGE : "  + data.get("tncChange").trim());
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::SMSE : "  + data.get("smse").trim());
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::SMSU : "  + data.get("smsu").trim());
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::MailE : "  + data.get("maile").trim());
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::PDate : "  + data.get("pdate").trim());
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::Gender : "  + data.get("gender").trim());
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::NScore : "  + data.get("nscore").trim());
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::PModel1 : "  + data.get("pmodel1").trim());
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::ImgPath1 : "  + data.get("imgpath1").trim());
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::Network1 : "  + data.get("network1").trim());
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::Network : "  + data.get("network").trim());
				
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::BillNetwork : "  + data.get("billnetwork").trim());
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::IS_APPSFORYOU_INFO : "  + data.get("appsuseflag").trim());
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::STATE_CODE : "  + data.get("stateCode").trim());
		    	DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>        setUserData::STATE_NAME : "  + data.get("stateName").trim());
			}
			catch(Exception e){
				e.printStackTrace();
			}	
			// Runs after the catch, so a partial set of puts is still persisted.
			m_oEditor.commit();
		}
	}
	
	/**
	 * Performs the same copy as setUserData, except that USER_ID and NSCORE are not written while
	 * the language and country codes are. It has the same partial-commit behaviour on a failing
	 * field.
	 */
	public void setUserDataForRegister(XMLData data)
	{
		if(m_oEditor != null)
		{	
			DebugPrint.print("LG_WORLD", "setUserData-preference");
			
			m_oEditor.putString(COOKIE, LGApplication.g_oUserData.m_sCookie);
			try{
				String sParameter = AES.EncryptAES(data.get("email").trim());
         		sParameter = "lgepre"+sParameter;
				m_oEditor.putString(EMAIL, sParameter);
				DebugPrint.print("LG_WORLD", "Set User_EMAIL = "+sParameter);
				m_oEditor.putString(FIRST_NAME, data.get("firstname").trim());
				m_oEditor.putString(LAST_NAME, data.get("lastname").trim());
				m_oEditor.putString(USEQ, data.get("useq").trim());
				m_oEditor.putString(BDATE, data.get("bdate").trim());
				m_oEditor.putString(TNC, data.get("tnc").trim());
				m_oEditor.putString(TNCCHANGE, data.get("tncChange").trim());
				m_oEditor.putString(PRIVACY_POLICY, data.get("privacyFlag").trim());
				m_oEditor.putString(SMSE, data.get("smse").trim());
				m_oEditor.putString(SMSU, data.get("smsu").trim());
				m_oEditor.putString(MAILE, data.get("maile").trim());
				m_oEditor.putString(PDATE, data.get("pdate").trim());
				m_oEditor.putString(GENDER, data.get("gender").trim());
				m_oEditor.putString(PMODEL1, data.get("pmodel1").trim());
				m_oEditor.putString(IMGPATH1, data.get("imgpath1").trim());
				m_oEditor.putString(NETWORK1, data.get("network1").trim());
				m_oEditor.putString(PMODEL2, data.get("pmodel2").trim());
				m_oEditor.putString(IMGPATH2, data.get("imgpath2").trim());
				m_oEditor.putString(NETWORK2, data.get("network2").trim());
				m_oEditor.putString(PMODEL3, data.get("pmodel3").trim());
				m_oEditor.putString(IMGPATH3, data.get("imgpath3").trim());
				m_oEditor.putString(NETWORK3, data.get("network3").trim());
				m_oEditor.putString(NETWORK, data.get("network").trim());
				m_oEditor.putString(BILLNETWORK, data.get("billnetwork").trim());
				
				m_oEditor.putString(USER_LANGUAGE_CODE, data.get("languageCode").trim());
				m_oEditor.putString(USER_COUNTRY_CODE, data.get("countryCode").trim());
				m_oEditor.putString(USER_COUNTRY_CODE, data.get("countryCode").trim());
				
				m_oEditor.putString(IS_APPSFORYOU_INFO, data.get("appsuseflag").trim());
				// Same US-only rule as setUserData. Other countries keep whatever state and zip
				// were stored before.
				if( data.get("countryCode").trim().equals("US"))
				{
					m_oEditor.putString(STATE_CODE, data.get("stateCode").trim());
					m_oEditor.putString(STATE_NAME, data.get("stateName").trim());
					m_oEditor.putString(ZIP_CODE, data.get("zipCode").trim());				
				}
				
			}
			catch(Exception e){
				e.printStackTrace();
			}	
			m_oEditor.commit();
		}
	}
	
	/**
	 * Fills LGApplication.g_oUserData from the file, initializing the preferences with the given
	 * context if needed, so it does not fall back silently the way the other methods do. Any
	 * missing key becomes "" in its field.
	 */
	public void reStoreUserDataObect(Context context)
	{
		DebugPrint.print("LG_WORLD", "restore-preference");
		
		// The context must be non-null on this path, because initSharedPreferences calls
		// getSharedPreferences on it.
		if(m_oPreferences == null) initSharedPreferences(context);
		
		LGApplication.g_oUserData.m_sCookie = m_oPreferences.getString(COOKIE, "");
		String result = "";
		String sParameter = m_oPreferences.getString(EMAIL, "");
		
		// Email decoding matches getEmailAddress. A marked value is decrypted, with "" on a null
		// result. An unmarked value is used as is and not rewritten.
		if(sParameter.contains("lgepre"))
		{
			String temp_result = sParameter.substring(6);
			temp_result = AES.DecryptAES(temp_result);
			
			if(temp_result == null) result = ""; else result =temp_result;
		}
		else
		{
			String temp_result = sParameter;
			if(temp_result == null) result = ""; else result =temp_result;
		}
		
		DebugPrint.print("LG_WORLD", "Set UserData User_EMAIL = "+result);
		LGApplication.g_oUserData.email = result;		
		LGApplication.g_oUserData.firstname = m_oPreferences.getString(FIRST_NAME, "");
		LGApplication.g_oUserData.lastname = m_oPreferences.getString(LAST_NAME, "");
		LGApplication.g_oUserData.m_sUseq = m_oPreferences.getString(USEQ, "");
		LGApplication.g_oUserData.bdate = m_oPreferences.getString(BDATE, "");
		LGApplication.g_oUserData.tnc = m_oPreferences.getString(TNC, "");
		LGApplication.g_oUserData.tncChange = m_oPreferences.getString(TNCCHANGE, "");
		LGApplication.g_oUserData.privacyPolicy = m_oPreferences.getString(PRIVACY_POLICY, "");
		LGApplication.g_oUserData.smse = m_oPreferences.getString(SMSE, "");
		LGApplication.g_oUserData.smsu = m_oPreferences.getString(SMSU, "");
		LGApplication.g_oUserData.maile = m_oPreferences.getString(MAILE, "");
		LGApplication.g_oUserData.pdate = m_oPreferences.getString(PDATE, "");
		LGApplication.g_oUserData.gender = m_oPreferences.getString(GENDER, "");
		LGApplication.g_oUserData.nscore = m_oPreferences.getString(NSCORE, "");
		LGApplication.g_oUserData.pmodel1 = m_oPreferences.getString(PMODEL1, "");
		LGApplication.g_oUserData.imgpath1 = m_oPreferences.getString(IMGPATH1, "");
		LGApplication.g_oUserData.network1 = m_oPreferences.getString(NETWORK1, "");
		LGApplication.g_oUserData.pmodel2 = m_oPreferences.getString(PMODEL2, "");
		LGApplication.g_oUserData.imgpath2 = m_oPreferences.getString(IMGPATH2, "");
		LGApplication.g_oUserData.network2 = m_oPreferences.getString(NETWORK2, "");
		LGApplication.g_oUserData.pmodel3 = m_oPreferences.getString(PMODEL3, "");
		LGApplication.g_oUserData.imgpath3 = m_oPreferences.getString(IMGPATH3, "");
		LGApplication.g_oUserData.network3 = m_oPreferences.getString(NETWORK3, "");
		LGApplication.g_oUserData.network = m_oPreferences.getString(NETWORK, "");
		LGApplication.g_oUserData.billnetwork = m_oPreferences.getString(BILLNETWORK, "");
		
		// getString throws ClassCastException when the key holds a boolean rather than a string.
		try{
			LGApplication.g_oUserData.useAppsForYou = m_oPreferences.getString(IS_APPSFORYOU_INFO, "");		
		}catch(ClassCastException e){
			// older versions stored this flag as a boolean
			boolean isAppsforYouInfo = false;
			try{
				isAppsforYouInfo = m_oPreferences.getBoolean(IS_APPSFORYOU_INFO, false);
			}catch(ClassCastException ee){
				
			}
			
			// true maps to "Y". false, or a value that is neither string nor boolean, maps to "N".
			if (isAppsforYouInfo)
				LGApplication.g_oUserData.useAppsForYou = "Y";			
			else
				LGApplication.g_oUserData.useAppsForYou = "N";
			
			// Rewrites the flag as a string so that later reads take the plain getString path.
			setAppsforyouInfo( LGApplication.g_oUserData.useAppsForYou);			
		}
		
	}
	
	/**
	 * Blanks the account keys by writing "" rather than calling remove, all in one commit. Login
	 * status, wifi and notification settings, counts, language and country codes, state and zip,
	 * account type, session ID and the login record are left as they are.
	 */
	public void deleteUserDataPreference()
	{
		if(m_oEditor != null)
		{
			DebugPrint.print("LG_WORLD", "delete-preference");
			
			m_oEditor.putString(COOKIE, "");
			m_oEditor.putString(USER_ID, "");
			m_oEditor.putString(USER_PW, "");
			m_oEditor.putString(EMAIL, "");
			m_oEditor.putString(FIRST_NAME, "");
			m_oEditor.putString(LAST_NAME, "");
			m_oEditor.putString(USEQ, "");
			m_oEditor.putString(BDATE, "");
			m_oEditor.putString(TNC, "");
			m_oEditor.putString(TNCCHANGE, "");
			m_oEditor.putString(PRIVACY_POLICY, "");
			m_oEditor.putString(SMSE, "");
			m_oEditor.putString(SMSU, "");
			m_oEditor.putString(MAILE, "");
			m_oEditor.putString(PDATE, "");
			m_oEditor.putString(GENDER, "");
			m_oEditor.putString(NSCORE, "");
			m_oEditor.putString(PMODEL1, "");
			m_oEditor.putString(IMGPATH1, "");
			m_oEditor.putString(NETWORK1, "");
			m_oEditor.putString(PMODEL2, "");
			m_oEditor.putString(IMGPATH2, "");
			m_oEditor.putString(NETWORK2, "");
			m_oEditor.putString(PMODEL3, "");
			m_oEditor.putString(IMGPATH3, "");
			m_oEditor.putString(NETWORK3, "");
			m_oEditor.putString(NETWORK, "");
			m_oEditor.putString(BILLNETWORK, "");
			
			m_oEditor.putString(IS_APPSFORYOU_INFO, "");
			
			m_oEditor.putString(USER_PW_SHA, "");
			m_oEditor.putString(USER_ONLY_PW_SHA, "");
			
			m_oEditor.putString(USER_PW_AES, "");
			// Writes a string under a key that setUserPwLength stores as an int. The catch path in
			// getUserPwLength turns this "" into 0.
			m_oEditor.putString(USER_PW_LENGTH, "");
			
			m_oEditor.commit();
		}
	}
	
    /**
     * USER_ID 를 제외한 나머지 login정보를 삭제함.
     */
	public void deleteUserDataNotIdPreference(){
   	  	// Blanks the same keys as deleteUserDataPreference except USER_ID, which keeps whatever
   	  	// form it was stored in.
   	  	if(m_oEditor != null)
      	{
      		DebugPrint.print("LG_WORLD", "delete-preference");
	      		
      		m_oEditor.putString(COOKIE, "");
      		m_oEditor.putString(USER_PW, "");
      		m_oEditor.putString(EMAIL, "");
      		m_oEditor.putString(FIRST_NAME, "");
      		m_oEditor.putString(LAST_NAME, "");
      		m_oEditor.putString(USEQ, "");
      		m_oEditor.putString(BDATE, "");
      		m_oEditor.putString(TNC, "");
      		m_oEditor.putString(TNCCHANGE, "");
      		m_oEditor.putString(PRIVACY_POLICY, "");
      		m_oEditor.putString(SMSE, "");
      		m_oEditor.putString(SMSU, "");
      		m_oEditor.putString(MAILE, "");
      		m_oEditor.putString(PDATE, "");
      		m_oEditor.putString(GENDER, "");
      		m_oEditor.putString(NSCORE, "");
      		m_oEditor.putString(PMODEL1, "");
      		m_oEditor.putString(IMGPATH1, "");
      		m_oEditor.putString(NETWORK1, "");
      		m_oEditor.putString(PMODEL2, "");
      		m_oEditor.putString(IMGPATH2, "");
      		m_oEditor.putString(NETWORK2, "");
      		m_oEditor.putString(PMODEL3, "");
      		m_oEditor.putString(IMGPATH3, "");
      		m_oEditor.putString(NETWORK3, "");
      		m_oEditor.putString(NETWORK, "");
      		m_oEditor.putString(BILLNETWORK, "");
      		
      		m_oEditor.putString(IS_APPSFORYOU_INFO, "");
      		
      		m_oEditor.putString(USER_PW_SHA, "");
      		m_oEditor.putString(USER_ONLY_PW_SHA, "");
      		
      		m_oEditor.putString(USER_PW_AES, "");
      		m_oEditor.putString(USER_PW_LENGTH, "");
      		
      		m_oEditor.commit();
      	}
		  }
	
	/**
	 * Returns 0 when no index is stored or the preferences are uninitialized.
	 */
	public int getWidgetCurrentIndex()
	{
		int i = 0;
		if(m_oPreferences == null)
		{
			DebugPrint.print("LG_WORLD", "[getWidgetCurrentIndex] m_oEditor == null");
		}
		else
		{
			i = m_oPreferences.getInt(KEY_WIDGET_CURRENT_INDEX, 0);
		}
		return i;
	}
	
	/**
	 * Unlike most setters, this one logs when the editor is missing before dropping the value.
	 */
	@Deprecated
	public void setWidgetCurrentIndex( int a_nWidgetCurrentIndex )
	{		
		if( m_oEditor == null ){
			DebugPrint.print("LG_WORLD", "[setWidgetCurrentIndex] m_oEditor == null");
		}else{			
			m_oEditor.putInt(KEY_WIDGET_CURRENT_INDEX, a_nWidgetCurrentIndex);
			m_oEditor.commit();
		}
	}
	
	/**
	 * Both branches store the argument's value. The if only chooses between writing literal true
	 * and literal false.
	 */
	public void setLoginStatus(boolean isLogin)
	{
		if(m_oEditor != null)
		{
			DebugPrint.print("LG_WORLD", "LGAppStorePreference:set login status");
			if(isLogin)
			{
				m_oEditor.putBoolean(IS_LOGIN_STATUS, true);
			}
			else
			{
				m_oEditor.putBoolean(IS_LOGIN_STATUS, false);
			}
			m_oEditor.commit();
		}
	}
	
	/**
	 * Returns false before initialization or when the status was never set.
	 */
	public boolean getLoginStatus()
	{
		boolean result = false;

		if(m_oPreferences == null)
		{
			DebugPrint.print("LG_WORLD", "editor is null");
		}
		else 
		{
			result = m_oPreferences.getBoolean(IS_LOGIN_STATUS, false);
			DebugPrint.print("LG_WORLD", "get login status="+result);
		}
		return result;
	}
	
	/**
	 * Stores the string verbatim. getAppsforyouInfo and reStoreUserDataObect call this to convert
	 * a boolean stored under the same key.
	 */
	public void setAppsforyouInfo(String a_sIsShow)
	{
		if(m_oEditor != null){			
			DebugPrint.print("LG_WORLD", "setAppsforyouInfo" );
			m_oEditor.putString(IS_APPSFORYOU_INFO, a_sIsShow);			
			m_oEditor.commit();
		}
	}
	
	/**
	 * Returns "N" before initialization or when absent. If the key holds a boolean, getString
	 * throws ClassCastException. The catch then converts true to "Y" and anything else to "N", and
	 * stores that string so the next call reads it directly.
	 */
	public String getAppsforyouInfo()
	{
		String result = "N";
		if(m_oPreferences == null)
		{
			DebugPrint.print("LG_WORLD", "m_oPreferences is null");
		}
		else 
		{
			DebugPrint.print("LG_WORLD", "getAppsforyouInfo" );
			boolean isAppsforYouInfo = false;
			try{
				result = m_oPreferences.getString(IS_APPSFORYOU_INFO, "N");		
			}catch(ClassCastException e){
				try{
					isAppsforYouInfo = m_oPreferences.getBoolean(IS_APPSFORYOU_INFO, false);
				}catch(ClassCastException ee){
					
				}
				
				if (isAppsforYouInfo)
					result = "Y";			
				else
					result = "N";
				setAppsforyouInfo( result);			
			}
		}
		
		return result;
	}
	
		/**
		 * Stores a boolean flag. isLGAppsToLGWorldWish reads it with a false default.
		 */
		public void setLGAppsToLGWorldWish(boolean a_bComplete)
		{
			if(m_oEditor != null){			
				DebugPrint.print("LG_WORLD", "setLGAppsToLGWorldWish" );
				m_oEditor.putBoolean(LGAPPS_TO_LGWORLD_WISH, a_bComplete);			
				m_oEditor.commit();
			}
		}
		
		/**
		 * Returns false when the flag was never set or the preferences are uninitialized.
		 */
		public boolean isLGAppsToLGWorldWish()
		{
			boolean result = false;
			
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "m_oPreferences is null");
			}
			else 
			{
				DebugPrint.print("LG_WORLD", "isLGAppsToLGWorldWish" );
				result= m_oPreferences.getBoolean(LGAPPS_TO_LGWORLD_WISH, false);				
			}
			
			return result;
		}

		
		/**
		 * Stores a boolean flag, independent of the wish flag above.
		 */
		public void setLGAppsToLGWorldMigration(boolean a_bComplete)
		{
			if(m_oEditor != null){			
				DebugPrint.print("LG_WORLD", "setLGAppsToLGWorldMigration" );
				m_oEditor.putBoolean(LGAPPS_TO_LGWORLD_MIGRATION, a_bComplete);			
				m_oEditor.commit();
			}
		}
		
		/**
		 * Returns false when the flag was never set or the preferences are uninitialized.
		 */
		public boolean isLGAppsToLGWorldMigration()
		{
			boolean result = false;
			
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "m_oPreferences is null");
			}
			else 
			{
				DebugPrint.print("LG_WORLD", "isLGAppsToLGWorldMigration" );
				result= m_oPreferences.getBoolean(LGAPPS_TO_LGWORLD_MIGRATION, false);				
			}
			
			return result;
		}
		
		/**
		 * Stores the given list string verbatim. This class does not split or validate it.
		 */
		public void setSaveLGAppsToLGWorldMigration(String a_sSaveList)
		{
			if(m_oEditor != null){			
				DebugPrint.print("LG_WORLD", "setSaveLGAppsToLGWorldMigration" );
				m_oEditor.putString(LGAPPS_TO_LGWORLD_SAVE_MIGRATION, a_sSaveList);			
				m_oEditor.commit();
			}
		}
		
		/**
		 * Returns "" when no list is saved or the preferences are uninitialized.
		 */
		public String getSaveLGAppsToLGWorldMigration()
		{
			String result = "";
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "editor is null");
			}
			else
			{
				DebugPrint.print("LG_WORLD", "getSaveLGAppsToLGWorldMigration");
				result = m_oPreferences.getString(LGAPPS_TO_LGWORLD_SAVE_MIGRATION
						, "");
			}
			return result;
		}

		/**
		 * Stored as an int. Callers must do any counting themselves, since this only overwrites
		 * the value.
		 */
		public void setSaveLGAppsToLGWorldMigrationRetryNumber(int a_nRetryNum)
		{
			if(m_oEditor != null){			
				DebugPrint.print("LG_WORLD", "setSaveLGAppsToLGWorldMigrationRetryNumber" );
				m_oEditor.putInt(LGAPPS_TO_LGWORLD_SAVE_MIGRATION_RETRYNUM, a_nRetryNum);			
				m_oEditor.commit();
			}
		}
		
		/**
		 * Returns 0 when no retry number is stored or the preferences are uninitialized.
		 */
		public int getSaveLGAppsToLGWorldMigrationRetryNumber()
		{
			int result = 0;
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "editor is null");
			}
			else
			{
				DebugPrint.print("LG_WORLD", "getSaveLGAppsToLGWorldMigrationRetryNumber");
				result = m_oPreferences.getInt(LGAPPS_TO_LGWORLD_SAVE_MIGRATION_RETRYNUM
						, 0);
			}
			return result;
		}
		
		
		/**
		 * putString is wrapped in try/catch, and the commit runs whether or not the put succeeded.
		 */
		public void setLoginRecord(String a_sUserDataPreference)
		{
			if(m_oEditor != null)
			{
				try{
					m_oEditor.putString(USER_LOGIN_RECORD, a_sUserDataPreference);
				}catch(Exception e){
					e.printStackTrace();
				}	
				m_oEditor.commit();
			}
			
		}
		
		/**
		 * Returns "" when no record is stored or the preferences are uninitialized. Neither delete
		 * method clears this key.
		 */
		public String getLoginRecord()
		{
			String retUserDeleteData = "";
			
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "[getLoginRecord] m_oEditor == null");
			}
			else
			{
				retUserDeleteData = m_oPreferences.getString(USER_LOGIN_RECORD, "");
			}
			return retUserDeleteData;
		}
		
		
		/**
		 * Takes no argument. It persists whatever LGApplication.g_oUserData.m_sCookie holds at
		 * call time, so that field must be set first.
		 */
		public void setCookie()
		{
			if(m_oEditor != null)
			{	
				DebugPrint.print("LG_WORLD", "setUserCookie-preference");
				m_oEditor.putString(COOKIE, LGApplication.g_oUserData.m_sCookie);
				m_oEditor.commit();
			}
		}
		
		/**
		 * Reads the stored cookie, which can differ from the in-memory one until setCookie or a
		 * bulk setter runs.
		 */
		public String getCookie()
		{
			String result = "";
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "editor is null");
			}
			else
			{
				DebugPrint.print("LG_WORLD", "getCookie");
				result = m_oPreferences.getString(COOKIE, "");
			}
			return result;
		}
		
		/**
		 * Overwrites USEQ, the key that both bulk XML setters also fill.
		 */
		public void setUserDataUseq(String userSeq)
		{
			if(m_oEditor != null)
			{	
				DebugPrint.print("LG_WORLD", "setUserDataUseq-preference");
				m_oEditor.putString(USEQ, userSeq);
				m_oEditor.commit();
			}
		}
		
		/**
		 * Returns "" when absent or after either delete method blanked it.
		 */
		public String getUserDataUseq()
		{
			String result = "";
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "editor is null");
			}
			else
			{
				DebugPrint.print("LG_WORLD", "getUserDataUseq");
				result = m_oPreferences.getString(USEQ, "");
			}
			return result;
		}
		
		/**
		 * Overwrites the same key that setUserData and setUserDataForRegister fill from pmodel1.
		 */
		public void setPmodel1(String pmodel1)
		{
			if(m_oEditor != null)
			{	
				DebugPrint.print("LG_WORLD", "setPmodel1-preference");
				m_oEditor.putString(PMODEL1, pmodel1);
				m_oEditor.commit();
			}
		}
		
		/**
		 * Returns "" when absent, blanked or uninitialized.
		 */
		public String getPmodel1()
		{
			String result = "";
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "editor is null");
			}
			else
			{
				DebugPrint.print("LG_WORLD", "getPmodel1");
				result = m_oPreferences.getString(PMODEL1, "");
			}
			return result;
		}
		
		/**
		 * Overwrites the same key that the bulk setters fill from pmodel2.
		 */
		public void setPmodel2(String pmodel2)
		{
			if(m_oEditor != null)
			{	
				DebugPrint.print("LG_WORLD", "setPmodel2-preference");
				m_oEditor.putString(PMODEL2, pmodel2);
				m_oEditor.commit();
			}
		}
		
		/**
		 * Returns "" when absent, blanked or uninitialized.
		 */
		public String getPmodel2()
		{
			String result = "";
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "editor is null");
			}
			else
			{
				DebugPrint.print("LG_WORLD", "getPmodel2");
				result = m_oPreferences.getString(PMODEL2, "");
			}
			return result;
		}
		
		/**
		 * Overwrites the same key that the bulk setters fill from pmodel3.
		 */
		public void setPmodel3(String pmodel3)
		{
			if(m_oEditor != null)
			{	
				DebugPrint.print("LG_WORLD", "setPmodel3-preference");
				m_oEditor.putString(PMODEL3, pmodel3);
				m_oEditor.commit();
			}
		}
		
		/**
		 * Returns "" when absent, blanked or uninitialized.
		 */
		public String getPmodel3()
		{
			String result = "";
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "editor is null");
			}
			else
			{
				DebugPrint.print("LG_WORLD", "getPmodel3");
				result = m_oPreferences.getString(PMODEL3, "");
			}
			return result;
		}
		
		/**
		 * Stores the version string verbatim. It is kept across both delete methods.
		 */
		public void setLgappstoreVersion(String a_sVersion)
		{
			if(m_oEditor != null)
			{	
				DebugPrint.print("LG_WORLD", "setUserCookie-preference");
				m_oEditor.putString(LGAPPSTORE_VERSION, a_sVersion);
				m_oEditor.commit();
			}
		}
		
		/**
		 * Returns "" when no version is stored or the preferences are uninitialized.
		 */
		public String getLgappstoreVersion()
		{
			String result = "";
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "editor is null");
			}
			else
			{
				DebugPrint.print("LG_WORLD", "getCookie");
				result = m_oPreferences.getString(LGAPPSTORE_VERSION, "");
			}
			return result;
		}
		
		/**
		 * Produces the same "lgepre" plus AES form as the bulk setters, so getEmailAddress and
		 * reStoreUserDataObect can decode values from either source.
		 */
		public void setEmailAddress(String s_MailAddress)
		{
			if(m_oEditor != null)
			{	
				DebugPrint.print("LG_WORLD", "setEmailAddress-preference");
				String sParameter = AES.EncryptAES(s_MailAddress);
         		sParameter = "lgepre"+sParameter;
         		m_oEditor.putString(EMAIL, sParameter);
				DebugPrint.print("LG_WORLD", "Set User_EMAIL = "+sParameter);
				m_oEditor.commit();
			}
		}
		
		/**
		 * A marked value is decrypted, with "" on a null result. An unmarked value is returned as
		 * is and, unlike in getUserId, is not rewritten encrypted.
		 */
		public String getEmailAddress()
		{
			String result = "";
			String temp_result =  "";
			String sParameter = "";
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "editor is null");
			}
			else
			{
				DebugPrint.print("LG_WORLD", "getEmail");
				sParameter = m_oPreferences.getString(EMAIL, "");
				
				if(sParameter.contains("lgepre"))
				{
					temp_result = sParameter.substring(6);
					temp_result = AES.DecryptAES(temp_result);
					
					if(temp_result == null) result = ""; else result =temp_result;
				}
				else
				{
					temp_result = sParameter;
					if(temp_result == null) result = ""; else result =temp_result;
				}
				DebugPrint.print("LG_WORLD", "Get User_EMAIL = "+result);
			}
			return result;
		}
		
		/**
		 * Stored in plain text, unlike the email.
		 */
		public void setFirstName(String s_FirstName)
		{
			if(m_oEditor != null)
			{	
				DebugPrint.print("LG_WORLD", "setFirstName-preference");
				m_oEditor.putString(FIRST_NAME, s_FirstName);
				m_oEditor.commit();
			}
		}
		
		/**
		 * Returns "" when absent, blanked or uninitialized.
		 */
		public String getFirstName()
		{
			String result = "";
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "editor is null");
			}
			else
			{
				DebugPrint.print("LG_WORLD", "getFirstName");
				result = m_oPreferences.getString(FIRST_NAME, "");
			}
			return result;
		}
		
		/**
		 * Stored in plain text under LAST_NAME.
		 */
		public void setLastName(String s_LastName)
		{
			if(m_oEditor != null)
			{	
				DebugPrint.print("LG_WORLD", "setLastName-preference");
				m_oEditor.putString(LAST_NAME, s_LastName);
				m_oEditor.commit();
			}
		}
		
		/**
		 * Returns "" when absent, blanked or uninitialized.
		 */
		public String getLastName()
		{
			String result = "";
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "editor is null");
			}
			else
			{
				DebugPrint.print("LG_WORLD", "getLastName");
				result = m_oPreferences.getString(LAST_NAME, "");
			}
			return result;
		}
		
		/**
		 * Stored verbatim under GENDER.
		 */
		public void setGender(String s_Gender)
		{
			if(m_oEditor != null)
			{	
				DebugPrint.print("LG_WORLD", "setGender-preference");
				m_oEditor.putString(GENDER, s_Gender);
				m_oEditor.commit();
			}
		}
		
		/**
		 * Returns "" when absent, blanked or uninitialized.
		 */
		public String getGender()
		{
			String result = "";
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "editor is null");
			}
			else
			{
				DebugPrint.print("LG_WORLD", "getGender");
				result = m_oPreferences.getString(GENDER, "");
			}
			return result;
		}
		
		/**
		 * Stores the flag string verbatim.
		 */
		public void setSmse(String s_Smse)
		{
			if(m_oEditor != null)
			{	
				DebugPrint.print("LG_WORLD", "setSmse-preference");
				m_oEditor.putString(SMSE, s_Smse);
				m_oEditor.commit();
			}
		}
		
		/**
		 * Falls back to "Y", not "", when the key is absent. Before initialization it returns "".
		 * getSmsu and getEmaile follow the same rule.
		 */
		public String getSmse()
		{
			String result = "";
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "editor is null");
			}
			else
			{
				DebugPrint.print("LG_WORLD", "getSmse");
				result = m_oPreferences.getString(SMSE, "Y");
			}
			return result;
		}
		
		/**
		 * Stores the flag string verbatim under SMSU.
		 */
		public void setSmsu(String s_Smse)
		{
			if(m_oEditor != null)
			{	
				DebugPrint.print("LG_WORLD", "setSmsu-preference");
				m_oEditor.putString(SMSU, s_Smse);
				m_oEditor.commit();
			}
		}
		
		public String getSmsu()
		{
			String result = "";
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "editor is null");
			}
			else
			{
				DebugPrint.print("LG_WORLD", "getSmsu");
				result = m_oPreferences.getString(SMSU, "Y");
			}
			return result;
		}
		
		/**
		 * Stores the flag string verbatim under MAILE.
		 */
		public void setEmaile(String s_Smse)
		{
			if(m_oEditor != null)
			{	
				DebugPrint.print("LG_WORLD", "setGender-preference");
				m_oEditor.putString(MAILE, s_Smse);
				m_oEditor.commit();
			}
		}
		
		public String getEmaile()
		{
			String result = "";
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "editor is null");
			}
			else
			{
				DebugPrint.print("LG_WORLD", "getEmaile");
				result = m_oPreferences.getString(MAILE, "Y");
			}
			return result;
		}
		
		/**
		 * Stored verbatim. No date parsing or format check is done here.
		 */
		public void setBDate(String s_BDate)
		{
			if(m_oEditor != null)
			{	
				DebugPrint.print("LG_WORLD", "setBDate-preference");
				m_oEditor.putString(BDATE, s_BDate);
				m_oEditor.commit();
			}
		}
		
		/**
		 * Returns "" when absent, blanked or uninitialized.
		 */
		public String getBDate()
		{
			String result = "";
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "editor is null");
			}
			else
			{
				DebugPrint.print("LG_WORLD", "getBDate");
				result = m_oPreferences.getString(BDATE, "");
			}
			return result;
		}
		
		/**
		 * Falls back to "FR" both before initialization and when the key is absent.
		 */
		public String getAccountType()
		{
			String sAccountType = "FR";
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "[getAccountType] m_oEditor == null");
			}
			else
			{
				sAccountType = m_oPreferences.getString(META_ACCOUNT_TYPE, "FR");
			}
			return sAccountType;
		}
		
		/**
		 * Any value other than exactly "FR" or "PD" is stored as "FR". For example, "PD" stays
		 * "PD" and "pd" becomes "FR". The argument must be non-null, because equals is called on
		 * it.
		 */
		public void setAccountType(String a_sAccountType)
		{
			String s = "FR";
			String sFreeString = "FR";
			String sPayedString = "PD";
			
			if(m_oEditor != null)
			{
				if(a_sAccountType.equals(sFreeString) || a_sAccountType.equals(sPayedString)){
					s = a_sAccountType;
				}
				m_oEditor.putString(META_ACCOUNT_TYPE, s);
				m_oEditor.commit();
			}
		}
	
		
		/**
		 * Stores the ID verbatim. Neither delete method blanks this key.
		 */
		public void setSessionId(String s_SessionId)
		{
			if(m_oEditor != null)
			{	
				DebugPrint.print("LG_WORLD", "setSession-preference");
				m_oEditor.putString(SESSION_ID, s_SessionId);
				m_oEditor.commit();
			}
		}
		
		
		/**
		 * Falls back to "Y" when no session ID is stored, and to "" before initialization.
		 */
		public String getSessionId()
		{
			String result = "";
			if(m_oPreferences == null)
			{
				DebugPrint.print("LG_WORLD", "editor is null");
			}
			else
			{
				DebugPrint.print("LG_WORLD", "getSessionId");
				result = m_oPreferences.getString(SESSION_ID, "Y");
			}
			return result;
		}
}
