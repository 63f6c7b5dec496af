/*
 * Maps a bulletin JSON response into promotion, font and theme lists plus a service switch. Fonts
 * and themes share the ContentsInfos type, and the constructor turns the raw flag string into a
 * boolean.
 */
package com.lge.lgworld.fc.data;

import com.lge.lgworld.fc.data.json.AbsConvertValue;
import com.owlike.genson.annotation.JsonProperty;

public class SmartBulletinInfos extends AbsConvertValue {

    public final PromotionInfos promotionInfos;
    public final ContentsInfos fontInfos;
    public final ContentsInfos themeInfos;
    public final boolean isServiceFlag;

    public SmartBulletinInfos(
            @JsonProperty("pmtList") PromotionInfos promotionInfos,
            @JsonProperty("fontList") ContentsInfos fontInfos,
            @JsonProperty("themeList") ContentsInfos themeInfos,
            @JsonProperty("serviceFlag") String serviceFlag
    ) {
        this.promotionInfos = promotionInfos;
        this.fontInfos = fontInfos;
        this.themeInfos = themeInfos;

        // Only the exact string "N" turns the service off. Null, empty, lowercase "n" or any other
        // text leaves isServiceFlag true.
        isServiceFlag = !"N".equals(serviceFlag);
    }
}
