/*
 * Bound service that exposes the license check binder to other apps. onCreate takes the shared
 * AppManager and RequestQueue from the application object. Each checkLicense call starts a new
 * LicenseCheckThread with those components, so the binder call returns at once and the result
 * arrives later through the caller's listener.
 */
package com.lge.lgworld.coconut.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lge.lgworld.coconut.LicenseResultListener;
import com.lge.lgworld.coconut.LicensingService;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.RequestQueue;

public class LGLicensingService extends Service {
    private AppManager appManager;
    private RequestQueue requestQueue;
    /**
     * Created once with the service, so every bind with an accepted action receives this same
     * binder instance.
     */
    private final LicensingService.LicensingServiceStub licensingBinder = new LicensingService.LicensingServiceStub() {
        public void checkLicense(long nonce, String packageName,  String coconutVersion, LicenseResultListener listener) {
            Log.d("LGLicensingService", "checkLicense() : nonce:" + nonce + " packageName:" + packageName);
            // The check runs on its own thread, so the incoming binder call is not held while the
            // network request runs.
            new LicenseCheckThread(LGLicensingService.this.getApplicationContext(), nonce, packageName, coconutVersion, listener, appManager, requestQueue).start();
        }
    };

    public IBinder onBind(Intent intent) {
        // Two action strings are accepted; any other action gets a null binder, so the bind yields
        // no connection.
        if ("com.lge.lgworld.coconut.service.LGLicensingService".equals(intent.getAction()) || "com.lg.apps.cubeapp.coconut.ILGLicensingService".equals(intent.getAction())) {
            return this.licensingBinder;
        }
        return null;
    }

    public void onCreate() {
        Log.d("LGLicensingService", "onCreate()");
        super.onCreate();
        // The application context must implement ComponentProvider, or this cast throws
        // ClassCastException.
        this.appManager = ((ComponentProvider) getApplicationContext()).getAppManager();
        this.requestQueue = ((ComponentProvider) getApplicationContext()).getRequestQueue();
    }

    public void onDestroy() {
        Log.d("LGLicensingService", "onDestroy()");
        super.onDestroy();
    }


}
