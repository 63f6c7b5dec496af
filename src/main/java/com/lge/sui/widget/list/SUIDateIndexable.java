package com.lge.sui.widget.list;

/**
 * Data that SUIArrayDateIndexer can index by date.
 */
public interface SUIDateIndexable {
}
