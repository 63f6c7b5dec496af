/*
 * Implements WatchAccountService by forwarding each call to the LgAccount watch client with one
 * fixed app id. Each status check queries LgAccount afresh, and AccountException from the token
 * and info calls passes to the caller.
 */
package com.lge.lgworld.fc.account;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lge.lgworld.lib.util.LogUtil;
import com.lge.wlgaccount.LgAccount;

public class WatchAccountServiceImpl implements WatchAccountService {

    @Override
    public LgAccount.TokenInfo getAccountToken(Context context, String app_key) throws LgAccount.AccountException {
        return LgAccount.getToken(context, "YOUR_LG_ACCOUNT_APP_ID", app_key);
    }

    @Override
    public boolean isAccountEnabled(Context context) {
        // Any status other than NOT_ENABLED counts, so this can be true while isSignedIn is false.
        return LgAccount.getStatus(context, "YOUR_LG_ACCOUNT_APP_ID") != LgAccount.AuthStatus.NOT_ENABLED;
    }

    @Override
    public boolean isSignedIn(Context context) {
        // Only SIGNED_IN passes; WatchAccountManager uses this result to decide whether its
        // loaders fetch data or clear it.
        return LgAccount.getStatus(context, "YOUR_LG_ACCOUNT_APP_ID") == LgAccount.AuthStatus.SIGNED_IN;
    }

    @Override
    public LgAccount.AccountInfo getAccountDetails(Context context) throws LgAccount.AccountException {
        return LgAccount.getAccountInfo(context, "YOUR_LG_ACCOUNT_APP_ID");
    }

    @Override
    public int getAccountVersionCode(Context context) {
        // Stays 0 when no package named com.lge.wlgaccount is installed; WatchAccountManager
        // stores the result as accountKeyIndex.
        int version_code= 0;
        try {
            version_code = context.getPackageManager().getPackageInfo("com.lge.wlgaccount", 0).versionCode;
            LogUtil.logDebug("Account","Watch LG Account version code : "+ version_code);
        } catch (PackageManager.NameNotFoundException e) {
            version_code= 0;
        }
        return version_code;
    }
}
