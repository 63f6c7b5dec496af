/*
 * One-method callback that ThemeManager calls at most once, on the main thread.
 */
package com.lge.themelibrary;

public interface OnReadyListener {
    void onReady();
}
