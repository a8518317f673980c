/*
 * Each method forwards to the matching android.util.Log level only while DEBUG is true. The flag
 * is public and mutable, so changing it affects every later call.
 */
package com.tordalia.oxygen.util;

import android.util.Log;

/**
 * Log output behind one debug switch.
 */
public class DebugConfig {
    public static boolean DEBUG = true;

    public static void debug(String tag, String msg) {
        if (DEBUG)
            Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (DEBUG)
            Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (DEBUG)
            Log.w(tag, msg);
    }
}
