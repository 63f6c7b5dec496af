/*
 * Declares operations on one DRM content file, each returning int: deleting rights or content,
 * copy, move, rename, backup, restore, and pre and post distribution steps. Its constructor is
 * protected in a final class, so outside this package DrmManager.createContentManager is the
 * declared way to get one. Every body throws RuntimeException.
 */
package com.lge.lgdrm;

public final class DrmContentManager {
  protected DrmContentManager(java.lang.String drmFilePath, int contentType) { throw new RuntimeException("Stub!"); }
  
  /**
   * The only method here that declares an exception, and SecurityException is unchecked.
   */
  public int deleteRights() throws java.lang.SecurityException { throw new RuntimeException("Stub!"); }
  
  public int deleteContent() { throw new RuntimeException("Stub!"); }
  
  public int copyContent(java.lang.String dstDrmFilePath) { throw new RuntimeException("Stub!"); }
  
  public int moveContent(java.lang.String dstDrmFilePath) { throw new RuntimeException("Stub!"); }
  
  public int renameContent(java.lang.String newName) { throw new RuntimeException("Stub!"); }
  
  public int backupContent(java.lang.String backupFilePath) { throw new RuntimeException("Stub!"); }
  
  public int restoreContent(java.lang.String backupFilePath) { throw new RuntimeException("Stub!"); }
  
  public int preprocessDistributeContent() { throw new RuntimeException("Stub!"); }
  
  public int postprocessDistributedContent() { throw new RuntimeException("Stub!"); }
}
