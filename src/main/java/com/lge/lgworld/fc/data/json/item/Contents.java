package com.lge.lgworld.fc.data.json.item;

import android.net.Uri;
import android.os.Bundle;

import com.lge.lgworld.fc.data.json.AbsConvertValue;
import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

/**
 * Item built by Genson through the annotated constructor. Most fields are final; isPurchased,
 * isUpdate, isInstalled, downloadState, downloadProgress, uri and viewType can still change after
 * parsing.
 */
public class Contents extends AbsConvertValue {
    public static final String APP_ID = "APP_ID";
    public static final String TITLE = "TITLE";
    public static final String ICON_URL = "ICON_URL";
    public static final String TYPE = "TYPE";
    public static final String CATEGORY_ID = "CATEGORY_ID";
    public static final String URL = "URL";
    public static final String INSTALLED = "INSTALLED";
    public static final String HAS_UPDATE = "HAS_UPDATE";
    public static final String PURCHASED = "PURCHASED";

    public static final String SEQ = "promotionSeq";

    public static final String MDN = "mdn";
    public static final String MCCMNC = "simop";
    public static final String DIO = "DIO";
    public static final String WIO = "WIO";
    public static final String WDI = "WDI";

    public final boolean isCertified;
    public boolean isPurchased;
    public final String id;
    public final String imgType;
    public final String imgUrl;
    public final String categoryId;
    public final boolean isWish;
    public final String category;
    public final int iBgColor;
    public final String title;
    public final int iTitleColor;
    public final String subTitle;
    public final List<Apps> apps;
    public final Seller seller;
    public final Link link;
    public final Rating rating;
    public final InApp inApp;
    public final Price price;
    public final Coupon coupon;
    public final List<Coupon> coupons;
    public final String categoryIcon;
    public final boolean isFullImgBanner;
    public final int iSubTitleColor;
    public final String iconType;
    public final boolean isHtmlLink;
    public final String htmlUrl;
    public final boolean isPrdStatusYn;
    public final String prdStatusMsg;
    public final boolean isDotComProdYn;
    public final Link cartLink;
    public final boolean isPickup;
    public final Link shippingInfoLink;
    public final Link pickUpSelInfoLink;
    public final Link deliveryPriceLink;
    public final Link rewardInfoLink;
    public final Link cartListLink;
    public final CartListLinkNotMember cartListLinkNotMember;
    public final String dotComDomain;
    public final String productType;
    /**
     * isUpdate and isInstalled do not come from the JSON. They stay false until something sets
     * them after parsing.
     */
    public boolean isUpdate;
    public boolean isInstalled;

    public int downloadState = 0;
    public int downloadProgress = 0;

    public Uri uri = null;
    public final boolean isRen;
    public final boolean isPhoneSupportYN;

    public int viewType;

    public final String singer;

    /**
     * Compares against three fixed category ids. A null categoryId returns false, because equals
     * is called on the literal.
     */
    public boolean isThemeSquareContent() {
        return "139".equals(categoryId) || "135".equals(categoryId) || "144".equals(categoryId);
    }

    /**
     * Precondition: price must be non-null, or reading price.type throws NullPointerException. The
     * dummy rows built below have a null price. If apps is non-null it must hold at least one
     * entry, because only the first app's type is read.
     */
    public Bundle makeBundleWithSimpleInfo() {
        Bundle b = new Bundle();
        b.putString(APP_ID, id);
        b.putString(TITLE, title);
        b.putString(ICON_URL, this.imgUrl);
        b.putString(CATEGORY_ID, categoryId);
        b.putBoolean(INSTALLED, isInstalled);
        b.putBoolean(HAS_UPDATE, isUpdate);
        b.putBoolean(PURCHASED, isPurchased);
        // The "FREE" key is a literal rather than a constant. The match is case-insensitive, so
        // "free" and "Free" also give true.
        b.putBoolean("FREE", "FREE".equalsIgnoreCase(price.type));

        // When apps or link is null, TYPE and URL are left out of the Bundle entirely, so
        // getString returns null for them.
        if (apps != null) {
            b.putString(TYPE, apps.get(0).type);
        }

        if (link != null) {
            b.putString(URL, link.url);
        }

        return b;
    }

    public static final String PROMOTION_TYPE = "promotionType";
    public static final String PROMOTION_ID = "promotionId";

