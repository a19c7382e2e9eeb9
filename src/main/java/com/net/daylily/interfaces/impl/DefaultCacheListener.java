/*
 * Reads and writes serialized network responses as files in the data cache directory, one file per
 * request URL including its query string. saveDataAsync stamps each response with its save time
 * and its lifetime in seconds before writing it. loadLocalDataAsync reads the file back and
 * decides between a cache hit and a miss, which sends the request to the network. When the device
 * is offline, any cached response is returned even if it has expired. File access goes through
 * static synchronized helpers, so reads and writes made through them never overlap across
 * instances.
 */
package com.net.daylily.interfaces.impl;

import com.android.sdk.common.toolbox.FileUtils;
import com.net.daylily.http.DaylilyRequest;
import com.net.daylily.http.NetworkResponseEx;
import com.net.daylily.interfaces.IDataCacheListener;
import com.net.http.center.CacheReturnData;
import com.net.http.center.tools.CacheUtils;
import com.net.http.center.tools.HttpLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;

/**
 * @ClassName: DefaultCacheListener
 * @Description: 默认实现，20分钟的超时，存储为FILE,
 *               无网络时只要有缓存就返回缓存数据，有网络时缓存过期则走网络。
 */
public class DefaultCacheListener implements IDataCacheListener {
	/**
	 * Lifetime in seconds that is written into each saved response. It starts at 1200, and only
	 * setExpiredTimeInSeconds changes it. The constant is a compile-time constant, so it can be
	 * used here before its declaration.
	 */
	private int expiredTime = DEFAULT_EXPIRED_TIME_IN_SECONDS;
	public static final int EXPIRED_TIME_FIVE_MINUTE = 5 * 60;// 5分钟
	private static final int DEFAULT_EXPIRED_TIME_FIVE_HOUR = 60 * 20;// 20分钟
	private static final int DEFAULT_EXPIRED_TIME_IN_SECONDS = DEFAULT_EXPIRED_TIME_FIVE_HOUR;// 20分钟
	private static String FILE_EXT = ".dch";

	/**
	 * 使用默认缓存时长，20分钟
	 */
	public DefaultCacheListener() {
	}

	/**
	 * 指定缓存超时时间，使用秒
	 * 
	 * @param timesec
	 *            时长，以秒为单位
	 */
	public DefaultCacheListener(int timesec) {
		super();
		setExpiredTimeInSeconds(timesec);
	}

	/**************************** Setter Getter ******************************/
	/**
	 * 设置过期时间
	 * 
	 * @param seconds
	 *            过期时间 （秒）
	 */
	public void setExpiredTimeInSeconds(int seconds) {
		// Zero or negative values are ignored and the previous lifetime is kept; for example, new
		// DefaultCacheListener(0) still caches for 1200 seconds.
		if (seconds <= 0) {
			return;
		}
		this.expiredTime = seconds;
	}

	/**************************** 读取缓存逻辑 ******************************/

	@Override
	public CacheReturnData loadLocalDataAsync(DaylilyRequest request) {
		CacheReturnData lrd = new CacheReturnData();
		HttpLog.debug(request, "use DefaultCacheListener to read data");
		// 取缓存
		File dataFile = getCacheFile(request);
		// Null means no cache directory is available, so this reports a miss without touching the
		// file system.
		if (null == dataFile) {
			HttpLog.debug(request, "do not get sd cache file, sd card may be not exists");
			lrd.setSuccess(false);
			return lrd;
		}
		Object cacheData = readSerObjectFromFile(dataFile);

		// A missing, unreadable or undeserializable file all come back as null from
		// readSerObjectFromFile.
		if (null == cacheData) {// 无缓存时，走网络
			HttpLog.debug(request, "no cache, getting from net");
			lrd.setSuccess(false);
		} else {
			// The cast relies on the file having been written by saveDataAsync, which stores a
			// NetworkResponseEx.
			NetworkResponseEx resEx = ((NetworkResponseEx) cacheData);
			// Being offline takes priority over expiry: a stale response still counts as a hit.
			if (!CacheUtils.isOnline()) {// 断网了，就返回缓存数据
				HttpLog.debug(request, "net is not available");
				lrd.setData(resEx);
				lrd.setSuccess(true);
			} else if (((NetworkResponseEx) cacheData).isExpired()) {// 数据过期，走网络
				HttpLog.debug(request, "data expired, get getting from net");
				lrd.setSuccess(false);
			} else {// 数据未过期，返回缓存数据
				HttpLog.debug(request, "data get from cache success");
				lrd.setData(resEx);
				lrd.setSuccess(true);
			}
		}
		return lrd;
	}

