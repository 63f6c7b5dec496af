package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.config.CountryStore;
import com.lge.lgworld.fc.database.SettingProvider;
import com.lge.lgworld.fc.download.NetworkUtils;
import com.lge.lgworld.lib.util.DialogHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.lib.util.WeakHandler;

import java.util.HashMap;
import java.util.Map;

public class EMPCommonWebViewActivity extends BaseActivity {

	private static final String LOG_TAG = EMPCommonWebViewActivity.class.getSimpleName();
	
	private final int defaultRequestCode = 1;
	/**
	 * Taken from the intent, with -1 when absent. 1000 and 2000 route callbacks through handleUrl,
	 * and any other value finishes on callback. 3000 also finishes on a cancel error and keeps
	 * page history.
	 */
	private int requestCode;
	private String url;
	private String callbackUrl;
	private String thirdPartyId;
	private String empSession;
	private WebView webView;
	private ProgressBar progressBar;
	private boolean navigationEnabled = true; // Whether the back button is allowed to navigate
	/**
	 * Set for pages whose back action is delegated to the page's _backFunc script. backFuncCalled
	 * limits that to one call until resetPageState runs after the next finished page.
	 */
	private boolean backHandledByPage = false;
	private boolean backFuncCalled = false;
	/**
	 * Set when the account-deletion password page appears. A later sign-in page that is not the
	 * Google sign-in then counts as a completed deletion.
	 */
	private boolean deleteAccountPending = false;
	private String thirdPartyFrontUrl = null;
	/**
	 * Becomes true after the Google credentials are posted to the page. It is written to
	 * AppSettings once a code-1000 callback succeeds.
	 */
	private boolean googleLinked = false;
	
