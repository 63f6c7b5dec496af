/*
 * Runs the download and purchase area of a content detail screen. It inflates a left-to-right or
 * right-to-left layout and finds its views. It then switches between a row of left and right
 * buttons, a progress panel with a cancel or resume control, and a separate accessory-purchase
 * button, which is used when the fragment tag is "fAPurchase". bindContentInfo is the entry point:
 * it fills the price views, then calls loadDetailBundle and onDownloadPolicyChanged, and the
 * download lifecycle callbacks later redraw the same views. Clicks go to buttonController and
 * presenter, which are both the host activity, while contentChecker answers questions about login
 * and country. onCreateView must run before any callback, because every view field is assigned in
 * initViews.
 */
package com.lge.lgworld.ui.comp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.NetworkUtils;
import com.lge.lgworld.fc.database.ContentCleanupUtils;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.freecontent.service.DownloadSizeHelper;
import com.lge.lgworld.freecontent.service.DownloadUtils;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;

import java.util.ArrayList;

public class DetailDownloadFragment extends DetailDownloadBaseFragment {

	/**
	 * The clickable control in the progress panel. onInstallTypeChanged swaps its listener between
	 * cancelling and resuming the download.
	 */
	private RelativeLayout progressBtn;
	private LinearLayout downloadBtnLayout;
	private LinearLayout accPurchaseBtnLayout;
	private LinearLayout downloadProgressInfo; // progress layout
	private LinearLayout priceArea; // InApp Price DisplayPrice DiscountPrice DiscountPercent
	private LinearLayout downloadProgressStatus; // Download status layout

	private Button leftBtn;
	private Button rightBtn;
	private Button downloadCancelBtn;
	private Button accPurchaseBtn;

	private ProgressBar downloadProgressBar;

	private TextView progressBtnText; // Resume.....
	private TextView downloadPercentText; // Downloaded Percentage
	private TextView downloadKBText; // Downloaded KB
	private TextView standardPriceText;
	private TextView originalPriceText;
	private TextView discountPercentText;
	private TextView inAppDescText;
	/**
	 * Starts as the fragment arguments from onCreate, and loadDetailBundle replaces it with a
	 * bundle built from contentInfo. setTypeButtons and updateButtonsByState read keys such as
	 * "TYPE", "INSTALLED", "PURCHASED" and "FREE" from it.
	 */
	Bundle detailArgs;
	private View rootView = null;
	/**
	 * Collects the promotion dialogs that downloadButtonListener opens through DialogHelper.
	 */
	protected ArrayList<AlertDialog> promotionDialogs = new ArrayList<AlertDialog>();

	/**
	 * This class only ever sets the flag to true. It starts as false, so the content counts as
	 * sold out until checkOptionsInStock finds a stocked option or no option list at all.
	 */
	private boolean hasOptionInStock;

	/**
	 * The null check covers a tap that arrives before bindContentInfo has stored any content.
	 */
	private View.OnClickListener downloadCancelListener = new View.OnClickListener() {
		@Override
        public void onClick(View v) {
			if (null != contentInfo) {
				buttonController.cancelDownload(contentInfo.contents.id);
			}
		}
	};

	/**
	 * Resumes the DownloadRequest last recorded by onDownloadTaskChanged or onDetailStateChanged.
	 * onInstallTypeChanged(1) attaches it to progressBtn, which happens after onDownloadFailed.
	 */
	private View.OnClickListener purchaseListener = new View.OnClickListener() {
		@Override
        public void onClick(View v) {
			buttonController.resumeDownload(downloadRequest);
		}
	};

