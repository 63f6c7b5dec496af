package com.lge.lgworld.ui.comp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lge.lgworld.R;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.ScreenshotViewParcelable;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.activity.DetailScreenshotActivity;
import com.lge.lgworld.ui.activity.DetailViewActivity;
import com.lge.lgworld.ui.activity.ReportProblemActivity;
import com.lge.lgworld.ui.activity.SearchListActivity;
import com.lge.lgworld.ui.activity.SignInActivity;
import com.lge.lgworld.ui.comp.data.DBDetailData;
import com.lge.lgworld.ui.comp.list.DBAvailableData;
import com.lge.lgworld.ui.comp.list.DBReviewListData;
import com.lge.lgworld.ui.comp.list.LGEListAdapter;
import com.lge.lgworld.ui.comp.list.LGEListView;
import com.lge.lgworld.ui.language.LGHalfButton;
import com.lge.lgworld.ui.language.LGNoItemText;
import com.lge.lgworld.ui.language.LGObserverList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Abstract base for the detail screens: it serves as the TabHost content factory and tab-change
 * listener itself. Because onClick and makeView are not defined here, every concrete subclass must
 * supply them, together with subOverviewLayout and updateOverview.
 */
public abstract class NormalDetailLayout extends LinearLayout implements TabHost.TabContentFactory, TabHost.OnTabChangeListener, View.OnClickListener, ViewSwitcher.ViewFactory{
	/**
	 * Tab tags passed to newTabSpec; createTabContent compares against these same strings to
	 * decide which view to build, so they must stay in step with m_aTabTags in setTabLayout.
	 */
	private static final String		TAP_OVERVIEW							        = "overview";
	private static final String		TAP_REVIEW								       = "review";
	private static final String		TAP_RELATED								      = "related";

	/**
	 * Any type other than REVIEW_NO_INFO or REVIEW_NO_INFO_NO_ITEMS, this value included, makes
	 * showNoItemInfoView work on the related tab.
	 */
	public static final int				 RELATED_NO_INFO							  = 2;
	
	public static final int STATUS_MP_NOTREADY 	= -1; // ringtone player is not ready
	public static final int STATUS_MP_PLAY 		= 1; // ringtone player is stopped or paused, next action is play
	public static final int STATUS_MP_PAUSE		= 2; // ringtone player is playing, next action is pause
	
	/**
	 * Number of tabs actually added (2 or 3 in practice); setOverViewData hides the statistics
	 * graph when it is 2, and it cannot exceed 3 because only three tags and names exist.
	 */
	public int tabCount;

	/**
	 * Selectors passed as a_nWhich to showListDialog to choose whether a tapped entry is looked up
	 * in m_aOverviewTags or m_aReviewTags.
	 */
	private final static int				WHICH_OVERVIEW_TAG						= 1;
	public final static int				 WHICH_REVIEW_TAG						   = 3;

	/**
	 * Tag arrays indexed by the clicked dialog position in showListDialog; neither is assigned in
	 * this class, so a subclass must fill them in the same order as the items shown.
	 */
	public String[]								 m_aReviewTags;
	private String[]								m_aOverviewTags;

	/**
	 * Backing lists shared by reference with the list adapters; setReviewLayout and
	 * setRelatedLayout clear them instead of replacing them, so an adapter built earlier still
	 * sees later additions.
	 */
	public ArrayList<DBReviewListData>			  m_alReviewDataList				= null;
	public ArrayList<DBAvailableData>			  m_alRelatedDataList	     = null;

	public TextView							    m_oMoreDetailTextView;
	

	public LinearLayout				      m_oDetailOverviewLinearLayout			= null;
	protected LinearLayout				      m_oDetailVideoLinearLayout				= null;
	public LinearLayout				      m_oDetailRingtoneLinearLayout			= null;
	protected LinearLayout				      m_oDetailWellpaperLinearLayout		= null;
	private LinearLayout					        m_oDetailReviewLinearLayout			 = null;
	public LinearLayout                 m_oDetailRelatedLinearLayout        = null;
	public LinearLayout                 m_oLoadingReviewProgressLinearLayout = null;
	public LinearLayout                 m_oLoadingRelatedProgressLinearLayout = null;

	public TextView             m_oShareTextView;
	public LinearLayout                 m_oAddToWishListTextView;
	public ProgressBar                  m_oRingToneDummyProgressBar;
	public ProgressBar                  m_oRingToneProgressBar;
	private LinearLayout               m_oHeaderViewLinearLayout;
	private LinearLayout                m_oRationLayout;
	public EditText                    m_oReviewEditText;
	private TextView                    m_oReviewDateText;
	private RatingBar							      m_oRatingBar;
	private TextView							      m_oReviewText;

	private LinearLayout					        m_oEditReviewButton = null;
	private LinearLayout					        m_oEmptyFocusOwner = null;
	private TabHost							      m_oTabHost;
	public TabIndicator[]					    m_oTabIndicator;

	protected LinearLayout                 m_oRingToneLinearLayout;

	protected LinearLayout					      m_oTenStatsRelativeLayout;
	protected LinearLayout					      m_oFourtyStatsRelativeLayout;
	protected LinearLayout					      m_oTwentyStatsRelativeLayout;
	protected LinearLayout					      m_oThirtyStatsRelativeLayout;

	protected TextView							    m_oPlayTimeValueTextView;

	protected LinearLayout					      m_oFifthyStatsRelativeLayout;

	protected RelativeLayout				      m_oGraphLayout;

	/**
	 * User's own score as a float; 0 means no rating, and the write-review button is enabled only
	 * while it is above 0.
	 */
	private float							         m_fMyRatingScore;

	protected LGEListAdapter					       m_oReviewListAdapter;
	protected LGEListAdapter					       m_oRelatedListAdapter;
	protected TextView							   m_oSizeTextView;

	protected TextView							   m_oVersionTextView;

	protected TextView							   m_oLastUpdatedTextView;

	protected TextView							   m_oCategoryInfoTextView;
	protected TextView							   m_oDeveloperTextView;

	// cancel
	public LinearLayout         m_oCancelLinearLayout;
	public TextView             m_oCancelFooterTextView;
	
	// Yes
	public LGHalfButton          m_oLeftFooterTextView;
			
	// No
	public LGHalfButton          m_oRightFooterTextView;
	private LinearLayout				 writeReviewLinearLayout;
	private TextView							   m_oWriteReviewsTextView;
	protected LinearLayout					      m_oManStatsRelativeLayout;
	protected LinearLayout					      m_oWomanStatsRelativeLayout;

	private static final int				      REQUEST_WRITE_REVIEW						       = 1;
	private final static int				      REVIEW_NO_INFO					        		 = 1;
	private final static int				      REVIEW_NO_INFO_NO_ITEMS			      		  = 3;
	
	public TextView							m_oReportProblemTextView;
	protected LinearLayout					     m_oReportProblemLinearLayout;
	/**
	 * One-shot guards so the review request and the related progress indicator are triggered only
	 * on the first visit to each tab.
	 */
	private boolean							         m_bReviewTapChange				      = false;
	private boolean							         m_bRelatedTapChange				     = false;
	public boolean											  m_bShow_more					           = false;
	/**
	 * Holds one of the STATUS_MP_* values and says what the next tap on the play button should do.
	 */
	public int							          m_nStatusMediaPlayer				 = STATUS_MP_NOTREADY;
	public MediaPlayer 							  m_oMediaPlayer							       = null;
	/**
	 * Last known playback position in milliseconds, written by the polling thread and by
	 * pauseRingTone; the polling loop stops once it reaches the track duration.
	 */
	public int 							          m_nRingtonePlayCurrentPosition  = 0;
	/**
	 * Background thread that polls the player every 200 ms to move the ringtone progress bar; only
	 * one is kept, and a new play interrupts the old one.
	 */
	private Thread 							      m_oRingtoneProgressThread       = null;
	// whether the ringtone preview file has been downloaded
	public boolean					    	   	m_bIsRingtonePreviewDownloaded	 = false;
	// for checking preview is stopped ForceStopped.
	public boolean					      		 m_bForceStopRingtonePreview 	 = false;
	/**
	 * Set by every stopRingTone call; because stopping releases the player, the next play in
	 * preview_play_button must build a fresh one through initMediaPlayer instead of resuming.
	 */
	public boolean						         m_bIsRingtoneStoppedClicked 	 = false;
	public String							        m_sMyReviewDesc					       = "";
	public String								        m_sRegDate;
	public String								      m_sWriteFlag;
	/**
	 * Review paging state: the page number starts at 1 and goes up by one for each "show more"
	 * tap, and each request asks for 10 entries.
	 */
	public int						            m_nReviewPage					        = 1;
	public int						            m_nReviewTotalCount			    = 0;
	public int						            m_nReviewCurrentCount		    = 0;
	/**
	 * String flag read by makeFooterView; the "show more" footer is added only when it equals "N"
	 * ignoring case.
	 */
	public String						           m_bShowMore					          = null;
	protected boolean				     	      m_bError_image					        = false;
	/**
	 * Fixed three slots for screenshot bitmaps; ImageAdapter always reports three items, and a
	 * null slot shows the loading indicator unless m_bError_image is set.
	 */
	public Bitmap[]						          m_aScreenshotBitmapDrawable     = new Bitmap[3];
	public  ExGallery						        gallery						             = null;
	public  View							         preview						              = null;
	public  ImageAdapter			   	     oImageAdapter									;
	/**
	 * Set once a bitmap fails with OutOfMemoryError in ImageAdapter.getView; after that every slot
	 * renders empty until the field is cleared.
	 */
	public boolean					    	     m_bImageURI_falgs				       = false;
	public int							          m_nDownloadApiType					     = -1;
	ScreenshotViewParcelable			      m_imageViewParcelable       = null;
	ArrayList<String>					         m_screenshotList						      ;
	
