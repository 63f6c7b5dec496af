/*
 * Static helpers that remove downloaded content after delete or uninstall actions.
 * handleDownloadAction picks, by action type, which media-store rows and which files under the
 * LGWorld folder to delete, then sends a local broadcast and removes the app from
 * DownloadProvider. Media-store deletes go through deleteMediaEntry: on a zero count or an
 * exception it queues a QueryRequest in the shared pendingRetries list and inserts a directory row
 * through mediaScan, but only while retryPending is still false. Other helpers restart the
 * DownloadService queue by writing its static state. The install-record helpers delete each
 * recorded package file before emptying the install table.
 */
package com.lge.lgworld.fc.database;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.lge.lgworld.codes.ResultCodes;
import com.lge.lgworld.fc.data.NamedValue;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.download.AppDownloadRecord;
import com.lge.lgworld.fc.download.AppRecord;
import com.lge.lgworld.fc.download.InstallRecord;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.StorageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Helpers for cleaning up downloaded content, media store entries and install records
 */
public class ContentCleanupUtils {

    /**
     * Each entry holds the uri, selection, arguments, filename and subdir of a failed media
     * delete. In this class only deleteMediaEntry adds to the list.
     */
    public static ArrayList<QueryRequest> pendingRetries = new ArrayList();
    /**
     * Set to true by the first failed delete. While it is true, later failures are neither queued
     * nor followed by a scan, and nothing in this class sets it back to false.
     */
    private static boolean retryPending = false;

    /**
     * Utility method for determination of content install state according to
     * preload and / or purchase state
     *
     * @param detail
     * @return install state
     */
    public static byte getInstallState(Context context, DetailContentInfo detail) {

        // Result codes are 0 (not set), 1 (preloaded, not installed), 2 (preloaded, installed) and
        // 3 (installed, not purchased). Only the first app entry is consulted, so apps must be
        // non-empty or get(0) throws.
        byte state = 0; // default: INSTALL STATE NOT SET

        // Check if preloaded
        if (detail.contents.apps.get(0).isPreload) {

            boolean ret = ContentCleanupUtils.isPackageInstalled(context,
                    detail.contents.apps.get(0).name);
            state = (byte) (ret ? 2 : 1); // 2 - preloaded and installed
            // 1 - preloaded but not installed
        } else { // Not preloaded
            // A purchased, non-preloaded app stays 0 whether or not it is installed, and so does
            // an unpurchased one that is not installed.
            if (!detail.contents.isPurchased) {
                boolean ret = ContentCleanupUtils.isPackageInstalled(context,
                        detail.contents.apps.get(0).name);
                if (ret) {
                    state = 3; // 3 - INSTALLED BUT NOT PURCHASED
                }
            }
        }

        return state;
    }

    /**
     * @param uriTable
     * @param selectionClause
     * @param selectionArgs
     * @param filename
     * @param subdir
     * @param location
     * @return number of deleted entries
     */
    public static int deleteMediaEntry(Context context, Uri uriTable,
                                       String selectionClause, String[] selectionArgs, String filename,
                                       String subdir, String location) {

        // Returns the resolver's delete count, or 0 when delete threw.
        int entryCount = 0;
        try {

            entryCount = context.getContentResolver().delete(uriTable,
                    selectionClause, selectionArgs);
            LogUtil.logInfo("LG_WORLD", "nResult=" + entryCount);

            // Zero deleted rows is handled the same way as an exception: queue once, then request
            // a scan of the matching storage.
            if (entryCount < 1) {

                if (!retryPending) {
                    // Last delete was not successful, so add in retry queue
                    retryPending = true;
                    pendingRetries.add(new QueryRequest(uriTable,
                            selectionClause, selectionArgs, filename, subdir));
                    // location must be non-null or length() throws. Empty means primary storage,
                    // so the scan uses Environment's external directory.
                    if (0 == location.length())
                        location = "EXTERNAL";

                    // Any location other than "EXTERNAL", or "EXTERNALSD" with externalSdEnabled, is
                    // queued without a rescan.
                    if (location.equals("EXTERNAL")) {
                        mediaScanByType(context, subdir, false);
                    } else if (AppConfig.externalSdEnabled
                            && location
                            .equals("EXTERNALSD")) {
                        mediaScanByType(context, subdir, true);
                    }
                }
            }
        } catch (Exception e) {

            // Last delete was not successful, so add in retry queue if not done
            // yet
            if (!retryPending) {
                // Same queueing as the zero-count path, so a thrown delete still returns 0 to the
                // caller.
                retryPending = true;
                pendingRetries.add(new QueryRequest(uriTable, selectionClause,
                        selectionArgs, filename, subdir));
                if (0 == location.length())
                    location = "EXTERNAL";

                if (location.equals("EXTERNAL")) {
                    mediaScanByType(context, subdir, false);
                } else if (AppConfig.externalSdEnabled
                        && location
                        .equals("EXTERNALSD")) {
                    mediaScanByType(context, subdir, true);
                }
            }
        }

        return entryCount;
    }

