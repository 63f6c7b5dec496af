// Stands in for the Braze (Appboy) SDK's entry point: it keeps what it is given, sends nothing, and shows the notification of a Braze push it is handed.
package com.appboy;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.appboy.configuration.AppboyConfigurationProvider;
import com.appboy.models.outgoing.AppboyProperties;
import com.appboy.push.AppboyNotificationFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Appboy {
	private static Appboy sInstance;
	private static boolean sSdkEnabled = true;
	private static IAppboyNotificationFactory sCustomNotificationFactory;

	private final List<Object[]> loggedEvents = new ArrayList<Object[]>();
	private AppboyUser currentUser = new AppboyUser(null);
	private String registrationId;

	/**
	 * The context is ignored here, unlike the real SDK, which uses it to read the app's
	 * configuration when it first builds the instance.
	 */
	public static synchronized Appboy getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new Appboy();
		}
		return sInstance;
	}

	public static void enableSdk(Context context) {
		sSdkEnabled = true;
	}

	public static void disableSdk(Context context) {
		sSdkEnabled = false;
	}

	public static IAppboyNotificationFactory getCustomAppboyNotificationFactory() {
		return sCustomNotificationFactory;
	}

	public static void setCustomAppboyNotificationFactory(IAppboyNotificationFactory factory) {
		sCustomNotificationFactory = factory;
	}

	/** A Braze push's notification, built by the app's factory (or the default one); none while the SDK is disabled or the factory gives none. */
	static void showNotification(Context context, Bundle notificationExtras, Bundle appboyExtras) {
		if (!sSdkEnabled) {
			return;
		}
		AppboyConfigurationProvider configuration = new AppboyConfigurationProvider(context);
		Notification notification = sCustomNotificationFactory != null
				? sCustomNotificationFactory.createNotification(configuration, context, notificationExtras, appboyExtras)
				: AppboyNotificationFactory.getInstance().populateNotificationBuilder(configuration, context, notificationExtras, appboyExtras).build();
		if (notification != null) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify("appboy_notification", 0, notification);
		}
	}

	public void changeUser(String userId) {
		currentUser = new AppboyUser(userId);
	}

	public AppboyUser getCurrentUser() {
		return currentUser;
	}

	public void logCustomEvent(String eventName) {
		logCustomEvent(eventName, null);
	}

	public void logCustomEvent(String eventName, AppboyProperties properties) {
		// Logged even while the SDK is disabled, unlike the real SDK, where calls made while it is
		// disabled are dropped.
		loggedEvents.add(new Object[]{eventName, properties});
	}

	public void logPurchase(String productId, String currencyCode, BigDecimal price, int quantity) {
		logPurchase(productId, currencyCode, price, quantity, null);
	}

	public void logPurchase(String productId, String currencyCode, BigDecimal price, int quantity, AppboyProperties properties) {
		loggedEvents.add(new Object[]{productId, currencyCode, price, quantity, properties});
	}

	public void logPushNotificationOpened(String campaignId) {
		loggedEvents.add(new Object[]{campaignId});
	}

	public String getAppboyPushMessageRegistrationId() {
		return registrationId;
	}

	public void registerAppboyPushMessages(String registrationId) {
		this.registrationId = registrationId;
	}
}
