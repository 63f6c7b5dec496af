/*
 * Asks for the password of the user id passed in the "userId" extra and checks it with the server.
 * A non-empty password is sent as request 21 with MD5 and SHA-512 hashes, and onPostThread handles
 * the reply code. Code 900 opens MovingUrAccountActivity for a result, code 212 shows a
 * wrong-password error, and other codes go to popupErrorCode. Two password fields, a normal one
 * and an error-state one, take turns being visible through setForm. m_bIsPWValid records which one
 * is showing, so checkPWValidation knows where to read from.
 */
package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.language.LGEditText;
import com.lge.lgworld.ui.language.LGLongButton;
import com.lge.lgworld.ui.language.LGObserverList;
import com.lge.lgworld.ui.language.LGTitleView;

public class IdCheckActivity extends BaseActivity implements View.OnClickListener
{

	private LGTitleView m_oIdCheckTitleTextView;

	private String m_oUserId;
	private LinearLayout m_oPwInputLayout;
	private TextView m_oPwErrorTextView;
	private LGEditText m_oPwInputErrorEditText;
	private LGEditText m_oPwInputEditText;
	private LGLongButton m_oOkTextView;
	private LGLongButton m_oCreateNewIdTextView;

	private Intent m_oPreviousIntent;

	/**
	 * Assigned as view IDs in onCreate so onClick can switch on them.
	 */
	private static final int ID_OK = 0;
	private static final int ID_CREATE_NEW_ID = 1;
	
	private static final int MOVING_ACCOUNT = 2;

	/**
	 * True while the normal field is visible, false while the error-state field is visible.
	 */
	private boolean m_bIsPWValid = true;

	/**
	 * Keeps the entered password after setForm clears both fields; onClick hashes this value.
	 */
	private String m_sPwd = "";
	
	DialogUtil dialogUtil;
	LGObserverList m_oObserverList = new LGObserverList();
	

	@Override
	protected void onDestroy()
	{
		m_oObserverList.removeAllObserver();
		LGApplication aLGAppStoreApplication = (LGApplication)getApplication();
		aLGAppStoreApplication.removeAcivity(this);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle a_oSavedInstanceState)
	{
		super.onCreate(a_oSavedInstanceState);
		
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
        	fixedFontSize();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.id_checkactivity);

		dialogUtil=new DialogUtil(this, m_alPopUpList);

		Intent aIntent = getIntent();
		DebugPrint.print("YEON", "@@@@@@@@@@@@@@ : " + aIntent.getStringExtra("userId"));

		LinearLayout m_oIdCheckTitleLinearLayout = (LinearLayout) findViewById(R.id.titleLinearLayout);
		m_oIdCheckTitleTextView = (LGTitleView) m_oIdCheckTitleLinearLayout.findViewById(R.id.titleTextView);
		m_oIdCheckTitleTextView.setText(getString(R.string.idcheckactivity_title));

		PasswordTransformationMethod pwtm = new PasswordTransformationMethod();

		m_oPwInputLayout = (LinearLayout) findViewById(R.id.pw_input_layout);

		m_oPwErrorTextView = (TextView) m_oPwInputLayout.findViewById(R.id.errorTextView);

		m_oPwInputErrorEditText = (LGEditText) m_oPwInputLayout.findViewById(R.id.errorEditText);
		m_oPwInputErrorEditText.setHint(getString(R.string.register_hint_pw));
		m_oPwInputErrorEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		m_oPwInputErrorEditText.setTransformationMethod(pwtm);

		m_oPwInputEditText = (LGEditText) m_oPwInputLayout.findViewById(R.id.etEditText);
		m_oPwInputEditText.setHint(getString(R.string.register_hint_pw));
		m_oPwInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		m_oPwInputEditText.setTransformationMethod(pwtm);

		m_oOkTextView = (LGLongButton) findViewById(R.id.ok_button);
		m_oOkTextView.setText(getString(R.string.button_string_ok));
		// Replaces the layout ID with ID_OK so that onClick's switch matches it.
		m_oOkTextView.setId(ID_OK);
		m_oOkTextView.setOnClickListener(this);

