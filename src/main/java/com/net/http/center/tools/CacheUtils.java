/*
 * Static helper that keeps a cache root under the app's external files directory, hands out
 * DATACACHE and IMAGE subdirectories, maps image keys to .ich files and trims the image directory.
 * initiateDirectory must run first; until then, or when external storage is unavailable, the root
 * is null and the directory and file getters return null. removeCacheIfNoSpaceLeft totals the
 * image files and, when they pass 100 MB or free external space drops under 20 MB, deletes the
 * oldest-modified files until about 40% of that total is gone. An AtomicBoolean lets one thread
 * trim at a time.
 */
package com.net.http.center.tools;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.android.sdk.common.toolbox.FileUtils;
import com.android.sdk.common.toolbox.NetworkUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicBoolean;

public class CacheUtils {

    /**
     * Set by initiateDirectory and returned by getContext; isOnline passes it to NetworkUtils, and
     * it stays null before initialization.
     */
    private static Context mContext;
    /**
     * 根目录
     */
    private static File mRootDirectory;

    private static final String DEFAULT_DATA_CACHE_DIR = "DATACACHE";

    /**
     * 图片目录
     */
    private static final String DEFAULT_IMAGE_CACHE_DIR = "IMAGE";
    /**
     *图片文件格式
     */
    private static final String IMAGE_FILE_EXT = ".ich";

    /**
     * 1,048,576 bytes, so the image limit is 104,857,600 bytes and the free-space threshold
     * 20,971,520 bytes.
     */
    private static final int MB = 1024 * 1024;

    //image disk cache size limit 
    private static final int IMAGE_CACHE_SIZE = 100 * MB;//in bytes
        
    /**
     * 缓存所需的最低剩余存储空间
     */
    private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 20 * MB;

    private static AtomicBoolean mFileDeleting = new AtomicBoolean(false);

    /**
     * 
     * @Title: getContext
     * @Description: 返回保存的Application Context.在使用该工具之前请在Application onCreate时调用initiateDirectory方法.
     * @return
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 
     * @Title: getRootCacheDir
     * @Description: 获取缓存根目录
     * @return
     */
    public static File getRootCacheDir() {
        return mRootDirectory;
    }

    /**
     * 
     * @Title: getDataCacheDir
     * @Description: 获取DATACACHE 目录
     * @return
     */
    public static File getDataCacheDir() {
        return getCacheDir(DEFAULT_DATA_CACHE_DIR);
    }

    /**
     * 
     * @Title: getImageCacheDir
     * @Description: 获取IMAGE目录
     * @return
     */
    public static File getImageCacheDir() {
        return getCacheDir(DEFAULT_IMAGE_CACHE_DIR);
    }

    public static void removeCacheIfNoSpaceLeft() {
        // Only the caller that flips the flag from false to true trims; a concurrent caller
        // returns at once instead of waiting, and the finally block clears the flag even after an
        // exception.
        if (mFileDeleting.compareAndSet(false, true)) {
            try {
                File cacheDir = getImageCacheDir();
                if (cacheDir == null) {
                    return;
                }
                final File[] files = cacheDir.listFiles();
                // listFiles returns null when the path is not a readable directory, in which case
                // nothing is deleted.
                if (files == null) {
                    return;
                }
                int allCacheSize = 0;
                for (int i = 0; i < files.length; i++) {
                    allCacheSize += files[i].length();
                }
                HttpLog.debug("current image cache size is : " + allCacheSize);

                // Either condition triggers trimming; for a 120 MB cache (125,829,120 bytes)
                // minSize is 125,829,120 × 0.4 + 1 = 50,331,649 bytes.
                if (allCacheSize > IMAGE_CACHE_SIZE
                        || FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
                    int minSize = (int) (allCacheSize * 0.4 + 1); // 一次清理出约40%的缓存空间
                    int removeSize = 0;

                    // Ascending by lastModified, so the oldest files are deleted first.
                    Arrays.sort(files, new FileLastModifySort());

                    for (int i = 0; i < files.length; i++) {
                        // The length is read before deleting because a deleted file reports length
                        // 0.
                        int length = (int) files[i].length();
                        final long lastModified = files[i].lastModified();
                        // Only successful deletions count toward removeSize; a file that fails to
                        // delete is skipped and the loop moves on.
                        if (files[i].delete()) {
                            removeSize += length;
                            HttpLog.debug("file removed, lastModify time is:"
                                    + lastModified);
                        }
                        if (removeSize >= minSize) {
                            break;
                        }
                    }

                    // The directory is listed again only to log the new total once the target was
                    // reached.
                    if (removeSize >= minSize) {
                        final File[] cacheFiles = cacheDir.listFiles();
                        allCacheSize = 0;
                        for (int i = 0; i < cacheFiles.length; i++) {
                            allCacheSize += cacheFiles[i].length();
                        }
                        HttpLog.debug("image cache size after delete is : "
                                + allCacheSize);
                    }
                }
            } finally {
                mFileDeleting.set(false);
            }
        }
    }

