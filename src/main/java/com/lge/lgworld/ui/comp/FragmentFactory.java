/*
 * Maps a page template number to a fragment: 1 gives a WebFragment, 3 gives a
 * CustomizedHomeFragment, and 2 and 4 give category-based fragments; any other number returns
 * null. For 2 and 4 the category id comes from the CATEGORY_ID argument, or else from the "id"
 * parameter of the URL argument. Template 2 then builds a CategoryFragment and template 4 a
 * HomeTabFragment.
 */
package com.lge.lgworld.ui.comp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lge.lgworld.fc.download.UrlParser;

public class FragmentFactory {

    private static Fragment createAppFragment(Bundle args) {
        Fragment fr = CustomizedHomeFragment.newInstance(args);
        // The same bundle is set again on the instance that newInstance returned.
        fr.setArguments(args);
        return fr;
    }

    public static Fragment createFragment(Bundle args, int pageTemplate) {
        switch (pageTemplate) {
            case 1:
                return WebFragment.newInstance(args);
            case 2:
            case 4:
                return createByCategory(args, pageTemplate);
            case 3:
                return createAppFragment(args);
        }
        return null;
    }

    private static Fragment createByCategory(Bundle args, int pageTemplateType) {
        String catId = args.getString("CATEGORY_ID");
        // A missing or empty CATEGORY_ID falls back to parsing the URL.
        if (TextUtils.isEmpty(catId)) {
            return createByUrl(args, pageTemplateType);
        } else {
            return createCategoryFragment(catId, args, pageTemplateType);
        }
    }

    private static Fragment createCategoryFragment(String catId,
            Bundle args, int pageTemplateType) {
        Fragment fr;
        if (!TextUtils.isEmpty(catId)) {
            // Writes the id back into the bundle so the fragment can read it; a URL whose id
            // parameter is "12" leaves CATEGORY_ID set to "12". A null or empty id leaves the
            // bundle unchanged.
            args.putString("CATEGORY_ID", catId);
        }
        if (pageTemplateType == 2) {
            fr = CategoryFragment.newInstance(args);
        } else {
            fr = HomeTabFragment.newInstance(args);
        }
        if (fr != null) {
            fr.setArguments(args);
        }
        return fr;
    }

    private static Fragment createByUrl(Bundle args, int pageTemplateType) {
        String url = args.getString("URL");
        String catId = null;
        try {
            // UrlParser's IllegalArgumentException is caught, leaving catId null, so a category
            // fragment is still built, without an id.
            catId = new UrlParser(url).getParam("id");
        } catch (IllegalArgumentException e) {
            // invalid URL: go on without a category id
        }
        return createCategoryFragment(catId, args, pageTemplateType);
    }
}
