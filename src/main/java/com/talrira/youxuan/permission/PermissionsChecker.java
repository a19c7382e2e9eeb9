package com.talrira.youxuan.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.talrira.youxuan.ui.mine.PermissionCheckActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tells which runtime permissions are missing, and sends the user to PermissionCheckActivity to
 * grant them.
 */
public class PermissionsChecker {
    private final Activity activity;

    public PermissionsChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean needsPermissionRequest(String[] permissions) {
        return getMissingPermissions(permissions).length > 0;
    }

    public String[] getMissingPermissions(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    public boolean isPermissionListChanged(String[] permissions, String[] missing) {
        return !Arrays.equals(permissions, missing);
    }

    /**
     * True when some permissions are missing: PermissionCheckActivity is then started for them and
     * answers to requestCode.
     */
    public boolean lacksPermissions(Activity from, int requestCode, String... permissions) {
        String[] missing = getMissingPermissions(permissions);
        if (missing.length == 0) {
            return false;
        }
        PermissionCheckActivity.startActivityForResult(from, requestCode, missing);
        return true;
    }

    /** Takes PermissionCheckActivity's result; true when all were granted. */
    public boolean onPermissionResult(int resultCode) {
        return resultCode == PermissionCheckActivity.PERMISSIONS_GRANTED;
    }
}
