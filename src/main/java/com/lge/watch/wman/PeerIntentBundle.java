/*
 * Copies typed extras between Android Bundles or Intents and remote IPeerIntent objects by testing
 * each value's runtime type and calling the matching typed put. makeBundleFromIntent() fills a
 * Bundle from an Intent's extras, and setExtra() fills an IPeerIntent from a Bundle; PeerForWman
 * calls setExtra() once for each of the three intents it builds per send. Values of any type not
 * listed are dropped without notice, and ArrayLists are copied only when they are non-empty and
 * their first element is a String.
 */
package com.lge.watch.wman;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.lge.peercontext.IPeerIntent;

import java.util.ArrayList;

public class PeerIntentBundle {

    /**
     * Copies the extras of an {@code Intent} into a {@code Bundle}.
     *
     * @param bundle is the {@code Bundle} to copy to
     * @param intent is the {@code Intent} to copy from
     */
    public static void makeBundleFromIntent(Bundle bundle, Intent intent) {
        // An Intent without extras leaves the Bundle unchanged.
        if (intent.getExtras() == null) {
            Log.e("PeerIntentBundle", "makeBundleFormIntent() intent extra is null");
            return ;
        }

        for (String key : intent.getExtras().keySet()) {

            Object arg = intent.getExtras().get(key);

            // Branch order matters: String is tested before CharSequence, so plain strings go
            // through putString, and only other CharSequence values reach the last branch.
            if (arg instanceof Boolean) {
                bundle.putBoolean(key, intent.getBooleanExtra(key, false));
            } else if ((arg instanceof Boolean[]) || (arg instanceof boolean[])) {
                bundle.putBooleanArray(key, intent.getBooleanArrayExtra(key));
            } else if (arg instanceof Byte) {
                bundle.putByte(key, intent.getByteExtra(key, (byte) 0));
            } else if ((arg instanceof Byte[]) || (arg instanceof byte[])) {
                bundle.putByteArray(key, intent.getByteArrayExtra(key));
            } else if (arg instanceof Character) {
                bundle.putChar(key, intent.getCharExtra(key, ' '));
            } else if ((arg instanceof Character[]) || (arg instanceof char[])) {
                bundle.putCharArray(key, intent.getCharArrayExtra(key));
            } else if (arg instanceof Double) {
                bundle.putDouble(key, intent.getDoubleExtra(key, 0.0));
            } else if ((arg instanceof Double[]) || (arg instanceof double[])) {
                bundle.putDoubleArray(key, intent.getDoubleArrayExtra(key));
            } else if (arg instanceof Float) {
                bundle.putFloat(key, intent.getFloatExtra(key, 0.0f));
            } else if ((arg instanceof Float[]) || (arg instanceof float[])) {
                bundle.putFloatArray(key, intent.getFloatArrayExtra(key));
            } else if (arg instanceof Integer) {
                bundle.putInt(key, intent.getIntExtra(key, 0));
            } else if ((arg instanceof Integer[]) || (arg instanceof int[])) {
                bundle.putIntArray(key, intent.getIntArrayExtra(key));
            } else if (arg instanceof Long) {
                bundle.putLong(key, intent.getLongExtra(key, 0l));
            } else if ((arg instanceof Long[]) || (arg instanceof long[])) {
                bundle.putLongArray(key, intent.getLongArrayExtra(key));
            } else if (arg instanceof String) {
                bundle.putString(key, intent.getStringExtra(key));
            } else if (arg instanceof String[]) {
                bundle.putStringArray(key, intent.getStringArrayExtra(key));
            } else if ((arg instanceof ArrayList)) {
                // An empty list, or one whose first element is not a String, is skipped, so the
                // key is missing from the Bundle.
                if (!((ArrayList<?>) arg).isEmpty() && ((ArrayList<?>) arg).get(0) instanceof String) {
                        bundle.putStringArrayList(key, intent.getStringArrayListExtra(key));
                 }
            } else if (arg instanceof CharSequence) {
                // Covers CharSequence values that are not Strings, such as styled text.
                bundle.putCharSequence(key, intent.getCharSequenceExtra(key));
            }
        }
    }

    /**
     * Copies the entries of a {@code Bundle} into the PeerIntent as extras.
     *
     * @param peerIntent is an {@code IPeerIntent}
     * @param bundle is a {@code Bundle}
     */
    public static void setExtra(IPeerIntent peerIntent, Bundle bundle) throws RemoteException {
        try {
            // Each key is read from the Bundle and forwarded under the same name; a
            // RemoteException on any put stops the copy partway through.
            for (String key : bundle.keySet()) {

                Object arg = bundle.get(key);

                if (arg instanceof Boolean) {
                    peerIntent.putBoolean(key, bundle.getBoolean(key, false));
                } else if ((arg instanceof Boolean[]) || (arg instanceof boolean[])) {
                    peerIntent.putBooleanArray(key, bundle.getBooleanArray(key));
                } else if (arg instanceof Byte) {
                    peerIntent.putByte(key, bundle.getByte(key, (byte) 0));
                } else if ((arg instanceof Byte[]) || (arg instanceof byte[])) {
                    peerIntent.putByteArray(key, bundle.getByteArray(key));
                } else if (arg instanceof Character) {
                    peerIntent.putChar(key, bundle.getChar(key, ' '));
                } else if ((arg instanceof Character[]) || (arg instanceof char[])) {
                    peerIntent.putCharArray(key, bundle.getCharArray(key));
                } else if (arg instanceof Double) {
                    peerIntent.putDouble(key, bundle.getDouble(key, 0.0));
                } else if ((arg instanceof Double[]) || (arg instanceof double[])) {
                    peerIntent.putDoubleArray(key, bundle.getDoubleArray(key));
                } else if (arg instanceof Float) {
                    peerIntent.putFloat(key, bundle.getFloat(key, 0.0f));
                } else if ((arg instanceof Float[]) || (arg instanceof float[])) {
                    peerIntent.putFloatArray(key, bundle.getFloatArray(key));
                } else if (arg instanceof Integer) {
                    peerIntent.putInt(key, bundle.getInt(key, 0));
                } else if ((arg instanceof Integer[]) || (arg instanceof int[])) {
                    peerIntent.putIntArray(key, bundle.getIntArray(key));
                } else if (arg instanceof Long) {
                    peerIntent.putLong(key, bundle.getLong(key, 0l));
                } else if ((arg instanceof Long[]) || (arg instanceof long[])) {
                    peerIntent.putLongArray(key, bundle.getLongArray(key));
                } else if (arg instanceof String) {
                    // Plain strings go through putAttribute, the same call newPeerIntent() uses
                    // for its own values.
                    peerIntent.putAttribute(key, bundle.getString(key));
                } else if (arg instanceof String[]) {
                    peerIntent.putStringArray(key, bundle.getStringArray(key));
                } else if ((arg instanceof ArrayList)) {
                    // Lists follow the same rule as makeBundleFromIntent(): an empty list or a
                    // non-String first element is not copied.
                    if (!((ArrayList<?>) arg).isEmpty() && ((ArrayList<?>) arg).get(0) instanceof String) {
                        peerIntent.putStringList(key, bundle.getStringArrayList(key));
                    }
                } else if (arg instanceof CharSequence) {
                    // Non-String CharSequence values are sent with putText.
                    peerIntent.putText(key, bundle.getCharSequence(key));
                }
            }
        } catch (RemoteException e) {
            // The exception is rethrown unchanged, so the catch blocks in sendMessage() and
            // sendFile() receive it and deactivate.
            throw e;
        }
    }
}
