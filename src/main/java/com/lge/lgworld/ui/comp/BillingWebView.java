/*
 * Hosts the billing, credit-card and coupon web pages in a WebView and passes their outcomes back
 * to the app. makeWebViewURL builds an address whose query is a single AES-encrypted param string,
 * and the caller loads it. The page then reports back through the SendApp script bridge: bridgeEnd
 * either marks billing as in progress or forwards the result to the registered
 * OnWebViewClickListener. Page progress drives one shared BasicProgressDialog, and
 * m_bIsShowProgress stops it from being reopened on every progress tick. Cancelling that dialog
 * tells the listener whether billing was in progress at that moment.
 */
package com.lge.lgworld.ui.comp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lge.lgworld.BasicProgressDialog;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.AES;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.SimpleTimeZone;

/**
 * Acts as its own dialog cancel listener, so a user who cancels the loading spinner reaches
 * onCancel.
 */
public class BillingWebView extends WebView implements DialogInterface.OnCancelListener{

	private Context m_oContext;

	/**
	 * Page kinds for makeWebViewURL. Each kind reads different m_alWebView entries and sends a
	 * different parameter set.
	 */
	public static final int WEBVIEW_URL_BILLING = 1;
	public static final int WEBVIEW_URL_CREDITCARD = 2;
	public static final int WEBVIEW_URL_COUPON = 3;
	
	public static final int WEBVIEW_ERROR_CODE_INTERNAL	= -1;
	public static final int WEBVIEW_ERROR_CODE_SUCCESS	= 0;
	public static final int WEBVIEW_ERROR_CODE_2001	= 2001;
	public static final int WEBVIEW_ERROR_CODE_2101	= 2101;
	public static final int WEBVIEW_ERROR_CODE_2102	= 2102;
	public static final int WEBVIEW_ERROR_CODE_2201	= 2201;
	public static final int WEBVIEW_ERROR_CODE_2500	= 2500;
	public static final int WEBVIEW_ERROR_CODE_2999	= 2999;
	
	public static final int WEBVIEW_ERROR_CODE_2211	= 2211;
	public static final int WEBVIEW_ERROR_CODE_2212	= 2212;
	public static final int WEBVIEW_ERROR_CODE_2213	= 2213;
	public static final int WEBVIEW_ERROR_CODE_2214	= 2214;
	public static final int WEBVIEW_ERROR_CODE_2215	= 2215;
	public static final int WEBVIEW_ERROR_CODE_2216	= 2216;
	
	/**
	 * Codes the page sends through bridgeEnd while payment is still under way. They set
	 * m_bIsBillingProcessing and do not reach the listener.
	 */
	public static final int WEBVIEW_ERROR_CODE_BILLING_START = 9999;
	public static final int WEBVIEW_ERROR_CODE_BUY_CLICK = 9998;
	public static final int WEBVIEW_ERROR_CODE_CCOK_CLICK = 9997;
	
	/**
	 * May stay null, and every call site checks for null before using it.
	 */
	private OnWebViewClickListener m_WebViewClickListener = null;
	
	private BasicProgressDialog m_oBasicProgressDialog;
	/**
	 * Last URL requested or started. init, shouldOverrideUrlLoading and the first progress
	 * callback of each load update it, and getWebViewURL returns it.
	 */
	private String m_sOpenUrl = "";
	
	/**
	 * True from one of the three in-progress codes until the page sends any other result code.
	 */
	private boolean m_bIsBillingProcessing = false;
	public static final String CREDITCARD_CARDINFO ="cardInfo";
	public static final String CREDITCARD_CARDEDIT ="cardEdit";
	
	/**
	 * Handed to BasicProgressDialog when it is built; this class does nothing else with the list.
	 */
	private ArrayList<AlertDialog> m_alProgressDialogList = new ArrayList<AlertDialog>();
	
	/**
	 * True while a load is showing the spinner, so onProgressChanged does not reopen it on each
	 * tick.
	 */
	private boolean m_bIsShowProgress = false;
	
	/**
	 * When true, displayProgressSpinner opens the dialog. When false, loads go ahead without a
	 * visible spinner.
	 */
	private boolean m_bNotShowProgress = true;
	
	/**
	 * Callbacks from the page: a password confirmation, a final result code and message, and a
	 * spinner cancel reporting the billing flag.
	 */
	public interface OnWebViewClickListener {
		void onWebViewClick();
		void onWebViewClick(String resultCd, String resultMsg);
		void onWebViewProgressCancel(boolean isBillingProcessing);
	}
	
	private class BridgeAction {
		
