/*
 * Maps the "list" array of a promotion JSON block into PromotionItem objects. It is Serializable,
 * so serializing it also needs the list and its items to be serializable.
 */
package com.lge.lgworld.fc.data;

import com.lge.lgworld.fc.data.json.JsonData;
import com.lge.lgworld.fc.data.json.item.PromotionItem;
import com.owlike.genson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PromotionInfos implements JsonData, Serializable {

    public final List<PromotionItem> promotioniitems;

    public PromotionInfos(
            @JsonProperty("list") List<PromotionItem> promotioniitems
    ) {
        this.promotioniitems = promotioniitems;
    }
}
