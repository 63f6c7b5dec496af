/*
 * Holds a server provisioning reply as immutable fields, built by Genson through the annotated
 * constructor, which binds each JSON key to a parameter and turns the string flags into booleans.
 * Version, link, date and push ad texts are stored as received, and the nested notice object is
 * bound to Notice.
 */
package com.lge.lgworld.fc.data.json;

import com.owlike.genson.annotation.JsonProperty;

public class ProvisionInfo implements JsonData {
	public final String versionId;
	public final String versionNo;
	public final boolean existsUpdate;
	public final boolean forcesUpdate;
	public final boolean displayPhone;
	public final boolean agreeNewTerms;
	public final boolean accountTokenExpired;
	public final boolean addUserInfo;
	public final String link;
	public final boolean changePassword;
	public final boolean isCdn;
	public final Notice notice;
	public final boolean pushFlag;
	public final String  pushAdDate;
	public final boolean displayWatch;
	public final String modelSuffix;
	public final boolean provFlag;
	public final String optProvDate;
	public final String optProvMsg;
	public final boolean easyMemberFlag;
	public final String popTitle;
	public final String popContent;
	public final String adTermsId;
	public final String adDefaultLang;
	public final boolean isServiceFlag;
	
	/**
	 * Several fields differ from their JSON keys: updatedVersionExist feeds existsUpdate, periodPw
	 * feeds changePassword, pushAdExpiredFlag feeds pushFlag and pushAdTitle feeds popTitle.
	 * Renaming a field leaves the binding intact, but renaming a key string breaks it.
	 */
	public ProvisionInfo(@JsonProperty("versionId") final String versionId, @JsonProperty("versionNo") final String versionNo,
							@JsonProperty("updatedVersionExist") final String updatedVersionExist, @JsonProperty("forceUpdate") final String forceUpdate,
							@JsonProperty("phoneDisplay") final String phoneDisplay, @JsonProperty("agreeTerms") final String agreeTerms,
							@JsonProperty("tokenExpired") final String tokenExpired, @JsonProperty("userAddInfo") final String userAddInfo,
							@JsonProperty("link") final String link, @JsonProperty("periodPw") final String periodPw, @JsonProperty("cdnFlag") final String cdnFlag,
							@JsonProperty("notice") final Notice notice,
							@JsonProperty("pushAdExpiredFlag") final String pushAdExpiredFlag,  @JsonProperty("pushAdDate") final String pushAdDate,
							@JsonProperty("watchSupportFlag") final String watchSupportFlag, @JsonProperty("modelSuffix") final String modelSuffix,
							@JsonProperty("optProvFlag") final String optProvFlag, @JsonProperty("optProvDate") final String optProvDate, @JsonProperty("optProvMsg") final String optProvMsg,
							@JsonProperty("easyMember") final String easyMember
			
							, @JsonProperty("pushAdTitle") final String popTitle, @JsonProperty("pushAdContent") final String popContent, @JsonProperty("pushAdTermsID") final String adTermsId
							, @JsonProperty("pushAdDefaultLang") final String adDefaultLang, @JsonProperty("serviceFlag") final String serviceFlag) {
		this.versionId = versionId;
		this.versionNo = versionNo;
		// These flags are true only for exactly "Y". Because the constant is the receiver of
		// equals, "y", "N", null or a missing key all give false without a null check.
		this.existsUpdate = "Y".equals(updatedVersionExist);
		this.forcesUpdate = "Y".equals(forceUpdate);
		this.displayPhone = "Y".equals(phoneDisplay);
		this.agreeNewTerms = "Y".equals(agreeTerms);
		this.accountTokenExpired = "Y".equals(tokenExpired);
		this.addUserInfo = "Y".equals(userAddInfo);
		this.link = link;
		this.changePassword = "Y".equals(periodPw);
		// The test is inverted, so isCdn is true unless the value is exactly "N". A null cdnFlag
		// or "n" therefore counts as CDN.
		this.isCdn = !"N".equals(cdnFlag);
		this.notice = notice;
		
		// This comparison is case-insensitive, unlike the flags above, so "y" and "Y" both give
		// true and null gives false.
		this.pushFlag = "Y".equalsIgnoreCase(pushAdExpiredFlag);
		this.pushAdDate = pushAdDate;
		
		// This is true unless the value is "N" in either case, so null or any other text turns the
		// watch display on.
		this.displayWatch = !("N".equalsIgnoreCase(watchSupportFlag));
		this.modelSuffix = modelSuffix;

		this.provFlag = "Y".equalsIgnoreCase(optProvFlag);
		this.optProvDate = optProvDate;
		this.optProvMsg  = optProvMsg;
		
		this.easyMemberFlag  = "Y".equalsIgnoreCase(easyMember);

		this.popTitle  = popTitle;
		this.popContent  = popContent;
		this.adTermsId  = adTermsId;
		this.adDefaultLang  = adDefaultLang;
		
		// As with isCdn, null or anything except exactly "N" gives true, so "n" still counts as
		// true.
		this.isServiceFlag = !("N".equals(serviceFlag));
	}
	
	/**
	 * The notice payload keeps id, link, start and end as plain strings, without parsing the start
	 * and end values.
	 */
	public static class Notice implements JsonData {
		public final String id;
		public final String link;
		public final String start;
		public final String end;
		
		public Notice(@JsonProperty("id") final String id, @JsonProperty("link") final String link, @JsonProperty("start") final String start, @JsonProperty("end") final String end) {
			this.id = id;
			this.link = link;
			this.start = start;
			this.end = end;
		}
	}
}
