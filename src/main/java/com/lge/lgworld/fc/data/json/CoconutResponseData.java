/*
 * Maps a JSON response made of a result message, a data string and a signature string. It also
 * defines four numeric error codes as constants.
 */
package com.lge.lgworld.fc.data.json;

import com.owlike.genson.annotation.JsonProperty;

public class CoconutResponseData implements JsonData {

    /**
     * These codes are plain constants; the constructor neither sets nor checks them against
     * result.
     */
    public static final int ERROR_SERVER_FAILURE = 313;
    public static final int ERROR_CONTACTING_SERVER = 315;
    public static final int ERROR_INVALID_PACKAGE_NAME = 316;
    public static final int ERROR_NON_LOGIN_INFORMATION = 317;

    public final ResponseMessage result;
    /**
     * data and signature are kept exactly as received, with no decoding or verification in this
     * class.
     */
    public final String data;
    public final String signature;

    public CoconutResponseData(
            @JsonProperty("result") ResponseMessage result,
            @JsonProperty("data") String data,
            @JsonProperty("signature") String signature
    ) {
        this.result = result;
        this.data = data;
        this.signature = signature;
    }
}
