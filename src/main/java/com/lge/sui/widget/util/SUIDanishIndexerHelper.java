/*
 * Gives Danish words a section index through SUIBaseIndexerHelper, adding no constants to the
 * inherited Latin and digit bounds.
 */
package com.lge.sui.widget.util;

public class SUIDanishIndexerHelper extends SUIBaseIndexerHelper {
    
    public SUIDanishIndexerHelper() { throw new RuntimeException("Stub!"); }
    
    public int getSectionIndexForWord(String word) { throw new RuntimeException("Stub!"); }

    
    
}
