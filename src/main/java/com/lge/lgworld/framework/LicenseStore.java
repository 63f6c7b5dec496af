/*
 * Observable store of string keys to long values. WatchBaseService reads its entries as the
 * watch's installed apps and uses its cached flag as the connection state. The default methods
 * only rename others: getInstalledApps, isConnected, isAppListRequested, setAppListRequested and
 * getDeviceAddress forward to getAll, isCached, isEmpty, setCached and getName.
 */
package com.lge.lgworld.framework;

import java.util.HashMap;
import java.util.Observer;

public interface LicenseStore {
    void addObserver(Observer observer);

    void deleteObserver(Observer observer);

    HashMap<String, Long> getAll();

    String getName();

    boolean hasKey(String str);

    boolean isEmpty();

    boolean isCached();

    void setCached(boolean cached);

    boolean putValue(String key, long value);

    boolean removeKey(String key);

    default HashMap<String, Long> getInstalledApps() {
        return getAll();
    }

    default boolean isConnected() {
        return isCached();
    }

    default boolean isAppListRequested() {
        return isEmpty();
    }

    default void setAppListRequested(boolean requested) {
        setCached(requested);
    }

    default String getDeviceAddress() {
        return getName();
    }

    /**
     * Removes the key and returns whatever removeKey returns.
     */
    default boolean isInstalling(String key) {
        return removeKey(key);
    }
}
