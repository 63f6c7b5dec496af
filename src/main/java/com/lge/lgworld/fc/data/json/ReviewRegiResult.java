/*
 * Result of registering a review, deserialized by Genson. The bannedWord string passes through the
 * inherited toBoolean, while seqid, code and msg are kept exactly as the server sent them.
 */
package com.lge.lgworld.fc.data.json;

import com.owlike.genson.annotation.JsonProperty;

public class ReviewRegiResult extends AbsConvertValue {
	final public boolean isBannedWord;
	final public String seqid;
	final public String code;
	final public String msg;
	
	public ReviewRegiResult(@JsonProperty("bannedWord") final String isBannedWord, @JsonProperty("seqid") final String seqid
							, @JsonProperty("code") final String code, @JsonProperty("msg") final String msg) {
		this.isBannedWord = toBoolean(isBannedWord);
		this.seqid = seqid;
		this.code = code;
		this.msg = msg;
	}
}
