/*
 * Runs as an IntentService that passes watch install, remove and apply commands to a remote
 * service bound through the WatchCommand interface, and turns that service's asynchronous results
 * into local broadcasts, notifications, download-status updates and toasts. A command arrives in
 * onStartCommand, which starts and binds the remote service. Commands that arrive before the
 * binding completes are held and replayed in onServiceConnected through super.onStartCommand, so
 * they reach onHandleIntent on the worker thread, which calls the remote service. Results come
 * back through remoteCallback.onResult and are routed to handlers by the position of the decoded
 * LunaCommand. The handlers share installManager's requests map: entries are added when a request
 * is sent and removed once it completes or fails. Bound clients use the Messenger from onBind to
 * ask for the installed-app list or app info, and each one gets a single reply through
 * sendToMessengers.
 */
package com.lge.lgworld.fc.watch;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.config.WatchPrefs;
import com.lge.lgworld.fc.data.json.LicenseUrl;
import com.lge.lgworld.fc.database.AppStoreDbHelper;
import com.lge.lgworld.fc.database.DownloadProvider;
import com.lge.lgworld.fc.database.DownloadStatus;
import com.lge.lgworld.fc.download.DownloadNotifier;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.lib.util.WeakHandler;
import com.lge.watchstore.command.LunaCommand;
import com.lge.watchstore.lgwsstarter.WatchCommand;
import com.lge.watchstore.lgwsstarter.WatchCommandCallback;
import com.lge.watchstore.lgwsstarter.WatchRequestInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work runs on more than one thread: onStartCommand, the Messenger handler and the connection
 * callbacks run on the main thread, onHandleIntent runs on the IntentService worker thread, and
 * StatusPoller runs on the Timer thread.
 */
public class WatchCommandService extends IntentService {

    private final static String TAG = WatchCommandService.class.getSimpleName();

    /**
     * Clients waiting for a Messenger reply. The Messenger handler adds to this list and
     * sendToMessengers empties it, so a client that is added while a reply is already pending
     * shares that same reply.
     */
    private ArrayList<Messenger> replyMessengers = new ArrayList<>();

    /**
     * Null until onServiceConnected and set back to null in onServiceDisconnected. onStartCommand
     * passes commands on to onHandleIntent only while this is set.
     */
    private WatchCommand remoteService;
    /**
     * Shared instance obtained in onCreate. It holds the requests map, keyed by package name or by
     * app id when the package name is empty, as well as the version timestamps and the connected
     * and cached flags.
     */
    private WatchManager installManager;
    /**
     * The rights-object request currently in progress. A newer request replaces it, and the
     * license callbacks and handleRoMessage always read the current value.
     */
    private AppProtectRequestInfo appProtectInfo;
    /**
     * Created again for each rights-object request. handleRoMessage reuses the latest instance, so
     * it needs handleAppProtectRequest to have run first.
     */
    private LicenseUrlFetcher licenseLoader;
    /**
     * Created again in each onServiceConnected. A cancelled Timer cannot schedule new tasks, so it
     * is never reused.
     */
    private Timer statusTimer;
    /** Commands that came before the remote service connected, by start id. */
    private SparseArray<Intent> pendingCommands = new SparseArray<>();
    /** Set once startAndBind binds the remote service, which onDestroy then unbinds. */
    private boolean isBound;

    /**
     * Notification id that onStartCommand uses for startForeground on API 26 and later.
     */
    private int foregroundId = 2;

    /**
     * Binder returned by onBind. The Handler has no Looper argument, so it runs on the looper of
     * the thread that builds the service, which is the main thread.
     */
    private final Messenger messenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what must be a LunaCommand code; this switch handles only two of them.
            LunaCommand command = LunaCommand.fromCode(msg.what);

