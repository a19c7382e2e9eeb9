package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for okgo (com.lzy.okgo.OkGo), an HTTP helper on top of okhttp that no registry serves.
 * Only GET file downloads are here, done with okhttp, and their cancelling by tag.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private static OkHttpClient client;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Cancels the running calls made with this tag; a cancelled request reports nothing more. */
    public void cancelTag(Object tag) {
        for (Call call : getClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
