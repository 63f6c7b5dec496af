/*
 * Maps one download record between a database row and a Java object. The Column constants are both
 * the cursor column names read back and the ContentValues keys written out, and FULL_PROJECTION
 * bundles them so the Cursor constructor can fetch each value by name with a fallback. An instance
 * comes from a Cursor (blank placeholders when the cursor is null) or from a DownloadInfo, and
 * toValues writes its fields back for storage. Part of the row lives in a nested DBMyAppsData,
 * which also gets display-only values that are never stored.
 */
package com.lge.lgworld.fc.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.lge.lgworld.ui.comp.data.DownloadInfo;
import com.lge.lgworld.ui.comp.list.DBMyAppsData;

/**
 * Holds one record plus its list-display data; all fields are public and set only by the
 * constructors, with no validation.
 */
public class CdnFileInfo 
{
    //********************************************************************************
    // CdnFileInfo Definition
    //********************************************************************************
    
    public static class Column
    {
        /**
         * Row id column; toValues never writes it, so m_nDBId is only ever read back from a
         * cursor.
         */
        public static final String ID = "_id";
        public static final String APP_ID = "m_sId";
        public static final String APP_USERID = "m_sUserId";
        public static final String APP_PATH = "m_sPackagePath";
        public static final String APP_NAME = "m_sAppName";
        public static final String APP_CONNECT_COUNTRY = "m_sConnectCountry";
        public static final String APP_CONNECT_LANGUAGE = "m_sConnectLanguage";
        public static final String APP_TYPE = "m_nPackageType";
        public static final String APP_MIME_TYPE = "m_sMimeType";
        public static final String APP_DOWNLOAD_API_TYPE = "m_nDownloadingApiType";
        public static final String APP_IMGURL = "m_sDBMyAppsData_Imgurl";
        public static final String APP_CORPINFO = "m_sDBMyAppsData_CorpInfo";
        public static final String APP_CATEGORYNAME = "m_sDBMyAppsData_CategoryName";
        public static final String APP_REGNAME = "m_sDBMyAppsData_Reqname";
        public static final String APP_PACKAGENAME = "m_sDBMyAppsData_PackageName";
        public static final String APP_MAIN_ACITIVITY_NAME = "m_sDBMyAppsData_MainActivityName";
        public static final String APP_GRADE = "m_sDBMyAppsData_Grade";
        public static final String APP_RATING = "m_sDBMyAppsData_Rating";
        public static final String APP_VERSIONCODE = "m_sDBMyAppsData_VersionCode";
        public static final String APP_TOTALCOUNT = "m_nTotalCount";
        public static final String APP_AUTH_URL = "m_sAuthUrl";
        public static final String APP_DOWNLOAD_URL = "m_sDownloadUrl";
        public static final String APP_DOWN_FAILINFO = "m_sDownFailInfo";
        /**
         * The constant name and the stored column name differ; the value is the long
         * m_nCdnFileSize, read back with getLong.
         */
        public static final String APP_CURRENT_FILE_BYTE = "m_nCdnFileSize";
        public static final String APP_FILE_DOWNLOADINFO = "m_sFileDownloadInfo";
        /**
         * Both boolean columns are stored as the integers 1 or 0 by toValues.
         */
        public static final String APP_IS_DRM = "m_bIsDrm";
        public static final String APP_IS_DRM_RO_DOWNLOAD = "m_bIsDrmRODownload";
    }
    
    //********************************************************************************
    // Value Definition
    //********************************************************************************
    public int  m_nDBId;
    public String m_sId;
    public String m_sPackagePath;
    public String m_sAppName;
    /**
     * Codes 0 to 3 are turned into an app type letter when read from a cursor; the letter itself
     * is never stored.
     */
    public int m_nPackageType;
    public String m_sMimeType;
	public int m_nDownloadingApiType;
	/**
	 * When the download string is built by makeFileDownloadInfo, this is the number of "0|"
	 * entries in it.
	 */
	public int m_nTotalCount;
	public String m_sAuthUrl;
	public String m_sDownloadUrl;
	/**
	 * A "|"-separated list, one entry per counted item; the Cursor constructor reads it back as
	 * stored.
	 */
	public String m_sFileDownloadInfo;
	public String m_sDownFailInfo;
	public long m_nCdnFileSize;
	public boolean m_bIsDrm;
	public boolean m_bIsDrmRODownload;
    //acss 사용자 아이디.
    public String m_sUserId;
    /**
     * Like m_sUserId, left null by the null-cursor constructor because that branch never assigns
     * it.
     */
    public String m_sConnectCountry;
    public String m_sConnectLanguage;
    /**
     * Created here for the Cursor constructor; both DownloadInfo constructors replace it with the
     * DownloadInfo's own object, so later changes through either reference are seen by both.
     */
    public DBMyAppsData m_oDBMyAppsData = new DBMyAppsData();

