/*
 * Declares a table model that keeps rows as HashMap<String, Object> values in a list of maps, with
 * row and column accessors and sorting by a Map comparator. Every constructor and method body
 * throws RuntimeException. Because both constructors throw, no instance can finish construction,
 * and neither can an instance of a subclass.
 */
package com.lge.sui.widget.list;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SUIListTableModel {
   /**
    * All four comparator constants are null. Passing one to sort reaches a method that throws at
    * once.
    */
   public static final Comparator<Map> TEXT1_COMPARATOR = null;
   public static final Comparator<Map> TEXT2_COMPARATOR = null;
   public static final Comparator<Map> TEXT3_COMPARATOR = null;
   public static final Comparator<Map> EXTRAINFO_COMPARATOR = null;

   public SUIListTableModel(SUIColumnBinder binder) {
      throw new RuntimeException("Stub!");
   }

   public SUIListTableModel(SUIListTableModel model) {
      throw new RuntimeException("Stub!");
   }

   public SUIColumnBinder getColumnBinder() {
      throw new RuntimeException("Stub!");
   }

   public int getCount() {
      throw new RuntimeException("Stub!");
   }

   /**
    * The list's element type is a wildcard. Callers can read the maps, but they cannot add a
    * HashMap to the returned list without a cast.
    */
   public List<? extends Map<String, ?>> getList() {
      throw new RuntimeException("Stub!");
   }

   public void setList(List<? extends Map<String, ?>> list) {
      throw new RuntimeException("Stub!");
   }

   public HashMap<String, Object> createRowData() {
      throw new RuntimeException("Stub!");
   }

   public HashMap<String, Object> getRowData(int row) {
      throw new RuntimeException("Stub!");
   }

   public void addRowData(HashMap<String, Object> rowData) {
      throw new RuntimeException("Stub!");
   }

   public void insertRowData(int row, HashMap<String, Object> rowData) {
      throw new RuntimeException("Stub!");
   }

   public HashMap<String, Object> removeRowData(int row) {
      throw new RuntimeException("Stub!");
   }

   public void clearRowData() {
      throw new RuntimeException("Stub!");
   }

   public void addColumnData(HashMap<String, Object> rowData, int column, Object value) {
      throw new RuntimeException("Stub!");
   }

   /**
    * This overload names the column by a String key, which matches the String keys of the row
    * maps. The overload above names it by an int index.
    */
   public void addColumnData(HashMap<String, Object> rowData, String key, Object value) {
      throw new RuntimeException("Stub!");
   }

   public Object getColumnDataAt(int row, int column) {
      throw new RuntimeException("Stub!");
   }

   public void setColumnDataAt(int row, int column, Object value) {
      throw new RuntimeException("Stub!");
   }

   public void sort(Comparator<Map> comparator) {
      throw new RuntimeException("Stub!");
   }
}
