/*
 * Reads, writes, removes and watches properties that live under content URIs of the form
 * prefix/local/... or prefix/peer/..., delegating the resolver work to WormholeProperties. Getters
 * build the URI from a prefix and key; the type of the default value decides how the stored value
 * is read. One content observer is shared by both registrations. It decodes every change URI back
 * into a local flag and key, then forwards them to the ICbWatchProperty set with
 * setICbWatchProperty.
 */
package com.lge.watch.wman;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

public class WmanProperties {
    public interface ICbWatchProperty {
        void onPropertyChange(boolean local, String key);
    }

    private ICbWatchProperty mICbWatchProperty = null;

    /**
     * Because the handler is bound to the main looper, change callbacks run on the main thread.
     */
    private ContentObserver mPropertyObserver = new ContentObserver(new Handler(
            Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Changes that arrive before a callback is set are dropped.
            if (mICbWatchProperty == null) {
                return;
            }
            // The path is parsed positionally, so the URI needs at least two path segments. For
            // example, /local/app/a/b gives segments [local, app, a, b], so local is true and the
            // key is "a/b". The prefix segment at index 1 is not passed on, and any first segment
            // other than "local" counts as peer.
            List<String> segments = uri.getPathSegments();
            boolean local = "local".equalsIgnoreCase(segments.get(0));
            String key = TextUtils.join("/",
                    segments.subList(2, segments.size()));
            mICbWatchProperty.onPropertyChange(local, key);
        }
    };

    private <C> C getProperty(Context context, Uri uri, C defValue) {
        return WormholeProperties.getProperty(context, uri,
                defValue);
    }

    public <C> C getLocalProperty(Context context, String prefix, String key,
            C defValue) {
        return getProperty(context, Uri.parse(WormholeProperties.LOCAL_PROPERTY_PREFIX
                + prefix + "/" + key), defValue);
    }

    /**
     * This uses the fixed "qpair" segment in place of a caller-supplied prefix.
     */
    public <C> C getLocalWmanProperty(Context context, String key, C defValue) {
        return getProperty(context, Uri.parse(WormholeProperties.LOCAL_WORMHOLE_PROPERTY_PREFIX + key),
                defValue);
    }

    public <C> C getPeerProperty(Context context, String prefix, String key,
            C defValue) {
        return getProperty(context, Uri.parse(WormholeProperties.PEER_PROPERTY_PREFIX
                + prefix + "/" + key), defValue);
    }

    public <C> C getPeerWmanProperty(Context context, String key, C defValue) {
        return getProperty(context, Uri.parse(WormholeProperties.PEER_WORMHOLE_PROPERTY_PREFIX
                + key), defValue);
    }

    /**
     * notifyForDescendants is true, so a change to any key beneath local/keyPrefix or
     * peer/keyPrefix fires the observer. No slash is added after keyPrefix.
     */
    public void registerObserver(Context context, String keyPrefix) {
        ContentResolver resolver = context.getContentResolver();
        resolver.registerContentObserver(Uri
                .parse(WormholeProperties.LOCAL_PROPERTY_PREFIX
                        + keyPrefix), true,
                mPropertyObserver);
        resolver.registerContentObserver(Uri
                .parse(WormholeProperties.PEER_PROPERTY_PREFIX
                        + keyPrefix), true,
                mPropertyObserver);
    }

    /**
     * The result is true only when the provider reports at least one deleted row. The count is
     * also 0 when the provider is unavailable.
     */
    public boolean removeLocalProperty(Context context, String prefix,
            String key) {
        return WormholeProperties.removeProperty(context,
                Uri.parse(WormholeProperties.LOCAL_PROPERTY_PREFIX
                        + prefix + "/" + key)) > 0;
    }

    public void setICbWatchProperty(ICbWatchProperty ICbProperty) {
        mICbWatchProperty = ICbProperty;
    }

    /**
     * The result is true only when the update count is positive. An unavailable provider yields 0,
     * and so false.
     */
    public boolean setLocalProperty(Context context, String prefix,
            String key, ContentValues value) {
        return WormholeProperties.setProperty(context,
                Uri.parse(WormholeProperties.LOCAL_PROPERTY_PREFIX
                        + prefix + "/" + key), value) > 0;
    }

    /**
     * Both registrations share mPropertyObserver, so this single call removes the local and the
     * peer observation together.
     */
    public void unregisterObserver(Context context) {
        context.getContentResolver().unregisterContentObserver(
                mPropertyObserver);
    }
}
