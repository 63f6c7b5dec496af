/*
 * Shows a server-supplied list of recommended items, gated on the user's opt-in flag, gender and
 * birth date stored in preferences. On resume with no data it shows a progress view and sends
 * request 35. The answer returns through onPostThread, then checkSettingValue and setListLayout,
 * which fills m_alAllData, builds the list view and requests one icon per item. Icons come back
 * through onPostImgThread and go only into rows that are on screen. A broadcast receiver, live
 * from onCreate to onDestroy, changes the installed and downloaded state of matching items by id,
 * and m_aObserverList refreshes the text views that register with it.
 */
package com.lge.lgworld.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.DialogUtil;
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

public class AppsForYouListActivity extends BaseActivity
{
    /**
     * Stays null until a request-35 response passes the settings check. setListLayout replaces it
     * with a new list each time, and updateInstallCheck changes its entries in place. onResume
     * treats null and empty the same and requests again.
     */
    private ArrayList<DBAvailableData> m_alAllData = null;
    private LGEListView m_oListView;
    private LGEListAdapter m_oListAdapter;
    /**
     * Holds the loading text, the title and any no-item text view. Each is notified after
     * registration and on configuration changes, and all are removed in onDestroy.
     */
    LGObserverList m_aObserverList = new LGObserverList();
    /**
     * Kept in a field so it can be unregistered later. startRegisterReceiver and
     * stopRegisterReceiver keep at most one registered.
     */
    private BroadcastReceiver m_oInstalledReceiver = null;
    /**
     * Whichever view, the no-item layout or the list view, currently sits in listLayout, so
     * setListView can remove it before adding its replacement.
     */
    private View m_oContentView = null;

	@Override
	public void onCreate( Bundle a_savedInstanceState )
	{
		LGApplication aLGAppStoreApplication;
		
		// Steps after super run in a required order: the window feature before setContentView, and
		// the observer and title lookups after it, because they find views in the inflated layout.
		super.onCreate( a_savedInstanceState );

        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
            fixedFontSize();
        
        // Android only accepts requestWindowFeature before content is set, so this must stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A right-to-left language picks the mirrored layout. createHeaderView makes the same
        // check for its text gravity.
        if(Utils.checkRtoLLanguage() )
            setContentView( R.layout.appsforyoulistactivity_main_rtol );
        else
            setContentView( R.layout.appsforyoulistactivity_main );

        setTitleLayout();
        
        registerObserverView();

        aLGAppStoreApplication = (LGApplication)getApplication();
        aLGAppStoreApplication.removeRepeatedActivity( this );
        aLGAppStoreApplication.pushActivityStack( this );
        
        // The receiver is registered here and unregistered in onDestroy, so install broadcasts
        // update m_alAllData even while the activity is not in front.
        startRegisterReceiver();
    }
	
	private void setTitleLayout()
	{
        LGTitleView oTitleView = (LGTitleView)findViewById(R.id.MainTitleText);
        oTitleView.setSelected(true);
    }
	
	@Override
	protected void onResume()
	{		
		boolean aUseFlag;
		
		super.onResume();
		
		// Null or empty data means nothing has been shown yet. A response with zero entries leaves
		// an empty list, so each later resume shows the progress view and requests again.
		if( m_alAllData == null || m_alAllData.size() == 0 )
        {
			showProgressView(true);

			QueryString qString = new QueryString();
			// Request 35 with type 0 and an empty query. Its result arrives in onPostThread with
			// a_nRequestApi equal to 35.
			requestPage( 35, 0, qString );
		}
		else {
		    String aSex = LGPreference.getInstance().getGender();
	        String aBirth = LGPreference.getInstance().getBDate();	
	        // equalsIgnoreCase accepts both "Y" and "y" as opted in. checkSettingValue does the
	        // same check.
	        aUseFlag = LGPreference.getInstance().getAppsforyouInfo().equalsIgnoreCase("Y");
	        
			// This check runs on every resume that already has data. Once the flag or either value
			// no longer passes, the settings dialog replaces the list refresh.
			if( !aUseFlag || StringUtil.nullCheck(aSex).equals("") || StringUtil.nullCheck(aBirth).equals("") ) {
			    showSettingDialog();
			}
			else
			    m_oListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		LGApplication aLGAppStoreApplication;
		
		aLGAppStoreApplication = (LGApplication)getApplication();
		
		// Observers are dropped and the receiver is unregistered before the activity leaves the
		// application stack, so no broadcast or notification reaches the activity after it is
		// destroyed.
		m_aObserverList.removeAllObserver();
		stopRegisterReceiver();
		
		aLGAppStoreApplication.removeAcivity( this );
		super.onDestroy();
	}
	
	/**
	 * Reapplies the font fix on newer API levels and notifies every registered text view so it
	 * refreshes its text.
	 */
	@Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 )
            fixedFontSize();
        
