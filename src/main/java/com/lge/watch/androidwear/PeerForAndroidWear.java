/*
 * Bridges a peer-link interface onto the Wearable Data and Message APIs through one
 * GoogleApiClient. activate connects the client, and only after the data listener is registered
 * does it mark the peer activated, report it and replay data events saved through
 * enqueueDataEvent. Every property and send call does nothing, or returns its default, until
 * isActivated holds. Properties are data items at /property/<nodeId>/<key> whose DataMap stores
 * the value under the same key; local calls use this node's id and peer reads match other ids.
 * Incoming data events become jobs from DataJobFactory that call back into this object, which fans
 * messages, send results and property changes out to the registered listeners.
 */
package com.lge.watch.androidwear;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.lge.watch.androidwear.files.SendFileJob;
import com.lge.watch.androidwear.protocols.BundleMessage;
import com.lge.watch.androidwear.protocols.PeerBundle;
import com.lge.watch.impl.DummyActivationListener;
import com.lge.watch.impl.PeerInterface;
import com.lge.watch.r1.PeerApp;
import com.lge.watch.r1.PeerLink;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PeerForAndroidWear implements
		com.google.android.gms.wearable.DataApi.DataListener,
		com.google.android.gms.wearable.MessageApi.MessageListener,
		com.google.android.gms.wearable.NodeApi.NodeListener,
		IMessageReceived, IPropertyChangeReceived, MessageResultCallback,
		PeerInterface {
	private static final String TAG = "PeerForAndroidWear";

	/**
	 * Holds data events that arrive before activation; invokeDataEventQueue drains it on a
	 * background thread once the data listener is registered. Being static, it is shared by every
	 * instance.
	 */
	private static Queue<DataEvent> sDataEventQueue = new LinkedList<DataEvent>();

	/**
	 * Path prefix of every property data item; the full path is PROPERTY/<nodeId>/<key>.
	 */
	public static final String PROPERTY = "/property";

	/**
	 * Message listeners also receive send success and failure results, and the MessageApi
	 * registration is tied to this set being non-empty.
	 */
	private final Set<PeerApp.MessageListener> mMessageListener = new HashSet<PeerApp.MessageListener>();
	/**
	 * Fired only from onPropertyChangeReceived; this set has no GMS registration of its own.
	 */
	private final Set<PeerApp.PropertyChangeListener> mPropertyChangeListener = new HashSet<PeerApp.PropertyChangeListener>();
	/**
	 * Only one connection listener is kept, so adding another replaces it.
	 */
	private PeerLink.ConnectionChangeListener mConnectionChangeListener;
	/**
	 * Never null, because activate falls back to a DummyActivationListener, so its callbacks are
	 * invoked without checks.
	 */
	PeerLink.ActivationListener mActivationListener = new DummyActivationListener();
	/**
	 * Set true only after DataApi.addListener succeeds, and is one of the conditions isActivated
	 * checks.
	 */
	AtomicBoolean mIsActivated = new AtomicBoolean(false);
	private GoogleApiClient mGoogleApiClient;
	private Context mContext;
	/**
	 * Written by the helper thread in isConnected and returned as its result.
	 */
	boolean mIsConnected;

	public static void enqueueDataEvent(DataEvent dataEvent) {
		Log.d(TAG, "enDataEventQueue");
		sDataEventQueue.offer(dataEvent);
	}

	/**
	 * Reads this node's own value. It blocks first on the local node id and then on the full data
	 * item list, takes the item whose path is exactly /property/<nodeId>/<key>, and decodes its
	 * value by the type of defaultValue. It returns defaultValue when inactive or when no item
	 * matches.
	 */
	private <T> T getGenericLocalProperty(String key, T defaultValue) {
		if (!isActivated()) {
			return defaultValue;
		}

		// Trimmed so " k" and "k" name the same item; the setter and removeLocalProperty trim in
		// the same way.
		key = key.trim();
		String nodeId;
		NodeApi.GetLocalNodeResult localNode = (NodeApi.GetLocalNodeResult) ((PendingResult) Wearable.NodeApi
				.getLocalNode(mGoogleApiClient)).await();
		nodeId = localNode.getNode().getId();
		PendingResult<DataItemBuffer> dataItems = Wearable.DataApi
				.getDataItems(mGoogleApiClient);
		DataItemBuffer resultDataItems = dataItems.await();
		DataItem thisDataItem = null;
		for (DataItem dataItem : resultDataItems) {

			if (dataItem.getUri().getPath().equals(PROPERTY + "/" + nodeId
					+ "/" + key) == true) {
				// Frozen so the item stays usable after the buffer is released below.
				thisDataItem = dataItem.freeze();
				break;
			}
		}
		resultDataItems.release();

		if (thisDataItem == null) {
			Log.d(TAG, "error : resultDataItems == null");
			return defaultValue;
		}

		return getGenericValue(
				DataMapItem.fromDataItem(thisDataItem).getDataMap(), key,
				defaultValue);
	}

	/**
	 * Works like the local read, but takes a property written under another node's id.
	 */
	private <T> T getGenericPeerProperty(String key, T defaultValue) {
		if (!isActivated()) {
			return defaultValue;
		}

		key = key.trim();
		String nodeId;
		NodeApi.GetLocalNodeResult localNode = (NodeApi.GetLocalNodeResult) ((PendingResult) Wearable.NodeApi
				.getLocalNode(mGoogleApiClient)).await();
		nodeId = localNode.getNode().getId();
		PendingResult<DataItemBuffer> dataItems = Wearable.DataApi
				.getDataItems(mGoogleApiClient);
		DataItemBuffer resultDataItems = dataItems.await();
		DataItem thisDataItem = null;
		// Example: with local id abc and key k, the path /property/xyz/k matches, since the first
		// '/' after index 10 is at 13, which equals length 15 minus 1 minus 1. The path
		// /property/xyz/a/k gives 13 against 15 and is skipped.
		for (DataItem dataItem : resultDataItems) {
			Log.e(TAG, "dataItems getUri : " + dataItem.getUri().getPath());
			// A peer item is the first property item whose path is not under this node's prefix
			// and whose segment after the node id is the key. Buffer order decides which item is
			// used when more than one peer has the key.
			if ((dataItem.getUri().getPath().startsWith(PROPERTY + "/"
					+ nodeId + "/") == false)
					&& (dataItem.getUri().getPath().startsWith(PROPERTY + "/") == true)
					&& (dataItem.getUri().getPath().endsWith("/" + key) == true)
					&& (dataItem.getUri().getPath().indexOf('/', PROPERTY.length() + 1)
							== dataItem.getUri().getPath().length() - key.length() - 1)) {
				Log.e(TAG, "resultDataItems getUri : " + dataItem.getUri());
				thisDataItem = dataItem.freeze();
				break;
			}
		}
		resultDataItems.release();

		if (thisDataItem == null) {
			Log.d(TAG, "error : resultDataItems == null");
			return defaultValue;
		}

		return getGenericValue(
				DataMapItem.fromDataItem(thisDataItem).getDataMap(), key,
				defaultValue);
	}

	/**
	 * Chooses the DataMap getter from the boxed runtime type of defaultValue, so a call with 0
	 * reads an int and a call with 0L reads a long. Any type other than String, Integer, Float or
	 * Long returns defaultValue without reading the map.
	 */
	private <T> T getGenericValue(DataMap dataMap, String key, T defaultValue) {
		if (defaultValue instanceof String) {
			return (T) dataMap.getString(key);
		} else if (defaultValue instanceof Integer) {
			return (T) (Integer) dataMap.getInt(key);
		} else if (defaultValue instanceof Float) {
			return (T) (Float) dataMap.getFloat(key);
		} else if (defaultValue instanceof Long) {
			return (T) (Long) dataMap.getLong(key);
		}
		Log.d(TAG, "error : parameter Type");
		return defaultValue;
	}

	/**
	 * Stores the value under the same key inside a data item at /property/<localNodeId>/<key>,
	 * then blocks until the put completes. It does nothing while inactive.
	 */
	private void setGenericLocalProperty(String key, Object object) {
		if (!isActivated()) {
			return;
		}
		key = key.trim();
		String nodeId;
		NodeApi.GetLocalNodeResult localNode = (NodeApi.GetLocalNodeResult) ((PendingResult) Wearable.NodeApi
				.getLocalNode(mGoogleApiClient)).await();
		nodeId = localNode.getNode().getId();
		PutDataMapRequest putDataMapReq = PutDataMapRequest.create(PROPERTY
				+ "/" + nodeId + "/" + key);
		// Add data to the request

		if (object instanceof String) {
			putDataMapReq.getDataMap().putString(key, (String) object);
			Log.d(TAG, "putString : " + nodeId + "/" + key + " : " + object);
		} else if (object instanceof Integer) {
			putDataMapReq.getDataMap().putInt(key, (Integer) object);
			Log.d(TAG, "putInt : " + nodeId + "/" + key + " : " + object);
		} else if (object instanceof Float) {
			putDataMapReq.getDataMap().putFloat(key, (Float) object);
			Log.d(TAG, "putFloat : " + nodeId + "/" + key + " : " + object);
		} else if (object instanceof Long) {
			putDataMapReq.getDataMap().putLong(key, (Long) object);
			Log.d(TAG, "putLong : " + nodeId + "/" + key + " : " + object);
		} else {
			// For any other type the map stays empty, yet the item is still put below.
			Log.d(TAG, "error : parameter Type");
		}

		PendingResult<com.google.android.gms.wearable.DataApi.DataItemResult> pendingResult = Wearable.DataApi
				.putDataItem(mGoogleApiClient,
						putDataMapReq.asPutDataRequest());
		// Blocks the caller until the Data API answers; the returned result is not checked.
		pendingResult.await();

	}

	/**
	 * Serializes a Bundle as the bytes of the PeerBundle protobuf message that BundleMessage fills
	 * from it.
	 */
	public static byte[] toByteArrayFromBundle(Bundle bundle) {
		PeerBundle peerBundle = new PeerBundle();
		BundleMessage.makePeerBundle(bundle, peerBundle);
		return peerBundle.toByteArray();
	}

	/*
	 * IMPLEMENTATION PeerInterface
	 */

	@Override
	public void activate(final Context context,
			PeerLink.ActivationListener activationListener) {
		// Stored before the early return, so a repeat call with a new listener still receives
		// onActivated.
		mActivationListener = activationListener != null ? activationListener
				: new DummyActivationListener();
		if (isActivated()) {
			mActivationListener.onActivated();
			return;
		}
		// The application context is kept here; isActivated requires it to be non-null and
		// deactivate clears it.
		mContext = context.getApplicationContext();
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (result != ConnectionResult.SUCCESS) {
			Log.w(TAG, "GooglePlayServices is not available, result=" + result);
			mActivationListener.onActivationFailed();
			return;
		}

		mGoogleApiClient = new GoogleApiClient.Builder(context)
				.addApi(Wearable.API)
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
					// Called by Google API Client when it connects or
					// reconnects
					@Override
					public void onConnected(Bundle connectionHint) {
						Log.d(TAG, "GoogleApiClient onConnected");
						Log.d(TAG, "addListener DataApi");
						// Activation completes only in this callback, after this object is
						// registered for data changes, so events replayed from the queue find the
						// listener already in place.
						PendingResult<Status> pendingResult = Wearable.DataApi
								.addListener(mGoogleApiClient,
										PeerForAndroidWear.this);
						pendingResult
								.setResultCallback(new ResultCallback<Status>() {
									@Override
									public void onResult(Status status) {
										if (status.isSuccess()) {
											Log.d(TAG,
													"addListener DataApi success");
											// The flag is set before onActivated, so the listener
											// can use the property methods at once.
											mIsActivated.set(true);
											mActivationListener.onActivated();
											invokeDataEventQueue();
										}
									}
								});
					}

					@Override
					public void onConnectionSuspended(int connectionResult) {
						Log.d(TAG, "onConnectionSuspended");
						// A suspended connection ends activation: the client is disconnected and
						// onDeactivated fires.
						deactivate();
					}
				})
				.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
					// Called by Google API Client when there is a connection
					// error
					@Override
					public void onConnectionFailed(ConnectionResult result) {
						Log.w(TAG, "onConnectionFailed: " + result);
						mIsActivated.set(false);
						mActivationListener.onActivationFailed();
					}
				}).build();
		Log.d(TAG, "try connect");
		// Cleared before connecting, so isActivated stays false until the listener registration in
		// onConnected succeeds.
		mIsActivated.set(false);
		mGoogleApiClient.connect();
	}

	@Override
	public void addConnectionChangeListener(PeerLink.ConnectionChangeListener listener) {
		// Listener registration needs a built client, so calls made before activate are ignored.
		if (mGoogleApiClient == null) {
			return;
		}
		if (listener == null) {
			return;
		}
		Wearable.NodeApi.addListener(mGoogleApiClient, this);
		this.mConnectionChangeListener = listener;
	}

	@Override
	public void addMessageListener(PeerApp.MessageListener listener) {
		if (mGoogleApiClient == null) {
			return;
		}
		if (listener == null) {
			return;
		}
		// Registers with the MessageApi only for the first listener; later additions just join the
		// set.
		if (mMessageListener.isEmpty()) {
			Wearable.MessageApi.addListener(mGoogleApiClient, this);
		}
		mMessageListener.add(listener);
	}

	@Override
	public void addPropertyChangeListener(PeerApp.PropertyChangeListener listener) {
		if (mGoogleApiClient == null) {
			return;
		}
		if (listener == null) {
			return;
		}
		// Property changes arrive as data events through onDataChanged, so no Wearable
		// registration is made here.
		mPropertyChangeListener.add(listener);
	}

	@Override
	public synchronized void deactivate() {
		if (isActivated()
				|| (mGoogleApiClient != null && mGoogleApiClient.isConnecting())) {
			mGoogleApiClient.disconnect();
			Log.i(TAG, "mGoogleApiClient.disconnect()");
			mContext = null;
			mIsActivated.set(false);
		}
		mActivationListener.onDeactivated();
	}

	@Override
	public synchronized boolean isActivated() {
		return mIsActivated.get() && mContext != null
				&& mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	@Override
	public boolean isConnected() {
		if (!isActivated()) {
			return false;
		}
		final PendingResult<NodeApi.GetConnectedNodesResult> pendingResult = Wearable.NodeApi
				.getConnectedNodes(mGoogleApiClient);
		final CountDownLatch doneSignal = new CountDownLatch(1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				NodeApi.GetConnectedNodesResult result = pendingResult.await(100,
						TimeUnit.MILLISECONDS);
				List<Node> nodes = result.getNodes();
				if (nodes != null) {
					mIsConnected = !nodes.isEmpty();
				} else {
					mIsConnected = false;
				}
				doneSignal.countDown();
			}
		}).start();
		try {
			doneSignal.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
			// An interrupted wait reports not connected.
			mIsConnected = false;
		}
		return mIsConnected;
	}

	/**
	 * Each typed overload boxes its default so getGenericValue picks the matching getter; the peer
	 * overloads below work the same way.
	 */
	@Override
	public float getLocalProperty(String key, float defaultValue) {
		return getGenericLocalProperty(key, defaultValue);
	}

	@Override
	public int getLocalProperty(String key, int defaultValue) {
		return getGenericLocalProperty(key, defaultValue);
	}

	@Override
	public long getLocalProperty(String key, long defaultValue) {
		return getGenericLocalProperty(key, defaultValue);
	}

	@Override
	public String getLocalProperty(String key, String defaultValue) {
		return getGenericLocalProperty(key, defaultValue);
	}

	@Override
	public float getPeerProperty(String key, float defaultValue) {
		return getGenericPeerProperty(key, defaultValue);
	}

	@Override
	public int getPeerProperty(String key, int defaultValue) {
		return getGenericPeerProperty(key, defaultValue);
	}

	@Override
	public long getPeerProperty(String key, long defaultValue) {
		return getGenericPeerProperty(key, defaultValue);
	}

	@Override
	public String getPeerProperty(String key, String defaultValue) {
		return getGenericPeerProperty(key, defaultValue);
	}

	@Override
	public void onMessageReceived(Bundle bundle) {
		for (PeerApp.MessageListener messageListener : mMessageListener) {
			messageListener.onReceiveMessage(bundle);
		}
	}

	@Override
	public void onPropertyChangeReceived(boolean isLocal, String key) {
		for (PeerApp.PropertyChangeListener propertyChangeListener : mPropertyChangeListener) {
			propertyChangeListener.onPropertyChange(isLocal, key);
		}
	}

	@Override
	public void onSendFailure(Bundle bundle, int errorType) {
		for (PeerApp.MessageListener messageListener : mMessageListener) {
			messageListener.onSendFailure(bundle, errorType);
		}
	}

	@Override
	public void onSendSuccess(Bundle bundle) {
		for (PeerApp.MessageListener messageListener : mMessageListener) {
			messageListener.onSendSuccess(bundle);
		}
	}

	@Override
	public void removeConnectionChangeListener(
			PeerLink.ConnectionChangeListener listener) {
		if (mGoogleApiClient == null) {
			return;
		}
		if (listener == null) {
			return;
		}
		// Clears the single stored listener whichever listener is passed, and unregisters this
		// object from the Node API.
		Wearable.NodeApi.removeListener(mGoogleApiClient, this);
		mConnectionChangeListener = null;
	}

	@Override
	public void removeLocalProperty(String key) {
		if (!isActivated()) {
			return;
		}
		key = key.trim();
		NodeApi.GetLocalNodeResult localNode = (NodeApi.GetLocalNodeResult) ((PendingResult) Wearable.NodeApi
				.getLocalNode(mGoogleApiClient)).await();
		String nodeId = localNode.getNode().getId();
		PendingResult<DataItemBuffer> dataItems = Wearable.DataApi
				.getDataItems(mGoogleApiClient);
		DataItemBuffer resultDataItems = dataItems.await();
		DataItem thisDataItem = null;

		for (DataItem dataItem : resultDataItems) {
			Log.e(TAG, "getUri : " + dataItem.getUri());
			if (dataItem.getUri().getPath().equals(PROPERTY + "/" + nodeId
					+ "/" + key) == true) {
				thisDataItem = dataItem.freeze();
				break;
			}
		}
		resultDataItems.release();

		if (thisDataItem == null) {
			Log.e(TAG, "remove key search error");
			return;
		} else {
			Log.e(TAG, "resultDataItems getUri : " + thisDataItem.getUri());
		}

		final Uri dataItemUri = thisDataItem.getUri();
		PendingResult<DataApi.DeleteDataItemsResult> pendingResult = Wearable.DataApi
				.deleteDataItems(mGoogleApiClient, dataItemUri);

		pendingResult
				.setResultCallback(new ResultCallback<DataApi.DeleteDataItemsResult>() {

					@Override
					public void onResult(DataApi.DeleteDataItemsResult result) {

						Log.e(TAG,
								(result.getStatus().isSuccess() ? "Successfully deleted data item: "
										: "Failed to delete data item:")
										+ dataItemUri);
					}
				});
	}

	@Override
	public void removeMessageListener(PeerApp.MessageListener listener) {
		if (mGoogleApiClient == null) {
			return;
		}
		if (listener == null) {
			return;
		}
		mMessageListener.remove(listener);
		// The MessageApi registration is dropped once the last listener is removed.
		if (mMessageListener.isEmpty()) {
			Wearable.MessageApi.removeListener(mGoogleApiClient, this);
		}
	}

	@Override
	public void removePropertyChangeListener(PeerApp.PropertyChangeListener listener) {
		if (mGoogleApiClient == null) {
			return;
		}
		if (listener == null) {
			return;
		}
		mPropertyChangeListener.remove(listener);
	}

	@Override
	public void sendFile(Bundle bundle) {
		if (!isActivated()) {
			return;
		}
		// Sends are dropped silently while inactive, and this object receives the success or
		// failure callback.
		new SendFileJob(bundle, mGoogleApiClient, this).invoke();
	}

	@Override
	public void sendMessage(Bundle bundle) {
		if (!isActivated()) {
			return;
		}

		new SendMessageJob(mContext, this, mGoogleApiClient, bundle).invoke();

	}

	@Override
	public void setLocalProperty(String key, float value) {
		setGenericLocalProperty(key, value);
	}

	@Override
	public void setLocalProperty(String key, int value) {
		setGenericLocalProperty(key, value);
	}

	@Override
	public void setLocalProperty(String key, long value) {
		setGenericLocalProperty(key, value);
	}

	@Override
	public void setLocalProperty(String key, String value) {
		setGenericLocalProperty(key, value);
	}

	/*
	 * EVENT LISTENERS
	 */

	@Override
	public void onDataChanged(DataEventBuffer dataEvents) {
		Log.i(TAG, "onDataChanged() on PeerforAndroidWear");
		for (DataEvent dataEvent : FreezableUtils.freezeIterable(dataEvents)) {

			InvokeJob job = DataJobFactory.createDataJob(mContext, dataEvent,
					mGoogleApiClient, this, this, this);
			job.invoke();
		}
	}

	/**
	 * Drains the static queue on a new thread, one job per event, until poll returns null; events
	 * offered after that point wait for the next call.
	 */
	public void invokeDataEventQueue() {
		Thread t = new Thread() {
			public void run() {
				while (true) {
					DataEvent dataEvent = null;
					dataEvent = sDataEventQueue.poll();
					if (dataEvent != null) {
						Log.w(TAG, "do dataEvents queue");
						InvokeJob job = DataJobFactory.createDataJob(mContext,
								dataEvent, mGoogleApiClient,
								PeerForAndroidWear.this,
								PeerForAndroidWear.this,
								PeerForAndroidWear.this);
						job.invoke();
					} else {
						break;
					}

				}
				super.run();
			}
		};
		t.start();
	}

	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		Log.d(TAG, "onMessageReceived");
		Bundle bundle = new Bundle();
		try {
			// A parse failure is only logged, and listeners are not called.
			BundleMessage.fromByteArray(bundle, messageEvent.getData());
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			return;
		}

		onMessageReceived(bundle);
	}

	@Override
	public void onPeerConnected(Node peer) {
		Log.d(TAG, "onPeerConnected() node=" + peer);
		// Read once into a local, so a concurrent removal cannot null the field between the check
		// and the call.
		PeerLink.ConnectionChangeListener listener = mConnectionChangeListener;
		if (listener != null) {
			listener.onConnected();
		}
	}

	@Override
	public void onPeerDisconnected(Node peer) {
		Log.d(TAG, "onPeerDisconnected() node=" + peer);
		PeerLink.ConnectionChangeListener listener = mConnectionChangeListener;
		if (listener != null) {
			listener.onDisconnected();
		}
	}
}
