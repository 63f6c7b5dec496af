/*
 * Runs a multi-step account registration wizard whose pages are web content in a WebView, while
 * the bottom buttons are native views. setButtonLayoutVisibility records the current page in
 * layoutCode and gives the shared button views new ids and labels. onClick turns the clicked id
 * into a bridgeStart('<id>') JavaScript call, and the page answers through the regiUser and Common
 * bridge objects, whose methods hop onto the main thread through handler and move layoutCode to
 * the next page. The completion page hands back user XML that endRegist stores before a follow-up
 * request, and sign-in choices instead return the user id to the caller as an activity result.
 */
package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.AES;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.LoginUtil;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.data.MultiLanguageWords;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener itself, so all four button views share one handler that
 * dispatches on the view id, and setButtonLayoutVisibility rewrites that id on each page change.
 */
public class RegisterUserActivity extends BaseActivity implements View.OnClickListener {
	public static final int		ACTIVITY_CODE				= 2;
	/**
	 * Result codes arrive from the page as strings. Every bridge callback compares them with "900"
	 * using equals, and treats any other string as an error code that it passes through
	 * Integer.parseInt to popupError.
	 */
	public static final String	RESULT_CODE_SUCCESS			= "900";
	public static final String	RESULT_CODE_FAIL			= "100";
	// CASE CODE
	public static final short	CASE_110					= 110;
	/**
	 * Case codes are sent by the page to bridgeEndIDEmailChk. 110 opens step 1; 141, 151 and 161
	 * switch to the login notice layout with case-specific buttons; 142 shows a notice dialog; the
	 * other listed codes leave the buttons as they are.
	 */
	public static final short	CASE_120					= 120;
	public static final short	CASE_130					= 130;
	public static final short	CASE_141					= 141;
	public static final short	CASE_142					= 142;
	public static final short	CASE_151					= 151;
	public static final short	CASE_152					= 152;
	public static final short	CASE_161					= 161;
	public static final short	CASE_162					= 162;

	// Button ID
	public static final int		BUTTON_ID_IDEMAILCHK		= 101;		// ID/EMAIL Check

	/**
	 * Button ids are put on the reusable TextViews with setId and are also the exact argument sent
	 * to the page. Each value must therefore stay unique among the views and match what the page's
	 * bridgeStart handles. Example: pressing Next on step 1 loads bridgeStart('112').
	 */
	public static final int		BUTTON_ID_BACK_STEP1		= 111;		// Step 1
	public static final int		BUTTON_ID_NEXT_STEP1		= 112;

	public static final int		BUTTON_ID_BACK_STEP2		= 121;
	public static final int		BUTTON_ID_NEXT_STEP2		= 122;

	public static final int		BUTTON_ID_BACK_STEP3		= 131;
	public static final int		BUTTON_ID_NEXT_STEP3		= 132;

	/**
	 * The value 141 here is a button id and has no link to CASE_141. Button ids and case codes are
	 * tested in different switches and are never compared with each other.
	 */
	public static final int		BUTTON_ID_COMPLETE			= 141;		// Complete

	public static final int		BUTTON_ID_CASE141_SIGNIN	= 201;
	public static final int		BUTTON_ID_CASE141_CLOSE		= 202;
	public static final int		BUTTON_ID_CASE142_POPUP_OK	= 211;
	/**
	 * The three *_BACK ids are never assigned to a view. goBackForBackKey sends them to the page
	 * directly when the back key is pressed on the login notice page.
	 */
	public static final int		BUTTON_ID_CASE141_BACK		= 212;
	public static final int		BUTTON_ID_CASE151_BACK		= 213;
	public static final int		BUTTON_ID_CASE161_BACK		= 214;

	public static final int		BUTTON_ID_CASE151_SIGNIN	= 301;
	public static final int		BUTTON_ID_CASE151_CLOSE		= 302;

	public static final int		BUTTON_ID_CASE161_SIGNIN	= 401;
	public static final int		BUTTON_ID_CASE161_CLOSE		= 402;

	// Web Page Code
	public static final short	WEBPAGE_CODE_IDEMAILCHK		= 100;
	/**
	 * Page codes are stored in layoutCode. The launching intent may pass one under
	 * WEBPAGE_CODE_NAME to choose the first button layout; 100 is the default.
	 */
	public static final short	WEBPAGE_CODE_STEP1			= 101;
	public static final short	WEBPAGE_CODE_STEP1_DETAIL	= 102;
	public static final short	WEBPAGE_CODE_STEP2			= 103;
	public static final short	WEBPAGE_CODE_STEP3			= 104;
	public static final short	WEBPAGE_CODE_NOTI_COMPLETE	= 105;
	public static final short	WEBPAGE_CODE_NOTI_LOGIN		= 106;

	// Intent Name
	public static final String	WEBPAGE_CODE_NAME			= "webPageName";
	public static final String	BUTTON_ID_NAME				= "buttonId";
	public static final String	USERID_NAME					= "userId";

	private WebView				webview						= null;

	private FrameLayout			buttonFrameLayout			= null;
	/**
	 * At most one of the three button groups is visible at a time, because
	 * setButtonLayoutVisibility hides the other two whenever it shows one.
	 */
	private LinearLayout		oneButtonLayout				= null;
	private LinearLayout		twoButtonLayout				= null;
	private LinearLayout		midButtonLayout				= null;
	private TextView			longBtnTextView				= null;
	private TextView			leftBtnTextView				= null;
	private TextView			rightBtnTextView			= null;
	private TextView			midBtnTextView				= null;
	LGApplication				m_oLGApplication			= null;
	/**
	 * Holds the current wizard page. Back key handling, error dialog dismissal and
	 * clickPositiveButton all branch on it. Only setButtonLayoutVisibility writes it, which keeps
	 * it in step with the visible buttons.
	 */
	public short				layoutCode					= WEBPAGE_CODE_IDEMAILCHK;
	/**
	 * Stays zero until bridgeEndIDEmailChk stores the page's case code. The login notice layout,
	 * its back handling and its error handling read it; a code other than 141, 151 or 161 leaves
	 * those buttons and that back path unchanged.
	 */
	public short				caseCode					= 0;

	/** User id(ID/EMAIL) */
	private String				userId						= "";
	/** Url currently being opened */
	private String				m_sOpenUrl					= "";
	/**
	 * Guards onProgressChanged so the spinner is shown once per load rather than on every progress
	 * step. It is cleared at 100 percent and on a load error.
	 */
	private boolean				m_bIsShowProgress			= false;
	/**
	 * Set by endRegist when the stored country or language differs from the registered account's.
	 * onPostThread reads it to choose between going home and simply finishing.
	 */
	private boolean				m_bChangeLocale				= false;
	private boolean				m_bNotShowProgress			= true;

	/** Pop up list */
	protected ArrayList<AlertDialog>	m_alPopUpList				= new ArrayList<AlertDialog>();

