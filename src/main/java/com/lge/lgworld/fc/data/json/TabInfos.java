/*
 * Wraps the JSON "tabs" array as a list of Tab items, stored in the field tabInfos.
 */
package com.lge.lgworld.fc.data.json;

import com.lge.lgworld.fc.data.json.item.Tab;
import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

public class TabInfos implements JsonData {
	public final List<Tab> tabInfos;
	
	public TabInfos(@JsonProperty("tabs") final List<Tab> tabs) {
		this.tabInfos	= tabs;
	}
}
