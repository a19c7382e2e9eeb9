/*
 * Reports whether a package is installed by asking the PackageManager of MobSDK's context for it;
 * a missing context or an unknown name gives false.
 */
package com.talrira.youxuan.share.sharesdk.platform;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mob.MobSDK;

/**
 * Tells whether an app is installed on the device.
 */
public class AppChecker {

    public static boolean checkInstalled(String packageName) {
        Context context = MobSDK.getContext();
        if (context == null) {
            return false;
        }
        try {
            // Flags 0 asks for no extra details, since only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
