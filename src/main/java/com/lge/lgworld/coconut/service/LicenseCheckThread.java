/*
 * Runs one license check for one package on its own thread and reports a single status through the
 * caller's LicenseResultListener. run first drops a package that is already being checked, using a
 * static map shared by all check threads. It then requires the package to be installed and the
 * network to be connected. Only then does it ask the AppManager for a token and queue a
 * COCONUT_CHECK request. The request callback maps the server's result code to a status, and
 * sendResult passes it on, removes the package from the shared map and quits this thread's looper
 * so run can return.
 */
package com.lge.lgworld.coconut.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.lge.lgworld.coconut.LicenseResultListener;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.data.json.CoconutResponseData;
import com.lge.lgworld.fc.download.NetworkUtils;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.framework.TokenProvider;

import java.util.HashMap;
import java.util.regex.Pattern;

public class LicenseCheckThread extends Thread {
    private String coconutVersion;
    Context context;
    private long nonce;
    private String packageName;
    /**
     * Static, so it is shared by every check thread: it maps a package name to the id of the
     * thread checking it, and entries are removed in deliverResult.
     */
    private static HashMap<String, Long> requestedPackages = new HashMap();
    LicenseResultListener resultListener;
    private AppManager appManager;
    private RequestQueue requestQueue;

