/*
 * Sends service requests and file transfers to a bound service and routes each result back to the
 * caller's ResponseCallback. Both send methods pack the request into a Bundle under a fresh random
 * id and store the callback in pendingCallbacks under that id. They then make sure a
 * CallbackReceiver is registered and bind the service with a one-shot connection object holding
 * the Bundle. On connection, that object copies the Bundle onto a peer request intent, adds a
 * callback intent carrying the same id, makes the peer call and unbinds. The result broadcast, or
 * a local error Bundle when the peer call throws, reaches onResult, which runs and removes the
 * matching callback.
 */
package com.lge.f.wman.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.lge.f.wman.bridge.CallbackReceiver;
import com.lge.f.wman.bridge.IntentBundleConverter;
import com.lge.f.wman.bridge.RequestSender;
import com.lge.f.wman.bridge.ResponseCallback;
import com.lge.peercontext.IPeerContext;
import com.lge.peercontext.IPeerIntent;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Client API to send request to WMAN.
 * <p>
 * To send request you need to implement {@link ResponseCallback} interface.
 * </p>
 */
public class WmanClient implements CallbackReceiver.ResultListener, RequestSender {

    private static final String logTag = "a";

    private static final SecureRandom idRandom = new SecureRandom();

    /**
     * Created lazily by registerCallbackReceiver and registered at most once per WmanClient
     * instance.
     */
    private CallbackReceiver receiver;
    /**
     * Maps a request id to the caller's callback from send time until onResult handles the result;
     * a repeated id would replace the earlier callback.
     */
    private final Map<String, ResponseCallback> pendingCallbacks = new HashMap<>();

    // Builds a random 24 character id used to match a result broadcast to its callback
    private static String generateId() {
        StringBuilder builder = new StringBuilder();
        for(int length = 24; length > 0; --length) {
            String tokenSource = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJLMNOPQRSTUVWXYZ1234567890";
            // Each of the 24 positions independently picks one character of tokenSource at random,
            // giving a mixed letter and digit id.
            builder.append(tokenSource.charAt(idRandom.nextInt(tokenSource.length())));
        }
        return builder.toString();
    }

