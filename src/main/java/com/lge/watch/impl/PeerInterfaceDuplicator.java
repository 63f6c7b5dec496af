/*
 * Fans every PeerApp and PeerLink call out to a list of PeerInterface implementations, so callers
 * see them as one peer. Commands such as sending, setting properties and registering listeners go
 * to each implementation in list order. Boolean queries return true if any implementation does,
 * and property getters return the first value that differs from the caller's default. Activation
 * is reference-counted through activationCounter. Only an activate call made while the count is
 * zero starts an Activator, which activates every implementation and reports one combined result.
 * Only the deactivate call that brings the count back to zero deactivates the implementations.
 */
package com.lge.watch.impl;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lge.watch.r1.PeerApp;
import com.lge.watch.r1.PeerLink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

public class PeerInterfaceDuplicator implements PeerInterface {

    private static final String T = PeerInterfaceDuplicator.class.getSimpleName();

    /**
     * Argument order becomes forwarding order, and it is the order in which getters are consulted.
     * With no arguments, queries return false or the default, and the first activation never
     * reports back.
     */
    public static PeerInterface getPeerInterface(final PeerInterface ... implementations) {
        final PeerInterfaceDuplicator pid = new PeerInterfaceDuplicator();
        pid.mImplementations.addAll(Arrays.asList(implementations));
        return pid;
    }

    /**
     * Package-visible list of implementations in forwarding order; the capacity of two is only an
     * initial sizing hint.
     */
    Collection<PeerInterface> mImplementations = new ArrayList<>(2);

    /**
     * Tracks one activation round: each implementation sits in both wait lists until it reports,
     * and the outer listener gets a single combined callback when the last one does.
     */
    static class Activator {

        /**
         * Implementations that have not yet reported success or failure; once it becomes empty,
         * the combined activation result is sent.
         */
        final private Collection<PeerInterface> mActivationWaitList;
        /**
         * Implementations still expected to report deactivation; one that failed to activate is
         * dropped here so it cannot hold back onDeactivated.
         */
        final private Collection<PeerInterface> mDeactivationWaitList;
        /**
         * Guards both wait lists and mHaveBeenActivated against listener callbacks arriving
         * concurrently.
         */
        final private Object                    mLock = new Object();
        /**
         * Set once any implementation succeeds; it decides whether the last report is forwarded as
         * success or failure.
         */
        private transient boolean               mHaveBeenActivated = false;

        /**
         * Each wait list is its own copy, so it can shrink independently of the other and of the
         * caller's collection.
         */
        Activator(final Collection<PeerInterface> implementations) {
            mActivationWaitList   = new ArrayList<>(implementations);
            mDeactivationWaitList = new ArrayList<>(implementations);
        }

        void activate(final Context context, final ActivationListener listener) {

            // Iterates a snapshot because an implementation may call its listener synchronously
            // inside activate, removing itself from mActivationWaitList; walking that list
            // directly would then throw ConcurrentModificationException.
            final Collection<PeerInterface> piList = new ArrayList<>(mActivationWaitList);

            for (final PeerInterface pi : piList) {
                // Each implementation gets its own listener so its report can be matched to its
                // entries in the wait lists.
                pi.activate(context, new ActivatorListener(pi, listener));
            }
        }

        private class ActivatorListener implements ActivationListener {
            private final PeerInterface      mPi;
            private final ActivationListener mListener;

            public ActivatorListener(final PeerInterface pi, final ActivationListener listener) {
                mPi       = pi;
                mListener = listener;
            }

            @Override
            public void onActivated() {
                boolean sendCallback;
                synchronized (mLock) {
                    mHaveBeenActivated = true;
                    // remove returns false for a repeated report from the same implementation, so
                    // duplicate callbacks cannot fire the combined callback twice.
                    sendCallback       = mActivationWaitList.remove(mPi);
                    if (sendCallback) {
                        sendCallback = mActivationWaitList.isEmpty();
                    }
                }

                // The outer listener is called outside the lock, so its code cannot hold up other
                // implementations' reports.
                if (sendCallback) {
                    mListener.onActivated();
                }
            }

