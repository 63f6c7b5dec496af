/*
 * Shared base for the language-specific SUIIndexerHelper classes. Each subclass supplies
 * getSectionIndexForWord, while isAlphabet and isNumber test one code point, passed as an int,
 * against the Latin letter and digit bounds declared here.
 */
package com.lge.sui.widget.util;

public abstract class SUIBaseIndexerHelper implements SUIIndexerHelper {
    
    public SUIBaseIndexerHelper() { throw new RuntimeException("Stub!"); }
    
    public abstract int getSectionIndexForWord(String word);
    
    public boolean isAlphabet(int uniPoint) { throw new RuntimeException("Stub!"); }
    
    public boolean isNumber(int uniPoint) { throw new RuntimeException("Stub!"); }

    
    
    /**
     * String bounds of the digits "0" to "9" and the Latin letters "a" to "z" and "A" to "Z", each
     * pair giving the first and last character of a range.
     */
    public static final String UNICODE_NUMBER_START = "0";
    public static final String UNICODE_NUMBER_END = "9";
    public static final String UNICODE_ALPHABET_LOWERCASE_START = "a";
    public static final String UNICODE_ALPHABET_LOWERCASE_END = "z";
    public static final String UNICODE_ALPHABET_UPPERCASE_START = "A";
    public static final String UNICODE_ALPHABET_UPPERCASE_END = "Z";
    
    public static final int UNICODE_POINT_ALPHABET_UPPERCASE_START = 0;
    public static final int UNICODE_POINT_ALPHABET_UPPERCASE_END = 0;
    public static final int UNICODE_POINT_ALPHABET_LOWERCASE_START = 0;
    public static final int UNICODE_POINT_ALPHABET_LOWERCASE_END = 0;
    public static final int UNICODE_POINT_NUMBER_START = 0;
    public static final int UNICODE_POINT_NUMBER_END = 0;
    /**
     * Named section slots, one for words counted as numbers and one for words that fit no other
     * section.
     */
    public static final int SECTION_INDEX_NUMBER = 0;
    public static final int SECTION_INDEX_UNKNOWN = 27;
    
}
