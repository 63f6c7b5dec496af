/*
 * Tab pager adapter that starts content loading when a page is selected. After the superclass
 * handles the selection, a ProductTabFragment is told to load its data, and a WebFragment is told
 * to load on first show. This happens on every selection, not only the first; other fragment types
 * get no call.
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

public class TabsPagerAdapter extends TabFragmentAdapter {
    private Activity activity;
    private TabHost tabHost;

    public TabsPagerAdapter(FragmentActivity activity,
                            TabHost tabHost, ViewPager pager, FragmentManager fm) {
        super(activity, tabHost, pager, fm);
        this.activity = activity;
        this.tabHost = tabHost;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        Fragment fragment = this.getFragment(position);

        if(fragment instanceof ProductTabFragment) {
            ProductTabFragment tab = (ProductTabFragment) fragment;
            tab.loadData();
        }
        if(fragment instanceof WebFragment) {
            WebFragment tab = (WebFragment) fragment;
            tab.loadOnFirstShow(true);
        }
    }
}
