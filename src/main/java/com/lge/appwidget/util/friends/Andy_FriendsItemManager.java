/*
 * Declares a Context-built manager with the same three setters as Andy_FriendsContacts plus a
 * refresh, a count, an indexed view lookup and a removal. Every body throws RuntimeException, so
 * callers compile against it but any call fails.
 */
package com.lge.appwidget.util.friends;

public class Andy_FriendsItemManager {
  public Andy_FriendsItemManager(android.content.Context context) { throw new RuntimeException("Stub!"); }
  
  public void setUserContactsPhotos(java.util.ArrayList<android.graphics.Bitmap> photos) { throw new RuntimeException("Stub!"); }
  
  public void setUserContactsIds(long[] ids) { throw new RuntimeException("Stub!"); }
  
  public void setContactsPhotoRes(int id) { throw new RuntimeException("Stub!"); }
  
  public void refreshFriendsList(android.content.Context context) { throw new RuntimeException("Stub!"); }
  
  public int getItemCount() { throw new RuntimeException("Stub!"); }
  
  /**
   * Takes a plain int index and declares no exception; the body throws RuntimeException for every
   * index.
   */
  public android.view.View getItemView(int index) { throw new RuntimeException("Stub!"); }
  
  public void removeAllItems() { throw new RuntimeException("Stub!"); }
}
