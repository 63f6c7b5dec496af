package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.data.json.NavigationDrawerInfos;
import com.lge.lgworld.fc.data.json.item.NavigationDrawerItem;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.framework.ProvisionManager;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.freecontent.service.AppDownloader;
import com.lge.lgworld.freecontent.service.DownloadUtils;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.WeakHandler;
import com.lge.lgworld.ui.PromotionListener;
import com.lge.lgworld.ui.comp.BaseTabFragment;
import com.lge.lgworld.ui.comp.DetailRunner;
import com.lge.lgworld.ui.comp.FileChooserCallbacks;
import com.lge.lgworld.ui.comp.FragmentFactory;
import com.lge.lgworld.ui.comp.HomeFragment;
import com.lge.lgworld.ui.comp.NavigationDrawerAdapter;
import com.lge.lgworld.ui.comp.NoticePopupDialog;
import com.lge.lgworld.ui.comp.WebFragment;

/**
 * Home of the phone store. It loads the home data, shows the home tabs and the pages that
 * FragmentFactory builds, and acts as the host for web pages. The watch tab opens
 * MainWatchActivity.
 */
public class MainActivity extends AbsDrawerActivity implements
        PromotionListener, WebFragment.WebFragmentHost {
    public static final String TAG = "MainActivity";

    /**
     * 0 while the home screen is in front. InstalledReceiver shows the download progress and
     * errors only then.
     */
    static int screenState = 0;

    Context appContext2 = null;
    ProgressBar progressBar;
    boolean resumeHandled = false;
    boolean exitHandled = false;
    boolean exitPending = false;

    private HomeFragment homeFragment;
    private InstalledReceiver installedReceiver;
    private android.os.Handler handler = new MessageHandler(this);

    private WebView webView2;
    private Fragment currentFragment;
    private WebBridgeHandler webViewCallbacks;
    private ProvisionManager provisionManager;
    /** The intent whose jump was last opened, so a reload of the home data does not open it again. */
    private Intent jumpedIntent;
    /** The action bar's button that opens and closes the drawer, as on the watch store. */
    private ActionBarDrawerToggle drawerToggle;

    private RadioGroup.OnCheckedChangeListener storeTypeChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup a_storeTypeGroup, int a_nSelection) {
            // Selecting the watch tab opens the watch store.
            if (a_storeTypeGroup == tabGroup && a_nSelection == R.id.home_watch_button) {
                Intent intent = new Intent();
                intent.setClassName(appContext2, ActivityName.MAIN_WATCH_ACTIVITY.getClassName());
                startActivity(intent);
                tabGroup.check(R.id.home_phone_button);
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        Callback.onCreate(this);    // Dynatrace
        super.onCreate(bundle);

        if (this.skipLifecycle) {
            return;
        }

        appContext2 = this.getApplicationContext();
        BaseActivity.currentStoreType = DeviceType.PHONE;
        this.sessionFlag = true;

        setupMainLayout();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerContentView = (LinearLayout) findViewById(R.id.drawer_linear_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.sp_Drawer_Navigation_Open, R.string.sp_Drawer_Navigation_Close);
        drawerLayout.addDrawerListener(drawerToggle);
        progressBar = (ProgressBar) findViewById(R.id.mainProgressBar);

        installedReceiver = new InstalledReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(installedReceiver,
                installedReceiver.createFilter());

        requestHomeData(0, false);
    }

    @Override
    protected void onRequestCompleted(int requestCode) {
        showHomeFragment();
        startSyncServices();
        loadNavigationDrawer();
        openJump(getIntent());
        showNotice();
    }

    /** Each provisioning has a manager of its own: the home keeps the one of its last, which holds its notice. */
    @Override
    public ProvisionManager getProvisionManager() {
        provisionManager = super.getProvisionManager();
        return provisionManager;
    }

    /** The store's notice from provisioning, over the home, unless NoticeState holds it back (hidden for seven days). */
    private void showNotice() {
        if (provisionManager.getNotice() != null) {
            NoticePopupDialog popup = new NoticePopupDialog(this, provisionManager.getNotice(), new WebBridgeHandler(this));
            popup.setPositiveButton(getString(R.string.detailactivity_more));
            popup.setNegativeButton(getString(R.string.option_close));
            popup.show();
        }
    }

    @Override
    protected void finishOrRequestHomeData() {
        // the watch check a closed home schedules (BaseActivity.onDestroy) asks nothing of the store
        if (!isActivityDead()) {
            requestHomeData(0, false);
        }
    }

    @Override
    protected void refreshIfLoggedIn() {
        // This is the main screen: opening it again from its own onResume would resume it again.
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openJump(intent);
    }

    /**
     * Opens what the gate, a push or an older screen asks for with JUMP_TYPE: settings, the cart, a search,
     * the coupon page, a product's detail, or the page IntentJumpHandler builds (category,
     * collection, event). The older HD and 3D zones send only a CATEGORY_ID, which opens that
     * category. Jump_Myapps opens My apps, as in the watch store.
     */
    private void openJump(Intent intent) {
        if (intent == jumpedIntent) {
            return;
        }
        jumpedIntent = intent;
        if (intent.getBooleanExtra("UPDATE_SELF", false)) {
            // Settings' version entry asks for the newer client that provisioning told of.
            new AppDownloader(this).startUpdateDownload("", AppConfig.latestVersionNo);
        }
        String jumpType = intent.getStringExtra("JUMP_TYPE");
        if (jumpType == null && intent.getStringExtra("CATEGORY_ID") != null) {
            intent.putExtra("JUMP_TYPE", "JUMP_CATAGORY");
        }
        int myAppsType = intent.getIntExtra("Jump_Myapps", -1);
        if (myAppsType != -1) {
            startActivity(IntentUtil.createMyAppIntent(this, myAppsType, (DeviceType) intent.getSerializableExtra("STORE_TYPE")));
        } else if ("JUMP_SETTING".equals(jumpType)) {
            openSettings();
        } else if ("JUMP_CART".equals(jumpType)) {
            openCartBasket();
        } else if ("JUMP_SEARCH".equals(jumpType)) {
            startActivity(IntentUtil.createSearchIntent(this, intent));
        } else if ("JUMP_GET_COUPON_PAGE".equals(jumpType) || "JUMP_GET_COUPON_DETAIL".equals(jumpType)) {
            // The coupon page opens at its list, or at the coupon that COUPON_URL names.
            String url = "JUMP_GET_COUPON_PAGE".equals(jumpType) ? intent.getStringExtra("URL") : intent.getStringExtra("COUPON_URL");
            startActivity(IntentUtil.createCommonBillingIntent(this, 3, url, DeviceType.PHONE));
        } else if ("JUMP_DETAIL".equals(jumpType)) {
            String productId = intent.getStringExtra("APP_PID");
            if (productId == null) {
                productId = intent.getStringExtra("PRODUCT_ID");
            }
            if (productId != null) {
                DetailRunner.start(this, productId, intent.getData(), false);
            }
        } else if ("JUMP_CATAGORY".equals(jumpType) && intent.getStringExtra("CATEGORY_ID") == null) {
            // A store page's category link (WebBridgeHandler.openMainActivity) names it by URL and TITLE.
            openWebPage(intent.getStringExtra("URL"), intent.getStringExtra("TITLE"), intent.getStringExtra("ACTION_TYPE"));
        } else {
            openRequestedPage(new IntentJumpHandler(intent));
        }
    }

    /**
     * Fills the drawer with the phone store's menu from the server, as the watch store does. A tap
     * on an entry without children opens it (openDrawerItem).
     */
    private void loadNavigationDrawer() {
        requestSender.enqueueWithCallback(new RequestWrapper(
                StoreApi.NAVIGATION_DRAWER.setCustomPath(TAG), DeviceType.PHONE),
                new ResultCallback<NavigationDrawerInfos<NavigationDrawerItem>>() {
                    @Override
                    public void onResult(NavigationDrawerInfos<NavigationDrawerItem> infos, Exception exception) {
                        if (isActivityDead() || handleException(exception, infos))
                            return;
                        // the header's entries tell whether the menu offers the cart
                        drawerHeaderItems = infos.getmNavigationHeader();
                        invalidateOptionsMenu();
                        setupDrawerList(new NavigationDrawerAdapter(MainActivity.this, infos.getDataList()));
                    }
                });
    }

    private void setupDrawerList(final NavigationDrawerAdapter adapter) {
        ExpandableListView list = (ExpandableListView) findViewById(R.id.left_drawer);
        list.setAdapter(adapter);
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                openDrawerItem((NavigationDrawerItem) adapter.getChild(groupPosition, childPosition));
                return true;
            }
        });
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                NavigationDrawerItem item = (NavigationDrawerItem) adapter.getGroup(groupPosition);
                // Section titles ("01") and entries with children only expand or collapse.
                if (adapter.getChildrenCount(groupPosition) > 0 || !"02".equals(item.getType())) {
                    return false;
                }
                openDrawerItem(item);
                return true;
            }
        });
    }

    /**
     * As the watch store: My apps, the coupon page and the cart (both after a sign-in), and the
     * screens of My page (with an account or a device membership, else after a sign-in, as My page
     * has nothing to show without one) and the wish list; any other entry opens its page over the home.
     */
    private void openDrawerItem(NavigationDrawerItem item) {
        drawerLayout.closeDrawer(drawerContentView);
        String actionType = item.getActionType();
        if ("myapp".equals(actionType)) {
            openMyApps(DeviceType.PHONE);
        } else if (myPageType.equals(actionType) && (accountManager.isLoggedIn() || accountManager.isDeviceMember())) {
            startActivity(new Intent().setClassName(this, ActivityName.My_PAGE_CTIVITY.getClassName()));
        } else if (wishlistType.equals(actionType)) {
            startActivity(new Intent().setClassName(this, ActivityName.MY_WISH_LIST_PHONE_ACTIVTY.getClassName())
                    .putExtra("STORE_TYPE", DeviceType.PHONE));
        } else if (myPageType.equals(actionType) || ((couponType.equals(actionType) || myCartType.equals(actionType)) && !accountManager.isSignedIn())) {
            // the sign-in the base class answers (56789), which reloads the account
            accountManager.startLogin(this, 56789, null, -1);
        } else if (couponType.equals(actionType)) {
            startActivity(IntentUtil.createCommonBillingIntent(this, 3, item.getUrl(), DeviceType.PHONE));
        } else if (myCartType.equals(actionType)) {
            openBilling(item.getUrl(), item.getName());
        } else {
            openRequestedPage(new NavigationItemHandler(item, DeviceType.PHONE));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null && !DeviceInfo.isRtlEnabled()) {
            drawerToggle.syncState();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        Callback.onResume(this);    // Dynatrace
        super.onResume();
        screenState = 0;
    }

    @Override
    public void onPause() {
        Callback.onPause(this);    // Dynatrace
        super.onPause();
        screenState = 1;
    }

    @Override
    public void onDestroy() {
        if (installedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(installedReceiver);
        }
        Callback.onDestroy(this);    // Dynatrace
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the open drawer first, as on the watch store.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerContentView)) {
            drawerLayout.closeDrawer(drawerContentView);
            return;
        }
        if (webView2 != null && webView2.canGoBack()) {
            webView2.goBack();
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            if (tabGroup != null && canShowDrawer())
                tabGroup.setVisibility(View.VISIBLE);
            return;
        }
        if (hasPendingDownloads()) {
            confirmExit();
            return;
        }
        if (exitPending) {
            super.onBackPressed();
        } else {
            // Two-press exit: message 3000, 3000 ms later, clears the flag again.
            exitPending = true;
            handler.sendEmptyMessageDelayed(3000, 3000L);
            Toast.makeText(this, R.string.toast_exit_samrtworld, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancels the downloads that were not installed before the activity is closed.
     */
    void prepareToClose() {
        DownloadUtils.cancelNotInstalledDownloads(appContext2);
    }

    @Override
    protected void setupLtrLayout() {
        this.tabGroup = (RadioGroup) findViewById(R.id.home_button_area);
        tabGroup.check(R.id.home_phone_button);
        tabGroup.setOnCheckedChangeListener(storeTypeChangeListener);
        getHostActivity().setTitle(R.string.app_name);
    }

    @Override
    protected void setupRtlLayout() {
        setupLtrLayout();
        titleView.setText(R.string.app_name);
    }

    private void showHomeFragment() {
        // A page over the home stays through a sign-in's reload, as on the watch store: the home
        // comes back, in step with the back stack, when the page is left.
        if (!isActivityDead() && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (homeFragment == null) {
                homeFragment = (HomeFragment) HomeFragment.newInstance();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.home_content_frame, homeFragment,
                    DeviceType.PHONE.getName()).commit();
            // The store choice shows once a watch is connected.
            onPrepare();
            // Load the data of the phone home fragment once it is attached
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Replaces the current fragment with the page that FragmentFactory builds for the request.
     * A request without a page (display mode -1) leaves the home screen in place.
     */
    private void openRequestedPage(ItemActionBuilder<?> actionBuilder) {
        if (actionBuilder.displayMode == -1 || isActivityDead()) {
            return;
        }
        Fragment fragmentToAdd = FragmentFactory.createFragment(actionBuilder.args, actionBuilder.displayMode);
        if (fragmentToAdd == null) {
            return;
        }
        webView2 = null;
        currentFragment = fragmentToAdd;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // One page over the home, as on the watch store: a page opened over another takes its place,
        // so Back returns to the home and its title, not to a page under the other's title.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.home_content_frame, fragmentToAdd);
        transaction.addToBackStack(null);
        transaction.commit();
        handleUrl(actionBuilder.name);
        if (tabGroup != null)
            tabGroup.setVisibility(View.GONE);
    }

    @Override
    public WebView createWebView(Fragment fragment) {
        return createPopupWebView(fragment);
    }

    @Override
    public WebView createPopupWebView(Fragment fragment) {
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
    public void handleUrl(String title) {
        if (title == null)
            return;
        if (DeviceInfo.isRtlEnabled()) {
            titleView.setText(title);
        } else {
            actionBar.setTitle(title);
        }
        getHostActivity().setTitle(title);
    }

    @Override
    public Fragment createFragment(String url) {
        return this.currentFragment;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public Fragment getHostFragment() {
        return this.currentFragment;
    }

    @Override
    public void dismissHost() {
        popToHome();
    }

    @Override
    public boolean isBackHandled() {
        return true;
    }

    @Override
    public void openWebPage(String url, String title, String path) {
        Bundle args = new Bundle();

        args.putString("URL", url);
        args.putString("TITLE", title);
        args.putString("ACTION_TYPE", path);

        openRequestedPage(new BundleJumpHandler(args));
    }

    @Override
    public void onContentsLoaded(DeviceType storeType) {
    }

    @Override
    public void onPackageSelected(String packageName) {
    }

    @Override
    public void showShareButton(String text) {
    }

    @Override
    public void setProgressVisible(boolean visibility) {
    }

    @Override
    public boolean popToHome() {
        return popToStoreTab(DeviceType.PHONE.getName(), "");
    }

    /**
     * Pops the pages opened over the home screen. True when something was popped.
     */
    @Override
    public boolean popToStoreTab(String type, String caption) {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        }
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (tabGroup != null && canShowDrawer())
            tabGroup.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Message 3000 ends the exit window set in onBackPressed, and message 1 loads the phone home
     * data.
     */
    static class MessageHandler extends WeakHandler<MainActivity> {
        public MessageHandler(MainActivity owner) {
            super(owner);
        }

        @Override
        protected void onMessage(MainActivity owner, Message msg) {
            switch (msg.what) {
            case 3000:
                owner.exitPending = false;
                break;
            case 1:
                Fragment fragment = owner.getSupportFragmentManager()
                        .findFragmentByTag(DeviceType.PHONE.getName());
                if (fragment instanceof BaseTabFragment) {
                    ((BaseTabFragment) fragment).loadData();
                } else {
                    LogUtil.logInfo(TAG, "home fragment is not attached");
                }
                break;
            default:
                break;
            }
        }
    }
}
