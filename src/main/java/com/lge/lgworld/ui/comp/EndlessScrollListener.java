/*
 * Asks a PagedList for more items when scrolling comes to rest within five rows of its count.
 * onScroll is empty, so the check runs only when scrolling stops.
 */
package com.lge.lgworld.ui.comp;

import android.widget.AbsListView;

import com.lge.lgworld.lib.util.LogUtil;

public class EndlessScrollListener implements AbsListView.OnScrollListener {

	private PagedList<?> pagedList;

	public EndlessScrollListener(PagedList<?> pagedList) {
		this.pagedList = pagedList;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == 0) {
			LogUtil.logDebug(getClass().getSimpleName(), "getLastVisiblePosition : " + view.getLastVisiblePosition() + " getListCount " + pagedList.getCount());
			// Example: with getCount 40, a last visible position of 35 gives 40 >= 40 and loads,
			// while 34 gives 39 and does not.
			if (view.getLastVisiblePosition() + 5 >= pagedList.getCount()) {
				pagedList.loadMore();
			}
		}
	}
}