            @Override
            public void onActivationFailed() {

                boolean sendCallback;
                boolean haveBeenActivated;
                synchronized (mLock) {
                    // A failed implementation will never report deactivation, so it is dropped
                    // here.
                    mDeactivationWaitList.remove(mPi);
                    sendCallback       = mActivationWaitList.remove(mPi);
                    if (sendCallback) {
                        sendCallback = mActivationWaitList.isEmpty();
                    }

                    // Read under the lock so the decision sees any success already processed.
                    haveBeenActivated = mHaveBeenActivated;
                }

                if (sendCallback) {
                    // Example: A succeeds and then B fails; B's report empties the list, and
                    // because A set the flag, the caller still gets onActivated. Only when every
                    // implementation fails does it get onActivationFailed.
                    if (haveBeenActivated) {
                        mListener.onActivated();
                    } else {
                        Log.e(T, "all Peer implementations have failed to activate.");
                        mListener.onActivationFailed();
                    }
                }
            }

            @Override
            public void onDeactivated() {
                boolean sendCallback;
                synchronized (mLock) {
                    // Same duplicate rule as activation: only the first report per implementation
                    // counts, and the last one triggers the combined onDeactivated.
                    sendCallback = mDeactivationWaitList.remove(mPi);
                    if (sendCallback) {
                        sendCallback = mDeactivationWaitList.isEmpty();
                    }
                 }

                if (sendCallback) {
                    mListener.onDeactivated();
                }

            }
        }

    }

    @Override
    public void activate(final Context context, ActivationListener listener) {

        // Logged on every call, including nested ones that start nothing.
        Log.d(T, "Watch Library version: 1.0.13");

        // Substituting a listener means the code below needs no null checks.
        if (listener == null) {
            listener = new DummyActivationListener();
        }

        // getAndIncrement returns the count before this call. A count of 0 starts a real
        // activation. A count of 1 or more reports onActivated at once, even if the earlier
        // activation is still pending or later fails.
        final int activationCount = activationCounter.getAndIncrement();
        if (activationCount != 0) {
            listener.onActivated();
            return;
        }

        // A fresh Activator per round, so wait lists from an earlier round never carry over.
        new Activator(mImplementations).activate(context, listener);
    }

    /**
     * Number of unmatched activate calls, shared by activate and deactivate.
     */
    AtomicInteger activationCounter = new AtomicInteger(0);

    @Override
    public void deactivate() {
        // Example: after two activate calls the count is 2. The first deactivate makes it 1 and
        // returns; the second makes it 0 and deactivates every implementation.
        final int activationCount = activationCounter.decrementAndGet();
        if (activationCount != 0) {
            // An unmatched deactivate would leave the count at -1; it is reset to 0 so the next
            // activate still starts a real activation, and nothing is deactivated.
            if (activationCount < 0) {
                activationCounter.set(0);
            }
            return;
        }

        for (final PeerInterface peerInterface : mImplementations) {
            peerInterface.deactivate();
        }
    }