    /**
     * Free bytes are available blocks times block size, computed in double and cast to int; for
     * example 10,000 blocks × 4,096 bytes gives 40,960,000, above the 20 MB threshold, and values
     * beyond Integer.MAX_VALUE saturate at it.
     */
    private static int freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        double sdFreeBytes = ((double) stat.getAvailableBlocks() * (double) stat
                .getBlockSize());
        return (int) sdFreeBytes;
    }
    
    /**
     * Returns null before initialization; otherwise creates the subdirectory if missing and
     * returns the File whether or not creation succeeded.
     */
    private static File getCacheDir(String subDir) {
        if (mRootDirectory == null) {
            return null;
        }
        File dir = new File(mRootDirectory, subDir);
        if (dir != null) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return dir;
    }
    
    /**
     * 
     * @Title: initiateDirectory
     * @Description: 初始化,在Application onCreate时调用. 
     * @param context
     */
    public static void initiateDirectory(Context context) {
        // The context is stored even when no root directory is found, so getContext and isOnline
        // still work without external storage.
        CacheUtils.mContext = context;
        mRootDirectory = getAppSdcardCacheDir(context);
        
        if (mRootDirectory == null) {
            HttpLog.debug("sd card may not exists");
            return;
        }
        
        if (!mRootDirectory.exists()) {
            mRootDirectory.mkdirs();
        }
    }
    

    /**
     * getExternalFilesDir(null) gives null when external storage is unavailable; the directory is
     * created if missing, and null is returned if that fails.
     */
    protected static File getAppSdcardCacheDir(Context context) {
        // /sdcard/Android/data/<application package>/files
        File applicationCacheDir = context.getExternalFilesDir(null);

        if (applicationCacheDir == null) {
            //failed to get external storage,probably it not exists
            return null;
        }

        HttpLog.debug("externalFileDirs  is : "
                + applicationCacheDir.getAbsolutePath());

        if (!applicationCacheDir.exists() && !applicationCacheDir.mkdirs()) {
            HttpLog.debug("Unable to create external cache directory");
            return null;
        }
        return applicationCacheDir;
    }

    public static boolean isOnline() {
        return NetworkUtils.isNetworkConnected(mContext);
    }

    /**
     * The file name comes from FileUtils.buildFileName with the key and the .ich extension; null
     * is returned before initialization.
     */
    public static File getImageFileForKey(String key) {
        File cacheDir = getImageCacheDir();
        if (cacheDir == null) {
            return null;
        }
        return new File(cacheDir, FileUtils.buildFileName(key, IMAGE_FILE_EXT));
    }

    public static String getImageFileExt() {
        return IMAGE_FILE_EXT;
    }
    
    private static class FileLastModifySort implements Comparator<File> {
        
        /**
         * Orders files by ascending modification time, with equal times comparing as 0.
         */
        @Override
        public int compare(File file1, File file2) {
            if (file1.lastModified() > file2.lastModified()) {
                return 1;
            } else if (file1.lastModified() == file2.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

}