    /**
     * @param actionType
     * @param appId
     * @param packageName
     * @param fileName
     * @param errorCode
     */
    public static void handleDownloadAction(int actionType, Context context,
                                            String appId, String packageName, String fileName, String errorCode) {

        // Types 0 and 5 start the system uninstall and return early. Types 1, 2, 3 and 7 delete
        // media rows and files, then fall through to the broadcast and the DownloadProvider
        // removal. Any other type does nothing.
        switch (actionType) {

            case 0:
            case 5:
                // The appId and package pair is added to the shared NamedValue.instances list
                // before the uninstall screen starts, even if no activity then handles the intent.
                NamedValue.instances.add(new NamedValue("" + appId, packageName));
                Uri packageURI = Uri.parse("package:" + packageName);
                Intent uninstall = new Intent(
                        Intent.ACTION_UNINSTALL_PACKAGE, packageURI);
                try {
                    context.startActivity(uninstall);
                } catch (ActivityNotFoundException e) {
                    DialogUtil.showErrorDialog(context);

                }
                // Returns instead of breaking, so package uninstalls skip sendUninstallBroadcast
                // and DownloadProvider.removeApp here.
                return;
            case 2:
                // Error code 122 additionally clears matching files under Hi-Fi. The ringtone
                // media row and the files under Ringtones are removed in every case.
                if ("122".equals(errorCode)) {

                    deleteDownloadedFiles(appId, context, "Hi-Fi");
                }
                deleteRingtoneEntry(context, appId);
                deleteDownloadedFiles(appId, context, "Ringtones");
                break;
            case 3:
                deleteVideoEntry(context, appId);
                // The media row is looked up with appId, but files are matched with fileName.
                deleteDownloadedFiles(fileName, context, "Videos");
                break;
            case 1:
                // With StorageManager enabled only its deleteImage runs, and no media-store row or
                // wallpaper file is touched here.
                if (StorageManager.getInstance().isEnabled()) {
                    StorageManager.getInstance().deleteImage(appId);
                } else {
                    // errorCode.equals is only evaluated when contentSettingEnabled is true, and then a
                    // null errorCode throws. In this branch errorCode is passed on as the subdir.
                    if (AppConfig.contentSettingEnabled
                            && !errorCode.equals("137")) {

                        deleteFileProviderEntry(context, appId, errorCode);
                    } else {
                        deleteWallpaperEntry(context, appId);
                        deleteDownloadedFiles(appId, context,
                                "Wallpapers");
                    }
                }
                break;
            case 7:
                // An extended result code sends the file deletion to the Camera folder; any other
                // code uses Data.
                String category = ResultCodes.isExtendedCode(errorCode) ? "Camera"
                        : "Data";
                deleteDownloadedFiles(appId, context, category);
                break;
            default:
                return;
        }

        // Reached only from cases 1, 2, 3 and 7.
        sendUninstallBroadcast(appId, context);
        DownloadProvider.removeApp(context, appId);

    }

    /*--- Media scan ---*/

