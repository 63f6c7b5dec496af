/*
 * Acts as the application object: it binds ActivityName entries to concrete activity and service
 * classes, hands out shared components through ComponentProvider, and handles startup,
 * configuration and memory callbacks. The constructor fills the name registry before onCreate, so
 * code that resolves screens by ActivityName, such as the broadcast receiver and push service
 * here, finds class names already set. onCreate initializes settings, registers receivers and
 * notification channels and configures the Appboy SDK. onTerminate unregisters the connectivity
 * receiver registered there, and the memory callbacks shrink the image cache.
 */
package com.lge.lgworld;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.appboy.Appboy;
import com.appboy.AppboyLifecycleCallbackListener;
import com.appboy.support.AppboyLogger;
import com.dynatrace.android.callback.Callback;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.image.cache.ImageCache;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.framework.LicenseStore;
import com.lge.lgworld.framework.ProvisionManager;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.fc.account.AccountManager;
import com.lge.lgworld.fc.api.DownloadController;
import com.lge.lgworld.fc.api.RequestManager;
import com.lge.lgworld.fc.backup.BackupLoginActivity;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.provision.ProvisionPresenter;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.freecontent.service.PollingService;
import com.lge.lgworld.fc.watch.WatchCommandService;
import com.lge.lgworld.fc.watch.WatchManager;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.CreateNotificationChannelUtil;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.StorageManager;
import com.lge.lgworld.ui.activity.AccessoryDetailsPhoneActivity;
import com.lge.lgworld.ui.activity.AccountWebViewActivity;
import com.lge.lgworld.ui.activity.BillingActivity;
import com.lge.lgworld.ui.activity.CategoryListActivity;
import com.lge.lgworld.ui.activity.CommonBillingActivity;
import com.lge.lgworld.ui.activity.EMPCommonWebViewActivity;
import com.lge.lgworld.ui.activity.EMPContactCustomerActivity;
import com.lge.lgworld.ui.activity.EMPUserInfoActivity;
import com.lge.lgworld.ui.activity.GateActivity;
import com.lge.lgworld.ui.activity.MainActivity;
import com.lge.lgworld.ui.activity.MainWatchActivity;
import com.lge.lgworld.ui.activity.MoreAppListActivity;
import com.lge.lgworld.ui.activity.MyAppListPhoneActivity;
import com.lge.lgworld.ui.activity.MyAppsListActivity;
import com.lge.lgworld.ui.activity.MyPageActivity;
import com.lge.lgworld.ui.activity.MyWishListPhoneActivity;
import com.lge.lgworld.ui.activity.PackageInstallActivity;
import com.lge.lgworld.ui.activity.ProductDetailsActivity;
import com.lge.lgworld.ui.activity.ProductDetailsPhoneActivity;
import com.lge.lgworld.ui.activity.SelectCountryActivity;
import com.lge.lgworld.ui.activity.SettingsActivity;
import com.lge.lgworld.ui.activity.WatchDefaultAppsListActivity;
import com.lge.lgworld.ui.activity.WebViewActivity;
import com.lge.lgworld.ui.activity.WriteReviewActivity;

public class LGWorld extends LGApplication implements ComponentProvider {
    /**
     * Kept in a field so onTerminate can unregister the same instance that onCreate registered.
     */
    private final ConnectivityReceiver session = ConnectivityReceiver.getInstance();

