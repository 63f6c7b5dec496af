/*
 * Sends a Bundle as a message to every Wear node connected at the time of the call, and reports
 * each outcome. invoke() asks the node API for the connected nodes without blocking. If that
 * works, the bundle is serialized once and sendMessageToNode sends it to each node on the fixed
 * message path, with one result callback per node. A failure at either step goes to the
 * MessageResultCallback and is also broadcast to the peer listener service with the status code.
 */
package com.lge.watch.androidwear;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

/**
 * Class to send message to adjacent node with callback.
 */
class SendMessageJob extends BroadcastToPeerListenerService implements InvokeJob {
	private static final String TAG = "SendMessageJob";
	/**
	 * The bundle is both serialized for sending and handed back unchanged to every success or
	 * failure callback.
	 */
	private final Bundle message;

	private MessageResultCallback mMessageResultCallback;
	private Context mContext;
	private GoogleApiClient mGoogleApiClient;

	public SendMessageJob(Context context, MessageResultCallback messageResultCallback,GoogleApiClient googleApiClient,
			Bundle message) {
		mMessageResultCallback = messageResultCallback;
		mGoogleApiClient = googleApiClient;
		this.message = message;
		this.mContext = context;
	}

	/**
	 * Results arrive once per node, so with three connected nodes one message can produce three
	 * onSendSuccess or onSendFailure calls. With no connected nodes the loop does nothing and no
	 * callback fires at all.
	 */
	private void sendMessageToNode(final NodeApi.GetConnectedNodesResult getConnectedNodesResult,
			final byte[] byteMessage, final Bundle message) {
		Log.i(TAG, "real sendMessageToNode");
		for (Node node : getConnectedNodesResult.getNodes()) {
			PendingResult sendMessageResultPendingResult = (PendingResult) Wearable.MessageApi
					.sendMessage(mGoogleApiClient, node.getId(),
							"com.lge.watch.MESSAGE_PATH", byteMessage);

			// Each result is reported twice: to mMessageResultCallback and, by broadcast, to the
			// peer listener service. Both carry the same message and getStatus().getStatusCode().
			sendMessageResultPendingResult.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
				@Override
				public void onResult(MessageApi.SendMessageResult sendMessageResult) {
					if (sendMessageResult.getStatus().isSuccess()) {
						Log.d(TAG, "send msg success");
						mMessageResultCallback.onSendSuccess(message);
						sendBroadcastToPeerListenerService(mContext,
								"com.lge.wman.KEY_ACTION_SEND_SUCCESS_CALLBACK_BR", message,
								sendMessageResult.getStatus().getStatusCode());
					} else {
						Log.e(TAG,
								"Failed to connect to Google Api Client with status: "
										+ sendMessageResult.getStatus());
						mMessageResultCallback.onSendFailure(message, sendMessageResult.getStatus().getStatusCode());
						sendBroadcastToPeerListenerService(mContext,
								"com.lge.wman.KEY_ACTION_SEND_FAIL_CALLBACK_BR", message,
								sendMessageResult.getStatus().getStatusCode());
					}
				}
			});
		}
	}

	@Override
	public void invoke() {
		PendingResult getConnectedNodesPendingResult = (PendingResult) Wearable.NodeApi
				.getConnectedNodes(mGoogleApiClient);
		getConnectedNodesPendingResult.setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
			@Override
			public void onResult(final NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
				// Serialization happens only after the node lookup succeeds, and every node's send
				// shares that one byte array.
				if (getConnectedNodesResult.getStatus().isSuccess()) {
					byte[] byteMessage = PeerForAndroidWear.toByteArrayFromBundle(message);
					sendMessageToNode(getConnectedNodesResult, byteMessage, message);
				} else {
					Log.i(TAG, "getConnectedNodes fail : " + getConnectedNodesResult.getStatus());
					// A failed node lookup is reported once, as a failure carrying the lookup's
					// status code, and no send is attempted.
					mMessageResultCallback.onSendFailure(message, getConnectedNodesResult.getStatus().getStatusCode());
					sendBroadcastToPeerListenerService(mContext,
							"com.lge.wman.KEY_ACTION_SEND_FAIL_CALLBACK_BR", message,
							getConnectedNodesResult.getStatus().getStatusCode());
				}
			}
		});
	}
}
