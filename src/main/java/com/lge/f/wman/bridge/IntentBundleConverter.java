/*
 * Copies typed key/value entries between Android intents, Bundles and the peer intent type.
 * copyFromIntent fills a Bundle from a received broadcast for CallbackReceiver, and
 * copyIntoRequest writes a Bundle onto an outgoing IPeerIntent for WmanClient's connection
 * classes. Both walk every key, test the value against the same ordered chain of types and write
 * it with the matching typed setter. Values of any other type, such as Parcelables or shorts, are
 * skipped without notice.
 */
package com.lge.f.wman.bridge;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.lge.peercontext.IPeerIntent;

import java.util.ArrayList;

public class IntentBundleConverter {

    /**
     * Adds the intent's extras to data; an entry already in data under the same key is overwritten
     * and other entries are kept.
     */
    public static void copyFromIntent(Bundle data, Intent request) {
        // With no extras, data is left unchanged and only an error is logged.
        if(request.getExtras() == null) {
            Log.e("Luna PeerIntentBundle", "makeBundleFormIntent() intent extra is null");
        } else {
            Log.i("Luna PeerIntentBundle", "makeBundleFromIntent");

            for (String key : request.getExtras().keySet()) {
                Object val = request.getExtras().get(key);
                // The typed getters' defaults never apply here, because the key is known to hold a
                // value of that type.
                if(val instanceof Boolean) {
                    data.putBoolean(key, request.getBooleanExtra(key, false));
                } else if(val instanceof boolean[]) {
                    data.putBooleanArray(key, request.getBooleanArrayExtra(key));
                } else if(val instanceof Byte) {
                    data.putByte(key, request.getByteExtra(key, (byte)0));
                } else if(val instanceof byte[]) {
                    data.putByteArray(key, request.getByteArrayExtra(key));
                } else if(val instanceof Character) {
                    data.putChar(key, request.getCharExtra(key, ' '));
                } else if(val instanceof char[]) {
                    data.putCharArray(key, request.getCharArrayExtra(key));
                } else if(val instanceof Double) {
                    data.putDouble(key, request.getDoubleExtra(key, 0.0D));
                } else if(val instanceof double[]) {
                    data.putDoubleArray(key, request.getDoubleArrayExtra(key));
                } else if(val instanceof Float) {
                    data.putFloat(key, request.getFloatExtra(key, 0.0F));
                } else if(val instanceof float[]) {
                    data.putFloatArray(key, request.getFloatArrayExtra(key));
                } else if(val instanceof Integer) {
                    data.putInt(key, request.getIntExtra(key, 0));
                } else if(val instanceof int[]) {
                    data.putIntArray(key, request.getIntArrayExtra(key));
                } else if(val instanceof Long) {
                    data.putLong(key, request.getLongExtra(key, 0L));
                } else if(val instanceof long[]) {
                    data.putLongArray(key, request.getLongArrayExtra(key));
                } else if(val instanceof String) {
                    data.putString(key, request.getStringExtra(key));
                } else if(val instanceof String[]) {
                    data.putStringArray(key, request.getStringArrayExtra(key));
                } else if(val instanceof ArrayList) {
                    // An empty list is dropped too, since the first-entry test needs an element;
                    // an ArrayList of Integers never reaches data.
                    ArrayList list = (ArrayList)val;
                    // Only string lists are copied; the element type is taken from the first entry
                    if(!list.isEmpty() && list.get(0) instanceof String) {
                        data.putStringArrayList(key, request.getStringArrayListExtra(key));
                    }
                } else if(val instanceof CharSequence) {
                    // Reached only for CharSequence values that are not Strings, because the
                    // String test comes first.
                    data.putCharSequence(key, request.getCharSequenceExtra(key));
                }
            }
        }
    }

    /**
     * Writes every bundle entry onto the peer intent. A RemoteException ends the loop and is
     * passed on to the caller.
     */
    public static void copyIntoRequest(IPeerIntent request, Bundle data) throws RemoteException {
        Log.i("Luna PeerIntentBundle", "setExtra");

        // A RemoteException from a peer setter stops the loop midway, so keys already written stay
        // on the request while later keys are never written.
        try {
            for (String key : data.keySet()) {
                // Same type chain as copyFromIntent, but the target is a remote peer intent, so
                // any setter call can throw RemoteException.
                Object val = data.get(key);
                if(val instanceof Boolean) {
                    request.putBoolean(key, data.getBoolean(key, false));
                } else if(val instanceof boolean[]) {
                    request.putBooleanArray(key, data.getBooleanArray(key));
                } else if(val instanceof Byte) {
                    request.putByte(key, data.getByte(key, (byte)0));
                } else if(val instanceof byte[]) {
                    request.putByteArray(key, data.getByteArray(key));
                } else if(val instanceof Character) {
                    request.putChar(key, data.getChar(key, ' '));
                } else if(val instanceof char[]) {
                    request.putCharArray(key, data.getCharArray(key));
                } else if(val instanceof Double) {
                    request.putDouble(key, data.getDouble(key, 0.0D));
                } else if(val instanceof double[]) {
                    request.putDoubleArray(key, data.getDoubleArray(key));
                } else if(val instanceof Float) {
                    request.putFloat(key, data.getFloat(key, 0.0F));
                } else if(val instanceof float[]) {
                    request.putFloatArray(key, data.getFloatArray(key));
                } else if(val instanceof Integer) {
                    request.putInt(key, data.getInt(key, 0));
                } else if(val instanceof int[]) {
                    request.putIntArray(key, data.getIntArray(key));
                } else if(val instanceof Long) {
                    request.putLong(key, data.getLong(key, 0L));
                } else if(val instanceof long[]) {
                    request.putLongArray(key, data.getLongArray(key));
                } else if(val instanceof String) {
                    // Strings are written with putAttribute, the setter WmanClient also calls
                    // directly for its own attributes.
                    request.putAttribute(key, data.getString(key, null));
                } else if(val instanceof String[]) {
                    request.putStringArray(key, data.getStringArray(key));
                } else if(val instanceof ArrayList) {
                    ArrayList list = (ArrayList)val;
                    // Only string lists are copied; the element type is taken from the first entry
                    if(!list.isEmpty() && list.get(0) instanceof String) {
                        // Written through putStringList; empty lists and lists not starting with a
                        // String are left off the request.
                        request.putStringList(key, data.getStringArrayList(key));
                    }
                } else if(val instanceof CharSequence) {
                    // Non-String CharSequences go through putText; Strings were taken by the
                    // earlier branch.
                    request.putText(key, data.getCharSequence(key, null));
                }
            }
        } catch (RemoteException e) {
            throw e;
        }

    }
}
