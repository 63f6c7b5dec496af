/*
 * Shows a form for reporting a problem with one app and sends it to the server. onCreate reads the
 * app's details from the launching Intent, requests the thumbnail and the list of problem types,
 * and builds the form. The user picks a type from a list dialog, whose row index is kept in m_nPos
 * and points into m_ReportProblemTypeList, and types a message. The send button turns on only when
 * both are filled in, and doAction posts them. Every server reply arrives in onPostThread or
 * onPostImgThread, which fill the type list, show the thumbnail or report the send result.
 */
package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.data.ReportProblemType;
import com.lge.lgworld.ui.language.LGObserverList;
import com.lge.lgworld.ui.language.LGSpinnerView;
import com.lge.lgworld.ui.language.LGTitleView;

import java.util.ArrayList;

/**
 * @category Report a Problem
 */
public class ReportProblemActivity extends BaseActivity implements View.OnClickListener {

	private final static int REQUEST_VOC_REG = 1;

	// APITYPE Constants
	protected final static int APITYPE_REQUEST_OVERVIEW = 1;

	/**
	 * Send button in the footer; it is looked up only after the footer layout has been inflated
	 * into its container in onCreate.
	 */
	private TextView m_oDoActionTextView;

	private EditText m_oMessageEditText;

	private LGTitleView m_oReportProblemTitleTextView;
	private TextView m_oMessageByteTextView;
	private LinearLayout m_oSelectTitleLinearLayout;
	private LGSpinnerView m_oSelectTitleTextView;

	/**
	 * These strings are overwritten in onCreate from Intent extras, so they hold whatever the
	 * caller passed, including null for a missing extra.
	 */
	private String m_sCategory = "";
	private String m_sAppid = "";
	private String m_sCategoryId = "";
	private String m_sViewPrice = "";
	private String m_sPreload = "";

	/**
	 * Thumbnail URLs from the Intent; onPostImgThread uses only the image that comes back with
	 * index 0.
	 */
	ArrayList<String> a_oThumbImgUrl = new ArrayList<String>();

	LGObserverList m_oObserverList = new LGObserverList();

	/**
	 * Index of the chosen row in m_ReportProblemTypeList, or -1 when nothing is chosen; doAction
	 * sends nothing while it is -1.
	 */
	private int m_nPos = -1;

	/**
	 * Kept by onTextChanged so that the button is made clickable only when both the message and
	 * the problem type are non-blank.
	 */
	private boolean m_bIsTitleBlank = true;
	private boolean m_bIsMessageBlank = true;

	/**
	 * Filled by the problem-type reply in onPostThread; stays empty until that reply arrives, so
	 * the type dialog does not open before then.
	 */
	private ArrayList<ReportProblemType> m_ReportProblemTypeList = new ArrayList<ReportProblemType>();

	/**
	 * @category soft input mode
	 */
	@Override
	protected void onResume() {

		// onCreate always runs first and assigns the message field, so it is set here; the
		// keyboard is shown again only if the message field still has focus.
		if (m_oMessageEditText.hasFocus()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
		super.onResume();
	}

	/**
	 * @category Activity List Remove
	 */
	@Override
	protected void onDestroy() {

		// Detaches the title view from the observer list and drops this screen from the
		// application's activity list before teardown.
		m_oObserverList.removeAllObserver();

		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		aLGAppStoreApplication.removeAcivity(this);
		super.onDestroy();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle a_oSavedInstanceState) {
		super.onCreate(a_oSavedInstanceState);


		// fixedFontSize is applied only on API 14 and later, and onConfigurationChanged applies it
		// again after a rotation.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			fixedFontSize();
		}

		// hide title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A separate layout is used for right-to-left languages; both layouts must define the same
		// view ids that are looked up below.
		if (Utils.checkRtoLLanguage()) {
			setContentView(R.layout.reportproblemactivity_rtol);
		} else {
			setContentView(R.layout.reportproblemactivity);
		}

		// //// footer ////////////////////////////////////////////////////////////////////////////////
		LinearLayout oListLayout = (LinearLayout) findViewById(R.id.footer_button2);
		// The footer is inflated and attached first because the send button is found inside this
		// container further down.
		LinearLayout oNoHitLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.footer_button2, null);

