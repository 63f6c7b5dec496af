/*
 * Hosts a billing web view that loads one of several payment pages picked from the launching
 * intent, and turns the page's callbacks into an activity result. onCreate copies intent extras
 * into fields and calls loadPage, which builds the page URL and attaches the JavaScript bridges.
 * Web callbacks such as onSelect and onItemResult post what-codes to MessageHandler with a 100 ms
 * delay. The handler shows dialogs or calls finishWithResponse or finishWithResult, which set
 * INTENT_RESPONSE and finish. loadType decides how a success or a progress cancel is treated, and
 * onTitle downloads an APK and hands it to InstallStartService.
 */
package com.lge.lgworld.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.TextTriple;
import com.lge.lgworld.fc.database.UpdateAppInfo;
import com.lge.lgworld.fc.download.ServerUrl;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.HttpMethod;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.freecontent.service.ContentsInstallChecker;
import com.lge.lgworld.freecontent.service.InstallStartService;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.lib.util.WeakHandler;
import com.lge.lgworld.lib.util.AppConfig;
import com.lge.lgworld.ui.comp.WebBridge;
import com.lge.lgworld.ui.comp.WebFragment;
import com.lge.lgworld.ui.view.BillingWebView;
import com.lge.lgworld.ui.view.ViewCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Acts as both the WebFragment host and the ViewCallback of its BillingWebView, so the web view's
 * events arrive in the overrides below and are mostly forwarded to the handler.
 */
public class BillingActivity extends BaseActivity implements WebFragment.WebFragmentHost, ViewCallback {
    private static final String TAG = "BillingActivity";

    final int initialMode = 1;

    /**
     * Assigned from the layout in onCreate, then destroyed and set to null in
     * onDetachedFromWindow; onActivityResult, onDestroy and onDetachedFromWindow null-check it.
     */
    private BillingWebView webView = null;

    // intent 로 넘어오는 값들을 웹에서 활용하기 위함
    private Map<String, String> purchaseParams = null;
    /**
     * Read from INTENT_APPID; used only when building the purchase URL for page type 0.
     */
    private String appId = null;
    /**
     * Comes from INTENT_BIILING_TYPE with a default of 2. It becomes the page type given to
     * loadPage, except that a launch that is not in-app and carries a data URI is forced to type
     * 10.
     */
    private int billingType = -1;

    // Dialogs shown from the message handler
    protected ArrayList<AlertDialog> dialogs2 = new ArrayList<AlertDialog>();

    /**
     * loadType 값이
     * 0	: by 웹뷰 결제
     * 1	: by 신용카드 입력 결제
     */
    private int loadType = 0;

    /**
     * Overwritten in onCreate by the STORE_TYPE extra; if that extra is absent,
     * getSerializableExtra returns null and replaces this PHONE default.
     */
    private DeviceType storeType = DeviceType.PHONE;
    /**
     * Passed into getPurchaseArgs and compared with InstallSource.BUNDLE in onSelect to decide
     * whether a page-type-2 success triggers message 9.
     */
    private InstallSource productType;

    /**
     * Replaced with a new WebBridgeHandler on every loadPage call, so a reload after message 2
     * gets a fresh bridge host.
     */
    private WebBridge.Host host;

