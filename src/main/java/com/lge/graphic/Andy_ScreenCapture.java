package com.lge.graphic;

/**
 * class to capture current screen
 */
public class Andy_ScreenCapture {

    public Andy_ScreenCapture() {
		throw new RuntimeException("Stub!");
	}
	/**
	 * Nothing in this class loads a native library. With no implementation registered, calls throw
	 * UnsatisfiedLinkError.
	 */
	static public native int saveBMP(String fn);
}
