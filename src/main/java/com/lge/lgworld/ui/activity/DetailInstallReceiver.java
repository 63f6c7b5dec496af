/*
 * Updates a detail screen's download button, progress text, dialogs and stored content state as
 * download, install, uninstall and cancel broadcasts arrive. Each handler first matches the
 * broadcast's id against the controller's applicationId, then writes through its fields and its
 * download, detail and dialog fragments. The pendingIds list makes install completion a two-step
 * affair for one id. On the first completion broadcast the id is recorded and only "install
 * completed" is shown. On a later one the installed state is applied and the id is removed.
 * Several failure paths also reset the global AppConfig.installing flag to "false".
 */
package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.EventListener;
import com.lge.lgworld.framework.UstBroadcastReceiver;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.database.ContentCleanupUtils;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.freecontent.service.DownloadUtils;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.ActivityTracker;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;

import java.util.ArrayList;

public class DetailInstallReceiver extends UstBroadcastReceiver {

	/**
	 * Every handler dereferences this without a null check. Only onReceive guards it, so the hooks
	 * must be reached through onReceive.
	 */
	private AbsDetailActivity controller = null;
	/**
	 * Ids that have had one install-finished broadcast and are waiting for the next. setPendingIds
	 * can swap in a list shared with the caller.
	 */
	ArrayList<String> pendingIds = new ArrayList<String>();

	/**
	 * The state argument is not read. The outcome depends only on DownFailCode (default -1) and
	 * DownFailMsg.
	 */
	private void handleDownloadFailure(final Context context, final Intent intent, int state) {
		int errorCode = intent.getIntExtra("DownFailCode", -1);
		String message = intent.getStringExtra("DownFailMsg");

		// Code 1011 takes a separate path. It sets button 17 and forwards an ErrorInfo to the
		// foreground activity if that activity is an EventListener. It returns before the progress
		// reset and the error dialog.
		if (errorCode == 1011) {
			controller.downloadFragment.setDownloadButton(17);

			// This gives 1012 in test mode and 990 otherwise. The message text is fixed in both
			// cases.
			int lastErrorCode = AppSettings.getInstance().isTestMode() ? 1012 : 990;
			ErrorInfo errorInfo = new ErrorInfo(lastErrorCode, "20M TEST!!!");
			Activity currentActivity = ActivityTracker.getCurrentActivity();
			if(currentActivity != null && currentActivity instanceof EventListener)
				((EventListener) currentActivity).onEvent(errorInfo);
			return;
		}

		// Any nonzero code puts the pause label and button 4 back. With code 0 the UI is left
		// alone, but the dialog below still opens.
		if (errorCode != 0) {
			controller.downloadFragment.updateProgressMessage(true, 0, context.getString(R.string.sp_pause_btn));
			controller.downloadFragment.setDownloadButton(4);
		}

		// The dialog is skipped while the activity is finishing. Choosing the message: 989 uses
		// the SD memory text, an empty or null message uses the network-check text, and any other
		// code keeps the broadcast's message.
		if (!controller.isFinishing()) {

			if (errorCode == 989)
				message = context.getString(R.string.util_chkmemory_not_enough_memory_sd);
			else if (TextUtils.isEmpty(message))
				message = context.getString(R.string.sp_check_network_NORMAL);

			ErrorInfo errorInfo = new ErrorInfo(errorCode, message);
			controller.showErrorDialog(
					-1, -1, errorInfo,
					errorCode, message);
		}
	}

	public DetailInstallReceiver(AbsDetailActivity controller) {
		this.controller = controller;
	}

	/**
	 * Shows only the "install completed" status and switches the install type to 2. The purchase
	 * and button state are left for handleInstalled. The fragment's progress maximum is passed as
	 * the id argument.
	 */
	private void handleInstallCompleted(final Context context) {
		int notiId = controller.downloadFragment.getProgressMax();
		controller.downloadFragment.showStatusMessage(true, notiId, context.getString(R.string.notification_install_completed));
		controller.downloadFragment.onInstallTypeChanged((byte) 2);
	}

