/*
 * Stores app flags and strings in the default SharedPreferences under fixed keys, and each setter
 * commits its puts before returning. init binds one preferences object and one editor, shares them
 * with a UserPreferences helper, and points NoticeState at the same store. Identity, country,
 * language, cookie and consent values go through UserPreferences, while country lists go through
 * CountryStore. Many later methods are aliases that forward to another getter or setter, so
 * several names read the same key.
 */
package com.lge.lgworld.fc.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lge.lgworld.fc.data.json.item.Country;
import com.lge.lgworld.lib.util.LogUtil;

import java.util.List;

/**
 * Process-wide wrapper over the default SharedPreferences. Call init first. Most getters fall back
 * to a default while preferences is null. isFirstRun, isFirstPermissionCheck,
 * isAppboyEnabled, the isSevenDay-style helpers and the userPreferences delegates have no
 * such guard.
 */
public class AppSettings {

	private static final AppSettings instance = new AppSettings();
	/**
	 * Models whose status bar notification defaults to off; isStatusBarNoti compares Build.MODEL
	 * with each entry exactly.
	 */
	private static final String[] mImmersionModelNames = new String[]{"LG-E400","LG-E405"};

	/**
	 * 인스턴스 리턴
	 * @return 인스턴스
	 */
	public static synchronized AppSettings getInstance() {
		return instance;
	}
	
	/**
	 * Both stay null until init; setters skip their write while editor is null.
	 */
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor editor = null;
	
	/**
	 * Built in init from the same preferences and editor; the plain delegates below, such as
	 * getLanguageCode, check for null nowhere and throw NullPointerException before init.
	 */
	UserPreferences userPreferences;
	
	/**
	 * Reading also writes: the first call returns true and stores false, so later calls return
	 * false until resetFirstRun stores true again.
	 */
	public boolean isFirstRun(){
		boolean isFirstRun = preferences.getBoolean("FIRST_RUN", true);
		if(isFirstRun){
			editor.putBoolean("FIRST_RUN", false).commit();
		}
		return isFirstRun;
	}
	public void resetFirstRun(){
		if(editor != null){
			editor.putBoolean("FIRST_RUN", true).commit();
		}
	}

	/**
	 * 첫 실행 시 권한 부여
	 */
	public void setPermissionAllowed(boolean bFlag) {
		if(editor != null) {
			editor.putBoolean("IS_ALLOW_PERMISSION", bFlag).commit();
		}
	}
	public boolean isPermissionAllowed() {
		if(preferences == null) {
			LogUtil.logInfo("LG_WORLD","[isChkBilling] m_oEditor == null");
			return false;
		}
		else
			return preferences.getBoolean("IS_ALLOW_PERMISSION", false);
	}
	/**
	 * 첫 퍼미션 체크: 첫 호출 시에만 true 리턴
	 */
	public boolean isFirstPermissionCheck(){
		// Same one-shot pattern as isFirstRun, on its own key.
		boolean IsCheckPermission = preferences.getBoolean("FIRST_CHECK_PERMISSION", true);
		if(IsCheckPermission) {
			editor.putBoolean("FIRST_CHECK_PERMISSION", false).commit();
		}
		return IsCheckPermission;
	}

	/**
	 * 컨텐츠 무료 사용 동의
	 */
	public void saveLicenseState(boolean isFlag ,String sVersion, String sSimpleId){
		// All three values go into one commit; the version is read back by getTosVersion and the
		// id by getDeviceToken and getEasyMemberId.
		if(editor != null){
			editor.putBoolean("FREE_USE_AGREEMENT", isFlag);
			editor.putString("FREE_USE_AGREEMENT_VERSION", sVersion);
			editor.putString("FREE_USE_AGREEMENT_SIMPLEID", sSimpleId);
			editor.commit();
		}
	}
	public boolean isLicenseValid(){
		if(preferences != null){
			return preferences.getBoolean("FREE_USE_AGREEMENT",false);
		}else{
			Log.e(AppSettings.class.getSimpleName(),"preference instance is null!!!");
			return false;
		}
	}
	public String getTosVersion(){
		if(preferences != null){
			// Falls back to "1.0" both before init and when no version was saved.
			return preferences.getString("FREE_USE_AGREEMENT_VERSION","1.0");
		}else{
			Log.e(AppSettings.class.getSimpleName(),"preference instance is null!!!");
			return "1.0";
		}
	}