    /**
     * @param type
     * @param isStorageDirCase
     */
    private static void mediaScan(Context context, byte type,
                                  boolean isStorageDirCase) {

        StringBuilder sbScanDirPath = new StringBuilder();
        Uri uriTable = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Type 0 (no subdir match in mediaScanByType) or any unknown value returns without
        // inserting anything.
        switch (type) {
            case 1: // MEDIA_TYPE_IMAGE
                uriTable = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            case 2: // MEDIA_TYPE_AUDIO
                uriTable = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                break;
            case 3: // MEDIA_TYPE_VIDEO
                uriTable = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            default:
                return;
        }

        // isStorageDirCase picks AppConfig.externalStorageRoot instead of primary external
        // storage. Either way the path ends in /LGWorld.
        if (isStorageDirCase) {
            sbScanDirPath.append(AppConfig.externalStorageRoot);
        } else {
            sbScanDirPath.append(Environment.getExternalStorageDirectory());
        }
        sbScanDirPath.append("/");
        sbScanDirPath.append("LGWorld");

        LogUtil.logInfo("LG_WORLD",
                "mediaScan>scanDirPath=" + sbScanDirPath.toString());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DATA,
                sbScanDirPath.toString());
        // MTP association format (directory)
        values.put("format", 12289);
        // DATE_MODIFIED is stored in seconds, hence the division: 1,700,000,000,123 ms becomes
        // 1,700,000,000.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED,
                System.currentTimeMillis()/1000L);

        // Inserts a directory row for the LGWorld folder into the chosen media table, and ignores
        // the returned Uri.
        context.getContentResolver().insert(uriTable, values);

    }

    /**
     * @param context
     * @param filename
     * @param subdir
     */
    public static void deleteFileProviderEntry(Context context, String filename,
                                               String subdir) {

        // The authority must match a FileProvider declared for this app.
        // FileProvider.getUriForFile throws IllegalArgumentException for an unknown authority or a
        // file outside the provider's configured paths.
        String APP_PROVIDER_AUTHORITY = "LGWorld";

        Uri wallpaper_uri = null;

        // Resolves the directory that holds wallpaper content for subdir.
        final String imageWallpaperPath = LgWorldStorageUtil.getContentPathChecked(
                1, "", "", "W", subdir, "",
                false);
        // Picks the file in that directory whose name contains filename, which callers pass as
        // appId.
        File file = LgWorldStorageUtil.findFileContaining(imageWallpaperPath,
                filename);

        wallpaper_uri = FileProvider.getUriForFile(context,
                APP_PROVIDER_AUTHORITY, file);

        // Deletes through the provider's content Uri rather than removing the file directly.
        context.getContentResolver().delete(wallpaper_uri, null, null);

    }

    /**
     * Triggers a media scan for the media type that matches the subdirectory
     *
     * @param subdir
     * @param isStorageDirCase
     */
    private static void mediaScanByType(Context context, String subdir,
                                        boolean isStorageDirCase) {

        // Maps subdir to a media type by substring: Ringtones or Hi-Fi gives 2 (audio), Wallpapers
        // gives 1 (image), Videos gives 3 (video). For example "Hi-Fi" gives 2. Ringtones is
        // tested first, so a subdir containing both Ringtones and Videos scans audio.
        byte type = 0;
        if (subdir.contains("Ringtones")
                || subdir.contains("Hi-Fi")) {

            type = 2;
        } else if (subdir.contains("Wallpapers")) {
            type = 1;
        } else if (subdir.contains("Videos")) {
            type = 3;
        }

        LogUtil.logInfo("LG_WORLD", "mediaScan>typePath=" + subdir);
        // Type 0 makes mediaScan return without inserting.
        mediaScan(context, type, isStorageDirCase);

    }

    /**
     * @param applId
     * @param context
     */
    private static void sendUninstallBroadcast(String applId, Context context) {
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // receive it, under the extra key "applId".
        Intent intent = new Intent(
                "com.lge.lgworld.intent.action.UST_UNINSTALL_COMPLETE");
        intent.putExtra("applId", applId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     *
     * @param appId
     * @param context
     * @param folderPath
     */
    public static void deleteDownloadedFiles(String appId,
                                             Context context, String folderPath) {
        // The internal root comes from StorageManager and the external root from AppConfig. For
        // example, folderPath "Ringtones" gives root/LGWorld/Ringtones/ under each root.
        String contentToDeleteInternal = StorageManager.getInstance().getStorageRoot() + "/"
                + "LGWorld" + "/" + folderPath + "/";

        String contentToDeleteExternal = AppConfig.externalStorageRoot + "/"
                + "LGWorld" + "/" + folderPath + "/";
        File fileInternal = null;
        File fileExternal = null;

        ArrayList<File> myFiles;

        try {
            myFiles = listFilesRecursive(new File[]{new File(
                    contentToDeleteInternal)});
            for (File myFile : myFiles) {
                // Matching is a substring test on the full absolute path, so appId "12" also
                // matches "123" or any folder name containing "12". Every match in the tree is
                // deleted.
                if (myFile.getAbsolutePath().contains(appId)) {
                    fileInternal = myFile;
                    // The delete result is ignored. The list holds files only, so emptied
                    // directories remain.
                    fileInternal.delete();
                }
            }

            // The SD tree is searched only when externalSdEnabled is set.
            if (AppConfig.externalSdEnabled) {

                myFiles = listFilesRecursive(new File[]{new File(
                        contentToDeleteExternal)});

                for (File myFile : myFiles) {
                    if (myFile.getAbsolutePath().contains(appId)) {
                        fileExternal = myFile;
                        boolean result = fileExternal.delete();

                    }
                }
            }

        } catch (Exception e) {
            // Any exception ends the whole walk, including the NullPointerException that
            // String.contains throws for a null appId. Files already deleted stay deleted.
            LogUtil.logError("LG_WORLD", "delete file error" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * @param files
     */
    public static ArrayList<File> listFilesRecursive(File[] files) {
        // Depth-first flattening: directories recurse, regular files are added, and entries that
        // do not exist are skipped. The result never contains directories.
        ArrayList<File> listToReturn = new ArrayList<File>();
        for (int i = 0; i < files.length; i++) {
            if (files[i].exists() && files[i].isDirectory()) {
                // File.listFiles returns null for an unreadable directory. The recursive call then
                // throws on files.length, and deleteDownloadedFiles catches that.
                listToReturn.addAll(listFilesRecursive(files[i].listFiles()));
            } else if (files[i].exists() && files[i].isFile()) {
                listToReturn.add(files[i]);
            }
        }
        return listToReturn;
    }

    /**
     * @return result
     */
    public static boolean resumeDownloads(Context context) {

        // Acts only while the global downloadState is 2. An empty queue resets it to 0 and returns
        // false. Otherwise the head item is refreshed and true is returned, whatever
        // refreshDownloadItem returns.
        boolean result = false;
        if (DownloadService.downloadState == 2) {
            if (DownloadService.downloadQueue.size() == 0) {
                DownloadService.downloadState = 0;

            } else {
                refreshDownloadItem(context, 0);
                result = true;
            }
        }
        return result;
    }

    /**
     * @return result
     */
    private static boolean refreshDownloadItem(Context context, int index) {

        // Set to 2 only in the state-11 branch, even when the database held no row for the item.
        // That still moves the global state to 1.
        int result = 0;
        // State 11 reloads CDN size, fail info and file info from the DB and resets the item to
        // state 2 with sub-state 0. State 1 rebroadcasts progress. Any other state only resets the
        // global state.
        if (DownloadService.downloadQueue.get(index).downloadState == 11) {

            // The appId of the item at index selects the CDN row.
            final Cursor localCursor = AppStoreDbHelper.getInstance(context)
                    .queryCdnById(
                            DownloadService.downloadQueue
                                    .get(index).appId,true);

            // A null cursor returns false and is the only path that leaves the global
            // downloadState unchanged.
            if (localCursor == null) {
                return false;
            }

            AppDownloadRecord appDownloadRecord = null;

            // Only the first row is read into the record.
            if (localCursor.getCount() > 0 && localCursor.moveToNext()) {
                appDownloadRecord = new AppDownloadRecord(localCursor);
            }

            // Closed before the record's fields are copied into the queue item. The record holds
            // its own values taken from the cursor.
            localCursor.close();

            if (appDownloadRecord != null) {
                DownloadService.downloadQueue.get(index).cdnFileSize = appDownloadRecord.cdnFileSize;

                DownloadService.downloadQueue.get(index).failInfo = appDownloadRecord.downFailInfo;
                DownloadService.downloadQueue.get(index).fileDownloadInfo = appDownloadRecord.fileDownloadInfo;
                DownloadService.downloadQueue.get(index).subState = 0;

                DownloadService.downloadQueue.get(index).downloadState = 2;
            }
            result = 2;
        } else if (DownloadService.downloadQueue.get(index).downloadState == 1) {
            final Intent intent = new Intent("com.lge.lgworld.intent.action.UST_DOWNLOADING");
            intent.putExtra("AppID",
                    DownloadService.downloadQueue.get(index).appId);
            // The position extra is always 0, whatever index was passed.
            intent.putExtra("DownloadPos", 0);
            intent.putExtra("DownloadState",
                    DownloadService.downloadQueue.get(index).downloadState);
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent);
        }

        // Both outcomes return true, so the return value does not tell the state-11 path from the
        // others.
        if (result != 0) {
            DownloadService.downloadState = 1;
            return true;
        }
        DownloadService.downloadState = 0;
        return true;
    }

    /**
     * @param context
     * @param filename
     */
    public static boolean deleteRingtoneEntry(Context context, String filename) {

        int entryCount1 = 0;

        int entryCount2 = 0;

        // Looks up the audio row by filename; handleDownloadAction passes appId here.
        final HashMap<String, String> ringtoneInfo = LgWorldStorageUtil
                .getAudioInfoByPath(context, filename);
        // A null or empty lookup means no media row was found. Nothing is deleted, no retry is
        // queued and false is returned.
        if (ringtoneInfo == null) {
            return false;
        }

        if (ringtoneInfo.size() == 0) {
            return false;
        }

        final String fileNameKey = ringtoneInfo
                .get("RINGTONE_FILENAME");
        final String sRingtoneId = ringtoneInfo
                .get("RINGTONE_ID");
        final String storageType = ringtoneInfo
                .get("RINGTONE_MEMORY");
        LogUtil.logInfo("DBUtils",
                "######## DELETE ringtone filename : " + fileNameKey);

        final String[] selectionArgs = {
                sRingtoneId
        };
        // storageType from the lookup decides which storage deleteMediaEntry scans if this delete
        // fails.
        entryCount1 = deleteMediaEntry(context,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media._ID + " = ?", selectionArgs, filename,
                "Ringtones", storageType);

        // Hi-Fi content
        entryCount2 = deleteMediaEntry(context,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media._ID + " = ?", selectionArgs, filename,
                "Hi-Fi", storageType);

        // Both calls delete the same _ID row and differ only in subdir. Once the first call
        // removes it, the second deletes 0 rows, which deleteMediaEntry handles as a failure.
        // Example: 1 + 0 = 1 returns true.
        int nResult = entryCount1 + entryCount2;
        LogUtil.logInfo("DBUtils", "deleteAudioContentProvider  1 =" + nResult);
        ringtoneInfo.clear();

        if (nResult > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param context
     * @param packageName
     */
    public static boolean isDownloadNotInstalled(Context context,
                                                 String packageName, long installedTime) {
        // True when any row of the user install list has a first app name equal to packageName.
        // installedTime is not read, and true means the package was found in that list.
        boolean ret = false;
        LogUtil.logInfo("DBUtils", "isDownloadNotInstalled start");
        AppStoreDbHelper h = AppStoreDbHelper.getInstance(context);
        Cursor cursor = h.queryUserInstallList(true);
        if (cursor != null) {

            while (cursor.moveToNext()) {

                AppRecord info = new AppRecord(cursor);
                if (info.contents.apps.get(0).name.equals(packageName)) {
                    ret = true;
                    break;
                }
            }

            cursor.close();
        }

        return ret;
    }

    /**
     * @return result
     */
    public static boolean resumeForCurrentPackage(Context context) {
        // Holds the queue's monitor for the whole scan, so it cannot interleave with other code
        // that synchronizes on the same list.
        synchronized (DownloadService.downloadQueue) {
            if (DownloadService.downloadQueue.size() <= 0) {
                return false;
            }
            // Looks for an item whose first app is this app's own package. The first match forces
            // global state 2 so that resumeDownloads acts, and true is returned whatever
            // resumeDownloads returns.
            for (int index = 0; index < DownloadService.downloadQueue.size(); index++) {
                if (context.getPackageName().equals(
                        DownloadService.downloadQueue
                                .get(index).contents.apps.get(0).name)) {
                    LogUtil.logInfo("DBUtils",
                            "LGApplication.g_nDownloadState ="
                                    + DownloadService.downloadState);
                    DownloadService.downloadState = 2;
                    resumeDownloads(context);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * @param context
     * @param filename
     */
    public static boolean deleteVideoEntry(Context context, String filename) {

        int entryCount = 0;
        // Looks up the video row by path using filename; handleDownloadAction passes appId.
        final HashMap<String, String> videoInfo = LgWorldStorageUtil
                .getVideoInfoByPath(context, filename);
        if (videoInfo == null) {
            return false;
        }

        if (videoInfo.size() == 0) {
            return false;
        }

        final String sVideoId = videoInfo.get("VIDEO_ID");

        final String[] selectionArgs = {
                sVideoId
        };

        // The location is fixed to EXTERNAL, so a failed delete scans primary storage's video
        // table.
        entryCount = deleteMediaEntry(context,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media._ID + " = ?", selectionArgs, filename,
                "Videos", "EXTERNAL");

        videoInfo.clear();
        if (entryCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes the files named by install rows first, then empties the table. The order matters
     * because the paths come from the rows being removed. An SQLiteException from the table delete
     * is only logged.
     */
    public static void clearInstallRecords(Context context) {
        cleanOrphanInstallFiles(context);
        try {
            AppStoreDbHelper.getInstance(context)
                    .deleteAllInstalls();
        } catch (SQLiteException e) {
            LogUtil.logError("DBUtils", e.getMessage());
        }
    }

    /**
     * @param context
     * @param filename
     */
    public static boolean deleteWallpaperEntry(Context context, String filename) {

        int entryCount = 0;

        LogUtil.logInfo("DBUtils",
                "deleteImageContentProvider a_sFilename=" + filename);
        // Looks the row up by title, then reads the id under the WALLPAPER_ID key.
        final HashMap<String, String> videoInfo = LgWorldStorageUtil
                .getVideoInfo(context, filename, "title = ?");
        if (videoInfo == null)
            return false;

        if (videoInfo.size() == 0) {
            return false;
        }

        final String sWallPaperId = videoInfo.get("WALLPAPER_ID");

        LogUtil.logInfo("DBUtils", "######## DELETE filename : " + filename);

        final String[] selectionArgs = {
                sWallPaperId
        };
        LogUtil.logInfo("DBUtils", "deleteImageContentProvider try sWallPaperId="
                + sWallPaperId);

        // Subdir Wallpapers with location EXTERNAL makes a failed delete scan primary storage's
        // image table.
        entryCount = deleteMediaEntry(context,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media._ID + " = ?", selectionArgs, filename,
                "Wallpapers", "EXTERNAL");

        videoInfo.clear();
        if (entryCount <= 0) {
            LogUtil.logInfo("DBUtils", "deleteImageContentProvider = Fail");
            return false;
        }

        LogUtil.logInfo("DBUtils", "deleteImageContentProvider = Success");
        return true;
    }

    /**
     * Deletes the package file of every install row, but leaves the rows themselves in the table.
     */
    public static void cleanOrphanInstallFiles(Context context) {
        File packagePath;
        boolean needDelete;
        AppStoreDbHelper h = AppStoreDbHelper.getInstance(context);
        Cursor cursor = h.queryInstallList();
        if (cursor != null) {
            try {
            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    AppRecord info = new AppRecord(cursor);
                    packagePath = new File(info.packagePath);
                    LogUtil.logInfo("DBUtils", "cleanInstallDB = oPackageInfo.m_sPackagePath="
                            + info.packagePath);

                    // needDelete true means the file is treated as app-internal. Without
                    // externalSdEnabled, any path outside primary external storage counts as internal.
                    if (AppConfig.externalSdEnabled) {

                        // With SD support, LgWorldStorageUtil decides whether the path is
                        // app-internal.
                        needDelete = LgWorldStorageUtil.isInternalPath(packagePath);

                    } else {
                        // A substring test against the primary external directory: a path under it
                        // is external and removed with File.delete.
                        if (packagePath.getAbsolutePath().contains(
                                Environment.getExternalStorageDirectory().getAbsolutePath())) {
                            needDelete = false;
                        } else {
                            needDelete = true;
                        }
                    }

                    // Rows with appId "-1" are skipped, and no file is deleted for them.
                    if (!(info.appId.equals("-1"))) {
                        if (needDelete) {
                            // Context.deleteFile takes a name in the app's private files directory
                            // and throws IllegalArgumentException for a name containing a path
                            // separator. That exception is logged and the loop continues.
                            try {
                                context.deleteFile(info.packagePath);
                            } catch (Exception e) {
                                LogUtil.logError("DBUtils", e.getMessage());
                            }
                        } else {
                            // delete external file
                            if (packagePath.exists()) {
                                // The delete result is ignored, and a failure leaves the file in
                                // place.
                                packagePath.delete();
                            }
                        }
                    }
                }
            }
            } finally {
                // The finally block closes the cursor even when building an AppRecord throws.
                cursor.close();
            }
        }

    }

    public static boolean isPackageInstalled(final Context context,
                                             final String packageName) {
        final PackageManager pm = context.getPackageManager();
        try {
            // Flags 0 request only basic package info. Presence alone decides the result, and
            // NameNotFoundException means not installed.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the installed package is newer than the given version code.
     */
    public static boolean hasNewerVersion(Context context, String packageName, long versionCode) {
        try {
            // A strict comparison: an equal code gives false, and so does a missing package. The
            // int versionCode is widened to long for the comparison.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode > versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same file cleanup as cleanOrphanInstallFiles, then deleteAllInstalls. Returns true only if
     * that table delete does not throw SQLiteException.
     */
    public static boolean resetInstallDatabase(Context context) {
        boolean isCleaned = false;

        AppStoreDbHelper h = AppStoreDbHelper.getInstance(context);
        // Without a helper nothing is deleted and false is returned.
        if (h != null) {

            File packagePath = null;
            // Overwritten on every row by one of the two branches below, so its initial value is
            // never used.
            boolean needDelete = true;
            Cursor cursor = h.queryInstallList();
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        AppRecord info = new AppRecord(cursor);
                        packagePath = new File(info.packagePath);
                        LogUtil.logInfo("DBUtils",
                                "cleanInstallDB = oPackageInfo.m_sPackagePath="
                                        + info.packagePath);

                        if (AppConfig.externalSdEnabled) {

                            needDelete = LgWorldStorageUtil.isInternalPath(packagePath);

                        } else {
                            if (packagePath
                                    .getAbsolutePath()
                                    .contains(
                                            Environment
                                                    .getExternalStorageDirectory()
                                                    .getAbsolutePath())) {
                                needDelete = false;
                            } else {
                                needDelete = true;
                            }
                        }

                        if (!(info.appId.equals("-1"))) {
                            if (needDelete) {

                                // As in cleanOrphanInstallFiles, a failing deleteFile is logged
                                // and the loop continues.
                                try {

                                    context.deleteFile(info.packagePath);
                                } catch (Exception e) {
                                    LogUtil.logError("DBUtils", e.getMessage());
                                }

                            } else {
                                // delete external file
                                if (packagePath.exists()) {
                                    packagePath.delete();
                                }
                            }
                        }
                    }
                }
                cursor.close();
            }

            // The table is emptied even when the cursor was null or had no rows.
            try {
                h.deleteAllInstalls();
                isCleaned = true;
            } catch (SQLiteException e) {
                isCleaned = false;
            }

        }

        return isCleaned;
    }

    /**
     * Returns null, not an empty list, when the cursor is null or empty, so callers must check for
     * null.
     */
    public static ArrayList<InstallRecord> getInstallRecords(Context context) {
        ArrayList<InstallRecord> rdataList = new ArrayList<InstallRecord>();

        Cursor cursor = AppStoreDbHelper.getInstance(context).queryInstallList();
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        // Builds one InstallRecord per row, copying the row fields.
        while (cursor.moveToNext()) {
            InstallRecord result = new InstallRecord();
            AppRecord info = new AppRecord(cursor);

            result.setAppId(info.appId);
            result.setPackagePath(info.packagePath);
            result.setAppName(info.appName);
            result.setStoreType(info.storeType);

            // The app fields are copied only when at least one app entry exists. Otherwise they
            // keep the InstallRecord defaults.
            if (info.contents != null
                    && info.contents.apps != null
                    && info.contents.apps.size() > 0)
            {
                result.setPackageName(info.contents.apps.get(0).name);
                result.setSignSha(info.contents.apps.get(0).file.signSha); // file checksum
                result.setUsedSalt(info.contents.apps.get(0).file.usedSalt);  // salt used for the checksum
            }
            rdataList.add(result);
        }

        // Closed only after all rows have been converted.
        cursor.close();
        return rdataList;
    }
}
