/*
 * Shows a content list fetched in pages of 200, with a separate progress view that is hidden once
 * a non-empty page arrives. requestPage sets pageSize, sends the request and on success passes the
 * page to the base handleResponse. onCreateView looks up the progress view, and reload shows it
 * again before requesting page 1.
 */
package com.lge.lgworld.ui.comp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.data.json.ProductListInfo;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.lib.util.LogUtil;

import java.util.List;

public class ProgressListFragment extends BaseContentFragment {

    private View progressView;

    private void setProgressVisible(final boolean visible) {
        // This is a no-op while progressView is null, which holds before onCreateView runs or when
        // the layout has no R.id.ProgressViewLayout.
        if( progressView == null ) return;
        progressView.setVisibility( visible?View.VISIBLE:View.GONE );
    }

    @Override
     protected void requestPage(final Boolean isReset, final int page) {
        // pageSize is set before the params are built, so the request below uses it.
        pageSize = 200; // getting 200 items
        ApiRequest req = buildRequest();
        RequestParams params = createParams(page);
        RequestWrapper request = new RequestWrapper(req, params);
        ResultCallback<ProductListInfo> callback = new ResultCallback<ProductListInfo>() {
            @Override
            public void onResult(ProductListInfo response, Exception error) {
                LogUtil.logInfo("LG_WORLD", "onResponse - APPLIST");
                if ( handleError(error, response) ) {
                    return;
                }

                // hasMore is set to true on every successful response, whatever the page numbers
                // are.
                hasMore = true;
                List<Contents> contentsList = response.contents;
                // An empty or missing content list only updates the empty state; the progress view
                // keeps its current visibility.
                if ( contentsList == null || contentsList.size()==0 ){
                	updateEmptyState();
                }
                else{
                	handleResponse(response, isReset, page);
                	setProgressVisible( false );
                }
            }
        };

        dataManager.enqueueWithCallback(request, callback);
     }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = super.onCreateView(inflater, container, savedInstanceState);
        progressView = view.findViewById( R.id.ProgressViewLayout );
        return view;
    }
    
    public void reload() {
    	// The progress view is shown again before the list is cleared, its adapter told, and page 1
    	// is requested with reset.
    	setProgressVisible( true );
    	if( items != null ){
    		items.clear();
    		notifyAdapter();
    	}        
    	requestPage(true,1); // first page
    }

}
