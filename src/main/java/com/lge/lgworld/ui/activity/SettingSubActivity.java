/*
 * Shows one settings sub-page, picked by the tag in the starting intent, as a list of preferences,
 * and lets the user change the values on it. getSettingDataMain turns the tag into SettingData
 * rows, and setLayout turns each row into a Preference by its kind. Some clicks launch editor
 * activities, whose results come back through onActivityResult. Other clicks open a gender list, a
 * date picker, the apps-for-you checkbox or the carrier dialogs, which send the new value with
 * requestPage(27, type, query). onPostThread receives the reply and, on code 900, updates the row
 * and the value stored in LGPreference. The fields m_sGender, m_sBDate, m_bUseAppsForYou and
 * m_nSelCarrierIdx hold the pending value between the request and the reply.
 */
package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.R;
import com.lge.lgworld.SettingBaseActivity;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.BillingWebView;
import com.lge.lgworld.ui.comp.ExPreference;
import com.lge.lgworld.ui.comp.MultiSelListPreference;
import com.lge.lgworld.ui.comp.data.SettingData;
import com.lge.lgworld.ui.comp.data.SettingDefine;
import com.lge.sui.widget.control.SUIDatePicker;
import com.lge.sui.widget.dialog.SUIDatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * One instance serves as listener for preference clicks, gender list changes and list dialog
 * buttons, web view callbacks and SUI date selection, so every callback reads and writes the same
 * pending-value fields.
 */
