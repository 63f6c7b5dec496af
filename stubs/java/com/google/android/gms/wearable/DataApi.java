// Stands in for Google Play services' Wearable DataApi: Play services are missing, so no client is connected and each call fails with API_NOT_CONNECTED.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.InputStream;

public class DataApi {
	// API_NOT_CONNECTED
	static final Status NOT_CONNECTED = new Status(17);

	public interface DataListener {
		void onDataChanged(DataEventBuffer dataEvents);
	}

	public static class DataItemResult implements Result {
		@Override
		public Status getStatus() {
			return NOT_CONNECTED;
		}
	}

	public static class DeleteDataItemsResult implements Result {
		@Override
		public Status getStatus() {
			return NOT_CONNECTED;
		}
	}

	public static class GetFdForAssetResult implements Result {
		@Override
		public Status getStatus() {
			return NOT_CONNECTED;
		}

		public InputStream getInputStream() {
			return null;
		}
	}

	/**
	 * Registers nothing, so onDataChanged is never called; Play services calls it when data items
	 * change.
	 */
	public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
		return new PendingResult<Status>(NOT_CONNECTED);
	}

	public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
		return new PendingResult<Status>(NOT_CONNECTED);
	}

	/**
	 * Ignores the request, so nothing is stored and getDataItems still returns an empty buffer.
	 */
	public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
		return new PendingResult<DataItemResult>(new DataItemResult());
	}

	public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client) {
		return new PendingResult<DataItemBuffer>(new DataItemBuffer());
	}

	public PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri) {
		return new PendingResult<DeleteDataItemsResult>(new DeleteDataItemsResult());
	}

	public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
		return new PendingResult<GetFdForAssetResult>(new GetFdForAssetResult());
	}
}
