/*
 * Finds storage volumes and their sizes. Each instance measures one path with StatFs at
 * construction and caches its total and free bytes. getExternalStorageDirectory builds a list of
 * SDCardInfo entries. When UIUtils.hasKitKat() is true, it takes them from the primary directory
 * and getExternalFilesDirs. Otherwise it parses the output of the mount command and keeps mount
 * points that an instance measures at 512 MiB or more. hasExtSDCard and getExtSDCardPath scan that
 * list for the first entry marked external. getStorageDirectories derives paths from storage
 * environment variables instead.
 */
package com.talrira.video.sdk.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.android.sdk.common.toolbox.LogUtils;
import com.talrira.video.sdk.android.constant.ConstantsHelper;
import com.talrira.video.sdk.android.tools.UIUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class SDCardUtils {

    private static final String TAG = "SDCardUtils";

	/**
	 * Sizes are in bytes and stay 0 when StatFs fails, which exist() reads as no storage.
	 */
	private long nSDTotalSize;
	private long nSDFreeSize;
	private String sdPath;

	public SDCardUtils(String path)
	{
		sdPath = path;
		// Sizes are fixed at construction, so later changes in free space are not seen by
		// getFreeSize.
		init();
	}

	public String getPath(){
		return this.sdPath;
	}

	private void init()
	{
		android.os.StatFs fs;
		try
		{
			fs = new StatFs(sdPath);
			long count = fs.getBlockCount();
			long size = fs.getAvailableBlocks();
			long availSize = fs.getBlockSize();
			// Block counts times block size give bytes; for example, 1,000,000 blocks of 4096
			// bytes is 4,096,000,000. Using long multiplication keeps large volumes from
			// overflowing.
			nSDTotalSize = count * availSize;
			nSDFreeSize = size * availSize;
		}
		catch(Exception e)
		{
		}
	}

	public boolean exist()
	{
		// Total size is the only signal here, since init leaves it at 0 when StatFs throws for the
		// path.
		return nSDTotalSize != 0;
	}


	public long getTotalSize()
	{
		return nSDTotalSize;
	}

	public long getFreeSize()
	{
		return nSDFreeSize;
	}

	private static long getFileSize(File f)
	{
		long size = 0;
		// Recurses into subdirectories and sums file lengths; a directory whose listFiles returns
		// null contributes 0.
		if (f.isDirectory()){
			File flist[] = f.listFiles();
			if (flist != null) {
				for (File aFlist : flist) {
					if (aFlist.isDirectory()) {
						size += getFileSize(aFlist);
					} else {
						size += aFlist.length();
					}
				}
			}
		}else{
			size = f.length();
		}
		return size;
	}

	public static boolean hasExtSDCard() {
		ArrayList<SDCardInfo> sdCardInfoArrayList = getExternalStorageDirectory();
		// The whole list is rebuilt on every call, so on older releases this runs the mount
		// command each time.
		for(SDCardInfo sdCard : sdCardInfoArrayList) {
			if(sdCard.isExternal) {
				return true;
			}
		}
		return false;
	}

	public static String getDefaultSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static String getExtSDCardPath() {
		ArrayList<SDCardInfo> sdCardInfoArrayList = getExternalStorageDirectory();
		for(SDCardInfo sdCard : sdCardInfoArrayList) {
			if(sdCard.isExternal) {
				return sdCard.path;
			}
		}
		// 默认返回机身内存路径
		return getDefaultSDCardPath();
	}

	@SuppressLint("NewApi")
	public static ArrayList<SDCardInfo> getExternalStorageDirectory() {

		ArrayList<SDCardInfo> paths =  new ArrayList<SDCardInfo>();

		String defaultPath = getDefaultSDCardPath();

		if (UIUtils.hasKitKat()) {  // 4.4
 			if (!TextUtils.isEmpty(defaultPath)) {
				SDCardInfo defaultSDCardInfo = new SDCardInfo();
				defaultSDCardInfo.path = defaultPath;
				defaultSDCardInfo.isExternal = false;
				paths.add(defaultSDCardInfo);
			}
			// 取第一个外置的SD卡
			File[] files = ConstantsHelper.getContext().getApplicationContext().getExternalFilesDirs(null);
			// Index 0 of getExternalFilesDirs is the primary volume's app directory, and later
			// indices are secondary volumes, which may be null when unmounted. The stored path is
			// the app-specific folder on that volume, not the card root.
			if ((files != null) && (files.length > 1) && (files[1] != null)) {
				SDCardInfo sdCardInfo = new SDCardInfo();
				sdCardInfo.path = files[1].getAbsolutePath();
				sdCardInfo.isExternal = true;
				paths.add(sdCardInfo);
			}
			for(SDCardInfo sdCard : paths){
				LogUtils.d(TAG, "4.4SDCardInfo:path："+sdCard.path+"       isExternal:"+sdCard.isExternal);
			}
			return paths;
		}

		// Android < 4.4
		Runtime runtime = Runtime.getRuntime();
		Process proc = null;
		BufferedReader bufferedReader = null;
		InputStreamReader inputStreamReader = null;
		try {

			// Each line of mount output lists the device, mount point, file system type and
			// options, separated by spaces.
			proc = runtime.exec("mount");
			InputStream is = proc.getInputStream();
			inputStreamReader = new InputStreamReader(is);
			bufferedReader = new BufferedReader(inputStreamReader);
			String str;
            // 过滤重复路径
            final HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
			LogUtils.d(TAG, "nathan2began");
			while ((str = bufferedReader.readLine()) != null) {

				LogUtils.d(TAG, "nathan2" + str);
                // mount完整信息: /dev/block/vold/179:33 /storage/sdcard1 vfat rw,dirsync,nosuid,nodev,noexec,relatime,uid=1000,gid=1015,fmask=0602,dmask=0602,allow_utime=0020,codepage=cp437,iocharset=iso8859-1,shortname=mixed,utf8,errors=remount-ro 0 0
                // 从返回的内容中可以该信息割成块，取重要的，逐一分析
				if ((!str.contains("fat") && !str.contains("fuse") && !str.contains("storage")) || str.contains("secure") ||
                        str.contains("asec") || str.contains("firmware") || str.contains("shell") || str.contains("obb") ||
						str.contains("legacy") || str.contains("data") || str.contains("tmpfs")) {
					// Reached when a line mentions none of fat, fuse or storage, or mentions an
					// excluded word such as asec, obb, data or tmpfs.
					continue;
				}

                // 从返回的信息中逐一取路径，判断该路径是否可用，再加入到paths中
				String[] one = str.split(" ");
				for (int i = 0; i < one.length; ++i) {
					String info = one[i];
					// For the sample line above, both /dev/block/vold/179:33 and /storage/sdcard1
					// contain a slash and become candidates; the option string has none.
					if (info.contains("/") && !info.contains("data") && !info.contains("Data") && !info.contains("/dev/fuse")) {
                        try {
							// The map only records paths already tried, so a mount point seen on
							// several lines is measured once.
							if(!hashMap.containsKey(info)) {
                                hashMap.put(info, 0);

								SDCardUtils sdCard = new SDCardUtils(info);
								// 512*1024*1024 is 536,870,912 bytes; a path whose StatFs fails
								// reports 0 and is dropped here.
								if(sdCard.getTotalSize() >= 512*1024*1024) {
									SDCardInfo sdCardInfo = new SDCardInfo();
									sdCardInfo.path = one[i];
									// Any accepted mount point other than the primary directory is
									// marked external.
									sdCardInfo.isExternal = !sdCardInfo.path.equals(defaultPath);
									paths.add(sdCardInfo);
								}
							}
                        } catch (Exception e) {
                        }

                    }
				}

			}
            hashMap.clear();

            if (paths.size() == 1) {
                // 只有一个可用路径;判断该路径是否有异常，加上手机默认路径再次判断
                // 有异常时，将手机默认路径加入
				if (!TextUtils.isEmpty(defaultPath)) {
					if (!defaultPath.equals(paths.get(0).path)) {
						SDCardInfo defaultSDCardInfo = new SDCardInfo();
						defaultSDCardInfo.path = defaultPath;
						defaultSDCardInfo.isExternal = false;
						paths.add(defaultSDCardInfo);
					}
				}
            }else if(paths.size() == 0 ) {
				// 没有可用路径时，将手机默认路径加入
				if (!TextUtils.isEmpty(defaultPath)) {
					SDCardInfo defaultSDCardInfo = new SDCardInfo();
					defaultSDCardInfo.path = defaultPath;
					defaultSDCardInfo.isExternal = false;
					paths.add(defaultSDCardInfo);
				}
			}

			// The TreeSet orders entries by path string and keeps one entry per path, so
			// /storage/sdcard0 sorts before /storage/sdcard1 and the list loses its discovery
			// order.
			if(paths.size() > 1) {
				Set<SDCardInfo> set = new TreeSet<SDCardInfo>(
						new Comparator<SDCardInfo>() {
							@Override
							public int compare(SDCardInfo p1, SDCardInfo p2) {
								return p1.path.compareTo(p2.path);
							}
						});

				set.addAll(paths);
				paths = new ArrayList<SDCardInfo>(set);
			}

			for(SDCardInfo sdCard : paths){
				LogUtils.d(TAG, "<Android4.4  SDCardInfo:path："+sdCard.path+"       isExternal:"+sdCard.isExternal);
			}

		} catch (IOException e) {
			LogUtils.e(TAG, e);
			// A failure to run or read mount yields null rather than an empty list.
			return null;
		} finally {
			// Closing the BufferedReader also closes the InputStreamReader it wraps, so only the
			// outermost reader that was created is closed.
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				} else if (inputStreamReader != null) {
					inputStreamReader.close();
				}
			} catch (IOException ignored) {
			}
			if (proc != null) {
				// destroy ends the mount process whether or not its output was read in full.
				proc.destroy();
			}
		}

		return paths;
	}


	/**
	 * Raw union class for representing a storage entry.
	 */
	public static class SDCardInfo {
		public String path;
		public boolean isExternal;
	}

	private static final Pattern DIR_SEPORATOR = Pattern.compile("/");

	/**
	 * Returns all available SD-Cards in the system (include emulated)
	 * 例如: A返回的值为 : mnt/sdcard2
	 * String[] availableDirectories = {
	 * mnt/sdcard2
	 * /mnt/sdcard/2/sdCard2
	 * /mnt/m-sata/storage
	 * /mnt/emmc/storage
	 * }
	 * @return Paths of available SD-Cards in the system
	 *
	 * @deprecated 推荐使用 {@link SDCardUtils#getExternalStorageDirectory()}, 已为android 4.4版本作了适配
	 */
	@Deprecated
	public static String[] getStorageDirectories() {
		// Final set of paths
		final Set<String> availableDirectoriesSet = new HashSet<String>();

		final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
		final String rawSecondaryStorages = System.getenv("SECONDARY_STORAGE");
		final String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
		if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
			// Device has physical external storage; use plain paths.
			if (TextUtils.isEmpty(rawExternalStorage)) {
				// EXTERNAL_STORAGE undefined; falling back to default.
				availableDirectoriesSet.add("/storage/sdcard0");
			} else {
				availableDirectoriesSet.add(rawExternalStorage);
			}
		} else {
			// Device has emulated storage; external storage paths should have
			// userId burned into them.
			final String rawUserId;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				rawUserId = "";
			} else {
				final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
				// For a primary path of /storage/emulated/0 the last folder is 0, which parses as
				// a number, so the entry becomes EMULATED_STORAGE_TARGET plus /0. A non-numeric
				// last folder leaves the user id empty, and the target is used alone.
				final String[] folders = DIR_SEPORATOR.split(path);
				final String lastFolder = folders[folders.length - 1];
				boolean isDigit = false;
				try {
					Integer.valueOf(lastFolder);
					isDigit = true;
				} catch (NumberFormatException ignored) {
				}
				rawUserId = isDigit ? lastFolder : "";
			}
			// /storage/emulated/0[1,2,...]
			if (TextUtils.isEmpty(rawUserId)) {
				availableDirectoriesSet.add(rawEmulatedStorageTarget);
			} else {
				availableDirectoriesSet.add(rawEmulatedStorageTarget + File.separator + rawUserId);
			}
		}
		// Add all secondary storages
		if (!TextUtils.isEmpty(rawSecondaryStorages)) {
			// All Secondary SD-CARDs split into array
			final String[] rawSecondaryStorageArray = rawSecondaryStorages.split(File.pathSeparator);
			// The set drops repeats, and the returned array follows HashSet iteration order, not
			// the order of the variables.
			Collections.addAll(availableDirectoriesSet, rawSecondaryStorageArray);
		}
		String[] storageDirectories = new String[availableDirectoriesSet.size()];
		availableDirectoriesSet.toArray(storageDirectories);
		return storageDirectories;
	}

}
