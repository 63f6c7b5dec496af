/*
 * Shared default instances of the three bridge types; interface fields are implicitly static and
 * final.
 */
package com.lge.f.wman.bridge;

import com.lge.f.wman.api.PeerTagStub;
import com.lge.f.wman.api.PropertiesHolder;
import com.lge.f.wman.api.WmanClient;

public interface Defaults {

    PeerTag defaultPeerTag = new PeerTagStub();

    RequestSender defaultClient = new WmanClient();

    PropertiesTag defaultProperties = new PropertiesHolder();

}
