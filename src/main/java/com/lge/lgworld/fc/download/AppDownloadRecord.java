/*
 * Holds one stored download row and converts it between a database Cursor, a DownloadRequest and
 * ContentValues. A record comes from a cursor (each column read through the shared static reader
 * with a default), from a null cursor as an empty placeholder, or from a request.
 * fillContentValues writes the fields back under the same column names. Product details such as
 * image, category, seller, rating and version are flattened into columns on write and rebuilt into
 * a minimal Contents on read.
 */
package com.lge.lgworld.fc.download;

import android.content.ContentValues;
import android.database.Cursor;

import com.lge.lgworld.fc.data.json.item.Apps;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.data.json.item.Rating;
import com.lge.lgworld.fc.data.json.item.Seller;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;

import java.util.ArrayList;
import java.util.List;

public class AppDownloadRecord {

	public String appId; // 어플 ID
	public String userId; // 유저 ID
	public String connectCountry; // 유저 국적
	public String connectLanguage; // 유저 언어
	public String appName; // 애플리케이션명(m_sAppName)
	public String packagePath; // 애플리케이션 패키지 주소(m_sPackagePath)
	public int packageType; // 패키지 타입
	public String mimeType; // 패키지 미디어 타입
	public int downloadingApiType; // 다운로드 API타입

	public Contents contents; // 어플정보 contents

	public int totalCount; // 다운로드 전체개수
	public long cdnFileSize; // 다운로드 받아야할 CDN 파일의 전체 Size
	public String authUrl; // 어플 인증주소
	public String downloadUrl; // 어플 다운로드 주소
	public String fileDownloadInfo; // 다운로드 완료한 파일개수 "0|0|0|" 과 같은 형태
	public String downFailInfo; // 다운로드 실패 정보

	public boolean isDrm; // DRM 여부
	public boolean isDrmRODownload; // DRM일경우 RO 다운로드 여부

	public int rowId; // DB내부 row Id


	/**
	 * Shared column reader built once in the static block at the end of the class; the cursor
	 * constructor reads every field through it.
	 */
	public static final CursorReader columns;

	/**
	 * Rebuilds a minimal Contents from the flattened columns. It holds one Apps entry with the
	 * market code and the stored version code, a Seller carrying only the corp-info column, and a
	 * Rating. Every other argument is empty or null. appId and appName are passed straight into
	 * Contents, so both must already be set; the cursor constructor reads them before calling
	 * this.
	 */
	private void loadContents(Cursor cursor, CursorReader cursorReader, String marketCode) {
		List<Apps> apps = new ArrayList<Apps>();
		Apps apps_ = new Apps("","", marketCode, "","","","","",null,null,
				cursorReader.getStringOrDefault(cursor, "m_sDBMyAppsData_VersionCode", ""),"","","",null,null,null,null,"");
		apps.add(apps_);

		// A missing rating column becomes "0" rather than an empty string.
		Rating rating = new Rating(cursorReader.getStringOrDefault(cursor, "m_sDBMyAppsData_Rating", "0"), "", "");

		Seller seller = new Seller(cursorReader.getStringOrDefault(cursor, "m_sDBMyAppsData_CorpInfo", ""), "","","","","","","",null,null,"","","","","","");

		contents = new Contents(appId, "",
				cursorReader.getStringOrDefault(cursor, "m_sDBMyAppsData_Imgurl",	""), "",
				cursorReader.getStringOrDefault(cursor, "m_sDBMyAppsData_CategoryName",	""), "",
				appName, "", "", apps, seller, null, rating, null, "", "", null, null, null, null, null, null, null, null, null, null, null, null, "", null, null, null, null, null, null, "", null, "", null, "", null, "", null);

	}

