/*
 * Holds one boolean flag, false until setEnabled changes it.
 */
package com.lge.auth;

public class FlagHolder {
	private boolean enabled;

	public FlagHolder() {
		enabled = false;
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
