/*
 * Lets the user edit either a first and last name or an e-mail address with confirmation, chosen
 * by the tag in the starting intent. onCreate builds a ListView whose header row is a single
 * preference category and whose footer holds two input rows, each a normal edit text paired with
 * an error twin and message. Text watchers on the normal fields decide when Save is enabled. Save
 * either validates the e-mail pair or goes straight to requestPage. onPostThread then stores the
 * new values in LGPreference and finishes, or shows an error. The two error flags record which
 * field of each pair is showing and so which one is read.
 */
package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.SettingBaseActivity;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.language.LGEditText;
import com.lge.lgworld.ui.language.LGObserverList;
import com.lge.lgworld.ui.language.LGTitleView;

/**
 * Each of the two input rows swaps between a normal LGEditText and an error twin with a message
 * above it. Only one field of a pair is visible at a time, and m_bIsEmailError or
 * m_bIsConfirmEmailError tells the other code which one holds the user's text.
 */
public class SettingChangeEmailAddrActivity extends SettingBaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

  // main items
  private ListView m_ListView;
  private PreferenceScreen m_PreferenceScreen;
  /**
   * In name mode this field holds the first name and in e-mail mode the new address; it is the
   * field the text watcher and saveUserName read.
   */
  private LGEditText m_oEmailEditText; // New mail ID or first name
  private LGEditText m_oEmailErrorEditText;
 
  /**
   * In name mode this field holds the last name instead of a confirmation.
   */
  private LGEditText m_oConfirmEmailEditText; //Confirm ID
 
  private LGEditText m_oConfirmEmailErrorEditText; // Invalid Confirm ID
  private LGTitleView m_oMovingTitleTextView;
  private TextView m_oEmailErrorTextView;
  private TextView m_oConfirmEmailErrorTextView;
 
  /**
   * Passed as the request type to requestPage; saveUserName passes the literal 1, which is the
   * same value.
   */
  private static final int REQUEST_CHANGE_EMAIL = 1; // Requesting XML relative ID
  /**
   * ERROR_ values pick the message in setError_Email or setError_ConfirmEmail, while ID_ values
   * are matched against clicked view ids in onClick, so the two groups share numbers without being
   * related.
   */
  private static final int ERROR_SAME_CUR_EMAIL = 1;
 
  private static final int ERROR_NEW_EMAIL_INVALID= 2;
  private static final int ID_EMAIL_ERROR = 2;
  private static final int ERROR_NOT_SAME_NEW_EMAIL = 3;
  private static final int ID_CONFIRM_EMAIL_ERROR = 3;
  private static final int ERROR_NEW_EMAIL_INUSE = 4;


  
  /**
   * Cached copies of the two e-mail fields, written only by setSaveButton in e-mail mode;
   * saveEmail validates these cached strings rather than reading the fields again.
   */
  private String m_sEmail = "";
  private String m_sConfirmEmail = "";
  /**
   * Trimmed names taken by saveUserName and written to LGPreference only after a 900 reply.
   */
  private String m_sUserFirstName = "";
  private String m_sUserLastName = "";
  /**
   * Stored values loaded in onCreate, used to refuse saving input that matches what is already
   * stored.
   */
  private String m_sCurEmail = "";
  private String m_sCurUserFirstName = "";
  private String m_sCurUserLastName = "";
  private boolean m_bIsEmailError = false;
  private boolean m_bIsConfirmEmailError = false;
  private String m_sTag = "";
  /**
   * Title string resource ids from the intent, -1 when the extra is missing.
   */
  private int m_nMainTitle = -1;
  private int m_nSubTitle = -1;
  /**
   * 100 makes both fields plain text, 101 makes them e-mail text; any other value keeps the input
   * type from the layout.
   */
  private int m_nUserDataType = -1;

  /**
   * Holds the LG views registered in registerObserverView; notified once at startup and again on
   * configuration changes, and cleared in onDestroy.
   */
  LGObserverList m_oObserverList = new LGObserverList();
  private LinearLayout m_MainLinearLayout = null;
  private LinearLayout m_BodyLinearLayout = null;
  private LinearLayout m_FooterLinearLayout = null;
  private TextView m_oSaveTextView = null;
  private TextView m_oCancelTextView = null;

  @Override
  public void onCreate(Bundle a_oSavedInstanceState) {
    super.onCreate(a_oSavedInstanceState);

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
      fixedFontSize();
    }

    // The extras must be read before setEditLayout runs below, because it picks input types from
    // m_nUserDataType and hints from m_sTag.
    Intent intent = getIntent();
    m_sTag = intent.getStringExtra("INTENT_SETTING_SUBPAGE_TAG");
    m_nMainTitle = intent.getIntExtra("INTENT_SETTING_SUBPAGE_MAIN_TITLE", -1);
    m_nSubTitle = intent.getIntExtra("INTENT_SETTING_SUBPAGE_SUB_TITLE", -1);
    m_nUserDataType = intent.getIntExtra("INTENT_SETTING_SUBPAGE_USER_INFO_TYPE", -1);

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
      // API levels above HONEYCOMB_MR2 use the ics variant of the screen layout; both variants
      // must contain the body and footer ids looked up next.
      m_MainLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.setting_activity_ics, null);
    } else {
      m_MainLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.setting_activity, null);
    }
    m_BodyLinearLayout = (LinearLayout) m_MainLinearLayout.findViewById(R.id.settingactivity_MainLinearLayout);
    m_FooterLinearLayout = (LinearLayout) m_MainLinearLayout.findViewById(R.id.settingactivity_footerbutton);

    m_oSaveTextView = (TextView) m_FooterLinearLayout.findViewById(R.id.doActionTextView);
    m_oSaveTextView.setText(getString(R.string.button_string_save));
    m_oSaveTextView.setOnClickListener(this);
    // Save starts disabled; only setSaveButton, driven by the text watchers, can enable it.
    m_oSaveTextView.setEnabled(false);
    m_oCancelTextView = (TextView) m_FooterLinearLayout.findViewById(R.id.cancelActionTextView);
    m_oCancelTextView.setText(getString(R.string.button_string_cancel));
    m_oCancelTextView.setOnClickListener(this);

    // Default Setting
    m_ListView = new ListView(this);
    m_ListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    m_ListView.setId(android.R.id.list);
    // The input rows are added as a non-selectable footer, so they appear below the category
    // header row that the preference adapter supplies.
    m_ListView.addFooterView(setEditLayout(), null, false);

    // Must run before setAdapter, since it creates m_PreferenceScreen.
    setPreferenceLayout(); // add PreferenceCategory Layout

    m_ListView.setAdapter(m_PreferenceScreen.getRootAdapter());
    m_BodyLinearLayout.addView(m_ListView);
    m_PreferenceScreen.bind(m_ListView);

    setContentView(m_MainLinearLayout);
    setPreferenceScreen(m_PreferenceScreen);

    // Name mode prefills both fields. Each setText fires a text watcher: after the first call the
    // last-name field is still empty, and after the second both match the stored names, so Save
    // stays disabled. E-mail mode only remembers the current address and leaves the fields empty.
    if (m_sTag != null && m_sTag.equals("SETTING_TAG_USERIFNO_USERNAME")) {
      m_sCurUserFirstName = LGPreference.getInstance().getFirstName();
      m_sCurUserLastName = LGPreference.getInstance().getLastName();
      if (!StringUtil.nullCheck(m_sCurUserFirstName).equals("")) {
        m_oEmailEditText.setText(m_sCurUserFirstName);
      }
      if (!StringUtil.nullCheck(m_sCurUserLastName).equals("")) {
        m_oConfirmEmailEditText.setText(m_sCurUserLastName);
      }
    } else {
      m_sCurEmail = LGPreference.getInstance().getEmailAddress();
    }

    // Opens the screen with the first field focused and the keyboard up.
    m_oEmailEditText.requestFocus();
    showSoftInputWindow(m_oEmailEditText);

    // Add this activity to the application's activity stack
    LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
    // Registered so the application tracks this activity; onDestroy removes it again.
    aLGAppStoreApplication.pushActivityStack(this);

    // Must come after setEditLayout, which assigns the edit texts being registered.
    registerObserverView();
  }

  @Override
  protected void onDestroy() {

    LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
    // Undoes the registration made in onCreate and drops every observer before the activity goes
    // away.
    aLGAppStoreApplication.removeAcivity(this);
    m_oObserverList.removeAllObserver();

    super.onDestroy();
  }

  @Override
  protected void onResume() {
    // SoftInput Translate
    if (Utils.getDisplayInfoForServer(m_oContext).equals("240x320")) {
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    } else {
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    super.onResume();

    // set TitleView
    setTitle(m_nMainTitle);

    // Shrinks the Save label when it will not fit in half the screen. For example, if half the
    // width is 240 px, 18 dp converts to 27 px and 6.67 dp to 10 px, then a label measuring over
    // 203 px at 16 is drawn at 12.
    int nMaxWidth = (getWindowManager().getDefaultDisplay().getWidth() / 2) - Utils.dipToPixel(this, 18.0f);
    int nStringWidth = Utils.dipToPixel(this, StringUtil.measureText(m_oSaveTextView.getText().toString(), m_oSaveTextView.getTypeface(), 16.0f));

    if ((nMaxWidth - Utils.dipToPixel(this, 6.67f)) < nStringWidth) {
      m_oSaveTextView.setTextSize(12.0f);
    } else {
      m_oSaveTextView.setTextSize(16.0f);
    }
  }

  /**
   * Creates the screen that supplies the list adapter, with one category titled from m_nSubTitle;
   * right-to-left languages get a right-aligned category layout.
   */
  private void setPreferenceLayout() {
    m_PreferenceScreen = this.getPreferenceManager().createPreferenceScreen(this); // Create
                                                                                  // Parent PreferenceScreen
                                                                                  // Box
    PreferenceCategory aPreferenceCategory = new PreferenceCategory(this);
    // if Language is RtoL, change PreferenceCategory layout.
    if (Utils.checkRtoLLanguage() == true) {
      aPreferenceCategory.setLayoutResource(R.layout.setting_category_right);
    }
    aPreferenceCategory.setTitle(m_nSubTitle); // Add Title.
    m_PreferenceScreen.addPreference(aPreferenceCategory); // add PreferenceCategory
                                                          // to parent Box
  }

  /**
   * Builds the footer with the two input rows, choosing a right-to-left or left-to-right layout.
   * All four edit texts are capped at 90 characters, and only the error twins get this activity as
   * focus listener.
   */
  private LinearLayout setEditLayout() {
    // inflate setting_change_email_addractivity.xml
    LinearLayout aInflateLayout = new LinearLayout(this);
    if (Utils.checkRtoLLanguage() == true) {
      aInflateLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.setting_change_email_right, null);
    } else {
      aInflateLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.setting_change_email_addractivity, null);
    }

    /* Round layout (new mail) */
    LinearLayout emailLinearLayout = (LinearLayout) aInflateLayout.findViewById(R.id.newEmailLinearLayout);
    emailLinearLayout.setBackgroundColor(Color.TRANSPARENT);
    m_oEmailErrorTextView = (TextView) emailLinearLayout.findViewById(R.id.errorTextView);
    m_oEmailErrorEditText = (LGEditText) emailLinearLayout.findViewById(R.id.errorEditText);
    Utils.setMaxLength(m_oEmailErrorEditText, 90);
    m_oEmailErrorEditText.setOnFocusChangeListener(this);
    m_oEmailEditText = (LGEditText) emailLinearLayout.findViewById(R.id.etEditText);
    if (m_nUserDataType == 100) {
      m_oEmailEditText.setInputType(InputType.TYPE_CLASS_TEXT);
    } else if (m_nUserDataType == 101) {
      m_oEmailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
    m_oEmailEditText.addTextChangedListener(m_NewTextWatcher);
    Utils.setMaxLength(m_oEmailEditText, 90);
    // Hints follow the mode: first and last name, or new and confirm e-mail. The error twin gets
    // the same hint as its normal field.
    if (m_sTag.equals("SETTING_TAG_USERIFNO_USERNAME")) {
      m_oEmailErrorEditText.setHint(getString(R.string.changeemailaddractivity_hint_firstname));
      m_oEmailEditText.setHint(getString(R.string.changeemailaddractivity_hint_firstname));
    } else if (m_sTag.equals("SETTING_TAG_USERIFNO_EMAIL")) {
      m_oEmailErrorEditText.setHint(getString(R.string.changeemailaddractivity_hint_new_email));
      m_oEmailEditText.setHint(getString(R.string.changeemailaddractivity_hint_new_email));
    }
    
    /* Round layout (Confirm E-mail address) */
    LinearLayout confirmEmailLinearLayout = (LinearLayout) aInflateLayout.findViewById(R.id.confirmEmailLinearLayout);
    confirmEmailLinearLayout.setBackgroundColor(Color.TRANSPARENT);
    m_oConfirmEmailErrorTextView = (TextView) confirmEmailLinearLayout.findViewById(R.id.errorTextView);
    m_oConfirmEmailErrorEditText = (LGEditText) confirmEmailLinearLayout.findViewById(R.id.errorEditText);
    Utils.setMaxLength(m_oConfirmEmailErrorEditText, 90);
    m_oConfirmEmailErrorEditText.setOnFocusChangeListener(this);
    m_oConfirmEmailEditText = (LGEditText) confirmEmailLinearLayout.findViewById(R.id.etEditText);
    if (m_nUserDataType == 100) {
      m_oConfirmEmailEditText.setInputType(InputType.TYPE_CLASS_TEXT);
    } else if (m_nUserDataType == 101) {
      m_oConfirmEmailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
    m_oConfirmEmailEditText.addTextChangedListener(m_ConfirmTextWatcher);
    Utils.setMaxLength(m_oConfirmEmailEditText, 90);
    if (m_sTag.equals("SETTING_TAG_USERIFNO_USERNAME")) {
      m_oConfirmEmailErrorEditText.setHint(getString(R.string.changeemailaddractivity_hint_lastname));
      m_oConfirmEmailEditText.setHint(getString(R.string.changeemailaddractivity_hint_lastname));
    } else if (m_sTag.equals("SETTING_TAG_USERIFNO_EMAIL")) {
      m_oConfirmEmailErrorEditText.setHint(getString(R.string.changeemailaddractivity_hint_confirm_email));
      m_oConfirmEmailEditText.setHint(getString(R.string.changeemailaddractivity_hint_confirm_email));
    }
    
    return aInflateLayout;
  }


  /**
   * Marks the first row as in error and swaps the error twin in for the normal field. The typed
   * text is copied across so the user still sees it. The same-as-current and in-use cases show the
   * same message. Unknown types swap the views but leave the message unchanged.
   */
  private void setError_Email(int a_nErrorType) {
    m_bIsEmailError = true;

    ViewUtil.setVisibility(m_oEmailErrorTextView, View.VISIBLE);
    ViewUtil.setVisibility(m_oEmailErrorEditText, View.VISIBLE);
    ViewUtil.setVisibility(m_oEmailEditText, View.GONE);

    switch (a_nErrorType) {
      case ERROR_SAME_CUR_EMAIL:
        m_oEmailErrorTextView.setText(getString(R.string.changeemailaddractivity_error_in_use));
        m_oEmailErrorEditText.setText(m_oEmailEditText.getText().toString());
        break;
      case ERROR_NEW_EMAIL_INVALID:
        m_oEmailErrorTextView.setText(getString(R.string.changeemailaddractivity_error_invalid));
        m_oEmailErrorEditText.setText(m_oEmailEditText.getText().toString());
        break;
      case ERROR_NEW_EMAIL_INUSE:
        m_oEmailErrorTextView.setText(getString(R.string.changeemailaddractivity_error_in_use));
        m_oEmailErrorEditText.setText(m_oEmailEditText.getText().toString());
        break;
      default:
        break;
    }
  }

  /**
   * Same swap as setError_Email for the second row; only the mismatch type sets a message.
   */
  private void setError_ConfirmEmail(int a_nErrorType) {
    m_bIsConfirmEmailError = true;

    ViewUtil.setVisibility(m_oConfirmEmailErrorTextView, View.VISIBLE);
    ViewUtil.setVisibility(m_oConfirmEmailErrorEditText, View.VISIBLE);
    ViewUtil.setVisibility(m_oConfirmEmailEditText, View.GONE);

    switch (a_nErrorType) {
      case ERROR_NOT_SAME_NEW_EMAIL:
        m_oConfirmEmailErrorTextView.setText(getString(R.string.settings_popup_message_email_not_matched));
        m_oConfirmEmailErrorEditText.setText(m_oConfirmEmailEditText.getText().toString());
        break;
      default:
        break;
    }
  }

  /**
   * Returns both rows to their normal fields and clears both flags, whichever row was in error.
   */
  private void setNotError() {
    // Show the normal EditText again.
    ViewUtil.setVisibility(m_oEmailErrorTextView, View.GONE);
    ViewUtil.setVisibility(m_oEmailErrorEditText, View.GONE);
    ViewUtil.setVisibility(m_oEmailEditText, View.VISIBLE);
    m_bIsEmailError = false;

    // Show the normal EditText again.
    ViewUtil.setVisibility(m_oConfirmEmailErrorTextView, View.GONE);
    ViewUtil.setVisibility(m_oConfirmEmailErrorEditText, View.GONE);
    ViewUtil.setVisibility(m_oConfirmEmailEditText, View.VISIBLE);
    m_bIsConfirmEmailError = false;
  }

  @Override
  public void onClick(View a_oView) {
    // The ID_ cases copy the error twin's text back into the normal field before showing it again,
    // so nothing typed is lost.
    switch (a_oView.getId()) {
      case ID_EMAIL_ERROR:
        m_bIsEmailError = false;
        m_oEmailEditText.setText(m_oEmailErrorEditText.getText().toString());

        ViewUtil.setVisibility(m_oEmailErrorTextView, View.GONE);
        ViewUtil.setVisibility(m_oEmailErrorEditText, View.GONE);
        ViewUtil.setVisibility(m_oEmailEditText, View.VISIBLE);
        break;
      case ID_CONFIRM_EMAIL_ERROR:
        m_bIsConfirmEmailError = false;
        m_oConfirmEmailEditText.setText(m_oConfirmEmailErrorEditText.getText().toString());

        ViewUtil.setVisibility(m_oConfirmEmailErrorTextView, View.GONE);
        ViewUtil.setVisibility(m_oConfirmEmailErrorEditText, View.GONE);
        ViewUtil.setVisibility(m_oConfirmEmailEditText, View.VISIBLE);
        break;
      // Save dispatches by mode; a tag matching neither mode does nothing beyond hiding the
      // keyboard.
      case R.id.doActionTextView:
        DebugPrint.print("LG_WORLD", "clicked ID_SAVE ");
        hideSoftKey();
        if (m_sTag.equals("SETTING_TAG_USERIFNO_USERNAME")) {
          saveUserName();
        } else if (m_sTag.equals("SETTING_TAG_USERIFNO_EMAIL")) {
          saveEmail();
        }
        break;
      case R.id.cancelActionTextView:
        hideSoftKey();
        finish();
        break;
      default:
        break;
    }
  }

  /**
   * Checks run in order and stop at the first failure: equal to the current address, then invalid
   * format, then a mismatch with the confirmation. For example, entering the current address shows
   * the in-use message on the first row even if the confirmation differs. Each failure disables
   * Save until a later edit with both fields filled enables it again.
   */
  private void saveEmail() {
    if (m_sEmail.equals(m_sCurEmail)) {
      m_oSaveTextView.setEnabled(false);
      setError_Email(ERROR_SAME_CUR_EMAIL);
    } else if (!Utils.isEmailValidate(m_sEmail)) {
      m_oSaveTextView.setEnabled(false);
      setError_Email(ERROR_NEW_EMAIL_INVALID);
    } else if (!m_sEmail.equals(m_sConfirmEmail)) {
      m_oSaveTextView.setEnabled(false);
      setError_ConfirmEmail(ERROR_NOT_SAME_NEW_EMAIL);
    } else {
      // The spinner shown here is closed at the start of onPostThread.
      displayProgressSpinner();
      QueryString oQueryString = new QueryString();
      oQueryString.put("type", "U");
      oQueryString.put("userid", LGPreference.getInstance().getUserId());
      oQueryString.put("email", m_sEmail);
      requestPage(27, REQUEST_CHANGE_EMAIL, oQueryString); // request XML
                                        // => result in onPostThread
      DebugPrint.print("LG_WORLD", "userid : " + LGPreference.getInstance().getUserId());
      DebugPrint.print("LG_WORLD", "email : " + m_sEmail);
      DebugPrint.print("LG_WORLD", "email inputted by user : " + m_sEmail);
    }
  }

  /**
   * No check is made here; setSaveButton only enables Save in name mode when both fields are
   * non-blank and not both unchanged.
   */
  private void saveUserName() {
    displayProgressSpinner();
    m_sUserFirstName = m_oEmailEditText.getText().toString().trim();
    m_sUserLastName = m_oConfirmEmailEditText.getText().toString().trim();
    QueryString oQueryString = new QueryString();
    oQueryString.put("type", "U");
    oQueryString.put("userid", LGPreference.getInstance().getUserId());
    oQueryString.put("fname", m_sUserFirstName);
    oQueryString.put("lname", m_sUserLastName);
    requestPage(27, 1, oQueryString); // request XML
                                      // => result in onPostThread
  }

  /**
   * notifyObservers updates every view registered just above.
   */
  private void registerObserverView() {
    m_oObserverList.registerObserver(m_oMovingTitleTextView);
    m_oObserverList.registerObserver(m_oEmailErrorEditText);
    m_oObserverList.registerObserver(m_oEmailEditText);
    m_oObserverList.registerObserver(m_oConfirmEmailErrorEditText);
    m_oObserverList.registerObserver(m_oConfirmEmailEditText);

    // screen stabilization
    m_oObserverList.notifyObservers();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
      fixedFontSize();
    }

    // screen stabilization
    int nOrientation = getWindowManager().getDefaultDisplay().getOrientation();
    if ((nOrientation == Surface.ROTATION_0) || (nOrientation == Surface.ROTATION_180) || (nOrientation == Surface.ROTATION_90) || (nOrientation == Surface.ROTATION_270)) {
      m_oObserverList.notifyObservers();
    }
  }

  /**
   * Watches the first field and pairs its new text with whichever second field is currently
   * visible, as the confirm error flag indicates.
   */
  private TextWatcher m_NewTextWatcher = new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      String sNewEmail = s.toString();
      String sConfirmEmail = "";
      if (m_bIsConfirmEmailError) {
        sConfirmEmail = m_oConfirmEmailErrorEditText.getText().toString();
      } else {
        sConfirmEmail = m_oConfirmEmailEditText.getText().toString();
      }
      setSaveButton(sNewEmail, sConfirmEmail);
    }
  };

  /**
   * Mirror of m_NewTextWatcher for the second field, reading the first field from its visible
   * twin.
   */
  private TextWatcher m_ConfirmTextWatcher = new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      String sNewEmail = "";
      if (m_bIsEmailError) {
        sNewEmail = m_oEmailErrorEditText.getText().toString();
      } else {
        sNewEmail = m_oEmailEditText.getText().toString();
      }
      String sConfirmEmail = s.toString();
      setSaveButton(sNewEmail, sConfirmEmail);
    }
  };

  /**
   * In name mode Save is disabled if either value is blank after trimming, or if both equal the
   * stored names exactly. For example, stored Ann and Lee with input Ann and Li enables it. In
   * e-mail mode the values are cached for saveEmail, and Save is enabled whenever both are
   * non-empty.
   */
  private void setSaveButton(String sNewEmail, String sConfirmEmail) {
    if (m_sTag.equals("SETTING_TAG_USERIFNO_USERNAME")) {
      if (StringUtil.nullCheck(sNewEmail.trim()).equals("") || StringUtil.nullCheck(sConfirmEmail.trim()).equals("")) {
        m_oSaveTextView.setEnabled(false);

      } else {
        if (m_sCurUserFirstName.equals(sNewEmail) && m_sCurUserLastName.equals(sConfirmEmail)) {
          m_oSaveTextView.setEnabled(false);
        } else {
          m_oSaveTextView.setEnabled(true);
        }
      }
    } else if (m_sTag.equals("SETTING_TAG_USERIFNO_EMAIL")) {

      m_sEmail = sNewEmail;
      m_sConfirmEmail = sConfirmEmail;

      if (sNewEmail.equals("") || sConfirmEmail.equals("")) {

        m_oSaveTextView.setEnabled(false);

      } else {

        m_oSaveTextView.setEnabled(true);
        // Clears any error display from an earlier failed save as soon as both fields are filled
        // again.
        setNotError();
      }

    }
  }

  @Override
  public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType) {

    // The spinner is closed before the reply is inspected, whatever the outcome.
    closeProgressSpinner();
    try {
      if (a_nRequestApi == 27) {
        if (a_oException != null) {
          DebugPrint.print("LG_WORLD", "error : " + a_oException.getMessage());
          popupException(a_oException, a_nRequestApi, a_nRequestApiType);
        } else if (a_oXMLData != null) {
          // A code that is not a number leaves nCode at -1, which goes to popupErrorCode.
          String code = a_oXMLData.get("code").trim();
          int nCode = -1;
          try {
            nCode = Integer.parseInt(code);
          } catch (Exception e) {

          }
          // On 900 only the values for the current mode are stored, the caller receives RESULT_OK,
          // and the screen closes.
          if (nCode == 900) {
            if (m_sTag.equals("SETTING_TAG_USERIFNO_USERNAME")) {
              LGPreference.getInstance().setFirstName(m_sUserFirstName);
              LGPreference.getInstance().setLastName(m_sUserLastName);
            } else if (m_sTag.equals("SETTING_TAG_USERIFNO_EMAIL")) {
              LGPreference.getInstance().setEmailAddress(m_sEmail);
            }

            setResult(RESULT_OK);
            Utils.setToast(this, getString(R.string.toast_msg_changes_saved));

            finish();
          } else if (nCode == 206) {
            // e-mail address is already in use
            m_oSaveTextView.setEnabled(false);
            setError_Email(ERROR_NEW_EMAIL_INUSE);
          } else {
            popupErrorCode(a_oXMLData);
          }
        }
      }
    } catch (Exception e) {

    }
  }

  @Override
  public boolean onException(int aNRequestApi, int aNRequestTabIndex) {
    return false;
  }

  /**
   * Hides the keyboard for both normal fields, since either may own it.
   */
  private void hideSoftKey() {
    hideSoftInputWindow(m_oEmailEditText);
    hideSoftInputWindow(m_oConfirmEmailEditText);
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    // The cast holds because this listener is attached only to the two error twins.
    final LGEditText aFocusEditText = (LGEditText) view;
    if (hasFocus) {
      // setNotError hides the twin that just got focus, so focus is moved explicitly to the now
      // visible normal field of the same row after 200 ms.
      setNotError();

      // After hide error edittext soft input key, show normal edittext soft
      // input key
      if (aFocusEditText == m_oEmailErrorEditText) {
        m_oEmailEditText.postDelayed(new Runnable() {
          @Override
          public void run() {
            m_oEmailEditText.requestFocus();
            showSoftInputWindow(m_oEmailEditText);
          }
        }, 200);
      } else if (aFocusEditText == m_oConfirmEmailErrorEditText) {
        m_oConfirmEmailEditText.postDelayed(new Runnable() {
          @Override
          public void run() {
            m_oConfirmEmailEditText.requestFocus();
            showSoftInputWindow(m_oConfirmEmailEditText);
          }
        }, 200);
      }
    }
  }

}
