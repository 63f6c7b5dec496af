/*
 * Overrides getSectionIndex but is still declared abstract, so it can only be used through a
 * subclass.
 */
package com.lge.sui.widget.list.internal;

public abstract class SUIThaiIndexerLocaleUtils extends SUIBaseIndexerLocaleUtils {
    public SUIThaiIndexerLocaleUtils() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String getSectionIndex(String name) {
        throw new RuntimeException("Stub!");
    }
}
