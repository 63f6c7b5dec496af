/*
 * Builds and sends the client's server requests: it chooses a host, turns a numeric request code
 * into a full URL, assembles the custom request headers, and picks GET or POST for each code.
 * makeLGDomain returns a host string; makeLGUrl and makeLGRequestHeader each take a domain, such
 * as that host, together with the same method, request code, request type and query string. The
 * actual transfer is handed to an INetworkConnection, and request() copies that connection's
 * response headers into a field that getResponseHeader later returns. Most decisions read global
 * state held by LGApplication (metadata, user data, test-server flags) and LGPreference (country,
 * language, login).
 */
package com.lge.lgworld.fc.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lge.lgworld.MetaData;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.ui.comp.data.DownloadInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Holds no connection of its own. The context feeds the bitmap cache, telephony lookups and
 * display info, and the response-header field is rewritten by every request() call.
 */
public class HttpConnection {
	public final static String TAG = "HttpConnection";
	/** HTTP Method - GET */
	public static final int GET = 0;
	/** HTTP Method - POST */
	public static final int POST = 1;
	/** HTTP Method - PUT */
	public static final int PUT = 2;
	/** HTTP Method - DELETE */
	public static final int DELETE = 3;

	/**
	 * Header names that makeLGRequestHeader uses as map keys; REQUEST_HEADER_LG_DEVICE_ID and
	 * REQUEST_HEADER_LG_TRANSACTION_ID are not used by the methods shown here.
	 */
	public static final String REQUEST_HEADER_ETAG 				= "X-LG-Etag";
	public static final String REQUEST_HEADER_ACCEPT 			= "X-LG-Accept";
	public static final String REQUEST_HEADER_LANGUAGE 		= "X-LG-Language";
	public static final String REQUEST_HEADER_COUNTRY 			= "X-LG-Country";
	public static final String REQUEST_HEADER_HOST 				= "Host";
	public static final String REQUEST_HEADER_AGENT 			= "X-LG-Agent";
	public static final String REQUEST_HEADER_CONNECTION 		= "Connection";
	public static final String REQUEST_HEADER_MODEL 			= "X-LG-Model";
	public static final String REQUEST_HEADER_LG_DEVICE_ID 	= "X-LG-Device-ID";
	public static final String REQUEST_HEADER_PLATFORM 		= "X-LG-Platform";
	public static final String REQUEST_HEADER_LG_TRANSACTION_ID 	= "X-LG-Transaction-ID";
	public static final String REQUEST_HEADER_LG_CONNECTION 		= "X-LG-Connection";
	public static final String REQUEST_HEADER_ACCEPT_ENCODING = "Accept-Encoding";

	/** Response Header */
	private Map m_oResponseHeader = null;
	/**
	 * Required non-null by requestForBitmaUri and makeLGRequestHeader, which call into it for the
	 * cache, the telephony service and display info.
	 */
	private Context m_oContext = null;

	HttpURLConnection m_oHttpURLConnection = null;
	/**
	 * The transport that performs every network call here; request, requestForBitmaUri and destroy
	 * all go through it, so it must be non-null.
	 */
	INetworkConnection m_oNetworkConnection = null;

	/**
	 * Only stores both arguments; no network work happens until a request method is called.
	 */
	public HttpConnection(Context a_oContext, INetworkConnection a_oINetworkConnection) {
		this.m_oContext = a_oContext;
		this.m_oNetworkConnection = a_oINetworkConnection;
	}

	/**
	 * Builds a plain http URL on Utils.getPrimaryImgDomain() under the mobile path, appending the
	 * service file and, when a body is given, "?" plus its text.
	 */
	private String getURL(String a_sServiceFile, QueryString a_oBody) {
		StringBuffer oStrBuf = new StringBuffer();
		oStrBuf.append("http").append("://");
		oStrBuf.append(Utils.getPrimaryImgDomain());

		oStrBuf.append("/mobile/");
		oStrBuf.append(a_sServiceFile);
		// With a null body the URL ends at the service file and carries no "?" separator.
		if(a_oBody != null) {
			oStrBuf.append("?").append(a_oBody.toString());
		}
		return oStrBuf.toString();
	}
	
	/**
	 * Shortcut for requests that carry no DownloadInfo; it passes null on to the five-argument
	 * form.
	 */
	public Object request(int method, String a_sUrl, Map<String, String> a_oHeader, QueryString a_oBody) throws Exception  {
		return request(null, method, a_sUrl, a_oHeader, a_oBody);
	}
	
	/**
	 * Sends one request through the transport and then records the headers the transport reports
	 * for it. The caller gets back whatever object the transport returns, so the caller decides
	 * the cast.
	 */
	public Object request(DownloadInfo a_oAppinfo, int method, String a_sUrl, Map<String, String> a_oHeader, QueryString a_oBody) throws LGException, Exception  {
		// -1 is passed as the request code, so the transport receives the URL, headers and body
		// built elsewhere rather than a code from this class.
		Object retObject = m_oNetworkConnection.request(-1, a_oAppinfo, method, a_sUrl, a_oHeader, a_oBody);
		// Read only after the call returns, so getResponseHeader reflects the most recent
		// completed request(); an exception from the transport leaves the previous value in place.
		m_oResponseHeader = m_oNetworkConnection.getResponseHeader();
		return retObject;
	}

