/*
 * Immutable JSON record for a related product, holding the img, name and url strings exactly as
 * Genson passes them to the constructor.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.JsonData;
import com.owlike.genson.annotation.JsonProperty;

public class RelateProduct implements JsonData {
	public final String img;
	public final String name;
	public final String url;

	public RelateProduct(@JsonProperty("img") String img, @JsonProperty("name") String name, @JsonProperty("url") String url) {
		this.img = img;
		this.name = name;
		this.url = url;
	}
}
