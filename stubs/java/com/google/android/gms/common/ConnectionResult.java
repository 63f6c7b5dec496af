// Stands in for Google Play services' ConnectionResult.
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean isSuccess() {
		return errorCode == SUCCESS;
	}

	/**
	 * Play services prints the code's name instead.
	 */
	@Override
	public String toString() {
		return "ConnectionResult{statusCode=" + errorCode + "}";
	}
}
