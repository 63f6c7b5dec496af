/*
 * Screen that asks a user to accept changed terms and conditions before continuing. onCreate reads
 * the CHANGE_LOCALE flag and user id from the launching intent, shows a greeting with the id in
 * bold, and gives the OK button, checkbox and link small ids that onClick switches on. Pressing OK
 * with the box unchecked only reveals an error line; with it checked, request 27 is sent through
 * requestPage and its reply arrives in onPostThread. Code 900 either returns to the home activity
 * after dropping cached category lists or just finishes; a failure, empty reply, other code or
 * back press deletes stored user data. The activity joins the application's activity stack in
 * onCreate and leaves it in onDestroy.
 */
package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.language.LGLongButton;
import com.lge.lgworld.ui.language.LGObserverList;
import com.lge.lgworld.ui.language.LGTitleView;

public class ChangeTermsConditionsActivity extends BaseActivity implements View.OnClickListener {
    private LGTitleView m_oChangeTermsConditionsTextView;
    private LGLongButton m_oOkTextView;
    private CheckBox m_oTermsAndConditionCheck;
    private TextView m_oTermsAndConditionUserGreetTextView;
    private TextView m_oTermsAndConditionErrorTextView;
    private TextView m_oTermsAndConditionLinkText;
    /**
     * These values replace the views' layout ids so onClick can switch on them, so they must stay
     * distinct from each other.
     */
    private static final int REGISTER = 0;
    private static final int TNC_CHECK = 1;
    private static final int TNC_LINK = 2;
    LGObserverList m_oObserverList = new LGObserverList();
    /**
     * Read from the intent in onCreate; onPostThread uses it, together with the login status, to
     * choose between going home and simply finishing after a successful reply.
     */
    private boolean m_bChangeLocale = false;
    private String m_sUserId;
    
    @Override
    protected void onDestroy() {
        m_oObserverList.removeAllObserver();
        LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
        aLGAppStoreApplication.removeAcivity(this);
        super.onDestroy();
    } 

    @Override
    public void onCreate(Bundle a_oSavedInstanceState) {
        super.onCreate(a_oSavedInstanceState);
        
        // HONEYCOMB_MR2 is API level 13, so the font size is fixed only from API 14 upward;
        // onConfigurationChanged repeats the same check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            fixedFontSize();
        }

        // Window features must be requested before setContentView, which otherwise throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_terms_and_conditions_activity);

        Intent aIntent = this.getIntent();
        m_bChangeLocale = aIntent.getBooleanExtra("CHANGE_LOCALE", false);
        m_sUserId = aIntent.getStringExtra("userid");
        DebugPrint.print("YEON", "@@@@@@@@@@@ ID : "+aIntent.getStringExtra("userid"));
        m_oChangeTermsConditionsTextView = (LGTitleView) findViewById(R.id.MainTitleText);
        m_oChangeTermsConditionsTextView.setText(getString(R.string.changetncactivity_title));

        m_oTermsAndConditionUserGreetTextView = (TextView) findViewById(R.id.user_greetings_text);
        m_oTermsAndConditionErrorTextView = (TextView)findViewById(R.id.terms_check_error_text);
        m_oTermsAndConditionErrorTextView.setVisibility(View.GONE);

        m_oTermsAndConditionLinkText = (TextView)findViewById(R.id.termsNconditionsTextView);
        m_oTermsAndConditionLinkText.setOnClickListener(this);
        // The view's id is overwritten after it is found, so later findViewById calls with the
        // layout id will not find it; onClick depends on the new value.
        m_oTermsAndConditionLinkText.setId( TNC_LINK );

