// Stands in for Google Play services' Status.
package com.google.android.gms.common.api;

public final class Status implements Result {
	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean isSuccess() {
		return statusCode <= 0;
	}

	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public Status getStatus() {
		return this;
	}

	/**
	 * Play services prints the code's name instead.
	 */
	@Override
	public String toString() {
		return "Status{statusCode=" + statusCode + "}";
	}
}
