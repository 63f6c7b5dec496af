/*
 * Immutable promotion entry that Genson builds from JSON. Each field is stored as given, except
 * the JSON key "titleColor", which goes through the inherited toColor and is kept as the int
 * color.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.AbsConvertValue;
import com.owlike.genson.annotation.JsonProperty;

public class PromotionItem extends AbsConvertValue {
	public final String title;
	public final int color;
	public final String imgUrl;
	public final String url;
	public final String type;
	public final String pid;

	public PromotionItem(@JsonProperty("imgUrl") String imgUrl, @JsonProperty("url") String url, @JsonProperty("type") String type,
			@JsonProperty("pid") String pid, @JsonProperty("title") String title, @JsonProperty("titleColor") String titleColor) {
		this.imgUrl = imgUrl;
		this.url = url;
		this.type = type;
		this.pid = pid;
		this.title = title;
		color = toColor(titleColor);
	}
}
