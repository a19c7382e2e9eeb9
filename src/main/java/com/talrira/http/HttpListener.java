package com.talrira.http;

/**
 * Told when the server setting changes (debug server switch); points the requests at the new
 * server.
 */
public class HttpListener {

    public void onServerChanged(String baseUrl) {
        HttpConfig.setBaseUrl(baseUrl);
    }
}
