// Stands in for the maker's com.android.sdk.common library (not served by any registry): only the members the app calls.
package com.android.sdk.common.toolbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Short toasts on the main thread; a new toast replaces the one still showing. */
public class ToastUtils2 {
    private static String sPackageName;
    private static Toast sToast;

    public static void init(String packageName) {
        sPackageName = packageName;
    }

    public static void show(final Context context, final CharSequence text) {
        if (context == null || StringUtils.isEmpty(text)) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, text);
                }
            });
            return;
        }
        release();
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sToast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void show(Context context, int resId) {
        if (context != null) show(context, context.getText(resId));
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void release() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
