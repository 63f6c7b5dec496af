/*
 * Declares a Context-built type exposing a List of View objects, a Bitmap list and a long id array
 * through public fields, with setters and getters alongside. The constructor throws
 * RuntimeException, so no instance, and thus none of its fields, is ever reachable.
 */
package com.lge.appwidget.util.friends;

public class Andy_FriendsContacts {
  /**
   * Public with no initializer, so it would default to null; every setter throws, leaving direct
   * field access as its only writer.
   */
  public long[] _friends_id_list;

  public Andy_FriendsContacts(android.content.Context context) { throw new RuntimeException("Stub!"); }
  
  public void initFriendsList() { throw new RuntimeException("Stub!"); }
  
  public final java.util.List<android.view.View> getFriendsList() { throw new RuntimeException("Stub!"); }
  
  public final int getFriendsListSize() { throw new RuntimeException("Stub!"); }
  
  public void setUserContactsPhotos(java.util.ArrayList<android.graphics.Bitmap> photos) { throw new RuntimeException("Stub!"); }
  
  public void setUserContactsIds(long[] ids) { throw new RuntimeException("Stub!"); }
  
  public void setContactsPhotoRes(int id) { throw new RuntimeException("Stub!"); }
  
  /**
   * Declared as List, while the photo field below uses the concrete ArrayList type that
   * setUserContactsPhotos also takes.
   */
  public java.util.List<android.view.View> _friends_list;
  
  public java.util.ArrayList<android.graphics.Bitmap> _friends_photo_list;
}
