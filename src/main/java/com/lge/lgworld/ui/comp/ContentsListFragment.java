/*
 * Shows a product list in a staggered grid topped by a header row, lets the user filter it by
 * category, and pages the filtered result locally 24 items at a time. requestPage fetches the
 * whole list. onListLoaded keeps it in allContents, seeds the category list with an "All" entry
 * whose id is "0", asks the server for the other categories and calls filterContents, which
 * rebuilds filteredContents and shows page 1 through loadPage. Scrolling near the end loads later
 * pages from filteredContents after a short delay, and picking a category in the header's choice
 * dialog refilters from allContents. itemOffset, currentPage, pageCount and loadingMore are shared
 * by loadPage, filterContents and the scroll listener.
 */
package com.lge.lgworld.ui.comp;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.data.json.CategoryListInfo;
import com.lge.lgworld.fc.data.json.ProductListInfo;
import com.lge.lgworld.fc.data.json.item.CategoryInfo;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.ui.view.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ContentsListFragment extends BaseProductListFragment {

    /**
     * Position of the chosen category in categories and in the parallel categoryNames array; 0 is
     * the "All" entry.
     */
    private int selectedCategoryIndex = 0;
    /**
     * Id of the chosen category; "0" means no filtering. It is kept so the index can be looked up
     * again once the server categories arrive.
     */
    private String selectedCategoryId = null;
    private String selectedCategoryName = null; // selected Category Name
    /**
     * Start index in filteredContents for the next page; loadPage copies from here up to the end
     * of the requested page.
     */
    private int itemOffset = 0;

    private EndlessScrollListener scrollListener;
    /**
     * Dialog labels built from categories in the same order, so a dialog position is also a
     * categories index; null until the category response is applied.
     */
    private CharSequence[] categoryNames;
    /**
     * Full list from the last successful page response, which every category filter starts from.
     */
    private List<Contents> allContents = new ArrayList<>();
    /**
     * Subset of allContents for the selected category, which loadPage slices into pages.
     */
    private List<Contents> filteredContents = new ArrayList<>();
    /**
     * The local "All" entry at index 0, followed by the server categories.
     */
    private List<CategoryInfo> categories = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.contents_list;
    }

    @Override
    protected void onViewsBound(View aView) {
        // No additional view binding needed
    }

    @Override
    protected void onListLoaded(ProductListInfo data, Boolean isFirstPage, int page) {
        // The list is replaced rather than appended to, because the response holds the whole list
        // and paging is done locally.
        allContents.clear();
        allContents.addAll(data.contents);

        if (allContents.size() > 0) {
            // Categories are reset on every load, so the server list is appended to a fresh "All"
            // entry instead of adding to earlier entries.
            categories.clear();
            categories.add(0, new CategoryInfo("0", "0", getResources().getString(R.string.optmenu_all)));
            // The request is asynchronous, so filterContents below runs with only the "All" entry
            // and the stored selectedCategoryId; the dialog labels appear when the response
            // arrives.
            requestCategories();
            updateContentVisibility();
            filterContents();
        }
        else {
            // An empty list hides the content area and leaves categories and the shown rows
            // untouched.
            setContentVisible(false);
        }
    }

    @Override
    public void requestPage(final boolean isFirstPage, final int page) {
        ApiRequest request = createLoader();
        RequestWrapper wrapper = new RequestWrapper(request);

        dataManager.enqueueWithCallback(wrapper, new ResultCallback<ProductListInfo>() {
            @Override
            public void onResult(ProductListInfo response, Exception error) {
                LogUtil.logInfo("STORE_APP", "onResponse - APPLIST");
                // When handleError returns true nothing else is done with this response.
                if (!handleError(error, new Object[]{response})) {
                    final List<Contents> mContents = response.contents;
                    if (mContents != null && mContents.size() != 0) {
                        onListLoaded(response, isFirstPage, page);
                    }
                    else {
                        // With no contents in the response, visibility follows allContents, which
                        // still holds the previous load.
                        updateContentVisibility();
                    }
                }
            }
        });
    }

    @Override
    public void setupLayout() {
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(columnCount,
                StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the manager from moving items between columns to fill gaps.
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // A page is requested only when none is loading, more pages exist than the current one and
        // the adapter has items. loadingMore is set here and cleared at the end of loadPage, so at
        // most one page load is pending at a time.
        scrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount, RecyclerView view) {
                // Request additional page here and append to list
                if (loadingMore) {
                    // Don't allow more than one loading request at the same time
                } else if (pageCount == 0) {
                } else if (pageCount == currentPage) {
                } else if (adapter == null) {
                    // Can't handle loading more if adapter has not been initialized
                } else if (adapter.getItemCount() == 0) {
                    // Can't handle loading more if there are no items in data set
                } else {
                    // Example: with pageCount 3 and currentPage 2, nextPage is 3 and is loaded; at
                    // currentPage 3 the equality check above has already stopped the request.
                    final int nextPage = currentPage + 1;
                    // Check if more pages left to load
                    if (pageCount < nextPage) {
                    } else {
                        // Otherwise proceed with requesting more data
                        loadingMore = true;
                        showLoadingFooter(true);
                        // The Handler binds to the thread running the scroll callback, the main
                        // thread, so loadPage runs there 500 ms later while the loading footer
                        // shows.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadPage(nextPage);
                            }
                        }, 500L);
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Load all data on initial creation
     */
    @Override
    public void loadData() {
        hideAllViews();
        showProgress();

        // initialize variables
        selectedCategoryIndex = 0;
        // "0" matches the id given to the "All" category, so the next filter keeps every item.
        selectedCategoryId = "0";
        selectedCategoryName = getResources().getString(R.string.optmenu_all);

        // The list is cleared only when hasMore is false and the data source is available; setting
        // hasMore afterwards keeps a repeated call from clearing it again.
        if (!hasMore && dataSource.isAvailable()) {
            contents.clear();
            resetList();
            hasMore = true;
        }

        updateEmptyState();
    }

    @Override
    protected void createAdapter() {
        adapter = new PurchaseHeaderAdapter(getActivity(), dataHelper, contentsListType, contents,
                recyclerView.getLayoutManager(), isAccessoryType(actionType), columnCount);
        recyclerView.setAdapter(adapter);
        ((PurchaseHeaderAdapter) adapter).setHeaderClickListener(new PurchaseHeaderAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick() {
                // categoryNames stays null until the category response is applied, so a header tap
                // before then does nothing.
                if (categoryNames != null) {
                    // The current selection is passed as the checked row, and
                    // categoryDialogListener handles the choice.
                    DialogUtil.showChoiceDialog(getActivity(),
                            dialogs, "", categoryNames, selectedCategoryIndex, null, categoryDialogListener);
                }
            }
        });
    }

    @Override
    protected void updateContentVisibility() {
        setContentVisible(allContents.size() > 0);
    }

    @Override
    protected void resetList() {
        // Marks rows from itemOffset onward as changed, using the adapter's full item count as the
        // range length.
        adapter.notifyItemRangeChanged(itemOffset, adapter.getItemCount());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The size check keeps the index in range, since categories can hold only the "All" entry
        // before the server list arrives.
        if (adapter != null && categories.size() > selectedCategoryIndex) {
            ((PurchaseHeaderAdapter) adapter).setHeaderTitle(
                    categories.get(selectedCategoryIndex).categoryName + " (" + filteredContents.size() + ")");
        }
    }

    /**
     * List Item view update
     */
    public void clearContents() {
        hideAllViews();
        showProgress();
        // Resetting itemOffset with the list makes the next loadPage copy from the start of
        // filteredContents.
        this.itemOffset = 0;
        contents.clear();
        redrawFromTop();

        updateEmptyState();
    }

    private void redrawFromTop() {
        if (recyclerView != null) {
            // Both the view and its layout manager are told to scroll, then a full data change is
            // posted; adapter must already exist here.
            recyclerView.scrollToPosition(0);
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
        adapter.notifyDataSetChanged();
    }

    public void reloadItems() {
        if (contents == null) {
            return;
        }
        // Records the whole shown list again, including the header placeholder when one was added.
        recordContents(contents);
    }

    private int indexOfCategory(String catId) {
        if (TextUtils.isEmpty(catId)) {
            // Empty and unmatched ids both map to 0, the "All" entry. Example: with categories
            // [All "0", X "12"], "12" gives 1 and "99" gives 0.
            return 0; // consider 0 as default
        }

        if (categories != null) {
            int count = categories.size();
            for (int i = 0; i < count; i++) {
                String value = categories.get(i).categoryId;
                if (catId.equals(value)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Appends the given page of the filtered contents to the list
     */
    private void loadPage(int page) {
        currentPage = page;

        // load list for target page
        int to = currentPage * 24;
        // Example: with 30 filtered items, page 2 gives 48, which is capped to 30, so with
        // itemOffset 24 the items 24 to 29 are copied.
        if (to > filteredContents.size()) {
            to = filteredContents.size();
        }

        // This local list holds only the new page's items and shadows the field; this.contents is
        // the adapter's full list.
        List<Contents> contents = new ArrayList<>();
        for (int i = itemOffset; i < to; i++) {
            contents.add(filteredContents.get(i));
        }

        recordContents(contents);

        // Page 1 rebuilds the list from scratch, so the scroll listener's counters are reset and
        // the list returns to the top.
        if (page == 1) {
            scrollListener.reset();
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                recyclerView.getLayoutManager().scrollToPosition(0);
            }
            // The placeholder at position 0 is the header row, whose title shows the category name
            // and the filtered count.
            this.contents.add(Contents.getDummyHeader());
            ((PurchaseHeaderAdapter) adapter).setHeaderTitle(
                    selectedCategoryName + " (" + filteredContents.size() + ")");
            this.contents.addAll(contents);
            adapter.notifyDataSetChanged();
            hideProgress();
        } else {
            showLoadingFooter(false);
            this.contents.addAll(contents);
            // Only the appended range is announced, so rows already shown are not rebound.
            adapter.notifyItemRangeInserted(this.contents.size() - contents.size(), contents.size());
        }

        // itemOffset is set to the number of items shown, header row excluded. Clearing loadingMore
        // lets the scroll listener ask for the next page.
        itemOffset = this.contents.size() - 1;
        loadingMore = false;
    }

    private void requestCategories() {
        ApiRequest request = ApiRequest.fromTemplate(StoreApi.CATEGORY_INFO);
        RequestWrapper wrapper = new RequestWrapper(request);

        dataManager.enqueueWithCallback(wrapper, new ResultCallback<CategoryListInfo>() {
            @Override
            public void onResult(CategoryListInfo response, Exception error) {
                LogUtil.logInfo("STORE_APP", "onResponse - CATEGORYLISTINFO");

                if (!handleError(error, new Object[]{response})) {
                    final List<CategoryInfo> mCategoryInfo = response.categoryLists;

                    if (mCategoryInfo != null && mCategoryInfo.size() != 0) {
                        applyCategories(response);
                        // The stored id is looked up again because the earlier index was computed
                        // against a list holding only "All".
                        selectedCategoryIndex = indexOfCategory(selectedCategoryId);
                    } else {
                        // A successful response with no categories is reported through an error
                        // dialog, and categoryNames stays unset.
                        ErrorInfo errorInfo = new ErrorInfo(1001);
                        DialogUtil.showErrorDialog(getActivity(), dialogs, errorInfo);
                    }
                }
            }
        });
    }

    private void applyCategories(CategoryListInfo response) {
        // Appends after the "All" entry added in onListLoaded, so server category i sits at index
        // i + 1.
        categories.addAll(response.categoryLists);

        if (categories != null) {
            int size = categories.size();
            categoryNames = new CharSequence[size];
            for (int i = 0; i < size; i++) {
                categoryNames[i] = categories.get(i).categoryName;
            }
        }
    }

    private DialogInterface.OnClickListener categoryDialogListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Choosing the row that is already selected only closes the dialog.
                    if (categories == null) {
                        // categories not loaded yet
                    } else if (selectedCategoryIndex == which) {
                        // category selection didn't change
                    } else {
                        selectedCategoryIndex = which;
                        selectedCategoryId = categories.get(which).categoryId;
                        selectedCategoryName = categories.get(which).categoryName;
                        // Refiltering starts the new category from page 1.
                        filterContents();
                    }
                    dialog.dismiss();
                }
            };

    private void filterContents() {
        if (categories == null) {
            return;
        }
        if (adapter == null) {
            return;
        }

        String categoryId = selectedCategoryId;

        // The shown list is emptied before loadPage(1) adds the header and the first page again.
        this.contents.clear();
        filteredContents.clear();
        // "0" keeps everything; any other id keeps items whose categoryId matches it, ignoring
        // case. Example: selecting "12" over items with ids "12", "7", "12" keeps the first and
        // third.
        if ("0".equalsIgnoreCase(categoryId)) {
            filteredContents.addAll(allContents);
        } else {
            int count = allContents.size();
            for (int i = 0; i < count; i++) {
                Contents c = allContents.get(i);
                if (categoryId.equalsIgnoreCase(c.categoryId)) {
                    filteredContents.add(c);
                }
            }
        }

        // Page count is the filtered size divided by 24, plus one. 50 items give 2 + 1 = 3 pages,
        // 48 items also give 3, and an empty filter gives 1.
        pageCount = filteredContents.size() / 24 + 1;
        currentPage = 1;
        // Page 1 copies from index 0 of the new filtered list.
        itemOffset = 0;

        loadPage(currentPage);
    }

}
