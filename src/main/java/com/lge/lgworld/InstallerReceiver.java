/*
 * Reacts to download and install broadcasts: it wakes the download service, opens screens for
 * widget and notification actions, removes cancelled entries from the shared static
 * DownloadService.downloadQueue, and finishes a completed download. On completion it pairs the
 * first install record from AppStoreDbHelper with a queued entry, removes that entry, and
 * dispatches on packageType. Types 0 and 5 are verified and handed to InstallStartService, type 6
 * goes to IpkInstaller, and types 1, 2, 3 and 7 are scanned or written into MediaStore before a
 * local completion broadcast. Type 7 files are also shared with other packages through a
 * FileProvider uri. AppConfig.installing is set to "true" before an archive check and reset to
 * "false" by the four failure actions.
 */
package com.lge.lgworld;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.lge.lgworld.fc.database.AppStoreDbHelper;
import com.lge.lgworld.fc.database.ContentCleanupUtils;
import com.lge.lgworld.fc.database.DownloadProvider;
import com.lge.lgworld.fc.database.DownloadStatus;
import com.lge.lgworld.fc.download.AppRecord;
import com.lge.lgworld.fc.download.DownloadNotifier;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.freecontent.service.InstallStartService;
import com.lge.lgworld.fc.watch.IpkInstaller;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.StorageManager;
import com.lge.lgworld.ui.activity.DetailViewActivity;
import com.lge.lgworld.ui.activity.MainActivity;
import com.lge.lgworld.ui.activity.ProductDetailsActivity;
import com.lge.lgworld.ui.activity.ProductDetailsPhoneActivity;
import com.lge.lgworld.ui.activity.SettingActivity;

import java.io.File;
import java.util.ArrayList;

public class InstallerReceiver extends BroadcastReceiver {
    private static final String TAG = "InstallerReceiver";
    /**
     * Assigned at the start of every onReceive call and read by insertAudioMedia, markAsMedia,
     * sendInstallCompleteBroadcast and set360WallpaperMode, including from the scan listener,
     * which may run after onReceive has returned; each delivery overwrites it with the newest
     * context.
     */
    private Context context;
    /**
     * Registers the downloaded file in the external audio table by hand and returns the new row's
     * uri; ContentResolver.insert returns null when no row is created, and the caller then skips
     * markAsMedia.
     */
    private Uri insertAudioMedia(AppRecord apk) {
        ContentResolver cr = context.getContentResolver();
        // Clears earlier rows before inserting so the same item is not listed twice. Only rows
        // whose stored path equals this file's path are matched.
        cr.delete(Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + " = ?", new String[] { apk.packagePath });
        ContentValues values = new ContentValues();
        // The row is flagged as music, ringtone and alarm at once, the same three flags
        // markAsMedia writes onto a scanned row; the title is the app id, not a file name.
        values.put(AudioColumns.IS_MUSIC, true);
        values.put(AudioColumns.IS_RINGTONE, true);
        values.put(AudioColumns.IS_ALARM, true);
        values.put(MediaStore.MediaColumns.DATA, apk.packagePath);
        values.put(MediaStore.MediaColumns.TITLE, apk.appId);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");

        Uri newUri = cr.insert(Media.EXTERNAL_CONTENT_URI, values);
        return newUri;
    }
    
