/*
 * Promotion details read from JSON. The isPromotion flag is kept as a raw string and not turned
 * into a boolean, and the message texts sit in a nested Msg.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.JsonData;
import com.owlike.genson.annotation.JsonProperty;

public class ElsaPromotion implements JsonData {

    public final String isPromotion;
    public final String downloadType;
    public final String artist;
    public final Msg msg;

    public ElsaPromotion(
            @JsonProperty("isPromotion") String isPromotion,
            @JsonProperty("downloadType") String downloadType
            ,@JsonProperty("artist") String artist,
            @JsonProperty("msg") Msg msg) {
        super();
        this.isPromotion = isPromotion;
        this.downloadType = downloadType;
        this.artist = artist;
        this.msg = msg;
    }
}
