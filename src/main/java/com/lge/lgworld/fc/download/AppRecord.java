/*
 * Maps one downloaded-app row between a database Cursor, a DownloadRequest and ContentValues. The
 * Cursor constructor copies the scalar columns into fields, then rebuilds a minimal Contents tree
 * (one Apps holding a File, plus a Seller and a Rating) from the stored summary columns.
 * toContentValues writes the fields back and takes the same summary columns out of contents again.
 * A record built from a DownloadRequest has no row yet and is marked by rowId -1.
 */
package com.lge.lgworld.fc.download;

import android.content.ContentValues;
import android.database.Cursor;

import com.lge.lgworld.fc.data.json.item.Apps;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.fc.data.json.item.File;
import com.lge.lgworld.fc.data.json.item.Rating;
import com.lge.lgworld.fc.data.json.item.Seller;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;

import java.util.ArrayList;
import java.util.List;

public class AppRecord {
    /**
     * Column names given to CursorReader. _id is read but never put by toContentValues, while
     * Reqname, MainActivityName and Grade are written as empty strings and never read back.
     */
    public static final CursorReader columns = new CursorReader(new String[]{"_id", "m_sId", "m_sUserId", "m_sConnectCountry", "m_sConnectLanguage", "m_sPackagePath", "m_sAppName", "m_nPackageType", "m_sMimeType", "m_sSoundTypeCode", "m_nDownloadingApiType", "m_sDBMyAppsData_Imgurl", "m_sDBMyAppsData_CorpInfo", "m_sDBMyAppsData_CategoryName", "m_sDBMyAppsData_Reqname", "m_sDBMyAppsData_PackageName", "m_sDBMyAppsData_MainActivityName", "m_sDBMyAppsData_Grade", "m_sDBMyAppsData_Rating", "m_sDBMyAppsData_VersionCode", "storeType", "productType", "drm", "fileSize", "signSha", "usedSalt"});
    /**
     * -1 means no database row (null cursor or built from a DownloadRequest); the cursor path
     * passes 0 as its default instead.
     */
    public int rowId;
    public String appId;
    public String packagePath;
    public String appName;
    public int packageType;
    public Contents contents;
    public int downloadingApiType;
    public String userId;
    public String connectCountry;
    public String connectLanguage;
    public String mimeType;
    public String soundTypeCode;
    public DeviceType storeType;
    public InstallSource productType;
    public boolean drm;
    public long fileSize;
    public String signSha;
    public String usedSalt;


    public AppRecord(Cursor cursor) {
        this.signSha = null;
        this.usedSalt = null;
        CursorReader cr = columns;
        // Placeholder record: ids and names are "", numeric codes are -1 and contents is the dummy
        // object. userId, the connect fields, storeType and productType stay null, drm is false
        // and fileSize is 0.
        if (cursor == null) {
            this.rowId = -1;
            this.appId = "";
            this.packagePath = "";
            this.appName = "";
            this.packageType = -1;
            this.mimeType = "";
            this.downloadingApiType = -1;
            this.soundTypeCode = "";
            this.contents = Contents.getDummyObject();
            return;
        }
        this.rowId = cr.getIntOrDefault(cursor, "_id", Integer.valueOf(0));
        this.appId = cr.getStringOrDefault(cursor, "m_sId", "");
        this.userId = cr.getStringOrDefault(cursor, "m_sUserId", "");
        this.connectCountry = cr.getStringOrDefault(cursor, "m_sConnectCountry", "");
        this.connectLanguage = cr.getStringOrDefault(cursor, "m_sConnectLanguage", "");
        this.packagePath = cr.getStringOrDefault(cursor, "m_sPackagePath", "");
        this.appName = cr.getStringOrDefault(cursor, "m_sAppName", "");
        this.mimeType = cr.getStringOrDefault(cursor, "m_sMimeType", "");
        this.packageType = cr.getIntOrDefault(cursor, "m_nPackageType", Integer.valueOf(0));
        this.soundTypeCode = cr.getStringOrDefault(cursor, "m_sSoundTypeCode", "");
        this.downloadingApiType = cr.getIntOrDefault(cursor, "m_nDownloadingApiType", Integer.valueOf(0));
        // Defaulting to null rather than "" keeps these two consistent with the null-cursor
        // branch.
        this.signSha = cr.getStringOrDefault(cursor, "signSha", (String) null);
        this.usedSalt = cr.getStringOrDefault(cursor, "usedSalt", (String) null);
        this.fileSize = cr.getLong(cursor, "fileSize");
        // This must run after appId, appName, soundTypeCode, signSha, usedSalt and fileSize are set,
        // because fillContents copies them from the fields.
        fillContents(cursor, cr, LgWorldStorageUtil.toTypeCode(this.packageType));
        // The stored strings are the forms written by getName and getType in toContentValues.
        this.storeType = DeviceType.parse(cr.getStringOrDefault(cursor, "storeType", ""));
        this.productType = InstallSource.parse(cr.getStringOrDefault(cursor, "productType", ""));
        this.drm = cr.getBoolean(cursor, "drm");
    }

