/*
 * A broadcast receiver that copies each incoming intent into a bundle and routes it, by action, to
 * one of three callbacks on the registered ICbWatchReceiver: plain messages, failure results or
 * success results. setICbWatchReceiver must be called before any matching broadcast arrives.
 */
package com.lge.watch.wman;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WatchReceiver extends BroadcastReceiver {
    private static final String T = WatchReceiver.class.getSimpleName();

    private ICbWatchReceiver mICbWatchReceiver = null;

    interface ICbWatchReceiver {
        void receiveMessage(Bundle bundle);

        void receiveFailMessage(Bundle bundle);

        void receiveSuccessMessage(Bundle bundle);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(T, "action : " + action);
        if (action == null)
            return;
        // The bundle is built before the action is matched. An unrecognised action is therefore
        // still converted, but it reaches no callback.
        Bundle bundle = new Bundle();
        PeerIntentBundle.makeBundleFromIntent(bundle, intent);

        // Each group accepts the exact action or any action that starts with its BUILT_IN variant.
        // The prefix test is case-sensitive.
        if ("com.lge.watch.WATCH_COMMON_ACTION".equals(action)
                || action
                .startsWith("com.lge.watch.WATCH_COMMON_ACTION_BUILT_IN")
           ) {
            mICbWatchReceiver.receiveMessage(bundle);
        }

        else if ("com.lge.watch.WATCH_RESULT_FAIL_CB_ACTION".equals(action)
                || action
                .startsWith("com.lge.watch.WATCH_RESULT_FAIL_CB_ACTION_BUILT_IN")) {
            mICbWatchReceiver.receiveFailMessage(bundle);
        }

        else if ("com.lge.watch.WATCH_RESULT_SUCCESS_CB_ACTION".equals(action)
                || action
                .startsWith("com.lge.watch.WATCH_RESULT_SUCCESS_CB_ACTION_BUILT_IN")) {
            mICbWatchReceiver.receiveSuccessMessage(bundle);
        }
    }

    public void setICbWatchReceiver(ICbWatchReceiver ICbReceiver) {
        mICbWatchReceiver = ICbReceiver;
    }

}