	/**
	 * Splits the extra from the right. For example "a|b|c" gives [c, b, a]. A null extra produces
	 * no ids, and "x||y" yields an empty string as one of the ids.
	 */
	private void handleCancelIds(Intent intent) {
		String cancelId = intent.getStringExtra("Cancel_Id");
		ArrayList<String> mIds = new ArrayList<String>();

		// the extra may hold several ids separated by '|'
		boolean flag = false;
		if (cancelId != null) {
			flag = true;
		}
		while (flag) {
			if (cancelId.contains("|")) {
				mIds.add(cancelId.substring(cancelId.lastIndexOf("|") + 1,
						cancelId.length()));
				cancelId = cancelId.substring(0, cancelId.lastIndexOf("|"));
			} else {
				mIds.add(cancelId);
				flag = false;
			}
		}

		// Stops at the first id equal to applicationId, so resetDownloadUi runs at most once
		// per broadcast.
		for (int i = 0; i < mIds.size(); i++) {
			if (mIds.get(i) != null) {
				if (mIds.get(i).equals(controller.applicationId) ) {
					controller.resetDownloadUi();
					return;
				}
			}
		}
	}

	/**
	 * Only the first app entry's type is checked. A null info counts as not an app.
	 */
	private boolean isAppContent(DetailContentInfo detailInfo) {
		return detailInfo != null && ("A".equals(detailInfo.contents.apps.get(0).type) || "D".equals(detailInfo.contents.apps.get(0).type));
	}
	
	/**
	 * Returns whether the id was already pending and adds it if it was not. The first call for "x"
	 * returns false, and a second call returns true.
	 */
	private boolean checkAndAddId(String id) {
		boolean found = false;
		for (String e : pendingIds) {
			if(e.equals(id)) {
				found = true;
				break;
			}
		}
		synchronized (pendingIds) {
			if (!found) {
				pendingIds.add(id);
			}
		}

		return found;
	}

	/**
	 * pendingInit and downloadFlag are set even when detailData is null. The purchase flag, button
	 * and fragments are touched only when it is present.
	 */
	private void handleInstalled(final Context context) {
		controller.pendingInit = true;
		controller.downloadFlag = false;
		if (controller.detailData != null) {
			int buttonState = 10;
			controller.detailData.contents.isPurchased = true;

			if ("A".equals(controller.detailData.contents.apps.get(0).type) || "D".equals(controller.detailData.contents.apps.get(0).type)) {
				// Only for types "A" and "D": the button state is 16 (update) when the server's
				// version is newer than the installed package, otherwise 10 (installed).
				buttonState = ContentsInstallChecker.isUpdateAvailable(context, controller.detailData.contents.apps.get(0).name,
						controller.detailData.contents.apps.get(0).iVersion) ? 16
						: 10;
			} else if ("I".equals(controller.detailData.contents.apps.get(0).type)) {
			}
			LogUtil.logInfo("LG_WORLD", "Installed]buttonState=" + buttonState);
			controller.downloadFragment.setDownloadButton(buttonState);
			if (controller.detailFragment != null)
				controller.detailFragment.show();

			// The progress line is left as is only for theme-square content on a device with the
			// fixed theme service. In every other case it is cleared to an empty message.
			boolean isFixedFw = controller.detailData.contents
					.isThemeSquareContent()
					&& DeviceInfo.isThemeServiceFixedVersion(controller);

			if(!isFixedFw)
				controller.downloadFragment.updateProgressMessage(false, 0, "");
		}
	}

	private void removeId(String id) {
		synchronized (pendingIds) {
			pendingIds.remove(id);
		}
	}
	
