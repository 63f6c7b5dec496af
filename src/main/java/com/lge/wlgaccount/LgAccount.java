/*
 * Reads account state from a content provider and turns it into a status, a token or a profile
 * object for the caller named by authId. Every read goes through AccountDataset, which loads one
 * serialized map of strings to strings from a provider table and falls back to an empty map on any
 * error. getStatus checks three tables in a fixed order. getToken and getAccountInfo call
 * getStatus first and throw AccountException unless the result is SIGNED_IN.
 */
package com.lge.wlgaccount;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;
import java.util.Map;

public class LgAccount {

    /**
     * The values follow the order of checks in getStatus, which returns the first failing check.
     * NOT_ENABLED therefore hides whether the caller would also fail the later checks.
     */
    public static enum AuthStatus {
        NOT_ENABLED("LG Account is not enabled"),
        NOT_AUTHORIZED("Your application is not authorized"),
        NOT_SIGNED_IN("You are not signed in"),
        SIGNED_IN("You are signed in")
        ;

        private String message = null;

        private AuthStatus(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    };

    /**
     * Holds one map, loaded once at construction. The getters never query again, so a dataset
     * shows the provider's contents as they were when it was created.
     */
    private static class AccountDataset {

        private Map<String, String> values = null;

        // Reads a serialized key/value map from the account provider; any failure yields an empty map.
        public AccountDataset(Context context, String table_id, String column_id) {
                    ObjectInputStream is = null;
                    Cursor cursor = null;
                    Object result = null;
                    try {
                        // Null arguments are thrown only to reach the shared catch below, so they
                        // too produce an empty dataset.
                        if(context == null || table_id == null || column_id == null) {
                            throw new NullPointerException("Invalid parameter");
                        }
                        String authority = "com.lge.wlgaccount.provider";
                        // The URI is the fixed provider authority with the table name as its only
                        // path segment.
                        Uri uri = Uri.parse("content://" + authority + "/" + table_id);
                        String[] projection = {column_id};
                        ContentResolver resolver = context.getContentResolver();
                        cursor = resolver.query(uri, projection, null, null, null);
                        // Only the first row and the single projected column are read; any further
                        // rows are ignored.
                        if (cursor != null && cursor.moveToFirst()) {
                            byte[] value = cursor.getBlob(0);
                            is = new ObjectInputStream(new ByteArrayInputStream(value)) {
                                @Override
                                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                                    String name = desc.getName();
                                    if (!HashMap.class.getName().equals(name)
                                            && !java.util.LinkedHashMap.class.getName().equals(name)
                                            && !String.class.getName().equals(name)) {
                                        throw new InvalidClassException(name, "Unexpected class in account dataset");
                                    }
                                    return super.resolveClass(desc);
                                }
                            };
                            result = is.readObject();
                        } else {
                            throw new Exception("No entries in " + table_id);
                        }

                    } catch (Exception e) {
                    } finally {
                        try {
                            if (cursor != null) {
                                cursor.close();
                            }
                            if (is != null) {
                                is.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                    
                    // A LinkedHashMap passes this cast because it extends HashMap.
                    if(result != null)
                        values = (HashMap<String, String>)result;
                    else
                        values = new HashMap<String, String>();
        }
        
        
        /**
         * Boolean.parseBoolean returns true only for "true" in any letter case. A stored "yes" or
         * "1" therefore reads as false, and the default applies only when the key is absent.
         */
        public boolean getBoolean(String key, boolean defaultValue) {
            if(values.containsKey(key))
                return Boolean.parseBoolean(values.get(key));
                
            return defaultValue;
        }
        
        /**
         * If the key is present but its value is not a decimal long, or is null, Long.parseLong
         * throws NumberFormatException to the caller instead of returning the default.
         */
        public long getLong(String key, long defaultValue){
            if(values.containsKey(key))
                return Long.parseLong(values.get(key));
                
            return defaultValue;
        }

        /**
         * Returns null both when the key is missing and when it maps to null.
         */
        public String getString(String key){
            if(values.containsKey(key))
                return values.get(key);
                
            return null;
        }
        
        /**
         * Returns the dataset's own map rather than a copy, so any change a caller makes is seen
         * by the later getters.
         */
        public Map<String, String> getValues() {
            return values;
        }
    }

    /**
     * Carries the AuthStatus that blocked the request, so a caller can tell NOT_ENABLED apart from
     * NOT_AUTHORIZED or NOT_SIGNED_IN.
     */
    public static class AccountException extends Exception {
        private AuthStatus status = null;

        public AccountException(AuthStatus status) {
            this.status = status;
}

    /**
     * Replaces the exception text with the status's fixed text; for example, NOT_SIGNED_IN gives
     * "You are not signed in".
     */
    @Override
        public String getMessage() {
            return status.getMessage();
    }
    }

    /**
     * Filled by getToken. A missing provider key leaves the field null, and dateOfAdded stays 0.
     */
    public static class TokenInfo {
        public String token = null;
        public String tokenSecret = null;
        public String apiEndpoint = null;
        public long dateOfAdded = 0;
    }

    /**
     * Filled field by field by getAccountInfo. Any key missing from the ACCOUNT table leaves its
     * field null, and all values stay as the provider stored them.
     */
    public static class AccountInfo {
        public String userId = null;
        public String displayName = null;
        public String userNo = null;
        public String userType = null;
        public String userName = null;
        public String firstName = null;
        public String lastName = null;
        public String countryCode = null;
        public String countryName = null;
        public String age = null;
        public String gender = null;
        public String dateOfBirth = null;
        public String address = null;
        public String street = null;
        public String city = null;
        public String state = null;
        public String zip = null;
        public String secondaryEmail = null;
        public String mobileNumber = null;
    }

    /**
     * Loads all three tables first, then checks in order: ENABLED in SETTINGS must parse as true,
     * authId must be a key in AUTHAPPS, and authId must be a key in SIGNIN. For example, ENABLED
     * "true" with authId in AUTHAPPS but not in SIGNIN gives NOT_SIGNED_IN. Unreadable tables
     * become empty maps, so a provider failure reports NOT_ENABLED instead of throwing.
     */
    public static AuthStatus getStatus(Context context, String authId) {
        
        AccountDataset settings = new AccountDataset(context, "SETTINGS", "DATASET");
        AccountDataset authApps = new AccountDataset(context, "AUTHAPPS", "DATASET");
        AccountDataset signIn = new AccountDataset(context, "SIGNIN", "DATASET");

        if(settings.getBoolean("ENABLED", false) == false){
                return AuthStatus.NOT_ENABLED;
            }

        Map<String, String> authapps = authApps.getValues();

        // Only the presence of the key counts; the value stored under authId is never read.
        if(authapps.containsKey(authId) == false) {
                return AuthStatus.NOT_AUTHORIZED;
            }

        Map<String, String> signin = signIn.getValues();
        
        if(signin.containsKey(authId) == false) {
                return AuthStatus.NOT_SIGNED_IN;
            }
            
        return AuthStatus.SIGNED_IN;
    }

    public static TokenInfo getToken(Context context, String authId, String appId) throws AccountException {
        // Any status other than SIGNED_IN is thrown as AccountException, carrying the status from
        // a second getStatus call.
        if (getStatus(context, authId) != AuthStatus.SIGNED_IN) {
            throw new AccountException(getStatus(context, authId));
        }

        // All four fields come from the single map in the TOKEN table. The lookup keys are fixed
        // names, not authId.
        AccountDataset tokens = new AccountDataset(context, "TOKEN", "DATASET");

        TokenInfo result = new TokenInfo();
        result.token = tokens.getString("TOKEN");
        result.tokenSecret = tokens.getString("TOKENSECRET");
        result.apiEndpoint = tokens.getString("APIENDPOINT");
        // A malformed DATEOFADDED value makes getLong throw NumberFormatException, which is
        // unchecked and escapes this method.
        result.dateOfAdded = tokens.getLong("DATEOFADDED", 0);
        
        return result;
    }

    public static AccountInfo getAccountInfo(Context context, String authId) throws AccountException {
        // Uses the same gate as getToken: any status other than SIGNED_IN becomes an
        // AccountException.
        if ( getStatus(context, authId) != AuthStatus.SIGNED_IN) {
            throw new AccountException(getStatus(context, authId));
        }

        // Each profile field is copied from a fixed key in the single map in the ACCOUNT table.
        AccountDataset storage = new AccountDataset(context, "ACCOUNT", "DATASET");

        AccountInfo account = new AccountInfo();
        account.userId = storage.getString("USERID");
        account.displayName = storage.getString("DISPLAYNAME");
        account.userNo = storage.getString("USERNO");
        account.userType = storage.getString("USERTYPE");

        account.userName = storage.getString("USERNAME");
        account.firstName = storage.getString("FIRSTNAME");
        account.lastName = storage.getString("LASTNAME");
        account.countryCode = storage.getString("COUNTRYCODE");
        account.countryName = storage.getString("COUNTRYNAME");
        account.age = storage.getString("AGE");
        account.gender = storage.getString("GENDER");
        account.dateOfBirth = storage.getString("DATEOFBIRTH");
        account.address = storage.getString("ADDRESS");
        account.street = storage.getString("STREET");
        account.city = storage.getString("CITY");
        account.state = storage.getString("STATE");
        account.zip = storage.getString("ZIP");
        account.secondaryEmail = storage.getString("SECONDARYEMAIL");
        account.mobileNumber = storage.getString("MOBILENUMBER");
        
        return account;
    }


}
