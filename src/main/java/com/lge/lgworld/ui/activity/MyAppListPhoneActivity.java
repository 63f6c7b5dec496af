/*
 * Shows purchased apps in a two-tab pager: position 0 is the full purchase list
 * (ContentsListFragment) and position 1 the update list (UpdateListFragment). initViews reads
 * STORE_TYPE, sets the title, builds the toolbar and then the tabs, whose argument bundles come
 * from buildTabArguments. Download and account callbacks reach the tabs by position through
 * pagerAdapter.getExistingFragment and skip any tab whose fragment has not been created yet.
 * needsRefresh carries a request from onLaunchData to the next onResume, which redraws the update
 * list through onPrepare.
 */
package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.fc.download.request.SortOrder;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.ui.comp.UpdateListFragment;
import com.lge.lgworld.ui.comp.ContentsListFragment;
import com.lge.lgworld.ui.comp.FragmentListAdapter;

public class MyAppListPhoneActivity extends DownloadBaseActivity {

	protected DeviceType storeType = null;
	protected String   title;

	/**
	 * Sized to two in setupTabs and indexed by pager position; it must be filled before
	 * setupViewPager reads it.
	 */
	protected String[] tabTitles = null;
	protected FragmentListAdapter pagerAdapter;
	protected TabLayout tabLayout;

	/**
	 * Set by onLaunchData and consumed once by the next onResume.
	 */
	protected boolean needsRefresh = false;

	@Override
	public int getLayoutResId() {
		return R.layout.myappslistphoneactivity_main;
	}

	/**
	 * Order matters. title is set before setupTitleBar shows it. storeType is set before the
	 * tabs build their URLs. onAccountUpdated comes after setupTitleBar because it returns
	 * early while toolbar is null.
	 */
	@Override
	public void initViews() {
		storeType = (DeviceType) getIntent().getSerializableExtra("STORE_TYPE");
		title = getResources().getString(R.string.contents_purchase_details);

		setupTitleBar();
		onAccountUpdated(true);
		setupTabs();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();
        // Cleared after use, so a single launch event causes only one redraw.
        if (needsRefresh) {
            onPrepare();
            needsRefresh = false;
        }
    }

    @Override
	public void onDestroy() {
		ViewUtil.recycleViewById(this, R.layout.myappslistphoneactivity_main);
        // tabLayout is still null if setupTabs never ran, so the listener cleanup is guarded.
        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
        }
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
    public void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

	@Override
	public void showStatus(String contentsId, int status) {
		// The instanceof test also rejects null and checks that position 1 holds the update list
		// before resetting its download state.
		Fragment fragment = pagerAdapter.getExistingFragment(1);
		if (fragment != null && fragment instanceof UpdateListFragment) {
			((UpdateListFragment)fragment).resetDownloadState(contentsId, status);
		}
	}

	@Override
	public void showStatusWithFlag(String contentsId, int status, boolean watchCheck) {
        // The cast relies on setupViewPager having added UpdateListFragment at position 1.
        final Fragment fragment = pagerAdapter.getExistingFragment(1);
        if (fragment != null) {
            ((UpdateListFragment) fragment).updateDownloadProgress(contentsId, status, watchCheck);
        }
		// When the flag is set, the purchase list at position 0 is reloaded as well.
		if (watchCheck) {
			reloadFirstTab();
		}
	}

