/*
 * Login and network checks PollingService consults before an update download.
 */
package com.lge.lgworld.freecontent.service;

public interface UpdatePolicy {
    boolean isUserLoggedIn();

    boolean isWifiOnlyUpdateMode();

    boolean isNetworkConnected();

    boolean isWifiConnected();
}