		/**
		 * Forwarded to the listener as the no-argument onWebViewClick.
		 */
		@JavascriptInterface
		public void confirmPassword() {
			DebugPrint.print("LG_WORLD", "===============>>>>>>>>>>>>>        confirmPassword");
			
			if( m_WebViewClickListener != null ){
				m_WebViewClickListener.onWebViewClick();
			}
		}
		
		@JavascriptInterface
		public void bridgeEnd(String resultCd, String resultMsg) {
			DebugPrint.printError("LG_WORLD", "===============>>>>>>>>>>>>>    bridgeEnd:: resultCd - " + resultCd + ", resultMsg - " + resultMsg);
			
			// Starts at the internal code, so a null or non-numeric resultCd falls into the else
			// branch. That branch clears the flag and still hands the raw strings to the listener.
			int nResultCode = WEBVIEW_ERROR_CODE_INTERNAL;
			try {
				nResultCode = Integer.parseInt(resultCd);				
			} catch( Exception e ) {
				DebugPrint.printError("LG_WORLD","==== WEBVIEW RESULT CODE PARSING ERROR!!");
				e.printStackTrace();
			}
			
			// Example: "9998" parses to BUY_CLICK, sets the flag and notifies no one. "2001"
			// clears the flag and is passed on as ("2001", resultMsg).
			if( nResultCode == WEBVIEW_ERROR_CODE_CCOK_CLICK
					|| nResultCode == WEBVIEW_ERROR_CODE_BUY_CLICK
					|| nResultCode == WEBVIEW_ERROR_CODE_BILLING_START ) {
				DebugPrint.printError("LG_WORLD","==== m_bIsBillingProcessing : TRUE");
				m_bIsBillingProcessing = true;
			} else {
				DebugPrint.printError("LG_WORLD","==== m_bIsBillingProcessing : FALSE");
				m_bIsBillingProcessing = false;
				
				if( m_WebViewClickListener != null ){
					m_WebViewClickListener.onWebViewClick(resultCd, resultMsg);
				}
			}
		}
	}
	
	/**
	 * Both constructors start with an empty URL. init can be called again with a real one, which
	 * rebuilds the dialog, settings and clients and then loads that URL.
	 */
	public BillingWebView(Context a_context) {
		super(a_context);
		init(a_context, "");
	}

	public BillingWebView(Context a_context, AttributeSet attr) {
		super(a_context, attr);
		init(a_context, "");
	}

	public void init(Context a_oContext, String a_sUrl){
		
		DebugPrint.trace("LG_WORLD", "======");
		
		m_oContext = a_oContext;
	    m_sOpenUrl = a_sUrl;
		initLayout();
	}
	
	public void destroy(){
		DebugPrint.trace("LG_WORLD", "======");
		
		super.destroy();
	}
	