	/**
	 * Looks for the image in the local cache first and falls back to a network fetch only on a
	 * miss. The request code is passed to the transport unchanged.
	 */
	public Bitmap requestForBitmaUri(int a_nRequestApi, String url) throws LGException, Exception {
		Bitmap oImage = null;
		// When RELEASE is null the whole cache branch is skipped, oImage stays null, and the image
		// is always fetched from the network.
		String sVersion = Build.VERSION.RELEASE; 
		if(sVersion != null) {
			// Drops any suffix after a dash before the version is compared, e.g. "2.1-update1"
			// becomes "2.1"; a string with no dash is left as it is.
			int pos = sVersion.indexOf("-");
			if(pos > -1) {
				sVersion = sVersion.substring(0, pos);
			}
			if (sVersion.equals("2.1")) {
				oImage = Utils.getLocalCacheBitmap(m_oContext, url);
			} else {
				if( a_nRequestApi == 1000  ||
						a_nRequestApi == 1001 ||
						a_nRequestApi == 1002 ||
						a_nRequestApi == 1003 ||
						a_nRequestApi == 1004) {
					oImage = Utils.getLocalCacheBitmap(m_oContext, url);
				} else {
					oImage = Utils.getLocalCacheBitmap(m_oContext, url);
				}
			}
		}

		// A cache miss falls through to the transport; a hit returns the cached bitmap without any
		// network use.
		if(oImage == null) {
			// Method 0 is GET; no DownloadInfo, headers or body are sent, and the result is cast
			// to Bitmap, so the transport must return one for this code.
			oImage = (Bitmap)this.m_oNetworkConnection.request(a_nRequestApi, null, 0, url, null, null);
		} else {
			DebugPrint.print("LG_WORLD", "requestForBitmapUri() oImage != null");
		}

		return oImage;
	}

	/**
	 * May be null before the first request() call and is not changed by requestForBitmaUri.
	 */
	public Map getResponseHeader() {
		return this.m_oResponseHeader;
	}

	/**
	 * Picks the host for a request code by checking conditions in a fixed order, and the first
	 * match wins: the test-server flag, a fixed set of codes, code 8 with a country code, code 0
	 * with type -999 or -998, a saved user country and language, another fixed set of codes, and
	 * finally the metadata domain list.
	 */
	public String makeLGDomain(int a_nMethod, int a_nRequestApi, int a_nRequestApiType, QueryString a_oQueryString) throws LGException {
		String sDomain = "";

		//////////////////////////////////////////////////////////////////////////////////////////
		//// 테스트 서버 /////////////////////////////////////////////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////
		if(LGApplication._TEST_DEVSERVER_) {
			// With the test-server flag set, every request code resolves to the test domain and
			// none of the later rules run.
			sDomain = LGApplication._TESTSERVER_DOMAIN_;
			return sDomain;
		}

		// Codes 41, 28, 45 and 15 always use the fixed default host, whatever country is saved.
		if(a_nRequestApi == 41 ||
				a_nRequestApi == 28 || 
				a_nRequestApi == 45 || 
				a_nRequestApi == 15																	
		) {
			sDomain = "www.appworld.example";
		} else {
			if(a_nRequestApi == 8) {
				String countryCode = "";
				// A null query string or a missing countryCode entry both end up as an empty
				// country code, which selects the fixed default host.
				if(a_oQueryString != null) {
					countryCode = a_oQueryString.get("countryCode");
					if(countryCode == null) {
						countryCode = "";
					}
				}
				if(countryCode.equals("")) {
					sDomain = "www.appworld.example";
				} else {
					sDomain = "www.appworld.example";
					if(sDomain.indexOf(".") >= 0) {
						String tempDomain = sDomain.substring(sDomain.indexOf("."), sDomain.length());
						sDomain = countryCode.toLowerCase(Locale.US) + tempDomain;
					}
				}
			} else if((a_nRequestApi == 0) && 
					((a_nRequestApiType == -999)	||
							(a_nRequestApiType == -998)	)) {
				// Code 0 with type -999 or -998 takes its country prefix from
				// LGApplication._temp_forgot_country rather than from the saved preferences, using
				// the same first-label replacement.
				sDomain = "www.appworld.example";
				if(sDomain.indexOf(".") >= 0) {
					String tempDomain = sDomain.substring(sDomain.indexOf("."), sDomain.length());
					sDomain = LGApplication._temp_forgot_country.toLowerCase(Locale.US) + tempDomain;
				}
			} else if(!(LGPreference.getInstance().getUserCountryCode().equals("")) && !(LGPreference.getInstance().getUserLanguageCode().equals(""))) {
				// Used only when both the saved country code and the saved language code are
				// non-empty; the country code then replaces the first host label.
				sDomain = "www.appworld.example";
				if(sDomain.indexOf(".") >= 0) {
					String tempDomain = sDomain.substring(sDomain.indexOf("."), sDomain.length());
					sDomain = LGPreference.getInstance().getUserCountryCode().toLowerCase(Locale.US) + tempDomain;
				}
			} else if(			a_nRequestApi == 21 || 
					a_nRequestApi == 27 || 						 						
					a_nRequestApi == 8 ||
					a_nRequestApi == 11															
			) {
				// Reached only when no user country and language are saved, so these codes fall
				// back to the fixed default host.
				sDomain = "www.appworld.example";
			} else {
				// Uses the first metadata domain only when metadata has been written and the list
				// is non-empty.
				if( LGApplication.g_oMetaData.m_bWrite && LGApplication.g_oMetaData.m_alDomain.size() > 0) {
					String tempDomain = LGApplication.g_oMetaData.m_alDomain.get(0).m_sApi_domain;
					// The stored entry carries a port after a colon; only the part before the
					// colon is kept. If no colon follows a non-empty host, sDomain keeps its empty
					// start value.
					int off = tempDomain.indexOf(":");
					if(off > 0) {
						sDomain = tempDomain.substring(0, off);					
					}
				} else {
					sDomain = "www.appworld.example";
				}
			}
		}
		
		return sDomain;
	}

	/**
	 * Shortcut that calls the six-argument form with no DownloadInfo, so the CDN branch can never
	 * be taken from here.
	 */
	public String makeLGUrl(String a_sDomain, int a_nMethod, int a_nRequestApi, int a_nRequestApiType, QueryString a_oQueryString) throws LGException {
		return makeLGUrl(a_sDomain, a_nMethod, a_nRequestApi, a_nRequestApiType, a_oQueryString, null);
	}
	
