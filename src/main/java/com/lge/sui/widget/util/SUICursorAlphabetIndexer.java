/*
 * Builds alphabetical sections from one column of a Cursor. It offers the same SUISectionIndexer
 * and SUISectionScrollerHelper calls as the list-based alphabet indexer.
 */
package com.lge.sui.widget.util;

import android.content.Context;
import android.database.Cursor;

import com.lge.sui.widget.list.SUISectionIndexer;
import com.lge.sui.widget.list.SUISectionScrollerHelper;

public class SUICursorAlphabetIndexer implements SUISectionIndexer, SUISectionScrollerHelper {    

    public SUICursorAlphabetIndexer(Context context, Cursor cursor, int column) { throw new RuntimeException("Stub!"); }

    @SuppressWarnings("unchecked")
    public Object[] getSections() { throw new RuntimeException("Stub!"); }
    
    public int getPositionForSection(int section) { throw new RuntimeException("Stub!"); }
    
    public int getSectionForPosition(int position) { throw new RuntimeException("Stub!"); }

    public int getDataCount(int section) { throw new RuntimeException("Stub!"); }

    public int getDataPosition(int section, int dataIdx) { throw new RuntimeException("Stub!"); }

    public String[] getSectionTitles() { throw new RuntimeException("Stub!"); }

    public int getGroupPosition(int group) { throw new RuntimeException("Stub!"); }

    /**
     * These fields are protected, so subclasses can reach the cursor and its column index
     * directly.
     */
    protected Cursor mDataCursor;
    protected int mColumnIndex;
    
}
