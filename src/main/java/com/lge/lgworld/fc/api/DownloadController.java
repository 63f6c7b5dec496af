/*
 * Queues download requests on the download service's shared static queue, starts that service, and
 * cancels queued downloads either by app id or by a numeric type code. enqueue fills CDN or DRM
 * requests from the database, drops a request whose appId is already queued, then starts the
 * service with the app id and notification flag. Each cancel path changes the download state of
 * entries, cancels their notifications, marks the database status DOWNLOAD_FAILED and sends local
 * broadcasts so listeners can refresh. The cancel passes hold the queue's monitor while they read
 * or rebuild it.
 */
package com.lge.lgworld.fc.api;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.database.AppStoreDbHelper;
import com.lge.lgworld.fc.database.DownloadProvider;
import com.lge.lgworld.fc.database.DownloadStatus;
import com.lge.lgworld.fc.download.AppDownloadRecord;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;

import java.io.File;
import java.util.ArrayList;

public class DownloadController implements RequestQueue {

    private static final String TAG = "i";

    /**
     * Used to start and stop the download service, send local broadcasts, open the database and
     * delete private files.
     */
    private Context context;

    public DownloadController(Context context) {
        this.context = context;
    }

    /**
     * @param request : data
     * @param showNoti : show noti
     */
    public void enqueue(DownloadRequest request, boolean showNoti) {

        // CDN and DRM requests get CDN details from the database before the duplicate check;
        // the same object is updated.
        if (request.isCdn || request.isDrm) {
            request = fillDatabaseInfo(request);
        }

        // Skip the request if the app is already queued.
        if ( DownloadService.downloadQueue.size() > 0){
            // A matching appId returns before the service is started, so enqueuing an app that is
            // already queued with a different showNoti value has no effect.
            synchronized (DownloadService.downloadQueue){
                for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
                    if (DownloadService.downloadQueue.get(i).appId.equals(request.appId)) {
                        //Already in download queue.
                        return;
                    }
                }
            }
        }
        // Add new request to download queue.
        DownloadService.downloadQueue.add(request);

        // The service is addressed by class name; the "applId" and "SHOW_NOTI" extras carry the
        // app id and the notification flag.
        Intent intent = new Intent();
        intent.setClassName(context, ActivityName.DOWNLOAD_SERVICE.getClassName());
        intent.putExtra("applId", request.appId);
        intent.putExtra("SHOW_NOTI", showNoti);

        // From Android O (API 26) a service started from the background must go through
        // startForegroundService and then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * @param request : data
     */
    @Override
    public void enqueue(Object request) {
        // Any object other than a DownloadRequest is ignored; this path always asks for the
        // notification.
        if (request instanceof DownloadRequest) {
            enqueue((DownloadRequest)request, true);
        }
    }

    @Override
    public void enqueueWithCallback(Object request, ResultCallback<?> callback) {
    }

    /**
     * Dispatches on runtime type: a String is an appId for requestCancelApp, an Integer is a type
     * code for cancelByType (0, 1, 2 or 3); other types are ignored and the boolean results are
     * discarded.
     */
    @Override
    public void cancel(Object request) {
        if (request instanceof String) {
            requestCancelApp((String) request);
        } else if (request instanceof Integer) {
            cancelByType((int)request);
        }
    }