    @Override
    public boolean isActivated() {
        // True if any implementation is activated, so a round where only some succeeded still
        // counts.
        for (final PeerInterface peerInterface : mImplementations) {
            if (peerInterface.isActivated()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addConnectionChangeListener(final ConnectionChangeListener listener) {
        // The same listener is added to every implementation and may receive events from each of
        // them.
        for (final PeerInterface peerInterface : mImplementations) {
            peerInterface.addConnectionChangeListener(listener);
        }
    }

    @Override
    public void removeConnectionChangeListener(final ConnectionChangeListener listener) {
        for (final PeerInterface peerInterface : mImplementations) {
            peerInterface.removeConnectionChangeListener(listener);
        }
    }

    @Override
    public boolean isConnected() {
        // True as soon as any implementation reports a connection.
        for (final PeerInterface peerInterface : mImplementations) {
            if (peerInterface.isConnected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void sendFile(final Bundle bundle) {
        // The bundle goes through every implementation in turn, not only the connected ones.
        for (final PeerInterface peerInterface : mImplementations) {
            peerInterface.sendFile(bundle);
        }
    }

    @Override
    public void sendMessage(final Bundle bundle) {
        for (final PeerInterface peerInterface : mImplementations) {
            peerInterface.sendMessage(bundle);
        }
    }

    @Override
    public void addMessageListener(final MessageListener listener) {
        for (final PeerInterface peerInterface : mImplementations) {
            peerInterface.addMessageListener(listener);
        }
    }

    @Override
    public void removeMessageListener(final MessageListener listener) {
        for (final PeerInterface peerInterface : mImplementations) {
            peerInterface.removeMessageListener(listener);
        }
    }

    @Override
    public int getLocalProperty(final String key, final int defaultValue) {
        // The first value that differs from defaultValue wins, so a stored value equal to the
        // default looks the same as a missing key. Example: with default 0, A returns 0 and B
        // returns 5, so the result is 5.
        for (final PeerInterface peerInterface : mImplementations) {
            int value = peerInterface.getLocalProperty(key, defaultValue);
            if (value != defaultValue) {
                return value;
            }
        }

        return defaultValue;
    }

    @Override
    public float getLocalProperty(final String key, final float defaultValue) {
        for (final PeerInterface peerInterface : mImplementations) {
            float value = peerInterface.getLocalProperty(key, defaultValue);
            // With a NaN default, != is true even for NaN, so the first implementation's value is
            // returned.
            if (value != defaultValue) {
                return value;
            }
        }

        return defaultValue;
    }

    @Override
    public long getLocalProperty(final String key, final long defaultValue) {
        for (final PeerInterface peerInterface : mImplementations) {
            long value = peerInterface.getLocalProperty(key, defaultValue);
            if (value != defaultValue) {
                return value;
            }
        }

        return defaultValue;
    }

    @Override
    public String getLocalProperty(final String key, final String defaultValue) {
        for (final PeerInterface peerInterface : mImplementations) {
            String value = peerInterface.getLocalProperty(key, defaultValue);
            // A null from an implementation is skipped rather than returned, and a null
            // defaultValue makes any non-null value count as different.
            if (value != null && ! value.equals(defaultValue)) {
                return value;
            }
        }

        return defaultValue;
    }

    @Override
    public int getPeerProperty(final String key, final int defaultValue) {
        // Same first-non-default rule as the local getters, applied to the peer side.
        for (final PeerInterface peerInterface : mImplementations) {
            int value = peerInterface.getPeerProperty(key, defaultValue);
            if (value != defaultValue) {
                return value;
            }
        }

        return defaultValue;
    }

    @Override
    public float getPeerProperty(final String key, final float defaultValue) {
        for (final PeerInterface peerInterface : mImplementations) {
            float value = peerInterface.getPeerProperty(key, defaultValue);
            if (value != defaultValue) {
                return value;
            }
        }

        return defaultValue;
    }

    @Override
    public long getPeerProperty(final String key, final long defaultValue) {
        for (final PeerInterface peerInterface : mImplementations) {
            long value = peerInterface.getPeerProperty(key, defaultValue);
            if (value != defaultValue) {
                return value;
            }
        }

        return defaultValue;
    }

    @Override
    public String getPeerProperty(final String key, final String defaultValue) {
        for (final PeerInterface peerInterface : mImplementations) {
            String value = peerInterface.getPeerProperty(key, defaultValue);
            if (value != null && ! value.equals(defaultValue)) {
                return value;
            }
        }

        return defaultValue;
    }

    @Override
    public void setLocalProperty(final String key, final int value) {
        // Written to every implementation, so any of them can later answer a getter for this key.
        for (final PeerInterface peerInterface : mImplementations) {
            peerInterface.setLocalProperty(key, value);
        }
    }

    @Override
    public void setLocalProperty(final String key, final float value) {
        for (final PeerInterface peerInterface : mImplementations) {
            peerInterface.setLocalProperty(key, value);
        }
    }

    @Override
    public void setLocalProperty(final String key, final long value) {
        for (final PeerInterface peerInterface : mImplementations) {
            peerInterface.setLocalProperty(key, value);
        }
    }

    @Override
    public void setLocalProperty(final String key, final String value) {
        for (final PeerInterface peerInterface : mImplementations) {
            peerInterface.setLocalProperty(key, value);
        }
    }

    @Override
    public void removeLocalProperty(final String key) {
        // Removed from every implementation, so no getter can fall through to a copy left in
        // another one.
        for (final PeerInterface peerInterface : mImplementations) {
            peerInterface.removeLocalProperty(key);
        }
    }

    @Override
    public void addPropertyChangeListener(final PropertyChangeListener listener) {
        // Added to every implementation, so one change may be reported by several of them.
        for (final PeerInterface peerInterface : mImplementations) {
            peerInterface.addPropertyChangeListener(listener);
        }
    }

    @Override
    public void removePropertyChangeListener(final PropertyChangeListener listener) {
        for (final PeerInterface peerInterface : mImplementations) {
            peerInterface.removePropertyChangeListener(listener);
        }
    }
}
