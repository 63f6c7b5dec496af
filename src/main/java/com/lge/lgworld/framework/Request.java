/*
 * Typed request that exposes only the path it targets.
 */
package com.lge.lgworld.framework;

public interface Request<T> {
    String getPath();
}