    /**
     * Column list handed to Projection; every column that toValues writes appears here, plus the
     * row id.
     */
    public final static Projection FULL_PROJECTION = new Projection( new String[]
            {
                Column.ID,
                Column.APP_ID,
                Column.APP_USERID,
                Column.APP_CONNECT_COUNTRY,
                Column.APP_CONNECT_LANGUAGE,
                Column.APP_PATH,
                Column.APP_NAME,
                Column.APP_TYPE,
                Column.APP_MIME_TYPE,
				Column.APP_DOWNLOAD_API_TYPE,
                Column.APP_IMGURL,
                Column.APP_CORPINFO,
                Column.APP_CATEGORYNAME,
                Column.APP_REGNAME,
                Column.APP_PACKAGENAME,
                Column.APP_MAIN_ACITIVITY_NAME,
                Column.APP_GRADE,
                Column.APP_RATING,
                Column.APP_VERSIONCODE,
                Column.APP_TOTALCOUNT,
                Column.APP_AUTH_URL,
                Column.APP_DOWNLOAD_URL,
                Column.APP_DOWN_FAILINFO,
                Column.APP_CURRENT_FILE_BYTE,
                Column.APP_FILE_DOWNLOADINFO,
                Column.APP_IS_DRM,
                Column.APP_IS_DRM_RO_DOWNLOAD
            } );
    