		oListLayout.addView(oNoHitLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		Intent aIntent = getIntent();

		String title = aIntent.getStringExtra("TITLE");
		m_sCategory = aIntent.getStringExtra("CATEGORY");
		m_sAppid = aIntent.getStringExtra("APPLICATION_ID");
		m_sCategoryId = aIntent.getStringExtra("CATEGORY_ID");
		m_sViewPrice = aIntent.getStringExtra("VIEWPRICE");
		m_sPreload = aIntent.getStringExtra("PRELOADGUBUN");
		a_oThumbImgUrl = aIntent.getStringArrayListExtra("TITLE_IMAGE_URL");

		// Download image
		if (a_oThumbImgUrl != null && a_oThumbImgUrl.size() > 0) {
			// Thumbnails are requested only when at least one URL was passed; the reply comes back
			// through onPostImgThread.
			requestImage(6, APITYPE_REQUEST_OVERVIEW, a_oThumbImgUrl);
		}

		// //// header ////////////////////////////////////////////////////////////////////////////////
		// -- title header2 ------------------------------------------------------------

		// ---- Title Text ----

		LinearLayout oTitleText = (LinearLayout) findViewById(R.id.titleLinearLayout);

		m_oReportProblemTitleTextView = (LGTitleView) oTitleText.findViewById(R.id.titleTextView);
		m_oReportProblemTitleTextView.setText(getString(R.string.reportproblemactivity_title));

		// ---- Title Text2 ----

		TextView titleTextView = (TextView) findViewById(R.id.titleTextView2);
		titleTextView.setText(title);

		// //// content ///////////////////////////////////////////////////////////////////////////////
		// ---- App title ----

		TextView categoryTextView = (TextView) findViewById(R.id.categoryTextView);
		categoryTextView.setText(m_sCategory);

		// ---- Title edittext ----
		m_oMessageByteTextView = (TextView) findViewById(R.id.messageByteTextView);

		m_oSelectTitleLinearLayout = (LinearLayout) findViewById(R.id.selectTitleLinearLayout);
		m_oSelectTitleTextView = (LGSpinnerView) m_oSelectTitleLinearLayout.findViewById(R.id.selectTitleTextview);
		m_oSelectTitleTextView.setHint(getString(R.string.reportproblemactivity_select_problem_type));


		m_oSelectTitleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{

				// Focus moves to the focusable title row (made focusable in touch mode below) so
				// the message field loses it and the keyboard can be hidden.
				m_oSelectTitleLinearLayout.requestFocus();
				hideSoftInputWindow(m_oMessageEditText);

				int count = m_ReportProblemTypeList.size();

				// With no problem types loaded yet, the tap is ignored.
				if(count == 0)
					return;

				String[] aString = new String[count];

				// Spinner list contents setting..
				for(int listCount = 0; listCount < count; ++listCount)
				{
					aString[listCount] = m_ReportProblemTypeList.get(listCount).m_sSName;
				}

				// The dialog opens with m_nPos preselected. The last listener records each tapped
				// row in m_nPos. The second one, given with the cancel label, restores the index
				// saved in the spinner's tag, so a cancelled pick is undone.
				DialogUtil oDialog = new DialogUtil(ReportProblemActivity.this,m_alPopUpList);
				oDialog.showListDialog(
						getString(R.string.reportproblemactivity_problem_type_title),
						aString,
						m_nPos,
						m_oContext.getString(R.string.button_string_ok),
						m_oContext.getString(R.string.sp_CANCEL_NORMAL),
						new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,	int which) {

								// The choice is applied only when a row was picked and the
								// application's country list is non-empty.
								if(m_nPos != -1 && LGApplication.g_alCountryList.size() != 0)
								{
									// Saving the confirmed index in the tag lets a later cancel
									// return to it.
									m_oSelectTitleTextView.setTag(m_nPos);
									m_oSelectTitleTextView.setText(aString[m_nPos]);

									// After a type is confirmed, the button follows the trimmed
									// message: for example "  " keeps it dim and disabled.
									if(m_oMessageEditText.getText().toString().trim().length() > 0)
									{
										m_oDoActionTextView.setBackgroundResource(R.drawable.btn_white2_selector);
										m_oDoActionTextView.setEnabled(true);
									}
									else
									{
										m_oDoActionTextView.setBackgroundResource(R.drawable.btn_dim_normal);
										m_oDoActionTextView.setEnabled(false);
									}

									m_oObserverList.notifyObservers();
								}
							}
						},
						new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog,	int which) {
								if( m_oSelectTitleTextView.getTag()!=null)
								{
									int nOldPos = (Integer)m_oSelectTitleTextView.getTag();
									m_nPos= nOldPos;
								}
								else
								{
									m_nPos=-1;
								}
							}

						},
						new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog,	int which) {
								m_nPos = which;
							}

						}
				);
			}
		});


		// Lets requestFocus in the type click handler take focus away from the message field.
		m_oSelectTitleLinearLayout.setFocusableInTouchMode(true);

		// ---- Message edittext ----
		m_oMessageEditText = (EditText) findViewById(R.id.messageEditText);
		String sHint = getString(R.string.reportproblemactivity_hint_edittext_message);
		sHint = Utils.makeLengthHint(sHint, 500);
		m_oMessageEditText.setHint(sHint);
		m_oMessageEditText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

				String message = s.toString().trim();
				try {
					// The count shown and the setEnabled choice use the untrimmed length, while
					// clickability in onTextChanged uses the trimmed text.
					int nLength = s.toString().length();
					String strLength = Integer.toString(nLength);
					SpannableString sp = Utils.setForegroundColor(getApplicationContext(), strLength);
					m_oMessageByteTextView.setText(sp);

					// The variable is reused for the chosen type's text; with no type chosen, the
					// button stays disabled whatever the message holds.
					message = m_oSelectTitleTextView.getText().toString().trim();
					if (!StringUtil.nullCheck(message).equals("")) {

						if(nLength > 0)
						{
							m_oDoActionTextView.setBackgroundResource(R.drawable.btn_white2_selector);
							m_oDoActionTextView.setEnabled(true);
						}
						else
						{
							m_oDoActionTextView.setBackgroundResource(R.drawable.btn_dim_normal);
							m_oDoActionTextView.setEnabled(false);
						}
					} else {
						m_oDoActionTextView.setBackgroundResource(R.drawable.btn_dim_normal);
						m_oDoActionTextView.setEnabled(false);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// onTextChanged runs before afterTextChanged. With text present the size is fixed
				// at 16; when the field is blank, updateTextSize picks 16 or 12 so that the hint
				// fits.
				if(!s.toString().trim().equals("")){
					DebugPrint.print("LG_WORLD", "********* text exist ************");
					m_oMessageEditText.setTextSize(16);
					m_bIsMessageBlank = false;
				}
				else{
					updateTextSize(m_oMessageEditText);
					m_bIsMessageBlank = true;
					// A blank message always makes the button unclickable, even if a type is
					// chosen.
					m_oDoActionTextView.setClickable(false);
				}
				m_bIsTitleBlank = m_oSelectTitleTextView.getText().toString().trim().equals("");
				// The button becomes clickable again only when the message and the type text are
				// both non-blank.
				if(m_bIsMessageBlank != true){
					if(m_bIsTitleBlank != true){
						m_oDoActionTextView.setClickable(true);			
					}
				}
			}
		});

		LinearLayout oFooterButtonLayout = (LinearLayout) findViewById(R.id.footer_button2);

		m_oDoActionTextView = (TextView) oFooterButtonLayout.findViewById(R.id.actionTextView);
		m_oDoActionTextView.setText(getString(R.string.reportproblemactivity_btn_send));
		// The button starts dim, disabled and unclickable; the text watcher and the dialog's OK
		// handler are what turn it on.
		m_oDoActionTextView.setBackgroundResource(R.drawable.btn_dim_normal);
		m_oDoActionTextView.setEnabled(false);
		m_oDoActionTextView.setClickable(false);
		m_oDoActionTextView.setOnClickListener(this);

		//Get problem type
		m_ReportProblemTypeList.clear();
		requestPage(67, 0, null);

		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		// Registers this screen with the application's activity stack after removing a repeated
		// instance of it.
		aLGAppStoreApplication.removeRepeatedActivity(this);
		aLGAppStoreApplication.pushActivityStack(this);

		// Sizes both fields by hint width before any text is entered.
		updateTextSize(m_oSelectTitleTextView);
		updateTextSize(m_oMessageEditText);

		registerObserverView();
	}

	/**
	 * @category onClick
	 */
	@Override
	public void onClick(View a_oView) {

		switch (a_oView.getId()) {
		case R.id.actionTextView:
			doAction();
			break;
		default:

			break;
		}
	}

	/**
	 * Do Action
	 */
	private void doAction() {

		// m_nPos must index a loaded problem type. The "title" sent is the chosen type's sName,
		// which the dialog wrote into the type view.
		if(m_nPos != -1)
		{
			hideSoftInputWindow(m_oMessageEditText);
			QueryString queryString = new QueryString();
			queryString.put("id", m_sAppid);
			queryString.put("category", m_sCategoryId);
			queryString.put("title", m_oSelectTitleTextView.getText().toString().trim());
			queryString.put("content", m_oMessageEditText.getText().toString().trim());
			queryString.put("hCode", m_ReportProblemTypeList.get(m_nPos).m_sHCode.trim());
			queryString.put("hName", m_ReportProblemTypeList.get(m_nPos).m_sHName.trim());
			queryString.put("sCode", m_ReportProblemTypeList.get(m_nPos).m_sSCode.trim());
			queryString.put("sName", m_ReportProblemTypeList.get(m_nPos).m_sSName.trim());

			// send the report
			requestPage(29, 1, queryString);
		}
	}

	/**
	 * Cancel Action
	 */
	private void cancelAction() {

		finish();
	}

	/**
	 * http request
	 */
	@Override
	public void requestPage(int a_nRequestApi, int a_nRequestApiType, QueryString a_oQueryString) {

		// Every page request shows the progress spinner; onPostThread closes it on every reply,
		// even when the screen is finishing.
		displayProgressSpinner();

		super.requestPage(a_nRequestApi, a_nRequestApiType, a_oQueryString);
	}

	/**
	 * http Image response
	 */
	@Override
	public void onPostImgThread(Bitmap a_oImage, LGException a_oException, int a_nRequestApi, int a_nRequestApiType,
			int a_nIndex) {

		// A null image is ignored, so the placeholder stays; only request type
		// APITYPE_REQUEST_OVERVIEW at index 0 sets the thumbnail.
		if (a_oImage != null) {

			if(a_nRequestApi == 6 && a_nRequestApiType == APITYPE_REQUEST_OVERVIEW) {

				switch (a_nIndex) {
				case 0:
					//set thumbnail image to top
					ImageView titleImageView= (ImageView)findViewById(R.id.appImageView);
					try {
						titleImageView.setImageBitmap(a_oImage);
						ImageView o3dIcon				=	(ImageView)findViewById(R.id.icon_3d);
						ImageView o3DIconConverter	=	(ImageView)findViewById(R.id.icon_3d_converter);
						ImageView hd_Icon 			=	(ImageView)findViewById(R.id.icon_hd);
						if (o3dIcon != null) {
							
							// Icon choice: in a 3D category, preload "T" shows the converter icon
							// and anything else shows the 3D icon. In any other category, "T"
							// shows the converter icon and anything else shows neither. So the 3D
							// icon appears only for a 3D category that is not "T".
							if(m_sCategory.equalsIgnoreCase("3D Games & Apps") || m_sCategory.equalsIgnoreCase("3D Videos")){
								if(m_sPreload.equals("T"))
								{
									o3DIconConverter.setVisibility(View.VISIBLE);
									o3dIcon.setVisibility(View.GONE);
								}
								else
								{
									o3dIcon.setVisibility(View.VISIBLE);
									o3DIconConverter.setVisibility(View.GONE);
								}
								
							} else {
								if(m_sPreload.equals("T"))
								{
									o3dIcon.setVisibility(View.GONE);
									o3DIconConverter.setVisibility(View.VISIBLE);
								}
								else
								{
									o3dIcon.setVisibility(View.GONE);
									o3DIconConverter.setVisibility(View.GONE);
								}
							}
						}
						// The HD icon is shown only when the category is "HD Games", compared
						// without regard to case.
						if(m_sCategory.equalsIgnoreCase("HD Games")){
							hd_Icon.setVisibility(View.VISIBLE);
						} else {
							hd_Icon.setVisibility(View.GONE);
						}
					} catch (OutOfMemoryError e) {
						// If setting the bitmap runs out of memory, the image view is cleared
						// instead.
						titleImageView.setImageBitmap(null);
					}

					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * http XML response
	 */
	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType) {

		// When the screen is finishing, the reply is dropped after closing the spinner.
		if (isFinishing()) {
			closeProgressSpinner();
		} else {
			closeProgressSpinner();

			if (a_oException != null) {

				// An exception takes priority, so an XML body is not read in that case.
				popupException(a_oException, a_nRequestApi, a_nRequestApiType);
			} else if (a_oXMLData != null) {

				// A missing or non-numeric "code" leaves resCode at 0, which the send reply treats
				// as an error.
				int resCode = 0;
				try{
					resCode = Integer.parseInt(a_oXMLData.get("code").trim());
				}catch(Exception e){}

				switch (a_nRequestApi) {

				// report sent
				case 29:

					// Only code 900 counts as success; its dialog's OK closes the screen, and any
					// other code shows the server's error.
					if (resCode == 900) {

						DialogUtil aDialogUtil = new DialogUtil(ReportProblemActivity.this, m_alPopUpList);
				 		aDialogUtil.doShowMessage(getString(R.string.reportproblemactivity_msg_success_title),
				 				getString(R.string.reportproblemactivity_msg_success_info),
				 				new DialogInterface.OnClickListener() {
					 				@Override
					 				public void onClick(DialogInterface dialog, int which) {
					 					dialog.dismiss();
					 					finish();
					 				}
				 				});

					} else {
						popupErrorCode(a_oXMLData);
					}

					break;

				// problem type list
				case 67:

					try
					{
						// Selects the repeated "item" elements so that size() and get(count, ...)
						// walk them one by one.
						a_oXMLData.setList("item");

						synchronized (m_ReportProblemTypeList)
						{
							// The list is rebuilt from scratch. If a field fails mid-loop, the
							// exception is caught below and the items added before it remain.
							m_ReportProblemTypeList.clear();

							for (int count = 0; count < a_oXMLData.size(); ++count)
							{
								ReportProblemType reportProblemType = new	ReportProblemType();

								reportProblemType.m_sHCode	= a_oXMLData.get(count, "hCode").trim();
								reportProblemType.m_sHName	= a_oXMLData.get(count, "hName").trim();
								reportProblemType.m_sSCode	= a_oXMLData.get(count, "sCode").trim();
								reportProblemType.m_sSName	= a_oXMLData.get(count, "sName").trim();

								m_ReportProblemTypeList.add(reportProblemType);
							}
						}
					}catch(Exception e){ e.printStackTrace(); }

					break;

				}
			}
		}
	}

	/**
	 * http exception Alert
	 */
	@Override
	public boolean onException(int a_nRequestApi, int a_nRequestApiType) {

		return true;
	}
	/**
	 * @category Re-alignment of text in EditText
	 * when screen rotation or edit the text message
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);


		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			fixedFontSize();
		}

		// getOrientation returns a rotation from 0 to 3, so this refresh runs for each of the four
		// standard rotations.
		int nOrientation = getWindowManager().getDefaultDisplay().getOrientation();
		if(0 == nOrientation ||2 == nOrientation || 1 == nOrientation  || 3 == nOrientation) {
			m_oObserverList.notifyObservers();
			updateTextSize(m_oSelectTitleTextView);
			updateTextSize(m_oMessageEditText);
		}
	}

	/**
	 * update textSize and regulate textField
	 */
	private void updateTextSize(TextView a_oTextView){
		// The limit is the display width minus 18 dp, with a further 6.67 dp margin. For example,
		// if the display is 480 px and 18 dp converts to 18 px, a hint measuring wider than 462 px
		// minus that margin switches the view to size 12. A view with no hint measures 0 and stays
		// at size 16.
		int nDeviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		int nMaxWidth = nDeviceWidth - Utils.dipToPixel(this, 18);
		int nStringWidth = 0;
		if(a_oTextView.getHint() != null)
		{
			nStringWidth = Utils.dipToPixel((Activity)m_oContext, StringUtil.measureText(a_oTextView.getHint().toString(), a_oTextView.getTypeface(), 16));
		}
		if(nMaxWidth - Utils.dipToPixel((Activity)m_oContext, (float) 6.67) < nStringWidth )
		{
			a_oTextView.setTextSize(12);
		}
		else{
			a_oTextView.setTextSize(16);
		}
	}

	/**
	 * set Observer
	 */
	private void registerObserverView()
	{
		// Notifying right after registering gives the title view the same update it gets later on
		// each rotation.
		m_oObserverList.registerObserver(m_oReportProblemTitleTextView);
		m_oObserverList.notifyObservers();
	}
}
