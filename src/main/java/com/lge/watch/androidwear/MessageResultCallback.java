package com.lge.watch.androidwear;

import android.os.Bundle;

/**
 * Result of sending a message or a file to the peer.
 */
public interface MessageResultCallback {
	public void onSendSuccess(Bundle message);

	public void onSendFailure(Bundle message, int errorCode);
}
