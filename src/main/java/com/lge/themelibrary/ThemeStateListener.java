/*
 * Receives the boolean update state that ThemeManager forwards on the main thread.
 */
package com.lge.themelibrary;

public interface ThemeStateListener {
    void onStateChanged(boolean state);
}