	protected DetailViewActivity			    m_oActivity;
	public DBDetailData				         m_oData;
	public LinearLayout                 m_oReviewFooterView = null;

	private String								        m_sReviewString;
	/**
	 * Observer list shared by the "no items" texts of both tabs and by the "show more" footer
	 * view, so notifyObservers refreshes all of them.
	 */
	LGObserverList 									     m_aData											           = new LGObserverList();
	/**
	 * Gate that lets writeMyRating submit only once; nothing in this class sets it back to true.
	 */
	public boolean								       m_bWritable										        = true;

	/**
	 * Value of DetailViewActivity.checkState() that the overview, wish-list and review logic treat
	 * as the installed case.
	 */
	private final int INSTALLED  									    = 1;
	/**
	 * Only stores the activity and the data; no views exist yet, so initNormalLayout or
	 * initInstalledLayout must run before any other method here.
	 */
	public NormalDetailLayout(DetailViewActivity a_oActivity, DBDetailData oData){
		super(a_oActivity);
		m_oActivity = a_oActivity;
		m_oData = oData;
	}

	/**
	 * Inflates the tabbed page first, because setTabLayout looks up the TabHost inside that
	 * inflated layout.
	 */
	public void initNormalLayout(int a_tabNum){
		setLayoutById(R.layout.view1);
		setTabLayout(a_tabNum);
	}

	/**
	 * Alternative set-up without tabs: the review list is embedded directly in the inflated
	 * download_detail layout. setReviewLayout must run before setMoreDetailButton because it
	 * creates the rating header that holds the more-detail button.
	 */
	public void initInstalledLayout(){
		RelativeLayout oLayout = (RelativeLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.download_detail, this, false);
 		addView(oLayout);
 		
 		m_oDetailReviewLinearLayout = (LinearLayout)findViewById(R.id.installedReviewList);
  	  	// The loading indicator is shown immediately; it is expected to be hidden once review data
  	  	// arrives.
  	  	m_oLoadingReviewProgressLinearLayout = (LinearLayout) m_oDetailReviewLinearLayout.findViewById(R.id.reviewLoadingProgressLayout);
  	  	m_oLoadingReviewProgressLinearLayout.setVisibility(View.VISIBLE);
  		setReviewLayout();
  		
  		setMoreDetailButton();
 	}
 	
 	/**
 	 * Relies on m_oHeaderViewLinearLayout, which is only assigned inside createRatingLayout, so it
 	 * cannot be called before setReviewLayout.
 	 */
 	private void setMoreDetailButton() {
  		LinearLayout moreDetailLinearLayout = (LinearLayout) m_oHeaderViewLinearLayout.findViewById(R.id.moreDetailLinearLayout);
  		moreDetailLinearLayout.setVisibility(View.VISIBLE);
          
  		m_oMoreDetailTextView   = (TextView) moreDetailLinearLayout.findViewById(R.id.buttonTextView);
  		m_oMoreDetailTextView.setBackgroundResource(R.drawable.btn_white_selector);
  		m_oMoreDetailTextView.setClickable(true);
 	}

 	/**
 	 * Caches the two half-width footer buttons and the single cancel button; all of them must
 	 * exist in the inflated layout or the casts and lookups fail.
 	 */
 	public void setBottomLayout(){
	 	LinearLayout m_oFooterButtonLinearLayout = (LinearLayout) findViewById(R.id.footerButtonLinearLayout);
	 	m_oLeftFooterTextView = (LGHalfButton)m_oFooterButtonLinearLayout.findViewById(R.id.doActionTextView);
	 	m_oRightFooterTextView = (LGHalfButton)m_oFooterButtonLinearLayout.findViewById(R.id.cancelActionTextView);
	 	m_oFooterButtonLinearLayout.setVisibility(View.VISIBLE);

		m_oCancelLinearLayout = (LinearLayout)findViewById(R.id.cancelLinearLayout);
		m_oCancelFooterTextView   = (TextView) m_oCancelLinearLayout.findViewById(R.id.actionTextView);
 	}
 	
	/**
	 * Creates up to three tabs in the fixed order overview, review, related; a_tabNum of 2 drops
	 * only the related tab. Each tab uses this object as its content factory, so TabHost calls
	 * createTabContent with the tag.
	 */
	public void setTabLayout(int a_tabNum){
		DebugPrint.print("LG_WORLD", ">>> setTabLayout");
		tabCount = a_tabNum;

		String[] m_aTabNames = new String[3];
		String[] m_aTabTags = {TAP_OVERVIEW, TAP_REVIEW, TAP_RELATED};
		m_aTabNames[0] = m_oActivity.getString(R.string.detailviewactivity_tab_overview);
		m_aTabNames[1] = m_oActivity.getString(R.string.detailviewactivity_tab_review);
		m_aTabNames[2] = m_oActivity.getString(R.string.detailviewactivity_tab_related);
		m_oTabHost = (TabHost)findViewById(R.id.mainTabHost);
		// setup() is required before tabs can be added to a TabHost that was found by id rather
		// than hosted in a TabActivity.
		m_oTabHost.setup();

		m_oTabIndicator = new TabIndicator [tabCount];
		for (int i = 0; i < tabCount; i++) {
			TabHost.TabSpec tspec = m_oTabHost.newTabSpec(m_aTabTags[i]);
			// The last argument is true for every tab except the last, which lets the indicator
			// treat the final tab differently; with 3 tabs it is true, true, false.
			m_oTabIndicator[i] = new TabIndicator(m_oActivity, m_aTabNames[i], (i != tabCount-1));
			tspec.setIndicator(m_oTabIndicator[i]);
			tspec.setContent(this);
			m_oTabHost.addTab(tspec);
			m_oTabIndicator[i].updateTextSize();
		}

		// Registered after all tabs are added, so adding the first tab (which selects it) does not
		// fire onTabChanged.
		m_oTabHost.setOnTabChangedListener(this);
	}

	@Override
	public View createTabContent(String tag) {
		DebugPrint.print("LG_WORLD", ">>> NormalDetailLayout createTabContent");
		LinearLayout iinearLayout = null;
		if (m_oDetailReviewLinearLayout == null) {
			m_oDetailReviewLinearLayout = (LinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.detail_review, null);
			m_oLoadingReviewProgressLinearLayout = (LinearLayout) m_oDetailReviewLinearLayout.findViewById(R.id.reviewLoadingProgressLayout);
		}

		if (m_oDetailRelatedLinearLayout == null) {
			m_oDetailRelatedLinearLayout = (LinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.detail_related, null);
			m_oLoadingRelatedProgressLinearLayout = (LinearLayout) m_oDetailRelatedLinearLayout.findViewById(R.id.loadingProgressLinearLayout);
		}

		// Each overview layout is stored in its own field, and only the one matching
		// m_oData.m_sApptype is ever non-null; showProgressView depends on this pairing.
		if(tag.equals(TAP_OVERVIEW)){
			if(m_oData.m_sApptype.equals("A")){
				if(Utils.checkRtoLLanguage()){
					m_oDetailOverviewLinearLayout = (LinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.app_overview_rtol, null);
				}else{
					m_oDetailOverviewLinearLayout = (LinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.app_overview, null);
				}
				iinearLayout =  m_oDetailOverviewLinearLayout ;
			}else if(m_oData.m_sApptype.equals("V")){
				if(Utils.checkRtoLLanguage()){
					this.m_oDetailVideoLinearLayout = (LinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.video_overview_rtol, null);
				}else{
					this.m_oDetailVideoLinearLayout = (LinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.video_overview, null);
				}
				iinearLayout = m_oDetailVideoLinearLayout ;
			}else if(m_oData.m_sApptype.equals("T")){
				if(Utils.checkRtoLLanguage()){
					this.m_oDetailRingtoneLinearLayout = (LinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.ringtone_overview_rtol, null);
				}else{
					this.m_oDetailRingtoneLinearLayout = (LinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.ringtone_overview, null);
				}				
				iinearLayout = m_oDetailRingtoneLinearLayout;
			}else if(m_oData.m_sApptype.equals("W")){
				if(Utils.checkRtoLLanguage()){
					this.m_oDetailWellpaperLinearLayout = (LinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.wallpaper_overview_rtol, null);
				}else{
					this.m_oDetailWellpaperLinearLayout = (LinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.wallpaper_overview, null);
				}
				iinearLayout = this.m_oDetailWellpaperLinearLayout;
			}
		}else if (tag.equals(TAP_REVIEW)) {
			// Registering the no-item text with m_aData lets a later notifyObservers update it;
			// the immediate notify refreshes it right after the text is set.
			LGNoItemText oNoHitText = (LGNoItemText)m_oDetailReviewLinearLayout.findViewById(R.id.noHitText);
			oNoHitText.setText(R.string.no_reviews);
			m_aData.registerObserver(oNoHitText);
			m_aData.notifyObservers();
			setReviewLayout();
			iinearLayout = m_oDetailReviewLinearLayout;
		}else if(tag.equals(TAP_RELATED)){
			LGNoItemText oNoHitText = (LGNoItemText)m_oDetailRelatedLinearLayout.findViewById(R.id.noHitText);
			oNoHitText.setText(R.string.sp_no_items_NORMAL);
			m_aData.registerObserver(oNoHitText);
			m_aData.notifyObservers();
			// The related request is sent while the tab content is being built, not when the tab
			// is first selected; onTabChanged only shows the progress indicator for it.
			QueryString qString = new QueryString();
			qString.put("id", m_oData.m_sAppid);
			qString.put("max", "25");
			m_oActivity.requestPage(17, 4, qString);
			iinearLayout = m_oDetailRelatedLinearLayout;
		}
		return iinearLayout;
	}

