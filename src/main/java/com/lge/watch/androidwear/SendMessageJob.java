package com.lge.watch.androidwear;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.l;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

/**
 * Class to send message to adjacent node with callback.
 */
class SendMessageJob extends BroadcastToPeerListenerService implements InvokeJob {
	private static final String TAG = "SendMessageJob";
	private final Bundle message;

	private MessageResultCallback mMessageResultCallback;
	private Context mContext;
	private f mGoogleApiClient;

	public SendMessageJob(Context context, MessageResultCallback messageResultCallback, f googleApiClient,
			Bundle message) {
		mMessageResultCallback = messageResultCallback;
		mGoogleApiClient = googleApiClient;
		this.message = message;
		this.mContext = context;
	}

	/**
	 * Sends the same bytes to every node in the result, each with its own callback. So
	 * onSendSuccess or onSendFailure fires once per node, and with no connected nodes neither
	 * fires.
	 */
	private void sendMessageToNode(final NodeApi.GetConnectedNodesResult getConnectedNodesResult,
			final byte[] byteMessage, final Bundle message) {
		Log.i(TAG, "real sendMessageToNode");
		for (Node node : getConnectedNodesResult.getNodes()) {
			g sendMessageResultPendingResult = (g) Wearable.MessageApi
					.sendMessage((GoogleApiClient) (Object) mGoogleApiClient, node.getId(),
							"com.lge.watch.MESSAGE_PATH", byteMessage);

			// Each result is reported twice: to mMessageResultCallback and, by broadcast, to the
			// peer listener service. Both carry the same message and getStatus().e().
			sendMessageResultPendingResult.a(new l<MessageApi.SendMessageResult>() {
				@Override
				public void onResult(MessageApi.SendMessageResult sendMessageResult) {
					if (sendMessageResult.getStatus().d()) {
						Log.d(TAG, "send msg success");
						mMessageResultCallback.onSendSuccess(message);
						sendBroadcastToPeerListenerService(mContext,
								"com.lge.wman.KEY_ACTION_SEND_SUCCESS_CALLBACK_BR", message,
								sendMessageResult.getStatus().e());
					} else {
						Log.e(TAG,
								"Failed to connect to Google Api Client with status: "
										+ sendMessageResult.getStatus());
						mMessageResultCallback.onSendFailure(message, sendMessageResult.getStatus().e());
						sendBroadcastToPeerListenerService(mContext,
								"com.lge.wman.KEY_ACTION_SEND_FAIL_CALLBACK_BR", message,
								sendMessageResult.getStatus().e());
					}
				}
			});
		}
	}

	@Override
	public void invoke() {
		g getConnectedNodesPendingResult = (g) Wearable.NodeApi
				.getConnectedNodes((GoogleApiClient) (Object) mGoogleApiClient);
		getConnectedNodesPendingResult.a(new l<NodeApi.GetConnectedNodesResult>() {
			@Override
			public void onResult(final NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
				if (getConnectedNodesResult.getStatus().d()) {
					byte[] byteMessage = PeerForAndroidWear.toByteArrayFromBundle(message);
					sendMessageToNode(getConnectedNodesResult, byteMessage, message);
				} else {
					// A failed node lookup is reported once, through the same two channels a
					// failed send uses.
					Log.i(TAG, "getConnectedNodes fail : " + getConnectedNodesResult.getStatus());
					mMessageResultCallback.onSendFailure(message, getConnectedNodesResult.getStatus().e());
					sendBroadcastToPeerListenerService(mContext,
							"com.lge.wman.KEY_ACTION_SEND_FAIL_CALLBACK_BR", message,
							getConnectedNodesResult.getStatus().e());
				}
			}
		});
	}
}
