package com.lge.lgworld.ui.activity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.lge.lgdrm.DrmContent;
import com.lge.lgdrm.DrmContentSession;
import com.lge.lgdrm.DrmManager;
import com.lge.autopackage.aidl.IAutoPackageManager;
import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.InstallStartService;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.database.InstallPackageInfo;
import com.lge.lgworld.fc.database.LGAppStoreDB;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.AES;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.BillingWebView;
import com.lge.lgworld.ui.comp.DetailViewApp;
import com.lge.lgworld.ui.comp.DetailViewInstalled;
import com.lge.lgworld.ui.comp.DetailViewRingtone;
import com.lge.lgworld.ui.comp.DetailViewVideo;
import com.lge.lgworld.ui.comp.DetailViewWallpaper;
import com.lge.lgworld.ui.comp.ExGallery;
import com.lge.lgworld.ui.comp.NormalDetailLayout;
import com.lge.lgworld.ui.comp.data.DBDetailData;
import com.lge.lgworld.ui.comp.data.DownloadInfo;
import com.lge.lgworld.ui.comp.data.InstallInfo;
import com.lge.lgworld.ui.comp.list.DBAvailableData;
import com.lge.lgworld.ui.comp.list.DBReviewListData;
import com.lge.lgworld.ui.language.LGHalfButton;
import com.lge.lgworld.ui.language.LGObserverList;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implementing these interfaces means this class supplies the media completion callback, the view
 * factory for a ViewSwitcher, and the billing web view click handler.
 * 
 * Detail screen activity. Covers the layout setup for the normal, downloaded and
 * installed states, the download button and progress handling, the rating display,
 * and the review data parsing.
 * 
 * Detail screen for one item. The footer buttons change role by content type (ringtone, wallpaper,
 * app, video) through the setInstalledBottom methods.
 * 
 * Detail screen for a single item. Network results come back through onPostThread, and images
 * through onPostImgThread.
 * 
 * Detail screen for one item. Playing, deleting, setting ringtones or wallpaper and running apps
 * mostly need login; without it the user is sent to SignInActivity.
 */
public class DetailViewActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, ViewSwitcher.ViewFactory, BillingWebView.OnWebViewClickListener{
	/**
	 * Values for m_nLoadURL and the argument of initWebView: 0 loads the payment page for m_sAId
	 * and 1 loads the credit card page. onWebViewClick and onWebViewProgressCancel branch on the
	 * stored value to decide where a result or a back press leads.
	 */
	private static final int WEBVIEW_LOADURL_PAYMENT = 0;
	private static final int WEBVIEW_LOADURL_CREDITCARD = 1;
	
	private static final int REQUEST_REVIEW_PAGENO = 1;
	public static final int REQUEST_REVIEW_ROWCOUNT = 10;
	
	/**
	 * Sub-layout kinds returned by getSubLayoutType from m_sApptype: A maps to app, T to ringtone,
	 * W to wallpaper and V to video. Any other type string gives -1, and inputSubLayout then
	 * leaves m_oSubLayout unchanged.
	 */
	private static final int TYPE_APP = 1;
	private static final int TYPE_RINGTONE = 2;
	private static final int TYPE_WALLPAPER = 3;
	private static final int TYPE_VIDEO = 4;
	
	/**
	 * State codes returned by checkState: setLayout builds the normal layout for 0 and the
	 * downloaded layout for 1. checkState itself returns the literals 0 and 1, so these names must
	 * stay equal to them.
	 */
	private static final int TYPE_DETAIL_NORMAL = 0;
	private static final int TYPE_DETAIL_DOWNLOADED = 1;
	
	/**
	 * Image slot indices used by onPostImgThread for API 6 image replies: index 0 is stored as the
	 * title thumbnail and indices 2 to 4 fill the three screenshot slots. Index 1 has no case
	 * there and is dropped.
	 */
	private static final int IMG_THUMBNAIL_LARGE = 0;
	private static final int IMG_THUMBNAIL_SMALL = 1;
	private static final int IMG_SCREENSHOT_1 = 2;
	private static final int IMG_SCREENSHOT_2 = 3;
	private static final int IMG_SCREENSHOT_3 = 4;

	/**
	 * These values match the tab index arguments the class passes with its requests: 1 goes with
	 * overview request 6, 2 and 3 with review request 16, 4 with related request 17, 6 is checked
	 * in type_rating, and 33 marks the review load made by setDownloadedLayout. onPostThread and
	 * review_default_paser branch on these tab indices.
	 */
	public static final int APITYPE_REQUEST_OVERVIEW = 1;
	public static final int APITYPE_REQUEST_REVIEW_DEFAULT = 2;
	protected static final int APITYPE_REQUEST_REVIEW_REFRESH = 3;
	public static final int APITYPE_REQUEST_RELATED = 4;
	public static final int APITYPE_REQUEST_WISH_ADD = 5;
	public static final int APITYPE_REQUEST_RATING = 6;
	protected static final int APITYPE_REQUEST_REVIEW_MORE = 7;
	public static final int APITYPE_REQUEST_SNS_SHARING = 8;
	protected static final int APITYPE_REQUEST_REVIEW_INSTALLED = 33;
	
	/**
	 * what codes handled by m_Handler. onWebViewClick posts the same values as the literals 0, 1
	 * and 4, and the error dialog listeners post 1 and 2, so renumbering these breaks that
	 * dispatch.
	 */
	private static final int WEBVIEW_MSG_DETAIL_DOWNLOAD = 0;
	private static final int WEBVIEW_MSG_ONLY_DETAIL = 1;
	private static final int WEBVIEW_MSG_CREDITCARD		= 2;
	private static final int WEBVIEW_MSG_PROGRESS_CANCEL = 3;
	private static final int WEBVIEW_MSG_PAYMENT = 4;
	
	/**
	 * Request code for ZipCodeActivity, which startDownload opens for US users without a zip code;
	 * onActivityResult opens the payment layout only when the screen returns RESULT_OK.
	 */
	private static final int NOTICE_ZIP_CODE_REQUESTCODE = 1005;

	public final int EXCEPTION_SUBTYPE_MALFORMED_URL = 1;
	
	/**
	 * Deferred actions stored in m_nAfterWork before the user is sent to sign in;
	 * requestResumeData compares against them and replays the matching click once login has
	 * succeeded.
	 */
	protected final int BUTTON_DOWN = 1;
	public final int BUTTON_WISH = 2;
	public final int BUTTON_SHARE = 3;
	public final int BUTTON_REPORT_PROBLEM = 4;
	
	/**
	 * Values compared against tab_state in requestResumeData to decide which data to reload when
	 * the screen comes back; any other value reloads the overview.
	 */
	public int OVERVIEW_TAB = 1;
	public int REVIEW_TAB = 2;
	public int RELATED_TAB = 3;

	/**
	 * Holds the password confirmation dialog, so mSigninOKButton and mSigninCancelButton can read
	 * its password field and hide the soft keyboard attached to it.
	 */
	private DialogUtil m_oSignInDialogUtil = null;
	
	private LinearLayout m_oDetailMainLayout = null;
	private LinearLayout m_oLoadingInitProgressLinearLayout;
	
	/**
	 * Current content area shown inside detailMainLayout. inputSubLayout and setDownloadedLayout
	 * replace it, and resetDetailLayout puts it back after billing. Many methods read its public
	 * fields directly, which is why most of them test it for null first.
	 */
	private NormalDetailLayout m_oSubLayout = null;
	/**
	 * Parsed overview data; null until the first API 6 reply reaches setDataOverview. checkState,
	 * getSubLayoutType and setLayoutCurrentState read it without a null test, so they may only run
	 * after that reply has been parsed.
	 */
	private DBDetailData m_oDetailData = null;
	/**
	 * These start empty rather than null.
	 * The item id is used in every detail, review and download request. Request 63 can replace it.
	 */
	private String m_sAId = "";
	private String m_sPId = "";
	
	/**
	 * When true, checkState returns 0 even for a downloaded item, keeping the normal layout with
	 * its overview tab. more_detail_button sets it, requestResumeData may set or clear it, and the
	 * install broadcasts and uninstall_click clear it.
	 */
	public boolean downloaded_flag = false;	// File download flag;

	/**
	 * Three, one for each of the overview, review and related tab indices below.
	 * Passed to initNormalLayout each time the normal layout is built.
	 */
	private int m_nTabNum = 3;

	/**
	 * Scratch reference to the review entry currently being filled inside the loop of
	 * setReviewData; it is reset to null at the start of each parse.
	 */
	private DBReviewListData oReviewListData;
	
	private TextView m_oTitleTextView;
	private TextView m_oCategoryTextView;
	private TextView m_oDownloadKBTextView;
	private TextView m_oDownloadPercentTextView;
	// Item Object
	private TextView m_oDownPriceText;
	private TextView m_oRingtoneTextView;
	private TextView m_oWallpaperTextView;
	private RelativeLayout m_oTitleVideoLayout;
	private RelativeLayout m_oTitleLayout;
	private LinearLayout m_oCategoryLayout;
	private ImageView m_oThumbImageView;
	private ImageView m_oAgeIcon;

	private ProgressBar m_oDownloadProgressBar;

	private LinearLayout m_oDownloadProgressInfo;

	private RelativeLayout m_oPiceButton;

	private ImageView m_oRightImageButton;

	private RelativeLayout m_oScoreLayout;

	public LGHalfButton m_oLeftFooterTextView;
	public LGHalfButton m_oRightFooterTextView;

	/**
	 * Static, so every instance of this activity shares one manager and one listener. onCreate
	 * creates the listener only when both are null, otherwise it just registers the existing one,
	 * and onDestroy stops updates and nulls both.
	 */
	private static TelephonyManager m_oTelManager = null;
	private static PhoneStateListener m_oPhoneStateListener = null;

	/**
	 * View ids of the five rating stars in display order; setTopLayout resolves them into
	 * m_oRatingImageViews by position before setLayoutCurrentState and setRating use the views.
	 */
	private int[] m_aRatingImageViewId = {R.id.rating1ImageView, R.id.rating2ImageView, R.id.rating3ImageView, R.id.rating4ImageView, R.id.rating5ImageView, };

	private ImageView[] m_oRatingImageViews = new ImageView[5];

	private float m_fRatingValue = 0.0f;

	public int wish_select = 0;

	/**
	 * Compared with REVIEW_TAB and RELATED_TAB in requestResumeData; any other value, including
	 * the initial 0, makes the resume reload the overview.
	 */
	public int tab_state = 0;
	
	/**
	 * Name of the ringtone preview file. temp_ringtone_play sets it to a bare name, and onDestroy
	 * and onException delete that file from private storage when its absolute path is not under
	 * external storage. A non-empty value also lets the call listener pause playback during calls.
	 */
	public String m_sDownloadedPreviewRingtoneFilepath = "";
	
	/**
	 * Observers that adjust themselves on configuration changes. setInstalledBottomLayout
	 * registers the two footer buttons, onConfigurationChanged notifies them, and onDestroy clears
	 * the list.
	 */
	LGObserverList m_aObserverList = new LGObserverList();

	LGApplication m_oLGAppStoreApplication;

	/**
	 * Last title thumbnail received in onPostImgThread for index 0; it is also the bitmap put into
	 * m_oThumbImageView.
	 */
	protected Bitmap app_bitmap = null;
	protected Bitmap screen_bitmap1 = null;
	protected Bitmap screen_bitmap2 = null;
	protected Bitmap screen_bitmap3 = null;
	
	/**
	 * URLs requested for the title thumbnail; setTopLayout clears and rebuilds the list on every
	 * call, so it holds at most one entry.
	 */
	public ArrayList<String> a_oThumbImgUrl = new ArrayList<String>();

	/**
	 * Set by download_button before sending a logged-out user to sign in. requestResumeData
	 * replays the stored action only if login now succeeded, and resets this to 0 either way.
	 */
	public int m_nAfterWork = 0; // 0 : none, 1: download

    /**
     * True only when the IS_LG_SPECIAL extra equals the expected marker text ignoring case;
     * setLayoutCurrentState then hides all five rating stars and skips setRating.
     */
    private boolean m_bLGSpecial;

	/**
	 * Request code for the unknown-sources settings screen opened from clickDownload. On return,
	 * onActivityResult taps the download button again if installing unknown apps is now allowed.
	 */
	private static final int UNKNOWN_APK_SETTING_REQUESTCODE = 1004;
	/**
	 * True while download broadcasts report progress for this item. checkState then keeps the
	 * normal layout so the progress stays visible; the completion state 3 sets it back to false.
	 */
	public boolean receiver_status = false;
	
	/**
	 * 0 while the billing web view shows the payment page and 1 for the credit card page;
	 * initWebView stores it and the back key and result handlers branch on it.
	 */
	private int m_nLoadURL = 0;
	
	// Download 관련 flag
	private boolean download_btn_flag = false;
	
	/**
	 * Sentinel passed to setDownloadButton for the idle state. setDownloadButton turns it into 0,
	 * the plain download button, when the order flag says the item is paid, and into 14, the price
	 * button, otherwise.
	 */
	private int DOWNLOAD_STATE_NORMAL = -1;
	
	public boolean m_related_flags = false;
	
	// Payment 관련 object
	private boolean m_bPayProtect = false;
	/**
	 * Set by screenHoldReceiver when the screen turns off. The next onResume then skips the full
	 * reload, only restoring the gallery or ringtone button, and clears the flag again.
	 */
	private boolean m_nHoldStage = false;
	/**
	 * Rights URL read from the DRM content in startPlayer; the locked-file dialog opens it in a
	 * viewer when the user confirms.
	 */
	private String m_sMobileweb_RiUrl = "";
	
	/**
	 * Mark that requestResumeData has just replayed a deferred click. The overview branch of the
	 * same method then clears these four markers and leaves downloaded_flag as it is, instead of
	 * resetting it.
	 */
	private boolean on_button_down = false;
	private boolean on_button_wish = false;
	private boolean on_button_share = false;
	private boolean on_button_report_problem = false;
	// 빌링 웹뷰 표시 중 back key 처리
	private boolean m_bKeyDn = false;
	/**
	 * Set by type_rating before it re-requests the whole review list, so setReviewData clears the
	 * old entries even on a path that would otherwise append.
	 */
	private boolean m_bRetryRequest = false;
	/**
	 * Makes requestResumeData reload the reviews on the review tab when the item's button state is
	 * 1; the flag is cleared there before the reload.
	 */
	public boolean write_review_flag = false;
	
	/**
	 * Filled by setPaymentLayout with the child views it removes from the content area when the
	 * billing page replaces them.
	 */
	ArrayList<View> m_oTempView = new ArrayList<View>();

	/**
	 * This activity, kept so dialogs, broadcasts and helpers called from inner classes and
	 * listeners have a context.
	 */
	private Context m_oContext = null;
	
	BroadcastReceiver serverDownloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			DebugPrint.print("LG_WORLD", ">>> Detailview onReceive " + intent);
			// The download service the detail hands its downloads to tells of them under the app's names.
			intent = new Intent(intent).setAction(intent.getAction().replace("com.lge.lgworld.intent.", "android.intent."));

