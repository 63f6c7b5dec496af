/*
 * Shows a withdrawal screen built from preferences: a titled category, a notice, a header, five
 * selectable reasons and a footer, with save and cancel buttons below the list. Choosing a reason,
 * by row, radio button or preference click, stores its index in m_nSelReason and syncs the radio
 * buttons and m_oReasonCheck. Save sends the chosen reason text with the stored user id and hashed
 * password as request 30. If that returns code 900, login state and user data are cleared and
 * request 12 follows, and its own 900 reply returns to the home activity and refreshes the widget.
 * The preference list is rebuilt on every resume, while the selection fields keep their values.
 */
package com.lge.lgworld.ui.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.SettingBaseActivity;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.ExLinearLayout;
import com.lge.lgworld.ui.comp.ExPreference;
import com.lge.lgworld.ui.comp.widget.WidgetMain;

public class WithdrawalActivity extends SettingBaseActivity implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, View.OnClickListener {

	public static final String		WITHDRAWAL_KEY_WEBVIEW	= "WITHDRAWAL_KEY_WEBVIEW";
	public static final String		WITHDRAWAL_KEY_HEADER	= "WITHDRAWAL_KEY_HEADER";
	/**
	 * Preference keys for the reason rows, in the same order as the reason strings, so row i gets
	 * key WITHDRAWAL_KEY_REASON[i]. The entries equal the five single constants below, which
	 * onPreferenceClick compares against.
	 */
	public static final String[]	WITHDRAWAL_KEY_REASON	= { "WITHDRAWAL_KEY_REASON1", "WITHDRAWAL_KEY_REASON2", "WITHDRAWAL_KEY_REASON3", "WITHDRAWAL_KEY_REASON4", "WITHDRAWAL_KEY_REASON5" };
	public static final String		WITHDRAWAL_KEY_FOOTER	= "WITHDRAWAL_KEY_FOOTER";
	public static final String		WITHDRAWAL_KEY_REASON1	= "WITHDRAWAL_KEY_REASON1";
	public static final String		WITHDRAWAL_KEY_REASON2	= "WITHDRAWAL_KEY_REASON2";
	public static final String		WITHDRAWAL_KEY_REASON3	= "WITHDRAWAL_KEY_REASON3";
	public static final String		WITHDRAWAL_KEY_REASON4	= "WITHDRAWAL_KEY_REASON4";
	public static final String		WITHDRAWAL_KEY_REASON5	= "WITHDRAWAL_KEY_REASON5";

	private ListView				m_ListView;
	private PreferenceScreen		m_PreferenceScreen;

	/**
	 * Filled with five entries by setPreferenceLayout and replaced on every resume. Until then it
	 * is null, so setRadioButton must not run before the first onResume.
	 */
	private ExPreference			m_oReasonPreference[];
	/**
	 * Cache of the radio buttons taken from the reason preferences. setRadioButton refills it on
	 * each call because the preferences, and so their views, can be recreated.
	 */
	private RadioButton				m_oReasonRadioButton[];
	/**
	 * One flag per reason, and this same array is passed to every ExPreference. setRadioButton
	 * leaves exactly one flag true, and the array survives rebuilds of the list.
	 */
	private boolean					m_oReasonCheck[]			= new boolean[5];

	/**
	 * String resource ids read from the launching intent. They stay -1 when the extras are absent.
	 */
	private int						m_nMainTitle				= -1;
	private int						m_nSubTitle					= -1;

	private LinearLayout			m_MainLinearLayout			= null;
	private LinearLayout			m_BodyLinearLayout			= null;
	private LinearLayout			m_FooterLinearLayout		= null;

	private TextView				m_oSaveTextView				= null;
	private TextView				m_oCancelTextView			= null;

	/**
	 * Index of the chosen reason, or -1 while none is chosen. Save stays disabled until a choice
	 * is made, so the -1 never reaches the m_sReason lookup in onClick.
	 */
	private int						m_nSelReason				= -1;

