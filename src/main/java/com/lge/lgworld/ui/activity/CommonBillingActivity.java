/*
 * Hosts a billing web page in a BillingWebView and reacts to callbacks from that view and from a
 * JavaScript bridge. onCreate sets the title, wires the click listener and bridge, then calls
 * loadBillingPage. Types 2 and 4 both start on the password confirmation page (type 4), and type 3
 * loads a coupon page. When the page reports success through onEnabledChange, type 2 goes on to
 * the credit card page, while other types finish with RESULT_OK. Card lists from onDetails are
 * shown as a choice dialog whose pick is sent back into the page as an escaped JavaScript call,
 * and onSelect and onToggle end the screen.
 */
package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.data.TextTriple;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.lib.util.WeakHandler;
import com.lge.lgworld.ui.comp.WebBridge;
import com.lge.lgworld.ui.comp.WebFragment;
import com.lge.lgworld.ui.view.BillingWebView;
import com.lge.lgworld.ui.view.ViewCallback;

public class CommonBillingActivity extends BaseActivity implements WebFragment.WebFragmentHost, ViewCallback {

    /**
     * Read from the intent in onCreate, defaulting to 2, and checked again in onEnabledChange to
     * decide whether to continue to the card page.
     */
    int billingType;
    private String title;

    /**
     * JSBridge
     */
    private WebBridge.Host bridge;
    private String loadUrl;

    /**
     * BillingHandler ignores messages; this handler is used only through post to show dialogs from
     * callbacks.
     */
    private final Handler handler = new BillingHandler(this);

    public final int errorCode = 1;

    /**
     * Set in onCreate and nulled in onDetachedFromWindow; isBlockedWindowMode and onDestroy check
     * for null before using it.
     */
    BillingWebView webView = null;

    private void setTitleText(String le_RectangularHelperText) {
        TextView commonTitle = (TextView) findViewById(R.id.topCateText);
        commonTitle.setText(le_RectangularHelperText);
        commonTitle.setSelected(true);
    }

    /**
     * Forwards the STORE_TYPE extra unchanged and always marks the request as not in-app.
     */
    private Bundle createBillingArgs() {
        Intent intent = this.getIntent();
        Bundle args = new Bundle();
        args.putSerializable("STORE_TYPE", intent.getSerializableExtra("STORE_TYPE"));
        args.putBoolean("INTENT_ISINAPP", false);
        return args;
    }

    @Override
    public void onPrepare() {}