			// After the rename above, local and system broadcasts reach the same branches.
			// Downloading and install-failure events carry the item id in AppID and the state in
			// DownloadState; a missing state reads as -1.
			if (intent.getAction().equals("android.intent.action.UST_DOWNLOADING") || intent.getAction().equals("android.intent.action.UST_INSTALL_FAIL")) {
				String id = "";
				int errorCode = -1;
				String sErrorMsg = "";
				int nState = -1;

				id = intent.getStringExtra("AppID");
				nState = intent.getIntExtra("DownloadState", -1);

				if (id != null) {
				} else {
					// A missing id becomes empty so the equals tests below cannot throw on null.
					id = "";
				}

				DebugPrint.print("LG_WORLD", "=====>>>>>       nState : "
						+ nState);

				// Events for this item drive the whole progress display; events for any other item
				// only switch the button to the error look when they report a failure state.
				if (id.equals(m_sAId)) {
					int nDownloadCurrentPosition = 0;
					switch (nState) {
					// States 4, 8 and 9 are handled as failures. Unless the fail code is 1011, the
					// dialog is shown; code 989 selects the SD card memory text. A fail code of 0
					// shows the dialog but leaves the button and progress as they were.
					case 4:
					case 8:
					case 9:
						errorCode = intent.getIntExtra("DownFailCode", -1);
						if (errorCode != 1011) {
							if (errorCode != 0) {
								setDownloadButton(4);
								// nDownloadCurrentPosition is still 0 here, so setProgressBar
								// makes the bar indeterminate and shows the paused text.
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
					// State 3 is treated as completion. With no data loaded yet only the overview
					// is fetched; otherwise the bar fills to its max and the cancel row hides.
					// Non-app items switch to the downloaded layout now, while apps wait for an
					// install broadcast.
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
					// State 1 shows the waiting text on an indeterminate bar, the dimmed button
					// and the cancel row.
					case 1:
                        DebugPrint.print("LG_WORLD", "=====>>>>>   LGApplication.DOWNLOADSTATE_READY");
						setDownloadButton(2);
						setProgressBar(true, 0, getString(R.string.myappslistactivity_download_condition_waiting));
						setCancelButtonLayout(true);
						break;
					// State 15 resets the UI exactly as a cancel does, clears the double-tap guard
					// and shows an error popup for the fail code while the activity is not
					// finishing.
					case 15:
						errorCode = intent.getIntExtra("DownFailCode", -1);
						downloadCancel();
						download_btn_flag = false;
						if (!isFinishing()) {
							popupErrorCode(errorCode, sErrorMsg);
						}
						break;
					default:
						// Every other state counts as progress. The wish button is disabled in all
						// cases, but while LGApplication.g_nDownloadState is 2 the progress values
						// are ignored and receiver_status stays as it is.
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
							
							// Position 0 means no percentage yet, so the bar spins and the percent
							// text is blanked.
							if( nDownloadCurrentPosition == 0 ) {
								m_oDownloadPercentTextView.setText("");
								m_oDownloadProgressBar.setIndeterminate(true);
							} else {
								m_oDownloadPercentTextView.setText((nDownloadCurrentPosition + "%"));
								m_oDownloadProgressBar.setIndeterminate(false);
							}

							// getDownKBText turns the percent into done and total sizes, for
							// example position 40 of a 5,242,880 byte file gives 2 MB of 5 MB as
							// formatted by Utils.patternized.
							m_oDownloadKBTextView.setText(getDownKBText(nDownloadCurrentPosition));

							setDownloadButton(2);

							m_oDownloadProgressBar.setProgress(nDownloadCurrentPosition);

							// setProgressBar repeats the percent, text and bar updates above and
							// also hides the score and category rows in favour of the progress
							// block.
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
						// A failure of another item still switches this screen's button to the
						// error look; that button's listener opens the paused retry popup for
						// m_sAId.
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
				// A DRM error first shows a license dialog whose OK closes the screen, and then
				// falls through to the cancel handling below.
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
				// Splits the list from its end, so "a|b|c" yields c, b, a. A null extra leaves the
				// list empty; an empty string yields one empty id.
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

				// Only a cancel that names this item resets the download UI; the loop stops at the
				// first match.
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

				// Install completion matters only for apps: it marks the item downloaded and
				// rebuilds the screen as the downloaded layout. install_flag is later passed into
				// DBDetailData when the overview is parsed again.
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

				// Same handling as the plain install completion, for installs reported with the
				// wish id extra.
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

				// Uninstall only clears install_flag; the layout changes on the next overview load
				// rather than here.
				if (sId.equals(m_sAId)) {
					install_flag = false;
				}
			} else if (intent.getAction().equals(
					"android.intent.action.INSTALL")) {
				// "true" shows an indeterminate bar with the installing text; any other value
				// fills the bar to its max with the install completed text.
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
	BroadcastReceiver screenHoldReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {			
			// Only screen-off is acted on, although the filter also delivers screen-on; the flag
			// makes the following onResume skip the reload that normal returns perform.
			if (intent.getAction().equals("android.intent.action.SCREEN_OFF") ) {
				m_nHoldStage = true;
			}
		}
	};
	
	/**
	 * Null until an install, wish-install or uninstall broadcast for this item arrives. It is
	 * passed into DBDetailData and tested in onResume, where a null value never counts as false.
	 */
	private Boolean install_flag = null;
	public boolean isplaying = false;
	AlertDialog m_oDioalg = null;

	/**
	 * Non-null only while the payment or credit card page is shown. Its presence makes
	 * setNormalLayout keep the current children and makes the back key return to the detail view.
	 */
	BillingWebView m_oBillingWebView = null;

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
	// ============================================================================================
	// BillingWebView Listener
	// ============================================================================================
	DialogInterface.OnClickListener mSigninOKButton = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Re-authenticates for billing: the stored user id and the typed password are passed
			// to doLogin in MD5, SHA-512 and AES forms. The API 11 reply in onPostThread then
			// submits the billing form or shows this dialog again with an error.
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
			// Cancelling runs the page's f_setChangeFlgs script so the billing page knows the
			// confirmation was abandoned.
			loadURL_ConfirmPW_Cancel();
		}
	};
	DialogInterface.OnClickListener onError1OKButton = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Returns to the plain detail view after 100 ms through m_Handler, after the dialog
			// has been dismissed.
			Message msg = Message.obtain(m_Handler, WEBVIEW_MSG_ONLY_DETAIL);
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
			// Stops the billing page and, after 100 ms, loads the credit card page into the same
			// web view.
			Message msg = Message.obtain(m_Handler, WEBVIEW_MSG_CREDITCARD);
			m_Handler.sendMessageDelayed(msg, 100L);
		}
	};

