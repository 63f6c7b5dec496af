/*
 * Runs the sign-in screen. It reads an id and password, checks the id length, and passes the id to
 * doLogin along with values built by Utils.makeMD5, Utils.makeSHA512 and AES.EncryptAES.
 * onPostThread then handles each server reply by its api number and request type. After a
 * successful login the account is saved, m_nMigrationState is set from the device models and meta
 * data is requested (api 0). That reply either starts a wish list migration chain (api 23, then
 * 10, then 24) or sends the user home, to DeviceRegisterActivity, or closes the screen. Shared
 * state lives in LGApplication statics and the preference singleton.
 */
package com.lge.lgworld.ui.activity;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.AES;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.LoginUtil;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.data.CountryInfo;
import com.lge.lgworld.ui.comp.list.DBAvailableData;
import com.lge.lgworld.ui.comp.widget.WidgetMain;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own click listener. The clickable views get the ID_ constants through setId, so
 * onClick can switch on those values.
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Ids given with setId to the sign-in, register, forgot-id and forgot-password views. onClick
	 * dispatches on them, so they must differ from each other and from R.id.testDeviceTextView.
	 */
	private static final int ID_SIGNIN = 0;
	private static final int ID_REGISTER = 1;
	private static final int ID_FORGET_ID = 2;
	private static final int ID_FORGET_PW = 3;

	/**
	 * Sign-in type passed through doSignIn to doLogin. The sign-in button sends CTO, and web view
	 * results 204, 205 and 216 sign in again with GENERAL.
	 */
	public final static byte SIGNIN_TYPE_CTO = 0;
	public final static byte SIGNIN_TYPE_GENERAL = 1;
	public final static byte SIGNIN_TYPE_COCONUT = 2;
	public final static byte SIGNIN_TYPE_BACKGROUND = 3;
	
	/**
	 * Result codes of checkUserIdValidation. Zero means valid; displayValidationMessage shows a
	 * dialog for LENGTH and ALPHANUMERIC.
	 */
	public static final int INPUT_VALIDATION_NOMAL = 0;
	public static final int INPUT_VALIDATION_LENGTH = -100;
	public static final int INPUT_VALIDATION_ALPHANUMERIC = -101;
	public static final int INPUT_VALIDATION_PW_LENGTH = -102;

	/**
	 * Static, so every instance of this activity shares them. setLayout swaps in the views of each
	 * newly inflated layout and copies the typed text across.
	 */
	private static EditText m_oIdEditText;
	private static EditText m_oPwEditText;
	private static TextView signInTextView;
	private static TextView registerTextView;
	/**
	 * dialogUtil is built in onCreate; m_oDialog shows the country pickers for the forgot-id and
	 * forgot-password flows.
	 */
	DialogUtil dialogUtil;
	private ArrayList<String> arCountryList;
	LGApplication m_oLGApplication = null;
	DialogUtil m_oDialog;
	/**
	 * Set from the BG_LOGIN_FAIL extra. When true, onResume keeps the screen open even if a stored
	 * login exists.
	 */
	private boolean m_bIsBackgroundLoginFail = false;
	/**
	 * Holds DBAvailableData entries; this file does not fill it.
	 */
	ArrayList<DBAvailableData>
			m_aDBDataArray = new ArrayList<DBAvailableData>();
	private LGPreference m_oPreference;
	/**
	 * First set to the item count of the api 23 reply. After the api 10 reply it holds the number
	 * of ids picked for api 24, and that pick is capped at 100 minus the first value.
	 */
	private int m_nWishCount = 0;
	/**
	 * Ids picked from the api 10 reply and sent to api 24 joined with '|'. A failed api 24 call or
	 * a zero result moves them into the saved migration string.
	 */
	private ArrayList<String>
			alLGAppsToLGWorldWishList = new ArrayList<String>();
	/**
	 * Copy of the wish list made when api 24 reports a single 0 code, joined into the saved
	 * migration preference.
	 */
	private ArrayList<String>
			alLGAppsToLGWorldSaveList = new ArrayList<String>();
	/**
	 * Ids of the existing wish list read from the api 23 reply. They go to
	 * Utils.getLGAppsToLGWorldList along with the api 10 reply.
	 */
	private ArrayList<String>
			alLGAppsToLGWorldPrevWishList = new ArrayList<String>();
	/**
	 * Request type sent with the api 24 call. The api 24 handler in onPostThread does not test it.
	 */
	private final int
			REQUESTAPITYPE_LGAppsToLGWorldWish = 10000;
	/**
	 * Set by processLoginSuccess and parseCTOResultData just before the api 0 meta request. The
	 * meta, api 10 and api 24 handlers read it to choose goHomeMenu (GENERAL) or
	 * DeviceRegisterActivity (DEVICE); -1 leads to finish().
	 */
	private int m_nMigrationState = -1;
	private final int MIGRATION_GENERAL = 0;
	private final int MIGRATION_DEVICE = 2;
	/**
	 * Request type tags that tell onPostThread which api 10 and api 23 replies belong to the
	 * migration chain. They are also checked when those requests fail.
	 */
	private final int PREV_DOWNUPDATE_LIST = 3000;
	private final int PREV_WISH_LIST = 3001;

	/**
	 * m_nPos is the country index preselected in the pickers, -1 when none matches.
	 * m_nListClickPos is the row last tapped in a picker and, once not -1, replaces m_nPos when OK
	 * is pressed.
	 */
	private int m_nPos = -1, m_nListClickPos = -1;
	/**
	 * Set when a login changes the stored country or language. goHomeMenu then drops cached
	 * categories and restarts home, and DeviceRegisterActivity receives it as CHANGE_LOCALE.
	 */
	private boolean m_bChangeLocale = false;
	/**
	 * Country code stored by the latest login. The general meta reply writes it back to
	 * preferences and then empties it.
	 */
	private String
			m_sCountryCode = "";
	/**
	 * Result of parseCTOResultData: true when the account data's webviewflag asks for a web view
	 * page.
	 */
	private boolean
			isCTOCaseWhenSuecces = false;

	// test device selection
	private Button m_testDeviceButton = null;
	/**
	 * Used by showDeviceSelDialog. The picked entry of m_sDevices becomes
	 * LGApplication._TEST_DEVICE_CONF_MODELNAME, and m_nDeviceSelIdx keeps the picker's current
	 * row.
	 */
	private Button m_testCountryButton = null;
	private int m_nDeviceSelIdx = 0;
	private String[] m_sDevices = { "P920", "P925", "P970", "P990" };

	/**
	 * Builds the views and requests the country list and meta data when their shared caches are
	 * empty. It then puts the screen on the application's activity stack and preselects the
	 * country that matches the device locale.
	 */
	@Override
	public void onCreate(Bundle a_oSavedInstanceState)
	{
		super.onCreate(a_oSavedInstanceState);

		// On API levels above HONEYCOMB_MR2 the font-size call runs before the layout is inflated;
		// onConfigurationChanged repeats it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			fixedFontSize();
		}

		// Must come before setContentView, because Android refuses window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Right-to-left languages get their own layout resource. setLayout makes the same choice
		// again on every resume.
		if (Utils.checkRtoLLanguage())
			setContentView(R.layout.signin_right);
		else
			setContentView(R.layout.signin_activity);

		// set Member Variable
		m_oLGApplication = (LGApplication) getApplication();
		// Both dialog helpers share the base class's m_alPopUpList.
		dialogUtil = new DialogUtil(this, this.m_alPopUpList);
		m_oPreference = LGPreference.getInstance();

		// get Intent
		m_bIsBackgroundLoginFail = getIntent()
				.getBooleanExtra("BG_LOGIN_FAIL", false);

		// set title
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.titleLinearLayout);
		TextView signinTextView = (TextView) titleLayout.findViewById(R.id.titleTextView);
		signinTextView.setText(getString(R.string.signinactivity_title));

		// set input widget
		m_oIdEditText = (EditText) findViewById(R.id.idEditText);

		// Here the id hint comes from the downloaded word table. setLayout, which runs in onResume
		// right after, sets the string resource instead.
		m_oIdEditText.setHint(LGApplication.g_multiLangWord.idoremail);
		// The visible-password variation together with NO_SUGGESTIONS keeps the keyboard from
		// offering word suggestions while the id is typed.
		m_oIdEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		m_oIdEditText.setPrivateImeOptions("defaultInputmode=english;");
		m_oIdEditText.setText("");

		m_oPwEditText = (EditText) findViewById(R.id.pwEditText);

		m_oPwEditText.setHint(getString(R.string.signinactivity_hint_password));
		m_oPwEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// Masks the typed password characters on screen.
		PasswordTransformationMethod pwtm = new PasswordTransformationMethod();
		m_oPwEditText.setTransformationMethod(pwtm);

		// set button widget
		signInTextView = (TextView) findViewById(R.id.signButton);
		signInTextView.setText(getString(R.string.button_string_sign_in));
		signInTextView.setId(ID_SIGNIN);
		signInTextView.setOnClickListener(this);
		LinearLayout registerLinearLayout = (LinearLayout) findViewById(R.id.registerLinearLayout);
		registerTextView = (TextView) registerLinearLayout.findViewById(R.id.buttonTextView);
		registerTextView.setText(getString(R.string.button_string_register));
		registerTextView.setId(ID_REGISTER);
		registerTextView.setOnClickListener(this);

		TextView forgotIdTextView = (TextView) findViewById(R.id.forgotIdTextView);
		forgotIdTextView.setId(ID_FORGET_ID);
		forgotIdTextView.setOnClickListener(this);

		TextView forgotPwTextView = (TextView) findViewById(R.id.forgotPwTextView);
		forgotPwTextView.setId(ID_FORGET_PW);
		forgotPwTextView.setOnClickListener(this);

		// set country Info
		arCountryList = Utils.getLanguageList(LGApplication.g_alCountryList);
		// Logs the list object itself rather than its size.
		DebugPrint.print("LG_WORLD",
				"******************* Country List Size Is "
						+ LGApplication.g_alCountryList);
		// the country list (api 41) that this screen and the registration read, once per process
		if (LGApplication.g_alCountryList.isEmpty())
			requestPage(41, 0, null);
		// and the meta info (api 0), whose web-view list holds the registration's page
		if (LGApplication.g_oMetaData.m_alWebView.isEmpty())
			requestPage(0, -997, null);

		// push SignInActivity on stack
		m_oLGApplication.removeRepeatedActivity(this);
		// onDestroy takes the activity off the stack again with removeAcivity.
		m_oLGApplication.pushActivityStack(this);

		// forget id & pw
		m_oDialog = new DialogUtil(this, m_alPopUpList);

		// With the country list still empty this gives -1 and m_nPos stays -1. The api 41 reply
		// computes it again.
		int nMatchCountry = compareDeviceCountry();
		if (nMatchCountry != -1)
			m_nPos = nMatchCountry;

	}

	/**
	 * Maps the device locale onto the code pairs used by the country list. It returns the first
	 * index in g_alCountryList whose country and language codes both match, ignoring case, or -1.
	 * The locale is read again on each pass.
	 */
	private int compareDeviceCountry()
	{
		int nMatchCountry = -1;
		for (int i = 0; i < LGApplication.g_alCountryList.size(); i++)
		{
			String mCountry = getResources().getConfiguration().locale
					.getCountry();
			String mLanguage = getResources().getConfiguration().locale
					.getLanguage();

			// At most one rewrite applies per locale. Example: language HE with country IL is
			// compared as IW/IL, and EN with GB as EN/UK.
			if (mCountry.equalsIgnoreCase("IR")
					&& mLanguage.equalsIgnoreCase("FA"))
				mLanguage = "PR";
			else if (mCountry.equalsIgnoreCase("IL")
					&& mLanguage.equalsIgnoreCase("HE"))
				mLanguage = "IW";
			else if (mCountry.equalsIgnoreCase("NL")
					&& mLanguage.equalsIgnoreCase("NL"))
				mLanguage = "DU";
			else if (mCountry.equalsIgnoreCase("GB")
					&& mLanguage.equalsIgnoreCase("EN"))
				mCountry = "UK";
			else if (mCountry.equalsIgnoreCase("CN")
					&& mLanguage.equalsIgnoreCase("ZH"))
				mLanguage = "CN";
			else if (mCountry.equalsIgnoreCase("ID")
					&& mLanguage.equalsIgnoreCase("ID"))
				mLanguage = "IN";
			else if (mCountry.equalsIgnoreCase("TW")
					&& mLanguage.equalsIgnoreCase("ZH"))
				mLanguage = "TW";

			// Example: a device set to Dutch in the Netherlands is compared as DU/NL and matches a
			// list entry with country NL and language DU.
			if (mCountry.equalsIgnoreCase(LGApplication.g_alCountryList.get(i).m_sCountryCode)
					&& mLanguage.equalsIgnoreCase(LGApplication.g_alCountryList.get(i).m_sLanguageCode))
			{
				nMatchCountry = i;
				break;
			}
		}
		return nMatchCountry;
	}

	/**
	 * Reads the userID and caseno extras of the starting intent. For case numbers 220, 231, 232,
	 * 241, 242 and 331 it puts the id back in the field and clears the password; any other case
	 * leaves both fields as they are.
	 */
	private void doCTOResultWhenOnCreate()
	{
		Intent
				intent = getIntent();
		String
				userID = "";

		if (intent.hasExtra("userID"))
			userID = intent.getStringExtra("userID");
		if (intent.hasExtra("userPwd"))
			intent.getStringExtra("userPwd");
		if (intent.hasExtra("caseno"))
		{
			switch (intent.getIntExtra("caseno", 0))
			{
				case 220:
					m_oIdEditText.setText(userID);
					m_oPwEditText.setText("");
					break;
				case 231:
					m_oIdEditText.setText(userID);
					m_oPwEditText.setText("");
					break;
				case 232:
					m_oIdEditText.setText(userID);
					m_oPwEditText.setText("");
					break;
				case 241:
					m_oIdEditText.setText(userID);
					m_oPwEditText.setText("");
					break;
				case 242:
					m_oIdEditText.setText(userID);
					m_oPwEditText.setText("");
					break;
				case 331:
					m_oIdEditText.setText(userID);
					m_oPwEditText.setText("");
					break;
			}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	/**
	 * setLayout runs before super.onResume and before the login check, so the fields are rebuilt
	 * with their previous text each time the screen comes back.
	 */
	@Override
	protected void onResume()
	{
		// set Layout first
		setLayout();

		// Unless the screen was opened after a background login failure, a stored login with both
		// a country and a language code set closes it at once.
		if (!m_bIsBackgroundLoginFail)
		{
			if (LGPreference.getInstance().getLoginStatus()
					&& !LGPreference.getInstance().getUserCountryCode().equals("")
					&& !LGPreference.getInstance().getUserLanguageCode().equals(""))
			{
				finish();
			}
		}

		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Hides the keyboard from both fields when the screen leaves the foreground.
		hideSoftInputWindow(m_oIdEditText);
		hideSoftInputWindow(m_oPwEditText);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	/**
	 * Closes any spinner, takes the screen off the activity stack and asks WidgetMain to redraw
	 * the home-screen widget before the base class is destroyed.
	 */
	@Override
	protected void onDestroy()
	{
		DebugPrint.print("LG_WORLD",
				"SignInActivity :: onDestroy()");

		closeProgressSpinner();
		m_oLGApplication.removeAcivity(this);
		AppWidgetManager
				aWidgetManager = AppWidgetManager.getInstance(this);
		WidgetMain.updateWidgetView(this, aWidgetManager, false, true,
				0, false);
		super.onDestroy();
	}

	/**
	 * Inflates the layout again and rebinds the static field references. It copies the text from
	 * the old fields into the new ones, and the field that had focus asks for it again.
	 */
	private void setLayout()
	{
		if (Utils.checkRtoLLanguage())
			setContentView(R.layout.signin_right);
		else
			setContentView(R.layout.signin_activity);

		// set title
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.titleLinearLayout);
		TextView signinTextView = (TextView) titleLayout
				.findViewById(R.id.titleTextView);
		signinTextView.setText(getString(R.string.signinactivity_title));

		// set input widget
		String tempTextId = null;
		String tempTextPw = null;

		// The text is read from the old views before findViewById replaces the references.
		if (m_oIdEditText != null)
			tempTextId = m_oIdEditText.getText().toString();
		if (m_oPwEditText != null)
			tempTextPw = m_oPwEditText.getText().toString();

		// hasFocus is asked of the old view. The two branches differ only in the focus request
		// after the swap.
		if (!m_oIdEditText.hasFocus())
		{
			m_oIdEditText = (EditText) findViewById(R.id.idEditText);

			m_oIdEditText.setHint(getString(R.string.signinactivity_hint_id));
			m_oIdEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			m_oIdEditText.setPrivateImeOptions("defaultInputmode=english;");

			// set text to former input value
			m_oIdEditText.setText(tempTextId);
		}
		else
		{
			m_oIdEditText = (EditText) findViewById(R.id.idEditText);

			m_oIdEditText.setHint(getString(R.string.signinactivity_hint_id));
			m_oIdEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			m_oIdEditText
					.setPrivateImeOptions("defaultInputmode=english;");

			// set text to former input value
			m_oIdEditText.setText(tempTextId);

			m_oIdEditText.setFocusable(true);
			m_oIdEditText.requestFocus();
		}

		if (!m_oPwEditText.hasFocus())
		{
			m_oPwEditText = (EditText) findViewById(R.id.pwEditText);

			m_oPwEditText
					.setHint(getString(R.string.signinactivity_hint_password));
			m_oPwEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			PasswordTransformationMethod pwtm = new PasswordTransformationMethod();
			m_oPwEditText.setTransformationMethod(pwtm);

			// set text to former input value
			m_oPwEditText.setText(tempTextPw);
		}
		else
		{
			m_oPwEditText = (EditText) findViewById(R.id.pwEditText);

			m_oPwEditText
					.setHint(getString(R.string.signinactivity_hint_password));
			m_oPwEditText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			PasswordTransformationMethod pwtm = new PasswordTransformationMethod();
			m_oPwEditText.setTransformationMethod(pwtm);

			// set text to former input value
			m_oPwEditText.setText(tempTextPw);

			m_oPwEditText.setFocusable(true);
			m_oPwEditText.requestFocus();
		}

		// These locals shadow the static signInTextView and registerTextView, so the statics keep
		// pointing at the views found in onCreate.
		TextView signInTextView = (TextView) findViewById(R.id.signButton);
		signInTextView.setText(getString(R.string.button_string_sign_in));
		signInTextView.setId(ID_SIGNIN);
		signInTextView.setOnClickListener(this);
		LinearLayout registerLinearLayout = (LinearLayout) findViewById(R.id.registerLinearLayout);
		TextView registerTextView = (TextView) registerLinearLayout
				.findViewById(R.id.buttonTextView);
		registerTextView
				.setText(getString(R.string.button_string_register));
		registerTextView.setId(ID_REGISTER);
		registerTextView.setOnClickListener(this);

		TextView forgotIdTextView = (TextView) findViewById(R.id.forgotIdTextView);
		forgotIdTextView.setId(ID_FORGET_ID);
		forgotIdTextView.setOnClickListener(this);

		TextView forgotPwTextView = (TextView) findViewById(R.id.forgotPwTextView);
		forgotPwTextView.setId(ID_FORGET_PW);
		forgotPwTextView.setOnClickListener(this);
	}

	/**
	 * Reapplies the font-size call and stores the new orientation in the shared isAppLandscape
	 * flag. Orientation values other than landscape or portrait leave the flag unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		DebugPrint.print("LG_WORLD",
				"################## onConfigurationChanged #####################");

		super.onConfigurationChanged(newConfig);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
			fixedFontSize();

		String COUNTRY = m_oContext.getResources().getConfiguration().locale
				.getCountry();
		String LANGUAGE = m_oContext.getResources()
				.getConfiguration().locale.getLanguage();
		int orientation = newConfig.orientation;

		switch (orientation)
		{
			case Configuration.ORIENTATION_LANDSCAPE:
				LGApplication.isAppLandscape = true;
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				LGApplication.isAppLandscape = false;
				break;
		}
	}

	/**
	 * Request code 1 is answered by SignInWebViewActivity and 2 by RegisterUserActivity, and data
	 * is read only when resultCode is RESULT_OK. The buttonId extra picks the action: close,
	 * refill the id and clear the password, or fill the password and sign in again.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		String userId = "";
		DebugPrint.print("LG_WORLD",
				"SignInActivity::onActivityResult()]ActivityId="
						+ String.valueOf(requestCode));
		int buttonId = 0;
		switch (requestCode)
		{
			case 1:// result from SignInWebViewActivity
				if (resultCode == RESULT_OK)
				{
					// A missing buttonId gives 0, which matches no case, so nothing happens.
					buttonId = data.getIntExtra("buttonId", 0);
					DebugPrint.print("LG_WORLD",
							"SignInActivity::onActivityResult()]ButtonId="
									+ String.valueOf(buttonId));
					switch (buttonId)
					{
						case 213:
							finish();
							break;
						// Saves the account from the returned XML, records whether the locale
						// changed and requests meta data with api 0, type 0. The reply continues
						// in onPostThread's case 0.
						case 308:
							try
							{
								String xmlData = data
										.getStringExtra("userInfo");
								DebugPrint.print("LG_WORLD",
										"SignInActivity::onActivityResult()]xmlData="
												+ xmlData);
								Utils.setAccountInfo(xmlData);
								DebugPrint.print("LG_WORLD",
										"SignInActivity::onActivityResult()]network="
												+ LGApplication.g_oUserData.network);
								m_bChangeLocale = LoginUtil
										.parseUserInfoForCTOSignin(xmlData);
								requestPage(0, 0, null);
							}
							catch (Exception err)
							{
								err.printStackTrace();
								DebugPrint.print("LG_WORLD",
										"SignInActivity::onActivityResult()]exception="
												+ err.getMessage());
							}
							break;
						case 501:
							finish();
							break;
						case 212:
							userId = data.getStringExtra("userID");
							m_oIdEditText.setText(userId);
							m_oPwEditText.setText("");
							DebugPrint.print("LG_WORLD",
									"SignInActivity::onActivityResult]userId:"
											+ userId);
							break;
						case 219:
							userId = data.getStringExtra("userID");
							m_oIdEditText.setText(userId);
							m_oPwEditText.setText("");
							DebugPrint.print("LG_WORLD",
									"SignInActivity::onActivityResult()]userId="
											+ userId);
							break;
						case 210:
						case 211:
							userId = data.getStringExtra("userID");
							m_oIdEditText.setText(userId);
							m_oPwEditText.setText("");
							DebugPrint.print("LG_WORLD",
									"SignInActivity::()]userId:" + userId);
							break;
						case 311:
							userId = data.getStringExtra("userID");
							m_oIdEditText.setText(userId);
							m_oPwEditText.setText("");
							DebugPrint.print("LG_WORLD",
									"SignInActivity::onActivityResult()]userId="
											+ userId);
							break;
						case 222:
							userId = data.getStringExtra("userID");
							m_oIdEditText.setText(userId);
							m_oPwEditText.setText("");
							DebugPrint.print("LG_WORLD",
									"SignInActivity::onActivityResult()]userId="
											+ userId);
							break;
						case 207:
							userId = data.getStringExtra("userID");
							m_oIdEditText.setText(userId);
							m_oPwEditText.setText("");
							break;

						case 224:
							finish();
							break;
						case 225:
							finish();
							break;

						case 231:
							finish();
							break;
						// The returned password goes into the field and doSignIn runs with
						// SIGNIN_TYPE_GENERAL, so the usual empty and length checks and the
						// hashing apply again.
						case 204:
						case 205:
							String userPassword = data.getStringExtra("userPwd");

							m_oPwEditText.setText(userPassword);
							DebugPrint.print("LG_WORLD",
									"SignInActivity::onActivityResult()]userId="
											+ userId);
							doSignIn(SIGNIN_TYPE_GENERAL);

							break;

						case 216:
							userPassword = data.getStringExtra("userPwd");

							m_oPwEditText.setText(userPassword);
							DebugPrint.print("LG_WORLD",
									"SignInActivity()::onActivityResult]SignInWebViewActivity.BUTTON_ID_CASE241_STEP1_NEXT");
							doSignIn(SIGNIN_TYPE_GENERAL);

							break;
						case 407:
							finish();
							break;
					}
				}
				break;
			// For the three register button ids the new id goes into the field; the password field
			// is left untouched.
			case 2:// result from RegisterUserActivity
				if (resultCode == RESULT_OK)
				{
					buttonId = data.getIntExtra("buttonId", 0);
					DebugPrint.print("LG_WORLD",
							"SignInActivity::onActivityResult()]ButtonId="
									+ String.valueOf(buttonId));
					switch (buttonId)
					{
						case 201:
						case 301:
						case 401:
							userId = data.getStringExtra("userId");
							m_oIdEditText.setText(userId);
							DebugPrint.print("LG_WORLD",
									"SignInActivity::onActivityResult()]userId="
											+ userId);
							break;
					}
				}
				break;
		}
	}

	/**
	 * Lists m_sDevices with the current row selected. OK keeps that row and a row tap picks the
	 * tapped one. Both store the model name, close the dialog, show a spinner and request the
	 * country list (api 41) again.
	 */
	private void showDeviceSelDialog()
	{
		DialogUtil
				oDialogUtil = new DialogUtil(this,
				this.m_alPopUpList);

		oDialogUtil.showListDialog("Select Device", m_sDevices,
				this.m_nDeviceSelIdx, getString(R.string.button_string_ok),
				getString(R.string.sp_CANCEL_NORMAL),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// OK passes DialogInterface.BUTTON_POSITIVE as which, and that is not a
						// row index, so the previous selection is kept.
						SignInActivity.this.m_nDeviceSelIdx = (which == DialogInterface.BUTTON_POSITIVE ? SignInActivity.this.m_nDeviceSelIdx
								: which);
						SignInActivity.this.m_testDeviceButton
								.setText(SignInActivity.this.m_sDevices[SignInActivity.this.m_nDeviceSelIdx]);
						LGApplication._TEST_DEVICE_CONF_MODELNAME = SignInActivity.this.m_sDevices[SignInActivity.this.m_nDeviceSelIdx];
						dialog.dismiss();
						SignInActivity.this.displayProgressSpinner();
						SignInActivity.this.requestPage(41, 0, null);
					}
				}, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The cancel listener only reads the button's tag; the dialog state does
						// not change.
						m_testDeviceButton.getTag();
					}
				}, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						SignInActivity.this.m_nDeviceSelIdx = which;
						SignInActivity.this.m_testDeviceButton
								.setText(SignInActivity.this.m_sDevices[SignInActivity.this.m_nDeviceSelIdx]);
						LGApplication._TEST_DEVICE_CONF_MODELNAME = SignInActivity.this.m_sDevices[SignInActivity.this.m_nDeviceSelIdx];
						dialog.dismiss();
						SignInActivity.this.displayProgressSpinner();
						SignInActivity.this.requestPage(41, 0, null);
					}
				});
	}

	/**
	 * Hides the keyboard from both fields first, then dispatches on the ids given in onCreate and
	 * setLayout.
	 */
	@Override
	public void onClick(View a_oView)
	{
		if (m_oIdEditText != null)
			hideSoftInputWindow(m_oIdEditText);
		if (m_oPwEditText != null)
			hideSoftInputWindow(m_oPwEditText);

		Intent oIntent;
		switch (a_oView.getId())
		{
			case ID_SIGNIN:

				DebugPrint.print("LG_WORLD", "clicked ID_SIGNIN ");
				doSignIn(SIGNIN_TYPE_CTO);
				break;
			case ID_FORGET_ID:

				DebugPrint.print("LG_WORLD", "clicked ID_FORGET_ID ");
				// Copies the display names into an array for the list dialog. The array is empty
				// if the api 41 reply has not arrived yet.
				int nStringCount = arCountryList.size();
				String[] aString = new String[nStringCount];
				for (int i = 0; i < nStringCount; i++)
				{
					aString[i] = arCountryList.get(i);
					DebugPrint.print("LG_WORLD", "aString[i] : " + aString[i]);
				}

				// Three listeners follow: OK, cancel and row tap. A row tap only records
				// m_nListClickPos, and OK applies it.
				m_oDialog.showListDialog(
						getString(R.string.registeractivity_selectcountry_text),
						aString, m_nPos,
						getString(R.string.button_string_ok),
						getString(R.string.sp_CANCEL_NORMAL),
						new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								DebugPrint.print("LG_WORLD", "m_nPos = "
										+ m_nPos);

								// With no countries loaded, OK does nothing.
								if (LGApplication.g_alCountryList.size() == 0)
								{
								}
								else
								{
									if (m_nListClickPos != -1)
										m_nPos = m_nListClickPos;

									if (m_nPos > -1)
									{
										// The forgot-id page needs the meta web-view list to hold
										// at least four entries. Otherwise the picked codes are
										// parked in _temp_forgot_country and
										// _temp_forgot_language, and meta data is requested with
										// type -999; that reply opens the page and clears them.
										if (LGApplication.g_oMetaData != null
												&& LGApplication.g_oMetaData.m_alWebView != null
												&& LGApplication.g_oMetaData.m_alWebView
														.size() >= 4)
											Utils.showForgotIdWebPage(
													SignInActivity.this,
													LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode,
													LGApplication.g_alCountryList.get(m_nPos).m_sLanguageCode);
										else
										{

											LGApplication._temp_forgot_country = LGApplication.g_alCountryList
													.get(m_nPos).m_sCountryCode;
											LGApplication._temp_forgot_language = LGApplication.g_alCountryList
													.get(m_nPos).m_sLanguageCode;
											displayProgressSpinner();
											requestPage(0, -999, null);
										}
									}
								}
							}
						},
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								return;
							}
						}, new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								m_nListClickPos = which;
							}
						});
				break;
			case ID_FORGET_PW:

				DebugPrint.print("LG_WORLD", "clicked ID_FORGET_PW ");
				// Same picker as the forgot-id flow. When the meta list is too short, the request
				// type is -998, which onPostThread turns into the password page.
				int stringCount = arCountryList.size();
				String[] string = new String[stringCount];
				for (int i = 0; i < stringCount; i++)
				{
					string[i] = arCountryList.get(i);
					DebugPrint.print("LG_WORLD", "aString[i] : " + string[i]);
				}

				m_oDialog.showListDialog(
						getString(R.string.registeractivity_selectcountry_text),
						string, m_nPos,
						getString(R.string.button_string_ok),
						getString(R.string.sp_CANCEL_NORMAL),
						new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								if (LGApplication.g_alCountryList.size() == 0)
								{
								}
								else
								{
									if (m_nListClickPos != -1)
										m_nPos = m_nListClickPos;

									if (m_nPos > -1)
									{
										DebugPrint.print(
												"LG_WORLD",
												"LGAppStoreApplication.g_oMetaData.m_alWebView="
														+ (LGApplication.g_oMetaData != null
																&& LGApplication.g_oMetaData.m_alWebView != null
																? String.valueOf(LGApplication.g_oMetaData.m_alWebView
																		.size())
																: "null")
														+ "LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode="
														+ LGApplication.g_alCountryList
																.get(m_nPos).m_sCountryCode
														+ ";m_nPos="
														+ m_nPos);

										if (LGApplication.g_oMetaData != null
												&& LGApplication.g_oMetaData.m_alWebView != null
												&& LGApplication.g_oMetaData.m_alWebView
														.size() >= 4)
											Utils.showForgotPwWebPage(
													SignInActivity.this,
													LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode,
													LGApplication.g_alCountryList.get(m_nPos).m_sLanguageCode);
										else
										{

											LGApplication._temp_forgot_country = LGApplication.g_alCountryList
													.get(m_nPos).m_sCountryCode;
											LGApplication._temp_forgot_language = LGApplication.g_alCountryList
													.get(m_nPos).m_sLanguageCode;
											displayProgressSpinner();
											requestPage(0, -998, null);
										}
									}
								}
							}
						},
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								return;
							}
						}, new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								m_nListClickPos = which;
							}
						});
				break;
			// RegisterUserActivity starts with request code 2 and a short webPageName extra of
			// 100; its result is handled in onActivityResult.
			case ID_REGISTER:

				DebugPrint.print("LG_WORLD", "clicked ID_REGISTER ");

				oIntent = new Intent(this, RegisterUserActivity.class);

				oIntent.putExtra("webPageName", (short) 100);
				startActivityForResult(oIntent, 2);
				break;

			case R.id.testDeviceTextView:
				showDeviceSelDialog();
				break;
		}
	}

	/**
	 * Handles a CTO reply that needs more steps. It reads caseno, acturl, param and notice, and
	 * stores the reply's country and language when LoginUtil.isCase2 accepts the case. Depending
	 * on caseno it then opens SignInWebViewActivity with request code 1 or shows a notice dialog.
	 * The caller catches any exception, such as a non-numeric caseno, and closes the spinner.
	 */
	private void processCTOSigninOnCtoCase(XMLData a_oXMLData) throws Exception
	{
		String strUserId = "";
		String strPassword = "";

		if (m_oIdEditText != null)
			strUserId = m_oIdEditText.getText().toString();
		if (m_oPwEditText != null)
			strPassword = m_oPwEditText.getText().toString();

		int caseCode = Integer.parseInt(a_oXMLData.get("caseno").trim());
		String actUrl = StringUtil
				.nullCheck(a_oXMLData.get("acturl").trim());
		String param = StringUtil.nullCheck(a_oXMLData.get("param").trim());
		String notice = StringUtil
				.nullCheck(a_oXMLData.get("notice").trim());
		String sOldCountryCode = LGPreference.getInstance().getUserCountryCode();
		String sOldLanguageCode = LGPreference.getInstance().getUserLanguageCode();
		String xmlCountryCode = StringUtil.nullCheck(a_oXMLData.get(
				"countryCode").trim());
		String xmlLanguageCode = StringUtil.nullCheck(a_oXMLData.get(
				"languageCode").trim());

		//////////////////// Save Country/Language in Preference ////////////////////////////
		if (LoginUtil.isCase2(caseCode))
		{
			LGPreference.getInstance().setUserCountryCode(xmlCountryCode);
			LGPreference.getInstance().setUserLanguageCode(xmlLanguageCode);

			String sNewCountryCode = LGPreference.getInstance().getUserCountryCode();
			String sNewLanguageCode = LGPreference.getInstance().getUserLanguageCode();

			// A changed country or language sets both the local flag and the static
			// m_bChangeLocaleLogin.
			if (!sOldCountryCode.equals(sNewCountryCode)
					|| !sOldLanguageCode.equals(sNewLanguageCode))
			{
				m_bChangeLocale = true;
				LGPreference.m_bChangeLocaleLogin = true;
			}
			m_sCountryCode = sNewCountryCode;
		}
		///////////////////////////// End of Saving. ///////////////////////////////////////

		Intent
				intent = null;
		switch (caseCode)
		{
			// The web view receives acturl, param, the typed id and password, and caseno. 210 also
			// passes a gubun byte computed from acturl and param. The 2xx cases parse the word
			// table first; the 3xx cases do not.
			case 210:
			{
				// parse xml data
				LoginUtil.parseMulitLangWord(a_oXMLData);

				byte gubun = LoginUtil.getCTO210Gubun(actUrl, param);

				intent = getCTOSignActivityIntent();
				intent.putExtra("acturl", actUrl);
				intent.putExtra("param", param);
				intent.putExtra("userID", strUserId);
				intent.putExtra("userPwd", strPassword);
				intent.putExtra("caseno", caseCode);
				intent.putExtra("gubun", gubun);

				startActivityForResult(intent, 1);
			}
				break;
			case 220:
			{
				// parse xml data
				LoginUtil.parseMulitLangWord(a_oXMLData);
				intent = getCTOSignActivityIntent();
				intent.putExtra("acturl", actUrl);
				intent.putExtra("param", param);
				intent.putExtra("userID", strUserId);
				intent.putExtra("userPwd", strPassword);
				intent.putExtra("caseno", caseCode);

				startActivityForResult(intent, 1);
			}
				break;
			case 231:
			{
				// parse xml data
				LoginUtil.parseMulitLangWord(a_oXMLData);
				intent = getCTOSignActivityIntent();
				intent.putExtra("acturl", actUrl);
				intent.putExtra("param", param);
				intent.putExtra("userID", strUserId);
				intent.putExtra("userPwd", strPassword);
				intent.putExtra("caseno", caseCode);

				startActivityForResult(intent, 1);
			}
				break;
			case 232:
			{
				// parse xml data
				LoginUtil.parseMulitLangWord(a_oXMLData);
				intent = getCTOSignActivityIntent();
				intent.putExtra("acturl", actUrl);
				intent.putExtra("param", param);
				intent.putExtra("userID", strUserId);
				intent.putExtra("userPwd", strPassword);
				intent.putExtra("caseno", caseCode);

				startActivityForResult(intent, 1);
			}
				break;
			case 241:
			{
				// parse xml data
				LoginUtil.parseMulitLangWord(a_oXMLData);
				intent = getCTOSignActivityIntent();
				intent.putExtra("acturl", actUrl);
				intent.putExtra("param", param);
				intent.putExtra("userID", strUserId);
				intent.putExtra("userPwd", strPassword);
				intent.putExtra("caseno", caseCode);

				startActivityForResult(intent, 1);
			}
				break;
			case 242:
			{
				// parse xml data
				LoginUtil.parseMulitLangWord(a_oXMLData);
				// 242 and 360 show a notice dialog instead of opening the web view, and the dialog
				// receives the case code together with the typed credentials.
				m_oDialog
						.doShowCTOSignInMessage(
								R.drawable.popup_icon,
								"Notice",
								notice,
								LGApplication.g_multiLangWord.ok,
								null,
								null,
								null,
								242, // caseCode
								actUrl, param, strUserId, strPassword);
			}
				break;
			case 310:
			{
				intent = getCTOSignActivityIntent();
				intent.putExtra("acturl", actUrl);
				intent.putExtra("param", param);
				intent.putExtra("userID", strUserId);
				intent.putExtra("userPwd", strPassword);
				intent.putExtra("caseno", caseCode);

				startActivityForResult(intent, 1);
			}
				break;
			case 331:
			{
				intent = getCTOSignActivityIntent();
				intent.putExtra("acturl", actUrl);
				intent.putExtra("param", param);
				intent.putExtra("userID", strUserId);
				intent.putExtra("userPwd", strPassword);
				intent.putExtra("caseno", caseCode);

				startActivityForResult(intent, 1);
			}
				break;
			case 332:
			{
				intent = getCTOSignActivityIntent();
				intent.putExtra("acturl", actUrl);
				intent.putExtra("param", param);
				intent.putExtra("userID", strUserId);
				intent.putExtra("userPwd", strPassword);
				intent.putExtra("caseno", caseCode);

				startActivityForResult(intent, 1);
			}
				break;
			case 350:
			{
				intent = getCTOSignActivityIntent();
				intent.putExtra("acturl", actUrl);
				intent.putExtra("param", param);
				intent.putExtra("userID", strUserId);
				intent.putExtra("userPwd", strPassword);
				intent.putExtra("caseno", caseCode);

				startActivityForResult(intent, 1);
			}
				break;
			case 360:
			{
				m_oDialog
						.doShowCTOSignInMessage(
								R.drawable.popup_icon,
								"Notice",
								notice,
								LGApplication.g_multiLangWord.ok,
								null,
								null,
								null,
								360, // caseCode
								actUrl, param, strUserId, strPassword);
			}
				break;
			// Any other case number does nothing here; the caller still closes the spinner.
			default:
				break;
		}
	}

	/**
	 * Process successful CTO sign in<br/>
	 * Saves the account data and opens the web view page if the result asks
	 * for it.
	 *
	 * @param a_oXMLData
	 *            Sign in result data
	 **/
	public void processCTOSignInOnSuccess(XMLData a_oXMLData)
	{
		try
		{
			// The codes are read before parseCTOResultData stores new ones, so the comparison
			// below can detect a change.
			String sOldCountryCode = LGPreference.getInstance().getUserCountryCode();
			String sOldLanguageCode = LGPreference.getInstance().getUserLanguageCode();
			//////////////////// Save Country/Language in Preference ////////////////////////////
			isCTOCaseWhenSuecces = parseCTOResultData(a_oXMLData);

			//////////////////// Check Country/Language ////////////////////////////
			String
					sNewCountryCode = LGPreference.getInstance().getUserCountryCode();
			String sNewLanguageCode = LGPreference.getInstance().getUserLanguageCode();

			if (!sOldCountryCode.equals(sNewCountryCode)
					|| !sOldLanguageCode.equals(sNewLanguageCode))
			{
				m_bChangeLocale = true;
				LGPreference.m_bChangeLocaleLogin = true;
			}
			m_sCountryCode = sNewCountryCode;

			// parseCTOResultData may already have sent the api 0 meta request, so the web view
			// opens while that reply is still pending.
			if (isCTOCaseWhenSuecces)
			{
				// parseInt throws on a non-numeric caseno, and the catch below then shows the
				// error popup for this reply.
				int caseNo = Integer.parseInt(LGApplication.g_oUserData.caseno);

				// start right web page
				Intent intent = new Intent(this, SignInWebViewActivity.class);
				intent.putExtra("acturl", LGApplication.g_oUserData.acturl);
				intent.putExtra("param", LGApplication.g_oUserData.param);
				intent.putExtra("email", LGApplication.g_oUserData.email);
				intent.putExtra("userID", LGApplication.g_oUserData.userId);
				intent.putExtra("userPwd", m_oPwEditText.getText().toString());
				intent.putExtra("caseno", caseNo);

				// Only case 210 adds gubun, computed from the saved acturl and param just as in
				// processCTOSigninOnCtoCase.
				if (caseNo == 210)
				{
					byte gubun = LoginUtil.getCTO210Gubun(
							LGApplication.g_oUserData.acturl,
							LGApplication.g_oUserData.param);
					intent.putExtra("gubun", gubun);
				}

				DebugPrint.print("LG_WORLD", "CTO login success-case: "
						+ LGApplication.g_oUserData.caseno);

				startActivityForResult(intent, 1);
			}
		}
		catch (LGException e)
		{
			popupErrorCode(a_oXMLData);
		}
		catch (Exception e)
		{
			popupErrorCode(a_oXMLData);
		}
	}

	/**
	 * Handles the reply to every request this screen sends, keyed by api number and request type.
	 * While the activity is finishing it only closes the spinner. An exception undoes migration
	 * state and goes to popupException, and a null reply deletes user data. Otherwise the reply's
	 * code field becomes resCode and the api switch runs.
	 */
	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException,
			int a_nRequestApi, int a_nRequestApiType)
	{
		if (isFinishing())
		{
			closeProgressSpinner();
		}
		else
		{
			DebugPrint.print("LG_WORLD",
					"############################# SignInActivity.onPostThread()##################################################");
			DebugPrint.print("LG_WORLD",
					"a_nRequestApi = " + a_nRequestApi);
			DebugPrint.print("LG_WORLD", "a_nRequestApiType = "
					+ a_nRequestApiType);
			DebugPrint.print("LG_WORLD", "a_oException = "
					+ a_oException);
			DebugPrint.print(
					"LG_WORLD",
					"Saved CountyCode is "
							+ LGPreference.getInstance().getUserCountryCode());

			if (a_oException != null)
			{
				closeProgressSpinner();
				// LGException - handle it.
				if ((a_nRequestApi == 23
						&& a_nRequestApiType == PREV_WISH_LIST)
						|| (a_nRequestApi == 10
								&& a_nRequestApiType == PREV_DOWNUPDATE_LIST)
						|| a_nRequestApi == 24)
				{
					if (LGPreference.getInstance()
							.getSaveLGAppsToLGWorldMigration().equals(""))
					{
						LGPreference.getInstance().setUserId("");
						LGPreference.getInstance().setUserPw("");
						LGPreference.getInstance().setUserPwSHA512("");
						LGPreference.getInstance().setUserPwAES("");
						LGPreference.getInstance().setUserPwLength(0);

						LGPreference.getInstance().setLoginStatus(false);
						Utils.deleteUserData();
						if (a_nRequestApi == 24)
						{
							StringBuffer
									sSaveList = new StringBuffer();
							// Joins the ids with '|', with no separator after the last one.
							// Example: ids a, b and c give "a|b|c".
							for (int listIndex = 0; listIndex < alLGAppsToLGWorldWishList
									.size(); listIndex++)
							{
								sSaveList.append(alLGAppsToLGWorldWishList.get(listIndex));
								if (listIndex < alLGAppsToLGWorldWishList
										.size() - 1)
									sSaveList.append("|");
							}

							LGPreference.getInstance().setSaveLGAppsToLGWorldMigration(sSaveList.toString());
						}
					}
					int tempRetry = LGPreference.getInstance()
							.getSaveLGAppsToLGWorldMigrationRetryNumber();
					tempRetry++;
					LGPreference.getInstance()
							.setSaveLGAppsToLGWorldMigrationRetryNumber(tempRetry);
					LGPreference.getInstance()
							.setLGAppsToLGWorldMigration(false);
				}
				popupException(a_oException, a_nRequestApi, a_nRequestApiType);
			}
			else if (a_oXMLData == null)
			{
				closeProgressSpinner();
				Utils.deleteUserData();
			}
			else
			{
				// Stays -1 when the code is missing or not numeric, which sends apis 69 and 11 to
				// their generic failure branch.
				int resCode = -1;
				try
				{
					resCode = Integer.parseInt(a_oXMLData.get("code").trim());
				}
				catch (Exception e)
				{
				}

				switch (a_nRequestApi)
				{
					// Rebuilds the shared country list under its lock from the item entries. It
					// then recomputes the picker strings and the device-matched index, so pickers
					// opened later use the new list.
					case 41:
						closeProgressSpinner();
						try
						{
							a_oXMLData.setList("item");
							synchronized (LGApplication.g_alCountryList)
							{
								LGApplication.g_alCountryList.clear();
								for (int countryIndex = 0; countryIndex < a_oXMLData
										.size(); countryIndex++)
								{
									CountryInfo oCountryInfo = new CountryInfo();
									oCountryInfo.m_sCountryCode = a_oXMLData
											.get(countryIndex, "countryCode")
											.trim();
									oCountryInfo.m_sCountryName = a_oXMLData.get(
											countryIndex, "countryNativeName")
											.trim();
									oCountryInfo.m_sLanguageCode = a_oXMLData
											.get(countryIndex, "languageCode")
											.trim();
									oCountryInfo.m_sLanguageName = a_oXMLData
											.get(countryIndex,
													"languageNativeName").trim();
									LGApplication.g_alCountryList
											.add(oCountryInfo);
								}
								DebugPrint.print(
										"LG_WORLD",
										"LGAppStoreApplication.g_alCountryList : "
												+ LGApplication.g_alCountryList
														.size());
							}
							DebugPrint
									.print("LG_WORLD",
											"PAGE_TYPE_COUNTRYINFO Save Complete!!");
							arCountryList = Utils.getLanguageList(LGApplication.g_alCountryList);
							m_nPos = compareDeviceCountry();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						break;
					// CTO sign-in replies. 900 saves the account and may open the web view, and
					// 216 goes to processCTOSigninOnCtoCase. 202, 203 and 400 clear stored
					// credentials and show a message whose OK resets the fields. 214 and 215 open
					// the duplicated-membership screen and close this one. Any other code clears
					// credentials and reports the service as unavailable.
					case 69:
						if (resCode == 900)
						{
							try
							{
								// A word-table parse failure is logged and does not stop the
								// success path.
								LoginUtil.parseMulitLangWord(a_oXMLData);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							processCTOSignInOnSuccess(a_oXMLData);

							closeProgressSpinner();
						}
						else if (resCode == 216)
						{
							try
							{
								// The spinner is closed whether the handler finishes or throws.
								processCTOSigninOnCtoCase(a_oXMLData);
								closeProgressSpinner();
							}
							catch (Exception e)
							{
								closeProgressSpinner();
								e.printStackTrace();
							}
						}
						else if (resCode == 202) // 202: ID not exist
						{
							closeProgressSpinner();

							// 202 clears the stored id, all password forms, their length and the
							// login status before deleting user data.
							LGPreference oPreference = LGPreference
									.getInstance();
							oPreference.setUserId("");
							oPreference.setUserPw("");
							oPreference.setUserIDPwSHA512("");
							oPreference.setUserPwSHA512("");
							oPreference.setUserPwAES("");
							oPreference.setUserPwLength(0);
							oPreference.setLoginStatus(false);
							Utils.deleteUserData();
							DialogUtil aDialogUtil = new DialogUtil(this,
									m_alPopUpList);
							aDialogUtil.doShowMessage(
									"",
									getResources()
											.getString(
													R.string.signinactivity_not_registered_id),
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											displayLoginFail();
										}
									});
						}
						else if (resCode == 203) // 203: sign in fail
						{
							closeProgressSpinner();

							// For 203 the else branch runs: the stored id is kept, while the
							// password forms, their length and the login status are cleared.
							LGPreference oPreference = LGPreference
									.getInstance();
							if (resCode == 202)
							{
								oPreference.setUserId("");
								oPreference.setUserPw("");
								oPreference.setUserIDPwSHA512("");
								oPreference.setUserPwSHA512("");
								oPreference.setUserPwAES("");
								oPreference.setUserPwLength(0);
							}
							else
							{
								oPreference.setUserPw("");
								oPreference.setUserIDPwSHA512("");
								oPreference.setUserPwSHA512("");
								oPreference.setUserPwAES("");
								oPreference.setUserPwLength(0);
							}

							oPreference.setLoginStatus(false);
							Utils.deleteUserData();
							DialogUtil aDialogUtil = new DialogUtil(this,
									m_alPopUpList);
							aDialogUtil.doShowMessage("",
									getResources().getString(
											R.string.signin_auth_failed),
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											displayLoginFail();
										}
									});
						}
						else if (resCode == 214 || resCode == 215) // duplicated login
						{
							// notice user that his or her account is
							// duplicated.
							LGPreference.getInstance().setLoginStatus(false);
							// Login status and user data are cleared before the
							// duplicated-membership screen opens, so returning from it does not
							// find a stored login.
							DebugPrint.print("LG_WORLD",
									"************ Set LoginStatus False ************************");
							Utils.deleteUserData();
							DebugPrint.print("LG_WORLD",
									"************ Delete UserData ************************");

							try
							{
								DebugPrint
										.print("LG_WORLD",
												"************ Go Duplicated Account page ************************");
								Intent intent = new Intent(this,
										DuplicatedMembershipActivity.class);
								intent.putExtra("code", StringUtil
										.nullCheck(a_oXMLData.get("code")));
								intent.putExtra("msg", StringUtil
										.nullCheck(a_oXMLData.get("msg")));
								// 214 also passes the reply's url; 215 sends only code and msg. If
								// starting the screen throws, the error popup shows and this
								// screen stays open.
								if (resCode == 214)
								{
									String url = a_oXMLData.get("url");
									DebugPrint
											.print("LG_WORLD",
													"************ url : " + url
															+ " ************************");
									intent.putExtra("url", url);
								}
								startActivity(intent);
							}
							catch (Exception e)
							{
								popupErrorCode(a_oXMLData);
								break;
							}
							finish();
						}
						else if (resCode == 400)
						{
							// 400 clears the same stored data as 202 but shows the intro popup
							// message.
							closeProgressSpinner();

							LGPreference oPreference = LGPreference
									.getInstance();
							oPreference.setUserId("");
							oPreference.setUserPw("");
							oPreference.setUserIDPwSHA512("");
							oPreference.setUserPwSHA512("");
							oPreference.setUserPwAES("");
							oPreference.setUserPwLength(0);

							Utils.deleteUserData();

							oPreference.setLoginStatus(false);
							DialogUtil aDialogUtil = new DialogUtil(this,
									m_alPopUpList);
							aDialogUtil.doShowMessage("",
									getResources()
											.getString(
													R.string.intro_activity_popup),
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											DebugPrint.print("LG_WORLD",
													"aaaaaaaaaaaaaaaaaaaaaaaaa");
											displayLoginFail();
										}
									});
						}
						else
						{
							// Unknown codes clear the stored id and password data and show a
							// service-unavailable message. Only its positive button resets the
							// fields.
							closeProgressSpinner();
							DebugPrint
									.print("LG_WORLD",
											"Login Fail: Another Error Code :"
													+ resCode);
							LGPreference.getInstance().setUserId("");
							LGPreference.getInstance().setUserPw("");
							LGPreference.getInstance().setUserIDPwSHA512("");
							LGPreference.getInstance().setUserPwSHA512("");
							LGPreference.getInstance().setUserPwAES("");
							LGPreference.getInstance().setUserPwLength(0);
							Utils.deleteUserData();

							DialogUtil aDialogUtil = new DialogUtil(this,
									m_alPopUpList);

							aDialogUtil
									.doShowMessage(
											"",
											getResources()
													.getString(
															R.string.network_errmsg_service_isnot_available),
											new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(
														DialogInterface dialog,
														int which)
												{
													if (which == DialogInterface.BUTTON_POSITIVE)
													{
														displayLoginFail();
													}
												}
											});
						}
						break;
					// Meta replies. Type -999 and -998 finish the forgot-id and forgot-password
					// flows, and -997 only stores the data requested in onCreate. Any other type,
					// 0 after a login, parses the data and decides where the user goes next.
					case 0:
						DebugPrint.printError("LG_WORLD",
								"#################################");

						if (a_nRequestApiType == -999)
						{
							closeProgressSpinner();
							try
							{
								// url3 is stored for the forgot-id page. The parked country and
								// language are used once and then emptied, so the next pick has to
								// set them again.
								LGApplication._temp_forgotid_url = a_oXMLData
										.get("url3");
								DebugPrint
										.print("LG_WORLD",
												"Temp Meta-----LGAppStoreApplication._temp_forgotid_url="
														+ LGApplication._temp_forgotid_url);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							Utils.showForgotIdWebPage(SignInActivity.this,
									LGApplication._temp_forgot_country,
									LGApplication._temp_forgot_language, true);
							LGApplication._temp_forgot_country = "";
							LGApplication._temp_forgot_language = "";
							closeProgressSpinner();
						}
						else if (a_nRequestApiType == -998)
						{
							try
							{
								// Same as -999, with url4 for the forgot-password page.
								LGApplication._temp_forgotpass_url = a_oXMLData
										.get("url4");
								DebugPrint
										.print("LG_WORLD",
												"Temp Meta-----LGAppStoreApplication._temp_forgotpass_url="
														+ LGApplication._temp_forgotpass_url);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							Utils.showForgotPwWebPage(SignInActivity.this,
									LGApplication._temp_forgot_country,
									LGApplication._temp_forgot_language, true);
							LGApplication._temp_forgot_country = "";
							LGApplication._temp_forgot_language = "";
							closeProgressSpinner();
						}
						else if (a_nRequestApiType == -997)
						{
							// asked for as the screen opens: only kept
							synchronized (LGApplication.g_oMetaData)
							{
								// onCreate shows no spinner for this request, so none is closed
								// here.
								try
								{
									LGApplication.g_oMetaData.ParseXml(a_oXMLData, this);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
						else
						{
							DebugPrint.print("LG_WORLD", "PAGE_TYPE_META");

							try
							{
								// A missing or non-numeric code is ignored, and parsing continues
								// below.
								int
										nResultCode = Integer.parseInt(a_oXMLData
												.get("code").trim());

								// country not supported
								if (nResultCode == 110)
								{
									// The break leaves case 0 without parsing the meta data; the
									// notice's OK closes the screen.
									closeProgressSpinner();

									DialogUtil
											aDialogUtil = new DialogUtil(this,
											m_alPopUpList);
									aDialogUtil
											.doShowMessage(
													getResources()
															.getString(
																	R.string.dlg_title_notice),
													getResources()
															.getString(
																	R.string.dlg_not_support_country),
													new DialogInterface.OnClickListener()
													{
														@Override
														public void onClick(
																DialogInterface dialog,
																int which)
														{
															finish();
															return;
														}
													});
									break;
								}
							}
							catch (Exception e)
							{

							}

							// ParseXml runs under the meta object's lock, and on success the
							// login's country code is saved. An LGException logs the user out,
							// shows the error and leaves case 0.
							synchronized (LGApplication.g_oMetaData)
							{
								try
								{
									LGApplication.g_oMetaData.ParseXml(
											a_oXMLData, this);
									LGPreference.getInstance().setUserCountryCode(m_sCountryCode);
								}
								catch (LGException e)
								{
									closeProgressSpinner();

									LGPreference aPreference = LGPreference
											.getInstance();
									aPreference.setUserId("");
									aPreference.setUserPw("");
									aPreference.setUserIDPwSHA512("");
									aPreference.setUserPwSHA512("");
									aPreference.setUserPwAES("");
									aPreference.setUserPwLength(0);
									Utils.deleteUserData();
									
									aPreference.setLoginStatus(false);
									// LGException - handle it.
									popupException(e, a_nRequestApi,
											a_nRequestApiType);
									break;
								}
							}

							String sUserId = LGPreference.getInstance()
									.getUserId();
							// Missing model fields become empty strings so the equals checks below
							// cannot hit null.
							String model1 = "", model2 = "", currentModel = ""; // Check
																				// for
																				// Incomplete
																				// data.
							if (LGApplication.g_oUserData.pmodel1 == null)
							{
								model1 = "";
							}
							else
							{
								model1 = LGApplication.g_oUserData.pmodel1;
							}

							if (LGApplication.g_oUserData.pmodel2 == null)
							{
								model2 = "";
							}
							else
							{
								model2 = LGApplication.g_oUserData.pmodel2;
							}

							if (LGApplication.g_oUserData.pmodel3 == null)
							{
								currentModel = "";
							}
							else
							{
								currentModel = LGApplication.g_oUserData.pmodel3;
							}

							// The migration starts only when fewer than 3 attempts have failed,
							// neither migration flag is set and the user is logged in. Api 23 with
							// PREV_WISH_LIST asks for items with idx 1 and max 100, and the
							// in-progress flag is set before the reply arrives.
							if (LGPreference
									.getInstance()
									.getSaveLGAppsToLGWorldMigrationRetryNumber() < 3
									&& !LGPreference.getInstance()
											.isLGAppsToLGWorldMigration()
									&& !LGPreference.getInstance()
											.isLGAppsToLGWorldWish()
									&& LGPreference.getInstance()
											.getLoginStatus())
							{
								// migrate prev wish list

								displayProgressSpinner();

								QueryString
										oQueryString = new QueryString();

								oQueryString.put("idx", "1");
								oQueryString.put("max", "100");
								requestPage(23, PREV_WISH_LIST, oQueryString);
								LGPreference.getInstance()
										.setLGAppsToLGWorldMigration(true);
							}
							else
							{
								closeProgressSpinner();
								// Otherwise the login ends here. DEVICE, with tncChange and
								// privacyPolicy not 'N', opens DeviceRegisterActivity with the
								// stored and current models; GENERAL under the same terms goes
								// home; anything else closes the screen.
								Utils.showLogInSuccessToast(m_oContext);
								if (m_nMigrationState == MIGRATION_DEVICE
										&& !LGApplication.g_sTncChange
												.equalsIgnoreCase("N")
										&& !LGApplication.g_oUserData.privacyPolicy
												.equals("N"))
								{
									String
											imgPath1 = "", imgPath2 = "", imgPath3 = "";
									imgPath3 = LGApplication.g_oUserData.imgpath3;

									// An image path is passed only for a filled model slot;
									// imgPath3 is passed as stored.
									if (!model1.equals(""))
										imgPath1 = LGApplication.g_oUserData.imgpath1;
									if (!model2.equals(""))
										imgPath2 = LGApplication.g_oUserData.imgpath2;

									Intent intent = new Intent(
											SignInActivity.this,
											DeviceRegisterActivity.class);
									intent.putExtra("userid", sUserId);
									intent.putExtra("model1", model1);
									intent.putExtra("imgPath1", imgPath1);
									intent.putExtra("model2", model2);
									intent.putExtra("imgPath2", imgPath2);
									intent.putExtra("currentModel",
											currentModel);
									intent.putExtra("imgPath3", imgPath3);
									intent.putExtra("CHANGE_LOCALE",

									m_bChangeLocale);
									DebugPrint
											.print("LG_WORLD",
													"SignInActivity::LoginStatus=="
															+ String.valueOf(LGPreference
																	.getInstance()
																	.getLoginStatus()));
									startActivity(intent);
									finish();
								}
								else if (m_nMigrationState == MIGRATION_GENERAL
										&& !LGApplication.g_sTncChange
												.equalsIgnoreCase("N")
										&& !LGApplication.g_oUserData.privacyPolicy
												.equals("N"))
								{
									goHomeMenu();
								}
								else
								{
									DebugPrint
											.print("LG_WORLD",
													"MIGRATION Fail Bug!!!!!");
									finish();
								}
							}

							// The 3D and HD meta images are requested whichever branch ran, and
							// the bitmaps come back through onPostImgThread.
							if (LGApplication.g_oMetaData.m_alUis3D != null)
								request3dMetaImage();
							else
								DebugPrint
										.print("LG_WORLD",
												"MainActivity :: g_oMetaData.m_alUis3D == null");

							if (LGApplication.g_oMetaData.m_alUisHD != null)
								requestHDMetaImage();
							else
								DebugPrint
										.print("LG_WORLD",
												"MainActivity :: g_oMetaData.m_alUisHD == null");

							m_sCountryCode = "";
						}
						break;
					// Second migration step. It builds the wish list from the reply and the
					// previous wish ids, capped at 100 minus m_nWishCount and never below 0.
					// Example: 30 saved wishes allow up to 70 new ids, and 120 saved wishes allow
					// none.
					case 10:
						if (a_nRequestApiType == PREV_DOWNUPDATE_LIST)
						{
							alLGAppsToLGWorldWishList.clear();
							int
									nMax = (100 - m_nWishCount) > 0 ? (100 - m_nWishCount)
									: 0;

							alLGAppsToLGWorldWishList = Utils
									.getLGAppsToLGWorldList(a_oXMLData,
											alLGAppsToLGWorldPrevWishList, nMax);

							for (int wishIndex = 0; wishIndex < alLGAppsToLGWorldWishList
									.size(); wishIndex++)
							{
								DebugPrint
										.print("LG_WORLD",
												"Update WishList  alInstalledData:"
														+ alLGAppsToLGWorldWishList
																.get(wishIndex));
							}
							m_nWishCount = alLGAppsToLGWorldWishList.size();
							// Ids to add go to api 24 under the id key, joined by '|'. With none,
							// the wish flag is set and the end-of-login routing runs, here testing
							// GENERAL before DEVICE.
							if (m_nWishCount > 0)
							{

								DebugPrint
										.print("LG_WORLD",
												"Start LGAppsToLGWorldWish Time:"
														+ (Calendar
																.getInstance()
																.get(Calendar.MONTH) + 1)
														+ "MONTH, "
														+ Calendar
																.getInstance()
																.get(Calendar.DATE)
														+ "D, "
														+ Calendar
																.getInstance()
																.get(Calendar.HOUR_OF_DAY)
														+ "H, "
														+ Calendar
																.getInstance()
																.get(Calendar.MINUTE)
														+ "M, "
														+ Calendar
																.getInstance()
																.get(Calendar.SECOND)
														+ "."
														+ Calendar
																.getInstance()
																.get(Calendar.MILLISECOND)
														+ "S");

								QueryString
										oString = new QueryString();

								StringBuffer
										sWishAddList = new StringBuffer();
								for (int listIndex = 0; listIndex < alLGAppsToLGWorldWishList
										.size(); listIndex++)
								{
									sWishAddList.append(alLGAppsToLGWorldWishList.get(listIndex));
									if (listIndex < alLGAppsToLGWorldWishList
											.size() - 1)
										sWishAddList.append("|");
								}
								oString.put("id", sWishAddList.toString());

								displayProgressSpinner();

								requestPage(24,
										REQUESTAPITYPE_LGAppsToLGWorldWish,
										oString);
							}
							else
							{
								closeProgressSpinner();
								LGPreference.getInstance().setLGAppsToLGWorldWish(true);
								DebugPrint.print("LG_WORLD",
										"call finish()");

								if (m_nMigrationState == MIGRATION_GENERAL
										&& !LGApplication.g_sTncChange
												.equalsIgnoreCase("N")
										&& !LGApplication.g_oUserData.privacyPolicy
												.equals("N"))
								{
									goHomeMenu();
								}
								else if (m_nMigrationState == MIGRATION_DEVICE
										&& !LGApplication.g_sTncChange
												.equalsIgnoreCase("N")
										&& !LGApplication.g_oUserData.privacyPolicy
												.equals("N"))
								{
									String sUserId = LGPreference.getInstance()
											.getUserId();
									String
											imgPath1 = "", imgPath2 = "", imgPath3 = "";
									imgPath3 = LGApplication.g_oUserData.imgpath3;
									String model1 = "", model2 = "", currentModel = ""; // Check
																						// for
																						// Incomplete
																						// data.
									if (LGApplication.g_oUserData.pmodel1 == null)
									{
										model1 = "";
									}
									else
									{
										model1 = LGApplication.g_oUserData.pmodel1;
									}

									if (LGApplication.g_oUserData.pmodel2 == null)
									{
										model2 = "";
									}
									else
									{
										model2 = LGApplication.g_oUserData.pmodel2;
									}

									if (LGApplication.g_oUserData.pmodel3 == null)
									{
										currentModel = "";
									}
									else
									{
										currentModel = LGApplication.g_oUserData.pmodel3;
									}

									if (!model1.equals(""))
										imgPath1 = LGApplication.g_oUserData.imgpath1;
									if (!model2.equals(""))
										imgPath2 = LGApplication.g_oUserData.imgpath2;

									Intent
											intent = new Intent(this,
											DeviceRegisterActivity.class);
									intent.putExtra("userid", sUserId);
									intent.putExtra("model1", model1);
									intent.putExtra("imgPath1", imgPath1);
									intent.putExtra("model2", model2);
									intent.putExtra("imgPath2", imgPath2);
									intent.putExtra("currentModel",
											currentModel);
									intent.putExtra("imgPath3", imgPath3);
									intent.putExtra("CHANGE_LOCALE",
											m_bChangeLocale);
									startActivity(intent);
									finish();
								}
								else
									finish();
							}
						}
						else
						{
							closeProgressSpinner();
						}
						break;
					// The code field may hold several comma-separated values, such as "0" or
					// "0,3". A single 0 moves the sent ids into the saved migration string and
					// empties the wish list. Any other result sets the wish flag and routes the
					// user as the api 10 handler does.
					case 24:
						{
							closeProgressSpinner();

							String sResCode = "";
							try
							{
								sResCode = a_oXMLData.get("code")
										.trim();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

							String[]
									arResCode = sResCode.split("\\,");
							if (arResCode != null && arResCode.length > 0)
							{
								int[]
										ar_nResCode = new int[arResCode.length];

								try
								{
									// Each entry is parsed in order. A failure stops the loop and
									// leaves the remaining slots at 0.
									for (int i = 0; i < arResCode.length; i++)
									{
										ar_nResCode[i] = Integer
												.parseInt(arResCode[i]);
									}
								}
								catch (Exception e)
								{

								}

								if (arResCode.length == 1
										&& ar_nResCode[0] == 0)
								{
									alLGAppsToLGWorldSaveList.clear();
									alLGAppsToLGWorldSaveList
											.addAll(alLGAppsToLGWorldWishList);

									StringBuffer
											sSaveList = new StringBuffer();
									for (int listIndex = 0; listIndex < alLGAppsToLGWorldSaveList
											.size(); listIndex++)
									{
										sSaveList
												.append(alLGAppsToLGWorldSaveList
														.get(listIndex));
										if (listIndex < alLGAppsToLGWorldSaveList
												.size() - 1)
											sSaveList.append("|");
									}

									alLGAppsToLGWorldWishList.clear();

									LGPreference
											.getInstance()
											.setSaveLGAppsToLGWorldMigration(sSaveList.toString());
								}
								else
								{
									LGPreference.getInstance().setLGAppsToLGWorldWish(true);

									if (m_nMigrationState == MIGRATION_GENERAL
											&& !LGApplication.g_sTncChange
													.equalsIgnoreCase("N")
											&& !LGApplication.g_oUserData.privacyPolicy
													.equals("N"))
									{
										goHomeMenu();
									}
									else if (m_nMigrationState == MIGRATION_DEVICE
											&& !LGApplication.g_sTncChange
													.equalsIgnoreCase("N")
											&& !LGApplication.g_oUserData.privacyPolicy
													.equals("N"))
									{
										String sUserId = LGPreference
												.getInstance().getUserId();
										String
												imgPath1 = "", imgPath2 = "", imgPath3 = "";
										imgPath3 = LGApplication.g_oUserData.imgpath3;
										String model1 = "", model2 = "", currentModel = ""; // Check
																							// for
																							// Incomplete
																							// data.
										if (LGApplication.g_oUserData.pmodel1 == null)
										{
											model1 = "";
										}
										else
										{
											model1 = LGApplication.g_oUserData.pmodel1;
										}

										if (LGApplication.g_oUserData.pmodel2 == null)
										{
											model2 = "";
										}
										else
										{
											model2 = LGApplication.g_oUserData.pmodel2;
										}

										if (LGApplication.g_oUserData.pmodel3 == null)
										{
											currentModel = "";
										}
										else
										{
											currentModel = LGApplication.g_oUserData.pmodel3;
										}

										if (!model1.equals(""))
											imgPath1 = LGApplication.g_oUserData.imgpath1;
										if (!model2.equals(""))
											imgPath2 = LGApplication.g_oUserData.imgpath2;

										Intent
												intent = new Intent(
												SignInActivity.this,
												DeviceRegisterActivity.class);
										intent.putExtra("userid", sUserId);
										intent.putExtra("model1", model1);
										intent.putExtra("imgPath1", imgPath1);
										intent.putExtra("model2", model2);
										intent.putExtra("imgPath2", imgPath2);
										intent.putExtra("currentModel",
												currentModel);
										intent.putExtra("imgPath3", imgPath3);
										intent.putExtra("CHANGE_LOCALE",
												m_bChangeLocale);
										startActivity(intent);
										finish();
									}
									else
										finish();
								}
							}
						}
						break;
					// First migration step. It stores the existing wish ids and their count, then
					// asks api 10 with PREV_DOWNUPDATE_LIST for idx 1 and max 9999. A parse error
					// still continues to api 10 with whatever ids were collected.
					case 23:
						// prev wish list save
						if (a_nRequestApiType == PREV_WISH_LIST)
						{
							try
							{
								a_oXMLData.setList("item");

								m_nWishCount = a_oXMLData.size();

								alLGAppsToLGWorldPrevWishList.clear();

								for (int i = 0; i < a_oXMLData.size(); i++)
								{
									alLGAppsToLGWorldPrevWishList
											.add(a_oXMLData.get(i, "id").trim());
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							QueryString
									oQueryString = new QueryString();

							oQueryString.put("idx", "1");
							oQueryString.put("max", "9999");

							displayProgressSpinner();
							requestPage(10, PREV_DOWNUPDATE_LIST, oQueryString);
						}
						else
							closeProgressSpinner();
						break;
					// General sign-in replies. 900 runs processLoginSuccess, which sends the meta
					// request, and the stored country and language are compared before and after
					// to set the change-locale flags. The failure codes are handled as for api 69.
					case 11:
						// parse data
						if (resCode == 900) // success
						{
							try
							{
								// Read before processLoginSuccess stores the account's codes.
								String sOldCountryCode = LGPreference
										.getInstance().getUserCountryCode();
								String sOldLanguageCode = LGPreference
										.getInstance().getUserLanguageCode();

								processLoginSuccess(a_oXMLData);
								//////////////////// Check Country/Language
								// ////////////////////////////
								String
										sNewCountryCode = LGPreference
										.getInstance().getUserCountryCode();
								String sNewLanguageCode = LGPreference
										.getInstance().getUserLanguageCode();

								if (!sOldCountryCode.equals(sNewCountryCode)
										|| !sOldLanguageCode
												.equals(sNewLanguageCode))
								{
									m_bChangeLocale = true;
									LGPreference.m_bChangeLocaleLogin = true;
								}
								m_sCountryCode = sNewCountryCode;
							}
							catch (LGException e)
							{
								popupErrorCode(a_oXMLData);
							}
						}
						else if (resCode == 202) // 202: ID not exist
						{
							closeProgressSpinner();

							LGPreference oPreference = LGPreference
									.getInstance();
							oPreference.setUserId("");
							oPreference.setUserPw("");
							oPreference.setUserIDPwSHA512("");
							oPreference.setUserPwSHA512("");
							oPreference.setUserPwAES("");
							oPreference.setUserPwLength(0);
							oPreference.setLoginStatus(false);
							Utils.deleteUserData();
							DialogUtil aDialogUtil = new DialogUtil(this,
									m_alPopUpList);
							aDialogUtil.doShowMessage(
									"",
									getResources()
											.getString(
													R.string.signinactivity_not_registered_id),
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											displayLoginFail();
										}
									});
						}
						else if (resCode == 203) // 203: sign in fail
						{
							closeProgressSpinner();

							LGPreference oPreference = LGPreference
									.getInstance();
							if (resCode == 202)
							{
								oPreference.setUserId("");
								oPreference.setUserPw("");
								oPreference.setUserIDPwSHA512("");
								oPreference.setUserPwSHA512("");
								oPreference.setUserPwAES("");
								oPreference.setUserPwLength(0);
							}
							else
							{
								oPreference.setUserPw("");
								oPreference.setUserIDPwSHA512("");
								oPreference.setUserPwSHA512("");
								oPreference.setUserPwAES("");
								oPreference.setUserPwLength(0);
							}

							oPreference.setLoginStatus(false);
							Utils.deleteUserData();
							DialogUtil aDialogUtil = new DialogUtil(this,
									m_alPopUpList);
							aDialogUtil.doShowMessage("",
									getResources().getString(
											R.string.signin_auth_failed),
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											displayLoginFail();
										}
									});
						}
						else if (resCode == 214 || resCode == 215) // duplicated login
						{
							// notice user that his or her account is duplicated.

							LGPreference.getInstance().setLoginStatus(false);
							DebugPrint.print("LG_WORLD",
									"************ Set LoginStatus False ************************");
							Utils.deleteUserData();
							DebugPrint.print("LG_WORLD",
									"************ Delete UserData ************************");

							try
							{
								DebugPrint
										.print("LG_WORLD",
												"************ Go Duplicated Account page ************************");
								Intent intent = new Intent(this,
										DuplicatedMembershipActivity.class);
								intent.putExtra("code", StringUtil
										.nullCheck(a_oXMLData.get("code")));
								intent.putExtra("msg", StringUtil
										.nullCheck(a_oXMLData.get("msg")));
								if (resCode == 214)
								{
									String url = a_oXMLData.get("url");
									DebugPrint
											.print("LG_WORLD",
													"************ url : " + url
															+ " ************************");
									intent.putExtra("url", url);
								}
								startActivity(intent);
							}
							catch (Exception e)
							{
								popupErrorCode(a_oXMLData);
								break;
							}
							finish();
						}
						else if (resCode == 400)
						{
							closeProgressSpinner();

							LGPreference oPreference = LGPreference
									.getInstance();
							oPreference.setUserId("");
							oPreference.setUserPw("");
							oPreference.setUserIDPwSHA512("");
							oPreference.setUserPwSHA512("");
							oPreference.setUserPwAES("");
							oPreference.setUserPwLength(0);
							Utils.deleteUserData();

							oPreference.setLoginStatus(false);
							DialogUtil aDialogUtil = new DialogUtil(this,
									m_alPopUpList);
							aDialogUtil.doShowMessage("",
									getResources()
											.getString(
													R.string.intro_activity_popup),
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											DebugPrint.print("LG_WORLD",
													"aaaaaaaaaaaaaaaaaaaaaaaaa");
											displayLoginFail();
										}
									});
						}
						else
						{
							closeProgressSpinner();
							DebugPrint
									.print("LG_WORLD",
											"Login Fail: Another Error Code :"
													+ resCode);

							LGPreference.getInstance().setUserId("");
							LGPreference.getInstance().setUserPw("");
							LGPreference.getInstance().setUserPwSHA512("");
							LGPreference.getInstance().setUserIDPwSHA512("");
							LGPreference.getInstance().setUserPwAES("");
							LGPreference.getInstance().setUserPwLength(0);
							Utils.deleteUserData();

							DialogUtil aDialogUtil = new DialogUtil(this,
									m_alPopUpList);
							aDialogUtil
									.doShowMessage(
											"",
											getResources()
													.getString(
															R.string.network_errmsg_service_isnot_available),
											new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(
														DialogInterface dialog,
														int which)
												{
													if (which == DialogInterface.BUTTON_POSITIVE)
													{
														displayLoginFail();
													}
												}
											});
						}
						break;
					// On 900 it opens MovingUrAccountActivity with the trimmed typed id and the
					// reply's email, then closes this screen. Other codes only close the spinner.
					case 21:
						closeProgressSpinner();

						if (resCode == 900)
						{
							String email = "";
							try
							{
								// A missing email is logged, and the empty default is passed on.
								email = StringUtil.nullCheck(a_oXMLData.get(
										"email").trim());
							}
							catch (Exception e)
							{
								DebugPrint.print("LG_WORLD",
										"XML Has Some Null Elements...");
								e.printStackTrace();
							}

							Intent intent = new Intent(getBaseContext(),
									MovingUrAccountActivity.class);
							intent.putExtra("ACTIVITY_NAME", "SignInActivity");
							intent.putExtra("USER_ID", getIdFieldText());
							intent.putExtra("EMAIL", email);
							startActivity(intent);
							finish();
						}
						break;
					default:
						break;
				}

			}
		}
	}

	/**
	 * Routes downloaded meta images by request id: 1000 to 1002 go to the 3D set and 1003 to 1004
	 * to the HD set, with the tab and item index passed through. Errors and null bitmaps are only
	 * logged.
	 */
	@Override
	public void onPostImgThread(Bitmap a_oImage, LGException a_oException,
			int a_nRequestApi, int a_nRequestTabIndex, int a_nIndex)
	{
		if (a_oException != null)
		{
			DebugPrint.print("LG_WORLD",
					"LGAppStoreMainActivity::onPostThread Exception = "
							+ a_oException);
		}
		else if (a_oImage == null)
		{
			DebugPrint.print("LG_WORLD",
					"onPostImgThread: a_oImage = null");
		}
		else
		{
			switch (a_nRequestApi)
			{
				case 1000:

				case 1001:

				case 1002:

					Utils.set3dMetaImage(a_oImage, a_nRequestApi,
							a_nRequestTabIndex, a_nIndex);
					break;
				case 1003:

				case 1004:

					Utils.setHDMetaImage(a_oImage, a_nRequestApi,
							a_nRequestTabIndex, a_nIndex);
					break;
			}
		}
	}

	/**
	 * When the login changed the country or language and the user is logged in, the cached
	 * category lists are dropped and the application opens the home activity again. Otherwise the
	 * screen just closes.
	 */
	private void goHomeMenu()
	{

		boolean bLoginStatus = LGPreference.getInstance().getLoginStatus();

		if (m_bChangeLocale && bLoginStatus)
		{
			// Set to null after clearing, not merely emptied.
			if (LGApplication.g_alCategoryData != null)
			{
				LGApplication.g_alCategoryData.clear();
				LGApplication.g_alCategoryData = null;
			}

			if (LGApplication.g_alBrandCategoryData != null)
			{
				LGApplication.g_alBrandCategoryData.clear();
				LGApplication.g_alBrandCategoryData = null;
			}

			if (m_oLGApplication == null)
			{
				DebugPrint.printError("LG_WORLD", "APPLICATION IS NULL!!!!");
				// Fetched again if the field is null, since gotoHomeActivity is called on it next.
				m_oLGApplication = (LGApplication) getApplication();
			}

			m_oLGApplication.gotoHomeActivity(SignInActivity.this);
		}
		else
		{
			finish();
		}
	}

	/**
	 * Do sign in<br/>
	 * Check id & password and sign in if they are not empty<br/>
	 *
	 * @param signInType
	 *            sign in type (SIGNIN_TYPE_CTO or SIGNIN_TYPE_GENERAL)
	 */
	private void doSignIn(byte signInType)
	{
		String strUserId = "";
		String strPassword = "";
		int pwdLen = 0;

		if (m_oIdEditText != null)
		{
			strUserId = m_oIdEditText.getText().toString();
			// An id containing '@' sets the shared isSignInEmail flag, and any other id clears it.
			if (strUserId.indexOf("@") > -1)
				LGApplication.isSignInEmail = true;
			else
				LGApplication.isSignInEmail = false;
		}
		if (m_oPwEditText != null)
		{
			strPassword = m_oPwEditText.getText().toString();

			pwdLen = strPassword.length();
		}

		// An empty id or password sends no request; the empty field asks for focus after 500 ms.
		if (strUserId.equals(""))
		{
			m_oIdEditText.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					m_oIdEditText.requestFocus();
				}
			}, 500);
		}
		else if (strPassword.equals(""))
		{
			m_oPwEditText.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					m_oPwEditText.requestFocus();
				}
			}, 500);
		}
		else
		{
			// check id validation
			int userIdValidationCode = checkUserIdValidation(strUserId,
					strPassword);

			// Only a valid id starts the login. doLogin receives the plain id, the MD5 of the
			// password, the SHA-512 of id and password together, the AES-encrypted password, the
			// SHA-512 of the password alone, its length, 1000 and the sign-in type.
			if (userIdValidationCode == INPUT_VALIDATION_NOMAL)
			{
				// Set progress
				displayProgressSpinner(getString(R.string.signing_msg));

				// request for Login
				doLogin(strUserId, Utils.makeMD5(strPassword), Utils.makeSHA512(strUserId, strPassword),
						AES.EncryptAES(strPassword), Utils.makeSHA512(strPassword), pwdLen,
						1000, signInType);
			}
			else
			{
				displayValidationMessage(userIdValidationCode);
			}
		}
	}

	/**
	 * Saves the account data and copies the matching country and language names into preferences.
	 * With no current model it logs out and reports the device as unsupported. Otherwise it marks
	 * the user logged in and sets m_nMigrationState: GENERAL when the current model equals stored
	 * model 1 or 2, DEVICE when it does not. It then sends the meta request (api 0, type 0) and
	 * drops the cached widget list.
	 */
	private void processLoginSuccess(XMLData xmlData) throws LGException
	{
		DebugPrint
				.print("LG_WORLD",
						"//////////////////// processLoginSuccess/////////////////////");
		Utils.setAccountInfo(xmlData);

		String
				sCountryCode = LGPreference.getInstance().getUserCountryCode();
		String sLanguageCode = LGPreference.getInstance().getUserLanguageCode();
		// The match is exact and case-sensitive on both codes; with no match the stored names are
		// left unchanged.
		for (int i = 0; i < LGApplication.g_alCountryList.size(); i++)
		{
			if (LGApplication.g_alCountryList.get(i).m_sCountryCode
					.equals(sCountryCode)
					&& LGApplication.g_alCountryList.get(i).m_sLanguageCode
							.equals(sLanguageCode))
			{
				LGPreference.getInstance().setUserCountryName(
						LGApplication.g_alCountryList.get(i).m_sCountryName);
				LGPreference.getInstance().setUserLanguageName(
						LGApplication.g_alCountryList.get(i).m_sLanguageName);
				break;
			}
		}

		LGPreference.getInstance().setUserData(xmlData);

		String model1 = "", model2 = "", currentModel = ""; // Check for Incomplete
														// data.
		if (LGApplication.g_oUserData.pmodel1 == null)
			model1 = "";
		else
			model1 = LGApplication.g_oUserData.pmodel1;

		if (LGApplication.g_oUserData.pmodel2 == null)
			model2 = "";
		else
			model2 = LGApplication.g_oUserData.pmodel2;

		if (LGApplication.g_oUserData.pmodel3 == null)
			currentModel = "";
		else
			currentModel = LGApplication.g_oUserData.pmodel3;

		if (currentModel.equals(""))
		{
			closeProgressSpinner();

			LGPreference aPreference = LGPreference.getInstance();
			aPreference.setUserId("");
			aPreference.setUserPw("");
			aPreference.setUserIDPwSHA512("");
			aPreference.setUserPwSHA512("");
			aPreference.setUserPwAES("");
			aPreference.setUserPwLength(0);
			Utils.deleteUserData();
			
			aPreference.setLoginStatus(false);
			DialogUtil dialogUtil = new DialogUtil(this, m_alPopUpList);
			dialogUtil
					.doShowMessage("",
							getResources().getString(
									R.string.signin_device_not_suppoted),
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									if (which == DialogInterface.BUTTON_POSITIVE)
									{
										displayLoginFail();
									}
								}
							});
		}
		else
		{
			// Example: pmodel1 "A", pmodel2 empty and pmodel3 "A" give GENERAL. pmodel3 "B" gives
			// DEVICE, which opens DeviceRegisterActivity after the meta reply.
			if (model1.equals(currentModel) || model2.equals(currentModel))
			{
				DebugPrint.print("LG_WORLD", "BaseActivity:Set Login Status.");
				LGPreference.getInstance().setLoginStatus(true);
				DebugPrint
						.print("LG_WORLD",
								"isLGAppsToLGWorldMigration()="
										+ LGPreference.getInstance()
												.isLGAppsToLGWorldMigration()
										+ ",isLGAppsToLGWorldWish()=" + LGPreference.getInstance().isLGAppsToLGWorldWish() + ",getLoginStatus()="
										+ LGPreference.getInstance().getLoginStatus());

				displayProgressSpinner();

				m_nMigrationState = MIGRATION_GENERAL;

				requestPage(0, 0, null);

				// clear cached widget list
				if (LGApplication.g_alWidgetList != null)
				{
					LGApplication.g_alWidgetList.clear();
					LGApplication.g_alWidgetList = null;
				}
			}
			else
			{
				LGPreference.getInstance().setLoginStatus(true);
				displayProgressSpinner();
				m_nMigrationState = MIGRATION_DEVICE;
				requestPage(0, 0, null);

				// clear cached widget list
				if (LGApplication.g_alWidgetList != null)
				{
					LGApplication.g_alWidgetList.clear();
					LGApplication.g_alWidgetList = null;
				}
			}
		}
	}

	/**
	 * Parse CTO result data<br/>
	 * Saves the account, country and language data and requests the meta
	 * data for the device.<br/>
	 *
	 * @param xmlData
	 *            result data from CTO sign in
	 * @return true if a web view page has to be shown
	 * @throws LGException
	 *             exception
	 */
	private boolean parseCTOResultData(XMLData xmlData) throws Exception
	{
		// Read first; the end-of-login routing neither goes home nor opens device registration
		// when this flag is 'N'.
		LGApplication.g_sTncChange = xmlData.get("tncChange").trim();
		Utils.setAccountInfo(xmlData);
		DebugPrint.print("LG_WORLD",
				"SignInActivity::parseCTOResultData()]network="
						+ LGApplication.g_oUserData.network);

		// Compare CountryCode & LanguageCode
		String
				sCountryCode = LGPreference.getInstance().getUserCountryCode();
		String sLanguageCode = LGPreference.getInstance().getUserLanguageCode();
		for (int i = 0; i < LGApplication.g_alCountryList.size(); i++)
		{
			if (LGApplication.g_alCountryList.get(i).m_sCountryCode
					.equals(sCountryCode)
					&& LGApplication.g_alCountryList.get(i).m_sLanguageCode
							.equals(sLanguageCode))
			{
				LGPreference.getInstance().setUserCountryName(
						LGApplication.g_alCountryList.get(i).m_sCountryName);
				LGPreference.getInstance().setUserLanguageName(
						LGApplication.g_alCountryList.get(i).m_sLanguageName);
				break;
			}
		}

		LGPreference.getInstance().setUserData(xmlData);
		String model1 = "", model2 = "", currentModel = ""; // Check for Incomplete
														// data.
		if (LGApplication.g_oUserData.pmodel1 == null)
			model1 = "";
		else
			model1 = LGApplication.g_oUserData.pmodel1;

		if (LGApplication.g_oUserData.pmodel2 == null)
			model2 = "";
		else
			model2 = LGApplication.g_oUserData.pmodel2;

		if (LGApplication.g_oUserData.pmodel3 == null)
			currentModel = "";
		else
			currentModel = LGApplication.g_oUserData.pmodel3;

		// Same model checks as processLoginSuccess, except that this logout also clears the stored
		// e-mail address.
		if (currentModel.equals(""))
		{
			closeProgressSpinner();

			LGPreference
					dPreference = LGPreference.getInstance();
			dPreference.setUserId("");
			dPreference.setEmailAddress("");
			dPreference.setUserPw("");
			dPreference.setUserIDPwSHA512("");
			dPreference.setUserPwSHA512("");
			Utils.deleteUserData();
			
			dPreference.setLoginStatus(false);
			DialogUtil dialogUtil = new DialogUtil(this, m_alPopUpList);
			dialogUtil
					.doShowMessage("",
							getResources().getString(
									R.string.signin_device_not_suppoted),
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									if (which == DialogInterface.BUTTON_POSITIVE)
									{
										displayLoginFail();
									}
								}
							});
		}
		else
		{
			if (model1.equals(currentModel) || model2.equals(currentModel))
			{
				DebugPrint.print("LG_WORLD", "BaseActivity:Set Login Status.");
				LGPreference.getInstance().setLoginStatus(true);
				DebugPrint
						.print("LG_WORLD",
								"isLGAppsToLGWorldMigration()="
										+ LGPreference.getInstance()
												.isLGAppsToLGWorldMigration()
										+ ",isLGAppsToLGWorldWish()=" + LGPreference.getInstance().isLGAppsToLGWorldWish() + ",getLoginStatus()="
										+ LGPreference.getInstance().getLoginStatus());

				displayProgressSpinner();

				m_nMigrationState = MIGRATION_GENERAL;

				requestPage(0, 0, null);

				// clear cached widget list
				if (LGApplication.g_alWidgetList != null)
				{
					LGApplication.g_alWidgetList.clear();
					LGApplication.g_alWidgetList = null;
				}
			}
			else
			{
				LGPreference.getInstance().setLoginStatus(true);
				displayProgressSpinner();
				m_nMigrationState = MIGRATION_DEVICE;
				requestPage(0, 0, null);

				// clear cached widget list
				if (LGApplication.g_alWidgetList != null)
				{
					LGApplication.g_alWidgetList.clear();
					LGApplication.g_alWidgetList = null;
				}
			}
		}
		// "Y" means a web view page follows
		return LGApplication.g_oUserData.webviewflag.toUpperCase().equals("Y");
	}

	/**
	 * Get intent for CTO sign in activity<br/>
	 *
	 * @return intent for CTO sign in activity (SignInWebViewActivity)
	 */
	private Intent getCTOSignActivityIntent()
	{
		// Used by processCTOSigninOnCtoCase; results return with request code 1.
		return new Intent(this, SignInWebViewActivity.class);
	}

	/**
	 * Check user id validation<br/>
	 *
	 * @param a_sID
	 *            sign in user id
	 * @param a_sPw
	 *            sign in password
	 * @return 0 if successful, or negative error codes.
	 */
	private int checkUserIdValidation(String a_sID, String a_sPw)
	{
		// Example: a 31-character id returns INPUT_VALIDATION_LENGTH, while 30 characters pass.
		int
				userId = a_sID.length();


		// 1. ID Size
		if (userId > 30)
			return INPUT_VALIDATION_LENGTH;

		return INPUT_VALIDATION_NOMAL;
	}

	/**
	 * Shows the message for the code and clears the password on OK. In every case it then focuses
	 * the id field after 500 ms, and codes without a case show no dialog but still move focus.
	 */
	private void displayValidationMessage(int validationCode)
	{
		DialogUtil dialogUtil = new DialogUtil(this, m_alPopUpList);

		switch (validationCode)
		{
			case INPUT_VALIDATION_LENGTH:
				dialogUtil.doShowMessage(
						"",
						getResources().getString(
								R.string.register_err_message_userid_size),
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								if (which == DialogInterface.BUTTON_POSITIVE)
								{
									m_oPwEditText.setText("");
								}
							}
						});
				break;
			case INPUT_VALIDATION_ALPHANUMERIC:
				dialogUtil.doShowMessage("",
						getResources()
								.getString(R.string.signinactivity_InvalidID),
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								if (which == DialogInterface.BUTTON_POSITIVE)
								{
									m_oPwEditText.setText("");
								}
							}
						});
				break;
		}

		m_oIdEditText.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				m_oIdEditText.requestFocus();
			}
		}, 500);
	}

	/**
	 * Reset the input fields after a login failure<br/>
	 */
	public void displayLoginFail()
	{
		// Both steps are posted to the views' message queue, so they run after the dialog callback
		// that called this has returned.
		m_oIdEditText.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				m_oIdEditText.requestFocus();
			}
		}, 5);

		m_oPwEditText.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				m_oPwEditText.setText("");
			}
		}, 5);
	}

	/**
	 * Get content of id edit text<br/>
	 *
	 * @return String content of id edit text
	 */
	public String getIdFieldText()
	{
		// Trimmed, unlike the value doSignIn reads, which is sent as typed.
		return m_oIdEditText.getText().toString().trim();
	}

	/**
	 * Get content of password edit text<br/>
	 *
	 * @return String content of password edit text
	 */
	public String getPwFieldText()
	{
		// Trimmed, so surrounding spaces are dropped, while doSignIn hashes the untrimmed text.
		return m_oPwEditText.getText().toString().trim();
	}

	/**
	 * Set value of id edit text<br/>
	 *
	 * @param inputString
	 *            the value to set
	 */
	public void setIdFieldText(String inputString)
	{
		m_oIdEditText.setText(inputString);
	}

	/**
	 * Set value of password edit text<br/>
	 *
	 * @param inputString
	 *            the value to set
	 */
	public void setPwFieldText(String inputString)
	{
		m_oPwEditText.setText(inputString);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		// Back sets RESULT_CANCELED for the caller before the base class handles the key; the
		// intent only names SettingActivity as its component.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent oIntent = new Intent(this, SettingActivity.class);
			setResult(RESULT_CANCELED, oIntent);
		}

		return super.onKeyDown(keyCode, msg);
	}

	@Override
	public boolean onException(int a_nRequestApi, int a_nRequestApiType)
	{
		DebugPrint.print("LG_WORLD", "-------- onException ------------");

		// For a failed meta request of type 0, which is the one sent after a login, the stored
		// credentials and login status are cleared and the fields reset. The method returns false
		// in every case.
		if (a_nRequestApi == 0 && a_nRequestApiType == 0)
		{
			displayLoginFail();

			LGPreference oPreference = LGPreference
					.getInstance();
			oPreference.setUserId("");
			oPreference.setUserPw("");
			oPreference.setUserIDPwSHA512("");
			oPreference.setUserPwSHA512("");
			oPreference.setUserPwAES("");
			oPreference.setUserPwLength(0);
			oPreference.setLoginStatus(false);
			Utils.deleteUserData();

			m_oIdEditText.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					m_oIdEditText.requestFocus();
				}
			}, 500);
		}

		return false;
	}
}
