/*
 * Runs one store download request on its own thread for a DownloadRequest and reports the outcome
 * through local broadcasts. run creates the Downloader client and picks one of three paths. An app
 * download with no URL yet first fetches a one-time URL through the shared request queue and then
 * downloads on a new thread; a CDN_URL request fetches CDN key data and parses it into appInfo and
 * the CDN table; any other request downloads directly. In executeDownload, an empty response body
 * marks completion, while server refusals and most failures end in broadcastDownloadState. That
 * method saves partial CDN progress, updates the entries of the static
 * DownloadService.downloadQueue and DownloadService.downloadState, and sends UST_DOWNLOADING.
 */
package com.lge.lgworld.freecontent.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lge.lgworld.R;
import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.CdnRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.api.StoreApiRequest;
import com.lge.lgworld.fc.data.json.CdnUrl;
import com.lge.lgworld.fc.data.json.DownloadUrlInfos;
import com.lge.lgworld.fc.database.AppStoreDbHelper;
import com.lge.lgworld.fc.database.DownloadProvider;
import com.lge.lgworld.fc.database.DownloadStatus;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.download.AppDownloadRecord;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.Downloader;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.Response;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.StorageManager;
import com.lge.lgworld.lib.xml.XmlRecordSet;
import com.owlike.genson.Genson;
import com.owlike.genson.GensonBuilder;
import com.owlike.genson.JsonBindingException;

import java.io.File;
import java.util.Locale;

public class DownloadThread extends Thread {
    private static final String TAG = "i";

    Context context;
    public ApiRequest requestType;
    DownloadRequest appInfo;
    /**
     * Takes the code of a server answer, or -1 when that code does not parse. It stays 0 when no
     * such answer is handled.
     */
    public int errorCode = 0;
    /**
     * Set only when executeDownload gets no response body back.
     */
    public boolean completed = false;
    /**
     * Created in run; until then cancel does nothing.
     */
    Downloader client = null;
    private RequestQueue requestManager;

    /**
     * appInfo must be a DownloadRequest and the application context must implement
     * ComponentProvider, or the casts throw ClassCastException. Here the request type comes from
     * appInfo.options; the other constructor takes it as an argument.
     */
    public DownloadThread(Context context, Object appInfo) {
        this.context = context;
        this.appInfo = (DownloadRequest) appInfo;
        this.requestType = this.appInfo.options;
        this.requestManager = ((ComponentProvider) context.getApplicationContext()).getRequestQueue();
    }

    public DownloadThread(Context context, Object appInfo, StoreApi requestType) {
        this.context = context;
        this.appInfo = (DownloadRequest) appInfo;
        this.requestType = requestType;
        this.requestManager = ((ComponentProvider) context.getApplicationContext()).getRequestQueue();
    }

