// Stands in for the Braze (Appboy) SDK's NotificationSubscriptionType.
package com.appboy.enums;

public enum NotificationSubscriptionType {
	OPTED_IN, SUBSCRIBED, UNSUBSCRIBED
}
