/*
 * Sends a file to the other side by publishing it as a Wear data item instead of a message.
 * invoke() calls sendfile, which fetches the local node id without blocking. putData then builds a
 * data map holding the file as an asset plus its destination, name, node id and serialized bundle,
 * and puts it. This class reports only failures to the MessageResultCallback, from a failed node
 * lookup or a failed put. A successful put triggers no callback here.
 */
package com.lge.watch.androidwear.files;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.lge.watch.androidwear.InvokeJob;
import com.lge.watch.androidwear.MessageResultCallback;
import com.lge.watch.androidwear.PeerForAndroidWear;

import java.util.concurrent.atomic.AtomicInteger;

public class SendFileJob implements InvokeJob, FileConstants {
	private GoogleApiClient mGoogleApiClient;
	private static final String TAG = "SendFileJob";
	/**
	 * The counter starts at a random value and is incremented once per request, so each send gets
	 * its own data item path. AtomicInteger keeps concurrent jobs from drawing the same id, and
	 * the count wraps to negative after Integer.MAX_VALUE.
	 */
	private static AtomicInteger sId = new AtomicInteger((int) (Math.random() * Integer.MAX_VALUE));
	private final Bundle message;
	private MessageResultCallback mMessageResultCallback;

	public SendFileJob(Bundle bundleMessage,GoogleApiClient googleApiClient, MessageResultCallback messageResultCallback) {
		message = bundleMessage;
		mGoogleApiClient = googleApiClient;
		mMessageResultCallback = messageResultCallback;
	}

	private void putData(final String nodeId, final Bundle fileMessage) {
		PutDataMapRequest putDataMapRequest = toPutDataMapRequest(fileMessage, nodeId);
		if (putDataMapRequest == null) {
			mMessageResultCallback.onSendFailure(fileMessage, 0);
			Log.e(TAG, "cannot make  putDataMapRequest");
			return;
		}

		PendingResult resultPendingResult = (PendingResult) Wearable.DataApi.putDataItem(mGoogleApiClient,
				putDataMapRequest.asPutDataRequest());

		resultPendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
			@Override
			public void onResult(DataApi.DataItemResult dataItemResult) {
				Log.d(TAG, "putData dataItemResult:" + dataItemResult.getStatus());
				if (!dataItemResult.getStatus().isSuccess()) {
					mMessageResultCallback.onSendFailure(fileMessage, dataItemResult.getStatus().getStatusCode());
				}
			}
		});
	}

	@Override
	public void invoke() {
		Log.i(TAG, "send file invoke");
		sendfile(message);
	}

	public void sendfile(final Bundle fileMessage) {
		Log.d(TAG, "sendFile");
		// A null client returns without calling any callback.
		if (mGoogleApiClient == null) {
			Log.d(TAG, "mGoogleApiClient is null");
			return;
		}

		PendingResult resultPendingResult = (PendingResult) Wearable.NodeApi.getLocalNode(mGoogleApiClient);
		resultPendingResult.setResultCallback(new ResultCallback<NodeApi.GetLocalNodeResult>() {
			@Override
			public void onResult(NodeApi.GetLocalNodeResult getLocalNodeResult) {
				if (getLocalNodeResult.getStatus().isSuccess()) {
					String nodeId = getLocalNodeResult.getNode().getId();
					Log.d(TAG, "getLocalNodId :" + nodeId);
					putData(nodeId, fileMessage);
				} else {
					Log.d(TAG, "getLocalNodId fail");
					mMessageResultCallback.onSendFailure(fileMessage, getLocalNodeResult.getStatus().getStatusCode());
				}
			}
		});
	}

	public PutDataMapRequest toPutDataMapRequest(Bundle fileMessage, String nodeId) {
		String file_uri = fileMessage.getString("com.lge.watch.KEY_FILE_URI");
		Uri uri = Uri.parse(file_uri);
		String destination = fileMessage.getString("com.lge.watch.KEY_FILE_DESTINATION");
		String file_name = uri.getPathSegments().get(uri.getPathSegments().size() - 1);

		Log.d(TAG, "uri :" + uri.toString());
		Log.d(TAG, "destination :" + destination);
		Log.d(TAG, "nodeId :" + nodeId);
		Log.d(TAG, "file_name :" + file_name);

		Asset asset = Asset.createFromUri(uri);

		// With node id "abc" and counter 42 the path is "/file/abc/42/". Because the counter
		// changes, each send creates a new item instead of overwriting an earlier one.
		PutDataMapRequest requestResult = PutDataMapRequest.create("/file" + "/" + nodeId + "/"
				+ sId.getAndIncrement() + "/");
		DataMap map = requestResult.getDataMap();
		map.putString("com.lge.wman.KEY_FILE_STATUS", "com.lge.wman.KEY_FILE_STATUS_PUT");
		map.putAsset("com.lge.wman.KEY_FILE_ASSET", asset);
		map.putString("com.lge.wman.KEY_FILE_NODE", nodeId);
		map.putString("com.lge.watch.KEY_FILE_DESTINATION", destination);
		map.putString("com.lge.wman.KEY_FILE_NAME", file_name);
		// The whole bundle, including its URI and destination entries, is serialized so the
		// receiver can rebuild it and add the local file URI.
		byte[] bundleBytes = PeerForAndroidWear.toByteArrayFromBundle(fileMessage);
		map.putByteArray("com.lge.wman.KEY_FILE_BUNDLE", bundleBytes);

		return requestResult;
	}
}
