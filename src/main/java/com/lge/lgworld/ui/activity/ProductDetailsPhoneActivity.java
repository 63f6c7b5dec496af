/*
 * Shows a product's detail screen on phones by filling layout areas with fragments, requesting the
 * product's detail data and binding the result into those fragments. setupSubViews creates the
 * top, preview, description, seller and download fragments, and adds a review fragment only when
 * accountManager.isRegistered() is false. requestDetail's callback runs onDetailLoaded,
 * setupThemeManager and any pending after-login work. onDetailReady binds the content and then
 * calls either onDataReady or, for the bridge in-app intent action, onRefreshRequired. A
 * ThemeManager exists only for theme content on supported devices and is closed in onPause, while
 * onDestroy unregisters the install receiver, stops phone-state listening and deletes an
 * internally stored preview file.
 */
package com.lge.lgworld.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.codes.ResultCodes;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.data.json.item.Coupon;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.freecontent.service.DownloadUtils;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.lib.util.WeakHandler;
import com.lge.lgworld.ui.comp.DetailDownloadFragment;
import com.lge.lgworld.ui.comp.DetailTopPhoneFragment;
import com.lge.lgworld.ui.comp.ProductDescriptionFragment;
import com.lge.lgworld.ui.comp.ProductReviewFragment;
import com.lge.lgworld.ui.comp.RingtonePreviewFragment;
import com.lge.lgworld.ui.comp.SellerInfoFragment;
import com.lge.lgworld.ui.comp.WebPopup;
import com.lge.themelibrary.OnReadyListener;
import com.lge.themelibrary.ThemeEventListener;
import com.lge.themelibrary.ThemeManager;

import java.io.File;
import java.util.ArrayList;

public class ProductDetailsPhoneActivity extends AbsDetailPhoneActivity {

    private static final String logTag = ProductDetailsPhoneActivity.class.getSimpleName();

    private DetailTopPhoneFragment topArea;
    private SellerInfoFragment infoFragment;

    /**
     * Registered with LocalBroadcastManager in onCreate; its pendingIds are saved under "bdIDList"
     * in onSaveInstanceState and handed back to it on recreation.
     */
    private DetailInstallReceiver bdIdManager = null;
    private final Handler uiHandler = new DetailHandler(this);
    /**
     * The activity passes itself as this handler's callback; onConfigurationChanged sends it
     * message 100.
     */
    private Handler configChangeHandler = new Handler(this);

    /**
     * Non-null only from setupThemeManager until the next onPause, so the theme listeners must
     * null-check it.
     */
    private ThemeManager mThemeManager;

    /**
     * Holds the activity weakly and is the handler given to the dialog in
     * showMarketInstalledDialog; message 0 clears the download fragment's downloadBtnFlag.
     */
    private static final class DetailHandler extends WeakHandler<ProductDetailsPhoneActivity> {

        public DetailHandler(ProductDetailsPhoneActivity target) {
            super(target);
        }

        @Override
        protected void onMessage(ProductDetailsPhoneActivity target,
                                 Message msg) {
            if (msg.what == 0 && target.downloadFragment != null) {
                target.downloadFragment.downloadBtnFlag = false;
            }
        }

    }

    @Override
    protected void setupExtraViews() {
    }

    @Override
    protected void setupSubViews() {
        topArea = (DetailTopPhoneFragment) createFragmentWithArgs(DetailTopPhoneFragment.class.getName(), appInfo);
        replaceFragment(R.id.detailTopArea, topArea, "fPTop");

        videoPlayer = (RingtonePreviewFragment) createFragment(RingtonePreviewFragment.class.getName());
        replaceFragment(R.id.detailPreviewArea, videoPlayer, "fPre");

        infoPanel = (ProductDescriptionFragment) createFragment(ProductDescriptionFragment.class.getName());
        replaceFragment(R.id.detailDescArea, infoPanel, "fPDesc");

        infoFragment = (SellerInfoFragment) createFragment(SellerInfoFragment.class.getName());
        replaceFragment(R.id.detailSellerArea, infoFragment, "fSei");

        downloadFragment = (DetailDownloadFragment) createFragmentWithArgs(DetailDownloadFragment.class.getName(), appInfo);
        replaceFragment(R.id.detailDownloadArea, downloadFragment, "fPPurchase");

        // Otherwise detailFragment is not set here, which is why onDataReady null-checks it before
        // binding.
        if (!accountManager.isRegistered()) {
            detailFragment = (ProductReviewFragment) createFragmentWithArgs(ProductReviewFragment.class.getName(), appInfo);
            replaceFragment(R.id.detailReviewArea, detailFragment, "fRev");
        }
    }

