/*
 * Builds AlertDialogs on one Context and serializes them through a caller-supplied list that acts
 * as a queue. A dialog is shown at once only when the list is empty; otherwise it waits, and the
 * shared dismiss listener removes the dismissed dialog and shows whatever is now at the head.
 * Every dialog is assembled on the instance's single AlertDialog.Builder, so each method sets the
 * builder fields it needs before calling create(). Under a right-to-left language, as reported by
 * Utils.checkRtoLLanguage(), the label/listener pairs of the positive and negative buttons are
 * swapped and a custom title layout replaces the plain title. The rating and sign-in dialogs skip
 * the queue: they are shown directly and returned, so the caller can switch their confirm button
 * on and off.
 */
package com.lge.lgworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.ui.activity.RegisterUserActivity;
import com.lge.lgworld.ui.activity.SignInWebViewActivity;
import com.lge.lgworld.ui.comp.widget.WidgetMain;

import java.util.ArrayList;

public class DialogUtil {
	/**
	 * Value put in Message.what of the cancel message that is attached when a Handler was given,
	 * so the handler can tell it apart from its other messages.
	 */
	public static final int DIALOG_CANCEL_MSG = 0;

	/**
	 * Used for inflating, string lookups and building. The dismiss listener casts it to Activity,
	 * and the CTO sign-in click casts it to BaseActivity, so on those paths it must be one.
	 */
	protected Context m_oContext;
	/**
	 * Target of the cancel message; it stays null unless the Handler constructor is used, and then
	 * no cancel message is attached.
	 */
	private Handler mHandler = null;
	/**
	 * Copied into arg1 of the cancel message, so one handler can tell which kind of dialog was
	 * cancelled.
	 */
	private int mRetType = 0;
	/**
	 * Fed to setCancelable on the general and check-box dialogs. It is false by default and true
	 * with the Handler constructor, which means back and outside touches only cancel, and only
	 * send the message, in that case.
	 */
	private boolean mActiveCancelBtn = false;

	/**
	 * Set by each showSignInDialog call and read by the text watchers and the public getters, so
	 * it always refers to the most recent sign-in dialog.
	 */
	private EditText dialogSignIdTextView;
	private EditText dialogSignPwTextView;
	/**
	 * Read by both sign-in text watchers to enable the confirm button. It stays null while the
	 * prefilled text is set, because it is assigned only once show() returns.
	 */
	private AlertDialog oSignDialog;
	/**
	 * Holds the last rating dialog, so the OK button can be disabled right after show().
	 */
	private AlertDialog oRateDialog;
	
	/**
	 * Owned by the caller and never copied. Instances built on the same list therefore share one
	 * queue, and element 0 is the dialog that is on screen.
	 */
	protected ArrayList<AlertDialog> m_alPopUpList = null;

	/**
	 * One builder serves the dialogs of this instance, and a list dialog leaves a new one behind.
	 * Anything else one call sets and the next call does not set again stays on it.
	 */
	AlertDialog.Builder m_oMessageBuilder = null;
	
	/**
	 * Cancel is off and no cancel message is sent.
	 */
	public DialogUtil(Context a_oContext, ArrayList<AlertDialog> a_alPopUpList){
		initDialogUtil(a_oContext, a_alPopUpList);
	}
	
	/**
	 * Cancelable dialogs that post a DIALOG_CANCEL_MSG message, with arg1 = retType, to handler
	 * when they are cancelled.
	 */
	public DialogUtil(Context a_oContext, ArrayList<AlertDialog> a_alPopUpList, Handler handler, int retType){
		initDialogUtil(a_oContext, a_alPopUpList);
		this.mHandler = handler;
		this.mRetType = retType;
		this.mActiveCancelBtn = true;
	}

	/**
	 * Sets cancelability without a cancel message.
	 */
	public DialogUtil(Context a_oContext, ArrayList<AlertDialog> a_alPopUpList, boolean activeCancelBtn){
		initDialogUtil(a_oContext, a_alPopUpList);
		this.mActiveCancelBtn = activeCancelBtn;
	}	
	
	/**
	 * Resets the cancel settings to their defaults before each constructor applies its own values,
	 * so the three constructors differ only in what they set afterward.
	 */
	private void initDialogUtil(Context context, ArrayList<AlertDialog> a_alPopUpList){
		mHandler = null;
		mRetType = 0;
		mActiveCancelBtn = false;
		m_oContext = context;
		m_alPopUpList = a_alPopUpList;
		
		// The field is always null during construction, so every instance starts with its own
		// builder bound to the given context.
		if(m_oMessageBuilder == null) {
			m_oMessageBuilder = new AlertDialog.Builder(m_oContext);
		}
	}

	/**
	 * Single OK button whose default listener just dismisses. It uses the popup icon and allows
	 * the back key.
	 */
	public void doShowMessage(String title, String message, OnClickListener onClickListener){
		doShowMessage(R.drawable.popup_icon, title, message, m_oContext.getString(R.string.button_string_ok), null, onClickListener, null, false);
	}
	
	/**
	 * Same as above, but preventBackKeyEnabled = true makes the back key do nothing while the
	 * dialog is up.
	 */
	public void doShowMessage(String title, String message, OnClickListener onClickListener, boolean preventBackKeyEnabled){
		doShowMessage(R.drawable.popup_icon, title, message, m_oContext.getString(R.string.button_string_ok), null, onClickListener, null, preventBackKeyEnabled);
	}
	
	/**
	 * Single button with a custom label.
	 */
	public void doShowMessage(String title, String message, String a_sPositiveStr, OnClickListener onClickListener) {
		doShowMessage(R.drawable.popup_icon, title, message, a_sPositiveStr, null, onClickListener, null, false);
	}
	
	/**
	 * Single button with a chosen icon. The icon rules in the full overload decide whether it is
	 * drawn.
	 */
	public void doShowMessage(int iconId, String title, String message, String a_sPositiveStr, OnClickListener onClickListener) {
		doShowMessage(iconId, title, message, a_sPositiveStr, null, onClickListener, null, false);
	}

