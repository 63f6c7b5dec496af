/*
 * Hosts a settings sub-page as a web view, choosing its content from the tag in the launching
 * intent. The coupon and find-ID/find-password tags build the web view at once. Any other tag
 * first asks the user to re-enter the password in a sign-in dialog, and only a login reply with
 * code 900 stores the account data and builds the web view. Callbacks from the web view carry a
 * result code that decides whether the activity finishes with RESULT_OK or RESULT_CANCELED. Each
 * result it sets carries an intent aimed at SettingActivity, and the activity stays in the
 * application's activity stack from onCreate to onDestroy.
 */
package com.lge.lgworld.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.AES;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.BillingWebView;
import com.lge.lgworld.ui.language.LGObserverList;
import com.lge.lgworld.ui.language.LGTitleView;

public class SettingWebViewActivity extends BaseActivity implements BillingWebView.OnWebViewClickListener {

	/**
	 * Sub-page tag read from the intent; it picks the layout, the web view URL and how a web view
	 * result is handled.
	 */
	private String m_sTag = "";
	/**
	 * String resource id for the title; -1 when the extra is absent.
	 */
	private int m_nMainTitle = -1;
	/**
	 * Explicit URL, loaded only for the find-ID and find-password pages.
	 */
	private String m_sWebURL = "";
	
	LGObserverList m_oObserverList = new LGObserverList();
	
	private LGTitleView 			m_titleTextView 			= null;
	private LinearLayout 			m_BodyLinearLayout 			= null;
	private LinearLayout 			m_FooterLinearLayout		= null;
	private BillingWebView 			m_BillingWebView 			= null;
	/**
	 * Read from the "INTENT_SETTING_SUBPAGE_SUB_TITLE" extra as it stands, and passed to
	 * makeWebViewURL for the payment-methods page.
	 */
	private boolean					m_bRegisterCreditCard		= false;
	/**
	 * Replaced on each showSignInDialog call, so the OK and cancel listeners read the password
	 * field of the dialog currently shown.
	 */
	private DialogUtil				m_oSignInDialogUtil			= null;
	
