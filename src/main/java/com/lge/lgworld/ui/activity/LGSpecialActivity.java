/*
 * Shows a paged list of store items taken from the first banner whose type is "LS", and keeps each
 * row's installed state in step with the device. onCreate builds the screen and sends request 49
 * with query values copied from that banner's URL. onPostThread turns each returned item into a
 * DBAvailableData and checks it against the device. It then appends the page to m_oListData, lets
 * setListView build or refresh the list, and asks for icons, which onPostImgThread places into
 * rows on screen. A "show more" footer raises m_nPageIdx and repeats the request while the
 * server's lastflag is "N", and a broadcast receiver updates installed marks by id until
 * onDestroy.
 */
package com.lge.lgworld.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import java.util.HashMap;
import java.util.List;

public class LGSpecialActivity extends BaseActivity
{

	/**
	 * Rows of the most recent page only; each response replaces it, and onPostImgThread uses its
	 * size to find where that page starts inside m_oListData.
	 */
	private ArrayList<DBAvailableData> m_alAllData = null;

	/**
	 * Rows of every page loaded so far, in order, backing the adapter; created by resetData before
	 * the first request so onPostThread can append to it.
	 */
	private ArrayList<DBAvailableData> m_oListData = null;

	/**
	 * Created the first time a page holds rows and added to the layout once; later pages only
	 * refresh its adapter.
	 */
	private LGEListView m_oListView;

	/**
	 * Created once on the first non-empty page; later pages only resize and refresh it.
	 */
	private LGEListAdapter m_oListAdapter;

	/**
	 * Screen title from the "META_EVENT_TITLE" intent extra; null when the extra is absent.
	 */
	private String m_sTitle;

	/**
	 * Footer that loads the next page; kept so it can be removed once lastflag becomes "Y".
	 */
	private View m_oShow25View;

	/**
	 * Views notified again on each configuration change: loading text, title, the no-result text
	 * and the footer's observers.
	 */
	LGObserverList m_aObserverList = new LGObserverList();

	/**
	 * lastflag of the latest response: "N" keeps the footer, "Y" removes it, and an empty value is
	 * stored as "Y".
	 */
	private String m_sLastFlag = "";

	/**
	 * One-based page number sent as "idx"; page 1 hides the progress view, later pages reset the
	 * footer's loading state.
	 */
	private int m_nPageIdx = 1;

	/**
	 * Null whenever no receiver is registered, which lets startRegisterReceiver and
	 * stopRegisterReceiver be called more than once.
	 */
	private BroadcastReceiver m_oInstalledReceiver = null;

	@Override
	public void onCreate(Bundle a_savedInstanceState)
	{
		super.onCreate(a_savedInstanceState);

		// fixedFontSize runs only on API levels above HONEYCOMB_MR2, here and again in
		// onConfigurationChanged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			fixedFontSize();
		}

		// Window features must be requested before setContentView adds content, so this call has
		// to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (Utils.checkRtoLLanguage())
		{
			setContentView(R.layout.lgspecialactivity_main_rtol);
		}
		else
		{
			setContentView(R.layout.lgspecialactivity_main);
		}

		// Must run before setTitleLayout, which shows m_sTitle.
		getIntentData();

		setTitleLayout();

		registerObserverView();

		// The application object tracks open activities; onDestroy removes this one again with
		// removeAcivity.
		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		aLGAppStoreApplication.removeRepeatedActivity(this);
		aLGAppStoreApplication.pushActivityStack(this);

		// Creates m_oListData, which onPostThread appends to, so it has to run before the request
		// below.
		resetData();

		// The progress view stays up until onPostThread handles page 1.
		showProgressView(true);

		requestLGSpecialData();

