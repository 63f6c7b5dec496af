/*
 * Shows a single web page in a full-screen WebView, with the title and address taken from the
 * INTENT_TITLE and INTENT_LOAD_URL extras. onCreate sets up the action bar for RTL or LTR, then
 * the WebView settings, the JavaScript bridges and the clients, and finally loads the address; a
 * path without a host gets the store server prefix. Back walks the WebView history before the
 * screen closes. As a WebFragment host it hands out its one WebView, has no popup view or host
 * fragment, and finishes when dismissed.
 */
package com.lge.lgworld.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.download.NetworkUtils;
import com.lge.lgworld.fc.download.ServerUrl;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.ui.comp.WebBridge;
import com.lge.lgworld.ui.comp.WebFragment;

public class WebViewActivity extends BaseActivity implements WebFragment.WebFragmentHost {

    /**
     * Hidden at first; CommonWebViewClient shows it when a page starts and hides it when the page
     * finishes or fails.
     */
    private ProgressBar progressBar;
    private WebView webView;
    // the page's bridge holds its host weakly: the screen keeps it, as CommonBillingActivity does
    private WebBridge.Host bridge;

    private final int defaultMode = 1;

    /**
     * In RTL the title is written to topCateText in the custom action bar view, both as text and
     * as the content description, and the view is marked selected. In LTR the action bar title is
     * set and the method returns.
     */
    @Override
    public void handleUrl(String Message) {
        if (!DeviceInfo.isRtlEnabled()) {
            actionBar.setTitle(Message);
            return;
        }
        TextView commonTitle = (TextView) findViewById(R.id.topCateText);
        commonTitle.setContentDescription(Message);
        commonTitle.setText(Message);
        commonTitle.setSelected(true);
    }

    private void openInExternalBrowser(String path) {
        // The path is appended to the main host's server URL. If no app can open the resulting
        // link, a dialog is shown instead of the exception propagating.
        String returnUrl = ServerUrl.buildServerUrl(AppSettings.getInstance().getMainHost()) + path;
        Intent externalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(returnUrl));

        try {
            startActivity(externalIntent);
        } catch(ActivityNotFoundException e) {
            DialogUtil.showActivityNotFound(this.appContext);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; only when no history is left does the
        // activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (skipLifecycle) {
            return;
        }
        Intent intent = getIntent();
        String title = intent.getStringExtra("INTENT_TITLE");
        String loadUrl = intent.getStringExtra("INTENT_LOAD_URL");
        // Defaults to 0 when the extra is absent; only the value 1024 adds the CTOLogin bridge
        // below.
        int backPressNum = intent.getIntExtra("INTENT_TAG", 0);

        setContentView(R.layout.common_webview_activity);
        webView = (WebView) findViewById(R.id.commonWebView);
        if(DeviceInfo.isRtlEnabled()) {
            // The custom RTL layout has to be in place before handleUrl, which looks up
            // topCateText inside it. The logo area then works as a Back button.
            actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_rtl);
            handleUrl(title);

            if (DeviceInfo.isRtlEnabled() && SdkVersion.apiAtLeast11) {
                webView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
            }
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

        progressBar = ((ProgressBar) findViewById(R.id.webviewProgress));
        progressBar.setVisibility(View.GONE);
        // Turns on JavaScript, bypasses the cache, and lets scripts open windows; the wide
        // viewport and initial scale shape how the page first fits the screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setInitialScale(1);
        // tag 1024 pages may ask to open a path in the external browser
        if(backPressNum == 1024) {
            webView.addJavascriptInterface(new CtoLoginBridge(), "CTOLogin");
        }
        // store pages (such as search results) open products through the common bridge
        bridge = new WebBridgeHandler(this);
        WebBridge jsBridge = new WebBridge(bridge);
        webView.addJavascriptInterface(jsBridge, jsBridge.getBridgeName());
        webView.setWebViewClient(new CommonWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // a store path without host is loaded from the store server, as WebFragment does
        if (loadUrl != null && !loadUrl.startsWith("http")) {
            loadUrl = ServerUrl.buildServerUrl("") + loadUrl;
        }
        webView.loadUrl(loadUrl);
    }

    /**
     * Called from page JavaScript. It posts the browser launch through a Handler made on the
     * calling thread instead of starting the activity inside the JavaScript call itself.
     */
    class CtoLoginBridge {
        @JavascriptInterface
        public void bridgeOpenBrowser(final String path) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    openInExternalBrowser(path);
                }
            });
        }
    }

    private class CommonWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation, including link taps, loads in this same WebView rather than being
            // handed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            progressBar.setVisibility(View.GONE);
            // The dialog appears only when the connection state is 0, and its button closes the
            // screen. Any other error only hides the progress bar.
            if (NetworkUtils.getConnectState(appContext) == 0) {
                new DialogHelper(appContext, dialogs).showDialog(0, getString(R.string.note),
                        getString(R.string.sp_check_network_NORMAL), getString(R.string.button_string_ok_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
            }
        }
    }

    private static class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Fragments get this activity's single WebView. There is no popup view and no host fragment
     * here (both null), and dismissing the host finishes the activity.
     */
    @Override
    public WebView createWebView(Fragment target) {
        return webView;
    }

    @Override
    public WebView createPopupWebView(Fragment target) {
        return null;
    }

    @Override
    public Fragment createFragment(String url) {
        return null;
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
    public boolean isBackHandled() {
        return false;
    }

}
