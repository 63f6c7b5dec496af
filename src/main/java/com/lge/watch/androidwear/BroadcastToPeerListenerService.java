/*
 * Packs a result or property-change report into an Intent and sends it through
 * LocalBroadcastManager, so only receivers registered in the same app process get it. The class is
 * abstract, but both methods are concrete, and the key constants are shared with receivers.
 */
package com.lge.watch.androidwear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class BroadcastToPeerListenerService {
    private static final String TAG = "BroadcastToPeerListenerService";

    public static final String KEY_EXTRA_RESULT_CODE = "com.lge.wman.KEY_EXTRA_RESULT_CODE";
    public static final String KEY_EXTRA_BUNDLE = "com.lge.wman.KEY_EXTRA_BUNDLE";
    public static final String KEY_ACTION_SEND_SUCCESS_CALLBACK_BR = "com.lge.wman.KEY_ACTION_SEND_SUCCESS_CALLBACK_BR";
    public static final String KEY_ACTION_SEND_FAIL_CALLBACK_BR = "com.lge.wman.KEY_ACTION_SEND_FAIL_CALLBACK_BR";
    public static final String KEY_ACTION_FILE_BR_RESULT = "com.lge.wman.KEY_ACTION_BR_FILE_RESULT";

    public static final String KEY_EXTRA_PROPERTY_KEY = "com.lge.wman.KEY_EXTRA_PROPERTY_KEY";
    public static final String KEY_EXTRA_IS_LOCAL_PROPERTY = "com.lge.wman.KEY_EXTRA_IS_LOCAL_PROPERTY";
    public static final String KEY_ACTION_PROPERTY_BR_RESULT = "com.lge.wman.KEY_ACTION_PROPERTY_BR_RESULT";

    /**
     * The action comes from the caller, such as the success or fail constants; the bundle and
     * result code go under fixed keys. With a null context the intent is built but nothing is sent
     * and nothing reports it. The application context keys the LocalBroadcastManager singleton to
     * the app rather than the caller's component.
     */
    public void sendBroadcastToPeerListenerService(Context context, String action, Bundle extras, int result) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(KEY_EXTRA_BUNDLE, extras);
        intent.putExtra(KEY_EXTRA_RESULT_CODE, result);
        if (context != null) {
            Log.d(TAG, "call sendBroadcastToPeerListenerService :" + action);
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * Carries whether the property is local and its key; a null context drops the broadcast
     * silently, as above.
     */
    public void sendPropertyChangedToPeerListenerService(Context context, String action, boolean isLocal, String propertyKey) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(KEY_EXTRA_IS_LOCAL_PROPERTY, isLocal);
        intent.putExtra(KEY_EXTRA_PROPERTY_KEY, propertyKey);
        if (context != null) {
            Log.d(TAG, "call sendPropertyChangedToPeerListenerService");
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        }
    }
}
