/*
 * Mutable holder of screenshot image options, defaulting to caching and debug off, auto-scroll on
 * and three size slots.
 */
package com.lge.lgworld.lib.util;

public class ScreenshotImageSettings {

    public interface Listener {
    }

    public int mode;

    public int[] sizes = new int[3];

    public boolean cacheEnabled = false;

    public boolean debugMode = false;

    public boolean autoScroll = true;

    public Listener listener;
}
