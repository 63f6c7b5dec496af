/*
 * Looks up a group position by a String, unlike the public variant, which takes a section index.
 */
package com.lge.sui.widget.list.internal;

public abstract interface SUISectionScrollerHelper {
    public abstract int getGroupPosition(String char_text);
}
