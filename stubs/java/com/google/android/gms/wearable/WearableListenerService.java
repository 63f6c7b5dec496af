// Stands in for Google Play services' WearableListenerService: Play services are missing, so nothing binds to it and no event arrives.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
	public void onDataChanged(DataEventBuffer dataEvents) {
	}

	public void onMessageReceived(MessageEvent messageEvent) {
	}

	public void onPeerConnected(Node peer) {
	}

	public void onPeerDisconnected(Node peer) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
