// Stands in for the Braze (Appboy) SDK's FCM handler: it tells a Braze push (data "_ab" = "true") from others and, once the caller has returned, shows a Braze push's notification while the SDK is enabled (Appboy.showNotification).
package com.appboy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class AppboyFirebaseMessagingService {
	public static boolean handleBrazeRemoteMessage(Context context, RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		if (!"true".equals(data.get("_ab"))) {
			return false;
		}
		// the push's data (title "t", text "a", campaign "cid", link "uri"), and its custom key-value pairs, which Braze sends as JSON under "extra"
		final Bundle notificationExtras = new Bundle();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			notificationExtras.putString(entry.getKey(), entry.getValue());
		}
		final Bundle appboyExtras = new Bundle();
		try {
			JSONObject extra = new JSONObject(data.containsKey("extra") ? data.get("extra") : "{}");
			for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
				String key = keys.next();
				appboyExtras.putString(key, extra.getString(key));
			}
		} catch (JSONException e) {
		}
		final Context appContext = context.getApplicationContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Appboy.showNotification(appContext, notificationExtras, appboyExtras);
			}
		});
		return true;
	}
}
