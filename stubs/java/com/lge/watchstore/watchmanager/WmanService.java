// Stands in for the LG watch manager app's peer service (package com.lge.wman, action com.lge.wman.api.r1.WmanService),
// which the app's f/wman client binds to send a file to the paired watch or to call a service on it. It reads each
// call off the binder as the client's IPeerContext and IPeerIntent proxies write it: a file (connectNamed) is copied
// to the watch under the name given, and a call (disconnect) of the watch's settings service keeps the settings it
// is given. Each answer goes back as the callback the client named, the broadcast
// com.lge.watch.WATCH_RESULT_LUNA_CALLBACK_ACTION with the client's request id, later on the main thread.
package com.lge.watchstore.watchmanager;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.lge.peercontext.IPeerContext;
import com.lge.peercontext.IPeerIntent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class WmanService extends Service {

	private final Handler watch = new Handler(Looper.getMainLooper());
	/** The files copied to the watch: each one's path there and its size. */
	private final Map<String, Long> files = new LinkedHashMap<>();
	/** The watch's system settings, as its settings service keeps them. */
	private final Map<String, Object> settings = new LinkedHashMap<>();

	/** An intent the client fills in through its proxy, one transaction a call: its action, data and attributes. */
	private static final class Peer extends Binder {
		private String data;
		private final Map<String, String> attributes = new LinkedHashMap<>();

		@Override
		protected boolean onTransact(int code, Parcel in, Parcel reply, int flags) throws RemoteException {
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION)
				return super.onTransact(code, in, reply, flags);
			in.enforceInterface("com.lge.qpair.api.r2.IPeerIntent");
			String first = in.readString();
			// setAction, setTarget, setData, putAttribute (the other puts carry nothing the watch reads)
			if (code == FIRST_CALL_TRANSACTION)
				attributes.put("action", first);
			else if (code == FIRST_CALL_TRANSACTION + 2)
				data = first;
			else if (code == FIRST_CALL_TRANSACTION + 3)
				attributes.put(first, in.readString());
			reply.writeNoException();
			return true;
		}
	}

	private final IPeerContext.Stub binder = new IPeerContext.Stub() {
		@Override
		public IPeerIntent getPeer() {
			return IPeerIntent.Stub.asInterface(new Peer());
		}

		@Override
		public void connectNamed(IPeerIntent request, String name, IPeerIntent service, IPeerIntent callback) {
			// a file of this phone, copied to the watch under the name
			File file = new File(String.valueOf(((Peer) request.asBinder()).data));
			boolean copied = file.isFile();
			if (copied)
				files.put(name, file.length());
			answer(callback, copied, copied ? "{\"returnValue\":true}" : "", copied ? "" : "no file " + file);
		}

		@Override
		public void disconnect(IPeerIntent request, IPeerIntent service, IPeerIntent callback) {
			// a call of a watch service; the settings service keeps the settings it is given
			Map<String, String> call = ((Peer) request.asBinder()).attributes;
			boolean done = false;
			try {
				if ("luna://com.webos.settingsservice/setSystemSettings".equals(call.get("com.lge.wman.KEY_SERVICE"))) {
					JSONObject given = new JSONObject(call.get("com.lge.wman.KEY_PARAMETERS")).getJSONObject("settings");
					for (Iterator<String> keys = given.keys(); keys.hasNext();) {
						String key = keys.next();
						settings.put(key, given.get(key));
					}
					done = true;
				}
			} catch (JSONException | RuntimeException e) {
				// no settings in the call
			}
			answer(callback, done, "{\"returnValue\":" + done + "}", done ? "" : "unknown call");
		}

		@Override
		public void connect(IPeerIntent request, IPeerIntent service, IPeerIntent callback) {
		}

		@Override
		public void updatePeers(IPeerIntent request, IPeerIntent service, IPeerIntent callback) {
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	};

	/** The client's callback: its attributes (the request id) with the result, broadcast as the watch answers. */
	private void answer(IPeerIntent callback, boolean success, String response, String error) {
		final Intent result = new Intent("com.lge.watch.WATCH_RESULT_LUNA_CALLBACK_ACTION");
		for (Map.Entry<String, String> attribute : ((Peer) callback.asBinder()).attributes.entrySet())
			if (!attribute.getKey().equals("action"))
				result.putExtra(attribute.getKey(), attribute.getValue());
		result.putExtra("com.lge.wman.KEY_RETURN", success).putExtra("com.lge.wman.KEY_RESPONSE", response)
				.putExtra("com.lge.wman.KEY_ERROR_CODE", success ? 0 : -1).putExtra("com.lge.wman.KEY_ERROR_TEXT", error);
		watch.post(new Runnable() {
			@Override
			public void run() {
				sendBroadcast(result);
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
