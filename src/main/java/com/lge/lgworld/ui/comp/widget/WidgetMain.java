/*
 * Runs a home-screen app widget that shows a paged list of app entries and, on some devices, turns
 * to the next page every five seconds. The list lives in LGApplication.g_alWidgetList and is
 * fetched by starting WidgetNetworkService; updateWidgetView starts that service when needed and
 * rebuilds a RemoteViews tree for every widget instance. Button taps come back as broadcasts to
 * onReceive, which changes static state (option panel, request type, paging) before redrawing. A
 * java.util.Timer posts to a Handler every 5000 ms, and the handler either shows a network error
 * or draws the next page through resetWidgetAppListView. Screen on/off broadcasts stop and restart
 * that timer, and onDisabled cancels the timer, unregisters the screen receiver and drops the
 * list.
 */
package com.lge.lgworld.ui.comp.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.lge.appwidget.Andy_ScrollView;
import com.lge.lgworld.InstallerReceiver;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.service.WidgetNetworkService;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.ui.comp.list.DBAvailableData;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All state is static so it survives between broadcasts, because each delivery may be handled by a
 * new provider object; the timer, the handler and the screen receiver all read and write these
 * same fields.
 */
public class WidgetMain extends AppWidgetProvider {
        
    /**
     * State codes for setWidgetOptionView; only OPEN, CLOSE and ALL_DISABLE are passed by the code
     * here.
     */
    private static final int         WIDGET_OPTION_OPEN                   = 0;
    private static final int         WIDGET_OPTION_CLOSE                  = 1;
    private static final int         WIDGET_DISABLE                       = 2;
    private static final int         WIDGET_ALL_DISABLE                   = 3;
    
    /**
     * Error codes passed as a_nErrorType to updateWidgetView; each one picks a case in its error
     * switch.
     */
    public static final int          WIDGET_ERROR_NOTHING                 = 0;
    public static final int          WIDGET_ERROR_NETWORK                 = 1;
    public static final int          WIDGET_ERROR_NOT_SUPPORT_COUNTRY     = 2;
    public static final int          WIDGET_ERROR_SIGNOUT                 = 3;
    public static final int          WIDGET_ERROR_RETRY                   = 4;                                             
    
    /**
     * The four arrays below are parallel and are indexed by slot number 0 to 11, so any page size
     * used with them must be 12 or less.
     */
    private static final int[]       aLayoutID                            = { R.id.appLayout01, R.id.appLayout02, R.id.appLayout03, R.id.appLayout04, R.id.appLayout05, R.id.appLayout06, R.id.appLayout07, R.id.appLayout08, R.id.appLayout09,
        R.id.appLayout10, R.id.appLayout11, R.id.appLayout12                                                      };
    
    private static final int[]       aLayoutImg                           = { R.id.MainIcon01, R.id.MainIcon02, R.id.MainIcon03, R.id.MainIcon04, R.id.MainIcon05, R.id.MainIcon06, R.id.MainIcon07, R.id.MainIcon08, R.id.MainIcon09,
        R.id.MainIcon10, R.id.MainIcon11, R.id.MainIcon12                                                         };
    
    private static final int[]       aLayoutNum                           = { R.id.appNumber01, R.id.appNumber02, R.id.appNumber03, R.id.appNumber04, R.id.appNumber05, R.id.appNumber06, R.id.appNumber07, R.id.appNumber08, R.id.appNumber09,
        R.id.appNumber10, R.id.appNumber11, R.id.appNumber12                                                        };
                                                                                                                  
    private static final int[]       aLayoutText                          = { R.id.appMainIconText01, R.id.appMainIconText02, R.id.appMainIconText03, R.id.appMainIconText04,
        R.id.appMainIconText05, R.id.appMainIconText06, R.id.appMainIconText07, R.id.appMainIconText08, R.id.appMainIconText09, R.id.appMainIconText10, R.id.appMainIconText11, R.id.appMainIconText12 };
                                                                                                                  
    /**
     * Context saved by the most recent onUpdate, updateWidgetView or setWidgetOption call; the
     * timer path and getLayout read it because they get no context of their own.
     */
    private static Context           m_oContext                           = null;  
    /**
     * Sent to WidgetNetworkService as the "requestType" extra; the option buttons replace it with
     * 331 to 334 depending on the account type.
     */
    private static int               requestType                          = 33;                                            
    /**
     * One-shot flag set by the option buttons; updateWidgetView clears it the first time it forces
     * a service start.
     */
    private static boolean                m_bUpdatable                         = false;
    /**
     * True while the option panel is shown; every redraw picks the OPEN or CLOSE option view from
     * it.
     */
    private static boolean                optionOpen                           = false;
    /**
     * Set when an option button is pressed and cleared once updateWidgetView has shown the
     * loading-only layout for the 12-slot case.
     */
    private static boolean                optionClicked                        = false;
    /**
     * Last option chosen: 1 after OPTION_UP and 2 after OPTION_DOWN.
     */
    private static int               optionMenu                           = 1;                                             
    /**
     * True when the latest option press picked a different menu than the one before it.
     */
    private static boolean                optionChanged                        = false;
    
    private static int               m_nTotalCount;
    /**
     * -1 means no page has been drawn, or paging is paused after an option press; the timer
     * handler does nothing while it is -1.
     */
    private static int               m_nStartNum                          = -1;
    /**
     * Index of the first item of the next page that resetWidgetAppListView will draw.
     */
    private static int               m_nCurrentNum                        = 0;
    /**
     * Number of slots per page; it stays -1 until setWidgetAppListView first runs.
     */
    private static int               m_nCount                             = -1;
    
    /**
     * Replaced instead of reused, because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private static Timer             m_oTimer                             = new Timer();
    
    private static UpdateTimer       m_oTimerUtil;
    
    /**
     * Registered at most once, on the application context, so it can outlive the provider object
     * that created it.
     */
    private static BroadcastReceiver m_oScreenReceiver                    = null;
    
