/*
 * Traditional Chinese indexer that overrides getSectionIndexArray as well as getSectionIndex,
 * replacing the base-class version. The constructor and both methods throw RuntimeException.
 */
package com.lge.sui.widget.list.internal;

import android.content.Context;

public class SUITraditionalChineseIndexerLocaleUtils extends SUIBaseIndexerLocaleUtils {
    public SUITraditionalChineseIndexerLocaleUtils() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String getSectionIndex(String name) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String[] getSectionIndexArray(Context context) {
        throw new RuntimeException("Stub!");
    }
}
