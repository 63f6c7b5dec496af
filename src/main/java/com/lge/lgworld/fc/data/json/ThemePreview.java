/*
 * Paged list of theme preview items bound from JSON by Genson. Every value, including the paging
 * numbers, is kept as a string with no conversion.
 */
package com.lge.lgworld.fc.data.json;

import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

public class ThemePreview implements JsonData {
	public final String totalCount;
	public final String totalPage;
	public final String pageSize;
	public final String curPage;
	public final List<Item> items;

	public ThemePreview(@JsonProperty("totalCount") final String totalCount, @JsonProperty("totalPage") final String totalPage, @JsonProperty("pageSize") final String pageSize,
						@JsonProperty("curPage") final String curPage, @JsonProperty("item") final List<Item> item) {
		// Paging values stay strings, so comparing or adding them requires parsing first.
		this.totalCount = totalCount;
		this.totalPage = totalPage;
		this.pageSize = pageSize;
		this.curPage = curPage;
		// The JSON key is the singular "item", while the field is named items.
		this.items = item;
	}
	
	public static class Item implements JsonData {
		public final String id;
		public final String rank;
		public final String version;
		public final String pId;
		public final String imgUrl;
		public final String packageName;

		public Item(@JsonProperty("id") final String id, @JsonProperty("rank") final String rank, @JsonProperty("version") final String version, @JsonProperty("pId") final String pId,
					 @JsonProperty("imgUrl") final String imgUrl, @JsonProperty("name") final String packageName) {
			this.id = id;
			this.rank = rank;
			this.version = version;
			this.pId = pId;
			this.imgUrl = imgUrl;
			// packageName is filled from the JSON key "name", not from a key called packageName.
			this.packageName = packageName;
		}
	}
}
