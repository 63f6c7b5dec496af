/*
 * Contract for the link to the peer. activate takes a context and an ActivationListener, which
 * hears success, failure and later deactivation. Instances of ConnectionChangeListener are added
 * and removed here to hear connects and disconnects. isActivated and isConnected report those two
 * states separately.
 */
package com.lge.watch.r1;

import android.content.Context;

/**
 * The link to the peer: activated once per client, reporting activation and connection changes.
 */
public interface PeerLink {

    interface ActivationListener {
        public void onActivated();

        public void onActivationFailed();

        public void onDeactivated();
    }

    interface ConnectionChangeListener {
        public void onConnected();

        public void onDisconnected();
    }

    public void activate(Context context, ActivationListener listener);

    public void deactivate();

    public boolean isActivated();

    public boolean isConnected();

    public void addConnectionChangeListener(ConnectionChangeListener listener);

    public void removeConnectionChangeListener(ConnectionChangeListener listener);
}
