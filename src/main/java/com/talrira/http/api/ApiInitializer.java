package com.talrira.http.api;

import android.content.Context;

import com.net.daylily.http.RequestManagerEx;

/**
 * Sets up the network library; call once from the main thread of the Application.
 */
public class ApiInitializer {

    public static void init(Context context) {
        RequestManagerEx.initiate(context);
    }
}
