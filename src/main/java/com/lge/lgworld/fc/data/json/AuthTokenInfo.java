/*
 * Maps an auth-token JSON response whose fields sit under a "result" object. Genson builds Result
 * from its annotated constructor and passes it to the outer constructor.
 */
package com.lge.lgworld.fc.data.json;

import com.owlike.genson.annotation.JsonProperty;

public class AuthTokenInfo implements JsonData {
    public final Result result;

    public AuthTokenInfo(
            @JsonProperty("result") Result result) {
        this.result = result;
    }

    public static class Result implements JsonData {
        public final String userId;
        public final String idType;
        public final String authToken;
        public final String expireTime;
        public final String otpFlag;

        /**
         * Parameters are matched by their JsonProperty names, so otpFlag coming third here while
         * its field is declared last does not mix values. expireTime and otpFlag stay raw strings
         * with no conversion.
         */
        public Result(
                @JsonProperty("userId") String userId,
                @JsonProperty("idType") String idType,
                @JsonProperty("otpFlag") String otpFlag,
                @JsonProperty("authToken") String authToken,
                @JsonProperty("expireTime") String expireTime) {
            this.userId = userId;
            this.idType = idType;
            this.authToken = authToken;
            this.expireTime = expireTime;
            this.otpFlag = otpFlag;
        }
    }
}
