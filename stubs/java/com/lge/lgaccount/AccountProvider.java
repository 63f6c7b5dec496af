// Stands in for the LG account app's provider (content://com.lge.lgaccount.provider): the account on the phone
// and the apps signed in with it, kept by the account app's sign-in screen (AddAccountActivity) and cleared by its
// account screen's Sign out (AccountInfoActivity); as content://com.lge.wlgaccount.provider, the watch's account app's.
package com.lge.lgaccount;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Each table (SETTINGS, AUTHAPPS, SIGNIN, TOKEN, ACCOUNT: the last path segment) is one map of names to
 * values, answered as the account SDK reads it: one row whose asked column holds the serialized map, and no
 * row while the table is empty. insert adds the given values to the table; delete empties it.
 */
public class AccountProvider extends ContentProvider {

	private SharedPreferences table(Uri uri) {
		return getContext().getSharedPreferences(store(uri.getAuthority()) + uri.getLastPathSegment(), Context.MODE_PRIVATE);
	}

	/** The account app's own store behind the provider of that authority: "lgaccount." or "wlgaccount.". */
	static String store(String authority) {
		return authority.substring("com.lge.".length(), authority.length() - "provider".length());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		HashMap<String, String> values = new HashMap<>();
		for (Map.Entry<String, ?> e : table(uri).getAll().entrySet())
			values.put(e.getKey(), String.valueOf(e.getValue()));
		MatrixCursor cursor = new MatrixCursor(projection);
		if (values.isEmpty())
			return cursor;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(values);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		cursor.addRow(new Object[] {bytes.toByteArray()});
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SharedPreferences.Editor editor = table(uri).edit();
		for (String key : values.keySet())
			editor.putString(key, values.getAsString(key));
		editor.commit();
		return uri;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int count = table(uri).getAll().size();
		table(uri).edit().clear().commit();
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
