/*
 * Holds one permission name constant in a nested class. Its value sits under an email package's
 * permission namespace rather than this package's, and both constructors throw RuntimeException.
 */
package com.lge.ers;

public final class Manifest {
  public Manifest() { throw new RuntimeException("Stub!"); }
  
  public static final class permission {
	  
	  public permission() {
			throw new RuntimeException("Stub!");
	  }
	  
    public static final String READ_ATTACHMENT = "com.android.email.permission.READ_ATTACHMENT";
  }
}
