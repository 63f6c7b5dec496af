/*
 * Maps one page of a product list response: paging counters, a key visual image URL and a list of
 * Contents.
 */
package com.lge.lgworld.fc.data.json;

import com.lge.lgworld.fc.data.json.item.Contents;
import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

public class ProductListInfo implements JsonData {

    public final int totCount;
    public final int totPage;
    public final int pageSize;
    public final int curPage;
    /**
     * contents is the only non-final field, so callers can replace the list while the counters
     * stay fixed.
     */
    public List<Contents> contents;
    public final String keyVisualImgUrl;

    /**
     * Counters are copied as given and not checked against each other or against the size of
     * contents. The class does not extend AbsConvertValue, so spaces in keyVisualImgUrl stay
     * unencoded.
     */
    public ProductListInfo(
            @JsonProperty(value = "totCount") int totCount,
            @JsonProperty(value = "totPage") int totPage,
            @JsonProperty(value = "pageSize") int pageSize,
            @JsonProperty(value = "curPage") int curPage,
            @JsonProperty(value = "keyVisualImgUrl") String keyVisualImgUrl,
            @JsonProperty(value = "contents") List<Contents> contents
    ) {
        this.totCount = totCount;
        this.totPage = totPage;
        this.pageSize = pageSize;
        this.curPage = curPage;
        this.keyVisualImgUrl = keyVisualImgUrl;
        this.contents = contents;
    }
}
