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
}
