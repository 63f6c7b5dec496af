/*
 * Wraps a fixed array of column names and maps each name to its position in the array, so that
 * typed getters can read a column by name from a cursor queried with that same array. Each getter
 * looks up the position and falls back to a default when the name is unknown or the cell is SQL
 * NULL.
 */
package com.lge.lgworld.fc.database;

import android.database.Cursor;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Projection
{
    private Map<String ,Integer> nameToPosition;
    private String[]             fieldNames;

    public Projection(String[] fieldNames)
    {
        this.fieldNames = fieldNames;
        nameToPosition = new HashMap();
        // Position i is right only when the cursor's columns follow this array's order, as they do
        // when the query passes getFieldNames(). A repeated name keeps its last position.
        for(int i = 0; i < fieldNames.length; ++i) {
            String name = fieldNames[i];
            nameToPosition.put(name ,i);
        }
    }

    public Long getLong(Cursor cursor, String fieldName, Long defaultValue) {
        // A null defaultValue becomes 0L. An unknown name or a NULL cell returns the default, for
        // example getLong(c, "missing", 5L) gives 5.
        Long result = 0L;
        if(defaultValue != null) {
            result = defaultValue;
        }
        Integer columnIndex = nameToPosition.get(fieldName);
        if(columnIndex != null && !cursor.isNull(columnIndex)) {
            result = cursor.getLong(columnIndex);
        }

        return result;
    }

    public Long getLong(Cursor cursor, String fieldName) {
        // Works like the three-argument form with a default of 0L.
        Long result = 0L;
        Integer columnIndex = nameToPosition.get(fieldName);
        if(columnIndex != null && !cursor.isNull(columnIndex)) {
            result = cursor.getLong(columnIndex);
        }

        return result;
    }

    public Integer getInteger(Cursor cursor, String fieldName, Integer defaultValue) {
        // A null defaultValue becomes 0; otherwise it follows the same rules as getLong.
        Integer result = 0;
        if(defaultValue != null) {
            result = defaultValue;
        }
        Integer columnIndex = nameToPosition.get(fieldName);
        if(columnIndex != null && !cursor.isNull(columnIndex)) {
            result = cursor.getInt(columnIndex);
        }

        return result;
    }

    public Integer getInteger(Cursor cursor, String fieldName) {
        Integer result = 0;
        Integer columnIndex = nameToPosition.get(fieldName);
        if(columnIndex != null && !cursor.isNull(columnIndex)) {
            result = cursor.getInt(columnIndex);
        }

        return result;
    }

    public boolean getBoolean(Cursor cursor, String fieldName) {
        boolean result = false;
        Integer columnIndex = nameToPosition.get(fieldName);
        // Returns true only for values above zero: 1 and 5 give true, while 0 and -1 give false.
        // NULL cells and unknown names also give false.
        if(columnIndex != null) {
            if(!cursor.isNull(columnIndex)) {
                Integer number = Integer.valueOf(cursor.getInt(columnIndex.intValue()));
                if(number.intValue() > 0) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    public String getString(Cursor cursor, String fieldName, String defaultValue) {
        // The default may be null and is returned as it is.
        String result = defaultValue;
        Integer columnIndex = nameToPosition.get(fieldName);
        if(columnIndex != null) {
            if(!cursor.isNull(columnIndex)) {
                result = cursor.getString(columnIndex.intValue());
            } else {
                result = defaultValue;
            }
        }
        else {
            result = defaultValue;
        }

        return result;
    }

    public Calendar getDate(Cursor cursor, String fieldName) {
        // Starts at the current time, so an unknown name or a NULL cell gives the moment of the
        // call. Otherwise the stored long is read as epoch milliseconds.
        Calendar result = Calendar.getInstance();
        Integer columnIndex = nameToPosition.get(fieldName);
        if(columnIndex != null && !cursor.isNull(columnIndex)) {
            result.setTimeInMillis(cursor.getLong(columnIndex.intValue()));
        }

        return result;
    }

    public String[] getFieldNames() {
        // Returns the array held since construction itself, not a copy.
        return fieldNames;
    }
}
