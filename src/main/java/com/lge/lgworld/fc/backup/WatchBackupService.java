/*
 * Restores a list of backed-up watch apps by downloading them again from the store. A
 * REQUEST_APP_RESTORE intent stores the list and registers an InstallEventReceiver. Once the watch
 * is ready, the service either hands off to the login activity or fetches the purchased and
 * preloaded product lists. It keeps the products whose installable app name is in the list and
 * downloads them one at a time. Each completion, failure or cancel calls processNext, which starts
 * the next item or, when none is left, broadcasts COMPLETED_APP_RESTORE and stops the service.
 */
package com.lge.lgworld.fc.backup;

import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.framework.WatchBaseService;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.data.json.ProductListInfo;
import com.lge.lgworld.fc.data.json.item.Apps;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.StorageInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class WatchBackupService extends WatchBaseService implements InstallListener {
  private static final String logTag = WatchBackupService.class.getSimpleName();

  private AppManager accountManager;
  private RequestQueue apiClient;
  private RequestQueue downloadManager;

  private InstallEventReceiver installReceiver;
  private Intent startIntent;
  /**
   * The product being downloaded right now; null between items. onInstallComplete ignores events
   * whose id does not match it.
   */
  private Contents currentContents;
  /**
   * Raw results of both list requests, joined before filterPendingContents picks the matches.
   */
  private List<Contents> fetchedContents = new ArrayList<Contents>();
  private HashSet<String> backupAppNames = new HashSet<String>();
  private Queue<Contents> pendingContents = new LinkedBlockingQueue<Contents>();
  /**
   * Starts as a full copy of the requested names and loses one name per matched install. At the
   * end it holds every name not restored, including names no fetched product carried.
   */
  private ArrayList<String> failedAppNames = new ArrayList<String>();
  private int restoredCount = 0;

  public WatchBackupService() {
    super("WatchBackupService");
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The manager, the API queue and the download queue all come from the application object, so
    // it must implement ComponentProvider.
    accountManager = ((ComponentProvider) getApplicationContext()).getAppManager();
    apiClient = ((ComponentProvider) getApplicationContext()).getRequestQueue();
    downloadManager = ((ComponentProvider) getApplicationContext()).getNetworkQueue();
  }

  @Override
  public IBinder onBind(final Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    resetState();
    unregisterInstallReceiver();
    super.onDestroy();
  }

  @Override
  protected void startServiceMain(final Intent intent) {
    super.startServiceMain(intent);
    LogUtil.logInfo(logTag, "@ WatchBackupService startServiceMain @");
    LogUtil.logInfo(logTag, "action=" + intent.getAction());

    final String action = intent.getAction();
    // Any other action leaves the service untouched in this call: no list is loaded and no
    // receiver is registered.
    if (!"com.lge.service.backup.intent.action.REQUEST_APP_RESTORE".equals(action)) {
      return;
    }
    startIntent = intent;
    loadBackupAppList();
    // The receiver must be registered before downloads start, or their install events would be
    // missed.
    installReceiver = new InstallEventReceiver(this);
    final LocalBroadcastManager manager = LocalBroadcastManager
        .getInstance(this);
    manager.registerReceiver(installReceiver,
        installReceiver.createIntentFilter());
  }

  @Override
  protected void onWatchReady() {
    // Without a login the service hands off to BackupLoginActivity and stops. That activity starts
    // a fresh run of this service with the same list once the manager is ready.
    if (accountManager.isReady() == false) {
      launchLoginActivity();
    } else {
      fetchPurchases();
    }
  }

  private void startDownload(final Contents contents) {
    LogUtil.logDebug(logTag, "requestDownload");
    // Only the product's first app is downloaded, and its name is what onInstallComplete later
    // removes from failedAppNames.
    final Apps lwApp = contents.apps.get(0);
    long size = 0;
    try {
      size = Long.parseLong(lwApp.file.size);
      LogUtil.logDebug(logTag, "file size : " + size);
    } catch (final Exception e) {
      // A missing or unparsable size counts as 0. hasEnoughSpace(0, n) then passes for any n
      // greater than 0.
      size = 0;
    }
    final int target = checkStorageFor(size);
    // Any result other than 1 skips this product. The app keeps its place in failedAppNames, and
    // the next item is tried straight away.
    if (target != 1) {
      LogUtil
          .logDebug(logTag, "Download failed. Memory is low. appID=" + contents.id);
      currentContents = null;
      processNext();
    } else {
      final RequestParams reqParams = new RequestParams();
      reqParams.setParam("type", "R");
      reqParams.setParam("id", "" + contents.id);

      final String filePath = LgWorldStorageUtil.getContentPathChecked(target,
          contents.id, lwApp.file.name, lwApp.type, contents.categoryId,
          contents.title,
          true);

      LogUtil.logInfo("LG_WORLD", "filePath=" + filePath);
      final DownloadRequest downloadRequest = new DownloadRequest(
          filePath, StoreApi.DOWNLOAD_APP, contents.title, contents.id,
          reqParams, 6 * 1, 0, contents, lwApp.isCdn, lwApp.drm.isUse,
          lwApp.file.soundCodec, lwApp.isPreload,
          lwApp.file.signSha, lwApp.file.usedSalt);
      downloadRequest.storeType = DeviceType.WATCH;
      downloadRequest.productType = InstallSource.APP;
      // No callback is attached here. The outcome comes back only through the install receiver,
      // which then drives processNext.
      downloadManager.enqueue(downloadRequest);
    }
  }

  // Returns 1 when the external storage can take the file, -1 otherwise.
  private int checkStorageFor(final long available) {
    // When StorageInfo.isShortOfSpaceFor(size) returns true, the result is -1 whatever the
    // external storage holds. Otherwise the external storage must be mounted and pass
    // hasEnoughSpace.
    final boolean hasExternal = StorageInfo.isExternalStorageMounted();
    final boolean availableInternal = StorageInfo.isShortOfSpaceFor(available);
    if (!availableInternal) {
      if (!hasExternal) {
        return -1;
      } else {
        final long availableExternal = StorageInfo.getExternalAvailableBytes();
        final boolean availableExt = hasEnoughSpace(available,
            availableExternal);
        if (availableExt) {
          return 1;
        } else {
          return -1;
        }
      }
    } else {
      return -1;
    }
  }

  private boolean hasEnoughSpace(final long fileSize, final long availableSize) {
    // A negative available size always fails.
    if (availableSize < 0) {
      return false;
    }
    // 가용공간이 파일사이즈의 3배 이상일때 설치 진행
    if (availableSize > 3 * fileSize) {
      return true;
    } else {
      return false;
    }
  }

  private boolean isResponseError(final Exception e, final ProductListInfo result) {
    // Returns true when an exception came back, or when the result or its contents list is null or
    // empty. Both callers go on to their next step either way.
    boolean isError = true;

    if (e != null) {
      // couldn't receive data from the server.
      LogUtil.logDebug(logTag, "exception : " + e.getMessage());

    } else if (result == null || result.contents == null
        || result.contents.isEmpty()) {
      LogUtil.logDebug(logTag, "data is null");
    } else {
      isError = false;
    }

    return isError;

  }

  private void loadBackupAppList() {
    // Clears leftovers from an earlier request, so counts and lists never mix between runs.
    resetState();

    final List<String> list = startIntent
        .getStringArrayListExtra("BACKUP_APP_LIST");
    if (list == null || list.isEmpty()) {
      LogUtil.logDebug(logTag, "backup app list is null");
      // A null or empty list is reported at once as zero restored with no failed list, and the
      // service stops.
      finishRestore();
      return;
    }

    backupAppNames.addAll(list);
    failedAppNames.addAll(list);
    LogUtil.logDebug(logTag, "Backup app list = " + backupAppNames);
  }

  /**
   * Only the install of currentContents, the download just started, counts; other ids are
   * ignored.
   */
  @Override
  public void onInstallComplete(final String appId) {
    LogUtil.logDebug(logTag, "onInstallComplete() : appId=" + appId);
    if (currentContents == null || !currentContents.id.equals(appId)) {
      return;
    }
    restoredCount++;
    // Removes the first app's name, the same app that startDownload fetched.
    failedAppNames.remove(currentContents.apps.get(0).name);
    currentContents = null;
    LogUtil.logDebug(logTag, "Total app count : " + backupAppNames.size());
    LogUtil.logDebug(logTag, "Remaining app count : " + pendingContents.size());
    LogUtil.logDebug(logTag, "Restored app count : " + restoredCount);
    LogUtil.logDebug(logTag, "Failed app count : " + failedAppNames.size());
    processNext();
  }

  @Override
  public void onInstallFail(final String appId) {
    LogUtil.logDebug(logTag, "onInstallFail() : appId=" + appId);
    // Failure and cancel do not check the id and leave the name in failedAppNames. Any such event
    // moves on to the next item.
    currentContents = null;
    processNext();
  }

  @Override
  public void onDownloadCanceled(final String appId) {
    LogUtil.logDebug(logTag, "onDownloadCanceled() : appId=" + appId);
    currentContents = null;
    processNext();
  }

  private void unregisterInstallReceiver() {
    if (installReceiver != null) {
      final LocalBroadcastManager manager = LocalBroadcastManager
          .getInstance(this);
      manager.unregisterReceiver(installReceiver);
      // Cleared so that a second call, for example from onDestroy, does nothing.
      installReceiver = null;
    }
  }

  private void launchLoginActivity() {
    LogUtil.logDebug(logTag, "LG Account is not log-in");
    final ArrayList<String> backupAppList = startIntent
        .getStringArrayListExtra("BACKUP_APP_LIST");

    // With no list in the start intent, no activity is started, but the service still stops.
    if (backupAppList != null) {
      final Intent loginPopup = new Intent();
      loginPopup
          .setClassName(
              WatchBackupService.this,
              ActivityName.BACKUP_LOGIN_ACTIVITY.getClassName());
      loginPopup.setAction("com.lge.service.backup.intent.action.REQUEST_APP_RESTORE");
      loginPopup.putStringArrayListExtra("BACKUP_APP_LIST",
          backupAppList);

      // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context. CLEAR_TASK
      // clears any existing task for the login screen first.
      loginPopup
          .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      loginPopup
          .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(loginPopup);
    }

    // The service stops here; the restore goes on in a new run started by BackupLoginActivity.
    stopSelf();
  }

  private void resetState() {
    fetchedContents.clear();
    backupAppNames.clear();
    pendingContents.clear();
    failedAppNames.clear();
    restoredCount = 0;
  }

  private void finishRestore() {
    final Intent intent = new Intent();
    intent.setAction("com.lge.service.backup.intent.action.COMPLETED_APP_RESTORE");
    intent.putExtra("key_restore_app_complete_count", restoredCount);
    LogUtil.logDebug(logTag, "key_restore_app_complete_count : " + restoredCount);
    // The failed list is added only when it is non-empty, so receivers find the key absent when
    // everything was restored. BackupLoginActivity, by contrast, always adds it.
    if (!failedAppNames.isEmpty()) {
      intent.putStringArrayListExtra("key_failed_app_list",
          failedAppNames);
      LogUtil.logDebug(logTag, "backup failed list : " + failedAppNames);
    }

    sendBroadcast(intent);
    // Stopping leads to onDestroy, which resets the state and unregisters the receiver.
    stopSelf();
  }

  private void fetchPurchases() {
    // Purchases are fetched first, and the preload request is chained from this callback. A failed
    // list just adds nothing, and the run still goes on.
    final ApiRequest request = ApiRequest.fromTemplate(
        StoreApi.PURCHASES_LIST, DeviceType.WATCH);

    final RequestParams params = buildListParams();
    final RequestWrapper wrapper = new RequestWrapper(request, params);
    apiClient.enqueueWithCallback(wrapper, new ResultCallback<ProductListInfo>() {
      @Override
      public void onResult(final ProductListInfo result,
          final Exception e) {
        if (isResponseError(e, result) == false) {
          fetchedContents.addAll(result.contents);
        }
        fetchPreloads();
      }
    });
  }

  private RequestParams buildListParams() {
    final RequestParams params = new RequestParams();
    params.setParam("page", "1");
    // Only page 1 is requested, so a product list longer than 9999 items is cut short.
    params.setParam("size", "9999");
    return params;
  }

  private void fetchPreloads() {
    final ApiRequest request = ApiRequest.forPath(
        "/store/apis/products/watch/preloads/200",
        ProductListInfo.class);

    final RequestParams params = buildListParams();
    final RequestWrapper wrapper = new RequestWrapper(request, params);
    apiClient.enqueueWithCallback(wrapper, new ResultCallback<ProductListInfo>() {
      @Override
      public void onResult(final ProductListInfo result,
          final Exception e) {
        if (isResponseError(e, result) == false) {
          fetchedContents.addAll(result.contents);
        }
        // Filtering waits until both lists are in. processNext then starts the first download, or
        // finishes at once if nothing matched.
        filterPendingContents();
        processNext();
      }
    });
  }

  private void processNext() {
    if (!pendingContents.isEmpty()) {
      // poll removes the head of the queue, so each product is downloaded at most once per entry
      // in the queue.
      currentContents = pendingContents.poll();
      startDownload(currentContents);
    } else {
      finishRestore();
    }
  }

  private void filterPendingContents() {
    for (final Contents contents : fetchedContents) {
      if (contents == null || contents.apps == null) {
        continue;
      }
      for (final Apps app : contents.apps) {
        if (app == null) {
          continue;
        }
        // Only apps of type "I" are matched against the backup names. The break stops a product
        // with several matching apps from being queued more than once.
        if ("I".equals(app.type)) {
          if (backupAppNames.contains(app.name)) {
            pendingContents.offer(contents);
            break;
          }
        }
      }
    }
    LogUtil.logDebug(logTag, "mBackupAppInfoList.size() : "
        + pendingContents.size());
  }

  @Override
  protected void onWatchLost() {
    // Losing the watch ends the restore with the counts reached so far.
    finishRestore();
  }

}
