package com.lge.lgworld.ui.comp;

import android.widget.ImageView;

import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.lib.util.ScreenshotViewParcelable;

/**
 * Operations a content detail screen offers, covering buttons, popups, progress, downloads, and
 * the content and related items shown.
 */
public interface ContentDetailView {
	void setButtonEnabled(boolean enabled);

	void setSellerVisible(boolean visible);

	void setDisplayMode(int mode);

	boolean isDetailReady();

	void showOptions();

	void hideOptions();

	void updateButtons();

	void refreshDetail();

	/**
	 * Builds a download request for the given content id and category.
	 */
	DownloadRequest createDownloadRequest(String contentId, int category);

	void showProgress();

	void hideProgress();

	void showToast(String i);

	void setTabIndex(int index);

	void onTabSelected(String tabName);

	DeviceType getStoreType();

	void setDownloadRequest(DownloadRequest request);

	void setScreenshotView(ImageView view);

	void openPage(String url);

	void showErrorMessage(String msg);

	void showRestrictedPopup();

	void showLoginPopup();

	void showTermsPopup();

    void showNoticePopup();

	void showScreenshot(ScreenshotViewParcelable p);

	void showCheck(String url, boolean outerLink);

	void handleError(Exception e, int errorCode, int resId);

	void onInstallLimited();

	void showContents(Contents details);

	void showRelated(DetailContentInfo.Relates related);

	void loadImage(String url, ImageView view);

    boolean isPurchased();

    String getContentId();
}
