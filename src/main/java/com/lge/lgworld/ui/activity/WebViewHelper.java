/*
 * Builds and configures WebViews for app screens, each with a JavaScript bridge, a chrome client
 * and a page client. createWebView picks a plain or nested-scroll WebView from the fragment's
 * "tag" argument and stores the fragment and file-chooser callbacks in static fields.
 * configureWebView then applies the settings and installs ChromeClient and PageClient.
 * ChromeClient starts image pickers through the stored fragment or its activity, shows JavaScript
 * alerts as dialogs, and hosts fullscreen video in a black overlay on the window's decor view.
 * PageClient drives the host's loading indicator, sends phone links to the dialer and links to
 * other hosts to an external app, and stops pages with SSL errors. Because these fields are
 * static, each createWebView call replaces the fragment and chooser callbacks that every existing
 * ChromeClient reads.
 */
package com.lge.lgworld.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.Browser;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ActivityView;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.ui.comp.FileChooserCallbacks;
import com.lge.lgworld.ui.comp.WebBridge;
import com.lge.lgworld.ui.view.NestedScrollWebView;

import java.util.ArrayList;

public class WebViewHelper {

    /**
     * Shared by every ChromeClient: the latest createWebView call sets them, and they are read
     * only when a page asks for a file.
     */
    private static Fragment fragment;
    private static FileChooserCallbacks chooserListener;
    /**
     * The page's pending upload callbacks; each picker request overwrites the previous one after
     * handing it to chooserListener.
     */
    private static ValueCallback<Uri> uploadCallback;
    private static ValueCallback<Uri[]> uploadCallbackArray;

    /**
     * Passed to every DialogHelper built for a JavaScript alert, so alert dialogs from all
     * WebViews go into this one list.
     */
    private static ArrayList<AlertDialog> dialogs = new ArrayList<AlertDialog>();

    /**
     * Same as the five-argument overload with isWebAppDirectly false.
     */
    public static WebView createWebView(Context context, WebBridge.Host host, Fragment f, FileChooserCallbacks cb) {
        return createWebView(context, host, f, cb, false);
    }

    public static WebView createWebView(Context context, WebBridge.Host host, Fragment f, FileChooserCallbacks cb, Boolean isWebAppDirectly) {

        WebView web;
        if (f != null) {
            // The fragment must have arguments. A null, empty or "common" tag gives a plain
            // WebView, and any other tag gives a NestedScrollWebView.
            String tag = f.getArguments().getString("tag");
            if (TextUtils.isEmpty(tag) || "common".equals(tag)) {
                web = new WebView(context);
            } else {
                web = new NestedScrollWebView(context);
            }
        } else {
            web = new WebView(context);
        }

        // Set before configuring, but ChromeClient reads it only when a chooser is requested, so
        // the order does not matter to it.
        chooserListener = cb;

        configureWebView(web, context);

        fragment = f;
        // Scripts in the loaded pages can call the bridge's methods under the name returned by
        // getBridgeName().
        WebBridge webBridge = new WebBridge(host, isWebAppDirectly);
        web.addJavascriptInterface(webBridge, webBridge.getBridgeName());

        return web;
    }

    /**
     * Needs the hosting Activity for pickers, dialogs and fullscreen video; customView is non-null
     * exactly while a fullscreen view is shown.
     */
    private static class ChromeClient extends WebChromeClient {

        private Activity activity;

        private View customView;
        private CustomViewCallback customViewCallback;
        private CustomViewContainer customViewContainer;

        public ChromeClient(Activity activity) {
            this.activity = activity;
        }