        // With a missing or empty id the greeting view keeps only its layout text.
        if(m_sUserId != null && !m_sUserId.equalsIgnoreCase("")) {
            String greeting = String.format(getString(R.string.changetncactivity_info1),m_sUserId);
            // indexOf finds the first occurrence; if the formatted text were "Hi kim" for id
            // "kim", the bold span would cover indexes 3 to 6. A negative index skips the span.
            int idxUserId = greeting.indexOf(m_sUserId);
            SpannableString spanInfoString = new SpannableString(greeting);
            // Show the user id in bold inside the greeting
            if(idxUserId >= 0)
                spanInfoString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), idxUserId, idxUserId+m_sUserId.length(), 0x21);
            // append adds to any text already in the view rather than replacing it.
            m_oTermsAndConditionUserGreetTextView.append(spanInfoString);
        }

        LinearLayout aButtonAreaLayout = (LinearLayout) findViewById(R.id.accountLinearLayout);
        // The button is looked up inside the button area layout, not the whole window.
        m_oOkTextView = (LGLongButton)aButtonAreaLayout.findViewById(R.id.buttonTextView);
        m_oOkTextView.setText(getString(R.string.button_string_ok));
        m_oOkTextView.setTextColor(getResources().getColor(R.color.btn_pink_text_color_selector));
        m_oOkTextView.setBackgroundResource(R.drawable.btn_pink_selector);
        m_oOkTextView.setId( REGISTER );
        m_oOkTextView.setOnClickListener(this);

        m_oTermsAndConditionCheck = (CheckBox)findViewById(R.id.multiSelectCheckBox);
        m_oTermsAndConditionCheck.setId( TNC_CHECK );
        
        LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
        aLGAppStoreApplication.pushActivityStack(this);
        
        // Must run after the title and button fields are assigned, since both are registered here.
        registerObserverView();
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
    public void onClick(View a_oView) {
        switch(a_oView.getId())
        {
        case TNC_LINK:
            // The stored country and language codes win; otherwise the device country is matched
            // against g_alCountryList, and a result of -1 falls back to "AU" and "EN".
            if(LGPreference.getInstance().getUserCountryCode() != null) {
                Utils.showTermsNConditions(this, LGPreference.getInstance().getUserCountryCode(), 
                                            LGPreference.getInstance().getUserLanguageCode());
            } else {
                int nMatchCountry = Utils.compareDeviceCountry(this);
                if(nMatchCountry == -1) {
                    Utils.showTermsNConditions(this, "AU", "EN");
                } else {
                    Utils.showTermsNConditions(this, LGApplication.g_alCountryList.get(nMatchCountry).m_sCountryCode, LGApplication.g_alCountryList.get(nMatchCountry).m_sLanguageCode);
                }
            }
            break;
        case REGISTER:
            registerTermsConditionsCheck(m_oTermsAndConditionCheck.isChecked());
            break;
        }

    }
    
    /**
     * Unchecked input only shows the error line and sends nothing; the error line is not hidden
     * again here once shown.
     */
    void registerTermsConditionsCheck(boolean isCheck)
    {
        if(isCheck == false){
            m_oTermsAndConditionErrorTextView.setVisibility(View.VISIBLE);
        }else{
            // The spinner opened here is closed on each path of onPostThread.
            displayProgressSpinner();
            QueryString oQueryString = new QueryString();
            oQueryString.put("type", "T");
            oQueryString.put("value", "Y");
            // The user id comes from preferences, not from m_sUserId read out of the intent.
            oQueryString.put("userid", LGPreference.getInstance().getUserId());
            oQueryString.put("smsevent", "");
            oQueryString.put("smsupdate", "");
            // 27 is the API number that onPostThread matches in its switch; changing one requires
            // changing the other.
            this.requestPage(27, 0, oQueryString);
        }
    }

    @Override
    public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType) {
        // When the activity is already finishing, only the spinner is closed, with no navigation,
        // popup or data deletion.
        if (isFinishing() == true) {
            closeProgressSpinner();
        } else {
            closeProgressSpinner();

            if (a_oException != null) {
                popupException(a_oException, a_nRequestApi, a_nRequestApiType);
                Utils.deleteUserData();
            } else {
                if (a_oXMLData == null) {
                    Utils.deleteUserData();
                } else {
                    // The code stays 0 when the field is missing or not a number, and 0 is not
                    // 900, so such a reply takes the error branch; " 900 " is trimmed and parsed
                    // to 900.
                    int resCode = 0;
                    try {
                        resCode = Integer.parseInt(a_oXMLData.get("code").trim());
                    } catch (Exception e) {
                    }
                    
                    switch (a_nRequestApi) {
                    case 27:
                        if(resCode == 900 ) {
                            if(m_bChangeLocale == true && LGPreference.getInstance().getLoginStatus()==true) {
                                // The static category lists are emptied and set to null only on
                                // the locale-change path, just before going home.
                                if(LGApplication.g_alCategoryData != null) {
                                    LGApplication.g_alCategoryData.clear();
                                    LGApplication.g_alCategoryData = null;
                                }

                                if(LGApplication.g_alBrandCategoryData != null) {
                                    LGApplication.g_alBrandCategoryData.clear();
                                    LGApplication.g_alBrandCategoryData = null;
                                }
                                
                                LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
                               aLGAppStoreApplication.gotoHomeActivity(this);
                               
                            }
                            else
                                finish();
                        } else {
                            // Any code other than 900 deletes the user data preferences before the
                            // error popup is shown.
                            LGPreference.getInstance().deleteUserDataPreference();
                            popupErrorCode(a_oXMLData, a_nRequestApi, a_nRequestApiType);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean onException(int a_nRequestApi, int a_nRequestApiType) {
        // Always returns true to the base class, whatever the request.
        return true;
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving without accepting deletes user data, as failed replies do.
        Utils.deleteUserData();
    }
    
    private void registerObserverView() {
        m_oObserverList.registerObserver(m_oChangeTermsConditionsTextView);
        m_oObserverList.registerObserver(m_oOkTextView);
        // Observers are notified once right after registering, and again from
        // onConfigurationChanged.
        m_oObserverList.notifyObservers();
    }
    
    @Override 
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            fixedFontSize();
        }
        
        // getOrientation returns a Surface rotation constant; the condition accepts all four, so
        // any such value triggers the notification.
        int nOrientation = getWindowManager().getDefaultDisplay().getOrientation();
        
        if(nOrientation == Surface.ROTATION_0 || nOrientation == Surface.ROTATION_180
                || nOrientation == Surface.ROTATION_90 || nOrientation == Surface.ROTATION_270) {
            m_oObserverList.notifyObservers();
        }
    }
    
}