	/**
	 * Reached for download state 3.
	 */
	private void onDownloadCompleted(final Context context, final Intent intent) {
		controller.receiverRegistered = false;
		// With no detail data yet, the handler reloads it and drops the rest of the completion
		// handling.
		if (controller.detailData == null) {
			controller.loadDetailData();
			return;
		}

		int notiId = controller.downloadFragment.getProgressMax();
		controller.downloadFragment.updateProgressMessage(true, notiId, context.getString(R.string.notification_download_completed));

		// A and D types keep their purchase flag here; every other type is marked purchased as
		// soon as the download ends.
		if (!"A"
				.equals(controller.detailData.contents.apps.get(0).type)
				&& !"D".equals(controller.detailData.contents.apps.get(0).type))
			controller.detailData.contents.isPurchased = true;
		controller.detailData.isWish = false;

		// Watch screens refresh their dialog fragment with the content and download flag. Phone
		// screens call onDownloadFinished. Any other subclass only gets the status text.
		if (controller instanceof AbsDetailWatchActivity) {
			controller.dialogFragment.setContentInfo(
					controller.detailData,
					controller.downloadFlag);

		} else if (controller instanceof AbsDetailPhoneActivity) {
			controller.onDownloadFinished(null);
		}

	}
	
	/**
	 * Handles states other than 1, 3, 4, 8 and 9 for the shown app. While
	 * DownloadService.downloadState is 2, nothing but a log line happens.
	 */
	private void onDownloadProgress(final Context context, final Intent intent) {
		if (DownloadService.downloadState == 2)
			LogUtil.logInfo("LG_WORLD", "DonwloadService>processDownloadngForDownloading");
		else {
			controller.receiverRegistered = true;
			int downloadPos = intent.getIntExtra("DownloadPos", -1);

			if(controller.detailData != null) {
				if (downloadPos > 0 && "N".equals(controller.detailData.contents.isPurchased) &&
						LgWorldStorageUtil.getOrderType(false, controller.detailData.contents.price.type) == 0)
					controller.detailData.contents.isPurchased = true;
			}

			// The fragment receives the position even when detailData is null. The position
			// defaults to -1 when the extra is absent.
			controller.downloadFragment.onDetailInfoChanged(downloadPos, controller.detailData);
			controller.downloadFragment.onDetailUpdated();
		}
	}

	@Override
	protected void onUstDownloading(final Context context, final Intent intent) {
		int state = intent.getIntExtra("DownloadState", -1);

		String downloadAppId = intent.getStringExtra("AppID");
		// A missing AppID becomes "" so the equals checks below cannot throw.
		if (downloadAppId == null)
			downloadAppId = "";

		LogUtil.logInfo("LG_WORLD", "=====>>>>>       nState : " + state);
		if (controller.applicationId == null)
			return;
		if (downloadAppId.equals(controller.applicationId)) {
			// States 4, 8 and 9 are failures, 3 is completion and 1 is ready. Any other state is
			// progress.
			if (state == 4 || state == 8
					|| state == 9) {
				handleDownloadFailure(context, intent, state);
			} else if (state == 3) {
				onDownloadCompleted(context, intent);
			} else if (state == 1) {
				LogUtil.logInfo("LG_WORLD", "=====>>>>>   LGApplication.DOWNLOADSTATE_READY");
				controller.downloadFragment.setDownloadButton(2);
				controller.downloadFragment.updateProgressMessage(true, 0, context.getString(R.string.c2dm_downloading));
			} else  {
				onDownloadProgress(context, intent);
			}
		} else {
			// For a different app's failed download, only the button is set to 4. There is no
			// dialog and no text change.
			if (state == 4 || state == 8
					|| state == 9) {
				controller.downloadFragment.setDownloadButton(4);
			}
		}
	}

	/**
	 * Assigns the given list rather than copying it, so later adds and removes here change the
	 * caller's list too.
	 */
	public void setPendingIds(ArrayList<String> receiver_pendingIds) {
		this.pendingIds  = receiver_pendingIds;
	}

