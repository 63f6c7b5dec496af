/*
 * Lists promotions fetched from the server and opens one when it is tapped. onCreate puts the
 * META_EVENT_TITLE extra in the title, registers the loading and title texts with an observer list
 * and joins the application's activity stack. onResume shows the progress view and calls
 * requestPage with API 65 while no data is held. onPostThread turns the XML reply's item entries
 * into m_alAllData, swaps the progress view for a no-items view or a new list, and then requests
 * every item's image; onPostImgThread puts each returned bitmap into the matching visible row.
 * Tapping a BR row sends ACTION_VIEW for its acturl, and any other type opens ThemeListActivity.
 */
package com.lge.lgworld.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.list.DBPromotionListData;
import com.lge.lgworld.ui.comp.list.LGEListAdapter;
import com.lge.lgworld.ui.comp.list.LGEListView;
import com.lge.lgworld.ui.language.LGLoadingText;
import com.lge.lgworld.ui.language.LGNoItemText;
import com.lge.lgworld.ui.language.LGObserverList;
import com.lge.lgworld.ui.language.LGTitleView;

import java.util.ArrayList;

public class PromotionListActivity extends BaseActivity implements
		DialogInterface.OnClickListener {
	/**
	 * Null when the launching intent has no META_EVENT_TITLE extra.
	 */
	private String m_sTitle;

	private LGEListView m_oListView;
	private LGEListAdapter m_oListAdapter;
	/**
	 * Null until the first reply. Both null and empty make onResume fetch again, so a reply with
	 * zero items is re-requested on every resume.
	 */
	private ArrayList<DBPromotionListData> m_alAllData = null;

	LGObserverList m_aObserverList = new LGObserverList();
	ListView aListView;
	WebView aWebView;
	/**
	 * Holds the no-items view while it is shown, so setListView adds it at most once and removes
	 * it when items arrive.
	 */
	private View m_oNoHitView = null;

	@Override
	public void onCreate(Bundle a_savedInstanceState) {
		super.onCreate(a_savedInstanceState);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			fixedFontSize();
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.promotion_list_activity);
		getIntentData();
		setTitleLayout();
		registerObserverView();

		LGApplication aLGAppStoreApplication = (LGApplication) getApplication();
		aLGAppStoreApplication.removeRepeatedActivity(this);
		aLGAppStoreApplication.pushActivityStack(this);
	}

	@Override
	public void onClick(DialogInterface a_oDialog, int a_oWhich) {

	}

	private void getIntentData() {
		Intent aIntent = getIntent();

		m_sTitle = aIntent.getStringExtra("META_EVENT_TITLE");
	}

	private void setTitleLayout() {
		LGTitleView aTitleView = (LGTitleView) findViewById(R.id.MainTitleText);
		aTitleView.setSelected(true);
		aTitleView.setText(m_sTitle);
	}

	private void registerObserverView() {
		RelativeLayout aRelativeLayout = (RelativeLayout) findViewById(R.id.ProgressViewLayout);
		LGLoadingText aLoadingTextView = (LGLoadingText) aRelativeLayout
				.findViewById(R.id.loadingText);
		LGTitleView aTitleView = (LGTitleView) findViewById(R.id.MainTitleText);
		m_aObserverList.registerObserver(aLoadingTextView);
		m_aObserverList.registerObserver(aTitleView);
		// Notifies right after registering, so both texts update before any data arrives.
		m_aObserverList.notifyObservers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once data is held the list is only redrawn, for example when returning from a tapped
		// promotion, and no new request is made.
		if (m_alAllData == null || m_alAllData.size() == 0) {
			showProgressView(true);
			requestPage(65, 0, null);
		} else {
			m_oListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Exactly one of the two layouts is visible: true shows progress and hides the list, false
	 * does the reverse.
	 */
	private void showProgressView(boolean a_bShow) {
		LinearLayout aMainLayout = (LinearLayout) findViewById(R.id.listLayout);
		RelativeLayout aProgressView = (RelativeLayout) findViewById(R.id.ProgressViewLayout);

		if (a_bShow == true) {
			aMainLayout.setVisibility(View.GONE);
			aProgressView.setVisibility(View.VISIBLE);
		} else {
			aMainLayout.setVisibility(View.VISIBLE);
			aProgressView.setVisibility(View.GONE);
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

		// A new configuration can carry the user's font scale again, so it is pinned here as in
		// onCreate.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			fixedFontSize();
		}

		Display display = getWindowManager().getDefaultDisplay();
		int nOrientation = display.getOrientation();

		if (nOrientation == Surface.ROTATION_0
				|| nOrientation == Surface.ROTATION_180
				|| nOrientation == Surface.ROTATION_90
				|| nOrientation == Surface.ROTATION_270) {
			m_aObserverList.notifyObservers();
		}
	}

	@Override
	public void onPostThread(XMLData a_oXMLData, Exception a_oException,
			int a_nRequestApi, int a_nRequestApiType) {
		DebugPrint
				.print("LG_WORLD",
						"PromotionTestActivity :: a_nRequestApi : "
								+ a_nRequestApi + ", a_nRequestApiType : "
								+ a_nRequestApiType);
		// Replies that arrive after finishing has begun are dropped, so views of a closing
		// activity are not touched.
		if (false == this.isFinishing()) {

			try {
				// Request failures go to popupException, and the catch below sends parsing
				// failures the same way.
				if (a_oException != null) {
					// a_oException처리
					popupException(a_oException, a_nRequestApi,
							a_nRequestApiType);
				} else if (a_oXMLData != null) {
					switch (a_nRequestApi) {
					case 65:
						// API커넥션 성공
						a_oXMLData.setList("item");
						int nListCount = a_oXMLData.size();
						// Replaced rather than appended, so a repeated reply does not duplicate
						// rows.
						m_alAllData = new ArrayList<DBPromotionListData>();
						ArrayList<String> oImgUrl = new ArrayList<String>();

						for (int i = 0; i < nListCount; i++) {
							DBPromotionListData oData = new DBPromotionListData();
							// Rows are numbered from 1: the first entry gets 1, the fifth gets 5.
							oData.setProNumber(i + 1);
							oData.setProID(StringUtil.nullCheck(a_oXMLData
									.get(i, "id").trim()));
							oData.setProTitle(StringUtil.nullCheck(a_oXMLData
									.get(i, "title").trim()));
							oData.setProImage(StringUtil.nullCheck(a_oXMLData
									.get(i, "image").trim()));
							oData.setProUrl(StringUtil.nullCheck(a_oXMLData
									.get(i, "url").trim()));
							oData.setProActurl(StringUtil.nullCheck(a_oXMLData
									.get(i, "acturl").trim()));
							oData.setProType(StringUtil.nullCheck(a_oXMLData
									.get(i, "type").trim()));
							oData.setProStartDate(StringUtil
									.nullCheck(a_oXMLData.get(i, "startDate")
											.trim()));
							oData.setProEndDate(StringUtil.nullCheck(a_oXMLData
									.get(i, "endDate").trim()));
							m_alAllData.add(oData);
							oImgUrl.add("http://"
									+ Utils.getPrimaryImgDomain()
									+ oData.getProImage());
						}
						// The progress view is hidden before the list is built, so the list layout
						// is visible when its content is added.
						showProgressView(false);
						setListView();
						// An empty reply makes no image request.
						if (oImgUrl.size() > 0) {
							requestImage(65,
									a_nRequestApiType, oImgUrl);
						}
						break;
					}
				}
			} catch (Exception e) {
				popupException(e, a_nRequestApi, a_nRequestApiType);
			}
		}
	}

	private void setListView() {
		LinearLayout aListLayout = (LinearLayout) findViewById(R.id.listLayout);
		// With no items, the no-items view is inflated once, registered with the observers and
		// notified at once, then filled into the list layout.
		if (m_alAllData.size() == 0) {
			if (m_oNoHitView != null) {
				return;
			}
			LayoutInflater aMainLayoutInflater = LayoutInflater.from(this);
			LinearLayout aNoHitView = (LinearLayout) aMainLayoutInflater
					.inflate(R.layout.no_hit_layout, null);
			LGNoItemText aNoHitText = (LGNoItemText) aNoHitView
					.findViewById(R.id.noHitText);
			m_aObserverList.registerObserver(aNoHitText);
			m_aObserverList.notifyObservers();
			aListLayout.addView(aNoHitView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			m_oNoHitView = aNoHitView;
		} else {
			// Items have arrived, so any no-items view from an earlier empty reply is removed
			// before the list is added.
			if (m_oNoHitView != null) {
				aListLayout.removeView(m_oNoHitView);
				m_oNoHitView = null;
			}
			// The adapter reads m_alAllData, the same list the click handler below indexes by
			// position.
			m_oListView = new LGEListView(this);
			m_oListAdapter = new LGEListAdapter(this, 12,
					m_alAllData);
			m_oListView.setAdapter(m_oListAdapter);
			m_oListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> a_oParent,
								View a_oView, int a_nPosition, long a_nId) {
							// Positions at or past the data size are ignored.
							if (a_nPosition < m_alAllData.size()) {
								// Every non-BR promotion is opened with the fixed title
								// "Promotion", not with this screen's title.
								String sTitle = "Promotion";
								Intent aNewActivity;

								// Only an exact "BR" type goes to ACTION_VIEW. If no activity can
								// handle the intent, the exception is caught below and only
								// logged.
								if (m_alAllData.get(a_nPosition).getProType()
										.equals("BR")) {
									aNewActivity = new Intent(
											Intent.ACTION_VIEW);
									Uri i = Uri.parse(m_alAllData
											.get(a_nPosition).getProActurl());
									aNewActivity.setData(i);
								} else {
									aNewActivity = new Intent(
											PromotionListActivity.this,
											ThemeListActivity.class);
									aNewActivity.putExtra("META_EVENT_TITLE",
											sTitle);
									aNewActivity.putExtra("PM_TYPE",
											m_alAllData.get(a_nPosition)
													.getProType());
									aNewActivity.putExtra("PM_URL",
											m_alAllData.get(a_nPosition)
													.getProUrl());
									aNewActivity.putExtra("PM_ACTURL",
											m_alAllData.get(a_nPosition)
													.getProActurl());
								}

								try {
									startActivity(aNewActivity);
								} catch (ActivityNotFoundException e) {
									DebugPrint.print("LG_WORLD",
											"onItemClick: no activity = " + e);
								}
								DebugPrint.print("LG_WORLD",
										"ThemeListActivity :: onItemClick()");
							}
						}
					});
			aListLayout.addView(m_oListView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
		}
	}

	@Override
	public void onPostImgThread(Bitmap a_oImage, LGException a_oException,
			int a_nRequestApi, int a_nRequestTabIndex, int a_nIndex) {
		// Failed or empty image results are only logged, so the row keeps whatever icon it already
		// had.
		if (a_oException != null) {
			// a_oException 처리
			DebugPrint.print("LG_WORLD",
					"LGAppStoreMainActivity::onPostThread Exception = "
							+ a_oException);
		} else if (a_oImage == null) {
			DebugPrint.print("LG_WORLD",
					"onPostImgThread: a_oImage = null");
		} else {
			switch (a_nRequestApi) {
			case 65:
				// API 이미지 로드 완료
				int nCurrentTop = m_oListView.getFirstVisiblePosition();
				int nCurrentBottom = m_oListView.getLastVisiblePosition();
				if (a_nIndex >= nCurrentTop && a_nIndex <= nCurrentBottom) {

					FrameLayout aListView = (FrameLayout) m_oListView
							.getChildAt(a_nIndex - nCurrentTop
									+ m_oListView.getHeaderViewsCount());
					ImageView aMainIcon = (ImageView) aListView
							.findViewById(R.id.MainIcon);
					// If setting the bitmap fails, including with OutOfMemoryError, the icon is
					// cleared instead of ending the activity.
					try {
						aMainIcon.setImageBitmap(a_oImage);
					} catch (Exception e) {
						aMainIcon.setImageBitmap(null);
					} catch (OutOfMemoryError oe) {
						aMainIcon.setImageBitmap(null);
					}
				}
				break;
			}
		}
	}

	@Override
	public boolean onException(int a_nRequestApi, int a_nRequestApiType) {
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu a_oMenu) {
		// Builds the same six-entry menu as PromotionFullImageActivity, with each icon number
		// matching its item id.
		a_oMenu.clear();

		a_oMenu.add(Menu.NONE, 6, 1, getString(R.string.optmenu_home));
		a_oMenu.add(Menu.NONE, 1, 2,
				getString(R.string.optmenu_category));
		a_oMenu.add(Menu.NONE, 4, 3, getString(R.string.optmenu_search));
		a_oMenu.add(Menu.NONE, 5, 4,
				getString(R.string.optmenu_apps_for_you));
		a_oMenu.add(Menu.NONE, 3, 5,
				getString(R.string.optmenu_my_apps));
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
	public boolean onOptionsItemSelected(MenuItem a_oMenuItem) {
		// Item handling is left entirely to BaseActivity.
		return super.onOptionsItemSelected(a_oMenuItem);
	}

}
