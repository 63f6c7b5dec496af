/*
 * Fetches the account token for the inherited appKey and keeps its token and secret in the
 * inherited key and keyValue fields. It sets both to empty strings when not logged in or when the
 * SDK throws. The constructor refreshes immediately.
 */
package com.lge.lgworld.fc.account;

import android.content.Context;

import com.lge.account.client.AccountHelper.AccountException;
import com.lge.account.client.AccountHelper.AccountToken;

public class LgAccountTokenLoader extends AppKeyReader {

    AccountSdkProvider provider;

    LgAccountTokenLoader(Context context, boolean isLogin, AccountSdkProvider provider) {
        super(context);
        this.provider = provider;
        refreshToken(context, isLogin);
    }

    @Override
    public void refreshToken(Context context, boolean isLogin) {
        if (isLogin) {
            try {
                AccountToken token = provider.getAccountToken(context, appKey);
                // A null token returns without touching key and keyValue, so any earlier values
                // stay in place instead of being cleared.
                if (token != null) {
                    key = token.token;
                    keyValue = token.tokenSecret;
                }
                return;
            } catch (AccountException e) {
                e.printStackTrace();
            }
        }
        key = "";
        keyValue = "";
    }
}