	/**
	 * Runs layout swaps that dialog and web view callbacks post with a short delay, so the swap
	 * happens after the posting callback has returned.
	 */
	private Handler m_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WEBVIEW_MSG_ONLY_DETAIL) {
				resetDetailLayout(false);
			} else if (msg.what == WEBVIEW_MSG_DETAIL_DOWNLOAD) {
				resetDetailLayout(true);
			} else if (msg.what == WEBVIEW_MSG_CREDITCARD) {
				// Records the credit card page before initWebView, which stores the same value
				// again.
				m_nLoadURL = 1;
				initWebView(m_nLoadURL);
			} else if (msg.what == WEBVIEW_MSG_PROGRESS_CANCEL) {
				showProgressBarCancelPopup();
			} else if (msg.what == WEBVIEW_MSG_PAYMENT) {
				setPaymentLayout();
			}
		}
	};

	private DialogInterface.OnClickListener mBillingCancelContinueButton = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// "Continue" on the billing cancel popup: clears the double-tap guard, stays on the
			// billing page and brings back its spinner if the page is still loading.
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
			// "Exit": leaves billing and goes to the home activity through the application object.
			dialog.dismiss();
			if (m_oBillingWebView != null) {
				m_oBillingWebView.setNotShowProgress(true);
				LGApplication oLGApplication = (LGApplication) getApplication();
				oLGApplication.gotoHomeActivity(DetailViewActivity.this);
			}
		}
	};

	/**
	 * Binder of the install service bound in initInstallPackager; null until connected and again
	 * after a disconnect, which makes CheckInstallPackager return false.
	 */
	private IAutoPackageManager mIPackageService;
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

	@Override
	public void onCreate(Bundle a_savedInstanceState) {
		super.onCreate(a_savedInstanceState);

		m_oContext = this;
		
		// Binding starts first so the install service may be connected by the time clickDownload
		// asks CheckInstallPackager; onDestroy unbinds it.
		initInstallPackager();		
		
		// The fixed font size is applied only above HONEYCOMB_MR2, and onConfigurationChanged
		// repeats the same call under the same condition.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			fixedFontSize();
			
		}

		// Must come before setContentView, as the platform requires window features to be
		// requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Reads the ids before the first onResume, which decides between the application id path
		// and the product id path.
		getIntentData();

		// Right-to-left languages get a mirrored layout; both layouts must provide every id that
		// initLayoutVals and the other lookups use.
		if (Utils.checkRtoLLanguage()) {
			setContentView(R.layout.newdetailactivity_main_rtol);
		} else {
			setContentView(R.layout.newdetailactivity_main);
		}


		// Must run after setContentView, since every field lookup searches the inflated layout.
		initLayoutVals();

		// The loading cover stays until a reply calls setLoadingView(false), and while it shows
		// setCancelButtonLayout keeps the cancel row hidden.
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
		// Registered for the system actions here and again below for the app-prefixed names on the
		// local bus; both end in serverDownloadReceiver, which renames the prefix so one set of
		// branches handles both.
		registerReceiver(serverDownloadReceiver, filter);
		IntentFilter local = new IntentFilter("com.lge.lgworld.intent.action.UST_DOWNLOADING");
		local.addAction("com.lge.lgworld.intent.action.UST_DOWNLOAD_CANCEL");
		local.addAction("com.lge.lgworld.intent.action.INSTALL");
		local.addAction("com.lge.lgworld.intent.action.UST_INSTALL_COMPLETE");
		LocalBroadcastManager.getInstance(this).registerReceiver(serverDownloadReceiver, local);
		}
		IntentFilter uFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		uFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenHoldReceiver, uFilter);			
		
		// 통화 중에는 벨소리 미리듣기를 일시정지
		if (m_oTelManager == null && m_oPhoneStateListener == null) {
			// Only the first instance creates the shared listener; a later instance reuses
			// whatever the static fields hold and registers it again.
			m_oTelManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			m_oPhoneStateListener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					// Pauses only when a preview file exists and the sub-layout has a player;
					// status 2 is stored on the sub-layout to record this pause.
					if (state != TelephonyManager.CALL_STATE_IDLE && m_sDownloadedPreviewRingtoneFilepath != null && !m_sDownloadedPreviewRingtoneFilepath.equals("")) {
						if (m_oSubLayout != null && m_oSubLayout.m_oMediaPlayer != null) {
							m_oSubLayout.pauseRingTone();
							m_oSubLayout.m_nStatusMediaPlayer = 2;
						}
					}
				}
			};

			m_oTelManager.listen(m_oPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		} else {
			m_oTelManager.listen(m_oPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

		// removeRepeatedActivity runs before pushing this instance on the application's activity
		// stack; onDestroy removes it again.
		LGApplication oGlobal = (LGApplication) getApplication();
		oGlobal.removeRepeatedActivity(this);
		oGlobal.pushActivityStack(this);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Handles results from the unknown-sources settings, the zip code screen and request 104;
		// every result is also passed on to the base class afterwards.
		switch (requestCode) 
		{
		case UNKNOWN_APK_SETTING_REQUESTCODE:
		{	if (Utils.isInstallingUnknownAppsAllowed(this) && m_oRightImageButton != null) 
			{
					// Replays the tap on the download button now that installing unknown apps is
					// allowed, which runs whatever listener setDownloadButton last bound.
					m_oRightImageButton.performClick();
			}
			
			break;
		}
		case NOTICE_ZIP_CODE_REQUESTCODE: {
			if (resultCode == RESULT_OK) {
				setPaymentLayout();
			}

			break;
		}
		case 104:{
			
			boolean wifi = LGPreference.getInstance().getWifiOnly();
            // With wifi-only off and the global download state at 2, downloads are restarted
            // through Utils.reStartDownload.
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
			// Three entry modes: an application id reloads data, a product id is first mapped to
			// an application id by API 63, and neither closes the screen.
			if (!StringUtil.isEmpty(m_sAId)) {
				// After a screen-off the data is not requested again; apps may get their
				// screenshot gallery back and ringtones get their preview button reset.
				if (!m_nHoldStage) {
					requestResumeData();
				} else {
					m_nHoldStage = false;

					if (m_oDetailData != null && m_oDetailData.m_sApptype.equalsIgnoreCase("A")) {

						int nState = checkState();

						// install_flag must be exactly false, meaning an uninstall was seen, and
						// checkState must be 0 before the gallery is made visible again.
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
			// Any exception in this block, including from the request helpers, is shown as a popup
			// instead of ending the resume.
			popupException(e);
		}
	}
	
	
	private void requestResumeData()
	{

		DebugPrint.print("LG_WORLD", ">>> Detailview requestResumeData m_nAfterWork: "+m_nAfterWork);
		
		// Clears the double-tap guard so the download button reacts again after returning from
		// sign-in, payment or other screens.
		download_btn_flag = false;
		
		// Builds the sub-layout from data already loaded, so the clicks replayed below have views
		// to act on.
		if (m_oDetailData != null && m_oSubLayout == null) {
			inputSubLayout(m_oDetailData);
				
		}

		// Replays the action that sent the user to sign in only when login now succeeded;
		// m_nAfterWork is cleared in both cases so the action is not replayed twice.
		if (m_nAfterWork != 0)
		{
			if (LGPreference.getInstance().getLoginStatus()) 
			{
	    		// 로그인이 된다면, 하던일을 계속한다.
				switch (m_nAfterWork)
				{
				case BUTTON_DOWN:
				{
					// Clicks the download button, which runs whatever listener setDownloadButton
					// last bound for the current state.
					m_oRightImageButton.performClick();
					on_button_down = true;
					break;
				}
				case BUTTON_WISH:
				{
					if (m_oSubLayout != null)
						m_oSubLayout.m_oAddToWishListTextView.performClick();
					on_button_wish = true;
					break;
				}
				case BUTTON_SHARE:
					{
						if (m_oSubLayout != null)
						m_oSubLayout.m_oShareTextView.performClick();
						on_button_share = true;
						break;
					}
				case BUTTON_REPORT_PROBLEM:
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
		
		// The reload depends on the remembered tab: reviews for REVIEW_TAB, the related list for
		// RELATED_TAB and the overview otherwise.
		QueryString qString = new QueryString();
		if(tab_state == REVIEW_TAB)
		{
			if (m_oDetailData == null)
			{
				// Review page 1 with 10 rows, answered as API 16 and handled as tab 2 by
				// review_default_paser.
				requestReviewData(m_sAId, 1, 10, 2);
			}
			else
			{
				int nButtonState = Utils.getDownloadButtonState(m_oContext, m_oDetailData.m_sDownload, m_oDetailData.m_sVersionCode, m_oDetailData.m_sApptype,
					m_oDetailData.m_sRegPackagename, m_oDetailData.m_sAppid);
				
				// Button state 1 reloads the reviews only when a review has just been written;
				// otherwise the loading cover is simply removed.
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
                    // A downloaded item clears downloaded_flag and reloads the reviews; an item
                    // that is not downloaded only gets the retry-install state when a downloaded
                    // package is waiting to be installed.
                    if (m_oDetailData.m_sDownload.equalsIgnoreCase("Y"))                                         
                        {
						downloaded_flag = false;
						requestReviewData(m_sAId, 1, 10, 2);
                        }else
                        {
                    	// 다운로드는 끝났지만 설치되지 않은 경우 완료 표시와 재시도 버튼을 보여줌
                    	if(Utils.isDownloadNotInstalled(m_oContext, m_oDetailData.m_sRegPackagename, m_oDetailData.m_sVersionCode))
	            		{	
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
			// Related items: up to 25, answered as API 17 with tab 4 and parsed by
			// appdetail_related.
			qString.put("id", m_sAId);
			qString.put("max", "25");

			requestPage(17, 4, qString);
		}
	    else
	   {
	    	DebugPrint.print("LG_WORLD", ">>> Detailview requestResumeData Overview");
	    	if (m_oSubLayout != null) m_oSubLayout.m_bImageURI_falgs = false;
			// Without data the overview is simply requested; its reply builds the whole layout.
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
				
				// If a click was just replayed, only the replay markers are cleared and
				// downloaded_flag keeps its value; otherwise downloaded_flag is reset before the
				// checks below.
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
				
				
				// Button state 1 with checkState 0 forces downloaded_flag on, so the overview
				// reply keeps the normal layout instead of switching to the downloaded one.
				if((nButtonState == 1) && (nState == 0))
				{
					downloaded_flag = true ;
                    		}
	    		// The overview is fetched again in this branch whatever the flags say;
	    		// setDataOverview rebuilds the layout from the reply.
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
			// Leaving the screen stops the ringtone preview; isplaying is set here as well.
			ExGallery gallery = m_oSubLayout.gallery;
			isplaying = true;
			m_oSubLayout.stopRingTone(true);
		}

	}

	@Override
	public void onDestroy() {
		DebugPrint.trace("LG_WORLD", "========");

		// Matches the bindService call that initInstallPackager makes from onCreate.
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
				// deleteFile takes a name inside the app's private files directory, which matches
				// the bare name that temp_ringtone_play stores.
				m_oContext.deleteFile(m_sDownloadedPreviewRingtoneFilepath);
			}
			
			if (m_oSubLayout != null)
				m_oSubLayout.stopRingTone(false);
			
		}

		// Drops the footer buttons registered in setInstalledBottomLayout so they are no longer
		// notified.
		m_aObserverList.removeAllObserver();
		
		// All three receiver registrations made in onCreate are undone here, the global ones and
		// the local one.
		unregisterReceiver(screenHoldReceiver);
		unregisterReceiver(serverDownloadReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(serverDownloadReceiver);
		// Stops call-state updates and clears the static fields, so the next instance builds its
		// own listener.
		if(m_oTelManager != null && m_oPhoneStateListener != null){
			m_oTelManager.listen(m_oPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		m_oPhoneStateListener = null;
		m_oTelManager = null;
		
		// Closes the progress spinner so the dialog does not outlive the activity.
		closeProgressSpinner();
	
	
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu a_oMenu) {
		// Item ids and orders: home 6 first, then category 1, search 4, apps for you 5, my apps 3
		// and settings 2. The icons below are set by position in that same order, and selection
		// handling is left to the base class.
		a_oMenu.clear();
		a_oMenu.add(0, 6, 1, getString(R.string.optmenu_home));
		a_oMenu.add(0, 1, 2, getString(R.string.optmenu_category));
		a_oMenu.add(0, 4, 3, getString(R.string.optmenu_search));
		a_oMenu.add(0, 5, 4, getString(R.string.optmenu_apps_for_you));
		a_oMenu.add(0, 3, 5, getString(R.string.optmenu_my_apps));
		a_oMenu.add(0, 2, 6, getString(R.string.optmenu_setting));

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
		// Any menu choice first stops a downloaded ringtone preview and marks it as not
		// downloaded, so playing it later fetches it again.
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

		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			fixedFontSize();
		
		}
		// 화면 회전 시 탭 글자 크기를 다시 맞춤
		if (m_oDetailData != null) 
		{
			int nOrientation = getWindowManager().getDefaultDisplay().getOrientation();

			if (nOrientation == Surface.ROTATION_0 || nOrientation == Surface.ROTATION_180 || nOrientation == Surface.ROTATION_90
					|| nOrientation == Surface.ROTATION_270) 
			{
				// Tab indicators rescale their text only when there is more than one tab; the
				// observers, the footer buttons, are then notified to adjust too.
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
		// Missing extras become empty strings; onResume checks which of the two ids is set.
		m_sAId = getIntent().getStringExtra("APPLICATION_ID");
		if (m_sAId == null)
			m_sAId = "";
		
		m_sPId = getIntent().getStringExtra("PRODUCT_ID");
		if (m_sPId == null)
			m_sPId = "";
		
		String bLGSpecial = getIntent().getStringExtra("IS_LG_SPECIAL");
		// Any non-empty IS_LG_SPECIAL value reduces the layout to two tabs; only the exact marker
		// text, ignoring case, also sets m_bLGSpecial. Without the extra m_bLGSpecial keeps its
		// default false.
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
		// Requests images only when a gallery exists to show them, data is loaded and at least one
		// URL was given; replies come to onPostImgThread as API 6, type 1.
		if (m_oSubLayout != null && m_oSubLayout.gallery != null && m_oDetailData != null && a_oImgUrl.size() > 0)
		{
			requestImage(6, 1, a_oImgUrl);
		}
	}

	private void requestPID2AID(String pid, int index) 
	{
		// API 63 maps the product id to application ids per country; onPostThread picks the
		// entries whose country matches the user's.
		if (!StringUtil.isEmpty(pid)) 
		{
			QueryString qString = new QueryString();
			qString.put("pid", pid);

			requestPage(63, index, qString);
		}
	}

	public void requestReviewData(String id, int idx, int max, int index)
	{
		// The request always carries m_sAId; idx is the first row, max the row count, and index
		// travels as the tab index that review_default_paser branches on.
		QueryString qString = new QueryString();
		qString.put("id", m_sAId);
		qString.put("idx", Integer.toString(idx));
		qString.put("max", Integer.toString(max));
		requestPage(16, index, qString);
	}
	
	private void setLoadingView(boolean bShow) 
	{
		// The cover also keeps setCancelButtonLayout from showing the cancel row while it is
		// visible.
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
		// False when the view has not been looked up yet, so this is usable before initLayoutVals.
		return m_oLoadingInitProgressLinearLayout == null ? false : m_oLoadingInitProgressLinearLayout.getVisibility() == View.VISIBLE ? true : false;
	}

	private void setProgressBar(boolean a_Bshow, int a_nPos, String a_sKB) 
	{
		// While shown, the progress block replaces the score and category rows; hiding restores
		// those rows and resets the bar's max to 100.
		if (a_Bshow) {
			// 0 means no known position: an indeterminate bar with no percent. DecimalFormat "###"
			// prints the integer without grouping, for example 45 becomes "45%".
			if (a_nPos == 0) {
				m_oDownloadPercentTextView.setText("");
				m_oDownloadProgressBar.setIndeterminate(true);
			} else {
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
			m_oDownloadProgressBar.setMax(100);
			m_oDownloadProgressBar.setVisibility(ProgressBar.GONE);
			m_oDownloadProgressInfo.setVisibility(LinearLayout.GONE);
			m_oScoreLayout.setVisibility(View.VISIBLE);
			m_oCategoryLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void setProgressBarInstall(boolean a_Bshow, int a_nPos, String a_sKB) 
	{
		// Same layout swap as setProgressBar, but the percent text is always blank; 0 makes the
		// bar indeterminate and any other value sets a fixed position.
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
	
	private void initLayoutVals()
	{
		// Looks up the views of the top area and the progress block; must run after setContentView
		// and before any progress or button update.
		m_oLoadingInitProgressLinearLayout = (LinearLayout)findViewById(R.id.loadingProgressLinearLayout);
		m_oDownloadProgressInfo = (LinearLayout)findViewById(R.id.downloadProgressInfo);
		m_oDownloadProgressBar = (ProgressBar)findViewById(R.id.downloadProgressBar);
		m_oDownloadPercentTextView = (TextView)findViewById(R.id.downloadPercentTextView);
		m_oDownloadKBTextView = (TextView)findViewById(R.id.downloadKBTextView);
		m_oRightImageButton = (ImageView)findViewById(R.id.rightImageButton);
		
		m_oPiceButton = (RelativeLayout)findViewById(R.id.detailPriceBtn);
		m_oDownPriceText = (TextView)findViewById(R.id.detailPriceText);
		m_oTitleLayout = (RelativeLayout)findViewById(R.id.title_normal);
		m_oTitleVideoLayout = (RelativeLayout)findViewById(R.id.title_video);
		
		m_oTitleTextView = (TextView)findViewById(R.id.titleTextView);
		m_oCategoryLayout = (LinearLayout)findViewById(R.id.categoryLayout);
		m_oCategoryTextView = (TextView)findViewById(R.id.categoryTextView);
		m_oAgeIcon = (ImageView)findViewById(R.id.grade_icon);
		m_oScoreLayout = (RelativeLayout)findViewById(R.id.scoreLinearLayout);		
	}
	
	
	private void inputSubLayout(DBDetailData a_oDetailData) 
	{
		// Builds a fresh sub-layout for the content type from the given data; an unknown type
		// leaves the previous m_oSubLayout in place.
		switch(getSubLayoutType())
		{
		case TYPE_APP:
			m_oSubLayout = null;
			m_oSubLayout = new DetailViewApp(this, a_oDetailData); 
			break;			
		case TYPE_RINGTONE:
			m_oSubLayout = null;
			m_oSubLayout = new DetailViewRingtone(this, a_oDetailData);
			break;			
		case TYPE_WALLPAPER: 
			m_oSubLayout = null;
			m_oSubLayout = new DetailViewWallpaper(this, a_oDetailData);
			break;				
		case TYPE_VIDEO:
			m_oSubLayout = null;
			m_oSubLayout = new DetailViewVideo(this, a_oDetailData);
			break;
		default:
			break;			
		}			
	}
	  
	public int checkState()
	{
		// Decides between normal (0) and downloaded (1). The result is 1 only when m_sDownload is
		// Y, downloaded_flag is off, the button state is 1 and receiver_status is off. N clears
		// downloaded_flag; button states other than 1 and 2 clear it too. Any other m_sDownload
		// gives 0 without touching the flag.
		int a_nState = 0;
			
		DebugPrint.print("LG_WORLD", "checkState :: m_oDetailData.m_sDownload="+m_oDetailData.m_sDownload+";"+"downloaded_flag="+downloaded_flag+";"+"receiver_status="+receiver_status);
		
		if (m_oDetailData.m_sDownload.equals("N"))
		{ 
			downloaded_flag = false;
			a_nState = 0;
		}
		else if (m_oDetailData.m_sDownload.equals("Y"))
		{
			if (downloaded_flag == true)
			{ 
				a_nState = 0;
			}
			else
			{
				int btnState = Utils.getDownloadButtonState(m_oContext, m_oDetailData.m_sDownload, m_oDetailData.m_sVersionCode, m_oDetailData.m_sApptype, m_oDetailData.m_sRegPackagename, m_oDetailData.m_sAppid);
				if (btnState == 1)
				{
					if (receiver_status == true)
					{ 
						a_nState = 0;  
					}
					else
					{
						a_nState = 1;
					}
				}
				else if (btnState == 2)
				{  
					a_nState = 0;
				}
				else
				{
					downloaded_flag = false;
					a_nState = 0;
				}
			}
		}
		
		if(a_nState == 0)
			DebugPrint.print("LG_WORLD", ">>> Detailview checkState == NORMAL");
		else
			DebugPrint.print("LG_WORLD", ">>> Detailview checkState == DOWNLOADED");
		
		return a_nState;
	}

	private void setLayout() 
	{
		// Builds whichever layout checkState selects; other results would leave the screen
		// unchanged.
		int a_nState  = checkState();
		
		switch (a_nState) 
		{
		case 0:
			setNormalLayout();
			break;
		case 1:
			setDownloadedLayout();
			break;

		default:
			break;
		}
	} 
	  
	private void setNormalLayout()
	{
		if(m_oDetailMainLayout == null)
			m_oDetailMainLayout = (LinearLayout)findViewById(R.id.detailMainLayout);
		
		// Clears the content area only when no billing web view is present; with one, the existing
		// children stay and the new sub-layout is added after them.
		int childCnt = m_oDetailMainLayout.getChildCount();
		if(childCnt > 0) 
		{
			if(m_oBillingWebView == null) 
				m_oDetailMainLayout.removeAllViews();			
		} 
			
		// The top block comes first, so the button and progress state are set before the
		// sub-layout is added.
		setTopLayout();
		
		inputSubLayout(m_oDetailData);

		if (m_oSubLayout != null)
		{
			m_oSubLayout.initNormalLayout(m_nTabNum);
			m_oDetailMainLayout.addView(m_oSubLayout);
		}
	}
	
	private int getSubLayoutType()
	{
		// Maps m_sApptype to a TYPE_ constant by exact, case-sensitive comparison; anything else
		// gives -1.
		int type = -1;
		
		if(m_oDetailData.m_sApptype.equals("A"))
		{
			type = TYPE_APP;
		}
		else if(m_oDetailData.m_sApptype.equals("T"))
		{
			type = TYPE_RINGTONE;
		}
		else if(m_oDetailData.m_sApptype.equals("W"))
		{
			type = TYPE_WALLPAPER;
		}
		else if(m_oDetailData.m_sApptype.equals("V"))
		{
			type = TYPE_VIDEO;
		}
		
		return type;
	}

	
	private void setTopLayout()
	{ 
		if(m_oDetailData != null)
		{
			// Video items use the video title block and other items the normal one;
			// m_oThumbImageView is taken from whichever block is shown, so it changes with the
			// content type.
			if(m_oDetailData.m_sApptype.equals("V"))
			{
				m_oTitleVideoLayout.setVisibility(View.VISIBLE);
				m_oTitleLayout.setVisibility(View.GONE);
				
				m_oThumbImageView = (ImageView)m_oTitleVideoLayout.findViewById(R.id.leftImageView);
				ImageView o3dIcon = (ImageView)m_oTitleVideoLayout.findViewById(R.id.icon_3d);
				
				// For video, genre Z02 shows the 3D icon; any other genre hides it.
				if(m_oDetailData.m_sGenre.equals("Z02")) 
					o3dIcon.setVisibility(View.VISIBLE);
				else 
					o3dIcon.setVisibility(View.GONE);
			}
			else
			{
				m_oTitleLayout.setVisibility(View.VISIBLE);
				m_oTitleVideoLayout.setVisibility(View.GONE);
				
				m_oThumbImageView = (ImageView)m_oTitleLayout.findViewById(R.id.leftImageView);
				ImageView o3dIcon = (ImageView)m_oTitleLayout.findViewById(R.id.icon_3d);
				ImageView o3DIconConverter = (ImageView)findViewById(R.id.icon_3d_converter);
				ImageView hd_Icon = (ImageView)findViewById(R.id.icon_hd);
			
				// For other items, preload T shows the converter icon and hides the 3D icon, genre
				// Z01 shows the 3D icon, and all other items show neither.
				if(m_oDetailData.m_sPreload.equals("T"))
				{
					o3DIconConverter.setVisibility(View.VISIBLE);
					o3dIcon.setVisibility(View.GONE);
				}
				else if(m_oDetailData.m_sGenre.equals("Z01")) 
				{
					o3dIcon.setVisibility(View.VISIBLE);
					o3DIconConverter.setVisibility(View.GONE);
				}
				else
				{
					o3dIcon.setVisibility(View.GONE);
					o3DIconConverter.setVisibility(View.GONE);
				}
				
				if(m_oDetailData.m_sGenre.equals("H01"))		// HD 화질
					hd_Icon.setVisibility(View.VISIBLE);
				else
					hd_Icon.setVisibility(View.GONE);
			}
			
			// Resolves the five star views before setLayoutCurrentState and setRating use them
			// below.
			for(int i=0;i<5;++i)
				m_oRatingImageViews[i] =(ImageView)findViewById(m_aRatingImageViewId[i]);	

			m_oTitleTextView.setSelected(true);
			if(m_oDetailData.m_sTitle != null)
				m_oTitleTextView.setText(StringUtil.nullCheck(m_oDetailData.m_sTitle));
			
			// Sets the button, progress and rating state before the thumbnail is requested.
			setLayoutCurrentState();
				
			String imgUrl = m_oDetailData.m_sImgurl1;
	
			imgUrl = StringUtil.nullCheck(imgUrl);
			a_oThumbImgUrl.clear();
			if(!imgUrl.equals(""))
			{
				a_oThumbImgUrl.add("http://" + Utils.getPrimaryImgDomain() + imgUrl);
			}
			
			if(a_oThumbImgUrl.size() > 0)
			{
				requestImage(6, 1, a_oThumbImgUrl);
			}		
		}
		else
		{
			// Without data the download button is hidden.
			m_oRightImageButton.setVisibility(View.INVISIBLE);
		}
	} 

	private void setLayoutCurrentState() 
	{
		DebugPrint.print("LG_WORLD", ">>> Detailview setLayoutCurrentState");
		
		int maxVal = 0;
		
		// Sets button, progress and rating from the current state. A downloaded but not installed
		// app shows a full bar and the reinstall button 13 and skips everything else; otherwise
		// category, age icon and stars are shown and the button is chosen by login and button
		// state.
		int downloadButtonstate = Utils.getDownloadButtonState(m_oContext, m_oDetailData.m_sDownload, m_oDetailData.m_sVersionCode, m_oDetailData.m_sApptype, m_oDetailData.m_sRegPackagename, m_oDetailData.m_sAppid);
		
		if(Utils.isDownloadNotInstalled(m_oContext, m_oDetailData.m_sRegPackagename, m_oDetailData.m_sVersionCode))
		{
			maxVal = m_oDownloadProgressBar.getMax();
			setProgressBar(true, maxVal, getString(R.string.notification_download_completed));
			setDownloadButton(13);
			setCancelButtonLayout(false);
		}
		else
		{
			// Button state 3 leaves the category row and the stars as they were instead of making
			// them visible.
			if(downloadButtonstate != 3)
			{  
				DebugPrint.print("LG_WORLD", "setLayoutCurrentState = m_oCategoryLayout VISIBLE");
				m_oCategoryLayout.setVisibility(View.VISIBLE);   
			}

			if(m_oDetailData.m_sCo !=null) 
				m_oCategoryTextView.setText(m_oDetailData.m_sCo);
			 
			if (setAgeLimit())  
			{
				m_oAgeIcon.setVisibility(View.VISIBLE); 
			}   
			else
			{ 
				m_oAgeIcon.setVisibility(View.GONE);   
			}  
			  
			// Special items never show stars; others show them unless the button state is 3, and
			// setRating runs for them in either case.
			if (m_bLGSpecial == true) 
			{ 
				for(int i=0;i<5;++i)
				{
					m_oRatingImageViews[i].setVisibility(View.GONE); 
				}
			}    
			else 
			{    
				for(int i=0;i<5;++i) 
				{
					if(downloadButtonstate != 3)
						m_oRatingImageViews[i].setVisibility(View.VISIBLE); 
				}
				setRating();
			}
			// Logged out always gets the idle button; logged in gets 16 for button state 2, the
			// installed button for state 1 or when downloaded_flag is on, and otherwise a state
			// from the branches below.
			if(LGPreference.getInstance().getLoginStatus() == true) 
			{   
				DebugPrint.print("LG_WORLD", ">>> Detailview nButtonState: "+downloadButtonstate);
				DebugPrint.print("LG_WORLD", ">>> Detailview m_oDetailData.m_sDownload: "+m_oDetailData.m_sDownload);
				
				if(downloadButtonstate == 2)
				{
					setDownloadButton(16);
				}
				else if(downloadButtonstate != 1 && downloaded_flag == false)
				{
					if(downloadButtonstate == 3)
					{
						// Download states 1 and 0 show a waiting bar at position 0; in every case
						// state 3 gets the dimmed button and the cancel row.
						if(Utils.getDownloadState(m_sAId) == 1 
								|| Utils.getDownloadState(m_sAId) == 0)
						{
							maxVal = 0;
							setProgressBar(true, maxVal, getString(R.string.msg_download_condition_waiting));
						}
						setDownloadButton(2);
						setCancelButtonLayout(true); 
					}
					else if(downloadButtonstate == 4)
					{
						setDownloadButton(11);
						setCancelButtonLayout(true);
						// getDownloadPos returns -1 when the item is not in the download list.
						setProgressBar(true, getDownloadPos(m_sAId), getString(R.string.msg_download_condition_paused));
					}
					else if(downloadButtonstate == 5)
					{
						setDownloadButton(17);
						setCancelButtonLayout(true);
						setProgressBar(true, getDownloadPos(m_sAId), getString(R.string.msg_download_condition_paused_wifionly));
					}
					else if (LGApplication.g_nDownloadState==2 && (Utils.getDownloadState(m_sAId) == 1 || Utils.getDownloadState(m_sAId) == 11))
					{
						if(Utils.getDownloadState(m_sAId) == 11)
							setProgressBar(true, getDownloadPos(m_sAId), getString(R.string.msg_download_condition_paused));
						else						
							setProgressBar(true, 0, getString(R.string.msg_download_condition_paused));
						setDownloadButton(11);
						setCancelButtonLayout(true); 
					}
					else 
					{  
						// No download activity: the idle button, which becomes download or price
						// depending on payment.
						setDownloadButton(DOWNLOAD_STATE_NORMAL);
						setCancelButtonLayout(false);
					}  
				}
				else 
				{ 
					setDownloadButton(10); 
					setCancelButtonLayout(false);
				} 
			}  
			else 
			{					
				setDownloadButton(DOWNLOAD_STATE_NORMAL);
			} 
		}
	}  
	
	private boolean getAlreadyPaid()
	{
		// Order flag Y counts as paid; the receiver also sets Y for free items once they report
		// progress.
		boolean bFlag = false;
		if(m_oDetailData.m_sOrderflag.equals("Y"))
			bFlag = true;
		return bFlag;
	}

	private void setRating()
	{
		// Fills the five stars. "3.5" gives three full stars, a half star at index 3 and an empty
		// one at index 4. An empty rating leaves the stars untouched and an unparsable one counts
		// as 0, showing five empty stars.
		String sRating = m_oDetailData.m_sRating;
		
		sRating = StringUtil.nullCheck(sRating);
		
		if(sRating.equals(""))
		{
			return;
		}

		final int f = 1;
		float fRating = 0;
		int nRating = 0;
		float fPointValue = 0;
		int i = 0;
		
		try 
		{
			fRating = Float.parseFloat(sRating);
		} 
		catch (Exception e) 
		{ 

		}

		// f is 1, so these split the rating into its whole part and its fraction.
		nRating = (int)fRating/f;
		fPointValue = fRating % f;

		for(i=0;i<nRating;i++)
		{
			m_oRatingImageViews[i].setBackgroundResource(R.drawable.icon_rating_1);
		}
		
		for(i=nRating;i<5;i++)
		{
			m_oRatingImageViews[i].setBackgroundResource(R.drawable.icon_rating_0);
		}
		
		if(fPointValue > 0 && fPointValue < 1)
		{
			m_oRatingImageViews[nRating].setBackgroundResource(R.drawable.icon_rating_half);
		}
	}
	
	private void setDownloadedLayout()
	{
		// Switches to the downloaded layout: top block, installed or update button, no progress,
		// and a DetailViewInstalled sub-layout. The reviews are then requested as tab 33, whose
		// reply also builds the footer buttons.
		DebugPrint.print("LG_WORLD", ">>> Detailview setDownloadedLayout");
		setTopLayout();	

		// Button state is computed as if the item were downloaded, whatever m_sDownload holds;
		// state 2 gives the update button 16.
		if(Utils.getDownloadButtonState(m_oContext, "Y", m_oDetailData.m_sVersionCode, m_oDetailData.m_sApptype, m_oDetailData.m_sRegPackagename, m_oDetailData.m_sAppid)== 2)
		{
			setDownloadButton(16);
		}
		else
		{
			setDownloadButton(10);
		}

		setProgressBar(false, 0, "");
		if(m_oDetailMainLayout == null)
			m_oDetailMainLayout = (LinearLayout)findViewById(R.id.detailMainLayout);
		// The content area is always cleared here, even while a billing web view is present.
		m_oDetailMainLayout.removeAllViews();
		
		m_oSubLayout = new DetailViewInstalled(this, m_oDetailData); 
		m_oSubLayout.initInstalledLayout();

		m_oDetailMainLayout.addView(m_oSubLayout);
		
		if (m_oSubLayout.m_oMoreDetailTextView != null)
		{ 
			m_oSubLayout.m_oMoreDetailTextView.setText(getString(R.string.detailviewactivity_view_content_info));
			m_oSubLayout.m_oMoreDetailTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideSoftInputWindow(m_oSubLayout.m_oReviewEditText);
					more_detail_button();
				}
			});	
			
			// Picks 16 or 12 sp: the label measured at 16 is compared with half the screen width
			// less 18 dp. For example a 720 px wide screen where 18 dp is 27 px allows 333 px
			// before the label drops to 12.
			int nMaxWidth = 0;
			int nStringWidth = 0;
			Display display = getWindowManager().getDefaultDisplay();
			  
			nMaxWidth = ((display.getWidth()/2) - Utils.dipToPixel(this, 18.0f));
			nStringWidth = (Utils.dipToPixel(((Activity)m_oContext), StringUtil.measureText(m_oSubLayout.m_oMoreDetailTextView.getText().toString(), m_oSubLayout.m_oMoreDetailTextView.getTypeface(), 16.0f)));
			
			if (nMaxWidth < nStringWidth)
			{
				m_oSubLayout.m_oMoreDetailTextView.setTextSize(12.0f);
			} 
			else
			{			
				m_oSubLayout.m_oMoreDetailTextView.setTextSize(16.0f);
			}
		}
		// Tab 33 marks this request so review_default_paser knows to build the installed footer.
		requestReviewData(m_sAId, 1, 10, 33);
	}
	
	private void setCancelButtonLayout(boolean a_bShow)
	{
		DebugPrint.print("LG_WORLD", "DetailViewActivity :: setCancelButtonLayout="+a_bShow);
		// The cancel row shows only when requested and the loading cover is hidden; otherwise it
		// is hidden.
		if(m_oSubLayout != null && m_oSubLayout.m_oCancelLinearLayout != null)
		{
			if(a_bShow == true && getLoadingViewVisible() == false)	// visible이 아닐때만 동작
				m_oSubLayout.m_oCancelLinearLayout.setVisibility(View.VISIBLE);
			else
				m_oSubLayout.m_oCancelLinearLayout.setVisibility(View.GONE);
		}
	}
	
	private void setInstalledBottomLayout()
	{		
		// Creates the footer, copies its two buttons into the activity fields and binds them for
		// the content type; registering them as observers lets notifyObservers update them now and
		// on rotation.
		m_oSubLayout.setBottomLayout();
		
		m_oLeftFooterTextView = m_oSubLayout.m_oLeftFooterTextView;
		m_oRightFooterTextView = m_oSubLayout.m_oRightFooterTextView;
		if(m_oDetailData.m_sApptype.equals("") == false && m_oDetailData.m_sApptype.equals("T") == true)
		{
			setInstalledBottomRingtone();
		}
		else if(m_oDetailData.m_sApptype.equals("") == false && m_oDetailData.m_sApptype.equals("W") == true)
		{
			setInstalledBottomWallpaper();
		}
		else if(m_oDetailData.m_sApptype.equals("") == false && m_oDetailData.m_sApptype.equals("A") == true)
		{
			setInstalledBottomApp();
		}
		else if(m_oDetailData.m_sApptype.equals("") == false && m_oDetailData.m_sApptype.equals("V") == true)
		{
			setInstalledBottomVideo();
		}
		
		m_aObserverList.registerObserver(m_oLeftFooterTextView);
		m_aObserverList.registerObserver(m_oRightFooterTextView);
		m_aObserverList.notifyObservers(); 
	} 

	private void setReviewData(XMLData a_oXMLData)
	{
		// Parses a review reply into the sub-layout: first the user's own review fields, then the
		// item list. A fresh load clears the list and a "more" load appends; m_bRetryRequest
		// forces a clear in both cases. Parse errors are printed and can leave a partly filled
		// list.
		DebugPrint.print("LG_WORLD", ">>> Detailview setReviewData");
		
		oReviewListData = null;
		
		try 
		{
			m_oSubLayout.m_sWriteFlag = a_oXMLData.get("writeflag").trim();
			m_oSubLayout.m_sMyReviewDesc = a_oXMLData.get("description").trim();
			m_oSubLayout.setMyRatingScore(a_oXMLData.get("score").trim());
			m_oSubLayout.m_sRegDate = a_oXMLData.get("regdate").trim();
			
			// m_bShow_more is reset right after this check, so each "more" request appends only
			// once.
			if (m_oSubLayout.m_bShow_more == false)
			{
				if (m_oSubLayout.m_alReviewDataList != null)
				{
					m_oSubLayout.m_alReviewDataList.clear();
				}
				else
				{ 
					m_oSubLayout.m_alReviewDataList = new ArrayList<DBReviewListData>(); 
				}
			}
	 
			m_oSubLayout.m_bShow_more = false; 
			m_oSubLayout.m_bShowMore = a_oXMLData.get("lastflag").trim();
			DebugPrint.print("LG_WORLD", ">>> lastflag : "+m_oSubLayout.m_bShowMore);
			
			if (m_bRetryRequest == true)
			{ 
				m_oSubLayout.m_alReviewDataList.clear();
				m_bRetryRequest = false;
			}
			
			// Switches the reply to its item list before the size and per-row reads below.
			a_oXMLData.setList("item");
			
			int nReviewsSize = a_oXMLData.size();
			m_oSubLayout.m_nReviewCurrentCount  = nReviewsSize;
			
			if(m_oSubLayout.m_nReviewCurrentCount > 0) 
			{   
				// Also keeps the current page's entries in m_oDetailData, replacing the array from
				// the previous page.
				m_oDetailData.m_oReviewListData = new DBReviewListData[nReviewsSize];
			
				for(int i=0 ;i<nReviewsSize;i++)
				{
					m_oDetailData.m_oReviewListData[i] = new DBReviewListData();
					oReviewListData = m_oDetailData.m_oReviewListData[i];
					
					oReviewListData.m_nIndex = i;
					oReviewListData.m_sNo =  a_oXMLData.get(i,"no").trim(); 
					oReviewListData.m_sSeqid = a_oXMLData.get(i,"seqid").trim();

					oReviewListData.m_sTitle = a_oXMLData.get(i,"title").trim();
					oReviewListData.m_sDescription =  a_oXMLData.get(i,"description").trim();
					oReviewListData.m_sScore = a_oXMLData.get(i,"score").trim();
					oReviewListData.m_sRegUser = a_oXMLData.get(i,"reguser").trim();
					oReviewListData.m_sRegDate = a_oXMLData.get(i,"regdate").trim();
					m_oSubLayout.m_alReviewDataList.add(oReviewListData);
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

    private void uninstall_click(int a_DownoadType)
    {

        // Removes the content through Utils.uninstallApp with the type code the delete buttons
        // pass (0 app, 1 wallpaper, 2 ringtone, 3 video) and then closes the screen.
        DebugPrint.print("LG_WORLD", "uninstall_click" +
                    " a_DownoadType: " + a_DownoadType +
                    " m_sWriteFlag: " + m_oSubLayout.m_sWriteFlag);
        downloaded_flag = false;
        Utils.uninstallApp(a_DownoadType, getApplicationContext(), m_sAId, m_oDetailData.m_sRegPackagename);
        finish();
    }

    private void setInstalledBottomRingtone()
    {
        // Ringtone footer: right button deletes, left button sets the ringtone; both get the same
        // selector background.
        m_oRightFooterTextView.setText(getString(R.string.downloaddetailactivity_delete));
        m_oRightFooterTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ringtone_delete_button();
            }
        });
        m_oRightFooterTextView.setBackgroundResource(R.drawable.btn_white2_selector);
        m_oRightFooterTextView.setClickable(true);

        m_oRingtoneTextView = m_oLeftFooterTextView;
        m_oRingtoneTextView.setText(getString(R.string.downloaddetailactivity_set_as_ringtone));
        m_oRingtoneTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                set_as_ringtone_button();
            }
        });
        m_oRingtoneTextView.setBackgroundResource(R.drawable.btn_white2_selector);
        m_oRingtoneTextView.setClickable(true);

        String selection = "_display_name like ?";
        String ringtoneId = Utils.getRingtoneInfo(this, m_oDetailData.m_sAppid, selection).get("RINGTONE_ID");
        StringUtil.nullCheck(ringtoneId).trim();
    }

    private void setInstalledBottomWallpaper()
    {
        // Wallpaper footer: right button deletes, left button opens the wallpaper chooser.
        m_oRightFooterTextView.setText(getString(R.string.downloaddetailactivity_delete));
        m_oRightFooterTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                wallpaper_delete_button();
            }
        });
        m_oRightFooterTextView.setBackgroundResource(R.drawable.btn_white2_selector);
        m_oRightFooterTextView.setClickable(true);

        m_oWallpaperTextView = m_oLeftFooterTextView;
        m_oWallpaperTextView.setText(getString(R.string.downloaddetailactivity_set_as_wallpaper));
        m_oWallpaperTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                set_as_wallpaper_button();
            }
        });
        m_oWallpaperTextView.setBackgroundResource(R.drawable.btn_white2_selector);
        m_oWallpaperTextView.setClickable(true);

        String selection = "title = ?";

        String wallpaperId = Utils.getWallPaperInfo(this, m_sAId, selection).get("WALLPAPER_ID");
        StringUtil.nullCheck(wallpaperId).trim();
    }

    private void setInstalledBottomApp()
    {
        // For widget packages the left button is disabled before the labels are bound.
        if (Utils.isWidget(m_oContext, m_oDetailData.m_sRegPackagename))
        {
            m_oLeftFooterTextView.setEnabled(false);
        }

        // Newer platforms put Run on the right and Uninstall on the left; older ones use the
        // reverse order with the same actions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            m_oRightFooterTextView.setText(getString(R.string.downloaddetailactivity_run));
            m_oRightFooterTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    app_run_button();
                }
            });

            m_oLeftFooterTextView.setText(getString(R.string.downloaddetailactivity_uninstall));
            m_oLeftFooterTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    app_delete_button();
                }
            });
        }
        else
        {
            m_oLeftFooterTextView.setText(getString(R.string.downloaddetailactivity_run));
            m_oLeftFooterTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    app_run_button();
                }
            });

            m_oRightFooterTextView.setText(getString(R.string.downloaddetailactivity_uninstall));
            m_oRightFooterTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    app_delete_button();
                }
            });
        }
    }

    private void setInstalledBottomVideo()
    {
        // Video footer: left button plays, right button deletes.
        m_oLeftFooterTextView.setText(getString(R.string.downloaddetailactivity_play));
        m_oLeftFooterTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                video_view_button();
            }
        });
        m_oRightFooterTextView.setText(getString(R.string.downloaddetailactivity_delete));
        m_oRightFooterTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                videoDeleteButton();
            }
        });
    }

    private void setDataOverview(XMLData a_oXMLData, int a_nRequestApi, int a_nRequestTabIndex)
    {
        // Handles the overview reply (API 6). Code 900 rebuilds m_oDetailData and the layout, 300
        // offers to close, and other codes are reported. An unparsable code keeps the default 900
        // and is handled as success.
        DebugPrint.print("LG_WORLD", ">>> Detailview setDataOverview");
        int nTempCode = 900;
        ArrayList<String> a_oImgUrl = new ArrayList<String>();
        try
        {
            nTempCode = Integer.parseInt(a_oXMLData.get("code").trim());
        }
        catch (Exception e)
        {

        }
        if( nTempCode == 900 )
        {
            m_oDetailData = null;
            m_oDetailData = new DBDetailData(a_oXMLData, install_flag);

            // An item queued from the wish list (downloading type 1 in g_alDownloadInfo) keeps its
            // wish flag on after the data is rebuilt.
            for( DownloadInfo info : LGApplication.g_alDownloadInfo )
            {
                if( m_sAId.equals(info.m_sId) && info.m_nDownloadingApiType == 1 )
                {
                    m_oDetailData.m_sWishFlag = "Y";
                }
            }

            // setLayout builds either layout before the overview tab is filled in below.
            setLayout();
            int nState = checkState();

            // Logged-in users get the overview tab only in the normal layout; logged-out users
            // always get it when a sub-layout exists.
            if( LGPreference.getInstance().getLoginStatus() == true )
            {
                if( nState != 1 )
                {
                    if( m_oSubLayout != null )
                    {
                        m_oSubLayout.setOverviewLayout(a_oImgUrl);
                        m_oSubLayout.updateOverview();
                    }
                }
            }
            else
            {
                if( m_oSubLayout != null )
                {
                    m_oSubLayout.setOverviewLayout(a_oImgUrl);
                    m_oSubLayout.updateOverview();
                }
            }

            if( m_oDetailData.m_sDownload.equalsIgnoreCase("N") && nState == 0 )
            {
                ArrayList<String> oImgUrl = new ArrayList<String>();
                if( m_oDetailData.m_sImgurl1 != null ){ if( !m_oDetailData.m_sImgurl1.equals("") ){ oImgUrl.add(m_oDetailData.m_sImgurl1); } }
                if( m_oDetailData.m_sImgurl2 != null ){ if( !m_oDetailData.m_sImgurl2.equals("") ){ oImgUrl.add(m_oDetailData.m_sImgurl2); } }
                if( m_oDetailData.m_sImgurl3 != null ){ if( !m_oDetailData.m_sImgurl3.equals("") ){ oImgUrl.add(m_oDetailData.m_sImgurl3); } }
                if( m_oDetailData.m_sImgurl4 != null ){ if( !m_oDetailData.m_sImgurl4.equals("") ){ oImgUrl.add(m_oDetailData.m_sImgurl4); } }
                if( m_oDetailData.m_sImgurl5 != null ){ if( !m_oDetailData.m_sImgurl5.equals("") ){ oImgUrl.add(m_oDetailData.m_sImgurl5); } }
                for( int i = 0; i < oImgUrl.size(); i++ ) oImgUrl.set(i, "http://" + Utils.getPrimaryImgDomain() + oImgUrl.get(i));

                ImageRequest(oImgUrl);
            }

            setLoadingView(false);
            // Runs after the loading cover is removed, since setCancelButtonLayout only shows the
            // cancel row when the cover is hidden.
            setLayoutCurrentState();
        }
        else if( nTempCode == 300 )
        {
            DialogUtil dialogUtil = new DialogUtil(this, m_alPopUpList);
            dialogUtil.doShowMessage("", getString(R.string.network_errmsg_service_isnot_available), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    if( which == DialogInterface.BUTTON_POSITIVE )
                    {
                        finish();
                    }
                }
            });
        }
        else
        {
            // Other codes go to popupException with error code 998 and the received code appended
            // to the text.
            LGException oException = new LGException(998, "Unknown Response" + nTempCode);
            popupException(oException, a_nRequestApi, a_nRequestTabIndex);
        }
    }

    private void review_default_paser(XMLData a_oXMLData, int a_nRequestTabIndex)
    {
        setReviewData(a_oXMLData);
        try
        {
            // Tab 2 hides the review loader; tab 33 builds the installed footer when logged in or
            // when the item is in the normal state and not marked downloaded; tab 3 needs nothing
            // extra.
            if( a_nRequestTabIndex == 2 )
            {
                m_oSubLayout.m_oLoadingReviewProgressLinearLayout.setVisibility(View.GONE);
            }
            else if( a_nRequestTabIndex == 3 )
            {
            }
            else if( a_nRequestTabIndex == 33 )
            {
                if( LGPreference.getInstance().getLoginStatus() == true
                        || ( checkState() != 1 && m_oSubLayout.m_oData.m_sDownload.equals("Y") == false ) )
                {
                    setInstalledBottomLayout();
                }
            }
            // Every tab ends by showing the parsed list, hiding the loader and closing the
            // keyboard on the review field.
            m_oSubLayout.updateReview(m_oSubLayout.m_alReviewDataList);
            m_oSubLayout.m_oLoadingReviewProgressLinearLayout.setVisibility(View.GONE);
            hideSoftInputWindow(m_oSubLayout.m_oReviewEditText);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void appdetail_related(XMLData a_oXMLData)
    {
        // Parses related items (API 17) into the sub-layout list and collects their icon URLs,
        // which updateRelated receives together with the reply.
        ArrayList<String> a_oImgUrl = new ArrayList<String>();

        try
        {
            m_oSubLayout.setRelatedLayout();
            a_oXMLData.setList("item");
            int nRelatedSize = a_oXMLData.size();

            if( nRelatedSize > 0 )
            {
                a_oImgUrl.clear();
                m_oDetailData.m_oRelatedListData = new DBAvailableData[nRelatedSize];
                for( int i = 0 ; i < nRelatedSize ; i++ )
                {
                    m_oDetailData.m_oRelatedListData[i] = new DBAvailableData();
                    DBAvailableData oRelatedListData = m_oDetailData.m_oRelatedListData[i];
                    // Numbering starts at 1 but is switched off for display.
                    oRelatedListData.setAppNumber(i + 1);
                    oRelatedListData.setIsAppNumbering(false);
                    oRelatedListData.setId(StringUtil.nullCheck(a_oXMLData.get(i, "appid").trim()));
                    oRelatedListData.setTitle(StringUtil.nullCheck(a_oXMLData.get(i, "title").trim()));
                    oRelatedListData.setCorpInfo(StringUtil.nullCheck(a_oXMLData.get(i, "co").trim()));
                    oRelatedListData.setCategoryName(StringUtil.nullCheck(a_oXMLData.get(i, "category").trim()));
                    oRelatedListData.setGenre(StringUtil.nullCheck(a_oXMLData.get(i, "genrecode").trim()));
                    oRelatedListData.setImgUrl(StringUtil.nullCheck(a_oXMLData.get(i, "imgurl").trim()));
                    float nRating = 0;
                    try
                    {
                        // An unparsable rating becomes 0 instead of failing the whole row.
                        nRating = Float.parseFloat(StringUtil.nullCheck(a_oXMLData.get(i, "rating").trim()));
                    }
                    catch(Exception e)
                    {
                    }
                    oRelatedListData.setRating(nRating);
                    oRelatedListData.setViewPrice(a_oXMLData.get(i, "viewprice").trim());
                    oRelatedListData.setYearGrade(StringUtil.nullCheck(a_oXMLData.get(i, "yeargrade").trim()));
                    oRelatedListData.setCurrency(StringUtil.nullCheck(a_oXMLData.get(i, "currency").trim()));
                    oRelatedListData.setMaxStandardPrice(a_oXMLData.get(i, "maxstandardprice").trim());
                    oRelatedListData.setMinStandardPrice(a_oXMLData.get(i, "minstandardprice").trim());
                    oRelatedListData.setMaxSettlePrice(a_oXMLData.get(i, "maxsettleprice").trim());
                    oRelatedListData.setMinSettlePrice(a_oXMLData.get(i, "minsettleprice").trim());

                    String imgUrl = oRelatedListData.getImgUrl();
                    imgUrl = StringUtil.nullCheck(imgUrl);
                    if( !imgUrl.equals("") )
                    {
                        a_oImgUrl.add("http://" + Utils.getPrimaryImgDomain() + imgUrl);
                    }

                    m_oSubLayout.m_alRelatedDataList.add(oRelatedListData);
                }
            }
            else
            {
                // No items shows the empty-state view with code 2.
                m_oSubLayout.showNoItemInfoView( 2 );
            }

            m_oSubLayout.m_oLoadingRelatedProgressLinearLayout.setVisibility(View.GONE);
            m_oSubLayout.updateRelated(a_oXMLData, a_oImgUrl);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void req_login(XMLData a_oXMLData, int a_nRequestTabIndex)
    {
        // Handles the login reply for tab 1002: 900 fetches the ringtone preview (API 13, tab 4)
        // with the user's useq; 400 clears stored credentials and user data, logs out and offers
        // sign-in; other codes open sign-in at once. A parse failure leaves code 0 and opens
        // sign-in.
        if( a_nRequestTabIndex == 1002 )
        {
            int nTempCode = 0;

            try
            {
                nTempCode = Integer.parseInt(a_oXMLData.get("code").trim());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if( nTempCode == 900 ) // success
            {
                QueryString oQueryString = new QueryString();
                String useq = LGApplication.g_oUserData.m_sUseq;
                if( useq == null || useq.equals("") )
                {
                    useq = "";
                }
                else
                {
                    useq = LGApplication.g_oUserData.m_sUseq;
                }
                oQueryString.put("useq", useq);

                oQueryString.put("id", "" + m_sAId);
                requestPage(13, 4, oQueryString);
            }
            else if( nTempCode == 400 )
            {
                LGPreference preference = LGPreference.getInstance();
                preference.setUserId("");
                preference.setUserPw("");
                preference.setUserIDPwSHA512("");
                preference.setUserPwSHA512("");
                preference.setUserPwAES("");
                preference.setUserPwLength(0);

                // Credentials are cleared before the login status is set false, so nothing stale
                // remains when the dialog offers sign-in.
                Utils.deleteUserData();
                preference.setLoginStatus(false);

                if( m_oSubLayout != null )
                {
                    m_oSubLayout.stopRingTone(true);
                }

                DialogUtil dialogUtil = new DialogUtil(this,m_alPopUpList);
                dialogUtil.doShowMessage("", getResources().getString(R.string.signin_device_not_suppoted), new DialogInterface.OnClickListener()
                {
                    public void onClick( DialogInterface dialog, int which )
                    {
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            Intent aIntent = new Intent(DetailViewActivity.this, SignInActivity.class);
                            startActivity(aIntent);
                        }
                    }
                });
            }
            else
            {
                Intent aIntent = new Intent(this, SignInActivity.class);
                startActivity(aIntent);
                if( m_oSubLayout != null )
                {
                    m_oSubLayout.stopRingTone(true);
                }
            }
        }
    }

    private void temp_ringtone_play(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestTabIndex)
    {
        // Handles the ringtone preview reply (API 13, tab 4). On an exception the buttons are
        // restored and the error shown. On 900, a stop requested meanwhile resets the player;
        // otherwise the preview is marked downloaded and a player is created if none exists. Other
        // codes change nothing.
        boolean a_bResult = false;

        ImageButton m_oPlayImageButton = null;
        ImageButton m_oStopImageButton = null;

        if( m_oSubLayout != null )
        {
            if( m_oSubLayout.m_oDetailRingtoneLinearLayout != null )
            {
                m_oPlayImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout.findViewById(R.id.playImageButton);
                m_oStopImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout.findViewById(R.id.stopImageButton);
            }
        }

        if( a_oException != null && !isFinishing() )
        {
            if( m_oPlayImageButton != null )
            {
                m_oPlayImageButton.setBackgroundResource(R.drawable.btn_play_selector);
                m_oPlayImageButton.setClickable(true);
            }

            if( m_oStopImageButton != null )
            {
                m_oStopImageButton.setBackgroundResource(R.drawable.btn_stop_selector);
                m_oStopImageButton.setClickable(true);
                m_oStopImageButton.setEnabled(true);
            }

            popupException(a_oException, a_nRequestApi, a_nRequestTabIndex);
        }
        else
        {
            String code = "";
            try
            {
                code = a_oXMLData.get("code").trim();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            int nCode = 0;
            try
            {
                nCode = Integer.parseInt(code);
            }
            catch(Exception e)
            {
            }
            if( nCode == 900 )
            {
                a_bResult = true;
            }
            if( a_bResult == true )
            {
                if( !isFinishing() )
                {
                    if( m_oSubLayout != null )
                    {
                        if( m_oSubLayout.m_oDetailRingtoneLinearLayout != null )
                        {
                            // A forced stop that arrived while the preview was loading wins: the
                            // player is released and the progress rewound instead of starting
                            // playback.
                            if( m_oSubLayout.m_bForceStopRingtonePreview == true )
                            {
                                m_oSubLayout.m_bIsRingtonePreviewDownloaded = false;
                                m_oSubLayout.m_nStatusMediaPlayer = -1;
                                m_oSubLayout.m_bIsRingtoneStoppedClicked = true;
                                m_oSubLayout.m_bForceStopRingtonePreview = false;

                                ImageButton oPlayImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout.findViewById(R.id.playImageButton);
                                ImageButton oStopImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout.findViewById(R.id.stopImageButton);
                                if( oPlayImageButton != null )
                                {
                                    oPlayImageButton.setBackgroundResource(R.drawable.btn_play_selector);
                                    oPlayImageButton.setClickable(true);
                                }

                                if( oStopImageButton != null )
                                {
                                    oStopImageButton.setBackgroundResource(R.drawable.btn_stop_selector);
                                    oStopImageButton.setClickable(true);
                                    oStopImageButton.setEnabled(true);
                                }

                                if( m_oSubLayout.m_oMediaPlayer != null )
                                {
                                    m_oSubLayout.m_oMediaPlayer.stop();
                                    m_oSubLayout.m_oMediaPlayer.release();
                                    m_oSubLayout.m_oMediaPlayer = null;
                                }

                                if( m_oSubLayout.m_oRingToneProgressBar != null )
                                {
                                    m_oSubLayout.m_oRingToneProgressBar.setProgress(0);
                                }
                            }
                            else
                            {
                                m_oSubLayout.m_bIsRingtonePreviewDownloaded = true;

                                if( m_oPlayImageButton != null )
                                {
                                    m_oPlayImageButton.setBackgroundResource(R.drawable.btn_play_selector);
                                    m_oPlayImageButton.setClickable(true);
                                }

                                if( m_oStopImageButton != null )
                                {
                                    m_oStopImageButton.setBackgroundResource(R.drawable.btn_stop_selector);
                                    m_oStopImageButton.setClickable(true);
                                    m_oStopImageButton.setEnabled(true);
                                }

                                if( m_oSubLayout.m_oRingToneDummyProgressBar != null )
                                {
                                    m_oSubLayout.m_oRingToneDummyProgressBar.setVisibility(View.GONE);
                                }

                                if( m_oSubLayout.m_oRingToneProgressBar != null )
                                {
                                    m_oSubLayout.m_oRingToneProgressBar.setVisibility(View.VISIBLE);
                                }

                                if( m_oSubLayout.m_oMediaPlayer == null )
                                {
                                    // initMediaPlayer receives the same bare name that onDestroy
                                    // and onException later delete from private storage.
                                    m_sDownloadedPreviewRingtoneFilepath = "temp_ringtone";
                                    m_oSubLayout.initMediaPlayer(m_sDownloadedPreviewRingtoneFilepath);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void type_rating(XMLData a_oXMLData, int a_nRequestApi, int a_nRequestTabIndex)
    {
        // Handles the rating reply (tab 6). On success the reviews are reloaded: with reviews
        // already listed, all of them in one request and the list cleared first; otherwise the
        // current page of 10. A failing code goes to popupErrorCode.
        if( a_nRequestTabIndex == 6 )
        {
            // 1. close the progress spinner
            closeProgressSpinner();

            String code = "";
            try
            {
                code = a_oXMLData.get("code").trim();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }

            // 2. code 900 is success
            try
            {
                int nTempCode = Integer.parseInt(code);
                if( nTempCode != 900 )
                {
                    popupErrorCode(a_oXMLData, a_nRequestApi, a_nRequestTabIndex);
                }
                else
                {
                    if( m_oSubLayout != null )
                    {
                        if( m_oSubLayout.m_alReviewDataList != null && m_oSubLayout.m_nReviewTotalCount > 0 )
                        {
                            if( m_oSubLayout.m_sWriteFlag.equals("I") )
                            {
                                // For example 12 listed reviews and a new review (flag I) request
                                // rows 1 to 13 in one page.
                                m_oSubLayout.m_nReviewTotalCount++;
                            }
                            m_bRetryRequest = true;
                            requestReviewData(m_sAId, 1, m_oSubLayout.m_nReviewTotalCount, 2);
                        }
                        else
                        {
                            requestReviewData(m_sAId, m_oSubLayout.m_nReviewPage, 10, 2);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void type_wish_add(XMLData a_oXMLData) {
        // Handles the wish-list add reply (API 24): 900 offers to open the wish list and its
        // cancel collapses a ringtone overview; 102 re-enables the button and offers the list too;
        // other codes show a toast.
        closeProgressSpinner();
        
        String msg = "";
        int nCode = 0;
        
        try {
            String code = a_oXMLData.get("code").trim();

            msg = a_oXMLData.get("msg").trim();
            nCode = Integer.parseInt(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (nCode == 900) {
            // The wish flag becomes "Y" only when the add succeeded.
            m_oSubLayout.m_oData.m_sWishFlag = "Y";
            DialogUtil aDialogUtil = new DialogUtil (this, m_alPopUpList);
            aDialogUtil.doShowMessage("",
                    getString(R.string.dlg_msg_save_wish_list),
                    getString(R.string.button_string_ok),
                    getString(R.string.sp_CANCEL_NORMAL),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface a_oDialog, int a_nWhich) {
                            Intent aIntent = new Intent(DetailViewActivity.this, MyAppsListActivity.class);
                            aIntent.putExtra("DETAIL_WISH", true);
                            startActivity(aIntent);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface a_oDialog, int a_nWhich) {
                            if (m_oSubLayout != null && m_oSubLayout.m_oAddToWishListTextView != null) {

                                    wishAdd_cancelBtn();
                            }
                        }
                    }
                );
        } else if (nCode == 102) {
            if (m_oSubLayout != null) {
                m_oSubLayout.m_oAddToWishListTextView.setEnabled(true);
            }
            DialogUtil aDialogUtil = new DialogUtil(this, m_alPopUpList);
            aDialogUtil.doShowMessage("",
                    getString(R.string.dlg_msg_exceed_wish_list),
                    getString(R.string.button_string_ok),
                    getString(R.string.sp_CANCEL_NORMAL),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface a_oDialog, int a_nWhich) {
                            Intent aIntent = new Intent(DetailViewActivity.this, MyAppsListActivity.class);
                            aIntent.putExtra("DETAIL_WISH", true);
                            startActivity(aIntent);
                        }
                    },
                    null
                );

        } else {
            errorAddwishList(nCode, msg);
       }
    }
    
    private void errorAddwishList(int code, String msg){
        // 404 uses a fixed message; any other code shows the server's message as a toast, which
        // may be empty if the reply could not be read.
        String sMsg = msg;
        switch (code) {
        case 404:
            sMsg = getString(R.string.toast_msg_404_error);
            break;
            
        default:
            break;
        }
        Utils.setToast(this, sMsg);
    }
    
    private void wishAdd_cancelBtn(){
        // Only ringtone items rebuild their overview after the dialog is cancelled.
        if (m_oSubLayout != null && m_oDetailData.m_sApptype.equals("T")) {
            m_oSubLayout.subOverviewLayout();
        }
    }

    @Override
    // When async reponse success or fail, then call here
    public void onPostThread(final XMLData a_oXMLData,
            final Exception a_oException, int a_nRequestApi, int a_nRequestTabIndex) {
        // Central dispatcher for replies; returns at once when the activity is finishing.
        // Exceptions show popups, and during a paused download error types 990 and 1011 first
        // refresh the button state. Successful replies go to the parser for their API number, and
        // all but the login path end by hiding the loading cover.
        DebugPrint.print("LG_WORLD", ">>> Detailview onPostThread a_oException: " + a_oException);
        DebugPrint.print("LG_WORLD", ">>> Detailview onPostThread a_nRequestApi: " + a_nRequestApi);

            if (isFinishing())
                return;

            // Exception
            if (a_oException != null) {
                if ( a_oException instanceof LGException ){
                    if (LGApplication.g_nDownloadState == 2) {
                        if ( ((LGException)a_oException).getErrorType() == 990
                            || ((LGException)a_oException).getErrorType() == 1011 ) {
                            setLayoutCurrentState();
                        }
                    }
                }
                // A review write (API 22) locks m_bWritable until its reply, so the lock is
                // released on errors too.
                if (a_nRequestApi == 22) {
                    m_oSubLayout.m_bWritable = true;
                }

                popupException(a_oException, a_nRequestApi, a_nRequestTabIndex);
            } else {
                if (a_oXMLData != null) {
                    // API 11 is login: tab 1002 belongs to the preview flow; every other tab is
                    // handled as the billing password confirmation.
                    if (a_nRequestApi == 11) {
                        if (a_nRequestTabIndex == 1002) {
                            req_login(a_oXMLData, a_nRequestTabIndex);
                        } else {
                            int resCode = -1;
                            try {
                                resCode = Integer.parseInt(a_oXMLData.get("code").trim());
                            } catch (Exception e) {
                                // skip
                            }

                            closeProgressSpinner();
                            // Success stores the account data and, for each entry of
                            // g_alCountryList matching the user's country and language, their
                            // names, then submits the billing form.
                            if (resCode == 900) {
                                Utils.setAccountInfo(a_oXMLData);

                                // Setting the name of country and language
                                String sCountryCode = LGPreference.getInstance().getUserCountryCode();
                                String sLanguageCode = LGPreference.getInstance().getUserLanguageCode();

                                for (int i = 0; i < LGApplication.g_alCountryList.size(); i++) {
                                    if ( (LGApplication.g_alCountryList.get(i).m_sCountryCode.equals(sCountryCode)) && (LGApplication.g_alCountryList.get(i).m_sLanguageCode.equals(sLanguageCode)) ){
                                        LGPreference.getInstance().setUserCountryName(LGApplication.g_alCountryList.get(i).m_sCountryName);
                                        LGPreference.getInstance().setUserLanguageName(LGApplication.g_alCountryList.get(i).m_sLanguageName);
                                    }
                                }
                                LGPreference.getInstance().setUserData(a_oXMLData);
                                LGPreference.getInstance().setLoginStatus(true);
                                loadURL_ConfirmPW();
                                // Returns before the loading cover update below; the billing page
                                // stays shown.
                                return ;
                            } else {
                                // Failure shows the password dialog again with the authentication
                                // error text.
                                String sTmp = getString(R.string.signin_auth_failed);
                                showSignInDialog(sTmp);
                            }
                        }

                    } else {
                        if (a_nRequestApi == 6) {
                            setDataOverview(a_oXMLData, a_nRequestApi, a_nRequestTabIndex);
                        } else if (a_nRequestApi == 16) {
                            review_default_paser(a_oXMLData, a_nRequestTabIndex);
                        }else if (a_nRequestApi == 17){
                            appdetail_related(a_oXMLData);
                        } else if (a_nRequestApi == 13 && a_nRequestTabIndex == 4) {
                            temp_ringtone_play(a_oXMLData, a_oException, a_nRequestApi, a_nRequestTabIndex);
                        } else if (a_nRequestApi == 22) {
                            try {
                                String sCode = a_oXMLData.get("code").trim();
                                int nCode = Integer.parseInt(sCode);
                                // The lock is released once the code parses; if reading the code
                                // throws, the catch below releases it and reports the error.
                                m_oSubLayout.m_bWritable = true;

                                closeProgressSpinner();

                                if (nCode == 900) {
                                    Utils.setToast(this, getString(R.string.dlg_msg_sent_success));
                                    // A sent review reloads page 1 as tab 3, which
                                    // review_default_paser handles without extra steps.
                                    requestReviewData(m_sAId, 1, 10, 3);
                                }
                            } catch (Exception e) {
                                m_oSubLayout.m_bWritable = true;
                                closeProgressSpinner();
                                popupException(new LGException(998, "Unknown Response"), a_nRequestApi, a_nRequestTabIndex);
                            }
                        } else if (a_nRequestApi == 19) {
                            // Rating (API 19) also releases the write lock before type_rating
                            // parses the reply.
                            m_oSubLayout.m_bWritable = true;
                            type_rating(a_oXMLData, a_nRequestApi, a_nRequestTabIndex);
                        } else if (a_nRequestApi == 24) {
                            type_wish_add(a_oXMLData);
                        } else if ( a_nRequestApi == 63) {
                            try {
                                String sCode = a_oXMLData.get("code").trim();
                                int nCode = Integer.parseInt(sCode);
                                String msgCountry = "";

                                // 900: each item whose country code matches the user's sets m_sAId
                                // and requests its overview, so with several matches m_sAId ends
                                // as the last one. Replies that fail to parse are ignored here.
                                switch ( nCode ) {
                                    case 900: {
                                        a_oXMLData.setList("item");
                                        int count = a_oXMLData.size();
                                        for ( int i = 0; i < count; i++ ) {
                                            String sCountryCode = a_oXMLData.get(i, "countryCode");
                                            String sAid         = a_oXMLData.get(i, "aid");

                                            if ( sCountryCode.equals(LGPreference.getInstance().getUserCountryCode()) ) {
                                                QueryString queryString = new QueryString();
                                                m_sAId = sAid;
                                                queryString.put("id",  m_sAId);

                                                requestPage(6, 1, queryString);
                                            }
                                        }
                                        break;

                                    }

                                    // 300 shows the server message as the dialog title; OK closes
                                    // the screen.
                                    case 300: {
                                        DebugPrint.trace("LG_WORLD", a_oXMLData.get("msg"));

                                        DialogUtil oDialog = new DialogUtil(m_oContext, m_alPopUpList);
                                        oDialog.doShowMessage(a_oXMLData.get("msg"),
                                                "",
                                                getString(R.string.button_string_ok),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                }
                                        );

                                        break;
                                    }

                                    // 304 joins the items' country codes with ", ", so three items
                                    // give "X, Y, Z", and shows them under the server message; OK
                                    // closes the screen.
                                    case 304:
                                        {
                                        DebugPrint.trace("LG_WORLD", a_oXMLData.get("msg"));
                                        a_oXMLData.setList("item");
                                        int count = a_oXMLData.size();
                                        for ( int i = 0; i < count; i++ ) {
                                            sCode = a_oXMLData.get(i, "countryCode");
                                            msgCountry += sCode;
                                            if ( i < count - 1 )
                                                msgCountry += ", ";
                                            DebugPrint.trace("LG_WORLD", a_oXMLData.get(i, sCode));
                                        }

                                        DialogUtil oDialog = new DialogUtil(m_oContext, m_alPopUpList);
                                        oDialog.doShowMessage(a_oXMLData.get("msg"),
                                                msgCountry,
                                                getString(R.string.button_string_ok),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                }
                                        );
                                        break;
                                    }
                                }

                            } catch ( Exception e ) {

                            }
                        }

                        // Runs for every non-login reply, including the failures handled above.
                        this.setLoadingView(false);
                    }
                }
            }

    }

    @Override
    public void onPostImgThread(final Bitmap a_oImage, final LGException a_oException, int a_nRequestApi, int a_nRequestApiType, int a_nIndex) {
        DebugPrint.print("LG_WORLD", ">>> Detailview onPostImgThread a_oImage: " + a_oImage);
        DebugPrint.print("LG_WORLD", ">>> Detailview onPostImgThread a_oException: " + a_oException);

        // Without detail data an image reply only triggers an overview request, whose reply builds
        // the layout first.
        if (m_oDetailData == null) {
            QueryString qString = new QueryString();
            qString.put("id", m_sAId);
            requestPage(6, 1, qString);
        } else if (a_oImage == null) {
            DebugPrint.print("LG_WORLD", "onPostImgThread: a_oImage = null");
            return;
        } else {
            // An image can arrive before the sub-layout exists; it is built here so the slots
            // below can be filled.
            if (m_oDetailData != null && m_oSubLayout == null) {
                inputSubLayout(m_oDetailData);
            }
            // Related icons (API 17, type 4) are set only on visible rows; the child index is the
            // item index minus the first visible position plus the header count, for example item
            // 5 with first visible 3 and one header is child 3.
            if (a_nRequestApi == 17) {
                if (a_nRequestApiType == 4){
                    if (m_oSubLayout != null && m_oSubLayout.m_alRelatedDataList != null){
    
                    }
                    if (m_oSubLayout != null && m_oSubLayout.m_oDetailRelatedLinearLayout != null){
                        ListView oRelatedListView = (ListView) m_oSubLayout.m_oDetailRelatedLinearLayout.findViewById(R.id.relatedListView);
                        int nCurrentTop = oRelatedListView.getFirstVisiblePosition();
                        int nCurrentBottom = oRelatedListView.getLastVisiblePosition();
                        if (a_nIndex >= nCurrentTop && a_nIndex <= nCurrentBottom) {
                            FrameLayout oBlockLayout = (FrameLayout) oRelatedListView.getChildAt(a_nIndex - nCurrentTop + oRelatedListView.getHeaderViewsCount());
                            boolean bVideo = false;
                            // Genre Z02 rows put the image in the video icon view.
                            if (m_oSubLayout != null && m_oSubLayout.m_alRelatedDataList != null && m_oSubLayout.m_alRelatedDataList.get(a_nIndex).getGenre().equals("Z02")) {
                                bVideo = true;
                            }
                            ImageView oMainIcon;
                            if (bVideo) oMainIcon = (ImageView) oBlockLayout.findViewById(R.id.MainIcon_video);
                            else oMainIcon = (ImageView) oBlockLayout.findViewById(R.id.MainIcon);
    
                            // A failure while setting the bitmap, including running out of memory,
                            // leaves the icon empty.
                            try {
                                oMainIcon.setImageBitmap(a_oImage);
                            } catch (Exception e) {
                                oMainIcon.setImageBitmap(null);
                            } catch (OutOfMemoryError e) {
                                oMainIcon.setImageBitmap(null);
                            }
                        }
                    }
                }
            } else if (a_nRequestApi == 6 && a_nRequestApiType == 1) {
                // An image error clears the thumbnail when a sub-layout exists and stops here.
                if (a_oException != null) {
                    if (m_oSubLayout != null) {
                        m_oThumbImageView.setImageDrawable(null);
                    }
                    return ;
                }
                switch (a_nIndex) {
                    case 0: {
                        app_bitmap = a_oImage;
                        if ((m_oThumbImageView != null)) {
                            m_oThumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            try {
                                m_oThumbImageView.setImageBitmap(app_bitmap);
                            } catch (Exception e) {
                                m_oThumbImageView.setImageBitmap(null);
                            } catch (OutOfMemoryError e) {
                                m_oThumbImageView.setImageBitmap(null);
                            }
                        }

                        break;
                    }
                    // Screenshot slots 0 to 2 take indices 2 to 4; each update refreshes the
                    // gallery adapter and sends a broadcast with that slot's own action.
                    case 2: {
                        if (m_oSubLayout != null) {
                            m_oSubLayout.m_aScreenshotBitmapDrawable[0] = a_oImage;
                            if (m_oSubLayout.oImageAdapter != null)
                                m_oSubLayout.oImageAdapter.notifyDataSetChanged();
                            Intent aTmpIntent = new Intent();
                            aTmpIntent.setAction( "ui.comp.screenshotExpand1" );
                            m_oContext.sendBroadcast( aTmpIntent );

                        }
                        break;
                    }
                    case 3: {
                        if ((m_oSubLayout != null)) {
                            m_oSubLayout.m_aScreenshotBitmapDrawable[1] = a_oImage;
                            if (m_oSubLayout.oImageAdapter != null)
                                m_oSubLayout.oImageAdapter.notifyDataSetChanged();
                            Intent aTmpIntent = new Intent();
                            aTmpIntent.setAction( "ui.comp.screenshotExpand2" );
                            m_oContext.sendBroadcast( aTmpIntent );

                        }
                        break;
                    }
                    case 4 : {
                        if (m_oSubLayout != null) {
                            m_oSubLayout.m_aScreenshotBitmapDrawable[2] = a_oImage;
                            if (m_oSubLayout.oImageAdapter != null)
                                m_oSubLayout.oImageAdapter.notifyDataSetChanged();
                            Intent aTmpIntent = new Intent();
                            aTmpIntent.setAction( "ui.comp.screenshotExpand3" );
                            m_oContext.sendBroadcast( aTmpIntent );
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Start app's downloading
     */
    private void startDownload(boolean bDownload) {

        // chkPriceState picks the path: state 2 requires payment unless bDownload is true or a
        // payment already went through (m_bPayProtect); every other case downloads at once.
        int nState = Utils.chkPriceState(m_oDetailData.m_sOrderflag, m_oDetailData.m_sViewPrice);

        DebugPrint.print("LG_WORLD", "============>>>>>>>>>>>>            startDownload - bDownload : " + bDownload + ", nState : " + nState + ", m_bPayProtect : " + m_bPayProtect);

        // Required to Pay.
        if (!bDownload && nState == 2 && (! m_bPayProtect) ) {
            // Without connectivity (0) an error popup appears and the button shows the error look;
            // its OK clears the double-tap guard.
            int nErr = Utils.checkConnectivity(m_oContext);
            if (nErr == 0) {
                final DialogUtil oErrPopup = new DialogUtil(m_oContext, m_alPopUpList);
                oErrPopup.doShowMessage(
                    getString(R.string.msg_dialog_network_connection_warning),
                    getString(R.string.network_errmsg_err),
                    getString(R.string.button_string_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            download_btn_flag = false;
                        }
                    }
                );
                setDownloadButton(4);
            } else {
                // Opens the payment page only if none is shown. US users without a zip code go
                // through ZipCodeActivity first, whose OK result opens the payment layout.
                if (m_oBillingWebView == null) {
                    if ( ! existUSZipCode()) {
                        startActivityForResult(new Intent(DetailViewActivity.this, ZipCodeActivity.class), NOTICE_ZIP_CODE_REQUESTCODE);
                    } else {
                        setPaymentLayout();
                    }
                }
            }
        }
        else {
            DebugPrint.print("LG_WORLD", "============>>>>>>>>>>>>            startDownload");
            long nFileSize = 0;
            try {
                nFileSize = Long.parseLong(m_oDetailData.m_sFilesize);
                DebugPrint.print("LG_WORLD", "+++fileFullSize: " + nFileSize);
            } catch (Exception e) {
                nFileSize = 0;
            }
            // Memory states 0 and 1 continue; any other state stops here, and onChkMemoryEnd
            // handles status 2.
            int nMemoryState = chkMemory(DetailViewActivity.this, nFileSize, m_oDetailData.m_sApptype, 2);

            // Do this if have memory.
            if ((nMemoryState == 0)
                    || (nMemoryState == 1)) {

                final QueryString oQueryString = new QueryString();
                oQueryString.put("useq", LGApplication.g_oUserData.m_sUseq);
                // Download type sent to the server: P for price state 2, R for 1 and 3, F for 0;
                // other states send no type.
                switch (nState) {
                    case 2: {
                        oQueryString.put("type", "P");
                        break;
                    }
                    case 1:
                    case 3: {
                        oQueryString.put("type", "R");
                        break;
                    }
                    case 0: {
                        oQueryString.put("type", "F");
                        break;
                    }
                }
                oQueryString.put("id", m_sAId + "");
                String filePath = "";
                int downType = 0;
                // Wallpaper, ringtone and video get download types 1, 2 and 3; apps keep 0 and a
                // .tmp suffix on their path.
                if (m_oDetailData.m_sApptype.equals("W")) {
                    filePath = Utils.makeFilePath(m_oContext, 1, m_sAId, m_oDetailData.m_sApptype);
                    downType = 1;
                } else if (m_oDetailData.m_sApptype.equals("T")) {
                    filePath = Utils.makeFilePath(m_oContext, 1, m_sAId, m_oDetailData.m_sApptype);
                    downType = 2;
                } else if (m_oDetailData.m_sApptype.equals("V")) {
                    filePath = Utils.makeFilePath(m_oContext, 1, m_sAId, m_oDetailData.m_sApptype);
                    downType = 3;
                } else {
                    filePath = Utils.makeFilePath(m_oContext, 1, m_sAId, m_oDetailData.m_sApptype);
                    filePath += ".tmp";
                }
                // for notify when download complete --- wish or detail
                int nDownloadingApiType = 0;
                // Wish-list items are queued with downloading type 1, which setDataOverview reads
                // back to keep the wish flag.
                if (m_oDetailData.m_sWishFlag.equalsIgnoreCase("Y")) {
                    nDownloadingApiType = 1;
                }

                if (m_oSubLayout != null) {
                    DownloadInfo di = null;
                    // The genre sets the last two DownloadInfo flags: Z02 gives true and true; Z01
                    // and H01 give true and false; others false and false.
                    if (m_oDetailData.m_sGenre.equals("Z02")) {
                        di = new DownloadInfo(filePath,
                            13, m_oDetailData.m_sTitle, m_sAId,
                            oQueryString, downType, nDownloadingApiType,
                            Utils.parseDetailDataToDBMyAppsData(m_oDetailData), true, true);
                    } else if (m_oDetailData.m_sGenre.equals("Z01")) {
                        di = new DownloadInfo(filePath,
                            13, m_oDetailData.m_sTitle, m_sAId,
                            oQueryString, downType, nDownloadingApiType,
                            Utils.parseDetailDataToDBMyAppsData(m_oDetailData), true, false);
                    } else if (m_oDetailData.m_sGenre.equals("H01")) {
                        di = new DownloadInfo(filePath,
                            13, m_oDetailData.m_sTitle, m_sAId,
                            oQueryString, downType, nDownloadingApiType,
                            Utils.parseDetailDataToDBMyAppsData(m_oDetailData), true, false);
                    } else {
                        di = new DownloadInfo(filePath,
                            13, m_oDetailData.m_sTitle, m_sAId,
                            oQueryString, downType, nDownloadingApiType,
                            Utils.parseDetailDataToDBMyAppsData(m_oDetailData), false, false);
                    }
                    di.m_sCategoryId = m_oDetailData.m_sCategoryid;
                    // paused state and wifi-only not paused --> popup
                    if (LGApplication.g_nDownloadState == 2 && checkWifiOnlyPauseState() == false) {
                        pausedRetryOkCancelPopUp(m_sAId, di);
                    } else {
                        // Queues the download and shows the waiting state until the receiver
                        // reports progress.
                        requestDownloadApp(di);

                        setDownloadButton(2);
                        setProgressBar(true, 0,
                                getString(R.string.myappslistactivity_download_condition_waiting));
                        setCancelButtonLayout(true);
                    }

                    // The preview stops in both branches, after queuing or after the paused popup.
                    m_oSubLayout.stopRingTone(true);
                }
            }
        }
    }

    @Override
    public boolean onException(int a_nRequestApi, int a_nRequestTabIndex) {
        // Restores the preview UI after failed requests. Returns true for API 16, 17 and 6 and for
        // API 13 with tab -1; every other case returns false. Without a sub-layout the login and
        // preview failures close the screen.
        boolean bGoLogin = false;

        if (a_nRequestApi == 11
                && a_nRequestTabIndex == 1002) {
            if (m_oSubLayout != null) {
                m_oSubLayout.m_oDetailOverviewLinearLayout = (LinearLayout) LayoutInflater
                        .from(this).inflate(R.layout.app_overview, null);

                ImageButton m_oPlayImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout
                        .findViewById(R.id.playImageButton);
                ImageButton m_oStopImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout
                        .findViewById(R.id.stopImageButton);
                m_oSubLayout.m_oRingToneDummyProgressBar
                        .setVisibility(View.GONE);
                m_oSubLayout.m_oRingToneProgressBar.setVisibility(View.VISIBLE);
                m_oPlayImageButton
                        .setBackgroundResource(R.drawable.btn_play_selector);
                m_oPlayImageButton.setClickable(true);
                m_oStopImageButton
                        .setBackgroundResource(R.drawable.btn_stop_selector);
                m_oStopImageButton.setClickable(true);
                m_oStopImageButton.setEnabled(true);
            } else {
                finish();
            }
        } else if (a_nRequestApi == 13) {
            if (a_nRequestTabIndex == 4) {
                if (m_oSubLayout != null) {
                    m_oSubLayout.m_oDetailOverviewLinearLayout = (LinearLayout) LayoutInflater
                            .from(this).inflate(R.layout.app_overview, null);

                    ImageButton m_oPlayImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout
                            .findViewById(R.id.playImageButton);
                    ImageButton m_oStopImageButton = (ImageButton) m_oSubLayout.m_oDetailRingtoneLinearLayout
                            .findViewById(R.id.stopImageButton);
                    // The preview counts as not downloaded, so the next play fetches it again.
                    m_oSubLayout.m_bIsRingtonePreviewDownloaded = false;
                    m_oSubLayout.m_oRingToneDummyProgressBar
                            .setVisibility(View.GONE);
                    m_oSubLayout.m_oRingToneProgressBar
                            .setVisibility(View.VISIBLE);
                    m_oPlayImageButton
                            .setBackgroundResource(R.drawable.btn_play_selector);
                    m_oPlayImageButton.setClickable(true);
                    m_oStopImageButton
                            .setBackgroundResource(R.drawable.btn_stop_selector);
                    m_oStopImageButton.setClickable(true);
                    m_oStopImageButton.setEnabled(true);
                    m_oSubLayout.stopRingTone(false);
                } else {
                    finish();
                }

                // The preview file is removed only when its path is not under external storage.
                if (m_sDownloadedPreviewRingtoneFilepath != null
                        && !m_sDownloadedPreviewRingtoneFilepath.equals("")) {
                    File f = new File(m_sDownloadedPreviewRingtoneFilepath);
                    boolean isInternal;

                    if (f.getAbsolutePath().contains(
                            Environment.getExternalStorageDirectory()
                                    .getAbsolutePath()))
                        isInternal = false;
                    else
                        isInternal = true;

                    if (isInternal) // internal memory 이면
                        m_oContext
                                .deleteFile(m_sDownloadedPreviewRingtoneFilepath);
                }
            } else if (a_nRequestTabIndex == -1) {
                return true;
            }
        } else if (a_nRequestApi == 16 || a_nRequestApi == 17
                || a_nRequestApi == 6) {
            bGoLogin = true;
        } else if (a_nRequestApi == -100 && a_nRequestTabIndex == 1) {
            resetDetailLayout(false);
        }
        return bGoLogin;
    }

    public void showProgress() {
        displayProgressSpinner();
    }

    public void dismissProgress() {
        closeProgressSpinner();
    }

    private void startPlayer(String filename) {

        try {

            // Plays a DRM file. The DRM flag bits choose the MIME type and plain files return at
            // once. If the rights check fails, a dialog offers the rights URL; otherwise only
            // content type 3 is opened with a video viewer intent. Exceptions are only printed.
            int isDrm = DrmManager.isDRM(filename);

            String mime = null;

            if ((isDrm & 0x10) != 0) {
                // drm_message
                mime = "application/vnd.oma.drm.message";
            } else if ((isDrm & 0x100) != 0) {
                mime = "application/vnd.oma.drm.content";
            } else if ((isDrm & 0x1000) != 0) {
                mime = "application/vnd.oma.drm.dcf";
            } else {
                return;
            }

            DrmContentSession session = DrmManager.createContentSession(
                    filename, this);

            // A null session does nothing.
            if (session != null) {
                DrmContent content = session.getSelectedContent(true);
                int contentType = content.getContentType();

                int permission = getPermission(contentType);
                int state = session.judgeRight(permission, false);
                DebugPrint.print("LG_WORLD", "[*DRM] status : "
                        + state);
                // Any non-zero right state shows the locked-file dialog; its OK opens
                // m_sMobileweb_RiUrl in a viewer.
                if (state != 0) {
                    m_sMobileweb_RiUrl = "";
                    m_sMobileweb_RiUrl = content.getContentInfo(4);
                    DebugPrint.print("LG_WORLD","m_sMobileweb_RiUrl=" + m_sMobileweb_RiUrl);

                    DialogUtil oDialog = new DialogUtil(this, m_alPopUpList);
                    oDialog.doShowMessage(
                            getString(R.string.drm_message_dialog_title),
                            getString(R.string.drm_message_file_is_locked),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    Intent aIntent = new Intent(
                                            Intent.ACTION_VIEW, Uri
                                                    .parse(m_sMobileweb_RiUrl));
                                    startActivity(aIntent);
                                }
                            });
                } else {
                    Intent oIntent = new Intent(Intent.ACTION_VIEW);
                    oIntent.setDataAndType(Uri.fromFile(new File(filename)),
                            mime);
                    switch (contentType) {
                    case 3:
                        oIntent.addCategory("com.lge.lgdrm.VIDEO_CATEGORY");
                        startActivity(oIntent);
                        break;

                    default:
                        break;
                    }
                }
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getPermission(int contentType) {
        // Maps content type to the permission code passed to judgeRight: 1, 5 and 6 give 2; 2 and
        // 3 give 1; 4 gives 4; anything else 0.
        int permission = 0;
        switch (contentType) {
        case 1:
        case 5:
        case 6:
            permission = 2;
            break;
        case 2:
        case 3:
            permission = 1;
            break;
        case 4:
            permission = 4;
            break;
        default:
            break;
        }
        return permission;
    }

    private void set_as_wallpaper_button() {
        // Opens the system wallpaper chooser; logged-out users go to sign in instead.
        if (LGPreference.getInstance().getLoginStatus() == true) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SET_WALLPAPER);
            startActivity(intent);
        } else {
            Intent aIntent = new Intent(this, SignInActivity.class);
            startActivity(aIntent);
        }
    }

    private void app_run_button() {
        // Launches the item's app in a new task, using the activity name found by
        // Utils.getPackageNameInfo; widget packages do nothing at all.
        String m_sPackageWithActivityName = Utils.getPackageNameInfo(
                getApplicationContext(), m_oDetailData.m_sRegPackagename)
                .get("PACKAGE_ACTIVITY_NAME");

        if (!Utils.isWidget(m_oContext, this.m_oDetailData.m_sRegPackagename)) {
            if (LGPreference.getInstance().getLoginStatus() == true) {
                Intent aIntent = new Intent();
                aIntent.setClassName(m_oDetailData.m_sRegPackagename,
                        m_sPackageWithActivityName);

                aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(aIntent);
            } else {
                Intent aIntent = new Intent(this, SignInActivity.class);
                startActivity(aIntent);
            }
        }
    }

    private void app_delete_button() {
        // Confirms first, then uninstalls with type 0 and closes the screen; logged-out users go
        // to sign in.
        DialogUtil aDialogUtil = new DialogUtil(this, m_alPopUpList, true);
        if (LGPreference.getInstance().getLoginStatus() == true) {
            aDialogUtil.doShowMessage("",
                    getString(R.string.dlg_msg_uninstall),
                    getString(R.string.button_string_ok),
                    getString(R.string.sp_CANCEL_NORMAL),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uninstall_click(0);
                        }
                    }, null);
        } else {
            Intent aIntent = new Intent(this, SignInActivity.class);
            startActivity(aIntent);
        }
    }

    private void wallpaper_delete_button() {
        // Deletes only when the media query finds a wallpaper id; otherwise a "no file" toast
        // appears.
        if (LGPreference.getInstance().getLoginStatus() == true) {
            String selection = "title = ?";
            String m_sWallpaperId = Utils.getWallPaperInfo(
                    this, m_sAId, selection).get("WALLPAPER_ID");

            if (m_sWallpaperId != null && !m_sWallpaperId.equals("")) {
                DialogUtil aDialogUtil = new DialogUtil(this, m_alPopUpList);
                aDialogUtil.doShowMessage("",
                        getString(R.string.dlg_msg_delete),
                        getString(R.string.button_string_ok),
                        getString(R.string.sp_CANCEL_NORMAL),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                uninstall_click(1);
                            }
                        }, null);
            } else {
                Toast.makeText(m_oContext,
                        getString(R.string.detail_toast_msg_nofile_delete),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent aIntent = new Intent(this, SignInActivity.class);
            startActivity(aIntent);
        }
    }

    private void video_view_button() {
        // content type video에서 drm등을 체크하고, video player를 재생시키자.
        if (this.m_oDetailData.m_sGenre != null)
            if (this.m_oDetailData.m_sGenre.equals("Z01")
                    || this.m_oDetailData.m_sGenre.equals("Z02")) {
                String sFilePath = "";

                if (this.m_oDetailData.m_sApptype.equals("V")) {
                    HashMap<String, String> oMap = Utils.getVideoInfo(this,
                            m_oDetailData.m_sAppid);
                    if (oMap == null || oMap.size() == 0) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.detail_toast_msg_nofile_play),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    sFilePath = oMap.get("VIDEO_PATH");
                }

                int nDrmType = DrmManager.isDRM(sFilePath);

                if (nDrmType == 0) {
                    DialogUtil oDialog = new DialogUtil(this, m_alPopUpList);
                    DialogInterface.OnClickListener oListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    };
                    oDialog.doShowMessage(
                            getString(R.string.drm_message_dialog_title),
                            getString(R.string.network_errmsg_invalid_contenttype),
                            oListener);
                } else {
                    startPlayer(sFilePath);
                }
            }
    }

    private void videoDeleteButton() {
        // Same genre rule as video_view_button, but looks the file up by name pattern and deletes
        // with type 3 after confirmation.
        if (LGPreference.getInstance().getLoginStatus() == true) {
            if (this.m_oDetailData.m_sGenre != null)
                if (this.m_oDetailData.m_sGenre.equals("Z01")
                        || this.m_oDetailData.m_sGenre.equals("Z02")) {
                    String selection = "_display_name like ?";
                    HashMap<String, String> oVideoMap = Utils.getVideoInfo(
                            this, m_sAId, selection);
                    if (oVideoMap == null || oVideoMap.size() == 0) {
                        Toast.makeText(m_oContext,
                                getString(R.string.detail_toast_msg_nofile_delete),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String sVideoId = oVideoMap.get("VIDEO_ID");

                    if (sVideoId != null && !sVideoId.equals("")) {
                        DialogUtil aDialogUtil = new DialogUtil(this,
                                m_alPopUpList);
                        aDialogUtil.doShowMessage("",
                                getString(R.string.dlg_msg_delete),
                                getString(R.string.button_string_ok),
                                getString(R.string.sp_CANCEL_NORMAL),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        uninstall_click(3);
                                    }
                                }, null);
                    } else {
                        Toast.makeText(m_oContext,
                                getString(R.string.detail_toast_msg_nofile_delete),
                                Toast.LENGTH_SHORT).show();
                    }
                }
        } else {
            Intent aIntent = new Intent(this, SignInActivity.class);
            startActivity(aIntent);
        }
    }

    private void ringtone_delete_button() {
        // A missing map or an empty id shows the "no file" toast instead of the delete dialog.
        if (LGPreference.getInstance().getLoginStatus() == true) {
            String selection = "_display_name like ?";
            HashMap<String, String> m_oRingtoneMap = Utils.getRingtoneInfo(
                    this, m_sAId, selection);
            if (m_oRingtoneMap != null && m_oRingtoneMap.size() != 0) {
                String m_sRingtoneId = m_oRingtoneMap.get("RINGTONE_ID");
                if (m_sRingtoneId != null && !m_sRingtoneId.equals("")) {
                    DialogUtil aDialogUtil = new DialogUtil(this, m_alPopUpList);
                    aDialogUtil.doShowMessage("",
                            getString(R.string.dlg_msg_delete),
                            getString(R.string.button_string_ok),
                            getString(R.string.sp_CANCEL_NORMAL),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    uninstall_click(2);
                                }
                            }, null);
                } else {
                    Toast.makeText(m_oContext,
                            getString(R.string.detail_toast_msg_nofile_delete),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(m_oContext,
                        getString(R.string.detail_toast_msg_nofile_delete),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent aIntent = new Intent(this, SignInActivity.class);
            startActivity(aIntent);
        }
    }

    private void set_as_ringtone_button() {
        // Builds the media URI from the ringtone id; one model name opens the sound settings with
        // a toast instead of setting the ringtone directly. A null id does nothing.
        if (LGPreference.getInstance().getLoginStatus() == true) {
            String selection = "_display_name like ?";

            String m_sRingtoneId = Utils.getRingtoneInfo(this, m_sAId,
                    selection).get("RINGTONE_ID");

            if (m_sRingtoneId != null) {
                String modelName = Utils.getModelInfoForServer();

                Uri specificRingtoneUri = Uri.withAppendedPath(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        m_sRingtoneId);

                if (modelName.equalsIgnoreCase("P698")) {
                    Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                    startActivity(intent);
                    Toast.makeText(
                            m_oContext,
                            getString(R.string.toast_set_as_ringtone) + " : "
                                    + getString(R.string.toast_activation_required),
                            Toast.LENGTH_LONG).show();

                } else {
                    Utils.setRingTone(this, specificRingtoneUri);
                }
            }
        } else {
            Intent aIntent = new Intent(this, SignInActivity.class);
            startActivity(aIntent);
        }
    }

    private void more_detail_button() {
        // Shows full details for a downloaded item: downloaded_flag makes checkState pick the
        // normal layout, and the overview tab is filled. If no sub-layout results, the overview is
        // requested again.
        if (LGPreference.getInstance().getLoginStatus() == true) {
            ArrayList<String> a_oImgUrl = new ArrayList<String>();

            downloaded_flag = true;
            setLayout();
            if (m_oSubLayout != null) {
                m_oSubLayout.setOverviewLayout(a_oImgUrl);
                m_oSubLayout.updateOverview();
            } else {
                QueryString qString = new QueryString();
                setLoadingView(true);
                qString.put("id", m_sAId);
                requestPage(6, 1, qString);
            }
        } else {
            Intent aIntent = new Intent(this, SignInActivity.class);
            startActivity(aIntent);
        }
    }

    private boolean setAgeLimit() {
        // True when m_sYearGrade parses to 18 or more; null, empty or unparsable values give
        // false.
        boolean isOverAge = false;
        try {
            if (m_oDetailData.m_sYearGrade != null
                    && m_oDetailData.m_sYearGrade.length() > 0
                    && Integer.parseInt(m_oDetailData.m_sYearGrade) >= 18) { // year_grade 값이 null 이면 false
                isOverAge = true;
            }
        } catch (Exception e) {
        }
        return isOverAge;
    }

    /**
     * 미국 zip 코드 존재 여부.
     * 
     * @return zip code 존재 하지 않으면 false
     */
    private boolean existUSZipCode() {
        if (LGPreference.getInstance().getUserCountryCode().equals("US")
                && LGPreference.getInstance().getUserZipCode().equals(""))
            return false;
        else
            return true;
    }
    /**
     * 다운로드
     */
    private void clickDownload() {
        // Age confirmation first, then the unknown-sources check for apps, then download_button.
        // The unknown-sources dialog is skipped when the bound install service reports version
        // 10004 or later.
        DialogUtil oDialog = new DialogUtil(m_oContext, m_alPopUpList);
        if (setAgeLimit()) { // year_grade 값이 18 이상일경우
            oDialog.doShowMessage(
                    getString(R.string.popup_confirm_required),
                    getString(R.string.popup_over_old_message),
                    getString(R.string.button_string_ok),
                    getString(R.string.sp_CANCEL_NORMAL),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            download_button();
                        }
                    }, null);
        }
        else {
            if (!Utils.isInstallingUnknownAppsAllowed(DetailViewActivity.this)
                    && m_oDetailData.m_sApptype.equals("A")
                    && !CheckInstallPackager()) {

                oDialog.doShowMessage(
                        android.R.drawable.ic_dialog_info,
                        getString(R.string.unknown_apps_dlg_title),
                        getString(R.string.unknown_apps_dlg_text),
                        getString(R.string.settingactivity_title),
                        getString(R.string.button_string_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                Utils.launchSettingsApp(DetailViewActivity.this,UNKNOWN_APK_SETTING_REQUESTCODE);
                            }
                        }, null);

            } else {
                download_button();
            }
        }
    }

	private void download_button(){
		DebugPrint.print("LG_WORLD", ">>> Detailview download_button download_btn_flag : "+download_btn_flag);
			
		// download_btn_flag blocks repeated taps until a cancel, failure, dialog choice or resume
		// clears it.
		if (m_oDetailData == null || download_btn_flag == true)
			return;
			
		download_btn_flag=true;
		// Stops any ringtone preview before starting.
		setRigntonePreviewButton();
		if (LGPreference.getInstance().getLoginStatus()) {
			boolean bUpdateChk = Utils.chkUpdateYN(m_oContext, m_oDetailData.m_sRegPackagename,
					m_oDetailData.m_sVersionCode); // - true 업데이트가능, false 현재버전
			boolean bInstalled = Utils.isInstalled(m_oContext, m_oDetailData.m_sApptype,
					m_oDetailData.m_sRegPackagename, m_oDetailData.m_sAppid); // - true : installed , false : not installed
			// Installed items download again directly when an update exists; otherwise only after
			// confirmation, and cancelling restores the idle button and the wish button.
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
									setDownloadButton(DOWNLOAD_STATE_NORMAL);
									if (m_oSubLayout != null && m_oSubLayout.m_oAddToWishListTextView != null
											&& m_oDetailData.m_sWishFlag.equalsIgnoreCase("N")) {
										m_oSubLayout.m_oAddToWishListTextView.setEnabled(true);
									}
								}
							});
				}
			} else {
				// For an app marked downloaded, a package saved in the local database is installed
				// through InstallStartService instead of being downloaded again.
				if (m_oDetailData.m_sDownload.equals("Y")) {
					boolean isAlreadyDownload = false;
					if (m_oDetailData.m_sApptype.equals("A")) {
						ArrayList<InstallInfo> alDP = new ArrayList<InstallInfo>();
						alDP = getPackageIdList();
						InstallInfo di = new InstallInfo();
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
			// Logged out: remember the download, bring sign-in to the front and let
			// requestResumeData replay the tap.
			m_nAfterWork = BUTTON_DOWN;
			Intent aIntent = new Intent(this, SignInActivity.class);
			aIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(aIntent);
			if (m_oSubLayout != null)
				m_oSubLayout.stopRingTone(true);
		}
	}
	
	public ArrayList<InstallInfo> getPackageIdList() {
		ArrayList<InstallInfo> packageIdArrList = new ArrayList<InstallInfo>();
		// Reads every saved package from LGAppStoreDB. Returns null, not an empty list, when there
		// are none, so callers must test for null; the cursor is closed on both paths.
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

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Preview finished: resets the buttons, releases the player and rewinds position and
		// progress to 0; status 1 records the completion.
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

	public void setRigntonePreviewButton() {
		// Always stops the preview first; if a forced stop was pending, it also resets the preview
		// state and buttons.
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

	public void downloadCancel() {
		// Returns the download UI to idle: progress and cancel row hidden, wish button re-enabled
		// if not wished, preview reset and the idle download button.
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

	private String getDownKBText(int m_nDownloadCurrentPosition) {
		// Text "done / total" for the progress label. Bytes are divided by 1024 in long arithmetic
		// and shown in MB once at least 1024 KB; for example 5,242,880 bytes at 40 gives 2 MB of 5
		// MB. An unparsable size returns the placeholder.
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
				// Files under 1024 bytes keep their raw count with the KB suffix.
				sTotalFileSize = Long.toString(nTotalFileSize) + " KB";
				sDownloadFileSize = Utils.patternized(m_nDownloadCurrentPosition * nTotalFileSize / 100) + " KB";
			}
			retStr = sDownloadFileSize + " / " + sTotalFileSize;
		}
		return retStr;
	}

	private void pausedRetryOkCancelPopUp( final String a_sId , final DownloadInfo a_di) {
		
		// Paused popup. a_di null (from the error button) uses the longer text and a cancel that
		// also cancels on the server; with a_di, retry queues it. Retry without connectivity shows
		// an error; otherwise, if paused, downloads restart and the My Apps list opens.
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
					setDownloadButton(4);
				} else {
					if( m_oSubLayout != null ){
						// resume only when the download is paused
						if( LGApplication.g_nDownloadState == 2){
							if( a_di != null ){
								requestDownloadApp(a_di);
							}
							Utils.reStartDownload(m_oContext);
						}
						m_oSubLayout.stopRingTone(true);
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


	private void setDownloadButton(int a_nState) {
		DebugPrint.print("LG_WORLD", "DetailViewActivity :: setDownloadButton=" + a_nState);
		int nState = a_nState;
		// Each call rebinds the click listener, so the button's action always matches the latest
		// state; the idle sentinel first resolves to 0 or 14 through getAlreadyPaid.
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
						m_oSubLayout.m_oAddToWishListTextView.setEnabled(false);
					}
					clickDownload();
				}
			});
			m_oRightImageButton.setVisibility(View.VISIBLE);
			m_oPiceButton.setVisibility(View.GONE);
			break;

		case 13: // Install 실패했을때...
			m_oRightImageButton.setBackgroundResource(R.drawable.btn_download_error);
			m_oRightImageButton.setClickable(true);
			m_oRightImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reinstalls from the saved package as download_button does; an empty database
					// falls back to a fresh download through clickDownload.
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

		case 17: // paused
			m_oRightImageButton.setBackgroundResource(R.drawable.btn_download_error);
			m_oRightImageButton.setClickable(true);
			m_oRightImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With wifi-only on, tapping reports error 1012 through the application
					// instead of offering a retry.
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

	private void setDownloadPriceText() {
		if (m_oDownPriceText == null) return;
		
		// Label choice: the free text when the first price equals it, else the second price when
		// present, else the first; the font then shrinks from 20 by one step until the text fits
		// in 60 dp.
		String[] uPrice = Utils.setPriceInfo(m_oContext, m_oDetailData.m_sViewPrice, m_oDetailData.m_sCurrency,
				m_oDetailData.m_sMaxStandardPrice, m_oDetailData.m_sMinStandardPrice,
				m_oDetailData.m_sMaxSettlePrice, m_oDetailData.m_sMinSettlePrice);
		String sPrice;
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
		while (nMaxWidth < nStringWidth) {
			fontSize--;
			nStringWidth = Utils.dipToPixel((Activity) m_oContext, StringUtil.measureText(m_oDownPriceText.getText().toString(), m_oDownPriceText.getTypeface(), fontSize));
		}
		m_oDownPriceText.setTextSize(fontSize);
		m_oDownPriceText.setText(sPrice);
	}

	private int getDownloadPos(String a_sId) {
		// Percent for an item in g_alDownloadInfo, or -1 when the list is empty or the item is
		// absent. Normal downloads use current times 100 over total, 0 when total is 0.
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
					// CDN downloads are split into m_nTotalCount parts: key 1003 with 4 parts and
					// half of the part done gives (3 - 1) × 25 + 12 = 62, using integer division.
					int nBasePercent = 100;
					long lCurrentNum = 1;
					try {
						lCurrentNum = Long.parseLong(LGApplication.g_alDownloadInfo.get(cnt).m_sDownloadKey);
					} catch (Exception e) {
					}
					// Only the last three digits of the key count as the part number; an
					// unparsable key counts as part 1.
					lCurrentNum %= 1000;
					// 0으로 나뉨 에러 방지
					if (LGApplication.g_alDownloadInfo.get(cnt).m_nTotalCount != 0 && nTotalSize != 0) {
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
		// Status 2 from the memory check resets the download UI to idle.
		if (a_status == 2) {
			download_btn_flag = false;
			setProgressBar(false, 0, getString(R.string.myappslistactivity_download_condition_waiting));
			setDownloadButton(DOWNLOAD_STATE_NORMAL);
		}
	}

	private void setPaymentLayout() {
		
		// Replaces the content with the billing web view for the payment page, saving the removed
		// views in m_oTempView and hiding both action buttons.
		if (m_oDetailMainLayout == null) m_oDetailMainLayout = (LinearLayout) findViewById(R.id.detailMainLayout);
		
		m_oTempView.clear();
		
		int cnt = m_oDetailMainLayout.getChildCount();
		
		for(int x = 0 ; x< cnt ; x++){
			m_oTempView.add(m_oDetailMainLayout.getChildAt(x));
			DebugPrint.print("LG_WORLD","setPaymentLayout = m_oTempView'"+m_oTempView.get(x).getClass().getName());
		}
		
		m_oDetailMainLayout.removeAllViews();
		
		m_oBillingWebView = new BillingWebView(this);
		initWebView(0);
		m_oBillingWebView.setOnWebViewClickListener(this);
		
		m_oDetailMainLayout.addView(m_oBillingWebView);
		
		setDownloadButton(15);
	}
	
	private void resetDetailLayout(boolean bDownload) {
		try {
			
			// Leaves billing: stops the web view, puts the sub-layout back or rebuilds it, then
			// either downloads with payment skipped or restores the idle button. Errors are only
			// printed.
			if (m_oDetailMainLayout == null) m_oDetailMainLayout = (LinearLayout) findViewById(R.id.detailMainLayout);
			
			if (m_oBillingWebView != null) {
				m_oBillingWebView.stopLoading();
				m_oBillingWebView = null;
			}
			
			if(m_oSubLayout != null) {
				m_oDetailMainLayout.removeAllViews();
				m_oDetailMainLayout.addView(m_oSubLayout);
			}
			else setLayout();
			
			DebugPrint.print("LG_WORLD", "=====>>>>>   resetDetailLayout - bDownload : " + bDownload);
			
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
	
	private void showSignInDialog(String a_sErrorMsg) {
		// Password confirmation dialog for billing, prefilled with the stored user id.
		m_oSignInDialogUtil = new DialogUtil(DetailViewActivity.this, m_alPopUpList);
		m_oSignInDialogUtil.showSignInDialog(false, -1, getString(R.string.register_hint_pw_confirm), "", a_sErrorMsg, LGPreference.getInstance().getUserId(), "", getString(R.string.button_string_ok), getString(R.string.sp_CANCEL_NORMAL), mSigninOKButton, mSigninCancelButton);
	}
	
	@Override
	public void onWebViewClick() {
		// The billing page asks for the password; OK logs in again and the API 11 reply submits
		// the form.
		showSignInDialog("");
	}

	@Override
	public void onWebViewProgressCancel(boolean a_bIsBillingProgressing){
		
 	   DebugPrint.print("LG_WORLD","====== onWebViewProgressCancel - m_nLoadURL : " + m_nLoadURL + ", a_bIsBillingProgressing : " + a_bIsBillingProgressing );
 	   
 	   	// Back on the payment page asks for confirmation only while billing is in progress;
 	   	// otherwise, and always on the credit card page, it returns to the detail view.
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
		
		// Billing result dispatch. The literal message codes match the WEBVIEW_MSG constants: 0
		// downloads, 1 returns to the detail and 4 opens the payment page again.
		DialogUtil oDialogUtil = new DialogUtil(DetailViewActivity.this, m_alPopUpList);
		StringBuffer strBufMessage = new StringBuffer();
		Message msg;
		
		switch(nResultCd) {
			case 0 : {
				// Success on the payment page marks the item paid and sets m_bPayProtect so the
				// download skips payment; success on the credit card page reopens the payment
				// page.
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
			// Card errors show the message, and OK then opens the credit card page.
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
	
	private void loadURL_ConfirmPW() {
		if (m_oBillingWebView != null) {
			// Runs the page's billingSubmit script once the password was confirmed.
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
		
		// Dismisses before showing, so repeated calls keep at most one dialog.
		m_oBasicProgressDialog.dismiss();
		m_oBasicProgressDialog.displayProgressDialog(m_oContext.getString(R.string.loading_msg), false);
		DebugPrint.print("LG_WORLD", "Spinner Showing");
	}
	
	@Override
	protected void closeProgressSpinner(){
		DebugPrint.print("LG_WORLD", "Spinner Closing");
		m_oBasicProgressDialog.dismiss();
	}
	
	private void showProgressBarCancelPopup(){
		
		// Shows the cancel-billing popup and calls setNotShowProgress(false) on the web view; both
		// popup buttons set it back to true.
		DialogUtil oDialogUtil = new DialogUtil(DetailViewActivity.this, m_alPopUpList);
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(getString(R.string.dlg_msg_billing_cancel)).append(getString(R.string.dlg_msg_billing_cancel02));
		oDialogUtil.doShowMessage(getString(R.string.dlg_title_billing_cancel), strBuf.toString(), getString(R.string.button_string_continue), getString(R.string.button_string_exit), mBillingCancelContinueButton, mBillingCancelExitButton);
		m_oBillingWebView.setNotShowProgress(false);
	}
	
	// ============================================================================================
	
	// ============================================================================================
	// Tools
	// ============================================================================================
   
   	private void initWebView(int a_nWebViewType) {
   		try{  
	   		// Stores the page type, then loads the credit card URL (1) or the payment URL for
	   		// m_sAId (0); a load error is reported as request -100, tab 1.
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
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Records a back press that began while billing was shown, so only its matching key up
		// leaves billing.
		if (!m_bKeyDn && m_oBillingWebView != null && keyCode == KeyEvent.KEYCODE_BACK) {
			m_bKeyDn = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consumes the back key up and returns to the detail view instead of finishing the
		// activity.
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
		// True if any download is in state 11 with wifi-only error 990; the list is read under its
		// own lock.
		boolean bFind = false;
		  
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
	public void initInstallPackager(){
		// Binds to an external install service; mConnection fills mIPackageService once the
		// service connects.
		Intent intent = new Intent("com.lge.oobe.install");
		intent.setComponent(new ComponentName("com.lge.lginstallservies", "com.lge.lginstallservies.InstallService"));
		bindService(intent,mConnection,Context.BIND_AUTO_CREATE);
	}

	public boolean CheckInstallPackager(){
		boolean installed = false;
		// Any remote error counts as not available.
		if(mIPackageService!=null)  try{installed = mIPackageService.getVersionCode() >= 10004 ? true:false;}catch (Exception e) {}
		return installed;
		
	}
}
