package com.talrira.http;

import com.net.daylily.http.util.VolleyLog;

/**
 * The server the app talks to: its base URL comes from the system property
 * {@value #SERVER_PROPERTY} unless set here.
 */
public class HttpConfig {

    public static final String SERVER_PROPERTY = "youxuan.server";

    private static volatile String baseUrl;

    private static volatile boolean debug;

    /**
     * The base URL without a trailing slash; "" when none is set, which makes every request fail
     * as invalid.
     */
    public static String getBaseUrl() {
        String url = baseUrl != null ? baseUrl : System.getProperty(SERVER_PROPERTY, "");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Debug mode logs every network response.
     */
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
        VolleyLog.DEBUG = isDebug;
    }
}