		LinearLayout m_oCreateNewIdLinearLayout = (LinearLayout) findViewById(R.id.createNewIdLinearLayout);
		m_oCreateNewIdTextView = (LGLongButton) m_oCreateNewIdLinearLayout.findViewById(R.id.buttonTextView);
		m_oCreateNewIdTextView.setText(getString(R.string.button_string_create_newid));
		m_oCreateNewIdTextView.setId(ID_CREATE_NEW_ID);
		m_oCreateNewIdTextView.setOnClickListener(this);

		m_oPreviousIntent = getIntent();
		m_oUserId = m_oPreviousIntent.getStringExtra("userId");
		
		LGApplication aLGAppStoreApplication = (LGApplication)getApplication();
		aLGAppStoreApplication.pushActivityStack(this);
		// Runs after every observed view has been looked up, since it registers those fields.
		registerObserverView();
	}

	public boolean checkPWValidation(boolean currentStatus)
	{
		boolean isValid = false;

		// Reads whichever field is visible and copies the text into the other, so both fields
		// agree before validation.
		if (currentStatus)
		{
			m_sPwd = m_oPwInputEditText.getText().toString();
			m_oPwInputErrorEditText.setText(m_sPwd);
		}
		else
		{
			m_sPwd = m_oPwInputErrorEditText.getText().toString();
			m_oPwInputEditText.setText(m_sPwd);
		}

		// An empty password switches to the error layout with a "no password" message; anything
		// else returns to the normal layout. Both branches clear both fields through setForm, but
		// m_sPwd keeps the value.
		if (m_sPwd.equals("") || m_sPwd == null)
		{
			m_oPwErrorTextView.setText(getString(R.string.changepwactivity_error_no_pw));

			isValid = false;
			setForm(false);
		}
		else
		{
			isValid = true;
			setForm(true);

		}
		return isValid;
	}

	private void setForm(boolean a_bIsError)
	{
		// True shows the normal field and hides the error text and error field; false does the
		// reverse. Both fields are emptied either way.
		if (a_bIsError)
		{
			ViewUtil.setVisibility(m_oPwInputEditText, View.VISIBLE);
			ViewUtil.setVisibility(m_oPwErrorTextView, View.GONE);
			ViewUtil.setVisibility(m_oPwInputErrorEditText, View.GONE);

			m_oPwInputErrorEditText.setText("");
			m_oPwInputEditText.setText("");
		}
		else
		{
			ViewUtil.setVisibility(m_oPwInputEditText, View.GONE);
			ViewUtil.setVisibility(m_oPwErrorTextView, View.VISIBLE);
			ViewUtil.setVisibility(m_oPwInputErrorEditText, View.VISIBLE);

			m_oPwInputErrorEditText.setText("");
			m_oPwInputEditText.setText("");
		}
	}

	@Override
	public void onClick(View a_oView)
	{
		switch (a_oView.getId())
		{
		case ID_OK:
			DebugPrint.print("LG_WORLD", "clicked OK ");

			// Validation reads the field given by m_bIsPWValid, then resets the flag to match the
			// layout setForm just showed.
			if (checkPWValidation(m_bIsPWValid))
			{
				m_bIsPWValid = true;
				QueryString oQString = new QueryString();
				oQString.put("userid", m_oUserId);

				displayProgressSpinner();
				// The hashes are built from m_sPwd because the input fields were already cleared
				// by checkPWValidation.
				Utils.setQStringCheckIDPW(oQString, Utils.makeMD5(m_sPwd), Utils.makeSHA512(m_oUserId, m_sPwd));
				requestPage(21, 2, oQString);
			}
			else
			{
				m_bIsPWValid = false;
			}			
			hideSoftInputWindow( a_oView );
			break;
		case ID_CREATE_NEW_ID:
			DebugPrint.print("LG_WORLD", "clicked CREATE_NEW_ID");
			hideSoftInputWindow(a_oView);
			// Closes this screen without setting a result.
			finish();
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any returning result, whatever its requestCode, is passed on to this activity's caller,
		// and then this screen closes.
		if (resultCode == RESULT_OK)
		{
			setResult(RESULT_OK, data);
		}
		else
		{
			setResult(RESULT_CANCELED);
		}

		finish();
	}

	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType)
	{
		// The spinner is closed either way; if the activity is finishing, the reply is otherwise
		// ignored.
		if (isFinishing())
		{
			closeProgressSpinner();
		}
		else
		{
			closeProgressSpinner();

			if (a_oException != null)
			{
				try
				{
					DebugPrint.print("LG_WORLD", "error : " + a_oException.getMessage());
					popupException(a_oException, a_nRequestApi, a_nRequestApiType);
				}
				catch (Exception x)
				{
					x.printStackTrace();
				}
			}
			else if (a_oXMLData == null)
			{
				try
				{
					DebugPrint.print("LG_WORLD", "XML data Error");
				}
				catch (Exception x)
				{
					x.printStackTrace();
				}
			}
			else
			{
				int resCode = 0;
				try
				{
					// Example: a code of " 212 " trims and parses to 212. A non-numeric code, or
					// an exception from get or trim, leaves resCode at 0, which ends up in
					// popupErrorCode.
					resCode = Integer.parseInt(a_oXMLData.get("code").trim());
				}
				catch (Exception e)
				{
					resCode = 0;
				}

				switch (a_nRequestApi)
				{
				case 21:
					try
					{
						if (resCode == 900)
						{
							DebugPrint.print("LG_WORLD", "Account Movable.");
							Intent intent = new Intent(IdCheckActivity.this, MovingUrAccountActivity.class);
							intent.putExtra("ACTIVITY_NAME", "IdCheckActivity");
							intent.putExtra("USER_ID", m_oUserId);
							intent.putExtra("EMAIL", StringUtil.nullCheck(a_oXMLData.get("email").trim()));
							// Started for a result, so onActivityResult forwards the outcome and
							// finishes this screen.
							startActivityForResult(intent, MOVING_ACCOUNT);
						}
						else if (resCode == 212)
						{
							// Switches to the error layout before the wrong-password message is
							// set, and the flag makes the next OK read the error field.
							setForm(false);

							m_oPwErrorTextView.setText(getString(R.string.changepwactivity_error_wrong_current_pw));
							m_bIsPWValid = false;
						}
						else
						{
							DebugPrint.print("LG_WORLD", "cannot integrate account.");
							popupErrorCode(a_oXMLData);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				}
			}
		}		
	}
	private void registerObserverView(){
		m_oObserverList.registerObserver(m_oIdCheckTitleTextView);
		m_oObserverList.registerObserver(m_oPwInputErrorEditText);
		m_oObserverList.registerObserver(m_oPwInputEditText);
		m_oObserverList.registerObserver(m_oOkTextView);
		m_oObserverList.registerObserver(m_oCreateNewIdTextView);
		// Notified once right after registration so that every registered view is updated
		// together.
		m_oObserverList.notifyObservers();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
        	fixedFontSize();
		int nOrientation = getWindowManager().getDefaultDisplay().getOrientation();
		// These four Configuration constants are 0 to 3, which covers every rotation value
		// getOrientation returns. In effect, observers are notified again on each configuration
		// change.
		if(nOrientation == Configuration.ORIENTATION_PORTRAIT ||
		   nOrientation == Configuration.ORIENTATION_LANDSCAPE ||
		   nOrientation == Configuration.ORIENTATION_UNDEFINED ||
		   nOrientation == Configuration.ORIENTATION_SQUARE )
		{
			m_oObserverList.notifyObservers();
		}
     
	}
	@Override
	public boolean onException(int a_nRequestApi, int a_nRequestApiType) {
		return true;
	}
}
