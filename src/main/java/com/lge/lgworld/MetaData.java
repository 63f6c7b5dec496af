/*
 * Holds a parsed server meta document: UI sections with their banners and tabs, per-country domain
 * entries, nine webview URLs, and optional 3D and HD zone sections. ParseXml is the entry point.
 * It rebuilds the UI and domain lists and records the version, account type and update flag in
 * shared state. It then hands the optional uis3d and uishd children to parseXML3D and parseXMLHD.
 * The bitmap holders and check methods sit beside the URL lists, but the parsers fill only text
 * and URL fields. getBanners and getTabs find a section by a screen constant, and getDomains
 * exposes the domain list.
 */
package com.lge.lgworld;

import android.content.Context;
import android.graphics.Bitmap;

import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.LGPreference;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;

import java.util.ArrayList;

public class MetaData {
	private static String TAG = "LG_WORLD";
	/**
	 * Screen selectors for getBanners and getTabs. Each maps to a type/code pair; for example,
	 * MAIN_SEARCH selects type main with code search.
	 */
	public static final int MAIN_HOME = 0;
	public static final int MAIN_CATEGORY = 1;
	public static final int MAIN_SEARCH = 2;
	public static final int EVENT_API = 3;
	
	/**
	 * ParseXml sets this to true once UIs, domains and webview URLs are parsed, before the
	 * optional 3D and HD sections. Nothing here resets it to false, so an earlier failure leaves
	 * its previous value.
	 */
	public boolean m_bWrite = false;
	/**
	 * Trimmed version element of the last parsed document, also passed to the update check.
	 */
	public String m_sVersion = "";
	
	/**
	 * Cleared and rebuilt by each ParseXml call. getBanners and getTabs scan it in order and
	 * return the first match.
	 */
	public ArrayList<Uis> m_alUis 		= new ArrayList<Uis>();
	public ArrayList<MetaDomains> m_alDomain = new ArrayList<MetaDomains>();
	/**
	 * ParseXml does not reset these two as it does the lists above. If a later document lacks the
	 * uis3d or uishd child, the previous content stays. A 1005 error in the matching parser sets
	 * the field to null.
	 */
	public Uis3D 			m_alUis3D		= new Uis3D();
	public UisHD 			m_alUisHD		= new UisHD();
	/**
	 * Holds exactly nine entries after a successful parse: index 0 holds url1, through index 8
	 * holding url9.
	 */
	public ArrayList<String> m_alWebView = new ArrayList<String>();	
	
	/**
	 * One UI section keyed by type and code, for example type main with code home, owning its own
	 * banner and tab lists.
	 */
	public class Uis {
		public String m_sType = "";
		public String m_sCode = "";
		public ArrayList<Banners> m_oBanners = new ArrayList<Banners>();
		public ArrayList<Tabs> m_oTabs = new ArrayList<Tabs>();
	}
	public class Banners {
		/**
		 * Two-letter banner type codes; m_sType holds the trimmed type element parsed for each
		 * banner.
		 */
		public static final String BANNER_TYPE_CATEGORY = "CA";
		
		public static final String BANNER_TYPE_PROMOTION = "PM";
		public static final String BANNER_TYPE_PROMOTION_FULL_IMG = "PI";
		public static final String BANNER_TYPE_LGSPECIAL = "LS";
		public static final String BANNER_TYPE_LOCALSPECIAL = "LC";
		public static final String BANNER_TYPE_MYAPPS = "MY";
		public static final String BANNER_TYPE_BRANDSHOP = "BS";
		public static final String BANNER_TYPE_HDZONE = "HD";
		public static final String BANNER_TYPE_APPS4U = "SG";
		public static final String BANNER_TYPE_ONSALE = "OS";
		public static final String BANNER_TYPE_3DZONE = "TD";
		
		public String m_sId 		= "";
		public String m_sType 		= "";
		public String m_sTitle	 	= "";
		public String m_sImgUrl 	= "";
		public String m_sUrl 		= "";
		public String m_sNetwork 	= "";
		public String m_sViewIdx 	= "";
		public String m_sActurl 	= "";
		public String m_sPmtype 	= "";
		public String m_sMultiflag 	= "";
		
