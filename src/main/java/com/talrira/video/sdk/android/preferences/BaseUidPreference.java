/*
 * Persists one uid string and a flag for whether its upload succeeded, in the "uid" preferences
 * store, through the getString, getInt and updateValue helpers of the base class. The upload flag
 * is stored as the int 1 or 0 rather than as a boolean.
 */
package com.talrira.video.sdk.android.preferences;

import android.content.Context;

import com.android.sdk.common.toolbox.BasePreferences;

public class BaseUidPreference extends BasePreferences {

	protected static final String KEY_V470_UPLOAD_STATE = "upload_state";
	protected static final String DEFAULT_STRING = "";
	protected static final int V470_UPLOAD_FAIL = 0;
	protected static final int V470_UPLOAD_SUCCESS = 1;
	protected static final String KEY_V470_UID = "v470_uid";
	protected static final String FILE_NAME = "uid";
	
	public BaseUidPreference(Context context) {
		super(context, FILE_NAME);
	}

	@Override
	protected void initPreferenceChanges() {
	}

	public String getV470Uid(){
		return getString(KEY_V470_UID, DEFAULT_STRING);
	}
	
	public boolean updateV470Uid(String uid){
		return updateValue(KEY_V470_UID, uid);
	}

	/**
	 * An absent key falls back to the fail value 0, so a store that was never written reads as not
	 * uploaded.
	 */
	public boolean isUploadV470UidSuccess(){
		return getInt(KEY_V470_UPLOAD_STATE, V470_UPLOAD_FAIL) == V470_UPLOAD_SUCCESS;
	}
	
	public boolean updateUploadV470UidState(boolean isSuccess){
		return updateValue(KEY_V470_UPLOAD_STATE, isSuccess ? V470_UPLOAD_SUCCESS : V470_UPLOAD_FAIL);
	}

}
