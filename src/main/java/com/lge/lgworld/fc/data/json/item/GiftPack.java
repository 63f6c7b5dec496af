/*
 * Gift-pack and rental flags taken from Y/N strings in the JSON.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.JsonData;
import com.owlike.genson.annotation.JsonProperty;

/**
 * <PRE>
 * GiftPack
 *
 * </PRE>
 */
public class GiftPack implements JsonData {

    public final boolean isGiftpack;
    public final boolean isRental;

    public GiftPack(@JsonProperty("giftpackYn") String giftpack,
                    @JsonProperty("rentalYn") String rental) {
        // The check ignores case, so "Y" or "y" gives true, and null or any other value gives
        // false.
        this.isGiftpack = "Y".equalsIgnoreCase(giftpack);
        this.isRental = "Y".equalsIgnoreCase(rental);
    }

}
