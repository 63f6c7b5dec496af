/*
 * Keeps the latest connectivity state in a static field and reacts to system connectivity
 * broadcasts. A caller first registers an activity and its open dialogs through setPendingDialogs.
 * When the state becomes 0, those dialogs go to DialogUtil.handleNetworkDisconnected once and both
 * references are cleared. When the state becomes 1 and DownloadService.downloadState is 2,
 * downloads are resumed, with a toast only if an activity is still registered.
 */
package com.lge.lgworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lge.lgworld.fc.download.NetworkUtils;
import com.lge.lgworld.fc.database.ContentCleanupUtils;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.ViewUtil;

import java.util.List;

public class ConnectivityReceiver extends BroadcastReceiver {

    private static final String tag = "b";

    private static ConnectivityReceiver instance;
    /**
     * Holds the last value from NetworkUtils.getConnectState and starts at 2 until the first
     * connectivity broadcast arrives.
     */
    public static int connectionType = 2;
    private static Activity activity;
    private static List<AlertDialog> dialogs;

    private ConnectivityReceiver() {
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static ConnectivityReceiver getInstance() {
        if (ConnectivityReceiver.instance == null) {
            ConnectivityReceiver.instance = new ConnectivityReceiver();
        }
        return ConnectivityReceiver.instance;
    }

    /**
     * Both references stay set only until the next disconnect handling clears them; if either is
     * null, the disconnect branch does nothing.
     */
    public static void setPendingDialogs(Activity activity, List<AlertDialog> dialogs) {
        ConnectivityReceiver.activity = activity;
        ConnectivityReceiver.dialogs = dialogs;
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityReceiver.connectionType = NetworkUtils.getConnectState(context);

            if (ConnectivityReceiver.connectionType == 0 && ConnectivityReceiver.activity != null && ConnectivityReceiver.dialogs != null && !ConnectivityReceiver.activity.isFinishing()) {
                DialogUtil.handleNetworkDisconnected(ConnectivityReceiver.activity, ConnectivityReceiver.dialogs);
                // Cleared so that one registration is handled at most once; a later disconnect
                // needs a new setPendingDialogs call.
                ConnectivityReceiver.activity = null;
                ConnectivityReceiver.dialogs = null;
            } else if (ConnectivityReceiver.connectionType == 1) {
                LogUtil.logDebug(ConnectivityReceiver.tag, "connect wifi and retry download.");

                // WIFI Only 설정 시 이어 받기
                if (DownloadService.downloadState == 2) {
                    // The activity may already be null because the disconnect branch clears it; in
                    // that case the toast is skipped but downloads still resume.
                    if (ConnectivityReceiver.activity != null) {
                        ViewUtil.showToast(ConnectivityReceiver.activity, ConnectivityReceiver.activity.getString(R.string.notification_download_wifi_only_restart));
                    }
                    ContentCleanupUtils.resumeDownloads(context);
                }
            }
        }
    }
}
