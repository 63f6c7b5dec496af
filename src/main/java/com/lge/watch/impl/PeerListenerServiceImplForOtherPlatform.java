/*
 * Base Wearable listener service that turns Android Wear data, message and peer events into this
 * library's callbacks for subclasses. Incoming message bytes are decoded into a Bundle via
 * BundleMessage and passed to onReceiveMessage. Peer connect and disconnect events become
 * onConnected and onDisconnected. Data changes that arrive while Peer.Link is not activated are
 * frozen and queued in PeerForAndroidWear; when it is activated, this service does nothing with
 * them. The message and peer-connection handlers are final, so subclasses add behaviour only
 * through the abstract hooks.
 */
package com.lge.watch.impl;

import android.os.Bundle;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;
import com.lge.watch.androidwear.PeerForAndroidWear;
import com.lge.watch.androidwear.protocols.BundleMessage;
import com.lge.watch.r1.Peer;

import java.util.Iterator;

public abstract class PeerListenerServiceImplForOtherPlatform extends WearableListenerService {

    private static final String T = PeerListenerServiceImplForOtherPlatform.class.getSimpleName();


    public void onDataChanged(final DataEventBuffer dataEvents) {
        Log.i(T, "onDataChanged() by service");
        if (!Peer.Link.isActivated()) {
            // Keep the events until the peer gets activated
            Log.i(T, "add DataEvent in queue");
            // Freezing copies each event out of the buffer, whose entries are only valid during
            // this callback, so the queued copies outlive it.
            Iterator<?> listIterator = FreezableUtils.freezeIterable(dataEvents).iterator();
            while (listIterator.hasNext()) {
                PeerForAndroidWear.enqueueDataEvent((DataEvent) listIterator.next());
            }
        }
    }


    @Override
    public final void onMessageReceived(final MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);

        Log.i(T, "onMessageReceived() by service");
        Bundle b = new Bundle();

        // If parsing fails, the stack trace is printed and the message is dropped without
        // calling onReceiveMessage.
        try {
            // Fills b in place from the raw message payload.
            BundleMessage.fromByteArray(b, messageEvent.getData());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return;
        }

        // Only reached after a successful decode, so subclasses never see a partly filled bundle.
        onReceiveMessage(b);
    }


    @Override
    public final void onPeerConnected(final Node peer) {
        super.onPeerConnected(peer);
        // The Node is not passed on; subclasses learn that a peer connected, not which one.
        onConnected();

    }

    protected abstract void onConnected();

    @Override
    public final void onPeerDisconnected(final Node peer) {
        super.onPeerDisconnected(peer);
        // As with connect, the disconnected Node is not passed to the subclass.
        onDisconnected();
    }

    protected abstract void onDisconnected();

    protected abstract void onReceiveMessage(final Bundle message);
    protected abstract void onPropertyChange(final boolean isLocalChange, final String key);
}