    /**
     * Holds the shared queue's lock for the whole walk, so no other thread changes the list
     * mid-iteration. Every entry's notifier is refreshed, but only entries in state 2 change. Code
     * 0 cancels the installer, marks the entry failed (state 6) and frees the download slot for the
     * next queued request, as DownloadService.cancelDownload does. Code 1011 moves it to state 11
     * and leaves 1011 in retryCount. Any other code moves it to state 11.
     */
    private void markDownloadsFailed(int nCode) {
        synchronized (DownloadService.downloadQueue) {
            DownloadRequest download;
            for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
                download = DownloadService.downloadQueue.get(i);

                if (download.notifier != null)
                    download.notifier.notifyDownloading(download);

                LogUtil.logInfo("LG_WORLD", "errorBroadcast : m_nDownloadState " + download.downloadState);

                if (download.downloadState == 2) {
                    if (nCode == 0) {
                        LogUtil.logInfo("LG_WORLD", "errorBroadcast sSendId serverfail = ");
                        Intent intent = new Intent(
                                "com.lge.lgworld.intent.action.UST_DOWNLOAD_INSTALLER_CANCEL");
                        intent.putExtra("Cancel_Id", download.appId);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(
                                intent);

                        download.downloadState = 6;
                        DownloadService.downloadState = 0;

                        if (download.notifier != null)
                            download.notifier.cancel(Integer
                                    .parseInt(download.appId));

                        DownloadProvider.updateStatus(context, download.appId, DownloadStatus.DOWNLOAD_FAILED);
                    } else if (nCode == 1011) {
                        download.downloadState = 11;
                        download.retryCount = 1011;
                    } else {
                        download.downloadState = 11;
                    }
                }
            }
        }
    }

    private void saveAppRecord(AppDownloadRecord record) {
        // Records are written for non-DRM content, and for DRM content only when isDrmRODownload
        // is set.
        if ((appInfo.isDrm && appInfo.isDrmRODownload) || !appInfo.isDrm) {
            ContentValues cv;
            // An existing row keeps its stored fields and only takes the current totalCount.
            // Otherwise a new row is built from appInfo and inserted.
            if (record != null) {
                record.totalCount = appInfo.totalCount;
                cv = new ContentValues();
                record.fillContentValues(cv);
                AppStoreDbHelper.getInstance(context).updateCdnRecord(record.rowId, cv);
            } else {
                record = new AppDownloadRecord(appInfo, appInfo.totalCount);

                cv = new ContentValues();
                record.fillContentValues(cv);
                AppStoreDbHelper.getInstance(context).insertCdn(cv);
            }
        }
    }

    private void logRequest(ApiRequest requestContent) {
        // The headers and URL are logged only when TestConfig.logEnabled is set.
        if (TestConfig.logEnabled) {
            LogUtil.logMap("LG_WORLD", "Header", requestContent.getHeaders(context));

            LogUtil.logInfo("LG_WORLD", "***********************************************************************************");
            LogUtil.logInfo("LG_WORLD", "* REQUEST API : " + requestContent.getRequestUrl());
            LogUtil.logInfo("LG_WORLD", "* REQUEST FROM : " + context.getClass().getName());
            LogUtil.logInfo("LG_WORLD", "***********************************************************************************");
        }
    }

    private void insertCdnInfo(CdnUrl requestContent) {
        String sTestKey = "";
        String sTestHash = "";
        long nKey = 0;
        String sHash = "";
        String sAuthUrl = "";
        String sDownloadUrl = "";

        int nTotalCount = 0;

        sAuthUrl = requestContent.authUrl;
        sDownloadUrl = requestContent.downloadUrl;

        nTotalCount = requestContent.totalCount;

        LogUtil.logInfo("LG_WORLD", "insertCDN_DB nTotalCount=" + nTotalCount);
        LogUtil.logInfo("LG_WORLD", "insertCDN_DB sAuthUrl=" + sAuthUrl);
        LogUtil.logInfo("LG_WORLD", "insertCDN_DB sDownloadUrl=" + sDownloadUrl);

        // Both substrings run to the end of authUrl and are then cut at their first '&'. An
        // authUrl ending in "?key=12345001&hash=abc" gives sTestKey "key=12345001&hash=abc", nKey
        // 12345001 and sHash "abc". If key= or hash= is missing, or the key is not numeric, an
        // exception is caught and nKey stays 0 and sHash stays empty.
        if (!TextUtils.isEmpty(sAuthUrl)) {
            try {
                int testStartPos = sAuthUrl.indexOf("key=");
                int testEndPos = sAuthUrl.length();
                sTestKey = sAuthUrl.substring(testStartPos, testEndPos);

                testStartPos = sAuthUrl.indexOf("hash=");
                testEndPos = sAuthUrl.length();
                sTestHash = sAuthUrl.substring(testStartPos, testEndPos);
                LogUtil.logInfo("LG_WORLD", "testKey=" + sTestKey
                        + ";testHash=" + sTestHash);

                int nStartPos = 0;
                int nEndPos = 0;

                nStartPos = sTestKey.indexOf("key=") + 4;
                if (sTestKey.contains("&")) {
                    nEndPos = sTestKey.indexOf("&");
                } else {
                    nEndPos = sTestKey.length();
                }

                nKey = Long.parseLong(sTestKey.substring(nStartPos, nEndPos));

                nStartPos = sTestHash.indexOf("hash=") + 5;
                if (sTestHash.contains("&")) {
                    nEndPos = sTestHash.indexOf("&");
                } else {
                    nEndPos = sTestHash.length();
                }

                sHash = sTestHash.substring(nStartPos, nEndPos);

                LogUtil.logInfo("LG_WORLD", "insertCDN_DB nKey=" + nKey
                        + ";sHash=" + sHash);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppDownloadRecord cdRecord = null;
        // Loads a stored CDN row for this app, if one exists, so that saveAppRecord updates it
        // instead of inserting a second row.
        Cursor c = AppStoreDbHelper.getInstance(this.context).queryCdnById(this.appInfo.appId, true);
        if (c != null) {
            if (c.getCount() > 0 && c.moveToNext()) {
                cdRecord = new AppDownloadRecord(c);
            }
            c.close();
        }

        // The parsed key and hash become the request source, and the key is kept as cdnUrl, whose
        // last three digits later give the sequence. The byte counters restart at 0. These fields
        // are set before saveAppRecord because a new row is built from appInfo.
        RequestParams sourceInfo = new RequestParams();
        sourceInfo.setParam("key", "" + nKey);
        sourceInfo.setParam("hash", "" + sHash);
        appInfo.source = sourceInfo;

        appInfo.downloadedBytes = 0;
        appInfo.installedBytes = 0;
        appInfo.cdnFileSize = 0;
        appInfo.cdnUrl = "" + nKey;
        appInfo.authUrl = sAuthUrl;
        appInfo.downloadUrl = sDownloadUrl;
        appInfo.totalCount = nTotalCount;
        saveAppRecord(cdRecord);
        appInfo.subState = 4;
    }

    private void handleResponse(XmlRecordSet xml, String code, String msg) {
        // A code that does not parse stays -1.
        int nCode = -1;
        try {
            nCode = Integer.parseInt(code);
        } catch (Exception e) {
        }

        if (requestType == StoreApi.REQ_ROAP_TRIGGER) {
            // Only a ROAP trigger answered with code 900 counts as success: its xml text, trimmed,
            // becomes statusText and subState is set to 2, and statusText is empty if that text
            // cannot be read. Every other answer is stored in errorCode and broadcast with state
            // 4.
            if (nCode == 900) {
                String sResult = "";
                try {
                    sResult = xml.selectText("xml");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                appInfo.statusText = sResult.trim();
                LogUtil.logInfo("LG_WORLD", "PAGE_TYPE_REQ_ROAP_TRIGGER=" + appInfo.statusText);

                appInfo.subState = 2;
                LogUtil.logInfo("LG_WORLD", "PAGE_TYPE_REQ_ROAP_TRIGGER DownloadThread xml =" + sResult);
            } else {
                this.errorCode = nCode;
                broadcastDownloadState(nCode, msg, 4);
            }
        } else {
            this.errorCode = nCode;
            broadcastDownloadState(nCode, msg, 4);
        }
    }

    private void handleException(ErrorInfo e) {

        // Files and CDN rows are removed on every error. Error 1004 stops there, with no queue
        // cancel and no broadcast.
        cleanupFiles();

        if (e.getErrorCode() != 1004) {
            ((ComponentProvider) context.getApplicationContext()).getNetworkQueue().cancel(appInfo.appId);
            handleFailure(e);
        }
    }

    private void deleteFile(File f) {
        LogUtil.logInfo("LG_WORLD", f.delete() ? "Delete DownloadThread m_bCancel:" + appInfo.appId : "Delete Fails!!!");
    }

    private void handleResult(Object object) {
        // Any object that is not an XmlRecordSet is ignored. code falls back to "-1" when it
        // cannot be read. An exception from reading msg reaches the catch blocks in
        // executeDownload.
        if (object instanceof XmlRecordSet) {
            XmlRecordSet xml = (XmlRecordSet) object;
            String code = "-1";
            try {
                code = xml.selectText("code").trim();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String msg = xml.selectText("msg").trim();
            handleResponse(xml, code, msg);

        }
    }

    private void requestDownloadUrl() {
        RequestParams params = new RequestParams();
        params.setParam("id", appInfo.appId);
        // appInfo.source must be set before this call. Its type parameter is lowercased with
        // Locale.US, so the value does not depend on the device locale.
        String column = appInfo.source.getParam("type");
        if (column != null) {
            params.setParam("type", column.toLowerCase(Locale.US));
        }
        // The one-time URL request is asynchronous: this method returns at once, and the callback
        // continues the download.
        StoreApiRequest request = StoreApiRequest.fromTemplate(StoreApi.DOWNLOAD_OTP_URL, appInfo.storeType);
        requestManager.enqueueWithCallback(new RequestWrapper(request, params, appInfo.storeType),
                new ResultCallback<DownloadUrlInfos>() {
                    @Override
                    public void onResult(DownloadUrlInfos data, Exception error) {
                        if (error != null) {
                            // The error goes through handleException, which cleans up files and
                            // broadcasts a failure unless the code is 1004.
                            handleException((ErrorInfo) error);
                            LogUtil.logInfo("LG_WORLD", "Error OTP URL : " + error.getMessage());
                            return;
                        }
                        // Only the first non-empty URL is used. If no entry has a URL, nothing
                        // runs and a retry failure is broadcast.
                        for (DownloadUrlInfos.DownloadUrl urlInfo : data.downloadUrlList) {
                            if (!TextUtils.isEmpty(urlInfo.url)) {
                                // The URL is stored in extraInfo, which sendRequest turns into the
                                // request parameters. The download then runs on a new thread
                                // rather than inside the callback.
                                appInfo.extraInfo = urlInfo.url;
                                new Thread() {
                                    @Override
                                    public void run() {
                                        executeDownload();
                                    }
                                }.start();
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(appInfo.extraInfo)) {
                            notifyRetryError();
                        }
                    }
                });
    }

    private void handleFailure(ErrorInfo e) {
        LogUtil.logInfo("LG_WORLD", "=====================================");
        LogUtil.logInfo("LG_WORLD", "=======DownloadThread=LGAppstoreException===");
        LogUtil.logInfo("LG_WORLD", "=====================================");

        int errorCode;
        String errorMessage;
        int downloadState;

        // downloadingApiType 1 reports state 9 and any other type reports state 8. Code and
        // message come from the ErrorInfo.
        if (appInfo.downloadingApiType == 1) {
            errorCode = e.getErrorCode();
            errorMessage = e.getMessage();
            downloadState = 9;
        } else {
            errorCode = e.getErrorCode();
            errorMessage = e.getMessage();
            downloadState = 8;
        }

        broadcastDownloadState(errorCode, errorMessage, downloadState);
    }

    /**
     * Runs synchronously on this thread. If execute throws, a retry failure is broadcast and the
     * method returns.
     */
    private void requestCdnUrl() {
        // Builds the CDN_URL request for this store type, with appInfo.source as its parameters.
        ApiRequest reqContent = new RequestWrapper(StoreApiRequest.fromTemplate(StoreApi.CDN_URL, appInfo.storeType), appInfo.source).request;

        logRequest(reqContent);

        Response response = null;
        try {
            response = client.execute(reqContent);
        } catch (Exception e) {
            e.printStackTrace();
            notifyRetryError();
        }

        // When execute threw, the retry failure has already been sent, so this branch only logs
        // and returns.
        if (response == null) {
            LogUtil.logError(TAG, "Response is null");
            return;
        } else {
            LogUtil.logDebug("LG_WORLD", response.toString());

            Exception responseErr = response.getException();
            // A response exception is logged; a body, if present, is still parsed below.
            if (responseErr != null) {
                responseErr.printStackTrace();
                if (response.getBody() == null) {
                    notifyRetryError();
                    return;
                }
            }
            // The body is decoded with the platform default charset.
            String json = new String((byte[]) response.getBody());

            if (TestConfig.logEnabled) {
                LogUtil.logDebug("LG_WORLD", json);
            }
            // Runtime types are used and JSON properties unknown to CdnUrl are ignored, so extra
            // server fields do not make parsing fail.
            Genson genson = new GensonBuilder().useRuntimeType(true).failOnMissingProperty(false).create();
            try {
                CdnUrl cdnUrl = genson.deserialize(json, CdnUrl.class);
                // CdnRequest is set up from the parsed data before the key and hash are stored. A
                // JSON binding failure becomes ErrorInfo code 1001, which cleans up and
                // broadcasts.
                CdnRequest.create(cdnUrl);
                insertCdnInfo(cdnUrl);
            } catch (JsonBindingException e) {
                handleException(new ErrorInfo(e, reqContent.getUrl(), 1001));
            }
        }
    }

    private void executeDownload() {
        try {
            // A null result means the response had no body and marks this thread completed. A
            // non-null object is an XML answer from the server.
            Object object = sendRequest(client, appInfo, requestType);
            if (object != null) {
                LogUtil.logInfo(TAG, object.toString());
                handleResult(object);
            } else {
                completed = true;
            }
        } catch (ErrorInfo e) {
            handleException(e);
        } catch (Exception e) {
            e.printStackTrace();
            notifyRetryError();
        }
    }

    private void notifyRetryError() {
        String errorMessage;
        int state;
        // Both branches use the same message. Only the state differs: 9 for downloadingApiType 1
        // and 8 otherwise, as in handleFailure.
        if (appInfo.downloadingApiType == 1) {
            errorMessage = context.getResources().getString(R.string.sp_try_again_NORMAL);
            state = 9;
        } else {
            errorMessage = context.getResources().getString(R.string.sp_try_again_NORMAL);
            state = 8;
        }
        broadcastDownloadState(995, errorMessage, state);
    }

    /**
     * CDN rows for CDN or DRM content are dropped. Without externalSdEnabled, a file under external
     * storage is deleted directly. With externalSdEnabled, only internal paths go through
     * StorageManager or context.deleteFile.
     */
    private void cleanupFiles() {

        // packagePath must be set. The File object is built without checking whether the file
        // exists.
        File f = new File(appInfo.packagePath);

        if (appInfo.isCdn || appInfo.isDrm) {
            if (AppStoreDbHelper.getInstance(context).isCdnRegistered(appInfo.appId))
                AppStoreDbHelper.getInstance(context).deleteCdnById(appInfo.appId);
        }

        boolean bDeleteLocal = true;
        if (AppConfig.externalSdEnabled == false) {
            if (f.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath()))
                bDeleteLocal = false;
        } else {
            bDeleteLocal = LgWorldStorageUtil.isInternalPath(f);
        }

        if (bDeleteLocal) {
            if (StorageManager.getInstance().isEnabled()) {
                // appId must parse as an integer. It is normalised through parseInt, so "007"
                // deletes image "7".
                StorageManager.getInstance().deleteImage(String.valueOf(Integer.parseInt(appInfo.appId)));
            } else {
                context.deleteFile(appInfo.packagePath);
            }
        } else {
            if (f.exists()) {
                deleteFile(f);
            }
        }
    }

    /**
     * For app downloads with downloadingApiType 1, UST_WISHLIST_CHANGE is sent before downloading:
     * always for non-CDN items, and for CDN items only when the sequence is 0. A response
     * exception is rethrown, so executeDownload sees it either as ErrorInfo or as a generic
     * failure.
     */
    public Object sendRequest(Downloader client, DownloadRequest appInfo, ApiRequest requestType) throws Exception {
        RequestWrapper reqContent = null;
        ApiRequest sApiType;
        if ((requestType == StoreApi.DOWNLOAD_APP) || (requestType == StoreApi.DOWNLOAD_APP_CDN)) {
            if (appInfo.downloadingApiType == 1) {
                if (!appInfo.isCdn) {
                    Intent oWishListChangeIntent = new Intent(
                            "com.lge.lgworld.intent.action.UST_WISHLIST_CHANGE");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(oWishListChangeIntent);
                } else {
                    long totalCount = 0;
                    try {
                        // A cdnUrl that does not parse leaves 0, which counts as sequence 0 and
                        // sends the broadcast. For example, key 12345000 sends it and 12345002
                        // does not.
                        totalCount = Long.parseLong(appInfo.cdnUrl);
                    } catch (Exception e) {
                    }
                    // the last three digits of the key are the sequence number
                    long nSeqnum = totalCount % 1000;
                    if (nSeqnum == 0) {
                        Intent oWishListChangeIntent = new Intent(
                                "com.lge.lgworld.intent.action.UST_WISHLIST_CHANGE");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(oWishListChangeIntent);
                    }
                }
            }
        }

        if (requestType == StoreApi.DOWNLOAD_APP) {
            // DOWNLOAD_APP sends the one-time URL kept in extraInfo. DOWNLOAD_APP_CDN uses the
            // shared CdnRequest with the stored key. Any other type sends appInfo.source.
            reqContent = new RequestWrapper(requestType, new RequestParams(appInfo.extraInfo));
            sApiType = reqContent.request;
        } else if (requestType == StoreApi.DOWNLOAD_APP_CDN) {
            sApiType = CdnRequest.getInstance().setKey(appInfo.cdnUrl);
        } else {
            reqContent = new RequestWrapper(requestType, appInfo.source);
            sApiType = reqContent.request;
        }

        logRequest(sApiType);
        // The call returns a Response that carries either an exception or a body, and both are
        // checked below.
        Response response = client.executeDownload(sApiType, appInfo);
        LogUtil.logDebug("LG_WORLD", response.toString());

        Exception responseErr = response.getException();
        if (responseErr != null) {
            responseErr.printStackTrace();
            throw responseErr;
        }

        // A file went to its path; an answer in XML (a ROAP trigger, a refusal) is read as its record set.
        return response.getBody() == null ? null : new XmlRecordSet(response.getBodyStream());
    }

    public void cancel() {
        // Does nothing before run has created the client.
        if (client != null) {
            client.cancel();
        }
    }

    /**
     * Any nonzero code sets the global DownloadService.downloadState to 2. For CDN items, the
     * sequence is the last three digits of cdnUrl, defaulting to 1 when it cannot be parsed.
     * Sequence 1 deletes the partial file. A sequence above 1 records the progress. Sequence 0
     * only updates cdnFileSize.
     */
    public void broadcastDownloadState(int nCode, String msg, int nState) {
        // A code of 0 leaves DownloadService.downloadState unchanged here, though
        // markDownloadsFailed may still set it to 0.
        if (nCode != 0) {
            DownloadService.downloadState = 2;
        }

        LogUtil.logInfo("LG_WORLD", "a_nCode=" + nCode
                + ";LGAppStoreApplication.g_nDownloadState="
                + DownloadService.downloadState);
        LogUtil.logInfo("LG_WORLD", "errBroadcast mAppinfo.m_sDownloadKey=" + appInfo.cdnUrl + ";mAppinfo.m_sDownFailInfo=" + appInfo.failInfo);

        if (appInfo.isCdn) {
            // This attempt's bytes are added to cdnFileSize, and downloadedBytes is zeroed at the
            // end, so a later broadcast does not count them twice.
            appInfo.cdnFileSize += appInfo.downloadedBytes;

            long nSeqnum = 1;
            try {
                // For example, cdnUrl 12345002 gives sequence 2.
                nSeqnum = Long.parseLong(appInfo.cdnUrl);
                nSeqnum = nSeqnum % 1000;
            } catch (Exception e) {
            }
            if (nSeqnum == 1) {
                File f = new File(appInfo.packagePath);

                if (f.exists()) {
                    boolean delete = f.delete();
                    LogUtil.logInfo("LG_WORLD", delete ? "Delete DownloadThread errBroadcast:(nSeqnum == 1)" + appInfo.appId : "Delete Fails!!!");
                }
            } else if (nSeqnum > 1) {
                // failInfo is kept as "<sequence>|<downloaded bytes>"
                String sDownloadedSize = "";
                // failInfo must not be null. An empty value starts from this attempt's bytes.
                // Otherwise the stored byte count is added and the sequence replaced: "2|1000"
                // with 500 new bytes at sequence 3 becomes "3|1500". A stored value that does not
                // parse is logged and left unchanged.
                if (appInfo.failInfo.equals("")) {
                    appInfo.failInfo = nSeqnum + "|" + appInfo.downloadedBytes;
                } else {

                    try {
                        int s = appInfo.failInfo.indexOf("|");
                        String failSize = appInfo.failInfo.substring(s + 1);
                        long failSize2 = Long.parseLong(failSize);

                        long temp = appInfo.downloadedBytes + failSize2;

                        sDownloadedSize = Long.toString(temp);

                        appInfo.failInfo = nSeqnum + "|" + sDownloadedSize;
                    } catch (Exception e) {
                        LogUtil.logInfo("LG_WORLD", "Exception : " + e.getMessage());
                    }
                }

                // The stored row is updated with the progress fields. When no row exists, a new
                // one is inserted from appInfo with fileDownloadInfo copied in.
                AppDownloadRecord cdRecord = null;
                Cursor c = AppStoreDbHelper.getInstance(context)
                        .queryCdnById(appInfo.appId, true);
                if (c != null) {
                    if (c.getCount() > 0 && c.moveToNext()) {
                        cdRecord = new AppDownloadRecord(c);
                    }
                    c.close();
                }

                LogUtil.logInfo("LG_WORLD", "DownloadThread:: errBroadcast mAppinfo.m_nCdnFileSize=" + appInfo.cdnFileSize + ";mAppinfo.m_sDownFailInfo=" + appInfo.failInfo + ";mAppinfo.m_sFileDownloadInfo=" + appInfo.fileDownloadInfo);

                if (cdRecord != null) {
                    cdRecord.cdnFileSize = appInfo.cdnFileSize;
                    cdRecord.downFailInfo = appInfo.failInfo;
                    cdRecord.fileDownloadInfo = appInfo.fileDownloadInfo;

                    ContentValues cv = new ContentValues();
                    cv.clear();
                    cdRecord.fillContentValues(cv);
                    AppStoreDbHelper.getInstance(this.context).updateCdnRecord(cdRecord.rowId, cv);
                } else {
                    AppDownloadRecord record = new AppDownloadRecord(appInfo, appInfo.totalCount);
                    record.fileDownloadInfo = appInfo.fileDownloadInfo;

                    ContentValues cv = new ContentValues();
                    cv.clear();
                    record.fillContentValues(cv);
                    AppStoreDbHelper.getInstance(this.context).insertCdn(cv);
                }
            }

            appInfo.downloadedBytes = 0;
        } else {
            // Non-CDN items always restart at sequence 1 with this attempt's byte count.
            appInfo.failInfo = "1|" + appInfo.downloadedBytes;
        }
        // Runs after the progress is saved and before the broadcast, so the queue states have
        // already changed when UST_DOWNLOADING is sent.
        markDownloadsFailed(nCode);
        LogUtil.logInfo("LG_WORLD", "DownloadThread::   sendBroadcast LGAppStoreApplication.g_nDownloadState=" + DownloadService.downloadState);
        Intent broadcastIntent = new Intent(
                "com.lge.lgworld.intent.action.UST_DOWNLOADING");
        broadcastIntent.putExtra("AppID", appInfo.appId);
        // DownloadPos is always -10 here. DownloadState carries nState, and DownFailCode and
        // DownFailMsg carry the error.
        broadcastIntent.putExtra("DownloadPos", -10);
        broadcastIntent.putExtra("DownloadState", nState);
        broadcastIntent.putExtra("DownFailCode", nCode);
        broadcastIntent.putExtra("DownFailMsg", msg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    @Override
    public void run() {
        // The client must exist before any path runs, because sendRequest and requestCdnUrl use it
        // and cancel checks it.
        client = new Downloader(context);

        // An app download without a stored URL first asks for one. One that already has extraInfo
        // goes straight to executeDownload.
        if (requestType == StoreApi.DOWNLOAD_APP
                && TextUtils.isEmpty(appInfo.extraInfo)) {
            requestDownloadUrl();
        } else if (requestType == StoreApi.CDN_URL) {
            requestCdnUrl();
        } else {
            executeDownload();
        }
    }

}
