/*
 * Base screen for a preference-style activity that sends its network, image, download and
 * error-popup work through one BaseNetWorkUtil helper and receives the results through three
 * listener callbacks. onCreate builds the helper and hands it the same popup and progress-dialog
 * lists this class owns, so dialogs created by the helper, by BasicProgressDialog and by chkMemory
 * can all be found again in onResume and onDestroy. The result callbacks and hooks are empty here;
 * subclasses override them to act on replies. Navigation to My Apps, Settings and Apps For You
 * first checks the login state: when logged out it opens the sign-in screen and sets a pending
 * flag, and onResume acts on that flag once the user comes back. Every delegating method needs
 * onCreate to have run first, because m_BaseNetWorkUtil is null until then.
 */
package com.lge.lgworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.HttpConnection;
import com.lge.lgworld.fc.net.LGNetwork;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.StorageInfo;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.activity.AppsForYouListActivity;
import com.lge.lgworld.ui.activity.CategoryListActivity;
import com.lge.lgworld.ui.activity.MyAppsListActivity;
import com.lge.lgworld.ui.activity.SearchListActivity;
import com.lge.lgworld.ui.activity.SettingActivity;
import com.lge.lgworld.ui.activity.SettingSubActivity;
import com.lge.lgworld.ui.activity.SignInActivity;
import com.lge.lgworld.ui.comp.data.BackupRequestData;
import com.lge.lgworld.ui.comp.data.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Activity for all Activity class sensitive for connecting network.
 * (UST)
 */
