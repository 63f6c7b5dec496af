/*
 * Holds four shortcut and settings permission names as String constants in a nested class; both
 * constructors throw RuntimeException, so only the constants are usable.
 */
package com.lge.launcher;

public final class Manifest {
  public Manifest() { throw new RuntimeException("Stub!"); }
  
  public static final class permission {

    public permission() {
		throw new RuntimeException("Stub!");
	}

	/**
	 * The two shortcut permissions use a different package prefix from the two settings
	 * permissions that follow, so each must be matched by its full string.
	 */
	public static final String INSTALL_SHORTCUT = "com.android.launcher.permission.INSTALL_SHORTCUT";
	public static final String UNINSTALL_SHORTCUT = "com.android.launcher.permission.UNINSTALL_SHORTCUT";
	public static final String READ_SETTINGS = "com.lge.launcher.permission.READ_SETTINGS";
	public static final String WRITE_SETTINGS = "com.lge.launcher.permission.WRITE_SETTINGS";
  }
}
