// Stands in for the Braze (Appboy) SDK's entry point: it keeps what it is given and sends nothing.
package com.appboy;

import android.content.Context;

import com.appboy.models.outgoing.AppboyProperties;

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