public abstract class SettingBaseActivity extends PreferenceActivity
		implements BaseNetWorkUtil.OnPostThreadListener,
		BaseNetWorkUtil.OnPostImgThreadListener,
		BaseNetWorkUtil.OnExceptionListener {

	/**
	 * Page selectors for startAppsForyou: only APPS4YOU_MOVEPAGE_EVENT adds the event title extra,
	 * so any other value opens the main list.
	 */
	public static final int APPS4YOU_MOVEPAGE_EVENT = 2;
	public static final int APPS4YOU_MOVEPAGE_MAIN = 1;
	/**
	 * Request code for the Apps For You and sign-in launches made in startAppsForyou.
	 */
	public static final int APPSFORYOU_REQUESTCODE = 5141;
	/**
	 * Item ids matched in onOptionsItemSelected; MENU_ID_SETTING and MENU_ID_SIGNIN have no case
	 * there, so selecting them returns false.
	 */
	protected static final int MENU_ID_APPS_FOR_YOU = 3;
	protected static final int MENU_ID_CATEGORY = 1;
	protected static final int MENU_ID_HOME = 6;
	protected static final int MENU_ID_MY_APPS = 2;
	protected static final int MENU_ID_SEARCH = 4;
	protected static final int MENU_ID_SETTING = 5;
	protected static final int MENU_ID_SIGNIN = 8;
	protected static final int MENU_ID_SIGNOUT = 9;
	/**
	 * Of these request codes, onActivityResult reacts only to REQUEST_CODE_LOGIN_SUCCESS.
	 */
	public static final int REQUEST_CODE_DETAIL = 101;
	public static final int REQUEST_CODE_LOGIN_SUCCESS = 103;
	public static final int REQUEST_CODE_MAIN = 102;
	protected static final int RESULT_CODE = 100;
	/**
	 * Page selectors for startSetting; a value other than these three opens nothing even when the
	 * user is logged in.
	 */
	public static final int SETTING_MOVEPAGE_CREDITCARD = 3;
	public static final int SETTING_MOVEPAGE_MAIN = 1;
	public static final int SETTING_MOVEPAGE_USERINFO = 2;
	public static final int SETTING_REQUESTCODE = 5140;

	/**
	 * Pairs of request api and api type held as CancelImageData entries.
	 */
	protected ArrayList<CancelImageData> m_alCancelReqImg = new ArrayList<CancelImageData>();
	protected boolean m_bAllCancelImg = false;

	/**
	 * Holds one request api and api type pair; it has no behaviour of its own.
	 */
	private class CancelImageData {
		private int m_nReqApi;
		private int m_nReqApiType;

		public CancelImageData(int a_nReqApi, int a_nReqApiType) {
			m_nReqApi = a_nReqApi;
			m_nReqApiType = a_nReqApiType;
		}
	}

	/** Error Dialog instance */
	protected ArrayList<AlertDialog> m_alPopUpList = new ArrayList<AlertDialog>();
	/**
	 * Shared with BasicProgressDialog and BaseNetWorkUtil, so progress dialogs they create land
	 * here and are cleared in onDestroy.
	 */
	protected ArrayList<AlertDialog> m_alProgressDialogList = new ArrayList<AlertDialog>();

	/** BasicProgressDialog Instance */
	protected BasicProgressDialog m_oBasicProgressDialog = null;

	/**
	 * Set to this activity in onCreate.
	 */
	protected Context m_oContext;

	/**
	 * Pending-navigation flags: set when a destination needs login, and handled by onResume after
	 * the sign-in screen returns; only one is handled per resume.
	 */
	protected boolean m_bGoMyApps = false;
	private boolean m_bGoSetting = false;
	private boolean m_bGoAppsForYou = false;

	private Boolean m_bIsBackgroundLogin = false;
	private int m_nBackgroundLoginCount = 0;
	private int m_nBackupRequestApi = -1;
	private int m_nBackupRequestApiType = -1;
	private QueryString m_oBackupQueryString = null;

	private List<BackupRequestData> m_oBackupRequestDataList;

	/** LGNetwork instance. (UST) */
	private LGNetwork m_oUstNetwork = null;

	/** HTTP Connection Array */
	private ArrayList<HttpConnection> m_oConnectionArray = new ArrayList<HttpConnection>();

	/**
	 * Created in onCreate; it does the actual requests and popups for the methods below.
	 */
	protected BaseNetWorkUtil m_BaseNetWorkUtil = null;

	@Override
	public void onCreate(Bundle a_savedInstanceState) {
		// Must run before super.onCreate, because window features have to be requested before any
		// content is attached to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(a_savedInstanceState);
		
		m_oContext = this;
		m_oBasicProgressDialog = new BasicProgressDialog(this, m_alProgressDialogList);
		m_oBackupRequestDataList = new ArrayList<BackupRequestData>();
		// BaseNetWorkUtil Init
		m_BaseNetWorkUtil = new BaseNetWorkUtil(this, this.m_alPopUpList, this.m_alProgressDialogList, m_oBasicProgressDialog);
		// Registering this activity for all three callbacks sends helper results to onPostThread,
		// onPostImgThread and onException, which subclasses override.
		m_BaseNetWorkUtil.setOnPostThreadListener(this);
		m_BaseNetWorkUtil.setOnPostImgThreadListener(this);
		m_BaseNetWorkUtil.setOnExceptionListener(this);
	}

	/**
	 * Returns the helper's handler, or null when the helper does not exist yet, for example before
	 * onCreate.
	 */
	public Handler getBaseHandler(){
		Handler baseHandler = null;
		if(m_BaseNetWorkUtil != null){
			baseHandler = m_BaseNetWorkUtil.getBaseHandler();
		}
		return baseHandler;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only one pending destination is handled per resume because of the else-if chain; My Apps
		// opens only if login succeeded, and its flag is cleared either way.
		if (m_bGoMyApps) {
			m_bGoMyApps = false;

			if (LGPreference.getInstance().getLoginStatus()) {
				Intent oIntent = new Intent(getBaseContext(),
						MyAppsListActivity.class);
				startActivityForResult(oIntent, RESULT_CODE);
			}
		} else if (m_bGoSetting) {
			// startSetting runs before the flag is cleared, so if the user is still logged out,
			// its m_bGoSetting check stops the sign-in screen from opening a second time; the flag
			// is then reset.
			startSetting(SETTING_MOVEPAGE_MAIN);
			m_bGoSetting = false;
		} else if (m_bGoAppsForYou) {
			// Same order as Settings: startAppsForyou sees m_bGoAppsForYou still true and does not
			// relaunch sign-in when the user is logged out.
			startAppsForyou(APPS4YOU_MOVEPAGE_MAIN, "");
			m_bGoAppsForYou = false;
		}

		// Hiding and then showing the first pending popup brings it back on screen after the
		// activity returns to the foreground.
		if (m_alPopUpList.size() > 0) {
			DebugPrint.print("LG_WORLD", "!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			DebugPrint.print("LG_WORLD", "******  m_alPopUpList.get(0).isShowing()="+ m_alPopUpList.get(0).isShowing());
			m_alPopUpList.get(0).hide(); // disappear the box
			m_alPopUpList.get(0).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DebugPrint.print("LG_WORLD", "BaseActivity :: onDestroy()");

		// Cancels any in-flight page request before the popup lists are emptied.
		if (m_BaseNetWorkUtil != null) {
			cancelPage();
			m_oUstNetwork = null;
		}
		if (m_alPopUpList.size() > 0) {
			// Dismisses only the dialogs still showing, then empties the list so nothing holds
			// them after the activity is gone.
			for(int i=0; i<m_alPopUpList.size(); i++){
				if(m_alPopUpList.get(i).isShowing()){
					m_alPopUpList.get(i).dismiss();
				}
			}
			m_alPopUpList.clear();
		}
		if (m_alProgressDialogList.size() > 0) {
			m_alProgressDialogList.clear();
		}
	}

	/**
	 * <pre>
	 * Progress Dialog 처리
	 * </pre>
	 */
	protected void displayProgressSpinner() {
		// Shows the shared progress dialog with the default loading text; closeProgressSpinner
		// dismisses the same instance.
		m_oBasicProgressDialog
				.displayProgressDialog(getString(R.string.loading_msg));
		DebugPrint.print("LG_WORLD", "Spinner Showing");
	}

	protected void displayProgressSpinner(String message) {

		m_oBasicProgressDialog.displayProgressDialog(message);
		DebugPrint.print("LG_WORLD", "Spinner Showing");
	}

	/**
	 * Dismisses the single BasicProgressDialog whichever displayProgressSpinner overload opened
	 * it.
	 */
	protected void closeProgressSpinner() {
		DebugPrint.print("LG_WORLD", "Spinner Closing");
		m_oBasicProgressDialog.dismiss();
	}


	/**
	 * Option menu를 사용하지 않으므로 해당 함수는 사용을 하지 않는다.
	 */
	@Deprecated
	public void initOptionMenu() {
	}

	private void saveRequestInfo(int a_nRequestApi, int a_nRequestApiType,
			QueryString a_oQueryString) {

		m_BaseNetWorkUtil.saveRequestInfo(a_nRequestApi, a_nRequestApiType,
				a_oQueryString);

	}

	/**
	 * Clear Request Info.
	 */
	private void clearRequestInfo() {

		m_BaseNetWorkUtil.clearRequestInfo();

	}

	/**
	 * Replays the last saved request through the helper; onActivityResult calls this after a
	 * successful automatic sign-in.
	 */
	public void retryRequestPage() {
		
		m_BaseNetWorkUtil.retryRequestPage();
		
	}

	/**
	 * Starts an XML request; the reply comes back through onPostThread.
	 */
	public void requestPage(int a_nRequestApi, int a_nRequestApiType,
			QueryString a_oQueryString) {

		m_BaseNetWorkUtil.requestPage(a_nRequestApi, a_nRequestApiType,
				a_oQueryString);

	}

	/**
	 * 
	 * <pre>
	 * Request XML Service with download info.
	 * </pre>
	 * 
	 * 
	 * @param a_nRequestApi
	 *            Request API
	 * @param a_nRequestApiType
	 *            Request API Type
	 * @param a_oQueryString
	 *            Request Query String
	 * @param a_oDi
	 *            Download Info
	 */
	private void requestPage(int a_nRequestApi, int a_nRequestApiType,
			QueryString a_oQueryString, DownloadInfo a_oDi) {

		m_BaseNetWorkUtil.requestPage(a_nRequestApi, a_nRequestApiType,
				a_oQueryString, a_oDi);

	}

	/**
	 * 
	 * <pre>
	 * Cancel Request XML Service.
	 * </pre>
	 * 
	 * 
	 */
	public void cancelPage() {

		// Also called from onDestroy so no request outlives the activity.
		m_BaseNetWorkUtil.cancelPage();

	}

	/**
	 * Starts image downloads for the given URLs; each result comes back through onPostImgThread.
	 */
	public void requestImage(int a_nRequestApi, int a_nRequestApiType,
			ArrayList<String> a_oRequestUrl) {

		m_BaseNetWorkUtil.requestImage(a_nRequestApi, a_nRequestApiType,
				a_oRequestUrl);

	}

	/**
	 * 특정 Image Cancel
	 */
	public void cancelImage(int a_nRequestApi, int a_nRequestApiType) {

		// Cancels only the images of one api and type pair through the helper.
		m_BaseNetWorkUtil.cancelImage(a_nRequestApi, a_nRequestApiType);

	}

	/**
	 * 모든 Image Cancel
	 */
	public void cancelImage() {

		// Unlike the two-argument overload, this only sets m_bAllCancelImg and does not call the
		// helper.
		m_bAllCancelImg = true;

	}

	private void relayRequestImage(int a_nRequestApi, int a_nRequestApiType,	RequestImageData a_oRequestImageData, int a_nIndex) {
		
		m_BaseNetWorkUtil.relayRequestImage(a_nRequestApi, a_nRequestApiType,a_oRequestImageData, a_nIndex);
		
	}

	/**
	 * Empty hook: subclasses override it to receive each image or its exception.
	 */
	@Override
	public void onPostImgThread(Bitmap a_oImage, LGException a_oException,
			int a_nRequestApi, int a_nRequestPageType, int a_nIndex) {
		
	}

	private void onPostRelayImgThread(RequestImageData a_oRequestImageData,
			LGException a_oException, int a_nRequestApi, int a_nRequestApiType,
			int a_nIndex) {
		
		m_BaseNetWorkUtil.onPostRelayImgThread(a_oRequestImageData, a_oException, a_nRequestApi, a_nRequestApiType, a_nIndex);
		
	}


	/**
	 * Empty hook: subclasses override it to receive the parsed XML reply or the exception for a
	 * request.
	 */
	@Override
	public void onPostThread(XMLData a_oXMLData, Exception oException,
			int a_nReqApi, int a_aRcode) {
		
	}

	/**
	 * Download requests, cancels and list removal are all done by the helper; the boolean results
	 * come straight from it.
	 */
	public void requestDownloadApp(DownloadInfo a_oDi) {
		
		m_BaseNetWorkUtil.requestDownloadApp(a_oDi);

	}

	/**
	 * download list에서 항목을 삭제한다.
	 * 
	 * @param a_sRpcID
	 * 
	 * @return true : 리스트삭제에 성공한 경우 false : 리스트삭제가 실패한 경우
	 */
	public boolean deleteDownloadList(String a_sRpcID) {

		return m_BaseNetWorkUtil.deleteDownloadList(a_sRpcID);
	}

	public boolean requestDownloadCancelApp(String a_sRpcID) {
		
		return m_BaseNetWorkUtil.requestDownloadCancelApp(a_sRpcID);
	}

	public boolean requestDownloadCancelAllApp(int a_nCancelType) {

		return m_BaseNetWorkUtil.requestDownloadCancelAllApp(a_nCancelType);
		
	}

	/**
	 * Only logs the download id, percent and state; subclasses override it to show progress.
	 */
	public void ResponseDownAppProgress(int a_nId, int a_nCurrPer, int a_nState) {
		
		DebugPrint.print("LG_WORLD","Moo ResponseDownAppProgress: a_nId= " + a_nId+";a_nCurrPer="+a_nCurrPer+";a_nState="+a_nState);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu a_oMenu) {
		return super.onCreateOptionsMenu(a_oMenu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu a_oMenu) {
		return super.onPrepareOptionsMenu(a_oMenu);
	}

	/**
	 * OptionMenu Item selected Event.
	 * 
	 * @param a_oMenuItem
	 * @return onOptionsItemSelected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem a_oMenuItem) {
		// Starts true and becomes false only in the default branch, which tells the framework that
		// the item was not handled here.
		boolean bResult = true;

		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		
		Intent oIntent = null;

		switch (a_oMenuItem.getItemId()) {
		case MENU_ID_HOME:
			aLGAppStoreApplication.gotoHomeActivity(this);
			break;
		case MENU_ID_CATEGORY:
			oIntent = new Intent(getBaseContext(), CategoryListActivity.class);
			startActivityForResult(oIntent, RESULT_CODE);
			break;

		case MENU_ID_MY_APPS:
			// When logged out, m_bGoMyApps makes onResume open My Apps after sign-in returns, if
			// the login succeeded.
			if (true == LGPreference.getInstance().getLoginStatus()) {
				oIntent = new Intent(getBaseContext(), MyAppsListActivity.class);
				startActivityForResult(oIntent, RESULT_CODE);
			} else {
				m_bGoMyApps = true;
				oIntent = new Intent(getBaseContext(), SignInActivity.class);
				startActivityForResult(oIntent, RESULT_CODE);
			}

			break;

		case MENU_ID_APPS_FOR_YOU:
			startAppsForyou(APPS4YOU_MOVEPAGE_MAIN, "");

			break;

		case MENU_ID_SIGNOUT:
			// Cancels every download and shows the spinner before the sign-out request is sent;
			// the reply goes to onPostThread, which is expected to close the spinner.
			requestDownloadCancelAllApp(0);
			
			displayProgressSpinner();
			QueryString oQueryString = new QueryString();
			// sign out request
			requestPage(12, 0, oQueryString);
			
			break;

		case MENU_ID_SEARCH:
			// The literal 100 is the same value as RESULT_CODE.
			startActivityForResult(new Intent(
					getBaseContext(), SearchListActivity.class), 100);
			break;
		default:
			bResult = false;
			break;
		}
		return bResult;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode and data are ignored; only the request code decides whether the saved request
		// is retried.
		switch (requestCode) {
		case REQUEST_CODE_LOGIN_SUCCESS:
			DebugPrint.print("LG_WORLD", "Auto signin success..");
			retryRequestPage();
			break;

		default:
			break;
		}
	}

	/**
	 * hideSoftInputWindow
	 * 
	 * @param a_oView
	 * @return true : 정상적으로 키패드가 닫힌경우 false : 이미 키패드가 닫혀있거나 비정상적으로 막힌경우
	 * 
	 */
	public static boolean hideSoftInputWindow(View a_oView) {
		// With HIDE_NOT_ALWAYS, the keyboard is not hidden if it was opened with the forced flag.
		InputMethodManager oInputMethodManager = (InputMethodManager) a_oView
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return oInputMethodManager.hideSoftInputFromWindow(
				a_oView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * showSoftInputWindow
	 * 
	 * @param a_oView
	 * @return true : 정상적으로 키패드가 열린경우 false : 이미 키패드가 열려있거나 비정상적으로 막힌경우
	 * 
	 */
	public static boolean showSoftInputWindow(View a_oView) {

		InputMethodManager imm = (InputMethodManager) a_oView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// A flag value of 0 asks for a plain, non-forced show.
		return imm.showSoftInput(a_oView, 0);
	}

	/**
	 * <pre>
	 * UST 다운로드 시 memory size check
	 * </pre>
	 * 
	 * @param a_oActivity
	 * @param a_nByteLength
	 * @param a_sType
	 * @param a_status
	 * @return 1 : 저장 공간이 충분한 경우, -1 : 그 외
	 */
	public int chkMemory(final SettingBaseActivity a_oActivity, long a_nByteLength,
			String a_sType, final int a_status) {
		// Stays -1 unless the SD card has room, so the call also returns -1 while an error dialog
		// is showing; the caller continues in onChkMemoryEnd after the user taps the dialog.
		int result = -1;

		// Internal free space is only logged; the decision uses external space alone.
		long nTotalIntSize = StorageInfo.getInternalAvailableBytes();
		long nTotalExtSize = StorageInfo.getExternalAvailableBytes();

		DebugPrint.print("LG_WORLD", "chkMemory = " + "internal=" + nTotalIntSize
				+ ";external=" + nTotalExtSize);

		// a_sType must not be null because equals is called on it; types other than A, T, W and V
		// return -1 with no dialog and no space check.
		boolean flagSdExistence = StorageInfo.isExternalStorageMounted();
		// Types "A", "T", "W" and "V" are stored on the SD card
		if (a_sType.equals("A") || a_sType.equals("T")
				|| a_sType.equals("W") || a_sType.equals("V"))
		{
			if (flagSdExistence == false) {
				DebugPrint.print("LG_WORLD", "chkMemory POP!!!!!");
				DialogUtil oDialogUtil = new DialogUtil(a_oActivity, m_alPopUpList);
				// The dialog joins m_alPopUpList, so onResume re-shows it and onDestroy dismisses
				// it; tapping it calls onChkMemoryEnd with the caller's status.
				oDialogUtil.doShowMessage("", a_oActivity
								.getString(R.string.util_chkmemory_not_exit_sd),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface a_oDialog,
									int a_nWhich) {
								onChkMemoryEnd(a_status);
							}
						});
			} else if (nTotalExtSize > ((15 * 1024 * 1024) + a_nByteLength)) // at least 15MB must remain free
			{
				result = 1;
			} else {
				// SD card 에 저장할 공간이 부족
				DialogUtil oDialogUtil = new DialogUtil(a_oActivity, m_alPopUpList);
				// The card is mounted but too full for the file plus the 15 MB margin.
				oDialogUtil.doShowMessage("", a_oActivity
								.getString(R.string.util_chkmemory_not_enough_memory_sd),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface a_oDialog,
									int a_nWhich) {
								onChkMemoryEnd(a_status);
							}
						});
			}
		}
		return result;
	}

	/**
	 * chkMemory 메시지 확인 후 호출
	 * 
	 * @param a_status
	 */
	public void onChkMemoryEnd(final int a_status) {
	}

	/**
	 * <pre>
	 * UST 관련 Exception 발생 시 띄우는 공통 Error Pop
	 * </pre>
	 * 
	 * @param a_oActivity
	 * @param a_oException
	 * @param a_nRequestApi
	 * @param a_nRequestTabIndex
	 */
	public void popupException(Activity a_oActivity, final LGException a_oException,
			final int a_nRequestApi, final int a_nRequestTabIndex) {
		// Shows the common error popup for an LGException; the helper may first ask onException
		// whether the subclass handled it.
		m_BaseNetWorkUtil.popupException(a_oActivity, a_oException, a_nRequestApi, a_nRequestTabIndex);
	}

	/**
	 * <pre>
	 * Error Logic 처리.
	 * </pre>
	 * 
	 * @param a_oActivity
	 *            Activity
	 * @param a_sRcode
	 *            Error Code
	 * @param a_sRmsg
	 *            Error Message
	 * @param a_nRequestApi
	 *            Reqeust Api
	 * @param a_nRequestTabIndex
	 *            Request Tab Index
	 */
	public void popupException(Activity a_oActivity, final int a_sRcode,
			final String a_sRmsg, final int a_nRequestApi,	final int a_nRequestTabIndex) {
		m_BaseNetWorkUtil.popupException(a_oActivity, a_sRcode, a_sRmsg, a_nRequestApi, a_nRequestTabIndex);
	}

	/**
	 * @param a_oException
	 */
	public void popupException(Exception a_oException) {
		// -1 is passed for each api and type that is not supplied.
		popupException(a_oException, -1, -1);
	}

	
	/**
	 * @param a_oException
	 * @param a_nRequestApi
	 */
	public void popupException(Exception a_oException, int a_nRequestApi) {
		popupException(a_oException, a_nRequestApi, -1);
	}
	
	/**
	 * @param a_oException
	 * @param a_nRequestApi
	 * @param a_nRequestApiType
	 */
	public void popupException(Exception a_oException, int a_nRequestApi, int a_nRequestApiType) {
		m_BaseNetWorkUtil.popupException(a_oException, a_nRequestApi, a_nRequestApiType);
	}

	/**
	 * 추가 예외 처리를 제한적으로 담당하는 공통 함수.
	 * 
	 * @param a_nRequestApi
	 *            a caller Request Api
	 * @param a_nRequestTabIndex
	 *            Request Tab Index
	 * @return true a caller 입장에서 처리한 상황일 경우 return true, 그렇지 않다면 false
	 */
	@Override
	public boolean onException(int a_nRequestApi, int a_nRequestTabIndex) {
		// Default answer meaning not handled, so the helper goes on with its own error handling;
		// subclasses return true for cases they handle themselves.
		return false;
	}

	
	/**
	 * resultcode 결과값 출력
	 * 
	 * @param a_oXMLData
	 *            the xmldata
	 */
	public void popupErrorCode(XMLData a_oXMLData) {
		// The two-argument overloads pass -1 for the request api and the tab or type.
		popupErrorCode(a_oXMLData, -1, -1);
	}
	
	/**
	 * @param a_oXMLData
	 *            the xmldata
	 */
	public void popupErrorCode(XMLData a_oXMLData, int a_nRequestApi, int a_nRequestTabIndex) {
		
		m_BaseNetWorkUtil.popupErrorCode(a_oXMLData, a_nRequestApi, a_nRequestTabIndex); 

	}

	/**
	 * @param a_nRCode - result code
	 * @param a_sRmsg - result message
	 */
	public void popupErrorCode(int a_nRCode, String a_sRmsg) {
		popupErrorCode(a_nRCode, a_sRmsg, -1, -1);
	}
	
	/**
	 * @param a_nRCode - result code
	 * @param a_sRmsg - result message
	 * @param a_nRequestApi - request Api Code
	 * @param a_nRequestApiType - Request Api Type
	 */
	public void popupErrorCode(int a_nRCode, String a_sRmsg, int a_nRequestApi, int a_nRequestApiType) {
		
		m_BaseNetWorkUtil.popupErrorCode(a_nRCode, a_sRmsg, a_nRequestApi, a_nRequestApiType);

	}

	/**
	 * Meta-image requests are done by the helper; only the HD variant checks that the helper
	 * exists.
	 */
	public void request3dMetaImage() {
		
		m_BaseNetWorkUtil.request3dMetaImage();

	}

	public void requestHDMetaImage() {
		if(m_BaseNetWorkUtil != null){
			m_BaseNetWorkUtil.requestHDMetaImage();
		}
	}

	public void onClickTopLogo(View target) {
		// Broadcasts an intent with this action and WIDGET_GO_MAIN set to true instead of starting
		// an activity directly.
		Intent oIntent = new Intent("android.intent.action.UST_WIDGET_HOMELIST");
		oIntent.putExtra("WIDGET_GO_MAIN", true);
		this.sendBroadcast(oIntent);
	}

	/**
	 * Opens search with RESULT_CODE, as the menu search item does.
	 */
	public void onClickTopSearchButton(View target) {
		Intent oIntent = new Intent(getBaseContext(),
				SearchListActivity.class);
		startActivityForResult(oIntent, RESULT_CODE);
	}

	public void startSetting(int nMoveSettingPage)
	{
		DebugPrint.print("LG_WORLD",	"startSetting = m_bGoSetting" + m_bGoSetting);
		// When logged in, the page selector chooses the screen; the two sub-pages share
		// SettingSubActivity and differ only in their tag and title resource-id extras.
		if (LGPreference.getInstance().getLoginStatus()) {
			if (nMoveSettingPage == SETTING_MOVEPAGE_MAIN) {
				// Setting 메인 화면으로.
				startActivityForResult(new Intent(getBaseContext(),
						SettingActivity.class), SETTING_REQUESTCODE);
			} else if (nMoveSettingPage == SETTING_MOVEPAGE_USERINFO) {
				Intent oHelpIntent = new Intent(getBaseContext(),
						SettingSubActivity.class);
				oHelpIntent.putExtra("INTENT_SETTING_SUBPAGE_TAG", "SETTING_TAG_USER_INFOMATION");
				oHelpIntent.putExtra("INTENT_SETTING_SUBPAGE_MAIN_TITLE", R.string.settings_main_profile_settings_title);
				oHelpIntent.putExtra("INTENT_SETTING_SUBPAGE_SUB_TITLE", R.string.profileactivity_user_info);
				startActivityForResult(oHelpIntent, SETTING_REQUESTCODE);
			} else if (nMoveSettingPage == SETTING_MOVEPAGE_CREDITCARD) {
				Intent oHelpIntent = new Intent(getBaseContext(),
						SettingSubActivity.class);
				oHelpIntent.putExtra("INTENT_SETTING_SUBPAGE_TAG", "SETTING_TAG_PAYMENT_METHODS");
				oHelpIntent.putExtra("INTENT_SETTING_SUBPAGE_MAIN_TITLE", R.string.settings_main_payment_settings_title);
				oHelpIntent.putExtra("INTENT_SETTING_SUBPAGE_SUB_TITLE", R.string.settings_main_payment_methods_body);
				startActivityForResult(oHelpIntent, SETTING_REQUESTCODE);
			}
		} else {
			// Guards against stacking sign-in screens: only the first call while logged out
			// launches it, and onResume later retries with SETTING_MOVEPAGE_MAIN.
			if (m_bGoSetting == false) {
				m_bGoSetting = true;
				Intent oIntent = new Intent(getBaseContext(),
						SignInActivity.class);

				startActivityForResult(oIntent, SETTING_REQUESTCODE);
			}
		}
	}

	public void startAppsForyou(int nMovePage, String a_sTitle) {
		DebugPrint.print("LG_WORLD","======>>>>>>>");
		// The event title is added only for the event page; the main page ignores a_sTitle, which
		// is why onResume passes an empty string.
		if (LGPreference.getInstance().getLoginStatus()) {
			Intent oIntent = new Intent(getBaseContext(),
					AppsForYouListActivity.class);
			if (nMovePage == APPS4YOU_MOVEPAGE_EVENT) {
				oIntent.putExtra("META_EVENT_TITLE",
						a_sTitle);
			}

			startActivityForResult(oIntent, APPSFORYOU_REQUESTCODE);
		} else {
			// Application이 Sign in 하지 않았을 경우
			if (m_bGoAppsForYou == false) {
				m_bGoAppsForYou = true;

				// Sign in 화면 호출
				Intent oIntent = new Intent(getBaseContext(),
						SignInActivity.class);

				startActivityForResult(oIntent, APPSFORYOU_REQUESTCODE);
			}
		}
	}


	/**
	 * 시스템의 글자크기 설정과 상관 없이 글자 고정
	 * 
	 */
	public void fixedFontSize() {
		// The current display metrics are needed because updateConfiguration takes both the
		// configuration and the metrics.
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		// Resets any user font scale, such as 1.3, to 1 so text keeps its designed size; the
		// configuration is pushed only when it actually differs.
		if (config.fontScale != 1)
		{
			config.fontScale = 1;
			resources.updateConfiguration(config, metrics);
		}
	}

}
