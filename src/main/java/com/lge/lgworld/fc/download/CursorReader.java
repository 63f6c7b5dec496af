/*
 * Reads typed values from a database Cursor by column name, using a name-to-position map built
 * once from the projection passed to the constructor. Each getter looks the name up and falls back
 * to false, zero or a caller default when the name was not in the projection or the cell is SQL
 * NULL, so callers need no index lookups or null checks.
 */
package com.lge.lgworld.fc.download;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class CursorReader {
    private Map<String, Integer> columnIndexes;
    private String[] columns;

    /**
     * The map assumes the cursor's columns come in the same order as this array; if a name
     * repeats, the later index wins because put overwrites.
     */
    public CursorReader(String[] columns) {
        this.columns = columns;
        columnIndexes = new HashMap<String, Integer>();
        for (int i = 0; i < columns.length; i++) {
            columnIndexes.put(columns[i], i);
        }
    }

    public boolean getBoolean(Cursor cursor, String columnName) {
        Integer columnIndex = columnIndexes.get(columnName);
        if (columnIndex == null)
            return false;

        if (cursor.isNull(columnIndex))
            return false;

        // Any positive value counts as true, while zero and negatives are false, e.g. 2 gives true
        // and -1 gives false.
        return Integer.valueOf(cursor.getInt(columnIndex)) > 0;
    }

    /**
     * A null default is replaced by 0, so this never returns null.
     */
    public Integer getIntOrDefault(Cursor cursor, String columnName, Integer defaultValue) {
        if (defaultValue == null)
            defaultValue = Integer.valueOf(0);

        Integer columnIndex = columnIndexes.get(columnName);
        if (null == columnIndex)
            return defaultValue;

        if (cursor.isNull(columnIndex))
            return defaultValue;

        return Integer.valueOf(cursor.getInt(columnIndex));
    }

    /**
     * Behaves like getLongOrDefault with a default of 0.
     */
    public Long getLong(Cursor cursor, String key) {
        Long result = Long.valueOf(0L);

        Integer columnIndex = columnIndexes.get(key);
        if (columnIndex == null)
            return result;

        if (!cursor.isNull(columnIndex.intValue()))
            result = Long.valueOf(cursor.getLong(columnIndex.intValue()));

        return result;
    }

    public Long getLongOrDefault(Cursor cursor, String key, Long defaultValue) {
        if (defaultValue == null)
            defaultValue = Long.valueOf(0L);

        Integer columnIndex = columnIndexes.get(key);
        if (columnIndex == null)
            return defaultValue;

        if (!cursor.isNull(columnIndex.intValue()))
            defaultValue = Long.valueOf(cursor.getLong(columnIndex.intValue()));

        return defaultValue;
    }

    /**
     * Unlike the numeric getters, a null default is returned as is, so this can return null.
     */
    public String getStringOrDefault(Cursor cursor, String columnName, String defaultValue) {
        Integer columnIndex = columnIndexes.get(columnName);
        if (columnIndex == null)
            return defaultValue;

        if (cursor.isNull(columnIndex))
            return defaultValue;

        return cursor.getString(columnIndex);
    }

    public String[] getColumns() {
        return columns;
    }
}