	void clearPendingIds() {
		this.pendingIds.clear();
	}

	/**
	 * The Installing extra is a string "true" or "false", not a boolean, and both it and applId
	 * must be present. Ids that do not match are ignored.
	 */
	@Override
	protected void onInstall(final Context context, final Intent intent) {
		String downloading = intent.getStringExtra("Installing");
		String mID = intent.getStringExtra("applId");

		if (downloading == null || mID == null)
			return;

		if ("true".equals(downloading) && (mID.equals(controller.applicationId))) {
			String message = context
					.getString(R.string.notification_installing);

			if(controller.detailData != null) {
				// Content whose first app has device type W and type T or W shows the sending text
				// instead of the installing text.
				if (TextUtils
						.equals("W",
								controller.detailData.contents.apps.get(0).deviceType)
						&& (TextUtils
						.equals(
								"T",
								controller.detailData.contents.apps
										.get(0).type) || TextUtils
						.equals(
								"W",
								controller.detailData.contents.apps
										.get(0).type))) {
					message = context.getString(R.string.ft_sending);
				}
			}
			controller.downloadFragment.showStatusMessage(true, 0, message);
			controller.downloadFragment.setDownloadButton(20);

			// For theme-square content on a fixed theme-service device, pendingFinish is set so
			// the screen can be closed later.
			if (controller.detailData != null
					&& controller.detailData.contents != null
					&& controller.detailData.contents.isThemeSquareContent()
					&& DeviceInfo.isThemeServiceFixedVersion(controller)) {
				controller.pendingFinish = true;
				return;
			}
		} else if ("false".equals(downloading) && (mID.equals(controller.applicationId))) {
			// The first "false" broadcast for this id only shows completion and leaves the id
			// pending. A repeat applies handleInstalled and clears the id.
			boolean haveBroadcasted = checkAndAddId(mID);

			if(!haveBroadcasted) {
				handleInstallCompleted(context);
				return;
			}
			handleInstalled(context);
			removeId(mID);
		}
	}

	/**
	 * The id comes from Install_Id or, failing that, Wish_Id. The AppConfig.installing reset at
	 * the end runs even when the id does not match.
	 */
	@Override
	protected void onUstInstallComplete(final Context context, final Intent intent) {
		String mID = intent.getStringExtra("Install_Id");
		if (mID == null) {
			mID = intent.getStringExtra("Wish_Id");
		}
		int packageType = intent.getIntExtra("PackageType", -1);
		if (mID == null)
			mID = "";
		if (mID.equals(controller.applicationId)) {
			// Package types 1, 2, 3, 6 and 7 store the broadcast's CONTENT_URI and go straight to
			// the installed state, so pendingIds is not used. For other types, checkAndAddId
			// always runs first. Non-app content is therefore added and removed again in the same
			// call, while app content waits for a second broadcast.
			if (2 == packageType
					|| 1 == packageType
					|| 3 == packageType
					|| 6 == packageType
					|| 7 == packageType) {

				if (controller.detailData != null
						&& controller.detailData.contents != null) {
					controller.detailData.contents.uri = (Uri) intent
							.getParcelableExtra("CONTENT_URI");
				}

				handleInstalled(context);
			} else if(!checkAndAddId(mID) && isAppContent(controller.detailData))
				handleInstallCompleted(context);
			else {
				handleInstalled(context);
				removeId(mID);
			}

		}

		AppConfig.installing = "false";
		LogUtil.logInfo("LG_WORLD", "!!!  m_bIsInstalling = "+ AppConfig.installing + "--------");
	}

	@Override
	protected void onWishInstallComplete(Context context, Intent intent) {
		onUstInstallComplete(context, intent);
	}

	@Override
	protected void onWishlistChange(Context context, Intent t) {

	}

	@Override
	protected void onDownloadCancel(Context context, Intent intent) {
		handleCancelIds(intent);
	}

