/*
 * Shows the second page of the terms notice sequence. Ticking the terms checkbox enables Next, and
 * tapping the terms text opens the terms for the user's or device's country. Next goes to
 * AgreeToPrivacyPolicyActivity when LGApplication.g_oUserData.privacyPolicy is "N", and to
 * AgreeToTCThirdActivity otherwise, matching the [2/4] or [2/3] title. Exit cancels downloads and
 * sends request 12. On code 900, onPostThread deletes the local user data and resets the widget;
 * on other codes it shows the server message.
 */
package com.lge.lgworld.ui.activity;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.widget.WidgetMain;
import com.lge.lgworld.ui.language.LGTitleView;

public class AgreeToTCSecondActivity extends BaseActivity {

	/**
	 * Set in onCreate and used to add this activity to the application's activity stack and to
	 * remove it again in onDestroy.
	 */
	private LGApplication m_oLGApplication;
	private LGTitleView mTitleView;

	@Override
	public void onCreate(Bundle a_savedInstanceState) {
		super.onCreate(a_savedInstanceState);
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
			fixedFontSize();
		}
		  // requestWindowFeature must precede setContentView, or Android rejects it.
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(Utils.checkRtoLLanguage()) {
				setContentView(R.layout.agreetosecond_right);
		}else{					
		setContentView(R.layout.agreetotcsecondactivity_main);			
		}
		
		m_oLGApplication = (LGApplication)getApplication();
		m_oLGApplication.pushActivityStack(this);
		
