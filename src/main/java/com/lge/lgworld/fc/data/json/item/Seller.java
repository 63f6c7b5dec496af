/*
 * Immutable seller details that Genson deserializes through the annotated constructor, with one
 * parameter per JSON key of the same name. Most fields are plain strings stored unchanged. inquiry
 * is a single nested Link object and sns is a list of Link objects, both bound by Genson from
 * nested JSON. Nothing here validates, converts or copies a value.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.JsonData;
import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

public class Seller implements JsonData {
	public final String name;
	public final String president;
	public final String regNo;
	public final String tel; // Tel 번호

	public final String email;
	public final String address;
	public final String homepage;

	public final String getjar;

	public final Link inquiry;
	public final List<Link> sns;

	public final String serviceHomepage;
	public final String servicePolicy;
	public final String privacyPolicy;
	public final String appPermission;
	public final String reportInfo;
	public final String sellerInfo;

	/**
	 * The assignments run in a different order from the parameters, which has no effect because
	 * each final field is set exactly once.
	 */
	public Seller(@JsonProperty("name") String name, @JsonProperty("president") String president, @JsonProperty("regNo") String regNo,
			@JsonProperty("tel") String tel, @JsonProperty("email") String email, @JsonProperty("address") String address,
			@JsonProperty("homepage") String homepage, @JsonProperty("getjar") String getjar, @JsonProperty("inquiry") Link inquiry,
			@JsonProperty("sns") List<Link> sns, @JsonProperty("serviceHomepage") String serviceHomepage,
			@JsonProperty("servicePolicy") String servicePolicy, @JsonProperty("privacyPolicy") String privacyPolicy,
			@JsonProperty("appPermission") String appPermission, @JsonProperty("reportInfo") String reportInfo,
			@JsonProperty("sellerInfo") String sellerInfo) {
		this.name = name;
		this.president = president;
		this.regNo = regNo;
		this.tel = tel;
		this.email = email;
		this.address = address;
		this.getjar = getjar;
		this.inquiry = inquiry;
		this.sns = sns;

		this.homepage = homepage;
		this.serviceHomepage = serviceHomepage;
		this.servicePolicy = servicePolicy;
		this.privacyPolicy = privacyPolicy;
		this.appPermission = appPermission;
		this.reportInfo = reportInfo;
		this.sellerInfo = sellerInfo;
	}
}
