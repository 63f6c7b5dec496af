package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.JsonData;
import com.owlike.genson.annotation.JsonProperty;

/**
 * The cart list link for a user who is not a member.
 */
public class CartListLinkNotMember implements JsonData {
    public final String url;

    public CartListLinkNotMember(@JsonProperty("url") String url) {
        this.url = url;
    }
}
