/*
 * Interface for app-wide account, region, install and license state. LicenseCheckThread uses only
 * isReady and getTokenInfo. Apart from the abstract queries and actions, every default method adds
 * no logic of its own: each forwards to one abstract method, sometimes negated or with fixed
 * arguments. Changing how an abstract method is implemented therefore changes every default that
 * forwards to it.
 */
package com.lge.lgworld.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lge.lgworld.fc.account.AccountBase;
import com.lge.lgworld.fc.data.json.AuthTokenInfo;
import com.lge.lgworld.fc.data.json.CountryInfos;
import com.lge.lgworld.fc.data.json.item.Country;

import java.util.List;
import java.util.Observer;

public interface AppManager {
    void addAuthListener(AccountBase.AuthListener listener);

    void addObserver(Observer observer);

    void addStatusListener(StatusListener listener);

    void clearSession();

    void deleteObserver(Observer observer);

    String getAppId();

    String getCountryCode();

    UserDetails getConfig();

    String getDeviceKey(Context context);

    String getLanguage();

    String getPreferenceValue(String key);

    List<String> getPackageNames();

    /**
     * LicenseCheckThread treats a null result as no token and reports status 317.
     */
    TokenProvider getTokenInfo();

    String getUserId();

    boolean hasNetwork();

    void handleIntent(Intent intent);

    void hideDialog(Context context, int requestCode);

    boolean isPaid();

    /**
     * LicenseCheckThread sends its request only when this is true. isSignedIn, hasSession and
     * isPurchaseAllowed return it unchanged, and isSignedOut and requiresLogin return its
     * negation.
     */
    boolean isReady();

    boolean isRegistered();

    boolean isInstalled(Context context, int pkgIndex);

    boolean isInstalledWithVersion(Context context, int pkgIndex, String version);

    boolean isUpdateAvailableFor(Context context, int pkgIndex, String packageName);

    boolean isUpdateAvailable(Context context, int pkgIndex);

    void launchAction(Context context, int action, Bundle extras, int flags);

    void loadData();

    void notifyObservers();

    void reset();

    void saveLicenseState(boolean paidEnforced, String countryCode, String lang);

    void setAuthToken(AuthTokenInfo accessToken);

    void setProcessStatus(int status);

    String getRegion();

    AuthTokenInfo getAuthToken();

    int findCountryIndex(CountryInfos<Country> countrys);

    void showDialog(Context context, int pkgIndex);

    boolean isCountryChanged();

    String getCarrier();

    boolean isLoggedIn();

    void refresh();

    String getServerUrl();

    /**
     * Returns isPaid() as is; no state of its own.
     */
    default boolean isDeviceMember() {
        return isPaid();
    }

    /**
     * Goes through isSignedIn, which returns isReady, so both give the same value.
     */
    default boolean isAuthorized() {
        return isSignedIn();
    }

    /**
     * Returns getAppId(); getAccountHost and getServerInfo below do the same.
     */
    default String getCountry() {
        return getAppId();
    }

    default String getAccountHost() {
        return getAppId();
    }

    /**
     * Returns getServerUrl().
     */
    default String getLanguageCode() {
        return getServerUrl();
    }

    default String getAccountType() {
        return getUserId();
    }

    /**
     * getUser, getUserInfo and getAccount all return getConfig().
     */
    default UserDetails getUser() {
        return getConfig();
    }

    default UserDetails getUserInfo() {
        return getConfig();
    }

    boolean isSigningIn();

    default boolean isAppReady() {
        return hasNetwork();
    }

    default boolean isSignedIn() {
        return isReady();
    }

    default List<String> getStoreList() {
        return getPackageNames();
    }

    /**
     * Returns the device key for the given context.
     */
    default String getSignMenuTitle(Context context) {
        return getDeviceKey(context);
    }

    default boolean isSignMenuHidden() {
        return isRegistered();
    }

    /**
     * Uses url as the preference key and returns the stored value, not a changed url.
     */
    default String appendAuthParams(String url) {
        return getPreferenceValue(url);
    }

    default void setStatusListener(StatusListener listener) {
        addStatusListener(listener);
    }

    /**
     * startLogin, signIn and login all call launchAction with the same four arguments, with
     * requestCode passed as the action.
     */
    default void startLogin(Context context, int requestCode, Bundle extras, int flags) {
        launchAction(context, requestCode, extras, flags);
    }

    default void signIn(Context context, int requestCode, Bundle extras, int flags) {
        launchAction(context, requestCode, extras, flags);
    }

    default void login(Context context, int requestCode, Bundle extras, int flags) {
        launchAction(context, requestCode, extras, flags);
    }

    /**
     * Returns isInstalled with requestCode used as the package index.
     */
    default boolean startLogout(Context context, int requestCode) {
        return isInstalled(context, requestCode);
    }

    /**
     * Returns isUpdateAvailable with requestCode used as the package index.
     */
    default boolean startReLogin(Context context, int requestCode) {
        return isUpdateAvailable(context, requestCode);
    }

