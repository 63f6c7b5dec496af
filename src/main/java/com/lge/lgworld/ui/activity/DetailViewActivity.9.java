package com.lge.lgworld.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.lge.lginstallservies.aidl.IAutoPackageManager;
import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.ui.comp.BillingWebView;
import com.lge.lgworld.ui.comp.NormalDetailLayout;
import com.lge.lgworld.ui.comp.data.DBDetailData;
import java.util.ArrayList;

public class DetailViewActivity extends BaseActivity 
				implements MediaPlayer.OnCompletionListener, ViewSwitcher.ViewFactory, BillingWebView.OnWebViewClickListener {
	
	private NormalDetailLayout m_oSubLayout = null;

	private DBDetailData				m_oDetailData = null;
	private String						m_sAId = "";			
	
	// Download 관련 flag
	private boolean						download_btn_flag;

	private int DOWNLOAD_STATE_NORMAL;
	
	private LinearLayout 				m_oDetailMainLayout;

	 ArrayList<View> m_oTempView;
	
	// Payment 관련 object
	private boolean						m_bPayProtect;
	private	Context						m_oContext;
	BillingWebView			m_oBillingWebView;
	private	int							m_nLoadURL;
	private DialogUtil 					m_oSignInDialogUtil;
	
	// Item Object
	private TextView							m_oDownPriceText;	
	
	private Handler m_Handler;

	private void setDownloadPriceText() {
		if (m_oDownPriceText == null) return;
		
		String[] uPrice = Utils.setPriceInfo(m_oContext, m_oDetailData.m_sViewPrice, m_oDetailData.m_sCurrency,
				m_oDetailData.m_sMaxStandardPrice, m_oDetailData.m_sMinStandardPrice,
				m_oDetailData.m_sMaxSettlePrice, m_oDetailData.m_sMinSettlePrice);
		String sPrice;
		// A free item always shows the localized free label. Otherwise uPrice[1] wins over
		// uPrice[0] when present.
		if (uPrice[0].equalsIgnoreCase(m_oContext.getResources().getString(R.string.app_price_free))) {
			sPrice = getString(R.string.app_price_free);
		} else if (uPrice[1] != null) {
			sPrice = uPrice[1];
		} else {
			sPrice = uPrice[0];
		}
		m_oDownPriceText.setText(sPrice);
		
		// Shrink the font until the price fits into the button width
		int fontSize = 20;
		int nMaxWidth = Utils.dipToPixel(this, 60.0F);
		int nStringWidth = Utils.dipToPixel((Activity) m_oContext, StringUtil.measureText(m_oDownPriceText.getText().toString(), m_oDownPriceText.getTypeface(), fontSize));
		// Both widths are in pixels. The size drops one step at a time until the price fits 60dp.
		while (nMaxWidth < nStringWidth) {
			fontSize--;
			nStringWidth = Utils.dipToPixel((Activity) m_oContext, StringUtil.measureText(m_oDownPriceText.getText().toString(), m_oDownPriceText.getTypeface(), fontSize));
		}
		// The text is set again after the size changes, so the price is shown at the size that
		// fits.
		m_oDownPriceText.setTextSize(fontSize);
		m_oDownPriceText.setText(sPrice);
	}

	private int getDownloadPos(String a_sId) {
		// Returns -1 when the list is empty or no entry matches the id, and 0 when a matching
		// non-CDN entry has a total size of zero.
		if(LGApplication.g_alDownloadInfo.size() == 0) return -1;
		
		int nPercentage = 0;
		long nTotalSize = 0;
		long nCurrentSize = 0;
		
		for (int cnt=0 ; cnt < LGApplication.g_alDownloadInfo.size() ; cnt++) {
			if (LGApplication.g_alDownloadInfo.get(cnt).m_sId.equals(a_sId)) {
				nCurrentSize = LGApplication.g_alDownloadInfo.get(cnt).m_nCurrentSize;
				nTotalSize = LGApplication.g_alDownloadInfo.get(cnt).m_nTotalSize;
				
				// CDN download인 경우 다른 로직 사용
				if (LGApplication.g_alDownloadInfo.get(cnt).m_bIsCdn) {
					int nBasePercent = 100;
					long lCurrentNum = 1;
					try {
						// A key that does not parse leaves lCurrentNum at 1, so it counts as the
						// first part.
						lCurrentNum = Long.parseLong(LGApplication.g_alDownloadInfo.get(cnt).m_sDownloadKey);
					} catch (Exception e) {
					}
					// Only the last three digits of the download key are used as the part number.
					lCurrentNum %= 1000;
					// 0으로 나뉨 에러 방지
					if (LGApplication.g_alDownloadInfo.get(cnt).m_nTotalCount != 0 && nTotalSize != 0) {
						// CDN progress is whole parts already done plus the current part's share.
						// For example, m_nTotalCount 4, a key ending in 003 and 50 of 100 bytes
						// gives 2*25 + 100*50/100/4 = 62.
						nPercentage = (int)( (lCurrentNum-1) * (nBasePercent/LGApplication.g_alDownloadInfo.get(cnt).m_nTotalCount) + nBasePercent*nCurrentSize/nTotalSize/LGApplication.g_alDownloadInfo.get(cnt).m_nTotalCount );
					}
				} else {
					if (nTotalSize == 0) nPercentage = 0;
					else                 nPercentage = (int) (nCurrentSize*100/nTotalSize);
				}
				return nPercentage;
			}
		}
		
		return -1;
	}

	@Override
	public void onChkMemoryEnd(int a_status) {
		if (a_status == 2) {
			download_btn_flag = false;
			setProgressBar(false, 0, getString(R.string.myappslistactivity_download_condition_waiting));
			setDownloadButton(DOWNLOAD_STATE_NORMAL);
		}
	}

	private void setPaymentLayout() {
		
		if (m_oDetailMainLayout == null) m_oDetailMainLayout = (LinearLayout) findViewById(R.id.detailMainLayout);
		
		// The current detail children are kept in m_oTempView before the layout is cleared for the
		// billing web view.
		m_oTempView.clear();
		
		int cnt = m_oDetailMainLayout.getChildCount();
		
		for(int x = 0 ; x< cnt ; x++){
			m_oTempView.add(m_oDetailMainLayout.getChildAt(x));
			DebugPrint.print("LG_WORLD","setPaymentLayout = m_oTempView'"+m_oTempView.get(x).getClass().getName());
		}
		
		m_oDetailMainLayout.removeAllViews();
		
		m_oBillingWebView = new BillingWebView(this);
		// This sets m_nLoadURL to 0, which later decides how back and result callbacks behave.
		initWebView(0);
		m_oBillingWebView.setOnWebViewClickListener(this);
		
		m_oDetailMainLayout.addView(m_oBillingWebView);
		
		setDownloadButton(15);
	}
	
	private void resetDetailLayout(boolean bDownload) {
		try {
			
			if (m_oDetailMainLayout == null) m_oDetailMainLayout = (LinearLayout) findViewById(R.id.detailMainLayout);
			
			// Clearing the billing web view here also turns off the back-key handling in onKeyDown
			// and onKeyUp, because both check it for null.
			if (m_oBillingWebView != null) {
				m_oBillingWebView.stopLoading();
				m_oBillingWebView = null;
			}
			
			// The saved sub layout is put back when it exists; otherwise the detail layout is
			// built again.
			if(m_oSubLayout != null) {
				m_oDetailMainLayout.removeAllViews();
				m_oDetailMainLayout.addView(m_oSubLayout);
			}
			else setLayout();
			
			DebugPrint.print("LG_WORLD", "=====>>>>>   resetDetailLayout - bDownload : " + bDownload);
			
			// With bDownload true, the download starts straight away instead of only resetting the
			// button.
			if (bDownload) {
				download_btn_flag = false;
				startDownload(true);
			} else {
				setDownloadButton(DOWNLOAD_STATE_NORMAL);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	// ============================================================================================
	// BillingWebView Listener
	// ============================================================================================
	
	DialogInterface.OnClickListener mSigninOKButton;
	
	DialogInterface.OnClickListener mSigninCancelButton;
	
	private void showSignInDialog(String a_sErrorMsg) {
		m_oSignInDialogUtil = new DialogUtil(DetailViewActivity.this, m_alPopUpList);
		m_oSignInDialogUtil.showSignInDialog(false, -1, getString(R.string.register_hint_pw_confirm), "", a_sErrorMsg, LGPreference.getInstance().getUserId(), "", getString(R.string.button_string_ok), getString(R.string.sp_CANCEL_NORMAL), mSigninOKButton, mSigninCancelButton);
	}
	
	@Override
	public void onWebViewClick() {
		showSignInDialog("");
	}

	@Override
	public void onWebViewProgressCancel(boolean a_bIsBillingProgressing){
		
 	   DebugPrint.print("LG_WORLD","====== onWebViewProgressCancel - m_nLoadURL : " + m_nLoadURL + ", a_bIsBillingProgressing : " + a_bIsBillingProgressing );
 	   
 	   	// m_nLoadURL 0 is the billing page for m_sAId, and 1 is the other page. While billing is
 	   	// running, back asks before leaving.
 	   	if (m_nLoadURL == 0) {
 		   if (a_bIsBillingProgressing) {
 			  DebugPrint.print("LG_WORLD","====== BACK KEY 처리 (빌링 진행 중) : 취소 팝업을 보여줍니다 =====");
 	
 			  showProgressBarCancelPopup();
 	   		} else {
 	   			DebugPrint.print("LG_WORLD","====== BACK KEY 처리 (빌링 일반) : detail veiw로 복귀 처리 =====");
 	   			download_btn_flag = false;
 	   			resetDetailLayout(false);
 	   		}
 	   	} else if (m_nLoadURL == 1) {
 	   		DebugPrint.print("LG_WORLD","====== BACK KEY 처리 (일반) : detail veiw로 복귀 처리 =====");
	   		download_btn_flag = false;
	   		resetDetailLayout(false);
	   }
	}
	
	@Override
	public void onWebViewClick(String a_sResultCd, String a_sResultMsg) { 
		
		DebugPrint.print("LG_WORLD","=====>>>>>       onWebViewClick - a_sResultCd : " + a_sResultCd + ", a_sResultMsg : " + a_sResultMsg);
		
		// 결과 코드에 따라 처리
		int nResultCd = Integer.parseInt(a_sResultCd);
		
		DialogUtil oDialogUtil = new DialogUtil(DetailViewActivity.this, m_alPopUpList);
		StringBuffer strBufMessage = new StringBuffer();
		Message msg;
		
		switch(nResultCd) {
			case 0 : {
				// On success in billing mode, the item is marked ordered and m_bPayProtect is set
				// before message 0 is posted 100 ms later.
				if (m_nLoadURL == 0) {
					if(m_oDetailData != null) m_oDetailData.m_sOrderflag = "Y";
					m_bPayProtect = true;
					msg = Message.obtain(m_Handler, 0);
					m_Handler.sendMessageDelayed(msg, 100);
				} else if (m_nLoadURL == 1) {
					msg = Message.obtain(m_Handler, 4);
					m_Handler.sendMessageDelayed(msg, 100);
				}
				break;
			}
			case 2201 : {
				download_btn_flag = false;
				msg = Message.obtain(m_Handler, 1);
				m_Handler.sendMessageDelayed(msg, 100);
				break;
			}
			case 2001 :
			case 2500 :
			case 2101 :
			case 2102 : {
				download_btn_flag = false;
				strBufMessage.append(a_sResultMsg);
				oDialogUtil.doShowMessage(getString(R.string.msg_dialog_network_connection_warning), strBufMessage.toString(), onError1OKButton);
				break;
			}
			// These codes keep download_btn_flag unchanged and close through onError2OKButton
			// instead of onError1OKButton.
			case 2211 :
			case 2212 :
			case 2213 :
			case 2214 :
			case 2215 :
			case 2216 : {
				strBufMessage.append(a_sResultMsg);
				oDialogUtil.doShowMessage(getString(R.string.msg_dialog_network_connection_warning), strBufMessage.toString(), onError2OKButton);
				break;
			}
			case 2999 : {
				download_btn_flag = false;
				msg = Message.obtain(m_Handler, 1);
				m_Handler.sendMessageDelayed(msg, 100);
				break;
			}
			default : {
				download_btn_flag = false;
				strBufMessage.append(a_sResultMsg);
				oDialogUtil.doShowMessage(getString(R.string.msg_dialog_network_connection_warning), strBufMessage.toString(), onError1OKButton);
				break;
			}
		}
		
	}
	
	DialogInterface.OnClickListener onError1OKButton;
	
	DialogInterface.OnClickListener onError2OKButton;
	
	private void loadURL_ConfirmPW() {
		if (m_oBillingWebView != null) {
			m_oBillingWebView.loadUrl("javascript:billingSubmit()");
		}
	}
	
	private void loadURL_ConfirmPW_Cancel() {
		if (m_oBillingWebView != null) {
			m_oBillingWebView.loadUrl("javascript:f_setChangeFlgs()");
		}
	}

	
	// ============================================================================================
	// Progress Spinner
	// ============================================================================================
	@Override
	protected void displayProgressSpinner(){
		DebugPrint.trace("LG_WORLD", "========");
		
		// Any open dialog is dismissed first, so only one spinner shows.
		m_oBasicProgressDialog.dismiss();
		m_oBasicProgressDialog.displayProgressDialog(m_oContext.getString(R.string.loading_msg), false);
		DebugPrint.print("LG_WORLD", "Spinner Showing");
	}
	
	@Override
	protected void closeProgressSpinner(){
		DebugPrint.print("LG_WORLD", "Spinner Closing");
		m_oBasicProgressDialog.dismiss();
	}
	
	private DialogInterface.OnClickListener mBillingCancelContinueButton;

	private DialogInterface.OnClickListener mBillingCancelExitButton;
	
	private void showProgressBarCancelPopup(){
		
		DialogUtil oDialogUtil = new DialogUtil(DetailViewActivity.this, m_alPopUpList);
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(getString(R.string.dlg_msg_billing_cancel)).append(getString(R.string.dlg_msg_billing_cancel02));
		oDialogUtil.doShowMessage(getString(R.string.dlg_title_billing_cancel), strBuf.toString(), getString(R.string.button_string_continue), getString(R.string.button_string_exit), mBillingCancelContinueButton, mBillingCancelExitButton);
		// This reads m_oBillingWebView without a null check. Its only caller is the web view's own
		// callback while m_nLoadURL is 0.
		m_oBillingWebView.setNotShowProgress(false);
	}
	
	// ============================================================================================
	
	// ============================================================================================
	// Tools
	// ============================================================================================
   
   	private void initWebView(int a_nWebViewType) {
   		try{  
	   		// m_nLoadURL is set before init, so it keeps the new type even if init throws. Types
	   		// other than 0 and 1 load nothing.
	   		m_nLoadURL = a_nWebViewType;
	   		
	   		if (a_nWebViewType == 1) {
	   			m_oBillingWebView.init(this, m_oBillingWebView.makeWebViewURL(true));
	   		} else if (a_nWebViewType == 0) {
	   			m_oBillingWebView.init(this, m_oBillingWebView.makeWebViewURL(m_sAId));
	   		}
   		} catch (LGException ex) {
			popupException(ex, -100, 1);
		}
   	}
   	
   	// 빌링 웹뷰 표시 중 back key 처리
   	private boolean m_bKeyDn;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key-down is only recorded while the billing web view is shown, so a press that
		// began earlier cannot close it.
		if (!m_bKeyDn && m_oBillingWebView != null && keyCode == KeyEvent.KEYCODE_BACK) {
			m_bKeyDn = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The key-up is consumed here and returns to the detail view. Without a matching key-down,
		// it goes to the default handling.
		if (m_bKeyDn && m_oBillingWebView != null && keyCode == KeyEvent.KEYCODE_BACK) {
			download_btn_flag = false;
			resetDetailLayout(false);
			
			m_bKeyDn = false;
		} else {
			return super.onKeyUp(keyCode, event);
			
		}
		return true;
		
	}

	private boolean checkWifiOnlyPauseState(){
		boolean bFind = false;
		  
		// The shared download list is locked while scanning. The result is true if any entry has
		// state 11 together with error 990.
		synchronized (LGApplication.g_alDownloadInfo) {
			for ( short i = 0; i < LGApplication.g_alDownloadInfo.size(); ++i ) 
			{
				if(LGApplication.g_alDownloadInfo.get(i).m_nDownloadState == 11 )
				{
					if(LGApplication.g_alDownloadInfo.get(i).m_nWifiOnlyError == 990)
					{
							bFind = true;
							break;
					}
				}
				
			}  
		}
		
		return bFind;
	}

	
	private IAutoPackageManager mIPackageService;
	public void initInstallPackager(){
		bindService(new Intent("com.lge.oobe.install"),mConnection,Context.BIND_AUTO_CREATE);
	}
	
	public ServiceConnection mConnection;

	public boolean CheckInstallPackager(){
		boolean installed = false;
		// Returns false when the service is not bound, when the remote call throws, or when the
		// version is below 10004.
		if(mIPackageService!=null)  try{installed = mIPackageService.getVersionCode() >= 10004 ? true:false;}catch (Exception e) {}
		return installed;
		
	}
	   
 }
