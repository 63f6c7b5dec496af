/*
 * Runs the final agreement step, where the user picks a mobile carrier and either confirms it or
 * logs out. m_nPos is the state the handlers share: setCarrierText or a dialog pick sets it, and
 * the OK handler reads it to get the carrier code sent in request 27. onPostThread handles the
 * server replies to request 27 (confirm) and request 12 (logout). On a confirm reply of 900 it
 * updates the global user data and moves on to the home activity. The back key is swallowed, so OK
 * and Exit are the only ways out of this screen.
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
import com.lge.lgworld.ui.language.LGSpinnerView;
import com.lge.lgworld.ui.language.LGTitleView;

import java.util.ArrayList;

public class AgreeToTCThirdActivity extends BaseActivity {

    private LGTitleView						mTitleView;								// UI
    private LinearLayout 					m_oCarrierLinearLayout			= null;
    /**
     * Shows the chosen carrier name, and its view tag holds the index of the last pick made in the
     * dialog.
     */
    private LGSpinnerView 					m_oCarrierTextView					= null;

    private LGApplication m_oLGApplication;

    /**
     * Index of the selected carrier, used in the carrier name and code lists alike; -1 means
     * nothing is selected yet.
     */
    private int								m_nPos	 	= -1;

    @Override
    public void onCreate(Bundle a_savedInstanceState)
    {
        super.onCreate(a_savedInstanceState);
        // fixedFontSize runs only on API levels above HONEYCOMB_MR2.
        if(Build.VERSION.SDK_INT >Build.VERSION_CODES.HONEYCOMB_MR2){
            fixedFontSize();
        }
        /* set layout */
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Android needs window features requested before setContentView, so the layout is chosen
        // only after FEATURE_NO_TITLE is set; right-to-left languages get a mirrored layout.
        if(Utils.checkRtoLLanguage()){
            setContentView(R.layout.agreetothird_right);
        }else{
            setContentView(R.layout.agreetotcthirdactivity_main);
        }

        m_oLGApplication = (LGApplication) getApplication();
        // Registers this activity with the application's stack, and onDestroy removes it again.
        m_oLGApplication.pushActivityStack(this);

        setMainLayout();
    }

    /*
     * Method: onResume Description: Called when the Activity is shown
     */
    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        m_oLGApplication.removeAcivity(this);
        super.onDestroy();
    }

    private void setMainLayout() {
        mTitleView = (LGTitleView) findViewById(R.id.MainTitleText);
        StringBuilder title = new StringBuilder();

        title.append( getString(R.string.dlg_title_notice));
        // A privacyPolicy of "N" adds one more step to the flow, so the title reads "[4/4]"
        // instead of "[3/3]".
        if(LGApplication.g_oUserData.privacyPolicy.equals("N")){
            title.append(" [4/4]");
        }else{
            title.append(" [3/3]");
        }
        mTitleView.setText(title.toString());

        TextView AgreeThirdString = (TextView) findViewById(R.id.AgreeThirdString);
        AgreeThirdString.setText(getString(R.string.agree_to_tc_third_03) + " " + getString(R.string.agree_to_tc_third_05));

        TextView oDeviceTextView = (TextView) findViewById(R.id.DeviceInfoText);
        oDeviceTextView.setText(Utils.getModelInfoForServer());


        m_oCarrierLinearLayout = (LinearLayout) findViewById(R.id.spinnerButtonLayout);
        // m_oCarrierTextView must be assigned before setCarrierText runs, because that method
        // writes the preselected name into it.
        m_oCarrierTextView = (LGSpinnerView) m_oCarrierLinearLayout.findViewById(R.id.spinnerButton);
        setCarrierText();

        // set click listener for carrier selection
        m_oCarrierLinearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The carrier name list is copied into an array on every click, so the dialog
                // reflects the list at that moment; if the list is null, the click only logs.
                final ArrayList<String> arCountryList = LGApplication.g_alCarrierNameList;
                if( arCountryList != null)
                {
                    int nStringCount = arCountryList.size();
                    final String[] aString = new String[nStringCount];
                    for (int i = 0; i < nStringCount; i++)
                    {
                        aString[i] = arCountryList.get(i);
                        DebugPrint.print("LG_WORLD", "aString[i] : " + aString[i]);
                    }

                    // m_nPos is passed as the checked item, so a preselected carrier shows as
                    // marked and -1 marks none.
                    DialogUtil oDialog = new DialogUtil(AgreeToTCThirdActivity.this, m_alPopUpList);
                    oDialog.showListDialog(
                                getString(R.string.agree_to_tc_fourth_01),
                                aString,
                                m_nPos,
                                null,
                                m_oContext.getString(R.string.button_string_cancel),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        if( m_nPos == -1)
                                        {
                                        }
                                    }
                                },
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Resets m_nPos to the index saved in the tag by the last
                                        // dialog pick. The tag stays null until a pick is made, so
                                        // a preselection from setCarrierText is left untouched.
                                        if(m_oCarrierTextView.getTag() != null)
                                        {
                                            int nOldPos = (Integer) m_oCarrierTextView.getTag();
                                            m_nPos = nOldPos;
                                        }
                                    }
                                },
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // The tapped index becomes the selection, is saved in the
                                        // tag for the restore handler above, and enables OK before
                                        // the dialog is dismissed.
                                        m_nPos = which;

                                        m_oCarrierTextView.setTag(m_nPos);
                                        m_oCarrierTextView.setText(aString[m_nPos]);

                                        TextView oOKButton = (TextView) findViewById(R.id.OkButton);
                                        oOKButton.setEnabled(true);
                                        dialog.dismiss();
                                    }
                                }
                    );

                }
                else
                {
                    DebugPrint.print("LG_WORLD", "LGAppStoreApplication.g_alCarrierNameList == null");
                }
            }
        });
        m_oCarrierLinearLayout.setFocusableInTouchMode(true);

        setFooterButtonLayout();
    }

    private void setFooterButtonLayout()
    {
        TextView oOKButton = (TextView) findViewById(R.id.OkButton);

        oOKButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The spinner stays up until onPostThread closes it when the reply arrives.
                displayProgressSpinner();

            		  final ArrayList<String> arCarrierCodeList = LGApplication.g_alCarrierCodeList;
            		  // Both places in this class that enable the OK button first set m_nPos to an
            		  // index found in a list, and that index picks the code to send here.
            		  final String sCarrierCode = arCarrierCodeList.get(m_nPos);

                QueryString oQString = new QueryString();
                oQString.put("type", "U");
                oQString.put("userid", LGPreference.getInstance().getUserId());
                oQString.put("network", sCarrierCode);
                oQString.put("changeflag", "Y");
                // privacyFlag is added only while the privacy policy is not yet agreed, which
                // matches the four-step title.
                if(LGApplication.g_oUserData.privacyPolicy.equals("N")){
                    oQString.put("privacyFlag", "Y");
                }

                // Request id 27 is the one handled by the case 27 branch of onPostThread.
                requestPage(27, 0, oQString);
            }
        });

        TextView oExitButton = (TextView) findViewById(R.id.ExitButton);

        // If the internal storage check fails, a message is shown whose button finishes the
        // activity; the button listeners below are still attached.
        boolean DBChecker = Utils.cleanInstallDBInternalFull(this);
        if(DBChecker == false){

            DebugPrint.print("LG_WORLD", "Internal SD is Full");

            DialogUtil dialogUtil = new DialogUtil(this, m_alPopUpList);
            dialogUtil.doShowMessage( getString(R.string.msg_dialog_network_connection_warning), getString(R.string.outofmemory) , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

        }

        oExitButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                userLogout();
            }
        });
    }

    @Override
    public void onPostThread(XMLData a_oXMLData, Exception a_oException,
                             int a_nRequestApi, int a_nRequestApiType)
    {
        // The spinner is closed first, whatever the outcome of the request.
        closeProgressSpinner();
        try
        {
            if(a_oException != null )
            {
                popupException( a_oException, a_nRequestApi, a_nRequestApiType);
            }
            else if(a_oXMLData != null)
            {
                // The code is trimmed and parsed, so " 900 " becomes 900; a code that isn't
                // numeric leaves nCode at -1, which matches no success branch.
                String code = a_oXMLData.get("code").trim();
                int nCode = -1;
                try{
                    nCode = Integer.parseInt(code);
                }catch(Exception e){

                }
                switch( a_nRequestApi )
                {
                    case 27:{
                        if( nCode == 900){
                            // On success the local user data is updated to the new carrier, and
                            // tncChange and privacyPolicy are set to "Y", so a later title would
                            // read "[3/3]".
                            LGApplication.g_oUserData.network = Utils.getCarrierCodeList().get(m_nPos);
                            LGApplication.g_oUserData.tncChange = "Y";
                            LGApplication.g_oUserData.privacyPolicy = "Y";
                            // The application reference is fetched again if it is missing, so
                            // gotoHomeActivity has a target.
                            if(m_oLGApplication == null)
                            {
                                DebugPrint.printError("LG_WORLD", "APPLICATION IS NULL!!!!");
                                m_oLGApplication = (LGApplication) getApplication();
                            }
                            m_oLGApplication.gotoHomeActivity(this);
                        }
                        break;
                    }
                    // Reply to the logout request: on 900 the stored user data is deleted, a toast
                    // is shown, the widget is refreshed and a broadcast is sent; any other code
                    // shows the server's msg text.
                    case 12: {
                        if ( nCode == 900) {
                            Utils.deleteUserData();
                            String message = getString(R.string.agree_to_sign_in_fail);
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();


                            // Widget
                            WidgetMain.updateWidgetView(this, AppWidgetManager.getInstance(this), false, true, 0, false);
                            Intent oIntent = new Intent("android.intent.action.UST_WIDGET_HOMELIST");
                            oIntent.putExtra("WIDGET_GO_MAIN", true);
                            sendBroadcast(oIntent);

                        } else {
                            String sErrorMessage = a_oXMLData.get("msg").trim();
                            Toast.makeText(this, sErrorMessage, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                }
            }
        }
        catch( Exception e )
        {

        }
    }

    /**
     * Searches the code list for the user's saved network code and takes the first match. For
     * example, a network of "B" in the list ["A","B"] sets m_nPos to 1, and name 1 is shown with
     * OK enabled. With no match, m_nPos and the OK button are left unchanged.
     */
    public void setCarrierText()
    {
        ArrayList<String> oCarrierCdList = Utils.getCarrierCodeList();
        final int nCnt = oCarrierCdList.size();
        String sCurCarrierCd = LGApplication.g_oUserData.network;

        for(int i=0; i<nCnt; i++)
        {
            if(sCurCarrierCd.equals(oCarrierCdList.get(i)))
            {
                m_nPos = i;
                break;
            }
        }
        if(m_nPos != -1)
        {
            m_oCarrierTextView.setText((CharSequence) Utils.getCarrierNameList().get(m_nPos));
            TextView oOKButton = (TextView) findViewById(R.id.OkButton);
            oOKButton.setEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg)
    {
        // Back is consumed so the flow cannot be left without confirming or logging out.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }

        return super.onKeyDown(keyCode, msg);
    }

    /**
     * Cancels all downloads, shows the spinner and removes notifications, then sends logout
     * request 12 with an empty query. The install database is cleaned right after sending, without
     * waiting for the reply that onPostThread handles.
     */
    private void userLogout()
    {
        requestDownloadCancelAllApp(0);

        displayProgressSpinner();
        Utils.deleteNotiNotInstalled(this.m_oContext);

        QueryString oQueryString = new QueryString();
        requestPage(12, 0, oQueryString);


        Utils.cleanInstallDB(this.m_oContext);
    }
}
