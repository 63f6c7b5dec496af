/*
 * Adapts PeerListenerServiceForWman by giving empty defaults for message, property and connection
 * callbacks. The service lifecycle methods are sealed as final. Subclasses extend them through the
 * *PeerListenerService hooks, so they cannot skip the superclass setup.
 */
package com.lge.watch.r1;

import android.content.Intent;
import android.os.Bundle;

import com.lge.watch.wman.PeerListenerServiceForWman;

public abstract class PeerListenerService extends PeerListenerServiceForWman {

    @Override
    public void onReceiveMessage(Bundle message) {
    }

    @Override
    public void onPropertyChange(boolean isLocal, String propertyName) {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    public void onCreatePeerListenerService() {
    };

    @Override
    public final void onCreate() {
        super.onCreate();
        // The hook runs after super.onCreate, so superclass state is ready when subclass code
        // starts.
        onCreatePeerListenerService();
    }

    public void onDestroyPeerListenerService() {
    };

    @Override
    public final void onDestroy() {
        // Subclass cleanup runs before super.onDestroy, while superclass state still exists.
        onDestroyPeerListenerService();
        super.onDestroy();
    }

    public void onStartCommandPeerListenerService(Intent intent, int flags, int startId) {
    };

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is returned unchanged, so the hook cannot change the restart mode.
        int result = super.onStartCommand(intent, flags, startId);
        onStartCommandPeerListenerService(intent, flags, startId);
        return result;
    }
}
