package com.lge.sui.widget.util;

/**
 * SUIIndexerHelper 중 English(영어) 언어의 SUISectionIndexer에서 
 * Section Index를 판별해주기 위한 클래스
 */
public class SUIEnglishIndexerHelper extends SUIBaseIndexerHelper { 
    
    /**
     * Declares no ranges of its own, so only the base class's Latin letter and digit ranges apply.
     */
    public SUIEnglishIndexerHelper() { throw new RuntimeException("Stub!"); }
    
    public int getSectionIndexForWord(String word) { throw new RuntimeException("Stub!"); }
    
    
}