		/**
		 * No parse method sets this, so it stays null until something assigns it.
		 */
		public Bitmap m_sImage;
	}
	public class Tabs {
		public String m_sName 		= "";
		public String m_sUrl 		= "";
		public String m_sSeqflag 	= "";
	}
	public class MetaImages {
		public String m_sId 		= "";
		public String m_sUrl1 		= "";
		public String m_sUrl2 		= "";
		public String m_sUrl3 		= "";
		public String m_sUrl4 		= "";
	}
	public class MetaDomains {
		public String m_sCountry 	= "";
		public String m_sLanguage 	= "";
		public String m_sApi_domain = "";
		public String m_sEtc_domain = "";
		public String m_sApi_sslport = "";
		public String m_sEtc_sslport = "";
	}
	
	/**
	 * Parsed 3D zone section. parseXML3D fills only the tab and background URL lists; the
	 * promotion URL list and the three Bitmap lists are left empty by the parsers. The check
	 * methods report whether the bitmap entry at an index is complete.
	 */
	public class Uis3D {
		public String m_sType = "";
		public String m_sCode = "";
		public String m_sCount = "";
		public String m_sUrl = "";
		
		public ArrayList<PromotionUrl3D> 	m_aPromotionUrl3D = new ArrayList<PromotionUrl3D>();
		public ArrayList<BgUrl3D> 			m_aBgUrl3D = new ArrayList<BgUrl3D>();
		public ArrayList<Tab3D> 			m_oTab3D = new ArrayList<Tab3D>();
		
		public ArrayList<PromotionBitmap3D>	m_aPromotionBitmap3D	= new ArrayList<PromotionBitmap3D>();
		public ArrayList<TabBitmap3D>		m_aTabBitmap3D			= new ArrayList<TabBitmap3D>();
		public ArrayList<BgBitmap3D>		m_aBgBitmap3D			= new ArrayList<BgBitmap3D>();	
		
		/**
		 * Resets all four strings and empties all six lists. This lets a re-parse start from index
		 * 0, which parseXML3D relies on when it reads each new entry back with get(i).
		 */
		public void clearData() {
			m_sType = "";
			m_sCode = "";
			m_sCount = "";
			m_sUrl = "";
			
			if (m_aPromotionUrl3D.size() > 0) {
				m_aPromotionUrl3D.clear();
			}
			
			if (m_aBgUrl3D.size() > 0) {
				m_aBgUrl3D.clear();
			}
			
			if (m_oTab3D.size() > 0) {
				m_oTab3D.clear();
			}
			
			if (m_aPromotionBitmap3D.size() > 0) {
				m_aPromotionBitmap3D.clear();
			}
			
			if (m_aTabBitmap3D.size() > 0) {
				m_aTabBitmap3D.clear();
			}
			
			if (m_aBgBitmap3D.size() > 0) {
				m_aBgBitmap3D.clear();
			}
		}
		
		/**
		 * Returns true only when a_nIndex is below the bitmap list size and all four bitmaps of
		 * that entry are non-null. For example, with two entries, index 2 returns false without
		 * reading the list.
		 */
		public boolean checkPromotionImage(int a_nIndex) {
			boolean bCheck = false;
			
			if (a_nIndex < m_aPromotionBitmap3D.size()) {
				if (m_aPromotionBitmap3D.get(a_nIndex).m_oBitmap1 != null &&
					m_aPromotionBitmap3D.get(a_nIndex).m_oBitmap2 != null &&
					m_aPromotionBitmap3D.get(a_nIndex).m_oBitmap3 != null &&
					m_aPromotionBitmap3D.get(a_nIndex).m_oBitmap4 != null) {
					bCheck = true;
				}
			}
			
			return bCheck;
		}
		
		/**
		 * Returns true when the tab bitmap entry exists at a_nIndex and its single bitmap is set.
		 */
		public boolean checkTabImage(int a_nIndex) {
			boolean bCheck = false;
			
			if (a_nIndex < m_aTabBitmap3D.size()) {
				if (m_aTabBitmap3D.get(a_nIndex).m_oBitmap != null) {
					bCheck = true;
				}
			}
			
			return bCheck;
		}
		