	/**
	 * Returns either a CDN address taken from the DownloadInfo or a URL built as scheme, host with
	 * optional port, API path and, for GET, a query part. a_nMethod only decides whether that
	 * query part is appended.
	 */
	public String makeLGUrl(String a_sDomain, int a_nMethod, int a_nRequestApi, int a_nRequestApiType, QueryString a_oQueryString, DownloadInfo a_oAppinfo) throws LGException {
		StringBuffer oStrBuf = new StringBuffer();
		String Scheme = "";
		String sDomain = a_sDomain;
		String sApi = "";
		String sBody = "";

		String m_sAuthUrl = "";
		
		// Port appended to plain-http URLs when the test-server flag is set.
		String sTestHttpPort = LGApplication._TESTSERVER_PORT_;
		String sSslPort = "";

		// The SSL port comes from the first metadata domain entry; without metadata domains it
		// stays empty.
		if(LGApplication.g_oMetaData != null && LGApplication.g_oMetaData.m_alDomain != null && LGApplication.g_oMetaData.m_alDomain.size() > 0 ) { 
			sSslPort = LGApplication.g_oMetaData.m_alDomain.get(0).m_sApi_sslport;
		}
		
		// The CDN branch runs only for request code 43 with a DownloadInfo whose m_bIsCdn is set;
		// it ignores the domain, method and query string.
		if(a_oAppinfo != null &&
				a_oAppinfo.m_bIsCdn && 
					(a_nRequestApi == 43)) {
			long nKey = 0;
			try {
				// A key that cannot be parsed as a long leaves nKey at 0, which the next check
				// rejects.
				nKey = Long.parseLong(a_oAppinfo.m_sDownloadKey);
			} catch (Exception e) {
			}
			// Keys below 1000, unparseable ones included, end the call with LGException code 1003.
			if(nKey < 1000) {
				DebugPrint.print("LG_WORLD", "isSetDownloadDBCdn Key < 1000 !!! Key=" + nKey);
				throw new LGException(1003, "DBCdn Key < 1000");
			}
			// The key's last three digits choose the address: a key of 2001 (remainder 1) uses
			// m_sAuthUrl as it is, while 2002 rebuilds the download URL.
			if(nKey % 1000 == 1) {
				m_sAuthUrl = a_oAppinfo.m_sAuthUrl;
			} else {
				// Keeps the download URL up to and including the last "key=" and then appends the
				// full download key, so "...?key=abc" with key 2002 becomes "...?key=2002".
				String retUrl = a_oAppinfo.m_sDownloadUrl.substring(0, a_oAppinfo.m_sDownloadUrl.lastIndexOf("key=")+ 4);
				m_sAuthUrl = retUrl + a_oAppinfo.m_sDownloadKey;
			}
		} else {
			// A missing query string becomes an empty one, so the cases below can call toString
			// and size without null checks.
			if( a_oQueryString == null) {
				a_oQueryString = new QueryString();
			}
			DebugPrint.print("LG_WORLD", "Domain=" + sDomain);

			//////////////////////////////////////////////////////////////////////////////////////////
			//// 기본 URL ////////////////////////////////////////////////////////////////////////////
			//////////////////////////////////////////////////////////////////////////////////////////
			switch(a_nRequestApi) {
			//////////////////////////////////////////////////////////////////////////////////////////
			// Request ID : 0
			// 서버의 서비스와 앱이 버전호환된다고 출력하고, 메타정보를 받아올 수 있는 API 요청
			//////////////////////////////////////////////////////////////////////////////////////////
			case 0 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/System/getMetaInfo";
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 1
				// 상품상세 카테고리 목록 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 1 : 
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/AppsInformation/getCategoryList";
				// Cases that set sBody to "?" plus the query text always add the separator, even
				// when the query is empty; the part is appended only for GET.
				sBody = "?" + a_oQueryString.toString().trim();
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 2
				// 추천 TOP상품, 추천 FEATURED상품, 최신상품 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 2 : 
				Scheme = "http://";
				// Case 2 takes its path from the metadata tab list at index a_nRequestApiType, and
				// each step of the chain is checked for null first.
				if(LGApplication.g_oMetaData != null && LGApplication.g_oMetaData.getTabs(0) != null && LGApplication.g_oMetaData.getTabs(0).get(a_nRequestApiType) != null) {
					sApi = LGApplication.g_oMetaData.getTabs(0).get(a_nRequestApiType).m_sUrl;
				}
				// When metadata gives no path, types 0, 1 and 2 fall back to fixed list paths that
				// already carry a query; other types get no fallback.
				if (sApi == null || sApi.length() == 0) {
					DebugPrint.printError("LG_WORLD", "HttpConnection =============================");
					DebugPrint.printError("LG_WORLD", "HttpConnection == META Url NULL ============");
					DebugPrint.printError("LG_WORLD", "HttpConnection =============================");
					if(a_nRequestApiType == 0) {
						sApi = "/mobile/APIs/LGWC/AppsInformation/getAppsList?od=TOP&ot=a";
					} else if(a_nRequestApiType == 1) {
						sApi = "/mobile/APIs/LGWC/AppsInformation/getAppsList?od=FEA&ot=a";
					} else if(a_nRequestApiType == 2) {
						sApi = "/mobile/APIs/LGWC/AppsInformation/getAppsList?od=NEW&ot=a";
					}

				}
				// "&" is used here rather than "?" because the tab and fallback paths already
				// contain a query; an empty query string adds nothing.
				if (a_oQueryString.size() != 0) {
					sBody = "&" + a_oQueryString.toString().trim();
				}
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 4
				// Apps 검색 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 4 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/AppsInformation/getSearchedAppsList";
				sBody = "?" + a_oQueryString.toString().trim();
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 5
				// 시맨틱 검색 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 5 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/AppsInformation/getSemanticSearchList";
				sBody = "?" + a_oQueryString.toString().trim();
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 6
				// Apps 상세정보 조회 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 6 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/AppsInformation/getAppDetailInfo";
				sBody = "?" + a_oQueryString.toString().trim();
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 8
				// 회원가입 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 8 : 
				// Requests from this set of cases use https unless the test-server flag is on and
				// _TEST_USE_HTTPS_ is off; the same rule repeats in the cases below that choose
				// https.
				if(LGApplication._TEST_DEVSERVER_ && !LGApplication._TEST_USE_HTTPS_) {
					Scheme = "http://";
				} else {
					Scheme = "https://";
				}
				sApi = "/mobile/APIs/LGWC/Profile/reqUserRegistration";
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 10
				// 업데이트 목록 조회 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 10 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/AppsInformation/getUpdatedAppsList";
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 11
				// 로그인 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 11 : 
				if(LGApplication._TEST_DEVSERVER_ && !LGApplication._TEST_USE_HTTPS_) {
					Scheme = "http://";
				} else {
					Scheme = "https://";
				}
				sApi = "/mobile/APIs/LGWC/Profile/reqLogIn";
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 12
				// 로그아웃 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 12 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Profile/reqLogOut";
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 13
				// 무료앱 다운로드 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 13 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Download/reqFreeAppDownload";
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 14
				// 업데이트 다운로드 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 14 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Download/reqUpdatedAppDownload";
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 15
				// 클라이언트 프로그램 다운로드 URL요청, 클라이언트 프로그램의 최신버전에 대한 다운로드 URL을 받음
				//////////////////////////////////////////////////////////////////////////////////////////
			case 15 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Download/reqPhoneClientAppDownload";
				sBody = "?" + a_oQueryString.toString().trim();
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 16
				// 상품 댓글정보 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 16 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Review/getReviewInfo";
				sBody = "?" + a_oQueryString.toString().trim();
				break;					
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 17
				// 연관상품 목록정보 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 17 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Business/getRelatedAppsInfo";
				sBody = "?" + a_oQueryString.toString().trim();
				break;					
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 18
				// 상품상세정보 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 18 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/AppsInformation/getAppDetailInfo";
				sBody = "?" + a_oQueryString.toString().trim();
				break;					
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 19
				// 평가하기 등록 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 19 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/AppsInformation/reqAppRatingRegistration";
				break;					
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 20
				// 아이디 체크
				//////////////////////////////////////////////////////////////////////////////////////////
			case 20 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Profile/checkUserID";
				break;					
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 21
				// 아이디 비밀번호 체크
				//////////////////////////////////////////////////////////////////////////////////////////
			case 21 :
				if(LGApplication._TEST_DEVSERVER_ && !LGApplication._TEST_USE_HTTPS_) {
					Scheme = "http://";
				} else {
					Scheme = "https://";
				}
				sApi = "/mobile/APIs/LGWC/Profile/checkUserIDnPW";
				break;					
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 22
				// 평가 상품 리뷰 등록
				//////////////////////////////////////////////////////////////////////////////////////////
			case 22 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Review/reqReviewRegistration";
				break;					
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 23
				// 위시리스트 상품 목록 조회
				//////////////////////////////////////////////////////////////////////////////////////////
			case 23 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Wish/getWishList";
				break;					
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 24
				// 위시리스트 상품 등록
				//////////////////////////////////////////////////////////////////////////////////////////
			case 24 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Wish/reqAddingToWishList";
				break;					
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 25
				// 위시리스트 상품 삭제
				//////////////////////////////////////////////////////////////////////////////////////////
			case 25 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Wish/reqRemovingFromWishList";
				break;					
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 26
				// 사용자 기기정보 등록
				//////////////////////////////////////////////////////////////////////////////////////////
			case 26 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Profile/setUserDeviceInfo";
				break;					
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 27
				// 회원정보 수정
				//////////////////////////////////////////////////////////////////////////////////////////
			case 27 :
				if(LGApplication._TEST_DEVSERVER_ && !LGApplication._TEST_USE_HTTPS_) {
					Scheme = "http://";
				} else {
					Scheme = "https://";
				}
				sApi = "/mobile/APIs/LGWC/Profile/setUserInfo";
				break;					
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 28
				// 클라이언트 최신버전 정보 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 28 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/System/getLatestClientInfo";
				sBody = "?" + a_oQueryString.toString().trim();
				break;					
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 29
				// 고장접수 등록 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 29 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Business/reqProblemRegistration";
				break;		
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 30
				// 회원탈퇴 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 30 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Profile/reqUserWithdrawal";
				break;			
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 31
				// 인기 검색어 목록 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 31 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/AppsInformation/getPopularSearchList";
				sBody = "?" + a_oQueryString.toString().trim();
				break;														
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 32
				// 업데이트 앱 삭제 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 32 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/AppsInformation/reqUpdatedAppDeletion";
				break;					
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 33
				// 위젯 상품 목록 조회
				//////////////////////////////////////////////////////////////////////////////////////////				
			case 33 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Widget/getWidgetList";
				break;						
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 35
				// Apps for you 목록 조회
				//////////////////////////////////////////////////////////////////////////////////////////
			case 35 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Business/getAppsForYouInfo";
				sBody = "?" + a_oQueryString.toString().trim();
				break;	
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 36
				// 연관상품 목록정보 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 36 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Business/getRelatedAppsInfo";
				sBody = "?" + a_oQueryString.toString().trim();
				break;	
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 37
				// 이미지 요청 (쿼리 원문을 그대로 사용)
				//////////////////////////////////////////////////////////////////////////////////////////				
			case 37 :
				// Case 37 has no API path; the raw text from getPrimitive() becomes the whole tail
				// after the host, and it stays empty when that text is null.
				Scheme = "http://";
				sApi = "";
				sBody = "";
				if( a_oQueryString.getPrimitive() != null) {
					sBody = a_oQueryString.getPrimitive();
				}
				break;						
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 39
				// SNS 포인팅 정보 등록 요청
				//////////////////////////////////////////////////////////////////////////////////////////				
			case 39 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Profile/reqSnsPoint";
				break;						
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 40
				// 업데이트 앱 정보 설정 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 40 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/AppsInformation/setUpdatedAppInfo";
				break;					
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 41
				// 국가 정보
				//////////////////////////////////////////////////////////////////////////////////////////
			case 41 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/System/getCountryInfo";
				sBody = "?" + a_oQueryString.toString().trim();
				break;					
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 42
				// CDN URL
				//////////////////////////////////////////////////////////////////////////////////////////
			case 42 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Download/reqFreeAppCdnUrl";
				break;							
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 44
				// RO URL
				//////////////////////////////////////////////////////////////////////////////////////////
			case 44 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/System/getRoIssueRequestInfo";
				break;					
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 45
				// 최신 판매 폰 및 클라이언트 URL
				//////////////////////////////////////////////////////////////////////////////////////////
			case 45 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/System/getLatestPhoneVersionInfo";
				sBody = "?" + a_oQueryString.toString().trim();
				break;				
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 46
				// 쿠폰번호 유효성 체크
				//////////////////////////////////////////////////////////////////////////////////////////
			case 46 :
				if(LGApplication._TEST_DEVSERVER_ && !LGApplication._TEST_USE_HTTPS_) {
					Scheme = "http://";
				} else {
					Scheme = "https://";
				}
				sApi = "/mobile/APIs/LGWC/Protect/checkCoconut";
				break;			
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 47
				// 하위 카테고리 목록 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 47 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/AppsInformation/getSubCategoryList";
				sBody = "?" + a_oQueryString.toString().trim();
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 48
				// Local Apps 목록 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 48 :
				Scheme = "http://";
				// Cases 48, 49 and 65 look up a URL in the first metadata banner list by type
				// code; when several banners share the type, the last one in the list wins,
				// because the loop keeps overwriting sApi.
				ArrayList<MetaData.Banners> alLC;
				if(LGApplication.g_oMetaData == null) {
					alLC = null;
				} else {
					alLC = LGApplication.g_oMetaData.getBanners(0);
				}
				if(alLC != null) {
					for(int i=0; i < alLC.size(); i ++) {
						if(alLC.get(i).m_sType.equals("LC")) {
							sApi = alLC.get(i).m_sUrl;
						}
					}
				}
				// A missing or empty banner URL falls back to a fixed path; otherwise any query
				// already on the banner URL is cut off, so only the caller's query string is sent.
				if(sApi == null || sApi.length() == 0) {
					sApi = "/mobile/APIs/LGWC/AppsInfomation/getLocalAppsList";
				} else {
					if(sApi.contains("?")) {
						sApi = sApi.substring(0, sApi.indexOf("?"));
					}
				}
				// Unlike most cases, the "?" part is added only when the query string has at least
				// one entry.
				if(a_oQueryString.size() > 0) {
					sBody = "?" + a_oQueryString.toString().trim();
				}
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 49
				// 제조사 Apps 목록 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 49 :
				Scheme = "http://";
				ArrayList<MetaData.Banners> alLS;
				if(LGApplication.g_oMetaData == null) {
					alLS = null;
				} else {
					alLS = LGApplication.g_oMetaData.getBanners(0);
				}
				if(alLS != null) {
					for(int i=0; i < alLS.size(); i ++) {
						if(alLS.get(i).m_sType.equals("LS")) {
							sApi = alLS.get(i).m_sUrl;
						}
					}
				}
				if(sApi == null || sApi.length() == 0) {
					sApi = "/mobile/APIs/LGWC/AppsInfomation/getLGAppsList";
				} else {
					if(sApi.contains("?")) {
						sApi = sApi.substring(0, sApi.indexOf("?"));
					}
				}
				if(a_oQueryString.size() > 0) {
					sBody = "?" + a_oQueryString.toString().trim();
				}
				break;	
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 50
				// 이통사 정보 Request
				//////////////////////////////////////////////////////////////////////////////////////////
			case 50 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/System/getCarrierList";
				sBody = "?" + a_oQueryString.toString().trim();
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 51
				// 결제수단 목록 조회
				//////////////////////////////////////////////////////////////////////////////////////////
			case 51 :
				if(LGApplication._TEST_DEVSERVER_ && !LGApplication._TEST_USE_HTTPS_) {
					Scheme = "http://";
				} else {
					Scheme = "https://";
				}
				sApi = "/mobile/APIs/LGWC/Profile/getPayMethodList";
				sBody = "?" + a_oQueryString.toString().trim();
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 52
				// 결제수단 정보 설정
				//////////////////////////////////////////////////////////////////////////////////////////
			case 52 :
				if(LGApplication._TEST_DEVSERVER_ && !LGApplication._TEST_USE_HTTPS_) {
					Scheme = "http://";
				} else {
					Scheme = "https://";
				}
				sApi = "/mobile/APIs/LGWC/Profile/setPayMethodInfo";
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 53
				// 비밀번호 확인 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 53 :
				if(LGApplication._TEST_DEVSERVER_ && !LGApplication._TEST_USE_HTTPS_) {
					Scheme = "http://";
				} else {
					Scheme = "https://";
				}
				sApi = "/mobile/APIs/LGWC/Profile/checkPassword";
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 54
				// Today Apps 목록 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 54 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/AppsInformation/getTodayAppsList";
				sBody = "?" + a_oQueryString.toString().trim();
				break;	
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 55
				// 카드 설정 정보 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 55 :
				if(LGApplication._TEST_DEVSERVER_ && !LGApplication._TEST_USE_HTTPS_) {
					Scheme = "http://";
				} else {
					Scheme = "https://";
				}
				sApi = "/mobile/APIs/LGWC/Profile/getCardSetInfo";
				sBody = "?" + a_oQueryString.toString().trim();
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 56
				// 브랜드 정보 Request
				//////////////////////////////////////////////////////////////////////////////////////////
			case 56 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/AppsInformation/getBrandList";
				sBody = "?" + a_oQueryString.toString().trim();
				break;	
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 57
				// 다운로드한 앱 목록 요청
				//////////////////////////////////////////////////////////////////////////////////////////										
			case 57 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/AppsInformation/getDownloadedAppsList";
				sBody = "?" + a_oQueryString.toString().trim();
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 63
				// 앱 상품 정보 요청
				//////////////////////////////////////////////////////////////////////////////////////////	
			case 63 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/AppsInformation/getAppProductInfo";
				sBody = "?" + a_oQueryString.toString().trim();
				break;
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 64
				// US STATE 정보 리스트 요청
				//////////////////////////////////////////////////////////////////////////////////////////
			case 64 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Profile/getStateList";
				sBody = "?" + a_oQueryString.toString().trim();
				break;	
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 65					
				// Partner Promotion 요청
				//////////////////////////////////////////////////////////////////////////////////////////	
			case 65 : 
				Scheme = "http://";
				ArrayList<MetaData.Banners> alPM;
				if(LGApplication.g_oMetaData == null) {
					alPM = null;
				} else {
					alPM = LGApplication.g_oMetaData.getBanners(0);
				}
				if(alPM != null) {
					for(int i=0; i < alPM.size(); i ++) {
						if(alPM.get(i).m_sType.equals("PM")) {
							sApi = alPM.get(i).m_sUrl;
						}
					}
				}
				// Case 65 keeps the banner URL whole, including any query it carries, and does not
				// cut at "?" the way cases 48 and 49 do.
				if(sApi == null || sApi.length() == 0) {
					sApi = "/mobile/APIs/LGWC/Business/getEventList";
				}
				if(a_oQueryString.size() > 0) {
					sBody = "?" + a_oQueryString.toString().trim();
				}
				break;													
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 66
				// Zip Code 체크 요청
				//////////////////////////////////////////////////////////////////////////////////////////	
			case 66 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Profile/checkZipCodeExist";
				sBody = "?" + a_oQueryString.toString().trim();
				break;																							
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 67
				// 고장 신고 유형 요청
				//////////////////////////////////////////////////////////////////////////////////////////					
			case 67 :
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Business/getReportProblemType";
				sBody = "?" + a_oQueryString.toString().trim();
				break;
		
				//////////////////////////////////////////////////////////////////////////////////////////
				// Request ID : 68
				// Call To Order Notice URL
				//////////////////////////////////////////////////////////////////////////////////////////					
			case 68 :
				if(LGApplication._TEST_DEVSERVER_ && !LGApplication._TEST_USE_HTTPS_) {
					Scheme = "http://";
				} else {
					Scheme = "https://";
				}
				sApi = "/mobile/APIs/LGWC/System/getCtoNoticeInfo";
				sBody = "?" + a_oQueryString.toString().trim();
				break;
				
			
			//////////////////////////////////////////////////////////////////////////////////////////
			// Request ID : 69
			// CTO 로그인
			//////////////////////////////////////////////////////////////////////////////////////////				
			case 69 :
				if(LGApplication._TEST_DEVSERVER_ && !LGApplication._TEST_USE_HTTPS_) {
					Scheme = "http://";
				} else {
					Scheme = "https://";
				}
				sApi = "/mobile/APIs/LGWC/Profile/reqCtoLogIn";
				sBody = "?" + a_oQueryString.toString().trim();
				break;
				
			//////////////////////////////////////////////////////////////////////////////////////////
			// Request ID : 70
			// CTO 탈퇴 정보 요청
			//////////////////////////////////////////////////////////////////////////////////////////				
			case 70	:
				if(LGApplication._TEST_DEVSERVER_ && !LGApplication._TEST_USE_HTTPS_) {
					Scheme = "http://";
				} else {
					Scheme = "https://";
				}
				sApi = "/mobile/APIs/LGWC/Profile/getCtoWithdrawalInfo";
				// Case 70 never sends the query string, not even for GET.
				sBody = "";
				break;

				//////////////////////////////////////////////////////////////////////////////////////////
				// 위젯 목록 Request (od=TOP)
				//////////////////////////////////////////////////////////////////////////////////////////										
			case 331 :
			{
				Scheme = "http://";
				// Cases 331 to 334 use fixed paths with built-in query values and ignore the
				// caller's query string.
				sApi = "/mobile/APIs/LGWC/Widget/getWidgetList?od=TOP";
			}
				break;													

				//////////////////////////////////////////////////////////////////////////////////////////
				// 위젯 목록 Request (od=FEA)
				//////////////////////////////////////////////////////////////////////////////////////////										
			case 332 :
			{
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Widget/getWidgetList?od=FEA";
			}
				break;													

				//////////////////////////////////////////////////////////////////////////////////////////
				// 위젯 목록 Request (od=TOP, ac=P)
				//////////////////////////////////////////////////////////////////////////////////////////										
			case 333 :
			{
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Widget/getWidgetList?od=TOP&ac=P";
			}
				break;													

				//////////////////////////////////////////////////////////////////////////////////////////
				// 위젯 목록 Request (od=TOP, ac=F)
				//////////////////////////////////////////////////////////////////////////////////////////										
			case 334 :
			{
				Scheme = "http://";
				sApi = "/mobile/APIs/LGWC/Widget/getWidgetList?od=TOP&ac=F";
			}
				break;													
			//////////////////////////////////////////////////////////////////////////////////////////
			// Request ID : 900
			// AU 점검 정보 URL
			//////////////////////////////////////////////////////////////////////////////////////////
			case 900 :
				// Codes 900 and 901 return a complete fixed address straight away, skipping the
				// domain, port and method handling below.
				oStrBuf.append("http://au.appworld.example/");
				oStrBuf.append("appworldmaintenance.xml");
				return oStrBuf.toString();
			//////////////////////////////////////////////////////////////////////////////////////////
			// Request ID : 901
			// UK 점검 정보 URL
			//////////////////////////////////////////////////////////////////////////////////////////
			case 901 :
				oStrBuf.append("http://uk.appworld.example/");
				oStrBuf.append("appworldmaintenance.xml");
				return oStrBuf.toString();
			// Codes without a case leave the scheme and path empty, so the result is only the
			// domain, plus the test port when the test-server flag is set.
			default:
				break;
			}
			// HTTPS는 SSL 포트, 테스트 서버의 HTTP는 테스트 포트를 붙임
			if(Scheme.contains("https")) {
				// Any port already on the domain is removed before the SSL port is added, so
				// "host:80" becomes "host:" followed by the SSL port.
				int off = sDomain.indexOf(":");
				if(off > 0) 
					sDomain = sDomain.substring(0, off); 					
				sDomain += ":" + sSslPort;
			} else if(LGApplication._TEST_DEVSERVER_) {
				// Only plain-http URLs on the test server get the test port; the test port is
				// never added to https URLs.
				sDomain += ":" + sTestHttpPort;
			}
			oStrBuf.append(Scheme).append(sDomain).append(sApi);
			// For POST and the other methods the query part stays out of the URL; the caller sends
			// that data separately.
			if(a_nMethod == GET) {
				oStrBuf.append(sBody);
			}
			m_sAuthUrl = oStrBuf.toString();
		}

		// Holds either the CDN address or the URL built above; in both cases it is the only value
		// returned.
		return m_sAuthUrl;
	}


