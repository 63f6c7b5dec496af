/*
 * Provides a lazily created singleton whose methods all lock on that instance. Every tracking
 * method has an empty body, so calls have no effect and the cache map stays empty.
 */
package com.lge.lgworld.fc.api;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static Tracker instance;
    private Map<String, Object> cache;

    private Tracker() {
        cache = new HashMap<>();
    }

    /**
     * The lock on the class makes sure that concurrent first calls create only one instance.
     */
    public static synchronized Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    public synchronized void trackScreen(String name) {
    }
    public synchronized void trackEvent(String category, String action) {
    }
    public synchronized void flush() {

    }
    public synchronized void trackError(String error) {
    }
    public synchronized void setUserProperty(String name, String value) {
    }
    public synchronized void setSessionValue(String name, String value) {
    }

    public synchronized void addLabel(String key, String value) {

    }
}
