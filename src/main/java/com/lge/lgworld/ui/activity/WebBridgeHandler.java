/*
 * Implements the host side of a bridge through which web pages in a WebView ask the app to act:
 * start activities, show dialogs and toasts, log analytics events, reload the page after an auth
 * token request, and manage WebView history. Every callback reaches the activity, fragment and
 * WebView through the WebFragmentHost given to the constructor. The fragment is looked up again on
 * each call from the optional tag, and the WebView is then fetched from the host for that
 * fragment. Most UI callbacks first call isUnavailable and return early once the activity or
 * fragment is going away. The backPending flag is shared: clearHistory sets it when it defers
 * clearing, and consumeBackPending reads and resets it.
 */
package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.appboy.models.outgoing.AppboyProperties;
import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.framework.ActivityView;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.account.AccountStateListener;
import com.lge.lgworld.fc.account.AuthTokenRequester;
import com.lge.lgworld.fc.download.RequestBuilder;
import com.lge.lgworld.fc.download.UrlParser;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.AppboyHelper;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.ui.PromotionListener;
import com.lge.lgworld.ui.comp.ImagePicker;
import com.lge.lgworld.ui.comp.WebBridge;
import com.lge.lgworld.ui.comp.WebFragment;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class WebBridgeHandler implements WebBridge.Host
{
    private static final String TAG = "h";
    /**
     * When true, most callbacks show a short toast naming the call and its arguments before
     * acting.
     */
    private static final boolean DEBUG = TestConfig.logEnabled;
    /**
     * Source of the activity, fragment and WebView for every callback. It is set only in the
     * constructors.
     */
    private WebFragment.WebFragmentHost             host;

    /**
     * A null tag makes getFragment return the host's own fragment instead of asking the host to
     * create one by tag.
     */
    private String fragmentTag = null; // Fragment 를 가져오기 위한 태그

    /**
     * Set only by clearHistory when it defers clearing; cleared only by consumeBackPending.
     */
    private boolean backPending = false;

    /**
     * Leaves fragmentTag null, so every lookup goes through host.getHostFragment().
     */
    public WebBridgeHandler(WebFragment.WebFragmentHost host){
        this.host = host;
    }

    public WebBridgeHandler(WebFragment.WebFragmentHost host, String fragmentTag) {
        this.host = host;
        this.fragmentTag = fragmentTag;
    }

    /**
     * Routes a category or all-list request. When the current page is an inquiry page, the URL
     * goes to the category list screen; otherwise a PromotionListener activity opens it in place,
     * and any other activity is replaced by the main activity.
     */
    private void openUrlInTarget(String action, String url, String title, Object obj) {
        WebView mWebView = getWebView(getFragment(fragmentTag));
        // Without a WebView the current URL is null and the inquiry check is skipped.
        String mUrl = mWebView != null ? mWebView.getUrl() : null;
        if(!TextUtils.isEmpty(mUrl) && mUrl.contains("store/webview/custom/inquiry/")) {
            openCategoryList(url, title);
            return;
        }
        if (obj instanceof PromotionListener) {
            ((PromotionListener)obj).openWebPage(url, title, action);

        } else {
            openMainActivity(url, title, action);
        }
    }

    /**
     * Routes a WEB request by looking at both the page currently shown and the target URL,
     * choosing among the standalone WebView, the billing screen and the activity's own web view.
     */
    private void openWebOrBilling(String where, String url, String title, Object obj) {
        String CURRENT_URL = "";
        // The host is asked for the fragment and WebView twice, once for the null check and once
        // for the URL.
        if(getWebView(getFragment(fragmentTag)) != null) {
            CURRENT_URL = getWebView(getFragment(fragmentTag)).getUrl();
        }
        if (obj instanceof PromotionListener) {
            // Only in the PromotionListener branch does an inquiry page send the URL to a separate
            // WebView activity.
            if(!TextUtils.isEmpty(CURRENT_URL) && CURRENT_URL.contains("store/webview/custom/inquiry/")) {
                openWebView(url, title);
                return;
            }
            ((PromotionListener)obj).openWebPage(url, title, where);

        } else {
            // 장바구니 화면에서는 선물 안내 외의 모든 페이지를, 그 외에는 장바구니 페이지를 결제 화면으로 연다
            if(
                    (
                            !TextUtils.isEmpty(CURRENT_URL) &&
                            (
                                    CURRENT_URL.contains("/store/webview/bill/purchase/retrieveCartSelForm.dev") ||
                                            CURRENT_URL.contains("/store/webview/bill/purchase/cartBasketView.dev")
                            )
                    )
                    ?
                    (
                            TextUtils.isEmpty(url) || !url.contains("/store/webview/giftpack/giftpack/retrieveGiftpackGuide.dev")
                    )
                    :
                            (
                                    !TextUtils.isEmpty(url) &&
                                            (
                                                    url.contains("/store/webview/bill/purchase/retrieveCartSelForm.dev") ||
                                                            url.contains("/store/webview/bill/purchase/cartBasketView.dev")
                                            )
                            )

                    )
            {
                // Example: on a cart page with a gift pack guide URL, the ternary yields false and
                // the activity's web view opens it; on any other page with a cart selection URL,
                // it yields true and billing opens.
                openBilling(url, title);
                return;
            }
            ((ActivityView)obj).openWebView(url);
        }
    }

    /**
     * Sends the URL, title and action to the main activity. CLEAR_TOP with SINGLE_TOP brings an
     * existing instance to the front and delivers the intent to it; the current activity is then
     * finished.
     */
    private void openMainActivity(String url, String title, String action) {
        Intent intent = new Intent();
        intent.setClassName(getActivity(), ActivityName.MAIN_ACTIVTY.getClassName());
        intent.putExtra("JUMP_TYPE", "JUMP_CATAGORY");
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        intent.putExtra("ACTION_TYPE", action);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Opens the category list only when the parser reports a categories path, passing its id
     * parameter. Any other URL, or one the parser rejects with IllegalArgumentException, opens
     * nothing.
     */
    private void openCategoryList(String url, String title) {
        try {
            UrlParser parser = new UrlParser(url);
            if (parser.isCategoriesPath()) {
                String categoryId = parser.getParam("id");
                Bundle bundle = new Bundle();
                bundle.putString("CATEGORY_ID", categoryId);
                bundle.putString("TITLE", title);
                bundle.putString("URL", url);
                Intent intent = new Intent();
                intent.setClassName(getActivity(), ActivityName.CATEGORY_LIST_ACTIVITY.getClassName());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    private void openWebView(String url, String title) {
        Intent intent = new Intent();
        intent.setClassName(getActivity(), ActivityName.WEBVIEW_ACTIVITY.getClassName());
        intent.putExtra("INTENT_LOAD_URL", url);
        intent.putExtra("INTENT_TITLE", title);
        // The action bar extra carries its own key as its value.
        intent.putExtra("INTENT_ACTIONBAR_VISIBLE", "INTENT_ACTIONBAR_VISIBLE");
        getActivity().startActivity(intent);
    }

    private void openBilling(String url, String title) {
        Intent intent = new Intent();
        intent.setClassName(getActivity(), ActivityName.BILLING_ACTIVITY.getClassName());
        intent.putExtra("INTENT_LOAD_URL", url);
        // Billing type 2 is passed as given; only the URL is sent, not the title.
        intent.putExtra("INTENT_BIILING_TYPE", 2);
        getActivity().startActivity(intent);
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2).append('\'');
        // Surrogate pairs are escaped one char at a time, and JavaScript joins the two escapes
        // back into one character.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    /**
     * True when there is no activity, the activity is finishing, or on API 17 and later it is
     * destroyed. When the activity is fine and the host reports isBackHandled, a fragment that is
     * detached or being removed also counts as unavailable.
     */
    private boolean isUnavailable() {
        boolean result = false;
        Activity activity = getActivity();
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            result = true;
        } else if (SdkVersion.apiAtLeast17) {
            result = activity.isDestroyed();
        }

        if (!result) {
            Fragment fragment = getFragment(fragmentTag);
            if (isFragmentActive() && fragment != null)
                result = fragment.isDetached() || fragment.isRemoving();
        }
        return result;
    }

    @Override
    public Activity getActivity()
    {
        // May return null; isUnavailable checks for that before most callbacks use the activity.
        return host.getHostActivity();
    }

    /** Fragment 가져오는 함수 */
    public Fragment getFragment(String fragmentTag) {
        LogUtil.logInfo(TAG, "getFragment(tag)" + fragmentTag);
        if(fragmentTag == null) {
            return host.getHostFragment();
        } else {
            // With a tag, the host resolves or creates the fragment for that tag on every call.
            return host.createFragment(fragmentTag);
        }
    }

    /** WebView 가져오는 함수 */
    public WebView getWebView(Fragment fragment) {
        // May return null; callers that use the result check it first.
        return host.createWebView(fragment);
    }

    @Override
    public void openBrowser(String url, String title) {
        if (isUnavailable()) {
            return;
        }
        if (DEBUG) {
            Toast.makeText(getActivity(), "openBrowser() : " + url, Toast.LENGTH_SHORT).show();
        }

        // An empty or null title sends the URL to an external app via ACTION_VIEW; otherwise it
        // opens in the in-app WebView activity with that title.
        if (TextUtils.isEmpty(title)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Shown when no installed app can handle the URL.
                DialogUtil.showActivityNotFound(getActivity());
            }
        } else {
            openWebView(url, title);
        }
    }

    @Override
    public void goToPage(String where, String url, String title) {
        // Passes null link and message, so HO always pops to home and MA opens nothing.
        goToPage(where, url, title, null, null);
    }

    @Override
    public void downloadCoupon(String pid, String couponName, String deeplink, String expireApplicationDate) {
        try {
            // The expiry text must match this pattern in the device's default locale and time
            // zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = formatter.parse(expireApplicationDate); // string -> date
            AppboyHelper.logCouponDownload(getActivity(), pid, couponName, deeplink, date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goToPage(String where, String url, String title, String link, String message) {
        if (DEBUG) {
            Toast.makeText(getActivity(), "goToPage() : " + where + " , " + url, Toast.LENGTH_SHORT).show();
        }

        // Returns before any navigation when the activity or fragment is going away.
        if (isUnavailable()) {
            return;
        }
        LogUtil.logDebug(TAG, "goToPage() : " + where + " , " + url);

        // Progress is hidden for every where code, including codes that match no branch below.
        if (getActivity() instanceof ActivityView) {
            ((ActivityView) getActivity()).hideProgress();
        }

        Activity activity = getActivity();
        // Where codes are compared ignoring case. HO pops to the store tab only when both link and
        // message are non-null, otherwise to home.
        if ("HO".equalsIgnoreCase(where)) {
            if (activity instanceof PromotionListener) {
                if(link != null && message != null) {
                    ((PromotionListener) activity).popToStoreTab(link, message);
                } else {
                    ((PromotionListener)activity).popToHome();
                }
            } else {
                ((ActivityView)activity).showProgress();
            }

        } else if (("CA".equalsIgnoreCase(where))
                || ("AL".equalsIgnoreCase(where))) {
            // CA and AL share one route, and the code itself is passed on as the action.
            openUrlInTarget(where, url, title, activity);

        } else if ("SI".equalsIgnoreCase(where)) {
            ((ActivityView)activity).setLoading(false);
        } else if ("WEB".equalsIgnoreCase(where)) {
            // WEB chooses among the standalone WebView, billing and the activity's own web view.
            openWebOrBilling(where, url, title, activity);
        } else if ("DE".equalsIgnoreCase(where)) {
            Bundle bundle =  new Bundle();
            bundle.putString("URL", url);
            // The detail screen receives the URL with FREE set to true and is opened for a result
            // with code 906.
            bundle.putBoolean("FREE", true);
            ((ActivityView) activity).openDetailForResult(bundle, 906);
        } else if ("MA".equalsIgnoreCase(where)) {
            // With a non-null link, only the exact PHONE name selects PHONE and any other value
            // selects WATCH. A null link opens nothing.
            if(link != null) {
                DeviceType deviceType;
                if (DeviceType.PHONE.getName().equals(link)) {
                    deviceType = DeviceType.PHONE;
                } else {
                    deviceType = DeviceType.WATCH;
                }
                ((ActivityView) activity).openMyAppsPage(deviceType, message);
            }
        }
    }

    @Override
    public void logPurchase(String productName, String productId, BigDecimal price, int currencyCode) {
        // Logs the purchase with no extra properties.
        AppboyHelper.logPurchase(getActivity(), productName, productId, price, currencyCode, null);
    }

    @Override
    public void logPurchase(String productName, String productId, BigDecimal price, int currencyCode,
                             String productType, String pid, String appId, String country, String promotionId) {
        // Each call records two analytics entries: the purchase with five properties, then a named
        // custom event carrying product name, app id, promotion id and product type.
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("Pid", pid);
        properties.addProperty("App Id", appId);
        properties.addProperty("Promotion Id", promotionId);
        properties.addProperty("Product Type", productType);
        properties.addProperty("Country", country);
        AppboyHelper.logPurchase(getActivity(), productName, productId, price, currencyCode, properties);

        AppboyProperties properties6 = new AppboyProperties();
        properties6.addProperty("Product Name", productName);
        properties6.addProperty("App Id", appId);
        properties6.addProperty("Promotion Id", promotionId);
        properties6.addProperty("Product Type", productType);
        AppboyHelper.logEvent(getActivity(), "구매완료", properties6);
    }

    @Override
    public void showPopup(String title, String message, final String... buttons) {

        // Buttons arrive as (action, label) pairs. Two entries give one positive button; four give
        // a negative button from the first pair and a positive one from the second. Any other
        // count gives a dialog with no buttons. The message is parsed as HTML.
        if (isUnavailable()) {
            return;
        }
        if (DEBUG) {
            StringBuffer buffer = new StringBuffer();
            for (String button : buttons) {
                buffer.append(button + "-");
            }

            // Half the array length is the number of buttons.
            Toast.makeText(getActivity(), "showPopup() : " + title + " buttons : " + buttons.length / 2 + "_" + buffer.toString(), Toast.LENGTH_SHORT).show();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(Html.fromHtml(message));

        if (buttons.length == 2) { // 버튼이 1개 (action, 라벨)
            LogUtil.logDebug("Web", buttons[0] + " " + buttons[1]);
            builder.setPositiveButton(buttons[1], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface i, int x) {
                    // The WebView is looked up when the button is clicked, not when the dialog is
                    // built, and receives javascript:action(...) with the escaped action string.
                    if(host.createWebView(getFragment(fragmentTag)) != null) {
                        host.createWebView(getFragment(fragmentTag)).loadUrl("javascript:action(" + toJsStringLiteral(buttons[0]) + ");");
                    }
                }
            });

        } else if (buttons.length == 4) { // 버튼이 2개
            LogUtil.logDebug("Web", buttons[0] + " " + buttons[1] + " " + buttons[2] + " " + buttons[3]);
            builder.setPositiveButton(buttons[3], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface i, int x) {
                    if(host.createWebView(getFragment(fragmentTag)) != null) {
                        host.createWebView(getFragment(fragmentTag)).loadUrl("javascript:action(" + toJsStringLiteral(buttons[2]) + ");");
                    }
                }
            });

            builder.setNegativeButton(buttons[1], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface i, int x) {
                    if(host.createWebView(getFragment(fragmentTag)) != null) {
                        host.createWebView(getFragment(fragmentTag)).loadUrl("javascript:action(" + toJsStringLiteral(buttons[0]) + ");");
                    }
                }
            });

        }


        AlertDialog dialog = builder.create();

        // A one-button dialog cannot be dismissed with the back key. A two-button dialog can, and
        // cancelling runs no action in the page.
        if (buttons.length == 2) {
            dialog.setCancelable(false);
        }
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    @Override
    public void showSwipe(boolean setEnabled) {
        // Runs without an availability check and does nothing unless the activity is a
        // PromotionListener.
        Activity activity = getActivity();
        if (activity instanceof PromotionListener) {
            ((PromotionListener)activity).setProgressVisible(setEnabled);
        }
    }

    @Override
    public void setTitle(String btnStr) {
        if (isUnavailable()) {
            return;
        }
        if (DEBUG) {
            Toast.makeText(getActivity(), "setTitle() : " + btnStr, Toast.LENGTH_SHORT).show();
        }
        // The string is handed to host.handleUrl unchanged.
        host.handleUrl(btnStr);
    }

    @Override
    public void share(String title, String message) {
        if (isUnavailable()) {
            return;
        }
        if (DEBUG) {
            Toast.makeText(getActivity(), "share() : " + title + " , " + message, Toast.LENGTH_SHORT).show();
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            // The chooser lets the user pick among apps accepting plain text; if none exists a
            // dialog is shown instead.
            getActivity().startActivity(Intent.createChooser(intent, "Share"));

        } catch (ActivityNotFoundException e) {
            DialogUtil.showActivityNotFound(getActivity());
        }
    }

    @Override
    public void logCustomEvent(String skuName, String prodNum, String eventName) {
        AppboyProperties properties = new AppboyProperties();
        // The SKU name becomes the property key and the product number its value.
        properties.addProperty(skuName, prodNum);
        AppboyHelper.logEvent(getActivity(), eventName, properties);
    }

    public boolean isFragmentActive() {
        // The host's back-handled state doubles as the test that decides whether isUnavailable
        // checks the fragment.
        return host.isBackHandled();
    }

    @Override
    public void requestAuthToken(final String tailUrlAddr) {
        if(isUnavailable()) {
            return;
        }
        if (DEBUG) {
            Toast.makeText(getActivity(), "requestAuthToken()", Toast.LENGTH_SHORT).show();
        }

        // On sign-in, reloads the WebView's current URL with the standard request headers plus the
        // optional tail. On failure, shows a toast and exits. Signed in without an activity or
        // WebView, nothing happens.
        AuthTokenRequester reloader = new AuthTokenRequester(getActivity(),
                new AccountStateListener() {
                    @Override
                    public void onLoginChanged(boolean isSignIn) {
                        if (host != null) {
                            Activity activity = getActivity();
                            if (isSignIn && activity != null) {
                                WebView mView = host.createWebView(getFragment(fragmentTag));
                                if (mView != null) {
                                    AppManager appManager = ((ComponentProvider)activity).getAppManager();
                                    String url = mView.getUrl();
                                    Map<String, String> headers = RequestBuilder.getHeaders(activity);
                                    // Card registration pages also get the session token from the
                                    // app manager as a header.
                                    if(url.contains("requestCreditCardReg")) { // 내 카드 등록일 경우
                                        headers.put("X-emp_session", appManager.getTokenInfo().getToken());
                                        LogUtil.logInfo("LG_WORLD", "X-emp_session is added");
                                    }

                                    if (DEBUG) {
                                        Toast.makeText(activity, "reload web page by request AuthToken()", Toast.LENGTH_SHORT).show();
                                    }

                                    // The tail is appended as given, with no separator added; for
                                    // example /page plus ?tab=2 gives /page?tab=2.
                                    if(tailUrlAddr != null){
                                        url = url + tailUrlAddr;
                                    }

                                    mView.loadUrl(url, headers);

                                    // Returning here keeps a successful reload from reaching the
                                    // failure branch below.
                                    return;
                                }
                            }

                            if (!isSignIn && activity != null) {
                                Toast.makeText(activity, "Getting auth token failed", Toast.LENGTH_SHORT).show();
                                exit();
                            }
                        }
                    }
                });

        // The request is tagged with the activity's local class name.
        reloader.requestAuthToken(getActivity().getLocalClassName(), true);
    }

    @Override
    public void openFileChoose(String acceptTypColon, String captureType) {
        // The picker gets the activity, the current fragment and its WebView; the fragment is
        // looked up twice.
        ImagePicker.getInstance(getActivity(), getFragment(fragmentTag), getWebView(getFragment(fragmentTag))).openChooser(acceptTypColon, captureType);
    }

    /** clearHistory 가 보류되었는지 돌려주고 플래그를 초기화 */
    @Override
    public boolean consumeBackPending() {
        // Read and reset together, so a deferred clear is reported to only one caller.
        boolean result = backPending;
        backPending = false;
        return result;
    }

    @Override
    public void exit() {
        if (isUnavailable()) {
            return;
        }
        if (DEBUG) {
            Toast.makeText(getActivity(), "exit()", Toast.LENGTH_SHORT).show();
        }
        // Closing is left to the host.
        host.dismissHost();
    }

    @Override
    public void clearHistory(String tailUrl) {
        if (isUnavailable()) {
            return;
        }

        if (DEBUG) {
            Toast.makeText(getActivity(), "clearHistory(" + tailUrl +")", Toast.LENGTH_SHORT).show();
        }

        WebView webView = host.createWebView(getFragment(fragmentTag));

        if(webView == null) { //에러 발생시를 위한 예외처리
            return;
        }

        // Only the exact string false, while the WebView has history, defers clearing by setting
        // backPending. Any other value, including null, clears the history at once; the current
        // page stays loaded.
        if(TextUtils.equals(tailUrl, "false") && webView.canGoBack()) {
            backPending = true;
        } else {
            webView.clearHistory();
        }
    }

    @Override
    public void requestAuthToken() {
        // Same reload without a tail.
        requestAuthToken(null);
    }

    @Override
    public void showToast(String message) {
        if (isUnavailable()) {
            return;
        }
        ViewUtil.showToast(getActivity(), message);
    }

    @Override
    public void showProgressDialog() {
        if (isUnavailable()) {
            return;
        }
        if (DEBUG) {
            Toast.makeText(getActivity(), "showProgressDialog()", Toast.LENGTH_SHORT).show();
        }

        Activity activity = getActivity();
        // Shows the spinner with the false flag, and only for ActivityView activities.
        if (activity instanceof ActivityView) {
            ((ActivityView) activity).showLoadingSpinner(false);
        }
    }

    @Override
    public void showShareButton(String isShow) {
        Activity activity = getActivity();
        // The string flag is passed through without parsing.
        if (activity instanceof PromotionListener) {
            ((PromotionListener)activity).showShareButton(isShow);
        }
    }

    @Override
    public void hideProgressDialog() {
        if (isUnavailable()) {
            return;
        }
        if (DEBUG) {
            Toast.makeText(getActivity(), "hideProgressDialog()", Toast.LENGTH_SHORT).show();
        }

        Activity activity = getActivity();
        if (activity instanceof ActivityView) {
            ((ActivityView) activity).hideProgress();
        }
    }

    @Override
    public void loadUrl(String url) {
        // Does not load anything in the WebView; a PromotionListener activity receives the URL
        // through onPackageSelected.
        Activity activity = getActivity();
        if (activity instanceof PromotionListener) {
            ((PromotionListener)activity).onPackageSelected(url);
        }
    }

    @Override
    public boolean isLoggedIn() {
        if (isUnavailable()) {
            return false;
        }
        Activity activity = getActivity();
        if(DEBUG) {
            Toast.makeText(getActivity(), "getLogInStatus() : " + ((ActivityView) activity).isLoggedIn(), Toast.LENGTH_SHORT).show();
        }
        // The login state is taken from ActivityView.isLoggedIn(). It is false whenever the
        // activity is unavailable.
        return ((ActivityView) activity).isLoggedIn();
    }

    @Override
    public void searchEvent(String keyword) {
        AppboyProperties properties = new AppboyProperties();
        // The keyword is the only property of the search event.
        properties.addProperty("Search Keyword", keyword);
        AppboyHelper.logEvent(getActivity(), "검색 이벤트", properties);
    }

    @Override
    public String getPersonalData() {
        Activity activity = getActivity();
        // Checks only for a null activity, not whether it is finishing; with no activity the page
        // gets null.
        if(activity != null){
            return DeviceInfo.buildEncryptedDeviceInfo(activity);
        } else {
            return null;
        }
    }

    @Override
    public void goToSignIn()
    {
        if (isUnavailable())
            return;

        Activity activity = getActivity();
        if (DEBUG) {
            Toast.makeText(getActivity(), "goToSignIn()", Toast.LENGTH_SHORT).show();
        }
        // The activity must be an ActivityView here.
        ActivityView mActivityView = ((ActivityView) activity);

        // setLoading(false) runs only while isLoggedIn() is false. Otherwise the call has no effect.
        if (!mActivityView.isLoggedIn()) {
            mActivityView.setLoading(false);
        }
    }

    /** 백버튼 클릭시 */
    @Override
    public void goBack()
    {
        if (isUnavailable()) {
            return;
        }

        if (DEBUG) {
            Toast.makeText(getActivity(), "bridgeBackPressed()", Toast.LENGTH_SHORT).show();
        }

        // A missing WebView makes the back press a no-op.
        WebView webview = host.createWebView(getFragment(fragmentTag));

        if(webview == null) { //에러 발생시를 위한 예외처리
            return;
        }

        // Delegates to the activity's back handling rather than stepping back through WebView
        // history.
        getActivity().onBackPressed();
    }

}