    /**
     * handleAuthError, handleServerError and showAlert all return isUpdateAvailableFor, with
     * requestCode as the package index and url as the package name.
     */
    default boolean handleAuthError(Context context, int requestCode, String url) {
        return isUpdateAvailableFor(context, requestCode, url);
    }

    /**
     * openAccountSettings calls showDialog and resetCountry calls hideDialog, both with
     * requestCode as the second argument.
     */
    default void openAccountSettings(Context context, int requestCode) {
        showDialog(context, requestCode);
    }

    default void resetCountry(Context context, int requestCode) {
        hideDialog(context, requestCode);
    }

    /**
     * reload and reloadAccount call clearSession; clearLoginInfo, clearAccount, signOut and
     * clearUserData call reset.
     */
    default void reload() {
        clearSession();
    }

    default void reloadAccount() {
        clearSession();
    }

    default void clearLoginInfo() {
        reset();
    }

    default void clearAccount() {
        reset();
    }

    default void signOut() {
        reset();
    }

    default boolean hasSession() {
        return isReady();
    }

    default boolean isSignedOut() {
        return !isReady();
    }

    /**
     * These five setters all forward to saveLicenseState, mapping result to paidEnforced, code to
     * countryCode and message to lang.
     */
    default void setUsageState(boolean result, String code, String message) {
        saveLicenseState(result, code, message);
    }

    default void setProvisioned(boolean result, String code, String message) {
        saveLicenseState(result, code, message);
    }

    default void setAccount(boolean result, String code, String message) {
        saveLicenseState(result, code, message);
    }

    default void setLoginState(boolean result, String code, String message) {
        saveLicenseState(result, code, message);
    }

    default void updateFreeUser(boolean result, String code, String message) {
        saveLicenseState(result, code, message);
    }

    /**
     * This and the defaults up to isAgreementNeeded return isPaid() unchanged.
     */
    default boolean isFreeContentOwned() {
        return isPaid();
    }

    default boolean treatFreeAsPurchased() {
        return isPaid();
    }

    default boolean treatsFreeAsPurchased() {
        return isPaid();
    }

    default boolean getPurchaseState() {
        return isPaid();
    }

    default boolean getUseq() {
        return isPaid();
    }

    default boolean isInstallCheckEnabled() {
        return isPaid();
    }

    default boolean isAgreementNeeded() {
        return isPaid();
    }

    /**
     * True only when both are false: isReady false and isPaid false gives true, and if either is
     * true the result is false.
     */
    default boolean isGuest() {
        return !isReady() && !isPaid();
    }

    default boolean requiresLogin() {
        return !isReady();
    }

    default boolean isPurchaseAllowed() {
        return isReady();
    }

    /**
     * isLimitedMode, isReviewDisabled, isRatingDisabled, isAccountLinked and isSignMenuHidden all
     * return isRegistered().
     */
    default boolean isLimitedMode() {
        return isRegistered();
    }

    default boolean isReviewDisabled() {
        return isRegistered();
    }

    default boolean isRatingDisabled() {
        return isRegistered();
    }

    /**
     * isAvailable, needsReload and shouldRefresh all return isCountryChanged().
     */
    default boolean isAvailable() {
        return isCountryChanged();
    }

    default boolean needsReload() {
        return isCountryChanged();
    }

    default boolean shouldRefresh() {
        return isCountryChanged();
    }

    /**
     * isInitialized and isAppReady both return hasNetwork().
     */
    default boolean isInitialized() {
        return hasNetwork();
    }

    default String getServerInfo() {
        return getAppId();
    }

    /**
     * Returns getRegion().
     */
    default String getDeviceMemberName() {
        return getRegion();
    }

    default UserDetails getAccount() {
        return getConfig();
    }

    default boolean handleServerError(Context context, int requestCode, String url) {
        return isUpdateAvailableFor(context, requestCode, url);
    }

    default boolean showAlert(Context context, int requestCode, String url) {
        return isUpdateAvailableFor(context, requestCode, url);
    }

    /**
     * getSessionId returns getLanguage() and getSessionKey returns getCarrier().
     */
    default String getSessionId() {
        return getLanguage();
    }

    default String getSessionKey() {
        return getCarrier();
    }

    /**
     * Hands the intent to handleIntent unchanged.
     */
    default void applyResult(Intent intent) {
        handleIntent(intent);
    }

    default List<String> getAccountList() {
        return getPackageNames();
    }

    /**
     * Passes null extras and flags -1 to launchAction.
     */
    default void requestLogin(Context context, int requestCode) {
        launchAction(context, requestCode, null, -1);
    }

    default void clearUserData() {
        reset();
    }

    default boolean isAccountLinked() {
        return isRegistered();
    }

    /**
     * hasUsageHistory, needsReauth and hasPendingLogin all return isPaid().
     */
    default boolean hasUsageHistory() {
        return isPaid();
    }

    default boolean needsReauth() {
        return isPaid();
    }

    default boolean hasPendingLogin() {
        return isPaid();
    }
}
