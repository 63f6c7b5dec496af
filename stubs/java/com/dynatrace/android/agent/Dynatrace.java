// Stands in for the Dynatrace agent's entry point: it starts nothing and records nothing.
package com.dynatrace.android.agent;

import android.content.Context;

import com.dynatrace.android.agent.conf.Configuration;

public final class Dynatrace {
	public static void startup(Context context, Configuration configuration) {
	}

	public static DTXAction enterAction(String actionName) {
		return new DTXAction();
	}

	public static void shutdown() {
	}
}