    /**
     * Leaves every field at its Java default (null, 0 or false) for callers to fill.
     */
    public AppRecord() {
    }

    /**
     * For a request not yet stored: contents is shared by reference, and extraData and extraData2
     * become signSha and usedSalt.
     */
    public AppRecord(DownloadRequest download) {
        this.rowId = -1;
        this.appId = download.appId;
        this.packagePath = download.packagePath;
        this.appName = download.appName;
        this.packageType = download.packageType;
        this.contents = download.contents;
        this.downloadingApiType = download.downloadingApiType;
        this.userId = download.userId;
        this.connectCountry = download.connectCountry;
        this.connectLanguage = download.connectLanguage;
        this.mimeType = download.mimeType;
        this.soundTypeCode = download.soundTypeCode;
        this.storeType = download.storeType;
        this.productType = download.productType;
        this.drm = download.isDrm;
        this.fileSize = download.fileSize;
        this.signSha = download.extraData;
        this.usedSalt = download.extraData2;
    }

    private void fillContents(Cursor cursor, CursorReader cr, String packageType) {
        // The File carries only the size as decimal text (fileSize 1024 gives "1024"), the sound
        // type code, signSha and usedSalt.
        File file = new File("", String.valueOf(this.fileSize), "", "", "", this.soundTypeCode, this.signSha, this.usedSalt);
        // packageType is the code from LgWorldStorageUtil.toTypeCode, not the raw integer column.
        Apps apps = new Apps("", "", packageType, "", "", "", "", "", null, cr.getStringOrDefault(cursor, "m_sDBMyAppsData_PackageName", ""), cr.getStringOrDefault(cursor, "m_sDBMyAppsData_VersionCode", ""), "", "", "", null, null, null, file, "");
        List<Apps> appsList = new ArrayList<>();
        appsList.add(apps);
        // A missing rating reads as "0".
        Rating rating = new Rating(cr.getStringOrDefault(cursor, "m_sDBMyAppsData_Rating", "0"), "", "");
        Seller seller = new Seller(cr.getStringOrDefault(cursor, "m_sDBMyAppsData_CorpInfo", ""), "", "", "", "", "", "", "", null, null, "", "", "", "", "", "");
        // Only appId, image URL, category, appName, the one-element apps list, seller and rating
        // carry data; the remaining slots are "" or null.
        this.contents = new Contents(this.appId, "", cr.getStringOrDefault(cursor, "m_sDBMyAppsData_Imgurl", ""), "", cr.getStringOrDefault(cursor, "m_sDBMyAppsData_CategoryName", ""), "", this.appName, "", "", appsList, seller, null, rating, null, "", "", null, null, null, null, null, null, null, null, null, null, null, null, "", null, null, null, null, null, null, "", null, "", null, "", null, "", null);
    }

    public void toContentValues(ContentValues values) {
        values.put("m_sId", this.appId);
        values.put("m_sUserId", this.userId);
        values.put("m_sConnectCountry", this.connectCountry);
        values.put("m_sConnectLanguage", this.connectLanguage);
        values.put("m_sPackagePath", this.packagePath);
        values.put("m_sAppName", this.appName);
        values.put("m_nPackageType", Integer.valueOf(this.packageType));
        values.put("m_sMimeType", this.mimeType);
        values.put("m_nDownloadingApiType", Integer.valueOf(this.downloadingApiType));
        // With null contents, the image, category, corp, package, version and rating columns are
        // left out of values, not set to empty.
        if (this.contents != null) {
            values.put("m_sDBMyAppsData_Imgurl", this.contents.imgUrl);
            values.put("m_sDBMyAppsData_CategoryName", this.contents.category);
            if (this.contents.seller != null) {
                values.put("m_sDBMyAppsData_CorpInfo", this.contents.seller.name);
            }
            if (this.contents.apps != null) {
                // A non-null apps list must have at least one element, because only the first is
                // stored. The version goes out as a Long, although fillContents reads it back as
                // text.
                values.put("m_sDBMyAppsData_PackageName", this.contents.apps.get(0).name);
                values.put("m_sDBMyAppsData_VersionCode", Long.valueOf(this.contents.apps.get(0).iVersion));
            }
            if (this.contents.rating != null) {
                // Written as a Float from fAverage, though fillContents reads it back as a string
                // with default "0".
                values.put("m_sDBMyAppsData_Rating", Float.valueOf(this.contents.rating.fAverage));
            }
        }
        values.put("m_sDBMyAppsData_Reqname", "");
        values.put("m_sDBMyAppsData_MainActivityName", "");
        values.put("m_sDBMyAppsData_Grade", "");
        values.put("m_sSoundTypeCode", this.soundTypeCode);
        // A null storeType or productType leaves its column out of values.
        if (this.storeType != null) {
            values.put("storeType", this.storeType.getName());
        }
        if (this.productType != null) {
            values.put("productType", this.productType.getType());
        }
        values.put("drm", Boolean.valueOf(this.drm));
        values.put("fileSize", Long.valueOf(this.fileSize));
        values.put("signSha", this.signSha);
        values.put("usedSalt", this.usedSalt);
    }
}
