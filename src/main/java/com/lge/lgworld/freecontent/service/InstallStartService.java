/*
 * Installs a downloaded APK for each start command, either silently through a bound remote install
 * service or by launching a package-install activity. onStartCommand posts an "installing"
 * notification (as the foreground notification on API 26 and up), then queues the intent on a
 * handler with a 100 ms delay. handleInstallIntent keeps re-queuing while a binding exists but its
 * interface has not arrived, and otherwise picks the service path or the activity path. The
 * service path registers an InstallObserver whose onPackageStatus updates the download database,
 * notifications and local broadcasts, then removes the downloaded file. Both paths share
 * resolveApkFile and the installer and installerBound fields, which onCreate sets up and onDestroy
 * tears down.
 */
package com.lge.lgworld.freecontent.service;

import android.app.Notification;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.lge.autopackage.aidl.IAutoPackageManager;
import com.lge.autopackage.aidl.IAutoPackageObserver;
import com.lge.lgworld.fc.download.AppRecord;
import com.lge.lgworld.fc.download.DownloadNotifier;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.database.AppStoreDbHelper;
import com.lge.lgworld.fc.database.DownloadProvider;
import com.lge.lgworld.fc.database.DownloadStatus;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.WeakHandler;

import java.io.File;

public class InstallStartService extends Service {

    static final String TAG = "InstallStartService";

    /**
     * Remote install interface. It is null until onServiceConnected and again after a disconnect;
     * handleInstallIntent treats null with installerBound true as "not connected yet" and retries.
     */
    IAutoPackageManager installer;

    /**
     * Result of bindService. When false, every install goes through installWithActivity.
     */
    boolean installerBound = false;