    //********************************************************************************
    // Constructor
    //********************************************************************************
    public CdnFileInfo( Cursor a_oCursor )
    {
    
        // A null cursor yields an unsaved placeholder: id and package type -1, empty strings, and
        // display defaults that match the cursor branch's fallbacks.
        if ( a_oCursor == null )
        {
           	m_nDBId = -1;
           	m_sId = "";
            m_sPackagePath = "";
            m_sAppName = "";
            m_nPackageType = -1;
            m_sMimeType = "";
			m_nDownloadingApiType = -1;
			
            m_oDBMyAppsData.setAppNumber(0);
            m_oDBMyAppsData.setCategoryName("");
            m_oDBMyAppsData.setCorpInfo( "" );
            m_oDBMyAppsData.setDowndate( "" );
            m_oDBMyAppsData.setExecpath( "" );
            m_oDBMyAppsData.setId( "" );
            m_oDBMyAppsData.setImgBitmap(null);
            m_oDBMyAppsData.setImgurl( "" );
            m_oDBMyAppsData.setMainActivityName( "" );
            m_oDBMyAppsData.setPackageName( "" );
            m_oDBMyAppsData.setProgress( 0 );
            m_oDBMyAppsData.setRating( "0" );
            // Grade "3", rating "0" and state 3 are the same defaults the cursor branch uses.
            m_oDBMyAppsData.setGrade( "3" );
            m_oDBMyAppsData.setReqname( "" );
            m_oDBMyAppsData.setState( 3 );
            // m_sAppName was set to "" just above, so the title is empty too.
            m_oDBMyAppsData.setTitle( m_sAppName );
            m_oDBMyAppsData.setTotalCount(0);
            m_oDBMyAppsData.setUpdate( "" );
            m_oDBMyAppsData.setUserid("");
            m_oDBMyAppsData.setVersionCode( "0" );
            
            
            m_nTotalCount = 0;
            m_sAuthUrl = "";
            m_sDownloadUrl = "";
            // With a count of 0 this yields "", so the progress string has no entries.
            m_sFileDownloadInfo = makeFileDownloadInfo(m_nTotalCount);
            m_sDownFailInfo ="";
            m_nCdnFileSize = 0;
            m_bIsDrm = false;
            m_bIsDrmRODownload = false;
        }
        else
        {
			// Each getter is given a fallback value for the column, 0 for the id here.
			m_nDBId = FULL_PROJECTION.getInteger( a_oCursor, Column.ID, 0 );
			m_sId = FULL_PROJECTION.getString( a_oCursor, Column.APP_ID, "" );
			m_sUserId = FULL_PROJECTION.getString( a_oCursor, Column.APP_USERID, "" );
			m_sConnectCountry = FULL_PROJECTION.getString( a_oCursor, Column.APP_CONNECT_COUNTRY, "" );
			m_sConnectLanguage = FULL_PROJECTION.getString( a_oCursor, Column.APP_CONNECT_LANGUAGE, "" );
			m_sPackagePath = FULL_PROJECTION.getString( a_oCursor, Column.APP_PATH, "" );
			m_sAppName = FULL_PROJECTION.getString( a_oCursor, Column.APP_NAME, "" );
            m_sMimeType = FULL_PROJECTION.getString (a_oCursor, Column.APP_MIME_TYPE, "");
			// The fallback of 0 would become app type "A" in the mapping below.
			m_nPackageType = FULL_PROJECTION.getInteger( a_oCursor, Column.APP_TYPE, 0 );
			m_nDownloadingApiType = FULL_PROJECTION.getInteger( a_oCursor, Column.APP_DOWNLOAD_API_TYPE, 0);
			
			// Fields that are not stored (number, dates, bitmap, progress, state, totals, user id)
			// are reset to fixed values on every read.
			m_oDBMyAppsData.setAppNumber(0);
            m_oDBMyAppsData.setCategoryName(FULL_PROJECTION.getString( a_oCursor, Column.APP_CATEGORYNAME, "" ));
            m_oDBMyAppsData.setCorpInfo(FULL_PROJECTION.getString( a_oCursor, Column.APP_CORPINFO, "" ));
            m_oDBMyAppsData.setDowndate( "" );
            //다운로드된 경로를 실행경로로 셋팅함.
            m_oDBMyAppsData.setExecpath( m_sPackagePath );
            // The display id mirrors the stored app id rather than a column of its own.
            m_oDBMyAppsData.setId( m_sId );
            m_oDBMyAppsData.setImgBitmap(null);
            m_oDBMyAppsData.setImgurl(FULL_PROJECTION.getString( a_oCursor, Column.APP_IMGURL, "" ));
            m_oDBMyAppsData.setMainActivityName(FULL_PROJECTION.getString( a_oCursor, Column.APP_MAIN_ACITIVITY_NAME, "" ));
            m_oDBMyAppsData.setPackageName(FULL_PROJECTION.getString( a_oCursor, Column.APP_PACKAGENAME, "" ));
            m_oDBMyAppsData.setProgress( 0 );
            m_oDBMyAppsData.setRating(FULL_PROJECTION.getString( a_oCursor, Column.APP_RATING, "0" ));
            m_oDBMyAppsData.setGrade(FULL_PROJECTION.getString( a_oCursor, Column.APP_GRADE, "3" ));
            m_oDBMyAppsData.setReqname(FULL_PROJECTION.getString( a_oCursor, Column.APP_REGNAME, "" ));
            m_oDBMyAppsData.setState( 3 );
            m_oDBMyAppsData.setTitle( m_sAppName );
            m_oDBMyAppsData.setTotalCount(0);
            m_oDBMyAppsData.setUpdate( "" );
            m_oDBMyAppsData.setUserid("");

            //어플리케이션 종류 업데이트
            if(m_nPackageType == 0){
            	// 0 becomes "A", 1 "W", 2 "T" and 3 "V"; any other code leaves the app type as it
            	// was.
            	m_oDBMyAppsData.setAppType("A");  
            }else if(m_nPackageType == 2){
            	m_oDBMyAppsData.setAppType("T");  
            }else if(m_nPackageType == 1){
            	m_oDBMyAppsData.setAppType("W");  
            }else if(m_nPackageType == 3){
            	m_oDBMyAppsData.setAppType("V");  
            }
            // The fallback here is "" while the null-cursor branch uses "0", so the two paths can
            // give different version codes.
            m_oDBMyAppsData.setVersionCode(FULL_PROJECTION.getString( a_oCursor, Column.APP_VERSIONCODE, "" ));
			
			m_nTotalCount = FULL_PROJECTION.getInteger( a_oCursor, Column.APP_TOTALCOUNT, 0 );
			m_sAuthUrl = FULL_PROJECTION.getString( a_oCursor, Column.APP_AUTH_URL, "" );
			m_sDownloadUrl = FULL_PROJECTION.getString( a_oCursor, Column.APP_DOWNLOAD_URL, "" );
			m_sDownFailInfo = FULL_PROJECTION.getString(a_oCursor, Column.APP_DOWN_FAILINFO, "");
			// Read back unchanged rather than rebuilt from m_nTotalCount, so stored per-entry
			// progress is kept across reloads.
			m_sFileDownloadInfo = FULL_PROJECTION.getString( a_oCursor, Column.APP_FILE_DOWNLOADINFO, "" );
            m_nCdnFileSize = FULL_PROJECTION.getLong( a_oCursor, Column.APP_CURRENT_FILE_BYTE, 0L );
            // Unlike the other getters, no fallback is given for the two DRM flags.
            m_bIsDrm = FULL_PROJECTION.getBoolean( a_oCursor, Column.APP_IS_DRM);
            m_bIsDrmRODownload = FULL_PROJECTION.getBoolean( a_oCursor, Column.APP_IS_DRM_RO_DOWNLOAD);
        }
    }
    