	/**
	 * A null cursor gives a placeholder record: ids and types are -1, strings are empty and
	 * contents is the dummy object. fileDownloadInfo becomes "" because totalCount is 0. userId
	 * and the two connect fields are not set in that branch and stay null.
	 */
	public AppDownloadRecord(Cursor cursor) {
		CursorReader cursorReader = columns;
		// 생성자에 아무 데이터가 없는 경우 -> 비어있는 객체 생성
		if (cursor == null) {
			rowId = -1;
			appId = "";
			packagePath = "";
			appName = "";
			packageType = -1;
			mimeType = "";
			downloadingApiType = -1;
			contents = Contents.getDummyObject();
			totalCount = 0;
			authUrl = "";
			downloadUrl = "";
			fileDownloadInfo = buildZeroPipeString(totalCount);
			downFailInfo = "";
			cdnFileSize = 0;
			isDrm = false;
			isDrmRODownload = false;
		} else {
			// A missing _id defaults to 0 here, while unsaved records use -1.
			rowId = cursorReader.getIntOrDefault(cursor, "_id", 0);
			appId = cursorReader.getStringOrDefault(cursor, "m_sId", "");
			userId = cursorReader.getStringOrDefault(cursor, "m_sUserId", "");
			connectCountry = cursorReader.getStringOrDefault(cursor, "m_sConnectCountry", "");
			connectLanguage = cursorReader.getStringOrDefault(cursor, "m_sConnectLanguage", "");
			packagePath = cursorReader.getStringOrDefault(cursor, "m_sPackagePath", "");
			appName = cursorReader.getStringOrDefault(cursor, "m_sAppName", "");
			mimeType = cursorReader.getStringOrDefault(cursor, "m_sMimeType", "");
			packageType = cursorReader.getIntOrDefault(cursor, "m_nPackageType", 0);

			downloadingApiType = cursorReader.getIntOrDefault(cursor, "m_nDownloadingApiType", 0);

			// packageType must be read before loadContents, because the market code derived from
			// it is stored in the rebuilt Apps entry.
			String marketType = LgWorldStorageUtil.toTypeCode(packageType);
			this.loadContents(cursor, cursorReader, marketType);

			totalCount = cursorReader.getIntOrDefault(cursor, "m_nTotalCount", 0);
			authUrl = cursorReader.getStringOrDefault(cursor, "m_sAuthUrl", "");
			downloadUrl = cursorReader.getStringOrDefault(cursor, "m_sDownloadUrl", "");
			downFailInfo = cursorReader.getStringOrDefault(cursor, "m_sDownFailInfo", "");
			fileDownloadInfo = cursorReader.getStringOrDefault(cursor, "m_sFileDownloadInfo", "");
			cdnFileSize = cursorReader.getLongOrDefault(cursor, "m_nCdnFileSize", 0L);
			isDrm = cursorReader.getBoolean(cursor, "m_bIsDrm");
			isDrmRODownload = cursorReader.getBoolean(cursor, "m_bIsDrmRODownload");
		}
	}

	// AppDownloadRecord 생성자
	public AppDownloadRecord(DownloadRequest request) {
		rowId = -1;
		appId = request.appId;
		packagePath = request.packagePath;
		appName = request.appName;
		packageType = request.packageType;
		contents = request.contents;
		downloadingApiType = request.downloadingApiType;

		userId = request.userId;
		connectCountry = request.connectCountry;
		connectLanguage = request.connectLanguage;
		mimeType = request.mimeType;

		totalCount = request.totalCount;
		authUrl = request.authUrl;
		downloadUrl = request.downloadUrl;
		fileDownloadInfo = request.fileDownloadInfo;
		downFailInfo = request.failInfo;
		cdnFileSize = request.cdnFileSize;

		isDrm = request.isDrm;
		isDrmRODownload = request.isDrmRODownload;

	}

	// 전체개수를 지정하는 생성자(2)
	public AppDownloadRecord(DownloadRequest request, int totalCount) {
		rowId = -1;
		appId = request.appId;
		packagePath = request.packagePath;
		appName = request.appName;
		packageType = request.packageType;
		contents = request.contents;
		downloadingApiType = request.downloadingApiType;

		userId = request.userId;
		connectCountry = request.connectCountry;
		connectLanguage = request.connectLanguage;
		mimeType = request.mimeType;

		this.totalCount = totalCount;
		authUrl = request.authUrl;
		downloadUrl = request.downloadUrl;
		fileDownloadInfo = buildZeroPipeString(this.totalCount);
		downFailInfo = request.failInfo;
		cdnFileSize = request.cdnFileSize;

		isDrm = request.isDrm;
		isDrmRODownload = request.isDrmRODownload;

	}