    ServiceConnection installerConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.logInfo(TAG, "LG Installer : onServiceConnected()");
            installer = IAutoPackageManager.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the flag as well as unbinding matters: with installerBound still true and
            // installer null, handleInstallIntent would re-queue the intent every 100 ms with no
            // end, instead of falling back to the activity path.
            installer = null;
            if (installerBound) {
                unbindService(installerConnection);
            }
            installerBound = false;
        }
    };

    /**
     * onMessage passes msg.obj back to handleInstallIntent, so every queued intent reaches the
     * same dispatch logic.
     */
    ServiceHandler handler = new ServiceHandler(this);

    static class ServiceHandler extends WeakHandler<InstallStartService> {
        public ServiceHandler(InstallStartService activity) {
            super(activity);
        }

        @Override
        protected void onMessage(InstallStartService service, Message msg) {
            service.handleInstallIntent((Intent)msg.obj);
        }
    }

    /**
     * Derives the foreground notification id from the app id, for example "123" gives 123 and
     * "abc" gives -1.
     */
    private int parseNotificationId(String appId) {
        try {
            return Integer.parseInt(appId);
        } catch (NumberFormatException e) {
            // do nothing
        }
        return -1;
    }

    /**
     * fail action for install broadcast
     */
    private String getInstallFailAction(int returnCode) {
        // Maps an observer return code to a local broadcast action: -4 to the insufficient-storage
        // action, -2 to the invalid-APK action, -1 to the already-exists action, and any other
        // code to the generic failure action.
        String action;
        switch(returnCode) {
            case -4:
                action = "com.lge.lgworld.intent.action.UST_INSTALL_INSUFFICIENT_STORAGE";
                break;
            case -2:
                action = "com.lge.lgworld.intent.action.UST_INSTALL_FAILED_INVALID_APK";
                break;
            case -1:
                action = "com.lge.lgworld.intent.action.UST_INSTALL_FAILED_ALREADY_EXISTS";
                break;
            default:
                action = "com.lge.lgworld.intent.action.UST_INSTALL_FAIL";
        }

        return action;
    }

    /**
     * BIND_AUTO_CREATE starts the remote service if needed. installerBound only says the bind was
     * accepted; the interface arrives later in onServiceConnected.
     */
    void bindInstaller() {
        Intent intent = new Intent("com.lge.oobe.install");
        intent.setComponent(new ComponentName("com.lge.lginstallservies", "com.lge.lginstallservies.InstallService"));
        installerBound = bindService(intent, installerConnection, Context.BIND_AUTO_CREATE);
        LogUtil.logInfo(TAG, "Is LG Installer binded : " + installerBound);
    }

    /**
     * Used for the first attempt and for retries alike, so while the remote interface is pending
     * the same intent is retried every 100 ms.
     */
    void sendInstallMessage(Intent intent) {
        Message msg = handler.obtainMessage();
        msg.obj = intent;
        handler.sendMessageDelayed(msg, 100);
    }

    /**
     * The activity path is used only when no binding exists; a bound but unconnected installer
     * causes a retry rather than a fallback.
     */
    protected void handleInstallIntent(Intent intent) {
        if(installerBound) {
            if(installer == null) {
                //LG Installer is not connected yet, so re-send the intent.
                sendInstallMessage(intent);
                LogUtil.logInfo(TAG, "LG Installer re-send intent to install by LG Installer!");
                return;
            }
            installWithService(intent);
        } else {
            installWithActivity(intent);
        }
    }

    /**
     * Reads the archive's PackageInfo to obtain a label. sourceDir and publicSourceDir must point
     * at the file before getApplicationLabel can load resources from an archive that is not
     * installed.
     */
    void startForegroundNotification(Intent intent) {
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            File apkFile = resolveApkFile(intent);
            pi = pm.getPackageArchiveInfo(apkFile.toString(), 0);
            if (pi != null) {
                pi.applicationInfo.sourceDir = apkFile.toString();
                pi.applicationInfo.publicSourceDir = apkFile.toString();
            }
        } catch (NullPointerException e) {
            LogUtil.logDebug(TAG, e.getMessage() + ""); //wrong path
        }
        String appId = intent.getStringExtra("mID");
        String title = intent.getStringExtra("mName");
        DeviceType deviceType = (DeviceType) intent.getSerializableExtra("STORE_TYPE");

        // A single-space title is a placeholder and is replaced with the label from the archive's
        // application info.
        if(pi != null && (title.equals(" "))) {
            title = pm.getApplicationLabel(pi.applicationInfo).toString();
        }

        Notification notification = new DownloadNotifier(this)
                .notifyInstalling(appId, title,
                        intent.getBooleanExtra("mNoti", true), deviceType, false);

        // notifyInstalling can return null, in which case no foreground start happens. An id of
        // "-1" and a non-numeric id both end up as notification id -1.
        if (notification != null && SdkVersion.apiAtLeast26) {
            startForeground(parseNotificationId(appId), notification);
        }
    }
    /**
     * requests to LG install service, It will install apps by silently.
     * callback for install result.
     */
    void installWithService(Intent intent) {
        // An unreadable archive leaves pi null, so pi.versionCode throws NullPointerException; the
        // catch below then falls back to the native installer.
        try {
            File file = resolveApkFile(intent);
            Uri packageUri = Uri.fromFile(file);
            InstallObserver observer = new InstallObserver(intent);
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageArchiveInfo(file.toString(), 0);
            int packageVersionCode = pi.versionCode;
            final String packageName = pi.packageName;
            // The flag is true when the archive's package name equals the caller package passed as
            // the first argument of the install request.
            boolean isLgwPackage = packageName.equals("com.lge.lgworld");
            String mID = intent.getStringExtra("mID");
            //Broadcast about LG Installer Request
            Intent broadcast = new Intent("com.lge.lgworld.intent.action.INSTALL");
            broadcast.putExtra("Installing", "true");
            broadcast.putExtra("applId", mID);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

            // An id of "-1" cancels notification -1 and sends no observer, with the final flag
            // true. No onPackageStatus callback comes back for it, so the completion and failure
            // handling below never runs.
            if ("-1".equals(mID)) {
                new DownloadNotifier(this).cancel(-1);
                installer.installPackageWithOptions("com.lge.lgworld", packageUri, packageVersionCode,
                        null, 0, packageName, isLgwPackage, true);
            } else {
                installer.installPackageWithOptions("com.lge.lgworld", packageUri, packageVersionCode,
                        observer, 0, packageName, isLgwPackage, false);
            }

            LogUtil.logInfo(TAG, "Is LG Installer request package : " + packageName);
            // The status becomes INSTALLING only after the request call returned without an
            // exception.
            DownloadProvider.updateAppStatus(this, mID, DownloadStatus.INSTALLING, packageName);

        } catch (RemoteException e1) {
            //unindentifiable exception occurs in LGInstaller
            String mID = intent.getStringExtra("mID");
            Intent errorIntent = new Intent("com.lge.lgworld.intent.action.UST_INSTALL_FAIL");
            errorIntent.putExtra("returnCode", -1);
            errorIntent.putExtra("applId", mID);
            LocalBroadcastManager.getInstance(this).sendBroadcast(errorIntent);
            LogUtil.logInfo(TAG, "InstallStartFail>mID=" + mID);
            installWithActivity(intent);

        } catch (NullPointerException e) {
            LogUtil.logDebug(TAG, e.getMessage() + ""); //wrong path
            installWithActivity(intent);
        }
    }

    /**
     * Throws NullPointerException when the "path" extra is absent; every caller catches it as a
     * bad path. Paths judged internal are passed to getFileStreamPath, so they are read as names
     * inside the app's files directory, for example "app.apk" becomes <files dir>/app.apk. Without
     * external SD support, any path that does not contain the external storage root counts as
     * internal.
     */
    File resolveApkFile(Intent intent) {
        String path = intent.getStringExtra("path");
        if (path == null) throw new NullPointerException();

        File file = new File(path);
        boolean isInternal;
        if (AppConfig.externalSdEnabled) {
            isInternal = LgWorldStorageUtil.isInternalPath(file);
        } else {
            isInternal = !file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return isInternal ? getFileStreamPath(path) : file;
    }

    /**
     * install to application by using native installer.
     */
    void installWithActivity(Intent intent) {
        try {
            File file = resolveApkFile(intent);
            Uri packageUri;
            // From API 24 a file URI cannot be handed to another app, so a content URI from the
            // app's FileProvider is used instead.
            if (SdkVersion.apiAtLeast24) {
                packageUri = FileProvider.getUriForFile(this, "LGWorld", file);
            } else {
                packageUri = Uri.fromFile(file);
            }

            // The native path has no callback in this class that would clear the installing flag
            // later, so it is cleared here before the hand-off.
            AppConfig.installing = "false";
            LogUtil.logInfo(TAG, "Native Installer !!!  m_bIsInstalling = "+AppConfig.installing+"--------");

            String mID = intent.getStringExtra("mID");
            String title = intent.getStringExtra("mName");
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageArchiveInfo(file.toString(), 0);
            // packageName can be null for an unreadable archive; the status is still set to
            // INSTALLING and the activity still gets a null "package" extra.
            String packageName = pi != null ? pi.packageName : null;
            DownloadProvider.updateAppStatus(this, mID, DownloadStatus.INSTALLING, packageName);

            // A title of a single space is a placeholder, replaced by the archive's label as in
            // startForegroundNotification.
            if (pi != null && (title.equals(" "))) {
                pi.applicationInfo.sourceDir = file.toString();
                pi.applicationInfo.publicSourceDir = file.toString();
                title = pm.getApplicationLabel(pi.applicationInfo).toString();
            }

            boolean mNotifi = intent.getBooleanExtra("mNoti", true);

            Intent mLocalIntent = new Intent("com.lge.lgworld.intent.action.INSTALL");
            mLocalIntent.putExtra("Installing", "true");
            mLocalIntent.putExtra("applId", mID);
            mLocalIntent.putExtra("TITLE", title);
            mLocalIntent.putExtra("mNoti", mNotifi);
            LocalBroadcastManager.getInstance(this).sendBroadcast(mLocalIntent);

            Intent installIntent = new Intent();
            installIntent.setClassName(this,
                    ActivityName.PACKAGE_INSTALL_ACTIVITY.getClassName());
            installIntent.setDataAndType(packageUri,
                    "application/vnd.android.package-archive");
            installIntent.putExtra("applId", mID);
            installIntent.putExtra("package", packageName);
            installIntent.putExtra("TITLE", title);
            // NEW_TASK is required because the activity is started from a Service context rather
            // than an Activity.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(installIntent);
        } catch (NullPointerException e) {
            LogUtil.logDebug(TAG, e.getMessage() + ""); //wrong path
        } catch (ActivityNotFoundException e) {
            DialogUtil.showActivityNotFound(this);
        } finally {
            // Runs whether or not the activity launched, so on API 26 and up the service stops
            // after each native hand-off.
            if(SdkVersion.apiAtLeast26) stopSelf();
        }
    }

    /**
     * Binder callback from the remote installer. It keeps the request intent so the result handler
     * can recover mID, mName, mNoti and the APK path.
     */
    class InstallObserver extends IAutoPackageObserver.Stub {
        final Intent requestIntent;

        InstallObserver(Intent requestIntent) {
            super();
            this.requestIntent = requestIntent;
        }

        /**
         * Removes the install row by rowId, then deletes the APK using the same internal/external
         * rule as resolveApkFile. Internal files are deleted by name from the app's files
         * directory; external files only if they exist. The installing flag is cleared at the end.
         */
        private void deleteDownloadedFile(Context context, AppRecord oPackageInfo) {
            AppStoreDbHelper appStoreDb = AppStoreDbHelper.getInstance(context);
            appStoreDb.deleteInstallById("" + oPackageInfo.rowId);
            File file = new File(oPackageInfo.packagePath);

            boolean isInternal;
            if (AppConfig.externalSdEnabled) {
                isInternal = LgWorldStorageUtil.isInternalPath(file);
            } else {
                isInternal = !file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath());
            }

            if (isInternal) {
                context.deleteFile(oPackageInfo.packagePath);
                LogUtil.logInfo("LG_WORLD", "");
            } else {
                if (file.exists()) {
                    LogUtil.logInfo("LG_WORLD", file.delete() ? "Delete :"+ oPackageInfo.rowId : "Delete Fails!!!");
                }
            }

            LogUtil.logInfo("LG_WORLD", "!!!  m_bIsInstalling = "+AppConfig.installing+"--------");
            AppConfig.installing = "false";
        }

        private void showInstallNotification(String pkgname, String mID, String title) {
            // Skips the error notification when either the id or the title is the single-space
            // placeholder.
            if (mID.equals(" ") || title.equals(" "))
                return;

            new DownloadNotifier(InstallStartService.this).notifyInstallError(mID, title, pkgname);
        }

        /**
         * Completes a successful install. A downloadingApiType of 1 sends the wish-complete action
         * with Wish_Id; anything else sends install-complete with Install_Id. Both carry the first
         * app entry's version code as a string, and the downloaded file is deleted afterwards.
         */
        private void onPackageAdded(Context context, String packageName) {
            if(packageName == null) return;
            LogUtil.logInfo("LG_WORLD", "InstallerReceiver Install ACTION_PACKAGE_ADDED! packageName : " + packageName);

            AppRecord oPackageInfo = findInstallRecord(context, packageName);
            if(oPackageInfo == null) return;

            String installpackageVersionCode = oPackageInfo.contents.apps.get(0).iVersion + "";

            LogUtil.logInfo("LG_WORLD", "==============installPackageInfo===========a_oPackageInfo.m_nDownloadingApiType="+ oPackageInfo.downloadingApiType);

            Intent broadcastIntent;
            String loggingMsg;

            if(oPackageInfo.downloadingApiType == 1){
                broadcastIntent = new Intent("com.lge.lgworld.intent.action.UST_WISH_INSTALL_COMPLETE");
                broadcastIntent.putExtra("Wish_Id", oPackageInfo.appId);
                loggingMsg = "InstallerReceiver:: sendBroadcast  ACTION_UST_WISH_INSTALL_COMPLETE";
            } else {
                broadcastIntent = new Intent("com.lge.lgworld.intent.action.UST_INSTALL_COMPLETE");
                broadcastIntent.putExtra("Install_Id", oPackageInfo.appId);
                loggingMsg = "InstallerReceiver:: sendBroadcast  ACTION_UST_INSTALL_COMPLETE";
            }

            LogUtil.logInfo("LG_WORLD", loggingMsg);
            broadcastIntent.putExtra("APP_VERSIONCODE", installpackageVersionCode);
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);


            LogUtil.logInfo("LG_WORLD","-- a_oPackageInfo.m_sPackagePath = " + oPackageInfo.packagePath);

            deleteDownloadedFile(context, oPackageInfo);
        }

        //find downloaded pkg
        AppRecord findInstallRecord(Context context, String packageName) {
            // Returns the first user-install record whose first app name is a suffix of
            // packageName; for example "com.example.game" matches a stored name "game". The cursor
            // is closed on both the found and not-found paths; the result is null when nothing
            // matches.
            AppRecord oPackageInfo;
            AppStoreDbHelper appStoreDb = AppStoreDbHelper.getInstance(context);
            Cursor installList = appStoreDb.queryUserInstallList(true);

            if ((installList != null) && (installList.getCount() > 0)) {
                while (installList.moveToNext()) {
                    oPackageInfo = new AppRecord(installList);
                    if (oPackageInfo.contents != null && oPackageInfo.contents.apps != null && packageName.endsWith(oPackageInfo.contents.apps.get(0).name)) {
                        installList.close();
                        return oPackageInfo;
                    }
                }
            }

            if (installList != null)
                installList.close();

            return null;
        }

        @Override
        public void onPackageStatus(String action, String pkgPath, int statusCode, int returnCode) {
            // pkgPath is used as the package name for notifications, the database and the record
            // lookup. A returnCode of 1 is handled as success.
            LogUtil.logInfo(TAG, "command : " + action + " package : " + pkgPath + " return code :" + returnCode + " version : " + statusCode);
            String pkgname = pkgPath;
            String mID = requestIntent.getStringExtra("mID");
            String title = requestIntent.getStringExtra("mName");

            if (returnCode == 1) {
                Intent broadcast = new Intent("com.lge.lgworld.intent.action.INSTALL");
                broadcast.putExtra("Installing", "false");
                broadcast.putExtra("applId", mID);

                AppConfig.installing = "false";
                LogUtil.logInfo(TAG, "!!!  m_bIsInstalling = "+AppConfig.installing+"--------");

                // Placeholder id or title skips the completion notification and the
                // INSTALL_COMPLETE status, but the Installing "false" broadcast and the record
                // cleanup still happen.
                if (!mID.equals(" ") && !title.equals(" ")) {
                    boolean noti = true;
                    if (null != requestIntent) {
                        noti = requestIntent.getBooleanExtra("mNoti", true);
                    }
                    new DownloadNotifier(InstallStartService.this).notifyInstallCompleted(mID, title, pkgname, noti, DeviceType.PHONE, false);
                    DownloadProvider.updateAppStatus(InstallStartService.this, mID, DownloadStatus.INSTALL_COMPLETE, pkgname);
                }
                LocalBroadcastManager.getInstance(InstallStartService.this).sendBroadcast(broadcast);
                onPackageAdded(InstallStartService.this, pkgname);

            } else if (returnCode != -99945) {
                showInstallNotification(pkgname, mID, title);
                DownloadProvider.updateAppStatus(InstallStartService.this, mID, DownloadStatus.INSTALL_FAILED, pkgname);

                Intent broadcastIntent = new Intent();
                broadcastIntent.putExtra("returnCode", returnCode);
                broadcastIntent.putExtra("applId", mID);
                // the phone's own storage: a screen tells it from the watch's
                broadcastIntent.putExtra("MsgFromWatch", false);

                // For -4 with the APK already gone, the failure notification and the
                // INSTALL_FAILED status stand, but no failure broadcast is sent.
                if (returnCode == -4 && isApkMissing()) {
                    if(SdkVersion.apiAtLeast26) stopSelf();
                    return;
                }

                broadcastIntent.setAction(getInstallFailAction(returnCode));
                LocalBroadcastManager.getInstance(InstallStartService.this).sendBroadcast(broadcastIntent);
            }

            if(SdkVersion.apiAtLeast26) stopSelf();
        }

        /**
         * Reports a missing file, and also treats an absent "path" extra as missing.
         */
        boolean isApkMissing() {
            try {
                File file = resolveApkFile(requestIntent);
                return !file.exists();
            } catch (NullPointerException e) {
                return true;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding clients get no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Without an up-to-date installer no bind is attempted, installerBound stays false, and
        // every intent takes the activity path.
        if(DeviceInfo.isLgInstallerUpToDate(this)) {
            bindInstaller();
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds only if still bound; onServiceDisconnected has already unbound and cleared the
        // flag in the other case.
        if(installerBound) {
            unbindService(installerConnection);
            LogUtil.logInfo(TAG, "LG Installer is unbinded!!");
        }

        if(SdkVersion.apiAtLeast26) {
            // false keeps the last notification on screen after the service leaves the foreground.
            stopForeground(false);
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification is posted at once; the install itself runs about 100 ms later from the
        // handler.
        startForegroundNotification(intent);
        sendInstallMessage(intent);

        // START_NOT_STICKY: after being killed the service is not recreated with a null intent,
        // which the methods above could not handle.
        return Service.START_NOT_STICKY;
    }
}
