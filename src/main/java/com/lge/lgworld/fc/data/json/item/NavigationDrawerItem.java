/*
 * Navigation drawer menu entry, built by Genson from JSON. Entries nest through the submenus list,
 * and each child names its parent through parentCode, so the data forms a tree. Three values never
 * come from JSON: selection, the has-child flag and the parent order. These stay at their defaults
 * until callers set them after parsing. URL and link type come from the nested Link.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.JsonData;
import com.owlike.genson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NavigationDrawerItem implements JsonData {
    public static final String NOTICE = "notice";
    public static final String FAQ = "faq";
    public static final String QUESTION = "question";
    public static final String MY_QUESTION_LIST = "myquestionlist";
    public static final String PROMOTION = "promotion";
    public static final String RECOMMEND = "recommend";
    public static final String THEME = "TH";
    public static final String EVENT = "EV";
    public static final String COLLECTION = "CO";
    public static final String CATEGORY = "CA";
    public static final String ACCESSORY = "AL";
    /** web actionType */
    public static final Set<String> WEB_ACTION_TYPES = new HashSet<>(Arrays.asList(PROMOTION, THEME, EVENT, FAQ, QUESTION, NOTICE, "web", "T01", COLLECTION, "B06", "contest", MY_QUESTION_LIST));
    public static final String TYPE_MENU_INDEX = "01";
    public static final String TYPE_MENU_GROUP = "02";
    public static final String TYPE_MENU_CHILD = "03";
    /**
     * Taken from the JSON "seq" integer and returned by getOrder.
     */
    private int mMenuOrder;
    /**
     * Left null by the constructor. Only setParentOrder fills it.
     */
    private String mParentOrder = null;
    private String mParentMenuCode = null;
    private String mName;
    private String mImgUrl;
    private String mActionType;
    private String mMappingCode;
    private String mMenuCode;
    private String mDiscountType;
    private boolean isExtensionYn;
    /**
     * Children as parsed. It is null when the JSON has no submenus key.
     */
    private List<NavigationDrawerItem> mSubMenus;
    private Link link;
    private boolean mSelected = false;
    /**
     * Not derived from mSubMenus. It stays false until setHaveChild is called.
     */
    private boolean mHaveChild = false;

    public NavigationDrawerItem(
            @JsonProperty("actionType") String actionType,
            @JsonProperty("discountType") String discountType,
            @JsonProperty("imgUrl") String imgUrl,
            @JsonProperty("extensionYn") String extensionYn,

            @JsonProperty("mappingCode") String mappingCode,
            @JsonProperty("code") String menuCode,
            @JsonProperty("seq") int menuOrder,
            @JsonProperty("name") String name,
            @JsonProperty("link") Link link,
            @JsonProperty("parentCode") String parentCode,
            @JsonProperty("submenus") List<NavigationDrawerItem> subItem

    ) {
        this.mActionType = actionType;
        this.mMenuOrder = menuOrder;
        this.mMenuCode = menuCode;
        this.mMappingCode = mappingCode;
        this.mName = name;
        this.link = link;
        this.mImgUrl = imgUrl;
        // Case-insensitive Y check, so null or "N" gives false.
        this.isExtensionYn = "Y".equalsIgnoreCase(extensionYn);
        this.mDiscountType = discountType;
        this.mParentMenuCode = parentCode;
        this.mSubMenus = subItem;
    }

    public boolean getExtensionYn() {
        return this.isExtensionYn;
    }

    public boolean getSelected() {
        return mSelected;
    }

    public void setSelected(boolean select) {
        this.mSelected = select;
    }

    public String getMenuCode() {
        return mMenuCode;
    }

    public int getOrder() {
        return mMenuOrder;
    }

    public String getParentOrder() {
        return mParentOrder;
    }

    public void setParentOrder(String parentOrder) {
        this.mParentOrder = parentOrder;
    }

    public String getParentMenuCode() {
        return mParentMenuCode;
    }

    public String getName() {
        return mName;
    }

    public String getImgUrl() {
        return this.mImgUrl;
    }

    /**
     * Requires a link in the JSON. With link null this call throws NullPointerException, and so
     * does getType.
     */
    public String getUrl() {
        return link.url;
    }

    public String getType() {
        return link.type;
    }

    public String getActionType() {
        return this.mActionType;
    }

    public String getMappingCode() {
        return this.mMappingCode;
    }

    public String getDiscountType() {
        return this.mDiscountType;
    }

    public List<NavigationDrawerItem> getSubList() {
        return this.mSubMenus;
    }

    public boolean getHaveChild() {
        return mHaveChild;
    }

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException.
     */
    public void setHaveChild(Boolean isChild) {
        mHaveChild = isChild;
    }
}