	/**
	 * Shortcut for the six-argument form with no DownloadInfo, so the Host header is always the
	 * given domain.
	 */
	public Map<String, String> makeLGRequestHeader(String a_sDomain, int a_nMetheod, int a_nRequestApi, int a_nRequestApiType, QueryString a_oQueryString) throws Exception {
		return makeLGRequestHeader(a_sDomain, a_nMetheod, a_nRequestApi, a_nRequestApiType, a_oQueryString, null);
	}
	
	/**
	 * Builds a new map of request headers on each call, combining saved locale preferences, device
	 * and network details, an MD5 tag over the query, cookie and agent data. The map is returned
	 * to the caller and also logged without the cookie.
	 */
	public Map<String, String> makeLGRequestHeader(String a_sDomain, int a_nMetheod, int a_nRequestApi, int a_nRequestApiType, QueryString a_oQueryString, DownloadInfo a_oAppinfo) throws Exception {
		Map<String, String> tMap = new HashMap<String, String>();
		String sHost = a_sDomain;
		Utils.getSystemCountry();
		// Both values come from saved preferences and may be empty; they are sent unchanged except
		// for the override below.
		String sLanguage =  LGPreference.getInstance().getUserLanguageCode();
		String sCountry =  LGPreference.getInstance().getUserCountryCode();
		
		// Uses the same code-43 CDN test and key rules as makeLGUrl, so the same DownloadInfo
		// gives matching URL and Host values.
		if(a_oAppinfo != null &&
				a_oAppinfo.m_bIsCdn && 
					(a_nRequestApi == 43)) {
			long nKey = 0;
			try {
				nKey = Long.parseLong(a_oAppinfo.m_sDownloadKey);
			} catch (Exception e) {
			}
			if(nKey < 1000) {
				DebugPrint.print("LG_WORLD", "isSetDownloadDBCdn Key < 1000 !!! Key=" + nKey);
				throw new LGException(1003, "DBCdn Key < 1000");
			}
			String sCDNUrl = "";
			// Remainder 1 takes the auth URL, and any other remainder takes the download URL,
			// mirroring the choice in makeLGUrl.
			if(nKey % 1000 == 1) {
				sCDNUrl =  a_oAppinfo.m_sAuthUrl;
			} else {
				sCDNUrl =  a_oAppinfo.m_sDownloadUrl;
			}
			// The chosen URL must contain the reqFreeAppCdnDownload marker; otherwise LGException
			// 1003 is thrown before any header is built.
			if(!sCDNUrl.contains("reqFreeAppCdnDownload")) {
				throw new LGException(1003, "Unknown Host AuthUrl!! =" + a_oAppinfo.m_sAuthUrl);
			}
			// Only the host part of the CDN URL is used, as the Host header; a malformed URL
			// throws from the URL constructor.
			URL url = new URL(sCDNUrl);
			sHost = url.getHost();
		}
		
		tMap.put(HttpConnection.REQUEST_HEADER_LANGUAGE, sLanguage);
		tMap.put(HttpConnection.REQUEST_HEADER_COUNTRY, sCountry);
		tMap.put(HttpConnection.REQUEST_HEADER_MODEL, Utils.getModelInfoForServer() + ";" + Utils.getDisplayInfoForServer(m_oContext));
		tMap.put(HttpConnection.REQUEST_HEADER_PLATFORM, Utils.getPlatformInfoForHttpHeader());

		// Code 0 with type -999 or -998 overwrites the language and country just stored with the
		// LGApplication._temp_forgot_* values; this only works because those puts happen first.
		if(a_nRequestApi == 0 &&
				(a_nRequestApiType == -999 || a_nRequestApiType == -998)	
		) {
			tMap.put(HttpConnection.REQUEST_HEADER_LANGUAGE, LGApplication._temp_forgot_language);
			tMap.put(HttpConnection.REQUEST_HEADER_COUNTRY, LGApplication._temp_forgot_country);			
		}
		// Host is the given domain string unless the CDN branch replaced it with the CDN URL's
		// host.
		tMap.put(HttpConnection.REQUEST_HEADER_HOST, sHost);
		tMap.put(HttpConnection.REQUEST_HEADER_ACCEPT, "text/xml");
		
		
		// m_oContext must supply the telephony service here; it is used again below for the device
		// id.
		TelephonyManager telManager = (TelephonyManager)m_oContext.getSystemService(Context.TELEPHONY_SERVICE);
		String Network_MCCMNC = telManager.getNetworkOperator();
		String Sim_MCCMNC = telManager.getSimOperator();

		// The value comes from Utils.getHeaderLGConnection, which works from the context.
		tMap.put(HttpConnection.REQUEST_HEADER_LG_CONNECTION, Utils.getHeaderLGConnection(m_oContext));

		// The tag header is added only when a query string is given; a null query string sends no
		// tag.
		if(a_oQueryString != null) {
			StringBuffer oStrBuf = new StringBuffer();
			ArrayList<String> body = Utils.parseQueryString2ArrayList(a_oQueryString);
			
			body.trimToSize();
			// 각 파라미터의 앞 15자까지를 ';'로 이어 Etag 원문을 만듦
			for(int i=0; i <  body.size(); i++) {
				// Each entry from the parsed list adds at most its first 15 characters plus ";":
				// "a=1" and "name=abcdefghijklmnop" give "a=1;name=abcdefghij;".
				if ( body.get(i).length() <= 15 ) {
					oStrBuf.append(body.get(i));	
				} else {
					String temp_str = body.get(i).substring(0, 15);
					oStrBuf.append(temp_str);
				}
				
				oStrBuf.append(";");
			}
			
			DebugPrint.print("LG_WORLD", "____(MakeRequestHeader) a_nRequestApi=" + a_nRequestApi);
			DebugPrint.print("LG_WORLD", "____(MakeRequestHeader) MakeRequestHeader body size=" + body.size());
			DebugPrint.print("LG_WORLD", "____(MakeRequestHeader) MakeRequestHeader oStrBuf length=" + oStrBuf.length());

			// The joined text is hashed with Utils.makeMD5, so two queries whose entries match in
			// their first 15 characters produce the same tag.
			String sMd5Etag = Utils.makeMD5(oStrBuf.toString());
			
			DebugPrint.print("LG_WORLD", "sPrevEtag = " + sMd5Etag);
			
			tMap.put(HttpConnection.REQUEST_HEADER_ETAG, sMd5Etag);
		}
		// The header is skipped when the telephony manager returns no device id.
		String sDeviceId = telManager.getDeviceId();
		if(sDeviceId != null) {
			// The raw id is not sent: its UTF-8 bytes go through UUID.nameUUIDFromBytes (an
			// MD5-based UUID) and the dashes are removed, giving 32 hex characters.
			tMap.put("X-LG-Device-iD", UUID.nameUUIDFromBytes(sDeviceId.getBytes("utf8")).toString().replaceAll("-", "").trim());
		}
		// The session cookie from the global user data is forwarded only when it is non-empty.
		if(LGApplication.g_oUserData.m_sCookie != null && LGApplication.g_oUserData.m_sCookie.length() > 0) {
			DebugPrint.print("LG_WORLD", "MakeRequestHeader Cookie set");
			tMap.put("Cookie", LGApplication.g_oUserData.m_sCookie);
		}
		String sVersion = Utils.getVersion(m_oContext);
		String sId = "";
		// The user id is read only while logged in, so a logged-out user always gets the agent
		// value without an id.
		if(LGPreference.getInstance().getLoginStatus()) {
			sId = LGPreference.getInstance().getUserId();
			
		}
		// The agent is the fixed prefix and the app version ending in ";"; when logged in, an MD5
		// of the user id follows, so the raw id is never sent.
		if(sId.equals("")) {
			tMap.put(HttpConnection.REQUEST_HEADER_AGENT, "LGWC;" + sVersion + ";");
		} else {
			tMap.put(HttpConnection.REQUEST_HEADER_AGENT, "LGWC;" + sVersion + ";" + Utils.makeMD5(sId));
		}
		// Every request asks for gzip and keep-alive, whatever the request code.
		tMap.put(HttpConnection.REQUEST_HEADER_ACCEPT_ENCODING, "gzip");
		tMap.put(HttpConnection.REQUEST_HEADER_CONNECTION, "Keep-Alive");

		// 세션 쿠키는 로그에 남기지 않음
		Map<String, String> logMap = new HashMap<String, String>(tMap);
		logMap.remove("Cookie");
		DebugPrint.printMap("LG_WORLD", "REQ_HEADER", logMap);
		// Returns the full map, cookie included; only the logged copy lacks it.
		return tMap;
	}


	/**
	 * Maps a request code to GET or POST only; PUT and DELETE are never returned. Codes outside
	 * the POST list, unknown ones included, get GET.
	 */
	public int getHttpMethodForServerAPI(int a_nRequestApi) {
		int method = GET;
		switch(a_nRequestApi) {				
		default:
			method = GET;
			break;
		// These 25 codes are sent as POST; makeLGUrl leaves their query part out of the URL for
		// any method other than GET.
		case 8: 
		case 10:
		case 11:
		case 13: 
		case 14:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23: 
		case 24:
		case 25:
		case 26:
		case 27:
		case 29:
		case 30:
		case 32:
		case 40:
		case 42:
		case 44:
		case 46:
		case 52:
		case 53:
		case 55:
		case 57:
			method = POST;
			break;
		}
		return method;
	}

	/**
	 * Passes the disconnect on to the transport; this object keeps its fields and response header
	 * afterwards.
	 */
	public void destroy() {
		this.m_oNetworkConnection.setDisconnect();
	}
}
