/*
 * Holds one static per-character lookup, getStrokeCcount, which throws RuntimeException for any
 * char.
 */
package com.lge.sui.widget.list.internal;

public class SUIChineseStrokeCounter {
    public SUIChineseStrokeCounter() {
        throw new RuntimeException("Stub!");
    }

    public static int getStrokeCcount(char ch) {
        throw new RuntimeException("Stub!");
    }
}
