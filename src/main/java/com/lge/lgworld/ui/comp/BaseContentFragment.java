/*
 * Rebinds views and the list on each loadData call. If nothing is loading and the data source
 * needs a reload, it first clears the items, refreshes the adapter and sets loading.
 */
package com.lge.lgworld.ui.comp;

public class BaseContentFragment extends ProductListFragment {

	@Override
	public void loadData() {
		bindViews(rootView);
		attachScrollListener();
		setupListView();

		listView2.setFocusable(false);
		if(!loading) {
            if( dataSource.needsReload() ) {
                setupListView();
                items.clear();
                notifyAdapter();
                loading = true;
            }
        }

		loadInitialIfEmpty();
	}
}