		/**
		 * Needs both background bitmaps to be set; an index at or above the list size gives false.
		 */
		public boolean checkBGImage(int a_nIndex) {
			boolean bCheck = false;
			
			if (a_nIndex < m_aBgBitmap3D.size()) {
				if (m_aBgBitmap3D.get(a_nIndex).m_oBitmap1 != null &&
					m_aBgBitmap3D.get(a_nIndex).m_oBitmap2 != null) {
					bCheck = true;
				}
			}
			
			return bCheck;
		}
	}
	
	/**
	 * HD counterpart of Uis3D without promotion entries: URL lists come from parseXMLHD, and the
	 * bitmap lists start empty.
	 */
	public class UisHD {
		public String m_sType = "";
		public String m_sCode = "";
		public String m_sCount = "";
		public String m_sUrl = "";
		
		public ArrayList<TabUrlHD> 			m_oTabUrlHD = new ArrayList<TabUrlHD>();
		public ArrayList<BgUrlHD> 			m_aBgUrlHD = new ArrayList<BgUrlHD>();
		public ArrayList<TabBitmapHD>		m_aTabBitmapHD	= new ArrayList<TabBitmapHD>();
		public ArrayList<BgBitmapHD>		m_aBgBitmapHD	= new ArrayList<BgBitmapHD>();	
		
		/**
		 * Clears four strings and four lists. This keeps the index-based reads in parseXMLHD
		 * aligned with the entries just added.
		 */
		public void clearData() {
			m_sType = "";
			m_sCode = "";
			m_sCount = "";
			m_sUrl = "";
			
			if (m_aBgUrlHD.size() > 0) {
				m_aBgUrlHD.clear();
			}
			
			if (m_oTabUrlHD.size() > 0) {
				m_oTabUrlHD.clear();
			}
			
			if (m_aTabBitmapHD.size() > 0) {
				m_aTabBitmapHD.clear();
			}
			
			if (m_aBgBitmapHD.size() > 0) {
				m_aBgBitmapHD.clear();
			}
		}
		
		/**
		 * Returns true when the HD tab bitmap at a_nIndex exists and is non-null.
		 */
		public boolean checkTabImage(int a_nIndex) {
			boolean bCheck = false;
			
			if (a_nIndex < m_aTabBitmapHD.size()) {
				if (m_aTabBitmapHD.get(a_nIndex).m_oBitmap != null) {
					bCheck = true;
				}
			}
			
			return bCheck;
		}
		
		/**
		 * Both HD background bitmaps must be set; an out-of-range index gives false.
		 */
		public boolean checkBGImage(int a_nIndex) {
			boolean bCheck = false;
			
			if (a_nIndex < m_aBgBitmapHD.size()) {
				if (m_aBgBitmapHD.get(a_nIndex).m_oBitmap1 != null &&
					m_aBgBitmapHD.get(a_nIndex).m_oBitmap2 != null) {
					bCheck = true;
				}
			}
			
			return bCheck;
		}
	}
	
	/**
	 * Tab entry of the 3D section: name, link and image URL, stored without trimming.
	 */
	public class Tab3D {
		public String m_sName = "";
		public String m_sUrl = "";
		public String m_sImgUrl = "";
	}
	
	public class BgUrl3D {
		public String m_sId = "";
		public String m_sTitle = "";
		public String m_sImgUrl1 = "";
		public String m_sImgUrl2 = "";
	}
	
	public class TabUrlHD {
		public String m_sName = "";
		public String m_sUrl = "";
		public String m_sImgUrl = "";
	}
	
	public class BgUrlHD {
		public String m_sId = "";
		public String m_sTitle = "";
		public String m_sImgUrl1 = "";
		public String m_sImgUrl2 = "";
	}
	
	public class PromotionUrl3D {
		public String m_sId = "";
		public String m_sUrl1 = "";
		public String m_sUrl2 = "";
		public String m_sUrl3 = "";
		public String m_sUrl4 = "";
	}
	
	/**
	 * These holders are static, so they can be created without a MetaData instance. The inner
	 * classes above need one.
	 */
	public static class PromotionBitmap3D {
		public Bitmap m_oBitmap1 = null;
		public Bitmap m_oBitmap2 = null;
		public Bitmap m_oBitmap3 = null;
		public Bitmap m_oBitmap4 = null;
	}
	
