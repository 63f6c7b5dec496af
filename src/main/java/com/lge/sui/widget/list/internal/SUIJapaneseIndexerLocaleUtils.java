/*
 * Japanese indexer that overrides only getSectionIndex. Both its constructor and that method
 * throw.
 */
package com.lge.sui.widget.list.internal;

public class SUIJapaneseIndexerLocaleUtils extends SUIBaseIndexerLocaleUtils {
    public SUIJapaneseIndexerLocaleUtils() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String getSectionIndex(String name) {
        throw new RuntimeException("Stub!");
    }
}
