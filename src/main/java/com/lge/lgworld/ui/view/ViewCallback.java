/*
 * Callbacks that views use to report to their host; in this package the progress dialogs call only
 * onToggle, with true, when the back key is pressed.
 */
package com.lge.lgworld.ui.view;

import com.lge.lgworld.fc.data.TextTriple;

public interface ViewCallback {
	void onItemResult(int resultCode, TextTriple data);
	void onSelect(String target, String url);
    void onDetails(String productCD, String id, String name, String mcc);	
	void handleUrl(String url);
	void onToggle(boolean status);
    void onEnabledChange(boolean enabled);
	void onTitle(String title);
    void onPrepare();
    void onRetry();
}
