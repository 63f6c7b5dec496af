package com.lge.lgworld.freecontent.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;

import com.lge.lgworld.fc.data.NamedValue;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.database.AppStoreDbHelper;
import com.lge.lgworld.fc.database.ContentCleanupUtils;
import com.lge.lgworld.fc.database.DownloadProvider;
import com.lge.lgworld.fc.database.DownloadStatus;
import com.lge.lgworld.fc.download.AppDownloadRecord;
import com.lge.lgworld.fc.download.InstallRecord;
import com.lge.lgworld.fc.download.DownloadNotifier;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Download helpers over DownloadService's queue, the CDN part records and the install records.
 */
public class DownloadUtils {

	/**
	 * Marks the finished CDN part of the request done in its stored record and points the request
	 * at the next part. Returns null when the finished part was the last one.
	 */
	public static DownloadRequest getNextFileDownloadInfo(Context context, DownloadRequest request) throws ErrorInfo {
		long key = 0;
		try {
			key = Long.parseLong(request.cdnUrl);
		} catch (Exception e) {
		}
		if (key < 1000) {
			throw new ErrorInfo(1003, "DBCdn Key < 1000");
		}
		// The last three digits of the key are the 1-based part number: key 5002 is part 2.
		int seq = (int) (key % 1000);

		AppDownloadRecord record = null;
		Cursor cursor = AppStoreDbHelper.getInstance(context).queryCdnById(request.appId, true);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				record = new AppDownloadRecord(cursor);
			}
			cursor.close();
		}
		// With no stored row, a fresh record is built only for the first part.
		if (record == null && seq == 1) {
			record = new AppDownloadRecord(request);
		}
		if (record == null) {
			throw new ErrorInfo(1003, "DBCdn DB not Exit");
		}

		if (record.totalCount == 0)
			record.totalCount = request.totalCount;
		if (record.fileDownloadInfo.equals("") && seq == 1)
			record.fileDownloadInfo = record.buildZeroPipeString(record.totalCount);
		ArrayList<String> parts = Utils.getFromDownloadInfoToList(record.fileDownloadInfo);
		if (parts.size() < seq) {
			throw new ErrorInfo(1003, "DBCdn Key not Match");
		}
		parts.set(seq - 1, "1");
		record.cdnFileSize = record.cdnFileSize + request.installedBytes;
		request.cdnFileSize = record.cdnFileSize;
		record.fileDownloadInfo = Utils.getFromListToDownloadInfo(parts);

		// A finished part clears any stored failure info before the row is written back.
		record.downFailInfo = "";
		ContentValues values = new ContentValues();
		record.fillContentValues(values);
		AppStoreDbHelper.getInstance(context).updateCdnRecord(record.rowId, values);

		if (parts.size() == seq) {
			return null;
		}
		// The next key keeps the thousands and up and takes the next part: 5002 becomes 5003.
		request.cdnUrl = (key / 1000) * 1000 + seq + 1 + "";
		request.failInfo = record.downFailInfo;
		request.fileDownloadInfo = record.fileDownloadInfo;
		request.source.clearParams();
		request.source.setParam("key", request.cdnUrl);
		return request;
	}

	/**
	 * Copies the downloaded package without its 128-byte header, to the app's files when internal
	 * or beside it (".tmp" becoming ".tmp2") otherwise, deletes the original and points the request
	 * at the copy.
	 */
	public static void copyDownloadedFile(Context context, DownloadRequest request, boolean internal) throws Exception {
		final byte[] buffer = new byte[1024];
		String directory = request.packagePath.substring(0, request.packagePath.lastIndexOf("/") + 1);
		String filename = request.packagePath.substring(request.packagePath.lastIndexOf("/") + 1);

		FileOutputStream fos = null;
		FileInputStream fis = null;
		BufferedInputStream bin = null;
		BufferedOutputStream bout = null;
		try {
			File source = new File(directory + filename);
			if (internal) {
				fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			} else {
				if (filename.contains(".tmp")) {
					filename = filename.replace(".tmp", ".tmp2");
				}
				fos = new FileOutputStream(directory + filename);
			}
			fis = new FileInputStream(source);
			fis.skip(128L);
			bin = new BufferedInputStream(fis, 1024);
			bout = new BufferedOutputStream(fos, 1024);
			int length;
			while ((length = bin.read(buffer)) >= 0) {
				bout.write(buffer, 0, length);
			}
			if (source.exists()) {
				source.delete();
			}
			request.packagePath = internal ? filename : directory + filename;
		} finally {
			if (bout != null) {
				bout.close();
			}
			if (fos != null) {
				fos.close();
			}
			if (bin != null) {
				bin.close();
			}
			if (fis != null) {
				fis.close();
			}
		}
	}

	/**
	 * The download state of the queued request for the id, or -1 when it is not queued.
	 */
	public static int getDownloadStateById(String id) {
		for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
			if (DownloadService.downloadQueue.get(i).appId.equals(id)) {
				return DownloadService.downloadQueue.get(i).downloadState;
			}
		}
		return -1;
	}

	/**
	 * The download button for the content: 0 download, 1 open, 2 update, 3 queued, 4 downloading,
	 * 5 waiting for Wi-Fi.
	 * Content not yet purchased is looked up only in the download queue; purchased content only
	 * among the installed packages.
	 */
	public static int getDownloadButtonState(Context context, boolean purchased, DetailContentInfo detail) {
		String id = detail.contents.id;
		if (!purchased) {
			for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
				DownloadRequest request = DownloadService.downloadQueue.get(i);
				if (request.appId.equalsIgnoreCase(id)) {
					// A download paused for want of Wi-Fi outranks its state.
					if (request.failCode != 0) {
						return 5;
					}
					// 11 : currently downloading
					return request.downloadState == 11 ? 4 : 3;
				}
			}
			return 0;
		}
		String type = detail.contents.apps.get(0).type;
		String packageName = detail.contents.apps.get(0).name;
		if (!ContentsInstallChecker.isContentInstalled(context, type, packageName, id, detail.contents.categoryId)) {
			return 0;
		}
		if ("A".equals(type) && Utils.chkUpdateYN(context, packageName, String.valueOf(detail.contents.apps.get(0).iVersion))) {
			return 2;
		}
		// a watch app: the store's code against the version the watch holds, as ContentsInstallChecker.checkRegisteredVersion reads it
		if ("I".equals(type) && ((ComponentProvider) context.getApplicationContext()).getLicenseStore().putValue(packageName, detail.contents.apps.get(0).iVersion)) {
			return 2;
		}
		return 1;
	}

	/**
	 * True when a download is paused (state 11) for want of Wi-Fi (fail code 990).
	 */
	public static boolean hasPendingDownload() {
		synchronized (DownloadService.downloadQueue) {
			for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
				if (DownloadService.downloadQueue.get(i).downloadState == 11
						&& DownloadService.downloadQueue.get(i).failCode == 990) {
					return true;
				}
			}
		}
		return false;
	}

	public static int getDownloadButtonState(Context context, DetailContentInfo detail) {
		return getDownloadButtonState(context, detail.contents.isPurchased, detail);
	}

	/**
	 * Cancels every download in the queue.
	 */
	public static void cancelAll(Context context) {
		((ComponentProvider) context.getApplicationContext()).getNetworkQueue().cancel(0);
	}

	/**
	 * Removes the notifications of downloads that finished but were not installed.
	 */
	public static void cancelNotInstalledDownloads(Context context) {
		ArrayList<InstallRecord> records = ContentCleanupUtils.getInstallRecords(context);
		// getInstallRecords answers null when there are no records
		if (records == null) {
			return;
		}
		DownloadNotifier notifier = new DownloadNotifier(context);
		for (int i = 0; i < records.size(); i++) {
			// Entries with id "-1" or a non-numeric id have no notification.
			try {
				if (!records.get(i).getAppId().equals("-1")) {
					notifier.cancel(Integer.parseInt(records.get(i).getAppId()));
				}
			} catch (Exception e) {
				LogUtil.logError("LG_WORLD", e.getMessage());
			}
		}
	}

	/**
	 * Fails the running download: the installer is told to cancel it, its notification goes and its
	 * row is marked failed.
	 */
	public static void markDownloadsFailed(Context context) {
		synchronized (DownloadService.downloadQueue) {
			for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
				DownloadRequest download = DownloadService.downloadQueue.get(i);
				if (download.downloadState == 2) {
					Intent intent = new Intent("com.lge.lgworld.intent.action.UST_DOWNLOAD_INSTALLER_CANCEL");
					intent.putExtra("Cancel_Id", download.appId);
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					download.downloadState = 6;
					if (download.notifier != null)
						download.notifier.cancel(Integer.parseInt(download.appId));
					DownloadProvider.updateStatus(context, download.appId, DownloadStatus.DOWNLOAD_FAILED);
				}
			}
		}
	}

	/**
	 * The first entry whose package (its value) is no longer installed, or null.
	 */
	public static NamedValue findNotInstalledApp(Context context, ArrayList<NamedValue> apps) {
		for (int i = 0; i < apps.size(); i++) {
			if (!ContentCleanupUtils.isPackageInstalled(context, apps.get(i).value)) {
				return apps.get(i);
			}
		}
		return null;
	}

	/**
	 * Starts the install of a downloaded package from its install record (see
	 * ContentCleanupUtils.getInstallRecords).
	 */
	public static void startInstall(Context context, InstallRecord info) {
		Intent intent = new Intent(context, InstallStartService.class);
		intent.putExtra("path", info.getPackagePath());
		intent.putExtra("mID", info.getAppId());
		intent.putExtra("mName", info.getAppName());
		intent.putExtra("STORE_TYPE", info.getStoreType());
		if (SdkVersion.apiAtLeast26) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}
}
