// Stands in for the LG watch manager app (package com.lge.wman): its command service, which the store's
// fc.watch.WatchCommandService binds (action com.lge.watchstore.START_COMMAND_SERVICE) to reach the paired watch.
// It plays the manager with one watch paired and in range, and keeps that watch's state: its properties, the apps
// (IPKs) installed on it, the app running, the clock face, the ringtone, copied files and rights objects. It reads
// each call off the binder as the store's WatchCommand proxy writes it, changes that state, and reports the result
// to every callback the store registered, later on the main thread as the watch answers, in the codes and forms
// the store's callback reads. When the phone's Bluetooth link to the watch drops (ACTION_ACL_DISCONNECTED for its
// address), the watch is gone: the manager tells the callbacks with 5001 and answers isConnected with false.
package com.lge.watchstore.watchmanager;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lge.watchstore.command.LunaCommand;
import com.lge.watchstore.lgwsstarter.WatchCommandCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WatchCommandService extends Service {

	private static final String DESCRIPTOR = "com.lge.watchstore.lgwsstarter.WatchCommand";
	/** A change of an app's state on the watch: "package/installed", "package/removed", ... */
	private static final int STATUS = 5000;
	/** The watch is no longer connected. */
	private static final int DISCONNECTED = 5001;
	private static final String APPS = "/media/cryptofs/apps/usr/palm/applications/";

	private final Handler watch = new Handler(Looper.getMainLooper());
	private final List<WatchCommandCallback> callbacks = new CopyOnWriteArrayList<>();

	private volatile boolean connected = true;
	private final String model = "W270";
	private final String release = "4.0";
	private final String uid = "watch-1";
	private final String address = "00:11:22:33:44:55";
	/** Package of each installed app to the version its IPK gave. */
	private final Map<String, String> installed = new LinkedHashMap<>();
	private final Map<String, String> rights = new LinkedHashMap<>();
	private final List<String> files = new ArrayList<>();
	private String running;
	private String clockFace;
	private String ringtone;

	/** A request as the store's WatchRequestInfo writes it to the parcel. */
	private static class Request {
		final LunaCommand command;
		final String appId, packageName, filePath, fileName;
		final long fileSize;

		Request(Parcel in) {
			command = LunaCommand.fromCode(in.readInt());
			appId = in.readString();
			in.readString();
			packageName = in.readString();
			in.readString();
			filePath = in.readString();
			fileSize = in.readLong();
			fileName = in.readString();
		}

		/** The store finds its request by the package, or the app id where there is none. */
		String key() {
			return TextUtils.isEmpty(packageName) ? appId : packageName;
		}
	}

	private final Binder binder = new Binder() {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 13)
				return super.onTransact(code, data, reply, flags);
			data.enforceInterface(DESCRIPTOR);
			boolean answer = false;
			synchronized (WatchCommandService.this) {
				// the calls in the order of the store's WatchCommand; each does what the store asks with it
				switch (code - FIRST_CALL_TRANSACTION) {
				case 0: // connect: the watch's system properties
					sendProperties();
					break;
				case 1: // disconnect: the store asks it once it has the properties, and reads the Bluetooth status
					report(LunaCommand.BLUETOOTH_PROPERTY, json("address", address));
					break;
				case 2: // isConnected
					answer = connected;
					break;
				case 3: // reset: the installed apps
					sendAppList();
					break;
				case 4: // requestApp: remove an app
					remove(data.readString());
					break;
				case 5: // removeApp: an app's info
					sendAppInfo(data.readString());
					break;
				case 6: // cancelApp: launch an app
					launch(data.readString());
					break;
				case 7: // requestFile: a rights-object request for an app's licence session
					requestRights(data.readString(), data.readString());
					break;
				case 8: // cancelFile: install the rights object the licence server gave
					installRights(data.readString(), data.readString());
					break;
				case 9: // sendRequest: an IPK, ringtone, wallpaper or music file
					if (data.readInt() != 0)
						receive(new Request(data));
					break;
				case 10: // sendInstallRequest: apply a clock face
					if (data.readInt() != 0)
						applyClockFace(new Request(data));
					break;
				case 11: // sendCancelRequest: back to the watch's own ringtone
					if (data.readInt() != 0)
						resetRingtone(new Request(data));
					break;
				case 12: // registerCallback, once for each callback
					IBinder added = data.readStrongBinder();
					if (registered(added) == null)
						callbacks.add(WatchCommandCallback.CallbackStub.asInterface(added));
					break;
				case 13: // unregisterCallback
					callbacks.remove(registered(data.readStrongBinder()));
					break;
				}
			}
			reply.writeNoException();
			if (code == FIRST_CALL_TRANSACTION + 2)
				reply.writeInt(answer ? 1 : 0);
			return true;
		}
	};

	private WatchCommandCallback registered(IBinder callback) {
		for (WatchCommandCallback registered : callbacks)
			if (registered.asBinder() == callback)
				return registered;
		return null;
	}

	/** The phone's Bluetooth link to the watch drops: it went out of range or was switched off. */
	private final BroadcastReceiver link = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (device != null && address.equals(device.getAddress())) {
				connected = false;
				report(DISCONNECTED, address);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(link, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(link);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	private void sendProperties() {
		JSONArray properties = new JSONArray();
		properties.put(json("com.palm.properties.modelName", model));
		properties.put(json("com.palm.properties.webosRelease", release));
		properties.put(json("com.palm.properties.nduid", uid));
		report(LunaCommand.ALL_SYSTEM_PROPERTY, properties.toString());
	}

	private void sendAppList() {
		JSONArray apps = new JSONArray();
		for (Map.Entry<String, String> app : installed.entrySet())
			apps.put(appInfo(app.getKey()));
		report(LunaCommand.ALL_INSTALLED_APP_LIST, json("apps", apps));
	}

	private void sendAppInfo(String packageName) {
		report(LunaCommand.APP_INFO, installed.containsKey(packageName) ? json("appInfo", appInfo(packageName)) : json("errorText", "no app " + packageName));
	}

	private JSONObject appInfo(String packageName) {
		JSONObject app = json("id", packageName);
		try {
			app.put("version", installed.get(packageName)).put("folderPath", APPS + packageName);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return app;
	}

	private void remove(String packageName) {
		if (installed.remove(packageName) == null) {
			report(STATUS, packageName + "/remove failed");
			return;
		}
		rights.remove(packageName);
		if (TextUtils.equals(running, packageName))
			running = null;
		if (TextUtils.equals(clockFace, packageName))
			clockFace = null;
		report(STATUS, packageName + "/removed");
	}

	private void launch(String packageName) {
		if (installed.containsKey(packageName))
			running = packageName;
		report(LunaCommand.LAUNCH_IPK, packageName + (TextUtils.equals(running, packageName) ? "/success" : "/failed"));
	}

	private void requestRights(String packageName, String sessionId) {
		report(LunaCommand.GENERATE_RO_REQUEST_MSG, json("roRequestMessage", "session=" + sessionId + ";device=" + uid + ";app=" + packageName));
	}

	private void installRights(String packageName, String rightsObject) {
		boolean given = !TextUtils.isEmpty(rightsObject);
		if (given)
			rights.put(packageName, rightsObject);
		report(LunaCommand.INSTALL_RIGHTS_OBJECT, packageName + "/" + given);
	}

	private void receive(Request request) {
		String key = request.key();
		switch (request.command) {
		case INSTALL_IPK:
		case INSTALL_RIGHTS_OBJECT:
			// the manager sends the IPK it was given to the watch, which installs the package its control file names
			Map<String, String> control = control(request.filePath, request.fileSize);
			boolean sent = control != null && control.containsKey("Package") && (request.command == LunaCommand.INSTALL_IPK || rights.containsKey(key));
			report(LunaCommand.INSTALL_IPK, key + "/" + sent);
			if (sent) {
				installed.put(control.get("Package"), control.get("Version"));
				report(STATUS, control.get("Package") + "/installed");
			}
			break;
		case COPY_RINGTONE:
			// copied and set as the watch's ringtone
			files.add(request.fileName);
			ringtone = request.fileName;
			report(LunaCommand.SET_RINGTONE, key + "/true");
			break;
		case COPY_UPDATE_MUSIC:
			files.add(request.fileName);
			report(request.command.getCode(), key + "/success");
			break;
		case COPY_UPDATE_WALLPAPER:
			// the manager reads the wallpaper the app names where the app saved it, in LGWorld/Wallpapers on the phone's storage
			boolean copied = new File(Environment.getExternalStorageDirectory(), "LGWorld/Wallpapers/" + request.fileName).isFile();
			if (copied)
				files.add(request.fileName);
			report(request.command.getCode(), key + (copied ? "/success" : "/failed"));
			break;
		default:
			break;
		}
	}

	/**
	 * The fields of an IPK's control file (an ar archive holding a "control" member), or null for a file that is
	 * missing, of another size than the store gave (when it gave one) or no IPK.
	 */
	private static Map<String, String> control(String path, long size) {
		try {
			byte[] ipk = Files.readAllBytes(new File(path).toPath());
			if ((size > 0 && ipk.length != size) || !new String(ipk, 0, Math.min(8, ipk.length), StandardCharsets.US_ASCII).equals("!<arch>\n"))
				return null;
			// each member: a 60-byte header (name 16, dates and modes 32, size 10, end 2), its data, padded to an even length
			for (int at = 8; at + 60 <= ipk.length;) {
				String name = new String(ipk, at, 16, StandardCharsets.US_ASCII).trim();
				int length = Integer.parseInt(new String(ipk, at + 48, 10, StandardCharsets.US_ASCII).trim());
				if (name.equals("control") || name.equals("control/")) {
					Map<String, String> fields = new LinkedHashMap<>();
					for (String line : new String(ipk, at + 60, length, StandardCharsets.UTF_8).split("\n"))
						if (line.indexOf(':') > 0)
							fields.put(line.substring(0, line.indexOf(':')).trim(), line.substring(line.indexOf(':') + 1).trim());
					return fields;
				}
				at += 60 + length + length % 2;
			}
		} catch (IOException | RuntimeException e) {
			// no file, or a broken archive
		}
		return null;
	}

	private void applyClockFace(Request request) {
		boolean applied = installed.containsKey(request.key());
		if (applied)
			clockFace = request.key();
		report(LunaCommand.APPLY_CLOCKFACE, (applied ? "success/" : "fail/") + request.key());
	}

	private void resetRingtone(Request request) {
		ringtone = null;
		report(LunaCommand.RESET_RINGTONE, request.key() + "/success");
	}

	private static JSONObject json(String name, Object value) {
		try {
			return new JSONObject().put(name, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void report(LunaCommand command, Object result) {
		report(command.getCode(), result.toString());
	}

	private void report(final int code, final String result) {
		watch.post(new Runnable() {
			@Override
			public void run() {
				for (WatchCommandCallback callback : callbacks) {
					try {
						callback.onResult(code, result);
					} catch (RemoteException e) {
						callbacks.remove(callback);
					}
				}
			}
		});
	}
}
