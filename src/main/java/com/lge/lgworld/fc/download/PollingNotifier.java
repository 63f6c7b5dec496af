/*
 * Posts or removes update notifications for three groups: phone apps, watch apps and watch default
 * apps. updateNotifications pairs each count with a PollingType by ordinal, and that ordinal is
 * also the notification id under the "LGWorldPolling" tag and the PendingIntent request code, so
 * each group keeps one notification that is replaced on every call. Tapping it opens the gate
 * activity with extras that pick the screen for that group.
 */
package com.lge.lgworld.fc.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.lib.util.ActivityName;

public class PollingNotifier {

    private NotificationManager notificationManager;
    private Context context;

    /**
     * Declaration order must match the count slots filled in updateNotifications, because ordinals
     * index the counts array and serve as notification ids.
     */
    enum PollingType {
        PHONE,
        WATCH,
        WATCH_DEFAULT
    }

    public PollingNotifier(Context context) {
        this.context = context;
        notificationManager =
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * FLAG_UPDATE_CURRENT together with a distinct request code per type lets each group's intent
     * keep its own extras while later calls refresh them.
     */
    private PendingIntent createPendingIntent(PollingType pollingType, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(context, ActivityName.GATE_ACTIVITY.getClassName());
        switch (pollingType) {
            case PHONE:
                intent.putExtra("lgworld.receiver", "LGSW_INVOKE_MY_APPS");
                intent.putExtra("Jump_Myapps", 0);
                intent.putExtra("STORE_TYPE", DeviceType.PHONE);
                break;
            case WATCH_DEFAULT:
                intent.putExtra("lgworld.receiver", "LGSW_INVOKE_WATCH_DEFAULT");
                intent.putExtra("DETAIL_UPDATE", true);
                intent.putExtra("from", "ex");
                break;
            case WATCH:
                intent.putExtra("lgworld.receiver", "LGSW_INVOKE_MY_APPS");
                intent.putExtra("Jump_Myapps", 0);
                intent.putExtra("STORE_TYPE", DeviceType.WATCH);
                break;
        }
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The count is passed as the format argument of the chosen string resource.
     */
    private String getMessage(PollingType pollingType, int count) {
        int resId;
        switch (pollingType) {
            case WATCH_DEFAULT:
                resId = R.string.lgsw_v46_355;
                break;
            case WATCH:
                resId = R.string.lgsw_v46_354;
                break;

            case PHONE:
            default:
                resId = R.string.lgsw_v46_353;
        }
        return context.getString(resId, count);
    }

    public void updateNotifications(int phoneCount, int watchCount, int watchDefaultCount) {
        int[] counts = new int[PollingType.values().length];
        counts[0] = phoneCount;
        counts[1] = watchCount;
        counts[2] = watchDefaultCount;
        for (PollingType pollingType : PollingType.values()) {
            int requestCode = pollingType.ordinal();
            //--- check ---//
            if (counts[requestCode] == 0) {
                notificationManager.cancel("LGWorldPolling", requestCode);
                continue;
            }

            //--- update ---//
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

            NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
            notification.setSmallIcon(R.drawable.polling_icon);
            notification.setContentTitle(context.getString(R.string.update_popup_title));

            String message = getMessage(pollingType, counts[requestCode]);
            notification.setContentText(message);
            bigTextStyle.bigText(message);

            notification.setContentIntent(createPendingIntent(pollingType, requestCode));
            // Auto-cancel removes the notification once the user taps it.
            notification.setAutoCancel(true);

            notification.setStyle(bigTextStyle);

            // On platforms with notification channels, the "update" channel must already exist for
            // the notification to appear; this class does not create it.
            notification.setChannelId("update");
            notificationManager.notify("LGWorldPolling", requestCode, notification.build());
        }
    }
}
