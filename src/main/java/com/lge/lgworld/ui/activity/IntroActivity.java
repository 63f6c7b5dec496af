/*
 * Shows a welcome screen on which the user must choose a country and language entry before going
 * on. The choices are display strings built from LGApplication.g_alCountryList, and m_nPos holds
 * the chosen index. m_nPos is shared by the touch handlers, the picker dialog callbacks and the
 * start button. Pressing start with a choice saves that entry's country and language codes and
 * names to LGPreference and finishes the activity. Pressing start with no choice opens the picker
 * instead. The activity adds itself to the application's activity stack in onCreate and removes
 * itself in onDestroy.
 */
package com.lge.lgworld.ui.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.language.LGSpinnerView;

import java.util.ArrayList;

public class IntroActivity extends BaseActivity {
    
    /**
     * Display strings from Utils.getLanguageList; the start button reads position i here as
     * position i of LGApplication.g_alCountryList.
     */
    private ArrayList<String>       arCountryList;
    
    private LGSpinnerView           m_oSelectView;
    
    private ImageView               m_oSelectIconView;

    private RelativeLayout          m_oSelectLayout;

    /**
     * -1 means nothing is chosen. It is set by the device match in setMainLayout and by each item
     * tap in the picker, and a cancel restores it from the spinner view's tag.
     */
    private int                     m_nPos = -1;

    @Override
    public void onCreate( Bundle a_savedInstanceState )
    {
        super.onCreate( a_savedInstanceState );
        // fixedFontSize runs only when SDK_INT is above HONEYCOMB_MR2 (API 13), so only on API 14
        // and later.
        if ( ( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 ) )
        {
            fixedFontSize();
        }
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content is set.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( R.layout.intro_activity );
        updateTextViewSize();
        setMainLayout();

        ( (LGApplication)getApplication() ).pushActivityStack( this );
    }
    
