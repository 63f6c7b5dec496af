/*
 * Activity for the 3D zone screen, which shows a title, a two-layer banner and a list of tabs read
 * from LGApplication.g_oMetaData.m_alUis3D. onCreate reads the title, builds the adapter over an
 * empty list and then fills that list with one row per tab. Each onResume picks a banner again, at
 * random when downloaded banner images exist. Tapping the banner opens DetailViewActivity with the
 * picked banner id, and tapping a row opens MainActivity with a category and genre cut from that
 * tab's URL.
 */
package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.MetaData;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.list.DBZone3dData;
import com.lge.lgworld.ui.comp.list.Zone3dAdapter;
import com.lge.lgworld.ui.language.LGObserverList;
import com.lge.lgworld.ui.language.LGTitleView;

import java.util.ArrayList;
import java.util.Random;

public class Zone3dActivity extends BaseActivity implements View.OnClickListener {

	private String 					m_sTitle;

	LGApplication 					m_oLGApplication = null;

	private Random 					rand = null;

	private Bitmap 					m_oBannerBack = null;
	private Bitmap 					m_oBannerFront = null;

	/**
	 * Id of the banner shown now; it stays null when no downloaded banner image exists, and then a
	 * banner tap does nothing.
	 */
	private String 					m_sBannerId = null;	
	
	private ImageView 				m_oImgBannerBackground = null;
	private ImageView 				m_oImgBannerFront = null;

	private LinearLayout			m_oLayoutCategoryBanner = null;

	private LGTitleView 					MainTitleText = null;

	ListView 						m_oListView = null;
	private Zone3dAdapter			m_oZone3dAdapter = null;
	private ArrayList<DBZone3dData> m_alListViewArray = null;
	/**
	 * Number of 3D tabs, read in onCreate; it sets how many rows loadListData builds and which
	 * built-in banner art is the fallback.
	 */
	private int						m_nMenuListCount = 0;
	
	LGObserverList				    m_aObserverList = new LGObserverList();

	@Override
	public void onCreate(Bundle a_savedInstanceState) {
		super.onCreate(a_savedInstanceState);
		
		// fixedFontSize runs only on API levels above HONEYCOMB_MR2.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
			fixedFontSize();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		m_oLGApplication = (LGApplication)getApplication();
		
		
		// A right-to-left language gets its own mirrored layout; both layouts must hold the same
		// view ids looked up below.
		if(Utils.checkRtoLLanguage()){
			setContentView(R.layout.zone3d_activity_rtol);
		}
		else{
			setContentView(R.layout.zone3d_activity);
		}
		rand = new Random();

		m_oImgBannerBackground = (ImageView)this.findViewById(R.id.imgBannerBackground);
		m_oImgBannerFront = (ImageView)this.findViewById(R.id.imgBannerFront);
		
		m_oLayoutCategoryBanner = (LinearLayout)this.findViewById(R.id.layoutCategoryBanner);
		m_oLayoutCategoryBanner.setOnClickListener(this);
		
		m_oListView = (ListView)this.findViewById(R.id.listView);
		m_oListView.setDivider(null);

		MainTitleText = (LGTitleView)this.findViewById(R.id.MainTitleText);
		
		getIntentData();
		
		MainTitleText.setText(m_sTitle);
				
		// Must be set before setList and loadListData, since loadListData loops this many times.
		m_nMenuListCount = LGApplication.g_oMetaData.m_alUis3D.m_oTab3D.size();
		
		setList();
				
		loadListData();

		// With more than three tabs the banner height is fixed at 87.33dp, converted to pixels.
		if(3 < m_nMenuListCount)
		{
			float fLayoutHeight = Utils.dipToPixel(this, 87.33f);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,(int)(fLayoutHeight));
			m_oLayoutCategoryBanner.setLayoutParams(layout);			
		}
		
