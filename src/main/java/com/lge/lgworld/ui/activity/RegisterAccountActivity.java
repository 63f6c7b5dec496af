/*
 * Runs the account sign-up form: onCreate wires every input field, chooser dialog and listener,
 * and the user then enters a user id, password, email, country and carrier, plus a state and zip
 * code when the country is US. The user id and zip code are checked against the server when their
 * fields lose focus or their check buttons are tapped. Those replies arrive in onPostThread, which
 * sets m_bIsUseridAvailable and m_bIsZipCodeAvailable. The register button copies the check boxes
 * into string flags, reruns every rule through checkInputFormat and showHideEditTextValidation,
 * and sends the registration request only when all of them pass. A successful reply stores the
 * credentials and account data in LGPreference and requests metadata; that second reply opens
 * RegisterSuccessActivity and finishes this screen.
 */
package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.data.StateListInfo;
import com.lge.lgworld.ui.language.LGEditText;
import com.lge.lgworld.ui.language.LGLongButton;
import com.lge.lgworld.ui.language.LGObserverList;
import com.lge.lgworld.ui.language.LGSpinnerView;
import com.lge.lgworld.ui.language.LGTitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * The activity is its own click and focus listener, so every view given one of the ids below is
 * routed through a single onClick switch and a single onFocusChange switch. Request replies come
 * back through the onPostThread and onPostImgThread overrides.
 */
public class RegisterAccountActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener
{
    /**
     * These are view ids assigned with setId in onCreate, replacing the layout ids so that onClick
     * and onFocusChange can switch on them. BIRTH_DATE_DIALOG_ID and PERCHASE_DATE_DIALOG_ID are
     * instead dialog ids for onCreateDialog. The values used as view ids must stay distinct,
     * because each switch matches on them.
     */
    private static final int                        USER_REGISTER                   = 0;
    private static final int                        USER_DUP_CHECK                  = 1;
    private static final int                        BIRTH_DATE_DIALOG_ID            = 2;
    private static final int                        PERCHASE_DATE_DIALOG_ID         = 3;
    private static final int                        CHECK_GENDER_MALE               = 4;
    private static final int                        CHECK_GENDER_FEMALE             = 5;
    private static final int                        TERMS_CONDITION_TEXT            = 6;
    private static final int                        USER_ID_EDIT_TEXT               = 7;
    private static final int                        RECEIVE_OPTION_CHECK_EMAIL      = 8;
    private static final int                        RECEIVE_OPTION_CHECK_SMS        = 9;
    private static final int                        TERMS_CONDITION_CHECK           = 10;
    private static final int                        PASSSWORD_EDIT_TEXT             = 11;
    private static final int                        PASSSWORD_CONFIRM_EDIT_TEXT     = 12;
    private static final int                        EMAIL_EDIT_TEXT                 = 13;
    private static final int                        CHECK_APPSFORYOU                = 14;
    private static final int                        ZIPCODE_TEXT                    = 15;
    private static final int                        ZIPCODE_STATE_CHECK             = 16;
    private static final int                        PRIVACY_POLICY_CHECK            = 17;
    private static final int                        PRIVACY_POLICY_TEXT             = 18;

    /**
     * These are the results of checkInputFormat. A negative code names the first rule the input
     * broke, and REGISTER_VALIDATION_INPUT_OK (100) means every rule passed.
     */
    private static final int                        REGISTER_VALIDATION_INPUT_NULL  = -1;
    private static final int                        REGISTER_VALIDATION_INPUT_LENGTH = -2;
    private static final int                        REGISTER_VALIDATION_INPUT_ALPHANUM = -4;
    private static final int                        REGISTER_VALIDATION_INPUT_LOWERCASE = -5;
    private static final int                        REGISTER_VALIDATION_INPUT_PASSWORD_CONFIRM = -7;
    private static final int                        REGISTER_VALIDATION_INPUT_EMAIL_FORM = -8;
    private static final int                        REGISTER_VALIDATION_HAS_BLANK    = -11;
    private static final int                        REGISTER_VALIDATION_INPUT_ONLY_NUMBER    = -13;
    private static final int                        REGISTER_VALIDATION_INPUT_ONLY_ALPHABET    = -14;
    private static final int                        REGISTER_VALIDATION_PW_CONTAINS_USERID    = -15;
    private static final int                        REGISTER_VALIDATION_INPUT_ZIPCODE_CONFIRM = -16;
    private static final int                        REGISTER_VALIDATION_INPUT_OK    = 100;
    /**
     * These are validation targets passed to checkInputFormat and showHideEditTextValidation to
     * choose a field's rules and error views. All of them are above 100, so a target never equals
     * a result code.
     */
    private static final int                        REGISTER_VALIDATION_USERID      = 101;
    private static final int                        REGISTER_VALIDATION_PASSWORD    = 102;
    private static final int                        REGISTER_VALIDATION_CONFIRM_PASSWORD = 103;
    private static final int                        REGISTER_VALIDATION_EMAIL       = 106;
    private static final int                        REGISTER_VALIDATION_TNC_CHECK   = 107;
    private static final int                        REGISTER_VALIDATION_COUNTRY     = 108;
    private static final int                        REGISTER_VALIDATION_CARRIER     = 109;

    private static final int                        REGISTER_VALIDATION_STATE       = 110;
    private static final int                        REGISTER_VALIDATION_ZIPCODE     = 111;
    private static final int                        REGISTER_VALIDATION_PRIVACY_CHECK = 112;

    /**
     * Request code used when starting IdCheckActivity from the user id check reply;
     * onActivityResult matches on it.
     */
    private static final int                        LGMOBILE_DUP_ID                 = 10000;

    /**
     * Bundle keys for the typed user id and the two server-confirmed flags, written in
     * onSaveInstanceState and read back in onRestoreInstanceState.
     */
    public static final String                      USERID_KEY                      = "TEXTVIEW_USERID_KEY";
    public static final String                      USERID_VALID_KEY                = "TEXTVIEW_USERID_VALID_KEY";
    public static final String                      ZIPCODE_VALID_KEY               = "TEXTVIEW_ZIPCODE_VALID_KEY";

    private LinearLayout                            m_oTitleLinearLayout;
    private LGTitleView                             m_oRegisterAccountActivityTitle;

    private EditText                                m_oUserIdInputEditText;
    private TextView                                m_oUserIdErrorTextView;
    private TextView                                m_oPwErrorTextView;
    private LGEditText                              m_oPwInputEditText;
    private TextView                                m_oPwConfrimErrorTextView;
    private LGEditText                              m_oPwConfirmEditText;
    private LGEditText                              m_oEmailInputEditText;
    private TextView                                m_oEmailErrorTextView;

    private LinearLayout                            m_oReceiveOptionLayout;
    private LinearLayout                            m_oReceiveOptionEmailLayout;
    private LinearLayout                            m_oReceiveOptionSmsLayout;
    private CheckBox                                m_oReceiveOptionEmailCheck;
    private TextView                                m_oReceiveOptionEmailTextView;
    private CheckBox                                m_oReceiveOptionSmsCheck;
    private TextView                                m_oReceiveOptionSmsTextView;

    private CheckBox                                m_oTermsAndConditionCheck;
    private TextView                                m_oTermsAndConditionTextView;
    private TextView                                m_oTermsAndConditionDetailTextView;
    private TextView                                m_oTermsAndConditionErrorTextView;
    private LinearLayout                            m_oTermsCheckLinearLayout;
    private LinearLayout                            m_oTermsInnerLinearLayout;

    private CheckBox                                m_oPrivacyCheck;
    private TextView                                m_oPrivacyTextView;
    private TextView                                m_oPrivacyDetailTextView;
    private TextView                                m_oPrivacyErrorTextView;
    private LinearLayout                            m_oPrivacyCheckLinearLayout;
    private LinearLayout                            m_oPrivacyInnerLinearLayout;

    private LinearLayout                            m_oCarrierLinearLayout;
    private LGSpinnerView                           m_oCarrierTextView;

    private LinearLayout                            m_oGenderOptionLayout;
    private RadioButton                             m_oGenderMaleCheck;
    private RadioButton                             m_oGenderFemaleCheck;
    private LinearLayout                            m_oDateBirthLinearLayout;
    private LGSpinnerView                           m_oDateBirthTextView;           //Birthdate
    /**
     * Kept so that onConfigurationChanged can tell whether the picker is on screen. A new dialog
     * replaces it on every tap of the birth date row.
     */
    private DatePickerDialog                        m_oDatePickerDialog;

    private RelativeLayout                          m_oCheckAppsforyouLayout;
    private TextView                                m_oUserIdDupCheckBtn;
    private LGLongButton                            m_oRegisterButton;

    /**
     * Shared helper built in onCreate. Each chooser dialog creates its own DialogUtil instead of
     * using this one.
     */
    DialogUtil                                      dialogUtil                      = null;

    /**
     * Birth date picked in the dialog. setAccountInfo reads the row's text, not this field.
     */
    Date                                            mBirthDate;
    /**
     * Date the birth date picker opens on. It is set to today in onCreate and assigned nowhere
     * else, so every picker starts on today.
     */
    private int                                     mYear;
    private int                                     mMonth;
    private int                                     mDay;
    /**
     * Phone number from Utils.getFormattedPhoneNumber, sent as pno with the registration.
     */
    String                                          m_oPno;

    private LinearLayout                            m_oSelectCountryLinearLayout;
    LGSpinnerView                                   m_oSelectCountryTextView;       //Country & Language
    private LinearLayout                            m_oUSALinearLayout;
    private LinearLayout                            m_oSelectStateLinearLayout;
    LGSpinnerView                                   m_oSelectStateTextView;         //Only US Citizen

    /**
     * Receives focus from hasPassedUseridCheck when no country is selected, which draws focus away
     * from the text fields.
     */
    private EditText                                m_oHiddenFieldEditText;
    private LinearLayout                            m_oZipCodeLayout;
    private EditText                                m_oZipCodeEditText;
    private TextView                                m_oZipCodeCheckBtn;
    private TextView                                m_oZipCodeErrorView;

    //input data
    private String                                  m_sIntentUserId                 = "";
    /**
     * Replaced by the intent extras in onCreate; getStringExtra yields null when an extra is
     * absent, so these empty defaults do not survive.
     */
    private String                                  m_sIntentEmail                  = "";

    /**
     * User id text at the moment the server last accepted it; empty means no id is confirmed.
     * m_TextWatcher compares each edit against it and withdraws the confirmation when the text
     * differs.
     */
    private String                                  m_sOriginalStr                  = "";
    private String                                  m_sUserId                       = "";
    private String                                  m_sPassword                     = "";
    private String                                  m_sPasswordConfirm              = "";
    private String                                  m_sEmailAddress                 = "";
    /**
     * Y or N from the check boxes via setAccountInfo(). checkTncValidation and
     * checkPrivacyValidation then overwrite them with Y or an empty string during validation.
     */
    private String                                  m_sTncChecked                   = "";
    private String                                  m_sPrivacyChecked               = "";
    /**
     * Opt-in flags sent as maile, smse and smsu. smsu always copies smse.
     */
    private String                                  m_sMaile                        = "";
    private String                                  m_sSmse                         = "";
    private String                                  m_sSmsu                         = "";
    /**
     * Becomes M or F once a gender radio is checked, and stays empty otherwise.
     */
    private String                                  m_sGender                       = "";
    /**
     * Birth date digits with the dashes removed, e.g. 19900507.
     */
    private String                                  m_sBdate                        = "";
    /**
     * Zip code captured by checkZipCode, which stores it only for the US. It is sent with every
     * registration.
     */
    private String                                  m_sZipCode                      = "";
    //valid check variables
    private boolean                                 m_bIsUserIdValid;
    /**
     * Outcome of each field's last local format check. These start true so that no error shows
     * before the first check runs.
     */
    private boolean                                 m_bIsPasswordValid;
    private boolean                                 m_bIsPasswordConfirmValid;
    private boolean                                 m_bIsEmailValid;
    private boolean                                 m_bIsTermsAndCondition;
    private boolean                                 m_bIsPrivacy;
    /**
     * Set true only by a server answer: the id check reply, an IdCheckActivity result, the intent
     * extras, or restored state. It is cleared when the id text changes, and registration requires
     * it to be true.
     */
    private boolean                                 m_bIsUseridAvailable;
    /**
     * Zip code counterpart of the flag above. A reply with zipFlag Y sets it, and every zip edit
     * clears it.
     */
    private boolean                                 m_bIsZipCodeAvailable;

    LGObserverList                                  m_oObserverList                 = new LGObserverList();	//여기에 등록되면 Configuration Change시 update될 View

    /**
     * Index into both arCountryList and LGApplication.g_alCountryList, which are read with the
     * same index; -1 means no country is committed. m_nStatePos indexes the StateListInfo name and
     * code lists in the same way.
     */
    private int                                     m_nPos                          = -1;
    private int                                     m_nStatePos                     = -1;

    /**
     * Set when the stored country or language changed during registration. It is passed to
     * RegisterSuccessActivity as CHANGE_LOCALE.
     */
    private boolean                                 m_bChangeLocale                 = false;
    /**
     * Display names built from g_alCountryList in onCreate. They must stay in the same order as
     * that list, because m_nPos indexes both.
     */
    private ArrayList<String>                       arCountryList;

    /**
     * Index into g_alCarrierNameList and g_alCarrierCodeList. It is reset to -1 whenever a country
     * is tapped in the country chooser.
     */
    private int                                     m_nCarrierPos                   = -1;

    /**
     * True when the registration reply carries tncChange Y. It is forwarded to
     * RegisterSuccessActivity as TCCHANGE.
     */
    private boolean                                 m_bTCChange                     = false;
    private String                                  sZipCodeBackup;

    /**
     * Builds the whole form, and the order of some steps matters. The id watcher is attached
     * before the intent's user id is written, while m_sOriginalStr is still empty, so that write
     * does not reset the check button. registerObserverView runs last, after every view it
     * registers has been found.
     */
    @Override
    public void onCreate(Bundle a_savedInstanceState)
    {
        super.onCreate(a_savedInstanceState);

        // fixedFontSize is applied only on versions newer than HONEYCOMB_MR2;
        // onConfigurationChanged repeats the same check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            fixedFontSize();
        }

        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Right-to-left languages get a mirrored layout, so both layouts must contain every id
        // looked up below.
        if (Utils.checkRtoLLanguage()) {
            setContentView(R.layout.register_account_activity_rtol);
        } else {
            setContentView(R.layout.register_account_activity);
        }

