/*
 * Models a coupon as Genson builds it from JSON, with a reward block next to the normal coupon
 * fields. Most values stay as the raw strings sent by the server. Two yes/no values go through the
 * inherited toBoolean. Callers use isUsingCoupon and isRewardCoupon to choose which of the two
 * blocks applies.
 */
package com.lge.lgworld.fc.data.json.item;

import android.text.TextUtils;

import com.lge.lgworld.fc.data.json.AbsConvertValue;
import com.owlike.genson.annotation.JsonProperty;

public class Coupon extends AbsConvertValue {

    /**
     * Values compared against type or cpnGubun. Note that TYPE_OF_COUPON_RATE and TYPE_OF_REWERD
     * share the value "R", so a plain string match cannot tell them apart.
     */
    public static final String TYPE_OF_DOWBLE = "D";
    public static final String TYPE_OF_GENERAL = "G";
    //rate
    public static final String TYPE_OF_COUPON_RATE = "R";
    // amount
    public static final String TYPE_OF_COUPON_AMOUNT = "A";
    //-------------------REWARD COUPON-----------------------
    public static final String TYPE_OF_REWERD = "R";
    /**
     * Sentinel meaning "no coupon". Both checks below compare against it.
     */
    public static final String TYPE_OF_COUPON_NONE = "N";


    public final String type;
    public final String name;
    public final String validFrom;
    public final String validTo;
    public final String amount;
    public final String code;
    public final String cpnGubun;

    public final Link link;
    public final String download;
    public final String realAmount;
    public final String rewardCpnType;
    public final String rewardCpnAmount;
    public final String rewardCpnNm;
    public final String rewardValidFrom;
    public final String rewardValidTo;
    public final Link rewardInfoLink;
    public final String count;
    public final boolean isCpnMethod;
    public final boolean isProductYn;

    /**
     * Genson binds these parameters by their JSON names, so their order does not have to match the
     * order of the fields.
     */
    public Coupon(@JsonProperty("type") String type,
                  @JsonProperty("name") String name,
                  @JsonProperty("validFrom") String validFrom,
                  @JsonProperty("validTo") String validTo,
                  @JsonProperty("amount") String amount,
                  @JsonProperty("realAmount") String realAmount,
                  @JsonProperty("download") String download,
                  @JsonProperty("link") Link link,
                  @JsonProperty("rewardCpnType") String rewardCpnType,
                  @JsonProperty("rewardCpnAmount") String rewardCpnAmount,
                  @JsonProperty("rewardCpnNm") String rewardCpnNm,
                  @JsonProperty("rewardValidFrom") String rewardValidFrom,
                  @JsonProperty("rewardValidTo") String rewardValidTo,
                  @JsonProperty("rewardInfoLink") Link rewardInfoLink,
                  @JsonProperty("cpnGubun") String cpnGubun,
                  @JsonProperty("count") String count,
                  @JsonProperty("cpnMethod") String cpnMethod,
                  @JsonProperty("code") String code,
                  @JsonProperty("productYn") String productYn

    ) {
        super();
        this.type = type;
        this.name = name;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.amount = amount;
        this.download = download;
        this.link = link;
        this.realAmount = realAmount;
        this.rewardCpnType = rewardCpnType;
        this.rewardCpnAmount = rewardCpnAmount;
        this.rewardCpnNm = rewardCpnNm;
        this.rewardValidFrom = rewardValidFrom;
        this.rewardValidTo = rewardValidTo;
        this.rewardInfoLink = rewardInfoLink;
        this.cpnGubun = cpnGubun;
        this.count = count;
        this.isCpnMethod = toBoolean(cpnMethod);
        this.code = code;
        this.isProductYn = toBoolean(productYn);
    }

    /**
     * Returns false when rewardCpnType is null or "N". Any other value, including "" or "R", gives
     * true.
     */
    public boolean isRewardCoupon() {
        // TextUtils.equals("N", null) is false, so without this guard a missing reward type would
        // count as a reward coupon.
        if (rewardCpnType == null) {
            return false;
        }
        return !TextUtils.equals(TYPE_OF_COUPON_NONE, rewardCpnType);
    }

    /**
     * Uses the same rule as isRewardCoupon, applied to type. For example, "A" gives true, while
     * "N" or null gives false.
     */
    public boolean isUsingCoupon() {
        if (type == null) {
            return false;
        }
        return !TextUtils.equals(TYPE_OF_COUPON_NONE, type);
    }

}
