/*
 * Turns a Bundle carrying a URL and title into an item action. The URL's path chooses a category
 * jump, a web-view load or a custom action target, and each is recorded through the inherited
 * ItemActionBuilder helpers. A URL that UrlParser rejects with IllegalArgumentException produces
 * no action.
 */
package com.lge.lgworld.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.lge.lgworld.fc.download.UrlParser;
import com.lge.lgworld.fc.download.request.DeviceType;

public class BundleJumpHandler extends ItemActionBuilder<Bundle> {

    /**
     * Set from the TITLE entry on each processItem call and kept after the call returns.
     */
    private String title;

    public BundleJumpHandler(Bundle builder) {
        super(builder);
    }

    /**
     * CATEGORY_TAB is added to args only when the URL carried a non-empty tab. storeType is the
     * inherited field as processItem left it.
     */
    private void jumpToDetail(String title, String id, String catListTpCode, String actionId, String actionType, String categoryTab) {
        if (!TextUtils.isEmpty(categoryTab)) {
            args.putString("CATEGORY_TAB", categoryTab);
        }
        putCategory(title, id, catListTpCode, actionId, actionType, storeType);
    }

    @Override
    public void processItem(Bundle bundle) {
        String url = bundle.getString("URL");
        title = bundle.getString("TITLE");
        // Switches to WATCH when the URL contains the WATCH name; otherwise the current storeType
        // is kept.
        storeType = (url.contains(DeviceType.WATCH.getName()) ? DeviceType.WATCH : storeType);

        try {
            UrlParser urlParser = new UrlParser(url);
            if (urlParser.isCategoriesPath()) {
                String id = urlParser.getParam("id");
                String categoryTab = urlParser.getParam("tab");
                String actionType = bundle.getString("ACTION_TYPE");

                // No list type code is known here, so null is passed, and the full URL fills the
                // actionId slot.
                jumpToDetail(title, id, null, url, actionType, categoryTab);
            } else if (urlParser.isWebViewPath()) {
                super.putUrlAndSource(url, "in");
            } else if (urlParser.isCustomPath()) {
                super.putActionTarget(title, url, "custom");
            }
        } catch (IllegalArgumentException e) {
            //DO NOTHING
        }
    }

}
