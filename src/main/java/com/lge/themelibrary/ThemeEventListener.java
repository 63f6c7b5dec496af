/*
 * Receives theme events by name; ThemeManager routes each remote event to one of these methods on
 * the main thread.
 */
package com.lge.themelibrary;

public interface ThemeEventListener {
    void onThemeAdded(String themeName);

    void onThemeRemoved(String themeName);

    void onThemeChanged(String themeName);

    void onThemeSelected(String themeName);

    void onThemeDownloaded(String themeName);

    void onThemeError(String themeName);
}
