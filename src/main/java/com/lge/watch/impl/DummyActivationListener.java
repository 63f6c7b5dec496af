package com.lge.watch.impl;

import com.lge.watch.r1.PeerLink;

/**
 * Listener that ignores every activation callback, used when the caller passes none.
 */
public class DummyActivationListener implements PeerLink.ActivationListener {

    @Override
    public void onActivated() {
    }

    @Override
    public void onActivationFailed() {
    }

    @Override
    public void onDeactivated() {
    }
}
