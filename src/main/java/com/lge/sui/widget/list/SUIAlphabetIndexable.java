package com.lge.sui.widget.list;

/**
 * Data that SUIArrayAlphabetIndexer can index by alphabet.
 */
public interface SUIAlphabetIndexable {
}
