/*
 * Offers only static members: String lookups with no arguments, plus reads and a write keyed by a
 * Context and a String key. Every member, the public constructor included, throws a
 * RuntimeException with the message "Stub!", so no call returns a value.
 */
package com.lge.provider;

import android.content.Context;

public class Andy_Flex {

	public Andy_Flex() {
		throw new RuntimeException("Stub!");
	}

	public static boolean isAutoProfile() {
		throw new RuntimeException("Stub!");
	}

	/**
	 * @return operator code
	 */
	public static String getOperatorCode() {
		throw new RuntimeException("Stub!");
	}

	/**
	 * @return country code
	 */
	public static String getCountryCode() {
		throw new RuntimeException("Stub!");
	}
	
	
	public static String getMccCode() {
		throw new RuntimeException("Stub!");
	}
	
	public static String getMncCode() {
		throw new RuntimeException("Stub!");
	}
	
	
	public static String getRegionCode() {
		throw new RuntimeException("Stub!");
	}
	
	public static String getGidCode() {
		throw new RuntimeException("Stub!");
	}
	/**
	 * @return spnCode
	 */
	public static String getSpnCode() {
		throw new RuntimeException("Stub!");
	}
	
	/**
	 * @param key alternative name of flex 
	 * @return values alternative name of flex 
	 */
	public static String getCAName(Context context, String key, String countryCode) {
		throw new RuntimeException("Stub!");
	}

	public static String getDefaultFlexValue(Context context, String key) {
		throw new RuntimeException("Stub!");
	}

	public static String getUserFlexValue(Context context, String key) {
		throw new RuntimeException("Stub!");
	}

	/**
	 * The boolean result is never produced: the method throws before key or value is read, so
	 * callers get an exception rather than false.
	 */
	public static boolean setUserFlexValue(Context context, String key,
			String value) {
		throw new RuntimeException("Stub!");
	}
}
