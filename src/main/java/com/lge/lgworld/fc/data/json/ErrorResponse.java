/*
 * Maps a JSON error body whose details sit under an "error" key into a single ResponseMessage.
 */
package com.lge.lgworld.fc.data.json;

import com.owlike.genson.annotation.JsonProperty;

public class ErrorResponse implements JsonData {

    public final ResponseMessage error;

    public ErrorResponse (
            @JsonProperty("error") ResponseMessage error
    ) {
        this.error = error;
    }
}
