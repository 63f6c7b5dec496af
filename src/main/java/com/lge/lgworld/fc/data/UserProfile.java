/*
 * Holds a user's account data as public string fields that default to empty strings. parse copies
 * nineteen XML elements into those fields and sets authFlag. It leaves note, countryName,
 * languageName, the reserved slots, optIn and date for callers to set. clone returns a shallow
 * field-by-field copy through Object.clone, which is allowed because the class implements
 * Cloneable.
 */
package com.lge.lgworld.fc.data;

import com.lge.lgworld.lib.util.TextUtil;
import com.lge.lgworld.lib.xml.XmlRecordSet;

import java.util.Date;

public class UserProfile implements ResponseParser, Cloneable {
    /**
     * All string fields start as empty strings rather than null, so any field parse does not set
     * reads as empty until a caller assigns it.
     */
    public String note = "";
    public String userId = "";
    public String email = "";
    public String firstName = "";
    public String lastName = "";
    public String userSeq = "";
    public String birthDate = "";
    public String mailEmail = "";
    public String network = "";
    public String billNetwork = "";
    public String stateCode = "";
    public String stateName = "";
    public String zipCode = "";
    public String pushFlag = "";
    public String emailIdYn = "";
    public String mobilePhoneNo = "";
    public String additionalEmail = "";
    public String fullName = "";
    public String countryName = "";
    public String languageName = "";
    public String countryCode = "";
    public String languageCode = "";
    public String reservedV = "";
    public String reservedW = "";
    public String reservedY = "";
    public String reservedZ = "";
    public String reservedA = "";
    /**
     * authFlag and optIn default to false and date to null; of these, only authFlag is written by
     * parse.
     */
    public boolean authFlag;
    public boolean optIn;
    public Date date;

    @Override
    public boolean parse(XmlRecordSet response) {

        // Unlike DomainConfig, trim is applied to the selectText result before toStringOrEmpty.
        // Each selectText call must therefore return a non-null string for parse to complete.
        this.userId = TextUtil.toStringOrEmpty((CharSequence) response.selectText("userid")
                .trim());

        this.email = TextUtil
                .toStringOrEmpty((CharSequence) response.selectText("email").trim());
        this.firstName = TextUtil.toStringOrEmpty((CharSequence) response
                .selectText("firstname").trim());
        this.lastName = TextUtil.toStringOrEmpty((CharSequence) response.selectText("lastname")
                .trim());
        // XML element names do not always match the fields: useq fills userSeq, bdate fills
        // birthDate and maile fills mailEmail. The lowercase userid, firstname, lastname and
        // billnetwork fill their camel-case fields.
        this.userSeq = TextUtil.toStringOrEmpty((CharSequence) response.selectText("useq").trim());
        this.birthDate = TextUtil.toStringOrEmpty((CharSequence) response.selectText("bdate")
                .trim());
        this.mailEmail = TextUtil.toStringOrEmpty((CharSequence) response.selectText("maile")
                .trim());
        this.countryCode = TextUtil.toStringOrEmpty((CharSequence) response.selectText(
                "countryCode").trim());
        this.languageCode = TextUtil.toStringOrEmpty((CharSequence) response.selectText(
                "languageCode").trim());
        this.network = TextUtil.toStringOrEmpty((CharSequence) response.selectText("network")
                .trim());
        this.billNetwork = TextUtil.toStringOrEmpty((CharSequence) response.selectText(
                "billnetwork").trim());
        this.stateCode = TextUtil
                .toStringOrEmpty((CharSequence) response.selectText("stateCode").trim());
        this.stateName = TextUtil
                .toStringOrEmpty((CharSequence) response.selectText("stateName").trim());
        this.zipCode = TextUtil
                .toStringOrEmpty((CharSequence) response.selectText("zipCode").trim());
        this.pushFlag = TextUtil.toStringOrEmpty((CharSequence) response.selectText("pushFlag")
                .trim());
        this.emailIdYn = TextUtil.toStringOrEmpty((CharSequence) response
                .selectText("emailIdYn").trim());

        this.mobilePhoneNo = TextUtil.toStringOrEmpty((CharSequence) response
                .selectText("mobilePhoneNo").trim());
        this.fullName = TextUtil.toStringOrEmpty(
                (CharSequence) response.selectText("fullName").trim());

        this.additionalEmail = TextUtil.toStringOrEmpty((CharSequence) response
                .selectText("additionalEmail").trim());

        // authFlag is true only for the exact trimmed text "Y"; "y", "N", empty or any other text
        // gives false.
        this.authFlag = "Y".equals(TextUtil.toStringOrEmpty((CharSequence) response
                .selectText("authFlag").trim()));

        // Returns false on every call even after filling the fields, like ResponseHolder, whereas
        // ApiResult and DomainConfig return true.
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {

        return super.clone();
    }
}
