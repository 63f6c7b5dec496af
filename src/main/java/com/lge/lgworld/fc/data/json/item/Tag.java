/*
 * JSON tag entry: seq becomes the int seqNo through the inherited toInteger, name stays changeable
 * after parsing, and url is final.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.AbsConvertValue;
import com.owlike.genson.annotation.JsonProperty;

public class Tag extends AbsConvertValue {
	public final int seqNo;
	public String name;
	public final String url;

	public Tag(@JsonProperty("seq") String seq, @JsonProperty("name") String name, @JsonProperty("url") String url) {
		seqNo = toInteger(seq);
		this.name = name;
		this.url = url;
	}
}
