/*
 * Holds one application's detail record as public strings, filled from an XMLData node, from a
 * Parcel, or with empty defaults. The XML constructor trims each value and normalises several of
 * them. It defaults empty flags and the grade, cuts the file size and the age rating, and derives
 * the download flag from the server value, an optional install flag and the order flag.
 * writeToParcel and the Parcel constructor must keep the same field order, since a Parcel stores
 * values by position only.
 */
package com.lge.lgworld.ui.comp.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.list.DBAvailableData;
import com.lge.lgworld.ui.comp.list.DBReviewListData;

public class DBDetailData implements Parcelable
{
	public String m_sAppid;
	public String m_sApptype;
	public String m_sTitle;
	public String m_sCategoryid;
	public String m_sCategory;
	public String m_sVersion;
	public String m_sCo;
	public String m_sEmail;
	public String m_sDescription;
	public String m_sFilesize;
	public String m_sUpdatedate;
	public String m_sRating;
	public String m_sImgurl1;
	public String m_sImgurl2;
	public String m_sImgurl3;
	public String m_sImgurl4;
	public String m_sImgurl5;
	public String m_sReview;
	public String m_sReviewsSeq;
	/**
	 * Set to "Y" or "N" by the XML constructor whenever the server value is empty or an install
	 * flag is given. Otherwise it keeps the server's text, and the order-flag check can still turn
	 * "Y" into "N".
	 */
	public String m_sDownload;
	public String m_sMyrating;
	public String m_sExecpath;
	public String m_sRegname;
	public String m_sGetjar;
	public String m_sFsns;
	public String m_sTsns;
	public String m_sGrade;
	public String m_sTags;
	public String m_sStatsman;
	public String m_sStatswoman;
	public String m_sStats10;
	public String m_sStats20;
	public String m_sStats30;
	public String m_sStats40;
	public String m_sStats50;
	public String m_sNotiTitle;
	public String m_sNotiDesc_01;
	public String m_sNotiDesc_02;
	public String m_sNotiDesc_03;
	public String m_sRegPackagename;
	public String m_sWishFlag;
	public String m_sGenre;
	public String m_sPlaytime;
	public String m_sVediotype;
	public String m_sPreload;
	public String m_sViewPrice;
	public String m_sMaxStandardPrice;
	public String m_sMinStandardPrice;
	public String m_sMaxSettlePrice;
	public String m_sMinSettlePrice;
	/**
	 * Not assigned by any constructor here and not parcelled, so it is null until a caller sets
	 * it.
	 */
	public String m_sCount;
	
	public String m_sYearGrade;
	public String m_sCurrency;
	public String m_sOrderflag;
	public String m_sDrmenddate;
	public String m_sVersionCode;
	/**
	 * This array and the next are not set by any constructor here and are not written to a parcel,
	 * so they stay null until a caller assigns them.
	 */
	public DBReviewListData[] m_oReviewListData;
	public DBAvailableData[] m_oRelatedListData;
	
