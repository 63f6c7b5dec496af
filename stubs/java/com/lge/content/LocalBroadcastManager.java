// Stands in for LG's LocalBroadcastManager: broadcasts are delivered in process through the support library's LocalBroadcastManager.
package com.lge.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class LocalBroadcastManager {
	private static LocalBroadcastManager sInstance;

	private final android.support.v4.content.LocalBroadcastManager mManager;

	private LocalBroadcastManager(Context context) {
		mManager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
	}

	public static synchronized LocalBroadcastManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new LocalBroadcastManager(context.getApplicationContext());
		}
		return sInstance;
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		mManager.registerReceiver(receiver, filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		mManager.unregisterReceiver(receiver);
	}

	public boolean sendBroadcast(Intent intent) {
		return mManager.sendBroadcast(intent);
	}
}
