/*
 * File metadata read from JSON. Every value, size and play time included, stays a string exactly
 * as sent, so callers must parse any numbers themselves.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.JsonData;
import com.owlike.genson.annotation.JsonProperty;

public class File implements JsonData {
    public final String name;
    public final String size;
    public final String ext;
    public final String videoCodec;
    public final String videoPlaytime;
    public final String soundCodec;
    public final String signSha;
    public final String usedSalt;

    /**
     * Genson matches parameters by key name, so videoPlaytime coming before videoCodec here does
     * not swap the two values.
     */
    public File(
            @JsonProperty("name") String name,
            @JsonProperty("size") String size,
            @JsonProperty("ext") String ext,
            @JsonProperty("videoPlaytime") String videoPlaytime,
            @JsonProperty("videoCodec") String videoCodec,
            @JsonProperty("soundCodec") String soundCodec,
            @JsonProperty("signSha") String signSha,
            @JsonProperty("usedSalt") String usedSalt
    ) {
        this.name = name;
        this.size = size;
        this.ext = ext;
        this.videoPlaytime = videoPlaytime;
        this.videoCodec = videoCodec;
        this.soundCodec = soundCodec;
        this.signSha = signSha;
        this.usedSalt = usedSalt;
    }
}
