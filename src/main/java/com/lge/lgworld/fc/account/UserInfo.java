/*
 * Profile fields behind UserDetails. Each starts as "" rather than null, so getters return ""
 * until a subclass fills them; only language has a setter here.
 */
package com.lge.lgworld.fc.account;

import com.lge.lgworld.framework.UserDetails;

import java.util.HashMap;
import java.util.Map;

public abstract class UserInfo implements UserDetails {
    /**
     * Extra key/value pairs; no method here reads or exposes them.
     */
    Map<String, String> extras = new HashMap<String, String>();
    String id = "";
    String country = "";
    String language = "";
    String userName = "";
    String dateOfBirth = "";
    String gender = "";
    /**
     * Returned by getAgeGroup; AccountBase.setAuthToken compares a fetched user number against it.
     */
    String ageGroup = "";

    @Override
    public String toString() {
        // Omits userName, ageGroup and extras.
        return "user id : " + this.id + " country : " + this.country + " language : " + this.language
                + " dateOfBirth : " + this.dateOfBirth + " gender : " + this.gender;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public void setLanguage(String param) {
        this.language = param;
    }

    @Override
    public String getUserName() {
        return this.userName;
    }

    @Override
    public String getCountry() {
        return this.country;
    }

    @Override
    public String getLanguage() {
        return this.language;
    }

    @Override
    public String getDateOfBirth() {
        return this.dateOfBirth;
    }

    @Override
    public String getGender() {
        return this.gender;
    }

    @Override
    public String getAgeGroup() {
        return this.ageGroup;
    }
}
