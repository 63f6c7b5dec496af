package com.lge.lgworld.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.ui.comp.BillingWebView;
import com.lge.lgworld.ui.comp.ExGallery;
import com.lge.lgworld.ui.comp.NormalDetailLayout;
import com.lge.lgworld.ui.comp.data.DBDetailData;
import com.lge.lgworld.ui.language.LGObserverList;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class DetailViewActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, ViewSwitcher.ViewFactory, BillingWebView.OnWebViewClickListener {
	private NormalDetailLayout m_oSubLayout = null;

	private DBDetailData m_oDetailData = null;

	private ProgressBar m_oDownloadProgressBar;
	private TextView m_oDownloadPercentTextView;
	private TextView m_oDownloadKBTextView;
	
	private LinearLayout m_oDownloadProgressInfo;
	
	private LinearLayout m_oLoadingInitProgressLinearLayout;
	
	private static TelephonyManager m_oTelManager = null;
	private static PhoneStateListener m_oPhoneStateListener = null;
	
	private String			m_sAId						 	= "";
	private String			m_sPId							= "";
	private RelativeLayout  m_oScoreLayout;
	private LinearLayout 	m_oCategoryLayout;
	private ImageView       m_oRightImageButton;

	private int				m_nTabNum						= 3;
	private boolean			m_bLGSpecial;

	public int				REVIEW_TAB;
	public int				RELATED_TAB;
	public boolean downloaded_flag;
	public boolean write_review_flag;
	public int tab_state = 0;
	private Boolean install_flag;
	private boolean on_button_down;
	private boolean on_button_wish;
	private boolean on_button_share;
	private boolean on_button_report_problem;
	private boolean download_btn_flag;
	public boolean m_related_flags = false;
	public String	m_sDownloadedPreviewRingtoneFilepath;
	LGObserverList 		m_aObserverList;
	public int m_nAfterWork;

	private boolean			m_nHoldStage;
	private Context			m_oContext						= null;
	public boolean isplaying;
	BroadcastReceiver screenHoldReceiver;
	BroadcastReceiver serverDownloadReceiver;
	public ServiceConnection mConnection;

	@Override
	public void onCreate(Bundle a_savedInstanceState) {
		super.onCreate(a_savedInstanceState);

		m_oContext = this;
		
		initInstallPackager();		
		
		if(Build.VERSION.SDK_INT > 13)
		{
			fixedFontSize();
			
		}

		// requestWindowFeature must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Reads the ids here so that onResume finds them set. Missing extras become "" rather than
		// null.
		getIntentData();

		if (Utils.checkRtoLLanguage()) {
			setContentView(R.layout.newdetailactivity_main_rtol);
		} else {
			setContentView(R.layout.newdetailactivity_main);
		}


		// setLoadingView dereferences m_oLoadingInitProgressLinearLayout, so the layout views must
		// be bound before the next call.
		initLayoutVals();

		setLoadingView(true);

		{
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.UST_DOWNLOADING");
		filter.addAction("android.intent.action.UST_INSTALL_COMPLETE");
		filter.addAction("android.intent.action.UST_WISH_INSTALL_COMPLETE");
		filter.addAction("android.intent.action.UST_UNINSTALL_COMPLETE");
		filter.addAction("android.intent.action.UST_DOWNLOAD_CANCEL");
		filter.addAction("android.intent.action.UST_DRM_ERROR");
		filter.addAction("android.intent.action.INSTALL");
		filter.addAction("android.intent.action.UST_INSTALL_FAIL");
		registerReceiver(serverDownloadReceiver, filter);
		}
		IntentFilter uFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		uFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenHoldReceiver, uFilter);			
		
		// 통화 중에는 벨소리 미리듣기를 일시정지
		if (m_oTelManager == null && m_oPhoneStateListener == null) {
			m_oTelManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			m_oPhoneStateListener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					// Any state other than idle (ringing or in a call) pauses the preview, but
					// only when a preview file path is set and the player exists.
					if (state != TelephonyManager.CALL_STATE_IDLE && m_sDownloadedPreviewRingtoneFilepath != null && !m_sDownloadedPreviewRingtoneFilepath.equals("")) {
						if (m_oSubLayout != null && m_oSubLayout.m_oMediaPlayer != null) {
							m_oSubLayout.pauseRingTone();
							// Records status 2 after pausing.
							m_oSubLayout.m_nStatusMediaPlayer = 2;
						}
					}
				}
			};

			m_oTelManager.listen(m_oPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		} else {
			m_oTelManager.listen(m_oPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

		LGApplication oGlobal = (LGApplication) getApplication();
		oGlobal.removeRepeatedActivity(this);
		oGlobal.pushActivityStack(this);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) 
		{
		// After returning from this request, retries the download button click only if installing
		// unknown apps is now allowed.
		case 1004:
		{	if (Utils.isInstallingUnknownAppsAllowed(this) && m_oRightImageButton != null) 
			{
					m_oRightImageButton.performClick();
			}
			
			break;
		}
		case 1005: {
			// The payment layout is rebuilt only when the result is RESULT_OK.
			if (resultCode == RESULT_OK) {
				setPaymentLayout();
			}

			break;
		}
		case 104:{
			
			boolean wifi = LGPreference.getInstance().getWifiOnly();
            // The download restarts only when Wi-Fi-only is off and g_nDownloadState is 2.
            if(!wifi){                                          	
                // 다운로드 진행 중이었다면 다시 시작
                if(LGApplication.g_nDownloadState == 2)
                {
                	Utils.reStartDownload(m_oContext);
                }
            }  
			break;
		}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		DebugPrint.trace("LG_WORLD", "========");

		super.onResume();
		m_related_flags = false;

		try {
			if (!StringUtil.isEmpty(m_sAId)) {
				// A held stage skips the network reload and only refreshes local state. The flag
				// is cleared here, so the next resume reloads.
				if (!m_nHoldStage) {
					requestResumeData();
				} else {
					m_nHoldStage = false;

					if (m_oDetailData != null && m_oDetailData.m_sApptype.equalsIgnoreCase("A")) {

						int nState = checkState();

						// install_flag is a Boolean, so the null check prevents an unboxing
						// NullPointerException. The gallery reappears only when the flag is
						// explicitly false and checkState returns 0.
						if (install_flag != null && install_flag == false && nState == 0) {
							if (m_oSubLayout != null && !isFinishing() && m_oSubLayout.gallery != null) {
								m_oSubLayout.gallery.setVisibility(View.VISIBLE);
							}
						}
					} else if (m_oDetailData != null && m_oDetailData.m_sApptype.equalsIgnoreCase("T")) {
						setRigntonePreviewButton();
					}
				}
			} else if (!StringUtil.isEmpty(m_sPId)) {
				setLoadingView(true);
				requestPID2AID(m_sPId, 0);
			} else {
				finish();
			}
		} catch (Exception e) {
			popupException(e);
		}
	}
	
	
	private void requestResumeData()
	{

		DebugPrint.print("LG_WORLD", ">>> Detailview requestResumeData m_nAfterWork: "+m_nAfterWork);
		
		download_btn_flag = false;
		
		if (m_oDetailData != null && m_oSubLayout == null) {
			inputSubLayout(m_oDetailData);
				
		}

		// Pending work is replayed only when logged in. It is reset to 0 either way, so it runs at
		// most once.
		if (m_nAfterWork != 0)
		{
			if (LGPreference.getInstance().getLoginStatus()) 
			{
	    		// 로그인이 된다면, 하던일을 계속한다.
				switch (m_nAfterWork)
				{
				case 1:
				{
					m_oRightImageButton.performClick();
					on_button_down = true;
					break;
				}
				case 2:
				{
					if (m_oSubLayout != null)
						m_oSubLayout.m_oAddToWishListTextView.performClick();
					on_button_wish = true;
					break;
				}
				case 3:
					{
						if (m_oSubLayout != null)
						m_oSubLayout.m_oShareTextView.performClick();
						on_button_share = true;
						break;
					}
				case 4:
					{
						if (m_oSubLayout != null)
						m_oSubLayout.m_oReportProblemTextView.performClick();
						on_button_report_problem = true;
						break;
					}
				default:
					break;
				}
			}
			m_nAfterWork = 0;
		}
		
		QueryString qString = new QueryString();
		// The current tab decides which page is requested. Overview is the fallback for any other
		// tab_state.
		if(tab_state == REVIEW_TAB)
		{
			if (m_oDetailData == null)
			{
				requestReviewData(m_sAId, 1, 10, 2);
			}
			else
			{
				int nButtonState = Utils.getDownloadButtonState(m_oContext, m_oDetailData.m_sDownload, m_oDetailData.m_sVersionCode, m_oDetailData.m_sApptype,
					m_oDetailData.m_sRegPackagename, m_oDetailData.m_sAppid);
				
				// For button state 1, reviews are fetched again only after a review was written.
				// Otherwise only the loading view is hidden.
				if(nButtonState == 1)                                           
				{
																								
					if (write_review_flag == true) 
					{
						write_review_flag = false;
						requestReviewData(m_sAId, 1, 10, 2);
					}
					else
					{
						setLoadingView(false);
					}
				}
				else 
				{
                    if (m_oDetailData.m_sDownload.equalsIgnoreCase("Y"))                                         
                        {
						downloaded_flag = false;
						requestReviewData(m_sAId, 1, 10, 2);
                        }else
                        {
                    	// 다운로드는 끝났지만 설치되지 않은 경우 완료 표시와 재시도 버튼을 보여줌
                    	if(Utils.isDownloadNotInstalled(m_oContext, m_oDetailData.m_sRegPackagename, m_oDetailData.m_sVersionCode))
	            		{	
	            			// Passing the bar's own max makes it read full.
	            			int maxVal = m_oDownloadProgressBar.getMax();
	            			setProgressBar(true, maxVal , getString(R.string.notification_download_completed));
	            			setDownloadButton(13);
	            			setCancelButtonLayout(false);
	            		}
                    	
	            		setLoadingView(false);
                        }
				}
				
			}
		}
		else if(tab_state == RELATED_TAB) 
		{
			qString.put("id", m_sAId);
			// The related list asks for at most 25 entries.
			qString.put("max", "25");

			requestPage(17, 4, qString);
		}
	    else
	   {
	    	DebugPrint.print("LG_WORLD", ">>> Detailview requestResumeData Overview");
	    	if (m_oSubLayout != null) m_oSubLayout.m_bImageURI_falgs = false;
			if (m_oDetailData == null)
			{
				qString.put("id", m_sAId);
				requestPage(6, 1, qString);
			}
			else
			{
				int nButtonState = Utils.getDownloadButtonState(m_oContext, m_oDetailData.m_sDownload, m_oDetailData.m_sVersionCode, m_oDetailData.m_sApptype,
					m_oDetailData.m_sRegPackagename, m_oDetailData.m_sAppid);
				int nState = checkState();
				
				// All four are plain booleans, so the trailing "== true" does not change the
				// result. When a login-resumed action ran, the flags are cleared and
				// downloaded_flag is left as it was. Otherwise downloaded_flag is reset.
				if (on_button_down || on_button_wish || on_button_share || on_button_report_problem == true)
	            {
					on_button_down     = false;
	            	on_button_wish     = false;
					on_button_share    = false;
					on_button_report_problem = false;
	            }
				else
				{
	            	downloaded_flag = false ;

	    		}
				
				
				// downloaded_flag ends up true only when the button state is 1 and checkState
				// returns 0.
				if((nButtonState == 1) && (nState == 0))
				{
					downloaded_flag = true ;
                    		}
	    		qString.put("id", m_sAId);
	    		requestPage(6, 1, qString);
			}
		}
		
	}
	

	@Override
	public void onPause() {
		super.onPause();
		
		
		if (m_oSubLayout != null) 
		{
			ExGallery gallery = m_oSubLayout.gallery;
			isplaying = true;
			m_oSubLayout.stopRingTone(true);
		}

	}

	@Override
	public void onDestroy() {
		DebugPrint.trace("LG_WORLD", "========");

		// unbindService throws IllegalArgumentException if mConnection is not bound at this point.
		unbindService(mConnection);

		downloaded_flag = false;
		boolean bInternal = false;
		
		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		aLGAppStoreApplication.removeAcivity(this);
		
		if (m_sDownloadedPreviewRingtoneFilepath != null && !m_sDownloadedPreviewRingtoneFilepath.equals("")) 
		{
			File f = new File(m_sDownloadedPreviewRingtoneFilepath);
			// 외부 저장소가 아닌 경우에만 미리듣기 파일을 삭제
			bInternal = !f.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath());
			if (bInternal) 
			{
				// Context.deleteFile resolves its argument as a name inside the app's private
				// files directory.
				m_oContext.deleteFile(m_sDownloadedPreviewRingtoneFilepath);
			}
			
			if (m_oSubLayout != null)
				m_oSubLayout.stopRingTone(false);
			
		}

		m_aObserverList.removeAllObserver();
		
		// Each of these must match a registerReceiver call made in onCreate. unregisterReceiver
		// throws for a receiver that was never registered.
		unregisterReceiver(screenHoldReceiver);
		unregisterReceiver(serverDownloadReceiver);
		// Stops call-state updates. The static fields still hold the manager and listener for the
		// next instance.
		if(m_oTelManager != null && m_oPhoneStateListener != null){
			m_oTelManager.listen(m_oPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		
		closeProgressSpinner();
	
	
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu a_oMenu) {
		// Clearing first keeps repeated calls from adding duplicate items.
		a_oMenu.clear();
		a_oMenu.add(0, 6, 1, getString(R.string.optmenu_home));
		a_oMenu.add(0, 1, 2, getString(R.string.optmenu_category));
		a_oMenu.add(0, 4, 3, getString(R.string.optmenu_search));
		a_oMenu.add(0, 5, 4, getString(R.string.optmenu_apps_for_you));
		a_oMenu.add(0, 3, 5, getString(R.string.optmenu_my_apps));
		a_oMenu.add(0, 2, 6, getString(R.string.optmenu_setting));

		// Icons are assigned by position. Items were added with orders 1 to 6 in the same
		// sequence, so index 0 is home.
		a_oMenu.getItem(0).setIcon(R.drawable.menu_icon06);
		a_oMenu.getItem(1).setIcon(R.drawable.menu_icon01);
		a_oMenu.getItem(2).setIcon(R.drawable.menu_icon04);
		a_oMenu.getItem(3).setIcon(R.drawable.menu_icon05);
		a_oMenu.getItem(4).setIcon(R.drawable.menu_icon03);
		a_oMenu.getItem(5).setIcon(R.drawable.menu_icon02);

		return super.onCreateOptionsMenu(a_oMenu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem a_oMenuItem) {
		// Any menu selection stops the preview and marks it as not downloaded.
		if (m_sDownloadedPreviewRingtoneFilepath != null && !m_sDownloadedPreviewRingtoneFilepath.equals("")
				&& m_oSubLayout != null) {
			m_oSubLayout.m_bIsRingtonePreviewDownloaded = false;

			m_oSubLayout.stopRingTone(false);
		}

		a_oMenuItem.getItemId();
		return super.onOptionsItemSelected(a_oMenuItem);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if(Build.VERSION.SDK_INT > 13)
		{
			fixedFontSize();
		
		}
		// 화면 회전 시 탭 글자 크기를 다시 맞춤
		if (m_oDetailData != null) 
		{
			int nOrientation = getWindowManager().getDefaultDisplay().getOrientation();

			// All four rotations pass this test, so tab text sizes are refreshed on every
			// configuration change while detail data exists.
			if (nOrientation == Surface.ROTATION_0 || nOrientation == Surface.ROTATION_180 || nOrientation == Surface.ROTATION_90
					|| nOrientation == Surface.ROTATION_270) 
			{
				if (m_oSubLayout != null && m_oSubLayout.tabCount > 1) 
				{
					for (int i = 0; i < m_oSubLayout.tabCount; i++) {
						if (m_oSubLayout.m_oTabIndicator[i] != null)
							m_oSubLayout.m_oTabIndicator[i].updateTextSize();
					}
				}

				m_aObserverList.notifyObservers();
			}
		}
	}

	private void getIntentData() 
	{
		m_sAId = getIntent().getStringExtra("APPLICATION_ID");
		if (m_sAId == null)
			m_sAId = "";
		
		m_sPId = getIntent().getStringExtra("PRODUCT_ID");
		if (m_sPId == null)
			m_sPId = "";
		
		String bLGSpecial = getIntent().getStringExtra("IS_LG_SPECIAL");
		// Any non-empty IS_LG_SPECIAL value drops the tab count to 2. m_bLGSpecial is set only for
		// "lg special", compared ignoring case.
		if (bLGSpecial != null && bLGSpecial.length() >= 1) 
		{
			m_nTabNum = 2;

			if (bLGSpecial != null && bLGSpecial.length() > 1 && bLGSpecial.equalsIgnoreCase("lg special"))
				m_bLGSpecial = true;
			else
				m_bLGSpecial = false;
		} 
		else 
		{
			m_nTabNum = 3;
		}
	}

	protected void ImageRequest(ArrayList<String> a_oImgUrl)
	{
		if (m_oSubLayout != null && m_oSubLayout.gallery != null && m_oDetailData != null && a_oImgUrl.size() > 0)
		{
			requestImage(6, 1, a_oImgUrl);
		}
	}

	private void requestPID2AID(String pid, int index) 
	{
		if (!StringUtil.isEmpty(pid)) 
		{
			QueryString qString = new QueryString();
			qString.put("pid", pid);

			requestPage(63, index, qString);
		}
	}

	public void requestReviewData(String id, int idx, int max, int index)
	{
		QueryString qString = new QueryString();
		qString.put("id", m_sAId);
		qString.put("idx", Integer.toString(idx));
		qString.put("max", Integer.toString(max));
		requestPage(16, index, qString);
	}
	
	private void setLoadingView(boolean bShow) 
	{
		if (bShow) 
		{
			m_oLoadingInitProgressLinearLayout.setVisibility(View.VISIBLE);
			m_oLoadingInitProgressLinearLayout.setBackgroundResource(R.color.color_ffffff);
		} 
		else 
		{
			m_oLoadingInitProgressLinearLayout.setVisibility(View.GONE);
		}
	}
	
	private boolean getLoadingViewVisible() 
	{
		// A null layout counts as not visible.
		return m_oLoadingInitProgressLinearLayout == null ? false : m_oLoadingInitProgressLinearLayout.getVisibility() == View.VISIBLE ? true : false;
	}

	private void setProgressBar(boolean a_Bshow, int a_nPos, String a_sKB) 
	{
		if (a_Bshow) {
			// Position 0 shows an indeterminate bar with empty percent text.
			if (a_nPos == 0) {
				m_oDownloadPercentTextView.setText("");
				m_oDownloadProgressBar.setIndeterminate(true);
			} else {
				// The "###" pattern formats the integer with no grouping. For example, a_nPos 42
				// shows "42%".
				String pattern = "###";
				DecimalFormat dformat = new DecimalFormat(pattern);
				String percent = dformat.format(a_nPos);
				
				m_oDownloadPercentTextView.setText(percent + "" + "%");
				m_oDownloadProgressBar.setIndeterminate(false);
			}
			
			m_oDownloadKBTextView.setText(a_sKB);
			m_oDownloadProgressBar.setProgress(a_nPos);
			m_oDownloadProgressBar.setVisibility(ProgressBar.VISIBLE);
			m_oDownloadProgressInfo.setVisibility(LinearLayout.VISIBLE);
			m_oScoreLayout.setVisibility(View.GONE);
			DebugPrint.print("LG_WORLD", "setProgressBar = m_oCategoryLayout GONE");
			m_oCategoryLayout.setVisibility(View.GONE);
		} else {
			m_oDownloadProgressBar.setProgress(a_nPos);
			// Hiding the bar resets its max to 100, so a later full-bar call that reads getMax
			// gets 100.
			m_oDownloadProgressBar.setMax(100);
			m_oDownloadProgressBar.setVisibility(ProgressBar.GONE);
			m_oDownloadProgressInfo.setVisibility(LinearLayout.GONE);
			m_oScoreLayout.setVisibility(View.VISIBLE);
			m_oCategoryLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * This mirrors setProgressBar, except the percent text is always cleared, even for a non-zero
	 * position.
	 */
	private void setProgressBarInstall(boolean a_Bshow, int a_nPos, String a_sKB) 
	{
		if (a_Bshow) {
			if (a_nPos == 0) 
			{
				m_oDownloadPercentTextView.setText("");
				m_oDownloadProgressBar.setIndeterminate(true);
			}
			else
			{
				m_oDownloadPercentTextView.setText("");
				m_oDownloadProgressBar.setIndeterminate(false);
			}
				
            m_oDownloadKBTextView.setText(a_sKB);
			m_oDownloadProgressBar.setProgress(a_nPos);
			m_oDownloadProgressBar.setVisibility(ProgressBar.VISIBLE);
			m_oDownloadProgressInfo.setVisibility(LinearLayout.VISIBLE);
			m_oScoreLayout.setVisibility(View.GONE);
			
			DebugPrint.print("LG_WORLD", "setProgressBar = m_oCategoryLayout GONE");
			m_oCategoryLayout.setVisibility(View.GONE);
		} else
		{
			m_oDownloadProgressBar.setProgress(a_nPos);
			m_oDownloadProgressBar.setMax(100);
			m_oDownloadProgressBar.setVisibility(ProgressBar.GONE);
			m_oDownloadProgressInfo.setVisibility(LinearLayout.GONE);
			m_oScoreLayout.setVisibility(View.VISIBLE);
			m_oCategoryLayout.setVisibility(View.VISIBLE);
			
		}
	}


	
}