	public String getDeviceToken(){
		if(preferences != null){
			return preferences.getString("FREE_USE_AGREEMENT_SIMPLEID","");
		}else{
			Log.e(AppSettings.class.getSimpleName(),"preference instance is null!!!");
			return "";
		}
	}
	/**
	 * Google ID 연동을 위한 체크 함수
	 */
	public void setGoogleSignedIn(boolean isGoogleID){
		if(editor != null){
			editor.putBoolean("IS_GOOGLE_API_SIGN", isGoogleID);
			editor.commit();
		}
	}
	public boolean isGoogleApiSign(){
		if(preferences == null){
			LogUtil.logInfo("LG_WORLD","[sGoogleApiSign] m_oEditor == null");
			return false;
		}
		else
			return preferences.getBoolean("IS_GOOGLE_API_SIGN", false);
	}	
	
	public void setGoogleLinked(boolean bFlag){
		if(editor != null){
			editor.putBoolean("IS_CHK_LINKED", bFlag);
			editor.commit();
		}
	}
	public boolean isChkLinked(){
		if (preferences == null)
			return false;
		else
			return preferences.getBoolean("IS_CHK_LINKED", false);
	}
	
	public void setChkBilling(boolean bFlag) {
		if(editor != null){
			editor.putBoolean("IS_CHK_BILLING", bFlag);
			editor.commit();
		}
	}
	public boolean isChkBilling() {
		if(preferences == null) {
			LogUtil.logInfo("LG_WORLD","[isChkBilling] m_oEditor == null");
			return false;
		}
		else
			return preferences.getBoolean("IS_CHK_BILLING", false);
	}
	
	/**
	 * LG World 자동 업데이트를 위한 함수 setSmartworldAutoUpdateMode, getSmartworldAutoUpdateMode
	 * @param sValue
	 */
	public void setSmartworldAutoUpdateMode(String sValue) {
		if(editor != null){
			editor.putString("AUTO_LGWORLD_UPDATE", sValue);
			editor.commit();
		}	
	}
	public String getSmartworldAutoUpdateMode() {
		// Returns "" before init but "W" once init has run and nothing was saved, so callers can
		// tell the two cases apart.
		if (preferences == null)
			return "";
		else
			return preferences.getString("AUTO_LGWORLD_UPDATE", "W");
	}
	
	/**
	 * Polling Thread의 자동 업데이트 여부를 위한 함수 setAutoUpdateMode, getAutoUpdateMode
	 * @param sValue
	 */
	public void setAutoUpdateMode(String sValue) {
		if(editor != null){
			editor.putString("POLLING_AUTO_UPDATE", sValue);
			editor.commit();
		}	
	}
	/**
	 * Same split as getSmartworldAutoUpdateMode: "" before init, "W" when unset.
	 */
	public String getAutoUpdateMode() {
		if(preferences == null)
			return "";
		else
			return preferences.getString("POLLING_AUTO_UPDATE", "W");
	} 

	/** set aod_applied_uri_path */
	public void setAodAppliedUriPath(String path)
	{
		if(editor != null){
			editor.putString("aod_applied_uri_path", path);
			editor.commit();
		}
	}
	public String getAodStickerPath()
	{
		String path = "";
		try{
			// The catch turns the NullPointerException thrown before init into the empty default.
			path = preferences.getString("aod_applied_uri_path", "");
		}catch(Exception e){

		}
		return path;
	}
	
	/**
	 * 설정값 flag
	 */	
	public void setStatusBarNoti(boolean bFlag) {
		if(editor != null){
			editor.putBoolean("IS_STATUSBAR_NOTI", bFlag);
			editor.commit();
		}			
	}
	public boolean isStatusBarNoti() {
		// The default is true unless Build.MODEL equals a listed name; e.g. on LG-E405 with
		// nothing saved this returns false, while after init a saved value takes precedence.
		boolean sDefaultFlag = true;
		for (int index = 0; index < mImmersionModelNames.length; index++) {
			if(Build.MODEL.equals(mImmersionModelNames[index])) {
				sDefaultFlag = false;
				break;
			}
		}

		if(preferences == null) {
			LogUtil.logInfo("LG_WORLD","[isStatusBarNoti] m_oEditor == null");
			return sDefaultFlag;
		}
		else
			return preferences.getBoolean("IS_STATUSBAR_NOTI", sDefaultFlag);
	}

