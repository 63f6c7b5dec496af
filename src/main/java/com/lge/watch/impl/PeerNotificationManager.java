package com.lge.watch.impl;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lge.watch.ISideNotification;
import com.lge.watch.r1.Peer;

/**
 * Mirrors each notify and cancel first to the local notification manager, then to a side
 * notification service in package com.lge.wman. That service is reached through a fresh binding
 * for each call.
 */
public class PeerNotificationManager extends Peer.NotificationManager {
	
	private static final String TAG = "PeerNotificationManager";
	private static final String SIDE_ACTION = "com.lge.wmanClients.notification.SideNotificationService";
	/**
	 * Sentinel id that SideServiceConnection turns into the cancelAll command.
	 */
	private static final int CANCEL_ALL = -124;

    Context mContext;
    private NotificationManagerCompat mNotificationManager;
	ISideNotification iSideNotification;

    public PeerNotificationManager(final Context context) {
        mContext = context;
        mNotificationManager = NotificationManagerCompat.from(mContext);
    }
    

    /**
     * Cancels a previously shown notification.  See
     * {@link NotificationCompat.Builder} to create a notification.
     */
    @Override
	public synchronized void cancel(int id) {
        // Cancels are always forwarded to the side service, whatever the original notification's
        // extras held.
        if(! isInitiated()) return;
    	mNotificationManager.cancel(id);
    	cancelToSideOnly(null, id);
    }

    /**
     * Cancels a previously shown notification.  See
     * {@link NotificationCompat.Builder} to create a notification. To cancel a notification
     * identified by target and id, use
     * {@link #cancel(String, int)}
     */
    @Override
	public synchronized void cancel(String tag, int id) {
        if(! isInitiated()) return;
    	mNotificationManager.cancel(tag, id);
    	cancelToSideOnly(tag, id);
    }

    /**
     * Cancels all previously shown notifications.  See
     * {@link NotificationCompat.Builder} to create a notification.
     *
     */
    @Override
	public synchronized void cancelAll() {
        if(! isInitiated()) return;
    	mNotificationManager.cancelAll();
    	cancelToSideOnly(null, CANCEL_ALL);
    }

    /**
     * Post a notification to be shown in the status bar. If a notification with
     * the same id has already been posted by your application and has not yet
     * been canceled, it will be replaced by the updated information. See
     * {@link NotificationCompat.Builder} to create a notification.
     */
    @Override
    public synchronized void notify(int id, Notification notification) {
        if(! isInitiated()) return;
    	mNotificationManager.notify(id, notification);
    	notifyToSideOnly(null, id, notification);
    }

    /**
     * Post a notification to be shown in the status bar. If a notification with
     * the same id has already been posted by your application and has not yet
     * been canceled, it will be replaced by the updated information. See
     * {@link NotificationCompat.Builder} to create a notification. To cancel a notification
     * identified by target and id, use
     * {@link #cancel(String, int)}
     */
    @Override
    public synchronized void notify(String tag, int id, Notification notification) {
        if(! isInitiated()) return;
    	mNotificationManager.notify(tag, id, notification);
    	notifyToSideOnly(tag, id, notification);
    }
    
    /**
     * Both fields are set in the constructor. If either is null, every public call becomes a
     * no-op.
     */
    private boolean isInitiated(){
        if(mNotificationManager == null || mContext == null) return false;
        return true;
    }
    
    private void notifyToSideOnly(final String tag, final int id, final Notification notification){
    	Bundle extras = NotificationCompat.getExtras(notification);
    	if(extras == null) return;
		// Only notifications whose extras set this flag go to the side service; all others are
		// posted locally only.
		if (extras.getBoolean("android.support.useSideChannel", false)) {
    		Log.i(TAG, "startService :: notifyToSideOnly");
	    	Intent sideIntent = new Intent(SIDE_ACTION);
	    	sideIntent.setPackage("com.lge.wman");
	    	// BIND_AUTO_CREATE starts the service if it is not running. The command is sent once
	    	// the connection comes up.
	    	mContext.bindService(sideIntent, new SideServiceConnection(tag, id, notification), Context.BIND_AUTO_CREATE);
    	}
    }
    
    private void cancelToSideOnly(final String tag, final int id){
		Log.i(TAG, "startService :: cancelToSideOnly");
    	Intent sideIntent = new Intent(SIDE_ACTION);
    	sideIntent.setPackage("com.lge.wman");
    	mContext.bindService(sideIntent, new SideServiceConnection(tag, id), Context.BIND_AUTO_CREATE);
    }
    
	/**
	 * One connection per command: it carries the arguments, sends them on connect, then unbinds
	 * itself.
	 */
	public class SideServiceConnection implements ServiceConnection{
		
		private int id;
		private String tag;
		private String command;
		private Notification mNotification;
		
		public SideServiceConnection(String tag, int id){
    		Log.i(TAG, "SideServiceConnection");
			command = (id == CANCEL_ALL) ? "cancelAll" : "cancel";
			this.id = id;
			this.tag = tag;
		}
		
		public SideServiceConnection(String tag, int id, Notification notification){
    		Log.i(TAG, "SideServiceConnection");
			command = "notify";
			this.id = id;
			this.tag = tag;
			mNotification = notification;
		}
		
		@Override
		public synchronized void onServiceConnected(ComponentName className, IBinder service) {
    		Log.i(TAG, "SideServiceConnection onServiceConnected");
			// This is a field of the outer class, so every connection overwrites it.
			iSideNotification = ISideNotification.Stub.asInterface(service);
			if(iSideNotification == null){
				Log.e(TAG, "iSideNotification is null");
		    	return;
			}
			try{
				if(command.equals("notify")){
					iSideNotification.sendSideNotification(tag, id, mNotification);
				}else if(command.equals("cancel")){
					iSideNotification.cancel(tag, id);
				}else{ //command.equals("cancelAll")
					iSideNotification.cancelAll();
				}
		        // Ends the binding that was made for this single command.
		        mContext.unbindService(this);
			}catch(RemoteException e){
				Log.e(TAG, "SideServiceConnection error :" + e);
				e.printStackTrace();
				mContext.unbindService(this);
			}
		}

		@Override
		public synchronized void onServiceDisconnected(ComponentName className) {
    		Log.i(TAG, "SideServiceConnection onServiceDisconnected");
			iSideNotification = null;
		}
	}
 
}
