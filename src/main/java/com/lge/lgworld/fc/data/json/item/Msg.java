/*
 * Pair of message texts read from JSON, used by ElsaPromotion.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.JsonData;
import com.owlike.genson.annotation.JsonProperty;

public class Msg implements JsonData {

    public final String init;
    public final String disable;

    public Msg(
            @JsonProperty("init") String init,
            @JsonProperty("disable") String disable) {
        super();
        this.init = init;
        this.disable = disable;
    }
}
