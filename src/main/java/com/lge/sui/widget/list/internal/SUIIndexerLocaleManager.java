/*
 * Static lookup from a Locale to an SUIIndexerLocaleUtils implementation. It throws
 * RuntimeException for any locale.
 */
package com.lge.sui.widget.list.internal;

import java.util.Locale;

public class SUIIndexerLocaleManager {
    public SUIIndexerLocaleManager() {
        throw new RuntimeException("Stub!");
    }

    public static SUIIndexerLocaleUtils getLocaleUtils(Locale locale) {
        throw new RuntimeException("Stub!");
    }
}
