/*
 * Fetches a page of items for the home-screen widget, then loads each item's image one at a time
 * and passes the results to WidgetMain. onStartCommand checks connectivity and the stored country
 * and language, then asks LGNetwork for a page. The reply arrives on m_oPageHandler, and
 * onPostThread fills LGApplication.g_alWidgetList and builds one image URL per item. requestImage
 * starts a relay through m_oImghandler in which each image reply triggers the request for the next
 * index. After the last image is delivered the service stops itself. Page-level failures redraw
 * the widget with a non-zero status argument.
 */
package com.lge.lgworld.fc.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.lge.lgworld.RequestImageData;
import com.lge.lgworld.XMLDataWithQueryString;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.fc.net.LGNetwork;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.data.DownloadInfo;
import com.lge.lgworld.ui.comp.list.DBAvailableData;
import com.lge.lgworld.ui.comp.widget.WidgetMain;

import java.util.ArrayList;

public class WidgetNetworkService extends Service {

	// global variable
	public Context m_oContext								= null;

	// member variable
	private LGNetwork m_oUstNetwork							= null;
	/**
	 * Built in onPostThread; each position matches the same index in g_alWidgetList.
	 * onPostImgThread reads its size to detect the last image, so it must be filled before the
	 * first image reply arrives.
	 */
	private static ArrayList<String> m_alWidgetImgUrl		= null;
	/**
	 * Static, so cancelImage can be called without an instance. It is checked on each image reply
	 * and cleared on every start command and when a cancel is handled.
	 */
	private static boolean m_bIsCancel						= false;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		m_oContext = this;
		
