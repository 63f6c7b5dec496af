// Stands in for the Braze (Appboy) SDK's FCM handler: it tells a Braze push (data "_ab" = "true") from others and shows nothing.
package com.appboy;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public class AppboyFirebaseMessagingService {
	public static boolean handleBrazeRemoteMessage(Context context, RemoteMessage remoteMessage) {
		return "true".equals(remoteMessage.getData().get("_ab"));
	}
}
