/*
 * Reads mount state, paths and free or total byte counts of storage through Environment and
 * StatFs, and formats byte counts as B, KB, MB, GB or TB text. The size getters share
 * getAvailableSize and getTotalSize. These return -1 for a path that is empty, missing or not a
 * directory, while the SD card variants return 0 when external storage is not mounted.
 */
package com.talrira.video.sdk.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.android.sdk.common.toolbox.StringUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 内存卡和可用空间计算工具 
 */
public class BlocksUtils {

    // 这个类不能被实例化
    private BlocksUtils() {
        // Throwing here also stops reflective instantiation of this static-only class.
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    
    // 判断SD卡是否有效（是否插入）
    public static boolean isSDCardEnable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // 获取系统SD卡的根目录的路径
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    // 获取系统根目录的路径
    public static String getRootDirectoryPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }

    // 获取某路径的存储可用空间，单位：bytes
    public static long getAvailableSize(String path) {
        if(StringUtils.isNotEmpty(path)) {
            File file = new File(path);
            if(file.exists() && file.isDirectory()) {
                StatFs fs = new StatFs(path);
                fs.restat(path);
                // Before JELLY_BEAN_MR2 the int block size is cast to long first so the product
                // does not overflow; for example, 1,000,000 blocks of 4096 bytes is 4,096,000,000,
                // which is above Integer.MAX_VALUE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    return fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
                else
                    return fs.getAvailableBlocks() * (long)fs.getBlockSize();
            }
        }
        return -1;
    }

    // 获取某路径的存储总空间，单位：bytes
    public static long getTotalSize(String path) {
        if(StringUtils.isNotEmpty(path)) {
            File file = new File(path);
            if(file.exists() && file.isDirectory()) {
                StatFs fs = new StatFs(path);
                fs.restat(path);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    return fs.getBlockCountLong() * fs.getBlockSizeLong();
                else
                    return fs.getBlockCount() * (long)fs.getBlockSize();
            }
        }
        return -1;
    }

    // 获取SD卡的可用空间，单位：bytes
    public static long getSDAvailableSize() {
        if(isSDCardEnable())
            return getAvailableSize(Environment.getExternalStorageDirectory().toString());
        return 0;
    }

    // 获取Data目录的可用空间，单位：bytes
    public static long getSystemAvailableSize() {
        return getAvailableSize("/data");
    }
    
    //判断本地空间是否满足下载文件
    public static boolean hasEnoughMemory(String path)
    {
        File file = new File(path);
        // File.length gives 0 for a path that does not exist, so the check then only asks whether
        // any space is free.
        long size = file.length();
        // Only paths under /sdcard or /mnt/sdcard are checked against external storage, and every
        // other path against /data; the comparison is strict, so exactly equal space counts as not
        // enough.
        if(path.startsWith("/sdcard") || path.startsWith("/mnt/sdcard"))
        {
            return (getSDAvailableSize() > size);
        }else{
            return (getSystemAvailableSize() > size);
        }
    }

    // 获取SD卡的总空间，单位：bytes
    public static long getSDTotalSize() {
        if(isSDCardEnable())
            return getTotalSize(Environment.getExternalStorageDirectory().toString());
        return 0;
    }

    // 获取Data目录的总空间，单位：bytes
    public static long getSysTotalSize() {
        return getTotalSize("/data");
    }

    // 格式化文件大小，传入参数：以byte为单位
    public static String getFormatSize(long size) {

        // Each step divides by 1024 and uses the first unit whose value is at least 1; negative
        // input, such as -1 from getAvailableSize, falls into the bytes branch as "-1B".
        if (size == 0) return "0B";

        double kiloByte = size * 1.0 / 1024;
        if(kiloByte < 1) {
            return size + "B";
        }

        double megaByte = kiloByte * 1.0 / 1024;
        if(megaByte < 1) {
            // 不显示小数点
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            // HALF_DOWN drops an exact half: 1536 bytes is 1.5 KB and prints as 1KB.
            return result1.setScale(0, BigDecimal.ROUND_HALF_DOWN).toPlainString() + "KB";
        }

        double gigaByte = megaByte * 1.0 / 1024;
        if(gigaByte < 1) {
            // 显示两位小数点
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            // Example: 5,242,880 bytes is 5.0 MB and prints as 5.00MB.
            return result2.setScale(2, BigDecimal.ROUND_HALF_DOWN).toPlainString() + "MB";
        }

        double teraBytes = gigaByte * 1.0 / 1024;
        if(teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_DOWN).toPlainString() + "GB";
        }

        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_DOWN).toPlainString() + "TB";
    }
}
