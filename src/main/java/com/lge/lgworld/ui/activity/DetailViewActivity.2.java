package com.lge.lgworld.ui.activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.lge.lginstallservies.aidl.IAutoPackageManager;
import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.AES;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.ui.comp.BillingWebView;
import com.lge.lgworld.ui.comp.NormalDetailLayout;
import com.lge.lgworld.ui.comp.data.DBDetailData;
import com.lge.lgworld.ui.language.LGObserverList;
import java.util.ArrayList;

public class DetailViewActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, ViewSwitcher.ViewFactory, BillingWebView.OnWebViewClickListener {	
	
	private IAutoPackageManager mIPackageService;
	private TextView m_oDownloadKBTextView;
	private TextView m_oDownloadPercentTextView;
	private ProgressBar m_oDownloadProgressBar;
	
	private NormalDetailLayout m_oSubLayout = null;
	private DBDetailData m_oDetailData = null;	
	private String m_sAId = "";
	protected final int BUTTON_DOWN = 1;
	public final int BUTTON_WISH = 2;
	public final int BUTTON_SHARE = 3;
	public final int BUTTON_REPORT_PROBLEM = 4;
	final public int EXCEPTION_SUBTYPE_MALFORMED_URL = 1;
	public int OVERVIEW_TAB = 1;
	public int REVIEW_TAB = 2;
	public int RELATED_TAB = 3;
	public boolean downloaded_flag = false;
	public boolean receiver_status = false;
	private boolean m_bRetryRequest = false;
	public boolean write_review_flag = false;
	private Boolean install_flag = null;
	private boolean on_button_down = false;
	private boolean on_button_wish = false;
	private boolean on_button_share = false;
	private boolean on_button_report_problem = false;
	private boolean download_btn_flag = false;

	public boolean m_related_flags = false;
	private ImageView[] m_oRatingImageViews = new ImageView[5];
	private int[] m_aRatingImageViewId = {R.id.rating1ImageView, R.id.rating2ImageView, R.id.rating3ImageView, R.id.rating4ImageView, R.id.rating5ImageView, };
	private float m_fRatingValue = 0.0f;
	public String m_sDownloadedPreviewRingtoneFilepath = ""; 

	LGObserverList m_aObserverList = new LGObserverList();
	public int m_nAfterWork = 0;
	public int wish_select = 0;
	protected Bitmap app_bitmap = null;
	protected Bitmap screen_bitmap1 = null;
	protected Bitmap screen_bitmap2 = null;
	protected Bitmap screen_bitmap3 = null;
	public ArrayList<String> a_oThumbImgUrl = new ArrayList<String>();
	private boolean m_nHoldStage = false;
	
	private LinearLayout m_oDetailMainLayout = null;
	private String m_sMobileweb_RiUrl = "";
	
	private int DOWNLOAD_STATE_NORMAL = -1;
	private boolean m_bPayProtect = false;
	
	ArrayList<View> m_oTempView = new ArrayList<View>();
	private Context m_oContext = null;
	public boolean isplaying = false;

	BillingWebView m_oBillingWebView = null;
	AlertDialog m_oDioalg = null;
	
