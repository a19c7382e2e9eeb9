/*
 * Reads the installed version name for a fixed package name through PackageManager, returning an
 * empty string when that package is not found.
 */
package com.talrira.youxuan.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersionHelper {
    private static final String TAG = AppVersionHelper.class.getSimpleName();

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            // Looks up the hard-coded package name rather than context.getPackageName(), with the
            // numeric flags value passed as is.
            PackageInfo info = manager.getPackageInfo("com.talrira.youxuan", 16384);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        return versionName;
    }

}
