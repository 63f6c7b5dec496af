/*
 * Category entry bound from JSON by Genson. Because it does not extend AbsConvertValue, it has its
 * own toInteger to parse the category number.
 */
package com.lge.lgworld.fc.data.json.item;

import android.text.TextUtils;

import com.lge.lgworld.fc.data.json.JsonData;
import com.owlike.genson.annotation.JsonProperty;

public class CategoryInfo implements JsonData {
	public final int   categorySeqNo;
	public final String categoryId;
	/**
	 * Unlike the other fields, this one is not final, so a caller may replace the name after
	 * construction.
	 */
	public String categoryName;
	
	public CategoryInfo(@JsonProperty("categoryNo") final String categorySeqNo, @JsonProperty("categoryId") final String categoryId, @JsonProperty("categoryName") final String categoryName) {
		this.categorySeqNo = toInteger(categorySeqNo);
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}

	// Falls back to 99 when the value is empty or not a number.
	private int toInteger(final String iString) {
		if (TextUtils.isEmpty(iString))
			return 99;
		
		try {
			// For example, "12" gives 12, while "abc" or " 12" throws and takes the catch branch.
			return Integer.parseInt(iString);
		}
		catch (NumberFormatException nfex) {
			nfex.printStackTrace();
			return 99;
		}
	}
}
