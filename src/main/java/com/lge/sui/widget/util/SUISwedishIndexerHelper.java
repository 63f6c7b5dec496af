package com.lge.sui.widget.util;

/**
 * SUIIndexerHelper 중 Swedish(스웨덴어) 언어의 SUISectionIndexer에서 
 * Section Index를 판별해주기 위한 클래스
 */
public class SUISwedishIndexerHelper extends SUIBaseIndexerHelper {

    
    /**
     * Declares no ranges of its own and relies on the Latin ranges of the base class.
     */
    public SUISwedishIndexerHelper() { throw new RuntimeException("Stub!"); }
    
    public int getSectionIndexForWord(String word) { throw new RuntimeException("Stub!"); }

}
