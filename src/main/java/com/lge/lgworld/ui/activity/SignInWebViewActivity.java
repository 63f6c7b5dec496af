/*
 * Hosts a server-hosted, multi-step account flow in a WebView and puts native buttons below the
 * page, with one activity serving several flows picked by the case number in the launching Intent.
 * onCreate reads the case and the user data, builds an encrypted URL and loads it, then shows the
 * button set for the first step. A button click either calls the page's bridgeStart function with
 * the button id or ends the activity with a result Intent. The page answers through two JavaScript
 * interfaces, whose callbacks post to the main handler and then change the buttons, switch the
 * case or finish. Each button change is pushed on a step stack so back navigation can restore the
 * previous set. The back key and the error dialog work out what to do from which button layout is
 * visible and which ids its buttons hold.
 */
package com.lge.lgworld.ui.activity;

import android.app.Activity;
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
import com.lge.lgworld.BaseNetWorkUtil;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.AES;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.LoginUtil;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;

import java.util.Stack;

/**
 * Works as a small state machine whose state is caseNo plus the ids currently assigned to four
 * reused TextViews. onClick, goBack and the popupError dialog all branch on those ids, so they
 * must stay in step with setButtonLayout.
 */
public class SignInWebViewActivity extends BaseActivity implements View.OnClickListener {

	// ###### intent name ######
	public static final String CALL_ACTIVITY_NAME = "callActi";
	/**
	 * Intent extra keys. onCreate reads the call code, case number, user id, password, notice,
	 * gubun, API path and param, and result Intents carry BUTTON_ID_NAME plus user id, password or
	 * user info. Callers must use these same keys.
	 */
	public static final String CASENO_NAME = "caseno";
	public static final String USERID_NAME = "userID";
	public static final String USERPASSWORD_NAME = "userPwd";
	public static final String EMAIL_NAME = "email";
	public static final String NOTICE_NAME = "CTONotice";
	public static final String GUBUN_NAME = "gubun";
	public static final String BUTTON_ID_NAME = "buttonId";
	public static final String ACTURL_NAME = "acturl";
	public static final String PARAM_NAME = "param";
	public static final String USERINFO_NAME = "userInfo";

	// ###### 호출한 액티비티 구분 ######
	public static final byte CALL_ACTIVITY_CODE_MAIN = 1;	// 메인에서 호출
	/**
	 * Values for the byte extra under CALL_ACTIVITY_NAME; onCreate stores it in callActivity and
	 * falls back to 0 when the extra is absent.
	 */
	public static final byte CALL_ACTIVITY_CODE_SIGNIN = 2;// 로그인에서 호출
		
	// ###### Requset, Response Code  ######	
	public static final String RESULT_CODE_SUCCESS = "900";
	public static final String RESULT_CODE_FAIL = "000";
	
	// ###### 210 케이스용 채택 PASSWORD 값들  ######	
	public static final byte CASE210_GUBUN_VALUE_NONE = 0;
	public static final byte CASE210_GUBUN_VALUE_E = 1;
	public static final byte CASE210_GUBUN_VALUE_L = 2;
	public static final byte CASE210_GUBUN_VALUE_C = 3;
	public static final byte CASE210_GUBUN_VALUE_T = 4;
	
	// ###### Button ID  ######	
	public static final int BUTTON_ID_CASE210_STEP1_PWD_NEXT = 201;
	public static final int BUTTON_ID_CASE210_STEP1_BACK = 202;
	public static final int BUTTON_ID_CASE210_STEP2_SEND = 203;
	public static final int BUTTON_ID_CASE210_STEP2_CLOSE = 204;
	public static final int BUTTON_ID_CASE210_NOTICE_OK = 205;
	
	/**
	 * Ids for case 220: step 1 pairs CHANGE with CLOSE, and step 2 shows the single NOTICE_OK
	 * button.
	 */
	public static final int BUTTON_ID_CASE220_NOTICE_CHANGE = 206;
	public static final int BUTTON_ID_CASE220_NOTICE_CLOSE = 407;
	public static final int BUTTON_ID_CASE220_NOTICE_OK = 207;
	
	/**
	 * Ids for case 231. AUTH_OK and AUTH_CLOSE form step 1, and step 2 shows NOTICE_OK or, after
	 * the close callback, EMAIL_CHANGE.
	 */
	public static final int BUTTON_ID_CASE231_AUTH_OK = 208;
	public static final int BUTTON_ID_CASE231_AUTH_CLOSE = 209;
	public static final int BUTTON_ID_CASE231_NOTICE_OK = 210;
	public static final int BUTTON_ID_CASE231_EMAIL_CHANGE = 211;
	
	/**
	 * Ids for case 232, which has only one button set whatever the step number.
	 */
	public static final int BUTTON_ID_CASE232_EMAIL_CHANGE = 212;
	public static final int BUTTON_ID_CASE232_EMAIL_CLOSE = 213;
	
	/**
	 * Ids for case 241. The AUTH pair is step 1, the STEP1 pair or the single IDEMAIL_CHK button
	 * is step 2, and the PWD pair is step 3.
	 */
	public static final int BUTTON_ID_CASE241_AUTH_OK = 214;
	public static final int BUTTON_ID_CASE241_AUTH_CLOSE = 215;
	public static final int BUTTON_ID_CASE241_STEP1_NEXT = 216;
	public static final int BUTTON_ID_CASE241_STEP1_BACK = 217;
	public static final int BUTTON_ID_CASE241_IDEMAIL_CHK = 218;
	public static final int BUTTON_ID_CASE241_PWD_NEXT = 219;
	
	/**
	 * Ids for case 242. IDEMAIL_CHK is step 1 and the PWD next/back pair is step 2. NOTICE_OK is
	 * not assigned by setButtonLayout.
	 */
	public static final int BUTTON_ID_CASE242_NOTICE_OK = 220;
	public static final int BUTTON_ID_CASE242_IDEMAIL_CHK = 221;
	public static final int BUTTON_ID_CASE242_PWD_NEXT = 222;
	
	/**
	 * Ids for case 250. SEND and CLOSE form step 1, and NOTICE_OK in step 2 starts the native
	 * login request in onClick.
	 */
	public static final int BUTTON_ID_CASE250_EMAIL_SEND = 223;
	public static final int BUTTON_ID_CASE250_EMAIL_CLOSE = 224;
	public static final int BUTTON_ID_CASE250_NOTICE_OK = 225;
	
	/**
	 * More case 210 ids: the step 1 password pair, the step 2 back variant for flows that began at
	 * step 1, and one step 2 "next" id per gubun value.
	 */
	public static final int BUTTON_ID_CASE210_PWD_NEXT = 226;
	public static final int BUTTON_ID_CASE210_PWD_BACK = 227;
	public static final int BUTTON_ID_CASE210_STEP1_PWD_BACK = 228;
	public static final int BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_L = 229;
	public static final int BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_C = 230;
	public static final int BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_T = 231;
	public static final int BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_E = 232;
	
	/**
	 * Back ids for the password steps of cases 241 and 242, used with their PWD_NEXT partners in
	 * setButtonLayout.
	 */
	public static final int BUTTON_ID_CASE241_PWD_BACK = 419;
	
	public static final int BUTTON_ID_CASE242_PWD_BACK = 422;
	
	/**
	 * Ids for case 310. The names run one behind the step number: setButtonLayout step 2 uses the
	 * STEP1 pair, step 3 the STEP2 pair, step 4 the STEP3 pair, and step 5 COMPLETE_OK.
	 */
	public static final int BUTTON_ID_CASE310_NOTICE_OK = 301;
	public static final int BUTTON_ID_CASE310_STEP1_NEXT = 302;
	public static final int BUTTON_ID_CASE310_STEP1_BACK = 303;
	public static final int BUTTON_ID_CASE310_STEP2_BACK = 304;
	public static final int BUTTON_ID_CASE310_STEP2_NEXT = 305;
	public static final int BUTTON_ID_CASE310_STEP3_NEXT = 306;
	public static final int BUTTON_ID_CASE310_STEP3_BACK = 307;
	public static final int BUTTON_ID_CASE310_COMPLETE_OK = 308;
	
	/**
	 * Ids for case 331. AUTH_OK and AUTH_CLOSE form step 1, and step 2 shows PWD_OK or, when
	 * negative, REGI_NOTI_OK on the wide single button.
	 */
	public static final int BUTTON_ID_CASE331_AUTH_OK = 309;
	public static final int BUTTON_ID_CASE331_AUTH_CLOSE = 310;
	public static final int BUTTON_ID_CASE331_PWD_OK = 311;
	public static final int BUTTON_ID_CASE331_REGI_NOTI_OK = 312;
	
	public static final int BUTTON_ID_CASE332_NOTICE_OK = 313;
	
	public static final int BUTTON_ID_CASE360_NOTICE_OK = 314;
	
	/**
	 * Close partners for the step 1 pairs of cases 310 and 332.
	 */
	public static final int BUTTON_ID_CASE310_NOTICE_CLOSE = 501;
	
	public static final int BUTTON_ID_CASE332_NOTICE_CLOSE = 513;
	
	// ###### Activity Code ######	
	public static final int ACTIVITY_CODE = 1;

	// ###### Activity Polling variable  ######
	private FrameLayout buttonFrameLayout = null;
	/**
	 * Three alternative button containers. Each branch of setButtonLayout makes exactly one of
	 * them VISIBLE and the other two GONE. goBack and the error dialog read this visibility mix to
	 * learn which kind of step is on screen.
	 */
	private LinearLayout oneButtonLayout = null;
	private LinearLayout twoButtonLayout = null;
	private LinearLayout midButtonLayout = null;

	/**
	 * longBtnTextView sits in the one-button layout, left and right in the two-button layout, and
	 * mid in the centred layout. Their ids are rewritten for each step, but these fields keep
	 * pointing at the same views.
	 */
	private TextView longBtnTextView = null;
	private TextView leftBtnTextView = null;
	private TextView rightBtnTextView = null;
	private TextView midBtnTextView = null;

	public int layoutCode = 0;
	
	private byte callActivity = 0;

	// button ID Coding
	private int caseNo = 0;
	/**
	 * Both come from the launching Intent and so are null when the extras are missing. Callbacks
	 * later replace them with values from the page: a decrypted password, or a user id.
	 */
	private String userId = "";
	private String userPassword = "";
	private String emailAddress = "";
	private String notice = "";
	
	/**
	 * Stays 0 unless caseNo is 210 when onCreate runs. It picks the "next" button id at case 210
	 * step 2 and the branch taken in bridgeEndCase210Step1.
	 */
	private byte gubun = 0;
	/**
	 * True only for case 210 with gubun 0, meaning the flow began at the password step. Step 2
	 * then gets STEP1_PWD_BACK, and bridgeEndCase210Step1Back restores the earlier layout instead
	 * of finishing.
	 */
	private boolean isBackPageCase210PWD = false;
	
