/*
 * Base class for content detail screens. It reads the launching intent into identifiers
 * (application id, package name, or a URL carrying the store type and promotion parameters), loads
 * detail data through the subclass's requestDetail and createDetailRequest, and stores the result
 * with setDetailData, which merges install, purchase and wish state and sends analytics once.
 * Actions that need an account store a work code in afterWork and start login with that code as
 * the request code; handleActivityResult and requestResumeData then decide what runs next.
 * Downloads are built from the first app entry of the contents. Bridge in-app launches keep their
 * product values in productParams and return them to the caller through finishWithPurchaseResult.
 */
package com.lge.lgworld.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appboy.models.outgoing.AppboyProperties;
import com.lge.lgworld.ConnectivityReceiver;
import com.lge.lgworld.QVEBroadcastReceiver;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.NetworkUtils;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.UrlParser;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.HttpMethod;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.fc.download.request.SearchType;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.data.json.ResponseMessage;
import com.lge.lgworld.fc.data.json.StringTriple;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.database.ContentCleanupUtils;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.freecontent.service.DownloadService;
import com.lge.lgworld.freecontent.service.DownloadUtils;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.ActivityTracker;
import com.lge.lgworld.lib.util.AppboyHelper;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.TextUtil;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.ui.comp.ContentDetailView;
import com.lge.lgworld.ui.comp.DetailDownloadBaseFragment;
import com.lge.lgworld.ui.comp.DetailSubmenuFragment;
import com.lge.lgworld.ui.comp.ProductReviewFragment;
import com.lge.lgworld.lib.util.ScreenshotViewParcelable;
import com.lge.lgworld.ui.comp.WebPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class AbsDetailActivity extends BaseActivity implements ContentDetailView {
	/**
	 * Tag for this class's own log lines; request tags come from getLogTag instead.
	 */
	public static final String LOG_TAG = "a";
	/**
	 * Set from appInfo's ICON_URL in loadThumbnail; a first thumbnail equal to it, ignoring case,
	 * is not loaded again.
	 */
	private String iconUrl;

	/**
	 * Bundle from the APP_INFO extra; its URL becomes appUrl and its ICON_URL is the fallback
	 * thumbnail.
	 */
	public Bundle appInfo;
	/**
	 * URL held by onUrlUpdated so that work code 11109 can open it once login returns.
	 */
	protected String pendingUrl;
	/**
	 * Last value given to setLayoutState; only 1, 3 and 4 change any view.
	 */
	protected byte layoutState;
	/**
	 * When non-empty, createDetailRequest requests this path directly instead of building a
	 * template request.
	 */
	protected String appUrl = null;
	public DetailContentInfo detailData = null;
	/**
	 * Set by setButtonsEnabled and refreshDownloadFlag, cleared by checkDownloadState for
	 * unpurchased content, and reported to the download fragment by resetDownloadUi.
	 */
	public boolean downloadFlag = false;
	/**
	 * Pending work code. startAuthActivity also uses it as the login request code, so it must be
	 * set before that call.
	 */
	public int afterWork = 0;
	public int requestCode = -1;
	public int statusCode = -1;

	public String applicationId = null;
	public String promotionId = null;
	public String promotionSeq = null;
	public String promotionType = null;
	public String mdn = null;
	public String simOperator = null;
	/**
	 * Consumed once by onResume, which resets the layout and reloads; isThemeInstalling reports
	 * it.
	 */
	public boolean reloadOnResume = false;
	/**
	 * Bridge in-app values, null until initFromIntent creates the map; copyExtra,
	 * applyInAppMapping and handleInAppAfterLogin all need it non-null.
	 */
	public Map<String, String> productParams = null;

	public String packageName = null;
	/**
	 * When true, onResume reloads even if pendingRequest is set, then clears it.
	 */
	public boolean skipResumeCheck = false;
	protected DeviceType storeType = null;
	protected InstallSource productType = null;
	/**
	 * DOWNUNCHECK extra; readIntentExtras defaults it to "N".
	 */
	protected String downUncheck = null;
	protected int cachedState = 0;

	protected boolean isBackground = false;
	/**
	 * Cleared by handleBack; while set and not skipped, onResume calls onResumeRequired instead of
	 * reloading.
	 */
	protected boolean pendingRequest = false;

	protected LinearLayout headerLayout = null;
	protected View infoView = null;
	protected LinearLayout contentLayout = null;
	protected View progressView = null;
	protected LinearLayout footerLayout = null;

	protected PhoneStateListener phoneStateListener = null;
	protected TelephonyManager telephonyManager = null;

	protected ImageButton playButton = null;
	protected ImageButton stopButton = null;
	protected boolean wishListed = false;

	/**
	 * Methods that set button state or start downloads dereference this fragment, so it must be
	 * assigned before they run.
	 */
	DetailDownloadBaseFragment downloadFragment = null;
	ProductReviewFragment detailFragment = null;
	DetailSubmenuFragment dialogFragment = null;
	/**
	 * While true, checkDownloadState never reports the downloaded state.
	 */
	boolean receiverRegistered = false;
	/**
	 * Reported by isPayProtected.
	 */
	boolean pendingFinish = false;
	boolean pendingInit = false;
	/**
	 * Limits sendAnalytics to one run per instance; onDestroy resets it.
	 */
	protected boolean analyticsSent = false;

	public SearchType searchType = null;
	public String accessFlag = null;

	/**
	 * Coupon index saved by requestOrder so that work code 11108 can repeat the same coupon
	 * request.
	 */
	protected int pendingRequestType = 0;

	/**
	 * Hooks each concrete detail screen supplies; the methods below call them at fixed points such
	 * as purchase steps, download start and detail readiness.
	 */
	protected abstract void onPurchaseStep(int purchaseStep);
	protected abstract void onDownloadStart(DownloadRequest request, RequestParams params);
	protected abstract void onDetailLoaded(DetailContentInfo detailData);
	protected abstract void requestDetail(int mode);
	protected abstract void onWishChanged(boolean isWishListed);
	protected abstract void showWishState(boolean showError);
	protected abstract String getLogTag();
	protected abstract void onCallStarted();
	protected abstract void onRefreshRequired();
	protected abstract void onResumeRequired();
	protected abstract void onDetailReady();
	protected abstract void runAfterWork();

	@Override
	protected void refreshIfLoggedIn() {}
	protected void openCartPage() {}
	protected void refreshWishButton() {}


    /**
     * Only ever sets downloadFlag, never clears it here. The flag becomes true when the button
     * state is 1 and checkDownloadState reports 0, for example purchased content whose receiver is
     * registered.
     */
    protected void refreshDownloadFlag() {
        if (detailData != null) {
            // The state of download button have to update after resume.
            int state = DownloadUtils.getDownloadButtonState(appContext, detailData);
            int checkState = checkDownloadState();
            if (state == 1 && checkState == 0) {
                downloadFlag = true;
            }
        }
    }

    @Override
    public DownloadRequest startDownload(String appId, int downloadMode) {
        if(detailData.contents.apps.size() == 2 && TextUtils.equals("I", detailData.contents.apps.get(0).type)) {
            LogUtil.logInfo(LOG_TAG, "Link URL : " + detailData.contents.apps.get(1).link.url);
            openExternalUrl(detailData.contents.apps.get(1).link.url);
        }
        long fileFullSize = 0;

        // A missing or non-numeric size leaves fileFullSize at 0, so the storage check runs with
        // zero bytes.
        try {
            fileFullSize = Long.parseLong(detailData.contents.apps.get(0).file.size);
            LogUtil.logInfo("LG_WORLD", "+++fileFullSize: " + fileFullSize);
        } catch (Exception ncfe) {
            fileFullSize = 0;
        }

        // Only results 0, 1 and 2 continue; any other value returns null without building a
        // request. The same value is passed to getContentPathResolved as its first argument.
        int networkState = checkStorageForInstall(this, fileFullSize, detailData.contents.apps.get(0).type, 2);
        if (networkState != 0 && networkState != 1) {
            if (networkState != 2) {
                return null;
            }
        }

        RequestParams requestParams = buildDownloadParams(appId, detailData.contents.apps.get(0).subId, downloadMode);
        int type = LgWorldStorageUtil.getTypeIndex(detailData.contents.apps.get(0).type);
        // The extension is lowercased and the watch flag is true only for the WATCH store type.
        String filePath = LgWorldStorageUtil.getContentPathResolved(networkState, appId, detailData.contents.apps.get(0).file.name, detailData.contents.apps.get(0).type, detailData.contents.categoryId, detailData.contents.title, getStoreType() == DeviceType.WATCH, detailData.contents.apps.get(0).file.ext.toLowerCase());

        LogUtil.logInfo("LG_WORLD", "filePath=" + filePath);
        LogUtil.logInfo("LG_WORLD", "type=" + type);

        // The wish mode is 1 when the content is wished and 0 otherwise.
        DownloadRequest request = createDownloadRequest(requestParams, type, detailData.isWish ? 1 : 0, filePath, appId);

        // The request is handed to onDownloadStart unless the service state is 2 with nothing
        // pending. In that case the paused dialog opens with the content id, which its cancel
        // button passes to cancelDownload.
        if (DownloadService.downloadState != 2 || DownloadUtils.hasPendingDownload()) {
            onDownloadStart(request, requestParams);
        } else {
            showDownloadErrorDialog(detailData.contents.id, request);
        }

        // Progress is hidden on both paths, and the request is returned even when only the dialog
        // was shown.
        hideProgress();
        return request;
    }

    private DownloadRequest createDownloadRequest(RequestParams params, int type, int wishMode, String filePath, String appId) {
        // Built from the first app entry: CDN, DRM, sound codec, preload, signature and salt
        // values, plus the whole contents.
        DownloadRequest request = new DownloadRequest(filePath, StoreApi.DOWNLOAD_APP, detailData.contents.title, appId, params, type, wishMode, detailData.contents, detailData.contents.apps.get(0).isCdn, detailData.contents.apps.get(0).drm.isUse, detailData.contents.apps.get(0).file.soundCodec, detailData.contents.apps.get(0).isPreload, detailData.contents.apps.get(0).file.signSha, detailData.contents.apps.get(0).file.usedSalt);
        // Store and product types are copied after construction.
        request.storeType = storeType;
        request.productType = productType;
        return request;
    }

    private void copyExtra(Intent intent, String key) {
        // Only keys present in productParams are copied; a key present with a null value is still
        // copied as a null extra.
        if (productParams.containsKey(key)) {
            intent.putExtra(key, productParams.get(key));
        }
    }


    /**
     * Parameters for a download: user sequence from AppSettings, the mode code from typeToCode,
     * content id and sub id.
     */
    private RequestParams buildDownloadParams(String appId, String subId, int downloadMode) {
        RequestParams params = new RequestParams();
        params.setParam("useq", AppSettings.getInstance().getUserSeq());
        params.setParam("type", typeToCode(downloadMode));
        params.setParam("id", appId + "");
        params.setParam("subId", subId + "");
        return params;
    }

    private String typeToCode(int type) {
        // Mode 1 or 3 gives "R", 2 gives "P", and 0 or any other value gives "F".
        switch (type) {
            case 1:
            case 3:
                return "R";
            case 2:
                return "P";
            default:
                return "F";

        }
    }

	protected boolean canDownload() {
		// True when there is no detail data or no context. Otherwise true only if
		// ContentsInstallChecker finds the first app entry not installed.
		if (detailData != null) {
			if (appContext == null) return true;
	        return !ContentsInstallChecker.isContentInstalled(appContext, detailData.contents.apps.get(0).type, detailData.contents.apps.get(0).name, detailData.contents.id, detailData.contents.categoryId);
		}
		return true;
	}

	protected int checkDownloadState() {
	    // Returns 1 only when the content is purchased, downloadFlag is false, the button state is
	    // 1 and no receiver is registered; otherwise 0. Unpurchased content also clears
	    // downloadFlag. detailData must be non-null.
	    int state = 0;
	    LogUtil.logInfo("LG_WORLD", "checkState :: mDetailData.m_sDownload=" + detailData.contents.isPurchased + ";mDownloadFlag=" + downloadFlag + ";receiver_status=" + receiverRegistered);
	    if (detailData.contents.isPurchased) {
	        if (!downloadFlag) {
	             int newState = DownloadUtils.getDownloadButtonState(appContext, detailData);
	             if (newState == 1) {
	                 if (!receiverRegistered) {
	                     state = 1;
	                 }
	             } else if (newState != 2) {
	                 downloadFlag = false;
	             }
	        }
	    } else {
	        downloadFlag = false;
	    }
	    if (state == 0) {
	        LogUtil.logInfo("LG_WORLD", ">>> Detailview checkState == NORMAL");
	    } else if (state == 1) {
	        LogUtil.logInfo("LG_WORLD", ">>> Detailview checkState == DOWNLOADED");
	    }
	    return state;
	}

	protected RequestWrapper createDetailRequest() {
		ApiRequest request;
		RequestWrapper requestWrapper;
		// Without appUrl the template takes the store type, the search type and applicationId, or
		// packageName when applicationId is empty, plus the optional access parameter. With appUrl
		// the path is used as is, with no extra parameters.
		if (TextUtils.isEmpty(appUrl)) {
			request = ApiRequest.fromTemplate(
					StoreApi.DETAIL_INFO,
					storeType,
					searchType,
					TextUtils.isEmpty(applicationId) ? packageName : applicationId);
			requestWrapper = new RequestWrapper(request, createAccessParams());
		} else {
			request = ApiRequest.forPath(appUrl, DetailContentInfo.class);
			requestWrapper = new RequestWrapper(request);
		}

		request.setTag(getLogTag());
		return requestWrapper;
	}

	protected RequestParams createAccessParams() {
		// Returns null, meaning no parameter, when accessFlag is empty, which is its default from
		// readIntentExtras; any other value sends access=W.
		if (TextUtils.isEmpty(accessFlag)) return null;

		RequestParams result = new RequestParams();
		result.setParam("access", "W");

		return result;
	}

	/** Wish List */
	protected void showWishListFullDialog() {
		// Confirming opens the wish list: the my-apps screen with DETAIL_WISH for watches,
		// otherwise the phone wish list with product and store types. CLEAR_TOP with SINGLE_TOP
		// brings an existing instance forward instead of stacking a new one; cancel has no
		// listener.
		new DialogHelper(this, dialogs).showTwoButtonDialog(getString(R.string.note),
				getString(R.string.dlg_msg_exceed_wish_list),
				getString(R.string.button_string_ok_confirm),
				getString(R.string.button_string_cancel_cancellation),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						if (DeviceType.WATCH == storeType) {
							intent.setClassName(appContext, ActivityName.MY_APP_ACTIVTY.getClassName());
							intent.putExtra("DETAIL_WISH", true);
						} else {
							intent.setClassName(appContext, ActivityName.MY_WISH_LIST_PHONE_ACTIVTY.getClassName());
							intent.putExtra("PRODUCT_TYPE", productType);
							intent.putExtra("STORE_TYPE", storeType);
						}

						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
					}
				},
				null);
	}

	@Override
	public String getDownUncheck() {
		return downUncheck;
	}

	@Override
	public void prepareDownload() {}

	public void handleBack() {
		// In a bridge launch, back returns result -2 with the stored in-app values and finishes;
		// otherwise normal back handling runs.
		pendingRequest = false;
		if ("com.lge.lgworld.intent.USE_BRIDGE_INAPP".equals(getIntent().getAction())) {
			Intent intent = new Intent();
			putInAppExtras(intent);
			finishWithPurchaseResult(-2, intent);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean isWishListed() {
		return wishListed;
	}

	@Override
	public void showMarketInstalledDialog() {
		// OK clears the fragment's button flag and resets the button to state -1.
		new DialogHelper(this, dialogs).showDialog(0, getString(R.string.note),
				getString(R.string.installed_other_market_messeage),
				getString(R.string.button_string_ok_confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadFragment.downloadBtnFlag = false;
                        downloadFragment.setDownloadButton(-1);
					}
				});
	}

    @Override
	public void onDownloadRequested() {
        // Always goes through the login activity with code 11100, whatever the current login
        // state.
        afterWork = 11100;
        startAuthActivity(afterWork);
		hideProgress();
	}

	@Override
	public void onInquiryClicked() {
        // Without login, code 11105 records that the inquiry page should open after sign-in.
        if (!accountManager.isLoggedIn()) {
            afterWork = 11105;
            startAuthActivity(afterWork);
			return;
		}

		openExternalUrl(detailData.contents.seller.inquiry.url);
	}

	@Override
	public void onRefreshRequested() {
		showLoading();
		loadDetailData();
	}

    @Override
    public void shareApp() {
        if (detailData == null) {
            LogUtil.logInfo(LOG_TAG, "Not Data Binding");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, detailData.snsUrl);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.detailviewactivity_share)));
    }

	@Override
	public void openFreeUseTerms() {
		// Result code 1003 goes to handleInAppResult; INTENT_DATA_NAME_FREE 0 makes an OK result
		// start a normal download there.
		Intent intent = new Intent(this, AccountWebViewActivity.class);
		intent.setAction("FREE_USE_TERMS_ACTION");
		intent.putExtra("applId", applicationId);
		intent.putExtra("PRODUCT_TYPE", productType);
		intent.putExtra("INTENT_ISINAPP", "com.lge.lgworld.intent.USE_BRIDGE_INAPP".equals(getIntent().getAction()));
		intent.putExtra("INTENT_DATA_NAME_FREE", 0);
		startActivityForResult(intent, 1003);
	}

	@Override
	public DeviceType getStoreType() {
		return storeType;
	}

	/*********************************************************************************
     * Layout
     ********************************************************************************/

    public void resetDownloadUi() {
        // Clears the progress message and reports the current downloadFlag to the fragment.
        downloadFragment.downloadBtnFlag = false;
        downloadFragment.updateProgressMessage(false, 0, "");
        downloadFragment.onDownloadPolicyChanged(downloadFlag);
    }

    protected void loadDetailData() {
        requestDetail(-1);
    }

    protected boolean hasGiftPack() {
        // True only when a gift pack exists and is marked rental or gift pack; no data or no gift
        // pack gives false.
        if (detailData != null) {
            if (detailData.giftPack == null) {
                return false;
            } else {
                if (detailData.giftPack.isRental || detailData.giftPack.isGiftpack) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void setLayoutState(byte state) {
        // The state is recorded first. State 3 shows header when present, info, progress and
        // footer and hides content; 4 hides content and footer; 1 shows content on a white
        // background; other values only record. Every view except the header must exist.
        layoutState = state;
        switch (state) {
            case 3:
                if (headerLayout != null) {
                    headerLayout.setVisibility(View.VISIBLE);
                }
                infoView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                if (headerLayout != null) {
                    headerLayout.setVisibility(View.VISIBLE);
                }
                contentLayout.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
                break;
            case 1:
                contentLayout.setVisibility(View.VISIBLE);
                contentLayout.setBackgroundResource(R.color.color_ffffff);
                break;
            default:
                break;
        }
    }

    /**
     * Login request codes (11100, 11101, 11102, 11105, 11107, 11108, 56789 and 11109) all take the first
     * branch: the account is refreshed and afterWork becomes 11104. The original afterWork code is
     * overwritten here, because startAuthActivity used it as the request code. The intent-bearing
     * results 1003, 1011 and 1912 are handled afterwards, whichever branch ran.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 11100 && requestCode != 11101 && requestCode != 11102 && requestCode != 11105 && requestCode != 11108
                && requestCode != 11107 && requestCode != 56789 && requestCode != 11109) {
            // An OK from code 1005 sets 11102, so requestResumeData opens billing next.
            if (requestCode == 1005 && resultCode == RESULT_OK) {
                afterWork = 11102;
            } else if (requestCode == 104) {
                // Paused downloads resume only when downloads aren't restricted and the service
                // state is 2.
                if (!AppSettings.getInstance().isDownloadRestricted() && DownloadService.downloadState == 2) {
                    ContentCleanupUtils.resumeDownloads(appContext);
                }
            } else if (requestCode == 7890) {
                // Rebroadcasts the receiver's last intent, limited to holders of the video studio
                // permission.
                if (resultCode == RESULT_OK && QVEBroadcastReceiver.m_oLastIntent != null) {
                    sendBroadcast(QVEBroadcastReceiver.m_oLastIntent, "com.lge.videostudio.permission.BROADCAST");
                }
            } else {
                // Codes this class doesn't handle go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            afterWork = 11104;
            // Country and language are read before refresh() so that
            // clearAgreementAndHandleCountryChange can compare the old values with the refreshed account.
            String beforeCountry = accountManager.getCountry();
            String beforeLanguage = accountManager.getLanguage();
            LogUtil.logDebug("LG_WORLD", "AbsDetailsBaseActivity : onActivityResult");
            LogUtil.logDebug("LG_WORLD", "BeforeCountry=" + beforeCountry);
            LogUtil.logDebug("LG_WORLD", "BeforeLanguage=" + beforeLanguage);
            accountManager.refresh();
            // After refresh, a logged-in account is compared against the saved country and
            // language; a device-member account only requests home data with code 800.
            if (accountManager.isLoggedIn()) {
                clearAgreementAndHandleCountryChange(beforeCountry, beforeLanguage, requestCode);
            } else if (accountManager.isDeviceMember()) {
                requestHomeData(800, false);
            }
        }
        if (data != null) {
            if (requestCode == 1003) {
                handleInAppResult(resultCode, data);
                return;
            }
            if (requestCode == 1011) {
                handleInAppAfterLogin(resultCode, data);
                return;
            }
            if (requestCode == 1912) {
                handlePurchaseResult(resultCode, data);
            }
        }
    }

    protected void handlePurchaseResult(int resultCode, Intent data) {
    	// Cleared first, so no work code survives a billing result, whatever its outcome.
    	afterWork = 0;

    	if (resultCode == RESULT_OK) {
    		int alreadyPurchasedCheck = data.getIntExtra("INTENT_RESPONSE", 0);
    		// INTENT_RESPONSE 0 marks the content purchased and starts its download; 1 resets the
    		// layout without download; 4 opens billing again; 7 finishes with INTENT_INAPPRESCD,
    		// default 1. Other values and non-OK results change nothing further.
    		switch (alreadyPurchasedCheck) {
    		case 0:
    			if (detailData != null) {
    				detailData.contents.isPurchased = true;
    			}
    			// setPurchased sets wishListed, which isWishListed then reports.
    			setPurchased(true);
    			resetDetailLayout(true);
    			break;
    		case 1:
    			resetDetailLayout(false);
    			break;
    		case 4:
    			checkRootedDevice();
    			break;
    		case 7:
    			finishWithPurchaseResult(data.getIntExtra("INTENT_INAPPRESCD", 1), data);
    			break;
    		}
    	}
    }

    protected void finishWithPurchaseResult(int resultCode, Intent data) {
        // Each value falls back to "" when absent, so an intent filled only by putInAppExtras
        // still returns empty chrgnNo and purDate. user_no and user_id are returned under the keys
        // frtUsrSeqNo and frtUsrId.
        String chrgnNo = TextUtil.nullToEmpty(data.getStringExtra("chrgnNo"));
        String purDate = TextUtil.nullToEmpty(data.getStringExtra("purDate"));
        String prdtId = TextUtil.nullToEmpty(data.getStringExtra("prdtId"));
        String prdtName = TextUtil.nullToEmpty(data.getStringExtra("prdtName"));
        String motherAppId = TextUtil.nullToEmpty(data.getStringExtra("motherAppId"));
        String inAppPurchaseRequestId = TextUtil.nullToEmpty(data.getStringExtra("inAppPurchaseRequestId"));
        String user_no = TextUtil.nullToEmpty(data.getStringExtra("user_no"));
        String user_id = TextUtil.nullToEmpty(data.getStringExtra("user_id"));

        Intent intent = new Intent();
        intent.putExtra("chrgnNo", chrgnNo);
        intent.putExtra("purDate", purDate);
        intent.putExtra("prdtId", prdtId);
        intent.putExtra("prdtName", prdtName);
        intent.putExtra("motherAppId", motherAppId);
        intent.putExtra("frtUsrSeqNo", user_no);
        intent.putExtra("frtUsrId", user_id);
        intent.putExtra("inAppPurchaseRequestId", inAppPurchaseRequestId);
        setResult(resultCode, intent);
        finish();
    }

    protected void showErrorToast(int errorCode, String errorMessage, boolean invalidateUi) {
        // A 404 always uses the resource message; no toast appears unless invalidateUi is true.
        if (errorCode == 404) {
            errorMessage = getString(R.string.toast_msg_404_error);
        }
        if (invalidateUi) {
			ViewUtil.showToast(this, errorMessage);
        }
    }

    protected void setDetailData(DetailContentInfo detailData) {
        this.detailData = detailData;
        // The contents go into a one-element list for applyPurchaseState, and isInstalled and uri
        // are then read back from that element. The install check flag comes from accountManager,
        // or false when it is null.
        List<Contents> list = new ArrayList<>();
        list.add(this.detailData.contents);
        if (accountManager != null) {
            ContentsInstallChecker.applyPurchaseState(this, list, accountManager.isInstallCheckEnabled());
        } else {
            ContentsInstallChecker.applyPurchaseState(this, list, false);
        }
        this.detailData.contents.isInstalled = list.get(0).isInstalled;
        this.detailData.contents.uri = list.get(0).uri;
        // Marks the content as wished when a queued wish download exists for it
        for (DownloadRequest request : DownloadService.downloadQueue) {
            if (applicationId.equals(request.appId) && request.downloadingApiType == 1) {
                this.detailData.isWish = true;
            }
        }
        // onDetailReady runs before analytics, and sendAnalytics sends at most once per instance.
        onDetailReady();
        sendAnalytics(true);
    }

    /**
     * The coupon index is kept so that work code 11108 can replay the coupon download after login.
     */
    public void requestOrder(int couponIndex) {
        // Reset on every call; it keeps the index only when login is needed.
        pendingRequestType = 0;
        if (detailData == null) {
            LogUtil.logInfo(LOG_TAG, "Not Data Binding");
            return;
        }
        if (accountManager.isLoggedIn()) {
            // Logged-in users get the coupon at once with product type "app".
            requestCoupon("app", couponIndex);
            return;
        }
        afterWork = 11108;
        pendingRequestType = couponIndex;
        startAuthActivity(afterWork);
    }

    protected void startAuthActivity(int workState) {
        // workState becomes the login request code, so handleActivityResult receives it;
        // FROM_DETAIL_ACTIVITY marks the caller.
        Bundle extras = new Bundle();
        extras.putBoolean("FROM_DETAIL_ACTIVITY", true);
        accountManager.startLogin(this, workState, extras, 131072);
    }

    @Override
    protected void onDestroy() {
        // LISTEN_NONE detaches the listener added by listenForCallState.
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
        // Cleared so a new instance can send analytics again.
        analyticsSent = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // finish() does not return here, so the following checks still run.
        if (ConnectivityReceiver.connectionType == 0) finish();

        // A monkey run in the background skips all resume work.
        if (this.isMonkey && this.isBackground) {
            return;
        }
        ActivityTracker.setCurrentActivity(this);
        try {
            // A one-time reload: the flag is cleared before loading so the next resume behaves
            // normally.
            if (reloadOnResume) {
                reloadOnResume = false;
                setLayoutState((byte) 1);
                loadDetailData();
                return;
            }

            if (productParams != null) {
                // "krInApp" is the placeholder putInAppParams sets; applyInAppMapping replaces it,
                // so resume skips loading until the mapping has arrived and loaded the data
                // itself.
                if ("krInApp".equals(productParams.get("motherAppId"))) {
                    return;
                }
            }

            // With no application id, package name or URL there is nothing to load, so the screen
            // closes.
            if (TextUtil.isEmpty(applicationId) && TextUtil.isEmpty(packageName) && TextUtil.isEmpty(this.appUrl)) {
                finish();
            } else if (this.pendingRequest && !skipResumeCheck) {
                onResumeRequired();
            } else {
                skipResumeCheck = false;
                loadDetailData();
            }
        } catch (Exception e) {
            LogUtil.logException(LOG_TAG, e.getMessage(), e);
        }
	}

	protected void checkRootedDevice() {
        // Notifies purchase step 15 and opens billing with code 1912, whose result goes to
        // handlePurchaseResult. Bridge launches also pass their stored in-app values.
        onPurchaseStep(15);
        Intent intent = new Intent(this, BillingActivity.class);
        intent.putExtra("STORE_TYPE", storeType);
        intent.putExtra("PRODUCT_TYPE", productType);
        intent.putExtra("INTENT_APPID", detailData.contents.id);
        intent.putExtra("CategoryID", detailData.contents.categoryId);
        intent.putExtra("INTENT_TITLE", detailData.contents.category);
        intent.putExtra("INTENT_BIILING_TYPE", 0);
        if("com.lge.lgworld.intent.USE_BRIDGE_INAPP".equals(this.getIntent().getAction())) {
            intent.putExtra("INTENT_ISINAPP", true);
            putInAppExtras(intent);
        } else {
            intent.putExtra("INTENT_ISINAPP", false);
        }
        this.startActivityForResult(intent, 1912);
	}
	
	@Override
	public void onError(Exception e, int errorCode, int requestCode) {
        // Forwards to handleError; note the argument order differs from this callback's.
        handleError(errorCode, requestCode, e);
	}

    protected void listenForCallState() {
        TelephonyManager telephonyManager;
        PhoneStateListener listener;
        // The first call creates the manager and listener; later calls register the same pair
        // again. Any non-idle call state calls onCallStarted. onDestroy removes the registration.
        if (this.telephonyManager == null && this.phoneStateListener == null) {
            this.telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            telephonyManager = this.telephonyManager;
            listener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    if (state != TelephonyManager.CALL_STATE_IDLE) {
                        AbsDetailActivity.this.onCallStarted();
                    }
                }
            };
            this.phoneStateListener = listener;
        } else if (this.telephonyManager == null) {
            return;
        } else {
            telephonyManager = this.telephonyManager;
            listener = this.phoneStateListener;
        }
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    protected void scheduleWatchCheck() {
		// Uses motherAppId and prdtId from the launching intent; a null result is ignored, and
		// otherwise the mapping is applied.
		final String motherAppId = getIntent().getStringExtra("motherAppId");
		final String prdtId = getIntent().getStringExtra("prdtId");
		ApiRequest request = ApiRequest.fromTemplate(
				StoreApi.OLD_KR_INAPP_MAPPING, motherAppId, prdtId);
		RequestWrapper req2 = new RequestWrapper(request);
		ResultCallback<StringTriple> mappingCallback = new ResultCallback<StringTriple>() {
			@Override
			public void onResult(StringTriple result, Exception ex) {
				if (result != null) applyInAppMapping(result);
			}
		};
		requestSender.enqueueWithCallback(req2, mappingCallback);
	}

    protected void handleIntent() {
        Intent intent = getIntent();
        // Bridge launches take the in-app path; all others read the normal detail extras.
        if ("com.lge.lgworld.intent.USE_BRIDGE_INAPP".equals(intent.getAction())) {
            initFromIntent(intent);
            return;
        }
        readIntentExtras(intent);
    }

    protected void requestResumeData() {
        LogUtil.logInfo("LG_WORLD", ">>> Detailview requestResumeData mAfterWork: " + afterWork);
        // The button flag is cleared before any work code is read.
        downloadFragment.downloadBtnFlag = false;
        // With login: 11102 becomes 11103 and opens billing; 11103 locks portrait and sets button
        // 15; 11104 does nothing; 11106 clears and opens the cart; any other code goes to
        // handleAfterWork. None of these reload. Without login the code is dropped and the detail
        // reloads.
        if (afterWork != 0) {
            if (accountManager != null && accountManager.isLoggedIn()) {
                switch (afterWork) {
                    case 11102:
                        afterWork = 11103;
                        checkRootedDevice();
                        return;
                    case 11103:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        downloadFragment.setDownloadButton(15);
                        return;
                    case 11104:
                        break;
                    case 11106:
                        afterWork = 0;
                        openCartPage();
                        break;
                    default:
                        handleAfterWork(afterWork);
                        return;
                }
                return;
            }
            afterWork = 0;
        }
        LogUtil.logInfo("LG_WORLD", ">>> Detailview requestResumeData Overview");
        // The download flag is refreshed only for app products before the reload.
        if (productType == InstallSource.APP) {
            refreshDownloadFlag();
        }
        loadDetailData();
    }

    protected void applyInAppMapping(StringTriple mapping) {
        // first is the product id, third the product name and second the parent app id. That id
        // becomes applicationId, the store is forced to phone with search by id, and then the
        // detail loads.
        this.productParams.put("prdtId", mapping.first);
        this.productParams.put("prdtName", mapping.third);
        this.productParams.put("motherAppId", mapping.second);
        this.applicationId = this.productParams.get("motherAppId");
        this.storeType = DeviceType.PHONE;
        this.searchType = SearchType.ID;
        this.accessFlag = getIntent().getStringExtra("ACCESSFLAG");
        if (this.accessFlag == null) {
            this.accessFlag = "";
        }
        setLayoutState((byte) 1);
        loadDetailData();
    }

    protected void handleUrl(String url) {
	    // The title goes into the topCateText view; setSelected lets its marquee scroll.
	    TextView titleTextView = (TextView) findViewById(R.id.topCateText);
	    titleTextView.setText(url);
	    titleTextView.setSelected(true);
	}

    @Override
	public void onUrlUpdated(String url, boolean isBack) {
		pendingUrl = url;
		// Going back while logged out with no pending agreement saves the URL and logs in with
		// 11109; every other case opens it at once.
		if (isBack && !accountManager.isLoggedIn() && !accountManager.isAgreementNeeded()) {
			afterWork = 11109;
			startAuthActivity(afterWork);
			return;
		}
		super.openExternalUrl(url);
	}

    @Override
	public void onWishAction(String appId) {
		// Cancels the download first, then refreshes wish state only for wished content.
		cancelDownload(appId);
		if (detailData != null && detailData.isWish) {
			showWishState(false);
		}
	}

	@Override
	public void onDownloadFinished(DownloadRequest request) {
		// With service state 2, the finished request and the rest of the queue resume; purchase
		// step 2 is notified in every case.
		if (DownloadService.downloadState == 2) {
		    if (request != null) {
                resumeDownload(request);
            }
            ContentCleanupUtils.resumeDownloads(appContext);
		}
		onPurchaseStep(2);
	}

	protected void setPurchased(boolean enabled) {
		wishListed = enabled;
	}

	@Override
	public void showWebPopup(String popUpHtml) {
		// The popup shows the given HTML with a single close button.
		final WebPopup draw = new WebPopup(this, popUpHtml);
		draw.setPositiveButton(getString(R.string.option_close));
		draw.show();
	}

	@Override
	public void openScreenshots(ScreenshotViewParcelable parcelable) {
        // Screenshots are sent as a parcelable with the content title for the caption.
        Intent intent = new Intent(this, DetailScreenshotActivity.class);
        intent.putExtra("isBeingArrImageView", true);
        intent.putExtra("arrImageView", parcelable);
        intent.putExtra("screenshotTitle", detailData.contents.title);
        startActivity(intent);
	}

	@Override
    public void onContentsLoaded(Contents contents) {
        // Types G and L, ignoring case, open the contents' link URL; other types open a new detail
        // screen from its simple bundle.
        if ("G".equalsIgnoreCase(contents.apps.get(0).type) || "L".equalsIgnoreCase(contents.apps.get(0).type)) {
            openExternalUrl(contents.link.url);
        } else {
            openDetail(contents.makeBundleWithSimpleInfo());
        }
	}

	@Override
	public void loadThumbnail(ImageView imageView) {
	    // With more than one thumbnail the first is loaded unless it equals iconUrl. With one or
	    // none, or no data, the APP_INFO icon is used. For example, a single thumbnail falls back
	    // to ICON_URL.
	    if (detailData != null && detailData.thumbnails.size() > 1) {
	    	if (!detailData.thumbnails.get(0).equalsIgnoreCase(iconUrl)) {
	    		this.serviceHolder.load(detailData.thumbnails.get(0), imageView);
	    	}
	    } else if (appInfo != null) {
			iconUrl = appInfo.getString("ICON_URL");
			if (iconUrl != null) {
				this.serviceHolder.load(iconUrl, imageView);
			}
		}
	}

	protected void showDownloadErrorDialog(String errorMsg,  DownloadRequest request) {
	    // A null request gets the long description and the download-cancel label; otherwise the
	    // short text with the generic cancel label. The first argument is the id the cancel button
	    // cancels.
	    showDownloadPausedDialog(request, errorMsg,
	            this.getString((request == null) ? R.string.msg_dialog_download_network_err_desc : R.string.msg_dialog_download_network_err_short),
	            getString((request == null) ? R.string.msg_dialog_download_btn_cancel : R.string.button_string_cancel_cancellation));
	}

    protected void showDownloadPausedDialog(final DownloadRequest request, final String cancelState, String cancelTitle, String cancelButton) {
        new DialogHelper(appContext, AbsDetailActivity.this.dialogs).showTwoButtonDialog(getString(R.string.msg_dialog_download_download_paused), cancelTitle, getString(R.string.msg_dialog_download_btn_retry), cancelButton,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry with a connection resumes downloads when the service state is 2,
                        // then opens my apps and sets button 2. Without a connection it shows a
                        // note and sets button 4.
                        if (NetworkUtils.getConnectState(AbsDetailActivity.this.appContext) != 0) {
                            if (DownloadService.downloadState == 2) {
                                if (request != null) {
                                    resumeDownload(request);
                                }
                                ContentCleanupUtils.resumeDownloads(AbsDetailActivity.this.appContext);
                            }
                            hideProgress();
                            openMyApps(storeType);
                            downloadFragment.setDownloadButton(2);
                            return;
                        }
                        new DialogHelper(AbsDetailActivity.this.appContext, AbsDetailActivity.this.dialogs).showDialog(0, AbsDetailActivity.this.getString(R.string.note), AbsDetailActivity.this.getString(R.string.sp_check_network_NORMAL), AbsDetailActivity.this.getString(R.string.button_string_ok_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        downloadFragment.setDownloadButton(4);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel stops the download for the given id, when there is one, then
                        // resets the UI and button -1.
                        if (cancelState != null) {
                            cancelDownload(cancelState);
                        }
                        resetDownloadUi();
                        downloadFragment.setDownloadButton(-1);
                    }
                });
    }

    protected void requestCoupon(String deviceId, final int couponIndex) {
        // POSTs to the selected coupon's link URL with productType set to deviceId; the index must
        // be within the coupon list.
        ApiRequest apiRequest = ApiRequest.forPathWithMethod(this.detailData.contents.coupons.get(couponIndex).link.url, ResponseMessage.class, HttpMethod.POST);
        RequestParams params = new RequestParams();
        params.setParam("productType", deviceId);
        RequestWrapper requestWrapper = new RequestWrapper(apiRequest, params, storeType);
        apiRequest.setTag(getLogTag());
        requestSender.enqueueWithCallback(requestWrapper, new ResultCallback<ResponseMessage>() {
            @Override
            public void onResult(ResponseMessage result, Exception ex) {

                // When handleException returns true, nothing else runs. Otherwise code 900 is a
                // success, 0 and 10 have their own messages, and any other code shows the server's
                // msg.
                if (!handleException(ex, result)) {
                    Toast t;
                    if (result.code == 900) {
                        Toast.makeText(appContext, getResources().getText(R.string.download_coupon), Toast.LENGTH_SHORT).show();

                        // Appboy logging
                        try {
                            String sCouponCode = detailData.contents.coupons.get(couponIndex).code;
                            String sCouponTitle = detailData.contents.coupons.get(couponIndex).name;
                            // The product id is logged only for product coupons; others log an
                            // empty value.
                            String sProductIs = detailData.contents.coupons.get(couponIndex).isProductYn?detailData.contents.id :"";
                            SimpleDateFormat datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            // validTo must match "yyyy-MM-dd HH:mm"; a parse failure is only
                            // printed and the success toast has already shown.
                            Date sValidTo = datetime.parse(detailData.contents.coupons.get(couponIndex).validTo);

                            AppboyHelper.logCouponDownload(appContext, sCouponCode, sCouponTitle, sProductIs, sValidTo);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (result.code == 0) {
                        t = Toast.makeText(appContext, getResources().getText(R.string.lgsw_v46_35), Toast.LENGTH_SHORT);
                        t.show();
                    } else if (result.code == 10) {
                        t = Toast.makeText(appContext, getResources().getText(R.string.coupon_downloaded), Toast.LENGTH_SHORT);
                        t.show();
                    } else {
                        t = Toast.makeText(appContext, result.msg, Toast.LENGTH_SHORT);
                        t.show();
                    }
                }
            }
        });
    }

    @Override
    public void onPurchaseSteps(int purchaseStep) {
        // For Korea, step 2 opens the disclaimer screen; elsewhere step 2 opens billing, and other
        // steps download with the step as mode. For example, step 1 becomes type "R".
        if (Locale.KOREA.getCountry().equals(AppSettings.getInstance().getCountry()) && purchaseStep == 2) {
            openYoutube(purchaseStep);
        } else {
            if(purchaseStep == 2) {
                checkRootedDevice();
            } else {
                startDownload(detailData.contents.id, purchaseStep);
            }
        }
    }

    @Override
    public void openYoutube(int code) {
        Intent intent = new Intent();
        // Opens the account screen with the disclaimer action; its 1003 result goes to
        // handleInAppResult, where code 2 or a bridge launch sets 11102.
        intent.setClassName(this, ActivityName.ACCOUNT_ACTICITY.getClassName());
        intent.setAction("DISCLAIMER_OF_INTERMEDIARY");
        intent.putExtra("INTENT_ISINAPP", "com.lge.lgworld.intent.USE_BRIDGE_INAPP".equals(this.getIntent().getAction()));
        intent.putExtra("INTENT_DATA_NAME_FREE", code);
        intent.putExtra("applId", this.applicationId);
        intent.putExtra("PRODUCT_TYPE", this.productType);
        this.startActivityForResult(intent, 1003);
    }

    @Override
    public void openYoutube(String link) {
        if (!TextUtil.isEmpty(link)) {
            try {
                if (!link.startsWith("http://www.youtube.com/")) {
                    link = "http://www.youtube.com/watch?v=" + link;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                intent.setPackage("com.google.android.youtube");
                intent.putExtra("force_fullscreen", true);
                intent.putExtra("finish_on_ended", true);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e2) {
                    DialogUtil.showActivityNotFound(appContext);
                }
            }
        }
    }

    protected void resumeAfterPayment(boolean isPurchased) {
        // A purchase restarts the fragment's download; otherwise the button resets to -1.
        if (isPurchased) {
            downloadFragment.startDownload(false);
            LogUtil.logInfo("LG_WORLD", "mDownloadFragment.startDownloadAfterPayment()");
        } else {
            downloadFragment.setDownloadButton(-1);
        }
    }

    @Override
    protected void handleRequestResult(int purchaseStep) {
        // The fragment's button flag is cleared before the base class handles the step.
        downloadFragment.downloadBtnFlag = false;
        super.handleRequestResult(purchaseStep);
    }

    @Override
    public void downloadRingtone(String appId) {
        RequestParams params;
        // A preview URL supplies the parameters; otherwise id, type "free" and the first entry's
        // sub id are sent.
        if (this.detailData.preview != null && !TextUtils.isEmpty(this.detailData.preview.url)) {
            params = new RequestParams(this.detailData.preview.url);
        } else {
            params = new RequestParams();
            params.setParam("id", appId);
            params.setParam("type", "free");
            params.setParam("subId", this.detailData.contents.apps.get(0).subId);
        }
        ApiRequest request = ApiRequest.fromTemplate(StoreApi.DOWNLOAD_RINGTONE, this.storeType.getName());
        requestSender.enqueueWithCallback(new RequestWrapper(request, params), new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result, Exception ex) {
                // On error the message is shown as a toast and the buttons are restored as not
                // downloading.
                if (ex != null) {
                    Toast.makeText(AbsDetailActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    setDownloadButtons(false);
                } else {
                    setDownloadButtons(result);
                }
            }
        });
	}

    public void resetDetailLayout(boolean isDownload) {
        try {
            // Layout 3 shows progress before the download resumes; any exception is printed and
            // swallowed.
            setLayoutState((byte) 3);
            LogUtil.logInfo("LG_WORLD", "=====>>>>>   resetDetailLayout - bDownload : " + isDownload);
            resumeAfterPayment(isDownload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onWishClick(boolean showToast) {
		refreshWishState(showToast);
	}

	@Override
	public boolean isPayProtected() {
		// Reports pendingFinish.
		return pendingFinish;
	}

	@Override
	public boolean isThemeInstalling() {
		// Reports reloadOnResume.
		return reloadOnResume;
	}

	@Override
	public void showSellerInfo(String sellerInfo) {
		showWebPopup(sellerInfo);
	}

	@Override
	public void requestKoreanOrder(int state) {
		// Delegates to onPurchaseSteps.
		onPurchaseSteps(state);
	}

	/**
	 * Sign-in first; 11102 opens billing once the login returns.
	 */
	@Override
	public void requestLogin() {
		afterWork = 11102;
		startAuthActivity(afterWork);
	}

	@Override
	public void onPurchaseNotAllowed() {
	}

	@Override
	public void setButtonsEnabled(boolean enabled) {
		// The only effect is setting downloadFlag; setActionEnabled does the same.
		downloadFlag = enabled;
	}

	@Override
	public void setActionEnabled(boolean enabled) {
		setButtonsEnabled(enabled);
	}

	@Override
	public void onContentInstalled() {
		// Both installed callbacks show the same dialog.
		showMarketInstalledDialog();
	}

	@Override
	public void onContentInstalledOtherVersion() {
		showMarketInstalledDialog();
	}

	@Override
	public void onContentDeleted() {
		// A deleted content reloads the detail.
		loadDetailData();
	}

	@Override
	public void handleFreeContentNotReady() {
		// Free content goes through the 11100 login path; paid content uses requestLogin with
		// 11102.
		onDownloadRequested();
	}

	@Override
	public void handlePaidContentNotReady() {
		requestLogin();
	}

	@Override
	public void setInstalledMode() {
	}

	@Override
	public void setNotInstalledMode() {
	}

	@Override
	public void setStoreMode() {
	}

	@Override
	public void refreshWishState(boolean isWish) {
		// Wished content calls onWishChanged and other content calls showWishState; the argument
		// passes through unchanged.
		if (detailData == null) {
			LogUtil.logInfo(LOG_TAG, "Not Data Binding");
			return;
		}

		if (detailData.isWish) {
			onWishChanged(isWish);
		} else {
			showWishState(isWish);
		}
	}

	/**
	 * showLoading always runs first. While downloading, progress is hidden again; while
	 * finishing, nothing more is done. After a failure, the buttons are re-enabled.
	 */
	protected void setDownloadButtons(boolean isDownloading) {
        showLoading();
        if (isDownloading || isFinishing()) {
            if (isDownloading && !isFinishing()) {
                hideProgress();
                return;
            }
            return;
        }
        // Restores play and stop backgrounds and clickability; content descriptions are set only
        // on API 14 and above.
        if (playButton != null) {
            playButton.setBackgroundResource(R.drawable.btn_play_selector);
            if (SdkVersion.apiAtLeast14) {
                playButton.setContentDescription(getString(R.string.downloaddetailactivity_play));
            }

            playButton.setClickable(true);
        }
        if (this.stopButton != null) {
            this.stopButton.setBackgroundResource(R.drawable.btn_stop_selector);
            if (SdkVersion.apiAtLeast14) {
                this.stopButton.setContentDescription(getString(R.string.stop_button));
            }

            this.stopButton.setClickable(true);
            this.stopButton.setEnabled(true);
        }
	}

	@Override
	protected void logout(boolean isSuccess) {
        // After logout the detail reloads so that it reflects the signed-out state.
        super.logout(isSuccess);
		loadDetailData();
		hideProgress();
    }

    protected void handleAfterWork(int afterWork2) {
        // 11100 checks download only when not installed; 11101 refreshes wish state; 11105 opens
        // the inquiry; 11108 repeats the saved coupon; 11109 opens the saved URL. afterWork is
        // reset afterwards for every code.
        switch (afterWork2) {
            case 11100:
                if (canDownload()) {
                    this.downloadFragment.startDownloadChecks();
                }
                break;
            case 11101:
                refreshWishState(true);
                break;
            case 11105:
                onInquiryClicked();
                break;
            case 11108:
                requestOrder(this.pendingRequestType);
                break;
            case 11109:
                super.openExternalUrl(this.pendingUrl);
                break;
            default:
                break;
        }
        this.afterWork = 0;
    }

    protected void handleInAppAfterLogin(int resultCode, Intent data) {
        // Set before anything else, whatever the result.
        this.afterWork = 11104;
        // Only bridge launches are handled. OK while logged in stores the user ids and fetches the
        // mapping; OK while logged out finishes; any other result returns -1 with the stored
        // values.
        if (data.getBooleanExtra("INTENT_ISINAPP", false)) {
            if (resultCode == -1) {
                if (this.accountManager.isLoggedIn()) {
                    this.productParams.put("user_no", AppSettings.getInstance().getUserSeq());
                    this.productParams.put("user_id", AppSettings.getInstance().getUserId());
                    scheduleWatchCheck();
                    return;
                }
                finish();
                return;
            }
            Intent returnIntent = new Intent();
            putInAppExtras(returnIntent);
            finishWithPurchaseResult(-1, returnIntent);
        }
    }

    protected void initFromIntent(Intent intent) {
        // A fresh map is filled with the bridge values. When logged out, login starts with code
        // 1011 and continues in handleInAppAfterLogin; when logged in, the user ids are stored and
        // the mapping is fetched at once.
        this.productParams = new HashMap<>();
        putInAppParams(intent);
        if (this.applicationId == null) {
            this.applicationId = "";
        }
        if (!this.accountManager.isLoggedIn()) {
            Bundle extras = new Bundle();
            extras.putBoolean("INTENT_ISINAPP", true);
            accountManager.startLogin(this, 1011, extras, 131072);
            return;
        }
        productParams.put("user_no", AppSettings.getInstance().getUserSeq());
        productParams.put("user_id", accountManager.getUserInfo().getUserId());
        scheduleWatchCheck();
    }

    protected void handleInAppResult(int resultCode, Intent data) {
        // OK from a bridge launch, or with code 2, sets 11102 so billing follows. Other OK results
        // start a download with the code as mode. Cancel in a bridge launch returns -2 with the
        // stored values.
        boolean isInApp = data.getBooleanExtra("INTENT_ISINAPP", false);
        if (resultCode == RESULT_OK) {
            int dataNameFree = data.getIntExtra("INTENT_DATA_NAME_FREE", 0);
            if (isInApp || dataNameFree == 2) {
                afterWork = 11102;
            } else {
                afterWork = 0;
                if (downloadFragment != null && detailData != null) {
                    DownloadRequest request = startDownload(detailData.contents.id, dataNameFree);
                    downloadFragment.onDownloadTaskChanged(request);
                }
            }

        } else if (resultCode == RESULT_CANCELED && isInApp) {
            afterWork = 0;
            Intent intent = new Intent();
            putInAppExtras(intent);
            finishWithPurchaseResult(-2, intent);
        }
    }

	protected void showTitle(String title) {
		// Right-to-left layouts show the title in topCateText instead of the action bar.
		if (DeviceInfo.isRtlEnabled()) {
			handleUrl(title);
		} else {
			actionBar.setTitle(title);
		}
		setupMarqueeTitle();
	}

	protected void readIntentExtras(final Intent intent) {
        // Missing extras default to ID search, an empty access flag and an empty application id.
        this.searchType = (SearchType) intent.getSerializableExtra("ID_TYPE");
        if (this.searchType == null) {
            this.searchType = SearchType.ID;
        }
        this.accessFlag = intent.getStringExtra("ACCESSFLAG");
        if (this.accessFlag == null) {
            this.accessFlag = "";
        }
        this.applicationId = intent.getStringExtra("APPLICATION_ID");
        if (this.applicationId == null) {
            this.applicationId = "";
        }
        this.packageName = intent.getStringExtra("package");
        // A package name loads the detail right away with the STORE_TYPE extra.
        if (this.packageName != null) {
            this.storeType = (DeviceType) intent.getSerializableExtra("STORE_TYPE");
            loadDetailData();
        }
        this.appInfo = intent.getBundleExtra("APP_INFO");
        // APP_INFO's URL supplies the id, store type and promotion values. A parse error shows a
        // toast and returns before downUncheck is set.
        if (this.appInfo != null) {
            this.appUrl = this.appInfo.getString("URL");
            try {
                this.applicationId = new UrlParser(this.appUrl).getLastSegment();
                this.storeType = new UrlParser(this.appUrl).getStoreType();
                this.promotionId = new UrlParser(this.appUrl).getParam("promotionId");
                this.promotionSeq = new UrlParser(this.appUrl).getParam("promotionSeq");
                this.promotionType = new UrlParser(this.appUrl).getParam("promotionType");
                this.mdn = new UrlParser(this.appUrl).getParam("mdn");
                this.simOperator = new UrlParser(this.appUrl).getParam("simop");
            } catch (IllegalArgumentException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            loadDetailData();
        } else {
            this.storeType = (DeviceType) intent.getSerializableExtra("STORE_TYPE");
        }
        this.downUncheck = intent.getStringExtra("DOWNUNCHECK");
        if (TextUtil.isEmpty(this.downUncheck)) {
            this.downUncheck = "N";
        }
    }

	protected void sendAnalytics(boolean isContent) {
		// The flag is set before the checks, so missing data still uses up the single send.
		if(analyticsSent){
			return;
		}
		analyticsSent = true;
		
		if(detailData==null || detailData.contents == null){
			return ;
		}
		
		Contents contents = detailData.contents;
		
		// An empty id, category or title sends nothing.
		if(TextUtil.isEmpty(contents.id)
				|| TextUtil.isEmpty(contents.category)
				|| TextUtil.isEmpty(contents.title)){
			return ;		
		}
		
		// Sends two events: one named from id and title with the category, and one fixed-name
		// event with the title. The product type label depends on isContent.
		AppboyProperties properties = new AppboyProperties();
		properties.addProperty("App ID", contents.id);
		properties.addProperty("Category", contents.category);
		properties.addProperty("Product Type", isContent ? "콘텐츠" : "실물상품");
		AppboyHelper.logEvent(appContext,contents.id+"_"+contents.title, properties);

		AppboyProperties properties4 = new AppboyProperties();
		properties4.addProperty("App ID", contents.id);
		properties4.addProperty("Title", contents.title);
		properties4.addProperty("Product Type", isContent ? "콘텐츠" : "실물상품");
		AppboyHelper.logEvent(appContext, "상품 페이지 접속", properties4);
	}

    protected void putInAppParams(Intent intent) {
        // requestId is stored under inAppPurchaseRequestId, and motherAppId starts as "krInApp"
        // until the mapping replaces it.
        this.productParams.put("mktCode", intent.getStringExtra("mktCode"));
        this.productParams.put("langCode", intent.getStringExtra("langCode"));
        this.productParams.put("cntryCode", intent.getStringExtra("cntryCode"));
        this.productParams.put("cltnTpCode", intent.getStringExtra("cltnTpCode"));
        this.productParams.put("download", intent.getStringExtra("download"));
        this.productParams.put("fileSize", intent.getStringExtra("fileSize"));
        this.productParams.put("prdtTpCode", intent.getStringExtra("prdtTpCode"));
        this.productParams.put("inAppPurchaseRequestId", intent.getStringExtra("requestId"));
        this.productParams.put("motherAppId", "krInApp");
    }

    protected void putInAppExtras(Intent returnIntent) {
        // Copies 13 keys back to the caller, each only when present in productParams.
        copyExtra(returnIntent, "prdtId");
        copyExtra(returnIntent, "prdtName");
        copyExtra(returnIntent, "motherAppId");
        copyExtra(returnIntent, "mktCode");
        copyExtra(returnIntent, "langCode");
        copyExtra(returnIntent, "cntryCode");
        copyExtra(returnIntent, "cltnTpCode");
        copyExtra(returnIntent, "download");
        copyExtra(returnIntent, "fileSize");
        copyExtra(returnIntent, "prdtTpCode");
        copyExtra(returnIntent, "inAppPurchaseRequestId");
        copyExtra(returnIntent, "user_no");
        copyExtra(returnIntent, "user_id");
    }
}
