/*
 * Persists one account row in the accountdata table and converts it to and from AccountData.
 * Writes and deletes run on a single-thread executor, so they execute in submission order.
 * setMyAccount returns its in-memory record without waiting, whereas clearAccountData blocks until
 * its delete has run. getAccountData queries on the caller's thread, outside that queue. The user
 * number, user info, both tokens and the third-party id are stored as AesCipher-encrypted blobs
 * and decrypted on read; other fields are stored as given.
 */
package com.lge.auth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class EmpDao {
    private static final String logTag = "e";
    private int syncCounter = 1;

    /**
     * Process-wide instance; the database helper and the cipher are static too, so every caller
     * shares them.
     */
    private static EmpDao instance;
    private static EmpDbHelper dbHelper;
    private static AesCipher crypto;
    private final ExecutorService executor;

    /**
     * Only the first context creates the DAO and the cipher; the cipher check runs on each call
     * but builds the cipher at most once.
     */
    static synchronized EmpDao getInstance(Context c) {
        if (instance == null) {
            EmpLog.logDebug(logTag, "getInstance create EmpDao");
            instance = new EmpDao(c);
        }
        if (crypto == null) {
            crypto = new AesCipher(c);
            EmpLog.logDebug(logTag, "scrypto");
        }
        return instance;
    }

    private EmpDao(Context c) {
        dbHelper = EmpDbHelper.getInstance(c);
        // A single worker thread makes queued writes run one at a time, in the order they were
        // submitted.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Returns null both for a missing blob and for one the cipher cannot decrypt; decrypted bytes
     * become a string in the platform default charset.
     */
    private String decryptToString(byte[] encryptData) {
        byte[] decryptData;
        if(encryptData==null){
            EmpLog.logDebug(logTag, "byteToString encryptData is null");
            return null;
        }else if((decryptData=crypto.decrypt(encryptData))==null){
            EmpLog.logDebug(logTag, "byteToString encryptData is " + new String(encryptData) +" but decrypted Data is null");
            return null;
        }
        return new String(decryptData);
    }
    // Account record as kept in the database
    static class AccountData{
        String userNumber;
        String userInfo;
        String syncTime;
        String token;
        String refreshToken;
        String tokenRegisteredTime;
        int expiresIn;
        String oauthUrl;
        String type;
        String thirdPartyId;
        String firstName;
        String lastName;
        String countryCode;
        String bday;
        int age;


        /**
         * Profile fields start as empty strings and age as 0, so setters are needed only for known
         * values.
         */
        public AccountData(String userNumber, String userInfo, String syncTime, String token, String refreshToken, String tokenRegisteredTime, int expiresIn,
                           String oauthUrl, String type, String thirdPartyId) {
            this.userNumber = userNumber;
            this.userInfo = userInfo;
            this.syncTime = syncTime;
            this.token = token;
            this.refreshToken = refreshToken;
            this.tokenRegisteredTime = tokenRegisteredTime;
            this.expiresIn = expiresIn;
            this.oauthUrl = oauthUrl;
            this.type = type;
            this.thirdPartyId = thirdPartyId;
            this.firstName = "";
            this.lastName = "";
            this.countryCode = "";
            this.bday = "";
            this.age = 0;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setBday(String bday) {
            this.bday = bday;
        }
    }


    /**
     * Builds the returned record right away and queues the database write; the caller gets the
     * record whatever the write's outcome, which is only logged.
     */
    AccountData setMyAccount(final String userNumber, final String userInfo, final String syncTime, final String token, final String refreshToken, final String tokenRegisteredTime, final int expiresin,
                                     final String oauthUrl, final String in_type, final String thirdPartyId,
                                     final String firstName, final String lastName, final String countryCode, final String bday, final int age) {
        EmpLog.logDebug(logTag, String.format("setMyAccount(%s, %s, %s, %s, %s, %s, %d, %s, %s, %s, %s, %d)", userNumber,userInfo, syncTime, token == null ? null : "***",
                refreshToken == null ? null : "***", tokenRegisteredTime,expiresin, in_type, thirdPartyId,countryCode,bday, age));
        AccountData dbVal = new AccountData(userNumber, userInfo, syncTime, token, refreshToken, tokenRegisteredTime, expiresin, oauthUrl, in_type,thirdPartyId);
        // Null profile values keep the record's empty-string defaults, and the stored row also
        // gets empty strings for them.
        if(firstName!=null) {
            dbVal.setFirstName(firstName);
        }
        if(lastName!=null) {
            dbVal.setLastName(lastName);
        }
        if(countryCode!=null) {
            dbVal.setCountryCode(countryCode);
        }
        if(bday!=null) {
            dbVal.setBday(bday);
        }
        dbVal.setAge(age);
        // An exception inside the task stays in the discarded Future and never reaches the caller;
        // only a false return from insertOrReplace is logged.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (!dbHelper.insertOrReplace("accountdata", buildContentValues(userNumber, userInfo, syncTime, token, refreshToken, tokenRegisteredTime,expiresin, oauthUrl, in_type,thirdPartyId,firstName, lastName, countryCode, bday, age))) {
                    EmpLog.logError(logTag, "setMyAccount failed");
                }
            }
        });
        return dbVal;
    }

    private ContentValues buildContentValues(String userNumber, String userInfo, String syncTime, String token, String refreshToken, String tokenRegisteredTime,
                                             int expiresin, String oauthUrl, String in_type, String thirdPartyId, String firstName, String lastName, String countryCode, String bday, int age) {
        ContentValues cv = new ContentValues();
        // Fixing _id at 1 makes every write replace the same single row. userNumber, userInfo,
        // token and refreshToken must be non-null because getBytes is called on them; a null
        // thirdPartyId is stored as null.
        cv.put("_id", 1);
        cv.put("usernumber", crypto.encrypt(userNumber.getBytes()));
        cv.put("uInfo", crypto.encrypt(userInfo.getBytes()));
        cv.put("syncTime", syncTime);
        cv.put("token", crypto.encrypt(token.getBytes()));
        cv.put("retoken", crypto.encrypt(refreshToken.getBytes()));
        cv.put("tokenregisteredtime", tokenRegisteredTime);
        cv.put("expiresin", expiresin);
        cv.put("oaurl", oauthUrl);
        cv.put("type", in_type);
        cv.put("thirdid", (thirdPartyId == null ? null : crypto.encrypt(thirdPartyId.getBytes())));

        // Null profile strings are stored as empty strings.
        cv.put("firstname", firstName == null ? "" : firstName);
        cv.put("lastname", lastName == null ? "" : lastName);
        cv.put("countrycode", countryCode == null ? "" : countryCode);
        cv.put("bday", bday == null ? "" : bday);
        cv.put("age", age);
        return cv;
    }
    /**
     * Blocks until the delete has run on the executor, so any write queued earlier is removed too;
     * interruption or failure is only logged.
     */
    void clearAccountData() {
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    dbHelper.clearAccountData();
                }
            }).get();
        } catch (InterruptedException | ExecutionException e) {
            EmpLog.logError(logTag, "clearAccountData failed");
        }
    }

    /**
     * Reads on the caller's thread, so a write still queued by setMyAccount may not be visible
     * yet. Returns null when the query fails or the table is empty; otherwise it uses the last
     * row, which the fixed _id makes the only one.
     */
    AccountData getAccountData() {
        Cursor cursor = dbHelper.query("accountdata");
        if(cursor==null){return null;}
        else if(!cursor.moveToLast()) {
            cursor.close();
            return null;
        }
        // Encrypted columns are read as blobs and decrypted below; a column that fails to decrypt
        // yields null for that field.
        byte[]  userNumber   = cursor.getBlob(cursor.getColumnIndex("usernumber"));
        byte[]  userInfo     = cursor.getBlob(cursor.getColumnIndex("uInfo"));
        String  syncTime     = cursor.getString(cursor.getColumnIndex("syncTime"));
        byte[]  token        = cursor.getBlob(cursor.getColumnIndex("token"));
        byte[]  refreshToken = cursor.getBlob(cursor.getColumnIndex("retoken"));
        String  oauthUrl     = cursor.getString(cursor.getColumnIndex("oaurl"));
        String  idType       = cursor.getString(cursor.getColumnIndex("type"));
        byte[]  thirdPartyId = cursor.getBlob(cursor.getColumnIndex("thirdid"));

        String  userNumberStr = decryptToString(userNumber);
        String  userInfoStr = decryptToString(userInfo);
        String  tokenStr = decryptToString(token);
        String  refreshTokenStr = decryptToString(refreshToken);

        // Holds the tokenregisteredtime column, which becomes the record's registered time.
        String  tokenExpiredTime = cursor.getString(cursor.getColumnIndex("tokenregisteredtime"));
        int     expiresIn        = cursor.getInt(cursor.getColumnIndex("expiresin"));
        String  thirdPartyIdStr  = thirdPartyId==null ? null : decryptToString(thirdPartyId);

        String  firstName        = cursor.getString(cursor.getColumnIndex("firstname"));
        String  lastName         = cursor.getString(cursor.getColumnIndex("lastname"));
        String  countryCode      = cursor.getString(cursor.getColumnIndex("countrycode"));
        String  bday             = cursor.getString(cursor.getColumnIndex("bday"));
        int     age              = cursor.getInt(cursor.getColumnIndex("age"));

        EmpLog.logDebug(logTag, String.format("getAccountData(%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %d)",
                userNumberStr, userInfoStr, syncTime, tokenStr == null ? null : "***", refreshTokenStr == null ? null : "***", oauthUrl, idType, thirdPartyIdStr, firstName, lastName, countryCode, bday, age));
        // The constructor sets empty profile defaults, and columns read as NULL, such as those an
        // upgrade added with NULL defaults, keep them.
        AccountData dbVal = new AccountData(userNumberStr, userInfoStr, syncTime, tokenStr, refreshTokenStr,tokenExpiredTime, expiresIn, oauthUrl, idType,thirdPartyIdStr);
        if(firstName!=null) {
            dbVal.setFirstName(firstName);
        }
        if(lastName!=null) {
            dbVal.setLastName(lastName);
        }
        if(countryCode!=null) {
            dbVal.setCountryCode(countryCode);
        }
        if(bday!=null) {
            dbVal.setBday(bday);
        }
        dbVal.setAge(age);
        // The cursor is closed on every return path after a successful query.
        cursor.close();
        return dbVal;
    }

}