	/**
	 * 이전 활성화 여부를 리턴하고 활성화 상태로 저장
	 * @return
	 */
	public boolean isAppboyEnabled() {
		boolean flag = false;
		// On a fresh store the first call returns false and stores true, so the next call returns
		// true.
		flag = preferences.getBoolean("IS_APPBOY_SDK_ENABLE", false);
		if (!flag) {
			editor.putBoolean("IS_APPBOY_SDK_ENABLE", true).commit();
		}
		return flag;
	}

	public boolean isAutoLogin() {
		if (preferences == null) {
			// Unlike most getters this throws IllegalStateException before init instead of
			// returning a default; after init an unset flag reads as true.
			throw new IllegalStateException();
		}
		return preferences.getBoolean("AUTO_LOGING", true);
	}
	public void setLoggedIn(boolean loginStatus) {
		if (editor != null) {
			LogUtil.logInfo("LG_WORLD", "LGAppStorePreference:set login status");
			editor.putBoolean("IS_LOGIN_STATUS", loginStatus);
			// A logout also clears the user preferences before the commit; a non-null editor means
			// init ran, so userPreferences exists here too.
			if (!loginStatus) {
				clearPreferences();
			}
			editor.commit();
		}
	}
	public boolean isLoggedIn() {
		boolean loginStatus = false;
		if (preferences == null) {
			LogUtil.logInfo("LG_WORLD","editor is null");
			return false;
		} else {
			loginStatus = preferences.getBoolean("IS_LOGIN_STATUS", false);
			LogUtil.logInfo("LG_WORLD","get login status=" + loginStatus);
			return loginStatus;
		}
	}
	/**
	 * 
	 * @return 일련번호를 조회한다.
	 * 
	 */
	public String getUserSeq() {
		// getUseq and getUserNo return this same value.
		return userPreferences.getUserSequence();
	}
	public String getUseq() {
		return getUserSeq();
	}
	public String getUserNo() {
		return getUserSeq();
	}
	/**
	 * 
	 * @param 로그인 사용자 일련번호 저장
	 */
	public void saveCountry(int userSequence) {
		userPreferences.saveCountry(userSequence);
	}
	public void init(Context context) {
		// A second call replaces preferences, editor and userPreferences and points NoticeState at
		// the new store.
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// One Editor is kept and reused for every write rather than calling edit() in each setter.
		editor = preferences.edit();
		userPreferences = new UserPreferences(preferences, editor);
		NoticeState.getInstance().init(preferences);
	}
	public void setLanguageCode(String languageCode) {
		userPreferences.setLanguageCode(languageCode);
	}
	public String getLanguageCode() {
		return userPreferences.getLanguageCode();
	}
	
	/**
	 * 국가 목록 저장
	 */
	public void setCountries(List<Country> countries, Context context) {
		CountryStore.setCountries(countries, context);
	}

	/**
	 * 국가 목록 개수 조회
	 */
	public int getCountryCount() {
		// Reads the static list in CountryStore directly, the same list that getCountryIndex
		// walks.
		return CountryStore.countries.size();
	}

	public List<String> getCountryDisplayNames() {
		return CountryStore.getCountryDisplayNames(false);
	}
	
	/**
	 * 국가 약어 문자열조회
	 *@return
	 */
	public String getCountryCode(){
		return userPreferences.getCountryCode();
	}
	/**
	 * 국가 약어 문자열저장
	 *@param countryCode 국가코드
	 */
	public void setCountryCode(String countryCode){
		userPreferences.setCountryCode(countryCode);
	}
	/**
	 * setCdnEnabled
	 */
	public void setCdnEnabled(boolean bFlag) {
		if(editor != null){
			editor.putBoolean("IS_USING_CDN", bFlag);
			editor.commit();
		}
	}
	/**
	 * Defaults to true once init has run, but returns false before it.
	 */
	public boolean isUsingCdn(){
		if (preferences == null)
			return false;
		else
			return preferences.getBoolean("IS_USING_CDN", true);
	}
		
	/**
	 * Wifi only 설정
	 */
	public void setWifiOnlyNoticeHidden(boolean bFlag) {
		if(editor != null){
			editor.putBoolean("DO_NOT_ASK_AGAIN_WIFI_ONLY_", bFlag);
			editor.commit();			
		}		
	}
	
