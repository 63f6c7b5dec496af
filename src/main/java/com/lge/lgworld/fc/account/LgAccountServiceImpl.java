/*
 * Implements AccountSdkProvider by passing each call to the AccountHelper client with one fixed
 * app id string. Sign-in status is fetched from AccountHelper on every call and nothing is cached.
 * AccountException from the token and info lookups reaches the caller unchanged; the account and
 * token loaders catch it.
 */
package com.lge.lgworld.fc.account;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lge.account.client.AccountHelper;
import com.lge.account.client.AccountHelper.AccountException;
import com.lge.account.client.AccountHelper.AccountInfo;
import com.lge.account.client.AccountHelper.AccountStatus;
import com.lge.account.client.AccountHelper.AccountToken;
import com.lge.lgworld.lib.util.LogUtil;

public class LgAccountServiceImpl implements AccountSdkProvider {

	@Override
	public AccountToken getAccountToken(Context context, String app_key) throws AccountException {
		// app_key is the caller's own key, sent with the fixed app id; the returned token carries
		// the token and tokenSecret that the token loader stores.
		return AccountHelper.getToken(context, "YOUR_LG_ACCOUNT_APP_ID", app_key);
	}

	@Override
	public boolean isAccountEnabled(Context context) {
		// Any status other than NOT_ENABLED counts here, so this can be true while isSignedIn
		// is false.
		return AccountHelper.getAccountStatus(context, "YOUR_LG_ACCOUNT_APP_ID") != AccountStatus.NOT_ENABLED;
	}

	@Override
	public boolean isSignedIn(Context context) {
		// Only SIGNED_IN passes, which makes this stricter than isAccountEnabled.
		return AccountHelper.getAccountStatus(context, "YOUR_LG_ACCOUNT_APP_ID") == AccountStatus.SIGNED_IN;
	}

	@Override
	public AccountInfo getAccountDetails(Context context) throws AccountException {
		return AccountHelper.getAccountInfo(context, "YOUR_LG_ACCOUNT_APP_ID");
	}

	@Override
	public int getAccountVersionCode(Context context) {
		// Stays 0 when no package named com.lge.lgaccount is installed, so callers cannot tell a
		// missing account app from a version code of 0.
		int version_code = 0;
		try {
			version_code = context.getPackageManager().getPackageInfo("com.lge.lgaccount", 0).versionCode;
			LogUtil.logDebug("Account", "LG Account version code : " + version_code);
		} catch (PackageManager.NameNotFoundException e) {
			version_code = 0;
		}
		return version_code;
	}

}
