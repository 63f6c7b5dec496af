/*
 * Shows a popup with login and unlogin buttons inside an AlertDialog. Listeners must be set before
 * show, because show builds a fresh view and dialog each time and binds whatever listeners are set
 * at that moment. dismiss closes the most recently shown dialog.
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lge.lgworld.R;

public class TermsPopupDialog {
	protected Activity activity;
	protected AlertDialog.Builder builder;
	private DialogInterface.OnDismissListener dismissListener;
	private View.OnClickListener loginListener;
	private View.OnClickListener unloginListener;
	private AlertDialog dialog;

	public TermsPopupDialog(Activity activity) {
		this.activity = activity;
	}

	private void buildDialog() {
		ViewGroup popupView = createPopupView();
		bindButtons(popupView);

		builder = new AlertDialog.Builder(activity);
		builder.setView(popupView);

	}

	/**
	 * Each call creates a new dialog and overwrites the field, so dismiss reaches only the latest
	 * one.
	 */
	public void show() {
		buildDialog();
		dialog = builder.create();

		if (dismissListener != null) {
			dialog.setOnDismissListener(dismissListener);
		}
		dialog.show();
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setUnloginListener(View.OnClickListener unloginListener) {
		this.unloginListener = unloginListener;
	}
	
	/**
	 * A listener that is still null here leaves that button with no click handler.
	 */
	protected void bindButtons(ViewGroup popup) {
		((Button) popup.findViewById(R.id.btn_unlogin)).setOnClickListener(unloginListener);
		((Button) popup.findViewById(R.id.btn_login)).setOnClickListener(loginListener);
	}

	protected ViewGroup createPopupView() {
		// Inflated without a parent, and the cast requires the layout root to be a LinearLayout.
		return (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.terms_popup_billing, null, false);
	}

	public void setLoginListener(View.OnClickListener loginListener) {
		this.loginListener = loginListener;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
