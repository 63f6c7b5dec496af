/*
 * Runs the privacy-policy agreement step of the notice sequence. A checkbox gates the footer
 * button, and tapping the policy text opens the policy. The shared flag
 * LGApplication.g_oUserData.tncChange picks the mode. With "N", the page is step [3/4] and Next
 * leads to AgreeToTCThirdActivity. With any other value, it is step [1/1] and OK sends request 27
 * with privacyFlag "Y". Exit sends request 12. Replies for both requests arrive in onPostThread,
 * which acts only on code 900.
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

public class AgreeToPrivacyPolicyActivity extends BaseActivity {

	/**
	 * Set in onCreate; it registers this activity on the application's activity stack, removes it
	 * in onDestroy and opens the home activity after the agreement is accepted.
	 */
	private LGApplication m_oLGApplication;
	private LGTitleView mTitleView;


	@Override
	public void onCreate(Bundle a_savedInstanceState) {
		super.onCreate(a_savedInstanceState);
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
			fixedFontSize();
		}
		  // Android rejects a window feature requested after setContentView, so this must come
		  // first; the right-to-left layout is used when Utils.checkRtoLLanguage returns true.
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(Utils.checkRtoLLanguage()) {
				setContentView(R.layout.agreetoprivacypolicyactivity_right);
		}else{					
		setContentView(R.layout.agreetoprivacypolicyactivity_main);			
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
		// Back is reported as handled, so it never leaves this step; the footer buttons are the
		// way onward or out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		
		return super.onKeyDown(keyCode, msg);
	}
	
	
	
	private void setMainLayout() {
	
		mTitleView = (LGTitleView)findViewById(R.id.MainTitleText);
		
		StringBuilder title = new StringBuilder();
		
		title.append(getString(R.string.dlg_title_notice));
		
		// When tncChange is "N", this page follows the two terms pages, hence [3/4]; otherwise it
		// stands alone as [1/1].
		if(LGApplication.g_oUserData.tncChange.equals("N")) {
			title.append(" [3/4]");
		}else {
			title.append(" [1/1]");
		}
		
		mTitleView.setText(title.toString());
		
		CheckBox oCheckBox = (CheckBox)findViewById(R.id.checkprivacy);
    	oCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Tests the same tncChange rule as setFooterButtonLayout, so ticking enables, and
				// unticking disables, whichever footer button is visible.
				if(LGApplication.g_oUserData.tncChange.equals("N")) {
					TextView oNextButton = (TextView)findViewById(R.id.NextButton);
					oNextButton.setEnabled(isChecked);
				}else {
					TextView oOkButton = (TextView)findViewById(R.id.OkButton);
					oOkButton.setEnabled(isChecked);
				}
			}
		});
    	
    	TextView privacy = (TextView)findViewById(R.id.privacyTextView);
    	privacy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPrivacyPolicy();
			}
		});
    	
    	setFooterButtonLayout();
		
	}
	
	private void showPrivacyPolicy() {
		// A stored user country picks the policy by the user's country and language; without one,
		// the device country is matched against LGApplication.g_alCountryList.
		if(LGPreference.getInstance().getUserCountryCode() != null) {
			//Local Signin
			Utils.showPrivacyPolicy(this, LGPreference.getInstance().getUserCountryCode(), LGPreference.getInstance().getUserLanguageCode());
		}else {
			//Social Signin
			int nMatchCountry = Utils.compareDeviceCountry(this);
			// compareDeviceCountry gives -1 when nothing matches, otherwise an index whose list
			// entry supplies both codes.
			if( nMatchCountry == -1) {
				//Not match country, show Default, Autralia
				Utils.showPrivacyPolicy(this, "AU", "EN");
			}else {
				Utils.showPrivacyPolicy(this, LGApplication.g_alCountryList.get(nMatchCountry).m_sCountryCode, LGApplication.g_alCountryList.get(nMatchCountry).m_sLanguageCode);
			}
		}
	}
	
	private void setFooterButtonLayout() {
		TextView oNextButton  = (TextView)findViewById(R.id.NextButton);

		oNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent oIntent = new Intent(AgreeToPrivacyPolicyActivity.this, AgreeToTCThirdActivity.class);
				AgreeToPrivacyPolicyActivity.this.startActivity(oIntent);	
				
			}
		});
		
		
		TextView oOKButton = (TextView)findViewById(R.id.OkButton);
		oOKButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The spinner stays up until onPostThread closes it on the reply or exception for
				// request 27.
				displayProgressSpinner();
		    	QueryString oQString = new QueryString();
				
		    	oQString.put("type", "U");
				oQString.put("userid", LGPreference.getInstance().getUserId());
				oQString.put("privacyFlag", "Y");
				requestPage(27, 0, oQString);
			}
		});
		
		
		if(LGApplication.g_oUserData.tncChange.equals("N")) {
			oNextButton.setVisibility(View.VISIBLE);
			oOKButton.setVisibility(View.GONE);
		}else {
			oNextButton.setVisibility(View.GONE);
			oOKButton.setVisibility(View.VISIBLE);
		}
		
		TextView oExitButton = (TextView)findViewById(R.id.ExitButton);		
		// When Utils.cleanInstallDBInternalFull returns false, a message dialog is shown whose
		// button finishes this activity; the Exit listener below is attached in both cases.
		boolean DBChecker = Utils.cleanInstallDBInternalFull(this);
		if(!DBChecker){
			DebugPrint.print("LG_WORLD", "Internal SD is Full");
			DialogUtil dialogUtil = new DialogUtil(this, m_alPopUpList);
	 		dialogUtil.doShowMessage(getString(R.string.msg_dialog_network_connection_warning),
							        		getString(R.string.outofmemory),
							        		new DialogInterface.OnClickListener() {							    	
								    	@Override
								    	public void onClick(DialogInterface dialog, int which) {
								    		AgreeToPrivacyPolicyActivity.this.finish();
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
		
		displayProgressSpinner();
		
		//Update notification state about install fail apps
		Utils.deleteNotiNotInstalled(m_oContext);
		
    	QueryString oQueryString = new QueryString();
    	// Request 12 carries no parameters, and the install database is cleaned right after
    	// sending, without waiting for the reply.
    	requestPage(12, 0, oQueryString);
    	
    	Utils.cleanInstallDB(m_oContext);
    }

	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType) {
		// Closed first so the spinner from OK or Exit goes away on every outcome, including
		// exceptions and unmatched codes.
		closeProgressSpinner();

		// Any exception below, including one from a missing response field, is caught and shown
		// through popupException.
		try {
			if (a_oException != null) {
				// exception
				popupException(a_oException, a_nRequestApi, a_nRequestApiType);
			} else if (a_oXMLData != null) {
				// server response
				String code = a_oXMLData.get("code").trim();
				// Stays -1 when code is not an integer; for example "OK" gives -1, which matches
				// neither 900 branch.
				int nCode = -1;
				try {
					nCode = Integer.parseInt(code);
				} catch (Exception e) {
				}
				
				
				if(a_nRequestApi == 27) {
					// Any code other than 900 for request 27 leaves this page on screen with
					// nothing changed.
					if(nCode == 900) {
						LGApplication.g_oUserData.privacyPolicy = "Y";
						
						if(m_oLGApplication == null) {
							m_oLGApplication = (LGApplication)getApplication();
						}
						m_oLGApplication.gotoHomeActivity(this);
					}
				}else if(a_nRequestApi == 12) {
					// On 900, local user data is deleted, a toast is shown, the widget is redrawn
					// and a broadcast with WIDGET_GO_MAIN true is sent; other codes show the
					// server's msg text instead.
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
			popupException(e, a_nRequestApi, a_nRequestApiType);
		}
	}
	
	
}
