/*
 * Runs account and terms web pages inside one WebView and connects them to native UI. onCreate
 * finds the views, creates mHandler and calls setupWebViewOnCreate, which configures the WebView,
 * registers the JavaScript bridges and starts loadWithUrlInfo. loadActionPage then picks a page
 * from the intent action; the find-account, find-password and register flows first go through
 * requestCountries, showCountryPicker and loadServicePage. Bridge calls arrive off the main thread
 * and are posted to mHandler. bridgeResponse records each step's buttons in stepStates and
 * currentStep, which updateStepButtons, onClick and onBackPressed read, and button presses go back
 * to the page as javascript: calls. Page start and finish arm and cancel a three-minute loading
 * timeout.
 */
package com.lge.lgworld.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.lgworld.R;
import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.account.AccountStateListener;
import com.lge.lgworld.fc.account.AuthTokenRequester;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.data.DomainConfig;
import com.lge.lgworld.fc.data.json.CountryInfos;
import com.lge.lgworld.fc.data.json.item.Country;
import com.lge.lgworld.fc.database.SettingProvider;
import com.lge.lgworld.fc.download.NetworkUtils;
import com.lge.lgworld.fc.download.RequestBuilder;
import com.lge.lgworld.fc.download.ServerUrl;
import com.lge.lgworld.lib.util.ActivityTracker;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.TextUtil;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.lib.xml.AccountActions.Action;
import com.lge.lgworld.ui.comp.WebBridge;
import com.lge.lgworld.ui.comp.WebFragment.WebFragmentHost;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the click listener for the three native step buttons and as the WebFragmentHost for the
 * WebBridge registered on the single WebView. The fragment-related host methods return null
 * because this screen has no fragments.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AccountWebViewActivity extends BaseActivity implements View.OnClickListener, WebFragmentHost {
    private static final String TAG = "AccountWebViewActivity";
    /**
     * Intent action, read in setupWebViewOnCreate before the first page loads. bridgeExit,
     * bridgeGoToSignIn and onBackPressed compare it again later to choose result codes and back
     * behaviour.
     */
    private String action;
    /**
     * Main-thread handler created in onCreate. JavascriptInterface methods run on a WebView worker
     * thread, so every bridge method posts its UI and WebView work here. The loading timeout is
     * also scheduled on it.
     */
    private Handler mHandler = null;
    private WebView mWebView = null;
    private FrameLayout mButtonFrame = null;
    private LinearLayout mOneButtonLayout = null;
    private LinearLayout mTwoButtonLayout = null;
    private TextView buttonText = null;
    private TextView leftButtonText = null;
    private TextView rightButtonText = null;
    /**
     * Pending loading-timeout task. It is non-null only from startTimeout until the task runs or
     * cancelTimeout removes it.
     */
    private Runnable m_Runnable = null;
    /**
     * Seed date for the birth-date picker. It is replaced by parseBirthDate or by the default set
     * in bridgeEndDatePicker before each showBirthDatePicker call.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Last date picked in the dialog, in yyyyMMdd form, which is handed to the page's
     * bridgeStartDatePicker.
     */
    private String birthDate = "";
    private byte stepId = (byte) 0;
    private TextView titleText = null;
    private ImageView topIcon = null;

    /**
     * Launch intent cached in onCreate. loadActionPage and bridgeEndPopupDialog read its "acturl",
     * "param" and "country" extras from here.
     */
    private Intent intent = null;

    /**
     * Locale used to choose the server and to fill the page query. It starts from AppSettings when
     * the activity is constructed, is reset by requestCountries and is changed by applyLocale when
     * the user picks a country.
     */
    private String countryCode = AppSettings.getInstance().getCountryCode();
    private String languageCode = AppSettings.getInstance().getLanguageCode();

    /**
     * Display labels for the country picker. They are built in the same loop and order as the
     * countries list passed to showCountryPicker, so a dialog index maps straight to a Country.
     */
    private List<String> countryNames = new ArrayList<String>();

    /**
     * True while a load or a page-reported progress is outstanding. The timeout task shows its
     * error only if this is still true when it fires.
     */
    private boolean progressActive = false;

    /**
     * Step last reported through bridgeResponse; -1 means none yet. While it is negative, Back
     * walks the WebView history and no native buttons are shown.
     */
    private int currentStep = -1;

    /**
     * Labels of the Action values. onClick compares button tags against them, localizeText uses
     * okKey and previousKey for its two sentinel tags, and onBackPressed sends previousKey to the
     * page.
     */
    static final String okKey = Action.OK.getLabel();
    static final String previousKey = Action.PREVIOUS.getLabel();
    static final String homeKey = Action.HOME.getLabel();
    static final String newRegisterKey = Action.NEWREGISTER.getLabel();
    static final String registerKey = Action.REGISTER.getLabel();
    static final String signInKey = Action.SIGNIN.getLabel();
    static final String checkLaterKey = Action.CHECKLATER.getLabel();
    static final String nextChangeKey = Action.NEXTCHANGE.getLabel();

    /**
     * Host side of the generic WebBridge. onBackPressed asks it whether an extra history step must
     * be skipped.
     */
    private WebBridge.Host mWebBridge;

    /**
     * Button layout the page declares for one step: how many native buttons (0, 1 or 2) and the
     * raw tag of each. The tags are stored unlocalized so onClick can send them back to the page
     * unchanged.
     */
    static class StepState {
        public int step;
        public int buttonCount;
        public String leftButton;
        public String rightButton;

        /**
         * Delegates to update so creating and reusing an entry fill the fields the same way.
         */
        StepState(int step, int buttonCount, String leftButton, String rightButton) {
            update(step, buttonCount, leftButton, rightButton);
        }

        void update(int step, int buttonCount, String leftButton, String rightButton) {
            this.step = step;
            this.buttonCount = buttonCount;
            this.leftButton = leftButton;
            this.rightButton = rightButton;
        }
    }

    /**
     * Step number to its last reported StepState. bridgeResponse always stores an entry before it
     * sets currentStep, so the entry for a non-negative currentStep exists.
     */
    SparseArray<StepState> stepStates = new SparseArray<StepState>();

    /**
     * Domain map from the last DomainConfig loaded by loadServicePage. While it is empty,
     * localizeText falls back to the ServerUrl cache.
     */
    private Map<String, String> params = new HashMap<String, String>();

    // Set when the date picker is cancelled, so that the following onDateSet() is ignored.
    boolean datePickerCancelled = false;

    /**
     * Result returned by bridgeExit for FREE_USE_TERMS_ACTION. It becomes RESULT_OK only after the
     * page reports a free user through setFreeUser(true).
     */
    private int resultCode = Activity.RESULT_CANCELED;

    /**
     * With exactly one country name the page loads directly with the current locale. Otherwise a
     * choice dialog is shown with the first row preselected. Choosing a row applies that country's
     * locale and loads the page, while the cancel button or dismissing the dialog finishes the
     * activity.
     */
    private void showCountryPicker(final List<Country> countries, final String path, final String param) {
        if (countryNames.size() == 1) {
            loadServicePage(path, param);
            return;
        }

        // toArray fills the presized array, so its length equals the number of names.
        String[] countryItems = new String[countryNames.size()];
        countryItems = countryNames.toArray(countryItems);

        DialogUtil.showChoiceDialogWithCancel(this, dialogs, getString(R.string.registeractivity_selectcountry_text),
                countryItems, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.logInfo(TAG, "position = " + which);
                        // Button clicks report negative which values, so only a row index inside
                        // the countries list switches locale and loads. Any click still dismisses
                        // the dialog.
                        if (-1 < which &&
                                which < countries.size()) {
                            String countryCode = countries.get(which).countryCode;
                            String languageCode = countries.get(which).languageCode;
                            // applyLocale only changes this activity's fields; loadServicePage
                            // then uses them for the request and the URL.
                            applyLocale(countryCode, languageCode);
                            loadServicePage(path, param);
                        }
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
    }

    /**
     * Turns a button tag from the page into display text. The sentinel tags "lastPrevious" and
     * "okWithNoBack" show the previous and OK labels, and any other tag is looked up directly. The
     * lookup uses params once loadServicePage has filled it, else the ServerUrl cache; for example
     * "okWithNoBack" with params filled returns params.get(okKey).
     */
    private String localizeText(String text) {

        if (params != null && !params.isEmpty()) {

            if ("lastPrevious".equals(text)) {
                return params.get(previousKey);
            } else if ("okWithNoBack".equals(text)) {
                return params.get(okKey);
            } else {
                return params.get(text);
            }
        } else {
            if ("lastPrevious".equals(text)) {
                return ServerUrl.getUrl(previousKey, this);
            } else if ("okWithNoBack".equals(text)) {
                return ServerUrl.getUrl(okKey, this);
            } else {
                return ServerUrl.getUrl(text, this);
            }
        }

    }

    /**
     * @param rCode      Error code
     * @param msg        Message to display
     * @param apiType    Server API type, shown in the debug trace
     * @param error_type Error type, shown in the debug trace
     */
    private void showErrorPopup(int rCode, String msg, int apiType, int error_type) {
        // Nothing is shown once the activity is finishing, because a dialog could no longer be
        // attached.
        if (isFinishing()) {
            return;
        }

        // Code 305 shows a note whose OK finishes the activity, and 900 shows a note whose OK only
        // closes the dialog. Every other code, including WebView load errors, gets the generic
        // try-again dialog, which finishes on OK.
        switch (rCode) {
            case 305:
                if (isFinishing()) {
                    break;
                }
                DialogHelper helper305 = new DialogHelper(this, dialogs);
                helper305.showPositiveDialog(getString(R.string.note), msg,
                        getString(R.string.button_string_ok_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        });
                break;
            case 900:
                if (isFinishing()) {
                    break;
                }
                DialogHelper helper900 = new DialogHelper(this, dialogs);
                helper900.showPositiveDialog(getString(R.string.note), msg,
                        getString(R.string.button_string_ok_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                break;
            default:
                String pString = "";
                // Debug builds only: the detail text shown in the dialog gets the API type, error
                // type, code, message and caller. With logging off pString stays empty.
                if (TestConfig.logEnabled) {
                    StackTraceElement e = null;
                    // Frame 0 is this method, so the scan starts at frame 1, the caller. It stops
                    // at the first frame whose method name does not contain "popupErrorCode".
                    for (int i = 1; i < 5; i++) {
                        Throwable t = new Throwable();
                        e = t.fillInStackTrace().getStackTrace()[i];
                        if (!e.getMethodName().contains("popupErrorCode")) {
                            break;
                        }
                    }

                    pString += "SERVER API : " + apiType + "\tTYPE : " + error_type + "\n";
                    pString += "RCODE : " + rCode + "\n";
                    pString += "M S G : " + msg + "\n";
                    pString += "CALLER: " + e.getClassName()
                            + "." + e.getMethodName()
                            + "(" + e.getLineNumber() + ")\n";

                    LogUtil.logTable(TAG, "POPUP SERVER ERROR CODE", getString(R.string.sp_try_again_NORMAL));
                    LogUtil.logError(TAG, "TRACE: " + pString);
                }

                LogUtil.logInfo(TAG, "Error Popup)]start");
                if (!isFinishing()) {
                    DialogHelper helper = new DialogHelper(this, dialogs);
                    helper.showSingleButtonDialog(0, getString(R.string.note), getString(R.string.sp_try_again_NORMAL),
                            pString, getString(R.string.button_string_ok_confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    LogUtil.logInfo(TAG, "RegiUser::popupError()]m_stepId : "
                                            + stepId);
                                    finish();
                                }
                            });
                }
                LogUtil.logInfo(TAG, "Error Popup)]end");
                break;
        }

    }

    /**
     * Shows a page-requested dialog and reports the pressed button back through the page's
     * bridgeClickLeftButton or bridgeClickRightButton. With no right button, both dialog buttons
     * call the left handler and the one label is passed as the positive text. With two buttons,
     * positive maps to right and negative to left. The message is rendered from HTML.
     */
    private void showPopup(String title, String message, final String leftButton, final String rightButton) {

        Spanned sMessage = null;

        DialogInterface.OnClickListener positiveListener = null;
        DialogInterface.OnClickListener negativeListener = null;

        String left = null;
        String right = null;

        DialogHelper helper = new DialogHelper(this, dialogs);
        if (rightButton == null) {
            sMessage = Html.fromHtml(message);
            positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mWebView.loadUrl("javascript:bridgeClickLeftButton();",
                            RequestBuilder.getHeaders(AccountWebViewActivity.this));
                }
            };
            negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mWebView.loadUrl("javascript:bridgeClickLeftButton();",
                            RequestBuilder.getHeaders(AccountWebViewActivity.this));
                }
            };

            // Only one label exists, so it takes the positive slot and the negative label stays
            // null.
            right = leftButton;
        } else {
            sMessage = Html.fromHtml(message);
            positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mWebView.loadUrl("javascript:bridgeClickRightButton();",
                            RequestBuilder.getHeaders(AccountWebViewActivity.this));
                }
            };
            negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mWebView.loadUrl("javascript:bridgeClickLeftButton();",
                            RequestBuilder.getHeaders(AccountWebViewActivity.this));
                }
            };

            right = rightButton;
            left = leftButton;
        }

        // DialogHelper takes the positive label before the negative one, which is why right
        // precedes left here.
        helper.showTwoButtonDialog(title, sMessage, right, left, positiveListener, negativeListener);
    }

    /**
     * Case-insensitive comparison, so "kr"/"KO" against "KR"/"ko" leaves the fields as they are.
     * The locale is not persisted here.
     */
    private void applyLocale(String countryCode, String languageCode) {
        if (this.countryCode.equalsIgnoreCase(countryCode) && this.languageCode.equalsIgnoreCase(languageCode)) {
            // Locale is NOT changed
        } else {
            this.countryCode = countryCode;
            this.languageCode = languageCode;
        }
    }

    /**
     * Base server for the current country plus the path, with the query added only when param is
     * non-empty. For example path "/p" and param "x&modelCode=M&size=720" give base +
     * "/p?param=x&modelCode=M&size=720&countryCode=..&languageCode=..&platform=..". The device
     * fields therefore arrive as separate query parameters, and an empty param yields just base +
     * path.
     */
    private String buildPageUrl(String path, String param) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ServerUrl.buildServerUrl(countryCode));
        urlBuilder.append(path);

        if (!TextUtils.isEmpty(param)) {
            urlBuilder.append("?param=").append(param);
            urlBuilder.append("&countryCode=").append(countryCode);
            urlBuilder.append("&languageCode=").append(languageCode);
            urlBuilder.append("&platform=").append(DeviceInfo.getAnPlatformVersion());
        }

        LogUtil.logInfo(TAG, "WebView url : " + urlBuilder.toString());

        return urlBuilder.toString();
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW; when none exists, a not-found dialog is
     * shown instead of throwing.
     */
    public void openExternalUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No activity can handle the URL
            DialogUtil.showActivityNotFound(appContext);
        }
    }

    /**
     * Writes the chosen locale to AppSettings and SettingProvider for the duration of the URL_INFO
     * request, remembering the previous values. The callback restores them before anything else,
     * so the saved settings end up unchanged whether the request succeeds or fails. Only this
     * activity's fields keep the chosen locale.
     */
    private void loadServicePage(final String path, final String param) {
        final String backupCountryCode = AppSettings.getInstance().getCountryCode();
        final String backupLanguageCode = AppSettings.getInstance().getLanguageCode();

        AppSettings.getInstance().setCountryCode(countryCode);
        AppSettings.getInstance().setLanguageCode(languageCode);

        SettingProvider.updateCountryCode(appContext, countryCode);
        SettingProvider.updateLanguageCode(appContext, languageCode);

        RequestWrapper request = new RequestWrapper(StoreApi.URL_INFO);

        requestSender.enqueueWithCallback(request, new ResultCallback<DomainConfig>() {
            @Override
            public void onResult(final DomainConfig config, Exception e) {
                AppSettings.getInstance().setCountryCode(backupCountryCode);
                AppSettings.getInstance().setLanguageCode(backupLanguageCode);

                SettingProvider.updateCountryCode(appContext, backupCountryCode);
                SettingProvider.updateLanguageCode(appContext, backupLanguageCode);

                // When handleException reports the result as handled, no page is loaded.
                if (handleException(e, config)) {
                    return;
                }

                // WebView calls must run on the UI thread, so the load is posted to mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mWebView is nulled in onDetachedFromWindow, so a late callback after
                        // teardown does nothing.
                        if (null != mWebView && config != null) {
                            // After this, localizeText reads button labels from the server's
                            // domain map rather than the cache.
                            AccountWebViewActivity.this.params.putAll(config.domains);
                            ServerUrl.storeUrls(AccountWebViewActivity.this, config.domains);
                            mWebView.loadUrl(buildPageUrl(path, param),
                                    RequestBuilder.getHeaders(AccountWebViewActivity.this));
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the action's page once ServerUrl holds the URL info, asking the server for it the first
     * time: a page that loadServicePage does not load labels its step buttons from there.
     */
    private void loadWithUrlInfo(final String action) {
        // Reads previously stored URL info into ServerUrl's cache; when that yields entries, no
        // request is needed.
        ServerUrl.loadCachedUrls(this);
        if (!ServerUrl.isCacheEmpty()) {
            loadActionPage(action);
            return;
        }
        requestSender.enqueueWithCallback(new RequestWrapper(StoreApi.URL_INFO), new ResultCallback<DomainConfig>() {
            @Override
            public void onResult(DomainConfig config, Exception e) {
                if (handleException(e, config)) {
                    return;
                }
                // Caches the server's domain map so later localizeText fallbacks and the next
                // loadWithUrlInfo call find it.
                ServerUrl.storeUrls(AccountWebViewActivity.this, config.domains);
                loadActionPage(action);
            }
        });
    }

    /**
     * Fetches the country list for the find-account, find-password and register flows. It resets
     * the locale fields from AppSettings, rebuilds countryNames and a parallel Country list, then
     * lets showCountryPicker choose before the page at path loads.
     */
    void requestCountries(final String path, final String param) {
        requestSender.enqueueWithCallback(new RequestWrapper(StoreApi.COUNTRIES), new ResultCallback<CountryInfos<Country>>() {
            @Override
            public void onResult(CountryInfos<Country> infos, Exception e) {
                if (handleException(e, infos)) {
                    return;
                }

                // Starts from the saved locale so a country picked in an earlier round does not
                // carry over.
                countryCode = AppSettings.getInstance().getCountryCode();
                languageCode = AppSettings.getInstance().getLanguageCode();

                // Cleared because register can be reached again from onClick, and the names must
                // stay index-aligned with the new countries list.
                countryNames.clear();
                List<Country> countries = new ArrayList<Country>();
                for (Country country : infos.countries) {
                    // "RU" is left out of the selectable countries
                    if (!"RU".equalsIgnoreCase(country.countryCode)) {
                        // Countries with several languages get the language appended, for example
                        // "Name (Language)", so each row stays distinct.
                        if (infos.hasMultiLanguages(country.countryCode)) {
                            countryNames.add(country.countryNativeName + " (" + country.languageNativeName + ")");
                        } else {
                            countryNames.add(country.countryNativeName);
                        }
                        countries.add(country);
                    }
                }

                showCountryPicker(countries, path, param);
            }
        });
    }

    /**
     * Expects yyyyMMdd; for example "19900215" sets year 1990, month index 1 (February, since
     * Calendar months start at 0) and day 15. A non-numeric part resets the seed to the current
     * date.
     */
    private void parseBirthDate(String birthDate) {
        try {
            calendar.set(Calendar.YEAR, Integer.parseInt(birthDate.substring(0, 4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(birthDate.substring(4, 6)) - 1);
            calendar.set(Calendar.DATE, Integer.parseInt(birthDate.substring(6, 8)));
        } catch (NumberFormatException e) {
            calendar = Calendar.getInstance();
        }
    }

    /**
     * Chooses the page for the intent action. FIND_ACCOUNT, FIND_PASSWORD and REGISTER reach the
     * country picker at the end. Every other branch loads its URL itself and returns, either
     * straight into the WebView or through loadServicePage.
     */
    private void loadActionPage(String action) {
        String url = null;
        if ("FIND_ACCOUNT".equals(action)) {
            url = "/mobile/mobile.android.webview.intregi.chkFindAndroidSelect.dev";
        } else if ("FIND_PASSWORD".equals(action)) {
            url = "/mobile/mobile.android.webview.intregi.chkFindAndroidPwdInfo.dev";
        } else if ("REGISTER".equals(action)) {
            url = "/mobile/mobile.android.webview.intregi.createRegister.dev";
        } else if ("CHANGE_REGISTER".equals(action)) {
            // Uses the caller's URL and param and skips the country picker; the param gains model
            // and width fields.
            url = intent.getStringExtra("acturl");
            loadServicePage(url, appendDeviceInfo(intent.getStringExtra("param")));
            return;
        } else if ("DISCLAIMER_OF_INTERMEDIARY".equals(action)) {
            // Always served from the Korean server. The path comes from the intent data, or a
            // default purchase page when there is none. The product id is always appended, while
            // the sub-content id and reserve sequence are added only when the sub-content extra is
            // non-empty.
            StringBuilder builder = new StringBuilder();
            builder.append(ServerUrl.buildServerUrl(Locale.KOREA.getCountry().toLowerCase()));

            if (getIntent().getData() == null) {
                builder.append("/store/webview/bill/purchase/retrieveTelesalesInfo.dev");
            } else {
                builder.append(getIntent().getData().toString());
            }

            builder.append("?productId=").append(getIntent().getStringExtra("applId"));

            if (!TextUtils.isEmpty(getIntent().getStringExtra("INTENT_SUBCONTENT_ID"))) {
                builder.append("&subContentId=").append(getIntent().getStringExtra("INTENT_SUBCONTENT_ID"));
                builder.append("&rsvSeq=").append(getIntent().getStringExtra("INTENT_RESERVE_SEQ"));
            }
            mWebView.loadUrl(builder.toString(), RequestBuilder.getHeaders(AccountWebViewActivity.this));
            return;
        } else if ("ASK_ADDITIONAL_INFO_FOR_USER".equals(action)) {
            // An empty param makes buildPageUrl add no query string, so only server + path is
            // loaded.
            url = intent.getStringExtra("acturl");
            loadServicePage(url, "");
            return;
        } else if ("AUTH_ACTION".equals(action)) {
            // Korean server, fixed Korean country and language codes, plus the signed-in user's
            // id.
            StringBuilder builder = new StringBuilder();
            builder.append(ServerUrl.buildServerUrl(Locale.KOREA.getCountry().toLowerCase()));
            builder.append("/mobile/mobile.android.webview.intregi.memberTypeSelect.dev");
            builder.append("?countryCode=").append(Locale.KOREA.getCountry());
            builder.append("&languageCode=").append(Locale.KOREA.getLanguage());
            builder.append("&userId=").append(accountManager.getUser().getId());
            LogUtil.logDebug(TAG, builder.toString());

            url = builder.toString();
            mWebView.loadUrl(url, RequestBuilder.getHeaders(AccountWebViewActivity.this));
            return;
        } else if ("FREE_USE_TERMS_ACTION".equals(action) ||
                "NAVIGATION_DRAWER_ACTION".equals(action)) {

            // Both terms actions load the same path from the account's host; the drawer variant
            // adds from=drawer so the page can tell them apart.
            StringBuilder builder = new StringBuilder();
            builder.append(ServerUrl.buildServerUrl(accountManager.getAccountHost()));
            if ("FREE_USE_TERMS_ACTION".equals(action)) {
                builder.append("/store/webview/terms/terms/retriveDvcTerms.dev");
            } else {
                builder.append("/store/webview/terms/terms/retriveDvcTerms.dev");
                builder.append("?from=drawer");
            }
            mWebView.loadUrl(builder.toString(), RequestBuilder.getHeaders(AccountWebViewActivity.this));
            return;
        } else {
            // Any other action, such as AGREE_TERMS, loads the "acturl" extra exactly as given.
            url = intent.getStringExtra("acturl");
            mWebView.loadUrl(url, RequestBuilder.getHeaders(AccountWebViewActivity.this));
            return;
        }

        // Only reached by the three branches that set url and fall through; null param becomes
        // just the device fields.
        requestCountries(url, appendDeviceInfo(null));
    }

    /**
     * Appends the model name and the screen width measured in portrait. In landscape the display
     * height is used, so a 720x1280 screen reports 720 in both orientations. A test display size
     * such as "1080x1920" gives 1080, and a null param yields "&modelCode=<model>&size=720".
     */
    private String appendDeviceInfo(String param) {
        String model = DeviceInfo.getModelName();
        int width = 0;

        if (TestConfig.testDevice && TestConfig.testDeviceEnabled) {
            width = Integer.parseInt(TestConfig.displaySize.split("x")[0]);
        } else {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            int tmpWidth = display.getWidth();
            int height = display.getHeight();

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = tmpWidth;
            } else {
                width = height;
            }
        }

        param = TextUtil.nullToEmpty(param) + "&modelCode=" + model;
        param += "&size=" + String.valueOf(width);

        return param;
    }

    /**
     * Needs the button views and mHandler to be set already, as onCreate arranges. The first page
     * may begin loading inside loadWithUrlInfo before the button ids are assigned below.
     */
    private void setupWebViewOnCreate() {
        mWebView = (WebView) findViewById(R.id.regiUserWebview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // With wide viewport on, an initial scale of 1 percent lets WebView zoom out so the page
        // fits the screen width.
        mWebView.setInitialScale(1);

        // Three JavaScript objects are exposed: "regiUser" for account steps, "Common" for
        // dialogs, progress and errors, and the shared WebBridge under its own name.
        mWebView.addJavascriptInterface(new RegiUserBridge(), "regiUser");
        mWebView.addJavascriptInterface(new CommonBridge(), "Common");
        mWebBridge = new WebBridgeHandler(this);
        WebBridge webBridge = new WebBridge(mWebBridge);
        mWebView.addJavascriptInterface(webBridge, webBridge.getBridgeName());

        // Mixed-content control exists from API 21; blocking it keeps HTTPS pages from loading
        // HTTP resources.
        if (SdkVersion.apiAtLeast21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        setupWebViewClient();
        // Must be read before loadWithUrlInfo, which can call loadActionPage synchronously when
        // the URL cache is filled.
        action = getIntent().getAction();
        loadWithUrlInfo(action);

        // Apply Bubble Text Enable
        try {
            // Enables an optional WebSettings method looked up by name through reflection.
            // WebViews without it throw, which is logged and otherwise ignored.
            mWebView.getSettings().getClass().getMethod("setLGBubbleActionEnabled", boolean.class)
                    .invoke(mWebView.getSettings(), true);
        } catch (Exception e) {
            LogUtil.logInfo(TAG, "android.webkit.WebSettings does not have setLGBubbleActionEnabled()");
        }

        // Fixed button ids, handled in onClick()
        buttonText.setId(7500);
        leftButtonText.setId(7501);
        rightButtonText.setId(7502);

        // Both button rows start hidden until the page reports a step through bridgeResponse.
        mTwoButtonLayout.setVisibility(View.GONE);
        mOneButtonLayout.setVisibility(View.GONE);
    }

    private void setupWebViewClient() {

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.logInfo(TAG, "==========================================");
                LogUtil.logInfo(TAG, ">>> onPageFinished <<<");
                LogUtil.logInfo(TAG, "WEBVIEW URL = " + view.getUrl());
                LogUtil.logInfo(TAG, "URL = " + url);
                LogUtil.logInfo(TAG, "==========================================");
                // Each finished page hides the loader and cancels the pending timeout that
                // onPageStarted armed.
                hideProgress();

                cancelTimeout();

                // Reaching this fixed close URL ends the activity.
                if ("https://cert.vno.co.kr/MOBILE/close.cb".equals(url)) {
                    finish();
                }

                // On the service guide page up-navigation is hidden (the custom top icon in RTL
                // layouts); every other page shows it again.
                boolean isUrlHideTitle = url.contains("/store/webview/terms/terms/retrieveServiceGuide.dev");
                if (isUrlHideTitle) {
                    if (DeviceInfo.isRtlEnabled()) {
                        topIcon.setVisibility(View.INVISIBLE);
                    } else {
                        actionBar.setDisplayHomeAsUpEnabled(false);
                    }
                } else {
                    if (DeviceInfo.isRtlEnabled()) {
                        topIcon.setVisibility(View.VISIBLE);
                    } else {
                        actionBar.setDisplayHomeAsUpEnabled(true);
                    }

                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.logInfo(TAG, "==========================================");
                LogUtil.logInfo(TAG, ">>> onPageStarted <<<");
                LogUtil.logInfo(TAG, "WEBVIEW URL = " + view.getUrl());
                LogUtil.logInfo(TAG, "URL = " + url);
                LogUtil.logInfo(TAG, "==========================================");

                showLoading();
                startTimeout();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.logError(TAG, "==========================================");
                LogUtil.logError(TAG, ">>> onReceivedError <<<");
                LogUtil.logError(TAG, "URL = " + view.getUrl());
                LogUtil.logError(TAG, "FAIL URL = " + failingUrl);
                LogUtil.logError(TAG, "ERROR CODE = " + errorCode);
                LogUtil.logError(TAG, "DESCRIPTION = " + description);
                LogUtil.logError(TAG, "==========================================");
                hideProgress();

                showErrorPopup(errorCode, description, -1, -1);

            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling stops the load for any SSL error; the dialog's OK then finishes the
                // activity.
                handler.cancel();

                DialogHelper helper = new DialogHelper(appContext, dialogs);
                helper.showDialog(0, getString(R.string.note), getString(R.string.sp_try_again_NORMAL),
                        getString(R.string.button_string_ok_confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        });

            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                LogUtil.logInfo(TAG, "shouldOverrideKeyEvent keyCode: " + event.getKeyCode());
                // Returning true for Enter keeps the WebView from handling that key, so Enter does
                // not act inside the page.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }

                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logTrace(TAG, "Load URL : " + url);
                // tel: links open the dialer with ACTION_DIAL and return true so the WebView never
                // loads them. Every other URL shows the loader and returns false, letting the
                // WebView load it itself.
                if (url.startsWith("tel:")) {

                    Intent urlintent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    urlintent.addCategory(Intent.CATEGORY_BROWSABLE);
                    urlintent.putExtra("com.android.browser.application_id", getPackageName());

                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException anfe) {
                        DialogUtil.showActivityNotFound(view.getContext());
                    }
                    return true;
                } else {

                    showLoading();

                    return false;
                }
            }
        });
    }

    /**
     * Cancelling first keeps at most one timeout pending. The task fires after 3 * 60 * 1000 =
     * 180000 ms and shows the 997 error dialog only if progressActive is still true and the
     * activity is not finishing.
     */
    private void startTimeout() {
        cancelTimeout();

        LogUtil.logInfo(TAG, "startTimeOut()");
        progressActive = true;

        m_Runnable = new Runnable() {
            public void run() {
                LogUtil.logInfo(TAG, "startTimeOut() ===> isActiveProgressSpinner()= " + progressActive);
                if (progressActive && !isFinishing()) {
                    DialogUtil.showErrorDialog(AccountWebViewActivity.this, dialogs, new ErrorInfo(997));
                }
                m_Runnable = null;
            }
        };
        if (m_Runnable != null) mHandler.postDelayed(m_Runnable, 3 * 60 * 1000);
    }

    /**
     * Clearing progressActive also silences a task that is about to run, not only one that is
     * removed.
     */
    private void cancelTimeout() {
        LogUtil.logInfo(TAG, "cancelTimeOut() ====> m_Runnable= " + m_Runnable);
        progressActive = false;
        if (m_Runnable != null) {
            mHandler.removeCallbacks(m_Runnable);
            m_Runnable = null;
        }
    }

    /**
     * Draws the native buttons for currentStep. Count 0 hides the whole frame, 1 shows the single
     * button with the left tag, and 2 shows the pair; any other count leaves the views unchanged.
     * Each view keeps the raw tag under R.id.resource_tag for onClick, shows the localized text
     * and gets that text plus a "button" word as its content description.
     */
    private void updateStepButtons() {

        if (currentStep >= 0) {
            StepState state = stepStates.get(currentStep);

            switch (state.buttonCount) {
                case 0:
                    mButtonFrame.setVisibility(View.GONE);
                    mTwoButtonLayout.setVisibility(View.GONE);
                    mOneButtonLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    mButtonFrame.setVisibility(View.VISIBLE);
                    mTwoButtonLayout.setVisibility(View.GONE);
                    mOneButtonLayout.setVisibility(View.VISIBLE);

                    buttonText.setTag(R.id.resource_tag, state.leftButton);
                    buttonText.setText(localizeText(state.leftButton));
                    buttonText.setContentDescription(buttonText.getText().toString() + " " + getResources().getString(R.string.sp_button_NORMAL));
                    break;
                case 2:
                    mButtonFrame.setVisibility(View.VISIBLE);
                    mTwoButtonLayout.setVisibility(View.VISIBLE);
                    mOneButtonLayout.setVisibility(View.GONE);

                    leftButtonText.setTag(R.id.resource_tag, state.leftButton);
                    rightButtonText.setTag(R.id.resource_tag, state.rightButton);

                    leftButtonText.setText(localizeText(state.leftButton));

                    leftButtonText.setContentDescription(leftButtonText.getText().toString() + " " + getResources().getString(R.string.sp_button_NORMAL));
                    rightButtonText.setText(localizeText(state.rightButton));
                    rightButtonText.setContentDescription(rightButtonText.getText().toString() + " " + getResources().getString(R.string.sp_button_NORMAL));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Opens a date picker seeded with calendar. When a date is set it is formatted and passed to
     * the page. On API 16 and up the listener ignores a call made after the cancel button or Back
     * set datePickerCancelled. Below API 16 every call proceeds, and the flag is reset after each
     * call.
     */
    private void showBirthDatePicker() {
        if (!isFinishing()) {
            DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int
                        monthOfYear, int dayOfMonth) {
                    if (!SdkVersion.apiAtLeast16 || !datePickerCancelled) {
                        LogUtil.logDebug("Account", "DatePicker onDateSet() is called!!");
                        onEvent(view);
                        Calendar selectDate = Calendar.getInstance();
                        selectDate.set(Calendar.YEAR, year);
                        selectDate.set(Calendar.MONTH, monthOfYear);
                        selectDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // For example 15 Feb 1990 becomes "19900215", which reaches the page as
                        // bridgeStartDatePicker('19900215').
                        birthDate = DateFormat.format("yyyyMMdd", selectDate.getTimeInMillis()).toString();

                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                StringBuilder builder = new StringBuilder();
                                builder.append("'").append(birthDate).append("')");
                                mWebView.loadUrl("javascript:bridgeStartDatePicker("
                                        + builder.toString(), RequestBuilder.getHeaders(AccountWebViewActivity.this));
                            }
                        });
                    }

                    datePickerCancelled = false;
                }
            };

            DialogUtil.showDatePicker(this, mDateSetListener, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    datePickerCancelled = true;
                }
            }, new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        datePickerCancelled = true;
                    }

                    return false;
                }
            }, calendar, getString(R.string.birth_day));
        }
    }

    /*
     * JavaScript Interface
     */
    class RegiUserBridge {
        /**
         * The page sends its title here; handleUrl shows it in the action bar or in the RTL title
         * view.
         */
        @JavascriptInterface
        public void brideSetTitle(final String title) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    LogUtil.logDebug("BridgeRegiUser", "brideSetTitle() is called!! " + title);
                    handleUrl(title);
                }
            });
        }

        /**
         * Result 0 returns RESULT_OK with the launch intent; any other value returns
         * RESULT_CANCELED. Either way the activity finishes.
         */
        @JavascriptInterface
        public void bridgeAuthResult(final int result) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.logDebug("BridgeRegiUser", "bridgeAuthResult() is called!! " + result);
                    if (0 == result) {
                        setResult(RESULT_OK, getIntent());
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                }
            });

        }

        /**
         * Receives the page's current birth date. An empty value seeds the picker with today minus
         * 14 years, so a current year Y opens at Y-14. Anything else goes through parseBirthDate.
         */
        @JavascriptInterface
        public void bridgeEndDatePicker(final String birthDate) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (!"".equals(birthDate)) {
                        parseBirthDate(birthDate);
                    } else {
                        calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 14);
                    }

                    showBirthDatePicker();
                }
            });

        }

        /**
         * Shows a native single-choice list for the page. Labels and values arrive '^'-separated,
         * so "A^B" becomes ["A","B"], and the type picks the title. A blank position shows the
         * 1001 error dialog and stops. The picked row is returned as
         * bridgeStartPopupDialog('label','value','type','index').
         */
        @JavascriptInterface
        public void bridgeEndPopupDialog(String showLabels, final String showValues, String type,
                                        String selectedPosition) {
            final String typeValue = type;
            final String[] labels = showLabels.split("\\^");
            final String[] values = showValues.split("\\^");

            String title = new String();
            int position = 0;

            if (selectedPosition == null || selectedPosition.trim().length() == 0) {
                if (!isFinishing()) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            DialogUtil.showErrorDialog(AccountWebViewActivity.this, dialogs,
                                    new ErrorInfo(1001));
                        }
                    });
                }
                return;
            } else {
                position = Integer.parseInt(selectedPosition.trim());
            }

            int popupType = Integer.parseInt(type.trim());
            switch (popupType) {
                case 1:
                    title = getString(R.string.registeractivity_selectcountry_text);
                    // For the country list, position -1 means "find it": the launch intent's
                    // "country" extra is matched against the values ignoring case, and the last
                    // match wins.
                    if (position == -1) {
                        String seletedValue = intent.getStringExtra("country").toUpperCase(Locale.US);
                        for (int i = 0; i < values.length; i++) {
                            if (seletedValue.equals(values[i].toUpperCase(Locale.US))) {
                                position = i;
                            }
                        }
                    }
                    break;
                case 2:
                    title = getString(R.string.registeractivity_selectstate_text);
                    break;
                case 3:
                    title = getString(R.string.agree_to_tc_fourth_01);
                    break;
                case 4:
                    title = getString(R.string.detail_seller_phone);
                default:
                    break;
            }

            final String finalTitle = title;
            final int finalPosition = position;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    DialogUtil.showChoiceDialog(AccountWebViewActivity.this, dialogs, finalTitle,
                            labels, finalPosition, null,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A which of -1 is a button click, not a row, and rows are
                                    // returned only when labels and values line up, so
                                    // values[which] belongs to labels[which].
                                    if (which == -1) {
                                        return;
                                    }

                                    if (labels.length == 0) {
                                        return;
                                    }

                                    if (labels.length != values.length) {
                                        return;
                                    }

                                    StringBuilder builder = new StringBuilder();

                                    builder.append("'").append(labels[which]).append("',");
                                    builder.append("'").append(values[which]).append("',");
                                    builder.append("'").append(typeValue).append("',");
                                    builder.append("'").append(which).append("')");

                                    mWebView.loadUrl("javascript:bridgeStartPopupDialog("
                                            + builder.toString(), RequestBuilder.getHeaders(AccountWebViewActivity.this));
                                    dialog.dismiss();
                                }
                            });
                }
            });

        }

        /**
         * Only FREE_USE_TERMS_ACTION sets a result, namely resultCode: RESULT_OK after
         * setFreeUser(true), else RESULT_CANCELED. Every call finishes the activity.
         */
        @JavascriptInterface
        public void bridgeExit() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.logDebug("BridgeRegiUser", "bridgeExit() is called!!");
                    if ("FREE_USE_TERMS_ACTION".equals(action)) {
                        setResult(resultCode, getIntent());
                    }
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void bridgeGoHome() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.logDebug("BridgeRegiUser", "bridgeGoHome() is called!!");
                    showProgress();
                    finish();
                }
            });
        }

        /**
         * Signs out first if a session exists. For FREE_USE_TERMS_ACTION sign-in starts with
         * request code 60000 and this activity stays open, so onActivityResult or onRequestFailed
         * handles the return. Other actions sign in with -1 and finish immediately.
         */
        @JavascriptInterface
        public void bridgeGoToSignIn() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (accountManager != null) {
                        LogUtil.logDebug("BridgeRegiUser", "bridgeGoToSignIn() is called!!");

                        if (accountManager.isSignedIn()) {
                            logout(false);
                        }

                        if ("FREE_USE_TERMS_ACTION".equals(action)) {
                            accountManager.signIn(appContext, 60000, null, -1);
                        } else {
                            accountManager.signIn(appContext, -1, null, -1);
                            finish();
                        }
                    }
                }
            });

        }

        @JavascriptInterface
        public void bridgeOpenBrowser(final String url) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.logDebug("BridgeRegiUser", "bridgeOpenBrowser() is called!!");
                    openExternalUrl(url);
                }
            });
        }

        /**
         * The page reports the step it is on and the buttons that step needs. The entry is created
         * or overwritten in stepStates, made current and drawn. For example bridgeResponse(2, 2,
         * "lastPrevious", t) shows two buttons, the left one labelled with the previous text and
         * tagged "lastPrevious".
         */
        @JavascriptInterface
        public void bridgeResponse(final int step, final int nextButtonCount,
                                   final String nextLeftButton, final String nextRightButton) {
            LogUtil.logDebug("bridgeResponse", "step : " + step + " nextButtonCount : " + nextButtonCount
                    + " nextLeftButton : " + nextLeftButton + " nextRightButton : " + nextRightButton);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    currentStep = step;
                    StepState state = stepStates.get(step);

                    if (state != null) {
                        state.update(step, nextButtonCount, nextLeftButton, nextRightButton);
                    } else {
                        state = new StepState(step, nextButtonCount, nextLeftButton, nextRightButton);
                        stepStates.put(step, state);
                    }

                    updateStepButtons();
                }
            });

        }

        @JavascriptInterface
        public void bridgeSignOut() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.logDebug("BridgeRegiUser", "bridgeSignOut() is called!!");
                    logout(false);
                }
            });

        }

        /**
         * Returns the page's agree flag as the "is_agree" string extra of a new intent with
         * RESULT_OK, then finishes.
         */
        @JavascriptInterface
        public void setAgreeTerms(final String isAgree) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("is_agree", isAgree);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }

        /**
         * Returns nothing to the caller; instead it pushes "deviceId=<udid>,gcmId=<id>" into the
         * page through bridgeStart.
         */
        @JavascriptInterface
        public void getDeviceId() {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    String deviceId = "deviceId=" + DeviceInfo.getDeviceUdid(appContext) + "," + "gcmId=" + AppSettings.getInstance().getGcmId();
                    mWebView.loadUrl("javascript:bridgeStart('" + deviceId + "');", RequestBuilder.getHeaders(AccountWebViewActivity.this));
                }
            });
        }

        /**
         * A free user sets resultCode to RESULT_OK, stores the session in the account manager,
         * refreshes it and keeps the activity open for bridgeExit. A non-free user cancels and
         * finishes at once.
         */
        @JavascriptInterface
        public void setFreeUser(final boolean isFreeUser, final String sessionId, final String sessionKey) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    LogUtil.logDebug("BridgeRegiUser", "setFreeUser is called!! " + isFreeUser);
                    if (isFreeUser) {
                        resultCode = RESULT_OK;
                        if (accountManager != null) {
                            accountManager.updateFreeUser(isFreeUser, sessionId, sessionKey);
                            accountManager.refresh();
                        }
                    } else {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Methods called by page scripts through the "Common" object for dialogs, toasts, progress,
     * errors and token refresh, each posted to mHandler.
     */
    class CommonBridge {

        /**
         * The page's OK button becomes showPopup's left button and its cancel button the right
         * one; a null cancel gives a single-button dialog.
         */
        @JavascriptInterface
        public void bridgeShowPopup(final String title, final String message, final String okButton, final String cancelButton) {
            LogUtil.logDebug(TAG, "bridge : bridgeShowPopup() is called"
                    + " title : " + title
                    + " message : " + message
                    + " leftButton : " + okButton
                    + " rightButton : " + cancelButton);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    showPopup(title, message, okButton, cancelButton);
                }
            });
        }

        @JavascriptInterface
        public void bridgeStartToastMessage(final String message) {
            LogUtil.logInfo(TAG, "bridgeStartToastMessage message: " + message);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AccountWebViewActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * With no connection, as reported by getConnectState returning 0, a disconnected dialog is
         * shown. Otherwise the loader appears and a fresh three-minute timeout is armed.
         */
        @JavascriptInterface
        public void onStartProgressbar() {
            LogUtil.logInfo(TAG, "bridge : onStartProgressbar() is called");
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (NetworkUtils.getConnectState(AccountWebViewActivity.this) == 0 && !isFinishing()) {
                        DialogUtil.handleNetworkDisconnected(AccountWebViewActivity.this, dialogs);
                    } else {
                        showLoading();
                        startTimeout();
                    }
                }
            });
        }

        /**
         * Clearing the flag means an already scheduled timeout task will run but show nothing.
         */
        @JavascriptInterface
        public void onStopProgressbar() {
            LogUtil.logInfo(TAG, "bridge : onStopProgressbar() is called");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressActive = false;
                    hideProgress();
                }
            });
        }

        /**
         * The code arrives as text; a numeric code goes to showErrorPopup, and a non-numeric one
         * is only printed.
         */
        @JavascriptInterface
        public void bridgeEndError(final String code, final String message) {
            LogUtil.logInfo(TAG, "bridgeEndError"
                    + " CODE:" + code
                    + ", MESSAGE: " + message);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        final int realErrorCode = Integer.parseInt(code);
                        showErrorPopup(realErrorCode, message, -1, -1);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Asks for a fresh auth token. On success the current page is reloaded with newly built
         * request headers. On failure a toast is shown and the activity finishes. A success after
         * the WebView is gone does nothing.
         */
        @JavascriptInterface
        public void requestAuthToken() {
            LogUtil.logInfo(TAG, "bridge : requestAuthToken is called");
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    AuthTokenRequester authTokenRequester = new AuthTokenRequester(AccountWebViewActivity.this, new AccountStateListener() {

                        @Override
                        public void onLoginChanged(boolean signedIn) {
                            if (signedIn && null != mWebView) {
                                if (TestConfig.logEnabled) {
                                    Toast.makeText(AccountWebViewActivity.this, "reload web page by request AuthToken()", Toast.LENGTH_SHORT).show();
                                }
                                mWebView.loadUrl(mWebView.getUrl(), RequestBuilder.getHeaders(AccountWebViewActivity.this));
                            } else if (!signedIn) {
                                Toast.makeText(AccountWebViewActivity.this, "Getting auth token failed", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    });

                    authTokenRequester.requestAuthToken(TAG, true);
                }
            });
        }
    }

    @Override
    public void dismissHost() {
        finish();
    }

    @Override
    public Fragment createFragment(String url) {
        return null;
    }

    @Override
    public WebView createPopupWebView(Fragment fragment) {
        return null;
    }

    /**
     * Hands WebBridge the activity's own WebView, which is null after onDetachedFromWindow.
     */
    @Override
    public WebView createWebView(Fragment fragment) {
        return mWebView;
    }

    @Override
    public Fragment getHostFragment() {
        return null;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    /**
     * Back is never claimed by the host; onBackPressed does its own handling.
     */
    @Override
    public boolean isBackHandled() {
        return false;
    }

    /**
     * Despite its parameter name, this receives title text. RTL layouts show it in the custom
     * title view. Otherwise it goes to the action bar, and the toolbar is looked up again before
     * the marquee title is set up.
     */
    @Override
    public void handleUrl(String url) {
        if (DeviceInfo.isRtlEnabled()) {
            titleText.setText(url);
        } else {
            actionBar.setTitle(url);

            toolbar = (Toolbar) findViewById(R.id.action_bar);
            setupMarqueeTitle();
        }
    }

    /**
     * Left empty, so this screen does no refresh on login.
     */
    @Override
    protected void refreshIfLoggedIn() {
    }

    /**
     * Only request code 60000 acts here: it returns RESULT_OK with the launch intent and finishes.
     * Other codes are ignored.
     */
    @Override
    protected void onRequestFailed(int requestCode) {
        switch (requestCode) {
            case 60000:
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Request 60000 is the sign-in started by bridgeGoToSignIn for the free-use terms. The old
     * session id and key are captured before refresh so handleCountryChange can compare them with
     * the new session. If sign-in did not happen, RESULT_CANCELED is set and the activity stays
     * open. The superclass still sees every result afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 400:
            case 401:
            case 402:
                onRequestFailed(requestCode);
                break;
            case 60000:
                String preSessionId = accountManager.getSessionId();
                String preSessionKey = accountManager.getSessionKey();
                accountManager.refresh();
                if (accountManager.isSignedIn()) {
                    handleCountryChange(preSessionId, preSessionKey, requestCode);
                } else {
                    setResult(Activity.RESULT_CANCELED, getIntent());
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks run in order. The service guide page ignores Back, and AGREE_TERMS defers to the
     * page's fn_BackKeyPress. Without a step, Back leaves when the WebView has no history, or else
     * goes back once, twice if WebBridge had a pending back. The page then gets the previous tag.
     * Step 0 leaves unless a button is "okWithNoBack", and an "authBack" left button cancels and
     * finishes.
     */
    @Override
    public void onBackPressed() {

        LogUtil.logDebug(TAG, "onBackPressed() is called");
        // Back is ignored on the service guide page
        String currentUrl = mWebView.getUrl();
        if (currentUrl != null && currentUrl.contains("/store/webview/terms/terms/retrieveServiceGuide.dev")) {
            return;
        }

        if ("AGREE_TERMS".equals(action)) {
            mWebView.loadUrl("javascript:fn_BackKeyPress();",
                    RequestBuilder.getHeaders(this));
            return;
        }

        if (currentStep < 0) {
            if (mWebView.canGoBack() == false) {
                super.onBackPressed();
                return;
            } else {
                mWebView.goBack();
                // consumeBackPending is asked only after the first goBack, and the second step
                // happens only if history still allows it.
                if (mWebBridge.consumeBackPending() && mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        }

        mWebView.loadUrl("javascript:bridgeStart('" + previousKey + "');",
                RequestBuilder.getHeaders(AccountWebViewActivity.this));

        if (currentStep == 0) {
            StepState state = stepStates.get(currentStep);

            if (state != null && (
                    "okWithNoBack".equals(state.leftButton) ||
                    "okWithNoBack".equals(state.rightButton))) {

                LogUtil.logDebug(TAG, "not move previous step");

            } else {
                super.onBackPressed();
            }
        }

        StepState state = stepStates.get(currentStep);
        if (null != state && "authBack".equals(state.leftButton)) {
            LogUtil.logDebug(TAG, "auth back, move to detail view");

            setResult(Activity.RESULT_CANCELED);
            finish();

        }
    }

    /**
     * Handles the three step buttons by the ids set in setupWebViewOnCreate. The stored tag is
     * always sent to the page through bridgeStart first, then the tag may end the screen.
     * "lastPrevious" and next-change finish, home and check-later show progress then finish, and
     * sign-in signs out then finishes. New-register and register restart the register flow,
     * country picker included.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        LogUtil.logInfo(TAG, id + " is clicked");
        switch (id) {
            case 7500:
            case 7501:
            case 7502: {
                String buttonTag = (String) view.getTag(R.id.resource_tag);

                if (currentStep >= 0) {
                    StepState state = stepStates.get(currentStep);

                    if (state != null) {
                        LogUtil.logInfo(TAG, buttonTag);
                        mWebView.loadUrl("javascript:bridgeStart('" + buttonTag + "');",
                                RequestBuilder.getHeaders(AccountWebViewActivity.this));

                        if ("lastPrevious".equals(buttonTag) || nextChangeKey.equals(buttonTag)) {
                            finish();
                        } else if (homeKey.equals(buttonTag) || checkLaterKey.equals(buttonTag)) {
                            showProgress();
                            finish();
                        } else if (signInKey.equals(buttonTag)) {
                            accountManager.signOut();
                            finish();
                        } else if (newRegisterKey.equals(buttonTag) || registerKey.equals(buttonTag)) {
                            loadActionPage("REGISTER");
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * skipLifecycle comes from the base class; when set, no views or WebView are created. The
     * handler is created before setupWebViewOnCreate because loading may post to it at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.logDebug(TAG, "onCreate() is called");

        super.onCreate(savedInstanceState);
        if (skipLifecycle)
            return;
        intent = getIntent();
        setContentView(R.layout.register_user_activity);

        // RTL layouts use a custom action bar whose logo area acts as Back; other layouts use the
        // standard up arrow.
        if (DeviceInfo.isRtlEnabled()) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_rtl);
            titleText = (TextView) findViewById(R.id.topCateText);
            topIcon = (ImageView) findViewById(R.id.topIconButton);
            findViewById(R.id.topLogoLinearLayout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        // Clears the title until the page sends one through brideSetTitle.
        handleUrl("");

        mButtonFrame = (FrameLayout) findViewById(R.id.regiUserButtonFrame);
        mButtonFrame.setVisibility(View.GONE);
        mOneButtonLayout = (LinearLayout) findViewById(R.id.regiUserOneButtonLayout);
        mTwoButtonLayout = (LinearLayout) findViewById(R.id.regiUserTwoButtonLayout);
        // The single button and the right button use buttonTextView inside their own layouts; the
        // left button uses halfButtonTextView.
        buttonText = (TextView) mOneButtonLayout.findViewById(R.id.buttonTextView);
        leftButtonText = (TextView) ((LinearLayout) findViewById(R.id.regiUserLeftButtonLayout))
                .findViewById(R.id.halfButtonTextView);
        rightButtonText = (TextView) ((LinearLayout) findViewById(R.id.regiUserRightButtonLayout))
                .findViewById(R.id.buttonTextView);

        buttonText.setOnClickListener(this);
        leftButtonText.setOnClickListener(this);
        rightButtonText.setOnClickListener(this);

        mHandler = new Handler();

        setupWebViewOnCreate();

        ActivityTracker.setCurrentActivity(this);
    }

    /**
     * Returning false shows no options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * The timeout is cancelled so its dialog cannot fire after destruction. The two named
     * JavaScript interfaces are removed where the API exists (11 and up), and the in-memory cache
     * is cleared without deleting disk files.
     */
    @Override
    protected void onDestroy() {
        LogUtil.logDebug(TAG, "onDestroy() is called");
        super.onDestroy();
        cancelTimeout();
        ViewUtil.recycleViewById(this, R.layout.register_user_activity);
        if (null != mWebView) {
            if (SdkVersion.apiAtLeast11) {
                mWebView.removeJavascriptInterface("regiUser");
                mWebView.removeJavascriptInterface("Common");
            }
            mWebView.clearCache(false);
            mWebView.freeMemory();
        }
    }

    /**
     * Destroys the WebView and nulls the field, which the null checks in loadServicePage,
     * requestAuthToken and onDestroy rely on.
     */
    @Override
    public void onDetachedFromWindow() {
        LogUtil.logDebug(TAG, "onDetachedFromWindow() is called");
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDetachedFromWindow();
    }
}
