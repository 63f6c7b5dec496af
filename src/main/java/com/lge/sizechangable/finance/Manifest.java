/*
 * Publishes a finance provider permission name as an inlined compile-time constant, so reading it
 * never runs either throwing constructor.
 */
package com.lge.sizechangable.finance;

public final class Manifest {
	public Manifest() {
		throw new RuntimeException("Stub!");
	}

	public static final class permission {
		public static final String ACCESS_PROVIDER = "com.lge.android.finance.permission.ACCESS_PROVIDER";

		public permission() {
			throw new RuntimeException("Stub!");
		}
	}
}
