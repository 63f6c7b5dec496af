/*
 * Runs the login step of a watch app restore. onCreate reads the backup app list from the
 * launching intent and asks the app manager to launch an action with request code 50000. When the
 * result comes back, onActivityResult either starts WatchBackupService again with a restore
 * request, or broadcasts a completed-restore intent that reports nothing restored. Each lifecycle
 * override calls Callback before calling super.
 */
package com.lge.lgworld.fc.backup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.lib.util.LogUtil;

import java.util.ArrayList;

public class BackupLoginActivity extends Activity {
	
	private static final String logTag = BackupLoginActivity.class.getSimpleName();
	
	private AppManager accountManager;
	private ArrayList<String> backupAppList;

	@Override
	protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
		LogUtil.logDebug(logTag, "requestCode : " + requestCode);
		
		// request code of the login started in onCreate
		if (requestCode == 50000) {
			// The session is cleared before readiness is checked. Only a ready manager lets the
			// restore continue; any other request code, or a manager that is not ready, falls
			// through to the failure broadcast below.
			accountManager.clearSession();
			if (accountManager.isReady()) {
				Intent restoreApp = new Intent();
				restoreApp.setClass(BackupLoginActivity.this, WatchBackupService.class);
				restoreApp.setAction("com.lge.service.backup.intent.action.REQUEST_APP_RESTORE");
				// The list read in onCreate is handed back, so the new service run restores the
				// same apps.
				restoreApp.putStringArrayListExtra("BACKUP_APP_LIST", backupAppList);
				startService(restoreApp);
				finish();
				// Returning here skips the failure broadcast, so exactly one of the two outcomes
				// happens.
				return;
			}
		}
		
		LogUtil.logDebug(logTag, "key_restore_app_complete_count : " + 0);
		
		// Login Fail
		Intent restoreResult = new Intent();
		restoreResult.setAction("com.lge.service.backup.intent.action.COMPLETED_APP_RESTORE");
		// The restore is reported as zero apps restored, with the whole requested list marked
		// failed. backupAppList is null if the launching intent had no such extra.
		restoreResult.putExtra("key_restore_app_complete_count", 0);
		restoreResult.putStringArrayListExtra("key_failed_app_list", backupAppList);
		sendBroadcast(restoreResult);
		
		finish();

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Callback.onCreate(this);
		super.onCreate(savedInstanceState);
		
		Intent i = getIntent();
		// Null when the extra is missing; it is passed on unchanged in both outcomes.
		backupAppList =  i.getStringArrayListExtra("BACKUP_APP_LIST");
		accountManager = ((ComponentProvider)getApplicationContext()).getAppManager();
		// The result comes back through onActivityResult with request code 50000. resultCode is
		// never checked there; only the manager's state decides the outcome.
		accountManager.launchAction(this, 50000, null, -1);
	}

	@Override
	public void onDestroy() {
		Callback.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Callback.onPause(this);
		super.onPause();
	}

	@Override
	public void onPostCreate(final Bundle savedInstanceState) {
		Callback.onPostCreate(this);
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		Callback.onPostResume(this);
		super.onPostResume();
	}

	@Override
	public void onRestart() {
		Callback.onRestart(this);
		super.onRestart();
	}

	@Override
	public void onResume() {
		Callback.onResume(this);
		super.onResume();
	}

	@Override
	public void onStart() {
		Callback.onStart(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		Callback.onStop(this);
		super.onStop();
	}

}
