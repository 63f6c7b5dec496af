/*
 * Descriptive metadata read from JSON. Every value, the release value included, is kept as the raw
 * string sent.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.JsonData;
import com.owlike.genson.annotation.JsonProperty;

/**
 * <PRE>
 * Meta
 *
 * </PRE>
 */
public class Meta implements JsonData {

    public final String title;
    public final String release;
    public final String genre;
    public final String artist;

    public Meta(@JsonProperty("title") String title,
                @JsonProperty("release") String release,
                @JsonProperty("genre") String genre,
                @JsonProperty("artist") String artist) {
        this.title = title;
        this.release = release;
        this.genre = genre;
        this.artist = artist;
    }
}