	/**
	 * Two buttons. A null listener for either one becomes a plain dismiss.
	 */
	public void doShowMessage(String title, String message, String a_sPositiveStr, String a_sNegativeStr, OnClickListener onClickListener, OnClickListener onCancelClickListener) {
		doShowMessage(R.drawable.popup_icon, title, message, a_sPositiveStr, a_sNegativeStr, onClickListener, onCancelClickListener, false);
	}
	
	public void doShowMessage(int iconId, String title, String message, String a_sPositiveStr, String a_sNegativeStr, OnClickListener onClickListener, OnClickListener onCancelClickListener) {
		doShowMessage(iconId, title, message, a_sPositiveStr, a_sNegativeStr, onClickListener, onCancelClickListener, false);
	}
	
	/**
	 * Full form that all the other doShowMessage overloads reach. title must not be null, because
	 * title.equals is called on it; an empty title falls back to the dlg_title_notice string. The
	 * dialog is queued, and it is shown only if no other queued dialog is pending.
	 */
	public void doShowMessage(int iconId, String title, String message, String a_sPositiveStr, String a_sNegativeStr, OnClickListener onClickListener, OnClickListener onCancelClickListener, boolean preventBackKeyEnabled) {
		if(m_oMessageBuilder == null) {
			m_oMessageBuilder = new AlertDialog.Builder(m_oContext);
		}
		
		View oView;
		// Above API 13 (HONEYCOMB_MR2) the "white" layouts are used; at API 13 and below the older
		// ones. Each layout must contain a dialogLabelTextView, or the setText below throws.
		LayoutInflater inflater = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (Utils.checkRtoLLanguage()) {
			if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
				oView = inflater.inflate(R.layout.dialog_general_rtol_white, null);
			} else {
				oView = inflater.inflate(R.layout.dialog_general_rtol, null);
			}
		} else {
			if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
				oView = inflater.inflate(R.layout.dialog_general_white, null);
			} else {
				oView = inflater.inflate(R.layout.dialog_general, null);
			}
		}
		TextView textView = (TextView) oView.findViewById(R.id.dialogLabelTextView);

		// Above API 13 the only icon applied is android.R.drawable.ic_dialog_alert, through the
		// theme attribute, and any other iconId is ignored. At API 13 and below any iconId other
		// than -1 is set directly. For example, R.drawable.popup_icon on API 19 shows no builder
		// icon.
		if (!title.equals("")) {
			m_oMessageBuilder.setTitle(title);
			if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
				if (iconId == android.R.drawable.ic_dialog_alert) {
					m_oMessageBuilder.setIconAttribute(android.R.attr.alertDialogIcon);
				}
			} else {
				if (iconId != -1) {
					m_oMessageBuilder.setIcon(iconId);
				}
			}
		} else {
			// An empty title gets the generic notice title, with the same icon rules as the branch
			// above.
			m_oMessageBuilder.setTitle(m_oContext.getString(R.string.dlg_title_notice));
			if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
				if (iconId == android.R.drawable.ic_dialog_alert) {
					m_oMessageBuilder.setIconAttribute(android.R.attr.alertDialogIcon);
				}
			} else {
				if (iconId != -1) {
					m_oMessageBuilder.setIcon(iconId);
				}
			}
		}
		// The message goes into the inflated view and not into setMessage, so the layout controls
		// how it looks.
		textView.setText(message);
		// Set on every call, because the shared builder would otherwise keep the value from an
		// earlier dialog.
		m_oMessageBuilder.setCancelable(this.mActiveCancelBtn);
		m_oMessageBuilder.setView(oView);

		// The custom title takes the place of the builder title in the dialog. Unlike the builder
		// icon, the icon here is set for any iconId other than -1, whatever the API level.
		if (Utils.checkRtoLLanguage()) {
			View oCusTitleView = inflater.inflate(R.layout.dialog_custome_title_rtol, null);
			m_oMessageBuilder.setCustomTitle(oCusTitleView);
			TextView titleTextView = (TextView)oCusTitleView.findViewById(R.id.dialogLabelTextView);
			ImageView titleIcon = (ImageView)oCusTitleView.findViewById(R.id.customeIcon);

			if (!title.equals("")) {
				titleTextView.setText(title);
				if (iconId != -1) {
					titleIcon.setImageResource(iconId);
				}

			} else {
				titleTextView.setText(m_oContext.getString(R.string.dlg_title_notice));
				if (iconId != -1) {
					titleIcon.setImageResource(iconId);
				}
			}

		}

		// Only a button that has a label gets a default dismiss listener. Passing null for both
		// label and listener still calls setPositiveButton(null, null) below, which clears a
		// button left on the shared builder by an earlier call.
		if (a_sPositiveStr != null && onClickListener == null) {
			onClickListener = new OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					d.dismiss();
				} 
			};
		}

		//set Button
		if(a_sNegativeStr != null && onCancelClickListener == null) {
			// Same default for the second button, so that button only closes the dialog.
			onCancelClickListener = new OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					d.dismiss();
				}
			};
		}

		// Under a right-to-left language the builder's positive slot carries the negative label
		// and listener, and the negative slot carries the positive ones. For example, with
		// "OK"/"Cancel", Cancel sits in BUTTON_POSITIVE and OK in BUTTON_NEGATIVE.
		if (Utils.checkRtoLLanguage()) {
			m_oMessageBuilder.setPositiveButton(a_sNegativeStr, onCancelClickListener);
			m_oMessageBuilder.setNegativeButton(a_sPositiveStr, onClickListener);

		}else {
			m_oMessageBuilder.setPositiveButton(a_sPositiveStr, onClickListener);
			m_oMessageBuilder.setNegativeButton(a_sNegativeStr, onCancelClickListener);	
		}

		// create() takes a snapshot of the builder, so later changes to the shared builder do not
		// affect this dialog.
		AlertDialog retDialog = m_oMessageBuilder.create();
		// Without this listener, dismissing the dialog would leave it in the list, and every
		// dialog queued behind it would never be shown.
		retDialog.setOnDismissListener(m_oOnDismissListener);
		
		// The cancel message is delivered when the dialog is cancelled, for example by back or an
		// outside touch while cancelable, and not when a button dismisses it.
		if (mHandler != null) {
			Message dismMsg = Message.obtain(mHandler);
			dismMsg.what = DialogUtil.DIALOG_CANCEL_MSG;
			dismMsg.arg1 = mRetType;
			retDialog.setCancelMessage(dismMsg);
		}
		
		// The listener consumes every back-key event, down and up, so neither cancel nor the
		// cancel message can come from the back key. All other keys pass through.
		if (preventBackKeyEnabled) {
			retDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface d, int arg1, KeyEvent e) {
					return e.getKeyCode() == KeyEvent.KEYCODE_BACK;
				}
			});
		}

		// A non-empty list means another dialog is on screen or waiting. This one is only
		// appended, and the dismiss listener will show it once it reaches the head. For example,
		// with A showing the list is [A, B]; when A is dismissed the list becomes [B] and B is
		// shown.
		if(m_alPopUpList.size() > 0)
		{
			m_alPopUpList.add(retDialog);
		}
		else
		{
			// The dialog is added before show() so it is already in the list when its dismiss
			// listener searches for it.
			m_alPopUpList.add(retDialog);
		
			// show() throws BadTokenException when the context's window token is no longer valid.
			// The exception is logged, and the dialog is taken out of the list again.
			try{
				retDialog.show();
			} catch (WindowManager.BadTokenException e){
				DebugPrint.print("LG_WORLD","BadTokenException()");
				m_alPopUpList.remove(retDialog);
			}
		}
		
	}

	/**
	 * Like the full doShowMessage, except that it always uses the pre-white layouts, sets any
	 * iconId other than -1 as the builder icon on every API level, and has no back-key option.
	 * When no positive listener is given, the default one starts an activity chosen by caseNo
	 * before dismissing.
	 */
	public void doShowCTOSignInMessage(int iconId, String title, String message, String a_sPositiveStr, String a_sNegativeStr, OnClickListener onClickListener, OnClickListener onCancelClickListener, final int caseNo, final String url,final String param, final String id,final String pwd) {
		if(m_oMessageBuilder == null) {
			m_oMessageBuilder = new AlertDialog.Builder(m_oContext);
		}
		
		View oView;
		LayoutInflater inflater = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (Utils.checkRtoLLanguage()) {
			oView = inflater.inflate(R.layout.dialog_general_rtol, null);
		} else {
			oView = inflater.inflate(R.layout.dialog_general, null);
		}
		TextView textView = (TextView) oView.findViewById(R.id.dialogLabelTextView);

		// title must not be null. An empty string falls back to dlg_title_notice.
		if (!title.equals("")) {
			m_oMessageBuilder.setTitle(title);
			if (iconId != -1) {
				m_oMessageBuilder.setIcon(iconId);
			}
		} else {
			m_oMessageBuilder.setTitle(m_oContext.getString(R.string.dlg_title_notice));
			if (iconId != -1) {
				m_oMessageBuilder.setIcon(iconId);
			}
		}
		textView.setText(message);
		m_oMessageBuilder.setCancelable(this.mActiveCancelBtn);
		m_oMessageBuilder.setView(oView);

		if (Utils.checkRtoLLanguage()) {
			View oCusTitleView = inflater.inflate(R.layout.dialog_custome_title_rtol, null);
			m_oMessageBuilder.setCustomTitle(oCusTitleView);
			TextView titleTextView = (TextView)oCusTitleView.findViewById(R.id.dialogLabelTextView);
			ImageView titleIcon = (ImageView)oCusTitleView.findViewById(R.id.customeIcon);

			if (!title.equals("")) {
				titleTextView.setText(title);
				if (iconId != -1) {
					titleIcon.setImageResource(iconId);
				}

			} else {
				titleTextView.setText(m_oContext.getString(R.string.dlg_title_notice));
				if (iconId != -1) {
					titleIcon.setImageResource(iconId);
				}
			}

		}

		// The default positive listener is built only when the caller gives a label but no
		// listener, so a listener passed in replaces the activity launch completely.
		if (a_sPositiveStr != null && onClickListener == null) {
			onClickListener = new OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					// caseNo 242 passes url, param, id, pwd and caseNo as extras to
					// SignInWebViewActivity. 360 opens RegisterUserActivity with no extras. Any
					// other value only dismisses. Both launches use request code 1, and the result
					// comes back to the activity's onActivityResult.
					if (caseNo == 242) {
						Intent intent = new Intent(m_oContext, SignInWebViewActivity.class);
						intent.putExtra("acturl", url);
						intent.putExtra("param", param);
						intent.putExtra("userID", id);
						intent.putExtra("userPwd", pwd);
						intent.putExtra("caseno", caseNo);
						
						((BaseActivity)m_oContext).startActivityForResult(intent, 1);
					} else if (caseNo == 360) {
						Intent intent = new Intent(m_oContext, RegisterUserActivity.class);
						((BaseActivity)m_oContext).startActivityForResult(intent, 1);
					}
					// Dismissal runs after the activity is started, so the queue moves on
					// whichever case ran.
					d.dismiss();
				} 
			};
		}

		//set Button
		if(a_sNegativeStr != null && onCancelClickListener == null) {
			onCancelClickListener = new OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					d.dismiss();
				}
			};
		}

		if (Utils.checkRtoLLanguage()) {
			m_oMessageBuilder.setPositiveButton(a_sNegativeStr, onCancelClickListener);
			m_oMessageBuilder.setNegativeButton(a_sPositiveStr, onClickListener);

		}else {
			m_oMessageBuilder.setPositiveButton(a_sPositiveStr, onClickListener);
			m_oMessageBuilder.setNegativeButton(a_sNegativeStr, onCancelClickListener);	
		}
			
		// The same queue, dismiss listener and cancel-message rules apply as in doShowMessage.
		AlertDialog retDialog = m_oMessageBuilder.create();
		retDialog.setOnDismissListener(m_oOnDismissListener);
		
		if (mHandler != null) {
			Message dismMsg = Message.obtain(mHandler);
			dismMsg.what = DialogUtil.DIALOG_CANCEL_MSG;
			dismMsg.arg1 = mRetType;
			retDialog.setCancelMessage(dismMsg);
		}

		if(m_alPopUpList.size() > 0)
		{
			m_alPopUpList.add(retDialog);
		}
		else
		{
			m_alPopUpList.add(retDialog);
		
			try{
				retDialog.show();
			} catch (WindowManager.BadTokenException e){
				DebugPrint.print("LG_WORLD","BadTokenException()");
				m_alPopUpList.remove(retDialog);
			}
		}
		
	}	
	
	/**
	 * The dialog shown is the plain single-button message; trace does not reach it.
	 */
	public void doShowErrorDebugMessage(int iconId, String title, String message, String trace, String a_sPositiveStr, OnClickListener onClickListener) {
	   doShowMessage(iconId, title, message, a_sPositiveStr, onClickListener); 
	}
	
	/**
	 * Plain message with no title bar; this dialog is never cancelable, whatever the constructor
	 * set, and no cancel message is attached even if a Handler was given.
	 */
	public void doShowMessage_NoTitle(int iconId, String title, String message, String a_sPositiveStr, String a_sNegativeStr, OnClickListener onClickListener, OnClickListener onCancelClickListener) {
		if(m_oMessageBuilder == null) {
			m_oMessageBuilder = new AlertDialog.Builder(m_oContext);
		}

		View oView;
		LayoutInflater inflater = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (Utils.checkRtoLLanguage()) {
			if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
				oView = inflater.inflate(R.layout.dialog_general_rtol_white, null);
			} else {
				oView = inflater.inflate(R.layout.dialog_general_rtol, null);
			}
		} else {
			if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
				oView = inflater.inflate(R.layout.dialog_general_white, null);
			} else {
				oView = inflater.inflate(R.layout.dialog_general, null);
			}
		}
		TextView textView = (TextView) oView.findViewById(R.id.dialogLabelTextView);

		textView.setText(message);
		// The title, icon and custom title are all cleared, because the shared builder would
		// otherwise carry them over from the last dialog it built.
		m_oMessageBuilder.setTitle(null);
		m_oMessageBuilder.setIcon(0);
		m_oMessageBuilder.setCustomTitle(null);
		// The dialog cannot be cancelled, so only its buttons can close it and move the queue on.
		m_oMessageBuilder.setCancelable(false);
		m_oMessageBuilder.setView(oView);

		if (a_sPositiveStr != null && onClickListener == null) {
			onClickListener = new OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					d.dismiss();
				} 
			};
		}

		//set Button
		if(a_sNegativeStr != null && onCancelClickListener == null) {
			onCancelClickListener = new OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					d.dismiss();
				}
			};
		}

		if (Utils.checkRtoLLanguage()) {
			m_oMessageBuilder.setPositiveButton(a_sNegativeStr, onCancelClickListener);
			m_oMessageBuilder.setNegativeButton(a_sPositiveStr, onClickListener);

		}else {
			m_oMessageBuilder.setPositiveButton(a_sPositiveStr, onClickListener);
			m_oMessageBuilder.setNegativeButton(a_sNegativeStr, onCancelClickListener);	
		}

		AlertDialog retDialog = m_oMessageBuilder.create();
		retDialog.setOnDismissListener(m_oOnDismissListener);

		// Queued in the same way as the other message dialogs.
		if(m_alPopUpList.size() > 0)
		{
			m_alPopUpList.add(retDialog);
		}
		else
		{
			m_alPopUpList.add(retDialog);
			
			try{
				retDialog.show();
			} catch (WindowManager.BadTokenException e){
				DebugPrint.print("LG_WORLD","BadTokenException()");
			}
		}
		
	}
	
	/**
	 * Single-choice list. a_nCurrentPos is the pre-checked row, and -1 leaves no row checked.
	 * a_oOnClickListItem receives the tapped row index in which. a_sTitle must not be null under a
	 * right-to-left language, because equals is then called on it.
	 */
	public void showListDialog(String a_sTitle, String[] a_aItems, int a_nCurrentPos, String a_sPositiveStr, String a_sNegativeStr, OnClickListener onClickListener_Positive, OnClickListener onClickListener_Negative, OnClickListener a_oOnClickListItem) {
		if(m_oMessageBuilder == null) {
			m_oMessageBuilder = new AlertDialog.Builder(m_oContext);
		}
		// The popup icon is set only at API 13 and below. Above that, any icon an earlier call
		// left on the shared builder stays.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
			m_oMessageBuilder.setIcon(R.drawable.popup_icon);
		}
		
		m_oMessageBuilder.setTitle(a_sTitle);
		// Clicks on list items do not dismiss the dialog on their own, so the listener or a button
		// has to do it.
		m_oMessageBuilder.setSingleChoiceItems(a_aItems, a_nCurrentPos, a_oOnClickListItem);
		if (Utils.checkRtoLLanguage()) {
			m_oMessageBuilder.setPositiveButton(a_sNegativeStr, onClickListener_Negative);
			m_oMessageBuilder.setNegativeButton(a_sPositiveStr, onClickListener_Positive);

		}else {
			m_oMessageBuilder.setPositiveButton(a_sPositiveStr, onClickListener_Positive);
			m_oMessageBuilder.setNegativeButton(a_sNegativeStr, onClickListener_Negative);
		}
		
		// The custom title shows a_sTitle, or the notice string when a_sTitle is empty, with the
		// popup icon only at API 13 and below.
		if (Utils.checkRtoLLanguage()) {
			LayoutInflater inflater = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View oCusTitleView = inflater.inflate(R.layout.dialog_custome_title_rtol, null);
			m_oMessageBuilder.setCustomTitle(oCusTitleView);
			TextView titleTextView = (TextView)oCusTitleView.findViewById(R.id.dialogLabelTextView);
			ImageView titleIcon = (ImageView)oCusTitleView.findViewById(R.id.customeIcon);

			if (!a_sTitle.equals("")) {
				titleTextView.setText(a_sTitle);
				if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
					titleIcon.setImageResource(R.drawable.popup_icon);
				}
			} else {
				titleTextView.setText(m_oContext.getString(R.string.dlg_title_notice));
				if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
					titleIcon.setImageResource(R.drawable.popup_icon);
				}
			}

		}

		// The dialog is created before the builder is replaced, so this dialog keeps the list
		// while later ones start without it.
		AlertDialog oDialog = m_oMessageBuilder.create();
		// The new builder has none of the settings made above, nor the cancel flag, view or custom
		// title from earlier calls.
		m_oMessageBuilder = new AlertDialog.Builder(m_oContext);
		oDialog.setOnDismissListener(m_oOnDismissListener);		

		if(m_alPopUpList.size() > 0)
		{
			m_alPopUpList.add(oDialog);
		}
		else
		{
			m_alPopUpList.add(oDialog);
			
			try{
				oDialog.show();
			} catch (WindowManager.BadTokenException e){
				DebugPrint.print("LG_WORLD","BadTokenException!");
				m_alPopUpList.remove(oDialog);
			}
		}
		
	}

	/**
	 * Multi-choice list. a_bCheckedItems gives the initial check state of each row, and
	 * a_oOnMultiChoiceItems receives the row index and its new state on every toggle.
	 */
	public void showMultiChoiceDialog(String a_sTitle, String[] a_aItems, boolean[] a_bCheckedItems, String a_sPositiveStr, String a_sNegativeStr, OnClickListener onClickListener_Positive, OnClickListener onClickListener_Negative, OnMultiChoiceClickListener a_oOnMultiChoiceItems) {
		if(m_oMessageBuilder == null) {
			m_oMessageBuilder = new AlertDialog.Builder(m_oContext);
		}
		
		m_oMessageBuilder.setTitle(a_sTitle);
		// The items stay on the shared builder after create(), because this method does not
		// replace the builder the way showListDialog does.
		m_oMessageBuilder.setMultiChoiceItems(a_aItems, a_bCheckedItems, a_oOnMultiChoiceItems);
		if (Utils.checkRtoLLanguage()) {
			m_oMessageBuilder.setPositiveButton(a_sNegativeStr, onClickListener_Negative);
			m_oMessageBuilder.setNegativeButton(a_sPositiveStr, onClickListener_Positive);

		}else {
			m_oMessageBuilder.setPositiveButton(a_sPositiveStr, onClickListener_Positive);
			m_oMessageBuilder.setNegativeButton(a_sNegativeStr, onClickListener_Negative);	
		}

		// Queued like the other dialogs, and it gets no cancel message.
		AlertDialog oDialog = m_oMessageBuilder.create();
		oDialog.setOnDismissListener(m_oOnDismissListener);
		
		if(m_alPopUpList.size() > 0)
		{
			m_alPopUpList.add(oDialog);
		}
		else
		{
			m_alPopUpList.add(oDialog);
			
			try{
				oDialog.show();
			} catch (WindowManager.BadTokenException e){
				DebugPrint.print("LG_WORLD","BadTokenException!");
			}
		}
	}
	
	/**
	 * Message dialog with a check box under the text. The layout must contain dialogLabelTextView,
	 * multiSelectCheckBox and multiSelectTextView. The check listeners go to the box, and the two
	 * dialog listeners go to the buttons as given, with no default dismiss listeners.
	 */
	public void showChkDialog(int iconID,String a_sTitle, String a_sMessage, String a_sChkMessage, String a_sPositiveStr, String a_sNegativeStr, boolean checked, OnClickListener onClickListener_Positive, OnClickListener onClickListener_Negative , CompoundButton.OnCheckedChangeListener onCheckBoxListener , View.OnClickListener onCheckClickListener){
		
		if(m_oMessageBuilder == null) {
			m_oMessageBuilder = new AlertDialog.Builder(m_oContext);
		}
		LayoutInflater inflater = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View messageView;
		// Four billing layouts, chosen by text direction and by API level above or at most 13.
		if (Utils.checkRtoLLanguage()) {
			if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
				messageView = inflater.inflate(R.layout.dialog_billing_rtol_white, null);
			} else {
				messageView = inflater.inflate(R.layout.dialog_billing_rtol, null);
			}
		} else {
			if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
				messageView = inflater.inflate(R.layout.dialog_billing_white, null);
				LinearLayout dialog_billing_LinearLayout = (LinearLayout) messageView.findViewById(R.id.dialog_billing_white_main);
				TextView dialogLabelTextViewfont = (TextView) dialog_billing_LinearLayout.findViewById(R.id.dialogLabelTextView);
				TextView multiSelectTextViewfont = (TextView)dialog_billing_LinearLayout.findViewById(R.id.multiSelectTextView);
				// When WidgetMain.isModelPrada() returns true, the message and check-box label
				// turn white. This happens only on the left-to-right white layout.
				if(WidgetMain.isModelPrada()) {
					dialogLabelTextViewfont.setTextColor(Color.WHITE );
					multiSelectTextViewfont.setTextColor(Color.WHITE );		
				}				
			} else {
				messageView = inflater.inflate(R.layout.dialog_billing, null);
			}
			
		}
		
		
		TextView textView = (TextView)messageView.findViewById(R.id.dialogLabelTextView);
		
		textView.setText(a_sMessage);
		
		// Sound effects are on for the box, so a tap clicks audibly.
		CheckBox popup_check_text = (CheckBox)messageView.findViewById(R.id.multiSelectCheckBox);
		popup_check_text.setSoundEffectsEnabled(true);
		popup_check_text.setOnClickListener(onCheckClickListener);
		popup_check_text.setOnCheckedChangeListener(onCheckBoxListener);
		// The listeners are attached before setChecked, so the initial state can reach
		// onCheckBoxListener. For example, if the box inflates unchecked, checked = true fires the
		// listener once with true, while checked = false fires nothing.
		popup_check_text.setChecked(checked);
		TextView chkTextView = (TextView)messageView.findViewById(R.id.multiSelectTextView);
		chkTextView.setText(a_sChkMessage);
		
		// Icon rules match doShowMessage: above API 13 only ic_dialog_alert is applied, and at 13
		// or below any iconID other than -1.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			if (iconID == android.R.drawable.ic_dialog_alert) {
				m_oMessageBuilder.setIconAttribute(android.R.attr.alertDialogIcon);
			}
		} else {
			if (iconID != -1) {
				m_oMessageBuilder.setIcon(iconID);
			}
		}
		m_oMessageBuilder.setTitle(a_sTitle);
		m_oMessageBuilder.setView(messageView);

		if (Utils.checkRtoLLanguage()) {
			View oCusTitleView = inflater.inflate(R.layout.dialog_custome_title_rtol, null);
			m_oMessageBuilder.setCustomTitle(oCusTitleView);
			TextView titleTextView = (TextView)oCusTitleView.findViewById(R.id.dialogLabelTextView);
			ImageView titleIcon = (ImageView)oCusTitleView.findViewById(R.id.customeIcon);
			// The custom title always shows android.R.drawable.ic_dialog_info, whatever iconID is.
			// a_sTitle must not be null here.
			if (!a_sTitle.equals("")) {
				titleTextView.setText(a_sTitle);
				titleIcon.setImageResource(android.R.drawable.ic_dialog_info);
			} else {					
				titleTextView.setText(m_oContext.getString(R.string.dlg_title_notice));
				titleIcon.setImageResource(android.R.drawable.ic_dialog_info);
			}
		}
		
		if (Utils.checkRtoLLanguage()) {
			m_oMessageBuilder.setPositiveButton(a_sNegativeStr, onClickListener_Negative);
			m_oMessageBuilder.setNegativeButton(a_sPositiveStr, onClickListener_Positive);

		}else {
			m_oMessageBuilder.setPositiveButton(a_sPositiveStr, onClickListener_Positive);
			m_oMessageBuilder.setNegativeButton(a_sNegativeStr, onClickListener_Negative);	
		}
				
		// Cancel follows the constructor flag, and the handler message below is attached only when
		// a Handler was given.
		m_oMessageBuilder.setCancelable(this.mActiveCancelBtn);
		AlertDialog retDialog = m_oMessageBuilder.create();
		retDialog.setOnDismissListener(m_oOnDismissListener);
		
		// Cancelling sends DIALOG_CANCEL_MSG with arg1 = mRetType to the handler.
		if (mHandler != null) {
			Message dismMsg = Message.obtain(mHandler);
			dismMsg.what = DialogUtil.DIALOG_CANCEL_MSG;
			dismMsg.arg1 = mRetType;
			retDialog.setCancelMessage(dismMsg);
		}

		if(m_alPopUpList.size() > 0)
		{
			m_alPopUpList.add(retDialog);
		}
		else
		{
			m_alPopUpList.add(retDialog);
		
			try{
				retDialog.show();
			} catch (WindowManager.BadTokenException e){
				DebugPrint.print("LG_WORLD","BadTokenException!");
				m_alPopUpList.remove(retDialog);
			}
			
		}
	}

	/**
	 * Rating dialog shown straight away, outside the queue and without the dismiss listener, so it
	 * neither waits for nor releases queued dialogs. The caller gets the dialog back to enable its
	 * OK button.
	 */
	public AlertDialog showRatingBarDialog(String a_sTitle, String a_sContent, float a_fRateValue, String a_sPositiveStr, String a_sNegativeStr, OnClickListener onClickListener, OnClickListener onClickCancelListener, RatingBar.OnRatingBarChangeListener onRatingChangedListener) {
		if(m_oMessageBuilder == null) {
			m_oMessageBuilder = new AlertDialog.Builder(m_oContext);
		}
		
		LayoutInflater inflater = (LayoutInflater)m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// dialog_rating_bar must contain dialogTitleTextView, dialogLabelTextView and ratingbar.
		// The title is drawn inside the view, and the builder title is not set here.
		View ratingBarview = inflater.inflate(R.layout.dialog_rating_bar, null);
		
		m_oMessageBuilder.setView(ratingBarview);
		
		TextView dialogTitleTextView = (TextView)ratingBarview.findViewById(R.id.dialogTitleTextView);
		dialogTitleTextView.setText(a_sTitle);
		
		TextView dialogLabelTextView = (TextView)ratingBarview.findViewById(R.id.dialogLabelTextView);
		dialogLabelTextView.setText(a_sContent);
		
		RatingBar oRatingbar = (RatingBar)ratingBarview.findViewById(R.id.ratingbar);
		// The rating is set before the listener is attached, so the starting value does not reach
		// onRatingChangedListener.
		oRatingbar.setRating(a_fRateValue);
		oRatingbar.setOnRatingBarChangeListener(onRatingChangedListener);		
		if (onClickCancelListener == null) {
			m_oMessageBuilder.setNegativeButton(a_sNegativeStr, new OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					d.dismiss();
				} 
			});
		}
		// The same right-to-left button swap as the other dialogs.
		if (Utils.checkRtoLLanguage()) {
			m_oMessageBuilder.setPositiveButton(a_sNegativeStr, onClickCancelListener);
			m_oMessageBuilder.setNegativeButton(a_sPositiveStr, onClickListener);

		}else {
			m_oMessageBuilder.setPositiveButton(a_sPositiveStr, onClickListener);
			m_oMessageBuilder.setNegativeButton(a_sNegativeStr, onClickCancelListener);	
		}
         // Only BadTokenException is caught. It is logged, and the method then returns the
         // oRateDialog field.
         try {
        	 oRateDialog = m_oMessageBuilder.show();
        	 // The OK button (the negative slot under a right-to-left language) starts disabled. It
        	 // stays off until the caller enables it, for instance from onRatingChangedListener.
        	 int nOkButton = Utils.checkRtoLLanguage() ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE;
        	 if (oRateDialog != null && oRateDialog.getButton(nOkButton)!=null) {
     			oRateDialog.getButton(nOkButton).setEnabled(false); // Disable OK button
     		}
		  } catch (WindowManager.BadTokenException e) {
			  DebugPrint.print("LG_WORLD","BadTokenException!");
		   }		
		return oRateDialog;

	}
	
	/**
	 * Uses the default arm_sign_popup_msg text with no error prefill and empty ID and password
	 * fields.
	 */
	public AlertDialog showSignInDialog(boolean bUseId, int iconId, String title, String a_sErrorText, String a_sPositiveStr, String a_sNegativeStr, OnClickListener onClickListener, OnClickListener onClickCancelListener) {
		return showSignInDialog(bUseId, iconId, title, m_oContext.getString(R.string.arm_sign_popup_msg), a_sErrorText, null, null, a_sPositiveStr, a_sNegativeStr, onClickListener, onClickCancelListener);
	}
	
	/**
	 * The dialog is shown at once, outside the popup queue. It is non-cancelable and swallows the
	 * SEARCH key. The sign-in button starts disabled, and the text watchers below turn it on and
	 * off.
	 */
	public AlertDialog showSignInDialog(final boolean bUseId, int iconId, String title, String msg, String a_sErrorText, String a_sUserId, String a_sPassWord, String a_sPositiveStr, String a_sNegativeStr, OnClickListener onClickListener, OnClickListener onClickCancelListener) {
		if(m_oMessageBuilder == null) {
			m_oMessageBuilder = new AlertDialog.Builder(m_oContext);
		}
		
		LayoutInflater inflater = (LayoutInflater)m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The right-to-left case inflates a second layout and drops the first one.
		View signInputView = inflater.inflate(R.layout.dialog_signin_wrap_content, null);
		if(Utils.checkRtoLLanguage()){
			signInputView = inflater.inflate(R.layout.dialog_signin_wrap_content_rtol, null);
		}
		
		TextView dialogTextView = (TextView)signInputView.findViewById(R.id.signText);	
		// The label is hidden whenever StringUtil.nullCheck(msg) gives an empty string. Otherwise
		// it shows msg.
		if(!StringUtil.nullCheck(msg).equals("")) 
			dialogTextView.setText(msg);
		else
			dialogTextView.setVisibility(View.GONE);

		TextView dialogErrorTextView = (TextView)signInputView.findViewById(R.id.signErrorText);	
		// A null or empty error text hides the error line, so an empty-string error takes no
		// space.
		if(a_sErrorText == null || a_sErrorText.equals("")) {
			dialogErrorTextView.setVisibility(View.GONE);
			
		} else {
			dialogErrorTextView.setText(a_sErrorText);
		}
		m_oMessageBuilder.setTitle(title);
		
		// Icon rules match doShowMessage: above API 13 only ic_dialog_alert is applied, and at 13
		// or below any iconId other than -1.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			if (iconId == android.R.drawable.ic_dialog_alert) {
				m_oMessageBuilder.setIconAttribute(android.R.attr.alertDialogIcon);
			}
		} else {
			if (iconId != -1) {
				m_oMessageBuilder.setIcon(iconId);
			}
		}
		// After this swap the sign-in action sits in BUTTON_NEGATIVE under a right-to-left
		// language, which is why nSignButton is chosen the same way below.
		if (Utils.checkRtoLLanguage()) {
			m_oMessageBuilder.setPositiveButton(a_sNegativeStr, onClickCancelListener);
			m_oMessageBuilder.setNegativeButton(a_sPositiveStr, onClickListener);

		}else {
			m_oMessageBuilder.setPositiveButton(a_sPositiveStr, onClickListener);
			m_oMessageBuilder.setNegativeButton(a_sNegativeStr, onClickCancelListener);	
		}
		if (Utils.checkRtoLLanguage()) {
			View oCusTitleView = inflater.inflate(R.layout.dialog_custome_title_rtol, null);
			m_oMessageBuilder.setCustomTitle(oCusTitleView);
			TextView titleTextView = (TextView)oCusTitleView.findViewById(R.id.dialogLabelTextView);
			ImageView titleIcon = (ImageView)oCusTitleView.findViewById(R.id.customeIcon);
			// In this title, an iconId of -1 falls back to the popup icon at API 13 and below.
			// Above API 13 it leaves the icon slot empty.
			if (!title.equals("")) {
				titleTextView.setText(title);
				if(iconId != -1) {
					titleIcon.setImageResource(iconId);
				} else {
					if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
						titleIcon.setImageResource(R.drawable.popup_icon);
					}
				}
			} else {					
				titleTextView.setText(m_oContext.getString(R.string.dlg_title_notice));
				if(iconId != -1) {
					titleIcon.setImageResource(iconId);
				} else {
					if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
						titleIcon.setImageResource(R.drawable.popup_icon);
					}
				}
			}

		}
		
		// Both fields are stored on the instance, so the watchers and getters can read them after
		// this method returns.
		dialogSignIdTextView = (EditText)signInputView.findViewById(R.id.idEditText);
		dialogSignPwTextView = (EditText)signInputView.findViewById(R.id.pwEditText);
		// Prefilled text is set before the watchers are attached and before oSignDialog exists, so
		// it never enables the button. For example, passing id "abc" and password "x" still opens
		// the dialog with the sign-in button off until a field is edited.
		if(!(a_sUserId == null || a_sUserId.equals(""))) {
			dialogSignIdTextView.setText(a_sUserId);
		}
		
		if(!(a_sPassWord == null || a_sPassWord.equals(""))) {
			dialogSignPwTextView.setText(a_sPassWord);
		}
		
		// The slot that holds the sign-in action once the right-to-left swap above is applied. For
		// example, it is BUTTON_POSITIVE for left-to-right text.
		final int nSignButton = Utils.checkRtoLLanguage() ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE;
		// The ID watcher always requires both fields to be non-empty, whatever bUseId is. For
		// example, ID "a" with an empty password keeps the button off.
		dialogSignIdTextView.addTextChangedListener(new TextWatcher(){

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String sInputId = s.toString();
				String sInputPw = dialogSignPwTextView.getText().toString();
				DebugPrint.print("LG_WORLD", "a_sInputId = " + sInputId);
				// Both checks are guarded, so edits made before show() returns, or a missing
				// button, have no effect.
				if(sInputId.length()>0 && sInputPw.length()>0){
					if (oSignDialog != null && oSignDialog.getButton(nSignButton) != null)		
						oSignDialog.getButton(nSignButton).setEnabled(true);
				}
				else{
					if (oSignDialog != null && oSignDialog.getButton(nSignButton) != null)		
						oSignDialog.getButton(nSignButton).setEnabled(false);
				}
			
			}
			
		});
		
		// The password watcher decides from bUseId. With bUseId false, a password of "a" alone
		// enables the button even when the ID is empty. With it true, both fields must be
		// non-empty.
		dialogSignPwTextView.addTextChangedListener(new TextWatcher(){

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String sInputPw = s.toString();
				
				boolean bEnableButton = false;
				if(bUseId) {
					String sInputId = dialogSignIdTextView.getText().toString();
					DebugPrint.print("LG_WORLD", "a_sInputPw length = " + sInputPw.length());
					if(sInputPw.length()>0 && sInputId.length()>0){
						bEnableButton = true;
					}
				} else {
					if(sInputPw.length()>0){
						bEnableButton = true;
					}
				}
				
				if(bEnableButton){
					if (oSignDialog != null && oSignDialog.getButton(nSignButton) != null)		
						oSignDialog.getButton(nSignButton).setEnabled(true);
				}
				else{
					if (oSignDialog != null && oSignDialog.getButton(nSignButton) != null)		
						oSignDialog.getButton(nSignButton).setEnabled(false);
				}
			
			}
			
		});
		
		// Without an ID the ID field is locked and focus moves to the password, so only the
		// password watcher reacts to typing.
		if(!bUseId) {
			dialogSignIdTextView.setEnabled(false);
			dialogSignPwTextView.requestFocus();
		}
		// The layout is attached last, after the fields are filled and the watchers added.
		m_oMessageBuilder.setView(signInputView);
		
	      try {
	    	  // show() both creates and displays the dialog. The button can exist only after this,
	    	  // which is why it is disabled here and not on the builder.
	    	  oSignDialog = m_oMessageBuilder.show();
	  		  // The dialog is non-cancelable, so only its buttons can close it. The builder's
	  		  // cancel flag is not used for it.
	  		  oSignDialog.setCancelable(false);
	  		  oSignDialog.setOnKeyListener(mPopKeyListener);
	  		  // The button starts off even when both fields were prefilled, and the first edit
	  		  // through a watcher decides its state.
	  		  Button oButton = oSignDialog.getButton(nSignButton);
	  		  if(oButton != null){
	  			oButton.setEnabled(false);
	  		  }
		  } catch (WindowManager.BadTokenException e){
				DebugPrint.print("LG_WORLD","### BadTokenException");
		  }
		// On BadTokenException this returns whatever oSignDialog held before the call.
		return oSignDialog;
		
	}
	
	/**
	 * Returns the ID field of the latest sign-in dialog, or null if none has been built on this
	 * instance.
	 */
	public EditText getSignInDialogIDView() {
		return dialogSignIdTextView;
	}

	/**
	 * Returns the password field of the latest sign-in dialog, or null if none has been built.
	 */
	public EditText getSignInDialogPwView() {
		return dialogSignPwTextView;
	}

	/**
	 * Attached only to sign-in dialogs. It logs every key code, consumes SEARCH, and passes all
	 * other keys on.
	 */
	DialogInterface.OnKeyListener mPopKeyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {	
			DebugPrint.print("LG_WORLD", "keyCode = " + keyCode);
			if (keyCode == KeyEvent.KEYCODE_SEARCH) {
				return true;
			}
			return false;
		}
	};
	
	// Removes the dismissed dialog from the queue and shows the next queued one
	OnDismissListener m_oOnDismissListener = new OnDismissListener() {

		// The match is by reference, so the list must hold the same AlertDialog object that fires
		// the event. A dismissed dialog that is not in the list still triggers the head check
		// below.
		public void onDismiss(DialogInterface dialog){	
			if(m_alPopUpList.size() >= 1)
			{
				// Each match is removed in place while the loop index keeps advancing.
				for (int i = 0; i < m_alPopUpList.size(); i++) 
				{
					if(m_alPopUpList.get(i) == dialog)
					{
						dialog.dismiss();
						m_alPopUpList.remove(i);
					}
				}
				
				// trimToSize only shrinks the backing capacity, and the contents stay as they are.
				m_alPopUpList.trimToSize();
				if(m_alPopUpList.size() > 0)
				{
					// If the activity is finishing, the pending dialogs are dropped and not shown
					// on a window that is going away.
					if(((Activity)m_oContext).isFinishing() == true)
					{
						m_alPopUpList.clear();
						return;
					}
					
					// Showing the new head makes it the on-screen dialog, and its own dismissal
					// calls this listener again to move the queue on.
					m_alPopUpList.get(0).show();
				}
			}
			else
			{
				m_alPopUpList.clear();
			}
		}
	};
	
}
