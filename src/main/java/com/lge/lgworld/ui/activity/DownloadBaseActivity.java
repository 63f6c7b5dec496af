/*
 * Abstract activity base that reacts to app download and install broadcasts. onCreate sets the
 * subclass layout, calls initViews, reads the launch extras and registers an
 * InstallBroadcastReceiver with LocalBroadcastManager; onDestroy unregisters it. The receiver
 * calls back into the ActivityCallbacks methods here. Download states go to onLaunchData, a failed
 * install cleans its database row and package file on a worker thread, and the install-error
 * dialogs reset the shared AppConfig.installing flag. onResume records this activity in
 * ActivityTracker, which showErrorMessage checks to drop some errors when the screen is in the
 * background.
 */
package com.lge.lgworld.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.data.json.EventInfo;
import com.lge.lgworld.fc.data.json.ResponseMessage;
import com.lge.lgworld.fc.database.AppStoreDbHelper;
import com.lge.lgworld.fc.database.ContentCleanupUtils;
import com.lge.lgworld.fc.download.AppRecord;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.DataFormat;
import com.lge.lgworld.freecontent.service.DownloadUtils;
import com.lge.lgworld.lib.util.ActivityTracker;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.ui.comp.LoadingStateListener;
import com.owlike.genson.Genson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class DownloadBaseActivity extends BaseActivity implements ActivityCallbacks,
		LoadingStateListener {
	private static final String TAG = "i";
	protected InstallBroadcastReceiver installReceiver = null;
	protected final int requestId = -1;
	/**
	 * True only when the launching intent's "from" extra is exactly "ex"; set by readFromExtra
	 * during onCreate.
	 */
	protected boolean fromExternal = false;

	@Override
	public void onLaunchData(Bundle bundle, Intent nIntent) {
		String sId = bundle.getString("AppID");
		// Both extras default to -1 when absent, so a bundle with neither still falls through to
		// showStatusWithFlag.
		final int nPos = bundle.getInt("DownloadPos", -1);
		final int nState = bundle.getInt("DownloadState", -1);

		LogUtil.logInfo(TAG, "MyAppsListActivity :: onReceive() sId=" + sId + ";nPos="
				+ nPos + ";nState=" + nState);

		// States 4, 8 and 9 are treated as failures. For example, DownloadState 8 with
		// DownFailCode 989 runs onPrepare and then shows the not-enough-memory message.
		if (nState == 4
				|| nState == 8
				|| nState == 9) { // Error
			LogUtil.logInfo(TAG, "MyAppsList FAIL:" + nState);
			onPrepare();
			// The failure code comes from the intent extras, not the bundle; when it is missing,
			// -1 gives the default network message.
			int errCode = nIntent.getIntExtra("DownFailCode", -1);
			showErrorMessage(errCode);
			return;
		} else if (nState == 3) {
			LogUtil.logInfo(TAG, "MyAppsListActivity :: LGAppStoreApplication.DOWNLOADSTATE_END");
			// State 3 ends here with no status refresh; every other state reaches
			// showStatusWithFlag with flag false.
			return;
		}

		showStatusWithFlag(sId, nPos, false);
	}

	/**
	 * Does nothing once the activity is finishing. Code 989 selects the memory message and every
	 * other code uses the network message. Codes 990 and 1011 are dropped only when another
	 * activity is the current one in ActivityTracker.
	 */
	public void showErrorMessage(int errCode) {
		if (!isFinishing()) {
			String errMsg = getString(R.string.sp_check_network_NORMAL);
			if (errCode == 989) {
				errMsg = getString(R.string.util_chkmemory_not_enough_memory_sd);
			}
			if (ActivityTracker.getCurrentActivity() != this) {
				if (errCode == 990) {
					return;
				} else if (errCode == 1011) {
					return;
				}
			}
			handleErrorWithAction(-1, -1, new ErrorInfo(errCode, errMsg), errCode, errMsg);
		}
	}

	/**
	 * Looks up the installed app with the given id in the install list.
	 * 
	 * @param sId app id to look for
	 * @param app record returned when no match is found
	 * @return the matching record, or {@code app}
	 */
	private AppRecord findAppInfo(String sId, AppRecord app) {
		// Every install row is copied into the list before the scan, and the cursor is closed as
		// soon as it is read.
		ArrayList<AppRecord> lstApps = new ArrayList<AppRecord>();
		Cursor myAppCursor = AppStoreDbHelper.getInstance(this).queryUserInstallList(true);

		if (myAppCursor != null) {
			while (myAppCursor.moveToNext()) {
				lstApps.add(new AppRecord(myAppCursor));
			}
			myAppCursor.close();
		}

		// The loop does not stop at a match, so when several rows share an app id the last one is
		// returned.
		for (int i = 0; i < lstApps.size(); i++) {
			if (lstApps.get(i).appId.equals(sId))
				app = lstApps.get(i);
		}
		return app;
	}

	/**
	 * Chooses between Context.deleteFile and a direct File delete. Without externalSdEnabled, a path under the
	 * external storage directory counts as external; with externalSdEnabled, LgWorldStorageUtil decides.
	 * Nothing happens when packagePath is null.
	 */
	private void deleteDownloadedFile(AppRecord app) {
		if (app.packagePath != null) {
			File delfile = new File(app.packagePath);
			if (delfile != null) {
				boolean bInternalStorage = true;
				if (!AppConfig.externalSdEnabled) {
					if (delfile.getAbsolutePath().contains(
							Environment.getExternalStorageDirectory().getAbsolutePath())) {
						bInternalStorage = false;// External memory
					}
				} else {
					bInternalStorage = LgWorldStorageUtil.isInternalPath(delfile);
				}

				if (bInternalStorage) {
					deleteFile(app.packagePath);
				} else if (delfile.exists()) {
					delfile.delete();
					LogUtil.logInfo(TAG, "Delete :" + app.rowId);
				}
			}
		}
	}

	@Override
	public void onInstallFailed(final Intent intent) {
		// Runs on a new thread so the database query, row delete and file delete stay off the
		// caller's thread.
		new Thread() {
			@Override
			public void run() {
				int nReturnCode = intent.getIntExtra("returnCode", -1);
				String applId_installfail = intent.getStringExtra("applId");

				// Cleanup runs only for a negative return code with an app id present. AppConfig.installing
				// is reset to "false" in every case.
				if ((nReturnCode < 0) && (applId_installfail != null)) { // Install
																			// was
																			// failed.
					AppRecord app = new AppRecord();
					// The lookup is skipped when the install table is empty, leaving the blank
					// AppRecord created above.
					if (AppStoreDbHelper.getInstance(DownloadBaseActivity.this) != null
							&& AppStoreDbHelper.getInstance(DownloadBaseActivity.this)
									.countInstalls() > 0) {
						app = findAppInfo(applId_installfail, app);
					}
					AppStoreDbHelper.getInstance(DownloadBaseActivity.this).deleteInstallById(
							app.rowId + "");
					deleteDownloadedFile(app);
				}
				AppConfig.installing = "false";
				LogUtil.logInfo(TAG, "!!!  m_bIsInstalling = " + AppConfig.installing
						+ "--------");
				super.run();
			}
		}.start();
	}

	@Override
	public void showInsufficientStorageDialog(final boolean MsgFromWatch) {
		// The MsgFromWatch flag picks the phone or watch out-of-memory text.
		String errMsg = "";
		if (!MsgFromWatch) {
			errMsg = getString(R.string.no_internal_memory);
		} else {
			errMsg = getString(R.string.no_watch_internal_memory);
		}

		new DialogHelper(this, dialogs).showDialog(
				android.R.drawable.ic_dialog_alert, getString(R.string.sp_full_memory_title_NORMAL),
				errMsg, getString(R.string.button_string_ok_confirm), "",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the phone case reports result 0 and marks downloads failed before
						// clearing install records; the watch case just closes the screen.
						if (!MsgFromWatch) {
							dispatchResult(0);
							DownloadUtils.markDownloadsFailed(appContext);
							ContentCleanupUtils.clearInstallRecords(appContext);
						}
						finish();
					}
				}, null);

		// AppConfig.installing is reset as soon as the dialog is posted, not when it is dismissed.
		AppConfig.installing = "false";
		LogUtil.logInfo(TAG, "!!!  m_bIsInstalling = " + AppConfig.installing + "--------");
	}

	public abstract int getLayoutResId();

	public abstract void initViews();

	protected void readFromExtra() {
		fromExternal = ("ex".equals(getIntent().getStringExtra("from")));
	}

	/**
	 * The receiver keeps this activity as its listener and only hears intents sent through
	 * LocalBroadcastManager; onDestroy removes it.
	 */
	protected void registerInstallReceiver() {
		installReceiver = new InstallBroadcastReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(installReceiver,
				installReceiver.createIntentFilter());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When skipLifecycle is set, no layout, extras or receiver setup happens.
		if (skipLifecycle) {
			return;
		}

		setContentView(getLayoutResId());
		initViews();
		readFromExtra();
		registerInstallReceiver();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(installReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lets showErrorMessage tell whether this screen is in the foreground.
		ActivityTracker.setCurrentActivity(this);
	}

	/**
	 * Hook run in onLaunchData just before a download error is shown; empty by default.
	 */
	protected void onPrepare() {
	}

	@Override
	protected void sendInitEvent(final boolean showToast) {
		// The request body is a single INIT event with empty fields, serialized to JSON by Genson
		// and sent as PHONECLIENT_EVENT.
		List<EventInfo.EventData> eventlist = new ArrayList<EventInfo.EventData>();

		EventInfo.EventData event = new EventInfo.EventData("INIT", "INIT", "", "", "", "", "", "");
		eventlist.add(event);
		EventInfo eventInfo = new EventInfo(eventlist);

		Genson g = new Genson();
		String jsonStr = g.serialize(eventInfo).toString();

		RequestParams params = new RequestParams(DataFormat.JSON, jsonStr);
		requestSender.enqueueWithCallback(new RequestWrapper(StoreApi.PHONECLIENT_EVENT, params),
				new ResultCallback<ResponseMessage>() {
					@Override
					public void onResult(ResponseMessage result, Exception error) {
						// A null result ends the callback and the error argument is never read.
						// Only code 900 acts, and only when accountManager exists.
						if (result == null) {
							return;
						}
						if (900 == result.code && accountManager != null) {
							// delete account
							accountManager.setAccount(false, "", "");
							if (showToast) {
								Toast.makeText(DownloadBaseActivity.this, R.string.lgsw_v46_345,
										Toast.LENGTH_SHORT).show();
							}
							logout(true);
							finish();

						}
					}
				});
	}

	// for install_reciever

	@Override
	public void showAlreadyInstalledDialog() {
		// Show install error message
		new DialogHelper(this, dialogs).showDialog(
				android.R.drawable.ic_dialog_alert,
				getString(R.string.downloaddetailactivity_install_error),
				getString(R.string.detail_already_installed),
				getString(R.string.button_string_ok_confirm), "",
				new DialogInterface.OnClickListener() {
					// OK only closes the screen; unlike the phone storage dialog, no download or
					// install records are touched.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, null);
		AppConfig.installing = "false";
		LogUtil.logInfo(TAG, "!!!  m_bIsInstalling = " + AppConfig.installing + "--------");

	}

	/**
	 * Shows the invalid-file install error; OK closes the screen. AppConfig.installing is reset when the
	 * dialog is posted.
	 */
	@Override
	public void showInvalidApkDialog() {
		// Show install error message

		new DialogHelper(this, dialogs).showDialog(
				android.R.drawable.ic_dialog_alert,
				getString(R.string.downloaddetailactivity_install_error),
				getString(R.string.app_file_problem),
				getString(R.string.button_string_ok_confirm), "",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, null);

		AppConfig.installing = "false";
		LogUtil.logInfo(TAG, "!!!  m_bIsInstalling = " + AppConfig.installing + "--------");
	}
}