    /**
     * The OK button dismisses first and then posts what 1, which MessageHandler turns into
     * finishWithResponse(1), a cancel result.
     */
    DialogInterface.OnClickListener closeDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            final Message message = Message.obtain(handler, 1/*CANCEL_OPERATION*/);
            handler.sendMessageDelayed(message, 100);
        }
    };

    /**
     * Stops the current page and posts what 2, which reloads the web view as the credit-card
     * registration page (loadType 1) instead of finishing.
     */
    DialogInterface.OnClickListener reinputCardListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            webView.stopLoading();
            LogUtil.logInfo("LG_WORLD",
                    "===============".concat("       onError2OKButton - 신용카드 정보 에러 => 셋팅의 신용카드 등록/수정 화면으로 이동 "));

            final Message message = Message.obtain(handler, 2);
            handler.sendMessageDelayed(message, 100);
        }
    };

    /**
     * Only dismisses the dialog, so for codes 9901 and 9902 the user stays on the current page.
     */
    DialogInterface.OnClickListener dismissListener3 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Read from INTENT_ISINAPP. When true, onCreate reads purchaseParams from the intent and
     * onBackPressed ignores the back key.
     */
    private boolean isInApp = false;

    /**
     * Every delayed message in this activity goes through this handler, so results and dialogs are
     * applied on the main thread about 100 ms after the web callback.
     */
    private final Handler handler = new MessageHandler(this);

    /**
     * Dispatches on msg.what. 0, 1 and 4 finish with that response code, and 2 reloads as card
     * registration. 3 is ignored, 5 and 6 show dialogs, and 7 finishes with a purchase result. 8
     * opens the account screen and 9 broadcasts a download request.
     */
    private static final class MessageHandler extends WeakHandler<BillingActivity> {
        public MessageHandler(BillingActivity owner) {
            super(owner);
        }

        @Override
        protected void onMessage(final BillingActivity host, final android.os.Message msg) {
            if (msg.what == 1/*CANCEL_OPERATION*/) {
                host.finishWithResponse(1/*RESULT_CANCEL*/);
            } else if (msg.what == 0) {
                host.finishWithResponse(0/*RESULT_OK*/);
            } else if (msg.what == 2) {
                // After this reload, a success from onSelect maps to what 4, and a progress cancel
                // from onToggle finishes with a cancel result.
                host.loadType = 1/*REG_CREDIT_CARD*/;
                host.loadPage(host.loadType, null);
            } else if (msg.what == 3) {
                return;
            } else if (msg.what == 4) {
                host.finishWithResponse(4/*RESULT_APP_BOX*/);
            } else if (msg.what == 8) {
                host.showLgAccountLoginPrompt();
            } else if (msg.what == 9) {
                host.confirmSignOut();
            } else if (msg.what == 5) {
                // The StringBuilder built by onSelect's default branch; arg1 holds the parsed
                // result code that selects the dialog below.
                StringBuilder a_sMsg = (StringBuilder) msg.obj;
                DialogHelper dialog = new DialogHelper(host, host.dialogs2);
                // Codes 2101, 2102, 2500 and 2001 share the default branch: a note dialog whose OK
                // cancels the activity. 2211 to 2216 use the payment-failed title and send the
                // user to card registration. 9901 and 9902 only dismiss.
                switch (msg.arg1) {
                    case 2101:
                    case 2102:
                    case 2500:
                    case 2001:
                    default:
                        dialog.showDialog(0
                                , host.getString(R.string.note)
                                , a_sMsg.toString()
                                , host.getString(R.string.button_string_ok_confirm)
                                , host.closeDialogListener);
                        break;
                    case 2211:
                    case 2212:
                    case 2213:
                    case 2214:
                    case 2215:
                    case 2216:
                        dialog.showDialog(0
                                , host.getString(R.string.sp_dlg_pay_failed_msg_NORMAL)
                                , a_sMsg.toString()
                                , host.getString(R.string.button_string_ok_confirm)
                                , host.reinputCardListener);
                        break;
                    case 9901:
                    case 9902:
                        dialog.showDialog(0
                                , host.getString(R.string.note)
                                , a_sMsg.toString()
                                , host.getString(R.string.button_string_ok_confirm)
                                , null
                                , host.dismissListener3
                                , null);
                        break;
                }
            } else if (msg.what == 6) {
                // The TextTriple given to onItemResult; arg1 is its result code, kept in errorCode
                // for the OK listener.
                final TextTriple a_sRetText = (TextTriple) msg.obj;
                final int errorCode = msg.arg1;
                switch (msg.arg1) {
                    case 1:
                        // Code 1 finishes at once with response 7 and in-app code 1, carrying
                        // chrgnNo and purDate from the triple's second and third texts.
                        host.finishWithResult(7, 1/*RESULT_PURCHASED*/, a_sRetText, host.purchaseParams);
                        break;
                    case 999:
                        {
                            // Code 999 is re-posted as what 7 with arg1 0, so it finishes with
                            // response 7 and in-app code 0 without showing a dialog.
                            Message jsMsgError = this.obtainMessage(7);
                            jsMsgError.arg1 = 0;
                            jsMsgError.obj = a_sRetText;
                            this.sendMessageDelayed(jsMsgError, 100);
                        }
                        break;
                    case 0:
                    case -1:
                    case -2:
                    case -3:
                        // For 0, -1, -2 and -3, the first text is shown and the result is sent
                        // only after the user presses OK, through a what-7 message carrying the
                        // same code. Any other code is dropped and the activity stays open.
                        DialogInterface.OnClickListener c =
                                new BillingActivity.handleErrorMessage1OKButtonListener(host, errorCode, a_sRetText);
                        new DialogHelper(host, host.dialogs2).showDialog(
                                0/*container*/
                                , host.getString(R.string.note)
                                , a_sRetText.first
                                , host.getString(R.string.button_string_ok_confirm)
                                , c);
                        break;

                    default:
                        break;
                }
            } else if (msg.what == 7) {
                final TextTriple a_sRetText = (TextTriple) msg.obj;
                // Finishes with response 7, using arg1 as the in-app result code and the triple as
                // purchase details.
                host.finishWithResult(7, msg.arg1, a_sRetText, host.purchaseParams);
            }
        }
    }

    /**
     * Returns "Y", "U" or "N" for the page script. "N" when the system feature is missing or
     * getPackageManager returns null. Otherwise the package's version code is compared with a
     * fixed threshold: "Y" at or above it, "U" below it. If the lookup throws, for example because
     * the package is not installed, UpdateAppInfo.isPackageListed decides between "U" and "N".
     */
    private String getLgPayStatus() {
        int versionCode = 0;
        try {
            PackageManager pm = getPackageManager();
            if (pm != null) {
                if (pm.hasSystemFeature("com.lge.software.mme")) {
                    PackageInfo info = pm.getPackageInfo("com.lge.lgpay", 0);
                    versionCode = info.versionCode;
                    // Boundary example: versionCode 600020342 gives "Y" and 600020341 gives "U".
                    if (versionCode >= 600020342) {
                        return "Y";
                    } else {
                        return "U";
                    }
                } else {
                    return "N";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (UpdateAppInfo.isPackageListed(this, "com.lge.lgpay")) {
                return "U";
            } else {
                return "N";
            }
        }

        return "N";
    }

    /**
     * Registered by loadPage under the script name "android". The WebView calls these methods on
     * its own background thread, not on the main thread.
     */
    private class JavascriptBridge {
        @JavascriptInterface
        public String getLgPaySupport() {
            return getLgPayStatus();
        }

        @JavascriptInterface
        public void upDateLgPay() {
            showLgPayUpdateDialog();
        }

        @JavascriptInterface
        public void downloadApp() {
            // Shows an "already installed" toast if the package is enabled; otherwise
            // onSignOutConfirmed opens the app box client for it.
            onSignOutConfirmed();
        }

        @JavascriptInterface
        public void cancelApp() {
            // Goes through onBackPressed, so it finishes with a cancel result unless the activity
            // is in-app.
            scheduleWatchCheck();
        }

        @JavascriptInterface
        public void gotoUrl(String url) {
            // Only the literal "exit" acts, stepping back in web history or finishing; any other
            // value is ignored.
            if ("exit".equals(url)){
                dismissHost();
            }
        }

        @JavascriptInterface
        public String getParamOpt2() {
            // Returns the same token that gotoUrl recognises, so the page can pass it back to
            // close.
            return "exit";
        }

        @JavascriptInterface
        public void showLPayMessage(String msg) {
            // Shows the page's text as a short toast and then leaves through the same path as the
            // back key.
            showErrorAndExit(msg);
        }
    }

    /**
     * Copies the stream into a file named pm00.apk and returns what installApk receives. For
     * internal storage that is the bare name, written through openFileOutput into the app's
     * private files; otherwise it is path plus the name, so path must already end with a
     * separator. The given stream is closed through its buffered wrapper.
     */
    private String saveApkStream(InputStream inputStream, String path) throws IOException {
        int nRead;
        String returnValue = null;
        byte[] buf = new byte[1024];

        FileOutputStream fos = null;
        OutputStream os = null;
        InputStream is = null;

        try {
            File dir = new File(path);
            File file = new File(path + "pm00.apk");
            boolean isInternal;
            // With externalSdEnabled the check is delegated. Otherwise any path outside the
            // primary external storage directory counts as internal.
            if (AppConfig.externalSdEnabled) {
                isInternal = LgWorldStorageUtil.isInternalPath(file);
            } else {
                isInternal = !file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath());
            }
            // Directories are created only for external targets; openFileOutput needs none.
            if (!isInternal && !dir.exists()) {
                LogUtil.logInfo("LG_WORLD", "makeOK : " + dir.mkdirs());
            }
            if (isInternal) {
                // Both branches overwrite an existing file: MODE_PRIVATE without MODE_APPEND
                // truncates, and the external stream is opened with append false.
                fos = openFileOutput("pm00.apk", Context.MODE_PRIVATE);// 내부 저장소
            } else {
                fos = new FileOutputStream(file, false);
            }
            is = new BufferedInputStream(inputStream, 1024);
            os = new BufferedOutputStream(fos, 1024);

            // Loops until read returns -1, writing each chunk of up to 1024 bytes as it arrives.
            while ((nRead = is.read(buf)) >= 0) {
                os.write(buf, 0, nRead);
                os.flush();
            }

            if (isInternal) {
                returnValue = "pm00.apk";
            } else {
                returnValue = path + "pm00.apk";
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // Closes the input, then the buffered output, which flushes and closes fos, then fos
            // again. A second close on a FileOutputStream does nothing. Close failures are only
            // logged.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.logError("LG_WORLD", e.getMessage());
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    LogUtil.logError("LG_WORLD", e.getMessage());
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtil.logError("LG_WORLD", e.getMessage());
                }
            }
        }
        return returnValue;
    }

    /**
     * Posts an empty message with this what code after 100 ms; used by onSelect for every
     * non-dialog outcome.
     */
    private void sendDelayedMessage(int what) {
        final Message message = Message.obtain(handler, what);
        handler.sendMessageDelayed(message, 100);
    }

    /**
     * The activity result is always RESULT_OK, and INTENT_RESPONSE and INTENT_INAPPRESCD carry the
     * real outcome. Of the purchase params, only these six keys are copied back. Since
     * readPurchaseParams stores every key, even with a null value, they are copied whenever params
     * came from it.
     */
    private void finishWithResult(int response, int inAppResCode, TextTriple retText, Map<String, String> params) {
        final Intent intent = new Intent();
        intent.putExtra("INTENT_RESPONSE", response);
        intent.putExtra("INTENT_INAPPRESCD", inAppResCode);
        if (retText != null) {
            intent.putExtra("chrgnNo", retText.second);
            intent.putExtra("purDate", retText.third);
        }
        if (params != null) {
            if (params.containsKey("prdtId")) {
                intent.putExtra("prdtId", params.get("prdtId"));
            }
            if (params.containsKey("prdtName")) {
                intent.putExtra("prdtName", params.get("prdtName"));
            }
            if (params.containsKey("motherAppId")) {
                intent.putExtra("motherAppId", params.get("motherAppId"));
            }
            if (params.containsKey("inAppPurchaseRequestId")) {
                intent.putExtra("inAppPurchaseRequestId", params.get("inAppPurchaseRequestId"));
            }
            if (params.containsKey("user_no")) {
                intent.putExtra("user_no", params.get("user_no"));
            }
            if (params.containsKey("user_id")) {
                intent.putExtra("user_id", params.get("user_id"));
            }
        }
        setResult(android.app.Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * Holds the result code and texts so that the dialog's OK can post a what-7 message carrying
     * them, finishing only after the user confirms.
     */
    private static class handleErrorMessage1OKButtonListener implements DialogInterface.OnClickListener {
        private BillingActivity host;
        private int errorCode;
        private TextTriple a_sRetText;

        public handleErrorMessage1OKButtonListener(final BillingActivity host, final int errorCode, final TextTriple a_sRetText) {
            this.host = host;
            this.errorCode = errorCode;
            this.a_sRetText = a_sRetText;
        }

        @Override
        public void onClick(DialogInterface a_dlg, int a_iWhich) {
            a_dlg.dismiss();

            Message message = host.handler.obtainMessage(7);
            message.arg1 = errorCode;
            message.obj = a_sRetText;
            host.handler.sendMessageDelayed(message, 100);
        }
    }

    /**
     * Sets loadType, attaches a fresh WebBridge, then initialises the web view for the page type.
     * 1 is card registration and 0 is a purchase. 2 is the region server plus the INTENT_LOAD_URL
     * path, and 10 is the url query parameter of the data URI. Any other type initialises nothing
     * but still adds both bridges.
     */
    private void loadPage(int type, Map<String, String> purchaseParams) {
        try {
            loadType = type;

            host = new WebBridgeHandler(this);

            final WebBridge bridge = new WebBridge(host);
            webView.addJavascriptInterface(bridge, bridge.getBridgeName());

            webView.setInitialScale(1);

            if (type == 1/*CREDIT_CARD_REG*/) {
                // Card registration uses getPurchaseArgs (product type, store type, in-app flag)
                // rather than the purchase params.
                webView.init(this, webView.buildCreditCardUrl(true, null, getPurchaseArgs()));
            } else if (type == 0/*BILLING*/) {
                // params is null here unless onCreate read in-app purchase params.
                webView.init(this, webView.buildPurchaseUrl(appId, purchaseParams, getPurchaseBundle()));
            } else if (type == 2/*LG_PAY_UPDATE*/) {
                String s_url = ServerUrl.getRegionUrl(AppSettings.getInstance().getCountry());
                String url = getIntent().getStringExtra("INTENT_LOAD_URL");
                webView.init(this, s_url + url);
            } else if (type == 10/*NFC*/) {
                String nfcUrl = "";
                Uri uri = this.getIntent().getData();
                if (uri != null) {
                    nfcUrl = uri.getQueryParameter("url");
                }
                // A missing url parameter (null) or one that does not match isPayServerUrl's base
                // finishes the activity without loading anything or adding the "android" bridge.
                if (!isPayServerUrl(nfcUrl)){
                    finish();
                    return;
                }
                webView.init(this, nfcUrl);
            }

            webView.addJavascriptInterface(new JavascriptBridge(), "android");
        } catch (ErrorInfo e) {
            // ErrorInfo thrown while building a URL or initialising the view is passed to
            // handleError with code -100.
            handleError(-100, 1, e);
        }
    }

    /**
     * Like finishWithResult, this always reports RESULT_OK; callers must read INTENT_RESPONSE, for
     * example 1 for a cancel or 4 for the app box.
     */
    private void finishWithResponse(int response) {
        final Intent intent = new Intent();
        intent.putExtra("INTENT_RESPONSE", response);
        setResult(android.app.Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * Copies thirteen string extras into a new map. A missing extra is stored as null, so every
     * key is always present for containsKey checks.
     */
    private void readPurchaseParams(final Intent intent) {
        purchaseParams = new HashMap<String, String>();
        purchaseParams.put("prdtId", intent.getStringExtra("prdtId"));
        purchaseParams.put("prdtName", intent.getStringExtra("prdtName"));
        purchaseParams.put("motherAppId", intent.getStringExtra("motherAppId"));
        purchaseParams.put("mktCode", intent.getStringExtra("mktCode"));
        purchaseParams.put("langCode", intent.getStringExtra("langCode"));
        purchaseParams.put("cntryCode", intent.getStringExtra("cntryCode"));
        purchaseParams.put("cltnTpCode", intent.getStringExtra("cltnTpCode"));

        purchaseParams.put("download", intent.getStringExtra("download"));
        purchaseParams.put("fileSize", intent.getStringExtra("fileSize"));
        purchaseParams.put("prdtTpCode", intent.getStringExtra("prdtTpCode"));
        purchaseParams.put("inAppPurchaseRequestId", intent.getStringExtra("inAppPurchaseRequestId"));

        purchaseParams.put("user_no", intent.getStringExtra("user_no"));
        purchaseParams.put("user_id", intent.getStringExtra("user_id"));
    }

    /**
     * Writes into the custom action bar view's topCateText, which exists only on the right-to-left
     * path set up in onCreate. Selecting the TextView is what lets its marquee scroll.
     */
    private void setTopTitle(String title) {
        TextView topTitle = ((TextView) findViewById(R.id.topCateText));
        topTitle.setText(title);
        topTitle.setSelected(true);
    }

    /**
     * Reads the package name and version code from the archive. If parsing fails, including
     * getPackageArchiveInfo returning null, the exception is caught and no service is started.
     */
    private void installApk(String path) {
        String packageName = null;
        int version = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(path.toString(), 0);
            version = packageInfo.versionCode;
            packageName = packageInfo.packageName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (packageName != null) {
            Intent installService = new Intent(this, InstallStartService.class);
            installService.putExtra("path", path);
            installService.putExtra("version", version);
            installService.putExtra("packageName", packageName);
            installService.setData(Uri.fromFile(new File(path)));
            // From API 26 a service started from the background must go through
            // startForegroundService.
            if (SdkVersion.apiAtLeast26) {
                startForegroundService(installService);
            } else {
                startService(installService);
            }
        }

    }

    /**
     * Shows the message as a toast, then exits through onBackPressed.
     */
    private void showErrorAndExit(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        scheduleWatchCheck();
    }

    /**
     * Store type comes from the field, product type and category from the intent. The two optional
     * IDs are added only when the intent carries them.
     */
    private Bundle getPurchaseBundle() {
        final Intent intent = getIntent();

        Bundle bundle = new Bundle();
        bundle.putSerializable("STORE_TYPE", this.storeType);
        bundle.putSerializable("PRODUCT_TYPE", intent.getSerializableExtra("PRODUCT_TYPE"));
        bundle.putString("CategoryID", intent.getStringExtra("CategoryID"));
        if (intent.getStringExtra("INTENT_SUBCONTENT_ID") != null) {
            bundle.putString("INTENT_SUBCONTENT_ID", intent.getStringExtra("INTENT_SUBCONTENT_ID"));
        }
        if (intent.getStringExtra("INTENT_RESERVE_SEQ") != null) {
            bundle.putString("INTENT_RESERVE_SEQ", intent.getStringExtra("INTENT_RESERVE_SEQ"));
        }
        return bundle;
    }

    private Bundle getPurchaseArgs() {
        final Bundle args = new Bundle();
        args.putSerializable("PRODUCT_TYPE", this.productType);
        args.putSerializable("STORE_TYPE", this.storeType);
        args.putBoolean("INTENT_ISINAPP", this.isInApp);
        return args;
    }

    /**
     * Started by what 8, which comes from result code 3001. SINGLE_TOP reuses the target activity
     * if it is already on top instead of stacking a new one.
     */
    private void showLgAccountLoginPrompt() {
        Intent intent = new Intent();
        intent.setClassName(this, ActivityName.MY_APP_ACTIVTY.getClassName());
        intent.putExtra("STORE_TYPE", this.storeType);
        intent.putExtra("DETAIL_DOWNLOAD", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Started by what 9, after a success on page type 2 for a BUNDLE product. The broadcast goes
     * only to receivers in this process.
     */
    private void confirmSignOut() {
        Intent install = new Intent();
        install.setAction("com.lge.lgworld.intent.action.REQUEST_DOWNLOAD");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(install);
    }

    /**
     * If the package is enabled, only a toast is shown; otherwise handleBack opens the app box
     * client for it.
     */
    private void onSignOutConfirmed() {
        if (ContentsInstallChecker.isPackageEnabled(this, "com.lge.lgpay")) {
            Toast.makeText(this, R.string.detail_already_installed, Toast.LENGTH_SHORT).show();
        } else {
            handleBack();
        }
    }

    @Override
    public WebView createWebView(Fragment a_frgCurr) {
        return webView;
    }

    @Override
    public void onItemResult(int a_iResultCd, TextTriple a_sRetText) {
        final Message message = Message.obtain(handler);
        message.what = 6;
        message.arg1 = a_iResultCd;
        if (TestConfig.logEnabled) {
            a_sRetText.first =
                    a_sRetText.first + "\n------------------------\nErrorCode:" + a_iResultCd;
        }
        message.obj = a_sRetText;
        handler.sendMessageDelayed(message, 100);
    }

    @Override
    public void onSelect(String a_sResultCd, String a_sResultMsg) {
        LogUtil.logInfo("LG_WORLD", "=====>>>>>".concat(
                "       onWebViewClick - a_sResultCd : " + a_sResultCd + ", a_sResultMsg : " + a_sResultMsg));

        final int result = Integer.parseInt(a_sResultCd);

        final StringBuilder errorMsg = new StringBuilder();
        switch (result) {
            case 0://성공
                // A success finishes with 0 on a purchase page and with 4 on card registration.
                // Page type 2 with a BUNDLE product posts 9. Other page types, such as 10, get no
                // action.
                if (loadType == 0/*BILLING*/) {
                    sendDelayedMessage(0/*RESULT_OK*/);
                } else if (loadType == 1/*CREDIT_CARD_REG*/) {
                    sendDelayedMessage(4/*RESULT_APP_BOX*/);
                }
                if (loadType == 2/*UPDATE_LGPAY*/ && productType == InstallSource.BUNDLE) {
                    sendDelayedMessage(9);
                }
                break;

            case 2201:
            case 2999:
                sendDelayedMessage(1/*CANCEL_OPERATION*/);
                break;

            case 3000: // 상품 재고 떨어짐
                ViewUtil.showToast(appContext, getString(R.string.stock_is_empty));
                sendDelayedMessage(1/*CANCEL_OPERATION*/);
                break;

            case 3001:
                sendDelayedMessage(8);
                break;

            default:
                // The page's message, plus the code in test builds, becomes the dialog text; arg1
                // lets the handler choose title and button action.
                errorMsg.append(a_sResultMsg);
                if (TestConfig.logEnabled) {
                    errorMsg.append("\n------------------------\nErrorCode:")
                            .append(a_sResultCd);
                }
                final Message message = Message.obtain(handler);
                message.what = 5;
                message.arg1 = result;
                message.obj = errorMsg;
                handler.sendMessageDelayed(message, 100);
                break;
        }
    }

    @Override
    public void onDetails(String a_sDetailName, String a_sDetailUrl, String a_sResponseArray, String a_sDefaultSelectedItem) {
        final String[] nameList = a_sDetailName.split("\\^");
        final String[] urlList = a_sDetailUrl.split("\\^");

        if (a_sDefaultSelectedItem == null || a_sDefaultSelectedItem.trim().length() == 0) {
            if (!isFinishing()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showErrorDialog(BillingActivity.this, dialogs, new ErrorInfo(1001));
                    }
                });
            }
            return;
        }

        // Non-numeric text here throws NumberFormatException from parseInt.
        final int selected = Integer.parseInt(a_sDefaultSelectedItem.trim());
        final String title = getString(R.string.registeractivity_selectstate_text);
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showChoiceDialog(BillingActivity.this, dialogs, title, nameList, selected, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String stringOne = "'" + nameList[which] + "',";
                        final String stringTwo = "'" + urlList[which] + "',";
                        final String stringThree = "'" + a_sResponseArray + "',";
                        final String stringFour = "'" + which + "')";
                        webView.loadUrl("javascript:" + "bridgeStartPopupDialog(" + stringOne + stringTwo + stringThree + stringFour);
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public WebView createPopupWebView(Fragment a_frgCurr) {
        return null;
    }

    @Override
    public void handleUrl(String url) {
        if (DeviceInfo.isRtlEnabled()) {
            setTopTitle(url);
            return;
        }

        super.actionBar.setTitle(url);
        super.toolbar = (Toolbar) findViewById(R.id.action_bar);
        super.setupMarqueeTitle();
    }

    @Override
    public void onToggle(boolean x) {
        LogUtil.logInfo("LG_WORLD", "====== ".concat("onWebViewProgressCancel - m_nLoadURL : " + loadType + ", a_bIsBillingProgressing : " + x));

        switch (loadType) {
            case 0: //BILLING
            case 2:
                if (x)
                    return;

                LogUtil.logInfo("LG_WORLD", "====== BACK KEY 처리 (빌링 일반) : detail veiw로 복귀 처리 =====");
                return;

            case 1: //REG_CREDIT_CARD
                LogUtil.logInfo("LG_WORLD", "====== BACK KEY 처리 (일반) : detail veiw로 복귀 처리 =====");
                finishWithResponse(1/*RESULT_CANCEL*/);
                return;

            default:
                break;
        }
    }

    @Override
    public Fragment createFragment(String url) {
        return null;
    }

    @Override
    public void onEnabledChange(boolean isEnabled) {
    }

    @Override
    public void onTitle(String url) {
        showLoading();

        try {
            int timeout = 1000 * 60 * 3; //3분
            url = url.replace(" ", "%20");
            URL urlSingleZak = new URL(url);
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            // Locale.US keeps the lowercase comparison independent of the device locale's case
            // rules.
            if (urlSingleZak.getProtocol().toLowerCase(Locale.US).equals("https")) {
                URLConnection connection = urlSingleZak.openConnection();
                Callback.openConnection(connection);
                conn = (HttpsURLConnection) connection;
                conn.setRequestMethod(HttpMethod.POST.getMethodName());
            } else {
                URLConnection connection = urlSingleZak.openConnection();
                Callback.openConnection(connection);
                conn = (HttpURLConnection) connection;
                conn.setRequestMethod(HttpMethod.GET.getMethodName());
            }
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            if (Callback.getResponseCode(conn) == HttpURLConnection.HTTP_OK) {
                // getContentLength returns -1 when the server sends no length; that value still
                // goes to the storage check.
                int contentLength = conn.getContentLength();
                String filePath = LgWorldStorageUtil.getContentPathBasic(
                        checkStorageForInstall(this, contentLength, "A", 1)
                        , "pm00", "A");
                inputStream = conn.getInputStream();
                String fileName = saveApkStream(inputStream, filePath);
                installApk(fileName);
            } else {
                throw new Exception(conn.getResponseMessage());
            }
        } catch (ErrorInfo e) {
            hideProgress();
            e.printStackTrace();
            finishWithResponse(1/*RESULT_CANCEL*/);
        } catch (Exception ex) {
            hideProgress();
            ex.printStackTrace();
            finishWithResponse(1/*RESULT_CANCEL*/);
        }
    }

    @Override
    protected void refreshIfLoggedIn() {
        // do nothing
    }

    @Override
    protected void logout(boolean readyToCheckLoginState) {
        if (!readyToCheckLoginState) {
            finish();
        }
        super.logout(readyToCheckLoginState);
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public Fragment getHostFragment() {
        return null;
    }

    @Override
    public void dismissHost() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    BillingActivity.this.finish();
                }
            }
        });
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 matches openAppBox's startActivityForResult; on success the page's
        // paymentForGLCardCallback is called. Other results go to the base class.
        if (requestCode == 4/*LgWorldIntent.IT_USE_CREDIT_CARD*/ && resultCode == RESULT_OK) {
            if (webView != null) {
                webView.loadUrl("javascript:" + "paymentForGLCardCallback()");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (isInApp) {
            return;
        } else {
            finishWithResponse(1/*RESULT_CANCEL*/);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        if (skipLifecycle) {
            return;
        }

        final Intent intent = getIntent();
        final String title = intent.getStringExtra("INTENT_TITLE");

        setContentView(R.layout.common_billing_activity);

        this.webView = (BillingWebView) findViewById(R.id.billingWebView);
        webView.setOnWebViewClickListener(this);

        if (DeviceInfo.isRtlEnabled()) {
            super.actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            super.actionBar.setCustomView(R.layout.actionbar_with_search_rtl);

            setTopTitle(title);

            if (SdkVersion.apiAtLeast11) {
                webView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
            }

            findViewById(R.id.topLogoLinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Callback.onClick_ENTER(v);
                    BillingActivity.this.onBackPressed();
                    Callback.onClick_EXIT();
                }
            });

            findViewById(R.id.topSearchButtonLong).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Callback.onClick_ENTER(v);
                    openSearch();
                    Callback.onClick_EXIT();
                }
            });
        } else {
            super.actionBar.setDisplayHomeAsUpEnabled(true);
            super.actionBar.setDisplayShowHomeEnabled(false);
            super.actionBar.setTitle(title);
        }

        this.billingType = intent.getIntExtra("INTENT_BIILING_TYPE", 2);
        this.appId = intent.getStringExtra("INTENT_APPID");
        this.storeType = (DeviceType) intent.getSerializableExtra("STORE_TYPE");
        this.productType = (InstallSource) intent.getSerializableExtra("PRODUCT_TYPE");
        this.isInApp = intent.getBooleanExtra("INTENT_ISINAPP", false);

        Map<String, String> params = null;
        int type = this.billingType;
        // In-app launches always use billingType with the intent's purchase params. Other launches
        // use type 10 if a data URI is present, otherwise billingType with null params; with no
        // extra and no URI that is type 2.
        if (isInApp) {
            readPurchaseParams(intent);
            type = billingType;
            params = this.purchaseParams;
        } else {
            Uri uri = this.getIntent().getData();
            if (uri != null) {
                type = 10;
            }
        }
        loadPage(type, params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onDestroy() {
        ViewUtil.recycleViewById(BillingActivity.this, R.layout.common_billing_activity);
        if (webView != null) {
            webView.clearCache(false);
        }
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtil.logDebug(TAG, "onDetachedFromWindow() is called");
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String nfcUrl = "";
        Uri uri = intent.getData();
        if (uri != null) {
            nfcUrl = uri.getQueryParameter("url");
        }
        if (isPayServerUrl(nfcUrl)){
            webView.loadUrl(nfcUrl);
        }
    }

    private static boolean isPayServerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri base = Uri.parse("https://payserver.example");
        Uri target = Uri.parse(url);
        return base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getEncodedAuthority().equalsIgnoreCase(target.getEncodedAuthority());
    }

    /**
     * This and the following lifecycle overrides report to Callback before calling super.
     */
    @Override
    public void onPause() {
        Callback.onPause(this);
        super.onPause();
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
    public void onPrepare() {
        openAppBox();
    }

    public void openAppBox() {
        // Starts CommonBillingActivity with billing type 4 and the original STORE_TYPE extra, read
        // from the intent rather than the field.
        Intent intent = new Intent(this, CommonBillingActivity.class);
        intent.putExtra("INTENT_BIILING_TYPE", 4);
        intent.putExtra("STORE_TYPE", getIntent().getSerializableExtra("STORE_TYPE"));
        startActivityForResult(intent, 4);
    }

    @Override
    public void onRetry() {
        DialogUtil.showRetryDialog(appContext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishView();
            }
        });
    }

    /**
     * Launches the app box client with the package name as an extra. If no launch intent exists,
     * nothing happens; if the activity cannot be found, the exception is only logged.
     */
    private void handleBack() { //앱박스 띄움.
        try {
            PackageManager pm = getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage("com.lge.appbox.client");
            if (intent != null) {
                intent.putExtra("packagename", "com.lge.lgpay");
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Update button of showLgPayUpdateDialog, leading to the app box client.
     */
    private DialogInterface.OnClickListener launchAppBoxListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            handleBack();
        }
    };

    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * A cancelable dialog: update opens the app box client, cancel only dismisses. Triggered by
     * the page through upDateLgPay.
     */
    private void showLgPayUpdateDialog() {
        new DialogHelper(this, dialogs).showDialogWithCancelable(0
                , getString(R.string.settings_info_app_version_update_title)
                , getString(R.string.settings_info_app_version_mandatory_update)
                , getString(R.string.button_string_update)
                , getString(R.string.button_string_cancel), launchAppBoxListener, cancelListener, true);
    }

    /**
     * Routes through onBackPressed, so it cancels the activity unless it is in-app.
     */
    private void scheduleWatchCheck() {//다시 상세로 돌아감
        onBackPressed();
    }
}
