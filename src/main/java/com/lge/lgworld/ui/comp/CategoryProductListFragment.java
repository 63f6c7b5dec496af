/*
 * Shows a paged grid of products for one category and loads further pages as the user scrolls.
 * setupLayout builds the grid and an endless-scroll listener whose onLoadMore calls requestPage
 * with the next page number. The response callback stores pageCount and currentPage, which the
 * listener reads to decide whether to load again. It also reports the total count to an optional
 * listener and passes non-empty pages to onListLoaded. updateArguments resets the listener so
 * paging starts over with new arguments.
 */
package com.lge.lgworld.ui.comp;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.data.json.ProductListInfo;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.ui.view.EndlessScrollListener;

public class CategoryProductListFragment extends BaseProductListFragment {

	/**
	 * Stays null until setupLayout runs, which is why updateArguments checks it first.
	 */
	private EndlessScrollListener scrollListener;
	/**
	 * Optional, and given the total item count after each page that handleError lets through.
	 */
	protected TotalCountListener totalCountListener;

	@Override
	public int getLayoutResId() {
		return R.layout.contents_list;
	}

	@Override
	public void updateArguments(Bundle arguments) {
		super.updateArguments(arguments);

		if (scrollListener != null) {
			scrollListener.reset();
		}
	}

	@Override
	protected void onProductListLoaded(ProductListInfo result) {
		// The title falls back to categoryName and is replaced by the first returned item's
		// category only when a category id is set.
		String title = categoryName;

		if (!TextUtils.isEmpty(categoryId) && result.contents != null) {
			title = result.contents.get(0).category;
		}

		if (!TextUtils.isEmpty(title)) {
			activity.setTitle(title);

			// The title goes on the activity and also on the support action bar when there is one.
			if (activity instanceof AppCompatActivity) {
				ActionBar compatActionBar = ((AppCompatActivity) activity).getSupportActionBar();
				if (compatActionBar != null) {
					compatActionBar.setTitle(title);
				}
			}
		}
	}

	public void setTotalCountListener(TotalCountListener listener) {
		totalCountListener = listener;
	}

	@Override
	public void requestPage(final boolean resetList, int page) {

		ApiRequest request = createLoader();
		RequestParams reqParam = buildRequestParams(page);
		dataManager.enqueueWithCallback(new com.lge.lgworld.fc.api.RequestWrapper(request, reqParam), new ResultCallback<ProductListInfo>() {

			@Override
			public void onResult(ProductListInfo response, Exception error) {
				LogUtil.logInfo("LG_WORLD", "onResponse - APPLIST");

				// The page state, the count listener and the list change only when handleError
				// returns false.
				if (!handleError(error, response)) {

					// pageCount takes the total page count and currentPage the current page.
					// onLoadMore compares nextPage against both.
					pageCount = response.totPage;
					currentPage = response.curPage;

					if (totalCountListener != null) {
						// Negative totals are reported as zero, so a totCount of -1 gives 0.
						totalCountListener.onTotalCount((response.totCount > 0) ? response.totCount : 0);
					}

					// An empty page never reaches onListLoaded, and only the content visibility is
					// refreshed.
					if (response.contents == null || response.contents.size() == 0) {
						updateContentVisibility();
					} else {
						onListLoaded(response, resetList, currentPage);
					}
				}
			}
		});
	}

	@Override
	public void setupLayout() {
		GridLayoutManager layoutManager = new GridLayoutManager(activity, columnCount);

		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

			@Override
			public int getSpanSize(int pos) {
				// With columnCount 3, a full-span row takes all 3 spans and any other item takes
				// 1, so it fills one column.
				if (adapter.isFullSpan(pos)) { // Single column
					return layoutManager.getSpanCount();
				} else {
					return 1;
				}
			}
		});

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);

		scrollListener = new EndlessScrollListener(layoutManager) {

			@Override
			public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
				if (loadingMore && (adapter == null)) {
					return;
				}

				// Load the next page only once the page last requested has arrived. For example,
				// after page 2 arrives (currentPage 2, nextPage 2), page 3 is requested only if
				// totPage is at least 3. Calls made while page 3 is pending return here.
				if (nextPage != currentPage) {
					return;
				}

				// nextPage is advanced before the bound check. With currentPage 5 and totPage 5,
				// nextPage becomes 6 and no request is sent. Later calls then stop at the check
				// above.
				nextPage = currentPage + 1;
				if (pageCount >= nextPage) {
					loadingMore = true;
					showLoadingFooter(true);
					requestPage(false, nextPage);
				}
			}
		};

		recyclerView.addOnScrollListener(scrollListener);
	}

	@Override
	public void loadData() {
		hideAllViews();
		hideProgress();
		// The list is cleared and reset only when no more pages are expected and the data source
		// asks for a refresh. hasMore is then set true again.
		if (!hasMore && dataSource.shouldRefresh()) {
			hideProgress();
			contents.clear();
			resetList();
			hasMore = true;
		}

		updateEmptyState();
	}

	/**
	 * Implemented by whoever wants the category's total product count.
	 */
	public interface TotalCountListener {
		public void onTotalCount(int totalCount);
	}
}
