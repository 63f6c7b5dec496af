/*
 * Contract for locale indexers: the full list of sections, and the section for a given name.
 */
package com.lge.sui.widget.list.internal;

import android.content.Context;

public interface SUIIndexerLocaleUtils {
    String[] getSectionIndexArray(Context context);

    String getSectionIndex(String name);
}