    /**
     * Synchronized so that two concurrent first requests cannot both see receiver as null and
     * register twice.
     */
    synchronized void registerCallbackReceiver(Context context) {
        if (this.receiver == null) {
            this.receiver = new CallbackReceiver();
            this.receiver.setListener(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lge.watch.WATCH_RESULT_LUNA_CALLBACK_ACTION");
            Log.d(logTag, "registerCallbackReceiver from " + context.getPackageName());
            // Registered on the application context, so the receiver is not tied to the lifetime
            // of the calling activity or service.
            context.getApplicationContext().registerReceiver(this.receiver, filter);
        }
    }
    
    @Override
    public void sendRequest(Context context, String service, String parameters, ResponseCallback responseCallback) {
        // Without a context nothing can be bound, so the request is dropped and the callback is
        // never called.
        if(context == null) {
        	Log.d(logTag, "context is null");
        	return;
        }
        
        Bundle data = new Bundle();

        // The id travels with the request and comes back in the result broadcast, where onResult
        // uses it to find this callback.
        String id = generateId();
        data.putString("com.lge.wman.KEY_SERVICE", service);
        data.putString("com.lge.wman.KEY_PARAMETERS", parameters);
        data.putString("com.lge.wman.KEY_ID", id);
        data.putString("com.lge.wman.KEY_ORIGINATING_APP_ID", context.getPackageName());
    	Log.d(logTag, "packageName="+context.getPackageName());
    	
        try {
        	// Attaches the caller's signing certificates as strings; if the package lookup fails,
        	// the signatures key is simply absent and the request still goes out.
        	PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        	Signature[] signatures = packageInfo.signatures;
        	String[] sig = new String[signatures.length];
        	for ( int i=0; i<signatures.length; i++ ) {
        		sig[i] = signatures[i].toCharsString();
        		Log.d(logTag, "signature["+i+"]="+sig[i]);
        	}
        	data.putStringArray("com.lge.wman.KEY_ORIGINATING_APP_SIGNATURES", sig);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        // Put the app's debuggable mode
        int appFlags = context.getApplicationInfo().flags;
        // Bit test on the application flags: true only when FLAG_DEBUGGABLE is set; the compound
        // assignment changes only the local copy.
        boolean isDebuggable = (appFlags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        data.putBoolean("com.lge.wman.KEY_ORIGINATING_APP_DEBUG_MODE", isDebuggable);
    	Log.d(logTag, "isDebuggable="+isDebuggable);

        // The receiver is registered and the callback stored before binding, so both are in place
        // before the connection can send the request and any result can arrive.
        this.registerCallbackReceiver(context);
        this.pendingCallbacks.put(id, responseCallback);

        Intent serviceIntent = new Intent("com.lge.wman.api.r1.WmanService").setPackage("com.lge.wman");
        // BIND_AUTO_CREATE creates the service if needed, and the request goes out when
        // onServiceConnected runs.
        context.bindService(serviceIntent, new MessageSendConnection(context, data), Context.BIND_AUTO_CREATE);

    }

	 /**
     * Send request to the WMAN service.<br>
	 * This methods sends a file together with requested parameters.<br>
     * @param context Context to send request.
     * @param service Service string
     * @param parameters Parameters to service.
     * @param jsonFileUri JSON file URI for file transfer.
     * @param srcPath Source path for file transfer.
     * @param dstPath Destination path for file transfer.
     * @param responseCallback Callback to get result.
	 */
	@Override
	public void sendFileRequest(Context context, String service, String parameters, String jsonFileUri, Uri srcPath, String dstPath, ResponseCallback responseCallback) {
        if (context == null) {
            Log.d(logTag, "context is null");
            return;
        }

        Bundle data = new Bundle();

        String id = generateId();
        data.putString("com.lge.wman.KEY_SERVICE", service);
        data.putString("com.lge.wman.KEY_PARAMETERS", parameters);
        data.putString("com.lge.wman.KEY_JSON_FILE_URI", jsonFileUri);
        // srcPath is stored as its full URI string; FileSendConnection later derives both the
        // local path and the file name from it.
        data.putString("com.lge.watch.KEY_FILE_URI", srcPath.toString());
        data.putString("com.lge.watch.KEY_FILE_DESTINATION", dstPath);
        data.putString("com.lge.wman.KEY_ID", id);
        // Unlike sendRequest, no signatures are attached and the debug flag is set to true;
        // FileSendConnection adds the originating app id later as a peer attribute.
        data.putBoolean("com.lge.wman.KEY_ORIGINATING_APP_DEBUG_MODE", true);

        this.registerCallbackReceiver(context);
        this.pendingCallbacks.put(id, responseCallback);

        Intent serviceIntent = new Intent("com.lge.wman.api.r1.WmanService").setPackage("com.lge.wman");
        context.bindService(serviceIntent, new FileSendConnection(context, data), Context.BIND_AUTO_CREATE);
	}

    @Override
    public void onResult(Bundle data) {
        // A missing id yields the empty string, which matches no pending callback, so the result
        // is ignored; results for ids already handled are ignored the same way.
        String id = data.getString("com.lge.wman.KEY_ID", "");
        ResponseCallback callback = this.pendingCallbacks.get(id);
        if(callback == null) {
            return;
        }

        // Absent keys fall back to Bundle defaults, so the local error Bundle built after a
        // RemoteException gives success false, response null, error code 0 and the exception text.
        callback.onResponse(data.getBoolean("com.lge.wman.KEY_RETURN"), data.getString("com.lge.wman.KEY_RESPONSE"), data.getInt("com.lge.wman.KEY_ERROR_CODE"), data.getString("com.lge.wman.KEY_ERROR_TEXT"));
        // Removed after delivery, so a repeated result for the same id is ignored.
        this.pendingCallbacks.remove(id);
    }

	
    /**
     * One-shot connection for a file request: it owns the request Bundle, sends once when the
     * service connects, then unbinds itself.
     */
    private class FileSendConnection implements ServiceConnection {    	
        private IPeerContext peer = null;
        private Context context = null;
    	private Bundle extras;

    	public FileSendConnection(Context ctx, Bundle bundle) {
			extras = bundle;
			context = ctx; 
		}
    	
		private void transferFile() {
			try {
				Log.d(logTag, "sendFile: Service connected");
                // Build the request intent
                IPeerIntent requestIntent = peer.getPeer();
                requestIntent.setAction("com.lge.watch.luna.send.file");
                requestIntent.setTarget(context.getPackageName());
                requestIntent.putAttribute("com.lge.wman.KEY_ACTION", "com.lge.wman.ACTION_LSCALL");
                requestIntent.putAttribute("com.lge.wman.KEY_ORIGINATING_APP_ID", context.getPackageName());

                IntentBundleConverter.copyIntoRequest(requestIntent, extras);

                // Pick local path as payload
                if (extras.containsKey("com.lge.watch.KEY_FILE_URI")) {
	                String srcFilePath = Uri.parse(extras.getString("com.lge.watch.KEY_FILE_URI", null)).getPath();
                    Log.d("Luna", "srcFilePath="+srcFilePath);
	                requestIntent.setData(srcFilePath);
                }

                // Use callback
                IPeerIntent callbackIntent = peer.getPeer();
                callbackIntent.setAction("com.lge.watch.WATCH_RESULT_LUNA_CALLBACK_ACTION");
                callbackIntent.putAttribute("com.lge.wman.KEY_ID", extras.getString("com.lge.wman.KEY_ID"));

                // Set destination directory followed by filename
                String fileName = "";
                String srcFileName = extras.getString("com.lge.watch.KEY_FILE_URI", null);
                String dstDirectory = extras.getString("com.lge.watch.KEY_FILE_DESTINATION", null);
                if (srcFileName != null) {
	                int idx = srcFileName.lastIndexOf(File.separator);

	                if (idx != -1 && idx != srcFileName.length()) {
	                    fileName = srcFileName.substring(idx + 1);
	                }
                }
	            String dstFilePath = dstDirectory + "/" + fileName;
                peer.connectNamed(requestIntent, dstFilePath, null, callbackIntent);
			}
			catch (RemoteException e1) {
				e1.printStackTrace();
				// A failed peer call is reported through onResult with only the id and the
				// exception text, so the caller still gets its callback.
				Bundle result = new Bundle();
				result.putString("com.lge.wman.KEY_ID", extras.getString("com.lge.wman.KEY_ID"));
				result.putString("com.lge.wman.KEY_ERROR_TEXT", e1.toString());
				WmanClient.this.onResult(result);
			}
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns null for a null binder, which the check below handles by only
            // logging.
            peer = IPeerContext.Stub.asInterface(service);
            if(this.peer != null){
			    Log.i("SendFile", "ready to send a file!!!");
                transferFile();
            } else {
			    Log.e("SendFile", "IPeerContext is null!!!");
            }
            // Unbinding right after the synchronous send makes each connection single use; it runs
            // whether or not the send happened.
            this.context.unbindService(this);
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
            this.peer = null;
		}
    }

    /**
     * One-shot connection for a plain request, following the same send-then-unbind pattern as
     * FileSendConnection but without file data.
     */
    private class MessageSendConnection implements ServiceConnection {
        private IPeerContext peer = null;
        private Context context = null;
    	private Bundle extras;
    	
		public MessageSendConnection(Context ctx, Bundle bundle) {
			this.context = ctx;
			this.extras = bundle;
		}
		
		private void transmit() {
            try {

                IPeerIntent requestIntent = peer.getPeer();
                requestIntent.setAction("com.lge.watch.luna.send.message");
                // The target is the caller's own package; the request fields, including id,
                // service and signatures, come from the copied Bundle.
                requestIntent.setTarget(this.context.getPackageName());

                IntentBundleConverter.copyIntoRequest(requestIntent, this.extras);

                IPeerIntent callbackIntent = peer.getPeer();
                callbackIntent.setAction("com.lge.watch.WATCH_RESULT_LUNA_CALLBACK_ACTION");
                callbackIntent.putAttribute("com.lge.wman.KEY_ID", this.extras.getString("com.lge.wman.KEY_ID"));

                // Both intents go to the peer's disconnect call; any RemoteException, including
                // one from copyIntoRequest, becomes an error result below.
                peer.disconnect(requestIntent, null, callbackIntent);
			}
			catch (RemoteException e1) {
				e1.printStackTrace();
				Bundle result = new Bundle();
				result.putString("com.lge.wman.KEY_ID", this.extras.getString("com.lge.wman.KEY_ID"));
				result.putString("com.lge.wman.KEY_ERROR_TEXT", e1.toString());
				WmanClient.this.onResult(result);
			}
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
            peer = IPeerContext.Stub.asInterface(service);
            if(this.peer != null){
			    Log.i("SendMessage", "ready to send a message!!!");
                this.transmit();
            } else {
			    Log.e("SendMessage", "IPeerContext is null!!!");
            }
            this.context.unbindService(this);
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
            this.peer = null;
		}
    }

}
