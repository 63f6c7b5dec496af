package com.lge.lgworld.freecontent.service;

/**
 * Checks startUpdateCheck makes before starting the update download.
 */
public interface UpdatePolicy {
    boolean isUserLoggedIn();

    boolean isOfflineMode();

    boolean isUpdateEnabled();

    boolean isWatchOnly();
}
