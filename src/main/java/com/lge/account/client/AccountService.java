/*
 * Base class for a bound service that receives account event callbacks over Binder. onBind hands
 * out one ILGAccountService.Stub whose methods log the event, forward it to the abstract handler a
 * subclass implements, and return that handler's boolean to the remote caller. The lifecycle
 * methods only log, using the tag passed to the constructor.
 */
package com.lge.account.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Locale;

public abstract class AccountService extends Service {
	// Protected methods
	protected void log(String fmt, Object ...args) {
		// Locale.US keeps number formatting independent of the device locale. The tag is used both
		// as the log tag and as a bracketed prefix.
		Log.i(tag, "[" + tag + "] " + String.format(Locale.US, fmt, args));
	}

	// Input: tag-name.
	public AccountService(String tag) {
		this.tag = tag;
	}

	@Override
	public IBinder onBind (Intent intent) {
		log("onBind");

		return binder;
	}

	@Override
	public void onCreate() {
		log("onCreate");
	}

	@Override
	public void onDestroy() {
		log("onDestroy");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		log("onUnbind");

		return super.onUnbind(intent);
	}

	// Public abstract methods
	// Subclass needs to implement all of the following
	// abstract methods to handle account-related events.
	public abstract boolean onAccountAdded();
	public abstract boolean onAccountRemoved();
	public abstract boolean onTosUpdated();
	public abstract boolean onTokenUpdated();
	public abstract boolean onUserInfoChanged();

	// Private members
	private String tag = null;

	/**
	 * Created once with the service, so every bind returns the same binder. Handlers are invoked
	 * from onTransact, so calls from another process run them on a Binder thread rather than the
	 * main thread.
	 */
	private final ILGAccountService.Stub binder = new ILGAccountService.Stub() {
		@Override
		public boolean onAccountAdded() {
			log("LG account added");
			return AccountService.this.onAccountAdded();
		}

		@Override
		public boolean onAccountRemoved() {
			log("LG account removed");
			return AccountService.this.onAccountRemoved();
		}

		@Override
		public boolean onTosUpdated() {
			log("TOS updated");
			return AccountService.this.onTosUpdated();
		}

		@Override
		public boolean onTokenUpdated() {
			log("Token updated");
			return AccountService.this.onTokenUpdated();
		}

		@Override
		public boolean onUserInfoChanged() {
			log("User information changed");
			return AccountService.this.onUserInfoChanged();
		}
	};
}
