/*
 * Describes one store API call by its path template, response class, URL scheme, HTTP method and
 * body format, with parameters and device type set afterwards by the caller. Static factories
 * build instances: fromEndpoint appends arguments as path segments, fromTemplate formats a
 * StoreApi template, and forPath or forPathWithMethod take a ready path. getPath adds the
 * "/store/apis" prefix and the device category name, and RequestBuilder turns the request into the
 * base URL, headers and full request URL. The base URL is computed on first use and then reused.
 */
package com.lge.lgworld.fc.api;

import android.content.Context;
import android.text.TextUtils;

import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.download.RequestBuilder;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.ApiPath;
import com.lge.lgworld.fc.download.request.DataFormat;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.HttpMethod;
import com.lge.lgworld.fc.download.request.UrlScheme;
import com.lge.lgworld.fc.data.json.DummyJson;
import com.lge.lgworld.fc.data.json.JsonData;
import com.lge.lgworld.lib.util.ErrorInfo;

import java.net.MalformedURLException;
import java.util.Locale;
import java.util.Map;
import java.util.MissingFormatArgumentException;

public class StoreApiRequest implements ApiRequest {

    private final String basePath;
    /**
     * Stays DummyJson when no response type is given.
     */
    private Class<? extends JsonData> dataClass = DummyJson.class;
    private UrlScheme scheme;
    private HttpMethod method;
    private DataFormat bodyFormat;
    private DeviceType category;
    private RequestParams params;
    private String tag;
    private String cachedUrl;

    /**
     * The fields set after delegation override the GET, HTTPS and JSON defaults of the
     * one-argument constructor.
     */
    private StoreApiRequest(UrlScheme urlScheme, HttpMethod service, String urlPath, Class<? extends JsonData> responseType, DataFormat dataFormat) {
        this(urlPath, responseType);
        this.scheme = urlScheme;
        this.method = service;
        this.bodyFormat = dataFormat;
    }

    private StoreApiRequest(String path, Class<? extends JsonData> responseType) {
        this(path);
        this.dataClass = responseType;
    }

    private StoreApiRequest(String path) {
        method = HttpMethod.GET;
        scheme = UrlScheme.HTTPS;
        bodyFormat = DataFormat.JSON;
        this.basePath = path;
    }

    private StoreApiRequest(String path, Class<? extends JsonData> responseType, HttpMethod httpMethod) {
        this(path);
        dataClass = responseType;
        method = httpMethod;
    }

    /**
     * Each argument becomes one path segment through its string form, e.g. path "/apps" with args
     * 12 and "detail" gives "/apps/12/detail"; the defaults GET, HTTPS and JSON are kept.
     */
    public static StoreApiRequest fromEndpoint(ApiPath endpoint, Class<? extends JsonData> responseType, Object... args) {
        StringBuilder path = new StringBuilder(endpoint.getPath());
        for (Object arg: args) {
            path.append('/');
            path.append(arg);
        }
        return new StoreApiRequest(path.toString(), responseType);
    }

    /**
     * getPath serves as the format string; too few args yields null instead of an exception, and
     * extra args are ignored. Locale.US keeps numbers ASCII.
     */
    public static StoreApiRequest fromTemplate(StoreApi api, Object... args) {
        try {
            return new StoreApiRequest(UrlScheme.HTTPS, api.getHttpMethod(), String.format(Locale.US, api.getPath(), args),
                    (Class) api.getResponseClass(), api.getFormat());
        } catch (MissingFormatArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static StoreApiRequest forPath(String url, Class<? extends JsonData> responseType) {
        return forPathWithMethod(url, responseType, HttpMethod.GET);
    }

    public static StoreApiRequest forPathWithMethod(String url, Class<? extends JsonData> responseType, HttpMethod httpMethod) {
        // A null or empty url throws; a null responseType falls back to DummyJson.
        if (TextUtils.isEmpty(url)) throw new IllegalArgumentException("path is empty!");
        if (responseType == null) responseType = DummyJson.class;
        return new StoreApiRequest(url, responseType, httpMethod);
    }

    private String buildUrl() throws ErrorInfo, MalformedURLException {
        // Once a non-empty base URL is cached it is reused on every later call; an empty result is
        // retried next time, and exceptions go to the caller.
        if (TextUtils.isEmpty(cachedUrl)) {
            cachedUrl = RequestBuilder.getBaseUrl(getProtocol(), this, null);
        }
        return cachedUrl;
    }

    @Override
    public ApiRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public String getCustomPath() {
        return tag;
    }

    @Override
    public Map<String, String> getHeaders(Context context) {
        // Any exception from building the URL or headers is printed and null is returned instead
        // of a header map.
        try {
            return RequestBuilder.getRequestHeaders(context, this, buildUrl(), null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setStoreType(DeviceType storeType) {
        category = storeType;
    }

    @Override
    public void setParams(RequestParams params) {
        this.params = params;
    }

    @Override
    public DataFormat getFormat() {
        return bodyFormat;
    }

    @Override
    public UrlScheme getProtocol() {
        // HTTP is used only when both devServer and enableHttp are set; otherwise the scheme given
        // at construction is used.
        if (TestConfig.devServer) {
            if (TestConfig.enableHttp) return UrlScheme.HTTP;
        }
        return scheme;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return method;
    }

    @Override
    public String getPath() {
        // A path that already contains the prefix is returned as is, with no category formatting.
        // Otherwise, with a null or COMMON category the prefix is just added, and any other
        // category fills the path as a format string, e.g. "/%s/apps" with getName() "abc" gives
        // "/store/apis/abc/apps".
        if (basePath.contains("/store/apis")) return basePath;
        return "/store/apis" + ((category == null || category == DeviceType.COMMON) ? basePath : String.format(Locale.US, basePath, category.getName()));
    }

    @Override
    public Class<?> getResponseClass() {
        return dataClass;
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public RequestParams getParams() {
        return params;
    }

    @Override
    public String getRequestUrl() {
        // On a malformed URL or ErrorInfo the stack trace is printed and an empty string is
        // returned.
        try {
            return RequestBuilder.buildUrl(this, getParams(), buildUrl(), null);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ErrorInfo e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean isAuthRequired() {
        return false;
    }

    @Override
    public String toString() {
        // Gives the raw path, without the prefix or category.
        return basePath;
    }
}
