/*
 * Reports the final outcome of a file send to the callback and the peer listener service, then
 * removes the data item that carried the file. invoke() passes the stored event and success flag
 * to sendResultCallback. That method reports success, or failure with the result code read from
 * the item (102 when absent). It then deletes the item by its URI with a blocking call.
 */
package com.lge.watch.androidwear.files;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.lge.watch.androidwear.BroadcastToPeerListenerService;
import com.lge.watch.androidwear.InvokeJob;
import com.lge.watch.androidwear.MessageResultCallback;

public class FileResultCallerJob extends BroadcastToPeerListenerService implements InvokeJob, FileConstants {
	private static final String TAG = "FileResultCallerJob";
	private DataEvent mDataEvent;
	private MessageResultCallback mMessageResultCallback;
	private GoogleApiClient mGoogleApiClient;
	private Context mContext;
	private boolean mIsSuccess = false;

	public FileResultCallerJob(Context context, DataEvent dataEvent,GoogleApiClient googleApiClient,
			MessageResultCallback messageResultCallback, boolean success) {
		mDataEvent = dataEvent;
		mMessageResultCallback = messageResultCallback;
		mGoogleApiClient = googleApiClient;
		mIsSuccess = success;
		mContext = context;
	}

	/**
	 * await() blocks until the deletion finishes, and the outcome is only logged.
	 */
	private void deleteDataItemForFile(DataMapItem dataMapItem) {
		Log.d(TAG, "call delete item on sender");

		DataApi.DeleteDataItemsResult deleteDataItemsResult = Wearable.DataApi
				.deleteDataItems(mGoogleApiClient, dataMapItem.getUri()).await();
		if (deleteDataItemsResult.getStatus().isSuccess()) {
			Log.d(TAG, "delete success");
		} else {
			Log.e(TAG, "delete fail");
		}
	}

	@Override
	public void invoke() {
		if (mDataEvent == null) {
			Log.e(TAG, "mDataEvent is null");
			return;
		}
		sendResultCallback(mDataEvent, mIsSuccess);
	}

	public synchronized void sendResultCallback(final DataEvent dataEvent, boolean success) {
		Log.d(TAG, "sendResultCallback");

		final DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.getDataItem());
		Log.d(TAG, "isSuccess : " + success);
		Bundle message = new Bundle();
		// The callbacks receive a new bundle holding only this "temp" entry, not the bundle that
		// was sent.
		message.putString("temp", "temp");
		if (success) {
			mMessageResultCallback.onSendSuccess(message);
			sendBroadcastToPeerListenerService(mContext,
					"com.lge.wman.KEY_ACTION_SEND_SUCCESS_CALLBACK_BR", message, 0);
		} else {
			mMessageResultCallback.onSendFailure(message,
					dataMapItem.getDataMap().getInt("com.lge.wman.KEY_FILE_RESULT_CODE", 102));
			// The failure broadcast carries code 0, while the callback above gets the item's
			// result code.
			sendBroadcastToPeerListenerService(mContext,
					"com.lge.wman.KEY_ACTION_SEND_FAIL_CALLBACK_BR", message, 0);
		}

		// Deletion follows both notifications whether the send succeeded or failed.
		deleteDataItemForFile(dataMapItem);
	}
}
