/*
 * Handles one screen's server traffic. Page requests go out through LGNetwork, and their replies
 * come back through mBaseHandler to onCommonThread, which sorts them by response code and request
 * api before handing them to the OnPostThreadListener. A reply with code 100 records the request
 * in a backup list and starts a background login with the stored credentials; when that login
 * succeeds, retryRequestPage sends the recorded requests again and empties the list. Image
 * requests walk a list of URLs one index at a time through m_oImghandler and onPostRelayImgThread,
 * honouring per-request and global cancel marks. The download methods keep the application-wide
 * LGApplication.g_alDownloadInfo list, locked by synchronizing on it, in step with the app's
 * download queue, and the remaining methods turn errors into dialogs.
 */
package com.lge.lgworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;

import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.database.CdnFileInfo;
import com.lge.lgworld.fc.download.DownloadRequest;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.fc.database.LGAppStoreDB;
import com.lge.lgworld.fc.net.HttpConnection;
import com.lge.lgworld.fc.net.LGNetwork;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.fc.service.DownloadNotification;
import com.lge.lgworld.freecontent.service.DownloadUtils;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.owlike.genson.Genson;
import com.lge.lgworld.ui.activity.DuplicatedMembershipActivity;
import com.lge.lgworld.ui.activity.SettingActivity;
import com.lge.lgworld.ui.activity.SignInActivity;
import com.lge.lgworld.ui.comp.data.BackupRequestData;
import com.lge.lgworld.ui.comp.data.DownloadInfo;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Context given to the constructor is cast to Activity for starting screens, finishing and
 * isFinishing checks, so an instance must be built with an Activity or those paths throw
 * ClassCastException.
 */
public class BaseNetWorkUtil {

	/**
	 * Serves both as a plain Context (strings, broadcasts, files) and, by casting, as the Activity
	 * that starts SignInActivity, SettingActivity and DuplicatedMembershipActivity.
	 */
	private Context m_oContext;
	/**
	 * Each of the three listeners may stay null; every call site in this class checks for null
	 * before calling, so a missing listener only means the result is dropped.
	 */
	private OnPostThreadListener m_OnPostThreadListener = null;
	private OnPostImgThreadListener m_OnPostImgThreadListener = null;
	private OnExceptionListener m_OnExceptionListener = null;

	/**
	 * Shared with the owning screen; displayProgressSpinner shows it and most failure paths in the
	 * reply handling dismiss it through closeProgressSpinner.
	 */
	private BasicProgressDialog m_oBasicProgressDialog;
	
	// List of recorded cancel request whose image still loads
	private ArrayList<CancelImageData> m_alCancelReqImg = new ArrayList<CancelImageData>(); 

	// True : All Image Request are canceled
	private boolean m_bAllCancelImg = false;
	
	// List of pop up in each activities
	private ArrayList<AlertDialog> m_alPopUpList = null;
	private ArrayList<AlertDialog> m_alProgressDialogList = null; 

	// Key process for background login flow
	private Boolean m_bIsBackgroundLogin = false;
	/**
	 * Counts background login attempts started from onCommonThread, which only starts one while
	 * this is below 3. No method here resets it, so each instance tries at most three background
	 * logins; after that, a code-100 reply opens the sign-in screen instead.
	 */
	private int m_nBackgroundLoginCount = 0;
	private int m_nBackupRequestApi = -1;
	private int m_nBackupRequestApiType = -1;
	private QueryString m_oBackupQueryString = null;

	// Network variables
	private LGNetwork m_oUstNetwork = null;
	/**
	 * Passed to LGNetwork by the four-argument requestPage and by cancelPage, so both calls work
	 * on the same list of connections.
	 */
	private ArrayList<HttpConnection> m_oConnectionArray = new ArrayList<HttpConnection>();

	// Login response kept while the carrier list is requested.
	private XMLData m_oLoginXMLData = null;
	/**
	 * Together with m_oLoginXMLData, keeps the api and type of a login reply while the carrier
	 * list (api 50) is fetched; case 50 of onCommonThread then dispatches the kept reply by this
	 * type. initLoginValue resets both to -1.
	 */
	private int m_nLoginRequestApi = -1;
	private int m_nLoginRequestApiType = -1;

	// Result Code.
	private static final int RESULT_CODE = 100;
	public static final int REQUEST_CODE_DETAIL = 101;
	public static final int REQUEST_CODE_MAIN = 102;
	/**
	 * Request code used when the sign-in screen is started for a result from doLogin and from
	 * proccessUserLogin's 202/203 branch.
	 */
	public static final int REQUEST_CODE_LOGIN_SUCCESS = 103;

	// Inner class...
	private class CancelImageData {
		/**
		 * The api and type pair of an image request whose next reply is to be dropped;
		 * onPostRelayImgThread matches replies on both fields.
		 */
		private int m_nReqApi;
		private int m_nReqApiType;

		public CancelImageData(int a_nReqApi, int a_nReqApiType) {
			m_nReqApi = a_nReqApi;
			m_nReqApiType = a_nReqApiType;

		}
	}

