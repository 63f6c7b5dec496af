/*
 * Broadcast receiver that turns result broadcasts into Bundles and forwards them to one listener.
 * WmanClient registers it for the result callback action and sets itself as the listener.
 */
package com.lge.f.wman.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class CallbackReceiver extends BroadcastReceiver {

    private static final String tag = "a";

    public interface ResultListener {

        void onResult(Bundle data);

    }

    /**
     * Only one listener is held; setting another replaces it, and results received while it is
     * null are dropped.
     */
    private CallbackReceiver.ResultListener listener = null;

    public void setListener(CallbackReceiver.ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(tag, "onReceive : ");

        String action = intent.getAction();

        Log.i(tag, "action : " + action);

        // Other actions are ignored; extras of the matching action are copied by
        // IntentBundleConverter before the listener sees them.
        if("com.lge.watch.WATCH_RESULT_LUNA_CALLBACK_ACTION".equals(action)) {
            Bundle data = new Bundle();
            IntentBundleConverter.copyFromIntent(data, intent);
            if(this.listener != null) {
                this.listener.onResult(data);
            }
        }
    }
}
