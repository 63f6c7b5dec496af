/*
 * Gives Bulgarian words a section index through SUIBaseIndexerHelper. It adds its own Cyrillic
 * letter bounds to the inherited Latin and digit ones.
 */
package com.lge.sui.widget.util;

/**
 * SUIIndexerHelper 중 Bulgarian(불가리아) 언어의 SUISectionIndexer에서 
 * Section Index를 판별해주기 위한 클래스
 */
public class SUIBulgarianIndexerHelper extends SUIBaseIndexerHelper {
    
    public SUIBulgarianIndexerHelper() { throw new RuntimeException("Stub!"); }
    
    public int getSectionIndexForWord(String word) { throw new RuntimeException("Stub!"); }
    
    
    /**
     * String bounds of the Cyrillic letters U+0430 to U+044F in lowercase and U+0410 to U+042F in
     * uppercase, 32 letters each, from а to я and from А to Я.
     */
    public static final String UNICODE_BULGARIAN_LOWERCASE_START = "\u0430";
    public static final String UNICODE_BULGARIAN_LOWERCASE_END = "\u044f";
    public static final String UNICODE_BULGARIAN_UPPERCASE_START = "\u0410";
    public static final String UNICODE_BULGARIAN_UPPERCASE_END = "\u042f";
    
    public static final int UNICODE_POINT_BULGARIAN_UPPERCASE_START = 0;
    public static final int UNICODE_POINT_BULGARIAN_UPPERCASE_END = 0;
    public static final int UNICODE_POINT_BULGARIAN_LOWERCASE_START = 0;
    public static final int UNICODE_POINT_BULGARIAN_LOWERCASE_END = 0;
    
    
}