    @Override
    public void flush() {

    }

    
    /**
     * Cancels the download of a single app.
     * @param appId id of the app to cancel
     * @return true if the app was found in the queue or the queue was empty
     */
    private boolean requestCancelApp(String appId) {
        LogUtil.logInfo("LG_WORLD","requestDownloadCancelApp");

        // Nothing is queued: just report the cancellation.
        if (DownloadService.downloadQueue.size() == 0) {
            // This action is "UST_DOWNLOAD_CANCEL", not the installer-cancel action used when a
            // queued entry is cancelled, and no database status is changed here.
            Intent intent = new Intent("com.lge.lgworld.intent.action.UST_DOWNLOAD_CANCEL");
            intent.putExtra("Cancel_Id", appId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return true;
        }

        // Only the first entry whose appId matches is handled and the method returns true right
        // after it; if none matches it returns false with no broadcast and no database update.
        synchronized (DownloadService.downloadQueue) {
            for (DownloadRequest request : DownloadService.downloadQueue) {
                if (!appId.equals(request.appId)) {
                    continue;
                }

                // States 2 and 11 only move to 5 here, with no notification cancel, database
                // update or broadcast; any state other than 2, 11 or 5 moves to 6 and gets the
                // full cleanup below.
                if ((request.downloadState == 2) || (request
                        .downloadState == 11)) {
                    request.downloadState = 5;
                    LogUtil.logInfo(TAG,"=================================================");
                    LogUtil.logInfo(TAG,"==  apk Download cancel   ==");
                    LogUtil.logInfo(TAG,"=================================================");

                } else if (request.downloadState == 5) {
                    // Already cancelled.
                    LogUtil.logInfo(TAG,"cancel ");
                } else {
                    request.downloadState = 6;

                    if (request.notifier != null) {
                        // The notification id is the numeric appId, e.g. "1234" cancels 1234; a
                        // non-numeric appId logs the parse error and cancels id 0.
                        int id = 0;
                        try {
                            id = Integer.parseInt(appId);
                        } catch (Exception e) {
                            LogUtil.logError(TAG, e.getMessage());
                        }
                        if (request.notifier != null) {
                            request.notifier.cancel(id);
                        }
                    }

                    //Update DB download failure.
                    DownloadProvider.updateStatus(context, request.appId, DownloadStatus.DOWNLOAD_FAILED);

                    Intent intent = new Intent("com.lge.lgworld.intent.action.UST_DOWNLOAD_INSTALLER_CANCEL");
                    intent.putExtra("Cancel_Id", appId);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Cancels downloads by data type.
     * @param downloadType data type of the downloads to cancel
     * @return
     */
    private boolean cancelByType(int downloadType) {
        // Returns true only when an entry in state 2 or 11 was moved to 5; code 3 and unknown
        // codes always return false.
        boolean dataFlag = false;
        if (downloadType == 2
                || downloadType == 1) {
            dataFlag = cancelByCategory(downloadType, false);
        } else if (downloadType == 3) {
            clearQueue();
        } else if (downloadType == 0) {
            // Code 0 is passed on as downloadType, so sendWishlistChange sends nothing for this
            // path.
            dataFlag = cancelDownloads(downloadType, false);
        }
        return dataFlag;
    }
    
    /**
     * Cancel all app downloads
     * @param downloadType data type used for the wishlist notification
     * @param dataFlag initial result
     * @return
     */
    private boolean cancelDownloads(int downloadType, boolean dataFlag) {
        // Entries stay queued and only change state; appId "-1" is skipped. State 2 also deletes
        // the file, 11 does not, 5 is left as is, and a waiting one becomes 6, which the download
        // service starts no more, until the cancel broadcast takes it off the queue.
        synchronized (DownloadService.downloadQueue){
            // cancelLst holds only the ids moved to 6 and goes into the broadcast; dbReadList
            // holds every visited id, so all of them, including those already in state 5, are
            // marked DOWNLOAD_FAILED.
            ArrayList<String> cancelLst = new ArrayList<>();
            ArrayList<String> dbReadList = new ArrayList<>();
            for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
                if (DownloadService.downloadQueue.get(i).appId.equals("-1")) {
                    continue;
                }

                LogUtil.logInfo("LG_WORLD","cancelapp m_nDownloadState "+DownloadService.downloadQueue.get(i).downloadState);

                if( (DownloadService.downloadQueue.get(i).downloadState == 2)) {
                    deleteDownloadFile(DownloadService.downloadQueue.get(i));
                    DownloadService.downloadQueue.get(i).downloadState = 5;
                    dataFlag = true;

                }else if((DownloadService.downloadQueue.get(i).downloadState == 11)){
                    DownloadService.downloadQueue.get(i).downloadState = 5;
                    dataFlag = true;

                }else if(DownloadService.downloadQueue.get(i).downloadState == 5){
                    LogUtil.logInfo("LG_WORLD","cancel ");

                } else{
                    LogUtil.logInfo("LG_WORLD","else ");
                    DownloadService.downloadQueue.get(i).downloadState = 6;
                    cancelLst.add(DownloadService.downloadQueue.get(i).appId);
                }

                // The notification is cancelled for every visited entry whatever its state; a
                // non-numeric appId is logged and skipped.
                if (DownloadService.downloadQueue.get(i).notifier != null) {
                    try {
                        DownloadService.downloadQueue.get(i).notifier.cancel(Integer.parseInt(DownloadService.downloadQueue.get(i).appId));
                    } catch (Exception e) {
                        LogUtil.logError(TAG, e.getMessage());
                    }
                }

                dbReadList.add(DownloadService.downloadQueue.get(i).appId);
            }
            // The broadcast is sent even when cancelLst is empty, then with an empty Cancel_Id.
            broadcastCancelIds(cancelLst);
            sendWishlistChange(downloadType);

            //Update DB download failure.
            for(String appId : dbReadList){
                DownloadProvider.updateStatus(context, appId, DownloadStatus.DOWNLOAD_FAILED);
            }

            // The service is stopped while the queue lock is still held, after the database
            // updates.
            Intent intent = new Intent();
            intent.setClassName(context, ActivityName.DOWNLOAD_SERVICE.getClassName());
            context.stopService(intent);
        }
        return dataFlag;
    }

    /**
     * Joins the ids with "|": ["12","34","56"] gives "12|34|56", ["12"] gives "12", an empty list
     * gives "".
     */
    private void broadcastCancelIds(ArrayList<String> ids) {
        String cancelApps = "";
        for(int i = 0 ; i < ids.size() ; i++){
            cancelApps = cancelApps + (i==ids.size()-1?ids.get(i):ids.get(i)+"|");
        }
        //call UI for updating.
        Intent intent = new Intent("com.lge.lgworld.intent.action.UST_DOWNLOAD_INSTALLER_CANCEL");
        intent.putExtra("Cancel_Id", cancelApps);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    
    
    /**
     * Cancels the queued downloads of the given type.
     *
     * @param type data type of the downloads to cancel
     * @param dataFlag initial result
     * @return
     */
    private boolean cancelByCategory(int type, boolean dataFlag) {
        // Rebuilds the queue: every entry is copied out, the queue is cleared, entries of another
        // downloadingApiType are put back in their old order and entries of this type are
        // collected; entries with appId "-1" are not put back.
        synchronized (DownloadService.downloadQueue) {
            ArrayList<DownloadRequest> cancellist = new ArrayList<DownloadRequest>();
            ArrayList<DownloadRequest> removelist = new ArrayList<DownloadRequest>();

            ArrayList<String> dbReadList = new ArrayList<>();

            for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
                removelist.add(DownloadService.downloadQueue.get(i));
            }
            DownloadService.downloadQueue.clear();

            for (int i = 0; i < removelist.size(); i++) {

                if (removelist.get(i).appId.equals("-1")) {
                    continue;
                }

                if (removelist.get(i).downloadingApiType != type) {
                    DownloadService.downloadQueue.add(removelist.get(i));
                } else {
                    cancellist.add(removelist.get(i));
                }
            }

            // Matching entries in state 2 or 11 move to 5 and are appended after the kept entries;
            // entries already in 5 and all other states are not put back into the queue.
            for (DownloadRequest request : cancellist) {
                if (request.downloadState == 2
                        || (request.downloadState == 11)) {

                    request.downloadState = 5;
                    DownloadService.downloadQueue.add(request);
                    dataFlag = true;

                }else if(request.downloadState == 5){
                    LogUtil.logInfo("LG_WORLD","cancel ");

                } else {

                    // A null notifier throws inside the try and is logged like a parse failure, so
                    // the database update and the broadcast list still run.
                    try {
                        request.notifier.cancel(Integer.parseInt(request.appId));
                    } catch (Exception e) {
                        LogUtil.logError(TAG, e.getMessage());
                    }

                    dbReadList.add(request.appId);
                    DownloadProvider.updateStatus(context, request.appId, DownloadStatus.DOWNLOAD_FAILED);
                }
            }

            // Carries only the ids that took the last branch; sent even if that list is empty.
            broadcastCancelIds(dbReadList);

            sendWishlistChange(type);
        }
        return dataFlag;
    }

    /**
     * Only type 1 sends the wishlist change, so type 2 and type 0 cancellations send none.
     */
    private void sendWishlistChange(int type) {
        if (type == 1) {
            Intent intent = new Intent("com.lge.lgworld.intent.action.UST_WISHLIST_CHANGE");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }


    /**
     * Clear download queue
     */
    private void clearQueue() {
        synchronized (DownloadService.downloadQueue){

            // Only the first entry with appId "-1" gets cleanup: its notification id parses to -1
            // and its database status is set to DOWNLOAD_FAILED; every other entry is dropped
            // without notification cancel, database update or broadcast.
            int appIdPointer = -1;
            for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
                if (DownloadService.downloadQueue.get(i).appId.equals("-1")) {
                    appIdPointer =i;
                    break;
                }
            }

            if (appIdPointer != -1){

                String appId = DownloadService.downloadQueue.get(appIdPointer).appId;
                int id = -1;
                try {
                    id = Integer.parseInt(appId);
                } catch (Exception e) {
                    LogUtil.logError(TAG, e.getMessage());
                }
                if (DownloadService.downloadQueue.get(appIdPointer).notifier != null) {
                    DownloadService.downloadQueue.get(appIdPointer).notifier.cancel(id);
                }
                DownloadProvider.updateStatus(context, appId, DownloadStatus.DOWNLOAD_FAILED);
            }

            DownloadService.downloadQueue.clear();
            // The service's static download state is reset to 0 together with the queue.
            DownloadService.downloadState = 0;
        }
    }


    /**
     * Fills the request with the CDN info stored in the database.
     * @param request
     * @return
     */
    private DownloadRequest fillDatabaseInfo(DownloadRequest request) {
        // Fields are copied only when the app is CDN-registered and the query returns a row;
        // otherwise the request comes back unchanged.
        AppDownloadRecord rcd = null;

        //read info from db if app is in database..
        if(AppStoreDbHelper.getInstance(context).isCdnRegistered(request.appId)){
            Cursor cursor =  AppStoreDbHelper.getInstance(context).queryCdnById(request.appId, true);
            if(cursor!=null){
                if(cursor.getCount()>0){
                    // A new cursor sits before the first row, so moveToNext lands on the first
                    // row; any further rows are ignored.
                    if(cursor.moveToNext()){
                        rcd = new AppDownloadRecord(cursor);
                    }
                }
                cursor.close();
            }
        }

        // Seven fields are copied onto the same request object, which is also the return value.
        if(rcd!=null){
            request.isDrmRODownload = rcd.isDrmRODownload;
            request.cdnFileSize = rcd.cdnFileSize;
            request.totalCount = rcd.totalCount;
            request.authUrl = rcd.authUrl;
            request.downloadUrl = rcd.downloadUrl;
            request.failInfo = rcd.downFailInfo;
            request.fileDownloadInfo = rcd.fileDownloadInfo;
        }
        return request;
    }

    /**
     * Deletes the downloaded package file.
     *
     * @param request
     */
    protected void deleteDownloadFile(DownloadRequest request) {
        // Entries with appId "-1" are never deleted. An internal path with no separator, e.g.
        // "app.apk", is a file in the app's private files directory and goes through
        // context.deleteFile; any other path, e.g. "/storage/emulated/0/d/app.apk", is deleted
        // with File.delete if it exists, and the result is ignored.
        boolean isInternalStorage = true;
        File dir = new File(request.packagePath);

        // Without AppConfig.enabled, a path containing the external storage directory path counts as
        // external.
        if (AppConfig.enabled){
            isInternalStorage = LgWorldStorageUtil.isInternalPath(dir);
        } else {
            if (dir.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                isInternalStorage = false;
            }
        }

        if (!(request.appId.equals("-1"))) {
            if (isInternalStorage && !request.packagePath.contains(File.separator)) {
                context.deleteFile(request.packagePath);
            } else {
                if (dir.exists()) {
                    dir.delete();
                }
            }
        }
    }
}
