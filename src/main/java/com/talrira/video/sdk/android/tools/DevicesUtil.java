/*
 * Caches the screen width, screen height and a 35 dp avatar size in pixels as static fields, and
 * works out status-bar and bottom-bar heights from display metrics. init fills all three caches at
 * once; the Context-taking getters fill a cache lazily only while it is still 0 or less, and the
 * no-argument getters return whatever is cached, which stays 0 until one of those has run. The
 * bottom-bar height is the full display height from getDpi minus the content height from
 * getScreenHeight.
 */
package com.talrira.video.sdk.android.tools;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.ScreenUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DevicesUtil {
    private final static String TAG = "MxDevicesUtil";

    private static int mAvatarSize = 0;
    private static int mScreenWidth = 0;
    private static int mScreenHeight = 0;

    /**
     * Overwrites all three caches every time it is called, unlike the lazy getters.
     */
    public static void init(Context context) {
        mScreenWidth = ScreenUtils.getScreenWidth(context);
        mScreenHeight = ScreenUtils.getScreenHeight(context);

        mAvatarSize = ScreenUtils.dp2px(context, 35f);
    }

    public static int getmScreenWidth() {
        return mScreenWidth;
    }

    public static int getmAvatarSize() {
        return mAvatarSize;
    }

    public static int getmAvatarSize(Context context) {
        // With no context nothing can be measured, so the cached value is returned as is, which
        // may still be 0.
        if (null == context) {
            return mAvatarSize;
        }

        if (mAvatarSize <= 0) {
            mAvatarSize = ScreenUtils.dp2px(context, 35f);
        }

        return mAvatarSize;
    }

    public static int getmScreenWidth(Context context) {
        if (null == context) {
            return mScreenWidth;
        }

        if (mScreenWidth <= 0) {
            mScreenWidth = ScreenUtils.getScreenWidth(context);
        }

        return mScreenWidth;
    }

    public static int getmScreenHeight() {
        return mScreenHeight;
    }

    public static int getmScreenHeight(Context context) {
        if (null == context) {
            return mScreenHeight;
        }

        if (mScreenHeight <= 0) {
            mScreenHeight = ScreenUtils.getScreenHeight(context);
        }
        return mScreenHeight;
    }

    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int sbar = 0;
        try {
            // Reads the framework's internal status_bar_height resource id by reflection and
            // converts it to pixels for this context. Any failure along the way, such as the class
            // or field being absent, leaves the result at 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbar;
    }

    /**
     * 获取物理分辨率的高度
     */
    public static int getDpi(Context context) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int dpi = 0;
        try {
            Class<?> c = Class.forName("android.view.Display");
            // getRealMetrics fills in the whole display size including system bars. On failure the
            // method returns 0, not a partial value.
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * 获取底部状态栏的高度
     */
    public static int getBottomStatusHeight(Context context) {
        int totalHeight = getDpi(context);
        int contentHeight = getScreenHeight(context);
        LogUtils.d(TAG, "totalHeight =========  " + totalHeight);
        LogUtils.d(TAG, "contentHeight =========  " + contentHeight);
        // If getDpi fails and returns 0, the result is negative. For example, a real height of
        // 2340 and a content height of 2210 give 130.
        return totalHeight - contentHeight;
    }

    /**
     * 获取内容区域的高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics reports the app's usable area, excluding system bars, so this is usually
        // smaller than getDpi's value.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int Height = displayMetrics.heightPixels;
        return Height;
    }
}
