/*
 * Exposes thirteen public static final boolean flags, all set to false in one static initializer.
 * Reading them needs no instance, so the throwing constructor does not stop callers.
 */
package com.lge.config;

public class Andy_CappuccinoConfig {

	public static final boolean ERS;
	public static final boolean FLEX;
	public static final boolean LGDRM;
	public static final boolean LGRESOURCE;

	public static final boolean LGSETUPWIZARD;

	public static final boolean LGPOWEROFF;

	public static final boolean LOCKSCREEN_IMAGE;
	public static final boolean LOCKSCREEN_ANDY;
	public static final boolean LOCKSCREEN_SUI;

	public static final boolean SUI;

	public static final boolean NTP;
	public static final boolean SO_INSTALL;
	public static  final boolean PRELOAD_UNINSTALL;

	// Assigned here rather than inline so callers read the values at run time.
	static {
		// Each field is a blank final, so the language requires exactly one assignment in this
		// block; removing or repeating one is a compile error.
		ERS = false;
		FLEX = false;
		LGDRM = false;
		LGRESOURCE = false;
		LGSETUPWIZARD = false;
		LGPOWEROFF = false;
		LOCKSCREEN_IMAGE = false;
		LOCKSCREEN_ANDY = false;
		LOCKSCREEN_SUI = false;
		SUI = false;
		NTP = false;
		SO_INSTALL = false;
		PRELOAD_UNINSTALL = false;
	}

	/**
	 * Throws RuntimeException, but this affects only new Andy_CappuccinoConfig(), not access to
	 * the static flags.
	 */
	public Andy_CappuccinoConfig() {
		throw new RuntimeException("Stub!");
	}
}
