/*
 * Home tab screen for the watch store. loadData first checks WatchPrefs for watch info. If it is
 * missing, a preference listener waits for it and calls loadData again. Once the info is present,
 * it requests the watch main tab list and builds the tabs from the reply. Each tab's fragment
 * arguments carry that tab's URL and mapped type, the watch store type, the main list group and
 * the product type.
 */
package com.lge.lgworld.ui.comp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.config.WatchPrefs;
import com.lge.lgworld.fc.data.json.TabInfos;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.fc.download.request.ListType;
import com.lge.lgworld.lib.util.LogUtil;

import java.util.ArrayList;

public class WatchHomeFragment extends BaseTabFragment {

	WatchPrefs prefs;

	public static Fragment newInstance() {
		return newInstance(false);
	}

	/**
	 * The RECREATED flag goes into the arguments; the no-argument overload passes false.
	 */
	public static Fragment newInstance(boolean recreated) {
		Fragment fragment = new WatchHomeFragment();
		Bundle args = new Bundle();
		args.putBoolean("RECREATED", recreated);
		fragment.setArguments(args);
		return fragment;
	}

	public WatchHomeFragment() {
		navigationItems = new ArrayList<>();
	}

	@Override
	protected void initStoreType() {
		storeType = DeviceType.WATCH;
	}

	@Override
	protected Bundle buildArgsForIndex(int index, InstallSource productType) {
		final Bundle args = new Bundle();
		// index must lie within tabs, which is set only after a tab info reply.
		args.putString("URL", tabs.get(index).url);
		args.putSerializable("STORE_TYPE", DeviceType.WATCH);
		args.putString("GROUP", ListType.MAIN.name());
		args.putString("TAP_TYPE", mapTabType(tabs.get(index).type));
		args.putSerializable("PRODUCT_TYPE", productType);

		return args;
	}

	@Override
	protected Bundle buildArgsForUrl(String url, String tabType, int index) {
		// URL-based tabs are not supported here and get null arguments.
		return null;
	}

	@Override
	public void loadData() {

		// Without a context nothing loads, and no listener is registered.
		if(getContext() == null)
			return;

		// A new WatchPrefs is made on each call, and the listener checks this latest one.
		prefs = new WatchPrefs(getContext());
		if (prefs.isWatchInfoMissing()) {
			LogUtil.logError("LG_WORLD", "Watch Property is not set. waiting watch property");
			// Registers the listener and stops; the listener calls loadData again once the info
			// appears.
			prefs.addListener(prefsListener);
			return;
		}

		ApiRequest loader = ApiRequest.fromTemplate(StoreApi.TAB_INFO, DeviceType.WATCH, ListType.MAIN);

		// When fromTemplate gives null, no request is sent.
		if (null != loader) {
			loader.setTag("MainActivity");
			dataManager.enqueueWithCallback(
					new RequestWrapper(loader),
					new ResultCallback<TabInfos>() {

						@Override
						public void onResult(TabInfos result, Exception error) {

							if(result == null) {
								LogUtil.logError("LG_WORLD", "Tab info request failed: " + error);
								return;
							}

							// Replies that arrive after isActivityInvalid() turns true are dropped
							// before tabs are touched.
							if (isActivityInvalid())
								return;

							tabs = result.tabInfos;
							setupTabs();
						}
					});
		}
	}

	SharedPreferences.OnSharedPreferenceChangeListener prefsListener =  new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Changes that come while the watch info is still missing keep the listener
			// registered.
			if(prefs == null || prefs.isWatchInfoMissing())
				return;

			// Unregisters before reloading, so loadData runs once for the change that completed
			// the info.
			prefs.removeListener(this);
			loadData();
		}
	};
}
