/*
 * Wraps a SharedPreferences and its editor for the user's account and locale settings, using
 * CountryStore.userInfo as an in-memory cache. Getters return the cached field and read the stored
 * value only when that field is null or empty. Setters update the field and the stored key
 * together and commit at once. Boolean flags are stored as "Y" or "N". Some methods skip the write
 * silently when editor is null, and others throw IllegalStateException.
 */
package com.lge.lgworld.fc.config;

import android.content.SharedPreferences;

import com.lge.lgworld.lib.util.LogUtil;

import java.util.Date;

class UserPreferences {
  final SharedPreferences prefs;
  final SharedPreferences.Editor editor;
  
  UserPreferences(final SharedPreferences prefs, final SharedPreferences.Editor editor){
    this.prefs = prefs;
    this.editor = editor;
  }
  
  private String boolToYesNo(final boolean value) {
    return value ? "Y" : "N";
  }

  private boolean yesNoToBool(final String value) {
    // Anything other than exactly "Y", including a missing value stored as "", reads as false.
    return "Y".equals(value) ? true : false;
  }

  void clearPreferences() {
    // The in-memory profile is blanked first, then the stored account keys. The country, language
    // and notification keys are left as they are.
    CountryStore.clearUserData();
    LogUtil.logInfo("LG_WORLD", "delete-preference");
    editor.putString("COOKIE", "");
    editor.putString("USER_ID", "");
    editor.putString("EMAIL", "");// 이메일
    editor.putString("FIRST_NAME", "");// firstName
    editor.putString("LAST_NAME", "");// lastName
    editor.putString("USEQ", "");
    editor.putString("BDATE", "");
    editor.putString("PRIVACY_FLAG", "");
    editor.putString("MAILE", "");
    editor.putString("PDATE", "");
    editor.putString("NETWORK", "");
    editor.putString("BILLNETWORK", "");
    editor.putString("USER_PW_AES", "");
    editor.putString("NOTI_LGSW", "");
    editor.putString("NOTI_LGAPPS", "");
    editor.putString("EMAIL_ID_YN", "");
    editor.commit();
    }

  void saveCountry(final int pos) {
    // pos indexes CountryStore.countries, so an out-of-range value throws before any field
    // changes. The memory fields are updated even when editor is null.
    CountryStore.userInfo.countryCode = CountryStore.countries.get(pos).countryCode;
    CountryStore.userInfo.countryName = CountryStore.countries.get(pos).countryNativeName;
    CountryStore.userInfo.languageCode = CountryStore.countries.get(pos).languageCode;
    CountryStore.userInfo.languageName = CountryStore.countries.get(pos).languageNativeName;
    if(editor != null){
      editor.putString("USER_COUNTRY_CODE", CountryStore.userInfo.countryCode);
      editor.putString("USER_LANGUAGE_CODE", CountryStore.userInfo.languageCode);
      
      editor.putString("USER_COUNTRY_NAME", CountryStore.userInfo.countryName);
      editor.putString("USER_LANGUAGE_NAME", CountryStore.userInfo.languageName);
      editor.commit();
    }
  }

  void setPurchaseNotification(final boolean noti) {
    // Unlike the silent setters, the notification setters fail loudly when no editor was supplied.
    if(editor == null)throw new IllegalStateException();
    editor.putString("NOTI_LGSW_PURCHASE", boolToYesNo(noti));
    editor.commit();
  }

  boolean isBlank(final String v){
    return v==null || v.length() == 0;
  }
  
  void setUserId(final String userId) {
    if(editor != null){
      CountryStore.userInfo.userId = userId;
      editor.putString("USER_ID", userId);
      editor.commit();
    }
  }

  String getUserId() {
    // The stored id is read only while the cached id is blank. After setUserId, the cache wins.
    if(isBlank(CountryStore.userInfo.userId)){
      final String userId = prefs.getString("USER_ID", "");
      CountryStore.userInfo.userId = userId;
    }
    return CountryStore.userInfo.userId;
  }

  void setLanguageCode(final String languageCode) {
    if(editor != null){
      CountryStore.userInfo.languageCode = languageCode;
      editor.putString("USER_LANGUAGE_CODE", languageCode);
      editor.commit();
    }
  }

  void setMarketingNotification(final boolean noti) {
    if(editor == null)throw new IllegalStateException();
    editor.putString("NOTI_LGSW_MARKETING", boolToYesNo(noti));
    editor.commit();
  }

  void setCountryCode(final String code){
    if(editor != null){
      if(code == null)return;
      // A null code, or the code already cached, writes nothing.
      if(code.equals(CountryStore.userInfo.countryCode))return;
      CountryStore.userInfo.countryCode = code;
      editor.putString("USER_COUNTRY_CODE", code);
      editor.commit();
    }
  }

  boolean isPurchaseNotification() {
    if(prefs == null)throw new IllegalStateException();
    final String res = prefs.getString("NOTI_LGSW_PURCHASE", "");
    return yesNoToBool(res);
  }

  void setCookie(final String cookie) {
    if(editor == null)throw new IllegalStateException();
    // A blank cookie is ignored, so the stored cookie can be emptied only through
    // clearPreferences.
    if(isBlank(cookie))return;
    // CountryStore.userInfo.note must be non-null here, because equals is called on it.
    if(CountryStore.userInfo.note.equals(cookie))return;
    CountryStore.userInfo.note = cookie;
    editor.putString("COOKIE", cookie);
    editor.commit();
  }

  boolean isMarketingNotification() {
    if(prefs == null)throw new IllegalStateException();
    final String res = prefs.getString("NOTI_LGSW_MARKETING", "");
    return yesNoToBool(res);
  }

  String getLanguageCode(){
    if(isBlank(CountryStore.userInfo.languageCode))CountryStore.userInfo.languageCode = prefs.getString("USER_LANGUAGE_CODE", "");
    return CountryStore.userInfo.languageCode;
  }

  void setCookieDate(final String dateString) {
    if(editor == null)throw new IllegalStateException();
    editor.putString("COOKIE_DATE", dateString);
    editor.commit();
    // The string is committed before it is parsed. If Date(String) rejects it with
    // IllegalArgumentException, the stored value stays but the cached date is not set.
    CountryStore.userInfo.date = new Date(dateString);
  }

  String getCountryCode() {
    // Same lazy fallback as getUserId. A stored value that is also empty makes every call read the
    // preferences again.
    if(isBlank(CountryStore.userInfo.countryCode))CountryStore.userInfo.countryCode = prefs.getString("USER_COUNTRY_CODE","");
    return CountryStore.userInfo.countryCode;
  }

  String getUserSequence() {
    if(isBlank(CountryStore.userInfo.userSeq)) {
      CountryStore.userInfo.userSeq = prefs.getString("USEQ","");
    }
    return CountryStore.userInfo.userSeq;
  }

  String getCookie() {
    if(isBlank(CountryStore.userInfo.note)) CountryStore.userInfo.note = prefs.getString("COOKIE","");
    return CountryStore.userInfo.note;
  }
  
}
