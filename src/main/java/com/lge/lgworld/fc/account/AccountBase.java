/*
 * Shared account state behind the AppManager interface. Subclasses fill fields for the login flag,
 * license validity, terms version, device token, auth token, user details and token session, and
 * these methods read them back. isReady decides whether a value comes from the logged-in user or
 * from the values stored in AppSettings. setAuthToken, saveLicenseState and reset also push member
 * status to AppboyHelper. Changes reach Observable observers through notifyObservers and reach one
 * AuthListener. The two static caches hold a snapshot that isCountryChanged compares against, and
 * loadData drops the static instance that getInstance returns to AccountManager.
 */
package com.lge.lgworld.fc.account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.StatusListener;
import com.lge.lgworld.framework.TokenProvider;
import com.lge.lgworld.framework.UserDetails;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.AuthTokenInfo;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.AppboyHelper;
import com.lge.lgworld.lib.util.DialogUtil;

import java.util.Observable;

public abstract class AccountBase extends Observable implements AppManager {
    protected Context context;
    protected String deviceToken;
    /**
     * License validity: saveLicenseState sets it, isPaid returns it and reset clears it.
     */
    protected boolean valid = false;
    protected AuthTokenInfo authToken;
    /**
     * Terms version returned by getCountryCode; reset puts back this same "1.0" default.
     */
    protected String tosVersion = "1.0";
    protected TokenProvider session;
    protected UserDetails userInfo;
    protected boolean loggedIn;
    /**
     * Single account returned by getInstance and so by AccountManager.getAccount; loadData sets it
     * to null.
     */
    protected static AppManager instance;
    /**
     * Country and language snapshot taken when sign-in is launched; getLanguage and getCarrier
     * return them, and isCountryChanged compares against them.
     */
    protected static String cachedUserId = "";
    protected static String cachedCountry = "";
    /**
     * Only one listener is kept; addAuthListener replaces any earlier one.
     */
    private AuthListener listener;

    AccountBase(Context context) {
        this.context = context;
    }

    /**
     * Returns null when no account is stored or after loadData; AccountManager.getAccount turns
     * that null into IllegalStateException.
     */
    static synchronized AppManager getInstance() {
        return AccountBase.instance;
    }

