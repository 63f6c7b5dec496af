/*
 * Shows the watch's preloaded apps in two pager tabs: an all-apps list and an update list, both
 * read from the same preload path with the watch store type, the second marked with the update
 * sort order. initViews builds the title bar and then the tabs. The selected tab follows the
 * DETAIL_UPDATE extra, both at creation and on each new intent. Download status and failed
 * requests go only to the fragment at pager index 1, which is cast to UpdateListFragment.
 */
package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.TabHost;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.fc.download.request.SortOrder;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.ui.comp.MyAppsListFragment;
import com.lge.lgworld.ui.comp.TabFragmentAdapter;
import com.lge.lgworld.ui.comp.UpdateListFragment;
import com.lge.lgworld.ui.view.TabItemView;

/**
 * Default apps of the watch in two tabs: index 0 lists them and index 1 their updates. A plain
 * intent opens the updates tab.
 */
public class WatchDefaultAppsListActivity extends DownloadBaseActivity {

	/**
	 * Set by setupTabs. selectTabFromIntent reads it, so setupTabs has to run before any tab is
	 * selected.
	 */
	protected TabHost tabHost;
	/**
	 * Links the TabHost and the ViewPager. getFragment(1) may return null while the update tab's
	 * fragment has not been created, which is why callers check for null.
	 */
	protected TabFragmentAdapter tabPager;
	protected String[] tabTitles;
	protected TabItemView[] tabViews;

	@Override
	public int getLayoutResId() {
		return R.layout.watchdefaultappslistactivity_main;
	}

	/**
	 * The action bar comes first, because subclasses replace its title after it.
	 */
	@Override
	public void initViews() {
		setupTitleBar();
		setupTabs();
	}

	/**
	 * Assigns toolbar and actionBar and shows the title.
	 */
	protected void setupTitleBar() {
		String title = getString(R.string.apps);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationContentDescription(getString(R.string.sp_action_bar_up_description_SHORT));
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		// In RTL the title goes into the custom view's topCateText; in LTR it is the standard
		// action bar title with the up arrow. Both paths end in setupMarqueeTitle.
		if (DeviceInfo.isRtlEnabled()) {
			// 16: show the custom view
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(R.layout.actionbar_with_search_rtl);
			TextView topCateText = (TextView) findViewById(R.id.topCateText);
			topCateText.setText(title);
		} else {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setTitle(title);
		}
		setupMarqueeTitle();
	}

	/**
	 * Builds the tabs. Titles are filled before addTab, which uses tabTitles[index] as the tab tag
	 * and its label.
	 */
	protected void setupTabs() {
		tabTitles = new String[2];
		tabTitles[0] = getString(R.string.optmenu_all);
		tabTitles[1] = getString(R.string.button_string_update);

		tabHost = (TabHost) findViewById(R.id.mainTabHost);
		tabHost.setup();
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		tabPager = new TabFragmentAdapter(this, tabHost, viewPager);

		// Both arrays have two slots to match tabTitles. addTab writes the slot at its index, so
		// an index of 2 or more would throw ArrayIndexOutOfBoundsException.
		TabHost.TabSpec[] tabSpecs = new TabHost.TabSpec[2];
		tabViews = new TabItemView[2];
		addTab(tabSpecs, MyAppsListFragment.class, 0);
		addTab(tabSpecs, UpdateListFragment.class, 1);

		selectTabFromIntent(getIntent());
	}

	protected void addTab(TabHost.TabSpec[] tabSpecs, Class<?> fragmentClass, int index) {
		tabSpecs[index] = tabHost.newTabSpec(tabTitles[index]);
		tabViews[index] = new TabItemView(this, tabTitles[index], index, 2);
		tabSpecs[index].setIndicator(tabViews[index]);

		Bundle bundle = new Bundle();
		bundle.putInt("position", index);
		// Both tabs share this path; only index 1 gets TAP_TYPE. For example, addTab(specs,
		// UpdateListFragment.class, 1) passes position 1, this URL, TAP_TYPE "UPDATE", WATCH,
		// PRELOAD and init_page true.
		bundle.putString("URL", "/store/apis/products/watch/preloads/200");
		if (index == 1) {
			bundle.putString("TAP_TYPE", SortOrder.UPDATE.name());
		}
		bundle.putSerializable("STORE_TYPE", DeviceType.WATCH);
		bundle.putSerializable("PRODUCT_TYPE", InstallSource.PRELOAD);
		bundle.putBoolean("init_page", true);

		tabPager.addTab(tabSpecs[index], fragmentClass, bundle);
	}

	protected void selectTabFromIntent(Intent intent) {
		// Only DETAIL_UPDATE, which its callers set, opens the updates; every other intent opens the list.
		if (intent.getBooleanExtra("DETAIL_UPDATE", false)) {
			tabHost.setCurrentTab(1);
		} else {
			tabHost.setCurrentTab(0);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		selectTabFromIntent(intent);
	}

	@Override
	public void showStatus(String contentsId, int status) {
		showStatusWithFlag(contentsId, status, false);
	}

	@Override
	public void showStatusWithFlag(String contentsId, int status, boolean watchCheck) {
		// Status goes only to the update tab; when that fragment does not exist yet, the update is
		// dropped.
		Fragment fragment = tabPager.getFragment(1);
		if (fragment != null) {
			((UpdateListFragment) fragment).updateDownloadProgress(contentsId, status, watchCheck);
		}
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {
	}

	@Override
	protected void refreshIfLoggedIn() {
		// Returns with no effect when there is no account manager or when the account is signed in
		// or signed out; only the remaining state shows progress.
		if (accountManager == null || accountManager.isSignedIn()
				|| accountManager.isSignedOut()) {
			return;
		}
		showProgress();
	}

	@Override
	protected void onRequestFailed(int errorType) {
		// A failed request reloads only the update list; the all-apps tab is left as it is.
		Fragment fragment = tabPager.getFragment(1);
		if (fragment != null) {
			((UpdateListFragment) fragment).reload();
		}
	}
}
