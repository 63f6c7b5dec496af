/*
 * Receives a result or an exception; LicenseCheckThread treats a null result as a failure.
 */
package com.lge.lgworld.framework;

public interface ResultCallback<T> {
    void onResult(T result, Exception exception);
}