	public boolean isWifiOnlyNoticeHidden() {
		if(preferences == null)
			return false;
		else
			return preferences.getBoolean("DO_NOT_ASK_AGAIN_WIFI_ONLY_",false);
	}
	/**
	 * Always Wifi only
	 */	
	public void setWifiOnly(boolean bFlag) {
		if(editor != null){
			editor.putBoolean("IS_WIFI_ONLY", bFlag);
			editor.commit();
		}			
	}
	public boolean isWifiOnly() {
		// True both before init and when unset.
		if(preferences == null)
			return true;
		else
			return preferences.getBoolean("IS_WIFI_ONLY", true);
	}

	/**
	 * 단말모델명
	 * @param sModelName
	 */
	public void setModelName(String sModelName) {
		if(editor != null){
			editor.putString("MODEL_NAME", sModelName);
			editor.commit();
		}		
	}
	public String getModelName() {
		try{
			// Before init the NullPointerException is caught and "" is returned.
			return preferences.getString("MODEL_NAME", "");
		}catch(Exception e){
			return "";
		}
	}

	public void clearPreferences() {
		userPreferences.clearPreferences();		
	}
	
	public void setCookie(String sCookie){
		userPreferences.setCookie(sCookie);
	}

	public String getCookie(){
		return userPreferences.getCookie();
	}
	
	/**
	 * 단말고유 Id
	 */
	public void setDeviceId(String sRegId) {
		if(editor != null){
			editor.putString("DEVICE_ID", sRegId);
			editor.commit();
		}		
	}
	public String getDeviceId() {
		// Returns null both before init and when no id has been saved.
		if(preferences == null){
			LogUtil.logInfo("LG_WORLD","m_oPreferences is null");
			return null;
		}
		else{
			String regId;
			regId = preferences.getString("DEVICE_ID", null);
			LogUtil.logInfo("LG_WORLD", "getGcmRegistrationId >> " + regId);
			return regId;
		}
	}
	/**
	 * 
	 * @param 로그인 사용자 아이디 저장
	 */
	public void setUserId(String userId) {
		userPreferences.setUserId(userId);
	}
	public String getUserId() {
		return userPreferences.getUserId();
	}
	public void setPushExpiredFlag(boolean bFlag) {
		
		if(editor != null) {
			editor.putBoolean("PUSH_EXPIRED_FLAG", bFlag);
			editor.commit();
		}
	}
	public void setFcmToken(String fcmId) {
		if(editor != null){
			editor.putString("FCM_REGISTRATION_ID", fcmId);
			editor.commit();
		}		
	}
	/**
	 * Reads the id saved by setFcmToken and returns null before init or when unset; getGcmId and
	 * getRegisterId forward here.
	 */
	public String getPushRegistrationId() {
		if(preferences == null){
			LogUtil.logInfo("LG_WORLD","m_oPreferences is null");
			return null;
		}
		else{
			String regId;
			regId = preferences.getString("FCM_REGISTRATION_ID", null);
			LogUtil.logInfo("LG_WORLD", "getGcmRegistrationId >> " + regId);
			return regId;
		}
	}
	 /**
     * 
     * @param event
     */
    public void setPurchaseInfoAgreed(boolean event){
    	userPreferences.setPurchaseNotification(event);
    }
    public boolean isPurchaseInfoAgreed(){
    	return userPreferences.isPurchaseNotification();
    }
	
	/**
	 *등록응답여부(광고성 Push)
	 */
	
    public void setMarketingAgreed(boolean event){
    	userPreferences.setMarketingNotification(event);
    }
    public boolean isMarketingAgreed(){
    	return userPreferences.isMarketingNotification();
    }

