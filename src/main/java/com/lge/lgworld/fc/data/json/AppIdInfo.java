/*
 * Genson fills the list from the JSON "apps" key through the annotated constructor parameter.
 */
package com.lge.lgworld.fc.data.json;

import com.lge.lgworld.fc.data.json.item.Contents;
import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

/**
 * The products an app intent maps to.
 */
public class AppIdInfo implements JsonData {
    public final List<Contents> apps;

    public AppIdInfo(@JsonProperty("apps") List<Contents> apps) {
        this.apps = apps;
    }
}