    /**
     * Copies a DownloadInfo for a new row: every value, including the progress string and count,
     * is taken as is.
     */
    public CdnFileInfo(DownloadInfo a_oDownloadInfo) 
    {
        m_nDBId = -1; // for create
        m_sId = a_oDownloadInfo.m_sId; // APP ID
        m_sPackagePath = a_oDownloadInfo.m_sPackagePath;
        m_sAppName = a_oDownloadInfo.m_sName;
        m_nPackageType = a_oDownloadInfo.m_nDownloadContentType;
        // Reference assignment: this record and the DownloadInfo now share one DBMyAppsData.
        m_oDBMyAppsData = a_oDownloadInfo.m_oDBMyAppsData;
		m_nDownloadingApiType = a_oDownloadInfo.m_nDownloadingApiType;
        m_sUserId = a_oDownloadInfo.m_sUserId;
        m_sConnectCountry = a_oDownloadInfo.m_sConnectCountry;
        m_sConnectLanguage = a_oDownloadInfo.m_sConnectLanguage;
		m_sMimeType = a_oDownloadInfo.m_sMimeType;
		
        m_nTotalCount = a_oDownloadInfo.m_nTotalCount;
        m_sAuthUrl = a_oDownloadInfo.m_sAuthUrl;
        m_sDownloadUrl = a_oDownloadInfo.m_sDownloadUrl;
        m_sFileDownloadInfo = a_oDownloadInfo.m_sFileDownloadInfo;
        m_sDownFailInfo = a_oDownloadInfo.m_sDownFailInfo;
        m_nCdnFileSize = a_oDownloadInfo.m_nCdnFileSize;
        m_bIsDrm = a_oDownloadInfo.m_bIsDrm;
        m_bIsDrmRODownload = a_oDownloadInfo.m_bIsDrmRODownload;
    }

    
    /**
     * Same as the single-argument constructor except the count comes from the caller and the
     * progress string is rebuilt from it, dropping the DownloadInfo's own string; a count of 3
     * gives "0|0|0|".
     */
    public CdnFileInfo(DownloadInfo a_oDownloadInfo, int a_nTotalCount) 
    {
        m_nDBId = -1; // for create
        m_sId = a_oDownloadInfo.m_sId; // APP ID
        m_sPackagePath = a_oDownloadInfo.m_sPackagePath;
        m_sAppName = a_oDownloadInfo.m_sName;
        m_nPackageType = a_oDownloadInfo.m_nDownloadContentType;
        m_oDBMyAppsData = a_oDownloadInfo.m_oDBMyAppsData;
        m_nDownloadingApiType = a_oDownloadInfo.m_nDownloadingApiType;
		
        m_sUserId = a_oDownloadInfo.m_sUserId;
        m_sConnectCountry = a_oDownloadInfo.m_sConnectCountry;
        m_sConnectLanguage = a_oDownloadInfo.m_sConnectLanguage;
		m_sMimeType = a_oDownloadInfo.m_sMimeType;
		
        m_nTotalCount = a_nTotalCount;
        m_sAuthUrl = a_oDownloadInfo.m_sAuthUrl;
        m_sDownloadUrl = a_oDownloadInfo.m_sDownloadUrl;
        // Must run after m_nTotalCount is assigned, or the string would be built from the old
        // count.
        m_sFileDownloadInfo = makeFileDownloadInfo(m_nTotalCount);
        m_sDownFailInfo = a_oDownloadInfo.m_sDownFailInfo;
        m_nCdnFileSize = a_oDownloadInfo.m_nCdnFileSize;
        m_bIsDrm = a_oDownloadInfo.m_bIsDrm;
        m_bIsDrmRODownload = a_oDownloadInfo.m_bIsDrmRODownload;
    }
    
