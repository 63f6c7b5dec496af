/*
 * Shows a "more apps" list screen whose content is chosen by the launching intent's extras.
 * onCreate stops early when skipLifecycle is set or the intent has no extras; otherwise it sets
 * the layout, builds the toolbar from the "TITLE" extra and hands over to showListFragment. That
 * method picks a fragment from the "tag" and "STORE_TYPE" extras and adds it through
 * replaceFragment, which first removes any fragment already held under the same tag. The extras
 * bundle is kept in args and read by initToolbar and showListFragment, so it must be set before
 * either runs.
 */
package com.lge.lgworld.ui.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.lib.util.ActivityTracker;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.ui.comp.CategoryFragment;
import com.lge.lgworld.ui.comp.ContentFragment;
import com.lge.lgworld.ui.comp.HomeTabFragment;
import com.lge.lgworld.ui.comp.WishListFragment;

public class MoreAppListActivity extends BaseActivity {

	/**
	 * Filled in onCreate and written to only on the phone, non-category path, where the inflated
	 * sub layout is added into it.
	 */
	private FrameLayout contentFrame = null;
	private Bundle args = null;
	private WishListFragment appListFragment = null;

	@Override
	public void onAccountUpdated(boolean justLoggedIn) {
		super.onAccountUpdated(justLoggedIn);
		// Returns early when the current layout has no collapsing toolbar, for example before
		// setContentView has run.
		CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		if (toolbarLayout == null) {
			return;
		}
		// With justLoggedIn true the app bar scrolls away, comes back on any upward scroll and
		// snaps fully open or shut; with false it scrolls out only until it reaches its collapsed
		// height.
		int scrollFlags = (justLoggedIn ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
						| AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
						| AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
						: AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
						| AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
		AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbarLayout
				.getLayoutParams();
		params.setScrollFlags(scrollFlags);
	}

	/**
	 * The empty body replaces the base behaviour, so this hook does nothing on this screen.
	 */
	@Override
	public void refreshIfLoggedIn() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

        Callback.onCreate(this);
		super.onCreate(savedInstanceState);
		if (skipLifecycle == true) {
			return;
		}

		args = getIntent().getExtras();
		// Without extras there is nothing to choose a fragment from, so no content view or
		// fragment is set up here.
		if(args == null){
			return;
		}

		setContentView(R.layout.main_actionbar_layout);
		contentFrame = (FrameLayout) findViewById(R.id.home_content_frame);

		initToolbar();

        ActivityTracker.setCurrentActivity(this);

        String sellerName  = args.getString("SELLER_NAME");
		showListFragment(sellerName);
    }

	private void showListFragment(String sellerName) {
		// A missing tag gives "", which matches neither known tag and so takes the else branch.
		String tag = args.getString("tag", "");

		Fragment f = null;

		if ("FRAGMENT_TAG_CATEGORY_MORE_APP_LIST".equalsIgnoreCase(tag)) {

			// Enum constants survive the intent round trip as the same instance, so == works; a
			// missing STORE_TYPE gives null and selects HomeTabFragment.
			if (DeviceType.PHONE == args.getSerializable("STORE_TYPE")) {
				f = CategoryFragment.newInstance(args);
				if(f == null){
					return;
				}
			} else {
				f = HomeTabFragment.newInstance(args);
				if(f == null){
					return;
				}
			}
			// The match above ignores case, so the tag is reset to its exact form before it is
			// used to look up and add the fragment.
			tag = "FRAGMENT_TAG_CATEGORY_MORE_APP_LIST";

		}else{
			if (DeviceType.PHONE == args.getSerializable("STORE_TYPE")) {

				// The flag is written into the shared args bundle, which is then passed to the new
				// WishListFragment.
				args.putBoolean("init_page", true);
				appListFragment = (WishListFragment) WishListFragment.instantiate(
						this, WishListFragment.class.getName(), args);

				LayoutInflater inflater = LayoutInflater.from(this);
				LinearLayout sub_layout = (LinearLayout)inflater.inflate(R.layout.more_sub_layout, null);
				// app_list_area lives inside this inflated sub layout, so the view must be added
				// before replaceFragment targets that id.
				contentFrame.addView(sub_layout , new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

				// Only the seller list shows the sub header, filled with the SELLER_NAME extra.
				if("FRAGMENT_TAG_SELLER_APP_LIST".equalsIgnoreCase(tag)){
					TextView sub_header = (TextView) contentFrame.findViewById(R.id.subTitleText);
					sub_header.setContentDescription(sellerName);
					sub_header.setText(sellerName);
					sub_header.setVisibility(TextView.VISIBLE);
				}

				replaceFragment(R.id.app_list_area, appListFragment, tag);

				onAccountUpdated(true);
				// Returning here skips the final replaceFragment, which would otherwise add a
				// second fragment into home_content_frame.
				return;
			} else {
				f = ContentFragment.instantiate(this, ContentFragment.class.getName(), args);
			}
		}

		replaceFragment(R.id.home_content_frame, f, tag);
	}

	/**
	 * Removing the old fragment and adding the new one in one transaction keeps at most one
	 * fragment per tag; nothing is put on the back stack, so Back leaves the activity.
	 */
	private void replaceFragment(int layout_id, Fragment fragment, String tag) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment topFragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (topFragment != null) {
			transaction.remove(topFragment);
		}

		transaction.add(layout_id, fragment, tag);
		transaction.commit();
	}

	private void initToolbar() {
		// In RTL the title goes into the custom action-bar view's text; otherwise it is the
		// standard action-bar title with an up arrow. Both branches set the inherited toolbar and
		// actionBar fields before setupMarqueeTitle runs.
		String applicationType = args.getString("TITLE", "");
		if (DeviceInfo.isRtlEnabled()) {
			toolbar = (Toolbar)findViewById(R.id.toolbar);
			toolbar.setNavigationContentDescription(getString(R.string.sp_action_bar_up_description_SHORT));
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			// 16: show the custom view
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(R.layout.actionbar_with_search_rtl);
			TextView appTypeTextRtl = (TextView) findViewById(R.id.topCateText);
			appTypeTextRtl.setText(applicationType);
			appTypeTextRtl.setContentDescription(applicationType);
			appTypeTextRtl.setSelected(true);
			initTopBarButtons();
		} else {
			toolbar = (Toolbar)findViewById(R.id.toolbar);
			toolbar.setNavigationContentDescription(getString(R.string.sp_action_bar_up_description_SHORT));
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setTitle(applicationType);
		}

		setupMarqueeTitle();
	}

	/**
	 * Wires the logo (back) and search buttons of the custom RTL action bar.
	 */
	private void initTopBarButtons(){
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
		// The permission action is always hidden here; returning true keeps the menu shown.
		super.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findItem(R.id.action_permission);
		item.setVisible(false);
		return true;
	}
}
