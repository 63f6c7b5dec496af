/*
 * Base class for paged product lists, shown as a ListView on phones and as a GridView on tablets
 * and for accessories. The arguments read in onCreate choose the endpoint, tab, page size and
 * target model. Subclasses implement loadData, and loadInitialIfEmpty requests page 1 with reload
 * set. requestPage sends a RequestWrapper through dataManager and routes the callback to
 * handleError, handleResponse or updateEmptyState. pageLoader, driven by EndlessScrollListener,
 * asks for later pages and appends them to the shared items list. A local broadcast receiver
 * updates the items when a package is uninstalled.
 */
package com.lge.lgworld.ui.comp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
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
import com.lge.lgworld.lib.util.SdkVersion;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductListFragment extends BaseSupportFragment {
	
	

	protected String url;
	protected String fromType;
	protected DeviceType storeType;
	protected ListType group;
	protected String categoryId;
	protected SortOrder tapType;
	protected String targetModel;
	protected InstallSource productType;
	
	/**
	 * Number of items requested per page; initArguments lowers it to 24 for the accessory tab.
	 */
	protected int pageSize = 25;

	/**
	 * This list is shared with the adapter built in updateAdapter, so adding to it or clearing it
	 * changes what is shown once the adapter is notified.
	 */
	protected List<Contents> items = new ArrayList<Contents>();

	protected View rootView;
	protected ScrollView noDataScrollView = null;
	protected RelativeLayout listLayout = null;
	protected LinearLayout noDataLayout = null;

	protected ListBaseAdapter<Contents> listAdapter;

	/**
	 * hasMore is reassigned from every response in requestPage and is read by handleResponse and
	 * updateFooter.
	 */
	protected boolean hasMore = true, loading = false;

	protected GridView gridView;
	/**
	 * Holds whichever of gridView or listView bindViews chose, so the scroll, posting and
	 * visibility code works on either one.
	 */
	protected AbsListView listView2;

	/**
	 * Paging adapter for EndlessScrollListener. Its count is a row count derived from items,
	 * requestPage fetches a further page without reload, and setItems appends a delivered page.
	 */
	PagedList<Contents> pageLoader = new PagedList<Contents>() {
		@Override
		public int getCount() {
		    // On tablets, accessories use rows of three, while other lists use two in portrait and
		    // three in landscape. Integer division drops a partial row: in portrait both 10 and 11
		    // items give 5.
		    if (DeviceInfo.isTablet()){ //for tablet case 
		        if(tapType == SortOrder.ACCESSORY){
		            return items.size() / 3;
		        }else{
		            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		                return items.size() / 2;
		            }else{
		                return items.size() / 3;
		            }
		        }
		    }else if (tapType == SortOrder.ACCESSORY){ //for phone case
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					return items.size() / 2;
				}else{
					return items.size() / 3;
				}
			}else{
				// Phone rows hold one item each, and the count reported here is one less than the
				// item count, so 25 items report 24.
				return items.size() - 1;
			}
		}

		@Override
		public void requestPage(int offset) {
			ProductListFragment.this.requestPage(false, offset);
		}

		@Override
		public void setItems(List<Contents> data) {
			// Purchase state is applied to the new page, then the page is appended and the adapter
			// refreshed. Accessories skip the footer step.
			prefetchImages(data);
			items.addAll(data);
			notifyAdapter();
			if(InstallSource.ACCESSORY != productType){
				updateFooter();
			}
		}
	};

	protected boolean initPage = false;

	/**
	 * Reads the fragment arguments; with a null bundle every field keeps its default.
	 */
	private void initArguments(Bundle args) {
		if (args != null) {

			this.url = args.getString("URL");
			// Only the presence of the "from" argument matters: any value gives "from", and its
			// absence gives "in".
			this.fromType = (args.getString("from") != null) ? "from" : "in";
			this.storeType = (DeviceType) args.getSerializable("STORE_TYPE");
			// GROUP and TAP_TYPE must be exact enum constant names, because Enum.valueOf throws
			// IllegalArgumentException for any other non-null string.
			this.group = (args.getString("GROUP") != null) ? ListType.valueOf(args.getString("GROUP")) : null;
			this.categoryId = args.getString("CATEGORY_ID");
			this.tapType = (args.getString("TAP_TYPE") != null) ? SortOrder.valueOf(args.getString("TAP_TYPE")) : null;
			this.targetModel = args.getString("TARGET_MODEL");
			this.productType = (InstallSource) args.getSerializable("PRODUCT_TYPE");
			if (this.productType == null) {
				this.productType = InstallSource.APP;
			}
			if (this.tapType == SortOrder.ACCESSORY) {
				// 24 divides evenly by both 2 and 3, the row widths that pageLoader divides by.
				this.pageSize = 24;
			}
			this.initPage = args.getBoolean("init_page", false);
		}
	}

	/**
	 * Sets a title only when the activity has none. It uses the category of the first returned
	 * item and copies it to the support action bar when there is one.
	 */
	private void updateTitle(final ProductListInfo result) {
		if (TextUtils.isEmpty(this.activity.getTitle())) {
			if (result.contents != null) {
				String title = result.contents.get(0).category;
				this.activity.setTitle(title);
				if (this.activity instanceof AppCompatActivity == true) {
					AppCompatActivity mainActivity = (AppCompatActivity) this.activity;
					ActionBar ab = mainActivity.getSupportActionBar();
					if (ab != null) {
						ab.setTitle((CharSequence) title);
					}
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Initial loading starts here only when the init_page argument was true.
		if (this.initPage) {
			this.loadData();
		}
	}

	/**
	 * Builds the query for one page. The tab parameter is added only when no explicit URL was
	 * given, which is also when buildRequest uses the product endpoint. For page 3 at the default
	 * size this sets page=3 and size=25.
	 */
	protected RequestParams createParams(int page) {
		RequestParams params = new RequestParams();

		if (TextUtils.isEmpty(url)) {
			this.addTabParam(params);
		}

		params.setParam("from", this.fromType);
		params.setParam("page", Integer.toString(page));
		params.setParam("size", Integer.toString(pageSize));
		if(!TextUtils.isEmpty(targetModel)){
			params.setParam("targetModel", targetModel);
		}
		return params;
	}

	public abstract void loadData();

	/**
	 * The grid is used for accessories or for any tablet, and the list otherwise. The grid's
	 * column count is reset on every call, which onConfigurationChanged relies on.
	 */
	protected void bindViews(View rootView) {
		this.noDataScrollView = (ScrollView) rootView.findViewById(R.id.no_data_scrollview);
		this.listLayout = (RelativeLayout) rootView.findViewById(R.id.rl_listview);
		this.noDataLayout = (LinearLayout) rootView.findViewById(R.id.noDataLayout);

		if(InstallSource.ACCESSORY == productType || DeviceInfo.isTablet()){
			if(gridView == null){
				gridView = (GridView) rootView.findViewById(R.id.gridview);
			}
			gridView.setNumColumns(columnCount());
			listView2 = gridView;
		}else{
			// listView2 is assigned only when listView was still null, so a later call keeps the
			// earlier reference.
			if(listView == null){
				listView = getListView();
				listView2 = listView;
			}
		}

		this.progressViewLayout = (RelativeLayout) rootView.findViewById(R.id.ProgressViewLayout);

	}

	protected void addTabParam(RequestParams params) {
		if (this.tapType != null)
			params.setParam("tab", this.tapType.getKey());
	}

	/**
	 * The reload path replaces items and shows the first page. Otherwise the page goes to
	 * pageLoader to be appended, with page+1 as the next page.
	 */
	protected void handleResponse(ProductListInfo result, Boolean reload, int page) {
		if(reload == true){
			updateTitle(result);
			prefetchImages(result.contents);
			setItems(result.contents);
			updateEmptyState();

			hideProgress();
			// A false hasMore (curPage differed from totPage) requests the next page at once
			// without reload. Otherwise pageLoader is told that loading finished, with no items
			// and a next page of 0.
			if (this.hasMore == false) {
				requestPage(false, page + 1);
			}else{
				this.pageLoader.onPageLoaded(null, true, 0);
			}
		}else{
			// stop paging once the list gets close to 200 items
			hasMore = items.size() >= (200 - pageSize) ? true : hasMore;
			// The hasMore passed here is forced to true once items reach 200 minus pageSize, which
			// is 175 for a size of 25 and 176 for 24. Below that it keeps the value set from the
			// response.
			pageLoader.onPageLoaded(result.contents, hasMore, page+1);
		}
	}

	/**
	 * Page numbers start at 1, as in loadInitialIfEmpty. reload decides whether handleResponse
	 * replaces items or appends to them.
	 */
	protected void requestPage(final Boolean reload, final int page) {

		final ApiRequest request = buildRequest();
		final RequestParams params = createParams(page);

		dataManager.enqueueWithCallback(new RequestWrapper(request, params), new ResultCallback<ProductListInfo>() {

			@Override
			public void onResult(ProductListInfo result, Exception error) {
				LogUtil.logInfo("LG_WORLD", "onResponse - APPLIST");

				// handleError returns true when it has already dealt with the outcome, including a
				// detached activity, and nothing below runs then.
				if(ProductListFragment.this.handleError(error, result)){
					return;
				}

				// True only when the response's current page equals its total page count.
				hasMore = (result.curPage == result.totPage);
				if(countListener !=null){
					// Negative totals are reported as 0.
					countListener.onTotalCount(result.totCount > 0 ? result.totCount : 0);
				}
				if (result.contents != null && result.contents.size() != 0) {
					ProductListFragment.this.handleResponse(result, reload, page);
				} else {
					// A missing or empty contents list shows the no-data view and leaves items
					// untouched.
					ProductListFragment.this.updateEmptyState();
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebinding recomputes columnCount for the new orientation.
		if(DeviceInfo.isTabletMode()){
			rootView = getView();
			this.bindViews(rootView);
		}
	}

	BroadcastReceiver uninstallReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.logInfo("LG_WORLD", ">>> Detailview onReceive " + intent);
			// Of the four actions registered in onCreate, only uninstall-complete is handled here.
			if (intent.getAction().equals("com.lge.lgworld.intent.action.UST_UNINSTALL_COMPLETE")) {
				final String pkgName = intent.getStringExtra("package");
				final String applId = intent.getStringExtra("applId");
				int packageType = intent.getIntExtra("PackageType", 0);

				if (pkgName != null) {
					String pkgname = pkgName;
					// A PackageType of 0, which is also the default when the extra is absent,
					// strips everything up to the first colon, so "prefix:com.example.app" becomes
					// "com.example.app". A name without a colon is kept whole, because indexOf
					// returns -1.
					if (packageType == 0) {
						pkgname = pkgname.substring(pkgname.indexOf(":") + 1);
					}
					// A package name takes precedence over applId, and the other argument is
					// passed as an empty string.
					ProductListFragment.this.onPackageRemoved(pkgname, "");					
				} else if (applId != null)
					ProductListFragment.this.onPackageRemoved("", applId);
			}
		}
	};
	protected TotalCountListener countListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lge.lgworld.intent.action.UST_INSTALL_COMPLETE");
		filter.addAction("com.lge.lgworld.intent.action.UST_WISH_INSTALL_COMPLETE");
		filter.addAction("com.lge.lgworld.intent.action.UST_DOWNLOADING");
		filter.addAction("com.lge.lgworld.intent.action.UST_UNINSTALL_COMPLETE");
		// Registered with the activity's LocalBroadcastManager here and unregistered by release,
		// which onDestroy calls.
		LocalBroadcastManager.getInstance(this.activity).registerReceiver(uninstallReceiver, filter);
		this.initArguments(this.getArguments());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.loadDataManagers();
		// The phone update tab uses its own layout, and every other case uses product_list.
		if (storeType == DeviceType.PHONE && this.tapType == SortOrder.UPDATE)
			rootView = inflater.inflate(R.layout.my_update_list_fragment, container, false);
		else
			rootView = inflater.inflate(R.layout.product_list, container, false);
		return rootView;
	}
	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}

	/**
	 * Drops the adapter, the items and the root view, and unregisters the receiver.
	 */
	protected void release() {
		listAdapter = null;
		clearList(items);
		unregisterReceiver();
		rootView = null;
	}

	/**
	 * Posts a task to listView2 that applies dataSource's purchase state to the given items and
	 * refreshes the adapter. It does nothing if dataSource is missing or not initialized, if no
	 * list view is bound, or if the list is empty.
	 */
	protected void prefetchImages(final List<Contents> list) {
		if (this.dataSource == null || this.dataSource.isInitialized() == false) {
			return;
		}
		if (listView2 == null || list.isEmpty()) {
			return;
		}

		listView2.post(new Runnable() {

			@Override
			public void run() {
				
				// The posted task may run after the fragment has lost its activity, so it stops in
				// that case.
				if (isActivityUnavailable())
					return;
				
				ContentsInstallChecker.applyPurchaseState(ProductListFragment.this.getActivity(), list, dataSource.getPurchaseState());
				
				notifyAdapter();
			}
		});

	}

	/**
	 * Switches between the list or grid and the no-data view according to items, and hides the
	 * progress indicator in both cases.
	 */
	protected void updateEmptyState() {
		if (items.size() > 0) {
			this.noDataScrollView.setVisibility(View.GONE);

            if(InstallSource.ACCESSORY == productType || DeviceInfo.isTablet()){ //for tablet case
                gridView.setVisibility(View.VISIBLE);
            }else{ //for phone case
                this.listLayout.setVisibility(View.VISIBLE);
                updateFooter();
            }

			updateAdapter();

			// On right-to-left layouts with API 11 or later, the scrollbar moves to the left of
			// the list.
			if (this.listView != null && DeviceInfo.isRtlEnabled() && SdkVersion.apiAtLeast11) {
				this.listView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
			}

		} else {
			// Old no-hit views are removed first, so repeated empty states show only one.
			if (this.noDataLayout.getChildCount() > 0) {
				this.noDataLayout.removeAllViews();
			}
			this.noDataScrollView.setVisibility(View.VISIBLE);
			this.listLayout.setVisibility(View.GONE);
			if(InstallSource.ACCESSORY == productType || DeviceInfo.isTablet()){ //for tablet case
				this.gridView.setVisibility(View.GONE);
			}

			LinearLayout no_hit_layout = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.no_hit_layout, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			this.noDataLayout.addView(no_hit_layout, params);
			this.noDataLayout.setVisibility(View.VISIBLE);
		}
		this.hideProgress();
	}

	/**
	 * Reuses the adapter only when it already has items. Otherwise a new adapter wraps the shared
	 * items list and is set on the grid or list, chosen the same way as in bindViews.
	 */
	protected void updateAdapter() {
		if (listAdapter != null && listAdapter.getCount() > 0) {
			listAdapter.notifyDataSetChanged();
		} else {
			listAdapter = new ProductListAdapter<Contents>(this.activity, this.items, this.dataHelper, this.storeType, this.productType);
			if(InstallSource.ACCESSORY == productType || DeviceInfo.isTablet()){
				this.gridView.setAdapter(listAdapter);
			}else{
				this.listView.setAdapter(listAdapter);
			}
		}
		this.listView2.setVisibility(View.VISIBLE);
	}

	public interface TotalCountListener{
		public void onTotalCount(int totalCount);
	}

	/**
	 * Replaces the contents in place, so the adapter, which holds this same list, sees the change.
	 */
	protected void setItems(List<Contents> data) {
		items.clear();
		items.addAll(data);
	}

	/**
	 * The item update and adapter refresh are posted to run on the UI thread; nothing happens when
	 * no list view is bound.
	 */
	void onPackageRemoved(final String pkg, final String applId) {
		if (this.listView2 != null)
			this.listView2.post(new Runnable() {
				@Override
				public void run() {
					if (isActivityUnavailable())
						return;
					ContentsInstallChecker.notifyLgWorldAppUnInstalled(activity, items, pkg, applId);
					notifyAdapter();
				}
			});
	}

	/**
	 * Starts paging over, so a reloaded list is appended to from page 2 again.
	 */
	protected void setupListView() {
		// Clears pageLoader's load state and page counter, so paging by scroll starts over.
		pageLoader.loadState = PagedList.LoadState.DEFAULT;
		pageLoader.page = 0;
	}

	protected void attachScrollListener() {
		this.listView2.setOnScrollListener(new EndlessScrollListener(this.pageLoader));
	}

	/**
	 * The first load shows progress and requests page 1 with reload set; when items already exist,
	 * the views are only refreshed.
	 */
	protected void loadInitialIfEmpty() {
		if (items.size() == 0) {
			this.showProgress();
			requestPage(true, 1);
		} else{
			this.updateEmptyState();
		}
	}

	@Override
	protected boolean handleError(Exception e, Object... args) {
		this.hideProgress();
		if (this.isActivityUnavailable())
			return true;
		// An error code of 0, or a message containing "no content", counts as an empty result: the
		// no-data view is shown and the error is reported as handled.
		if (e != null && ((ErrorInfo) e).getErrorCode() == 0) { 
			updateEmptyState();
			return true;
		}else if (e != null && e.getMessage().contains("no content")) {
			updateEmptyState();
			return true;
		} else {
			return super.handleError(e, args);
		}
	}

	/**
	 * Chooses the request in this order: an explicit URL, then the product endpoint with a
	 * category, then the product endpoint without one.
	 */
	protected ApiRequest buildRequest() {	
		if (!TextUtils.isEmpty(url)) {
			return ApiRequest.forPath(url, ProductListInfo.class);
		} else if (this.categoryId != null) {
			return ApiRequest.fromEndpoint(ApiPath.PRODUCT, ProductListInfo.class, this.storeType, this.group, this.categoryId);
		} else {
			return ApiRequest.fromEndpoint(ApiPath.PRODUCT, ProductListInfo.class, this.storeType, this.group);
		}
	}

	/**
	 * Tablet accessories get 5 columns in landscape and 3 in portrait. Other tablet lists and all
	 * phone lists get 2 in portrait and 3 in landscape.
	 */
	protected int columnCount() {
		//for tablet case, another column count is needed in use case like list content.
		if(DeviceInfo.isTablet()){
			if(InstallSource.ACCESSORY == productType){
				if (getResources().getConfiguration().orientation  != Configuration.ORIENTATION_PORTRAIT) {
					return 5;
				}

			}else{
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					return 2;
				}

			}

		}else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			return 2;
		}
		return 3;
	}
	protected LinearLayout footerLayout;
	/**
	 * Applies only to the phone ListView. With hasMore false, a progress footer is inflated once
	 * and added if the list has no footer; otherwise the footer is hidden and removed.
	 */
	protected void updateFooter() {
		if(listView ==null)
			return;
		if (hasMore == false) {
			if (footerLayout == null) {
				footerLayout = (LinearLayout) View.inflate(this.activity, R.layout.list_footer_block_progress, null);
			}

			if (listView.getFooterViewsCount() == 0)
				listView.addFooterView(footerLayout);
			footerLayout.setVisibility(View.VISIBLE);
		} else {
			if (footerLayout != null && listView.getFooterViewsCount() >= 0) {
				footerLayout.setVisibility(View.GONE);
				listView.removeFooterView(footerLayout);
			}

		}
	}

	protected void notifyAdapter() {
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		// Refreshes the rows on return, so item changes made while paused are drawn.
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * Setting the field to null makes later calls do nothing.
	 */
	void unregisterReceiver() {
		if (uninstallReceiver != null) {
			LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(uninstallReceiver);
			uninstallReceiver = null;
		}
	}
}