		m_oLGApplication.removeRepeatedActivity(this);
		m_oLGApplication.pushActivityStack(this);
	}
		
	
	private void getIntentData() {
		Intent intent = getIntent();

		// An absent or empty extra falls back to the metadata banner title.
		m_sTitle = intent.getStringExtra("META_EVENT_TITLE");		
		
		if(m_sTitle == null || m_sTitle.equals("")) {			
			m_sTitle = getZone3dActivityTitle();			
		}
    }
	
	/**
	 * Returns the title of the first banner of type "TD" from getBanners(0), or an empty string
	 * when there is no list or no match.
	 */
	private String getZone3dActivityTitle() {
		String retStr = "";			

		ArrayList<MetaData.Banners> alBanners = LGApplication.g_oMetaData.getBanners(0);
		
		if(alBanners != null){			
			for(int j = 0; j < alBanners.size(); j++) {
				
				String nType = (alBanners.get(j)).m_sType;
				String sTitle = (alBanners.get(j)).m_sTitle;										
				
				if(nType.equals("TD")) {
					retStr = sTitle;
					break;
				}
			}			
		}

		return retStr;
	}
	
	/**
	 * Builds aBGIndex so that its front holds, in order, the indices whose background image
	 * exists. For example, with 4 entries where only 1 and 3 pass checkBGImage, it becomes [1, 3,
	 * -1, -1] with a count of 2, and a random index of 0 or 1 picks entry 1 or 3.
	 */
	public void setBannerImages() {
		releaseBannerImages();

		int 	nExistBGCount = 0;
		m_sBannerId = null;
		
		int nTotalBGCount = LGApplication.g_oMetaData.m_alUis3D.m_aBgBitmap3D.size();
		int[] 	aBGIndex = new int[nTotalBGCount];
		
		DebugPrint.print("LG_WORLD", ">>> 3D Zone"+" setBannerImages nTotalBGCount: "+ nTotalBGCount);
		
		for(int i = 0; i < nTotalBGCount; i++) {
			aBGIndex[i] = -1;
			if(LGApplication.g_oMetaData.m_alUis3D.checkBGImage(i)) {				 
				aBGIndex[nExistBGCount] = i;
				nExistBGCount++;				
			}
		}

		if(nExistBGCount > 0)
		{
			int nIdx = getRand(0, nExistBGCount);

			// The id comes from m_aBgUrl3D and the bitmaps from m_aBgBitmap3D at the same index,
			// so the two lists are read as parallel.
			m_sBannerId = LGApplication.g_oMetaData.m_alUis3D.m_aBgUrl3D.get(aBGIndex[nIdx]).m_sId;

			m_oBannerBack = LGApplication.g_oMetaData.m_alUis3D.m_aBgBitmap3D.get(aBGIndex[nIdx]).m_oBitmap1;
			m_oBannerFront = LGApplication.g_oMetaData.m_alUis3D.m_aBgBitmap3D.get(aBGIndex[nIdx]).m_oBitmap2;
			
			m_oImgBannerBackground.setImageBitmap(m_oBannerBack);
			m_oImgBannerFront.setImageBitmap(m_oBannerFront);
		}
		else
		{
			// With no downloaded banner, built-in art for 2, 3 or 4 tabs is used; any other count
			// gets the 2-tab art.
			switch(m_nMenuListCount)
			{
			case 2		: 
				m_oImgBannerBackground.setImageResource(R.drawable.a_3d_zone_02_02_background);
				m_oImgBannerFront.setImageResource(R.drawable.a_3d_zone_02_02_img_layer);
				break;
			case 3		:
				m_oImgBannerBackground.setImageResource(R.drawable.a_3d_zone_02_03_background);
				m_oImgBannerFront.setImageResource(R.drawable.a_3d_zone_02_03_img_layer);			
				break;			
			case 4		:
				m_oImgBannerBackground.setImageResource(R.drawable.a_3d_zone_02_04_background);
				m_oImgBannerFront.setImageResource(R.drawable.a_3d_zone_02_04_img_layer);
				break;
			default		:
				m_oImgBannerBackground.setImageResource(R.drawable.a_3d_zone_02_02_background);
				m_oImgBannerFront.setImageResource(R.drawable.a_3d_zone_02_02_img_layer);				
				break;
			}
		}
	}
	
	public void releaseBannerImages() {
		m_oBannerBack = null;
		m_oBannerFront = null;		
	}

	public void setList() {
		m_alListViewArray = new ArrayList<DBZone3dData>();
		// The adapter wraps m_alListViewArray itself, so loadListData fills that same list and
		// then notifies the adapter.
		m_oZone3dAdapter = new Zone3dAdapter(this, R.layout.list_zone3dactivity_block, m_alListViewArray);

		m_oListView.setAdapter(m_oZone3dAdapter);
		m_oZone3dAdapter.notifyDataSetChanged();

		m_oListView.setItemsCanFocus(true);
		
		m_oListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is used straight as the tab index, which holds because loadListData
				// adds exactly one row per tab, in tab order.
				String sName = LGApplication.g_oMetaData.m_alUis3D.m_oTab3D.get(position).m_sName;				
				String sUrl  = LGApplication.g_oMetaData.m_alUis3D.m_oTab3D.get(position).m_sUrl;
				// Takes the 3 characters after "ca=" as the category id and the 3 after
				// "genrecode=" as the genre; for example "...ca=123&genrecode=Z01" gives "123" and
				// "Z01".
				String sCategoryId = sUrl.substring(sUrl.indexOf("ca=")+3,  sUrl.indexOf("ca=")+3+3);			
				String sGenre = sUrl.substring(sUrl.indexOf("genrecode=")+"genrecode".length()+1, sUrl.indexOf("genrecode=")+"genrecode".length()+1+3);

				if(sName != null && sCategoryId != null && sGenre != null ) {
					Intent oIntent = new Intent(Zone3dActivity.this, MainActivity.class);
					oIntent.putExtra("CATEGORY_ID", sCategoryId);
					oIntent.putExtra("CATEGORY_NAME", sName);
					oIntent.putExtra("GENRE", sGenre);
					
					startActivity(oIntent);
				}
			}
		});			
	}


	public void loadListData() {
		m_alListViewArray.clear();
					
		for(int i = 0; i < m_nMenuListCount; i++) {

			String sName = LGApplication.g_oMetaData.m_alUis3D.m_oTab3D.get(i).m_sName;
			String sUrl  = LGApplication.g_oMetaData.m_alUis3D.m_oTab3D.get(i).m_sUrl;
			// 10 is the length of "genrecode=", so this is the same 3-character genre that
			// onItemClick cuts out.
			String sGenre = sUrl.substring(sUrl.indexOf("genrecode=")+10, sUrl.indexOf("genrecode=")+10+3);			
			
			DebugPrint.print("LG_WORLD", ">>>///////////////////////////");
			DebugPrint.print("LG_WORLD", ">>> 3D Zone sName: "+ sName);
			DebugPrint.print("LG_WORLD", ">>> 3D Zone sGenre: "+ sGenre);
			DebugPrint.print("LG_WORLD", ">>>///////////////////////////");

			// A downloaded tab icon is used when present; otherwise genre "Z01" (in any case) gets
			// the games icon and every other genre gets the videos icon.
			if(LGApplication.g_oMetaData.m_alUis3D.checkTabImage(i))
			{			
				Bitmap nIconBitmap = LGApplication.g_oMetaData.m_alUis3D.m_aTabBitmap3D.get(i).m_oBitmap;

				m_alListViewArray.add(new DBZone3dData(i, sName, nIconBitmap));
			}
			else
			{
				if(sGenre.equalsIgnoreCase("Z01")) {
					m_alListViewArray.add(new DBZone3dData(i, sName, R.drawable.default_3dgames));
				}
				else
				{
					m_alListViewArray.add(new DBZone3dData(i, sName, R.drawable.default_3dvideos));
				}
			}	
				
			// Pauses the calling thread 10ms per tab; from onCreate that is the UI thread, so N
			// tabs add about N×10ms to startup.
			SystemClock.sleep(10);
		} // end of for
		
		m_oZone3dAdapter.notifyDataSetChanged();
	}

	@Override
	public 	void			onClick(View v) {
		if(v == m_oLayoutCategoryBanner) {			
			
			if(m_sBannerId != null)
			{
				Intent intentDetailView = new Intent(this, DetailViewActivity.class);
				intentDetailView.putExtra("APPLICATION_ID",m_sBannerId);
				startActivity(intentDetailView);
			}
		}
	}	
	@Override
	public void onResume() {
		// The banner is re-chosen on every resume, so each return to this screen can show a
		// different banner.
		setBannerImages();
		super.onResume();
	}

	@Override
	public void 	onDestroy() {
		// Clears the banner references, drops all observers and removes this activity from the
		// application's activity stack pushed in onCreate.
		releaseBannerImages();
		m_aObserverList.removeAllObserver();
		m_oLGApplication.removeAcivity(this);
		super.onDestroy();
	}


	/**
	 * Returns a value in [a_nStart, a_nStart + a_nMaxCount); for example, nextInt() = -17 with a
	 * max count of 3 gives 17 % 3 + 0 = 2.
	 */
	private int getRand(int a_nStart, int a_nMaxCount) {
		return Math.abs(rand.nextInt()) % a_nMaxCount + a_nStart;
	}

	@Override
	public void 	onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestPageType) {
		// Only failed requests are handled; an exception raised while showing the popup is caught
		// and printed so it does not escape this callback.
		if(a_oException != null)
		{
			try {
				popupException(a_oException, a_nRequestApi, a_nRequestPageType);				
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean 	onException(int a_nRequestApi, int a_nRequestApiType) {
		// Always returns true, whatever the api or type.
		boolean bIsRetry = true;
		
		
		return bIsRetry;
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu a_oMenu)
	{
		a_oMenu.clear();
		// The order values 1 to 6 follow the order of these calls, so the getItem indices below
		// line up: 0 is home, 1 category, 2 search, 3 apps for you, 4 my apps, 5 setting.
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
	public boolean onOptionsItemSelected(MenuItem a_oMenuItem)
	{
		// The item id is read but not used; every selection goes to the base class.
		a_oMenuItem.getItemId();		

		return super.onOptionsItemSelected(a_oMenuItem);
	}
	
}
