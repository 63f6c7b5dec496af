/*
 * Maps one drawer header or footer entry from JSON into an action type, a name, a URL and an
 * integer count, which callers read back through getters.
 */
package com.lge.lgworld.fc.data.json;

import com.owlike.genson.annotation.JsonProperty;

/**
 * DrawerHeader, DrawerFooter JsonData.
 *
 */
public class DrawerHeaderAndFooterData implements JsonData {

    /**
     * Fields are private and have no setters, so values stay fixed once the constructor has run.
     */
    private String actionType;
    private String name;
    private String url;
    private int count;

    /**
     * Genson passes "cnt" as a String; the constructor converts it here so getCount always returns
     * a ready int.
     */
    public DrawerHeaderAndFooterData(
            @JsonProperty("actionType") String actionType,
            @JsonProperty("cnt") String cnt,
            @JsonProperty("name") String name,
            @JsonProperty("url") String url) {
        this.actionType = actionType;
        this.name = name;
        this.url = url;
        // "cnt" arrives as a string, e.g. "12" becomes 12; a null, empty or non-numeric value
        // leaves the count at 0.
        try {
            this.count = Integer.parseInt(cnt);
        } catch (NumberFormatException e) {
            this.count = 0;
        }
    }

    public String getActionType() {
        return actionType;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
