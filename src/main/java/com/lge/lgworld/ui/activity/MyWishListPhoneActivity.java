/*
 * Shows the wish list as one or two tabs of WishListFragment pages in a ViewPager. checkStore
 * drives the layout: 0 means not yet known, so the tab info is fetched and any tab of type "store"
 * sets it to 2. A value of 2 adds a second store tab; any other value leaves a single tab and
 * hides the tab strip. Pages reload through their fragments' loadData, on install-complete or
 * wish-list broadcasts for the selected page and on every resume after the first for both pages.
 */
package com.lge.lgworld.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.fc.download.request.ListType;
import com.lge.lgworld.fc.data.json.TabInfos;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.ui.comp.FragmentListAdapter;
import com.lge.lgworld.ui.comp.WishListFragment;

public class MyWishListPhoneActivity extends MyAppListPhoneActivity {
    private int checkStore = 0;
    private InstallSource productType;
    /**
     * Set in onCreate so the resume that follows creation does not reload pages that were just
     * built.
     */
    private boolean skipNextResume = false;

    /**
     * Left empty, so status updates, including the one from the receiver, change nothing on this
     * screen.
     */
    @Override
    public void showStatus(String arg0, int arg1) {
    }

    @Override
    public void showStatusWithFlag(String arg0, int arg1, boolean arg2) {
    }

    @Override
    protected void selectTabFromIntent(Intent intent) {
        if (tabLayout == null) {
            return;
        }
        TabLayout.Tab tab;
        // The store tab is selected only when it exists (checkStore 2) and the launch asked for
        // accessories; every other case selects the first tab.
        if (checkStore == 2 && productType == InstallSource.ACCESSORY) {
            tab = tabLayout.getTabAt(1);
        } else {
            tab = tabLayout.getTabAt(0);
        }
        tab.select();
    }

    private Bundle buildTabArguments(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        String tabType;
        // Position 1 is the store tab: tab=store, ACCESSORY products and action "AL". Any other
        // position is the apps tab: tab=apps, the launch's product type and action "CA". Both URLs
        // embed storeType through String.format.
        if (position == 1) {
            tabType = "store";
            bundle.putString("URL", String.format("/store/apis/products/%s/wishes?tab=%s",
                    storeType, tabType));
            bundle.putSerializable("PRODUCT_TYPE", InstallSource.ACCESSORY);
            bundle.putString("ACTION_TYPE", "AL");
        } else {
            tabType = "apps";
            bundle.putString("URL", String.format("/store/apis/products/%s/wishes?tab=%s",
                    storeType, tabType));
            bundle.putSerializable("PRODUCT_TYPE", productType);
            bundle.putString("ACTION_TYPE", "CA");
        }
        bundle.putSerializable("STORE_TYPE", storeType);
        bundle.putInt("CONTENTS_LIST_TYPE", 1);
        bundle.putBoolean("init_page", true);
        return bundle;
    }

    private void loadTabInfo() {
        ApiRequest request = ApiRequest.fromTemplate(StoreApi.TAB_INFO,
                DeviceType.PHONE, ListType.MAIN);

        // When the template yields no request, nothing is enqueued and the tabs are never set up.
        if (request != null) {
            request.setTag("MyWishListPhoneActivity");

            requestSender.enqueueWithCallback(new RequestWrapper(request),
                    new ResultCallback<TabInfos>() {
                        @Override
                        public void onResult(TabInfos response, Exception e) {
                            if (handleException(e, response)) {
                                return;
                            }
                            final int size = response.tabInfos.size();
                            // Reached only when checkStore is 0, so it stays 0 unless at least one
                            // tab has type "store".
                            for (int i = 0; i < size; i++) {
                                if (TextUtils.equals(response.tabInfos.get(i).type, "store")) {
                                   checkStore = 2;
                                }
                            }
                            setupTabLayout();
                        }
                    }
            );
        }
    }

    private void setupTabLayout() {
        // Both titles are filled before setupViewPager reads them, even when only the first tab
        // will be added.
        tabTitles = new String[2];
        tabTitles[0] = getString(R.string.lgsw_server_2015653);
        tabTitles[1] = getString(R.string.main_item_store);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewPager view = (ViewPager) findViewById(R.id.viewpager);

        if (view != null) {
            setupViewPager(view);
        }
        // Links the tab strip after the pager has its adapter, so the tabs mirror the pages.
        tabLayout.setupWithViewPager(view);
    }