	/**
	 * Created in onCreate on the main thread. The WebView calls bridge methods off the main
	 * thread, so they post their work through this handler and touch views only on the main
	 * thread.
	 */
	public Handler				handler						= null;

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		// The title bar request that follows must come before setContentView, because window
		// features cannot be requested once content is set.
		super.onCreate(_savedInstanceState);
		// 기기 타이틀바 감추기
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout 설정
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			// Above API 13 the mirrored layout is used. Every place that picks the back or next
			// view checks the same SDK condition, so the left and right roles stay matched.
			setContentView(R.layout.register_user_activity_rtol);
		} else {
			setContentView(R.layout.register_user_activity);
		}

		// The handler must exist before initWebView, because the page can call bridge methods as
		// soon as it starts loading.
		handler = new Handler();

		buttonFrameLayout = (FrameLayout) findViewById(R.id.regiUserButtonFrame);
		oneButtonLayout = (LinearLayout) findViewById(R.id.regiUserOneButtonLayout);
		twoButtonLayout = (LinearLayout) findViewById(R.id.regiUserTwoButtonLayout);
		midButtonLayout = (LinearLayout) findViewById(R.id.regiUserMidButtonLayout);

		longBtnTextView = (TextView) oneButtonLayout.findViewById(R.id.buttonTextView);
		// The left and right views share the halfButtonTextView id inside different parents, so
		// each is looked up through its own parent layout rather than from the activity.
		leftBtnTextView = (TextView) ((LinearLayout) findViewById(R.id.regiUserLeftButtonLayout)).findViewById(R.id.halfButtonTextView);
		rightBtnTextView = (TextView) ((LinearLayout) findViewById(R.id.regiUserRightButtonLayout)).findViewById(R.id.halfButtonTextView);
		midBtnTextView = (TextView) midButtonLayout.findViewById(R.id.halfButtonTextView);

		// set listener
		longBtnTextView.setOnClickListener(this);
		// All four views report to onClick. The id a view carries at click time decides what is
		// sent to the page.
		leftBtnTextView.setOnClickListener(this);
		rightBtnTextView.setOnClickListener(this);
		midBtnTextView.setOnClickListener(this);

		// The views must be found before this call, because it sets their ids and labels. An
		// intent without the extra starts on the ID/email check layout. The labels are read from
		// the global word table, which must already be filled.
		setButtonLayoutVisibility(getIntent().getShortExtra(WEBPAGE_CODE_NAME, WEBPAGE_CODE_IDEMAILCHK));

		// Loads the first page. The application object is fetched only afterwards, and initWebView
		// does not use it.
		initWebView();
		m_oLGApplication = (LGApplication) getApplication();
		m_oLGApplication.removeRepeatedActivity(this);
		m_oLGApplication.pushActivityStack(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration _newConfig) {
		super.onConfigurationChanged(_newConfig);
		// Keeps the shared static orientation flag current; makeWebPageURL reads it to choose
		// between display width and height. Any other orientation value leaves the flag as it was.
		switch (_newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			LGApplication.isAppLandscape = true;
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			LGApplication.isAppLandscape = false;
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int _keyCode, KeyEvent _event) {
		// Only the back key is consumed. Every other key returns false without calling super, so
		// it is reported as not handled.
		boolean bPass = false;

		switch (_keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBackForBackKey();
			bPass = true;
			break;
		}
		return bPass;
	}

	/** To Process Back hard key */
	private void goBackForBackKey () {
		// Maps the hardware back key onto the page flow. On the first page the activity finishes.
		// On steps 1 to 3 the view holding the back id is clicked, so the page takes its own back
		// path. On the login notice the case's back id is sent to the page directly. Other pages
		// only lose the spinner, which is closed on every path.
		DebugPrint.print("LG_WORLD", "RegiUser::goBackForBackKey()]layoutCode: " + String.valueOf(layoutCode));
		switch (layoutCode) {
		case WEBPAGE_CODE_IDEMAILCHK:
			finish();
			break;
		case WEBPAGE_CODE_STEP1:
			// From API 14 setButtonLayoutVisibility puts the back id on the right view; before
			// that it uses the left view. So this clicks Back in both layouts.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
				rightBtnTextView.performClick();
			} else {
				leftBtnTextView.performClick();
			}
			break;
		case WEBPAGE_CODE_STEP2:
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
				rightBtnTextView.performClick();
			} else {
				leftBtnTextView.performClick();
			}
			break;
		case WEBPAGE_CODE_STEP3:
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
				rightBtnTextView.performClick();
			} else {
				leftBtnTextView.performClick();
			}
			break;
		case WEBPAGE_CODE_NOTI_LOGIN:
			String bridgeStartUrl = "javascript:bridgeStart";
			switch (caseCode) {
			case CASE_141:
				// Example: with caseCode 141 this loads javascript:bridgeStart('212'); into the
				// page.
				webview.loadUrl(bridgeStartUrl + "('" + String.valueOf(BUTTON_ID_CASE141_BACK) + "');");
				break;
			case CASE_151:
				webview.loadUrl(bridgeStartUrl + "('" + String.valueOf(BUTTON_ID_CASE151_BACK) + "');");
				break;
			case CASE_161:
				webview.loadUrl(bridgeStartUrl + "('" + String.valueOf(BUTTON_ID_CASE161_BACK) + "');");
				break;
			default:
				break;
			}
			DebugPrint.print("LG_WORLD", "RegiUser::goBackForBackKey()]caseNo: " + String.valueOf(caseCode));
			break;
		}
		// Runs for every layout code, including codes the switch does not list.
		closeProgressSpinner();
		DebugPrint.print("LG_WORLD", "RegiUser::goBackForBackKey()]end");
	}

	/** Forwards the clicked button id to the web page bridge */
	@Override
	public void onClick(View _v) {
		// Every listed id is forwarded the same way, as a JavaScript call loaded into the page.
		// Clicking Next on step 2 (id 122) loads javascript:bridgeStart('122');. An id the switch
		// does not list sends nothing. All the cases currently run the same statement.
		int iButtonID = _v.getId();
		String bridgeStartUrl = "javascript:bridgeStart";
		DebugPrint.print("LG_WORLD", "User Regi Onclick]ButtonID: " + String.valueOf(iButtonID));
		switch (iButtonID) {
		case BUTTON_ID_IDEMAILCHK:
			webview.loadUrl(bridgeStartUrl + "('" + String.valueOf(iButtonID) + "');");
			break;

		case BUTTON_ID_BACK_STEP1:
			webview.loadUrl(bridgeStartUrl + "('" + String.valueOf(iButtonID) + "');");
			break;

		case BUTTON_ID_NEXT_STEP1:
			webview.loadUrl(bridgeStartUrl + "('" + String.valueOf(iButtonID) + "');");
			break;

		case BUTTON_ID_BACK_STEP2:
			webview.loadUrl(bridgeStartUrl + "('" + String.valueOf(iButtonID) + "');");
			break;

		case BUTTON_ID_NEXT_STEP2:
			webview.loadUrl(bridgeStartUrl + "('" + String.valueOf(iButtonID) + "');");
			break;

		case BUTTON_ID_BACK_STEP3:
			webview.loadUrl(bridgeStartUrl + "('" + String.valueOf(iButtonID) + "');");
			break;
		case BUTTON_ID_NEXT_STEP3:
			webview.loadUrl(bridgeStartUrl + "('" + String.valueOf(iButtonID) + "');");
			break;
		case BUTTON_ID_COMPLETE:
			webview.loadUrl(bridgeStartUrl + "('" + String.valueOf(iButtonID) + "');");

			break;

		// 141 버튼 팝업
		case BUTTON_ID_CASE141_SIGNIN:
			webview.loadUrl(bridgeStartUrl + "('" + String.valueOf(iButtonID) + "');");
			break;

		case BUTTON_ID_CASE141_CLOSE:
			webview.loadUrl(bridgeStartUrl + "('" + String.valueOf(iButtonID) + "');");
			break;
		// 151 버튼 팝업
		case BUTTON_ID_CASE151_SIGNIN:
			webview.loadUrl(bridgeStartUrl + "('" + String.valueOf(iButtonID) + "');");
			break;

		case BUTTON_ID_CASE151_CLOSE:
			webview.loadUrl(bridgeStartUrl + "('" + String.valueOf(iButtonID) + "');");
			break;
		// 161 버튼 팝업
		case BUTTON_ID_CASE161_SIGNIN:
			webview.loadUrl(bridgeStartUrl + "('" + String.valueOf(iButtonID) + "');");
			break;

		case BUTTON_ID_CASE161_CLOSE:
			webview.loadUrl(bridgeStartUrl + "('" + String.valueOf(iButtonID) + "');");
			break;

		}
		DebugPrint.print("LG_WORLD", "User Regi Onclick]End: ");
	}

	/** Initialization Web View clients */
	@SuppressWarnings("deprecation")
	private void initWebView () {
		// JavaScript must stay enabled, because the button flow and both bridge objects depend on
		// page scripts.
		webview = (WebView)((LinearLayout) findViewById(R.id.regiUserWebviewLayout)).findViewById(R.id.regiUserWebview);
		webview.getSettings().setJavaScriptEnabled(true);
		// With the cache and app cache both off, each load is fetched from the server.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setPluginsEnabled(true);
		webview.getSettings().setAppCacheEnabled(false);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setSupportMultipleWindows(true);
		webview.getSettings().setSavePassword(false);
		// The page reaches these objects as regiUser and Common; renaming either breaks every call
		// the page makes. For apps targeting API 17 and later, only methods marked
		// @JavascriptInterface are callable from the page.
		webview.addJavascriptInterface(new BridgeActionRegiUser(this), "regiUser");
		webview.addJavascriptInterface(new BridgeCommon(this), "Common");

		// Create client for WebVIew
		createWebViewClient();
		// Load Web page
		try {
			// The clients are installed before the first loadUrl, so the spinner and error
			// callbacks cover the very first page. When the metadata has no web view entries,
			// makeWebPageURL shows an error and returns an empty string, which is still loaded. An
			// LGException from it is only printed, and nothing is loaded.
			String webURL = makeWebPageURL();
			DebugPrint.print("LG_WORLD", "Register User]webview url: " + webURL);
			webview.loadUrl(webURL);
		} catch (LGException e) {
			e.printStackTrace();
		}
	}

	/** Web view clients */
	public void createWebViewClient () {
		/** Client for controlling Page speed */
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView _view, int _newProgress) {
				// The first progress report of a load shows the spinner and records the original
				// URL; later reports skip this until the flag is cleared. At 100 percent the flag
				// resets and the spinner closes. Example: reports of 10, 60 and 100 show the
				// spinner once and close it once.
				if (!m_bIsShowProgress) {
					m_sOpenUrl = _view.getOriginalUrl();
					m_bIsShowProgress = true;
					displayProgressSpinner();
				}

				if (_newProgress == 100) {
					m_bIsShowProgress = false;
					closeProgressSpinner();
				}
				super.onProgressChanged(_view, _newProgress);
			}
		});

		/** Client for control paging */
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading (WebView _view, String _url) {
				// Returning false lets the WebView load the link itself; this only records the URL
				// and shows the spinner.
				DebugPrint.trace("LG_WORLD", "Load URL : " + _url);
				m_sOpenUrl = _url;
				displayProgressSpinner();
				return false;
			}

			@Override
			public void onUnhandledKeyEvent(WebView _view, KeyEvent _event) {
				DebugPrint.print("LG_WORLD", "CTO UserRegistration: keyCode: " + String.valueOf(_event.getKeyCode()));
				if (_event != null) {
					_event.getKeyCode();
				}
				super.onUnhandledKeyEvent(_view, _event);
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView _view, KeyEvent _event) {
				DebugPrint.print("LG_WORLD", "CTO UserRegistration: keyCode: " + String.valueOf(_event.getKeyCode()));
				if ((_event != null)) {
					// Enter is claimed for the host app, so the WebView does not act on it; other
					// keys go to default handling.
					if (_event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						return true;
					}
				}
				return super.shouldOverrideKeyEvent(_view, _event);
			}

			@Override
			public void onPageStarted (WebView _view, String _url, Bitmap _favicon) {
				DebugPrint.print("LG_WORLD", "==========================================");
				DebugPrint.print("LG_WORLD", ">>> onPageStarted <<<");
				DebugPrint.print("LG_WORLD", "WEBVIEW URL = " + _view.getUrl());
				DebugPrint.print("LG_WORLD", "URL = " + _url);
				DebugPrint.print("LG_WORLD", "==========================================");
				super.onPageStarted(_view, _url, _favicon);
				// Each page start shows the spinner, and onPageFinished closes it.
				displayProgressSpinner();
			}

			@Override
			public void onPageFinished (WebView _view, String _url) {
				DebugPrint.print("LG_WORLD", "==========================================");
				DebugPrint.print("LG_WORLD", ">>> onPageFinished <<<");
				DebugPrint.print("LG_WORLD", "WEBVIEW URL = " + _view.getUrl());
				DebugPrint.print("LG_WORLD", "URL = " + _url);
				DebugPrint.print("LG_WORLD", "==========================================");
				super.onPageFinished(_view, _url);
				closeProgressSpinner();
			}

			@Override
			public void onReceivedError (WebView _view, int _errorCode, String _description, String _failingUrl) {
				// Clearing the flag lets the first progress report of the next load show the
				// spinner again. The platform error code goes to popupError, which turns it into a
				// message, with -1 for both request fields.
				m_bIsShowProgress = false;
				DebugPrint.printError("LG_WORLD", "==========================================");
				DebugPrint.printError("LG_WORLD", ">>> onReceivedError <<<");
				DebugPrint.printError("LG_WORLD", "URL = " + _view.getUrl());
				DebugPrint.printError("LG_WORLD", "FAIL URL = " + _failingUrl);
				DebugPrint.printError("LG_WORLD", "ERROR CODE = " + _errorCode);
				DebugPrint.printError("LG_WORLD", "DESCRIPTION = " + _description);
				DebugPrint.printError("LG_WORLD", "==========================================");
				closeProgressSpinner();
				popupError(_errorCode, _description, -1, -1);
			}

			@Override
			public void onReceivedSslError (WebView _view, SslErrorHandler _handler, SslError _error) {
				DebugPrint.printError("LG_WORLD", "==========================================");
				DebugPrint.printError("LG_WORLD", ">>> onReceivedSslError <<<");
				DebugPrint.printError("LG_WORLD", "URL = " + _view.getUrl());
				DebugPrint.printError("LG_WORLD", "ERROR INFO = " + _error.toString());
				DebugPrint.printError("LG_WORLD", "==========================================");
				// Do not load pages whose certificate failed validation
				_handler.cancel();
				// The fixed code 5 goes to popupError, which maps it to a message through
				// Utils.getServerErrorMessage like any other code. How the dialog dismisses then
				// depends on the current layoutCode.
				popupError(5, _error.toString(), -1, -1);
			}
		});
	}

	/** Back button on web page */
	public void goBack () {
		// Steps back in the WebView's own history; layoutCode and the buttons are not changed.
		webview.goBack();
	}

	/** Set Button Layout Visibility */
	public void setButtonLayoutVisibility (short _layoutCode) {
		// Stores the page first, then shows one button group and gives its views the ids onClick
		// will forward. Example: STEP2 on API 14 or later puts 122 with the Next label on the left
		// and 121 with the Back label on the right; older releases swap the two. The NOTI_LOGIN
		// branch reads caseCode, so callers store the case code before calling. A page code not
		// listed here changes only layoutCode.
		layoutCode = _layoutCode;
		switch (layoutCode) {
		case WEBPAGE_CODE_IDEMAILCHK:
			midButtonLayout.setVisibility(View.GONE);
			twoButtonLayout.setVisibility(View.GONE);
			oneButtonLayout.setVisibility(View.VISIBLE);
			longBtnTextView.setId(BUTTON_ID_IDEMAILCHK);
			longBtnTextView.setText(LGApplication.g_multiLangWord.idEmailCheck);
			break;
		case WEBPAGE_CODE_STEP1:
			midButtonLayout.setVisibility(View.GONE);
			oneButtonLayout.setVisibility(View.GONE);
			twoButtonLayout.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
				leftBtnTextView.setId(BUTTON_ID_NEXT_STEP1);
				rightBtnTextView.setId(BUTTON_ID_BACK_STEP1);
				leftBtnTextView.setText(LGApplication.g_multiLangWord.next);
				rightBtnTextView.setText(LGApplication.g_multiLangWord.back);
			} else {
				leftBtnTextView.setId(BUTTON_ID_BACK_STEP1);
				rightBtnTextView.setId(BUTTON_ID_NEXT_STEP1);
				leftBtnTextView.setText(LGApplication.g_multiLangWord.back);
				rightBtnTextView.setText(LGApplication.g_multiLangWord.next);
			}
			break;
		case WEBPAGE_CODE_STEP2:
			midButtonLayout.setVisibility(View.GONE);
			oneButtonLayout.setVisibility(View.GONE);
			twoButtonLayout.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
				leftBtnTextView.setId(BUTTON_ID_NEXT_STEP2);
				rightBtnTextView.setId(BUTTON_ID_BACK_STEP2);
				leftBtnTextView.setText(LGApplication.g_multiLangWord.next);
				rightBtnTextView.setText(LGApplication.g_multiLangWord.back);
			} else {
				leftBtnTextView.setId(BUTTON_ID_BACK_STEP2);
				rightBtnTextView.setId(BUTTON_ID_NEXT_STEP2);
				leftBtnTextView.setText(LGApplication.g_multiLangWord.back);
				rightBtnTextView.setText(LGApplication.g_multiLangWord.next);
			}
			break;
		case WEBPAGE_CODE_STEP3:
			midButtonLayout.setVisibility(View.GONE);
			oneButtonLayout.setVisibility(View.GONE);
			twoButtonLayout.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
				leftBtnTextView.setId(BUTTON_ID_NEXT_STEP3);
				rightBtnTextView.setId(BUTTON_ID_BACK_STEP3);
				// Step 3's forward button is labelled Done but carries the Next id 132.
				leftBtnTextView.setText(LGApplication.g_multiLangWord.done);
				rightBtnTextView.setText(LGApplication.g_multiLangWord.back);
			} else {
				leftBtnTextView.setId(BUTTON_ID_BACK_STEP3);
				rightBtnTextView.setId(BUTTON_ID_NEXT_STEP3);
				leftBtnTextView.setText(LGApplication.g_multiLangWord.back);
				rightBtnTextView.setText(LGApplication.g_multiLangWord.done);
			}
			break;
		case WEBPAGE_CODE_NOTI_COMPLETE:
			oneButtonLayout.setVisibility(View.GONE);
			twoButtonLayout.setVisibility(View.GONE);
			midButtonLayout.setVisibility(View.VISIBLE);
			// The completion page has a single middle OK button carrying 141, which onClick
			// forwards like any other id.
			midBtnTextView.setId(BUTTON_ID_COMPLETE);
			midBtnTextView.setText(LGApplication.g_multiLangWord.ok);
			break;
		case WEBPAGE_CODE_NOTI_LOGIN:
			switch (caseCode) {
			// In all three cases the left view becomes Sign in and the right view Close,
			// regardless of SDK.
			case CASE_141:
				midButtonLayout.setVisibility(View.GONE);
				oneButtonLayout.setVisibility(View.GONE);
				twoButtonLayout.setVisibility(View.VISIBLE);
				leftBtnTextView.setId(BUTTON_ID_CASE141_SIGNIN);
				rightBtnTextView.setId(BUTTON_ID_CASE141_CLOSE);
				leftBtnTextView.setText(LGApplication.g_multiLangWord.signIn);
				rightBtnTextView.setText(LGApplication.g_multiLangWord.close);
				break;
			case CASE_151:
				midButtonLayout.setVisibility(View.GONE);
				oneButtonLayout.setVisibility(View.GONE);
				twoButtonLayout.setVisibility(View.VISIBLE);
				leftBtnTextView.setId(BUTTON_ID_CASE151_SIGNIN);
				rightBtnTextView.setId(BUTTON_ID_CASE151_CLOSE);
				leftBtnTextView.setText(LGApplication.g_multiLangWord.signIn);
				rightBtnTextView.setText(LGApplication.g_multiLangWord.close);
				break;
			case CASE_161:
				midButtonLayout.setVisibility(View.GONE);
				oneButtonLayout.setVisibility(View.GONE);
				twoButtonLayout.setVisibility(View.VISIBLE);
				leftBtnTextView.setId(BUTTON_ID_CASE161_SIGNIN);
				rightBtnTextView.setId(BUTTON_ID_CASE161_CLOSE);
				leftBtnTextView.setText(LGApplication.g_multiLangWord.signIn);
				rightBtnTextView.setText(LGApplication.g_multiLangWord.close);
				break;
			}
			break;
		}
	}

	/** End regist user */
	private void endRegist (String _xml) {
		// Takes the XML the completion page returns, stores the new account's identity,
		// credentials and locale in preferences, marks the user logged in and starts request 0.
		// Any exception is caught and printed; values written before it stay in place, and the
		// request is not started.
		try {
			DebugPrint.print("LG_WORLD", "RegisterUser::endRegist]xml received");
			XMLData oXMLData = new XMLData(_xml);

			// The trimmed tncChange value is kept in a global field of the application class.
			LGApplication.g_sTncChange = oXMLData.get("tncChange").trim();
			if (LGApplication.g_sTncChange.equals("Y")) {
			}
			// The codes held before anything is overwritten are read here, to be compared further
			// down with the account's codes when deciding m_bChangeLocale.
			String oldCountryCode = LGPreference.getInstance().getUserCountryCode();
			String oldLanguageCode = LGPreference.getInstance().getUserLanguageCode();
			DebugPrint.print("LG_WORLD", "RegisterUser::endrequest:old country: " + oldCountryCode);
			DebugPrint.print("LG_WORLD", "RegisterUser::endrequest:old language: " + oldLanguageCode);

			String userId = oXMLData.get("id").trim();
			LGPreference.getInstance().setUserId(userId);

			// Decrypt the password and store its hashed / encrypted forms
			String userPwd = oXMLData.get("passwordaes").trim();
			// The id is stored before this step because one hash covers both id and password. The
			// single decrypted value feeds all five stored forms, so they describe the same
			// password.
			userPwd = AES.DecryptAES(userPwd);
			DebugPrint.print("LG_WORLD", "RegisterUser::endRegist]pwd decrypted");
			LGPreference.getInstance().setUserPwSHA512(Utils.makeSHA512(userPwd));
			LGPreference.getInstance().setUserIDPwSHA512(Utils.makeSHA512(userId, userPwd));
			LGPreference.getInstance().setUserPw(Utils.makeMD5(userPwd));
			LGPreference.getInstance().setUserPwAES(AES.EncryptAES(userPwd));
			LGPreference.getInstance().setUserPwLength(userPwd.length());

			LGPreference.getInstance().setSessionId(oXMLData.get("sessionId").trim());

			DebugPrint.print("LG_WORLD", "RegisterUser::endrequest:xml country: " + oXMLData.get("countryCode").trim());
			DebugPrint.print("LG_WORLD", "RegisterUser::endrequest:xml language: " + oXMLData.get("languageCode").trim());

			// The trimmed codes pass through StringUtil.nullCheck before storing; they are then
			// read back, so the lookup below uses exactly what preferences hold.
			LGPreference.getInstance().setUserCountryCode(StringUtil.nullCheck(oXMLData.get("countryCode").trim()));
			LGPreference.getInstance().setUserLanguageCode(StringUtil.nullCheck(oXMLData.get("languageCode").trim()));

			String sCountryCode = LGPreference.getInstance().getUserCountryCode();
			String sLanguageCode = LGPreference.getInstance().getUserLanguageCode();

			// Looks up display names for the country and language pair, and both codes must match.
			// The loop does not stop at a match, so the last matching entry wins; with no match
			// the previous names stay.
			for (int i = 0; i < LGApplication.g_alCountryList.size(); i++) {
				if (LGApplication.g_alCountryList.get(i).m_sCountryCode.equals(sCountryCode) &&
						LGApplication.g_alCountryList.get(i).m_sLanguageCode.equals(sLanguageCode)) {
					LGPreference.getInstance().setUserCountryName(LGApplication.g_alCountryList.get(i).m_sCountryName);
					LGPreference.getInstance().setUserLanguageName(LGApplication.g_alCountryList.get(i).m_sLanguageName);
				}
			}
			DebugPrint.print("LG_WORLD", "RegisterUser::endrequest:country: " + oXMLData.get("useq"));
			DebugPrint.print("LG_WORLD", "RegisterUser::endrequest:language: " + LGPreference.getInstance().getUserLanguageName());

			LGPreference.getInstance().setUserDataForRegister(oXMLData);

			DebugPrint.print("LG_WORLD", "RegisterUser::endrequest:xml useq: " + oXMLData.get("countryCode"));
			DebugPrint.print("LG_WORLD", "RegisterUser::endrequest:useq: " + LGPreference.getInstance().getUserDataUseq());

			DebugPrint.print("LG_WORLD", "RegisterUser::endrequest:country-1: " + LGPreference.getInstance().getUserCountryCode());
			DebugPrint.print("LG_WORLD", "RegisterUser::endrequest:language-1: " + LGPreference.getInstance().getUserLanguageCode());

			String newCountryCode = LGPreference.getInstance().getUserCountryCode();
			String newLanguageCode = LGPreference.getInstance().getUserLanguageCode();
			// Example: codes us/en before and kr/ko from the XML set the flag; matching codes
			// leave it false, as it starts.
			if (!(oldCountryCode.equals(newCountryCode)) || !(oldLanguageCode.equals(newLanguageCode))) {
				m_bChangeLocale = true;
			}

			// Set before the request, so the login check in onPostThread sees true.
			LGPreference.getInstance().setLoginStatus(true);

			// language, country code 변경
			LGPreference.getInstance().setUserLanguageCode(StringUtil.nullCheck(oXMLData.get("languageCode").trim()));
			// With the line above, rewrites both codes from the XML after setUserDataForRegister,
			// so whatever that call wrote, the final stored values are the XML's.
			LGPreference.getInstance().setUserCountryCode(StringUtil.nullCheck(oXMLData.get("countryCode").trim()));

			DebugPrint.print("LG_WORLD", "RegisterUser::endrequest:country-2: " + LGPreference.getInstance().getUserCountryCode());
			DebugPrint.print("LG_WORLD", "RegisterUser::endrequest:language-2: " + LGPreference.getInstance().getUserLanguageCode());

			Utils.setAccountInfo(oXMLData);
			LGPreference.getInstance().setLGAppsToLGWorldWish(true); // flag on/off
			LGPreference.getInstance().setEmaile(oXMLData.get("maile").trim());
			LGPreference.getInstance().setSmse(oXMLData.get("smse").trim());
			LGPreference.getInstance().setSmsu(oXMLData.get("smsu").trim());

			DebugPrint.print("LG_WORLD", "RegisterUser::endrequest:changeLanguage: " + String.valueOf(m_bChangeLocale) + ", loginStatus="
					+ String.valueOf(LGPreference.getInstance().getLoginStatus()));

			// The first argument matches the request api handled by onPostThread's case 0. The
			// global widget list is cleared and dropped only after the request is started.
			requestPage(0, 0, null);
			if (LGApplication.g_alWidgetList != null) {
				LGApplication.g_alWidgetList.clear();
				LGApplication.g_alWidgetList = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Click positive button of layout */
	public void clickPositiveButton () {
		// Acts like a press of the page's positive button by clicking the view chosen for the
		// current layoutCode. The press takes the normal onClick path and sends whatever id
		// setButtonLayoutVisibility last gave that view. The step pages and the login notice use
		// the right view, the completion and detail pages the middle view, and the first page the
		// long view; other codes do nothing.
		switch (layoutCode) {
		case WEBPAGE_CODE_IDEMAILCHK:
			longBtnTextView.performClick();
			break;
		case WEBPAGE_CODE_STEP1:
			rightBtnTextView.performClick();
			break;
		case WEBPAGE_CODE_STEP1_DETAIL:
			midBtnTextView.performClick();
			break;
		case WEBPAGE_CODE_STEP2:
			rightBtnTextView.performClick();
			break;
		case WEBPAGE_CODE_STEP3:
			rightBtnTextView.performClick();
			break;
		case WEBPAGE_CODE_NOTI_COMPLETE:
			midBtnTextView.performClick();
			break;
		case WEBPAGE_CODE_NOTI_LOGIN:
			rightBtnTextView.performClick();
			break;
		}
	}

	@Override
	public void onPostThread(XMLData _oData, Exception _exception, int _reqApi, int _reqApiType) {
		try {
			Integer.parseInt(_oData.get("code").trim());
		} catch (Exception e) {
		}

		// Case 0 carries metadata and case 68 the word table; any other request api is ignored.
		// Both cases end the same way: if the locale changed and the user is logged in, category
		// data is dropped and the app goes home; otherwise this activity finishes.
		switch (_reqApi) {
		case 0: // meta data
			try {
				// Parsing holds the metadata object's lock, so other code synchronizing on it
				// never sees a half-parsed object.
				synchronized (LGApplication.g_oMetaData) {
					try {
						LGApplication.g_oMetaData.ParseXml(_oData, this);
					} catch (LGException e) {
						// On a parse failure, every stored credential form, the user data and the
						// login status are cleared, undoing what endRegist stored, and the
						// exception popup is shown instead of finishing.
						closeProgressSpinner();
						LGPreference preference = LGPreference.getInstance();
						preference.setUserId("");
						preference.setUserPw("");
						preference.setUserIDPwSHA512("");
						preference.setUserPwSHA512("");
						preference.setUserPwAES("");
						preference.setUserPwLength(0);
						Utils.deleteUserData();
						preference.setLoginStatus(false);
						popupException(e, _reqApi, _reqApiType);
						return;
					}
				}
				// Retrieve 3D Metadata
				if (LGApplication.g_oMetaData.m_alUis3D != null) {
					// Image requests start only for lists the metadata contains; a null list is
					// logged and skipped.
					request3dMetaImage();
				} else {
					DebugPrint.print("LG_WORLD", "RegisterUserActivity :: g_oMetaData.m_alUis3D == null");
				}

				// Retrieve HD Metadata
				if (LGApplication.g_oMetaData.m_alUisHD != null) {
					requestHDMetaImage();
				} else {
					DebugPrint.print("LG_WORLD", "RegisterUserActivity :: g_oMetaData.m_alUisHD == null");
				}

				// The success toast is shown before either of the two exits.
				Utils.showLogInSuccessToast(m_oContext);

				// Only endRegist sets m_bChangeLocale, so a metadata reply without a preceding
				// registration in this instance just finishes the activity.
				if (m_bChangeLocale
						&& LGPreference.getInstance().getLoginStatus()) {
					/** ArrayList initialization INFO*/
					if (LGApplication.g_alCategoryData != null) {
						LGApplication.g_alCategoryData.clear();
						LGApplication.g_alCategoryData = null;
					}
					LGApplication oLGAppStoreApplication = (LGApplication) this.getApplication();
					oLGAppStoreApplication.gotoHomeActivity(this);
				} else {
					finish();
				}
			} catch (Exception e) {
				closeProgressSpinner();
				e.printStackTrace();
			}
			break;

		case 68: // multi language words
			try {
				// The word table is created when absent, and each label is overwritten from its
				// trimmed XML field. setButtonLayoutVisibility reads these labels, so they show
				// from the next layout change.
				if (LGApplication.g_multiLangWord == null) {
					LGApplication.g_multiLangWord = new MultiLanguageWords();
				}
				LGApplication.g_multiLangWord.back = _oData.get("back").trim();
				LGApplication.g_multiLangWord.close = _oData.get("close").trim();
				LGApplication.g_multiLangWord.done = _oData.get("done").trim();
				LGApplication.g_multiLangWord.firstNotice = _oData.get("notice").trim();
				LGApplication.g_multiLangWord.idEmailCheck = _oData.get("idemailcheck").trim();
				LGApplication.g_multiLangWord.next = _oData.get("next").trim();
				LGApplication.g_multiLangWord.idoremail = _oData.get("idoremail").trim();
				LGApplication.g_multiLangWord.change = _oData.get("change").trim();
				LGApplication.g_multiLangWord.ok = _oData.get("ok").trim();
				LGApplication.g_multiLangWord.send = _oData.get("send").trim();
				LGApplication.g_multiLangWord.signIn = _oData.get("signin").trim();
				Utils.showLogInSuccessToast(m_oContext);

				if (m_bChangeLocale
						&& LGPreference.getInstance().getLoginStatus()) {
					/** ArrayList initialization INFO*/
					if (LGApplication.g_alCategoryData != null) {
						LGApplication.g_alCategoryData.clear();
						LGApplication.g_alCategoryData = null;
					}
					DebugPrint.print("LG_WORLD", "RegisterUserActivity :: gotoHomeActivity");
					LGApplication oLGAppStoreApplication = (LGApplication) this.getApplication();
					oLGAppStoreApplication.gotoHomeActivity(this);
				} else {
					DebugPrint.print("LG_WORLD", "MainActivity :: finish");
					finish();
				}
			} catch (Exception e) {
				closeProgressSpinner();
				e.printStackTrace();
			}
			break;
		}
	}

	/** Make launch URL string */
	private String makeWebPageURL () throws LGException {
		// Builds the first page URL in this order: the domain for the stored country, the path
		// from entry 8 of the metadata web view list, an AES-encrypted param, and then plain
		// country, language and platform values. Example: model M, country us and size 720 encrypt
		// "modelCode=M-us&size=720&buttonid=101", giving domain + path + "?param=" + cipher +
		// "&countryCode=us&languageCode=en&platform=" + platform. An empty list shows an error and
		// returns an empty string.
		StringBuffer strWebViewURL = new StringBuffer();
		StringBuffer strParameter = new StringBuffer();
		String returnStr = "";
		if( LGApplication.g_oMetaData.m_alWebView.size() == 0){
			popupError(0, "", -1, -1);
		}else{
			String sDomain = LoginUtil.getCTOWebviewDomain(LGPreference.getInstance().getUserCountryCode());
			String sRegiUserURL = LGApplication.g_oMetaData.m_alWebView.get(8);
			strWebViewURL.append(sDomain).append(sRegiUserURL).append("?param=");

			int size = 0;
			String modelCode = "";

			if(LGApplication._TEST_DEVICE_){
				String[] sSizes = LGApplication._TEST_DEVICE_CONF_DISPLY.split("x");
				// Only the part before the first x of the test display setting is used; for
				// 720x1280 the size is 720.
				size = Integer.parseInt(sSizes[0]);
				modelCode = LGApplication._TEST_DEVICE_CONF_MODELNAME +"-"+LGPreference.getInstance().getUserCountryCode();

			}else{
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				// Portrait takes the width and landscape the height. Because the display reports
				// rotated sizes, a 720 by 1280 screen gives 720 in both orientations.
				size = (LGApplication.isAppLandscape==false)?width:height;
				modelCode = Utils.getModelInfoForServer() +"-"+LGPreference.getInstance().getUserCountryCode();

			}

			strParameter.append("modelCode=").append(modelCode).append("&");
			strParameter.append("size=").append(String.valueOf(size)).append("&");
			strParameter.append("buttonid=").append(String.valueOf(BUTTON_ID_IDEMAILCHK));

			// Only the three parameters above are encrypted; country, language and platform follow
			// in clear text.
			String sParameter = AES.EncryptAES(strParameter.toString());

			String addedParameter = "&countryCode=" + LGPreference.getInstance().getUserCountryCode() + "&languageCode=" + LGPreference.getInstance().getUserLanguageCode()
					+ "&platform=" + Utils.getPlatformInfoForServer();
			strWebViewURL.append(sParameter + addedParameter);

			 returnStr = strWebViewURL.toString();
		}
		return returnStr;
	}

	public String makeWebPageURL (String _url) {
		StringBuffer strWebViewURL = new StringBuffer();

		if (_url.toLowerCase().indexOf("/mobile") == 0) {
			String sDomain = LoginUtil.getCTOWebviewDomain(LGPreference.getInstance().getUserCountryCode().toLowerCase());
			strWebViewURL.append(sDomain);
		} else if (_url.indexOf("http://") < 0 && _url.indexOf("https://") < 0) {
			strWebViewURL.append("http://");
		}
		strWebViewURL.append(_url);
		return strWebViewURL.toString();
	}

	public void loadURLWithBrowser (String _br_url) {
		// Hands the resolved URL to whichever app handles ACTION_VIEW for it and leaves this
		// activity and its WebView as they are. startActivity throws ActivityNotFoundException if
		// no app matches.
		String sUrl = makeWebPageURL(_br_url);
		DebugPrint.print("LG_WORLD", "RegisterUser Browser sUrl: " + sUrl);
		Uri uri = Uri.parse(sUrl);
		Intent brIntent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(brIntent);
	}

	public String getUserId_2 () {
		// Returns the id last stored by a sign-in or close bridge callback, or an empty string
		// before any.
		return userId;
	}

	public void setUserId (String _userId) {
		userId = _userId;
	}

	/** Show error pop up and move back on confirm */
	public void popupError (int _nRCode, String _sRmsg, int _nRequestApi, int _nRequestApiType) {
		// Nothing is shown while the activity is finishing, since its window can no longer host a
		// dialog. The dialog text comes from Utils.getServerErrorMessage for the code; if that
		// call throws, the exception popup is shown instead and nothing else happens.
		if (!((Activity) m_oContext).isFinishing()) {
			String sTrace = "";
			String sDlgMessage;
			try {
				sDlgMessage = Utils.getServerErrorMessage(m_oContext, _nRCode);
			} catch (Exception e) {
				DebugPrint.printError("LG_WORLD", "============== EXCEPTION on popupErrorCode ============");
				popupException(e, -1, -1);
				return;
			}
			try {
				DebugPrint.print("LG_WORLD", "Error Popup)]start");
				// DialogUtil receives the shared popup list, and the trace text passed to it is
				// empty.
				DialogUtil oPop = new DialogUtil(m_oContext, m_alPopUpList);
				oPop.doShowErrorDebugMessage(android.R.drawable.ic_dialog_alert, m_oContext.getString(R.string.dlg_title_error), sDlgMessage, sTrace,
						m_oContext.getString(R.string.button_string_ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick (DialogInterface _oDialog, int _nWhich) {
								// On OK the layout code decides how far to go back. The first
								// page, step 3, the completion page and the three login cases
								// finish the activity; steps 1 and 2 click the back view so the
								// page steps back itself. Afterwards the first page finishes once
								// more, and any layout that has not finished and is not step 1 or
								// 2 runs goBackForBackKey. Example: on page 102 nothing finishes,
								// so goBackForBackKey runs and only closes the spinner.
								DebugPrint.print("LG_WORLD", "RegiUser::popupError()]layoutCode: " + String.valueOf(layoutCode));
								switch (layoutCode) {
								case WEBPAGE_CODE_IDEMAILCHK:
									finish();
									break;
								case WEBPAGE_CODE_STEP1:
								case WEBPAGE_CODE_STEP2:
									if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
										rightBtnTextView.performClick();
									} else {
										leftBtnTextView.performClick();
									}
									break;
								case WEBPAGE_CODE_STEP3:
									finish();
									break;
								case WEBPAGE_CODE_NOTI_COMPLETE:
									finish();
									break;
								case WEBPAGE_CODE_NOTI_LOGIN:
									switch (caseCode) {
									case CASE_141:
										finish();
										break;
									case CASE_151:
										finish();
										break;
									case CASE_161:
										finish();
										break;
									default:
										break;
									}
									DebugPrint.print("LG_WORLD", "RegiUser::popupError()]caseNo: " + String.valueOf(caseCode));
									break;
								default:
									break;
								}
								closeProgressSpinner();
								DebugPrint.print("LG_WORLD", "RegiUser::popupError()]end");
								if (layoutCode == WEBPAGE_CODE_IDEMAILCHK) {
									finish();
								} else if (!isFinishing() && layoutCode != WEBPAGE_CODE_STEP1 && layoutCode != WEBPAGE_CODE_STEP2) {
									goBackForBackKey();
								}
							}
						});
				DebugPrint.print("LG_WORLD", "Error Popup)]end");
			} catch (Exception e) {
				e.printStackTrace();
				DebugPrint.print("LG_WORLD", "Error Popup)]" + e.getMessage());
			}
		}
	}

	/**
	 * Bridge object the page calls as regiUser. Each method runs on a WebView thread, so it only
	 * posts a Runnable to the activity's handler, and that Runnable updates the buttons on the
	 * main thread. Success is the string 900. Any other result closes the spinner and shows
	 * popupError for the parsed code; a non-numeric code makes Integer.parseInt throw inside the
	 * Runnable.
	 */
	class BridgeActionRegiUser {
		/**
		 * Holds the same activity as the enclosing instance; the methods below use it and the
		 * outer members interchangeably.
		 */
		private RegisterUserActivity	register	= null;

		public BridgeActionRegiUser(RegisterUserActivity _register) {
			register = _register;
		}

		/** For check id/email */
		@JavascriptInterface
		public void bridgeEndIDEmailChk (final String _resultCode, final String _caseCode, final String _message) {
			// Answers the ID/email check. On success the case code is stored before
			// setButtonLayoutVisibility, which needs it for the login notice layout. 110 moves to
			// step 1, and 141, 151 and 161 to the login notice. 142 shows the message with <br />
			// tags turned into line breaks, and 120, 130, 152 and 162 keep the current buttons.
			// Any other code returns to the first layout, and Short.parseShort throws on a code
			// that is not a short number.
			handler.post(new Runnable() {
				public void run () {
					DebugPrint.print("LG_WORLD", "bridgeEndIDEmailChk()]ResultCode:" + _resultCode);
					if (_resultCode.equals(RESULT_CODE_SUCCESS)) {
						register.caseCode = Short.parseShort(_caseCode);
						DebugPrint.print("LG_WORLD", "bridgeEndIDEmailChk()]Case Code: " + _caseCode);
						switch (register.caseCode) {
						case CASE_110:
							register.setButtonLayoutVisibility(WEBPAGE_CODE_STEP1);
							break;
						case CASE_141:
							register.setButtonLayoutVisibility(WEBPAGE_CODE_NOTI_LOGIN);
							break;
						case CASE_151:
							register.setButtonLayoutVisibility(WEBPAGE_CODE_NOTI_LOGIN);
							break;
						case CASE_161:
							register.setButtonLayoutVisibility(WEBPAGE_CODE_NOTI_LOGIN);
							break;
						case CASE_120:
							break;
						case CASE_130:
							break;
						case CASE_162:
							break;
						case CASE_152:
							break;
						case CASE_142:
							DialogUtil oDialogUtil = new DialogUtil(m_oContext, m_alPopUpList);
							String message = _message.replaceAll("<br />", "\r\n");
							DebugPrint.print("LG_WORLD", "bridgeEndIDEmailChk()]case1-4(2): " + message);

							// The listener does nothing, so the layout stays as it was after the
							// dialog closes.
							oDialogUtil.doShowMessage("Notice", message, new DialogInterface.OnClickListener() {
								@Override
								public void onClick (DialogInterface _oDialog, int _nWhich) {
							}
							});
							break;
						default:
							register.setButtonLayoutVisibility(WEBPAGE_CODE_IDEMAILCHK);
							break;
						}
						register.closeProgressSpinner();
					} else {
						register.closeProgressSpinner();
						register.popupError(Integer.parseInt(_resultCode), "", -1, -1);
					}
				} // run end
			});

		} // bridgeEndIDEmailChk end

		@JavascriptInterface
		public void bridgeOpenBrowser (final String _br_url) {
			// Lets the page open a link outside the app. The URL is resolved by
			// makeWebPageURL(String) on the main thread before the view intent is sent.
			handler.post(new Runnable() {
				public void run () {
					DebugPrint.print("LG_WORLD", "bridgeOpenBrowser start!!");
					register.loadURLWithBrowser(_br_url);
				}
			});

		}

		@JavascriptInterface
		public void bridgeEndStep1 (final String _resultCode) {
			DebugPrint.print("LG_WORLD", "bridgeEndStep1] reult Code: " + _resultCode + ", constant: " + RESULT_CODE_SUCCESS);
			// Step callbacks share one pattern: success moves to the neighbouring layout, here
			// from step 1 to step 2's buttons, and failure shows the error for the code.
			handler.post(new Runnable() {
				public void run () {
					if (_resultCode.equals(RESULT_CODE_SUCCESS)) {
						DebugPrint.print("LG_WORLD", "bridgeEndStep1] if - reult Code: " + _resultCode);
						register.setButtonLayoutVisibility(WEBPAGE_CODE_STEP2);
						register.closeProgressSpinner();
					} else {
						DebugPrint.print("LG_WORLD", "bridgeEndStep1] else - reult Code: " + _resultCode);
						register.closeProgressSpinner();
						register.popupError(Integer.parseInt(_resultCode), "", -1, -1);
					}
				}
			});
		}// bridgeEndStep1 end

		@JavascriptInterface
		public void bridgeBackStep1 (final String _resultCode) {
			// Going back from step 1 restores the ID/email check button.
			handler.post(new Runnable() {
				public void run () {
					if (_resultCode.equals(RESULT_CODE_SUCCESS)) {
						register.setButtonLayoutVisibility(WEBPAGE_CODE_IDEMAILCHK);
						register.closeProgressSpinner();
					} else {
						register.closeProgressSpinner();
						register.popupError(Integer.parseInt(_resultCode), "", -1, -1);
					}
				}
			});
		}// bridgeBackStep1 end

		@JavascriptInterface
		public void bridgeEndStep2 (final String _resultCode) {
			DebugPrint.print("LG_WORLD", "bridgeEndStep2()]ResultCode:" + _resultCode);
			// Finishing step 2 shows step 3's Back and Done buttons.
			handler.post(new Runnable() {
				public void run () {
					if (_resultCode.equals(RESULT_CODE_SUCCESS)) {
						register.setButtonLayoutVisibility(WEBPAGE_CODE_STEP3);
						register.closeProgressSpinner();
					} else {
						register.closeProgressSpinner();
						register.popupError(Integer.parseInt(_resultCode), "", -1, -1);
					}
				}
			});
		}// bridgeEndStep2 end

		@JavascriptInterface
		public void bridgeBackStep2 (final String _resultCode) {
			DebugPrint.print("LG_WORLD", "bridgeBackStep2()]ResultCode:" + _resultCode);
			// Going back from step 2 restores step 1's buttons.
			handler.post(new Runnable() {
				public void run () {
					if (_resultCode.equals(RESULT_CODE_SUCCESS)) {
						register.setButtonLayoutVisibility(WEBPAGE_CODE_STEP1);
						register.closeProgressSpinner();
					} else {
						register.closeProgressSpinner();
						register.popupError(Integer.parseInt(_resultCode), "", -1, -1);
					}
				}
			});
			DebugPrint.print("LG_WORLD", "bridgeBackStep2()]end");
		}// bridgeBackStep2 end

		@JavascriptInterface
		public void bridgeEndStep3 (final String _resultCode) {
			DebugPrint.print("LG_WORLD", "bridgeEndStep3()]ResultCode:" + _resultCode);
			// Finishing step 3 leaves only the OK button, carrying the complete id 141.
			handler.post(new Runnable() {
				public void run () {
					if (_resultCode.equals(RESULT_CODE_SUCCESS)) {
						register.setButtonLayoutVisibility(WEBPAGE_CODE_NOTI_COMPLETE);
						register.closeProgressSpinner();
					} else {
						register.closeProgressSpinner();
						register.popupError(Integer.parseInt(_resultCode), "", -1, -1);
					}
				}
			});
		}// bridgeEndStep3 end

		@JavascriptInterface
		public void bridgeBackStep3 (final String _resultCode) {
			DebugPrint.print("LG_WORLD", "bridgeBackStep3()]ResultCode:" + _resultCode);
			// Going back from step 3 restores step 2's buttons.
			handler.post(new Runnable() {
				public void run () {
					if (_resultCode.equals(RESULT_CODE_SUCCESS)) {
						register.setButtonLayoutVisibility(WEBPAGE_CODE_STEP2);
						register.closeProgressSpinner();
						DebugPrint.print("LG_WORLD", "bridgeBackStep3()]end");
					} else {
						register.closeProgressSpinner();
						register.popupError(Integer.parseInt(_resultCode), "", -1, -1);
					}
				}
			});
		}// bridgeBackStep3 end

		@JavascriptInterface
		public void bridgeEndComplete (final String _resultCode, final String _userInfo) {
			DebugPrint.print("LG_WORLD", "bridgeEndStep3()]ResultCode:" + _resultCode);
			// On success the user XML goes to endRegist, which stores the account and starts the
			// follow-up request; unlike the failure branch, this branch does not close the
			// spinner.
			handler.post(new Runnable() {
				public void run () {
					if (_resultCode.equals(RESULT_CODE_SUCCESS)) {
						endRegist(_userInfo);
						DebugPrint.print("LG_WORLD", "\ufffd\uc88e\ub58a\u6d39\uc493\ub080"
								+ "\ufffd\uc1ff\ub71d\ufffd\ub431\uc17f\uf9cc\uafa9\uc095:"
								+ " bridgeEndComplete)");
					} else {
						register.closeProgressSpinner();
						register.popupError(Integer.parseInt(_resultCode), "", -1, -1);
					}
				}
			});
		}// bridgeEndComplete end

		// Case 141 Activity for bridge
		@JavascriptInterface
		public void bridgeEndCase141Back (final String _resultCode) {
			// Back on the case 141 notice returns to the ID/email check layout; the 151 and 161
			// variants below do the same.
			handler.post(new Runnable() {
				public void run () {
					if (_resultCode.equals(RESULT_CODE_SUCCESS)) {
						/** Display previous page */
						register.setButtonLayoutVisibility(WEBPAGE_CODE_IDEMAILCHK);
						register.closeProgressSpinner();
					} else {
						register.closeProgressSpinner();
						register.popupError(Integer.parseInt(_resultCode), "", -1, -1);
					}
				}
			});
		}

		@JavascriptInterface
		public void bridgeEndCase141Signin (final String _resultCode, final String _userId) {
			DebugPrint.print("LG_WORLD", "bridgeEndCase141Signin()]ResultCode:" + _resultCode);
			// Sign-in from the case 141 notice stores the id, then returns RESULT_OK to the caller
			// with button id 201 under buttonId and the id under userId, and finishes. The 151 and
			// 161 variants differ only in the button id they return.
			handler.post(new Runnable() {
				public void run () {
					if (_resultCode.equals(RESULT_CODE_SUCCESS)) {
						/** Store user id */
						register.setUserId(_userId);
						register.closeProgressSpinner();
						DebugPrint.print("LG_WORLD", "bridgeEndCase141Signin()]userId:" + _userId);
						Intent rIntent = new Intent();
						rIntent.putExtra(BUTTON_ID_NAME, BUTTON_ID_CASE141_SIGNIN);
						// Read back through getUserId_2, so the extra carries the value stored
						// just above.
						rIntent.putExtra(USERID_NAME, register.getUserId_2());
						setResult(Activity.RESULT_OK, rIntent);
						finish();
						DebugPrint.print("LG_WORLD", "\ufffd\uc88e\ub58a\u6d39\uc493\ub080"
								+ "\ufffd\uc1ff\ub71d\ufffd\ub431\uc17f\uf9cc\uafa9\uc095: bridgeEndCase141Signin)");

					} else {
						register.closeProgressSpinner();
						register.popupError(Integer.parseInt(_resultCode), "", -1, -1);
					}
				}
			});
		}

		@JavascriptInterface
		public void bridgeEndCase141Close (final String _resultCode, final String _userId) {
			DebugPrint.print("LG_WORLD", "bridgeEndCase141Close()]ResultCode:" + _resultCode);
			// Close keeps the id in userId without returning it, and shows the first layout again.
			handler.post(new Runnable() {
				public void run () {
					if (_resultCode.equals(RESULT_CODE_SUCCESS)) {
						/** Store user id */
						register.setUserId(_userId);
						/** Display First page */
						register.setButtonLayoutVisibility(WEBPAGE_CODE_IDEMAILCHK);
						register.closeProgressSpinner();
						DebugPrint.print("LG_WORLD", "\ufffd\uc88e\ub58a\u6d39\uc493\ub080"
								+ "\ufffd\uc1ff\ub71d\ufffd\ub431\uc17f\uf9cc\uafa9\uc095: bridgeEndCase141Close)");
					} else {
						register.closeProgressSpinner();
						register.popupError(Integer.parseInt(_resultCode), "", -1, -1);
					}
				}
			});
		}

		// Case 151 Activity for bridge
		@JavascriptInterface
		public void bridgeEndCase151Back (final String _resultCode) {
			// Same as the case 141 back callback.
			handler.post(new Runnable() {
				public void run () {
					if (_resultCode.equals(RESULT_CODE_SUCCESS)) {
						/** Display previous page */
						register.setButtonLayoutVisibility(WEBPAGE_CODE_IDEMAILCHK);
						register.closeProgressSpinner();
					} else {
						register.closeProgressSpinner();
						register.popupError(Integer.parseInt(_resultCode), "", -1, -1);
					}
				}
			});
		}

		@JavascriptInterface
		public void bridgeEndCase151Signin (final String _resultCode, final String _userId) {
			DebugPrint.print("LG_WORLD", "bridgeEndCase151Signin()]ResultCode:" + _resultCode);
			handler.post(new Runnable() {
				public void run () {
					if (_resultCode.equals(RESULT_CODE_SUCCESS)) {
						/** Store user id */
						register.setUserId(_userId);
						register.closeProgressSpinner();
						DebugPrint.print("LG_WORLD", "bridgeEndCase151Signin()]userId:" + _userId);
						Intent rIntent = new Intent();
						// Returns button id 301 under buttonId.
						rIntent.putExtra(BUTTON_ID_NAME, BUTTON_ID_CASE151_SIGNIN);
						rIntent.putExtra(USERID_NAME, register.getUserId_2());
						setResult(Activity.RESULT_OK, rIntent);
						finish();
						DebugPrint.print("LG_WORLD", "\ufffd\uc88e\ub58a\u6d39\uc493\ub080"
								+ "\ufffd\uc1ff\ub71d\ufffd\ub431\uc17f\uf9cc\uafa9\uc095: bridgeEndCase141Signin)");
					} else {
						register.closeProgressSpinner();
						register.popupError(Integer.parseInt(_resultCode), "", -1, -1);
					}
				}
			});
		}

		@JavascriptInterface
		public void bridgeEndCase151Close (final String _resultCode, final String _userId) {
			DebugPrint.print("LG_WORLD", "bridgeEndCase151Close()]ResultCode:" + _resultCode);
			// Same as the case 141 close callback.
			handler.post(new Runnable() {
				public void run () {
					if (_resultCode.equals(RESULT_CODE_SUCCESS)) {
						/** Store user id */
						register.setUserId(_userId);
						/** Display First page */
						register.setButtonLayoutVisibility(WEBPAGE_CODE_IDEMAILCHK);
						register.closeProgressSpinner();
						DebugPrint.print("LG_WORLD", "bridgeEndCase151Close()]userId:" + _userId);
					} else {
						register.closeProgressSpinner();
						register.popupError(Integer.parseInt(_resultCode), "", -1, -1);
					}
				}
			});
		}

		// Case 161 Activity for bridge
		@JavascriptInterface
		public void bridgeEndCase161Back (final String _resultCode) {
			// Same as the case 141 back callback.
			handler.post(new Runnable() {
				public void run () {
					if (_resultCode.equals(RESULT_CODE_SUCCESS)) {
						/** Display previous page */
						register.setButtonLayoutVisibility(WEBPAGE_CODE_IDEMAILCHK);
						register.closeProgressSpinner();
					} else {
						register.closeProgressSpinner();
						register.popupError(Integer.parseInt(_resultCode), "", -1, -1);
					}
				}
			});
		}

		@JavascriptInterface
		public void bridgeEndCase161Signin (final String _resultCode, final String _userId) {
			DebugPrint.print("LG_WORLD", "bridgeEndCase161Signin()]ResultCode:" + _resultCode);
			handler.post(new Runnable() {
				public void run () {
					if (_resultCode.equals(RESULT_CODE_SUCCESS)) {
						/** Store user id */
						register.setUserId(_userId);

						register.closeProgressSpinner();
						DebugPrint.print("LG_WORLD", "bridgeEndCase161Signin()]userId:" + _userId);
						Intent rIntent = new Intent();
						// Returns button id 401 under buttonId.
						rIntent.putExtra(BUTTON_ID_NAME, BUTTON_ID_CASE161_SIGNIN);
						rIntent.putExtra(USERID_NAME, register.getUserId_2());
						setResult(Activity.RESULT_OK, rIntent);
						finish();
						DebugPrint.print("LG_WORLD", "bridgeEndCase161Signin() end");
					} else {

						register.closeProgressSpinner();
						register.popupError(Integer.parseInt(_resultCode), "", -1, -1);
					}
				}
			});
		}

		@JavascriptInterface
		public void bridgeEndCase161Close (final String _resultCode, final String _userId) {
			DebugPrint.print("LG_WORLD", "bridgeEndCase161Close()]ResultCode:" + _resultCode);
			// Same as the case 141 close callback.
			handler.post(new Runnable() {
				public void run () {
					if (_resultCode.equals(RESULT_CODE_SUCCESS)) {
						/** Store user id */
						register.setUserId(_userId);
						/** Display First page */
						register.setButtonLayoutVisibility(WEBPAGE_CODE_IDEMAILCHK);
						register.closeProgressSpinner();
						DebugPrint.print("LG_WORLD", "bridgeEndCase161Close()]userId:" + _userId);
					} else {
						register.closeProgressSpinner();
						register.popupError(Integer.parseInt(_resultCode), "", -1, -1);
					}
				}
			});
		}

	} // BridgeActionRegiUser class end

	/**
	 * Bridge object the page calls as Common for errors and the spinner; like regiUser, each call
	 * is posted to the main thread.
	 */
	class BridgeCommon {
		private RegisterUserActivity	activity	= null;

		public BridgeCommon(RegisterUserActivity _activity) {
			activity = _activity;
		}

		@JavascriptInterface
		public void bridgeEndError (final String _code, final String _message) {
			handler.post(new Runnable() {
				public void run () {
					DebugPrint.print("LG_WORLD", "bridgeEndError()]CODE:" + _code + ", MESSAGE: " + _message);
					// The page's own message is passed along. The code must be numeric, or
					// Integer.parseInt throws here.
					activity.popupError(Integer.parseInt(_code), _message, -1, -1);
					DebugPrint.print("LG_WORLD", "bridgeEndError()]END");
				}
			});
		}

		@JavascriptInterface
		public void onStartProgressbar () {
			handler.post(new Runnable() {
				public void run () {
					// Shows the spinner with the loading string resource; m_bIsShowProgress is
					// left unchanged.
					activity.displayProgressSpinner(getString(R.string.loading_msg));
				}
			});
		}

		@JavascriptInterface
		public void onStopProgressbar () {
			handler.post(new Runnable() {
				public void run () {
					// Closes the spinner, again leaving m_bIsShowProgress unchanged.
					activity.closeProgressSpinner();
				}
			});

		}

	} // BridgeCommon class end
}
