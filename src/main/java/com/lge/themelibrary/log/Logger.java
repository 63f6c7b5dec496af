/*
 * Static logging helper that prefixes each tag with a fixed marker and each message with the
 * caller's file, line and method, read from a fresh stack trace.
 */
package com.lge.themelibrary.log;

import android.util.Log;

public class Logger {
    public static boolean enabled = true;
    /**
     * Gates only debug; warn always logs.
     */
    public static boolean debugEnabled = true;
    public static LoggerLock lock = new LoggerLock();

    /**
     * Produces text such as "[Foo.java:10:run()]"; frame index 2 holds only when this is called
     * directly from debug or warn, so calling it from elsewhere reports the wrong frame.
     */
    private static final StringBuilder buildCallerInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        // Frame 2 is the code that called the public log method.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        stringBuilder.append("[");
        stringBuilder.append(caller.getFileName());
        stringBuilder.append(":");
        stringBuilder.append(caller.getLineNumber());
        stringBuilder.append(":");
        stringBuilder.append(caller.getMethodName());
        stringBuilder.append("()]");
        return stringBuilder;
    }

    public static final void debug(String tag, String message) {
        // The stack walk and string building happen only when debugEnabled is true.
        if (debugEnabled) Log.d("[LGE_THEME]" + tag, buildCallerInfo().append(message).toString());
    }

    public static final void warn(String tag, String message) {
        Log.w("[LGE_THEME]" + tag, buildCallerInfo().append(message).toString());
    }

    public static final class LoggerLock {
    }
}
