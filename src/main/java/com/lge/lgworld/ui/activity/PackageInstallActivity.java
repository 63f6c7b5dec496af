/*
 * Runs as a screenless relay between the app and the system package installer. onCreate turns the
 * incoming APK URI and extras into an install request, and the installer's answer comes back to
 * onActivityResult. A success broadcasts completion, posts a notification, sends a wish or install
 * broadcast for the matching stored record, and removes that record's row and APK file. A failure
 * posts an error notification and broadcasts the failure. Either way the download status is
 * written through DownloadProvider and the activity finishes.
 */
package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.database.DownloadProvider;
import com.lge.lgworld.fc.database.DownloadStatus;
import com.lge.lgworld.fc.database.AppStoreDbHelper;
import com.lge.lgworld.fc.download.AppRecord;
import com.lge.lgworld.fc.download.DownloadNotifier;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;

import java.io.File;

public class PackageInstallActivity extends Activity {

	private static final String TAG = PackageInstallActivity.class
			.getSimpleName();
	private String applId;
	private String packageName;
	private boolean notify;
	private String title;

	/**
	 * Ignores requestCode, so any result is treated as the installer's. Only RESULT_OK counts as
	 * installed; a cancel or any other code falls through to INSTALL_FAILED.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.logDebug(TAG, "requestCode : " + requestCode
				+ " , result code : " + resultCode);

		DownloadStatus status = DownloadStatus.INSTALL_FAILED;

		if (resultCode == Activity.RESULT_OK) {
			status = DownloadStatus.INSTALL_COMPLETE;
			// Runs before the status update below, so the completion broadcasts and file deletion
			// happen while the provider still holds the old status.
			notifyInstallFinished();
		} else {
			// Install 실패시 처리.
			if (!this.applId.equals(" ") && !this.title.equals(" ")) {
				DownloadNotifier notifier = new DownloadNotifier(this);
				notifier.notifyInstallError(this.applId, this.title,
						this.packageName);
			}
			Intent fail = new Intent();
			fail.setAction("com.lge.lgworld.intent.action.UST_INSTALL_FAIL");
			fail.putExtra("returnCode", -8);
			fail.putExtra("applId", applId);
			LocalBroadcastManager.getInstance(this).sendBroadcast(
					fail);
		}

		// Runs on both paths with the status picked above, then the activity closes itself.
		DownloadProvider.updateAppStatus(this, this.applId, status,
				this.packageName);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Callback.onCreate(this);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri uri = intent.getData();
		applId = intent.getStringExtra("applId");
		packageName = intent.getStringExtra("package");
		title = intent.getStringExtra("TITLE");
		// mNoti defaults to true, so completion notifications are shown unless the caller sends
		// false.
		notify = intent.getBooleanExtra("mNoti", true);;
		Intent intnet_app = new Intent(Intent.ACTION_VIEW);
		intnet_app.setDataAndType(uri,
				"application/vnd.android.package-archive");
		// RETURN_RESULT makes the installer report back through onActivityResult instead of
		// finishing silently. The URI grant flags let it open the content URI passed in.
		intnet_app.putExtra("android.intent.extra.INSTALLER_PACKAGE_NAME",
				"com.lge.lgworld");
		intnet_app.putExtra("android.intent.extra.RETURN_RESULT", true);

		intnet_app
				.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		startActivityForResult(intnet_app,
				50000);

	}

	private void notifyInstallFinished() {
		Intent toMore_I = new Intent("com.lge.lgworld.intent.action.INSTALL");
		toMore_I.putExtra("Installing", "false");
		toMore_I.putExtra("applId", this.applId);

		// Clears the shared installing flag as soon as the install is confirmed. deleteInstallFile
		// clears it again later.
		AppConfig.installing = "false";
		LogUtil.logInfo(TAG, "!!!  m_bIsInstalling = " + AppConfig.installing
				+ "--------");

		if (!this.applId.equals(" ") && !this.title.equals(" ")) {
			DownloadNotifier notifier = new DownloadNotifier(this);
			notifier.notifyInstallCompleted(this.applId, this.title,
					this.packageName, this.notify, DeviceType.PHONE, false);
		}

		LocalBroadcastManager.getInstance(this).sendBroadcast(toMore_I);

		LogUtil.logInfo("LG_WORLD",
				"InstallerReceiver Install ACTION_PACKAGE_ADDED! packageName : "
						+ packageName);

		// Finds the stored record by package name. If none matches, only the generic INSTALL
		// broadcast and the notification are sent, and no file is deleted.
		AppRecord a_oPackageInfo = findDownloadInfo(this, packageName);

		if (a_oPackageInfo != null) {
			// The version code travels as a string, for example iVersion 42 becomes "42".
			String versionCode = "" + a_oPackageInfo.contents.apps.get(0).iVersion;

			LogUtil.logInfo("LG_WORLD",
					"==============installPackageInfo===========a_oPackageInfo.m_nDownloadingApiType="
							+ a_oPackageInfo.downloadingApiType);
			Intent toIntent = null;

			// downloadingApiType 1 marks a wish-list install and is reported with Wish_Id. Every
			// other value uses Install_Id.
			if (a_oPackageInfo.downloadingApiType == 1) {
				toIntent = new Intent(
						"com.lge.lgworld.intent.action.UST_WISH_INSTALL_COMPLETE");
				toIntent.putExtra("Wish_Id", a_oPackageInfo.appId);
				LogUtil.logInfo("LG_WORLD",
						"InstallerReceiver:: sendBroadcast  ACTION_UST_WISH_INSTALL_COMPLETE");
			} else {
				toIntent = new Intent(
						"com.lge.lgworld.intent.action.UST_INSTALL_COMPLETE");
				toIntent.putExtra("Install_Id", a_oPackageInfo.appId);
				LogUtil.logInfo("LG_WORLD",
						"InstallerReceiver:: sendBroadcast  ACTION_UST_INSTALL_COMPLETE");
			}
			toIntent.putExtra("APP_VERSIONCODE", versionCode);
			LocalBroadcastManager.getInstance(this).sendBroadcast(
					toIntent);

			// delete downloadfile
			LogUtil.logInfo(
					"LG_WORLD",
					"-- a_oPackageInfo.m_sPackagePath = "
							+ a_oPackageInfo.packagePath);
			deleteInstallFile(this, a_oPackageInfo.rowId,
					a_oPackageInfo.packagePath);
		}

	}

	/**
	 * Deletes the DB row by the record's rowId, not by applId. Then it removes the APK: an
	 * internal path (as LgWorldStorageUtil judges it when AppConfig.enabled, otherwise any path
	 * outside external storage) goes to Context.deleteFile, and anything else is deleted with
	 * File.delete only if it exists.
	 */
	private void deleteInstallFile(Context context, int appID, String pkgpath) {
		AppStoreDbHelper.getInstance(context).deleteInstallById(
				appID + "");
		File file = new File(pkgpath);
		if (AppConfig.enabled ? LgWorldStorageUtil.isInternalPath(file) : !file
				.getAbsolutePath().contains(
						Environment.getExternalStorageDirectory()
								.getAbsolutePath())) {
			context.deleteFile(pkgpath);
			LogUtil.logInfo("LG_WORLD", "");
		} else {

			if (file.exists()) {
				String strFileDel;

				if (file.delete()) {
					strFileDel = "Delete :" + appID;
				} else {
					strFileDel = "Delete Fails!!!";
				}
				LogUtil.logInfo("LG_WORLD", strFileDel);
			}
		}

		LogUtil.logInfo("LG_WORLD", "!!!  m_bIsInstalling = "
				+ AppConfig.installing + "--------");

		// Leaves AppConfig.installing at "false" once the file step is done.
		AppConfig.installing = "false";
	}

	/**
	 * Returns the first user-install row whose first app name is a suffix of pkgName. For example,
	 * "com.example.game" matches the names "game" and "example.game". The cursor is closed on both
	 * the match and the no-match path.
	 */
	AppRecord findDownloadInfo(Context context, String pkgName) {
		Cursor cursor = AppStoreDbHelper.getInstance(context).queryUserInstallList(
				true);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				AppRecord info = new AppRecord(cursor);
				Contents content = info.contents;
				if (content != null && content.apps != null
						&& pkgName.endsWith(content.apps.get(0).name)) {
					cursor.close();
					return info;
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}

	@Override
	public void onDestroy() {
		Callback.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Callback.onPause(this);
		super.onPause();

	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		Callback.onPostCreate(this);
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		Callback.onPostResume(this);
		super.onPostResume();
	}

	@Override
	public void onRestart() {
		Callback.onRestart(this);
		super.onRestart();
	}

	@Override
	public void onResume() {
		Callback.onResume(this);
		super.onResume();
	}

	@Override
	public void onStart() {
		Callback.onStart(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		Callback.onStop(this);
		super.onStop();
	}

}
