package com.lge.lgworld.freecontent.service;

/**
 * What an update check needs to know before it runs.
 */
public interface UpdateConditions {
    boolean isReady();

    boolean isOnlineAllowed();

    boolean isRegionN();

    boolean isRegionW();

    boolean isNetworkConnected();

    boolean isMobileConnected();
}