	/**
	 * Both positions share the same purchases URL; only position 1 adds TAP_TYPE set to UPDATE.
	 * For example, buildTabArguments(0) yields position 0, that URL, STORE_TYPE, PRODUCT_TYPE APP,
	 * ACTION_TYPE "CA", CONTENTS_LIST_TYPE 2 and init_page true.
	 */
	private Bundle buildTabArguments(int position)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);

		if (position == 0)
			bundle.putString("URL", String.format(
					"/store/apis/products/%s/purchases", (storeType)));
		else
		{
			bundle.putString("URL", String.format(
					"/store/apis/products/%s/purchases", (storeType)));
			bundle.putString("TAP_TYPE", SortOrder.UPDATE.name());
		}

		bundle.putSerializable("STORE_TYPE",storeType);
		bundle.putSerializable("PRODUCT_TYPE",InstallSource.APP);
		bundle.putString("ACTION_TYPE", "CA");

		switch (position)
		{
			case 0:
				// With no break here, position 0 falls through into case 1 and also gets
				// init_page; positions other than 0 and 1 get neither key.
				bundle.putInt("CONTENTS_LIST_TYPE", 2);
			case 1:
			bundle.putBoolean("init_page", true);
			break;
		}

		return bundle;
	}

	protected void setupViewPager(ViewPager viewPager) {

		// The order of the addFragment calls fixes positions 0 and 1, which every
		// getExistingFragment lookup in this class relies on.
		pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), appContext);
		pagerAdapter.addFragment(ContentsListFragment.class, buildTabArguments(0), tabTitles[0]);
		pagerAdapter.addFragment(UpdateListFragment.class, buildTabArguments(1), tabTitles[1]);
		viewPager.setAdapter(pagerAdapter);
    }

	@Override
	public void onAccountUpdated(boolean justLoggedIn) {
		super.onAccountUpdated(justLoggedIn);
		if (toolbar == null) {
			return;
		}
		// AppBarLayout ignores the other flags unless SCROLL is set, so the false case
		// (ENTER_ALWAYS alone) keeps the toolbar fixed, while true lets it scroll away, return on
		// upward scroll and snap.
		int scrollFlags = (justLoggedIn ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
						| AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
						| AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
						: AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
		AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
		params.setScrollFlags(scrollFlags);
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {
	}

	@Override
	public void onLaunchData(Bundle bundle, Intent intent) {
		super.onLaunchData(bundle, intent);
		String appID = intent.getStringExtra("AppID");
		int downInfoState = intent.getIntExtra("DownloadState", -1);
		int downFailureCode = intent.getIntExtra("DownFailCode", -1);
		// Reset first, so only a matching launch event asks for a redraw.
		needsRefresh = false;
		// Only DownloadState 4 together with DownFailCode 1011 acts; both default to -1 when
		// absent. The app is marked in the update tab only if that fragment exists.
		if (downInfoState == 4 && downFailureCode == 1011) {
			Fragment fragment = pagerAdapter.getExistingFragment(1);
			if (fragment != null) {
				needsRefresh = true;

				((UpdateListFragment)fragment).markAsDownloading(appID);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A relaunch with a new intent reselects the tab without rebuilding the pager.
		selectTabFromIntent(intent);
	}

    protected void selectTabFromIntent(Intent intent) {
        if (tabLayout != null) {
            TabLayout.Tab selectedTab;
            // DETAIL_UPDATE defaults to true, so an intent without it opens the update tab and
            // only an explicit false opens position 0.
            if (intent.getBooleanExtra("DETAIL_UPDATE", true)) {
                selectedTab = tabLayout.getTabAt(1);
            } else {
                selectedTab = tabLayout.getTabAt(0);
            }
            selectedTab.select();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		Callback.onOptionsItemSelected_ENTER(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                // An activity opened from outside restarts the app instead of simply going back.
                if (fromExternal == true) {
                    restartApp();
                } else {
                    onBackPressed();
                }
                // The EXIT hook runs on both return paths so it always pairs with the ENTER above.
                Callback.onOptionsItemSelected_EXIT();
                return true;
        }

        boolean onOptionsItemSelectedRes = super.onOptionsItemSelected(item);
		Callback.onOptionsItemSelected_EXIT();
		return onOptionsItemSelectedRes;
    }

	@Override
	protected void refreshIfLoggedIn() {
		// The home screen opens only when an account manager exists and it reports neither
		// signed in nor signed out.
		if (accountManager == null || accountManager.isSignedIn()
				|| accountManager.isSignedOut()) {
			return;
		}
		showProgress();
	}

	/**
	 * Clears the purchase list and reloads the update list; used after failed requests and after a
	 * logout that leaves the account signed out.
	 */
	protected void reloadLists() {

		resetPurchaseList();
		refreshSecondTab();
	}

	/**
	 * Wires the logo (back) and search buttons of the custom RTL action bar.
	 */
	private void wireRtlActionBarButtons() {
		findViewById(R.id.topLogoLinearLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Callback.onClick_ENTER(v);
				onBackPressed();
				Callback.onClick_EXIT();
			}
		});

		findViewById(R.id.topSearchButtonLong).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Callback.onClick_ENTER(v);
				openSearch();
				Callback.onClick_EXIT();
			}
		});
	}

	private void reloadFirstTab() {
		Fragment fragment = pagerAdapter.getExistingFragment(0);
		if (fragment != null) {
			((ContentsListFragment)fragment).reloadItems();
		}
	}

	private void resetPurchaseList() {
		Fragment fragment = pagerAdapter.getExistingFragment(0);
		if (fragment != null) {
			((ContentsListFragment)fragment).clearContents();
		}
	}

	private void refreshSecondTab() {
		Fragment fragment = pagerAdapter.getExistingFragment(1);
		if (fragment != null) {
			((UpdateListFragment)fragment).reload();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		super.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findItem(R.id.action_permission);
		item.setVisible(false);
		return true;
	}

	@Override
	protected void onRequestFailed(int errorType) {
		reloadLists();
	}

	@Override
	protected void logout(boolean bShowGuideDialog) {
		super.logout(bShowGuideDialog);
		// Lists are reset only if the account reports signed out once super.logout has run.
		if(accountManager.isSignedOut()){
			reloadLists();
		}
	}

	@Override
	protected  void onPrepare() {
		Fragment fragment;
		fragment = pagerAdapter.getExistingFragment(1);
		if (fragment != null) {
			ListFragment listFragment = (ListFragment)fragment;
			if (listFragment.getListAdapter() != null) {
				((BaseAdapter)listFragment.getListAdapter()).notifyDataSetChanged();
			}
		}
	}

	/**
	 * RTL places the title in the custom action-bar view and wires its buttons; otherwise it uses
	 * the standard title with an up arrow. Both set toolbar, which onAccountUpdated needs.
	 */
	protected void setupTitleBar() {

		int layout;

		if (DeviceInfo.isRtlEnabled()) {
			layout = R.layout.actionbar_with_search_rtl;
            toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setNavigationContentDescription(getString(R.string.sp_action_bar_up_description_SHORT));
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
			// 16: show the custom view
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(layout);
            TextView topCateText = (TextView) findViewById(R.id.topCateText);
            topCateText.setText(title);
            topCateText.setContentDescription(title);
            topCateText.setSelected(true);
			wireRtlActionBarButtons();

		} else {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setNavigationContentDescription(getString(R.string.sp_action_bar_up_description_SHORT));
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setTitle(title);
		}
		setupMarqueeTitle();
	}

	protected void setupTabs() {

		tabTitles = new String[2];
		tabTitles[0] = getString(R.string.optmenu_all);
		tabTitles[1] = getString(R.string.button_string_update);

		tabLayout = (TabLayout) findViewById(R.id.tabs);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		// If the layout has no pager, setupViewPager is skipped and pagerAdapter stays null.
		if (viewPager != null) {
			setupViewPager(viewPager);
		}
		// Linking after the adapter is set lets the tabs take their titles from it before
		// selectTabFromIntent picks one.
		tabLayout.setupWithViewPager(viewPager);
		selectTabFromIntent(getIntent());
	}
}