    /**
     * A Handler made with the no-argument constructor is tied to the Looper of the thread that
     * loads this class, so timer ticks from the Timer thread are handled there.
     */
    private static Handler           m_oSemanticHandler                   = new Handler() {
                                                                              
                                                                              @Override
                                                                              public void handleMessage(
                                                                                  Message msg) {
                                                                                      
                                                                                  // Paging runs only after setWidgetAppListView has
                                                                                  // set m_nStartNum to 0, so ticks before the first
                                                                                  // list or right after an option press are ignored.
                                                                                  if (m_nStartNum != -1) {
                                                                                      
                                                                                      LGApplication.g_nConnect_state = Utils
                                                                                              .checkConnectivity(m_oContext);
                                                                                      // A connectivity state of 0 is handled as no
                                                                                      // connection, the same test used in
                                                                                      // updateWidgetView.
                                                                                      if (LGApplication.g_nConnect_state == 0) {
                                                                                          updateWidgetView(
                                                                                              m_oContext,
                                                                                              AppWidgetManager
                                                                                              .getInstance(m_oContext),
                                                                                              false,
                                                                                              true,
                                                                                              WIDGET_ERROR_NETWORK,
                                                                                              false);
                                                                                      } else {
                                                                                          // Otherwise, draw the next page of the list.
                                                                                          resetWidgetAppListView();
                                                                                      }
                                                                                  }
                                                                              }
                                                                          };
                                                                          
