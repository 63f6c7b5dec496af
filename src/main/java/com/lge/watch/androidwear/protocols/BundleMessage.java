/*
 * Converts between Android Bundle objects and the PeerBundleProtocol.PeerBundle protobuf message
 * so a bundle can be sent to a peer as bytes. makePeerBundle walks a Bundle and fills a PeerBundle
 * wrapper, and that wrapper's toByteArray produces the bytes; fromByteArray parses such bytes and
 * fromPeerMessage writes the entries back into a destination Bundle. Eight value types are handled
 * (boolean, byte, char, double, float, int, long, String), and each has two repeated lists in the
 * message, one for arrays and one for single values, where a single value travels as an entry
 * holding one element.
 */
package com.lge.watch.androidwear.protocols;

import android.os.Bundle;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.BooleanEntry;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.BytesEntry;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.CharEntry;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.DoubleEntry;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.FloatEntry;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.IntEntry;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.LongEntry;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.StringEntry;

import java.lang.reflect.Array;

public class BundleMessage {
    private static final String TAG = BundleMessage.class.getSimpleName();

    /**
     * Copies each key of bundle into peerBundle by testing the runtime class of its value. Null
     * values and values of unsupported types add nothing to peerBundle and are only logged as
     * warnings.
     */
    public static void makePeerBundle(Bundle bundle, PeerBundle peerBundle) {
        for (String name : bundle.keySet()) {
            Object value = bundle.get(name);
            if (value != null && value.getClass().isArray()) {
                // The array type is detected from the array's runtime class.
                if (value instanceof boolean[]) {
                    peerBundle.putBooleanArrayExtra(name, bundle.getBooleanArray(name));
                } else if (value instanceof byte[]) {
                    peerBundle.putByteArrayExtra(name, bundle.getByteArray(name));
                } else if (value instanceof char[]) {
                    peerBundle.putCharArrayExtra(name, bundle.getCharArray(name));
                } else if (value instanceof double[]) {
                    peerBundle.putDoubleArrayExtra(name, bundle.getDoubleArray(name));
                } else if (value instanceof float[]) {
                    peerBundle.putFloatArrayExtra(name, bundle.getFloatArray(name));
                } else if (value instanceof int[]) {
                    peerBundle.putIntArrayExtra(name, bundle.getIntArray(name));
                } else if (value instanceof long[]) {
                    peerBundle.putLongArrayExtra(name, bundle.getLongArray(name));
                } else if (value instanceof String[]) {
                    peerBundle.putStringArrayExtra(name, bundle.getStringArray(name));
                } else {
                    Log.w(TAG, "not support type");
                }
            }

            if (value instanceof Boolean) {
                // The default passed to each typed getter is never returned, because the
                // instanceof test above has already proved the key holds a value of that type.
                peerBundle.putBooleanExtra(name, bundle.getBoolean(name, false));
            } else if (value instanceof Byte) {
                peerBundle.putByteExtra(name, bundle.getByte(name, (byte) 0));
            } else if (value instanceof Character) {
                peerBundle.putCharExtra(name, bundle.getChar(name, ' '));
            } else if (value instanceof Double) {
                peerBundle.putDoubleExtra(name, bundle.getDouble(name, 0));
            } else if (value instanceof Float) {
                peerBundle.putFloatExtra(name, bundle.getFloat(name, 0));
            } else if (value instanceof Integer) {
                peerBundle.putIntExtra(name, bundle.getInt(name, 0));
            } else if (value instanceof Long) {
                peerBundle.putLongExtra(name, bundle.getLong(name, 0));
            } else if (value instanceof String) {
                peerBundle.putStringExtra(name, bundle.getString(name));
            } else {
                Log.w(TAG, "not support type");
            }
        }
    }

    /**
     * Parses before touching dst, so malformed bytes throw InvalidProtocolBufferException while
     * dst is still unchanged.
     */
    public static void fromByteArray(Bundle dst, byte[] bundle) throws InvalidProtocolBufferException {
        PeerBundleProtocol.PeerBundle peerBundle = PeerBundleProtocol.PeerBundle.parseFrom(bundle);
        fromPeerMessage(dst, peerBundle);
    }

