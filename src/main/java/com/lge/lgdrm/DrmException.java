/*
 * A checked exception, since it extends Exception; its constructor throws RuntimeException, so
 * building one fails.
 */
package com.lge.lgdrm;

public final class DrmException extends java.lang.Exception {
  public DrmException(java.lang.String message) { throw new RuntimeException("Stub!"); }
  
}
