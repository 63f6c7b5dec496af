/*
 * Shows the user's purchased apps as a list or grid, with a menu filter for all apps or only apps
 * not installed on this phone. requestPage fetches a product list page, flags each returned item
 * as purchased and passes it to the base class through handleResponse. setItems then refreshes
 * install states and splits the data into allContents and uninstalledContents. The showAll flag
 * decides which of the two cached lists is copied into the shared items list, both in setItems and
 * when a menu choice is made, so switching filters needs no new request. onPrepareOptionsMenu
 * disables the menu entry for the filter already in effect.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.data.json.ProductListInfo;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.ui.cards.AppActionButtonHolder;
import com.lge.lgworld.ui.cards.AppUpdateButtonHolder;
import com.lge.lgworld.ui.cards.ContentItemHolder;

import java.util.ArrayList;
import java.util.List;

public class MyAppsListFragment extends BaseContentFragment {

    /**
     * Adapter that picks the row holder by store type: the watch store gets AppUpdateButtonHolder,
     * every other store gets AppActionButtonHolder.
     */
    class MyAppsAdapter extends ProductListAdapter {

        public MyAppsAdapter(Context context, List<Contents> items,
                ImageLoader imageLoader, DeviceType storeType,
                InstallSource productType) {
            super(context, items, imageLoader, storeType, productType);
        }

        @Override
        protected ContentItemHolder createViewHolder(Context context, View root,
                DeviceType storeType, InstallSource productType) {
            if (DeviceType.WATCH == storeType) {
                return new AppUpdateButtonHolder(context, root);
            } else {
                return new AppActionButtonHolder(context, root);
            }
        }
    }

    /**
     * allContents holds every item from the last setItems call; uninstalledContents holds the
     * subset whose isInstalled was false at that time.
     */
    private List<Contents> allContents = new ArrayList<Contents>();
    private List<Contents> uninstalledContents = new ArrayList<Contents>();
    /**
     * True means the "all" filter (menu id 11) is active; false means the not-on-this-phone filter
     * (id 12).
     */
    private boolean showAll = true;

    // menu item 11 shows all apps, 12 only those not installed on this phone
    private void updateFilterMenu(Menu menu) {
        // Disables the entry for the filter already shown, so only the other choice can be picked;
        // both ids must exist in the menu, as added in onCreateOptionsMenu.
        if (showAll) {
            menu.findItem(11).setEnabled(false);
            menu.findItem(12).setEnabled(true);
        } else {
            menu.findItem(11).setEnabled(true);
            menu.findItem(12).setEnabled(false);
        }
    }

    @Override
    protected void requestPage(final Boolean isReset, final int page) {
        ApiRequest req = buildRequest();
        RequestParams params = createParams(page);
        RequestWrapper request = new RequestWrapper(req, params);
        ResultCallback<ProductListInfo> callback = new ResultCallback<ProductListInfo>() {
            @Override
            public void onResult(ProductListInfo response, Exception error) {
                LogUtil.logInfo("LG_WORLD", "onResponse - APPLIST");
                // Errors that handleError deals with end the callback here, leaving the list
                // untouched.
                if (handleError(error, response)) {
                    return;
                }
                hasMore = (response.curPage==response.totPage)?true:false;
                // The listener gets the server's total count, with zero or negative values
                // reported as 0.
                if (countListener != null){
                	countListener.onTotalCount(response.totCount>0 ? response.totCount : 0);
                }
                List<Contents> contentsList = response.contents;
                if (contentsList != null && contentsList.size() != 0) {
                    // Every item is marked purchased before the page reaches handleResponse.
                    for (Contents data : contentsList) {
                        data.isPurchased = true;
                    }
                    handleResponse(response, isReset, page);
                } else {
                    updateEmptyState();
                }
            }
        };
        dataManager.enqueueWithCallback(request, callback);
    }

    @Override
    protected void setItems(List<Contents> contentsList) {
        // Install states are refreshed first because the split below reads isInstalled; an app
        // installed since the last load ends up only in allContents.
        ContentsInstallChecker.refreshInstallStates(activity, contentsList);
        allContents.clear();
        allContents.addAll(contentsList);
        uninstalledContents.clear();
        for (Contents info : contentsList) {
            if (!info.isInstalled) {
                uninstalledContents.add(info);
            }
        }
        // items is replaced rather than appended to, so repeated calls do not duplicate entries.
        items.clear();
        items.addAll(showAll ? allContents : uninstalledContents);
    }

    @Override
    protected void release() {
        if (allContents != null) {
            allContents.clear();
        }
        if (uninstalledContents != null) {
            uninstalledContents.clear();
        }
        super.release();
    }

    @Override
    protected void updateAdapter() {
        // An adapter that already shows items is only notified; otherwise a new one is built over
        // items and attached to the grid for accessories or tablets, else to the list.
        if (listAdapter != null
                && (listAdapter.getCount() > 0)) {
            listAdapter.notifyDataSetChanged();
        } else {
            listAdapter = new MyAppsAdapter(activity, items, dataHelper,
                    storeType, productType);
            if (productType == InstallSource.ACCESSORY
                    || DeviceInfo.isTablet()) {
                gridView.setAdapter(listAdapter);
            } else {
                listView.setAdapter(listAdapter);
            }
        }
        listView2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(0, 11, 0, R.string.optmenu_all);
        menu.add(0, 12, 0,
                R.string.optmenu_not_on_this_phone);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        // Filter changes copy from the cached lists and do not refetch, so install state is as of
        // the last setItems call.
        switch (item.getItemId()) {
            case 11: {
                showAll = true;
                items.clear();
                items.addAll(allContents);
                notifyAdapter();
                updateEmptyState();
                break;
            }
            case 12: {
                showAll = false;
                items.clear();
                items.addAll(uninstalledContents);
                notifyAdapter();
                updateEmptyState();
                break;
            }
            default:
                // Any other menu id is left to the base class.
                isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        updateFilterMenu(menu);
        super.onPrepareOptionsMenu(menu);
    }
    
    public void reload() {
    	showProgress();
    	// The cached lists are cleared along with items, so nothing from the previous load remains
    	// in either filter while page 1 is requested with reset.
    	if( items != null ){
    	    items.clear();
    	    allContents.clear();
    	    uninstalledContents.clear();
    	}
    	requestPage(true,1); // first page
    }
}