	private int width = 0;
	private int height = 0;
	
	/**
	 * Latch so the WebChromeClient shows the spinner once per load. It is set on the first
	 * progress callback and cleared at 100 percent or on a load error.
	 */
	private boolean m_bIsShowProgress = false;
	private boolean m_bNotShowProgress = true;
	/**
	 * Last URL seen, taken from the progress callback or from an in-domain URL override.
	 */
	private String m_sOpenUrl = "";
	
	
	/**
	 * Created in onCreate on the main thread. JavaScript interface methods run on a WebView
	 * background thread, so they post to this handler before touching views or activity state.
	 */
	private Handler handler = null;
	
	private WebView webview = null;

	/**
	 * Created once and registered under the JavaScript name CTOLogin. BridgeCommon is registered
	 * separately as Common.
	 */
	private BridgeActionSignin bridge = null;
	
	/**
	 * History of the button sets shown, one entry per setButtonLayout call except where the entry
	 * would equal the current top. The top always describes the set now on screen.
	 */
	private Stack<CTOStep> stepStack = new Stack<CTOStep>();
	
	/**
	 * One stack entry: the case, the step number passed to setButtonLayout, and its negative flag,
	 * which is enough to rebuild that layout.
	 */
	class CTOStep {
		public int caseNo = 0;
		public int step = 0;
		public boolean isNagative = false;
	}
	
	@Override	
	public void onCreate(Bundle savedInstanceState)	{
		try {
			super.onCreate(savedInstanceState);
			
			// 타이틀바 숨기기
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			

			// API level 14 and above uses the rtol layout. Every two-button step also checks this
			// same condition, putting "next" on the left for newer levels and "back" on the left
			// for older ones.
			if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
			{
				setContentView(R.layout.signin_webview_activity_rtol);	
			}
			else
			{
				setContentView(R.layout.signin_webview_activity);	
			} 
			displayProgressSpinner(getString(R.string.signing_msg));
			closeProgressSpinner();

			handler = new Handler();

			// 버튼 삽입 포스팅
			/* OneButtonLayout */
			buttonFrameLayout = (FrameLayout) findViewById(R.id.signinWebViewButtonFrame);
			oneButtonLayout = (LinearLayout) findViewById(R.id.singinOneButtonLayout);
			twoButtonLayout = (LinearLayout) findViewById(R.id.singinTwoButtonLayout);
			midButtonLayout = (LinearLayout) findViewById(R.id.signinMidButtonLayout);

			// The left, right and mid buttons share the id halfButtonTextView inside different
			// parents, so each lookup starts from its own container to get a distinct view.
			longBtnTextView = (TextView) oneButtonLayout.findViewById(R.id.buttonTextView);
		    leftBtnTextView = (TextView) ((LinearLayout) findViewById(R.id.signinLeftButtonLayout)).findViewById(R.id.halfButtonTextView);
		    rightBtnTextView = (TextView) ((LinearLayout) findViewById(R.id.signinRightButtonLayout)).findViewById(R.id.halfButtonTextView);
		    midBtnTextView = (TextView) midButtonLayout.findViewById(R.id.halfButtonTextView);

		    // All four buttons send clicks here, and onClick tells them apart only by the id they
		    // hold at that moment.
		    longBtnTextView.setOnClickListener(this);
			leftBtnTextView.setOnClickListener(this);
			rightBtnTextView.setOnClickListener(this);
			midBtnTextView.setOnClickListener(this);
			
			// 호출한 액티비티 구분
			Intent intent = getIntent();
			callActivity = intent.getByteExtra(CALL_ACTIVITY_NAME,(byte) 0);
			// casNo
			caseNo = intent.getIntExtra(CASENO_NAME , 0);

			userId = intent.getStringExtra(USERID_NAME);
			userPassword = intent.getStringExtra(USERPASSWORD_NAME);
			notice = intent.getStringExtra(NOTICE_NAME);
			
			// 210 케이스 시, 필요한 버튼 정보
			int layoutCode = 1;
			if ( this.caseNo == 210 )
			{	
				this.gubun = intent.getByteExtra(GUBUN_NAME,(byte) 0);
				
				
				if ( this.gubun == 0 ) {
					this.isBackPageCase210PWD = true;
				}
				else {
					this.isBackPageCase210PWD = false;
					layoutCode = 2;
				}
			}
			String sApi = intent.getStringExtra(ACTURL_NAME);
			String sParam = intent.getStringExtra(PARAM_NAME);
			
			// Adds case-specific fields such as size and password data; makeWebPageURL then
			// encrypts the whole param string.
			sParam = getParamString(sParam);
			
			initWebView(sApi, sParam);
			
			// Pushes the first step, which becomes the bottom of the stack. goBackActivityLayout
			// finishes the activity when fewer than two entries are left.
			setButtonLayout(layoutCode, false);

			DebugPrint.print("LG_WORLD", "SignWebActivity onCreate] gubun=" + String.valueOf(gubun) + ", " );
			
		}catch ( Exception e ) {
			DebugPrint.print("LG_WORLD", "SignWebActivity Exception : " + e.getMessage() );
			
			e.printStackTrace();
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
		
		if ( this.caseNo == 210 ) {
			if ( this.gubun == 0 ) {
				this.isBackPageCase210PWD = true;
			}
			else {
				this.isBackPageCase210PWD = false;
			}
		}	
	}


	/*
	 * 화면 전환에 대한 Implementation
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		int orientation = newConfig.orientation;

		switch ( orientation )
		{
		case Configuration.ORIENTATION_PORTRAIT  :
			LGApplication.isAppLandscape = false; break;
		case Configuration.ORIENTATION_LANDSCAPE  :
			LGApplication.isAppLandscape = true; break;
		}
	}

	/**
	 * backkey 동작을 정의
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			DebugPrint.print("LG_WORLD", "SigninWebViewActivity::Back Key Start!!");
			goBack();

			DebugPrint.print("LG_WORLD", "Back key End!!");
			result = true;

			break;
		}

		return result;
	}
	
	/**
	 * Posted to the handler, so the decision runs after the key event returns. It reads which
	 * layout is visible and the id on the relevant button. Depending on that it finishes, clicks
	 * whichever button holds the "back" id, reverses the page and the button state, or does
	 * nothing. It closes the spinner whatever the branch.
	 */
	private void goBack() {
	    handler.post(new Runnable(){
			public void run() {
				DebugPrint.print("LG_WORLD", "####### midButtonLayout.getVisibility() = "+midButtonLayout.getVisibility());
				DebugPrint.print("LG_WORLD", "####### oneButtonLayout.getVisibility() = "+oneButtonLayout.getVisibility());
				DebugPrint.print("LG_WORLD", "####### twoButtonLayout.getVisibility() = "+twoButtonLayout.getVisibility());
				// Only the centred button is showing. Just the 231 EMAIL_CHANGE state finishes;
				// notice OK states ignore the back key here.
				if ( midButtonLayout.getVisibility() == View.VISIBLE 
						&& oneButtonLayout.getVisibility() == View.GONE 
						&& twoButtonLayout.getVisibility() == View.GONE)
				{
					int midButtonId = midBtnTextView.getId();

					DebugPrint.print("LG_WORLD", "Back key]현재 버튼id: " + String.valueOf(midButtonId));
					switch (midButtonId) {
					case BUTTON_ID_CASE231_EMAIL_CHANGE:
						SignInWebViewActivity.this.finish();
						break;
					}
				}
				else if ( midButtonLayout.getVisibility() == View.VISIBLE 
						&& oneButtonLayout.getVisibility() == View.GONE 
						&& twoButtonLayout.getVisibility() == View.VISIBLE)
				{
					int midButtonId = midBtnTextView.getId();
					
					switch (midButtonId) {
					case BUTTON_ID_CASE231_EMAIL_CHANGE:
						SignInWebViewActivity.this.finish();
						break;
					}
				}
				else if ( midButtonLayout.getVisibility() == View.GONE 
						&& oneButtonLayout.getVisibility() == View.VISIBLE 
						&& twoButtonLayout.getVisibility() == View.GONE )
				{
					// Wide single button. ID/email check states simply finish. The 331 states move
					// the WebView back a page and restore the previous button set, keeping the
					// page and the native buttons in step.
					int longButtonId = longBtnTextView.getId();
					DebugPrint.print("LG_WORLD", "Back key]현재 버튼id: " + String.valueOf(longButtonId));
					switch (longButtonId) {
					case BUTTON_ID_CASE241_IDEMAIL_CHK:
					case BUTTON_ID_CASE242_IDEMAIL_CHK:
						SignInWebViewActivity.this.finish();
						break;
						
					case BUTTON_ID_CASE331_PWD_OK:
					case BUTTON_ID_CASE331_REGI_NOTI_OK:
						SignInWebViewActivity.this.webview.goBack();
						SignInWebViewActivity.this.goBackActivityLayout();
						break;
					}
				}
				else if ( midButtonLayout.getVisibility() == View.GONE 
						&& oneButtonLayout.getVisibility() == View.GONE 
						&& twoButtonLayout.getVisibility() == View.VISIBLE )
				{
					// Two-button state. The left id is checked against both the "next" and "back"
					// ids for a step, because which of them is on the left depends on the API
					// level.
					int leftButtonId = leftBtnTextView.getId();
					switch (SignInWebViewActivity.this.caseNo) {
					case 210:
						switch (leftButtonId) {
						// Step 1 of case 210 on newer levels. On older levels its left id is
						// PWD_BACK, which the finish group below also matches.
						case BUTTON_ID_CASE210_PWD_NEXT:
							SignInWebViewActivity.this.finish();
							break;
							
						// Case 210 step 2 when gubun is 0. The click goes to whichever view holds
						// STEP1_PWD_BACK: on newer levels left holds next (201) and right holds
						// back (228), so right is clicked. onClick then sends bridgeStart('228')
						// to the page.
						case BUTTON_ID_CASE210_STEP1_PWD_NEXT:
						case BUTTON_ID_CASE210_STEP1_PWD_BACK:
							if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
							{
								SignInWebViewActivity.this.rightBtnTextView.performClick();
							}
							else
							{
								SignInWebViewActivity.this.leftBtnTextView.performClick();
							}
							break;
							
						// Case 210 step 2 when gubun is not 0, and step 3: the left view holds a
						// GUBUN next id, STEP1_BACK or STEP2_SEND, and each of these finishes.
						case BUTTON_ID_CASE210_PWD_BACK:
						case BUTTON_ID_CASE210_STEP1_BACK:
						case BUTTON_ID_CASE210_STEP2_SEND:
						case BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_E:
						case BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_L:
						case BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_C:
						case BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_T:
							SignInWebViewActivity.this.finish();
							break;
						}
						break;
						
					case 220:
						switch (leftButtonId) {
						case BUTTON_ID_CASE220_NOTICE_CHANGE:
							SignInWebViewActivity.this.finish();
							break;
						}
						break;
					
					// Both PWD ids mean step 2 of case 242, so the back button is clicked. Any
					// other left id finishes.
					case 242:
						switch (leftButtonId) {
						case BUTTON_ID_CASE242_PWD_NEXT:
						case BUTTON_ID_CASE242_PWD_BACK:
							if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
							{
								SignInWebViewActivity.this.rightBtnTextView.performClick();
							}
							else
							{
								SignInWebViewActivity.this.leftBtnTextView.performClick();
							}
							break;
						default:
							SignInWebViewActivity.this.finish();	
							break;
						}
						
						break;
						
					// Example: case 310 step 2 on a newer level has left 302 and right 303. Back
					// matches 302 and clicks right, and onClick handles 303 by moving the WebView
					// back and calling goBackActivityLayout. Steps 3 and 4 click their back
					// buttons so the page handles them.
					case 310:
						switch (leftButtonId) {
						case BUTTON_ID_CASE310_STEP1_NEXT:
						case BUTTON_ID_CASE310_STEP1_BACK:
							if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
							{
								SignInWebViewActivity.this.rightBtnTextView.performClick();
							}
							else
							{
								SignInWebViewActivity.this.leftBtnTextView.performClick();
							}
							break;
						case BUTTON_ID_CASE310_STEP2_BACK:
						case BUTTON_ID_CASE310_STEP2_NEXT:
							if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
							{
								SignInWebViewActivity.this.rightBtnTextView.performClick();
							}
							else
							{
								SignInWebViewActivity.this.leftBtnTextView.performClick();
							}
							break;
						case BUTTON_ID_CASE310_STEP3_NEXT:
						case BUTTON_ID_CASE310_STEP3_BACK:
							if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
							{
								SignInWebViewActivity.this.rightBtnTextView.performClick();
							}
							else
							{
								SignInWebViewActivity.this.leftBtnTextView.performClick();
							}
							break;
						default:
							SignInWebViewActivity.this.finish();	
							break;
						}
						break;
						
					case 331:
						SignInWebViewActivity.this.finish();
						break;
						
					case 332:
						SignInWebViewActivity.this.finish();
						break;
						
					// AUTH_OK on the left means step 1 and finishes. The STEP1 and PWD pairs click
					// their back button. Any other left id finishes.
					case 241:
						switch (leftButtonId) {
						case BUTTON_ID_CASE241_AUTH_OK:
							SignInWebViewActivity.this.finish();
							break;
						case BUTTON_ID_CASE241_STEP1_NEXT:
						case BUTTON_ID_CASE241_STEP1_BACK:
						case BUTTON_ID_CASE241_PWD_NEXT:
						case BUTTON_ID_CASE241_PWD_BACK:
							if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
							{
								SignInWebViewActivity.this.rightBtnTextView.performClick();
							}
							else
							{
								SignInWebViewActivity.this.leftBtnTextView.performClick();
							}
							break;
						default:
							SignInWebViewActivity.this.finish();	
							break;
						}
						break;
						
					case 231:
						switch (leftButtonId) {
						case BUTTON_ID_CASE231_AUTH_OK:
							SignInWebViewActivity.this.finish();
							break;
						}
						break;
						
					case 232:
						SignInWebViewActivity.this.finish();
						break;
						
					case 350:
						SignInWebViewActivity.this.finish();
						break;
						
					case 250:
						switch (leftButtonId) {
						case BUTTON_ID_CASE250_EMAIL_SEND:
							SignInWebViewActivity.this.finish();
							break;
						}
						break;
						
					case 360:
						SignInWebViewActivity.this.finish();
						break;
					}
				}
				// Runs after every branch, including ones that change nothing, so a back press
				// always clears the spinner.
				SignInWebViewActivity.this.closeProgressSpinner();
			}
	      });
	}
	
	/**
	 * Sets up the WebView, wires its callbacks and loads the first page. JavaScript must be on for
	 * both the bridge interfaces and the bridgeStart calls made by onClick. The interface names
	 * CTOLogin and Common must match what the page calls.
	 */
	private void initWebView(String sApi, String sParam)
	{
		webview = (WebView) ((LinearLayout) findViewById(R.id.signinWebviewLayout)).findViewById(R.id.signinWebview);
		webview.getSettings().setJavaScriptEnabled(true);
		// Caching is off in both forms, so every load goes to the network.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setPluginsEnabled(true);
		webview.getSettings().setAppCacheEnabled(false);
		webview.getSettings().setSavePassword(false);

		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		if ( bridge == null )
		{
			bridge = new BridgeActionSignin(this);
		}
		webview.addJavascriptInterface(bridge, "CTOLogin");
		webview.addJavascriptInterface(new BridgeCommon(this), "Common");

		webview.setWebChromeClient(new WebChromeClient() {

			// The first progress callback of a load records the URL and shows the spinner.
			// Reaching 100 clears the latch and hides it, so the next load shows it again.
			public void onProgressChanged(WebView view, int newProgress) {
				if ( ! m_bIsShowProgress )
				{
					m_sOpenUrl = view.getOriginalUrl();
					m_bIsShowProgress = true;

					displayProgressSpinner();
				}
				if ( newProgress == 100 )
				{
					m_bIsShowProgress = false;
					closeProgressSpinner();
				}

				super.onProgressChanged(view, newProgress);
			}
		});

		webview.setWebViewClient(new WebViewClient() {
			// Only URLs whose host matches the configured domain stay in the WebView. Any other
			// URL goes to an external ACTION_VIEW activity and true is returned so the WebView
			// does not load it. If starting that activity throws, the exception is printed and the
			// URL is still swallowed.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				DebugPrint.trace("LG_WORLD", "====== Load URL : " + url);
				
				if ( ! isCTOWebviewUrl(url) ) {
					try {
						startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}

				m_sOpenUrl = url;


				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				DebugPrint.print("LG_WORLD", "==========================================");
				DebugPrint.print("LG_WORLD", ">>> onPageStarted <<<");
				DebugPrint.print("LG_WORLD", "WEBVIEW URL = " + view.getUrl());
				DebugPrint.print("LG_WORLD", "URL = " + url);
				DebugPrint.print("LG_WORLD", "==========================================");

				super.onPageStarted(view, url, favicon);

				displayProgressSpinner();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				DebugPrint.print("LG_WORLD", "==========================================");
				DebugPrint.print("LG_WORLD", ">>> onPageFinished <<<");
				DebugPrint.print("LG_WORLD", "WEBVIEW URL = " + view.getUrl());
				DebugPrint.print("LG_WORLD", "URL = " + url);
				DebugPrint.print("LG_WORLD", "==========================================");
				super.onPageFinished(view, url);
				closeProgressSpinner();
			}
			
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            	m_bIsShowProgress = false;
				DebugPrint.printError("LG_WORLD", "==========================================");
				DebugPrint.printError("LG_WORLD", ">>> onReceivedError <<<");
				DebugPrint.printError("LG_WORLD", "URL = " + view.getUrl());
				DebugPrint.printError("LG_WORLD", "FAIL URL = " + failingUrl);
				DebugPrint.printError("LG_WORLD", "ERROR CODE = " + errorCode);
				DebugPrint.printError("LG_WORLD", "DESCRIPTION = " + description);
				DebugPrint.printError("LG_WORLD", "==========================================");
				closeProgressSpinner();
				popupError(errorCode, description, -1, -1);
            }
            
            // Cancels the load instead of proceeding, then shows an error with a fixed code of 5
            // and the SslError text.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				DebugPrint.printError("LG_WORLD", "==========================================");
				DebugPrint.printError("LG_WORLD", ">>> onReceivedSslError <<<");
				DebugPrint.printError("LG_WORLD", "URL = " + view.getUrl());
				DebugPrint.printError("LG_WORLD", "ERROR INFO = " + error.toString());
				DebugPrint.printError("LG_WORLD", "==========================================");
				handler.cancel();
				popupError(5, error.toString(), -1, -1);
            }

		});