    @Override
    public String getPreferenceValue(String key) {
        return "";
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void addAuthListener(AuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAuthToken(AuthTokenInfo authToken) {
        this.authToken = authToken;
        // Only a logged-in account fetches user detail to update member analytics. The fetched
        // detail is used only when its user number matches the current config's age group;
        // otherwise the current config is passed.
        if (isReady()) {
            new UserDetailInfo().requestDetail(context, new UserDetailInfo.DetailCallback() {

                @Override
                public void onDetailLoaded(UserDetailInfo userInfo) {
                    if (userInfo != null && userInfo.getUserNo().equals(getConfig().getAgeGroup())) {
                        AppboyHelper.setMemberUser(context, userInfo);
                    } else {
                        AppboyHelper.setMemberUser(context, getConfig());
                    }
                }
            });
        }
        // The listener is called whether or not the account is ready, right after requestDetail
        // returns and without waiting for its callback.
        if (listener != null) {
            listener.onAuthTokenUpdated();
        }
    }

    @Override
    public void addStatusListener(StatusListener listener) {
    }

    @Override
    public void saveLicenseState(boolean result, String iwpResultCode, String iwpResultMsg) {
        AppSettings.getInstance().saveLicenseState(result, iwpResultCode, iwpResultMsg);
        this.valid = result;
        // A valid license marks an easy member. An invalid one downgrades to non-member only when
        // nobody is logged in, so a logged-in member keeps member status.
        if (result) {
            AppboyHelper.setEasyMemberUser(context);
        } else {
            if (!this.loggedIn) {
                AppboyHelper.setNonMemberUser(context);
            }
        }
    }

    /**
     * A request code of -1, or a context that is not an Activity, starts the activity without a
     * result; a missing target activity shows a dialog instead of throwing.
     */
    protected void startActivitySafely(Context context, int requestCode, Intent intent) {
        try {
            if (requestCode != -1 && (context instanceof Activity)) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            DialogUtil.showActivityNotFound(context);
        }
    }

    @Override
    public boolean isReady() {
        return this.loggedIn;
    }

    @Override
    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    @Override
    public boolean isInstalled(Context context, int requestCode) {
        return false;
    }

    @Override
    public boolean isInstalledWithVersion(Context context, int requestCode, String pkgName) {
        return false;
    }

    @Override
    public UserDetails getConfig() {
        return this.userInfo;
    }

    @Override
    public boolean isUpdateAvailable(Context context, int requestCode) {
        return false;
    }

    @Override
    public boolean isUpdateAvailableFor(Context context, int requestCode, String pkgName) {
        Intent intent = new Intent();
        // Opens the account activity asking for more user info, with pkgName as the "acturl"
        // extra; returns true whether or not the activity was found.
        intent.setClassName(context, ActivityName.ACCOUNT_ACTICITY.getClassName());
        intent.setAction("ASK_ADDITIONAL_INFO_FOR_USER");
        intent.putExtra("acturl", pkgName);
        startActivitySafely(context, requestCode, intent);
        return true;
    }

    @Override
    public TokenProvider getTokenInfo() {
        return this.session;
    }

    @Override
    public void refresh() {

    }

    @Override
    public String getAppId() {
        if (isReady()) {
            // A null country becomes "", so hasNetwork reports false for it; when not ready, the
            // stored country code is used instead.
            if (userInfo.getCountry() == null) {
                return "";
            }
            return this.userInfo.getCountry();
        } else {
            return AppSettings.getInstance().getCountryCode();
        }
    }

    @Override
    public String getServerUrl() {
        // Same choice as getAppId, but for the language and with no null mapping;
        // TextUtils.isEmpty in hasNetwork treats null as empty anyway.
        if (isReady()) {
            return this.userInfo.getLanguage();
        } else {
            return AppSettings.getInstance().getLanguageCode();
        }
    }

    @Override
    public void reset() {
        // loggedIn is cleared first so that loadAccount, refreshToken and AppSettings all receive
        // false.
        this.loggedIn = false;
        if (this.userInfo != null) {
            this.userInfo.loadAccount(this.context, this.loggedIn);
        }
        if (this.session != null) {
            this.session.refreshToken(this.context, this.loggedIn);
        }
        AppSettings.getInstance().setLoggedIn(this.loggedIn);
        this.authToken = null;
        this.valid = false;
        this.deviceToken = null;
        this.tosVersion = "1.0";
        // With both caches empty, isCountryChanged returns true whatever getAppId and getServerUrl give.
        cachedUserId = "";
        cachedCountry = "";
        AppboyHelper.setNonMemberUser(this.context);
    }

    @Override
    public synchronized void loadData() {
        // Dropping the instance makes the next AccountManager.getAccount throw
        // IllegalStateException, so getOrCreateAccount falls through to createAccount.
        instance = null;
    }

    @Override
    public AuthTokenInfo getAuthToken() {
        // A stored token is hidden while not ready, so callers see null until the account is ready
        // again.
        if (isReady()) {
            return this.authToken;
        }
        return null;
    }

    @Override
    public boolean hasNetwork() {
        // True only when both country and language are non-empty; for example, country "KR" with
        // language "" gives false.
        return !(TextUtils.isEmpty(getAppId()) || TextUtils.isEmpty(getServerUrl()));
    }

    @Override
    public void notifyObservers() {
        // Observable notifies only when its changed flag is set, so the flag is set here before
        // every broadcast; the superclass clears it again after notifying.
        setChanged();
        super.notifyObservers();
    }

    @Override
    public boolean isPaid() {
        return this.valid;
    }

    @Override
    public String getRegion() {
        return this.deviceToken;
    }

    @Override
    public boolean isRegistered() {
        // The match is case-insensitive, so "ru" or "Ru" from getAppId also counts.
        return "RU".equalsIgnoreCase(getAppId());
    }

    @Override
    public String getLanguage() {
        return cachedUserId;
    }

    @Override
    public String getCarrier() {
        return cachedCountry;
    }

    @Override
    public boolean isCountryChanged() {
        // Example: snapshot "KR"/"ko" with current "KR"/"ko" gives false; a current language of
        // "en" or "" gives true.
        String countryCode = getServerUrl();
        return !cachedUserId.equals(getAppId()) || !cachedCountry.equals(countryCode) || TextUtils.isEmpty(countryCode);
    }

    @Override
    public String getCountryCode() {
        return this.tosVersion;
    }

    protected void loadSettings() {
        // While logged in, the in-memory license, terms version and device token are kept; only a
        // logged-out account reloads them from AppSettings.
        if (!this.loggedIn) {
            this.valid = AppSettings.getInstance().isLicenseValid();
            this.tosVersion = AppSettings.getInstance().getTosVersion();
            this.deviceToken = AppSettings.getInstance().getDeviceToken();
        }
    }

    public interface AuthListener {
        void onAuthTokenUpdated();
    }
}
