/*
 * Keeps one process-wide activity reference that setCurrentActivity replaces, initActivity clears
 * and getCurrentActivity returns, logging each step when TestConfig.logEnabled is on. All three
 * methods are synchronized on the class, and the write also takes the separate lock object.
 */
package com.lge.lgworld.lib.util;

import android.app.Activity;
import android.util.Log;

import com.lge.lgworld.config.TestConfig;

@Deprecated
public class ActivityTracker {

    private static final Object lock = new Object();

    private static Activity currentActivity;

    public synchronized static void initActivity() {
        if (TestConfig.logEnabled) {
            Log.i("ActivityInfo", "initAcivity");
        }
        setCurrentActivity(null);
    }

    public synchronized static void setCurrentActivity(Activity activity) {
        if (TestConfig.logEnabled && activity != null) {
            Log.i("ActivityInfo", "setActivity = " + activity.toString());
        }
        synchronized (lock) {
            currentActivity = activity;
        }
    }

    public synchronized static Activity getCurrentActivity() {
        if (TestConfig.logEnabled && currentActivity != null) {
            Log.i("ActivityInfo", "getCurrentActivity = " + currentActivity.toString());
        }
        // The stored reference may be null, and in that case it is returned without logging.
        return currentActivity;
    }

}
