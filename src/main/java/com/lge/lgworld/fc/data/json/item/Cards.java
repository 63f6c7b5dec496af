/*
 * Card item for a list screen, which can come from JSON through Genson or be built in code. Both
 * paths route imgUrl through the inherited toImgUrlPath, and getType exposes type for the Typed
 * interface.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.Typed;
import com.lge.lgworld.fc.data.json.AbsConvertValue;
import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

public class Cards extends AbsConvertValue implements Typed {
	public final String type;
	public final String imgUrl;
	public final int iBgColor;
	public final String title;
	public final int iTitleColor;
	public final String subTitle;
	public final String link;
	public final List<Contents> contents;
	/**
	 * Neither constructor sets this flag, so it stays false until a caller assigns it.
	 */
	public boolean isFromCustom = false;
	
	/**
	 * Code-built card: it takes the colour already as an int, sets iTitleColor to 0 and leaves
	 * link and contents null.
	 */
	public Cards(String type, String title, String subTitle, String imgUrl, int iBgColor) {
		this.type = type;
		this.imgUrl = toImgUrlPath(imgUrl);
		this.iBgColor = iBgColor;
		this.title = title;
		this.iTitleColor = 0;
		this.subTitle = subTitle;
		this.link = null;
		this.contents = null;
	}
	
	public Cards(@JsonProperty("type") final String type, @JsonProperty("imgUrl") final String imgUrl, @JsonProperty("bgColor") final String bgColor, @JsonProperty("title") final String title
				, @JsonProperty("titleColor") final String titleColor, @JsonProperty("subTitle") final String subTitle, @JsonProperty("link") final String link
				, @JsonProperty("contents") final List<Contents> contents) {
		this.type = type;
		this.imgUrl = toImgUrlPath(imgUrl);
		// On the JSON path, both colour strings are converted with the inherited toColor.
		this.iBgColor = toColor(bgColor);
		this.title = title;
		this.iTitleColor = toColor(titleColor);
		this.subTitle = subTitle;
		this.link = link;
		this.contents = contents;
	}
	
	@Override
	public String getType() {
		return type;
	}
}
