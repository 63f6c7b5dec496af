/*
 * Registers the app's three notification channels, "event", "download" and "update", with high
 * importance on API 26 and above; on older versions it does nothing. The channel names come from
 * localized string resources, so LocaleChangeReceiver rebuilds the channels with refresh set
 * whenever the system locale changes, which lets the visible names follow the new language.
 */
package com.lge.lgworld.lib.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.lge.lgworld.R;

public class CreateNotificationChannelUtil extends ContextWrapper
{

    /**
     * The null base context means instances have no working Context; the class is used only
     * through its static members.
     */
    protected CreateNotificationChannelUtil()
    {
        super( null );
    }

    public static void createChannels( Context context, boolean refresh )
    {
        if( SdkVersion.apiAtLeast26 )
        {
            NotificationManager notifyManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );

            // id and name are parallel arrays: entry i of name is the display name for channel id
            // i.
            String id[] =
            {
                    "event", "download", "update"
            };
            String name[] =
            {
                    context.getString( R.string.ads_and_events ), context.getString( R.string.myappslistactivity_subtitle_downloads ),
                    context.getString( R.string.myappslistactivity_subtitle_update )
            };

            for( int i = 0; i < id.length; i++ )
            {
                String channelId = id[i];

                NotificationChannel channel = notifyManager.getNotificationChannel( channelId );

                // Without refresh, existing channels are left untouched; with refresh, each
                // channel is created again under the same id, which the platform applies as an
                // update to that channel's name.
                if( channel == null || refresh )
                {
                    channel = new android.app.NotificationChannel( channelId, name[i], NotificationManager.IMPORTANCE_HIGH );
                    notifyManager.createNotificationChannel( channel );
                }
            }
        }

        return;
    }

    public static class LocaleChangeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if( Intent.ACTION_LOCALE_CHANGED.equals( intent.getAction() ) )
            {
                CreateNotificationChannelUtil.createChannels( context, true );
            }
        }
    }
}
