/*
 * Reads account state for a calling package from a content provider and turns it into plain value
 * objects. Each lookup builds a ProviderDataMap, which queries one table for a single blob column,
 * deserializes it into a string-to-string map, and falls back to an empty map on any failure.
 * getAccountStatus checks three such maps in order: the enabled flag in settings, then authorized
 * apps, then signed-in apps. getToken and getAccountInfo run that check before reading their own
 * table and throw AccountException carrying the failing status. Nothing is cached, so every call
 * reads the provider again.
 */
package com.lge.account.client;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AccountHelper {

	/**
	 * getAccountStatus returns the first of these whose check fails, in declaration order, or
	 * SIGNED_IN when all three checks pass.
	 */
	public enum AccountStatus {
		NOT_ENABLED         ("LG Account is not enabled"),
		NOT_AUTHORIZED      ("Your application is not authorized"),
		NOT_SIGNED_IN       ("You are not signed in"),
		SIGNED_IN           ("You are signed in");

		private String message = null;

		AccountStatus(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	public static class AccountToken {
		public String token = null;
		public String tokenSecret = null;
		public String apiEndpoint = null;
		/**
		 * Zero when the TOKEN map has no DATEOFADDED key.
		 */
		public long dateOfAdded = 0;
	}

	/**
	 * Each field is null when the ACCOUNT map lacks its key, and every value stays a string, age
	 * and date of birth included.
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

	public static class AccountException extends Exception {
		private AccountStatus status = null;

		public AccountException(AccountStatus status) {
			this.status = status;
		}

		/**
		 * Returns the status text rather than any detail message, so a null status makes this
		 * throw NullPointerException.
		 */
		@Override
		public String getMessage() {
			return status.getMessage();
		}
	}

	/**
	 * Holds one provider row as a map. The constructor does all the I/O, the getters only read,
	 * and the map is never null after construction.
	 */
	private static class ProviderDataMap {
		private Map<String,String> values = null;

		@SuppressWarnings("unchecked")
		public ProviderDataMap(Context c, String table, String name) {
			Cursor cursor = null;
			ObjectInputStream ois = null;
			Object object = null;

			try {
				// Thrown inside the try, so it is caught below and yields an empty map instead of
				// reaching the caller.
				if (c == null || table == null || name == null)
					throw new NullPointerException("Invalid parameter");

				Uri uri = Uri.parse("content://com.lge.lgaccount.provider/"+table);
				// Only the requested column is projected, so getBlob(0) reads exactly that column
				// from the first row; other rows are ignored.
				String[] projection = new String[] { name };
				cursor = c.getContentResolver().query(uri, projection, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					ois = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0))) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							String n = desc.getName();
							if (!HashMap.class.getName().equals(n) && !LinkedHashMap.class.getName().equals(n) && !String.class.getName().equals(n))
								throw new InvalidClassException(n, "Unexpected class in account data");
							return super.resolveClass(desc);
						}
					};
					object = ois.readObject();
				} else {
					// A null cursor or an empty result lands in the same catch as a parse failure,
					// so callers cannot tell a missing row from bad data.
					throw new Exception("No entries in "+table);
				}
			} catch (Exception e) {
				Log.d("LG Account I/F v3.6", e.getMessage());
				object = null;
			} finally {
				// Runs in finally, so the cursor and stream are released on success and after
				// every caught failure.
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {
						Log.d("LG Account I/F v3.6", e.getMessage());
					}
				}
				if (ois != null) {
					try {
						ois.close();
					} catch (Exception e) {
						Log.d("LG Account I/F v3.6", e.getMessage());
					}
				}
			}

			// A LinkedHashMap also passes this cast because it extends HashMap.
			if (object != null)
				values = (HashMap<String,String>)object;
			else
				values = new HashMap<String,String>();
		}

		/**
		 * Only a missing key yields def. A present key whose value is null or not a number makes
		 * Long.parseLong throw NumberFormatException to the caller; for example "1500" gives 1500.
		 */
		public long getLong(String key, long def) {
			if (values.containsKey(key))
				return Long.parseLong(values.get(key));
			return def;
		}
		public String getString(String key) {
			if (values.containsKey(key))
				return values.get(key);
			return null;
		}
		public Map<String,String> getValues() { return values; }

		/**
		 * Boolean.parseBoolean never throws. "true" in any case gives true, and any other value,
		 * null included, gives false; def applies only when the key is absent.
		 */
		public boolean getBoolean(String key, boolean def) {
			if (values.containsKey(key))
				return Boolean.parseBoolean(values.get(key));
			return def;
		}
	}

	/**
	 * All three tables are read before any check, even when the first check already decides the
	 * result. Membership is by key only and stored values are ignored; for example, ENABLED "true"
	 * with the package in AUTHAPPS but not in SIGNIN gives NOT_SIGNED_IN.
	 */
	public static AccountStatus getAccountStatus(Context c, String packageName) {
		ProviderDataMap settings = new ProviderDataMap(c, "SETTINGS", "DATASET");
		ProviderDataMap authApps = new ProviderDataMap(c, "AUTHAPPS", "DATASET");
		ProviderDataMap signIn = new ProviderDataMap(c, "SIGNIN", "DATASET");

		if (!settings.getBoolean("ENABLED", false))
			return AccountStatus.NOT_ENABLED;

		if (!authApps.getValues().containsKey(packageName))
			return AccountStatus.NOT_AUTHORIZED;

		if (!signIn.getValues().containsKey(packageName))
			return AccountStatus.NOT_SIGNED_IN;

		return AccountStatus.SIGNED_IN;
	}

	public static AccountToken getToken(Context c, String packageName, String serviceId) throws AccountException {
		// The status is computed again to build the exception, so each failure path queries the
		// provider a second time.
		if (getAccountStatus(c, packageName) != AccountStatus.SIGNED_IN)
			throw new AccountException(getAccountStatus(c, packageName));

		// The whole TOKEN row is read, and each token field is null when its key is absent.
		ProviderDataMap tokens = new ProviderDataMap(c, "TOKEN", "DATASET");

		AccountToken accountToken = new AccountToken();
		accountToken.token = tokens.getString("TOKEN");
		accountToken.tokenSecret = tokens.getString("TOKENSECRET");
		accountToken.apiEndpoint = tokens.getString("APIENDPOINT");
		accountToken.dateOfAdded = tokens.getLong("DATEOFADDED", 0);

		return accountToken;
	}

	public static AccountInfo getAccountInfo(Context c, String packageName) throws AccountException {
		if (getAccountStatus(c, packageName) != AccountStatus.SIGNED_IN)
			throw new AccountException(getAccountStatus(c, packageName));

		// The whole ACCOUNT row is read; a failed read leaves every field null rather than
		// throwing.
		ProviderDataMap account = new ProviderDataMap(c, "ACCOUNT", "DATASET");

		AccountInfo accountInfo = new AccountInfo();
		accountInfo.userId = account.getString("USERID");
		accountInfo.displayName = account.getString("DISPLAYNAME");
		accountInfo.userNo = account.getString("USERNO");
		accountInfo.userType = account.getString("USERTYPE");
		accountInfo.userName = account.getString("USERNAME");
		accountInfo.firstName = account.getString("FIRSTNAME");
		accountInfo.lastName = account.getString("LASTNAME");
		accountInfo.countryCode = account.getString("COUNTRYCODE");
		accountInfo.countryName = account.getString("COUNTRYNAME");
		accountInfo.age = account.getString("AGE");
		accountInfo.gender = account.getString("GENDER");
		accountInfo.dateOfBirth = account.getString("DATEOFBIRTH");
		accountInfo.address = account.getString("ADDRESS");
		accountInfo.street = account.getString("STREET");
		accountInfo.city = account.getString("CITY");
		accountInfo.state = account.getString("STATE");
		accountInfo.zip = account.getString("ZIP");
		accountInfo.secondaryEmail = account.getString("SECONDARYEMAIL");
		accountInfo.mobileNumber = account.getString("MOBILENUMBER");

		return accountInfo;
	}
}
