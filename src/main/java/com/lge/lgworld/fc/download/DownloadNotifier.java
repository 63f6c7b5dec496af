/*
 * Posts and cancels status-bar notifications for each stage of an app download and install:
 * progress, paused, download complete, installing, install complete and install error.
 * Notification ids come from the numeric app id via parseNotificationId, which returns -1 for a
 * non-numeric id. Some methods return early on -1, while the progress and paused notices fall back
 * to a generic title. Tap targets are PendingIntents to InstallerReceiver, to the gate activity on
 * watch devices, or to a detail activity chosen by store type. Download start and completion are
 * also broadcast locally with the app id, position and state.
 */
package com.lge.lgworld.fc.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.lge.lgworld.InstallerReceiver;
import com.lge.lgworld.R;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;

import java.util.HashMap;

public class DownloadNotifier {
	private Context context;
	private NotificationManager notificationManager;
	/**
	 * Starts true. notifyInstallCompleted and buildInstallingNotification overwrite it, and
	 * notifyDownloadComplete sends it as "mNoti". Other notifiers are reached through
	 * request.notifier.
	 */
	private boolean notifyFlag = true;

	/**
	 * Returns early on a non-numeric app id. The tap opens the phone or watch detail view chosen
	 * by storeType, and CLEAR_TASK is set. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent
	 * with the same request code, so the extras are current. This notice uses the plain id,
	 * whereas notifyInstallCompleted adds 1 on API 26 and above.
	 */
	public void showInstallComplete(AppRecord record) {

		// 숫자가 아닐경우 -1을 반환
		int notificationId = parseNotificationId(record.appId);
		if (notificationId == -1)
			return;
		Intent intent = new Intent();
		intent.setClassName(
				context,
				(DeviceType.PHONE == record.storeType ? ActivityName.DETAILVIEW_PHONE_ACTIVITY
						: ActivityName.DETAILVIEW_WATCH_ACTIVITY).getClassName());
		intent.putExtra("APPLICATION_ID", record.appId);
		intent.putExtra("STORE_TYPE", record.storeType);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
		builder.setContentTitle((CharSequence) record.appName);
		builder.setContentText((CharSequence) context.getString(R.string.notification_install_completed));
		builder.setContentIntent(pendingIntent);
		builder.setAutoCancel(true);
		builder.setOnlyAlertOnce(true);
		builder.setChannelId("download");

		notificationManager.notify(notificationId, builder.build());
	}

