/*
 * Declares a session over a selected DrmContent and a Context. It covers content lookup and
 * selection, right listing and selection, DRM time, judging and consuming rights, opening streams,
 * decryption info, and obtaining or uploading rights. The constructor is protected in a final
 * class, so outside the package DrmManager.createContentSession is the declared entry. Three
 * members are static and need no session: getDrmTimeStatus, setDrmTime and the two-argument
 * openDrmStream. Every body throws RuntimeException.
 */
package com.lge.lgdrm;

public final class DrmContentSession {
  /**
   * Declares NullPointerException, which fits its two object arguments; the body throws
   * RuntimeException before checking either.
   */
  protected DrmContentSession(com.lge.lgdrm.DrmContent selectedContent, android.content.Context context) throws java.lang.NullPointerException { throw new RuntimeException("Stub!"); }
  
  public boolean isValidSession() { throw new RuntimeException("Stub!"); }
  
  public void destroySession() { throw new RuntimeException("Stub!"); }
  
  public com.lge.lgdrm.DrmContent getContent(java.lang.String drmFilePath) { throw new RuntimeException("Stub!"); }
  
  public com.lge.lgdrm.DrmContent[] getContentList() { throw new RuntimeException("Stub!"); }
  
  public int selectContent(com.lge.lgdrm.DrmContent content) throws java.lang.NullPointerException, java.lang.IllegalArgumentException { throw new RuntimeException("Stub!"); }
  
  public com.lge.lgdrm.DrmContent getSelectedContent(boolean selected) { throw new RuntimeException("Stub!"); }
  
  /**
   * Takes an int permission and returns a DrmRight array. It and selectRight declare
   * UnsupportedOperationException alongside argument errors.
   */
  public com.lge.lgdrm.DrmRight[] getRightList(int permission) throws java.lang.UnsupportedOperationException, java.lang.IllegalArgumentException { throw new RuntimeException("Stub!"); }
  
  public int selectRight(com.lge.lgdrm.DrmRight drmRightHandle) throws java.lang.UnsupportedOperationException, java.lang.NullPointerException, java.lang.IllegalArgumentException { throw new RuntimeException("Stub!"); }
  
  /**
   * Declares IllegalStateException, as do consumeRight, the instance openDrmStream and both
   * decryption-info methods; these are unchecked, so the compiler does not require callers to
   * handle them.
   */
  public com.lge.lgdrm.DrmRight getSelectedRight(boolean rightState) throws java.lang.IllegalStateException { throw new RuntimeException("Stub!"); }
  
  public long getDrmTime() { throw new RuntimeException("Stub!"); }
  
  /**
   * getDrmTimeStatus and setDrmTime are static and keyed by an int agentType, so they act without
   * a session, unlike getDrmTime above and syncDrmTime below.
   */
  public static boolean getDrmTimeStatus(int agentType) throws java.lang.IllegalArgumentException { throw new RuntimeException("Stub!"); }
  
  public int syncDrmTime(android.content.ComponentName service) throws java.lang.SecurityException, java.lang.UnsupportedOperationException, java.lang.NullPointerException { throw new RuntimeException("Stub!"); }
  
  public static int setDrmTime(int agentType, long unixTime) throws java.lang.SecurityException, java.lang.IllegalArgumentException { throw new RuntimeException("Stub!"); }
  
  /**
   * Takes an int round and a preProcess flag, returns int, and declares only
   * IllegalArgumentException.
   */
  public int judgeRight(int judgeRound, boolean preProcess) throws java.lang.IllegalArgumentException { throw new RuntimeException("Stub!"); }
  
  /**
   * Takes a start time and a used time as longs, and declares both IllegalArgumentException and
   * IllegalStateException.
   */
  public int consumeRight(long startTime, long usedTime) throws java.lang.IllegalArgumentException, java.lang.IllegalStateException { throw new RuntimeException("Stub!"); }
  
  public boolean isActionSupported(int action) throws java.lang.IllegalArgumentException { throw new RuntimeException("Stub!"); }
  
  public com.lge.lgdrm.DrmStream openDrmStream() throws java.lang.SecurityException, java.lang.IllegalStateException { throw new RuntimeException("Stub!"); }
  
  /**
   * Static overload that takes a String handle and a content id byte array instead of this
   * session's selection; it declares only NullPointerException.
   */
  public static com.lge.lgdrm.DrmStream openDrmStream(java.lang.String sharedNativeSessionHandle, byte[] contentId) throws java.lang.NullPointerException { throw new RuntimeException("Stub!"); }
  
  public byte[] getDecryptionInfo() throws java.lang.SecurityException, java.lang.IllegalStateException { throw new RuntimeException("Stub!"); }
  
  public int setDecryptionInfo(boolean rightValidState) throws java.lang.SecurityException, java.lang.IllegalStateException { throw new RuntimeException("Stub!"); }
  
  /**
   * obtainNewRight and uploadRight each take a ComponentName service, as syncDrmTime does, and
   * return int.
   */
  public int obtainNewRight(int obtainingType, android.content.ComponentName service) throws java.lang.UnsupportedOperationException, java.lang.NullPointerException { throw new RuntimeException("Stub!"); }
  
  public int uploadRight(android.content.ComponentName service) throws java.lang.UnsupportedOperationException, java.lang.NullPointerException { throw new RuntimeException("Stub!"); }
}
