/*
 * Static lookup that returns the SUIIndexerHelper matched to a given Locale, such as one of the
 * language-specific helpers.
 */
package com.lge.sui.widget.util;

import java.util.Locale;

public class SUIIndexerHelperManager {    
 
    public SUIIndexerHelperManager() { throw new RuntimeException("Stub!"); }

    public static SUIIndexerHelper getIndexerHelper(Locale locale) { throw new RuntimeException("Stub!"); }

}