    /**
     * Restores the lists in a fixed order, with the array list before the single-value list for
     * each type. Bundle put replaces any earlier value for the same key, so a name that appears in
     * several lists keeps the value from the last list read. For example, a name present in both
     * the int array list and the int list ends up as an int. Only these sixteen lists are read.
     */
    static void fromPeerMessage(Bundle dst, PeerBundleProtocol.PeerBundle peerBundle) {
        for (BooleanEntry e : peerBundle.getBooleanArrayExtrasList()) {
            // Copies the repeated values one by one into a primitive array sized by the entry's
            // value count; an entry with no values yields an empty array.
            boolean[] values = new boolean[e.getValueCount()];
            for (int i = 0; i < values.length; i++) {
                values[i] = e.getValue(i);
            }
            dst.putBooleanArray(e.getName(), values);
        }

        for (BooleanEntry e : peerBundle.getBooleanExtrasList()) {
            // A single value is the first element of its entry; an entry with no values makes
            // getValue(0) throw IndexOutOfBoundsException.
            dst.putBoolean(e.getName(), e.getValue(0));
        }

        for (BytesEntry e : peerBundle.getByteArrayExtrasList()) {
            dst.putByteArray(e.getName(), e.getValue().d());
        }

        for (BytesEntry e : peerBundle.getByteExtrasList()) {
            dst.putByte(e.getName(), e.getValue().d()[0]);
        }

        for (CharEntry e : peerBundle.getCharArrayExtrasList()) {
            char[] values = new char[e.getValueCount()];
            for (int i = 0; i < values.length; i++) {
                // The cast turns the stored numeric value back into a char, for example 65 becomes
                // 'A'.
                values[i] = (char) e.getValue(i);
            }
            dst.putCharArray(e.getName(), values);
        }

        for (CharEntry e : peerBundle.getCharExtrasList()) {
            dst.putChar(e.getName(), (char) e.getValue(0));
        }

        for (DoubleEntry e : peerBundle.getDoubleArrayExtrasList()) {
            double[] values = new double[e.getValueCount()];
            for (int i = 0; i < values.length; i++) {
                values[i] = e.getValue(i);
            }
            dst.putDoubleArray(e.getName(), values);
        }

        for (DoubleEntry e : peerBundle.getDoubleExtrasList()) {
            dst.putDouble(e.getName(), e.getValue(0));
        }

        for (FloatEntry e : peerBundle.getFloatArrayExtrasList()) {
            float[] values = new float[e.getValueCount()];
            for (int i = 0; i < values.length; i++) {
                values[i] = e.getValue(i);
            }
            dst.putFloatArray(e.getName(), values);
        }

        for (FloatEntry e : peerBundle.getFloatExtrasList()) {
            dst.putFloat(e.getName(), e.getValue(0));
        }

        for (IntEntry e : peerBundle.getIntArrayExtrasList()) {
            int[] values = new int[e.getValueCount()];
            for (int i = 0; i < values.length; i++) {
                values[i] = e.getValue(i);
            }
            dst.putIntArray(e.getName(), values);
        }

        for (IntEntry e : peerBundle.getIntExtrasList()) {
            dst.putInt(e.getName(), e.getValue(0));
        }

        for (LongEntry e : peerBundle.getLongArrayExtrasList()) {
            long[] values = new long[e.getValueCount()];
            for (int i = 0; i < values.length; i++) {
                values[i] = e.getValue(i);
            }
            dst.putLongArray(e.getName(), values);
        }

        for (LongEntry e : peerBundle.getLongExtrasList()) {
            dst.putLong(e.getName(), e.getValue(0));
        }

        for (StringEntry e : peerBundle.getStringArrayExtrasList()) {
            // toArray fills a String array sized to the value count and keeps the repeated values
            // in their stored order.
            dst.putStringArray(e.getName(), e.getValueList().toArray(new String[e.getValueCount()]));
        }

        for (StringEntry e : peerBundle.getStringExtrasList()) {
            dst.putString(e.getName(), e.getValue(0));
        }
    }

}
