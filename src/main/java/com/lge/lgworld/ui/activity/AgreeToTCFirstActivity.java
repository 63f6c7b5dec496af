/*
 * Shows the first page of the terms notice sequence: a step title, an optional paid-account
 * section, and Next and Exit buttons. The step count depends on
 * LGApplication.g_oUserData.privacyPolicy. "N" gives [1/4] because AgreeToTCSecondActivity then
 * routes through AgreeToPrivacyPolicyActivity; any other value gives [1/3]. Next always opens
 * AgreeToTCSecondActivity. Exit sends request 12, and on code 900 onPostThread deletes the local
 * user data and resets the widget; on other codes it shows the server message.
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
import android.widget.LinearLayout;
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

public class AgreeToTCFirstActivity extends BaseActivity {

	/**
	 * Set in onCreate and used to add this activity to the application's activity stack and to
	 * remove it again in onDestroy.
	 */
	private LGApplication m_oLGApplication;
	private LGTitleView mTitleView;
	
	/**
	 * True only when the stored account type equals "PD", ignoring case; set once in onCreate.
	 */
	private boolean bPaid = false; 

	
	@Override
	public void onCreate(Bundle a_savedInstanceState) {
		super.onCreate(a_savedInstanceState);
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
			fixedFontSize();
		}
		  // The window feature has to be requested before setContentView, which Android rejects
		  // afterwards; Utils.checkRtoLLanguage picks the right-to-left layout.
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(Utils.checkRtoLLanguage()) {
				setContentView(R.layout.agreetotfirst_right);
		}else{					
		setContentView(R.layout.agreetotcfirstactivity_main);			
		}
		
		m_oLGApplication = (LGApplication)getApplication();
		m_oLGApplication.pushActivityStack(this);
		
		if(LGPreference.getInstance().getAccountType().equalsIgnoreCase("PD")) {
			bPaid = true;
		}
		
		// Runs after setContentView so findViewById can locate the paid layout and its text, both
		// hidden for non-paid accounts.
		if(!bPaid) {
			LinearLayout oPaidLayout = (LinearLayout)findViewById(R.id.PaidLayout);
			oPaidLayout.setVisibility(View.GONE);
			
			TextView oPaidTextView = (TextView)findViewById(R.id.PaidTextView);
			oPaidTextView.setVisibility(View.GONE);
		}
		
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
		// Back is consumed, so this page is left only through Next or Exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		
		return super.onKeyDown(keyCode, msg);
	}
	
	
	
	private void setMainLayout() {
	
		mTitleView = (LGTitleView)findViewById(R.id.MainTitleText);
		
		StringBuilder title = new StringBuilder();
		
		title.append(getString(R.string.dlg_title_notice));
		
		if(LGApplication.g_oUserData.privacyPolicy.equals("N")) {
			title.append(" [1/4]");
		}else {
			title.append(" [1/3]");
		}
		
		mTitleView.setText(title.toString());
	
		
		setFooterButtonLayout();
		
	}
	
	
	
	private void setFooterButtonLayout() {
		TextView oNextButton  = (TextView)findViewById(R.id.NextButton);

		oNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent oIntent = new Intent(AgreeToTCFirstActivity.this, AgreeToTCSecondActivity.class);
				AgreeToTCFirstActivity.this.startActivity(oIntent);	
				
			}
		});
		
		
		
		TextView oExitButton = (TextView)findViewById(R.id.ExitButton);		
		// A false result from Utils.cleanInstallDBInternalFull shows a message dialog whose button
		// finishes this activity.
		boolean DBChecker = Utils.cleanInstallDBInternalFull(this);
		if(!DBChecker){
			DebugPrint.print("LG_WORLD", "Internal SD is Full");
			DialogUtil dialogUtil = new DialogUtil(this, m_alPopUpList);
	 		dialogUtil.doShowMessage(getString(R.string.msg_dialog_network_connection_warning),
							        		getString(R.string.outofmemory),
							        		new DialogInterface.OnClickListener() {							    	
								    	@Override
								    	public void onClick(DialogInterface dialog, int which) {
								    		AgreeToTCFirstActivity.this.finish();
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
    	// The install database is cleaned as soon as request 12 is sent, before its reply reaches
    	// onPostThread.
    	requestPage(12, 0, oQueryString);
    	
    	Utils.cleanInstallDB(m_oContext);
    }

	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType) {
		// Closes the spinner that userLogout opened, whatever the reply turns out to be.
		closeProgressSpinner();

		try {
			if (a_oException != null) {
				// exception
				popupException(a_oException, a_nRequestApi, a_nRequestApiType);
			} else if (a_oXMLData != null) {
				// server response
				String code = a_oXMLData.get("code").trim();
				// A non-numeric code leaves -1, so only a literal 900 reaches the logout branch.
				int nCode = -1;
				try {
					nCode = Integer.parseInt(code);
				} catch (Exception e) {
				}
				
				// Request 12 is the only request this page sends, so it is the only one handled.
				if(a_nRequestApi == 12) {
					if (nCode == 900) {

						Utils.deleteUserData();

						Toast.makeText(this, getString(R.string.agree_to_sign_in_fail), Toast.LENGTH_SHORT).show();

						WidgetMain.updateWidgetView(this, AppWidgetManager.getInstance(this), false, true, 0, false);
						Intent oIntent = new Intent("android.intent.action.UST_WIDGET_HOMELIST");
						oIntent.putExtra("WIDGET_GO_MAIN", true);
						sendBroadcast(oIntent);
						
					} else {
						// On any code other than 900, the server's msg text is shown as a toast.
						String sErrorMessage = a_oXMLData.get("msg").trim();
						Toast.makeText(this, sErrorMessage, Toast.LENGTH_SHORT).show();
					}
				}
			}
			
		} catch(Exception e) {
			
		}
	}
	
	
}