	public static class TabBitmap3D {
		public Bitmap m_oBitmap = null;
	}
	
	public static class BgBitmap3D {
		public Bitmap m_oBitmap1 = null;
		public Bitmap m_oBitmap2 = null;
	}
	
	public static class TabBitmapHD {
		public Bitmap m_oBitmap = null;
	}
	
	public static class BgBitmapHD {
		public Bitmap m_oBitmap1 = null;
		public Bitmap m_oBitmap2 = null;
	}
	
	public MetaData() {
	}
	
	/**
	 * Fills the UI and domain lists and the webview URLs from a_oXMLData. It then parses the uis3d
	 * and uishd children when getChild returns them without throwing. Any exception, including a
	 * 995 error rethrown by the sub-parsers, is printed and replaced by a new LGException with
	 * code 995, so callers see one error kind. Fields parsed before the failure keep their new
	 * values.
	 */
	public void ParseXml( XMLData a_oXMLData, Context a_oContext ) throws LGException
	{
		int i, j, nCount;
		try {			
			// Clearing first keeps index i in the loops below equal to the entry just added, so
			// get(i) reads that entry back.
			m_alUis.clear();
			m_alDomain.clear();
			
			m_sVersion = a_oXMLData.get( "version" ).trim();
			// Passes the package name and parsed version to Utils.chkUpdateYN and stores its
			// result in the global update flag.
			LGApplication.g_bIsClientUpdate = Utils.chkUpdateYN(a_oContext, a_oContext.getPackageName(), m_sVersion);
			
			XMLData a_oUis = a_oXMLData.getChild("uis");
			DebugPrint.print( TAG, "***  uis" + a_oXMLData.get("uis"));
			a_oUis.setList("item", "uis");
			nCount = a_oUis.size();
			// keep account type
			LGPreference.getInstance().setAccountType(
					a_oXMLData.get( "accountType"));
			
			for (i=0; i<nCount; i++) {
				m_alUis.add(new Uis());
				// Values are trimmed here; the 3D and HD parsers store theirs as read.
				m_alUis.get(i).m_sType = a_oUis.get(i, "type").trim();
				m_alUis.get(i).m_sCode = a_oUis.get(i, "code").trim();
				DebugPrint.print( TAG, "Uis " + i + " : type =" + m_alUis.get(i).m_sType);
				DebugPrint.print( TAG, "Uis " + i + " : code =" + m_alUis.get(i).m_sCode);
				
				XMLData a_oBanners = a_oUis.getChild(i, "banners");
				a_oBanners.setList("item", "banners");
				int nCount2 = a_oBanners.size();
				
				for (j=0; j<nCount2; j++) {
					m_alUis.get(i).m_oBanners.add(new Banners());
					m_alUis.get(i).m_oBanners.get(j).m_sId 		= a_oBanners.get(j, "id").trim();
					m_alUis.get(i).m_oBanners.get(j).m_sType 	= a_oBanners.get(j, "type").trim();
					m_alUis.get(i).m_oBanners.get(j).m_sTitle	= a_oBanners.get(j, "title").trim();
					m_alUis.get(i).m_oBanners.get(j).m_sImgUrl 	= a_oBanners.get(j, "imgurl").trim();
					m_alUis.get(i).m_oBanners.get(j).m_sUrl 	= a_oBanners.get(j, "url").trim(); 
					m_alUis.get(i).m_oBanners.get(j).m_sNetwork = a_oBanners.get(j, "network").trim();
					m_alUis.get(i).m_oBanners.get(j).m_sViewIdx = a_oBanners.get(j, "viewidx").trim();
					m_alUis.get(i).m_oBanners.get(j).m_sActurl  = a_oBanners.get(j, "acturl").trim();
					m_alUis.get(i).m_oBanners.get(j).m_sPmtype  = a_oBanners.get(j, "pmtype").trim();
					m_alUis.get(i).m_oBanners.get(j).m_sMultiflag = a_oBanners.get(j, "multiflag").trim();
					
					DebugPrint.print( TAG, "Uis " + i + " / banners " + j + " : id ="  + m_alUis.get(i).m_oBanners.get(j).m_sId);
					DebugPrint.print( TAG, "Uis " + i + " / banners " + j + " : type ="  + m_alUis.get(i).m_oBanners.get(j).m_sType);
					DebugPrint.print( TAG, "Uis " + i + " / banners " + j + " : title ="  + m_alUis.get(i).m_oBanners.get(j).m_sTitle);
					DebugPrint.print( TAG, "Uis " + i + " / banners " + j + " : imgurl ="  + m_alUis.get(i).m_oBanners.get(j).m_sImgUrl);
					DebugPrint.print( TAG, "Uis " + i + " / banners " + j + " : url ="  + m_alUis.get(i).m_oBanners.get(j).m_sUrl);
					DebugPrint.print( TAG, "Uis " + i + " / banners " + j + " : network ="  + m_alUis.get(i).m_oBanners.get(j).m_sNetwork);
					DebugPrint.print( TAG, "Uis " + i + " / banners " + j + " : viewidx ="  + m_alUis.get(i).m_oBanners.get(j).m_sViewIdx);
					DebugPrint.print( TAG, "Uis " + i + " / banners " + j + " : acturl ="  + m_alUis.get(i).m_oBanners.get(j).m_sActurl);
					DebugPrint.print( TAG, "Uis " + i + " / banners " + j + " : pmtype ="  + m_alUis.get(i).m_oBanners.get(j).m_sPmtype);
					DebugPrint.print( TAG, "Uis " + i + " / banners " + j + " : multiflag ="  + m_alUis.get(i).m_oBanners.get(j).m_sMultiflag);
				}
				
				XMLData a_oTabs = a_oUis.getChild(i, "tabs");
				a_oTabs.setList("item", "tabs");
				nCount2 = a_oTabs.size();
				for (j=0; j<nCount2; j++) {
					m_alUis.get(i).m_oTabs.add(new Tabs());
					m_alUis.get(i).m_oTabs.get(j).m_sName 		= a_oTabs.get(j, "name").trim();					
					// Tab URLs go through Utils.modifyMetaAppsList before they are stored, while
					// name and seqflag are only trimmed.
					m_alUis.get(i).m_oTabs.get(j).m_sUrl 		= Utils.modifyMetaAppsList(a_oTabs.get(j, "url").trim());
					m_alUis.get(i).m_oTabs.get(j).m_sSeqflag	= a_oTabs.get(j, "seqflag").trim();
					
					DebugPrint.print( TAG, "Uis " + i + " / tabs " + j + " : name ="  + m_alUis.get(i).m_oTabs.get(j).m_sName);
					DebugPrint.print( TAG, "Uis " + i + " / tabs " + j + " : url ="  + m_alUis.get(i).m_oTabs.get(j).m_sUrl);
					DebugPrint.print( TAG, "Uis " + i + " / tabs " + j + " : seqflag ="  + m_alUis.get(i).m_oTabs.get(j).m_sSeqflag);
				}
			} // end of for (i=0; i<nCount; i++)
			
			XMLData a_oDomains = a_oXMLData.getChild("domains");
			a_oDomains.setList("item", "domains");
			nCount = a_oDomains.size();			
			for (i=0; i<nCount; i++) {
				m_alDomain.add(new MetaDomains());
				m_alDomain.get(i).m_sCountry 	= a_oDomains.get(i, "country").trim();
				m_alDomain.get(i).m_sLanguage 	= a_oDomains.get(i, "language").trim();
				
				// use the test server domains when enabled
				if (LGApplication._TEST_DEVSERVER_) {
					// Only the two host fields are replaced; the SSL ports below are still read
					// from the document.
					m_alDomain.get(i).m_sApi_domain = LGApplication._TESTSERVER_DOMAIN_;
					m_alDomain.get(i).m_sEtc_domain = LGApplication._TESTSERVER_IMG_DOMAIN_;
				} else {
					m_alDomain.get(i).m_sApi_domain = a_oDomains.get(i, "api-domain").trim();
					m_alDomain.get(i).m_sEtc_domain = a_oDomains.get(i, "etc-domain").trim();
				}
				
				m_alDomain.get(i).m_sApi_sslport = a_oDomains.get(i, "api-sslport").trim();
				m_alDomain.get(i).m_sEtc_sslport = a_oDomains.get(i, "etc-sslport").trim();
				
				DebugPrint.print( TAG, "Domain " + i + " : m_sCountry ="  + m_alDomain.get(i).m_sCountry);
				DebugPrint.print( TAG, "Domain " + i + " : m_sLanguage ="  + m_alDomain.get(i).m_sLanguage);
				DebugPrint.print( TAG, "Domain " + i + " : api-domain ="  + m_alDomain.get(i).m_sApi_domain);
				DebugPrint.print( TAG, "Domain " + i + " : etc-domain ="  + m_alDomain.get(i).m_sEtc_domain);
				DebugPrint.print( TAG, "Domain " + i + " : api-sslport ="  + m_alDomain.get(i).m_sApi_sslport);
				DebugPrint.print( TAG, "Domain " + i + " : etc-sslport ="  + m_alDomain.get(i).m_sEtc_sslport);
			}			
			
			XMLData a_oWebViews = a_oXMLData.getChild("webviews");
			a_oWebViews.setList("item", "webviews");
			// Cleared so repeated parses do not append. All nine values come from the first item
			// only and are stored untrimmed.
			m_alWebView.clear();
			m_alWebView.add(0, a_oWebViews.get(0, "url1"));
			m_alWebView.add(1, a_oWebViews.get(0, "url2"));
			m_alWebView.add(2, a_oWebViews.get(0, "url3"));
			m_alWebView.add(3, a_oWebViews.get(0, "url4"));
			m_alWebView.add(4, a_oWebViews.get(0, "url5"));
			m_alWebView.add(5, a_oWebViews.get(0, "url6"));
			m_alWebView.add(6, a_oWebViews.get(0, "url7"));
			m_alWebView.add(7, a_oWebViews.get(0, "url8"));
			m_alWebView.add(8, a_oWebViews.get(0, "url9"));
			for (i=0; i<m_alWebView.size(); i++)
			{
				DebugPrint.print(TAG, "=====>>>>>   WebView URL - i : " + i + ", URL : " + m_alWebView.get(i));
			}			
			
			// Set before the optional sections, so a 995 failure in the 3D or HD part still leaves
			// this true.
			m_bWrite = true;
			
			XMLData oUis3d = null;
			boolean b3DMeta = false;
			// If getChild throws, the section is treated as absent. b3DMeta stays false, and the
			// previous m_alUis3D content is kept.
			try {
				oUis3d = a_oXMLData.getChild("uis3d");
				b3DMeta = true;
			} catch(Exception e) {
				
			}
			if (b3DMeta) {
				parseXML3D(oUis3d, a_oContext);
			}
			
			XMLData oUisHd = null;
			boolean bHDMeta = false;
			// Same absence handling as the 3D block: a throw here skips parseXMLHD and keeps the
			// previous m_alUisHD.
			try {
				oUisHd = a_oXMLData.getChild("uishd");
				bHDMeta = true;
			} catch(Exception e) {
				
			}
			
			if (bHDMeta) {
				parseXMLHD(oUisHd, a_oContext);				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new LGException(995, "Fail to parse the XML");
		}
	}
	
	/**
	 * Replaces the content of m_alUis3D with data from the uis3d node, and does nothing when the
	 * node is null. The top-level strings are trimmed, while tab and banner values are stored as
	 * read.
	 */
	public void parseXML3D(XMLData a_oXMLData, Context a_oContext) throws LGException {
		DebugPrint.trace(TAG, "parseXML3D()");
		XMLData oUis3d = a_oXMLData;
		if (oUis3d != null) {
			try {
				// The field is null after an earlier 1005 error, so it is recreated before
				// clearData is called on it.
				if (m_alUis3D == null) {
					m_alUis3D = new Uis3D();
				}
				// Emptying the lists makes index i in both loops point at the entry added just
				// before it.
				m_alUis3D.clearData();
				m_alUis3D.m_sType = oUis3d.get("type").trim();
				m_alUis3D.m_sCode = oUis3d.get("code").trim();
				m_alUis3D.m_sCount = oUis3d.get("count").trim();
				m_alUis3D.m_sUrl = oUis3d.get("url").trim();
				
				XMLData oTabArray = oUis3d.getChild("tabs");
				oTabArray.setList("item", "tabs");
				
				// Parsing Tab name & Bitmap Url
				for(int i=0; i < oTabArray.size(); i++) {
					m_alUis3D.m_oTab3D.add(new Tab3D());
					m_alUis3D.m_oTab3D.get(i).m_sName = oTabArray.get(i, "name");
					m_alUis3D.m_oTab3D.get(i).m_sUrl = oTabArray.get(i, "url");
					m_alUis3D.m_oTab3D.get(i).m_sImgUrl = oTabArray.get(i, "imgurl");
					
					DebugPrint.trace(TAG, ">> 3D TAB[" + i + "]" + m_alUis3D.m_oTab3D.get(i).m_sName 
							+ " " + m_alUis3D.m_oTab3D.get(i).m_sUrl + " " + m_alUis3D.m_oTab3D.get(i).m_sImgUrl);
				}
				
				// Parsing Background Bitmap Url
				XMLData oBannerArray = oUis3d.getChild("banner");
				// The banner child supplies the background entries: each has an id, a title and
				// two image URLs.
				oBannerArray.setList("item", "banner");
				for(int i=0; i<oBannerArray.size(); i++) {
					m_alUis3D.m_aBgUrl3D.add(new BgUrl3D());
					m_alUis3D.m_aBgUrl3D.get(i).m_sId 		= oBannerArray.get(i, "id");
					m_alUis3D.m_aBgUrl3D.get(i).m_sTitle 	= oBannerArray.get(i, "title");
					m_alUis3D.m_aBgUrl3D.get(i).m_sImgUrl1 	= oBannerArray.get(i, "imgurl1");
					m_alUis3D.m_aBgUrl3D.get(i).m_sImgUrl2 	= oBannerArray.get(i, "imgurl2");
					
					DebugPrint.trace(TAG, ">> 3D BG[" + i + "]" + m_alUis3D.m_aBgUrl3D.get(i).m_sId 
							+ " " + m_alUis3D.m_aBgUrl3D.get(i).m_sTitle + " " 
							+ m_alUis3D.m_aBgUrl3D.get(i).m_sImgUrl1 + " " 
							+ m_alUis3D.m_aBgUrl3D.get(i).m_sImgUrl2);
				}
				
			} catch (LGException e) {
				e.printStackTrace();
				// Error type 1005 drops the whole 3D section by nulling the field. Any other
				// LGException is only printed and keeps what was parsed so far. Other exceptions
				// become LGException 995.
				if (e.getErrorType() == 1005) {
					m_alUis3D = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new LGException(995, "Fail to parse the XML");
			}			
		}
	}
	
	/**
	 * HD Zone 메타 데이터를 추출한다.
	 * @param a_oXMLData
	 * @param a_oContext
	 * @throws LGException
	 */
	public void parseXMLHD(XMLData a_oXMLData, Context a_oContext) throws LGException {
		// Same flow as parseXML3D for the uishd node, without trace output. A null node is
		// ignored, 1005 nulls m_alUisHD, other LGExceptions are printed and swallowed, and any
		// other exception becomes 995.
		XMLData oUisHd = a_oXMLData;
		if (oUisHd != null) {
			try {
				if (m_alUisHD == null) {
					// Recreated here because a previous 1005 error may have set the field to null.
					m_alUisHD = new UisHD();
				}
				m_alUisHD.clearData();
				m_alUisHD.m_sType = oUisHd.get("type").trim();
				m_alUisHD.m_sCode = oUisHd.get("code").trim();
				m_alUisHD.m_sCount = oUisHd.get("count").trim();
				m_alUisHD.m_sUrl = oUisHd.get("url").trim();
				
				XMLData oTabArray = oUisHd.getChild("tabs");
				oTabArray.setList("item", "tabs");
				
				// Parsing Tab name & Bitmap Url
				for(int i=0; i < oTabArray.size(); i++) {
					// Tab values are stored without trimming, unlike the type, code, count and url
					// strings above.
					m_alUisHD.m_oTabUrlHD.add(new TabUrlHD());
					m_alUisHD.m_oTabUrlHD.get(i).m_sName = oTabArray.get(i, "name");
					m_alUisHD.m_oTabUrlHD.get(i).m_sUrl = oTabArray.get(i, "url");
					m_alUisHD.m_oTabUrlHD.get(i).m_sImgUrl = oTabArray.get(i, "imgurl");
				}
				
				// Parsing Background Bitmap Url
				XMLData oBannerArray = oUisHd.getChild("banner");
				oBannerArray.setList("item", "banner");
				for(int i=0; i<oBannerArray.size(); i++) {
					m_alUisHD.m_aBgUrlHD.add(new BgUrlHD());
					m_alUisHD.m_aBgUrlHD.get(i).m_sId 		= oBannerArray.get(i, "id");
					m_alUisHD.m_aBgUrlHD.get(i).m_sTitle 	= oBannerArray.get(i, "title");
					m_alUisHD.m_aBgUrlHD.get(i).m_sImgUrl1 	= oBannerArray.get(i, "imgurl1");
					m_alUisHD.m_aBgUrlHD.get(i).m_sImgUrl2 	= oBannerArray.get(i, "imgurl2");
				}				
			} catch (LGException e) {
				e.printStackTrace();
				if (e.getErrorType() == 1005) {
					m_alUisHD = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new LGException(995, "Fail to parse the XML");
			}			
		}
	}
	
	/**
	 * Maps a_nType to a type/code pair and returns the banner list of the first matching UI
	 * section, or null when none matches. EVENT_API matches on type event alone and ignores code.
	 * For example, sections [main/home, event/x] give the second list for EVENT_API. An unlisted
	 * a_nType leaves both strings empty. The stored list itself is returned, so changes to it
	 * change this object.
	 */
	public ArrayList<Banners> getBanners( int a_nType )
	{
		int nCount = m_alUis.size();
		String sType = "";
		String sCode = "";

		switch( a_nType )
		{
		case MAIN_HOME:
			sType = "main";
			sCode = "home";
			break;
		case MAIN_CATEGORY:
			sType = "main";
			sCode = "category";
			break;
		case MAIN_SEARCH:
			sType = "main";
			sCode = "search";
			break;
		case EVENT_API:
			sType = "event";
			sCode = "search";
			break;
		}

		for( int i = 0 ; i < nCount; i++ )
		{
			// Type is compared first; code matters only for the three main selectors.
			if( m_alUis.get(i).m_sType.equals( sType ) ) {
				if( a_nType == EVENT_API ) {
					return m_alUis.get(i).m_oBanners;
				} else if( m_alUis.get(i).m_sCode.equals( sCode ) ) {
					return m_alUis.get(i).m_oBanners;
				}
			}
		}

		return null;
	}
	
	/**
	 * Same lookup as getBanners, but returns the matching section's tab list, or null when no
	 * section matches.
	 */
	public ArrayList<Tabs> getTabs( int a_nType )
	{
		int nCount = m_alUis.size();
		String sType = "";
		String sCode = "";

		switch( a_nType )
		{
		case MAIN_HOME:
			sType = "main";
			sCode = "home";
			break;
		case MAIN_CATEGORY:
			sType = "main";
			sCode = "category";
			break;
		case MAIN_SEARCH:
			sType = "main";
			sCode = "search";
			break;
		case EVENT_API:
			sType = "event";
			sCode = "search";
			break;
		}

		for( int i = 0 ; i < nCount; i++ )
		{
			if( m_alUis.get(i).m_sType.equals( sType ) ) {
				if( a_nType == EVENT_API ) {
					return m_alUis.get(i).m_oTabs;
				} else if( m_alUis.get(i).m_sCode.equals( sCode ) ) {
					return m_alUis.get(i).m_oTabs;
				}
			}
		}

		return null;
	}

	/**
	 * Returns the stored domain list, which the next ParseXml call clears and refills.
	 */
	public ArrayList<MetaDomains> getDomains()
	{
		return m_alDomain;
	}
}
