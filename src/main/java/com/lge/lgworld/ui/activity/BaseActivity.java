/*
 * Base screen that the app's activities extend. On create and on each resume, the screen first
 * checks the window mode and whether the device and package pass an integrity check; during create
 * it also checks the external cache and permissions. Any failed gate sets skipLifecycle, which
 * makes later callbacks return early. Once past the gates, it pulls shared components from the
 * application object, registers as an observer of the license store, and starts the watch command
 * service. Watch connection changes are then turned into StatusHandler messages and a delayed
 * check. Sign-in, terms and country flows travel through request codes in onActivityResult and a
 * RequestCallback handed to the provision manager. Every dialog goes into the dialogs or
 * spinnerDialogs list, and onDestroy dismisses whatever is still showing.
 */
package com.lge.lgworld.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.auth.EmpException;
import com.lge.lgworld.ConnectivityReceiver;
import com.lge.lgworld.R;
import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.framework.ActivityView;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.framework.LicenseStore;
import com.lge.lgworld.framework.ProvisionManager;
import com.lge.lgworld.framework.ProvisionCallback;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.framework.StatusListener;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.config.CountryStore;
import com.lge.lgworld.fc.data.json.EventInfo;
import com.lge.lgworld.fc.data.json.ResponseMessage;
import com.lge.lgworld.fc.database.AppStoreDbHelper;
import com.lge.lgworld.fc.database.ContentCleanupUtils;
import com.lge.lgworld.fc.database.SettingProvider;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.ServerUrl;
import com.lge.lgworld.fc.download.request.DataFormat;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.fc.download.request.SearchType;
import com.lge.lgworld.freecontent.service.AlarmScheduler;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.freecontent.service.DefaultDownloadPolicy;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.freecontent.service.DownloadUtils;
import com.lge.lgworld.freecontent.service.PollingConditions;
import com.lge.lgworld.freecontent.service.UpdateAlarmScheduler;
import com.lge.lgworld.fc.watch.WatchCommandService;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.DesktopModeUtil;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.RootDetector;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.StorageInfo;
import com.lge.lgworld.lib.util.StorageManager;
import com.lge.lgworld.lib.util.WeakHandler;
import com.lge.lgworld.permission.PermissionRequester;
import com.lge.lgworld.ui.comp.ErrorDialogHandler;
import com.lge.lgworld.ui.comp.SmartWorldWidgetProvider;
import com.lge.lgworld.ui.comp.WebPopup;
import com.lge.lgworld.ui.view.ProgressDialogManager;
import com.lge.watchstore.command.LunaCommand;
import com.owlike.genson.Genson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;

