/*
 * Navigation tab parsed from JSON. seq and rankFlag arrive as strings and become seqNo and isRank
 * through the inherited toInteger and toBoolean; name, type and url are kept as given.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.AbsConvertValue;
import com.owlike.genson.annotation.JsonProperty;

public class Tab extends AbsConvertValue {
	/**
	 * Two sets of type values: lowercase words and two-letter uppercase codes. The type field is
	 * stored as sent and is not mapped onto these constants.
	 */
	public static final String TYPE_FEATURED = "featured";
	public static final String TYPE_STORE = "store";
	public static final String TYPE_APPS = "apps";

	public static final String TYPE_NEW = "NW";
	public static final String TYPE_POP = "PO";
	public static final String TYPE_TOP_FREE = "TF";
	public static final String TYPE_TOP_PAID = "TP";
	public static final String TYPE_ACC = "AC";

	public static final String TYPE_PURCHASE = "PU";
	public static final String TYPE_HOME = "HO";
	public static final String TYPE_UPDATE = "UP";

	public static final String TYPE_MAIN_NEW = "MN";

	public final int seqNo;
	public final boolean isRank;
	/**
	 * name is the only non-final field, so it can be changed after parsing.
	 */
	public String name;
	public final String type;
	public final String url;

	public Tab(@JsonProperty("seq") String seq, @JsonProperty("rankFlag") String isRank, @JsonProperty("name") String name,
			@JsonProperty("type") String type, @JsonProperty("url") String url) {
		seqNo = toInteger(seq);
		this.isRank = toBoolean(isRank);
		this.name = name;
		this.type = type;
		this.url = url;
	}
}
