/*
 * In-app purchase block of an item. Three flags go through the inherited toBoolean, and the list
 * of purchasable items is kept as Genson built it.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.AbsConvertValue;
import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

/**
 * <PRE>
 * inApp
 *
 * </PRE>
 */
public class InApp extends AbsConvertValue {

    public final boolean isUse;
    public final boolean isPurchased;
    public final boolean isMore;
    public final List<Items> items;

    public InApp(@JsonProperty("use") String use,
                 @JsonProperty("purchased") String purchased,
                 @JsonProperty("more") String more,
                 @JsonProperty("items") List<Items> items) {
        this.isUse = toBoolean(use);
        this.isPurchased = toBoolean(purchased);
        this.isMore = toBoolean(more);
        // May be null when the JSON has no items key.
        this.items = items;
    }
}
