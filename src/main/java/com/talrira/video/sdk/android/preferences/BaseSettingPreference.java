/*
 * Stores and reads back the user's storage choice, a name and a path, as strings through the base
 * class's getString and updateValue.
 */
package com.talrira.video.sdk.android.preferences;

import android.content.Context;

import com.android.sdk.common.toolbox.BasePreferences;

/**
 * Keeps the user's chosen storage (its name and path) in the "setting" preferences file.
 */
public class BaseSettingPreference extends BasePreferences {

	protected static final String FILE_NAME = "setting";
	/**
	 * Both getters return this when their key has never been written.
	 */
	protected static final String DEFAULT_STRING = "";
	protected static final String KEY_OPT_STORAGE_NAME = "opt_storage_name";
	protected static final String KEY_OPT_STORAGE_PATH = "opt_storage_path";

	public BaseSettingPreference(Context context) {
		super(context, FILE_NAME);
	}

	@Override
	protected void initPreferenceChanges() {
	}

	public String getOptStorageName() {
		return getString(KEY_OPT_STORAGE_NAME, DEFAULT_STRING);
	}

	public boolean updateOptStorageName(String name) {
		return updateValue(KEY_OPT_STORAGE_NAME, name);
	}

	public String getOptStoragePath() {
		return getString(KEY_OPT_STORAGE_PATH, DEFAULT_STRING);
	}

	/**
	 * Name and path are saved separately, so a caller that changes storage should update both.
	 */
	public boolean updateOptStoragePath(String path) {
		return updateValue(KEY_OPT_STORAGE_PATH, path);
	}
}
