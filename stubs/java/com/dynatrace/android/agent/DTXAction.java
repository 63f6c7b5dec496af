// Stands in for the Dynatrace agent's user action: it records nothing.
package com.dynatrace.android.agent;

public class DTXAction {
	public void leaveAction() {
	}
}
