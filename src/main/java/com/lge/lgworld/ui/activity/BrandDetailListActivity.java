/*
 * Shows the list of items for one brand, with the brand name and id read from the launching
 * intent. onCreate picks a left-to-right or right-to-left layout and registers language-aware text
 * views in m_aObserverList. onResume sends page request 2 whenever no rows are held. onPostThread
 * turns the "item" rows of the reply into DBAvailableData, swaps the progress view for the list
 * and asks for each row's icon. onPostImgThread puts each returned icon into its on-screen row.
 * getLocalSpecialInstalledList checks downloaded rows against the content on the device and
 * reports the missing ones to the server.
 */
package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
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

public class BrandDetailListActivity extends BaseActivity {

	/**
	 * Stays null until a page-2 reply is parsed, and each such reply replaces it. onResume treats
	 * null or empty as "not loaded". Row positions in this list are the positions used by item
	 * clicks and by the icon requests.
	 */
	private ArrayList<DBAvailableData> m_alAllData = null;

	/**
	 * Both the view and the adapter are created only when a reply has at least one row, so they
	 * stay null after an empty result.
	 */
	private LGEListView m_oListView;
	private LGEListAdapter m_oListAdapter;
	private String m_sTitle;
	private String m_sID;

	/**
	 * Holds the language-aware text views; notifyObservers refreshes all of them, and onDestroy
	 * empties the list.
	 */
	LGObserverList m_aObserverList = new LGObserverList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fixedFontSize is applied only above API 13 (HONEYCOMB_MR2), both here and on
		// configuration changes.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			fixedFontSize();
		}
		// Android requires window features to be requested before setContentView; calling it later
		// throws an AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (Utils.checkRtoLLanguage()) {
			this.setContentView(R.layout.branddetaillistactivity_main_rtol);
		} else {
			this.setContentView(R.layout.branddetaillistactivity_main);
		}

		// The intent must be read before setTitleLayout, which shows m_sTitle.
		// registerObserverView must come after setContentView because it looks up views in the
		// layout.
		getIntentData();
		setTitleLayout();
		registerObserverView();

		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		aLGAppStoreApplication.removeRepeatedActivity(this);
		aLGAppStoreApplication.pushActivityStack(this);

	}
	private void setTitleLayout() {
		// title text;
		LGTitleView oTitleView = (LGTitleView) findViewById(R.id.MainTitleText);
		oTitleView.setSelected(true);
		oTitleView.setText(m_sTitle);
	}


	@Override
	protected void onResume() {
		super.onResume();

		// An empty earlier result also counts as not loaded, so a brand with zero items is fetched
		// again on every resume.
		if (m_alAllData == null || m_alAllData.size() == 0) {
			showProgressView(true);
			QueryString qString = new QueryString();	
			// Without a BRAND_ID extra the "cp" parameter is left out of the request.
			if(m_sID != null)
				qString.put("cp" , m_sID);
			// Only this one request is made, starting at idx "1" with max "100"; this class never
			// sends another idx.
			qString.put("idx", "1");
			qString.put("max", "100");
			// The first argument 2 is the value onPostThread and onPostImgThread switch on; 0
			// comes back to them as the request type.
			requestPage(2, 0, qString);

		} else {
			// Rows are already held, so only the adapter views are redrawn, for example when the
			// user returns from the detail screen.
			m_oListAdapter.notifyDataSetChanged();
		}

	}
	@Override
	protected void onDestroy() {
		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		m_aObserverList.removeAllObserver();
		aLGAppStoreApplication.removeAcivity(this);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
			fixedFontSize();
		}
		// Orientation Landscape/Portrait Changed Notify
		int nOrientation = getWindowManager().getDefaultDisplay().getOrientation();		
		// Both branches do the same thing, so any of the four rotation values triggers a text
		// refresh; any other value does nothing.
		if (nOrientation == Surface.ROTATION_0 || nOrientation == Surface.ROTATION_180) // portraite
			m_aObserverList.notifyObservers();
		else if (nOrientation == Surface.ROTATION_90 || nOrientation == Surface.ROTATION_270) // landscape 
			m_aObserverList.notifyObservers();
	}

	private void getIntentData() {
		m_sTitle = getIntent().getStringExtra("BRAND_NAME");
		m_sID = getIntent().getStringExtra("BRAND_ID");
	}

	/**
	 * Expects m_alAllData to be non-null. Each call with rows adds a fresh LGEListView to
	 * listLayout, without removing anything already there.
	 */
	private void setListView() {
		LinearLayout oListLayout = (LinearLayout) findViewById(R.id.listLayout);

		if (m_alAllData.size() == 0) {
			// The no-hit view is added only once, even when an empty result is loaded again.
			if (oListLayout.findViewById(R.id.noHitText) != null) {
				return;
			}
			LinearLayout oNoHitView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.no_hit_layout, null);
			LGNoItemText oNoHitText = (LGNoItemText) oNoHitView.findViewById(R.id.noHitText);
			// Notifying right after registering sets the no-hit text in the current language
			// before the view is shown.
			m_aObserverList.registerObserver(oNoHitText);
			m_aObserverList.notifyObservers();
			oListLayout.addView(oNoHitView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		} else {

			m_oListView = new LGEListView(this);
			// The adapter is built on m_alAllData itself, which is why notifyDataSetChanged in
			// onResume is enough to redraw these rows.
			m_oListAdapter = new LGEListAdapter(this, 0, m_alAllData);
			m_oListView.setAdapter(m_oListAdapter);

			m_oListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// Positions at or beyond the data size are ignored, so rows such as a footer
					// open nothing.
					if (position < m_alAllData.size()) {
						String sId = m_alAllData.get(position).getId();
						Intent oIntent = new Intent(BrandDetailListActivity.this,DetailViewActivity.class);
						// The detail screen receives the row's id under APPLICATION_ID.
						oIntent.putExtra("APPLICATION_ID", sId);
						startActivity(oIntent);

						DebugPrint.print("LG_WORLD", "LocalSpecialActivity :: onItemClick()");
					}
				}
			});
			oListLayout.addView(m_oListView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		}
	}

	private void registerObserverView() {
		RelativeLayout oProgressView = (RelativeLayout) findViewById(R.id.ProgressViewLayout);
		LGLoadingText oLoadingTextView = (LGLoadingText) oProgressView.findViewById(R.id.loadingText);

		LGTitleView oTitleView = (LGTitleView) findViewById(R.id.MainTitleText);

		// The loading text and the title are both updated on the notify below and on any later
		// language or orientation notification.
		m_aObserverList.registerObserver(oLoadingTextView);
		m_aObserverList.registerObserver(oTitleView);
		m_aObserverList.notifyObservers();
	}

	/**
	 * Exactly one of the list layout and the progress layout is visible after each call.
	 */
	private void showProgressView(boolean bShow) {
		LinearLayout oMainLayout = (LinearLayout) findViewById(R.id.listLayout);
		RelativeLayout oProgressView = (RelativeLayout) findViewById(R.id.ProgressViewLayout);

		if (bShow) {
			oMainLayout.setVisibility(View.GONE);
			oProgressView.setVisibility(View.VISIBLE);
		} else {
			oMainLayout.setVisibility(View.VISIBLE);
			oProgressView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu a_oMenu){
		// Items are added in order, so getItem(0) to getItem(5) follow that order. For example,
		// getItem(0) is home (id 6) with menu_icon06, and getItem(5) is settings (id 2) with
		// menu_icon02.
		a_oMenu.clear();
		a_oMenu.add(0,6,1,getString(R.string.optmenu_home));
		a_oMenu.add(0,1,2,getString(R.string.optmenu_category));
		a_oMenu.add(0,4,3,getString(R.string.optmenu_search));
		a_oMenu.add(0,5,4,getString(R.string.optmenu_apps_for_you));
		a_oMenu.add(0,3,5,getString(R.string.optmenu_my_apps));
		a_oMenu.add(0,2,6,getString(R.string.optmenu_setting));
		a_oMenu.getItem(0).setIcon(R.drawable.menu_icon06);
		a_oMenu.getItem(1).setIcon(R.drawable.menu_icon01);
		a_oMenu.getItem(2).setIcon(R.drawable.menu_icon04);
		a_oMenu.getItem(3).setIcon(R.drawable.menu_icon05);
		a_oMenu.getItem(4).setIcon(R.drawable.menu_icon03);
		a_oMenu.getItem(5).setIcon(R.drawable.menu_icon02);
		return super.onCreateOptionsMenu(a_oMenu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem a_oMenuItem){
		int nID = a_oMenuItem.getItemId();
		// No item id has its own case, so every selection goes to the superclass, and false is
		// returned whatever it answers.
		switch (nID){
		default:
			break;
		}
		super.onOptionsItemSelected(a_oMenuItem);
		return false;
	}

	@Override
	public void onPostThread(XMLData a_oXMLData, 
			Exception a_oException, 
			int a_nRequestApi, 
			int a_nRequestApiType) {	

		DebugPrint.print("LG_WORLD", "LocalSpecialActivity :: a_nRequestApi : " + a_nRequestApi + ", a_nRequestTabIndex : " + a_nRequestApiType);

		// Replies that arrive while the activity is finishing are dropped without touching any
		// views.
		if (!isFinishing()) {
			try {
				if (a_oException != null) {
					popupException(a_oException, a_nRequestApi, a_nRequestApiType);

				} else {
					if (a_oXMLData != null) {
						switch (a_nRequestApi) {

						case 2:

							// Selects "item" as the row element; size and get(i, tag) then work on
							// those rows.
							a_oXMLData.setList("item");
							int nListCount = a_oXMLData.size();
							m_alAllData = new ArrayList<DBAvailableData>();
							ArrayList<String> oImgUrl = new ArrayList<String>();
							for (int i=0; i<nListCount; i++) {
								DBAvailableData oData = new DBAvailableData();
								// Rows are numbered from 1, so the first row gets 1, but the
								// numbering display is turned off with setIsAppNumbering(false)
								// below.
								oData.setAppNumber(i+1);
								oData.setId(a_oXMLData.get(i, "id").trim());
								oData.setTitle(a_oXMLData.get(i, "title").trim());

								// A missing rating becomes 0. An unparsable one also stays 0
								// because the parse exception is swallowed; for example "4.5"
								// gives 4.5f and "abc" gives 0.
								if (a_oXMLData.get(i, "rating") == null) {
									oData.setRating(0f);
								} else {
									String sRating = a_oXMLData.get(i, "rating");
									Float nRating = 0f;
									try { nRating = Float.parseFloat(sRating.trim()); } catch (Exception e) {}
									oData.setRating(nRating);
								}

								oData.setImgUrl(a_oXMLData.get(i, "imgurl").trim());
								oData.setCorpInfo(a_oXMLData.get(i, "co").trim());
								oData.setGenre(a_oXMLData.get(i, "genrecode").trim());
								oData.setIsAppNumbering(false);
								oData.setViewPrice(a_oXMLData.get(i, "viewprice").trim());
								// yeargrade and currency pass through nullCheck before trim. The
								// other fields are trimmed directly, so a null from get would
								// throw a NullPointerException and end up in the catch block
								// below.
								oData.setYearGrade(StringUtil.nullCheck(a_oXMLData.get(i, "yeargrade")).trim());
								oData.setCurrency(StringUtil.nullCheck(a_oXMLData.get(i, "currency")).trim());
								oData.setMaxStandardPrice(a_oXMLData.get(i, "maxstandardprice").trim());
								oData.setMinStandardPrice(a_oXMLData.get(i, "minstandardprice").trim());
								oData.setMaxSettlePrice(a_oXMLData.get(i, "maxsettleprice").trim());
								oData.setMinSettlePrice(a_oXMLData.get(i, "minsettleprice").trim());
								m_alAllData.add(oData);

								// URLs are added in row order, so the i-th URL belongs to list
								// position i.
								oImgUrl.add("http://" + Utils.getPrimaryImgDomain() + oData.getImgUrl());
							} // end for
							// The list layout is made visible before setListView fills it.
							showProgressView(false);
							setListView();

							if (oImgUrl.size() > 0) {
								// The icon requests reuse api code 2, which routes each image to
								// case 2 of onPostImgThread.
								requestImage(2, a_nRequestApiType, oImgUrl);
							}
							break;
						}  // end switch
					} // end if (a_oXMLData != null)
				} // end else
			} catch (Exception ex) {
				// Parse or display failures are shown through popupException, and the progress
				// view is always hidden afterward.
				popupException(ex, a_nRequestApi, a_nRequestApiType);
				// A list that never reached the screen is dropped so the next resume loads it again.
				if (m_oListAdapter == null) {
					m_alAllData = null;
				}
				showProgressView(false);
			}
		}
	}

	@Override
	public void onPostImgThread(Bitmap a_oImage, 
			LGException a_oException, 
			int a_nRequestApi, 
			int a_nRequestTabIndex, 
			int a_nIndex) {
		// A failed or empty image is only logged, and the row keeps whatever icon it already has.
		if (a_oException != null) {
			DebugPrint.print("LG_WORLD" , "LGAppStoreMainActivity::onPostThread Exception = " + a_oException);
			return;
		} 

		if (a_oImage == null) {
			DebugPrint.print("LG_WORLD", "onPostImgThread: a_oImage = null");
			return;
		}

		switch (a_nRequestApi) {
		case 2:

			// Only rows that are currently on screen are updated.
			int nCurrentTop = m_oListView.getFirstVisiblePosition();
			int nCurrentBottom = m_oListView.getLastVisiblePosition();

			if ( a_nIndex >= nCurrentTop && a_nIndex <= nCurrentBottom) {
				// Child views cover only the visible rows, offset by any headers. For example,
				// first visible 5, index 7 and 0 headers gives child 2.
				FrameLayout oItemLayout = (FrameLayout) m_oListView.getChildAt(a_nIndex - nCurrentTop + m_oListView.getHeaderViewsCount());
				ImageView oMainIcon = (ImageView) oItemLayout.findViewById(R.id.MainIcon);
				// OutOfMemoryError is an Error, not an Exception, so it needs its own catch; in
				// either case the icon is cleared.
				try {
					oMainIcon.setImageBitmap(a_oImage);
				} catch (Exception e) {
					oMainIcon.setImageBitmap(null);
				} catch (OutOfMemoryError e) {
					oMainIcon.setImageBitmap(null);
				}
			}
			break;
		}
	}


	/**
	 * Changes the given list in place and returns that same list. Only rows whose downloaded flag
	 * is "Y" are checked. A row whose content is not found is marked not installed with downloaded
	 * "N", and its id is collected for one report to the server.
	 */
	private ArrayList<DBAvailableData> getLocalSpecialInstalledList(ArrayList<DBAvailableData> a_arList) {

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
					for (int j = 0; j < alMapRingtone.size(); j++) {
						// A ringtone ("T") matches when a ringtone filename equals the id plus
						// ".mp3", for example id 12 and "12.mp3".
						if (alMapRingtone.get(j).get("RINGTONE_FILENAME") != null && alMapRingtone.get(j).get("RINGTONE_FILENAME").equals(a_arList.get(i).getId() + ".mp3")) {
							a_arList.get(i).setInstalled(true);
							bFind = true;
							break;
						}
					}
				} else if (a_arList.get(i).getAppType().equals("W")) {
					for (int j = 0; j < alMapWallPaper.size(); j++) {
						if (alMapWallPaper.get(j).get("WALLPAPER_TITLE") != null && alMapWallPaper.get(j).get("WALLPAPER_TITLE").equals(a_arList.get(i).getId() + "")) {
							a_arList.get(i).setInstalled(true);
							bFind = true;
							break;
						}
					}
				} else if (a_arList.get(i).getAppType().equals("V")) {
					for (int j = 0; j < alMapVideo.size(); j++) {
						// Video ("V") is matched on a filename prefix, so id "12" matches
						// "12_clip.mp4".
						if (alMapVideo.get(j).get("VIDEO_FILENAME") != null && alMapVideo.get(j).get("VIDEO_FILENAME").startsWith(a_arList.get(i).getId() + "")) {
							a_arList.get(i).setInstalled(true);
							bFind = true;
							break;
						}
					}
				} else if (a_arList.get(i).getAppType().equals("A")) {
					for (int j = 0; j < arClientList.size(); j++) {
						// An app ("A") matches when its package name equals the package name of
						// any installed application.
						if (a_arList.get(i).getPackageName()!=null && a_arList.get(i).getPackageName().equals(arClientList.get(j).packageName)) {
							a_arList.get(i).setInstalled(true);
							bFind = true;
							break;
						}
					}
				}

				if (!bFind) {
					// Wallpaper, ringtone and video rows keep their main activity name; every
					// other type has it cleared.
					if (a_arList.get(i).getAppType().equals("W") || a_arList.get(i).getAppType().equals("T")
							|| a_arList.get(i).getAppType().equals("V")) {
						//just do nothing
					} else {
						a_arList.get(i).setMainActivityName("");
					}
					a_arList.get(i).setInstalled(false);
					a_arList.get(i).setDownloaded("N");
					DebugPrint.print("LG_WORLD", "Delete List = " + a_arList.get(i).getId().toString().trim());
					arAppModifyDeleteIdList.add(a_arList.get(i).getId());
				}
			}
		}

		if (arAppModifyDeleteIdList.size() > 0) {
			// The report is sent only when checkConnectivity returns nonzero; otherwise the rows
			// are still changed locally.
			if (Utils.checkConnectivity(this) != 0) {
				StringBuffer sDeleteIdList = new StringBuffer();
				for (int k = 0; k < arAppModifyDeleteIdList.size(); k++) {
					sDeleteIdList.append(arAppModifyDeleteIdList.get(k));
					// The separator goes only between ids, so the ids a, b and c give "a|b|c".
					if ((k + 1) < arAppModifyDeleteIdList.size()) {
						sDeleteIdList.append("|");
					}
				}

				DebugPrint.print("LG_WORLD", "PAGE_TYPE_DOWNLOADAPP_MODIFY = " + sDeleteIdList.toString().trim());

				QueryString oQueryString = new QueryString();
				oQueryString.put("id", sDeleteIdList.toString().trim());
				oQueryString.put("flag", "N");
				// Request 40 with type 2 sends the joined ids with flag "N".
				requestPage(40, 2, oQueryString);
			}
		}
		return a_arList;
	}

	@Override
	public boolean onException(int a_nRequestApi, int a_nRequestApiType) {
		return true;
	}

}
