package com.lge.lgworld.fc.account;

import android.content.Context;

import com.lge.lgworld.framework.AppManager;

/**
 * Account manager for the phone LG account app. The user and token come from its SDK, and each
 * action is an intent to that app.
 */
public class LgEmpAccountController extends LGAccountBase {
	AccountSdkProvider provider;

	LgEmpAccountController(Context context, AccountSdkProvider accountService) {
		super(context);
		accountKeyIndex = accountService.getAccountVersionCode(context);
		// Only a valid token counts as signed in, so both loaders get the same state.
		loggedIn = accountService.isSignedIn(context);
		userInfo = new LgAccountInfoLoader(context, loggedIn, accountService);
		session = new LgAccountTokenLoader(context, loggedIn, accountService);
		provider = accountService;
		accountApp = "com.lge.lgaccount";
		loadSettings();
	}

	static synchronized AppManager getInstance(Context context) {
		if (instance == null || !(instance instanceof LgEmpAccountController))
			instance = new LgEmpAccountController(context, new LgAccountServiceImpl());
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