    /**
     * Besides answering, stores the installed versionCode, which requestCheck later sends, so this
     * must run before requestCheck. Returns false when the package manager throws
     * NameNotFoundException.
     */
    private boolean isPackageInstalled() {
        try {
            // Stored as a decimal string, for example version 12 becomes "12".
            this.versionCode = String.valueOf(this.context.getPackageManager().getPackageInfo(this.packageName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("LGLicensingClient", this.packageName + " is not installed");
            return false;
        }
        Log.d("LGLicensingClient", this.packageName + " is installed");
        return true;
    }

    public LicenseCheckThread(Context context, long nonce, String packageName, String coconutVersion, LicenseResultListener lRL, AppManager appManager, RequestQueue requestQueue) {
        this.packageName = packageName;
        this.coconutVersion = coconutVersion;
        this.resultListener = lRL;
        this.nonce = nonce;
        this.context = context;
        this.appManager = appManager;
        this.requestQueue = requestQueue;
    }

    /**
     * Looper of this thread, set in run; quitLooper uses it to end Looper.loop.
     */
    private Looper looper;
    private String versionCode;

    /**
     * When the AppManager is not ready, status 317 goes back at once and no request is made.
     */
    private void requestIfReady() {
        if (this.appManager.isReady()) {
            requestCheck();
        } else {
            sendResult(317, "", "");
        }
    }

    /**
     * Final result path: delivers the status and then quits the looper.
     */
    private void sendResult(int processStatus, String responseData, String signature) {
        deliverResult(processStatus, responseData, signature, true);
    }

    /**
     * quit is false for results sent from run before Looper.loop starts; there the thread ends by
     * returning from run. A RemoteException from the listener is only printed, and the package is
     * still removed from the map.
     */
    private void deliverResult(int processStatus, String responseData, String signature, boolean quit) {
        if (this.resultListener != null) {
            try {
                Log.d("LGLicensingClient", "======== SEND RESULT TO APPLICATION ========\n   processStatus : " + processStatus + "\n   responseData  : " + responseData + "\n   signature     : " + signature + "\n============================================");
                this.resultListener.onLicenseResult(processStatus, responseData, signature);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            requestedPackages.remove(this.packageName);
        }
        if (quit) {
            quitLooper();
        }
    }

    /**
     * Sends the token, package name, stored versionCode, nonce and coconut version as request
     * parameters.
     */
    private void requestCheck() {
        TokenProvider tokenInfo = this.appManager.getTokenInfo();
        // A missing token yields the same 317 status as a not-ready AppManager.
        if (tokenInfo == null) {
            Log.d("LGLicensingClient", "TokenInfo is null");
            sendResult(317, "", "");
            return;
        }
        RequestParams rp = new RequestParams();
        rp.setParam("token", tokenInfo.getToken());
        rp.setParam("packageName", this.packageName);
        rp.setParam("versionCode", this.versionCode);
        // The nonce goes out as a decimal string through concatenation, for example 42 becomes
        // "42".
        rp.setParam("nonce", nonce+"");
        rp.setParam("coconutversion", coconutVersion);
        // Looper.loop in run keeps this thread alive until the callback below calls sendResult,
        // which quits the looper.
        this.requestQueue.enqueueWithCallback(new RequestWrapper(StoreApi.COCONUT_CHECK, rp), new ResultCallback<CoconutResponseData>() {
            public void onResult(CoconutResponseData response, Exception e) {
                int code;
                // A missing response or result block is reported as 313.
                if (response == null || response.result == null) {
                    LicenseCheckThread.this.sendResult(313, "", "");
                    return;
                }
                code = response.result.code;
                switch (code) {
                    case 900:
                        // The data is split on a literal "|"; Pattern.quote stops the pipe being
                        // read as regex alternation. For example "0|a|b|c|d" gives five parts, and
                        // the first part, 0, becomes the status, passed on with the full data and
                        // signature.
                        try { String[] parts = TextUtils.split(response.data, Pattern.quote("|"));
                            // Fewer than five fields is reported as 313.
                            if (parts.length < 5) {
                                LicenseCheckThread.this.sendResult(313, "", "");
                                return;
                            }
                            int serverCode = Integer.parseInt(parts[0]);
                            LicenseCheckThread.this.sendResult(serverCode, response.data, response.signature);
                            return;
                        } catch (Exception e2) {
                            // If split or parseInt throws, for example when the first field is "x"
                            // or the data is null, the exception is logged and control falls
                            // through into case 313.
                            Log.e("LGLicensingClient", e2.getMessage(), e2);
                        }
                    case 313:
                        LicenseCheckThread.this.sendResult(313, "", "");
                        return;
                    // These four codes are passed to the caller unchanged.
                    case 314:
                    case 315:
                    case 316:
                    case 317:
                        LicenseCheckThread.this.sendResult(code, "", "");
                        return;
                    // These three codes, like any code not listed, are reported as 313.
                    case 318:
                    case 319:
                    case 320:
                        LicenseCheckThread.this.sendResult(313, "", "");
                        return;
                    default:
                        LicenseCheckThread.this.sendResult(313, "", "");
                        return;
                }
            }
        });
    }


    private void quitLooper() {
        if (this.looper != null) {
            this.looper.quit();
        }
    }

    public void run() {
        // prepare must come before myLooper so this thread has a looper to store and later quit.
        Looper.prepare();
        this.looper = Looper.myLooper();
        Log.d("LGLicensingClient", "Thread Start : ID(" + getId() + ")");
        // A repeat request for a package in the map ends this thread without calling its listener.
        if (requestedPackages.containsKey(this.packageName)) {
            Log.d("LGLicensingClient", "Already Request Package : " + this.packageName);
            return;
        }
        // Registered before the installed and network checks; each outcome below ends in
        // deliverResult, which removes the entry.
        requestedPackages.put(this.packageName, getId());
        if (!isPackageInstalled()) {
            // Not installed: status 316, and the looper never starts.
            deliverResult(316, "", "", false);
            return;
        } else if (NetworkUtils.isConnected(this.context)) {
            // Falls back to the application's components when the constructor received null.
            if (this.appManager == null) {
                this.appManager = ((ComponentProvider) this.context.getApplicationContext()).getAppManager();
            }
            if (this.requestQueue == null) {
                this.requestQueue = ((ComponentProvider) this.context.getApplicationContext()).getRequestQueue();
            }
            requestIfReady();
            // Blocks until sendResult calls quitLooper.
            Looper.loop();
            return;
        } else {
            Log.d("LGLicensingClient", "Network status error");
            // No connection: status 315, and the looper never starts.
            deliverResult(315, "", "", false);
            return;
        }
    }
}
