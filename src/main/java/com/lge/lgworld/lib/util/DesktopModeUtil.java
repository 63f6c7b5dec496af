package com.lge.lgworld.lib.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.ServiceManager;
import android.provider.Settings;
import android.view.Display;
import android.view.IWindowManager;

import java.lang.reflect.InvocationTargetException;

/**
 * Desktop-mode checks. Both methods return false rather than throwing when the window manager or
 * display query fails.
 */
public class DesktopModeUtil {
    /**
     * Cached from the application context of the first Context passed in and reused for every
     * later call, whatever context
     * those calls supply.
     */
    private static DisplayManager displayManager = null;

    /**
     * Returns true only when the global force-desktop setting is non-zero and a matching display
     * is found.
     */
    public static boolean isExternalDisplayConnected(Context context) {
        boolean desktopModeEnabled = false;
        if (Settings.Global.getInt(context.getContentResolver(),
                "force_desktop_mode_on_external_displays", 0) != 0) {
            desktopModeEnabled = true;
        }

        if (displayManager == null) {
            displayManager = context.getApplicationContext()
                    .getSystemService(DisplayManager.class);
        }

        // get external display
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            // For an Activity, only the display it is shown on decides the result; the display
            // list below is not consulted when this is non-null.
            Display display = activity.getWindowManager().getDefaultDisplay();
            if (display != null) {
                return display.getDisplayId() == 2 && desktopModeEnabled;
            }
        }
        Display[] displays = displayManager.getDisplays();
        for (int i = 0; i < displays.length; i++) {
            Display display = displays[i];
            // Any external-type display whose id is not 1 counts.
            if (display != null && display.getType() == Display.TYPE_EXTERNAL) {
                if (display.getDisplayId() != 1) {
                    return desktopModeEnabled;
                }
            }
        }

        return false;
    }

    public static boolean isDesktopModeEnabled(Context context) {
        // The hidden window manager call is tried first, by reflection since only LG builds have
        // it. NoSuchMethodException means the method is absent on this build, so the
        // display-based check is used instead.
        final IWindowManager wm = IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE));
        try {
            return (Boolean) wm.getClass().getMethod("isDesktopModeEnabled").invoke(wm);
        } catch (InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }  catch (NoSuchMethodException e) {
            return isExternalDisplayConnected(context);
        }
    }
}
