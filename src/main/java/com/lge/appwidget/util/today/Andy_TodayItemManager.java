/*
 * Declares a Context-built manager whose organizeItems and setIconLayoutHeight match those of
 * Andy_TodayItems, and adds a count, an indexed view lookup and a removal; every body throws
 * RuntimeException.
 */
package com.lge.appwidget.util.today;

public class Andy_TodayItemManager {
  public Andy_TodayItemManager(android.content.Context context) { throw new RuntimeException("Stub!"); }
  
  public void organizeItems(java.lang.String timeInfo) { throw new RuntimeException("Stub!"); }
  
  public void setIconLayoutHeight(int height) { throw new RuntimeException("Stub!"); }
  
  public int getItemCount() { throw new RuntimeException("Stub!"); }
  
  public android.view.View getItemView(int index) { throw new RuntimeException("Stub!"); }
  
  public void removeAllItems() { throw new RuntimeException("Stub!"); }
}
