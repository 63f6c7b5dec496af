/*
 * Combines the PeerApp and PeerLink contracts into one type that implementations provide.
 */
package com.lge.watch.impl;

import com.lge.watch.r1.PeerApp;
import com.lge.watch.r1.PeerLink;

public interface PeerInterface extends PeerApp, PeerLink {

}
