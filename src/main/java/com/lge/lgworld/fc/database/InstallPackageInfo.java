/*
 * Holds one downloaded package's record and converts it between three forms: a DownloadInfo, a
 * database Cursor row, and ContentValues for writing. The Column constants name the stored fields,
 * and FULL_PROJECTION reads each of them from a cursor by name, with a fallback value. The Cursor
 * constructor rebuilds the nested DBMyAppsData from those columns and fills its other fields with
 * fixed values. toValues writes the same columns back, except _id.
 */
package com.lge.lgworld.fc.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.lge.lgworld.ui.comp.data.DownloadInfo;
import com.lge.lgworld.ui.comp.list.DBMyAppsData;

public class InstallPackageInfo {
	/**
	 * These constant values are the stored field names. ID is read back in the Cursor constructor,
	 * but toValues never writes it.
	 */
	public static class Column {
		public static final String ID = "_id";
		public static final String APP_ID = "m_sId";
		public static final String APP_USERID = "m_sUserId";
		public static final String APP_CONNECT_COUNTRY = "m_sConnectCountry";
		public static final String APP_CONNECT_LANGUAGE = "m_sConnectLanguage";
		public static final String APP_PATH = "m_sPackagePath";
		public static final String APP_NAME = "m_sAppName";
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
	}
	
	/**
	 * Every cursor read in this class goes through this projection by column name, with the
	 * fallback value passed in the same call.
	 */
	public static final Projection FULL_PROJECTION =
		new Projection(new String[] {Column.ID, 
				Column.APP_ID, Column.APP_USERID,
				Column.APP_CONNECT_COUNTRY, Column.APP_CONNECT_LANGUAGE,
				Column.APP_PATH, Column.APP_NAME,
				Column.APP_TYPE, Column.APP_MIME_TYPE,
				Column.APP_DOWNLOAD_API_TYPE,
				Column.APP_IMGURL,
				Column.APP_CORPINFO,
				Column.APP_CATEGORYNAME,
				Column.APP_REGNAME,
				Column.APP_PACKAGENAME,
				Column.APP_MAIN_ACITIVITY_NAME,
				Column.APP_GRADE,
				Column.APP_RATING,
				Column.APP_VERSIONCODE});
	/**
	 * 데이터베이스 아이디.
	 */
	public int m_nDBId;
	
	/**
	 * 패키지 아이디.
	 */
	public String m_sId;
	
	/**
	 * 사용자 아이디.
	 */
	public String m_sUserId;
	
	/**
	 * 등록된 국가명.
	 */
	public String m_sConnectCountry;
	
	/**
	 * 등록된 언어명.
	 */
	public String m_sConnectLanguage;
	
	/**
	 * 패키지 경로.
	 */
	public String m_sPackagePath;
	
	/**
	 * 어플리케이션 이름.
	 */
	public String m_sAppName;
	
	/**
	 * 패키지 타입. 해당 패키지가 어플리케이션인지, 위젯인지를 구분한다.
	 */
	public int m_nPackageType;
	
	/**
	 * 패키지의 mime type.
	 */
	public String m_sMimeType;
	
	/**
	 * 패키지 다운로드시 사용된 api type.
	 */
	public int m_nDownloadingApiType;
	
	/**
	 * The default instance lets the Cursor constructor call setters directly. The DownloadInfo
	 * constructor replaces it with the download's own object, so a change made through either
	 * reference is seen through both.
	 */
	public DBMyAppsData m_oDBMyAppsData = new DBMyAppsData();
	
	/**
	 * m_nDBId starts at -1, the same value the null-cursor path uses, while rows read back fall
	 * back to 0.
	 */
	public InstallPackageInfo(DownloadInfo a_oDownloadInfo) {
		m_nDBId = -1;
		m_sId = a_oDownloadInfo.m_sId;
		m_sPackagePath = a_oDownloadInfo.m_sPackagePath;
		m_sAppName = a_oDownloadInfo.m_sName;
		// The download content type becomes the package type, which the Cursor constructor later
		// maps to an app type letter.
		m_nPackageType = a_oDownloadInfo.m_nDownloadContentType;
		m_oDBMyAppsData = a_oDownloadInfo.m_oDBMyAppsData;
		m_nDownloadingApiType = a_oDownloadInfo.m_nDownloadingApiType;
		m_sUserId = a_oDownloadInfo.m_sUserId;
		m_sConnectCountry = a_oDownloadInfo.m_sConnectCountry;
		m_sConnectLanguage = a_oDownloadInfo.m_sConnectLanguage;		
		m_sMimeType = a_oDownloadInfo.m_sMimeType;
	}
	
