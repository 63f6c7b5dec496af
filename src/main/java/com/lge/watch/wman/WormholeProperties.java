/*
 * Holds the URI prefixes for the property content provider and the static helpers that query,
 * update and delete values through the context's ContentResolver. Reads return the first column of
 * the first row, converted to the type of the caller's default value, and fall back to that
 * default when nothing is found. Writes and deletes first check that the provider resolves a MIME
 * type for the URI. When it does not, they report 0 rows.
 */
package com.lge.watch.wman;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class WormholeProperties {
    private static final String T = WormholeProperties.class.getSimpleName();

    public static final String CONTENT_PROPERTY = "content://com.lge.wman.property";
    public static final String WMAN_PROPERTY_AUTHORITY = "com.lge.wman.property";
    public static final String WMAN_PROPERTY_SCHEME_AUTHORITY = CONTENT_PROPERTY;
    public static final String LOCAL_PROPERTY_PREFIX = CONTENT_PROPERTY + "/local/";
    public static final String PEER_PROPERTY_PREFIX = CONTENT_PROPERTY + "/peer/";
    public static final String LOCAL_WORMHOLE_PROPERTY_PREFIX
            = CONTENT_PROPERTY + "/local/qpair/";
    public static final String PEER_WORMHOLE_PROPERTY_PREFIX
            = CONTENT_PROPERTY + "/peer/qpair/";

    /**
     * A null cursor or an empty result returns defValue. The finally block closes the cursor even
     * when a value is returned from inside the try.
     */
    static <C> C getProperty(Context context, Uri uri, C defValue) {
        Cursor query = context.getContentResolver().query(uri, null, null,
                null, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    Log.e(T, "cursor.getString(0):" + query.getString(0));
                    return getValue(query, defValue);
                }
            } finally {
                query.close();
            }
        }
        return defValue;
    }

    @SuppressWarnings("unchecked")
    private static <C> C getValue(Cursor cursor, C defValue) {
        // The runtime class of defValue picks the cursor getter. A default of 0 is an Integer, so
        // the value is read with getInt(0). A null default, or a type such as Boolean, returns
        // defValue unchanged even when a row exists.
        if (defValue instanceof Integer) {
            return (C) Integer.valueOf(cursor.getInt(0));
        }
        if (defValue instanceof Float) {
            return (C) Float.valueOf(cursor.getFloat(0));
        }
        if (defValue instanceof Long) {
            return (C) Long.valueOf(cursor.getLong(0));
        }
        if (defValue instanceof String) {
            return (C) cursor.getString(0);
        }
        return defValue;
    }

    /**
     * The provider counts as available only when getType returns a non-null MIME type for the URI.
     */
    static boolean isProviderAvailable(Context context, Uri uri) {
        if (context == null) {
            Log.e(T, "Peer.Link should be activated first");
            return false;
        }
        final ContentResolver r = context.getContentResolver();
        return r.getType(uri) != null;
    }

    /**
     * The return value is the number of rows the provider reports as deleted, or 0 if the
     * availability check fails.
     */
    static int removeProperty(Context context, Uri uri) {
        if (!isProviderAvailable(context, uri)) {
            return 0;
        }
        return context.getContentResolver().delete(uri, null, null);
    }

    /**
     * The return value is the number of rows the provider reports as updated, or 0 if the
     * availability check fails.
     */
    static int setProperty(Context context, Uri uri, ContentValues value) {
        if (!isProviderAvailable(context, uri)) {
            return 0;
        }
        return context.getContentResolver().update(uri, value, null, null);
    }
}
