/*
 * Turns a list of Android permission names into a PermissionTip that holds two joined texts: the
 * localized permission names and the features they affect. Names come from the static map keyed by
 * permission, and each branch supplies its own fixed feature string resource. Both texts are
 * joined with "、" in input order, and the feature text always ends with "等". Permissions outside
 * the four handled branches are skipped and do not shift the separators.
 */
package com.talrira.youxuan.system;

import android.Manifest;
import android.content.Context;

import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.utils.PermissionTip;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限提示工具类
 */

public class PermissionTipBuilder {
    private static String TAG = PermissionTipBuilder.class.getSimpleName();
    private PermissionTipBuilder() {
    }

    /**
     * Both storage permissions map to the same name resource, so passing READ and WRITE storage
     * together puts the storage name, and the storage feature text, in the output twice.
     */
    private static Map<String, Integer> permissionStringIds = new HashMap<>();
    static {
        permissionStringIds.put(Manifest.permission.CAMERA, R.string.permission_name_camera);
        permissionStringIds.put(Manifest.permission.READ_PHONE_STATE, R.string.permission_name_phone);
        permissionStringIds.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.permission_name_storage);
        permissionStringIds.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_name_storage);
        permissionStringIds.put(Manifest.permission.RECORD_AUDIO, R.string.permission_name_audio);
    }

    /**
     * Example: for (CAMERA, an unhandled permission, RECORD_AUDIO), camera is appended with index
     * 0 and no separator. The unhandled one hits continue, so index stays 1, and audio is then
     * prefixed with "、". The result is name "camera、audio" and affect "avatar、live等" in resource
     * terms. An empty argument list yields an empty name and an affect of just "等".
     */
    public static PermissionTip buildPermissionTip(Context context, String... permissions) {
        PermissionTip permissionTip = new PermissionTip();
        StringBuilder name = new StringBuilder();
        StringBuilder affect = new StringBuilder();
        String andString  = "、";
        String etcString = "等";

        // Counts only permissions that match a branch, so any handled permission after the first
        // handled one gets "、" prefixed.
        int index = 0;
        for (String permission : permissions) {
            if (Manifest.permission.CAMERA.equals(permission)) {
                // The map lookup always finds a key here because each branch only admits
                // permissions that the static block put into the map, so the Integer unboxing has
                // a value.
                String permissionCameraName = context.getString(permissionStringIds.get(permission));
                // The separator test uses index, which counts matched permissions rather than
                // appended texts. If a name resource is empty, the next matched permission still
                // starts with "、".
                if(StringUtils.isNotEmpty(permissionCameraName)){
                    if (index != 0) {
                        permissionCameraName = andString + permissionCameraName;
                    }
                    name.append(permissionCameraName);
                }
                String permissionCameraAffect = context.getString(R.string.permission_unit_avatar);
                if(StringUtils.isNotEmpty(permissionCameraAffect)){
                    if (index != 0) {
                        permissionCameraAffect = andString + permissionCameraAffect;
                    }
                    affect.append(permissionCameraAffect);
                }
            } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                String readPhoneStateName = context.getString(permissionStringIds.get(permission));
                if(StringUtils.isNotEmpty(readPhoneStateName)){
                    if (index != 0) {
                        readPhoneStateName = andString + readPhoneStateName;
                    }
                    name.append(readPhoneStateName);
                }
                String readPhoneStateAffect = context.getString(R.string.permission_unit_base);
                if(StringUtils.isNotEmpty(readPhoneStateAffect)){
                    if (index != 0) {
                        readPhoneStateAffect = andString + readPhoneStateAffect;
                    }
                    affect.append(readPhoneStateAffect);
                }
            } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                String storageName = context.getString(permissionStringIds.get(permission));
                if(StringUtils.isNotEmpty(storageName)){
                    if (index != 0) {
                        storageName = andString + storageName;
                    }
                    name.append(storageName);
                }
                String storageAffect = context.getString(R.string.permission_unit_gift);
                if(StringUtils.isNotEmpty(storageAffect)){
                    if (index != 0) {
                        storageAffect = andString + storageAffect;
                    }
                    affect.append(storageAffect);
                }
            } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                String recordName = context.getString(permissionStringIds.get(permission));
                if(StringUtils.isNotEmpty(recordName)){
                    if (index != 0) {
                        recordName = andString + recordName;
                    }
                    name.append(recordName);
                }
                String recordAffect = context.getString(R.string.permission_unit_live);
                if(StringUtils.isNotEmpty(recordAffect)){
                    if (index != 0) {
                        recordAffect = andString + recordAffect;
                    }
                    affect.append(recordAffect);
                }
            } else {
                // Skipping index++ here keeps unhandled permissions from counting toward the
                // separator logic.
                continue;
            }
            index++;
        }
        // Appended unconditionally, even when no permission matched and affect is otherwise empty.
        affect.append(etcString);

        permissionTip.setName(name.toString());
        permissionTip.setAffect(affect.toString());

        return permissionTip;
    }
}
