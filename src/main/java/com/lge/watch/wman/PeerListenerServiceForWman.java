/*
 * An abstract service base that takes watch events from two routes and turns each into an
 * onConnected, onDisconnected, onPropertyChange or onReceiveMessage call for a subclass. The first
 * route is the start intents handled in onStartCommand. The second is in-process local broadcasts
 * caught by mBroadcastReceiver. onCreate activates Peer.Link with the application context and then
 * registers that receiver for the file-result and property-result actions. onDestroy unregisters
 * the receiver before the parent teardown runs.
 */
package com.lge.watch.wman;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lge.watch.impl.PeerListenerServiceImplForOtherPlatform;
import com.lge.watch.r1.Peer;

public abstract class PeerListenerServiceForWman extends PeerListenerServiceImplForOtherPlatform {

    private static final String T = "PeerListenerService";

    /**
     * These local broadcast actions are handled by mBroadcastReceiver. File results carry their
     * payload under KEY_EXTRA_BUNDLE. Property results carry KEY_EXTRA_IS_LOCAL_PROPERTY and
     * KEY_EXTRA_PROPERTY_KEY.
     */
    public static final String KEY_ACTION_FILE_BR_RESULT = "com.lge.wman.KEY_ACTION_BR_FILE_RESULT";
    public static final String KEY_ACTION_PROPERTY_BR_RESULT = "com.lge.wman.KEY_ACTION_PROPERTY_BR_RESULT";

    public static final String KEY_EXTRA_BUNDLE = "com.lge.wman.KEY_EXTRA_BUNDLE";
    public static final String KEY_EXTRA_IS_LOCAL_PROPERTY = "com.lge.wman.KEY_EXTRA_IS_LOCAL_PROPERTY";
    public static final String KEY_EXTRA_PROPERTY_KEY = "com.lge.wman.KEY_EXTRA_PROPERTY_KEY";
    public static final String KEY_EXTRA_RESULT_CODE = "com.lge.wman.KEY_EXTRA_RESULT_CODE";

    /**
     * Only broadcasts sent through LocalBroadcastManager in this process reach this receiver,
     * because that is where onCreate registers it. Action matching here is exact and
     * case-sensitive.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if( intent == null)
                return;

            Log.d(T, "onReceive :" + intent.getAction());
            String strLog = null;
            if (KEY_ACTION_FILE_BR_RESULT.equals(intent.getAction())) {
                // If the bundle extra is absent, getBundleExtra yields null, and that null is
                // passed straight to onReceiveMessage.
                Bundle bundle = intent.getBundleExtra(KEY_EXTRA_BUNDLE);
                onReceiveMessage(bundle);
                strLog = "onReceiveMessage for file";
            }
            else if (KEY_ACTION_PROPERTY_BR_RESULT.equals(intent.getAction())) {
                // Missing extras fall back to a non-local change (false) and a null key.
                onPropertyChange(intent.getBooleanExtra(KEY_EXTRA_IS_LOCAL_PROPERTY, false),
                        intent.getStringExtra(KEY_EXTRA_PROPERTY_KEY));
                strLog = "onReceiveMessage for property changed";
            }
            else {
                strLog = "other action";
            }
            Log.d(T,strLog);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Peer.Link.activate(getApplicationContext(), null);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KEY_ACTION_FILE_BR_RESULT);
        intentFilter.addAction(KEY_ACTION_PROPERTY_BR_RESULT);
        // The same receiver instance must be passed to unregisterReceiver in onDestroy.
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }



	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(T, "onStartCommand(intent=" + intent + ")");
		// Every path returns START_NOT_STICKY, so the system does not recreate the service just to
		// redeliver a command after killing it.
		if (intent == null) {
			return START_NOT_STICKY;
		}
		String action = intent.getAction();
		if (action == null) {
			return START_NOT_STICKY;
		}
		// Unlike the local receiver, these action names are compared without regard to case.
		if (action.equalsIgnoreCase("com.lge.watch.CONNECTED")) {
			onConnected();
		} else if (action.equalsIgnoreCase("com.lge.watch.DISCONNECTED")) {
			onDisconnected();
		} else if (action.equalsIgnoreCase("com.lge.watch.PROP_CHANGED")) {
			String key = intent.getStringExtra("com.lge.watch.PROP_KEY");
			onPropertyChange(intent.getBooleanExtra("com.lge.watch.PROP_IS_LOCAL",
					false), key);
		} else if (action
				.equalsIgnoreCase("com.lge.watch.WATCH_COMMON_ACTION")
                || action
                .startsWith("com.lge.watch.WATCH_COMMON_ACTION_BUILT_IN")
				|| action
						.equalsIgnoreCase("com.lge.watch.luna.send.message")) {
			// This branch is reached by three kinds of action: the exact common action, any action
			// that begins with the BUILT_IN prefix (case-sensitive, so a suffix such as "_2" still
			// matches), or the luna send-message action. A fresh bundle is filled from the intent
			// and then passed on.
			Bundle bundle = new Bundle();
			PeerIntentBundle.makeBundleFromIntent(bundle, intent);
			onReceiveMessage(bundle);
		}
		return START_NOT_STICKY;
    }
}
