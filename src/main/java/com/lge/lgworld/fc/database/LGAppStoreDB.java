/*
 * Keeps the app store's records of installs and content-delivery downloads in two SQLite tables,
 * install_manage and cdn_manage, and offers query, count, insert, update and delete helpers over
 * them. getInstance hands out one shared helper and, on every call, stores the shared database
 * handle that all the other methods use, so it must run before any of them. Most lookups narrow
 * rows to the logged-in user's id, country and language, read from LGPreference. When no one is
 * logged in, they match every row or only the given id. Returned cursors belong to the caller, who
 * must close them.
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

import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGPreference;

public class LGAppStoreDB extends SQLiteOpenHelper
{
    static final String TAG = "Moo";
    // ===========================================================
    // Constants
    // ===========================================================

    static final String DB                    = "lg_appstore.db";
    static final String TABLE                 = "install_manage";
    static final String CDN_TABLE             = "cdn_manage";
    /**
     * Passed to the SQLiteOpenHelper constructor. When this helper itself opens a file stored at a
     * lower version, onUpgrade drops and recreates both tables.
     */
    static final int    DB_VERSION            = 8;
    /**
     * Eighteen data columns follow the autoincrement _id. Every query on this table selects
     * InstallPackageInfo.FULL_PROJECTION's names, so those names have to exist here.
     */
    static final String CREATE_TABLE          =
                                                  "CREATE TABLE " + TABLE + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  "
                                                          + "m_sId TEXT,  "
                                                          + "m_sUserId TEXT,  "
                                                          + "m_sConnectCountry TEXT,  "
                                                           + "m_sConnectLanguage TEXT,  "
                                                          + "m_sPackagePath TEXT,  "
                                                          + "m_sAppName TEXT,  "
                                                          + "m_nPackageType INTEGER,  "
                                                          + "m_sMimeType TEXT,  "
                                                          + "m_nDownloadingApiType INTEGER,  "
                                                          + "m_sDBMyAppsData_Imgurl TEXT,  "
                                                          + "m_sDBMyAppsData_CorpInfo TEXT,  "
                                                          + "m_sDBMyAppsData_CategoryName TEXT,  "
                                                          + "m_sDBMyAppsData_Reqname TEXT,  "
                                                          + "m_sDBMyAppsData_PackageName TEXT,  "
                                                          + "m_sDBMyAppsData_MainActivityName TEXT, "
                                                          + "m_sDBMyAppsData_Grade TEXT, "
                                                          + "m_sDBMyAppsData_Rating TEXT, "
                                                          + "m_sDBMyAppsData_VersionCode TEXT);";

    /**
     * Repeats the install_manage columns and adds eight download-state columns. m_bIsDrm and
     * m_bIsDrmRODownload keep flags as INTEGER, which Projection.getBoolean reads as true when the
     * value is above zero.
     */
    static final String CREATE_CDN_TABLE      = "CREATE TABLE " + CDN_TABLE + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  "
                                                      + "m_sId TEXT,  "
                                                      + "m_sUserId TEXT,  "
                                                      + "m_sConnectCountry TEXT,  "
                                                              + "m_sConnectLanguage TEXT,  "
                                                      + "m_sPackagePath TEXT,  "
                                                      + "m_sAppName TEXT,  "
                                                      + "m_nPackageType INTEGER,  "
                                                      + "m_sMimeType TEXT,  "
                                                      + "m_nDownloadingApiType INTEGER,  "
                                                      + "m_sDBMyAppsData_Imgurl TEXT,  "
                                                      + "m_sDBMyAppsData_CorpInfo TEXT,  "
                                                      + "m_sDBMyAppsData_CategoryName TEXT,  "
                                                      + "m_sDBMyAppsData_Reqname TEXT,  "
                                                      + "m_sDBMyAppsData_PackageName TEXT,  "
                                                      + "m_sDBMyAppsData_MainActivityName TEXT, "
                                                      + "m_sDBMyAppsData_Grade TEXT, "
                                                      + "m_sDBMyAppsData_Rating TEXT, "
                                                      + "m_sDBMyAppsData_VersionCode TEXT, "
                                                      + "m_nTotalCount INTEGER, "
                                                      + "m_sAuthUrl TEXT, "
                                                      + "m_sDownloadUrl TEXT, "
                                                      + "m_sDownFailInfo TEXT, "
                                                      + "m_nCdnFileSize INTEGER, "
                                                      + "m_bIsDrm INTEGER, "
                                                      + "m_bIsDrmRODownload INTEGER, "
                                                      + "m_sFileDownloadInfo TEXT);";

    /**
     * A plain DROP TABLE without IF EXISTS fails when the table is missing, which is why onUpgrade
     * catches errors from the second drop.
     */
    static final String DROP_TABLE            = "DROP TABLE " + TABLE + ";";
    static final String DROP_CDN_TABLE        = "DROP TABLE " + CDN_TABLE + ";";
    /**
     * Shared by every instance method and replaced on each getInstance call. It is null when the
     * last open hit a full disk or an unopenable file.
     */
    private static SQLiteDatabase m_oSQLiteDatabase = null;
    static LGAppStoreDB           m_oLGAppStoreDB;

    /**
     * Overwritten with the context of the most recent getInstance call, while the helper itself
     * keeps the context from its first call.
     */
    public static Context m_oLGAppStoreDBContext = null;

    // ===========================================================
    // Constructors
    // ===========================================================
    public static LGAppStoreDB getInstance(Context context)
    {
        m_oLGAppStoreDBContext = context;

        // Builds the helper lazily, once per process, but refreshes the database handle every
        // time.
        if(m_oLGAppStoreDB == null)
        {
            m_oLGAppStoreDB = new LGAppStoreDB(context);
        }
        try
        {
            // Runs on every call, not only the first. The file is shared with AppStoreDbHelper,
            // whose schema (version 14) holds these two tables, so its helper opens, creates or
            // upgrades it: opened here at version 8 it would meet a downgrade, or leave a file
            // without that helper's other tables.
            m_oSQLiteDatabase = AppStoreDbHelper.getInstance(context).getWritableDatabase();
        }
        catch (SQLiteException e)
        {
            DebugPrint.printError("LG_WORLD","Exception case = " + e.getMessage() );

            // Only these two message texts leave the handle null. Any other SQLiteException
            // retries with getReadableDatabase, which can return a read-only handle when the file
            // cannot be opened for writing; reads then still work and writes may fail.
            if( e.getMessage().equals("database or disk is full") ||
                e.getMessage().equals("unable to open database file") )
            {
                m_oSQLiteDatabase = null;
            }
            else
            {
                m_oSQLiteDatabase = AppStoreDbHelper.getInstance(context).getReadableDatabase();
            }
        }
        return m_oLGAppStoreDB;
    }

    private LGAppStoreDB(Context context)
    {
        // Private, so getInstance is the only way to get an instance; registers lg_appstore.db at
        // version 8.
        super(context ,DB ,null ,DB_VERSION);
    }

    // ===========================================================
    // Override Methods
    // ===========================================================
    @Override
    public void onCreate(SQLiteDatabase _db)
    {
        DebugPrint.print("LG_WORLD","=====================Create DB================");
        // Creates both tables in one pass. It runs only when this helper itself opens a file with
        // no version, because getInstance opens the file through AppStoreDbHelper.
        _db.execSQL(CREATE_TABLE);
        _db.execSQL(CREATE_CDN_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase _db ,int oldVersion ,int newVersion)
    {
        DebugPrint.print("LG_WORLD","=====================onUpgrade DB=====" + "oldVersion=" + oldVersion + "," + "newVersion=" + newVersion);
        // The upgrade throws away all stored rows instead of migrating them. The install_manage
        // drop has no guard, so a missing table aborts the upgrade, while a failing cdn_manage
        // drop is ignored and the rebuild still runs.
        _db.execSQL(DROP_TABLE);
        try
        {
            _db.execSQL(DROP_CDN_TABLE);
        }
        catch (Exception e)
        {
        }
        // Recreates both tables empty at the new schema.
        onCreate(_db);
    }

    public void Close()
    {
        // Closes the one handle that every holder of the singleton shares; a later getInstance
        // asks the helper again, and SQLiteOpenHelper reopens a closed database.
        if(m_oSQLiteDatabase.isOpen())
        {
            m_oSQLiteDatabase.close();
        }
    }

    // =============== install_manage table DB Methods============

    public Cursor selectAll()
    {
        // The one-argument form applies no user filter here, unlike existId, selectAll_CDN and
        // selectId_CDN, whose one-argument forms filter by user.
        return selectAll(false);
    }

    public Cursor selectAll(boolean a_bChkUserId)
    {
        String where = null;
        String[] whereArgs = null;
        // With the check on and a user logged in, a row must match that user's id, country and
        // language, all three. With the check off or no login, where stays null and every row is
        // returned.
        if(a_bChkUserId)
        {
            if(LGPreference.getInstance().getLoginStatus())
            {
                String sTestCountry = LGPreference.getInstance().getUserCountryCode();
                String sTest_Language = LGPreference.getInstance().getUserLanguageCode();

                DebugPrint.print("LG_WORLD","DB sTestCountry:" + sTestCountry + ";sTest_Language=" + sTest_Language);
                where = "(" + "m_sUserId= ? AND " + "m_sConnectCountry=? AND " + "m_sConnectLanguage=?)" ;
                whereArgs = new String[] { String.valueOf(LGPreference.getInstance().getUserId()), String.valueOf(sTestCountry), String.valueOf(sTest_Language) };
            }
            else
            {
                DebugPrint.print("LG_WORLD","Not Login!! Not Check UserID DB SelectAll");
            }
        }

        // Returns the newest rows first, by _id; the caller owns the cursor and must close it.
        return m_oSQLiteDatabase.query(TABLE ,InstallPackageInfo.FULL_PROJECTION.getFieldNames() ,where ,whereArgs ,null ,null ,"_id DESC" ,null);
    }

    public boolean existId(String a_sId)
    {
        // Filters by the current user by default.
        return existId(a_sId, true);
    }

    public boolean existId(String a_sId, boolean a_bChkUserId)
    {
        String where;
        String[] whereArgs;
        // Without a login, the user check is dropped and only m_sId must match, so rows saved
        // under any user count.
        if(a_bChkUserId)
        {
            if(LGPreference.getInstance().getLoginStatus())
            {
                String sTestCountry = LGPreference.getInstance().getUserCountryCode();
                String sTest_Language = LGPreference.getInstance().getUserLanguageCode();
                where = "(" + "m_sUserId= ? AND " + "m_sConnectCountry=? AND " + "m_sConnectLanguage=? AND " + "m_sId= ?)" ;
                whereArgs = new String[] { String.valueOf(LGPreference.getInstance().getUserId()), String.valueOf(sTestCountry), String.valueOf(sTest_Language), String.valueOf(a_sId) };
            }
            else
            {
                where = "(" + "m_sId= ? )" ;
                whereArgs = new String[] { String.valueOf(a_sId) };
            }
        }
        else
        {
            where = "(" + "m_sId= ? )" ;
            // String.valueOf turns a null id into the four-letter text null, so the query then
            // matches rows whose m_sId holds that text, not SQL NULL.
            whereArgs = new String[] { String.valueOf(a_sId) };
        }
        boolean bRst = false;
        // Selects all columns only to test for a row; just the row count is used.
        Cursor oCursor = m_oSQLiteDatabase.query(TABLE ,    InstallPackageInfo.FULL_PROJECTION.getFieldNames(),    where ,    whereArgs ,    null ,    null ,     "_id DESC" ,   null);

        try
        {
            if(oCursor != null && oCursor.getCount() > 0 )
            {
                bRst = true;
            }
        }
        finally
        {
            // The finally block closes the cursor even if getCount throws.
            if(oCursor != null)
            {
                oCursor.close();
            }
        }

        return bRst;
    }

    public int deleteAll()
    {
        int count = 0;

        // The delete runs inside a transaction. endTransaction in finally commits only if
        // setTransactionSuccessful was reached, and rolls back otherwise.
        m_oSQLiteDatabase.beginTransaction();

        try
        {
            count = m_oSQLiteDatabase.delete(TABLE, null ,null);
            m_oSQLiteDatabase.setTransactionSuccessful();
        }
        catch (SQLiteException e)
        {
            DebugPrint.printError("LG_WORLD","In deleteAll Exception case = " + e.getMessage() );

            // For a full disk or an unopenable file, it returns the sentinel 999999999 instead of
            // a row count, and finally still ends the transaction first. Any other SQLite error
            // falls through and returns 0, the initial count.
            if( e instanceof SQLiteFullException ||
                e instanceof SQLiteCantOpenDatabaseException )
            {
                return 999999999;
            }
        }
        finally
        {
            m_oSQLiteDatabase.endTransaction();
            // Logs on every exit, success included.
            DebugPrint.printError("LG_WORLD","In deleteAll Exception case = " );
        }
        return count;
    }

    public int getCount()
    {
        int nCount = 0;
        // Counts every row in install_manage regardless of user, and returns 0 for an empty table.
        if( InstallPackageInfo.FULL_PROJECTION.getFieldNames() != null )
        {
            Cursor oCursor = m_oSQLiteDatabase.query(TABLE ,
                                                     InstallPackageInfo.FULL_PROJECTION.getFieldNames() ,
                                                      null ,
                                                      null ,
                                                      null ,
                                                      null ,
                                                      "_id DESC" ,
                                                      null);

            try
            {
                if(oCursor != null)
                {
                    if(oCursor.getCount() > 0)
                    {
                        nCount = oCursor.getCount();
                    }
                }
            }
            finally
            {
                if(oCursor != null)
                {
                    oCursor.close();
                }
            }
        }
        return nCount;
    }

    public void insert(ContentValues values)
    {
        // The row id from SQLiteDatabase.insert, or its -1 on failure, is discarded here, unlike
        // in insert_CDN.
        m_oSQLiteDatabase.insert(TABLE, null ,values);
    }

    public void delete(String id)
    {
        String whereClause = "";
        String[] whereArgs = new String[0];
        // An empty id leaves the where clause empty, which deletes every row. Otherwise the id
        // matches the _id key, not m_sId as in delete_CDN. Example: delete("7") removes the row
        // with _id 7, and delete("") clears the table.
        if(id.length() != 0)
        {
            whereClause = "_id = ?";
            whereArgs = new String[] { id };
        }

        m_oSQLiteDatabase.delete(TABLE,whereClause,whereArgs);
    }

    /*=====================================================================================
    * cdn_manage table functions...
    *===================================================================================== */
    public Cursor selectAll_CDN()
    {
        // Filters by the current user by default, unlike selectAll.
        return selectAll_CDN(true);
    }

    public Cursor selectAll_CDN(boolean a_bChkUserId)
    {
        String where = null;
        String[] whereArgs = null;

        if(a_bChkUserId)
        {
             if(LGPreference.getInstance().getLoginStatus())
             {
                 String sTestCountry = LGPreference.getInstance().getUserCountryCode();
                 String sTest_Language = LGPreference.getInstance().getUserLanguageCode();

                 DebugPrint.print("LG_WORLD","DB sTestCountry:" + sTestCountry + ";sTest_Language=" + sTest_Language);
                 where = "(" + "m_sUserId= ? AND " + "m_sConnectCountry=? AND " + "m_sConnectLanguage=?)" ;
                 whereArgs = new String[] { String.valueOf(LGPreference.getInstance().getUserId()), String.valueOf(sTestCountry), String.valueOf(sTest_Language) };
             }
             else
             {
                 DebugPrint.print("LG_WORLD","Not Login!! Not Check UserID DB SelectAll");
             }
        }

        // Uses the same filter as selectAll, on cdn_manage, newest first; the caller closes the
        // cursor.
        return m_oSQLiteDatabase.query(CDN_TABLE ,
                CdnFileInfo.FULL_PROJECTION.getFieldNames() ,
                 where ,
                 whereArgs ,
                 null ,
                 null ,
                 "_id DESC" ,
                 null);
    }

    public boolean existId_CDN(String a_sId)
    {
        return existId_CDN(a_sId, true);
    }

    public boolean existId_CDN(String a_sId, boolean a_bChkUserId)
    {
        String where = null;
        String[] whereArgs = null;

        // Follows the same matching rules as existId, including the null-id case, applied to
        // cdn_manage.
        if(a_bChkUserId)
        {
             if(LGPreference.getInstance().getLoginStatus())
             {
                 String sTestCountry = LGPreference.getInstance().getUserCountryCode();
                 String sTest_Language = LGPreference.getInstance().getUserLanguageCode();

                 where = "(" + "m_sUserId= ? AND " + "m_sConnectCountry=? AND " + "m_sConnectLanguage=? AND " + "m_sId= ?)" ;
                 whereArgs = new String[] { String.valueOf(LGPreference.getInstance().getUserId()), String.valueOf(sTestCountry), String.valueOf(sTest_Language), String.valueOf(a_sId) };
             }
             else
             {
                 where = "(" + "m_sId= ? )" ;
                 whereArgs = new String[] { String.valueOf(a_sId) };
             }
        }
        else
        {
            where = "(" + "m_sId= ? )" ;
            whereArgs = new String[] { String.valueOf(a_sId) };
        }
        Cursor oCursor = m_oSQLiteDatabase.query(CDN_TABLE ,    CdnFileInfo.FULL_PROJECTION.getFieldNames() ,    where ,    whereArgs ,    null ,    null ,    "_id DESC" ,    null);
        boolean bRst = false;

        // A null cursor gives false.
        if(oCursor != null)
        {
            try
            {
                 if(oCursor.getCount() > 0)
                 {
                     bRst = true;
                 }
            }
            finally
            {
                 if(oCursor != null)
                 {
                     oCursor.close();
                 }
            }
        }

        return bRst;
    }

    public int deleteAll_CDN()
    {
        // Removes every cdn_manage row with no transaction or catch, so SQLite errors reach the
        // caller; returns the number of rows deleted.
        int count = m_oSQLiteDatabase.delete(CDN_TABLE ,null ,null);
        return count;
    }

    public int getCount_CDN()
    {
        int nCount = 0;
        // Counts every cdn_manage row regardless of user.
        Cursor oCursor = m_oSQLiteDatabase.query(CDN_TABLE ,
                CdnFileInfo.FULL_PROJECTION.getFieldNames() ,null ,null ,null ,null ,"_id DESC" ,null);

        if(oCursor != null)
        {
            try
            {
                if(oCursor.getCount() > 0)
                {
                    nCount = oCursor.getCount();
                }
            }
            finally
            {
                if(oCursor != null)
                {
                    oCursor.close();
                }
            }
        }
        return nCount;
    }

    public long insert_CDN(ContentValues values)
    {
        // Returns the new row's _id, or -1 if SQLiteDatabase.insert fails.
        return m_oSQLiteDatabase.insert(CDN_TABLE,null,values);
    }

    public long update_CDN(int _id, ContentValues values)
    {
        String whereClause = "_id = ?";
        // The int key is bound as text, so 12 becomes "12". SQLite compares it with the INTEGER
        // _id column by numeric affinity. The result is the number of rows changed, 0 or 1, since
        // _id is the primary key.
        String[] whereArgs = new String[] { _id + "" };

        return m_oSQLiteDatabase.update(CDN_TABLE,values, whereClause ,whereArgs);
    }

    public void delete_CDN(String a_sId)
    {
        String whereClause = "";
        String[] whereArgs = new String[0];
        // An empty id deletes every cdn_manage row. Otherwise it deletes every row with that
        // m_sId, which can be several because m_sId has no unique constraint.
        if(a_sId.length() != 0)
        {
            whereClause = "m_sId = ?";
            whereArgs = new String[] {a_sId};
        }

        m_oSQLiteDatabase.delete(CDN_TABLE ,whereClause,whereArgs);
    }


    public Cursor selectId_CDN(String a_sId)
    {
        // Filters by the current user by default.
        return selectId_CDN(a_sId, true);
    }

    public Cursor selectId_CDN(String a_sId, boolean a_bChkUserId)
    {
       String where = null;
       String[] whereArgs = null;
       if(a_bChkUserId)
       {
            if(LGPreference.getInstance().getLoginStatus())
            {
                String sTestCountry = LGPreference.getInstance().getUserCountryCode();
                String sTest_Language = LGPreference.getInstance().getUserLanguageCode();

                DebugPrint.print("LG_WORLD","DB sTestCountry:" + sTestCountry + ";sTest_Language=" + sTest_Language);
                where = "(" + "m_sId= ? AND "+ "m_sUserId= ? AND " + "m_sConnectCountry=? AND " + "m_sConnectLanguage=?)" ;
                whereArgs = new String[] { String.valueOf(a_sId), String.valueOf(LGPreference.getInstance().getUserId()), String.valueOf(sTestCountry), String.valueOf(sTest_Language) };
            }
            else
            {
                where = "(" + "m_sId= ?)" ;
                whereArgs = new String[] { String.valueOf(a_sId) };
                DebugPrint.print("LG_WORLD","Not Login!! Not Check UserID DB selectId_CDN");
            }
       }
       else
       {
            where = "(" + "m_sId= ?)" ;
            whereArgs = new String[] { String.valueOf(a_sId) };
       }

       // Returns the newest rows first; several rows can share one m_sId, and the caller closes
       // the cursor.
       return m_oSQLiteDatabase.query(CDN_TABLE ,
               CdnFileInfo.FULL_PROJECTION.getFieldNames() ,
                where ,
                whereArgs ,
                null ,
                null ,
                "_id DESC" ,
                null);
    }
}
