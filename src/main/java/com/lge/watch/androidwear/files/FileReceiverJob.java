/*
 * Receives a file that arrived as a Wear data item and writes it under external storage. It then
 * notifies the local listener and answers the sender by putting a status on the same data item
 * path. invoke() checks its inputs and calls loadFileFromAsset, which blocks on getFdForAsset and
 * builds the destination directory from the item's destination key. It then hands the stream to
 * makeFileFromStream. That method refuses paths that leave external storage or the destination,
 * picks a name that doesn't clash, writes the file, and on success rebuilds the sent bundle with
 * the file's URI. Each outcome of makeFileFromStream ends with putResultData writing a success or
 * failure status and code.
 */
package com.lge.watch.androidwear.files;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.lge.watch.androidwear.BroadcastToPeerListenerService;
import com.lge.watch.androidwear.IMessageReceived;
import com.lge.watch.androidwear.InvokeJob;
import com.lge.watch.androidwear.protocols.BundleMessage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileReceiverJob extends BroadcastToPeerListenerService implements InvokeJob, FileConstants {
	private static final String TAG = "FileReceiverJob";
	private DataEvent mDataEvent;
	private Context mContext;
	private GoogleApiClient mGoogleApiClient;
	private IMessageReceived mMessageReceived;

	public FileReceiverJob(Context cotnext, DataEvent dataEvent,GoogleApiClient googleApiClient,
			IMessageReceived messateReceived) {
		mContext = cotnext;
		mDataEvent = dataEvent;
		mGoogleApiClient = googleApiClient;
		mMessageReceived = messateReceived;
	}

	private void makeFileFromStream(DataMapItem dataMapItem, InputStream assetInputStream, byte[] bundleBytes,
			String destinationPath) {
		// destinationPath already ends with "/", so the received file name is appended directly.
		String filePath = destinationPath + dataMapItem.getDataMap().getString("com.lge.wman.KEY_FILE_NAME");
		Log.d(TAG, "get file_path : " + filePath);

		// Both checks compare canonical paths. The destination must be external storage itself or
		// lie below it, and the file must lie strictly below the destination. A name such as
		// "../x" resolves outside the destination, so the stream is closed and code 101 is put.
		if (!isInsideDirectory(EXTERNAL_STORAGE + "/", destinationPath, true)
				|| !isInsideDirectory(destinationPath, filePath, false)) {
			Log.e(TAG, "file path is outside of the storage folder : " + filePath);
			if (assetInputStream != null) {
				try {
					assetInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			putResultData(dataMapItem, "com.lge.wman.KEY_FILE_STATUS_FAILURE", 101);
			return;
		}

		// When the name is taken, this call itself creates the renamed file, and makeFile then
		// finds it already existing.
		filePath = FileUtils.getNoDuplicatedFilePath(filePath);
		Log.d(TAG, "new file_path : " + filePath);

		File dir = FileUtils.makeDirectory(destinationPath);
		File file = FileUtils.makeFile(dir, filePath);

		// writeFile closes the stream on every path and returns -1 only when the whole stream was
		// copied.
		int result = FileUtils.writeFile(file, assetInputStream);

		// -1 means the file was written completely
		if (-1 == result) {
			// The local listener and the broadcast are notified before the success status is put
			// for the sender.
			resultSuccess(bundleBytes, filePath);
			putResultData(dataMapItem, "com.lge.wman.KEY_FILE_STATUS_SUCCESS", result);
		} else {
			putResultData(dataMapItem, "com.lge.wman.KEY_FILE_STATUS_FAILURE", result);
			Log.e(TAG, "file result : " + result);
		}
	}

	/**
	 * With dirPath "/a/b" the prefix is "/a/b/". "/a/b/c.txt" is inside, "/a/bc" is not because
	 * the separator is part of the prefix, and "/a/b" itself passes only when allowSame is true.
	 * An IOException during canonicalization counts as outside.
	 */
	private static boolean isInsideDirectory(String dirPath, String path, boolean allowSame) {
		try {
			String dir = new File(dirPath).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = dir.endsWith(File.separator) ? dir : dir + File.separator;
			return (allowSame && target.equals(dir)) || (target.startsWith(prefix) && target.length() > prefix.length());
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The put's outcome is only logged, and a failed put is not retried.
	 */
	private void putResultData(final DataMapItem dataMapItem, final String status, final int resultCode) {
		PutDataMapRequest putDataMapRequest = toPutDataMapRequest(dataMapItem, status, resultCode);
		if (putDataMapRequest == null) {
			Log.e(TAG, "can not make PutDataMapRequest");
			return;
		}

		PendingResult resultPendingResult = (PendingResult) Wearable.DataApi.putDataItem(mGoogleApiClient,
				putDataMapRequest.asPutDataRequest());

		resultPendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
			@Override
			public void onResult(DataApi.DataItemResult dataItemResult) {
				Log.d(TAG, "putResultData :" + dataItemResult.getStatus());
				if (!dataItemResult.getStatus().isSuccess()) {
					Log.e(TAG, "fail put");
				}
			}
		});
	}

	/**
	 * If decoding bundleBytes throws, the error is logged and the new bundle still gets the file
	 * URI before it is delivered.
	 */
	private void resultSuccess(byte[] bundleBytes, String filePath) {
		Log.d(TAG, "resultSuccess");
		Bundle message = new Bundle();
		try {
			BundleMessage.fromByteArray(message, bundleBytes);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		message.putString("com.lge.watch.KEY_FILE_URI", Uri.fromFile(new File(filePath)).toString());
		mMessageReceived.onMessageReceived(message);
		// The broadcast for a received file always carries status code 0.
		sendBroadcastToPeerListenerService(mContext,
				"com.lge.wman.KEY_ACTION_BR_FILE_RESULT", message, 0);
	}

	@Override
	public void invoke() {
		if (mContext == null || mDataEvent == null) {
			Log.e(TAG, "mContext or mDataEvent is null");
			return;
		}
		loadFileFromAsset(mDataEvent);
	}

	/**
	 * Being synchronized means calls on the same instance run one at a time. A missing asset
	 * throws IllegalArgumentException. A null client returns without putting any status. await()
	 * blocks, so this must run off the main thread.
	 */
	public synchronized void loadFileFromAsset(final DataEvent dataEvent) {
		Log.d(TAG, "loadFileFromAsset");

		final DataMapItem dataMapItem = DataMapItem.fromDataItem(dataEvent.getDataItem());
		Asset asset = dataMapItem.getDataMap().getAsset("com.lge.wman.KEY_FILE_ASSET");

		if (asset == null) {
			Log.e(TAG, "asset is null");
			throw new IllegalArgumentException("Asset must be non-null");
		}

		if (mGoogleApiClient == null) {
			Log.e(TAG, "mGoogleApiClient is null");
			return;
		}

		Log.d(TAG, "mGoogleApiClient isConnected: " + mGoogleApiClient.isConnected());

		PendingResult fdReceive = (PendingResult) Wearable.DataApi.getFdForAsset(mGoogleApiClient, asset);
		InputStream assetInputStream = ((DataApi.GetFdForAssetResult) fdReceive.await()).getInputStream();

		byte[] bundleBytes = dataMapItem.getDataMap().getByteArray("com.lge.wman.KEY_FILE_BUNDLE");
		// A destination value of "Download" gives EXTERNAL_STORAGE + "/Download/".
		String destinationPath = EXTERNAL_STORAGE + "/"
				+ dataMapItem.getDataMap().getString("com.lge.watch.KEY_FILE_DESTINATION") + "/";
		makeFileFromStream(dataMapItem, assetInputStream, bundleBytes, destinationPath);

	}

	/**
	 * Reusing the incoming item's URI path means the status overwrites the same data item path the
	 * sender put.
	 */
	public PutDataMapRequest toPutDataMapRequest(DataMapItem dataMapItem, String status, int resultCode) {
		String path = dataMapItem.getUri().getPath();
		Log.d(TAG, "toPutDataMapRequest path :" + path);
		PutDataMapRequest requestResult = PutDataMapRequest.create(path);
		DataMap map = requestResult.getDataMap();
		map.putString("com.lge.wman.KEY_FILE_STATUS", status);
		map.putInt("com.lge.wman.KEY_FILE_RESULT_CODE", resultCode);

		return requestResult;
	}
}
