// Stands in for Google Play services' Wearable MessageApi: Play services are missing, so no message is sent or received.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class MessageApi {
	public interface MessageListener {
		void onMessageReceived(MessageEvent messageEvent);
	}

	/**
	 * Has no request ID, unlike Play services' result, which also offers getRequestId.
	 */
	public static class SendMessageResult implements Result {
		@Override
		public Status getStatus() {
			return DataApi.NOT_CONNECTED;
		}
	}

	public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
		return new PendingResult<Status>(DataApi.NOT_CONNECTED);
	}

	public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
		return new PendingResult<Status>(DataApi.NOT_CONNECTED);
	}

	public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
		return new PendingResult<SendMessageResult>(new SendMessageResult());
	}
}
