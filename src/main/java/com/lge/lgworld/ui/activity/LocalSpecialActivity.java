/*
 * Shows a paged list of apps for the local special banner and keeps their installed state current.
 * onCreate builds the screen, shows the progress view and asks for page 1, using query values
 * taken from the URL of the first banner of type "LC". Each response reaches onPostThread as
 * request 48; its items are appended to m_oListData, setListView then builds or refreshes the
 * list, and icon requests follow, whose bitmaps onPostImgThread puts into the visible rows. A
 * "show more" footer asks for the next page while the server reports more pages, and a broadcast
 * receiver flips the installed mark of matching rows.
 */
package com.lge.lgworld.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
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

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.MetaData;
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

public class LocalSpecialActivity extends BaseActivity
{
	/**
	 * Rebuilt from scratch on every page response in onPostThread, so it holds only the items of
	 * the latest page until they are appended to m_oListData.
	 */
	private ArrayList<DBAvailableData> m_alAllData = null; //전체데이터
	/**
	 * The adapter is built on this very instance, so pages are appended with addAll, and resetData
	 * clears it rather than replacing it once it exists.
	 */
	private ArrayList<DBAvailableData> m_oListData = null; //보여지는 데이터

	private LGEListView 		m_oListView;			// 리스트뷰
	private LGEListAdapter 		m_oListAdapter;			// 어댑터

	private String  			m_sTitle;				// title
	/**
	 * Views registered here are re-notified on configuration changes; all are removed in
	 * onDestroy.
	 */
	LGObserverList 				m_aObserverList = new LGObserverList();
	/**
	 * Set from the server's lastflag; "N" means more pages exist and "Y" means the last page was
	 * reached. It stays empty until the first response.
	 */
	private String 				m_sLastFlag = ""; 
	/**
	 * 1-based page sent as "idx"; a value of 1 tells onPostThread to hide the full progress view
	 * instead of the footer's loading state.
	 */
	private int					m_nPageIdx = 1;
	/**
	 * Kept so that the same footer can later be removed when the last page arrives.
	 */
	private View 				m_oShow25View = null;

	private BroadcastReceiver 	m_oInstalledReceiver  = null;