	/**
	 * Reads each field by tag from a_oXMLData and trims it, in the order below. The whole body
	 * sits in one try, so if any call throws, the exception is printed and every field not yet
	 * assigned stays null. a_bInstall_flag may be null, which leaves the download flag to the
	 * server value.
	 */
	public DBDetailData(XMLData a_oXMLData, Boolean a_bInstall_flag ) 
	{
		try
		{
			m_sAppid 			= a_oXMLData.get( "appid").trim();
			// The genre is taken from the "genrecode" tag.
			m_sGenre 			= a_oXMLData.get( "genrecode").trim();
			m_sApptype 		= a_oXMLData.get( "apptype").trim();
			m_sTitle 			= a_oXMLData.get( "title").trim();
			// The title, and later the description, is trimmed first and then replaced by what
			// Utils.convertKeyword2Char returns for it.
			m_sTitle			= Utils.convertKeyword2Char(m_sTitle);
			m_sCategoryid 	= a_oXMLData.get( "categoryid").trim();
			m_sCategory 		= a_oXMLData.get( "category").trim();		
			
			// The stored category is whatever Utils.removeSubCategory returns for the trimmed
			// category text.
			m_sCategory			= Utils.removeSubCategory(m_sCategory);
			
			
			m_sVersion 		= a_oXMLData.get( "version").trim();
			// The version code is read here but is not written by writeToParcel, so it is lost
			// across a Parcel round trip.
			m_sVersionCode  = a_oXMLData.get( "versionCode").trim();
			m_sCo 				= a_oXMLData.get( "co").trim();
			m_sEmail 			= a_oXMLData.get( "email").trim();
			m_sDescription 	= a_oXMLData.get( "description").trim();		
			m_sDescription		= Utils.convertKeyword2Char(m_sDescription);
			m_sFilesize 		= a_oXMLData.get( "filesize").trim();
			
			// keep only the integer part of the file size
			if(m_sFilesize.contains("."))
				m_sFilesize		= m_sFilesize.substring(0, m_sFilesize.indexOf("."));
			
			m_sUpdatedate 	= a_oXMLData.get( "updatedate").trim();
			m_sRating = a_oXMLData.get( "rating").trim();
			m_sImgurl1 		= a_oXMLData.get( "imgurl1").trim();
			m_sImgurl2 		= a_oXMLData.get( "imgurl2").trim();
			m_sImgurl3 		= a_oXMLData.get( "imgurl3").trim();
			m_sImgurl4 		= a_oXMLData.get( "imgurl4").trim();
			m_sImgurl5 		= a_oXMLData.get( "imgurl5").trim();
			m_sReview 		= a_oXMLData.get( "review").trim();
			m_sDownload 	= a_oXMLData.get( "download").trim();
			
			
			if (m_sDownload == null )
			{
				m_sDownload = "";
			}
			
			// An empty server value counts as not downloaded, so "" becomes "N".
			if( m_sDownload.equals("")  )
			{
				m_sDownload = "N";
			}
			
			// A non-null install flag overrides the server value: true gives "Y" and false gives
			// "N". A null flag keeps what the server sent, or the "N" default.
			if (a_bInstall_flag != null)
			{
				if (a_bInstall_flag)
				{
					m_sDownload = "Y";
				}
				else
				{
					m_sDownload = "N";
				}
			}
			
			
			
			
			m_sReviewsSeq	 	= a_oXMLData.get( "reviewseq").trim();
			m_sMyrating 		= a_oXMLData.get( "myrating").trim();
			m_sExecpath 		= a_oXMLData.get( "execpath").trim();
			m_sRegname 		= a_oXMLData.get( "regname").trim();
			m_sGetjar 		= a_oXMLData.get( "getjar").trim();
			m_sFsns 			= a_oXMLData.get( "fsns").trim();
			m_sTsns 			= a_oXMLData.get( "tsns").trim();
			m_sGrade 			= a_oXMLData.get( "grade").trim();			
			
			
			// A missing grade defaults to "3". Any non-empty value is kept unchanged.
			if ( m_sGrade.equals("")  )
			{
				m_sGrade = "3";
			}
			
			
			m_sTags 			= a_oXMLData.get( "tags").trim();
			m_sStatsman 		= a_oXMLData.get( "statsman").trim();
			m_sStatswoman 		= a_oXMLData.get( "statswoman").trim();
			m_sStats10 		= a_oXMLData.get( "stats10").trim();
			m_sStats20 		= a_oXMLData.get( "stats20").trim();
			m_sStats30 		= a_oXMLData.get( "stats30").trim();		
			m_sStats40 		= a_oXMLData.get( "stats40").trim();
			m_sStats50 		= a_oXMLData.get( "stats50").trim();
			m_sNotiTitle 		= a_oXMLData.get( "notititle").trim();
			m_sNotiDesc_01 	= a_oXMLData.get( "notidesc01").trim();
			m_sNotiDesc_02 	= a_oXMLData.get( "notidesc02").trim();
			m_sNotiDesc_03 	= a_oXMLData.get( "notidesc03").trim();
			m_sRegPackagename = a_oXMLData.get( "regpackagename").trim();
				
			m_sWishFlag		= a_oXMLData.get( "wishflag").trim();
			
			// An empty wish flag defaults to "N".
			if (m_sWishFlag.equals("")){
				m_sWishFlag = "N";
			}
					
			m_sPlaytime		= a_oXMLData.get( "playtime").trim();
			m_sVediotype	= a_oXMLData.get( "videotype").trim();
			m_sPreload		= a_oXMLData.get( "preloadgubun").trim();
			
			m_sViewPrice	= a_oXMLData.get( "viewprice").trim();
			m_sMaxStandardPrice = a_oXMLData.get( "maxstandardprice").trim();
			m_sMinStandardPrice = a_oXMLData.get( "minstandardprice").trim();
			
			m_sMaxSettlePrice	= a_oXMLData.get( "maxsettleprice").trim();
			m_sMinSettlePrice	= a_oXMLData.get( "minsettleprice").trim();
			
			m_sCurrency			= a_oXMLData.get( "currency").trim();
			
			
						
			
			m_sYearGrade		= a_oXMLData.get( "yeargrade").trim();
			
			// strip a trailing "+" from the age rating
			int nIdx = m_sYearGrade.indexOf("+");
			
			// For example, "18+" becomes "18". The cut happens at the first "+", so anything after
			// it is dropped too, and a value with no "+" is kept whole.
			if(nIdx != -1){
				m_sYearGrade = m_sYearGrade.substring(0, nIdx);
			}
			
			
			
			
			
			DebugPrint.print("LG_WORLD", "========>>>>>>>>>       DBDetailData m_sYearGrade : " + m_sYearGrade );
			
			m_sOrderflag		= a_oXMLData.get( "orderflag").trim();
			
			// An empty order flag defaults to "N", and the check below compares against that.
			if (m_sOrderflag.equals("")){
				m_sOrderflag = "N";
			}
			
			// This runs after the install-flag override, so it can undo it. With the install flag
			// true and an empty order flag, download becomes "Y", the order flag becomes "N", and
			// download then ends as "N". A "Y" survives only when the order flag is something
			// other than "N".
			if ( m_sDownload.equals("Y")&& m_sOrderflag.equals("N") ){
				m_sDownload = "N";
			}
			
			m_sDrmenddate	= a_oXMLData.get( "drmenddate").trim();
					
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the object by reading strings in exactly the order writeToParcel wrote them, so the
	 * genre comes after the wish flag here rather than in its declared place. m_sVersionCode,
	 * m_sCount and both arrays are not in the parcel and stay null.
	 */
	public DBDetailData(Parcel a_newData)
	{
		m_sAppid = a_newData.readString();
		m_sApptype = a_newData.readString();
		m_sTitle = a_newData.readString();
		m_sCategoryid = a_newData.readString();
		m_sCategory = a_newData.readString();
		m_sVersion = a_newData.readString();
		m_sCo = a_newData.readString();
		m_sEmail = a_newData.readString();
		m_sDescription = a_newData.readString();
		m_sFilesize = a_newData.readString();
		m_sUpdatedate = a_newData.readString();
		m_sRating = a_newData.readString();
		m_sImgurl1 = a_newData.readString();
		m_sImgurl2 = a_newData.readString();
		m_sImgurl3 = a_newData.readString();
		m_sImgurl4 = a_newData.readString();
		m_sImgurl5 = a_newData.readString();
		m_sReview = a_newData.readString();
		m_sReviewsSeq = a_newData.readString();
		m_sDownload = a_newData.readString();
		m_sMyrating = a_newData.readString();
		m_sExecpath = a_newData.readString();
		m_sRegname = a_newData.readString();
		m_sGetjar = a_newData.readString();
		m_sFsns = a_newData.readString();
		m_sTsns = a_newData.readString();
		m_sGrade = a_newData.readString();
		m_sTags = a_newData.readString();
		m_sStatsman = a_newData.readString();
		m_sStatswoman = a_newData.readString();
		m_sStats10 = a_newData.readString();
		m_sStats20 = a_newData.readString();
		m_sStats30 = a_newData.readString();
		m_sStats40 = a_newData.readString();
		m_sStats50 = a_newData.readString();
		m_sNotiTitle		= a_newData.readString();
		m_sNotiDesc_01		= a_newData.readString();
		m_sNotiDesc_02		= a_newData.readString();
		m_sNotiDesc_03		= a_newData.readString();
		m_sRegPackagename	= a_newData.readString();
		m_sWishFlag			= a_newData.readString();
		
		m_sGenre			= a_newData.readString();
		m_sPlaytime			= a_newData.readString();
		m_sVediotype		= a_newData.readString();
		m_sPreload			= a_newData.readString();
		
		m_sViewPrice		= a_newData.readString();
		m_sMaxStandardPrice = a_newData.readString();
		m_sMinStandardPrice	= a_newData.readString();
		
		m_sMaxSettlePrice	= a_newData.readString();
		m_sMinSettlePrice	= a_newData.readString();
		
		m_sYearGrade		= a_newData.readString();
		m_sCurrency			= a_newData.readString();
		m_sOrderflag		= a_newData.readString();
		m_sDrmenddate		= a_newData.readString();
		
	}
	
	/**
	 * Sets every parcelled string to "", so callers reading these fields get "" rather than null.
	 * m_sVersionCode, m_sCount and the two arrays still stay null.
	 */
	public DBDetailData()
	{
		m_sAppid 			= "";
		m_sApptype 			= "";
		m_sTitle 			= "";
		m_sCategoryid 		= "";
		m_sCategory 		= "";
		m_sVersion 			= "";
		m_sCo 				= "";
		m_sEmail 			= "";
		m_sDescription 		= "";
		m_sFilesize 		= "";
		m_sUpdatedate 		= "";
		m_sRating 			= "";
		m_sImgurl1 			= "";
		m_sImgurl2 			= "";
		m_sImgurl3 			= "";
		m_sImgurl4 			= "";
		m_sImgurl5 			= "";
		m_sReview 			= "";
		m_sReviewsSeq 		= "";
		m_sDownload 		= "";
		m_sMyrating 		= "";
		m_sExecpath 		= "";
		m_sRegname 			= "";
		m_sGetjar 			= "";
		m_sFsns 			= "";
		m_sTsns 			= "";
		m_sGrade 			= "";
		m_sTags 			= "";
		m_sStatsman 		= "";
		m_sStatswoman 		= "";
		m_sStats10 			= "";
		m_sStats20 			= "";
		m_sStats30 			= "";
		m_sStats40 			= "";
		m_sStats50 			= "";
		m_sNotiTitle 		= "";
		m_sNotiDesc_01 		= "";
		m_sNotiDesc_02 		= "";
		m_sNotiDesc_03 		= "";
		m_sRegPackagename 	= "";
		
		m_sWishFlag			= "";
		m_sGenre			= "";
		m_sPlaytime			= "";
		m_sVediotype		= "";
		m_sPreload			= "";
		
		m_sViewPrice		= "";
		m_sMaxStandardPrice   = "";
		m_sMinStandardPrice   = "";
		
		m_sMaxSettlePrice   = "";
		m_sMinSettlePrice   = "";
		
		m_sYearGrade		= "";
		m_sCurrency			= "";
		m_sOrderflag		= "";
		m_sDrmenddate		= "";
	}
	
	public int describeContents()
	{
		return 0;
	}
	
	/**
	 * Writes the strings in a fixed order that the Parcel constructor reads back one to one.
	 * Adding, removing or reordering a field here without the same change there shifts every later
	 * value into the wrong field.
	 */
	public void writeToParcel(Parcel a_dest, int a_nFlags)
	{
		a_dest.writeString(m_sAppid);
		a_dest.writeString(m_sApptype);
		a_dest.writeString(m_sTitle);
		a_dest.writeString(m_sCategoryid);
		a_dest.writeString(m_sCategory);
		a_dest.writeString(m_sVersion);
		a_dest.writeString(m_sCo);
		a_dest.writeString(m_sEmail);
		a_dest.writeString(m_sDescription);
		a_dest.writeString(m_sFilesize);
		a_dest.writeString(m_sUpdatedate);
		a_dest.writeString(m_sRating);
		a_dest.writeString(m_sImgurl1);
		a_dest.writeString(m_sImgurl2);
		a_dest.writeString(m_sImgurl3);
		a_dest.writeString(m_sImgurl4);
		a_dest.writeString(m_sImgurl5);
		a_dest.writeString(m_sReview);
		a_dest.writeString(m_sReviewsSeq);
		a_dest.writeString(m_sDownload);
		a_dest.writeString(m_sMyrating);
		a_dest.writeString(m_sExecpath);
		a_dest.writeString(m_sRegname);
		a_dest.writeString(m_sGetjar);
		a_dest.writeString(m_sFsns);
		a_dest.writeString(m_sTsns);
		a_dest.writeString(m_sGrade);
		a_dest.writeString(m_sTags);
		a_dest.writeString(m_sStatsman);
		a_dest.writeString(m_sStatswoman);
		a_dest.writeString(m_sStats10);
		a_dest.writeString(m_sStats20);
		a_dest.writeString(m_sStats30);
		a_dest.writeString(m_sStats40);
		a_dest.writeString(m_sStats50);
		a_dest.writeString(m_sNotiTitle);
		a_dest.writeString(m_sNotiDesc_01);
		a_dest.writeString(m_sNotiDesc_02);
		a_dest.writeString(m_sNotiDesc_03);
		a_dest.writeString(m_sRegPackagename);
		a_dest.writeString(m_sWishFlag);
		
		a_dest.writeString(m_sGenre);
		a_dest.writeString(m_sPlaytime);
		a_dest.writeString(m_sVediotype);
		a_dest.writeString(m_sPreload);
		
		a_dest.writeString(m_sViewPrice);
		a_dest.writeString(m_sMaxStandardPrice);
		a_dest.writeString(m_sMinStandardPrice);
		a_dest.writeString(m_sMaxSettlePrice);
		a_dest.writeString(m_sMinSettlePrice);
		a_dest.writeString(m_sYearGrade);
		a_dest.writeString(m_sCurrency);
		a_dest.writeString(m_sOrderflag);
		a_dest.writeString(m_sDrmenddate);
	}

	/**
	 * Android uses this creator to rebuild instances through the Parcel constructor and to
	 * allocate arrays of them.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		public DBDetailData createFromParcel(Parcel a_in)
	    {
			return new DBDetailData(a_in);
	    }

	    public DBDetailData[] newArray(int a_nSize)
	    {
	    	return new DBDetailData[a_nSize];
	    }
	};
}
