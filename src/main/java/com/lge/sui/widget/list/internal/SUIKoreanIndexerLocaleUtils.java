/*
 * Korean indexer that overrides just getSectionIndex. Its constructor and that override throw
 * RuntimeException.
 */
package com.lge.sui.widget.list.internal;

public class SUIKoreanIndexerLocaleUtils extends SUIBaseIndexerLocaleUtils {
    public SUIKoreanIndexerLocaleUtils() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String getSectionIndex(String name) {
        throw new RuntimeException("Stub!");
    }
}
