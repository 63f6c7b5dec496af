package com.lge.watch.androidwear;

/**
 * Receives a property change, local or from the peer, by its key.
 */
public interface IPropertyChangeReceived {
	public void onPropertyChangeReceived(boolean isLocal, String key);
}
