/*
 * Android Filter built around a CursorFilterClient, which owns the current cursor, returns a
 * cursor for a constraint and converts a cursor to text. Every method here throws
 * RuntimeException.
 */
package com.lge.sui.widget.list.internal;

import android.database.Cursor;
import android.widget.Filter;

public class SUICursorFilter extends Filter {
    public SUICursorFilter(SUICursorFilter.CursorFilterClient client) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        throw new RuntimeException("Stub!");
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and then runs publishResults on
     * the UI thread.
     */
    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        throw new RuntimeException("Stub!");
    }

    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        throw new RuntimeException("Stub!");
    }

    public interface CursorFilterClient {
        void changeCursor(Cursor cursor);

        CharSequence convertToString(Cursor cursor);

        Cursor getCursor();

        Cursor runQueryOnBackgroundThread(CharSequence constraint);
    }
}
