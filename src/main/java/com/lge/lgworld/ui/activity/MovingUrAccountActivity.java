/*
 * Shows a screen asking the user to confirm moving an account. onCreate reads USER_ID and EMAIL
 * from the launching intent, fills the title, a checkbox label and an OK button, pushes the
 * activity on the application's stack and hands the title and button to an observer list. Pressing
 * OK only logs unless the checkbox is ticked. When it is ticked, the ACTIVITY_NAME extra decides
 * whether the caller gets RESULT_OK with its own intent or RegisterAccountActivity is started with
 * the two ids, and the screen then finishes. The observer list is notified at creation and on
 * configuration changes, and it is emptied in onDestroy together with removal from the stack.
 */
package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.ui.language.LGLongButton;
import com.lge.lgworld.ui.language.LGObserverList;
import com.lge.lgworld.ui.language.LGTitleView;

public class MovingUrAccountActivity extends Activity implements View.OnClickListener {
    private LGLongButton m_oAccountTextView;
    private CheckBox m_oMoveAccountCheckBox;
    private LGTitleView m_oMovingTitleTextView;
    /**
     * Overwritten in onCreate by the USER_ID extra, which is null if the caller did not put one;
     * forwarded unchanged to RegisterAccountActivity.
     */
    private String m_sUserId = "";
    private String m_sEmail = "";
    /**
     * ID_OK becomes the OK button's view id so onClick can match it; the next two are page codes
     * chosen in onClick and read by setIntegrateData, where 0 means neither.
     */
    private static final int ID_OK = 0;
    private static final int ID_CHECK_ACTIVITY = 1;
    private static final int SIGNIN_ACTIVITY = 2;
    LGObserverList m_oObserverList = new LGObserverList();

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate, observer list and activity stack, before the
        // framework destroys the activity.
        m_oObserverList.removeAllObserver();
        LGApplication aLGAppStoreApplication = (LGApplication)getApplication();
        aLGAppStoreApplication.removeAcivity(this);
        
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle a_oSavedInstanceState) {
        super.onCreate(a_oSavedInstanceState);
        // Font scale is pinned to 1.0 before setContentView, so the layout inflates with unscaled
        // text; on older releases the user's scale is kept.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            fixedFontSize();
        }
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.moving_ur_accountactivity);

        Intent intent = getIntent();
        m_sUserId = intent.getStringExtra("USER_ID");
        m_sEmail = intent.getStringExtra("EMAIL");
        DebugPrint.print("LG_WORLD", "user_id = " + m_sUserId + ", email address = " + m_sEmail);
        LinearLayout m_LinearLayoutForTitleLayout = (LinearLayout)findViewById(R.id.titleLinearLayout);
        m_oMovingTitleTextView = (LGTitleView)m_LinearLayoutForTitleLayout.findViewById(R.id.titleTextView);
        m_oMovingTitleTextView.setText(getString(R.string.movinguraccountactivity_title));

        LinearLayout m_LinearLayoutForMoveAccountLayout = (LinearLayout)findViewById(R.id.moveAccountLinearLayout);
        m_oMoveAccountCheckBox = (CheckBox)m_LinearLayoutForMoveAccountLayout
                .findViewById(R.id.multiSelectCheckBox);
        TextView moveAccountTextView = (TextView)m_LinearLayoutForMoveAccountLayout
                .findViewById(R.id.multiSelectTextView);
        moveAccountTextView.setText(getString(R.string.movinguraccountactivity_multy_select_move_account));

        LinearLayout m_LinearLayoutForAccountLayout = (LinearLayout)findViewById(R.id.accountLinearLayout);
        m_oAccountTextView = (LGLongButton)m_LinearLayoutForAccountLayout
                .findViewById(R.id.buttonTextView);
        m_oAccountTextView.setText(getString(R.string.button_string_ok));
        m_oAccountTextView.setTextColor(getResources().getColor(
                R.color.btn_pink_text_color_selector));
        m_oAccountTextView.setBackgroundResource(R.drawable.btn_pink_selector);
        // Replaces the layout id with ID_OK (0), so onClick's switch matches this button and any
        // other id falls to default.
        m_oAccountTextView.setId(ID_OK);
        m_oAccountTextView.setOnClickListener(this);
        LGApplication aLGAppStoreApplication = (LGApplication)getApplication();
        aLGAppStoreApplication.pushActivityStack(this);
        
        registerObserverView();

        
    }

    /**
     * Code 1 hands the launching intent back with RESULT_OK for the caller's onActivityResult.
     * Code 2 opens RegisterAccountActivity with the stored user id and email. Any other value,
     * such as 0, does nothing, so the caller then receives the default cancelled result.
     */
    void setIntegrateData(int a_nCheckPage) {
        if(a_nCheckPage == ID_CHECK_ACTIVITY) {
            Intent intent = getIntent();
            setResult(Activity.RESULT_OK, intent);
        }
        else if(a_nCheckPage == SIGNIN_ACTIVITY) {
            Intent aIntent = new Intent(this, RegisterAccountActivity.class);
            aIntent.putExtra("USER_ID", m_sUserId);
            aIntent.putExtra("EMAIL", m_sEmail);
            startActivity(aIntent);

        }
    }

    public void onClick(View a_oView) {
        switch(a_oView.getId()) {
            case ID_OK:
                DebugPrint.print("LG_WORLD", "clicked ID_OK ");
                if(m_oMoveAccountCheckBox.isChecked()) {
                    Intent intent = getIntent();
                    String activityName = intent.getStringExtra("ACTIVITY_NAME");
                    // A missing or empty ACTIVITY_NAME becomes NONE, which matches neither
                    // case-sensitive name below and leaves nPageNum at 0; for example
                    // "SignInActivity" gives 2 and starts registration.
                    if(activityName == null || activityName.equalsIgnoreCase("")) {
                        activityName = "NONE";
                    }
                    int nPageNum = 0;
                    if(activityName.equals("IdCheckActivity")) {
                        nPageNum = ID_CHECK_ACTIVITY; // 1;
                    }
                    else if(activityName.equals("SignInActivity")) {
                        nPageNum = SIGNIN_ACTIVITY; // 2;
                    }

                    setIntegrateData(nPageNum);
                    
                    // Runs after setIntegrateData, so a result set there is delivered when the
                    // activity finishes.
                    finish();
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Display display = getWindowManager().getDefaultDisplay();
        int nOrientation = display.getOrientation();

        if (nOrientation == Surface.ROTATION_0 || nOrientation == Surface.ROTATION_180
                || nOrientation == Surface.ROTATION_90 || nOrientation == Surface.ROTATION_270) {
            m_oObserverList.notifyObservers();
        }
    }

    /**
     * Both views are registered and then notified at once, so they update at creation and not only
     * on the next configuration change.
     */
    private void registerObserverView() {
        m_oObserverList.registerObserver(m_oMovingTitleTextView);
        m_oObserverList.registerObserver(m_oAccountTextView);
        m_oObserverList.notifyObservers();
    }
    
    /**
     * Writes font scale 1.0 into the shared Resources configuration together with the current
     * display metrics, and only when the scale differs from 1.0.
     */
    private void fixedFontSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Resources resourcse = getResources();
        Configuration config = resourcse.getConfiguration();
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f;
            resourcse.updateConfiguration(config, metrics);
        }
    }

}
