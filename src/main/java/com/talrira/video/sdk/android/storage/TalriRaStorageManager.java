/*
 * Works out and creates the app's folders on external storage, and reports volume state and free
 * or total space, as one process-wide instance that tells observers when storage media change.
 * Each folder getter picks a volume in the same order: the policy's selected volume, then the
 * primary of the mounted acceptable volumes, then the platform's external storage folder if it is
 * mounted. It then builds a path under that volume, creates it if missing, and in most getters
 * falls back to the package's Android/data folder. Volume queries go to a storage policy, which a
 * nested factory builds once from the stored application context and the SDK level.
 * registerSDcardReceiver must be called before media broadcasts reach the nested receiver, which
 * refreshes the volume list and passes it to observers.
 */
package com.talrira.video.sdk.android.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.android.sdk.common.toolbox.FileUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.video.sdk.android.storage.AbstractStoragePolicy.TalriRaStorageVolumeState;
import com.talrira.video.sdk.android.storage.AbstractStoragePolicy.TalriRaStorgeVolume;
import com.talrira.youxuan.model.constants.BaseAppConstants;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.List;
import java.util.Observable;

public class TalriRaStorageManager extends Observable {
    public static final String TAG = "TalriRaStorageManager";
    /**
     * Relative folder under a volume root for downloads and the cache, video and apk subfolders.
     * It ends with a separator, so getters that append "/sub/" build a doubled separator, which
     * java.io.File collapses.
     */
    private static final String SAVE_PATH = "mxdownload/video/";// SD卡下载目录
    /**
     * Shared instance created by the first getInstance call; every later call returns it, whatever
     * context is passed.
     */
    private static TalriRaStorageManager instanceManager;
    /**
     * Holds the application context rather than the caller's, so the instance does not keep an
     * activity alive. get() can still return null, and the policy lookup and receiver registration
     * check for that.
     */
    private final WeakReference<Context> contextSoftReference;
    /**
     * Created once with the manager, so register and unregister act on the same receiver object.
     */
    private final BroadcastReceiver sdCardReceiver = new TalriRaStorageReceiver();
    private AbstractStoragePolicy storagePolicy;
    /**
     * Used to build the Android/data fallback paths and the old storage route. initPackageName
     * replaces it, so call that before asking for those paths if the default does not match.
     */
    private String packageName = "com.talrira.youxuan";
    /**
     * Relative and without a leading separator; the player cache getter joins it to the volume
     * root.
     */
    public static final String APP_PlayerCache_DIRECTORY = "TalriRa/TalriRaVideo/PlayerCache/";

    public static final String WEBVIEW_SAVE_DIR = "TalriRa/TalriRaVideo/Images/";
    /**
     * Names of marker files. Only their presence in the trace folder is read here, by the
     * isXxxExists methods.
     */
    private static final String APP_LOG_FILE = "applog.on";
    private static final String APP_LOG_LOCAL_FILE = "applog.local.on";
    private static final String PLAYER_LOG_FILE = "playerlog.on";

