/*
 * Keeps the watch account token and secret in the inherited key and keyValue fields, fetched with
 * the inherited appKey on login. Both are set to empty strings when logged out or on
 * LgAccount.AccountException.
 */
package com.lge.lgworld.fc.account;

import android.content.Context;

import com.lge.wlgaccount.LgAccount;

public class WatchAccountTokenLoader extends AppKeyReader {

    WatchAccountService provider;

    WatchAccountTokenLoader(Context context, boolean isLogin, WatchAccountService provider) {
        super(context);
        this.provider = provider;
        refreshToken(context, isLogin);
    }

    @Override
    public void refreshToken(Context context, boolean isLogin) {
        if (isLogin) {
            try {
                LgAccount.TokenInfo token = provider.getAccountToken(context, appKey);
                // A null token leaves key and keyValue unchanged and also skips the clearing at
                // the end.
                if (token != null) {
                    key = token.token;
                    keyValue = token.tokenSecret;
                }
                return;
            } catch (LgAccount.AccountException e) {
                e.printStackTrace();
            }
        }
        key = "";
        keyValue = "";
    }
}
