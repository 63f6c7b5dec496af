/*
 * Holds one permission name constant under the platform's own android.permission prefix; both
 * constructors throw RuntimeException.
 */
package com.lge.internal;

public final class Manifest {
  public Manifest() { throw new RuntimeException("Stub!"); }
  
  public static final class permission {

	public permission() {
			throw new RuntimeException("Stub!");
	}
	  
    public static final String ACCESS_LGDRM = "android.permission.ACCESS_LGDRM";
  }
}
