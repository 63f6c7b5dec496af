/*
 * Answers user-information requests from other processes over a Messenger binder. A client sends
 * message 1000 with a replyTo Messenger, and IncomingHandler passes that to replyWhenReady.
 * replyWhenReady stores the app's AppManager in the shared session field and replies with message
 * 2000, whose data comes from buildUserBundle. While sign-in is still in progress, the reply waits
 * on a one-shot Observer of the session.
 */
package com.lge.lgworld.iab;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.LogUtil;

import java.util.Observable;
import java.util.Observer;

public class InAppBillingService extends Service {

	/**
	 * onBind hands out this Messenger's binder, so every bound client's messages land in
	 * IncomingHandler.
	 */
	final Messenger serviceMessenger = new Messenger(new IncomingHandler());
	/**
	 * Reassigned on each 1000 request; buildUserBundle reads it, so replyWhenReady must set it
	 * before any reply is built.
	 */
	AppManager session;

	/**
	 * Only the latest waiting observer is referenced here; earlier ones stay registered on the
	 * session until they fire.
	 */
	Observer sessionObserver;

	class IncomingHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// request for the current user's information
			case 1000:
				Messenger clientMessenger = msg.replyTo;
				InAppBillingService.this.replyWhenReady(clientMessenger);
				break;

			default:
				super.handleMessage(msg);
			}
		}
	}

	private Bundle buildUserBundle() {

		Bundle userBundle = new Bundle();
		userBundle.putString("accountType", session.getAccountType());
		userBundle.putString("userId", session.getUser().getId());
		// The token is read only when getAuthToken() is non-null; otherwise the key holds null.
		userBundle.putString("encryptedToken", session.getAuthToken() == null ? null : session.getAuthToken().result.authToken);
		userBundle.putString("deviceId", DeviceInfo.getHashedDeviceId(InAppBillingService.this));
		userBundle.putString("languageCode", session.getLanguageCode());
		userBundle.putString("countryCode", session.getCountry());
		userBundle.putBoolean("isSignedIn", session.isSignedIn());

		return userBundle;
	}

	/**
	 * Sends the current user's information back to the given messenger.
	 */
	private void sendUserBundle(Messenger replyToMessenger) {

		try {
			// If the client process has gone, send throws RemoteException; it is printed and the
			// reply is dropped.
			Message msg = Message.obtain(null, 2000);
			msg.setData(buildUserBundle());
			replyToMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	void replyWhenReady(final Messenger replyToMessenger) {

		// Requires the application object to implement ComponentProvider, or the cast throws.
		session = ((ComponentProvider) getApplicationContext()).getAppManager();

		// A signed-in or signed-out session gets an immediate reply, and isSignedIn in the bundle
		// tells the client which; only the signing-in state waits.
		if (session.isSignedIn()) {
			sendUserBundle(replyToMessenger);
		} else if (session.isSigningIn()) {

			// wait until the session changes before replying
			sessionObserver = new Observer() {

				@Override
				public void update(Observable observable, Object data) {
					// Any session notification triggers the reply, whatever its data; removing the
					// observer afterwards keeps it to one reply per request.
					sendUserBundle(replyToMessenger);
					session.deleteObserver(this);
					LogUtil.logDebug("InAppBilling", "observer update is called!!");
				}
			};
			session.addObserver(sessionObserver);

		} else {
			sendUserBundle(replyToMessenger);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return serviceMessenger.getBinder();
	}

	@Override
	public void onCreate() {
		LogUtil.logDebug("InAppBilling", "onCreate()");
	}

	@Override
	public void onDestroy() {
		LogUtil.logDebug("InAppBilling", "onDestroy()");
	}
}
