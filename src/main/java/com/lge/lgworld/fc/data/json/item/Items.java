/*
 * One entry of an in-app items list. The down count is turned into an int by the inherited
 * toInteger, and the price stays a nested object.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.AbsConvertValue;
import com.owlike.genson.annotation.JsonProperty;

/**
 * <PRE>
 * inApp > items
 *
 * </PRE>
 */
public class Items extends AbsConvertValue {

    public final String id;
    public final String name;
    public final String rank;
    public final int iDown;
    public final Price price;

    public Items(@JsonProperty("id") String id,
                 @JsonProperty("name") String name,
                 @JsonProperty("rank") String rank,
                 @JsonProperty("down") String down,
                 @JsonProperty("price") Price price) {
        this.id = id;
        this.name = name;
        this.rank = rank;
        this.iDown = toInteger(down);
        this.price = price;
    }
}