    /**
     * Runs when the process creates the application, before any activity, service or receiver.
     * Each setClassName stores the fully qualified name that getClassName later returns; for
     * example, GATE_ACTIVITY resolves to GateActivity's name for LGReceiver and the push service.
     */
    public LGWorld() {
        ActivityName.DETAILVIEW_PHONE_ACTIVITY.setClassName(ProductDetailsPhoneActivity.class.getName());
        ActivityName.DETAILVIEW_WATCH_ACTIVITY.setClassName(ProductDetailsActivity.class.getName());
        ActivityName.SETTINGS_ACTIVITY.setClassName(SettingsActivity.class.getName());
        ActivityName.MAIN_ACTIVTY.setClassName(MainActivity.class.getName());
        ActivityName.GATE_ACTIVITY.setClassName(GateActivity.class.getName());
        ActivityName.My_PAGE_CTIVITY.setClassName(MyPageActivity.class.getName());
        ActivityName.MY_APP_ACTIVTY.setClassName(MyAppsListActivity.class.getName());
        ActivityName.MY_APP_PHONE_ACTIVTY.setClassName(MyAppListPhoneActivity.class.getName());
        ActivityName.MY_WISH_LIST_PHONE_ACTIVTY.setClassName(MyWishListPhoneActivity.class.getName());
        ActivityName.ACCOUNT_ACTICITY.setClassName(AccountWebViewActivity.class.getName());
        ActivityName.WEBVIEW_ACTIVITY.setClassName(WebViewActivity.class.getName());
        ActivityName.COMMON_BILLING_ACTIVITY.setClassName(CommonBillingActivity.class.getName());
        ActivityName.SELECT_COUNTRY_ACTIVITY.setClassName(SelectCountryActivity.class.getName());
        ActivityName.WATCH_COMMAND_SERVICE.setClassName(WatchCommandService.class.getName());
        ActivityName.ACCESSORY_ACTIVITY.setClassName(AccessoryDetailsPhoneActivity.class.getName());
        ActivityName.WATCH_DEFAULT_APPS_LIST_ACTIVITY.setClassName(WatchDefaultAppsListActivity.class.getName());
        ActivityName.CATEGORY_LIST_ACTIVITY.setClassName(CategoryListActivity.class.getName());
        ActivityName.WRITE_REVIEW_ACTIVITY.setClassName(WriteReviewActivity.class.getName());
        ActivityName.BACKUP_LOGIN_ACTIVITY.setClassName(BackupLoginActivity.class.getName());
        ActivityName.EMP_COMMON_WEBVIEW_ACTIVITY.setClassName(EMPCommonWebViewActivity.class.getName());
        ActivityName.EMP_CONTACT_CUSTOMER_ACTIVITY.setClassName(EMPContactCustomerActivity.class.getName());
        ActivityName.EMP_USER_INFO_ACTIVITY.setClassName(EMPUserInfoActivity.class.getName());
        ActivityName.POLLING_SERVICE.setClassName(PollingService.class.getName());
        ActivityName.PACKAGE_INSTALL_ACTIVITY.setClassName(PackageInstallActivity.class.getName());
        ActivityName.DOWNLOAD_SERVICE.setClassName(DownloadService.class.getName());
        ActivityName.BILLING_ACTIVITY.setClassName(BillingActivity.class.getName());
        ActivityName.BILLING_ACTIVITY.setClassName(BillingActivity.class.getName());
        ActivityName.MORE_APP_LIST_ACTIVITY.setClassName(MoreAppListActivity.class.getName());
        ActivityName.MAIN_WATCH_ACTIVITY.setClassName(MainWatchActivity.class.getName());
    }