	/**
	 * Reads the row the cursor currently points at. A null cursor yields an empty record instead.
	 */
	public InstallPackageInfo(Cursor a_oCursor) {	
		// In this branch m_sUserId, m_sConnectCountry and m_sConnectLanguage are not assigned, so
		// they stay null.
		if(a_oCursor==null) {
			m_nDBId = -1;
			m_sId = "";
			m_sPackagePath = "";
			m_sAppName = "";
			m_nPackageType = -1;
			m_sMimeType = "";
			m_nDownloadingApiType = -1;
			m_oDBMyAppsData.setAppNumber(0);
			m_oDBMyAppsData.setCategoryName("");
			m_oDBMyAppsData.setCorpInfo("");
			m_oDBMyAppsData.setDowndate("");
			m_oDBMyAppsData.setExecpath("");
			m_oDBMyAppsData.setId("");
			m_oDBMyAppsData.setImgBitmap(null);
			m_oDBMyAppsData.setImgurl("");
			m_oDBMyAppsData.setMainActivityName("");
			m_oDBMyAppsData.setPackageName("");
			m_oDBMyAppsData.setProgress(0);
			m_oDBMyAppsData.setRating("0");
			// Rating "0", grade "3" and state 3 match what the cursor branch uses, so an empty
			// record looks like a row whose optional columns are missing.
			m_oDBMyAppsData.setGrade("3");
			m_oDBMyAppsData.setReqname("");
			m_oDBMyAppsData.setState(3);
			m_oDBMyAppsData.setTitle("");
			m_oDBMyAppsData.setTotalCount(0);
			m_oDBMyAppsData.setUpdate("");
			m_oDBMyAppsData.setUserid("");					
			m_oDBMyAppsData.setVersionCode("0");
		}
		else {
			// A missing id falls back to 0 here, unlike the -1 set on the null path.
			m_nDBId= FULL_PROJECTION.getInteger(a_oCursor, Column.ID, 0);
			m_sId = FULL_PROJECTION.getString(a_oCursor, Column.APP_ID, "");
			m_sUserId = FULL_PROJECTION.getString(a_oCursor, Column.APP_USERID, "");
			m_sConnectCountry = FULL_PROJECTION.getString(a_oCursor, Column.APP_CONNECT_COUNTRY, "");
			m_sConnectLanguage = FULL_PROJECTION.getString(a_oCursor, Column.APP_CONNECT_LANGUAGE, "");			
			m_sPackagePath = FULL_PROJECTION.getString(a_oCursor, Column.APP_PATH, "");
			m_sAppName = FULL_PROJECTION.getString(a_oCursor, Column.APP_NAME, "");
			m_sMimeType = FULL_PROJECTION.getString(a_oCursor, Column.APP_MIME_TYPE, "");
			m_nPackageType = FULL_PROJECTION.getInteger(a_oCursor, Column.APP_TYPE, 0);
			m_nDownloadingApiType = FULL_PROJECTION.getInteger(a_oCursor, Column.APP_DOWNLOAD_API_TYPE, 0);		
		
			// App number, download date, progress, total count, update and user id are not stored
			// columns, so they get fixed values. Exec path, id and title are copied from the
			// fields read above, so those reads must come first.
			m_oDBMyAppsData.setAppNumber(0);
			m_oDBMyAppsData.setCategoryName(FULL_PROJECTION.getString(a_oCursor, Column.APP_CATEGORYNAME, ""));
			m_oDBMyAppsData.setCorpInfo(FULL_PROJECTION.getString(a_oCursor, Column.APP_CORPINFO, ""));
			m_oDBMyAppsData.setDowndate("");
			m_oDBMyAppsData.setExecpath(m_sPackagePath);
			m_oDBMyAppsData.setId(m_sId);
			m_oDBMyAppsData.setImgBitmap(null);
			m_oDBMyAppsData.setImgurl(FULL_PROJECTION.getString(a_oCursor, Column.APP_IMGURL, ""));
			m_oDBMyAppsData.setMainActivityName(FULL_PROJECTION.getString(a_oCursor, Column.APP_MAIN_ACITIVITY_NAME, ""));
			m_oDBMyAppsData.setPackageName(FULL_PROJECTION.getString(a_oCursor, Column.APP_PACKAGENAME, ""));
			m_oDBMyAppsData.setProgress(0);
			m_oDBMyAppsData.setRating(FULL_PROJECTION.getString(a_oCursor, Column.APP_RATING, "0"));
			m_oDBMyAppsData.setGrade(FULL_PROJECTION.getString(a_oCursor, Column.APP_GRADE, "3"));
			m_oDBMyAppsData.setReqname(FULL_PROJECTION.getString(a_oCursor, Column.APP_REGNAME, ""));
			m_oDBMyAppsData.setState(3);
			m_oDBMyAppsData.setTitle(m_sAppName);
			m_oDBMyAppsData.setTotalCount(0);
			m_oDBMyAppsData.setUpdate("");
			m_oDBMyAppsData.setUserid("");	
			
			// 패키지 타입을 앱 타입 코드로 변환한다.
			if(m_nPackageType==0) {
				m_oDBMyAppsData.setAppType("A");
			}
			else if(m_nPackageType==2) {
				m_oDBMyAppsData.setAppType("T");
			}
			else if(m_nPackageType==1) {
				m_oDBMyAppsData.setAppType("W");
			}
			else if(m_nPackageType==3) {
				m_oDBMyAppsData.setAppType("V");
			}
			
			// The version code falls back to "" here, while the null path sets "0".
			m_oDBMyAppsData.setVersionCode(FULL_PROJECTION.getString(a_oCursor, Column.APP_VERSIONCODE, ""));					
		}
	}
	
