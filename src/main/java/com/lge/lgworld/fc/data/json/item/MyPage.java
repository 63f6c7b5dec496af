/*
 * Entry of the My page menu read from JSON. The count is kept as a string, not a number.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.JsonData;
import com.owlike.genson.annotation.JsonProperty;

/**
 * <PRE>
 * MY > MyPage
 *
 * </PRE>
 */
public class MyPage implements JsonData {

    public final String actionType;

    public final String cnt;

    public final String name;

    public final String url;

    public MyPage(
            @JsonProperty("actionType") String actionType,
            @JsonProperty("cnt") String cnt,
            @JsonProperty("name") String name,
            @JsonProperty("url") String url) {
        super();
        this.actionType = actionType;
        this.cnt = cnt;
        this.name = name;
        this.url = url;
    }
}
