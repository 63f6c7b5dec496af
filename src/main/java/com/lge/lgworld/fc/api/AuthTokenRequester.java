/*
 * Refreshes the session's auth token by posting a fixed set of parameters to the auth-token
 * endpoint and storing the parsed reply on the AppManager. The RequestTask passed in only collects
 * log output. Exceptions are printed and either end or repeat the loop, so none reaches the caller
 * and callers must check the session themselves.
 */
package com.lge.lgworld.fc.api;

import android.content.Context;

import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.fc.data.json.AuthTokenInfo;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.download.Downloader;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.Response;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.owlike.genson.GensonBuilder;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class AuthTokenRequester {

    public static void requestAuthToken(RequestTask task, AppManager session, Context context) {

        RequestParams params = new RequestParams();
        // OTP mode set to 'N'
        params.setParam("otp", "N");
        // set token
        params.setParam("token", session.getTokenInfo().getToken());
        params.setParam("userTp", "EMP");

        // Because of the post-increment test below, the loop runs only for retryCount 1 and 2, so
        // at most two attempts are made.
        int retryCount = 1;

        RequestWrapper wrapper = new RequestWrapper(StoreApi.AUTH_TOKEN, params);
        // The request is logged once, before any attempt, into the task's own log buffer.
        logRequest(task, wrapper.request, context);
        while (retryCount++ < 3) {
            try {
                Downloader downloader = new Downloader(context);
                Response response = downloader.execute(wrapper.request);
                if (response.getException() != null) {
                    // Rethrows the transport error so the catch clauses below decide whether
                    // another attempt is made.
                    throw response.getException();
                } else {
                    task.logField("Response", response.toString());
                    String json = new String((byte[]) response.getBody());
                    task.logData(json);
                    // Genson is built with failOnMissingProperty(true), and a parse failure lands
                    // in the generic catch and is retried like a network error.
                    GensonBuilder builder = new GensonBuilder().useRuntimeType(true).failOnMissingProperty(true);
                    AuthTokenInfo value = builder.create().deserialize(json, AuthTokenInfo.class);
                    session.setAuthToken(value);
                    break;
                }

            } catch (UnknownHostException e) {
                e.printStackTrace();
                // An unknown host ends the attempts at once, and the session keeps whatever token
                // it already had.
                break;
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                continue;
            } catch (SocketException e) {
                e.printStackTrace();
                continue;
            } catch (ErrorInfo e) {
                e.printStackTrace();
                continue;
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
        }
    }

    private static void logRequest(RequestTask task, ApiRequest request, Context context) {
        if (TestConfig.logEnabled) {
            task.logMap("Request Header", request.getHeaders(context));
            task.logField("Request url", "url : " + request.getRequestUrl() + "\n" + "query : " + request.getParams());
        }
    }
}
