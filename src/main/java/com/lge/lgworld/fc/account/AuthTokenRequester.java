/*
 * Fetches an auth token for the current account from the server and reports the outcome as a login
 * change. The AppManager comes from the application, which must implement ComponentProvider.
 * requestAuthToken sends the parameters from buildTokenParams through the application's request
 * queue. On success the token goes to account.setAuthToken before the listener hears true.
 */
package com.lge.lgworld.fc.account;

import android.content.Context;

import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.data.json.AuthTokenInfo;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.lib.util.LogUtil;

public class AuthTokenRequester {
    private Context context;
    private AccountStateListener listener;
    private AppManager account;
    private RequestQueue tokenService;
    private RequestWrapper tokenRequest;

    public AuthTokenRequester(Context context, AccountStateListener listener) {
        this.context = context;
        this.listener = listener;

        ComponentProvider app = (ComponentProvider) this.context.getApplicationContext();
        // Fetched once and kept for the lifetime of this object.
        this.account = app.getAppManager();
    }

    public final RequestParams buildTokenParams() {
        RequestParams params = new RequestParams();
        params.setParam("otp", "N");
        // The session must already exist, since getTokenInfo() is dereferenced directly.
        params.setParam("token", this.account.getTokenInfo().getToken());
        params.setParam("userTp", "EMP");
        return params;
    }

    public void requestAuthToken(final String path, final boolean retry) {
        if (this.account.isReady()) {
            LogUtil.logInfo("LG_WORLD", "Get AuthToken");
            this.tokenRequest = new RequestWrapper(StoreApi.AUTH_TOKEN.setCustomPath(path), buildTokenParams());
            ComponentProvider app = (ComponentProvider) this.context.getApplicationContext();
            this.tokenService = app.getRequestQueue();
            this.tokenService.enqueueWithCallback(this.tokenRequest, new ResultCallback<AuthTokenInfo>() {
                @Override
                public void onResult(AuthTokenInfo authTokenInfo, Exception e) {

                    LogUtil.logInfo("LG_WORLD", "AuthToken Response");
                    if (e != null) {
                        // Retry once before reporting failure
                        if (retry) {
                            requestAuthToken(path, false);
                        } else {
                            LogUtil.logError("LG_WORLD", e.getMessage());
                            if (listener != null) {
                                listener.onLoginChanged(false);
                            }
                        }
                    } else {
                        LogUtil.logInfo("LG_WORLD", "AuthToken Success");
                        account.setAuthToken(authTokenInfo);
                        if (listener != null) {
                            listener.onLoginChanged(true);
                        }
                    }

                }
            });
        } else if (this.listener != null) {
            this.listener.onLoginChanged(true);
        }
    }
}
