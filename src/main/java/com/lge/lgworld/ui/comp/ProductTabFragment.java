/*
 * Product-list tab that defers its view and list setup to the first loadData call, ignoring any
 * later calls on the same instance.
 */
package com.lge.lgworld.ui.comp;

public class ProductTabFragment extends ProductListFragment {

    private boolean needsSetup = true;

    @Override
    public void loadData() {
        // set up only once per instance
        if (needsSetup) {
            bindViews(rootView);
            attachScrollListener();
            setupListView();
            listView2.setFocusable(false);

            // An idle source that needs reloading is reset and marked loading before the initial
            // load.
            if (!loading && dataSource.needsReload()) {
                setupListView();
                items.clear();
                notifyAdapter();
                loading = true;
            }
            loadInitialIfEmpty();

            needsSetup = false;
        }
    }

}