    /**
     * Runs when the system asks for a refresh; the first draw starts the service if there is no
     * list yet.
     */
    @Override
    public void onUpdate(Context a_oContext, AppWidgetManager a_oAppWidgetManager,
            int[] a_aAppWidgetIds) {
        DebugPrint.print("LG_WORLD", "WidgetMain :: onUpdate()");
        super.onUpdate(a_oContext, a_oAppWidgetManager, a_aAppWidgetIds);
        
        // Must be set before the first updateWidgetView call because getLayout reads the display
        // info through this field.
        m_oContext = a_oContext;
        
        initSharedPreferences(a_oContext);
        
        ArrayList<DBAvailableData> alWidgetList = LGApplication.g_alWidgetList;
        boolean setVisible=false;
        
        // The loading flag is false and the error code is NOTHING, so the data-update flag only
        // matters if m_bUpdatable was left set or the list is null.
        updateWidgetView(a_oContext, a_oAppWidgetManager, setVisible, true, WIDGET_ERROR_NOTHING, false);
        
            // The five-second paging timer and the screen listener are set up only when the
            // Andy_ScrollView check fails or the configuration reports a QWERTY keyboard.
            if (isCappuccinoSupport(a_oContext) == false||isQwerty(a_oContext)) {
                UpdateTimer.reschedule();
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
        
                // receiver가 받는 동작을 설정한다.
                if (m_oScreenReceiver == null) {
                    m_oScreenReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // Forwards screen on/off broadcasts to this provider's onReceive,
                            // where they stop or restart the timer.
                            WidgetMain.this.onReceive(context, intent);
                        }
                    };
                    // Registered with the application context so it outlives this broadcast;
                    // onDisabled unregisters it from that same context.
                    a_oContext.getApplicationContext().registerReceiver(m_oScreenReceiver, filter);
                }
            }

    }
    
    /**
     * The layout is chosen in a fixed order: the P940 model first, then a QWERTY configuration,
     * then the SDK level and screen size. For example, a non-P940 device without QWERTY on SDK 15
     * with "320x480" gets app_widget_main_hvga_ics.
     */
    private static int getLayout(Context a_oContext) {
        
        boolean bQwerty = isQwerty(a_oContext);
        boolean bCappuccino = isCappuccinoSupport(a_oContext);
        // Reads the display info from the static m_oContext, not from the parameter, so it uses
        // the context that was stored last.
        String sDisplay = Utils.getDisplayInfoForServer(m_oContext);
        int layout_id = R.layout.app_widget_cappuccino;
        
        // The P940 check comes before the keyboard test, so that model always gets a Prada layout
        // whatever its keyboard.
        if(isModelPrada())
        {
            if(Build.VERSION.SDK_INT > 13)
                layout_id = R.layout.app_widget_prada_ics;
            else
                layout_id = R.layout.app_widget_prada;
        }
            
        else if (bQwerty) {
            layout_id = R.layout.widget_qwerty;
        } else {
            // SDK levels above 13 choose the layout by screen size; any other size string falls
            // back to app_widget_main_ics_wvga.
            if(Build.VERSION.SDK_INT > 13){
                if(sDisplay.equals("320x480")){
                    DebugPrint.print("LG_WORLD", "WidgetMain :: ICS 320x480");
                    layout_id = R.layout.app_widget_main_hvga_ics;
                }
                else if(sDisplay.equals("480x800")){
                    DebugPrint.print("LG_WORLD", "WidgetMain :: ICS 480x800");
                    layout_id = R.layout.app_widget_main_wvga_ics;
                }
                else if(sDisplay.equals("720x1280")){
                    DebugPrint.print("LG_WORLD", "WidgetMain :: ICS 720x1280");
                    layout_id = R.layout.app_widget_main_hd_ics;
                }
                else{
                    DebugPrint.print("LG_WORLD", "WidgetMain :: ICS etc Layout");
                    layout_id = R.layout.app_widget_main_ics_wvga;
                }
            }
            else{
                // Below SDK 14, the layout depends on whether an Andy_ScrollView can be built.
                if (bCappuccino)
                    layout_id =  R.layout.app_widget_cappuccino;
                else
                    layout_id = R.layout.app_widget_main;
                }     }
        
        return layout_id;
    }
    
    /**
     * Handles the widget's own button actions and screen on/off; any other action goes to
     * AppWidgetProvider, which sends it on to onUpdate, onDeleted and the other callbacks.
     */
    @Override
    public void onReceive(Context a_oContext, Intent a_oIntent) {
        DebugPrint.print("LG_WORLD", "WidgetMain :: onReceive() : " + a_oIntent.getAction());
        
        AppWidgetManager oAppWidgetManager = AppWidgetManager.getInstance(a_oContext);
        String action = a_oIntent.getAction();
        
        // Retry shows the loading view and passes false for data update, so the service starts
        // again whether or not a list is cached.
        if (action.equals("android.intent.action.UST_WIDGET_RETRY_BUTTON")) {
            
               updateWidgetView(a_oContext, oAppWidgetManager, true, false, WIDGET_ERROR_RETRY, false);
            
        } else if (action.equals("android.intent.action.UST_WIDGET_OPTION_OPEN")) {
            // The panel state is set before the redraw because setWidgetOptionView reads
            // optionOpen.
            optionOpen = true;
            setWidgetOption(a_oContext, WIDGET_OPTION_OPEN);
        } else if (action.equals("android.intent.action.UST_WIDGET_OPTION_CLOSE")) {
            optionOpen = false;
            setWidgetOption(a_oContext, WIDGET_OPTION_CLOSE);
        } else if (action.equals("android.intent.action.UST_WIDGET_OPTION_UP")) {
            
            // The account type picks the request code: "FR" gives 331 and "PD" gives 333; any
            // other type keeps the previous requestType.
            String getCharged = LGPreference.getInstance().getAccountType();
            if (getCharged.equals("FR")) {
                requestType = 331;
            } else if (getCharged.equals("PD")) {
                requestType = 333;
            }
            
            // Stops paging while the new list loads; the timer only starts again through
            // UpdateTimer.reschedule.
            if (m_oTimer != null) {
                m_oTimer.cancel();
                m_oTimer = null;
            }
            
            // Setting m_nStartNum to -1 also makes the timer handler ignore ticks and shrinks the
            // index limit in updateWidgetImage until the next list is drawn.
            m_nStartNum = -1;
            
            optionOpen = false;
            
            // m_bUpdatable makes the coming updateWidgetView start the service even though it
            // passes true for data update.
            optionClicked = true;
            m_bUpdatable = true;
            
            // optionChanged is true only if the previous choice was the other menu, for example
            // pressing UP after DOWN.
            if (optionMenu == 1) {
                optionChanged = false;
            } else {
                optionChanged = true;
            }
            
            optionMenu = 1;
            
            // RETRY as the error code resets the views and shows the loading indicator while the
            // new list is fetched.
            updateWidgetView(a_oContext, oAppWidgetManager, true, true, WIDGET_ERROR_RETRY, false);
            
        } else if (action.equals("android.intent.action.UST_WIDGET_OPTION_DOWN")) {
            // Same steps as OPTION_UP, but with request codes 332 and 334 and menu number 2.
            String getCharged = LGPreference.getInstance().getAccountType();
            if (getCharged.equals("FR")) {
                requestType = 332;
            } else if (getCharged.equals("PD")) {
                requestType = 334;
            }
            
            if (m_oTimer != null) {
                m_oTimer.cancel();
                m_oTimer = null;
            }
            
            m_nStartNum = -1;
            
            optionOpen = false;
            
            optionClicked = true;
            m_bUpdatable = true;
            
            if (optionMenu == 2) {
                optionChanged = false;
            } else {
                optionChanged = true;
            }
            
            optionMenu = 2;
            
            updateWidgetView(a_oContext, oAppWidgetManager, true, true, WIDGET_ERROR_RETRY, false);
            
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            DebugPrint.print("LG_WORLD", "ACTION_SCREEN_OFF");
            // No paging ticks while the screen is off; ACTION_SCREEN_ON below starts a fresh
            // timer.
            if (m_oTimer != null) {
                m_oTimer.cancel();
                m_oTimer = null;
            }
            
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            DebugPrint.print("LG_WORLD", "ACTION_SCREEN_ON");
            // Same condition as in onUpdate, so the timer restarts only on configurations that use
            // paging.
            if (isCappuccinoSupport(a_oContext) == false||isQwerty(a_oContext)) {
                UpdateTimer.reschedule();
            }
        } else {
            // Every action not matched above, including the standard widget update, delete, enable
            // and disable broadcasts, goes to the base class.
            super.onReceive(a_oContext, a_oIntent);
        }
    }
    
    @Override
    public void onDeleted(Context a_oContext, int[] a_aAppWidgetIds) {
        DebugPrint.print("LG_WORLD", "WidgetMain :: onDeleted()");
        
        super.onDeleted(a_oContext, a_aAppWidgetIds);
    }
    
    @Override
    public void onEnabled(Context a_oContext) {
        DebugPrint.print("LG_WORLD", "WidgetMain :: onEnabled()");
        
        super.onEnabled(a_oContext);
    }
    
    /**
     * Runs when the last instance is removed; it releases the timer, the image work, the receiver
     * and the cached list.
     */
    @Override
    public void onDisabled(Context a_oContext) {
        DebugPrint.print("LG_WORLD", "WidgetMain :: onDeleted()");
        
        super.onDisabled(a_oContext);
        if (m_oTimer != null) {
            m_oTimer.cancel();
            m_oTimer = null;
        }
        // Stops any image loading the service is doing for the widget.
        WidgetNetworkService.cancelImage();
        if (m_oScreenReceiver != null) {
            a_oContext.getApplicationContext().unregisterReceiver(m_oScreenReceiver);
            m_oScreenReceiver = null;
        }
        
        initSharedPreferences(a_oContext);
        // With the list null, the next updateWidgetView starts the service again and shows the
        // start layout until data arrives.
        if (LGApplication.g_alWidgetList != null) {
            LGApplication.g_alWidgetList.clear();
            LGApplication.g_alWidgetList = null;
        }
    }
    
/**
 * Returns true only if an Andy_ScrollView can be built with this context without throwing an
 * Exception; the object itself is discarded.
 */
