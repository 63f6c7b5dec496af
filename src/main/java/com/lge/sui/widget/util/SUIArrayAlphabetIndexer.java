/*
 * Splits a List of SUIAlphabetIndexable items into alphabetical sections, built from the Context
 * and list given to the constructor. It answers both the SUISectionIndexer calls and the
 * SUISectionScrollerHelper calls.
 */
package com.lge.sui.widget.util;

import android.content.Context;

import com.lge.sui.widget.list.SUIAlphabetIndexable;
import com.lge.sui.widget.list.SUISectionIndexer;
import com.lge.sui.widget.list.SUISectionScrollerHelper;

import java.util.List;

public class SUIArrayAlphabetIndexer<T extends SUIAlphabetIndexable> implements SUISectionIndexer, SUISectionScrollerHelper {
    
    public SUIArrayAlphabetIndexer(Context context, List<T> data) { throw new RuntimeException("Stub!"); }

    public Object[] getSections() { throw new RuntimeException("Stub!"); }

    public int getPositionForSection(int section) { throw new RuntimeException("Stub!"); }

    public int getSectionForPosition(int position) { throw new RuntimeException("Stub!"); }
    
    /**
     * Works per section: this gives how many items the section holds, and getDataPosition maps an
     * index inside that section to a list position.
     */
    public int getDataCount(int section) { throw new RuntimeException("Stub!"); }

    public int getDataPosition(int section, int dataIdx) { throw new RuntimeException("Stub!"); }
    
    /**
     * These two calls come from SUISectionScrollerHelper rather than from the section indexer.
     */
    public String[] getSectionTitles() { throw new RuntimeException("Stub!"); }

    public int getGroupPosition(int group) { throw new RuntimeException("Stub!"); }
}
