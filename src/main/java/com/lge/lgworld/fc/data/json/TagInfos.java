/*
 * Holds a tag list and key visual data bound from JSON by Genson. The tags and the key visual text
 * are kept as received.
 */
package com.lge.lgworld.fc.data.json;

import com.lge.lgworld.fc.data.json.item.Tag;
import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

public class TagInfos extends AbsConvertValue {
	public final List<Tag> tagsInfos;
	public final String keyVisualImgUrl;
	public final int iKeyVisualBgColor;
	public final String keyVisualText;
	
	public TagInfos(@JsonProperty("tags") final List<Tag> tags, @JsonProperty("keyVisualImgUrl") final String keyVisualImgUrl
					, @JsonProperty("keyVisualBgColor") final String keyVisualBgColor, @JsonProperty("keyVisualText") final String keyVisualText) {
		this.tagsInfos = tags;
		// The image URL and background colour pass through inherited converters, so the colour is
		// held as an int rather than as the received string.
		this.keyVisualImgUrl = toImgUrlPath(keyVisualImgUrl);
		this.iKeyVisualBgColor = toColor(keyVisualBgColor);
		this.keyVisualText = keyVisualText;
	}
}
