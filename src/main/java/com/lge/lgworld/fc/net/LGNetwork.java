/*
 * Runs server API calls and image downloads on background threads and reports each outcome to the
 * caller's Handler as a Message. Its what is the request API and its arg1 the request type.
 * requestPage and relayRequestImage each post a task delayed by 100 ms on the Handler; that task
 * starts a new thread, which does the blocking work and sends back the result or error. API calls
 * use HttpConnection over LGHttpURLConnection, retry on network-type failures and can be
 * registered in a caller-owned list so cancelPage can destroy them. Successful responses of some
 * APIs also update the stored cookie and user sequence.
 */
package com.lge.lgworld.fc.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.lge.lgworld.RequestImageData;
import com.lge.lgworld.XMLDataWithQueryString;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.data.DownloadInfo;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class LGNetwork {
	Context m_oContext;
	public LGNetwork(Context a_oContext) {
		m_oContext = a_oContext;
	}
	public void requestPage(Handler a_oHandler,final int a_nRequestApi,final int a_nRequestApiType,final QueryString a_oQueryString,final DownloadInfo a_oDi) {
		// Passes no connection list, so a request started this way cannot be cancelled through
		// cancelPage.
		requestPage(null, a_oHandler, a_nRequestApi, a_nRequestApiType,a_oQueryString, a_oDi);		
	}
	public void requestPage(final ArrayList<HttpConnection> a_oConnectionArray,final Handler a_oHandler,final int a_nRequestApi,final int a_nRequestApiType,final QueryString a_oQueryString,final DownloadInfo a_oDi) {
		// The Handler's thread only waits 100 ms and spawns a worker, so the network call never
		// blocks the Handler's thread.
		a_oHandler.postDelayed(new Runnable() {
			public void run() {
				new Thread( new Runnable() {
					public void run() {
						Message msg = null;
						String errorMessage = "";
						try {
							XMLDataWithQueryString oXMLDataWithScore = onProcessThread(a_oConnectionArray, a_nRequestApi, a_nRequestApiType, a_oQueryString, a_oDi);
							// On success obj is the XMLDataWithQueryString and arg2 is -1; on
							// failure obj is the exception, so receivers tell the cases apart by
							// the type of obj.
							msg = Message.obtain(a_oHandler, a_nRequestApi,a_nRequestApiType, -1, oXMLDataWithScore);
						} catch (Exception e) {
							errorMessage = e.getMessage();
							msg = Message.obtain(a_oHandler, a_nRequestApi,a_nRequestApiType, -1, e);
						} catch (Error err) {
							// Errors such as OutOfMemoryError become LGException code 991, so the
							// handler still receives an Exception in obj.
							Exception lgex = new LGException(991, err.getMessage());
							msg = Message.obtain(a_oHandler, a_nRequestApi,a_nRequestApiType, -1, lgex);
							
						}finally {
							// "N" as error message marks a cancelled request
							if ( errorMessage != null && errorMessage.equals("N")) {
								DebugPrint.print("LG_WORLD","requestPage() CANCEL");
							} 
							else {
								// Any other outcome is delivered, including an exception whose
								// message is null, since errorMessage is checked for null before
								// the comparison.
								if (a_oHandler != null && msg != null) {
									a_oHandler.sendMessage(msg);
								}
							}
						}
					}
				}).start();
			}
		}, 100);
	}

	public void cancelPage(final Handler a_oHandler,ArrayList<HttpConnection> a_oConnectionArray) {
		DebugPrint.print("LG_WORLD", "UstNetwork :: cancelPage");	
		if (a_oConnectionArray != null) {
			synchronized (a_oConnectionArray) {
				// Walks from the end so removing index i never shifts an element not yet visited.
				// Locking the list keeps worker threads in onProcessThread from adding to it at
				// the same time.
				for (int i = a_oConnectionArray.size() - 1; i >= 0; i--) {
					a_oConnectionArray.get(i).destroy();
					a_oConnectionArray.remove(i);
				}
			}
		}
	}

	/**
	 * Downloads the image at position a_nIndex of the request's URL list and stores it with
	 * setImg. It then sends a message whose arg2 is that index and whose obj is the same
	 * RequestImageData.
	 */
	public void relayRequestImage(final Handler a_oHandler, final int a_nRequestApi,final int a_nRequestApiType,
			final RequestImageData a_oRequestImageData,final int a_nIndex) {
		a_oHandler.postDelayed(new Runnable() {
			public void run() {	
				new Thread( new Runnable() {
					public void run() {
						Bitmap oImage = null;
						try{
							String RequestUrl = a_oRequestImageData.getRequestUrl().get(a_nIndex);
							// Uses a new LGHttpClient for each image; these downloads are not
							// added to any connection list, so cancelPage cannot reach them.
							HttpConnection httpConnection = new HttpConnection(m_oContext,new LGHttpClient(m_oContext));
							{
								int nRetryCount = 0;
								boolean bIsRetry = true;
								while(bIsRetry)
								{
									try {
										oImage = httpConnection.requestForBitmaUri(a_nRequestApi, RequestUrl);
										bIsRetry=false;
									} catch (Exception e) {
										// Retryable are TYPE_NULLTYPE LGExceptions and the listed
										// network exceptions. Failures at counts 0, 1 and 2 retry
										// and a failure at count 3 ends the loop, so at most four
										// attempts are made and the image stays null. Other
										// exceptions leave through the outer catch.
										if( (e instanceof LGException 
												&& ((LGException) e).m_nErrorType == LGException.TYPE_NULLTYPE )
												|| e instanceof UnknownHostException 
												|| e instanceof SocketTimeoutException
												|| e instanceof SocketException
												|| e instanceof ConnectTimeoutException ){
											DebugPrint.print("LG_WORLD", "[IMG REQUEST RETRY] nRetryCount = " + nRetryCount );
											DebugPrint.print("LG_WORLD", "[IMG REQUEST RETRY] ERROR MSG" + e.getMessage());
											if (nRetryCount > 2)
											{
												bIsRetry = false;
											}else{
												bIsRetry = true;
											}
											nRetryCount++;
										}else {
											throw e;
										}
									}
								}								
							}
						}catch (Exception e) {
							DebugPrint.print("LG_WORLD", "relayRequestImage() Exception : " + e.getMessage());
							DebugPrint.print("LG_WORLD", "~~~Error!!  msg == null");
						}finally {
							// Runs on both success and failure, so the receiver always learns that
							// slot a_nIndex has finished; a stored null image marks a failure.
							a_oRequestImageData.setImg(oImage);
							Message msg = Message.obtain(a_oHandler, a_nRequestApi,a_nRequestApiType, a_nIndex, a_oRequestImageData);
							if (msg == null) {
								DebugPrint.print("LG_WORLD", "~~~Error!!  msg == null");
								msg = Message.obtain(a_oHandler,a_nRequestApi, a_nRequestApiType,a_nIndex, a_oRequestImageData);
							}
							a_oHandler.sendMessage(msg);
						}
					}
				}).start();
			}
		}, 100);
	}

	/**
	 * Performs one API call synchronously on the worker thread and wraps the parsed XML together
	 * with the query string and DownloadInfo.
	 */
	private XMLDataWithQueryString onProcessThread(final ArrayList<HttpConnection> a_oConnectionArray,final int a_nRequestApi,final int a_nRequestApiType,final QueryString a_oQueryString,final DownloadInfo a_oDi) throws Exception {
		HttpConnection httpConnection = new HttpConnection(m_oContext,
				new LGHttpURLConnection(m_oContext));
		if (a_oConnectionArray != null) {
			synchronized (a_oConnectionArray) {
				// Registered before the request starts, so cancelPage can destroy it while it is
				// still running.
				a_oConnectionArray.add(httpConnection);
			}
		}
		int method = httpConnection.getHttpMethodForServerAPI(a_nRequestApi);
		XMLData xml = null;

		{
			int nRetryCount = 0;
			boolean bIsRetry = true;
			// Domain, URL and headers are built once, outside the loop, so every retry resends the
			// identical request.
			String Domain = httpConnection.makeLGDomain(method, a_nRequestApi,	a_nRequestApiType, a_oQueryString);
			String Url = httpConnection.makeLGUrl(Domain, method,a_nRequestApi, a_nRequestApiType, a_oQueryString);
			Map<String,String> oHeader = httpConnection.makeLGRequestHeader(Domain, method,a_nRequestApi, a_nRequestApiType, a_oQueryString);
			while(bIsRetry){
				try {
					DebugPrint.print("LG_WORLD","***********************************************************************************");
					DebugPrint.print("LG_WORLD","* REQUEST API : " + Url);
					DebugPrint.print("LG_WORLD","* CONNECT STATE : " + LGApplication.g_nConnect_state);
					DebugPrint.print("LG_WORLD","* REQUEST FROM : " + m_oContext.getClass().getName());
					DebugPrint.print("LG_WORLD","* RETRY COUNT : " + nRetryCount );
					DebugPrint.print("LG_WORLD","***********************************************************************************");
						if((a_nRequestApi == 13 && a_nRequestApiType == 4)){
							// Ringtone download: the response is replaced by a fixed success result
							DownloadInfo oRingTone = new DownloadInfo("temp_ringtone",13, "temp_ringtone", a_oQueryString.get("id"), a_oQueryString, 2, 0, null, false, false);
							// Exceptions from this download still go through the retry logic
							// below; only a call that returns normally is reported as success.
							httpConnection.request(oRingTone, method, Url, oHeader, a_oQueryString);
							String sResult = "<result><item><code>900</code><msg>Sucess</msg></item></result>";
							xml = new XMLData(sResult);
						}
						else{
							xml = (XMLData) httpConnection.request(method, Url, oHeader, a_oQueryString);
						}
					bIsRetry=false;
				} catch (Exception e) {
					// Same retryable set as image requests, but the last failure is rethrown.
					// Counts 0, 1 and 2 retry and a failure at count 3 throws, giving at most four
					// attempts; requestPage then sends that exception to the Handler.
					if( (e instanceof LGException 
							&& ((LGException) e).m_nErrorType == LGException.TYPE_NULLTYPE )
							|| e instanceof UnknownHostException 
							|| e instanceof SocketTimeoutException
							|| e instanceof SocketException
							|| e instanceof ConnectTimeoutException ){
						DebugPrint.print("LG_WORLD", "[API REQUEST RETRY] nRetryCount = " + nRetryCount );
						DebugPrint.print("LG_WORLD", "[API REQUEST RETRY] ERROR MSG" + e.getMessage());
						if (nRetryCount > 2)
						{
							throw e;
						}
						bIsRetry=true;
						nRetryCount++;
					}else {
						throw e;
					}
				}
			}
			

			XMLDataWithQueryString retXMLDataWithScore = new XMLDataWithQueryString(xml, a_oQueryString, a_oDi);

			Map oResponseHeader = httpConnection.getResponseHeader();

			// Only APIs 69, 11, 8 and 46 with a non-null response header map reach the session
			// update below, and only when their code is 900.
			if (oResponseHeader != null && (a_nRequestApi == 69
					|| a_nRequestApi == 11
					|| a_nRequestApi == 8
					|| a_nRequestApi == 46)) {
				int nCode = -1;
				// A missing or non-numeric code leaves nCode at -1, so the session is left
				// untouched instead of the call failing.
				try {
					nCode  = Integer.parseInt(retXMLDataWithScore.getXMLData().get("code").trim());
				} catch (Exception e) {} 

				if( nCode == 900 )
				{
					Utils.saveCookieUseq(retXMLDataWithScore.getXMLData(), m_oContext, oResponseHeader);				
					LGPreference.getInstance().setCookie();
					
					String Useq = "";
					// Any exception while reading useq fails the whole call with LGException 995;
					// the cookie already saved above is not undone.
					try {
						Useq = retXMLDataWithScore.getXMLData().get("useq").trim();
					} catch (Exception e) {
						e.printStackTrace();
						throw new LGException(995, e.getMessage());
					}				
					// The user sequence is stored in the global LGApplication.g_oUserData, which
					// is shared across the app.
					LGApplication.g_oUserData.m_sUseq = Useq;
				}
			}
			return retXMLDataWithScore;
		}
	}
}
