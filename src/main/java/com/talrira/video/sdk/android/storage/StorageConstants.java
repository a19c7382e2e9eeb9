/*
 * Holds the log tag string for storage logging.
 */
package com.talrira.video.sdk.android.storage;

public class StorageConstants {

	/**
	 * 日志标志
	 */
	final public static String LOG_TAG="STORAGE";
	
}
