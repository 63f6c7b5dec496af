/*
 * Shared base for watch-content detail screens. onCreate picks a layout and action bar by text
 * direction, binds the layout containers through initViews, then calls handleIntent. When detail
 * data arrives, onDetailReady pushes it into the preview, thumbnail, download and dialog fragments
 * and then calls the subclass's loadDetailContent. Handler message 100 later refreshes the related
 * lists and hands brand and seller relates to their boxes. Wishlist add and remove go through
 * requestSender and, on code 900, update detailData.isWish, the fragments and a local broadcast.
 * Subclasses supply both layout ids, the view hook, content loading and related-list refresh.
 */
package com.lge.lgworld.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.framework.ProvisionCallback;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.data.json.ResponseMessage;
import com.lge.lgworld.fc.database.ContentCleanupUtils;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.lib.util.AppboyHelper;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.ui.comp.ContentsBoxFragment;
import com.lge.lgworld.ui.comp.DescriptionFragment;
import com.lge.lgworld.ui.comp.DetailInfoFragment;
import com.lge.lgworld.ui.comp.DetailThumbnailFragment;
import com.lge.lgworld.ui.comp.ScreenshotPreviewFragment;
import com.lge.lgworld.ui.comp.SellerInfoFragment;

/**
 * Handles its own Handler messages in handleMessage; only what == 100 does any work there.
 */
public abstract class AbsDetailWatchActivity extends AbsDetailActivity implements Handler.Callback {
    private static final String TAG = "b";
    /** preview info layout */
    protected LinearLayout previewLayout = null;
    /** category content info layout */
    protected LinearLayout infoLayout = null;
    /** related category products layout */
    protected LinearLayout categoryProductsLayout = null;
    /** related seller apps layout */
    protected LinearLayout sellerProductsLayout = null;
    /** instance count, work-around for monkey test */
    protected static int instanceCount = 0;

    DetailThumbnailFragment bodyInfoView = null;
    /**
     * Preview fragment that holds the player, the video URL and the ringtone toggle.
     * onMoreInfoClick, setDownloadButtons, onResumeRequired and onDetailReady use it without a
     * null check, so it must be set before those run.
     */
    ScreenshotPreviewFragment topInfoView = null;
    DetailInfoFragment infoFragment = null;
    DescriptionFragment actionView = null;
    /**
     * Filled in handleMessage from detailData.relates: type "S" goes to sellerRelatesView and "B"
     * to brandRelatesView.
     */
    ContentsBoxFragment sellerRelatesView = null;
    ContentsBoxFragment brandRelatesView = null;

    /**
     * Its highlightQna is called on the first touch of the detail scroll view.
     */
    SellerInfoFragment scrollHelper = null;
    /**
     * Set in onCreate; true only when the platform type equals "T" exactly.
     */
    public boolean isTablet = false;
    protected int orientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Only read in onCreate: while still false there, the layout state is set to 1 before the
     * intent is handled.
     */
    boolean loaded = false;

