package com.lge.watch.androidwear;

import android.os.Bundle;

/**
 * Receives a message that arrived from the peer.
 */
public interface IMessageReceived {
	public void onMessageReceived(Bundle message);
}
