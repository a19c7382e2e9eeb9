/*
 * Gathers app-wide constants: storage directories built by string concatenation from the external
 * storage root, plus status, client and platform codes. Every path is computed once, when the
 * class is loaded.
 */
package com.talrira.youxuan.model.constants;

import com.android.sdk.common.toolbox.SdCardUtils;

import java.io.File;

public class BaseAppConstants {
	public final static String PACKAGE_NAME = "com.talrira.youxuan";
	/**
	 * Resolved once at class load. Each path below appends to it with no separator, so it has to
	 * end in one; "/sdcard/" would give "/sdcard/talrira/...".
	 */
	public final static String SD_CARD_DIRECTORY = SdCardUtils.getSdCardDirectory();
	public final static String APP_ROOT_DIRECTORY = SD_CARD_DIRECTORY
			+ "talrira/TalriRaOptimization/";
	/**
	 * Points into the app's own external files area under Android/data/<package>/files, ending in
	 * Res plus the platform separator.
	 */
	public final static String APP_EXTERNAL_SANDBOX_RES_DIRECTORY = SD_CARD_DIRECTORY
			+ "Android/data/"
			+ PACKAGE_NAME
			+ "/files/"
			+ "Res" + File.separator;
	public final static String APP_TRACE_DIRECTORY = APP_ROOT_DIRECTORY + "trace/";
	public final static String APP_DATA_DIRECTORY = APP_ROOT_DIRECTORY + "data/";
	/**
	 * Has no trailing separator, unlike the root directories it is built from.
	 */
	public final static String SPLASH_DIRECTORY = APP_EXTERNAL_SANDBOX_RES_DIRECTORY
			+ "splash";
	public final static String PROMOTION_MATERIAL_DIRECTORY = APP_EXTERNAL_SANDBOX_RES_DIRECTORY
			+ "material";
	public final static String IMAGELOADER_DISKCACHE_DIRECTORY = APP_ROOT_DIRECTORY
			+ "imageloader/cache";
	/**
	 * http code
	 */
	public static final int STATUS_CODE_SUCCESS = 200;
	public final static int CLIENT_TYPE = 10; // Client Type 10:android
	public static final int PLATFORM_PHONE = 6; // 移动网
	public final static String UID_TAG = "UID";
}