	private void initLayout(){
		
		DebugPrint.trace("LG_WORLD", "======");
		
		// A new dialog is made on each init, with this view as its cancel listener.
		m_oBasicProgressDialog= new BasicProgressDialog(m_oContext, m_alProgressDialogList);
		m_oBasicProgressDialog.setOnProgressCancelListener(this);
		
		// Script is enabled for the SendApp bridge and so pages may open windows. Caching is off,
		// so each load fetches the page again.
		getSettings().setJavaScriptEnabled(true);
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		getSettings().setPluginsEnabled(true);
		getSettings().setAppCacheEnabled(false);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		addJavascriptInterface(new BridgeAction(), "SendApp");
		
		requestFocus();
		
		setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Only the first callback of a load records the URL and opens the spinner. Later
				// ticks leave it alone until progress 100 closes it and clears the flag for the
				// next load.
				if( !m_bIsShowProgress ) {
					m_sOpenUrl = view.getOriginalUrl();
					m_bIsShowProgress = true;
					displayProgressSpinner();
				}
				
				if( newProgress==100 ) {
					m_bIsShowProgress = false;
					closeProgressSpinner(); 
				}
				
				super.onProgressChanged(view, newProgress);
			}
		});
		
		setWebViewClient(new WebViewClient() {
			
			@Override   
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				DebugPrint.trace("LG_WORLD", "====== Load URL : "+url);
				
				// Keeps m_sOpenUrl on the link being followed, so getWebViewURL reports it.
				m_sOpenUrl = url;
				view.loadUrl(url); 
	            return false;
			}
			
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				
				DebugPrint.print("LG_WORLD", "==========================================");
				DebugPrint.print("LG_WORLD", ">>> onPageStarted <<<");
				DebugPrint.print("LG_WORLD", "WEBVIEW URL = " + view.getUrl());
				DebugPrint.print("LG_WORLD", "URL = " + url);
				DebugPrint.print("LG_WORLD", "==========================================");
				
				super.onPageStarted(view, url, favicon);
			}
			
			public void onPageFinished(WebView view, String url) {
				
				DebugPrint.print("LG_WORLD", "==========================================");
				DebugPrint.print("LG_WORLD", ">>> onPageFinished <<<");
				DebugPrint.print("LG_WORLD", "WEBVIEW URL = " + view.getUrl());
				DebugPrint.print("LG_WORLD", "URL = " + url);
				DebugPrint.print("LG_WORLD", "==========================================");
				
				super.onPageFinished(view, url);
			}
			
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Clears the flag and closes the spinner, so the next load opens a spinner again
				// from its first progress callback.
				m_bIsShowProgress = false;
				
				DebugPrint.printError("LG_WORLD", "==========================================");
				DebugPrint.printError("LG_WORLD", ">>> onReceivedError <<<");
				DebugPrint.printError("LG_WORLD", "URL = " + view.getUrl());
				DebugPrint.printError("LG_WORLD", "FAIL URL = " + failingUrl);
				DebugPrint.printError("LG_WORLD", "ERROR CODE = " + errorCode);
				DebugPrint.printError("LG_WORLD", "DESCRIPTION = " + description);
				DebugPrint.printError("LG_WORLD", "==========================================");
				
				closeProgressSpinner();
			}
			
			@Override 
		    public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) { 
				DebugPrint.printError("LG_WORLD", "==========================================");
				DebugPrint.printError("LG_WORLD", ">>> onReceivedSslError <<<");
				DebugPrint.printError("LG_WORLD", "URL = " + view.getUrl());
				DebugPrint.printError("LG_WORLD", "ERROR INFO = " + error.toString());
				DebugPrint.printError("LG_WORLD", "==========================================");
				// Do not load pages with an invalid certificate
		        handler.cancel(); 
		    }
		});
		
		loadUrl(m_sOpenUrl);
	}
	
	public void setOnWebViewClickListener(OnWebViewClickListener a_onWebViewClickListener) {
		DebugPrint.trace("LG_WORLD", "========");
		
		m_WebViewClickListener = a_onWebViewClickListener;
	}
	
	/**
	 * Dismisses the current dialog before reopening it, so repeated calls reuse the same
	 * BasicProgressDialog. With m_bNotShowProgress false, the call only closes the dialog.
	 */
	public void displayProgressSpinner(){	
		DebugPrint.trace("LG_WORLD", "========");
		
		m_oBasicProgressDialog.dismiss();
		if(m_bNotShowProgress)
			m_oBasicProgressDialog.displayProgressDialog(m_oContext.getString(R.string.loading_msg), true);
		DebugPrint.print("LG_WORLD", "Spinner Showing");
	}
	

	public void closeProgressSpinner(){
		DebugPrint.trace("LG_WORLD", "========");
		
		DebugPrint.print("LG_WORLD", "Spinner Closing");
		
		m_oBasicProgressDialog.dismiss();
	}
	
	public boolean isBillingProcessing() {
		return m_bIsBillingProcessing;
	}

	/**
	 * Runs when the user cancels the spinner. The listener gets the billing flag, so it can handle
	 * a cancel during payment differently from one during plain loading.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		
		DebugPrint.printError("LG_WORLD", "=====>>>>>       BillingWebView - onCancel!!!!!!!! " + m_bIsBillingProcessing);
		
		m_oBasicProgressDialog.dismiss();
		if( m_WebViewClickListener != null ){
			m_WebViewClickListener.onWebViewProgressCancel(m_bIsBillingProcessing);
		}
	}
	
	public String getWebViewURL() {
		return m_sOpenUrl;
	}
	
	public String makeWebViewURL(int a_nWebViewKind, String a_sAppId, boolean a_bCreditCardRegist) throws LGException {
		StringBuffer strWebViewURL = new StringBuffer();
		String sUrl = "";
		String sHost ="";
		try{
			sHost = Utils.getWebviewHost(LGPreference.getInstance().getUserCountryCode());	
		} catch(LGException e) {
			e.printStackTrace();
			throw e;
		}	
		
		String sUseq = LGApplication.g_oUserData.m_sUseq;
		
		// Time is taken in GMT and written as 14 digits, from year to second. It is the last
		// parameter of every kind.
		Calendar oCalendar = Calendar.getInstance(new SimpleTimeZone(0, "GMT"));
		String sTime = DateFormat.format("yyyyMMddkkmmss", oCalendar).toString();
		
		StringBuffer strParameter = new StringBuffer();

		switch( a_nWebViewKind ){
			//결제 진행
			case WEBVIEW_URL_BILLING:
				sUrl = LGApplication.g_oMetaData.m_alWebView.get(0);
				
				String sDownInsMod;
				String sRetUrl;
				
				sDownInsMod = "3";
				sRetUrl = LGApplication.g_oMetaData.m_alWebView.get(6);
				
				String sPlatformCode;
				// The test-server build sends a fixed platform code in place of the device's.
				if( LGApplication._TEST_DEVSERVER_ )
					sPlatformCode = "AN2.2";
				else{
					sPlatformCode = Utils.getPlatformInfoForServer();
				}
				
				strWebViewURL.append("http://").append(sHost);
				strWebViewURL.append(sUrl).append("?");
				strWebViewURL.append("param=");
				strParameter.append("usr_no=").append(sUseq).append("&");
				strParameter.append("appl_id=").append(a_sAppId).append("&");
				strParameter.append("down_ins_mod=").append(sDownInsMod).append("&");
				strParameter.append("ret_url=").append("http://").append(sHost).append(sRetUrl).append("&");
				strParameter.append("platform_code=").append(sPlatformCode).append("&");
				// The model code is the device model and the user's country code joined by a
				// hyphen.
				strParameter.append("model_code=").append(Utils.getModelInfoForServer()).append("-").append(LGPreference.getInstance().getUserCountryCode()).append("&");
				DebugPrint.print("LG_WORLD", "send to billing network = " + LGApplication.g_oUserData.billnetwork );
				strParameter.append("network=").append(LGApplication.g_oUserData.billnetwork).append("&");
				strParameter.append("time=").append(sTime);
				
				break;
			case WEBVIEW_URL_CREDITCARD:
				sUrl = LGApplication.g_oMetaData.m_alWebView.get(5);
				strWebViewURL.append("http://").append(sHost);
				strWebViewURL.append(sUrl).append("?");
				strWebViewURL.append("param=");
				sRetUrl = LGApplication.g_oMetaData.m_alWebView.get(7);
				strParameter.append("usr_no=").append(sUseq).append("&");
				strParameter.append("ret_url=").append("http://").append(sHost).append(sRetUrl).append("&");
				// true asks for the card-info mode, false for the card-edit mode.
				if(a_bCreditCardRegist)
					strParameter.append("request_mode=").append(CREDITCARD_CARDINFO).append("&");
				else
					strParameter.append("request_mode=").append(CREDITCARD_CARDEDIT).append("&");
				strParameter.append("time=").append(sTime);
				break;
			case WEBVIEW_URL_COUPON:
				sUrl = LGApplication.g_oMetaData.m_alWebView.get(1);
				strWebViewURL.append("http://").append(sHost);
				strWebViewURL.append(sUrl).append("?");
				strWebViewURL.append("param=");
				strParameter.append("usr_no=").append(sUseq).append("&");
				strParameter.append("time=").append(sTime);
				break;
		}
		
		DebugPrint.printError("LG_WORLD", "==========================================");
		DebugPrint.printError("LG_WORLD", ">>> Params (Plain text) <<<");
		DebugPrint.printError("LG_WORLD", strParameter.toString());
		// Only the parameter string is encrypted. The host, path and param= prefix stay as plain
		// text in the URL.
		String sParameter = AES.EncryptAES(strParameter.toString());
		strWebViewURL.append(sParameter);
		DebugPrint.printError("LG_WORLD", ">>> REQ WEB URL <<<");
		DebugPrint.printError("LG_WORLD", strWebViewURL.toString());
		DebugPrint.printError("LG_WORLD", "==========================================");
		
		return strWebViewURL.toString();
	}
	
	/**
	 * Billing URL for one app. The credit-card flag plays no part in this kind.
	 */
	public String makeWebViewURL(String a_sAppId) throws LGException{
		return makeWebViewURL(WEBVIEW_URL_BILLING, a_sAppId, false);
	}
	
	/**
	 * Credit-card URL. The app id is not among this kind's parameters.
	 */
	public String makeWebViewURL(boolean a_bCreditCardRegist) throws LGException {
		return makeWebViewURL(WEBVIEW_URL_CREDITCARD, "", a_bCreditCardRegist);
	}
	
	/**
	 * Coupon URL, which carries only the user number and the time.
	 */
	public String makeWebViewURL() throws LGException {
		return makeWebViewURL(WEBVIEW_URL_COUPON, "", false);
	}
	
	/**
	 * True while the current load's spinner is up, from the first progress callback until 100 or
	 * an error.
	 */
	public boolean getLoadingState(){
		return m_bIsShowProgress;
	}
	
	public boolean getNotShowProgress(){
		return m_bNotShowProgress;
	}
	
	/**
	 * Also closes any spinner now showing, whatever the new value is.
	 */
	public void setNotShowProgress(boolean a_bNotShowProgress){
		m_bNotShowProgress = a_bNotShowProgress;
		
		closeProgressSpinner();
	}
}