        ScrollView MainScrollView = (ScrollView) findViewById(R.id.MainScrollView);
        // Any touch on the scroll view marks error focus as already taken and hides the keyboard,
        // so a failing check does not pull focus back while the user scrolls. Returning false lets
        // the scroll view still handle the touch.
        MainScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DebugPrint.print("LG_WORLD", "ACTION_MOVE");
                m_bHadSetErrorFocus = true;
                hideSoftInputAllView();
                return false;
            }
        });

        // m_nPos later indexes both this list and g_alCountryList, so the two must line up entry
        // for entry.
        arCountryList = Utils.getLanguageList(LGApplication.g_alCountryList);
        m_oPno = Utils.getFormattedPhoneNumber(this);
        DebugPrint.print("LG_WORLD", "SIM card is ready " + "Phone number = " + m_oPno);

        // Title : REGISTER
        m_oTitleLinearLayout = (LinearLayout) findViewById(R.id.MainTitleLayout);
        m_oRegisterAccountActivityTitle = (LGTitleView) m_oTitleLinearLayout.findViewById(R.id.MainTitleText);
        m_oRegisterAccountActivityTitle.setText(getString(R.string.register_activity_title));

        Intent intentData = getIntent();

        m_sIntentUserId = intentData.getStringExtra("USER_ID");
        m_sIntentEmail  = intentData.getStringExtra("EMAIL");

        // Each hint gets a colored asterisk appended by makeHintTextColoredTail; a hint "ID" would
        // become "ID *".
        CharSequence hintIdText = makeHintTextColoredTail(getString(R.string.register_hint_id));

        m_oUserIdErrorTextView  = (TextView) findViewById(R.id.idErrorTextView);
        m_oUserIdInputEditText  = (EditText)findViewById(R.id.etEditText);
        // The watcher is attached before setText so the intent's id passes through it. Because
        // m_sOriginalStr is still empty at that point, the watcher resets nothing.
        m_oUserIdInputEditText.addTextChangedListener(m_TextWatcher);
        m_oUserIdInputEditText.setText(m_sIntentUserId);
        m_oUserIdDupCheckBtn    = (TextView)findViewById(R.id.user_id_dup_check_btn);

        m_oUserIdInputEditText.setHint(hintIdText);
        // The visible-password variation shows the id as typed in plain text, without the
        // suggestions a normal text field offers.
        m_oUserIdInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        m_oUserIdInputEditText.setPrivateImeOptions("defaultInputmode=english;");
        // Replacing the layout id with USER_ID_EDIT_TEXT lets onFocusChange recognize this field.
        // After this, findViewById with the old layout id would no longer find it.
        m_oUserIdInputEditText.setId(USER_ID_EDIT_TEXT);
        m_oUserIdInputEditText.setOnFocusChangeListener(this);

        m_oUserIdDupCheckBtn.setId(USER_DUP_CHECK);
        m_oUserIdDupCheckBtn.setOnClickListener(this);
        m_oUserIdDupCheckBtn.setFocusable(true);


        m_bIsUserIdValid = true;

        // Drops the text size to 12 when the hint is too wide for the screen; see updateTextSize.
        updateTextSize(m_oUserIdInputEditText);

        // Releasing Enter in the id field marks error focus as taken. The validation that runs
        // when focus leaves the field then does not pull focus back.
        m_oUserIdInputEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View a_oView, int a_nKeyCode, KeyEvent a_oEvent) {
                int nAction = a_oEvent.getAction();

                switch(nAction) {
                case KeyEvent.ACTION_UP:
                    if(a_nKeyCode == KeyEvent.KEYCODE_ENTER) {
                        m_bHadSetErrorFocus = true;
                    }
                default:
                    break;
                }
                return false;

            }
        });

        // One transformation instance masks the typed characters in both password fields.
        PasswordTransformationMethod pwtm = new PasswordTransformationMethod();

        // m_alPopUpList comes from BaseActivity and is passed to every DialogUtil created in this
        // class.
        dialogUtil = new DialogUtil(this, m_alPopUpList);

        m_oPwErrorTextView = (TextView) findViewById(R.id.pw_error_textview);

        CharSequence hintPwText = makeHintTextColoredTail(getString(R.string.register_hint_pw));

        m_oPwInputEditText = (LGEditText) findViewById(R.id.pw_edittext);
        m_oPwInputEditText.setHint(hintPwText);
        m_oPwInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        m_oPwInputEditText.setPrivateImeOptions("defaultInputmode=english;");
        m_oPwInputEditText.setTransformationMethod(pwtm);
        m_oPwInputEditText.setId(PASSSWORD_EDIT_TEXT);
        m_oPwInputEditText.setOnFocusChangeListener(this);


        m_bIsPasswordValid = true;

        m_oPwConfrimErrorTextView = (TextView) findViewById(R.id.pw_confirm_error_textview);

        CharSequence hintPwConfirmText = makeHintTextColoredTail(getString(R.string.register_hint_pw_confirm));

        m_oPwConfirmEditText = (LGEditText) findViewById(R.id.pw_confirm_edittext);
        m_oPwConfirmEditText.setHint(hintPwConfirmText);
        m_oPwConfirmEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        m_oPwConfirmEditText.setPrivateImeOptions("defaultInputmode=english;");
        m_oPwConfirmEditText.setTransformationMethod(pwtm);
        m_bIsPasswordConfirmValid = true;
        m_oPwConfirmEditText.setId(PASSSWORD_CONFIRM_EDIT_TEXT);
        m_oPwConfirmEditText.setOnFocusChangeListener(this);

        m_oEmailInputEditText = (LGEditText) findViewById(R.id.email_edittext);
        m_oEmailErrorTextView = (TextView) findViewById(R.id.email_error_textview);

        CharSequence hintEmailAddress = makeHintTextColoredTail(getString(R.string.register_hint_email));

        m_oEmailInputEditText.setHint(hintEmailAddress);
        m_oEmailInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The email field shows a Done action on the keyboard.
        m_oEmailInputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        m_bIsEmailValid = true;
        // Pre-filled from the intent; a null extra leaves the field empty.
        m_oEmailInputEditText.setText(m_sIntentEmail);
        m_oEmailInputEditText.setId(EMAIL_EDIT_TEXT);
        m_oEmailInputEditText.setOnFocusChangeListener(this);

        m_oReceiveOptionLayout = (LinearLayout) findViewById(R.id.receive_option_layout);

        m_oReceiveOptionEmailLayout = (LinearLayout) findViewById(R.id.receive_option_email_layout);
        m_oReceiveOptionSmsLayout = (LinearLayout) findViewById(R.id.receive_option_sms_layout);

        m_oReceiveOptionEmailCheck = (CheckBox) findViewById(R.id.receive_option_email);
        m_oReceiveOptionEmailCheck.setText(R.string.register_receive_option_email_text);
        m_oReceiveOptionEmailTextView = (TextView) findViewById(R.id.receive_option_email_text);

        m_oReceiveOptionSmsCheck = (CheckBox) findViewById(R.id.receive_option_sms);
        m_oReceiveOptionSmsCheck.setText(R.string.register_receive_option_sms_text);
        m_oReceiveOptionSmsTextView = (TextView) findViewById(R.id.receive_option_sms_text);

        // The rows receive the clicks, not the check boxes; onClick toggles the box inside the
        // tapped row.
        m_oReceiveOptionEmailLayout.setOnClickListener(this);
        m_oReceiveOptionSmsLayout.setOnClickListener(this);
        m_oReceiveOptionEmailLayout.setId(RECEIVE_OPTION_CHECK_EMAIL);
        m_oReceiveOptionSmsLayout.setId(RECEIVE_OPTION_CHECK_SMS);

        //TERMS_AND_CONDITIONS
        m_oTermsAndConditionErrorTextView = (TextView) findViewById(R.id.terms_check_error_text);
        m_oTermsInnerLinearLayout = (LinearLayout) findViewById(R.id.terms_inner_linear_layout);
        m_oTermsCheckLinearLayout = (LinearLayout) findViewById(R.id.terms_check_linear_layout);
        m_oTermsAndConditionCheck = (CheckBox) findViewById(R.id.multiSelectCheckBox);
        m_oTermsAndConditionTextView = (TextView) findViewById(R.id.termsNconditionsTextView);
        m_oTermsAndConditionDetailTextView = (TextView) findViewById(R.id.multiSelectTextView);
        // Tapping the terms text opens the terms for the selected country, while tapping the row
        // toggles the box.
        m_oTermsAndConditionTextView.setId(TERMS_CONDITION_TEXT);
        m_oTermsAndConditionTextView.setOnClickListener(this);
        m_oTermsCheckLinearLayout.setOnClickListener(this);
        m_oTermsCheckLinearLayout.setId(TERMS_CONDITION_CHECK);

        //Appended Hint Text for Terms And Conditions
        CharSequence tncText = makeHintTextColoredTail(getString(R.string.register_terms_confirm_text));
        // append keeps the text the layout already holds and adds the asterisk hint after it.
        m_oTermsAndConditionDetailTextView.append(tncText);


        //PRIVACY_POLICY
        m_oPrivacyErrorTextView = (TextView) findViewById(R.id.privacy_check_error_text);
        m_oPrivacyInnerLinearLayout = (LinearLayout) findViewById(R.id.privacy_inner_linear_layout);
        m_oPrivacyCheckLinearLayout = (LinearLayout) findViewById(R.id.privacy_check_linear_layout);
        m_oPrivacyCheck = (CheckBox) findViewById(R.id.privacymultiSelectCheckBox);
        m_oPrivacyTextView = (TextView) findViewById(R.id.privacyPolicyTextView);
        m_oPrivacyDetailTextView = (TextView) findViewById(R.id.privacymultiSelectTextView);
        m_oPrivacyTextView.setId(PRIVACY_POLICY_TEXT);
        m_oPrivacyTextView.setOnClickListener(this);
        m_oPrivacyCheckLinearLayout.setOnClickListener(this);
        m_oPrivacyCheckLinearLayout.setId(PRIVACY_POLICY_CHECK);

        //Appended Hint Text for Privacy Policy
        CharSequence privacyText = makeHintTextColoredTail(getString(R.string.register_privacy_confirm_text));
        m_oPrivacyDetailTextView.append(privacyText);

        TextView oDeviceTitleTextView = (TextView) findViewById(R.id.phone_info_title);
        CharSequence deviceTitle = makeHintTextColoredTail(getString(R.string.register_phone_info_text));
        // The title is cleared first, so the append leaves only the hint with its asterisk.
        oDeviceTitleTextView.setText("");
        oDeviceTitleTextView.append(deviceTitle);

        TextView oDeviceTextView = (TextView) findViewById(R.id.DeviceInfoText);
        //Device name
        oDeviceTextView.setText(Utils.getModelInfoForServer());

        m_oCarrierLinearLayout = (LinearLayout) findViewById(R.id.spinnerButtonLayout);
        m_oCarrierTextView = (LGSpinnerView) m_oCarrierLinearLayout.findViewById(R.id.spinnerButton);

        // The carrier label forwards a tap to its row, taking focus first, but only when a carrier
        // list has been loaded.
        m_oCarrierTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (LGApplication.g_alCarrierNameList != null && LGApplication.g_alCarrierNameList.size() > 0) {
                    m_oCarrierLinearLayout.setFocusableInTouchMode(true);
                    m_oCarrierLinearLayout.requestFocus();
                    m_oCarrierLinearLayout.performClick();
                }
            }
        });

        // Opens the carrier chooser from LGApplication.g_alCarrierNameList, which is refreshed via
        // Utils.setCarrierList when a carrier request replies with 900. No OK label is passed, so
        // the item listener applies the choice at once and dismisses the dialog.
        m_oCarrierLinearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                ArrayList<String> alCarrierList = LGApplication.g_alCarrierNameList;
                /**
                 * If Carrier's data was not stored normally. Not working
                 */
                if (alCarrierList != null) {
                    m_oCarrierLinearLayout.setFocusableInTouchMode(true);

                    int nStringCount = alCarrierList.size();
                    // The names are copied into a final array so the item listener can look up a
                    // name by index.
                    final String[] aString = new String[nStringCount];

                    for (int i = 0; i < nStringCount; i++) {
                        aString[i] = alCarrierList.get(i);
                        DebugPrint.print("LG_WORLD", "aString[i] : " + aString[i]);
                    }

                    DialogUtil oDialog = new DialogUtil(RegisterAccountActivity.this, m_alPopUpList);

                    // Arguments in order: title, items, preselected m_nCarrierPos, no OK label,
                    // cancel label, then the first listener, the cancel listener and the item
                    // listener.
                    oDialog.showListDialog(getString(R.string.agree_to_tc_fourth_01), aString, m_nCarrierPos, null,
                            m_oContext.getString(R.string.button_string_cancel),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(m_nCarrierPos == -1){
                            }

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //cancel//
                            int nOldPos;

                            // Cancel restores the index stored in the label's tag by the last
                            // committed choice. With no tag, the index is left as it is.
                            if (m_oCarrierTextView.getTag() != null) {
                                nOldPos = (Integer) m_oCarrierTextView.getTag();

                                m_nCarrierPos = nOldPos;
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A tap commits the carrier. The index is also stored as the tag so a
                            // later cancel can restore it, and any carrier error background is
                            // cleared.
                            m_nCarrierPos = which;
                            m_oCarrierTextView.setTag(m_nCarrierPos);
                            m_oCarrierTextView.setText(aString[m_nCarrierPos]);
                            showCarrierErrorView(false);
                            dialog.dismiss();
                        }
                    });

                } else {
                    DebugPrint.print("LG_WORLD", "LGAppStoreApplication.g_alCarrierNameList == null");
                }
            }
        });

        // The gender radios get fixed ids and go through onClick, which unchecks the other radio
        // by hand and refreshes the apps-for-you checkbox.
        m_oGenderOptionLayout = (LinearLayout) findViewById(R.id.gender_option_layout);
        m_oGenderMaleCheck = (RadioButton) findViewById(R.id.option_male);
        m_oGenderFemaleCheck = (RadioButton) findViewById(R.id.option_female);
        m_oGenderMaleCheck.setId(CHECK_GENDER_MALE);
        m_oGenderFemaleCheck.setId(CHECK_GENDER_FEMALE);
        m_oGenderMaleCheck.setOnClickListener(this);
        m_oGenderFemaleCheck.setOnClickListener(this);

        m_oDateBirthLinearLayout = (LinearLayout) findViewById(R.id.dateBirthLinearLayout);
        m_oDateBirthLinearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Flag 1 tells mDateSetListener that this pick is a birth date. Each tap opens a
                // new dialog on mYear, mMonth and mDay.
                datePickerFlg = 1;
                m_oDatePickerDialog = new DatePickerDialog(m_oContext, mDateSetListener, mYear, mMonth, mDay);
                m_oDatePickerDialog.show();
            }
        });
        m_oDateBirthTextView = (LGSpinnerView) findViewById(R.id.date_birth_textview);
        // The label forwards taps to its row, giving the row focus first.
        m_oDateBirthTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                m_oDateBirthLinearLayout.setFocusableInTouchMode(true);
                m_oDateBirthLinearLayout.requestFocus();
                m_oDateBirthLinearLayout.performClick();
            }
        });

        // Current Date initialization
        Calendar c = Calendar.getInstance();
        // Today's date, which every birth date picker opens on.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // CHECK_APPSFORYOU lets onClick toggle this row's checkbox. The checkbox is enabled only
        // when a gender and a birth date are filled in.
        m_oCheckAppsforyouLayout = (RelativeLayout) findViewById(R.id.check_appsforyou_layout);
        m_oCheckAppsforyouLayout.setOnClickListener(this);
        m_oCheckAppsforyouLayout.setId(CHECK_APPSFORYOU);

        m_oRegisterButton = (LGLongButton) findViewById(R.id.register_button);
        m_oRegisterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Error focus is cleared so the first failing field can take it. Then the keyboard
                // is hidden, setAccountInfo() copies the check boxes and radios into string flags,
                // and registerUserData validates and sends.
                m_bHadSetErrorFocus = false;
                hideSoftInputAllView();
                setAccountInfo();

                registerUserData();
            }
        });

        // Neither server check has passed yet; the intent block below may mark the id as
        // confirmed.
        m_bIsUseridAvailable = false;
        m_bIsZipCodeAvailable = false;
        m_bHadSetErrorFocus = false;

        LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
        // Adds this screen to the application's activity stack; onDestroy removes it.
        aLGAppStoreApplication.pushActivityStack(this);

        // Use the user id and e-mail passed in with the intent, if any
        if (m_sIntentUserId != null && m_sIntentEmail != null)
        {
            //id is OK.
            DebugPrint.print("LG_WORLD", "userid is usable.");
            // When both USER_ID and EMAIL extras are present, the id is taken as already
            // confirmed. The check button shows the available label, turns grey and stops
            // accepting taps, and m_sOriginalStr records the text so that a later edit withdraws
            // the confirmation.
            m_oUserIdDupCheckBtn.setText(R.string.register_available_id_btn_text);
            m_oUserIdDupCheckBtn.setTextColor(getResources().getColor(R.color.color_474747));
            m_oUserIdDupCheckBtn.setClickable(false);
            m_bIsUseridAvailable = true;
            m_bIsUserIdValid = true;
            showHideEditTextValidation(REGISTER_VALIDATION_USERID, true);
            m_sOriginalStr = m_oUserIdInputEditText.getText().toString().trim();
        }


        m_oSelectCountryLinearLayout = (LinearLayout) findViewById(R.id.selectCountryLinearLayout);
        m_oSelectCountryTextView = (LGSpinnerView) m_oSelectCountryLinearLayout.findViewById(R.id.selectCountryTextview);

        CharSequence sSelectCountry = makeHintTextColoredTail(getString(R.string.registeractivity_selectcountry_text));

        m_oSelectCountryTextView.setHint(sSelectCountry);

        // The country label forwards taps to its row, which holds the chooser.
        m_oSelectCountryTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                m_oSelectCountryLinearLayout.requestFocus();
                m_oSelectCountryLinearLayout.performClick();
            }
        });

        // Container for the state and zip code fields. It is shown only when the country code is
        // US.
        m_oUSALinearLayout = (LinearLayout) findViewById(R.id.USALinearLayout);

        m_oSelectStateLinearLayout = (LinearLayout) findViewById(R.id.selectStateLinearLayout);
        m_oSelectStateTextView = (LGSpinnerView) m_oSelectStateLinearLayout.findViewById(R.id.selectStateTextview);

        m_oZipCodeLayout = (LinearLayout) findViewById(R.id.zipcode_layout);

        CharSequence sZipCode = makeHintTextColoredTail(getString(R.string.registeractivity_zipcode_text));
        m_oZipCodeEditText = (EditText)m_oZipCodeLayout.findViewById(R.id.zipcode_edittext);
        m_oZipCodeEditText.setHint(sZipCode);
        // ZIPCODE_TEXT lets onFocusChange run the zip check when this field loses focus.
        m_oZipCodeEditText.setId(ZIPCODE_TEXT);
        m_oZipCodeEditText.setOnFocusChangeListener(this);
        // Every edit clears the zip confirmation through mZipCodeWatcher.
        m_oZipCodeEditText.addTextChangedListener(mZipCodeWatcher);
        updateTextSize(m_oZipCodeEditText);

        m_oZipCodeErrorView = (TextView)findViewById(R.id.ZipCodeErrorView);
        m_oZipCodeCheckBtn = (TextView)m_oZipCodeLayout.findViewById(R.id.zipcode_check_btn);
        // The zip check button is handled in onClick under ZIPCODE_STATE_CHECK.
        m_oZipCodeCheckBtn.setId(ZIPCODE_STATE_CHECK);
        m_oZipCodeCheckBtn.setOnClickListener(this);
        m_oZipCodeCheckBtn.setFocusable(true);
        updateButtonTextSize(m_oZipCodeCheckBtn);

        CharSequence sSelectState = makeHintTextColoredTail(getString(R.string.registeractivity_selectstate_text));

        m_oSelectStateTextView.setHint(sSelectState);
        m_oSelectStateTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                m_oSelectStateLinearLayout.requestFocus();
                m_oSelectStateLinearLayout.performClick();
            }
        });

        // Utils.compareWelcomeCountry yields an index into the country lists, or -1 when no entry
        // matches. A match preselects that country.
        int nMatchCountry = Utils.compareWelcomeCountry();

        if (nMatchCountry != -1) {
            m_nPos = nMatchCountry;
            m_oSelectCountryTextView.setTag(m_nPos);
            m_oSelectCountryTextView.setText(arCountryList.get(m_nPos));

            // Sends request 50 with the country code; a reply with 900 stores the carrier list.
            QueryString oQueryString = new QueryString();
            oQueryString.put("ccode", LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode);
            requestPage(50, 0, oQueryString);

            // For the US, the state list is fetched at most once (see requestStateList) and the
            // state and zip section is shown.
            if (LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode.equals("US")) {
                DebugPrint.print("LG_WORLD", "Select Country Cord: " + LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode);

                requestStateList(LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode, LGApplication.g_alCountryList.get(m_nPos).m_sLanguageCode);
                displayProgressSpinner();
                showStateSelectLayout(true);
            }
        }


        DebugPrint.print("LG_WORLD", "nMatchCountry : " + nMatchCountry);

        // Country chooser: tapping an item only sets m_nPos and clears the carrier, OK applies the
        // choice, and cancel restores the index kept in the label's tag, or -1.
        m_oSelectCountryLinearLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                hideSoftInputAllView();

                // The names are copied into a final array that the listeners read.
                int nStringCount = arCountryList.size();
                final String[] aString = new String[nStringCount];

                for (int i = 0; i < nStringCount; i++) {
                    aString[i] = arCountryList.get(i);
                    DebugPrint.print("LG_WORLD", "aString[i] : " + aString[i]);
                }

                DialogUtil oDialog = new DialogUtil(RegisterAccountActivity.this, m_alPopUpList);

                oDialog.showListDialog(getString(R.string.registeractivity_selectcountry_text),
                        aString, m_nPos, m_oContext.getString(R.string.button_string_ok), m_oContext.getString(R.string.sp_CANCEL_NORMAL),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Ok
                        if (m_nPos != -1 && LGApplication.g_alCountryList.size() != 0) {
                            // OK with a country chosen: the label and its tag take the index,
                            // observers refresh their text, and the error view hides. Carriers for
                            // the new country are then requested, and the state section is shown
                            // for the US and hidden otherwise.
                            m_oSelectCountryTextView.setTag(m_nPos);
                            m_oSelectCountryTextView.setText(aString[m_nPos]);
                            m_oObserverList.notifyObservers();	//set text update function.

                            showSelectCountryErrorView(false);

                            displayProgressSpinner();
                            QueryString oQueryString = new QueryString();
                            oQueryString.put("ccode", LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode);
                            requestPage(50, 0, oQueryString);

                            if (LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode.equals("US")) {
                                DebugPrint.print("LG_WORLD", "Select Country Cord: " + LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode);

                                requestStateList(LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode, LGApplication.g_alCountryList.get(m_nPos).m_sLanguageCode);

                                showStateSelectLayout(true);
                            } else {
                                showStateSelectLayout(false);
                            }
                        }

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // CANCEL
                        int nOldPos;

                        // Cancel falls back to the committed index kept in the tag, or to -1 when
                        // no country was ever committed.
                        if (m_oSelectCountryTextView.getTag() != null) {
                            nOldPos = (Integer) m_oSelectCountryTextView.getTag();

                            m_nPos = nOldPos;
                        } else {
                            m_nPos = -1;
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // A tap only records the index. The carrier is cleared right away because
                        // carriers are requested per country code, so changing the country always
                        // needs a new carrier choice.
                        m_nPos = which;
                        m_nCarrierPos = -1;
                        m_oCarrierTextView.setTag(m_nCarrierPos);
                        m_oCarrierTextView.setText("");
                    }
                });

            }
        });

        // Lets the row take focus on touch, so the country checks can move focus to it.
        m_oSelectCountryLinearLayout.setFocusableInTouchMode(true);

        m_oHiddenFieldEditText = (EditText) findViewById(R.id.hiddenFieldEditText);

        // State chooser built from the StateListInfo singleton. If the state list has not arrived
        // yet, the dialog has no items.
        m_oSelectStateLinearLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                hideSoftInputAllView();

                int nStringCount = StateListInfo.getInstanse().getStateNameList().size();
                final String[] aString = new String[nStringCount];

                for (int i = 0; i < nStringCount; i++) {
                    aString[i] = StateListInfo.getInstanse().getStateNameList().get(i);
                }

                DialogUtil oDialog = new DialogUtil(RegisterAccountActivity.this, m_alPopUpList);

                oDialog.showListDialog(getString(R.string.registeractivity_selectstate_text),
                        aString, m_nStatePos, m_oContext.getString(R.string.button_string_ok), m_oContext.getString(R.string.sp_CANCEL_NORMAL),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugPrint.print("LG_WORLD", "STATE OK");
                        DebugPrint.print("LG_WORLD", "STATE CLICKED: " + m_nStatePos);

                        // OK with nothing tapped clears the label. Otherwise the name, the tag and
                        // the matching state code are stored; registration and the zip check send
                        // that code.
                        if (m_nStatePos == -1) {
                            m_oSelectStateTextView.setText("");
                        } else {
                            DebugPrint.print("LG_WORLD", "SELECTED: " + aString[m_nStatePos]);
                            m_oSelectStateTextView.setText(aString[m_nStatePos]);
                            m_oSelectStateTextView.setTag(m_nStatePos);

                            StateListInfo.getInstanse().setSelectedCode(StateListInfo.getInstanse().getStateCodeList().get(m_nStatePos));

                        }

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel
                        DebugPrint.print("LG_WORLD", "STATE CANCEL");
                        // Cancel restores the committed index from the tag, or -1.
                        if (m_oSelectStateTextView.getTag() != null) {
                            m_nStatePos = (Integer) m_oSelectStateTextView.getTag();
                        } else {
                            m_nStatePos = -1;
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugPrint.print("LG_WORLD", "STATE CLICKED: " + which);
                        // A tap only records the index; OK commits it.
                        m_nStatePos = which;
                    }
                });
            }
        });

        m_oSelectStateLinearLayout.setFocusableInTouchMode(true);

        // Shrinks labels that do not fit their width; see the updateButtonTextSize and
        // updateTextViewSize helpers.
        updateButtonTextSize(m_oUserIdDupCheckBtn);
        updateTextViewSize(m_oReceiveOptionEmailTextView);
        updateTextViewSize(m_oReceiveOptionSmsTextView);


        registerObserverView();	// Configuration Change를 감지하는 View를 Observer List에 등록한다.

        // The apps-for-you checkbox stays disabled until a gender and a birth date are set.
        setEnableApps4you();

        // getOrientation returns a Surface rotation constant, which setLayoutGravity maps to
        // left-aligned or centered rows.
        int nOrientation = getWindowManager().getDefaultDisplay().getOrientation();
        setLayoutGravity(nOrientation);
    }

    /**
     * Restores the server-confirmed flags. super runs first, so the id field already holds its
     * restored text. The confirmation is shown again only when that text equals the saved id, is
     * non-empty, and the saved flag was true.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        String text = "";
        if (savedInstanceState != null && savedInstanceState.containsKey(USERID_KEY)) {
            text = savedInstanceState.getString(USERID_KEY);
        }
        m_bIsUseridAvailable = savedInstanceState.getBoolean(USERID_VALID_KEY);
        m_bIsZipCodeAvailable = savedInstanceState.getBoolean(ZIPCODE_VALID_KEY);

        if (m_oUserIdInputEditText.getText().toString().equals(text) && !text.equals("") && m_bIsUseridAvailable) {
            //id is OK.
            DebugPrint.print("LG_WORLD", "userid is usable !!.");
            m_oUserIdDupCheckBtn.setText(R.string.register_available_id_btn_text);
            m_oUserIdDupCheckBtn.setTextColor(getResources().getColor(R.color.color_474747));
            m_oUserIdDupCheckBtn.setClickable(false);
            m_bIsUseridAvailable = true;
            m_bIsUserIdValid = true;
            showHideEditTextValidation(REGISTER_VALIDATION_USERID, true);
            m_sOriginalStr = m_oUserIdInputEditText.getText().toString().trim();
        }

    }

    /**
     * Saves the trimmed id text together with both confirmation flags, so a recreated screen does
     * not have to ask the server again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        String text = m_oUserIdInputEditText.getText().toString().trim();

        outState.putString(USERID_KEY, text);
        outState.putBoolean(USERID_VALID_KEY, m_bIsUseridAvailable);
        outState.putBoolean(ZIPCODE_VALID_KEY, m_bIsZipCodeAvailable);
    }

    /**
     * Requests the state list (request 64) only when both codes are non-empty and the
     * StateListInfo singleton holds no names yet, so a list already loaded is reused.
     */
    private void requestStateList(String countryCode, String languageCode)
    {
        if (!StringUtil.isEmpty(countryCode) && !StringUtil.isEmpty(languageCode)) {
            if (StateListInfo.getInstanse().getStateNameList().size() <= 0) {
                QueryString qString = new QueryString();

                qString.put("lcode", languageCode);
                qString.put("ccode", countryCode);
                requestPage(64, 0, qString);
            }
        }
    }

    /**
     * GONE removes the US-only section from the layout entirely, instead of leaving an empty gap.
     */
    private void showStateSelectLayout(boolean a_bShow)
    {
        if (a_bShow) {
            m_oUSALinearLayout.setVisibility(View.VISIBLE);
        } else {
            m_oUSALinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switches an edit text between its normal look and its error look; the error look adds a
     * right-side icon. The horizontal padding of 13.34 dip is reapplied afterwards, because a new
     * background brings its own padding.
     */
    private void setChangeLookEditText(EditText editText, boolean flg)
    {
        if (flg == true) { // Validation Success
            editText.setBackgroundResource(R.drawable.inputbox_selector);
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else { // Validation Fail
            editText.setBackgroundResource(R.drawable.inputbox_error);
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_error, 0);
        }
        int padding = Utils.dipToPixel(this, 13.34f);
        editText.setPadding(padding, 0, padding, 0);
    }

    /**
     * Releases the observers and the activity-stack entry taken in onCreate, and closes any
     * spinner still showing from an unanswered request.
     */
    @Override
    protected void onDestroy()
    {
        m_oObserverList.removeAllObserver();

        LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
        aLGAppStoreApplication.removeAcivity(this);
        closeProgressSpinner();
        super.onDestroy();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    /**
     * Re-enables the register button, which registerUserData disabled, and reloads the gender
     * labels. If the user is already logged in, the screen finishes at once.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        DebugPrint.print("LG_WORLD", "m_bIsUserIdValid = " + m_bIsUserIdValid);
        DebugPrint.print("LG_WORLD", "m_bIsUseridAvailable = " + m_bIsUseridAvailable);
        m_oRegisterButton.setClickable(true);
        m_oGenderMaleCheck.setText(R.string.register_gender_male_text);
        m_oGenderFemaleCheck.setText(R.string.register_gender_female_text);

        // If already logged in, finish this activity
        if (LGPreference.getInstance().getLoginStatus()) {
            finish();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Hides the keyboard for every field when the screen goes into the background.
        hideSoftInputAllView();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Central click handler for the views that received ids in onCreate. Most branches also hide
     * the keyboard.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {

        case USER_DUP_CHECK:
            DebugPrint.print("LG_WORLD", "m_bIsUserIdValid = " + m_bIsUserIdValid);
            DebugPrint.print("LG_WORLD", "m_bIsUseridAvailable = " + m_bIsUseridAvailable);
            DebugPrint.print("LG_WORLD", "clicked USER_ID_DUP_CHECK button");
            hideSoftInputAllView();
            // Runs the local id rules and, if they pass and the id is not yet confirmed, sends the
            // server check.
            checkUserIdValidation(m_bIsUserIdValid);
            break;

        case CHECK_GENDER_MALE:
            DebugPrint.print("LG_WORLD", "clicked CHECK_GENDER_MALE");
            DebugPrint.print("LG_WORLD", "uncheck GENDER_FEMALE");
            hideSoftInputAllView();
            // The radios are separate views with their own ids, so the other one is unchecked by
            // hand.
            m_oGenderFemaleCheck.setChecked(false);
            m_oGenderMaleCheck.setChecked(true);
            setEnableApps4you();
            break;

        case CHECK_GENDER_FEMALE:
            DebugPrint.print("LG_WORLD", "clicked CHECK_GENDER_FEMALE");
            DebugPrint.print("LG_WORLD", "uncheck GENDER_MALE");
            hideSoftInputAllView();
            m_oGenderMaleCheck.setChecked(false);
            m_oGenderFemaleCheck.setChecked(true);
            setEnableApps4you();
            break;

        case TERMS_CONDITION_TEXT:
            DebugPrint.print("LG_WORLD", "TERMS_CONDITION_TEXT");
            hideSoftInputAllView();
            // The terms page needs a country. With none committed, the country error shows and the
            // country row takes focus.
            if (m_nPos != -1 && arCountryList.size() != 0) {
                Utils.showTermsNConditions(this, LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode,
                        LGApplication.g_alCountryList.get(m_nPos).m_sLanguageCode);
            } else {
                showSelectCountryErrorView(true);
                m_oSelectCountryLinearLayout.requestFocus();
            }
            break;

        case RECEIVE_OPTION_CHECK_EMAIL:
            DebugPrint.print("LG_WORLD", "RECEIVE_OPTION_CHECK_EMAIL");
            v.requestFocus();
            // Toggles the box inside the tapped row, after the row takes focus.
            if (m_oReceiveOptionEmailCheck.isChecked()) {
                m_oReceiveOptionEmailCheck.setChecked(false);
            } else {
                m_oReceiveOptionEmailCheck.setChecked(true);
            }
            hideSoftInputAllView();
            break;

        case RECEIVE_OPTION_CHECK_SMS:
            DebugPrint.print("LG_WORLD", "RECEIVE_OPTION_CHECK_SMS");
            v.requestFocus();
            if (m_oReceiveOptionSmsCheck.isChecked()) {
                m_oReceiveOptionSmsCheck.setChecked(false);
            } else {
                m_oReceiveOptionSmsCheck.setChecked(true);
            }
            hideSoftInputAllView();
            break;

        case TERMS_CONDITION_CHECK:
            DebugPrint.print("LG_WORLD", "TERMS_CONDITION_CHECK");
            v.requestFocus();
            if (m_oTermsAndConditionCheck.isChecked()) {
                m_oTermsAndConditionCheck.setChecked(false);
            } else {
                m_oTermsAndConditionCheck.setChecked(true);
            }
            hideSoftInputAllView();
            break;

        case PRIVACY_POLICY_CHECK:
            v.requestFocus();
            if (m_oPrivacyCheck.isChecked()) {
                m_oPrivacyCheck.setChecked(false);
            } else {
                m_oPrivacyCheck.setChecked(true);
            }
            hideSoftInputAllView();
            break;

        case PRIVACY_POLICY_TEXT:
            hideSoftInputAllView();
            // The privacy page needs a country, just as the terms page does.
            if (m_nPos != -1 && arCountryList.size() != 0) {
                Utils.showPrivacyPolicy(this, LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode,
                        LGApplication.g_alCountryList.get(m_nPos).m_sLanguageCode);
            } else {
                showSelectCountryErrorView(true);
                m_oSelectCountryLinearLayout.requestFocus();
            }
            break;

        case CHECK_APPSFORYOU:
            DebugPrint.print("LG_WORLD", "CHECK_APPSFORYOU");
            // First refreshes whether the checkbox may be used, then toggles it only if it is
            // enabled, so it cannot be ticked without a gender and a birth date.
            v.requestFocus();
            setEnableApps4you();
            CheckBox oCheckBox = (CheckBox)findViewById(R.id.check_appsforyou);
            if(oCheckBox.isEnabled()) oCheckBox.setChecked(oCheckBox.isChecked() ? false : true);
            hideSoftInputAllView();
            break;

        case ZIPCODE_STATE_CHECK:
            // Checks the current zip text; see checkZipCodeValidation.
            String zipCode = m_oZipCodeEditText.getText().toString();
            checkZipCodeValidation(zipCode);
            hideSoftInputAllView();
            break;

        default:
            break;
        }
    }

    //To Stop Soft(Virtual) Keyboard
    private void hideSoftInputAllView()
    {
        // Hides the keyboard for each input; hideSoftInputWindow comes from BaseActivity.
        hideSoftInputWindow(m_oUserIdInputEditText);
        hideSoftInputWindow(m_oUserIdErrorTextView);
        hideSoftInputWindow(m_oPwInputEditText);
        hideSoftInputWindow(m_oPwConfirmEditText);
        hideSoftInputWindow(m_oEmailInputEditText);
        hideSoftInputWindow(m_oZipCodeEditText);
    }

    /**
     * Both date dialog ids get the same picker bound to mDateSetListener; any other id returns
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        DatePickerDialog dialog = null;

        switch (id) {
        case BIRTH_DATE_DIALOG_ID:
        case PERCHASE_DATE_DIALOG_ID:
            dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
            break;
        }
        return dialog;
    }

    //DatePickerDialog Clicked Listener
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            String logMsg = String.format("onDateSet %d.%d.%d", year, monthOfYear + 1, dayOfMonth);
            DebugPrint.print("LG_WORLD", logMsg);
            DebugPrint.print("LG_WORLD", "datePickerFlg = " + datePickerFlg);
            // Only flag 1, set by the birth date row, is handled; with any other value the picked
            // date is dropped.
            switch (datePickerFlg) {
            case 1:
                // The deprecated Date constructor counts years from 1900 and months from 0.
                // Picking 7 May 1990 arrives as (1990, 4, 7), becomes Date(90, 4, 7) and is shown
                // as 1990-05-07.
                mBirthDate = new Date(year - 1900, monthOfYear, dayOfMonth);

                m_oDateBirthTextView.setText(DateFormat.format("yyyy-MM-dd", mBirthDate).toString());
                // A new birth date may complete the apps-for-you requirement.
                setEnableApps4you();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Tells mDateSetListener which date the open picker is for; the birth date row sets it to 1.
     */
    int datePickerFlg =0 ;

    //Id of the view that last gained focus
    private int curFocusViewId =0 ;
    /**
     * Records the id of each newly focused view; showHideEditTextValidation reads it to keep the
     * id and zip errors from taking focus from each other. Leaving the id field or the zip field
     * runs that field's check at once, and the other cases only log.
     */
    @Override
    public void onFocusChange(View arg0, boolean arg1)
    {
        DebugPrint.print("LG_WORLD", "onFocusChange()");
        if (arg1)
            curFocusViewId = arg0.getId();
        switch (arg0.getId()) {

        case USER_ID_EDIT_TEXT:
            if (!arg1) {
                DebugPrint.print("LG_WORLD", "out of focus user id input field: execute USER_ID_DUP_CHECK");
                DebugPrint.print("LG_WORLD", "Current m_bIsUserIdValid :" + m_bIsUserIdValid);
                // Leaving the id field runs the local rules and, if they pass, the server
                // duplicate check.
                checkUserIdValidation(m_bIsUserIdValid);
                hideSoftInputWindow(m_oUserIdInputEditText);
            } else {
                DebugPrint.print("LG_WORLD", "focus user id input field: input USER_ID");
            }
            break;
        case USER_DUP_CHECK:
            if (!arg1) {
                DebugPrint.print("LG_WORLD", "out of focus user id input field: execute USER_ID_DUP_CHECK");
            } else {
                DebugPrint.print("LG_WORLD", "focus user id input field: execute USER_ID_DUP_CHECK");
            }
            break;
        case PASSSWORD_EDIT_TEXT:
            if (arg1) {
                DebugPrint.print("LG_WORLD", "focus user id input field: PASSSWORD_EDIT_TEXT");
            }
            break;
        case PASSSWORD_CONFIRM_EDIT_TEXT:
            if (arg1) {
                DebugPrint.print("LG_WORLD", "focus user id input field: PASSSWORD_CONFIRM_EDIT_TEXT");
            }
            break;
        case EMAIL_EDIT_TEXT:
            if (arg1) {
                DebugPrint.print("LG_WORLD", "focus user id input field: EMAIL_EDIT_TEXT");
            }
            break;
        case ZIPCODE_TEXT:
            if (!arg1) {
                // Leaving the zip field checks the text and, if it is well formed and not yet
                // confirmed, asks the server.
                String zipCode = m_oZipCodeEditText.getText().toString();
                checkZipCodeValidation(zipCode);
                hideSoftInputWindow(m_oZipCodeEditText);
            }
            break;

        default:
            break;
        }

    }

    /**
     * Returns true when the country label has text. Otherwise it scrolls to the top and, if no
     * error has claimed focus yet, focuses the country row.
     */
    public boolean checkSelectCountry() {

        boolean bIsCountrySelected = false;
        CharSequence cs_CountryText = m_oSelectCountryTextView.getText();

        if (cs_CountryText != null && !cs_CountryText.equals("")) {
            DebugPrint.print("LG_WORLD", "+++++++++++++++++++++ Country Field Is Not Empty." + ": " + cs_CountryText.toString()
                    + "+++++++++++++++++++");
            bIsCountrySelected = true;
        } else {
            DebugPrint.print("LG_WORLD", "+++++++++++++++++++++ Country Field Is Empty. +++++++++++++++++++");
            ScrollView MainScrollView = (ScrollView) findViewById(R.id.MainScrollView);
            MainScrollView.scrollTo(0, 0);

            showHideEditTextValidation(REGISTER_VALIDATION_COUNTRY, false);
        }

        return bIsCountrySelected;
    }

    /**
     * Returns true for a non-US country, or for the US once a state is committed. With m_nPos at
     * -1 it returns false without calling checkSelectCountry, so there is no scroll or focus
     * change.
     */
    public boolean checkSelectState() {
        boolean bIsStateSelected = false;

        if (m_nPos != -1 && checkSelectCountry()) {
            if (LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode.equals("US")) {
                if(m_nStatePos == -1){
                    showHideEditTextValidation(REGISTER_VALIDATION_STATE, false);
                    showSelectStateErrorView(true);
                    bIsStateSelected = false;
                } else {
                    showHideEditTextValidation(REGISTER_VALIDATION_STATE, true);
                    showSelectStateErrorView(false);
                    bIsStateSelected = true;
                }
            } else {
                bIsStateSelected = true;
            }
        }

        return bIsStateSelected;
    }
    //Zipcode Check method for validation
    public boolean checkZipCode(){
        // Non-US countries pass. For the US, the text is stored in m_sZipCode and checked again,
        // but the result is the flag as it stands. The server reply arrives later in onPostThread,
        // so a well-formed but unconfirmed code returns false while its check request goes out.
        boolean bIsZipCodeValid = false;

        if (m_nPos != -1 && LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode.equals("US")) {
            m_sZipCode = m_oZipCodeEditText.getText().toString();
            checkZipCodeValidation(m_sZipCode);
            bIsZipCodeValid = m_bIsZipCodeAvailable;
        } else
            bIsZipCodeValid = true;

        return bIsZipCodeValid;
    }

    /**
     * Returns true when a carrier name is shown. Otherwise the carrier row gets the error
     * background.
     */
    public boolean checkSelectCarrier() {
        boolean bIsCarrierSelected = false;
        CharSequence sCarrierText = m_oCarrierTextView.getText();

        if (sCarrierText != null && !sCarrierText.equals("")) {
            DebugPrint.print("LG_WORLD", "[TEST] sCarrierText : " + sCarrierText.toString());
            bIsCarrierSelected = true;
        } else {
            DebugPrint.print("LG_WORLD", "[TEST] sCarrierText == null ");
            showHideEditTextValidation(REGISTER_VALIDATION_CARRIER, false);
        }

        return bIsCarrierSelected;
    }

    /**
     * Shows or hides the country error text and switches the row between its error and normal
     * backgrounds; showing also scrolls to the top.
     */
    public void showSelectCountryErrorView(boolean a_bShow)
    {
        DebugPrint.print("LG_WORLD", "showSelectCountryErrorView() a_bShow : " + a_bShow);
        LinearLayout oSelectCountryLayout = (LinearLayout) findViewById(R.id.selectCountryLinearLayout);
        TextView oSelectCountryErrorView = (TextView) findViewById(R.id.selectCountryErrorView);
        if (a_bShow == true) {
            oSelectCountryErrorView.setVisibility(View.VISIBLE);
            oSelectCountryLayout.setBackgroundResource(R.drawable.spinner_error_selector);

            ScrollView MainScrollView = (ScrollView) findViewById(R.id.MainScrollView);
            MainScrollView.scrollTo(0, 0);
        } else {
            oSelectCountryLayout.setBackgroundResource(R.drawable.icon_input1_selector);
            oSelectCountryErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for the state row: it toggles the selectCountryErrorView text and the state
     * row's background, finding the row again if the field is null.
     */
    public void showSelectStateErrorView(boolean a_bShow)
    {
        DebugPrint.print("LG_WORLD", "showSelectStateErrorView() a_bShow : " + a_bShow);

         if(m_oSelectStateLinearLayout == null)
            m_oSelectStateLinearLayout = (LinearLayout) findViewById(R.id.selectStateLinearLayout);
        TextView oSelectCountryErrorView = (TextView) findViewById(R.id.selectCountryErrorView);

        if (a_bShow == true) {
            oSelectCountryErrorView.setVisibility(View.VISIBLE);
            m_oSelectStateLinearLayout.setBackgroundResource(R.drawable.spinner_error_selector);

            ScrollView MainScrollView = (ScrollView) findViewById(R.id.MainScrollView);
            MainScrollView.scrollTo(0, 0);
        } else {
            oSelectCountryErrorView.setVisibility(View.GONE);
            m_oSelectStateLinearLayout.setBackgroundResource(R.drawable.icon_input1_selector);
        }

    }

    /**
     * Only the background changes; the carrier row has no error text.
     */
    public void showCarrierErrorView(boolean a_bShow)
    {
        DebugPrint.print("LG_WORLD", "showCarrierErrorView() a_bShow : " + a_bShow);
        LinearLayout oCarrierLayout = (LinearLayout) findViewById(R.id.spinnerButtonLayout);

        if (a_bShow == true) {
            oCarrierLayout.setBackgroundResource(R.drawable.spinner_error_selector);
        } else {
            oCarrierLayout.setBackgroundResource(R.drawable.icon_input1_selector);
        }
    }

    public void checkUserIdValidation(boolean aVal) {
        // m_sUserId is refreshed first, because the password rule in checkInputFormat compares the
        // password against it.
        m_sUserId = m_oUserIdInputEditText.getText().toString();
        DebugPrint.print("LG_WORLD", "valid Chk Edit Text = " + m_sUserId);

        int nRetCode = checkInputFormat(REGISTER_VALIDATION_USERID, m_sUserId);

        switch (nRetCode) {
        case REGISTER_VALIDATION_INPUT_NULL:
            m_bIsUserIdValid = false;
            showHideEditTextValidation(REGISTER_VALIDATION_USERID, false);
            m_oUserIdErrorTextView.setText(R.string.register_err_message_userid_isnull);
            break;

        case REGISTER_VALIDATION_HAS_BLANK:
            m_bIsUserIdValid = false;
            showHideEditTextValidation(REGISTER_VALIDATION_USERID, false);
            m_oUserIdErrorTextView.setText(R.string.register_errmsg_contain_blank);
            break;

        case REGISTER_VALIDATION_INPUT_LENGTH:
            m_bIsUserIdValid = false;
            showHideEditTextValidation(REGISTER_VALIDATION_USERID, false);
            m_oUserIdErrorTextView.setText(R.string.register_err_message_userid_size);
            break;

        case REGISTER_VALIDATION_INPUT_ALPHANUM:
            m_bIsUserIdValid = false;
            showHideEditTextValidation(REGISTER_VALIDATION_USERID, false);
            m_oUserIdErrorTextView.setText(R.string.register_err_message_userid_alphanumeric);
            break;

        case REGISTER_VALIDATION_INPUT_LOWERCASE:
            m_bIsUserIdValid = false;
            showHideEditTextValidation(REGISTER_VALIDATION_USERID, false);
            m_oUserIdErrorTextView.setText(R.string.register_err_message_userid_lowercase);
            break;

        case REGISTER_VALIDATION_INPUT_OK:
            QueryString qString = new QueryString();
            qString.put("userid", m_sUserId);
            // Skipping the request while the id is confirmed avoids a new round trip each time
            // focus leaves an unchanged id; m_TextWatcher clears the flag on any edit.
            if(!m_bIsUseridAvailable){
                displayProgressSpinner();
                requestPage(20, 1, qString);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Turns the zip format result into messages. A well-formed code that is not yet confirmed is
     * sent with the selected state code as request 66, whose reply sets m_bIsZipCodeAvailable.
     */
    private void checkZipCodeValidation(String zipcode)
    {
        int valRet = checkInputFormat(REGISTER_VALIDATION_ZIPCODE, zipcode);

        switch (valRet) {
        case REGISTER_VALIDATION_INPUT_NULL:
            m_bIsZipCodeAvailable = false;
            showHideEditTextValidation(REGISTER_VALIDATION_ZIPCODE, false);
            m_oZipCodeErrorView.setText(R.string.register_err_message_zipcode_isnull);
            break;

        // A wrong length and non-digit characters share one message.
        case REGISTER_VALIDATION_INPUT_LENGTH:
        case REGISTER_VALIDATION_INPUT_ONLY_NUMBER: //Because should input number
            m_bIsZipCodeAvailable = false;
            showHideEditTextValidation(REGISTER_VALIDATION_ZIPCODE, false);
            m_oZipCodeErrorView.setText(R.string.register_err_message_zipcode_short_length_changed);
            break;

        case REGISTER_VALIDATION_INPUT_OK:
            if(!m_bIsZipCodeAvailable){
                QueryString qString = new QueryString();
                qString.put("stateCode", StateListInfo.getInstanse().getSelectedCode());
                qString.put("zipCode", zipcode);
                displayProgressSpinner();
                requestPage(66, 0, qString);
            }
        }
    }

    /**
     * Called when validation fails. With a country selected but the id unconfirmed, error focus is
     * marked as taken. With no country, focus goes to the hidden field and the country error
     * shows; checkSelectCountry is called twice then, scrolling to the top each time.
     */
    public void hasPassedUseridCheck(boolean valid) {

        if(checkSelectCountry() && !m_bIsUseridAvailable){
            m_bHadSetErrorFocus = true;
        }

        if(!checkSelectCountry()) {
            m_oHiddenFieldEditText.requestFocus();
            m_bHadSetErrorFocus = true;
            showSelectCountryErrorView(true);
        }
    }
    /**
     * Stores the password text in m_sPassword, which the confirm check compares against, so this
     * must run before checkPasswordConfirmValidation.
     */
    public void checkPasswordValidation(boolean valid) {
        m_sPassword = m_oPwInputEditText.getText().toString();

        int nRetCode = checkInputFormat(REGISTER_VALIDATION_PASSWORD, m_sPassword);

        switch (nRetCode) {
        case REGISTER_VALIDATION_INPUT_NULL:
            m_bIsPasswordValid = false;
            showHideEditTextValidation(REGISTER_VALIDATION_PASSWORD, false);
            m_oPwErrorTextView.setText(R.string.register_err_message_pwd_isnull);
            break;

        case REGISTER_VALIDATION_HAS_BLANK:
            m_bIsPasswordValid = false;
            showHideEditTextValidation(REGISTER_VALIDATION_PASSWORD, false);
            m_oPwErrorTextView.setText(R.string.register_errmsg_pw_contain_blank);
            break;

        case REGISTER_VALIDATION_INPUT_LENGTH:
            m_bIsPasswordValid = false;
            showHideEditTextValidation(REGISTER_VALIDATION_PASSWORD, false);
            m_oPwErrorTextView.setText(R.string.register_err_message_pwd_size);
            break;

        case REGISTER_VALIDATION_INPUT_ALPHANUM:
            m_bIsPasswordValid = false;
            showHideEditTextValidation(REGISTER_VALIDATION_PASSWORD, false);
            m_oPwErrorTextView.setText(R.string.changepwactivity_error_new_special_characters);
            break;

        case REGISTER_VALIDATION_PW_CONTAINS_USERID:
            m_bIsPasswordValid = false;
            showHideEditTextValidation(REGISTER_VALIDATION_PASSWORD, false);
            m_oPwErrorTextView.setText(R.string.register_err_message_pwd_contain_userid);
            break;

        case REGISTER_VALIDATION_INPUT_ONLY_NUMBER:
            m_bIsPasswordValid = false;
            showHideEditTextValidation(REGISTER_VALIDATION_PASSWORD, false);
            m_oPwErrorTextView.setText(R.string.register_err_message_pwd_only_numbers);
            break;

        case REGISTER_VALIDATION_INPUT_ONLY_ALPHABET:
            m_bIsPasswordValid = false;
            showHideEditTextValidation(REGISTER_VALIDATION_PASSWORD, false);
            m_oPwErrorTextView.setText(R.string.register_err_message_pwd_only_letters);
            break;

        // The lowercase result counts as valid for passwords, so upper-case letters are accepted.
        case REGISTER_VALIDATION_INPUT_LOWERCASE:
            m_bIsPasswordValid = true;
            showHideEditTextValidation(REGISTER_VALIDATION_PASSWORD, true);
            break;

        case REGISTER_VALIDATION_INPUT_OK:
            m_bIsPasswordValid = true;
            showHideEditTextValidation(REGISTER_VALIDATION_PASSWORD, true);
            break;
        default:
            break;
        }
    }

    /**
     * Compares the confirm field with m_sPassword as last stored by checkPasswordValidation.
     */
    public void checkPasswordConfirmValidation(boolean valid)
    {
        DebugPrint.print("LG_WORLD", "passwordConfirm is Valid = " + valid);
        m_sPasswordConfirm = m_oPwConfirmEditText.getText().toString();

        int nRetCode = checkInputFormat(REGISTER_VALIDATION_CONFIRM_PASSWORD, m_sPasswordConfirm);

        switch (nRetCode) {
        case REGISTER_VALIDATION_INPUT_NULL:
            m_bIsPasswordConfirmValid = false;
            showHideEditTextValidation(REGISTER_VALIDATION_CONFIRM_PASSWORD, false);
            m_oPwConfrimErrorTextView.setText(R.string.register_err_message_pwd_isnull);
            break;

        case REGISTER_VALIDATION_INPUT_PASSWORD_CONFIRM:
            m_bIsPasswordConfirmValid = false;
            showHideEditTextValidation(REGISTER_VALIDATION_CONFIRM_PASSWORD, false);
            m_oPwConfrimErrorTextView.setText(R.string.changepwactivity_error_confirm);
            break;

        case REGISTER_VALIDATION_INPUT_OK:
            m_bIsPasswordConfirmValid = true;
            showHideEditTextValidation(REGISTER_VALIDATION_CONFIRM_PASSWORD, true);
            break;

        default:
            break;
        }
    }

    public void checkEmailAddressValidation(boolean valid)
    {
        // Stores the email text in m_sEmailAddress, the value registerUserData sends.
        m_sEmailAddress = m_oEmailInputEditText.getText().toString();

        int nRetCode = checkInputFormat(REGISTER_VALIDATION_EMAIL, m_sEmailAddress);

        switch (nRetCode) {
        case REGISTER_VALIDATION_INPUT_NULL:
            m_bIsEmailValid = false;
            showHideEditTextValidation(REGISTER_VALIDATION_EMAIL, false);
            m_oEmailErrorTextView.setText(R.string.register_err_message_email_isnull);
            break;

        case REGISTER_VALIDATION_INPUT_EMAIL_FORM:
            m_bIsEmailValid = false;
            showHideEditTextValidation(REGISTER_VALIDATION_EMAIL, false);
            m_oEmailErrorTextView.setText(R.string.register_err_message_email_isvalid);
            break;

        case REGISTER_VALIDATION_INPUT_OK:
            m_bIsEmailValid = true;
            showHideEditTextValidation(REGISTER_VALIDATION_EMAIL, true);
            break;

        default:
            break;
        }
    }

    public void checkTncValidation(boolean isChecked)
    {
        // An unticked box becomes an empty string, which the empty test in checkInputFormat turns
        // into the missing-consent error.
        m_sTncChecked = isChecked ? "Y" : "";
        int nRetCode = checkInputFormat(REGISTER_VALIDATION_TNC_CHECK, m_sTncChecked);

        switch (nRetCode) {
        case REGISTER_VALIDATION_INPUT_NULL:
            showHideEditTextValidation(REGISTER_VALIDATION_TNC_CHECK, false);
            m_oTermsAndConditionErrorTextView.setText(R.string.register_err_message_tnc_isnull);
            break;

        case REGISTER_VALIDATION_INPUT_OK:
            showHideEditTextValidation(REGISTER_VALIDATION_TNC_CHECK, true);
            break;

        default:
            break;
        }
    }

    public void checkPrivacyValidation(boolean isChecked)
    {
        // Same mapping as the terms check: Y when ticked, an empty string otherwise.
        m_sPrivacyChecked = isChecked ? "Y" : "";
        int nRetCode = checkInputFormat(REGISTER_VALIDATION_PRIVACY_CHECK, m_sPrivacyChecked);

        switch (nRetCode) {
        case REGISTER_VALIDATION_INPUT_NULL:
            showHideEditTextValidation(REGISTER_VALIDATION_PRIVACY_CHECK, false);
            m_oPrivacyErrorTextView.setText(R.string.register_err_message_privacy_isnull);
            break;

        case REGISTER_VALIDATION_INPUT_OK:
            showHideEditTextValidation(REGISTER_VALIDATION_PRIVACY_CHECK, true);
            break;
        default:
            break;
        }
    }

    /**
     * Sends the registration as request 8 only after every check passes. The password goes into
     * the query as the two results of Utils.makeMD5 and Utils.makeSHA512, passed to
     * Utils.setQStringRegister.
     */
    public void registerUserData()
    {
        if(checkInputFieldValidation()){

            QueryString qString = new QueryString();

            qString.put("userid", m_sUserId);

            Utils.setQStringRegister(qString, Utils.makeMD5(m_sPassword), Utils.makeSHA512(m_sUserId, m_sPassword));

            DebugPrint.print("LG_WORLD", "pw is set");
            qString.put("email", m_sEmailAddress);
            qString.put("smse", m_sSmse);
            qString.put("smsu", m_sSmsu);
            qString.put("maile", m_sMaile);

            qString.put("pno", m_oPno);

            qString.put("gender", m_sGender);
            qString.put("bdate", m_sBdate);
            qString.put("appsuseflag", ((CheckBox) findViewById(R.id.check_appsforyou)).isChecked() ? "Y" : "N");
            // m_nPos selects the country and language codes from g_alCountryList. m_nCarrierPos
            // selects from g_alCarrierCodeList, in the same order as the names shown in the
            // carrier chooser.
            qString.put("countryCode", LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode);
            qString.put("languageCode", LGApplication.g_alCountryList.get(m_nPos).m_sLanguageCode);
            String sCarrierCode = LGApplication.g_alCarrierCodeList.get(m_nCarrierPos);
            qString.put("network", sCarrierCode);

            qString.put("changeflag","Y");

            // stateCode is sent only for the US. zipCode is sent for every country and stays empty
            // unless checkZipCode stored one.
            if (LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode.equals("US")) {
                qString.put("stateCode",StateListInfo.getInstanse().getSelectedCode());
            }
            qString.put("zipCode",m_sZipCode);

            qString.put("privacyFlag","Y");

            displayProgressSpinner();
            // The button stays disabled until a reply handler or onResume enables it again, which
            // blocks a second submission while one is in flight.
            m_oRegisterButton.setClickable(false);

            requestPage(8, 0, qString);
        }
    }

    /**
     * Handles every request reply, dispatched on the request number: 0 is metadata after
     * registration, 8 registration, 20 the id check, 50 carriers, 64 states and 66 the zip check.
     * Any exception thrown inside is printed and swallowed.
     */
    @Override
    public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType)
    {
        //Activity is finishing
        if(isFinishing()){
            // A finishing screen only closes the spinner.
            closeProgressSpinner();
            return;
        }
        try {
            // Request errors go to popupException, and the register button is enabled again.
            if (a_oException != null) {
                DebugPrint.print("LG_WORLD", "error : " + a_oException.getMessage());
                closeProgressSpinner();
                popupException(a_oException, a_nRequestApi, a_nRequestApiType);
                m_oRegisterButton.setClickable(true);
                return;
            }

            if (a_oXMLData == null) {
                // error..
                closeProgressSpinner();
                m_oRegisterButton.setClickable(true);
                return;
            }

            // A missing or non-numeric code leaves 0. In the 8, 20 and 50 branches that matches no
            // success code and ends in popupErrorCode.
            int nRetCode = 0;

            try {
                nRetCode = Integer.parseInt(a_oXMLData.get("code").trim());
            } catch (Exception e) {
            }

            switch (a_nRequestApi) {
            case 0: {
                // The metadata parse holds the lock on g_oMetaData. If parsing fails, the local
                // login is cleared: the stored id, both password hashes, the user data and the
                // login status.
                synchronized (LGApplication.g_oMetaData) {
                    try {
                        LGApplication.g_oMetaData.ParseXml(a_oXMLData, this);
                    } catch (LGException e) {
                        closeProgressSpinner();
                        LGPreference pref = LGPreference.getInstance();
                        pref.setUserId("");
                        pref.setUserPw("");
                        pref.setUserPwSHA512("");
                        Utils.deleteUserData();
                        pref.setLoginStatus(false);

                        popupException(e, a_nRequestApi, a_nRequestApiType);
                        return;
                    }
                }

                closeProgressSpinner();
                m_oRegisterButton.setClickable(true);

                // Images are requested for each metadata list that loaded; their replies arrive in
                // onPostImgThread.
                if (LGApplication.g_oMetaData.m_alUis3D != null) {
                    request3dMetaImage();
                } else {
                    DebugPrint.print("LG_WORLD", "MainActivity :: g_oMetaData.m_alUis3D == null");
                }

                if (LGApplication.g_oMetaData.m_alUisHD != null) {
                    requestHDMetaImage();
                } else {
                    DebugPrint.print("LG_WORLD", "MainActivity :: g_oMetaData.m_alUisHD == null");
                }

                Utils.showLogInSuccessToast(m_oContext);
                // Registration ends here. The success screen receives the user id and the
                // locale-change and terms-change flags set in the request 8 branch, and this
                // screen finishes.
                Intent intent = new Intent(RegisterAccountActivity.this, RegisterSuccessActivity.class);
                intent.putExtra("USER_ID", m_oUserIdInputEditText.getText().toString().trim());
                intent.putExtra("CHANGE_LOCALE", m_bChangeLocale);
                intent.putExtra("TCCHANGE", m_bTCChange);
                //new activity and finish
                startActivity(intent);
                finish();
            }
                break;
            case 8: {
                // 900 is success. The previous country and language codes are read before the
                // reply is stored, so that m_bChangeLocale can tell whether registration changed
                // them.
                if (nRetCode == 900) {
                    // register succeeded
                    LGApplication.g_sTncChange = a_oXMLData.get("tncChange").trim();
                    m_bTCChange = LGApplication.g_sTncChange.equals("Y") ? true : false;

                    String strLocale = LGPreference.getInstance().getUserCountryCode();
                    String strLanguage = LGPreference.getInstance().getUserLanguageCode();

                    // Stores the id together with the same two hashes that were sent.
                    LGPreference.getInstance().setUserId(m_sUserId);
                    LGPreference.getInstance().setUserPw(Utils.makeMD5(m_sPassword));
                    LGPreference.getInstance().setUserPwSHA512(Utils.makeSHA512(m_sUserId, m_sPassword));

                    setAccountInfo(a_oXMLData);

                    String nowLocale = LGPreference.getInstance().getUserCountryCode();
                    String nowlanguage = LGPreference.getInstance().getUserLanguageCode();

                    // Looks up display names for the stored country and language pair. With no
                    // matching entry, the names are left unchanged.
                    for (int j = 0; j < LGApplication.g_alCountryList.size(); j++) {
                        if (LGApplication.g_alCountryList.get(j).m_sCountryCode.equals(nowLocale)
                                && LGApplication.g_alCountryList.get(j).m_sLanguageCode.equals(nowlanguage)) {
                            LGPreference.getInstance().setUserCountryName(LGApplication.g_alCountryList.get(j).m_sCountryName);
                            LGPreference.getInstance().setUserLanguageName(LGApplication.g_alCountryList.get(j).m_sLanguageName);
                        }
                    }

                    LGPreference.getInstance().setUserDataForRegister(a_oXMLData);

                    String nownLocale = LGPreference.getInstance().getUserCountryCode();
                    String nownlanguage = LGPreference.getInstance().getUserLanguageCode();

                    if (!strLocale.equals(nownLocale) || !strLanguage.equals(nownlanguage)) {
                        m_bChangeLocale = true;
                    }
                    // After the comparison, the stored codes are overwritten with the country
                    // chosen on this screen.
                    LGPreference.getInstance().setLoginStatus(true);
                    LGPreference.getInstance().setUserLanguageCode(LGApplication.g_alCountryList.get(m_nPos).m_sLanguageCode);
                    LGPreference.getInstance().setUserCountryCode(LGApplication.g_alCountryList.get(m_nPos).m_sCountryCode);
                    LGPreference.getInstance().setLGAppsToLGWorldWish(true);

                    LGPreference.getInstance().setEmaile(m_sMaile);
                    LGPreference.getInstance().setSmse(m_sSmse);
                    LGPreference.getInstance().setSmsu(m_sSmsu);
                    LGApplication.g_oUserData.network = a_oXMLData.get("network").trim();
                    LGApplication.g_oUserData.billnetwork = a_oXMLData.get("billnetwork").trim();

                    // Requests metadata as request 0; the spinner stays up until that reply closes
                    // it. The cached widget list is cleared and set to null.
                    requestPage(0, 0, null);
                    if (LGApplication.g_alWidgetList != null) {
                        LGApplication.g_alWidgetList.clear();
                        LGApplication.g_alWidgetList = null;
                    }

                } else if(nRetCode == 206){
                    // 206: the email field shows the in-use message and takes focus unless another
                    // error has already claimed it.
                    closeProgressSpinner();
                    DebugPrint.print("LG_WORLD", "emailaddress is inuse.");
                    m_bIsEmailValid = false;
                    showHideEditTextValidation(REGISTER_VALIDATION_EMAIL, false);
                    m_oEmailErrorTextView.setText(R.string.register_err_message_email_inuse);
                    m_bHadSetErrorFocus = true;
                    m_oRegisterButton.setClickable(true);
                } else if (nRetCode==400) {
                    // 400: the local login is cleared as in the metadata failure path, and a
                    // message dialog appears whose button does nothing more.
                    closeProgressSpinner();
                    LGPreference pref = LGPreference.getInstance();
                    pref.setUserId("");
                    pref.setUserPw("");
                    pref.setUserPwSHA512("");
                    Utils.deleteUserData();
                    pref.setLoginStatus(false);

                    DialogUtil  dialogutil = new DialogUtil(RegisterAccountActivity.this, m_alPopUpList);
                    dialogutil.doShowMessage("", getResources().getString(R.string.signin_device_not_suppoted),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // do nothing

                                }
                            });
                    m_oRegisterButton.setClickable(true);

                } else { //Register Fail
                    // Any other code shows the server's error and enables the button again.
                    closeProgressSpinner();
                    DebugPrint.print("LG_WORLD", "register failed.");
                    popupErrorCode(a_oXMLData);
                    m_oRegisterButton.setClickable(true);
                }
            }
                break;

            case 20:
            {
                // Closes the spinner that checkUserIdValidation opened before applying the result.
                closeProgressSpinner();
                // 900: the id is available, and m_sOriginalStr records it so that a later edit
                // withdraws the confirmation.
                if (nRetCode == 900) {
                    // id is OK.
                    DebugPrint.print("LG_WORLD", "userid is usable.");
                    m_oUserIdDupCheckBtn.setText(R.string.register_available_id_btn_text);
                    m_oUserIdDupCheckBtn.setTextColor(getResources().getColor(R.color.color_474747));
                    m_oUserIdDupCheckBtn.setClickable(false);
                    updateButtonTextSize(m_oUserIdDupCheckBtn);
                    m_bIsUseridAvailable = true;
                    m_bIsUserIdValid = true;
                    showHideEditTextValidation(REGISTER_VALIDATION_USERID, true);
                    m_bHadSetErrorFocus = false;
                    m_sOriginalStr = m_oUserIdInputEditText.getText().toString().trim();
                } else if ((nRetCode == 209 || nRetCode == 210 || nRetCode == 211)) {
                    // 209 to 211 open IdCheckActivity with the id. A RESULT_OK return marks the id
                    // as confirmed in onActivityResult.
                    DebugPrint.print("LG_WORLD", "Account Integration target.");
                    Intent intent = new Intent(RegisterAccountActivity.this, IdCheckActivity.class);
                    intent.putExtra("userId", m_oUserIdInputEditText.getText().toString().trim());
                    startActivityForResult(intent, LGMOBILE_DUP_ID);
                } else if ((nRetCode == 208) || (nRetCode == 213)){
                    // 208 and 213: the message embeds the typed id through String.format and the
                    // id is marked unusable. m_sOriginalStr is emptied, so edits stop being
                    // compared against it.
                    DebugPrint.print("LG_WORLD", "userid is unusable.");
                    m_oUserIdErrorTextView.setText(String.format(getString(R.string.register_err_message_userid_inuse), m_oUserIdInputEditText.getText().toString()));
                    m_bIsUseridAvailable = false;
                    m_bIsUserIdValid = false;
                    m_sOriginalStr = "";
                    showHideEditTextValidation(REGISTER_VALIDATION_USERID, false);
                } else
                {
                    DebugPrint.print("LG_WORLD", "register failed.");
                    popupErrorCode(a_oXMLData);
                }
            }
                break;

            case 50:
                closeProgressSpinner();
                // 900 stores the carrier list from the reply, and the carrier chooser reads it the
                // next time it opens.
                if (nRetCode == 900) {
                    Utils.setCarrierList(a_oXMLData);
                }  else {
                    popupErrorCode(a_oXMLData);
                }
                break;

            case 64:
                try {
                    // When SetStateList returns false, a message dialog appears and its OK button
                    // finishes the screen.
                    if (StateListInfo.getInstanse().SetStateList(a_oXMLData) == false) {
                        DebugPrint.print("LG_WORLD", "===== Empty State List Data !!!!!!!!");

                        DialogUtil oDialog = new DialogUtil(m_oContext, m_alPopUpList);
                        oDialog.doShowMessage(a_oXMLData.get("msg"), getString(R.string.network_errmsg_err),
                                getString(R.string.button_string_ok), new DialogInterface.OnClickListener()
                                {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 66:
                closeProgressSpinner();
                String zipFlag = a_oXMLData.get("zipFlag").trim();
                // zipFlag Y confirms the zip code. The button shows the available label, turns
                // grey and stops taking taps until an edit resets it.
                if(zipFlag.equals("Y")){
                    m_bIsZipCodeAvailable = true;
                    m_oZipCodeCheckBtn.setText(R.string.register_available_id_btn_text);
                    m_oZipCodeCheckBtn.setTextColor(getResources().getColor(R.color.color_474747));
                    m_oZipCodeCheckBtn.setClickable(false);
                    updateButtonTextSize(m_oZipCodeCheckBtn);
                    showHideEditTextValidation(REGISTER_VALIDATION_ZIPCODE, true);
                    m_bHadSetErrorFocus = false;
                } else {
                    m_bIsZipCodeAvailable = false;
                    m_oZipCodeErrorView.setText(R.string.register_err_message_zipcode_not_match);
                    showHideEditTextValidation(REGISTER_VALIDATION_ZIPCODE, false);
                }
                break;

            default:

                break;
            }

        } catch (Exception e) {
            // internal error
            e.printStackTrace();
        }
    }

    /**
     * Routes downloaded images by request number, passing the tab and item indexes along: 1000 to
     * 1002 go to Utils.set3dMetaImage, and 1003 and 1004 go to Utils.setHDMetaImage. Exceptions
     * and null images are only logged.
     */
    @Override
    public void onPostImgThread(Bitmap a_oImage, LGException a_oException, int a_nRequestApi, int a_nRequestTabIndex, int a_nIndex)
    {
        if (a_oException != null) {
            DebugPrint.print("LG_WORLD", "LGAppStoreMainActivity::onPostThread Exception = " + a_oException);
        } else if (a_oImage == null) {
            DebugPrint.print("LG_WORLD", "onPostImgThread: a_oImage = null");
        } else {
            switch (a_nRequestApi) {
            case 1000:
                Utils.set3dMetaImage(a_oImage, a_nRequestApi, a_nRequestTabIndex, a_nIndex);
                break;
            case 1001:
                Utils.set3dMetaImage(a_oImage, a_nRequestApi, a_nRequestTabIndex, a_nIndex);
                break;
            case 1002:
                Utils.set3dMetaImage(a_oImage, a_nRequestApi, a_nRequestTabIndex, a_nIndex);
                break;

            case 1003:
                Utils.setHDMetaImage(a_oImage, a_nRequestApi, a_nRequestTabIndex, a_nIndex);
                break;

            case 1004:
                Utils.setHDMetaImage(a_oImage, a_nRequestApi, a_nRequestTabIndex, a_nIndex);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Copies the check box and radio states into the string flags that registerUserData sends, so
     * it must run first, as the register button ensures.
     */
    private void setAccountInfo()
    {
        DebugPrint.print("LG_WORLD", ">>> setAccountInfo");

        m_sMaile = m_oReceiveOptionEmailCheck.isChecked() ? "Y" : "N";
        m_sSmse = m_oReceiveOptionSmsCheck.isChecked() ? "Y" : "N";
        m_sSmsu = m_sSmse;

        m_sTncChecked = m_oTermsAndConditionCheck.isChecked() ? "Y" : "N";
        m_sPrivacyChecked = m_oPrivacyCheck.isChecked() ? "Y" : "N";

        // When neither radio is checked, the gender keeps its earlier value, which starts out
        // empty.
        if (m_oGenderMaleCheck.isChecked() == true || m_oGenderFemaleCheck.isChecked() == true) {
            m_sGender = m_oGenderMaleCheck.isChecked() ? "M" : "F";
        }

        String delim = "-";

        // Strips the dashes from the shown date, e.g. 1990-05-07 becomes 19900507; an unset date
        // stays empty.
        m_sBdate = removeCharLiteral(m_oDateBirthTextView.getText().toString(), delim);

    }

    /**
     * filter is compiled as a regular expression, so any metacharacters in it act as patterns; the
     * only caller passes a dash.
     */
    private String removeCharLiteral(String srt, String filter) {
        Pattern p = Pattern.compile(filter);
        return p.matcher(srt).replaceAll("");
    }

    /**
     * On RESULT_OK with data, the email field takes the returned EMAIL extra and the id is marked
     * as confirmed, exactly as a 900 id-check reply would. Other request codes go to the
     * superclass.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        switch (requestCode) {
        case LGMOBILE_DUP_ID : // 계정통합 대상
            if (resultCode == RESULT_OK && data != null) {
                m_oEmailInputEditText.setText(data.getStringExtra("EMAIL")); // 이메일 자동 입력
                DebugPrint.print("LG_WORLD", "userid is usable.");
                m_oUserIdDupCheckBtn.setText(R.string.register_available_id_btn_text);
                m_oUserIdDupCheckBtn.setClickable(false);
                m_oUserIdDupCheckBtn.setTextColor(getResources().getColor(R.color.color_474747));
                m_bIsUseridAvailable = true;
                m_bIsUserIdValid = true;
                showHideEditTextValidation(REGISTER_VALIDATION_USERID, true);
                m_sOriginalStr = m_oUserIdInputEditText.getText().toString().trim();
            }
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    //Save country and language codes from the server response
    private void setAccountInfo(XMLData a_oXMLData)
    {

        // Stores the reply's country and language codes through StringUtil.nullCheck. Any
        // exception is printed and leaves the stored codes as they were.
        try {
            LGPreference.getInstance().setUserCountryCode(StringUtil.nullCheck(a_oXMLData.get("countryCode").trim()));
            LGPreference.getInstance().setUserLanguageCode(StringUtil.nullCheck(a_oXMLData.get("languageCode").trim()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Data Validation check Function.
    //success : return value 100, fail : Error Code
    public int checkInputFormat(int validTarget, String inStr)
    {
        // Rules are tested in a fixed order and the first failure wins, so the order decides which
        // message the user sees. Targets without an explicit OK return, and unknown targets, reach
        // the final return of 100.
        switch (validTarget) {
        case REGISTER_VALIDATION_USERID: {
            // User id rules in order: empty, contains a blank, length outside 6 to 12, not letters
            // or digits, not lowercase and digits, the last two judged by the Utils helpers. "abc"
            // fails on length 3, and "ab cdefg" fails on the blank before its length is checked.
            int nLength = 0;

            if (inStr != null) {
                nLength = inStr.length();
            }

            boolean bIsAlphaNumeric = Utils.isLetterOrNumeric(inStr);
            boolean bIsLowerCase = Utils.isLowercaseAndNumeric(inStr);

            boolean bIsSmallerMinLength = true;
            boolean bIsBiggerMaxLength = true;

            // bIsSmallerMinLength holds when the length is at least 6 and bIsBiggerMaxLength when
            // it is at most 12; both must hold.
            if (nLength > 5) {
                bIsSmallerMinLength = true;
            } else {
                bIsSmallerMinLength = false;
            }

            if (nLength < 13) {
                bIsBiggerMaxLength = true;
            } else {
                bIsBiggerMaxLength = false;
            }

            boolean bHasBlank = Utils.hasBlank(inStr);

            if (inStr.equals("") || inStr == null) {
                //inStr is null.
                return REGISTER_VALIDATION_INPUT_NULL;
            } else {

                if (bHasBlank) {
                    String msg = String.format("Error HasBlank : %s", inStr);
                    DebugPrint.print("LG_WORLD", msg);
                    return REGISTER_VALIDATION_HAS_BLANK;
                }

                if (!bIsSmallerMinLength || !bIsBiggerMaxLength) {
                    String msg = String.format("Error Length :%d, Str : %s", nLength, inStr);
                    DebugPrint.print("LG_WORLD", msg);
                    return REGISTER_VALIDATION_INPUT_LENGTH;
                } else {
                    if (bIsAlphaNumeric == false) {
                        String msg = String.format("Error AlphaNumeric : %s", inStr);
                        DebugPrint.print("LG_WORLD", msg);
                        return REGISTER_VALIDATION_INPUT_ALPHANUM;
                    } else if (bIsLowerCase == false) {
                        String msg = String.format("Error LowerCase : %s", inStr);
                        DebugPrint.print("LG_WORLD", msg);
                        return REGISTER_VALIDATION_INPUT_LOWERCASE;
                    } else {
                        // 전체 통과!
                        return REGISTER_VALIDATION_INPUT_OK;
                    }
                }
            }
        }
        case REGISTER_VALIDATION_PASSWORD: {
            // Password rules in order: empty, length outside 6 to 15, blank, digits only, letters
            // only, not letters or digits, not lowercase and digits, contains the user id. Length
            // is tested before blanks here, the reverse of the id order. "abc12" fails on its
            // length of 5 before any other rule.
            int nLength = 0;

            if (inStr != null) {
                nLength = inStr.length();
            }
            boolean bHasBlank = Utils.hasBlank(inStr);
            boolean bIsAlphaNumeric = Utils.isLetterOrNumeric(inStr);
            boolean bIsLowerCase = Utils.isLowercaseAndNumeric(inStr);
            boolean bIsSmallerMinLength = true;
            boolean bIsBiggerMaxLength = true;


            if (nLength > 5) {
                bIsSmallerMinLength = true;
            } else {
                bIsSmallerMinLength = false;
            }

            if (nLength < 16) {
                bIsBiggerMaxLength = true;
            } else {
                bIsBiggerMaxLength = false;
            }

            boolean bIsOnlyNumber = Utils.isOnlyNumbers(inStr);

            boolean bIsOnlyAlphabet = Utils.isOnlyAlpahbet(inStr);

            // Uses m_sUserId as last stored by checkUserIdValidation, and an empty stored id skips
            // the rule. With id "tom123", "tom1234x" is rejected here if it passed the earlier
            // rules.
            boolean bIsContainsID = (!m_sUserId.equals("") && inStr.contains(m_sUserId)) ? true : false;

            if (inStr.equals("") || inStr == null) {
                //inStr is null.
                return REGISTER_VALIDATION_INPUT_NULL;
            } else {
                if (bIsSmallerMinLength == false || bIsBiggerMaxLength == false) {
                    String msg = String.format("Error Length :%d", nLength);
                    DebugPrint.print("LG_WORLD", msg);
                    return REGISTER_VALIDATION_INPUT_LENGTH;
                } else {
                    if (bHasBlank) {
                        //Has Blank
                        String msg = "Has Blank space";
                        DebugPrint.print("LG_WORLD", msg);
                        return REGISTER_VALIDATION_HAS_BLANK;
                    } else if (bIsOnlyNumber) {
                        String msg = "Error Only Numbers";
                        DebugPrint.print("LG_WORLD", msg);
                        return REGISTER_VALIDATION_INPUT_ONLY_NUMBER;
                    } else if (bIsOnlyAlphabet) {
                        String msg = "Error Only Alphabets";
                        DebugPrint.print("LG_WORLD", msg);
                        return REGISTER_VALIDATION_INPUT_ONLY_ALPHABET;
                    } else if (bIsAlphaNumeric == false) {
                        String msg = "Error AlphaNumeric";
                        DebugPrint.print("LG_WORLD", msg);
                        return REGISTER_VALIDATION_INPUT_ALPHANUM;
                    } else if (bIsLowerCase == false) {
                        String msg = "Error LowerCase";
                        DebugPrint.print("LG_WORLD", msg);
                        return REGISTER_VALIDATION_INPUT_LOWERCASE;
                    }
                    else if (bIsContainsID) {
                        String msg = "Error UserID Contains";
                        DebugPrint.print("LG_WORLD", msg);
                        return REGISTER_VALIDATION_PW_CONTAINS_USERID;
                    } else {
                        return REGISTER_VALIDATION_INPUT_OK;
                    }
                }
            }

        }
        // The code must be exactly five characters, all digits according to Utils.isOnlyNumbers.
        // "1234" gives the length code, "1234a" the digits-only code, and "12345" passes.
        case REGISTER_VALIDATION_ZIPCODE: {
            boolean bIsOnlyNumber = Utils.isOnlyNumbers(inStr);
            if (inStr.equals("") || inStr == null) {
                //inStr is null.
                return REGISTER_VALIDATION_INPUT_NULL;
            }  else {
                if (inStr.length() != 5) {
                    return REGISTER_VALIDATION_INPUT_LENGTH;
                } else {
                    if (bIsOnlyNumber) {
                        return REGISTER_VALIDATION_INPUT_OK;
                    } else {
                        return REGISTER_VALIDATION_INPUT_ONLY_NUMBER;
                    }
                }
            }
        }
        // Reads the confirm field directly and compares it with m_sPassword, not with inStr. A
        // match falls out of the switch to the final OK.
        case REGISTER_VALIDATION_CONFIRM_PASSWORD: {
            String passwordConfirm = m_oPwConfirmEditText.getText().toString();

            if (inStr.equals("") || inStr == null) {
                return REGISTER_VALIDATION_INPUT_NULL;
            } else if (!m_sPassword.equals(passwordConfirm)) {
                return REGISTER_VALIDATION_INPUT_PASSWORD_CONFIRM;
            }
        }
            break;

        // A consent flag passes whenever it is non-empty; the callers pass Y or an empty string.
        case REGISTER_VALIDATION_TNC_CHECK:
            if (inStr.equals("") || inStr == null) {
                return REGISTER_VALIDATION_INPUT_NULL;
            }
            break;
        case REGISTER_VALIDATION_PRIVACY_CHECK:
            if (inStr.equals("") || inStr == null) {
                return REGISTER_VALIDATION_INPUT_NULL;
            }
            break;
        // An empty address is reported before a malformed one, and a well-formed address reaches
        // the final OK.
        case REGISTER_VALIDATION_EMAIL: {

            boolean bIsEmailForm = Utils.isEmailValidate(inStr);

            if (inStr.equals("") || inStr == null) {
                return REGISTER_VALIDATION_INPUT_NULL;
            } else if (!bIsEmailForm) {
                String msg = String.format("Error invalid Email address form : %s", inStr);
                DebugPrint.print("LG_WORLD", msg);
                return REGISTER_VALIDATION_INPUT_EMAIL_FORM;
            }
        }
            break;
        default:
            break;
        }

        return REGISTER_VALIDATION_INPUT_OK;
    }

    // Shows or hides the error state of the given target; on the first error
    // the focus is moved to that target.
    void showHideEditTextValidation(int validTarget, boolean valid)
    {
        // For text fields, a failure shows the error text and the error look. If no error has
        // claimed focus yet, the field is focused and the keyboard opened after 500 ms; the check
        // boxes wait 1000 ms and open no keyboard. m_bHadSetErrorFocus makes the first failure in
        // checkInputFieldValidation's order win.
        switch (validTarget) {
        case REGISTER_VALIDATION_USERID:
            if (!valid) {
                m_oUserIdErrorTextView.setVisibility(View.VISIBLE);
                setChangeLookEditText(m_oUserIdInputEditText, false);
                // The id error does not take focus while the zip field is focused, and the zip
                // error below does the same for the id field, so the two blur-triggered checks
                // cannot pass focus back and forth.
                if(!m_bHadSetErrorFocus && curFocusViewId!=ZIPCODE_TEXT) {
                    m_bHadSetErrorFocus = true;
                    m_oUserIdInputEditText.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            m_oUserIdInputEditText.requestFocus();
                            BaseActivity.showSoftInputWindow(m_oUserIdInputEditText);
                            DebugPrint.print("LG_WORLD", "ID Input Field is Focusable? : " + m_oUserIdInputEditText.isFocusable());
                        }
                    }, 500);
                }

            } else {
                m_oUserIdErrorTextView.setVisibility(View.GONE);
                setChangeLookEditText(m_oUserIdInputEditText, true);
            }
            break;
        case REGISTER_VALIDATION_PASSWORD:
            if (valid) {
                m_oPwErrorTextView.setVisibility(View.GONE);
                setChangeLookEditText(m_oPwInputEditText, true);
            } else {
                m_oPwErrorTextView.setVisibility(View.VISIBLE);
                setChangeLookEditText(m_oPwInputEditText, false);
                if (!m_bHadSetErrorFocus) {
                    m_bHadSetErrorFocus = true;
                    m_oPwInputEditText.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            m_oPwInputEditText.requestFocus();
                            BaseActivity.showSoftInputWindow(m_oPwInputEditText);
                            DebugPrint.print("LG_WORLD", "Pw Input Field is Focusable? : " + m_oPwInputEditText.isFocusable());
                        }
                    }, 500);
                }
            }
            DebugPrint.print("LG_WORLD", "PasswordErrorFocus is " + m_bHadSetErrorFocus);
            break;
        case REGISTER_VALIDATION_CONFIRM_PASSWORD:
            if (valid) {
                m_oPwConfrimErrorTextView.setVisibility(View.GONE);
                setChangeLookEditText(m_oPwConfirmEditText, true);
            } else {
                setChangeLookEditText(m_oPwConfirmEditText, false);
                m_oPwConfrimErrorTextView.setVisibility(View.VISIBLE);
                if (!m_bHadSetErrorFocus) {
                    m_bHadSetErrorFocus = true;
                    m_oPwConfirmEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            m_oPwConfirmEditText.requestFocus();
                            BaseActivity.showSoftInputWindow(m_oPwConfirmEditText);
                            DebugPrint
                                    .print("LG_WORLD", "PwConfirm Input Field is Focusable? : " + m_oPwConfirmEditText.isFocusable());
                        }
                    }, 500);
                }
            }
            DebugPrint.print("LG_WORLD", "PasswordConfirmErrorFocus is " + m_bHadSetErrorFocus);

            break;
        case REGISTER_VALIDATION_EMAIL:
            DebugPrint.print("LG_WORLD", "ErrorFocus is " + m_bHadSetErrorFocus);
            if (valid) {
                m_oEmailErrorTextView.setVisibility(View.GONE);
                setChangeLookEditText(m_oEmailInputEditText, true);
            } else {
                setChangeLookEditText(m_oEmailInputEditText, false);
                m_oEmailErrorTextView.setVisibility(View.VISIBLE);
                if (!m_bHadSetErrorFocus) {
                    m_bHadSetErrorFocus = true;
                    m_oEmailInputEditText.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            m_oEmailInputEditText.requestFocus();
                            BaseActivity.showSoftInputWindow(m_oEmailInputEditText);
                            DebugPrint.print("LG_WORLD", "m_oEmail Input Field is Focusable? : " + m_oEmailInputEditText.isFocusable());
                        }
                    }, 500);
                }
            }
            DebugPrint.print("LG_WORLD", "EmailErrorFocus is " + m_bHadSetErrorFocus);
            break;
        case REGISTER_VALIDATION_TNC_CHECK:
            ImageView errorIcon = (ImageView) findViewById(R.id.terms_inner_error_icon);
            Drawable tncOutLineDrawable;
            if (valid) {
                m_oTermsAndConditionErrorTextView.setVisibility(View.GONE);
                tncOutLineDrawable = getResources().getDrawable(R.drawable.register_line_normal);
                m_oTermsInnerLinearLayout.setBackgroundDrawable(tncOutLineDrawable);
                errorIcon.setVisibility(View.GONE);
            } else {
                m_oTermsAndConditionErrorTextView.setVisibility(View.VISIBLE);
                tncOutLineDrawable = getResources().getDrawable(R.drawable.register_line_warning);
                m_oTermsInnerLinearLayout.setBackgroundDrawable(tncOutLineDrawable);
                errorIcon.setVisibility(View.VISIBLE);
                if (!m_bHadSetErrorFocus) {
                    m_bHadSetErrorFocus = true;
                    m_oTermsAndConditionCheck.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            m_oTermsAndConditionCheck.requestFocus();
                        }
                    }, 1000);
                }
            }
            DebugPrint.print("LG_WORLD", "TNCErrorFocus is " + m_bHadSetErrorFocus);

            break;

        case REGISTER_VALIDATION_PRIVACY_CHECK:
            ImageView privacyErrorIcon = (ImageView) findViewById(R.id.privacy_inner_error_icon);
            Drawable privacyOutLineDrawable;
            if (valid) {
                m_oPrivacyErrorTextView.setVisibility(View.INVISIBLE);
                privacyOutLineDrawable = getResources().getDrawable(R.drawable.register_line_normal);
                m_oPrivacyInnerLinearLayout.setBackgroundDrawable(privacyOutLineDrawable);
                privacyErrorIcon.setVisibility(View.GONE);
            } else {
                m_oPrivacyErrorTextView.setVisibility(View.VISIBLE);
                privacyOutLineDrawable = getResources().getDrawable(R.drawable.register_line_warning);
                m_oPrivacyInnerLinearLayout.setBackgroundDrawable(privacyOutLineDrawable);
                privacyErrorIcon.setVisibility(View.VISIBLE);
                if (!m_bHadSetErrorFocus) {
                    m_bHadSetErrorFocus = true;
                    m_oPrivacyCheck.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            m_oPrivacyCheck.requestFocus();
                        }
                    }, 1000);
                }
            }
            DebugPrint.print("LG_WORLD", "TNCErrorFocus is " + m_bHadSetErrorFocus);

            break;
        // The country and state rows only take focus on failure; success changes nothing here.
        case REGISTER_VALIDATION_COUNTRY:
            if (!valid) {
                if (!m_bHadSetErrorFocus) {
                    m_bHadSetErrorFocus = true;
                    m_oSelectCountryLinearLayout.requestFocus();
                }
            }
            break;
        // A carrier failure changes only the row background and never claims focus.
        case REGISTER_VALIDATION_CARRIER:
            if (valid) {
                showCarrierErrorView(false);
            } else {
                showCarrierErrorView(true);
            }
            break;

        case REGISTER_VALIDATION_STATE:
            if (!valid) {
                if (!m_bHadSetErrorFocus) {
                    m_bHadSetErrorFocus = true;
                    m_oSelectStateLinearLayout.requestFocus();
                }
            }
            break;
        case REGISTER_VALIDATION_ZIPCODE:
            if (valid) {
                m_oZipCodeErrorView.setVisibility(View.GONE);
                setChangeLookEditText(m_oZipCodeEditText, true);
            } else {
                m_oZipCodeErrorView.setVisibility(View.VISIBLE);
                setChangeLookEditText(m_oZipCodeEditText, false);
                if (!m_bHadSetErrorFocus && curFocusViewId != USER_ID_EDIT_TEXT) {
                    m_bHadSetErrorFocus = true;
                    m_oZipCodeEditText.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            m_oZipCodeEditText.requestFocus();
                            BaseActivity.showSoftInputWindow(m_oZipCodeEditText);
                        }
                    }, 500);
                }
            }
            break;
        default:
            break;

        }



    }

    /**
     * Runs every check and returns true only if all of them pass. The user id is checked before
     * the password, which compares against m_sUserId, and the password before the confirm, which
     * compares against m_sPassword. The first failure in this order claims focus, and the flag is
     * cleared at the end so the next pass starts fresh.
     */
    public boolean checkInputFieldValidation()
    {
        boolean correctInput = true;

        boolean bIsCountrySelected = checkSelectCountry();

        boolean bIsCarrierSelected = checkSelectCarrier();

        boolean bIsStateSelected = checkSelectState();

        // Reflects the zip confirmation already received. A well-formed but unconfirmed code
        // starts a check and still fails this pass.
        boolean bIsZipCodeValid = checkZipCode();

        checkUserIdValidation(m_bIsUserIdValid);
        checkPasswordValidation(m_bIsPasswordValid);
        checkPasswordConfirmValidation(m_bIsPasswordConfirmValid);
        checkEmailAddressValidation(m_bIsEmailValid);
        m_bIsTermsAndCondition = m_oTermsAndConditionCheck.isChecked();
        checkTncValidation(m_bIsTermsAndCondition);
        m_bIsPrivacy = m_oPrivacyCheck.isChecked();
        checkPrivacyValidation(m_bIsPrivacy);


        // Server-confirmed availability is required in addition to the local id format.
        if (!m_bIsUseridAvailable || !m_bIsUserIdValid
                || !m_bIsPasswordValid
                || !m_bIsPasswordConfirmValid
                || !m_bIsEmailValid
                || !m_bIsTermsAndCondition
                || !m_bIsPrivacy
                || !bIsCountrySelected
                || !bIsCarrierSelected
                || !bIsStateSelected
                || !bIsZipCodeValid){
            hasPassedUseridCheck(m_bIsUseridAvailable);
            correctInput = false;
        }
        m_bHadSetErrorFocus = false;
        return correctInput;
    }

    @Override
    public void requestPage(int a_nRequestApi, int a_nRequestApiType, QueryString a_oQueryString)
    {
        // Passes straight through to BaseActivity.
        super.requestPage(a_nRequestApi, a_nRequestApiType, a_oQueryString);
    }

    /**
     * Builds "text *" with only the asterisk colored color_d2055c; a scratch TextView joins the
     * plain text and the span. "Email" yields "Email *", and only its last character carries the
     * color.
     */
    private CharSequence makeHintTextColoredTail(String strText) {

        TextView v = new TextView(this);
        SpannableString ss =  new SpannableString("*");
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_d2055c)), ss.length()-1, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        v.append(strText);
        v.append(" ");
        v.append(ss);
        return v.getText();
    }

    @Override
    public boolean onException(int a_nRequestApi, int a_nRequestApiType)
    {
        // Returns false for requests 8 and 20, and true for every other request.
        switch (a_nRequestApi) {
        case 8:
        case 20:
            return false;
        default:
            return true;
        }
    }

    /**
     * Sets a field's text size to 16 or 12 from its hint. The hint width, measured at 16 and
     * scaled by dipToPixel, is compared with the screen width less 18 dip and 6.67 dip. At a scale
     * of 2 on a 720-pixel screen the limit is about 720 - 36 - 13 = 671 pixels, and a wider hint
     * gets size 12.
     */
    private void updateTextSize(TextView a_oTextView)
    {
        // View Width
        int nDeviceWidth = getWindowManager().getDefaultDisplay().getWidth();
        int nMaxWidth = nDeviceWidth - Utils.dipToPixel(this, 18.00f);
        int nStringWidth = 0;

        if (a_oTextView.getHint() != null) {
            nStringWidth = Utils.dipToPixel((Activity) m_oContext,
                    StringUtil
                            .measureText(a_oTextView.getHint().toString(), a_oTextView.getTypeface(),
                                    16.0f));
        }

        if (nMaxWidth - Utils.dipToPixel((Activity) m_oContext, 6.67f) < nStringWidth) {
            a_oTextView.setTextSize(12);
        } else {
            a_oTextView.setTextSize(16.0f);
        }
    }

    private void updateTextViewSize(TextView a_oTextView)
    {
        // Same test as updateTextSize, but against the view's layout width and with the text
        // measured at 24.
        int nMaxWidth = a_oTextView.getLayoutParams().width;
        int nStringWidth = 0;

        if (a_oTextView.getText() != null) {
            nStringWidth = Utils.dipToPixel((Activity) m_oContext,
                    StringUtil
                            .measureText(a_oTextView.getText().toString(), a_oTextView.getTypeface(),
                                    24.0f));
        }

        if (nMaxWidth - Utils.dipToPixel((Activity) m_oContext, 6.67f) < nStringWidth) {
            a_oTextView.setTextSize(12);
        } else {
            a_oTextView.setTextSize(16.0f);
        }
    }

    private void updateButtonTextSize(TextView a_oTextView)
    {
        // Same test for a check button's label, measured at 16 against the button's layout width.
        // It is rerun whenever the label switches between the check text and the available text.
        int nMaxWidth = a_oTextView.getLayoutParams().width;
        DebugPrint.print("LG_WORLD", "Button Width = " + nMaxWidth);
        DebugPrint.print("LG_WORLD", "Button Text Width = " + StringUtil.measureText(a_oTextView.getText().toString(), a_oTextView.getTypeface(), 16.0f));
        DebugPrint.print("LG_WORLD", "Button Text = " + a_oTextView.getText().toString());
        int nStringWidth = Utils.dipToPixel((Activity) m_oContext,
                StringUtil
                        .measureText(a_oTextView.getText().toString(), a_oTextView.getTypeface(), 16.0f));

        if ((nMaxWidth - Utils.dipToPixel((Activity) m_oContext, 6.67f)) < nStringWidth) {
            a_oTextView.setTextSize(12);
        } else {
            a_oTextView.setTextSize(16.0f);
        }
    }

    // Resets the duplicate check button when the user id is edited
    private TextWatcher m_TextWatcher = new TextWatcher() {
        // Acts only once an id has been confirmed (m_sOriginalStr is non-empty). Any text that
        // differs restores the check button's label, color and clickability and clears
        // m_bIsUseridAvailable, forcing a new server check. Typing the confirmed text back in does
        // not restore the confirmation.
        @Override
        public void afterTextChanged(Editable s)
        {
            String szText = s.toString();
            DebugPrint.print("LG_WORLD", "!!!!!!!!! m_sOriginalStr : " + m_sOriginalStr);
            DebugPrint.print("LG_WORLD", "!!!!!!!!! szText : " + szText);
            if (!m_sOriginalStr.equals("")) {
                try {
                    if (!m_sOriginalStr.equals(szText)) {
                        m_oUserIdDupCheckBtn.setText(R.string.register_input_id_btn_text);
                        m_oUserIdDupCheckBtn.setClickable(true);
                        m_oUserIdDupCheckBtn.setTextColor(getResources().getColor(R.color.color_d2055c));
                        updateButtonTextSize(m_oUserIdDupCheckBtn);
                        DebugPrint.print("LG_WORLD", "check button color is " + m_oUserIdDupCheckBtn.getTextColors());
                        m_bIsUseridAvailable = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // An emptied field notifies the observer list, which refreshes the registered views.
            // Any other text resets the size to 16, undoing a 12 that a long hint may have caused.
            if (s.toString().equals("")) {
                m_oObserverList.notifyObservers();
                DebugPrint.print("LG_WORLD", "********* text size is  0 ************");
            } else {
                m_oUserIdInputEditText.setTextSize(16.0f);
            }

        }
    };

    // Resets the zip code check button when the zip code is edited
    private TextWatcher mZipCodeWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s)
        {
            // Every zip edit clears the confirmation and makes the check button usable again.
            m_bIsZipCodeAvailable = false;
            m_oZipCodeCheckBtn.setText(R.string.register_input_id_btn_text);
            m_oZipCodeCheckBtn.setClickable(true);
            m_oZipCodeCheckBtn.setTextColor(getResources().getColor(R.color.color_d2055c));
            updateButtonTextSize(m_oZipCodeCheckBtn);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // As in the id watcher: an empty field notifies the observers, and any text resets the
            // size to 16.
            if (s.toString().equals("")) {
                m_oObserverList.notifyObservers();
            } else {
                m_oZipCodeEditText.setTextSize(16.0f);
            }
        }
    };

    /**
     * Reapplies the font setting, the row gravity and the text sizes after a configuration change.
     * The orientation test covers all four rotation constants, so the refresh runs for each of
     * them. When the birth date picker is open, the keyboard is hidden.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            fixedFontSize();
        }
        final int nOrientation = this.getWindowManager().getDefaultDisplay().getOrientation();

        setLayoutGravity(nOrientation);

        if (nOrientation == Surface.ROTATION_0 || nOrientation == Surface.ROTATION_180 || nOrientation == Surface.ROTATION_90
                || nOrientation == Surface.ROTATION_270) {
            m_oObserverList.notifyObservers();	//set text update function.
            updateTextSize(m_oUserIdInputEditText);
            updateTextSize(m_oZipCodeEditText);
            updateTextViewSize(m_oReceiveOptionEmailTextView);
            updateTextViewSize(m_oReceiveOptionSmsTextView);
            updateButtonTextSize(m_oUserIdDupCheckBtn);
            updateButtonTextSize(m_oZipCodeCheckBtn);
        }

        if (m_oDatePickerDialog != null)
            DebugPrint.print("LG_WORLD", "m_oDatePickerDialog.isShowing() ?"+m_oDatePickerDialog.isShowing()+";nOrientation="+nOrientation);
        if (m_oDatePickerDialog != null && m_oDatePickerDialog.isShowing()) {
            DebugPrint.print("LG_WORLD", "InputMethodManager!!!");
            InputMethodManager mInputManager = (InputMethodManager) m_oContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                mInputManager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), 0);
            }
        }
    }
    private void setLayoutGravity(final int nOrientation)
    {
        // Rotations 0 and 180 align the option rows to the left, and 90 and 270 center them.
        if (nOrientation == Surface.ROTATION_0 || nOrientation == Surface.ROTATION_180) {
            m_oReceiveOptionLayout.setGravity(Gravity.LEFT);
            m_oGenderOptionLayout.setGravity(Gravity.LEFT);
        }
        if (nOrientation == Surface.ROTATION_90 || nOrientation == Surface.ROTATION_270) {
            m_oReceiveOptionLayout.setGravity(Gravity.CENTER);
            m_oGenderOptionLayout.setGravity(Gravity.CENTER);
        }
    }

    private void registerObserverView() {
        // Registers the views that redraw their text when notifyObservers is called, then
        // refreshes them once.
        m_oObserverList.registerObserver(m_oPwInputEditText);
        m_oObserverList.registerObserver(m_oPwConfirmEditText);
        m_oObserverList.registerObserver(m_oEmailInputEditText);
        m_oObserverList.registerObserver(m_oDateBirthTextView);
        m_oObserverList.registerObserver(m_oRegisterButton);
        m_oObserverList.registerObserver(m_oSelectCountryTextView);

        m_oObserverList.notifyObservers(); //Update
    }

    // Back key: reset the carrier list
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Utils.initCarrierList runs after the back action has been handled.
        Utils.initCarrierList();
    }

    /**
     * Guards focus-on-error: once true, later failures show their errors without moving focus. It
     * is cleared before and after each validation pass and after a confirmed id or zip code, and
     * it is set by touches on the scroll view and by Enter in the id field.
     */
    boolean m_bHadSetErrorFocus  = false;

    /**
     * Returns true only when a gender radio is checked and the birth date label is non-empty after
     * StringUtil.nullCheck.
     */
    private boolean chkEnableApps4you() {
        boolean bChecked = false;
        boolean bCheckedMale = m_oGenderMaleCheck.isChecked();

        boolean bCheckedFemale = m_oGenderFemaleCheck.isChecked();
        if (bCheckedMale | bCheckedFemale) {

            bChecked = true;

        }

        String sBDate = m_oDateBirthTextView.getText().toString();

        if (bChecked) {

            bChecked = !StringUtil.nullCheck(sBDate).equals("");
        }

        return bChecked;
    }

    private void setEnableApps4you() {
        // Enables or disables the apps-for-you checkbox from chkEnableApps4you, and does nothing
        // when the checkbox is not in the layout.
        CheckBox oCheckBox = (CheckBox)findViewById(R.id.check_appsforyou);
        if(oCheckBox != null) {
            if (chkEnableApps4you())
                oCheckBox.setEnabled(true);
            else
                oCheckBox.setEnabled(false);
        }
    }

}