        /**
         * Ignores the requested accept type and capture, and always asks for images.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            startFileChooser(uploadMsg, "image/*");
        }

        public void startFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // Without a fragment or a listener the request is dropped, and uploadMsg is never
            // called back from here.
            if ((fragment == null) || (chooserListener == null)) {
                return;
            }

            uploadCallback = uploadMsg;
            chooserListener.setSingleUploadCallback(uploadCallback);

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(acceptType);

            // The picked file comes back to the fragment's onActivityResult with request code
            // 1001, which tells it apart from multi-file requests using 1002.
            fragment.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1001);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            // Prefers the fragment so the result reaches it, and falls back to the activity.
            // Without a listener it returns false, telling the WebView no chooser was shown, and
            // filePathCallback is not kept.
            if ((fragment != null) && (chooserListener != null)) {

                uploadCallbackArray = filePathCallback;
                chooserListener.setMultiUploadCallback(uploadCallbackArray);

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");

                fragment.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1002);

            } else if ((activity != null) && (chooserListener != null)) {

                uploadCallbackArray = filePathCallback;
                chooserListener.setMultiUploadCallback(uploadCallbackArray);

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");

                activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1002);

            } else {
                return false;
            }

            return true;
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // A 1x1 bitmap whose single pixel value 0 is fully transparent in ARGB_8888, so no
            // visible poster appears before a video plays.
            return Bitmap.createBitmap(new int[]{0}, 1, 1, Bitmap.Config.ARGB_8888);
        }

        @Override
        public void onCloseWindow(WebView window) {
            // A page closing its window finishes the hosting screen, so the activity must be a
            // BaseActivity.
            super.onCloseWindow(window);
            ((BaseActivity) activity).finishView();
        }

        @Override
        public void onHideCustomView() {
            // A hide without a matching show returns here.
            if (customView == null)
                return;

            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            decor.removeView(customViewContainer);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Replaces the fullscreen flags set in onShowCustomView with only the light status
                // bar flag.
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // The fields are cleared before the callback runs, so a new show started from inside
            // it is not declined as a second view.
            customViewContainer = null;
            customView = null;

            customViewCallback.onCustomViewHidden();
            // Tablets get free rotation back; phones are locked to portrait again.
            activity.setRequestedOrientation(DeviceInfo.isTabletMode() ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            ((BaseActivity) this.activity).focusTitle();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            // Returning true tells the WebView the app shows this alert, and the page's alert()
            // stays blocked until the OK button confirms the result.
            DialogHelper dh = new DialogHelper(activity, dialogs);
            dh.showDialogWithCancelable(R.drawable.expander_ic_minimized,
                    activity.getString(R.string.note),
                    message,
                    activity.getString(R.string.button_string_ok_confirm),
                    null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    }, null, false);

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            LogUtil.logInfo("LG_WORLD", "==========================================");
            LogUtil.logInfo("LG_WORLD", ">>> onProgressChanged <<<");
            LogUtil.logInfo("LG_WORLD", "WEBVIEW URL = " + view.getUrl());
            LogUtil.logInfo("LG_WORLD", "newProgress = " + newProgress);
            LogUtil.logInfo("LG_WORLD", "==========================================");

            // The progress indicator is hidden only at 100, and only if the activity implements
            // ActivityView.
            if (newProgress >= 100 && activity instanceof ActivityView) {
                ((ActivityView) this.activity).hideProgress();
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one fullscreen view is allowed at a time; a second one is declined at once, so
            // the WebView does not wait on it.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();

            // The black container is laid over the whole decor view above the page.
            customViewContainer = new CustomViewContainer(activity);
            customViewContainer.addView(view, FrameLayout.LayoutParams.MATCH_PARENT);
            decor.addView(customViewContainer, FrameLayout.LayoutParams.MATCH_PARENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Hides the navigation and status bars; immersive sticky lets them reappear
                // briefly on a swipe.
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }

            customView = view;
            customViewCallback = callback;
            // Lets the user rotate, for example to landscape, while fullscreen; onHideCustomView
            // restores the lock.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }

        static class CustomViewContainer extends FrameLayout {

            public CustomViewContainer(Context context) {
                super(context);
                setBackgroundColor(context.getResources().getColor(android.R.color.black));
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Claiming every touch keeps it from reaching the page behind the overlay.
                return true;
            }

        }

    }

    @SuppressLint("NewApi")
    private static void configureWebView(WebView mWebView, Context context) {

        WebSettings settings = mWebView.getSettings();

        settings.setJavaScriptEnabled(true);
        // Scripts may open windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSavePassword(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Fixes text at 100 percent, so the system font size does not rescale page text.
        settings.setTextZoom(100);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // The context must be an Activity, or this cast throws ClassCastException.
        mWebView.setWebChromeClient(new ChromeClient((Activity) context));
        mWebView.setWebViewClient(new PageClient(context));
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        if (DeviceInfo.isRtlEnabled()) {
            if (SdkVersion.apiAtLeast11) {
                // In RTL mode on API 11 and up, the vertical scrollbar moves to the left edge.
                mWebView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
            }
        }

        if (SdkVersion.apiAtLeast21) {
            // From API 21 some insecure subresources may load on HTTPS pages, instead of all being
            // blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (SdkVersion.apiAtLeast18) {
            // On API 18 and up, resources are always fetched from the network rather than the
            // cache.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    /**
     * Reports loading state only when the context implements ActivityView; any other context gets
     * just the link and SSL handling.
     */
    public static class PageClient extends WebViewClient {

