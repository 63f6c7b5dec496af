// Stands in for Google Play services' PendingResult: the result is known at once and handed to whoever asks.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public R await() {
		return result;
	}

	public R await(long time, TimeUnit unit) {
		return result;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(result);
	}
}