		startRegisterReceiver();

	}

	private void setTitleLayout()
	{

		// Sets the text read by getIntentData; the same view is registered as an observer in
		// registerObserverView.
		LGTitleView oTitleView = (LGTitleView) findViewById(R.id.MainTitleText);
		oTitleView.setSelected(true);
		oTitleView.setText(m_sTitle);

	}

	private LinearLayout createShow25View()
	{
		// Clicking the footer shows the loading state on its parent, moves to the next page and
		// requests it; the response is appended by onPostThread.
		return LGEListView.createShow25View(m_oContext, new View.OnClickListener()
		{
			@Override
			public void onClick(View a_oView)
			{
				DebugPrint.print("LG_WORLD", "createShow25View onClick");
				LGEListView.showLoading25Button((View) a_oView.getParent(), true);
				m_nPageIdx = m_nPageIdx + 1;
				requestLGSpecialData();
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

		// m_alAllData is still null on the first call, so only m_oListData is created then.
		if (m_alAllData != null)
			m_alAllData.clear();
		if (m_oListData != null)
			m_oListData.clear();
		else
			m_oListData = new ArrayList<DBAvailableData>();
	}

	private void requestLGSpecialData()
	{
		// Uses the URL of the first "LS" banner; with none, sLGS stays empty and every value below
		// stays empty.
		ArrayList<MetaData.Banners> alBanners = LGApplication.g_oMetaData.getBanners(0);

		String sLGS = "";

		for (int i = 0; i < alBanners.size(); i++)
		{
			if (alBanners.get(i).m_sType.equals("LS"))
			{
				sLGS = alBanners.get(i).m_sUrl;
				break;
			}
		}

		// Each value runs from just after its key to the next "&" or to the end. For example, with
		// "...?od=D&max=25&ts=1" tempMax is "max=25&ts=1" and max becomes "25"; with "...?max=30"
		// at the end it becomes "30".
		String max = "";
		if (sLGS.contains("max="))
		{
			String tempMax = sLGS.substring(sLGS.indexOf("max="), sLGS.length());

			if (tempMax.contains("&"))
			{
				max = tempMax.substring(tempMax.indexOf("max=") + 4, tempMax.indexOf("&"));
			}
			else
			{
				max = tempMax.substring(tempMax.indexOf("max=") + 4, tempMax.length());
			}

		}

		// Same extraction for the two-letter keys od, ot, ts and te, so the offset is 3 instead of
		// 4.
		String od = "";
		if (sLGS.contains("od="))
		{
			String tempOd = sLGS.substring(sLGS.indexOf("od="), sLGS.length());

			if (tempOd.contains("&"))
			{
				od = tempOd.substring(tempOd.indexOf("od=") + 3, tempOd.indexOf("&"));
			}
			else
			{
				od = tempOd.substring(tempOd.indexOf("od=") + 3, tempOd.length());
			}

		}

		String ot = "";
		if (sLGS.contains("ot="))
		{
			String tempOt = sLGS.substring(sLGS.indexOf("ot="), sLGS.length());

			if (tempOt.contains("&"))
			{
				ot = tempOt.substring(tempOt.indexOf("ot=") + 3, tempOt.indexOf("&"));
			}
			else
			{
				ot = tempOt.substring(tempOt.indexOf("ot=") + 3, tempOt.length());
			}

		}

		String ts = "";
		if (sLGS.contains("ts="))
		{
			String tempTs = sLGS.substring(sLGS.indexOf("ts="), sLGS.length());

			if (tempTs.contains("&"))
			{
				ts = tempTs.substring(tempTs.indexOf("ts=") + 3, tempTs.indexOf("&"));
			}
			else
			{
				ts = tempTs.substring(tempTs.indexOf("ts=") + 3, tempTs.length());
			}

		}

		String te = "";
		if (sLGS.contains("te="))
		{
			String tempTe = sLGS.substring(sLGS.indexOf("te="), sLGS.length());

			if (tempTe.contains("&"))
			{
				te = tempTe.substring(tempTe.indexOf("te=") + 3, tempTe.indexOf("&"));
			}
			else
			{
				te = tempTe.substring(tempTe.indexOf("te=") + 3, tempTe.length());
			}

		}

		QueryString qString = new QueryString();
		// idx, max and od are always sent, even when empty; ot, ts and te only when present in the
		// banner URL.
		qString.put("idx", Integer.toString(m_nPageIdx));
		qString.put("max", max);
		qString.put("od", od);

		if (!ot.equals(""))
		{
			qString.put("ot", ot);
		}

		if (!ts.equals(""))
		{
			qString.put("ts", ts);
		}

		if (!te.equals(""))
		{
			qString.put("te", te);
		}

		// loginflag is sent only for a logged-in user and is otherwise left out.
		if(LGPreference.getInstance().getLoginStatus())
			qString.put("loginflag", "Y");
		
		// Request 49 with type 0; its answer comes back to onPostThread with a_nRequestApi 49.
		requestPage(49, 0, qString);
	}

	@Override
	protected void onDestroy()
	{
		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		// Observers are dropped and the receiver unregistered before the activity goes; Android
		// reports a leaked receiver if an activity is destroyed while it is still registered.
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
		
		// Every rotation value is listed, so observers are notified on each configuration change.
		int nOrientation = getWindowManager().getDefaultDisplay().getOrientation();
		if ((nOrientation == Surface.ROTATION_0) || (nOrientation == Surface.ROTATION_180)
				|| (nOrientation == Surface.ROTATION_90) || (nOrientation == Surface.ROTATION_270))
		{
			m_aObserverList.notifyObservers();
		}
	}

	private void getIntentData()
	{
		m_sTitle = getIntent().getStringExtra("META_EVENT_TITLE");
	}

	private void setListView()
	{

		LinearLayout oListLayout = (LinearLayout) findViewById(R.id.listLayout);

		// m_oListData holds every page, so it is empty only when no page has brought rows; the
		// no-result view is shown then.
		if (m_oListData.size() == 0)
		{

			LinearLayout oNoHitView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.no_hit_layout, null);
			LGNoItemText oNoHitText = (LGNoItemText) oNoHitView.findViewById(R.id.noHitText);
			m_aObserverList.registerObserver(oNoHitText);
			m_aObserverList.notifyObservers();
			oListLayout.addView(oNoHitView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
		else
		{
			if (m_oListView == null)
			{
				m_oListView = new LGEListView(this);
			}

			DebugPrint.print("LG_WORLD", "m_sLastFlag=" + m_sLastFlag + ";m_oListView.getFooterViewsCount()="
					+ m_oListView.getFooterViewsCount());

			// The footer is added at most once, guarded by the footer count, while more pages
			// exist, and removed on the last one; any other flag leaves it as it is.
			if (m_sLastFlag.equalsIgnoreCase("N"))
			{
				if (m_oListView.getFooterViewsCount() == 0)
				{
					m_oShow25View = createShow25View();
					LGEListView.showLoading25Button(m_oShow25View, false);
					m_oListView.addFooterView(m_oShow25View);
				}
			}
			else if (m_sLastFlag.equalsIgnoreCase("Y"))
			{
				if (m_oListView.getFooterViewsCount() > 0 && m_oShow25View != null)
					m_oListView.removeFooterView(m_oShow25View);
			}

			if (m_oListAdapter == null)
			{
				// The adapter and item click listener are attached only once; clicks open
				// DetailViewActivity with the row's id and an extra marking it as coming from this
				// screen.
				m_oListAdapter = new LGEListAdapter(this, 10, m_oListData);
				m_oListView.setAdapter(m_oListAdapter);
				m_oListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id)
					{
						// position indexes m_oListData directly, since no header views are added
						// here.
						String sId = m_oListData.get(position).getId();
						Intent oIntent = new Intent(LGSpecialActivity.this, DetailViewActivity.class);
						oIntent.putExtra("APPLICATION_ID", sId);
						oIntent.putExtra("IS_LG_SPECIAL", "lg special");
						startActivity(oIntent);
					}
				});

				oListLayout.addView(m_oListView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			}
			else
			{
				// For later pages the adapter is told the new total size before it is refreshed.
				m_oListAdapter.setAdapterSize(m_oListData.size());
				m_oListAdapter.notifyDataSetChanged();
			}

		}
	}

	private void registerObserverView()
	{

		LGLoadingText oLoadingTextView = (LGLoadingText) ((RelativeLayout) findViewById(R.id.ProgressViewLayout))
				.findViewById(R.id.loadingText);

		LGTitleView oTitleView = (LGTitleView) findViewById(R.id.MainTitleText);

		// Both views register, then one notify lets them show their current text right away.
		m_aObserverList.registerObserver(oLoadingTextView);
		m_aObserverList.registerObserver(oTitleView);
		m_aObserverList.notifyObservers();

	}

	private void showProgressView(boolean a_bShow)
	{

		// The list and the progress view are shown one at a time: one is set VISIBLE and the other
		// GONE.
		LinearLayout oMainLayout = (LinearLayout) findViewById(R.id.listLayout);
		RelativeLayout oProgressView = (RelativeLayout) findViewById(R.id.ProgressViewLayout);

		if (a_bShow)
		{
			oMainLayout.setVisibility(View.GONE);
			oProgressView.setVisibility(View.VISIBLE);
		}
		else
		{
			oMainLayout.setVisibility(View.VISIBLE);
			oProgressView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu a_oMenu)
	{

		a_oMenu.clear();

		// Item ids 6, 1, 4, 5, 3, 2 get orders 1 to 6, so getItem indexes follow the add order and
		// each icon pairs with the item added in the same position.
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
		// Menu handling is left entirely to BaseActivity.
		return super.onOptionsItemSelected(a_oMenuItem);
	}

	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType)
	{

		DebugPrint.print("LG_WORLD", "LocalSpecialActivity :: a_nRequestApi : " + a_nRequestApi
				+ ", a_nRequestTabIndex : " + a_nRequestApiType);

		// Step 1 : Error Check
		if (isFinishing())
			return; // 앱 종료아면 Return

		try
		{
			if (a_oException != null)
			{
				// Errors go to popupException; a null result without an error is ignored.
				popupException(a_oException, a_nRequestApi, a_nRequestApiType);
			}
			else if (a_oXMLData == null)
			{
				return;
			}
			else
			// Step 2 : Success Event
			{
				// Only request 49 is handled; replies to the request-40 syncs sent by
				// getLGSpecialInstalledList match no case and are dropped.
				switch (a_nRequestApi)
				{
				case 49:
					// An empty lastflag is treated as "Y", so no footer is added.
					m_sLastFlag = (a_oXMLData.get("lastflag")).trim();
					if (m_sLastFlag == null || m_sLastFlag.equals(""))
					{
						m_sLastFlag = "Y";
					}

					// After setList("item"), size and get(i, key) address the i-th item element.
					a_oXMLData.setList("item");
					int nListCount = a_oXMLData.size();

					m_alAllData = new ArrayList<DBAvailableData>();

					DBAvailableData oData;

					ArrayList<String> oImgUrl = new ArrayList<String>();

					for (int i = 0; i < nListCount; i++)
					{
						oData = new DBAvailableData();
						// Numbering is one-based and starts over on each page.
						oData.setAppNumber(i + 1);

						oData.setId((a_oXMLData.get(i, "id")).trim());
						oData.setTitle((a_oXMLData.get(i, "title")).trim());
						// A missing or non-numeric rating leaves 0.
						float nRating = 0.f;
						try
						{
							nRating = Float.parseFloat(StringUtil.nullCheck((a_oXMLData.get(i, "rating")).trim()));
						}
						catch (Exception e)
						{

						}
						oData.setRating(nRating);
						oData.setImgUrl((a_oXMLData.get(i, "imgurl")).trim());
						oData.setCorpInfo((a_oXMLData.get(i, "co")).trim());
						oData.setCategoryName((a_oXMLData.get(i, "category")).trim());
						oData.setGenre((a_oXMLData.get(i, "genrecode")).trim());
						// The "execpath" value is stored as the version code;
						// getLGSpecialInstalledList compares it with the device's version.
						oData.setVersionCode((a_oXMLData.get(i, "execpath")).trim());

						oData.setAppType((a_oXMLData.get(i, "apptype")).trim());
						oData.setPackageName((a_oXMLData.get(i, "regpackagename")).trim());
						oData.setDownVersionCode((a_oXMLData.get(i, "downVersionCode")).trim());

						// An empty updateFlag becomes "N"; installedFlag gives true only for
						// exactly "Y".
						if (StringUtil.nullCheck((a_oXMLData.get(i, "updateFlag")).trim()).equals(""))
						{
							oData.setUpdateFlag("N");
						}
						else
						{
							oData.setUpdateFlag((a_oXMLData.get(i, "updateFlag")).trim());
						}

						if (StringUtil.nullCheck((a_oXMLData.get(i, "installedFlag")).trim()).equals("Y"))
						{
							oData.setInstalled(true);
						}
						else
						{
							oData.setInstalled(false);
						}

						oData.setViewPrice((a_oXMLData.get(i, "viewprice")).trim());
						oData.setYearGrade(StringUtil.nullCheck((a_oXMLData.get(i, "yeargrade")).trim()));
						oData.setCurrency(StringUtil.nullCheck(
								(a_oXMLData.get(i, "currency")).trim()));
						oData.setMaxStandardPrice((a_oXMLData.get(i, "maxstandardprice")).trim());
						oData.setMinStandardPrice((a_oXMLData.get(i, "minstandardprice")).trim());
						oData.setMaxSettlePrice((a_oXMLData.get(i, "maxsettleprice")).trim());
						oData.setMinSettlePrice((a_oXMLData.get(i, "minsettleprice")).trim());

						oData.setIsAppNumbering(false);

						m_alAllData.add(oData);
						// oImgUrl index i matches row i of this page; onPostImgThread receives
						// that index back.
						oImgUrl.add("http://" + Utils.getPrimaryImgDomain() + oData.getImgUrl());
					}
					
					// Row states are corrected against the device before the page is shown; this
					// may also send sync requests.
					m_alAllData = getLGSpecialInstalledList(m_alAllData);

					// The page is appended before setListView, which relies on the new total size.
					m_oListData.addAll(m_alAllData);
					if (m_nPageIdx == 1)
						showProgressView(false);
					else
					{
						View oView = m_oListView.findViewById(R.id.showmoreButton);
						if (oView != null)
							LGEListView.showLoading25Button(oView, false);
					}
					setListView();

					if (oImgUrl.size() > 0)
					{
						// Icons are requested as api 49 so onPostImgThread can tell them apart.
						requestImage(49, a_nRequestApiType, oImgUrl);
					}
					break;
				}
			}
		}
		catch (Exception e)
		{

		}

	}

	@Override
	public void onPostImgThread(Bitmap a_oImage, LGException a_oException, int a_nRequestApi, int a_nRequestTabIndex,
			int a_nIndex)
	{

		// Failed or empty images are only logged; the row keeps its current icon.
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

			ImageView oMainIcon;
			switch (a_nRequestApi)
			{
			case 49:
				int nCurrentTop, nCurrentBottom;

				nCurrentTop = m_oListView.getFirstVisiblePosition();
				nCurrentBottom = m_oListView.getLastVisiblePosition();

				// Only rows now on screen get the bitmap. The child index is relative to the first
				// visible row plus any header views. For example, if the first visible row is 5,
				// the row's list position is 7 and there are no headers, child 2 is used. The image
				// index counts within the latest page, so that page's start is added to it.
				int nPosition = a_nIndex + m_oListData.size() - m_alAllData.size();
				if (nPosition >= nCurrentTop && nPosition <= nCurrentBottom)
				{
					// Each row is a FrameLayout holding the MainIcon view.
					FrameLayout oFrameData = (FrameLayout) m_oListView.getChildAt(nPosition - nCurrentTop
							+ m_oListView.getHeaderViewsCount());

					oMainIcon = (ImageView) oFrameData.findViewById(R.id.MainIcon);

					try
					{
						oMainIcon.setImageBitmap(a_oImage);
					}
					catch (Exception | OutOfMemoryError e)
					{
						oMainIcon.setImageBitmap(null);
					}
				}

				break;
			default:
				break;
			}
		}

	}

	/**
	 * Checks each row against the device by type. For type "T" a ringtone file named id + ".mp3"
	 * counts as found, for "W" a wallpaper titled with the id, for "V" a video file whose name
	 * starts with the id, and for "A" an installed package whose PackageInfo can be read, which
	 * also gives its versionCode. Differences from the server's flags are gathered and reported
	 * with request 40. The same list is changed in place and returned.
	 */
	private ArrayList<DBAvailableData> getLGSpecialInstalledList(ArrayList<DBAvailableData> a_arList)
	{
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = getPackageManager();

		List<ApplicationInfo> arClientList = pm.getInstalledApplications(0);
		boolean bFind = false;
		String sFindVersion = "";

		ArrayList<HashMap<String, String>> alMapRingtone = Utils.getRingtoneInfoList(this);
		ArrayList<HashMap<String, String>> alMapWallPaper = Utils.getWallPaperInfoList(this);
		ArrayList<HashMap<String, String>> alMapVideo = Utils.getVideoInfoList(this);

		ArrayList<String> arAppModifyDeleteIdList = new ArrayList<String>();
		ArrayList<String> arAppModifyInstalledIdList = new ArrayList<String>();
		ArrayList<String> arAppModifyInstalledVersionCodeList = new ArrayList<String>();

		arAppModifyDeleteIdList.clear();

		for (int i = 0; i < a_arList.size(); i++)
		{
			bFind = false;
			sFindVersion = "";

			if (a_arList.get(i).getAppType().equals("T"))
			{
				for (int j = 0; j < alMapRingtone.size(); j++)
				{
					if (alMapRingtone.get(j).get("RINGTONE_FILENAME") != null)
					{
						if (alMapRingtone.get(j).get("RINGTONE_FILENAME").equals(a_arList.get(i).getId() + ".mp3"))
						{
							a_arList.get(i).setInstalled(true);
							bFind = true;
							sFindVersion = "";
							break;
						}
					}
				}
			}
			else if (a_arList.get(i).getAppType().equals("W"))
			{
				for (int j = 0; j < alMapWallPaper.size(); j++)
				{
					if (alMapWallPaper.get(j).get("WALLPAPER_TITLE") != null)
					{
						if (alMapWallPaper.get(j).get("WALLPAPER_TITLE").equals(a_arList.get(i).getId() + ""))
						{
							a_arList.get(i).setInstalled(true);
							bFind = true;
							sFindVersion = "";
							break;
						}
					}
				}
			}
			else if (a_arList.get(i).getAppType().equals("V"))
			{
				for (int j = 0; j < alMapVideo.size(); j++)
				{
					if (alMapVideo.get(j).get("VIDEO_FILENAME") != null)
					{
						if (alMapVideo.get(j).get("VIDEO_FILENAME").startsWith(a_arList.get(i).getId() + ""))
						{
							a_arList.get(i).setInstalled(true);
							bFind = true;
							sFindVersion = "";
							break;
						}
					}
				}
			}
			else if (a_arList.get(i).getAppType().equals("A"))
			{

				for (int j = 0; j < arClientList.size(); j++)
				{
					if (a_arList.get(i).getPackageName() != null
							&& a_arList.get(i).getPackageName().equals(arClientList.get(j).packageName))
					{
						PackageInfo pi = null;

						try
						{
							pi = pm.getPackageInfo(arClientList.get(j).packageName, 0);
						}
						catch (PackageManager.NameNotFoundException e)
						{
							e.printStackTrace();
						}

						if (pi != null)
						{
							a_arList.get(i).setInstalled(true);
							bFind = true;
							sFindVersion = pi.versionCode + "";
							break;
						}
					}
				}
			}

			// Rows found on the device were already marked installed above, so this branch covers
			// both rows the server marked installed and rows newly found.
			if (a_arList.get(i).getInstalled())
			{
				if (bFind)
				{
					// Reported as installed when the versions differ or the server wants an
					// update. For example, an app row with version "12" whose package has
					// versionCode 13 is sent with "13". Media rows have an empty found version, so
					// they match only an empty stored version.
					if (sFindVersion.equals(a_arList.get(i).getVersionCode()))
					{
						if (a_arList.get(i).getUpdateFlag().equals("Y"))
						{
							arAppModifyInstalledIdList.add(a_arList.get(i).getId());
							arAppModifyInstalledVersionCodeList.add(sFindVersion);
						}
					}
					else
					{
						// 업데이트를 했다.
						arAppModifyInstalledIdList.add(a_arList.get(i).getId());
						arAppModifyInstalledVersionCodeList.add(sFindVersion);
					}

				}
				else
				{
					// 삭제된것이다 == Delete List
					if (a_arList.get(i).getAppType().equals("W") || a_arList.get(i).getAppType().equals("T")
							|| a_arList.get(i).getAppType().equals("V"))
					{

					}
					else
					{
						a_arList.get(i).setMainActivityName("");
					}

					a_arList.get(i).setInstalled(false);
					DebugPrint.print("LG_WORLD",
							"Delete List = " + a_arList.get(i).getId().toString().trim());
					arAppModifyDeleteIdList.add(a_arList.get(i).getId());
				}
			}
			else
			{
				if (bFind)
				{
					arAppModifyInstalledIdList.add(a_arList.get(i).getId());
					arAppModifyInstalledVersionCodeList.add(sFindVersion);
				}
			}
		}

		if (arAppModifyDeleteIdList.size() > 0)
		{
			// Sync requests are sent only when checkConnectivity returns non-zero; otherwise the
			// changes stay local.
			if (Utils.checkConnectivity(this) != 0)
			{
				// Ids are joined with "|", e.g. a, b, c gives "a|b|c", and sent with flag "N".
				StringBuffer sDeleteIdList = new StringBuffer();
				for (int j = 0; j < arAppModifyDeleteIdList.size(); j++)
				{
					sDeleteIdList.append(arAppModifyDeleteIdList.get(j));
					if (j < arAppModifyDeleteIdList.size() - 1)
					{
						sDeleteIdList.append("|");
					}
				}
				DebugPrint.print("LG_WORLD", "PAGE_TYPE_DOWNLOADAPP_MODIFY = "
						+ sDeleteIdList.toString().trim());

				QueryString oQueryString = new QueryString();
				oQueryString.put("id", sDeleteIdList.toString().trim());
				oQueryString.put("flag", "N");
				requestPage(40, 1, oQueryString);
			}
		}

		if (arAppModifyInstalledIdList.size() > 0)
		{
			if (Utils.checkConnectivity(this) != 0)
			{
				StringBuffer sInstalledIdList = new StringBuffer();
				StringBuffer sInstalledVersionCodeList = new StringBuffer();

				for (int j = 0; j < arAppModifyInstalledIdList.size(); j++)
				{
					sInstalledIdList.append(arAppModifyInstalledIdList.get(j));
					if (j < arAppModifyInstalledIdList.size() - 1)
					{
						sInstalledIdList.append("|");
					}

					// Empty found versions, as for media rows, are sent as "0": a ringtone x and
					// an app y at version 13 give id "x|y" and vcode "0|13".
					if (arAppModifyInstalledVersionCodeList.get(j).equals(""))
						sInstalledVersionCodeList.append("0");
					else
						sInstalledVersionCodeList.append(arAppModifyInstalledVersionCodeList.get(j));

					if (j < arAppModifyInstalledIdList.size() - 1)
					{
						sInstalledVersionCodeList.append("|");
					}
				}

				DebugPrint.print("LG_WORLD", "PAGE_TYPE_DOWNLOADAPP_MODIFY sInstalledIdList= "
						+ sInstalledIdList.toString().trim());
				DebugPrint.print("LG_WORLD", "PAGE_TYPE_DOWNLOADAPP_MODIFY sInstalledVersionCodeList= "
						+ sInstalledVersionCodeList.toString().trim());

				QueryString oQueryString = new QueryString();
				oQueryString.put("id", sInstalledIdList.toString().trim());
				oQueryString.put("flag", "Y");
				oQueryString.put("vcode", sInstalledVersionCodeList.toString().trim());

				requestPage(40, 1, oQueryString);
			}
		}

		return a_arList;
	}

	@Override
	public boolean onException(int a_nRequestApi, int a_nRequestApiType)
	{
		return true;
	}

	void startRegisterReceiver()
	{
		// Any earlier receiver is removed first, so at most one is registered.
		if (m_oInstalledReceiver != null)
		{
			unregisterReceiver(m_oInstalledReceiver);
			m_oInstalledReceiver = null;
		}
		m_oInstalledReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context a_oContext, Intent a_oIntent)
			{
				DebugPrint.print("LG_WORLD",
						"LocalSpecialActivity :: InstalledReceiver,onReceive()  a_oIntent.getAction()="
								+ a_oIntent.getAction());

				Intent rIntent = a_oIntent;
				String sAction = a_oIntent.getAction();
				String id = null;
				Bundle oBundle = rIntent.getExtras();

				// Each action carries its id under a different extra key; intents without extras
				// are ignored.
				if (sAction.equals("android.intent.action.UST_WISH_INSTALL_COMPLETE"))
				{
					if (oBundle != null)
					{
						DebugPrint.print("LG_WORLD",
								"LocalSpecialActivity:: onReceive()  ACTION_UST_WISH_INSTALL_COMPLETE ");
						id = oBundle.getString("Wish_Id");
						updateInstallCheck(id, true);
					}
				}
				else if (sAction.equals("android.intent.action.UST_UNINSTALL_COMPLETE"))
				{
					if (oBundle != null)
					{
						id = oBundle.getString("UnInstall_Id");
						updateInstallCheck(id, false);
					}
				}
				else if (sAction.equals("android.intent.action.UST_INSTALL_COMPLETE"))
				{
					if (oBundle != null)
					{
						DebugPrint.print("LG_WORLD", "LocalSpecialActivity :: LGAppStoreApplication.ACTION_UST_INSTALL_COMPLETE=id"
										+ oBundle.getString("Install_Id"));
						id = oBundle.getString("Install_Id");
						updateInstallCheck(id, true);
					}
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
		// The null check makes a second call harmless.
		if (m_oInstalledReceiver != null)
		{
			unregisterReceiver(m_oInstalledReceiver);
			m_oInstalledReceiver = null;
		}
	}

	private void updateInstallCheck(String a_sId, boolean a_bCheck)
	{
		int j;
		// Matches ids ignoring case and stops at the first match; a null id matches nothing. The
		// adapter is null until a non-empty page has been shown, so then only the data changes.
		for (j = 0; j < m_oListData.size(); j++)
		{
			DebugPrint.print("LG_WORLD", "updateInstallCheck=m_oListData.get(j).getId()="
					+ m_oListData.get(j).getId() + ";a_sId=" + a_sId);
			if (m_oListData.get(j).getId().equalsIgnoreCase(a_sId))
			{
				DebugPrint.print("LG_WORLD", "updateInstallCheck=" + a_bCheck);
				m_oListData.get(j).setInstalled(a_bCheck);
				if(m_oListAdapter != null)
					m_oListAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

}
