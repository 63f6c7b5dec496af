/*
 * Account behaviour for the LG account app on top of AccountBase. Every launched intent builds its
 * action and extras from the accountApp prefix and goes through startActivitySafely, except
 * isSigningIn, which starts a new task directly. The class also maps the current country to a
 * position in a server country list. It routes language choices to the user details or to
 * AppSettings depending on login. launchAction records the country and language snapshot that
 * isCountryChanged later compares.
 */
package com.lge.lgworld.fc.account;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.lge.lgworld.R;
import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.config.CountryStore;
import com.lge.lgworld.fc.data.json.CountryInfos;
import com.lge.lgworld.fc.data.json.item.Country;
import com.lge.lgworld.fc.database.SettingProvider;
import com.lge.lgworld.lib.util.DialogUtil;

import java.util.List;

public abstract class LGAccountBase extends AccountBase {
    /**
     * Suffix of the id built by getUserId.
     */
    protected int accountKeyIndex;
    /** The account app: its actions and extras are named under it. */
    protected String accountApp;

    public LGAccountBase(Context context) {
        super(context);
    }

    @Override
    public final int findCountryIndex(CountryInfos<Country> countryInfos) {
        // The list is stored in AppSettings on every call, before any index is chosen.
        AppSettings.getInstance().setCountries(countryInfos.countries, this.context);
        // With a single country, the result is 0 unless a ready account's country differs from it,
        // which gives -1; a not-ready account always gets 0. With several countries, the result is
        // -1 if the current country has several languages. Otherwise it is the first index whose
        // code equals getAppId, so [US, KR, JP] with "KR" gives 1, and -1 when none match.
        if (countryInfos.countries.size() == 1 && countryInfos.countries.get(0).countryCode != null) {
            if (isReady() && !countryInfos.countries.get(0).countryCode.equals(getAppId())) {
                return -1;
            } else {
                return 0;
            }
        } else {
            if (countryInfos.hasMultiLanguages(getAppId())) {
                return -1;
            }

            List<Country> countries = countryInfos.countries;
            for (int i = 0; i < countries.size(); i++) {
                Country country = countries.get(i);
                if (getAppId().equals(country.countryCode)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public String getDeviceKey(Context context) {
        return context.getResources().getString(R.string.lg_account);
    }

    @Override
    public final String getPreferenceValue(String key) {
        // Appends the session token to the caller's key, so key "p&" gives "p&accessToken="
        // followed by the token; session must be set.
        return key + "accessToken=" + this.session.getToken();
    }

    @Override
    public void setProcessStatus(int status) {
        String language = "";
        // Logged in: the language comes from CountryStore for the user's country and status, and
        // is written to the user details, AppSettings and SettingProvider. Logged out: AppSettings
        // picks the language itself, and its country and language are both copied to
        // SettingProvider.
        if (this.loggedIn) {
            language = CountryStore.getLanguageCode(getAppId(), status);
            this.userInfo.setLanguage(language);
            AppSettings.getInstance().setLanguageCode(language);
            SettingProvider.updateLanguageCode(this.context, language);
        } else {
            AppSettings.getInstance().selectLanguage(status);
            String countryCode = AppSettings.getInstance().getCountryCode();
            language = AppSettings.getInstance().getLanguageCode();
            SettingProvider.updateCountryCode(this.context, countryCode);
            SettingProvider.updateLanguageCode(this.context, language);
        }
    }

    @Override
    public final String getUserId() {
        // For example, accountKeyIndex 2 gives "LGAccount_2".
        return "LGAccount_" + this.accountKeyIndex;
    }

    @Override
    public final void refresh() {
        // Unlike AccountBase.refresh, this forwards the current login flag to the session, which
        // must be non-null here.
        this.session.refreshToken(this.context, this.loggedIn);
    }

    @Override
    public final List<String> getPackageNames() {
        // Logged in: names for the user's country from CountryStore; otherwise the AppSettings
        // language list.
        if (this.loggedIn) {
            return CountryStore.getDisplayNamesForCountry(getAppId());
        } else {
            return AppSettings.getInstance().getLanguageList();
        }
    }

    @Override
    public void launchAction(Context context, int dialog_id, Bundle dParam, int dAction) {
        // The snapshot is taken before sign-in so that isCountryChanged can detect a change when
        // the user comes back.
        cachedUserId = AppSettings.getInstance().getCountryCode();
        cachedCountry = AppSettings.getInstance().getLanguageCode();
        setupTalkback();
        Intent intent = new Intent(accountApp + ".action.ADD_ACCOUNT");
        intent.putExtra(accountApp + ".extra.app_id", "YOUR_LG_ACCOUNT_APP_ID");
        // access_point is 1 for the dev server and 0 otherwise. dParam extras are merged
        // afterwards, so any key they share with these replaces it. dialog_id serves as the
        // request code, with -1 meaning no result.
        intent.putExtra(accountApp + ".extra.access_point", TestConfig.devServer ? 1 : 0);
        if (dParam != null) {
            intent.putExtras(dParam);
        }
        startActivitySafely(context, dialog_id, intent);
    }

    @Override
    public boolean isInstalled(Context context, int dActivityID) {
        // Shows account info and always reports true.
        showDialog(context, dActivityID);
        return true;
    }

    @Override
    public boolean isInstalledWithVersion(Context context, int dActivityID, String version) {
        // The login state is reset before the terms update is launched, so the account reads as
        // logged out from this point on.
        reset();
        Intent intent = new Intent(accountApp + ".action.UPDATE_TOS");
        intent.putExtra(accountApp + ".extra.app_id", "YOUR_LG_ACCOUNT_APP_ID");
        startActivitySafely(context, dActivityID, intent);
        return true;
    }

    @Override
    public boolean isUpdateAvailable(Context context, int dActivityID) {
        // Same reset-then-launch order as isInstalledWithVersion, here for a token update.
        reset();
        Intent intent = new Intent(accountApp + ".action.UPDATE_TOKEN");
        intent.putExtra(accountApp + ".extra.app_id", "YOUR_LG_ACCOUNT_APP_ID");
        startActivitySafely(context, dActivityID, intent);
        return true;
    }

    @Override
    public void showDialog(Context context, int dActivityID) {
        Intent intent = new Intent(accountApp + ".action.SHOW_ACCOUNT_INFO");
        startActivitySafely(context, dActivityID, intent);
    }

    @Override
    public void hideDialog(Context context, int dActivityID) {
        // Unlike the update methods, removal does not reset local state here.
        Intent intent = new Intent(accountApp + ".action.REMOVE_ACCOUNT");
        intent.putExtra(accountApp + ".extra.app_id", "YOUR_LG_ACCOUNT_APP_ID");
        startActivitySafely(context, dActivityID, intent);
    }

    /**
     * Starts the account app's sign-in without a result, for a caller that waits for the session
     * to change.
     */
    @Override
    public boolean isSigningIn() {
        Intent intent = new Intent(accountApp + ".action.ADD_ACCOUNT");
        intent.putExtra(accountApp + ".extra.app_id", "YOUR_LG_ACCOUNT_APP_ID");
        try {
            // NEW_TASK is needed because the stored context may not be an Activity; true is
            // returned even when the account app is missing.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            DialogUtil.showActivityNotFound(context);
        }
        return true;
    }

    protected void setupTalkback() {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Announces only when accessibility and touch exploration are both on.
        if (!manager.isEnabled() || !manager.isTouchExplorationEnabled()) {
            return;
        }

        String message = String.format(context.getString(R.string.talkback_navigate_to),
                context.getString(R.string.lg_account));
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.getText().add(message);
        manager.sendAccessibilityEvent(event);
    }
}
