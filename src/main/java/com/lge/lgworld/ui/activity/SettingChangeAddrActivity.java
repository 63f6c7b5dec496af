package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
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
import com.lge.lgworld.ui.language.LGObserverList;

public class SettingChangeAddrActivity extends SettingBaseActivity	implements View.OnClickListener, Preference.OnPreferenceChangeListener {
	/**
	 * Result codes produced by errorCheckZipCode and shown by errorViewZipCode; ERROR_NOT_MATCH is
	 * only set when the server rejects the zip for the state.
	 */
	private static final int ERROR_INPUT_NULL = 1;
	private static final int ERROR_INPUT_SHORT = 2;
	private static final int ERROR_NOT_MATCH = 3;
	private static final int ERROR_SUCCESS = 0;
	
	private EditText m_oZipCodeEditText;
	private TextView m_oZipCodeErrorTextView;
	
	/**
	 * Preference keys. The state key is also read back from the default SharedPreferences in
	 * checkMatchZipCode to get the chosen state code.
	 */
	private String KEY_COUNTRY_US = "KEY_COUNTRY_US";
	private String KEY_STATE_US = "KEY_STATE_US";
	private String KEY_ZIP_CODE = "KEY_ZIP_CODE";
	
	/**
	 * Filled from the launching Intent's extras; the int fields stay -1 when an extra is absent.
	 */
	private String m_sTag = "";
	private int m_nMainTitle = -1;
	private int m_nSubTitle = -1;
	private int m_nUserDataType = -1;

	LGObserverList m_oObserverList = new LGObserverList();
	private LinearLayout m_MainLinearLayout = null;
	private LinearLayout m_BodyLinearLayout = null;
	private LinearLayout m_FooterLinearLayout = null;
	private ListView m_ListView;
	private PreferenceScreen m_PreferenceScreen;
	
	private TextView m_oSaveTextView = null;
	private TextView m_oCancelTextView = null;
	
	/**
	 * Taken from the zip-match response and kept until the address update succeeds, when they are
	 * written to LGPreference.
	 */
	private String mStateName = null;
	private String mStateCode = null;
	private String mZipCode = null;
	
	private boolean backupFlag = false;
	
	/**
	 * The order matters here: the footer is added before setAdapter, which older ListView versions
	 * require, and the screen is bound to the ListView so rows like State open their dialogs.
	 */
	public void onCreate(Bundle a_oSavedInstanceState) {
		super.onCreate(a_oSavedInstanceState);
		
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			fixedFontSize();
		}