    public Contents(
            @JsonProperty("id") String id,
            @JsonProperty("imgType") String imgType,
            @JsonProperty("imgUrl") String imgUrl,
            @JsonProperty("categoryId") String categoryId,
            @JsonProperty("category") String category,
            @JsonProperty("bgColor") String bgColor,
            @JsonProperty("title") String title,
            @JsonProperty("titleColor") String titleColor,
            @JsonProperty("subTitle") String subTitle,
            @JsonProperty("apps") List<Apps> apps,
            @JsonProperty("seller") Seller seller,
            @JsonProperty("link") Link link,
            @JsonProperty("rating") Rating rating,
            @JsonProperty("inApp") InApp inApp,
            @JsonProperty("certified") String certified,
            @JsonProperty("purchased") String purchased,
            @JsonProperty("price") Price price,
            @JsonProperty("coupon") Coupon coupon,
            @JsonProperty("couponList") List<Coupon> coupons,
            @JsonProperty("fullImgFlag") String fullImgFlag,
            @JsonProperty("subTitleColor") String subTitleColor,
            @JsonProperty("iconType") String iconType,
            @JsonProperty("htmlFlag") String htmlFlag,
            @JsonProperty("htmlUrl") String htmlUrl,
            @JsonProperty("prdStatusYn") String prdStatusYn,
            @JsonProperty("prdStatusMsg") String prdStatusMsg,
            @JsonProperty("dotComProdYn") String dotComProdYn,
            @JsonProperty("cart") Link cartLink,
            @JsonProperty(value = "pickUpFlag") String pickUpFlag,
            @JsonProperty("shippingInfoLink") Link shippingInfoLink,
            @JsonProperty("pickUpSelLink") Link pickUpSelInfoLink,
            @JsonProperty("deveryPricelLink") Link deliveryPriceLink,
            @JsonProperty("rewardInfoLink") Link rewardInfoLink,
            @JsonProperty("cartListLink") Link cartListLink,
            @JsonProperty("dotComDomain") String dotComDomain,
            @JsonProperty("productType") String productType,
            @JsonProperty("wish") String wish,
            @JsonProperty("singer") String singer,
            @JsonProperty("cartListLinkNotMember") CartListLinkNotMember cartListLinkNotMember,
            @JsonProperty("categoryIcon") String categoryIcon,
            @JsonProperty("viewType") String viewType,
            @JsonProperty("isRental") String isRental,
            @JsonProperty("isPhoneSupport") String isPhoneSupport
    ) {
        super();
        this.id = id;
        this.iBgColor = toColor(bgColor);
        this.title = title;
        this.iTitleColor = toColor(titleColor);
        this.subTitle = subTitle;
        this.apps = apps;
        this.seller = seller;
        this.link = link;
        this.rating = rating;
        this.inApp = inApp;
        this.isCertified = toBoolean(certified);
        this.isPurchased = toBoolean(purchased);
        this.price = price;
        this.coupon = coupon;
        this.coupons = coupons;
        this.categoryId = categoryId;
        this.category = category;
        this.categoryIcon = categoryIcon;
        this.isFullImgBanner = toBoolean(fullImgFlag);
        this.iSubTitleColor = toColor(subTitleColor);
        this.iconType = iconType;
        this.isHtmlLink = toBoolean(htmlFlag);
        this.htmlUrl = htmlUrl;
        this.isPrdStatusYn = toBoolean(prdStatusYn);
        this.prdStatusMsg = prdStatusMsg;
        this.isDotComProdYn = toBoolean(dotComProdYn);
        this.cartLink = cartLink;

        // Store에서는 기본적으로 픽업 여부가 true
        // 백엔드에서 픽업 구분 값을 N으로 안내준 경우 픽업 여부가 false로 되어야 함
        this.isPickup = !("N".equalsIgnoreCase(pickUpFlag));
        this.shippingInfoLink = shippingInfoLink;
        this.pickUpSelInfoLink = pickUpSelInfoLink;
        this.deliveryPriceLink = deliveryPriceLink;
        this.rewardInfoLink = rewardInfoLink;
        this.cartListLink = cartListLink;
        this.dotComDomain = dotComDomain;
        this.productType = productType;
        this.isWish = toBoolean(wish);

        this.singer = singer;
        this.imgType = imgType;

        // This reads the field isDotComProdYn, which is assigned above. Moving this block before
        // that assignment will not compile, because a blank final field cannot be read before it
        // is set. The domain is joined with no separator added, so any slash must come from one of
        // the two parts.
        if (dotComDomain != null && isDotComProdYn) {
            this.imgUrl = dotComDomain + toImgUrlPath(imgUrl);
        } else {
            this.imgUrl = toImgUrlPath(imgUrl);
        }

        this.cartListLinkNotMember = cartListLinkNotMember;

        // The dummy factories pass "1" for footer rows, "2" for header rows and null for a plain
        // dummy. This value is how those rows are told apart.
        this.viewType = toInteger(viewType);

        isRen = toRental(isRental);
        // Only "N", in any case, makes this false. A null or missing value counts as supported.
        isPhoneSupportYN = !("N".equalsIgnoreCase(isPhoneSupport));
    }