	/**
	 * 객체 정보를 values에 담는다.
	 */
	public void toValues(ContentValues a_oValues) {
		// The caller supplies the ContentValues. The app-list fields come from m_oDBMyAppsData, so
		// a row written here and read back through the Cursor constructor keeps them, but not
		// progress, state or the other fixed fields.
		a_oValues.put(Column.APP_ID, m_sId);
		a_oValues.put(Column.APP_USERID, m_sUserId);
		a_oValues.put(Column.APP_CONNECT_COUNTRY, m_sConnectCountry);
		a_oValues.put(Column.APP_CONNECT_LANGUAGE, m_sConnectLanguage);		
		a_oValues.put(Column.APP_PATH, m_sPackagePath);
		a_oValues.put(Column.APP_NAME, m_sAppName);		
		// Package type and download API type are put as integers, matching the getInteger reads in
		// the Cursor constructor.
		a_oValues.put(Column.APP_TYPE, m_nPackageType);
		a_oValues.put(Column.APP_MIME_TYPE, m_sMimeType);
		a_oValues.put(Column.APP_DOWNLOAD_API_TYPE, m_nDownloadingApiType);
		a_oValues.put(Column.APP_IMGURL, m_oDBMyAppsData.getImgurl());
		a_oValues.put(Column.APP_CORPINFO, m_oDBMyAppsData.getCorpInfo());
		a_oValues.put(Column.APP_CATEGORYNAME, m_oDBMyAppsData.getCategoryName());
		a_oValues.put(Column.APP_REGNAME, m_oDBMyAppsData.getReqname());
		a_oValues.put(Column.APP_PACKAGENAME, m_oDBMyAppsData.getPackageName());
		a_oValues.put(Column.APP_MAIN_ACITIVITY_NAME, m_oDBMyAppsData.getMainActivityName());
		a_oValues.put(Column.APP_GRADE, m_oDBMyAppsData.getGrade());
		a_oValues.put(Column.APP_RATING, m_oDBMyAppsData.getRating());
		// Writes the version code exactly as held. A record built from the null path stores "0",
		// and one read from a row without this column stores "".
		a_oValues.put(Column.APP_VERSIONCODE, m_oDBMyAppsData.getVersionCode());
	}
}
