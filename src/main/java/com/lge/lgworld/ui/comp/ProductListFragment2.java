/*
 * Loads pages of product contents through the data manager, flags every returned item as
 * purchased, and shows the items in a list or grid. requestPage builds the request and enqueues
 * it. Its callback stops on error, records hasMore, shows the empty state when a page has no
 * items, and otherwise hands the page to handleResponse. setItems refreshes install states,
 * appends the page to the accumulated contents and rebuilds the shown items from them.
 * updateAdapter creates the adapter on first data and afterwards only notifies it.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.view.View;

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
import java.util.Iterator;
import java.util.List;

public class ProductListFragment2 extends ContentFragment
{
  private List<Contents> contents = new ArrayList<>();
  private List<Contents> uninstalledContents = new ArrayList<>();

  public void notifyIfChanged(String source, int position, boolean isUpdate)
  {
    // Only update events refresh the adapter; source and position are not used.
    if ((isUpdate) && (this.listAdapter != null))
      this.listAdapter.notifyDataSetChanged();
  }

  @Override
  protected void release()
  {
    // Both local lists are emptied before the parent's release runs.
    if (this.contents != null)
      this.contents.clear();
    if (this.uninstalledContents != null)
      this.uninstalledContents.clear();
    super.release();
  }

  @Override
  protected void requestPage(final Boolean isRefresh, final int page)
  {
    ApiRequest apiRequest = buildRequest();
    RequestParams requestParams = createParams(page);
    RequestWrapper requestWrapper = new RequestWrapper(apiRequest, requestParams);

    this.dataManager.enqueueWithCallback(requestWrapper, new ResultCallback<ProductListInfo>()
    {
      @Override
      public void onResult(ProductListInfo productListInfos, Exception exception) {
        LogUtil.logInfo("LG_WORLD", "onResponse - APPLIST");
        if (ProductListFragment2.this.handleError(exception, new Object[] { productListInfos })) {
          return;
        }
        ProductListFragment2.this.hasMore = (productListInfos.curPage == productListInfos.totPage);
        // A null or empty contents list ends here with the empty state, and handleResponse is not
        // called for that page.
        if ((productListInfos.contents == null) || (productListInfos.contents.size() == 0)) {
          ProductListFragment2.this.updateEmptyState();
          return;
        }

        // Flags each item of this page as purchased before it reaches handleResponse.
        Iterator<Contents> iterator = productListInfos.contents.iterator();
        while (iterator.hasNext())
          iterator.next().isPurchased = true;
        ProductListFragment2.this.handleResponse(productListInfos, isRefresh, page);
      }
    });
  }

  @Override
  protected void setItems(List<Contents> items)
  {
    // Install states are refreshed first, so the isInstalled test below sees current values.
    ContentsInstallChecker.refreshInstallStates(this.activity, items);
	  this.contents.addAll(items);

    // Items that are not installed are also collected in uninstalledContents, which release
    // clears.
    Iterator<Contents> iterator = items.iterator();
    while (iterator.hasNext()){
      Contents item = iterator.next();
      if (!item.isInstalled){
        this.uninstalledContents.add(item);
      }
    }

    // The shown list is rebuilt from all accumulated contents, so each new page is appended after
    // the earlier ones rather than replacing them.
    this.items.clear();
    this.items.addAll(this.contents);
  }

  @Override
  protected void updateAdapter() {
    // A new adapter is built when none exists or the current one is empty; otherwise the existing
    // adapter is only notified. Accessory products and tablets use the grid, and everything else
    // uses the list.
    if ((this.listAdapter == null) || (this.listAdapter.getCount() <= 0))
    {
      this.listAdapter = new AppListAdapter(this.activity, this.items, this.dataHelper, this.storeType, this.productType);
      if ((this.productType == InstallSource.ACCESSORY) || (DeviceInfo.isTablet()))
        this.gridView.setAdapter(this.listAdapter);
      else
        this.listView.setAdapter(this.listAdapter);
    }
    else
    {
      this.listAdapter.notifyDataSetChanged();
    }

    this.listView2.setVisibility(View.VISIBLE);
  }

  /**
   * Chooses an update-button holder for watch content and an action-button holder for every other
   * device type.
   */
  class AppListAdapter extends ProductListAdapter
  {
    public AppListAdapter(Context context, List<Contents> items, ImageLoader imageLoader, DeviceType deviceType, InstallSource installSource)
    {
      super(context, items, imageLoader, deviceType, installSource);
    }

    @Override
    protected ContentItemHolder createViewHolder(Context context, View view, DeviceType deviceType, InstallSource installSource)
    {
      if (DeviceType.WATCH == deviceType)
        return new AppUpdateButtonHolder(context, view);
      return new AppActionButtonHolder(context, view);
    }
  }
}
