/*
 * Shows a three-tab "my apps" screen built on TabHost and TabFragmentAdapter: index 0 is
 * ProgressListFragment on the wishes URL, index 1 UpdateListFragment and index 2
 * MyAppsListFragment, both on the purchases URL. onCreate reads STORE_TYPE before super.onCreate
 * runs, and addTab formats it into each tab's URL. A WishReceiver registered with
 * LocalBroadcastManager reloads tabs after wish installs and wishlist changes. Tab fragments are
 * looked up by index through tabPager.getFragment and skipped while not yet created; failed
 * requests and a signed-out logout reload all three.
 */
package com.lge.lgworld.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.TextView;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.fc.download.request.SortOrder;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.ui.comp.MyAppsListFragment;
import com.lge.lgworld.ui.comp.UpdateListFragment;
import com.lge.lgworld.ui.comp.ProgressListFragment;
import com.lge.lgworld.ui.comp.TabFragmentAdapter;
import com.lge.lgworld.ui.view.TabItemView;

public class MyAppsListActivity extends WatchDefaultAppsListActivity {

	private DeviceType storeType = null;

	@Override
	protected void setupTitleBar() {
		// The parent sets up the action bar first; this then replaces the title with the apps
		// string in whichever view that branch uses.
		super.setupTitleBar();

		if (DeviceInfo.isRtlEnabled()) {
			TextView appTypeTextRtl = (TextView) findViewById(R.id.topCateText);
			appTypeTextRtl.setText(R.string.apps);
		} else {
			actionBar.setTitle(R.string.apps);
		}
	}

	@Override
	protected void setupTabs() {

		// Titles are filled from index 2 down, but the mapping is 0 wishlist, 1 update, 2 purchase
		// history, matching the addTab calls below.
		tabTitles = new String[3];
		tabTitles[2] = getString(R.string.purchase_history);
		tabTitles[1] = getString(R.string.button_string_update);
		tabTitles[0] = getString(R.string.myappslistactivity_subtitle_wishlist);

		tabHost = (TabHost) findViewById(R.id.mainTabHost);
		// setup() must run before tabs are added when TabHost is used without a TabActivity.
		tabHost.setup();
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		tabPager = new TabFragmentAdapter(this, tabHost, viewPager);

		TabHost.TabSpec[] tabSpecs = new TabHost.TabSpec[3];
		tabViews = new TabItemView[3];
		addTab(tabSpecs, ProgressListFragment.class, 0);
		addTab(tabSpecs, UpdateListFragment.class, 1);
		addTab(tabSpecs, MyAppsListFragment.class, 2);

		selectTabFromIntent(getIntent());
	}

	@Override
	protected void registerInstallReceiver()
	{
		// Replaces the inherited receiver with one that also handles wish events; local broadcasts
		// reach only receivers in this process.
		installReceiver = new WishReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(installReceiver,
				installReceiver.createIntentFilter());
	}

	class WishReceiver extends InstallBroadcastReceiver
	{
		public WishReceiver(DownloadBaseActivity activity){
			super(activity);
		}

		@Override
		protected void onWishInstallComplete(Context context, Intent intent)
		{
			Bundle extras = intent.getExtras();
			if (extras != null)
			{
				String applId = extras.getString("Wish_Id");
				// Status 100 with the flag set is forwarded to the update tab, index 0 is reloaded
				// and the installing flag is cleared; an intent without extras is ignored.
				showStatusWithFlag(applId, 100, true);
				reloadWishlistTab();
				AppConfig.installing = "false";
			}
		}

		@Override
		protected void onWishlistChange(Context context, Intent intent)
		{
			reloadWishlistTab();
		}
	}

	@Override
	public void showStatusWithFlag(String contentsId, int status, boolean mbCheckWatch) {
		// This override updates only the update tab and reloads no other tab, whatever the flag
		// says.
		Fragment fragment = tabPager.getFragment(1);
		if (fragment != null) {
			((UpdateListFragment)fragment).updateDownloadProgress(contentsId, status, mbCheckWatch);
		}
	}

	private void reloadWishlistTab() {
		Fragment fragment = tabPager.getFragment(0);
		if (fragment != null) {
			((ProgressListFragment)fragment).reload();
		}
	}

	private void reloadPurchaseTab() {
		Fragment fragment;
		fragment = tabPager.getFragment(2);
		if (fragment != null) {
			((MyAppsListFragment)fragment).reload();
		}
	}

	private void reloadUpdateTab() {
		Fragment fragment = tabPager.getFragment(1);
		if (fragment != null) {
			((UpdateListFragment)fragment).reload();
		}
	}

