/*
 * Flags computed once, when the class loads, from Build.VERSION.SDK_INT; each one is true on its
 * API level and on every higher level. For example, on a device running API 26, apiAtLeast26 is
 * true and apiAtLeast28 is false. There are no flags for levels 20, 25 or 27.
 */
package com.lge.lgworld.lib.util;

import android.os.Build;

public class SdkVersion
{
    public static final boolean apiAtLeast9 = Build.VERSION.SDK_INT >= 9;
    public static final boolean apiAtLeast10 = Build.VERSION.SDK_INT >= 10;
    public static final boolean apiAtLeast11 = Build.VERSION.SDK_INT >= 11;
    public static final boolean apiAtLeast12 = Build.VERSION.SDK_INT >= 12;
    public static final boolean apiAtLeast13 = Build.VERSION.SDK_INT >= 13;
    public static final boolean apiAtLeast14 = Build.VERSION.SDK_INT >= 14;
    public static final boolean apiAtLeast15 = Build.VERSION.SDK_INT >= 15;
    public static final boolean apiAtLeast16 = Build.VERSION.SDK_INT >= 16;
    public static final boolean apiAtLeast17 = Build.VERSION.SDK_INT >= 17;
    public static final boolean apiAtLeast18 = Build.VERSION.SDK_INT >= 18;
    public static final boolean apiAtLeast19 = Build.VERSION.SDK_INT >= 19;
    public static final boolean apiAtLeast21 = Build.VERSION.SDK_INT >= 21;
    public static final boolean apiAtLeast22 = Build.VERSION.SDK_INT >= 22;
    public static final boolean apiAtLeast23 = Build.VERSION.SDK_INT >= 23;
    public static final boolean apiAtLeast24 = Build.VERSION.SDK_INT >= 24;
    /**
     * CreateNotificationChannelUtil checks this flag before using the notification channel
     * classes.
     */
    public static final boolean apiAtLeast26 = Build.VERSION.SDK_INT >= 26;
    public static final boolean apiAtLeast28 = Build.VERSION.SDK_INT >= 28;
    public static final boolean apiAtLeast29 = Build.VERSION.SDK_INT >= 29;
}
