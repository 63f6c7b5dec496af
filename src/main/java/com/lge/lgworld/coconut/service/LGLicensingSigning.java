/*
 * Activity that only switches off the loading state when it is created. Each lifecycle override
 * first reports the event to the Callback monitoring hooks and then calls the superclass method.
 */
package com.lge.lgworld.coconut.service;

import android.os.Bundle;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.ui.activity.BaseActivity;

public class LGLicensingSigning extends BaseActivity {
    /**
     * Empty; calling it has no effect.
     */
    public void onSigningReady() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The hook runs before the superclass call, the same order every override below keeps.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);

        // Clears the loading state after the base activity's own onCreate has run.
        setLoading(false);

    }

    public void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();

    }

    public void onPause() {
        Callback.onPause(this);
        super.onPause();

    }

    public void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);

    }

    public void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();

    }

    public void onRestart() {
        Callback.onRestart(this);
        super.onRestart();

    }

    public void onResume() {
        Callback.onResume(this);
        super.onResume();

    }

    public void onStart() {
        Callback.onStart(this);
        super.onStart();

    }

    public void onStop() {
        Callback.onStop(this);
        super.onStop();

    }
}
