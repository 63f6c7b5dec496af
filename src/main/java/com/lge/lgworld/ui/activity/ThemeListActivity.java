/*
 * Shows a screen whose layout depends on the PM_TYPE extra: a paged list of items fetched from the
 * server, a web page, or both, with the page as a list header. onCreate reads the extras and
 * either sends request 37 built from PM_URL or goes straight to setListView. onPostThread parses
 * each reply into DBAvailableData entries appended to m_alAllData, rebuilds the list, then asks
 * for missing icons through requestImageArray; those replies arrive in onPostImgThread. A
 * load-more footer raises the page counter and requests again with the page number swapped into
 * the URL, so m_alAllData grows across pages. Both web views share one client and a JavaScript
 * bridge that open a detail screen or an external viewer.
 */
package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.list.DBAvailableData;
import com.lge.lgworld.ui.comp.list.LGEListAdapter;
import com.lge.lgworld.ui.comp.list.LGEListView;
import com.lge.lgworld.ui.language.LGLoadingText;
import com.lge.lgworld.ui.language.LGNoItemText;
import com.lge.lgworld.ui.language.LGObserverList;
import com.lge.lgworld.ui.language.LGTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ThemeListActivity extends BaseActivity {

	/**
	 * Created once in setListView and reused for later pages; after that only its size is updated
	 * and it is told the data changed.
	 */
	private LGEListAdapter m_oListAdapter;
	/**
	 * Holds every item received so far, across all pages; onPostThread only appends, and
	 * getIntentData clears it when the type changes.
	 */
	private ArrayList<DBAvailableData> m_alAllData = null;
	/**
	 * Language-aware views (loading text, title, no-result text) are registered here so
	 * notifyObservers can refresh them together.
	 */
	LGObserverList m_aObserverList = new LGObserverList();
	private String m_sTitle;
	private String m_sPM_Type = "";
	private String m_sPM_Url = "";
	private String m_sPM_Acturl = "";
	private LGEListView m_oListView;
	private WebView wv;
	private WebView oWebView;
	/**
	 * Holds the type seen before the current intent was read, so getIntentData can tell whether
	 * the list must be reset.
	 */
	private String m_sOldType = "";
	private LinearLayout m_oMainFooter = null;

	/**
	 * A full page is 25 items; makeFooterView offers another page only while the item count is a
	 * multiple of this and below PAGE_COUNT_MAX.
	 */
	private final int PAGE_COUNT = 25;
	private final int PAGE_COUNT_MAX = 200;

	/**
	 * 1-based page number put into the request URL; the load-more button increments it before each
	 * request.
	 */
	private int m_aTabPageCount = 1;
	/**
	 * Set by onPostThread when a reply has no items, which hides the load-more footer even if the
	 * count is still a multiple of 25.
	 */
	private boolean noData = false;
	/**
	 * One client instance is shared by the main web view and the header web view, so both route
	 * navigation the same way.
	 */
	private pmEventWebViewClient m_oClient = null;

	private int m_nScrollState = 0;
	private int m_aFirstViewIndex = 0;
	/**
	 * Maps each position in the last image request to the data index it belongs to;
	 * onPostImgThread looks replies up here.
	 */
	private ArrayList<Integer> m_alImageIndex = new ArrayList<Integer>();

	/**
	 * Observer list handed to the load-more view, separate from the one that holds the title and
	 * loading text.
	 */
	LGObserverList m_aData = new LGObserverList();

	@Override
	public void onCreate(Bundle a_savedInstanceState) {
		super.onCreate(a_savedInstanceState);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			fixedFontSize();
		}

		// Must run before setContentView, because the window feature can't be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Right-to-left languages get a mirrored layout; both layouts must hold the same view ids
		// used below.
		if (Utils.checkRtoLLanguage()) {
			setContentView(R.layout.themelistactivity_main_rtol);
		} else {
			setContentView(R.layout.themelistactivity_main);
		}
		
		if (m_alAllData == null) {
			m_alAllData = new ArrayList<DBAvailableData>();
		}

		m_oClient = new pmEventWebViewClient();

		// Must run before setTitleLayout and the request logic, which read the title, URL and type
		// it fills in.
		getIntentData();

		setTitleLayout();

		registerObserverView();

		// With data present only the adapter is refreshed; otherwise the progress view shows while
		// a request is pending.
		if (m_alAllData == null || m_alAllData.size() == 0) {
			showProgressView(true);
			
			boolean checkUrl = true;
			if( m_sPM_Url.equals("") )
			{
				checkUrl = false;
			}
			
			// AL, AW and OS always fetch list data; an empty type fetches only when a URL was
			// given; any other type, such as WV, skips the request and lets setListView show the
			// web page.
			if( m_sPM_Type.equals("AL") || m_sPM_Type.equals("AW") || m_sPM_Type.equals("OS") )
			{
				QueryString s_QueryString = new QueryString(m_sPM_Url);
				DebugPrint.print("LG_WORLD", "s_QueryString = "+s_QueryString.getPrimitive());
				requestPage(37, 0, s_QueryString);
			}
			else if( m_sPM_Type.equals("") && checkUrl == true)
			{
				QueryString s_QueryString = new QueryString(m_sPM_Url);
				DebugPrint.print("LG_WORLD", "s_QueryString = "+s_QueryString.getPrimitive());
				requestPage(37, 0, s_QueryString);
			}
			else
			{
				showProgressView(false);
				setListView();
			}
		} else {
			m_oListAdapter.notifyDataSetChanged();
		}

		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		aLGAppStoreApplication.removeRepeatedActivity(this);
		aLGAppStoreApplication.pushActivityStack(this);
	}

	/**
	 * Marks the title view as selected before setting the text, then shows the META_EVENT_TITLE
	 * extra.
	 */
	private void setTitleLayout() {
		DebugPrint.print("LG_WORLD","%%%%%%%%%%%% theme setTitle... %%%%%%%%%%%%");
		LGTitleView oTitleView = (LGTitleView) findViewById(R.id.MainTitleText);
		oTitleView.setSelected(true);
		oTitleView.setText(m_sTitle);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();

		// Drops all registered views so a later notify can't reach views of this destroyed
		// activity.
		m_aObserverList.removeAllObserver();
		aLGAppStoreApplication.removeAcivity(this);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			fixedFontSize();
		}

		int nOrientation = getWindowManager().getDefaultDisplay().getOrientation();

		// The four rotation constants cover every value getOrientation returns, so observers are
		// refreshed on any configuration change.
		if (nOrientation == Surface.ROTATION_0 || nOrientation == Surface.ROTATION_180 || nOrientation == Surface.ROTATION_90
				|| nOrientation == Surface.ROTATION_270) {
			m_aObserverList.notifyObservers();
		}
	}

	private void getIntentData() {
		m_sTitle = getIntent().getStringExtra("META_EVENT_TITLE");
		m_sPM_Url = getIntent().getStringExtra("PM_URL");
		m_sPM_Acturl = getIntent().getStringExtra("PM_ACTURL");
		// The previous type is kept before overwriting so the comparison below can decide whether
		// data from another type must be discarded.
		m_sOldType = m_sPM_Type;
		m_sPM_Type = getIntent().getStringExtra("PM_TYPE");
		
		DebugPrint.print("LG_WORLD", "m_sPM_Type = "+m_sPM_Type);
		DebugPrint.print("LG_WORLD", "m_sPM_Url = "+m_sPM_Url);
		DebugPrint.print("LG_WORLD", "m_sPM_Acturl = "+m_sPM_Acturl);
		
		if (!m_sPM_Type.equals(m_sOldType)) {
			if (m_alAllData != null) {
				m_alAllData.clear();
			}
		}
	}

	/**
	 * Builds whichever view fits the current data: with no items, a web page and/or a no-result
	 * view; with items, the list with an optional web header and a load-more footer. It is called
	 * once at start and again after each page arrives.
	 */
	private void setListView() {
		LinearLayout oListLayout = (LinearLayout) findViewById(R.id.listLayout);
		LinearLayout oNoHitView;
		LGNoItemText oNoHitText;
		oWebView = (WebView) findViewById(R.id.webView1);

		// The bridge is exposed to page scripts as "eventdetail"; the view stays hidden unless a
		// branch below shows it.
		oWebView.getSettings().setJavaScriptEnabled(true);
		oWebView.addJavascriptInterface(new BridgeAction(), "eventdetail");
		oWebView.setVisibility(View.GONE);
		oWebView.setVerticalScrollBarEnabled(false);
		oWebView.setWebViewClient(m_oClient);

		if (m_alAllData.size() == 0) {
			// WV and OS fill the screen with the PM_ACTURL page and hide the list; AW shows the
			// page sized to its content above a no-result message.
			if (m_sPM_Type.equals("WV") || m_sPM_Type.equals("OS")) {
				oWebView.loadUrl(m_sPM_Acturl);
				oWebView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				oWebView.setVisibility(View.VISIBLE);
				oListLayout.setVisibility(View.GONE);
			} else if (m_sPM_Type.equals("AW"))
			{
				oWebView.loadUrl(m_sPM_Acturl);
				oWebView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				oWebView.setVisibility(View.VISIBLE);
				oListLayout.setVisibility(View.VISIBLE);
				oNoHitView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.no_hit_layout, null);
				oNoHitText = (LGNoItemText) oNoHitView.findViewById(R.id.noHitText);
				// Registering and notifying at once sets the no-result text in the current
				// language before it is added.
				m_aObserverList.registerObserver(oNoHitText);
				m_aObserverList.notifyObservers();
				oListLayout.addView(oNoHitView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			} else {
				oNoHitView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.no_hit_layout, null);
				oNoHitText = (LGNoItemText) oNoHitView.findViewById(R.id.noHitText);
				m_aObserverList.registerObserver(oNoHitText);
				m_aObserverList.notifyObservers();
				oListLayout.addView(oNoHitView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}

		} else {
			if (m_oListView == null) {
				m_oListView = new LGEListView(this);
			}

			// The header count check keeps a second web header from being added when this method
			// runs again for a later page.
			if (m_sPM_Type.equals("AW") && m_oListView.getHeaderViewsCount() <= 0)
			{
				m_oListView.addHeaderView(createRatingLayout());
			}

			if (m_sPM_Type.equals("OS") && !"".equals(m_sPM_Acturl) && m_oListView.getHeaderViewsCount() <= 0)
			{
				m_oListView.addHeaderView(createRatingLayout());
			}

			// The old footer is removed first so makeFooterView can add it fresh, or leave it off
			// once the last page is reached.
			if (m_oListView != null && m_oListView.getFooterViewsCount() > 0 && m_oMainFooter != null) {
				m_oListView.removeFooterView(m_oMainFooter);
			}

			makeFooterView();

			// A later page reuses the existing adapter and updates its size to the grown list; the
			// first page creates the adapter over m_alAllData.
			if (m_oListAdapter != null && m_oListAdapter.getCount() > 0) {
				DebugPrint.print("LG_WORLD","@@@@@  notifyDataSetChanged");
				m_oListAdapter.setAdapterSize(m_alAllData.size());
				m_oListAdapter.notifyDataSetChanged();
			} else {
				m_oListAdapter = new LGEListAdapter(this, 0, m_alAllData);
				m_oListView.setAdapter(m_oListAdapter);
			}

			m_oListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					String sId;
					Intent oIntent;
					int oPosition = position;

					// Adapter positions include header rows, so the header count is subtracted;
					// with one header, tapping position 3 opens item 2.
					if (m_oListView.getHeaderViewsCount() > 0) {
						oPosition = position - m_oListView.getHeaderViewsCount();
					}

					// Taps on the header or footer give an index outside the data and are only
					// logged.
					if (oPosition < 0 || oPosition >= m_alAllData.size()) {
						DebugPrint.print("LG_WORLD","return ??  position = " + Integer.toString(position) + " size = "
								+ Integer.toString(m_alAllData.size()));
					} else {
						sId = m_alAllData.get(oPosition).getId();

						oIntent = new Intent(ThemeListActivity.this, DetailViewActivity.class);
						oIntent.putExtra("APPLICATION_ID", sId);
						startActivity(oIntent);
						DebugPrint.print("LG_WORLD", "ThemeListActivity :: onItemClick()");

					}
				}

			});

			try {
				// The list view is detached before it is added back so it isn't added twice when
				// this method runs for another page.
				oListLayout.removeViewInLayout(m_oListView);
				oListLayout.addView(m_oListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			} catch (Exception e) {
				DebugPrint.print("LG_WORLD", "test4 : " + e.toString());
			}
		}
	}

	private void makeFooterView() {
		m_oListView.setFooterDividersEnabled(true);

		// The footer is offered only after full pages and while more could exist: 25 or 50 items
		// with noData false shows it, 200 items or 30 items does not.
		if ((m_alAllData.size() == PAGE_COUNT & !noData) || ((m_alAllData.size() % PAGE_COUNT == 0) && (m_alAllData.size() < PAGE_COUNT_MAX) && !noData)) {

			if (m_oMainFooter == null) {
				m_oMainFooter = new LinearLayout(this);
			}
			// The footer layout is reused between calls, so old children are cleared before the
			// single load-more view is added.
			m_oMainFooter.removeAllViews();
			m_oMainFooter.setOrientation(LinearLayout.VERTICAL);

			View oShow25View = createShow25View();
			// The button starts in its idle state; the click handler below switches it to loading.
			LGEListView.showLoading25Button(oShow25View, false);
			m_oMainFooter.addView(oShow25View, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			m_oListView.addFooterView(m_oMainFooter);
		}
	}

	private LinearLayout createShow25View() {
		return LGEListView.createShow25View(this, new View.OnClickListener() {

			@Override
			public void onClick(View a_oView) {
				// The loading state is set on the clicked view's parent; the next page request
				// then goes out with the raised counter, e.g. page 1 becomes 2.
				LGEListView.showLoading25Button((View) a_oView.getParent(), true);
				m_aTabPageCount++;
				requestListData(0, m_aTabPageCount);

			}
		}, m_aData);
	}

	/**
	 * Builds the URL for page a_nTabCount from PM_URL and sends it as request 37, so the reply
	 * goes through the same parsing as the first page; a_nType isn't read.
	 */
	private void requestListData(int a_nType, int a_nTabCount) {
		DebugPrint.print("LG_WORLD",  m_sPM_Url.substring(m_sPM_Url.lastIndexOf("idx"),
				m_sPM_Url.lastIndexOf("idx") + 5) + "::");
		DebugPrint.print("LG_WORLD","" + m_sPM_Url.substring(0,
				m_sPM_Url.lastIndexOf("idx") + 4) + 2
				+ m_sPM_Url.substring(m_sPM_Url.lastIndexOf("idx") + 5));
		String tempQuery;

		DebugPrint.print("LG_WORLD",m_sPM_Url);
		// Replace the single-digit page number that follows "idx=" with the requested page
		tempQuery = m_sPM_Url.substring(0, m_sPM_Url.lastIndexOf("idx") + 4) + Integer.toString(a_nTabCount)
				+ m_sPM_Url.substring(m_sPM_Url.lastIndexOf("idx") + 5);
		DebugPrint.print("LG_WORLD",tempQuery);

		QueryString s_QueryString = new QueryString(tempQuery);

		requestPage(37, 0, s_QueryString);
	}

	/**
	 * Registers the loading text and title with the observer list and refreshes them once, so
	 * their text matches the current language from the start.
	 */
	private void registerObserverView() {
		RelativeLayout oProgressView = (RelativeLayout) findViewById(R.id.ProgressViewLayout);
		LGLoadingText oLoadingTextView = (LGLoadingText) oProgressView.findViewById(R.id.loadingText);

		LGTitleView oTitleView = (LGTitleView) findViewById(R.id.MainTitleText);

		m_aObserverList.registerObserver(oLoadingTextView);
		m_aObserverList.registerObserver(oTitleView);
		m_aObserverList.notifyObservers();
	}

	/**
	 * The list area and the progress view are shown as alternatives; one is always hidden when the
	 * other is visible.
	 */
	private void showProgressView(boolean a_bShow) {
		LinearLayout oMainLayout = (LinearLayout) findViewById(R.id.listLayout);
		RelativeLayout oProgressView = (RelativeLayout) findViewById(R.id.ProgressViewLayout);

		if (a_bShow) {
			oMainLayout.setVisibility(View.GONE);
			oProgressView.setVisibility(View.VISIBLE);
		} else {
			oMainLayout.setVisibility(View.VISIBLE);
			oProgressView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu a_oMenu) {
		// Clears first, so items aren't duplicated when the menu is built again.
		a_oMenu.clear();
		a_oMenu.add(0, 6, 1, getString(R.string.optmenu_home));// home
		a_oMenu.add(0, 1, 2, getString(R.string.optmenu_category));// category
		a_oMenu.add(0, 4, 3, getString(R.string.optmenu_search));// search
		a_oMenu.add(0, 5, 4, getString(R.string.optmenu_apps_for_you));// applications for you
		a_oMenu.add(0, 3, 5, getString(R.string.optmenu_my_apps));// my apps
		a_oMenu.add(0, 2, 6, getString(R.string.optmenu_setting));// setting

		// getItem goes by position in display order, which follows the order argument 1 to 6, so
		// icon 06 goes with home, icon 01 with category, and so on.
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

		return super.onOptionsItemSelected(a_oMenuItem);
	}

	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType) {
		DebugPrint.print("LG_WORLD","ThemeListActivity :: a_nRequestApi : " + a_nRequestApi + ", a_nRequestApiType : " + a_nRequestApiType);
	
		// A reply can arrive after the activity has begun closing; touching its views then is
		// skipped.
		if (isFinishing()) {
			return;
		}
		
		try{
			if (a_oException != null) {
				popupException(a_oException, a_nRequestApi, a_nRequestApiType);
			} else {
				
				if (a_oXMLData != null) {
					switch (a_nRequestApi) {
					case 37:
						// Selects the repeated "item" elements, so size() and get(i, name) below
						// refer to those entries.
						a_oXMLData.setList("item");
						int nListCount = a_oXMLData.size();
		
						if (nListCount == 0) {
							noData = true;
						} else {
							noData = false;
						}
	
						ArrayList<DBAvailableData> alDBAvailableData = new ArrayList<DBAvailableData>();
						DBAvailableData oData;
	
						for (int i = 0; i < nListCount; i++) {
							oData = new DBAvailableData();
	
							// Numbering starts at 1 within each reply; the second page's items are
							// also numbered from 1.
							oData.setAppNumber(i + 1);
	
							oData.setId(StringUtil.nullCheck(a_oXMLData.get(i, "id").trim()));
							oData.setTitle(StringUtil.nullCheck(a_oXMLData.get(i, "title").trim()));
							float nRating;
							// A missing or malformed rating falls back to 0 instead of failing the
							// whole page.
							try {
								nRating = Float.parseFloat(StringUtil.nullCheck(a_oXMLData.get(i, "rating").trim()));
							} catch (Exception ee) {
								nRating = 0;
							}
							oData.setRating(nRating);
							oData.setImgUrl(StringUtil.nullCheck(a_oXMLData.get(i, "imgurl").trim()));
							oData.setCorpInfo(StringUtil.nullCheck(a_oXMLData.get(i, "co").trim()));
							oData.setCategoryName(StringUtil.nullCheck(a_oXMLData.get(i, "category").trim()));
							oData.setGenre(StringUtil.nullCheck(a_oXMLData.get(i, "genrecode").trim()));
							oData.setVersionCode(StringUtil.nullCheck(a_oXMLData.get(i, "execpath").trim()));
						
							oData.setAppType(a_oXMLData.get(i, "apptype").trim());
							oData.setPackageName(a_oXMLData.get(i, "regpackagename").trim());
							oData.setDownVersionCode(a_oXMLData.get(i, "downVersionCode").trim());
							
							// An empty update flag defaults to "N"; any other value is stored as
							// sent.
							if (StringUtil.nullCheck(a_oXMLData.get(i, "updateFlag").trim()).equals("")) {
								oData.setUpdateFlag("N");
							} else {
								oData.setUpdateFlag(a_oXMLData.get(i, "updateFlag").trim());
							}
							
							// Only the exact value "Y" marks the item installed; anything else,
							// including empty, counts as not installed.
							if (StringUtil.nullCheck(a_oXMLData.get(i, "installedFlag").trim()).equals("Y")) {
								oData.setInstalled(true);
							} else {
								oData.setInstalled(false);
							}
							
							oData.setViewPrice(a_oXMLData.get(i, "viewprice").trim());
							oData.setMaxStandardPrice(a_oXMLData.get(i, "maxstandardprice").trim());
							oData.setMinStandardPrice(a_oXMLData.get(i, "minstandardprice").trim());
							oData.setMaxSettlePrice(a_oXMLData.get(i, "maxsettleprice").trim());
							oData.setMinSettlePrice(a_oXMLData.get(i, "minsettleprice").trim());
							oData.setYearGrade(StringUtil.nullCheck(a_oXMLData.get(i, "yeargrade").trim()));
							oData.setCurrency(StringUtil.nullCheck(a_oXMLData.get(i, "currency").trim()));

							// Items are appended, so each new page extends the list shown by the
							// existing adapter.
							m_alAllData.add(oData);
						}
						
						showProgressView(false);
						setListView();
						// Icons are requested only after the list exists, since the image replies
						// update visible list rows.
						requestImageArray(0,0);
						break;
	
					}
				}
			}
		}catch(Exception e){
			DebugPrint.print("LG_WORLD", e.toString());
		}
	}

	@Override
	public void onPostImgThread(Bitmap a_oImage, LGException a_oException, int a_nRequestApi, int a_nRequestTabIndex, int a_nIndex) {
		// A null image with index -1 starts a fresh request for all items still lacking images;
		// other nulls are only logged.
		if (a_oException != null) {
			DebugPrint.print("LG_WORLD","LGAppStoreMainActivity::onPostThread Exception = " + a_oException);
		} else if(a_oImage == null){
			DebugPrint.print("LG_WORLD", "onPostImgThread: a_oImage = null");
			if (a_nIndex == -1) {
				requestImageArray(0,0);
			}
		}else {
			switch (a_nRequestApi) {
			
			case 37:
				// a_nIndex refers to the last image request; replies whose index is beyond the
				// current mapping are ignored.
				if (a_nIndex >= m_alImageIndex.size()) {
				} else {
					int nCurrentTop = m_oListView.getFirstVisiblePosition();
					int nCurrentBottom = m_oListView.getLastVisiblePosition();
					// The mapping turns a request position into a data index: if items 0 and 2
					// lacked images the mapping is [0, 2], so a_nIndex 1 means item 2.
					int nImagIndex = m_alImageIndex.get(a_nIndex);

					m_oListAdapter.notifyDataSetChanged();
					// Only rows on screen are changed directly; with the first visible position 0
					// and one header, item 2 is child 3.
					if (nImagIndex >= nCurrentTop && nImagIndex <= nCurrentBottom) {
						FrameLayout childAt = (FrameLayout) m_oListView.getChildAt(nImagIndex - nCurrentTop+ m_oListView.getHeaderViewsCount());
	
						try {
							ImageView oMainIcon = (ImageView) childAt.findViewById(R.id.MainIcon);
							try {
								// Failing to set the bitmap, including running out of memory,
								// leaves the icon empty instead of ending the activity.
								oMainIcon.setImageBitmap(a_oImage); 
							} catch (Exception localException2) {
								oMainIcon.setImageBitmap(null); 
							} catch (OutOfMemoryError localException2) {
								oMainIcon.setImageBitmap(null); 
							} 
						} catch (Exception e) {
							DebugPrint.print("LG_WORLD","index = " + Integer.toString(a_nIndex-nCurrentTop+m_oListView.getHeaderViewsCount()));
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Checks each item marked downloaded against what is really on the device, changing the list
	 * entries in place and returning the same list. Ringtones match on id plus ".mp3", wallpapers
	 * on the title equal to the id, videos on a file name starting with the id, and apps on an
	 * installed package name.
	 */
	private ArrayList<DBAvailableData> getThemeListInstalledList(ArrayList<DBAvailableData> a_arList) {

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> arClientList = pm.getInstalledApplications(0);
		ArrayList<HashMap<String, String>> alMapRingtone = Utils.getRingtoneInfoList(this);
		ArrayList<HashMap<String, String>> alMapWallPaper = Utils.getWallPaperInfoList(this);
		ArrayList<HashMap<String, String>> alMapVideo = Utils.getVideoInfoList(this);

		ArrayList<String> arAppModifyDeleteIdList = new ArrayList<String>();
		arAppModifyDeleteIdList.clear();

		for (int i = 0; i < a_arList.size(); i++) {
			if (a_arList.get(i).getDownloaded().equals("Y")) {
				boolean bFind = false;

				if (a_arList.get(i).getAppType().equals("T")) {
					for (int j1 = 0; j1 < alMapRingtone.size(); j1++) {
						if (alMapRingtone.get(j1).get("RINGTONE_FILENAME") != null) {
							if (alMapRingtone.get(j1).get("RINGTONE_FILENAME").equals(a_arList.get(i).getId() + ".mp3")) {
								a_arList.get(i).setInstalled(true);
								bFind = true;
								break;
							}
						}
					}
				} else if (a_arList.get(i).getAppType().equals("W")) {
					for (int j2 = 0; j2 < alMapWallPaper.size(); j2++) {
						if (alMapWallPaper.get(j2).get("WALLPAPER_TITLE") != null) {
							if (alMapWallPaper.get(j2).get("WALLPAPER_TITLE").equals(a_arList.get(i).getId() + "")) {
								a_arList.get(i).setInstalled(true);
								bFind = true;
								break;
							}
						}
					}
				} else if (a_arList.get(i).getAppType().equals("V")) {
					for (int j3 = 0; j3 < alMapVideo.size(); j3++) {
						if (alMapVideo.get(j3).get("VIDEO_FILENAME") != null) {
							if (alMapVideo.get(j3).get("VIDEO_FILENAME").startsWith(a_arList.get(i).getId() + "")) {
								a_arList.get(i).setInstalled(true);
								bFind = true;
								break;
							}
						}
					}
				} else if (a_arList.get(i).getAppType().equals("A")) {
					for (int j = 0; j < arClientList.size(); j++) {
						if (a_arList.get(i).getPackageName() != null) {
							if (a_arList.get(i).getPackageName().equals(arClientList.get(j).packageName)) {
								a_arList.get(i).setInstalled(true);
								bFind = true;
								break;
							}
						}
					}
				}

				// An item whose type has no matching branch also lands here, since bFind stays
				// false.
				if (!bFind) {
					if (!a_arList.get(i).getAppType().equals("W") && !a_arList.get(i).getAppType().equals("T")
							&& !a_arList.get(i).getAppType().equals("V")) {
						a_arList.get(i).setMainActivityName("");
					}
					// download는 있으나 real로 존재하지 않는 경우
					a_arList.get(i).setInstalled(false);
					a_arList.get(i).setDownloaded("N");
					DebugPrint.print("LG_WORLD","Delete List = " + a_arList.get(i).getId().toString().trim());
					arAppModifyDeleteIdList.add(a_arList.get(i).getId());
				}
			}
		}

		// Ids that are no longer present are reported in one request only when connectivity is not
		// 0; ids a and b are sent as "a|b" with flag N.
		if (arAppModifyDeleteIdList.size() > 0 && Utils.checkConnectivity(this) != 0) {
			StringBuffer sDeleteIdList = new StringBuffer();

			for (int k3 = 0; k3 < arAppModifyDeleteIdList.size(); k3++) {
				sDeleteIdList.append(arAppModifyDeleteIdList.get(k3));

				if (k3 < arAppModifyDeleteIdList.size() - 1) {
					sDeleteIdList.append("|");
				}
			}
			DebugPrint.print("LG_WORLD","PAGE_TYPE_DOWNLOADAPP_MODIFY = " + sDeleteIdList.toString().trim());
			QueryString oQueryString = new QueryString();
			oQueryString.put("id", sDeleteIdList.toString().trim());
			oQueryString.put("flag", "N");
			requestPage(40, 2, oQueryString);
			return a_arList;
		} else {
			return a_arList;
		}

	}

	@Override
	public boolean onException(int a_nRequestApi, int a_nRequestApiType) {

		// Returning true tells the base class the exception was handled here.
		return true;
	}

	/**
	 * Builds the header web view over PM_ACTURL with the same script bridge and client as the main
	 * web view; the reference is kept in wv so back presses can navigate it.
	 */
	private LinearLayout createRatingLayout() {
		DebugPrint.print("LG_WORLD", "!!!!!!!!!!!!!!!!!!not here2!!!!!!!!!!!!!!!!!!!");
		LinearLayout m_oWebviewLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.header, null);

		wv = (WebView) m_oWebviewLinearLayout.findViewById(R.id.webView2);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.addJavascriptInterface(new BridgeAction(), "eventdetail");
		wv.loadUrl(m_sPM_Acturl);
		wv.setVerticalScrollbarOverlay(true);
		wv.setWebViewClient(m_oClient);

		return m_oWebviewLinearLayout;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps back in the header page, then in the main page, and only leaves the
		// screen when neither has history.
		if ((wv != null) && (keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {

			wv.goBack();
			return true;
		}
		else if ((oWebView != null) && (keyCode == KeyEvent.KEYCODE_BACK) && oWebView.canGoBack()) {

			oWebView.goBack();
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Methods exposed to page scripts as "eventdetail": one opens the detail screen for an
	 * application id, the other hands a URL to any app that can view it.
	 */
	private class BridgeAction {

		public BridgeAction() {
		}

		@JavascriptInterface
		public void gotodetail(String Application_id) {
			DebugPrint.print("LG_WORLD", Application_id);
			Intent oIntent = new Intent(ThemeListActivity.this, DetailViewActivity.class);
			oIntent.putExtra("APPLICATION_ID", Application_id);
			startActivity(oIntent);
		}
		
		@JavascriptInterface
		public void gotowebpage(String URL) {
			DebugPrint.print("LG_WORLD", URL);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri i = Uri.parse(URL);
			intent.setData(i);
			startActivity(intent);	
		}
	}

	/**
	 * Returns true when the URL starts with one of the fixed promotion prefixes; the test-server
	 * prefix is checked only when the dev-server flag is on.
	 */
	private Boolean checkURL(String url) {
		
		String contry_code = LGPreference.getInstance().getUserCountryCode().toLowerCase(Locale.US);
		String s = "http://"+contry_code+".store.example/web.categories.RetrieveCategoryApplView.dev";
		Boolean comp_URL_boolean = false;
		String comp_URL_test = "http://au-dev.store.example:6010/mobile/mobile.android.webview.promotion.globalPromotionResult.dev?";
		String comp_URL_au = "http://au.store.example/mobile/mobile.themeEvent.XXXPromotion.dev?pid=";
		String comp_URL_uk = "http://uk.store.example/mobile/mobile.themeEvent.XXXPromotion.dev?pid=";

		if(LGApplication._TEST_DEVSERVER_ && url.startsWith(comp_URL_test))
		{
			comp_URL_boolean = true;
		}
		else if(url.startsWith(comp_URL_au) || url.startsWith(comp_URL_uk))
		{
			comp_URL_boolean = true;
		}
		return comp_URL_boolean;
	}

	private class pmEventWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {// For checking url.
			
			DebugPrint.print("LG_WORLD", "ThemeListActivity :pmEventWebViewClient url = "+url+"\n");
			if (checkURL(url))
			{
				// The product id is the text after the first "="; a promotion link ending in
				// pid=123 gives "123".
				String[] array = url.split("=");

				DebugPrint.print("LG_WORLD", "ThemeListActivity :PID = "+array[0]+"PID = "+array[1]);
				String sId = array[1];

				Intent oIntent = new Intent(ThemeListActivity.this, DetailViewActivity.class);
				oIntent.putExtra("PRODUCT_ID", sId);
				startActivity(oIntent);
			}
			else if(url != null)
			{
				DebugPrint.print("LG_WORLD", "ThemeListActivity : url ="+url);
			    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
			}
			return true;
		}

	}
	
    /**
     * Collects the image URLs of all items from a_nStart on that have no image yet and sends them
     * as one request 37, recording in m_alImageIndex which item each URL belongs to; a_nTabIndex
     * isn't used.
     */
    public void requestImageArray( int a_nTabIndex, int a_nStart)
    {
    	if( a_nStart < 0 )
    		a_nStart = 0;

		if (m_alImageIndex != null) {
			// The mapping is rebuilt for each request, so replies to an older request are looked
			// up against the new mapping.
			m_alImageIndex.clear();
		}
		
    	String oUrl = null;
    	ArrayList<String> oImgUrl = new ArrayList<String>();
    	
    	int nArraySize = m_alAllData.size();
    	for(int i=a_nStart; i < nArraySize;i++)
    	{
    		if(i < m_alAllData.size() && !m_alAllData.get(i).getIsImg())
    		{
    			oUrl = m_alAllData.get(i).getImgUrl();
        		// Stored image paths are relative; the primary image domain and scheme are added
        		// in front.
        		oImgUrl.add("http://"+Utils.getPrimaryImgDomain()+oUrl);
        		m_alImageIndex.add(i);
    		}
    	}
    	// Nothing is sent when every item already has its image.
    	if (oImgUrl.size() > 0) {
    		requestImage(37, 0, oImgUrl);
    	}   	 
    }
}
