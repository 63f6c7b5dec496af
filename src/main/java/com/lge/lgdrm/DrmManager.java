/*
 * Declares the static entry points of the DRM API: file checks, factories for content sessions,
 * content managers and object sessions, inspection of raw object bytes, database and agent
 * queries, debug options, and last-error lookup. The package-private constructor blocks instances
 * from other packages. Every Java body throws RuntimeException, and nativeAuthCaller alone has no
 * Java body.
 */
package com.lge.lgdrm;

public final class DrmManager {
  DrmManager() { throw new RuntimeException("Stub!"); }
  
  /**
   * Returns an int, not a boolean, for a file path, and declares only NullPointerException.
   */
  public static int isDRM(java.lang.String drmFilePath) throws java.lang.NullPointerException { throw new RuntimeException("Stub!"); }
  
  /**
   * createContentSession and createContentManager declare the checked DrmException, so callers
   * must catch or declare it. Outside this package, these are the only declared ways to obtain
   * those classes, whose constructors are protected.
   */
  public static com.lge.lgdrm.DrmContentSession createContentSession(java.lang.String mediaFilePath, android.content.Context context) throws com.lge.lgdrm.DrmException, java.lang.NullPointerException { throw new RuntimeException("Stub!"); }
  
  public static com.lge.lgdrm.DrmContentManager createContentManager(java.lang.String drmFilePath) throws com.lge.lgdrm.DrmException, java.lang.NullPointerException { throw new RuntimeException("Stub!"); }
  
  /**
   * getObjectDrmType, getObjectMediaMimeType and getObjectInfo take a raw byte array rather than a
   * path; only the last two declare DrmException.
   */
  public static int getObjectDrmType(byte[] data) throws java.lang.NullPointerException { throw new RuntimeException("Stub!"); }
  
  public static java.lang.String getObjectMediaMimeType(byte[] data) throws com.lge.lgdrm.DrmException, java.lang.NullPointerException { throw new RuntimeException("Stub!"); }
  
  public static java.lang.String getObjectInfo(int infoType, byte[] data) throws com.lge.lgdrm.DrmException, java.lang.NullPointerException, java.lang.IllegalArgumentException { throw new RuntimeException("Stub!"); }
  
  /**
   * Takes an int download agent and a Context, returns a DrmObjectSession, and declares only
   * unchecked exceptions.
   */
  public static com.lge.lgdrm.DrmObjectSession createObjectSession(int downloadAgent, android.content.Context context) throws java.lang.NullPointerException, java.lang.IllegalArgumentException { throw new RuntimeException("Stub!"); }
  
  public static int manageDatabase(int operation) throws java.lang.SecurityException, java.lang.IllegalArgumentException { throw new RuntimeException("Stub!"); }
  
  public static int[] getSupportedAgent() throws java.lang.SecurityException { throw new RuntimeException("Stub!"); }
  
  /**
   * Declared native, so its implementation must come from a native library linked at run time;
   * calling it without one raises UnsatisfiedLinkError. Because it is protected in a final class,
   * it is reachable only from this package.
   */
  protected static native boolean nativeAuthCaller();
  
  public static java.lang.String getAgentInformation(int infoType) throws java.lang.SecurityException, java.lang.IllegalArgumentException { throw new RuntimeException("Stub!"); }
  
  public static void setDebugOptions(int debugStatus, int option, int count) throws java.lang.SecurityException { throw new RuntimeException("Stub!"); }
  
  /**
   * Returns a long and, unlike most methods here, declares no exceptions.
   */
  public static long getLastError() { throw new RuntimeException("Stub!"); }
}
