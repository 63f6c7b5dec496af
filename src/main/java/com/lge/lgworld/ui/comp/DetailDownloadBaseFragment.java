/*
 * Decides what a content detail screen's download button does and moves it between display states.
 * setButtonState maps a coarse state to a setDownloadButton code, which calls one overridable
 * callback. A click runs onDownloadButtonClicked, which checks readiness and install state and
 * then calls startDownload; that routes to a network dialog, purchase steps, sign-in, the
 * watch-link popup, the Korean order or buttonController.startDownload. startDownloadChecks runs
 * theme, battery, unknown-source and age checks first. context, contentInfo, buttonController and
 * contentChecker are used without null checks, so a subclass must set them before any of this
 * runs.
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.lge.lgworld.R;
import com.lge.lgworld.codes.ResultCodes;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.database.ContentCleanupUtils;
import com.lge.lgworld.fc.download.InstallRecord;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.NetworkUtils;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.freecontent.service.DownloadUtils;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Base for content detail screens. The state callbacks below do nothing here; subclasses override
 * the ones they show. setDownloadButton and setButtonState turn numeric states into those
 * callbacks.
 */
public abstract class DetailDownloadBaseFragment extends Fragment {

	/**
	 * Used for dialogs, toasts, resources and the content resolver; no method here assigns it.
	 */
	protected Context context = null;
	/**
	 * Receives the purchase, order, sign-in and download requests that this class decides on.
	 */
	protected ContentDetailView buttonController = null;
	protected ListPagingCallback presenter = null;
	/**
	 * Most methods read contents.apps.get(0) directly, so the apps list needs at least one entry.
	 */
	protected DetailContentInfo contentInfo;

	protected Activity activity = null;
	protected DownloadRequest downloadTask = null;

	/**
	 * Cleared by setDownloadButton and by the early exits in startDownloadChecks and the
	 * no-network dialog; this class never sets it to true.
	 */
	public boolean downloadBtnFlag = false;
	/**
	 * Mirrors the checkbox in the linked-download popup and is read only when that popup's Yes is
	 * pressed.
	 */
	protected boolean doNotShowAgain = false;
	/**
	 * Passed to every DialogHelper created here.
	 */
	protected ArrayList<AlertDialog> dialogs = new ArrayList<AlertDialog>();
	/**
	 * Its isReady() chooses between purchase steps and the sign-in or click flow.
	 */
	protected AppManager contentChecker;

