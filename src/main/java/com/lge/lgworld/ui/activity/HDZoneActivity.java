/*
 * Shows a screen of content tabs with a banner at the top, all built from the shared metadata in
 * LGApplication.g_oMetaData.m_alUisHD. onCreate reads the title, counts the tabs, builds the list
 * adapter with setList and fills it with loadListData, so setList must run first to create the
 * array and adapter. onResume picks a random banner each time with setBannerImages. Tapping a row
 * opens MainActivity with a category id and genre cut out of that tab's URL. Tapping the banner
 * opens DetailViewActivity, but only when a metadata banner was chosen.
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
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.list.DBHdZoneData;
import com.lge.lgworld.ui.comp.list.HDZoneAdapter;
import com.lge.lgworld.ui.language.LGObserverList;
import com.lge.lgworld.ui.language.LGTitleView;

import java.util.ArrayList;
import java.util.Random;

public class HDZoneActivity extends BaseActivity implements View.OnClickListener 
{
	LGApplication m_oLGApplication = null;
	
	private String m_sTitle;	

	private Random rand = null;
	
	private Bitmap m_oBannerBack = null;
	private Bitmap m_oBannerFront = null;
	private String m_sBannerId = null;

	private ImageView m_oImgBannerBackground = null;
	private ImageView m_oImgBannerFront      = null;
	
	private LinearLayout m_oLayoutCategoryBanner = null;
	private LGTitleView MainTitleText = null;
	ListView m_oListView = null;
	private HDZoneAdapter m_oHDZoneAdapter = null;	
	private ArrayList<DBHdZoneData> m_alListViewArray = null;

	private int m_nMenuListCount = 0;

	LGObserverList m_aObserverList = new LGObserverList(); 

	@Override
	public void onCreate(Bundle a_savedInstanceState) 
	{
		super.onCreate(a_savedInstanceState);
		
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
        	fixedFontSize();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		m_oLGApplication = (LGApplication) getApplication();	
		if(Utils.checkRtoLLanguage())
			setContentView(R.layout.hd_zone_activity_rtol);
		else
			setContentView(R.layout.hd_zone_activity);
		
		rand = new Random();
		
		m_oImgBannerBackground = (ImageView)findViewById(R.id.imgBannerBackground);
		m_oImgBannerFront      = (ImageView)findViewById(R.id.imgBannerFront);
		
		m_oLayoutCategoryBanner = (LinearLayout)findViewById(R.id.layoutCategoryBanner);
		m_oLayoutCategoryBanner.setOnClickListener(this);

		m_oListView = (ListView)findViewById(R.id.listView);
		m_oListView.setDivider(null);
		
		MainTitleText = (LGTitleView)findViewById(R.id.MainTitleText);
		
		// The title must be resolved before it is set on the title view just below.
		getIntentData();
		
		MainTitleText.setText(m_sTitle);
		
		// Tab count is read once here and reused by loadListData; later changes to the tab list
		// are not picked up.
		m_nMenuListCount = LGApplication.g_oMetaData.m_alUisHD.m_oTabUrlHD.size();
		
		// Order matters: setList creates m_alListViewArray and the adapter, and loadListData
		// clears and fills that same array.
		setList();
    	loadListData();   	
    	
    	// More than three tabs: give the banner a fixed height
    	if(3 < m_nMenuListCount) {  		
			// Fixed height of 87.33 dip, converted to pixels by Utils.dipToPixel, replaces the
			// layout's own height for the banner.
			float unBannerHeight = Utils.dipToPixel(this, 87.33f);
			LinearLayout.LayoutParams oParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) unBannerHeight);
			m_oLayoutCategoryBanner.setLayoutParams(oParam);
    	}
		
		LGApplication aLGAppStoreApplication = (LGApplication)getApplication();
		aLGAppStoreApplication.removeRepeatedActivity(this);		
		aLGAppStoreApplication.pushActivityStack(this);    	
	}

	private void getIntentData()
	{
		// A missing or empty "META_EVENT_TITLE" extra falls back to the title of the first page-0
		// banner whose type is "HD", or to "" if none matches.
		m_sTitle = getIntent().getStringExtra("META_EVENT_TITLE");
		
		if (m_sTitle == null || m_sTitle.equals("")) 
			m_sTitle = getHDZoneActivityTitle();
	}

	private String getHDZoneActivityTitle() 
	{
		String retStr = "";
		ArrayList<MetaData.Banners> alBanners = LGApplication.g_oMetaData.getBanners(0);
		if(alBanners != null){
			for(int j = 0; j < alBanners.size(); j++) {
				
				String nType = alBanners.get(j).m_sType;
				String sTitle = alBanners.get(j).m_sTitle;
				if(nType.equals("HD")){
					retStr = sTitle;
					break;
				}
			}
		}
		
		return retStr;
		
	}
	
	public void setBannerImages()
	{
		releaseBannerImages();
		
		m_sBannerId = null;
		
		int nExistBGCount = 0;  
		
		// Compacts the indexes of backgrounds whose images are present into the front of aBGIndex.
		// Example: 4 backgrounds with images at 1 and 3 give aBGIndex[0]=1, aBGIndex[1]=3 and
		// nExistBGCount=2. The -1 written at slot i cannot erase a kept entry, because
		// nExistBGCount is never above i when that slot is written.
		int nTotalBGCount = LGApplication.g_oMetaData.m_alUisHD.m_aBgBitmapHD.size();
		
		int aBGIndex[] = new int[nTotalBGCount];
		
		for(int i=0; i<nTotalBGCount; i++) {
			
			aBGIndex[i] = -1;

			if(LGApplication.g_oMetaData.m_alUisHD.checkBGImage(i)){
				aBGIndex[nExistBGCount] = i;
				nExistBGCount++;
			}
		}
		
		if(nExistBGCount > 0) {
			
			// Picks one of the present backgrounds uniformly; with nExistBGCount=2, nIdx is 0 or
			// 1.
			int nIdx = getRand(0, nExistBGCount);
			
			m_sBannerId = LGApplication.g_oMetaData.m_alUisHD.m_aBgUrlHD.get(aBGIndex[nIdx]).m_sId;
			
			m_oBannerBack = LGApplication.g_oMetaData.m_alUisHD.m_aBgBitmapHD.get(aBGIndex[nIdx]).m_oBitmap1;
			m_oBannerFront = LGApplication.g_oMetaData.m_alUisHD.m_aBgBitmapHD.get(aBGIndex[nIdx]).m_oBitmap2;
			
			m_oImgBannerBackground.setImageBitmap(m_oBannerBack);
			m_oImgBannerFront.setImageBitmap(m_oBannerFront);
			
		}
		else {
			// No usable metadata images: built-in drawables are shown, and m_sBannerId stays null,
			// so the banner click does nothing.
			m_oImgBannerBackground.setImageResource(R.drawable.hd_zone_background); 
			m_oImgBannerFront.setImageResource(R.drawable.hd_zone_img_layer); 
		}
	}
	
	public void releaseBannerImages()
	{
		m_oBannerBack = null;
		m_oBannerFront = null;
	}
	
	//List 설정
	public void setList()
	{
		m_alListViewArray = new ArrayList<DBHdZoneData>();

		m_oHDZoneAdapter = new HDZoneAdapter(this, R.layout.list_hd_zone_activity_block,m_alListViewArray);
		m_oListView.setAdapter(m_oHDZoneAdapter);   		
		m_oHDZoneAdapter.notifyDataSetChanged();

		m_oListView.setItemsCanFocus(true);		
		m_oListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// List positions do not match tab indexes, because loadListData skips some tabs, so
			// the row's stored id is used to find the tab again.
			public void onItemClick(AdapterView<?> a_oParent, View a_oView, int a_nPosition, long a_nId) {				
				
				int nTab = (int) m_alListViewArray.get(a_nPosition).getId();
				String sName = LGApplication.g_oMetaData.m_alUisHD.m_oTabUrlHD.get(nTab).m_sName;
				String sUrl = LGApplication.g_oMetaData.m_alUisHD.m_oTabUrlHD.get(nTab).m_sUrl;
				// Takes the three characters after "ca=" as the category id and the three after
				// "genrecode=" as the genre. For example, "...ca=012&genrecode=H01" gives "012"
				// and "H01".
				String sCategoryId = sUrl.substring(sUrl.indexOf("ca=") + 3, sUrl.indexOf("ca=") +3 + 3 );
				String sGenre = sUrl.substring( sUrl.indexOf("genrecode=")+"genrecode".length()+1, sUrl.indexOf("genrecode=")+"genrecode".length()+1 + 3);
				
				if(sName!=null && sCategoryId!=null && sGenre!=null){
    				Intent oIntent = new Intent(HDZoneActivity.this, MainActivity.class);    				
    				oIntent.putExtra("CATEGORY_ID", sCategoryId);					
					oIntent.putExtra("CATEGORY_NAME", sName);					
    				oIntent.putExtra("GENRE", sGenre);        			

    				startActivity(oIntent);
				}
			}
		});   		
	}
	
    public void loadListData()
    {
		m_alListViewArray.clear();
		
		for(int i=0; i<m_nMenuListCount; i++){   			

			String sName = LGApplication.g_oMetaData.m_alUisHD.m_oTabUrlHD.get(i).m_sName;
			String sUrl = LGApplication.g_oMetaData.m_alUisHD.m_oTabUrlHD.get(i).m_sUrl;
			// Same three-character genre cut as in the click handler; 10 is the length of
			// "genrecode=".
			String sGenre = sUrl.substring( sUrl.indexOf("genrecode=")+10, sUrl.indexOf("genrecode=")+10 +3);
			
			// Tabs with a downloaded icon always get a row. Tabs without one get a row only for
			// genre "H01", with a default drawable. Any other genre is left out of the list.
			if(LGApplication.g_oMetaData.m_alUisHD.checkTabImage(i)){				
				
				Bitmap nIconBitmap = LGApplication.g_oMetaData.m_alUisHD.m_aTabBitmapHD.get(i).m_oBitmap;
				m_alListViewArray.add(new DBHdZoneData(i, sName, nIconBitmap));
			}
			else {

				if(sGenre.equalsIgnoreCase("H01")) {
					m_alListViewArray.add(new DBHdZoneData(
							i,
							sName, 
							R.drawable.hd_zone_default_truehd));

				}
			}

			// Blocks the calling thread 10 ms per tab, so 5 tabs add 50 ms to onCreate.
			SystemClock.sleep(10);
		}
		
		m_oHDZoneAdapter.notifyDataSetChanged();   		
	}
        
	public void onClick(View a_oView) 
	{
		if(a_oView == m_oLayoutCategoryBanner && m_sBannerId != null)
		{
			Intent oIntent = new Intent(this, DetailViewActivity.class);
			oIntent.putExtra("APPLICATION_ID", m_sBannerId);
			startActivity(oIntent);
		}			
	}
	
    @Override
    public void onResume()
    {
		// Runs on each resume, so returning to the screen can show a different random banner.
		setBannerImages();
    	super.onResume();
    }

	@Override
	public boolean onException(int a_nRequestApi, int a_nRequestApiType) {
		return true;
	}

	@Override
	public void onDestroy()
	{
		releaseBannerImages();
		
		m_aObserverList.removeAllObserver();
		
		m_oLGApplication.removeAcivity(this);

		super.onDestroy();
	}
	
	private int getRand(int a_nStart, int a_nMaxCount)
	{
		// Returns a value in [a_nStart, a_nStart + a_nMaxCount); a_nMaxCount must be above zero or
		// the modulo throws.
		return (Math.abs(rand.nextInt()) % a_nMaxCount) + a_nStart;
	}
	
	
	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestPageType) 
	{
		if (a_oException != null) {
			try {

				// Errors from popupException itself are only printed so the callback never throws.
				popupException(a_oException, a_nRequestApi, a_nRequestPageType);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu a_oMenu) 
	{
		a_oMenu.clear();
		
		// Items are added with IDs in a different order from their positions; the setIcon calls
		// below index by position (add order), not by ID.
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
		a_oMenuItem.getItemId();
		
		return super.onOptionsItemSelected(a_oMenuItem) ;
	}
	
}