	// Define the Handler that receives messages from the thread
	private Handler mBaseHandler = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that builds this object, so
		// instances must be created on a thread that has one, normally the UI thread; replies are
		// then handled there, where dialogs and listeners can touch views.
		@Override
		public void handleMessage(Message msg) {

			// msg.obj is either a reply wrapped in XMLDataWithQueryString or an Exception from the
			// network layer; msg.what carries the request api and msg.arg1 its type. Any other
			// object would fail the cast in the else branch.
			if (msg.obj instanceof XMLDataWithQueryString) {
				XMLDataWithQueryString oXMLDataWithScore = (XMLDataWithQueryString) msg.obj;
				int nRequestApi = msg.what;
				int nRequestApiType = msg.arg1;

				try {
					onCommonThread(oXMLDataWithScore, msg.what, msg.arg1);
				} catch (Exception e) {
					// Exceptions thrown while handling replies for apis 900 and 901 are dropped
					// without closing the spinner or showing a dialog; for every other api the
					// spinner closes and popupException shows the error.
					if (msg.what != 900 && msg.what != 901) {
						closeProgressSpinner();
						popupException(e, nRequestApi, nRequestApiType);
					} 
					
				}
			} else {
				// On network failure the listener receives a null XMLData with the exception,
				// after the spinner is closed.
				Exception aException = (Exception) msg.obj;
				closeProgressSpinner();
				if (m_OnPostThreadListener != null)
					m_OnPostThreadListener.onPostThread(null, aException, msg.what, msg.arg1);
			}

		}
	};

	/**
	 * Image replies carry the RequestImageData in obj, the api in what, the type in arg1 and the
	 * URL index in arg2. This handler always passes a null exception, so replies arriving here
	 * take the non-exception branch of onPostRelayImgThread.
	 */
	private Handler m_oImghandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			RequestImageData temp_requestImageData = (RequestImageData) msg.obj;
			onPostRelayImgThread(temp_requestImageData, null, msg.what, msg.arg1, msg.arg2);
		}
	};

	/**
	 * Stores the caller's dialog lists and progress dialog by reference, so dialogs created here
	 * land in the screen's own lists. The backup request list is created here and is never set
	 * back to null afterwards.
	 */
	public BaseNetWorkUtil(Context a_oContext, ArrayList<AlertDialog> a_alPopUpList, 
			ArrayList<AlertDialog> a_alProgressDialogList,BasicProgressDialog a_oBasicProgressDialog) {
		m_oContext = a_oContext;
		m_oBasicProgressDialog = a_oBasicProgressDialog;
		m_alPopUpList = a_alPopUpList;
		m_alProgressDialogList = a_alProgressDialogList;
		m_oBackupRequestDataList = new ArrayList<BackupRequestData>();
	}
	
	/**
	 * Lets outside network code post its replies into the same dispatch that onCommonThread
	 * performs for this object's own requests.
	 */
	public Handler getBaseHandler()
	{
		return this.mBaseHandler;
	}

	/**
	 * Shows the standard loading text from R.string.loading_msg.
	 */
	protected void displayProgressSpinner() {
		m_oBasicProgressDialog.displayProgressDialog(m_oContext.getString(R.string.loading_msg));
		DebugPrint.print("LG_WORLD", "Spinner Showing");
	}

	protected void displayProgressSpinner(String a_sMessage) {
		m_oBasicProgressDialog.displayProgressDialog(a_sMessage);
		DebugPrint.print("LG_WORLD", "Spinner Showing");
	}

	/**
	 * Safe to call on every failure path here; the dialog object is dismissed whether or not it is
	 * showing, as far as BasicProgressDialog allows.
	 */
	protected void closeProgressSpinner() {
		DebugPrint.print("LG_WORLD", "Spinner Closing");
		m_oBasicProgressDialog.dismiss();
	}
	
	//============================Background Retry Workflow==========================================
	private List<BackupRequestData> m_oBackupRequestDataList = null;

	/**
	 * Records a request to send again after a background login. Api 11 is the login request itself
	 * (PAGE_TYPE_REQLOGIN in the logs) and is never recorded, so a login is not replayed after
	 * itself. Each call appends, so a request that fails twice before a login completes is stored,
	 * and later replayed, twice.
	 */
	public void saveRequestInfo(int a_nRequestApi, int a_nRequestApiType, QueryString a_oQueryString){ 
		
		DebugPrint.print("LG_WORLD", "************************ Current ClassName = " + getClass().getName() + " ***************************");

		if (a_nRequestApi != 11) {

			DebugPrint.print("LG_WORLD", "[saveRequestInfo]" + getClass().getName() + "  saveRequestInfo a_nRequestApi = "
					+ a_nRequestApi);
			BackupRequestData requestData = new BackupRequestData(); 
			requestData.setMainType(a_nRequestApi); 
			requestData.setSubType(a_nRequestApiType);
			requestData.setQueryString(a_oQueryString); 

			// The list is created in the constructor, so this branch runs and m_bIsBackgroundLogin
			// becomes true; onCommonThread reads that flag right after this call to decide whether
			// to start doLogin.
			if (m_oBackupRequestDataList != null) { 

				DebugPrint.print("LG_WORLD", "$$$$$$$$$$$$$$ BackupList add & set BackgroundLogin flag True... $$$$$$$$$$$$$$$$$");
				m_oBackupRequestDataList.add(requestData); 
				m_bIsBackgroundLogin = true; 

			} 
		}
		else
		{
			DebugPrint.print("LG_WORLD", "************************ SigninActivity? = " + getClass().getName() + " ***************************");
		}
	}
 
	/**
	 * Drops every recorded request and clears the background-login flag. It is called after a
	 * forced login, after an ordinary reply, on every failed login branch except 214/215, and by
	 * retryRequestPage once it has sent the requests again.
	 */
	public void clearRequestInfo(){
		 
		if(m_oBackupRequestDataList != null){ 

			DebugPrint.print("LG_WORLD", "[clearRequestInfo2] BackupRequestDataList size = " + m_oBackupRequestDataList.size());

			m_oBackupRequestDataList.clear(); 

		} 
		
		m_bIsBackgroundLogin = false;

	}
	
 
	
	/**
	 * Sends each recorded request again, in the order recorded, then clears the list. requestPage
	 * only starts the request, so the replies come back later through mBaseHandler after the list
	 * is already empty; a replayed request that gets code 100 again is recorded afresh and, if the
	 * attempt count allows, triggers a new background login.
	 */
	public void retryRequestPage(){ 
		
		DebugPrint.print("LG_WORLD", "[retryRequestPage2]" + getClass().getName() + "   BaseActivity: retryRequestPage  m_nBackupRequestApi="+m_nBackupRequestApi+"; m_nBackupRequestApiType="+m_nBackupRequestApiType);

		if(m_oBackupRequestDataList != null){

			for(int i = 0; i < m_oBackupRequestDataList.size(); i++) { 

				BackupRequestData requestData = m_oBackupRequestDataList.get(i);
				// Uses the four-argument requestPage, so a recorded request never carries a
				// DownloadInfo when it is sent again.
				requestPage(requestData.getMainType(), requestData.getSubType(), requestData.getQueryString());
				DebugPrint.print("LG_WORLD","retryRequest MainType = " + requestData.getMainType() + ", SubType = " + requestData.getSubType()); 

			} 

			clearRequestInfo(); 
		}

	}

	//======================General=================================================

	public void requestPage(int a_nRequestApi, int a_nRequestApiType, QueryString a_oQueryString) {
		
		// Refreshes the global connectivity state before every request so code that reads
		// LGApplication.g_nConnect_state sees the current network.
		LGApplication.g_nConnect_state = Utils.checkConnectivity(m_oContext);
		// The LGNetwork is created on first use and then shared by page, image and cancel calls.
		if (m_oUstNetwork == null) {
			m_oUstNetwork = new LGNetwork(m_oContext);
		}
		// Passes the shared connection list and a null DownloadInfo; the reply arrives at
		// mBaseHandler with what set to the api and arg1 to the type.
		m_oUstNetwork.requestPage(m_oConnectionArray, mBaseHandler, a_nRequestApi, a_nRequestApiType, a_oQueryString, null);
	}
	
	/**
	 * Same as the other requestPage, but carries a DownloadInfo and does not hand
	 * m_oConnectionArray to LGNetwork.
	 */
	public void requestPage(int a_nRequestApi, int a_nRequestApiType, QueryString a_oQueryString, DownloadInfo a_oDi){
		
		LGApplication.g_nConnect_state = Utils.checkConnectivity(m_oContext);
		if (m_oUstNetwork == null) {
			m_oUstNetwork = new LGNetwork(m_oContext);
		}
		m_oUstNetwork.requestPage(mBaseHandler, a_nRequestApi, a_nRequestApiType, a_oQueryString, a_oDi);
	}
	
	/**
	 * Before the first request m_oUstNetwork is still null, so the call only logs.
	 */
	public void cancelPage() {
		if (m_oUstNetwork != null)
			m_oUstNetwork.cancelPage(mBaseHandler, m_oConnectionArray);
		else
			DebugPrint.print("LG_WORLD", "No Connecting.");
	}

	/**
	 * Starts an image chain at URL index 0; each later URL is requested only when the previous
	 * reply reaches onPostRelayImgThread. For example, three URLs give three replies with indexes
	 * 0, 1 and 2.
	 */
	public void requestImage(int a_nRequestApi, int a_nRequestApiType, ArrayList<String> a_oRequestUrl) 
	{		
		LGApplication.g_nConnect_state = Utils.checkConnectivity(m_oContext);
		RequestImageData requestImageData = new RequestImageData(a_oRequestUrl);
		relayRequestImage(a_nRequestApi, a_nRequestApiType, requestImageData, 0);
	}

	/**
	 * Adds one cancel mark for this api and type pair; the next successful image reply for the
	 * pair consumes it, is reported with index -1 and ends its chain. Two calls add two marks,
	 * which consume two replies, and a mark for a pair that never replies stays in the list.
	 */
	public void cancelImage(int a_nRequestApi, int a_nRequestApiType) {
		CancelImageData tempCancelData = new CancelImageData(a_nRequestApi, a_nRequestApiType);
		m_alCancelReqImg.add(tempCancelData);
	}

	/**
	 * Sets the global cancel flag. No method here resets it, so from then on every reply that
	 * comes without an exception is reported with index -1 and no further URL is requested;
	 * replies that carry an exception ignore this flag.
	 */
	public void cancelImage() {
		m_bAllCancelImg = true;
	}

	/**
	 * Requests the URL at a_nIndex of the request data; the reply returns through m_oImghandler
	 * with the same api, type and index.
	 */
	public void relayRequestImage(int a_nRequestApi, int a_nRequestApiType, RequestImageData a_oRequestImageData, int a_nIndex) {
		
		if (m_oUstNetwork == null) {
			m_oUstNetwork = new LGNetwork(m_oContext);
		}
		
		m_oUstNetwork.relayRequestImage(m_oImghandler, a_nRequestApi, a_nRequestApiType, a_oRequestImageData, a_nIndex);
	}

	/**
	 * Forgets a login reply kept for the carrier list step, so a later api 50 reply no longer
	 * dispatches it.
	 */
	private void initLoginValue() {
		m_oLoginXMLData = null;
		m_nLoginRequestApi = -1;
		m_nLoginRequestApiType = -1;

	}

	/**
	 * Sorts each reply. A missing wrapper or XML becomes LGException 1001, which mBaseHandler
	 * turns into a dialog. Code 100 starts a background login or opens sign-in. Code 0 becomes an
	 * error for the listener unless the api is 44. Anything else is dispatched by api: login
	 * replies (11 and 69) by login type, 12 and 50 with carrier handling, and every other api
	 * straight to the listener.
	 */
	private void onCommonThread(XMLDataWithQueryString a_oXMLDataWithScore, int a_nRequestApi, int a_nRequestApiType) throws Exception {

		if (a_oXMLDataWithScore == null) {
			DebugPrint.print("LG_WORLD", "XMLDataWithScore is null...");
			throw new LGException(1001, m_oContext.getString(R.string.network_errmsg_nulltype));
		}

		XMLData a_oXMLData = a_oXMLDataWithScore.getXMLData();
		QueryString queryString = a_oXMLDataWithScore.getQueryString();
		if (a_oXMLData == null) {
			DebugPrint.print("LG_WORLD", "XML is null...");
			throw new LGException(1001, m_oContext.getString(R.string.network_errmsg_nulltype));
		}
		DebugPrint.print("LG_WORLD", "ReqApi(11?) = " + a_nRequestApi);
		DebugPrint.print("LG_WORLD", "ReqApiType = " + a_nRequestApiType);

		int resCode;
		String resMsg = "";

		try {
			// A code that does not parse as a number is taken as 900, and msg then stays empty
			// because it is read after the code.
			resCode = Integer.parseInt(a_oXMLData.get("code").trim());
			resMsg = a_oXMLData.get("msg").trim();
		} catch (NumberFormatException e) {
			resCode = 900;
		}

		// Code 100 is the login-failed reply (RCODE_LOGINFAIL).
		if (resCode == 100) 
		{ // RCODE_LOGINFAIL

			DebugPrint.print("LG_WORLD", "########### RCODE_LOGINFAIL!! ");
			DebugPrint.print("LG_WORLD", "########### COOKIE SET : " + (LGApplication.g_oUserData.m_sCookie != null));
			DebugPrint.print("LG_WORLD", "########### LOGIN STATUS : " + LGPreference.getInstance().getLoginStatus());
									
			// Tries a background login only when the stored status says logged in, fewer than
			// three attempts were made, and the failing request is not the login itself. For
			// example, a fourth code-100 reply on the same instance goes to SignInActivity
			// instead.
			if (LGPreference.getInstance().getLoginStatus() && m_nBackgroundLoginCount < 3 && a_nRequestApi != 11) {
				
				String sUserId = LGPreference.getInstance().getUserId();
				String sEncUserPw = LGPreference.getInstance().getUserPw();
				
				DebugPrint.print("LG_WORLD", "########### USERID = " + sUserId);

				// Recording comes before the login so that retryRequestPage can send this request
				// again once processLoginSuccess runs.
				saveRequestInfo(a_nRequestApi, a_nRequestApiType, queryString);
				if (m_bIsBackgroundLogin) {
			
				String sSHA = LGPreference.getInstance().getUserIDPwSHA512();
				String sSHAPw = LGPreference.getInstance().getUserPwSHA512();
				// Signs in as type 3, the background login, with api type 1001
				// (LOGIN_TYPE_BACKGROUND), so its reply is routed to proccessUserLogin. The empty
				// AES password and the length 0 are not used by case 3 of doLogin.
				doLogin(sUserId, sEncUserPw, sSHA, "", sSHAPw, 0, 1001, (byte) 3);

				}

				// Counts the attempt after it is started, so the limit of three covers attempts,
				// not successes.
				m_nBackgroundLoginCount++;

			} else {
				closeProgressSpinner();
				DebugPrint.print("LG_WORLD", "...SignInActivity is Displaying...");
				
				// The BG_LOGIN_FAIL extra tells the sign-in screen it was opened because a
				// background login could not be made.
				Intent intent = new Intent(((Activity) m_oContext).getBaseContext(), SignInActivity.class);
				intent.putExtra("BG_LOGIN_FAIL", true);
				m_oContext.startActivity(intent);
			}

		} else if (resCode == 0 && a_nRequestApi != 44) {

			// A code of 0 becomes LGException 1006 whose message is the code in brackets followed
			// by the server text; for example, msg "busy" gives "[0]busy". For api 44 a code of 0
			// falls through to the switch and reaches the listener as normal data.
			closeProgressSpinner();
			if (m_OnPostThreadListener != null) {
				Exception e = new LGException(1006, "[" + resCode + "]" + resMsg);
				m_OnPostThreadListener.onPostThread(null, e, a_nRequestApi, a_nRequestApiType);
			}

		} else {

			// Here the code is neither 100 nor (outside api 44) 0; each case decides on its own
			// whether the backup list is kept or cleared.
			switch (a_nRequestApi) {
			case 69: // the sign-in screen's login: its country's carrier list is loaded as for api 11
			case 11:

				DebugPrint.print("LG_WORLD", "===========>>>>>>>>>>>>>>>>     LGAppStoreApplication.PAGE_TYPE_REQLOGIN - resCode : " + resCode);
				
				// Any login reply first discards an older kept login reply, so only the newest can
				// be dispatched by case 50.
				initLoginValue();

				// On code 900, when Utils.checkCarrierList accepts the reply's country code, the
				// reply is kept and the carrier list (api 50) is requested for that country; the
				// break skips dispatch, which happens when the api 50 reply arrives.
				if (resCode == 900) {
					
					String sCountryCode = a_oXMLData.get("countryCode");

					DebugPrint.print("LG_WORLD", "===========>>>>>>>>>>>>>>>>     LGAppStoreApplication.PAGE_TYPE_REQLOGIN - XML sCountryCode : "
									+ sCountryCode);

					if (Utils.checkCarrierList(sCountryCode)) {

						m_oLoginXMLData = a_oXMLData;
						m_nLoginRequestApi = a_nRequestApi;
						m_nLoginRequestApiType = a_nRequestApiType;

						QueryString oQueryString = new QueryString();
						oQueryString.put("ccode", sCountryCode);
						requestPage(50, 0, oQueryString);
						break;
					}
					
				}
				
				// The api type chosen in doLogin picks where the login reply goes; a type outside
				// 1000 to 1002 just reaches the listener.
				if (a_nRequestApiType == 1002) { // LOGIN_TYPE_FORCED

					DebugPrint.print("LG_WORLD", getClass().getName() + "  requestApi = REQLOGIN, apiType = LOGIN_TYPE_FORCED");

					if (m_OnPostThreadListener != null) {
						m_OnPostThreadListener.onPostThread(a_oXMLData, null, a_nRequestApi, a_nRequestApiType);
					}

					DebugPrint.print("LG_WORLD", "********** " + getClass().getName() + " PAGE_TYPE_REQLOGIN     clearRequestInfo !!");
					// A forced login drops the recorded requests instead of sending them again.
					clearRequestInfo();
					
					break;

				} else if (a_nRequestApiType == 1001) { // LOGIN_TYPE_BACKGROUND

					DebugPrint.print("LG_WORLD", "requestApi = REQLOGIN, apiType = LOGIN_TYPE_BACKGROUND");
					// proccessUserLogin acts on the reply's code; on success it replays the
					// recorded requests.
					proccessUserLogin(a_oXMLData);

					break;

				} else if (a_nRequestApiType == 1000) { // LOGIN_TYPE_SCREEN

					DebugPrint.print("LG_WORLD", "********** PAGE_TYPE_REQLOGIN LOGIN_TYPE_SCREEN onPostThread");
					if (m_OnPostThreadListener != null) {
						m_OnPostThreadListener.onPostThread(a_oXMLData, null, a_nRequestApi, a_nRequestApiType);
					}
					break;
				} else {
					if (m_OnPostThreadListener != null) {
						m_OnPostThreadListener.onPostThread(a_oXMLData, null, a_nRequestApi, a_nRequestApiType);
					}

				}

				break;

			// On code 900, api 12 resets the carrier list before the reply is passed on.
			case 12:

				if (resCode == 900)
					Utils.initCarrierList();

				initLoginValue();

				if (m_OnPostThreadListener != null) {
					m_OnPostThreadListener.onPostThread(a_oXMLData, null, a_nRequestApi, a_nRequestApiType);
				}

				break;

			// The carrier list reply, requested at the login step, resumes the kept login reply.
			case 50:

				DebugPrint.print("LG_WORLD", "===========>>>>>>>>>>>>>>>>     LGAppStoreApplication.PAGE_TYPE_CARRIER - resCode : "
								+ resCode);

				// The carrier list is stored only on code 900, but the kept login reply is
				// dispatched whatever this reply's code is.
				if (resCode == 900)
					Utils.setCarrierList(a_oXMLData);

				// Dispatches on the kept login type, not on this reply's own type. If no login
				// reply is kept, the type is -1 and the last branch hands the listener null data
				// with api -1.
				if (m_nLoginRequestApiType == 1002) { // LOGIN_TYPE_FORCED

					DebugPrint.print("LG_WORLD", getClass().getName() + "  requestApi = REQLOGIN, apiType = LOGIN_TYPE_FORCED");

					if (m_OnPostThreadListener != null) {
						m_OnPostThreadListener.onPostThread(m_oLoginXMLData, null, m_nLoginRequestApi, m_nLoginRequestApiType);
					} else {
						DebugPrint.print("LG_WORLD", "m_OnPostThreadListener null");
					}

					DebugPrint.print("LG_WORLD", "********** " + getClass().getName() + " PAGE_TYPE_REQLOGIN     clearRequestInfo !!");
					clearRequestInfo();

					break;

				} else if (m_nLoginRequestApiType == 1001) { // LOGIN_TYPE_BACKGROUND

					DebugPrint.print("LG_WORLD", "requestApi = REQLOGIN, apiType = LOGIN_TYPE_BACKGROUND");
					proccessUserLogin(m_oLoginXMLData);

					break;

				} else if (m_nLoginRequestApiType == 1000) { // LOGIN_TYPE_SCREEN

					DebugPrint.print("LG_WORLD", "********** PAGE_TYPE_REQLOGIN LOGIN_TYPE_SCREEN onPostThread");
					if (m_OnPostThreadListener != null) {
						m_OnPostThreadListener.onPostThread(m_oLoginXMLData, null, m_nLoginRequestApi, m_nLoginRequestApiType);
					}
					break;

				} else {
					if (m_OnPostThreadListener != null) {
						m_OnPostThreadListener.onPostThread(m_oLoginXMLData, null, m_nLoginRequestApi, m_nLoginRequestApiType);
					}
				}

				break;
			// Every other api reaches the listener as is, and the kept login reply and the
			// recorded requests are both dropped afterwards.
			default:

				initLoginValue();

				DebugPrint.print("LG_WORLD", "********** default onPostThread");
				if (m_OnPostThreadListener != null) {
					m_OnPostThreadListener.onPostThread(a_oXMLData, null, a_nRequestApi, a_nRequestApiType);
				} 
				DebugPrint.print("LG_WORLD", "********** onPostThread     clearRequestInfo !!");

				clearRequestInfo();
				break;
			}

		}
	}

	// //////////////////// processUserLogin ///////////////////////////////

	private void proccessUserLogin(XMLData a_oXMLData) throws Exception {

		DebugPrint.print("LG_WORLD", "//////////////////// processUserLogin2 /////////////////////");

		// Acts on the reply of a background login by its code. 900 completes the login; 202 and
		// 203 reopen sign-in; 400 removes the stored account as an unsupported device; 214 and 215
		// send the user to the duplicated membership screen; any other code shows a service
		// message. A missing or non-numeric code stays 0 and takes the last branch.
		int resCode = 0;
		try {
			resCode = Integer.parseInt(a_oXMLData.get("code").trim());
		} catch (Exception e) {
		}

		if (resCode == 900) {
			processLoginSuccess(a_oXMLData); 

		} else if (resCode == 202 || resCode == 203) {

			// Starts sign-in for REQUEST_CODE_LOGIN_SUCCESS and drops the recorded requests, since
			// they cannot be replayed without a login.
			closeProgressSpinner(); 
			Utils.deleteUserData();
			((Activity) m_oContext).startActivityForResult(new Intent(((Activity) m_oContext).getBaseContext(), SignInActivity.class),
					REQUEST_CODE_LOGIN_SUCCESS);
			clearRequestInfo(); 

		} else if (resCode == 400) {

			// Clears the stored id and password and the login status before the message; pressing
			// the positive button of the message opens the sign-in screen.
			closeProgressSpinner();
			LGPreference preference = LGPreference.getInstance();
			preference.setUserIdPw("", ""); 
			Utils.deleteUserData();
			preference.setLoginStatus(false); 

			DialogUtil dialogUtil = new DialogUtil(m_oContext, m_alPopUpList);
 			dialogUtil.doShowMessage("",	m_oContext.getResources().getString(R.string.signin_device_not_suppoted), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						((Activity) m_oContext).startActivity(new Intent(((Activity) m_oContext).getBaseContext(), SignInActivity.class));
					}
				}
			});
   

		} else if(resCode == 214 || resCode == 215)
		{
			// Logs the user out and deletes the local user data before opening the duplicated
			// membership screen, which receives the reply's code and msg, and for 214 also its
			// url.
			LGPreference.getInstance().setLoginStatus(false); // Login Status False.
			DebugPrint.print("LG_WORLD", "************ Set LoginStatus False ************************");

			// User DB delete.
			Utils.deleteUserData();
			DebugPrint.print("LG_WORLD", "************ Delete UserData ************************");

			Intent intent = new Intent(m_oContext, DuplicatedMembershipActivity.class);
			intent.putExtra("code", a_oXMLData.get("code"));
			intent.putExtra("msg", a_oXMLData.get("msg"));
			if(resCode == 214)
			{
				String url = a_oXMLData.get("url"); 
				intent.putExtra("url", url);
			}
			m_oContext.startActivity(intent);
		}
		else { // any other error code.

			// Unknown codes drop the recorded requests and show a message whose button does
			// nothing.
			DebugPrint.print("LG_WORLD", "Login Fail: Another Error Code :" + resCode);
			closeProgressSpinner();
			clearRequestInfo();

			DialogUtil dialogUtil = new DialogUtil(m_oContext, m_alPopUpList);
   
			dialogUtil.doShowMessage("", m_oContext.getResources().getString(R.string.network_errmsg_service_isnot_available), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});

		} 

	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////// processLoginSuccess
	// ///////////////////////////////////////////////////////////////////////////////////////////

	private void processLoginSuccess(XMLData xmlData) throws LGException {

		// Finishes a successful login: stores account data and user data, fills the country and
		// language names, then requires a phone model. With one it sets the login status and
		// replays the recorded requests; without one it treats the device as unsupported.
		DebugPrint.print("LG_WORLD", "//////////////////// processLoginSuccess2 /////////////////////");

		Utils.setAccountInfo(xmlData);
		String sCountryCode = LGPreference.getInstance().getUserCountryCode();
		String sLanguageCode = LGPreference.getInstance().getUserLanguageCode();
		DebugPrint.print("LG_WORLD", "sCountryCode :" + sCountryCode + ":");
		DebugPrint.print("LG_WORLD", "sLanguageCode :" + sLanguageCode + ":");
		// The first entry whose country and language codes both match the stored ones supplies the
		// names; with no match the stored names stay as they were.
		for(int i=0;i<LGApplication.g_alCountryList.size();i++){
			if(LGApplication.g_alCountryList.get(i).m_sCountryCode.equals(sCountryCode) && LGApplication.g_alCountryList.get(i).m_sLanguageCode.equals(sLanguageCode)){
				LGPreference.getInstance().setUserCountryName(LGApplication.g_alCountryList.get(i).m_sCountryName );
				LGPreference.getInstance().setUserLanguageName(LGApplication.g_alCountryList.get(i).m_sLanguageName);
				break;
			}
		}

		LGPreference.getInstance().setUserData(xmlData);

		// A null model counts as empty, so both lead to the unsupported-device message with no
		// login status set.
		String currentModel = (LGApplication.g_oUserData.pmodel3 != null) ? LGApplication.g_oUserData.pmodel3: "" ;

		if (currentModel.equals("")) {

			// Drops the recorded requests and the local user data before telling the user the
			// device is not supported.
			clearRequestInfo();
			closeProgressSpinner();
			Utils.deleteUserData();

			DialogUtil dialogUtil = new DialogUtil(m_oContext, m_alPopUpList);
			dialogUtil.doShowMessage("", m_oContext.getResources().getString(R.string.signin_device_not_suppoted), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				
				}
			});
			 

		} else { 

			DebugPrint.print("LG_WORLD", "BaseActivity:Set Login Status.");
			// The status set here is what onCommonThread reads before starting a later background
			// login.
			LGPreference.getInstance().setLoginStatus(true); 
 
			String sTCChange = "N";
			String sPrivacy = "N";
		
			// Both flags default to "N". If reading either value throws, the defaults remain for
			// the value not read, and LGApplication.g_sTncChange is only updated when both values
			// were read.
			try {
				sTCChange = xmlData.get("tncChange").trim();
				sPrivacy = xmlData.get("privacyFlag").trim(); 
				LGApplication.g_sTncChange = sTCChange;
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (sTCChange.equals("N") && sPrivacy.equals("N")) { // no change

			} else {
				
			}

			DebugPrint.print("LG_WORLD", getClass().getName() + "  Continue previous work : " + m_nBackupRequestApi);

			////////////////// Background RequestPage!!////////////
			 
			retryRequestPage();
			
		}

	}

	/**
	 * The listener set here receives all page replies, network failures and code-0 errors from the
	 * dispatch above.
	 */
	public void setOnPostThreadListener(OnPostThreadListener a_onPostThreadListener) {
		m_OnPostThreadListener = a_onPostThreadListener;
	}

	public void setOnPostImgThreadListener(OnPostImgThreadListener a_onPostImgThreadListener) {
		m_OnPostImgThreadListener = a_onPostImgThreadListener;
	}

	/**
	 * Reports one image reply and decides whether the chain goes on. Without a cancel mark it
	 * reports the image at a_nIndex and requests the next URL while a_nIndex is below size - 1.
	 * For example, with three URLs, index 0 leads to 1 and index 1 leads to 2, and at index 2 the
	 * chain stops because 2 < 2 is false. A matching cancel mark or the global flag ends the chain
	 * with index -1.
	 */
	public void onPostRelayImgThread(RequestImageData a_oRequestImageData, LGException a_oException, int a_nRequestApi, int a_nRequestApiType, int a_nIndex) {
		if (a_oRequestImageData == null) {
			DebugPrint.print("LG_WORLD", "onPostRelayImgThread:: a_oRequestImageData == null!!!");
		}
		// On an exception, one matching cancel mark is removed, but the error is still reported
		// and the chain still moves on to the next URL.
		if (a_oException != null) {
			DebugPrint.print("LG_WORLD", "onPostRelayImgThread:: a_oException  RCODE == " + a_oException.m_nErrorType + "; MSG= "
					+ a_oException.getMessage());
			for (int i = 0; i < m_alCancelReqImg.size(); i++) {
				if (m_alCancelReqImg.get(i).m_nReqApi == a_nRequestApi && m_alCancelReqImg.get(i).m_nReqApiType == a_nRequestApiType) {
					m_alCancelReqImg.remove(i);
					m_alCancelReqImg.trimToSize();
					break;
				}
			}

			if (m_OnPostImgThreadListener != null)
				m_OnPostImgThreadListener.onPostImgThread(null, a_oException, a_nRequestApi, a_nRequestApiType, a_nIndex);

			// A failed URL does not stop the chain, so later URLs in the list are still tried.
			if (a_oRequestImageData != null && a_nIndex < a_oRequestImageData.getRequestUrl().size() - 1) {
				relayRequestImage(a_nRequestApi, a_nRequestApiType, a_oRequestImageData, a_nIndex + 1);
			}

		} else {
			// Each per-request cancel mark is matched on both the api and the type; the first
			// match is consumed.
			if (!m_bAllCancelImg) {
				boolean findCancel = false;
				// Only the first matching mark is removed, so duplicate marks each consume one
				// reply.
				for (int i = 0; i < m_alCancelReqImg.size(); i++) {
					if (m_alCancelReqImg.get(i).m_nReqApi == a_nRequestApi && m_alCancelReqImg.get(i).m_nReqApiType == a_nRequestApiType) {
						findCancel = true;
						m_alCancelReqImg.remove(i);
						m_alCancelReqImg.trimToSize();
						if (m_OnPostImgThreadListener != null)
							m_OnPostImgThreadListener.onPostImgThread(null, a_oException, a_nRequestApi, a_nRequestApiType, -1);

						break;
					}
				}

				// With no mark, a null request data is reported with a null image and ends the
				// chain, because the next-URL check needs the data.
				if (!findCancel) {
					if (a_oRequestImageData == null) {
						if (m_OnPostImgThreadListener != null)
							m_OnPostImgThreadListener.onPostImgThread(null, a_oException, a_nRequestApi, a_nRequestApiType, a_nIndex);

					} else {
						if (m_OnPostImgThreadListener != null)
							m_OnPostImgThreadListener.onPostImgThread(a_oRequestImageData.getImg(), a_oException, a_nRequestApi, a_nRequestApiType,
									a_nIndex);
					}

					if (a_oRequestImageData != null && a_nIndex < a_oRequestImageData.getRequestUrl().size() - 1) {
						relayRequestImage(a_nRequestApi, a_nRequestApiType, a_oRequestImageData, a_nIndex + 1);
					}
				}

			} else {
				// After cancelImage() every later successful reply gets only a null image with
				// index -1, and no further URL is requested.
				if (m_OnPostImgThreadListener != null)
					m_OnPostImgThreadListener.onPostImgThread(null, a_oException, a_nRequestApi, a_nRequestApiType, -1);
			}
		}
	}

	/**
	 * Stores the credentials and sends the login request that fits signInType. Type 1 stores
	 * everything and sends api 11. Type 0 sends api 69 with the extra password length. Type 2
	 * stores fewer fields and sends api 11. Type 3 is the background login from onCommonThread.
	 * Any other value does nothing. The reply is dispatched by a_nRequestApiType in
	 * onCommonThread.
	 */
	public void doLogin(String a_sId, String a_sEncPW, String a_sSHA512IdPw, String a_sAESPw, String a_sSHA512Pw, int pwdLen, int a_nRequestApiType,
			byte signInType) {

		// A missing or empty id or password sends the user to the sign-in screen without any
		// request.
		if (a_sId == null || a_sId.length() < 1 || a_sEncPW == null || a_sEncPW.length() < 1) {
			((Activity) m_oContext).startActivityForResult(new Intent(((Activity) m_oContext).getBaseContext(), SignInActivity.class), REQUEST_CODE_LOGIN_SUCCESS);
			return;
		}

		LGPreference preference = LGPreference.getInstance();
		QueryString oQueryString = new QueryString();
		switch (signInType) {
		case 1:

			preference.setUserId(a_sId); 
			preference.setUserPw(a_sEncPW); 
			preference.setUserPwSHA512(a_sSHA512Pw);
			preference.setUserPwAES(a_sAESPw);
			preference.setUserPwLength(pwdLen);
			preference.setUserIDPwSHA512(a_sSHA512IdPw); 
			Utils.setQStringREQLogin(oQueryString, a_sId, a_sEncPW, a_sSHA512IdPw, a_sAESPw); 
			requestPage(11, a_nRequestApiType, oQueryString); 
			break;

		case 0:	
			 
			 // When LGApplication.isSignInEmail is set, the id is stored as the email address
			 // instead of the user id; case 2 does the same.
			 if(LGApplication.isSignInEmail)
				{
				 	preference.setEmailAddress(a_sId);				
				}
				else
				{
				 	preference.setUserId(a_sId);
				}				
				preference.setUserPw(a_sEncPW); 
				preference.setUserIDPwSHA512(a_sSHA512IdPw); 
				preference.setUserPwLength(pwdLen);
				preference.setUserPwSHA512(a_sSHA512Pw);		
				
				preference.setUserPwAES(a_sAESPw);	
				Utils.setQStringCTOREQLogin(oQueryString, a_sId, a_sEncPW,a_sSHA512IdPw, a_sAESPw, pwdLen); 
				requestPage(69, a_nRequestApiType, oQueryString);
			break;
			
		// Unlike case 1, case 2 stores neither the SHA-512 password, the AES password nor the
		// length, though the query still gets the AES value.
		case 2:
			
			if(LGApplication.isSignInEmail)
			{
			 	preference.setEmailAddress(a_sId);				
			}
			else
			{
			 	preference.setUserId(a_sId);
			}
			preference.setUserPw(a_sEncPW);
			preference.setUserIDPwSHA512(a_sSHA512IdPw); 
			
            Utils.setQStringREQLogin(oQueryString, a_sId, a_sEncPW, a_sSHA512IdPw, a_sAESPw);
            requestPage(11, a_nRequestApiType, oQueryString);
	
            break;
		case 3:
			 
			// background login: keeps the stored credentials and sends them as they are
			preference.setUserId(a_sId); 
			preference.setUserPw(a_sEncPW);			 
			preference.setUserPwSHA512(a_sSHA512Pw); 	
			
			// Builds the query by hand with three keys instead of using a Utils helper; the AES
			// password and the length given by the caller are not sent.
			QueryString queryString = new QueryString(); 
			queryString.put("userid", a_sId); 
			queryString.put("password", a_sEncPW);
			queryString.put("passwordex", a_sSHA512IdPw);
			DebugPrint.print("LG_WORLD", "background login: passwordex");
			
            requestPage(11, a_nRequestApiType, queryString);
			 
			break;
		
		// No request goes out for other types, so no reply reaches the handler.
		default:
			break;
		}
		
	}

	// ///////////////////////////////////////////////// DOWNLOAD RELATION
	
	// Request Download App.
		public void requestDownloadApp(DownloadInfo a_oDi) {

			// Adds a download to the shared list and the download queue, once per id. CDN or DRM
			// items with a stored record first take their resume data from the database row. An
			// item the service no longer holds is removed, and an id already in the list is not
			// queued again.
			LGApplication.g_nConnect_state = Utils.checkConnectivity(m_oContext);
			DebugPrint.print("LG_WORLD", "LGAppStoreApplication.g_bDownloading = " + LGApplication.g_nDownloadState);

			// The database is only read for CDN or DRM items whose id already has a stored record.
			if ((a_oDi.m_bIsCdn || a_oDi.m_bIsDrm) && LGAppStoreDB.getInstance(m_oContext).existId_CDN(a_oDi.m_sId)) {

				Cursor oCursor = LGAppStoreDB.getInstance(m_oContext).selectId_CDN(a_oDi.m_sId, true);
				CdnFileInfo oCdnFileInfo = null;
				if (oCursor != null) {
					if (oCursor.getCount() > 0) {
						// Only the first row of the cursor is used; an empty cursor leaves the
						// DownloadInfo fields as they were.
						if (oCursor.moveToNext()) {
							oCdnFileInfo = new CdnFileInfo(oCursor);
						}
					}

					// The cursor is closed whether or not a row was read.
					oCursor.close();
				}

				if (oCdnFileInfo != null) {
					a_oDi.m_bIsDrmRODownload = oCdnFileInfo.m_bIsDrmRODownload;
					a_oDi.m_nCdnFileSize = oCdnFileInfo.m_nCdnFileSize;
					a_oDi.m_nTotalCount = oCdnFileInfo.m_nTotalCount;
					a_oDi.m_sAuthUrl = oCdnFileInfo.m_sAuthUrl;
					a_oDi.m_sDownloadUrl = oCdnFileInfo.m_sDownloadUrl;
					a_oDi.m_sDownFailInfo = oCdnFileInfo.m_sDownFailInfo;
					a_oDi.m_sFileDownloadInfo = oCdnFileInfo.m_sFileDownloadInfo;
				}
			}

				// An item that the download service's queue no longer holds has ended (installed, set,
				// or cancelled): it leaves the list, so that Download queues it again.
				if (DownloadUtils.getDownloadStateById(a_oDi.m_sId) == -1)
					deleteDownloadList(a_oDi.m_sId);

				// Duplicate ids are skipped. For example, with an entry "7" already listed, a new
				// "7" sets chk and nothing is queued. An empty list takes the else branch, which
				// adds and queues without taking the lock.
				if (LGApplication.g_alDownloadInfo.size() > 0) {
					boolean chk = false;

					synchronized (LGApplication.g_alDownloadInfo) {
						for (int i = 0; i < LGApplication.g_alDownloadInfo.size(); i++) {
							if (LGApplication.g_alDownloadInfo.get(i).m_sId.equals(a_oDi.m_sId)) {
								chk = true;
								break;
							}
						}

						if (!chk) {
							LGApplication.g_alDownloadInfo.add(a_oDi);
							enqueueDownload(a_oDi);
						}

					}
				} else {
					LGApplication.g_alDownloadInfo.add(a_oDi);
					enqueueDownload(a_oDi);
				}
			}

		/**
		 * Hands the item to the app's download queue (DownloadController), which fills the
		 * download service's queue and starts it: the item as a store content of its download
		 * type (0 app, 1 wallpaper, 2 ringtone, 3 video), its category, its price type (P, R, F) and file size.
		 */
		private void enqueueDownload(DownloadInfo a_oDi) {
			// The content type is clamped to 0..3 before indexing, so 5 maps to "V" and -1 maps to
			// "A" instead of throwing.
			String sType = new String[] {"A", "W", "T", "V"}[Math.max(0, Math.min(3, a_oDi.m_nDownloadContentType))];
			// Builds maps in the shape of the store's JSON content: id, title and categoryId, an
			// apps list with one app holding type, package name and a file with its size as text,
			// and a price. Genson serializes the maps and reads them back to produce a Contents
			// object.
			Map<String, Object> oFile = new HashMap<String, Object>();
			oFile.put("size", Long.toString(a_oDi.m_nFilesize));
			Map<String, Object> oApp = new HashMap<String, Object>();
			oApp.put("type", sType);
			oApp.put("name", a_oDi.m_oDBMyAppsData.getPackageName());
			oApp.put("file", oFile);
			Map<String, Object> oPrice = new HashMap<String, Object>();
			// Only a query type of "F" gives FREE; "P", "R" or a missing type give STANDARD.
			oPrice.put("type", "F".equals(a_oDi.m_oQueryString.get("type")) ? "FREE" : "STANDARD");
			Map<String, Object> oContents = new HashMap<String, Object>();
			oContents.put("id", a_oDi.m_sId);
			oContents.put("title", a_oDi.m_sName);
			oContents.put("categoryId", a_oDi.m_sCategoryId);
			oContents.put("apps", Arrays.asList(oApp));
			oContents.put("price", oPrice);
			Genson oGenson = new Genson();
			Contents contents = oGenson.deserialize(oGenson.serialize(oContents), Contents.class);

			// useq, id and type are copied from the item's query string into the request
			// parameters.
			RequestParams params = new RequestParams();
			params.setParam("useq", a_oDi.m_oQueryString.get("useq"));
			params.setParam("id", a_oDi.m_sId);
			params.setParam("type", a_oDi.m_oQueryString.get("type"));
			// The storage type index comes from the same letter as the content type, so both
			// describe one kind of item.
			DownloadRequest request = new DownloadRequest(a_oDi.m_sPackagePath, StoreApi.DOWNLOAD_APP, a_oDi.m_sName, a_oDi.m_sId, params,
					LgWorldStorageUtil.getTypeIndex(sType), a_oDi.m_nDownloadingApiType, contents, a_oDi.m_bIsCdn, a_oDi.m_bIsDrm, null, false, null, null);
			request.storeType = DeviceType.PHONE;
			request.productType = InstallSource.APP;
			((ComponentProvider) m_oContext.getApplicationContext()).getNetworkQueue().enqueue(request);
		}

		// Delete App from DB.
		public boolean deleteDownloadList(String a_sId) {
			// Removes the first entry with this id, and returns false when none exists. For a CDN
			// or DRM entry in state 11 it also deletes the stored record and the file. It then
			// cancels the entry's notification and resets g_nDownloadState from 2 to 0 when the
			// list becomes empty. a_sId must not be null.
			int nIndexId = -1;
			synchronized (LGApplication.g_alDownloadInfo) {
				for (int i = 0; i < LGApplication.g_alDownloadInfo.size(); i++) {
					if (a_sId.equals(LGApplication.g_alDownloadInfo.get(i).m_sId)) {
						if (LGApplication.g_alDownloadInfo.get(i).m_nDownloadState == 11
								&& (LGApplication.g_alDownloadInfo.get(i).m_bIsCdn || LGApplication.g_alDownloadInfo.get(i).m_bIsDrm)) {

							if (LGAppStoreDB.getInstance(m_oContext).existId_CDN(LGApplication.g_alDownloadInfo.get(i).m_sId))
								LGAppStoreDB.getInstance(m_oContext).delete_CDN(LGApplication.g_alDownloadInfo.get(i).m_sId);

							File f = new File(LGApplication.g_alDownloadInfo.get(i).m_sPackagePath);
							// A path that contains the external storage directory is deleted as a
							// File; any other path goes through Context.deleteFile.
							boolean bInternal = f.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath()) ? false : true;

							if (bInternal) {
								DebugPrint.print("LG_WORLD", "mAppinfo.m_sPackagePath==" + LGApplication.g_alDownloadInfo.get(i).m_sPackagePath);
								m_oContext.deleteFile(LGApplication.g_alDownloadInfo.get(i).m_sPackagePath);

							} else {

								if (f.exists()) {
									if (f.delete())
										DebugPrint.print("LG_WORLD", "Delete :" + LGApplication.g_alDownloadInfo.get(i).m_sId);
									else
										DebugPrint.print("LG_WORLD", "Delete Fails!!!");
								}
							}
						}
						nIndexId = i;
						break;
					}
				}

				if (nIndexId == -1) {
					return false;
				} else {

					if (LGApplication.g_alDownloadInfo.get(nIndexId).m_oDownloadNotification != null) {
						int nCancelId = 0;
						// The notification id is the numeric item id; an id that is not a number
						// cancels id 0.
						try {
							nCancelId = Integer.parseInt(a_sId);
						} catch (Exception e) {
						}

						if (LGApplication.g_alDownloadInfo.get(nIndexId).m_oDownloadNotification != null)
							LGApplication.g_alDownloadInfo.get(nIndexId).m_oDownloadNotification.cancelNotification(nCancelId);
					}

					LGApplication.g_alDownloadInfo.remove(nIndexId);
					LGApplication.g_alDownloadInfo.trimToSize();

					// Only state 2 is reset here; other values of g_nDownloadState stay when the
					// list empties.
					if (LGApplication.g_nDownloadState == 2 && LGApplication.g_alDownloadInfo.size() == 0)
						LGApplication.g_nDownloadState = 0;

					return true;

				}

			}
		}

		/**
		 * States 2 and 11 become 5 and ask the server to cancel, with wishflag Y when the api type
		 * is 1. State 5 is already cancelling, so nothing is done. Any other state becomes 6, is
		 * cancelled in the app's download queue and leaves the list. Returns true whenever the id is found.
		 */
		public boolean requestDownloadCancelApp(String a_sId) {

			DebugPrint.print("LG_WORLD", "requestDownloadCancelApp");

			boolean ret = false;
			synchronized (LGApplication.g_alDownloadInfo) {
				for (int i = 0; i < LGApplication.g_alDownloadInfo.size(); i++) {

					// Only the first entry with the id is handled, because the loop breaks after
					// it.
					if (a_sId.equals(LGApplication.g_alDownloadInfo.get(i).m_sId)) {

						if (LGApplication.g_alDownloadInfo.get(i).m_nDownloadState == 2
								|| LGApplication.g_alDownloadInfo.get(i).m_nDownloadState == 11) {

							LGApplication.g_alDownloadInfo.get(i).m_nDownloadState = 5;

							DebugPrint.print("LG_WORLD", "=================================================");
							DebugPrint.print("LG_WORLD", "==  LGAppStoreApplication.PAGE_TYPE_APP_DEL   ==");
							DebugPrint.print("LG_WORLD", "=================================================");

							QueryString oQueryString = new QueryString();
							oQueryString.put("id", a_sId);

							if (LGApplication.g_alDownloadInfo.get(i).m_nDownloadingApiType == 1)
								oQueryString.put("wishflag", "Y");
							else
								oQueryString.put("wishflag", "N");

							// The cancel request (api 32) is sent like any page; its reply goes
							// through onCommonThread's default case to the listener.
							requestPage(32, 0, oQueryString);

						} else if (LGApplication.g_alDownloadInfo.get(i).m_nDownloadState == 5) {

							DebugPrint.print("LG_WORLD", "cancel ");

						} else {

							LGApplication.g_alDownloadInfo.get(i).m_nDownloadState = 6;

							if (LGApplication.g_alDownloadInfo.get(i).m_oDownloadNotification != null) {
								int nCancelId = 0;
								try {
									nCancelId = Integer.parseInt(a_sId);
								} catch (Exception e) {
								}

								if (LGApplication.g_alDownloadInfo.get(i).m_oDownloadNotification != null)
									LGApplication.g_alDownloadInfo.get(i).m_oDownloadNotification.cancelNotification(nCancelId);
							}

							// The download runs in the app's download queue (enqueueDownload), which
							// cancels it; the item leaves this list, so a new Download queues it again.
							((ComponentProvider) m_oContext.getApplicationContext()).getNetworkQueue().cancel(a_sId);
							// Java monitors are reentrant, so deleteDownloadList can lock the same
							// list again here; it removes the entry while this loop runs, which is
							// harmless because the loop breaks right after.
							deleteDownloadList(a_sId);

						}

						ret = true;
						break;
					}
				}
			}

			return ret;
		}

		/**
		 * Cancels many downloads at once. Types 1 and 2 cancel only entries whose
		 * m_nDownloadingApiType equals the type. Type 3 empties the list after cancelling the
		 * notification of the "-1" entry. Type 0 cancels every entry. It returns true for 0, 1 and
		 * 2, and false for 3 and for any other value.
		 */
		public boolean requestDownloadCancelAllApp(int a_nType) {

			if (a_nType == 2 || a_nType == 1) {
				synchronized (LGApplication.g_alDownloadInfo) {
					ArrayList<DownloadInfo> tempList = new ArrayList<DownloadInfo>();
					ArrayList<DownloadInfo> tempList2 = new ArrayList<DownloadInfo>();

					ArrayList<String> arId = new ArrayList<String>();
					ArrayList<DownloadNotification> arNotification = new ArrayList<DownloadNotification>();

					ArrayList<String> arExceptStartId = new ArrayList<String>();

					tempList.clear();
					tempList2.clear();
					arId.clear();
					arNotification.clear();
					arExceptStartId.clear();
					// The list is copied and rebuilt: entries with id "-1" are dropped, and
					// entries of another type go straight back. For example, [A type 1, B type 2,
					// "-1"] with a_nType 1 leaves [B] and moves A into tempList.
					for (int i = 0; i < LGApplication.g_alDownloadInfo.size(); i++) {
						tempList2.add(LGApplication.g_alDownloadInfo.get(i));
					}
					LGApplication.g_alDownloadInfo.clear();

					for (int i = 0; i < tempList2.size(); i++) {
						if (!tempList2.get(i).m_sId.equals("-1")) {
							if (tempList2.get(i).m_nDownloadingApiType != a_nType)
								LGApplication.g_alDownloadInfo.add(tempList2.get(i));
							else
								tempList.add(tempList2.get(i));
						}
					}

					for (int i = 0; i < tempList.size(); i++) {

						if (!tempList.get(i).m_sId.equals("-1")) {
							// Entries in state 2 or 11 are re-added with state 5 and reported to
							// the server (api 32), so they stay listed until that reply. Entries
							// in any other state leave the list; the app's download queue cancels
							// them below.
							if (tempList.get(i).m_nDownloadState == 2
									|| tempList.get(i).m_nDownloadState == 11) {

								tempList.get(i).m_nDownloadState = 5;
								LGApplication.g_alDownloadInfo.add(tempList.get(i));

								QueryString oQueryString = new QueryString();
								oQueryString.put("id", tempList.get(i).m_sId);

								if (tempList.get(i).m_nDownloadingApiType == 1)
									oQueryString.put("wishflag", "Y");
								else
									oQueryString.put("wishflag", "N");

								requestPage(32, 0, oQueryString);

							} else if (tempList.get(i).m_nDownloadState == 5) {

								DebugPrint.print("LG_WORLD", "cancel ");

							} else {
								try {
									// A null notification or a non-numeric id throws inside the
									// try and is ignored, so the entry is still treated as
									// cancelled.
									tempList.get(i).m_oDownloadNotification.cancelNotification(Integer.parseInt(tempList.get(i).m_sId));
								} catch (Exception e) {
								}
								arExceptStartId.add(tempList.get(i).m_sId);
							}

							// Collected for the second notification pass below, which catches a
							// null notification the same way.
							arNotification.add(tempList.get(i).m_oDownloadNotification);
							arId.add(tempList.get(i).m_sId);
						}

					}

					int i;

					// The downloads run in the app's download queue (enqueueDownload), which
					// cancels those of the type.
					((ComponentProvider) m_oContext.getApplicationContext()).getNetworkQueue().cancel(a_nType);

					// Only the type 1 cancel tells other components that the wish list changed.
					if (a_nType == 1) {
						Intent oWishListChangeIntent = new Intent("android.intent.action.UST_WISHLIST_CHANGE");
						m_oContext.sendBroadcast(oWishListChangeIntent);
					}

					// Every handled id gets its notification cancelled again, including entries
					// now in state 5.
					for (i = 0; i < arNotification.size(); i++) {
						try {
							int nCancelId = Integer.parseInt(arId.get(i));
							arNotification.get(i).cancelNotification(nCancelId);
						} catch (Exception e) {
						}
					}

				}

				return true;

			} else if (a_nType == 3) {
				// The "-1" entry's id parses to -1, so its notification is cancelled with id -1
				// before the whole list is cleared.
				synchronized (LGApplication.g_alDownloadInfo) {

					int nNum = -1;

					for (int i = 0; i < LGApplication.g_alDownloadInfo.size(); i++) {

						if (LGApplication.g_alDownloadInfo.get(i).m_sId.equals("-1")) {
							nNum = i;
							break;
						}
					}

					if (nNum != -1) {
						String sId = LGApplication.g_alDownloadInfo.get(nNum).m_sId;
						int nId = -1;
						try {
							nId = Integer.parseInt(sId);
						} catch (Exception e) {
						}

						if (LGApplication.g_alDownloadInfo.get(nNum).m_oDownloadNotification != null) {
							LGApplication.g_alDownloadInfo.get(nNum).m_oDownloadNotification.cancelNotification(nId);
						}

					}

					// Type 3 sends no server request and does not touch the download queue; it
					// only clears the list and the download state.
					LGApplication.g_alDownloadInfo.clear();
					LGApplication.g_nDownloadState = 0;

				}

			} else if (a_nType == 0) {
				synchronized (LGApplication.g_alDownloadInfo) {
					ArrayList<String> arId = new ArrayList<String>();
					ArrayList<DownloadNotification> arNotification = new ArrayList<DownloadNotification>();

					ArrayList<String> arExceptStartId = new ArrayList<String>();

					arId.clear();
					arNotification.clear();
					arExceptStartId.clear();

					// Entries stay in place while the loop runs; the ones that must leave are
					// removed by deleteDownloadList after the loop, so the indexes here stay
					// valid.
					for (int i = 0; i < LGApplication.g_alDownloadInfo.size(); i++) {

						if (!LGApplication.g_alDownloadInfo.get(i).m_sId.equals("-1")) {
							// For type 0 entries in state 2 or 11 stay in the list as 5; the
							// others leave it once the download queue has cancelled them.
							if (LGApplication.g_alDownloadInfo.get(i).m_nDownloadState == 2
									|| LGApplication.g_alDownloadInfo.get(i).m_nDownloadState == 11) {

								DebugPrint.print("LG_WORLD",
										"cancelapp m_nDownloadState " + LGApplication.g_alDownloadInfo.get(i).m_nDownloadState);
								LGApplication.g_alDownloadInfo.get(i).m_nDownloadState = 5;

								QueryString oQueryString = new QueryString();
								oQueryString.put("id", LGApplication.g_alDownloadInfo.get(i).m_sId);

								if (LGApplication.g_alDownloadInfo.get(i).m_nDownloadingApiType == 1)
									oQueryString.put("wishflag", "Y");
								else
									oQueryString.put("wishflag", "N");

								requestPage(32, 0, oQueryString);

							} else if (LGApplication.g_alDownloadInfo.get(i).m_nDownloadState == 5) {

								DebugPrint.print("LG_WORLD", "cancel ");

							} else {
								DebugPrint.print("LG_WORLD", "else ");
								if (LGApplication.g_alDownloadInfo.get(i).m_oDownloadNotification != null) {
									LGApplication.g_alDownloadInfo.get(i).m_oDownloadNotification
											.cancelNotification(Integer.parseInt(LGApplication.g_alDownloadInfo.get(i).m_sId));
								}

								arExceptStartId.add(LGApplication.g_alDownloadInfo.get(i).m_sId);
							}

							arId.add(LGApplication.g_alDownloadInfo.get(i).m_sId);
							arNotification.add(LGApplication.g_alDownloadInfo.get(i).m_oDownloadNotification);
						}

					}

					String sSendId = "";
					int i;

					// Joins the ids with "|" and no separator after the last one; for example,
					// ["3", "8"] gives "3|8", which is only logged.
					for (i = 0; i < arExceptStartId.size(); i++) {
						if (i == arExceptStartId.size() - 1) {
							sSendId = sSendId + arExceptStartId.get(i);
						} else {
							sSendId = sSendId + arExceptStartId.get(i) + "|";
						}
					}
					DebugPrint.print("LG_WORLD", "cancelall sSendId = " + sSendId);

					// The downloads run in the app's download queue (enqueueDownload), which cancels
					// them all; the items cancelled here leave this list, so a new Download queues them again.
					((ComponentProvider) m_oContext.getApplicationContext()).getNetworkQueue().cancel(a_nType);
					// Only entries that were not in states 2, 11 or 5 leave the list; the others
					// stay marked 5 until the server replies.
					for (String sId : arExceptStartId)
						deleteDownloadList(sId);

					String sSendId2 = "";

					for (i = 0; i < arId.size(); i++) {
						if (i == arId.size() - 1) {
							sSendId2 = sSendId2 + arId.get(i);
						} else {
							sSendId2 = sSendId2 + arId.get(i) + "|";
						}
					}

					if (a_nType == 1) {
						Intent oWishListChangeIntent = new Intent("android.intent.action.UST_WISHLIST_CHANGE");
						m_oContext.sendBroadcast(oWishListChangeIntent);
					}

					// Each collected id is parsed again for its notification; failures are ignored
					// one by one, so one bad entry does not stop the rest.
					for (i = 0; i < arNotification.size(); i++) {
						try {
							int nCancelId = Integer.parseInt(arId.get(i));
							arNotification.get(i).cancelNotification(nCancelId);
						} catch (Exception e) {
						}
					}

				}

				return true;
			}

			return false;
		}

		/**
		 * Only logs the progress it receives; no state changes.
		 */
		public void ResponseDownAppProgress(int a_nId, int a_nCurrPer, int a_nState) {

			DebugPrint.print("LG_WORLD", "Moo ResponseDownAppProgress: a_nId= " + a_nId + ";a_nCurrPer=" + a_nCurrPer + ";a_nState=" + a_nState);

		}
		
	///////////////////////////////////////////Exception Process ////////////////////////////////////////////
	protected void popupException(Activity a_oActivity, LGException a_oException, final int a_nRequestApi, final int a_nRequestTabIndex) {
		// Forwards the exception's error type and message to the code-based overload.
		popupException(a_oActivity, a_oException.m_nErrorType, a_oException.getMessage(), a_nRequestApi, a_nRequestTabIndex);
	}

	/**
	 * Does nothing when the bound activity is finishing. Code 100 logs the user out, deletes local
	 * data, starts sign-in with request code 16777215 and finishes a_oActivity. Any other code
	 * shows the generic service message, not a_sRmsg; its OK button finishes the activity only
	 * when the exception listener returns true.
	 */
	protected void popupException(final Activity a_oActivity, int a_sRcode, String a_sRmsg, final int a_nRequestApi, final int a_nRequestTabIndex){
		if (!((Activity) m_oContext).isFinishing())
		{
			DebugPrint.print("LG_WORLD", "**** " + this.getClass().getSimpleName() + " popupException!!!!!!!!!!!!! ****");
			DebugPrint.print("LG_WORLD", "**** Message is " + a_sRmsg + "  ****");		
	
			final Activity oActivity = a_oActivity;

			DialogUtil oPop = new DialogUtil(oActivity, m_alPopUpList); 
	
			String string;
			// Code 100 gets the same logout handling as a failed background login, but goes
			// straight to the sign-in screen.
			if (a_sRcode == 100) 
			{
				LGPreference.getInstance().setLoginStatus(false); // Login Stats
																		// Set
																		// false.
	
				Utils.deleteUserData();
	
				Intent oIntent = new Intent(oActivity.getApplicationContext(), SignInActivity.class);
				oActivity.startActivityForResult(oIntent, 16777215);
				a_oActivity.finish();
	
			} else 
			{
				// The server message in a_sRmsg is only logged; the dialog always shows the
				// generic text.
				string = a_oActivity.getString(R.string.network_errmsg_service_isnot_available);
				oPop.doShowMessage(android.R.drawable.ic_dialog_alert, a_oActivity.getString(R.string.dlg_title_error), string,  m_oContext.getString(R.string.button_string_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						 
							if (m_OnExceptionListener != null 
									&& m_OnExceptionListener.onException(a_nRequestApi, a_nRequestTabIndex)) {
								oActivity.finish();
							}
						
					}
				});
			}
		}
	}
	
	/**
	 * Picks a dialog by the exception's error type. If Utils.getErrorMessage itself throws, that
	 * new exception replaces the original for the type checks below. Type 1007 gives a notice
	 * dialog; 990, 1011 and 1012 give the Wi-Fi only dialog; everything else gives an error
	 * dialog.
	 */
	protected void popupException(Exception a_oException, final int a_nRequestApi, final int a_nRequestApiType) {
		
		if (!((Activity) m_oContext).isFinishing())
		{
			String sDlgMessage = "";
			String sTrace = "";
	
			try {
				a_oException.printStackTrace();				
				sDlgMessage = Utils.getErrorMessage(m_oContext, a_oException);
			} catch (Exception e) {
				a_oException = e;
			}
	
			DialogUtil oPop = new DialogUtil(m_oContext, m_alPopUpList);
			// For 1007, 990, 1011 and 1012 the error type decides the dialog; plain exceptions and
			// other LGException types reach the final error dialog.
			if ((a_oException instanceof LGException) && (((LGException) a_oException).getErrorType() == 1007)) {
				oPop.doShowMessage(android.R.drawable.ic_dialog_info, m_oContext.getString(R.string.dlg_title_notice), sDlgMessage, m_oContext.getString(R.string.button_string_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (m_OnExceptionListener != null
										&& m_OnExceptionListener.onException(a_nRequestApi, a_nRequestApiType)) {
									((Activity) m_oContext).finish();
								}
							}
						});
			} else if((a_oException instanceof LGException) && (((LGException) a_oException).getErrorType() == 990)){  
				showWifiOnlyDialog(m_oContext, oPop, 990, a_nRequestApi, a_nRequestApiType);
	
			}else if((a_oException instanceof LGException) && (((LGException) a_oException).getErrorType() == 1011)){
				
				showWifiOnlyDialog(m_oContext, oPop, 1011, a_nRequestApi, a_nRequestApiType);
	
			}else if((a_oException instanceof LGException) && (((LGException) a_oException).getErrorType() == 1012)){
				showWifiOnlyDialog(m_oContext, oPop, 1012, a_nRequestApi, a_nRequestApiType);
	
			} else {
				oPop.doShowErrorDebugMessage(android.R.drawable.ic_dialog_alert, m_oContext.getString(R.string.dlg_title_error), sDlgMessage, sTrace,
						m_oContext.getString(R.string.button_string_ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (m_OnExceptionListener != null
										&& m_OnExceptionListener.onException(a_nRequestApi, a_nRequestApiType)) {
									((Activity) m_oContext).finish();
								}
							}
						});
			}
		}
	}

	/**
	 * Reads the code through getResponseCode, which gives 900 when the code is missing or not a
	 * number, and the msg. A missing msg makes this log the XML and return without any dialog.
	 */
	protected void popupErrorCode(XMLData a_oXMLData, final int a_nRequestApi, final int a_nRequestApiType) {

		int nRCode;
		String sRMsg;
		try {
			nRCode = getResponseCode(a_oXMLData, a_nRequestApi);
			sRMsg = a_oXMLData.get("msg").trim();
		} catch (Exception e) {
			DebugPrint.printError("LG_WORLD", "============== EXCEPTION on popupErrorCode ============");
			DebugPrint.printError("LG_WORLD", a_oXMLData.toString());
			DebugPrint.printError("LG_WORLD", "=======================================================");
			return;
		}

		popupErrorCode(nRCode, sRMsg, a_nRequestApi, a_nRequestApiType);

	}

	/**
	 * The dialog text comes from Utils.getServerErrorMessage for the code; the OK button finishes
	 * the activity only when the exception listener returns true.
	 */
	protected void popupErrorCode(final int a_nRCode, String a_sRmsg, final int a_nRequestApi, final int a_nRequestApiType) {

		if (!((Activity) m_oContext).isFinishing())
		{
			String sDlgMessage;
			String sTrace = "";
	
			try {
				sDlgMessage = Utils.getServerErrorMessage(m_oContext, a_nRCode);
			} catch (Exception e) {
				DebugPrint.printError("LG_WORLD", "============== EXCEPTION on popupErrorCode ============");
				// If the message lookup fails, the failure is shown through popupException with
				// api and type -1, so the listener is asked with those values.
				popupException(e, -1, -1);
				return;
			}
	
			DialogUtil oPop = new DialogUtil(m_oContext, m_alPopUpList);
			oPop.doShowErrorDebugMessage(android.R.drawable.ic_dialog_alert, m_oContext.getString(R.string.dlg_title_error), sDlgMessage, sTrace,
					m_oContext.getString(R.string.button_string_ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (m_OnExceptionListener != null
									&& m_OnExceptionListener.onException(a_nRequestApi, a_nRequestApiType)) {
								((Activity) m_oContext).finish();
							}
						}
					});
		}
	}

	/**
	 * Returns the reply's trimmed numeric code, or 900 when it is missing or not a number; for
	 * example, " 202 " gives 202 and "abc" gives 900.
	 */
	public static int getResponseCode(XMLData a_oXMLData, int a_nRequestApi) {
		int nCode = 900;
		try {
			nCode = Integer.parseInt(a_oXMLData.get("code").trim());
		} catch (Exception e) {
		}
		DebugPrint.print("LG_WORLD", "____________(getResponseCode) return =" + nCode);
		return nCode;

	}

	/**
	 * Returns the stack trace as text, also printing it to standard error, or the fallback text
	 * when writing the trace fails.
	 */
	private String stack2string(Exception e) {
		String s = "fail to print exception";
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			e.printStackTrace();
			s = sw.toString();
		} catch (Exception e1) {
		}

		return s;
	}
	
	/**
	 * A listener that returns true makes the error dialogs finish the bound activity when their
	 * button is pressed.
	 */
	public void setOnExceptionListener(OnExceptionListener a_onExceptionListener) {
		m_OnExceptionListener = a_onExceptionListener;
	}
	///////////////////////////////////////////Exception Process /////////////////////////////////////////
	
	///////////////////////////////////////////3D Meta Data////////////////////////////////////////////////
	public void request3dMetaImage(){
		DebugPrint.print("LG_WORLD", "BaseActivity :: request3dMetaImage()");
		
		int nPromotionUrlSize = LGApplication.g_oMetaData.m_alUis3D.m_aPromotionUrl3D.size();
		
		for(int i = 0; i < nPromotionUrlSize; i++){
			// One empty holder is added in the same loop as each request, so holder lists that
			// start empty line up with the request types 0, 1, 2 and so on.
			LGApplication.g_oMetaData.m_alUis3D.m_aPromotionBitmap3D.add(new MetaData.PromotionBitmap3D());
			ArrayList<String> oImageArray = new ArrayList<String>();
			oImageArray.add("http://" + Utils.getPrimaryImgDomain() + LGApplication.g_oMetaData.m_alUis3D.m_aPromotionUrl3D.get(i).m_sUrl1);
			oImageArray.add("http://" + Utils.getPrimaryImgDomain() + LGApplication.g_oMetaData.m_alUis3D.m_aPromotionUrl3D.get(i).m_sUrl2);
			oImageArray.add("http://" + Utils.getPrimaryImgDomain() + LGApplication.g_oMetaData.m_alUis3D.m_aPromotionUrl3D.get(i).m_sUrl3);
			oImageArray.add("http://" + Utils.getPrimaryImgDomain() + LGApplication.g_oMetaData.m_alUis3D.m_aPromotionUrl3D.get(i).m_sUrl4);
		
			requestImage(1000, i, oImageArray);
		}
		
		int nTabSize = LGApplication.g_oMetaData.m_alUis3D.m_oTab3D.size();
		for(int i = 0; i < nTabSize; i++){
			LGApplication.g_oMetaData.m_alUis3D.m_aTabBitmap3D.add(new MetaData.TabBitmap3D());
			ArrayList<String> oImageArray = new ArrayList<String>();
			oImageArray.add("http://" + Utils.getPrimaryImgDomain() + LGApplication.g_oMetaData.m_alUis3D.m_oTab3D.get(i).m_sImgUrl);
		
			requestImage(1001, i, oImageArray);
		}
		
		int nBgUrlSize = LGApplication.g_oMetaData.m_alUis3D.m_aBgUrl3D.size();
		for(int i = 0; i < nBgUrlSize; i++){
			LGApplication.g_oMetaData.m_alUis3D.m_aBgBitmap3D.add(new MetaData.BgBitmap3D());
			ArrayList<String> oImageArray = new ArrayList<String>();
			oImageArray.add("http://" + Utils.getPrimaryImgDomain() + LGApplication.g_oMetaData.m_alUis3D.m_aBgUrl3D.get(i).m_sImgUrl1);
			oImageArray.add("http://" + Utils.getPrimaryImgDomain() + LGApplication.g_oMetaData.m_alUis3D.m_aBgUrl3D.get(i).m_sImgUrl2);
				
			requestImage(1002, i, oImageArray);
		}
	}
	
	//////////////////////////////////////////////////////wifi only dialog/////////////////////////////////////////////////

	private void showWifiOnlyDialog(final Context mContext, DialogUtil mDialogUtil, int type, final int a_nRequestApi, final int a_nRequestApiType) {
		
		// Shows the Wi-Fi only dialog unless the user chose to stop being asked; type 1012 shows
		// it even then. For example, with the preference set, a 990 or 1011 error shows nothing.
		boolean askWifiOnlyFlag = LGPreference.getInstance().getAskWifiOnly();
		
		if (askWifiOnlyFlag == false || type == 1012) { 
				
			String title = null;

			// 990 and 1012 share one title and 1011 uses the disconnection title; popupException
			// only calls this with these three types.
			if(type == 990 || type == 1012){
				title = mContext.getString(R.string.notification_download_wifi_only_title);
			}else if(type == 1011){
				title = mContext.getString(R.string.notification_download_wifi_only_disconnection_title);
			}
			
			// The positive button opens SettingActivity for result 104; the cancel button and the
			// extra view click do nothing.
			mDialogUtil.showChkDialog(android.R.drawable.ic_dialog_alert, title, mContext.getString(R.string.notification_download_wifi_only_disconnection), mContext.getString(R.string.notification_download_wifi_only_disconnection_check_body), mContext.getString(R.string.optmenu_setting),mContext.getString(R.string.button_string_cancel), askWifiOnlyFlag, new DialogInterface.OnClickListener () {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					((Activity) mContext).startActivityForResult(new Intent(mContext, SettingActivity.class), 104);
					
				}
			}, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
				
			}, new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The check box writes the ask preference right away, so the next 990 or 1011
					// error honours it.
					LGPreference.getInstance().setAskWifiOnly(isChecked);			
					
				}
			}, new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				}
			});
		
	  }	
	}
	////////////////////////////////////////////////HD Meta Data////////////////////////////////////////////////
	
	public void requestHDMetaImage(){
		
				// Starts image chains for the HD layout: one URL per tab under api 1003 and two
				// per background under 1004, each with the list position as the api type, after
				// adding one holder per request.
				int nTabSize = LGApplication.g_oMetaData.m_alUisHD.m_oTabUrlHD.size();
				for(int i = 0; i < nTabSize; i++){
					LGApplication.g_oMetaData.m_alUisHD.m_aTabBitmapHD.add(new MetaData.TabBitmapHD());
					ArrayList<String> oImageArray = new ArrayList<String>();
					oImageArray.add("http://" + Utils.getPrimaryImgDomain() + LGApplication.g_oMetaData.m_alUisHD.m_oTabUrlHD.get(i).m_sImgUrl);
				
					requestImage(1003, i, oImageArray);
				}
				
				int nBgUrlSize = LGApplication.g_oMetaData.m_alUisHD.m_aBgUrlHD.size();
				for(int i = 0; i < nBgUrlSize; i++){
					LGApplication.g_oMetaData.m_alUisHD.m_aBgBitmapHD.add(new MetaData.BgBitmapHD());
					ArrayList<String> oImageArray = new ArrayList<String>();
					oImageArray.add("http://" + Utils.getPrimaryImgDomain() + LGApplication.g_oMetaData.m_alUisHD.m_aBgUrlHD.get(i).m_sImgUrl1);
					oImageArray.add("http://" + Utils.getPrimaryImgDomain() + LGApplication.g_oMetaData.m_alUisHD.m_aBgUrlHD.get(i).m_sImgUrl2);
						
					requestImage(1004, i, oImageArray);
		}	
	}
	
	/**
	 * Receives either parsed data or an exception. Data is null on network failure and on code-0
	 * replies, and both can be null when a carrier list reply finds no kept login reply.
	 */
	public interface OnPostThreadListener {
		public void onPostThread(XMLData a_oXMLData, Exception a_oException, final int a_nRequestApi, final int a_nRequestApiType);
	}

	/**
	 * A null image with index -1 means the chain was cancelled; a null image with a real index
	 * means no request data or a failed URL.
	 */
	public interface OnPostImgThreadListener {
		public void onPostImgThread(Bitmap a_oImg, LGException a_oException, int a_nRequestApi, int a_nRequestApiType, int a_nIndex);
	}
	
	/**
	 * Returning true asks the caller of the error dialog to finish the activity; false keeps it
	 * open.
	 */
	public interface OnExceptionListener {
		public boolean onException(int a_nRequestApi, int a_nRequestTabIndex);		
	}
	

 
}