    /**
     * Placeholder footer row with viewType "1". price is null here, so makeBundleWithSimpleInfo
     * must not be called on it. Each call returns a new instance.
     */
    public static Contents getDummyFooterLode() {
        return new Contents("",//String id,
                "",//String imgType,
                "",//String imgUrl,
                "",//String categoryId,
                "",//String category,
                "",//String bgColor,
                "",//String title,
                "",//String titleColor,
                "",//String subTitle,
                null,//List<Apps> apps,
                null,//Seller seller,
                null,//Link link,
                null,//Rating rating,
                null,//InApp inApp,
                "",//String certified,
                "",//String purchased,
                null,//Price price,
                null,//Coupon coupon,
                null,//List<Coupon> coupons,
                null,//String fullImgFlag,
                null,//String subTitleColor,
                null,//String iconType,
                null,//String htmlFlag,
                null,//String htmlUrl,
                null,//String prdStatusYn,
                null,//String prdStatusMsg,
                null,//String dotComProdYn,
                null,//Link cartLink,
                null,//String pickUpFlag,
                null,//Link shippingInfoLink,
                null,//Link pickUpSelInfoLink,
                null,//Link deliveryPriceLink,
                null,//Link rewardInfoLink,
                null,//Link cartListLink,
                null,//String dotComDomain,
                "",//String productType,
                null,//String wish,
                "",//String singer,
                null,//CartListLinkNotMember cartListLinkNotMember,
                "",//String categoryIcon,
                "1",//String viewType,
                "",//String isRental,
                null//String isPhoneSupport
        );
    }

    /**
     * Placeholder header row. It is the same as the footer except viewType is "2".
     */
    public static Contents getDummyHeader() {
        return new Contents("",//String id,
                "",//String imgType,
                "",//String imgUrl,
                "",//String categoryId,
                "",//String category,
                "",//String bgColor,
                "",//String title,
                "",//String titleColor,
                "",//String subTitle,
                null,//List<Apps> apps,
                null,//Seller seller,
                null,//Link link,
                null,//Rating rating,
                null,//InApp inApp,
                "",//String certified,
                "",//String purchased,
                null,//Price price,
                null,//Coupon coupon,
                null,//List<Coupon> coupons,
                null,//String fullImgFlag,
                null,//String subTitleColor,
                null,//String iconType,
                null,//String htmlFlag,
                null,//String htmlUrl,
                null,//String prdStatusYn,
                null,//String prdStatusMsg,
                null,//String dotComProdYn,
                null,//Link cartLink,
                null,//String pickUpFlag,
                null,//Link shippingInfoLink,
                null,//Link pickUpSelInfoLink,
                null,//Link deliveryPriceLink,
                null,//Link rewardInfoLink,
                null,//Link cartListLink,
                null,//String dotComDomain,
                "",//String productType,
                null,//String wish,
                "",//String singer,
                null,//CartListLinkNotMember cartListLinkNotMember,
                "",//String categoryIcon,
                "2",//String viewType,
                "",//String isRental,
                null//String isPhoneSupport
        );
    }

    /**
     * Placeholder row with a null viewType. It is otherwise the same as the header and footer
     * dummies.
     */
    public static Contents getDummyObject() {
        return new Contents("",//String id,
                "",//String imgType,
                "",//String imgUrl,
                "",//String categoryId,
                "",//String category,
                "",//String bgColor,
                "",//String title,
                "",//String titleColor,
                "",//String subTitle,
                null,//List<Apps> apps,
                null,//Seller seller,
                null,//Link link,
                null,//Rating rating,
                null,//InApp inApp,
                "",//String certified,
                "",//String purchased,
                null,//Price price,
                null,//  Coupon coupon,
                null,//List<Coupon> coupons,
                null,//String fullImgFlag,
                null,//String subTitleColor,
                null,//String iconType,
                null,//String htmlFlag,
                null,//String htmlUrl,
                null,//String prdStatusYn,
                null,//String prdStatusMsg,
                null,//String dotComProdYn,
                null,//Link cartLink,
                null,//String pickUpFlag,
                null,//Link shippingInfoLink,
                null,//Link pickUpSelInfoLink,
                null,//Link deliveryPriceLink,
                null,//Link rewardInfoLink,
                null,//Link cartListLink,
                null,//String dotComDomain,
                "",//String productType,
                null,//String wish,
                "",//String singer,
                null,//CartListLinkNotMember cartListLinkNotMember,
                "",//String categoryIcon,
                null,//String viewType,
                "",//String isRental,
                null//String isPhoneSupport
        );
    }
}