        private static final String TAG = "s$a";

        private Context context;

        public PageClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            LogUtil.logError("LG_WORLD", "==========================================");
            LogUtil.logError("LG_WORLD", ">>> onReceivedError <<<");
            LogUtil.logError("LG_WORLD", "URL = " + view.getUrl());
            LogUtil.logError("LG_WORLD", "FAIL URL = " + failingUrl);
            LogUtil.logError("LG_WORLD", "ERROR CODE = " + errorCode);
            LogUtil.logError("LG_WORLD", "DESCRIPTION = " + description);
            LogUtil.logError("LG_WORLD", "==========================================");

            if (context instanceof ActivityView) {
                ((ActivityView) context).hideProgress();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            LogUtil.logInfo("LG_WORLD", "==========================================");
            LogUtil.logInfo("LG_WORLD", ">>> onPageStarted <<<");
            LogUtil.logInfo("LG_WORLD", "WEBVIEW URL = " + view.getUrl());
            LogUtil.logInfo("LG_WORLD", "URL = " + url);
            LogUtil.logInfo("LG_WORLD", "==========================================");

            super.onPageStarted(view, url, favicon);
            // The spinner shown here is hidden by onPageFinished, onReceivedError or
            // onProgressChanged reaching 100.
            if (context instanceof ActivityView) {
                ((ActivityView) context).showLoadingSpinner(true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            LogUtil.logInfo("LG_WORLD", "==========================================");
            LogUtil.logInfo("LG_WORLD", ">>> onPageFinished <<<");
            LogUtil.logInfo("LG_WORLD", "WEBVIEW URL = " + view.getUrl());
            LogUtil.logInfo("LG_WORLD", "URL = " + url);
            LogUtil.logInfo("LG_WORLD", "==========================================");

            super.onPageFinished(view, url);
            if (context instanceof ActivityView) {
                ((ActivityView) context).hideProgress();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.logInfo(TAG, "Load URL : " + url);

            // A tel: link opens the dialer with the number filled in rather than placing the call;
            // returning true keeps the WebView from loading it.
            if (url.startsWith("tel:")) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());

                Intent intentTel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                try {
                    context.startActivity(intentTel);
                } catch (ActivityNotFoundException ex) {
                    // When no app can handle the intent, the user sees a dialog instead.
                    DialogUtil.showActivityNotFound(context);
                }
                return true;
            }

            // A link to another site opens in the browser, away from the bridge the store gives its own pages.
            String page = view.getUrl();
            if (url.startsWith("http") && page != null && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(page).getHost())) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ex) {
                    DialogUtil.showActivityNotFound(context);
                }
                return true;
            }

            // The default result lets the WebView load the URL itself.
            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The page with the certificate error is not loaded; the user gets a dialog whose
            // button closes the screen when the context is an ActivityView.
            handler.cancel();
            DialogUtil.showRetryDialog(context, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (context instanceof ActivityView) {
                        ((ActivityView) context).finishView();
                    }
                }
            });

        }

    }

}
