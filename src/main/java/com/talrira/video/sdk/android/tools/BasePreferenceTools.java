/*
 * Static helpers that read and write identifiers, device fields, flags and storage settings by
 * building a new preference object from the given Context on every call and returning that
 * object's result unchanged. The work is split over three preference types. BaseConfigPreference
 * handles the old and new uid, gid, device pid and model, the first-install flag and the
 * permission flag. BaseUidPreference handles the V470 uid and its upload state, and
 * BaseSettingPreference handles the storage name and path. No state is held here, so calls may
 * come in any order and each read reflects only what the preference class returns at that moment.
 */
package com.talrira.video.sdk.android.tools;

import android.content.Context;

import com.android.sdk.common.toolbox.LogUtils;
import com.talrira.video.sdk.android.preferences.BaseConfigPreference;
import com.talrira.video.sdk.android.preferences.BaseSettingPreference;
import com.talrira.video.sdk.android.preferences.BaseUidPreference;

public class BasePreferenceTools {
    /**
     * Old and new uid go through separate calls, so updating one here does not touch the other.
     */
    public static boolean updateOldUid(Context context, String uid) {
        return new BaseConfigPreference(context).updateOldUid(uid);
    }

    public static String getOldUid(Context context) {
        return new BaseConfigPreference(context).getOldUid();
    }

    public static String getNewUid(Context context){
        return new BaseConfigPreference(context).getNewUid();
    }

    public static boolean updateNewUid(Context context, String uid){
        return new BaseConfigPreference(context).updateNewUid(uid);
    }

    public static String getNewGid(Context context){
        return new BaseConfigPreference(context).getNewGid();
    }

    public static boolean updateNewGid(Context context, String gid){
        return new BaseConfigPreference(context).updateNewGid(gid);
    }

    public static String getDevicePid(Context context) {
        return new BaseConfigPreference(context).getDevicePid();
    }

    public static boolean updateDevicePid(Context context, String pid) {
        return new BaseConfigPreference(context).updateDevicePid(pid);
    }

    public static boolean updateDeviceModel(Context context, String model) {
        return new BaseConfigPreference(context).updateDeviceModel(model);
    }

    public static String getDeviceModel(Context context) {
        return new BaseConfigPreference(context).getDeviceModel();
    }

    public static String getV470Uid(Context context) {
        return new BaseUidPreference(context).getV470Uid();
    }

    public static boolean updateV470Uid(Context context, String uid)
    {
        // The uid is logged under tag "UID" before the write is attempted, so it reaches the debug
        // log whether or not the update succeeds.
        LogUtils.d("UID", "PreferenceTools updateV470Uid uid : " + uid);
        return new BaseUidPreference(context).updateV470Uid(uid);
    }

    public static boolean isUploadV470UidSuccess(Context context)
    {
        return new BaseUidPreference(context).isUploadV470UidSuccess();
    }

    /**
     * Upload state is written separately from the uid itself, so callers must update both to keep
     * them consistent.
     */
    public static boolean updateUploadV470UidState(Context context, boolean state)
    {
        return new BaseUidPreference(context).updateUploadV470UidState(state);
    }

    //用户设置存储模块 start
    public static String getOptStorageName(Context context){
        return new BaseSettingPreference(context).getOptStorageName();
    }

    /**
     * Storage name and path are independent entries; a caller changing the storage location must
     * call both setters.
     */
    public static boolean setOptStorageName(Context context, String optStorageName){
        return new BaseSettingPreference(context).updateOptStorageName(optStorageName);
    }

    public static String getOptStoragePath(Context context){
        return new BaseSettingPreference(context).getOptStoragePath();
    }

    public static boolean setOptStoragePath(Context context, String optStoragePath){
        return new BaseSettingPreference(context).updateOptStoragePath(optStoragePath);
    }
    //用户设置存储模块 end


    public static boolean isFirstInstallSohuvideoApp(Context context){
        // The Context is handed both to the constructor and to the method itself.
        return new BaseConfigPreference(context).isFirstInstallSohuvideoApp(context);
    }

    public static boolean updateFirstInstallSohuvideoApp(Context context, boolean isFirst){
        return new BaseConfigPreference(context).setFirstInstallSohuvideoApp(context,isFirst);
    }

    /**
     * The parameter isFirst carries the permission-checked flag and is passed through as is.
     */
    public static boolean updatePermissionChecked(Context context,boolean isFirst){
        return new BaseConfigPreference(context).updatePermissionChecked(isFirst);
    }

    public static boolean getPermissionChecked(Context context){
        return new BaseConfigPreference(context).getPermissionChecked();
    }
}
