/*
 * Shows the current device model next to one or two older models on the account, lets the user
 * pick which old model it replaces, and sends that choice as request 26. onCreate reads the
 * models, image paths and user id from the launching Intent, fills the views and asks for up to
 * three thumbnails, and onPostImgThread places each returned bitmap through the slot list built at
 * that time. The OK button goes through onClick to registerDevice, and the reply comes back to
 * onPostThread, which closes the spinner and then either leaves the screen or clears user data and
 * reports an error. The activity is pushed onto the application's activity stack in onCreate and
 * removed in onDestroy.
 */
package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.language.LGLongButton;
import com.lge.lgworld.ui.language.LGObserverList;
import com.lge.lgworld.ui.language.LGTitleView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class DeviceRegisterActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener 
{
	/* [S] Members for Language Package */
	private LGTitleView m_oDeviceRegisterTitleTextView;
	/* [E] Members for Language Package */

	LGObserverList m_oObserverList = new LGObserverList();
	/**
	 * View IDs assigned with setId so that onClick and onCheckedChanged can tell the views apart
	 * by getId, so the five values must stay distinct. REGISTER_DEVICE is also the request type
	 * passed to requestPage.
	 */
	private static final int REGISTER_DEVICE = 0;
	private static final int OLD_DEVICE01 = 1;
	private static final int OLD_DEVICE02 = 2;
	private static final int OLD_DEVICE01_RADIO = 3;
	private static final int OLD_DEVICE02_RADIO = 4;

	/* [S] Members for UI */
	private ImageView m_oNewDeviceImageView;
	private ImageView m_oOldDevice01ImageView, m_oOldDevice02ImageView;
	private TextView m_oNewDeviceModelTextView;
	private TextView m_oOldDeviceModel01TextView, m_oOldDeviceModel02TextView;
	private LGLongButton m_oOkTextView;
	private TextView m_oRegisterDeviceGreetTextView;
	private LinearLayout m_oOldDeviceModel01LinearLayout,
			m_oOldDeviceModel02LinearLayout;
	private View m_oOldDevice02UnderLineView;
	private RadioButton m_oOldDevice01RadioButton;
	private RadioButton m_oOldDevice02RadioButton;
	/* [E] Members for UI */

	/*[S]Members for String Data*/
	private String m_sUserId;
	private String m_sDeviceModel1;
	private String m_sDeviceModel2;
	private String m_sPhoneNumber;
	private String m_sImgPath1;
	private String m_sImgPath2;
	private String m_sCurrentModel;
	private String m_sCurrentImgPath;
	/*[E]Members for String Data*/
	private boolean m_bIsSingleChoice; // check single Overlapped Device
	/**
	 * Taken from the CHANGE_LOCALE extra. On a 900 reply, true with a logged-in user drops the
	 * cached category lists and goes home instead of just finishing.
	 */
	private boolean m_bChangeLocale = false;
	/**
	 * Request type for the thumbnail downloads; onPostImgThread ignores callbacks with any other
	 * type.
	 */
	private final static int REQUEST_THUMBNAIL_IMG = 10;
	private final ArrayList<Integer> m_alImgSlot = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle a_oSavedInstanceState) 
	{
		super.onCreate(a_oSavedInstanceState);
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 ) fixedFontSize();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if( Utils.checkRtoLLanguage() == true )
			setContentView(R.layout.device_register_activity_rtol);
		else
			setContentView(R.layout.device_register_activity);

		Intent aIntent = getIntent();
		// model1 and model2 are later compared with equals, so the caller must supply both and use
		// an empty string for a missing model.
		m_bChangeLocale = aIntent.getBooleanExtra("CHANGE_LOCALE", false);
		m_sUserId = aIntent.getStringExtra("userid");
		m_sDeviceModel1 = aIntent.getStringExtra("model1");
		m_sDeviceModel2 = aIntent.getStringExtra("model2");
		m_sCurrentModel = aIntent.getStringExtra("currentModel");
		m_sImgPath1 = aIntent.getStringExtra("imgPath1");
		m_sImgPath2 = aIntent.getStringExtra("imgPath2");
		m_sCurrentImgPath = aIntent.getStringExtra("imgPath3");
		m_sPhoneNumber = Utils.getFormattedPhoneNumber(this);
		
		/*[S]View Find by Id*/
		m_oOldDevice01ImageView = (ImageView) findViewById(R.id.old_device_image_view01);
		m_oOldDevice02ImageView = (ImageView) findViewById(R.id.old_device_image_view02);
		m_oNewDeviceImageView = (ImageView) findViewById(R.id.new_device_image_view);
		m_oOldDeviceModel01TextView = (TextView) findViewById(R.id.old_device_model_text01);
		m_oOldDeviceModel02TextView = (TextView) findViewById(R.id.old_device_model_text02);
		m_oNewDeviceModelTextView = (TextView) findViewById(R.id.new_device_model_text);
		m_oOldDevice02UnderLineView = findViewById(R.id.old_device02_underline);
		m_oOldDeviceModel01LinearLayout = (LinearLayout) findViewById(R.id.old_device_linear_layout01);
		m_oOldDeviceModel02LinearLayout = (LinearLayout) findViewById(R.id.old_device_linear_layout02);
		
		m_oOldDeviceModel01LinearLayout.setId(OLD_DEVICE01);		
		m_oOldDeviceModel02LinearLayout.setId(OLD_DEVICE02);
		m_oOldDeviceModel01LinearLayout.setOnClickListener(this);
		m_oOldDeviceModel02LinearLayout.setOnClickListener(this);
	
		// The order is current image, then model 1, then model 2. A null or empty path adds no
		// URL, so the list can hold fewer than three entries; m_alImgSlot keeps the view case
		// (0, 1 or 2) of each entry for onPostImgThread.
		ArrayList<String> imgListUrl = new ArrayList<String>();
		if( m_sCurrentImgPath != null && !m_sCurrentImgPath.equalsIgnoreCase("") ){
			m_alImgSlot.add(0);
			// Each path is appended to the primary image domain after its square brackets are
			// percent-encoded.
			imgListUrl.add("http://"
					+ Utils.getPrimaryImgDomain()
							+ urlEncoderForBrace(m_sCurrentImgPath));
		}
		if( m_sImgPath1 != null && !m_sImgPath1.equalsIgnoreCase("") ){
			m_alImgSlot.add(1);
			imgListUrl.add("http://"
					+ Utils.getPrimaryImgDomain()
							+ urlEncoderForBrace(m_sImgPath1));
		}
		if( m_sImgPath2 != null && !m_sImgPath2.equalsIgnoreCase("") ){
			m_alImgSlot.add(2);
			imgListUrl.add("http://"
					+ Utils.getPrimaryImgDomain()
							+ urlEncoderForBrace(m_sImgPath2));
		}
		DebugPrint.print("DEV_TRACE", "@@@@@@@@@@@ ID : " + m_sUserId);

		/* [S]Find View for Language Package */
		m_oDeviceRegisterTitleTextView = (LGTitleView) findViewById(R.id.MainTitleText);
		m_oDeviceRegisterTitleTextView
				.setText(getString(R.string.device_register_activity_title));
		m_oRegisterDeviceGreetTextView = (TextView) findViewById(R.id.explain_device_change_head_text);
		// Only when a user id is present. The id is bolded at its first occurrence in the
		// formatted greeting, and left unstyled if the format string does not contain it. append
		// keeps any text the layout already gave the view.
		if ( m_sUserId != null && !m_sUserId.equalsIgnoreCase("") ) {
			String headGreet = String.format(getString(R.string.device_register_activity_head), m_sUserId);
			int idxUserId = headGreet.indexOf(m_sUserId);
			
			SpannableString spanHeadString = new SpannableString(headGreet);
			if ( idxUserId >= 0) {
				spanHeadString.setSpan(new StyleSpan(Typeface.BOLD), idxUserId, idxUserId + m_sUserId.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			m_oRegisterDeviceGreetTextView.append(spanHeadString);
		}

		// The OK button is looked up inside okLinearLayout, and its ID is replaced with
		// REGISTER_DEVICE so onClick routes it to registerDevice.
		m_oOkTextView = (LGLongButton) ((LinearLayout)findViewById(R.id.okLinearLayout)).findViewById(R.id.buttonTextView);
		m_oOkTextView.setText(getString(R.string.button_string_ok));
		m_oOkTextView.setId(REGISTER_DEVICE);
		m_oOkTextView.setOnClickListener(this);
		/* [E]Find View for Language Package */
		requestImage(26, REQUEST_THUMBNAIL_IMG, imgListUrl);

		m_oOldDeviceModel01TextView.setText(m_sDeviceModel1);
		m_oOldDeviceModel02TextView.setText(m_sDeviceModel2);
		m_oNewDeviceModelTextView.setText(m_sCurrentModel);

		// Init Radio ;
		m_oOldDevice01RadioButton = (RadioButton) findViewById(R.id.old_device_select_radio_btn01);
		m_oOldDevice02RadioButton = (RadioButton) findViewById(R.id.old_device_select_radio_btn02);
		m_oOldDevice01RadioButton.setClickable(true);
		m_oOldDevice02RadioButton.setClickable(true);
		m_oOldDevice01RadioButton.setOnCheckedChangeListener(this);
		m_oOldDevice02RadioButton.setOnCheckedChangeListener(this);
		m_oOldDevice01RadioButton.setId(OLD_DEVICE01_RADIO);
		m_oOldDevice02RadioButton.setId(OLD_DEVICE02_RADIO);

		// check single HW Switch;
		if (m_sDeviceModel1.equals("") || m_sDeviceModel2.equals(""))
			m_bIsSingleChoice = true;
		else
			m_bIsSingleChoice = false;

		// With no second model, its row, divider and the first radio button are hidden. Otherwise
		// both rows show and the first radio starts checked, so registerDevice has a selection
		// even if the user picks nothing.
		if (m_sDeviceModel2.equals("") || m_sDeviceModel2 == null) {
			m_oOldDeviceModel02LinearLayout.setVisibility(View.GONE);
			m_oOldDevice02UnderLineView.setVisibility(View.GONE);
			m_oOldDevice01RadioButton.setVisibility(View.GONE);
		} else {
			m_oOldDeviceModel02LinearLayout.setVisibility(View.VISIBLE);
			m_oOldDevice02UnderLineView.setVisibility(View.VISIBLE);
			m_oOldDevice01RadioButton.setVisibility(View.VISIBLE);
			m_oOldDevice01RadioButton.setChecked(true);
		}

		registerObserverView();
		/* Push the current activity into activity stack */
		LGApplication aLGAppStoreApplication = ((LGApplication) getApplication());
		aLGAppStoreApplication.pushActivityStack(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Undoes onCreate: the observers are released and the activity is taken off the
		// application stack before super.onDestroy.
		m_oObserverList.removeAllObserver();
		/* Release the application from activity stack */
		LGApplication aLGAppStoreApplication = ((LGApplication) getApplication());
		aLGAppStoreApplication.removeAcivity(this);

		super.onDestroy();
	}

	/**
	 * The rows act as larger tap targets for the radios. Tapping a row checks its radio and
	 * unchecks the other, and each change also reaches onCheckedChanged.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case REGISTER_DEVICE:
			DebugPrint.print("LG_WORLD", "clicked DEVICE_REGISTER");
			registerDevice(m_bIsSingleChoice);
			break;
		case OLD_DEVICE01: // radio button 1;
			DebugPrint.print("LG_WORLD", "clicked RADIO_OLD_DEVICE01");
			DebugPrint.print("LG_WORLD", "uncheck RADIO_OLD_DEVICE02");
			m_oOldDevice01RadioButton.setChecked(true);
			m_oOldDevice02RadioButton.setChecked(false);
			break;

		case OLD_DEVICE02: // radio button 2;
			DebugPrint.print("LG_WORLD", "clicked RADIO_OLD_DEVICE02");
			DebugPrint.print("LG_WORLD", "uncheck RADIO_OLD_DEVICE01");
			m_oOldDevice01RadioButton.setChecked(false);
			m_oOldDevice02RadioButton.setChecked(true);
			break;
		}
	}

	/**
	 * tmodel is the current model and tpno the formatted phone number. smodel, the old model being
	 * replaced, is added only when two models exist. Example: with models X and Y and the second
	 * radio checked, smodel=Y is sent. In the single case targetDevice is model1 and appears only
	 * in the log. The spinner shown here is closed in onPostThread.
	 */
	private void registerDevice(boolean isSingle) {
		DebugPrint.print("LG_WORLD", "RadioButton1 is "+m_oOldDevice01RadioButton.isChecked());
		DebugPrint.print("LG_WORLD", "RadioButton2 is "+m_oOldDevice02RadioButton.isChecked());
		String targetDevice = "";
		String currentDevice = m_sCurrentModel;
		QueryString qString = new QueryString();

		if (isSingle) // Single OverLapped devices
			targetDevice = m_sDeviceModel1;
		else {
			// If neither radio is checked, targetDevice stays empty and smodel is sent as an empty
			// string.
			if (m_oOldDevice01RadioButton.isChecked())
				targetDevice = m_sDeviceModel1;
			else if (m_oOldDevice02RadioButton.isChecked())
				targetDevice = m_sDeviceModel2;

		}
		if (!isSingle) {
			qString.put("smodel", targetDevice);
		}
		qString.put("tmodel", currentDevice);
		qString.put("tpno", m_sPhoneNumber);

		displayProgressSpinner();
		requestPage(26, REGISTER_DEVICE, qString);
		DebugPrint.print("LG_WORLD", targetDevice + " is replaced by "
				+ currentDevice);
	}

	/**
	 * Percent-encodes only square brackets by replacing each with its UTF-8 URLEncoder form, so
	 * "/img/a[1].png" becomes "/img/a%5B1%5D.png". Every other character is left as it is. If the
	 * encoding is unsupported, the error is only logged and the path is returned as far as it was
	 * already replaced.
	 */
	private String urlEncoderForBrace(String a_sUrl) {
		try {
			if (a_sUrl.contains("[")) {
				a_sUrl = a_sUrl.replaceAll("\\[",
						URLEncoder.encode("[", LGApplication.ENCODING_UTF8));
			}
			if (a_sUrl.contains("]")) {
				a_sUrl = a_sUrl.replaceAll("\\]",
						URLEncoder.encode("]", LGApplication.ENCODING_UTF8));
			}
		} catch (UnsupportedEncodingException e) {
			DebugPrint
					.print("LG_WORLD",
							"---------- UnsupportedEncodingException occured. Please examine image URL path ----------");
		}
		return a_sUrl;
	}

	public void onPostImgThread(Bitmap a_oImage, LGException a_oException, int a_nRequestApi,
			int a_nRequestApiType, int a_nIndex) 
	{
		if( a_nRequestApiType == REQUEST_THUMBNAIL_IMG )
		{
			// Download errors are only logged, and the image view keeps whatever it showed before.
			if( a_oException != null )
			{
				DebugPrint.print("LG_WORLD", "REQUEST_THUMBNAIL_IMG onPostThread Exception = " + a_oException );
			}
			else
			{
				if( a_oImage == null )
				{
					DebugPrint.print("LG_WORLD", "onPostImgThread: a_oImage = null");
					return;
				}
				
				if ( a_nRequestApi == 26) 
				{
					DebugPrint.print("LG_WORLD", "REQUEST_THUMBNAIL_IMG = " + a_nIndex );
					// a_nIndex is a position in the requested URL list, not a view, so it is
					// mapped through m_alImgSlot. Example: with no current image path and both old
					// paths, m_alImgSlot is [1, 2], so index 0 fills the first old-device image.
					// An out-of-range index becomes -1 and matches no case.
					a_nIndex = (a_nIndex >= 0 && a_nIndex < m_alImgSlot.size()) ? m_alImgSlot.get(a_nIndex) : -1;
					switch (a_nIndex) 
					{
					case 0:
						try 
						{
							m_oNewDeviceImageView.setImageBitmap(a_oImage);
						} 
						catch (Exception | OutOfMemoryError e) 
						{
							// If setting the bitmap fails, including with OutOfMemoryError, the
							// view is cleared instead.
							m_oNewDeviceImageView.setImageBitmap(null);
						}
						break;
					case 1:
						try 
						{
							m_oOldDevice01ImageView.setImageBitmap(a_oImage);
						} 
						catch (Exception | OutOfMemoryError e) 
						{
							m_oOldDevice01ImageView.setImageBitmap(null);
						}
						break;
					case 2:
						try 
						{
							m_oOldDevice02ImageView.setImageBitmap(a_oImage);
						} 
						catch (Exception | OutOfMemoryError e) 
						{
							m_oOldDevice02ImageView.setImageBitmap(null);
						}
						break;
					}
				}				
			}
		}
	}

	public void onPostThread(XMLData a_oXMLData, Exception a_oException,
			int a_nRequestApi, int a_nRequestApiType) {
		// Even when the screen is finishing, the spinner from registerDevice is closed before
		// returning.
		if (isFinishing()) {
			closeProgressSpinner();
			return;
		}
		closeProgressSpinner();
		// A failed request shows a popup and deletes user data. A non-900 code and a null reply
		// below also delete user data.
		if (a_oException != null) {
			popupException(a_oException, a_nRequestApi, a_nRequestApiType);
			Utils.deleteUserData();
			return;
		}
		if (a_oXMLData != null) {
			int nCode = 0;
			try {
				// A missing or non-numeric code leaves nCode at 0, which falls to the error
				// branch.
				nCode = Integer.parseInt(a_oXMLData.get("code").trim());
			} catch (Exception e) {
				// code stays 0 when missing or not numeric
			}
			switch (a_nRequestApi) {
			case 26:
				switch (nCode) {
				case 900: // 900 : Success
					// After a locale change with the user logged in, the static category lists are
					// cleared and nulled before gotoHomeActivity. Every other success simply
					// finishes this screen.
					if ( m_bChangeLocale ) {
						if ( LGPreference.getInstance().getLoginStatus() ) {
							if ( LGApplication.g_alCategoryData != null ) {
								LGApplication.g_alCategoryData.clear();
								LGApplication.g_alCategoryData = null;
							}
							if ( LGApplication.g_alBrandCategoryData != null ) {
								LGApplication.g_alBrandCategoryData.clear();
								LGApplication.g_alBrandCategoryData = null;
							}
							LGApplication aLGAppStoreApplication = ((LGApplication) getApplication());
							aLGAppStoreApplication.gotoHomeActivity(this);
						} else {
							finish();
						}
					} else {
						finish();
					}
					break;
				default:
					Utils.deleteUserData();
					popupErrorCode(a_oXMLData);
					break;
				}
				break;
			default:
				break;
			}
		} else {
			Utils.deleteUserData();
		}
	}

	/**
	 * Registers the title and OK button with the observer list and notifies them at once.
	 * onConfigurationChanged notifies them again, and onDestroy removes them.
	 */
	private void registerObserverView() {
		m_oObserverList.registerObserver(m_oDeviceRegisterTitleTextView);
		m_oObserverList.registerObserver(m_oOkTextView);
		m_oObserverList.notifyObservers();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 ) fixedFontSize();
		
		int nOrientation = getWindowManager().getDefaultDisplay()
				.getOrientation();
		// The four rotation constants cover every value getOrientation returns, so observers are
		// notified on each configuration change.
		if (nOrientation == Surface.ROTATION_0
				|| nOrientation == Surface.ROTATION_180
				|| nOrientation == Surface.ROTATION_90
				|| nOrientation == Surface.ROTATION_270) {
			m_oObserverList.notifyObservers();
		}
	};

	@Override
	public boolean onException(int a_nRequestApi, int a_nRequestTabIndex) {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving with back discards user data after the default back handling, as the error paths
		// in onPostThread do.
		Utils.deleteUserData();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps the two radios exclusive: checking one unchecks the other. Uncheck events do
		// nothing, so the reciprocal setChecked(false) does not trigger further changes.
		switch (buttonView.getId()) {
		
		//RADIO_BUTTON_1
		case OLD_DEVICE01_RADIO:
			if (isChecked) {
				DebugPrint.print("LG_WORLD", "clicked RADIO_OLD_DEVICE01");
				m_oOldDevice02RadioButton.setChecked(false);				
			}
			break;
			
			//RADIO_BUTTON_2
		case OLD_DEVICE02_RADIO:
			if (isChecked) {
				DebugPrint.print("LG_WORLD", "clicked RADIO_OLD_DEVICE02");
				m_oOldDevice01RadioButton.setChecked(false);
			}
			break;

		}

	}


}
