/*
 * Runs the change-password screen: three rows (current, new, confirm) each hold a normal edit text
 * and an error edit text with a message, and setForm decides which of the pair is visible and sets
 * the m_bIs…Error flags. The three text watchers copy every row's text into m_sCurPW, m_sNewPW and
 * m_sConfirmPW and call setSaveButton, which enables Save once all three are non-empty. Save calls
 * savePassword, which runs checkPWValidation and either shows one row's error or sends the hashed
 * and encrypted passwords through requestPage. onPostThread handles the reply: on code 900 it
 * stores the new password forms in preferences and finishes. The observer list updates the
 * language-aware views on create and on configuration changes.
 */
package com.lge.lgworld.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.AES;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.language.LGEditText;
import com.lge.lgworld.ui.language.LGObserverList;
import com.lge.lgworld.ui.language.LGTitleView;

public class SettingChangePasswordActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	/**
	 ***************************************************************************** 
	 * @Data Member
	 *****************************************************************************
	 */
	private static final int REQUEST_CHANGE_PW = 1;

	/**
	 * Selects which row or rows setForm switches into the error state; 4 switches both the new and
	 * confirm rows at once.
	 */
	private static final int INPUT_TYPE_CUR_PASS = 1;
	private static final int INPUT_TYPE_NEW_PASS = 2;
	private static final int INPUT_TYPE_CONFIRM_PASS = 3;
	private static final int INPUT_TYPE_NEW_AND_CONFIRM_PASS = 4;

	/**
	 * Result codes of validation; only VALIDATION_INPUT_OK comes from checkPWValidation, while 101
	 * to 103 appear only as case labels in onClick.
	 */
	private static final int VALIDATION_INPUT_OK = 100;
	private static final int VALIDATION_CURRENT_PASSWORD = 101;
	private static final int VALIDATION_NEW_PASSWORD = 102;
	private static final int VALIDATION_CONFIRM_PASSWORD = 103;

	/**
	 * Negative codes returned by checkPWValidation; savePassword maps each one to a row and an
	 * error message.
	 */
	private static final int ERROR_WRONG_CURRENT = -1;
	private static final int ERROR_WRONG_PW_LENGTH = -2;
	private static final int ERROR_WRONG_ALPHA_NUMERIC = -3;
	private static final int ERROR_WRONG_SPECIAL = -4;
	private static final int ERROR_SAME_ID = -6;
	private static final int ERROR_WRONG_CONFIRM_PW = -7;
	private static final int ERROR_CONTAINS_BLANK = -8;
	private static final int ERROR_EQUALS_NEW_AND_CURRENT = -9;
	private static final int REGISTER_VALIDATION_INPUT_ONLY_NUMBER = -13;
	private static final int REGISTER_VALIDATION_INPUT_ONLY_ALPHABET = -14;

	private LGTitleView m_oChpwTitleTextView;
	/**
	 * Each row has two edit texts. The error one is shown after a failed check with its message
	 * view, and the normal one is shown otherwise, so a row's text may live in either.
	 */
	private LGEditText m_oCurrentPWErrorEditText;
	private LGEditText m_oCurrentPWEditText;
	private LGEditText m_oNewPWErrorEditText;
	private LGEditText m_oNewPWEditText;
	private LGEditText m_oConfirmPWErrorEditText;
	private LGEditText m_oConfirmPWEditText;

	/**
	 * MD5 form of the current password read from preferences in onCreate; checkPWValidation
	 * compares it against the MD5 of the typed current password.
	 */
	private String m_sSavedCurPW = "";
	/**
	 * Latest text of each row, refreshed by the text watchers from whichever edit text the
	 * matching error flag says is in use.
	 */
	private String m_sCurPW = "";
	private String m_sNewPW = "";
	private String m_sConfirmPW = "";

	/**
	 * True while a row shows its error edit text; the watchers read that row from the error edit
	 * text, and setForm(…, false) copies its text back to the normal field.
	 */
	private boolean m_bIsCurrentPWError = false;
	private boolean m_bIsNewPWError = false;
	private boolean m_bIsConfirmPWError = false;

	private TextView m_oCurrentPWErrorTextView;
	private TextView m_oNewPWErrorTextView;
	private TextView m_oConfirmPWErrorTextView;

	/**
	 * Holds the language-aware views registered in registerObserverView; emptied in onDestroy.
	 */
	LGObserverList m_oObserverList = new LGObserverList();

	/**
	 * String resource ids passed in the intent for the window title and the on-screen sub-title;
	 * -1 when the extra is absent.
	 */
	private int oMainTitle = -1;
	private int oSubTitle = -1;

	/**
	 * Container that receives the inflated Save/Cancel footer in onCreate.
	 */
	private LinearLayout m_FooterLinearLayout = null;
	private TextView m_oSaveTextView = null;
	private TextView m_oCancelTextView = null;

	/**
	 * Attached only to the normal current-password field; it takes the edited text as the current
	 * password and re-reads the other two rows, so all three strings are fresh before
	 * setSaveButton checks them.
	 */
	private TextWatcher m_CurTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			m_sCurPW = s.toString();
			m_sNewPW = m_bIsNewPWError ? m_oNewPWErrorEditText.getText()
					.toString() : m_oNewPWEditText.getText().toString();
			m_sConfirmPW = m_bIsConfirmPWError ? m_oConfirmPWErrorEditText
					.getText().toString() : m_oConfirmPWEditText.getText()
					.toString();
			setSaveButton();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * Same as the current-password watcher, but the edited text becomes the new password.
	 */
	private TextWatcher m_NewTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			m_sCurPW = m_bIsCurrentPWError ? m_oCurrentPWErrorEditText
					.getText().toString() : m_oCurrentPWEditText.getText()
					.toString();
			m_sNewPW = s.toString();
			m_sConfirmPW = m_bIsConfirmPWError ? m_oConfirmPWErrorEditText
					.getText().toString() : m_oConfirmPWEditText.getText()
					.toString();
			setSaveButton();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * Same pattern for the confirm row; the edited text becomes the confirm password.
	 */
	private TextWatcher m_ConfirmTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			m_sCurPW = m_bIsCurrentPWError ? m_oCurrentPWErrorEditText
					.getText().toString() : m_oCurrentPWEditText.getText()
					.toString();
			m_sNewPW = m_bIsNewPWError ? m_oNewPWErrorEditText.getText()
					.toString() : m_oNewPWEditText.getText().toString();
			m_sConfirmPW = s.toString();
			setSaveButton();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};

	/**
	 ***************************************************************************** 
	 * @Override Method
	 *****************************************************************************
	 */
	@Override
	public void onCreate(Bundle a_oSavedInstanceState) {
		super.onCreate(a_oSavedInstanceState);
		// The window feature has to be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			// Newer platform levels (above HONEYCOMB_MR2) get fixedFontSize; the same check is
			// repeated in onConfigurationChanged.
			fixedFontSize();
		}
		Intent mainIntent = getIntent();
		oMainTitle = mainIntent.getIntExtra("INTENT_SETTING_SUBPAGE_MAIN_TITLE", -1);
		oSubTitle = mainIntent.getIntExtra("INTENT_SETTING_SUBPAGE_SUB_TITLE", -1);

		// A mirrored layout is used for right-to-left languages; both layouts are expected to have
		// the same view ids.
		if (Utils.checkRtoLLanguage()) {
			setContentView(R.layout.setting_change_passwordactivity_scrollview_right);
		} else {
			setContentView(R.layout.setting_change_passwordactivity_scrollview);
		}
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(oSubTitle);

		m_FooterLinearLayout = (LinearLayout) findViewById(R.id.settingactivity_footerbutton);

		LinearLayout oNoHitLayout;

		// The footer layout is picked by API level and stretched to fill the footer container.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			oNoHitLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.footer_button_ics, null);
		} else {
			oNoHitLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.footer_button, null);
		}
		m_FooterLinearLayout.addView(oNoHitLayout, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		m_oSaveTextView = (TextView) m_FooterLinearLayout.findViewById(R.id.doActionTextView);
		m_oSaveTextView.setText(getString(R.string.button_string_save));
		m_oSaveTextView.setOnClickListener(this);
		// Save stays disabled until setSaveButton sees text in all three rows.
		m_oSaveTextView.setEnabled(false);
		m_oCancelTextView = (TextView) m_FooterLinearLayout .findViewById(R.id.cancelActionTextView);
		m_oCancelTextView.setText(getString(R.string.button_string_cancel));
		m_oCancelTextView.setOnClickListener(this);
		// Loaded before any validation can run, because checkPWValidation compares against it.
		m_sSavedCurPW = LGPreference.getInstance().getUserPw();
		// Binds the six edit texts and their listeners; focus, the keyboard and
		// registerObserverView below all depend on these fields being set.
		setEditLayout();
		m_oCurrentPWEditText.requestFocus();
		showSoftInputWindow(m_oCurrentPWEditText);
		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		// Registers this screen on the application's activity stack; onDestroy removes it.
		aLGAppStoreApplication.pushActivityStack(this);
		registerObserverView();

	}

	@Override
	protected void onResume() {
		// On a 240x320 display the window pans to keep the focused field above the keyboard; other
		// sizes only ask for the keyboard to be visible. The mode is set before super.onResume.
		if (Utils.getDisplayInfoForServer(m_oContext).equals("240x320")) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
							| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		} else {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
		super.onResume();
		setTitle(oMainTitle);

		// Shrinks the Save label when it would not fit in half the screen. For example, with a
		// 480-pixel screen and dipToPixel(18) = 27, nMaxWidth is 213; if dipToPixel(6.67) is 10, a
		// measured label wider than 203 pixels is set to size 12, otherwise to 16.
		int nMaxWidth = this.getWindowManager().getDefaultDisplay().getWidth() / 2 - Utils.dipToPixel(this, 18);
		int nStringWidth = Utils.dipToPixel(
				this,
				StringUtil.measureText(m_oSaveTextView.getText().toString(),
						m_oSaveTextView.getTypeface(), 16));

		if (nMaxWidth - Utils.dipToPixel(this, 6.67f) < nStringWidth) {
			m_oSaveTextView.setTextSize(12);
		} else {
			m_oSaveTextView.setTextSize(16);
		}

	}

	@Override
	protected void onDestroy() {
		// Leaves the activity stack and drops the observers before the base class tears down.
		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		aLGAppStoreApplication.removeAcivity(this);
		m_oObserverList.removeAllObserver();
		super.onDestroy();
	}

	/**
	 ***************************************************************************** 
	 * @Method
	 *****************************************************************************
	 */

	private LinearLayout setEditLayout() {
		// All three rows reuse the ids errorTextView, errorEditText and etEditText, so each lookup
		// is scoped to its row's layout.
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.currentPWLinearLayout);
		LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.newPWLinearLayout);
		LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.confirmPWLinearLayout);
		ScrollView MainScrollView = (ScrollView) findViewById(R.id.MainScrollView);
		TextView errorTextView = (TextView) MainScrollView.findViewById(R.id.errorTextViewNoti);

		// The password notice also serves as the message for the length error in savePassword.
		errorTextView.setText(LGApplication.g_withdrawalInfo.pwdnotice);

		// One masking transformation is shared by all six edit texts, so both variants of a row
		// hide the typed characters.
		PasswordTransformationMethod pwtm = new PasswordTransformationMethod();

		// Clears the row background to fully transparent.
		linearLayout.setBackgroundColor(0x00000000);
		m_oCurrentPWErrorTextView = (TextView) linearLayout
				.findViewById(R.id.errorTextView);
		DebugPrint.print("LG_WORLD", "pwdNotice: " + LGApplication.g_withdrawalInfo.pwdnotice);
		// Error variants get only the no-suggestions flag plus masking, a 90-character cap, and
		// the focus listener; they have no text watcher.
		m_oCurrentPWErrorEditText = (LGEditText) linearLayout.findViewById(R.id.errorEditText);
		m_oCurrentPWErrorEditText.setHint(getString(R.string.changepwactivity_hint_current_pw_changed));
		m_oCurrentPWErrorEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		m_oCurrentPWErrorEditText.setTransformationMethod(pwtm);
		Utils.setMaxLength(m_oCurrentPWErrorEditText, 90);
		m_oCurrentPWErrorEditText.setOnFocusChangeListener(this);

		// Normal variants use the text-password input type and carry the text watcher that drives
		// the Save button.
		m_oCurrentPWEditText = (LGEditText) linearLayout.findViewById(R.id.etEditText);
		m_oCurrentPWEditText.setHint(getString(R.string.changepwactivity_hint_current_pw_changed));
		m_oCurrentPWEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		m_oCurrentPWEditText.setTransformationMethod(pwtm);
		Utils.setMaxLength(m_oCurrentPWEditText, 90);
		m_oCurrentPWEditText.addTextChangedListener(m_CurTextWatcher);

		linearLayout1.setBackgroundColor(0x00000000);
		m_oNewPWErrorTextView = (TextView) linearLayout1
				.findViewById(R.id.errorTextView);
		m_oNewPWErrorEditText = (LGEditText) linearLayout1.findViewById(R.id.errorEditText);
		m_oNewPWErrorEditText.setHint(getString(R.string.changepwactivity_hint_new_password));
		m_oNewPWErrorEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		m_oNewPWErrorEditText.setTransformationMethod(pwtm);
		Utils.setMaxLength(m_oNewPWErrorEditText, 90);
		m_oNewPWErrorEditText.setOnFocusChangeListener(this);

		m_oNewPWEditText = (LGEditText) linearLayout1.findViewById(R.id.etEditText);
		m_oNewPWEditText.setHint(getString(R.string.changepwactivity_hint_new_password));
		m_oNewPWEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		m_oNewPWEditText.setTransformationMethod(pwtm);
		Utils.setMaxLength(m_oNewPWEditText, 90);
		m_oNewPWEditText.addTextChangedListener(m_NewTextWatcher);

		linearLayout2.setBackgroundColor(0x00000000);

		m_oConfirmPWErrorTextView = (TextView) linearLayout2
				.findViewById(R.id.errorTextView);
		m_oConfirmPWErrorEditText = (LGEditText) linearLayout2
				.findViewById(R.id.errorEditText);
		m_oConfirmPWErrorEditText.setHint(getString(R.string.changepwactivity_hint_confirm_password));
		m_oConfirmPWErrorEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		m_oConfirmPWErrorEditText.setTransformationMethod(pwtm);
		Utils.setMaxLength(m_oConfirmPWErrorEditText, 90);
		m_oConfirmPWErrorEditText.setOnFocusChangeListener(this);

		m_oConfirmPWEditText = (LGEditText) linearLayout2.findViewById(R.id.etEditText);
		m_oConfirmPWEditText.setHint(getString(R.string.changepwactivity_hint_confirm_password));
		m_oConfirmPWEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		m_oConfirmPWEditText.setTransformationMethod(pwtm);
		Utils.setMaxLength(m_oConfirmPWEditText, 90);
		m_oConfirmPWEditText.addTextChangedListener(m_ConfirmTextWatcher);

		return null;
	}

	@Override
	public void onClick(View a_oView) {
		// Save and Cancel both hide the keyboard first. The validation-code cases restore a single
		// row to its normal field, copying the text over from the error field.
		switch (a_oView.getId()) {
		case VALIDATION_CURRENT_PASSWORD:
			m_bIsCurrentPWError = false;
			m_oCurrentPWEditText.setText(m_oCurrentPWErrorEditText.getText()
					.toString());
			ViewUtil.setVisibility(m_oCurrentPWEditText, LinearLayout.VISIBLE);
			ViewUtil.setVisibility(m_oCurrentPWErrorTextView, TextView.GONE);
			ViewUtil.setVisibility(m_oCurrentPWErrorEditText, LinearLayout.GONE);
			break;
		case VALIDATION_NEW_PASSWORD:
			m_bIsNewPWError = false;
			m_oNewPWEditText.setText(m_oNewPWErrorEditText.getText().toString());
			ViewUtil.setVisibility(m_oNewPWEditText, LinearLayout.VISIBLE);
			ViewUtil.setVisibility(m_oNewPWErrorTextView, TextView.GONE);
			ViewUtil.setVisibility(m_oNewPWErrorEditText, LinearLayout.GONE);
			break;
		case VALIDATION_CONFIRM_PASSWORD:
			m_bIsConfirmPWError = false;
			m_oConfirmPWEditText.setText(m_oConfirmPWErrorEditText.getText()
					.toString());
			ViewUtil.setVisibility(m_oConfirmPWEditText, LinearLayout.VISIBLE);
			ViewUtil.setVisibility(m_oConfirmPWErrorTextView, TextView.GONE);
			ViewUtil.setVisibility(m_oConfirmPWErrorEditText, LinearLayout.GONE);
			break;

		case R.id.doActionTextView:
			// Only savePassword decides whether a request is sent; the screen stays open until the
			// reply arrives.
			hideSoftKey();
			savePassword();
			break;

		case R.id.cancelActionTextView:
			hideSoftKey();
			// Cancel ends the screen without setting a result.
			finish();
			break;
		}
	}

	private void savePassword() {
		String userId = "";
		/* ---------------------------------------------------------------------------------------- */
		/* 1. Password validation */
		/* ---------------------------------------------------------------------------------------- */
		int nError = checkPWValidation();

		// Logs the validation code returned by checkPWValidation.
		DebugPrint.print("LG_WORLD",
				"++++++++++++++++ Validation Code : " + nError + " +++++++++++++++++++++++++++++");

		/* ---------------------------------------------------------------------------------------- */
		/* 2. if Password is validated, request the password change. */
		/* ---------------------------------------------------------------------------------------- */
		if (nError == VALIDATION_INPUT_OK) {
			// The user id is paired with each password in makeSHA512 for the request below.
			userId = LGPreference.getInstance().getUserId();
			// Returns every row to its normal field before the request is sent.
			setForm(INPUT_TYPE_CUR_PASS, false);

			/* ------------------------------------------------------------------------------------ */
			/* 3. requestPage */
			/* ------------------------------------------------------------------------------------ */
			displayProgressSpinner();

			// Request 27 carries type U, the user id, SHA-512 of id plus current and id plus new,
			// and the AES form of the new password; onPostThread handles the reply under the same
			// number.
			QueryString oQueryString = new QueryString();
			oQueryString.put("type", "U");
			oQueryString.put("userid", LGPreference.getInstance().getUserId());
			oQueryString.put("originpwd", Utils.makeSHA512(userId, m_sCurPW));
			oQueryString.put("changepwd", Utils.makeSHA512(userId, m_sNewPW));
			oQueryString.put("changepwdaes", AES.EncryptAES(m_sNewPW));
			requestPage(27, REQUEST_CHANGE_PW, oQueryString);
		} else if (nError == ERROR_WRONG_CURRENT) {
			// Each error branch calls setForm again, which clears that row's error field, and then
			// sets the row's message.
			setForm(INPUT_TYPE_CUR_PASS, true);
			m_oCurrentPWErrorTextView.setText(getString(R.string.changepwactivity_error_current));

		} else if (nError == ERROR_WRONG_PW_LENGTH) {
			setForm(INPUT_TYPE_NEW_PASS, true);
			m_oNewPWErrorTextView.setText(LGApplication.g_withdrawalInfo.pwdnotice);
		} else if (nError == ERROR_WRONG_ALPHA_NUMERIC) {
			// This code comes last in checkPWValidation, from a new password that fails
			// isLowercaseAndNumeric; it still submits, but with MD5 forms of both passwords and no
			// AES field.
			setForm(INPUT_TYPE_NEW_PASS, false);
			setForm(INPUT_TYPE_CUR_PASS, false);

			/* ------------------------------------------------------------------------------------ */
			/* 3. requestPage */
			/* ------------------------------------------------------------------------------------ */
			displayProgressSpinner();

			QueryString oQueryString = new QueryString();
			oQueryString.put("type", "U");
			oQueryString.put("userid", LGPreference.getInstance().getUserId());
			oQueryString.put("originpwd", Utils.makeMD5(m_sCurPW));
			oQueryString.put("changepwd", Utils.makeMD5(m_sNewPW));
			requestPage(27, REQUEST_CHANGE_PW, oQueryString);
		} else if (nError == ERROR_CONTAINS_BLANK) {
			setForm(INPUT_TYPE_NEW_PASS, true);
			m_oNewPWErrorTextView.setText(getString(R.string.register_errmsg_pw_contain_blank));
		} else if (nError == ERROR_WRONG_SPECIAL) {
			setForm(INPUT_TYPE_NEW_PASS, true);
			m_oNewPWErrorTextView.setText(getString(R.string.changepwactivity_error_new_special_characters));
		} else if (nError == ERROR_SAME_ID) {
			setForm(INPUT_TYPE_NEW_PASS, true);
			m_oNewPWErrorTextView.setText(getString(R.string.register_err_message_pwd_contain_userid));
		} else if (nError == ERROR_EQUALS_NEW_AND_CURRENT) {
			// A new password equal to the current one puts both the new and confirm rows in error,
			// with the message shown only on the new row.
			setForm(INPUT_TYPE_NEW_AND_CONFIRM_PASS, true);
			m_oNewPWErrorTextView.setText(getString(R.string.changepwactivity_error_confirm));
		} else if (nError == REGISTER_VALIDATION_INPUT_ONLY_NUMBER) {
			setForm(INPUT_TYPE_NEW_PASS, true);
			m_oNewPWErrorTextView.setText(getString(R.string.register_err_message_pwd_only_letters));
		} else if (nError == REGISTER_VALIDATION_INPUT_ONLY_ALPHABET) {
			setForm(INPUT_TYPE_NEW_PASS, true);
			m_oNewPWErrorTextView.setText(getString(R.string.register_err_message_pwd_only_numbers));
		} else if (nError == ERROR_WRONG_CONFIRM_PW) {
			setForm(INPUT_TYPE_CONFIRM_PASS, true);
			m_oConfirmPWErrorTextView.setText(getString(R.string.changepwactivity_error_confirm));
		}
		DebugPrint.print("LG_WORLD", "nError : " + nError);

	}

	//
	// Password Validation Check
	//
	private int checkPWValidation() {
		// The checks below run in a fixed order and the first failure wins: current password,
		// length, blanks, allowed characters, confirm match, digits only, letters only, equal to
		// the id, equal to current, lowercase. Each failure disables Save and sets the error form.
		int nNewPWLen = m_sNewPW.length();
		boolean isAlphaNumeric = Utils.isLetterOrNumeric(m_sNewPW);
		boolean isLowerCase = Utils.isLowercaseAndNumeric(m_sNewPW);
		String sUserID = LGPreference.getInstance().getUserId();
		// Only an exact match with the user id counts; a password that merely contains the id
		// passes this check.
		boolean isContainID = m_sNewPW.equals(sUserID);
		boolean isOnlyNumber = Utils.isOnlyNumbers(m_sNewPW);
		boolean isOnlyAlphabet = Utils.isOnlyAlpahbet(m_sNewPW);
		boolean hasBlank = Utils.hasBlank(m_sNewPW);

		// Checked first, so a wrong current password is reported even if the new password also
		// breaks a rule.
		if (!m_sSavedCurPW.equals(Utils.makeMD5(m_sCurPW))) {
			m_oSaveTextView.setEnabled(false);
			setForm(INPUT_TYPE_CUR_PASS, true);
			return ERROR_WRONG_CURRENT;
		} else if (!(nNewPWLen >= 6 && nNewPWLen <= 12)) {
			m_oSaveTextView.setEnabled(false);
			setForm(INPUT_TYPE_NEW_PASS, true);
			return ERROR_WRONG_PW_LENGTH;
		} else if (hasBlank) {
			m_oSaveTextView.setEnabled(false);
			setForm(INPUT_TYPE_NEW_PASS, true);
			return ERROR_CONTAINS_BLANK;
		} else if (!isAlphaNumeric) {
			m_oSaveTextView.setEnabled(false);
			setForm(INPUT_TYPE_NEW_PASS, true);
			return ERROR_WRONG_SPECIAL;
		} else if (!m_sNewPW.equals(m_sConfirmPW)) {
			m_oSaveTextView.setEnabled(false);
			setForm(INPUT_TYPE_CONFIRM_PASS, true);
			return ERROR_WRONG_CONFIRM_PW;
		} else if (isOnlyNumber) {
			m_oSaveTextView.setEnabled(false);
			setForm(INPUT_TYPE_NEW_PASS, true);
			return REGISTER_VALIDATION_INPUT_ONLY_NUMBER;
		} else if (isOnlyAlphabet) {
			m_oSaveTextView.setEnabled(false);
			setForm(INPUT_TYPE_NEW_PASS, true);
			return REGISTER_VALIDATION_INPUT_ONLY_ALPHABET;
		} else if (isContainID) {
			m_oSaveTextView.setEnabled(false);
			setForm(INPUT_TYPE_NEW_PASS, true);
			return ERROR_SAME_ID;
		} else if ((m_oCurrentPWEditText.getText().toString().trim())
				.equals(m_oNewPWEditText.getText().toString().trim())) {
			m_oSaveTextView.setEnabled(false);
			setForm(INPUT_TYPE_NEW_AND_CONFIRM_PASS, true);
			return ERROR_EQUALS_NEW_AND_CURRENT;
		} else if (!isLowerCase) {
			// Unlike the other failures, this calls setForm with false, which puts every row back
			// in its normal state.
			m_oSaveTextView.setEnabled(false);
			setForm(INPUT_TYPE_NEW_PASS, false);
			return ERROR_WRONG_ALPHA_NUMERIC;
		} else {
			// Leaves the Save button as it is.
			return VALIDATION_INPUT_OK;
		}
	}

	private void hideSoftKey() {
		// Hides the keyboard for all six edit texts because any one of them may hold focus; each
		// call uses that view's window token.
		hideSoftInputWindow(m_oCurrentPWErrorEditText);
		hideSoftInputWindow(m_oCurrentPWEditText);
		hideSoftInputWindow(m_oNewPWErrorEditText);
		hideSoftInputWindow(m_oNewPWEditText);
		hideSoftInputWindow(m_oConfirmPWErrorEditText);
		hideSoftInputWindow(m_oConfirmPWEditText);

	}

	private void setForm(int a_nInputFormType, boolean a_bIsError) {
		// The error path clears all three flags first, so only the row or rows named by
		// a_nInputFormType stay flagged. It hides their normal fields, shows the error field and
		// message, and empties the error field so the user types again.
		if (a_bIsError) {
			m_bIsCurrentPWError = false;
			m_bIsNewPWError = false;
			m_bIsConfirmPWError = false;

			switch (a_nInputFormType) {
			case INPUT_TYPE_CUR_PASS:
				m_bIsCurrentPWError = true;

				ViewUtil.setVisibility(m_oCurrentPWEditText, LinearLayout.GONE);
				ViewUtil.setVisibility(m_oCurrentPWErrorEditText, LinearLayout.VISIBLE);
				ViewUtil.setVisibility(m_oCurrentPWErrorTextView, TextView.VISIBLE);
				m_oCurrentPWErrorEditText.setText("");
				break;
			case INPUT_TYPE_NEW_PASS:
				m_bIsNewPWError = true;

				ViewUtil.setVisibility(m_oNewPWEditText, LinearLayout.GONE);
				ViewUtil.setVisibility(m_oNewPWErrorEditText, LinearLayout.VISIBLE);
				ViewUtil.setVisibility(m_oNewPWErrorTextView, TextView.VISIBLE);
				m_oNewPWErrorEditText.setText("");
				break;
			case INPUT_TYPE_CONFIRM_PASS:
				m_bIsConfirmPWError = true;

				ViewUtil.setVisibility(m_oConfirmPWEditText, LinearLayout.GONE);
				ViewUtil.setVisibility(m_oConfirmPWErrorEditText, LinearLayout.VISIBLE);
				ViewUtil.setVisibility(m_oConfirmPWErrorTextView, TextView.VISIBLE);
				m_oConfirmPWErrorEditText.setText("");
				break;
			case INPUT_TYPE_NEW_AND_CONFIRM_PASS:
				m_bIsNewPWError = true;

				ViewUtil.setVisibility(m_oNewPWEditText, LinearLayout.GONE);
				ViewUtil.setVisibility(m_oNewPWErrorEditText, LinearLayout.VISIBLE);
				ViewUtil.setVisibility(m_oNewPWErrorTextView, TextView.VISIBLE);
				m_oNewPWErrorEditText.setText("");

				m_bIsConfirmPWError = true;

				ViewUtil.setVisibility(m_oConfirmPWEditText, LinearLayout.GONE);
				ViewUtil.setVisibility(m_oConfirmPWErrorEditText, LinearLayout.VISIBLE);
				ViewUtil.setVisibility(m_oConfirmPWErrorTextView, TextView.VISIBLE);
				m_oConfirmPWErrorEditText.setText("");
				break;
			}
		} else {
			// The normal path shows every row's normal field and copies back text from any flagged
			// error field. This must happen before the flags are cleared at the end, or the copy
			// would be skipped.
			ViewUtil.setVisibility(m_oCurrentPWEditText, LinearLayout.VISIBLE);
			ViewUtil.setVisibility(m_oCurrentPWErrorTextView, TextView.GONE);
			ViewUtil.setVisibility(m_oCurrentPWErrorEditText, LinearLayout.GONE);

			if( m_bIsCurrentPWError )
				m_oCurrentPWEditText.setText(m_oCurrentPWErrorEditText.getText().toString());

			ViewUtil.setVisibility(m_oNewPWEditText, LinearLayout.VISIBLE);
			ViewUtil.setVisibility(m_oNewPWErrorTextView, TextView.GONE);
			ViewUtil.setVisibility(m_oNewPWErrorEditText, LinearLayout.GONE);

			if( m_bIsNewPWError )
				m_oNewPWEditText.setText(m_oNewPWErrorEditText.getText().toString());

			ViewUtil.setVisibility(m_oConfirmPWEditText, LinearLayout.VISIBLE);
			ViewUtil.setVisibility(m_oConfirmPWErrorTextView, TextView.GONE);
			ViewUtil.setVisibility(m_oConfirmPWErrorEditText, LinearLayout.GONE);

			if( m_bIsConfirmPWError )
				m_oConfirmPWEditText.setText(m_oConfirmPWErrorEditText.getText().toString());

			m_bIsCurrentPWError = false;
			m_bIsNewPWError = false;
			m_bIsConfirmPWError = false;
		}
	}

	private void registerObserverView() {
		// Registers the title view and all six edit texts, then notifies them once so they pick up
		// the current language.
		m_oObserverList.registerObserver(m_oChpwTitleTextView);
		m_oObserverList.registerObserver(m_oCurrentPWErrorEditText);
		m_oObserverList.registerObserver(m_oCurrentPWEditText);
		m_oObserverList.registerObserver(m_oNewPWErrorEditText);
		m_oObserverList.registerObserver(m_oNewPWEditText);
		m_oObserverList.registerObserver(m_oConfirmPWErrorEditText);
		m_oObserverList.registerObserver(m_oConfirmPWEditText);
		m_oObserverList.notifyObservers();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the fixed font size after a configuration change.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			fixedFontSize();
		}
		int nOrientation = getWindowManager().getDefaultDisplay().getOrientation();

		// Covers all four rotation constants, so any orientation reported here leads to a notify.
		if (nOrientation == Surface.ROTATION_0 || nOrientation == Surface.ROTATION_180
				|| nOrientation == Surface.ROTATION_90 || nOrientation == Surface.ROTATION_270) {
			m_oObserverList.notifyObservers();
		}
	}

	/**
	 * Hides the keyboard using the view's own context and window token; HIDE_NOT_ALWAYS leaves it
	 * open if it was shown explicitly.
	 */
	public static boolean hideSoftInputWindow(View a_oView) {
		InputMethodManager imm = (InputMethodManager) a_oView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(a_oView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Asks the input method to show the keyboard for the given view with no flags.
	 */
	public static boolean showSoftInputWindow(View a_oView) {
		InputMethodManager imm = (InputMethodManager) a_oView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.showSoftInput(a_oView, 0);
	}

	private void setSaveButton() {
		// For example, current "a", new "" and confirm "x" keeps Save disabled. Once all three are
		// non-empty, Save is enabled and every row goes back to its normal field.
		if ((!m_sCurPW.equals("")) && (!m_sNewPW.equals(""))
				&& (!m_sConfirmPW.equals(""))) {
			m_oSaveTextView.setEnabled(true);
			setForm(INPUT_TYPE_CUR_PASS, false);
		} else {
			m_oSaveTextView.setEnabled(false);
		}
	}

	/**
	 ***************************************************************************** 
	 * @Interface Methods
	 *****************************************************************************
	 */
	@Override
	public void onPostThread(final XMLData a_oXMLData,
			final Exception a_oException, final int a_nRequestApi,
			final int a_nRequestApiType) {

		// The spinner opened in savePassword is closed for every reply, including errors.
		closeProgressSpinner();

		try {
			switch (a_nRequestApi) {
			// Only request 27 is handled; other request numbers fall through with no action.
			case 27:
				if (a_oException != null) {
					DebugPrint.print("LG_WORLD", "error : " + a_oException.getMessage());
					popupException(a_oException, a_nRequestApi,
							a_nRequestApiType);
				} else if (a_oXMLData != null) {

					// A code that is not a number leaves nCode at -1, which ends in
					// popupErrorCode.
					String code = a_oXMLData.get("code").trim();
					int nCode = -1;
					try {
						nCode = Integer.parseInt(code);
					} catch (Exception e) {
					}

					// On 900 the new password is stored in every form the preferences keep: MD5
					// (the form checkPWValidation compares against), SHA-512 with the id, SHA-512
					// alone, AES, and its length. Then RESULT_OK is set and the screen closes.
					if (nCode == 900) {
						String userId = LGPreference.getInstance().getUserId();
						LGPreference.getInstance().setUserPw(Utils.makeMD5(m_sNewPW));
						LGPreference.getInstance().setUserIDPwSHA512(Utils.makeSHA512(userId, m_sNewPW));
						LGPreference.getInstance().setUserPwSHA512(Utils.makeSHA512(m_sNewPW));
						LGPreference.getInstance().setUserPwAES(AES.EncryptAES(m_sNewPW));
						LGPreference.getInstance().setUserPwLength(m_sNewPW.length());
						setResult(RESULT_OK);
						Utils.setToast(this, getString(R.string.toast_msg_changes_saved));
						finish();
					} else if (nCode == 204) {
						// On 204 the current-password row is put in error with the wrong-current
						// message.
						setForm(INPUT_TYPE_CUR_PASS, true);
						m_oCurrentPWErrorTextView.setText(getString(R.string.changepwactivity_error_current));
					} else {
						popupErrorCode(a_oXMLData);
					}

				}
				break;
			}
		} catch (final Exception ex) {
		}
	}

	@Override
	public boolean onException(int aNRequestApi, final int aNRequestTabIndex) {
		// Returns false for every request without further handling.
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Acts only when an error edit text gains focus, since this listener is attached only to
		// those three views.
		if (hasFocus) {
			final LGEditText oUstEditText = (LGEditText) v;

			// Leave the error state and move focus back to the normal field.
			if (oUstEditText == m_oCurrentPWErrorEditText) {
				// With false the type argument is ignored, so all three rows return to normal and
				// keep the text typed into their error fields.
				setForm(1, false);

				// Focus and the keyboard move to the normal field 200 ms later on the view's
				// message queue, after the current focus change has finished.
				m_oCurrentPWEditText.postDelayed(new Runnable() {
					@Override
					public void run() {
						m_oCurrentPWEditText.requestFocus();
						showSoftInputWindow(m_oCurrentPWEditText);
					}
				}, 200);
			} else if (oUstEditText == m_oNewPWErrorEditText) {
				setForm(1, false);

				m_oNewPWEditText.postDelayed(new Runnable() {
					@Override
					public void run() {
						m_oNewPWEditText.requestFocus();
						showSoftInputWindow(m_oNewPWEditText);
					}
				}, 200);
			} else if (oUstEditText == m_oConfirmPWErrorEditText) {
				setForm(1, false);

				m_oConfirmPWEditText.postDelayed(new Runnable() {
					@Override
					public void run() {
						m_oConfirmPWEditText.requestFocus();
						showSoftInputWindow(m_oConfirmPWEditText);
					}
				}, 200);
			}
		}
	}

}