	/**
	 * Appends "0|" count times, with the trailing pipe kept: 2 gives "0|0|", and 0 or a negative
	 * count gives "".
	 */
	public String buildZeroPipeString(int count) {
		String rtnValue = "";
		for (int i = 0; i < count; i++) {
			rtnValue += "0|";
		}
		return rtnValue;
	}

	/**
	 * Writes each field under its column name except rowId. Contents columns are written only when
	 * contents is non-null, and seller, apps and rating columns only when that part is non-null.
	 */
	public void fillContentValues(ContentValues values) {
		values.put("m_sId", appId);
		values.put("m_sUserId", userId);
		values.put("m_sConnectCountry", connectCountry);
		values.put("m_sConnectLanguage", connectLanguage);
		values.put("m_sPackagePath", packagePath);
		values.put("m_sAppName", appName);

		values.put("m_nPackageType", packageType);
		values.put("m_sMimeType", mimeType);
		values.put("m_nDownloadingApiType", downloadingApiType);

		if (contents != null) {
			values.put("m_sDBMyAppsData_Imgurl", contents.imgUrl);
			values.put("m_sDBMyAppsData_CategoryName",
					contents.category);
			if(contents.seller != null) {
				values.put("m_sDBMyAppsData_CorpInfo", contents.seller.name);
			}
			if(contents.apps != null) {
				// When apps is non-null it must hold at least one entry, or get(0) throws. Only
				// the first entry's name and version are stored.
				values.put("m_sDBMyAppsData_PackageName", contents.apps.get(0).name);
				values.put("m_sDBMyAppsData_VersionCode", contents.apps.get(0).iVersion);
			}
			if(contents.rating != null) {
				values.put("m_sDBMyAppsData_Rating", contents.rating.fAverage);
			}
		}

		// These three columns are always written as empty strings.
		values.put("m_sDBMyAppsData_Reqname", "");
		values.put("m_sDBMyAppsData_MainActivityName", "");
		values.put("m_sDBMyAppsData_Grade", "");

		values.put("m_nTotalCount", totalCount);

		values.put("m_sAuthUrl", authUrl);
		values.put("m_sDownloadUrl", downloadUrl);
		values.put("m_sDownFailInfo", downFailInfo);

		values.put("m_nCdnFileSize", cdnFileSize);
		values.put("m_sFileDownloadInfo", fileDownloadInfo);

		// The booleans are stored as 1 or 0.
		values.put("m_bIsDrm", isDrm ? 1 : 0);
		values.put("m_bIsDrmRODownload", isDrmRODownload ? 1 : 0);

	}

	static {
		// Column names handed to the shared reader. They match those read in the cursor
		// constructor and written by fillContentValues.
		columns = new CursorReader(new String[] { "_id", "m_sId", "m_sUserId",
				"m_sConnectCountry", "m_sConnectLanguage", "m_sPackagePath",
				"m_sAppName", "m_nPackageType", "m_sMimeType",
				"m_nDownloadingApiType", "m_sDBMyAppsData_Imgurl",
				"m_sDBMyAppsData_CorpInfo", "m_sDBMyAppsData_CategoryName",
				"m_sDBMyAppsData_Reqname", "m_sDBMyAppsData_PackageName",
				"m_sDBMyAppsData_MainActivityName",
				"m_sDBMyAppsData_Grade", "m_sDBMyAppsData_Rating",
				"m_sDBMyAppsData_VersionCode",

				"m_nTotalCount", "m_sAuthUrl", "m_sDownloadUrl",
				"m_sDownFailInfo", "m_nCdnFileSize", "m_sFileDownloadInfo",
				"m_bIsDrm", "m_bIsDrmRODownload" });
	}
}
