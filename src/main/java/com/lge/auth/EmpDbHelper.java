/*
 * Opens the emp.db SQLite database at schema version 3 once per process and keeps one shared
 * handle for the DAO's query, replace and delete calls. getInstance creates the helper and opens
 * the handle under a lock; close drops both, so the next getInstance starts over. onCreate builds
 * the current accountdata table directly, while onUpgrade adds the columns that versions 1 and 2
 * lacked.
 */
package com.lge.auth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class EmpDbHelper extends SQLiteOpenHelper {
    private static EmpDbHelper instance;
    private static String logTag = "f";

    /**
     * Guards creation and reset of the two static fields.
     */
    private static final Object lock = new Object();
    private static SQLiteDatabase database;

    static EmpDbHelper getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new EmpDbHelper(context, "emp.db", null, 3);
                try {
                    // Opened eagerly; if opening throws, the handle stays null and query then
                    // returns null.
                    database = instance.getReadableDatabase();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            return instance;
        }
    }

    private EmpDbHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory,
                        final int version) {
        super(context, name, factory, version);
        EmpLog.logDebug(logTag, "EmpDbHelper");
    }

    Cursor query(String tableName) {
        try {
            // Returns every row and column; any exception, including a missing table, yields null.
            return database.query(tableName, null, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    void clearAccountData() {
        database.delete("accountdata", null, null);
    }

    /**
     * Returns false for null values or when replace reports no positive row id.
     */
    boolean insertOrReplace(String tableName, ContentValues cv) {
        if (cv == null) {
            return false;
        }
        if (database.replace(tableName, null, cv) > 0)
            return true;
        else
            // -1.
            return false;
    }

    @Override
    public void close() {
        // Resetting the statics lets a later getInstance open a new handle.
        super.close();
        synchronized (lock) {
            if (instance != null) {
                instance = null;
            }
            if (database != null) {
                database = null;
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If the CREATE fails, the exception is only printed and the transaction ends without
        // being marked successful, so no table is left.
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE accountdata (_id INTEGER PRIMARY KEY,uInfo BLOB NOT NULL,syncTime TEXT NOT NULL,token BLOB NOT NULL,retoken BLOB NOT NULL, oaurl TEXT NOT NULL,type TEXT NOT NULL,thirdid BLOB,firstname TEXT,lastname TEXT,countrycode TEXT,bday TEXT,age INTEGER,usernumber BLOB NOT NULL,tokenregisteredtime TEXT NOT NULL,expiresin INTEGER NOT NULL);");
            db.setTransactionSuccessful();
            Log.d(logTag, "Create DB, + DATABASE_VERSION: 3");
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        EmpLog.logDebug(logTag, "Version mismatch: " + oldVersion + " to " + newVersion);
        // Example: upgrading from 1 to 3 runs all six ALTERs, and from 2 only the last three.
        // Upgraded columns get defaults instead of the NOT NULL rules of a fresh table, and a
        // failing statement skips the rest of its group.
        switch (oldVersion) {
            case 1:
                try {
                    db.execSQL("ALTER TABLE accountdata ADD COLUMN countrycode TEXT DEFAULT NULL ;");
                    db.execSQL("ALTER TABLE accountdata ADD COLUMN bday TEXT DEFAULT NULL ;");
                    db.execSQL("ALTER TABLE accountdata ADD COLUMN age INTEGER DEFAULT 0 ;");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // falls through: a version 1 table also lacks the version 2 columns
            case 2:
                try {
                    db.execSQL("ALTER TABLE accountdata ADD COLUMN usernumber BLOB DEFAULT '';");
                    db.execSQL("ALTER TABLE accountdata ADD COLUMN tokenregisteredtime TEXT DEFAULT '';");
                    db.execSQL("ALTER TABLE accountdata ADD COLUMN expiresin INTEGER DEFAULT 0;");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
        }
    }
}
