package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Callbacks an activity provides for launch data, status text and failed installs (the failure
 * intent, and the insufficient-storage, already-installed and invalid-APK dialogs).
 */
public interface ActivityCallbacks {
	public void onLaunchData(Bundle savedInstanceState, Intent t);
	public void showStatus(String desc, int code);
	public void showStatusWithFlag(String desc, int code, boolean flag);
	public void onInstallFailed(Intent t);

	void showInsufficientStorageDialog(boolean value);

	void showAlreadyInstalledDialog();
	void showInvalidApkDialog();
}
