/*
 * Keeps one SQLite database with four tables (install_manage, cdn_manage, download_manager and
 * setting) and offers query, insert, update and delete methods for each. getInstance creates the
 * helper once and, on every call, reassigns the static handle sqDB: writable if possible,
 * otherwise readable, or null when storage is full or the file cannot be opened. Every data method
 * goes through sqDB, so getInstance must run before any of them. The download and setting methods
 * are synchronized, catch any Exception, log it and return -1, 0 or null. The cdn and install
 * methods catch only IllegalStateException (and SQLiteFullException on inserts), and some read the
 * login state from AppSettings to narrow their rows.
 */
package com.lge.lgworld.fc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lge.lgworld.fc.config.AppSettings;
import com.lge.lgworld.fc.download.AppDownloadRecord;
import com.lge.lgworld.fc.download.AppRecord;
import com.lge.lgworld.lib.util.LogUtil;

public class AppStoreDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "lg_appstore.db";

    /**
     * SQLiteOpenHelper compares this number with the version stored in the file. An existing
     * database with a lower number goes through onUpgrade, which drops and rebuilds the install
     * and cdn tables.
     */
    private static final int DB_VERSION = 14;

    /**
     * Created lazily inside the synchronized getInstance, so only one helper exists per process.
     */
    private static AppStoreDbHelper instance = null;

    /**
     * Static handle shared by all data methods. getInstance reassigns it on each call, and it
     * stays null when the database could not be opened at all.
     */
    private static SQLiteDatabase sqDB;

    private AppStoreDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized AppStoreDbHelper getInstance(Context context) {
        if (instance == null) {
            // Takes the application context so the long-lived singleton holds no reference to a
            // caller's shorter-lived context.
            instance = new AppStoreDbHelper(context.getApplicationContext());
        }
        try {
            // The first open creates or upgrades the file, running onCreate or onUpgrade before it
            // returns.
            sqDB = instance.getWritableDatabase();
        } catch (SQLiteException e) {
            LogUtil.logError("LG_WORLD","Exception case = " + e.getMessage());
            // fall back to a read-only database unless storage is full or the file cannot be opened
            String msg = e.getMessage();
            // The message prefixes also catch full-disk and cannot-open failures that arrive as a
            // plain SQLiteException rather than its subclasses.
            if (e instanceof SQLiteFullException || e instanceof SQLiteCantOpenDatabaseException
                    || (msg != null && (msg.startsWith("database or disk is full") || msg.startsWith("unable to open database file"))))
                sqDB = null;
            else
                sqDB = instance.getReadableDatabase();
        }
        return instance;
    }

    /**
     * Closes only the shared handle; super.close() is not called and instance is kept, so a later
     * getInstance call reopens sqDB from the same helper.
     */
    @Override
    public void close() {
        if (sqDB != null && sqDB.isOpen())
            sqDB.close();
    }


    /**
     * Runs once, when the database file does not yet exist. install_manage and cdn_manage share
     * the leading identity and app-info columns. The install table adds sound-type, store, DRM and
     * signature text columns. The cdn table adds counts, URLs, failure info, a size and two
     * integer DRM flags.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        LogUtil.logInfo("LG_WORLD", "=====================Create DB================");

        db.execSQL("CREATE TABLE install_manage ( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +

                " m_sId TEXT, " +
                " m_sUserId TEXT, " +
                " m_sConnectCountry TEXT, " +
                " m_sConnectLanguage TEXT, " +

                " m_sPackagePath TEXT, " +
                " m_sAppName TEXT, " +
                " m_nPackageType INTEGER, " +
                " m_sMimeType TEXT, " +
                " m_sSoundTypeCode TEXT, " +
                " m_nDownloadingApiType INTEGER, " +

                " m_sDBMyAppsData_Imgurl TEXT, " +
                " m_sDBMyAppsData_CorpInfo TEXT, " +
                " m_sDBMyAppsData_CategoryName TEXT, " +
                " m_sDBMyAppsData_Reqname TEXT, " +
                " m_sDBMyAppsData_PackageName TEXT, " +
                " m_sDBMyAppsData_MainActivityName TEXT, " +
                "m_sDBMyAppsData_Grade TEXT, " +
                "m_sDBMyAppsData_Rating TEXT, " +
                "m_sDBMyAppsData_VersionCode TEXT, " +
                "storeType TEXT, " +
                "productType TEXT, " +
                "drm TEXT, " +
                "fileSize TEXT, " +
                "signSha TEXT, " +
                "usedSalt TEXT" +
                ");"
        );

        db.execSQL("CREATE TABLE cdn_manage ( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +

                " m_sId TEXT, " +
                " m_sUserId TEXT, " +
                " m_sConnectCountry TEXT, " +
                " m_sConnectLanguage TEXT, " +

                " m_sPackagePath TEXT, " +
                " m_sAppName TEXT, " +
                " m_nPackageType INTEGER, " +
                " m_sMimeType TEXT, " +
                " m_nDownloadingApiType INTEGER, " +

                " m_sDBMyAppsData_Imgurl TEXT, " +
                " m_sDBMyAppsData_CorpInfo TEXT, " +
                " m_sDBMyAppsData_CategoryName TEXT, " +
                " m_sDBMyAppsData_Reqname TEXT, " +
                " m_sDBMyAppsData_PackageName TEXT, " +
                " m_sDBMyAppsData_MainActivityName TEXT, " +
                "m_sDBMyAppsData_Grade TEXT, " +
                "m_sDBMyAppsData_Rating TEXT, " +
                "m_sDBMyAppsData_VersionCode TEXT, " +
                "m_nTotalCount INTEGER, " +
                "m_sAuthUrl TEXT, " +
                "m_sDownloadUrl TEXT, " +
                "m_sDownFailInfo TEXT, " +
                "m_nCdnFileSize INTEGER, " +
                "m_bIsDrm INTEGER, " +
                "m_bIsDrmRODownload INTEGER, " +
                "m_sFileDownloadInfo TEXT" +
                ");"
        );

        // The UNIQUE id lets insertDownload's CONFLICT_REPLACE overwrite an existing task instead
        // of adding a second row for it.
        db.execSQL("CREATE TABLE download_manager ( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +

                " id TEXT UNIQUE, " +
                " status INTEGER, " +
                " package_name TEXT" +
                ");"
        );

        // The UNIQUE name makes insertSetting an upsert keyed by setting name.
        db.execSQL("CREATE TABLE setting ( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +

                " name TEXT UNIQUE, " +
                " value TEXT" +
                ");"
        );
    }

    /**
     * Rebuilds install_manage and cdn_manage from nothing on any version change, so their rows are
     * lost. download_manager and setting are neither dropped nor altered here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        LogUtil.logInfo("LG_WORLD",
                "=====================onUpgrade DB=====oldVersion=" + oldVersion + ",newVersion=" + newVersion);

        // DROP TABLE without IF EXISTS throws when install_manage is absent, while a missing
        // cdn_manage is absorbed by the empty catch that follows.
        db.execSQL("DROP TABLE install_manage;");
        try {
            db.execSQL("DROP TABLE cdn_manage;");
        } catch (Exception e) {

        }

        // These two definitions must stay identical to those in onCreate, or fresh and upgraded
        // installs end up with different columns.
        db.execSQL("CREATE TABLE install_manage ( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +

                " m_sId TEXT, " +
                " m_sUserId TEXT, " +
                " m_sConnectCountry TEXT, " +
                " m_sConnectLanguage TEXT, " +

                " m_sPackagePath TEXT, " +
                " m_sAppName TEXT, " +
                " m_nPackageType INTEGER, " +
                " m_sMimeType TEXT, " +
                " m_sSoundTypeCode TEXT, " +
                " m_nDownloadingApiType INTEGER, " +

                " m_sDBMyAppsData_Imgurl TEXT, " +
                " m_sDBMyAppsData_CorpInfo TEXT, " +
                " m_sDBMyAppsData_CategoryName TEXT, " +
                " m_sDBMyAppsData_Reqname TEXT, " +
                " m_sDBMyAppsData_PackageName TEXT, " +
                " m_sDBMyAppsData_MainActivityName TEXT, " +
                "m_sDBMyAppsData_Grade TEXT, " +
                "m_sDBMyAppsData_Rating TEXT, " +
                "m_sDBMyAppsData_VersionCode TEXT, " +
                "storeType TEXT, " +
                "productType TEXT, " +
                "drm TEXT, " +
                "fileSize TEXT, " +
                "signSha TEXT, " +
                "usedSalt TEXT" +
                ");"
        );

        db.execSQL("CREATE TABLE cdn_manage ( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +

                " m_sId TEXT, " +
                " m_sUserId TEXT, " +
                " m_sConnectCountry TEXT, " +
                " m_sConnectLanguage TEXT, " +

                " m_sPackagePath TEXT, " +
                " m_sAppName TEXT, " +
                " m_nPackageType INTEGER, " +
                " m_sMimeType TEXT, " +
                " m_nDownloadingApiType INTEGER, " +

                " m_sDBMyAppsData_Imgurl TEXT, " +
                " m_sDBMyAppsData_CorpInfo TEXT, " +
                " m_sDBMyAppsData_CategoryName TEXT, " +
                " m_sDBMyAppsData_Reqname TEXT, " +
                " m_sDBMyAppsData_PackageName TEXT, " +
                " m_sDBMyAppsData_MainActivityName TEXT, " +
                "m_sDBMyAppsData_Grade TEXT, " +
                "m_sDBMyAppsData_Rating TEXT, " +
                "m_sDBMyAppsData_VersionCode TEXT, " +
                "m_nTotalCount INTEGER, " +
                "m_sAuthUrl TEXT, " +
                "m_sDownloadUrl TEXT, " +
                "m_sDownFailInfo TEXT, " +
                "m_nCdnFileSize INTEGER, " +
                "m_bIsDrm INTEGER, " +
                "m_bIsDrmRODownload INTEGER, " +
                "m_sFileDownloadInfo TEXT" +
                ");"
        );
    }


    /**
     * Passes every argument straight to SQLiteDatabase.query on download_manager. It returns null
     * when the query throws, so callers must check for null and close any cursor they get back.
     */
    synchronized Cursor queryDownloads(String[] projection, String selection, String[] selectionArgs,
                                             String groupBy, String having, String sortOrder) {
        final Cursor c;
        try {
            c = sqDB.query("download_manager", projection, selection,
                    selectionArgs, groupBy, having, sortOrder);
        } catch (Exception e) {
            LogUtil.logError("LG_WORLD", "query error : " + e.getMessage());
            return null;
        }
        return c;
    }

    /**
     * CONFLICT_REPLACE deletes the row whose id clashes and inserts a new one, so a repeated id
     * gets a fresh _id. It returns the new row id, or -1 on any exception.
     */
    synchronized long insertDownload(ContentValues values){
        long rowId = -1;
        try{
            rowId = sqDB.insertWithOnConflict("download_manager", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }catch(Exception e){
            LogUtil.logError("LG_WORLD", "insert to download db error : " + e.getMessage());
            return -1;
        }

        return rowId;
    }

    /**
     * Returns the number of rows changed. An exception also yields 0, so a caller cannot tell a
     * failure from a where clause that matched nothing.
     */
    synchronized int updateDownload(ContentValues values, String where, String[] selectionArgs) {
        int returnValue = 0;

        try{
            returnValue = sqDB.update("download_manager", values, where, selectionArgs);
        }catch(Exception e){
            LogUtil.logError("LG_WORLD", "update to download db error : " + e.getMessage());
        }

        return returnValue;
    }

    /**
     * A null or empty id leaves the where clause empty, and SQLiteDatabase.delete then removes
     * every download row. For example, "" deletes all rows, while "42" deletes only the row whose
     * id is 42.
     */
    synchronized int deleteDownloadRecord(String downloadTaskId) {
        String where = "";
        String[] selectArgs = {};
        if(!TextUtils.isEmpty(downloadTaskId)) {
            where = "id = ?";
            selectArgs = new String[] {downloadTaskId};
        }

        int returnValue = 0;
        try{
            returnValue = sqDB.delete("download_manager", where, selectArgs);
        }catch(Exception e){
            LogUtil.logError("LG_WORLD", "delete to download db error : " + e.getMessage());
        }
        return returnValue;
    }

    /**
     * Builds the same selection as deleteDownloadRecord, so the two return the same counts for the
     * same input.
     */
    synchronized int deleteDownloadById(String downloadTaskId) {
        String where = "";
        String[] selectArgs = {};
        if(!TextUtils.isEmpty(downloadTaskId)) {
            where = "id = ?";
            selectArgs = new String[] {downloadTaskId};
        }

        int returnValue = 0;
        try{
            returnValue = sqDB.delete("download_manager", where, selectArgs);
        }catch(Exception e){
            LogUtil.logError("LG_WORLD", "delete to download db error : " + e.getMessage());
        }

        return returnValue;
    }

    /**
     * A null where clause deletes every download row. It returns how many rows were removed, or 0
     * after an exception.
     */
    synchronized int deleteAllDownloads() {

        int returnValue = 0;
        try{
            returnValue = sqDB.delete("download_manager", null, null);
        }catch(Exception e){
            LogUtil.logError("LG_WORLD", "delete all download db error : " + e.getMessage());
        }

        return returnValue;
    }

    /**
     * Same contract as queryDownloads, but on the setting table: it returns null on failure, and
     * the caller closes the cursor.
     */
    synchronized Cursor querySetting(String[] projection, String selection, String[] selectionArgs,
                                             String groupBy, String having, String sortOrder) {
        final Cursor c;
        try {
            c = sqDB.query("setting", projection, selection,
                    selectionArgs, groupBy, having, sortOrder);
        } catch (Exception e) {
            LogUtil.logError("LG_WORLD", "query error : " + e.getMessage());
            return null;
        }
        return c;
    }

    /**
     * Because name is UNIQUE, inserting name "a" with value "1" and then with value "2" leaves one
     * row holding "2" under a new _id.
     */
    synchronized long insertSetting(ContentValues values){
        long rowId = -1;
        try{
            rowId = sqDB.insertWithOnConflict("setting", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }catch(Exception e){
            LogUtil.logError("LG_WORLD", "insert to setting db error : " + e.getMessage());
            return -1;
        }

        return rowId;
    }

    /**
     * Returns rows changed, with 0 meaning either no match or a logged exception.
     */
    synchronized int updateSetting(ContentValues values, String where, String[] selectionArgs) {
        int returnValue = 0;

        try{
            returnValue = sqDB.update("setting", values, where, selectionArgs);
        }catch(Exception e){
            LogUtil.logError("LG_WORLD", "update to setting db error : " + e.getMessage());
        }

        return returnValue;
    }

    /**
     * The where clause and args pass through unchanged, so a null or empty where clause removes
     * every setting.
     */
    synchronized int deleteSetting(String where, String[] selectArgs) {
        int returnValue = 0;
        try{
            returnValue = sqDB.delete("setting", where, selectArgs);
        }catch(Exception e){
            LogUtil.logError("LG_WORLD", "delete to setting db error : " + e.getMessage());
        }
        return returnValue;
    }


    // Cdn db
    public long insertCdn(ContentValues downloadInfo) {

        // Stays -1 when either caught exception occurs. SQLiteDatabase.insert also returns -1 on
        // its own failures.
        long retData = -1;

        try {
            // This is a plain insert with no unique key beyond _id, so the same m_sId can be
            // stored many times. The id queries sort by _id DESC, which puts the newest copy
            // first.
            retData = sqDB.insert("cdn_manage", null, downloadInfo);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SQLiteFullException e) {
            e.printStackTrace();
        }

        return retData;
    }

    /**
     * Matches the single row with this _id and returns the count changed (0 or 1). It returns -1
     * only when IllegalStateException is caught.
     */
    public long updateCdnRecord(int _id, ContentValues downloadInfo) {

        long retData = -1;

        try {
            String strFilter = "_id = ?";
            // The int _id is turned into text for the bind argument, for example 7 becomes "7".
            String [] params = new String[]{_id + ""};
            retData = sqDB.update("cdn_manage", downloadInfo, strFilter, params);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            retData = -1;
        }

        return retData;

    }

    /**
     * Three cases. With isCheckLogin and a login, the match is on user, country, language and id.
     * With isCheckLogin but no login, only the id is matched. Without isCheckLogin, only the id is
     * matched.
     */
    public boolean hasCdnEntry(String downloadTaskId, boolean isCheckLogin) {

        String BIConnection = null;
        String[] BIConnectionArgs = null;

        if (isCheckLogin) {
            // Login state is read from AppSettings on each call, so the same id can match
            // different rows before and after a login.
            if (AppSettings.getInstance().isLoggedIn()) {
                String userId = AppSettings.getInstance().getUserId();
                String connCountry = AppSettings.getInstance().getConnectCountry();
                String connLanguage = AppSettings.getInstance().getConnectLanguage();
                BIConnection = "(m_sUserId= ?" +
                                " AND m_sConnectCountry=?" +
                                " AND m_sConnectLanguage=?" + " AND m_sId= ?)";
                // String.valueOf turns a null setting into the text "null", so a missing user id
                // matches only rows stored with that text rather than raising an error.
                BIConnectionArgs = new String[]{String.valueOf(userId), String.valueOf(connCountry),
                        String.valueOf(connLanguage), String.valueOf(downloadTaskId)};
            } else {
                BIConnection = "(m_sId= ? )";
                BIConnectionArgs = new String[]{String.valueOf(downloadTaskId)};
            }
        } else {
            BIConnection = "(m_sId= ? )";
            BIConnectionArgs = new String[]{String.valueOf(downloadTaskId)};
        }

        Cursor isCheckNum = null;

        try {
            // Only the row count is used below; the result is true as soon as one matching row
            // exists.
            isCheckNum = sqDB.query("cdn_manage", AppDownloadRecord.columns.getColumns(), BIConnection, BIConnectionArgs, null, null, "_id DESC", null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        boolean retVal = false;
        try {
            if (isCheckNum != null) {
                int num = isCheckNum.getCount();
                if (num > 0) {
                    retVal = true;
                }
            }
        } finally {
            if (isCheckNum != null) {
                isCheckNum.close();
            }
        }

        return retVal;
    }

    /**
     * Always applies the login-scoped match, so a logged-in user sees only entries saved under
     * their user, country and language.
     */
    public boolean isCdnRegistered(String downloadTaskId) {
        return hasCdnEntry(downloadTaskId, true);
    }


    /**
     * With isCheckLogin false, only the given id is matched. The caller must close the cursor; it
     * is null when an
     * IllegalStateException is caught.
     */
    public Cursor queryCdnById(String downloadTaskId, boolean isCheckLogin) {


        String BIConnection = null;
        String[] BIConnectionArgs = null;

        if (isCheckLogin) {
            if (AppSettings.getInstance().isLoggedIn()) {
                String userId = AppSettings.getInstance().getUserId();
                String connCountry = AppSettings.getInstance().getConnectCountry();
                String connLanguage = AppSettings.getInstance().getConnectLanguage();

                LogUtil.logInfo("LG_WORLD", "DB sTestCountry:" + connCountry + ";sTest_Language=" + connLanguage);

                // Same conditions as hasCdnEntry with m_sId listed first. The argument array below
                // follows this placeholder order.
                BIConnection = "(m_sId= ?" +
                        " AND m_sUserId= ?" +
                        " AND m_sConnectCountry=?" +
                        " AND m_sConnectLanguage=?)";
                BIConnectionArgs = new String[]{String.valueOf(downloadTaskId), String.valueOf(userId),
                        String.valueOf(connCountry), String.valueOf(connLanguage)};
            } else {
                BIConnection = "(m_sId= ?)";
                BIConnectionArgs = new String[]{String.valueOf(downloadTaskId)};
                LogUtil.logInfo("LG_WORLD", "Not Login!! Not Check UserID DB selectId_CDN");
            }
        } else {
            BIConnection = "(m_sId= ?)";
            BIConnectionArgs = new String[]{String.valueOf(downloadTaskId)};
        }
        Cursor returnCursor = null;

        try {
            // _id DESC puts the most recently inserted row for this id first, so moveToFirst reads
            // the latest entry.
            returnCursor = sqDB.query("cdn_manage", AppDownloadRecord.columns.getColumns(), BIConnection, BIConnectionArgs, null, null, "_id DESC", null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return returnCursor;
    }

    /**
     * An empty id leaves the selection empty and deletes every cdn row. A null id throws
     * NullPointerException at length() before any delete runs.
     */
    public void deleteCdnById(String downloadTaskId) {

        String selection = "";
        String[] selectionArg = {};
        if (downloadTaskId.length() != 0) {
            selection = "m_sId = ?";
            selectionArg = new String[]{downloadTaskId};
        }

        try {
            sqDB.delete("cdn_manage", selection, selectionArg);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    // Install Db

    public int countInstalls() {

        Cursor crInstalls = null;
        String[] selectionColumns = AppRecord.columns.getColumns();
        int retVal = 0;

        // When AppRecord supplies no column list, it returns 0 without touching the database.
        if (selectionColumns != null) {
            try {
                crInstalls = sqDB.query("install_manage", AppRecord.columns.getColumns(), null, null, null, null, "_id DESC", null);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }

        try {
            if (crInstalls != null) {
                // Counts every install row regardless of user. An empty table, a failed query or a
                // null cursor all give 0, and three stored rows give 3.
                int num = crInstalls.getCount();
                if (num > 0) {
                    retVal = crInstalls.getCount();
                }
            }
        } finally {
            if (crInstalls != null) {
                crInstalls.close();
            }
        }

        return retVal;
    }


    /**
     * Never filters by login, so it returns every install row with the newest first.
     */
    public Cursor queryInstallList() {
        return queryUserInstallList(false);
    }


    /**
     * With isCheckLogin set and a user logged in, rows are narrowed to that user, country and
     * language. Otherwise selection and args stay null and the whole table comes back. The caller
     * must close the cursor, which is null when IllegalStateException is caught.
     */
    public Cursor queryUserInstallList(boolean isCheckLogin) {

        Cursor returnCursor = null;
        String BIConnection = null;
        String[] BIConnectionArgs = null;

        if (isCheckLogin) {
            if (AppSettings.getInstance().isLoggedIn()) {
                String userId = AppSettings.getInstance().getUserId();
                String connCountry = AppSettings.getInstance().getConnectCountry();
                String connLanguage = AppSettings.getInstance().getConnectLanguage();

                LogUtil.logInfo("LG_WORLD", "DB sTestCountry:" + connCountry + ";sTest_Language=" + connLanguage);

                BIConnection = "(m_sUserId= ?" +
                        " AND m_sConnectCountry=?" +
                        " AND m_sConnectLanguage=?)";
                BIConnectionArgs = new String[]{String.valueOf(userId), String.valueOf(connCountry),
                        String.valueOf(connLanguage)};
            } else {
                // Nothing is assigned on this path, so the query below reads every row.
                LogUtil.logInfo("LG_WORLD", "Not Login!! Not Check UserID DB SelectAll");
            }
        }

        try {
            returnCursor = sqDB.query("install_manage", AppRecord.columns.getColumns(), BIConnection, BIConnectionArgs, null, null, "_id DESC", null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return returnCursor;
    }


    /**
     * Insert a row into the install table.
     *
     * @param values - row values
     */
    public void insertInstall(ContentValues values) {

        try {
            // There is no uniqueness check, so inserting the same m_sId twice stores two rows;
            // failures are only printed.
            sqDB.insert("install_manage", null, values);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SQLiteFullException e) {
            e.printStackTrace();
        }

    }


    /**
     * Delete rows in the install table by m_sId; an empty value deletes all rows.
     *
     * @param packageName - m_sId value
     */
    public void deleteInstallByMemberId(String packageName) {

        String selection = "";
        String[] selectionArg = {};
        // A null packageName throws NullPointerException here, before any delete runs.
        if (packageName.length() != 0) {
            selection = "m_sId = ?";
            selectionArg = new String[]{packageName};
        }

        try {
            sqDB.delete("install_manage", selection, selectionArg);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


    }

    /**
     * Delete rows in the install table by _id; an empty value deletes all rows.
     *
     * @param downloadTaskId - _id
     */
    public void deleteInstallById(String downloadTaskId) {

        String selection = "";
        String[] selectionArg = {};
        if (downloadTaskId.length() != 0) {
            // The row id arrives as text and is bound as a string argument against the integer _id
            // column.
            selection = "_id = ?";
            selectionArg = new String[]{downloadTaskId};
        }

        try {
            sqDB.delete("install_manage", selection, selectionArg);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }


    /**
     * Deletes every install row inside a transaction and returns how many were removed. On
     * SQLiteException it logs and rethrows, and endTransaction in finally then rolls back because
     * setTransactionSuccessful was never reached.
     */
    public int deleteAllInstalls() {

        sqDB.beginTransaction();
        int deleted;
        try {
            deleted = sqDB.delete("install_manage", null, null);

            sqDB.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            LogUtil.logError("LG_WORLD", "In deleteAll Exception case = " + ex.getMessage());
            throw ex;
        } finally {
            sqDB.endTransaction();
        }
        return deleted;
    }


}
