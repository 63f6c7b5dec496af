/*
 * Describes a CDN request whose url is chosen from a numeric key. Keys ending in 001 go to the
 * auth url, and other keys are spliced into the download url. One shared instance holds all state,
 * so create and setKey overwrite values for every holder of it. getRequestUrl must run before
 * getPath or toString give a useful result, while getHeaders runs it itself through getHost. The
 * request is always a JSON POST and is not marked as needing auth.
 */
package com.lge.lgworld.fc.api;

import android.content.Context;

import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.fc.data.json.CdnUrl;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.download.RequestBuilder;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.DataFormat;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.HttpMethod;
import com.lge.lgworld.fc.download.request.UrlScheme;
import com.lge.lgworld.lib.util.LogUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class CdnRequest implements ApiRequest {

    /**
     * Shared by every caller of getInstance and create, and each setter mutates it in place.
     */
    private static CdnRequest instance = new CdnRequest();

    public static CdnRequest getInstance() {
        return instance;
    }

    /**
     * Sets the CDN urls on the shared instance and returns it.
     */
    public static CdnRequest create(CdnUrl cdn) {
        return instance.withUrls(cdn);
    }

    private String authUrl;
    private String downloadUrl;
    private RequestParams params;
    private String key;
    /**
     * Set only by getRequestUrl, and it stays null until a key of at least 1000 has been built.
     */
    private String currentUrl;
    private String baseUrl;

    private CdnRequest withUrls(CdnUrl cdn) {
        this.authUrl = cdn.authUrl;
        this.downloadUrl = cdn.downloadUrl;
        return this;
    }

    @Override
    public UrlScheme getProtocol() {
        // Plain HTTP is used only when both the dev-server and enable-http test flags are on.
        if(TestConfig.devServer && TestConfig.enableHttp) {
            return UrlScheme.HTTP;
        }
        return UrlScheme.HTTPS;
    }

    /**
     * The host comes from getRequestUrl, which also sets currentUrl as a side effect.
     */
    private String getHost() throws MalformedURLException {
        URL url = new URL(getRequestUrl());
        return url.getHost();
    }

    @Override
    public void setParams(RequestParams params) {
        this.params = params;
    }

    @Override
    public RequestParams getParams() {
        return params;
    }

    public CdnRequest setKey(String key) {
        this.key = key;
        return this;
    }

    @Override
    public String getUrl() {
        return "P202";
    }

    @Override
    public void setStoreType(DeviceType type) {
        // do nothing
    }

    /**
     * Returns the path of the url last built by getRequestUrl. It is empty when currentUrl is not
     * a valid url, including before any build.
     */
    @Override
    public String getPath() {
        try {
            URL url = new URL(currentUrl);
            return url.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public ApiRequest setTag(String tag) {
        // do nothing
        return this;
    }

    @Override
    public String getCustomPath() {
        return baseUrl;
    }

    @Override
    public DataFormat getFormat() {
        return DataFormat.JSON;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    @Override
    public Class<?> getResponseClass() {
        return Boolean.class;
    }

    /**
     * Builds the url from the key: keys ending in 001 use the auth url,
     * others replace the key in the download url. Returns null for keys below 1000.
     */
    @Override
    public String getRequestUrl() {
        // Stays 0 when the key is null or not numeric, so such keys take the below-1000 branch and
        // return null.
        long keyLong = 0;
        try {
            keyLong = Long.parseLong(key);
        } catch (Exception e) {
            LogUtil.logError("LG_WORLD", e.getMessage());
        }

        // Negative keys land here too.
        if (keyLong < 1000) {
            LogUtil.logInfo("LG_WORLD",
                    "isSetDownloadDBCdn Key < 1000 !!! Key=" + keyLong);
            return null;
        }

        // Example: key 12001 gives 12001 % 1000 = 1 and selects the auth url. Key 12002 keeps the
        // download url up to and including its last key= and appends 12002.
        if (keyLong % 1000 == 1) {
            this.currentUrl = this.authUrl;
        } else {
            currentUrl = downloadUrl.substring(0, downloadUrl.lastIndexOf("key=") + 4) + key;
        }
        return this.currentUrl;
    }

    @Override
    public boolean isAuthRequired() {
        return false;
    }

    @Override
    public Map<String, String> getHeaders(Context context) {
        try {
            // The host comes from a freshly built url, which also refreshes currentUrl. A null
            // url, from a key below 1000, makes getHost fail, and any such exception is caught so
            // this returns null instead of headers.
            return RequestBuilder.getRequestHeaders(context, this, getHost(), null, params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        // Null until a url has been built.
        return currentUrl;
    }

}
