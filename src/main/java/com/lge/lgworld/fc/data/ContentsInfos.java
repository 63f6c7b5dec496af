/*
 * Holds the "contents" array of a JSON response as a list of Contents, set once through the
 * Genson-annotated constructor and stored as given.
 */
package com.lge.lgworld.fc.data;

import com.lge.lgworld.fc.data.json.JsonData;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

public class ContentsInfos implements JsonData {

    public final List<Contents> contents;

    public ContentsInfos(
            @JsonProperty("contents") List<Contents> contents
    ) {
        this.contents = contents;
    }
}
