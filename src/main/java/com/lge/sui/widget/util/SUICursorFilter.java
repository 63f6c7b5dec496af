/*
 * Adapts android.widget.Filter to any CursorFilterClient. The client turns a cursor row into text,
 * queries a new cursor for a constraint, and reads or replaces the current cursor. Filter runs
 * performFiltering on a worker thread and publishResults on the UI thread.
 */
package com.lge.sui.widget.util;

import android.database.Cursor;
import android.widget.Filter;

public class SUICursorFilter extends Filter {
    
    public interface CursorFilterClient {

        public CharSequence convertToString(Cursor cursor);

        
        public Cursor runQueryOnBackgroundThread(CharSequence constraint);

     
        public Cursor getCursor();

     
        public void changeCursor(Cursor cursor);
    }

    public SUICursorFilter(CursorFilterClient client) { throw new RuntimeException("Stub!"); }

    
    public CharSequence convertResultToString(Object resultValue) { throw new RuntimeException("Stub!"); }

    
    protected FilterResults performFiltering(CharSequence constraint) { throw new RuntimeException("Stub!"); }

    
    protected void publishResults(CharSequence constraint, FilterResults results) { throw new RuntimeException("Stub!"); }
}
