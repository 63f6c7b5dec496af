/*
 * Reads a duplicate-membership code and message from its Intent and, when OK is tapped, routes by
 * the code. Code 214 opens the sign-in screen and then the url extra in a viewer, code 215 opens
 * account registration, and any other code opens nothing. Every path, including back, then calls
 * gotoHomeActivity on the application, and the OK path also finishes this screen.
 */
package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.xml.XMLData;

public class DuplicatedMembershipActivity extends BaseActivity {

	private final int DEFAULT_DUP_CODE = 0;
	private int m_nDupCode = 0;
	private String m_sMsg = "", m_sUrl = "";
	private TextView m_oOkTextView;

	@Override
	public void onCreate(Bundle a_savedInstanceState) {
		super.onCreate(a_savedInstanceState);
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 ) fixedFontSize();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.duplicated_membership_activity);
		// Integer.parseInt throws NumberFormatException for a null string too, so a missing or
		// non-numeric code becomes DEFAULT_DUP_CODE, which matches neither branch.
		try {
			m_nDupCode = Integer.parseInt(getIntent()
					.getStringExtra("code"));
		} catch (NumberFormatException e) {
			m_nDupCode = DEFAULT_DUP_CODE;
		}
		DebugPrint.print("LG_WORLD", "------------ DUP CODE : " + m_nDupCode
				+ "-------------------");

		m_sMsg = getIntent().getStringExtra("msg");
		DebugPrint.print("LG_WORLD", "------------ MSG : " + m_sMsg
				+ "-------------------");

		// The url extra is read only for code 214, the one case that opens it.
		if (m_nDupCode == 214) {
			m_sUrl = getIntent().getStringExtra("url");
			DebugPrint.print("LG_WORLD", "------------ URL : " + m_sUrl
					+ "-------------------");
		}

		m_oOkTextView = (TextView) findViewById(R.id.buttonTextView);
		m_oOkTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				duplicatedMembershipProcess();
			}
		});

		LGApplication aLGAppStoreApplication = ((LGApplication) getApplication());
		aLGAppStoreApplication.pushActivityStack(this);
	}

	private void duplicatedMembershipProcess() 
	{

		if (m_nDupCode == 214) {
			// Sign-in is started before the VIEW intent, so the viewer is launched last.
			Intent aIntent = new Intent(this, SignInActivity.class);
			startActivity(aIntent);
			Intent viewIntent = new Intent("android.intent.action.VIEW",
					Uri.parse(m_sUrl));
			startActivity(viewIntent);
			DebugPrint.print("LG_WORLD", "************ Show Web Page ************************");
		} else if (m_nDupCode == 215)
		{
			Intent aIntent = new Intent(this,RegisterAccountActivity.class);
			startActivity(aIntent);
			DebugPrint.print("LG_WORLD", "************ Show Register Page ************************");
		}
		// Runs for every code, so any code other than 214 or 215 just returns home.
		shutdownActivites();

		finish();

	}

	private void shutdownActivites() {
		LGApplication aLGAppStoreApplication = ((LGApplication) getApplication());
		aLGAppStoreApplication.gotoHomeActivity(this); // shut down all Activity
														// of Stacks;
	}

	public void onPostThread(XMLData a_oXMLData, Exception a_oException,
			int a_nRequestApi, int a_nRequestApiType) {
	}

	public boolean onException(int a_nRequestApi, int a_nRequestTabIndex) {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back also returns home through gotoHomeActivity after the default back handling.
		shutdownActivites();
	}

	@Override
	protected void onDestroy() {
		LGApplication aLGAppStoreApplication = ((LGApplication) getApplication());
		// Mirrors the pushActivityStack call in onCreate.
		aLGAppStoreApplication.removeAcivity(this);
		super.onDestroy();
	}

}