		Intent aIntent = getIntent();
		m_sTag = aIntent.getStringExtra("INTENT_SETTING_SUBPAGE_TAG");
		m_nMainTitle = aIntent.getIntExtra("INTENT_SETTING_SUBPAGE_MAIN_TITLE", -1);
		m_nSubTitle = aIntent.getIntExtra("INTENT_SETTING_SUBPAGE_SUB_TITLE", -1);

		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) { // ICS OR UP
			m_MainLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.setting_activity_ics, null, false);
		} else {
			m_MainLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.setting_activity, null, false);
		}
		
		m_BodyLinearLayout = (LinearLayout) m_MainLinearLayout.findViewById(R.id.settingactivity_MainLinearLayout);
		m_FooterLinearLayout = (LinearLayout) m_MainLinearLayout.findViewById(R.id.settingactivity_footerbutton);
		
		m_oSaveTextView = (TextView) m_FooterLinearLayout.findViewById(R.id.doActionTextView);
		m_oSaveTextView.setText(getString(R.string.button_string_save));
		m_oSaveTextView.setOnClickListener(this);
		// Save starts disabled; the zip TextWatcher enables it only while the field holds exactly
		// five characters.
		m_oSaveTextView.setEnabled(false);
		
		m_oCancelTextView = (TextView) m_FooterLinearLayout.findViewById(R.id.cancelActionTextView);
		m_oCancelTextView.setText(getString(R.string.button_string_cancel));
		m_oCancelTextView.setOnClickListener(this);
		
		/* set layout*/
		m_ListView = new ListView(this);
		m_ListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// The android.R.id.list id lets the preference framework treat this ListView as the
		// activity's list.
		m_ListView.setId(android.R.id.list);
		m_ListView.addFooterView(setEditLayout(), null, false);

		m_PreferenceScreen = getPreferenceManager().createPreferenceScreen(this);
		setPreferenceLayout();

		m_ListView.setAdapter(m_PreferenceScreen.getRootAdapter());

		m_BodyLinearLayout.addView(m_ListView);
		m_PreferenceScreen.bind(m_ListView);
		
		setContentView(m_MainLinearLayout);
		setPreferenceScreen(m_PreferenceScreen);
		
		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		// Registers with the application's activity stack; onDestroy removes it again.
		aLGAppStoreApplication.pushActivityStack(this);

		// Fills the state entries now if they are cached, otherwise after the request 64 response.
		getStateList();
	}
	
	protected void onDestroy() {
		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		aLGAppStoreApplication.removeAcivity(this);

		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		setTitle(m_nMainTitle);
	}
	
	/**
	 * Adds the rows in display order. The state ListPreference gets its entries later in
	 * setStateList, so until then its dialog has nothing to pick.
	 */
	private void setPreferenceLayout() {
		// Country
		PreferenceCategory aPreferenceCategory = new PreferenceCategory(this);
		aPreferenceCategory.setTitle("Address Information");
		m_PreferenceScreen.addPreference(aPreferenceCategory);

		ExPreference countryPreference = new ExPreference(this);
		countryPreference.setKey(KEY_COUNTRY_US);
		countryPreference.setTitle("Country");
		// The country is shown from the stored user value and disabled, so only state and zip can
		// change here.
		countryPreference.setSummary(LGPreference.getInstance().getUserCountryName());
		countryPreference.setEnabled(false);
		if (m_PreferenceScreen != null) {
			m_PreferenceScreen.addPreference(countryPreference);
		}

		// State
		String stateName = LGPreference.getInstance().getUserStateName();
		
		ListPreference aListPreference = new ListPreference(this);
		aListPreference.setDialogTitle(getString(R.string.registeractivity_selectstate_text));
		aListPreference.setKey(KEY_STATE_US);
		aListPreference.setTitle("State");
		aListPreference.setSummary(stateName);
		aListPreference.setSelectable(true);

		// Persisting stores the selected state code under KEY_STATE_US, which is where
		// checkMatchZipCode reads it.
		aListPreference.setPersistent(true);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) { // HONEYCOMB OR UNDER
			aListPreference.setDialogIcon(R.drawable.popup_icon);
		}
		aListPreference.setPositiveButtonText(getString(R.string.button_string_ok));
		aListPreference.setNegativeButtonText(getString(R.string.sp_CANCEL_NORMAL));
		aListPreference.setOnPreferenceChangeListener(this);
		if (m_PreferenceScreen != null) {
			m_PreferenceScreen.addPreference(aListPreference);
		}

		// ZipCode
		ExPreference zipcodePreference = new ExPreference(this);
		zipcodePreference.setKey(KEY_ZIP_CODE);
		zipcodePreference.setTitle("Zip code");
		zipcodePreference.setEnabled(true);
		// Not selectable: it only labels the zip editor that sits below it as the list footer.
		zipcodePreference.setSelectable(false);
		if (m_PreferenceScreen != null) {
			m_PreferenceScreen.addPreference(zipcodePreference);
		}
	}

	/**
	 * Finds the state ListPreference by key and loads names as entries and codes as values,
	 * pairing them by index. For example, names [A, B] with codes [a, b] make picking "B" store
	 * "b". The stored user state code is then preselected.
	 */
	private void setStateList() {
		int nCnt = m_PreferenceScreen.getPreferenceCount();
		ListPreference preference = null;
		for (int i = nCnt - 1; i >= 0; i--) {
			Preference tmpPreference = m_PreferenceScreen.getPreference(i);
			if (tmpPreference.getKey().equals(KEY_STATE_US)) {
				preference = (ListPreference) tmpPreference;
				break;
			}
		}
		
		// State
		int nStringCount = StateListInfo.getInstanse().getStateNameList().size();
		String[] sListEntry = new String[nStringCount];
		String[] sListCodeEntry = new String[nStringCount];
		for(int i = 0; i < nStringCount; i++){
			sListEntry[i] = StateListInfo.getInstanse().getStateNameList().get(i);
			sListCodeEntry[i] = StateListInfo.getInstanse().getStateCodeList().get(i);
		}

		preference.setEntries(sListEntry);
		preference.setEntryValues(sListCodeEntry);
		preference.setValue(LGPreference.getInstance().getUserStateCode());
	}
	
	/**
	 * Inflates the zip-code row used as the ListView footer and attaches the watcher that
	 * validates on every edit.
	 */
	private LinearLayout setEditLayout(){
		
		new LinearLayout(this);
		LinearLayout zipcodeLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.setting_change_addractivity, null);
		
		m_oZipCodeErrorTextView = (TextView) zipcodeLayout.findViewById(R.id.setting_zipcode_error_view);		
		m_oZipCodeEditText = (EditText) zipcodeLayout.findViewById(R.id.setting_zipcode_edittext);
		m_oZipCodeEditText.addTextChangedListener(m_ZipCodeWatcher);
		m_oZipCodeEditText.setHint(getString(R.string.registeractivity_zipcode_text));
		
		return zipcodeLayout;
	}

	/**
	 * Both buttons hide the keyboard first. Save starts validation and the network chain, while
	 * Cancel finishes without saving anything.
	 */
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
	 * When the cache is empty, sends request 64 with the user's language and country codes behind
	 * a spinner. onPostThread then fills StateListInfo and calls setStateList.
	 */
	private void getStateList(){
		if(StateListInfo.getInstanse().getStateNameList().size() == 0 ){

			String countryCode = LGPreference.getInstance().getUserCountryCode();
			String languageCode = LGPreference.getInstance().getUserLanguageCode();

			displayProgressSpinner();
			
			QueryString qString = new QueryString();
			qString.put("lcode", languageCode);
			qString.put("ccode", countryCode);

			// request the state list
			requestPage(64, 0, qString);
		} else {
			setStateList();

		}
	}
	
	/**
	 * Returns with no message when no state has been stored yet (empty code). Otherwise it
	 * validates the zip locally and, only if it passes, asks the server whether the zip belongs to
	 * the state.
	 */
	private void checkMatchZipCode(){
		
		SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		String stateCode = mSharedPref.getString(KEY_STATE_US, "");
		if(stateCode.equals("")){
			return;
		}
		
		String zipCode = m_oZipCodeEditText.getText().toString();
		int errorValue = errorCheckZipCode(zipCode);
		
		if(errorValue == ERROR_SUCCESS){
			
			displayProgressSpinner();
			
			QueryString qString = new QueryString();
			qString.put("stateCode", stateCode);
			qString.put("zipCode", zipCode);
						
			// check that the zip code matches the state
			requestPage(66, 0, qString);
		}else{
			errorViewZipCode(errorValue);
		}
	}
	/**
	 * Checks length only: "" gives ERROR_INPUT_NULL, "1234" or "123456" gives ERROR_INPUT_SHORT,
	 * and any five characters, such as "12345", succeed.
	 */
	private int errorCheckZipCode(String zipCode){
		
		if(zipCode.length() == 0){
			return ERROR_INPUT_NULL;
		}else if(zipCode.length() != 5){
			return ERROR_INPUT_SHORT;
		}else{
			return ERROR_SUCCESS;
		}
	}
	
	/**
	 * On success it restores the normal box and hides the message. Any error code shows the error
	 * box, icon and the matching text.
	 */
	private void errorViewZipCode(int type){
		
		if(type == ERROR_SUCCESS){
			setChangeLookEditText(m_oZipCodeEditText, true);
			m_oZipCodeErrorTextView.setVisibility(View.GONE);
		}else{
			setChangeLookEditText(m_oZipCodeEditText, false);
			m_oZipCodeErrorTextView.setVisibility(View.VISIBLE);		
			switch(type){
			case ERROR_INPUT_NULL:
				m_oZipCodeErrorTextView.setText(R.string.register_err_message_zipcode_isnull);
				break;
			case ERROR_INPUT_SHORT:
				m_oZipCodeErrorTextView.setText(R.string.register_err_message_zipcode_short_length_changed);
				break;
			case ERROR_NOT_MATCH:
				m_oZipCodeErrorTextView.setText(R.string.register_err_message_zipcode_not_match);
				break;
			}
		}
	}
	
	/**
	 * Padding is reapplied after the background change, because setBackgroundResource can replace
	 * the view's padding with that of the new drawable.
	 */
	private void setChangeLookEditText(EditText editText, boolean flg) {

		if (flg) {
			editText.setBackgroundResource(R.drawable.inputbox_selector);
			editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			editText.setBackgroundResource(R.drawable.inputbox_error);
			editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_error, 0);
		}
		int padding = Utils.dipToPixel(this, 13.34f);
		editText.setPadding(padding, 0, padding, 0);
	}
	
	/**
	 * Reapplies the fixed font size after a configuration change on the same API levels as
	 * onCreate.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			fixedFontSize();
		}
			
		getWindowManager().getDefaultDisplay().getOrientation();
	}

	private void setSaveButton(boolean flag) {
		m_oSaveTextView.setEnabled(flag);
	}

	/**
	 * Closes the spinner for every response and then dispatches by request id. An exception thrown
	 * while handling, such as a non-numeric code in the 27 response, is caught and ends handling
	 * with no message.
	 */
	public void onPostThread(final XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType) {
		closeProgressSpinner();
		try {

			
			if (a_oException != null) {
				popupException(a_oException, a_nRequestApi, a_nRequestApiType);
			} else if (a_oXMLData != null) {

				String check = "";
				switch (a_nRequestApi) {
				case 64: { // state list

					// The picker is refreshed only when StateListInfo reports that it parsed the
					// list.
					if(StateListInfo.getInstanse().SetStateList(a_oXMLData)){
						setStateList();
					}
					break;
				}
				case 66:{ // zip code match
					check = a_oXMLData.get("zipFlag").trim();
					
					// "Y" means the server accepted the zip for the state. The spinner is shown
					// again because the address update request follows at once.
					if(check.equals("Y")){
						displayProgressSpinner();
						
						mStateCode = a_oXMLData.get("stateCode").trim();
						mZipCode = a_oXMLData.get("zipCode").trim();
						
						// Looks up the state name by the index of the returned code. If no code
						// matches, mStateName keeps its previous value.
						int nStringCount = StateListInfo.getInstanse().getStateCodeList().size();
						for(int i = 0 ; i < nStringCount ; i++){
							if(StateListInfo.getInstanse().getStateCodeList().get(i).equals(mStateCode)){
								mStateName = StateListInfo.getInstanse().getStateNameList().get(i);
								break;
							}
						}
						
						QueryString oQueryString = new QueryString();
						oQueryString.put("type", "U");
						oQueryString.put("userid", LGPreference.getInstance().getUserId());
						// The update sends the state and zip echoed in the server response, not
						// the edit text.
						oQueryString.put("stateCode", a_oXMLData.get("stateCode").trim());
						oQueryString.put("zipCode", a_oXMLData.get("zipCode").trim());

						requestPage(27, 0, oQueryString);
						
					}else{
						errorViewZipCode(ERROR_NOT_MATCH);	
					}
					break;
				}
				case 27: // address update
					check = a_oXMLData.get("code").trim();
					// Only code 900 is handled as success, and only then are the local preferences
					// updated and RESULT_OK returned. Any other code goes to popupErrorCode and
					// the screen stays open.
					if( Integer.parseInt(check)  == 900){
						Utils.setToast(this, getString(R.string.toast_msg_changes_saved));

						LGPreference.getInstance().setUserStateName(mStateName);
						LGPreference.getInstance().setUserStateCode(mStateCode);
						LGPreference.getInstance().setUserZipCode(mZipCode);
						setResult(RESULT_OK);
						finish();
						
					}else{
						popupErrorCode(a_oXMLData);
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {

		}
	}

	public boolean onException(int aNRequestApi, int aNRequestTabIndex) {
		return false;
	}

	private void hideSoftKey() {
		hideSoftInputWindow(m_oZipCodeEditText);
	}

	/**
	 * Maps the chosen code to its name for the summary, which becomes empty if the code is not
	 * listed. It returns true so the new value is kept.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals(KEY_STATE_US)) {
			String stateName = "";
			int nStringCount = StateListInfo.getInstanse().getStateCodeList().size();
			for(int i = 0 ; i < nStringCount ; i++){
				if(StateListInfo.getInstanse().getStateCodeList().get(i).equals(newValue)){
					stateName = StateListInfo.getInstanse().getStateNameList().get(i);
					break;
				}
			}
			ListPreference list = (ListPreference) preference;
			list.setSummary(stateName);
			list.setValue((String) newValue);
			return true;
		
		}
		return true;
	}
	
	/**
	 * Runs the length check after every edit, so the error view and the Save button track the
	 * field while typing, including when it is cleared.
	 */
	private TextWatcher m_ZipCodeWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			int errorValue = errorCheckZipCode(s.toString());
			
			errorViewZipCode(errorValue);
			
			if(errorValue == ERROR_SUCCESS){
				setSaveButton(true);				
			}else{
				setSaveButton(false);				
			}
		}
	};
}
