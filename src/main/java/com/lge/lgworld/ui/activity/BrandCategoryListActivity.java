/*
 * Shows a list of brand categories, filled from the application-wide cache
 * LGApplication.g_alBrandCategoryData or, when that cache is empty, from request 56 to the server.
 * onCreate builds the layout, title and observers, then requestCategoryData either draws the list
 * at once or shows the progress view and waits for onPostThread, which parses the reply into the
 * cache and draws the list. Both paths queue image URLs and record in m_oImgIndex which cached row
 * each URL belongs to. onPostImgThread uses that mapping to store each downloaded bitmap in its
 * item and refresh the row if it is on screen. Tapping a row opens BrandDetailListActivity with
 * that brand's id and name.
 */
package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.list.DBBrandCategoryData;
import com.lge.lgworld.ui.comp.list.LGEListAdapter;
import com.lge.lgworld.ui.comp.list.LGEListView;
import com.lge.lgworld.ui.language.LGLoadingText;
import com.lge.lgworld.ui.language.LGObserverList;
import com.lge.lgworld.ui.language.LGTitleView;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class BrandCategoryListActivity extends BaseActivity {
	
	LGApplication 				m_oLGApplication = null;
	
	LGEListView   				m_oListView 	= null;
	LGEListAdapter				m_oListAdapter = null;
	private String 				m_sTitle;
	/**
	 * Maps the n-th queued image URL to its row in the cache, e.g. if only rows 0 and 2 lack
	 * bitmaps the URLs are queued for rows 0 and 2 and this holds [0, 2], so an image arriving
	 * with index 1 belongs to row 2.
	 */
	ArrayList<Integer> 			m_oImgIndex 	= new ArrayList<Integer>();
    /**
     * Holds the loading text and title views so they can be refreshed together, once at
     * registration and again on each configuration change.
     */
    LGObserverList 				m_aObserverList = new LGObserverList();    
    
	@Override
    public void onCreate(Bundle a_oSavedInstanceState) 
    {
        DebugPrint.print("LG_WORLD", "BrandCategoryListActivity :: onCreate()");
		
    	super.onCreate(a_oSavedInstanceState);
        
        // HONEYCOMB_MR2 is API 13, so fixedFontSize runs only on API 14 and later.
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
        	fixedFontSize();

        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		// Picks the right-to-left layout when Utils.checkRtoLLanguage reports such a language.
		if(Utils.checkRtoLLanguage())
			setContentView( R.layout.brandcategorylistactivity_main_rtol );	
		else		
			setContentView( R.layout.brandcategorylistactivity_main );

		m_oLGApplication = (LGApplication)this.getApplication();
		
		// The title needs m_sTitle from the intent, and the observer and list steps need the
		// content view set above, so this order matters.
		getIntentData();
		setTitleLayout();	 
		registerObserverView();
		requestCategoryData();        
        
		m_oLGApplication.removeRepeatedActivity(this);
        m_oLGApplication.pushActivityStack(this);
    }
	
	private void getIntentData()
	{
		m_sTitle		= getIntent().getStringExtra("META_EVENT_TITLE");
	}
	
	private void setTitleLayout() {
		
		// The title text is marked selected and then given the title passed in the launching
		// intent.
		LGTitleView oTitleView = (LGTitleView)this.findViewById(R.id.MainTitleText);
		oTitleView.setSelected(true);
        oTitleView.setText(m_sTitle);	
	}

    @Override
    public void onResume() {
        super.onResume();
    }
    
	@Override
    protected void onDestroy() 
	{
		// Uses the same request id 56 and page type 0 as the image requests this screen makes.
		cancelImage(56, 0);
		m_aObserverList.removeAllObserver();
		    	
		m_oLGApplication.removeAcivity(this);
		
		super.onDestroy();
    }
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 ) {
        	fixedFontSize();
        }
        // The four checks cover every Surface rotation constant, so observers are notified on any
        // configuration change that reports one of them.
        int nOrientation = getWindowManager().getDefaultDisplay().getOrientation();
        if( nOrientation == Surface.ROTATION_0 ||
        	nOrientation == Surface.ROTATION_180 ||
        	nOrientation == Surface.ROTATION_90 ||
        	nOrientation == Surface.ROTATION_270 )        	
        {
        	m_aObserverList.notifyObservers();

        }
    }
    
	private void requestCategoryData()
	{
		// 데이터가 있으면 네트웍 대기를 하지 않는다.
        if (LGApplication.g_alBrandCategoryData != null && LGApplication.g_alBrandCategoryData.size() > 0)  {
        	// With cached data the progress view is hidden at once and only rows whose bitmap is
        	// still null get an image request.
        	showProgressView(false);
			setListView(LGApplication.g_alBrandCategoryData);
			
			// request image for each item
			// 1. check NULL Bitmap
			ArrayList<String> 	oImgUrl 			= new ArrayList<String>();
			for (int i = 0; i < LGApplication.g_alBrandCategoryData.size(); i++) {
				if (LGApplication.g_alBrandCategoryData.get(i).getImgBitmap() == null) {
					oImgUrl.add("http://" 
							+ Utils.getPrimaryImgDomain()
							+ LGApplication.g_alBrandCategoryData.get(i).getImageURL1()
					);
					m_oImgIndex.add(i);
				}
			}
			// 2. request image
			if (oImgUrl.size() > 0) {
				requestImage(56, 0, oImgUrl);
			}
        } else {
        	showProgressView(true);
        	// A fresh empty list is needed because onPostThread appends parsed items into it.
        	LGApplication.g_alBrandCategoryData = new ArrayList<DBBrandCategoryData>();
        	requestPage( 56, 0, null );
        }
	}

	private void setListView(ArrayList<DBBrandCategoryData> a_alData)
	{
		LinearLayout oListLayout = (LinearLayout) BrandCategoryListActivity.this.findViewById(R.id.ListLayout);
		m_oListView	  = new LGEListView(this);
		// The adapter is given the cached list itself, so positions in the list view index
		// g_alBrandCategoryData.
		m_oListAdapter = new LGEListAdapter(this, 11, a_alData );
		m_oListView.setAdapter(m_oListAdapter);
		m_oListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(
		            AdapterView<?> parent,
		            View v, int position, long id) {
		        
                DebugPrint.print("LG_WORLD", "LGAppStoreApplication.m_alBrandCategoryData="+LGApplication.g_alBrandCategoryData.size());
		        DebugPrint.print("LG_WORLD", "position="+position);
                // The clicked position is looked up directly in the cached list that backs the
                // adapter.
                String sId = LGApplication.g_alBrandCategoryData.get(position).getId();
                String sName = LGApplication.g_alBrandCategoryData.get(position).getName();
                Intent oIntent = new Intent( BrandCategoryListActivity.this, BrandDetailListActivity.class );
				oIntent.putExtra("BRAND_ID", sId);
				oIntent.putExtra("BRAND_NAME", sName);
				startActivity(oIntent);
		        
		    }
		});			
		// The list view is created in code and added to ListLayout to fill it.
		oListLayout.addView( m_oListView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
	}

    private void registerObserverView() {

    	LGLoadingText oLoadingTextView = (LGLoadingText)((RelativeLayout) this.findViewById(R.id.ProgressViewLayout)).findViewById(R.id.loadingText);
    	LGTitleView oTitleView = (LGTitleView)this.findViewById(R.id.MainTitle);

    	m_aObserverList.registerObserver( oLoadingTextView );
    	m_aObserverList.registerObserver( oTitleView );
    	
    	// The first notification gives the freshly registered views their text immediately.
    	m_aObserverList.notifyObservers();
    }

    /**
     * Toggles between the list and the progress view so exactly one of them is visible.
     */
    private void showProgressView(boolean a_bShow) 
    {
    	LinearLayout 	oListLayout 	= (LinearLayout) this.findViewById(R.id.ListLayout);
    	RelativeLayout 	oProgressView 	= (RelativeLayout) this.findViewById(R.id.ProgressViewLayout);
    	
    	if (a_bShow) {
    		oListLayout.setVisibility(View.GONE);
    		oProgressView.setVisibility(View.VISIBLE);
    	} else {
    		oListLayout.setVisibility(View.VISIBLE);
    		oProgressView.setVisibility(View.GONE);
    		
    	}
    }
    
    /**
     * Handles the reply to the category request: an exception goes to popupException, and only
     * replies to request 56 are parsed. Any exception while parsing is printed, leaving the cache
     * with whatever items were added before it.
     */
    @Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException,
			int a_nRequestApi, int a_nRequestPageType) {
		
		DBBrandCategoryData oBrandCategoryDataTemp = null;
		ArrayList<String> 	oImgUrl 			= new ArrayList<String>();
		
		try {
			if (a_oException != null)
			{
				popupException(a_oException, a_nRequestApi, a_nRequestPageType);
				
			}
			else if (a_oXMLData != null
					&& a_nRequestApi == 56)
			{
				showProgressView(false);

				// Selects the "item" entries under "result" so that size and get below work on
				// them.
				a_oXMLData.setList("item", "result");
				int nListCount = a_oXMLData.size();
				
				// Each entry's id, name and image1 are trimmed and the item appended to the cache
				// in reply order; m_oImgIndex gets the reply position i for the URL queued with
				// it.
				for (int i = 0; i < nListCount; i++) {
					oBrandCategoryDataTemp = new DBBrandCategoryData();

					oBrandCategoryDataTemp.setId(a_oXMLData.get(i, "id").trim());
					oBrandCategoryDataTemp.setName(a_oXMLData.get(i, "name").trim());
					oBrandCategoryDataTemp.setImageURL1(a_oXMLData.get(i, "image1").trim());

					if (oBrandCategoryDataTemp.getId() != null)
					{
						LGApplication.g_alBrandCategoryData.add(oBrandCategoryDataTemp);
						
						// for request each image
						oImgUrl.add("http://" 
								+ Utils.getPrimaryImgDomain()
								+ oBrandCategoryDataTemp.getImageURL1()
						);
						m_oImgIndex.add(i);
					}
				}
				setListView(LGApplication.g_alBrandCategoryData);

				if (oImgUrl.size() > 0) {
					requestImage(a_nRequestApi, a_nRequestPageType, oImgUrl);
				}
			}

		} catch (Exception a_oExcpetion) {
			a_oExcpetion.printStackTrace();
		}
		
	}
	
    @Override
    public void onPostImgThread(Bitmap a_oImage, LGException a_oException, 
    		int a_nRequestApi, int a_nRequestPageType, int a_nIndex)
    {
		if(a_oException != null)
		{
			DebugPrint.print( "LG_WORLD", "LGAppStoreMainActivity::onPostThread Exception = " + a_oException );
		} 
		else
		{
			if (a_oImage == null) {
				DebugPrint.print( "LG_WORLD", "onPostImgThread: a_oImage = null");
				
				return;
			}
			
			if ( a_nRequestApi == 56 ) {
				// An index of -1 or one past the recorded mappings is ignored.
				if ( a_nIndex != -1 && a_nIndex < m_oImgIndex.size() ) {
					
					// check range
					int nImageIndex = m_oImgIndex.get(a_nIndex);
					int nCurrentTop = m_oListView.getFirstVisiblePosition();
					int nCurrentBottom = m_oListView.getLastVisiblePosition();
					// The bitmap is kept on the cached item whether or not its row is visible, so
					// the cache path in requestCategoryData will not request it again.
					LGApplication.g_alBrandCategoryData.get(nImageIndex).setImgBitmap(a_oImage);
					// Rows that are off screen have no child view to update, so only their item
					// data keeps the bitmap.
					if (!(nImageIndex >= nCurrentTop && nImageIndex <= nCurrentBottom)) {
						return;
					}

					// Child views are counted from the first visible row plus any headers, e.g.
					// row 7 with row 5 first visible and no headers is child 2.
					FrameLayout rlLayout = (FrameLayout)m_oListView.getChildAt(nImageIndex - nCurrentTop + m_oListView.getHeaderViewsCount());
					ImageView oMainIcon  = (ImageView)rlLayout.findViewById(R.id.MainIcon);
					
					// If setting the bitmap throws or runs out of memory, the icon is cleared
					// instead.
					try {
						oMainIcon.setImageBitmap( a_oImage );
					} catch (Exception ex) {
						if (ex instanceof FileNotFoundException) {
							DebugPrint.print( "LG_WORLD", "BrandCategoryListActivity :: onPostImgThread() FileNotFoundException" );
						}
						oMainIcon.setImageBitmap( null );
					} catch (OutOfMemoryError oe) {	
						oMainIcon.setImageBitmap( null );
					}
				}
			}
		}
    }
    
	/**
	 * Adds six items with ids 6, 1, 4, 5, 3 and 2 in that order; getItem below works by position,
	 * so each icon follows the order of the add calls.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu a_oMenu) {
		
		a_oMenu.clear();
		a_oMenu.add(0, 6, 			1, this.getString(R.string.optmenu_home));	
		a_oMenu.add(0, 1, 		2, this.getString(R.string.optmenu_category));	
		a_oMenu.add(0, 4, 			3, this.getString(R.string.optmenu_search));
		a_oMenu.add(0, 5, 	4, this.getString(R.string.optmenu_apps_for_you));
		a_oMenu.add(0, 3, 		5, this.getString(R.string.optmenu_my_apps));
		a_oMenu.add(0, 2,			6, this.getString(R.string.optmenu_setting));

		//icon
		a_oMenu.getItem(0).setIcon(R.drawable.menu_icon06);
		a_oMenu.getItem(1).setIcon(R.drawable.menu_icon01);
		a_oMenu.getItem(2).setIcon(R.drawable.menu_icon04);
		a_oMenu.getItem(3).setIcon(R.drawable.menu_icon05);
		a_oMenu.getItem(4).setIcon(R.drawable.menu_icon03);
		a_oMenu.getItem(5).setIcon(R.drawable.menu_icon02);
		return super.onCreateOptionsMenu(a_oMenu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem a_oItem) {
		
		a_oItem.getItemId();
		super.onOptionsItemSelected(a_oItem);
		
		// The superclass handles the selection, and false is returned whatever it reports.
		return false;
	}
	
	@Override
	public boolean onException(int a_nRequestApi, int a_nRequestApiType) {
		// Always reports the exception as handled.
		return true;
	}

}
