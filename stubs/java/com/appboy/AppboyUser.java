// Stands in for the Braze (Appboy) SDK's current user: it keeps the attributes it is given.
package com.appboy;

import com.appboy.enums.Gender;
import com.appboy.enums.Month;
import com.appboy.enums.NotificationSubscriptionType;

import java.util.HashMap;
import java.util.Map;

/**
 * Only stores attributes locally and always returns true; Braze's real user sends them to its
 * servers.
 */
public class AppboyUser {
	private final String userId;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	AppboyUser(String userId) {
		this.userId = userId;
	}

	public boolean setCountry(String country) {
		attributes.put("country", country);
		return true;
	}

	public boolean setDateOfBirth(int year, Month month, int day) {
		attributes.put("dob", new Object[]{year, month, day});
		return true;
	}

	public boolean setGender(Gender gender) {
		attributes.put("gender", gender);
		return true;
	}

	public boolean setPushNotificationSubscriptionType(NotificationSubscriptionType type) {
		attributes.put("push_subscribe", type);
		return true;
	}

	public boolean setCustomUserAttribute(String key, String value) {
		attributes.put(key, value);
		return true;
	}

	public boolean unsetCustomUserAttribute(String key) {
		attributes.remove(key);
		return true;
	}
}
