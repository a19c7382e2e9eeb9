/*
 * Caches decoded images as PNG files and reads them back as Bitmaps. When the constructor is given
 * a cache path, that single file is used for every request. Otherwise each request maps to a file
 * in the image cache directory named from its cache key. Saving happens only when the response
 * already carries a parsed Bitmap and external storage has at least 10 MB free. An existing
 * non-empty file is never overwritten.
 */
package com.net.daylily.interfaces.impl;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import com.android.sdk.common.toolbox.BitmapUtils;
import com.android.sdk.common.toolbox.FileUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.net.daylily.http.DaylilyRequest;
import com.net.daylily.http.NetworkResponseEx;
import com.net.daylily.interfaces.IDataCacheListener;
import com.net.http.center.CacheReturnData;
import com.net.http.center.tools.CacheUtils;
import com.net.http.center.tools.HttpLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片缓存，按指定路径或按缓存key将图片以PNG保存到本地并读取
 */
public class ImageCacheListener implements IDataCacheListener {
	private static final int MB = 1048576;
	/**
	 * Minimum free external storage needed for a save: 10 * 1048576 = 10,485,760 bytes, compared
	 * against freeSpaceOnSd in bytes.
	 */
	private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10 * MB;

    private static String FILE_EXT = ".ich";

	private String cachePath;

	public ImageCacheListener(String cacheFilePath) {
		super();
		this.cachePath = cacheFilePath;
	}

	@Override
	public CacheReturnData loadLocalDataAsync(DaylilyRequest request) {
		CacheReturnData lrd = new CacheReturnData();
		HttpLog.debug(request, "use ImageCacheListener to read data");
		Bitmap pBitmap = null;
		// A non-empty fixed path takes priority over the request's cache key, for loading and
		// saving alike.
		if (!StringUtils.isEmpty(cachePath)) {
			pBitmap = loadLocalDataAsyncWithPath(cachePath);
		} else {
			pBitmap = loadLocalDataAsync(request.getCacheKey());
		}
		if (pBitmap == null) {
			HttpLog.debug(request, "no cache, getting from net");
			lrd.setSuccess(false);
		} else {
			HttpLog.debug(request, "data get from cache success");
			lrd.setData(pBitmap);
			lrd.setSuccess(true);
			lrd.setOriginalData(false);// 不是原始数据
		}

		return lrd;
	}

	@Override
	public void saveDataAsync(DaylilyRequest request, NetworkResponseEx response) {
		Object parsedData = response.getParsedData();
		// Nothing is saved unless a parser has already produced a Bitmap; raw response bytes are
		// never written here.
		if (parsedData == null) {
			return;
		}
		if (parsedData instanceof Bitmap) {
			Bitmap data = (Bitmap) parsedData;
			if (!StringUtils.isEmpty(cachePath)) {
				savePngToStorageWithPath(data, cachePath);
			} else {
				savePngToStorage(data, request.getCacheKey());
			}
		}
	}

	/********************************** 内部实现 ************************************/

	/**
	 * get bitmap
	 * 
	 * @param file
	 *            图片文件
	 * @return 读取到的图片，没有时为null
	 */
	private Bitmap loadLocalDataAsync(String pData, File file) {
		Bitmap pBitmap = null;
		if (file == null) {
			return null;
		}
		// A missing file and a file that fails to decode both give null, which the caller treats
		// as a miss.
		if (file.exists()) {
			pBitmap = BitmapUtils.decodeFile(file);
			if (pBitmap != null) {
				HttpLog.debug("get bitmap from local");
				return pBitmap;
			}
		}
		HttpLog.debug("no bitmap in local");
		return pBitmap;
	}

	private Bitmap loadLocalDataAsync(String pData) {
		if (StringUtils.isBlank(pData)) {
			HttpLog.debug("cacheKey is blank!!!");
			return null;
		}
		// getFileForKey returns null when there is no cache directory, and the two-argument
		// overload turns that into a null bitmap.
		return loadLocalDataAsync(pData, getFileForKey(pData));
	}

	private Bitmap loadLocalDataAsyncWithPath(String cacheFilePath) {
		if (StringUtils.isBlank(cacheFilePath)) {
			HttpLog.debug("cachePath is blank!!!");
			return null;
		}
		return loadLocalDataAsync(cacheFilePath, new File(cacheFilePath));
	}

	/**
	 * save bitmap
	 * 
	 * @param pBitmap
	 * @param cacheKey
	 * @return 是否保存成功
	 */
	private boolean savePngToStorage(Bitmap pBitmap, String cacheKey) {
		if (StringUtils.isBlank(cacheKey)) {
			HttpLog.debug("cacheKey is blank!!!");
			return false;
		}
		return savePng2Storage(pBitmap, getFileForKey(cacheKey));
	}

	private boolean savePngToStorageWithPath(Bitmap pBitmap, String cacheFilePath) {
		if (StringUtils.isBlank(cacheFilePath)) {
			HttpLog.debug("cachePath is blank!!!");
			return false;
		}
		return savePng2Storage(pBitmap, new File(cacheFilePath));
	}

	/**
	 * save bitmap
	 * 
	 * @param pBitmap
	 * @param file
	 * @return 是否保存成功
	 */
	private boolean savePng2Storage(Bitmap pBitmap, File file) {
		if (pBitmap == null || file == null || StringUtils.isBlank(file.getAbsolutePath())) {
			return false;
		}
		OutputStream outputStream = null;

		// Example: 2,000 available blocks of 4,096 bytes gives 8,192,000 bytes, which is below
		// 10,485,760, so the image is not saved.
		if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
			return false;
		}
		if (file != null) {
			// A zero-length file is deleted first so that it gets rewritten. A non-empty existing
			// file only has its modification time refreshed, and the method reports false.
			if (file.length() == 0) {
				file.delete();
			}
			if (file.exists()) {
				updateFileTime(file);
				return false;
			}
			try {
				FileUtils.prepareFile(file.getPath());
				outputStream = new FileOutputStream(file);
				pBitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
			} catch (IOException e) {
				HttpLog.error(e);
				return false;
			} finally {
				// Flushing and closing in finally releases the file handle on every path once the
				// stream has been opened.
				if (outputStream != null) {
					try {
						outputStream.flush();
						outputStream.close();
					} catch (IOException e) {
						HttpLog.error(e);
					}
				}
			}
		}
		return true;

	}

	private void updateFileTime(File file) {
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}

	/**
	 * Public, so callers can locate the cached file for a key; returns null when there is no image
	 * cache directory.
	 */
	public File getFileForKey(String pData) {
		File cacheFileDir = CacheUtils.getImageCacheDir();
		if (null == cacheFileDir) {
			return null;
		}
		return new File(cacheFileDir, FileUtils.buildFileName(pData, FILE_EXT));
	}

	private int freeSpaceOnSd() {
		// Available blocks times block size gives the free bytes on external storage, which are
		// then truncated to int.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize());
		return (int) sdFreeMB;
	}

}