/**
 * Implements the ActivityView callbacks used by shared components, and also receives update calls
 * from the license store once onPrepare has added this activity as an observer. Most request codes
 * used below are matched again in onActivityResult, so a caller and its result branch must use the
 * same value.
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityView {

  /**
   * Created lazily by getLoadingSpinner; every spinner it shows is tracked in spinnerDialogs.
   */
  protected ProgressDialogManager loadingSpinner;
  /**
   * Fetched from the application in onPrepare. restartApp and onDestroy set it to null, so users
   * check it before use.
   */
  protected ImageLoader serviceHolder;
  /**
   * Refetched in onResume and after the 56789 result. onDestroy sets it to null, and
   * refreshIfLoggedIn and the menu code guard against that.
   */
  protected AppManager accountManager;
  /** Whether an account was signed in when this screen last resumed. */
  private boolean signedInOnResume;
  /**
   * Queue for server calls. restartApp flushes it and sets it to null, and onDestroy also sets it
   * to null; sendInitEvent checks for that case.
   */
  protected RequestQueue requestSender;
  protected ActionBar actionBar;
  /**
   * Set by onPushAgreement. showMarketingAgreementDate reads its first eight characters as four
   * year digits, two month digits and two day digits.
   */
  protected String pushAgreeDate = null;
  /**
   * Extra values from the push agreement callback, sent back unchanged in the PUS_AD event by
   * sendPushAgreement.
   */
  protected String eventValue1 = null;
  protected String eventValue2 = null;
  protected Context appContext;
  protected LicenseStore watchConnection;
  protected Toolbar toolbar;

  /**
   * Static, so one value is shared by every screen. StatusHandler reads it to choose between
   * ending the screen with an error and asking for home data.
   */
  protected static DeviceType currentStoreType;
  protected static boolean isRestarting;
  /**
   * Shared integer resource that checkRootedDevice compares with the signing hash. It is
   * reassigned before each gate check in onCreate and onResume.
   */
  protected static int resourceWidth;
  /**
   * Static flag shared across screens; it is not written by the code shown here.
   */
  protected static boolean watchPaired;

  /**
   * Network queue used only by resumeDownload, cancelDownload and dispatchResult. Each of them
   * fetches it on first use, and onDestroy sets it back to null.
   */
  private RequestQueue dataManager;

  /**
   * True under the system's automated UI test monkey, in which case confirmExit exits with no
   * confirmation dialog.
   */
  protected boolean isMonkey = ActivityManager.isUserAMonkey();


  protected int checkStorageForInstall(BaseActivity activity, long size,
                                       String productUnitCode, final int msg) {

    if (StorageInfo.isShortOfSpaceFor(size)
        && ("A".equals(productUnitCode) || "D".equals(productUnitCode) || "I"
        .equals(productUnitCode))) {
      // not enough internal memory, show alert
      DialogHelper helper = new DialogHelper(activity, dialogs);
      helper.showDialog(android.R.drawable.ic_dialog_alert, getString(R.string.sp_full_memory_title_NORMAL), getString(R.string.no_internal_memory),
          getString(R.string.button_string_ok_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
              handleRequestResult(msg);
            }
          }
      );
      return -1;
    }

    // Both values are logged only here. Only externalMemory feeds the decision below.
    long internalMemory = StorageInfo.getInternalAvailableBytes();
    long externalMemory = StorageInfo.getExternalAvailableBytes();
    LogUtil.logInfo("LG_WORLD", "chkMemory = internal=" + internalMemory
        + ";external=" + externalMemory);
    // With no external storage mounted, nothing further is checked; the user is told and the
    // install path stops.
    if (!StorageInfo.isExternalStorageMounted()) {
      LogUtil.logInfo("LG_WORLD", "chkMemory POP!!!!!");
      DialogHelper helper = new DialogHelper(activity, dialogs);
      helper.showOkDialog("", activity.getString(R.string.util_chkmemory_not_exit_sd),
              new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                  handleRequestResult(msg);
                }
              }
      );

      return -1;
    }

    // External space is tried first. For example, size 100 with code X needs more than 110 bytes
    // free, while code A needs more than 300.
    boolean external_available =
        hasEnoughStorage(size, productUnitCode, externalMemory);
    if (true == external_available) {
      return 1;
    }

    boolean internal_unavailable = false;

    // This empty branch falls through to the final dialog with the no-internal-memory text. It
    // runs when external SD use is disabled or the code is A, D or I, so those codes never get
    // result 2.
    if (!AppConfig.externalSdEnabled || "A".equals(productUnitCode)
        || "D".equals(productUnitCode) || "I".equals(productUnitCode)) {
    } else {

      // Set before the space test, so a failure here picks the memory-full text in the final
      // dialog instead of the no-internal-memory text.
      internal_unavailable = true;
      if (true == hasEnoughStorage(size, productUnitCode, StorageInfo.getConfigPathAvailableBytes())) {
        DialogHelper helper = new DialogHelper(activity, dialogs);
        helper.showDialog(
            android.R.drawable.ic_dialog_alert,
            getString(R.string.sp_full_memory_title_NORMAL),
            getString(R.string.sp_full_popup_ics_2_not_in_storage_to_sd_NORMAL),
            getString(R.string.button_string_ok_confirm),

            new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                return;
              }
            }
        );
        // This notice's OK button does nothing, unlike the -1 dialogs. The caller gets 2 straight
        // away and carries on.
        return 2;
      }
    }

    DialogHelper helper = new DialogHelper(activity, dialogs);
    helper.showDialog(android.R.drawable.ic_dialog_alert,
      getString(R.string.sp_full_memory_title_NORMAL),
      internal_unavailable ? getString(R.string.sp_mem_full_NORMAL) : getString(R.string.no_internal_memory),
            getString(R.string.button_string_ok_confirm),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                handleRequestResult(msg);
              }
            });
    return -1;
  }

  /**
   * Only code 1 finishes the screen; 0, 2 and any other value leave it open. It is protected, so
   * subclasses can give other codes a meaning.
   */
  protected void handleRequestResult(int errorCode) {
    switch (errorCode) {
      case 0:
      case 2:
        break;
      case 1:
        finish();
        break;
      default:
        break;
    }
  }

  protected void requestHomeData(int requestCode, boolean nationality) {

    // Kept in a field so that the terms screen's result (56792) in onActivityResult can report
    // back to the same callback.
    pendingCallback = createRequestCallback();
    ProvisionManager pm = getProvisionManager();
    // The flag is passed to the provision manager before the request. handleCountryChange passes
    // true when the country changed, and false otherwise.
    pm.setFromSettings(nationality);
    pm.requestProvision(requestCode, pendingCallback);

  }

  protected ProvisionCallback pendingCallback;

  @Override
  public void openDetail(Bundle bundle) {
    // A negative request code makes startActivityForResult behave like a plain start, so no result
    // comes back for this call.
    openDetailForResult(bundle, -1);
  }

  @Override
  public void openDetailForResult(Bundle bundle , int requestCode) {
    Intent i = new Intent();

    // Routing is decided only by substrings of the URL extra. A bundle without URL opens nothing.
    String archiveUrl = bundle.getString("URL");

    if (archiveUrl == null) {
      return;
    }

    // The accessory key is tested first, so a URL matching both accessory and phone goes to the
    // accessory screen. Anything matching neither goes to the watch detail screen.
    if (archiveUrl.contains(SearchType.ACCESSORY.getKey())) {
      i.setClassName(this, ActivityName.ACCESSORY_ACTIVITY.getClassName());
    } else if (archiveUrl.contains(DeviceType.PHONE.getName())) {
      i.setClassName(this, ActivityName.DETAILVIEW_PHONE_ACTIVITY.getClassName());
    } else {
      i.setClassName(this, ActivityName.DETAILVIEW_WATCH_ACTIVITY.getClassName());
    }
    i.putExtra("APP_INFO", bundle);
    startActivityForResult(i, requestCode);
  }

  @Override
  public void openMyAppsPage(DeviceType deviceType, String intentData) {
    // With neither an account nor a device membership, sign-in is started with code 600 and the
    // page is not opened.
    if(!accountManager.isLoggedIn() && !accountManager.isDeviceMember()){
      accountManager.startLogin(this, 600, null, -1);
      return;
    }

    Intent intent = new Intent();
    String viewPage = "";
    // The chosen key is set as a boolean extra. Watch: UP gives update, PU gives download, and
    // anything else, including null, gives the wish list. Phone: UP gives update, and anything
    // else gives download.
    if (DeviceType.WATCH == deviceType) {
      intent.setClassName(this, ActivityName.MY_APP_ACTIVTY.getClassName());
      if ("UP".equalsIgnoreCase(intentData)) {
        viewPage = "DETAIL_UPDATE";
      } else if ("PU".equalsIgnoreCase(intentData)) {
        viewPage = "DETAIL_DOWNLOAD";
      } else {
        viewPage = "DETAIL_WISH";
      }
    } else {
      intent.setClassName(this, ActivityName.MY_APP_PHONE_ACTIVTY.getClassName());
      if ("UP".equalsIgnoreCase(intentData)) {
        viewPage = "DETAIL_UPDATE";
      } else {
        viewPage = "DETAIL_DOWNLOAD";
      }
    }
    intent.putExtra(viewPage, true);
    intent.putExtra("STORE_TYPE", deviceType);
    // SINGLE_TOP reuses the My Apps screen when it is already on top instead of stacking a second
    // one.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
  }

  /**
   * Starts the watch command service with a command extra and then binds to it. The binding fires
   * watchServiceConnection, which sets serviceBound; connectWatchService waits on that flag before
   * messaging.
   */
  protected void startWatchCommandService(LunaCommand command) {
    Intent watchCommandService = new Intent();
    watchCommandService.setClassName(this,
        ActivityName.WATCH_COMMAND_SERVICE.getClassName());
    watchCommandService.putExtra("WatchManager_Command", command);
    // From API 26, a service started from the background must be a foreground service, so
    // startForegroundService is used there.
    if (SdkVersion.apiAtLeast26) {
      startForegroundService(watchCommandService);
    } else {
      startService(watchCommandService);
    }
    bindService(watchCommandService, watchServiceConnection,
        BIND_AUTO_CREATE);
  }

  /**
   * Clears files under dir depth-first, starting from the app cache directory when dir is null.
   * Subdirectories are emptied but not deleted themselves, and failed deletions are ignored. An
   * exception stops the current level's loop and is only logged.
   */
  protected void clearCacheDir(File dir) {
    if (dir == null) {
      dir = getCacheDir();
    }
    if (dir == null) {
      return;
    }
    File[] files = dir.listFiles();
    // listFiles returns null when dir is not a directory or cannot be read.
    if (files == null) {
      return;
    }
    try {
      int i;
      for (i = 0; i < files.length; i++) {
        // If File is Directory
        if (files[i].isDirectory()) {
          clearCacheDir(files[i]);
          continue;
        }

        // Delete File
        files[i].delete();
      }
    } catch (Exception e) {
      LogUtil.logError("LG_WORLD", e.getMessage());
    }
  }

  /**
   * Static and shared by all screens. StatusHandler message 2 and scheduleWatchCheck read it to
   * decide how to react.
   */
  protected static boolean watchConnected = true;
  /**
   * Written by watchServiceConnection and read by the polling thread in connectWatchService and by
   * onDestroy before unbinding. Each screen keeps its own value.
   */
  protected boolean serviceBound = false;

  /**
   * Created on first use. Cancelling any spinner runs hideProgress, which dismisses all of them
   * rather than only the cancelled one.
   */
  private ProgressDialogManager getLoadingSpinner() {
    if (loadingSpinner == null) {
      loadingSpinner = new ProgressDialogManager(this,spinnerDialogs);
      loadingSpinner.setCancelListener(new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
          hideProgress();
        }
      });
    }

    return loadingSpinner;
  }

  /**
   * Every dialog helper in this class gets this list. onDestroy dismisses the entries still
   * showing and then sets the list to null, but only when it is non-empty.
   */
  protected ArrayList<AlertDialog> dialogs = new ArrayList<AlertDialog>();
  protected ArrayList<AlertDialog> spinnerDialogs = new ArrayList<AlertDialog>();
  protected ErrorDialogHandler errorHandler = null;

  protected DialogHelper activeDialog = null;
  /**
   * Holds the helper for the agreement-date dialog built in showMarketingAgreementDate.
   */
  protected DialogHelper marketingDialog = null;

  protected void setupActionBar() {

    // getSupportActionBar returns null when the theme or layout provides no action bar, so styling
    // is skipped then.
    actionBar = getSupportActionBar();
    if(actionBar != null){
      actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
      actionBar.setElevation(0f);
      actionBar.setHomeActionContentDescription(getString(R.string.sp_action_bar_up_description_SHORT));
    }
  }

  @Override
  public void openWebView(String url) {
    Intent i = new Intent();
    // The 0 in INTENT_ACTIONBAR_VISIBLE is read by the web view screen.
    i.setClassName(BaseActivity.this, ActivityName.WEBVIEW_ACTIVITY.getClassName());
    i.putExtra("INTENT_LOAD_URL", url);
    i.putExtra("INTENT_ACTIONBAR_VISIBLE", 0);
    startActivity(i);
  }

  protected void openDetailByPackage(String pkgName, DeviceType deviceType) {
    Intent intent = new Intent();

    // Only PHONE goes to the phone detail screen; every other device type, including null, goes to
    // the watch detail screen.
    if (DeviceType.PHONE == deviceType) {
      intent.setClassName(this, ActivityName.DETAILVIEW_PHONE_ACTIVITY.getClassName());
    } else {
      intent.setClassName(this, ActivityName.DETAILVIEW_WATCH_ACTIVITY.getClassName());
    }
    intent.putExtra("package", pkgName);
    intent.putExtra("STORE_TYPE", deviceType);
    intent.putExtra("PRODUCT_TYPE", InstallSource.APP);
    intent.putExtra("ID_TYPE", SearchType.PKG);
    intent.putExtra("ACCESSFLAG", "ex");
    // CLEAR_TOP with SINGLE_TOP brings an existing detail screen forward, drops the screens above
    // it, and hands it the new package extras.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  /**
   * Turns watch state codes into screen actions on the handler's thread. 0 checks Bluetooth, 1
   * ends or refreshes the screen, 2 (connected) refreshes and then mutes 0 and 1, and 3
   * (disconnected) unmutes them. For example, on disconnect update sends 3 and a delayed 0 or 1
   * follows after about a second. If a reconnect sends 2 in between, that late message is dropped.
   */
  static class StatusHandler extends WeakHandler<BaseActivity> {

    /**
     * While false, codes 0 and 1 are ignored; only 2 clears it and only 3 sets it again.
     */
    private boolean active = true;

    @Override
    protected void onMessage(BaseActivity t, Message msg) {
      switch (msg.what) {
        case 0:
          if (active) {
            t.checkBluetoothConnection();
          }
          break;
        case 1:
          if (active) {
            // currentStoreType is static, so this choice follows the store type shared by all
            // screens, not one set in this instance.
            if (currentStoreType == DeviceType.WATCH) {
              t.finishWithError(R.string.watch_disconnected_msg);
            } else {
              t.finishOrRequestHomeData();
            }
          }
          break;
        case 2:
          if (watchConnected) {
            t.finishOrRequestHomeData();
          }
          active = false;
          break;
        case 3:
          active = true;
          break;
        default:
          break;
      }
    }

    public StatusHandler(BaseActivity activity) {
      super(activity);
    }
  }

  protected Messenger watchMessenger = null;

  /**
   * Keeps the service's Messenger and the bound flag in step with the binding. After a disconnect,
   * watchMessenger is null and connectWatchService waits again.
   */
  protected ServiceConnection watchServiceConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      watchMessenger = new Messenger(service);
      serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      watchMessenger = null;
      serviceBound = false;
    }

  };

  /**
   * Reply channel passed as replyTo in connectWatchService. It is built on the thread creating the
   * activity, so replies are handled on that thread's looper. For the installed-app-list reply it
   * only logs the license store's map entries.
   */
  private final Messenger replyMessenger = new Messenger(new Handler() {

    @Override
    public void handleMessage(Message msg) {
      LunaCommand cmd = LunaCommand.fromCode(msg.what);
      switch (cmd) {
        case ALL_INSTALLED_APP_LIST:
          if (watchConnection == null || watchConnection.getInstalledApps() == null) {
            break;
          }
          for (Map.Entry value : watchConnection.getInstalledApps()
              .entrySet()) {
            LogUtil.logInfo("AppList", (String) value.getKey());
            LogUtil.logInfo("AppList", "" + value.getValue());
          }
          break;
        default:
          break;
      }
    }
  });

  /**
   * The account manager may report errors from any thread, so the dialog is posted to the main
   * looper. Liveness is checked both before posting and inside the Runnable, because the screen
   * can finish between the two.
   */
  private StatusListener eventListener = new StatusListener() {
    @Override
    public void onStatusChanged(final EmpException exception) {
      if (isActivityDead()) {
        return;
      }
      try {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            if (isActivityDead()) {
              return;
            }
            DialogUtil.showErrorDialog(BaseActivity.this, dialogs, exception);
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  /**
   * Multi-window or desktop mode on API 24 and later blocks the screen. The message's OK button
   * ends the whole task via finishAffinity. A true result makes onCreate and onResume set
   * skipLifecycle and stop.
   */
  private boolean isBlockedWindowMode() {
    if (SdkVersion.apiAtLeast24
        && ((isInMultiWindowMode())||DesktopModeUtil.isDesktopModeEnabled(this))
        && !isFinishing()) {
      DialogUtil
          .showMessage(this,
              dialogs,
              getString(R.string.cannot_open_in_multi_or_popup_window),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  finishAffinity();
                }
              });
      return true;
    }
    return false;
  }

  /**
   * Checks run in a fixed order: the package name must match, userdebug builds pass without
   * further checks, the signing hash must equal resourceWidth, and no root files or su access may
   * be found. Any failure shows the same message, which ends the task on OK, and returns true.
   * resourceWidth must already be loaded, which is why onCreate and onResume assign it just before
   * calling this.
   */
  private boolean checkRootedDevice() {
    if (!"com.lge.lgworld".equals(getPackageName())) {
      DialogUtil
          .showMessage(this,
              dialogs,
              getString(R.string.rooted_device_limit),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  finishAffinity();
                }
              });
      return true;
    }

    if ("userdebug".equals(Build.TYPE)) {
      return false;
    }

    if (RootDetector
        .getSignatureHash(getApplicationContext()) != resourceWidth) {
      DialogUtil
          .showMessage(this,
              dialogs,
              getString(R.string.rooted_device_limit),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  finishAffinity();
                }
              });
      return true;
    }
    if (RootDetector.hasRootFiles(this)
        || RootDetector.canExecuteSu() || RootDetector.canRunSuShell(this)) {
      DialogUtil
          .showMessage(this,
              dialogs,
              getString(R.string.rooted_device_limit),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                  finishAffinity();
                }
              });

      return true;
    }
    return false;
  }

  /**
   * Set when a gate in onCreate or onResume stops setup. onResume, onPause, onPrepareOptionsMenu
   * and onDestroy then skip their account, menu and dialog work.
   */
  protected boolean skipLifecycle = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registered before any early return, because onDestroy always calls unregisterReceiver.
    // Unregistering a receiver that was never registered throws.
    dismissHost();

    resourceWidth = getResources().getInteger(R.integer.test_error_width);
    // Stopping here also leaves appContext null, so isActivityDead reports true for the rest of
    // this screen's life.
    if (isBlockedWindowMode() || checkRootedDevice()) {
      skipLifecycle = true;
      return;
    }

    // mediaRemoved Check
    if(SdkVersion.apiAtLeast23 && getExternalCacheDir() == null){
      skipLifecycle = true;
      handleMediaRemoved(this);
      return;
    }


    setupActionBar();

    // Assigned only after the gates pass. Several methods use it as their context, and
    // isActivityDead treats null as not yet created.
    appContext = this;

    // A true result from the permission request is handled like the gates above: setup stops and
    // the later callbacks are skipped.
    skipLifecycle = PermissionRequester.requestPermissions(this);

    if(skipLifecycle){
      return;
    }


    // Device info must be initialised before isTablet is read just below.
    DeviceInfo.init(this);
    TestConfig.init(this);

    // Phones are locked to portrait, while tablets follow the sensor and user settings.
    if(!DeviceInfo.isTablet()){
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    // onPrepare assigns watchConnection, which dismissHostWatchCheck reads next, so the order of
    // these two calls matters.
    onPrepare();

    dismissHostWatchCheck();

    // setSystemUiVisibility replaces the whole flag set, so only the light status bar flag stays
    // on.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    // setWebContentsDebuggingEnabled exists from API 19. It is turned on only when test logging is
    // enabled.
    if(SdkVersion.apiAtLeast19){
      try {
        if(TestConfig.logEnabled){
          WebView.setWebContentsDebuggingEnabled(true);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    //data clean add
    StorageManager.getInstance().setupMigration(this);
  }

  /**
   * An app list that came back empty clears the requested flag, so the next connected update in
   * update() asks the watch again.
   */
  private void dismissHostWatchCheck() {
    if(watchConnection != null) {
      if (watchConnection.getInstalledApps() != null && watchConnection.getInstalledApps().size() == 0) {
        watchConnection.setAppListRequested(false);
      }
    }
  }

  /**
   * Fetches the shared components from the application and hooks this screen to account status and
   * watch connection changes. It also starts the watch command service when a given package is
   * installed and the service is not already running.
   */
  private void onPrepare() {

    requestSender = getRequestQueue();
    serviceHolder = getImageLoader();

    accountManager = getAppManager();
    accountManager.setStatusListener(eventListener);
    watchConnection = getLicenseStore();
    // From here on, the license store calls update() on connection changes until onDestroy removes
    // this observer.
    watchConnection.addObserver(this);

    // blue tooth service start
    if (ContentCleanupUtils.isPackageInstalled(this, "com.lge.wman") &&
        !(ContentsInstallChecker.isServiceRunning(getBaseContext(), WatchCommandService.class.getName()))) {
      startWatchCommandService(LunaCommand.NONE);
    }
  }

  /**
   * Listens for bad media removal. The file data scheme is needed because media broadcasts carry a
   * file URI, and a filter with no scheme does not match intents that have data.
   */
  private void dismissHost() {

    IntentFilter iF = new IntentFilter();
    iF.addAction("android.intent.action.MEDIA_BAD_REMOVAL") ;
    iF.addDataScheme("file") ;
    registerReceiver(mediaRemovalReceiver, iF) ;
  }

  BroadcastReceiver mediaRemovalReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // SD card removed
      if(getExternalCacheDir() == null){
        skipLifecycle = true;
        handleMediaRemoved(context);
      }
    }
  } ;

  /**
   * The main screen shows a dialog that cannot be cancelled and finishes on OK. Every other screen
   * finishes at once.
   */
  private void handleMediaRemoved(Context context) {

    if(context instanceof MainActivity){
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.note);
      builder.setMessage(R.string.dlg_msg_insert_sd_card_used);
      builder.setPositiveButton(R.string.button_string_ok_confirm,
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              finish();
            }
          }
      );
      builder.setCancelable(false);
      AlertDialog dd = builder.create();
      dd.setCanceledOnTouchOutside(false);
      dd.show();
    } else {
      finish();
    }
  }

  /**
   * Each screen has its own handler, created with this activity. update and scheduleWatchCheck
   * post their state codes to it.
   */
  private Handler watchHandler = new StatusHandler(this);

  /**
   * Starts the service with the system property command. A background thread then polls
   * serviceBound every 50 ms and, once bound, asks for the installed app list with replyMessenger
   * as the reply target. An interrupt or a send failure clears the requested flag, so a later
   * connection event asks again.
   */
  protected void connectWatchService() {

    startWatchCommandService(LunaCommand.ALL_SYSTEM_PROPERTY);

    new Thread() {
      @Override
      public void run() {
        try {
          while (!serviceBound) {
            sleep(50);
          }
        } catch (InterruptedException e) {
          if (watchConnection != null) {
            watchConnection.setAppListRequested(false);
          }
          e.printStackTrace();
          return;
        }
        if (serviceBound) {
          Message msg = Message.obtain(null,
              LunaCommand.ALL_INSTALLED_APP_LIST.getCode());
          try {
            msg.replyTo = replyMessenger;
            watchMessenger.send(msg);
          } catch (RemoteException e) {
            if (watchConnection != null) {
              watchConnection.setAppListRequested(false);
            }
            e.printStackTrace();
          }
        }
      }
    }.start();
  }

  /**
   * The message depends on whether the watch's address appears in the string form of the bonded
   * device set: lost watch connection if it does, check Bluetooth if it does not. Either way the
   * screen then ends through finishWithError.
   */
  protected void checkBluetoothConnection() {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    int message = R.string.check_bluetooth_connection;
    if (watchConnection != null) {
      String current = adapter.getBondedDevices().toString();
      if (current.contains(watchConnection.getDeviceAddress())) {
        message = R.string.watch_connection_lost;
      }
    }

    finishWithError(message);
  }

  /**
   * The base version finishes without using messageCode. Subclasses may override it to show the
   * message.
   */
  protected void finishWithError(int messageCode) {
    finish();
  }

  /**
   * The base version only logs. StatusHandler calls it when the watch reconnects, or when the
   * store type is not WATCH.
   */
  protected void finishOrRequestHomeData(){
    LogUtil.logInfo("BaseActivity","finishOrRequestHomeData()");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Sign-in result (56789): the account is reloaded and compared with the country and language
    // read before the reload. A signed-in account clears the usage agreement and goes through the
    // country check with code 800, while a device member just asks for home data with 800.
    if (requestCode == 56789) {
      accountManager = getAppManager();
      accountManager.setStatusListener(eventListener);
      // Read before reload so that handleCountryChange can write these values back if the new
      // country turns out not to be supported.
      String beforeCountry = accountManager.getCountry();
      String beforeLanguage = accountManager.getLanguage();

      LogUtil.logDebug("LG_WORLD", "BaseActivity : onActivityResult");
      LogUtil.logDebug("LG_WORLD", "BeforeCountry=" + beforeCountry);
      LogUtil.logDebug("LG_WORLD", "BeforeLanguage=" + beforeLanguage);

      accountManager.reload();
      if (accountManager.isLoggedIn()) {
        clearAgreementAndHandleCountryChange(beforeCountry, beforeLanguage, 800);
      } else if (accountManager.isDeviceMember()) {
        requestHomeData(800, false);
      }

    } else if (requestCode == 56790) {

      // Sign-out result (56790): if the account is gone, pending downloads are cancelled through
      // onSignOutConfirmed, or the screen just logs out when nothing is pending.
      accountManager.reload();
      if (!accountManager.isLoggedIn()) {
        // note : pending downloading..
        if (hasPendingDownloads()) {
          onSignOutConfirmed();
        } else {
          logout(false);
        }
      }
    } else if (requestCode == 56792) {
      if (pendingCallback != null) {
        // Terms result (56792): an explicit N refusal sends the INIT event via
        // onResultCode(56791). Any other result, including no data, continues as success with
        // status 0.
        if (data != null && "N".equalsIgnoreCase(data.getStringExtra("is_agree"))) {
          pendingCallback.onResultCode(56791);
        } else {
          pendingCallback.onStatusDetail(requestCode, 0, "");
        }
      }
    } else if (requestCode == 56793) {
      // Result of handleAuthError, which RequestCallback.onAddUserInfo starts with code 56793.
      onRequestCompleted(0);
    } else if (requestCode == 100) {
      // A null data Intent throws here, and the catch turns that into a log line.
      try {
        DeviceInfo.setDeviceId(data.getStringExtra("DEVICE_ID"));
      } catch (NullPointerException e) {
        LogUtil.logInfo("LG_WORLD", "not device id from LGWorldService");
      }
    } else if (requestCode == 40000) {
      // Account screen result (40000): an account deletion signs out here too.
      if (resultCode == RESULT_OK && data != null) {
        if (data.getBooleanExtra("delete_account", false)) {
          signOut();
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * True when the download queue has entries or the install table has rows. A null queue or
   * database helper counts as nothing pending.
   */
  protected boolean hasPendingDownloads() {
    return DownloadService.downloadQueue != null
        && AppStoreDbHelper.getInstance(appContext) != null
        && ((DownloadService.downloadQueue.size() > 0) || AppStoreDbHelper
        .getInstance(appContext).countInstalls() > 0);
  }

  /**
   * The home data asked for after a sign-in has come (request code = the work that waited): the
   * screen's onRequestFailed resumes that work.
   */
  protected void onRequestCompleted(int requestCode) {
    onRequestFailed(requestCode);
  }

  /**
   * Empty hook that onRequestCompleted calls with the finished request code; subclasses put their
   * resume logic here.
   */
  protected void onRequestFailed(int requestCode) {
  }

  protected void openCartBasket() {
    // The path already has a query string, so appendDeviceParams can add its parameters after "&".
    startActivity(IntentUtil.createBillingIntent(this,
        appendDeviceParams("/store/webview/bill/purchase/cartBasketView.dev?storeGubunCode=OM")));
  }

  protected void openDefaultAppsList() {
    Intent i = new Intent();
    i.setClassName(this, ActivityName.WATCH_DEFAULT_APPS_LIST_ACTIVITY.getClassName());
    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(i);
  }

  /**
   * Each call builds new scheduler objects around the current account manager. Starting and
   * cancelling therefore do not share instances.
   */
  protected void startSyncServices() {

    new AlarmScheduler(this, new PollingConditions(accountManager, this)).scheduleDailyCheck();
    new UpdateAlarmScheduler(this, new DefaultDownloadPolicy(accountManager, this)).scheduleDailyCheck();
  }

  protected void stopSyncServices() {
    new AlarmScheduler(this, new PollingConditions(accountManager, this)).cancelAlarm();
    new UpdateAlarmScheduler(this, new DefaultDownloadPolicy(accountManager, this)).cancelAlarm();
  }

  /**
   * Only an account that went away while this screen was open (a sign-out, or the account removed)
   * sends the user home; a screen opened signed out stays.
   */
  protected void refreshIfLoggedIn() {
    // accountManager is null after onDestroy, which makes this a no-op then.
    if (accountManager != null && signedInOnResume && !accountManager.isLoggedIn()) {
      openMain();
    }
  }

  /**
   * Forces a font scale of 1.0 whatever the user has set, and updates the configuration only when
   * the scale differs. It runs on every resume and configuration change, so a system font change
   * is undone again.
   */
  protected void resetFontScale() {
    if (SdkVersion.apiAtLeast14) {
      DisplayMetrics metrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(metrics);
      Resources res = getResources();
      Configuration config = res.getConfiguration();
      if (Float.compare(config.fontScale, 1.0f) != 0) {
        config.fontScale = 1.0f;
        res.updateConfiguration(config, metrics);
      }
    }
  }


  protected void signOut() {
    // When startLogout returns true, the outcome arrives later as request 56790 in
    // onActivityResult. On false, sign-out is finished here.
    if (!accountManager.startLogout(appContext, 56790)) {

      if (hasPendingDownloads()) {
        confirmSignOut();
      } else {
        logout(false);
      }
    }
  }

  private void confirmSignOut() {
    DialogHelper helper = new DialogHelper(appContext, dialogs);
    // The install database is reset as soon as the dialog is built, before and whatever the user
    // answers.
    ContentCleanupUtils.resetInstallDatabase(this);
    helper.showDialog(android.R.drawable.ic_dialog_alert,
            getString(R.string.listmoduleactivity_signout),
            getString(R.string.logout_download_cancel),
            getString(R.string.button_string_yes),
            getString(R.string.button_no),
            new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                onSignOutConfirmed();
              }
            }, null);
  }

  /**
   * A queue holding exactly one entry with app id -1 is cancelled under tag 3, and anything else
   * under tag 0; then local account data is cleared. It reads downloadQueue without a null check,
   * so callers reach it only after hasPendingDownloads was true or the user confirmed.
   */
  private void onSignOutConfirmed() {
    if (DownloadService.downloadQueue.size() == 1
        && DownloadService.downloadQueue.get(0).appId.equals("-1")) {
      dispatchResult(3);
    } else {
      dispatchResult(0);
    }
    logout(false);
  }

  protected void confirmResetUsageHistory() {
    DialogHelper helper = new DialogHelper(this, dialogs);
    helper.showDialogWithCancelable(
            0,
            getString(R.string.note),
            getString(R.string.lgsw_v46_344),
            getString(R.string.button_string_yes),
            getString(R.string.button_no),
            new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Yes sends the reset request; No (null listener) only closes the dialog.
                requestEventInit();
              }
            },
            null,
            true
    );
  }

  /**
   * Asks the server to reset the usage history.
   */
  public void requestEventInit() {

    requestSender.enqueueWithCallback(new RequestWrapper(
        StoreApi.PHONECLIENT_EVENT_INIT),
        new ResultCallback<ResponseMessage>() {

          @Override
          public void onResult(final ResponseMessage r,
                               final Exception exception) {

            // No response object shows the generic 1001 error. A response with code 900 sends the
            // INIT event with a toast, and any other code shows the server's message text.
            if (r == null) {
              DialogUtil.showErrorDialog(BaseActivity.this, dialogs,
                  new ErrorInfo(1001));
              return;
            } else {

              int responseCode = r.code;
              if (900 == responseCode) {
                sendInitEvent(true);
              } else {
                DialogUtil.showMessage(BaseActivity.this, dialogs, r.msg);
              }
            }
          }
        });
  }

  public void onAccountUpdated(boolean isLogined) {

  }

  protected void showSessionExpired() {

    DialogUtil
            .showMessage(
                    this,
                    dialogs,
                    getString(R.string.expired_account_session_dlg),
                    new DialogInterface.OnClickListener() {

                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        accountManager
                                .startReLogin(BaseActivity.this, 400);
                        finish();
                      }
                    }, false);
  }

  /**
   * The usage agreement state is cleared before the country check, so a later home data request
   * starts with no agreement recorded.
   */
  protected void clearAgreementAndHandleCountryChange(String beforeCountry, String beforeLanguage, int request) {
    accountManager.setUsageState(false, "", "");
    handleCountryChange(beforeCountry, beforeLanguage, request);
  }

  /**
   * Overridable factory for the callback used by requestHomeData. Subclasses can replace it to
   * change how provisioning results are handled.
   */
  protected ProvisionCallback createRequestCallback() {
    return new RequestCallback(this, getIntent(), BaseActivity.class.getSimpleName());
  }

  /**
   * Inner class, so each callback acts on the screen that created it: its dialogs, accountManager
   * and finish.
   */
  class RequestCallback extends RequestCallbackBase {

    public RequestCallback(Context context, Intent intent, String s) {
      super(context, intent, s);
    }

    @Override
    public void onServiceEnded() {
      // refresh the home screen widget
      Intent intent = new Intent(context, SmartWorldWidgetProvider.class);
      intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
      context.sendBroadcast(intent);

      showServiceEndedDialog();
    }

    @Override
    public void onStatusDetail(final int requestCode, final int statusCode,
                               final String message) {
      if (isActivityDead()) {
        return;
      }
      // Request 100 with status -1 is the unsupported-country case, which handleCountryChange
      // triggers when the country list is empty. OK restores the country and language read here
      // and closes the screen.
      if (requestCode == 100 && statusCode == -1) {
        final String beforeCountry = accountManager.getCountry();
        final String beforeLanguage = accountManager.getLanguage();
        String errorMsg = getString(R.string.dlg_msg_not_support_country);
        DialogUtil.showMessage(BaseActivity.this, dialogs, errorMsg,
            new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                AppSettings.getInstance().setCountry(beforeCountry);
                AppSettings.getInstance().setLanguage(beforeLanguage);
                SettingProvider.updateCountryCode(appContext, beforeCountry);
                SettingProvider.updateLanguageCode(appContext, beforeLanguage);
                BaseActivity.this.finish();
              }
            });

        return;
      }

      // Status 0 resumes the waiting work, -2 closes the screen, 1 restarts the app, and any other
      // value shows the message text as it came.
      if (statusCode == 0) {
        onRequestCompleted(requestCode);
      } else if (statusCode == -2) {
        BaseActivity.this.finish();
      } else if (statusCode == 1) {
        restartApp();
      } else {
        DialogUtil.showMessage(BaseActivity.this, dialogs,
            message);
      }
    }

    @Override
    public void onAddUserInfo(final int requestCode, final String message) {
      if (isActivityDead()) {
        return;
      }
      if (accountManager != null) {
        // The auth handler's result returns as 56793, which onActivityResult turns into
        // onRequestCompleted(0).
        accountManager.handleAuthError(BaseActivity.this, 56793, message);
      }
    }

    @Override
    public void onAgreeNewTerms(final int requestCode, final String link) {
      if (isActivityDead()) {
        return;
      }
      Intent intent = new Intent("AGREE_TERMS");
      intent.setClassName(BaseActivity.this, ActivityName.ACCOUNT_ACTICITY.getClassName());
      // The terms page URL is the server base built from the account's server info followed by
      // link; its answer comes back as 56792.
      intent.putExtra("acturl", ServerUrl.buildServerUrl(accountManager.getServerInfo()) + link);
      startActivityForResult(intent, 56792);
    }

    @Override
    public void onPushAgreement(int requestCode, final String pushAgree, final String pushTitle,
                                final String pushMessage, final String value1, final String value2) {

      if (isActivityDead()) {
        return;
      }
      // Stored for showMarketingAgreementDate and sendPushAgreement, which run later from dialog
      // buttons.
      pushAgreeDate = pushAgree;
      eventValue1 = value1;
      eventValue2 = value2;

      if (accountManager != null
          && (accountManager.isLoggedIn() || accountManager.isDeviceMember())) {
        // For the Korea country code, an empty agreement date asks for consent and a present date
        // shows it. For other countries, a dialog appears only when both title and message are
        // non-empty. Non-members see none of these.
        if (Locale.KOREA.getCountry().equals(AppSettings.getInstance().getCountry())) {
          if (TextUtils.isEmpty(pushAgree)) {
            showMarketingPopup();
          } else {
            showMarketingAgreementDate();
          }
        } else {
          if (!TextUtils.isEmpty(pushTitle) && !TextUtils.isEmpty(pushMessage)) {
            showAgreementDialog(pushTitle, pushMessage);
          }
        }
      }

      // The flow goes on as success right away, without waiting for any dialog above to be
      // answered.
      onStatusDetail(requestCode, 0, "");
    }

    @Override
    public void onResultCode(final int requestCode) {
      // Reports an INIT event after the terms were refused. Only a response with code 900 clears
      // the agreement state and continues as success; a null or other response ends the flow
      // silently.
      List<EventInfo.EventData> list = new ArrayList<EventInfo.EventData>();
      EventInfo.EventData iniData = new EventInfo.EventData("INIT", "INIT", "",
          "", "", "", "", "");
      list.add(iniData);
      EventInfo info = new EventInfo(list);
      Genson gen = new Genson();
      String data = gen.serialize(info).toString();
      RequestParams parameter = new RequestParams(DataFormat.JSON, data);
      requestSender.enqueueWithCallback(new RequestWrapper(
              StoreApi.PHONECLIENT_EVENT, parameter),
          new ResultCallback<ResponseMessage>() {

            @Override
            public void onResult(final ResponseMessage r, final Exception e) {

              if (r == null) {
                return;
              } else {

                int responseCode = r.code;
                if (900 == responseCode) {
                  if (accountManager != null) {
                    accountManager.setUsageState(false, "", "");
                  }
                  RequestCallback.this.onStatusDetail(requestCode, 0, "");
                } else {
                  return;
                }
              }
            }
          });
    }
  }


  public void restartApp() {
    // Static, so the flag stays set for every screen; it is not read in the code shown here.
    isRestarting = true;
    ServerUrl.clearCache();
    // flush all requests
    if (requestSender != null) {
      // Pending requests are flushed and the field set to null; code that later needs the queue
      // (sendInitEvent) checks for null.
      requestSender.flush();
      requestSender = null;
    }

    if (serviceHolder != null) {
      serviceHolder.clearCache();
      serviceHolder = null;
    }

    Intent intent = new Intent();
    intent.setClassName(BaseActivity.this, ActivityName.MAIN_ACTIVTY.getClassName());
    // NEW_TASK with CLEAR_TASK removes every screen in the task and starts the main screen fresh;
    // this screen also finishes.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    if(TestConfig.logEnabled){
      Toast.makeText(this,"Restart app !" ,Toast.LENGTH_SHORT).show();
    }
    finish();
  }



  /**
   * Returns true until onCreate assigns appContext past its gates, so a gated or not-yet-created
   * screen drops callbacks. After that it is true once finishing or, from API 17, destroyed.
   */
  @SuppressLint("NewApi")
  protected boolean isActivityDead() {
    if (appContext != null) {
      if (isFinishing()) {
        return true;
      } else if (SdkVersion.apiAtLeast17 && isDestroyed()) {
        return true;
      } else {
        return false;
      }
    } else {
      //first create flag
      return true;
    }
  }

  protected void openSettings() {
    Intent intent = new Intent();
    intent.setClassName(appContext, ActivityName.SETTINGS_ACTIVITY.getClassName());
    // The action string is set on the Intent as well as the class name, so it reaches the settings
    // screen along with it.
    intent.setAction("GOING_TO_SETTING");
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);

  }

  protected void openSearch() {
    startActivity(IntentUtil.createSearchKeywordIntent(this, (String) null));
  }

  protected void openMyApps(DeviceType deviceType) {
    openMyAppsPage(deviceType, null);
  }

  @Override
  public void onEvent(Object event) {
    // Only exception events are handled; they go to handleError with -1 for both the message and
    // error code. Test builds also show the raw message as a toast.
    if (event instanceof Exception) {
      if (TestConfig.logEnabled) {
        Toast.makeText(this, ((Exception) event).getMessage(),
            Toast.LENGTH_SHORT).show();
      }
      handleError(-1, -1, (Exception) event);
    }
  }

  protected void showAgreementDialog(String title, String message) {
    DialogHelper helper = new DialogHelper(this, dialogs, false);
    // The two buttons send the agreement as Y or N through positiveListener and negativeListener.
    helper.showDialogFull(
        R.drawable.expander_ic_minimized,
        title,
        message,
        getString(R.string.lgsw_server_103),
        getString(R.string.button_string_cancel),
        positiveListener,
        negativeListener,
        false, null);
  }

  /**
   * @param beforeCountry for rollback country
   * @param beforeLanguage for rollback language
   * @param request request home data for refresh
   */
  protected void handleCountryChange(final String beforeCountry,
                                     final String beforeLanguage, final int request) {
    // An unchanged country just refreshes home data with the given request code and no nationality
    // flag.
    if (!accountManager.isCountryChanged()) {
      requestHomeData(request, false);
      return;
    }

    LogUtil.logDebug("LG_WORLD", "BaseActivity : country changed");
    // With no country list loaded, home data is asked for with code 100. A -1 status for that
    // request runs the unsupported-country rollback in RequestCallback.onStatusDetail.
    if (CountryStore.isCountryListEmpty()) {
      requestHomeData(100, true);
    } else {

      // Store count for the new country: exactly one restarts the app, none clears the login,
      // resets the country and rolls back on OK, and more than one refreshes home data with the
      // nationality flag.
      int size = accountManager.getStoreList().size();
      if (size == 1) {
        restartApp();
      } else if (size == 0) {
        accountManager.clearLoginInfo();
        accountManager.resetCountry(this, 0);
        String errorMsg = getString(R.string.dlg_msg_not_support_country);
        DialogUtil.showMessage(this, dialogs, errorMsg,
            new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                AppSettings.getInstance().setCountry(beforeCountry);
                AppSettings.getInstance().setLanguage(beforeLanguage);
                SettingProvider.updateCountryCode(appContext, beforeCountry);
                SettingProvider.updateLanguageCode(appContext, beforeLanguage);
                BaseActivity.this.finish();
              }
            });

      } else {
        requestHomeData(request, true);
      }
    }
  }

  public void showServiceEndedDialog() {
    DialogUtil.showMessage(
            BaseActivity.this,
            dialogs,
            getString(R.string.service_has_ended),
            new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                // finishAffinity ends every screen of this task, not only this one.
                finishAffinity();
              }
            });
  }

  /**
   * Agree and disagree paths share sendPushAgreement. Only the Y or N value differs between these
   * two pairs of listeners.
   */
  DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      sendPushAgreement(true);
    }
  };

  DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      sendPushAgreement(false);
    }
  };

  DialogInterface.OnClickListener agreeListener = new DialogInterface.OnClickListener() {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      sendPushAgreement(true);
    }
  };

  DialogInterface.OnClickListener disagreeListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      sendPushAgreement(false);
    }
  };

  /**
   * Any dismissal of the agreement-date dialog, including its OK button, sends the agreement again
   * as Y.
   */
  DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
    @Override
    public void onDismiss(DialogInterface dialog) {

      sendPushAgreement(true);

    }
  };


  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Gated screens skip all menu changes here, since accountManager may never have been set.
    if(skipLifecycle){
      return super.onPrepareOptionsMenu(menu);
    }
    MenuItem signItem = menu.findItem(R.id.action_sign);
    if (signItem != null && accountManager != null) {
      // The sign item's title and visibility come from the account manager, so the menu follows
      // the current sign-in state after invalidateOptionsMenu.
      signItem.setTitle(accountManager.getSignMenuTitle(appContext));
      signItem.setVisible(!accountManager.isSignMenuHidden());
    }

    MenuItem menuItem = menu.findItem(R.id.action_reset_usage_history);
    if (menuItem != null && accountManager != null) {
      // Reset usage history is shown only to device members who are not signed in to an account.
      boolean isLogin = accountManager.isLoggedIn();
      menuItem
          .setVisible(!isLogin && accountManager.isDeviceMember());
    }

    MenuItem permissionItem = menu.findItem(R.id.action_permission);

    // The permission item appears only from API 23, where permissions are granted at runtime.
    if(SdkVersion.apiAtLeast23){
      permissionItem.setVisible(true);
    } else {
      permissionItem.setVisible(false);
    }

    return super.onPrepareOptionsMenu(menu);
  }

  protected void showDataMissingDialog() {
    // The low storage dialog appears only when the install database reset reports failure.
    if (!ContentCleanupUtils.resetInstallDatabase(this)) {
      DialogUtil.showLowStorageDialog(BaseActivity.this, dialogs);
    }
  }

  /**
   * The error handler is built on first use and shared with handleError and showErrorDialog. Any
   * showing spinner is dismissed first, so the error is not hidden behind it.
   */
  protected boolean handleErrorWithAction(int curMsg, int errorCode, Exception e,
                                          final int request, final String beforeCountry) {
    hideProgress();
    if (errorHandler == null) {
      errorHandler = new ErrorDialogHandler(this,
              getClass().getSimpleName(), dialogs);
    }
    return errorHandler.showError(curMsg, errorCode, e, request, beforeCountry);
  }

  protected boolean hideKeyboard(View view) {
    // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly on screen.
    return ((InputMethodManager) view.getContext().getSystemService(
            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
            view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  protected boolean handleError(int curMsg, int errorCode, Exception e) {
    hideProgress();
    if (errorHandler == null) {
      errorHandler = new ErrorDialogHandler(this,
          getClass().getSimpleName(), dialogs);
    }
    return errorHandler.showError(curMsg, errorCode, e);
  }

  public void showErrorDialog(int apiType, int type, ErrorInfo errorInfo, int code, String message) {
    if (errorHandler == null) {
      errorHandler = new ErrorDialogHandler(this,
          getClass().getSimpleName(), dialogs);
    }
    errorHandler.showError(apiType, type, errorInfo, code, message);
  }

  protected boolean hasEnoughStorage(long size, String productUnitCode, long memory) {

    if (memory == -1) {
      return false;
    }
    if ("A".equals(productUnitCode)
            || "D".equals(productUnitCode)
            || "I".equals(productUnitCode)) {
      if(memory > size*3){
        return true;
      } else {
        return false;
      }
    } else {
      double margin = size * 0.1;
      if(memory > (size + margin)){
        return true;
      } else {
        return false;
      }
    }
  }

  protected boolean showKeyboard(View view) {
    return ((InputMethodManager) view.getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
  }

  protected boolean handleException(Exception e, Object result) {
    return handleExceptionWithMessage(e, result, false);
  }

  /**
   * Returns true when the caller should stop: the screen is gone, an error dialog was shown for e,
   * or result is null (generic 1001 error). It returns false only when e is null and result is
   * present, meaning the result can be used. The spinner is hidden first in every case.
   */
  protected boolean handleExceptionWithMessage(Exception e, Object result,
      boolean showActualMsg) {
    hideProgress();
    if (isActivityDead()) {
      return true;
    }
    if (e != null) {
      // The exception's own text is shown only when asked for and not empty; otherwise the
      // standard error dialog for the exception is used.
      if (showActualMsg && !TextUtils.isEmpty(e.getMessage())) {
        DialogUtil.showMessage(this, dialogs, e.getMessage());
      } else {
        DialogUtil.showErrorDialog(this, dialogs, e);
      }
      return true;
    } else if (result == null) {
      DialogUtil.showErrorDialog(this, dialogs,
          new ErrorInfo(1001));
      return true;
    } else {
      return false;
    }
  }

  /**
   * Reacts to watch connection changes.
   */
  @Override
  public void update(Observable lastObserverState, Object arg) {
    // On connect, code 2 mutes the delayed checks, and the app list is requested once per
    // connection until the flag is cleared. On disconnect, the flag is cleared, code 3 unmutes the
    // checks, the command service is stopped, and a one-second check is scheduled.
    if (watchConnection != null) {
      if (watchConnection.isConnected() == true) {
        LogUtil.logInfo("BaseActivity","Watch Connected");
        watchHandler.sendEmptyMessage(2);
        if (watchConnection.isAppListRequested() == false) {
          watchConnection.setAppListRequested(true);
          connectWatchService();
        }
      } else {
        LogUtil.logInfo("BaseActivity", "Watch DisConnected : "+ this);
        watchConnection.setAppListRequested(false);
        watchHandler.sendEmptyMessage(3);
        Intent i = new Intent();
        i.setClassName(this,
            ActivityName.WATCH_COMMAND_SERVICE.getClassName());
        stopService(i);
        scheduleWatchCheck();
      }
    }
  }

  /**
   * After about a second, sends code 0 (Bluetooth check) when the shared watchConnected flag is
   * false, and code 1 otherwise. StatusHandler ignores both if a reconnect's code 2 arrived first.
   * An interrupt cuts the wait short but still sends the code.
   */
  private void scheduleWatchCheck() {
    new Thread() {
      public void run() {
        try {
          sleep(1000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

        if (watchConnected == false) {
          watchHandler.sendEmptyMessage(0);
        } else {
          watchHandler.sendEmptyMessage(1);
        }

      };
    }.start();
  }


  protected void openBilling(String url, String title) {
    Intent i = new Intent();
    i.setClassName(BaseActivity.this, ActivityName.BILLING_ACTIVITY.getClassName());
    i.putExtra("INTENT_LOAD_URL", url);
    // The number 2 in INTENT_BIILING_TYPE is read by the billing screen.
    i.putExtra("INTENT_BIILING_TYPE", 2);
    startActivity(i);
  }

  @Override
  public void showWebPopup(String path) {
    WebPopup dlg = new WebPopup(BaseActivity.this, path);
    dlg.setPositiveButton(getString(R.string.option_close));
    dlg.show();
  }

  @Override
  public void openExternalUrl(String archiveUrl) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(archiveUrl));
    // With no app able to open the URL, a not-found message is shown instead of letting the
    // exception end the screen.
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      DialogUtil.showActivityNotFound(appContext);
    }
  }

  public void resumeDownload(DownloadRequest request) {

    // These three methods share one network queue, fetched on first use and again after onDestroy
    // clears it.
    if (dataManager == null) {
      dataManager = getNetworkQueue();
    }
    dataManager.enqueue(request);
  }

  public void cancelDownload(String message) {
    if (dataManager == null) {
      dataManager = getNetworkQueue();
    }
    dataManager.cancel(message);
  }

  protected void dispatchResult(int requestCode) {
    if (dataManager == null) {
      dataManager = getNetworkQueue();
    }
    // Cancels queued work tagged with this code as an Integer; onSignOutConfirmed and exitApp pass
    // 3 or 0.
    dataManager.cancel(new Integer(requestCode));
  }

  protected void showSpinner(String message, boolean cancelable) {
    // Skipped while finishing, since a dialog shown on a finishing activity can throw.
    if(!isFinishing()){
      getLoadingSpinner().showProgress(message, cancelable);
      LogUtil.logInfo("LG_WORLD", "Spinner Showing");
    }
  }

  protected void showLoading() {
    showLoadingSpinner(false);
  }

  @Override
  public void showLoadingSpinner(boolean cancelable) {
    showSpinner(getString(R.string.loading_msg), cancelable);
  }

  @Override
  public void hideProgress() {
    // Also skipped while finishing. onDestroy dismisses any spinners still showing.
    if (!isFinishing()) {
      LogUtil.logInfo("LG_WORLD", "Spinner Closing");
      getLoadingSpinner().dismissAll();
    }
  }

  protected void onRequestCompletedIgnored() {
  }

  @Override
  public boolean isLoggedIn() {
    return accountManager.isLoggedIn();
  }

  /**
   * Starts a sign-in: device members get a confirmation prompt first, and others go straight to
   * the login screen. Both routes use request code 56789, which onActivityResult handles.
   */
  @Override
  public void setLoading(boolean isLoading) {
    if (accountManager.isDeviceMember()) {
      showLgAccountLoginPrompt();
    } else {
      accountManager.startLogin(this, 56789, null, -1);
    }
  }

  @Override
  public void finishView() {
    finish();
  }

  @Override
  public void showProgress() {
    // The ActivityView progress call is answered by opening the main screen.
    openMain();
  }

  public void openMain() {
    openMainScreen(false);
  }

  /**
   * Asks a device member to sign in with an account; Yes starts the login with request code 56789,
   * the same as the direct path.
   */
  private void showLgAccountLoginPrompt() {

    DialogHelper helper = new DialogHelper(this, dialogs);
    helper.showDialogWithCancelable(
            0,
            getString(R.string.note),
            getString(R.string.popup_msg_devicemember_lgaccount_login),
            getString(R.string.button_string_yes),
            getString(R.string.button_no),
            new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                accountManager.startLogin(
                        BaseActivity.this, 56789, null, -1);
              }
            }, null, true);

  }



  private void showAppMessage(String message) {
    DialogHelper helper = new DialogHelper(this, dialogs,false);
    helper.showConfirmDialog(getString(R.string.app_name), message, null, true);
  }

  protected void logout(boolean skip) {
    // A true skip does nothing at all; sendInitEvent calls it that way.
    if (skip) {
      return;
    }
    // Order of clean-up: cancel downloads, clear install records, delete local storage, stop the
    // daily alarms, hide the spinner, and only then clear the login. Device members are then told
    // that the device authentication is still in use.
    Toast.makeText(this, R.string.toast_msg_logout_success, Toast.LENGTH_SHORT).show();
    DownloadUtils.cancelAll(appContext);
    ContentCleanupUtils.clearInstallRecords(appContext);
    LgWorldStorageUtil.deleteRecursively((File) null);
    stopSyncServices();
    hideProgress();
    accountManager.clearLoginInfo();
    if (accountManager.isDeviceMember()) {
      DialogUtil.showMessage(this, dialogs,
          getString(R.string.account_change_device_authentication),
          new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });
    }
    // If the account was signed in when this screen resumed, this sends the user to the main
    // screen. The menu is invalidated so the sign item's title updates.
    refreshIfLoggedIn();
    invalidateOptionsMenu();
  }

  /**
   * Sends one INIT event as JSON. A 900 response clears the usage agreement state and can show a
   * toast; other results are ignored. Nothing is sent when requestSender was cleared by restartApp
   * or onDestroy.
   */
  protected void sendInitEvent(final boolean showToast) {
    List<EventInfo.EventData> list = new ArrayList<EventInfo.EventData>();
    list.add(new EventInfo.EventData("INIT", "INIT", "", "", "", "", "", ""));
    EventInfo info = new EventInfo(list);
    String data = new Genson().serialize(info).toString();
    RequestParams parameter = new RequestParams(DataFormat.JSON, data);
    if (requestSender != null) {
      requestSender.enqueueWithCallback(new RequestWrapper(StoreApi.PHONECLIENT_EVENT, parameter),
          new ResultCallback<ResponseMessage>() {

            @Override
            public void onResult(final ResponseMessage r, final Exception e) {
              if (r != null && 900 == r.code && accountManager != null) {
                accountManager.setUsageState(false, "", "");
                if (showToast) {
                  Toast.makeText(BaseActivity.this, R.string.lgsw_v46_345, Toast.LENGTH_SHORT).show();
                }
                logout(true);
              }
            }
          });
    }
  }

  /**
   * Adds the SIM operator and a phone number parameter after "&", so url must already carry a
   * query string, as openCartBasket's does.
   */
  public String appendDeviceParams(String url) {
    RequestParams params = new RequestParams();
    params.setParam("simop", DeviceInfo.getSimOperator(this));
    params.setParam("mdn", Utils.getMdn(this));
    return url + "&" + params.toString();
  }

  @Override
  public ImageLoader getImageLoader() {
    // Each getter casts the application object to ComponentProvider, so the application class must
    // implement it or the cast throws. The components are fetched on every call rather than cached
    // here.
    return ((ComponentProvider) getApplicationContext()).getImageLoader();
  }

  @Override
  public RequestQueue getRequestQueue() {
    return ((ComponentProvider) getApplicationContext()).getRequestQueue();
  }

  @Override
  public RequestQueue getNetworkQueue() {
    return ((ComponentProvider) getApplicationContext()).getNetworkQueue();
  }

  @Override
  public AppManager getAppManager() {
    return ((ComponentProvider) getApplicationContext()).getAppManager();
  }

  @Override
  public LicenseStore getLicenseStore() {
    return ((ComponentProvider) getApplicationContext()).getLicenseStore();
  }

  @Override
  public ProvisionManager getProvisionManager() {
    return ((ComponentProvider) getApplicationContext()).getProvisionManager();
  }





  protected void openMainScreen(boolean isBackPressed) {

    Intent intent = new Intent();
    intent.setClassName(appContext, ActivityName.MAIN_ACTIVTY.getClassName());
    // CLEAR_TOP with SINGLE_TOP reuses a running main screen, removes screens above it, and
    // delivers this Intent to it as a new Intent. FINISH_APP_STATE tells it whether a back press
    // caused this.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("FINISH_APP_STATE", isBackPressed);
    startActivity(intent);
  }

  /**
   * Sends the marketing push agreement to the server.
   */

  private void sendPushAgreement(final boolean isAgree) {

    // The event type is PUS_AD with Y or N, plus the two values saved from the push agreement
    // callback.
    String agreeStr = isAgree ? "Y" : "N";
    EventInfo.EventData iniData = new EventInfo.EventData("PUS_AD", agreeStr, "",
        "", "", "", eventValue1, eventValue2);
    List<EventInfo.EventData> list = new ArrayList<EventInfo.EventData>();
    list.add(iniData);
    EventInfo info = new EventInfo(list);
    Genson gen = new Genson();
    String data = gen.serialize(info);
    RequestParams parameter = new RequestParams(DataFormat.JSON, data);
    requestSender.enqueueWithCallback(new RequestWrapper(StoreApi.PHONECLIENT_EVENT, parameter),
        new ResultCallback<ResponseMessage>() {

          @Override
          public void onResult(final ResponseMessage r, final Exception exception) {
            // Error codes 100 and 401 show the session-expired prompt. This check runs before the
            // liveness check, so the prompt is attempted even on a finishing screen. Any other
            // ErrorInfo is dropped silently.
            if (exception != null && exception instanceof ErrorInfo) {
              ErrorInfo e = (ErrorInfo) exception;
              if (e.getErrorCode() == 100 || e.getErrorCode() == 401)  {
                showSessionExpired();
              }
              return;
            }
            if(isActivityDead()){
              return;
            }
            if(exception!= null){
              DialogUtil.showErrorDialog(BaseActivity.this, dialogs, exception);
            } else {
              if (r == null) {
                DialogUtil.showErrorDialog(BaseActivity.this, dialogs,
                    new ErrorInfo(1001));
              } else {
                if (r.code == 900) {

                  // The confirmation is shown only for the Korea country code when no agreement
                  // date was known. The agreement flag is saved only in that same case.
                  if (Locale.KOREA.getCountry().equals(AppSettings.getInstance().getCountry())) {
                    if(TextUtils.isEmpty(pushAgreeDate)){
                      int agreeMsg = isAgree ? R.string.marketing_push_agreement_popup
                          : R.string.marketing_push_disagreement_popup;
                      Calendar cal = Calendar.getInstance();
                      // Calendar months start at 0, so 1 is added to show the usual month number.
                      showAppMessage(getString(agreeMsg,
                          cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                          cal.get(Calendar.DAY_OF_MONTH)));

                      AppSettings.getInstance().setPushAdAgreed(isAgree);
                    }
                  }
                } else {
                  DialogUtil.showMessage(BaseActivity.this, dialogs,
                      r.msg);
                }
              }
            }
          }
        });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The up button acts like back. Every listed item returns true, so the framework does no
      // further handling for it.
      case android.R.id.home:
        onBackPressed();
        return true;
      case R.id.action_search:
        openSearch();
        return true;
      case R.id.action_settings:
        openSettings();
        return true;
      case R.id.action_sign:
        // The sign item signs out a signed-in account, prompts device members, and otherwise
        // starts the login with 56789.
        if (accountManager.isLoggedIn()) {
          signOut();
          return true;
        } else if (accountManager.isDeviceMember()) {
          showLgAccountLoginPrompt();
          return true;
        } else {
          accountManager.startLogin(this, 56789, null, -1);
          return true;
        }
      case R.id.action_reset_usage_history:
        confirmResetUsageHistory();
        return true;
      case R.id.action_cart_market:
        openCartBasket();
        return true;
      case R.id.action_permission:
        PermissionRequester.showPermissionNotice(this);
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    // Right-to-left layouts inflate a separate menu resource; onPrepareOptionsMenu then finds the
    // items by id in either one.
    if (DeviceInfo.isRtlEnabled()) {
      getMenuInflater().inflate(R.menu.activity_menu_for_rtl_and_free_use,
          menu);
    } else {
      getMenuInflater().inflate(R.menu.activity_actions_for_free_use, menu);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Loaded before checkRootedDevice, which compares the signing hash with it; the same gates as
    // onCreate run on every resume.
    resourceWidth = getResources().getInteger(R.integer.test_error_width);
    if (isBlockedWindowMode() || checkRootedDevice()) {
      skipLifecycle = true;
      return;
    }

    resetFontScale();
    if(skipLifecycle){
      return;
    }

    if (serviceHolder != null) {
      serviceHolder.setPauseWork(false);
    }
    // Runs before signedInOnResume is refreshed, so it compares with the state saved at the last
    // resume. For example, a screen resumed signed in, then signed out elsewhere, goes to the main
    // screen on return; on first resume the flag is still false, so nothing happens.
    refreshIfLoggedIn();

    accountManager = getAppManager();
    signedInOnResume = accountManager.isLoggedIn();
    // The account listener is set again on each resume because onPause clears it.
    accountManager.setStatusListener(eventListener);

    // Gives the connectivity receiver this screen and its dialog list while the screen is in
    // front.
    ConnectivityReceiver.setPendingDialogs(this, dialogs);

    // blue tooth service start
    if (ContentCleanupUtils.isPackageInstalled(this, "com.lge.wman") &&
        !(ContentsInstallChecker.isServiceRunning(getBaseContext(), WatchCommandService.class.getName()))) {
      startWatchCommandService(LunaCommand.NONE);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if(skipLifecycle){
      return;
    }

    if (accountManager != null) {
      // While paused, account status errors are not turned into dialogs on this screen.
      accountManager.setStatusListener((StatusListener) null);
    }
  }

  /**
   * Focuses the first TextView child of the toolbar, which is where the title is expected. It does
   * nothing when there is no toolbar or no such child.
   */
  public void focusTitle() {

    TextView txv = null;
    if (toolbar != null) {
      for (int i = 0; i < toolbar.getChildCount(); i++) {
        if (toolbar.getChildAt(i) instanceof TextView) {
          txv = (TextView) toolbar.getChildAt(i);
          break;
        }
      }
    }
    if (txv != null && txv instanceof TextView) {
      TextView title = txv;
      title.setFocusable(true);
      title.setFocusableInTouchMode(true);
      title.requestFocus();
    }
  }

  @SuppressWarnings("deprecation")
  public void setupMarqueeTitle() {
    TextView txv = null;
    if (toolbar != null) {
      for (int i = 0; i < toolbar.getChildCount(); i++) {
        if (toolbar.getChildAt(i) instanceof TextView) {
          txv = (TextView) toolbar.getChildAt(i);
          break;
        }
      }
    }

    if (txv != null && txv instanceof TextView) {
      TextView title = txv;
      title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      // A repeat limit of -1 scrolls the marquee forever. A marquee only moves while its view is
      // focused, hence the focus calls below.
      title.setMarqueeRepeatLimit(-1);

      // setTextAppearance with only a style id exists from API 23; older versions set the size in
      // dp from an integer resource instead.
      if (SdkVersion.apiAtLeast23) {
        title.setTextAppearance(R.style.MyActionBarTitleText);
      } else {
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(
            R.integer.lagal_notice_summay_textsize));
      }
      title.setFocusable(true);
      title.setFocusableInTouchMode(true);
      title.requestFocus();
    }
  }

  /**
   * Empty hook, run first in onDestroy before any references are cleared.
   */
  protected void cancelIfPending() {
  }

  @Override
  protected void onDestroy() {
    cancelIfPending();
    LogUtil.logInfo("LG_WORLD", "BaseActivity :: onDestroy()");
    super.onDestroy();
    // The receiver was registered before any gate in onCreate, so it is always unregistered. The
    // service is stopped, the alarms are cancelled, and this observer is removed even for gated
    // screens.
    unregisterReceiver(mediaRemovalReceiver);

    if (serviceBound) {
      unbindService(watchServiceConnection);
    }

    Intent i = new Intent();
    i.setClassName(this, ActivityName.WATCH_COMMAND_SERVICE.getClassName());
    stopService(i);
    stopSyncServices();
    if (watchConnection != null) {
      watchConnection.deleteObserver(this);

    }
    // Gated screens stop here, leaving their dialog lists and component references in place.
    if(skipLifecycle){
      return;
    }
    // Showing dialogs are dismissed, then the list is set to null. A list that was already empty
    // stays non-null.
    if(dialogs .size()> 0){
      for(int j=0;j<dialogs.size();j++){
        if(dialogs.get(j).isShowing()){
          dialogs.get(j).dismiss();
        }
      }
      dialogs.clear();
      dialogs = null;
    }

    if(spinnerDialogs.size()>0){
      for(int j=0;j<spinnerDialogs.size();j++){
        if(spinnerDialogs.get(j).isShowing()){
          spinnerDialogs.get(j).dismiss();
        }
      }
      spinnerDialogs.clear();
      spinnerDialogs = null;
    }
    serviceHolder = null;
    accountManager = null;
    requestSender = null;
    watchConnection = null;
    dataManager = null;
    // A watch check is still scheduled after everything is cleared; its message goes to this
    // screen's handler.
    scheduleWatchCheck();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    resetFontScale();
  }


  protected void showMarketingPopup() {

    DialogHelper helper = new DialogHelper(this, dialogs, false);
    // Agree and disagree both go through sendPushAgreement, which shows the dated confirmation
    // when the server accepts.
    helper.showDialogWithCancelable(R.drawable.expander_ic_minimized,
            getString(R.string.agreement_marketing_title),
            getString(R.string.marketing_push_recommend_popup_msg),
            getString(R.string.lgsw_server_103),
            getString(R.string.lgsw_server_104), agreeListener,
            disagreeListener, false);
  }

  public void showMarketingAgreementDate() {

    // The first eight characters of pushAgreeDate are split as YYYY, MM and DD, and each part is
    // read as an integer for the message format. Any other layout makes Integer.valueOf or
    // subSequence throw.
    if (!TextUtils.isEmpty(pushAgreeDate)) {
      String year = (String) pushAgreeDate.subSequence(0, 4);
      String month = (String) pushAgreeDate.subSequence(4, 6);
      String day = (String) pushAgreeDate.subSequence(6, 8);

      String dateplaceHolder = getString(R.string.marketing_push_agreement_popup);

      String msg = String.format(dateplaceHolder,
              Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));

      marketingDialog = new DialogHelper(this, dialogs);
      // The OK button has no listener; closing the dialog runs dismissListener, which sends the
      // agreement as Y.
      marketingDialog
              .showDialogFull(0,
                      getString(R.string.app_name),
                      msg,
                      getString(R.string.button_string_ok_confirm), null, null, null, true, dismissListener);
    }
  }

  protected void confirmExit() {
    // Under the test monkey the app exits at once, so an automated run cannot get stuck on this
    // dialog.
    if(isMonkey){
      exitApp();
      return;
    }
    DialogHelper dlg = new DialogHelper(this, dialogs);
    // The install database is reset before the question is shown, whatever the answer.
    showDataMissingDialog();
    dlg.showDialog(android.R.drawable.ic_dialog_alert,
        getString(R.string.availablelistactivity_dialogtitle_delete_exit),
            getString(R.string.logout_download_cancel),
            getString(R.string.button_string_yes),
            getString(R.string.button_no),
            new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {

                exitApp();
              }
            }, null);
  }

  protected void exitApp() {
    // Same tag choice as onSignOutConfirmed: a lone queue entry with app id -1 is cancelled under
    // tag 3, and anything else under 0. Downloads and install records are then cleared, the cache
    // is emptied, and the screen finishes.
    if (DownloadService.downloadQueue.size() == 1
        && DownloadService.downloadQueue.get(0).appId.equals("-1"))  {
      dispatchResult(3);
    } else {
      dispatchResult(0);
    }
    DownloadUtils.cancelAll(this);
    ContentCleanupUtils.clearInstallRecords(this);
    clearCacheDir(null);
    finish();
  }

}
