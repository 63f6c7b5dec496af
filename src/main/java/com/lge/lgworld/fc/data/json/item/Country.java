/*
 * Holds one country and language pair read from JSON by Genson, which matches each constructor
 * parameter to its JSON key by name, so the short keys such as cntryCode map onto the longer field
 * names.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.JsonData;
import com.owlike.genson.annotation.JsonProperty;

/**
 * <PRE>
 * Country/language
 * </PRE>
 */
public class Country implements JsonData {
    public final String countryCode;
    public final String countryName;
    public final String countryNativeName;
    public final String languageCode;
    public final String languageName;
    public final String languageNativeName;
    public final boolean isDefault;

    public Country(
            @JsonProperty("cntryCode") String cntryCode,
            @JsonProperty("langCode") String langCode,
            @JsonProperty("cntryName") String cntryName,
            @JsonProperty("langName") String langName,
            @JsonProperty("cntryNativeName") String cntryNativeName,
            @JsonProperty("langNativeName") String langNativeName,
            @JsonProperty("defaultYn") String defaultYn
    ) {
        this.countryCode = cntryCode;
        this.languageCode = langCode;
        this.countryName = cntryName;
        this.languageName = langName;
        this.countryNativeName = cntryNativeName;
        this.languageNativeName = langNativeName;
        // The match is exact and case-sensitive: only "Y" gives true, while "y", "N", an empty
        // string or a missing key (null) all give false.
        this.isDefault = "Y".equals(defaultYn);
    }
}
