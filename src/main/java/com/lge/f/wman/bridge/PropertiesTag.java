/*
 * Marker interface with no members; PropertiesHolder is its default implementation.
 */
package com.lge.f.wman.bridge;

public interface PropertiesTag {

}
