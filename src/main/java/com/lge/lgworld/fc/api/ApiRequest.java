/*
 * Declares the contract for an API call: the class the response is parsed into, the parameters,
 * scheme, HTTP method, headers, auth flag, data format and URLs, plus a tag setter that returns
 * the request for chaining. Each static factory forwards to StoreApiRequest, so callers can build
 * requests through this interface without naming the implementing class.
 */
package com.lge.lgworld.fc.api;

import android.content.Context;

import com.lge.lgworld.framework.Request;
import com.lge.lgworld.fc.data.json.JsonData;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.ApiPath;
import com.lge.lgworld.fc.download.request.DataFormat;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.HttpMethod;
import com.lge.lgworld.fc.download.request.UrlScheme;

import java.util.Map;

public interface ApiRequest extends Request<ApiRequest> {
    Class<?> getResponseClass();
    RequestParams getParams();
    UrlScheme getProtocol();
    HttpMethod getHttpMethod();
    Map<String, String> getHeaders(Context context);
    boolean isAuthRequired();
    String getCustomPath();
    /**
     * Returns an ApiRequest so a tag can be set inside a chained construction.
     */
    ApiRequest setTag(String tag);

    void setParams(RequestParams params);
    void setStoreType(DeviceType storeType);
    String getUrl();
    DataFormat getFormat();
    String getRequestUrl();

    /**
     * The variadic args pass through unchanged to StoreApiRequest.fromTemplate, which decides how
     * they fill the template.
     */
    static ApiRequest fromTemplate(StoreApi api, Object... args) {
        return StoreApiRequest.fromTemplate(api, args);
    }

    static ApiRequest fromEndpoint(ApiPath endpoint, Class<? extends JsonData> responseType, Object... args) {
        return StoreApiRequest.fromEndpoint(endpoint, responseType, args);
    }

    static ApiRequest forPath(String url, Class<? extends JsonData> responseType) {
        return StoreApiRequest.forPath(url, responseType);
    }

    static ApiRequest forPathWithMethod(String url, Class<? extends JsonData> responseType, HttpMethod httpMethod) {
        return StoreApiRequest.forPathWithMethod(url, responseType, httpMethod);
    }
}
