/*
 * Pages items through two subclass hooks: requestPage starts a load, and setItems publishes rows.
 * loadMore and onPageLoaded coordinate through loadState. A page that arrives before the user
 * reaches the end is held and published on the next loadMore. If loadMore comes first (APPENDING),
 * the page is published as soon as it loads. A null or empty page publishes an empty list and ends
 * paging.
 */
package com.lge.lgworld.ui.comp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PagedList<T> {

    List<T> items = new ArrayList<T>();
    int page = 0;

    LoadState loadState = LoadState.DEFAULT;

    enum LoadState {
        DEFAULT,
        APPENDING,
        HAS_NEXT_ITEMS,
        HAS_LAST_ITEMS,
        NO_MORE_ITEMS
    }

    /**
     * Request to load the page. the result should be pass to {@link #onPageLoaded(List, boolean, int)}
     *
     * @param page the page to request
     */
    public abstract void requestPage(int page);

    public abstract void setItems(List<T> data);

    public abstract int getCount();

    /**
     * Example: in DEFAULT, loadMore sets APPENDING. Page 2 then arrives, not last, so it is
     * published, requestPage(2) is called and the state returns to DEFAULT. Had it arrived in
     * DEFAULT, it would be held as HAS_NEXT_ITEMS.
     */
    public final void onPageLoaded(final List<T> items, boolean isLast, int page) {
        if (items == null || items.isEmpty()) {
            setItems(Collections.<T>emptyList());
            loadState = LoadState.NO_MORE_ITEMS;
            return;
        }
        this.items = items;
        this.page = page;
        if (loadState == LoadState.APPENDING) {
            setItems(this.items);
            if (isLast) {
                loadState = LoadState.NO_MORE_ITEMS;
            } else {
                // page to load
                requestPage(this.page);
                loadState = LoadState.DEFAULT;
            }

        } else {
            if (isLast) {
                loadState = LoadState.HAS_LAST_ITEMS;
            } else {
                loadState = LoadState.HAS_NEXT_ITEMS;
            }
        }
    }

    public final void loadMore() {
        switch (loadState) {
            case DEFAULT:
                loadState = LoadState.APPENDING;
                break;
            case HAS_NEXT_ITEMS:
                setItems(items);
                requestPage(page);
                loadState = LoadState.DEFAULT;
                break;
            case HAS_LAST_ITEMS:
                setItems(items);
                loadState = LoadState.NO_MORE_ITEMS;
                break;
            // In APPENDING a load is already awaited and in NO_MORE_ITEMS paging has ended, so
            // both ignore the call.
            default:
                break;
        }
    }
}
