// Stands in for Google Play services' Wearable NodeApi: Play services are missing, so there is no local node and no connected node.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.List;

public class NodeApi {
	public interface NodeListener {
		void onPeerConnected(Node peer);

		void onPeerDisconnected(Node peer);
	}

	public static class GetLocalNodeResult implements Result {
		@Override
		public Status getStatus() {
			return DataApi.NOT_CONNECTED;
		}

		public Node getNode() {
			return null;
		}
	}

	public static class GetConnectedNodesResult implements Result {
		@Override
		public Status getStatus() {
			return DataApi.NOT_CONNECTED;
		}

		public List<Node> getNodes() {
			return Collections.emptyList();
		}
	}

	public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
		return new PendingResult<GetLocalNodeResult>(new GetLocalNodeResult());
	}

	public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
		return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult());
	}

	/**
	 * The listener is ignored and never called in this stub, unlike Play services, which register
	 * it for peer connect and disconnect events.
	 */
	public PendingResult<Status> addListener(GoogleApiClient client, NodeListener listener) {
		return new PendingResult<Status>(DataApi.NOT_CONNECTED);
	}

	public PendingResult<Status> removeListener(GoogleApiClient client, NodeListener listener) {
		return new PendingResult<Status>(DataApi.NOT_CONNECTED);
	}
}
