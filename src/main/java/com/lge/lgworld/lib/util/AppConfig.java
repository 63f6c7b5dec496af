/*
 * Process-wide static settings and flags, read and written directly by any caller with no
 * synchronization; installing is held as a string rather than a boolean.
 */
package com.lge.lgworld.lib.util;

public class AppConfig
{
    public static String externalStorageRoot = "";
    public static boolean externalSdEnabled = true;

    public static boolean contentSettingEnabled;
    public static boolean verbose;
    public static boolean enabled;
    public static boolean errorDialogShowing;
    public static boolean updateExists;

    public static String installing = "false";
    public static String latestVersionNo = "";
    public static int statusCode;
}
