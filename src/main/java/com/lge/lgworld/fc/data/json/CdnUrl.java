/*
 * Maps a CDN response with lowercase keys totalcount, authurl and downloadurl into camel-case
 * final fields, with totalCount held as an int and the two URLs as raw strings.
 */
package com.lge.lgworld.fc.data.json;

import com.owlike.genson.annotation.JsonProperty;

public class CdnUrl implements JsonData {

    public final int totalCount;
    public final String authUrl;
    public final String downloadUrl;

    public CdnUrl(
            @JsonProperty("totalcount") int totalCount,
            @JsonProperty("authurl") String authUrl,
            @JsonProperty("downloadurl") String downloadUrl
    ) {
        this.totalCount = totalCount;
        this.authUrl = authUrl;
        this.downloadUrl = downloadUrl;
    }
}
