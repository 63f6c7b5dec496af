/*
 * Marker interface with no members; PeerTagStub is its default implementation.
 */
package com.lge.f.wman.bridge;

public interface PeerTag {

}
