/*
 * Checks that a download endpoint answers and reports true, with RequestTask supplying the outer
 * retry for token errors. execute calls buildInput, which probes with several attempts and maps
 * transport failures to ErrorInfo codes. doRequest then passes the Boolean through wrapResult.
 * When RequestTask sees error code 100 it calls onRetry here, which refreshes the auth token
 * before the probe runs again.
 */
package com.lge.lgworld.fc.api;

import android.content.Context;

import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.Downloader;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.Response;
import com.lge.lgworld.lib.util.ErrorInfo;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ProbeRequest extends RequestTask<RequestWrapper, Boolean> {
    private Context context;

    public ProbeRequest(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean buildInput(RequestWrapper input) throws ErrorInfo {
        return probe(input);
    }

    /**
     * Never returns false: it returns true after the first attempt whose response carries no
     * exception, or it throws ErrorInfo.
     */
    protected Boolean probe(RequestWrapper wrapper) throws ErrorInfo {
        Downloader downloader = new Downloader(context);
        ApiRequest request = wrapper.request;
        RequestParams param = request.getParams();
        // Built once and reused for every attempt, and the id is read from the request's own
        // parameters.
        DownloadRequest download =
                new DownloadRequest("temp_ringtone",
                        request, "temp_ringtone",
                        param.getParam("id"), request.getParams(),
                        2, 0, null, false, false, "", false, null, null);
        // Attempt counter for retryOrThrow: counts 1 and 2 return the next count and 3 throws, so
        // timeouts and socket errors get at most three attempts.
        int retry = 1;
        logRequest(request);
        do {
            try {
                Response response = downloader.executeDownload(wrapper.request, download);
                logField("Response", response.toString());
                if (response.getException() != null) {
                    throw response.getException();
                }
                return true;
            } catch (UnknownHostException e) {
                // An unknown host is not retried.
                throw new ErrorInfo(e, request.getUrl(), 994);
            } catch (SocketTimeoutException e) {
                retry = retryOrThrow(retry, new ErrorInfo(e, request.getUrl(), 997));
            } catch (SocketException e) {
                retry = retryOrThrow(retry, new ErrorInfo(e, request.getUrl(), 998));
            } catch (ErrorInfo e) {
                // Checked before the shared helper. An ErrorInfo at count 3 rethrows the original
                // error with the url filled in. At an earlier count it goes through retryOrThrow
                // after this increment, which throws the 998 wrapper once the count reaches 3.
                // Example: a timeout moves the count from 1 to 2, then an ErrorInfo bumps it to 3,
                // so the wrapper is thrown.
                if (retry++ >= 3) {
                    e.setUrl(request.getUrl());
                    throw e;
                }
                retry = retryOrThrow(retry, new ErrorInfo(e, request.getUrl(), 998));
            } catch (Exception e) {
                retry = retryOrThrow(retry, new ErrorInfo(e, request.getUrl(), 998));
            }
        } while (true);
    }

    /**
     * Hook for subclasses to shape the result; here the probe flag is returned unchanged.
     */
    protected Object wrapResult(Boolean probe, RequestWrapper wrapper) {
        return probe;
    }

    @Override
    protected Object doRequest(Boolean input, RequestWrapper originInput) {
        return wrapResult(input, originInput);
    }

    @Override
    protected void onRetry() {
        AppManager session = ((ComponentProvider) context.getApplicationContext())
                .getAppManager();
        if (session.isReady()) {
            // Passes this task so the token request's log lines join this probe's log buffer.
            AuthTokenRequester.requestAuthToken(this, session, context);
        }
    }

    protected void logRequest(ApiRequest request) {
        if (TestConfig.logEnabled) {
            logMap("Request Header", request.getHeaders(context));
            logField("Request url", "url : " + request.getRequestUrl() + "\n" + "query : " + request.getParams());
        }
    }
}
