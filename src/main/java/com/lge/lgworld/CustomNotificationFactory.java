/*
 * Builds push notifications for the Appboy SDK. The constructor registers a channel group and one
 * high-importance channel on API 26 and above. createNotification starts from the SDK's default
 * builder, sets the channel id "event" on API 26 and above, and attaches a content intent that
 * routes to the main activity or the gate activity. It returns a built notification only when the
 * AppManager reports ready or paid, and returns null otherwise.
 */
package com.lge.lgworld;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.appboy.IAppboyNotificationFactory;
import com.appboy.configuration.AppboyConfigurationProvider;
import com.appboy.push.AppboyNotificationFactory;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.TextUtil;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class CustomNotificationFactory implements IAppboyNotificationFactory {

    /**
     * Exclusive upper bound for request codes from nextNotificationId, so the codes fall in 0 to
     * 9,999,999.
     */
    private int notificationIdRange = 10000000;

    /**
     * Plain holder for a channel's id, name, description and importance; importance is
     * IMPORTANCE_DEFAULT unless setImportance changes it.
     */
    private class ChannelSpec {

        ChannelSpec(String _id, CharSequence _name, String _description) {
            id = _id;
            name = _name;
            description = _description;
            importance = NotificationManager.IMPORTANCE_DEFAULT;
        }

        public void setImportance(int _importance) {
            importance = _importance;
        }
        String id;
        CharSequence name;
        String description;
        int importance;
    }

    /**
     * 플랫폼 버전별 채널 생성. 
     */
    private void createNotificationChannels(Context context, ChannelSpec[] specs) {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            List<NotificationChannel> channelList = new ArrayList<NotificationChannel>();

            // The id "group1" must match the group id set on the first channel so that the channel
            // is placed in this group.
            NotificationChannelGroup channelGroup =
                    new NotificationChannelGroup("group1", "HeadsUp Group");

            for (int index = 0; index < specs.length; index++) {
                NotificationChannel channel = new NotificationChannel(specs[index].id, specs[index].name, specs[index].importance);
                channel.setDescription(specs[index].description);
                // Only the first spec joins the group; any later specs are created without a
                // group.
                if(index == 0) {
                    channel.setGroup("group1");
                }
                channelList.add(channel);
            }

            if(channelList != null) {
                // Register the channel with the system
                notificationManager.createNotificationChannelGroup(channelGroup);
                // The group is registered before the channels that reference it. Re-registering an
                // existing channel id updates its name and description, so building a new factory
                // repeats this without error.
                notificationManager.createNotificationChannels(channelList);
            }

        }
    }

    /**
     * Channels are registered during construction, before any notification is built through this
     * factory.
     */
    public CustomNotificationFactory(Context context) {
        createNotificationChannels(context, createChannelSpecs());
    }

    /**
     * Uses SHA1PRNG when available and otherwise the default SecureRandom. The result lies in [0,
     * notificationIdRange) and serves as the PendingIntent request code, which keeps intents of
     * separate notifications apart unless two codes collide.
     */
    private int nextNotificationId() {
        SecureRandom random = null;
        try {
            random = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.logError("AppboyCustomNotificationFactory", e.getMessage());
        }
        if (null == random) {
            random = new SecureRandom();
        }
        return random.nextInt(notificationIdRange);
    }


    /**
     * 해당PendingIntent를 통해 LG World로 넘어오기 위해 필요한 데이터를 넣어준다.
     */
    private PendingIntent createContentIntent(Context context, Bundle appDataBundle, Bundle pushBundle){
        PendingIntent result = null;
        Intent intent = new Intent();

        // A non-empty "lgworld.receiver" in the push bundle selects explicit routing with the push
        // URL. Otherwise the "uri" from the app data bundle, if present, becomes an ACTION_VIEW
        // deep link.
        final String receiver = pushBundle.getString("lgworld.receiver");
        if (TextUtil.isEmpty(receiver)) {
            String uri = appDataBundle.getString("uri");
            if (!TextUtil.isEmpty(uri)) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
            }
        } else {
            intent.putExtra("lgworld.receiver", receiver);
            intent.putExtra("URL", pushBundle.getString("URL"));
        }
        // The whole app data bundle is attached whichever route was taken, so the target activity
        // can read it under this key.
        intent.putExtra("custom_noti_extra_key", appDataBundle);
        // NEW_TASK is required to start an activity from a notification. CLEAR_TOP together with
        // SINGLE_TOP reuses an existing instance of the target instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        String packageStr = null;
        String className = null;
        // Only a receiver of "main", in any letter case, targets the main activity; null, empty or
        // any other value goes to the gate activity.
        if ("main".equalsIgnoreCase(receiver)) {
            packageStr = context.getPackageName();

            className = ActivityName.MAIN_ACTIVTY.getClassName();
        } else {

            packageStr = context.getPackageName();

            className = ActivityName.GATE_ACTIVITY.getClassName();
        }
        // Setting the class makes the intent explicit, so any ACTION_VIEW data is delivered to
        // this activity rather than resolved by the system.
        intent.setClassName(packageStr, className);
        result = PendingIntent.getActivity(context, nextNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (null != result) {
            LogUtil.logInfo("AppboyCustomNotificationFactory", "Appboy PendingIntent = " + result.toString());
        }

        return result;
    }

    /**
     * Only the builder is used; the context, configuration and extras are ignored. Below API 26
     * the builder is left unchanged.
     */
    @SuppressLint({"InlinedApi", "NewApi"})
            /**
     * OS SDK 26 이상일 경우에만 builder에 "event" 설정.
     */
    public static void setNotificationChannel(Context context, AppboyConfigurationProvider appboyConfigurationProvider, NotificationCompat.Builder builder, Bundle notificationExtras) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String group = "event";
            builder.setChannelId(group);
        }
    }
    
    private ChannelSpec[] createChannelSpecs() {
        // A single spec is used; raising it to IMPORTANCE_HIGH lets the platform show its
        // notifications as heads-up.
        ChannelSpec[] specs = {new ChannelSpec("com_appboy_headup_notification_channel", "LGSmartWorld", "HeadsUp")};
        specs[0].setImportance(NotificationManager.IMPORTANCE_HIGH);
        return specs;
    }


    @Override
    public Notification createNotification(AppboyConfigurationProvider appboyConfigurationProvider, Context context, Bundle appDataBundle, Bundle pushBundle) {
        Notification result = null;

        // Starts from the builder that the SDK's default factory fills from the two bundles, then
        // overrides the channel and the content intent.
        NotificationCompat.Builder builder = AppboyNotificationFactory.getInstance().populateNotificationBuilder(appboyConfigurationProvider, context, appDataBundle, pushBundle);

        // 플랫폼 버전 분기 및 Notification Channel 설정
        setNotificationChannel(context, appboyConfigurationProvider, builder, appDataBundle);
        
        builder.setContentIntent(createContentIntent(context, appDataBundle, pushBundle));
        // Requires the Application class to implement ComponentProvider; otherwise this cast
        // throws ClassCastException.
        ComponentProvider cProvider = (ComponentProvider)context.getApplicationContext();
        AppManager appManager = cProvider.getAppManager();
        // With no app manager, or one that is neither ready nor paid, nothing is built and null is
        // returned.
        if(appManager != null && (appManager.isReady() || appManager.isPaid())){
            result = builder.build();
        }
        return result;
    }

}
