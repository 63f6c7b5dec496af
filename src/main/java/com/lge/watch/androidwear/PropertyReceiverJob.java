/*
 * Handles one property data event. It takes the writing node and the key from the item path
 * /property/<nodeId>/<key> and marks the change as local when that node matches the id given at
 * construction. It reports the change both to the in-process callback and as a broadcast through
 * the inherited sendPropertyChangedToPeerListenerService.
 */
package com.lge.watch.androidwear;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.wearable.DataEvent;

public class PropertyReceiverJob extends BroadcastToPeerListenerService
		implements InvokeJob {
	private DataEvent mDataEvent;
	private IPropertyChangeReceived mIPropertyChangeReceived;
	private String mLocalNodeId = "";
	private Context mContext;
	private static final String TAG = "PropertyReceiver";

	PropertyReceiverJob(Context context, DataEvent dataEvent,
			IPropertyChangeReceived iPropertyChangeReceived, String localNodeId) {
		super();
		this.mDataEvent = dataEvent;
		this.mIPropertyChangeReceived = iPropertyChangeReceived;
		this.mLocalNodeId = localNodeId;
		this.mContext = context;
	}

	@Override
	public void invoke() {
		// A null event is logged and ignored.
		if (mDataEvent == null) {
			Log.e(TAG, "mDataEvent is null");
			return;
		}
		onPropertyReceived(mDataEvent);
	}

	public synchronized void onPropertyReceived(DataEvent event) {
		// Path segments leave out the slashes, so for /property/abc/k they are property, abc and
		// k, and index 1 is the node id.
		String nodeId = event.getDataItem().getUri().getPathSegments().get(1);
		boolean isLocal = mLocalNodeId.equals(nodeId);
		String path = event.getDataItem().getUri().getPath();
		String key = path.substring(path.lastIndexOf("/") + 1, path.length());

		mIPropertyChangeReceived.onPropertyChangeReceived(isLocal, key);

		sendPropertyChangedToPeerListenerService(mContext,
				"com.lge.wman.KEY_ACTION_PROPERTY_BR_RESULT", isLocal, key);
	}
}
