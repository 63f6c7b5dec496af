/*
 * Plain holder for the fields that identify one installed download, with a getter and a setter per
 * field and no validation.
 */
package com.lge.lgworld.fc.download;

import com.lge.lgworld.fc.download.request.DeviceType;

/**
 * Install record of one downloaded package (see ContentCleanupUtils.getInstallRecords). Strings
 * default to "" and the store type defaults to PHONE.
 */
public class InstallRecord {
    private String packagePath = "";
    private DeviceType storeType = DeviceType.PHONE;
    private String appId = "";
    /**
     * These default to "" here, whereas AppRecord leaves signSha and usedSalt null when they are
     * absent.
     */
    private String usedSalt = "";
    private String signSha = "";
    private String packageName = "";
    private String appName = "";

    /**
     * Reassigns three defaults the initializers already set; packageName, signSha, usedSalt and
     * storeType keep their initial values.
     */
    public InstallRecord() {
        this.appName = "";
        this.appId = "";
        this.packagePath = "";
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public String getPackagePath() {
        return this.packagePath;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return this.appName;
    }

    public DeviceType getStoreType() {
        return this.storeType;
    }

    /**
     * Stores the value as given, so passing null replaces the PHONE default and getStoreType then
     * returns null.
     */
    public void setStoreType(DeviceType storeType) {
        this.storeType = storeType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setSignSha(String signSha) {
        this.signSha = signSha;
    }

    public String getSignSha() {
        return this.signSha;
    }

    public void setUsedSalt(String usedSalt) {
        this.usedSalt = usedSalt;
    }

    public String getUsedSalt() {
        return this.usedSalt;
    }
}
