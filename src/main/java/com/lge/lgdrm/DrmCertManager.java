/*
 * Declares static certificate operations: write, verify, index get and set, reset, information
 * lookup, a test-set check and load. The package-private constructor keeps other packages from
 * creating instances, and every method throws RuntimeException. Most return int, and every throws
 * clause lists only unchecked exceptions, so callers are not forced to catch them.
 */
package com.lge.lgdrm;

public final class DrmCertManager {
  DrmCertManager() { throw new RuntimeException("Stub!"); }
  
  /**
   * The only method here to declare NullPointerException, which fits its byte array argument;
   * certType is a plain int.
   */
  public static int write(int certType, byte[] certData) throws java.lang.SecurityException, java.lang.IllegalArgumentException, java.lang.NullPointerException { throw new RuntimeException("Stub!"); }
  
  public static int verify() throws java.lang.SecurityException { throw new RuntimeException("Stub!"); }
  
  public static int setIndex(int certIndex) throws java.lang.SecurityException { throw new RuntimeException("Stub!"); }
  
  public static int getIndex() throws java.lang.SecurityException { throw new RuntimeException("Stub!"); }
  
  public static int reset() throws java.lang.SecurityException { throw new RuntimeException("Stub!"); }
  
  public static java.lang.String getInformation(int certType) throws java.lang.SecurityException, java.lang.IllegalArgumentException { throw new RuntimeException("Stub!"); }
  
  public static boolean isTestSet() throws java.lang.SecurityException { throw new RuntimeException("Stub!"); }
  
  /**
   * Takes a boolean flag and a String path; like the others, it throws RuntimeException before
   * using either.
   */
  public static int load(boolean loadOnDemand, java.lang.String dustPath) throws java.lang.SecurityException { throw new RuntimeException("Stub!"); }
}
