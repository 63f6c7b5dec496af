package com.lge.f.wman.bridge;

/**
 * In WmanClient this is called at most once per request, when a result with that request's id
 * arrives.
 */
public interface ResponseCallback {
    /**
     * Callback function to get result of the service.
     * @param success true if succeed otherwise false.
     * @param response Response of the service.
     * @param errorCode Error code.
     * @param errorText Error message.
     */
    void onResponse(boolean success, String response, int errorCode, String errorText);
}