    /**
     * Binds the loaded detailData into the description, review and seller fragments, then related
     * items, purchase state and coupons; the layout state and download policy are applied only
     * after all binding is done.
     */
    protected void onDataReady() {
        infoPanel.setDetailContent(detailData, serviceHolder);

        if (detailFragment != null) {
            detailFragment.bind(detailData, storeType.getName());
        }

        infoFragment.setContent(detailData);

        refreshRelates();

        updatePurchaseState();

        // The container is cleared first so that repeated calls do not stack duplicate coupon
        // views.
        if (detailData.contents.coupons != null && detailData.contents.coupons.size() > 0) {
            ViewGroup cv = (ViewGroup) findViewById(R.id.newDetailCouponArea);
            cv.removeAllViews();
            for (int j = 0; j < detailData.contents.coupons.size(); j++) {
                Coupon temp = detailData.contents.coupons.get(j);
                // Only using or reward coupons get a view, and j is the position in the full list:
                // with coupons [plain, reward], one view is added, for index 1.
                if (temp.isUsingCoupon() || temp.isRewardCoupon()) {
                    addCouponView(cv, true, j);
                }
            }
        }

        setLayoutState((byte) 3);
        downloadFragment.onDownloadPolicyChanged(downloadFlag);
    }

    @Override
    protected int getPhoneLayoutId() {
        return R.layout.detailview_phone_activity;
    }

    @Override
    protected int getTabletLayoutId() {
        return R.layout.detailview_phone_activity_rtol;
    }

    @Override
    public void onPurchaseStep(int step) {
        downloadFragment.setDownloadButton(step);
    }


    @Override
    public void openMoreList(DetailContentInfo.Relates det) {
        super.openMoreList(det);
    }

    @Override
    protected void onDetailLoaded(DetailContentInfo result) {
        setDetailData(result);

    }

