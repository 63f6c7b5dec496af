// Stands in for the Braze (Appboy) SDK's default notification factory: it fills a builder with the push's title and text.
package com.appboy.push;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.appboy.configuration.AppboyConfigurationProvider;

public class AppboyNotificationFactory {
	private static final AppboyNotificationFactory sInstance = new AppboyNotificationFactory();

	public static AppboyNotificationFactory getInstance() {
		return sInstance;
	}

	public NotificationCompat.Builder populateNotificationBuilder(AppboyConfigurationProvider appboyConfigurationProvider, Context context, Bundle notificationExtras, Bundle appboyExtras) {
		return new NotificationCompat.Builder(context)
				.setContentTitle(notificationExtras.getString("t"))
				.setContentText(notificationExtras.getString("a"));
	}
}
