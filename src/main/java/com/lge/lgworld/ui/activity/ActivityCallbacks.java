package com.lge.lgworld.ui.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Callbacks an activity provides for launch data, status text, intents, loading state, dialogs and
 * refresh.
 */
public interface ActivityCallbacks {
	public void onLaunchData(Bundle savedInstanceState, Intent t);
	public void showStatus(String desc, int code);
	public void showStatusWithFlag(String desc, int code, boolean flag);
	public void handleIntent(Intent t);

	void setLoading2(boolean value);

	void dismissDialog();
	void refreshView();
}