    /**
     * Yes starts the download with startDownload(false); No clears downloadBtnFlag and resets the
     * button with step -1.
     */
    @Override
    public void showMarketInstalledDialog() {
        new DialogHelper(ProductDetailsPhoneActivity.this, dialogs, uiHandler, true)
                .showDialog(
                        0, getString(R.string.note),
                        getString(R.string.installed_lg_pre_in_app_message), getString(R.string.button_string_yes),
                        getString(R.string.button_no), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadFragment.startDownload(false);
                            }

                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadFragment.downloadBtnFlag = false;
                                downloadFragment.setDownloadButton(-1);
                            }

                        }
                );
    }

    @Override
    public void onResumeRequired() {
        resetPreview();
    }

    /**
     * stoppedByUser is set before resetState so the reset sees the stop as a user action; does
     * nothing when no preview fragment exists.
     */
    public void resetPreview() {
        if (videoPlayer != null) {
            videoPlayer.stoppedByUser = true;
            videoPlayer.resetState();
            videoPlayer.refreshVisibility();
        }
    }


    /**
     * Registers themeResourceListener once the manager is ready; if onPause has already nulled the
     * manager, it only logs and returns.
     */
    private OnReadyListener themeReadyListener = new OnReadyListener() {

        @Override
        public void onReady() {
            LogUtil.logDebug(logTag, "ThemeManager - onReady()");
            if (mThemeManager == null) {
                LogUtil.logDebug(logTag, "ThemeManager is null");
                return;
            }
            mThemeManager.addThemeListener(themeResourceListener);
        }

    };

    /**
     * Only onThemeAdded and onThemeError refresh the download area; the other callbacks just log.
     */
    private ThemeEventListener themeResourceListener = new ThemeEventListener() {

        @Override
        public void onThemeAdded(String packageName) {
            LogUtil.logDebug(logTag, "ThemeManager - onThemeResourceInstallStarted() : " + packageName);
            refreshThemeApp(packageName);
        }

        @Override
        public void onThemeRemoved(String packageName) {
            LogUtil.logDebug(logTag, "ThemeManager - onThemeResourceInstalled() : " + packageName);
        }

        @Override
        public void onThemeChanged(String packageName) {
            LogUtil.logDebug(logTag, "ThemeManager - onThemeResourceRemoveStarted() : " + packageName);
        }

        @Override
        public void onThemeSelected(String packageName) {
            LogUtil.logDebug(logTag, "ThemeManager - onThemeResourceRemoved() : " + packageName);
        }

        @Override
        public void onThemeDownloaded(String packageName) {
            LogUtil.logDebug(logTag, "ThemeManager - onThemeResourceUpdateStarted() : " + packageName);
        }

        @Override
        public void onThemeError(String packageName) {
            LogUtil.logDebug(logTag, "ThemeManager - onThemeResourceReplaced() : " + packageName);
            refreshThemeApp(packageName);
        }
    };


    private void updatePurchaseState() {
        // Only state 1 changes the UI: button 16 when getDownloadButtonState returns 2, otherwise
        // 10. The progress message is cleared in both cases.
        int nState = checkDownloadState();
        LogUtil.logInfo("LG_WORLD", "DetailView]nState: " + nState);
        switch (nState) {
            case 0:
                break;
            case 1:
                if (DownloadUtils.getDownloadButtonState(appContext, true, detailData) == 2) {
                    downloadFragment.setDownloadButton(16);
                } else {
                    downloadFragment.setDownloadButton(10);
                }
                downloadFragment.updateProgressMessage(false, 0, "");
                break;
            default:
                break;
        }
    }

    void setupThemeManager() {
        // Called from requestDetail's callback right after onDetailLoaded; returns early while no
        // content has been loaded.
        if (detailData == null || detailData.contents == null) return;
        if (detailData.contents.isThemeSquareContent() && DeviceInfo.isThemeServiceFixedVersion(this)) {
            mThemeManager = new ThemeManager(this, themeReadyListener);
        }
    }

    private void refreshThemeApp(String name) {
        // Returns early without content or once the activity is dead, because the download
        // fragment would otherwise be touched after teardown.
        if (detailData == null || detailData.contents == null) return;
        if (isActivityDead()) return;
        // Matches the package name case-insensitively against the first app only; a null or empty
        // name does nothing, and apps must hold at least one entry.
        if (!TextUtils.isEmpty(name) && name.equalsIgnoreCase(detailData.contents.apps.get(0).name)) {
            // Cleared so isThemeInstalling reports false after this reset.
            reloadOnResume = false;
            downloadFragment.onDetailStateReset();
            downloadFragment.updateProgressMessage(false, 0, "");
        }
    }

    @Override
    public boolean isThemeInstalling() {
        return reloadOnResume;
    }

    @Override
    protected void requestDetail(final int afterLogin) {
        if (!stateRestored && !isActivityDead()) {
            requestSender.enqueueWithCallback(createDetailRequest(), new ResultCallback<DetailContentInfo>() {
                @Override
                public void onResult(DetailContentInfo result, Exception e) {
                    stateRestored = false;

                    // A handled exception ends the callback here, so the loading progress bar
                    // stays visible on that path.
                    if (handleException(e, result))
                        return;

                    if (result.contents == null || result.contents.apps == null) {
                        DialogUtil.showErrorDialog(ProductDetailsPhoneActivity.this, dialogs, new ErrorInfo(1001));
                        return;
                    }

                    onDetailLoaded(result);

                    setupThemeManager();

                    // -1 means no login-triggered work is pending; any other value is stored in
                    // afterWork and run right away.
                    if (afterLogin != -1) {
                        afterWork = afterLogin;
                        runAfterWork();
                    }
                    findViewById(R.id.loadingProgressBar).setVisibility(View.GONE);
                }
            });
            stateRestored = true;
        } else {
            stateRestored = false;
        }
    }

    @Override
    public void refreshWishState(boolean showFlag) {
        // When the account is neither ready nor paid, wishing is disabled and login starts with
        // afterWork 11101, so super.refreshWishState is not reached.
        if (!accountManager.isReady() && !accountManager.isPaid()) {
            disableWish();
            afterWork = 11101;
            startAuthActivity(afterWork);
            return;
        }
        super.refreshWishState(showFlag);
    }

    public void openRewardInfo(String pkg) {
        new WebPopup(this, pkg).show();
    }

    @Override
    protected String getLogTag() {
        return logTag;
    }

    @Override
    public void onActivityResult(int requstCode, int resultCode, Intent data) {
        LogUtil.logDebug(logTag, "requstCode" + requstCode + "resultCode" + resultCode);
        handleActivityResult(requstCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configChangeHandler.sendEmptyMessage(100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the product type is in place during the superclass's
        // creation.
        productType = InstallSource.APP;
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        // skipLifecycle is checked after super.onCreate; when it is set, no receiver is
        // registered, which matches the early return in onDestroy.
        if (skipLifecycle) return;
        ArrayList<String> ids = null;
        if (savedInstanceState != null) {
            ids = savedInstanceState.getStringArrayList("bdIDList");
        }
        bdIdManager = new DetailInstallReceiver(this);
        android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(bdIdManager, bdIdManager.createIntentFilter());

        // Saved download ids are restored only after the receiver is registered and only when the
        // list is non-empty.
        if (ids != null && ids.size() > 0) {
            bdIdManager.setPendingIds(ids);
        }
        listenForCallState();
    }

    @Override
    protected void onDestroy() {
        if (skipLifecycle) {
            Callback.onDestroy(this);
            super.onDestroy();
            return;
        }

        // For monkey runs, launchCount is decremented, and when isBackground is set the cleanup
        // below is skipped.
        if (isMonkey) {
            launchCount--;

            LogUtil.logInfo("Monkey", "detail count : " + launchCount + " force kill : " + isBackground);
            if (isBackground) {
                super.onDestroy();
                return;
            }
        }

        // Cleared before cleanup begins.
        downloadFlag = false;

        // delete the preview file unless it is kept on shared storage
        if (videoPlayer != null && videoPlayer.ringtonePath != null && !"".equals(videoPlayer.ringtonePath)) {
            // With externalSdEnabled, LgWorldStorageUtil decides. Otherwise any path not containing the
            // external storage directory counts as internal: with that directory at
            // /storage/emulated/0, /storage/emulated/0/a.mp3 is kept.
            boolean isStoredOnInternalSpace;
            File file = new File(videoPlayer.ringtonePath);
            if (AppConfig.externalSdEnabled) {
                isStoredOnInternalSpace = LgWorldStorageUtil.isInternalPath(file);
            } else {
                isStoredOnInternalSpace =
                        !file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath());
            }

            if (isStoredOnInternalSpace) {
                // Context.deleteFile receives the preview path exactly as stored in ringtonePath.
                appContext.deleteFile(videoPlayer.ringtonePath);
            }
        }

        pendingRequest = false;

        if (bdIdManager != null) {
            bdIdManager.clearPendingIds();
            android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(bdIdManager);
            bdIdManager = null;
        }

        // Listening is stopped with LISTEN_NONE before both references are dropped, so no
        // phone-state callbacks arrive after destruction.
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        telephonyManager = null;
        phoneStateListener = null;

        hideProgress();

        ViewUtil.recycleViewById(this, R.layout.detailview_phone_activity);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
        // The manager is recreated only by setupThemeManager during a detail load, so after a
        // pause theme events stop until the next load.
        if (mThemeManager != null) {
            mThemeManager.close();
            mThemeManager = null;
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the receiver's pending ids under "bdIDList", the key onCreate reads back.
        super.onSaveInstanceState(outState);
        if (bdIdManager != null) {
            outState.putStringArrayList("bdIDList", bdIdManager.pendingIds);
        }
    }

    @Override
    public void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Callback.onStop(this);
        super.onStop();
    }

    @Override
    protected void onRefreshRequired() {
        requestKoreanOrder(2);
    }

    /**
     * Runs once detailData is set: shows the title, binds tags, the preview and the top and
     * download fragments, and then hands off to onDataReady or onRefreshRequired.
     */
    @Override
    public void onDetailReady() {
        showTitle(detailData.contents.category);

        // FLAG_SECURE keeps the window's contents out of screenshots and non-secure displays for
        // categories that ResultCodes.isPrimaryCode accepts.
        if (ResultCodes.isPrimaryCode(detailData.contents.categoryId)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        bindRelateTags(detailData);

        refreshPreview(true);
        // The preview area is hidden when the first app's type is not "T" and there are no
        // screenshots; for example, type "A" with an empty list is hidden, while type "T" keeps
        // it.
        if (detailData.contents.apps != null && detailData.contents.apps.get(0) != null
                && !"T".equals(detailData.contents.apps.get(0).type)
                && ((detailData.screenshots == null || detailData.screenshots.size() == 0))) {
            previewArea.setVisibility(View.GONE);
        }

        videoPlayer.setDetailContent(detailData);
        topArea.bindContentInfo(detailData, downloadFlag);
        downloadFragment.bindContentInfo(detailData, downloadFlag);

        // The bridge in-app action goes to requestKoreanOrder(2) instead of onDataReady, so coupons
        // and purchase state are not bound on that path.
        if ("com.lge.lgworld.intent.USE_BRIDGE_INAPP".equals(getIntent().getAction())) {
            onRefreshRequired();
        } else {
            onDataReady();
        }

        refreshWishButton();
    }
}