	private void reloadAllTabs() {
		// Reloads index 2, then 1, then 0, each only if its fragment exists.
		reloadPurchaseTab();
		reloadUpdateTab();
		reloadWishlistTab();
	}

	@Override
	protected void
	addTab(TabHost.TabSpec[] tabSpecs, Class<?> fragmentClass, int index) {
		// Each spec is tagged by its title, and TabItemView gets its index and the total of three
		// tabs.
		tabSpecs[index] = tabHost.newTabSpec(tabTitles[index]);
		tabViews[index] = new TabItemView(this, tabTitles[index], index, 3);
		tabSpecs[index].setIndicator(tabViews[index]);

		Bundle bundle = new Bundle();
		bundle.putInt("position", index);

		// Index 1 adds TAP_TYPE UPDATE to the purchases URL, index 2 uses that URL alone and index
		// 0 uses the wishes URL. For example, index 1 gives
		// "/store/apis/products/<storeType>/purchases", TAP_TYPE UPDATE and init_page true.
		if (index == 2)
			bundle.putString("URL", String.format(
					"/store/apis/products/%s/purchases", (storeType)));
		else if (index == 1)
		{
			bundle.putString("URL", String.format(
					"/store/apis/products/%s/purchases", (storeType)));
			bundle.putString("TAP_TYPE", SortOrder.UPDATE.name());
		} else
		{
			bundle.putString("URL", String.format(
					"/store/apis/products/%s/wishes", (storeType)));
		}

		bundle.putSerializable("STORE_TYPE",storeType);
		bundle.putSerializable("PRODUCT_TYPE",InstallSource.APP);

		switch (index)
		{
			// Indexes 0, 1 and 2 all get init_page; any other index gets none.
			case 0:
			case 1:
			case 2:

				bundle.putBoolean("init_page", true);
				break;
		}

		tabPager.addTab(tabSpecs[index], fragmentClass, bundle);

		// Only the update tab's indicator shows the update image.
		if(index == 1){
			tabViews[index].setUpdateImage(true);
		}
	}

	@Override
	public void onInstallFailed(Intent launchData) {

		super.onInstallFailed(launchData);

		Fragment fragment = tabPager.getFragment(1); // Updates
		if (fragment != null) {
			// The failed app's progress in the update tab is reset to status 0, using the "applId"
			// extra.
			String appID = launchData.getStringExtra("applId");
			((UpdateListFragment)fragment).updateDownloadProgress(appID, 0, false);
		}
	}

	@Override
	protected void selectTabFromIntent(Intent intent) {
		// DETAIL_DOWNLOAD wins over DETAIL_UPDATE; both default to false, so a plain intent opens
		// index 0.
		if (intent.getBooleanExtra("DETAIL_DOWNLOAD", false))
		{
			tabHost.setCurrentTab(2);
		} else if (intent.getBooleanExtra("DETAIL_UPDATE", false))
		{
			tabHost.setCurrentTab(1);
		} else
		{
			tabHost.setCurrentTab(0);
		}
	}

	@Override
	protected void refreshIfLoggedIn() {
		if (accountManager == null) {

			return;
		}

		// Progress is shown only while an account manager exists and reports neither signed in nor
		// signed out.
		if (!accountManager.isSignedIn() && !accountManager.isSignedOut()) {
			showProgress();
		}
	}

	@Override
	protected void onRequestFailed(int errorType)
	{
		// errorType is not used; any failure reloads every tab.
		reloadAllTabs();
	}

	@Override
	protected void logout(boolean bShowGuideDialog)
	{
		super.logout(bShowGuideDialog);
		if(accountManager.isSignedOut()){
			reloadAllTabs();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so it is set for any tab setup that super.onCreate starts.
		storeType = (DeviceType) getIntent().getSerializableExtra(
				"STORE_TYPE");

        Callback.onCreate(this);
		super.onCreate(savedInstanceState);
	}

    /**
     * Each lifecycle override reports to Callback before calling super.
     */
    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        Callback.onStop(this);
        super.onStop();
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
    }

    @Override
    public void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
	public boolean onPrepareOptionsMenu(Menu menu){
		boolean res = super.onPrepareOptionsMenu(menu);
		MenuItem menuItem = menu.findItem(R.id.action_reset_usage_history);
		// The reset-usage-history item is hidden only when it exists and an account manager is
		// present; super's result is returned unchanged.
		if (menuItem != null && accountManager != null) {
			menuItem.setVisible(false);
		}
		return res;
	}
}