	BroadcastReceiver screenHoldReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {			
			if (intent.getAction().equals("android.intent.action.SCREEN_OFF") ) {
				m_nHoldStage = true;
			}
		}
	};

	BroadcastReceiver serverDownloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			DebugPrint.print("LG_WORLD", ">>> Detailview onReceive " + intent);

			if (intent.getAction().equals("android.intent.action.UST_DOWNLOADING") || intent.getAction().equals("android.intent.action.UST_INSTALL_FAIL")) {
				String id = "";
				int errorCode = -1;
				String sErrorMsg = "";
				int nState = -1;

				id = intent.getStringExtra("AppID");
				nState = intent.getIntExtra("DownloadState", -1);

				if (id != null) {
				} else {
					id = "";
				}

				DebugPrint.print("LG_WORLD", "=====>>>>>       nState : "
						+ nState);

				if (id.equals(m_sAId)) {
					int nDownloadCurrentPosition = 0;
					switch (nState) {
					case 4:
					case 8:
					case 9:
						errorCode = intent.getIntExtra("DownFailCode", -1);
						if (errorCode != 1011) {
							if (errorCode != 0) {
								setDownloadButton(4);
								setProgressBar(true, nDownloadCurrentPosition, getString(R.string.msg_download_condition_paused));
							}
							if (!isFinishing()) {
								String oMsg;
								// 989: not enough memory on the SD card
								if (errorCode == 989) {
									oMsg = getString(R.string.util_chkmemory_not_enough_memory_sd);
								} else {
									oMsg = getString(R.string.network_outofservice);
								}
								DialogUtil oDialog = new DialogUtil(m_oContext,
										m_alPopUpList);
								oDialog.doShowMessage(
										getString(R.string.msg_dialog_network_connection_warning),
										oMsg,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface a_oDialog,
													int a_nWhich) {
											}
										});
							}
						}
						break;
					case 3:
						receiver_status = false;
						if (m_oDetailData == null) {
							QueryString qString = new QueryString();
							qString.put("id", m_sAId);
							requestPage(6, 1, qString);
						} else {
							int total = m_oDownloadProgressBar.getMax();
							setProgressBar(true, total, getString(R.string.notification_download_completed));
							setCancelButtonLayout(false);
							if (!m_oDetailData.m_sApptype.equals("A")) {
								m_oDetailData.m_sDownload = "Y";
								setDownloadedLayout();
							}
						}
						break;
					case 1:
                        DebugPrint.print("LG_WORLD", "=====>>>>>   LGApplication.DOWNLOADSTATE_READY");
						setDownloadButton(2);
						setProgressBar(true, 0, getString(R.string.myappslistactivity_download_condition_waiting));
						setCancelButtonLayout(true);
						break;
					case 15:
						downloadCancel();
						download_btn_flag = false;
						if (!isFinishing()) {
							popupErrorCode(errorCode, sErrorMsg);
						}
						break;
					default:
						if( m_oSubLayout != null ) m_oSubLayout.m_oAddToWishListTextView.setEnabled(false);
						if(LGApplication.g_nDownloadState != 2){
							receiver_status = true;
							nDownloadCurrentPosition = intent.getIntExtra( "DownloadPos", -1);

							// A free app that starts downloading counts as ordered
							if (m_oDetailData != null && nDownloadCurrentPosition > 0 && m_oDetailData.m_sOrderflag.equals("N")) {
								if( (Utils.chkPriceState(null,  m_oDetailData.m_sViewPrice) == 0) ) {
									m_oDetailData.m_sOrderflag = "Y";
								}
							}
							
							if( nDownloadCurrentPosition == 0 ) {
								m_oDownloadPercentTextView.setText("");
								m_oDownloadProgressBar.setIndeterminate(true);
							} else {
								m_oDownloadPercentTextView.setText((nDownloadCurrentPosition + "%"));
								m_oDownloadProgressBar.setIndeterminate(false);
							}

							m_oDownloadKBTextView.setText(getDownKBText(nDownloadCurrentPosition));

							setDownloadButton(2);

							m_oDownloadProgressBar.setProgress(nDownloadCurrentPosition);

							setProgressBar(true, nDownloadCurrentPosition, getDownKBText(nDownloadCurrentPosition));

							setCancelButtonLayout(true);
						}
						break;						
					}
				} else {
					switch (nState) {
					case 4:
					case 8:
					case 9:
						setDownloadButton(4);
						setCancelButtonLayout(true);
						break;

					default:						
						break;						
					}
				}
			} else if (intent.getAction().equals(
					"android.intent.action.UST_DOWNLOAD_CANCEL")
					|| intent.getAction().equals(
							"android.intent.action.UST_DRM_ERROR")) {
				if (intent.getAction().equals(
						"android.intent.action.UST_DRM_ERROR")) {					

					DialogUtil oDialog = new DialogUtil(m_oContext,
							m_alPopUpList);
					oDialog.doShowMessage(
							getString(R.string.drm_message_dialog_title),
							getString(R.string.drm_message_license_failed),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();								
								}
							});
				}

				// The cancelled ids arrive as one '|' separated list
				String sIdList = intent.getStringExtra("Cancel_Id");
				ArrayList<String> arId = new ArrayList<String>();
				boolean isStart = true;

				if (sIdList == null) {
					isStart = false;
				}

				while (isStart == true) {
					if (sIdList.contains("|")) {
						String id = sIdList.substring(
								sIdList.lastIndexOf("|") + 1,
								sIdList.length());
						arId.add(id);
						sIdList = sIdList.substring(0, sIdList.lastIndexOf("|"));
					} else {
						arId.add(sIdList);
						isStart = false;					
					}						
				}

				for (int i = 0; i < arId.size(); i++) {
					if (arId.get(i) != null) {
						if (arId.get(i).equals(m_sAId)) {
							downloadCancel();
							download_btn_flag = false;
							break;
						}
					}
				}
			} else if (intent.getAction().equals(
					"android.intent.action.UST_INSTALL_COMPLETE")) {
				String sId = intent.getStringExtra("Install_Id");
				if (sId != null) {
				} else {
					sId = "";
				}

				if (sId.equals(m_sAId)) {
					install_flag = true;

					downloaded_flag = false;
					if (m_oDetailData != null && m_oDetailData.m_sApptype.equals("A")) {
						m_oDetailData.m_sDownload = "Y";
						
						setDownloadedLayout();
					}
				}
			} else if (intent.getAction().equals(
					"android.intent.action.UST_WISH_INSTALL_COMPLETE")) {
				String sId = intent.getStringExtra("Wish_Id");
				if (sId != null) {
				} else {
					sId = "";
				}

				if (sId.equals(m_sAId)) {
					install_flag = true;

					downloaded_flag = false;
					if (m_oDetailData != null && m_oDetailData.m_sApptype.equals("A")) {
						m_oDetailData.m_sDownload = "Y";
						setDownloadedLayout();
					}
				}
			} else if (intent.getAction().equals(
					"android.intent.action.UST_UNINSTALL_COMPLETE")) {
				String sId = intent.getStringExtra("UnInstall_Id");
				if (sId != null) {
				} else {
					sId = "";
				}

				if (sId.equals(m_sAId)) {
					install_flag = false;
				}
			} else if (intent.getAction().equals(
					"android.intent.action.INSTALL")) {
				String install = intent.getStringExtra("Installing");
				if (install.equals("true")) {
					setProgressBarInstall(true, 0, getString(R.string.notification_installing));
				} else {
					int max = m_oDownloadProgressBar.getMax();
					setProgressBarInstall(true, max ,getString(R.string.notification_install_completed));
				}
			}
		}
	};	

	private int m_nLoadURL = 0;

	DialogInterface.OnClickListener m_SignInDialogOK = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
		}
	};

	DialogInterface.OnClickListener m_SignInDialogCancel = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
		}
	};

	private DialogUtil m_oSignInDialogUtil = null;

	DialogInterface.OnClickListener mSigninOKButton = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String sID = LGPreference.getInstance().getUserId();
			String sPW = m_oSignInDialogUtil.getSignInDialogPwView().getText().toString();
			hideSoftInputWindow(m_oSignInDialogUtil.getSignInDialogPwView());
			dismissProgress();
			showProgress();
			doLogin(sID, Utils.makeMD5(sPW), Utils.makeSHA512(sID, sPW),
					AES.EncryptAES(sPW), Utils.makeSHA512(sPW), 0, 1000, (byte) 1);
		}
	};

	DialogInterface.OnClickListener mSigninCancelButton = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			hideSoftInputWindow(m_oSignInDialogUtil.getSignInDialogPwView());
			loadURL_ConfirmPW_Cancel();
		}
	};

	DialogInterface.OnClickListener onError1OKButton = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			Message msg = Message.obtain(m_Handler, 1);
			m_Handler.sendMessageDelayed(msg, 100L);
		}
	};

	DialogInterface.OnClickListener onError2OKButton = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			m_oBillingWebView.stopLoading();
			DebugPrint.print("LG_WORLD",
					"===============       onError2OKButton - \uc2e0\uc6a9\uce74\ub4dc \uc815\ubcf4 \uc5d0\ub7ec => \uc14b\ud305\uc758 \uc2e0\uc6a9\uce74\ub4dc \ub4f1\ub85d/\uc218\uc815 \ud654\uba74\uc73c\ub85c \uc774\ub3d9 ");
			Message msg = Message.obtain(m_Handler, 2);
			m_Handler.sendMessageDelayed(msg, 100L);
		}
	};

	private Handler m_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				resetDetailLayout(false);
			} else if (msg.what == 0) {
				resetDetailLayout(true);
			} else if (msg.what == 2) {
				m_nLoadURL = 1;
				initWebView(m_nLoadURL);
			} else if (msg.what == 3) {
				showProgressBarCancelPopup();
			} else if (msg.what == 4) {
				setPaymentLayout();
			}
		}
	};

	private DialogInterface.OnClickListener mBillingCancelContinueButton = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			download_btn_flag = false;
			if (m_oBillingWebView != null) {
				m_oBillingWebView.setNotShowProgress(true);
				if (m_oBillingWebView.getLoadingState()) {
					m_oBillingWebView.displayProgressSpinner();
				}
			}
		}
	};

	private DialogInterface.OnClickListener mBillingCancelExitButton = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if (m_oBillingWebView != null) {
				m_oBillingWebView.setNotShowProgress(true);
				LGApplication oLGApplication = (LGApplication) getApplication();
				oLGApplication.gotoHomeActivity(DetailViewActivity.this);
			}
		}
	};
	
	private boolean m_bKeyDn = false;

	public ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mIPackageService = IAutoPackageManager.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mIPackageService = null;
		}
	};
	
	public DetailViewActivity() {
	}
}
