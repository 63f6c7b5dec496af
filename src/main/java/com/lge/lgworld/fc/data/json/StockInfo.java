/*
 * Stock reply for a product, bound from JSON by Genson. It holds a list of per-option stock
 * entries, an overall status string, the rsvSeq string and a Link; only each option's stock flag
 * is converted.
 */
package com.lge.lgworld.fc.data.json;

import com.lge.lgworld.fc.data.json.item.Link;
import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

public class StockInfo implements JsonData {
	/**
	 * These are single-letter status codes. The constructor stores status as received and does not
	 * check it against them.
	 */
	public static final String STOCK_EXIST_ALL 		= "A";
	public static final String STOCK_SOLDOUT		= "O";
	public static final String STOCK_PARTIAL_SOLDOUT= "P";
	
	public final List<Option> optionList;
	public final String status;
	public final String rsvSeq;
	public final Link link;
	
	public StockInfo(@JsonProperty("options") final List<Option> optionList,
					 @JsonProperty("status") final String status,
					 @JsonProperty("rsvSeq") final String rsvSeq,
					 @JsonProperty("link") final Link link) {
		this.optionList = optionList;
		this.status = status;
		this.rsvSeq = rsvSeq;
		this.link = link;
	}

	public static class Option implements JsonData {
		public final String id;
		public final String color;
		public final String name;
		public final boolean isStockExist;
		
		public Option(@JsonProperty("id") final String id, @JsonProperty("color") final String color, @JsonProperty("name") final String name
					, @JsonProperty("stock") final String isStockExist) {
			this.id = id;
			this.color = color;
			this.name = name;
			// "Y" or "y" marks the option as in stock. Null, a missing key or any other text gives
			// false.
			this.isStockExist = "Y".equalsIgnoreCase(isStockExist);	
		}
	}
}