	/**
	 * Returns the simple id saved as the third argument of saveLicenseState.
	 */
	public String getEasyMemberId() {
		return getDeviceToken();
	}
	public String getUpdateMode() {
		// Same value as getSmartworldAutoUpdateMode, including "" before init.
		return getSmartworldAutoUpdateMode();
	}
	public String getGcmId() {
		return getPushRegistrationId();
	}
	public String getRegisterId() {
		return getPushRegistrationId();
	}
	/**
	 * This pair forwards to the marketing consent kept in UserPreferences.
	 */
	public void setPushAdAgreed(boolean event) {
		setMarketingAgreed(event);
	}
	public boolean isPushAdAgreed() {
		return isMarketingAgreed();
	}
	/**
	 * This getter and the four getters after it all return isWifiOnly, so they read the
	 * IS_WIFI_ONLY flag that setWifiOnly and setDownloadViaWifi write.
	 */
	public boolean isWifiOnlyDownload() {
		return isWifiOnly();
	}
	public boolean isDownloadViaWifi() {
		return isWifiOnly();
	}
	public void setDownloadViaWifi(boolean bFlag) {
		setWifiOnly(bFlag);
	}
	public boolean isTestMode() {
		return isWifiOnly();
	}
	public boolean isDownloadRestricted() {
		return isWifiOnly();
	}
	public boolean isMobileDataLimitEnabled() {
		return isWifiOnly();
	}
	/**
	 * Reads IS_APP_UPDATE through isAppUpdateEnabled, which setAppUpdateEnabled writes.
	 */
	public boolean isUpdateNotificationEnabled() {
		return isAppUpdateEnabled();
	}
	public boolean useImageServer() {
		return isUsingCdn();
	}
	/**
	 * This and the five getters after it return getCountryCode unchanged, so all six follow
	 * setCountryCode and setCountry.
	 */
	public String getCountry() {
		return getCountryCode();
	}
	public String getRegion() {
		return getCountryCode();
	}
	public String getMainHost() {
		return getCountryCode();
	}
	public String getRegionCode() {
		return getCountryCode();
	}
	public String getConnectCountry() {
		return getCountryCode();
	}
	public String getLocalePrefix() {
		return getCountryCode();
	}
	public String getConnectLanguage() {
		return getLanguageCode();
	}
	public void setCountry(String countryCode) {
		setCountryCode(countryCode);
	}
	public void setLanguage(String languageCode) {
		setLanguageCode(languageCode);
	}
	public String getDeviceUdid() {
		return getDeviceId();
	}
	public void setDeviceUdid(String sRegId) {
		setDeviceId(sRegId);
	}
	public void setDate(String dateString) {
		// Stored through UserPreferences as the cookie date, not under a key of this class.
		userPreferences.setCookieDate(dateString);
	}

	/**
	 * 설정 국가의 언어 목록
	 */
	public List<String> getLanguageList() {
		// Lists the display names for the saved country code; selectLanguage expects a position in
		// this list for the same country code.
		return CountryStore.getDisplayNamesForCountry(getCountryCode());
	}
	public void selectLanguage(int position) {
		// CountryStore maps the position to a language code for the current country, and that code
		// replaces the saved language.
		setLanguageCode(CountryStore.getLanguageCode(getCountryCode(), position));
	}
	/**
	 * Position in the country list (as getCountryDisplayNames and saveCountry count it) of the
	 * saved country and language, or -1 when none matches.
	 */
	public int getCountryIndex() {
		for (int i = 0; i < getCountryCount(); i++) {
			Country country = CountryStore.countries.get(i);
			// Both codes must match, so a country listed once per language resolves to the saved
			// language; e.g. entries (CA, en) and (CA, fr) with CA and fr saved give 1.
			if (getCountryCode().equals(country.countryCode) && getLanguageCode().equals(country.languageCode))
				return i;
		}
		return -1;
	}

	/**
	 * 앱 업데이트 알림
	 */
	public void setAppUpdateEnabled(boolean bFlag) {
		if(editor != null){
			editor.putBoolean("IS_APP_UPDATE", bFlag);
			editor.commit();
		}
	}
	public boolean isFeatureEnabled() {
		if(preferences == null)
			return false;
		else
			return preferences.getBoolean("IS_FEATURE_ENABLED", false);
	}
	public boolean isAppUpdateEnabled() {
		// Defaults to true both before init and when unset.
		if(preferences == null)
			return true;
		else
			return preferences.getBoolean("IS_APP_UPDATE", true);
	}

	/**
	 * 연동 다운로드 팝업 다시 보지 않기
	 */
	public void setLinkedDownloadPopupHidden(boolean bFlag) {
		if(editor != null){
			editor.putBoolean("LINKED_DOWNLOAD_POPUP_HIDDEN", bFlag);
			editor.commit();
		}
	}
	public boolean isLinkedDownloadPopupHidden() {
		if(preferences == null)
			return false;
		else
			return preferences.getBoolean("LINKED_DOWNLOAD_POPUP_HIDDEN", false);
	}

}