    private void updateTextViewSize()
    {
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        super.onConfigurationChanged( newConfig );
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)) {
            fixedFontSize();
        }
        int nOrientation = this.getWindowManager().getDefaultDisplay().getOrientation();
        
        if ( nOrientation == 0 || nOrientation == 2 || nOrientation == 1 || nOrientation == 3 ) {
            updateTextViewSize();
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        ( (LGApplication)getApplication() ).removeAcivity( this );
        // The activity leaves the application's stack before the base class tears down.
        super.onDestroy();
    }
    
    private void setMainLayout() {
        
        TextView oStartButton = (TextView) this.findViewById( R.id.startLGWorldButton );
        TextView oWelcomeTitle = (TextView) this.findViewById( R.id.welocome_text );
        TextView oWelcomeInfo = (TextView) this.findViewById( R.id.welocome_info_text );
        oWelcomeTitle.setText( getString( R.string.introactivity_welcome_message ) );
        oWelcomeInfo.setText( getString( R.string.introactivity_info_text ));
        arCountryList = Utils.getLanguageList( LGApplication.g_alCountryList );
        
        m_oSelectLayout = (RelativeLayout) findViewById( R.id.selectCountryLayout );
        m_oSelectView = (LGSpinnerView) m_oSelectLayout.findViewById( R.id.selectCountryView );
        m_oSelectIconView = (ImageView) m_oSelectLayout.findViewById( R.id.selectButton );
        
        // The layout and its icon are shown pressed together. On release the layout gets focus and
        // a click, and its click listener opens the picker. Returning false lets the spinner view
        // still handle the touch itself.
        m_oSelectView.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_oSelectLayout.setPressed( true );
                    m_oSelectIconView.setPressed( true );
                } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    m_oSelectLayout.setPressed( false );
                    m_oSelectIconView.setPressed( false );
                    m_oSelectLayout.requestFocus();
                    m_oSelectLayout.performClick();
                }
                return false;
            }
        });

        // Same handling as the spinner view, so a tap on the icon opens the same picker.
        m_oSelectIconView.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_oSelectLayout.setPressed( true );
                    m_oSelectIconView.setPressed( true );
                } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    m_oSelectLayout.setPressed( false );
                    m_oSelectIconView.setPressed( false );
                    m_oSelectLayout.requestFocus();
                    m_oSelectLayout.performClick();
                }
                return false;
            }
        });
        
        //디바이스 정보 가져와서 셋팅한다.
        int nMatchCountry = Utils.compareDeviceCountry( this );
        // A result of -1 means the device country matched no entry and nothing is preselected.
        // Otherwise the match is preselected, and the tag records it as the confirmed position
        // that a cancel falls back to.
        if( nMatchCountry != -1 ) {
            m_nPos = nMatchCountry;
            m_oSelectView.setTag( m_nPos );
            m_oSelectView.setText( arCountryList.get( m_nPos ) );
            m_oSelectView.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
        }
        
        DebugPrint.print( "LG_WORLD", "nMatchCountry : " + nMatchCountry);
        m_oSelectLayout.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        popupSelectCountry();
                    }
                });
        // Without focusable-in-touch-mode, the requestFocus calls on this layout would have no
        // effect while the device is in touch mode.
        m_oSelectLayout.setFocusableInTouchMode( true );

        oStartButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
                // With no choice yet, the user is taken to the picker instead of continuing.
                if( m_nPos == -1 ) {
                    m_oSelectLayout.requestFocus();
                    popupSelectCountry();
                } else {
                    String sCountryCode = LGApplication.g_alCountryList.get( m_nPos ).m_sCountryCode;
                    String sCountryName = LGApplication.g_alCountryList.get( m_nPos ).m_sCountryName;
                    String sLanguageCode = LGApplication.g_alCountryList.get( m_nPos ).m_sLanguageCode;
                    String sLanguageName = LGApplication.g_alCountryList.get( m_nPos ).m_sLanguageName;
                    
                    // Each value goes through StringUtil.nullCheck before it is saved. finish then
                    // closes the intro once all four are stored.
                    LGPreference.getInstance().setUserCountryCode( StringUtil.nullCheck( sCountryCode ) );
                    LGPreference.getInstance().setUserLanguageCode( StringUtil.nullCheck( sLanguageCode ) );
                    LGPreference.getInstance().setUserCountryName( StringUtil.nullCheck( sCountryName ) );
                    LGPreference.getInstance().setUserLanguageName( StringUtil.nullCheck( sLanguageName ) );
                    finish();
                }
            }
        });
    }
    
    /**
     * Copies the display list into an array for the dialog and then shows the single-choice
     * picker.
     */
    private void popupSelectCountry() {
        
        int nStringCount = arCountryList.size();
        final String[] aString = new String[nStringCount];

        for ( int i = 0; i < nStringCount; i++ ) {
            aString[i] = arCountryList.get(i);
            DebugPrint.print( "LG_WORLD", "aString[i] : " + aString[i]);
        }
        
        // An empty list gets an error message instead of the picker. Its button finishes the
        // activity, and the return keeps the list dialog from opening.
        if( aString.length <= 0 ) {
            DialogUtil dialogUtil = new DialogUtil( this, m_alPopUpList );
            dialogUtil.doShowMessage( "", getResources().getString( R.string.errmsg_service_not_available ), new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialog, int which )
                {
                    finish();
                }
            });
            return;
        }
        
        DialogUtil oDialog = new DialogUtil(this, m_alPopUpList);
        // m_nPos is passed as the checked item, so a preselected or earlier choice shows as
        // checked. The three listeners that follow handle OK, cancel and item taps, in that order.
        oDialog.showListDialog( getString( R.string.registeractivity_selectcountry_text ), 
                                aString, 
                                m_nPos, 
                                m_oContext.getString( R.string.button_string_ok ), 
                                m_oContext.getString( R.string.sp_CANCEL_NORMAL), 
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick( DialogInterface dialog, int which ) {
                                        // OK applies the index already recorded by the item-tap
                                        // listener and stores it in the tag as the new confirmed
                                        // choice. Nothing changes when no item was ever picked or
                                        // the global list is empty.
                                        if ( ( m_nPos != -1 ) && ( LGApplication.g_alCountryList.size() != 0 ) ) {
                                            m_oSelectView.setTag( m_nPos );
                                            m_oSelectView.setText( aString[m_nPos] );
                                            m_oSelectView.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
                                        }
                                    }
                                }, 
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick( DialogInterface dialog, int which ) {
                                        
                                        // Cancel throws away taps made in this dialog. For
                                        // example, with tag 2, tapping item 5 sets m_nPos to 5,
                                        // and cancelling sets it back to 2. With no tag yet, the
                                        // choice goes back to -1.
                                        if (m_oSelectView.getTag() != null) {
                                            int nOldPos = (Integer) m_oSelectView.getTag();
                                            m_nPos = nOldPos;
                                        }
                                        else {
                                            m_nPos = -1;
                                        }
                                        
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick( DialogInterface dialog, int which ) {
                                        // A tap only records the index; the view is updated only
                                        // when OK is pressed.
                                        m_nPos = which;
                                    }
                                } );
    }

    @Override
    public boolean onException( int a_nRequestApi, int a_nRequestTabIndex )
    {
        // This screen handles no request exceptions and reports that by returning false.
        return false;
    }

    @Override
    public void onPostThread( XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nExtraData )
    {
        if ( this.isFinishing() ) {
        }
        else
        {
        }
    }

}
