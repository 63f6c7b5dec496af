/*
 * Holds list rows as maps from String keys to values, paired with the SUIColumnBinder passed to
 * the constructor or taken from another model. A row is made with createRowData, filled through
 * addColumnData, then appended with addRowData or placed at a position with insertRowData. getList
 * and setList read or replace the whole row list, while the cell accessors address a value by row
 * position and integer column.
 */
package com.lge.sui.widget.list.model;

import com.lge.sui.widget.list.SUIColumnBinder;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SUIListTableModel {
    public SUIListTableModel(SUIColumnBinder columnBinder) { throw new RuntimeException("Stub!"); }
    
    public SUIListTableModel(SUIListTableModel model) { throw new RuntimeException("Stub!"); }
    
    public SUIColumnBinder getColumnBinder() { throw new RuntimeException("Stub!"); }
    
    public int getCount() { throw new RuntimeException("Stub!"); }
    
    public List<? extends Map<String, ?>> getList() { throw new RuntimeException("Stub!"); }
    
    public void setList(List<? extends Map<String, ?>> list) { throw new RuntimeException("Stub!"); }
    
    public HashMap<String, Object> createRowData() { throw new RuntimeException("Stub!"); }
    
    public HashMap<String, Object> getRowData(int row) { throw new RuntimeException("Stub!"); }
    
    public void addRowData(HashMap<String, Object> column) { throw new RuntimeException("Stub!"); }
    
    public void insertRowData(int row, HashMap<String, Object> column) { throw new RuntimeException("Stub!"); }
    
    public HashMap<String, Object> removeRowData(int row) { throw new RuntimeException("Stub!"); }
    
    public void clearRowData() { throw new RuntimeException("Stub!"); }
    
    /**
     * Two overloads put a value into one row map: this one names the column by integer position,
     * the next by its String key, the same kind of key that rows use.
     */
    public void addColumnData(HashMap<String, Object> column, int col, Object data) { throw new RuntimeException("Stub!"); }
    
    public void addColumnData(HashMap<String, Object> column, String from, Object data) { throw new RuntimeException("Stub!"); }
    
    public Object getColumnDataAt(int row, int col) { throw new RuntimeException("Stub!"); }
    
    public void setColumnDataAt(int row, int col, Object data) { throw new RuntimeException("Stub!"); }
    
    /**
     * The comparator is typed on raw Map, so it orders whole rows rather than single cells; the
     * four comparator constants below share that type.
     */
    public void sort(Comparator<Map> comparator) { throw new RuntimeException("Stub!"); }
    
    public static final Comparator<Map> TEXT1_COMPARATOR = null;
    public static final Comparator<Map> TEXT2_COMPARATOR = null;
    public static final Comparator<Map> TEXT3_COMPARATOR = null;
    public static final Comparator<Map> EXTRAINFO_COMPARATOR = null;
    
}
