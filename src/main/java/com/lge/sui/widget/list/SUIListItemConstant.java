package com.lge.sui.widget.list;

/**
 * Constants shared by the list item views and their factories.
 */
public interface SUIListItemConstant {
}
