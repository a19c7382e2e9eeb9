package com.talrira.youxuan.router.url;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talrira.youxuan.system.IntentFactory;

/**
 * Opens the screen an action URL names: http(s) pages in the web view;
 * youxuan://topic?id=N the topic, youxuan://detail?id=N the good's detail.
 */
public class MxNavigator {
    public static final String SCHEME = "youxuan";

    private final Context context;

    public MxNavigator(Context context) {
        this.context = context;
    }

    /** @return false when the URL names nothing this app can open. */
    public boolean navigate(String url) {
        if (context == null || url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        Intent intent = null;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            intent = IntentFactory.webViewIntentForUrl(context, url);
        } else if (SCHEME.equals(scheme)) {
            long id = parseId(uri.getQueryParameter("id"));
            if (id > 0 && "topic".equals(uri.getHost())) {
                intent = IntentFactory.topicIntent(context, id);
            } else if (id > 0 && "detail".equals(uri.getHost())) {
                intent = IntentFactory.commodityDetailIntent(context, id);
            }
        }
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    private static long parseId(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
