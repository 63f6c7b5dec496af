/*
 * Hosts the watch store screen: onCreate fixes the static store type to WATCH, builds the layout
 * and drawer, shows the watch home fragment and checks the installed watch manager version. When
 * that check passes, or the user chooses to go on anyway, setupWatchHome wires the store tabs,
 * reloads the home data through the handler and routes the launching intent: a deep link, a bridge
 * mapping request, a my-apps jump, or package, category or preload extras. Drawer items are reused
 * from the home fragment's cached list or fetched from the store, and clicks open a fragment page,
 * a store activity, or a sign-in whose request code later resumes the action in onActivityResult
 * or onRequestFailed. One web view and one bridge host are created on demand and dropped whenever
 * the fragment changes. Back walks the web history first, then the fragment back stack, then asks
 * for a second press before exiting.
 */
package com.lge.lgworld.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.ApiResponse;
import com.lge.lgworld.fc.data.json.NavigationDrawerInfos;
import com.lge.lgworld.fc.data.json.item.NavigationDrawerItem;
import com.lge.lgworld.fc.download.NetworkUtils;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.ServerUrl;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.freecontent.service.DownloadUtils;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.StorageInfo;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.lib.util.WeakHandler;
import com.lge.lgworld.ui.PromotionListener;
import com.lge.lgworld.ui.comp.BaseTabFragment;
import com.lge.lgworld.ui.comp.DetailRunner;
import com.lge.lgworld.ui.comp.FileChooserCallbacks;
import com.lge.lgworld.ui.comp.FragmentFactory;
import com.lge.lgworld.ui.comp.NavigationDrawerAdapter;
import com.lge.lgworld.ui.comp.WatchHomeFragment;
import com.lge.lgworld.ui.comp.WebBridge;
import com.lge.lgworld.ui.comp.WebFragment;
import com.lge.lgworld.ui.view.DrawerHeaderView;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Main activity of the application. This activity holds all fragments, deals
 * the jump intent, and acts as the host for web pages.
 */
