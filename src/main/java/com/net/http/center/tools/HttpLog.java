/*
 * Sends HTTP logs to LogUtils under the tag "HTTP : "; the debug variants prepend "" so a null
 * message prints as "null", and the request variant adds the request's string form to the tag.
 */
package com.net.http.center.tools;

import com.android.sdk.common.toolbox.LogUtils;
import com.net.daylily.http.DaylilyRequest;

public class HttpLog {
    
    private static final String TAG = "HTTP : ";
    
    public static void debug(String msg) {
        LogUtils.d(TAG, "" + msg);
    }
    
    public static void debug(DaylilyRequest request, String msg) {
        LogUtils.d(TAG + request, "" + msg);
    }
    
    /**
     * Passes the throwable itself so its stack trace is logged, whereas e below logs only its
     * toString.
     */
    public static void error(Throwable e) {
        LogUtils.e(TAG, e.toString(), e);
    }
    
    public static void e(Throwable e) {
        LogUtils.e(TAG, e.toString());
    }

}
