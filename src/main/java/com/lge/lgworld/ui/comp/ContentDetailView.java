/*
 * The contract a content detail screen implements. It covers starting, cancelling and resuming
 * downloads, wish-list and purchase actions, and switching between installed, not-installed and
 * store modes. It also covers progress, error and popup display, and opening screenshots, videos,
 * related lists and seller info. Implementers supply behaviour for every method; the interface
 * holds no state or defaults.
 */
package com.lge.lgworld.ui.comp;

import android.widget.ImageView;

import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.lib.util.ScreenshotViewParcelable;

public interface ContentDetailView {
	/**
	 * Builds a download request for the given content id and download mode.
	 */
	DownloadRequest startDownload(String appId, int downloadMode);

	void cancelDownload(String appId);

	void resumeDownload(DownloadRequest request);

	void prepareDownload();

	String getDownUncheck();

	boolean isWishListed();

	boolean isPayProtected();

	boolean isThemeInstalling();

	void showMarketInstalledDialog();

	void onDownloadRequested();

	void onInquiryClicked();

	void onRefreshRequested();

	void shareApp();

	void openFreeUseTerms();

	DeviceType getStoreType();

	void showProgress();

	void hideProgress();

	void showWebPopup(String message);

	void onError(Exception e, int errorCode, int requestCode);

	void onUrlUpdated(String url, boolean isBack);

	void onWishAction(String appId);

	void onWishClick(boolean showToast);

	void onDownloadFinished(DownloadRequest request);

	void openScreenshots(ScreenshotViewParcelable parcelable);

	void onContentsLoaded(Contents contents);

	void openMoreList(DetailContentInfo.Relates relates);

	void onMoreInfoClick();

	void showSellerInfo(String sellerInfo);

	void loadThumbnail(ImageView imageView);

	void loadImage(String url, ImageView view);

	void onPurchaseSteps(int purchaseStep);

	void onPurchaseNotAllowed();

	void requestOrder(int state);

	void requestKoreanOrder(int state);

	void requestLogin();

	/**
	 * Two overloads: one takes an int code and the other a link string.
	 */
	void openYoutube(int code);

	void openYoutube(String link);

	void downloadRingtone(String appId);

	void refreshWishState(boolean isWish);

	void onContentInstalled();

	void onContentInstalledOtherVersion();

	void onContentDeleted();

	void handleFreeContentNotReady();

	void handlePaidContentNotReady();

	/**
	 * These three mode setters, together with setActionEnabled and setButtonsEnabled, switch the
	 * screen's action state.
	 */
	void setInstalledMode();

	void setNotInstalledMode();

	void setStoreMode();

	void setActionEnabled(boolean enabled);

	void setButtonsEnabled(boolean enabled);
}
