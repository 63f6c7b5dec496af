package com.lge.f.wman.bridge;

import android.content.Context;
import android.net.Uri;

/**
 * Implemented by WmanClient. Both methods return at once, and results come back only through the
 * given ResponseCallback.
 */
public interface RequestSender {
    /**
     * Send request to the WMAN service.
     * @param service Service string
     * @param parameters Parameters to service.
     * @param responseCallback Callback to get result.
     */
    void sendRequest(Context context, String service, String parameters, ResponseCallback responseCallback);
	 /**
     * Send request to the WMAN service.<br>
	 * This methods sends a file together with requested parameters.<br>
     * @param context Execution context.
     * @param service Service string
     * @param parameters Parameters to service.
     * @param jsonFileUri JSON file URI for file transfer.
     * @param srcPath Source path for file transfer.
     * @param dstPath Destination path for file transfer.
     * @param responseCallback Callback to get result.
	 */
    void sendFileRequest(Context context, String service, String parameters, String jsonFileUri, Uri srcPath, String dstPath, ResponseCallback responseCallback);

}