    //********************************************************************************
    // Value Setting Method
    //********************************************************************************
    public String makeFileDownloadInfo(int a_nTotalCount)
    {
        // Appends one "0|" per count, so 2 gives "0|0|"; a count of zero or less leaves the loop
        // unrun and returns "".
        String retInfo = "";
        for( int i = 0 ; i < a_nTotalCount ; i++)
            retInfo = retInfo + "0|";
        
        return retInfo;
    }
    /**
     * Puts every stored column except the row id into the caller's ContentValues, overwriting any
     * keys already present. The nine DBMyAppsData getters supply the display columns, which are
     * the same ones the Cursor constructor reads back.
     */
    public void toValues( ContentValues a_oValues )
    {
        a_oValues.put( Column.APP_ID, m_sId );
        a_oValues.put( Column.APP_USERID, m_sUserId );
        a_oValues.put( Column.APP_CONNECT_COUNTRY, m_sConnectCountry );
        a_oValues.put( Column.APP_CONNECT_LANGUAGE, m_sConnectLanguage );
		a_oValues.put( Column.APP_PATH, m_sPackagePath );
        a_oValues.put( Column.APP_NAME, m_sAppName );
        // The numeric code is stored; the app type letter is derived from it again on each read.
        a_oValues.put( Column.APP_TYPE, m_nPackageType );
        a_oValues.put( Column.APP_MIME_TYPE, m_sMimeType );
		a_oValues.put( Column.APP_DOWNLOAD_API_TYPE, m_nDownloadingApiType );
		
        a_oValues.put( Column.APP_IMGURL, m_oDBMyAppsData.getImgurl() );
        a_oValues.put( Column.APP_CORPINFO, m_oDBMyAppsData.getCorpInfo() );
        a_oValues.put( Column.APP_CATEGORYNAME, m_oDBMyAppsData.getCategoryName() );
        a_oValues.put( Column.APP_REGNAME, m_oDBMyAppsData.getReqname() );
        a_oValues.put( Column.APP_PACKAGENAME, m_oDBMyAppsData.getPackageName() );
        a_oValues.put( Column.APP_MAIN_ACITIVITY_NAME, m_oDBMyAppsData.getMainActivityName() );
        a_oValues.put( Column.APP_GRADE, m_oDBMyAppsData.getGrade() );
        a_oValues.put( Column.APP_RATING, m_oDBMyAppsData.getRating() );
        a_oValues.put( Column.APP_VERSIONCODE, m_oDBMyAppsData.getVersionCode() );

        // Count and progress string are written separately, so a caller that changes one should
        // keep the other consistent.
        a_oValues.put( Column.APP_TOTALCOUNT, m_nTotalCount );
        a_oValues.put( Column.APP_AUTH_URL, m_sAuthUrl );
        a_oValues.put( Column.APP_DOWNLOAD_URL, m_sDownloadUrl );
        a_oValues.put( Column.APP_DOWN_FAILINFO, m_sDownFailInfo );
        a_oValues.put( Column.APP_CURRENT_FILE_BYTE, m_nCdnFileSize);
        a_oValues.put( Column.APP_FILE_DOWNLOADINFO, m_sFileDownloadInfo);
        // Booleans go in as 1 or 0 rather than true or false.
        if( m_bIsDrm )
            a_oValues.put( Column.APP_IS_DRM, 1);
        else
            a_oValues.put( Column.APP_IS_DRM, 0);
        if( m_bIsDrmRODownload )
            a_oValues.put( Column.APP_IS_DRM_RO_DOWNLOAD, 1);
        else
            a_oValues.put( Column.APP_IS_DRM_RO_DOWNLOAD, 0);
    }

}
