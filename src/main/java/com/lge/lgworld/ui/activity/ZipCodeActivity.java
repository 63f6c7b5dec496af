/*
 * Runs a settings screen where the user picks a state and enters a five-digit zip code, then saves
 * both through three server requests. onCreate builds a list of preference rows (a notice, a state
 * list and a zip title row) with an edit box as the list footer. It then fills the state list from
 * the shared StateListInfo cache, or sends request 64 to fill that cache first. Typing in the box
 * checks the length and enables Save; Save sends request 66 to check the state and zip pair. On a
 * zipFlag of Y, request 27 stores the pair for the user, and on code 900 the values go to
 * LGPreference and the activity finishes with RESULT_OK.
 */
package com.lge.lgworld.ui.activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.SettingBaseActivity;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.ExPreference;
import com.lge.lgworld.ui.comp.data.StateListInfo;

/**
 * Serves as the click listener for the Save and Cancel footer views and as the change listener for
 * the state ListPreference.
 */
public class ZipCodeActivity extends SettingBaseActivity implements View.OnClickListener,
		Preference.OnPreferenceChangeListener {

	private PreferenceScreen m_PreferenceScreen;
	private ListView m_ListView;

	/**
	 * Results from errorCheckZipCode, shown by errorViewZipCode; ERROR_NOT_MATCH is never returned
	 * by the length check and is set only when request 66 replies with a zipFlag other than Y.
	 */
	private static final int ERROR_SUCCESS = 0;
	private static final int ERROR_INPUT_NULL = 1;
	private static final int ERROR_INPUT_SHORT = 2;
	private static final int ERROR_NOT_MATCH = 3;

	/**
	 * KEY_STATE_US is also the shared-preferences key that checkMatchZipCode reads, because the
	 * state ListPreference is persistent.
	 */
	private String KEY_COUNTRY_US = "KEY_COUNTRY_US";
	private String KEY_STATE_US = "KEY_STATE_US";
	private String KEY_ZIP_CODE = "KEY_ZIP_CODE";

	private LinearLayout m_MainLinearLayout = null;
	private LinearLayout m_BodyLinearLayout = null;
	private LinearLayout m_FooterLinearLayout = null;

	private TextView m_oSaveTextView = null;
	private TextView m_oCancelTextView = null;

	private TextView m_oZipCodeErrorTextView;
	private EditText m_oZipCodeEditText;

	/**
	 * Filled from the request 66 reply and held until request 27 answers code 900; only then are
	 * they written to LGPreference.
	 */
	private String mStateName = null;
	private String mStateCode = null;
	private String mZipCode = null;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle a_oSavedInstanceState) {
		super.onCreate(a_oSavedInstanceState);

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			fixedFontSize(); // Font를 시스템폰트 크기에 impact를 받지 않도록 처리 //4.0
		}

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			m_MainLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.setting_activity_ics, null);
		} else {
			m_MainLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.setting_activity, null);
		}
		m_BodyLinearLayout = (LinearLayout) m_MainLinearLayout
				.findViewById(R.id.settingactivity_MainLinearLayout);
		m_FooterLinearLayout = (LinearLayout) m_MainLinearLayout
				.findViewById(R.id.settingactivity_footerbutton);

		// BottomLayout
		m_oSaveTextView = (TextView) m_FooterLinearLayout
				.findViewById(R.id.doActionTextView);
		m_oSaveTextView.setText(getString(R.string.button_string_save));
		m_oSaveTextView.setOnClickListener(this);
		// Save stays disabled until the text watcher sees a zip of valid length.
		m_oSaveTextView.setEnabled(false);
		m_oCancelTextView = (TextView) m_FooterLinearLayout
				.findViewById(R.id.cancelActionTextView);
		m_oCancelTextView.setText(getString(R.string.button_string_cancel));
		m_oCancelTextView.setOnClickListener(this);

		m_ListView = new ListView(this);
		m_ListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The preference framework looks up its list by android.R.id.list, so this id lets
		// setPreferenceScreen work with this hand-built ListView.
		m_ListView.setId(android.R.id.list);
		LinearLayout lldt = setEditLayout();
		// The footer is added before setAdapter, which older ListView versions require. Passing
		// false as the last argument makes the edit row non-selectable.
		m_ListView.addFooterView(lldt, null, false);

		// Create a PreferenceScreen hierarchy
		m_PreferenceScreen = getPreferenceManager().createPreferenceScreen(this);
		// Add some simple preferences
		setPreferenceLayout();

		// The root adapter is taken after setPreferenceLayout so that it already holds the three
		// rows.
		m_ListView.setAdapter(m_PreferenceScreen.getRootAdapter());
		m_BodyLinearLayout.addView(m_ListView);
		m_PreferenceScreen.bind(m_ListView);

		setContentView(m_MainLinearLayout);
		setPreferenceScreen(m_PreferenceScreen);

		LGApplication aLGAppStoreApplication = ((LGApplication) this.getApplication());
		aLGAppStoreApplication.pushActivityStack(this);

		// This runs last because setStateList needs the state preference already added to
		// m_PreferenceScreen.
		getStateList();

	}

	@Override
	protected void onDestroy() {
		LGApplication aLGAppStoreApplication = ((LGApplication) this.getApplication());
		aLGAppStoreApplication.removeAcivity(this);

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setPreferenceLayout() {

		/** zip code notice */
		ExPreference _oInfoLogin = new ExPreference(this);
		_oInfoLogin.setLayoutResource(R.layout.zipcode_notice_info);
		_oInfoLogin.setKey(KEY_COUNTRY_US);
		_oInfoLogin.setSummary(getString(R.string.notice_zipcode));
		_oInfoLogin.setEnabled(true);
		_oInfoLogin.setSelectable(false);
		if (m_PreferenceScreen != null) {
			m_PreferenceScreen.addPreference(_oInfoLogin);
		}

		String stateName = LGPreference.getInstance().getUserStateName();
		ListPreference userStateUS = new ListPreference(this);
		userStateUS.setDialogTitle(getString(R.string.registeractivity_selectstate_text));
		userStateUS.setKey(KEY_STATE_US);
		userStateUS.setTitle("State");
		// The summary starts from the saved state name; onPreferenceChange replaces it when the
		// user picks a new state.
		userStateUS.setSummary(stateName);
		userStateUS.setSelectable(true);
		// Persistence stores the chosen state code in the default shared preferences, which is
		// where checkMatchZipCode reads it from.
		userStateUS.setPersistent(true);
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			userStateUS.setDialogIcon(R.drawable.popup_icon);
		}
		userStateUS.setPositiveButtonText(getString(R.string.button_string_ok));
		userStateUS.setNegativeButtonText(getString(R.string.sp_CANCEL_NORMAL));
		userStateUS.setOnPreferenceChangeListener(this);

		if (m_PreferenceScreen != null) {
			m_PreferenceScreen.addPreference(userStateUS);
		}

		// This row only shows a title; the zip itself is typed into the footer EditText built by
		// setEditLayout.
		ExPreference zipCodeUS = new ExPreference(this);
		zipCodeUS.setKey(KEY_ZIP_CODE);
		zipCodeUS.setTitle("Zip code");
		zipCodeUS.setEnabled(true);
		zipCodeUS.setSelectable(false);
		if (m_PreferenceScreen != null) {
			m_PreferenceScreen.addPreference(zipCodeUS);
		}
	}

	/**
	 * Finds the state preference by key, scanning from the last row. It fills entries with names
	 * and entry values with codes at matching indexes, so names [A, B] and codes [a, b] show A and
	 * store a. It then preselects the saved state code.
	 */
	private void setStateList() {
		int nCnt = m_PreferenceScreen.getPreferenceCount();
		ListPreference prefList = null;
		for (int i = nCnt - 1; i >= 0; i--) {
			Preference tmpPreference = m_PreferenceScreen.getPreference(i);
			if (tmpPreference.getKey().equals(KEY_STATE_US)) {
				prefList = (ListPreference) tmpPreference;
				break;
			}
		}

		int nStringCount = StateListInfo.getInstanse().getStateNameList().size();
		String[] sListEntry = new String[nStringCount];
		String[] sListCodeEntry = new String[nStringCount];
		for (int i = 0; i < nStringCount; i++) {
			sListEntry[i] = StateListInfo.getInstanse().getStateNameList().get(i);
			sListCodeEntry[i] = StateListInfo.getInstanse().getStateCodeList().get(i);
		}
		prefList.setEntries(sListEntry);
		prefList.setEntryValues(sListCodeEntry);
		prefList.setValue(LGPreference.getInstance().getUserStateCode());
	}

	/**
	 * Inflates the zip input layout, keeps its error view and EditText in fields, and attaches
	 * m_ZipCodeWatcher.
	 */
	private LinearLayout setEditLayout() {
		LinearLayout ll = new LinearLayout(this);

		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.setting_change_addractivity, null);
		m_oZipCodeErrorTextView = (TextView) layout.findViewById(R.id.setting_zipcode_error_view);
		m_oZipCodeEditText = (EditText) layout.findViewById(R.id.setting_zipcode_edittext);
		m_oZipCodeEditText.addTextChangedListener(m_ZipCodeWatcher);
		m_oZipCodeEditText.setHint(getString(R.string.registeractivity_zipcode_text));

		return layout;
	}

	@Override
	public void onClick(View a_oView) {
		switch (a_oView.getId()) {
		case R.id.doActionTextView:
			hideSoftKey();
			checkMatchZipCode();
			break;
		case R.id.cancelActionTextView:
			hideSoftKey();
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the text after every edit: "1234" gives ERROR_INPUT_SHORT, which shows the error and
	 * disables Save, while "12345" gives ERROR_SUCCESS, which hides the error and enables Save.
	 */
	private TextWatcher m_ZipCodeWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			int errorValue = errorCheckZipCode(s.toString());
			errorViewZipCode(errorValue);
			if (errorValue == ERROR_SUCCESS) {
				setSaveButton(true);
			} else {
				setSaveButton(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	/**
	 * When the shared cache is empty, sends request 64 with the language and country codes.
	 * onPostThread then fills the cache and calls setStateList; otherwise the list is filled at
	 * once.
	 */
	private void getStateList() {
		if (StateListInfo.getInstanse().getStateNameList().size() == 0) {
			String countryCode = LGPreference.getInstance().getUserCountryCode();
			String languageCode = LGPreference.getInstance().getUserLanguageCode();

			displayProgressSpinner();
			QueryString qString = new QueryString();
			qString.put("lcode", languageCode);
			qString.put("ccode", countryCode);
			requestPage(64, 0, qString);

		} else {
			setStateList();
		}
	}

	private void checkMatchZipCode() {
		SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// An empty result means no state has been chosen yet, and the click then does nothing at
		// all.
		final String stateCode = mSharedPref.getString(KEY_STATE_US, "");

		if (!stateCode.equals("")) {
			final String zipCode = m_oZipCodeEditText.getText().toString();
			// Checks the length again even though Save is enabled only for a valid zip.
			int errorValue = errorCheckZipCode(zipCode);

			if (errorValue == ERROR_SUCCESS) {
				displayProgressSpinner();
				QueryString qString = new QueryString();
				qString.put("stateCode", stateCode);
				qString.put("zipCode", zipCode);
				requestPage(66, 0, qString);

			} else {
				errorViewZipCode(errorValue);
			}
		}
	}

	/**
	 * Only the length is checked: 0 characters gives ERROR_INPUT_NULL, and any other length but 5
	 * gives ERROR_INPUT_SHORT, so a 6-character input is also reported as short.
	 */
	private int errorCheckZipCode(String zipCode) {
		int nZipCodeLength = zipCode.length();

		if (nZipCodeLength == 0) {
			return ERROR_INPUT_NULL;
		} else if (nZipCodeLength != 5) {
			return ERROR_INPUT_SHORT;
		}
		return ERROR_SUCCESS;
	}

	/**
	 * Success restores the normal box look and hides the message. Any other value shows the error
	 * look and view, and an unknown value leaves the previous message text in place.
	 */
	private void errorViewZipCode(int type) {
		if (type == ERROR_SUCCESS) {

			setChangeLookEditText(m_oZipCodeEditText, true);
			m_oZipCodeErrorTextView.setVisibility(View.GONE);
		} else {
			setChangeLookEditText(m_oZipCodeEditText, false);
			m_oZipCodeErrorTextView.setVisibility(View.VISIBLE);

			switch (type) {
			case ERROR_INPUT_NULL:
				m_oZipCodeErrorTextView.setText(R.string.register_err_message_zipcode_isnull);
				break;
			case ERROR_INPUT_SHORT:
				m_oZipCodeErrorTextView.setText(R.string.register_err_message_zipcode_short_length_changed);
				break;
			case ERROR_NOT_MATCH:
				m_oZipCodeErrorTextView.setText(R.string.register_err_message_zipcode_not_match);
				break;
			default:
				break;
			}
		}
	}

	private void setChangeLookEditText(EditText editText, boolean flg) {
		if (flg) {
			editText.setBackgroundResource(R.drawable.inputbox_selector);
			editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			editText.setBackgroundResource(R.drawable.inputbox_error);
			editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_error, 0);
		}
		// Padding is set again after the background change, because setBackgroundResource replaces
		// the padding with the new drawable's own padding.
		int padding = Utils.dipToPixel(this, 13.34f);
		editText.setPadding(padding, 0, padding, 0);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			fixedFontSize(); // Font를 시스템폰트 크기에 impact를 받지 않도록 처리 //4.0
		}

		getWindowManager().getDefaultDisplay().getOrientation();
	}

	private void setSaveButton(boolean flag) {
		m_oSaveTextView.setEnabled(flag);
	}

	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType) {
		// The spinner is closed for every reply; case 66 opens it again before chaining request
		// 27.
		closeProgressSpinner();

		try {
			if (a_oException != null) {

				popupException(a_oException, a_nRequestApi, a_nRequestApiType);
			} else {
				if (a_oXMLData != null) {

					switch (a_nRequestApi) {
					case 27:
						String code = a_oXMLData.get("code").trim();
						// Code 900 is the only success; any other code goes to popupErrorCode and
						// leaves the stored values unchanged.
						if (Integer.parseInt(code) == 900) {
							Utils.setToast(this, getString(R.string.toast_msg_changes_saved));
							LGPreference.getInstance().setUserStateName(mStateName);
							LGPreference.getInstance().setUserStateCode(mStateCode);
							LGPreference.getInstance().setUserZipCode(mZipCode);

							setResult(RESULT_OK);
							finish();
						} else {
							popupErrorCode(a_oXMLData);
						}
						break;
					case 64:
						// The list rows are filled only when the reply could be parsed into the
						// cache.
						if (StateListInfo.getInstanse().SetStateList(a_oXMLData)) {
							setStateList();
						}
						break;
					case 66:
						String chkZip = a_oXMLData.get("zipFlag").trim();
						if (chkZip.equals("Y")) {
							displayProgressSpinner();
							mStateCode = a_oXMLData.get("stateCode").trim();
							mZipCode = a_oXMLData.get("zipCode").trim();

							// Maps the returned code back to its name by index; if no code
							// matches, mStateName keeps its previous value.
							int nStringCount = StateListInfo.getInstanse().getStateCodeList().size();
							for (int i = 0; i < nStringCount; i++) {

								if (StateListInfo.getInstanse().getStateCodeList().get(i).equals(mStateCode)) {
									mStateName = StateListInfo.getInstanse().getStateNameList().get(i);
									break;
								}
							}

							// Request 27 with type U sends the user id and the state and zip
							// exactly as request 66 returned them.
							QueryString oQueryString = new QueryString();
							oQueryString.put("type", "U");
							oQueryString.put("userid", LGPreference.getInstance().getUserId());
							oQueryString.put("stateCode", a_oXMLData.get("stateCode").trim());
							oQueryString.put("zipCode", a_oXMLData.get("zipCode").trim());
							requestPage(27, 0, oQueryString);

						} else {
							errorViewZipCode(ERROR_NOT_MATCH);
						}
						break;
					default:
						break;
					}
				}
			}

		} catch (Exception e) {
		}

	}

	@Override
	public boolean onException(int aNRequestApi, int aNRequestTabIndex) {
		return false;
	}



	private void hideSoftKey() {
		hideSoftInputWindow(m_oZipCodeEditText);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Looks up the name for the picked code to show as the summary; if the code is not found
		// the summary is an empty string. Returning true lets the framework also persist the new
		// value.
		if (preference.getKey().equals(KEY_STATE_US)) {
			String strStaeName = "";
			int nStringCount = StateListInfo.getInstanse().getStateCodeList().size();
			for (int i = 0; i < nStringCount; i++) {

				if (StateListInfo.getInstanse().getStateCodeList().get(i).equals(newValue)) {
					strStaeName = StateListInfo.getInstanse().getStateNameList().get(i);
					break;
				}
			}
			ListPreference list = ((ListPreference) preference);
			list.setSummary(strStaeName);
			list.setValue((String) newValue);
		
			return true;
		}
		return true;
	}
}
