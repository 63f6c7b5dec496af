/*
 * Link target read from JSON, made of a type, title, URL and its label, plus a blur flag taken
 * from a Y/N string.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.JsonData;
import com.owlike.genson.annotation.JsonProperty;

public class Link implements JsonData {

    public final String title;
    public final String type;
    public final String url;
    public final String urlTitle;
    public final boolean isBlurFlag;



    public Link(@JsonProperty("type") String type,
                @JsonProperty("title") String title,
                @JsonProperty("urlTitle") String urlTitle,
                @JsonProperty("url") String url,
                @JsonProperty("blurFlag") String blurFlag) {
        super();
        this.title = title;
        this.type = type;
        this.url = url;
        this.urlTitle = urlTitle;
        // Case-insensitive: "Y" or "y" gives true, and null or any other value gives false.
        this.isBlurFlag = "Y".equalsIgnoreCase(blurFlag);
    }
}
