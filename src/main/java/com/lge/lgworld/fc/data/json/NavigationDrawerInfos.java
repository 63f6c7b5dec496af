/*
 * Maps the drawer response into a header list of DrawerHeaderAndFooterData and a menu list of
 * NavigationDrawerItem, each read through its own getter.
 */
package com.lge.lgworld.fc.data.json;

import com.lge.lgworld.fc.data.json.item.NavigationDrawerItem;
import com.owlike.genson.annotation.JsonProperty;

import java.util.List;

/**
 * NavigationDrawerInfo 리스트 JsonData.
 *
 */
public class NavigationDrawerInfos<E extends NavigationDrawerItem> implements JsonData {

    public static final String TAG = "NavigationDrawerInfos";

    /**
     * The four section names are plain constants; no code in this class reads them.
     */
    public static final String NAVIGATIONDRAWER_FEATURED = "featured";
    public static final String NAVIGATIONDRAWER_APPS = "apps";
    public static final String NAVIGATIONDRAWER_STORE = "store";
    public static final String NAVIGATIONDRAWER_MENU = "menu";

    /**
     * Both lists are kept as the constructor received them, so every caller of getDataList and
     * getmNavigationHeader shares the same list objects and sees any change made through them.
     */
    private List<DrawerHeaderAndFooterData> mNavigationHeader;
    private List<NavigationDrawerItem> mNavigationDrawerMenus;

    public NavigationDrawerInfos(
            @JsonProperty("header") List<DrawerHeaderAndFooterData> header,
            @JsonProperty("menus") List<NavigationDrawerItem> menus
    ) {
        mNavigationHeader = header;
        mNavigationDrawerMenus = menus;
    }

    public final List<NavigationDrawerItem> getDataList() {
        return mNavigationDrawerMenus;
    }

    public final List<DrawerHeaderAndFooterData> getmNavigationHeader() {
        return mNavigationHeader;
    }
}
