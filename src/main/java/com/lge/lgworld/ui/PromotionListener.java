package com.lge.lgworld.ui;

import com.lge.lgworld.fc.download.request.DeviceType;

/**
 * Host callbacks for promotion pages; PromotionPagerAdapter casts a clicked page's context to this
 * interface and calls openWebPage.
 */
public interface PromotionListener {
  public abstract void openWebPage(String url, String title, String category);

  public void onContentsLoaded(DeviceType deviceType);

  public void onPackageSelected(String errorMessage);

  public void showShareButton(String message);

  public void setProgressVisible(boolean visible);

  public boolean popToHome();

  public boolean popToStoreTab(String type, String caption);
}
