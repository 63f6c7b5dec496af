/*
 * Latin-script indexer that overrides both getSectionIndex and getSectionIndexArray and carries
 * per-language index arrays. Its constructor and methods throw RuntimeException.
 */
package com.lge.sui.widget.list.internal;

import android.content.Context;

public class SUILatinIndexerLocaleUtils extends SUIBaseIndexerLocaleUtils {
    /**
     * The static block at the end of the class assigns null to all eighteen index arrays, so
     * reading an element of any of them throws NullPointerException.
     */
    public static final String[] CZECH_INDEX;
    public static final String[] ESTONIAN_INDEX;
    public static final String[] CROATIAN_INDEX;
    public static final String[] LITHUANIAN_INDEX;
    public static final String[] VIETNAMESE_INDEX;
    public static final String[] LATVIAN_INDEX;
    public static final String[] SERBIAN_INDEX;
    public static final String[] HUNGARIAN_INDEX;
    public static final String[] SLOVAK_INDEX;
    public static final String[] SLOVENIAN_INDEX;
    public static final String[] DANISH_INDEX;
    public static final String[] SWEDISH_INDEX;
    public static final String[] NORWEGIAN_INDEX;
    public static final String[] SPANISH_INDEX;
    public static final String[] POLISH_INDEX;
    public static final String[] TURKISH_INDEX;
    public static final String[] ROMANIAN_INDEX;
    public static final String[] FINNISH_INDEX;

    public SUILatinIndexerLocaleUtils() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String getSectionIndex(String name) {
        throw new RuntimeException("Stub!");
    }

    /**
     * This static method hides the base-class method with the same signature rather than
     * overriding it. SUILatinIndexerLocaleUtils.isLatinUnicodeBlock and
     * SUIBaseIndexerLocaleUtils.isLatinUnicodeBlock are separate methods, and the qualifying class
     * picks one at compile time.
     */
    public static boolean isLatinUnicodeBlock(Character.UnicodeBlock block) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String[] getSectionIndexArray(Context context) {
        throw new RuntimeException("Stub!");
    }

    static {
        CZECH_INDEX = null;
        ESTONIAN_INDEX = null;
        CROATIAN_INDEX = null;
        LITHUANIAN_INDEX = null;
        VIETNAMESE_INDEX = null;
        LATVIAN_INDEX = null;
        SERBIAN_INDEX = null;
        HUNGARIAN_INDEX = null;
        SLOVAK_INDEX = null;
        SLOVENIAN_INDEX = null;
        DANISH_INDEX = null;
        SWEDISH_INDEX = null;
        NORWEGIAN_INDEX = null;
        SPANISH_INDEX = null;
        POLISH_INDEX = null;
        TURKISH_INDEX = null;
        ROMANIAN_INDEX = null;
        FINNISH_INDEX = null;
    }
}