	/**************************** 保存缓存逻辑 ******************************/

	@Override
	public void saveDataAsync(DaylilyRequest request, NetworkResponseEx response) {
		HttpLog.debug(request, "save data to cache, expiredTime is " + expiredTime + "s");
		File dataFile = getCacheFile(request);
		response.setSaveTime(Calendar.getInstance().getTimeInMillis());
		response.setValidInterval(expiredTime);
		// This clears parsedData on the caller's own response object, so only the raw response
		// fields are serialized; a caller that needs the parsed result must read it before this
		// call.
		response.setParsedData(null);// 保存缓存时，不缓存解析好的数据
		saveSerObjectToFile(response, dataFile);
		HttpLog.debug(request, "data saved");
	}
	/**************************** 文件逻辑 ******************************/

	private File getCacheFile(DaylilyRequest request) {
		File cacheDir = CacheUtils.getDataCacheDir();
		if (null == cacheDir) {
			return null;
		}
		// The file name is derived from the full URL, including its query string, with the .dch
		// extension.
		File respFile = new File(cacheDir, FileUtils.buildFileName(request.getUrlWithQueryString(), FILE_EXT));
		HttpLog.debug(request, "get cache file : " + respFile.getAbsolutePath());
		return respFile;
	}

	/**
	 * 将一个可序列化的对象保存到文件中
	 * 
	 * @param object
	 *            保存的对象
	 * @param file
	 *            文件
	 */
	public synchronized static void saveSerObjectToFile(Object object, File file) {
		// A null object or a null file, such as when getCacheFile finds no cache directory,
		// silently skips the write.
		if (null == object || null == file) {
			return;
		}
		ObjectOutputStream objectOutputStream = null;

		try {
			objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
			objectOutputStream.writeObject(object);
		} catch (FileNotFoundException e) {
			HttpLog.error(e);
		} catch (IOException e) {
			HttpLog.debug(e.getMessage());
		} finally {
			try {
				if (null != objectOutputStream) {
					objectOutputStream.close();
				}
			} catch (IOException e) {
				HttpLog.debug(e.getMessage());
			}
		}

	}

	/**
	 * 将一个可序列化的对象从文件中读出
	 * 
	 * @param filename
	 *            文件名
	 */
	public synchronized static Object readSerObjectFromFile(String filename) {
		Object resObject = null;
		ObjectInputStream objectInputStream = null;
		try {
			objectInputStream = new ObjectInputStream(new FileInputStream(filename));
			resObject = objectInputStream.readObject();
		} catch (Exception e) {
			HttpLog.debug(e.getMessage());
			resObject = null;
		} finally {
			try {
				if (null != objectInputStream) {
					objectInputStream.close();
				}
			} catch (IOException e) {
				HttpLog.debug(e.getMessage());
			}
		}
		return resObject;
	}

	/**
	 * 将一个可序列化的对象从文件中读出
	 * 
	 * @param file
	 *            文件
	 */
	public synchronized static Object readSerObjectFromFile(File file) {
		// Delegates to the path overload, so it shares the same lock and the same null-on-failure
		// rule.
		return readSerObjectFromFile(file.getPath());
	}

}