		// If makeWebPageURL throws LGException, reqURL stays an empty string and that is what
		// loadUrl receives.
		String reqURL = "";
		try {
			reqURL = makeWebPageURL(sApi, sParam);
		}
		catch(LGException e) {
			e.printStackTrace();
		}

		DebugPrint.print("LG_WORLD", "CTO Request URI: " + reqURL);
		webview.loadUrl(reqURL);
	}
	
	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType) 
	{
		if (isFinishing()){
			closeProgressSpinner();
		}
		else{
			closeProgressSpinner();
			
			try {
				if (a_oException != null) {
					closeProgressSpinner();
					DebugPrint.print("LG_WORLD", "MainActivity :: onPostThread() a_oException : " + a_oException);
					popupException(a_oException, a_nRequestApi, a_nRequestApiType);

					return;
				}

				if (a_oXMLData == null) {
					closeProgressSpinner();
					
					return;
				}

				// responseCode별 처리
				int nResCode = BaseNetWorkUtil.getResponseCode(a_oXMLData, a_nRequestApi);

				switch (a_nRequestApi) {
				// Only request 11 with response code 900 stores anything: the trimmed email goes
				// into the global user data and into preferences.
				case 11:
					if (nResCode == 900)
					{
						LGApplication.g_oUserData.email = StringUtil.nullCheck(a_oXMLData.get("email").trim());
						LGPreference.getInstance().setEmailAddress(StringUtil.nullCheck(a_oXMLData.get("email").trim()));
					}
					closeProgressSpinner();
					break;
				}
			} catch (Exception e) {
				closeProgressSpinner();
				e.printStackTrace();
			} finally {
				finish();
			}
		}
	}

	/**
	 * onClick Event 처리
	 */
	@Override
	public void onClick(View v) {
		String javascriptFunction = "javascript:bridgeStart";
		int viewId = v.getId();
		DebugPrint.print("LG_WORLD", "CTO SignIn Onclick]ButtonID: " + String.valueOf(viewId) );
		switch(viewId) {
			case BUTTON_ID_CASE210_STEP1_PWD_NEXT:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE210_STEP1_BACK:
			{
				// Leaves with no result set, unlike the close buttons below that report the button
				// id.
				finish();
				break;
			}
			case BUTTON_ID_CASE210_STEP2_SEND:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE210_STEP2_CLOSE:
			{
				// Result Intents always carry the pressed id under BUTTON_ID_NAME, which tells the
				// caller which exit was taken. Some add the current user id and password.
				Intent rIntent = new Intent();
				rIntent.putExtra(BUTTON_ID_NAME, viewId);
				rIntent.putExtra(USERID_NAME, userId);
				rIntent.putExtra(USERPASSWORD_NAME, userPassword);
				setResult( RESULT_OK, rIntent );
				finish();
				break;
			}
			case BUTTON_ID_CASE210_NOTICE_OK:
			{
				Intent rIntent = new Intent();
				rIntent.putExtra(BUTTON_ID_NAME, viewId);
				rIntent.putExtra(USERPASSWORD_NAME, userPassword);
				rIntent.putExtra(USERID_NAME, userId);
				setResult( RESULT_OK, rIntent );
				finish();
				break;
			}
			case BUTTON_ID_CASE220_NOTICE_CHANGE:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE220_NOTICE_CLOSE:
			{
				Intent rIntent = new Intent();
				rIntent.putExtra(BUTTON_ID_NAME, viewId);
				setResult( RESULT_OK, rIntent );
				finish();
				break;
			}
			case BUTTON_ID_CASE220_NOTICE_OK:
			{
				Intent rIntent = new Intent();
				rIntent.putExtra(BUTTON_ID_NAME, viewId);
				rIntent.putExtra(USERID_NAME, userId);
				setResult( RESULT_OK, rIntent );
				finish();
				break;
			}
			case BUTTON_ID_CASE231_AUTH_OK:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE231_AUTH_CLOSE:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE231_NOTICE_OK:
			{
				Intent rIntent = new Intent();
				rIntent.putExtra(BUTTON_ID_NAME, viewId);
				rIntent.putExtra(USERID_NAME, userId);
				setResult( RESULT_OK, rIntent );
				finish();
				break;
			}
			case BUTTON_ID_CASE231_EMAIL_CHANGE:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE232_EMAIL_CHANGE:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE232_EMAIL_CLOSE:
			{
				Intent rIntent = new Intent();
				rIntent.putExtra(BUTTON_ID_NAME, viewId);
				setResult( RESULT_OK, rIntent );
				finish();
				break;
			}
			case BUTTON_ID_CASE241_AUTH_OK:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE241_AUTH_CLOSE:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE241_STEP1_NEXT:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE241_STEP1_BACK:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE241_IDEMAIL_CHK:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE241_PWD_NEXT:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE242_IDEMAIL_CHK:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE242_PWD_NEXT:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE250_EMAIL_SEND:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE250_EMAIL_CLOSE:
			{
				Intent rIntent = new Intent();
				rIntent.putExtra(BUTTON_ID_NAME, viewId);
				setResult( RESULT_OK, rIntent );
				finish();
				break;
			}
			case BUTTON_ID_CASE250_NOTICE_OK:
			{
				// Sends the user id, an MD5 of the password, a SHA-512 of the id and password, and
				// the AES-encrypted password as request 11, type 1002. onPostThread handles the
				// reply and then finishes the activity.
				displayProgressSpinner();
				QueryString qString = new QueryString();
				
				Utils.setQStringREQLogin(qString, 
						userId, 
						Utils.makeMD5(userPassword), 
						Utils.makeSHA512(userId, userPassword),
						AES.EncryptAES(userPassword));
				
				requestPage(11, 1002, qString);
				break;
			}
			case BUTTON_ID_CASE210_PWD_NEXT:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE210_PWD_BACK:
			{
				finish();
				break;
			}
			case BUTTON_ID_CASE210_STEP1_PWD_BACK:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_L:
			case BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_C:
			case BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_T:
			case BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_E:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE241_PWD_BACK:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE242_PWD_BACK:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE310_NOTICE_OK:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE310_STEP1_NEXT:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			// The one step-back that skips JavaScript: the WebView returns to its previous page
			// and the button set is restored from the step stack.
			case BUTTON_ID_CASE310_STEP1_BACK:
			{
				webview.goBack();
				goBackActivityLayout();
				break;
			}
			case BUTTON_ID_CASE310_STEP2_BACK:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE310_STEP2_NEXT:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE310_STEP3_NEXT:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE310_STEP3_BACK:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE310_COMPLETE_OK:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE331_AUTH_OK:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE331_AUTH_CLOSE:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE331_PWD_OK:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE331_REGI_NOTI_OK:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			case BUTTON_ID_CASE332_NOTICE_OK:
			{
				javascriptFunction = javascriptFunction + "('"+String.valueOf(viewId)+"');"; 
				webview.loadUrl(javascriptFunction);
				break;
			}
			// Finishes without setting a result, while the 310 close below returns its id.
			case BUTTON_ID_CASE332_NOTICE_CLOSE:
			{
				finish();
				break;
			}
			case BUTTON_ID_CASE310_NOTICE_CLOSE:
			{
				Intent rIntent = new Intent();
				rIntent.putExtra(BUTTON_ID_NAME, viewId);
				setResult( RESULT_OK, rIntent );
				finish();
				break;
			}
		}
		DebugPrint.print("LG_WORLD", "CTO SignIn Onclick]End: ");
	}
	
	/**
	 * Maps caseNo, stepNo and isNegative to one visible layout with button ids and localized
	 * labels. A combination with no branch changes nothing on screen but is still pushed on the
	 * step stack. Every call ends with pushCTOStep, so calling it to restore a layout also records
	 * it again.
	 */
	public void setButtonLayout(int stepNo, boolean isNegative){
		DebugPrint.print("LG_WORLD", "SignInWebview::setButtonLayout()]case: " + String.valueOf(caseNo) );
		DebugPrint.print("LG_WORLD", "SignInWebview::setButtonLayout()]stepNo: " + String.valueOf(stepNo) );
		DebugPrint.print("LG_WORLD", "SignInWebview::setButtonLayout()]isNegative: " + String.valueOf(isNegative) );
		switch( caseNo )
		{
			case 210:
				// Step 1 of case 210: PWD_NEXT and PWD_BACK. On level 14 and above next is on the
				// left.
				if ( stepNo == 1 )
				{
					midButtonLayout.setVisibility(View.GONE);
					oneButtonLayout.setVisibility(View.GONE);
			        twoButtonLayout.setVisibility(View.VISIBLE);
			        
			        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
			        {
				        leftBtnTextView.setId(BUTTON_ID_CASE210_PWD_NEXT);
				        rightBtnTextView.setId(BUTTON_ID_CASE210_PWD_BACK);
				        
				        leftBtnTextView.setText(LGApplication.g_multiLangWord.next);
				        rightBtnTextView.setText(LGApplication.g_multiLangWord.back);
			        }
			        else
			        {
				        leftBtnTextView.setId(BUTTON_ID_CASE210_PWD_BACK);
				        rightBtnTextView.setId(BUTTON_ID_CASE210_PWD_NEXT);
				        
				        leftBtnTextView.setText(LGApplication.g_multiLangWord.back);
				        rightBtnTextView.setText(LGApplication.g_multiLangWord.next);
			        }
				        
				}
				else if ( stepNo == 2 )
				{
					midButtonLayout.setVisibility(View.GONE);
					oneButtonLayout.setVisibility(View.GONE);
			        twoButtonLayout.setVisibility(View.VISIBLE);
			        
			        int backId = 0;
			        int nextId = 0;
			        
					// A flow that began at step 1 gets STEP1_PWD_BACK, which goes through the
					// page. Otherwise it gets STEP1_BACK, which finishes.
					if ( isBackPageCase210PWD )
					{
						backId = BUTTON_ID_CASE210_STEP1_PWD_BACK;
						
						
					}
					else
					{
						backId = BUTTON_ID_CASE210_STEP1_BACK;
						
						
					}
					// Example: gubun 3 (C) gives next id 230. gubun 0 or any value outside 1 to 4
					// falls back to STEP1_PWD_NEXT (201).
					switch ( gubun ){
					case CASE210_GUBUN_VALUE_E:
						nextId = BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_E;
						break;
						
					case CASE210_GUBUN_VALUE_L:
						nextId = BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_L;
						break;
						
					case CASE210_GUBUN_VALUE_C:
						nextId = BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_C;
						break;
						
					case CASE210_GUBUN_VALUE_T:
						nextId = BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_T;
						break;
						
					default:
						nextId = BUTTON_ID_CASE210_STEP1_PWD_NEXT;
						break;
					}		
			        
			        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
			        {
			        	leftBtnTextView.setId(nextId);
				        rightBtnTextView.setId(backId);
			        
				        leftBtnTextView.setText(LGApplication.g_multiLangWord.next);
				        rightBtnTextView.setText(LGApplication.g_multiLangWord.back);
			        }
			        else
			        {
				        leftBtnTextView.setId(backId);
				        rightBtnTextView.setId(nextId);
			        
				        leftBtnTextView.setText(LGApplication.g_multiLangWord.back);
				        rightBtnTextView.setText(LGApplication.g_multiLangWord.next);
			        }
			        
			        DebugPrint.print("LG_WORLD", "SignWebActivity SET BUTTON] LEFT ID=" + String.valueOf(leftBtnTextView.getId()) 
			        		+ ", RIGHT ID=" + String.valueOf(rightBtnTextView.getId()) );
				}
				else if ( stepNo == 3 )
				{
					midButtonLayout.setVisibility(View.GONE);
					oneButtonLayout.setVisibility(View.GONE);
			        twoButtonLayout.setVisibility(View.VISIBLE);
			        leftBtnTextView.setId(BUTTON_ID_CASE210_STEP2_SEND);
			        rightBtnTextView.setId(BUTTON_ID_CASE210_STEP2_CLOSE);
			        
			        leftBtnTextView.setText(LGApplication.g_multiLangWord.send);
			        rightBtnTextView.setText(LGApplication.g_multiLangWord.close);
				}
				else if( stepNo == 4 )
				{
					twoButtonLayout.setVisibility(View.GONE);
	        		oneButtonLayout.setVisibility(View.GONE);
	        		midButtonLayout.setVisibility(View.VISIBLE);
	        		
			        midBtnTextView.setId(BUTTON_ID_CASE210_NOTICE_OK);
			        
			        midBtnTextView.setText(LGApplication.g_multiLangWord.ok);
				}
			break; 
			
			case 220:
				if ( stepNo == 1 )
				{
					midButtonLayout.setVisibility(View.GONE);
					oneButtonLayout.setVisibility(View.GONE);
			        twoButtonLayout.setVisibility(View.VISIBLE);
			        leftBtnTextView.setId(BUTTON_ID_CASE220_NOTICE_CHANGE);
			        rightBtnTextView.setId(BUTTON_ID_CASE220_NOTICE_CLOSE);
			        
			        leftBtnTextView.setText(LGApplication.g_multiLangWord.change);
			        rightBtnTextView.setText(LGApplication.g_multiLangWord.close);
				}
				else if( stepNo == 2 )
				{
					twoButtonLayout.setVisibility(View.GONE);
	        		oneButtonLayout.setVisibility(View.GONE);
	        		midButtonLayout.setVisibility(View.VISIBLE);
	        		
			        midBtnTextView.setId(BUTTON_ID_CASE220_NOTICE_OK);
			        
			        midBtnTextView.setText(LGApplication.g_multiLangWord.ok);
				}
			break;
			
			case 231:
				if ( stepNo == 1 )
				{
					midButtonLayout.setVisibility(View.GONE);
					oneButtonLayout.setVisibility(View.GONE);
			        twoButtonLayout.setVisibility(View.VISIBLE);
			        leftBtnTextView.setId(BUTTON_ID_CASE231_AUTH_OK);
			        rightBtnTextView.setId(BUTTON_ID_CASE231_AUTH_CLOSE);
			        
			        leftBtnTextView.setText(LGApplication.g_multiLangWord.ok);
			        rightBtnTextView.setText(LGApplication.g_multiLangWord.close);
				}
				else if( stepNo == 2 )
				{
					twoButtonLayout.setVisibility(View.GONE);
	        		oneButtonLayout.setVisibility(View.GONE);
	        		midButtonLayout.setVisibility(View.VISIBLE);
	        		// The negative form, set by bridgeEndCase231Close, shows EMAIL_CHANGE, which
	        		// goBack and the error dialog treat as a finishing state. Otherwise NOTICE_OK
	        		// returns the user id.
	        		if ( isNegative ) {
	        			midBtnTextView.setId(BUTTON_ID_CASE231_EMAIL_CHANGE);
	        			
	        			midBtnTextView.setText(LGApplication.g_multiLangWord.change);
	        		}
	        		else {
	        			midBtnTextView.setId(BUTTON_ID_CASE231_NOTICE_OK);
	        			
	        			midBtnTextView.setText(LGApplication.g_multiLangWord.ok);
	        		}
				}
			break;
			
			// The step number is ignored; case 232 always shows CHANGE and CLOSE.
			case 232:
				midButtonLayout.setVisibility(View.GONE);
				oneButtonLayout.setVisibility(View.GONE);
		        twoButtonLayout.setVisibility(View.VISIBLE);
		        leftBtnTextView.setId(BUTTON_ID_CASE232_EMAIL_CHANGE);
		        rightBtnTextView.setId(BUTTON_ID_CASE232_EMAIL_CLOSE);
		        
		        leftBtnTextView.setText(LGApplication.g_multiLangWord.change);
		        rightBtnTextView.setText(LGApplication.g_multiLangWord.close);

				break;
				
			case 241:
				if ( stepNo == 1 )
				{
					midButtonLayout.setVisibility(View.GONE);
					oneButtonLayout.setVisibility(View.GONE);
			        twoButtonLayout.setVisibility(View.VISIBLE);
			        
			        
			        leftBtnTextView.setId(BUTTON_ID_CASE241_AUTH_OK);
			        rightBtnTextView.setId(BUTTON_ID_CASE241_AUTH_CLOSE);
			        
			        leftBtnTextView.setText(LGApplication.g_multiLangWord.ok);
			        rightBtnTextView.setText(LGApplication.g_multiLangWord.close);

				}
				else if ( stepNo == 2 )
				{
					// The negative form, from bridgeEndCase241Close, switches to the wide ID/email
					// check button. The positive form, from bridgeEndCase241OK, shows the STEP1
					// next/back pair.
					if ( isNegative )
	        		{
						midButtonLayout.setVisibility(View.GONE);
						twoButtonLayout.setVisibility(View.GONE);
	        			oneButtonLayout.setVisibility(View.VISIBLE);
		        		longBtnTextView.setId(BUTTON_ID_CASE241_IDEMAIL_CHK);
		        		longBtnTextView.setText(LGApplication.g_multiLangWord.idEmailCheck);
	        		}
	        		else
	        		{
	        			midButtonLayout.setVisibility(View.GONE);
						oneButtonLayout.setVisibility(View.GONE);
				        twoButtonLayout.setVisibility(View.VISIBLE);
				        
				        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
				        {
				        	leftBtnTextView.setId(BUTTON_ID_CASE241_STEP1_NEXT);
				        	rightBtnTextView.setId(BUTTON_ID_CASE241_STEP1_BACK);
				        	
				        	leftBtnTextView.setText(LGApplication.g_multiLangWord.next);
				        	rightBtnTextView.setText(LGApplication.g_multiLangWord.back);
				        }
				        else
				        {
				        	leftBtnTextView.setId(BUTTON_ID_CASE241_STEP1_BACK);
				        	rightBtnTextView.setId(BUTTON_ID_CASE241_STEP1_NEXT);
				        	
				        	leftBtnTextView.setText(LGApplication.g_multiLangWord.back);
				        	rightBtnTextView.setText(LGApplication.g_multiLangWord.next);
				        }

	        		}
				}
				else if ( stepNo == 3 )
				{
					midButtonLayout.setVisibility(View.GONE);
					oneButtonLayout.setVisibility(View.GONE);
			        twoButtonLayout.setVisibility(View.VISIBLE);
			        
			        
			        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
			        {
			        	leftBtnTextView.setId(BUTTON_ID_CASE241_PWD_NEXT);
				        rightBtnTextView.setId(BUTTON_ID_CASE241_PWD_BACK);
				        
				        leftBtnTextView.setText(LGApplication.g_multiLangWord.next);
				        rightBtnTextView.setText(LGApplication.g_multiLangWord.back);
			        }
			        else
			        {
			        	leftBtnTextView.setId(BUTTON_ID_CASE241_PWD_BACK);
				        rightBtnTextView.setId(BUTTON_ID_CASE241_PWD_NEXT);
				        
				        leftBtnTextView.setText(LGApplication.g_multiLangWord.back);
				        rightBtnTextView.setText(LGApplication.g_multiLangWord.next);
			        }

				}
				
			break;
			
			// Step 1 of case 242 starts with the wide ID/email check button, and step 2 shows the
			// PWD next/back pair.
			case 242:
				if ( stepNo == 1 )
				{
					midButtonLayout.setVisibility(View.GONE);
					twoButtonLayout.setVisibility(View.GONE);
	    			oneButtonLayout.setVisibility(View.VISIBLE);
	        		longBtnTextView.setId(BUTTON_ID_CASE242_IDEMAIL_CHK);
	        		longBtnTextView.setText(LGApplication.g_multiLangWord.idEmailCheck);
				}
				else if ( stepNo == 2 )
				{
					midButtonLayout.setVisibility(View.GONE);
					oneButtonLayout.setVisibility(View.GONE);
			        twoButtonLayout.setVisibility(View.VISIBLE);
			        
			        
			        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
			        {
			        	leftBtnTextView.setId(BUTTON_ID_CASE242_PWD_NEXT);
				        rightBtnTextView.setId(BUTTON_ID_CASE242_PWD_BACK);
				        
				        leftBtnTextView.setText(LGApplication.g_multiLangWord.next);
				        rightBtnTextView.setText(LGApplication.g_multiLangWord.back);
			        }
			        else
			        {
			        	leftBtnTextView.setId(BUTTON_ID_CASE242_PWD_BACK);
				        rightBtnTextView.setId(BUTTON_ID_CASE242_PWD_NEXT);
				        
				        leftBtnTextView.setText(LGApplication.g_multiLangWord.back);
				        rightBtnTextView.setText(LGApplication.g_multiLangWord.next);
			        }		        
				}
			break;
			
			// Case 250 is entered from case 210 with gubun E, or started directly. Step 2's
			// NOTICE_OK triggers the native login rather than JavaScript.
			case 250:
				if ( stepNo == 1 )
				{
					midButtonLayout.setVisibility(View.GONE);
					oneButtonLayout.setVisibility(View.GONE);
				    twoButtonLayout.setVisibility(View.VISIBLE);
				    
				    leftBtnTextView.setId(BUTTON_ID_CASE250_EMAIL_SEND);
				    rightBtnTextView.setId(BUTTON_ID_CASE250_EMAIL_CLOSE);
				    
				    leftBtnTextView.setText(LGApplication.g_multiLangWord.send);
		        	rightBtnTextView.setText(LGApplication.g_multiLangWord.close);

				}
				else if ( stepNo == 2 )
				{
					oneButtonLayout.setVisibility(View.GONE);
					twoButtonLayout.setVisibility(View.GONE);
				    midButtonLayout.setVisibility(View.VISIBLE);
				    
				    midBtnTextView.setId(BUTTON_ID_CASE250_NOTICE_OK);
				    midBtnTextView.setText(LGApplication.g_multiLangWord.ok);
				}
			break;
			
			// Five steps: notice OK/close, then three next/back pairs (STEP1, STEP2, STEP3 ids on
			// steps 2, 3 and 4), then COMPLETE_OK. Cases 331 and 332 can switch into this case at
			// step 2.
			case 310:
				if ( stepNo == 1 )
				{
					midButtonLayout.setVisibility(View.GONE);
					oneButtonLayout.setVisibility(View.GONE);
			        twoButtonLayout.setVisibility(View.VISIBLE);
			        leftBtnTextView.setId(BUTTON_ID_CASE310_NOTICE_OK);
			        rightBtnTextView.setId(BUTTON_ID_CASE310_NOTICE_CLOSE);
		        
			        leftBtnTextView.setText(LGApplication.g_multiLangWord.ok);
			        rightBtnTextView.setText(LGApplication.g_multiLangWord.close);
				}
				else if ( stepNo == 2 )
				{
					midButtonLayout.setVisibility(View.GONE);
					oneButtonLayout.setVisibility(View.GONE);
			        twoButtonLayout.setVisibility(View.VISIBLE);
			        
			        
			        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
			        {
				        leftBtnTextView.setId(BUTTON_ID_CASE310_STEP1_NEXT);
				        rightBtnTextView.setId(BUTTON_ID_CASE310_STEP1_BACK);
				        
				        leftBtnTextView.setText(LGApplication.g_multiLangWord.next);
		        		rightBtnTextView.setText(LGApplication.g_multiLangWord.back);
			        }
			        else
			        {
				        leftBtnTextView.setId(BUTTON_ID_CASE310_STEP1_BACK);
				        rightBtnTextView.setId(BUTTON_ID_CASE310_STEP1_NEXT);
				        
				        leftBtnTextView.setText(LGApplication.g_multiLangWord.back);
		        		rightBtnTextView.setText(LGApplication.g_multiLangWord.next);
			        }
				}
				else if ( stepNo == 3 )
				{
					midButtonLayout.setVisibility(View.GONE);
					oneButtonLayout.setVisibility(View.GONE);
			        twoButtonLayout.setVisibility(View.VISIBLE);
			        
			        
			        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
			        {
				        leftBtnTextView.setId(BUTTON_ID_CASE310_STEP2_NEXT);
				        rightBtnTextView.setId(BUTTON_ID_CASE310_STEP2_BACK);
				        
				        leftBtnTextView.setText(LGApplication.g_multiLangWord.next);
		        		rightBtnTextView.setText(LGApplication.g_multiLangWord.back);
			        }
			        else
			        {
				        leftBtnTextView.setId(BUTTON_ID_CASE310_STEP2_BACK);
				        rightBtnTextView.setId(BUTTON_ID_CASE310_STEP2_NEXT);
				        
				        leftBtnTextView.setText(LGApplication.g_multiLangWord.back);
		        		rightBtnTextView.setText(LGApplication.g_multiLangWord.next);
			        }
				}
				else if ( stepNo == 4 )
				{
					midButtonLayout.setVisibility(View.GONE);
					oneButtonLayout.setVisibility(View.GONE);
			        twoButtonLayout.setVisibility(View.VISIBLE);
			        
			        
			        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
			        {
				        leftBtnTextView.setId(BUTTON_ID_CASE310_STEP3_NEXT);
				        rightBtnTextView.setId(BUTTON_ID_CASE310_STEP3_BACK);
				        
				        leftBtnTextView.setText(LGApplication.g_multiLangWord.next);
						rightBtnTextView.setText(LGApplication.g_multiLangWord.back);
			        }
			        else
			        {
				        leftBtnTextView.setId(BUTTON_ID_CASE310_STEP3_BACK);
				        rightBtnTextView.setId(BUTTON_ID_CASE310_STEP3_NEXT);
				        
				        leftBtnTextView.setText(LGApplication.g_multiLangWord.back);
						rightBtnTextView.setText(LGApplication.g_multiLangWord.next);
			        }
				}
				else if ( stepNo == 5 )
				{
					twoButtonLayout.setVisibility(View.GONE);
	        		oneButtonLayout.setVisibility(View.GONE);
	        		midButtonLayout.setVisibility(View.VISIBLE);
	        		
			        midBtnTextView.setId(BUTTON_ID_CASE310_COMPLETE_OK);
			        
			        midBtnTextView.setText(LGApplication.g_multiLangWord.ok);
				}
			break;
			
			// Both step 2 forms use the wide button labelled OK. Only the id shows whether the
			// negative path (REGI_NOTI_OK) or the password path (PWD_OK) is active.
			case 331:
				if ( stepNo == 1 )
				{
					midButtonLayout.setVisibility(View.GONE);
					oneButtonLayout.setVisibility(View.GONE);
			        twoButtonLayout.setVisibility(View.VISIBLE);
			        leftBtnTextView.setId(BUTTON_ID_CASE331_AUTH_OK);
			        rightBtnTextView.setId(BUTTON_ID_CASE331_AUTH_CLOSE);
		        
			        leftBtnTextView.setText(LGApplication.g_multiLangWord.ok);
		        	rightBtnTextView.setText(LGApplication.g_multiLangWord.close);

				}
				else if ( stepNo == 2 )
				{
					midButtonLayout.setVisibility(View.GONE);
					twoButtonLayout.setVisibility(View.GONE);
	    			oneButtonLayout.setVisibility(View.VISIBLE);
	    			if ( isNegative ) {
	    				longBtnTextView.setId(BUTTON_ID_CASE331_REGI_NOTI_OK);
	    				longBtnTextView.setText(LGApplication.g_multiLangWord.ok);
	    			}
	    			else {
	    				longBtnTextView.setId(BUTTON_ID_CASE331_PWD_OK);
	    				longBtnTextView.setText(LGApplication.g_multiLangWord.ok);
	    			}
				}
			break;

			case 332:
				midButtonLayout.setVisibility(View.GONE);
				oneButtonLayout.setVisibility(View.GONE);
		        twoButtonLayout.setVisibility(View.VISIBLE);
		        leftBtnTextView.setId(BUTTON_ID_CASE332_NOTICE_OK);
		        rightBtnTextView.setId(BUTTON_ID_CASE332_NOTICE_CLOSE);
	        
		        leftBtnTextView.setText(LGApplication.g_multiLangWord.ok);
		        rightBtnTextView.setText(LGApplication.g_multiLangWord.close);
				break;
		}
		
		// Skipped when the top entry already equals this triple, so the same layout applied twice
		// leaves one entry.
		pushCTOStep(caseNo, stepNo, isNegative);
	}
	
	/**
	 * Appends the fields the current case needs to the param string from the Intent, before
	 * makeWebPageURL encrypts it. size is the width part of a configured "WxH" string on test
	 * devices. Otherwise it is screen width in portrait and height in landscape. Example: 720x1280
	 * in portrait gives 720, and the same screen reported as 1280x720 in landscape also gives 720.
	 */
	public String getParamString( String srcParam )
	{
		String param = srcParam;
		int size = 0;
		String modelInfoForServer = null;
		
		if ( LGApplication._TEST_DEVICE_ ) {
			String[] resolution = LGApplication._TEST_DEVICE_CONF_DISPLY.split("x");
			modelInfoForServer = LGApplication._TEST_DEVICE_CONF_MODELNAME + "-"
					+ LGPreference.getInstance().getUserCountryCode();
			size = Integer.parseInt(resolution[0]);
		} 
		else {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			
			if ( ! LGApplication.isAppLandscape ) {
				size = screenWidth;
			}
			else {
				size = screenHeight;
			}
			modelInfoForServer = Utils.getModelInfoForServer() + "-"
					+ LGPreference.getInstance().getUserCountryCode();
		}
		
		// Cases 210 and 250 add the AES-encrypted password. 331, 332 and 310 add ctoPw, a SHA-512
		// of the user id followed directly by the password, and 331 and 332 also add modelCode.
		// Every listed case adds size. Other cases return the param unchanged.
		switch ( caseNo ) {
		case 210:
			param += "&passwordOrg=" + AES.EncryptAES(userPassword);
			param += "&size=" + String.valueOf(size);
			break;
			
		case 250:
			param += "&passwordOrg=" + AES.EncryptAES(userPassword);
			param += "&size=" + String.valueOf(size);
			break;
			
		case 241:
			param += "&size=" + String.valueOf(size);
			break;
			
		case 220:
			param += "&size=" + String.valueOf(size);
			break;
			
		case 231:
			param += "&size=" + String.valueOf(size);
			break;
			
		case 232:
			param += "&size=" + String.valueOf(size);
			break;
			
		case 242:
			param += "&size=" + String.valueOf(size);
			break;
			
		case 331:
			param += "&modelCode=" + Utils.getModelInfoForServer();
			// ctoPw 를 붙여준다.
			param += "&ctoPw=" + Utils.makeSHA512(userId + userPassword);
			param += "&size=" + String.valueOf(size);
			break;
			
		case 310:
			// ctoPw 를 붙여준다.
			param += "&ctoPw=" + Utils.makeSHA512(userId + userPassword);
			param += "&size=" + String.valueOf(size);
			break;
			
		case 332:
			param += "&modelCode=" + Utils.getModelInfoForServer();
			// ctoPw 를 붙여준다.
			param += "&ctoPw=" + Utils.makeSHA512(userId + userPassword);
			param += "&size=" + String.valueOf(size);
			break;
		}
		
		return param;
	}
	
	/**
	 * Bridge callbacks use these setters to store values the page sends back. Later result Intents
	 * and steps read them.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	
	public String getUserPassword() {
		return this.userPassword;
	}
	
	public String getUserId_2() {
		return this.userId;
	}
	
	public String getEmailAddress() {
		return this.emailAddress;
	}
	
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public boolean isBackPageCase210PWD() {
		return this.isBackPageCase210PWD;
	}
	
	/**
	 * Changes the flow without touching the step stack; the next setButtonLayout call records an
	 * entry under the new case.
	 */
	public void setCaseNo(int caseNo) {
		this.caseNo = caseNo;
	}
	
	public byte getCase210Gubun() {
		return this.gubun;
	}
	
	/**
	 * Exposed to the page as CTOLogin. Each method posts its work to the main handler because
	 * interface calls arrive on a WebView background thread. On success most callbacks move the
	 * buttons to the next step, restore the previous one, or finish with a result Intent. On
	 * failure they show an error dialog.
	 */
	class BridgeActionSignin
	{
		private SignInWebViewActivity activity = null;
		public BridgeActionSignin(SignInWebViewActivity activity)
		{
			this.activity = activity;
		}
		
		/**
		 * 특정 URL을 Browser를 통해 여는 모듈
		 * @param url
		 */
		@JavascriptInterface
		public void bridgeOpenBrowser(final String url) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {
					DebugPrint.print("LG_WORLD", "bridgeOpenBrowser start!!");
					 
					activity.loadURLWithBrowser( url );
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase210PWDNext(final String resultCode, final String userPwd ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase210PWDNext()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setUserPassword( AES.DecryptAES( userPwd ) );
						
						activity.setButtonLayout(2, false);
						DebugPrint.print("LG_WORLD", "bridgeEndCase210PWDNext()]end");
					}
				}
			});
		}
		
		/* Case 210 STEP 1 **********/
		@JavascriptInterface
		public void bridgeEndCase210Step1(final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndStep1] reult Code: " + resultCode + ", constant: " + RESULT_CODE_SUCCESS );
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						// 이메일 회원
						byte gubun = activity.getCase210Gubun();
						switch(gubun) 
						{
							case CASE210_GUBUN_VALUE_E:{
								activity.setCaseNo(250);
								activity.setButtonLayout(1, false);
								break;
							}
							
							case CASE210_GUBUN_VALUE_T:{
								Intent rIntent = new Intent();
								rIntent.putExtra(BUTTON_ID_NAME, BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_T);
								setResult( RESULT_OK, rIntent );
								finish();
								break;
							}
							
							default:
							{
								activity.setButtonLayout(3, false);
								break;
							}
						}
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase210Step1Back(final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase210Step1Back] reult Code: " + resultCode );
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						DebugPrint.print("LG_WORLD", "bridgeEndCase210Step1Back] isBackPageCase210PWD: " + String.valueOf(activity.isBackPageCase210PWD()) + ", gubun: " + String.valueOf(activity.gubun) );
						if (activity.isBackPageCase210PWD() )
						{
							activity.goBackActivityLayout();
						}
						else
						{
							finish();
						}
							
					}
				}
			});
		}
		
		/**
		 * Send
		 */
		@JavascriptInterface
		public void bridgeEndCase210Step2Send(final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setButtonLayout(4, false);
					}
				}
			});
		}

		@JavascriptInterface
		public void bridgeEndCase220Change(final String resultCode, final String userId ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setUserId(userId);
						
						activity.setButtonLayout(2, false);
					}
				}
			});
		}
		
		/* CASE 231 *************/
		@JavascriptInterface
		public void bridgeEndCase231OK(final String resultCode, final String userId ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase231OK()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setUserId(userId);
						
						activity.setButtonLayout(2, false);
						DebugPrint.print("LG_WORLD", "bridgeEndCase231OK()]userId: " + userId);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase231Close(final String resultCode) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setButtonLayout(2, true);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase231EmailChg(final String resultCode, final String userId) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase231EmailChg()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						DebugPrint.print("LG_WORLD", "bridgeEndCase231EmailChg()]userid=" + userId);
						activity.setUserId(userId);
						Intent rIntent = new Intent();
						rIntent.putExtra(BUTTON_ID_NAME, BUTTON_ID_CASE231_EMAIL_CHANGE);
						rIntent.putExtra(USERID_NAME, userId);
						
						
						SignInWebViewActivity.this.setResult( RESULT_OK, rIntent );
						DebugPrint.print("LG_WORLD", "bridgeEndCase231EmailChg()]SiginInWebviewActivity 닫기 전");
						activity.finish();
					}
				}
			});
		}
		
		/* CASE 232 *************/
		@JavascriptInterface
		public void bridgeEndCase232EmailChg( final String resultCode, final String userId ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase232EmailChg()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setUserId(userId);
						DebugPrint.print("LG_WORLD", "bridgeEndCase232EmailChg()]userId:" + userId);
						Intent rIntent = new Intent();
						rIntent.putExtra(BUTTON_ID_NAME, BUTTON_ID_CASE231_EMAIL_CHANGE);
						rIntent.putExtra(USERID_NAME, userId);
						DebugPrint.print("LG_WORLD", "bridgeEndCase232EmailChg()]Activity닫기 전");
						setResult( RESULT_OK, rIntent );;
						finish();
					}
				}
			});
		}
		
		/* CASE 241 *************/
		@JavascriptInterface
		public void bridgeEndCase241OK(final String resultCode, final String userPwd) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase241OK()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						String pwd = AES.DecryptAES( userPwd );
						activity.setUserPassword( pwd );
						
						activity.setButtonLayout(2, false);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase241Close(final String resultCode) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase241Close()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setButtonLayout(2, true);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase241Step1Back( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.goBackActivityLayout();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase241Step1Next( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase241Step1Next()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						Intent rIntent = new Intent();
						rIntent.putExtra(BUTTON_ID_NAME, BUTTON_ID_CASE241_STEP1_NEXT);
						rIntent.putExtra(USERPASSWORD_NAME, activity.getUserPassword() );
						setResult( RESULT_OK, rIntent );;
						DebugPrint.print("LG_WORLD", "bridgeEndCase241Step1Next()]Activity닫기전");
						finish();

					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase241IDEmailChk( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase241IDEmailChk()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setButtonLayout(3, false);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase241PWDNext( final String resultCode, final String userId ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase241PWDNext()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setUserId(userId);
						Intent rIntent = new Intent();
						rIntent.putExtra(BUTTON_ID_NAME, BUTTON_ID_CASE241_PWD_NEXT);
						rIntent.putExtra(USERID_NAME, userId);
						DebugPrint.print("LG_WORLD", "bridgeEndCase241PWDNext()]userId=" + userId);
						setResult( RESULT_OK, rIntent );;
						finish();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase241PWDBack( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase241PWDBack()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.goBackActivityLayout();
						DebugPrint.print("LG_WORLD", "bridgeEndCase241PWDBack()]end");
					}
				}
			});
		}
		
		/* CASE 242 *************/
		@JavascriptInterface
		public void bridgeEndCase242IDEmailChk( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase242IDEmailChk()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setButtonLayout(2, false);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase242PWDBack( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.goBackActivityLayout();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase242PWDNext( final String resultCode, final String userId ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase242PWDNext()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setUserId(userId);
						Intent rIntent = new Intent();
						rIntent.putExtra(BUTTON_ID_NAME, BUTTON_ID_CASE242_PWD_NEXT);
						rIntent.putExtra(USERID_NAME, userId);
						DebugPrint.print("LG_WORLD", "bridgeEndCase242PWDNext()]userId=" + userId);
						setResult( RESULT_OK, rIntent );
						finish();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase250NotiSend( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase250NotiSend()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setButtonLayout(2, false);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void BridgeEndCase310NotiOK( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "BridgeEndCase310NotiOK()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setButtonLayout(2, false);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void BridgeEndCase310Step1Back( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "BridgeEndCase310Step1Back()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.goBackActivityLayout();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void BridgeEndCase310Step1Next( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "BridgeEndCase310Step1Next()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setButtonLayout(3, false);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase310PWDBack( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.goBackActivityLayout();
					}
				}
			});
		}

		@JavascriptInterface
		public void bridgeEndCase310PWDNext( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase310PWDNext()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setButtonLayout(4, false);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase310InfoBack( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase310InfoBack()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.goBackActivityLayout();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase310InfoNext( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase310InfoNext()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setButtonLayout(5, false);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase310Complete( final String resultCode, final String userInfo ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase310Complete()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						Intent rIntent = new Intent();
						rIntent.putExtra(BUTTON_ID_NAME, BUTTON_ID_CASE310_COMPLETE_OK);
						rIntent.putExtra(USERINFO_NAME, userInfo);
						setResult( RESULT_OK, rIntent  );
						DebugPrint.print("LG_WORLD", "bridgeEndCase310Complete()]userInfo:" + userInfo);
						finish();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase331OK( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase331OK()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setButtonLayout(2, false);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase331Close( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase331Close()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupErrorCode(Integer.parseInt(resultCode), "");
					}
					else {
						activity.setButtonLayout(2, true);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase331PWDNext( final String resultCode, final String userId ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase331PWDNext()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupError(Integer.parseInt(resultCode), "", -1, -1);
					}
					else {
						activity.setUserId(userId);
						Intent rIntent = new Intent();
						rIntent.putExtra(BUTTON_ID_NAME, BUTTON_ID_CASE331_PWD_OK);
						rIntent.putExtra(USERID_NAME, userId);
						DebugPrint.print("LG_WORLD", "bridgeEndCase331PWDNext()]userId:" + userId);
						setResult( RESULT_OK, rIntent  );
						finish();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase331NoAccOK( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase331NoAccOK()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupError(Integer.parseInt(resultCode), "", -1, -1);
					}
					else {
						activity.setCaseNo(310);
						DebugPrint.print("LG_WORLD", "bridgeEndCase331NoAccOK()]activity.caseNo:" + String.valueOf(activity.caseNo) );
						activity.setButtonLayout(2, false);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void bridgeEndCase332NotiOK( final String resultCode ) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndCase332NotiOK()]ResultCode:" + resultCode);
					if ( ! resultCode.equals(RESULT_CODE_SUCCESS) ) {
						activity.popupError(Integer.parseInt(resultCode), "", -1, -1);
					}
					else {
						activity.setCaseNo(310);
						DebugPrint.print("LG_WORLD", "bridgeEndCase332NotiOK()]activity.caseNo:" + String.valueOf(activity.caseNo) );
						activity.setButtonLayout(2, false);
					}
				}
			});
		}
		
		/**
		 * Error Handling
		 */
		@JavascriptInterface
		public void bridgeEndError(final String errorCode, final String errorMessage) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					activity.popupErrorCode( Integer.parseInt(errorCode), errorMessage );
				}
			});
		}
	 }
	
	/**
	 * Exposed to the page as Common. It lets the page report errors through popupError and show or
	 * hide the native spinner, posting each call to the main handler.
	 */
	class BridgeCommon
	{
		private SignInWebViewActivity activity = null;
		public BridgeCommon(SignInWebViewActivity activity)
		{
			this.activity = activity;
		}
		
		/**
		 * Error Handling
		 */
		@JavascriptInterface
		public void bridgeEndError(final String code, final String message) {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					DebugPrint.print("LG_WORLD", "bridgeEndError()]CODE:" + code + ", MESSAGE: " + message);
					
					activity.popupError( Integer.parseInt(code), message, -1, -1 );
					DebugPrint.print("LG_WORLD", "bridgeEndError()]END");
				}
			});
		}
		
		@JavascriptInterface
		public void onStartProgressbar() {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					activity.displayProgressSpinner( getString(R.string.loading_msg) );
				}
			});
		}

		@JavascriptInterface
		public void onStopProgressbar() {
			SignInWebViewActivity.this.handler.post( new Runnable() {
				public void run() {	
					activity.closeProgressSpinner();
				}
			});
		}
	 }

	/**
	 * Only appends when the new triple differs from the current top, which keeps
	 * goBackActivityLayout's two-pop logic correct when the same layout is applied twice.
	 */
	private void pushCTOStep( int caseNo, int step, boolean isNagative )
	{
		boolean pushEnabled = true;
		if( stepStack.size() > 0 )
		{
			CTOStep preStep = stepStack.peek(); 
			if( preStep.caseNo == caseNo && preStep.step == step && preStep.isNagative == isNagative )
			{
				pushEnabled = false;
			}
		}

		if( pushEnabled )
		{
			CTOStep cto = new CTOStep();
			cto.caseNo = caseNo;
			cto.step = step;
			cto.isNagative = isNagative;

			synchronized( stepStack )
			{
				stepStack.push(cto);
			}
		}
	}

	/**
	 * Returns null instead of throwing when the stack is empty.
	 */
	private CTOStep popCTOStep()
	{
		return ( stepStack.size() > 0 )?  stepStack.pop():null;
	}

	/**
	 * The top entry is the layout on screen, so the first pop drops it and the second gets the one
	 * before. Re-applying that entry pushes it again. Example: [(331,1),(310,2)] pops both, sets
	 * caseNo 331 and shows step 1, leaving [(331,1)]. With fewer than two entries the activity
	 * finishes.
	 */
	public void goBackActivityLayout()
	{
		CTOStep cto = popCTOStep();
		cto = popCTOStep();
		if( cto == null )
			finish();
		else
		{
			caseNo = cto.caseNo;
			setButtonLayout(cto.step, cto.isNagative);

			DebugPrint.print("LG_WORLD", "SignInWebview goBackActivityLayout: caseNo" + String.valueOf(cto.caseNo)+ 
					", step:" + String.valueOf(cto.step) + ", isNagative: " + String.valueOf(cto.isNagative));
		}
	}
	
	/**
	 * Builds domain + API path + "?param=" + AES(param), then the user's country and language
	 * codes and the platform value. The domain is chosen from the lower-cased country code.
	 */
	private String makeWebPageURL(String sApi, String sParam) throws LGException{
		StringBuffer strWebViewURL = new StringBuffer();
	    
	    String pContAndLang = "countryCode="+ LGPreference.getInstance().getUserCountryCode()			// User가 선택한 지역코드
	    							+"&languageCode="+ LGPreference.getInstance().getUserLanguageCode();	// User가 선택한 언어코드
	    
		// 도메인 조합
		String sDomain = LoginUtil.getCTOWebviewDomain( LGPreference.getInstance().getUserCountryCode().toLowerCase() );
		
		strWebViewURL.append(sDomain);
		strWebViewURL.append(sApi).append("?param=").append( AES.EncryptAES(sParam) );	// sParam 값 암호화 처리
		strWebViewURL.append("&").append(pContAndLang);
		strWebViewURL.append("&platform=").append( Utils.getPlatformInfoForServer() );
		
		return strWebViewURL.toString();
	}
	
	public String makeWebPageURL(String sUrl) {

	    StringBuffer strWebViewURL = new StringBuffer();

		if ( sUrl.toLowerCase().indexOf("/mobile") == 0 ) {
			String sDomain = LoginUtil.getCTOWebviewDomain( LGPreference.getInstance().getUserCountryCode().toLowerCase() );
			strWebViewURL.append(sDomain);
		} else if ( sUrl.indexOf("http://") < 0 && sUrl.indexOf("https://") < 0 ) {
			strWebViewURL.append("http://");
		}
		strWebViewURL.append(sUrl);
		return strWebViewURL.toString();
	}
	
	/**
	 * True only when both hosts parse and match ignoring case, so a subdomain, a null URL or a
	 * missing domain counts as outside. shouldOverrideUrlLoading then sends such URLs to an
	 * external app.
	 */
	private boolean isCTOWebviewUrl(String url) {
		if ( url == null ) {
			return false;
		}
		String sDomain = LoginUtil.getCTOWebviewDomain( LGPreference.getInstance().getUserCountryCode().toLowerCase() );
		String host = Uri.parse(url).getHost();
		String domainHost = ( sDomain == null ) ? null : Uri.parse(sDomain).getHost();
		return host != null && domainHost != null && host.equalsIgnoreCase(domainHost);
	}
	
	/**
	 * Opens the completed URL in an external viewer through an ACTION_VIEW Intent.
	 */
	public void loadURLWithBrowser(String url) {
		String sUrl = makeWebPageURL( url );
		
		DebugPrint.print("LG_WORLD", "RegisterUser Browser sUrl: " + sUrl);
		Uri uri = Uri.parse( sUrl );
		Intent brIntent = new Intent("android.intent.action.VIEW", uri);
		startActivity(brIntent);
	}
	
	/**************************************************
	*  스레드 처리후 액티비티가 활성상태일때만
	*   팝업처리 해줌
	***************************************************/
	public void popupError(final int a_nRCode, final String a_sRmsg, final int a_nRequestApi, final int a_nRequestApiType) 
	{
		// m_oContext and m_alPopUpList come from BaseActivity. Nothing is shown once the activity
		// is finishing.
		if (!((Activity )m_oContext).isFinishing())
		{
			String sTrace = "";

			String sDlgMessage = "";


			// message 설정
			try {
				// If the code cannot be turned into a message, an exception popup is shown in
				// place of the error dialog.
				sDlgMessage = Utils.getServerErrorMessage(m_oContext, a_nRCode);

			} catch (Exception e) {
				DebugPrint.printError("LG_WORLD","============== EXCEPTION on popupErrorCode ============");
				popupException(e, -1, -1);
				
				return;
			}

			DialogUtil oPop = new DialogUtil(m_oContext, m_alPopUpList);

			oPop.doShowErrorDebugMessage(
					android.R.drawable.ic_dialog_alert
					, m_oContext.getString(R.string.dlg_title_error)
					,sDlgMessage
					, sTrace
					, m_oContext.getString(R.string.button_string_ok)
					, new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Dismissing the dialog runs a decision table close to goBack's.
							// Differences: notice OK and complete states finish here, and the 310
							// STEP3 ids finish instead of clicking back.
							if ( midButtonLayout.getVisibility() == View.VISIBLE 
									&& oneButtonLayout.getVisibility() == View.GONE 
									&& twoButtonLayout.getVisibility() == View.GONE)
							{
								int midButtonId = midBtnTextView.getId();

								DebugPrint.print("LG_WORLD", "popupError()]현재 버튼id: " + String.valueOf(midButtonId));
								switch (midButtonId) {
								case BUTTON_ID_CASE210_NOTICE_OK:
								case BUTTON_ID_CASE220_NOTICE_OK:
								case BUTTON_ID_CASE231_NOTICE_OK:
								case BUTTON_ID_CASE250_NOTICE_OK:
								case BUTTON_ID_CASE310_COMPLETE_OK:
									SignInWebViewActivity.this.finish();
									break;
									
								case BUTTON_ID_CASE231_EMAIL_CHANGE:
									SignInWebViewActivity.this.finish();
									break;
								}
							}
							else if ( midButtonLayout.getVisibility() == View.VISIBLE 
									&& oneButtonLayout.getVisibility() == View.GONE 
									&& twoButtonLayout.getVisibility() == View.VISIBLE)
							{
								int midButtonId = midBtnTextView.getId();
								
								switch (midButtonId) {
								case BUTTON_ID_CASE231_EMAIL_CHANGE:
									SignInWebViewActivity.this.finish();
									break;
								}
							}
							else if ( midButtonLayout.getVisibility() == View.GONE 
									&& oneButtonLayout.getVisibility() == View.VISIBLE 
									&& twoButtonLayout.getVisibility() == View.GONE )
							{
								// As in goBack, the 331 states move the WebView back one page and
								// restore the previous button set.
								int longButtonId = longBtnTextView.getId();
								
								DebugPrint.print("LG_WORLD", "Back key]현재 버튼id: " + String.valueOf(longButtonId));
								switch (longButtonId) {
								case BUTTON_ID_CASE241_IDEMAIL_CHK:
								case BUTTON_ID_CASE242_IDEMAIL_CHK:
									SignInWebViewActivity.this.finish();
									break;
									
								case BUTTON_ID_CASE331_PWD_OK:
								case BUTTON_ID_CASE331_REGI_NOTI_OK:
									SignInWebViewActivity.this.webview.goBack();
									SignInWebViewActivity.this.goBackActivityLayout();
									break;
								}
							}
							else if ( midButtonLayout.getVisibility() == View.GONE 
									&& oneButtonLayout.getVisibility() == View.GONE 
									&& twoButtonLayout.getVisibility() == View.VISIBLE )
							{
								// The left id is checked under each case for both its "next" and
								// "back" values, because which one is on the left depends on the
								// API level.
								int leftButtonId = leftBtnTextView.getId();
								
								DebugPrint.print("LG_WORLD", "Back key]현재 버튼id: " + String.valueOf(leftButtonId));
								switch (SignInWebViewActivity.this.caseNo) {
								case 210:
									switch (leftButtonId) {
									case BUTTON_ID_CASE210_PWD_NEXT:
										SignInWebViewActivity.this.finish();
										break;
										
									case BUTTON_ID_CASE210_STEP1_PWD_NEXT:
									case BUTTON_ID_CASE210_STEP1_PWD_BACK:
										if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
										{
											SignInWebViewActivity.this.rightBtnTextView.performClick();
										}
										else
										{
											SignInWebViewActivity.this.leftBtnTextView.performClick();
										}
										break;
										
									case BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_E:
									case BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_L:
									case BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_C:
									case BUTTON_ID_CASE210_STEP1_NEXT_GUBUN_T:
									case BUTTON_ID_CASE210_STEP2_SEND:
									case BUTTON_ID_CASE210_STEP1_BACK:
									case BUTTON_ID_CASE210_PWD_BACK:
										SignInWebViewActivity.this.finish();
										break;
									}
									break;
									
								case 220:
									switch (leftButtonId) {
									case BUTTON_ID_CASE220_NOTICE_CHANGE:
										SignInWebViewActivity.this.finish();
										break;
									}
									break;
									
								case 231:
									switch (leftButtonId) {
									case BUTTON_ID_CASE231_AUTH_OK:
										SignInWebViewActivity.this.finish();
										break;
									}
									break;
									
								case 232:
									SignInWebViewActivity.this.finish();
									break;
									
								case 242:
									switch (leftButtonId) {
									case BUTTON_ID_CASE242_PWD_NEXT:
									case BUTTON_ID_CASE242_PWD_BACK:
										if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
										{
											SignInWebViewActivity.this.rightBtnTextView.performClick();
										}
										else
										{
											SignInWebViewActivity.this.leftBtnTextView.performClick();
										}
										break;
										
									default:
										SignInWebViewActivity.this.finish();	
										break;
									}
									break;
									
								case 241:
									switch (leftButtonId) {
									case BUTTON_ID_CASE241_AUTH_OK:
										SignInWebViewActivity.this.finish();
										break;
										
									case BUTTON_ID_CASE241_STEP1_NEXT:
									case BUTTON_ID_CASE241_STEP1_BACK:
									case BUTTON_ID_CASE241_PWD_NEXT:
									case BUTTON_ID_CASE241_PWD_BACK:
										if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
										{
											SignInWebViewActivity.this.rightBtnTextView.performClick();
										}
										else
										{
											SignInWebViewActivity.this.leftBtnTextView.performClick();
										}
										break;
									
									default:
										SignInWebViewActivity.this.finish();	
										break;
									}
									
									break;
									
								case 250:
									switch (leftButtonId) {
									case BUTTON_ID_CASE250_EMAIL_SEND:
										SignInWebViewActivity.this.finish();
										break;
									}
									
									break;
								case 310:
									switch (leftButtonId) {
									case BUTTON_ID_CASE310_STEP1_NEXT:
									case BUTTON_ID_CASE310_STEP1_BACK:
										if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
										{
											SignInWebViewActivity.this.rightBtnTextView.performClick();
										}
										else
										{
											SignInWebViewActivity.this.leftBtnTextView.performClick();
										}
										break;
									case BUTTON_ID_CASE310_STEP2_BACK:
									case BUTTON_ID_CASE310_STEP2_NEXT:
										if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
										{
											SignInWebViewActivity.this.rightBtnTextView.performClick();
										}
										else
										{
											SignInWebViewActivity.this.leftBtnTextView.performClick();
										}
										break;
									// Unlike the back key, an error at step 4 of case 310 ends the
									// flow instead of stepping back.
									case BUTTON_ID_CASE310_STEP3_NEXT:
									case BUTTON_ID_CASE310_STEP3_BACK:
										SignInWebViewActivity.this.finish();
										break;
									default:
										SignInWebViewActivity.this.finish();	
										break;
									}
									break;
									
								case 331:
									SignInWebViewActivity.this.finish();
									break;
									
								case 332:
									SignInWebViewActivity.this.finish();
									break;
								
								case 350:
									SignInWebViewActivity.this.finish();
									break;
								
								case 360:
									SignInWebViewActivity.this.finish();
									break;
								}
							}
							// Clears the spinner after every outcome of the dialog, including
							// branches that do nothing else.
							SignInWebViewActivity.this.closeProgressSpinner();
						}
					});
		}
	}
}