	/**
	 * Only a negative returnCode with a matching applId changes the status and sets button 13.
	 */
	@Override
	protected void onInstallFail(Context context, Intent intent) {
		int returnCode = intent.getIntExtra("returnCode", -1);
		String mId = intent.getStringExtra("applId");
		if (returnCode < 0 && mId != null) {
			if (returnCode < 0 && mId.equals(controller.applicationId)) {
				LogUtil.logInfo("LG_WORLD", "InstallFail>mID="+ mId);
				int notiId = controller.downloadFragment.getProgressMax();
				controller.downloadFragment.showStatusMessage(false, notiId, context.getString(R.string.downloaddetailactivity_install_error));
				controller.downloadFragment.setDownloadButton(13);
			}

		}
		// This reset does not check the id. Package type 6 with the watch signing-error flag
		// resets the download UI for whatever app is on screen.
		if (intent.getIntExtra("PackageType", 0) == 6
				&& intent.getBooleanExtra("INTENT_VAR_WATCH_SIGN_ERROR", false)) {
			controller.resetDownloadUi();
		}

		AppConfig.installing = "false";
		LogUtil.logInfo("LG_WORLD", "!!!  m_bIsInstalling = "+ AppConfig.installing + "--------");
	}

	/**
	 * The app id is not checked. The status and button are set to the install-error state, and
	 * pressing OK in the note dialog closes the activity.
	 */
	@Override
	protected void onInstallFailedAlreadyExists(final Context context, Intent intent) {
		int notiId = controller.downloadFragment.getProgressMax();
		controller.downloadFragment.showStatusMessage(false, notiId, context
				.getString(R.string.downloaddetailactivity_install_error));
		controller.downloadFragment.setDownloadButton(13);
		DialogHelper helper = new DialogHelper(controller, controller.dialogs);
		helper.showDialog(0,
				context.getString(R.string.note), context
						.getString(R.string.detail_already_installed), context
						.getString(R.string.button_string_ok_confirm), "",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						controller.finish();
					}
				}, null);

		AppConfig.installing = "false";
		LogUtil.logInfo("LG_WORLD", "!!!  m_bIsInstalling = "+ AppConfig.installing + "--------");
	}

	/**
	 * This follows the same flow as the already-installed case but uses the file-problem text. OK
	 * also finishes the activity.
	 */
	@Override
	protected void onInstallFailedInvalidApk(final Context context, Intent intent) {
		int notiId = controller.downloadFragment.getProgressMax();
		controller.downloadFragment.showStatusMessage(false, notiId, context
				.getString(R.string.downloaddetailactivity_install_error));
		controller.downloadFragment.setDownloadButton(13);
		DialogHelper helper = new DialogHelper(controller, controller.dialogs);
		helper.showDialog(0, context
				.getString(R.string.note), context
				.getString(R.string.app_file_problem), context
				.getString(R.string.button_string_ok_confirm), "",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						controller.finish();
					}
				}, null);

		AppConfig.installing = "false";
		LogUtil.logInfo("LG_WORLD", "!!!  m_bIsInstalling = "+ AppConfig.installing + "--------");
	}

	@Override
	protected void onInstallInsufficientStorage(final Context context, Intent intent) {
		int notiId = controller.downloadFragment.getProgressMax();
		controller.downloadFragment.showStatusMessage(false, notiId, context
				.getString(R.string.downloaddetailactivity_install_error));
		controller.downloadFragment.setDownloadButton(13);
		// MsgFromWatch defaults to true. Only the phone case resets AppConfig.installing. Only the phone
		// case, after OK, resets the download, marks downloads failed and clears install records.
		final boolean msgFromWatch = intent.getBooleanExtra(
				"MsgFromWatch", true);
		// The watch memory text is used unless MsgFromWatch is explicitly false.
		String message;
		if (msgFromWatch) {
			message = controller.getString(R.string.no_watch_internal_memory);
		} else {
			message = controller.getString(R.string.no_internal_memory);
		}
		DialogHelper helper = new DialogHelper(controller, controller.dialogs);
		helper.showDialog(
				android.R.drawable.ic_dialog_alert,
				controller.getString(R.string.sp_full_memory_title_NORMAL),
				message,
				controller.getString(R.string.button_string_ok_confirm),
				"", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!msgFromWatch) {
							controller.handleRequestResult(0);
							DownloadUtils.markDownloadsFailed(context);
							ContentCleanupUtils.clearInstallRecords(context);
						}
					}
				}, null);
		if (!msgFromWatch) {
			AppConfig.installing = "false";
		}
		LogUtil.logInfo("LG_WORLD", "!!!  m_bIsInstalling = "+ AppConfig.installing + "--------");
	}

	/**
	 * Missing extras become "" so the comparisons below cannot throw.
	 */
	@Override
	protected void onUninstallComplete(final Context context, Intent intent) {
		String mId = intent.getStringExtra("applId");
		String pkg = intent
				.getStringExtra("package");
		if (mId == null)
			mId = "";
		if (pkg == null)
			pkg = "";

		// If the uninstalled id is the shown app, the screen reinitialises on resume.
		if (mId.equals(controller.applicationId)) {
			controller.pendingInit = false;
			controller.reloadOnResume = true;
		}

		// Any value longer than 8 characters loses its first 8. For example "abcdefghXYZ" becomes
		// "XYZ", which is then compared with the first app's package name.
		if (pkg != null && pkg.length() > 8)
			pkg = pkg.substring(8);
		// Without a first app name there is nothing to compare, so the fragment hide and the
		// policy update are skipped as well.
		if (controller.detailData == null || controller.detailData.contents.apps == null || controller.detailData.contents.apps.get(0).name == null)
			return;

		// This case applies to a broadcast with no app id whose package matches the shown app's
		// name.
		if (mId.equals("")
				&& pkg != null
				&& pkg.equals(controller.detailData.contents.apps.get(0).name)) {
			controller.pendingInit = false;
			controller.skipResumeCheck = true;
		}
		// The detail fragment is hidden for every uninstall that gets this far, not only for
		// matching ones.
		if (controller.detailFragment != null)
			controller.detailFragment.hide();

		if (intent.getIntExtra("PackageType", 0) == 6) {
			controller.downloadFragment.onDownloadPolicyChanged(false);
		}
	}

	/**
	 * Three actions are handled here and return early. Every other action is passed to the base
	 * receiver.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive after the activity is gone are dropped, which keeps the handlers
		// from touching a dead screen.
		if (controller == null || controller.isActivityDead())
			return;

		if ("com.lge.lgworld.intent.action.UST_REFRESH".equals(intent.getAction())) {
			controller.onRefreshRequested();
			return;
		}

		// Starts a fixed external activity with action FOR_CHECK_PERMISSION for result code 7890.
		// Any exception, such as the activity not being found, is printed and swallowed.
		if ("com.lge.lgworld.intent.action.UST_QVE_EQUEST_PERMISSION".equals(intent.getAction())) {
			try {
				Intent i = new Intent();
				i.setComponent(new ComponentName(
						"com.lge.videostudio",
						"com.lge.videostudio.VEMainActivity"));
				i.setAction("FOR_CHECK_PERMISSION");
				controller.startActivityForResult(i,
						7890);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		// A result of "pass" in any letter case passes state 10 to the purchase step. Anything
		// else, including a missing result, passes 0.
		if ("com.lge.lgworld.intent.action.UST_QVE_CHECK_INSTALL".equals(intent.getAction())) {
			int state = 0;
			String result = intent.getStringExtra("result");
			if ("pass".equalsIgnoreCase(result)) {
				state = 10;
			}
			controller.onPurchaseStep(state);

			return;
		}

		super.onReceive(context, intent);
	}

}
