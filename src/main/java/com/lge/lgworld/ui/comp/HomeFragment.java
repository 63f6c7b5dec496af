/*
 * Phone-store version of the tabbed screen. loadData queues a TAB_INFO request for the phone
 * store's main list through dataManager. When the callback gets a result and the fragment and
 * activity are still valid, it stores the tab list and calls setupTabs. The two buildArgs methods
 * produce the bundles that each tab's fragment is created with.
 */
package com.lge.lgworld.ui.comp;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.data.json.TabInfos;
import com.lge.lgworld.fc.data.json.item.NavigationDrawerItem;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.fc.download.request.ListType;

import java.util.ArrayList;

/**
 * Tabbed main view of the phone store.
 */
public class HomeFragment extends BaseTabFragment {

    public HomeFragment() {
        // Starts with an empty list, so addNavigationItems appends to it instead of creating one.
        this.navigationItems = new ArrayList<NavigationDrawerItem>();
    }

    /**
     * The RECREATED flag is read in onCreateView; when it is true, onViewCreated calls loadData
     * right away.
     */
    public static Fragment newInstance(boolean recreated) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putBoolean("RECREATED", recreated);
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newInstance() {
        return newInstance(false);
    }

    @Override
    protected Bundle buildArgsForIndex(int index, InstallSource installSource) {
        Bundle args = new Bundle();
        args.putString("URL", tabs.get(index).url);
        args.putSerializable("STORE_TYPE", DeviceType.PHONE);
        args.putString("GROUP", ListType.MAIN.name());
        args.putString("TAP_TYPE", mapTabType(tabs.get(index).type));
        args.putSerializable("PRODUCT_TYPE", installSource);

        return args;
    }

    @Override
    protected Bundle buildArgsForUrl(String url, String tabType, int gid) {
        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putString("tag", tabType);
        args.putInt("seq", gid);
        return args;
    }

    @Override
    public void loadData() {
        ApiRequest tabInfoRequest = ApiRequest.fromTemplate(StoreApi.TAB_INFO, DeviceType.PHONE,
                ListType.MAIN);
        // When fromTemplate gives null, nothing is queued and setupTabs is never reached from
        // here.
        if (tabInfoRequest != null) {
            tabInfoRequest.setTag("MainActivity");
            dataManager.enqueueWithCallback(
                    new RequestWrapper(tabInfoRequest), new ResultCallback<TabInfos>() {
                        @Override
                        public void onResult(TabInfos tabs, Exception error) {
                            // A null result is ignored, and the error argument is not inspected.
                            if (tabs != null) {
                                // Checked before assigning tabs so no views are built for a
                                // fragment or activity that is going away.
                                if (isActivityInvalid()) {
                                    return;
                                }
                                HomeFragment.this.tabs = tabs.tabInfos;
                                setupTabs();
                            }
                        }
                    });
        }
    }

    @Override
    protected void initStoreType() {
        this.storeType = DeviceType.PHONE;
    }
}
