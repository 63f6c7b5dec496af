/*
 * Builds a tabbed screen in which each tab is a BaseContentFragment page in a ViewPager tied to a
 * TabHost. onCreate reads the URL, the store type and the category id from the arguments.
 * onCreateView inflates the root view once and shows progress. It then requests the tab list,
 * either from a URL containing "tabs" or from the tab-info template with the category id. The
 * callback replaces the shared tabs list, and showTabs either shows a no-data view or builds one
 * tab per entry, reversing their order for right-to-left languages. The root view is reused across
 * view recreation and detached from its old parent in onDestroyView.
 */
package com.lge.lgworld.ui.comp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.data.json.TabInfos;
import com.lge.lgworld.fc.data.json.item.Tab;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.fc.download.request.ListType;
import com.lge.lgworld.fc.download.request.SortOrder;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.ui.view.TabItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeTabFragment extends BaseSupportFragment {

	private TabHost tabHost;
	private TabFragmentAdapter pagerAdapter;
	/**
	 * One indicator per tab, with the array sized to tabCount in setupTabs.
	 */
	private TabItemView[] tabIndicators;

	/**
	 * Inflated once and kept across onCreateView calls, so later calls only look up its child
	 * views again.
	 */
	private View rootView;
	private RelativeLayout progressLayout;

	/**
	 * Set by updateTabNames, which must run before setupTabs because this value sizes the arrays
	 * and bounds the loop there.
	 */
	private int tabCount = 0;
	private ArrayList<String> tabNames = new ArrayList<String>();
	private List<Tab> tabs = new ArrayList<>();

	private String url = "";
	private String tabType = "free";
	private DeviceType storeType = DeviceType.PHONE;
	private String categoryId = "";

	// for no data
	ScrollView noDataScrollView = null;
	LinearLayout noDataLayout = null;

	private void readArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			url = arguments.getString("URL");
			// tabType becomes the rest of the URL after "tab=", so "list?tab=paid" gives "paid". A
			// URL without "tab=", or a missing URL, keeps "free".
			int tabIndex = (url == null) ? -1 : url.indexOf("tab=");
			tabType = (tabIndex == -1) ? tabType : url.substring(tabIndex + "tab=".length());
			storeType = (DeviceType) arguments.getSerializable("STORE_TYPE");
			categoryId = arguments.getString("CATEGORY_ID");
		}
	}

	/**
	 * Builds the arguments for one tab page, and must be called after any reversal so that index i
	 * matches the tab shown at position i.
	 */
	private Bundle buildTabArguments(int index) {
		Bundle arguments = new Bundle();

		arguments.putString("URL", tabs.get(index).url);
		arguments.putString("GROUP", ListType.CATEGORY.name());
		arguments.putString("TAP_TYPE", mapTabCode(tabs.get(index).type));
		arguments.putSerializable("PRODUCT_TYPE", InstallSource.APP);
		arguments.putSerializable("STORE_TYPE", storeType);

		// pre select first tab
		if (tabs.get(index).seqNo == 1) {
			arguments.putBoolean("init_page", true);
		}
		return arguments;
	}

	public static Fragment newInstance(Bundle arguments) {
		Fragment fragment = new HomeTabFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	private void loadTabs() {
		ApiRequest request = null;
		RequestWrapper requestWrapper = null;
		// A URL containing "tabs" is requested as given. Otherwise, including when the URL is
		// null, the tab-info template is used with categoryId as the "id" parameter.
		if (url != null && url.contains("tabs")) {
			request = ApiRequest.forPath(url, TabInfos.class);
			requestWrapper = new RequestWrapper(request);
		} else {
			request = ApiRequest.fromTemplate(StoreApi.TAB_INFO, storeType, ListType.CATEGORY);
			RequestParams reqParam = new RequestParams();
			reqParam.setParam("id", categoryId);
			requestWrapper = new RequestWrapper(request, reqParam);
		}
		if (request != null) {
			request.setTag("MainActivity");
			dataManager.enqueueWithCallback(requestWrapper, new ResultCallback<TabInfos>() {
				@Override
				public void onResult(TabInfos result, Exception error) {
					if (!handleError(error, result)) {
						// Clearing first makes a repeated load replace the tabs rather than append
						// to them. A null tabInfos leaves the list empty, so showTabs shows the
						// no-data view.
						tabs.clear();

						if (result.tabInfos != null) {
							tabs.addAll(result.tabInfos);
						}

						showTabs();
					}
				}
			});
		}
	}

	private void showTabs() {
		// Runs first so that tabCount and tabNames match the freshly loaded tabs before setupTabs
		// uses them.
		updateTabNames();

		if (tabs == null || tabs.isEmpty()) {
			showEmptyView();
		} else {
			setupTabs();
		}

		hideProgress();

	}

	private void updateTabNames() {
		tabCount = tabs.size();
		LogUtil.logInfo("LG_WORLD", getClass().getName() + ": getTabData() TAB_COUNT=" + tabCount);

		tabNames.clear();

		for (Tab info : tabs) {
			tabNames.add(info.name);
		}
	}

	/**
	 * Maps a two-letter tab code to a SortOrder name, with both NW and MN giving NEW and TF giving
	 * "FREE". Unknown codes give an empty string. A null code throws NullPointerException, because
	 * switching on a null String does.
	 */
	protected String mapTabCode(String tabCode) {
		SortOrder sortOrder;
		switch (tabCode) {
		case "PO":
			sortOrder = SortOrder.TOP;
			break;
		case "NW":
		case "MN":
			sortOrder = SortOrder.NEW;
			break;
		case "AC":
			sortOrder = SortOrder.ACCESSORY;
			break;
		case "TF":
			sortOrder = SortOrder.FREE;
			break;
		case "TP":
			sortOrder = SortOrder.PAID;
			break;
		default:
			return "";
		}

		return sortOrder.name();
	}

	protected void setupTabs() {
		// TabHost.setup() must be called before tabs are added to a TabHost that is not inside a
		// TabActivity.
		tabHost.setup();

		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager2);
		pagerAdapter = new TabFragmentAdapter(getActivity(), tabHost, pager, getChildFragmentManager());
		tabIndicators = new TabItemView[tabCount];

		TabSpec specs[] = new TabSpec[tabCount];

		// Both lists are reversed together so names stay aligned with tabs. With tabs A, B, C the
		// order becomes C, B, A and A sits at index 2. This mutates the shared tabs list, so
		// buildTabArguments sees the reversed order too.
		if (DeviceInfo.isRtlLanguage(DeviceInfo.getLanguage()) && SdkVersion.apiAtLeast11) {
			Collections.reverse(tabs);
			Collections.reverse(tabNames);
		}

		int selectedIndex = -1;
		for (int i = 0; i < tabCount; i++) {
			specs[i] = tabHost.newTabSpec(tabNames.get(i));
			tabIndicators[i] = new TabItemView(activity, tabNames.get(i), i, tabCount);
			specs[i].setIndicator(tabIndicators[i]);

			// pre select first tab
			if (tabs.get(i).seqNo == 1) {
				selectedIndex = i;
			}

			pagerAdapter.addTab(specs[i], BaseContentFragment.class, buildTabArguments(i));
		}

		// If no tab has sequence number 1, the originally first tab is selected. After the reversal
		// it sits at the last index for right-to-left languages.
		if (selectedIndex == -1) {
			selectedIndex = (DeviceInfo.isRtlLanguage(DeviceInfo.getLanguage()) && SdkVersion.apiAtLeast11) ? tabCount - 1 : 0;
		}
		tabHost.setCurrentTab(selectedIndex);
	}

	protected void showEmptyView() {
		// Removing any earlier no-data view keeps repeated calls from stacking copies.
		if (noDataLayout.getChildCount() > 0)
			noDataLayout.removeAllViews();
		noDataScrollView.setVisibility(View.VISIBLE);
		tabHost.setVisibility(View.GONE);

		LayoutInflater inflater = LayoutInflater.from(activity);
		LinearLayout noDataView = (LinearLayout) inflater.inflate(R.layout.no_hit_layout, null);

		noDataLayout.addView(noDataView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		noDataLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void showProgress() {
		// progressLayout is null until onCreateView looks it up, so calls made before then do
		// nothing.
		if (progressLayout != null) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideProgress() {
		if (progressLayout != null) {
			progressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		readArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs before loadTabs, which enqueues its request through dataManager.
		loadDataManagers();

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.home_fragment, container, false);
		}

		progressLayout = (RelativeLayout) rootView.findViewById(R.id.ProgressViewLayout2);

		noDataScrollView = (ScrollView) rootView.findViewById(R.id.no_data_scrollview);
		noDataLayout = (LinearLayout) rootView.findViewById(R.id.noDataLayout);

		tabHost = (TabHost) rootView.findViewById(R.id.tabhost2);

		showProgress();
		// The tabs are requested again on every onCreateView, even when the root view is reused.
		loadTabs();

		return rootView;
	}

	@Override
	public void onDestroy() {
		if (pagerAdapter != null) {
			// The adapter's tabs are cleared before the fragment itself is destroyed.
			pagerAdapter.clearTabs();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The reused root view must leave its old container, since Android refuses to add a view
		// that still has a parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
	}
}
