/*
 * Implements the PropertiesTag marker and privately holds one WmanProperties instance created at
 * construction.
 */
package com.lge.f.wman.api;

import com.lge.f.wman.bridge.PropertiesTag;
import com.lge.watch.wman.WmanProperties;

public class PropertiesHolder implements PropertiesTag {

    private final WmanProperties properties = new WmanProperties();

}
