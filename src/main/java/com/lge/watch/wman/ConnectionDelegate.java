/*
 * Process-wide singleton that reads a connection flag from a content provider and watches it for
 * changes. getConnectionProperty queries the flag URI through getProperty and counts only a
 * case-insensitive "true" as connected. It holds one listener at a time: addListener registers a
 * ContentObserver on that URI, the observer forwards each change to the stored listener, and
 * removeListener unregisters it and clears the listener.
 */
package com.lge.watch.wman;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

public class ConnectionDelegate {
    private static final String T = "ConnectionDelegate";
    public static final String IS_CONNECTED = "is_connected";
    private static ConnectionDelegate sConnectionDelegate = null;
    public Context mContext = null;
    public ContentResolver mContentResolver = null;

    private ConnectionDelegate(Context context) {
        mContentResolver = context.getContentResolver();
    }

    /**
     * The instance is built from the first caller's context, and contexts passed on later calls
     * are ignored.
     */
    public static synchronized ConnectionDelegate getInstance(Context context) {
        if (sConnectionDelegate == null) {
            Log.d(T, "make new ConnectionProperty instance!!!");
            sConnectionDelegate = new ConnectionDelegate(context);
        }
        return sConnectionDelegate;
    }

    // Notified when the connection property changes
    interface ConnectionPropertyListener {
        public void onConnectionPropertyChanged(boolean selfChange, Uri uri);
    }

    /**
     * new Handler() binds to the Looper of the thread that builds the instance, so the first
     * getInstance call must come from a thread that has a Looper.
     */
    private ContentObserver mPropertyObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The one-argument form passes a null uri, so listeners must accept null.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.d(T, "onChange=" + uri);
            if (mConnectionPropertyListener == null) {
                Log.e(T, "mConnectionPropertyListener is null");
                return;
            }
            mConnectionPropertyListener.onConnectionPropertyChanged(selfChange, uri);
        }
    };
    private ConnectionPropertyListener mConnectionPropertyListener = null;

    public void addListener(ConnectionPropertyListener listener) {
        // While a listener is registered, later calls are ignored, so to replace a listener call
        // removeListener first.
        if (mConnectionPropertyListener != null)
            return;
        if (mContentResolver == null)
            return;

        Uri uri = Uri.parse("content://com.lge.wman.property/local/qpair/" + IS_CONNECTED);
        // Passing false means only the exact flag URI triggers the observer, not URIs beneath it.
        mContentResolver.registerContentObserver(uri, false, mPropertyObserver);
        mConnectionPropertyListener = listener;
    }

    /**
     * The argument is not compared, so any call clears whichever listener is stored.
     */
    public void removeListener(ConnectionPropertyListener listener) {
        if (mConnectionPropertyListener == null)
            return;
        if (mContentResolver == null)
            return;
        mContentResolver.unregisterContentObserver(mPropertyObserver);
        mConnectionPropertyListener = null;
    }

    public boolean getConnectionProperty() {
        String value = getProperty("content://com.lge.wman.property/local/qpair/" + IS_CONNECTED);
        if (value == null)
            return false;
        // For example "TRUE" gives true, while "1", an empty string or a missing row gives false.
        return value.equalsIgnoreCase("true");
    }

    protected final String getProperty(String uriString) {
        Uri uri = Uri.parse(uriString);
        Cursor cursor = mContentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                // Only the first column of the first row is read, and finally closes the cursor
                // even on the early return.
                if (cursor.moveToFirst()) {
                    Log.e(T, "cursor.getString(0):" + cursor.getString(0));
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

}
