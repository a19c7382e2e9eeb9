package com.talrira.video.sdk.android.tools;

import android.os.Build;

/**
 * Platform version checks.
 */
public class UIUtils {

    /**
     * True on Android 4.4 (KitKat) and later.
     */
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
