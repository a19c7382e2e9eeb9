// Stands in for the maker's com.android.sdk.common library (not served by any registry): only the members the app calls.
package com.android.sdk.common.toolbox;

import android.content.Context;

public class DeviceUtils {
    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }
}
