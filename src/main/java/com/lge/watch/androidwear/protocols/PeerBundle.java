/*
 * Accumulates named values of Bundle-like types into one PeerBundleProtocol.PeerBundle protobuf
 * builder and encodes it as bytes. Each put method builds one entry holding the name and its
 * values and appends it to the repeated list for that type, with arrays and single values kept in
 * separate lists. toByteArray then builds and encodes whatever has been added so far.
 */
package com.lge.watch.androidwear.protocols;

import com.google.protobuf.ByteString;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.BooleanEntry;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.BundleEntry;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.Builder;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.BytesEntry;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.CharEntry;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.CharSequenceEntry;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.DoubleEntry;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.FloatEntry;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.IntEntry;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.LongEntry;
import com.lge.watch.androidwear.protocols.gen.PeerBundleProtocol.PeerBundle.StringEntry;

import java.util.List;

public class PeerBundle {
    /**
     * Holds every entry added so far; the class never clears it, so entries only accumulate across
     * puts and serializations.
     */
    Builder builder = PeerBundleProtocol.PeerBundle.newBuilder();

    /**
     * Returns the live builder rather than a copy, so entries added through it are included by
     * later toByteArray calls.
     */
    public Builder getBuilder() {
        return builder;
    }

    /**
     * Appends each element in order as a repeated value; an empty array still adds an entry
     * carrying only the name, and a null array throws NullPointerException in the loop.
     */
    public void putBooleanArrayExtra(String name, boolean[] values) {
        BooleanEntry.Builder entry = BooleanEntry.newBuilder().setName(name);
        for (boolean v : values) {
            entry.addValue(v);
        }
        builder.addBooleanArrayExtras(entry);
    }

    /**
     * Calling a put again with the same name adds a second entry rather than replacing the first.
     */
    public void putBooleanExtra(String name, boolean value) {
        builder.addBooleanExtras(BooleanEntry.newBuilder().setName(name).addValue(value));
    }

    /**
     * Nests an already built PeerBundle message as the single value of the entry.
     */
    public void putBundleExtra(String name, PeerBundleProtocol.PeerBundle value) {
        builder.addBundleExtras(BundleEntry.newBuilder().setName(name).addValue(value));
    }

    public void putByteArrayExtra(String name, byte[] values) {
        // ByteString.copyFrom copies the bytes, so changing values after this call does not alter
        // the stored entry.
        builder.addByteArrayExtras(BytesEntry.newBuilder().setName(name).setValue(ByteString.copyFrom(values)));
    }

    public void putByteExtra(String name, byte value) {
        // Wraps the one byte in a one-element array so it travels in the same BytesEntry form as
        // byte arrays.
        builder.addByteExtras(BytesEntry.newBuilder().setName(name).setValue(ByteString.copyFrom(new byte[]{value})));
    }

    public void putCharArrayExtra(String name, char[] values) {
        PeerBundleProtocol.PeerBundle.CharEntry.Builder entry = CharEntry.newBuilder().setName(name);
        for (char v : values) {
            entry.addValue(v);
        }
        builder.addCharArrayExtras(entry);
    }

    public void putCharExtra(String name, char value) {
        builder.addCharExtras(CharEntry.newBuilder().setName(name).addValue(value));
    }

    /**
     * Only value.toString() is stored, so non-text data carried by the CharSequence, such as
     * styling spans, is dropped; a null value throws NullPointerException.
     */
    public void putCharSequenceExtra(String name, CharSequence value) {
        builder.addCharSequenceExtras(
                CharSequenceEntry.newBuilder().setName(name).addValue(value.toString()));
    }

    public void putDoubleArrayExtra(String name, double[] values) {
        DoubleEntry.Builder entry = DoubleEntry.newBuilder().setName(name);
        for (double v : values) {
            entry.addValue(v);
        }
        builder.addDoubleArrayExtras(entry);
    }

    public void putDoubleExtra(String name, double value) {
        builder.addDoubleExtras(DoubleEntry.newBuilder().setName(name).addValue(value));
    }

    public void putFloatArrayExtra(String name, float[] values) {
        FloatEntry.Builder entry = FloatEntry.newBuilder().setName(name);
        for (float v : values) {
            entry.addValue(v);
        }
        builder.addFloatArrayExtras(entry);
    }

    public void putFloatExtra(String name, float value) {
        builder.addFloatExtras(FloatEntry.newBuilder().setName(name).addValue(value));
    }

    public void putIntArrayExtra(String name, int[] values) {
        IntEntry.Builder entry = IntEntry.newBuilder().setName(name);
        for (int v : values) {
            entry.addValue(v);
        }
        builder.addIntArrayExtras(entry);
    }

    /**
     * Uses the same entry type as the array form but with exactly one value, so only the target
     * list tells them apart. For example, putIntExtra("n", 5) and putIntArrayExtra("n", new
     * int[]{5}) produce identical entries in different lists.
     */
    public void putIntExtra(String name, int value) {
        builder.addIntExtras(IntEntry.newBuilder().setName(name).addValue(value));
    }

    public void putLongArrayExtra(String name, long[] values) {
        LongEntry.Builder entry = LongEntry.newBuilder().setName(name);
        for (long v : values) {
            entry.addValue(v);
        }
        builder.addLongArrayExtras(entry);
    }

    public void putLongExtra(String name, long value) {
        builder.addLongExtras(LongEntry.newBuilder().setName(name).addValue(value));
    }

    /**
     * A null element makes the generated addValue throw NullPointerException, since protobuf
     * string fields reject null.
     */
    public void putStringArrayExtra(String name, String[] values) {
        StringEntry.Builder entry = StringEntry.newBuilder().setName(name);
        for (String v : values) {
            entry.addValue(v);
        }
        builder.addStringArrayExtras(entry);
    }

    /**
     * Goes to a list separate from putStringArrayExtra, so a List and a String[] with the same
     * contents stay distinguishable in the message.
     */
    public void putStringArrayListExtra(String name, List<String> values) {
        StringEntry.Builder entry = StringEntry.newBuilder().setName(name);
        for (String v : values) {
            entry.addValue(v);
        }
        builder.addStringArrayListExtras(entry);
    }

    public void putStringExtra(String name, String value) {
        builder.addStringExtras(StringEntry.newBuilder().setName(name).addValue(value));
    }

    /**
     * build() takes a snapshot of the current entries while the builder keeps them, so each call
     * encodes everything added so far.
     */
    public byte[] toByteArray() {
        return builder.build().toByteArray();
    }

    /**
     * Joins elements with commas and no spaces. For example, [a, b, c] gives "a,b,c", a single
     * element is returned alone, and an empty list gives an empty string.
     */
    String toStringFromList(List<String> list) {
        StringBuilder s = new StringBuilder();
        if (!list.isEmpty()) {
            s.append(list.get(0));
        }
        for (int i = 1; i < list.size(); i++) {
            s.append(",");
            s.append(list.get(i));
        }
        return s.toString();
    }

    /**
     * Returns the inherited Object.toString, since PeerBundle does not override toString, so the
     * result shows the class name and hash code rather than the entries.
     */
    public String toString2() {
        return toString();
    }
}
