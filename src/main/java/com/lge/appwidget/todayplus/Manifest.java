/*
 * Holds one permission name as a String constant in a nested class; both constructors throw
 * RuntimeException, so neither class can be instantiated.
 */
package com.lge.appwidget.todayplus;

public final class Manifest {
  public Manifest() { throw new RuntimeException("Stub!"); }
  
  public static final class permission {
	public static final String ACCESS_PROVIDER = "com.lge.appwidget.todayplus.permission.ACCESS_PROVIDER";

	public permission() {
			throw new RuntimeException("Stub!");
	}
  }
}
