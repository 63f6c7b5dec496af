/*
 * Empty implementation of the PeerTag marker interface, used as its default instance.
 */
package com.lge.f.wman.api;

import com.lge.f.wman.bridge.PeerTag;

public class PeerTagStub implements PeerTag {
}
