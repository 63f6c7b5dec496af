/*
 * Cyrillic indexer that supplies only getSectionIndex and inherits getSectionIndexArray. Both its
 * constructor and that override throw.
 */
package com.lge.sui.widget.list.internal;

public class SUICyrillicIndexerLocaleUtils extends SUIBaseIndexerLocaleUtils {
    public SUICyrillicIndexerLocaleUtils() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String getSectionIndex(String name) {
        throw new RuntimeException("Stub!");
    }
}
