/*
 * Adapts the PeerApp and PeerLink calls to a remote Watch Manager service reached through an
 * IPeerContext binder. activate() stores the contexts, creates the property observer, watch
 * receiver and connection delegate, then binds; success is reported later, from
 * onServiceConnected(), which sets mPeerContext, registers the receiver and only then raises the
 * activated flag. Each send wraps the caller's Bundle in three IPeerIntents (payload, success
 * callback, failure callback) and hands them to the remote context, while incoming broadcasts come
 * back through WatchReceiver callbacks and fan out to weakly held message listeners. Property
 * reads and writes go to WmanProperties under the id from getApplicationId(), and a
 * RemoteException during a send tears everything down through deactivate().
 */
package com.lge.watch.wman;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.lge.peercontext.IPeerContext;
import com.lge.peercontext.IPeerIntent;
import com.lge.watch.impl.DummyActivationListener;
import com.lge.watch.impl.PeerInterface;
import com.lge.watch.r1.PeerApp;
import com.lge.watch.r1.PeerLink;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * PeerApp implementation with remote service.
 */

public class PeerForWman implements PeerInterface, ConnectionDelegate.ConnectionPropertyListener,
        WatchReceiver.ICbWatchReceiver, WmanProperties.ICbWatchProperty {

    // for logging
    static final String TAG = "PeerForWman";

    /**
     * Application context, set on the first activate(); it owns the receiver and observer
     * registrations and supplies the package name, and while it is null getApplicationId() returns
     * an empty id.
     */
    private Context mContext;
    /**
     * The caller's own context as passed to activate(); bindService() and both unbindService()
     * calls go through it so that the binding and unbinding use the same context.
     */
    private Context mBindingContext;  // Context for service binding

    // Message listeners. Weak reference is used to prevent memory leak.
    final Collection<WeakReference<PeerApp.MessageListener>> mMessageListeners =
            new ArrayList<WeakReference<PeerApp.MessageListener>>();

    // Only used when property changed listener is added.
    private PeerApp.PropertyChangeListener mPropertyChangeListener;

    // ConnectionChangeListener is set if requested.
    private PeerLink.ConnectionChangeListener mConnectionChangeListener;

    // ActivationListener is set if requested or replaced with a dummy object
    // to simplify checking of its existence.
    PeerLink.ActivationListener mActivationListener = new DummyActivationListener();

    // isActivated could be changed from Watch Manager service thread
    // and PeerApp's thread. Therefore, it is an AtomicBoolean.
    AtomicBoolean mIsActivated = new AtomicBoolean(false);

    // Property observer instance(content observer)
    private WmanProperties mWP;

    // Watch receiver instance(broadcast receiver)
    private WatchReceiver mWR;

    // Singleton access for connection delegate instance(content observer)
    private ConnectionDelegate mConnectionDelegate;

    // Remote interface of the Watch Manager service
    private IPeerContext mPeerContext;

    // Set while a bindService() request is outstanding or bound
    private boolean mIsBindRequested;

    // package name of partner app
    private final String mPartnerApplicationId;

    /**
     * With no partner id, getApplicationId() falls back to this app's package name and the
     * receiver listens for the generic action names.
     */
    public PeerForWman() {
        mPartnerApplicationId = "";
    }

    /**
     * A non-empty partner id changes three things: the id returned by getApplicationId(), the
     * partner attribute on outgoing payloads, and the suffixed action names the receiver listens
     * for; passing an empty id behaves like the no-argument constructor.
     */
    public PeerForWman(Context context, String applicationId) {
        mPartnerApplicationId = applicationId;
        // The id is broadcast at construction time, before any activate() call.
        sendPartnerApplicationIdToWman(context, mPartnerApplicationId);
    }

    // Return a copy of the message listener collection to avoid concurrent
    // modification of iterator.
    private Collection<WeakReference<PeerApp.MessageListener>> cloneMessageListenerList() {
        // The snapshot is taken under the lock, and the receive callbacks iterate over the copy,
        // so a listener that removes itself during a callback does not disturb the loop; the copy
        // can still hold references cleared since.
        synchronized (mMessageListeners) { // begin synchronized
        return new ArrayList<WeakReference<PeerApp.MessageListener>>(mMessageListeners);
        } // end synchronized
    }

    /**
     * Checks whether the PeerService is started.
     *
     * @return {@code true} if the PeerService is started
     */
    private boolean isPeerServiceStarted() {
        // Scans at most the first 100 running services reported by ActivityManager and returns the
        // started flag of the first entry whose class name matches; no match yields false.
        ActivityManager am =
                (ActivityManager) this.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> procList = am.getRunningServices(100);

        for (ActivityManager.RunningServiceInfo proc : procList) {
            if ("com.lge.p2p.PeerServiceR1".equals(proc.service.getClassName())) {
                return proc.started;
            }
        }
        return false;
    }

    /**
     * Creates an instance of {@code PeerIntent} with default attributes.
     *
     * @return an instance of {@code PeerIntent}
     * @throws RemoteException
     */
    private IPeerIntent newPeerIntent(IPeerContext peerContext) throws RemoteException {
        // Each call fetches a new intent from the remote context, so the three intents of one send
        // are separate objects stamped with the same fixed values under the version keys; a
        // RemoteException propagates to the sender's catch.
        IPeerIntent peerIntent = peerContext.getPeer();
        peerIntent.putAttribute("com.lge.watch.version_name", "1.0.13");
        peerIntent.putInt("com.lge.watch.version_code", 100013);
        return peerIntent;
    }

    //send partner application's Id to WMan(Watch Manager)
    private void sendPartnerApplicationIdToWman(Context context, String partnerApplicationId) {
        Log.d(TAG, "sendPartnerApplicationIdToWman");
        Intent intent = new Intent();
        intent.setAction("KEY_ACTION_ADD_PARTNER_APPLICATION_ID");
        intent.putExtra("PARTNER_APPLICATION_ID", partnerApplicationId);
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Unregisters the content observer.
     */
    private void unregisterObserver() {
        // The observer is registered only while a property listener is set (by
        // addPropertyChangeListener() or on re-activation), so unregistering is tied to the same
        // condition.
        if (mPropertyChangeListener != null) {
            mWP.unregisterObserver(mContext);
        }
    }

    //--------------------------------------------------------------
    // PeerApp methods
    //--------------------------------------------------------------

    @Override
    public void activate(Context context, PeerLink.ActivationListener listener) {
        // The listener passed here replaces the previous one even when already activated, and a
        // null listener becomes a dummy so later callbacks never need a null check.
        Log.d(TAG, " + activate() context=" + context);

        // Set activation listener
        mActivationListener = listener != null ? listener : new DummyActivationListener();

        // Activate if it's not already activated.
        if (! mIsActivated.get()) {
            // Keeps the long-lived application context for registrations and the original context
            // for binding; the else branch reports success at once and returns without binding
            // again.
            mContext = context.getApplicationContext();
            mBindingContext = context;
        } else {
            mActivationListener.onActivated();
            return;
        }

        // New property and receiver helpers are made for each activation, while the connection
        // delegate is a shared instance from getInstance().
        mWP = new WmanProperties();
        mWR = new WatchReceiver();
        mConnectionDelegate = ConnectionDelegate.getInstance(mContext);
        // Listeners kept over a deactivate() are registered again on the fresh helpers.
        if (mPropertyChangeListener != null) {
            mWP.registerObserver(mContext, getApplicationId());
        }
        if (mConnectionChangeListener != null) {
            mConnectionDelegate.addListener(this);
        }

        // Try to bind Watch Manager service. If no PeerService, can't use PeerLib
        // and call onActivationFailed() immediately. From Android O on, getRunningServices()
        // lists only this app's own services, so there the bind below tells instead: it
        // connects only once the service runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !isPeerServiceStarted()) {
            // Below Android O a service that is not running fails activation here, before any bind
            // is tried.
            Log.w(TAG, "PeerService isn't yet started.");
            mIsActivated.set(false);
            // Failure is reported synchronously. The flag stays false, so deactivate() will not
            // unbind the service or unregister the receiver.
            mActivationListener.onActivationFailed();
            return;
        }
        // Flags 0 omit BIND_AUTO_CREATE, so the bind does not start the service; activation
        // finishes asynchronously in onServiceConnected(), and the flag lets deactivate() unbind a
        // request that has not connected yet.
        mIsBindRequested = mBindingContext.bindService(new Intent("com.lge.wman.api.r1.WmanService").setPackage("com.lge.wman"), mServiceConnection, 0);
        // If the bind is refused, both flags stay false, so a later deactivate() neither unbinds
        // nor unregisters the receiver.
        if (!mIsBindRequested) {
            Log.w(TAG, "Watch manager service could not be bound.");
            mActivationListener.onActivationFailed();
        }
    }

    @Override
    public void addConnectionChangeListener(PeerLink.ConnectionChangeListener listener) {
        // Only one connection listener is kept; a call while one is already set is ignored.
        if (mConnectionChangeListener == null) {
            // Before activate() there is no delegate, so the listener is not stored, and
            // activate() therefore has nothing to register for it.
            if (mConnectionDelegate == null) {
                return;
            }

            // The delegate notifies this object, not the caller's listener; events reach the
            // listener through onConnectionPropertyChanged().
            mConnectionDelegate.addListener(this);
            mConnectionChangeListener = listener;
        }
    }

    @Override
    public void addMessageListener(PeerApp.MessageListener listener) {
        // Entries are weak references, so the caller must keep its own strong reference or the
        // listener may be collected and silently skipped; duplicates are not checked, so adding
        // one listener twice delivers each message twice.
        Log.d(TAG, "addMessageListener" + "(" + listener + ")");
        synchronized (mMessageListeners) { // begin synchronized
            mMessageListeners.add(new WeakReference<PeerApp.MessageListener>(listener));
        } // end synchronized
    }

    @Override
    public void addPropertyChangeListener(PeerApp.PropertyChangeListener listener) {
        // Only one property listener is held, and mWP is created in activate(), so this call must
        // follow activate().
        if (mPropertyChangeListener == null) {
            mPropertyChangeListener = listener;

            Log.d(TAG, "addPropertyChangeListener" + "(" + mPropertyChangeListener + ")");

            mWP.registerObserver(mContext, getApplicationId());
        } else {
            Log.d(TAG, "already added :: " + "PropertyChangeListener");
        }
    }

    @Override
    public void deactivate() {
        Log.d(TAG, " - deactivate()");

        // The bind flag is read and cleared first, so a second deactivate() does not unbind again.
        boolean wasBindRequested = mIsBindRequested;
        mIsBindRequested = false;
        // getAndSet makes the full teardown run only once, even when deactivate() is reached from
        // both the service callback thread and the app thread.
        if (mIsActivated.getAndSet(false)) {
            // Unbind Watch Manager service
            mBindingContext.unbindService(mServiceConnection);
            // The receiver is registered only in onServiceConnected(), the same place that raises
            // the flag, so it is unregistered only in this branch.
            mContext.unregisterReceiver(mWR);
        } else if (wasBindRequested) {
            // A bind that was requested but never connected is cancelled here.
            mBindingContext.unbindService(mServiceConnection);
        }

        // The listeners stay set; activate() registers them again.
        unregisterObserver();
        if (mConnectionChangeListener != null) {
            // Listeners stay stored, so a later activate() adds this object to the delegate again.
            mConnectionDelegate.removeListener(this);
        }

        // onDeactivated() is called on every deactivate(), even when nothing was active.
        mActivationListener.onDeactivated();
    }

    /**
     * Resolves the id that scopes properties and outgoing sends.
     */
    public String getApplicationId() {
        // Before the first activate() there is no context to read a package name from, so an empty
        // id is returned.
        if (this.mContext == null) {
            // There is no binding service and no context.
            Log.e(TAG, "peerApp is not activated");
            return "";
        }
        // An empty partner id falls back to the app package, e.g. a package "a.b" built with the
        // no-argument constructor yields "a.b".
        if ("".equals(mPartnerApplicationId)) {
            return this.mContext.getPackageName();
        } else {
            return mPartnerApplicationId;
        }
    }

    @Override
    public boolean isActivated() {
        // PeerForWman is marked as activated when its ServiceConnection.onServiceConnected() is called.
        boolean activated = mIsActivated.get();
        // Both the flag and the remote interface must be set; mPeerContext is not cleared by
        // deactivate(), so after teardown the flag alone makes this false.
        if (activated && this.mPeerContext != null) {
            return true;
        }

        Log.d(TAG, "isActivated() return false" + ": " + "mIsActivated=" + activated +  ", " + "mPeerContext=" + mPeerContext);
        return false;
    }

    @Override
    public boolean isConnected() {
        // Checks only the flag, not mPeerContext, and then reads the state held by the shared
        // delegate.
        if (!mIsActivated.get()) {
            Log.e(TAG, "Watch Library is not activated! Call activate() first.");
            return false;
        }

        boolean b = mConnectionDelegate.getConnectionProperty();
        Log.d(TAG, "isConnected()=" + b);
        return b;
    }

    @Override
    public void onConnectionPropertyChanged(boolean value, Uri uri) { // implements ConnectionPropertyListener
        if (mConnectionChangeListener != null) {
            // The passed value is not used; the current state is read again through isConnected(),
            // which reports false once deactivated, so a change arriving after deactivate() is
            // reported as onDisconnected().
            if (isConnected()) {
                mConnectionChangeListener.onConnected();
            } else {
                mConnectionChangeListener.onDisconnected();
            }
        }
    }

    @Override
    public void onPropertyChange(boolean isLocalChanged, String key) {
        Log.d(TAG, "onChanged()" + " isLocalProperty=" + isLocalChanged + ", key=" + key);
        // Forwards events from WmanProperties only while a listener is set.
        if (mPropertyChangeListener != null) {
            mPropertyChangeListener.onPropertyChange(isLocalChanged, key);
        }
    }

    @Override
    public void receiveFailMessage(Bundle message) {
        for (WeakReference<PeerApp.MessageListener> weakRef : cloneMessageListenerList()) {
            PeerApp.MessageListener listener = weakRef.get();
            if (listener != null) {
                // The code starts as the int under the error key (0 when absent) and is replaced
                // by the map entry for the file result string when one exists; e.g. error code 5
                // with no mapped file result passes 5 to each listener.
                int errorCode = message.getInt("com.lge.watch.KEY_ERROR_CODE", 0);
                String file_error_code = message.getString("extra_file_result");
                Log.d(TAG, "file_error_code :" + file_error_code);

                if (WmanContants.ERROR_CODE_MAP.get(file_error_code) != null) {
                    errorCode = WmanContants.ERROR_CODE_MAP.get(file_error_code);
                }

                Log.d(TAG, "converted error_code :" + errorCode);

                listener.onSendFailure(message, errorCode);
            }
        }
    }

    @Override
    public void receiveMessage(Bundle message) {
        // A null message is dropped before any listener is called.
        if (message == null) {
            Log.e(TAG, "message is null");
            return;
        }

        for (WeakReference<PeerApp.MessageListener> weakRef : cloneMessageListenerList()) {
            PeerApp.MessageListener listener = weakRef.get();
            if (listener != null) {
                Log.d(TAG, "call onReceiveMessage");
                listener.onReceiveMessage(message);
            }
        }
    }

    @Override
    public void receiveSuccessMessage(Bundle message) {
        // Success callbacks go to every live listener in the snapshot.
        for (WeakReference<PeerApp.MessageListener> weakRef : cloneMessageListenerList()) {
            PeerApp.MessageListener listener = weakRef.get();
            if (listener != null) {
                listener.onSendSuccess(message);
            }
        }
    }

    @Override
    public void removeConnectionChangeListener(PeerLink.ConnectionChangeListener listener) {
        // Mirrors addConnectionChangeListener(): the argument is not compared, and any call while
        // a listener is set clears it once a delegate exists.
        if (mConnectionChangeListener != null) {
            if (mConnectionDelegate == null) {
                return;
            }

            mConnectionDelegate.removeListener(this);
            mConnectionChangeListener = null;
        }
    }

    @Override
    public void removeLocalProperty(String key) {
        // Keys are trimmed, so " a " and "a" refer to the same property; a null key throws on
        // trim().
        key = key.trim();
        mWP.removeLocalProperty(mContext, getApplicationId(), key);
    }

    @Override
    public void removeMessageListener(PeerApp.MessageListener listener) {
        Log.d(TAG, "removeMessageListener" + "(" + listener + ")");
        synchronized (mMessageListeners) { // begin synchronized
            // A single pass removes the matching entry and prunes any references already cleared
            // by the collector.
            Iterator<WeakReference<PeerApp.MessageListener>> iter = mMessageListeners.iterator();
            while (iter.hasNext()) {
                WeakReference<PeerApp.MessageListener> weakRef = iter.next();
                PeerApp.MessageListener l = weakRef.get();
                if (l == null) {
                    iter.remove();
                } else if (listener == l) {
                    iter.remove();
                    // Clearing the argument after the first match means later duplicates no longer
                    // compare equal, so only one entry is removed per call.
                    listener = null;
                }
            }
        } // end synchronized
    }

    @Override
    public void removePropertyChangeListener(PeerApp.PropertyChangeListener listener) {
        if (mPropertyChangeListener != null) {
            // Only one property listener is held, so the argument is not compared with it.
            mPropertyChangeListener = null;
            unregisterObserver();
        }
    }

    @Override
    public void sendFile(Bundle message) {
        Log.d(TAG, "sendFile() message=" + message);
        // Before activation finishes, the send is dropped without any callback.
        if (!isActivated()) {
            return ;
        }

        String srcFilePath = "";

        try {
            Log.d(TAG, "sendFile: " + "Service connected");

            // The sender id is written into the caller's Bundle before the extras are copied, so
            // all three intents carry it and the caller's Bundle keeps it too.
            String file_sender = getApplicationId();
            message.putString("com.lge.wman.EXTRA_FILE_SENDER", file_sender);
            Log.d(TAG, "sendFile file_sender :" + file_sender);

            // first intent
            IPeerIntent intent = newPeerIntent(mPeerContext);
            intent.setAction("com.lge.watch.WATCH_COMMON_ACTION");

            // The partner id goes only on the payload intent, not on the callback intents.
            if (!"".equals(mPartnerApplicationId)) {
                intent.putAttribute("com.lge.watch.KEY_PARTNER_APPLICATION_ID", mPartnerApplicationId);
            }
            PeerIntentBundle.setExtra(intent, message);

            if (message.containsKey("com.lge.watch.KEY_FILE_URI")) {
                srcFilePath = Uri.parse(message.getString("com.lge.watch.KEY_FILE_URI")).getPath();
                Log.d("Watch", "srcFilePath=" + srcFilePath);
                intent.setData(srcFilePath);
            }

            // second intent(success)
            IPeerIntent sIntent = newPeerIntent(mPeerContext);
            sIntent.setAction("com.lge.watch.WATCH_RESULT_SUCCESS_CB_ACTION");
            PeerIntentBundle.setExtra(sIntent, message);

            // third intent(failure)
            IPeerIntent fIntent = newPeerIntent(mPeerContext);
            fIntent.setAction("com.lge.watch.WATCH_RESULT_FAIL_CB_ACTION");
            PeerIntentBundle.setExtra(fIntent, message);

            String fileName = "";
            String filePath = message.getString("com.lge.watch.KEY_FILE_URI");
            String destFilePath2 = message.getString("com.lge.watch.KEY_FILE_DESTINATION");
            String slash = File.separator;

            if (filePath != null) {
                int slash_index = filePath.lastIndexOf(slash);
                if (slash_index != -1 && slash_index != filePath.length()) {
                    fileName = filePath.substring(slash_index + 1);
                }
            }
            // Destination folder plus name, e.g. "/files" and "a.txt" give "/files/a.txt".
            destFilePath2 += "/" + fileName;

            Log.d(TAG, "sendFile() startServiceOnPeerWithFile2");
            // Hands the payload, the target path and both callback intents to the remote context
            // in a single call.
            mPeerContext.connectNamed(intent, destFilePath2, sIntent, fIntent);
        } catch (RemoteException e) {
            Log.e(TAG, "Lost binding to watch manager service: " + e.getMessage());
            // A lost binder unbinds, unregisters the receiver and reports onDeactivated() to the
            // activation listener.
            deactivate();
        }
    }

    @Override
    public void sendMessage(Bundle message) {
        Log.d(TAG, "sendMessage() message=" + message);
        if (!isActivated()) {
            return ;
        }

        try {
            // Wrap the Bundle 'message' in a PeerIntent to send it to the partner application.
            IPeerIntent intent = newPeerIntent(mPeerContext);
            intent.setAction("com.lge.watch.WATCH_COMMON_ACTION");

            if (!"".equals(mPartnerApplicationId)) {
                intent.putAttribute("com.lge.watch.KEY_PARTNER_APPLICATION_ID", mPartnerApplicationId);
            }
            PeerIntentBundle.setExtra(intent, message);

            IPeerIntent sIntent = newPeerIntent(mPeerContext);
            sIntent.setAction("com.lge.watch.WATCH_RESULT_SUCCESS_CB_ACTION");
            PeerIntentBundle.setExtra(sIntent, message);

            IPeerIntent fIntent = newPeerIntent(mPeerContext);
            fIntent.setAction("com.lge.watch.WATCH_RESULT_FAIL_CB_ACTION");
            PeerIntentBundle.setExtra(fIntent, message);

            Log.d(TAG, "sendMessage() sendBroadcastOnPeer2");
            // The three intents go to the remote context through its disconnect() method.
            mPeerContext.disconnect(intent, sIntent, fIntent);
        } catch (RemoteException e) {
            Log.e(TAG, "Lost binding to watch manager service: " + e.getMessage());
            deactivate();
        }
    }

    @Override
    public void setLocalProperty(String key, float value) {
        // Trimming here matches the getters, so writes and reads of a padded key hit the same
        // entry.
        key = key.trim();

        ContentValues cr = new ContentValues();
        // The value is placed in a one-entry ContentValues, which is the form
        // WmanProperties.setLocalProperty takes for all four value types.
        cr.put("", value);

        mWP.setLocalProperty(mContext, getApplicationId(), key, cr);
    }

    @Override
    public void setLocalProperty(String key, int value) {
        key = key.trim();
        ContentValues cr = new ContentValues();
        cr.put("", value);

        mWP.setLocalProperty(mContext, getApplicationId(), key, cr);
    }

    @Override
    public void setLocalProperty(String key, long value) {
        key = key.trim();

        ContentValues cr = new ContentValues();
        cr.put("", value);

        mWP.setLocalProperty(mContext, getApplicationId(), key, cr);
    }

    @Override
    public void setLocalProperty(String key, String value) {
        key = key.trim();

        ContentValues cr = new ContentValues();
        cr.put("", value);

        mWP.setLocalProperty(mContext, getApplicationId(), key, cr);
    }

    @Override
    public float getLocalProperty(String key, float defaultValue) {
        // The default comes back from WmanProperties when the key is not found there.
        key = key.trim();

        float result = mWP.getLocalProperty(mContext, getApplicationId(), key, defaultValue);

        return result;
    }

    @Override
    public int getLocalProperty(String key, int defaultValue) {
        key = key.trim();

        int result = mWP.getLocalProperty(mContext, getApplicationId(), key, defaultValue);

        return result;
    }

    @Override
    public long getLocalProperty(String key, long defaultValue) {
        key = key.trim();

        long result = mWP.getLocalProperty(mContext, getApplicationId(), key, defaultValue);

        return result;
    }

    @Override
    public String getLocalProperty(String key, String defaultValue) {
        key = key.trim();

        String result = mWP.getLocalProperty(mContext, getApplicationId(), key, defaultValue);

        return result;
    }

    @Override
    public float getPeerProperty(String key, float defaultValue) {
        // Peer properties are read under the same application id as local ones, so a partner id
        // also scopes what is read from the peer side.
        key = key.trim();

        float result = mWP.getPeerProperty(mContext, getApplicationId(), key, defaultValue);

        return result;
    }

    @Override
    public int getPeerProperty(String key, int defaultValue) {
        key = key.trim();

        int result = mWP.getPeerProperty(mContext, getApplicationId(), key, defaultValue);

        return result;
    }

    @Override
    public long getPeerProperty(String key, long defaultValue) {
        key = key.trim();

        long result = mWP.getPeerProperty(mContext, getApplicationId(), key, defaultValue);

        return result;
    }

    @Override
    public String getPeerProperty(String key, String defaultValue) {
        key = key.trim();

        String result = mWP.getPeerProperty(mContext, getApplicationId(), key, defaultValue);

        return result;
    }

    /**
     * Connection to the Watch Manager service.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(TAG, "onServiceConnected()");

            // Set IPeerContext.
            mPeerContext = IPeerContext.Stub.asInterface(service);
            
            IntentFilter filter = new IntentFilter();
            // Action names are either generic or suffixed with the partner id, e.g. partner "x.y"
            // gives "com.lge.watch.WATCH_COMMON_ACTION_BUILT_INx.y".
            if ("".equals(mPartnerApplicationId)) {
                filter.addAction("com.lge.watch.WATCH_COMMON_ACTION");
                filter.addAction("com.lge.watch.WATCH_RESULT_FAIL_CB_ACTION");
                filter.addAction("com.lge.watch.WATCH_RESULT_SUCCESS_CB_ACTION");
            } else {
                filter.addAction("com.lge.watch.WATCH_COMMON_ACTION_BUILT_IN" + mPartnerApplicationId);
                filter.addAction("com.lge.watch.WATCH_RESULT_FAIL_CB_ACTION_BUILT_IN" + mPartnerApplicationId);
                filter.addAction("com.lge.watch.WATCH_RESULT_SUCCESS_CB_ACTION_BUILT_IN" + mPartnerApplicationId);
            }
            // The receiver and property callbacks are wired before activation is reported.
            mContext.registerReceiver(mWR, filter);
            mWR.setICbWatchReceiver(PeerForWman.this);
            mWP.setICbWatchProperty(PeerForWman.this);

            // Notify that PeerForWman is activated.
            mIsActivated.set(true);
            // The flag is raised before the listener is called, so the listener can send right
            // away.
            mActivationListener.onActivated();
        }

        // deactivate() unbinds, so this binding is not restored on its own; the app must call
        // activate() again.
        @Override
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            Log.e(TAG, "Lost binding to watch manager service");

            // The binding is lost, so deactivate.
            deactivate();
        }
    };


}
