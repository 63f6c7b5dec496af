/*
 * Declares the watch account calls used by the watch manager and loaders, so they depend on this
 * interface rather than on WatchAccountServiceImpl.
 */
package com.lge.lgworld.fc.account;

import android.content.Context;

import com.lge.wlgaccount.LgAccount;

public interface WatchAccountService {
    LgAccount.TokenInfo getAccountToken(Context context, String app_key) throws LgAccount.AccountException;

    boolean isAccountEnabled(Context context);

    boolean isSignedIn(Context context);

    LgAccount.AccountInfo getAccountDetails(Context context) throws LgAccount.AccountException;

    int getAccountVersionCode(Context context);
}
