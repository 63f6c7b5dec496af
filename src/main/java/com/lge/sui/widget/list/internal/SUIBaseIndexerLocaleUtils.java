/*
 * Base for the locale indexers. It supplies getSectionIndexArray and static digit and block
 * helpers, but leaves getSectionIndex from SUIIndexerLocaleUtils abstract, so each concrete
 * subclass must implement it.
 */
package com.lge.sui.widget.list.internal;

import android.content.Context;

public abstract class SUIBaseIndexerLocaleUtils implements SUIIndexerLocaleUtils {
    public static final String UNICODE_NUMBER_START = "0";
    public static final String UNICODE_NUMBER_END = "9";
    /**
     * The static block below sets both code-point constants to 0, while the string constants hold
     * "0" and "9".
     */
    public static final int UNICODE_POINT_NUMBER_START;
    public static final int UNICODE_POINT_NUMBER_END;

    static {
        UNICODE_POINT_NUMBER_START = 0;
        UNICODE_POINT_NUMBER_END = 0;
    }

    /**
     * Every subclass constructor calls this one implicitly, so all of them throw here first.
     */
    public SUIBaseIndexerLocaleUtils() {
        throw new RuntimeException("Stub!");
    }

    public static boolean isNumber(int codePoint) {
        throw new RuntimeException("Stub!");
    }

    public static boolean isLatinUnicodeBlock(Character.UnicodeBlock block) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String[] getSectionIndexArray(Context context) {
        throw new RuntimeException("Stub!");
    }
}
