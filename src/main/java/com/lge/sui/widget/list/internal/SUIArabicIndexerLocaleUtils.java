/*
 * Arabic indexer that overrides only getSectionIndex. Its constructor and that method both throw
 * RuntimeException.
 */
package com.lge.sui.widget.list.internal;

public class SUIArabicIndexerLocaleUtils extends SUIBaseIndexerLocaleUtils {
    public SUIArabicIndexerLocaleUtils() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String getSectionIndex(String name) {
        throw new RuntimeException("Stub!");
    }
}
