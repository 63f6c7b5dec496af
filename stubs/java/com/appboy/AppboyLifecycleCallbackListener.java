// Stands in for the Braze (Appboy) SDK's activity lifecycle listener: it keeps its settings and records no session.
package com.appboy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Ignores every callback, unlike Braze's listener, which opens and closes sessions and registers
 * in-app messages.
 */
public class AppboyLifecycleCallbackListener implements Application.ActivityLifecycleCallbacks {
	private final boolean registerInAppMessageManager;
	private final boolean sessionHandlingEnabled;

	public AppboyLifecycleCallbackListener(boolean sessionHandlingEnabled, boolean registerInAppMessageManager) {
		this.sessionHandlingEnabled = sessionHandlingEnabled;
		this.registerInAppMessageManager = registerInAppMessageManager;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