    @Override
    public void onRetry() {
        // The retry dialog's button calls finishView rather than reloading the page.
        DialogUtil.showRetryDialog(appContext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishView();
            }
        });
    }

    private void isBlockedWindowMode() {
        if (webView != null) {
            webView.stopLoading();
        }
        finish();
    }

    @Override
    public boolean isBackHandled() {
        return false;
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
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            // After one step back, a back request pending on the bridge takes one more step when
            // history allows; with no history the activity finishes.
            if (this.bridge.consumeBackPending() && webView.canGoBack()) {
                webView.goBack();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (skipLifecycle) {
            return;
        }
        Intent intent = getIntent();

        title = intent.getStringExtra("INTENT_TITLE");

        setContentView(R.layout.common_billing_activity);
        if (DeviceInfo.isRtlEnabled()) {
            actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_rtl);
            this.setTitleText(title);
            findViewById(R.id.topLogoLinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setTitle(title);
        }

        billingType = intent.getIntExtra("INTENT_BIILING_TYPE", 2);
        loadUrl = intent.getStringExtra("INTENT_LOAD_URL");
        webView = (BillingWebView) findViewById(R.id.billingWebView);
        webView.setOnWebViewClickListener(this);
        // The bridge host is created first and the WebBridge is exposed to page scripts under its
        // own bridge name.
        bridge = new WebBridgeHandler(this);
        WebBridge jsBridge = new WebBridge(bridge);
        webView.addJavascriptInterface(jsBridge, jsBridge.getBridgeName());

        // types 2 and 4 both start with the password confirmation page
        if (2 == billingType || 4 == billingType) {
            // The early return stops type 2 from loading its card page now; it gets there later
            // through onEnabledChange.
            loadBillingPage(4, true);
            return;
        }
        loadBillingPage(billingType, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * @param resultCode
     * @param Message
     */
    @Override
    public void onSelect(String resultCode, String Message) {
        LogUtil.logInfo("LG_WORLD",
                "=========>>>>>>>>>>>        CreditCardSettingActivity::onWebViewClick - " + "a_sResultCd : "
                        + resultCode + ", a_sResultMsg : " + Message);
        // The result code must be numeric or parseInt throws. Codes 2201 and 2999 finish silently,
        // and any other code shows the message and finishes when OK is pressed.
        int progressDialogResult = Integer.parseInt(resultCode);

        DialogHelper dialogHelper = new DialogHelper(this, dialogs);
        switch (progressDialogResult) {
        case 2201:
        case 2999:
            finish();
            break;
        default:
            dialogHelper.showOkDialog(getString(R.string.note), Message, finishListener);
            break;
        }
        
    }

    /**
     * Dismisses the dialog before finishing the activity.
     */
    DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
        }
    };

    @Override
    public WebView createWebView(Fragment target) {
        return this.webView;
    }

    @Override
    public void onItemResult(int type, TextTriple data) {}

    @Override
    public WebView createPopupWebView(Fragment target) {
        return null;
    }

    @Override
    public Fragment createFragment(String url) {
        return null;
    }

    @Override
    public void onEnabledChange(boolean enabled) {
        // With enabled set and type 2, the card page loads with login true and the activity stays
        // open. If building its URL throws ErrorInfo, the error is handled and the result is
        // RESULT_CANCELED. Other enabled types finish with RESULT_OK, so a type 4 flow ends here.
        if (enabled) {
            if (2 == billingType) {
                try {
                    webView.init(this, webView.buildCreditCardUrl(true, loadUrl, this.createBillingArgs()));

                    if (DeviceInfo.isRtlEnabled())
                        setTitleText(title);
                    else actionBar.setTitle(title);
                    return;
                } catch (ErrorInfo e) {
                    handleError(0x0001, -1, e);
                }
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onDetails(String a_CardName, String a_CardNumber, String a_CardBrand, String a_AuthRes) {
        // Names and numbers are parallel '^'-separated lists; for example "A^B" gives ["A","B"],
        // and the dialog's chosen index is used in both arrays.
        String[] cardNamesArray = a_CardName.split("\\^");
        String[] cardNumbersArray = a_CardNumber.split("\\^");
        // A missing or blank auth result shows error 1001 unless the activity is already
        // finishing, and no choice dialog appears.
        if (a_AuthRes == null || a_AuthRes.trim().length() == 0) {
            if (!isFinishing()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showErrorDialog(CommonBillingActivity.this, dialogs, new ErrorInfo(1001));
                    }
                });
            }
            return;
        }

        // The trimmed auth result is parsed as the initially checked item index; a non-numeric
        // value throws.
        int defaultIndex = Integer.parseInt(a_AuthRes.trim());
        final String le_RectangularHelperText = getString(R.string.registeractivity_selectstate_text);
        final int le_RegionInformationIndex = defaultIndex;

        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showChoiceDialog(CommonBillingActivity.this, dialogs, le_RectangularHelperText,
                        cardNamesArray, le_RegionInformationIndex, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String cardName = "\'" + escapeJsString(cardNamesArray[which]) + "\',";
                                String cardNumber = "\'" + escapeJsString(cardNumbersArray[which]) + "\',";
                                String cardBrand = "\'" + escapeJsString(String.valueOf(a_CardBrand)) + "\',";
                                // The last argument is the chosen position, not the auth result;
                                // for position 1 the call ends in '1').
                                String authType = "\'" + which + "\')";

                                webView.loadUrl("javascript:bridgeStartPopupDialog(" + cardName + cardNumber
                                        + cardBrand + authType);
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public void handleUrl(String le_RectangularHelperText) {
        if (DeviceInfo.isRtlEnabled())
            setTitleText(le_RectangularHelperText);
        else actionBar.setTitle(le_RectangularHelperText);
    }

    @Override
    public void onTitle(String le_RectangularHelperText) {
    }

    @Override
    public void onToggle(boolean Message) {
        // The flag is ignored; any toggle stops loading and finishes.
        isBlockedWindowMode();
    }

    @Override
    protected void onDestroy() {
        ViewUtil.recycleViewById(this, R.layout.common_billing_activity);
        if (webView != null) {
            // With false, only the in-memory cache is cleared and disk cache files are kept.
            webView.clearCache(false);
        }
        super.onDestroy();
    }

    /**
     * The parameter shadows the billingType field. Type 2 builds the card URL, 3 the coupon URL,
     * and 4 sets the password-confirmation title and uses buildUrl with initialize. Any other
     * value finishes, and an ErrorInfo from building a URL goes to handleError with code 1.
     */
    void loadBillingPage(int billingType, boolean loginStatus) {
        try {
            String webViewUrl;
            switch (billingType) {
            case 2:
                webViewUrl = this.webView.buildCreditCardUrl(loginStatus, loadUrl, this.createBillingArgs());
                webView.init(this, webViewUrl);
                break;

            case 3:
                webViewUrl = this.webView.buildCouponUrl(loadUrl);
                webView.init(this, webViewUrl);
                break;

            case 4:
                if (DeviceInfo.isRtlEnabled())
                    setTitleText(getString(R.string.register_hint_pw_confirm));
                else actionBar.setTitle(R.string.register_hint_pw_confirm);

                String Webview = this.webView.buildUrl(billingType, null, loginStatus, null);
                this.webView.initialize(this, Webview, true);
                return;

            default:
                finish();
                return;
            }
        } catch (ErrorInfo e) {
            handleError(0x0001, -1, e);
        }
    }

    /**
     * Has an empty onMessage, so messages sent to it do nothing; only posted runnables have an
     * effect.
     */
    private static final class BillingHandler extends WeakHandler<CommonBillingActivity> {
        public BillingHandler(CommonBillingActivity activity) {
            super(activity);
        }

        @Override
        protected void onMessage(CommonBillingActivity activity, android.os.Message msg) {}
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtil.logDebug("CommonBillingActivity", "onDetachedFromWindow() is called");
        if (webView != null) {
            // Destroys the view and drops the reference so later null checks skip it.
            webView.destroy();
            webView = null;
        }
        super.onDetachedFromWindow();
    }
}
