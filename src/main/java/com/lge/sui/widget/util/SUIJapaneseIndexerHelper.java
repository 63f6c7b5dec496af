/*
 * Gives Japanese words a section index through SUIBaseIndexerHelper. It adds kana bounds to the
 * inherited Latin and digit ones.
 */
package com.lge.sui.widget.util;

/**
 * SUIIndexerHelper 중 Japanese(일본어) 언어의 SUISectionIndexer에서 
 * Section Index를 판별해주기 위한 클래스
 */
public class SUIJapaneseIndexerHelper extends SUIBaseIndexerHelper{
    
    public SUIJapaneseIndexerHelper() { throw new RuntimeException("Stub!"); }
    
    public int getSectionIndexForWord(String word) { throw new RuntimeException("Stub!"); }

    
    /**
     * String bounds of the Hiragana range U+3041 to U+3096 and the Katakana range U+30A1 to
     * U+30FA, each pair giving the first and last code point.
     */
    public static final String HIRAGANA_START_UNICODE = "\u3041";
    public static final String HIRAGANA_END_UNICODE = "\u3096";
    public static final String KATAKANA_START_UNICODE = "\u30a1";
    public static final String KATAKANA_END_UNICODE = "\u30fa";
    
    public static final int HIRAGANA_START_UNICODE_POINT = 0;
    public static final int HIRAGANA_END_UNICODE_POINT = 0;
    public static final int KATAKANA_START_UNICODE_POINT = 0;
    public static final int KATAKANA_END_UNICODE_POINT = 0;

    
}
