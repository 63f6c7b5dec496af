/*
 * Installs an APK whose path comes in the start intent's "path" extra. It binds to an external
 * install service and, once connected, asks that service to install silently, passing an observer
 * that broadcasts the result and posts notifications. If the bind fails, the service reports a
 * version below 10004, or the request throws, it falls back to the system installer activity.
 * installReceive carries the start intent and is shared with the observer callback. Every attempt
 * ends with onDestory, which unbinds the connection.
 */
package com.lge.lgworld;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import com.lge.autopackage.aidl.IAutoPackageManager;
import com.lge.autopackage.aidl.IAutoPackageObserver;
import com.lge.lgworld.fc.service.DownloadNotification;
import com.lge.lgworld.lib.util.DebugPrint;

import java.io.File;

/**
 * for Install Package with broadcast information received
 *
 */
public class InstallStartService extends Service {
    /**
     * The latest start intent. The observer reads "mID" and "mName" from it again when the install
     * result arrives.
     */
    public Intent installReceive;
    private IAutoPackageManager mIPackageService;
    boolean start = false;
    private BaseNetWorkUtil.OnPostThreadListener m_OnPostThreadListener = null;
    private Context m_oContext = null;

    /**
     * The install only starts once the remote proxy is available, so startInstallPackager runs
     * from here rather than straight after binding.
     */
    public ServiceConnection mConnection = new ServiceConnection() {
      
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mIPackageService = IAutoPackageManager.Stub.asInterface(service);
            startInstallPackager();
            start = true;
        }
      
        @Override
        public void onServiceDisconnected(ComponentName className) {
            mIPackageService = null;
        }
    };
   
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to this service. The intent is only recorded.
        installReceive = intent;
        return null;
    }
  
    public void onCreate(Bundle savedInstanceState){
        super.onCreate();
        initInstallPackager();
    }
   
    public int onStartCommand(Intent intent, int flags, int startId){
        DebugPrint.print ("LG_WORLD","============ PollingService ===========onStartCommand pollingTimerStart= true");
        // Sets the context the observer later uses to build notifications. That context is null if
        // the service was never started through here.
        m_oContext = this;
        super.onStartCommand(intent, flags, startId);
        installReceive = intent;
        initInstallPackager();
        return START_STICKY;
    }
  
    public void initInstallPackager(){
        Intent intent = new Intent("com.lge.oobe.install");
        intent.setComponent(new ComponentName("com.lge.lginstallservies", "com.lge.lginstallservies.InstallService"));
        // Binds to an explicit component. When bindService returns false, the install runs right
        // away with a null proxy, which leads to the ACTION_VIEW fallback.
        boolean b = bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        if(!b){
            startInstallPackager();
        }
    }
  
    public void startInstallPackager(){
        if (installReceive != null){
            String Path = installReceive.getStringExtra("path");
            if(Path != null){
                File fFullPath = new File(Path);
                // A path that does not contain the external storage root, such as a bare
                // "app.apk", is treated as internal and resolved inside the app's private files
                // directory.
                boolean bInternal = !fFullPath.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath());
                Uri oUri;
                if (bInternal) {
                    fFullPath = getFileStreamPath(Path);
                    oUri = Uri.fromFile(fFullPath);
                } else {
                    oUri = Uri.fromFile(fFullPath);
                }
                boolean installed = false;
                if (mIPackageService != null) {
                    try {
                        // A remote service reporting a version below 10004 is not used, and
                        // installed stays false.
                        if (mIPackageService.getVersionCode() < 10004) {
                            installed = false;
                        } else {
                            final Uri packageUri = oUri;
                            final PackageInstallObserver observer = new PackageInstallObserver();
                            PackageManager pm = getPackageManager();
                            // The archive's own version code and package name are passed to the
                            // installer. reRunningApplication is true only when the APK is this
                            // app's package, and it is passed for both trailing flags.
                            PackageInfo pi = pm.getPackageArchiveInfo(fFullPath.toString(), 0);
                            int apkVersion = pi.versionCode;
                            String packageName = pi.packageName;
                            boolean reRunningApplication = packageName.equals("com.lge.lgworld");
                            String m_sAId = installReceive.getStringExtra("mID");
                            String m_sTitle = installReceive.getStringExtra("mName");
                           // A single space marks a missing title. Pointing sourceDir at the
                           // archive lets the package manager read the label from the APK itself.
                           if(m_sTitle.equals(" ")){
                              pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = fFullPath.toString();
                              m_sTitle = pm.getApplicationLabel(pi.applicationInfo).toString();
                           }
                           // The installing notification is only posted when both the id and the
                           // title are something other than a single space.
                           if(!m_sAId.equals(" ") && !m_sTitle.equals(" ")){
                              DownloadNotification clientDlNoti = new DownloadNotification(this);
                              clientDlNoti.installingNotification(m_sAId, m_sTitle);
                           }
                            mIPackageService.installPackageWithOptions("com.lge.lgworld", packageUri, apkVersion,
                                                                    observer, 0, packageName, reRunningApplication, reRunningApplication);
                            Intent intent = new Intent("android.intent.action.INSTALL");
                            intent.putExtra("Installing", "true");
                            // Broadcasts Installing=true here. The observer broadcasts
                            // Installing=false when it reports success.
                            sendBroadcast(intent);
                            installed = true;
                        }
                    } catch (Exception e) {
                    }
                }
                // installed is still false when there is no proxy, when the version is too old, or
                // when anything in the try block threw (for example a null archive info). In that
                // case the system installer is opened.
                if (!installed) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(oUri, "application/vnd.android.package-archive");
                    intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, "com.lge.lgworld");
                    // NEW_TASK is needed to start an activity from a service context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
        // Runs on every path, including when no intent or path was given, so the service unbinds
        // after each attempt.
        onDestory();
    }
  
    public void onDestory(){
        super.onDestroy();
        unbindService(mConnection); 
    }
    
    /**
     * Reports back as silent install service event.
     */
    class PackageInstallObserver extends IAutoPackageObserver.Stub {
        @Override
        public void onPackageStatus(String command, final String packageName, final int version,
                                     final int returnCode) {
            // A return code of 1 counts as success and posts the completed notification. Any other
            // code only sends the failure broadcast.
            if(returnCode == 1){
                Intent intent = new Intent("android.intent.action.INSTALL");
                intent.putExtra("Installing", "false");
                String m_sAId = installReceive.getStringExtra("mID");
                String m_sTitle = installReceive.getStringExtra("mName");
                if (!m_sAId.equals(" ")
                      && !m_sTitle.equals(" ")) {
                   DownloadNotification clientDlNoti = new DownloadNotification(m_oContext);
                   clientDlNoti.installCompletedtification(m_sAId, m_sTitle, packageName);
                } 
                sendBroadcast(intent);
            }else{
                Intent intent = new Intent("android.intent.action.UST_INSTALL_FAIL");
                sendBroadcast(intent);
            }
            
        }
    }
}
