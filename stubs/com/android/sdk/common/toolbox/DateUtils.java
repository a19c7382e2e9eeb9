// Stands in for the maker's com.android.sdk.common library (not served by any registry): only the members the app calls.
package com.android.sdk.common.toolbox;

public class DateUtils {
    public static String formatTime(long millis) {
        return TimeUtils.formatTime(millis);
    }
}
