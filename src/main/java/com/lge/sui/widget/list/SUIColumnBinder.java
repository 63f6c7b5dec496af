package com.lge.sui.widget.list;

/**
 * Binds the columns of a SUIListTableModel row to the child views of a list item.
 */
public interface SUIColumnBinder {
}