    /**
     * Private so that instances come only from getInstance.
     */
    private TalriRaStorageManager(Context context) {
        if (context == null) {
            // A null context is refused at once, because every policy and receiver call later
            // depends on the stored context.
            throw new RuntimeException("StorageManager constructor param context is null");
        }
        // The application context outlives activities, so keeping it avoids holding an activity
        // that has been finished.
        contextSoftReference = new WeakReference<Context>(context.getApplicationContext());
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from building two instances.
     */
    public static TalriRaStorageManager getInstance(Context context) {
        if (instanceManager == null) {
            synchronized (TalriRaStorageManager.class) {
                if (instanceManager == null) {
                    instanceManager = new TalriRaStorageManager(context);
                    // These return values are thrown away; the calls are made only for their side
                    // effects. Any exception from them is logged and does not undo the instance
                    // already built.
                    try {
                        // 获取应用外部文件目录
                        context.getExternalFilesDir(null);
                        // 获取用户缓存数据的目录
                        context.getExternalCacheDir();
                        // 获取外置sd卡的路径
                        Environment.getExternalStorageDirectory();
                    } catch (Exception e) {
                        LogUtils.printStackTrace(e);
                    }
                }
            }
        }
        return instanceManager;
    }

    public void initPackageName(String pkgName) {
        this.packageName = pkgName;
    }

    /**
     * With the default package name this gives "/Android/data/com.talrira.youxuan";
     * getTalriRaVolumeState uses it to cut a volume root out of a full path.
     */
    public String getOldStorageRoute() {
        return "/Android/data/" + packageName;
    }

    /**
     * Always "/mxdownload/video/", with separators on both ends so that it matches only as a whole
     * folder segment inside a path.
     */
    public String getStorageRoute() {
        return "/" + SAVE_PATH;
    }

    /**
     * Built lazily under the instance lock. If the weak context is already cleared, the factory
     * returns null and the field stays null, so a later call tries again.
     */
    private AbstractStoragePolicy getStoragePolicy() {
        if (storagePolicy == null) {
            synchronized (this) {
                if (storagePolicy == null) {
                    storagePolicy = TalriRaStoragePolicyFactory.getInstance().getStoragePolicy(contextSoftReference.get());
                }
            }
        }
        return storagePolicy;
    }

    /**
     * In this class, forceUpdate is true only from the media receiver; the folder getters pass
     * false and take whatever list the policy holds. Returns null when no policy exists.
     */
    public List<TalriRaStorgeVolume> getAcceptableMountedTalriRaStorageVolumeList(Context context, boolean forceUpdate) {
        AbstractStoragePolicy storagePolicy = getStoragePolicy();
        if (storagePolicy != null) {
            return storagePolicy.getAcceptableMountedTalriRaStorageVolumeList(context, forceUpdate);
        }
        return null;
    }

    /**
     * Cuts a file path down to its volume root before asking the policy, and returns STATE_UNKNOWN
     * when no policy exists.
     */
    public TalriRaStorageVolumeState getTalriRaVolumeState(String path) {
        AbstractStoragePolicy storagePolicy = getStoragePolicy();
        TalriRaStorageVolumeState state = TalriRaStorageVolumeState.STATE_UNKNOWN;
        if (storagePolicy != null) {

            if (StringUtils.isNotEmpty(path)) {
                String primaryPath = getStorageRoute();
                String primaryOldPath = getOldStorageRoute();
                // The download route is checked before the old route. For example,
                // "/mnt/sdcard/mxdownload/video/a.mp4" contains "/mxdownload/video/", so it is cut
                // to "/mnt/sdcard".
                if (path.contains(primaryPath)) {
                    path = path.substring(0, path.indexOf(primaryPath));
                } else if (path.contains(primaryOldPath)) {
                    // A path such as "/mnt/sdcard/Android/data/com.talrira.youxuan/x" becomes
                    // "/mnt/sdcard". A path matching neither route, or an empty one, goes to the
                    // policy unchanged.
                    path = path.substring(0, path.indexOf(primaryOldPath));
                }
            }

            state = storagePolicy.getTalriRaVolumeState(path);
        }
        return state;
    }

    public TalriRaStorgeVolume getPrimaryTalriRaStorgeVolume(List<TalriRaStorgeVolume> list) {
        AbstractStoragePolicy storagePolicy = getStoragePolicy();
        if (storagePolicy != null) {
            return storagePolicy.getPrimaryTalriRaStorgeVolume(list);
        }
        return null;
    }

    public TalriRaStorgeVolume getSelectedTalriRaStorgeVolume(Context context) {
        AbstractStoragePolicy storagePolicy = getStoragePolicy();
        if (storagePolicy != null) {
            return storagePolicy.getSelectedTalriRaStorgeVolume(context);
        }
        return null;
    }

    /**
     * 获得Free space 可用
     *
     * @return BigInteger 字节
     */
    public synchronized BigInteger getFreeSpaceSize(String path) {
        // Zero is returned both for an empty path and for a StatFs failure, so a caller cannot
        // tell a missing volume from a full one.
        BigInteger freeSize = BigInteger.valueOf(0);
        try {
            if (StringUtils.isNotEmpty(path)) {
                StatFs fs = new StatFs(path);
                freeSize = BigInteger.valueOf(fs.getAvailableBlocks())
                        .multiply(BigInteger.valueOf(fs.getBlockSize()));
                return freeSize;
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        return freeSize;
    }

    /**
     * 获得视频下载路径的可用大小，单位为byte
     *
     * @return BigInteger
     */
    public BigInteger getVideoDownloadFreeSpaceSize(Context context) {
        String path = getSdcardPath(context);
        return getFreeSpaceSize(path);
    }

    public BigInteger getVideoDownloadTotalSpaceSize(Context context) {
        String path = getSdcardPath(context);
        return getTotalSpaceSize(path);
    }

    /**
     * 获得Total space 总空间
     *
     * @return BigInteger 字节
     */
    public synchronized BigInteger getTotalSpaceSize(String path) {
        StatFs stat = null;
        BigInteger totalSize = BigInteger.valueOf(0);
        try {
            if (StringUtils.isNotEmpty(path)) {
                stat = new StatFs(path);
                totalSize = BigInteger.valueOf(stat.getBlockCount()).multiply(BigInteger.valueOf(stat.getBlockSize()));
                return totalSize;
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        return totalSize;
    }

    /**
     * 取得文件夹大小
     *
     * @param f 文件
     * @return 文件夹大小
     */
    public static long getFolderSize(File f) {
        long size = 0;
        try {
            File[] fileList = f.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果是子目录则递归计算
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + FileUtils.getFileSize(fileList[i]);
                }
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        return size;
    }

    /**
     * 缓存目录
     */
    public synchronized String getCachePath(Context context) {
        // Start time, kept only so that the info log can report how long resolving and creating
        // took.
        long currentTimeMillis = System.currentTimeMillis();
        // The policy's chosen volume comes first; if there is none, the primary of the mounted
        // acceptable list is used. The folder getters below all follow this same order.
        TalriRaStorgeVolume volume = getSelectedTalriRaStorgeVolume(context);
        if (volume == null) {
            List<TalriRaStorgeVolume> list = getAcceptableMountedTalriRaStorageVolumeList(context, false);
            volume = getPrimaryTalriRaStorgeVolume(list);
        }
        String volumePath = null;
        if (volume == null) {
            // Last resort when the policy has no volume: the platform external storage folder,
            // used only if its state is exactly MEDIA_MOUNTED.
            volumePath = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) ? Environment
                    .getExternalStorageDirectory().getPath() : null;
        } else {
            volumePath = volume.getmPath();
        }

        if (StringUtils.isEmpty(volumePath)) {
            return null;
        }

        File dirFile;
        // Avoids doubling the separator after the root. For example, volume "/mnt/sdcard" gives a
        // final path of "/mnt/sdcard/mxdownload/video/videoCache" after File normalizes it.
        if (volumePath.endsWith(File.separator)) {
            dirFile = new File(volumePath + SAVE_PATH + "/videoCache/");// 创建目录videoCache
        } else {
            dirFile = new File(volumePath + "/" + SAVE_PATH + "/videoCache/");// 创建目录videoCache
        }
        // A failed mkdirs is only logged. This getter has no fallback, so the path is returned
        // even when the folder could not be created.
        if (!dirFile.exists()) {
            boolean ret = dirFile.mkdirs();
            LogUtils.d("STORAGE", "videoCache is not exist and create file : " + dirFile.getAbsolutePath());
            LogUtils.d("STORAGE", "videoCache is not exist and create ret : " + ret);
        } else {
            LogUtils.d("STORAGE", "videoCache is exist file : " + dirFile.getAbsolutePath());
        }
        LogUtils.i("STORAGE",
                "TalriRaStorageManager getCachePath create file val : " + (System.currentTimeMillis() - currentTimeMillis) + " path : " + dirFile.getPath());
        return dirFile.getPath();
    }

    /**
     * 视频目录
     */
    public synchronized String getVideoPath(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        TalriRaStorgeVolume volume = getSelectedTalriRaStorgeVolume(context);
        if (volume == null) {
            List<TalriRaStorgeVolume> list = getAcceptableMountedTalriRaStorageVolumeList(context, false);
            volume = getPrimaryTalriRaStorgeVolume(list);
        }
        String volumePath = null;
        if (volume == null) {
            volumePath = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) ? Environment
                    .getExternalStorageDirectory().getPath() : null;
        } else {
            volumePath = volume.getmPath();
        }

        if (StringUtils.isEmpty(volumePath)) {
            return null;
        }

        File dirFile = null;
        if (volumePath.endsWith(File.separator)) {
            dirFile = new File(volumePath + SAVE_PATH + "/tempVideo/");// 创建目录tempVideo
        } else {
            dirFile = new File(volumePath + "/" + SAVE_PATH + "/tempVideo/");// 创建目录tempVideo
        }
        if (!dirFile.exists()) {
            boolean ret = dirFile.mkdirs();
            LogUtils.d("STORAGE", "1tempVideo is not exist and create file : " + dirFile.getAbsolutePath());
            LogUtils.d("STORAGE", "1tempVideo is not exist and create ret : " + ret);
        } else {
            LogUtils.d("STORAGE", "1tempVideo is exist file : " + dirFile.getAbsolutePath());
        }
        // 试写一个文件，检查目录是否可写
        boolean isCreateSucess = false;
        // Any old probe is deleted first because createNewFile returns false when the file already
        // exists, which would be taken as an unwritable folder. The probe is left in place after
        // success.
        File file = new File(dirFile, "test");
        if (file.exists()) {
            file.delete();
        }
        try {
            isCreateSucess = file.createNewFile();
        } catch (IOException e) {
            LogUtils.e(e);
        }
        // Falls back when the folder is still missing or the probe could not be created. The
        // fallback is only created, not probed, so its path is returned whatever mkdirs did.
        if (!dirFile.exists() || !isCreateSucess) {
            if (volumePath.endsWith(File.separator)) {
                dirFile = new File(volumePath + "Android/data/" + packageName + "/tempVideo/");// 创建目录tempVideo
            } else {
                dirFile = new File(volumePath + "/" + "Android/data/" + packageName + "/tempVideo/");// 创建目录tempVideo
            }
            if (!dirFile.exists()) {
                boolean ret = dirFile.mkdirs();
                LogUtils.d("STORAGE", "2tempVideo is not exist and create file : " + dirFile.getAbsolutePath());
                LogUtils.d("STORAGE", "2tempVideo is not exist and create ret : " + ret);
            } else {
                LogUtils.d("STORAGE", "2tempVideo is exist file : " + dirFile.getAbsolutePath());
            }
        }

        LogUtils.i("STORAGE",
                "TalriRaStorageManager getVideoPath create file val : " + (System.currentTimeMillis() - currentTimeMillis) + " path : " + dirFile.getPath());
        return dirFile.getPath();
    }

    /**
     * Returns <volume>/Android/data/<package>, creating it if needed. There is no further
     * fallback, so the path comes back even if creation failed.
     */
    public synchronized String getAndroidDataPackagePath(Context context) {
        TalriRaStorgeVolume volume = getSelectedTalriRaStorgeVolume(context);
        if (volume == null) {
            List<TalriRaStorgeVolume> list = getAcceptableMountedTalriRaStorageVolumeList(context, false);
            volume = getPrimaryTalriRaStorgeVolume(list);
        }
        String volumePath = null;
        if (volume == null) {
            volumePath = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) ? Environment
                    .getExternalStorageDirectory().getPath() : null;
        } else {
            volumePath = volume.getmPath();
        }

        if (StringUtils.isEmpty(volumePath)) {
            return null;
        }

        File dirFile = null;
        if (volumePath.endsWith(File.separator)) {
            dirFile = new File(volumePath + "Android/data/" + packageName + "/");
        } else {
            dirFile = new File(volumePath + "/" + "Android/data/" + packageName + "/");
        }
        if (!dirFile.exists()) {
            boolean ret = dirFile.mkdirs();
            LogUtils.d("STORAGE", "getDownloadPath is not exist and create file : " + dirFile.getAbsolutePath());
            LogUtils.d("STORAGE", "getDownloadPath dirFile is not exist and create ret : " + ret);
        } else {
            LogUtils.d("STORAGE", "getDownloadPath dirFile is exist file : " + dirFile.getAbsolutePath());
        }
        return dirFile.getPath();
    }

    /**
     * 获取播放器缓存目录
     */
    public synchronized String getPlayerCachePath(Context context) {
        TalriRaStorgeVolume volume = getSelectedTalriRaStorgeVolume(context);
        if (volume == null) {
            List<TalriRaStorgeVolume> list = getAcceptableMountedTalriRaStorageVolumeList(context, false);
            volume = getPrimaryTalriRaStorgeVolume(list);
        }
        String volumePath = null;
        if (volume == null) {
            volumePath = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) ? Environment
                    .getExternalStorageDirectory().getPath() : null;
        } else {
            volumePath = volume.getmPath();
        }

        if (StringUtils.isEmpty(volumePath)) {
            return null;
        }

        File dirFile = null;
        if (volumePath.endsWith(File.separator)) {
            dirFile = new File(volumePath + APP_PlayerCache_DIRECTORY);
        } else {
            dirFile = new File(volumePath + "/" + APP_PlayerCache_DIRECTORY);
        }
        if (!dirFile.exists()) {
            boolean ret = dirFile.mkdirs();
            LogUtils.d("STORAGE", "getPlayerCachePath is not exist and create file : " + dirFile.getAbsolutePath());
            LogUtils.d("STORAGE", "getPlayerCachePath dirFile is not exist and create ret : " + ret);
        } else {
            LogUtils.d("STORAGE", "getPlayerCachePath dirFile is exist file : " + dirFile.getAbsolutePath());
        }
        // The fallback is the package data folder itself, without a PlayerCache subfolder, so
        // files then sit directly in Android/data/<package>.
        if (!dirFile.exists()) {
            if (volumePath.endsWith(File.separator)) {
                dirFile = new File(volumePath + "Android/data/" + packageName + "/");
            } else {
                dirFile = new File(volumePath + "/" + "Android/data/" + packageName + "/");
            }
            if (!dirFile.exists()) {
                boolean ret = dirFile.mkdirs();
                LogUtils.d("STORAGE", "2tempVideo is not exist and create file : " + dirFile.getAbsolutePath());
                LogUtils.d("STORAGE", "2tempVideo is not exist and create ret : " + ret);
            } else {
                LogUtils.d("STORAGE", "2tempVideo is exist file : " + dirFile.getAbsolutePath());
            }
        }
        return dirFile.getPath();
    }

    /**
     * Builds <volume>/TalriRa/TalriRaVideo/Images. If it still does not exist after mkdirs, the
     * package data folder is used instead.
     */
    public synchronized String getWebViewCacheDir(Context context) {
        TalriRaStorgeVolume volume = getSelectedTalriRaStorgeVolume(context);
        if (volume == null) {
            List<TalriRaStorgeVolume> list = getAcceptableMountedTalriRaStorageVolumeList(context, false);
            volume = getPrimaryTalriRaStorgeVolume(list);
        }
        String volumePath = null;
        if (volume == null) {
            volumePath = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) ? Environment
                    .getExternalStorageDirectory().getPath() : null;
        } else {
            volumePath = volume.getmPath();
        }

        if (StringUtils.isEmpty(volumePath)) {
            return null;
        }

        File dirFile = null;
        if (volumePath.endsWith(File.separator)) {
            dirFile = new File(volumePath + WEBVIEW_SAVE_DIR);
        } else {
            dirFile = new File(volumePath + "/" + WEBVIEW_SAVE_DIR);
        }
        if (!dirFile.exists()) {
            boolean ret = dirFile.mkdirs();
            LogUtils.d("STORAGE", "getWebViewCacheDir is not exist and create file : " + dirFile.getAbsolutePath());
            LogUtils.d("STORAGE", "getWebViewCacheDir dirFile is not exist and create ret : " + ret);
        } else {
            LogUtils.d("STORAGE", "getWebViewCacheDir dirFile is exist file : " + dirFile.getAbsolutePath());
        }
        if (!dirFile.exists()) {
            if (volumePath.endsWith(File.separator)) {
                dirFile = new File(volumePath + "Android/data/" + packageName + "/");
            } else {
                dirFile = new File(volumePath + "/" + "Android/data/" + packageName + "/");
            }
            if (!dirFile.exists()) {
                boolean ret = dirFile.mkdirs();
                LogUtils.d("STORAGE", "getWebViewCacheDir is not exist and create file : " + dirFile.getAbsolutePath());
                LogUtils.d("STORAGE", "getWebViewCacheDir is not exist and create ret : " + ret);
            } else {
                LogUtils.d("STORAGE", "getWebViewCacheDir is exist file : " + dirFile.getAbsolutePath());
            }
        }
        return dirFile.getPath();
    }

