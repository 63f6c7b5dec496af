/*
 * English indexer that overrides getSectionIndex and adds a static Unicode block test. Each member
 * throws RuntimeException.
 */
package com.lge.sui.widget.list.internal;

public class SUIEnglishIndexerLocaleUtils extends SUIBaseIndexerLocaleUtils {
    public SUIEnglishIndexerLocaleUtils() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String getSectionIndex(String name) {
        throw new RuntimeException("Stub!");
    }

    /**
     * This static helper can be called without an instance, since the constructor throws. It also
     * throws for any block.
     */
    public static boolean isEnglishUnicodeBlock(Character.UnicodeBlock block) {
        throw new RuntimeException("Stub!");
    }
}