		setMainLayout();
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		
	}
	
	
	@Override
	public void onDestroy(){
		
		m_oLGApplication.removeAcivity(this);
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back is consumed, so the user moves on with Next or leaves with Exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		
		return super.onKeyDown(keyCode, msg);
	}
	
	
	
	private void setMainLayout() {
	
		mTitleView = (LGTitleView)findViewById(R.id.MainTitleText);
		
		StringBuilder title = new StringBuilder();
		
		title.append(getString(R.string.dlg_title_notice));
		
		// Four steps when the privacy page is still pending ("N"), three otherwise; this page is
		// step 2 either way.
		if(LGApplication.g_oUserData.privacyPolicy.equals("N")) {
			title.append(" [2/4]");
		}else {
			title.append(" [2/3]");
		}
		
		mTitleView.setText(title.toString());
		
		CheckBox oCheckBox = (CheckBox)findViewById(R.id.checkTermsCondition);
    	// The Next button's enabled state follows the checkbox: ticking enables it, unticking
    	// disables it.
    	oCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					TextView oNextButton = (TextView)findViewById(R.id.NextButton);
					oNextButton.setEnabled(isChecked);
			}
		});
    	
    	TextView termsNconditions = (TextView)findViewById(R.id.termsNconditionsTextView);
    	termsNconditions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTermsNConditions();
			}
		});
    	
    	setFooterButtonLayout();
		
	}
	
	
	private void showTermsNConditions() {
			// A stored user country selects the terms by the user's codes; otherwise the device
			// country is looked up in LGApplication.g_alCountryList.
			if(LGPreference.getInstance().getUserCountryCode() != null) {
				//Local Signin
				Utils.showTermsNConditions(this, LGPreference.getInstance().getUserCountryCode(), LGPreference.getInstance().getUserLanguageCode());
			}else {
				//Social Signin
				int nMatchCountry = Utils.compareDeviceCountry(this);
				// -1 means no list entry matched; any other value indexes the entry whose country
				// and language codes are passed on.
				if( nMatchCountry == -1) {
					//Not match country, show Default, Autralia
					Utils.showTermsNConditions(this, "AU", "EN");
				}else {
					Utils.showTermsNConditions(this, LGApplication.g_alCountryList.get(nMatchCountry).m_sCountryCode, LGApplication.g_alCountryList.get(nMatchCountry).m_sLanguageCode);
				}
			}
	}
	
	
	private void setFooterButtonLayout() {
		TextView oNextButton  = (TextView)findViewById(R.id.NextButton);

		oNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent oIntent;
				
				// If privacy policy is "N" then display Privacy Policy page
				// Otherwise go to the third notice page
				if(LGApplication.g_oUserData.privacyPolicy.equals("N")) {
					 oIntent = new Intent(AgreeToTCSecondActivity.this, AgreeToPrivacyPolicyActivity.class);
				}else {
					 oIntent = new Intent(AgreeToTCSecondActivity.this, AgreeToTCThirdActivity.class);
				}

				AgreeToTCSecondActivity.this.startActivity(oIntent);	
				
			}
		});
		
		
		TextView oExitButton = (TextView)findViewById(R.id.ExitButton);		
		// When Utils.cleanInstallDBInternalFull returns false, a message dialog opens whose button
		// finishes this activity; Exit is wired up regardless.
		boolean DBChecker = Utils.cleanInstallDBInternalFull(this);
		if(!DBChecker){
			DebugPrint.print("LG_WORLD", "Internal SD is Full");
			DialogUtil dialogUtil = new DialogUtil(this, m_alPopUpList);
	 		dialogUtil.doShowMessage(getString(R.string.msg_dialog_network_connection_warning),
							        		getString(R.string.outofmemory),
							        		new DialogInterface.OnClickListener() {							    	
								    	@Override
								    	public void onClick(DialogInterface dialog, int which) {
								    		AgreeToTCSecondActivity.this.finish();
								    	}
								    });
		} 
		oExitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userLogout();
			}
		});		
		
	}
	
	/*----------------------------------------------------------------------------
	 * User exit button
	 ----------------------------------------------------------------------------*/ 
    private void userLogout() {
    	
    	//Download Cancel All App
		requestDownloadCancelAllApp(0);
		
		// The spinner shown here is closed by onPostThread when the reply to request 12 or an
		// exception arrives.
		displayProgressSpinner();
		
		//Update notification state about install fail apps
		Utils.deleteNotiNotInstalled(m_oContext);
		
    	QueryString oQueryString = new QueryString();
    	requestPage(12, 0, oQueryString);
    	
    	// Runs immediately after request 12 is queued, not after its reply.
    	Utils.cleanInstallDB(m_oContext);
    }

	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType) {
		// Closed before any branch runs, so the spinner clears on exceptions and non-900 codes
		// too.
		closeProgressSpinner();

		try {
			if (a_oException != null) {
				// exception
				popupException(a_oException, a_nRequestApi, a_nRequestApiType);
			} else if (a_oXMLData != null) {
				// server response
				String code = a_oXMLData.get("code").trim();
				// Default -1 covers a non-numeric code, for example "ERR", which then matches
				// neither 900 branch.
				int nCode = -1;
				try {
					nCode = Integer.parseInt(code);
				} catch (Exception e) {
				}
				
				if(a_nRequestApi == 12) {
					// Code 900 ends the session locally: user data is deleted, a toast is shown,
					// the widget is refreshed and a WIDGET_GO_MAIN broadcast is sent.
					if (nCode == 900) {

						Utils.deleteUserData();

						Toast.makeText(this, getString(R.string.agree_to_sign_in_fail), Toast.LENGTH_SHORT).show();

						WidgetMain.updateWidgetView(this, AppWidgetManager.getInstance(this), false, true, 0, false);
						Intent oIntent = new Intent("android.intent.action.UST_WIDGET_HOMELIST");
						oIntent.putExtra("WIDGET_GO_MAIN", true);
						sendBroadcast(oIntent);
						
					} else {
						String sErrorMessage = a_oXMLData.get("msg").trim();
						Toast.makeText(this, sErrorMessage, Toast.LENGTH_SHORT).show();
					}
				}
			}
			
		} catch(Exception e) {
			
		}
	}
	
	
}
