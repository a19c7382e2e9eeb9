/*
 * Flags taps that come within 500 ms of the previous call, using one static timestamp that every
 * caller shares; initLastClickTime zeroes it so the next tap passes.
 */
package com.talrira.video.sdk.utils;

public class NoDoubleClickUtils {
    private static final int SPACE_TIME = 500;
    private static long lastClickTime;
    public static synchronized boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isDoubleClick = false;
        if (currentTime - lastClickTime <= SPACE_TIME) {
            isDoubleClick = true;
        }else
            isDoubleClick = false;
        // The time is stored even when the tap is rejected, so taps arriving every 400 ms all stay
        // flagged.
        lastClickTime = currentTime;
        return isDoubleClick;

    }

    public static void initLastClickTime(){
        lastClickTime = 0;
    }
}
