/*
 * Holds one process-wide list of HttpListener objects; register adds a listener once, ignoring
 * null and repeats, and unregister drops it.
 */
package com.talrira.youxuan.debug.setting;

import android.content.Context;

import com.talrira.http.HttpListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Debug builds only: the http listeners that follow the debug server switch.
 */
public class ServerSettingLocalStore {
    /**
     * Copy-on-write, so the list can be iterated while other threads add or remove listeners.
     */
    private static final List<HttpListener> listeners = new CopyOnWriteArrayList<>();

    public static void register(Context context, HttpListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(Context context, HttpListener listener) {
        listeners.remove(listener);
    }
}
