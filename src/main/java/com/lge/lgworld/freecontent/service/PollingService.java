/*
 * Runs a background update check started by an intent: it first requests provisioning, then acts
 * on the intent's action. For the app-update action it walks three stages (phone purchases, watch
 * purchases, watch default apps), loading each stage's update list and installing pending items
 * one at a time before moving on. For the other action it may start a download of a new version of
 * the store itself. Callbacks share updateState, the pendingContents queue whose head is being
 * installed, and per-stage name sets used for the final notification. finishUpdateCheck
 * reschedules the matching weekly alarm and stops, while several other paths stop without
 * rescheduling.
 */
package com.lge.lgworld.freecontent.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.ProvisionCallback;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.framework.UstBroadcastReceiver;
import com.lge.lgworld.framework.WatchBaseService;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.data.json.ProductListInfo;
import com.lge.lgworld.fc.data.json.ProvisionInfo;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.NetworkUtils;
import com.lge.lgworld.fc.download.PollingNotifier;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.SortOrder;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.watchstore.command.LunaCommand;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PollingService extends WatchBaseService {
    private static final String TAG3 = PollingService.class.getSimpleName();
    /**
     * Items marked isUpdate for the current stage. Index 0 is the one being installed, and it
     * leaves the queue when its install completes or is cancelled.
     */
    List<Contents> pendingContents = new ArrayList<Contents>();
    /**
     * Name of the first app of each pending item, one set per stage. A stage rebuilds only its own
     * set, so earlier stages keep their names until notifyPendingUpdates counts them.
     */
    HashSet<String> phonePendingNames = new HashSet<String>();
    HashSet<String> watchPendingNames = new HashSet<String>();
    HashSet<String> watchDefaultPendingNames = new HashSet<String>();
    private UstInstallReceiver installReceiver;
    private UstBroadcastReceiver downloadReceiver;
    /**
     * Registered only on API 24+. When background data becomes restricted after an install has
     * started, it empties the queue, cancels that item and sets FINISH, so any later advanceState
     * only stops the service.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isDataRestricted(context)) {
                if (currentContent != null) {
                    pendingContents.clear();
                    installer.cancel(currentContent.id);
                    updateState = Target.FINISH;
                }
                stopSelf();
            }
        }

    };
    /**
     * Set to PHONE only for the app-update action. For any other action it stays null, and
     * loadProductList then requests nothing.
     */
    private Target updateState;
    private String action;
    private ProvisionCallback provisionCallback;
    AppManager appState;
    RequestQueue contentClient;
    UpdateAlarmScheduler lgWorldUpdater;
    AlarmScheduler alarmScheduler;
    UpdatePolicy updatePolicy;
    UpdateConditions conditions;
    RequestQueue installer;
    Contents currentContent;

    /**
     * Builds the request for the current stage (phone or watch purchases, or the watch default app
     * list) with the "tab" parameter taken from SortOrder.UPDATE. A FINISH or null stage logs an
     * error and sends no request.
     */
    void loadProductList() {
        ApiRequest request;
        if (updateState == Target.PHONE) {
            request = ApiRequest.fromTemplate(StoreApi.PURCHASES_LIST,
                    DeviceType.PHONE);
        } else if (updateState == Target.WATCH) {
            request = ApiRequest.fromTemplate(StoreApi.PURCHASES_LIST,
                    DeviceType.WATCH);
        } else if (updateState == Target.WATCH_DEFAULT) {
            request = ApiRequest.fromTemplate(StoreApi.WATCH_DEFAULT_APP_LIST);
        } else {
            request = null;
        }

        if (request == null) {
            LogUtil.logError(TAG3, "RequestInfo is null");
            return;
        }

        RequestParams params = new RequestParams();
        params.setParam("tab", SortOrder.UPDATE.getKey());

        contentClient.enqueueWithCallback(
                new RequestWrapper(request, params),
                new ResultCallback<ProductListInfo>() {

                    @Override
                    public void onResult(ProductListInfo result, Exception exception) {
                        List<Contents> list = result != null ? result.contents : null;
                        // An empty or missing list has nothing pending and moves on like the rest.
                        if (list != null && !list.isEmpty()) {
                            pendingContents.clear();
                            ContentsInstallChecker.refreshInstallStates(
                                    getApplicationContext(), list);
                            for (Contents content : list) {
                                if (content.isUpdate) {
                                    pendingContents.add(content);
                                }
                            }
                            refreshPendingNames();

                            // While isAutoInstallBlocked is true, nothing is installed. The stage advances, and
                            // the pending names are kept for notifyPendingUpdates.
                            if (!pendingContents.isEmpty() && !isAutoInstallBlocked()) {
                                // Returns without advancing. The stage moves on later, from
                                // UstInstallReceiver or onInstallCancelled, once the queue empties
                                // or installs become blocked.
                                installNext();
                                return;
                            }
                        }
                        advanceState();
                    }

                });

    }

    public PollingService() {
        super("PollingService");
    }

    /**
     * Acts only on download state 8, and only when the broadcast's AppID matches the head of the
     * queue; it then cancels that item through the installer queue. A missing state extra reads as
     * -1 and is ignored.
     */
    private void onDownloadError(Context context, Intent intent) {
        int state = intent.getIntExtra("DownloadState", -1);
        if (8 == state) {
            if (pendingContents.size() > 0 && pendingContents.get(0).id.equals(intent.getStringExtra("AppID"))) {
                LogUtil.logError(TAG3, "Occur download error at polling service");
                installer.cancel(pendingContents.get(0).id);
            }
        }
    }

    /**
     * The phone stage downloads for the phone; both WATCH and WATCH_DEFAULT download for
     * DeviceType.WATCH.
     */
    private void installContent(Contents content) {
        AppDownloader downloader = new AppDownloader(this);
        downloader.startAppDownload(content,
                updateState == Target.PHONE ? DeviceType.PHONE : DeviceType.WATCH);
    }

    private void onInstallCancelled(Intent intent) {
        // The head is dropped only when Cancel_Id matches it, but the run moves on either way: to
        // the next item if any remain and installs are allowed, otherwise to the next stage.
        if (!pendingContents.isEmpty() && pendingContents.get(0).id.equals(intent.getStringExtra("Cancel_Id"))) {
            removePendingName(pendingContents.get(0).apps.get(0).name);
            pendingContents.remove(0);
        }
        if (!pendingContents.isEmpty() && !isAutoInstallBlocked()) {
            installNext();
        } else {
            advanceState();
        }
    }

    /**
     * Removes the name from all three sets, not only the current stage's. A package pending on
     * both phone and watch therefore leaves both counts. Null or empty names are ignored.
     */
    private void removePendingName(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            phonePendingNames.remove(pkgName);
            watchPendingNames.remove(pkgName);
            watchDefaultPendingNames.remove(pkgName);
        }
    }

    /**
     * Requires a non-empty queue, since get(0) throws otherwise. currentContent keeps the item so
     * that networkReceiver can cancel it.
     */
    private void installNext() {
        currentContent = pendingContents.get(0);
        installContent(currentContent);
    }

    /**
     * Blocked means no automatic install: auto update off, Wi-Fi-only auto update without Wi-Fi, or no
     * network at all.
     */
    private boolean isAutoInstallBlocked() {
        return conditions.isAutoUpdateOff() ||
                (conditions.isAutoUpdateWifiOnly() && !conditions.isWifiConnected()) ||
                !conditions.isNetworkConnected();
    }

    /**
     * Passes the three set sizes, for example 2 phone, 0 watch and 1 default app, and posts
     * nothing when update notifications are off.
     */
    private void notifyPendingUpdates() {
        if (!conditions.isUpdateNotificationOff()) {
            new PollingNotifier(this).updateNotifications(
                    phonePendingNames.size(),
                    watchPendingNames.size(),
                    watchDefaultPendingNames.size());
        }
    }

    /**
     * Install and download broadcasts are registered through LocalBroadcastManager, so they come
     * from within this app's process. The restriction change is a system broadcast and is
     * registered on the service context.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lge.lgworld.intent.action.UST_INSTALL_COMPLETE");
        filter.addAction("com.lge.lgworld.intent.action.UST_WISH_INSTALL_COMPLETE");
        installReceiver = new UstInstallReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(installReceiver, filter);

        downloadReceiver = createDownloadReceiver();
        IntentFilter downFilter = downloadReceiver.createIntentFilter();
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, downFilter);

        if (SdkVersion.apiAtLeast24) {
            IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED);
            registerReceiver(networkReceiver, networkFilter);
        } else {
            // Setting the field to null below API 24 tells unregisterReceivers that there is
            // nothing to unregister.
            networkReceiver = null;
        }
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(installReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * For the app-update action it stops without rescheduling when not ready, or when notification
     * and auto update are both off. Otherwise it loads the phone stage only if connected, and
     * schedules the next weekly alarm right away while the stages may still be running. Any other
     * action only reschedules the store's own update check.
     */
    private void runUpdateCheck() {
        if ("com.lge.lgworld.action.CHECK_APP_UPDATE".equalsIgnoreCase(action)) {
            if (!conditions.isReady()) {
                stopSelf();
                return;
            }
            if (conditions.isUpdateNotificationOff() && conditions.isAutoUpdateOff()) {
                stopSelf();
                return;
            }
            if (conditions.isNetworkConnected()) {
                loadProductList();
            }
            alarmScheduler.scheduleWeeklyCheck();
        } else if ("com.lge.lgworld.action.CHECK_LGWORLD_UPDATE".equalsIgnoreCase(action)) {
            lgWorldUpdater.scheduleWeeklyCheck();
        }

        // Reached only by paths that did not return early. On API 26+ this drops the foreground
        // state once the check has been started.
        removeForegroundNotification();
    }

    /**
     * Rebuilds only the current stage's set from the queue. Each queued Contents needs at least
     * one app, since apps.get(0) is read. Duplicate names collapse in the set, so a count can be
     * smaller than the queue.
     */
    private void refreshPendingNames() {
        if (updateState == Target.PHONE) {
            phonePendingNames.clear();
            for (Contents content : pendingContents) {
                phonePendingNames.add(content.apps.get(0).name);
            }
        } else if (updateState == Target.WATCH) {
            watchPendingNames.clear();
            for (Contents content : pendingContents) {
                watchPendingNames.add(content.apps.get(0).name);
            }
        } else if (updateState == Target.WATCH_DEFAULT) {
            watchDefaultPendingNames.clear();
            for (Contents content : pendingContents) {
                watchDefaultPendingNames.add(content.apps.get(0).name);
            }
        }
    }

    /**
     * Requests provisioning with argument 1; the outcome arrives through the callback from
     * createProvisionCallback, which is kept in a field.
     */
    private void requestProvision() {
        provisionCallback = createProvisionCallback();
        ((ComponentProvider) getApplicationContext()).getProvisionManager()
                .requestProvision(1, provisionCallback);
    }

    /**
     * Most outcomes, including errors and messages, still run the update check. onAgreeNewTerms and a
     * low battery reschedule and stop instead.
     */
    private ProvisionCallback createProvisionCallback() {
        return new BaseProvisionCallback(this, null /*intent*/, PollingService.class.getSimpleName()) {
            @Override
            public void onServiceEnded() {
            }

            @Override
            public void onTokenExpired(int code) {
                // Stops without rescheduling any alarm.
                stopSelf();
            }

            @Override
            public void onStatusDetail(int code, int codeDetail, String msg) {
                LogUtil.logInfo(TAG3, "@ provision onResult @" + code + "_" + codeDetail + " " + msg);
                // Only code 1 with detail 0 continues to the check. Every other pair stops without
                // rescheduling.
                if (codeDetail == 0 && code == 1) {
                    runUpdateCheck();
                } else {
                    stopSelf();
                }
            }

            @Override
            public void onProvisionInfo(int code, ProvisionInfo info) {
                if (!DeviceInfo.isBatteryLevelOk(getApplicationContext())) {
                    finishUpdateCheck();
                } else if ("com.lge.lgworld.action.CHECK_APP_UPDATE".equalsIgnoreCase(action)) {
                    // A forced update skips the check; finishUpdateCheck only reschedules and
                    // stops.
                    if (info.forcesUpdate) { // forced update
                        finishUpdateCheck();
                    } else {
                        runUpdateCheck();
                    }
                } else if ("com.lge.lgworld.action.CHECK_LGWORLD_UPDATE".equalsIgnoreCase(action)) {
                    startUpdateCheck(info);
                }
            }

            @Override
            public void onChangePassword(int code, String msg) {
                runUpdateCheck();
            }

            @Override
            public void onPushAgreement(int code, String pushAdDate, String popTitle, String popContent,
                                        String adTermsId, String adDefaultLang) {
                runUpdateCheck();
            }

            @Override
            public void onResultCode(int code) {
                runUpdateCheck();
            }

            @Override
            public void onAddUserInfo(int code, String msg) {
                runUpdateCheck();
            }

            @Override
            public void onAgreeNewTerms(int code, String msg) {
                finishUpdateCheck();
            }
        };
    }

    /**
     * A logged-in user stops the service without a download or a new alarm. Otherwise the download
     * needs a network connection and either an update mode other than Wi-Fi only or a Wi-Fi connection.
     */
    private void startUpdateCheck(ProvisionInfo provisionInfo) {
        if (updatePolicy.isUserLoggedIn()) {
            stopSelf();
            return;
        }
        if (!updatePolicy.isWifiOnlyUpdateMode() || updatePolicy.isWifiConnected()) {
            if (updatePolicy.isNetworkConnected()) {
                AppDownloader downloader = new AppDownloader(this);
                downloader.startUpdateDownload(provisionInfo.versionId,
                        provisionInfo.versionNo);

                // The weekly alarm is renewed only when the download starts. Every other path
                // through this method stops without a new alarm.
                lgWorldUpdater.scheduleWeeklyCheck();
            }
        }
        stopSelf();
    }

    /**
     * Actions are compared case-insensitively. Any other action, including null, schedules nothing
     * and only stops the service.
     */
    private void finishUpdateCheck() {
        if ("com.lge.lgworld.action.CHECK_APP_UPDATE".equalsIgnoreCase(action)) {
            alarmScheduler.scheduleWeeklyCheck();
        } else if ("com.lge.lgworld.action.CHECK_LGWORLD_UPDATE".equalsIgnoreCase(action)) {
            lgWorldUpdater.scheduleWeeklyCheck();
        }
        stopSelf();
    }

    /**
     * Moves PHONE to WATCH to WATCH_DEFAULT, then finishes. Leaving PHONE sends LunaCommand.NONE
     * to the watch instead of loading, and the WATCH list is loaded in onWatchReady. Leaving WATCH
     * loads the default list directly. FINISH, set by networkReceiver, only stops.
     */
    private void advanceState() {
        if (updateState == Target.PHONE) {
            updateState = Target.WATCH;
            sendWatchCommand(LunaCommand.NONE);
        } else if (updateState == Target.WATCH) {
            updateState = Target.WATCH_DEFAULT;
            loadProductList();
        } else if (updateState == Target.WATCH_DEFAULT) {
            // Notifying only when blocked covers the case where pending updates were kept rather than
            // installed.
            if (isAutoInstallBlocked()) {
                notifyPendingUpdates();
            }
            finishUpdateCheck();
        } else if (updateState == Target.FINISH) {
            stopSelf();
        }
    }

    private UstBroadcastReceiver createDownloadReceiver() {
        // Only the downloading and cancel callbacks do work here. Install completion reaches the
        // queue through UstInstallReceiver instead.
        return new UstBroadcastReceiver() {
            @Override
            protected void onUstDownloading(Context context, Intent intent) {
                onDownloadError(context, intent);
            }

            @Override
            protected void onInstall(Context context, Intent intent) {
            }

            @Override
            protected void onWishlistChange(Context context, Intent intent) {
            }

            @Override
            protected void onWishInstallComplete(Context context, Intent intent) {
            }

            @Override
            protected void onInstallFailedAlreadyExists(Context context, Intent intent) {
            }

            @Override
            protected void onDownloadCancel(Context context, Intent intent) {
                onInstallCancelled(intent);
            }

            @Override
            protected void onUstInstallComplete(Context context, Intent intent) {
            }

            @Override
            protected void onInstallFail(Context context, Intent intent) {
            }

            @Override
            protected void onUninstallComplete(Context context, Intent intent) {
            }

            @Override
            protected void onInstallFailedInvalidApk(Context context, Intent intent) {
            }

            @Override
            protected void onInstallInsufficientStorage(Context context, Intent intent) {
            }
        };
    }

    /**
     * Matches on the content id, not the app name, and may find any queued item, not only the
     * head. Returns null when the id is not queued. contentId must be non-null.
     */
    Contents findContent(String contentId) {
        for (Contents contents : pendingContents) {
            if (contentId.equals(contents.id)) {
                return contents;
            }
        }
        return null;
    }

    @Override
    protected void startServiceMain(Intent intent) {
        super.startServiceMain(intent);
        LogUtil.logInfo(TAG3, "@ PollingService startServiceMain @");
        if (intent != null) {
            if ((SdkVersion.apiAtLeast24 && NetworkUtils.isDataRestricted(this)) || !conditions.isNetworkConnected()) {
                stopSelf();
                return;
            }

            action = intent.getAction();
            if ("com.lge.lgworld.action.CHECK_APP_UPDATE".equals(action)) {
                updateState = Target.PHONE;
            }
            new ProvisionTask().execute(-1);
        }
    }

    @Override
    protected void onWatchReady() {
        // Loads whatever stage is current; a null or FINISH stage requests nothing.
        loadProductList();
    }

    @Override
    protected void onWatchLost() {
        // Stops without rescheduling an alarm.
        stopSelf();
    }

    /**
     * Builds the "checking for updates" notification on the "download" channel, posts it, and
     * returns it. startForeground and removeForegroundNotification use the same ID, so all three
     * refer to this one notification.
     */
    public Notification postCheckingUpdatesNotification() {
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.polling_icon).setChannelId("download")
                .setContentTitle((CharSequence) getString(R.string.app_name))
                .setContentText((CharSequence) getString(R.string.dmc_checkUpdates))
                .setAutoCancel(true).build();

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(51848585, notification);

        return notification;
    }

    public void removeForegroundNotification() {
        // Only API 26+ entered the foreground in onStartCommand, so earlier versions have nothing
        // to remove.
        if (SdkVersion.apiAtLeast26) {
            stopForeground(true);
            NotificationManagerCompat.from(this).cancel(51848585);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started, never bound.
        throw new UnsupportedOperationException(
                "Cannot bind to Polling Service");
    }

    @Override
    public void onCreate() {
        // Every collaborator is built before registerReceivers, because the receivers' handlers
        // use conditions and installer. onStartCommand also reads conditions, which is safe
        // because Android calls onCreate first.
        super.onCreate();
        appState = ((ComponentProvider) getApplicationContext()).getAppManager();
        contentClient = ((ComponentProvider) getApplicationContext()).getRequestQueue();
        updatePolicy = new DefaultDownloadPolicy(appState, this);
        lgWorldUpdater = new UpdateAlarmScheduler(this, updatePolicy);
        conditions = new PollingConditions(appState, this);
        alarmScheduler = new AlarmScheduler(this, conditions);
        installer = ((ComponentProvider) getApplicationContext()).getNetworkQueue();
        registerReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeForegroundNotification();
        unregisterReceivers();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        LogUtil.logInfo(TAG3, "@ PollingService onStartCommand @");

        if (SdkVersion.apiAtLeast26) {
            startForeground(51848585, postCheckingUpdatesNotification());
        }

        if (intent != null) {

            if ((SdkVersion.apiAtLeast24 && NetworkUtils.isDataRestricted(this)) || !conditions.isNetworkConnected()) {
                action = intent.getAction();
                finishUpdateCheck();
                return Service.START_NOT_STICKY;
            }

            action = intent.getAction();
            if ("com.lge.lgworld.action.CHECK_APP_UPDATE".equals(action)) {
                updateState = Target.PHONE;
            }
            requestProvision();

            this.watchStore = ((ComponentProvider) getApplicationContext()).getLicenseStore();
            this.watchStore.addObserver(this);
        }
        // If the system restarts the service with a null intent, only the API 26+ notification is
        // posted and no check runs.
        return Service.START_STICKY;
    }

    /**
     * Stages run in the order PHONE, WATCH, WATCH_DEFAULT. FINISH is set only when background data
     * becomes restricted during a run.
     */
    enum Target {
        PHONE,
        WATCH,
        WATCH_DEFAULT,
        FINISH
    }

    /**
     * Needs both an ID extra and a version code extra. IDs that are not queued are ignored, so
     * installs started elsewhere do not move the queue. A match removes that item and installs the
     * next one or advances the stage.
     */
    class UstInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.logInfo(TAG3, "ACTION_UST_INSTALL_RECEIVER ::" + " " + action);
            String pkgName = null;
            String versionCode = null;

            if ("com.lge.lgworld.intent.action.UST_INSTALL_COMPLETE".equals(action)) {
                pkgName = intent.getStringExtra("Install_Id");
                versionCode = intent.getStringExtra("APP_VERSIONCODE");
                LogUtil.logInfo(TAG3, "ACTION_UST_INSTALL_COMPLETE :: APP ID = " + pkgName);
                LogUtil.logInfo(TAG3, "ACTION_UST_INSTALL_COMPLETE :: VERSION CODE = " + versionCode);
            } else if ("com.lge.lgworld.intent.action.UST_WISH_INSTALL_COMPLETE".equals(action)) {
                pkgName = intent.getStringExtra("Wish_Id");
                versionCode = intent.getStringExtra("APP_VERSIONCODE");
                LogUtil.logInfo(TAG3, "ACTION_UST_WISH_INSTALL_COMPLETE :: APP ID = " + pkgName);
                LogUtil.logInfo(TAG3, "ACTION_UST_WISH_INSTALL_COMPLETE :: VERSION = " + versionCode);
            }

            if (pkgName != null && versionCode != null) {
                Contents content = findContent(pkgName);
                if (content != null) {
                    removePendingName(content.apps.get(0).name);
                    pendingContents.remove(content);
                    if (!pendingContents.isEmpty() && !isAutoInstallBlocked()) {
                        installNext();
                    } else {
                        advanceState();
                    }
                }
            }
        }
    }

    /**
     * Calls requestProvision off the main thread. The Integer argument (-1) is not used.
     */
    private class ProvisionTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            requestProvision();
            return null;
        }
    }

    /**
     * Static, so it holds no reference to the enclosing service itself. It returns the context,
     * intent and tag it was built with.
     */
    static abstract class BaseProvisionCallback implements ProvisionCallback {

        private Context context;
        private Intent intent;
        private String tag;

        public BaseProvisionCallback(final Context context, final Intent intent, String tag) {
            super();
            this.context = context;
            this.intent = intent;
            this.tag = tag;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public Intent getIntent() {
            return intent;
        }

        @Override
        public String getTag() {
            return tag;
        }
    }

}
