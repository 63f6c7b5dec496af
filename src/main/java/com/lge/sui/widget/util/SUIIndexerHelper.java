/*
 * One-method contract that maps a word to the section index a SUISectionIndexer places it under.
 */
package com.lge.sui.widget.util;

public interface SUIIndexerHelper {
    
    public int getSectionIndexForWord(String word);
}
