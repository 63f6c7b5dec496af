/*
 * Turns a Wearable DataEvent into an InvokeJob chosen by the first path segment of the item URI.
 * "property" gives a PropertyReceiverJob that receives the local node id. A "file" item changed by
 * another node gives a file job chosen by the status string in its DataMap. Every other case gives
 * a job that only logs. Node id lookups block on await(), so the calling thread must be able to
 * wait.
 */
package com.lge.watch.androidwear;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.lge.watch.androidwear.files.FileConstants;
import com.lge.watch.androidwear.files.FileReceiverJob;
import com.lge.watch.androidwear.files.FileResultCallerJob;

public class DataJobFactory implements FileConstants {
    private static final String TAG = "DataJobFactory";

    /**
     * Returned instead of null for events that need no work, so callers can call invoke()
     * unconditionally.
     */
    private static class DummyInvokeJob implements InvokeJob {

        @Override
        public void invoke() {
            Log.d(TAG, "DummyInvokeJob invoke");
        }
    }

    public static InvokeJob createDataJob(Context context, DataEvent event, GoogleApiClient googleApiClient, IPropertyChangeReceived iPropertyChangeReceived, IMessageReceived iMessageReceived, MessageResultCallback messageResultCallback) {
        Log.i("DataJobFactory", "context: " + context);
        // googleApiClient must be non-null; its connection state is only logged, not checked.
        Log.i("DataJobFactory", "googleApiClient: " + googleApiClient.isConnected());
        Uri uri = event.getDataItem().getUri();
        // A URI with path "/file/abc" gives segments [file, abc], so this reads "file"; a URI with
        // no path segments makes get(0) throw.
        String pathSegment = uri.getPathSegments().get(0);
        if ("property".equals(pathSegment)) {
            return new PropertyReceiverJob(context, event, iPropertyChangeReceived, getLocalNodeId(googleApiClient));
        }
        if ("file".equals(pathSegment)) {
            // Only TYPE_CHANGED items whose URI host differs from this node's id are handled, so a
            // node does not act on file items it wrote itself; this check blocks on a node lookup.
            if (event.getType() == DataEvent.TYPE_CHANGED && !isLocalNodeId(event.getDataItem().getUri().getHost(), googleApiClient)) {
                return createFileJob(context, event, googleApiClient, iMessageReceived, messageResultCallback);
            }
            // A deleted file item ends the same way as the fallthrough below, apart from this log
            // line.
            if (event.getType() == DataEvent.TYPE_DELETED) {
                Log.d(TAG, "file type is deleted");
                return new DummyInvokeJob();
            }
        }
        return new DummyInvokeJob();
    }

    /**
     * The status string picks the job: PUT builds a receiver, FAILURE and SUCCESS build a result
     * caller with false or true, and a missing or other status gives a logging-only job. Putting
     * the constants first in each equals makes a null status fall through safely.
     */
    private static InvokeJob createFileJob(Context context, DataEvent dataEvent, GoogleApiClient googleApiClient, IMessageReceived iMessageReceived, MessageResultCallback messageResultCallback) {
        Log.d(TAG, "createFileJob");
        DataMap dataMap = (DataMapItem.fromDataItem(dataEvent.getDataItem())).getDataMap();
        String fileStatus = dataMap.getString("com.lge.wman.KEY_FILE_STATUS");
        InvokeJob rv;
        if ("com.lge.wman.KEY_FILE_STATUS_PUT".equals(fileStatus)) {
            rv = new FileReceiverJob(context, dataEvent, googleApiClient, iMessageReceived);
        } else if ("com.lge.wman.KEY_FILE_STATUS_FAILURE".equals(fileStatus)) {
            rv = new FileResultCallerJob(context, dataEvent, googleApiClient, messageResultCallback, false);
        } else if ("com.lge.wman.KEY_FILE_STATUS_SUCCESS".equals(fileStatus)) {
            rv = new FileResultCallerJob(context, dataEvent, googleApiClient, messageResultCallback, true);
        } else {
            Log.e(TAG, "file other type");
            return new DummyInvokeJob();
        }
        return rv;
    }

    /**
     * Blocks until the local node result arrives and returns that node's id.
     */
    public static String getLocalNodeId(GoogleApiClient googleApiClient) {
        return ((NodeApi.GetLocalNodeResult) (Wearable.NodeApi.getLocalNode(googleApiClient)).await()).getNode().getId();
    }

    /**
     * uriHost must be non-null because equals is called on it; the host of a data item URI is
     * compared directly against the local id.
     */
    public static boolean isLocalNodeId(String uriHost, GoogleApiClient googleApiClient) {
        Log.e(TAG, "hostNodeId : " + uriHost);
        String localNodeId = getLocalNodeId(googleApiClient);
        Log.e(TAG, "localNodeId : " + localNodeId);
        return uriHost.equals(localNodeId);
    }
}
