/*
 * Base for paged product lists: it reads list settings from arguments, builds an ApiRequest and
 * the page query, and shows results either in a recycler view or in a no-data view. Lifecycle
 * order matters. onCreate registers a local broadcast receiver and reads the arguments.
 * onCreateView loads the services and inflates the layout. onActivityCreated, only when init_page
 * is true, binds views, lays them out, creates the adapter and calls loadData. Subclasses
 * implement requestPage and hand results to onListLoaded, which replaces the contents for the
 * first page or appends later pages. The contents list is shared with the adapter, so every change
 * to it is paired with a notify call.
 */
package com.lge.lgworld.ui.comp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.data.json.ProductListInfo;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.ApiPath;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.fc.download.request.ListType;
import com.lge.lgworld.fc.download.request.SortOrder;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.ui.view.LGERecyclerview;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseProductListFragment extends BaseFragment {

	/**
	 * Same list object the adapter reads; it is cleared and refilled in place, never reassigned,
	 * so the adapter's reference stays valid.
	 */
	protected List<Contents> contents = new ArrayList<Contents>();
	protected String categoryId;
	protected String categoryName;
	protected DeviceType storeType;
	protected ListType group;
	protected SortOrder tapType;

	protected int contentsListType;
	protected String actionType;
	protected InstallSource productType;
	protected ProductRecyclerAdapter adapter;

	protected NestedScrollView noDataScrollView = null;
	protected LinearLayout listContainer = null;
	protected LinearLayout noDataLayout = null;
	protected View rootView;

	protected boolean initPage;
	protected String targetModel;
	protected int currentPage;
	/**
	 * Grid columns: 2 by default, or 3 or 5 on tablets depending on orientation. The value is read
	 * only when the adapter is created.
	 */
	protected int columnCount = 2;

	protected String url;
	protected String fromSource;
	/**
	 * Reset to 1 by updateEmptyState before the first page is requested.
	 */
	protected int nextPage;
	protected int pageCount;
	/**
	 * Cleared when a later page arrives in onListLoaded and by refreshList.
	 */
	protected boolean loadingMore = false;
	protected boolean hasMore = false;

	protected void resetList() {
		if (recyclerView != null) {
			// Scrolls through both the view and its layout manager before the data-set
			// notification; skipped when the views are not bound yet.
			recyclerView.scrollToPosition(0);
			recyclerView.getLayoutManager().scrollToPosition(0);

		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the query for one page. The tab parameter is added only when no URL argument was
	 * given. Size is always 24, whatever pageCount holds; for example, page 2 sends page=2 and
	 * size=24.
	 */
	protected RequestParams buildRequestParams(int page) {
		RequestParams params = new RequestParams();
		if (TextUtils.isEmpty(url)) {
			this.addTabParam(params);
		}
		params.setParam("from", fromSource);
		params.setParam("page", Integer.toString(page));
		params.setParam("size", Integer.toString(24));
		if (!TextUtils.isEmpty(targetModel)) {
			params.setParam("targetModel", targetModel);
		}
		return params;

	}

	/**
	 * Reconfigures a live fragment with new arguments. It calls cancel("ALL") on the request
	 * queue, or loads the services if none were loaded yet. It then rereads the arguments, empties
	 * the list, and through updateEmptyState requests page 1 again. Null args are ignored.
	 */
	public void updateArguments(Bundle args) {
		if (args != null) {
			if (dataManager != null) {
				dataManager.cancel("ALL");
			} else {
				this.loadDataManagers();
			}
			this.readArguments(args);
			contents.clear();
			resetList();
			this.updateEmptyState();

		}
	}

	private void readArguments(Bundle args) {

		if (args != null) {

			url = args.getString("URL");

			// Only the presence of the "from" key matters, not its value: args with from set to
			// anything give fromSource "from", and args without it give "in".
			String prefix = args.getString("from");
			if (prefix != null) {

				fromSource = "from";
			} else {
				fromSource = "in";
			}

			storeType = (DeviceType) args.getSerializable("STORE_TYPE");

			String value = args.getString("GROUP");
			if (value != null) {
				// Enum valueOf throws IllegalArgumentException for a string that names no ListType
				// constant; the same holds for TAP_TYPE below.
				group = ListType.valueOf(value);
			} else {
				group = null;
			}
			categoryId = args.getString("CATEGORY_ID");
			categoryName = args.getString("CATEGORY_NAME");

			value = args.getString("TAP_TYPE");
			if (value != null) {
				tapType = SortOrder.valueOf(value);
			} else {
				tapType = null;
			}
			targetModel = args.getString("TARGET_MODEL");

			productType = (InstallSource) args.getSerializable("PRODUCT_TYPE");
			if (productType == null) {
				productType = InstallSource.APP;
			}

			actionType = args.getString("ACTION_TYPE");
			if (TextUtils.isEmpty(actionType)) {
				// The default is "AL" for accessories and "CA" for anything else, including the
				// APP default set just above. isAccessoryType later tests for "AL".
				actionType = InstallSource.ACCESSORY.equals(productType) ? "AL" : "CA";
			}
			contentsListType = args.getInt("CONTENTS_LIST_TYPE", 0);
			initPage = args.getBoolean("init_page", false);

		}

	}

	/**
	 * The subclass layout must contain these ids, since setContentVisible and hideAllViews use the
	 * three containers without null checks. onViewsBound runs last so subclasses can find their
	 * own views.
	 */
	private void bindViews(View view) {
		noDataScrollView = (NestedScrollView) view.findViewById(R.id.no_data_scrollview);
		listContainer = (LinearLayout) view.findViewById(R.id.ll_listview);
		noDataLayout = (LinearLayout) view.findViewById(R.id.noDataLayout);
		recyclerView = (LGERecyclerview) view.findViewById(R.id.recyclerView);

		progressLayout = (RelativeLayout) view.findViewById(R.id.ProgressViewLayout);

		this.onViewsBound(view);

	}

	protected void onViewsBound(View view) {

	}

	public abstract int getLayoutResId();

	protected void addTabParam(RequestParams params) {
		if (tapType != null) {
			params.setParam("tab", tapType.getKey());
		}

	}

	protected void onProductListLoaded(ProductListInfo result) {

	}

	/**
	 * First page: run the hook, replace the contents, update visibility and hide the spinner.
	 * Later pages append instead, and the progress overlay is not touched.
	 */
	protected void onListLoaded(ProductListInfo result, Boolean isFirstPage, int requestPage) {
		if (isFirstPage) {
			onProductListLoaded(result);
			replaceContents(result.contents);
			this.updateContentVisibility();
			this.hideProgress();
		} else {
			// The footer row is removed first so new items land after the real ones. Example: 24
			// items plus the footer become 24 items, then 24 more are inserted at positions 24 to
			// 47.
			showLoadingFooter(false);
			int start = contents.size();
			contents.addAll(result.contents);
			adapter.notifyItemRangeInserted(start, result.contents.size());
			this.updateContentVisibility();
			loadingMore = false;
		}
	}

	/**
	 * The work is posted to the view's thread so that list changes and the redraw happen together
	 * there. The shared contents go to ContentsInstallChecker with the package name or applId, and
	 * the whole list is then refreshed.
	 */
	void handleUninstall(final String packageName, final String applId) {
		if (recyclerView == null)
			return;

		recyclerView.post(new Runnable() {

			@Override
			public void run() {
				if (isActivityUnavailable()) {
					return;
				}
				ContentsInstallChecker.notifyLgWorldAppUnInstalled(activity, contents, packageName, applId);
				resetList();
			}
		});

	}

	/**
	 * Requires bound views and an adapter. The list is filled in place because the adapter holds
	 * this same reference.
	 */
	protected void replaceContents(List<Contents> mContents) {
		recyclerView.scrollToPosition(0);
		recyclerView.getLayoutManager().scrollToPosition(0);
		contents.clear();
		contents.addAll(mContents);
		adapter.notifyDataSetChanged();
	}

	protected void setContentVisible(boolean visible) {

		if (visible) {
			if (listContainer.getVisibility() != View.VISIBLE) {
				listContainer.setVisibility(View.VISIBLE);
			}
			if (noDataScrollView.getVisibility() != View.GONE) {
				noDataScrollView.setVisibility(View.GONE);
			}
		} else {
			// Any earlier empty view is removed before a new one is inflated, so repeated calls
			// leave exactly one no-hit layout.
			if (noDataLayout.getChildCount() > 0) {
				noDataLayout.removeAllViews();
			}
			if (listContainer.getVisibility() != View.GONE) {
				listContainer.setVisibility(View.GONE);
			}
			if (noDataScrollView.getVisibility() != View.VISIBLE) {
				noDataScrollView.setVisibility(View.VISIBLE);
			}
			// Inflated with no parent, so the layout root's own params are not applied;
			// MATCH_PARENT params are supplied on addView instead.
			LinearLayout mEmptyView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.no_hit_layout, null);
			noDataLayout.addView(mEmptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	public abstract void requestPage(boolean isFirstPage, int requestPage);

	@Override
	protected boolean handleError(Exception exception, Object... params) {

		// An ErrorInfo with code 0, or a message containing "no content", counts as an empty
		// result: the no-data view is shown and no dialog appears. Any other case falls through to
		// the base handling.
		hideProgress();

		if (isActivityUnavailable()) {
			return true;
		}

		if (exception != null && (((ErrorInfo) exception).getErrorCode() == 0 || exception.getMessage().contains("no content"))) {

			this.updateContentVisibility();
			return true;
		}

		return super.handleError(exception, params);
	}

	/**
	 * Case-insensitive, so "al" also counts as an accessory.
	 */
	public boolean isAccessoryType(String actionType) {
		if ("AL".equalsIgnoreCase(actionType)) {
			return true;
		}
		return false;
	}

	public abstract void setupLayout();

	/**
	 * Acts only when the app manager reports registered or paid and the given list is non-empty.
	 * It then posts a pass of ContentsInstallChecker.applyPurchaseState over that list with the
	 * current purchase state, followed by a list refresh.
	 */
	protected void recordContents(final List<Contents> contents) {

		if (dataSource != null && (dataSource.isRegistered() || dataSource.isPaid())) {
			if (recyclerView != null && contents.isEmpty() == false) {
				recyclerView.post(new Runnable() {

					@Override
					public void run() {
						if (isActivityUnavailable()) {
							return;
						}
						ContentsInstallChecker.applyPurchaseState(getActivity(), contents, dataSource.getPurchaseState());
						resetList();
					}
				});
			}
		}
	}

	/**
	 * Adds or removes a trailing placeholder row. It does nothing on an empty list and never adds
	 * a second footer. The insertion notice is posted through a Handler, while removal notifies at
	 * once. Example: with 24 items, show(true) appends at index 24 and posts
	 * notifyItemInserted(24).
	 */
	public void showLoadingFooter(boolean show) {
		int itemsLastIndex = contents.size();
		if (itemsLastIndex > 0) {
			// view type 1 marks the loading footer row
			boolean isLoaderVisible = contents.get(itemsLastIndex - 1).viewType == 1;
			if (show) {
				if (!isLoaderVisible) {
					contents.add(Contents.getDummyFooterLode());
					final int fLastIndex = itemsLastIndex;
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							adapter.notifyItemInserted(fLastIndex);
						}
					});
				}
			} else {
				if (isLoaderVisible) {
					contents.remove(itemsLastIndex - 1);
					adapter.notifyItemRemoved(itemsLastIndex - 1);
				}

			}
		}

	}

	public abstract void loadData();

	/**
	 * A URL argument wins. Otherwise the product endpoint gets the store type and group, plus the
	 * category id only when one was given.
	 */
	protected ApiRequest createLoader() {

		if (!TextUtils.isEmpty(url)) {
			return ApiRequest.forPath(url, ProductListInfo.class);
		}

		if (categoryId != null) {
			return ApiRequest.fromEndpoint(ApiPath.PRODUCT, ProductListInfo.class, storeType, group, categoryId);
		} else {
			return ApiRequest.fromEndpoint(ApiPath.PRODUCT, ProductListInfo.class, storeType, group);
		}
	}

	/**
	 * Runs from onDestroy before the base cleanup, while activity is still set, because
	 * unregisterReceiver passes it to LocalBroadcastManager.
	 */
	protected void releaseResources() {
		adapter = null;
		this.clearList(contents);
		this.unregisterReceiver();
		this.rootView = null;
	}

	protected void createAdapter() {

		// Needs recyclerView with a layout manager already set, so setupLayout must run first. The
		// adapter shares the contents list and keeps the column count current at creation.
		adapter = new ProductRecyclerAdapter<>(getActivity(), dataHelper, contentsListType, contents, recyclerView.getLayoutManager(), isAccessoryType(actionType), columnCount);
		recyclerView.setAdapter(adapter);
	}

	protected void hideAllViews() {
		listContainer.setVisibility(View.GONE);
		noDataScrollView.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
	}

	/**
	 * An empty list hides every view, shows the spinner and requests page 1 as a first page. A
	 * non-empty list only has its visibility refreshed.
	 */
	protected void updateEmptyState() {

		if (contents.size() == 0) {
			hideAllViews();
			showProgress();
			nextPage = 1;
			LogUtil.logInfo("LG_WORLD", "mListNextCount -" + nextPage);
			requestPage(true, 1);
		} else {
			this.updateContentVisibility();
		}
	}

	/**
	 * No-op without an adapter. Otherwise it clears the paging flag, drops any footer row and
	 * recomputes visibility.
	 */
	protected void refreshList() {
		if (adapter == null)
			return;
		loadingMore = false;
		showLoadingFooter(false);
		this.updateContentVisibility();

	}

	protected void updateContentVisibility() {

		setContentVisible(contents.size() > 0);

	}

	/**
	 * Registered for four actions but reacts only to uninstall completion, and a package name
	 * takes precedence over applId. With PackageType 0 the package extra is cut after its first
	 * colon, so "a:b.c" becomes "b.c"; a value with no colon stays whole because indexOf gives -1.
	 */
	BroadcastReceiver uninstallReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {

			LogUtil.logInfo("LG_WORLD", ">>> Detailview onReceive " + intent);
			String action = intent.getAction();
			if (action.equals("com.lge.lgworld.intent.action.UST_UNINSTALL_COMPLETE")) {
				String packageName = intent.getStringExtra("package");
				String applId = intent.getStringExtra("applId");
				int packageType = intent.getIntExtra("PackageType", 0);

				if (packageName != null) {
					if (packageType == 0) {
						StringBuilder sb = new StringBuilder(packageName);
						int index = sb.indexOf(":");
						packageName = sb.substring(index + 1);
					}
					handleUninstall(packageName, "");
				} else if (applId != null) {
					handleUninstall("", applId);
				}
			}

		}

	};

	/**
	 * Set to null after unregistering, so a second call does nothing.
	 */
	void unregisterReceiver() {
		if (uninstallReceiver != null) {
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(uninstallReceiver);
			uninstallReceiver = null;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// With init_page false, this method binds no views and loads nothing.
		if (initPage) {
			this.bindViews(rootView);
			setupLayout();
			createAdapter();
			loadData();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only tablets rebuild here: 5 columns in landscape, 3 otherwise. Layout and adapter are
		// recreated so that the new count takes effect.
		if (DeviceInfo.isTablet()) {
			columnCount = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3;

			setupLayout();
			createAdapter();
			if (contents.size() > 0) {
				resetList();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// For platform type "T" the column count follows orientation: 5 in landscape, 3 in
		// portrait, 2 when the orientation is undefined.
		if ("T".equals(DeviceInfo.getPlatformType())) {
			final Configuration configuration = this.getResources().getConfiguration();
			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				columnCount = 5;
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				columnCount = 3;
			} else {
				columnCount = 2;
			}
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lge.lgworld.intent.action.UST_INSTALL_COMPLETE");
		intentFilter.addAction("com.lge.lgworld.intent.action.UST_WISH_INSTALL_COMPLETE");
		intentFilter.addAction("com.lge.lgworld.intent.action.UST_DOWNLOADING");
		intentFilter.addAction("com.lge.lgworld.intent.action.UST_UNINSTALL_COMPLETE");
		// Uses the activity stored by onAttach, which the framework calls before onCreate.
		LocalBroadcastManager.getInstance(activity).registerReceiver(uninstallReceiver, intentFilter);

		Bundle args = getArguments();
		readArguments(args);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Services are loaded before inflation so subclass code that runs after onCreateView can
		// use them.
		this.loadDataManagers();

		rootView = inflater.inflate(getLayoutResId(), container, false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		releaseResources();
		super.onDestroy();
	}

}
