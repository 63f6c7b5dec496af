/*
 * Shows a single themed progress dialog and tracks it in a dialog list shared with the caller.
 * showProgress configures the dialog and adds it to the list, but shows it only when the list was
 * empty. When the dialog is dismissed, its listener dismisses every dialog in the list and empties
 * it. dismissAll does the same on demand, and setCancelListener must be called before showProgress
 * to take effect.
 */
package com.lge.lgworld.ui.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.LogUtil;

import java.util.List;

public class ProgressDialogManager {
    private BackKeyListener backKeyListener;

    private Context context = null;
    private List<AlertDialog> dialogList = null;

    ProgressDialog progressDialog = null;
    private OnCancelListener cancelListener = null;

    public interface BackKeyListener {
        void onBack();
    }

    public ProgressDialogManager(Context context, List<AlertDialog> dialogList) {
        // Dialogs are built on a context wrapped in the theme that DeviceInfo supplies.
        this.context = new ContextThemeWrapper(context, DeviceInfo.getActionBarThemeResId());
        this.dialogList = dialogList;

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this.context);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     *  dismiss and clear dialog
     */
    private static void dismissAndClear(List<AlertDialog> DialogList) {
        LogUtil.logInfo("LG_WORLD", "[Before Dismissing] dialogList size is " + DialogList.size() + " @@@@@");
        // Dismisses each dialog by index up to the size read beforehand, then clears the list;
        // both branches leave the list empty.
        if (DialogList.size() > 0) {
            int dialogSize = DialogList.size();
            for (int i = 0; i < dialogSize; i++) {
                DialogList.get(i).dismiss();
                LogUtil.logInfo("LG_WORLD", "[In Dismissing] Dialog Spinner is Dismissed @@@@@@@@");
            }
            DialogList.clear();			
     		LogUtil.logInfo("LG_WORLD", "[After Dismissing] dialogList size is " + DialogList.size() + " @@@@@");
        }
	 	else {
            DialogList.clear();
        }
    }

    public void dismissAll(){
        dismissAndClear(dialogList);
    }


    public void setCancelListener(final OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void showProgress(String message, boolean cancellable) {
        showProgress(message, cancellable, null);
    }

    public void showProgress(String message, boolean cancellable, final ViewCallback callback) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this.context);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
        }
		
		progressDialog.setCancelable(cancellable);
        // The cancel listener is attached only for cancellable dialogs; a non-cancellable call
        // leaves any listener set by an earlier call in place.
        if (cancellable) {
            progressDialog.setOnCancelListener(this.cancelListener);
        }

        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // On back key down, the optional back key listener runs before the callback;
                // returning false keeps the dialog's default back handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    boolean status = true; // MUST : It is always true
                    if (backKeyListener != null) {
                        LogUtil.logInfo("LG_WORLD", "status is " + status);
                        backKeyListener.onBack();
                    }
                    if (callback != null) {
                        callback.onToggle(status);
                    }
                }
                return false;
            }
            
        });
        
        // When progressbar is showed, add Progressbar into dialogList
		progressDialog.setOnDismissListener(dismissListener);
		
		// A non-empty list means some dialog is already tracked, so this one is queued in the list
		// without being shown. A BadTokenException from show is logged, and the dialog stays in
		// the list.
		if (dialogList.size() > 0){
			dialogList.add(progressDialog);
		}
		else {
			dialogList.add(progressDialog);
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
                LogUtil.logInfo("LG_WORLD", "BadTokenException()");
            }
		}		
		
    }
	
	/**
	 * Dismissing the progress dialog also dismisses and drops every other dialog in the shared
	 * list.
	 */
	DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			dismissAndClear(dialogList);
		}
	};
}
