/*
 * Reads and writes device identifiers and two flags through the base class's getString, getInt and
 * updateValue. Each update returns what updateValue reports, and unset strings read as empty.
 */
package com.talrira.video.sdk.android.preferences;

import android.content.Context;

import com.android.sdk.common.toolbox.BasePreferences;

/**
 * Keeps the device ids (old and new uid, gid, pid, model) and the first-install and
 * permission-checked flags in the "config" preferences file. Flags are stored as 1/0.
 */
public class BaseConfigPreference extends BasePreferences {

	protected static final String FILE_NAME = "config";
	/**
	 * Every string getter returns this when its key has never been written.
	 */
	protected static final String DEFAULT_STRING = "";
	protected static final String KEY_OLD_UID = "old_uid";
	protected static final String KEY_NEW_UID = "new_uid";
	protected static final String KEY_NEW_GID = "new_gid";
	/**
	 * Keys are used exactly as written, so renaming one leaves values already saved under the old
	 * key.
	 */
	protected static final String KEY_DEVICE_PID = "device_pid";
	protected static final String KEY_DEVICE_MODEL = "device_model";
	protected static final String KEY_FIRST_INSTALL = "first_install";
	protected static final String KEY_PERMISSION_CHECKED = "permission_checked";

	public BaseConfigPreference(Context context) {
		super(context, FILE_NAME);
	}

	/**
	 * No preference change handling for this file.
	 */
	@Override
	protected void initPreferenceChanges() {
	}

	public String getOldUid() {
		return getString(KEY_OLD_UID, DEFAULT_STRING);
	}

	public boolean updateOldUid(String uid) {
		return updateValue(KEY_OLD_UID, uid);
	}

	public String getNewUid() {
		return getString(KEY_NEW_UID, DEFAULT_STRING);
	}

	public boolean updateNewUid(String uid) {
		return updateValue(KEY_NEW_UID, uid);
	}

	public String getNewGid() {
		return getString(KEY_NEW_GID, DEFAULT_STRING);
	}

	public boolean updateNewGid(String gid) {
		return updateValue(KEY_NEW_GID, gid);
	}

	public String getDevicePid() {
		return getString(KEY_DEVICE_PID, DEFAULT_STRING);
	}

	public boolean updateDevicePid(String pid) {
		return updateValue(KEY_DEVICE_PID, pid);
	}

	public String getDeviceModel() {
		return getString(KEY_DEVICE_MODEL, DEFAULT_STRING);
	}

	public boolean updateDeviceModel(String model) {
		return updateValue(KEY_DEVICE_MODEL, model);
	}

	/**
	 * True until the flag has been cleared once.
	 */
	public boolean isFirstInstallSohuvideoApp(Context context) {
		// Defaults to 1, so a fresh install reads true until false is stored.
		return getInt(KEY_FIRST_INSTALL, 1) == 1;
	}

	public boolean setFirstInstallSohuvideoApp(Context context, boolean isFirst) {
		// Stores 1 or 0; any other stored int would read back as false.
		return updateValue(KEY_FIRST_INSTALL, isFirst ? 1 : 0);
	}

	public boolean getPermissionChecked() {
		// Defaults to 0, so it reads false until true has been stored, and only a stored 1 counts
		// as checked.
		return getInt(KEY_PERMISSION_CHECKED, 0) == 1;
	}

	public boolean updatePermissionChecked(boolean checked) {
		return updateValue(KEY_PERMISSION_CHECKED, checked ? 1 : 0);
	}
}