	@Override
	public void onTabChanged(String tabId) {
		DebugPrint.print("LG_WORLD", ">>> NormalDetailLayout onTabChanged : " + tabId);
		int nCurrentTabIdx = m_oTabHost.getCurrentTab();

		if(this.m_oReviewEditText!=null) {
			hideSoftInputWindow(this.m_oReviewEditText);	
		}
		
		if (nCurrentTabIdx == 0) {
			m_oActivity.tab_state = m_oActivity.OVERVIEW_TAB;
			if(gallery!=null) {
				gallery.setVisibility(VISIBLE);
			}
		}else if(nCurrentTabIdx == 1){
			// The guard keeps repeated switches to this tab from sending duplicate first-page
			// requests; later pages come only from the "show more" footer.
			if(!m_bReviewTapChange) {
				m_oLoadingReviewProgressLinearLayout.setVisibility(View.VISIBLE);
				m_oActivity.requestReviewData(m_oData.m_sAppid, m_nReviewPage, 10, 2);
				m_bReviewTapChange = true;
			}
			m_oActivity.tab_state = m_oActivity.REVIEW_TAB;
		
			if(m_oReviewListAdapter != null) m_oReviewListAdapter.notifyDataSetChanged();
		} else if(nCurrentTabIdx == 2){
			if(!m_bRelatedTapChange) {
				m_oLoadingRelatedProgressLinearLayout.setVisibility(View.VISIBLE);
				m_bRelatedTapChange = true;
			}
			m_oActivity.tab_state = m_oActivity.RELATED_TAB;
			// The review adapter, not the related adapter, is refreshed here when the related tab
			// is chosen.
			if(m_oReviewListAdapter != null) m_oReviewListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Recreates the related list adapter over the shared list and wires item taps to open another
	 * detail screen for the tapped id. m_oDetailRelatedLinearLayout must already exist, which
	 * createTabContent ensures.
	 */
	public void setRelatedLayout() {
		if(this.m_alRelatedDataList != null) {
			this.m_alRelatedDataList.clear();
		} else {
			this.m_alRelatedDataList = new ArrayList<DBAvailableData>();
		}

		ListView oRelatedListView = (ListView)m_oDetailRelatedLinearLayout.findViewById(R.id.relatedListView);
		oRelatedListView.setDividerHeight(0);

		this.m_oRelatedListAdapter = new LGEListAdapter(m_oActivity, 0, m_alRelatedDataList);
		oRelatedListView.setAdapter(m_oRelatedListAdapter);
		oRelatedListView.setScrollingCacheEnabled(false);

		oRelatedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// m_related_flags on the activity blocks further taps after the first, so rapid
				// taps start only one new detail screen; the ringtone is stopped in exit mode
				// before leaving.
				if(!m_oActivity.m_related_flags){
					m_oActivity.m_related_flags = true;
					stopRingTone(true);

					Intent oIntent = new Intent(m_oActivity, DetailViewActivity.class);
					String sId = m_alRelatedDataList.get(position).getId();
					oIntent.putExtra("APPLICATION_ID", sId);
					m_oActivity.startActivity(oIntent);
				}
			}
		});
	}

	/**
	 * Chooses whether the user's rating header is shown and whether it is editable. Tracing the
	 * branches, the header is shown only when the user is logged in and the item is installed
	 * (state 1) or downloaded ("Y"); a write flag of "U" in any case makes it read-only.
	 * m_sWriteFlag must be non-null.
	 */
	private void updateRatingview(){
		DebugPrint.print("LG_WORLD", ">>> NormalDetailLayout updateRatingview");

		int nState = m_oActivity.checkState();

		boolean writable;
		if(m_sWriteFlag.equalsIgnoreCase("U")) {
			writable = false;
		} else {
			writable = true;
		}

		if (!LGPreference.getInstance().getLoginStatus() && (nState == 1 || m_oData.m_sDownload.equals("Y"))) {
			setMyRatingLayout(false, writable);
		} else if (nState == 1) {
			setMyRatingLayout(true, writable);
		} else if (m_oData.m_sDownload.equals("Y")) {
			setMyRatingLayout(true, writable);
		} else {
			setMyRatingLayout(false, writable);
		}
	}

	/**
	 * In writable mode the edit box is shown with the saved review text and the write button
	 * starts disabled until the rating or text changes. In read-only mode the saved review and its
	 * date are shown, plus an edit button that calls this method again with writable set to true.
	 */
	private void setMyRatingLayout(boolean a_bShow, boolean a_bWritable){
		if(a_bShow){
			m_oHeaderViewLinearLayout.setVisibility(View.VISIBLE);
			m_oRatingBar.setRating(m_fMyRatingScore);

			m_oRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar a_oRatingBar, float a_fRating, boolean a_bFromUser) {
					m_fMyRatingScore = a_fRating;
					if(m_fMyRatingScore > 0.0f){
						setWriteReviewsButton(true);
					}else{
						setWriteReviewsButton(false);
					}
				}
			});

			m_oReviewText =(TextView) findViewById(R.id.myRatingTextView);
			m_oEditReviewButton = (LinearLayout) findViewById(R.id.editReviewButton);
			m_oReviewDateText =(TextView) findViewById(R.id.reviewDateText);
			m_oEmptyFocusOwner = (LinearLayout) findViewById(R.id.emptyFocusOwner);
			if(a_bWritable){
				m_oReviewText.setVisibility(View.GONE);
				m_oEditReviewButton.setVisibility(View.GONE);
				m_oReviewDateText.setVisibility(View.GONE);
				m_oReviewEditText.setText(m_sMyReviewDesc);
				m_oReviewEditText.setVisibility(View.VISIBLE);
				writeReviewLinearLayout.setVisibility(View.VISIBLE);
				setWriteReviewsButton(false);
			}else{
				writeReviewLinearLayout.setVisibility(View.GONE);
				
				// An empty or missing saved review hides the text view, so only the date and edit
				// button remain.
				if( (m_sMyReviewDesc != null) && (m_sMyReviewDesc !="") && (m_sMyReviewDesc.length() >= 1) ) {
					m_oReviewText.setText(m_sMyReviewDesc);
				   m_oReviewText.setVisibility(View.VISIBLE);
				}else{
					m_oReviewText.setText("");
				   m_oReviewText.setVisibility(View.GONE);
				}
				
				m_oReviewDateText.setText(Utils.dateToFormat(m_oActivity, m_sRegDate));
				m_oReviewDateText.setVisibility(View.VISIBLE);
				m_oEditReviewButton.setVisibility(View.VISIBLE);
				m_oEditReviewButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setMyRatingLayout(true, true);
					}
				});
				
				// Focus is handed to the empty focus owner before the edit box is hidden, so a
				// hidden view does not keep focus or keep the keyboard open.
				if(m_oReviewEditText.isFocused()){
					m_oEmptyFocusOwner.requestFocus();
				}
				m_oReviewEditText.setVisibility(View.GONE);
			}
		}else{
			m_oHeaderViewLinearLayout.setVisibility(View.GONE);
		}
	}

	protected final void setLayoutById(int id) {
        // inflated against this view, so the layout's own width (the screen's) applies
        LinearLayout oLayout = (LinearLayout) LayoutInflater.from(m_oActivity).inflate(id, this, false);
		addView(oLayout);
	}

	/**
	 * Empties the shared review list and puts a fresh rating header on the review ListView. Each
	 * call adds another header, so it is meant to run once per review list; the header is added as
	 * non-selectable.
	 */
	public void setReviewLayout() {
		DebugPrint.print("LG_WORLD", ">>> NormalDetailLayout setReviewLayout()");
		if(this.m_alReviewDataList != null) {
			this.m_alReviewDataList.clear();
		} else {
			this.m_alReviewDataList = new ArrayList<DBReviewListData>();
		}

		ListView oReviewListView = (ListView)m_oDetailReviewLinearLayout.findViewById(R.id.reviewListView);
		// Header views have to be added before an adapter is set on the ListView, which is why
		// this happens here, before updateReview creates the adapter.
		oReviewListView.addHeaderView(createRatingLayout(), null, false);
	}

	/**
	 * Inflates the rating header and caches its widgets into fields that setMyRatingLayout,
	 * setMoreDetailButton and updateReview read later. The write button starts disabled.
	 */
	private LinearLayout createRatingLayout(){
		DebugPrint.print("LG_WORLD", ">>> NormalDetailLayout createRatingLayout");
		

		if(Utils.checkRtoLLanguage()){
			m_oRationLayout = (LinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.list_header_view_rtol, null);
		}else{
			m_oRationLayout = (LinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.list_header_view, null);
		}

		m_oHeaderViewLinearLayout = (LinearLayout) m_oRationLayout.findViewById(R.id.headerViewLinearLayout);
		m_oRatingBar = (RatingBar) m_oRationLayout.findViewById(R.id.ratingbar);

		writeReviewLinearLayout = (LinearLayout)m_oRationLayout.findViewById(R.id.writeReviewLinearLayout);
		m_oWriteReviewsTextView = (TextView) writeReviewLinearLayout.findViewById(R.id.buttonTextView);
		setWriteReviewsButton(false);

		m_oReviewEditText = (EditText) m_oRationLayout.findViewById(R.id.reviewEditText);
		m_oReviewEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Only afterTextChanged does work: the button state is recomputed from the rating alone,
		// so typing text never enables the button while the score is 0.
		m_oReviewEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try{
					if(m_fMyRatingScore > 0.0f){
						setWriteReviewsButton(true);
					}else{
						setWriteReviewsButton(false);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});//end of addTextChangedListener

		return m_oRationLayout;
	}

	/**
	 * Submits the user's rating and review once. The rating is truncated to an integer, so 3.5
	 * stars is sent as "3". The gate is closed before the score is checked, so a call made with a
	 * score of 0 sends nothing and still blocks later submissions.
	 */
	private void writeMyRating(){
		if (m_bWritable) {
			m_bWritable = false;
			hideSoftInputWindow(m_oReviewEditText);
			String sId = m_oData.m_sAppid;
			int nRating = (int) m_fMyRatingScore;
			String sRating = Integer.toString(nRating);

			m_sReviewString = m_oReviewEditText.getText().toString();
			if (m_fMyRatingScore > 0.0f) {
				QueryString qString = new QueryString();
				qString.put("type", sId);
				qString.put("desc", m_sReviewString ) ;

				qString.put("rating", sRating);
				m_oActivity.requestPage(22, 1, qString);
				m_oActivity.showProgress();
				
				this.setWriteReviewsButton(false);
			}
		}
	}
	
	/**
	 * Asks the input method manager to hide the keyboard attached to the view's window;
	 * HIDE_NOT_ALWAYS leaves it open if the user forced it open. Returns the manager's result.
	 */
	public static boolean hideSoftInputWindow(View a_oView) {
		InputMethodManager imm = (InputMethodManager) a_oView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(a_oView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Enables the button with the pink style and a click handler that flags the activity and
	 * submits, or disables it with the dim style. A new listener object is attached on every
	 * enable; disabling leaves the old listener in place but a disabled view gets no clicks.
	 */
	private void setWriteReviewsButton(boolean show){
		DebugPrint.print("LG_WORLD", "setWriteReviewsButton");
		if(show){
			m_oWriteReviewsTextView.setEnabled(true);
			m_oWriteReviewsTextView.setBackgroundResource(R.drawable.btn_pink_selector);
			m_oWriteReviewsTextView.setTextColor(getResources().getColor(R.color.btn_pink_text_color_selector));
			m_oWriteReviewsTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					m_oActivity.write_review_flag = true;
					writeMyRating();
				}
			});
		}else{
			m_oWriteReviewsTextView.setEnabled(false);
			m_oWriteReviewsTextView.setBackgroundResource(R.drawable.btn_dim_normal);
			m_oWriteReviewsTextView.setTextColor(getResources().getColor(R.color.color_707070));
		}
	}

	/**
	 * Fills the seven statistics bars (male, female and five age groups) from m_oData. The graph
	 * and stats layouts are never assigned in this class, so a subclass must set them before this
	 * is called with true.
	 */
	public void setOverviewStatistics(boolean show) {
		if (!show){
			m_oGraphLayout.setVisibility(View.GONE);
		} else {
			m_oGraphLayout.setVisibility(View.VISIBLE);
         
			TextView oManFgTextView = (TextView) m_oManStatsRelativeLayout.findViewById(R.id.fgTextView);
			LinearLayout oManBgTextView = (LinearLayout) m_oManStatsRelativeLayout.findViewById(R.id.bgTextView);
			TextView oWomanFgTextView = (TextView) m_oWomanStatsRelativeLayout.findViewById(R.id.fgTextView);
			LinearLayout oWomanBgTextView = (LinearLayout) m_oWomanStatsRelativeLayout.findViewById(R.id.bgTextView);
			TextView oTenFgTextView = (TextView) m_oTenStatsRelativeLayout.findViewById(R.id.fgTextView);
			LinearLayout oTenBgTextView = (LinearLayout) m_oTenStatsRelativeLayout.findViewById(R.id.bgTextView);
			TextView oTwentyFgTextView = (TextView) m_oTwentyStatsRelativeLayout.findViewById(R.id.fgTextView);
			LinearLayout oTwentyBgTextView = (LinearLayout) m_oTwentyStatsRelativeLayout.findViewById(R.id.bgTextView);
			TextView oThirtyFgTextView = (TextView) m_oThirtyStatsRelativeLayout.findViewById(R.id.fgTextView);
			LinearLayout oThirtyBgTextView = (LinearLayout) m_oThirtyStatsRelativeLayout.findViewById(R.id.bgTextView);
			TextView oFourtyFgTextView = (TextView) m_oFourtyStatsRelativeLayout.findViewById(R.id.fgTextView);
			LinearLayout oFourtyBgTextView = (LinearLayout) m_oFourtyStatsRelativeLayout.findViewById(R.id.bgTextView);
			TextView oFifthyFgTextView = (TextView) m_oFifthyStatsRelativeLayout.findViewById(R.id.fgTextView);
			LinearLayout oFifthyBgTextView = (LinearLayout) m_oFifthyStatsRelativeLayout.findViewById(R.id.bgTextView);

			oManFgTextView.setTextColor(getResources().getColor(R.color.color_0079a6));
			oManFgTextView.setText(String.format(m_oActivity.getString(R.string.detail_overview_graph_fg), m_oData.m_sStatsman));
			int nStatsHeight = 0;
			// A missing or non-numeric value leaves the height at 0 instead of failing;
			// Utils.getStatsHeight maps the percentage to a dip height, which is then converted to
			// pixels for the layout params.
			try{
				nStatsHeight = Integer.parseInt(m_oData.m_sStatsman);	
			}catch(Exception e){}

			nStatsHeight = Utils.dipToPixel(m_oActivity, Utils.getStatsHeight(nStatsHeight));
			oManBgTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, nStatsHeight));
			oManBgTextView.setBackgroundResource(R.drawable.statistics_bar_male);

			oWomanFgTextView.setTextColor(getResources().getColor(R.color.color_ed165b));
			oWomanFgTextView.setText(String.format(m_oActivity.getString(R.string.detail_overview_graph_fg), m_oData.m_sStatswoman));

			nStatsHeight = 0;
			try{
				nStatsHeight = Integer.parseInt(m_oData.m_sStatswoman);	
			}catch(Exception e){}

			nStatsHeight = Utils.dipToPixel(m_oActivity, Utils.getStatsHeight(nStatsHeight));
			oWomanBgTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, nStatsHeight));
			oWomanBgTextView.setBackgroundResource(R.drawable.statistics_bar_famale);

			oTenFgTextView.setText(String.format(m_oActivity.getString(R.string.detail_overview_graph_fg), m_oData.m_sStats10));

			nStatsHeight = 0;
			try{
				nStatsHeight = Integer.parseInt(m_oData.m_sStats10);	
			}catch(Exception e){}

			nStatsHeight = Utils.dipToPixel(m_oActivity, Utils.getStatsHeight(nStatsHeight));
			oTenBgTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, nStatsHeight));
			oTenBgTextView.setBackgroundResource(R.drawable.statistics_bar_age);

			oTwentyFgTextView.setText(String.format(m_oActivity.getString(R.string.detail_overview_graph_fg), m_oData.m_sStats20));

			nStatsHeight = 0;
			try{
				nStatsHeight = Integer.parseInt(m_oData.m_sStats20);	
			}catch(Exception e){}

			nStatsHeight = Utils.dipToPixel(m_oActivity, Utils.getStatsHeight(nStatsHeight));
			oTwentyBgTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, nStatsHeight));
			oTwentyBgTextView.setBackgroundResource(R.drawable.statistics_bar_age);

			oThirtyFgTextView.setText(String.format(m_oActivity.getString(R.string.detail_overview_graph_fg), m_oData.m_sStats30));
			nStatsHeight = 0;
			try{
				nStatsHeight = Integer.parseInt(m_oData.m_sStats30);	
			}catch(Exception e){}

			nStatsHeight = Utils.dipToPixel(m_oActivity, Utils.getStatsHeight(nStatsHeight));
			oThirtyBgTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, nStatsHeight));
			oThirtyBgTextView.setBackgroundResource(R.drawable.statistics_bar_age);

			oFourtyFgTextView.setText(String.format(m_oActivity.getString(R.string.detail_overview_graph_fg), m_oData.m_sStats40));

			nStatsHeight = 0;
			try{
				nStatsHeight = Integer.parseInt(m_oData.m_sStats40);	
			}catch(Exception e){}
			nStatsHeight = Utils.dipToPixel(m_oActivity, Utils.getStatsHeight(nStatsHeight));

			oFourtyBgTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, nStatsHeight));
			oFourtyBgTextView.setBackgroundResource(R.drawable.statistics_bar_age);

			oFifthyFgTextView.setText(String.format(m_oActivity.getString(R.string.detail_overview_graph_fg), m_oData.m_sStats50));
			nStatsHeight = 0;
			try{
				nStatsHeight = Integer.parseInt(m_oData.m_sStats50);	
			}catch(Exception e){}

			nStatsHeight = Utils.dipToPixel(m_oActivity, Utils.getStatsHeight(nStatsHeight));
			oFifthyBgTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, nStatsHeight));
			oFifthyBgTextView.setBackgroundResource(R.drawable.statistics_bar_age);
		}
	}
	
	/**
	 * Copies category, update date, developer, version and, for video items, play time into text
	 * views the subclass has assigned, then shows or hides the statistics graph depending on the
	 * tab count.
	 */
	public void setOverViewData(){

		String category = m_oData.m_sCategory;
		m_oCategoryInfoTextView.setText(category);

		String updateDate = m_oData.m_sUpdatedate;
		updateDate = Utils.dateToFormat(m_oActivity, updateDate);
		m_oLastUpdatedTextView.setText(updateDate);

		String developer = StringUtil.nullCheck(m_oData.m_sCo);
		m_oDeveloperTextView.setText(developer);
		if(m_oData.m_sApptype.equals("V")){
			this.m_oPlayTimeValueTextView.setText(StringUtil.nullCheck(m_oData.m_sPlaytime));
		}
		if(!m_oData.m_sFilesize.equals("")){
			
			long nFileSize=0;
			try{
				nFileSize = Long.parseLong(m_oData.m_sFilesize);
			}catch(Exception e){}
			
			// Integer division runs before the float conversion, so whole kilobytes are kept:
			// 3,145,728 bytes gives 3072 KB and then 3.0 MB, and 1,536,000 bytes gives 1500 KB and
			// then about 1.46 MB.
			float fileSizeKB = (nFileSize / (1024));

			if(fileSizeKB >= (float) 1){
				
				float fFileSizeMB = fileSizeKB / (1024);
				if(fFileSizeMB >= (float) 1){
					m_oSizeTextView.setText(Utils.patternized(fFileSizeMB) + " MB");
				}else{
					m_oSizeTextView.setText(Utils.patternized(fileSizeKB) + " KB");
				}
			}else{
				m_oSizeTextView.setText(Long.toString(nFileSize) + " KB");
			}
		}

		m_oVersionTextView.setText(Utils.checkVersionFormat(m_oData.m_sVersion));
		boolean show;
		if(tabCount == 2){
			show = false;
		} else {
			show = true;
		}
		setOverviewStatistics(show);
	}

	 /**
	  * Adapter that shows the screenshot bitmaps in the overview gallery.
	  */
	 public class ImageAdapter extends BaseAdapter {

		 private Context mContext;

		 /**
		  * Keeps the context used for inflation; the styled attributes are obtained and recycled
		  * without being read.
		  */
		 public ImageAdapter(Context c) {
			 mContext = c;

			 TypedArray a = m_oActivity.obtainStyledAttributes(R.styleable.Gallery1);
			 a.recycle();
		 }

		 @Override
		 public int getCount() {
			 // Always the length of the bitmap array (three), whether or not images have arrived;
			 // empty slots render a loading indicator.
			 return m_aScreenshotBitmapDrawable.length; 
		 }

		 @Override
		 public Object getItem(int position) {
			 return position;
		 }

		 @Override
		 public long getItemId(int position) {
			 return position;
		 }

		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {

			 ExLinearLayout2 gallery_fream;
			 

			 if(m_oData != null && m_oData.m_sApptype.equals("V")){
				 gallery_fream = (ExLinearLayout2) LayoutInflater.from(mContext).inflate(R.layout.detail_part_of_viewswitcher_video, null);
			 }else if(m_oData != null && m_oData.m_sApptype.equals("W")){
				 gallery_fream = (ExLinearLayout2) LayoutInflater.from(mContext).inflate(R.layout.detail_part_of_viewswitcher_wallpaper, null);
			 }else{
				 gallery_fream = (ExLinearLayout2) LayoutInflater.from(mContext).inflate(R.layout.detail_part_of_viewswitcher, null);
			 }

			 ImageView i = (ImageView) gallery_fream.findViewById(R.id.screenshotImageView);
			 LinearLayout a = (LinearLayout)gallery_fream.findViewById(R.id.loadingImageProgressLinearLayout);

			 // With the error flag set, the default image is shown and the loader hidden.
			 // Otherwise the loader stays visible only while the slot's bitmap is still null.
			 if(m_bError_image){
				 ImageView b = (ImageView) gallery_fream.findViewById(R.id.screenshotDefaultImageView);
				 b.setVisibility(View.VISIBLE);
				 a.setVisibility(View.GONE);
			 }else{
				 a.setVisibility(View.VISIBLE);
			 }

			 if(m_aScreenshotBitmapDrawable[position] == null && m_bError_image == false){
				 a.setVisibility(View.VISIBLE);
			 }else{
				 a.setVisibility(View.GONE);
			 }

			 if(m_aScreenshotBitmapDrawable[position] != null){
				 if(m_bImageURI_falgs == false){

					 try{
						 i.setImageBitmap(m_aScreenshotBitmapDrawable[position]);
					 }catch(Exception e){
						 i.setImageBitmap(null);
						
					 }catch(OutOfMemoryError e){
						 i.setImageBitmap(null);
						 m_bImageURI_falgs = true;
					 }
				 }else{
					 i.setImageBitmap(null);
				 }
			 }else{
				 i.setImageBitmap(null);
			 }

			 i.setScaleType(ImageView.ScaleType.FIT_XY);
			 return gallery_fream;
		 }
	 }

	 /**
	  * Drops any previous gallery and builds a new adapter over m_aScreenshotBitmapDrawable. When
	  * an older adapter existed, all three bitmap slots are cleared first so stale screenshots are
	  * not shown. Needs m_oDetailOverviewLinearLayout, so it is a no-op for item types whose
	  * overview goes into another field.
	  */
	 protected void resetGallery() {

		 if(this.gallery != null) {
			 gallery.removeAllViewsInLayout();
			 gallery = null;
		 }

		 if(m_oDetailOverviewLinearLayout !=null) {
			 gallery = (ExGallery) m_oDetailOverviewLinearLayout.findViewById(R.id.gallery);
			 // An unselected alpha of 1 draws every gallery item fully opaque, not only the
			 // selected one.
			 gallery.setUnselectedAlpha(1);
			 if(oImageAdapter != null) {
				 oImageAdapter = null;

				 for(int i = 0; i < m_aScreenshotBitmapDrawable.length; i++) {
					 m_aScreenshotBitmapDrawable[i] = null;
				 }
			 }
			 oImageAdapter = new ImageAdapter(m_oActivity);
			 gallery.setAdapter(oImageAdapter);

			 gallery.setVisibility(View.VISIBLE);

			 gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				 @Override
				 public void onItemClick(AdapterView<?> arg0, View arg1,
						 int arg2, long arg3) {

					 // The parcelable is created once and then only has its list and position
					 // updated, so each tap sends the current screenshot list and the tapped index
					 // to the full-screen viewer.
					 if(m_imageViewParcelable == null) {
						 m_imageViewParcelable = new ScreenshotViewParcelable(m_screenshotList, arg2);
					 }
					 m_imageViewParcelable.m_dataList = m_screenshotList;
					 m_imageViewParcelable.m_nPosition = arg2;

					 Intent intent = new Intent(m_oActivity, DetailScreenshotActivity.class);
					 intent.putExtra("isBeingArrImageView", true);
					 intent.putExtra("arrImageView", m_imageViewParcelable);
					 m_oActivity.startActivity(intent);
				 }
			 });
		 }
	 }
	 
	 /**
	  * For item types A, V and W, rebuilds the caller's URL list from the non-empty image paths 1
	  * to 5 on the primary image domain and records paths 3 to 5 as the full-screen screenshot
	  * list. For other types the list is left as passed. An image request is made only when the
	  * list ends up non-empty.
	  */
	 private void overview_image_set(ArrayList<String> a_oImgUrl){
			
	 	 if (m_oData.m_sApptype.equals("A") || m_oData.m_sApptype.equals("V") || m_oData.m_sApptype.equals("W")) {
			 	m_screenshotList = new ArrayList<String>();
				String imgUrl1 = m_oData.m_sImgurl1;
				String imgUrl2 = m_oData.m_sImgurl2;
				String imgUrl3 = m_oData.m_sImgurl3;
				String imgUrl4 = m_oData.m_sImgurl4;
				String imgUrl5 = m_oData.m_sImgurl5;

				imgUrl1 = StringUtil.nullCheck(imgUrl1);
				imgUrl2 = StringUtil.nullCheck(imgUrl2);
				imgUrl3 = StringUtil.nullCheck(imgUrl3);
				imgUrl4 = StringUtil.nullCheck(imgUrl4);
				imgUrl5 = StringUtil.nullCheck(imgUrl5);

				a_oImgUrl.clear();


				if(!imgUrl1.equals("")) a_oImgUrl.add("http://"+Utils.getPrimaryImgDomain()+imgUrl1);
				if(!imgUrl2.equals("")) a_oImgUrl.add("http://"+Utils.getPrimaryImgDomain()+imgUrl2);
				if(!imgUrl3.equals("")) a_oImgUrl.add("http://"+Utils.getPrimaryImgDomain()+imgUrl3);
				if(!imgUrl4.equals("")) a_oImgUrl.add("http://"+Utils.getPrimaryImgDomain()+imgUrl4);
				if(!imgUrl5.equals("")) a_oImgUrl.add("http://"+Utils.getPrimaryImgDomain()+imgUrl5);
				// Paths 3 to 5 feed the gallery, so when all three are empty the gallery switches
				// to its default image instead of waiting for bitmaps.
				if(imgUrl3.equals("") && imgUrl4.equals("") && imgUrl5.equals("")) m_bError_image = true;

				// screenshot urls for the full-screen viewer
				m_screenshotList.add("http://"+Utils.getPrimaryImgDomain()+imgUrl3);
				m_screenshotList.add("http://"+Utils.getPrimaryImgDomain()+imgUrl4);
				m_screenshotList.add("http://"+Utils.getPrimaryImgDomain()+imgUrl5);

				setCache("http://"+Utils.getPrimaryImgDomain()+imgUrl3);
				setCache("http://"+Utils.getPrimaryImgDomain()+imgUrl4);
				setCache("http://"+Utils.getPrimaryImgDomain()+imgUrl5);
		}

		if(a_oImgUrl.size() >0) m_oActivity.requestImage(6, 1, a_oImgUrl);
	}
	 
	/**
	 * Derives a cache file name from the URL and opens an output stream on it in the external
	 * cache directory, or the internal one when that is missing or null. Opening the stream
	 * creates or truncates the file, and nothing is written to it. Failures other than
	 * OutOfMemoryError are printed and swallowed.
	 */
	private void setCache(String sUrl) {
		FileOutputStream oFos = null;
		try {
			DebugPrint.print("LG_WORLD", "processBitmapEntity :: sUrl=" + sUrl);
			String sFileName = null;

			if (sUrl.contains("/")) {
				String sTempUrl = sUrl;
				if (sUrl.contains("http://")) {
					sTempUrl = sUrl.replace("http://", "");
					sTempUrl = sTempUrl.replace("/", "_");
				} else {
					sTempUrl = sUrl.replace("/", "_");
				}
				sFileName = sTempUrl.substring( sTempUrl.indexOf("_") + 1, sTempUrl.length() );
			} else {
				sFileName = sUrl;
			}
			DebugPrint.print("LG_WORLD", "processBitmapEntity :: sFileName=" + sFileName);
			File oCacheDir;
			try {
				oCacheDir = m_oActivity.getExternalCacheDir();
			} catch (NoSuchMethodError e) {
				oCacheDir = m_oActivity.getCacheDir();
			}
			
			if (oCacheDir == null) {
				oCacheDir = m_oActivity.getCacheDir();				
			}
			String sFilePath = oCacheDir + "/" + sFileName;	
			File oFile = new File(sFilePath);
			oFos = new FileOutputStream(oFile);
			oFos.flush();
		} catch (OutOfMemoryError oe) {
			oe.printStackTrace();
			throw oe;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (oFos != null) {
					oFos.close();
				}
			} catch (NullPointerException ne) {
				DebugPrint.print("LG_WORLD", "DO NOTHING NullPointerException  ne"+ ne.getMessage());
			} catch (IOException ioe) {
				DebugPrint.print("LG_WORLD", "request  ioe" + ioe.getMessage());
				try {
					throw ioe;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	 
	 /**
	  * Sets the wish-list button's enabled state and m_nDownloadApiType from install state, wish
	  * flag, download flag and the download-button state, only when the button exists and is not
	  * GONE. Installed, already wished or already downloaded items disable it with type 1. A
	  * logged-in user whose button state is 4 gets type 0 and a disabled button, and everything
	  * else gets type 0 and an enabled button.
	  */
	 private void wishlist_button_layout(){
				if (m_oAddToWishListTextView != null && m_oAddToWishListTextView.getVisibility() != View.GONE) {
					
				if(m_oActivity.checkState() == INSTALLED){
					m_nDownloadApiType = 1;
					m_oAddToWishListTextView.setEnabled(false);
				}
				else if (m_oData.m_sWishFlag.equals("N")) {
					if (m_oData.m_sDownload.equals("Y") || Utils.isDownloadNotInstalled(m_oActivity, m_oData.m_sRegPackagename, m_oData.m_sVersionCode)) {
						m_nDownloadApiType = 1;
						m_oAddToWishListTextView.setEnabled(false);
					}else{
						if (LGPreference.getInstance().getLoginStatus() && Utils.getDownloadButtonState(m_oActivity, m_oData.m_sDownload, m_oData.m_sVersionCode, m_oData.m_sApptype, m_oData.m_sRegPackagename, m_oData.m_sAppid) == 4) {
							m_nDownloadApiType = 0;
							m_oAddToWishListTextView.setEnabled(false);
						}else{
							m_nDownloadApiType = 0;
							m_oAddToWishListTextView.setEnabled(true);
						}
					}
				}else{
					m_nDownloadApiType = 1;
					m_oAddToWishListTextView.setEnabled(false);
				}

				// A View keeps a single click listener, so the anonymous listener set right after
				// replaces this one and is the one that runs.
				m_oAddToWishListTextView.setOnClickListener(this);
				m_oAddToWishListTextView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logged-in users send the wish-list request and the button is disabled to
						// prevent a second tap. Otherwise the activity records what to resume
						// after sign-in (wish_select 1, m_nAfterWork 2) and the ringtone is
						// stopped before the sign-in screen opens.
						if(LGPreference.getInstance().getLoginStatus()){
							QueryString qString = new QueryString();
							qString.put("id",m_oData.m_sAppid);
							m_oActivity.requestPage(24, 5, qString);
							m_oActivity.showProgress();
							
							m_oAddToWishListTextView.setEnabled(false);
						}else{
							m_oActivity.wish_select = 1;
							m_oActivity.m_nAfterWork = 2;
							Intent aIntent = new Intent(m_oActivity, SignInActivity.class);
							aIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							m_oActivity.startActivity(aIntent);
							stopRingTone(true);
						}
					}
				});
			}
	}

	/**
	 * Wires the report button when the subclass has supplied its container. Logged-in users go to
	 * the report screen with the item's details; others are sent to sign-in with m_nAfterWork set
	 * to 4 so the activity can continue afterwards.
	 */
	private void report_button_layout(){
		if (m_oReportProblemLinearLayout != null) {
			m_oReportProblemTextView = (TextView) m_oReportProblemLinearLayout.findViewById(R.id.buttonTextView);
			m_oReportProblemTextView.setText(m_oActivity.getString(R.string.detailviewactivity_report_problem));

			m_oReportProblemTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (LGPreference.getInstance().getLoginStatus()) {
						Intent aIntent = new Intent(m_oActivity, ReportProblemActivity.class);
						aIntent.putExtra("TITLE", m_oData.m_sTitle);
						aIntent.putExtra("CATEGORY_ID", m_oData.m_sCategoryid);
						aIntent.putExtra("CATEGORY", m_oData.m_sCategory);
						aIntent.putExtra("APPLICATION_ID", m_oData.m_sAppid);
						aIntent.putExtra("VIEWPRICE", m_oData.m_sViewPrice);
						aIntent.putExtra("PRELOADGUBUN", m_oData.m_sPreload);
						if(m_oActivity.a_oThumbImgUrl != null) aIntent.putStringArrayListExtra("TITLE_IMAGE_URL", m_oActivity.a_oThumbImgUrl);
						m_oActivity.startActivity(aIntent);
					} else {
						stopRingTone(true);
						m_oActivity.m_nAfterWork = 4;
						Intent oIntent = new Intent(m_oActivity.getApplicationContext(), SignInActivity.class);
						oIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						m_oActivity.startActivity(oIntent);
					}
				}
			});
			m_oReportProblemTextView.setEnabled(true);
		}
	}
	
	/**
	 * Sets up the overview layout and the gallery.
	 * Set the Image on the Gallery.
	 */
	public void setOverviewLayout(ArrayList<String> a_oImgUrl) {
		DebugPrint.print("LG_WORLD", ">>> NormalDetailLayout setOverviewLayout");
		stopRingTone(true);
		subOverviewLayout();
		resetGallery();

		if(m_oActivity.checkState() != INSTALLED){
			wishlist_button_layout();
			report_button_layout();

			// Set the Image on the Gallery.
			overview_image_set(a_oImgUrl);
		}
	}

	abstract public void subOverviewLayout();

	abstract public void updateOverview();

	/**
	 * Shows a list dialog and, on selection, opens a search for the tag at the clicked position.
	 * The search string comes from m_aOverviewTags or m_aReviewTags, not from a_aItems, so the
	 * items must be shown in the same order as the chosen array. Any other a_nWhich only dismisses
	 * the dialog.
	 */
	public void showListDialog(Context a_oContext, String a_sTitle, String[] a_aItems, final int a_nWhich) {
		AlertDialog.Builder adb = new AlertDialog.Builder(a_oContext);
		adb.setTitle(a_sTitle);

		ArrayAdapter<String> itemsArray = new ArrayAdapter<String>(a_oContext, R.layout.simple_list_item, a_aItems);
		adb.setAdapter(itemsArray, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int a_nClickedPosition) {
				if (a_nWhich == WHICH_OVERVIEW_TAG) {
					Intent aIntent = new Intent(m_oActivity, SearchListActivity.class);
					aIntent.putExtra("SEARCH_STRING", m_aOverviewTags[a_nClickedPosition]);
					m_oActivity.startActivity(aIntent);
				} else if (a_nWhich == WHICH_REVIEW_TAG) {
					Intent aIntent = new Intent(m_oActivity, SearchListActivity.class);
					aIntent.putExtra("SEARCH_STRING", m_aReviewTags[a_nClickedPosition]);
					m_oActivity.startActivity(aIntent);
				}
				dialog.dismiss();
			}
		});

		adb.create();
		adb.show();
	}
	
	/**
	 * Loads the ringtone preview from the app's private files (openFileInput takes a plain file
	 * name without separators), prepares the player synchronously and starts playback. Afterwards
	 * the status is STATUS_MP_PAUSE, so the next tap pauses. On any failure the player is released
	 * and set to null, and the exception is shown by the activity.
	 */
	public void initMediaPlayer(String a_sFilePath) {
		ImageButton m_oPlayImageButton = (ImageButton) m_oDetailRingtoneLinearLayout.findViewById(R.id.playImageButton);
		FileInputStream fis = null;
		try {
			if (m_oMediaPlayer == null) {
				m_oMediaPlayer = new MediaPlayer();
			}
			fis = m_oActivity.openFileInput(a_sFilePath);
			m_oMediaPlayer.setDataSource(fis.getFD());
			m_oMediaPlayer.prepare();

			m_oPlayImageButton.setBackgroundResource(R.drawable.btn_pause_selector);
			m_oPlayImageButton.setClickable(true);
			playRingTone();

			m_nStatusMediaPlayer = STATUS_MP_PAUSE;
		} catch (Exception e) {
			if (m_oMediaPlayer != null) {
				m_oMediaPlayer.release();
				m_oMediaPlayer = null;
			}
			m_oActivity.popupException(e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} // end of try-catch
	}

	/**
	 * Starts the player, sizes the progress bar to the track duration in milliseconds and starts a
	 * polling thread. The completion callback goes to the activity. m_oMediaPlayer must already be
	 * prepared; a null player ends up in the catch and the popup.
	 */
	public void playRingTone() {
		try {
			m_oMediaPlayer.start();
			m_oRingToneProgressBar.setProgress(0);
			m_oRingToneProgressBar.setMax(m_oMediaPlayer.getDuration());

			if (m_oRingtoneProgressThread != null) {
				// Interrupting the previous poller makes its sleep throw, which ends its loop, so
				// two threads never drive the bar at once.
				m_oRingtoneProgressThread.interrupt();
			}
			m_oRingtoneProgressThread = new Thread() {
				@Override
				public void run() {
					// At 200 ms per poll, a 30,000 ms track takes about 150 polls; the loop also
					// ends when the player is set to null, when the activity reports isplaying, or
					// when a player call throws.
					int total = m_oMediaPlayer.getDuration();
					while (m_oMediaPlayer != null && m_nRingtonePlayCurrentPosition < total) {
						// The player is read into a local before locking, because the field can be
						// set to null by stopRingTone, which locks the same player object while it
						// releases it.
						MediaPlayer oPlayer = m_oMediaPlayer;
						if (oPlayer == null) {
							break;
						}
						synchronized(oPlayer) {
							try {
								if (m_oMediaPlayer == null) {
									break;
								}

								// release the player when the activity reports playback elsewhere
								if (m_oActivity.isplaying) {
									if (m_oMediaPlayer != null) {
										m_oMediaPlayer.stop();
										m_oMediaPlayer.release();
										m_oMediaPlayer = null;
									}
									break;
								} else {
									m_nRingtonePlayCurrentPosition = m_oMediaPlayer.getCurrentPosition();
								}
							} catch (Exception e) {
								break;
							}

							if (m_oMediaPlayer == null) {
								break;
							}

							m_oRingToneProgressBar.setProgress(m_nRingtonePlayCurrentPosition);
						}

						try {
							sleep(200);
						} catch (InterruptedException e) {
							break;
						}
					}
				}
			};
			m_oRingtoneProgressThread.start();

			m_oMediaPlayer.setOnCompletionListener(m_oActivity);
		} catch (Exception e) {
			m_oActivity.popupException(e);
		}
	}

	/**
	 * Pauses only while playing, saving the position and switching the button to the play image;
	 * calls in any other state change nothing.
	 */
	public void pauseRingTone() {
		if (m_oMediaPlayer != null && m_oMediaPlayer.isPlaying()) {
			m_oMediaPlayer.pause();
			m_nRingtonePlayCurrentPosition = m_oMediaPlayer.getCurrentPosition();
			ImageButton m_oPlayImageButton = (ImageButton) m_oDetailRingtoneLinearLayout.findViewById(R.id.playImageButton);
			m_oPlayImageButton.setBackgroundResource(R.drawable.btn_play_selector);
			m_oPlayImageButton.setClickable(true);
		}
	}

	 /**
	  * Handles a tap on the play button. Before the preview is downloaded, and only when logged
	  * in, it dims both buttons, shows the indeterminate bar and sends a login request carrying
	  * the stored credentials. After that it toggles between play and pause from
	  * m_nStatusMediaPlayer. In STATUS_MP_NOTREADY without login, neither branch does anything.
	  */
	 void preview_play_button() {
			ImageButton m_oPlayImageButton = (ImageButton) m_oDetailRingtoneLinearLayout.findViewById(R.id.playImageButton);
			ImageButton m_oStopImageButton = (ImageButton) m_oDetailRingtoneLinearLayout.findViewById(R.id.stopImageButton);

			if(m_bIsRingtonePreviewDownloaded == false && LGPreference.getInstance().getLoginStatus()) {
				m_bForceStopRingtonePreview = false;

				m_oPlayImageButton.setBackgroundResource(R.drawable.btn_play_dim);
				m_oPlayImageButton.setClickable(false);

				m_oStopImageButton.setBackgroundResource(R.drawable.btn_stop_dim);
				m_oStopImageButton.setClickable(false);

				m_oRingToneDummyProgressBar.setVisibility(View.VISIBLE);
				m_oRingToneProgressBar.setVisibility(View.GONE);
				String sId = LGPreference.getInstance().getUserId();
				String sPassWD = LGPreference.getInstance().getUserPw();
				String sSHA = LGPreference.getInstance().getUserIDPwSHA512();
				String sAES = LGPreference.getInstance().getUserPwAES();

				QueryString oQueryString = new QueryString();
				Utils.setQStringREQLogin(oQueryString, sId, sPassWD, sSHA, sAES);

				m_oActivity.requestPage(11, 1002, oQueryString);
			} else {
				if (m_nStatusMediaPlayer == STATUS_MP_PLAY) {
					// A stop released the player, so playback has to restart from the downloaded
					// file instead of resuming.
					if (m_bIsRingtoneStoppedClicked) {
						initMediaPlayer(m_oActivity.m_sDownloadedPreviewRingtoneFilepath);
						m_bIsRingtoneStoppedClicked = false;
					} else {
						m_oPlayImageButton.setBackgroundResource(R.drawable.btn_pause_selector);
						m_oPlayImageButton.setClickable(true);
						playRingTone();
					}
					m_nStatusMediaPlayer = STATUS_MP_PAUSE;
				} else if (m_nStatusMediaPlayer == STATUS_MP_PAUSE) {
					if (m_bIsRingtoneStoppedClicked) {
						m_bIsRingtoneStoppedClicked = false;
					}
					m_oPlayImageButton.setBackgroundResource(R.drawable.btn_play_selector);
					m_oPlayImageButton.setClickable(true);
					pauseRingTone();
					m_nStatusMediaPlayer = STATUS_MP_PLAY;
				}
			}
		}

	 /**
	  * Stops without discarding the download, which leaves the status at STATUS_MP_PLAY so the
	  * next play tap rebuilds the player.
	  */
	 void preview_stop_button() {
			ImageButton m_oPlayImageButton = (ImageButton) m_oDetailRingtoneLinearLayout.findViewById(R.id.playImageButton);

			m_oPlayImageButton.setBackgroundResource(R.drawable.btn_play_selector);
			m_oPlayImageButton.setClickable(true);

			stopRingTone(false);
		}

	/**
	 * Toggles the full-screen progress view and hides or shows the overview content of the current
	 * item type. The content is toggled only when m_oDetailOverviewLinearLayout is non-null, even
	 * for types whose content lives in another field.
	 */
	public void showProgressView(boolean show) {

		RelativeLayout oProgressView = (RelativeLayout)findViewById(R.id.ProgressViewLayout);
		RelativeLayout oMainLayout = null;

		if(m_oData.m_sApptype.equals("A")){
			oMainLayout = (RelativeLayout)m_oDetailOverviewLinearLayout.findViewById(R.id.overviewMainLayout);
		}else if(m_oData.m_sApptype.equals("V")){
			oMainLayout = (RelativeLayout)m_oDetailVideoLinearLayout.findViewById(R.id.overviewMainLayout);
		}else if(m_oData.m_sApptype.equals("T")){
			oMainLayout = (RelativeLayout)m_oDetailRingtoneLinearLayout.findViewById(R.id.overviewMainLayout);
		}else if(m_oData.m_sApptype.equals("W")){
			oMainLayout = (RelativeLayout)m_oDetailWellpaperLinearLayout.findViewById(R.id.overviewMainLayout);
		}

		if (show){
			oProgressView.setVisibility(View.VISIBLE);
			if(m_oDetailOverviewLinearLayout != null && oMainLayout != null) oMainLayout.setVisibility(View.INVISIBLE);
		} else {
			oProgressView.setVisibility(View.GONE);
			if(m_oDetailOverviewLinearLayout != null && oMainLayout != null) oMainLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Null or empty becomes 0; any other non-numeric text makes Float.parseFloat throw
	 * NumberFormatException to the caller.
	 */
	public void setMyRatingScore(String a_sScore) {
		m_fMyRatingScore = Float.parseFloat(a_sScore == null || a_sScore.equals("")?"0":a_sScore);
	}

	/**
	 * Called after review data is loaded into m_alReviewDataList. It refreshes the rating header,
	 * then either shows the list with a footer or chooses how the empty state looks. The adapter
	 * is created on the first call and only resized and notified afterwards. m_oRationLayout must
	 * exist, so setReviewLayout has to run first.
	 */
	public void updateReview(ArrayList<DBReviewListData> a_oReviewData) throws Exception{
		DebugPrint.print("LG_WORLD", ">>> NormalDetailLayout updateReview");
		TextView oNoHitText = (TextView) m_oRationLayout.findViewById(R.id.no_str_reviews);
		
		updateRatingview();

		if (this.m_nReviewCurrentCount > 0 ) {
			oNoHitText.setVisibility(View.GONE);

			// The adapter size follows the shared list's total length, which grows as later pages
			// are appended.
			m_nReviewTotalCount = this.m_alReviewDataList.size();

			makeFooterView();

			if(m_oReviewListAdapter == null) {
				ListView oReviewListView = (ListView)m_oDetailReviewLinearLayout.findViewById(R.id.reviewListView);
				m_oReviewListAdapter = new LGEListAdapter (m_oActivity, 6, m_alReviewDataList);
				oReviewListView.setAdapter(m_oReviewListAdapter);
			} else {
				if (m_oReviewListAdapter != null) {
					m_oReviewListAdapter.setAdapterSize(m_nReviewTotalCount);
					m_oReviewListAdapter.notifyDataSetChanged();
				}
			}
		} else {

			// A logged-out user whose item is installed or downloaded is forced to button state 0,
			// so only button state 1 keeps the list visible with the no-reviews text; every other
			// state goes to showNoItemInfoView.
			int nButtonState = Utils.getDownloadButtonState(m_oActivity,m_oData.m_sDownload,m_oData.m_sVersionCode,m_oData.m_sApptype,m_oData.m_sRegPackagename, m_oData.m_sAppid);
			if (!LGPreference.getInstance().getLoginStatus() && (m_oActivity.checkState() == INSTALLED || m_oData.m_sDownload.equals("Y"))) {
				nButtonState = 0;
			}

			if(nButtonState == 1)	{

				oNoHitText.setVisibility(View.VISIBLE);
				LinearLayout MyRating=(LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.list_header_view, null);
				MyRating.setVisibility(View.VISIBLE);

				ListView oReviewListView = (ListView)m_oDetailReviewLinearLayout.findViewById(R.id.reviewListView);
				m_nReviewTotalCount = this.m_alReviewDataList.size();

				if (m_oReviewListAdapter == null) {
					m_oReviewListAdapter = new LGEListAdapter (m_oActivity, 6, m_alReviewDataList);
					oReviewListView.setAdapter(m_oReviewListAdapter);
				} else {
					m_oReviewListAdapter.setAdapterSize(m_nReviewTotalCount);
					if (m_oReviewListAdapter != null) {
						m_oReviewListAdapter.notifyDataSetChanged();
					}
				}
				makeFooterView();
			} else  {
				showNoItemInfoView(REVIEW_NO_INFO_NO_ITEMS);
			}
		}
	}

	/**
	 * Shows the "no items" view for the review tab (types 1 and 3) or the related tab (any other
	 * type). Type 3 keeps the review list visible under the message so its rating header stays on
	 * screen; other types hide the list.
	 */
	public void showNoItemInfoView(int a_nType) {
		LinearLayout oNoHitView;
		ListView oListView;
		String sStringID;

		if (a_nType == REVIEW_NO_INFO || a_nType == REVIEW_NO_INFO_NO_ITEMS) {
			oNoHitView = (LinearLayout) m_oDetailReviewLinearLayout.findViewById(R.id.noReviewLayout);
			oListView = (ListView) m_oDetailReviewLinearLayout.findViewById(R.id.reviewListView);
			sStringID = m_oActivity.getString(R.string.no_reviews);
		} else {
			oNoHitView = (LinearLayout) m_oDetailRelatedLinearLayout.findViewById(R.id.noHitLinearLayout);
			oListView = (ListView)  m_oDetailRelatedLinearLayout.findViewById(R.id.relatedListView);
			sStringID = m_oActivity.getString(R.string.sp_no_items_NORMAL);
		}

		TextView oNoHitText = (TextView) oNoHitView.findViewById(R.id.noHitText);
		oNoHitText.setText(sStringID);

		if (a_nType == REVIEW_NO_INFO_NO_ITEMS) {
			ViewUtil.setVisibility(oNoHitView, View.VISIBLE);
			ViewUtil.setVisibility(oListView, View.VISIBLE);
		} else {
			ViewUtil.setVisibility(oNoHitView, View.VISIBLE);
			ViewUtil.setVisibility(oListView, View.GONE);
		}
	}

	/**
	 * Builds the "show more" footer entry. A tap shows its loading state, marks that a further
	 * page is pending and requests the next page of 10 reviews. The text argument is not used.
	 */
	private LinearLayout createShow25View(String a_sText) {
		return LGEListView.createShow25View(m_oActivity, new View.OnClickListener() {
			@Override
			public void onClick(View a_oView) {
				LGEListView.showLoading25Button((View)a_oView.getParent(), true);
				m_bShow_more = true;
				m_nReviewPage++;
				m_oActivity.requestReviewData(m_oData.m_sAppid, m_nReviewPage, 10, 2);
			}
		}, m_aData);
	}

	/**
	 * Replaces any previous footer so at most one footer from this method is on the list. The
	 * footer holds the "show more" button only when m_bShowMore is "N"; otherwise it is added
	 * empty.
	 */
	private void makeFooterView(){
		ListView oReviewListView = (ListView)m_oDetailReviewLinearLayout.findViewById(R.id.reviewListView);
		if(oReviewListView.getFooterViewsCount() > 0 && m_oReviewFooterView != null)
		{
			oReviewListView.removeFooterView(m_oReviewFooterView);
		}

		
		m_oReviewFooterView = new LinearLayout(m_oActivity);
		m_oReviewFooterView.setOrientation(LinearLayout.VERTICAL);
		
		if(this.m_bShowMore != null && this.m_bShowMore.equalsIgnoreCase("N")){
			m_oReviewFooterView.addView(createShow25View("Show more"), new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			LGEListView.showLoading25Button(m_oReviewFooterView, false);
		}else{
			m_oReviewFooterView.removeAllViews();
		}
		
		oReviewListView.addFooterView(m_oReviewFooterView, null, false);
	}

	/**
	 * Refreshes the related list after its data has been placed in m_alRelatedDataList, requests
	 * thumbnails when URLs were given, and makes the list visible. setRelatedLayout must have
	 * created the adapter first, because it is dereferenced before the null check.
	 */
	public void updateRelated(XMLData a_oXMLData, ArrayList<String> a_oImgUrl) throws Exception {
				m_oRelatedListAdapter.setAdapterSize(m_alRelatedDataList.size());
				if(m_oRelatedListAdapter != null) m_oRelatedListAdapter.notifyDataSetChanged();

				if(a_oImgUrl.size() >0) m_oActivity.requestImage(17, 4, a_oImgUrl);
				ListView oListView = (ListView)m_oDetailRelatedLinearLayout.findViewById(R.id.relatedListView);
				oListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Releases the player and resets the bar. In both modes the stopped flag is set so the next
	 * play rebuilds the player. Safe to call when no player exists, which is why several screen
	 * transitions call it unconditionally.
	 */
	public void stopRingTone(boolean a_bExit) {
		if(a_bExit){
			// On exit, the downloaded preview is discarded and the player is not ready.
			m_bForceStopRingtonePreview = true;
			m_bIsRingtonePreviewDownloaded  = false;
			m_nStatusMediaPlayer = STATUS_MP_NOTREADY;
		} 
		else {
			// On a plain stop, the downloaded preview is kept so it can be played again.
			m_nStatusMediaPlayer = STATUS_MP_PLAY;
		}

		m_bIsRingtoneStoppedClicked = true;
		if (m_oMediaPlayer != null) {
			// Locks the same player object the polling thread locks, so the thread never uses the
			// player halfway through stop and release; the thread sees the null field afterwards
			// and exits.
			synchronized (m_oMediaPlayer) {
				m_oMediaPlayer.stop();
				m_oMediaPlayer.release();
				m_oMediaPlayer = null;
			}
		}
		if(m_oRingToneProgressBar != null){
			m_oRingToneProgressBar.setProgress(0);
		}
	}
}
