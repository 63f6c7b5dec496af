/*
 * Supplies a token string; getSessionToken returns getToken's value unchanged.
 */
package com.lge.lgworld.framework;

import android.content.Context;

public interface TokenProvider {
    String getToken();

    void refreshToken(Context context, boolean isLogin);

    default String getSessionToken() {
        return getToken();
    }
}
