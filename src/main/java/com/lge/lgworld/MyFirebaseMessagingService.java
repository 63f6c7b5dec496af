/*
 * Receives push messages and refreshed tokens. onMessageReceived first hands each message to the
 * Appboy handler. Any other message goes on only when the AppManager from the application reports
 * ready or paid; its collapse key then either triggers a broadcast to a camera package or leads to
 * showNotification. showNotification draws a random request code, builds the tap target through
 * buildPendingIntent from the same collapse key, and attaches the image fetched by downloadBitmap
 * when one was decoded.
 */
package com.lge.lgworld;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.appboy.Appboy;
import com.appboy.AppboyFirebaseMessagingService;
import com.dynatrace.android.callback.Callback;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Exclusive upper bound for the random request codes, so codes fall in 0 to 9,999,999.
     */
    private int randomBound = 10000000;

    private void logTaskDone() {
        Log.d("MyFirebaseMsgService", "Short lived task is done.");
    }

    private void showNotification(RemoteMessage remoteMessage, Bitmap bitmap) {
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        SecureRandom prng = null;
        try {
            // Prefers SHA1PRNG and falls back to the default SecureRandom when that algorithm is
            // unavailable, so prng is never null below.
            prng = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException ex) {
            LogUtil.logError("MyFirebaseMsgService", ex.getMessage());
        }
        if (prng == null) {
            prng = new SecureRandom();
        }
        prng.setSeed(System.currentTimeMillis());
        // Random request code so pending intents of separate notifications do not replace each other.
        int notifyID = prng.nextInt(this.randomBound);
        // The caller only gets here with a non-null collapse key, so buildPendingIntent returns a
        // pending intent rather than null.
        PendingIntent pendingIntent = buildPendingIntent(this, remoteMessage, notifyID);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.polling_icon);
        notificationBuilder.setContentTitle(getString(R.string.notification_title));
        String text = remoteMessage.getData().get("message");
        if (text != null) {
            notificationBuilder.setContentText(text);
        }
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setShowWhen(true);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setChannelId("event");
        // A decoded image gets the big-picture style. Without one, the message text gets the
        // big-text style, and with neither, no style is set.
        if (bitmap != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(bitmap);
            notificationBuilder.setStyle(bigPictureStyle);
        } else if (text != null) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(text);
            notificationBuilder.setStyle(bigTextStyle);
        }
        // Tag and id are fixed, so each new notification replaces the one shown before instead of
        // stacking.
        notificationManager.notify("LGworld_Fcm", 0, notificationBuilder.build());
    }

    /**
     * Chooses the tap target from the collapse key. "update" (case-sensitive) becomes a broadcast
     * to PackageInstallReceiver with URL and versionNo, any other non-null key opens an activity,
     * and a null key returns null. FLAG_UPDATE_CURRENT gives an existing matching pending intent
     * the new extras.
     */
    PendingIntent buildPendingIntent(Context context, RemoteMessage remoteMessage, int notificationId) {
        PendingIntent intent = null;
        String receiver = remoteMessage.getCollapseKey();
        if (receiver != null) {
            if ("update".equals(receiver)) {
                Intent broadcastIntent = new Intent("com.lge.lgworld.intent.action.UST_NOTI_CLIENT_UPDATE");
                broadcastIntent.putExtra("URL", remoteMessage.getData().get("URL"));
                broadcastIntent.putExtra("versionNo", remoteMessage.getData().get("versionNo"));
                broadcastIntent.setClassName(context.getPackageName(), PackageInstallReceiver.class.getName());
                intent = PendingIntent.getBroadcast(context, notificationId, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Intent activityIntent = new Intent("com.lge.lgworld.intent.action.ACTION_GCM_PUSH");
                activityIntent.putExtra("lgworld.receiver", receiver);
                activityIntent.putExtra("URL", remoteMessage.getData().get("URL"));
                activityIntent.putExtra("APP_PID", remoteMessage.getData().get("APP_PID"));
                activityIntent.putExtra("CATEGORY_ID", remoteMessage.getData().get("CATEGORY_ID"));
                // These flags start the activity in its own task from the service context and
                // reuse an existing instance on top instead of stacking another.
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Only "main", in any case, opens the main activity. Every other key, such as
                // "detail" or "Update", goes to the gate activity with the key in
                // "lgworld.receiver".
                if ("main".equalsIgnoreCase(receiver)) {
                    activityIntent.setClassName(context.getPackageName(), ActivityName.MAIN_ACTIVTY.getClassName());
                } else {
                    activityIntent.setClassName(context.getPackageName(), ActivityName.GATE_ACTIVITY.getClassName());
                }
                intent = PendingIntent.getActivity(context, notificationId, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }
        if (intent != null) {
            LogUtil.logInfo("MyFirebaseMsgService", "GCM PendingIntent = " + intent.toString());
        }
        return intent;
    }

    /**
     * Fetches and decodes an image over a blocking connection; the Callback calls wrap the
     * connection and stream. Returns null on any IOException, and decodeStream also yields null
     * when the data is not a decodable image.
     */
    public Bitmap downloadBitmap(String imageUrl) {
        try {
            URLConnection urlConnection = new URL(imageUrl).openConnection();
            Callback.openConnection(urlConnection);
            HttpURLConnection connection = (HttpURLConnection) urlConnection;
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = Callback.getInputStream(connection);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages the Appboy handler accepts stop here. The custom notification factory is set
        // only when none is set yet, so an existing one is not replaced.
        if (AppboyFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage)) {
            if (Appboy.getCustomAppboyNotificationFactory() == null) {
                Appboy.setCustomAppboyNotificationFactory(new CustomNotificationFactory(getApplicationContext()));
            }
            return;
        }
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            logTaskDone();
        }
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // Casts the application object to ComponentProvider, as LGWorld implements it. Messages
        // are dropped unless the app manager reports ready or paid.
        AppManager app = ((ComponentProvider) getApplicationContext()).getAppManager();
        if (app.isReady() || app.isPaid()) {
            String receiverName = remoteMessage.getCollapseKey();
            if ("CAMERA_APP_NEW".equalsIgnoreCase(receiverName)) {
                LogUtil.logInfo("MyFirebaseMsgService", "NEW_STICKER_PACK_UPDATE");
                try {
                    // The same intent is sent twice with its target class reassigned between
                    // sends, reaching both receiver classes in the camera package. Any exception
                    // is printed and the message is dropped.
                    Intent sendCameraIntent = new Intent("com.lge.camera.sticker.NEW_STICKER_PACK_UPDATE");
                    sendCameraIntent.setClassName("com.lge.camera", "com.lge.camera.managers.ext.sticker.contents.receiver.StickerContentsReceiver");
                    sendBroadcast(sendCameraIntent);
                    sendCameraIntent.setClassName("com.lge.camera", "com.lge.camera.app.shotMode.sticker.contents.receiver.StickerContentsReceiver");
                    sendBroadcast(sendCameraIntent);
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            } else if ("AR_CAMERA_APP_NEW".equalsIgnoreCase(receiverName)) {
                LogUtil.logInfo("MyFirebaseMsgService", "AR_NEW_STICKER_PACK_UPDATE");
                try {
                    Intent sendARCameraIntent = new Intent("com.lge.arcamera.ARStickerBroadcastReceiver.NEW_STICKER_PACK_UPDATE");
                    sendARCameraIntent.setClassName("com.lge.arcamera", "com.lge.arcamera.ARStickerBroadcastReceive");
                    sendBroadcast(sendARCameraIntent);
                    return;
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    return;
                }
            } else if (remoteMessage != null) {
                Log.d("LG_WORLD", "gcm extras : " + remoteMessage.getData().toString());
                // The image is downloaded before the text is checked. A notification appears only
                // for a non-null collapse key with a non-empty "message"; an empty message shows
                // nothing.
                if (receiverName != null) {
                    String msg = remoteMessage.getData().get("message");
                    Bitmap imgBitmap = downloadBitmap(remoteMessage.getData().get("imgUrl"));
                    if (!TextUtils.isEmpty(msg)) {
                        showNotification(remoteMessage, imgBitmap);
                    }
                }
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("MyFirebaseMsgService", "Refreshed token");
        // Keeps the refreshed token in AppSettings.
        AppSettings.getInstance().setFcmToken(token);
    }
}