public class SettingSubActivity extends SettingBaseActivity implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, 
																MultiSelListPreference.OnPreferenceDialogClickListener, BillingWebView.OnWebViewClickListener,
																SUIDatePickerDialog.OnDateSetListener{
	
	// Require REQUEST CODE, REQUEST TYPE
	public static final int SETTING_SUB_TYPE_USER_NAME = 100;
	/**
	 * Both values travel as the INTENT_SETTING_SUBPAGE_USER_INFO_TYPE extra, so a single editor
	 * activity can tell whether it is editing the user name (100) or the email (101).
	 */
	public static final int SETTING_SUB_TYPE_EMAIL = 101;
	
	/**
	 * Request codes given to startActivityForResult. onActivityResult only refreshes a row for
	 * codes 1, 3 and 6, so a return from the password or withdrawal screens changes nothing on
	 * this page.
	 */
	public static final int REQUEST_CODE_CHANGE_USERNAME = 1;
	public static final int REQUEST_CODE_CHANGE_PASSWORD = 2;
	public static final int REQUEST_CODE_CHANGE_EMAIL = 3;
	public static final int REQUEST_CODE_WITHDRAWAL = 4;
	public static final int REQUEST_CODE_CHANGE_CARRIER = 5;
	public static final int REQUEST_CODE_CHANGE_ADDRESS = 6;
	
	/**
	 * Passed as the second argument of requestPage. onPostThread compares a_nRequestApiType with
	 * these values to decide which pending value to commit.
	 */
	private static final int REQUEST_TYPE_GENDER  = 36865;
	private static final int REQUEST_TYPE_BIRTHDAY  = 36866;
	private static final int REQUEST_TYPE_CARRIER  = 36867;
	private static final int REQUEST_TYPE_USEAPPSFORYOU = 36868;
	
	/**
	 * Gender codes kept in LGPreference and sent as the "gender" parameter. They are also the list
	 * entry values, with male at index 0 and female at index 1.
	 */
	private static final String GENDER_MALE = "M";
	private static final String GENDER_FEMALE = "F";
	
	/**
	 * Created in onCreate rather than inflated, then added to the body layout.
	 */
	private ListView m_ListView;
	private PreferenceScreen m_PreferenceScreen;
	private ArrayList<SettingData> m_aSettingData = null;
	private LinearLayout m_MainLinearLayout = null;
	private LinearLayout m_BodyLinearLayout = null;
	private LinearLayout m_FooterLinearLayout = null;
	
	/**
	 * Page tag read from the intent. It chooses the rows in getSettingDataMain. When it is null,
	 * onResume builds no list.
	 */
	private String m_sTag = "";
	/**
	 * String resource ids for the titles. They stay -1 when the intent extra is missing.
	 */
	private int m_nMainTitle = -1;
	private int m_nSubTitle = -1;

	/**
	 * Gender code waiting for the server reply. It is written to LGPreference only after a
	 * code-900 response.
	 */
	private String m_sGender = "";
	/**
	 * Birthday as "yyyyMMdd", or the not-set text returned by getBirthday. It stays null unless
	 * onCreate loaded the user information page.
	 */
	private String m_sBDate = null;
	/**
	 * Checkbox state the user asked for, compared with the stored Y/N flag before a request is
	 * sent.
	 */
	private boolean m_bUseAppsForYou = false;
	
	/**
	 * Created on first use and then reused. showDatePickerDialog only moves it to the current date
	 * on later calls.
	 */
	private DatePickerDialog m_DatePickerDialog = null;
	private SUIDatePickerDialog m_SUIDatePickerDialog = null;
	/**
	 * Date the picker opens at. It starts at the current time and is overwritten by
	 * setBDateCalendar once a birthday is known.
	 */
	private Calendar m_calendarBDate = Calendar.getInstance();
	
	/**
	 * Flag values stored in LGPreference and sent as "appsuseflag". Reads compare without regard
	 * to case.
	 */
	private static final String USEAPPSFORYOU_Y = "Y";
	private static final String USEAPPSFORYOU_N = "N";
	
	/**
	 * Index into both the carrier name list and the carrier code list. getCarrierName,
	 * showCarrierSelDialog and the list click all set it, and setCarrier and onPostThread read it.
	 */
	private int m_nSelCarrierIdx = 0;
	
	@Override
	public void onCreate(Bundle a_savedInstanceState) {
		super.onCreate(a_savedInstanceState);
		
		// Font size is fixed only on SDK levels above HONEYCOMB_MR2, matching the check in
		// onConfigurationChanged.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
			fixedFontSize();
		}
		
        Intent intent = getIntent();
        
        m_sTag = intent.getStringExtra("INTENT_SETTING_SUBPAGE_TAG");
        m_nMainTitle = intent.getIntExtra("INTENT_SETTING_SUBPAGE_MAIN_TITLE", -1);
        m_nSubTitle = intent.getIntExtra("INTENT_SETTING_SUBPAGE_SUB_TITLE", -1);
           
		// Newer SDK levels get the separate setting_activity_ics layout. Both layouts must contain
		// the body and footer ids looked up below.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			m_MainLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.setting_activity_ics, null);
		}else{
			m_MainLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.setting_activity, null);
		}
		
	    m_BodyLinearLayout = (LinearLayout) m_MainLinearLayout.findViewById(R.id.settingactivity_MainLinearLayout);
	    m_FooterLinearLayout = (LinearLayout) m_MainLinearLayout.findViewById(R.id.settingactivity_footerbutton);
	    // The footer buttons are always hidden on this page.
	    m_FooterLinearLayout.setVisibility(View.GONE);
	    
	    m_ListView = new ListView(this);
	    m_ListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	    // The list gets the framework id android.R.id.list, which the preference activity
	    // machinery looks for when binding a screen.
	    m_ListView.setId(android.R.id.list);
	    
		// The screen is created empty here; setLayout fills it on each onResume.
		m_PreferenceScreen = getPreferenceManager().createPreferenceScreen(this);

		m_ListView.setAdapter(m_PreferenceScreen.getRootAdapter());
		m_BodyLinearLayout.addView(m_ListView);
		m_PreferenceScreen.bind(m_ListView);
		
		// The content view must be set before setPreferenceScreen, so that the list with the
		// framework id already exists when the screen is attached.
		setContentView(m_MainLinearLayout);
		setPreferenceScreen(m_PreferenceScreen);
       
        LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
        // Registers this activity in the application's stack; onDestroy removes it again.
        aLGAppStoreApplication.pushActivityStack(this);
        
        // Gender, birthday and the apps-for-you flag are loaded only for the user information
        // page, so m_sBDate stays null on every other page.
        if(m_sTag != null && m_sTag.equals("SETTING_TAG_USER_INFOMATION")){
	        m_sGender = LGPreference.getInstance().getGender();
	        m_sBDate = getBirthday();

	        m_bUseAppsForYou = LGPreference.getInstance().getAppsforyouInfo().equalsIgnoreCase(USEAPPSFORYOU_Y);
	        
	        // When the not-set text comes back there is no date to parse, and the picker keeps
	        // opening at today.
	        if(!m_sBDate.equals(getString(R.string.settingactivity_summary_not_set))){
	        	setBDateCalendar();
	        }  
        }
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // On success the new value is read back from LGPreference. The address row holds the
		  // address in its title, so for it the title is replaced rather than the summary.
		  if (resultCode == Activity.RESULT_OK) {
		    switch(requestCode) {
		    case REQUEST_CODE_CHANGE_USERNAME:
		    	setChangedValue("SETTING_TAG_USERIFNO_USERNAME", getUserName());
		    	break;
		    case REQUEST_CODE_CHANGE_EMAIL:
		    	setChangedValue("SETTING_TAG_USERIFNO_EMAIL", getUserEmail());
		    	break;
		    case REQUEST_CODE_CHANGE_ADDRESS:
		    	setChangedTitleValue("SETTING_TAG_USERIFNO_ADDRESS", getUserAddress());
		    	break;
		    }
		  }
		  super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
			fixedFontSize();
		}
		
	    // Gender text and the birthday format both depend on the configuration, for example the
	    // locale, so the two summaries are rebuilt after a change.
	    if (m_sTag.equals("SETTING_TAG_USER_INFOMATION")){			
			setChangedValue("SETTING_TAG_USERIFNO_GENDER",getGender());
			// When the birthday is the not-set text, getSystemFormatDate throws and the catch
			// shows the not-set summary again.
			if(!m_sBDate.equalsIgnoreCase("")) {
				try {
					setChangedValue("SETTING_TAG_USERIFNO_BIRTHDAY", getSystemFormatDate(getBirthday()));
				}catch(Exception a_oException){
					setChangedValue("SETTING_TAG_USERIFNO_BIRTHDAY", getString(R.string.settingactivity_summary_not_set));
				}
			}
		}
	}
	
    @Override
    public void onResume(){
    	super.onResume();
        // The whole list is rebuilt on every resume, so values changed in a child activity or
        // elsewhere show up when the user returns.
        if(m_sTag != null) {
        	setLayout(m_sTag);
        }
    }
    
    @Override
	public void onDestroy(){
    	((LGApplication)getApplication()).removeAcivity(this);
        super.onDestroy();
	}
    
    /**
     * Builds the rows for one page tag. Any tag not listed gives an empty list, and setLayout then
     * shows an empty page.
     */
    private ArrayList<SettingData> getSettingDataMain(String a_sPageTag){
		ArrayList<SettingData> aArrayList = new ArrayList<SettingData>();		
		DebugPrint.printError("LG_WORLD", "sPageTag: " + a_sPageTag);
		
		if (a_sPageTag.equals("SETTING_TAG_LGWORLD_ID")){
			// The login ID row shows the user ID with the country and language text below it. Both
			// are empty when the user is logged out.
			aArrayList.add(new SettingData(SettingDefine.SettingSub_LGWorldID_Ids[1], false, m_nSubTitle, getLGWorldID(), getLGWorldCountry()));
			aArrayList.add(new SettingData(SettingDefine.SettingSub_LGWorldID_Ids[2], m_nSubTitle, R.string.profileactivity_change_password, ""));
			aArrayList.add(new SettingData(SettingDefine.SettingSub_LGWorldID_Ids[3], m_nSubTitle, R.string.withdrawalactivity_title, getString(R.string.settings_sub_lgworldid_withdrawal_body_sub)));
		}else if(a_sPageTag.equals("SETTING_TAG_USER_INFOMATION")){
			String[] sGender = new String[]{getString(R.string.register_gender_male_text), getString(R.string.register_gender_female_text)};
			aArrayList.add(new SettingData(SettingDefine.SettingSub_UserInfo_Ids[1], m_nSubTitle, R.string.settings_sub_user_info_username_body, getUserName()));
			aArrayList.add(new SettingData(SettingDefine.SettingSub_UserInfo_Ids[2], m_nSubTitle, R.string.profileactivity_email, getUserEmail()));
			// The address row is added only when the stored country code is exactly "US".
			if(LGPreference.getInstance().getUserCountryCode().equals("US"))
				aArrayList.add(new SettingData(SettingDefine.SettingSub_UserInfo_Ids[7], true, m_nSubTitle, getUserAddress(), getString(R.string.settings_sub_user_info_edit_address)));
			// The last argument holds the two localized gender labels, in the same order as the M
			// and F entry values set in setLayout.
			aArrayList.add(new SettingData(SettingDefine.SettingSub_UserInfo_Ids[3], m_nSubTitle, R.string.settings_sub_user_info_gender_body, getGender(), getString(R.string.settings_sub_user_info_gender_body), sGender));
			
			// If no birthday is stored, getBirthday returns the not-set text, getSystemFormatDate
			// throws on it, and the catch adds the same row with the not-set summary.
			try{
				aArrayList.add(new SettingData(SettingDefine.SettingSub_UserInfo_Ids[4], m_nSubTitle, R.string.settings_sub_user_info_birthday_body, getSystemFormatDate(getBirthday())));
			}catch(Exception a_oException){
				aArrayList.add(new SettingData(SettingDefine.SettingSub_UserInfo_Ids[4], m_nSubTitle, R.string.settings_sub_user_info_birthday_body, getString(R.string.settingactivity_summary_not_set)));
			}
			
			// Kind 3 gives a category header above the apps-for-you checkbox.
			aArrayList.add(new SettingData(3, SettingDefine.SettingSub_UserInfo_Ids[5], getString(R.string.appsforyouactivity_title)));
			// getUserApps supplies the check state, 1 for Y and 0 otherwise.
			aArrayList.add(new SettingData(SettingDefine.SettingSub_UserInfo_Ids[6], R.string.appsforyouactivity_title, R.string.settings_sub_user_info_use_apps_for_you_body, getString(R.string.settings_sub_user_info_use_apps_for_you_body_sub), getUserApps()));
		}else if(a_sPageTag.equals("SETTING_TAG_PHONE_INFORMATION")){
			// The phone number and model rows are read-only; only the carrier row is built as
			// clickable.
			aArrayList.add(new SettingData(SettingDefine.SettingSub_PhoneInfo_Ids[1], false, m_nSubTitle, R.string.settings_sub_phone_info_phonenumber_body, Utils.getFormattedPhoneNumber(this)));
			aArrayList.add(new SettingData(SettingDefine.SettingSub_PhoneInfo_Ids[2], true, m_nSubTitle, R.string.settings_sub_phone_info_carrier_body, getCarrierName()));
			aArrayList.add(new SettingData(SettingDefine.SettingSub_PhoneInfo_Ids[3], false, m_nSubTitle, R.string.settings_sub_phone_info_phonemodel_body, Utils.getModelInfoForServer()));
		}else if(a_sPageTag.equals("SETTING_TAG_PAYMENT_METHODS")){
			aArrayList.add(new SettingData(SettingDefine.SettingSub_PaymentMethods_Ids[0], m_nSubTitle, R.string.settings_sub_payment_methods_creditcard_body, getString(R.string.settings_sub_payment_methods_creditcard_body_sub)));
		}else if(a_sPageTag.equals("SETTING_TAG_PAYMENT_METHODS_CREDITCARD")){
			aArrayList.add(new SettingData("WEBVIEW"));
		}

		DebugPrint.print("LG_WORLD", "aArrayList: " + aArrayList.size());
		return aArrayList;
	}
    
	private void setLayout(String a_sPageTag){	
		String[] sListEntry;	
		m_aSettingData = getSettingDataMain(a_sPageTag);
		int nSettingDataCnt = m_aSettingData.size();
		
		// The screen is cleared before it is refilled, so repeated onResume calls do not add the
		// rows twice.
		if(m_PreferenceScreen != null) m_PreferenceScreen.removeAll();
		setTitle(m_nMainTitle);
		
		for (int i = 0; i < nSettingDataCnt; i++){
			SettingData aSettingData = m_aSettingData.get(i);
			
			// The m_nKind values handled are 3 category, 4 plain row, 5 gender list, 6 checkbox
			// and 7 common title area. A row of any other kind adds nothing.
			if (aSettingData.m_nKind == 3){
				PreferenceCategory aPreferenceCategory = new PreferenceCategory(this);
				
				// Right-aligned layouts are used only below HONEYCOMB_MR2 when the language reads
				// right to left.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2 && Utils.checkRtoLLanguage()) aPreferenceCategory.setLayoutResource(R.layout.setting_category_right);

				aPreferenceCategory.setTitle(aSettingData.m_sSubTitle);
				aPreferenceCategory.setKey(aSettingData.m_sKey);
				
				if(m_PreferenceScreen != null) m_PreferenceScreen.addPreference(aPreferenceCategory);
			}else if (aSettingData.m_nKind == 4){
				ExPreference aExPreference = new ExPreference(this);
					
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2 && Utils.checkRtoLLanguage()) {
					if (aSettingData.m_sKey != "SETTING_TAG_APLLICATION_UPDATE") aExPreference.setLayoutResource(R.layout.setting_right);
					else aExPreference.setLayoutResource(R.layout.setting_right_diable);
				}
									
				// A resource id of -1 means the title is given as a plain string instead.
				if (aSettingData.m_nResFirstContentId == -1) aExPreference.setTitle(aSettingData.m_sFirstContent);
				else aExPreference.setTitle(aSettingData.m_nResFirstContentId);
								
				aExPreference.setKey(aSettingData.m_sKey);
				
				aExPreference.setSummary(aSettingData.m_sSecondContent);
				
				aExPreference.setOnPreferenceClickListener(this);
				// The SettingData is attached so that onPreferenceClick can read its key and title
				// id when it launches an editor.
				aExPreference.setData(aSettingData);
				
				// Rows built with m_bClickable false are shown disabled and send no click.
				aExPreference.setEnabled(aSettingData.m_bClickable);
				
				if(m_PreferenceScreen != null) m_PreferenceScreen.addPreference(aExPreference);
			}else if (aSettingData.m_nKind == 5){
				sListEntry = aSettingData.m_sListEntry;
				// The displayed gender text is mapped back to a list index. Not-set gives -1, the
				// male text gives 0, and any other text gives 1; a localized "Female" summary
				// therefore selects index 1, value "F".
				String sGender = aSettingData.m_sSecondContent;
				int nValueIdx = -1;
				
				if(sGender.equals(getString(R.string.settingactivity_summary_not_set))){
					nValueIdx = -1;
				}else{
					if(sGender.equals(getString(R.string.register_gender_male_text))){
						nValueIdx = 0;
					}else{
						nValueIdx = 1;
					}
				}
								
				MultiSelListPreference aListPreference = new MultiSelListPreference(this, sListEntry);
				
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2){
					if(Utils.checkRtoLLanguage()) aListPreference.setLayoutResource(R.layout.setting_frameview_right);
					else aListPreference.setLayoutResource(R.layout.setting_frameview);
				}
				aListPreference.setEntries(sListEntry);
				String[] sEntrys = { GENDER_MALE , GENDER_FEMALE};
				// Entry values are aligned by index with the labels, so index 0 stores "M" and
				// index 1 stores "F".
				aListPreference.setEntryValues(sEntrys);

				aListPreference.setDialogTitle(aSettingData.m_sDialogTitle);
				aListPreference.setKey(aSettingData.m_sKey);
				if (aSettingData.m_nResFirstContentId == -1) aListPreference.setTitle(aSettingData.m_sFirstContent);
				else aListPreference.setTitle(aSettingData.m_nResFirstContentId);
				aListPreference.setSummary(aSettingData.m_sSecondContent);
				aListPreference.setSelectable(true);
				
				// With a known gender the value is preselected. Without one nothing is persisted
				// and the default is empty, so no entry is preselected.
				if(nValueIdx != -1){
					aListPreference.setPersistent(true);
					aListPreference.setValueIndex(nValueIdx);	
				}else{
					aListPreference.setPersistent(false);
					aListPreference.setDefaultValue("");
				}
					
				// The dialog icon is set only up to HONEYCOMB_MR2, the same limit as the older
				// layouts.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
					aListPreference.setDialogIcon(R.drawable.popup_icon);
				}
				
				if(Utils.checkRtoLLanguage()) { 	// RTL
			        // For right-to-left languages the texts are swapped, so the positive button
			        // carries the Cancel text and the negative one the OK text.
			        aListPreference.setPositiveButtonText(getString(R.string.sp_CANCEL_NORMAL)); // button positioning 
			        aListPreference.setNegativeButtonText(getString(R.string.button_string_ok)); // button positioning
				} else { 							// LTR
			        aListPreference.setPositiveButtonText(getString(R.string.button_string_ok));
			        aListPreference.setNegativeButtonText(getString(R.string.sp_CANCEL_NORMAL));
				}
				
				// The change listener handles a value chosen in the list, the click listener logs
				// the key, and the dialog listener handles the button choice.
				aListPreference.setOnPreferenceChangeListener(this);
				aListPreference.setOnPreferenceClickListener(this);
				aListPreference.setOnPreferenceDialogClickListener(this);
				
				if(m_PreferenceScreen != null) m_PreferenceScreen.addPreference(aListPreference);
			}else if (aSettingData.m_nKind == 6){
				CheckBoxPreference aCheckBoxPreference = new CheckBoxPreference(this);

				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2){
					if(Utils.checkRtoLLanguage()) aCheckBoxPreference.setLayoutResource(R.layout.setting_frameview_right);
					else aCheckBoxPreference.setLayoutResource(R.layout.setting_frameview);
				}
				aCheckBoxPreference.setKey(aSettingData.m_sKey);
				if (aSettingData.m_nResFirstContentId == -1) aCheckBoxPreference.setTitle(aSettingData.m_sFirstContent);
				else aCheckBoxPreference.setTitle(aSettingData.m_nResFirstContentId);
				aCheckBoxPreference.setSummary(aSettingData.m_sSecondContent);
				
				// Checked only when the row's check state is exactly 1.
				aCheckBoxPreference.setChecked(aSettingData.m_nCheckState == 1);
				aCheckBoxPreference.setOnPreferenceClickListener(this);
				
				if(m_PreferenceScreen != null) m_PreferenceScreen.addPreference(aCheckBoxPreference);
				
				String sKey = aSettingData.m_sKey;
				// The apps-for-you checkbox is enabled only when neither the gender nor the
				// birthday text equals the not-set text. setEnable_UseAppsforyou repeats this test
				// after a successful change.
				if(sKey.equals("SETTING_TAG_APPSFORYOU_USEAPPSFORYOU")){		// Apps For You
					String sGender = getGender();
					String sBDate = getBirthday();
					String sNoSet = getString(R.string.settingactivity_summary_not_set);
					if(!sGender.equals(sNoSet) && !sBDate.equals(sNoSet)){
						aCheckBoxPreference.setEnabled(true);
					}else{
						aCheckBoxPreference.setEnabled(false);
					}
				}
			}else if (aSettingData.m_nKind == 7){	// Layout For Common Title Area
				// An empty title is set because the common_title_area layout supplies the visible
				// content.
				PreferenceCategory aCommonTitlePreferenceCategory = new PreferenceCategory(this);
				aCommonTitlePreferenceCategory.setTitle("");
				aCommonTitlePreferenceCategory.setKey(aSettingData.m_sKey);
				aCommonTitlePreferenceCategory.setLayoutResource(R.layout.common_title_area);
				
				if(m_PreferenceScreen != null) m_PreferenceScreen.addPreference(aCommonTitlePreferenceCategory);
			}
		}
	}

	public boolean onPreferenceClick(Preference preference) {
		// Each key is dispatched to its handler. Keys for editor screens are cast to ExPreference,
		// so they must come from kind-4 rows.
		String sKey = preference.getKey();
		
		DebugPrint.print("LG_WORLD", "sKey : " + sKey);
		
		if(sKey.equals("SETTING_TAG_LGWORLDID_CHANGE_PASSWORD")){
			SettingData aSettingData = (SettingData) ((ExPreference)preference).getData();
			startActivity_SettingSubActivity(REQUEST_CODE_CHANGE_PASSWORD, aSettingData);
			
		}else if(sKey.equals("SETTING_TAG_USERIFNO_USERNAME")){
			SettingData aSettingData = (SettingData) ((ExPreference)preference).getData();
			startActivity_SettingSubActivity(REQUEST_CODE_CHANGE_USERNAME, aSettingData);
			
		}else if(sKey.equals("SETTING_TAG_USERIFNO_ADDRESS")){
			SettingData aSettingData = (SettingData) ((ExPreference)preference).getData();
			startActivity_SettingSubActivity(REQUEST_CODE_CHANGE_ADDRESS, aSettingData);
			
		}else if(sKey.equals("SETTING_TAG_USERIFNO_EMAIL")){				
			SettingData aSettingData = (SettingData) ((ExPreference)preference).getData();
			startActivity_SettingSubActivity(REQUEST_CODE_CHANGE_EMAIL, aSettingData);
		
		}else if(sKey.equals("SETTING_TAG_LGWORLDID_WITHDRAWAL")){
			SettingData aSettingData = (SettingData) ((ExPreference)preference).getData();
			startActivity_SettingSubActivity(REQUEST_CODE_WITHDRAWAL, aSettingData);
		
		}else if(sKey.equals("SETTING_TAG_USERIFNO_BIRTHDAY")){
			// The birthday row opens the platform DatePickerDialog, not the SUI dialog.
			showDatePickerDialog();
		}else if(sKey.equals("SETTING_TAG_APPSFORYOU_USEAPPSFORYOU")){
			// By the time the click listener runs, the checkbox has already toggled itself, so
			// isChecked gives the newly wanted state.
			CheckBoxPreference chkPreference = (CheckBoxPreference)preference;
			m_bUseAppsForYou = chkPreference.isChecked();
			setting_requestPage(REQUEST_TYPE_USEAPPSFORYOU);
			
		}else if(sKey.equals(SettingDefine.SettingSub_PhoneInfo_Ids[2])){
			showCarrierDialog();
			
		}
		
		// Every key, handled or not, returns false.
		return false;
	}
	
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Only the gender list registers this listener, so newValue is its entry value, "M" or
		// "F".
		m_sGender = (String) newValue; 
		setting_requestPage(REQUEST_TYPE_GENDER);
		
		// Returning false stops the list from storing the value itself. The selection is applied
		// only after the server accepts it, through setChangedIdx in onPostThread.
		return false;
	}
	
	public void onPreferenceClickDialog(boolean a_bPositive, boolean[] a_bSelected) {
		if(a_bPositive){
			// On OK the first flag decides the code: a true first flag sends M, anything else F.
			m_sGender = a_bSelected[0] == true ? GENDER_MALE : GENDER_FEMALE;
			setting_requestPage(REQUEST_TYPE_GENDER);
		}else{
			// On Cancel the selection flags are reset to the stored gender. An empty gender counts
			// as male; for example, a stored "F" gives the state [false, true].
			String gender = LGPreference.getInstance().getGender();
			int initialState = (gender.equals(GENDER_MALE) || gender.equals("")) ? 0 : 1;
			if(initialState == 0){
				a_bSelected[0] = true;
				a_bSelected[1] = false;
			}else{
				a_bSelected[0] = false;
				a_bSelected[1] = true;
			}
		}
	}
	
	private String getLGWorldID(){
		String sLGWorldId = "";
		// An empty ID is returned when logged out.
		if(LGPreference.getInstance().getLoginStatus()){
			sLGWorldId = LGPreference.getInstance().getUserId();
		}
		return sLGWorldId;
	}
	
	/**
	 * Builds the line "Country (Language)". For the US the state is added, as in "United States,
	 * Texas (English)". For language codes AR, IW and PR a separate arrangement of parentheses is
	 * used, without the state.
	 */
	private String getLGWorldCountry(){
		String sLGWorldId = "";
		if(LGPreference.getInstance().getLoginStatus()){
			StringBuffer strBuf = new StringBuffer();
			String userLanguageCode = LGPreference.getInstance().getUserLanguageCode();
			if(userLanguageCode.equals("AR") || userLanguageCode.equals("IW") || userLanguageCode.equals("PR")){
				strBuf.append("(").append(LGPreference.getInstance().getUserCountryName()).append(" (").append(LGPreference.getInstance().getUserLanguageName());
			}else{
				if(LGPreference.getInstance().getUserCountryCode().equals("US")){
					strBuf.append(LGPreference.getInstance().getUserCountryName()).append(", ").append(LGPreference.getInstance().getUserStateName()).append(" (").append(LGPreference.getInstance().getUserLanguageName()).append(")");
				}else{
					strBuf.append(LGPreference.getInstance().getUserCountryName()).append(" (").append(LGPreference.getInstance().getUserLanguageName()).append(")");
				}
			}
			sLGWorldId = strBuf.toString();
		}else{
			sLGWorldId = "";
		}
		
		return sLGWorldId;
	}
	
	private String getUserName(){
		String sRetValue = "";
		String sFirstName = LGPreference.getInstance().getFirstName();
		String sLastName = LGPreference.getInstance().getLastName();
		
		DebugPrint.print("LG_WORLD", "getUserName - sFirstName : " + sFirstName + ", sLastName : " + sLastName);
		
		// The not-set text is used only when both names are null or empty. Otherwise the names are
		// joined by a space, so "Ann" and "" give "Ann ".
		if(StringUtil.nullCheck(sFirstName).equals("") && StringUtil.nullCheck(sLastName).equals("")){
			sRetValue = getString(R.string.settingactivity_summary_not_set);
		}else{
			StringBuffer strBuf = new StringBuffer();
			strBuf.append(sFirstName).append(" ").append(sLastName);
			sRetValue = strBuf.toString();
		}
		
		return sRetValue;
	}
	
	private String getUserEmail(){
		String sRetValue = "";
		String sEmail = LGPreference.getInstance().getEmailAddress();
		
		if(StringUtil.nullCheck(sEmail).equals("")){
			sRetValue = getString(R.string.settingactivity_summary_not_set);
		}else{
			sRetValue = sEmail;
		}
		return sRetValue;
	}
	
	private String getUserAddress(){	
		// The state and zip code are joined by one space, with no not-set fallback.
		return LGPreference.getInstance().getUserStateName() + " " + LGPreference.getInstance().getUserZipCode();
	}
	
	private String getGender(){
		
		String sRetValue = "";
		String sGender = LGPreference.getInstance().getGender();

		DebugPrint.print("LG_WORLD", "getGender - sGender : " + sGender + "     <<<<<=====");
		
		// Null or empty gives the not-set text, "M" gives the male label, and every other value
		// gives the female label.
		if(StringUtil.nullCheck(sGender).equals("")) {
			sRetValue = getString(R.string.settingactivity_summary_not_set);
		} else if(sGender.equals(GENDER_MALE)){
			sRetValue = getString(R.string.register_gender_male_text);
		}else{
			sRetValue = getString(R.string.register_gender_female_text);
		}
		
		return sRetValue;
	}
	
	private String getBirthday(){
		String sRetValue = "";
		String sBirthday = LGPreference.getInstance().getBDate();
		if(StringUtil.nullCheck(sBirthday).equals("")){
			sRetValue = getString(R.string.settingactivity_summary_not_set);
		}else{
			// The stored form is normalized by dropping hyphens and spaces; "1990-05-17" becomes
			// "19900517". This lets setting_requestPage compare it with m_sBDate.
			sRetValue = sBirthday.replace("-", "").replace(" ", "").trim();
		}
		return sRetValue;
	}
	
	// the format must be "yyyyMMdd"
	private void setBirthday(){
		// Does the reverse of getBirthday's normalization before storing, so "19900517" is saved
		// as "1990-05-17".
		String sBirthday = m_sBDate;
		sBirthday = String.format("%s-%s-%s", sBirthday.substring(0, 4), sBirthday.substring(4, 6), sBirthday.substring(6));
		LGPreference.getInstance().setBDate(sBirthday);
	}

	private int getUserApps(){
		int nValue = 1;
		// Gives 1 for a Y flag in any case and 0 for anything else; the initial value 1 is always
		// overwritten.
		boolean bUseApps = LGPreference.getInstance().getAppsforyouInfo().equalsIgnoreCase(USEAPPSFORYOU_Y);
		nValue = bUseApps == true ? 1 : 0;
		
		return nValue;
	}
	
	private void startActivity_SettingSubActivity(int nRequestCode, SettingData a_oSettingData){
		
		Intent intent = null;
		
		// The user name and email share SettingChangeEmailAddrActivity and are told apart by the
		// type extra. Any other request code, such as REQUEST_CODE_CHANGE_CARRIER, builds no
		// intent and launches nothing.
		if(nRequestCode == REQUEST_CODE_CHANGE_USERNAME){
			intent = new Intent(SettingSubActivity.this, SettingChangeEmailAddrActivity.class);
			intent.putExtra("INTENT_SETTING_SUBPAGE_USER_INFO_TYPE", SETTING_SUB_TYPE_USER_NAME);
		}else if(nRequestCode == REQUEST_CODE_CHANGE_EMAIL){
			intent = new Intent(SettingSubActivity.this, SettingChangeEmailAddrActivity.class);
			intent.putExtra("INTENT_SETTING_SUBPAGE_USER_INFO_TYPE", SETTING_SUB_TYPE_EMAIL);
		}else if(nRequestCode == REQUEST_CODE_CHANGE_PASSWORD){
			intent = new Intent(SettingSubActivity.this, SettingChangePasswordActivity.class);
		}else if(nRequestCode == REQUEST_CODE_WITHDRAWAL){
			intent = new Intent(SettingSubActivity.this, WithdrawalActivity.class);
			intent.putExtra("INTENT_SETTING_WITHDRAWAL_USE_SETTING", true);
		}else if(nRequestCode == REQUEST_CODE_CHANGE_ADDRESS){
			intent = new Intent(SettingSubActivity.this, SettingChangeAddrActivity.class);
		}

		if(intent != null){
			// The child page receives the row key as its tag, this page's main title, and the
			// row's title resource id as its sub-title.
			intent.putExtra("INTENT_SETTING_SUBPAGE_TAG", a_oSettingData.m_sKey);
			intent.putExtra("INTENT_SETTING_SUBPAGE_MAIN_TITLE", m_nMainTitle);
			intent.putExtra("INTENT_SETTING_SUBPAGE_SUB_TITLE", a_oSettingData.m_nResFirstContentId);
			
			startActivityForResult(intent, nRequestCode);
		}
		
	}
	
	private void setChangedValue(String a_sTag, String a_sSummary){
		// Scans only the top-level preferences and updates the first whose key matches. If no key
		// matches, nothing changes.
		int nCnt = m_PreferenceScreen.getPreferenceCount();
		Preference tmpPreference = null;
		for(int i = 0; i < nCnt; i++) {
			tmpPreference = m_PreferenceScreen.getPreference(i);
			if(tmpPreference.getKey().equals(a_sTag)) {
				tmpPreference.setSummary(a_sSummary);
				break;
			}
		}
	}
	
	/**
	 * Same scan as setChangedValue, but replaces the title. It is used for the address row, whose
	 * title holds the value.
	 */
	private void setChangedTitleValue(String a_sTag, String title) {
		int nCnt = m_PreferenceScreen.getPreferenceCount();
		Preference tmpPreference = null;
		for(int i = 0; i < nCnt; i++) {
			tmpPreference = m_PreferenceScreen.getPreference(i);
			if(tmpPreference.getKey().equals(a_sTag)) {
				tmpPreference.setTitle(title);
				break;
			}
		}
	}
	
	private void setChangedIdx(String a_sTag){
		int nCnt = m_PreferenceScreen.getPreferenceCount();
		Preference tmpPreference = null;
		for(int i = 0; i < nCnt; i++) {
			tmpPreference = m_PreferenceScreen.getPreference(i);
			if(tmpPreference.getKey().equals(a_sTag)) {
				// The cast assumes the gender row's MultiSelListPreference is a ListPreference.
				// Any code other than M selects index 1.
				ListPreference oListPreference = (ListPreference)tmpPreference;
				oListPreference.setPersistent(true);
				oListPreference.setValueIndex(m_sGender.equals(GENDER_MALE) ? 0 : 1);	
				break;
			}
		}
	}
	
	/**
	 * Enabling happens only once both gender and birthday are set. Disabling is unconditional.
	 */
	private void setEnable_UseAppsforyou(boolean a_bEnable){
		// getGender and getBirthday read LGPreference, so a caller enabling the checkbox must
		// store the new gender or birthday first, as onPostThread does.
		int nCnt = m_PreferenceScreen.getPreferenceCount();
		Preference oTmpPreference = null;
		
		CheckBoxPreference oCheckPreference = null;

		for(int i = 0; i < nCnt; i++) {
			oTmpPreference = m_PreferenceScreen.getPreference(i);
			
			if(oTmpPreference.getKey().equals("SETTING_TAG_APPSFORYOU_USEAPPSFORYOU")) {
				if(a_bEnable){
					String sGender = getGender();
					String sBDate = getBirthday();
					String sNotSet = getString(R.string.settingactivity_summary_not_set);
					if(!sGender.equals(sNotSet) && !sBDate.equals(sNotSet)){
						oCheckPreference = (CheckBoxPreference)oTmpPreference;
						oCheckPreference.setEnabled(a_bEnable);
						if (!a_bEnable) oCheckPreference.setLayoutResource(R.layout.setting_right_diable);
					}
				}else{
					oCheckPreference = (CheckBoxPreference)oTmpPreference;
					oCheckPreference.setEnabled(a_bEnable);
					if (!a_bEnable) oCheckPreference.setLayoutResource(R.layout.setting_right_diable);
				}
				break;
			}
		}
	}
	
	private ArrayList<String> getCarrierNameList()
	{
		// Thin wrapper over Utils. Its index order must match getCarrierCodeList.
		return Utils.getCarrierNameList();
	}
	
	private ArrayList<String> getCarrierCodeList()
	{
		return Utils.getCarrierCodeList();
	}

	private void showCarrierDialog(){
		// The message dialog comes first; its OK button opens the selection list through
		// mCarrierOKButton. The empty second button text gives no second choice.
		String sMsg = getString(R.string.agree_to_tc_third_03);
		DialogUtil oDialogUtil = new DialogUtil(this, m_alPopUpList);
		oDialogUtil.doShowMessage(R.drawable.popup_icon, "", sMsg, getString(R.string.button_string_ok), "", mCarrierOKButton, null);
	}
	
	
	/**
	 * The names array is sized by Utils.getCarrierListCnt(), so both lists need at least that many
	 * entries. The previous index is kept when the current carrier code is not found.
	 */
	private void showCarrierSelDialog(){
		
		// Builds the names array and preselects the entry whose code matches the current network.
		DialogUtil oDialogUtil = new DialogUtil(this, m_alPopUpList);
		ArrayList<String> alCarrierNameList = getCarrierNameList();
		ArrayList<String> alCarrierCodeList = getCarrierCodeList();
	
		// When the name list is null, no dialog is shown.
		if(alCarrierNameList != null) {
			int nCarrierListCnt = Utils.getCarrierListCnt();
			String[] sCarrierNameList = new String[nCarrierListCnt];
		
			String sCurCarrierCode = LGApplication.g_oUserData.network; 
			DebugPrint.print("LG_WORLD", "Setting::showCarrierSelDialog()]network=" + sCurCarrierCode);
		
			// With a count of zero the array stays empty and the dialog opens with no entries.
			if(nCarrierListCnt > 0) {
				for(int i = 0; i < nCarrierListCnt; i++) {
				
					if(sCurCarrierCode.equals(alCarrierCodeList.get(i))) {
						m_nSelCarrierIdx = i;
					}
					sCarrierNameList[i] = alCarrierNameList.get(i);
					DebugPrint.print("LG_WORLD", "Setting::showCarrierSelDialog()]sCarrierNameList[i]=" + sCarrierNameList[i] + ", alCarrierCodeList.get(i)=" + alCarrierCodeList.get(i));
				}
			}
		
			// Offers only a Cancel button. Choosing an entry goes to mCarrierSelList with the
			// entry's position.
			oDialogUtil.showListDialog(getString(R.string.agree_to_tc_fourth_01), sCarrierNameList, m_nSelCarrierIdx, "", getString(R.string.button_string_cancel), null, null, mCarrierSelList);
		}
	}
	
	/**
	 * Moves from the notice dialog to the carrier selection list.
	 */
	DialogInterface.OnClickListener mCarrierOKButton = new DialogInterface.OnClickListener() {
		
		public void onClick(DialogInterface dialog, int which) {
			showCarrierSelDialog();
		}
	};
	
	DialogInterface.OnClickListener mCarrierSelList  = new DialogInterface.OnClickListener() {
		
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// The list position is kept as the index into both carrier lists, then setCarrier
			// sends it.
			m_nSelCarrierIdx = which;
			setCarrier();
		}
	};
	
	private void setCarrier(){
		// The spinner is shown before the request; onPostThread closes it on every reply.
		displayProgressSpinner();
		
		QueryString oQueryString = new QueryString();
		oQueryString.put("type", "U");
		oQueryString.put("userid", LGPreference.getInstance().getUserId());
		// The displayed network is not changed here. onPostThread updates g_oUserData.network and
		// the row only on code 900.
		oQueryString.put("network", getCarrierCodeList().get(m_nSelCarrierIdx));
	
		requestPage(27, REQUEST_TYPE_CARRIER, oQueryString);
	}
	
	private String getCarrierName(){
		// Looks up the name for the current network code and also syncs m_nSelCarrierIdx when the
		// code matches.
		String sCurNetwork = LGApplication.g_oUserData.network;
		DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>>>      sCurNetwork : " + sCurNetwork);
		ArrayList<String> sCarrierCodeList = getCarrierCodeList();
		ArrayList<String> sCarrierNameList = getCarrierNameList();
		int nSelIdx = 0;
		
		if(sCarrierCodeList != null && sCarrierNameList != null){
			int nCnt = sCarrierCodeList.size();
			for(int i = 0; i < nCnt; i++){
				DebugPrint.print("LG_WORLD", "================>>>>>>>>>>>>>>>      i : " + i + ", sCarrierCodeList : " + sCarrierCodeList.get(i));
				// If no code matches, nSelIdx stays 0 and the first carrier name is shown, while
				// m_nSelCarrierIdx keeps its earlier value.
				if(sCurNetwork.equals(sCarrierCodeList.get(i))){
					nSelIdx = i; 
					m_nSelCarrierIdx = i;
					break;
				}
			}
			return sCarrierNameList.get(nSelIdx);
		}
		
		// Null is returned when either list is null.
		return null;
	}
	
	private void showDatePickerDialog(){
		// The dialog is built once. Later calls move it to m_calendarBDate, whose MONTH is
		// zero-based like the picker's.
		if(m_DatePickerDialog == null){
			m_DatePickerDialog = new DatePickerDialog(this, mDateSetListener,
					m_calendarBDate.get(Calendar.YEAR), m_calendarBDate.get(Calendar.MONTH), m_calendarBDate.get(Calendar.DAY_OF_MONTH));
		}else{
			m_DatePickerDialog.updateDate(m_calendarBDate.get(Calendar.YEAR), m_calendarBDate.get(Calendar.MONTH), m_calendarBDate.get(Calendar.DAY_OF_MONTH));
		}
		m_DatePickerDialog.setTitle(getString(R.string.datepickerdialog_edit_birthday));
		m_DatePickerDialog.show();
	}
	
	/**
	 * Callback from the SUI date picker. The chosen date is formatted as yyyyMMdd and sent as a
	 * birthday request.
	 */
	@Override
	public void onDateSet(SUIDatePicker a_oDatePicker, int nYear, int nMonth,
			int nDay) { // this is SUIDatePicker
		Calendar oCalendar = Calendar.getInstance();
		// Month is zero-based here, so the values 1990, 4, 17 mean May 17 and format as
		// "19900517".
		oCalendar.set(Calendar.YEAR, nYear);
		oCalendar.set(Calendar.MONTH, nMonth);
		oCalendar.set(Calendar.DAY_OF_MONTH, nDay);
				
		String strFormat = "yyyyMMdd";
		DateFormat.format(strFormat, oCalendar.getTimeInMillis());
		m_sBDate = DateFormat.format(strFormat, oCalendar.getTimeInMillis()).toString();
		
		if(m_sTag.equals("SETTING_TAG_USERIFNO_BIRTHDAY")){
			m_SUIDatePickerDialog.setTitle(R.string.datepickerdialog_edit_birthday);
		}else if(m_sTag.equals("SETTING_TAG_PHONEIFNO_DATEOFPURCHASE")){
			m_SUIDatePickerDialog.setTitle(R.string.datepickerdialog_edit_dateofpurchase);
		}
		// The SUI dialog reference is cleared after each selection.
		m_SUIDatePickerDialog = null;
		setting_requestPage(REQUEST_TYPE_BIRTHDAY);
		
		DebugPrint.print("LG_WORLD", "==========>>>>>>>>>>        Selected Date : " + m_sBDate);
	}
	
	/**
	 * Listener for the platform picker opened by showDatePickerDialog. It hides the soft keyboard
	 * first, then builds m_sBDate in the same way as the SUI callback.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			hideSoftInputWindow(view);
			Calendar oCalendar = Calendar.getInstance();
			oCalendar.set(Calendar.YEAR, year);
			oCalendar.set(Calendar.MONTH, monthOfYear);
			oCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					
			String strFormat = "yyyyMMdd";
			DateFormat.format(strFormat, oCalendar.getTimeInMillis());
			m_sBDate = DateFormat.format(strFormat, oCalendar.getTimeInMillis()).toString();
			
			setting_requestPage(REQUEST_TYPE_BIRTHDAY);
		}
	};
	
	private void setting_requestPage(int nRequestType){
		DebugPrint.print("LG_WORLD", "=====>>>>>>          setting_requestPage - nRequestType");
		
		// Every update carries type "U" and the user ID, and then only the field that changed.
		QueryString oQueryString = new QueryString();
		oQueryString.put("type", "U");
		oQueryString.put("userid", LGPreference.getInstance().getUserId());
		
		// The request is skipped when the normalized stored birthday equals m_sBDate; picking the
		// date already saved, such as "19900517" against "1990-05-17", sends nothing and shows no
		// spinner or toast.
		if(nRequestType == REQUEST_TYPE_BIRTHDAY){		
			String sBDate = getBirthday();
			if(!sBDate.equals(m_sBDate)){
				displayProgressSpinner();
				oQueryString.put("bdate", m_sBDate);
				requestPage(27, nRequestType, oQueryString);
			}	
		}else if(nRequestType == REQUEST_TYPE_GENDER){
			// The gender request is sent only when the stored code differs from m_sGender.
			String sGender = LGPreference.getInstance().getGender();
			
			DebugPrint.print("LG_WORLD", "=====>>>>>>          setting_requestPage - m_sGender : " + m_sGender + ", sGender : " + sGender);
			
			if(!sGender.equals(m_sGender)){
				displayProgressSpinner();
				oQueryString.put("gender", m_sGender);
				requestPage(27, nRequestType, oQueryString);
			}	
		}else if(nRequestType == REQUEST_TYPE_USEAPPSFORYOU) {
			// The request is sent only when the wanted checkbox state differs from the stored Y/N
			// flag.
			boolean bUseAppsForyou = LGPreference.getInstance().getAppsforyouInfo().equalsIgnoreCase(USEAPPSFORYOU_Y);
			
			if(bUseAppsForyou != m_bUseAppsForYou){
				String sUseAppsForyou = m_bUseAppsForYou == true ? USEAPPSFORYOU_Y : USEAPPSFORYOU_N;
				displayProgressSpinner();
				oQueryString.put("appsuseflag", sUseAppsForyou);		
				requestPage(27, nRequestType, oQueryString);
			}
		}
	}

	/**
	 * Callbacks for the billing web view only log or do nothing on this page.
	 */
	@Override
	public void onWebViewClick() {
		DebugPrint.print("LG_WORLD", "=========>>>>>>>>>>>        SettingSubActivity::onWebViewClick");
	}

	@Override
	public void onWebViewProgressCancel(boolean a_bIsBillingProgressing) {
	}

	@Override
	public void onWebViewClick(String a_sResultCd, String a_sResultMsg) {
		DebugPrint.print("LG_WORLD", "=========>>>>>>>>>>>        SettingSubActivity::onWebViewClick - a_sResultCd : " + a_sResultCd + ", a_sResultMsg : " + a_sResultMsg);
	}

	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType) {
		// The spinner is closed before anything else, so it goes away on errors too.
		closeProgressSpinner();
		
		try{
			if(a_oException != null) {
				DebugPrint.print("LG_WORLD", "error : "+a_oException.getMessage());
				// A transport error goes to popupException and no value is committed.
				popupException(a_oException,a_nRequestApi,a_nRequestApiType);
			}else if( a_oXMLData != null ) {
		
				String code = a_oXMLData.get("code").trim();
				int nCode = -1;
				try {
					// A code that is not an integer stays -1 and ends in the failure toast.
					nCode = Integer.parseInt(code);
				}catch(Exception e){}
			
				// Only code 900 counts as success. The success toast is shown even for an API
				// other than 27.
				if (nCode == 900) {
					if(a_nRequestApi == 27){
						if(a_nRequestApiType == REQUEST_TYPE_GENDER) {
							// The list index and summary are updated first, then the code is
							// stored. The checkbox check that follows reads the stored gender.
							setChangedIdx("SETTING_TAG_USERIFNO_GENDER");
							setChangedValue("SETTING_TAG_USERIFNO_GENDER", m_sGender.equals(GENDER_MALE) ? getString(R.string.register_gender_male_text) : getString(R.string.register_gender_female_text));
							LGPreference.getInstance().setGender(m_sGender);
							
							// Activate Apps MainMenu For You 
							setEnable_UseAppsforyou(true);
						}else if(a_nRequestApiType == REQUEST_TYPE_BIRTHDAY) {
							// If m_sBDate cannot be formatted, the summary falls back to the
							// not-set text, but the value is still stored.
							try{
								setChangedValue("SETTING_TAG_USERIFNO_BIRTHDAY", getSystemFormatDate(m_sBDate));
							}catch(Exception e){
								setChangedValue("SETTING_TAG_USERIFNO_BIRTHDAY", getString(R.string.settingactivity_summary_not_set));
							}
							// The birthday is stored before setEnable_UseAppsforyou reads it, and
							// the calendar is moved so the next picker opens at the new date.
							setBirthday();
							
							// Activate Apps MainMenu For You
							setEnable_UseAppsforyou(true);
							setBDateCalendar();
						}else if(a_nRequestApiType == REQUEST_TYPE_CARRIER) {
							// The name and the code are taken at the same index, so the two
							// carrier lists must stay aligned.
							setChangedValue("SETTING_TAG_PHONEIFNO_CARRIER", getCarrierNameList().get(m_nSelCarrierIdx));
							LGApplication.g_oUserData.network = Utils.getCarrierCodeList().get(m_nSelCarrierIdx);
						}else if(a_nRequestApiType == REQUEST_TYPE_USEAPPSFORYOU) {						
							// The flag is stored only after success; m_bUseAppsForYou keeps the
							// requested state either way.
							if(m_bUseAppsForYou){
								LGPreference.getInstance().setAppsforyouInfo(USEAPPSFORYOU_Y);
							}else{
								LGPreference.getInstance().setAppsforyouInfo(USEAPPSFORYOU_N);
							}
						}
					}
					Utils.setToast(this,getString(R.string.toast_msg_changes_saved));
				}else{
					Utils.setToast(this,getString(R.string.changepwactivity_fail_pw));
				}
			}
		}catch(Exception e){
			
		}
	}

	@Override
	public boolean onException(int aNRequestApi, int aNRequestTabIndex) {
		// Returns false for every API.
		return false;
	}
	
	/**
	 * Expects "yyyyMMdd" and formats it with the device's short date format. For example,
	 * "19900517" gives month index 4, which prints as 5/17/1990 in a US locale. The not-set text
	 * makes the parsing throw, so callers catch Exception.
	 */
	private String getSystemFormatDate(String a_sDate) throws Exception{
		java.text.DateFormat shortDateFormat = DateFormat.getDateFormat(this);
		Calendar oCalendar = Calendar.getInstance();
		oCalendar.set(Calendar.YEAR, Integer.parseInt(a_sDate.substring(0, 4)));
		oCalendar.set(Calendar.MONTH, Integer.parseInt(a_sDate.substring(4, 6)) - 1);
		oCalendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(a_sDate.substring(6, 8)));
		// Hour, minute and second come from the current time; only the date part is shown.
		Date now = oCalendar.getTime();
		return shortDateFormat.format(now);
	}
	
	private void setBDateCalendar(){
		try{
			// Reads the same "yyyyMMdd" layout into the picker's start date. A non-numeric part
			// resets it to the current date.
			m_calendarBDate.set(Calendar.YEAR, Integer.parseInt(m_sBDate.substring(0, 4)));
			m_calendarBDate.set(Calendar.MONTH, Integer.parseInt(m_sBDate.substring(4, 6)) - 1);
			m_calendarBDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(m_sBDate.substring(6, 8)));
			DebugPrint.print("LG_WORLD", "setBDateCalendar - Year : " + m_calendarBDate.get(Calendar.YEAR));
			DebugPrint.print("LG_WORLD", "setBDateCalendar - MONTH : " + m_calendarBDate.get(Calendar.MONTH));
			DebugPrint.print("LG_WORLD", "setBDateCalendar - DAY_OF_MONTH : " + m_calendarBDate.get(Calendar.DAY_OF_MONTH));
		}catch(NumberFormatException a_oException){
			m_calendarBDate = Calendar.getInstance();
		}
	}
}
