package com.lge.lgworld.fc.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.framework.AppManager;

/**
 * Account manager for the phone LG account app. The user and token come from its SDK, and each
 * action is an intent to that app.
 */
public class LgEmpAccountController extends LGAccountBase {
	AccountSdkProvider provider;

	LgEmpAccountController(Context context, AccountSdkProvider accountService) {
		super(context);
		accountKeyIndex = accountService.getErrorCode(context);
		// Only a valid token counts as signed in, so both loaders get the same state.
		loggedIn = accountService.hasValidToken(context);
		userInfo = new LgAccountInfoLoader(context, loggedIn, accountService);
		session = new LgAccountTokenLoader(context, loggedIn, accountService);
		provider = accountService;
		loadSettings();
	}

	static synchronized AppManager getInstance(Context context) {
		if (instance == null || !(instance instanceof LgEmpAccountController))
			instance = new LgEmpAccountController(context, new LgAccountServiceImpl());
		return instance;
	}

	@Override
	public void launchAction(Context context, int dialog_id, Bundle dParam, int dAction) {
		cachedUserId = AppSettings.getInstance().getCountryCode();
		cachedCountry = AppSettings.getInstance().getLanguageCode();
		setupTalkback();
		Intent intent = new Intent("com.lge.lgaccount.action.ADD_ACCOUNT");
		intent.putExtra("com.lge.lgaccount.extra.app_id", "YOUR_LG_ACCOUNT_APP_ID");
		intent.putExtra("com.lge.lgaccount.extra.access_point", TestConfig.devServer ? 1 : 0);
		startActivitySafely(context, dialog_id, intent);
	}

	@Override
	public boolean isInstalled(Context context, int dActivityID) {
		// Opens the account info screen and returns true in every case.
		showDialog(context, dActivityID);
		return true;
	}

	@Override
	public boolean isInstalledWithVersion(Context context, int dActivityID, String version) {
		reset();
		Intent intent = new Intent("com.lge.lgaccount.action.UPDATE_TOS");
		intent.putExtra("com.lge.lgaccount.extra.app_id", "YOUR_LG_ACCOUNT_APP_ID");
		startActivitySafely(context, dActivityID, intent);
		return true;
	}

	@Override
	public boolean isUpdateAvailable(Context context, int dActivityID) {
		reset();
		Intent intent = new Intent("com.lge.lgaccount.action.UPDATE_TOKEN");
		intent.putExtra("com.lge.lgaccount.extra.app_id", "YOUR_LG_ACCOUNT_APP_ID");
		startActivitySafely(context, dActivityID, intent);
		return true;
	}

	@Override
	public void showDialog(Context context, int dActivityID) {
		Intent intent = new Intent("com.lge.lgaccount.action.SHOW_ACCOUNT_INFO");
		startActivitySafely(context, dActivityID, intent);
	}

	@Override
	public void hideDialog(Context context, int dActivityID) {
		Intent intent = new Intent("com.lge.lgaccount.action.REMOVE_ACCOUNT");
		intent.putExtra("com.lge.lgaccount.extra.app_id", "YOUR_LG_ACCOUNT_APP_ID");
		startActivitySafely(context, dActivityID, intent);
	}

	@Override
	public void clearSession() {
		loggedIn = provider.hasValidToken(context);
		userInfo.loadAccount(context, loggedIn);
		session.refreshToken(context, loggedIn);
		loadSettings();
	}
}
