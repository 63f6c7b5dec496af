/*
 * Maps a license response whose "result" object carries RightObjectURL, RightSessionID and CID
 * values under capitalized keys.
 */
package com.lge.lgworld.fc.data.json;

import com.owlike.genson.annotation.JsonProperty;

public class LicenseUrl implements JsonData {

    public LicenseUrl(
            @JsonProperty("result") Result result
    ) {
        this.result = result;
    }

    /**
     * Unlike most response types here, these fields are not final, so callers may replace result
     * or its values.
     */
    public Result result;

    public static class Result implements JsonData {

        public String RightObjectURL;
        public String RightSessionID;
        public String CID;

        /**
         * The Result constructor is package-private, and its field names match the JSON keys
         * letter for letter.
         */
        Result(
                @JsonProperty(value = "RightObjectURL") String rightObjectURL,
                @JsonProperty(value = "RightSessionID") String rightSessionID,
                @JsonProperty(value = "CID") String cID
        ) {
            RightObjectURL = rightObjectURL;
            RightSessionID = rightSessionID;
            CID = cID;
        }
    }
}
