/*
 * Gives Russian words a section index through SUIBaseIndexerHelper. It adds Cyrillic letter bounds
 * to the inherited Latin and digit ones.
 */
package com.lge.sui.widget.util;

/**
 * SUIIndexerHelper 중 Russian(러시아) 언어의 SUISectionIndexer에서 
 * Section Index를 판별해주기 위한 클래스
 */
public class SUIRussianIndexerHelper extends SUIBaseIndexerHelper {
    
    public SUIRussianIndexerHelper() { throw new RuntimeException("Stub!"); }
    
    public int getSectionIndexForWord(String word) { throw new RuntimeException("Stub!"); }

    
    /**
     * Lowercase covers U+0430 to U+044F. Uppercase starts at U+0400 rather than U+0410, so it
     * spans 48 code points and also takes in U+0400 to U+040F, such as Ё at U+0401.
     */
    public static final String UNICODE_RUSSIAN_LOWERCASE_START = "\u0430";
    public static final String UNICODE_RUSSIAN_LOWERCASE_END = "\u044f";
    public static final String UNICODE_RUSSIAN_UPPERCASE_START = "\u0400";
    public static final String UNICODE_RUSSIAN_UPPERCASE_END = "\u042f";
    
    public static final int UNICODE_POINT_RUSSIAN_UPPERCASE_START = 0;
    public static final int UNICODE_POINT_RUSSIAN_UPPERCASE_END = 0;
    public static final int UNICODE_POINT_RUSSIAN_LOWERCASE_START = 0;
    public static final int UNICODE_POINT_RUSSIAN_LOWERCASE_END = 0;

}
