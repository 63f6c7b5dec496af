/*
 * DRM window for an item. The use flag becomes a boolean via the inherited toBoolean, and the
 * start, end and remain values stay as the server's strings.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.AbsConvertValue;
import com.owlike.genson.annotation.JsonProperty;

/**
 * <PRE>
 * drm
 * <p>
 * </PRE>
 */
public class Drm extends AbsConvertValue {

    public final boolean isUse;
    public final String start;
    public final String end;
    public final String remain;

    public Drm(@JsonProperty("use") String use,
               @JsonProperty("start") String start,
               @JsonProperty("end") String end,
               @JsonProperty("remain") String remain) {
        this.isUse = toBoolean(use);
        this.start = start;
        this.end = end;
        this.remain = remain;
    }
}