	@Override
	protected void onDestroy() {
		// Undoes the pushActivityStack call made in onCreate and drops the observers before the
		// superclass tears the activity down.
		LGApplication aLGAppStoreApplication = (LGApplication)getApplication();
		aLGAppStoreApplication.removeAcivity(this);
		m_oObserverList.removeAllObserver();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle a_oSavedInstanceState) {
        super.onCreate(a_oSavedInstanceState);
        // fixedFontSize runs only above API 13; onConfigurationChanged repeats the same check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
        	fixedFontSize();
		}
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_activity);
		
		Intent intent = getIntent();
		m_sTag = intent.getStringExtra("INTENT_SETTING_SUBPAGE_TAG");
		m_nMainTitle = intent.getIntExtra("INTENT_SETTING_SUBPAGE_MAIN_TITLE", -1);
		m_bRegisterCreditCard = intent.getBooleanExtra("INTENT_SETTING_SUBPAGE_SUB_TITLE", false);
		m_sWebURL = intent.getStringExtra("INTENT_SETTING_SUBPAGE_WEBURL");
		
		m_BodyLinearLayout = (LinearLayout)findViewById(R.id.settingactivity_MainLinearLayout);
		m_FooterLinearLayout = (LinearLayout)findViewById(R.id.settingactivity_footerbutton);
		m_FooterLinearLayout.setVisibility(View.GONE);
		
		// setLayout reads m_sTag, so the intent extras must be read first.
		setLayout();
		
		LGApplication aLGAppStoreApplication = (LGApplication)getApplication();
		aLGAppStoreApplication.pushActivityStack(this);
		
		registerObserverView();
		
		// These tags need no login, so their web view is built straight away.
		if(m_sTag!= null && m_sTag.equals("SETTING_TAG_MY_COUPON")) {
			setWebViewLayout();
			initWebView("");
			m_BillingWebView.setOnWebViewClickListener(this);
			
		} else if(m_sTag!= null && (m_sTag.equals("SETTING_TAG_FIND_ID") || m_sTag.equals("SETTING_TAG_FIND_PWD"))) {
			setWebViewLayout();
			DebugPrint.print("LG_WORLD", "======>>>>>>>>       WebView URL : " + m_sWebURL);
			initWebView(m_sWebURL);
			m_BillingWebView.setOnWebViewClickListener(this);
			
		} else {
			// Other tags, such as payment methods, show content only after a successful login
			// handled in onPostThread.
			showSignInDialog("");
		}
	}
	
	/**
	 * The error text is shown in the dialog ("" for none), and the user id is filled in from
	 * preferences, so only the password is typed.
	 */
	public void showSignInDialog(String a_sErrorText) {
		m_oSignInDialogUtil = new DialogUtil(this, m_alPopUpList);
		m_oSignInDialogUtil.showSignInDialog(false, -1, getString(R.string.register_hint_pw_confirm),
											"", a_sErrorText, LGPreference.getInstance().getUserId(), "", 
											getString(R.string.button_string_ok), getString(R.string.sp_CANCEL_NORMAL), 
											mSigninOKButton, mSigninCancelButton);
	}
	
	/**
	 * Sends the typed password in several hashed and encrypted forms to doLogin; the reply comes
	 * back through onPostThread, which dismisses the spinner shown here.
	 */
	DialogInterface.OnClickListener mSigninOKButton = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			hideSoftInputWindow(m_oSignInDialogUtil.getSignInDialogPwView());
			String sID = LGPreference.getInstance().getUserId();
			String sPW = m_oSignInDialogUtil.getSignInDialogPwView().getText().toString();
			displayProgressSpinner();
			doLogin(sID, Utils.makeMD5(sPW), Utils.makeSHA512(sID, sPW), AES.EncryptAES(sPW), Utils.makeSHA512(sPW), 0, 1000, (byte) 1);
		}
	};
	
	/**
	 * Cancelling the password check ends the page with RESULT_CANCELED.
	 */
	DialogInterface.OnClickListener mSigninCancelButton = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			hideSoftInputWindow(m_oSignInDialogUtil.getSignInDialogPwView());
			setWebViewResult(RESULT_CANCELED);
			finish();
		}
	};
	
	/**
	 * Find-ID/find-password pages get a white body and no title; every other tag sets the title
	 * from m_nMainTitle.
	 */
	private void setLayout() {

		if (m_sTag.equals("SETTING_TAG_FIND_ID") 
			|| m_sTag.equals("SETTING_TAG_FIND_PWD")) {
			m_BodyLinearLayout.setBackgroundColor(Color.WHITE);
		} else {
			setTitle(m_nMainTitle);
		}
	}
	
	/**
	 * The web view is created in code to fill the body, so on the sign-in path nothing is added
	 * until login succeeds.
	 */
	private void setWebViewLayout() {
		
		m_BillingWebView = new BillingWebView(this);
		m_BillingWebView.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT) );
		m_BillingWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		m_BodyLinearLayout.addView(m_BillingWebView);
	}
	
	private void registerObserverView() {
		// Notifying right after registering makes the title draw its current state at once.
		m_oObserverList.registerObserver(m_titleTextView);
		m_oObserverList.notifyObservers();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			fixedFontSize();
		}
		
		// The display rotation is always one of these four constants, so the observers are
		// notified on every configuration change.
		int nOrientation = getWindowManager().getDefaultDisplay().getOrientation();
		if (nOrientation == Surface.ROTATION_0 || nOrientation == Surface.ROTATION_180
			|| nOrientation == Surface.ROTATION_90 || nOrientation == Surface.ROTATION_270) {
			m_oObserverList.notifyObservers();
		}
	}
	
	/**
	 * The view must be attached to a window, since its window token is what the keyboard is hidden
	 * from.
	 */
	public static boolean hideSoftInputWindow(View a_oView) {
		InputMethodManager imm = (InputMethodManager)a_oView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(a_oView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public static boolean showSoftInputWindow(View a_oView) {
		InputMethodManager imm = (InputMethodManager)a_oView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.showSoftInput(a_oView, 0);
	}
	
	@Override
	public void onWebViewClick() {
		DebugPrint.print("LG_WORLD", "=========>>>>>>>>>>>        SettingWebViewActivity::onWebViewClick");
	}

	@Override
	public void onWebViewClick(String a_sResultCd, String a_sResultMsg) {
		DebugPrint.print("LG_WORLD", "=========>>>>>>>>>>>        SettingWebViewActivity::onWebViewClick - a_sResultCd : " + a_sResultCd + ", a_sResultMsg : " + a_sResultMsg);
		int nResultCd = Integer.parseInt(a_sResultCd);
		DialogUtil oDialogUtil = new DialogUtil(this, m_alPopUpList);
		switch(nResultCd) {
		case 0:
			if (m_sTag.equals("SETTING_TAG_PAYMENT_METHODS")) {
				Utils.setToast(this, getString(R.string.toast_msg_changes_saved));
				setWebViewResult(RESULT_OK);				
			} else {
				setWebViewResult(RESULT_CANCELED);
			}
			finish();
			break;
		// Though it is written before case 2201, Java matches cases by value, so default only
		// catches codes other than 0 and 2201; the server message is shown and the page finishes
		// only when OK is pressed.
		default:
			oDialogUtil.doShowMessage(
					getString(R.string.msg_dialog_network_connection_warning),
					a_sResultMsg, onErrorOKButton);
			break;
		case 2201:
			setWebViewResult(RESULT_CANCELED);
			finish();
			break;
		}		
	}
	
	DialogInterface.OnClickListener onErrorOKButton = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			setWebViewResult(RESULT_CANCELED);
			finish();
		}
	};

	@Override
	public void onWebViewProgressCancel(boolean a_bIsBillingProgressing) {
		setBackKey();
	}

	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nExtraData) {
		closeProgressSpinner();
		// Replies that arrive while the activity is finishing are dropped.
		if(!isFinishing()) {
			try {
				if(a_oException != null) {
					DebugPrint.print("LG_WORLD", "MainActivity :: onPostThread() a_oException : " + a_oException);
					popupException(a_oException, a_nRequestApi, a_nExtraData);
				} else {
					if(a_oXMLData == null) return;
					// resCode stays -1 when "code" is missing or not numeric, which sends a login
					// reply to the auth-failed branch.
					int resCode = -1;
					try {
						resCode = Integer.parseInt(a_oXMLData.get("code").trim());
					} catch (Exception e) {
					}
					
					switch (a_nRequestApi) {
					case 11:
						try {
							closeProgressSpinner();
							// 900 marks a successful login; country and language names are copied
							// from the entry that matches both codes, and with duplicate entries
							// the last match wins.
							if(resCode == 900) {
								displayProgressSpinner();
								Utils.setAccountInfo(a_oXMLData);
								String sCountryCode = LGPreference.getInstance().getUserCountryCode();
								String sLanguageCode = LGPreference.getInstance().getUserLanguageCode();
								DebugPrint.print("LG_WORLD", "sCountryCode :" + sCountryCode + ":");
								DebugPrint.print("LG_WORLD", "sLanguageCode :" + sLanguageCode + ":");
								for(int i = 0; i < LGApplication.g_alCountryList.size(); i++) {
									if(LGApplication.g_alCountryList.get(i).m_sCountryCode.equals(sCountryCode) 
										&& LGApplication.g_alCountryList.get(i).m_sLanguageCode.equals(sLanguageCode)) {
										LGPreference.getInstance().setUserCountryName(LGApplication.g_alCountryList.get(i).m_sCountryName);
										LGPreference.getInstance().setUserLanguageName(LGApplication.g_alCountryList.get(i).m_sLanguageName);
									}
								}
								LGPreference.getInstance().setUserData(a_oXMLData);
								LGPreference.getInstance().setLoginStatus(true);
								closeProgressSpinner();
								setWebViewLayout();
								// An empty URL makes initWebView build the address from the tag,
								// for example the payment-methods URL using m_bRegisterCreditCard.
								initWebView("");
								m_BillingWebView.setOnWebViewClickListener(this);
							} else {
								// Any other code reopens the dialog with an auth-failed message so
								// the user can retry.
								showSignInDialog(getString(R.string.signin_auth_failed));
							}
						} catch (Exception e) {
							e.printStackTrace();
							closeProgressSpinner();
							popupException(e, a_nRequestApi, a_nExtraData);
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onException(int aNRequestApi, int aNRequestTabIndex) {
		return false;
	}
	
	/**
	 * Uses the web view, so it relies on that view already being built, as it is when its
	 * progress-cancel callback fires.
	 */
	private void setBackKey() {
		m_BillingWebView.stopLoading();
		setWebViewResult(RESULT_CANCELED);
		finish();
	}
	
	private void initWebView(String sURL) {
		try {
			// With no URL given, the address is built from the tag; for a tag other than payment
			// methods or coupon, nothing is loaded.
			if(StringUtil.nullCheck(sURL).equals("")) {
				if (m_sTag.equals("SETTING_TAG_PAYMENT_METHODS")) {
					m_BillingWebView.init(this, m_BillingWebView.makeWebViewURL(m_bRegisterCreditCard));				
				} else if (m_sTag.equals("SETTING_TAG_MY_COUPON")) {
					m_BillingWebView.init(this, m_BillingWebView.makeWebViewURL());				
				}				
			} else {
				m_BillingWebView.init(this, sURL);
			}
		} catch (LGException e) {
			// A URL that cannot be built or loaded is reported through popupException under
			// EXCEPTION_TAG_MALFORMED_URL.
			popupException(e, EXCEPTION_TAG_MALFORMED_URL);
		}
	}
	
	private void setWebViewResult(int a_nResultCode) {
		// Sets the result together with an intent naming SettingActivity, so the caller receives
		// that intent along with the code.
		Intent oIntent = new Intent(this, SettingActivity.class);
		setResult(a_nResultCode, oIntent);
	}
	
	public final int EXCEPTION_TAG_MALFORMED_URL	= 1;
}
