// Stands in for the maker's com.android.sdk.common library (not served by any registry): only the members the app calls.
package com.android.sdk.common.toolbox;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Network state from ConnectivityManager. Types: 0 none, 1 wifi, 2 mobile, 3 other. */
public class NetworkUtils {
    public static final int TYPE_NONE = 0, TYPE_WIFI = 1, TYPE_MOBILE = 2, TYPE_OTHER = 3;
    private static volatile int sNetworkType = -1;

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Reads the current type into the cached state that getNetworkType answers from. */
    public static void refreshNetworkState(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            sNetworkType = TYPE_NONE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            sNetworkType = TYPE_WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            sNetworkType = TYPE_MOBILE;
        } else {
            sNetworkType = TYPE_OTHER;
        }
    }

    public static int getNetworkType(Context context) {
        if (sNetworkType < 0) refreshNetworkState(context);
        return sNetworkType;
    }

    public static String getNetworkTypeName(int type) {
        switch (type) {
            case TYPE_WIFI: return "WIFI";
            case TYPE_MOBILE: return "MOBILE";
            case TYPE_OTHER: return "OTHER";
            default: return "NONE";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (RuntimeException e) {
            LogUtils.e(e);
            return "";
        }
    }
}