    /**
     * Asks Google Play services to install or update the security provider. If Play services are
     * missing or need repair, the stack trace is printed and startup continues.
     */
    private void initFirebaseServices() {
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    // Pins the font scale to 1.0 so the system font size setting does not affect layouts.
    public void resetFontScale(Configuration newConfig) {
        // Works on a copy, so newConfig itself is left unchanged, and runs only on API 14 and
        // above with a non-null configuration. Base resources are updated only when the scale
        // differs from 1.0: 1.15 becomes 1.0, while 1.0 causes no update.
        if (SdkVersion.apiAtLeast14 && newConfig != null) {
            Configuration config = new Configuration(newConfig);
            Resources res = getBaseContext().getResources();
            if (Float.compare(config.fontScale, 1.0f) != 0) {
                config.fontScale = 1.0f;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
    }

    /**
     * The ProvisionManager getter and getNetworkQueue build a new object on every call, while the
     * other getters delegate to getInstance or getOrCreateAccount.
     */
    @Override
    public AppManager getAppManager() {
        return AccountManager.getOrCreateAccount(this);
    }

    @Override
    public LicenseStore getLicenseStore() {
        return WatchManager.getInstance(this);
    }

    @Override
    public ProvisionManager getProvisionManager() {
        return new ProvisionPresenter();
    }

    @Override
    public ImageLoader getImageLoader() {
        return com.lge.lgworld.fc.image.ImageLoader.getInstance(this);
    }

    @Override
    public RequestQueue getNetworkQueue() {
        return new DownloadController(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (TestConfig.logEnabled) {
            Log.i("LGWorld", "===========================================");
            Log.i("LGWorld", "APPLICATION STATUS : onConfigurationChanged");
            Log.i("LGWorld", "===========================================");
        }
        super.onConfigurationChanged(newConfig);
        // Applied after the superclass handles the change, so a font size change made in system
        // settings is undone for this app's base resources.
        resetFontScale(newConfig);
    }

    @Override
    public void onCreate() {
        Callback.onCreate(this);
        super.onCreate();
        if (TestConfig.logEnabled) {
            Log.i("LGWorld", "===========================================");
            Log.i("LGWorld", "APPLICATION STATUS : onCreate");
            Log.i("LGWorld", "===========================================");
        }
        // Later steps depend on earlier ones; for example, AppSettings must be initialized before
        // its country code is read further down.
        initFirebaseServices();
        resetFontScale(getBaseContext().getResources().getConfiguration());
        // The storage root is replaced by the external storage path only when external SD support
        // is on; otherwise the existing value is kept.
        AppConfig.externalStorageRoot = AppConfig.externalSdEnabled ? LgWorldStorageUtil.getExternalStorageRoot(this) : AppConfig.externalStorageRoot;
        AppConfig.contentSettingEnabled = ContentsInstallChecker.isPackageEnabled(getApplicationContext(), "com.lge.lgcontentsetting");
        AppSettings.getInstance().init(getApplicationContext());
        InstallerReceiver receiver = new InstallerReceiver();
        // This receiver gets only in-process local broadcasts on the filter it builds itself,
        // whereas the two receivers below get system broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, receiver.createIntentFilter());
        registerReceiver(this.session, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        IntentFilter packages = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        packages.addAction("android.intent.action.PACKAGE_REPLACED");
        packages.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package added, replaced and removed broadcasts carry a package: data URI, so the filter
        // must declare that scheme or it matches none of them.
        packages.addDataScheme("package");
        registerReceiver(new PackageInstallReceiver(), packages);
        // Creating channels at startup means they exist before any notification is posted.
        CreateNotificationChannelUtil.createChannels(getApplicationContext(), false);
        // The Appboy SDK is disabled for every country code other than "KR", compared
        // case-insensitively. The log level and lifecycle listener below are set in both cases.
        if (!"KR".equalsIgnoreCase(AppSettings.getInstance().getCountryCode())) {
            Appboy.disableSdk(this);
        }
        AppboyLogger.setLogLevel(5);
        registerActivityLifecycleCallbacks(new AppboyLifecycleCallbackListener(true, true));
        StorageManager.getInstance().init(getApplicationContext());
    }

    @Override
    public void onLowMemory() {
        if (TestConfig.logEnabled) {
            Log.i("LGWorld", "===========================================");
            Log.i("LGWorld", "APPLICATION STATUS : onLowMemory");
            Log.i("LGWorld", "===========================================");
        }
        super.onLowMemory();
        // Drops the image cache's in-memory entries when the system reports low memory.
        ImageCache.getInstance(this).clearMemory();
    }

    @Override
    public void onTerminate() {
        if (TestConfig.logEnabled) {
            Log.i("LGWorld", "===========================================");
            Log.i("LGWorld", "APPLICATION STATUS : onTerminate");
            Log.i("LGWorld", "===========================================");
        }
        if (this.session != null) {
            unregisterReceiver(this.session);
        }
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        if (TestConfig.logEnabled) {
            Log.i("LGWorld", "===========================================");
            Log.i("LGWorld", "APPLICATION STATUS : onTrimMemory level " + level);
            Log.i("LGWorld", "===========================================");
        }
        super.onTrimMemory(level);
        // The cache is trimmed by the system's trim level. A RuntimeException there is printed and
        // ignored, so the gc request below still runs.
        try {
            ImageCache.getInstance(this).trimMemory(level);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
        Runtime.getRuntime().gc();
    }

    /**
     * The second RequestQueue slot returns RequestManager.getInstance, as opposed to
     * getNetworkQueue, which builds a new DownloadController on every call.
     */
    @Override
    public RequestQueue getRequestQueue() {
        return RequestManager.getInstance(this);
    }
}