	private void handleUrl(String urlPage) {
		final String tokens = urlPage.substring(callbackUrl.length() + 1);
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // On a cancel error, code 1000 reloads the start page so the user can try again, while
        // code 2000 closes without setting a result.
        if (requestCode == 1000 && 
        		tokens.contains("errorCode=400&errorDescription=cancel") ) {
        	webView.loadUrl(url);
            return;
        } else if (requestCode == 2000 && 
        		tokens.contains("errorCode=400&errorDescription=cancel") ) {
            finish();
        	return;
        }
        
        // Disable back while API working
		navigationEnabled = false;

        // accountManager.applyResult runs off the main thread, and back stays disabled until the
        // thread finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
            	Intent intent = new Intent();
                intent.putExtra("requestId", requestCode);
                intent.putExtra("resultCode", Activity.RESULT_OK);
                intent.putExtra("tokens", tokens);
                accountManager.applyResult(intent);
                if (requestCode == 1000) {

                    AppSettings.getInstance().setGoogleLinked(googleLinked);

                    String settingCountryCode = AppSettings.getInstance().getCountry();
                    int numUsers = accountManager.getAccountList().size();
                    // If the account's country differs from the settings country and there are no
                    // accounts, the thread hands over to CountrySettingHandler. It returns without
                    // setResult and leaves navigationEnabled false.
                    if (!TextUtils.equals(accountManager.getCountry(), settingCountryCode) && numUsers < 1) {
                    	new CountrySettingHandler(EMPCommonWebViewActivity.this).sendEmptyMessage(
                    			CountrySettingHandler.MESSAGE_SHOW_WARNING);
                    	return;
                    }
                }
                setResult(Activity.RESULT_OK, intent);
            	// Enable back at this point
        		navigationEnabled = true;
            	finish();
            }
        }).start();
	}
   
	/**
	 * Runs on every finished page. Deletion is detected in two steps: first the password page,
	 * then a later redirect to the non-Google sign-in page.
	 */
	private void checkDeleteAccount(String urlPage) {
		// Show PW prompt
		if (urlPage.contains("delete_account_confirm_password")){
			deleteAccountPending = true;
			return;
		}
		// Redirected back to login after account deletion
		if (deleteAccountPending && 
				urlPage.contains("login/sign_in") &&
				!urlPage.contains("login/sign_in_google")) {
            Intent intent = new Intent();
            // Tells the caller the account was deleted, which is a different result from the token
            // result that handleUrl returns.
            intent.putExtra("delete_account", true);
            setResult(RESULT_OK, intent);
			finish();
		}
	}
   
    /**
     * Called after each finished page, so the flags for back handling start fresh on every page.
     */
    private void resetPageState(){
        navigationEnabled = true;
        backHandledByPage = false;
        backFuncCalled = false;
    }

	/**
	 * Compares hosts without regard to case, so "A.b" matches "a.B". It returns false when either
	 * URL is empty or the start URL has no host.
	 */
	private boolean isSameHostAsStartUrl(String target) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(target)) {
			return false;
		}
		String startHost = Uri.parse(url).getHost();
		String targetHost = Uri.parse(target).getHost();
		return startHost != null && startHost.equalsIgnoreCase(targetHost);
	}

	/**
	 * Request code 5000 is the one onActivityResult matches for this sign-in.
	 */
	private void startGoogleSignIn() {
        Intent intent = new Intent(this, GoogleSignActivity.class);
        intent.putExtra("INTENT_VAR_SIGN_KIND", true);
        startActivityForResult(intent, 5000);
	}

	@Override
	public void refreshIfLoggedIn() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);

		// On success with a stored front URL, that URL is loaded with the Google id, token and
		// provider as headers, and the reload below is skipped. On failure the front URL is
		// cleared, and the current page reloads either way.
		if (requestCode == 5000) {
			if (resultCode == RESULT_OK) {
				String idToken = returnedIntent.getStringExtra("INTENT_VAR_GOOGLE_ID_TOKEN");
				LogUtil.logDebug(LOG_TAG, "idToken received : " + !TextUtils.isEmpty(idToken));

				String gglId = returnedIntent.getStringExtra("INTENT_VAR_GOOGLE_ID");
				LogUtil.logDebug(LOG_TAG, "gglId :" + gglId);

				if (!TextUtils.isEmpty(thirdPartyFrontUrl)) {
					
					Map<String, String> addHeader = new HashMap<String, String>();
					addHeader.put("thirdPartyId", gglId);
					addHeader.put("thirdPartyToken", idToken);
					addHeader.put("thirdParty", "ggl");
					webView.loadUrl(thirdPartyFrontUrl, addHeader);

					googleLinked = true;
					return;
				}
			} else {
				thirdPartyFrontUrl = null;
			}
			webView.reload();
		}
	}

	@Override
	public void onBackPressed() {
	    // On a delegated page, the first press runs the page script and blocks further presses
	    // until the next page finishes. Otherwise back walks WebView history, or closes the
	    // activity when there is none. When navigation is disabled, the press is ignored.
	    if (backHandledByPage && !backFuncCalled) {
            webView.loadUrl("javascript:_backFunc()");
            backFuncCalled = true;
            navigationEnabled = false;
	    } else if (navigationEnabled) { 
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
	    }
	}

	@Override
	public  void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        requestCode = intent.getIntExtra("requestCode", -1);
        url = intent.getStringExtra("url");
        callbackUrl = intent.getStringExtra("callbackUrl");
        thirdPartyId = intent.getStringExtra("thirdPartyId");
    	empSession = intent.getStringExtra("empSession");

		setContentView(R.layout.common_webview_activity);
		setupActionBar();

	    webView = (WebView)findViewById(R.id.commonWebView);
	    progressBar = (ProgressBar)findViewById(R.id.webviewProgress);
	    progressBar.setVisibility(View.GONE);

	    // Wide viewport, overview mode and an initial scale of 1 together let pages start zoomed
	    // out to fit their content width. Cache is off so every load goes to the network.
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setLoadWithOverviewMode(true);
	    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    webView.getSettings().setAppCacheEnabled(false);
	    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	    webView.getSettings().setSupportMultipleWindows(true);
	    webView.getSettings().setUseWideViewPort(true);
	    webView.setInitialScale(1);
	    webView.setWebViewClient(new PageWebViewClient());
	    webView.setWebChromeClient(new DialogWebChromeClient());

	    // On API 21 and later, third-party cookies are allowed for this WebView, and mixed HTTP
	    // content on HTTPS pages is blocked.
	    if (SdkVersion.apiAtLeast21) {
	    	CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
	    	WebSettings settings = webView.getSettings();
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
	    }
	    
    	// The session and third-party id headers are sent only on this first load, and only when a
    	// session was supplied.
    	if(!TextUtils.isEmpty(empSession)){
    		Map<String, String> addHeader = new HashMap<String, String>();
			addHeader.put("X-emp_session", empSession);
			addHeader.put("thirdPartyId", thirdPartyId);
			webView.loadUrl(url, addHeader);
    	} else {
    	    webView.loadUrl(url);
    	}
	}

	@Override
	protected void onDestroy() {
		LogUtil.logDebug(LOG_TAG, "onDestroy() is called");
		// The WebView is loaded with about:blank, its timers are paused, and it is destroyed only
		// while isActivityDead is false. The field is set to null afterwards.
		ViewUtil.recycleViewById(this, R.layout.common_webview_activity);
		if(webView != null && !isActivityDead()) {
			webView.clearHistory();
	        webView.clearCache(true);
	        webView.loadUrl("about:blank");
	        webView.freeMemory();
	        webView.pauseTimers();
	        webView.destroy();
	        webView = null;
		}
		super.onDestroy();
	}

	private class PageWebViewClient extends WebViewClient {
	
		@Override
		public void onPageFinished(WebView view, String urlPage) {
		    LogUtil.logInfo(LOG_TAG, "onPageFinished : " + urlPage);
			// A support page that finishes loading is never shown; the activity backs out instead,
			// while onPageStarted has already asked for login.
			if (urlPage.contains("/member/support")) {
				onBackPressed();
				return;
			}
		    
		    super.onPageFinished(view, urlPage);
	    	
		    if(!isActivityDead()){
		    	webView.setVisibility(View.VISIBLE);
		    	progressBar.setVisibility(View.GONE);
		    	resetPageState();
		    	// Code 3000 keeps page history and skips back delegation and the deletion check.
		    	if (requestCode == 3000) {
			    	return;
			    }
        		LogUtil.logInfo(LOG_TAG, "onPageFinished.clearHistory()");
                // History is cleared on each finished page except the password-reset page, so back
                // normally closes the activity instead of returning to earlier pages.
                if (!urlPage.contains("/find_info/reset_password")) {
	                view.clearHistory();
	                if (urlPage.contains("edit_info_change_password") ||
	                		urlPage.contains("edit_info_set_subemail") ||
	                		urlPage.contains("/find_info/search_id") ||
	                		urlPage.contains("/find_info/find_result_email") ||
	                		urlPage.contains("/join/terms") ||
	                		urlPage.contains("/member/support")) {
	                    backHandledByPage = true;
	                }
                }

	            checkDeleteAccount(urlPage);
        	}
		}

		@Override
		public void onPageStarted(WebView view, String urlPage, Bitmap favicon) {
		    LogUtil.logInfo(LOG_TAG, "onPageStarted : " + urlPage);
			if (urlPage.contains("/member/support")) {
				// accountManager is fetched again from the application's ComponentProvider before
				// login is requested with code 56820. Returning early skips the loading-view
				// changes.
				accountManager = ((ComponentProvider) getApplicationContext()).getAppManager();
				accountManager.requestLogin(EMPCommonWebViewActivity.this, 56820);
				return;
			}
		    
		    super.onPageStarted(view, urlPage, favicon);
		    
			if(!isActivityDead()){
				hideKeyboard(view);
				webView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
	        	// Back is blocked while the deletion password page loads. resetPageState on finish
	        	// re-enables it, but back stays off on that page through backHandledByPage only if
	        	// the page sets it.
	        	if (urlPage.contains("delete_account_confirm_password")) {
	        		navigationEnabled = false;
	        	}
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlPage) {

			LogUtil.logInfo(LOG_TAG, "[EMP]OverrideUrl:  " + urlPage);

			if (urlPage.startsWith("interface://thirdpartylogin")) {
				int urlStartIdx = urlPage.indexOf("front_url=") + "front_url=".length();
				thirdPartyFrontUrl = urlPage.substring(urlStartIdx, urlPage.length());
				LogUtil.logInfo(LOG_TAG, "front_url... " + thirdPartyFrontUrl);
				if (!TextUtils.isEmpty(thirdPartyFrontUrl) && isSameHostAsStartUrl(thirdPartyFrontUrl)) {
		            startGoogleSignIn();
				} else {
					thirdPartyFrontUrl = null;
				}
				return true;
			}

			// Matching is by prefix, so any URL starting with the callback URL counts. Returning
			// true keeps the WebView from loading it.
			if (!isActivityDead() && !TextUtils.isEmpty(callbackUrl) && urlPage.startsWith(callbackUrl)) {
		        if (requestCode == 1000 ||
		            requestCode == 2000) {
		        	handleUrl(urlPage);
		        } else {
		            finish();
		        }
		        return true;
		    } else if (requestCode == 3000 
		    			&& urlPage.contains("errorCode=400&errorDescription=cancel")) {
	        	finish();
		    	return true;
		    }
			
			return super.shouldOverrideUrlLoading(view, urlPage);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if(!isActivityDead()){
		    	progressBar.setVisibility(View.GONE);
		    	noNetworkHandling();
			}
		}
		
		private void noNetworkHandling() {
			// The dialog appears only when getConnectState returns 0, and its OK button closes the
			// activity.
			int networkState = NetworkUtils.getConnectState(appContext);
			if (networkState == 0) {
				new DialogHelper(appContext, dialogs).showDialog(0, 
													getString(R.string.note), 
													getString(R.string.sp_check_network_NORMAL), 
													getString(R.string.button_string_ok_confirm), 
													new OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															finish();
														}
													});
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	        LogUtil.logInfo(LOG_TAG, "onReceivedSslError... " + error.toString());
	        
			if(!isActivityDead()){
				// Cancelling refuses the page with the certificate error, and the dialog's OK then
				// closes the activity.
				handler.cancel();
				new DialogHelper(appContext, dialogs)
						.showDialog(0,
											getString(R.string.note),
											getString(R.string.sp_try_again_NORMAL),
											getString(R.string.button_string_ok_confirm),
											new OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													finish();
												}
											});
			}
		}

	}

	private class DialogWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
			new DialogHelper(EMPCommonWebViewActivity.this, dialogs).showDialogWithCancelable(
					R.drawable.expander_ic_minimized, getString(R.string.note), message,
					getString(R.string.button_string_ok_confirm), null, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!isActivityDead()) {
								result.confirm();
							}
						}
					}, null, false);
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
			// The page URL is captured before the dialog opens, so the No button checks the page
			// that asked. Declining on the confirm-password page closes the activity.
			final String originalUrl = view.getOriginalUrl();
			new DialogHelper(EMPCommonWebViewActivity.this, dialogs).showDialogWithCancelable(
					R.drawable.expander_ic_minimized, getString(R.string.note), message, getString(R.string.button_string_yes),
					getString(R.string.button_no), new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!isActivityDead()) {
								result.confirm();
							}
						}
					}, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!isActivityDead()) {
								result.cancel();
	                    		if (originalUrl.contains("edit_info_confirm_password")) {
	                    			finish();
	                    		}
							}
						}
					}, false);
			return true;
		}
	}

    /**
     * Receives MESSAGE_SHOW_WARNING, posted from handleUrl's worker thread, and acts on the
     * activity it was built with.
     */
    static class CountrySettingHandler extends WeakHandler<EMPCommonWebViewActivity> {

    	static final int MESSAGE_SHOW_WARNING = 1;
    	
		public CountrySettingHandler(EMPCommonWebViewActivity activity) {
			super(activity, true);
		}

		@Override
		protected void onMessage(final EMPCommonWebViewActivity activity, Message msg) {
			switch (msg.what) {
			case MESSAGE_SHOW_WARNING:
				// When no country list is loaded, home data is requested instead of showing the
				// warning.
				if (CountryStore.isCountryListEmpty()) {
					activity.requestHomeData(100, true);
					return;
				}

                // Country and language are read before clearUserData empties the account data. The
                // OK button writes both to AppSettings and SettingProvider, then closes the
                // activity.
                final String country = activity.accountManager.getCountry();
                final String language = activity.accountManager.getLanguageCode();
                activity.accountManager.clearUserData();
                
                String dialogMessage = activity.getString(R.string.dlg_msg_not_support_country);
                DialogUtil.showMessage(activity, activity.dialogs, dialogMessage,
                		new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.getInstance().setCountryCode(country);
                        AppSettings.getInstance().setLanguageCode(language);

                        SettingProvider.updateCountryCode(activity, country);
                        SettingProvider.updateLanguageCode(activity, language);
                        activity.finish();
                    }
                });
				break;
			default:
				break;
			}
		}
    }
}
