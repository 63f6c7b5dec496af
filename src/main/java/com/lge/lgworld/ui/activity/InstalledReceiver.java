/*
 * Tracks MainActivity's single download and wish installs through the two actions in its filter. A
 * finished wish install is relayed as a local wishlist-change broadcast. A downloading broadcast
 * with state 7 closes the activity once, with a low-memory toast, and resumeHandled stops this
 * from repeating. While MainActivity.screenState is 0, other states drive the progress bar and
 * percent text or open an error dialog. The host's fields are read and written directly.
 */
package com.lge.lgworld.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.ViewUtil;

public final class InstalledReceiver extends BroadcastReceiver {

	final int limit = 100;
	private final MainActivity host;

	InstalledReceiver(MainActivity host) {
		this.host = host;
	}

	/**
	 * The filter covers the only two actions onReceive acts on. Any other action falls through and
	 * is ignored.
	 */
	public IntentFilter createFilter() {
		IntentFilter t = new IntentFilter();
		t.addAction("com.lge.lgworld.intent.action.UST_WISH_INSTALL_COMPLETE");
		t.addAction("com.lge.lgworld.intent.action.UST_DOWNLOADING");

		return t;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.logInfo("LG_WORLD", "MainActivity :: InstalledReceiver,onReceive()  a_oIntent.getAction()="+intent.getAction());
		String action = intent.getAction();
		Bundle mm = intent.getExtras();
		// Both branches need extras, so a broadcast without a bundle does nothing.
		if (action.equals("com.lge.lgworld.intent.action.UST_WISH_INSTALL_COMPLETE") && mm != null) {
			Intent wishIntent = new Intent("com.lge.lgworld.intent.action.UST_WISHLIST_CHANGE");
			LocalBroadcastManager.getInstance(context).sendBroadcast(wishIntent);
		}
		else if (action.equals("com.lge.lgworld.intent.action.UST_DOWNLOADING")&& mm != null) {
			LogUtil.logInfo("LG_WORLD", "MainActivity :: InstalledReceiver,onReceive() : m_nScreenState="+MainActivity.screenState);
			int lastCode = mm.getInt("DownloadState", -1);
			// resumeHandled is set before finishing, so a second state-7 broadcast does not
			// prepare to close again.
			if(!host.resumeHandled && lastCode == 7) {
				host.resumeHandled = true;
				host.prepareToClose();
				ViewUtil.showToast(context, host.appContext2.getString(R.string.toast_lgworld_close_low_memory));
				host.finish();
				return;
			}
			if(MainActivity.screenState == 0)
			{
				int nPos = mm.getInt("DownloadPos", -1);
				int nStatus = mm.getInt("DownloadState", -1);
				TextView nPosText = (TextView) host.findViewById(R.id.mainPercentText);

				// States 4, 8 and 9 show the error dialog with the broadcast's code (default -1)
				// and message, passing 15 as the first argument.
				if (nStatus == 4
						|| nStatus == 8
						|| nStatus == 9) {
					int errorCode = intent.getIntExtra("DownFailCode", -1);
					String message = intent.getStringExtra("DownFailMsg");

					ErrorInfo errorInfo = new ErrorInfo(errorCode, message);

					host.showErrorDialog(15, -1, errorInfo, errorCode, message);

				} else if (nStatus == 3) {
					LogUtil.logInfo("LG_WORLD", "MainActivity :: InstalledReceiver,onReceive() DOWNLOADSTATE_END");
					if(host.progressBar != null) {
						host.progressBar.setProgress(100);
					}
					if (nPosText != null) {
						nPosText.setText(LgWorldStorageUtil.formatPercent(100));
					}
					host.exitHandled = true;
				} else {
					// Other states use DownloadPos directly as the bar's progress. A missing extra
					// gives -1.
					if(host.progressBar!=null){
						host.progressBar.setProgress(nPos);
						nPosText.setText(LgWorldStorageUtil.formatPercent(nPos));
					}
					else{
						LogUtil.logInfo("LG_WORLD", "MainActivity :: InstalledReceiver,onReceive() = m_oProgressBar null!!!!!!!!!!!");
					}
				}
			}
		}
	}
	
}