		LGPreference.getInstance().initSharedPreferences(m_oContext);
	}

	public void onDestory() {
		super.onDestroy();
		if(m_oUstNetwork != null)
			m_oUstNetwork = null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DebugPrint.print("LG_WORLD", "=========== WidgetNetworkService ==========");
		super.onStartCommand(intent, flags, startId);
		
		DebugPrint.print("LG_WORLD", "================================================");
		DebugPrint.print("LG_WORLD", "=========  Widget onStartCommand ===============");
		DebugPrint.print("LG_WORLD", "================================================");
		
		// Clears any earlier cancel so that the images for this fetch are delivered.
		initImage();
		// Stored globally; a result of 0 is handled as no connection and shows status 1.
		LGApplication.g_nConnect_state = Utils.checkConnectivity(m_oContext);
		if( LGApplication.g_nConnect_state == 0 ) {
			// no connection
			WidgetMain.updateWidgetView(m_oContext
					, AppWidgetManager.getInstance(m_oContext)
					, false
					, true
					, 1
					, false);
		}
		else {
			QueryString oQueryString = new QueryString();
			
			DebugPrint.print("LG_WORLD", "onStartCommand LGPreference.getInstance().getUserCountryCode().equals" + LGPreference.getInstance().getUserCountryCode().equals("") + ";LGPreference.getInstance().getUserLanguageCode().equals()"+  LGPreference.getInstance().getUserLanguageCode().equals(""));
			
			// Both codes must be non-empty before a request is sent; otherwise the widget shows
			// status 3.
			if(!LGPreference.getInstance().getUserCountryCode().equals("") && !LGPreference.getInstance().getUserLanguageCode().equals("")){
				
				// Requests up to 12 items, starting at index 1.
				String sIdx = "1";
				String sMax = "12";
				
				oQueryString.put("idx", sIdx);
				oQueryString.put("max", sMax);
				// With START_STICKY the system may restart the service with a null intent; in that
				// case no request is made.
				if (intent != null )
				{
					// Defaults to 33. onPostThread handles only 33 and 331 to 334; other values
					// get a reply that matches no case, so the widget is left unchanged.
					int requestType = intent.getIntExtra("requestType", 33);
					requestWidget(m_oContext, requestType, 0, oQueryString);
				}
			}
			else{
				// no country or language set
				WidgetMain.updateWidgetView(m_oContext
						, AppWidgetManager.getInstance(m_oContext)
						, false
						, true
						, 3
						, false);
				
			}
			
		}

		// START_STICKY, so the system may restart the service with a null intent.
		return START_STICKY;
	}
	
	private Handler m_oPageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the request API and msg.arg1 the request type. obj holds either a
			// wrapped XML result or an Exception.
			if ( msg.obj instanceof XMLDataWithQueryString ) {
				XMLDataWithQueryString oXMLDataWithScore = (XMLDataWithQueryString)msg.obj;
				XMLData aXMLData = oXMLDataWithScore.getXMLData();
				onPostThread(aXMLData, (Exception)null, msg.what, msg.arg1);
			} else {
				// exception case
				Exception aException = (Exception)msg.obj;
				onPostThread((XMLData)null, aException, msg.what, msg.arg1);
			}
		}
	};
	private Handler m_oImghandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.arg2 carries the index of the image within the relay.
			RequestImageData temp_requestImageData = (RequestImageData)msg.obj;
			onPostRelayImgThread(m_oContext, temp_requestImageData, (LGException)null, msg.what, msg.arg1, msg.arg2);
		}
	}; 
	
	
	private void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi, int a_nRequestApiType) {

		try {
			if ( a_oException != null ) {
				
				WidgetMain.updateWidgetView(m_oContext
						, AppWidgetManager.getInstance(m_oContext)
						, false
						, true
						, 1
						, false);
				
				return;
			} else if ( a_oXMLData == null ) {
				
				WidgetMain.updateWidgetView(m_oContext
						, AppWidgetManager.getInstance(m_oContext)
						, false
						, true
						, 1
						, false);
				
				return;
			}			
			// A missing or non-numeric code stays -1 and is handled as success; only 0 counts as a
			// server failure.
			int resCode = -1;
			try{
				resCode = Integer.parseInt( a_oXMLData.get("code").trim() );
			}catch(Exception e){
			}

			// code 0 means the server failed
			if (resCode == 0) {
				WidgetMain.updateWidgetView(m_oContext
						, AppWidgetManager.getInstance(m_oContext)
						, false
						, true
						, 1
						, false);
				
				return;
			}

			switch (a_nRequestApi) {
			case 33:
			case 331:
			case 332:
			case 333:
			case 334:
				DebugPrint.print("LG_WORLD", "================================================");
				DebugPrint.print("LG_WORLD", "====  Widget PAGE_TYPE_WIDGET_APPLIST   ========");
				DebugPrint.print("LG_WORLD", "================================================");
				
				// Switches the XMLData to its "item" entries, so that size() and get(i, ...) read
				// per-item values.
				a_oXMLData.setList("item");
				int nListCount = a_oXMLData.size();
				
				if( nListCount == 0 ) {
					WidgetMain.updateWidgetView(m_oContext
							, AppWidgetManager.getInstance(m_oContext)
							, false
							, true
							, 1
							, false);
					return;
				}else {
					// Replaced with a new list rather than refilled, so the list from any earlier
					// fetch is dropped.
					if ( LGApplication.g_alWidgetList != null ) {
						LGApplication.g_alWidgetList.clear();
						LGApplication.g_alWidgetList = null;
					}
					LGApplication.g_alWidgetList = new ArrayList<DBAvailableData>();

					if (m_alWidgetImgUrl != null) {
						m_alWidgetImgUrl.clear();
						m_alWidgetImgUrl = null;
					}
					m_alWidgetImgUrl = new ArrayList<String>();

					for ( int i = 0; i < nListCount; i++ ) {
						DBAvailableData oData = new DBAvailableData();
						// The app number is the list position, the same index later used for that
						// item's image.
						oData.setAppNumber(i);
						oData.setId(a_oXMLData.get(i, "id").trim());
						oData.setTitle(a_oXMLData.get(i, "title").trim());
						oData.setImgUrl(a_oXMLData.get(i, "imgurl").trim());

						LGApplication.g_alWidgetList.add(oData);
						m_alWidgetImgUrl.add("http://" + Utils.getPrimaryImgDomain() + oData.getImgUrl());
					}
				
					// Status 0 draws the titles at once; images are filled in one by one as the
					// relay returns them.
					WidgetMain.updateWidgetView(m_oContext
							, AppWidgetManager.getInstance(m_oContext) 
							, false
							, true
							, 0
							, false);

					if ( m_alWidgetImgUrl.size() > 0){
						// Starts the relay at index 0 using request API 33.
						requestImage(m_oContext, 33, 0, m_alWidgetImgUrl);
					}
				}							
			   break;
			}
		}catch (Exception e) {
			// Any exception while parsing or drawing falls back to status 1.
			WidgetMain.updateWidgetView(m_oContext
					, AppWidgetManager.getInstance(m_oContext)
					, false
					, true
					, 1
					, false);
		}
	}

	private void onPostImgThread(Bitmap a_oBitmap,
			LGException a_oException, int a_nRequestApi,
			int a_nRequestApiType, int a_nIndex) {
		
		// Index nTotalCount - 1 marks the last image of the relay.
		int nTotalCount = m_alWidgetImgUrl.size();
		
		if ( a_oException != null ){
			// Index -1 on an error is only logged. A valid index gets its bitmap cleared, as long
			// as g_alWidgetList is set and the index is within it.
			if ( a_nIndex == -1 )	DebugPrint.print("LG_WORLD", "WidgetNetworkService :: a_nIndex == -1");

			else{
				if(LGApplication.g_alWidgetList != null)
				{
					if( LGApplication.g_alWidgetList.size() > a_nIndex )
					{
						DBAvailableData oData = LGApplication.g_alWidgetList.get(a_nIndex);
						oData.setImgBitmap(null);
						LGApplication.g_alWidgetList.set(a_nIndex, oData);
					}	
				}
			}

		}else{
			
			// onPostRelayImgThread passes -1 when the cancel flag was set; clearing the flag lets
			// later fetches deliver images again.
			if ( a_nIndex == -1){
				initImage();

			}else{
				// When the list has been dropped, only the last index acts: it shows status 4 and
				// stops the service.
				if(LGApplication.g_alWidgetList == null){
				
				DebugPrint.print("@js.moon", "start eternal loading : a_nIndex = " + Integer.toString(a_nIndex));
					if(nTotalCount-1 == a_nIndex)
					{
						DebugPrint.print("@js.moon", "send eternal loading error");
						
						WidgetMain.updateWidgetView(m_oContext
								, AppWidgetManager.getInstance(m_oContext)
								, false
								, true
								, 4
								, false);
							
						
						super.stopSelf();	
					}

				}else {
					if( LGApplication.g_alWidgetList.size() > a_nIndex )
					{
						DBAvailableData oData = LGApplication.g_alWidgetList.get(a_nIndex);
						oData.setImgBitmap(a_oBitmap);
						LGApplication.g_alWidgetList.set(a_nIndex, oData);
					}
					// Redraws only the slot for this index rather than the whole widget.
					WidgetMain.updateWidgetImage(m_oContext, AppWidgetManager.getInstance(m_oContext), a_nIndex);
					
					// stop after the last image
					if(nTotalCount-1 == a_nIndex)
					{
						// Stops once the last image has been handled.
						super.stopSelf();	
					}
				}
			}
		}
	}

	private void requestWidget(Context a_oContext, int a_nRequestApi, int a_nRequestApiType, QueryString a_oQueryString) {
		if( m_oUstNetwork == null ) {
			m_oUstNetwork = new LGNetwork(m_oContext);
		}
		m_oUstNetwork.requestPage(m_oPageHandler, a_nRequestApi, a_nRequestApiType, a_oQueryString, (DownloadInfo)null);
	}

	/**
	 * Wraps the URL list in one RequestImageData that is shared by every step of the relay.
	 */
	private void requestImage(Context a_oContext, int a_nRequestApi, int a_nRequestApiType, ArrayList<String> a_oRequestUrl) {
		RequestImageData requestImageData = new RequestImageData(a_oRequestUrl);

		relayRequestImage(a_oContext, a_nRequestApi, a_nRequestApiType, requestImageData, 0);
	}
	
	private void relayRequestImage(Context a_oContext, int a_nRequestApi, int a_nRequestApiType, RequestImageData a_oRequestImageData, int a_nIndex) {
		// Created lazily, so a single LGNetwork serves both the page request and the image
		// requests.
		if( m_oUstNetwork == null ) {
			m_oUstNetwork = new LGNetwork(m_oContext);
		}
		m_oUstNetwork.relayRequestImage(m_oImghandler, a_nRequestApi, a_nRequestApiType, a_oRequestImageData, a_nIndex);
	}
	
	public static void initImage(){
		m_bIsCancel = false;
	}

	public static void cancelImage(){
		m_bIsCancel = true;
	}
	
	/**
	 * Each reply is reported first, and then the next index is requested while index < size - 1.
	 * For 12 URLs, indexes 0 to 11 are fetched and nothing follows 11. Failed images still advance
	 * the chain.
	 */
	private void onPostRelayImgThread(Context a_oContext, RequestImageData a_oRequestImageData, LGException a_oException, int a_nRequestApi, int a_nRequestApiType, int a_nIndex) {
		if ( a_oRequestImageData == null)
			DebugPrint.print("LG_WORLD", "onPostRelayImgThread:: a_oRequestImageData == null!!!");
		
		if ( a_oException != null ){
			onPostImgThread( (Bitmap)null, a_oException, a_nRequestApi, a_nRequestApiType, a_nIndex);
	
			if ( ((a_oRequestImageData != null) && (a_nIndex < (a_oRequestImageData.getRequestUrl().size()-1))) ) {
				relayRequestImage(a_oContext, a_nRequestApi, a_nRequestApiType, a_oRequestImageData, a_nIndex+1);
			}
		}
		else {
			// When cancelled, the reply is reported as index -1 and no next request is made, which
			// ends the relay.
			if ( m_bIsCancel ){
				onPostImgThread( (Bitmap)null, a_oException, a_nRequestApi, a_nRequestApiType, -1);
			} else {
				if ( a_oRequestImageData == null ) {
					onPostImgThread( (Bitmap)null, a_oException, a_nRequestApi, a_nRequestApiType, a_nIndex);
				}
				else {				
					onPostImgThread(a_oRequestImageData.getImg(), a_oException, a_nRequestApi, a_nRequestApiType, a_nIndex);
				}

				if ( ( (a_oRequestImageData != null) && (a_nIndex < (a_oRequestImageData.getRequestUrl().size()-1)) ) ) {
					relayRequestImage(a_oContext, a_nRequestApi, a_nRequestApiType, a_oRequestImageData, a_nIndex+1);
				}
			}
		}
	}
}