        int nOrientation = getWindowManager().getDefaultDisplay().getOrientation(); 
        if( nOrientation == Surface.ROTATION_0 || nOrientation == Surface.ROTATION_180 
                || nOrientation == Surface.ROTATION_90 || nOrientation == Surface.ROTATION_270 )
        {
            m_aObserverList.notifyObservers();
        }
    }
	
    /**
     * The header holds a 17sp info text with 10dp margins on all sides, then a 1px full-width
     * divider. It is added as the list header, which is why positions are offset by
     * getHeaderViewsCount in the click and image handlers.
     */
    private LinearLayout createHeaderView() {
        LinearLayout aHeaderRootLayout = new LinearLayout(this);
        aHeaderRootLayout.setOrientation(LinearLayout.VERTICAL);
        
        TextView aMessageText = new TextView(this);
        aMessageText.setText(getString(R.string.appsforyouactivity_info));
        aMessageText.setTextColor(getResources().getColor(R.color.color_474747));
        aMessageText.setTextSize(17.0F);
        if(Utils.checkRtoLLanguage() )
            aMessageText.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams aTextViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        aTextViewParam.gravity = Gravity.CENTER;
        aTextViewParam.setMargins(Utils.dipToPixel(this, 10), Utils.dipToPixel(this, 10), 
                Utils.dipToPixel(this, 10), Utils.dipToPixel(this, 10));
        aHeaderRootLayout.addView(aMessageText, aTextViewParam );
        
        View aLineView = new View(this);
        aLineView.setBackgroundColor(getResources().getColor(R.color.color_c4c4c4));
        aHeaderRootLayout.addView(aLineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        
        return aHeaderRootLayout;
    }
    
    /**
     * May run more than once. Removing m_oContentView first stops a second content view from
     * stacking under the first.
     */
    private void setListView()
    {
        LGNoItemText oNoItemTextView;
        LinearLayout oNoHitLayout, oRootLayout;
        
        oRootLayout = (LinearLayout)findViewById(R.id.listLayout);
        if( m_oContentView != null )
            oRootLayout.removeView(m_oContentView);
        
        if( m_alAllData.size() == 0 ) //no item layout 설정 
        {
            // The no-item text view joins the observer list and is notified at once, so it shows
            // its text immediately rather than after the next configuration change.
            oNoHitLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.no_hit_layout, null);
            oNoItemTextView = (LGNoItemText)oNoHitLayout.findViewById(R.id.noHitText);
            m_aObserverList.registerObserver(oNoItemTextView);
            m_aObserverList.notifyObservers();
            
            oRootLayout.addView(oNoHitLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            m_oContentView = oNoHitLayout;
        }
        else { // list view 설정
            // A new list view and adapter are made on each call. The adapter is bound to
            // m_alAllData itself, so in-place changes appear after notifyDataSetChanged.
            m_oListView = new LGEListView( this );
            m_oListView.addHeaderView(createHeaderView());
            m_oListAdapter = new LGEListAdapter(this, 0, m_alAllData);
            m_oListView.setAdapter(m_oListAdapter);

            m_oListView.setOnItemClickListener( new AdapterView.OnItemClickListener()
            {
                public void onItemClick( AdapterView<?> a_oParent, android.view.View a_oView, int a_nPosition, long a_lId )
                {
                    // Positions count the header. With one header, tapping position 1 opens item
                    // 0, and tapping the header gives -1, which the range check ignores.
                    int nAppPos = a_nPosition - m_oListView.getHeaderViewsCount();
                    if (nAppPos >= 0 && nAppPos < m_alAllData.size()) {
                        String sId = m_alAllData.get(nAppPos).getId();
                        Intent oIntent = new Intent( AppsForYouListActivity.this, com.lge.lgworld.ui.activity.DetailViewActivity.class );
                        // The detail screen receives the tapped item's id under the APPLICATION_ID
                        // extra.
                        oIntent.putExtra( "APPLICATION_ID", sId);
                        startActivity( oIntent );
                    }
                }
            });

            oRootLayout.addView(m_oListView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            m_oContentView = m_oListView;
        }
    }
    
	/**
	 * Registers the loading text inside the progress layout and the title, then notifies once so
	 * both show their text from the start.
	 */
	private void registerObserverView()
	{
        RelativeLayout oProgressRelativeLayout = (RelativeLayout)findViewById(R.id.ProgressViewLayout);
        LGLoadingText oLoadingTextView = (LGLoadingText)oProgressRelativeLayout.findViewById(R.id.loadingText);
        LGTitleView oTitleView = (LGTitleView)findViewById(R.id.MainTitleText);
        
        m_aObserverList.registerObserver(oLoadingTextView);
        m_aObserverList.registerObserver(oTitleView);
        m_aObserverList.notifyObservers();
    }
	
	/**
	 * Shows either the list container or the progress layout, never both. It is true while request
	 * 35 is pending and false once setListLayout has built the rows.
	 */
	private void showProgressView(boolean a_bShow)
	{
	    LinearLayout oMainLayout = (LinearLayout)findViewById(R.id.listLayout);
	    RelativeLayout oProgressView = (RelativeLayout)findViewById(R.id.ProgressViewLayout);
	    if (a_bShow) {
	        oMainLayout.setVisibility(View.GONE);
	        oProgressView.setVisibility(View.VISIBLE);
	    } else {
	        oMainLayout.setVisibility(View.VISIBLE);
	        oProgressView.setVisibility(View.GONE);
	    }
	}
	
    @Override
    public boolean onCreateOptionsMenu( Menu a_oMenu )
    {
        // Clearing first keeps the six items from doubling when the menu is rebuilt.
        a_oMenu.clear();
        
        // Item ids do not follow display order. Home has id 6 but order 1, so the icon calls below
        // go by position: getItem(0) is home and getItem(5) is settings.
        a_oMenu.add(Menu.NONE, 6, 1, getString( R.string.optmenu_home ) );
        a_oMenu.add(Menu.NONE, 1, 2, getString( R.string.optmenu_category ) );
        a_oMenu.add(Menu.NONE, 4, 3, getString( R.string.optmenu_search ) );
        a_oMenu.add(Menu.NONE, 5, 4, getString( R.string.optmenu_apps_for_you ) );
        a_oMenu.add(Menu.NONE, 3, 5, getString( R.string.optmenu_my_apps ) );
        a_oMenu.add(Menu.NONE, 2, 6, getString( R.string.optmenu_setting ) );        

        a_oMenu.getItem(0).setIcon(R.drawable.menu_icon06);
        a_oMenu.getItem(1).setIcon(R.drawable.menu_icon01);
        a_oMenu.getItem(2).setIcon(R.drawable.menu_icon04);
        a_oMenu.getItem(3).setIcon(R.drawable.menu_icon05);
        a_oMenu.getItem(4).setIcon(R.drawable.menu_icon03);
        a_oMenu.getItem(5).setIcon(R.drawable.menu_icon02);
        
        return super.onCreateOptionsMenu(a_oMenu);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem a_oMenuItem )
    {
        switch( a_oMenuItem.getItemId() )
        {
            default:
                break;
        }

        // Every selection goes to the base class, and this method returns false whatever the base
        // returns.
        super.onOptionsItemSelected( a_oMenuItem );
        return false;
    }
    
    @Override
    public void onPostThread( XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType )
    {
        DebugPrint.print("LG_WORLD", "AppsForYouListActivity :: a_nRequestApi : " + a_nRequestApi + ", a_nRequestTabIndex : " + a_nRequestApiType);

        // Responses that arrive after finish() has started are ignored, so no dialog or list is
        // built for a closing activity.
        if (isFinishing())
        {
            return ;
        }

        try{
            if(a_oException != null){
                // Errors from the request go to the base class's popupException with the same
                // request codes.
                popupException(a_oException,a_nRequestApi,a_nRequestApiType);
            }
            else if(a_oXMLData != null){
                // Any downloadflag other than "Y" shows the not-download dialog, whose OK button
                // finishes the activity.
                if (a_oXMLData.get("downloadflag").equals("Y"))
                {
                    switch(a_nRequestApi)
                    {
                    case 35:
                        // setList with "item" and "entry" must run before checkSettingValue,
                        // because setListLayout reads rows by index through a_oXMLData.size() and
                        // get(i, key).
                        a_oXMLData.setList("item", "entry");
                        checkSettingValue(a_oXMLData, a_nRequestApiType);
                        break;
                    default :
                        break;
                    }
                }
                else
                    showNotDownloadDialog();
            }
        }catch(Exception e){}
    }

    /**
     * a_nIndex is the item's index in m_alAllData, matching the order of the URL list built in
     * setListLayout.
     */
    @Override
    public void onPostImgThread( Bitmap a_oImage, LGException a_oException, int a_nRequestApi, int a_nRequestTabIndex, int a_nIndex )
    {
        if(a_oException != null){
            DebugPrint.print("LG_WORLD", "LGAppStoreMainActivity::onPostThread Exception = " + a_oException);
        }
        else if(a_oImage == null){
            DebugPrint.print("LG_WORLD", "onPostImgThread: a_oImage = null");
        }
        else{
            switch(a_nRequestApi){
            case 35:
                // Converts the visible adapter positions to item indices by subtracting the
                // header. With one header and positions 0 to 5 visible, top is -1 and bottom is 4.
                // Icon index 2 then goes to child 2 - (-1) = 3, the row of item 2.
                int nCurrentTop = m_oListView.getFirstVisiblePosition() - m_oListView.getHeaderViewsCount();
                int nCurrentBottom = m_oListView.getLastVisiblePosition() - m_oListView.getHeaderViewsCount();
                
                DebugPrint.print("LG_WORLD", "nCurrentTop:" + nCurrentTop + " nCurrentBottom:" + nCurrentBottom 
                        + " m_oListView.getHeaderViewsCount():" + m_oListView.getHeaderViewsCount());
                // Icons for rows off screen are dropped here, because getChildAt only reaches
                // views that currently exist.
                if(a_nIndex >= nCurrentTop && a_nIndex <= nCurrentBottom)
                {
                    FrameLayout oFrameLayout = (FrameLayout)m_oListView.getChildAt(a_nIndex - nCurrentTop);
                    ImageView oMainIcon = (ImageView)oFrameLayout.findViewById(R.id.MainIcon);
                    try{
                        oMainIcon.setImageBitmap(a_oImage);
                    }catch(Exception e){
                        oMainIcon.setImageBitmap(null);
                    }catch(OutOfMemoryError e){
                        oMainIcon.setImageBitmap(null);
                    }
                }
                break;
            default :
                break;
            }
        }

    }

    private ArrayList<DBAvailableData> getAppsForYouListInstalledList(ArrayList<DBAvailableData> a_arList)
    {
        int i,j, nCnt;
        boolean bFind;

        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        
        PackageManager pm = getPackageManager();

        List<ApplicationInfo> arClientList = pm.getInstalledApplications(0);

        ArrayList<HashMap<String, String>> alMapRingtone = Utils.getRingtoneInfoList(this);
        ArrayList<HashMap<String, String>> alMapWallPaper = Utils.getWallPaperInfoList(this);
        ArrayList<HashMap<String, String>> alMapVideo = Utils.getVideoInfoList(this);
        
        ArrayList<String> arAppModifyDeleteIdList = new ArrayList<String>();
        arAppModifyDeleteIdList.clear();

        nCnt = a_arList.size();

        for (i = 0; i < nCnt; ++i)
        {
            if (a_arList.get(i).getDownloaded().equals("Y"))
            {
                bFind = false;

                if (a_arList.get(i).getAppType().equals("T"))
                {
                    for (j = 0; j < alMapRingtone.size(); ++j)
                    {
                        if (alMapRingtone.get(j).get("RINGTONE_FILENAME") != null &&
                            alMapRingtone.get(j).get("RINGTONE_FILENAME").equals(a_arList.get(i).getId() + ".mp3"))
                        {
                            a_arList.get(i).setInstalled(true);
                            bFind =true;
                            break;
                        }
                    }
                }
                else if (a_arList.get(i).getAppType().equals("W"))
                {
                    for (j = 0; j < alMapWallPaper.size(); ++j)
                    {
                        if (alMapWallPaper.get(j).get("WALLPAPER_TITLE") != null &&
                            alMapWallPaper.get(j).get("WALLPAPER_TITLE").equals(a_arList.get(i).getId() + ""))
                        {
                            a_arList.get(i).setInstalled(true);
                            bFind = true;
                            break;
                        }
                    }
                }
                else if (a_arList.get(i).getAppType().equals("V"))
                {
                    for (j = 0; j < alMapVideo.size(); ++j)
                    {
                        if (alMapVideo.get(j).get("VIDEO_FILENAME") != null &&
                            alMapVideo.get(j).get("VIDEO_FILENAME").startsWith(a_arList.get(i).getId() + ""))
                        {
                            a_arList.get(i).setInstalled(true);
                            bFind = true;
                            break;
                        }
                    }
                }
                else if (a_arList.get(i).getAppType().equals("A"))
                {
                    for (j = 0; j < arClientList.size(); ++j)
                    {
                        if (a_arList.get(i).getPackageName() != null &&
                            a_arList.get(i).getPackageName().equals(arClientList.get(j).packageName))
                        {
                            a_arList.get(i).setInstalled(true);
                            bFind = true;
                            break;
                        }
                    }
                }

                if (bFind == false)
                {
                    if (a_arList.get(i).getAppType().equals("W") ||
                        a_arList.get(i).getAppType().equals("T") ||
                        a_arList.get(i).getAppType().equals("V"));
                    else
                         a_arList.get(i).setMainActivityName("");
                    a_arList.get(i).setInstalled(false);
                    a_arList.get(i).setDownloaded("N");
                    DebugPrint.print("LG_WORLD", "Delete List = " + a_arList.get(i).getId().toString().trim());
                    arAppModifyDeleteIdList.add(a_arList.get(i).getId());
                }
            }
        }

        if(arAppModifyDeleteIdList.size() > 0)
        {
            if(Utils.checkConnectivity(this) == 0) // None
                return a_arList;

            StringBuffer sDeleteIdList = new StringBuffer();

            for (i = 0; i < arAppModifyDeleteIdList.size(); ++i)
            {
                sDeleteIdList.append(arAppModifyDeleteIdList.get(i));

                if (i < arAppModifyDeleteIdList.size() - 1)
                    sDeleteIdList.append("|");
            }
        
            DebugPrint.print("LG_WORLD", "PAGE_TYPE_DOWNLOADAPP_MODIFY = " + sDeleteIdList.toString().trim());

            QueryString oQueryString = new QueryString();
            oQueryString.put( "id", sDeleteIdList.toString().trim() );
            oQueryString.put( "flag", "N" );

            requestPage( 40, 2, oQueryString );
        }
        return a_arList;
    }
    
    @Override
    public boolean onException( int a_nRequestApi, int a_nRequestApiType )
    {
        return true;
    }
    
    /**
     * Reads the same preferences as onResume. On failure the response is discarded and m_alAllData
     * stays null, so the next resume requests the page again and repeats this check.
     */
    private void checkSettingValue(XMLData a_oXMLData, int a_nRequestApiType) {
        String aSex = LGPreference.getInstance().getGender();
        String aBirth = LGPreference.getInstance().getBDate();
        boolean aUseFlag = LGPreference.getInstance().getAppsforyouInfo().equalsIgnoreCase("Y");
        
        if( !aUseFlag || StringUtil.nullCheck(aSex).equals("") || StringUtil.nullCheck(aBirth).equals("")) { 
            showSettingDialog();
        }
        else
            setListLayout( a_oXMLData, a_nRequestApiType );
    }
    
    /**
     * Maps each XML row to a DBAvailableData. Number fields and price fields come straight from
     * the row, and image URLs are collected in row order. The progress view is hidden and
     * setListView runs before requestImage, so m_oListView exists when icons arrive.
     */
    private void setListLayout(XMLData a_oXMLData, int a_nRequestApiType)
    {
        try{
            int nListCount = a_oXMLData.size();
            m_alAllData = new ArrayList<DBAvailableData>();
            ArrayList<String> oImgUrl = new ArrayList<String>();
            
            for (int i = 0; i < nListCount; i++) {
                DBAvailableData oData = new DBAvailableData();
                // Item numbers start at 1: row 0 gets number 1 and row 4 gets number 5.
                oData.setAppNumber(i + 1);
                oData.setId( StringUtil.nullCheck(a_oXMLData.get(i, "id").trim()) );
                oData.setTitle( StringUtil.nullCheck(a_oXMLData.get(i, "title").trim()) );
                float nRating = 0;
                try{
                    // A rating that does not parse falls back to 0. For example, "4.5" gives 4.5,
                    // while "abc" throws, the catch absorbs it, and 0 is stored.
                    nRating = Float.parseFloat( StringUtil.nullCheck(a_oXMLData.get(i, "rating").trim()) );
                }catch( Exception e ){}
                oData.setRating(nRating);
                oData.setImgUrl( StringUtil.nullCheck(a_oXMLData.get(i, "imgurl").trim()) );
                oData.setCorpInfo( StringUtil.nullCheck(a_oXMLData.get(i, "co").trim()) );
                oData.setGenre( StringUtil.nullCheck(a_oXMLData.get(i, "genrecode").trim()) );
                oData.setIsAppNumbering(false);
                // Unlike the fields around it, the price fields are only trimmed and do not pass
                // through StringUtil.nullCheck.
                oData.setViewPrice(a_oXMLData.get(i, "viewprice").trim());
                oData.setYearGrade( StringUtil.nullCheck(a_oXMLData.get(i, "yeargrade").trim()) );
                oData.setCurrency( StringUtil.nullCheck(a_oXMLData.get(i, "currency").trim()) );
                oData.setMaxStandardPrice(a_oXMLData.get(i, "maxstandardprice").trim());
                oData.setMinStandardPrice(a_oXMLData.get(i, "minstandardprice").trim());
                oData.setMaxSettlePrice(a_oXMLData.get(i, "maxsettleprice").trim());
                oData.setMinSettlePrice(a_oXMLData.get(i, "minsettleprice").trim());

                m_alAllData.add( oData );
                oImgUrl.add("http://" + Utils.getPrimaryImgDomain() + oData.getImgUrl());
            }
            showProgressView(false);
            setListView();
            // Items with no rows skip the image request entirely. The result for request 35
            // carries the same request type as the list request.
            if( oImgUrl.size() > 0 )
                requestImage(35, a_nRequestApiType, oImgUrl);
        }catch( Exception e ){}
    }
    
    /**
     * Has only an OK button. Its listener, m_DialogOK, dismisses the dialog and finishes the
     * activity, and the second label is empty with a null listener.
     */
    private void showNotDownloadDialog() {
        DialogUtil dialogUtil = new DialogUtil( AppsForYouListActivity.this, m_alPopUpList );
        dialogUtil.doShowMessage(
                getString(R.string.appsforyouactivity_title), 
                getString(R.string.appsforyoulistactivity_not_download), 
                getString(R.string.button_string_ok), 
                "",
                m_DialogOK, 
                null );
    }
    
    DialogInterface.OnClickListener onOKButton = new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface a_oDialog, int a_nWhich) {
            AppsForYouListActivity.this.finish();
        }
    };

    /**
     * Shared by the not-download dialog. Dismissing before finish() closes the dialog along with
     * the activity.
     */
    DialogInterface.OnClickListener m_DialogOK = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick( DialogInterface a_oDialog, int a_nWhich )
        {
            a_oDialog.dismiss();
            AppsForYouListActivity.this.finish();
        }
    };
    
    /**
     * The positive button opens settings and the cancel button finishes the activity. The list is
     * built only after a later resume passes the preference check.
     */
    private void showSettingDialog() {
        DialogUtil dialogUtil = new DialogUtil( AppsForYouListActivity.this, m_alPopUpList );
        dialogUtil.doShowMessage(
            getString(R.string.appsforyouactivity_title), 
            getString(R.string.appsforyou_popup), 
            getString(R.string.settingactivity_title), 
            getString(R.string.button_string_cancel), 
            m_DialogSetting, 
            m_DialogCancel );
    }
    
    /**
     * Does not dismiss the dialog or finish the activity. The activity stays on the stack, and its
     * next onResume checks the preferences again.
     */
    DialogInterface.OnClickListener m_DialogSetting = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick( DialogInterface a_oDialog, int a_nWhich )
        {
            startSetting(2);
        }
    };
    
    DialogInterface.OnClickListener m_DialogCancel = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick( DialogInterface a_oDialog, int a_nWhich )
        {
            a_oDialog.dismiss();
            AppsForYouListActivity.this.finish();
        }
    };
    
    /**
     * Unregisters any receiver already held, so a second call replaces the receiver rather than
     * adding a duplicate.
     */
    void startRegisterReceiver()
    {
        if (m_oInstalledReceiver != null)
        {
            unregisterReceiver( m_oInstalledReceiver );
            m_oInstalledReceiver = null;
        }
        m_oInstalledReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context a_oContext, Intent a_oIntent)
            {
                String sAction = a_oIntent.getAction();
                Bundle oBundle = a_oIntent.getExtras();
                // Each action carries its id under a different extras key. Wish-install and
                // install mark the item installed, uninstall marks it not installed, and intents
                // without extras are ignored.
                if( sAction.equals("android.intent.action.UST_WISH_INSTALL_COMPLETE") && oBundle != null)
                {
                    String id = oBundle.getString("Wish_Id");
                    updateInstallCheck(id, true);
                }
                else if( sAction.equals("android.intent.action.UST_UNINSTALL_COMPLETE") && oBundle != null )
                {
                    String id = oBundle.getString("UnInstall_Id");
                    updateInstallCheck(id, false);
                }else if( sAction.equals("android.intent.action.UST_INSTALL_COMPLETE") && oBundle != null )
                {
                    String id = oBundle.getString("Install_Id");
                    updateInstallCheck(id, true);
                }
            }
        };
        IntentFilter oReceiver = new IntentFilter();
        oReceiver.addAction("android.intent.action.UST_WISH_INSTALL_COMPLETE");
        oReceiver.addAction("android.intent.action.UST_UNINSTALL_COMPLETE");
        oReceiver.addAction("android.intent.action.UST_INSTALL_COMPLETE");
        registerReceiver( m_oInstalledReceiver, oReceiver);
    }

    /**
     * Nulls the field after unregistering, so a second call does nothing.
     */
    void stopRegisterReceiver()
    {
        if (m_oInstalledReceiver != null)
        {
            unregisterReceiver( m_oInstalledReceiver );
            m_oInstalledReceiver = null;
        }
    }

    private void updateInstallCheck(String a_sId, boolean a_bCheck)
    {
        int i = 0;
        
        // the list is not loaded yet when a broadcast arrives early
        if (m_alAllData == null)
            return;

        DBAvailableData oData;
        // Scans the whole list instead of stopping at the first match, so every entry with the
        // same id gets the new state.
        int nCount = m_alAllData.size();
        for(i=0;i<nCount;i++)
        {
            if( a_sId.equals(m_alAllData.get(i).getId()) )
            {
                oData = m_alAllData.get(i);
                oData.setInstalled(a_bCheck);
                // The downloaded flag follows the installed flag: true gives "Y" and false gives
                // "N".
                if(a_bCheck)
                    oData.setDownloaded("Y");
                else
                    oData.setDownloaded("N");
                m_alAllData.set(i, oData);
            }
        }
        // The adapter is null until setListView builds a list, which happens only when the data is
        // non-empty. Until then the changes wait in m_alAllData for the next refresh.
        if(m_oListAdapter != null)
            m_oListAdapter.notifyDataSetChanged();
    }
}
