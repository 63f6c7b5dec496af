package com.lge.lgworld.ui.activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.lge.lginstallservies.aidl.IAutoPackageManager;
import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.ui.comp.BillingWebView;
import com.lge.lgworld.ui.comp.NormalDetailLayout;
import com.lge.lgworld.ui.comp.data.DBDetailData;
import com.lge.lgworld.ui.comp.list.DBReviewListData;
import com.lge.lgworld.ui.language.LGHalfButton;
import com.lge.lgworld.ui.language.LGObserverList;
import java.util.ArrayList;

/**
 * Implementing these interfaces means this class supplies the media completion callback, the view
 * factory for a ViewSwitcher, and the billing web view click handler.
 */
public class DetailViewActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, ViewSwitcher.ViewFactory, BillingWebView.OnWebViewClickListener{

	private static final int WEBVIEW_LOADURL_PAYMENT = 0;
	private static final int WEBVIEW_LOADURL_CREDITCARD = 1;
	
	/**
	 * Review requests ask for page 1 with up to 10 rows.
	 */
	private static final int REQUEST_REVIEW_PAGENO = 1;
	public static final int REQUEST_REVIEW_ROWCOUNT = 10;
	
	private static final int TYPE_APP = 1;
	private static final int TYPE_RINGTONE = 2;
	private static final int TYPE_WALLPAPER = 3;
	private static final int TYPE_VIDEO = 4;
	
	private static final int TYPE_DETAIL_NORMAL = 0;
	private static final int TYPE_DETAIL_DOWNLOADED = 1;
	
	/**
	 * Image slot indices; screenshots take 2 to 4, so screenshot n sits at slot n + 1 (screenshot
	 * 3 → slot 4).
	 */
	private static final int IMG_THUMBNAIL_LARGE = 0;
	private static final int IMG_THUMBNAIL_SMALL = 1;
	private static final int IMG_SCREENSHOT_1 = 2;
	private static final int IMG_SCREENSHOT_2 = 3;
	private static final int IMG_SCREENSHOT_3 = 4;

	public static final int APITYPE_REQUEST_OVERVIEW = 1;
	public static final int APITYPE_REQUEST_REVIEW_DEFAULT = 2;
	protected static final int APITYPE_REQUEST_REVIEW_REFRESH = 3;
	public static final int APITYPE_REQUEST_RELATED = 4;
	public static final int APITYPE_REQUEST_WISH_ADD = 5;
	public static final int APITYPE_REQUEST_RATING = 6;
	protected static final int APITYPE_REQUEST_REVIEW_MORE = 7;
	public static final int APITYPE_REQUEST_SNS_SHARING = 8;
	/**
	 * The value 33 lies outside the 1 to 8 run, so it cannot collide with the other request types.
	 */
	protected static final int APITYPE_REQUEST_REVIEW_INSTALLED = 33;
	
	/**
	 * These message codes reuse 0 and 1 from the load-URL codes above, so a bare value cannot tell
	 * which set it came from.
	 */
	private static final int WEBVIEW_MSG_DETAIL_DOWNLOAD = 0;
	private static final int WEBVIEW_MSG_ONLY_DETAIL = 1;
	private static final int WEBVIEW_MSG_CREDITCARD		= 2;
	private static final int WEBVIEW_MSG_PROGRESS_CANCEL = 3;
	private static final int WEBVIEW_MSG_PAYMENT = 4;
	
	/**
	 * Activity results are told apart by request code, so this must stay different from the 1004
	 * code below.
	 */
	private static final int NOTICE_ZIP_CODE_REQUESTCODE = 1005;

	/**
	 * These final fields have no initializer, so Java requires every constructor to assign each
	 * one exactly once before it can be read.
	 */
	public final int EXCEPTION_SUBTYPE_MALFORMED_URL;
	
	protected final int BUTTON_DOWN;
	public final int BUTTON_WISH;
	public final int BUTTON_SHARE;
	public final int BUTTON_REPORT_PROBLEM;
	
	public int OVERVIEW_TAB;
	public int REVIEW_TAB;
	public int RELATED_TAB;

	private DialogUtil m_oSignInDialogUtil;
	
	private LinearLayout m_oDetailMainLayout;
	private LinearLayout m_oLoadingInitProgressLinearLayout;
	
	private NormalDetailLayout m_oSubLayout = null;
	private DBDetailData m_oDetailData = null;
	/**
	 * These start empty rather than null.
	 */
	private String m_sAId = "";
	private String m_sPId = "";
	
	public boolean downloaded_flag;	// File download flag;

	/**
	 * Three, one for each of the overview, review and related tab indices below.
	 */
	private int m_nTabNum = 3;

	private DBReviewListData oReviewListData;
	
	private TextView m_oTitleTextView;
	private TextView m_oCategoryTextView;
	private TextView m_oDownloadKBTextView;
	private TextView m_oDownloadPercentTextView;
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
	 * Static, so every instance of this activity shares one manager and one listener, and a later
	 * instance replaces what an earlier one stored.
	 */
	private static TelephonyManager m_oTelManager = null;
	private static PhoneStateListener m_oPhoneStateListener = null;

	private int[] m_aRatingImageViewId;

	private ImageView[] m_oRatingImageViews;

	private float m_fRatingValue;

	public int wish_select;

	public int tab_state;
	
	public String m_sDownloadedPreviewRingtoneFilepath;
	
	LGObserverList m_aObserverList;

	LGApplication m_oLGAppStoreApplication;

	protected Bitmap app_bitmap;
	protected Bitmap screen_bitmap1;
	protected Bitmap screen_bitmap2;
	protected Bitmap screen_bitmap3;
	
	public ArrayList<String> a_oThumbImgUrl;

	public int m_nAfterWork;

    private boolean m_bLGSpecial;

	private static final int UNKNOWN_APK_SETTING_REQUESTCODE = 1004;
	public boolean receiver_status;
	
	private int m_nLoadURL;
	
	private boolean download_btn_flag;
	
	private int DOWNLOAD_STATE_NORMAL;
	
	public boolean m_related_flags;
	
	private boolean m_bPayProtect;
	private boolean m_nHoldStage;
	private String m_sMobileweb_RiUrl;
	
	private boolean on_button_down;
	private boolean on_button_wish;
	private boolean on_button_share;
	private boolean on_button_report_problem;
	private boolean m_bKeyDn;
	private boolean m_bRetryRequest;
	public boolean write_review_flag;
	
	ArrayList<View> m_oTempView;

	private Context m_oContext;
	
	BroadcastReceiver serverDownloadReceiver;
	BroadcastReceiver screenHoldReceiver;
	
	/**
	 * This is boxed, unlike the other flags, so it starts as null, and unboxing it before it is
	 * set throws a NullPointerException.
	 */
	private Boolean install_flag;
	public boolean isplaying;
	AlertDialog m_oDioalg;

	BillingWebView m_oBillingWebView;

	DialogInterface.OnClickListener m_SignInDialogOK;
	DialogInterface.OnClickListener m_SignInDialogCancel;
	DialogInterface.OnClickListener mSigninOKButton;
	DialogInterface.OnClickListener mSigninCancelButton;
	DialogInterface.OnClickListener onError1OKButton;
	DialogInterface.OnClickListener onError2OKButton;

	private Handler m_Handler;

	private DialogInterface.OnClickListener mBillingCancelContinueButton;
	private DialogInterface.OnClickListener mBillingCancelExitButton;

	private IAutoPackageManager mIPackageService;
	public ServiceConnection mConnection;

}
