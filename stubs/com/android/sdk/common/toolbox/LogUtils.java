// Stands in for the maker's com.android.sdk.common library (not served by any registry): only the members the app calls.
package com.android.sdk.common.toolbox;

import android.util.Log;

/** Logs through android.util.Log, only while debug mode is on. */
public class LogUtils {
    private static final String TAG = "LogUtils";
    private static volatile boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (sDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (sDebug) Log.w(tag, String.valueOf(msg));
    }

    public static void p(String msg) {
        if (sDebug) Log.v(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (sDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sDebug) Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, Throwable tr) {
        e(tag, tr == null ? null : tr.getMessage(), tr);
    }

    public static void e(Throwable tr) {
        e(TAG, tr);
    }

    public static void printStackTrace(Throwable tr) {
        if (sDebug) Log.e(TAG, Log.getStackTraceString(tr));
    }
}
