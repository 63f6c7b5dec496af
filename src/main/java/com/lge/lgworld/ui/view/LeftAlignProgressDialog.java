/*
 * An indeterminate progress dialog whose message text is aligned to the start edge;
 * showWithMessage configures and shows it in one call, and dismiss does nothing unless the dialog
 * is showing.
 */
package com.lge.lgworld.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.lge.lgworld.lib.util.LogUtil;

public class LeftAlignProgressDialog extends ProgressDialog {
	private static final String TAG = "b";

	public LeftAlignProgressDialog(Context context) {
		super(context);
	}

	public void showWithMessage(final String message, boolean cancelable, final boolean disabledBackButton, final ViewCallback callback) {
		// Closing any visible instance first lets a later call replace the message and settings.
		dismiss();
		
		setCancelable(cancelable);
		setIndeterminate(true);
		setMessage(message);
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					if (disabledBackButton && callback != null) {
						callback.onToggle(true);
					}
				}
				// Returning false keeps the default back handling, so a cancelable dialog still
				// closes after the callback has been told.
				return false;
			}
		});

		try {
			show();
			TextView textView = (TextView) findViewById(android.R.id.message);
			if (textView != null) {
				textView.setGravity(Gravity.START);
			}
		} catch (WindowManager.BadTokenException e) {
			LogUtil.logDebug(TAG, "BadTokenException()");
		}
	}
	
	@Override
	public void dismiss() {
	    if (this.isShowing()) {
	        super.dismiss();
	    }
	}
}
