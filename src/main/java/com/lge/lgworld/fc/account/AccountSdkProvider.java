/*
 * Narrows the phone account SDK to the few calls the controllers need, so that
 * LgEmpAccountController can take it as a constructor argument.
 */
package com.lge.lgworld.fc.account;

import android.content.Context;

import com.lge.account.client.AccountHelper.AccountException;
import com.lge.account.client.AccountHelper.AccountInfo;
import com.lge.account.client.AccountHelper.AccountToken;

/**
 * Access to the phone account SDK, as LgAccountServiceImpl gives it.
 */
public interface AccountSdkProvider {
	/**
	 * Only the token and details calls declare AccountException; the others return plain values.
	 */
	AccountToken getAccountToken(Context context, String app_key) throws AccountException;

	boolean isAccountEnabled(Context context);

	boolean isSignedIn(Context context);

	AccountInfo getAccountDetails(Context context) throws AccountException;

	int getAccountVersionCode(Context context);
}