            switch (command) {
                case ALL_INSTALLED_APP_LIST:
                    try {
                        if (remoteService == null) {
                            LogUtil.logError(TAG, "Service is not binded");
                            return;
                        }

                        // The reply is not sent here. The caller is answered later, when
                        // handleInstalledAppList sends ALL_INSTALLED_APP_LIST to every waiting
                        // messenger.
                        remoteService.reset();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    // The caller is queued even if reset threw a RemoteException. When the service
                    // is unbound, the early return leaves the caller without a reply.
                    replyMessengers.add(msg.replyTo);
                    break;

                case APP_INFO:
                    try {
                        if (remoteService == null) {
                            LogUtil.logError(TAG, "Service is not binded");
                            return;
                        }
                        // msg.obj must be a String, or the cast throws. Here, unlike the case
                        // above, the caller is queued only if the remote call succeeds.
                        remoteService.removeApp((String) msg.obj);
                        replyMessengers.add(msg.replyTo);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    });

    /**
     * Registered in onServiceConnected and unregistered in onDestroy. Every remote result enters
     * through onResult.
     */
    private WatchCommandCallback remoteCallback = new WatchCommandCallback.CallbackStub() {

        // Expects a JSON array of objects that each carry one property key. The else-if chain
        // reads only the first key that matches in each object, and any key that never appears is
        // saved as null.
        private void handleDeviceInfo(String deviceInfo) {
            try {
                JSONArray propertyList = new JSONArray(deviceInfo);
                String modelName = null;
                String osVersion = null;
                String uid = null;
                for (int i = 0; i < propertyList.length(); ++i) {
                    JSONObject property = propertyList.getJSONObject(i);
                    if (property.has("com.palm.properties.modelName")) {
                        modelName = property.getString("com.palm.properties.modelName");
                    }
                    else if (property.has("com.palm.properties.webosRelease")) {
                        osVersion = property.getString("com.palm.properties.webosRelease");
                    }
                    else if (property.has("com.palm.properties.nduid")) {
                        uid = property.getString("com.palm.properties.nduid");
                    }
                }

                // The comparison runs before the new uid is saved, so it is checked against the
                // previous watch. The result is only logged.
                LogUtil.logInfo(TAG, "Is Watch Changed : " + isWatchChanged(uid));
                WatchPrefs prefs = new WatchPrefs(WatchCommandService.this);
                prefs.setModelName(modelName);
                // For example, a webosRelease of "3.0" is stored as "WO3.0;3.0". A missing release
                // is stored as "WOnull;null".
                prefs.setOsVersion("WO" + osVersion + ";" + osVersion);
                prefs.setUid(uid);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Takes the results that need special handling, matched by ordinal, and passes everything
        // else on to handleResult.
        private void dispatchCommand(int responseCode, String result) throws RemoteException {
            // Commands are matched by their position in LunaCommand
            int commandIndex = LunaCommand.fromCode(responseCode).ordinal();
            switch (commandIndex) {

                case 21:
                    // Sends the current rights-object request to the remote service again. If no
                    // rights-object request has arrived yet, appProtectInfo is null.
                    remoteService.sendRequest(appProtectInfo);
                    break;

                case 5:
                    handleInstalledAppList(result);
                    break;

                case 6:
                    // Gives the APP_INFO callers queued by the Messenger handler the raw result
                    // string as msg.obj.
                    Message reply = Message.obtain(null, LunaCommand.APP_INFO.getCode(), result);
                    sendToMessengers(reply);
                    break;

                case 1:
                    // disconnect is called before the device info is parsed. If it throws, the
                    // properties are not stored.
                    remoteService.disconnect();
                    handleDeviceInfo(result);
                    break;

                case 2:
                    handleAddressUpdate(result);
                    break;

                case 20:
                    handleRoMessage(result);
                    break;

                case 13:
                    handleInstallResult(result);
                    break;

                default:
                    handleResult(responseCode, result);
                    break;
            }
        }

        @Override
        public void onResult(int responseCode, String result) throws RemoteException {
            // A result that is exactly "failed" is only logged. Nothing is broadcast, and any
            // matching request stays in the requests map.
            if(TextUtils.equals(result, "failed")){
                LogUtil.logError(TAG, "callBackResult: "+ responseCode + " / "+result);
            }
            else{
                LogUtil.logInfo(TAG, "callBackResult : "+ responseCode + " / "+result);
                // The raw codes 5001 and 5000 are checked before the ordinal dispatch. 5001 clears
                // the cached and connected flags only if the manager is marked as cached, and 5000
                // carries a "package/status" line.
                if(responseCode == 5001){
                    if(installManager!=null && installManager.isCached()){
                        installManager.setCached(false);
                        installManager.setConnected(false);
                    }
                }
                else if(responseCode == 5000){
                    handleStatusChange(result);
                }
                else{
                    dispatchCommand(responseCode, result);
                }
            }
        }
    };

    /**
     * Results here are '/'-separated strings whose second part is read unchecked, so a result
     * without '/' throws ArrayIndexOutOfBoundsException. For example, "com.example/false" at
     * position 7 marks com.example as failed if it is in the requests map.
     */
    private void handleResult(int responseCode, String result) {

        WatchRequestInfo requestInfo = null;
        // Commands are matched by their position in LunaCommand
        int commandIndex = LunaCommand.fromCode(responseCode).ordinal();
        switch (commandIndex) {
            case 7:
                String packageName = result.split("/")[0];
                // Boolean.valueOf returns true only for "true", ignoring case, so any other flag
                // counts as a failure.
                boolean isInstall = Boolean.valueOf(result.split("/")[1]);

                if (!isInstall) {
                    LogUtil.logInfo(TAG, LunaCommand.fromCode(responseCode).getUrl() + " / " + result);
                    if (installManager.getRequests().containsKey(packageName)) {
                        LogUtil.logInfo(TAG, "Send Failed : " + packageName);
                        requestInfo = installManager.getRequests().get(packageName);
                        handleInstallFailure(requestInfo, null);
                    }
                }
                break;
            case 15:
            case 14:
                packageName = result.split("/")[0];

                // Positions 14 and 15 need the second part to be exactly "success"; any other
                // value is reported as a failure.
                if (TextUtils.equals(result.split("/")[1], "success")) {
                    if (installManager.getRequests().containsKey(packageName)) {
                        LogUtil.logInfo(TAG, "Send Complete : " + packageName);
                        requestInfo = installManager.getRequests().get(packageName);
                        sendInstallComplete(requestInfo);
                    }
                }
                else {
                    if (installManager.getRequests().containsKey(packageName)) {
                        LogUtil.logInfo(TAG, "Send Failed : " + packageName);
                        requestInfo = installManager.getRequests().get(packageName);
                        handleInstallFailure(requestInfo, null);
                    }
                }
                break;
            case 3:
                LogUtil.logInfo(TAG, LunaCommand.fromCode(responseCode).getUrl() + " / " + result);
                // handleMemoryFull returns early unless the result contains MEMORY_FULL.
                handleMemoryFull(result);
                break;
            case 10:
                packageName = result.split("/")[0];
                // Here the first part itself must contain "success", for example "success/x",
                // which triggers the clock-theme toast through resultHandler.
                if(packageName !=null && packageName.contains("success")){
                    resultHandler.sendEmptyMessage(1);
                }
                break;
            default:
                LogUtil.logInfo(TAG, "TODO Handling : " + LunaCommand.fromCode(responseCode).getUrl());
                break;
        }
    }

    /**
     * Runs on the worker thread for commands that onHandleIntent does not handle itself. The
     * intent must carry the command extra, because a switch on a null enum throws
     * NullPointerException.
     */
    private void handleCommand(Intent intent) {
        LunaCommand command = (LunaCommand) intent.getSerializableExtra("WatchManager_Command");
        try {
            switch (command) {
                case INSTALL_RIGHTS_OBJECT: {
                    handleAppProtectRequest(intent);
                    break;
                }
                case APPLY_CLOCKFACE:
                    WatchRequestInfo info = new WatchRequestInfo(intent);
                    // The clock-face and ringtone-reset requests are not added to the requests
                    // map, so none of the map-based result handlers track them.
                    remoteService.sendInstallRequest(info);
                    break;
                case RESET_RINGTONE:
                    info = new WatchRequestInfo(intent);
                    remoteService.sendCancelRequest(info);
                    break;
                default:
                    break;
            }
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each message is sent as a copy made with Message.obtain(msg), so the original is not handed
     * to a client.
     */
    private void sendToMessengers(Message msg) {
        // Each waiting messenger gets its own copy of the reply, and then the list is emptied. Each
        // waiter gets exactly one reply, whichever response arrives first. Exceptions are caught per
        // messenger so one failure does not skip the rest.
        for (Messenger messenger : replyMessengers) {
            try {
                messenger.send(Message.obtain(msg));
            }
            catch (RemoteException e1) {
                e1.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        replyMessengers.clear();
    }

    /**
     * Reports one failed request: it broadcasts the failure, optionally notifies the user, marks
     * the download INSTALL_FAILED and drops the request from the map. status is read only to flag
     * a signature-check error. A null request is ignored, so callers can pass the result of a map
     * lookup directly.
     */
    private void handleInstallFailure(WatchRequestInfo requestInfo, String status) {
        if (requestInfo == null) {
            LogUtil.logInfo(TAG, "Info is null");
            return;
        }

        Intent intent = new Intent("com.lge.lgworld.intent.action.UST_INSTALL_FAIL");
        intent.putExtra("returnCode", -1);
        intent.putExtra("applId", requestInfo.getAppId());
        intent.putExtra("PackageType", 6);
        if(status!=null && status.contains("signature check error")){
            intent.putExtra("INTENT_VAR_WATCH_SIGN_ERROR", true);
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        if(requestInfo.isShowNotification()){
            DownloadNotifier notifier = new DownloadNotifier(this);
            notifier.notifyInstallError(requestInfo.getAppId(), requestInfo.getAppTitle(), requestInfo.getPackageName());
        }

        DownloadProvider.updateAppStatus(this, requestInfo.getAppId(), DownloadStatus.INSTALL_FAILED, requestInfo.getPackageName());

        // Picks the same key that handleInstallIntent used when it stored the request.
        if(TextUtils.isEmpty(requestInfo.getPackageName())){
            installManager.getRequests().remove(requestInfo.getAppId());
        }
        else{
            installManager.getRequests().remove(requestInfo.getPackageName());
        }
    }

    /**
     * Broadcasts the result of an uninstall. Unlike the failure and completion paths, it leaves
     * the requests map and download status unchanged.
     */
    private void sendUninstallComplete(WatchRequestInfo requestInfo, boolean isUninstall) {
        if (requestInfo == null) {
            LogUtil.logInfo(TAG, "Info is null");
            return;
        }

        Intent intent = new Intent("com.lge.lgworld.intent.action.UST_UNINSTALL_COMPLETE");
        intent.putExtra("applId", requestInfo.getAppId());
        intent.putExtra("package", requestInfo.getPackageName());
        intent.putExtra("INTENT_VAR_UNINSTALL_STATE", isUninstall);
        intent.putExtra("PackageType", 6);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Expects "code/package/appId" followed by more text. When the code is INSTALL_IPK's or
     * INSTALL_RIGHTS_OBJECT's, the request is looked up by appId, otherwise by package. For
     * example, "N/com.example/42/MEMORY_FULL", where N is INSTALL_IPK's code, looks up "42".
     */
    private void handleMemoryFull(String result) {
        if (!result.contains("MEMORY_FULL")) {
            return;
        }

        // A first part that is not an integer throws NumberFormatException here.
        int responseCode = Integer.valueOf(result.split("/")[0]);
        String packageName = result.split("/")[1];
        String appId = result.split("/")[2];

        WatchRequestInfo requestInfo = null;
        if ((responseCode == LunaCommand.INSTALL_IPK.getCode()) || (responseCode == LunaCommand.INSTALL_RIGHTS_OBJECT.getCode())) {
            if (installManager.getRequests().containsKey(appId)) {
                LogUtil.logInfo(TAG, "Send Failed : " + appId);
                requestInfo = installManager.getRequests().get(appId);
                sendInsufficientStorage(requestInfo);
            }
        }
        else {
            if (installManager.getRequests().containsKey(packageName)) {
                LogUtil.logInfo(TAG, "Send Failed : " + packageName);
                requestInfo = installManager.getRequests().get(packageName);
                sendInsufficientStorage(requestInfo);
            }
        }
    }

    /**
     * Always calls startService so the remote service runs independently of this binding. It binds
     * only when no remote service is connected yet. When one is already connected and isCached is
     * true, it refreshes the manager's connected flag from the remote service.
     */
    private void startAndBind(boolean isCached) {
        Intent intent = new Intent();
        intent.setAction("com.lge.watchstore.START_COMMAND_SERVICE");
        intent.setComponent(
                new ComponentName("com.lge.wman", "com.lge.watchstore.watchmanager.WatchCommandService"));

        LogUtil.logInfo(TAG, "Starting service");
        startService(intent);

        LogUtil.logInfo(TAG, "Binding service");
        if (remoteService == null) {
            this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            // The flag is set whatever bindService returns, so onDestroy may call unbindService
            // even if the bind failed.
            isBound = true;
        }
        else {
            try {
                if (isCached && installManager!=null) {
                    installManager.setConnected(remoteService.isConnected());
                }
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For IPK and rights-object commands, the request counts as already installed when putValue
     * returns false for the version and the manager has an entry under the app id. It then reports
     * completion and returns false, so no remote request is sent. Otherwise it broadcasts an
     * "Installing" state for the app and returns true.
     */
    private boolean processInstallRequest(WatchRequestInfo info) {
        if (info.getCommand() == LunaCommand.INSTALL_RIGHTS_OBJECT
                || info.getCommand() == LunaCommand.INSTALL_IPK) {

            // The version code must parse as a long, or NumberFormatException stops the request
            // here.
            if (!installManager.putValue(info.getPackageName(), Long.parseLong(info.getVersionCode()))) {
                if (installManager.hasKey(info.getAppId())) {
                    sendInstallComplete(info);
                    return false;
                }
            }
        }
        Intent intent = new Intent("com.lge.lgworld.intent.action.INSTALL");
        intent.putExtra("Installing", "true");
        intent.putExtra("applId", info.getAppId());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        return true;
    }

    /**
     * Entry point for IPK and copy commands on the worker thread. An IPK whose package is already
     * known and whose version putValue rejects is reported complete without contacting the watch.
     * Otherwise the request is stored in the map before it is sent, so the result handlers can
     * find it.
     */
    private void handleInstallIntent(Intent intent) throws RemoteException {
        WatchRequestInfo info = new WatchRequestInfo(intent);
        if (LunaCommand.INSTALL_IPK == info.getCommand()) {
            if (installManager.hasKey(info.getPackageName())) {
                if (!installManager.putValue(info.getPackageName(), Long.parseLong(info.getVersionCode()))) {
                    sendInstallComplete(info);
                    // The pending install record for this app is deleted on this shortcut path as
                    // well, so it does not stay behind.
                    AppStoreDbHelper.getInstance(this).deleteInstallByMemberId(info.getAppId());
                    return;
                }
            }
        }

        if(TextUtils.isEmpty(info.getPackageName())){
            installManager.getRequests().put(info.getAppId(), info);
        }
        else {
            installManager.getRequests().put(info.getPackageName(), info);
            AppStoreDbHelper.getInstance(this).deleteInstallByMemberId(info.getAppId());
        }

        if(processInstallRequest(info)){
            LogUtil.logInfo(TAG, "Add Request Info : " + info.getAppId() + " / " + info.getPackageName());
            remoteService.sendRequest(info);
        }
    }

    /**
     * Expects a non-null request. Both callers check containsKey before they get here.
     */
    private void sendInsufficientStorage(WatchRequestInfo requestInfo) {
        LogUtil.logInfo(TAG,
                "getStorageFreeSpace:: sendBroadcast  ACTION_WM_UST_INSTALL_INSUFFICIENT_STORAGE");

        Intent intent = new Intent("com.lge.lgworld.intent.action.UST_INSTALL_INSUFFICIENT_STORAGE");

        Intent failIntent = new Intent("com.lge.lgworld.intent.action.UST_INSTALL_FAIL");
        failIntent.putExtra("returnCode", -1);
        failIntent.putExtra("applId", requestInfo.getAppId());
        failIntent.putExtra("MsgFromWatch", true);

        // Only the insufficient-storage action is broadcast here.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        if(requestInfo.isShowNotification()){
            DownloadNotifier notifier = new DownloadNotifier(this);
            notifier.notifyInstallError(requestInfo.getAppId(), requestInfo.getAppTitle(), requestInfo.getPackageName());
        }

        if(TextUtils.isEmpty(requestInfo.getPackageName())){
            installManager.getRequests().remove(requestInfo.getAppId());
        }
        else {
            installManager.getRequests().remove(requestInfo.getPackageName());
        }

        // The download is marked INSTALL_FAILED, the same as in handleInstallFailure.
        DownloadProvider.updateAppStatus(this, requestInfo.getAppId(), DownloadStatus.INSTALL_FAILED, requestInfo.getPackageName());
    }

    /**
     * Expects "package/true" on success and any other second part on failure. The request is
     * looked up by package, and a missing entry becomes null, which both handlers ignore. On
     * success the ringtone-changed toast is shown first.
     */
    private void handleInstallResult(String result) {
        String packageName = result.split("/")[0];
        boolean isInstallSuccess = TextUtils.equals(result.split("/")[1], "true");
        if(isInstallSuccess){
            resultHandler.sendEmptyMessage(0);
            sendInstallComplete(installManager.getRequests().get(packageName));
        }
        else{
            handleInstallFailure(installManager.getRequests().get(packageName), null);
        }
    }

    /**
     * Passes true so that an existing connection also refreshes the manager's connected flag.
     */
    private void startConnection() {
        startAndBind(true);
    }

    /**
     * Starts a rights-object install. The request is stored by package name, then the license URL
     * is fetched for the app id. On success the file is requested from the watch with the
     * license's RightSessionID. The watch's later reply reaches handleRoMessage, which uses the
     * license URL stored here.
     */
    private void handleAppProtectRequest(Intent intent) {
        appProtectInfo = new AppProtectRequestInfo(intent);
        installManager.getRequests().put(appProtectInfo.getPackageName(), appProtectInfo);

        if(processInstallRequest(appProtectInfo)){
            AppStoreDbHelper.getInstance(this).deleteInstallByMemberId(appProtectInfo.getAppId());

            licenseLoader = new LicenseUrlFetcher(this, new LicenseCallback() {
                @Override
                public void onResult(boolean isSuccess, Object result) {
                    try {
                        if (isSuccess) {
                            appProtectInfo.setLicenseUrl((LicenseUrl) result);
                            appProtectInfo.setCid(((LicenseUrl) result).result.CID);
                            remoteService.requestFile(appProtectInfo.getPackageName(), appProtectInfo.getLicenseUrl().result.RightSessionID);
                        }
                        else {
                            // On failure the result object is treated as an Exception, and the
                            // request is reported as failed.
                            LogUtil.logError(TAG, "exception : " + ((Exception) result).getMessage());
                            handleInstallFailure(appProtectInfo, null);
                        }
                    }
                    catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete(boolean isSuccess, Object result) {
                    try {
                        if (isSuccess) {
                            // When the license step succeeds, the result string is passed to the
                            // remote service together with the package name.
                            remoteService.cancelFile(appProtectInfo.getPackageName(), (String) result);
                        }
                        else {
                            LogUtil.logError(TAG, "exception : " + ((Exception) result).getMessage());
                            handleInstallFailure(appProtectInfo, null);
                        }
                    }
                    catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
            licenseLoader.requestLicenseUrl(appProtectInfo.getAppId());
        }
    }

    /**
     * apiType 1 selects the wish-install action with a Wish_Id extra, and every other value
     * selects the regular install action with Install_Id. Both actions then carry the version code
     * and package type. A null request is ignored.
     */
    private void sendInstallComplete(WatchRequestInfo requestInfo) {
        if (requestInfo == null) {
            LogUtil.logInfo(TAG, "Info is null");
            return;
        }

        Intent intent = null;
        if(requestInfo.getApiType() == 1){
            intent = new Intent("com.lge.lgworld.intent.action.UST_WISH_INSTALL_COMPLETE");
            intent.putExtra("Wish_Id", requestInfo.getAppId());
            LogUtil.logInfo(TAG, "InstallerReceiver:: sendBroadcast  ACTION_UST_WISH_INSTALL_COMPLETE");
        }
        else{
            intent = new Intent("com.lge.lgworld.intent.action.UST_INSTALL_COMPLETE");
            intent.putExtra("Install_Id", requestInfo.getAppId());
            LogUtil.logInfo(TAG, "InstallerReceiver:: sendBroadcast  ACTION_UST_INSTALL_COMPLETE");

        }

        intent.putExtra("APP_VERSIONCODE", requestInfo.getVersionCode());
        intent.putExtra("PackageType", 6);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        if (requestInfo.isShowNotification()){
            DownloadNotifier notifier = new DownloadNotifier(this);
            notifier.notifyInstallCompleted(requestInfo.getAppId(), requestInfo.getAppTitle(), requestInfo.getPackageName(), true, DeviceType.WATCH, requestInfo.isPreloadApp());
        }

        // Marked INSTALL_COMPLETE before the request leaves the map.
        DownloadProvider.updateAppStatus(this, requestInfo.getAppId(), DownloadStatus.INSTALL_COMPLETE, requestInfo.getPackageName());

        if(TextUtils.isEmpty(requestInfo.getPackageName())){
            installManager.getRequests().remove(requestInfo.getAppId());
        }
        else {
            installManager.getRequests().remove(requestInfo.getPackageName());
        }
    }

    /**
     * Expects "package/status". Without a map entry, only a status containing "removed" is acted
     * on, and it is handled as an uninstall that has no app id. With an entry, the substring
     * checks are tried in order, and a status matching none of them is ignored.
     */
    private void handleStatusChange(String result) {

        String packageName = result.split("/")[0];
        String status = result.split("/")[1];

        LogUtil.logInfo(TAG, "Staus : " + status);
        LogUtil.logInfo(TAG, "packageName : " + packageName);

        WatchRequestInfo requestInfo = installManager.getRequests().get(packageName);
        if(requestInfo == null){
            LogUtil.logInfo(TAG, "Not Exist info : " + packageName);
            if(status.contains("removed")){
                LogUtil.logInfo(TAG, "Uninstall Package : " + packageName);
                handleUninstalled(packageName);
            }
        }

        else{
            if (status.contains("installed")) {
                // The version code is recorded under the package name, so later version checks see
                // this install. It is the store's code, already packed as the watch's version is.
                installManager.putTimestamp(requestInfo.getPackageName(), Long.parseLong(requestInfo.getVersionCode()));
                sendInstallComplete(requestInfo);
            }
            else if(status.contains("install failed")){
                handleInstallFailure(requestInfo, status);
            }
            else if(status.contains("removed")){
                installManager.removeTimestamp(packageName);
                sendUninstallComplete(requestInfo, true);
            }
            else if(status.contains("remove failed")){
                sendUninstallComplete(requestInfo, false);
            }
        }
    }

    /**
     * cancel and purge drop any poll that has not run yet. The field is set to null so that
     * resetTimer builds a fresh Timer.
     */
    private void cancelStatusTimer() {
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer.purge();
            statusTimer = null;
        }
    }

    /**
     * Used when the removed package has no request entry, so the broadcast carries only the
     * package name and no app id.
     */
    private void handleUninstalled(String packageName) {
        installManager.removeTimestamp(packageName);

        Intent intent = new Intent("com.lge.lgworld.intent.action.UST_UNINSTALL_COMPLETE");
        intent.putExtra("package", packageName);
        intent.putExtra("INTENT_VAR_UNINSTALL_STATE", true);
        intent.putExtra("PackageType", 6);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Matches only the watch-connected action that connectReceiver checks for.
     */
    private IntentFilter createConnectFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lge.lgworld.watch_connected");
        return filter;
    }

    /**
     * A result holding roRequestMessage passes that message to the current license loader,
     * together with the stored license URL. This needs handleAppProtectRequest to have set both
     * beforehand. errorCode is only logged.
     */
    private void handleRoMessage(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            String roMessage = null;
            String errorMessage = null;

            if (obj.has("roRequestMessage")) {
                roMessage = obj.getString("roRequestMessage");
                licenseLoader.fetchLicense(appProtectInfo.getLicenseUrl(), roMessage);
            }
            if (obj.has("errorCode")) {
                errorMessage = obj.getString("errorCode");
            }

            LogUtil.logInfo(TAG, "RO MSG : " + roMessage + " / Error Msg : " + errorMessage);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts only entries that have folderPath, id and version, mapping each id to its parsed
     * version. The map replaces the manager's timestamps even if parsing stopped partway, or never
     * started, and the waiting callers are answered in every case.
     */
    private void handleInstalledAppList(String result) {
        HashMap<String, Long> serviceList = new HashMap<>();
        String appId = null;
        String versionCode = null;

        try {
            JSONObject json = new JSONObject(result);
            JSONArray appList = json.getJSONArray("apps");

            for (int i = 0; i < appList.length(); ++i) {
                JSONObject appEntry = appList.getJSONObject(i);
                if (appEntry.has("folderPath") && appEntry.has("id") && appEntry.has("version")) {
                    appId = appEntry.getString("id");
                    versionCode = appEntry.getString("version");
                    serviceList.put(appId, LgWorldStorageUtil.parseVersionCode(versionCode));
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        installManager.setTimestamps(serviceList);

        Message reply = Message.obtain(null, LunaCommand.ALL_INSTALLED_APP_LIST.getCode());
        sendToMessengers(reply);
    }

    private void handleAddressUpdate(String result) {
        try {
            JSONObject json = new JSONObject(result);
            WatchPrefs prefs = new WatchPrefs(this);
            // A missing "address" key throws JSONException, which leaves the stored address
            // unchanged.
            prefs.setAddress(json.get("address").toString());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when no uid was saved before, which is the case on first use. For example,
     * previous "A" and new "B" give true, while previous empty and new "B" give false.
     */
    private boolean isWatchChanged(String uid) {
        WatchPrefs prefs = new WatchPrefs(this);
        String prevId = prefs.getUid();

        return !TextUtils.isEmpty(prevId) && !TextUtils.equals(uid, prevId);
    }
    
    /**
     * IntentService uses the name to label its worker thread.
     */
    public WatchCommandService() {
        super(TAG);
    }
    
    /**
     * Built for startForeground. The content intent opens the gate activity in a new task and uses
     * request code 0 with FLAG_UPDATE_CURRENT, so repeated builds reuse a single PendingIntent.
     */
    public Notification createNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext());
		Intent intent = new Intent();
		intent.setClassName(getApplicationContext(), ActivityName.GATE_ACTIVITY.getClassName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setContentTitle(getString(R.string.tab_running)).setAutoCancel(true).setLocalOnly(true)
			.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
			.setSmallIcon(R.drawable.polling_icon)
			.setChannelId("event");
		return builder.build();
	}

    /**
     * Bound clients talk through the Messenger protocol, not through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered before any command runs, so a connection broadcast can bind
        // the remote service even when no command is waiting.
        registerReceiver(connectReceiver, createConnectFilter());

		installManager = WatchManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

		// The timer is stopped first so that no poll runs against a service that is being torn
		// down.
		cancelStatusTimer();
		stopForeground(true);

        try {
            if (remoteCallback != null && remoteService!=null) {
                remoteService.unregisterCallback(remoteCallback);
            }

            // Unbinds only when startAndBind has bound the remote service. The receiver is
            // unregistered last, and this also happens if the remote calls above threw.
            if (serviceConnection != null && isBound) {
                unbindService(serviceConnection);
            }
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }

        unregisterReceiver(connectReceiver);
    }

    /**
     * Runs on the worker thread, and only for commands that onStartCommand passes to super.
     * REMOVE_IPK and LAUNCH_IPK call the remote service directly with the package name and add
     * nothing to the requests map.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent == null){
            LogUtil.logError(TAG, "Intent is null");
            return;
        }

        LunaCommand command = (LunaCommand) intent.getSerializableExtra("WatchManager_Command");

        try {
            switch (command) {
                case INSTALL_IPK:
                case COPY_RINGTONE:
                case COPY_UPDATE_WALLPAPER:
                case COPY_UPDATE_MUSIC:
                    handleInstallIntent(intent);
                    break;
                case REMOVE_IPK:
                    String packageName = intent.getStringExtra("APP_PACKAGE_NAME");
                    remoteService.requestApp(packageName);
                    break;
                case LAUNCH_IPK:
                    packageName = intent.getStringExtra("APP_PACKAGE_NAME");
                    remoteService.cancelApp(packageName);
                    break;
                default:
                    handleCommand(intent);
                    break;
            }
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the service in the foreground on API 26 and later before any command is handled. It
     * always returns START_NOT_STICKY, so the system does not redeliver the intent after the
     * process is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent == null){
            LogUtil.logError(TAG, "Intent is null");
            return START_NOT_STICKY;
        }
        
        if (SdkVersion.apiAtLeast26) {
			startForeground(foregroundId, createNotification());
		}

        LunaCommand command = (LunaCommand) intent.getSerializableExtra("WatchManager_Command");

        // NONE and ALL_SYSTEM_PROPERTY are handled here on the main thread and are never queued.
        // Every other command goes through super, which hands it to onHandleIntent on the worker
        // thread; one that comes before the remote service connects is held until it does.
        switch (command) {
            case NONE:
                startConnection();
                break;
            case ALL_SYSTEM_PROPERTY:
                try {
                    if (remoteService == null) {
                        LogUtil.logError(TAG, "Service is not binded");
                        return START_NOT_STICKY;
                    }
                    remoteService.connect();
                }
                catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            default:
                if (remoteService == null) {
                    // Keyed by startId, so each start is held once, even if startConnection is
                    // called for several of them.
                    pendingCommands.put(startId, intent);
                    startConnection();
                    break;
                }
                super.onStartCommand(intent, flags, startId);
                break;
        }

        return START_NOT_STICKY;
    }

    /**
     * Binding callbacks that bring the remote service into use and take it out of use.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        // Replaces any timer left from an earlier connection before a new poll is scheduled.
        private void resetTimer() {
            cancelStatusTimer();
            statusTimer = new Timer();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.logInfo(TAG, "Service binded!");

            resetTimer();

            remoteService = WatchCommand.WatchCommandStub.asInterface(service);

            try {
                if (remoteService!=null) {
                    // The callback is registered before the held commands are replayed, so results
                    // for those commands reach onResult.
                    remoteService.registerCallback(remoteCallback);
                    // SparseArray iterates keys in ascending order, so the held commands are
                    // replayed in start-id order with flags set to 0.
                    for (int i = 0; i < pendingCommands.size(); i++) {
                        WatchCommandService.super.onStartCommand(pendingCommands.valueAt(i), 0, pendingCommands.keyAt(i));
                    }
                    pendingCommands.clear();

                    if(installManager!=null && remoteService!=null){
                        // Schedules one connection-status poll 200 ms after binding; it does not
                        // repeat.
                        statusTimer.schedule(new StatusPoller(), 200L);
                    }
                }
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteService = null;
            LogUtil.logInfo(TAG, "Service disconnected");

            // The connected flag is cleared only when the remote package is disabled. Otherwise
            // the flag keeps its last value while the binding is down.
            if(!ContentsInstallChecker.isPackageEnabled(WatchCommandService.this, "com.lge.wman")){
                installManager.setConnected(false);
            }
        }
    };

    private BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            LogUtil.logInfo(TAG, "Watch Connected : " + action);

            // A connection broadcast binds the remote service if needed, then marks the watch as
            // connected without waiting for the bind to finish.
            if(TextUtils.equals(action, "com.lge.lgworld.watch_connected")) {
                WatchCommandService.this.startAndBind(false);

                if(installManager!=null){
                    installManager.setConnected(true);
                }
            }
        }
    };

    /**
     * Runs once on the Timer thread. If remoteService is null or the call fails, the watch is
     * reported as not connected.
     */
    class StatusPoller extends TimerTask {
        @Override
        public void run() {
            if(WatchCommandService.this.installManager!=null){
                boolean isConnected = false;
                try {
                    isConnected = remoteService.isConnected();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (NullPointerException e){
                    LogUtil.logInfo(TAG, "mService is null");
                }

                LogUtil.logInfo(TAG, "Send Watch Status : " + isConnected);

                installManager.setConnected(isConnected);
            }
        }
    }

    /**
     * Posts the toasts that follow successful ringtone and clock-theme results.
     */
    ResultHandler resultHandler = new ResultHandler(this);

    static class ResultHandler extends WeakHandler<WatchCommandService> {

        public ResultHandler(WatchCommandService owner) {
            super(owner);
        }

        @Override
        protected void onMessage(WatchCommandService owner, Message msg) {
            Looper.getMainLooper();
            Context context = owner;
            int messageResId = 0;
            switch (msg.what){
                case 0:
                    messageResId = R.string.msg_changed_ringtone;
                    break;
                case 1:
                    messageResId = R.string.complete_to_set_clock_theme;
                    break;
                default:
                    LogUtil.logInfo(TAG, ""+msg.what);
                    return;
            }
            ViewUtil.showToast(context, context.getString(messageResId));
        }
    }
}
