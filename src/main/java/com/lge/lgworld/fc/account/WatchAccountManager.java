/*
 * Builds the watch account manager from a WatchAccountService. It reads the account app version
 * and sign-in state, creates the info and token loaders with that state, then loads settings.
 * clearSession repeats the status read and reloads both loaders with it.
 */
package com.lge.lgworld.fc.account;

import android.content.Context;

import com.lge.lgworld.framework.AppManager;

public class WatchAccountManager extends LGAccountBase {
	WatchAccountService provider;

	// LG Account Provider
	WatchAccountManager(Context context, WatchAccountService phoneAccount) {
		super(context);
		accountKeyIndex = phoneAccount.getAccountVersionCode(context);
		// Computed before the loaders because both take it and load in their constructors.
		loggedIn = phoneAccount.isSignedIn(context);
		userInfo = new WatchAccountInfoLoader(context, loggedIn, phoneAccount);
		session = new WatchAccountTokenLoader(context, loggedIn, phoneAccount);
		provider = phoneAccount;
		accountApp = "com.lge.wlgaccount";
		loadSettings();
	}

	static synchronized AppManager getInstance(Context context, WatchAccountService phoneAccount) {
		// An existing instance of another AppManager type is replaced; an existing
		// WatchAccountManager is returned as is and the passed service is ignored.
		if (instance == null || !(instance instanceof WatchAccountManager))
			instance = new WatchAccountManager(context, phoneAccount);
		return instance;
	}

	@Override
	public void clearSession() {
		loggedIn = provider.isSignedIn(context);
		userInfo.loadAccount(context, loggedIn);
		session.refreshToken(context, loggedIn);
		loadSettings();
	}
}
