package com.lge.lgworld.fc.download;

import com.lge.lgworld.fc.download.request.DeviceType;

/**
 * Plain holder of device details. Strings default to "" and the type defaults to PHONE.
 */
public class DeviceInfo {
    private String deviceId = "";
    private DeviceType deviceType = DeviceType.PHONE;
    private String userAgent = "";
    private String model = "";
    private String platform = "";
    private String petname = "";
    private String connection = "";

    /**
     * Repeats the field defaults. The setters store whatever they receive, null included.
     */
    public DeviceInfo() {
        this.connection = "";
        this.userAgent = "";
        this.deviceId = "";
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public String getConnection() {
        return this.connection;
    }

    public DeviceType getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setPetname(String petname) {
        this.petname = petname;
    }

    public String getPetname() {
        return this.petname;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return this.platform;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return this.model;
    }
}
