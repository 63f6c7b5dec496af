/*
 * Turns broadcasts from other apps into activity or service starts. onReceive stores its context
 * and intent in the two fields, which every helper reads, and adds a default "from" extra. It lets
 * only the view and bridge actions through, and dispatchAction then picks a target by the
 * "lgworld.receiver" extra.
 */
package com.lge.lgworld;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.freecontent.service.ThemePreviewService;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.permission.PermissionRequester;
import com.lge.lgworld.ui.activity.IntentUtil;
import com.lge.lgworld.ui.activity.MainActivity;

public class LGReceiver extends BroadcastReceiver {
    private Context context;
    private Intent intent;

    /**
     * Logs the action and each extra only when test logging is on; a null extras bundle is
     * skipped.
     */
    private void logIntentExtras() {
        if (TestConfig.logEnabled) {
            Log.d("LG_WORLD", "interface intent action : " + this.intent.getAction());
            Log.d("LG_WORLD", "interface intent extras");
            Bundle b = this.intent.getExtras();
            if (b != null) {
                for (String key : b.keySet()) {
                    Log.d("LG_WORLD", String.format("key : %s, value : %s", new Object[]{key, b.get(key)}));
                }
            }
        }
    }

    private void dispatchAction() {
        LogUtil.logInfo("LG_WORLD", "launch invokespecifyAction");
        // Matching ignores case, so "lgsw_invoke_search" also opens the gate activity; a missing
        // or unknown value goes to launchDefaultIntent.
        String receiverName = this.intent.getStringExtra("lgworld.receiver");
        if ("LGSW_INVOKE_SEARCH".equalsIgnoreCase(receiverName)) {
            launchGateActivity();
        } else if ("LGSW_INVOKE_DETAIL".equalsIgnoreCase(receiverName)) {
            launchGateActivity();
        } else if ("LGSW_GET_PREVIEW".equalsIgnoreCase(receiverName)) {
            // The preview service is started here only when the permission helper returns false.
            if (!PermissionRequester.requestPermissionsForReceiver(this.context, this.intent, this)) {
                startPreviewService();
            }
        } else if ("com.lge.lgworld.intent.USE_BRIDGE_INTENT".equalsIgnoreCase(receiverName)) {
            launchMainActivity();
        } else {
            launchDefaultIntent();
        }
    }

    private void launchGateActivity() {
        // Copying keeps the broadcast's action and extras, "from" included; NEW_TASK with
        // CLEAR_TASK makes the gate activity the root of a fresh task.
        Intent intent = new Intent(this.intent);
        intent.setClassName(this.context, ActivityName.GATE_ACTIVITY.getClassName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.context.startActivity(intent);
    }

    private void startPreviewService() {
        // Only the "caller" extra is forwarded to the service.
        Intent intent = new Intent(this.context, ThemePreviewService.class);
        intent.putExtra("caller", this.intent.getStringExtra("caller"));
        this.context.startService(intent);
    }

    private void launchMainActivity() {
        Intent launchIntent = new Intent(this.intent);
        launchIntent.setClass(this.context, MainActivity.class);
        // NEW_TASK is required when starting an activity from a receiver context; CLEAR_TOP
        // finishes activities above an existing main activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.context.startActivity(launchIntent);
    }

    private void launchDefaultIntent() {
        Intent intent = IntentUtil.createMainIntent(this.context, this.intent, true);
        // createMainIntent may return null, in which case only an error is logged.
        if (intent == null) {
            LogUtil.logError("LG_WORLD", "intent is null");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        // A sender's own "from" value is kept; otherwise "ex" is set before logging and dispatch.
        if (this.intent.getStringExtra("from") == null) {
            this.intent.putExtra("from", "ex");
        }
        logIntentExtras();
        // For the bridge action the receiver extra is overwritten so dispatchAction takes the
        // main-activity branch; any other action returns without launching.
        if (!"com.lge.lgworld.intent.action.VIEW".equalsIgnoreCase(intent.getAction())) {
            if ("com.lge.lgworld.intent.USE_BRIDGE_INTENT".equalsIgnoreCase(intent.getAction())) {
                this.intent.putExtra("lgworld.receiver", "com.lge.lgworld.intent.USE_BRIDGE_INTENT");
            } else {
                return;
            }
        }
        dispatchAction();
    }
}