    /**
     * Process wallPaper, message, voice Download Completed.
     */
    private void processWallpaper(Context context, int messageType, final AppRecord apk) {
        // Every path through this method ends with the notification, the status update to
        // INSTALL_COMPLETE and the deletion of the install record below; the branches differ only
        // in when the completion broadcast is sent and which uri it carries. onReceive passes
        // packageType as messageType.
        LogUtil.logInfo("LG_WORLD", "=====================================");
        LogUtil.logInfo("LG_WORLD", "DOWNLOAD_TYPE_WALLPAPER m_sPackagePath= " + apk.packagePath);
        // Type 7 reports completion with a null uri and does no scan. With the content setting app enabled, categories
        // 112, 145 and 134 reuse an existing content uri instead of scanning.
        if (messageType == 7) {
            this.sendInstallCompleteBroadcast(apk, null);
        } else if ((AppConfig.contentSettingEnabled) && (apk.contents.categoryId.equals("112")
                || apk.contents.categoryId.equals("145") || apk.contents.categoryId.equals("134"))) {
            Uri uri = ContentsInstallChecker.getContentUri(context, apk.contents.id, apk.contents.categoryId);
            sendInstallCompleteBroadcast(apk, uri);
        } else {
            // scanFile returns at once and the listener is called when the scan finishes, so the
            // three steps after this block can complete before the completion broadcast is sent.
            MediaScannerConnection.scanFile(context, new String[] { apk.packagePath },
                    null, new OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            if (uri != null)
                                LogUtil.logError("LG_WORLD", "scanfile path = " + path + "uri = " + uri.toString());
                            else
                                LogUtil.logError("LG_WORLD", "scanfile path = " + path + "uri = null");

                            if (messageType == 2) {
                                // For audio, when the scanner yields no uri and StorageManager is
                                // enabled, the row is inserted directly and the file is scanned
                                // again without a listener; with StorageManager disabled the uri
                                // stays null and the broadcast carries null.
                                if (uri == null && StorageManager.getInstance().isEnabled()) {
                                    uri = insertAudioMedia(apk);
                                    MediaScannerConnection.scanFile(context,
                                            new String[] { apk.packagePath }, 
                                            null,
                                            null);
                                }
                                // Covers both a scanned uri and one from insertAudioMedia; a null
                                // from a failed insert skips the update.
                                if (uri != null)
                                    markAsMedia(uri);
                            } else {
                                // Types other than 2 only change the row for category 137, and
                                // only when the scan produced a uri.
                                if (apk.contents.categoryId.equals("137") && uri != null) {
                                    set360WallpaperMode(uri);
                                }
                            }

                            sendInstallCompleteBroadcast(apk, uri);
                        }

                    });

        }
        recordInstallFromClient(context, apk);
        DownloadProvider.updateStatus(context, apk.appId, DownloadStatus.INSTALL_COMPLETE);
        AppStoreDbHelper.getInstance(context).deleteInstallById("" + apk.rowId);
    }

    /**
     * Runs IpkInstaller for type 6 and reports by local broadcast: INSTALL with Installing set to
     * "true" when startIpkInstall returns 0; any nonzero code sends UST_INSTALL_FAIL with
     * returnCode -1.
     */
    private void installIpkPackage(Context context, Intent intent, AppRecord apk) {
        IpkInstaller installer = new IpkInstaller(context, apk);
        int retCode = installer.startIpkInstall(intent.getBooleanExtra("mNoti", true));
        if (retCode == 0) {
            Intent installIntent = new Intent("com.lge.lgworld.intent.action.INSTALL");
            installIntent.putExtra("Installing", "true");
            installIntent.putExtra("applId", apk.appId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(installIntent);
        } else {
            // The failure intent copies applId from the incoming broadcast's extra, while the
            // success intent uses the record's appId.
            String mId = intent.getStringExtra("applId");
            Intent errorIntent = new Intent("com.lge.lgworld.intent.action.UST_INSTALL_FAIL");
            errorIntent.putExtra("returnCode", -1);
            errorIntent.putExtra("applId", mId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(errorIntent);
        }
    }

    /**
     * Shows the install-complete notification through a new DownloadNotifier; processWallpaper
     * calls it for every media type, without waiting for the scan.
     */
    private void recordInstallFromClient(Context context, AppRecord apk) {
        new DownloadNotifier(context).showInstallComplete(apk);
    }

    /**
     * Mark a ringtone as such.
     */
    private void markAsMedia(Uri uri) {
        ContentValues values = new ContentValues();
        values.put(AudioColumns.IS_MUSIC, true);
        values.put(AudioColumns.IS_RINGTONE, true);
        values.put(AudioColumns.IS_ALARM, true);
        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Picks the action by downloadingApiType: 1 sends UST_WISH_INSTALL_COMPLETE with the id under
     * Wish_Id, any other value sends UST_INSTALL_COMPLETE under Install_Id. Both carry
     * PackageType, CONTENT_URI and APP_VERSIONCODE and reach only local receivers through
     * LocalBroadcastManager.
     */
    private void sendInstallCompleteBroadcast(AppRecord installedApp, Uri m_Uri) {
        Intent intent;
        if (installedApp.downloadingApiType == 1) {
            intent = new Intent("com.lge.lgworld.intent.action.UST_WISH_INSTALL_COMPLETE");
            intent.putExtra("Wish_Id", installedApp.appId);
            intent.putExtra("PackageType", installedApp.packageType);
            LogUtil.logInfo("LG_WORLD", "InstallerReceiver:: sendBroadcast  ACTION_UST_WISH_INSTALL_COMPLETE");
        } else {
            intent = new Intent("com.lge.lgworld.intent.action.UST_INSTALL_COMPLETE");
            intent.putExtra("Install_Id", installedApp.appId);
            intent.putExtra("PackageType", installedApp.packageType);
            LogUtil.logInfo("LG_WORLD", "InstallerReceiver:: sendBroadcast  ACTION_UST_INSTALL_COMPLETE");
        }
        // Null for type 7, after a scan that produced no uri, and whenever
        // ContentsInstallChecker.getContentUri returns null, so receivers must accept a missing
        // uri.
        intent.putExtra("CONTENT_URI", m_Uri);
        // Requires contents.apps to hold at least one entry, otherwise get(0) throws; the version
        // is sent as text, so 12 becomes "12".
        intent.putExtra("APP_VERSIONCODE", "" + installedApp.contents.apps.get(0).iVersion);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * 360 Wallpaper
     */
    private void set360WallpaperMode(Uri uri) {
        ContentValues values = new ContentValues();
        // Writes 100 into the camera_mode column of the scanned row. An SQLiteException from the
        // update is logged and swallowed, so the scan listener still goes on to send the
        // completion broadcast.
        values.put("camera_mode", 100);
        ContentResolver mContentResolver = context.getContentResolver();
        try {
            mContentResolver.update(uri, values, null, null);
        } catch (SQLiteException e) {
            LogUtil.logError(TAG, "This model not support 360 Wallpaper \n" + e.getMessage());
        }
    }

    /**
     * Holds the cancel action, the download-complete action and the four install-failure actions;
     * the wake-up, widget and notification actions that onReceive also handles are absent, so a
     * receiver registered with only this filter sees just those six.
     */
    public IntentFilter createIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.lge.lgworld.intent.action.UST_DOWNLOAD_INSTALLER_CANCEL");
        intentFilter.addAction("com.lge.lgworld.intent.action.UST_DOWNLOAD");
        intentFilter.addAction("com.lge.lgworld.intent.action.UST_INSTALL_FAILED_ALREADY_EXISTS");
        intentFilter.addAction("com.lge.lgworld.intent.action.UST_INSTALL_FAILED_INVALID_APK");
        intentFilter.addAction("com.lge.lgworld.intent.action.UST_INSTALL_INSUFFICIENT_STORAGE");
        intentFilter.addAction("com.lge.lgworld.intent.action.UST_INSTALL_FAIL");

        return intentFilter;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context receiverContext, Intent receivedIntent) {

        LogUtil.logInfo("LG_WORLD", "InstallerReceiver intent.getAction():" + receivedIntent.getAction());
        // Has to come before any helper call, since the helpers read the field rather than taking
        // a context parameter.
        this.context = receiverContext;

        Context context = receiverContext;
        Intent intent = receivedIntent;

        String action = intent.getAction();

        if ("com.lge.lgworld.intent.action.DOWNLOAD_WAKEUP".equals(action)) {
            Intent serviceIntent = new Intent();

            serviceIntent.setClassName(context, ActivityName.DOWNLOAD_SERVICE.getClassName());

            // From API 26 a service started from the background must go through
            // startForegroundService, and the started service then has to call startForeground
            // within the system's time limit.
            if (SdkVersion.apiAtLeast26) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }

        } else if ("android.intent.action.UST_WIDGET_DETAIL".equals(action)) {
            // A row of the older home-screen widget (WidgetMain): that product's detail.
            Intent detail = new Intent(context, DetailViewActivity.class);
            detail.putExtra("APPLICATION_ID", intent.getStringExtra("APPLICATION_ID"));
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(detail);

        } else if ("android.intent.action.UST_WIDGET_PROFILE".equals(action)) {
            Intent setting = new Intent(context, SettingActivity.class);
            setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(setting);

        } else if ("android.intent.action.UST_WIDGET_HOMELIST".equals(action)
                || "android.intent.action.UST_WIDGET_FIRST_START".equals(action)) {
            // The widget's logo, home and start areas open the store as the launcher does.
            Intent home = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // getLaunchIntentForPackage returns null when the package has no launcher activity;
            // nothing is started in that case.
            if (home != null) {
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(home);
            }

        } else if ("com.lge.lgworld.intent.action.UST_DOWNLOAD_INSTALLER_CANCEL".equals(action)) {
            LogUtil.logInfo("LG_WORLD", "ACTION_UST_DOWNLOAD_CANCEL");

            // The queue is a static list shared with DownloadService; holding its monitor keeps
            // the id search and removals from interleaving with other code that synchronizes on
            // the same list.
            synchronized (DownloadService.downloadQueue) {
                String sId = intent.getStringExtra("Cancel_Id");
                boolean bMultipleID = true;
                ArrayList<String> arMultipleID = new ArrayList<String>();
                // With no Cancel_Id extra, nothing is removed and no cancel broadcast is sent.
                if (sId != null) {
                    // Split "id1|id2|..." into single ids, last one first
                    while (bMultipleID) {
                        // Example: "7|12|30" adds 30, then 12, then 7; a value without a bar adds
                        // itself once and ends the loop.
                        if (sId.contains("|")) {
                            arMultipleID.add(sId.substring(sId.lastIndexOf("|") + 1, sId.length()));
                            sId = sId.substring(0, sId.lastIndexOf("|"));
                        } else {
                            arMultipleID.add(sId);
                            bMultipleID = false;
                        }
                    }
                    DownloadService.downloadQueue.trimToSize();
                    for (int i = 0; i < arMultipleID.size(); i++) {
                        // For each id, only the first queue entry with that appId is removed, and
                        // the break stops the scan right after remove shifts the list. A repeated
                        // id such as "5|5" removes two matching entries.
                        for (int j = 0; j < DownloadService.downloadQueue.size(); j++) {
                            if (arMultipleID.get(i).equals(DownloadService.downloadQueue.get(j).appId)) {
                                LogUtil.logInfo("LG_WORLD", "LGAppStoreApplication.ACTION_UST_DOWNLOAD_CANCEL Delete id=" + DownloadService.downloadQueue.get(j).appId);
                                DownloadService.downloadQueue.remove(j);
                                DownloadService.downloadQueue.trimToSize();
                                break;
                            }
                        }
                    }

                    // An emptied queue resets downloadState to 0; a queue still holding other
                    // downloads leaves the state unchanged.
                    if (DownloadService.downloadQueue.size() == 0) {
                        DownloadService.downloadState = 0;
                    }
                    if ("com.lge.lgworld.intent.action.UST_DOWNLOAD_INSTALLER_CANCEL".equals(action)) {

                        Intent intentCancel = new Intent("com.lge.lgworld.intent.action.UST_DOWNLOAD_CANCEL");
                        // Listeners receive the raw Cancel_Id string, bars included, not the split
                        // ids.
                        intentCancel.putExtra("Cancel_Id", intent.getStringExtra("Cancel_Id"));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intentCancel);
                        return;
                    }
                }
            }
        } else if ("com.lge.lgworld.intent.action.UST_DOWNLOAD".equals(action)) {
            LogUtil.logInfo("LG_WORLD", "Dana DownLoad Completed!! Install Start!!");
            // Cleared before any check, so the state is 0 even when a later test returns early,
            // such as no install records being counted.
            DownloadService.downloadState = 0;
            AppStoreDbHelper db = AppStoreDbHelper.getInstance(context);
            int nInstallCount = db.countInstalls();
            if (nInstallCount <= 0) {
                return;
            }
            Cursor cursor = null;
            int nFindNum = -1;
            AppRecord oPackageInfo = null;

            LogUtil.logInfo("LG_WORLD", "LGAppStoreApplication.ACTION_UST_DOWNLOAD nInstallCount=" + nInstallCount);
            ArrayList<AppRecord> arPackageInfo = new ArrayList<AppRecord>();
            // Reads every user install row into an AppRecord and closes the cursor; a null cursor
            // leaves the list empty, so no match is found and the method returns at the nFindNum
            // check.
            cursor = AppStoreDbHelper.getInstance(context).queryUserInstallList(true);
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    while (cursor.moveToNext()) {
                        arPackageInfo.add(new AppRecord(cursor));
                    }
                }
                cursor.close();
            }
            LogUtil.logInfo("LG_WORLD", "LGAppStoreApplication.ACTION_UST_DOWNLOAD arPackageInfo=" + arPackageInfo.size());
            // Finds the first install row, in cursor order, whose appId equals some queued entry's
            // appId; nFindNum is that entry's index in the queue, not in arPackageInfo. Each
            // UST_DOWNLOAD broadcast handles at most one record.
            for (int i = 0; i < arPackageInfo.size(); i++) {
                LogUtil.logInfo("LG_WORLD", "LGAppStoreApplication.ACTION_UST_DOWNLOAD DB arPackageInfo.get(i).m_nId=" + arPackageInfo.get(i).appId);
                for (int j = 0; j < DownloadService.downloadQueue.size(); j++) {
                    LogUtil.logInfo("LG_WORLD", "LGApplication.sDownloadInfo.get(j).m_sId=" + DownloadService.downloadQueue.get(j).appId);
                    if (DownloadService.downloadQueue.get(j).appId.equals(arPackageInfo.get(i).appId)) {
                        oPackageInfo = arPackageInfo.get(i);
                        oPackageInfo.contents = null;
                        // The record keeps its own packagePath, packageType and rowId but takes
                        // contents from the queued entry; later steps read categoryId, id and apps
                        // from it.
                        oPackageInfo.contents = DownloadService.downloadQueue.get(j).contents;
                        nFindNum = j;
                        break;
                    }
                }
                if (nFindNum != -1) {
                    break;
                }
            }
            LogUtil.logInfo("LG_WORLD", "nFindNum=" + nFindNum);
            LogUtil.logInfo("LG_WORLD", "LGApplication.sDownloadInfo.size()=" + DownloadService.downloadQueue.size());
            // The matched entry leaves the queue before anything is installed, so a later early
            // return, such as for a missing file or a failed check, still drops it from the queue.
            if (nFindNum != -1) {
                DownloadService.downloadQueue.trimToSize();
                DownloadService.downloadQueue.remove(nFindNum);
                DownloadService.downloadQueue.trimToSize();
            } else {
                return;
            }
            LogUtil.logInfo("LG_WORLD", "oPackageInfo.m_sPackagePath=" + oPackageInfo.packagePath + ";" + "oPackageInfo.m_nPackageType=" + oPackageInfo.packageType);

            if (oPackageInfo.packageType == 0 || oPackageInfo.packageType == 5) {
                File file = new File(oPackageInfo.packagePath);
                boolean bFind = false;

                // bFind marks a stored path that already lies outside internal storage, judged by
                // LgWorldStorageUtil when external SD is enabled and otherwise by containing the
                // external storage directory; such a path is used unchanged.
                if(AppConfig.externalSdEnabled) {
                    if (!LgWorldStorageUtil.isInternalPath(file))
                        bFind = true;
                } else {
                    if (file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath()))
                        bFind = true;
                }

                // getFileStreamPath takes a bare file name under the app's files directory. A name
                // containing a path separator throws, and the path is then used as given.
                if (bFind == false) {
                    try {
                        file = context.getFileStreamPath(oPackageInfo.packagePath);
                    } catch (Exception e) {
                        LogUtil.logInfo("LG_WORLD", "Using package path as given: " + e.getMessage());
                    }
                }

                // A missing file ends handling without any failure broadcast, and
                // AppConfig.installing is left unchanged.
                if (!file.exists()) {
                    return;
                }
                LogUtil.logInfo("LG_WORLD", "Client apk file find ...");
                // Set before verification; on failure the INVALID_APK action is sent, and the last
                // branch of onReceive resets the flag to "false" when that action reaches this
                // receiver.
                AppConfig.installing = "true";
                // The check uses the stored packagePath with the name, signature digest and salt
                // of the first app entry.
                if (ContentsInstallChecker.verifyApkArchive(context, oPackageInfo.packagePath,
                        oPackageInfo.contents.apps.get(0).name, oPackageInfo.contents.apps.get(0).file.signSha, oPackageInfo.contents.apps.get(0).file.usedSalt)) {
                    // Category 153 also sends an explicit broadcast to another package's receiver,
                    // naming the category and package name; the install service still starts
                    // afterwards.
                    if ("153".equalsIgnoreCase(oPackageInfo.contents.categoryId)) {
                        Intent ar_Intent = new Intent("com.lge.arcamera.ARStickerBroadcastReceiver.CONTENT_DOWNLOAD_COMPLETE");
                        ar_Intent.putExtra("categoryID", oPackageInfo.contents.categoryId);
                        ar_Intent.putExtra("packageName", oPackageInfo.contents.apps.get(0).name);
                        ar_Intent.setClassName("com.lge.arcamera", "com.lge.arcamera.ARStickerBroadcastReceive");
                        context.sendBroadcast(ar_Intent);

                    }
                } else {
                    // The notification id is the appId parsed as an integer, so an appId that is
                    // not a decimal number makes parseInt throw.
                    new DownloadNotifier(context).cancel(Integer.parseInt(oPackageInfo.appId));

                    Intent failIntent = new Intent();
                    failIntent.setAction("com.lge.lgworld.intent.action.UST_INSTALL_FAILED_INVALID_APK");
                    failIntent.putExtra("applId", oPackageInfo.appId);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(failIntent);
                    return;
                }

                // Starts the installer service with the path, id and name, the mNoti flag
                // forwarded with a default of true, and the record's storeType.
                Intent i = new Intent(context, InstallStartService.class);
                i.putExtra("path", oPackageInfo.packagePath);
                i.putExtra("mID", oPackageInfo.appId);
                i.putExtra("mName", oPackageInfo.appName);
                i.putExtra("mNoti", intent.getBooleanExtra("mNoti", true));
                i.putExtra("STORE_TYPE", oPackageInfo.storeType);

                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (SdkVersion.apiAtLeast26) {
                    context.startForegroundService(i);
                } else {
                    context.startService(i);
                }

            } else if (oPackageInfo.packageType == 6) {
                LogUtil.logInfo(TAG, "IPK Install");
                installIpkPackage(context, intent, oPackageInfo);
            } else if (oPackageInfo.packageType == 1) {
                // Each type passes its own number as messageType, so only type 2 gets the audio
                // handling in the scan listener.
                processWallpaper(context, 1, oPackageInfo);

            } else if (oPackageInfo.packageType == 2) {
                processWallpaper(context, 2, oPackageInfo);
            } else if (oPackageInfo.packageType == 3) {
                processWallpaper(context, 3, oPackageInfo);

            } else if (oPackageInfo.packageType == 7) {
                // With 7, processWallpaper sends the completion broadcast with a null uri and
                // finishes the record before the file lookup below; if no file is found, the
                // method returns without notifying other apps.
                processWallpaper(context, 7, oPackageInfo);
                String filePath = LgWorldStorageUtil.getContentPathChecked(1, "", "", "B", oPackageInfo.contents.categoryId, "", false);
                File map_file = LgWorldStorageUtil.findFileContaining(filePath, oPackageInfo.contents.id);
                if (map_file == null) {
                    return;
                }
                // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
                // outside the paths configured for the "LGWorld" authority.
                Uri map_uri = FileProvider.getUriForFile(context, "LGWorld", map_file);
                LogUtil.logInfo(TAG, "image path" + filePath);
                if(map_file != null && map_uri != null){
                	LogUtil.logInfo(TAG, "file path" + map_file.getAbsolutePath());
                	LogUtil.logInfo(TAG, "uri" + map_uri.getPath());
                }

                if ("143".equalsIgnoreCase(oPackageInfo.contents.categoryId) || "141".equalsIgnoreCase(oPackageInfo.contents.categoryId)
                        || "142".equalsIgnoreCase(oPackageInfo.contents.categoryId)) {
                    LogUtil.logDebug(TAG, "call camera sticker download intent categoryID : " + oPackageInfo.contents.categoryId);
                    // Read access to the uri is granted to the receiving package before sending,
                    // and the intent also carries FLAG_GRANT_READ_URI_PERMISSION.
                    context.grantUriPermission("com.lge.camera", map_uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent ar_Intent = new Intent("com.lge.camera.sticker.CONTENT_DOWNLOAD_COMPLETE");
                    ar_Intent.putExtra("categoryID", oPackageInfo.contents.categoryId);
                    ar_Intent.setClassName("com.lge.camera", "com.lge.camera.managers.ext.sticker.contents.receiver.StickerContentsReceiver");
                    ar_Intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ar_Intent.setDataAndType(map_uri, context.getContentResolver().getType(map_uri));
                    context.sendBroadcast(ar_Intent);

                    // The same intent object is re-addressed to a second receiver class in that
                    // package and sent again, so both class names get it.
                    ar_Intent.setClassName("com.lge.camera", "com.lge.camera.app.shotMode.sticker.contents.receiver.StickerContentsReceiver");
                    context.sendBroadcast(ar_Intent);
                }
                if ("143".equalsIgnoreCase(oPackageInfo.contents.categoryId)) {
                    context.grantUriPermission("com.android.incallui", map_uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent ar_Intent = new Intent("com.lge.camera.sticker.CONTENT_DOWNLOAD_COMPLETE");
                    ar_Intent.putExtra("categoryID", oPackageInfo.contents.categoryId);
                    ar_Intent.setClassName("com.android.incallui", "com.android.incallui.videocall.control.sticker.StickerContentsReceiver");
                    ar_Intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ar_Intent.setDataAndType(map_uri, context.getContentResolver().getType(map_uri));
                    // The permission argument limits delivery to receivers that hold that
                    // permission.
                    context.sendBroadcast(ar_Intent, "com.lge.phone.permission.ACCESS_NORMAL_LG_CALLAPP");
                }
                // Categories 148 to 152 notify the video studio app, only when it is installed.
                // The intent is also kept in QVEBroadcastReceiver.m_oLastIntent.
                if (("148".equalsIgnoreCase(oPackageInfo.contents.categoryId) || "151".equalsIgnoreCase(oPackageInfo.contents.categoryId) || "150"
                        .equalsIgnoreCase(oPackageInfo.contents.categoryId)) || "149".equalsIgnoreCase(oPackageInfo.contents.categoryId)  || "152".equalsIgnoreCase(oPackageInfo.contents.categoryId)  ) {
                    // When the package is absent, no broadcast is sent and m_oLastIntent is left
                    // as it was.
                    if (ContentCleanupUtils.isPackageInstalled(context, "com.lge.videostudio")) {
                        Intent _intent = new Intent("com.lge.videostudio.intent.action.library_downloaded");
                        _intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        _intent.setPackage("com.lge.videostudio");
                        _intent.putExtra("asset_path", map_file.getAbsolutePath());
                        context.sendBroadcast(_intent, "com.lge.videostudio.permission.BROADCAST");
                        QVEBroadcastReceiver.m_oLastIntent = _intent;
                    }
                }
            } else {
                // Any other packageType is only logged; its queue entry has already been removed.
                LogUtil.logInfo(TAG, "Not Matched PackageType");
            }
        } else if ("com.lge.lgworld.intent.action.UST_NOTI_DOWNLOADING".equals(action)) {

            LogUtil.logInfo("LG_WORLD", "ACTION_UST_NOTI_DOWNLOADING_BUTTON");

            // Without APPLICATION_ID nothing happens.
            if (intent.getStringExtra("APPLICATION_ID") == null) {
                return;
            }
            String ID = intent.getStringExtra("APPLICATION_ID");
            int downloadState = intent.getIntExtra("DownloadState", -1);

            // ID "-1" together with a DownloadState extra selects the client archive, verified
            // below against this app's own package name; ID "-1" without that extra falls through
            // to the product-details branch.
            if (ID.equals("-1") && downloadState != -1) {

                // Only state 3 with verbose off installs; any other state, or verbose on, opens
                // the main screen instead.
                if (!AppConfig.verbose && (downloadState == 3)) {
                    LogUtil.logInfo("LG_WORLD", "Download complete ...");
                    String sDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

                    boolean bExist = false;
                    boolean bExistOnly = false;
                    // The path under external storage is tried first, then the same relative path
                    // under /data; bExistOnly is true only when the /data copy is the one found.
                    String sClientApkPath = sDir + "LGWorld/.Temp/LGWorld.apk";
                    File file = new File(sClientApkPath);
                    if (file.exists() == true) {
                        bExistOnly = false;
                        bExist = true;
                    } else {
                        sClientApkPath = "/data/" + "LGWorld/.Temp/LGWorld.apk";
                        file = new File(sClientApkPath);
                        if (file.exists() == true) {
                            bExistOnly = true;
                            bExist = true;
                        }
                    }
                    if (bExist == false) {
                        return;
                    }

                    LogUtil.logInfo("LG_WORLD", "Client apk file find 2...");

                    if (bExistOnly) {
                        context.getFileStreamPath(file.getName());
                    }

                    // Checked against this app's package name, with null in place of the signature
                    // digest and salt.
                    if (!ContentsInstallChecker.verifyApkArchive(context, sClientApkPath, context.getPackageName(), null, null)) {
                        // ID is "-1" in this branch, so the cancelled notification id is -1.
                        new DownloadNotifier(context).cancel(Integer.parseInt(ID));

                        Intent failIntent = new Intent();
                        failIntent.setAction("com.lge.lgworld.intent.action.UST_INSTALL_FAILED_INVALID_APK");
                        failIntent.putExtra("applId", ID);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(failIntent);
                        return;
                    }

                    Intent i = new Intent(context, InstallStartService.class);
                    i.putExtra("path", sClientApkPath);
                    i.putExtra("mID", ID);
                    i.putExtra("mName", " ");
                    i.putExtra("mNoti", intent.getBooleanExtra("mNoti", true));
                    // STORE_TYPE is forwarded as whatever Serializable the incoming intent holds,
                    // null included.
                    i.putExtra("STORE_TYPE", intent.getSerializableExtra("STORE_TYPE"));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (SdkVersion.apiAtLeast26) {
                        context.startForegroundService(i);
                    } else {
                        context.startService(i);
                    }

                } else {
                    if (AppConfig.verbose)
                        LogUtil.logInfo("LG_WORLD", "Downloading...");
                    else
                        LogUtil.logInfo("LG_WORLD", "...");

                    Intent mIntent = new Intent(context, MainActivity.class);
                    mIntent.putExtra("IS_MAIN", "1");
                    mIntent.putExtra("APPLICATION_ID", intent.getStringExtra("APPLICATION_ID"));
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity left on top of the
                    // cleared stack receives the intent through onNewIntent instead of being
                    // recreated.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(mIntent);

                }
            } else {

                /* -[ ProductDetailsActivity ]- */
                
                Intent mIntent ;
                LogUtil.logInfo("LG_WORLD", "ProductDetailsPhoneActivity...");
                LogUtil.logInfo("LG_WORLD", "intent========="+intent.getStringExtra("APPLICATION_ID"));
                // The STORE_TYPE extra must be present, since calling toString on a missing extra
                // throws NullPointerException. Only a value whose text equals DeviceType.WATCH
                // opens ProductDetailsActivity; any other value opens the phone version.
                if(DeviceType.WATCH.toString().equals(intent.getSerializableExtra("STORE_TYPE").toString())){
                	mIntent = new Intent(context, ProductDetailsActivity.class);
                }else{
                	mIntent = new Intent(context, ProductDetailsPhoneActivity.class);
                }
                mIntent.putExtra("APPLICATION_ID", intent.getStringExtra("APPLICATION_ID"));
                mIntent.putExtra("STORE_TYPE", intent.getSerializableExtra("STORE_TYPE"));
                mIntent.putExtra("PRODUCT_TYPE", intent.getSerializableExtra("PRODUCT_TYPE"));
                // setFlags replaces any earlier flags, and CLEAR_TOP is then added on top.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mIntent);
            }
        } else if ("com.lge.lgworld.intent.action.UST_INSTALL_FAILED_ALREADY_EXISTS".equals(action) ||
                "com.lge.lgworld.intent.action.UST_INSTALL_FAILED_INVALID_APK".equals(action) ||
                "com.lge.lgworld.intent.action.UST_INSTALL_INSUFFICIENT_STORAGE".equals(action) ||
                "com.lge.lgworld.intent.action.UST_INSTALL_FAIL".equals(action)) {
            LogUtil.logInfo("LG_WORLD", "!!!  m_bIsInstalling = " + AppConfig.installing + "--------");
            // Each of the four failure actions only resets this shared flag; the queue and the
            // stored install records are not touched here.
            AppConfig.installing = ("false");
        }

    }
}