private static boolean isCappuccinoSupport(Context a_oContext) {
        
        try {
            new Andy_ScrollView(a_oContext);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
/**
 * True only when the server model string equals "P940", ignoring case; null gives false.
 */
public static boolean isModelPrada() {
    boolean bResult = false;
    String modelName = Utils.getModelInfoForServer();
    
    if (modelName != null && modelName != "") {
        if (modelName.equalsIgnoreCase("P940"))
            bResult = true;
    }
    
    return bResult;
}

/**
 * True only when the server model string equals "C660", ignoring case; getCount uses it to force
 * three slots per page.
 */
private static boolean isModelQwertyBar() {
     boolean bResult = false;
     String modelName = Utils.getModelInfoForServer();
     if (modelName != null && modelName != "") {
        if (modelName.equalsIgnoreCase("C660"))
             bResult = true;
        }
     return bResult;
}

/**
 * True when the current configuration reports a QWERTY hardware keyboard, whether that keyboard is
 * open or hidden.
 */
private static boolean isQwerty(Context a_oContext) {
    int keyboard = a_oContext.getResources().getConfiguration().keyboard;
    Configuration c = null;
    c = a_oContext.getResources().getConfiguration();
    return keyboard == c.KEYBOARD_QWERTY;
}
    
    /**
     * Rebuilds the whole widget in a fixed order: check connectivity, pick the layout, maybe start
     * the service, fill the list, apply the loading and error views, then the option buttons and
     * click intents, and push the result. The later steps override visibility set by earlier ones,
     * so the error switch decides what the user finally sees.
     */
    public static void updateWidgetView(Context a_oContext, AppWidgetManager a_oAppWidgetManager,
            boolean a_bLoadingShow, boolean a_bDataUpdate, int a_nErrorType,
            boolean a_bOnlyUserInfoUpdate) {
                
        DebugPrint.print("LG_WORLD", "WidgetMain :: updateWidgetView");
        
        boolean bShowLoadingView = a_bLoadingShow;
        boolean bDataUpdate = a_bDataUpdate;
        
        if (a_oContext != null) {
            
            LGApplication.g_nConnect_state = Utils.checkConnectivity(a_oContext);
            
            // When offline, any requested error code is replaced by NETWORK, and the data-update
            // flag is forced to true so no fetch starts while a list is cached.
            if (LGApplication.g_nConnect_state == 0) {
                DebugPrint.print("LG_WORLD", "WidgetMain :: CONNECT_NOT");
                bDataUpdate = true;
                a_nErrorType = WIDGET_ERROR_NETWORK;
            }
            // getLayout reads m_oContext, which is only updated later in this method, so it may
            // use the context stored by an earlier call.
            int layout_id = getLayout(a_oContext);
            
            RemoteViews oRemoteViews = new RemoteViews(a_oContext.getPackageName(), layout_id);
            
            Intent oIntent = new Intent(a_oContext, WidgetNetworkService.class);
            oIntent.putExtra("requestType", requestType);
            // With no list yet, the service starts only for the NOTHING or RETRY codes; an offline
            // call has already become NETWORK and starts nothing.
            if(LGApplication.g_alWidgetList == null) {
                DebugPrint.print("LG_WORLD","================================================");
                DebugPrint.print("LG_WORLD","============  Widget Service Start 1   =========");
                DebugPrint.print("LG_WORLD","================================================");
                // This flag is overridden later: ERROR_NOTHING calls showNetworkErrorView, which
                // hides the loading view again, so only RETRY leaves it visible.
                if (a_nErrorType == WIDGET_ERROR_NOTHING || a_nErrorType == WIDGET_ERROR_RETRY) {
                
                    bShowLoadingView = true;
                    a_oContext.startService(oIntent);
                }
            } else {
                // With a cached list, the service starts when the caller passes false for data
                // update or an option press set m_bUpdatable. For example, after OPTION_UP the
                // first redraw starts it even though it passed true, and later redraws do not.
                if(bDataUpdate == false  || m_bUpdatable==true){
                    // Clearing the flag here makes the forced start happen only once per option
                    // press.
                    if(m_bUpdatable)
                        m_bUpdatable = false;
                    DebugPrint.print("LG_WORLD","================================================");
                    DebugPrint.print("LG_WORLD","============  Widget Service Start 2   =========");
                    DebugPrint.print("LG_WORLD","================================================");
                    
                    bShowLoadingView = true;
                    a_oContext.startService(oIntent);
                }
            }
            
            // Set the thumbnail image views of the app list.
            setWidgetAppListView(a_oContext, oRemoteViews);
            
            // Must run before the error switch, because showNetworkErrorView calls resetViews and
            // undoes this visibility.
            showLoadingView(bShowLoadingView, oRemoteViews);

            boolean bShowError = true;
            // NOTHING and SIGNOUT show the list or start layout and count as no error; NETWORK and
            // NOT_SUPPORT_COUNTRY show the error text; RETRY shows only the loading view. Codes
            // outside 0 to 4 change nothing here but still count as an error.
            switch (a_nErrorType) {
                case WIDGET_ERROR_NOTHING:
                     showNetworkErrorView(false, oRemoteViews);
                     bShowError = false;
                     break;
                case WIDGET_ERROR_NETWORK:
                     showNetworkErrorView(true, oRemoteViews);
                     oRemoteViews.setTextViewText(R.id.errorText,
                         a_oContext.getString(R.string.network_errmsg_err));
                    
                     break;
                case WIDGET_ERROR_NOT_SUPPORT_COUNTRY:
                     showNetworkErrorView(true, oRemoteViews);
                     oRemoteViews.setTextViewText(R.id.errorText,
                         a_oContext.getString(R.string.dlg_not_support_country));
                    
                    break;
                case WIDGET_ERROR_SIGNOUT:
                     showNetworkErrorView(false, oRemoteViews);
                     bShowError = false;
                     break;
                case WIDGET_ERROR_RETRY:
                     resetViews(oRemoteViews);
                     showLoadingView(true, oRemoteViews);
                     break;
            }
            
            // Offline hides every option control and the home and profile buttons; otherwise
            // optionOpen picks between the panel and the closed button.
            if (LGApplication.g_nConnect_state == 0) {
                setWidgetOptionView(a_oContext, WIDGET_ALL_DISABLE, oRemoteViews);
            } else {
                if (optionOpen) {
                    setWidgetOptionView(a_oContext, WIDGET_OPTION_OPEN, oRemoteViews);
                } else {
                    setWidgetOptionView(a_oContext, WIDGET_OPTION_CLOSE, oRemoteViews);
                }
            }
            
            // Stored here so the timer handler and resetWidgetAppListView can redraw later with
            // this context.
            m_oContext = a_oContext;
            
            // Click intents are attached on every build because each new RemoteViews starts
            // without them.
            setEvent(a_oContext, oRemoteViews);

            boolean notReUpdate=false;//if this value set true, widget not update on homescreen by AppWidgetManager.
            
            // After an option press on the 12-slot page size, once loading is over and no error is
            // shown, the loading-only layout is pushed instead and the views built above are
            // discarded.
            if(optionClicked && bShowLoadingView==false && bShowError==false){
                if(m_nCount ==12){
                    emptyLoadingViewForScroll();
                    optionClicked = false;
                    ArrayList<DBAvailableData> alWidgetList = LGApplication.g_alWidgetList;
                    notReUpdate = true;
                }
            }
            
            // In every other case, the views built above are pushed to all instances of this
            // provider through its ComponentName.
            if (!notReUpdate)
            {
                if(optionChanged )
                {
                    ArrayList<DBAvailableData> alWidgetList = LGApplication.g_alWidgetList;
                    optionChanged = false;
                }
                
                ComponentName oWatchWidget = new ComponentName(m_oContext, WidgetMain.class);
                AppWidgetManager oAppWidgetManager = AppWidgetManager.getInstance(m_oContext);
                oAppWidgetManager.updateAppWidget(oWatchWidget, oRemoteViews);
            }
        }
    }
    
    /**
     * Redraws when a new item at a_nIndex falls on the first page. With m_nStartNum 0 and m_nCount
     * 3, indices 0 to 2 redraw; right after an option press, start -1 and count 3 give a limit of
     * 2, so only indices 0 and 1 do.
     */
    public static void updateWidgetImage(Context a_oContext, AppWidgetManager a_oAppWidgetManager,
            int a_nIndex) {
        
        if (a_nIndex < m_nCount + m_nStartNum) {
            
            // Passing true for data update avoids starting the service again unless the list is
            // null or m_bUpdatable is still set.
            updateWidgetView(a_oContext, a_oAppWidgetManager, false, true, WIDGET_ERROR_NOTHING,
                false);
            
            // Restarting the timer resets the five-second countdown, so the page shown does not
            // change while images are still arriving.
            if (isCappuccinoSupport(a_oContext) == false
                    ||isQwerty(a_oContext)) {
                UpdateTimer.reschedule();
            }
        }
        
    }
    
    private void initSharedPreferences(Context a_oContext) {
        LGPreference.getInstance().initSharedPreferences(a_oContext);
    }
    
    /**
     * Showing the loading view first hides every other container through resetViews; hiding it
     * touches only the loading view.
     */
    private static void showLoadingView(boolean a_bShow, RemoteViews a_oRemoteViews) {
        if (a_bShow) {
            resetViews(a_oRemoteViews);
            a_oRemoteViews.setViewVisibility(R.id.widgetLoadingView, View.VISIBLE);
            
        } else {
            a_oRemoteViews.setViewVisibility(R.id.widgetLoadingView, View.GONE);
        }
    }

    /**
     * Pushes the separate app_widget_loading layout to every instance and closes the option panel;
     * it works from m_oContext, which updateWidgetView set just before calling it.
     */
    private static void emptyLoadingViewForScroll() {
        int layout_id = R.layout.app_widget_loading;
        RemoteViews oRemoteViews = new RemoteViews(m_oContext.getPackageName(), layout_id);

        showLoadingView(true, oRemoteViews);
        optionOpen = false;
        setEvent(m_oContext, oRemoteViews);
        
        ComponentName oWatchWidget = new ComponentName(m_oContext, WidgetMain.class);
        AppWidgetManager  oAppWidgetManager = AppWidgetManager.getInstance(m_oContext);
        oAppWidgetManager.updateAppWidget(oWatchWidget, oRemoteViews);                  
    }

    /**
     * Hides the option controls, loading view, list, start layout and error layout, so each caller
     * then turns on only what it needs.
     */
    private static void resetViews(RemoteViews a_oRemoteViews) {
        a_oRemoteViews.setViewVisibility(R.id.option_open_view, View.GONE);
        a_oRemoteViews.setViewVisibility(R.id.btn_option_closed, View.GONE);
        a_oRemoteViews.setViewVisibility(R.id.btn_option_dimmed, View.GONE);
        a_oRemoteViews.setViewVisibility(R.id.widgetLoadingView, View.GONE);
        a_oRemoteViews.setViewVisibility(R.id.appListLayout, View.GONE);
        a_oRemoteViews.setViewVisibility(R.id.startAppLayout, View.GONE);
        a_oRemoteViews.setViewVisibility(R.id.errorMsgLayout, View.GONE);
    }
    
    /**
     * Starts from a full reset, then shows either the error layout or the normal content;
     * setWidgetOptionView may change the option buttons afterwards.
     */
    private static void showNetworkErrorView(boolean a_bShow, RemoteViews a_oRemoteViews) {
        
        resetViews(a_oRemoteViews);
        a_oRemoteViews.setViewVisibility(R.id.option_open_view, View.GONE);
        a_oRemoteViews.setViewVisibility(R.id.btn_option_closed, View.GONE);
        a_oRemoteViews.setViewVisibility(R.id.btn_option_dimmed, View.GONE);
        
        // The error state shows the dimmed option button and clears optionOpen, so the next draw
        // shows the panel closed.
        if (a_bShow) {
            a_oRemoteViews.setViewVisibility(R.id.errorMsgLayout, View.VISIBLE);
            a_oRemoteViews.setViewVisibility(R.id.btn_option_dimmed, View.VISIBLE);
            
            optionOpen = false;
            
            a_oRemoteViews.setViewVisibility(R.id.btn_widget_home, View.VISIBLE);
            a_oRemoteViews.setViewVisibility(R.id.btn_widget_profile, View.VISIBLE);
        } else {
            // With no list, the start layout replaces the list and the home and profile buttons
            // are hidden.
            if (LGApplication.g_alWidgetList == null) {
                a_oRemoteViews.setViewVisibility(R.id.startAppLayout, View.VISIBLE);
                a_oRemoteViews.setViewVisibility(R.id.btn_option_dimmed, View.GONE);
                
                optionOpen = false;
                
                a_oRemoteViews.setViewVisibility(R.id.btn_widget_home, View.GONE);
                a_oRemoteViews.setViewVisibility(R.id.btn_widget_profile, View.GONE);
            } else {
                a_oRemoteViews.setViewVisibility(R.id.appListLayout, View.VISIBLE);
                a_oRemoteViews.setViewVisibility(R.id.btn_option_closed, View.VISIBLE);
                a_oRemoteViews.setViewVisibility(R.id.btn_widget_home, View.VISIBLE);
                a_oRemoteViews.setViewVisibility(R.id.btn_widget_profile, View.VISIBLE);
            }
        }
    }
    
    /**
     * Attaches click actions. Retry and the option buttons use this provider's own actions, which
     * come back to onReceive. Profile, home, logo and first start are sent as explicit broadcasts
     * to InstallerReceiver.
     */
    private static void setEvent(Context a_oContext, RemoteViews a_oRemoteViews) {
        
        Intent oRetryIntent = new Intent("android.intent.action.UST_WIDGET_RETRY_BUTTON");
        PendingIntent oRetryButtonPendingIntent = PendingIntent.getBroadcast(a_oContext, 0,
            oRetryIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        a_oRemoteViews.setOnClickPendingIntent(R.id.errorRetryButton, oRetryButtonPendingIntent);
        
        // PROFILE
        Intent oProfileIntent = new Intent(
            "android.intent.action.UST_WIDGET_PROFILE");
        oProfileIntent.setClassName(a_oContext.getPackageName(), InstallerReceiver.class.getName());
        // Every PendingIntent here uses request code 0 with FLAG_CANCEL_CURRENT, so intents that
        // are otherwise equal would replace each other; the appended data Uri keeps each button's
        // intent distinct.
        oProfileIntent.setData(ContentUris.withAppendedId(Uri.EMPTY,
            2131296352L));
        PendingIntent oProfileButtonPendingIntent = PendingIntent.getBroadcast(a_oContext, 0,
            oProfileIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        a_oRemoteViews.setOnClickPendingIntent(R.id.btn_widget_profile, oProfileButtonPendingIntent);
        
        // HOME
        Intent oHomeIntent = new Intent("android.intent.action.UST_WIDGET_HOMELIST");
        oHomeIntent.setClassName(a_oContext.getPackageName(), InstallerReceiver.class.getName());
        oHomeIntent.setData(ContentUris.withAppendedId(Uri.EMPTY,
            2131296351L));
        PendingIntent oHomePendingIntent = PendingIntent.getBroadcast(a_oContext, 0, oHomeIntent,
            PendingIntent.FLAG_CANCEL_CURRENT);
        a_oRemoteViews.setOnClickPendingIntent(R.id.btn_widget_home, oHomePendingIntent);
        
        // The logo uses the same action as the home button and differs only by its data Uri, which
        // keeps the two PendingIntents separate.
        Intent oLogoIntent = new Intent("android.intent.action.UST_WIDGET_HOMELIST");
        oLogoIntent.setClassName(a_oContext.getPackageName(), InstallerReceiver.class.getName());
        oLogoIntent.setData(ContentUris.withAppendedId(Uri.EMPTY,
            2131296360L));
        PendingIntent oLogoPendingIntent = PendingIntent.getBroadcast(a_oContext, 0,
            oLogoIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        a_oRemoteViews.setOnClickPendingIntent(R.id.logoLayout,
            oLogoPendingIntent);
        
        // first start
        Intent oStartIntent = new Intent("android.intent.action.UST_WIDGET_FIRST_START");
        oStartIntent.setClassName(a_oContext.getPackageName(), InstallerReceiver.class.getName());
        oStartIntent.setData(ContentUris.withAppendedId(Uri.EMPTY,
            2131296359L));
        PendingIntent oStartPendingIntent = PendingIntent.getBroadcast(a_oContext, 0,
            oStartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        a_oRemoteViews.setOnClickPendingIntent(R.id.startAppLayout, oStartPendingIntent);
        
        // option open
        Intent optionOpenIntent = new Intent("android.intent.action.UST_WIDGET_OPTION_OPEN");
        PendingIntent oOpenOptionPendingIntent = PendingIntent.getBroadcast(a_oContext, 0,
            optionOpenIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        a_oRemoteViews.setOnClickPendingIntent(R.id.btn_option_closed, oOpenOptionPendingIntent);
        
        // option close
        Intent optionCloseIntent = new Intent("android.intent.action.UST_WIDGET_OPTION_CLOSE");
        PendingIntent oCloseOptionPendingIntent = PendingIntent.getBroadcast(a_oContext, 0,
            optionCloseIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        a_oRemoteViews.setOnClickPendingIntent(R.id.btn_option_open, oCloseOptionPendingIntent);
        
        // network option
        Intent oNetworkIntent1 = new Intent("android.intent.action.UST_WIDGET_OPTION_UP");
        PendingIntent oNetworkPendingIntent1 = PendingIntent.getBroadcast(a_oContext, 0,
            oNetworkIntent1, PendingIntent.FLAG_CANCEL_CURRENT);
        a_oRemoteViews.setOnClickPendingIntent(R.id.optionBtn1, oNetworkPendingIntent1);
        
        Intent oNetworkIntent2 = new Intent("android.intent.action.UST_WIDGET_OPTION_DOWN");
        PendingIntent oNetworkPendingIntent2 = PendingIntent.getBroadcast(a_oContext, 0,
            oNetworkIntent2, PendingIntent.FLAG_CANCEL_CURRENT);
        a_oRemoteViews.setOnClickPendingIntent(R.id.optionBtn2, oNetworkPendingIntent2);
        
    }
    
    /**
     * Page size: 4 when a QWERTY keyboard is open, 3 when it is hidden or the device is not
     * QWERTY, and always 3 for the C660 model. If the hidden state is undefined on a QWERTY
     * device, the count stays 0.
     */
    private static int getCount(Context a_oContext) {
        
        int count = 0;
        
        if (isQwerty(a_oContext)) {
            int hardKeyboardHidden = a_oContext.getResources().getConfiguration().hardKeyboardHidden;
            Configuration c = null;
            c = a_oContext.getResources().getConfiguration();
            boolean isQwerty = hardKeyboardHidden == c.HARDKEYBOARDHIDDEN_NO;
            // HARDKEYBOARDHIDDEN_NO means the hardware keyboard is open, which allows a fourth
            // slot.
            if (isQwerty) {
                count = 4;
            } else {
                int hardKeyboardHidden1 = a_oContext.getResources().getConfiguration().hardKeyboardHidden;
                Configuration c1 = null;
                c1 = a_oContext.getResources().getConfiguration();
                boolean isQwerty1 = hardKeyboardHidden1 == c1.HARDKEYBOARDHIDDEN_YES;
                if (isQwerty1) {
                    count = 3;
                }
            }
            // Applied after the keyboard check, so on this model it overrides the 4-slot case.
            if(isModelQwertyBar()) {
                count = 3;
            }
        }
        else
            count= 3;
        return count;
    }
    
    /**
     * Draws the first page when a list exists; setting m_nStartNum to 0 also lets the timer
     * handler start paging.
     */
    private static void setWidgetAppListView(Context a_oContext, RemoteViews a_oRemoteViews) {
        
        if (LGApplication.g_alWidgetList != null) {
            m_nTotalCount = LGApplication.g_alWidgetList.size();
            m_nStartNum = 0;
            // When an Andy_ScrollView can be built and there is no QWERTY keyboard, all 12 slots
            // are filled at once; otherwise getCount gives 3 or 4.
            if(isCappuccinoSupport(a_oContext))
            {
                if(isQwerty(a_oContext) == true)
                    m_nCount = getCount(a_oContext);            
                else
                    m_nCount = 12;
            }
            else
                m_nCount = getCount(a_oContext);
            setWidgetAppListItem(m_nStartNum, m_nCount, a_oRemoteViews);
        }
    }
    
    
    /**
     * Fills items from a_nStartCount up to a_nEndCount, not including the end, into slots chosen
     * by index modulo m_nCount. m_nCount must be set and no larger than 12, the length of the slot
     * arrays.
     */
    private static void setWidgetAppListItem(int a_nStartCount, int a_nEndCount,
            RemoteViews a_oRemoteViews) {
                
        for (int i = a_nStartCount; i < a_nEndCount; i++) {
            // Maps a list index to its slot: with m_nCount 3, item 7 goes to slot 1.
            int nLayoutNum = i % m_nCount;
            
            int nAppLayoutID = aLayoutID[nLayoutNum];
            int nMainIconTextID = aLayoutText[nLayoutNum];
            int nAppMainIconID = aLayoutImg[nLayoutNum];
            int nAppNumberID = aLayoutNum[nLayoutNum];
            
            // Slots past the end of the list are hidden together with their number label.
            if (i >= m_nTotalCount) {
                a_oRemoteViews.setViewVisibility(nAppLayoutID, View.GONE);
                a_oRemoteViews.setViewVisibility(nAppNumberID, View.GONE);
            } else {
                a_oRemoteViews.setViewVisibility(nAppLayoutID, View.VISIBLE);
                a_oRemoteViews.setViewVisibility(nAppNumberID, View.VISIBLE);
                a_oRemoteViews.setTextViewText(nMainIconTextID, LGApplication.g_alWidgetList.get(i).getTitle());
                
                String appNumber="";
                // Numbers are 1-based and padded to two digits: item 8 shows "09" and item 9 shows
                // "10".
                if(i<9)
                    appNumber = "0"+(i+1);
                else
                    appNumber = ""+(i+1);
                a_oRemoteViews.setTextViewText(nAppNumberID, appNumber);
                
                // set intent
                Intent oIntent = new Intent("android.intent.action.UST_WIDGET_DETAIL");
                oIntent.setClassName(m_oContext.getPackageName(),
                        InstallerReceiver.class.getName());
            	oIntent.putExtra("APPLICATION_ID", LGApplication.g_alWidgetList.get(i).getId());
		        
                // The data Uri uses the slot's layout ID, so the slots' PendingIntents stay
                // distinct; drawing a later page replaces the intent of the same slot through
                // FLAG_CANCEL_CURRENT.
                oIntent.setData(ContentUris.withAppendedId(Uri.EMPTY, nAppLayoutID));
                
                PendingIntent oAppButtonPendingIntent = PendingIntent.getBroadcast(m_oContext, 0,
                    oIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                
                a_oRemoteViews.setOnClickPendingIntent(nAppLayoutID, oAppButtonPendingIntent);
                
                // set app icon
                Bitmap oBtimap = LGApplication.g_alWidgetList.get(i).getImgBitmap();
                // Items whose bitmap is not loaded yet show a default thumbnail, with the Prada
                // variant on that model.
                if(oBtimap==null)
                {
                    if(isModelPrada())
                        a_oRemoteViews.setImageViewResource(nAppMainIconID, R.drawable.prada_appthumbnail_default);
                    else
                        a_oRemoteViews.setImageViewResource(nAppMainIconID, R.drawable.appthumbnail_default);
                }
                else
                    a_oRemoteViews.setImageViewBitmap(nAppMainIconID, oBtimap);

            }
        }
    }
    
    /**
     * Draws the page that starts at m_nCurrentNum and then moves the cursor on; it is reached only
     * from timer ticks through the handler.
     */
    private static void resetWidgetAppListView() {
        
        if (m_oContext == null) {
            DebugPrint.printError("LG_WORLD", "m_oContext == null");
            return;
        }
        if (LGApplication.g_alWidgetList != null) {
            
            // Page size is read again on every tick, so opening or closing a hardware keyboard
            // changes it between pages.
            m_nCount = getCount(m_oContext);
            
            // Rounds the cursor down to a page boundary in case the page size changed: cursor 8
            // with a new size of 3 becomes 6.
            if (m_nCurrentNum != 0) {
                m_nCurrentNum = (m_nCurrentNum / m_nCount) * m_nCount;
            }
            
            // The end index is exclusive and covers the whole page; slots past the list end are
            // hidden. Example: 10 items, cursor 9, page size 3 gives end 12, so only item 9 is
            // drawn and the other two slots are hidden.
            int nEndNum = m_nCurrentNum + m_nCount;
            
            // The whole layout is rebuilt so the pushed views are complete; otherwise options,
            // events and visibility would be lost.
            int layout_id = getLayout(m_oContext);
            
            RemoteViews oRemoteViews = new RemoteViews(m_oContext.getPackageName(), layout_id);
            
            setWidgetAppListItem(m_nCurrentNum, nEndNum, oRemoteViews);
            showLoadingView(false, oRemoteViews);
            // With a cached list, this shows the list layout and the closed-option button, and
            // hides the error layout.
            showNetworkErrorView(false, oRemoteViews);
            
                if (optionOpen) {
                    setWidgetOptionView(m_oContext, WIDGET_OPTION_OPEN, oRemoteViews);
                } else {
                    setWidgetOptionView(m_oContext, WIDGET_OPTION_CLOSE, oRemoteViews);
                }
            
            setEvent(m_oContext, oRemoteViews);
            
            ComponentName oWatchWidget = new ComponentName(m_oContext, WidgetMain.class);
            AppWidgetManager oAppWidgetManager = AppWidgetManager.getInstance(m_oContext);
            oAppWidgetManager.updateAppWidget(oWatchWidget, oRemoteViews);
            
            // advance to the next page, wrapping around at the end of the list
            m_nCurrentNum += m_nCount;
            // Example with 10 items and page size 3: the cursor goes 0, 3, 6, 9, then 12 is at
            // least 10 so it returns to 0.
            if (m_nCurrentNum >= m_nTotalCount) {
                m_nCurrentNum = 0;
            }
        }
    }
    
    /**
     * Stores the context and redraws with no loading view; optionOpen, set by the caller, decides
     * which option controls appear.
     */
    private static void setWidgetOption(Context a_oContext, int a_nState) {
        m_oContext = a_oContext;
        
        AppWidgetManager oAppWidgetManager = AppWidgetManager.getInstance(m_oContext);

        boolean bShowLoadingView = false;
        boolean bDataUpdate = true;

        // Passing true for data update means the service starts only if the list is null or
        // m_bUpdatable is still set.
        updateWidgetView(a_oContext, oAppWidgetManager, bShowLoadingView, bDataUpdate,
            WIDGET_ERROR_NOTHING, false);
    }
    
    /**
     * Hides the three option controls first, so each state turns on at most one of them;
     * ALL_DISABLE also hides the home and profile buttons.
     */
    private static void setWidgetOptionView(Context a_oContext, int a_nState,
            RemoteViews a_oRemoteViews) {
                
        a_oRemoteViews.setViewVisibility(R.id.option_open_view, View.GONE);
        a_oRemoteViews.setViewVisibility(R.id.btn_option_closed, View.GONE);
        a_oRemoteViews.setViewVisibility(R.id.btn_option_dimmed, View.GONE);
        
        switch (a_nState) {
            case WIDGET_OPTION_OPEN:
                 // The icons for the two option buttons depend on the account type; for types
                 // other than "FR" and "PD" they stay as the layout defines them.
                 if (LGPreference.getInstance().getAccountType().equals("FR")) {
                 if(isModelPrada()){
                 a_oRemoteViews.setImageViewResource(R.id.optionBtn1,
                 R.drawable.prada_widget_lg_world_icon_top);
                 a_oRemoteViews.setImageViewResource(R.id.optionBtn2,
                 R.drawable.prada_widget_lg_world_icon_featured);                
                 
                 }else{
                 a_oRemoteViews.setImageViewResource(R.id.optionBtn1,
                 R.drawable.widget_lg_world_icon_top);
                 a_oRemoteViews.setImageViewResource(R.id.optionBtn2,
                 R.drawable.widget_lg_world_icon_featured);
                     }
                 } else if (LGPreference.getInstance().getAccountType().equals("PD")) {
                 if(isModelPrada()){
                 a_oRemoteViews.setImageViewResource(R.id.optionBtn1,
                 R.drawable.prada_widget_lg_world_icon_toppaid);
                 a_oRemoteViews.setImageViewResource(R.id.optionBtn2,
                 R.drawable.prada_widget_lg_world_icon_topfree);
                 
                 }else{
                 a_oRemoteViews.setImageViewResource(R.id.optionBtn1,
                 R.drawable.widget_lg_world_icon_toppaid);
                 a_oRemoteViews.setImageViewResource(R.id.optionBtn2,
                 R.drawable.widget_lg_world_icon_topfree);                       
                     }
                 }
                 
                 a_oRemoteViews.setViewVisibility(R.id.option_open_view, View.VISIBLE);
                 break;
                 
            // The closed button carries the OPTION_OPEN intent set in setEvent.
            case WIDGET_OPTION_CLOSE:
                 a_oRemoteViews.setViewVisibility(R.id.btn_option_closed, View.VISIBLE);
                 break;
                 
            case WIDGET_DISABLE:
                 a_oRemoteViews.setViewVisibility(R.id.btn_option_dimmed, View.VISIBLE);
                 break;
            // Used when offline, so no option control or navigation button can be pressed.
            case WIDGET_ALL_DISABLE:
                 a_oRemoteViews.setViewVisibility(R.id.btn_option_dimmed, View.GONE);
                 a_oRemoteViews.setViewVisibility(R.id.option_open_view, View.GONE);
                 a_oRemoteViews.setViewVisibility(R.id.btn_option_closed, View.GONE);
                 a_oRemoteViews.setViewVisibility(R.id.btn_widget_home, View.GONE);
                 a_oRemoteViews.setViewVisibility(R.id.btn_widget_profile, View.GONE);
            	break;
            default:
            	break;
        }
    }
    
    /**
     * Owns the paging schedule; the Timer itself is kept in WidgetMain.m_oTimer so the screen-off
     * and option paths can cancel it.
     */
    static class UpdateTimer {
                                                         
        /**
         * Time in milliseconds both before the first tick and between ticks.
         */
        private static final int INTERVAL = 5000;
        
        public static void reschedule() {
                                                             
            DebugPrint.print("LG_WORLD", "m_oTimer reschedule");
            
            // The old timer is cancelled first so no more than one schedule posts ticks at a time.
            if (m_oTimer != null) {
                m_oTimer.cancel();
                m_oTimer = null;
            }
            
            m_oTimer = new Timer();
            // The task only posts message 0; all widget work runs in the handler on its Looper
            // thread, not on the Timer thread.
            m_oTimer.schedule(new TimerTask() {
                        
                        @Override
                        public void run() {
                                                                     
                            m_oSemanticHandler.sendEmptyMessage(0);
                        }
                    }, INTERVAL, INTERVAL);
        }
    }
    
}
