/*
 * Simplified Chinese indexer that overrides only getSectionIndex and inherits
 * getSectionIndexArray. Both throw RuntimeException.
 */
package com.lge.sui.widget.list.internal;

public class SUISimplifiedChineseIndexerLocaleUtils extends SUIBaseIndexerLocaleUtils {
    public SUISimplifiedChineseIndexerLocaleUtils() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String getSectionIndex(String name) {
        throw new RuntimeException("Stub!");
    }
}
