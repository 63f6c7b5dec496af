/*
 * Base activity for the app's screens. onCreate builds one BaseNetWorkUtil helper and registers
 * this activity as its post-result, image-result and exception listener, and most network,
 * download and error pop-up calls are forwarded to it, doing nothing while the helper is null.
 * Subclasses override the empty onPostThread and onPostImgThread callbacks to receive results.
 * Menu items and top-bar clicks open other screens; screens that need a login open SignInActivity
 * first and set a pending flag, which onResume uses to open the target once the user comes back.
 * onDestroy cancels requests, drops the helper and dismisses the tracked pop-ups; the class also
 * offers a storage check before downloads and soft-keyboard helpers.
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
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.HttpConnection;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.StorageInfo;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.activity.AppsForYouListActivity;
import com.lge.lgworld.ui.activity.CategoryListActivity;
import com.lge.lgworld.ui.activity.MyAppsListActivity;
import com.lge.lgworld.ui.activity.RegisterAccountActivity;
import com.lge.lgworld.ui.activity.SearchListActivity;
import com.lge.lgworld.ui.activity.SettingActivity;
import com.lge.lgworld.ui.activity.SettingSubActivity;
import com.lge.lgworld.ui.activity.SignInActivity;
import com.lge.lgworld.ui.comp.data.BackupRequestData;
import com.lge.lgworld.ui.comp.data.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity implements BaseNetWorkUtil.OnPostThreadListener, BaseNetWorkUtil.OnPostImgThreadListener, BaseNetWorkUtil.OnExceptionListener
{
	/**
	 * Holds one request api id and its api type together, the element type of m_alCancelReqImg.
	 */
	private class CancelImageData
	{
		private int m_nReqApi;
		private int m_nReqApiType;
		
		public CancelImageData(int a_nReqApi, int a_nReqApiType)
		{
			m_nReqApi = a_nReqApi;
			m_nReqApiType = a_nReqApiType;
		}
	}
	
	/**
	 * Set to this activity in onCreate, so it is null until onCreate has run.
	 */
	protected Context m_oContext;
	
	protected ArrayList<CancelImageData> m_alCancelReqImg = new ArrayList<CancelImageData>();
	/**
	 * Set by the no-argument cancelImage(), which changes only this flag and makes no call to the
	 * helper.
	 */
	protected boolean m_bAllCancelImg = false;
	
	/**
	 * The same list is handed to the helper and to each DialogUtil that chkMemory creates, so
	 * their pop-ups are tracked here; onResume re-shows the first one and onDestroy dismisses them
	 * all.
	 */
	protected ArrayList<AlertDialog> m_alPopUpList = new ArrayList<AlertDialog>();
	/**
	 * Shared with BasicProgressDialog and the helper; onDestroy clears it without dismissing its
	 * dialogs.
	 */
	protected ArrayList<AlertDialog> m_alProgressDialogList = new ArrayList<AlertDialog>();
	
	protected BasicProgressDialog m_oBasicProgressDialog;

	/**
	 * Pending-navigation flags: each is set when a logged-out user picks a screen that needs a
	 * login, and onResume uses it after SignInActivity returns.
	 */
	protected boolean m_bGoMyApps = false;
	private boolean m_bGoSetting = false;
    private boolean m_bGoAppsForYou = false;
	
	private Boolean m_bIsBackgroundLogin = false;
	private int m_nBackgroundLoginCount = 0;
	
	private int 		m_nBackupRequestApi = -1;
	private int 		m_nBackupRequestApiType = -1;
	private QueryString m_oBackupQueryString = null;
	private List<BackupRequestData> m_oBackupRequestDataList;
	
	private ArrayList<HttpConnection> m_oConnectionArray = new ArrayList<HttpConnection>();
	/**
	 * Null before onCreate and after onDestroy; the wrapper methods check it so calls made in
	 * those windows do nothing.
	 */
	protected BaseNetWorkUtil m_BaseNetWorkUtil = null;
	
	/**
	 * Request code used when starting several screens; onActivityResult below takes no action for
	 * it.
	 */
	protected final static int  RESULT_CODE										  	= 100;

	// startAppsForyou page values
	public static final int APPS4YOU_MOVEPAGE_MAIN 				= 1;
	public static final int APPS4YOU_MOVEPAGE_EVENT 				= 2;

	public static final int SETTING_MOVEPAGE_MAIN 						= 1;
	public static final int SETTING_MOVEPAGE_USERINFO					= 2;
	public static final int SETTING_MOVEPAGE_CREDITCARD					= 3;
	
	/**
	 * Of these codes, only REQUEST_CODE_LOGIN_SUCCESS is acted on in onActivityResult.
	 */
	public static final int REQUEST_CODE_DETAIL 				= 101;
	public static final int REQUEST_CODE_MAIN					= 102;
	public static final int REQUEST_CODE_LOGIN_SUCCESS			= 103;
	public static final int REQUEST_CODE_SETTING_WIFI_ONLY      = 104;

	/**
	 * Ids matched in onOptionsItemSelected; MENU_ID_SIGNIN and MENU_ID_SIGNOUT are not in that
	 * switch, so selecting them returns false there.
	 */
	protected static final int MENU_ID_CATEGORY     = Menu.FIRST;
	protected static final int MENU_ID_SETTING      = Menu.FIRST + 1;
	protected static final int MENU_ID_MY_APPS      = Menu.FIRST + 2;
	protected static final int MENU_ID_SEARCH       = Menu.FIRST + 3;
	protected static final int MENU_ID_APPS_FOR_YOU = Menu.FIRST + 4;
	protected static final int MENU_ID_HOME			= Menu.FIRST + 5;
	
	protected static final int MENU_ID_SIGNIN		= Menu.FIRST + 7;
	protected static final int MENU_ID_SIGNOUT		= Menu.FIRST + 8;

	/**
	 * Request codes that startSetting and startAppsForyou pass to startActivityForResult for both
	 * the target screen and the sign-in detour.
	 */
	public static final int SETTING_REQUESTCODE 	= 5140;
	public static final int APPSFORYOU_REQUESTCODE 	= 5141;
	public static final int LGSPECIAL_REQUESTCODE 	= 5144;
	public static final int MYAPPS_REQUESTCODE 		= 5145;


	@Override
	public void onCreate(Bundle a_savedInstanceState)
	{
		super.onCreate(a_savedInstanceState);
		
		m_oContext = this;

		// Created before the helper because the helper's constructor receives this dialog and the
		// progress list.
		m_oBasicProgressDialog = new BasicProgressDialog(this, m_alProgressDialogList);
		m_oBackupRequestDataList = new ArrayList<BackupRequestData>();
		
		// Registering this activity for all three callbacks lets subclasses receive results and
		// exceptions by overriding methods rather than by registering their own listeners.
		m_BaseNetWorkUtil = new BaseNetWorkUtil(this, m_alPopUpList, m_alProgressDialogList, m_oBasicProgressDialog);
		m_BaseNetWorkUtil.setOnPostThreadListener(this);
		m_BaseNetWorkUtil.setOnPostImgThreadListener(this);
	    m_BaseNetWorkUtil.setOnExceptionListener(this);
	}
	
	public Handler getBaseHandler()
	{
		// Returns null when called before onCreate or after onDestroy.
		return ((m_BaseNetWorkUtil != null) ? m_BaseNetWorkUtil.getBaseHandler() : null);
	}
	
	@Override
	protected void onResume()
	{
		// Acts on at most one pending flag per resume, checked in the order My Apps, Setting, Apps
		// For You.
		super.onResume();
		
		if (m_bGoMyApps == true)
		{
			// Cleared before the login check, so a cancelled sign-in does not reopen My Apps on
			// every later resume.
			m_bGoMyApps = false;
			if (LGPreference.getInstance().getLoginStatus() == true)
			{
				startActivityForResult(new Intent(getBaseContext(), MyAppsListActivity.class), RESULT_CODE);
			}
		}
        else if (m_bGoSetting == true)
        {
        	// startSetting runs while m_bGoSetting is still true, so if the user is still logged
        	// out it does not open sign-in again; the flag is then cleared, and a cancelled
        	// sign-in simply returns to this screen.
        	startSetting(SETTING_MOVEPAGE_MAIN);
        	m_bGoSetting = false;
        }
        else if (m_bGoAppsForYou == true)
        {
        	// Same pattern as Setting: the flag stays set during the call to block a second
        	// sign-in, then it is cleared.
        	startAppsForyou(APPS4YOU_MOVEPAGE_MAIN, "");
        	m_bGoAppsForYou = false;
        }

		if (m_alPopUpList.size() > 0)
		{
			DebugPrint.print("LG_WORLD", "!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			DebugPrint.print("LG_WORLD", "******  m_alPopUpList.get(0).isShowing()="+m_alPopUpList.get(0).isShowing());
			// Only the first tracked pop-up is hidden and shown again, which brings it back to the
			// front after another screen covered it.
			m_alPopUpList.get(0).hide(); 
			m_alPopUpList.get(0).show();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		DebugPrint.print("LG_WORLD", "BaseActivity :: onDestroy()");
		if (m_BaseNetWorkUtil != null)
		{
			// Must run before the helper is nulled, because cancelPage does nothing once
			// m_BaseNetWorkUtil is null.
			cancelPage();
			m_BaseNetWorkUtil = null;
		}

		if (m_alPopUpList.size() > 0)
		{
			for (int i = 0; i < m_alPopUpList.size(); i++)
			{
				if (m_alPopUpList.get(i).isShowing() == true)
				{
					// Only dialogs still on screen are dismissed; the whole list is then cleared
					// so it holds no dialogs of this destroyed activity.
					m_alPopUpList.get(i).dismiss();
				}
			}
			
			m_alPopUpList.clear();
		}
		
		if (m_alProgressDialogList.size() > 0)
		{
			m_alProgressDialogList.clear();
		}
	}
	
	protected void displayProgressSpinner()
	{
		// All spinner methods use the single BasicProgressDialog, so closeProgressSpinner
		// dismisses whichever message was shown last.
		m_oBasicProgressDialog.displayProgressDialog(getString(R.string.loading_msg));
		DebugPrint.print("LG_WORLD", "Spinner Showing");
	}
	
	protected void displaySignoutProgressSpinner()
	{
		m_oBasicProgressDialog.displayProgressDialog(getString(R.string.toast_msg_signout));
		DebugPrint.print("LG_WORLD", "Spinner Showing");
	}
	
	protected void displayProgressSpinner(String a_sMessage)
	{
		m_oBasicProgressDialog.displayProgressDialog(a_sMessage);
		DebugPrint.print("LG_WORLD", "Spinner Showing");
	}
	
	protected void closeProgressSpinner()
	{
		DebugPrint.print("LG_WORLD", "Spinner Closing");
		m_oBasicProgressDialog.dismiss();
	}

	/**
	 * Kept only for compatibility; it does nothing.
	 */
	@Deprecated
	public void initOptionMenu()
	{
		
	}

	private void saveRequestInfo(int a_nRequestApi, int a_nRequestApiType, QueryString a_oQueryString)
	{
		if (m_BaseNetWorkUtil != null)
		{
			m_BaseNetWorkUtil.saveRequestInfo(a_nRequestApi, a_nRequestApiType, a_oQueryString);
		}
	}
	
	private void clearRequestInfo()
	{
		if (m_BaseNetWorkUtil != null)
		{
			m_BaseNetWorkUtil.clearRequestInfo();
		}
	}
	
	/**
	 * Forwards to the helper; onActivityResult calls it after a login succeeds so the last request
	 * is sent again.
	 */
	public void retryRequestPage()
	{
		if (m_BaseNetWorkUtil != null)
		{
			m_BaseNetWorkUtil.retryRequestPage();
		}
	}
	
	public void requestPage(final int a_nRequestApi, final int a_nRequestApiType, QueryString a_oQueryString)
	{
		if (m_BaseNetWorkUtil != null)
		{
			// The helper was given this activity as its post-thread listener in onCreate;
			// subclasses read the outcome in their onPostThread override.
			m_BaseNetWorkUtil.requestPage(a_nRequestApi, a_nRequestApiType, a_oQueryString);
		}
	}
	
	private void requestPage(final int a_nRequestApi, final int a_nRequestApiType, QueryString a_oQueryString, DownloadInfo a_oDi)
	{
		if (m_BaseNetWorkUtil != null)
		{
			m_BaseNetWorkUtil.requestPage(a_nRequestApi, a_nRequestApiType, a_oQueryString, a_oDi);
		}
	}
	
	public void cancelPage()
	{
		if (m_BaseNetWorkUtil != null)
		{
			m_BaseNetWorkUtil.cancelPage();
		}
	}
	
	public void requestImage(int a_nRequestApi, int a_nRequestApiType, ArrayList<String> a_oRequestUrl)
	{
		if (m_BaseNetWorkUtil != null)
		{
			// Each URL in the list is fetched by the helper; onPostImgThread carries an index
			// argument for telling the images apart.
			m_BaseNetWorkUtil.requestImage(a_nRequestApi, a_nRequestApiType, a_oRequestUrl);
		}
	}
	
	public void cancelImage(int a_nRequestApi, int a_nRequestApiType)
	{
		if (m_BaseNetWorkUtil != null)
		{
			m_BaseNetWorkUtil.cancelImage(a_nRequestApi, a_nRequestApiType);
		}
	}
	
	public void cancelImage()
	{
		// Unlike the two-argument overload, this sets the all-cancel flag and forwards nothing to
		// the helper.
		m_bAllCancelImg = true;
	}
	
	private void relayRequestImage(final int a_nRequestApi, final int a_nRequestApiType, RequestImageData a_oRequestImageData, final int a_nIndex)
	{
		if (m_BaseNetWorkUtil != null)
		{
			m_BaseNetWorkUtil.relayRequestImage(a_nRequestApi, a_nRequestApiType, a_oRequestImageData, a_nIndex);
		}
	}

	/**
	 * Empty default; a subclass overrides it to handle the parsed XML or the exception for the
	 * given request api.
	 */
	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nExtraData)
	{		
	}

	/**
	 * Empty default; a subclass overrides it to place the bitmap for the given api, page type and
	 * index.
	 */
	@Override
	public void onPostImgThread(Bitmap a_oImage, LGException a_oException, int a_nRequestApi, int a_nRequestPageType, int a_nIndex)
	{
	}
	
	/**
	 * relay onPostImgThread callback for MultiImage
	 * 
	 * @param a_oRequestImageData
	 * @param a_oException
	 * @param a_nRequestApi
	 * @param a_nRequestApiType
	 * @param a_nIndex
	 */
	private void onPostRelayImgThread(RequestImageData a_oRequestImageData, LGException a_oException, int a_nRequestApi, int a_nRequestApiType, int a_nIndex)
	{
		if (m_BaseNetWorkUtil != null)
		{
			m_BaseNetWorkUtil.onPostRelayImgThread(a_oRequestImageData, a_oException, a_nRequestApi, a_nRequestApiType, a_nIndex);
		}		
	}
	
    public void doLogin(String a_sId, 
    		String a_sEncPW, 
    		String a_sSHA512IdPw, 
    		String a_sAESPw, 
    		String a_sSHA512Pw, 
    		int pwdLen,
    		int a_nRequestApiType, byte signInType)
    {
		if (m_BaseNetWorkUtil != null)
		{
			// The id and every password form are passed on unchanged; this class does no hashing
			// or encryption itself.
			m_BaseNetWorkUtil.doLogin(a_sId, 
					a_sEncPW, 
					a_sSHA512IdPw, 
					a_sAESPw, 
					a_sSHA512Pw, 
					pwdLen, 
					a_nRequestApiType, signInType);
		}
    }
	
	public void requestDownloadApp(DownloadInfo a_oDi)
	{
		DebugPrint.print("LG_WORLD", "========>>>>>>>>>            requestDownloadApp");
		if (m_BaseNetWorkUtil != null)
		{
			// Does nothing once the helper is gone, so no download starts after onDestroy.
			m_BaseNetWorkUtil.requestDownloadApp(a_oDi);
		}
	}
	
	public boolean deleteDownloadList(String a_sId)
	{
		// Returns false when the helper is gone; otherwise it returns the helper's answer.
		return ((m_BaseNetWorkUtil == null) ? false : m_BaseNetWorkUtil.deleteDownloadList(a_sId));
	}

	public boolean requestDownloadCancelApp(String a_sId)
	{
		return ((m_BaseNetWorkUtil == null) ? false : m_BaseNetWorkUtil.requestDownloadCancelApp(a_sId));
	}
	
	public boolean requestDownloadCancelAllApp(int a_nType)
	{
		return ((m_BaseNetWorkUtil == null) ? false : m_BaseNetWorkUtil.requestDownloadCancelAllApp(a_nType));
	}
	
	@Deprecated
	public void ResponseDownAppProgress(int a_nId, int a_nCurrPer, int a_nState)
	{
		// Only logs its arguments.
		DebugPrint.print("LG_WORLD",  "Moo ResponseDownAppProgress: a_nId= "+a_nId+";a_nCurrPer="+a_nCurrPer+";a_nState="+a_nState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu a_oMenu)
	{
		// No items are added here; subclasses add their own using the MENU_ID constants.
		boolean oResult = super.onCreateOptionsMenu(a_oMenu);
		
        return oResult;
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu a_oMenu)
	{
		return super.onPrepareOptionsMenu(a_oMenu);
	}
	
	@Override
    public boolean onOptionsItemSelected(final MenuItem a_oMenuItem)
    {
        // Stays true for every id the switch handles and turns false in the default case, so
        // unknown ids are reported as not handled.
        boolean bRet = true;
        
        // The application object is used only by the Home item.
        LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
        
        switch (a_oMenuItem.getItemId())
        {
            case MENU_ID_CATEGORY:
            	startActivityForResult(new Intent(getBaseContext(), CategoryListActivity.class), RESULT_CODE);
            	break;
                
            case MENU_ID_SETTING:
            	startSetting(SETTING_MOVEPAGE_MAIN);
                break;
                
            case MENU_ID_MY_APPS:
            {
				// When logged in, My Apps opens at once; otherwise the pending flag is set and
				// sign-in opens, and onResume opens My Apps if the login has succeeded by then.
				if (LGPreference.getInstance().getLoginStatus() == true)
				{
					startActivityForResult(new Intent(getBaseContext(), MyAppsListActivity.class), RESULT_CODE);
				}
				else
				{
					m_bGoMyApps = true;

					startActivityForResult(new Intent(getBaseContext(), SignInActivity.class), RESULT_CODE);
				}
                break;

            }
            case MENU_ID_SEARCH:
            {
				startActivityForResult(new Intent(getBaseContext(), SearchListActivity.class), RESULT_CODE);
                break;
            }
            case MENU_ID_APPS_FOR_YOU:
            {
            	startAppsForyou(APPS4YOU_MOVEPAGE_MAIN, "");
                break;
            }                
            case MENU_ID_HOME:
            	aLGAppStoreApplication.gotoHomeActivity(this);
            	break;
                
            default:
                bRet = false;
        }  
                
        return bRet;
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		DebugPrint.print("LG_WORLD", "onActivityResult ArequestCode="+requestCode);

		// Only the login-success code has an effect: it resends the request saved by the helper;
		// all other request codes, SETTING_REQUESTCODE among them, are ignored here.
		switch (requestCode)
		{
			case REQUEST_CODE_LOGIN_SUCCESS:
			{
				DebugPrint.print("LG_WORLD", "Auto signin success..");
				retryRequestPage();
				break;
			}
		}
		
	}
	
	public static boolean hideSoftInputWindow(View a_oView)
	{
		// HIDE_NOT_ALWAYS asks the input method to hide unless the user opened it explicitly; the
		// view must be attached to a window to have a token.
		InputMethodManager imm = (InputMethodManager)a_oView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(a_oView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public static boolean showSoftInputWindow(View a_oView)
	{
		// Flag 0 is a plain show request; the result is the input method manager's boolean.
		return ((InputMethodManager)a_oView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(a_oView, 0);
	}
	
	/***
	 * Checks whether the SD card has enough free space for a download.
	 * @param a_oActivity
	 * @param a_nByteLength
	 * @param a_sType package type; only A, T, W and V are checked
	 * @param a_status passed to onChkMemoryEnd() when the pop-up is closed; 1 : finish activity
	 * @return 1 ==> enough space, -1 ==> not available or not checked
	 */
	public int chkMemory(final BaseActivity a_oActivity, long a_nByteLength, String a_sType, final int a_status)
	{
		// Stays -1 unless the card is mounted and has enough room; callers treat any value other
		// than 1 as do-not-download.
		int nRet = -1;
		
		// The internal size is only logged; the decision uses external storage alone.
		long nInternalSize = StorageInfo.getInternalAvailableBytes();
		long nExternalSize = StorageInfo.getExternalAvailableBytes();
		DebugPrint.print("LG_WORLD", "chkMemory = internal="+nInternalSize+";external="+nExternalSize);

		boolean bExternalMemExist = StorageInfo.isExternalStorageMounted(); // About memory card existed or none
		
		// a_sType must not be null because equals is called on it; any other type skips all checks
		// and returns -1 without a pop-up.
		if (a_sType.equals("A") || a_sType.equals("T") ||a_sType.equals("W") || 
				a_sType.equals("V"))
		{

			// No mounted card: a pop-up is shown and -1 is returned straight away, before the user
			// closes it.
			if (bExternalMemExist == false)
			{
				DebugPrint.print("LG_WORLD", "chkMemory POP!!!!!");
				
				final DialogUtil oDialogUtil = new DialogUtil(a_oActivity, m_alPopUpList);
				// The click handler calls onChkMemoryEnd on this activity, not on a_oActivity, so
				// a subclass override here decides what happens after the pop-up closes.
				oDialogUtil.doShowMessage("", a_oActivity.getString(R.string.util_chkmemory_not_exit_sd), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface a_oDialog, int a_nWhich)
					{
						onChkMemoryEnd(a_status);
					}
				});
				
			}
			// keep a 15 MB margin beyond the download size
			else if (nExternalSize > 15728640L+a_nByteLength)
			{
				nRet = 1;
			}
			else
			{
				// Card present but short of space: same pop-up flow with a different message, and
				// the method still returns -1.
				final DialogUtil oDialogUtil = new DialogUtil(a_oActivity, m_alPopUpList);
				oDialogUtil.doShowMessage("", a_oActivity.getString(R.string.util_chkmemory_not_enough_memory_sd), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface a_oDialog, int a_nWhich)
					{
						onChkMemoryEnd(a_status);
					}
				});
			}
		}
		return nRet;
	}
	
	/***
	 * Called when the memory check pop-up is closed; subclasses may override it.
	 * @param a_status 1 : finish one's self
	 */
	public void onChkMemoryEnd(int a_status)
	{
		// Only status 1 finishes the activity; any other value leaves it open.
		switch (a_status){
			case 1: finish();	break;
			default: break;
		}
	}
	
	/**
	 * Show Exception Message Pop-up through the network helper
	 * @param a_oActivity
	 * @param a_oException
	 * @param a_nRequestApi
	 * @param a_nRequestTabIndex
	 */
	public void popupException(final Activity a_oActivity, final LGException a_oException, final int a_nRequestApi, final int a_nRequestTabIndex)
	{
		// Calls the helper directly, so it may be used only between onCreate and onDestroy.
		m_BaseNetWorkUtil.popupException(a_oActivity, a_oException, a_nRequestApi, a_nRequestTabIndex);
	}
	
	public void popupException(Activity a_oActivity, final int a_sRcode, final String a_sRmsg, final int a_nRequestApi, final int a_nRequestTabIndex)
	{
		m_BaseNetWorkUtil.popupException(a_oActivity, a_sRcode, a_sRmsg, a_nRequestApi, a_nRequestTabIndex);
	}
	
	public void popupException(Exception a_oException)
	{
		// -1 in both slots means no request api and no api type.
		popupException(a_oException, -1, -1);
	}

	public void popupException(Exception a_oException, int a_nRequestApi)
	{
		popupException(a_oException, a_nRequestApi, -1);
	}
	
	public void popupException(Exception a_oException, int a_nRequestApi, int a_nRequestApiType)
	{
		if (m_BaseNetWorkUtil != null)
		{
			m_BaseNetWorkUtil.popupException(a_oException, a_nRequestApi, a_nRequestApiType);
		}
	}
	
	/***
	 * If subclass should want to process self exception handling, use it
	 * @param a_nRequestApi 
	 * @param a_nRequestTabIndex
	 */
	@Override
	public boolean onException(int a_nRequestApi, int a_nRequestTabIndex)
	{
	    // Returns false, so this class does not handle exceptions itself; a subclass returns true
	    // for the request api and tab index it has already handled.
	    return false;
	}

	public void popupErrorCode(final XMLData a_oXMLData)
	{
		// -1, -1 means the pop-up is not tied to any request api or type.
		popupErrorCode(a_oXMLData, -1, -1);
	}
	
	public void popupErrorCode(final XMLData a_oXMLData, int a_nRequestApi, int a_nRequestApiType)
	{
		if (m_BaseNetWorkUtil != null)
		{
			m_BaseNetWorkUtil.popupErrorCode(a_oXMLData, a_nRequestApi, a_nRequestApiType);
		}
	}
	
	public void popupErrorCode(final int a_nRCode, final String  a_sRmsg)
	{
		popupErrorCode(a_nRCode, a_sRmsg, -1, -1);
	}
	
	public void popupErrorCode(final int a_nRCode, final String  a_sRmsg, int a_nRequestApi, int a_nRequestApiType)
	{
		if (m_BaseNetWorkUtil != null)
		{
			m_BaseNetWorkUtil.popupErrorCode(a_nRCode, a_sRmsg, a_nRequestApi, a_nRequestApiType);
		}
	}
	
	public void request3dMetaImage()
	{
		if (m_BaseNetWorkUtil != null)
		{
			m_BaseNetWorkUtil.request3dMetaImage();
		}
	}
	
	
	public void requestHDMetaImage()
	{
		if (m_BaseNetWorkUtil != null)
		{
			m_BaseNetWorkUtil.requestHDMetaImage();
		}
	}
	
	
	public void onClickTopLogo(View v)
	{
		// The check compares exact classes, so a subclass of RegisterAccountActivity still sends
		// the broadcast.
		if ( getClass() == RegisterAccountActivity.class){
			DebugPrint.print("LG_WORLD", "Top Logo Click but not to do somtiong..");
		}
		else{
			// Going home is requested by a broadcast with WIDGET_GO_MAIN set to true rather than
			// by starting an activity here.
			Intent oIntent = new Intent("android.intent.action.UST_WIDGET_HOMELIST");
			oIntent.putExtra("WIDGET_GO_MAIN", true);
			sendBroadcast(oIntent);
		}
	}
	
	public void onClickTopSearchButton(View v)
	{
		startActivityForResult(new Intent(getBaseContext(), SearchListActivity.class), RESULT_CODE);
	}
	
	public void  startSetting(int nMoveSettingPage)
	{
		// When logged in, page values 1, 2 and 3 each open a screen and any other value does
		// nothing; when logged out the page is ignored and sign-in is opened.
		if (LGPreference.getInstance().getLoginStatus() == true)
        {
        	if ( nMoveSettingPage == SETTING_MOVEPAGE_MAIN ){
        		startActivityForResult(new Intent(getBaseContext(), SettingActivity.class), SETTING_REQUESTCODE);
        	}else if ( nMoveSettingPage == SETTING_MOVEPAGE_USERINFO ){
            	Intent intent = new Intent(getBaseContext(), SettingSubActivity.class);
            	// The title extras carry string resource ids as ints, not text, so the receiving
            	// screen must resolve them.
            	intent.putExtra("INTENT_SETTING_SUBPAGE_TAG", "SETTING_TAG_USER_INFOMATION");
            	intent.putExtra("INTENT_SETTING_SUBPAGE_MAIN_TITLE", R.string.settings_main_profile_settings_title);
            	intent.putExtra("INTENT_SETTING_SUBPAGE_SUB_TITLE", R.string.profileactivity_user_info);
        		startActivityForResult(intent, SETTING_REQUESTCODE);
        	}else if ( nMoveSettingPage == SETTING_MOVEPAGE_CREDITCARD ){
            	Intent intent = new Intent(getBaseContext(), SettingSubActivity.class);
            	intent.putExtra("INTENT_SETTING_SUBPAGE_TAG", "SETTING_TAG_PAYMENT_METHODS");
            	intent.putExtra("INTENT_SETTING_SUBPAGE_MAIN_TITLE", R.string.settings_main_payment_settings_title);
            	intent.putExtra("INTENT_SETTING_SUBPAGE_SUB_TITLE", R.string.settings_main_payment_methods_body);
        		startActivityForResult(intent, SETTING_REQUESTCODE);
        	}
			
		}
		else
		{
        	// The flag stops a second sign-in screen from being stacked on repeated taps; onResume
        	// clears it after the detour.
        	if (m_bGoSetting == false)
        	{
        		m_bGoSetting = true;
    			startActivityForResult(new Intent(getBaseContext(), SignInActivity.class), SETTING_REQUESTCODE);
        	}
		}
	}
	
	public void  startAppsForyou(int nMovePage, String a_sTitle)
	{
		DebugPrint.print("LG_WORLD", "======>>>>>>>");
		if (LGPreference.getInstance().getLoginStatus() == true)
		{

			Intent oIntent = new Intent(getBaseContext(), AppsForYouListActivity.class);
			
			// The title is attached only for the event page; for the main page or any other value,
			// a_sTitle is ignored.
			if ( nMovePage == APPS4YOU_MOVEPAGE_EVENT ) oIntent.putExtra("META_EVENT_TITLE", a_sTitle);
			
			startActivityForResult(oIntent, APPSFORYOU_REQUESTCODE);
		}
		else
		{
			if (m_bGoAppsForYou == false)
        	{
				m_bGoAppsForYou = true;
    			// Uses APPSFORYOU_REQUESTCODE for the sign-in detour too; the target opens through
    			// the onResume flag, not through onActivityResult.
    			startActivityForResult(new Intent(getBaseContext(), SignInActivity.class), APPSFORYOU_REQUESTCODE);
        	}
		}
	}
	
	/**
	 * Resets the font scale to 1 with the current display metrics, so text ignores the user's
	 * system font size; for example, a scale of 1.15 becomes 1.0.
	 */
	public void fixedFontSize(){
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Resources resourcse = getResources();
		Configuration config = resourcse.getConfiguration();
		
		// Skips updateConfiguration when the scale is already 1.
		if (config.fontScale != 1)
        {
            config.fontScale = (float) 1;
            resourcse.updateConfiguration(config, metrics);
        }
	}
}
