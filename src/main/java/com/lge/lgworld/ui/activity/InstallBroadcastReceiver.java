/*
 * Broadcast receiver that turns each install-related event from UstBroadcastReceiver into a call
 * on the ActivityCallbacks listener given to its constructor. onReceive only defers to the
 * superclass for dispatch. Install and install-complete events become showStatusWithFlag calls
 * with the fixed requestCode. Uninstall and cancel events become showStatus with codes 0 and 5.
 * Failures open the listener's dialogs or start its cleanup, and wishlist events are ignored.
 */
package com.lge.lgworld.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lge.lgworld.framework.UstBroadcastReceiver;

public class InstallBroadcastReceiver extends UstBroadcastReceiver {
	private ActivityCallbacks listener;
	/**
	 * Always 100; passed in the position argument of showStatusWithFlag.
	 */
	protected final int requestCode = 100;

	public InstallBroadcastReceiver(ActivityCallbacks listener) {
		super();
		this.listener = listener;
	}

	@Override
	protected void onUstDownloading(Context context, Intent intent) {
		Bundle b = intent.getExtras();
		if (b != null) {
			listener.onLaunchData(b, intent);
		}
	}

	@Override
	protected void onInstall(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String installing = bundle.getString("Installing");
			String applId_install = bundle.getString("applId");

			if (installing != null && applId_install != null) {
				// The flag is inverted: "true" sends false, "false" sends true, and any other
				// string sends nothing.
				if ("true".equals(installing)) {
					listener.showStatusWithFlag(applId_install, requestCode, false);
				} else if (installing.equals("false")) {
					listener.showStatusWithFlag(applId_install, requestCode, true);
				}
			}
		}
	}

	@Override
	protected void onUninstallComplete(Context context, Intent intent) {
		String packagename = intent.getStringExtra("package");
		String packagename_2 = intent.getStringExtra("package");
		String applId = intent.getStringExtra("applId");
		int nPackageType = intent.getIntExtra("PackageType", 0);

		if (packagename_2 != null) {
			// Type 0 keeps only the text after the first colon, so "package:com.example.app"
			// becomes "com.example.app"; with no colon, indexOf gives -1 and the whole string is
			// kept.
			if (nPackageType == 0) {
				// package:com.lge.message
				StringBuilder sb = new StringBuilder(packagename_2);
				int index = sb.indexOf(":");
				packagename_2 = sb.substring(index + 1);
			}

			listener.showStatus(packagename_2, 0);
		} else if (applId != null) {
			// Reached only when the package extra is missing.
			listener.showStatus(applId, 0);
		}
	}

	@Override
	protected void onWishInstallComplete(Context context, Intent intent) {
		// DO do Nothing here.
	}

	@Override
	protected void onUstInstallComplete(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String applId_p = bundle.getString("Install_Id");
			// Install_Id is passed on even when it is missing and therefore null.
			listener.showStatusWithFlag(applId_p, requestCode, true);
		}
	}

	@Override
	protected void onWishlistChange(Context context, Intent intent) {
		// DO do Nothing here.
	}

	@Override
	protected void onDownloadCancel(Context context, Intent intent) {
		String cancelList_applid = intent.getStringExtra("Cancel_Id");
		if (cancelList_applid != null) {
			listener.showStatus(cancelList_applid, 5);
		}
	}

	@Override
	protected void onInstallFailedAlreadyExists(Context context, Intent intent) {
		listener.showAlreadyInstalledDialog();
	}

	@Override
	protected void onInstallFailedInvalidApk(Context context, Intent intent) {
		listener.showInvalidApkDialog();
	}

	@Override
	protected void onInstallInsufficientStorage(Context context, Intent intent) {
		// A missing MsgFromWatch extra counts as false, which selects the phone message and its
		// cleanup.
		boolean MsgFromWatch = intent.getBooleanExtra("MsgFromWatch", false);
		listener.showInsufficientStorageDialog(MsgFromWatch);
	}

	@Override
	protected void onInstallFail(Context context, Intent intent) {
		listener.onInstallFailed(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

}
