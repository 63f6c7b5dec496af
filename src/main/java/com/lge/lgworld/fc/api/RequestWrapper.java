/*
 * Pairs an ApiRequest with an optional result callback, and at construction writes the request
 * parameters and device type into that request. Every constructor chains to the four-argument one,
 * with null parameters, a null callback and DeviceType.COMMON as the defaults. Because the request
 * object itself is changed, wrapping it again overwrites the parameters and store type set before.
 */
package com.lge.lgworld.fc.api;

import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.DeviceType;

public class RequestWrapper {
    public final ApiRequest request;
    public ResultCallback callback;

    public RequestWrapper(ApiRequest apiRequest) {
        this(apiRequest, DeviceType.COMMON);
    }

    public RequestWrapper(ApiRequest apiRequest, DeviceType commonType) {
        this(apiRequest, null, commonType);
    }

    public RequestWrapper(ApiRequest apiRequest, RequestParams parameters) {
        this(apiRequest, parameters, DeviceType.COMMON);
    }

    public RequestWrapper(ApiRequest apiRequest, RequestParams parameters, DeviceType commonType) {
        this(apiRequest, parameters, null, commonType);
    }

    public RequestWrapper(ApiRequest apiRequest, RequestParams parameters, ResultCallback<?> callback, DeviceType commonType) {
        request = apiRequest;
        // A null parameters argument is passed on as well, replacing any parameters the request
        // already held.
        request.setParams(parameters);
        this.callback = callback;
        request.setStoreType(commonType);
    }

    public void setCallback(ResultCallback<?> callback) {
        this.callback = callback;
    }
}
