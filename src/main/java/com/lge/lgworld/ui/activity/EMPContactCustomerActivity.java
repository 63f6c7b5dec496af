/*
 * Shows the web page named by the "url" intent extra in a WebView, keeping the page hidden behind
 * a progress bar while each load runs. The WebView callbacks drive what is shown. A start hides
 * the page. A finish shows it again, unless the URL ends in '#' or a later finish matches such a
 * URL, which hides the page or goes back. Load errors without a connection, and any SSL error,
 * raise a dialog whose OK button finishes the activity. JavaScript alert() and confirm() become
 * app dialogs. Each lifecycle method calls the matching Callback hook before super.
 */
package com.lge.lgworld.ui.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.fc.download.NetworkUtils;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.ViewUtil;

public class EMPContactCustomerActivity extends BaseActivity {

	private static final String TAG = EMPContactCustomerActivity.class.getSimpleName();
	private WebView webView;
	private ProgressBar progressBar;
	private String url;
	/**
	 * anchorUrl holds the last finished URL ending in '#'. anchorVisited is set with it and reset
	 * in onPageStarted, so the back-navigation branch in onPageFinished needs no new load to have
	 * started since then.
	 */
	private String anchorUrl;
	private boolean anchorVisited = false;
	private final int mode = 1;

	@Override
	public void refreshIfLoggedIn() {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Callback.onCreate(this);
		super.onCreate(savedInstanceState);
		// The URL is read before the layout is set, but loaded only at the end of onCreate, once
		// both clients are attached.
		url = getIntent().getStringExtra("url");
		this.setContentView(R.layout.common_webview_activity);
		setupActionBar();
		webView = findViewById(R.id.commonWebView);
		progressBar = findViewById(R.id.webviewProgress);
		// The spinner starts hidden and is first shown by hidePage when the first load starts.
		progressBar.setVisibility(View.GONE);
		var webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		// With no cache and no app cache, every load goes to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setUseWideViewPort(true);
		// A scale of 1, together with wide viewport and overview mode, makes the page open zoomed
		// out to fit the screen width.
		webView.setInitialScale(1);
		// Both clients must be attached before loadUrl so that the first load's callbacks reach
		// them.
		webView.setWebViewClient(new ViewClient());
		webView.setWebChromeClient(new ChromeClient());
		// On API 21 and up, third-party cookies are accepted and HTTP subresources on HTTPS pages
		// are blocked.
		if (SdkVersion.apiAtLeast21) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		webView.loadUrl(url);
	}
	@Override
	public void onBackPressed() {
		// Back first walks the WebView history and closes the activity only when there is nothing
		// left to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The isActivityDead check keeps WebView callbacks that arrive after the activity is gone from
	 * touching its views.
	 */
	private void hidePage() {
		if (!isActivityDead()) {
			webView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Opposite of hidePage: shows the page and hides the spinner.
	 */
	private void showPage() {
		if (!isActivityDead()) {
			webView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onDestroy() {
		LogUtil.logDebug(TAG, "onDestroy() is called");
		ViewUtil.recycleViewById(this, R.layout.common_webview_activity);
		// Teardown clears history and cache and loads a blank page before destroying the view. The
		// field is then nulled so later code cannot reuse a destroyed WebView. pauseTimers pauses
		// timers for every WebView in the process, not only this one.
		if (webView != null && !isActivityDead()) {
			webView.clearHistory();
			webView.clearCache(true);
			webView.loadUrl("about:blank");
			webView.freeMemory();
			webView.pauseTimers();
			webView.destroy();
			webView = null;
		}
		// The Callback hook runs before super here, as in the other lifecycle methods.
		Callback.onDestroy(this);
		super.onDestroy();
	}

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

	private class ViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtil.logInfo(TAG, "onPageFinished : " + url);
			super.onPageFinished(view, url);
			// If current URL end with '#', let's set anchorVisited as true
			if (url.endsWith("#")) {
				anchorVisited = true;
				anchorUrl = url;
				hidePage();
			} else if (anchorVisited && anchorUrl.contains(url)) {
				// Existing page opened when clicking on '#' button.
				onBackPressed();
			} else {
				showPage();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogUtil.logInfo(TAG, "onPageStarted : " + url);
			super.onPageStarted(view, url, favicon);
			// Every load start hides the page and clears the '#' marker, so the marker only covers
			// finishes that follow it directly.
			hidePage();
			anchorVisited = false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Returning early avoids touching views or building a dialog on a finished activity.
			if (isActivityDead()) {
				return;
			}
			progressBar.setVisibility(View.GONE);
			// The exit dialog appears only when NetworkUtils reports state 0. For other errors
			// only the spinner is hidden.
			if (NetworkUtils.getConnectState(appContext) == 0) {
				final DialogInterface.OnClickListener exitWebview = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				};
				new DialogHelper(appContext, dialogs).showDialog(0,
						getString(R.string.note),
						getString(R.string.sp_check_network_NORMAL),
						getString(R.string.button_string_ok_confirm),
						exitWebview);
			}
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			LogUtil.logInfo(TAG, "onReceivedSslError... " + error.toString());
			if (isActivityDead()) {
				return;
			}
			// The load is cancelled at once, before the user sees the dialog, so the page never
			// proceeds past the certificate error.
			handler.cancel();
			final DialogInterface.OnClickListener exitWebview = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			};
			new DialogHelper(appContext, dialogs).showDialog(0,
					getString(R.string.note),
					getString(R.string.sp_try_again_NORMAL),
					getString(R.string.button_string_ok_confirm),
					exitWebview);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.logInfo(TAG, "[EMP]OverrideUrl:  " + url);
			// A URL carrying this cancel error pair closes the screen. Returning true stops the
			// WebView from loading it.
			if (url.contains("errorCode=400&errorDescription=cancel")) {
				finish();
				return true;
			}
			// Every other URL keeps the default WebViewClient behaviour.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
	/**
	 * Sends the page's JavaScript dialogs to app dialogs. Both handlers return true, so the
	 * WebView shows none of its own and waits for the JsResult.
	 */
	private class ChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// onJsAlert is "alert()" in javascript
			DialogInterface.OnClickListener okListner =
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The script's alert() call stays blocked until confirm() is called,
							// and confirm() is skipped if the activity is already dead.
							if (!isActivityDead()) {
								result.confirm();
							}
						}
					};
			new DialogHelper(EMPContactCustomerActivity.this, dialogs).showDialogWithCancelable(R.drawable.expander_ic_minimized, getString(R.string.note), message, getString(R.string.button_string_ok_confirm), null,  okListner, null, false);
			return true;
		}
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// onJsConfirm is "confirm()" in javascript
			DialogInterface.OnClickListener okListner =
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!isActivityDead()) {
								result.confirm();
							}
						}
					};
			DialogInterface.OnClickListener cancelListner =
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A "no" answer calls cancel(), so the script's confirm() call returns
							// false.
							if (!isActivityDead()) {
								result.cancel();
							}
						}
					};
			new DialogHelper(EMPContactCustomerActivity.this, dialogs).showDialogWithCancelable(R.drawable.expander_ic_minimized, getString(R.string.note), message, getString(R.string.button_string_yes), getString(R.string.button_no), okListner, cancelListner, false);
			return true;
		}
	}
}
