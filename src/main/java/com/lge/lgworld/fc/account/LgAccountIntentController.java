package com.lge.lgworld.fc.account;

import android.content.Context;

import com.lge.lgworld.framework.AppManager;

/**
 * LgEmpAccountController for an account app that reports a version code above 300000; the code
 * is kept as the account key index.
 */
public class LgAccountIntentController extends LgEmpAccountController {

	LgAccountIntentController(Context context, int errorCode, AccountSdkProvider accountService) {
		super(context, accountService);
		accountKeyIndex = errorCode;
	}

	static synchronized AppManager getInstance(Context context, int errorCode, AccountSdkProvider accountService) {
		if (instance == null || !(instance instanceof LgAccountIntentController))
			instance = new LgAccountIntentController(context, errorCode, accountService);
		return instance;
	}
}
