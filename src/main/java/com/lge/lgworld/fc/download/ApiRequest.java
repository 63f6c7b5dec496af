package com.lge.lgworld.fc.download;

import android.content.Context;

import com.lge.lgworld.framework.Request;
import com.lge.lgworld.fc.download.request.DataFormat;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.HttpMethod;
import com.lge.lgworld.fc.download.request.UrlScheme;

import java.util.Map;

/**
 * Parameterised on itself through Request<ApiRequest>. Headers need a Context, unlike the other
 * accessors.
 */
public interface ApiRequest extends Request<ApiRequest> {
    Class<?> getResponseClass();
    RequestParams getParams();
    UrlScheme getProtocol();
    HttpMethod getServiceType();
    Map<String, String> getHeaders(Context context);
    boolean isAuthRequired();
    String getPath2();

    void setParams(RequestParams params);
    void setStoreType(DeviceType storeType);
    String getUrl();
    DataFormat getFormat();
    String getContentType();
}