    /**
     * 下载目录
     */
    public synchronized String getDownloadPath(Context context) {
        TalriRaStorgeVolume volume = getSelectedTalriRaStorgeVolume(context);
        if (volume == null) {
            List<TalriRaStorgeVolume> list = getAcceptableMountedTalriRaStorageVolumeList(context, false);
            volume = getPrimaryTalriRaStorgeVolume(list);
        }
        String volumePath = null;
        if (volume == null) {
            volumePath = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) ? Environment
                    .getExternalStorageDirectory().getPath() : null;
        } else {
            volumePath = volume.getmPath();
        }

        if (StringUtils.isEmpty(volumePath)) {
            return null;
        }

        File dirFile = null;
        if (volumePath.endsWith(File.separator)) {
            dirFile = new File(volumePath + SAVE_PATH + "/");
        } else {
            dirFile = new File(volumePath + "/" + SAVE_PATH + "/");
        }
        if (!dirFile.exists()) {
            boolean ret = dirFile.mkdirs();
            LogUtils.d("STORAGE", "getDownloadPath is not exist and create file : " + dirFile.getAbsolutePath());
            LogUtils.d("STORAGE", "getDownloadPath dirFile is not exist and create ret : " + ret);
        } else {
            LogUtils.d("STORAGE", "getDownloadPath dirFile is exist file : " + dirFile.getAbsolutePath());
        }
        // Only existence is checked here. A folder that exists but cannot be written to is still
        // returned.
        if (!dirFile.exists()) {
            if (volumePath.endsWith(File.separator)) {
                dirFile = new File(volumePath + "Android/data/" + packageName + "/");
            } else {
                dirFile = new File(volumePath + "/" + "Android/data/" + packageName + "/");
            }
            if (!dirFile.exists()) {
                boolean ret = dirFile.mkdirs();
                LogUtils.d("STORAGE", "2tempVideo is not exist and create file : " + dirFile.getAbsolutePath());
                LogUtils.d("STORAGE", "2tempVideo is not exist and create ret : " + ret);
            } else {
                LogUtils.d("STORAGE", "2tempVideo is exist file : " + dirFile.getAbsolutePath());
            }
        }
        return dirFile.getPath();
    }

    /**
     * sd卡根目录
     */
    public synchronized String getSdcardPath(Context context) {
        TalriRaStorgeVolume volume = getSelectedTalriRaStorgeVolume(context);
        if (volume == null) {
            List<TalriRaStorgeVolume> list = getAcceptableMountedTalriRaStorageVolumeList(context, false);
            volume = getPrimaryTalriRaStorgeVolume(list);
        }
        String volumePath = null;
        if (volume == null) {
            volumePath = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) ? Environment
                    .getExternalStorageDirectory().getPath() : null;
        } else {
            volumePath = volume.getmPath();
        }

        if (StringUtils.isEmpty(volumePath)) {
            return null;
        }

        File dirFile = null;
        if (volumePath.endsWith(File.separator)) {
            dirFile = new File(volumePath);
        } else {
            dirFile = new File(volumePath + "/");
        }
        // The result of mkdirs is ignored; the root path is returned either way.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getPath();
    }

    /**
     * These three checks depend only on whether a marker file exists under the trace folder, so
     * creating or deleting the file switches the matching flag.
     */
    public static boolean isLogFileExists() {
        return FileUtils.isFileExists(BaseAppConstants.APP_TRACE_DIRECTORY + APP_LOG_FILE);
    }

    public static boolean isLogLocalFileExists() {
        return FileUtils.isFileExists(BaseAppConstants.APP_TRACE_DIRECTORY + APP_LOG_LOCAL_FILE);
    }

    public static boolean isPlayerLogFileExists() {
        return FileUtils.isFileExists(BaseAppConstants.APP_TRACE_DIRECTORY + PLAYER_LOG_FILE);
    }

    /**
     * Builds <volume>/mxdownload/video/apk. If that does not exist after mkdirs, it uses
     * <volume>/Android/data/<package>/apk, which keeps the apk subfolder unlike the other
     * fallbacks.
     */
    public synchronized String getApkPath(Context context) {
        TalriRaStorgeVolume volume = getSelectedTalriRaStorgeVolume(context);
        if (volume == null) {
            List<TalriRaStorgeVolume> list = getAcceptableMountedTalriRaStorageVolumeList(context, false);
            volume = getPrimaryTalriRaStorgeVolume(list);
        }
        String volumePath = null;
        if (volume == null) {
            volumePath = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) ? Environment
                    .getExternalStorageDirectory().getPath() : null;
        } else {
            volumePath = volume.getmPath();
        }

        if (StringUtils.isEmpty(volumePath)) {
            return null;
        }

        File dirFile = null;
        if (volumePath.endsWith(File.separator)) {
            dirFile = new File(volumePath + SAVE_PATH + "/apk/");// 创建目录apk
        } else {
            dirFile = new File(volumePath + "/" + SAVE_PATH + "/apk/");// 创建目录apk
        }
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        if (!dirFile.exists()) {
            if (volumePath.endsWith(File.separator)) {
                dirFile = new File(volumePath + "Android/data/" + packageName + "/apk/");
            } else {
                dirFile = new File(volumePath + "/" + "Android/data/" + packageName + "/apk/");
            }
            if (!dirFile.exists()) {
                boolean ret = dirFile.mkdirs();
                LogUtils.d("STORAGE", "2tempVideo is not exist and create file : " + dirFile.getAbsolutePath());
                LogUtils.d("STORAGE", "2tempVideo is not exist and create ret : " + ret);
            } else {
                LogUtils.d("STORAGE", "2tempVideo is exist file : " + dirFile.getAbsolutePath());
            }
        }
        return dirFile.getPath();
    }

    /**
     * Returns the p2p folder under the ".sdkm" sibling of the package data folder, creating it
     * when missing. There is no fallback, and the result of mkdirs is ignored.
     */
    public synchronized String getP2pPath(Context context) {
        TalriRaStorgeVolume volume = getSelectedTalriRaStorgeVolume(context);
        if (volume == null) {
            List<TalriRaStorgeVolume> list = getAcceptableMountedTalriRaStorageVolumeList(context, false);
            volume = getPrimaryTalriRaStorgeVolume(list);
        }
        String volumePath = null;
        if (volume == null) {
            volumePath = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) ? Environment
                    .getExternalStorageDirectory().getPath() : null;
        } else {
            volumePath = volume.getmPath();
        }

        if (StringUtils.isEmpty(volumePath)) {
            return null;
        }

        File dirFile = null;
        if (volumePath.endsWith(File.separator)) {
            // ".sdkm" is appended to the package name, so this is a sibling of the package's data
            // folder, not a folder inside it. For example,
            // "/storage/emulated/0/Android/data/com.talrira.youxuan.sdkm/p2p".
            dirFile = new File(volumePath + "Android/data/" + packageName + ".sdkm/p2p/");// 创建目录p2p
        } else {
            dirFile = new File(volumePath + "/" + "Android/data/" + packageName + ".sdkm/p2p/");// 创建目录p2p
        }
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getPath();
    }

    /**
     * Does not use the context or the selected volume. When external storage is mounted it returns
     * the fixed app root plus "update"; otherwise it returns the system root folder. Neither path
     * is created here.
     */
    public String getAPKUpdatePath(Context context) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return BaseAppConstants.APP_ROOT_DIRECTORY + "update";
        } else {
            return Environment.getRootDirectory().getPath();
        }
    }

    /**
     * setChanged must come first, because Observable.notifyObservers does nothing unless the
     * changed flag is set; notifying then clears the flag again.
     */
    protected void notifyAllObservers(Object arg) {
        setChanged();
        notifyObservers(arg);
    }

    /**
     * Listens for mount, unmount, eject, removal and bad removal. Calling it again without
     * unregistering registers the same receiver again.
     */
    public void registerSDcardReceiver() {
        if (sdCardReceiver == null) {
            LogUtils.d(TAG, getClass().getSimpleName() + " registerSDcardReceiver faile  sdCardReceiver == null");
            return;
        }
        if (contextSoftReference == null || contextSoftReference.get() == null) {
            LogUtils.d(TAG, getClass().getSimpleName() + " registerSDcardReceiver faile  context  == null");
            return;
        }
        Context context = contextSoftReference.get();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media broadcasts carry a file scheme URI as their data. A filter with no data scheme
        // matches only intents without data, so without this line none of these actions would
        // arrive.
        intentFilter.addDataScheme("file");
        context.registerReceiver(sdCardReceiver, intentFilter);
        LogUtils.d(TAG, "registerSDcardReceiver success ");
    }

    /**
     * Any exception from unregisterReceiver, such as when the receiver is not registered, is
     * logged and does not reach the caller.
     */
    public void unRegisterSDcardReceiver() {
        if (sdCardReceiver == null) {
            LogUtils.d(TAG, "unRegisterSDcardReceiver faile  sdCardReceiver == null");
            return;
        }
        if (contextSoftReference == null || contextSoftReference.get() == null) {
            LogUtils.d(TAG, "unRegisterSDcardReceiver faile  context  == null");
            return;
        }
        Context context = contextSoftReference.get();
        try {
            context.unregisterReceiver(sdCardReceiver);
            LogUtils.d(TAG, "unRegisterSDcardReceiver success ");
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            LogUtils.d(TAG, "unRegisterSDcardReceiver faile  exception : " + e.getMessage());
        }
    }

    /**
     * Separate lazily created singleton that builds and caches one storage policy. The manager
     * caches the same object, so once a policy exists both hold it.
     */
    private static class TalriRaStoragePolicyFactory {
        private static TalriRaStoragePolicyFactory instanceFactory;
        private AbstractStoragePolicy storagePolicy;

        public static TalriRaStoragePolicyFactory getInstance() {
            if (instanceFactory == null) {
                synchronized (TalriRaStoragePolicyFactory.class) {
                    if (instanceFactory == null) {
                        instanceFactory = new TalriRaStoragePolicyFactory();
                    }
                }
            }
            return instanceFactory;
        }

        public AbstractStoragePolicy getStoragePolicy(Context context) {
            if (storagePolicy == null) {
                synchronized (this) {
                    if (storagePolicy == null) {
                        storagePolicy = createStoragePolicy(context);
                    }
                }
            }
            return storagePolicy;
        }

        /**
         * Returns null for a null context, which is the case when the manager's weak reference has
         * been cleared. Nothing is cached then, so the next request tries again.
         */
        private AbstractStoragePolicy createStoragePolicy(Context context) {
            if (context == null) {
                return null;
            }
            // Devices below API level 12 get the low SDK policy; all others get the middle SDK
            // policy.
            if (Build.VERSION.SDK_INT < 12) {
                return new LowSdkStoragePolicy(context);
            } else {
                return new MiddleSdkStroagePolicy(context);
            }
        }
    }

    /**
     * Static so that it holds no reference to a manager instance; it reaches the shared instance
     * through getInstance when a broadcast arrives.
     */
    private static class TalriRaStorageReceiver extends BroadcastReceiver {
        private static final String TAG = "TalriRaStorageReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.d(TAG, "sdCardReceiver action = " + action);
            // Mounting is included along with the removal actions, so observers hear of both new
            // and lost volumes.
            if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_EJECT.equals(action)
                    || Intent.ACTION_MEDIA_REMOVED.equals(action)
                    || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)
                    || Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                // The application context is passed on so that getInstance never keeps the
                // receiver's context if it happens to create the instance.
                context = context.getApplicationContext();

                TalriRaStorageManager instance = TalriRaStorageManager.getInstance(context);
                // Forces the policy to rebuild its volume list, since the media change makes any
                // cached list out of date, and sends the fresh list to every observer as the
                // update argument.
                instance.notifyAllObservers(instance.getAcceptableMountedTalriRaStorageVolumeList(context, true));
            }
        }

    }

}
