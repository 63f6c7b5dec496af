/*
 * Declares a DRM content handle built by a protected constructor from a file path, an iteration
 * index and a version, so in this final class only same-package code can create one.
 * DrmContentSession's getContent and getContentList return this type. Instance methods report
 * types, info, size, preview state and metadata, and the static overloads of getContentType and
 * getContentInfo take a path instead. Every body throws RuntimeException.
 */
package com.lge.lgdrm;

public final class DrmContent {
  protected DrmContent(java.lang.String drmFilePath, int iterationIndex, int version) { throw new RuntimeException("Stub!"); }
  
  public int getDrmContentType() { throw new RuntimeException("Stub!"); }
  
  public int getContentType() { throw new RuntimeException("Stub!"); }
  
  /**
   * Static counterpart of getContentType() that takes a path instead of an instance. DrmException
   * is checked, so callers must catch or declare it, unlike the unchecked exceptions listed
   * elsewhere here.
   */
  public static int getContentType(java.lang.String drmFilePath) throws java.lang.NullPointerException, com.lge.lgdrm.DrmException { throw new RuntimeException("Stub!"); }
  
  public java.lang.String getContentInfo(int contentInfo) throws java.lang.IllegalArgumentException { throw new RuntimeException("Stub!"); }
  
  public static java.lang.String getContentInfo(java.lang.String drmFilePath, int contentInfo) throws java.lang.NullPointerException, java.lang.IllegalArgumentException, com.lge.lgdrm.DrmException { throw new RuntimeException("Stub!"); }
  
  public long getContentSize() { throw new RuntimeException("Stub!"); }
  
  public boolean checkPreviewContent() { throw new RuntimeException("Stub!"); }
  
  public void selectPreviewContent(boolean selected) { throw new RuntimeException("Stub!"); }
  
  public boolean isActionSupported(int action) throws java.lang.IllegalArgumentException { throw new RuntimeException("Stub!"); }
  
  public com.lge.lgdrm.DrmContentMetaData getMetaData() { throw new RuntimeException("Stub!"); }
  
  /**
   * setMetaData and resetMetaData are the only mutators here that declare
   * UnsupportedOperationException; both return int and throw RuntimeException regardless.
   */
  public int setMetaData(com.lge.lgdrm.DrmContentMetaData metaDataHandle) throws java.lang.NullPointerException, java.lang.UnsupportedOperationException { throw new RuntimeException("Stub!"); }
  
  public int resetMetaData() throws java.lang.UnsupportedOperationException { throw new RuntimeException("Stub!"); }
  
  public static boolean isForwardlockIconVisible() { throw new RuntimeException("Stub!"); }
  
  /**
   * isSibling and isIdentical are protected, and in a final class protected reaches only code in
   * this package, since no subclass can exist.
   */
  protected boolean isSibling(com.lge.lgdrm.DrmContent drmContentHandle) { throw new RuntimeException("Stub!"); }
  
  protected boolean isIdentical(com.lge.lgdrm.DrmContent drmContentHandle) { throw new RuntimeException("Stub!"); }
  
  /**
   * These protected fields are likewise visible only within the package; with no initializers they
   * would take default values, but the throwing constructor means no instance holds them.
   */
  protected java.lang.String filename;
  
  protected int index;
  
  protected int contentType;
  
  protected int rightState;
  
  protected int agentType;
  
  protected int permisson;
  
  protected boolean autoRightState;
  
  protected int previewContent;
}
