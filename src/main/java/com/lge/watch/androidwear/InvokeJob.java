package com.lge.watch.androidwear;

/**
 * One unit of work on a wearable data event or an outgoing message, run by invoke().
 */
public interface InvokeJob {
	public void invoke();
}
