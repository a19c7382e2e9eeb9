/*
 * Caches the screen width, height and a 35 dp avatar size in static fields, and measures system
 * bar sizes. init fills all three caches at once; the Context overloads fill one cache lazily
 * while it is still 0 or below; the no-argument getters return whatever is cached, which is 0
 * before any fill. getBottomStatusHeight subtracts the cached screen height from the real display
 * height that getDpi reads, while isNavigationBarShow compares the usable and real display sizes
 * directly.
 */
package com.talrira.youxuan.model.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.ScreenUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MxDevicesUtil {
    private static final String TAG = "MxDevicesUtil";

    /**
     * Shared by both width getters, and stays 0 until init or getScreenWidth(Context) sets it.
     */
    private static int mScreenWidth;
    private static int mScreenHeight;

    private static int mAvatarSize;

    public static void init(Context context) {
        mScreenWidth = ScreenUtils.getScreenWidth(context);
        mScreenHeight = ScreenUtils.getScreenHeight(context);
        mAvatarSize = ScreenUtils.dip2px(context, 35f);
    }

    public static int getScreenWidth() {
        return mScreenWidth;
    }

    public static int getAvatarSize() {
        return mAvatarSize;
    }

    public static int getAvatarSize(Context context) {
        // A null Context cannot compute a value, so the cached one is returned even while it is
        // still 0.
        if (context == null) return mAvatarSize;
        if (mAvatarSize <= 0) mAvatarSize = ScreenUtils.dip2px(context, 35f);
        return mAvatarSize;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) return mScreenWidth;
        if (mScreenWidth <= 0) mScreenWidth = ScreenUtils.getScreenWidth(context);
        return mScreenWidth;
    }

    public static int getScreenHeight() {
        return mScreenHeight;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) return mScreenHeight;
        if (mScreenHeight <= 0) mScreenHeight = ScreenUtils.getScreenHeight(context);
        return mScreenHeight;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // Reads the status bar dimension id from the platform's internal resource class by
            // reflection; any failure, such as the class or field being absent, leaves the result
            // at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, which is turned into an int through its string form
            // and then resolved to pixels.
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Real display height in pixels, including system decorations such as the navigation bar.
     */
    public static int getDpi(Context context) {
        int dpi = 0;
        Display display;
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            // getRealMetrics is invoked by reflection and fills displayMetrics with the full
            // display size; any failure makes the method return 0.
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    public static int getBottomStatusHeight(Context context) {
        int totalHeight = getDpi(context);

        // This is the cached usable height from init or from the first Context call, not a fresh
        // measurement.
        int contentHeight = getScreenHeight(context);

        LogUtils.d(TAG, "totalHeight =========  " + totalHeight);
        LogUtils.d(TAG, "contentHeight =========  " + contentHeight);

        // For example, a real height of 2340 and a usable height of 2210 give 130; if getDpi fails
        // and returns 0, the result is negative.
        return totalHeight - contentHeight;
    }

    public static boolean isNavigationBarShow(Activity activity) {
        boolean show = false;
        // On API 17 and later the bar counts as shown when the real height differs from the usable
        // height, e.g. 2340 against 2210.
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            show = realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // Before API 17, a device with neither a hardware menu key nor a back key is taken to
            // have on-screen navigation.
            if (!menu && !back) {
                show = true;
            }
        }
        return show;
    }
}