    private void refreshCurrentPage() {
        if (tabLayout == null || pagerAdapter == null) {
            return;
        }

        FragmentListAdapter adapter = (tabLayout.getSelectedTabPosition() ==  1) ? pagerAdapter : pagerAdapter;
        int index = (tabLayout.getSelectedTabPosition() ==  1) ? 1 : 0;

        // The fragment is fetched only if it already exists; a page not yet created is not
        // reloaded and loads when it is first built.
        Fragment listFragment = adapter.getExistingFragment(index);
        if (listFragment != null) {
            WishListFragment wishListFragment = (WishListFragment) listFragment;
            wishListFragment.loadData();
        }
    }

    private void refreshBothPages()  {
        if (pagerAdapter == null) {
            return;
        }

        Fragment existingFragment = pagerAdapter.getExistingFragment(0);
        if (existingFragment != null) {
            WishListFragment fragment = (WishListFragment) existingFragment;
            fragment.loadData();
        }

        existingFragment = pagerAdapter.getExistingFragment(1);
        if (existingFragment != null) {
            WishListFragment fragment = (WishListFragment) existingFragment;
            fragment.loadData();
        }
    }


        @Override
    public void onLaunchData(Bundle savedInstanceState, Intent intent) {

        String appId = intent.getStringExtra("AppID");
        int installStatus = intent.getIntExtra("DownloadState", -1);
        int downFailCode = intent.getIntExtra("DownFailCode", -1);

        // Reset on every launch. It becomes true only when DownloadState is 4, DownFailCode is
        // 1011 and the first tab's fragment exists; the -1 defaults never match.
        needsRefresh = false;

        if (installStatus == 4 && downFailCode == 1011) {
            Fragment existingFragment = pagerAdapter.getExistingFragment(0);
            if (existingFragment != null) {
                needsRefresh = true;
                WishListFragment fragment = (WishListFragment) existingFragment;
                fragment.setDownloadState(appId);
            }
        }
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), appContext);
        pagerAdapter.addFragment(WishListFragment.class, buildTabArguments(0), tabTitles[0]);
        // With a single page the tab strip is hidden, leaving only the apps list visible.
        if (checkStore == 2) {
            pagerAdapter.addFragment(WishListFragment.class, buildTabArguments(1), tabTitles[1]);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Empty, so this screen never shows the base progress on a missing login.
     */
    @Override
    protected void refreshIfLoggedIn() {
    }

    @Override
    protected void registerInstallReceiver() {
        // 설치 완료 및 가치장바구니 해제 할 경우,
        installReceiver = new WishListReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(installReceiver, installReceiver.createIntentFilter());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Extras are read before super.onCreate so these fields are already set during the base
        // setup. A missing product type defaults to APP.
        productType = (InstallSource) getIntent().getSerializableExtra("PRODUCT_TYPE");
        checkStore = getIntent().getIntExtra("CHECK_STORE", 0);
        if (productType == null) {
            productType = InstallSource.APP;
        }

        skipNextResume = true;

        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {   
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();

        if (skipNextResume) {
            skipNextResume = false;
            return;
        }

        // Every resume except the first after creation reloads both pages, for example on
        // returning from another screen.
        refreshBothPages();
    }

    @Override
    public void onStart() {

        Callback.onStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {

        Callback.onStop(this);
        super.onStop();
    }

    class WishListReceiver extends InstallBroadcastReceiver {

        public WishListReceiver(DownloadBaseActivity activity) {
            super(activity);
        }

        @Override
        protected void onWishInstallComplete(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String wishId = bundle.getString("Wish_Id");
                // Runs only when the broadcast carries extras. It then refreshes the selected page
                // and resets the global installing flag to the string "false".
                showStatusWithFlag(wishId, 100, true);
                refreshCurrentPage();
                AppConfig.installing = "false";
            }
        }

        @Override
        protected void onWishlistChange(Context context, Intent intent) {
            refreshCurrentPage();
        }
    }

    @Override
    protected void onPrepare() {
    }

    @Override
    protected void setupTitleBar() {
        // The subtitle is assigned before delegating to the base title setup.
        title = getResources().getString(R.string.myappslistactivity_subtitle_wishlist);
        super.setupTitleBar();
    }

    @Override
    protected void setupTabs() {
        // A CHECK_STORE passed in the intent skips the tab-info request; 0 triggers the fetch,
        // which builds the tabs when it returns.
        if (checkStore == 0) {
            loadTabInfo();
        } else {
            setupTabLayout();
        }
    }

    @Override
    protected void reloadLists() {
        // Reloads only the selected page, not both.
        refreshCurrentPage();
    }
}