	private String[]				m_sReason					= null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// HONEYCOMB_MR2 is API 13, so this branch and the other checks like it apply from API 14
		// on.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			fixedFontSize();
		}

		Intent intent = getIntent();
		m_nMainTitle = intent.getIntExtra("INTENT_SETTING_SUBPAGE_MAIN_TITLE", -1);
		m_nSubTitle = intent.getIntExtra("INTENT_SETTING_SUBPAGE_SUB_TITLE", -1);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			m_MainLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.setting_activity_ics, null);
		} else {
			m_MainLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.setting_activity, null);
		}

		m_BodyLinearLayout = (LinearLayout) m_MainLinearLayout.findViewById(R.id.settingactivity_MainLinearLayout);

		// Footer
		m_FooterLinearLayout = (LinearLayout) m_MainLinearLayout.findViewById(R.id.settingactivity_footerbutton);
		m_oSaveTextView = (TextView)m_FooterLinearLayout.findViewById(R.id.doActionTextView);
		m_oSaveTextView.setText(getString(R.string.longwithdrawalactivity_btn));
		m_oSaveTextView.setOnClickListener(this);
		// Disabled until a reason is selected, which keeps onClick from indexing m_sReason with
		// -1.
		m_oSaveTextView.setEnabled(false);
		m_oCancelTextView = (TextView) m_FooterLinearLayout.findViewById(R.id.cancelActionTextView);
		m_oCancelTextView.setText(getString(R.string.button_string_cancel));
		m_oCancelTextView.setOnClickListener(this);

		m_ListView = new ListView(this);
		m_ListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// The list takes the platform list id, and the root adapter of the preference screen is
		// bound to it, so the preferences added later appear inside the body layout.
		m_ListView.setId(android.R.id.list);

		m_PreferenceScreen = getPreferenceManager().createPreferenceScreen(this);

		m_ListView.setAdapter(m_PreferenceScreen.getRootAdapter());
		m_BodyLinearLayout.addView(m_ListView);

		m_PreferenceScreen.bind(m_ListView);

		this.setContentView(m_MainLinearLayout);
		this.setPreferenceScreen(m_PreferenceScreen);

		LGApplication aLGAppStoreApplication = (LGApplication) this.getApplication();
		// Registers the activity with the application's stack. onDestroy removes it again.
		aLGAppStoreApplication.pushActivityStack(this);
	}

	private void setPreferenceLayout() {
		if (m_PreferenceScreen != null) {
			// The screen is emptied first because onResume calls this method every time; without
			// it each resume would add a second copy of every row.
			m_PreferenceScreen.removeAll();
		}
		this.setTitle(m_nMainTitle);

		PreferenceCategory aPreferenceCategory = new PreferenceCategory(this);
		if (Utils.checkRtoLLanguage()) {
			aPreferenceCategory.setLayoutResource(R.layout.setting_category_right);
		}
		aPreferenceCategory.setTitle(m_nSubTitle);
		if (m_PreferenceScreen != null) {
			m_PreferenceScreen.addPreference(aPreferenceCategory);
		}

		// Notice
		Preference oNoticeViewPreference = new Preference(this) {
			@Override
			protected void onBindView(View view) {
				// Fills the notice text from the global withdrawal info. The layout goes
				// right-aligned when rtolflag is "y" in any letter case and left-aligned
				// otherwise.
				if (getKey().equals(WITHDRAWAL_KEY_WEBVIEW)) {
					TextView noticeView = (TextView) ((LinearLayout) view).findViewById(R.id.noticeView);
					if (LGApplication.g_withdrawalInfo.rtolflag.toLowerCase().equals("y")) {
						noticeView.setGravity(Gravity.RIGHT);
					} else {
						noticeView.setGravity(Gravity.LEFT);
					}
					noticeView.setText(LGApplication.g_withdrawalInfo.notice);
				}
				super.onBindView(view);
			}
		};
		oNoticeViewPreference.setKey(WITHDRAWAL_KEY_WEBVIEW);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			oNoticeViewPreference.setLayoutResource(R.layout.withdrawal_notice_view_ics);
		} else {
			oNoticeViewPreference.setLayoutResource(R.layout.withdrawal_notice_view);
		}
		if (m_PreferenceScreen != null) {
			m_PreferenceScreen.addPreference(oNoticeViewPreference);
		}

		
		// Header
		Preference oHeaderPrefernce = new Preference(this);
		oHeaderPrefernce.setKey(WITHDRAWAL_KEY_HEADER);
		// Each fixed row has four layouts, chosen by API level and by whether the current language
		// is right-to-left, the same pattern as the reason rows and the footer.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			if (Utils.checkRtoLLanguage()) {
				oHeaderPrefernce.setLayoutResource(R.layout.withdrawal_header_right_ics);
			} else {
				oHeaderPrefernce.setLayoutResource(R.layout.withdrawalactivity_header_ics);
			}
		} else {
			if (Utils.checkRtoLLanguage()) {
				oHeaderPrefernce.setLayoutResource(R.layout.withdrawal_header_right);
			} else {
				oHeaderPrefernce.setLayoutResource(R.layout.withdrawalactivity_header);
			}
		}
		if (m_PreferenceScreen != null) {
			m_PreferenceScreen.addPreference(oHeaderPrefernce);
		}

		// Reason
		m_sReason = new String[5];
		m_sReason[0] = getString(R.string.withdrawalactivity_reason_1st);
		m_sReason[1] = getString(R.string.withdrawalactivity_reason_2rd);
		m_sReason[2] = getString(R.string.withdrawalactivity_reason_3rd);
		m_sReason[3] = getString(R.string.withdrawalactivity_reason_4th);
		m_sReason[4] = getString(R.string.withdrawalactivity_reason_5th);

		m_oReasonPreference = new ExPreference[5];
		m_oReasonRadioButton = new RadioButton[5];

		for (int i = 0; i < m_sReason.length; i++) {
			m_oReasonPreference[i] = new ExPreference(this, m_oReasonCheck);
			m_oReasonPreference[i].setOnPreferenceClickListener(this);
			m_oReasonPreference[i].setKey(WITHDRAWAL_KEY_REASON[i]);
			m_oReasonPreference[i].setTitle(m_sReason[i]);

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
				if (Utils.checkRtoLLanguage()) {
					m_oReasonPreference[i].setLayoutResource(R.layout.withdrawal_reason_right_ics);
				} else {
					m_oReasonPreference[i].setLayoutResource(R.layout.withdrawalactivity_reason_ics);
				}
			} else {
				if (Utils.checkRtoLLanguage()) {
					m_oReasonPreference[i].setLayoutResource(R.layout.withdrawal_reason_right);
				} else {
					m_oReasonPreference[i].setLayoutResource(R.layout.withdrawalactivity_reason);
				}
			}
			// The stored index lets click handlers map a row back to its slot in m_sReason and the
			// arrays.
			m_oReasonPreference[i].setIndex(i);
			if (m_PreferenceScreen != null) {
				m_PreferenceScreen.addPreference(m_oReasonPreference[i]);
			}
		}

		// Footer
		Preference oFooterPrefernce = new Preference(this);
		oFooterPrefernce.setKey(WITHDRAWAL_KEY_FOOTER);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			if (Utils.checkRtoLLanguage()) {
				oFooterPrefernce.setLayoutResource(R.layout.withdraw_activity_footer_right_ics);
			} else {
				oFooterPrefernce.setLayoutResource(R.layout.withdrawalactivity_footer_ics);
			}
		} else {
			if (Utils.checkRtoLLanguage()) {
				oFooterPrefernce.setLayoutResource(R.layout.withdraw_activity_footer_right);
			} else {
				oFooterPrefernce.setLayoutResource(R.layout.withdrawalactivity_footer);
			}
		}

		if (m_PreferenceScreen != null) {
			m_PreferenceScreen.addPreference(oFooterPrefernce);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes the spinner in case the activity is destroyed while a request is still running.
		closeProgressSpinner();

		LGApplication aLGAppStoreApplication = (LGApplication) this.getApplication();
		aLGAppStoreApplication.removeAcivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Rebuilds the whole preference list on each resume, so a row's layout follows the
		// direction of the current language.
		setPreferenceLayout();
		
		// Shrinks the save label when it will not fit in half the screen. For example, on a 720 px
		// display where 18 dip is 36 px and 6.67 dip is 13 px, the limit is 360 - 36 - 13 = 311
		// px, so a label measuring more than 311 px gets size 12 and anything smaller gets 16.
		int nMaxWidth = getWindowManager().getDefaultDisplay().getWidth() / 2 - Utils.dipToPixel(this, 18.0f);
		int nStringWidth = Utils.dipToPixel(this, StringUtil.measureText(m_oSaveTextView.getText().toString(), m_oSaveTextView.getTypeface(), 16.0f));
		
		if( (nMaxWidth - Utils.dipToPixel(this, 6.67f)) < nStringWidth ) {
			m_oSaveTextView.setTextSize(12.0f);
		}
		else {
			m_oSaveTextView.setTextSize(16.0f);
		}
								
	}

	@Override
	public void onClick(View view) {
		
		if (view == m_oSaveTextView) {
			String aUserID = LGPreference.getInstance().getUserId();
			String aUserIDPw = LGPreference.getInstance().getUserIDPwSHA512();
			
			// Cancel is blocked while the request runs. onPostThread unblocks it when the reply to
			// request 30 arrives.
			m_oCancelTextView.setClickable(false);
			
			displayProgressSpinner();
	
			QueryString qString = new QueryString();
			qString.put("reason", m_sReason[m_nSelReason]);
			qString.put("userid", aUserID);
			qString.put("passwordex", aUserIDPw);
	
			// Replies arrive in onPostThread, keyed by the request number 30.
			requestPage(30, 0, qString);
		}
		else if (view == m_oCancelTextView) {
			finish();
		}
		else if (view instanceof ExLinearLayout) {
			//Item Click			
			m_oSaveTextView.setEnabled(true);
			ExLinearLayout oExLinearLayout = (ExLinearLayout) view;
			m_nSelReason = oExLinearLayout.getIndex();
			setRadioButton(m_nSelReason);							
		}
		else if (view instanceof RadioButton) {
			//Radio Button click				
			m_oSaveTextView.setEnabled(true);
			// The radio button's parent must be the ExLinearLayout row that holds the index. A
			// null parent leaves the selection unchanged, but save has already been enabled.
			ExLinearLayout oExLinearLayout = (ExLinearLayout)view.getParent();
			if(oExLinearLayout != null) {
				m_nSelReason = oExLinearLayout.getIndex();
				setRadioButton(m_nSelReason);					
			}
		}			
	}

	@Override
	public void requestPage(int a_nRequestApi, int a_nRequestApiType, QueryString a_oQueryString) {
		super.requestPage(a_nRequestApi, a_nRequestApiType, a_oQueryString);
	}

	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType) {

		// When the activity is finishing, any reply is ignored and only the spinner is closed.
		if (isFinishing()) {
			closeProgressSpinner();
			return;
		} else {

			// Withdrawal request
			if (a_nRequestApi == 30) {
				closeProgressSpinner();
				// Cancel becomes usable again whatever the outcome. It is locked again only on the
				// 900 path.
				m_oCancelTextView.setClickable(true);
				try {
					if (a_oException != null) {
						closeProgressSpinner();
						popupException(a_oException, a_nRequestApi, a_nRequestApiType);
						return;
					}

					if (a_oXMLData == null) {
						closeProgressSpinner();
						return;
					} else {
						String code = a_oXMLData.get("code").trim();
						// A code that is not numeric throws NumberFormatException, and the catch
						// below reports it as an exception.
						int iRetCode = Integer.parseInt(code);
						if (iRetCode != 900) {
							closeProgressSpinner();

							popupErrorCode(a_oXMLData);
						} else {
							// On code 900 the local session ends before request 12 is sent, with
							// an empty query. Cancel stays blocked so the user cannot leave while
							// it runs.
							m_oCancelTextView.setClickable(false);
							LGPreference.getInstance().setLoginStatus(false);
							Utils.deleteUserData();

							QueryString oQueryString = new QueryString();
							requestPage(12, 0, oQueryString);
						}
					}

				} catch (Exception e) {
					closeProgressSpinner();
					// The arguments passed here are the request type and 0, not the request number
					// and type used for the popup above.
					popupException(e, a_nRequestApiType, 0);
					return;
				}
			} else if (a_nRequestApi == 12) {
				closeProgressSpinner();
				try {

					if (a_oException != null) {
						popupException(a_oException, a_nRequestApi, a_nRequestApiType);
						return;
					}

					if (a_oXMLData == null) {
						return;
					} else {
						String code = a_oXMLData.get("code").trim();
						int iRetCode = Integer.parseInt(code);
						if (iRetCode != 900) {
							popupErrorCode(a_oXMLData);
						} else {
							LGApplication aLGAppStoreApplication = (LGApplication) this.getApplication();
							// After the second request succeeds, control goes to the home activity
							// and the widget is redrawn.
							aLGAppStoreApplication.gotoHomeActivity(this);
							AppWidgetManager manager = AppWidgetManager.getInstance(this);
							WidgetMain.updateWidgetView(this, manager, false, true, 0, false);														
						}
					}
				} catch (Exception e) {
					popupException(e, a_nRequestApiType, 0);
					return;
				}
			}
		}
	}

	@Override
	public boolean onException(int a_nRequestApi, int a_nRequestApiType) {
		// Returns true for every request number and type.
		return true;
	}

	private void setRadioButton(int a_nIdx) {

		DebugPrint.print("LG_WORLD", "a_nIdx=" + a_nIdx);

		// This loop only logs which reason rows have no radio button yet. It changes no state.
		for (int i = 0; i < 5; i++) {
			DebugPrint.print("LG_WORLD", "setRadioButton i=" + i);
			if (m_oReasonPreference[i].getRadioButton() == null) {
				DebugPrint.print("LG_WORLD", "NULL!!!!!");
			}
		}

		// Clears all five flags and buttons first so that exactly one stays selected. For example,
		// a_nIdx = 2 leaves the flags as false, false, true, false, false.
		for (int i = 0; i < 5; i++) {
			m_oReasonCheck[i] = false;

			m_oReasonRadioButton[i] = m_oReasonPreference[i].getRadioButton();
			if (m_oReasonRadioButton[i] != null) {
				m_oReasonRadioButton[i].setChecked(false);
			}
		}

		// Expects the radio button at a_nIdx to exist, meaning its row has been bound.
		m_oReasonRadioButton[a_nIdx].setChecked(true);
		m_oReasonCheck[a_nIdx] = true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		DebugPrint.printError("LG_WORLD", "onPreferenceClick : " + preference.getKey());

		// Handles only the keys for the first two reasons. Clicks on other rows are left to the
		// onClick handler.
		if (preference.getKey().equals(WITHDRAWAL_KEY_REASON1) || preference.getKey().equals(WITHDRAWAL_KEY_REASON2)) {
			ExPreference oExPreference = (ExPreference) preference;
			m_nSelReason = oExPreference.getIndex();

			setRadioButton(m_nSelReason);
		}

		// Returning false lets the platform go on with its own click handling.
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			fixedFontSize();
		}

		// Stores the orientation in an application-wide flag. Any orientation other than portrait
		// or landscape leaves the flag unchanged.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			LGApplication.isAppLandscape = false;
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			LGApplication.isAppLandscape = true;
			break;
		}
		
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object objValue) {

		// Returning false tells the preference framework not to save the new value.
		return false;
	}
}
