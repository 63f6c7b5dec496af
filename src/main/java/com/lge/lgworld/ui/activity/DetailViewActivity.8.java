package com.lge.lgworld.ui.activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;
import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.InstallStartService;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.database.InstallPackageInfo;
import com.lge.lgworld.fc.database.LGAppStoreDB;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.ui.comp.BillingWebView;
import com.lge.lgworld.ui.comp.NormalDetailLayout;
import com.lge.lgworld.ui.comp.data.DBDetailData;
import com.lge.lgworld.ui.comp.data.DownloadInfo;
import com.lge.lgworld.ui.comp.data.InstallInfo;

import java.io.File;
import java.util.ArrayList;

public class DetailViewActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, ViewSwitcher.ViewFactory,
		BillingWebView.OnWebViewClickListener {
	private ImageView m_oRightImageButton;

	private NormalDetailLayout m_oSubLayout = null;
	private RelativeLayout m_oPiceButton;
	private DBDetailData m_oDetailData = null;

	private String m_sAId = "";

	private boolean download_btn_flag;
	
	public int m_nAfterWork; // 0 : none, 1: download

	private int DOWNLOAD_STATE_NORMAL;

	private Context m_oContext;

	private void download_button(){
		DebugPrint.print("LG_WORLD", ">>> Detailview download_button download_btn_flag : "+download_btn_flag);
			
		// download_btn_flag blocks a second tap while a download decision is in progress. It is
		// set before any branch runs and is cleared only by the cancel paths (downloadCancel and
		// the "already installed" cancel button).
		if (m_oDetailData == null || download_btn_flag == true)
			return;
			
		download_btn_flag=true;
		// Stops any ringtone preview before the download or install flow begins.
		setRigntonePreviewButton();
		if (LGPreference.getInstance().getLoginStatus()) {
			boolean bUpdateChk = Utils.chkUpdateYN(m_oContext, m_oDetailData.m_sRegPackagename,
					m_oDetailData.m_sVersionCode); // - true 업데이트가능, false 현재버전
			boolean bInstalled = Utils.isInstalled(m_oContext, m_oDetailData.m_sApptype,
					m_oDetailData.m_sRegPackagename, m_oDetailData.m_sAppid); // - true : installed , false : not installed
			// An installed app that has an update starts downloading without a prompt. Otherwise
			// the user must confirm a re-download.
			if (bInstalled) {
				// 이미 설치되어 있어도 업데이트가 가능한 경우에는 다운로드 되도록 분기
				if (bUpdateChk) {
					startDownload(false);
				} else {
					DialogUtil oDialog = new DialogUtil(m_oContext, m_alPopUpList);
					oDialog.doShowMessage(getString(R.string.detail_already_installed),
							getString(R.string.detail_already_installed_desc),
							getString(R.string.button_string_ok), getString(R.string.sp_CANCEL_NORMAL),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startDownload(false);
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									download_btn_flag=false;
									// Cancel restores the normal button and re-enables the wish
									// list text, which the download click had disabled. The text
									// is re-enabled only when m_sWishFlag is "N", in any case.
									setDownloadButton(DOWNLOAD_STATE_NORMAL);
									if (m_oSubLayout != null && m_oSubLayout.m_oAddToWishListTextView != null
											&& m_oDetailData.m_sWishFlag.equalsIgnoreCase("N")) {
										m_oSubLayout.m_oAddToWishListTextView.setEnabled(true);
									}
								}
							});
				}
			} else {
				// For m_sDownload "Y" and app type "A", a stored package whose id matches m_sAId
				// is handed to InstallStartService instead of being downloaded again. Every other
				// case starts a new download.
				if (m_oDetailData.m_sDownload.equals("Y")) {
					boolean isAlreadyDownload = false;
					if (m_oDetailData.m_sApptype.equals("A")) {
						ArrayList<InstallInfo> alDP = new ArrayList<InstallInfo>();
						alDP = getPackageIdList();
						InstallInfo di = new InstallInfo();
						// getPackageIdList returns null rather than an empty list when nothing is
						// stored, so both checks are needed.
						if (alDP != null && alDP.size() != 0) {
							for (int i = 0; i < alDP.size(); i++) {
								di = alDP.get(i);
								String id = di.getId();
								if (id.equals(m_sAId)) {
									isAlreadyDownload = true;
									// 다운받은적이 있으면 silent install 창을 띄워줌
									File fFullPath = new File(di.getFilePath());
									Uri packageURI = null;
									boolean bInternal = true;
									// A path under the external storage root is used as is. Any
									// other path is resolved through getFileStreamPath in the
									// app's private files directory.
									if (fFullPath.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
										bInternal = false;
									} else {
										bInternal = true;
									}
									if (bInternal) {
										packageURI = Uri.fromFile(m_oContext.getFileStreamPath(di.getFilePath()));
									} else {
										packageURI = Uri.fromFile(fFullPath);
									}

									Intent intent = new Intent(this, InstallStartService.class);
									intent.putExtra("path", di.getFilePath());
									intent.putExtra("mID", di.getId());
									intent.putExtra("mName", di.getAppName());
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startService(intent);
									// The preview is stopped because the install flow takes over.
									if (m_oSubLayout != null)
										m_oSubLayout.stopRingTone(true);
									break;
								}
							}
						}

						if (!isAlreadyDownload) {
							// download
							startDownload(false);
						}
					} else {
						// download
						startDownload(false);
					}
				} else {
					// download
					startDownload(false);
				}
			}
		} else {
			// m_nAfterWork 1 records that a download is pending until sign-in completes.
			// REORDER_TO_FRONT brings an existing SignInActivity forward instead of stacking a new
			// one.
			m_nAfterWork = 1;
			Intent aIntent = new Intent(this, SignInActivity.class);
			aIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(aIntent);
			if (m_oSubLayout != null)
				m_oSubLayout.stopRingTone(true);
		}
	}
	
	/**
	 * Builds one InstallInfo per stored row (id, path, name). Returns null for a null or empty
	 * cursor. The cursor is closed on every path.
	 */
	public ArrayList<InstallInfo> getPackageIdList() {
		ArrayList<InstallInfo> packageIdArrList = new ArrayList<InstallInfo>();
		Cursor oCursor = LGAppStoreDB.getInstance(m_oContext).selectAll();
		if (oCursor == null || oCursor.getCount() == 0) {
			if (oCursor != null)
				oCursor.close();
			return null;
		} else {
			int i = 0;
			while (oCursor.moveToNext()) {
				InstallInfo di = new InstallInfo();
				InstallPackageInfo oPackageInfo = new InstallPackageInfo(oCursor);
				i++;
				// 여기서 리스트 만듬.
				di.setId(oPackageInfo.m_sId);
				di.setFilePath(oPackageInfo.m_sPackagePath);
				di.setAppName(oPackageInfo.m_sAppName);
				packageIdArrList.add(di);
			}
			oCursor.close();
			return packageIdArrList;
		}
	}

	/**
	 * Playback finished, so the preview is reset to its start. The player is released and set to
	 * null, which means a new one must be created before the next play.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (m_oSubLayout != null) {
			m_oSubLayout.m_bIsRingtoneStoppedClicked = true;
			m_oSubLayout.m_nStatusMediaPlayer = 1;
			if (m_oSubLayout.m_oDetailRingtoneLinearLayout != null) {
				ImageButton oPlayImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout
						.findViewById(R.id.playImageButton);
				ImageButton oStopImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout
						.findViewById(R.id.stopImageButton);

				if (oPlayImageButton != null) {
					oPlayImageButton.setBackgroundResource(R.drawable.btn_play_selector);
					oPlayImageButton.setClickable(true);
				}

				if (oStopImageButton != null) {
					oStopImageButton.setBackgroundResource(R.drawable.btn_stop_selector);
					oStopImageButton.setClickable(true);
					oStopImageButton.setEnabled(true);
				}
			}
			m_oSubLayout.m_nRingtonePlayCurrentPosition = 0;
			if (m_oSubLayout.m_oMediaPlayer != null) {
				m_oSubLayout.m_oMediaPlayer.stop();
				m_oSubLayout.m_oMediaPlayer.release();
				m_oSubLayout.m_oMediaPlayer = null;
			}
			if (m_oSubLayout.m_oRingToneProgressBar != null) {
				m_oSubLayout.m_oRingToneProgressBar.setProgress(0);
			}
		}
	}

	/**
	 * Always stops the ringtone first. The fuller reset runs only while
	 * m_bForceStopRingtonePreview is set, and it clears that flag, so it runs once each time the
	 * flag is raised.
	 */
	public void setRigntonePreviewButton() {
		if (m_oSubLayout != null) { // 무조건 먼저 Stop 시켜줌
			m_oSubLayout.stopRingTone(true);
			if (m_oSubLayout.m_bForceStopRingtonePreview) {
				m_oSubLayout.m_bIsRingtonePreviewDownloaded = false;
				m_oSubLayout.m_nStatusMediaPlayer = -1;
				m_oSubLayout.m_bIsRingtoneStoppedClicked = true;
				m_oSubLayout.m_bForceStopRingtonePreview = false;

				if (m_oSubLayout.m_oDetailRingtoneLinearLayout != null) {
					ImageButton oPlayImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout
							.findViewById(R.id.playImageButton);
					ImageButton oStopImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout
							.findViewById(R.id.stopImageButton);

					if (oPlayImageButton != null) {
						oPlayImageButton.setBackgroundResource(R.drawable.btn_play_selector);
						oPlayImageButton.setClickable(true);
					}

					if (oStopImageButton != null) {
						oStopImageButton.setBackgroundResource(R.drawable.btn_stop_selector);
						oStopImageButton.setClickable(true);
					}
				}
				if (m_oSubLayout.m_oRingToneDummyProgressBar != null)
					m_oSubLayout.m_oRingToneDummyProgressBar.setVisibility(View.GONE);
				if (m_oSubLayout.m_oRingToneProgressBar != null)
					m_oSubLayout.m_oRingToneProgressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Clearing download_btn_flag lets download_button run again. The button returns to its normal
	 * state last, after the progress bar and cancel layout are hidden.
	 */
	public void downloadCancel() {
		download_btn_flag=false;
		setProgressBar(false, 0, "");
		setCancelButtonLayout(false);
		if (m_oSubLayout != null && m_oSubLayout.m_oAddToWishListTextView != null
				&& m_oDetailData.m_sWishFlag.equalsIgnoreCase("N")) {
			m_oSubLayout.m_oAddToWishListTextView.setEnabled(true);
		}
		setRigntonePreviewButton();
		setDownloadButton(DOWNLOAD_STATE_NORMAL);
	}

	/*********************************************************************************
	 * ViewFactory override method
	 ********************************************************************************/
	@Override
	public View makeView() {
		return null;
	}

	/**
	 * m_nDownloadCurrentPosition is a percentage from 0 to 100. nTotalFileSize / 1024 is long
	 * division, so it truncates. Example: 3,500,000 bytes gives 3417 KB, then 3.34 MB, and 50
	 * gives 1.67 MB. If the size is missing or cannot be parsed, the blank " KB /  KB" text is
	 * returned.
	 */
	private String getDownKBText(int m_nDownloadCurrentPosition) {
		String retStr = " KB /  KB";

		if (m_oDetailData != null && m_oDetailData.m_sFilesize != null) {
			long nTotalFileSize = 0;
			try {
				nTotalFileSize = Long.parseLong(m_oDetailData.m_sFilesize);
			} catch (Exception e) {
				return retStr;
			}

			float fileSizeKB = 0;
			float fFileSizeMB = 0;

			fileSizeKB = nTotalFileSize / 1024; // kbyte
			String sTotalFileSize = "";
			String sDownloadFileSize = "";

			if (fileSizeKB >= 1) {
				fFileSizeMB = fileSizeKB / 1024; // mbyte
				if (fFileSizeMB >= 1) {
					sTotalFileSize = Utils.patternized(fFileSizeMB) + " MB";
					sDownloadFileSize = Utils.patternized(m_nDownloadCurrentPosition * fFileSizeMB / 100) + " MB";
				} else {
					sTotalFileSize = Utils.patternized(fileSizeKB) + " KB";
					sDownloadFileSize = Utils.patternized(m_nDownloadCurrentPosition * fileSizeKB / 100) + " KB";
				}
			} else {
				sTotalFileSize = Long.toString(nTotalFileSize) + " KB";
				sDownloadFileSize = Utils.patternized(m_nDownloadCurrentPosition * nTotalFileSize / 100) + " KB";
			}
			retStr = sDownloadFileSize + " / " + sTotalFileSize;
		}
		return retStr;
	}

	/**
	 * A null a_di selects the longer message and the download cancel label. Only a null a_di sends
	 * a cancel request when Cancel is pressed.
	 */
	private void pausedRetryOkCancelPopUp( final String a_sId , final DownloadInfo a_di) {
		
		DialogUtil oDialog = new DialogUtil(m_oContext, m_alPopUpList);
		String sPopupMent = "";
		if( a_di == null ){
			sPopupMent = getString(R.string.msg_dialog_download_network_err_desc);
		} else {
			sPopupMent = getString(R.string.msg_dialog_download_network_err_short);
		} 
		String sCancelMent = "";
		 if( a_di == null ){
			sCancelMent = getString(R.string.msg_dialog_download_btn_cancel);
		} else {
			sCancelMent = getString(R.string.button_string_cancel);
		}
		oDialog.doShowMessage(getString(R.string.msg_dialog_download_download_paused),
				sPopupMent,
				getString(R.string.msg_dialog_download_btn_retry),
				sCancelMent,
		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface a_oDialog, int a_nWhich) {
				if( Utils.checkConnectivity(m_oContext) == 0) {
					DialogUtil oErrPopup = new DialogUtil(m_oContext, m_alPopUpList);
					oErrPopup.doShowMessage(getString(R.string.msg_dialog_network_connection_warning), 
							getString(R.string.network_errmsg_err), 
							getString(R.string.button_string_ok), 
							new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					// With no connection, state 4 keeps the error button, whose click reopens this
					// popup.
					setDownloadButton(4);
				} else {
					if( m_oSubLayout != null ){
						// resume only when the download is paused
						if( LGApplication.g_nDownloadState == 2){
							if( a_di != null ){
								// The request is re-sent only when download info is supplied. The
								// restart happens whenever the state is 2.
								requestDownloadApp(a_di);
							}
							Utils.reStartDownload(m_oContext);
						}
						m_oSubLayout.stopRingTone(true);
						// The user is always taken to MyAppsListActivity and the button is dimmed,
						// even if no restart happened.
						Intent aIntent = new Intent(DetailViewActivity.this, MyAppsListActivity.class);
						startActivity(aIntent);
						setDownloadButton(2);
					}
				}
				
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface a_oDialog, int a_nWhich) {
				if( a_di == null ){
					requestDownloadCancelApp(a_sId);
				}
				downloadCancel();
				download_btn_flag=false;
				setDownloadButton(DOWNLOAD_STATE_NORMAL);
			}
		});
	}


	/**
	 * DOWNLOAD_STATE_NORMAL maps to 0 (download) if the app is already paid and to 14 (price) if
	 * not. Every case sets both views' visibility, so at most one is shown. Each call replaces the
	 * click listener. Unknown states leave the UI unchanged.
	 */
	private void setDownloadButton(int a_nState) {
		DebugPrint.print("LG_WORLD", "DetailViewActivity :: setDownloadButton=" + a_nState);
		int nState = a_nState;
		if (a_nState == DOWNLOAD_STATE_NORMAL) {
			if (getAlreadyPaid()) {
				nState = 0;
			} else {
				nState = 14;
			}
		}

		switch (nState) {
		case 2: // download button dimmed
			m_oRightImageButton.setBackgroundResource(R.drawable.btn_download_dim);
			m_oRightImageButton.setClickable(false);
			m_oRightImageButton.setVisibility(View.VISIBLE);
			m_oPiceButton.setVisibility(View.GONE);
			break;

		// States 4, 8 and 11 share the error look. A click opens the paused popup with null
		// download info, so Cancel also sends a cancel request.
		case 4:
		case 8:
		case 11:
			m_oRightImageButton.setBackgroundResource(R.drawable.btn_download_error);
			m_oRightImageButton.setClickable(true);
			m_oRightImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pausedRetryOkCancelPopUp(m_sAId, null);
				}
			});
			m_oRightImageButton.setVisibility(View.VISIBLE);
			m_oPiceButton.setVisibility(View.GONE);
			break;

		case 10: // installed
			m_oRightImageButton.setBackgroundResource(R.drawable.btn_installed_normal);
			m_oRightImageButton.setClickable(false);
			m_oRightImageButton.setVisibility(View.VISIBLE);
			m_oPiceButton.setVisibility(View.GONE);
			break;

		case 0: // download button
			m_oRightImageButton.setBackgroundResource(R.drawable.btn_download_selector);
			m_oRightImageButton.setClickable(true);
			m_oRightImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_oSubLayout != null && m_oSubLayout.m_oAddToWishListTextView != null) {
						// The wish list text stays disabled while downloading. The cancel paths
						// re-enable it.
						m_oSubLayout.m_oAddToWishListTextView.setEnabled(false);
					}
					clickDownload();
				}
			});
			m_oRightImageButton.setVisibility(View.VISIBLE);
			m_oPiceButton.setVisibility(View.GONE);
			break;

		// Retries the install from the stored file with a matching id. If nothing is stored, it
		// falls back to a fresh download. A non-empty list with no matching id does nothing.
		case 13: // Install 실패했을때...
			m_oRightImageButton.setBackgroundResource(R.drawable.btn_download_error);
			m_oRightImageButton.setClickable(true);
			m_oRightImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<InstallInfo> alDP = new ArrayList<InstallInfo>();
					alDP = getPackageIdList();
					if (alDP != null && alDP.size() > 0) {
						for (int i = 0; i < alDP.size(); i++) {
							InstallInfo di = new InstallInfo();
							di = alDP.get(i);
							String id = di.getId();
							if (id.equals(m_sAId)) {
								// 다운받은적이 있으면 silent install 창을 띄워줌
								File fFullPath = new File(di.getFilePath());
								Uri packageURI = null;
								boolean bInternal = true;
								if (fFullPath.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
									bInternal = false;
								} else {
									bInternal = true;
								}

								if (bInternal) {
									packageURI = Uri.fromFile(m_oContext.getFileStreamPath(di.getFilePath()));
								} else {
									packageURI = Uri.fromFile(fFullPath);
								}

								Intent intent = new Intent(m_oContext, InstallStartService.class);
								intent.putExtra("path", di.getFilePath());
								intent.putExtra("mID", di.getId());
								intent.putExtra("mName", di.getAppName());
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								m_oContext.startService(intent);
								break;
							}
						}
					} else {
						DebugPrint.printError("LG_WORLD", "InstallInfo LIST IS NULL!!");
						clickDownload();
					}
				}
			});
			m_oRightImageButton.setVisibility(View.VISIBLE);
			m_oPiceButton.setVisibility(View.GONE);
			break;

		// When the wifi-only preference is on, the click raises a service exception instead of
		// opening the retry popup.
		case 17: // paused
			m_oRightImageButton.setBackgroundResource(R.drawable.btn_download_error);
			m_oRightImageButton.setClickable(true);
			m_oRightImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean wifiOnlyFlag = LGPreference.getInstance().getWifiOnly();
					if( wifiOnlyFlag ){
						LGApplication app = ((LGApplication)getApplication());
						LGException lge = new LGException(1012, "20M TEST!!!");
						app.showSeviceException(lge);
					} else {
						pausedRetryOkCancelPopUp(m_sAId , null);
					}
				}
			});
			m_oRightImageButton.setVisibility(View.VISIBLE);
			m_oPiceButton.setVisibility(View.GONE);
			break;
		case 14: // price button
			// The price text is set before the price button becomes visible.
			setDownloadPriceText();
			m_oPiceButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickDownload();
				}
			});
			m_oPiceButton.setClickable(true);
			m_oPiceButton.setVisibility(View.VISIBLE);
			m_oRightImageButton.setVisibility(View.GONE);
			break;

		case 15: // both buttons hidden
			m_oPiceButton.setVisibility(View.GONE);
			m_oRightImageButton.setVisibility(View.GONE);
			break;

		// State 16 has the same look and click behaviour as state 0.
		case 16:
			m_oRightImageButton.setBackgroundResource(R.drawable.btn_download_selector);
			m_oRightImageButton.setClickable(true);
			m_oRightImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_oSubLayout != null && m_oSubLayout.m_oAddToWishListTextView != null) {
						m_oSubLayout.m_oAddToWishListTextView.setEnabled(false);
					}
					clickDownload();
				}
			});
			m_oRightImageButton.setVisibility(View.VISIBLE);
			m_oPiceButton.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	
}
