/*
 * Callback receiving a loading state as one boolean.
 */
package com.lge.lgworld.ui.comp;

public interface LoadingStateListener {
	
	void onLoadingChanged(boolean loading);
}
