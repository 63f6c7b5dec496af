/*
 * Greek indexer that overrides only getSectionIndex. The constructor and that method throw
 * RuntimeException.
 */
package com.lge.sui.widget.list.internal;

public class SUIGreekIndexerLocaleUtils extends SUIBaseIndexerLocaleUtils {
    public SUIGreekIndexerLocaleUtils() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String getSectionIndex(String name) {
        throw new RuntimeException("Stub!");
    }
}
