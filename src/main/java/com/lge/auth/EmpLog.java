/*
 * Wraps Android logging: info and debug messages print only while the static loggable flag is set,
 * and errors print always.
 */
package com.lge.auth;

import android.util.Log;

class EmpLog {
    /**
     * False by default, which hides info and debug output until it is set.
     */
    static boolean loggable;

    static void logInfo(final String tag, final String message) {
        if (loggable) {
            Log.i(tag, message);
        }
    }

    static void logError(final String tag, final String message) {
        Log.e(tag, message);
    }

    static void logDebug(final String tag, final String message) {
        if (loggable) {
            Log.d(tag, message);
        }
    }
}
