/*
 * Account-profile base that keeps app settings in step with the account's country and can wipe the
 * identity fields.
 */
package com.lge.lgworld.fc.account;

import android.content.Context;

import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.database.SettingProvider;

public abstract class AccountStore extends UserInfo {
    AccountStore() {
    }

    protected final void applyCountryCode(Context context) {
        if (this.country == null) {
            return;
        }
        // A null or empty country changes nothing, and neither does a country equal to the stored
        // one. Otherwise the language is cleared to "" along with storing the new country, so a
        // language chosen for the old country is not kept.
        if (this.country.length() > 0) {
            if (!this.country.equals(AppSettings.getInstance().getCountryCode())) {
                AppSettings.getInstance().setCountryCode(this.country);
                this.language = "";
                AppSettings.getInstance().setLanguageCode(this.language);
                SettingProvider.updateCountryCode(context, this.country);
                SettingProvider.updateLanguageCode(context, this.language);
            }
        }
    }

    /**
     * Leaves dateOfBirth, gender, ageGroup and extras untouched.
     */
    protected final void clearUserInfo() {
        this.id = "";
        this.country = "";
        this.language = "";
        this.userName = "";
    }
}
