/*
 * Maps a section index to a group position and supplies the section title strings.
 */
package com.lge.sui.widget.list;

public abstract interface SUISectionScrollerHelper {
    public abstract int getGroupPosition(int sectionIndex);

    public abstract String[] getSectionTitles();

}
