/*
 * Builds a settings screen from a list of SettingData rows. Each row's kind picks what it becomes:
 * a category header, a clickable item, a two-choice multi-select list or a check box. setLayout
 * rebuilds the whole screen from getSettingDataMain on every onResume, so values kept in
 * LGPreference or in fields such as m_sCreditCardSummary appear only after a rebuild or a direct
 * setSummary. For charged accounts a delayed handler message starts a chain of requests: the
 * response to 55 sets the payment summary and requests 70, whose success requests 50. Clicks
 * toggle stored flags, open sub-activities or send a request whose response in onPostThread writes
 * the chosen values back to LGPreference, and sign-out from the options menu goes through a
 * confirm dialog and request 12.
 */
package com.lge.lgworld.ui.activity;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.R;
import com.lge.lgworld.SettingBaseActivity;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.freecontent.service.PollingService;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.ExPreference;
import com.lge.lgworld.ui.comp.MultiSelListPreference;
import com.lge.lgworld.ui.comp.data.SettingData;
import com.lge.lgworld.ui.comp.data.SettingDefine;
import com.lge.lgworld.ui.comp.widget.WidgetMain;
import com.lge.lgworld.ui.language.LGObserverList;
import com.lge.lgworld.ui.language.LGTitleView;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class SettingActivity extends SettingBaseActivity implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, MultiSelListPreference.OnPreferenceDialogClickListener 
{

	/**
	 * Request code for SettingWebViewActivity; an OK result re-runs the credit card state request
	 * when the account is charged.
	 */
	public static final int REQUEST_CODE_WEBVIEW = 1;
	/**
	 * Request code for SignInActivity, started from onCreate when logged out; a cancelled result
	 * sets m_bFinish so that onResume closes this screen.
	 */
	public static final int REQUEST_CODE_SIGNIN = 2;

	/**
	 * Passed as the second argument of requestPage for the receiving-information update;
	 * onPostThread tells responses apart by the API number, not by this value.
	 */
	private static final int REQUEST_RECEIVING_INFO			= 0x9001;

//Page Member
	private ListView m_ListView;
	/**
	 * Root screen created by hand and bound to m_ListView. setLayout clears and refills it, and
	 * the key lookups in this class walk its direct children, since every preference is added
	 * straight to it and not inside a category.
	 */
	private PreferenceScreen m_PreferenceScreen;
	/**
	 * Pending "Y"/"N" flags for SMS and e-mail. onPreferenceClickDialog sets them before the
	 * request, and onPostThread copies them to LGPreference only on code 900.
	 */
	private String m_sSmse		= "";
	private String m_sMaile		= "";
	/**
	 * Rows from the last setLayout call; each clickable row's SettingData is also attached to its
	 * ExPreference so click handlers can read its key and titles.
	 */
	private ArrayList<SettingData> m_aSettingData = null;
	private LinearLayout m_MainLinearLayout = null;
	private LinearLayout m_BodyLinearLayout = null;
	private LinearLayout m_FooterLinearLayout = null;
	
	
	private LGTitleView m_oTitleTextView			= null;
	/**
	 * Set from the settingflag of the request-55 response and passed to SettingWebViewActivity as
	 * an extra.
	 */
	private boolean m_bCreditCardRegist = false;
	/**
	 * Set when sign-in is cancelled; together with a still logged-out state it makes onResume
	 * finish instead of rebuilding the screen.
	 */
	private boolean m_bFinish = false;
	
	LGObserverList  m_oObserverList = new LGObserverList();
	
	/**
	 * Summary last shown for the payment methods row, kept so that a rebuild in setLayout shows
	 * the same text; empty until a request-55 response arrives.
	 */
	private String m_sCreditCardSummary = "";
	
//////////////////////////////////////////////////////////////////////////////////////////////////////////
//Activity life cycle	

	@Override
	public void onCreate(Bundle a_savedInstanceState)
	{
		super.onCreate(a_savedInstanceState);
		
		// Above HONEYCOMB_MR2 (API 13) the font size is fixed, both here and again after each
		// configuration change.
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB_MR2)
			fixedFontSize();
		
		m_oContext = this;
		
		// When logged out, sign-in starts first, but the rest of onCreate still runs; the sign-in
		// result decides in onActivityResult whether this screen closes.
		if (!LGPreference.getInstance().getLoginStatus())
		{
			Intent oIntent = new Intent(this, SignInActivity.class);
			startActivityForResult(oIntent, REQUEST_CODE_SIGNIN);
		}
		
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
			m_MainLinearLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.setting_activity_ics, null);
		else
			m_MainLinearLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.setting_activity, null);
		m_BodyLinearLayout = (LinearLayout)m_MainLinearLayout.findViewById(R.id.settingactivity_MainLinearLayout);
		m_FooterLinearLayout = (LinearLayout)m_MainLinearLayout.findViewById(R.id.settingactivity_footerbutton);
		// The footer buttons from the inflated layout stay hidden on this screen.
		m_FooterLinearLayout.setVisibility(View.GONE);
		
		m_ListView = new ListView(this);
		m_ListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// The list takes the platform id android.R.id.list so the preference framework can find it
		// once the preference screen is set below.
		m_ListView.setId(android.R.id.list);
		m_PreferenceScreen = this.getPreferenceManager().createPreferenceScreen(this);
		// Binding the screen and setting its root adapter connects this hand-made ListView to the
		// preferences that setLayout adds later.
		m_PreferenceScreen.bind(m_ListView);
		m_ListView.setAdapter(m_PreferenceScreen.getRootAdapter());
		m_BodyLinearLayout.addView(m_ListView);
		setContentView(m_MainLinearLayout);
		setPreferenceScreen(m_PreferenceScreen);
		

		
		
		// Drops any earlier instance of this activity from the application's stack before pushing
		// this one; onDestroy removes it again.
		LGApplication aLGAppStoreApplication = (LGApplication)getApplication();
		aLGAppStoreApplication.removeRepeatedActivity(this);
		aLGAppStoreApplication.pushActivityStack(this);
		
		registerObserverView();
		
		m_sSmse = LGPreference.getInstance().getSmse();
		m_sMaile = LGPreference.getInstance().getEmaile();
		
		// Only a logged-in, charged account starts the card-state chain. The message goes through
		// m_Handler with a 100 ms delay, so it runs on the main thread after onCreate has
		// returned.
		if (LGPreference.getInstance().getLoginStatus())
		{
			if( getCharged() )
			{
				Message msg = Message.obtain(m_Handler, 0);
				m_Handler.sendMessageDelayed(msg, 100);
			}
			
			DebugPrint.print("LG_WORLD","SettingActivity::OnPostThread()]request withdrawal api");			
		}		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// An OK return from the web view queries the card state again, so the payment summary
		// reflects changes made there.
		if (requestCode == REQUEST_CODE_WEBVIEW && resultCode == RESULT_OK )
		{
			if( getCharged() )
			{
				Message msg = Message.obtain(m_Handler, 0);
				m_Handler.sendMessageDelayed(msg, 100);
			}					
		}	
		else if(requestCode == REQUEST_CODE_SIGNIN && resultCode ==  RESULT_CANCELED)
		{
			m_bFinish = true;
		}			
	}
	
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB_MR2)
			fixedFontSize();
		// All four rotation values fall into the same branch, so observers are notified on every
		// configuration change whatever the orientation.
		int nOrientation = getWindowManager().getDefaultDisplay().getOrientation();
		
		switch(nOrientation)
	    {
	      case Surface.ROTATION_0:
	      case Surface.ROTATION_180:
	      case Surface.ROTATION_90:	    	  
	      case Surface.ROTATION_270:
	    	  m_oObserverList.notifyObservers();	    	  
	        break;
	    }
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Rebuilding on each resume picks up values changed elsewhere, such as login state,
		// account type and stored flags.
		if ( !LGPreference.getInstance().getLoginStatus() && m_bFinish )
		{
			finish();
		}
		else
		{
			setLayout();		
		}
	}
	
	
	@Override
	public void onDestroy ()
	{
		// Undoes the stack push from onCreate and drops all observers before the superclass tears
		// the activity down.
		LGApplication aLGAppStoreApplication = (LGApplication)getApplication();
		aLGAppStoreApplication.removeAcivity(this);
		
		m_oObserverList.removeAllObserver();
		
		super.onDestroy();
	}
	
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private ArrayList<SettingData> getSettingDataMain()
	{
		// Rows in display order. Headers are built with 3 as the first argument, which setLayout
		// reads as kind 3, and their items follow them. Keys come from
		// SettingDefine.SettingMainIds by fixed index, and onPreferenceClick and
		// setPreferenceSummary match on those keys.
		ArrayList<SettingData> aArrayList = new ArrayList<SettingData>();
		aArrayList.add(new SettingData(3, SettingDefine.SettingMainIds[0], getString(R.string.settings_main_profile_settings_title)));
		// The ID row shows the stored user ID, or an empty summary when logged out.
		aArrayList.add(new SettingData(SettingDefine.SettingMainIds[1], R.string.settings_main_profile_settings_title, R.string.settings_main_lgworld_id_body, getLGWorldID()));
		aArrayList.add(new SettingData(SettingDefine.SettingMainIds[2], R.string.settings_main_profile_settings_title, R.string.profileactivity_user_info, ""));
		aArrayList.add(new SettingData(SettingDefine.SettingMainIds[3], R.string.settings_main_profile_settings_title, R.string.profileactivity_phone_info, ""));	
		
		// Payment rows appear only for charged accounts. Otherwise indexes 4 to 6 are skipped, so
		// no preference has the key SettingMainIds[5] and setPreferenceSummary finds nothing.
		if( getCharged() )
		{
			aArrayList.add(new SettingData(3, SettingDefine.SettingMainIds[4], getString(R.string.settings_main_payment_settings_title)));
			aArrayList.add(new SettingData(SettingDefine.SettingMainIds[5], R.string.settings_main_payment_settings_title, R.string.settings_main_payment_methods_body, m_sCreditCardSummary));
			aArrayList.add(new SettingData(SettingDefine.SettingMainIds[6], R.string.settings_main_payment_settings_title, R.string.settings_main_my_coupon_body, getString(R.string.settings_main_my_coupon_body_sub)));	
		}
		
		aArrayList.add(new SettingData(3, SettingDefine.SettingMainIds[7], getString(R.string.settings_main_information_settings_title)));		
		// Two entries in a fixed order, e-mail then SMS, matching the selection flags built in
		// setLayout and the a_abCheckState indexes in onPreferenceClickDialog.
		String[] sListEntry = new String[2]; 
		sListEntry[0]=getString(R.string.profileactivity_email);
		sListEntry[1]=getString(R.string.profileactivity_sms);
		
		// Passes LGApplication.g_bIsClientUpdate; onPreferenceClick also acts on this row only
		// while that flag is true.
		aArrayList.add(new SettingData(SettingDefine.SettingMainIds[8], LGApplication.g_bIsClientUpdate, R.string.settings_main_information_settings_title, R.string.settingactivity_app_store_update, getString(R.string.settings_main_update_body_sub)));
		// Notification and Wi-Fi-only rows carry their stored state as 1 or 0, which setLayout
		// turns into the check box state.
		aArrayList.add(new SettingData(SettingDefine.SettingMainIds[9], R.string.settings_main_information_settings_title, R.string.settings_main_notification_body, getString(R.string.settings_main_notification_body_sub), getNotiState()));
		aArrayList.add(new SettingData(SettingDefine.SettingMainIds[10], R.string.settings_main_information_settings_title, R.string.settings_main_receiving_information_body, getString(R.string.settings_main_receiving_information_body_sub), getString(R.string.settings_main_receiving_information_body), sListEntry));
			
		aArrayList.add(new SettingData(3, SettingDefine.SettingMainIds[11], getString(R.string.settings_main_download_settings_title)));		
		aArrayList.add(new SettingData( SettingDefine.SettingMainIds[12], R.string.settings_main_download_settings_title, R.string.settings_main_wifi_only_body, getString(R.string.settings_main_wifi_only_body_sub), getWifiOnly()));
		
		return aArrayList;
	}
	
	
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void setLayout()
	{
		// Rows are fetched again and the screen is cleared each time, so repeated calls never
		// duplicate preferences.
		m_aSettingData = getSettingDataMain();
		int nSettingListDataCnt = m_aSettingData.size();
		if (m_PreferenceScreen !=null)
		{
			m_PreferenceScreen.removeAll();
		}
		
		setTitle(R.string.settingactivity_title);
		
		for (int i = 0 ; i < nSettingListDataCnt ; i++)
		{
			SettingData aSettingData = m_aSettingData.get(i);
			
			// kind 3: category header
			if( aSettingData.m_nKind == 3)
			{
				PreferenceCategory aPreferenceCategory = new PreferenceCategory(this);	
				// Right-to-left layouts for headers and clickable items are applied only below
				// HONEYCOMB_MR2; newer versions keep the default layout.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
    			{
    				if(Utils.checkRtoLLanguage())
    				{
    					aPreferenceCategory.setLayoutResource(R.layout.setting_category_right);
    				}
    			}
    			
				aPreferenceCategory.setTitle(aSettingData.m_sSubTitle);
				aPreferenceCategory.setKey(aSettingData.m_sKey);
				if (m_PreferenceScreen !=null)
				{
					m_PreferenceScreen.addPreference(aPreferenceCategory);
				}						
			}
			
			// kind 4: clickable item
			else if( aSettingData.m_nKind == 4)
			{
				ExPreference aExPreference = new ExPreference(this);	
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
    			{
    				if(Utils.checkRtoLLanguage())
    				{
    					if( aSettingData.m_sKey != "SETTING_TAG_APLLICATION_UPDATE" )
    						aExPreference.setLayoutResource(R.layout.setting_right);
    					else
    						aExPreference.setLayoutResource(R.layout.setting_right_diable);
    				}
    			}
    			
				aExPreference.setTitle(aSettingData.m_sFirstContent);
				// A resource id of -1 means the row carries a literal title string instead of a
				// string resource.
				if( aSettingData.m_nResFirstContentId == -1)
	 				aExPreference.setTitle(aSettingData.m_sFirstContent);
	 			else
	 				aExPreference.setTitle(aSettingData.m_nResFirstContentId);
		 		
				aExPreference.setKey(aSettingData.m_sKey);
				aExPreference.setSummary(aSettingData.m_sSecondContent);
				aExPreference.setOnPreferenceClickListener(this);
				aExPreference.setData(aSettingData);
				// A disabled row is still shown but does not reach onPreferenceClick.
				aExPreference.setEnabled(aSettingData.m_bClickable);
				
				if (m_PreferenceScreen !=null)
				{
					m_PreferenceScreen.addPreference(aExPreference);	
				}					
			}
			
			// kind 5: multi-select list
			else if( aSettingData.m_nKind == 5)
			{						
				String[] sListEntry = aSettingData.m_sListEntry;	
				
				// Selection is read from LGPreference, not from the row: index 0 is e-mail and
				// index 1 is SMS, each true only for the exact string "Y".
				boolean[] bSelected = new boolean[2];
				bSelected[0] = LGPreference.getInstance().getEmaile().equals("Y");
				bSelected[1] = LGPreference.getInstance().getSmse().equals("Y");
							
				MultiSelListPreference aListPreference = new MultiSelListPreference(this, sListEntry);
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
    			{
					if( Utils.checkRtoLLanguage())
					{
						aListPreference.setLayoutResource(R.layout.setting_frameview_ics_right);
					}
					else
					{
						aListPreference.setLayoutResource(R.layout.setting_frameview_ics);
					}
    			}
				else
				{
					if( Utils.checkRtoLLanguage())
					{
						aListPreference.setLayoutResource(R.layout.setting_frameview_right);
					}
					else
					{
						aListPreference.setLayoutResource(R.layout.setting_frameview);
					}
				}
				aListPreference.setEntries(aSettingData.m_sListEntry);
				aListPreference.setEntryValues(aSettingData.m_sListEntry);
				aListPreference.setDialogTitle(aSettingData.m_sDialogTitle);
				aListPreference.setKey(aSettingData.m_sKey);
				
	 			if( aSettingData.m_nResFirstContentId == -1)
	 				aListPreference.setTitle(aSettingData.m_sFirstContent);
	 			else
	 				aListPreference.setTitle(aSettingData.m_nResFirstContentId);
		 		
	 			aListPreference.setSummary(aSettingData.m_sSecondContent);
	 			aListPreference.setSelectable(true);
	 			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2)
	 				aListPreference.setDialogIcon(R.drawable.popup_icon);
	 			// In right-to-left languages the two button texts trade places, so which button
	 			// reads OK depends on the language direction.
	 			if( Utils.checkRtoLLanguage())
				{
					aListPreference.setPositiveButtonText(getString(R.string.sp_CANCEL_NORMAL));
		 			aListPreference.setNegativeButtonText(getString(R.string.button_string_ok));
				}
				else
				{
					aListPreference.setPositiveButtonText(getString(R.string.button_string_ok));
		 			aListPreference.setNegativeButtonText(getString(R.string.sp_CANCEL_NORMAL));
				}				
	 			
	 			// Makes onPreferenceClickDialog receive the dialog result; stored values change
	 			// only through that path.
	 			aListPreference.setSelected(bSelected);
	 			aListPreference.setOnPreferenceDialogClickListener(this);
	 			
				if (m_PreferenceScreen !=null)
				{
					m_PreferenceScreen.addPreference(aListPreference);
				}	
			}
			// kind 6: check box
			else if( aSettingData.m_nKind == 6)
			{
				
				CheckBoxPreference aCheckBoxPreference = new CheckBoxPreference(this);
				
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
    			{
					if( Utils.checkRtoLLanguage())
					{
						aCheckBoxPreference.setLayoutResource(R.layout.setting_frameview_ics_right);
					}
					else
					{
						aCheckBoxPreference.setLayoutResource(R.layout.setting_frameview_ics);
					}
    			}
				else
				{
					if( Utils.checkRtoLLanguage())
					{
						aCheckBoxPreference.setLayoutResource(R.layout.setting_frameview_right);
					}
					else
					{
						aCheckBoxPreference.setLayoutResource(R.layout.setting_frameview);
					}
				}
							
				aCheckBoxPreference.setKey(aSettingData.m_sKey);
				
	 			if( aSettingData.m_nResFirstContentId == -1)
	 				aCheckBoxPreference.setTitle(aSettingData.m_sFirstContent);
	 			else
	 				aCheckBoxPreference.setTitle(aSettingData.m_nResFirstContentId);
		 		
				aCheckBoxPreference.setSummary(aSettingData.m_sSecondContent);
				// Checked only when the row's state is exactly 1.
				aCheckBoxPreference.setChecked(aSettingData.m_nCheckState==1);
					
				// Check boxes use the click listener, which the preference framework calls after
				// the box toggles, so onPreferenceClick reads the new state.
				aCheckBoxPreference.setOnPreferenceClickListener(this);
				
				if (m_PreferenceScreen !=null)
				{
					m_PreferenceScreen.addPreference(aCheckBoxPreference);
				}					
			}					
		}				
	}
	
	
	/**
	 * Dispatches on the preference key. Any key not matched by the first four branches is cast to
	 * ExPreference and opens SettingSubActivity with that row's key and titles. Every branch
	 * returns false.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference)
	{	
		String sKey = preference.getKey();
				
		if( sKey.equals("SETTING_TAG_APLLICATION_UPDATE") )
		{
			// Acts only when an update is available: it sets the global force-update flag and goes
			// to the home activity.
			if( LGApplication.g_bIsClientUpdate )
			{
				LGApplication.g_bForceUpdate = true;
				
				LGApplication oLGApplication = (LGApplication)getApplication();
				oLGApplication.gotoHomeActivity(m_oContext, true);				
			}
		}
		else if( sKey.equals("SETTING_TAG_STATUSBAR_NOTIFICATION") )
		{			
			CheckBoxPreference chk = (CheckBoxPreference) preference;		
			LGPreference.getInstance().setStatusBarNoti(chk.isChecked());
			
			DebugPrint.print("LG_WORLD", "onPreferenceClick(SETTING_TAG_STATUSBAR_NOTIFICATION) - settingflag : " + chk.isChecked());
			
			// The polling service is started or stopped only on models listed in g_E0ModelList; on
			// other devices only the stored flag changes.
			boolean bModelFind=false;
			for(int i=0; i< LGApplication.g_E0ModelList.length; i++)
			{
				if( Build.MODEL.equals(LGApplication.g_E0ModelList[i]) )				
				{
					bModelFind=true;
					break;
				}				
			}
			
			if(bModelFind)	//POLLING USE DEVICE
			{				
				Intent oIntent = new Intent(m_oContext, PollingService.class);
				if( chk.isChecked() )
					m_oContext.startService(oIntent);
				else
					m_oContext.stopService(oIntent);
			}
		}
		else if(sKey.equals("SETTING_TAG_PAYMENT_METHODS") || sKey.equals("SETTING_TAG_MY_COUPON"))
		{
			ExPreference aExPreference = (ExPreference) preference;		
			SettingData aSettingData = (SettingData) aExPreference.getData();
			
			Intent intent = new Intent(this, SettingWebViewActivity.class);
            intent.putExtra("INTENT_SETTING_SUBPAGE_TAG", aSettingData.m_sKey);
			intent.putExtra("INTENT_SETTING_SUBPAGE_MAIN_TITLE", aSettingData.m_nResFirstContentId);
			// Here the SUB_TITLE extra carries the card-registered boolean, not a title id as in
			// the sub-activity branch.
			intent.putExtra("INTENT_SETTING_SUBPAGE_SUB_TITLE", m_bCreditCardRegist);	
			// Started for a result so that an OK return refreshes the card state in
			// onActivityResult.
			startActivityForResult(intent, REQUEST_CODE_WEBVIEW);
		}	
		else if(sKey.equals("SETTING_TAG_WIFI_ONLY"))
		{
			CheckBoxPreference wifiOnly = (CheckBoxPreference) preference;
			boolean isWifiOnly = wifiOnly.isChecked();
			// Turning Wi-Fi-only on is stored at once. Turning it off checks the box again and
			// keeps the stored true; only the dialog's OK calls setWifiOnlySetting(false).
			if (isWifiOnly == true) {
				setWifiOnlySetting(true);
			} else {
				// keep checked until the user confirms in the dialog
				setWifiOnlySetting(true);
				showWifiOnlyDialog();
			}
		}
		else    // start sub activity
	    {
			ExPreference aExPreference = (ExPreference) preference;		
			SettingData aSettingData = (SettingData) aExPreference.getData();
			
		    Intent intent = new Intent(this, SettingSubActivity.class);
            intent.putExtra("INTENT_SETTING_SUBPAGE_TAG", aSettingData.m_sKey);
            intent.putExtra("INTENT_SETTING_SUBPAGE_MAIN_TITLE", aSettingData.m_nResSubTitleId);
            intent.putExtra("INTENT_SETTING_SUBPAGE_SUB_TITLE", aSettingData.m_nResFirstContentId);
            startActivity(intent);
	    }
		
		return false;
	}
	
	
	private String getLGWorldID()
	{
		// Empty when logged out; otherwise the stored user ID, passed through a StringBuffer.
		String sLGWorldId = "";
				
		if (LGPreference.getInstance().getLoginStatus())
		{
			String sUserId = LGPreference.getInstance().getUserId();
			
			StringBuffer strBuf = new StringBuffer();
			strBuf.append(sUserId);
			
			sLGWorldId = strBuf.toString();
		}
				
		return sLGWorldId;
	}
	
	
	private int getNotiState()
	{		
		// Returned as 1 or 0 to fit the row's check state, which setLayout compares with 1.
		boolean bNotiState = LGPreference.getInstance().isStatusBarNoti();	
		return bNotiState ? 1 : 0;
	}	
	
	private int getWifiOnly()
	{		
		boolean bWifiOnly = LGPreference.getInstance().getWifiOnly();	
		return bWifiOnly ? 1 : 0;
	}
	
	private void registerObserverView()
	{	
		// Notifies right after registering, so the observer gets its state at creation and not
		// only on a later configuration change.
		m_oObserverList.registerObserver(m_oTitleTextView);	
		m_oObserverList.notifyObservers();
	}
	
	/**
	 * Called when the multi-select dialog closes. On a false result the list's selection is reset
	 * from LGPreference, since nothing stored changed. On true the two flags go into the fields
	 * and are sent as request 27, and LGPreference is updated later in onPostThread only on code
	 * 900.
	 */
	@Override
	public void onPreferenceClickDialog(boolean a_bResult, boolean[] a_abCheckState) 
	{
		if (!a_bResult)
		{
			// 1. get observer which SETTING_TAG_RECEIVING_INFORMATION
			int nCnt = m_PreferenceScreen.getPreferenceCount();
			
			MultiSelListPreference preference = null;
			// Searches the screen's direct children from the end; the receiving-information row is
			// third from last in getSettingDataMain.
			for(int i = nCnt-1; i>=0;i--)
			{
				Preference tmpPreference = m_PreferenceScreen.getPreference(i);
				
				if (tmpPreference.getKey().equals("SETTING_TAG_RECEIVING_INFORMATION"))
				{
					preference = (MultiSelListPreference) tmpPreference;
					break;
				}
			}
			// 2. restore old values. ( db value was not changed )
			boolean[] bInitSelected = new boolean[2];
			bInitSelected[0] = LGPreference.getInstance().getEmaile().equals("Y");
			bInitSelected[1] = LGPreference.getInstance().getSmse().equals("Y");
			if (preference!=null)
			{
				preference.setSelected(bInitSelected);
			}
			return ;
		}
		
		// long sms, short sms
		m_sSmse = a_abCheckState[1] ? "Y" : "N" ;
		
		// email
		m_sMaile = a_abCheckState[0] ? "Y" : "N" ;
		
		displayProgressSpinner();
		
		QueryString oQueryString = new QueryString();
		oQueryString.put("type", "U");
		oQueryString.put("userid", LGPreference.getInstance().getUserId());
		oQueryString.put("smsevent", m_sSmse);
		// The same SMS flag goes to both smsevent and smsupdate, and onPostThread stores it into
		// both Smse and Smsu.
		oQueryString.put("smsupdate", m_sSmse);			
		oQueryString.put("maile", m_sMaile);	
		
		requestPage(27, REQUEST_RECEIVING_INFO, oQueryString);
	}

	@Override
	public boolean onPreferenceChange(Preference arg0, Object arg1) 
	{
		return false;
	}
	
	
	/**
	 * Callback for each requestPage call, dispatched on a_nRequestApi. A response code of 900
	 * means success. Any exception thrown while handling a response closes the spinner and is only
	 * printed.
	 */
	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType)
	{	
		try
		{
			if (a_oException != null)
			{
				DebugPrint.print("LG_WORLD","error : "+a_oException.getMessage());
				
				popupException(a_oException, a_nRequestApi, a_nRequestApiType);
			}
			
			else 
			{
				if (a_oXMLData != null)
				{
					String code = a_oXMLData.get("code").trim();
					int nCode = -1;
					
					try
					{
						// If the code is not a number, nCode stays -1, which no branch treats as
						// success.
						nCode = Integer.parseInt(code);
					}
					catch(Exception e)
					{
						//Error parsing number
		        	}
					
					// logout
					if (a_nRequestApi == 12) 
					{
			        	// On logout success the user data is deleted, a toast is shown, the widget
			        	// is redrawn and a broadcast asks it to go to the main list.
			        	if( nCode == 900 )
			        	{
			        		Utils.deleteUserData();
			        		Toast mySign = Toast.makeText(this, getString(R.string.toast_msg_logout_success), Toast.LENGTH_SHORT);
							mySign.show();

							// for wiget
							WidgetMain.updateWidgetView(this, AppWidgetManager.getInstance(this), false, true, 0, false);
							Intent oIntent = new Intent("android.intent.action.UST_WIDGET_HOMELIST");
							oIntent.putExtra("WIDGET_GO_MAIN", true);
							sendBroadcast(oIntent);
			        	}
			        	else
			        	{
			        		closeProgressSpinner();
			        		String sErrorMessage = a_oXMLData.get("msg").trim();
							Toast mySign = Toast.makeText(this, sErrorMessage, Toast.LENGTH_SHORT);
							mySign.show();
			        	}
					}
					// receiving information options
					else if (a_nRequestApi == 27) 
					{
						if (nCode == 900)
						{
							// Only now, after the server accepted the change, are the pending
							// flags written to LGPreference; a failed request leaves the stored
							// values, so the next rebuild shows the old selection.
							LGPreference.getInstance().setSmse(m_sSmse);
							LGPreference.getInstance().setSmsu(m_sSmse);
							LGPreference.getInstance().setEmaile(m_sMaile);
							
							closeProgressSpinner();
							Utils.setToast(this, getString(R.string.toast_msg_changes_saved));
						}
						else
						{
							closeProgressSpinner();
							popupErrorCode(a_oXMLData);
						}
					}
					// withdrawal info
					else if (a_nRequestApi == 70)
					{
						if(nCode == 900)
						{		
							// Stores the withdrawal text globally with a trailing newline, then
							// chains the carrier list request using the user's country code.
							LGApplication.g_withdrawalInfo.notice = a_oXMLData.get("notice").trim() + "\n"; 
							LGApplication.g_withdrawalInfo.rtolflag= a_oXMLData.get("rtolflag").trim();  
							LGApplication.g_withdrawalInfo.pwdnotice= a_oXMLData.get("pwdnotice").trim();  
							
							DebugPrint.print("LG_WORLD","SettingActivity::OnPostThread() parsed withdrawal: "+ LGApplication.g_withdrawalInfo.notice);
							
							QueryString oQueryString = new QueryString();
							oQueryString.put("ccode",LGPreference.getInstance().getUserCountryCode());				
							requestPage(50, 0, oQueryString);
						}
					}
					
					// carrier list
					else if (a_nRequestApi == 50)
					{
						closeProgressSpinner();
						
						DebugPrint.print("LG_WORLD","SettingActivity :: PAGE_TYPE_CARRIER");
						
						if (nCode == 900)
			        	{
							Utils.setCarrierList(a_oXMLData);
			        	}
			        	else 
			        		popupErrorCode(a_oXMLData);
					}
					// credit card registration state
					else if(a_nRequestApi == 55)
					{
						if(nCode == 900)
						{
							String sSettingFlag = a_oXMLData.get("settingflag");
							// A case-insensitive match on TRUE picks the edit text; any other
							// value shows the register text. setPreferenceSummary also keeps the
							// text in m_sCreditCardSummary so later rebuilds show it.
							if(sSettingFlag.compareToIgnoreCase("TRUE") == 0)
							{
								m_bCreditCardRegist = true;
								setPreferenceSummary( SettingDefine.SettingMainIds[5], getString(R.string.settingactivity_creditcard_edit) );
							}
							else
							{
								m_bCreditCardRegist = false;
								setPreferenceSummary( SettingDefine.SettingMainIds[5], getString(R.string.settingactivity_creditcard_register) );
							}
							
							closeProgressSpinner();
							
							// Success continues the chain with request 70, sent with no
							// parameters.
							requestPage(70, 0, null);
						}
						else
						{	
							closeProgressSpinner();
							
							DialogUtil oDialogUtil = new DialogUtil(this, m_alPopUpList);
							// On failure, OK in the error dialog finishes the activity through
							// mDialogOKListener.
							oDialogUtil.doShowMessage(getString(R.string.dlg_title_error), a_oXMLData.get("msg").trim(), mDialogOKListener);
						}
						
					}
				}
			}
		}
		catch(Exception e)
		{
			closeProgressSpinner();
			e.printStackTrace();
		}
	}
	
	
	/**
	 * A network-level failure of the card-state request closes the screen; failures of other
	 * requests leave it open.
	 */
	@Override
	public boolean onException(int a_nRequestApi, int a_nRequestTabIndex)
	{		
		if (a_nRequestApi == 55)
		{
			finish();
		}
		return false;
	}
	
	
	/****************** OPTION MENU ********************/
	@Override
	public boolean onCreateOptionsMenu(Menu a_oMenu) 
	{
		// Item ids are fixed. Id 9 is sign-out and is handled in onOptionsItemSelected, while the
		// other ids go to the superclass. Icons are set by index in the order values 1 to 6, so
		// changing those orders changes which icon each item gets.
		a_oMenu.clear();
		
		a_oMenu.add(Menu.NONE, 6, 1, getString(R.string.optmenu_home));
		a_oMenu.add(Menu.NONE, 1, 2, getString(R.string.optmenu_category));	
		a_oMenu.add(Menu.NONE, 4, 3, getString(R.string.optmenu_search));	
		a_oMenu.add(Menu.NONE, 3, 4, getString(R.string.optmenu_apps_for_you));
		a_oMenu.add(Menu.NONE, 2, 5, getString(R.string.optmenu_my_apps));				
		a_oMenu.add(Menu.NONE, 9, 6, getString(R.string.listmoduleactivity_signout));
		
		a_oMenu.getItem(0).setIcon(R.drawable.menu_icon06);
		a_oMenu.getItem(1).setIcon(R.drawable.menu_icon01);
		a_oMenu.getItem(2).setIcon(R.drawable.menu_icon04);
		a_oMenu.getItem(3).setIcon(R.drawable.menu_icon05);
		a_oMenu.getItem(4).setIcon(R.drawable.menu_icon03);
		a_oMenu.getItem(5).setIcon(R.drawable.menu_icon08);
				
		return super.onCreateOptionsMenu(a_oMenu);
	}	
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu a_oMenu) 
	{
		return super.onPrepareOptionsMenu(a_oMenu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem a_oMenuItem)
	{
		boolean bReturn = false;
		int nItemId = a_oMenuItem.getItemId();
		
		// sign out
		if (nItemId == 9)
		{
			showLogOut();
			
			bReturn = true;				
		}
		else
		{
			bReturn = super.onOptionsItemSelected(a_oMenuItem);
		}
		
		return bReturn;	
	}
	
	/**
	 * Finishes the activity; shown after a failed card-state response.
	 */
	private DialogInterface.OnClickListener mDialogOKListener = new DialogInterface.OnClickListener() 
	{
		public void onClick(DialogInterface dialog, int which) 
		{
			finish();
		}
	};
	
	/**
	 * Treats every message the same whatever its what value: it shows the spinner and requests the
	 * card state (55) for the current user sequence, on the thread that created the activity.
	 */
	private Handler m_Handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			displayProgressSpinner();
			QueryString oQueryString = new QueryString();
			oQueryString.put("userseq", LGApplication.g_oUserData.m_sUseq);
			
			DebugPrint.print("LG_WORLD", "Settings:userseq- "+LGApplication.g_oUserData.m_sUseq);
			
			requestPage(55, 0, oQueryString);
		}
	};
	
	/**
	 * True for every account type other than "FR".
	 */
	private boolean getCharged()
	{
		return !(LGPreference.getInstance().getAccountType().equals("FR") ? true : false);
	}
	
	
	/********************************************************************/
	
	private void setPreferenceSummary( String a_sPreferenceKey, String a_sPreferenceSummary )
	{
		// Matches keys among the screen's direct children only. On a match it also keeps the text
		// in m_sCreditCardSummary; when the key is absent nothing is stored.
		int nCnt = m_PreferenceScreen.getPreferenceCount();
		
		for( int i = 0 ; i < nCnt ; i++ )
		{
			Preference tmpPreference = m_PreferenceScreen.getPreference(i);
			String sKey = tmpPreference.getKey();
			if(sKey.equals(a_sPreferenceKey))
			{
				m_sCreditCardSummary =a_sPreferenceSummary;
				tmpPreference.setSummary(a_sPreferenceSummary);				
				break;
			}			
		}
	}
	
	/****************** POPUP LOGOUT ***********************/
	private void showLogOut()
	{		
		// Two variants that differ by whether downloads are pending: with entries in
		// g_alDownloadInfo the confirm text differs and OK cancels all downloads first. In both,
		// OK shows the spinner, removes notifications for apps not installed, sends logout request
		// 12 and cleans the install DB; the response is handled in onPostThread.
		DialogUtil aDialogUtil = new DialogUtil(m_oContext, m_alPopUpList);
		
		if (LGApplication.g_alDownloadInfo.size() > 0)
		{
			// When this returns false, an out-of-memory dialog whose OK finishes the activity is
			// shown, and the sign-out confirmation is still shown after it.
			boolean DBChecker = Utils.cleanInstallDBInternalFull(this);
			
			if(!DBChecker)
			{
				DebugPrint.print("LG_WORLD", "Internal SD is Full");
				
				DialogUtil dialogUtil = new DialogUtil(this, m_alPopUpList);
				dialogUtil.doShowMessage((getString(R.string.msg_dialog_network_connection_warning)), (getString(R.string.outofmemory)),
								new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface a_oDialogInterface, int a_nWhich) 
					{
						finish();
					}
				});	
		    }
			
			aDialogUtil.doShowMessage(android.R.drawable.ic_dialog_alert,
										getString(R.string.availablelistactivity_dialogtitle_delete_signout),
										getString(R.string.availablelistactivity_dialog_delete_signout_exit),
										getString(R.string.button_string_ok),
										getString(R.string.sp_CANCEL_NORMAL),
										new DialogInterface.OnClickListener() 
										{
											public void onClick(DialogInterface dialog, int which) 
											{
												// Downloads are cancelled before the spinner appears
												// and before the logout request is sent.
												requestDownloadCancelAllApp(0);
												
												displayProgressSpinner();
												
												Utils.deleteNotiNotInstalled(m_oContext);
												
												QueryString oQueryString = new QueryString();		
												requestPage(12, 0, oQueryString);
												
												Utils.cleanInstallDB(m_oContext);
											}
										},
										null );
		}
		else
		{
			boolean DBChecker = Utils.cleanInstallDBInternalFull(this);
			
			if(!DBChecker)
			{
				DebugPrint.print("LG_WORLD", "Internal SD is Full");
				
				DialogUtil dialogUtil = new DialogUtil(this, m_alPopUpList);
				dialogUtil.doShowMessage((getString(R.string.msg_dialog_network_connection_warning)), (getString(R.string.outofmemory)),
								new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface a_oDialogInterface, int a_nWhich) 
					{
						finish();
					}
				});	
			}
			
			aDialogUtil.doShowMessage(android.R.drawable.ic_dialog_alert,
										getString(R.string.availablelistactivity_dialogtitle_delete_signout),
										getString(R.string.availablelistactivity_dialog_signout),
										getString(R.string.button_string_ok),
										getString(R.string.sp_CANCEL_NORMAL),
										new DialogInterface.OnClickListener() 
										{
											public void onClick(DialogInterface dialog, int which) 
											{
												displayProgressSpinner();
												Utils.deleteNotiNotInstalled(m_oContext);
												QueryString oQueryString = new QueryString();		
												requestPage(12, 0, oQueryString);
												
												Utils.cleanInstallDB(m_oContext);
											}
										},
										null );
			
		}
	}
	
	/************************ Wifi Only ************************/
	private void showWifiOnlyDialog() {
		
		// OK is the only path that turns Wi-Fi-only off; Cancel passes a null listener, which
		// leaves the box checked and the stored value true.
		DialogUtil aDialogUtil = new DialogUtil(m_oContext, m_alPopUpList);
		aDialogUtil.doShowMessage(	R.drawable.popup_icon,
									getString(R.string.dlg_title_notice),
									getString(R.string.settingactivity_msg_wifi_only_unchecked_continue),
									getString(R.string.button_string_ok),
									getString(R.string.sp_CANCEL_NORMAL),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											setWifiOnlySetting(false);
										}
									}, null);
	}
	
	/**
	 * Updates the box and the stored flag together, and does neither if the row is not on the
	 * screen, for example before setLayout has run.
	 */
	private void setWifiOnlySetting(boolean checked) {
		CheckBoxPreference wifiPreference = (CheckBoxPreference) m_PreferenceScreen.findPreference("SETTING_TAG_WIFI_ONLY");
		if (wifiPreference != null) {
			wifiPreference.setChecked(checked);
			LGPreference.getInstance().setWifiOnly(checked);
		}
	}
}
