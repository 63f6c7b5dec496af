/*
 * Rating summary parsed from JSON strings: average, count and myself pass through the inherited
 * toFloat, toInteger and toBoolean into typed final fields.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.AbsConvertValue;
import com.owlike.genson.annotation.JsonProperty;

public class Rating extends AbsConvertValue {
	public final float fAverage;
	public final int iCount;
	public final boolean isMyself;

	public Rating(@JsonProperty("average") String average, @JsonProperty("count") String count, @JsonProperty("myself") String myself) {
		fAverage = toFloat(average);
		iCount = toInteger(count);
		isMyself = toBoolean(myself);
	}
}