	@Override
	public void onCreate(Bundle a_savedInstanceState)
	{
		super.onCreate(a_savedInstanceState);
		// fixedFontSize is applied only above API level 13 (HONEYCOMB_MR2), both here and in
		// onConfigurationChanged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) 
		{
			fixedFontSize();
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		if(Utils.checkRtoLLanguage())
		{
			setContentView(R.layout.localspecialactivity_main_rtol);
		}
		else
		{
			setContentView(R.layout.localspecialactivity_main);
		}
		// Must run before setTitleLayout, which shows m_sTitle read from the META_EVENT_TITLE
		// extra.
		getIntentData();

		setTitleLayout();
		// Needs the content view to be set first, because it looks up the loading text and title
		// views.
		registerObserverView();

		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		// Any earlier instance held by the application is dropped before this one is pushed on its
		// activity stack.
		aLGAppStoreApplication.removeRepeatedActivity(this);
		aLGAppStoreApplication.pushActivityStack(this);
		
		// Makes sure m_oListData exists before the first response appends to it.
		resetData();

		// The progress view stays up until the page 1 response, or its failure, is handled in
		// onPostThread.
		showProgressView(true);
		requestLocalSpecialData();
		
		// Paired with stopRegisterReceiver in onDestroy.
		startRegisterReceiver();
	}
	
	private void setTitleLayout()
	{
		LGTitleView oTitleView = (LGTitleView) findViewById(R.id.MainTitleText);
		oTitleView.setSelected(true);
		oTitleView.setText(m_sTitle);
	}
	/**
	 * The footer's click puts its parent into the loading state and asks for the next page;
	 * onPostThread clears that state when the page arrives or fails to parse.
	 */
	private LinearLayout createShow25View()
	{
		return LGEListView.createShow25View(m_oContext, new View.OnClickListener()
		{
			@Override
			public void onClick(View a_oView)
			{
				DebugPrint.print("LG_WORLD","createShow25View onClick a_oView.getId()" + a_oView.getId() + "a_oView.getParent.getId()" + a_oView.getParent().toString());
				
				LGEListView.showLoading25Button((View)a_oView.getParent(), true);
				
				// Incremented before the request, so the query carries the new page, e.g. after
				// page 1 the click sends idx=2.
				m_nPageIdx = m_nPageIdx +1;
				requestLocalSpecialData();
			}
		}, m_aObserverList);
		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	private void resetData()
	{
		if (m_alAllData != null)
		{
			m_alAllData.clear();
		}
		
		if (m_oListData != null)
		{
			m_oListData.clear();
		}
		else
		{
			m_oListData = new ArrayList<DBAvailableData>();
		}

	}
	/**
	 * Copies max, od, ot, ts and te from the first "LC" banner URL into a request for page
	 * m_nPageIdx. For "…?max=25&od=a&ot=b" this yields max "25", od "a", ot "b"; ts and te are
	 * absent and so are left out of the query.
	 */
	private void requestLocalSpecialData()
	{
		ArrayList<MetaData.Banners>  alBanners = LGApplication.g_oMetaData.getBanners(0);
		
		String sLocalS = ""; 
		// With no "LC" banner, sLocalS stays empty and every value stays empty.
		for(int i=0; i<alBanners.size(); i++)
		{
			if(alBanners.get(i).m_sType.equals("LC"))
			{
				sLocalS = alBanners.get(i).m_sUrl;
				break;
			}
		}
		
		String max ="";
		if(sLocalS.contains("max="))
		{
			// The substring starts at the key, so the first "&" found in it ends the value;
			// without a "&" the value runs to the end. For "x=1&max=25&od=a" the remainder is
			// "max=25&od=a" and max becomes "25".
			String tempMax = sLocalS.substring(sLocalS.indexOf("max="), sLocalS.length());
			
			if(tempMax.contains("&"))
			{
				max = tempMax.substring(tempMax.indexOf("max=") + 4, tempMax.indexOf("&"));
			}
			else
				max = tempMax.substring(tempMax.indexOf("max=") + 4, tempMax.length());
		}
		
		String od ="";
		if(sLocalS.contains("od="))
		{
			String tempOd = sLocalS.substring(sLocalS.indexOf("od="), sLocalS.length());
			if(tempOd.contains("&"))
			{
				od = tempOd.substring(tempOd.indexOf("od=") + 3, tempOd.indexOf("&"));
			}
			else
				od = tempOd.substring(tempOd.indexOf("od=") + 3, tempOd.length());
			
		}
		
		String ot ="";
		if(sLocalS.contains("ot="))
		{
			String tempOt = sLocalS.substring(sLocalS.indexOf("ot="), sLocalS.length());
			if(tempOt.contains("&"))
			{
				ot = tempOt.substring(tempOt.indexOf("ot=") + 3, tempOt.indexOf("&"));
			}
			else
				ot = tempOt.substring(tempOt.indexOf("ot=") + 3, tempOt.length());
			
		}

		
		String ts ="";
		if(sLocalS.contains("ts="))
		{
			String tempTs = sLocalS.substring(sLocalS.indexOf("ts="), sLocalS.length());
			if(tempTs.contains("&"))
			{
				ts = tempTs.substring(tempTs.indexOf("ts=") + 3, tempTs.indexOf("&"));
			}
			else
				ts = tempTs.substring(tempTs.indexOf("ts=") + 3, tempTs.length());
		}
		
		String te ="";
		if(sLocalS.contains("te="))
		{
			String tempTe = sLocalS.substring(sLocalS.indexOf("te="), sLocalS.length());
			if(tempTe.contains("&"))
			{
				te = tempTe.substring(tempTe.indexOf("te=") + 3, tempTe.indexOf("&"));
			}
			else
				te = tempTe.substring(tempTe.indexOf("te=") + 3, tempTe.length());
		}
		
		QueryString qString = new QueryString();
		qString.put("idx", Integer.toString(m_nPageIdx));
		// max, od and ot are sent even when empty, whereas ts and te below are added only when
		// found.
		qString.put("max", max);
		qString.put("od", od);
		qString.put("ot", ot);
		
		if(!ts.equals(""))
		{
			qString.put("ts", ts);
		}
		
		if(!te.equals(""))
		{
			qString.put("te", te);
		}
		
		// loginflag is added only when the user is logged in, and is never sent as "N".
		if(LGPreference.getInstance().getLoginStatus())
		{
			qString.put("loginflag", "Y");
		}

		// Api code 48 is what routes the response to case 48 in onPostThread.
		requestPage(48, 0, qString);
	}

	@Override
	protected void onDestroy()
	{
		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		// Observers and the receiver are released before the activity is removed from the
		// application.
		m_aObserverList.removeAllObserver();
		stopRegisterReceiver();
		aLGAppStoreApplication.removeAcivity(this);

		super.onDestroy();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) 
		{
			fixedFontSize();
		}
		// Each of the four Surface rotations passes this check, so observers are re-notified
		// whenever the reported orientation is one of them.
		int nOrientation = getWindowManager().getDefaultDisplay().getOrientation();
		if (nOrientation == Surface.ROTATION_0 || nOrientation == Surface.ROTATION_180
				|| nOrientation == Surface.ROTATION_90 || nOrientation == Surface.ROTATION_270)
		{
			m_aObserverList.notifyObservers();
		}
	}
	
	//data setting
	private void getIntentData()
	{
		m_sTitle = getIntent().getStringExtra("META_EVENT_TITLE");
	}
	
	
	
	/**
	 * With no data it adds the no-hit view; otherwise it creates the list view once, adds or
	 * removes the footer by m_sLastFlag, and creates the adapter once or refreshes it.
	 */
	private void setListView()
	{
		LinearLayout oListLayout = (LinearLayout) findViewById(R.id.listLayout);
		
		// Tests the accumulated list, so a later empty page still goes to the refresh branch once
		// earlier items exist.
		if (m_oListData.size() == 0 )
		{
			LinearLayout oNoHitView = (LinearLayout)LayoutInflater.from(LocalSpecialActivity.this).inflate(R.layout.no_hit_layout, null);
			
			LGNoItemText oNoHitText = (LGNoItemText)oNoHitView.findViewById(R.id.noHitText);
			
      m_aObserverList.registerObserver(oNoHitText);
      m_aObserverList.notifyObservers();
			
			oListLayout.addView(oNoHitView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		else
		{
			if (m_oListView == null )
			{
				m_oListView = new LGEListView(LocalSpecialActivity.this);
			}
			// The footer count keeps the footer single: page 1 with "N" adds it, later "N" pages
			// keep it, and the first "Y" removes it.
			if(m_sLastFlag.equalsIgnoreCase("N") && m_oListView.getFooterViewsCount() == 0)
			{
			    DebugPrint.print("LG_WORLD","m_sLastFlag=" +m_sLastFlag + ";" + "m_oListView.getFooterViewsCount()=" + m_oListView.getFooterViewsCount());
				m_oShow25View = createShow25View();
				// The footer starts in its idle state, showing the button rather than the loading
				// indicator.
				LGEListView.showLoading25Button(m_oShow25View, false);

				m_oListView.addFooterView(m_oShow25View);
			}
			else if(m_sLastFlag.equalsIgnoreCase("Y") && m_oListView.getFooterViewsCount() > 0)
			{
			    DebugPrint.print("LG_WORLD","m_sLastFlag=" +m_sLastFlag + ";" + "m_oListView.getFooterViewsCount()=" + m_oListView.getFooterViewsCount());
				m_oListView.removeFooterView(m_oShow25View);
			}
			
			// The adapter and click listener are set up only on the first non-empty result; later
			// pages only refresh it.
			if (m_oListAdapter == null)
			{
				m_oListAdapter = new LGEListAdapter(LocalSpecialActivity.this, 0, m_oListData);
			
				m_oListView.setAdapter(m_oListAdapter);
				
				m_oListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{	
						// The position indexes m_oListData, which holds items from every page
						// loaded so far.
						String sId = m_oListData.get(position).getId();
						
						Intent oIntent = new Intent(LocalSpecialActivity.this, DetailViewActivity.class);

						oIntent.putExtra("APPLICATION_ID", sId);
						oIntent.putExtra("IS_LG_SPECIAL", "local special");
						startActivity(oIntent);
						
					}
				});
				
				oListLayout.addView(m_oListView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			}
			else
			{
				// The adapter is given the accumulated count before being notified, so rows from
				// the new page appear.
				m_oListAdapter.setAdapterSize(m_oListData.size());
				m_oListAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void registerObserverView()
	{
		RelativeLayout oProgressViewLayout = (RelativeLayout) findViewById(R.id.ProgressViewLayout);
		LGLoadingText oLoadingTextView = (LGLoadingText) oProgressViewLayout.findViewById(R.id.loadingText);
		LGTitleView oTitleView = (LGTitleView) findViewById(R.id.MainTitleText); //Title
		m_aObserverList.registerObserver(oLoadingTextView);
		m_aObserverList.registerObserver(oTitleView);
    // Notified right after registration, so the loading and title texts update before any data
    // arrives.
    m_aObserverList.notifyObservers();
	}
	
	// ProgressView
	private void showProgressView(boolean a_bShow)
	{
		LinearLayout oMainLayout = (LinearLayout)findViewById(R.id.listLayout);
		RelativeLayout oProgressView = (RelativeLayout) findViewById(R.id.ProgressViewLayout);
		
		if(a_bShow)
		{
			// The list and the progress view are toggled in opposite directions, so only one of
			// them is visible at a time.
			oMainLayout.setVisibility(View.GONE);
			oProgressView.setVisibility(View.VISIBLE);
		}
		else
		{
			oMainLayout.setVisibility(View.VISIBLE);
			oProgressView.setVisibility(View.GONE);
		}
	}

	//메뉴관련
	@Override
	public boolean onCreateOptionsMenu(Menu a_oMenu)
	{	
		a_oMenu.clear();
		// Item ids run 1 to 6 in a different sequence than their order values 1 to 6; the icons
		// below are set by index in the order the items were added.
		a_oMenu.add(Menu.NONE, 6, 1, getString(R.string.optmenu_home));
		a_oMenu.add(Menu.NONE, 1, 2, getString(R.string.optmenu_category));
		a_oMenu.add(Menu.NONE, 4, 3, getString(R.string.optmenu_search));
		a_oMenu.add(Menu.NONE, 5, 4, getString(R.string.optmenu_apps_for_you));
		a_oMenu.add(Menu.NONE, 3, 5, getString(R.string.optmenu_my_apps));
		a_oMenu.add(Menu.NONE, 2, 6, getString(R.string.optmenu_setting));	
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
		// The selection is handed to the base class, and false is returned whatever it did.
		super.onOptionsItemSelected(a_oMenuItem);
		return false;
	}

	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi,int a_nRequestApiType)
	{
		// Responses that arrive while the activity is finishing are dropped without touching
		// views.
		if (this.isFinishing())
		{
			return;
		}
		
		if (a_oException != null)
		{
      try
      {
        // Any failure while showing the exception popup is only printed, so this callback does not
        // throw.
        popupException(a_oException, a_nRequestApi, a_nRequestApiType);
      }
      catch (Exception oException)
      {
        oException.printStackTrace();
      }
		}
		else if (a_oXMLData == null)
		{
			//nothing to do
		}
		else
		{
			switch (a_nRequestApi)
			{
			case 48:
			{
				try
				{
					m_sLastFlag = a_oXMLData.get("lastflag").trim();
					// A missing lastflag is treated as "Y", so no footer is offered.
					if( m_sLastFlag == null || m_sLastFlag.equals("") )
						m_sLastFlag = "Y";

					// Selects the repeated "item" elements; size and the indexed get calls then
					// refer to those items.
					a_oXMLData.setList("item");
					int nListCount = a_oXMLData.size();
					m_alAllData = new ArrayList<DBAvailableData>();
					ArrayList<String> oImgUrl = new ArrayList<String>();

					for (int i = 0; i < nListCount; i++)
					{
						DBAvailableData oData = new DBAvailableData();

						// Numbering restarts for each page, e.g. the first item of page 2 also
						// gets 1.
						oData.setAppNumber(i + 1);
						oData.setId(a_oXMLData.get(i, "id").trim());
						oData.setTitle(a_oXMLData.get(i, "title").trim());
						float nRating = 0.0f;
						try
						{
							// A missing or non-numeric rating leaves 0.0.
							nRating = Float.parseFloat(StringUtil.nullCheck(a_oXMLData.get(i, "rating").trim()));
						}
						catch (Exception oException)
						{
						}
						oData.setRating(nRating);
						oData.setImgUrl(a_oXMLData.get(i, "imgurl").trim());
						oData.setCorpInfo(a_oXMLData.get(i, "co").trim());
						oData.setCategoryName(a_oXMLData.get(i, "category").trim());
						oData.setGenre(a_oXMLData.get(i, "genrecode").trim());
						oData.setVersionCode(a_oXMLData.get(i, "execpath").trim());
						oData.setAppType(a_oXMLData.get(i, "apptype").trim());
						oData.setPackageName(a_oXMLData.get(i, "regpackagename").trim());
						oData.setDownVersionCode(a_oXMLData.get(i, "downVersionCode").trim());
						// An empty updateFlag becomes "N"; otherwise the trimmed server value is
						// kept.
						if (StringUtil.nullCheck(a_oXMLData.get(i, "updateFlag").trim()).equals(""))
						{
							oData.setUpdateFlag("N");
						}
						else
						{
							oData.setUpdateFlag(a_oXMLData.get(i, "updateFlag").trim());
						}
						// Only an exact "Y" counts as installed.
						if (StringUtil.nullCheck(a_oXMLData.get(i, "installedFlag").trim()).equals("Y"))
						{
							oData.setInstalled(true);
						}
						else
						{
							oData.setInstalled(false);
						}
						oData.setViewPrice(a_oXMLData.get(i, "viewprice").trim());
						oData.setYearGrade(StringUtil.nullCheck(a_oXMLData.get(i, "yeargrade").trim()));
						oData.setCurrency(StringUtil.nullCheck(a_oXMLData.get(i, "currency").trim()));
						oData.setMaxStandardPrice(a_oXMLData.get(i, "maxstandardprice").trim());
						oData.setMinStandardPrice(a_oXMLData.get(i, "minstandardprice").trim());
						oData.setMaxSettlePrice(a_oXMLData.get(i, "maxsettleprice").trim());
						oData.setMinSettlePrice(a_oXMLData.get(i, "minsettleprice").trim());
						oData.setIsAppNumbering(false);
						m_alAllData.add(oData);	
						oImgUrl.add("http://" +Utils.getPrimaryImgDomain() + oData.getImgUrl());
					}

					//listview에 보여지는 아이템수는 기존의 것에 새로운 item을 더한다.			
					m_oListData.addAll(m_alAllData);
					
					DebugPrint.print("LG_WORLD", "LocalSpecialActivity m_nPageIdx=" + m_nPageIdx);

					// Page 1 hides the full progress view; later pages turn off the footer's
					// loading indicator.
					if(m_nPageIdx == 1)
						showProgressView(false);
					else // more button 로딩 gone
					{
						View oView = m_oListView.findViewById(R.id.showmoreButton);
						if(oView != null)
							LGEListView.showLoading25Button(oView, false);
					}
					//setting listview
					setListView();

					//image 로딩
					if (oImgUrl.size() > 0)
					{
						// Image requests reuse code 48, so their bitmaps reach case 48 in
						// onPostImgThread.
						requestImage(48, a_nRequestApiType, oImgUrl);
					}

					break;
				}
				catch (Exception oException)
				{

					oException.printStackTrace();

					// The same recovery runs on a parse failure so neither the progress view nor
					// the footer stays in loading.
					if(m_nPageIdx == 1)
						showProgressView(false);
					else if(m_oListView != null)
					{
						View oView = m_oListView.findViewById(R.id.showmoreButton);
						if(oView != null)
							LGEListView.showLoading25Button(oView, false);
					}
				}
				break;
			}
	
			default:
				break;
			}

		}
	}


	@Override
	public void onPostImgThread(Bitmap a_oImage, LGException a_oException,
			int a_nRequestApi, int a_nRequestTabIndex, int a_nIndex)
	{
		if (a_oException != null)
		{
			DebugPrint.print("LG_WORLD", "LGAppStoreMainActivity::onPostThread Exception = " + a_oException);
		}
		else if (a_oImage == null)
		{
			DebugPrint.print("LG_WORLD", "onPostImgThread: a_oImage = null");
		}
		else
		{
			switch (a_nRequestApi)
			{
			case 48:
			{

				// Only rows currently on screen are updated. The child index is a_nIndex minus the
				// first visible position plus the header count, e.g. a first visible of 3, index 5
				// and no headers give child 2.
				int nCurrentTop = m_oListView.getFirstVisiblePosition();
				int nCurrentBottom = m_oListView.getLastVisiblePosition();
				if (a_nIndex >= nCurrentTop && a_nIndex <= nCurrentBottom)
				{	
					FrameLayout oContainer = (FrameLayout) m_oListView.getChildAt(a_nIndex - nCurrentTop + m_oListView.getHeaderViewsCount());
					ImageView oMainIcon = (ImageView)oContainer.findViewById(R.id.MainIcon);

					try
					{
						oMainIcon.setImageBitmap(a_oImage);
					}
					catch(Exception | OutOfMemoryError oException)
					{
						// If setting the bitmap fails, including OutOfMemoryError, the icon is
						// cleared.
						oMainIcon.setImageBitmap(null);
					}
				}

				break;
			}

			}
		}
	}

	@Override
	public boolean onException(int a_nRequestApi, int a_nRequestApiType)
	{
		// Returns true for every api and type.
		return true;
	}

	void startRegisterReceiver()
	{
		// An earlier receiver is unregistered first, so repeated calls never leave two receivers
		// registered.
		if(m_oInstalledReceiver  != null)
		{
			unregisterReceiver(m_oInstalledReceiver);
			m_oInstalledReceiver = null;
		}

		m_oInstalledReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context a_oContext, Intent a_oIntent)
			{
				DebugPrint.print("LG_WORLD", "LocalSpecialActivity :: InstalledReceiver,onReceive()  a_oIntent.getAction()=" + a_oIntent.getAction() );

				String sAction = a_oIntent.getAction();
				Bundle oBundle = a_oIntent.getExtras();
				// Each action carries its own id extra; wish install and install mark the app as
				// installed, uninstall clears the mark. Intents without extras are ignored.
				if(oBundle != null && sAction.equals("android.intent.action.UST_WISH_INSTALL_COMPLETE"))
				{
					DebugPrint.print("LG_WORLD", "LocalSpecialActivity:: onReceive()  ACTION_UST_WISH_INSTALL_COMPLETE ");

					String id = oBundle.getString("Wish_Id");
					updateInstallCheck(id, true);
				}
				else if(oBundle != null && sAction.equals("android.intent.action.UST_UNINSTALL_COMPLETE")) {
					String id = oBundle.getString("UnInstall_Id");
					updateInstallCheck(id, false);
				}
				else if(oBundle != null && sAction.equals("android.intent.action.UST_INSTALL_COMPLETE"))
				{
					DebugPrint.print("LG_WORLD", "LocalSpecialActivity :: LGAppStoreApplication.ACTION_UST_INSTALL_COMPLETE=id" + oBundle.getString("Install_Id") );
					String id = oBundle.getString("Install_Id");
					updateInstallCheck(id, true);
				}
			}
		};

		IntentFilter oReceiver = new IntentFilter();
		oReceiver.addAction("android.intent.action.UST_WISH_INSTALL_COMPLETE");
		oReceiver.addAction("android.intent.action.UST_UNINSTALL_COMPLETE");
		oReceiver.addAction("android.intent.action.UST_INSTALL_COMPLETE");
		registerReceiver(m_oInstalledReceiver, oReceiver);
	}

	void stopRegisterReceiver()
	{
		if (m_oInstalledReceiver != null)
		{
			unregisterReceiver(m_oInstalledReceiver);
			m_oInstalledReceiver = null;
		}
	}

	/**
	 * Marks only the first row whose id matches ignoring case and refreshes the adapter if it
	 * exists; with no match, nothing changes.
	 */
	private void updateInstallCheck(String a_sId, boolean a_bCheck)
	{
		for(int i =0 ; i < m_oListData.size(); i++)
		{
			if( m_oListData.get(i).getId().equalsIgnoreCase(a_sId)){

				m_oListData.get(i).setInstalled(a_bCheck);
				if( m_oListAdapter != null )
					m_oListAdapter.notifyDataSetChanged();

				break;
			}
		}
	}
}