    /**
     * Wires the custom RTL action bar: the logo acts as back and the long search button opens
     * search. In this class it is called only from the RTL branch of onCreate, after setCustomView
     * has inflated these views.
     */
    void setupTopBar() {
        findViewById(R.id.topLogoLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click action sits between an enter/exit instrumentation pair, and the exit
                // call runs after the action.
                com.dynatrace.android.callback.Callback.onClick_ENTER(view);
                onBackPressed();
                com.dynatrace.android.callback.Callback.onClick_EXIT();
            }
        });

        findViewById(R.id.topSearchButtonLong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.dynatrace.android.callback.Callback.onClick_ENTER(view);
                openSearch();
                com.dynatrace.android.callback.Callback.onClick_EXIT();
            }
        });
    }

    /**
     * Called last in initViews, after every container field is bound, so subclasses can attach
     * their fragments to those containers.
     */
    protected abstract void onViewsInitialized();

    /**
     * Needs setContentView to have run, because every lookup is by id. Each cast assumes the id is
     * a LinearLayout in both the tablet and the phone layout.
     */
    protected void initViews() {
        bindScrollListener();
        infoView = findViewById(R.id.detailBodyArea);
        progressView = findViewById(R.id.detailSubBodyArea);

        headerLayout = (LinearLayout) findViewById(R.id.detailTopInfoLayout);
        previewLayout = (LinearLayout) findViewById(R.id.detailPreviewArea);
        infoLayout = (LinearLayout) findViewById(R.id.detailInfoArea);
        categoryProductsLayout = (LinearLayout) findViewById(R.id.detailCategryProductsArea);
        sellerProductsLayout = (LinearLayout) findViewById(R.id.detailSellerProductsArea);
        contentLayout = (LinearLayout) findViewById(R.id.loadingProgressLinearLayout);
        footerLayout = (LinearLayout) findViewById(R.id.detailNonBillingArea);
        onViewsInitialized();
    }

    protected void bindScrollListener() {
        ((ScrollView) findViewById(R.id.detailScrollView)).setOnTouchListener(new View.OnTouchListener() {
            // Per-listener flag, so highlightQna fires once for each bound listener, not once per
            // touch.
            private boolean touched = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (touched == false) {
                    scrollHelper.highlightQna();
                    touched = true;
                }
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls.
                return false;
            }
        });
    }

    protected abstract void loadDetailContent();

    /**
     * Called from handleMessage on message 100, before the relates are bound.
     */
    protected abstract void updateRelatedLists();

    /**
     * Instantiates the fragment by class name through the support library helper; args becomes the
     * fragment's arguments.
     */
    protected Fragment createFragment(String className, Bundle args) {
        return Fragment.instantiate(AbsDetailWatchActivity.this, className, args);
    }

    /**
     * Removes any fragment already under the tag and adds the new one in the same transaction, so
     * each tag maps to one fragment. executePendingTransactions runs it at once, so the fragment
     * is attached when this returns. Like any commit, it throws if called after the state has been
     * saved.
     */
    protected void replaceFragment(int viewId, Fragment fragment, String tag) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment app = getSupportFragmentManager().findFragmentByTag(tag);
        if (app != null) {
            transaction.remove(app);
        }

        transaction.add(viewId, fragment, tag);
        transaction.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected void onDownloadStart(DownloadRequest request, RequestParams params) {
        resumeDownload(request);
        downloadFragment.setDownloadButton(2);
        downloadFragment.updateProgressMessage(true, 0, getString(R.string.myappslistactivity_download_condition_waiting));
    }

    @Override
    public void loadImage(String imageUrl, ImageView view) {
        serviceHolder.load(imageUrl, view);
    }

    protected abstract int getTabletLayoutId();

    protected abstract int getPhoneLayoutId();

    @Override
    protected ProvisionCallback createRequestCallback() {
        return new FailureCallback(AbsDetailWatchActivity.this, getIntent(), AbsDetailWatchActivity.class.getSimpleName());
    }

    /**
     * Only onAddUserInfo is overridden; the other provisioning results keep
     * BaseActivity.RequestCallback's handling.
     */
    class FailureCallback extends BaseActivity.RequestCallback {

        public FailureCallback(Context context, Intent intent, String tag) {
            super(context, intent, tag);
        }

        @Override
        public void onAddUserInfo(int code, String message) {
            // Drops results that arrive after the activity is gone.
            if (isActivityDead()) {
                return;
            }

            if (accountManager != null) {
                // The account manager always gets 402, whatever code came in. The incoming code is
                // kept in afterWork, and only when an account manager exists.
                accountManager.handleServerError(AbsDetailWatchActivity.this, 402, message);
                afterWork = code;
            }
        };
    };

    @Override
    protected void onWishChanged(final boolean isShowToast) {
        ApiRequest req = ApiRequest.fromTemplate(StoreApi.WISH_DEL, storeType, applicationId);

        if (null != req) {
            requestSender.enqueueWithCallback(new RequestWrapper(req), new ResultCallback<ResponseMessage>() {
                @Override
                public void onResult(ResponseMessage resp, Exception ex) {
                    // Returns early when handleException reports true; otherwise resp.code is read
                    // directly.
                    if (handleException(ex, resp)) {
                        return;
                    }

                    int code = resp.code;
                    // Only code 900 changes state here; any other code leaves the screen as it is,
                    // with no toast.
                    if (code == 900) {
                        detailData.isWish = false;
                        // The download fragment is refreshed only when the submenu is enabled; the
                        // dialog fragment always gets the updated detail.
                        if (dialogFragment.isSubmenuEnabled()) {
                            downloadFragment.onDownloadPolicyChanged(downloadFlag);
                        }
                        dialogFragment.setContentInfo(detailData, downloadFlag);
                        if (isShowToast)
                            ViewUtil.showToast(appContext, getString(R.string.delete_wishlist_toast));
                        // The local broadcast goes to receivers in this process, so other screens
                        // can refresh their wishlist views.
                        android.support.v4.content.LocalBroadcastManager.getInstance(appContext)
                                .sendBroadcast(new Intent("com.lge.lgworld.intent.action.UST_WISHLIST_CHANGE"));
                    }
                }
            });
            // Loading is shown only once a request has been enqueued.
            showLoading();
        }

    }

    @Override
    protected void showWishState(final boolean isShowToast) {
        ApiRequest req = ApiRequest.fromTemplate(StoreApi.WISH_ADD, storeType, applicationId);

        if (null != req) {
            requestSender.enqueueWithCallback(new RequestWrapper(req), new ResultCallback<ResponseMessage>() {
                @Override
                public void onResult(ResponseMessage resp, Exception ex) {
                    if (handleException(ex, resp)) {
                        return;
                    }
                    int code = resp.code;

                    if (code == 900) {
                        detailData.isWish = true;
                        if (dialogFragment.isSubmenuEnabled()) {
                            downloadFragment.onDownloadPolicyChanged(downloadFlag);
                        }
                        dialogFragment.setContentInfo(detailData, downloadFlag);

                        if (isShowToast)
                            ViewUtil.showToast(appContext, getString(R.string.add_wishlist_message));
                        android.support.v4.content.LocalBroadcastManager.getInstance(appContext)
                                .sendBroadcast(new Intent("com.lge.lgworld.intent.action.UST_WISHLIST_CHANGE"));

                        // The analytics event name is a fixed prefix plus the content title, so
                        // each title is logged as its own event.
                        String title = "찜하기_" + detailData.contents.title;
                        AppboyHelper.logEvent(appContext, title, null);
                    } else if (code == 102) {
                        showWishListFullDialog();
                    } else {
                        showErrorToast(code, resp.msg, isShowToast);
                    }
                }

            });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 100: the detail fragments have been launched
        if (msg.what == 100) {
            updateRelatedLists();
            // Relates whose type is neither B nor S (case-insensitive) are skipped. Both relates
            // boxes must exist by the time message 100 arrives.
            if (detailData != null && detailData.relates != null)
                for (DetailContentInfo.Relates r : detailData.relates) {
                    if ("B".equalsIgnoreCase(r.type)) {
                        brandRelatesView.setRelates(r);
                    } else if ("S".equalsIgnoreCase(r.type)) {
                        sellerRelatesView.setRelates(r);
                    }
                }
        }

        return false;
    }

    /**
     * Passes an empty Bundle rather than null, so the fragment's getArguments() returns a Bundle.
     */
    protected Fragment createFragmentNoArgs(String className) {
        Bundle args = new Bundle();
        return Fragment.instantiate(AbsDetailWatchActivity.this, className, args);
    }

    @Override
    protected void onRequestFailed(int afterWork) {
        // Retries by requesting the detail again with the afterWork code it was given.
        requestDetail(afterWork);
    }

    @Override
    public void setButtonsEnabled(boolean downloadFlag) {
        // Only stores the flag; it takes effect the next time fragments are bound, as in
        // onDetailReady or a wishlist result.
        this.downloadFlag = downloadFlag;
    }

    @Override
    protected void runAfterWork() {
        requestResumeData();
    }

    /**
     * Looks up the play and stop buttons in the preview fragment's root view and stores them in
     * the base class fields. Does nothing until that view exists.
     */
    protected void dismissHost() {
        if (topInfoView != null && topInfoView.rootView != null) {
            playButton = (ImageButton) topInfoView.rootView.findViewById(R.id.playImageButton);
            stopButton = (ImageButton) topInfoView.rootView.findViewById(R.id.stopImageButton);
        }
    }

    @Override
    public void onMoreInfoClick() {

        // Opening more info stops the preview playback.
        topInfoView.stopPlayback();
    }

    /**
     * A ringtone's preview file has come: the player plays it, or lets it go when the user stopped
     * it while it came.
     */
    @Override
    protected void setDownloadButtons(boolean isDownloading) {
        // The base buttons are updated first; the ringtone is toggled only while downloading and
        // not finishing.
        super.setDownloadButtons(isDownloading);
        if (isDownloading && !isFinishing()) {
            topInfoView.toggleRingtone();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These request codes may have changed the account. Country and language are read before
        // reload so clearAgreementAndHandleCountryChange can compare old and new values.
        if (requestCode == 11100 || requestCode == 11101
                || requestCode == 11105
                || requestCode == 11108
                || requestCode == 11107
                || requestCode == 56789
                || requestCode == 11109) {

            // afterWork is set for every one of these codes before the reload, whatever the
            // sign-in result.
            afterWork = 11104;
            String currentCountry = accountManager.getCountry();
            String currentLanguage = accountManager.getLanguage();
            LogUtil.logDebug("LG_WORLD", "AbsDetailsActivity : onActivityResult");
            LogUtil.logDebug("LG_WORLD", "BeforeCountry=" + currentCountry);
            LogUtil.logDebug("LG_WORLD", "BeforeLanguage=" + currentLanguage);

            accountManager.reload();

            // When signed out, home data is requested with 800 only if usage history exists;
            // otherwise nothing more happens.
            if (accountManager.isSignedIn()) {
                clearAgreementAndHandleCountryChange(currentCountry, currentLanguage, requestCode);
            } else {
                if (accountManager.hasUsageHistory()) {
                    requestHomeData(800, false);
                }
            }
        } else if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            // A 1005 without RESULT_OK fails this test and falls through to
            // super.onActivityResult.
            afterWork = 11102;
        } else if (requestCode == 104) {
            // Downloads resume only when Wi-Fi-only downloading is off and the service state is 2;
            // the empty branch leaves them as they are. Code 104 never reaches super.
            if (AppSettings.getInstance().isWifiOnlyDownload() || DownloadService.downloadState != 2) {
            } else {
                ContentCleanupUtils.resumeDownloads(appContext);
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // pendingRequest is cleared on every back press. From layout state 4, back steps to state
        // 3 instead of leaving the screen.
        pendingRequest = false;
        if (layoutState == 4) {
            setLayoutState((byte) 3);
        } else {

            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set-up stops here when the base onCreate has set skipLifecycle.
        if (skipLifecycle)
            return;

        if (isMonkey) {
            // Post-increment check under monkey testing: instances seeing counts 0 to 3 continue.
            // The fifth sees 4 > 3, marks itself background and finishes at once.
            if (instanceCount++ > 3) {
                isBackground = true;
                LogUtil.logInfo("Monkey", "detail count : " + instanceCount + " " + "force kill : " + isBackground);
                finish();
                return;
            }
        }

        orientation = getResources().getConfiguration().orientation;
        connectWatchService();

        isTablet = "T".equals(DeviceInfo.getPlatformType());
        // RTL picks the tablet or phone layout plus a custom action bar with its own back and
        // search. LTR always uses the tablet layout id with the standard up button.
        if (DeviceInfo.isRtlEnabled()) {
            if (isTablet) {
                setContentView(getTabletLayoutId());
                View leftPane = findViewById(R.id.tabletLeftLayer);
                // Moves the tablet left pane's scrollbar to the left; setVerticalScrollbarPosition
                // needs API 11, hence the version check.
                if (leftPane != null && SdkVersion.apiAtLeast11) {
                    leftPane.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
                }
            } else {
                setContentView(getPhoneLayoutId());
            }
            // 16: show custom view
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_with_search_rtl);
            setupTopBar();
        } else {
            setContentView(getTabletLayoutId());
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            // A null title clears the action bar text.
            actionBar.setTitle((CharSequence) null);
        }

        // Must follow setContentView, because initViews looks views up by id.
        initViews();
        if (!loaded) {
            setLayoutState((byte) 1);
        }
        handleIntent();
    }

    @Override
    protected void onCallStarted() {
        // Pauses only when a non-empty video URL and a player both exist; otherwise nothing
        // happens.
        if (topInfoView != null && topInfoView.videoUrl != null && !"".equals(topInfoView.videoUrl)
                && topInfoView.player != null) {
            topInfoView.pausePlayer();
        }
    }

    @Override
    public void onResumeRequired() {
        // Reads apps.get(0) with no size check, so detail contents must hold at least one app. For
        // type A, the player area is shown again only when no init is pending, the download state
        // is 0, the info layout exists and the activity is not finishing.
        if (detailData != null && "A".equalsIgnoreCase(detailData.contents.apps.get(0).type)) {
            int downState = checkDownloadState();

            if (pendingInit == false && downState == 0 && infoLayout != null
                    && !isFinishing() && topInfoView.playerArea != null) {
                topInfoView.playerArea.setVisibility(View.VISIBLE);
            }

        } else if (detailData != null && "T".equalsIgnoreCase(detailData.contents.apps.get(0).type)) {
            topInfoView.clearActivityPaused();
        }
    }

    /**
     * Binds the loaded detail to the fragments, as the phone detail's onDetailReady does.
     */
    @Override
    public void onDetailReady() {
        showTitle(detailData.contents.category);
        // For apps not of type T, the preview area is hidden when there are no screenshots. Type T
        // keeps the preview area even when it is empty.
        if (detailData.contents.apps != null && detailData.contents.apps.get(0) != null
                && !"T".equals(detailData.contents.apps.get(0).type)) {
            if (detailData.screenshots == null || detailData.screenshots.size() == 0) {
                previewLayout.setVisibility(View.GONE);
            }
        }
        // Every fragment gets the same detailData and downloadFlag before any further content is
        // loaded.
        topInfoView.setDetailContent(detailData);
        bodyInfoView.setContentInfo(detailData, downloadFlag);
        downloadFragment.bindContentInfo(detailData, downloadFlag);
        dialogFragment.setContentInfo(detailData, downloadFlag);
        // When launched with the bridge in-app action, the screen refreshes through
        // onRefreshRequired instead of calling the subclass's loadDetailContent.
        if ("com.lge.lgworld.intent.USE_BRIDGE_INAPP".equals(getIntent().getAction())) {
            onRefreshRequired();
        } else {
            loadDetailContent();
        }
    }
}
