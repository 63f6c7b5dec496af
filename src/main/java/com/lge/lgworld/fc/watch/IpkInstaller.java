/*
 * Checks that a downloaded package file exists and that the watch is reported connected, then
 * marks the record as installing and hands the install to a watch command service through an
 * Intent. Both service paths share putInstallExtras, so the service gets the same package fields
 * whether it runs the rights-object command (DRM records) or the plain IPK command. On failure it
 * shows a toast. A disconnected watch also broadcasts a local install-fail intent and stores
 * INSTALL_FAILED for the app.
 */
package com.lge.lgworld.fc.watch;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.database.DownloadProvider;
import com.lge.lgworld.fc.database.DownloadStatus;
import com.lge.lgworld.fc.download.AppRecord;
import com.lge.lgworld.fc.download.DownloadNotifier;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.watchstore.command.LunaCommand;

import java.io.File;

/**
 * Starts the installation of a downloaded IPK package on the connected watch.
 */
public class IpkInstaller {
    private static final String TAG = "c";
	Context context = null;
	AppRecord appRecord = null;    
	private WatchManager watchManager;
	
    public IpkInstaller(Context context, AppRecord downloadInfo) {
    	this.context = context;
    	this.appRecord = downloadInfo;
    	// Shared singleton; its connection flag gates every install attempt.
    	this.watchManager = WatchManager.getInstance(this.context);
    }
    
    /**
     * Package name, version code and preload flag all come from apps.get(0), so the record's
     * contents must hold at least one app or this throws. Notification_state carries the isUpdate
     * flag.
     */
    private void putInstallExtras(boolean isUpdate, Intent intent) {
    	intent.putExtra("WatchManager_FILEPATH", appRecord.packagePath);
    	intent.putExtra("WatchManager_FILESIZE", appRecord.fileSize);

    	intent.putExtra("WatchManager_APP_TITLE", appRecord.appName);
        intent.putExtra("AppID", appRecord.appId);
        intent.putExtra("APP_PACKAGE_NAME", appRecord.contents.apps.get(0).name);
        // The version code is sent as a String, not as an int extra.
        intent.putExtra("APP_VERSIONCODE", String.valueOf(appRecord.contents.apps.get(0).iVersion));
        intent.putExtra("Notification_state", isUpdate);
        intent.putExtra("apiType", appRecord.downloadingApiType);
        intent.putExtra("isPreloadApp", appRecord.contents.apps.get(0).isPreload);
    }
    
    private void startRightsInstall(boolean isUpdate) {    	
    	Intent i = new Intent();
        i.setClassName(context, ActivityName.WATCH_COMMAND_SERVICE.getClassName());
        i.putExtra("WatchManager_Command", LunaCommand.INSTALL_RIGHTS_OBJECT);
        i.putExtra("isExistingDrm", appRecord.drm);
        putInstallExtras(isUpdate, i);
        context.startService(i);
    }
    
    private void startIpkService(boolean isUpdate) {
    	Intent i = new Intent();
        i.setClassName(context, ActivityName.WATCH_COMMAND_SERVICE.getClassName());
        i.putExtra("WatchManager_Command", LunaCommand.INSTALL_IPK);
        putInstallExtras(isUpdate, i);
        
        // From API 26 a service started while the app may be in the background must use
        // startForegroundService, and that service must then call startForeground itself.
        if(SdkVersion.apiAtLeast26) {
            context.startForegroundService(i);
        } else {
            context.startService(i);
        }
    }
    
    /**
     * Returns 0 when a service was started, 1 when the package file is missing and 2 when the
     * watch is not connected.
     */
    public int startIpkInstall(boolean isUpdate) {
    	LogUtil.logInfo(TAG, "startIPKInstallAction");	    	    	
    	
    	// A missing file only shows a toast: no status change, broadcast or notification follows.
    	if(!new File(appRecord.packagePath).exists()) {
    		Toast.makeText(context, context.getResources().getString(R.string.install_error_no_file), Toast.LENGTH_SHORT).show();    		
    		return 1;    		
    	} 
    	
    	// isCached reports WatchManager's connected flag, not a cache state.
    	boolean connected = watchManager.isCached();
    	LogUtil.logInfo(TAG, "isConnected() connected=" + connected);
    	if(!connected) {
    		Toast.makeText(context, context.getString(R.string.install_error_disconnect_watch), Toast.LENGTH_SHORT).show();
            
            Intent retIntent = new Intent("com.lge.lgworld.intent.action.UST_INSTALL_FAIL");
            retIntent.putExtra("applId", appRecord.appId);
            retIntent.putExtra("package", appRecord.contents.apps.get(0).name);
            retIntent.putExtra("TITLE", appRecord.appName);
            LocalBroadcastManager.getInstance(context).sendBroadcast(retIntent);
        	
        	// The install-error notification is posted only for updates; fresh installs rely on
        	// the toast and broadcast.
        	if(isUpdate) {
        		new DownloadNotifier(context).notifyInstallError(appRecord.appId, appRecord.appName, appRecord.contents.apps.get(0).name);
	        }

        	DownloadProvider.updateAppStatus(context, appRecord.appId, DownloadStatus.INSTALL_FAILED, appRecord.contents.apps.get(0).name);

        	return 2;
    	}	
    	
    	LogUtil.logInfo(TAG, "debug -- IPKInstallStart -- type: " + isUpdate);
    	// The notification and the INSTALLING status are both set before the service starts, so
    	// the service sees the record already in that state.
    	new DownloadNotifier(context).notifyInstalling(appRecord.appId, appRecord.contents.title, isUpdate, appRecord.storeType, appRecord.contents.apps.get(0).isPreload);
    	DownloadProvider.updateStatus(context, appRecord.appId, DownloadStatus.INSTALLING);
	    if(appRecord.drm) { // DRM-protected app: install the rights object    		    		
	    	startRightsInstall(isUpdate);    		    	
    	} else {
    		startIpkService(isUpdate);
    	}
    	
    	return 0;
    }    
}
