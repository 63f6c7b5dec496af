/*
 * Paged wish list shown in a staggered grid. requestPage fetches a page and records the total and
 * current page numbers. The scroll listener then asks for the next page only once the previous one
 * has arrived. In list type 1, tapping an item asks for confirmation and sends a wish deletion for
 * its id. Only a reply code of 900 removes the item from contents and the adapter. refresh clears
 * the list and resets the scroll listener so paging starts over.
 */
package com.lge.lgworld.ui.comp;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.data.json.ProductListInfo;
import com.lge.lgworld.fc.data.json.ResponseMessage;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.ui.view.EndlessScrollListener;

public class WishListFragment extends BaseProductListFragment {
    private EndlessScrollListener scrollListener;

    private void showRemoveDialog(final DialogInterface.OnClickListener listener) {
        // The no button gets a null listener, so only yes triggers the removal.
        DialogHelper dialog = new DialogHelper(activity, dialogs, true);
        dialog.showTwoButtonDialog(activity.getString(R.string.myappslistactivity_subtitle_wishlist),
                activity.getString(R.string.my_apps_wish_dialog_msg),
                activity.getString(R.string.button_string_yes),
                activity.getString(R.string.button_no), listener, null);
    }

    private void removeWish(int position) {
        String id = null;

        // A position no longer in contents is logged and leaves id null, so nothing is sent.
        try {
            id = contents.get(position).id;
        } catch (IndexOutOfBoundsException e) {
            LogUtil.logInfo(TAG, "IndexOutOfBoundsException");
        }

        if (id == null)
            return;

        ApiRequest loader = ApiRequest.fromTemplate(StoreApi.WISH_DEL, storeType,
                id);

        if (loader != null) {
            dataManager.enqueueWithCallback(
                    new RequestWrapper(loader),
                    new ResultCallback<ResponseMessage>() {

                        @Override
                        public void onResult(ResponseMessage result, Exception error) {

                            if (handleError(error, new Object[]{result}))
                                return;

                            // Any other reply code leaves the list unchanged.
                            if (result.code == 900) {
                                // Removal is skipped when the position is beyond the current list
                                // size; refreshList runs either way.
                                if (position < contents.size()) {
                                    contents.remove(position);
                                    adapter.removeItemAt(position);
                                }
                                refreshList();
                            }
                        }
                    });
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.contents_list;
    }

    @Override
    protected void onViewsBound(View v) {
    }

    @Override
    public void requestPage(final boolean isFirstPage, final int page) {
        ApiRequest loader = createLoader();
        RequestParams params = buildRequestParams(page);

        dataManager.enqueueWithCallback(
                new RequestWrapper(loader, params),
                new ResultCallback<ProductListInfo>() {

                    @Override
                    public void onResult(ProductListInfo result, Exception error) {
                        LogUtil.logInfo("LG_WORLD", "onResponse - APPLIST");
                        // When handleError returns true, the list is refreshed and the reply goes
                        // no further.
                        if (handleError(error, new Object[]{result})) {
                            refreshList();
                            return;
                        }

                        // pageCount receives the total page count and currentPage the current page.
                        // onLoadMore compares against both.
                        pageCount = result.totPage;
                        currentPage = result.curPage;

                        // An empty page refreshes the list without calling onListLoaded; the page
                        // numbers are already updated.
                        if (result.contents == null || result.contents.size() == 0) {
                            refreshList();
                            return;
                        }

                        onListLoaded(result, Boolean.valueOf(isFirstPage), currentPage);
                    }
                });
    }

    @Override
    public void setupLayout() {
        // Uses columnCount columns with gap handling turned off.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columnCount,
                StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Retain an instance so that `reset()` can be called on refresh
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                if (!loadingMore || adapter != null) {
                    // A page is requested only once the previous one has arrived. For example,
                    // after page 1, nextPage becomes 2 and is requested if pageCount is at least 2.
                    // While page 2 is pending, currentPage is still 1, so further calls return here.
                    if (nextPage != currentPage)
                        return;

                    nextPage = currentPage + 1;

                    if (pageCount >= nextPage) {
                        // Marks a load in progress and shows the loading footer before the request
                        // goes out.
                        loadingMore = true;
                        showLoadingFooter(true);
                        requestPage(false, nextPage);
                    }
                }
            }

        };

        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Marks only the first content with a matching id; no notify follows.
     */
    public void setDownloadState(String id) {
        for (Contents contents : contents) {
            if (id.equals(contents.id)) {
                contents.downloadState = 17;
                break;
            }
        }
    }

    @Override
    public void loadData() {
        hideAllViews();
        showProgress();
        // The list is cleared and paging reset only when hasMore is false and the data source is
        // available; hasMore is then set true.
        if (!hasMore && dataSource.isAvailable()) {
            showProgress();
            contents.clear();
            resetList();
            hasMore = true;
        }
        updateEmptyState();
    }

    @Override
    protected void createAdapter() {
        super.createAdapter();

        // Only list type 1 gets remove-on-tap.
        if (contentsListType == 1) {
            adapter.setListener(new ProductRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    showRemoveDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            removeWish(position);
                        }
                    });
                }
            });
        }
    }

    /**
     * Unlike loadData, this always clears. It needs setupLayout to have run so scrollListener
     * exists.
     */
    public void refresh() {
        hideAllViews();
        showProgress();
        contents.clear();
        resetList();
        updateEmptyState();
        scrollListener.reset();
    }
}