	private View.OnClickListener downloadButtonListener = new View.OnClickListener() {
		@Override
        public void onClick(View v) {
			// downloadBtnFlag swallows repeated taps. It is set here and cleared elsewhere, for
			// example by the OK button of the no-network dialog in onDetailStateChanged.
			if (downloadBtnFlag) {
				return;
			}
			downloadBtnFlag = true;

			// When there is no promotion, or isPromotion is anything other than "Y", the download
			// checks start at once.
			if (contentInfo.elsaPromotion != null) {
				if (contentInfo.elsaPromotion.isPromotion.equals("Y")) {
					// Download type "N" asks the user to confirm first, and only the confirm
					// button continues to startDownloadChecks.
					if (contentInfo.elsaPromotion.downloadType.equals("N")) {
						new DialogHelper(context, promotionDialogs, true).showTwoButtonDialog("", contentInfo.elsaPromotion.msg.init, context
								.getString(R.string.button_string_ok_confirm), context.getString(R.string.option_close),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										startDownloadChecks();
									}
								}, null);
						return;
					}
					// Type "R" continues directly. Any other type shows the promotion's disable
					// message and stops.
					if (contentInfo.elsaPromotion.downloadType.equals("R")) {
						startDownloadChecks();
					} else {
						new DialogHelper(context, promotionDialogs, true).showPositiveDialog("", contentInfo.elsaPromotion.msg.disable, context
								.getString(R.string.button_string_ok_confirm), null);
						return;
					}
				} else {
					startDownloadChecks();
				}

			} else {
				startDownloadChecks();
			}
		}
	};

	/**
	 * Stays null until a download starts. It is passed unchanged to resumeDownload.
	 */
	private DownloadRequest downloadRequest = null;

	private View.OnClickListener accPurchaseListener = new View.OnClickListener() {
		@Override
        public void onClick(View v) {
			// Nothing happens unless the presenter reports that purchase is available. The
			// purchase-requested flag is set on both paths, before the login check decides whether
			// to purchase now or ask for login.
			if (presenter.isPurchaseAvailable()) {
				presenter.setPurchaseRequested(true);
				if (contentChecker.isLoggedIn()) {
					presenter.startPurchase();
				} else {
					buttonController.requestLogin();
				}
			}
		}
	};

	/**
	 * Maps the bundle's "TYPE": "A", "V" and "I" get an open label, "W" gets apply, and "B" (in
	 * any case) hides the right button. "D" sets a label for the China region of the category and
	 * hides the button otherwise, and it is disabled either way. Any other type keeps the current
	 * right-button text. The left button always reads delete.
	 */
	private void setTypeButtons() {
		String type = detailArgs.getString("TYPE");
		if ("A".equals(type) || "V".equals(type) || "I".equals(type)) {
			rightBtn.setText(context.getResources().getString(R.string.download_menu_open));
		} else if ("D".equals(type)) {
			String categoryId = detailArgs.getString("CATEGORY_ID");
			if (LgWorldStorageUtil.isChinaRegion(categoryId)) {
				rightBtn.setText(context.getResources().getString(R.string.date_time_set));
			} else {
				rightBtn.setVisibility(View.GONE);
			}
			rightBtn.setClickable(false);
			rightBtn.setEnabled(false);
		} else if ("W".equals(type)) {
			rightBtn.setText(context.getResources().getString(R.string.apply));
		} else if ("B".equalsIgnoreCase(type)) {
			rightBtn.setVisibility(View.GONE);
		}

		leftBtn.setText(context.getResources().getString(R.string.downloaddetailactivity_delete));
	}

	/**
	 * Used when the user is not logged in and login cannot be skipped. The label depends only on
	 * the bundle's "FREE" flag.
	 */
	private void setPurchaseButtonText() {
		buttonController.setStoreMode();

		if (detailArgs.getBoolean("FREE")) {
			rightBtn.setText(context.getResources().getString(R.string.download));
		} else {
			rightBtn.setText(context.getResources().getString(R.string.purchase));
		}
	}

	private void updatePriceViews() {
		// Returns early when the price views have not been found yet, that is, before
		// onCreateView.
		if (null == standardPriceText) {
			return;
		}

		// For purchased content in a fragment tagged "fPPurchase" that is not font-limited and not
		// free, all three price texts are cleared and nothing else is shown.
		if ((!isDisallowedToDisplay() && contentInfo.contents.isPurchased)) {
			if (this.getTag().equals("fPPurchase")) {
				if (!"FREE".equalsIgnoreCase(contentInfo.contents.price.type)) {
					originalPriceText.setText("");
					discountPercentText.setText("");
					standardPriceText.setText("");
					return;
				}
			}
		}

		if ("STANDARD".equalsIgnoreCase(contentInfo.contents.price.type)) {
			// The price is shown as currency joined to amount, so currency "$" and standard "3"
			// give "$3". The content description drops the currency and, for country code "KR",
			// appends the Korean money unit string.
			String strDsc = contentInfo.contents.price.currency + contentInfo.contents.price.standard;
			standardPriceText.setText(strDsc);

			String temp = contentInfo.contents.price.standard;

			if ("KR".equalsIgnoreCase(contentChecker.getCountryCode())) {
				temp += getString(R.string.kr_money);
			}
			standardPriceText.setContentDescription(temp);

		} else if ("DISCOUNT".equalsIgnoreCase(contentInfo.contents.price.type)) {
			// The discount percent "30" becomes "30%". The original price is struck through with a
			// paint flag that is kept, and the settle price becomes the main price.
			String percentText = contentInfo.contents.price.percent + "%";
			originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			originalPriceText.setText(contentInfo.contents.price.currency + contentInfo.contents.price.standard);
			discountPercentText.setText(percentText);
			standardPriceText.setText(contentInfo.contents.price.currency + contentInfo.contents.price.settle);

			originalPriceText.setVisibility(View.VISIBLE);

			String temp = contentInfo.contents.price.settle;

			if ("KR".equalsIgnoreCase(contentChecker.getCountryCode())) {
				temp += getString(R.string.kr_money);
			}
			standardPriceText.setContentDescription(temp);

		} else {
			// Any price type other than STANDARD or DISCOUNT, including null, shows the free
			// label.
			standardPriceText.setText(R.string.sp_Discover_sub_tap_Free_NORMAL);
			standardPriceText.setContentDescription(getString(R.string.sp_Discover_sub_tap_Free_NORMAL));
		}
	}

	private void setProgressCancelText() {

		progressBtnText.setText(R.string.button_string_cancel);

		// The spoken description joins the cancel text with a button suffix, so accessibility
		// reads the control as a button.
		progressBtnText.setContentDescription(getString(R.string.button_string_cancel)
				+ getString(R.string.sp_button_NORMAL));
	}

	// Parses the number after "asset" and before "_" in the file name (e.g. ".../asset12_x.ext" -> 12)
	private int getDownloadProgress(String fileName) {
		String currentDownloadFileName = "";
		String currentDownloadIndex = "";

		// The directory is stripped first, then the extension, and then five characters
		// ("asset".length()) are skipped. The prefix is not checked, only its length. A name with
		// no "." or no "_", or with a non-numeric middle, throws instead of returning a value.
		currentDownloadFileName = fileName.substring(fileName.lastIndexOf("/") + 1);
		currentDownloadFileName = currentDownloadFileName.substring(0, currentDownloadFileName.lastIndexOf("."));
		currentDownloadIndex = currentDownloadFileName.substring("asset".length(),
				currentDownloadFileName.indexOf("_"));

		// Integer.valueOf parses the digits, and the result is unboxed to int. It throws
		// NumberFormatException for text that is not a number.
		return Integer.valueOf(currentDownloadIndex);
	}

	private void initViews() {
		priceArea = (LinearLayout) rootView.findViewById(R.id.priceArea);
		standardPriceText = (TextView) rootView.findViewById(R.id.standardPriceTextView);
		originalPriceText = (TextView) rootView.findViewById(R.id.originalPriceTextView);
		discountPercentText = (TextView) rootView.findViewById(R.id.discountPerecntTextView);
		inAppDescText = (TextView) rootView.findViewById(R.id.in_app_description);

		// In "fAPurchase" mode only the price views and the accessory button are found. leftBtn,
		// rightBtn and all the progress views stay null, so the download callbacks assume the
		// other mode.
		if (this.getTag().equals("fAPurchase")) {
			accPurchaseBtnLayout = (LinearLayout) rootView.findViewById(R.id.detailAccPurchaseBtnLayout);
			accPurchaseBtnLayout.setVisibility(View.VISIBLE);
			inAppDescText.setVisibility(View.GONE);
			accPurchaseBtn = (Button) rootView.findViewById(R.id.acc_purchase_btn);
			accPurchaseBtn.setOnClickListener(accPurchaseListener);
		} else {
			downloadBtnLayout = (LinearLayout) rootView.findViewById(R.id.detailProductDownloadBtnLayout);
			downloadBtnLayout.setVisibility(View.VISIBLE);

			downloadProgressInfo = (LinearLayout) rootView.findViewById(R.id.downloadProgressInfo);
			// The layout may lack the status view, so every later use checks it for null.
			if (null != rootView.findViewById(R.id.downloadProgressStatus)) {
				downloadProgressStatus = (LinearLayout) rootView.findViewById(R.id.downloadProgressStatus);
			}
			downloadCancelBtn = (Button) rootView.findViewById(R.id.downloadCancelBtn);
			downloadCancelBtn.setOnClickListener(downloadCancelListener);

			downloadProgressBar = (ProgressBar) rootView.findViewById(R.id.downloadProgressBar);
			downloadPercentText = (TextView) rootView.findViewById(R.id.downloadPercentTextView);
			downloadKBText = (TextView) rootView.findViewById(R.id.downloadKBTextView);

			leftBtn = (Button) rootView.findViewById(R.id.detailLeftBtn);
			rightBtn = (Button) rootView.findViewById(R.id.detailRightBtn);

			leftBtn.setSelected(true);
			rightBtn.setSelected(true);

			// Clearing the transformation method shows button text exactly as set, without any
			// transformation such as all-caps.
			leftBtn.setTransformationMethod(null);
			rightBtn.setTransformationMethod(null);

			progressBtn = (RelativeLayout) rootView.findViewById(R.id.detailProgressBtn);
			progressBtnText = (TextView) rootView.findViewById(R.id.detailProgressBtnText);
		}
	}

	/**
	 * Rebuilds detailArgs from the current contents when they exist, and otherwise keeps the
	 * earlier bundle. When neither exists, no button is updated.
	 */
	private void loadDetailBundle() {

		if (contentInfo != null && contentInfo.contents != null) {
			detailArgs = contentInfo.contents.makeBundleWithSimpleInfo();
		}

		if (null != detailArgs) {
			// A user who is not logged in and cannot skip login gets only the download or purchase
			// label, and the state-based setup is skipped.
			if (!contentChecker.isLoggedIn()) {
				if (!canSkipLogin()) {
					setPurchaseButtonText();
					return;
				}
			}
			updateButtonsByState();
		}
	}

	/**
	 * Order of precedence: installed with an update gives update and delete. Installed alone uses
	 * the type-specific labels. Not installed gives download when the content is purchased or
	 * free, and purchase otherwise. HAS_UPDATE without INSTALLED falls through to store mode.
	 */
	private void updateButtonsByState() {

		boolean hasUpdate = detailArgs.getBoolean("HAS_UPDATE");
		boolean installed = detailArgs.getBoolean("INSTALLED");
		boolean purchased = detailArgs.getBoolean("PURCHASED");
		boolean free = detailArgs.getBoolean("FREE");

		if (hasUpdate && installed) {
			buttonController.setInstalledMode();

			rightBtn.setText(context.getResources().getString(R.string.button_string_update));
			leftBtn.setText(context.getResources().getString(R.string.downloaddetailactivity_delete));
		} else if (installed) {
			buttonController.setInstalledMode();
			setTypeButtons();
		} else {
			if (purchased || free) {
				buttonController.setStoreMode();
				rightBtn.setText(context.getResources().getString(R.string.download));
			} else {
				buttonController.setStoreMode();
				rightBtn.setText(context.getResources().getString(R.string.purchase));
			}
		}
	}

	@Override
	public void onInstallTypeChanged(byte enable) {

    	// Value 1 makes progressBtn resume the download. Value 2 hides progressBtn and shows both
    	// buttons. Any other value, and this class passes 0, makes progressBtn cancel the
    	// download. Only value 2 changes progressBtn's visibility.
    	switch (enable) {
		case 1:
			progressBtn.setOnClickListener(purchaseListener);
			rightBtn.setVisibility(View.GONE);
			leftBtn.setVisibility(View.GONE);
			break;
		case 2:
			progressBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.VISIBLE);
			leftBtn.setVisibility(View.VISIBLE);
			break;
		default:
			progressBtn.setOnClickListener(downloadCancelListener);
			rightBtn.setVisibility(View.GONE);
			leftBtn.setVisibility(View.GONE);
			break;
		}

	}

	@Override
	public void onDetailInfoChanged(int percent, DetailContentInfo info) {

		// Zero percent shows an indeterminate bar with no percent text, so an empty "0%" never
		// appears.
		if (percent == 0) {
			downloadPercentText.setText("");
			downloadProgressBar.setIndeterminate(true);
		} else {
			downloadPercentText.setText(LgWorldStorageUtil.formatPercent(percent));
			downloadProgressBar.setIndeterminate(false);
		}

        if (info != null) {
            // The size text is recomputed from the percent and the contents only when info is
            // provided, and otherwise the old text stays.
            downloadKBText.setText(DownloadSizeHelper.getDownloadSizeText(percent, info.contents));
        }

		buttonController.setInstalledMode();
		setDownloadButton(2);
		downloadProgressBar.setProgress(percent);
	}
	
	@Override
	public void onDownloadTaskChanged(DownloadRequest request){
		
		this.downloadRequest = request;
		
	}


	/**
	 * A null option list counts as in stock. Otherwise any option with opStock true marks it in
	 * stock, and an empty list leaves the flag unchanged.
	 */
	public void checkOptionsInStock(DetailContentInfo contentInfo)
	{
		if (contentInfo.options != null) {
			int optionCount = contentInfo.options.size();
			for (int i = 0; i < optionCount; i++) {
				if (contentInfo.options.get(i).opStock == true) {
					hasOptionInStock = true;
				}
			}
		} else {
			hasOptionInStock = true;

		}

	}

	@Override
	public void bindContentInfo(DetailContentInfo detailContentInfo, boolean isLicenseKeyEmpty)
	{
		contentInfo = detailContentInfo;

		// Null content hides downloadBtnLayout, which exists only outside "fAPurchase" mode.
		if (null == contentInfo) {
			LogUtil.logInfo("LG_WORLD", "mDetailData is null");
			downloadBtnLayout.setVisibility(View.INVISIBLE);
			return;
		}

		updatePriceViews();

		if (this.getTag().equals("fAPurchase")) {
			checkOptionsInStock(contentInfo);
			// Sold out: the purchase button and the discount views are hidden, and the main price
			// text becomes the sold-out label.
			if (!hasOptionInStock) {
				accPurchaseBtn.setVisibility(View.GONE);
				standardPriceText.setText(R.string.sold_out);
				standardPriceText.setContentDescription(getString(R.string.sold_out));
				standardPriceText.setSelected(true);
				originalPriceText.setVisibility(View.GONE);
				discountPercentText.setVisibility(View.GONE);
			} else {
				accPurchaseBtn.setVisibility(View.VISIBLE);
				accPurchaseBtn.setEnabled(true);
			}
			// Without a gift pack, the screen stops after the stock handling and keeps the price
			// text set above.
			if (null == contentInfo.giftPack) {
				return;
			}

			// Rental gift packs hide the price area and give the button layout weight 9, so it
			// fills the row. A sold-out rental returns first and keeps the sold-out display.
			if (contentInfo.giftPack.isRental) {

				if (!hasOptionInStock) {
					return;
				}
				priceArea.setVisibility(View.INVISIBLE);

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) accPurchaseBtnLayout
						.getLayoutParams();
				params.weight = 9;
				accPurchaseBtnLayout.setLayoutParams(params);

				accPurchaseBtn.setText(R.string.giftpack_status_request_consultation);

			} else {

				priceArea.setVisibility(View.VISIBLE);
				if (contentInfo.giftPack.isGiftpack) {
					accPurchaseBtn.setText(R.string.giftpack_status_get);
				} else {
					accPurchaseBtn.setText(R.string.purchase);
				}
			}
			return;
		}

		// This marks the shared contentInfo as purchased, so later reads such as getOrderType in
		// onDetailStateChanged see it that way. updatePriceViews has already run above, before
		// this change.
		if(contentChecker.treatsFreeAsPurchased() && "FREE".equals(contentInfo.contents.price.type)) {
			contentInfo.contents.isPurchased = true;
		}

		// An in-app content replaces the price with the in-app label and shows the in-app
		// description line.
		if (contentInfo.contents.inApp != null && contentInfo.contents.inApp.isUse) {
			standardPriceText.setText(context.getText(R.string.label_in_app));
			standardPriceText.setContentDescription(getString(R.string.label_in_app));
			standardPriceText.setSelected(true);

			originalPriceText.setVisibility(View.GONE);
			discountPercentText.setVisibility(View.GONE);

			inAppDescText.setText(getString(R.string.in_app_description));
			inAppDescText.setVisibility(View.VISIBLE);
			inAppDescText.setSelected(true);
		} else {
			inAppDescText.setText("");
			inAppDescText.setVisibility(View.GONE);
		}

		if (contentInfo.contents.apps != null && contentInfo.contents.apps.get(0) != null) {
			LogUtil.logInfo("LG_WORLD", "mDetailData.m_sApptype is " + contentInfo.contents.apps.get(0).type);
		}
		if (contentInfo.contents.apps != null && contentInfo.contents.apps.get(0) != null) {
			LogUtil.logInfo("LG_WORLD", "mDetailData.m_sApptype is " + contentInfo.contents.apps.get(0).type);
		}
		LogUtil.logInfo("LG_WORLD", "mDetailData.m_sTitle=" + contentInfo.contents.title);

		// The bundle must be rebuilt before onDownloadPolicyChanged, because the button setup that
		// follows reads it.
		loadDetailBundle();
		onDownloadPolicyChanged(isLicenseKeyEmpty);

	}

	@Override
	public void updateProgressMessage(boolean status, int progress, String message) {

		// When true, the progress panel is shown with the message as size text, and the button row
		// is hidden, with progressBtn set to cancel. When false, the panel is hidden and the
		// button row comes back.
		if (status) {
			if (progress == 0) {
				downloadPercentText.setText("");
				downloadProgressBar.setIndeterminate(true);
			} else {
				downloadPercentText.setText(LgWorldStorageUtil.formatPercent(progress));
				downloadProgressBar.setIndeterminate(false);
			}

			downloadKBText.setText(message);
			downloadProgressBar.setProgress(progress);
			downloadProgressBar.setVisibility(View.VISIBLE);
			if (downloadProgressStatus != null) {
				downloadProgressStatus.setVisibility(View.VISIBLE);
			}
			downloadProgressInfo.setVisibility(View.VISIBLE);

			// App layout Hide

			downloadBtnLayout.setVisibility(View.GONE);
			setProgressCancelText();
			onInstallTypeChanged((byte) 0);
		} else {
			// Change Apps layout Visibility

			downloadProgressBar.setProgress(progress);
			// The bar's maximum is reset to 100 only on this hiding branch.
			downloadProgressBar.setMax(100);
			downloadProgressBar.setVisibility(View.GONE);
			if (downloadProgressStatus != null) {
				downloadProgressStatus.setVisibility(View.GONE);
			}
			downloadProgressInfo.setVisibility(View.GONE);
			progressBtn.setVisibility(View.GONE);

			downloadBtnLayout.setVisibility(View.VISIBLE);
		}

		// The status view's spoken description is set whether the panel was shown or hidden.
		if (SdkVersion.apiAtLeast14) {
			if (downloadProgressStatus != null) {
				downloadProgressStatus.setContentDescription(getString(R.string.c2dm_downloading));
			}
		}
	}

	@Override
	public void onDownloadPolicyChanged(boolean isLicenseKeyEmpty) {
		LogUtil.logInfo("LG_WORLD", ">>> Detailview setLayoutCurrentState : " + isLicenseKeyEmpty);

		// Missing content or a missing first app shows a generic error dialog and sets no buttons.
		if (null == contentInfo || null == contentInfo.contents.apps || null == contentInfo.contents.apps.get(0)) {
			DialogUtil.showErrorDialog(activity, dialogs, (Exception) null);
			return;
		}
		// check download state
		int state = DownloadUtils.getDownloadButtonState(context, contentInfo);

		// A state of 3 from getDownloadButtonState shows the progress panel at 0 percent, which is
		// indeterminate, with the downloading message.
		if (state == 3) {
			updateProgressMessage(true, 0, getString(R.string.c2dm_downloading));
			onDetailUpdated();
			LogUtil.logInfo("LG_WORLD", "DetailTop]setLayoutCurrentState");
		} else {

			LogUtil.logInfo("LG_WORLD", "setLayoutCurrentState = mPriceView VISIBLE");

			// A newer version installed than the store's sets button state 13 (install the store's),
			// and the login-based button setup below is skipped.
			if (ContentCleanupUtils.hasNewerVersion(context, contentInfo.contents.apps.get(0).name,
					contentInfo.contents.apps.get(0).iVersion)) {
				setDownloadButton(13);
				return;
			}

			// Users who are logged in, or who can skip login, get buttons from the computed state,
			// and everyone else gets setDownloadButton(-1).
			if (contentChecker.isLoggedIn() || canSkipLogin()) {
				setButtonState(isLicenseKeyEmpty, state);
			} else {
				setDownloadButton(-1);
			}

			// For five fixed category IDs, and only when a specific external package is installed,
			// an index parsed from the first app's file name is broadcast to that package. Only
			// receivers holding the named permission get the broadcast.
			if (("148".equalsIgnoreCase(contentInfo.contents.categoryId)
					|| "151".equalsIgnoreCase(contentInfo.contents.categoryId)
					|| "150".equalsIgnoreCase(contentInfo.contents.categoryId)
					|| "149".equalsIgnoreCase(contentInfo.contents.categoryId) || "152"
						.equalsIgnoreCase(contentInfo.contents.categoryId))
					&& ContentCleanupUtils.isPackageInstalled(context, "com.lge.videostudio")) {
				Intent videoIntent = new Intent("com.lge.videostudio.intent.action.library_install_check");
				videoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				videoIntent.setPackage("com.lge.videostudio");
				videoIntent.putExtra("asset_index", getDownloadProgress(contentInfo.contents.apps.get(0).file.name));
				context.sendBroadcast(videoIntent, "com.lge.videostudio.permission.BROADCAST");
			}

		}
	}

	@Override
	public void showStatusMessage(boolean status, int progress, String message) {
		// Mirrors updateProgressMessage, but the percent text always stays empty. The cancel
		// control is set up before the progress values, and the spoken description is the
		// installing text.
		if (status) {
			if (progress == 0) {
				downloadPercentText.setText("");
				downloadProgressBar.setIndeterminate(true);
			} else {
				downloadPercentText.setText("");
				downloadProgressBar.setIndeterminate(false);
			}

			downloadKBText.setText(message);

			setProgressCancelText();
			onInstallTypeChanged((byte) 0);

			downloadProgressBar.setProgress(progress);
			downloadProgressBar.setVisibility(View.VISIBLE);
			if (downloadProgressStatus != null) {
				downloadProgressStatus.setVisibility(View.VISIBLE);
			}
			downloadProgressInfo.setVisibility(View.VISIBLE);
			// Change Apps layout Visibility
			downloadBtnLayout.setVisibility(View.GONE);
			LogUtil.logInfo("LG_WORLD", "setProgressBar = m_oCategoryLayout GONE");
		} else {
			// Change Apps layout Visibility

			downloadProgressBar.setProgress(progress);
			downloadProgressBar.setMax(100);
			downloadProgressBar.setVisibility(View.GONE);
			if (downloadProgressStatus != null) {
				downloadProgressStatus.setVisibility(View.GONE);
			}
			downloadProgressInfo.setVisibility(View.GONE);
			progressBtn.setVisibility(View.GONE);

			downloadBtnLayout.setVisibility(View.VISIBLE);
		}

		if (SdkVersion.apiAtLeast14) {
			if (downloadProgressStatus != null) {
				downloadProgressStatus.setContentDescription(getString(R.string.sp_Settings_Manage_Installing_NORMAL));
			}
		}
	}

	/**
	 * Shows the button row with only an install-labelled right button, and tapping it tries to
	 * open the installed app.
	 */
	@Override
	public void onInstallStarted() {
		onInstallTypeChanged((byte) 2);

		leftBtn.setVisibility(View.GONE);
		rightBtn.setText(context.getResources().getString(R.string.install));
		rightBtn.setClickable(true);
		rightBtn.setEnabled(true);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
				tryOpenInstalledApp();
			}
		});

	}

	/**
	 * Restores a download button that runs the promotion and download checks. For apps of type
	 * "I", a license key removed under the app name switches the view to the installing status.
	 */
	@Override
	public void onReadyToInstall() {
		buttonController.setStoreMode();

		onInstallTypeChanged((byte) 2);

		leftBtn.setVisibility(View.GONE);

		rightBtn.setText(context.getResources().getString(R.string.download));
		rightBtn.setEnabled(true);
		rightBtn.setClickable(true);
		rightBtn.setOnClickListener(downloadButtonListener);

		if ("I".equals(contentInfo.contents.apps.get(0).type)) {
			ComponentProvider provider = (ComponentProvider) getContext().getApplicationContext();
			if (provider.getLicenseStore().removeKey(contentInfo.contents.apps.get(0).name)) {
				showStatusMessage(true, 0, getString(R.string.notification_installing));
				setDownloadButton(20);
			}
		}
	}

	@Override
	public void onDownloadPending() {
		// The button row is shown before the null check, so it appears even when no content is
		// bound.
		onInstallTypeChanged((byte) 2);

		if (contentInfo == null) {
			return;
		}
		buttonController.setStoreMode();

		// The label depends on the live price type here, not on the bundle's "FREE" flag.
		if ("FREE".equalsIgnoreCase(contentInfo.contents.price.type)) {
			rightBtn.setText(context.getResources().getString(R.string.download));
		} else {
			rightBtn.setText(context.getResources().getString(R.string.purchase));
		}

		leftBtn.setVisibility(View.GONE);
		rightBtn.setClickable(true);
		rightBtn.setEnabled(true);
		rightBtn.setOnClickListener(downloadButtonListener);
	}

	@Override
	public void onDownloadPaused() {
		onInstallTypeChanged((byte) 2);
	}

	@Override
	public void onDownloadCancelled() {
		// The method returns without changing any view when content, contents or the app list is
		// missing.
		if (null == contentInfo || null == contentInfo.contents || null == contentInfo.contents.apps) {
			return;
		}
		ComponentProvider provider = (ComponentProvider) context.getApplicationContext();
		// For deviceType "W" with type "T" or "W", the license key is removed under the content
		// id, not the app name as in onReadyToInstall. If it is removed, the view shows installing
		// instead of resetting.
		if ((TextUtils.equals("W", contentInfo.contents.apps.get(0).deviceType))) {
			if ((TextUtils.equals("T", contentInfo.contents.apps.get(0).type) || TextUtils.equals("W",
					contentInfo.contents.apps.get(0).type))) {
				if (provider.getLicenseStore().removeKey(contentInfo.contents.id)) {
					showStatusMessage(true, 0, getString(R.string.notification_installing));
					setDownloadButton(20);
					return;
				}
			}
		}

		// A theme content whose install is still running, on a device whose theme service reports
		// the fixed version, also stays in the installing display.
		if (contentInfo.contents.isThemeSquareContent() && buttonController.isThemeInstalling()
				&& DeviceInfo.isThemeServiceFixedVersion(context)) {
			showStatusMessage(true, 0, getString(R.string.notification_installing));
			setDownloadButton(20);
			return;
		}
		// Otherwise prices are redrawn and the buttons are rebuilt by onDetailStateReset.
		updatePriceViews();
		onDetailStateReset();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = getActivity();
		// Both references point to the host activity, and onDestroy clears them both.
		context = getActivity();
		detailArgs = getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A finishing activity gets no view, so every view field stays null.
		if (getActivity().isFinishing()) {
			return null;
		}
		// The host activity is cast to ContentDetailView, ListPagingCallback and
		// ComponentProvider. A host that lacks any of these makes the cast throw
		// ClassCastException.
		buttonController = (ContentDetailView) getActivity();
		presenter = (ListPagingCallback) getActivity();
		contentChecker = ((ComponentProvider) getActivity()).getAppManager();
		rootView = inflater.inflate(
				DeviceInfo.isRtlLanguage(DeviceInfo.getLanguage()) ? R.layout.detail_download_fragment_rtl
						: R.layout.detail_download_fragment, container, false);
		initViews();

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Only dialogs still showing are dismissed, and the list is cleared afterwards. The
		// fragment then drops its references to the host before the superclass call.
		if (null != dialogs) {
			for (AlertDialog dialog : dialogs) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			dialogs.clear();
		}

		context = null;
		activity = null;
		buttonController = null;
		presenter = null;
		super.onDestroy();
	}

	@Override
	public void onDownloadFailed() {
		// The progress control now reads resume, and onInstallTypeChanged(1) makes a tap resume
		// the recorded request.
		progressBtnText.setText(context.getResources().getString(R.string.resume));
		onInstallTypeChanged((byte) 1);
	}

	@Override
	public void onDownloadQueued() {
		onInstallTypeChanged((byte) 2);

		// The local name aside, the flag is true when the user is logged in or can skip login.
		// When it is false, setDownloadButton(14) is used instead of the update button.
		boolean isLicenseKeyEmpty = ((ComponentProvider) getActivity()).getAppManager().isLoggedIn() || canSkipLogin();
		if (!isLicenseKeyEmpty) {
			setDownloadButton(14);
			return;
		}
		// Binds the delete action to the left button, and then the right button is relabelled
		// update so that it reruns the download checks.
		new DownloadButtonUpdater(leftBtn, rightBtn, contentInfo.contents, context, buttonController).bindDeleteButton();

		rightBtn.setText(context.getResources().getString(R.string.button_string_update));
		rightBtn.setClickable(true);
		rightBtn.setEnabled(true);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
				startDownloadChecks();
			}
		});
	}

	@Override
	public void onDownloadRetry() {
		// Shows the progress panel at 0 percent with the Wi-Fi-only paused message, leaving
		// progressBtn set to cancel.
		setProgressCancelText();
		onInstallTypeChanged((byte) 0);
		updateProgressMessage(true, 0, getString(R.string.msg_download_condition_paused_wifionly));
	}

	@Override
	public void onDetailStateChanged() {
		int networkState = NetworkUtils.getConnectState(context);
		// A connection state of 0 shows a note dialog whose OK button clears downloadBtnFlag, sets
		// download button 4, and starts nothing.
		if (networkState == 0) {
			new DialogHelper(context, dialogs).showDialog(0, getString(R.string.note),
					getString(R.string.sp_check_network_NORMAL), getString(R.string.button_string_ok_confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							downloadBtnFlag = false;
						}
					});
			setDownloadButton(4);
			return;
		}

		// The order type comes from the purchased flag, which bindContentInfo may have set for
		// free content, and from the price type. The returned request is kept so purchaseListener
		// can resume it.
		int orderType = LgWorldStorageUtil.getOrderType(contentInfo.contents.isPurchased,
				contentInfo.contents.price.type);

		LogUtil.logInfo("LG_WORLD", "startDownloadAfterPayment");

		downloadRequest = buttonController.startDownload(contentInfo.contents.id,
				orderType);
	}

	@Override
	public void onDetailStateReset() {
		onInstallTypeChanged((byte) 2);
		buttonController.setInstalledMode();
		// As in onDownloadQueued, the flag means logged in or able to skip login. When it is
		// false, the full button update is skipped.
		boolean isLicenseKeyEmpty = ((ComponentProvider) getActivity()).getAppManager().isLoggedIn() || canSkipLogin();
		if (!isLicenseKeyEmpty) {
			setDownloadButton(14);
			return;
		}

		new DownloadButtonUpdater(leftBtn, rightBtn, contentInfo.contents, context, buttonController).updateButtons();

	}

	@Override
	public int getProgressMax() {
		// Reports the bar's current maximum, which the hiding branches of the progress methods
		// reset to 100.
		return downloadProgressBar.getMax();
	}

	@Override
	public void onDetailUpdated() {

		// Shows the progress panel without changing its percent or size text, then hides the
		// button row and makes progressBtn cancel the download.
		downloadProgressBar.setVisibility(View.VISIBLE);
		if (downloadProgressStatus != null) {
			downloadProgressStatus.setVisibility(View.VISIBLE);
		}
		downloadProgressInfo.setVisibility(View.VISIBLE);
		LogUtil.logInfo("LG_WORLD", "setProgressBar = m_oCategoryLayout GONE");
		// Change Apps layout Visibility

		downloadBtnLayout.setVisibility(View.GONE);
		setProgressCancelText();
		onInstallTypeChanged((byte) 0);
	}

	public boolean isDisallowedToDisplay() {

		// Returns the first app's font-limit flag, and false when there is no app list.
		// updatePriceViews uses it to keep prices visible for purchased content.
		if (null != contentInfo.contents.apps && null != contentInfo.contents.apps.get(0)) {

			return contentInfo.contents.apps.get(0).isFontLimit;

		}

		return false;
	}
}
