// Stands in for Google Play services' GoogleApiClient: Play services are missing, so a connect attempt fails with SERVICE_MISSING.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Api<?> api) {
			return this;
		}

		public <O> Builder addApi(Api<O> api, O options) {
			return this;
		}

		// Never connected, so the callbacks are never called.
		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		/**
		 * Only adds the listener; Play services also connects and disconnects the client with the
		 * activity's start and stop.
		 */
		public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, failedListeners);
		}
	}

	private final Context context;
	private final List<OnConnectionFailedListener> failedListeners;

	GoogleApiClient(Context context, List<OnConnectionFailedListener> failedListeners) {
		this.context = context;
		this.failedListeners = failedListeners;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Fails at once on the calling thread; Play services reports the result later.
	 */
	public void connect() {
		for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(failedListeners)) {
			listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
		}
	}

	public void disconnect() {
	}

	public boolean isConnected() {
		return false;
	}

	public boolean isConnecting() {
		return false;
	}

	public void registerConnectionCallbacks(ConnectionCallbacks listener) {
	}
}
