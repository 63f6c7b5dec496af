// Stands in for Firebase Cloud Messaging's service: without Play services nothing is pushed, but an intent sent to the service is handed on as FCM would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	public void onNewToken(String token) {
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
					onNewToken(intent.getStringExtra("token"));
				} else if (intent.getExtras() != null) {
					onMessageReceived(new RemoteMessage(intent.getExtras()));
				}
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
