package com.lge.lgworld.fc.data.json;

import com.owlike.genson.annotation.JsonProperty;

/**
 * A result code with its message, as the server sends it for simple requests and errors.
 */
public class ResponseMessage implements JsonData {
    public final int code;
    public final String msg;

    public ResponseMessage(@JsonProperty("code") int code,
                           @JsonProperty("msg") String msg) {
        this.code = code;
        this.msg = msg;
    }
}
