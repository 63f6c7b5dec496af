/*
 * Account profile accessors, with a language setter and an account loader.
 */
package com.lge.lgworld.framework;

import android.content.Context;

public interface UserDetails {
    String getId();

    String getUserName();

    String getCountry();

    String getLanguage();

    void setLanguage(String language);

    String getDateOfBirth();

    String getGender();

    String getAgeGroup();

    void loadAccount(Context context, boolean isLogin);

    /**
     * The three defaults only forward, so an implementer needs only getId, getUserName and
     * getDateOfBirth.
     */
    default String getUserId() {
        return getId();
    }

    default String getAccountName() {
        return getUserName();
    }

    default String getBirthDate() {
        return getDateOfBirth();
    }
}
