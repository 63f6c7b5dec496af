/*
 * Gives Korean words a section index through SUIBaseIndexerHelper. It adds Hangul bounds to the
 * inherited Latin and digit ones.
 */
package com.lge.sui.widget.util;

/**
 * SUIIndexerHelper 중 Korean(한국어) 언어의 SUISectionIndexer에서 
 * Section Index를 판별해주기 위한 클래스
 */
public class SUIKoreanIndexerHelper extends SUIBaseIndexerHelper { 
    
    public SUIKoreanIndexerHelper() { throw new RuntimeException("Stub!"); }
    
    public int getSectionIndexForWord(String word) { throw new RuntimeException("Stub!"); }

    /**
     * Bounds of the Hangul compatibility consonants U+3131 to U+314E, ㄱ to ㅎ, and of the
     * precomposed syllables U+AC00 to U+D7A3, which span 11,172 code points.
     */
    public static final String UNICODE_INITIAL_SOUND_START = "\u3131";
    public static final String UNICODE_INITIAL_SOUND_END = "\u314e";
    public static final String UNICODE_COMPLETION_START = "\uac00";
    public static final String UNICODE_COMPLETION_END = "\ud7a3";
    
    public static final int UNICODE_POINT_INITIAL_SOUND_START = 0;
    public static final int UNICODE_POINT_INITIAL_SOUND_END = 0;
    public static final int UNICODE_POINT_COMPLETION_START = 0;
    public static final int UNICODE_POINT_COMPLETION_END = 0;
    
}