public class MainWatchActivity extends AbsDrawerActivity implements
        PromotionListener, WebFragment.WebFragmentHost {
    public static final String TAG = "MainWatchActivity";

    /**
     * Re-entry guard for replaceFragmentWithStack: a replace requested while another is running is
     * ignored. It is static, so every instance of this activity shares it.
     */
    private static boolean fragmentChanging = false;

    // Home fragment
    private com.lge.lgworld.ui.comp.WatchHomeFragment homeFragment;

    // Nav drawer components
    /**
     * Navigation drawer layout.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * Navigation drawer..
     */
    private android.widget.LinearLayout         drawerContainer;
    /**
     * Navigation drawer..
     */
    private android.widget.ExpandableListView   leftDrawerList;
    /**
     * Header view of the navigation drawer list.
     */
    private DrawerHeaderView drawerHeaderView;

    /**
     * Context for MainActivity.
     */
    Context appContext3 = null;

    /**
     * Drawer toggle of the action bar.
     */
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;

    // Navigation drawer
    /**
     * Navigation drawer items.
     */
    private List<NavigationDrawerItem>            navigationItems;
    /**
     * Navigation drawer..
     */
    private com.lge.lgworld.ui.comp.NavigationDrawerAdapter drawerAdapter = null;

    /**
     * Message 3000 clears exitPending three seconds after the first back press, and message 1 asks
     * the fragment tagged with the watch type name to load its data.
     */
    private android.os.Handler handler = new MessageHandler(this);

    // notification
    /**
     * Net work error dialog.
     */
    private DialogHelper networkErrorDialog = null;
    /**
     * Close status.
     */
    boolean      exitPending          = false;
    /**
     * URL of the item that is waiting for the sign-in.
     */
    private String currentUrl;
    /**
     * True when the launching intent carried the watch store action. watchManagerRetryListener
     * reads it to decide whether to continue or finish.
     */
    private boolean fromWatchStore;
    /**
     * Set once the intent extras have been handled.
     */
    private boolean intentHandled;

    /**
     * Current web view and the fragment that hosts it.
     */
    private WebView webView2;
    /**
     * Set by replaceFragmentWithStack and createPopupWebView, and handed back as the web host
     * fragment by createFragment and getHostFragment.
     */
    private Fragment currentFragment;
    /**
     * Built once, in the first createPopupWebView call, and reused after that. webView2 is only
     * assigned after this is set, so the back handling, which checks webView2 first, can call
     * consumeBackPending without a null check.
     */
    private WebBridge.Host webViewCallbacks;

    /** Drawer state toggled by the top logo. */
    boolean topLogoMenuOpen = false;
    /**
     * Creation state.
     */
    boolean createdPending = false;

    /**
     * Holds the watch manager update dialog shown by isWatchManagerUpToDate.
     */
    private DialogHelper updateDialog = null;

    /**
     * Finishes this activity when the phone store tab is selected.
     */
    private android.widget.RadioGroup.OnCheckedChangeListener storeTypeChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup a_storeTypeGroup, int a_nSelection) {
            // The listener is attached in selectWatchTab; the group is compared with tabGroup so
            // other radio groups are ignored. Checking the watch button does nothing.
            if (a_storeTypeGroup == tabGroup && a_nSelection == R.id.home_phone_button)
                finish();
        }
    };

    /**
     * Positive button of the update dialog: it opens the watch manager in the market app (or the
     * web page) and then closes this screen.
     */
    DialogInterface.OnClickListener marketOpenListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            openWatchManagerStore();
            finish();
        }
    };

    /**
     * Negative button of the update dialog. Skipping the update is allowed only when the launch
     * did not come from the watch store action and a watch is connected; setup then goes on as if
     * the check had passed. Otherwise the screen closes.
     */
    DialogInterface.OnClickListener watchManagerRetryListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (!fromWatchStore && BaseActivity.watchConnected) {
                showUninstallOldWatchDialog();
                setupWatchHome();
            } else
                finish();
        }
    };


    // dialog..
    private DialogHelper uninstallDialog = null;

    /**
     * Expanded group listener. It keeps only the last expanded group open.
     */
    ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        // Starts at -1, so the first expansion has no earlier group to collapse.
        int lastExpanded = -1;

        @Override
        public void onGroupExpand(int groupPosition) {
            // Expanding the group that is already recorded is not collapsed again. Any other group
            // closes the previously expanded one, so at most one group stays open.
            if (groupPosition != lastExpanded)
                leftDrawerList.collapseGroup(lastExpanded);

            lastExpanded = groupPosition;
        }
    };

    /**
     * Navigation bar home button listener. It closes the drawer and, for the
     * index button, returns to the home of the current store.
     */
    OnClickListener homeButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click is wrapped between ENTER and EXIT for the monitoring library; every
            // listener in this class keeps that pairing around its work.
            Callback.onClick_ENTER(v);    // Dynatrace
            LogUtil.logInfo(TAG, "mTopHomeButtonListener");
            switch (v.getId()) {
            case R.id.top_index:
                // closeDrawer closes after a 100 ms delay, so the pop below runs while the drawer
                // is still open.
                closeDrawer();
                // "HO" is the caption passed to popToStoreTab for the store's home.
                popToStoreTab(BaseActivity.currentStoreType.getName(), "HO");
                break;
            case R.id.top_close:
            default:
                closeDrawer();
                break;
            }
            Callback.onClick_EXIT();    // Dynatrace
        }
    };

    /**
     * Navigation bar login button listener. It checks if user is logged in and
     * close drawer.
     */
    OnClickListener loginListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Callback.onClick_ENTER(v);    // Dynatrace
            LogUtil.logInfo(TAG, "mLoginListener");
            switch (v.getId()) {
            case R.id.top_sign_button:
                // The sign-in starts only when the user is signed out. A signed-in click leaves
                // the drawer open.
                if (!accountManager.isSignedIn()) {
                    closeDrawer();
                    // Request code 56789 comes back to onActivityResult, which reloads the account
                    // and resets the current web page history without resuming any other action.
                    accountManager.startLogin(MainWatchActivity.this,
                            56789, null, -1);
                }
                break;
            default:
                closeDrawer();
                break;
            }
            Callback.onClick_EXIT();    // Dynatrace
        }
    };

    /**
     * Navigation bar logout button listener. It checks if user is logged in and
     * call logout action using account manager.
     */
    OnClickListener logoutListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Callback.onClick_ENTER(v);    // Dynatrace
            // A click while signed out does nothing. Request code 56790 gets the same
            // reload-and-clear handling as the login code.
            if (accountManager.isSignedIn()) {
                accountManager.startLogout(MainWatchActivity.this,
                        56790);
                closeDrawer();
            }
            Callback.onClick_EXIT();    // Dynatrace
        }
    };

    /**
     * Network error dialog listener. It finishes the activity.
     */
    private DialogInterface.OnClickListener exitDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface a_contentsListPopup, int a_nSelectIndex) {
            // The field is cleared before finishing, so it no longer points at the dismissed
            // dialog.
            networkErrorDialog = null;
            finish();
        }
    };

    /**
     * Resumes the action that was waiting for the sign-in.
     */
    @Override
    protected void onRequestFailed(int a_nRequestApi) {
        // Receives the request code of an action that stopped for a sign-in, and resumes it only
        // once a signed-in account exists. For example, a coupon click sends 200, which reopens
        // the billing store in mode 3 with currentUrl.
        if (accountManager == null || !accountManager.isSignedIn()) {
            return;
        }

        DeviceType storeType = DeviceType.WATCH;
        switch (a_nRequestApi) {
            case 200:
                openStoreActivity(3, currentUrl, storeType);
                break;
            case 300:
                openStoreActivity(2, currentUrl, storeType);
                break;
            case 400:
                // 400 re-runs the watch manager check and, when it passes, the watch home setup.
                scheduleWatchCheck();
                break;
            case 600:
                openMyApps(storeType);
                break;
            case 700:
                openZipCodeAccountPage(currentUrl);
                break;
            case 800:
                // 800 reloads the drawer: the watch drawer when no watch is connected or the watch
                // store is current, and the phone drawer otherwise.
                if (!watchConnected || BaseActivity.currentStoreType.getName().equals(DeviceType.WATCH.getName()) )
                    loadNavigationDrawer(true);
                else
                    loadNavigationDrawer(false);
                break;
            case 1000:
                openWebView(currentUrl);
                break;
        }
    }

    @Override
    protected void setupLtrLayout() {
        // RTL layouts use the custom titleView, while LTR layouts use the action bar with its home
        // button enabled. Both set the window title too.
        if (DeviceInfo.isRtlEnabled()) {
            titleView.setText(R.string.app_name);
        } else {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(R.string.app_name);
        }
        getHostActivity().setTitle(R.string.app_name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logInfo(TAG, "MainActivity :: onActivityResult() a_nRequestCode : " + requestCode);
        LogUtil.logInfo(TAG, "MainActivity :: onActivityResult() a_nResultCode : " + resultCode);
        // These request codes are the ones passed to startLogin for actions that wait on a
        // sign-in; this file uses 200 (coupon), 300 (credit), 700 (zip code) and 1000 (item page).
        // Country and language are read before reload, because they are compared after it.
        switch (requestCode) {
            case 200:
            case 300:
            case 400:
            case 600:
            case 700:
            case 1000:
                String beforeCountry = accountManager.getCountry();
                String beforeLanguage = accountManager.getLanguage();
                accountManager.reload();
                if (accountManager.isSignedIn()) {
                    // Only a signed-in account moves on to the agreement and country-change
                    // handling, which gets the country and language read before the reload plus
                    // the original request code.
                    clearAgreementAndHandleCountryChange(beforeCountry, beforeLanguage, requestCode);
                } else if (accountManager.isDeviceMember()) {
                    // A device member without a sign-in asks for home data with code 800, the same
                    // code onRequestFailed maps to a drawer reload.
                    requestHomeData(800, false);
                }
                break;
            // 56789 and 56790 are the plain login and logout started from the drawer header. No
            // action is resumed; only the account is reloaded and the current web page history
            // is reset.
            case 56789:
            case 56790:
                accountManager.reload();
                clearWebHistory();
            break;
            default:
            break;
        }
        // The base class sees every result after the local handling above, including codes this
        // switch ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // appContext3 is only set when onCreate passes the skipLifecycle check, so on a skipped
        // setup back is ignored entirely.
        if (appContext3 == null) {
            return;
        }

        // An open drawer takes the back press: it is closed and nothing else happens.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(drawerContainer)) {
            closeDrawer();
            return;
        }
        // Launched with from="ex": back walks the web history and finishes the activity when there
        // is none left, without the fragment or exit handling below. When the bridge has a
        // deferred history clear pending, it steps back two entries if it can.
        if ("ex".equalsIgnoreCase(getIntent().getStringExtra("from"))) {
            if (webView2 != null && webView2.canGoBack()) {
                webView2.goBack();
                if (webViewCallbacks.consumeBackPending() && webView2.canGoBack()) {
                    webView2.goBack();
                }
            } else {
                finish();
            }
            return;
        } else if (webView2 != null && webView2.canGoBack()) {
            webView2.goBack();
            if (webViewCallbacks.consumeBackPending() && webView2.canGoBack()) {
                webView2.goBack();
            }
            return;
        }
        // popToHome pops the fragment back stack, so back first unwinds fragments. It goes on
        // only when nothing was popped.
        if (popToHome())
            return;

        // Unfinished downloads make back ask for confirmation instead of exiting.
        if (hasPendingDownloads()) {
            confirmExit();
            return;
        }

        // Exits at once when a watch is connected; otherwise two presses are needed. For example,
        // the first press sets exitPending, shows the toast and queues message 3000 for 3000 ms
        // later. A second press within those three seconds exits, and a press after the message
        // has cleared the flag starts over.
        if (BaseActivity.watchConnected || exitPending) {
        	showDataMissingDialog();
        	// The cast picks the File overload of clearCacheDir for the null argument.
        	clearCacheDir((File) null);
            super.onBackPressed();
        } else {
            exitPending = true;
            handler.sendEmptyMessageDelayed(3000, 3000L);
            android.widget.Toast.makeText(this, R.string.toast_exit_samrtworld,
                    android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Activates or deactivates the navigatin drawer when the top logo icon of
     * the Action Bar is clicked.
     *
     * @param v
     *            top logo.
     */
    public void onClickTopLogo(View v) {
        if (mDrawerLayout == null) {
            return;
        }

        // topLogoMenuOpen only records that the last click closed the drawer. Trace with the
        // drawer open and the flag false: the click closes it and sets the flag. The next click
        // sees the flag and opens the drawer, clearing the flag. Any click with the flag false and
        // the drawer closed opens it.
        boolean nDrawerState = false;

        if (topLogoMenuOpen == false && mDrawerLayout.isDrawerOpen(drawerContainer)) {
            closeDrawer();
            nDrawerState = true;

        } else {
            if (mDrawerLayout != null) {
                mDrawerLayout.openDrawer(drawerContainer);
            }
        }
        topLogoMenuOpen = nDrawerState;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // The drawer toggle is created in setupDrawer and must get the new configuration to redraw
        // its indicator.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate, so the first onResume after creation skips the storage,
        // network and account checks. onResume then resets it.
        createdPending = true;
        Callback.onCreate(this);    // Dynatrace
        super.onCreate(bundle);

        // When skipLifecycle is set after super.onCreate, no layout, drawer or home is built here.
        if (this.skipLifecycle) {
            return;
        }

        appContext3 = this.getApplicationContext();

        Intent intent = getIntent();

        // add for intent from Watch store App
        if ("com.lge.lgworld.action.watchstore".equals(intent.getAction())) {
            fromWatchStore = true;
        } else
            fromWatchStore = false;


        // The store type is static and shared with the base class, so opening this screen switches
        // it to WATCH for every reader.
        BaseActivity.currentStoreType = DeviceType.WATCH;

        // The extra can only force watchConnected to true; a missing or false extra leaves the
        // earlier value untouched.
        if (intent.getBooleanExtra("IS_DISPLAY_PHONE", false))
            BaseActivity.watchConnected = true;

        // sessionFlag feeds warnIfNoWatch: while it is true, the unsupported-model dialog needs an
        // existing connection that reports it is disconnected.
        this.sessionFlag = true;

        // setupDrawer looks up the drawer views by id, so it runs after setupMainLayout.
        setupMainLayout();

        setupDrawer();
        // Runs after the drawer exists, because the later intent handling may open pages and
        // drawer lookups.
        showHomeAndCheckWatch();
    }

    @Override
    public void onDestroy() {
        // A skipped setup only reports to the monitoring library and lets the base class tear
        // down.
        if (this.skipLifecycle) {
            Callback.onDestroy(this);    // Dynatrace
            super.onDestroy();
            return;
        }

        if (!this.skipLifecycle) {
            // Recycles the same layout variant that RTL detection selected.
            ViewUtil.recycleViewById(this, DeviceInfo.isRtlEnabled() ? R.layout.lgappstoreactivity_main_rtol
                    : R.layout.lgappstoreactivity_main);
            // Downloads still pending at destroy are cancelled, the caller gets RESULT_CANCELED
            // and the data-missing dialog is shown.
            if (hasPendingDownloads()) {
                DownloadUtils.cancelNotInstalledDownloads(appContext3);
                dispatchResult(RESULT_CANCELED);
                showDataMissingDialog();

            }
            clearCacheDir((File) null);

            // Empties the item list cached on the home fragment, which loadNavigationDrawer would
            // otherwise reuse instead of asking the store again.
            if (homeFragment != null) {
                homeFragment.getNavigationItems().clear();
                homeFragment.addNavigationItems(null);
            }

            LogUtil.logInfo(TAG, "MainActivity :: onDestroy()");
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.logInfo(TAG, "MainActivity :: onNewIntent() : " + intent.getAction());

        // Only a watch store action with an existing tab bar is handled here.
        if ("com.lge.lgworld.action.watchstore".equals(intent.getAction()) && tabGroup != null) {
            // With no live watch connection the activity restarts itself: it sends a new task with
            // the same action, clearing the top, and then ends its own process, so the new launch
            // builds all state from scratch.
            if (!watchConnection.isConnected()) {
                Intent tempIntent = new Intent();
                tempIntent.setAction("com.lge.lgworld.action.watchstore");
                tempIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                tempIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(tempIntent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            tabGroup.check(R.id.home_watch_button);
        }

        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which loadIntentData and the back
        // handling read.
        setIntent(intent);


        // STORE_TYPE may be absent, giving null; loadIntentData only defaults it to PHONE for the
        // my-apps jump.
        loadIntentData((DeviceType) intent.getSerializableExtra("STORE_TYPE"));

    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem a_menuItem) {
        Callback.onOptionsItemSelected_ENTER(a_menuItem);
        // If drawer toggle button is pressed
        if (drawerToggle.onOptionsItemSelected(a_menuItem)) {
            Callback.onOptionsItemSelected_EXIT();    // Dynatrace
            return true;
        }

        boolean result = super.onOptionsItemSelected(a_menuItem);
        Callback.onOptionsItemSelected_EXIT();    // Dynatrace
        return result;
    }

    @Override
    public void onPause() {
        Callback.onPause(this);    // Dynatrace
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);    // Dynatrace
        super.onPostCreate(savedInstanceState);

        // The toggle is only synced for LTR layouts; RTL layouts open the drawer from the custom
        // top logo instead.
        if (DeviceInfo.isRtlEnabled() == false) {
            // Sync the toggle state after onRestoreInstanceState has occurred.
            if (drawerToggle != null) {
                drawerToggle.syncState();
            }
        }
    }

    @Override
    public void onPostResume() {
        Callback.onPostResume(this);    // Dynatrace
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        Callback.onRestart(this);    // Dynatrace
        super.onRestart();
    }

    @Override
    public void onResume() {
        Callback.onResume(this);    // Dynatrace
        super.onResume();

        if (!this.skipLifecycle) {
            // Every resume except the first one after onCreate checks low storage, then
            // connectivity, then refreshes the drawer account header. Either failing check returns
            // early, which also skips clearing intentHandled below.
            if (!this.createdPending) {
                if (StorageInfo.isLowStorage()) {
                    DialogUtil.showLowStorageDialog(this, dialogs);
                    return;
                }
                // A connect state of 0 counts as no network; the dialog that follows finishes the
                // activity when confirmed.
                if (NetworkUtils.getConnectState(appContext3) == 0) {
                    showNetworkErrorDialog();
                    return;
                }
                if (drawerHeaderView != null) {
                    //updating the drawer account..
                    drawerHeaderView.updateAccountView(accountManager);
                }
            }
            createdPending = false; // resetting the pending..
        }

        // Re-arms handleIntentExtras, so the extras are handled at most once per resume.
        this.intentHandled = false;
    }

    /**
     * Shows the network error dialog.
     */
    private void showNetworkErrorDialog(){
    	// A new helper is built for each call, replacing any earlier reference.
    	networkErrorDialog = new DialogHelper(this, dialogs);
		networkErrorDialog.showDialog(0, getString(R.string.note), getString(R.string.sp_check_network_NORMAL),
				getString(R.string.button_string_ok_confirm), exitDialogListener);
    }

    @Override
    public void onStart() {
        Callback.onStart(this);    // Dynatrace
        super.onStart();

    }

    @Override
    public void onStop() {
        Callback.onStop(this);    // Dynatrace
        super.onStop();
    }

    /**
     * Clears the selected state of the drawer items
     */
    private void clearDrawerSelection() {

        // The adapter is null until the drawer items have been loaded.
        if(drawerAdapter == null)
            return;

        List<NavigationDrawerItem> listDataGroup = drawerAdapter.getVisibleItems();
        Map<Integer, List<NavigationDrawerItem>> listDataChild = drawerAdapter.getChildrenMap();

        for (int i = 0; i < listDataGroup.size(); i++) {
            listDataGroup.get(i).setSelected(false);
        }

        for (Integer k : listDataChild.keySet()) {
            for (int i = 0; i < listDataChild.get(k).size(); i++) {
                listDataChild.get(k).get(i).setSelected(false);
            }
        }

        // Only a non-empty adapter is refreshed after the flags are cleared.
        if(drawerAdapter.getGroupCount() > 0)
            drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the drawer
     */
    private void closeDrawer() {
        // Only an open drawer is closed. The close is posted 100 ms later on the layout's queue,
        // so the caller's own work, such as opening a page, starts first.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(drawerContainer)) {
            mDrawerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDrawerLayout.closeDrawer(drawerContainer);
                }
            }, 100);
        }
    }

    /**
     * Marks the selected item in the drawer
     *
     * @param groupIndex group to mark
     * @param childIndex optional child to mark
     */
    private void selectDrawerItem(int groupIndex, int childIndex) {
        // Needs a non-null drawerAdapter; it is only called from the drawer click listeners, which
        // exist only after the adapter is set.
        List<NavigationDrawerItem> listDataGroup = drawerAdapter.getVisibleItems();
        Map<Integer, List<NavigationDrawerItem>> listDataChild = drawerAdapter.getChildrenMap();

        for (int i = 0; i < listDataGroup.size(); i++) {
            // The requested group itself is not marked here; the group click handler sets it
            // before calling in.
            if (listDataGroup.get(i).getSelected() == true && i != groupIndex)
                listDataGroup.get(i).setSelected(false);
        }

        for (Integer k : listDataChild.keySet()) {
            for (int i = 0; i < listDataChild.get(k).size(); i++) {
                // k is an Integer, so it is unboxed and compared by value. A child stays selected
                // only when childIndex is non-negative, its group key equals groupIndex and its
                // index equals childIndex. For (2, 1), child 1 of group 2 is selected and every
                // other child cleared; for (2, -1), all children are cleared.
                if (childIndex < 0 || k != groupIndex || i != childIndex) {
                    listDataChild.get(k).get(i).setSelected(false);
                } else {
                    listDataChild.get(k).get(i).setSelected(true);
                }
            }
        }
    }

    /**
     * Opens the common billing store activity using a priority URL, i.e. the
     * URL that the user was trying to load before the login dialog.
     *
     * @param nCbStoreType
     *            Type of the web view that will be used to open the url
     * @param priorityUrl
     *            Priority URL
     * @param storeType
     */
    private void openStoreActivity(int nCbStoreType, String priorityUrl,
            DeviceType storeType) {
        // nCbStoreType selects the web view mode of the billing activity; this class passes 3 for
        // coupons and 2 for credit.
        startActivity(IntentUtil.createCommonBillingIntent(this, nCbStoreType,
                priorityUrl, storeType));
    }

    /**
     * Selects proper handler for package and category intents
     *
     * @param intent
     * @param extras
     */
    private void handleIntentExtras(Intent intent, Bundle extras) {
        // Only the first call after each resume does anything. The checks run in a fixed order,
        // and the first match wins: package detail, then category, then preload type.
        if (this.intentHandled == false) {
            this.intentHandled = true;

            if (extras.getString("Detail_PackageName") != null) {
                openPackageDetail(extras);
                return;
            }

            if (extras.getString("CATEGOTY_ID") != null) {
                // The extra arrives under the key spelled CATEGOTY_ID and is copied to
                // CATEGORY_ID, which openCategory reads.
                intent.putExtra("CATEGORY_ID", intent.getStringExtra("CATEGOTY_ID"));
                intent.putExtra("JUMP_TYPE", "JUMP_CATAGORY");

                // Force the store type to Watch
                intent.putExtra("STORE_TYPE", DeviceType.WATCH);

                openCategory(intent);
                return;
            }

            if (extras.getString("PreloadType") != null) {
                handlePreloadType(extras);
                return;
            }

        }

    }

    /**
     * Handles the mobile web deep link
     *
     * @param uri   deep link
     * @param intent  intent
     */
    private void handleWebUri(Uri uri, Intent intent) {
        // Only http links whose path contains one of the two mapped segments are handled; any
        // other link is ignored without a message.
        if (uri != null && uri.getScheme() != null && uri.getScheme().equals("http")
                && (uri.getPath().contains("/lgworld/jp/web/apps/main/") || uri.getPath().contains("/ui/"))) {
            RequestParams params = IntentUtil.buildParamsFromUri(uri);
            // The store maps the old link to an item. The callback runs when the response arrives,
            // after this method has returned.
            requestSender.enqueueWithCallback(new RequestWrapper(StoreApi.OLD_INTERFACE_MAPPING, params),
                    new ResultCallback<ApiResponse>() {
                        @Override
                        public void onResult(ApiResponse response, Exception exception) {
                            // handleException returns true when it has dealt with an error or
                            // failed response, which ends the callback.
                            if (handleException(exception, response))
                                return;

                            // Only code 900 is a successful mapping; any other code shows the
                            // server's message.
                            if (response.getCode() != 900) {
                                DialogUtil.showMessage(MainWatchActivity.this, dialogs, response.getMessage(), null);
                                return;
                            }
                            if (response != null) {
                                openMappedItem(IntentUtil.createIntentFromItem(response));
                            }
                        }
                    });
        }
    }

    /**
     * Updates the <code>homeFragment</code> items when navigation drawer is
     * loaded
     *
     * @param infos
     * @param storeType
     */
    private void updateHomeItems(NavigationDrawerInfos<NavigationDrawerItem> infos, DeviceType storeType) {
        // Only the watch store copies drawer items into the home fragment, and it then enables the
        // phone store button.
        if (storeType == DeviceType.WATCH && homeFragment != null) {
            homeFragment.getNavigationItems().clear();

            homeFragment.addNavigationItems(infos.getDataList());
            findViewById(R.id.home_phone_button).setEnabled(true);

        }
    }

    /**
     * Opens the billing page of the item, asking for the sign-in first.
     *
     * @param item
     */
    private void openItemUrl(NavigationDrawerItem item) {
        // The URL is stored before the sign-in, so onRequestFailed can reopen it under code 1000.
        currentUrl = item.getUrl();
        if (!accountManager.isSignedIn()) {
            accountManager.startLogin(MainWatchActivity.this, 1000, null, -1);
            return;
        }
        openBilling(currentUrl, item.getName());
    }

    /**
     * Opens the page requested by an ItemActionBuilder.
     *
     * @param actionBuilder
     *            action builder
     */
    private void openRequestedPage(ItemActionBuilder<?> actionBuilder) {
        // Always keeps the replaced fragment on the back stack.
        replaceFragment(actionBuilder.name, actionBuilder.displayMode, actionBuilder.args);
    }

    /**
     * Opens the page requested by an ItemActionBuilder with the option to
     * disable the back stack handling.
     *
     * @param actionBuilder
     *            action builder
     * @param addToBackStack
     *            <code>true</code> to push the old fragment to the back stack.
     */
    private void openRequestedPageWithBackStack(ItemActionBuilder<?> actionBuilder, boolean addToBackStack) {
        // With addToBackStack false, the existing back stack is not popped before the new page is
        // added.
        replaceFragmentWithStack(actionBuilder.name, actionBuilder.displayMode, actionBuilder.args, addToBackStack);
    }

    /**
     * Replaces current fragment with one selected by
     * <code>FragmentFactory.createFragment</code>
     *
     * @param fragmentTag
     *            Fragment back stack tag
     * @param displayMode
     *            The type of fragment that will be added to replace current one
     * @param args
     *            Arguments for the new fragment
     */
    private void replaceFragment(String fragmentTag, int displayMode, Bundle args) {
        replaceFragmentWithStack(fragmentTag, displayMode, args, true);
    }

    private void replaceFragmentWithStack(String fragmentTag, int displayMode, Bundle args, boolean addToBackStack) {
        // A replace started while another is in progress is dropped, with only a debug log.
        if (MainWatchActivity.fragmentChanging) {
            LogUtil.logDebug(TAG, "Fragment is changing..");
            return;
        }
        MainWatchActivity.fragmentChanging = true;

        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();

        // The factory picks the fragment from displayMode; null means the mode is unknown, so a
        // toast names it and the guard is released.
        android.support.v4.app.Fragment fragmentToAdd = FragmentFactory.createFragment(args, displayMode);

        if (fragmentToAdd == null) {
            android.widget.Toast.makeText(this, "Could not change fragment : " + displayMode,
                    android.widget.Toast.LENGTH_SHORT).show();
            MainWatchActivity.fragmentChanging = false;
            return;
        }

        // A dead activity commits nothing, but the guard is still released at the end.
        if (!isActivityDead()) {
            android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

            // With addToBackStack true and a non-empty stack, the stack is popped through its
            // oldest entry (flag 1 makes the pop inclusive), so only one page sits above home. A
            // failed pop is logged, and the replace still goes on.
            if (addToBackStack && fragmentManager.getBackStackEntryCount() > 0) {
                try {
                    String fragmentTagToHide = fragmentManager.getBackStackEntryAt(0).getName();
                    fragmentManager.popBackStackImmediate(fragmentTagToHide, 1);
                } catch (IllegalStateException e) {
                    LogUtil.logError(TAG, e.getMessage());
                }
            }

            // The shared web view belongs to the old fragment, so the next createPopupWebView
            // builds a new one.
            webView2 = null;
            currentFragment = fragmentToAdd;
            transaction.replace(R.id.home_content_frame, fragmentToAdd);
            // The new page joins the back stack whenever the transaction allows it; the
            // addToBackStack argument only controls the earlier pop.
            if (transaction.isAddToBackStackAllowed())
                transaction.addToBackStack((String) null);
            transaction.commit();
            // The fragment tag doubles as the screen title.
            handleUrl(fragmentTag);
            // The store tab bar stays hidden while a page covers home.
            if (tabGroup != null)
                tabGroup.setVisibility(View.GONE);
        }

        MainWatchActivity.fragmentChanging = false;
    }

    /**
     * Handles navigation drawer item click by selecting a proper action for the
     * item
     *
     * @param item  item that was clicked
     * @param storeType  current store type
     * @return <code>true</code> to select the item
     */
    private boolean handleNavigationAction(NavigationDrawerItem item, DeviceType storeType) {
        String actionType = item.getActionType();
        LogUtil.logInfo(TAG, "Action Type = " + actionType + " / " + item.getUrl());

        // Returns true only where a fragment page opens in place: zip code, a signed-in question
        // list and the default branch. Actions that start another activity or a sign-in return
        // false, so the clicked group is not marked selected.
        if (actionType.equals("watchDefaultApps")) {
            openDefaultAppsList();
        } else if (actionType.equals("myapp")) {
            openMyApps(storeType);
        } else if (actionType.equals("zipCode")) {
            openZipCodeUrl(item);
            return true;
        } else if (actionType.equals("credit")) {
            openCreditUrl(item, storeType);
        } else if (actionType.equals("coupon")) {
            openCouponUrl(item, storeType);
        } else if (actionType.equals("myaccessory")
                || actionType.equals("mycartlist")) {
            openItemUrl(item);
        } else if (actionType.equalsIgnoreCase("myquestionlist")) {
            if (!accountManager.isSignedIn()) {
                accountManager.startLogin(MainWatchActivity.this, 1000, null, -1);
                return false;
            } else {
                openRequestedPage(new NavigationItemHandler(item, storeType));
                return true;
            }
        } else {
            openRequestedPage(new NavigationItemHandler(item, storeType));
            return true;
        }
        return false;
    }

    /**
     * Opens package detail using the package name in bundle
     *
     * @param extras package name
     */
    private void openPackageDetail(Bundle extras) {

        LogUtil.logInfo(TAG, "package name = " + extras.getString("Detail_PackageName"));
        openDetailByPackage(extras.getString("Detail_PackageName"), DeviceType.WATCH);
    }

    /**
     * Updates items and adapter with new items
     *
     * @param infos
     * @param storeType
     */
    private void setNavigationData(NavigationDrawerInfos<NavigationDrawerItem> infos, DeviceType storeType) {
        // navigationItems may be the same list object as the home fragment's (see
        // loadNavigationDrawer), so clearing it empties both until updateHomeItems refills the
        // home copy.
        if (navigationItems != null)
            navigationItems.clear();

        navigationItems = infos.getDataList();
        drawerHeaderItems = infos.getmNavigationHeader();
        invalidateOptionsMenu();
        // Nulling the adapter makes setupDrawerList build a new one over the new list.
        drawerAdapter = null;
        setupDrawerList(storeType);
    }

    /**
     * Opens zip code popup page
     *
     * @param item
     */
    private void openZipCodeUrl(NavigationDrawerItem item) {
        currentUrl = item.getUrl();
        // The zip code page is only for US accounts: signed in opens it directly, and signed out
        // signs in first with code 700. Other countries do nothing.
        if (accountManager.isSignedIn() && accountManager.getCountry().equals("US")) {
            openZipCodeAccountPage(currentUrl);
            return;
        }
        if (!accountManager.isSignedIn() && accountManager.getCountry().equals("US")) {
            accountManager.startLogin(MainWatchActivity.this, 700, null, -1);
        }
    }

    /**
     * Logins before opening coupon page
     *
     * @param item
     * @param storeType
     */
    private void openCouponUrl(NavigationDrawerItem item, DeviceType storeType) {
        // Kept for onRequestFailed code 200, which reopens the billing store with this URL after
        // sign-in.
        currentUrl = item.getUrl();
        if (!accountManager.isSignedIn()) {
            accountManager.startLogin(MainWatchActivity.this,
                    200, null, -1);
            return;
        }
        openStoreActivity(3, currentUrl, storeType);
    }

    /**
     * Routes incoming intent to a proper option
     *
     * @param intent
     */
    private void handleIncomingIntent(Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();

            // An intent without extras is left alone.
            if (extras == null)
                return;

            handleIntentExtras(intent, extras);
        }
    }

    /**
     * Opens what the store mapped an old store's link or the bridge APK's call to: the product's
     * detail, as the gate opens one, or the category.
     *
     * @param intent intent built from the mapping
     */
    private void openMappedItem(Intent intent) {
        // An application id wins over a category id, and a mapping with neither opens nothing. The
        // detail is started with the data URI of this activity's own intent, not the mapped one.
        if (intent.getStringExtra("APPLICATION_ID") != null) {
            DetailRunner.start(this, intent.getStringExtra("APPLICATION_ID"), getIntent().getData(), false);
        } else if (intent.getStringExtra("CATEGORY_ID") != null) {
            intent.putExtra("STORE_TYPE", DeviceType.WATCH);
            openCategory(intent);
        }
    }

    /**
     * Opens the preloaded applications
     *
     * @param extras
     */
    private void handlePreloadType(Bundle extras) {
        LogUtil.logInfo(TAG, "preload type = " + extras.getString("PreloadType"));

        openDefaultAppsList();
    }

    /**
     * Sets up the left navigation drawer.
     *
     * @param storeType
     */
    private void setupDrawerList(final DeviceType storeType) {
        // The account header is rebuilt on every setup, before the adapter is set.
        refreshDrawer(storeType);
        // An existing adapter is reused; setNavigationData and loadNavigationDrawer null it first
        // when the list changes.
        if (drawerAdapter == null) {
            drawerAdapter = new NavigationDrawerAdapter(appContext3, navigationItems);
        }
        leftDrawerList.setAdapter(drawerAdapter);

        leftDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The drawer closes even when the child is already selected, in which case
                // returning false leaves the list's default handling in charge.
                NavigationDrawerItem item = (NavigationDrawerItem) drawerAdapter.getChild(groupPosition, childPosition);
                closeDrawer();
                LogUtil.logInfo(TAG, "groupPosition = " + groupPosition + "childPosition = "
                        + childPosition);

                // Check if the item is already selected
                if (item.getSelected() ==  true)
                    return false;

                // The selection is marked and redrawn before the page opens.
                selectDrawerItem(groupPosition, childPosition);
                if(drawerAdapter != null && drawerAdapter.getGroupCount() > 0)
                    drawerAdapter.notifyDataSetChanged();

                openRequestedPage(new NavigationItemHandler(item, storeType));
                return true;
            }
        });

        leftDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                LogUtil.logInfo(TAG, "groupPosition = " + groupPosition);

                NavigationDrawerItem item = (NavigationDrawerItem) drawerAdapter.getGroup(groupPosition);

                // Clicking the selected group only closes the drawer.
                if (item.getSelected() == true) {
                    closeDrawer();
                    return false;
                }

                // Only leaf groups of type "02" run an action. Groups with children fall through
                // to false, which lets the list expand or collapse them.
                if (!item.getHaveChild() && item.getType().equalsIgnoreCase("02")) {
                    if (handleNavigationAction(item, storeType) == true) {
                        // A handled action marks this group; selectDrawerItem with -1 then clears
                        // every other group and all children.
                        item.setSelected(true);
                        selectDrawerItem(groupPosition, -1);
                    }
                    closeDrawer();
                }
                if(drawerAdapter != null && drawerAdapter.getGroupCount() > 0)
                    drawerAdapter.notifyDataSetChanged();
                return false;
            }
        });

        leftDrawerList.setOnGroupExpandListener(groupExpandListener);
    }

    /**
     * Logins before opening credit page
     *
     * @param item  item that was clicked
     * @param storeType
     */
    private void openCreditUrl(NavigationDrawerItem item, DeviceType storeType) {
        // Kept for onRequestFailed code 300, which opens the credit page after sign-in.
        currentUrl = item.getUrl();
        if (!accountManager.isSignedIn()) {
            accountManager.startLogin(MainWatchActivity.this,
                    300, null, -1);
            return;
        }
        openStoreActivity(2, "", storeType);
    }

    /**
     * Opens category fragment
     *
     * @param intent
     */
    private void openCategory(Intent intent) {
        // The display name is looked up by category id among the current drawer items.
        intent.putExtra("CATEGORY_NAME", findDrawerItemName(intent.getStringExtra("CATEGORY_ID"), navigationItems));

        // Categories open without the pre-pop, so they stack on whatever page is showing.
        openRequestedPageWithBackStack(new IntentJumpHandler(intent), false);
    }

    /**
     * Refreshes the header of the left navigation drawer.
     *
     * @param storeType
     */
    private void refreshDrawer(DeviceType storeType) {
        refreshHeaderView();
    }

    /**
     * Hides the static drawer header and puts the account header view on top
     * of the drawer list.
     */
    private void refreshHeaderView() {
        // The static header from the layout is hidden, and the account header view takes its place
        // inside the list.
        View staticHeader = findViewById(R.id.drawer_header);
        if (staticHeader != null) {
            staticHeader.setVisibility(View.GONE);
        }
        // A single header view is created and reused; later calls empty it, and setup then
        // rebuilds its content from the account.
        if (drawerHeaderView == null) {
            drawerHeaderView = new DrawerHeaderView(appContext3, logoutListener, loginListener, homeButtonListener);
        } else {
            drawerHeaderView.removeAllViews();
        }
        drawerHeaderView.setup(accountManager);
        if (leftDrawerList != null) {
            // The current header is kept in the list's tag, so the old one is removed before
            // re-adding and the list never holds two headers.
            if (leftDrawerList.getHeaderViewsCount() > 0) {
                leftDrawerList.removeHeaderView((DrawerHeaderView) leftDrawerList.getTag());
            }
            leftDrawerList.addHeaderView(drawerHeaderView);
            leftDrawerList.setTag(drawerHeaderView);
        }
    }

    /**
     * Resets the current web fragment and clears the history of its web view.
     */
    private void clearWebHistory() {
        // Only a web fragment is reset. The page is reloaded from its arguments, then the history
        // of the shared web view is cleared, but only once it has a URL.
        if (currentFragment instanceof WebFragment) {
            ((WebFragment) currentFragment).loadUrlFromArguments();
            WebView view = createWebView(currentFragment);
            if (view != null && view.getUrl() != null) {
                view.clearHistory();
            }
        }
    }

    /**
     * Hides the update progress and shows the main content.
     *
     * @param a_bShow
     *            unused
     */
    private void hideUpdateProgress(boolean a_bShow) {
        // Without the progress layout nothing changes. With it, the progress is hidden, the drawer
        // layout shown, the popup layout hidden and the action bar shown.
        LinearLayout progressBarLayout = (LinearLayout) findViewById(R.id.mainProgressBarLayout);
        if (progressBarLayout != null) {
            LogUtil.logInfo(TAG, "showUpdateProgress(false) GONE");
            progressBarLayout.setVisibility(android.view.View.GONE);
            findViewById(R.id.drawer_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.popup_relativelayout_main).setVisibility(android.view.View.GONE);

          actionBar.show();
        }
    }

    /**
     * Pop the back stack
     *
     * @param stackTag
     *            if set, handle the fragment update after pop. Otherwise just
     *            pop.
     * @param tabTag
     *            The tab you want to select after pop or null for no tab
     *            selection.
     * @return True if something was popped.
     */
    private boolean popBackStackAndUpdate(String stackTag, String tabTag) {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();

        // Popping clears the drawer selection and empties the back stack through its oldest entry,
        // the same way replaceFragmentWithStack does.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            clearDrawerSelection();
            try {
                String tag = fragmentManager.getBackStackEntryAt(0).getName();
                fragmentManager.popBackStackImmediate(tag, 1);
            } catch (IllegalStateException e) {
                LogUtil.logError(TAG, e.getMessage());
            }
            // Puts back the app title that the popped page had replaced.
            setupLtrLayout();
            onPrepare();

            // The web view belonged to a popped page, so it is dropped.
            webView2 = null;

            // stackTag is the tag of a home fragment, which both home setups add under the watch
            // type name. For example, the drawer home button passes the current store name with
            // "HO", so the home fragment is asked to select that tab.
            if (stackTag != null && tabTag != null) {
                // Select the tab caption
                android.support.v4.app.Fragment fragment = fragmentManager
                        .findFragmentByTag(stackTag);

                if (fragment instanceof BaseTabFragment) {
                    ((BaseTabFragment) fragment).selectTab(tabTag);
                }
            }
            return true;
        } else {
            // Even when nothing was popped, the tab is still selected; only the return value
            // differs.
            if (stackTag != null && tabTag != null) {
                // Select the tab caption
                android.support.v4.app.Fragment fragment = fragmentManager
                        .findFragmentByTag(stackTag);

                if (fragment instanceof BaseTabFragment) {
                    ((BaseTabFragment) fragment).selectTab(tabTag);
                }
            }
            // Nothing was popped because the back stack is empty
            return false;
        }
    }

    /**
     * Bridge handling function for bridge APK
     *
     * @param intent
     */
    private void handleBridgeApk(Intent intent) {
        // Intents that yield no parameters are ignored.
        RequestParams params = IntentUtil.buildParamsFromIntent(intent);
        if (params != null) {
            requestSender.enqueueWithCallback(new RequestWrapper(StoreApi.OLD_INTERFACE_MAPPING, params),
                    new ResultCallback<ApiResponse>() {
                        @Override
                        public void onResult(ApiResponse response, Exception exception) {
                            if (handleException(exception, response))
                                return;

                            if (response.getCode() != 900) {
                                DialogUtil.showMessage(MainWatchActivity.this, dialogs, response.getMessage(), null);
                                return;
                            }
                            // A null pointer while building or opening the mapped item is only
                            // logged.
                            try {
                                openMappedItem(IntentUtil.createIntentFromItem(response));
                            } catch (NullPointerException e) {
                                LogUtil.logException(TAG, e.getMessage(), e);
                            }
                        }
                    });
        }
    }

    /**
     * Loads navigation drawer items from Store
     *
     * @param bWatchStore
     *            <code>true</code> for the watch store, <code>false</code>
     *            for the phone store.
     */
    private void loadNavigationDrawer(boolean bWatchStore) {
        DeviceType storeType = bWatchStore ? DeviceType.WATCH : DeviceType.PHONE;

        // A non-empty cached list on the home fragment is reused with no request; the adapter is
        // rebuilt over it.
        if (homeFragment != null && homeFragment.getNavigationItems() != null && homeFragment.getNavigationItems().size() != 0) {
            navigationItems = homeFragment.getNavigationItems();
            drawerAdapter = null;
            setupDrawerList(storeType);
            return;
        } else if (navigationItems != null) {
            // The visible list is emptied while the request is in flight.
            navigationItems.clear();
            drawerAdapter.notifyDataSetChanged();
        }

        final DeviceType finalStoreType = storeType; 
        // The request for the drawer items goes out under a custom path set to this class's tag.
        requestSender.enqueueWithCallback(new RequestWrapper(
                StoreApi.NAVIGATION_DRAWER.setCustomPath(TAG), storeType),
                new ResultCallback<NavigationDrawerInfos<NavigationDrawerItem>>() {
                    @Override
                    public void onResult(NavigationDrawerInfos<NavigationDrawerItem> infos, Exception exception) {
                        if (MainWatchActivity.this.handleException(exception, infos))
                            return;

                        // The drawer is filled first; the home fragment's list is only updated for
                        // the watch store.
                        setNavigationData(infos, finalStoreType);
                        updateHomeItems(infos, finalStoreType);
                    }
                });
    }

    /**
     * Opens the account activity for adding a zip code
     *
     * @param url
     */
    private void openZipCodeAccountPage(String url) {
        Intent intent = new Intent();
        intent.setClassName(appContext3, ActivityName.ACCOUNT_ACTICITY.getClassName());
        intent.setAction("ADD_ZIPCODE_FOR_US_USER");

        // Builds the page address from the server base for the account country, then the path and
        // the query parameters. For example, a path of /zip gives base +
        // "/zip?countryCode=US&languageCode=…&usr_no=…" followed by the auth parameters that
        // appendAuthParams adds after "&".
        StringBuilder argsbuf = new StringBuilder(4096);

        argsbuf.append(ServerUrl.buildServerUrl(accountManager.getCountry()))
                .append(url).append("?countryCode=")
                .append(accountManager.getCountry())
                .append("&languageCode=").append(accountManager.getLanguageCode())
                .append("&usr_no=").append(AppSettings.getInstance().getUserNo())
                .append(accountManager.appendAuthParams("&"));

        intent.putExtra("acturl", argsbuf.toString());

        startActivity(intent);
    }

    /**
     * Sets up the navigation drawer and its toggle.
     */
    @SuppressLint("NewApi")
    private void setupDrawer() {

        // These views come from the layout set by setupMainLayout, so this must run after it.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerContainer = (LinearLayout) findViewById(R.id.drawer_linear_layout);

        // Set up the left drawer list
        leftDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);

        // On RTL layouts with API 11 or later, the scrollbar sits on the left.
        if (DeviceInfo.isRtlEnabled() && SdkVersion.apiAtLeast11)
            leftDrawerList.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);

        // 8388611 is the start gravity
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, 8388611);

        // This listener replaces any other, so every drawer event is forwarded to the toggle by
        // hand; a state change also rebuilds the options menu.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerToggle.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                drawerToggle.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerToggle.onDrawerClosed(drawerView);
            }
        });

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, /* host Activity */
        mDrawerLayout, R.string.sp_Drawer_Navigation_Open, R.string.sp_Drawer_Navigation_Close);
    }

    private void showHomeFragment() {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();

        if (!isActivityDead()) {
            android.support.v4.app.FragmentTransaction transaction = null;
            // The fragment is added the first time and replaced after that. It is tagged with the
            // watch type name, which MessageHandler and popBackStackAndUpdate look it up by.
            if (homeFragment == null) {
                homeFragment = (com.lge.lgworld.ui.comp.WatchHomeFragment) com.lge.lgworld.ui.comp.WatchHomeFragment.newInstance();
                transaction = fragmentManager.beginTransaction().add(R.id.home_content_frame, homeFragment,
                        DeviceType.WATCH.getName());
            } else {
                transaction = fragmentManager.beginTransaction().replace(R.id.home_content_frame, homeFragment,
                        DeviceType.WATCH.getName());
            }
            transaction.commit();
            setupLtrLayout();
        }
    }

    /**
     * Checks the watch manager and shows the home page.
     */
    private void showHomeAndCheckWatch() {
        // Clears skipLifecycle, which onResume and onDestroy check.
        skipLifecycle = false;

        // The home goes in first; the watch check then replaces it with the same instance and
        // opens the page the intent asks for on top of it.
        showHomeAndHideProgress();
        scheduleWatchCheck();
    }

    /**
     * Shows the not supported model dialog when no watch is available.
     */
    private boolean warnIfNoWatch() {
        // The dialog is shown when no watch is flagged as connected and either sessionFlag is
        // false or an existing connection reports it is disconnected. The result is false in every
        // case, so callers are never stopped by it.
        if (!BaseActivity.watchConnected && (!sessionFlag ||
                (watchConnection != null && !watchConnection.isConnected())))
            showNotSupportedModelDialog();
        return false;
    }

    /**
     * Shows the not supported model dialog that finishes the activity.
     */
    private void showNotSupportedModelDialog() {
        // Confirming the dialog finishes the activity.
        DialogHelper exitDialog = new DialogHelper(this, dialogs);
        exitDialog.showConfirmDialog(getString(R.string.note),
                getString(R.string.not_supported_model_msg),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainWatchActivity.this.finish();
                    }
                }, false);
    }

    /**
     * Shows the home fragment and hides the progress bar.
     */
    private void showHomeAndHideProgress() {
        // hide progress bar
        showHomeFragment();

        hideUpdateProgress(false);
    }

    private void scheduleWatchCheck() {

        // When the watch manager is older, nothing happens here; the update dialog's buttons
        // decide whether to open the market or go on.
        if (isWatchManagerUpToDate()) {

            showUninstallOldWatchDialog();
            setupWatchHome();
        }
    }

    private void selectWatchTab() {
        // The watch tab is checked before the listener is attached, so this check is not seen by
        // storeTypeChangeListener.
        if ((this.tabGroup != null)) {
            tabGroup.check(R.id.home_watch_button);
            tabGroup.setOnCheckedChangeListener(storeTypeChangeListener);
        }
    }

    private void showUninstallOldWatchDialog() {
        // Offers the system uninstall screen for the older watch store package, only while that
        // package is enabled.
        if (!warnIfNoWatch() && ContentsInstallChecker.isPackageEnabled(this, "com.lge.watchstore")) {

            uninstallDialog = new DialogHelper(this, dialogs);

            String title = getString(R.string.downloaddetailactivity_delete);
            String message = getString(R.string.uninstall_old_watch_lgsmartworld);

            uninstallDialog.showDialogWithCancelable(R.drawable.expander_ic_minimized, title,
                    message, getString(R.string.button_string_yes), getString(R.string.button_no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_DELETE);
                            intent.setData(Uri.parse("package:com.lge.watchstore"));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                DialogUtil.showActivityNotFound(appContext3);
                            }
                        }
                    }, null, false);
        }
    }

    // watchmanager update check
    private boolean isWatchManagerUpToDate() {
        // A version code of zero or below, or one at or above 420086, counts as up to date. For
        // example, 420085 shows the update dialog and returns false, and 420086 returns true.
        int wman_version = ContentsInstallChecker.getVersionCode(this, "com.lge.wman");
        if (wman_version > 0 && wman_version < 420086) {
            updateDialog = new DialogHelper(this, dialogs);


            String message = String.format(
                    getString(R.string.client_update_msg),
                    getResources().getString(R.string.watch_manager));
            String title = getString(R.string.update_popup_title);

            updateDialog.showDialogWithCancelable(R.drawable.expander_ic_minimized, title,
                    message, getString(R.string.button_string_yes), getString(R.string.button_no),
                    marketOpenListener, watchManagerRetryListener, false);

            return false;
        } else {

            return true;
        }
    }

    /**
     * Returns the current shared web view without creating one; it is null until
     * createPopupWebView has run.
     */
    @Override
    public android.webkit.WebView createWebView(android.support.v4.app.Fragment fragment) {
        return webView2;
    }

    @Override
    public void onContentsLoaded(DeviceType storeType) {
        // The home fragment reports that its contents loaded, which triggers the drawer load for
        // the matching store.
        loadNavigationDrawer(storeType == DeviceType.WATCH);
    }

    @Override
    public void openWebPage(String url, String title, String path) {
        // The bundle keys are the ones the web page handler reads for the address, title and
        // action type.
        Bundle args = new Bundle();

        args.putString("URL", url);
        args.putString("TITLE", title);
        args.putString("ACTION_TYPE", path);

        openRequestedPage(new BundleJumpHandler(args));
    }


    @Override
    public void setLoading(boolean bLoading) {
        super.setLoading(bLoading);

        // Starting a load also runs popToHome, which pops the back stack when the current store
        // type matches.
        if (bLoading)
            popToHome();
    }

    @Override
    public void showShareButton(String text) {
    }

    @Override
    protected void finishOrRequestHomeData() {
    }

    @Override
    public boolean handleError(int a_nRequestApi, int a_nRequestApiType, Exception exception) {
        // Logs the failing request code and type, then leaves the decision to the base class.
        LogUtil.logInfo(TAG, "MainActivity :: onException :: a_nRequestApi : " + a_nRequestApi
                + ", a_nRequestApiType : " + a_nRequestApiType);
        return super.handleError(a_nRequestApi, a_nRequestApiType, exception);
    }

    /**
     * Change the current tab if the type doesn't match the current tab type.
     * Then pop the back stack and load the desired tab caption.
     *
     * @param type
     *            The device type
     * @param caption
     *            The caption key that maps to an URL
     * @return True if something was changed.
     */
    @Override
    public boolean popToStoreTab(String type, String caption) {
        // A matching store type only pops. Otherwise, when the drawer can show, the matching tab
        // is checked first. Checking the phone button runs storeTypeChangeListener, which finishes
        // this activity. With no drawer, nothing changes and false is returned.
        if (type != null && BaseActivity.currentStoreType.getName().equals(type)) {
            return popBackStackAndUpdate(type, caption);
        } else if (canShowDrawer()) {
            if (DeviceType.PHONE.getName().equals(type))
                tabGroup.check(R.id.home_phone_button);
            else if (DeviceType.WATCH.getName().equals(type))
                tabGroup.check(R.id.home_watch_button);
            return popBackStackAndUpdate(type, caption);
        } else {
            return false;
        }
    }

    @Override
    public boolean popToHome() {

        // The empty caption is still non-null, so popBackStackAndUpdate asks the home fragment to
        // select it.
        return popToStoreTab(BaseActivity.currentStoreType.getName(), "");
    }

    @Override
    public void onPackageSelected(String packageName) {

    }

    @Override
    public void onAccountUpdated(boolean isSignedIn) {
        super.onAccountUpdated(isSignedIn);
        final CollapsingToolbarLayout ctl =
                (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        // The toolbar's scroll flags are set again on each account update, when the collapsing
        // toolbar exists.
        if (ctl != null) {
            final AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)ctl.getLayoutParams();
            params.setScrollFlags(3);
        }
    }

    @Override
    public android.webkit.WebView createPopupWebView(android.support.v4.app.Fragment fragment) {
        // A dead activity gets no web view. Otherwise the fragment becomes the host, and one web
        // view is reused until a fragment change or back-stack pop drops it. The fragment must
        // also implement FileChooserCallbacks, because it is cast to that type.
        if (isActivityDead())
            return null;
        currentFragment = fragment;
        if (webView2 == null) {
            if (webViewCallbacks == null) {
                webViewCallbacks = new WebBridgeHandler(this);
            }
            webView2 = WebViewHelper.createWebView(this, webViewCallbacks, fragment, (FileChooserCallbacks) fragment);
        }
        return webView2;
    }

    @Override
    public void setProgressVisible(boolean visibility) {

    }

    @Override
    public void showWebPopup(String path) {

    }

    @Override
    public void handleUrl(String title) {
        // Same split as setupLtrLayout: RTL titles go to titleView, LTR titles go to the action
        // bar.
        if (DeviceInfo.isRtlEnabled()) {
            titleView.setText(title);
        } else {
            actionBar.setTitle(title);
        }
        getHostActivity().setTitle(title);
    }

    @Override
    public android.support.v4.app.Fragment createFragment(String url) {
        return this.currentFragment;
    }

    @Override
    protected void refreshIfLoggedIn() {
    }

    @Override
    protected void logout(boolean callback) {
        // After the base logout, the drawer closes and the header shows the signed-out account.
        super.logout(callback);
        closeDrawer();
        if (drawerHeaderView != null) {
            drawerHeaderView.updateAccountView(accountManager);
        }
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public android.support.v4.app.Fragment getHostFragment() {
        return this.currentFragment;
    }

    @Override
    public void dismissHost() {
        // Closing a web host returns to home the same way the back stack pop does.
        popToHome();
    }

    /**
     * Messages go to the owner the handler was built with, through onMessage.
     */
    static class MessageHandler extends WeakHandler<MainWatchActivity> {
        public MessageHandler(MainWatchActivity owner) {
            super(owner);
        }

        @Override
        protected void onMessage(MainWatchActivity owner, Message msg) {
            switch (msg.what) {
            case 3000:
                owner.exitPending = false;
                break;
            case 1:
                // Load the data of the watch home fragment
                android.support.v4.app.FragmentManager fragmentManager = owner.getSupportFragmentManager();
                android.support.v4.app.Fragment fragment = fragmentManager
                        .findFragmentByTag(DeviceType.WATCH.getName());
                if (fragment instanceof BaseTabFragment) {
                    ((BaseTabFragment) fragment).loadData();
                }

                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void finishWithError(int stringId) {
        // A connected watch just finishes. Otherwise a confirm dialog appears, and the watch state
        // is checked again when it is clicked.
        if(watchConnected) {
            finish();
        } else {

            activeDialog = new DialogHelper(this, dialogs);
            activeDialog.showConfirmDialog(getString(R.string.note), getString(stringId), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!BaseActivity.watchConnected) {
                        // A disabled or missing watch manager opens its store page. Otherwise the
                        // manager's launcher activity, read from its package info, is started in a
                        // new task. The activity finishes in either case.
                        if (!ContentsInstallChecker.isPackageEnabled(
                                MainWatchActivity.this, "com.lge.wman"))
                            openWatchManagerStore();
                        else {

                            String defaultLauncherActivity = LgWorldStorageUtil
                                    .getLauncherPackageInfo(
                                            appContext3,
                                            "com.lge.wman").get(
                                    "PACKAGE_ACTIVITY_NAME");
                            Intent info = new Intent();
                            info.setClassName(
                                    "com.lge.wman",
                                    defaultLauncherActivity);
                            info.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(info);
                            } catch (ActivityNotFoundException e) {
                                DialogUtil.showActivityNotFound(appContext3);
                            }
                        }
                    }
                    finish();
                }
            }, false);
        }
    }

    private void openWatchManagerStore() {
        // Tries the market app first, then the store web page in a browser, and shows a dialog
        // when neither can be opened.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://details?id=com.lge.wman"));
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException ex) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri
                    .parse("https://play.google.com/store/apps/details?id=com.lge.wman"));
            try {
                startActivity(browserIntent);
            } catch (ActivityNotFoundException noBrowser) {
                DialogUtil.showActivityNotFound(appContext3);
            }
        }
    }
    protected void setupWatchHome() {

        // tabGroup is looked up again on each call before selectWatchTab wires it.
        this.tabGroup = (RadioGroup) findViewById(R.id.home_button_area);
        selectWatchTab();

        if (this.tabGroup != null) {
            // The tab bar is shown only when the drawer can show and the back stack is empty, and
            // it is hidden when the drawer cannot show.
            if (canShowDrawer()) {
                android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() == 0)
                    this.tabGroup.setVisibility(android.view.View.VISIBLE);
            } else {
                this.tabGroup.setVisibility(android.view.View.GONE);
            }
        }

        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        if (!isActivityDead()) {
            android.support.v4.app.FragmentTransaction transaction;
            // Same add-or-replace as showHomeFragment, under the same tag.
            if (homeFragment == null) {
                homeFragment = (com.lge.lgworld.ui.comp.WatchHomeFragment) com.lge.lgworld.ui.comp.WatchHomeFragment.newInstance();
                transaction = fragmentManager.beginTransaction()
                        .add(R.id.home_content_frame, homeFragment, DeviceType.WATCH.getName());
            } else {
                transaction = fragmentManager.beginTransaction()
                        .replace(R.id.home_content_frame, homeFragment, DeviceType.WATCH.getName());
            }
            transaction.commit();

            // The data load is queued on the handler after the commit, so it runs later on the
            // main thread, when the fragment can be found by its tag.
            handler.sendEmptyMessage(1);

            // Then opens whatever the launching intent asks for, as a watch store target.
            loadIntentData(DeviceType.WATCH);
        }

    }

    @Override
    public boolean isBackHandled() {
        return true;
    }

    @Override
    protected void setupRtlLayout() {
        // RTL layouts have no drawer toggle; the custom top logo opens the drawer and the long
        // search button opens search.
        findViewById(R.id.topLogoLinearLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);    // Dynatrace
                onClickTopLogo(v);
                Callback.onClick_EXIT();    // Dynatrace
            }
        });

        findViewById(R.id.topSearchButtonLong).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);    // Dynatrace
                openSearch();
                Callback.onClick_EXIT();    // Dynatrace
            }
        });

    }

    private void loadIntentData(DeviceType storeType) {
        Intent intent = getIntent();
        Uri uri = intent.getData();

        // Deep link intents
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            handleWebUri(uri, intent);

        } else {
            // Jump_Myapps opens the installed apps page
            int openMyAppsType = intent.getIntExtra("Jump_Myapps", -1);

            if (openMyAppsType != -1) {
                // Only the my-apps jump falls back to the phone store when no store type is given.
                if (storeType == null) {
                    storeType = DeviceType.PHONE;
                }

                startActivity(IntentUtil.createMyAppIntent(appContext3, openMyAppsType, storeType));

            } else if ("true".equals(intent.getStringExtra("bridgeApkFlag"))) {
                handleBridgeApk(intent);
            } else {

                handleIncomingIntent(intent);
            }
        }
    }
}