	/**
	 * Lets a dialog button rerun the full click flow, including the install-state checks.
	 */
	DialogInterface.OnClickListener downloadClickListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {

			onDownloadButtonClicked();
		}
	};

	/**
	 * Subclasses receive the content here; fromRetry is passed through unchanged.
	 */
	public abstract void bindContentInfo(DetailContentInfo contentInfo, boolean fromRetry);

	public void onDetailInfoChanged(int status, DetailContentInfo info) {

	}

	public void onDetailStateChanged() {

	}

	public void onDetailStateReset() {

	}

	public void onDownloadPolicyChanged(boolean isMetered) {

	}

	/**
	 * The order type comes from isPurchasedAndAvailable() and the price type, so purchased but
	 * font-limited content is ordered as if not purchased.
	 */
	public void startDownload(boolean isReinstall) {
		final int nState = LgWorldStorageUtil.getOrderType(isPurchasedAndAvailable(), contentInfo.contents.price.type);

		LogUtil.logInfo("LG_WORLD", "============>>>>>>>>>>>>            startDownload - bDownload : " + isReinstall + ", nState : " + nState + ", m_bPayProtect : " + buttonController.isPayProtected());

		// This branch is taken only for a first install of order type 2 that is not pay-protected.
		// It returns on every path without starting a download.
		if (isReinstall == false && nState == 2 && !buttonController.isPayProtected()) {
			// 0 means no network connection
			if (NetworkUtils.getConnectState(context) == 0) {
				new DialogHelper(context, dialogs).showDialog(0, getString(R.string.note), getString(R.string.sp_check_network_NORMAL), getString(R.string.button_string_ok_confirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadBtnFlag = false;
					}
				});
				// State 4 maps to onDownloadPaused. The dialog's OK only clears downloadBtnFlag,
				// which setDownloadButton has already cleared.
				setDownloadButton(4);
			} else if (contentChecker.isReady()) {
				// Ready accounts go into purchase steps with the same order type computed above.
				buttonController.onPurchaseSteps(nState);
			} else {
				// signed out: sign in first, then billing (afterWork 11102)
				buttonController.handlePaidContentNotReady();
			}
			return;
		}

		// Checked only after the purchase branch, so order type 2 content reaches it only on
		// reinstall or when pay-protected.
		if (isWatchLinkRequired()) {
			showLinkedDownloadPopup(2);
			return;
		}

		// order type 2 in Korea takes a separate path
		if (Locale.KOREA.getCountry().equals(AppSettings.getInstance().getCountryCode()) && nState == 2) {
			buttonController.requestKoreanOrder(nState);
			return;
		}

		// The returned request is kept so later state changes can refer to it;
		// linkedDownloadListener also writes this field.
		downloadTask = buttonController.startDownload(contentInfo.contents.id, nState);
	}

	public void onDownloadTaskChanged(DownloadRequest task) {

	}

	public void onDownloadFailed() {

	}

	public void onDownloadCancelled() {

	}

	public void onDownloadPaused() {

	}

	public void onDownloadPending() {

	}

	public void onDownloadQueued() {

	}

	public void onDownloadRetry() {

	}

	public void onInstallTypeChanged(byte installType) {

	}

	public void onInstallStarted() {

	}

	public void onReadyToInstall() {

	}

	public void updateProgressMessage(boolean isDlMessageVisibility, int progress, String messageText) {

	}

	public void showStatusMessage(boolean isDlMessageVisibility, int progress, String messageText) {

	}

	public void onDetailUpdated() {

	}

	/**
	 * downloadBtnFlag is cleared for every state, including unmatched ones. -1 resolves to 0
	 * (ready to install) when isPurchasedAndAvailable(), otherwise to 14 (the price button, which
	 * orders). 10 is installed (open or set), 16 an update, 17 waiting for Wi-Fi.
	 */
	public void setDownloadButton(int state) {
		// Clearing before the switch means unmatched codes such as 2 still clear the flag.
		downloadBtnFlag = false;
		if (state == -1) {
			// Example: purchased content whose first app is not font-limited gives 0 and
			// onReadyToInstall; anything else gives 14 and onDownloadPending.
			state = isPurchasedAndAvailable() ? 0 : 14;
		}
		LogUtil.logInfo("LG_WORLD", "setDownloadButton(): state=" + state);

		// Several codes share one callback: 4, 8 and 11 all pause, and 10 and 18 both reset.
		switch (state) {
		case 0:
			onReadyToInstall();
			break;

		case 4:
		case 8:
		case 11:
			onDownloadPaused();
			break;

		case 10:
		case 18:
			onDetailStateReset();
			break;

		case 13:
			onInstallStarted();
			break;

		case 14:
			onDownloadPending();
			break;

		case 16:
			onDownloadQueued();
			break;

		case 17:
			onDownloadRetry();
			break;

		case 20:
			onDownloadFailed();
			break;

		default:
			// other states leave the button unchanged
			break;
		}
	}

	/**
	 * A true isETCor3gPolicy overrides any passed state with 1, which shows the installed state.
	 * Mapping: 0→-1, 1→10, 2→16, 3→2, 4→11, 5→17.
	 */
	public void setButtonState(boolean isETCor3gPolicy, int nButtonState) {
		if (isETCor3gPolicy) {
			nButtonState = 1;
		}
		LogUtil.logInfo("LG_WORLD", "nButtonState=" + nButtonState);

		switch (nButtonState) {
		case 0:
			setDownloadButton(-1);
			break;

		case 1:
			setDownloadButton(10);
			break;

		case 2:
			setDownloadButton(16);
			break;

		case 3:
			// The downloading message appears only when the service reports this id in state 1 or
			// 0; the state is fetched twice.
			if (DownloadUtils.getDownloadStateById(contentInfo.contents.id) == 1
					|| DownloadUtils.getDownloadStateById(contentInfo.contents.id) == 0) {
				updateProgressMessage(true, 0, getString(R.string.c2dm_downloading));
			}
			// State 2 has no case in setDownloadButton, so this call only clears downloadBtnFlag.
			setDownloadButton(2);
			break;

		case 4:
			// The progress is -1 when the id is not in the download queue.
			updateProgressMessage(true, getDownloadProgress(contentInfo.contents.id), getString(R.string.sp_pause_btn));
			setDownloadButton(11);
			break;

		case 5:
			// Unlike case 4, the button is set before the Wi-Fi-only pause message is shown.
			setDownloadButton(17);
			updateProgressMessage(true, getDownloadProgress(contentInfo.contents.id), getString(R.string.msg_download_condition_paused_wifionly));
			break;

		// Example: with a code of 6 and DownloadService.downloadState 2, an id in state 11 shows
		// its queued progress and an id in state 1 shows 0, both with the paused button. Any other
		// combination falls back to -1, which setDownloadButton resolves.
		default:
			// check the download state static variable and progress
			if (DownloadService.downloadState == 2
					&& (DownloadUtils.getDownloadStateById(contentInfo.contents.id) == 1 || DownloadUtils
							.getDownloadStateById(contentInfo.contents.id) == 11)) {
				if (DownloadUtils.getDownloadStateById(contentInfo.contents.id) == 11) {
					updateProgressMessage(true, getDownloadProgress(contentInfo.contents.id), getString(R.string.sp_pause_btn));
					setDownloadButton(11);
				} else {
					updateProgressMessage(true, 0, getString(R.string.sp_pause_btn));
					setDownloadButton(11);
				}
			} else {
				setDownloadButton(-1);
			}
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public int getProgressMax() {

		return -1;
	}

	/**
	 * Scans the static download queue for the first entry whose appId equals id. It returns -1
	 * when the queue is empty or has no match. Without a CDN flag the result is
	 * downloadedBytes*100/installedBytes; for example, 50 of 200 bytes gives 25. A zero size gives
	 * 0.
	 */
	private int getDownloadProgress(String id) {
		long progress = 0;
		if (DownloadService.downloadQueue.size() == 0)
			return -1;
		else {
			for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
				if (DownloadService.downloadQueue.get(i).appId.equals(id)) {
					long originalProgress = DownloadService.downloadQueue.get(i).downloadedBytes;
					long originalFileSize = DownloadService.downloadQueue.get(i).installedBytes;

					// CDN progress is split over totalCount parts, and the part index is cdnUrl
					// parsed as a long, mod 1000. Example: 50 of 200 bytes, totalCount 4 and
					// cdnUrl "2" give 50*100/200/4 = 6, plus (2-1)*(100/4) = 25, for 31.
					if (DownloadService.downloadQueue.get(i).isCdn) {
						// check the after preloaded contents
						long temp = 1;
						// A cdnUrl that is not a number leaves temp at 1, so the part offset is 0.
						try {
							temp = Long.parseLong(DownloadService.downloadQueue.get(i).cdnUrl);
						} catch (Exception e) {
							e.printStackTrace();
						}
						int mod = 1000;
						long result = temp % mod;
						// A zero totalCount or size skips the division and leaves progress at 0.
						if ((DownloadService.downloadQueue.get(i).totalCount != 0) && (originalFileSize != 0))
							progress = ((originalProgress) * 100) / originalFileSize / (DownloadService.downloadQueue.get(i).totalCount)
									+ (result - 1) * (100 / (DownloadService.downloadQueue.get(i).totalCount));
					} else {
						if (originalFileSize != 0)
							progress = (originalProgress * 100) / (originalFileSize);
					}
					// The multiply by 100 is done in long arithmetic before the narrowing cast, so
					// large byte counts do not overflow.
					return (int) progress;
				}
			}
		}
		return -1;
	}

	/**
	 * Reads the disallowedToDisplay column for the high-contrast theme row from a theme settings
	 * provider. It is false only when the first row holds a value other than 1. A missing row, a
	 * null cursor or any exception keeps it true, so the high-contrast check in
	 * startDownloadChecks blocks by default.
	 */
	private boolean isDisallowedToDisplay() {
		Cursor cursor = null;
		boolean isDisallowedToDisplay = true;
		try {

			cursor = context.getContentResolver().query(Uri.parse("content://com.lge.themeservice.provider.setting/Themes"),
					new String[] { "disallowedToDisplay" }, "packageName='com.lge.theme.highcontrast'", null, null);

			if (cursor != null && cursor.moveToFirst()) {
				int result = cursor.getInt(0);
				isDisallowedToDisplay = result == 1;
				LogUtil.logInfo("DetailDownloadBaseFragment", "isDisallowedToDisplay? " + isDisallowedToDisplay);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isDisallowedToDisplay = true;
		} finally {
			// The cursor is closed in finally, whether the query succeeds or throws.
			if (cursor != null)
				cursor.close();
		}

		return isDisallowedToDisplay;
	}

	/**
	 * Brazil is always restricted. Elsewhere the first app's grade is compared against 18, or 19
	 * in Korea; for example, grade "19" is restricted everywhere, while "18" is restricted outside
	 * Korea only. A null, empty or non-numeric grade gives false.
	 */
	protected boolean isAgeRestricted() {
		final String country = AppSettings.getInstance().getCountryCode();
		if ("BR".equals(country)) {
			return true;
		} else {
			int oldAgeVersion = 18;
			if (Locale.KOREA.getCountry().equals(country)) {
				oldAgeVersion = 19;
			}

			if (contentInfo.contents.apps != null && contentInfo.contents.apps.get(0).grade != null && contentInfo.contents.apps.get(0).grade.length() > 0) {
				int age = 0;
				try {
					age = Integer.parseInt(contentInfo.contents.apps.get(0).grade);
				} catch (NumberFormatException nfe) {
					LogUtil.logError("DetailDownloadBaseFragment", nfe.getMessage());
					return false;
				}
				return age >= oldAgeVersion ? true : false;
			}
		}
		return false;
	}

	protected void showOldVersionPopup() {
		// Stays -1 when the grade is not a number, which fails the age >= 16 test below.
		int age = -1;
		String message = getString(R.string.popup_over_old_message);

		try {
			age = Integer.parseInt(contentInfo.contents.apps.get(0).grade);
		} catch (NumberFormatException nfe) {
			LogUtil.logInfo("DetailDownloadBaseFragment", nfe.getMessage());
		}

		final String country = AppSettings.getInstance().getCountryCode();
		boolean needShowPopup = true;
		if ("BR".equals(country)) {
			// Certified content with a grade of 16 or more gets the grade-specific message.
			// Uncertified grade "18" keeps the default message. Any other Brazilian case skips the
			// popup and goes straight to the click flow.
			if (contentInfo.contents.isCertified == true && age >= 16) {
				message = String.format(getString(R.string.msg_dialog_limit_age_grade), contentInfo.contents.apps.get(0).grade)
						+ String.format(getString(R.string.msg_dialog_limit_age_grade_1), contentInfo.contents.apps.get(0).grade);
			} else if (contentInfo.contents.isCertified == false && "18".equals(contentInfo.contents.apps.get(0).grade)) {
				needShowPopup = true;
			} else {
				needShowPopup = false;
				onDownloadButtonClicked();
			}
		} else {
			message = getString(R.string.popup_over_old_message);
		}
		// OK reruns the click flow; the cancel button has no listener.
		if (needShowPopup)
			new DialogHelper(context, dialogs).showDialog(0, getString(R.string.note), message, getString(R.string.button_string_ok_confirm),
					getString(R.string.button_string_cancel_cancellation), new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							onDownloadButtonClicked();
						}
					}, null);
	}

	public void showLinkedDownloadPopup(int nState) {
		// Any nState other than 2 shows nothing.
		if (2 == nState) {
			Resources res = getResources();
			// Platform type "T" picks the tablet label; anything else picks phone.
			String device = com.lge.lgworld.lib.util.DeviceInfo.getPlatformType().equals("T") ? res.getString(R.string.usage_type_phone_PrDtablet)
					: res.getString(R.string.label_phone);
			String msg1 = res.getString(R.string.linked_download_popup_msg_top, device);
			String msg2 = res.getString(R.string.linked_download_popup_msg_bottom, device);

			// Yes goes to linkedDownloadListener, No has no listener, and the checkbox updates
			// doNotShowAgain.
			new DialogHelper(context, dialogs).showCheckboxDialog(0, context.getString(R.string.note), msg1 + "\n" + msg2,
					context.getString(R.string.sp_do_not_show_NORMAL), context.getString(R.string.button_string_yes),
					context.getString(R.string.button_no), true, linkedDownloadListener, null, doNotShowCheckListener, null);
		}
	}

	DialogInterface.OnClickListener linkedDownloadListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Persisting the hidden flag makes isWatchLinkRequired false from then on, so the
			// popup is skipped.
			if (doNotShowAgain) {
				AppSettings.getInstance().setLinkedDownloadPopupHidden(true);
			}

			// Uses contents.isPurchased directly rather than isPurchasedAndAvailable(), so
			// font-limited purchased content can get a different order type than startDownload
			// computes.
			int nState = LgWorldStorageUtil.getOrderType(contentInfo.contents.isPurchased, contentInfo.contents.price.type);
			// order type 2 in Korea takes a separate path
			if (Locale.KOREA.getCountry().equals(AppSettings.getInstance().getCountryCode()) && nState == 2) {
				buttonController.requestKoreanOrder(nState);
				return;
			}

			downloadTask = buttonController.startDownload(contentInfo.contents.id, nState);

		}
	};
	protected CompoundButton.OnCheckedChangeListener doNotShowCheckListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			doNotShowAgain = isChecked;
		}
	};

	/**
	 * Readiness is read from the hosting activity's AppManager, not from contentChecker, so the
	 * activity must implement ComponentProvider or the cast fails.
	 */
	protected void onDownloadButtonClicked() {
		LogUtil.logInfo("LG_WORLD", ">>> Detailview download_button mDownloadBtnFlag : " + downloadBtnFlag);
		buttonController.prepareDownload();

		if (((ComponentProvider) getActivity()).getAppManager().isReady()) {

			// Install-state checks are skipped when getDownUncheck() is "Y".
			if (!"Y".equals(buttonController.getDownUncheck())) {
				// For types A and D, install state 2 or 3 hands off to the controller. State 1 or
				// any unlisted value continues to startDownload.
				if ("A".equals(contentInfo.contents.apps.get(0).type) || "D".equals(contentInfo.contents.apps.get(0).type)) {
					byte installedType = ContentCleanupUtils.getInstallState(context, contentInfo);
					LogUtil.logInfo("LG_WORLD", "installedType=" + installedType);
					switch (installedType) {
					case 1:
						break;
					case 2:
						buttonController.onContentInstalled();
						return;
					case 3:
						buttonController.onContentInstalledOtherVersion();
						return;
					}

				} else {
					// Check, is package name installed
					if (!ContentsInstallChecker.isContentInstalled(context, contentInfo.contents.apps.get(0).type, contentInfo.contents.apps.get(0).name,
							contentInfo.contents.id, contentInfo.contents.categoryId)) {

						// Other types that are not yet installed try an install record first;
						// installed ones fall through to startDownload.
						tryOpenInstalledApp();
						return;
					}
				}
			}
			startDownload(false);
		} else {
			// When not ready, free content still downloads if the account is paid or registered;
			// otherwise it goes to the free-content handler. Paid content goes to the paid
			// handler.
			if ("FREE".equals(contentInfo.contents.price.type)) {
				if (isInstallLimited()) {
					startDownload(false);
				} else {
					buttonController.handleFreeContentNotReady();
				}
			} else {
				buttonController.handlePaidContentNotReady();
			}
		}
	}

	/**
	 * Starts the install for purchased content that has an install record,
	 * otherwise starts the download.
	 */
	protected void tryOpenInstalledApp() {
		boolean isAppRunning = false;
		// Only purchased content of type A or D looks up install records. It matches a record
		// whose getAppId() equals the content id. Otherwise it downloads.
		if (contentInfo.contents.isPurchased && ("A".equals(contentInfo.contents.apps.get(0).type) || "D".equals(contentInfo.contents.apps.get(0).type))) {
			// A null record list, or no record for this id, falls through to the download.
			ArrayList<InstallRecord> infos = ContentCleanupUtils.getInstallRecords(context);
			if (infos != null) {
				for (int i = 0; i < infos.size(); i++) {
					InstallRecord info = infos.get(i);
					if (info.getAppId().equals(contentInfo.contents.id)) {
						DownloadUtils.startInstall(context, info);
						isAppRunning = true;
						break;
					}
				}
			}
		}
		if (!isAppRunning) {
			startDownload(false);
		}
	}

	public boolean isPurchasedAndAvailable() {
		// False when contentInfo is null, even before checking purchase status.
		return contentInfo != null && contentInfo.contents.isPurchased && !contentInfo.contents.apps.get(0).isFontLimit;
	}

	public void openInstalledApp() {
		// Starts the install for the first record whose id matches. A non-empty list with no match
		// does nothing; a null or empty list runs startDownloadChecks instead.
		ArrayList<InstallRecord> infos = ContentCleanupUtils.getInstallRecords(context);
		if (infos != null && infos.size() > 0) {
			for (int i = 0; i < infos.size(); i++) {
				InstallRecord info = infos.get(i);

				if (info.getAppId().equals(contentInfo.contents.id)) {
					DownloadUtils.startInstall(context, info);
					return;
				}
			}

		} else {
			LogUtil.logError("LG_WORLD", "InstallInfo LIST IS NULL!!");
			startDownloadChecks();
		}
	}

	/**
	 * The checks run in order and the first match wins. Only the first two theme checks compare
	 * against the current theme package, and each blocking check clears downloadBtnFlag.
	 */
	public void startDownloadChecks() {

		String themePkg = "";
		try {
			// framework string resource, compared with the theme package names below
			themePkg = context.getResources().getString(34407687);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		String batSaverThemePkg = getString(R.string.super_battery_saving_theme_package_name);
		String hcThemePkg = getString(R.string.high_contrast_theme_package_name);

		boolean isBatterySaverOn = com.lge.lgworld.lib.util.DeviceInfo.isBatterySaverBlockingAod(context);
		String contentType = contentInfo.contents.categoryId;

		// Category code 145 is blocked while battery saver blocks it; this branch alone returns
		// explicitly, and the other blocking branches end the method because they are the last
		// statement.
		if (ResultCodes.isCode145(contentType) && isBatterySaverOn) {
			Toast.makeText(context, context.getString(R.string.sp_aod_summary_batterysaver), Toast.LENGTH_LONG).show();
			downloadBtnFlag = false;
			return;
		} else if (ResultCodes.isCode139(contentType) && batSaverThemePkg.equalsIgnoreCase(themePkg)) {
			Toast.makeText(context, context.getString(R.string.unavailable_theme_on_battery_saver), Toast.LENGTH_LONG).show();
			downloadBtnFlag = false;
		} else if (ResultCodes.isCode139(contentType) && hcThemePkg.equalsIgnoreCase(themePkg) && isDisallowedToDisplay()) {
			Toast.makeText(context, context.getString(R.string.unavailable_theme_on_high_contrast), Toast.LENGTH_LONG).show();
			downloadBtnFlag = false;
		} else if (!LgWorldStorageUtil.isUnknownSourcesEnabled(context)
				&& (contentInfo.contents.apps.get(0).type.equals("A") || contentInfo.contents.apps.get(0).type.equals("D"))
				&& !com.lge.lgworld.lib.util.DeviceInfo.isLgInstallerUpToDate(context)) {
			showUnknownSourceDialog();
		} else {
			// Korea skips the age popup here, so its 19 threshold in isAgeRestricted does not
			// apply on this path.
			if (!Locale.KOREA.getCountry().equals(AppSettings.getInstance().getCountryCode()) && isAgeRestricted()) {
				showOldVersionPopup();
			} else if (contentChecker.isReady()) {
				final int nState = LgWorldStorageUtil.getOrderType(isPurchasedAndAvailable(), contentInfo.contents.price.type);
				buttonController.onPurchaseSteps(nState);
			} else {
				// A not-ready account goes back through the click flow, which then applies its
				// sign-in handling.
				onDownloadButtonClicked();
			}
		}
	}

	/**
	 * A device member may go on without an account login.
	 */
	protected boolean canSkipLogin() {
		return contentChecker.isDeviceMember();
	}

	protected void showUnknownSourceDialog() {
		DialogHelper dialogHelper = new DialogHelper(context, dialogs);
		// The ICS wording is chosen when SdkVersion.apiAtLeast14 is set.
		String message = getString(SdkVersion.apiAtLeast14 ? R.string.unkown_source_checking_ics : R.string.unkown_source_checking);
		dialogHelper.showDialog(0, getString(R.string.note), message, getString(R.string.settingactivity_title),
				getString(R.string.button_string_cancel_cancellation), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						LgWorldStorageUtil.openAppSettings(context, 1004);
					}
				}, null);
	}

	protected boolean isInstallLimited() {
		// A true result lets free content download in onDownloadButtonClicked while the account is
		// not ready.
		return contentChecker.isPaid() || contentChecker.isRegistered();
	}

	protected boolean isWatchLinkRequired() {
		// All four conditions must hold: a watch store type, classification 2, the popup not
		// hidden, and content that is not an update.
		return buttonController.getStoreType() == DeviceType.WATCH &&
				ContentsInstallChecker.classifyContentsTypes(contentInfo.contents) == 2 &&
				!AppSettings.getInstance().isLinkedDownloadPopupHidden() &&
				!contentInfo.contents.isUpdate;
	}
}
