package com.lge.lgworld.freecontent.service;

/**
 * What an update check needs to know before it runs.
 */
public interface UpdateConditions {
    boolean isReady();

    boolean isUpdateNotificationOff();

    boolean isAutoUpdateOff();

    boolean isAutoUpdateWifiOnly();

    boolean isNetworkConnected();

    boolean isWifiConnected();
}