	public DownloadNotifier(Context context) {
		this.context = context;
		this.notifyFlag = true;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public DownloadNotifier(Context context, boolean notifyFlag) {
		this.context = context;
		this.notifyFlag = notifyFlag;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Turns the app id into a notification id: "42" gives 42. "abc", null (parseInt throws
	 * NumberFormatException for it) and values beyond int range all give -1, as does the id "-1"
	 * itself.
	 */
	private int parseNotificationId(String appId) {
		try {
			return Integer.parseInt(appId);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * The request code is the notification id, so each numeric app gets its own PendingIntent
	 * while all -1 ids share one. A non-watch device gets a broadcast to InstallerReceiver
	 * carrying the state, store and product types, with cancel-current so the extras are fresh. A
	 * watch device opens the gate activity instead, with update-current.
	 */
	private PendingIntent createPendingIntent(String appId, int downloadState,
			DeviceType storeType, InstallSource productType,
			boolean isWatchDevice, boolean notifyFlag) {
		int notificationId = parseNotificationId(appId);

		PendingIntent pendingIntent = null;

		if (isWatchDevice == false) {
			Intent intent = new Intent(
					"com.lge.lgworld.intent.action.UST_NOTI_DOWNLOADING");
			intent.setClass(context, InstallerReceiver.class);
			intent.putExtra("APPLICATION_ID", appId);
			intent.putExtra("DownloadState", downloadState);
			intent.putExtra("STORE_TYPE", storeType);
			intent.putExtra("PRODUCT_TYPE", productType);
			pendingIntent = PendingIntent.getBroadcast(context,
					notificationId,
					intent,
					PendingIntent.FLAG_CANCEL_CURRENT);

		} else {
			Intent intent = new Intent();
			intent.setClassName(context, ActivityName.GATE_ACTIVITY.getClassName());
			intent.putExtra("lgworld.receiver", "LGSW_INVOKE_WATCH_DEFAULT");
			intent.putExtra("from", "ex");

			pendingIntent = PendingIntent.getActivity(context, notificationId,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

		}

		return pendingIntent;
	}

	/**
	 * Posts when the API level is 26 or above, even for id -1, or on older levels only for a
	 * numeric id. Otherwise nothing is posted and null is returned, so callers must allow for
	 * null. Building the notice also overwrites notifyFlag.
	 */
	public Notification notifyInstalling(String appId, String appName,
			boolean notifyFlag, DeviceType storeType, boolean isWatchDevice) {
		int notificationId = parseNotificationId(appId);

		if ((SdkVersion.apiAtLeast26) || (notificationId != -1)) {
			Notification notification = buildInstallingNotification(appId,
					appName, notifyFlag, storeType, isWatchDevice);
			notificationManager.notify(notificationId, notification);
			return notification;
		} else {
			return null;
		}

	}

	public void cancelAll() {
		notificationManager.cancelAll();
	}

	public void cancel(int id) {
		notificationManager.cancel(id);
	}

	/**
	 * Posts the first progress notice under the app's id, then broadcasts position 0 with the
	 * request's current state so in-app listeners can update.
	 */
	public void notifyDownloading(DownloadRequest request) {
		int notificationId = parseNotificationId(request.appId);

		Notification notification = buildProgressNotification(request);
		notificationManager.notify(notificationId, notification);
		Intent progressUpdate = new Intent(
				"com.lge.lgworld.intent.action.UST_DOWNLOADING");
		progressUpdate.putExtra("AppID", request.appId);
		progressUpdate.putExtra("DownloadPos", 0);
		progressUpdate.putExtra("DownloadState", request.downloadState);
		
		LocalBroadcastManager.getInstance(context).sendBroadcast(progressUpdate);
	}

	/**
	 * progress is treated as a percentage out of 100 and truncated to int. The text shows
	 * downloaded bytes in megabytes: 5,242,880 bytes / 1,048,576 gives "5.00 MB". The decimal
	 * separator follows the default locale. Ongoing with auto-cancel off, so the notice cannot be
	 * swiped away while it updates.
	 */
	public void showProgress(DownloadRequest appRecord, long progress) {
		PendingIntent pendingIntent = createPendingIntent(appRecord.appId,
				appRecord.downloadState, appRecord.storeType,
				appRecord.productType, appRecord.isWatchDevice,
				appRecord.notifier.notifyFlag);

		int notificationId = parseNotificationId(appRecord.appId);

		StringBuilder title = (notificationId == -1) ? new StringBuilder(
				context.getString(R.string.app_name_icon))
				: new StringBuilder(appRecord.appName);

		String bytesDownloadedText = String.format(
				"%.2f MB",
				new Object[] { Float.valueOf(appRecord.downloadedBytes / 1048576.0F) });
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_sys_download);
		builder.setContentText((CharSequence) bytesDownloadedText);
		int percentProgress = (int) progress;
		builder.setProgress(100, percentProgress, false);
		builder.setContentTitle(title);
		builder.setContentIntent(pendingIntent);
		builder.setContentInfo(LgWorldStorageUtil.formatPercent(percentProgress));
		builder.setOnlyAlertOnce(true);
		builder.setChannelId("download");
		builder.setOngoing(true);
		builder.setAutoCancel(false);
		
		notificationManager.notify(notificationId, builder.build());

	}

	/**
	 * The first app entry's isPreload decides between the receiver target and the gate-activity
	 * target, so contents.apps must be non-empty. State 3 is used both in the tap intent and in
	 * the progress broadcast. The notice replaces the progress notice under the same id.
	 */
	public void notifyDownloadComplete(AppRecord appRecord) {
		int notificationId = parseNotificationId(appRecord.appId);

		PendingIntent pendingIntent = createPendingIntent(appRecord.appId, 3,
				appRecord.storeType, appRecord.productType,
				appRecord.contents.apps.get(0).isPreload, true);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
		builder.setContentTitle((CharSequence) context
				.getString(R.string.notification_download_completed));
		builder.setContentIntent(pendingIntent);
		builder.setAutoCancel(true);
		builder.setLocalOnly(true);
		builder.setOnlyAlertOnce(true);
		builder.setChannelId("download");


		notificationManager.notify(notificationId, builder.build());

		Intent progressUpdate = new Intent("com.lge.lgworld.intent.action.UST_DOWNLOADING");
		progressUpdate.putExtra("AppID", appRecord.appId);
		progressUpdate.putExtra("DownloadPos", 100);
		progressUpdate.putExtra("DownloadState", 3);
		LocalBroadcastManager.getInstance(context).sendBroadcast(progressUpdate);

		// A second local broadcast reports the current notifyFlag, as set by the last install call
		// or the constructor.
		Intent intentReceiver = new Intent(
				"com.lge.lgworld.intent.action.UST_DOWNLOAD");
		intentReceiver.putExtra("mNoti", notifyFlag);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intentReceiver);
	}

	/**
	 * Returns early on a non-numeric id. It has no content intent, and packageName is not read.
	 */
	public void notifyInstallError(String appId, String appName,
			String packageName) {
		int notificationId = parseNotificationId(appId);

		if (notificationId == -1)
			return;

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
		builder.setContentTitle((CharSequence) appName);
		builder.setContentText((CharSequence) context
				.getString(R.string.downloaddetailactivity_install_error));
		builder.setAutoCancel(true);
		builder.setOnlyAlertOnce(true);
		builder.setChannelId("download");

		// 플래그가 켜져 있으면 알림 ID를 1 증가시켜 표시
		if (SdkVersion.apiAtLeast26) {
			// For example, app id "1200" posts under 1201, so the notice sits beside the
			// installing notice under 1200 instead of replacing it.
			notificationManager.notify(notificationId + 1, builder.build());
		} else {
			notificationManager.notify(notificationId, builder.build());
		}
	}

	// 플래그가 켜져 있으면 알림 ID를 1 증가시켜 표시
	public void notifyInstallCompleted(String appId, String appName,
			String packageName, boolean notifyFlag, DeviceType storeType, boolean isWatchDevice) {
		// Stored so that the next download-complete broadcast carries this value.
		this.notifyFlag = notifyFlag;
		int notificationId = parseNotificationId(appId);
		if (notificationId == -1)
			return;

		// The launcher activity name is read before the map is cleared; it is used only when the
		// package is a launcher app.
		HashMap<String, String> launcherInfo = LgWorldStorageUtil
				.getLauncherPackageInfo(context, packageName);
		String launcherActivityName = launcherInfo
				.get("PACKAGE_ACTIVITY_NAME");
		launcherInfo.clear();

		Intent newIntent = new Intent();
		if (isWatchDevice) {
			newIntent.setClassName(context, ActivityName.GATE_ACTIVITY.getClassName());
			newIntent.putExtra("lgworld.receiver", "LGSW_INVOKE_WATCH_DEFAULT");
			newIntent.putExtra("from", "ex");
			newIntent.putExtra("STORE_TYPE", storeType);
		} else {
			// An app with a launcher entry is opened directly when tapped. Otherwise the tap leads
			// to the store's detail view for that app.
			if (LgWorldStorageUtil.isLauncherApp(context, packageName))
				newIntent.setClassName(packageName,
						launcherActivityName);
			else {
				newIntent.setClassName(context, (DeviceType.PHONE == storeType ? ActivityName.DETAILVIEW_PHONE_ACTIVITY
								: ActivityName.DETAILVIEW_WATCH_ACTIVITY).getClassName());
				newIntent.putExtra("APPLICATION_ID", appId);
				newIntent.putExtra("STORE_TYPE", storeType);
			}
			// CLEAR_TASK is set only for non-watch targets; the watch gate intent has no flags.
			newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}

		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notificationId, newIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
		builder.setContentTitle((CharSequence) appName);
		builder.setContentText((CharSequence) context.getString(R.string.notification_install_completed));
		builder.setContentIntent(pendingIntent);
		builder.setAutoCancel(true);
		builder.setOnlyAlertOnce(true);
		builder.setChannelId("download");

		// Same id offset as the install-error notice: id + 1 on API 26 and above, otherwise the
		// plain id replaces the installing notice.
		if (SdkVersion.apiAtLeast26) {
			notificationManager.notify(notificationId + 1, builder.build());
		} else {
			notificationManager.notify(notificationId, builder.build());
		}
	}

	/**
	 * Builds the notice without posting it. Unlike showProgress it has no progress bar, only the
	 * megabyte text. A non-numeric id gets the generic app title.
	 */
	public Notification buildProgressNotification(DownloadRequest request) {
		int notificationId = parseNotificationId(request.appId);

		StringBuilder title = (notificationId == -1) ? new StringBuilder(
				context.getString(R.string.app_name_icon))
				: new StringBuilder(request.appName);

		PendingIntent pendingIntent = createPendingIntent(request.appId,
				request.downloadState, request.storeType, request.productType,
				request.isWatchDevice, request.notifier.notifyFlag);

		final String bytesDownloadedText = String.format("%.2f MB",
				new Object[] { Float.valueOf(request.downloadedBytes / 1048576.0F) });
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_sys_download);
		builder.setContentTitle(title);
		builder.setContentIntent(pendingIntent);

		builder.setContentText((CharSequence) bytesDownloadedText);
		builder.setLocalOnly(true);
		builder.setOnlyAlertOnce(true);
		builder.setOngoing(true);
		builder.setAutoCancel(false);
		builder.setChannelId("download");

		return builder.build();
	}

	/**
	 * Besides building the notice, this overwrites notifyFlag. STORE_TYPE is added in both
	 * branches, and the detail view opens with NEW_TASK. FLAG_UPDATE_CURRENT keeps any existing
	 * PendingIntent for the id but refreshes its extras.
	 */
	public Notification buildInstallingNotification(String appId,
			String appName, boolean notifyFlag, DeviceType storeType,
			boolean isWatchDevice) {
		this.notifyFlag = notifyFlag;

		Intent newIntent = new Intent();

		if (isWatchDevice) {
			newIntent.setClassName(context, ActivityName.GATE_ACTIVITY.getClassName());
			newIntent.putExtra("lgworld.receiver", "LGSW_INVOKE_WATCH_DEFAULT");
			newIntent.putExtra("from", "ex");
		} else {

			newIntent.setClassName(context, (DeviceType.PHONE == storeType ? ActivityName.DETAILVIEW_PHONE_ACTIVITY
							: ActivityName.DETAILVIEW_WATCH_ACTIVITY).getClassName());
			newIntent.putExtra("APPLICATION_ID", appId);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		newIntent.putExtra("STORE_TYPE", storeType);

		int notificationId = parseNotificationId(appId);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notificationId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_sys_download);
		builder.setContentTitle((CharSequence) appName);
		builder.setContentText((CharSequence) context.getString(R.string.notification_installing));
		builder.setContentIntent(pendingIntent);
		builder.setAutoCancel(true);
		builder.setLocalOnly(true);
		builder.setOnlyAlertOnce(true);
		builder.setChannelId("download");

		Notification installNotification = builder.build();

		return installNotification;
	}

	/**
	 * Uses the same id as the progress notice and so replaces it in place. It is not ongoing, so
	 * the paused notice can be dismissed, and it shows the done icon instead of the downloading
	 * one.
	 */
	public void notifyPaused(DownloadRequest request) {

		LogUtil.logInfo("LG_WORLD", "pauseNotification = " + request.appId);
		PendingIntent pendingIntent = createPendingIntent(request.appId,
				request.downloadState, request.storeType, request.productType,
				request.isWatchDevice, request.notifier.notifyFlag);

		int notificationId = parseNotificationId(request.appId);

		StringBuilder title = (notificationId == -1) ? new StringBuilder(
				context.getString(R.string.app_name_icon))
				: new StringBuilder(request.appName);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
		builder.setContentTitle(title);
		builder.setContentText((CharSequence) context
				.getString(R.string.msg_download_condition_paused));
		builder.setContentIntent(pendingIntent);
		builder.setLocalOnly(true);
		builder.setOnlyAlertOnce(true);
		builder.setAutoCancel(false);
		builder.setChannelId("download");

		notificationManager.notify(notificationId, builder.build());
	}

}
