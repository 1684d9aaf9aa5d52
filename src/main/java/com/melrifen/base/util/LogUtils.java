/*
 * Static logging switch for logcat: each method writes only while the shared enabled flag is true.
 */
package com.melrifen.base.util;

import android.util.Log;

/**
 * App log: writes to logcat while enabled is true.
 */
public class LogUtils {
    /**
     * Public and mutable; setting it false silences all four methods at once.
     */
    public static boolean enabled = true;

    public static void logError(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null" before it is logged.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }
}
