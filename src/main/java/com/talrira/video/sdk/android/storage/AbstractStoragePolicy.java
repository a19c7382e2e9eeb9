/*
 * Finds the device's storage volumes, keeps those whose paths contain a whitelisted name, narrows
 * them to mounted ones and picks a primary or user-selected volume. A subclass supplies the raw
 * volume list through getAllTalriRaStorageVolumeList. getAcceptableTalriRaStorageVolumeList
 * filters that list and caches the result in a static list that all instances share. Mount state
 * comes either from TalriRaStorageManager or from one of the check helpers, which read
 * /proc/mounts, file existence or the system storage service. A pluggable chooser then picks one
 * volume by size, by primary path or by the saved preference. The whitelist is read once at class
 * load from a properties resource through TalriRaStoragePropertiesHelper.
 */
package com.talrira.video.sdk.android.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.video.sdk.android.tools.BasePreferenceTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public abstract class AbstractStoragePolicy {

	/**
	 * Same value as the default descriptionId of a volume built without an explicit id.
	 */
	public static final int INVALID_DESCRIPTION_ID = -1;
	/**
	 * Names of framework methods looked up by reflection on the system storage service and its
	 * volume objects.
	 */
	public static final String METHOD_NAME_GET_ALLOW_MASS_STORAGE = "allowMassStorage";
	public static final String METHOD_NAME_GET_DESCRIPTION = "getDescription";
	public static final String METHOD_NAME_GET_DESCRIPTION_ID = "getDescriptionId";
	public static final String METHOD_NAME_GET_MAX_FILE_SIZE = "getMaxFileSize";
	public static final String METHOD_NAME_GET_PATH = "getPath";
	public static final String METHOD_NAME_GET_PRIMARY_VOLUME = "getPrimaryVolume";
	public static final String METHOD_NAME_GET_STORAGE_ID = "getStorageId";
	public static final String METHOD_NAME_GET_VOLUME_LIST = "getVolumeList";
	public static final String METHOD_NAME_GET_VOLUME_STATE = "getVolumeState";
	public static final String METHOD_NAME_IS_EMULATED = "isEmulated";
	public static final String METHOD_NAME_IS_REMOVABLE = "isRemovable";
	/**
	 * Name passed to Context.getSystemService to obtain the platform storage service.
	 */
	public static final String SYSTEM_STORAGE_SERVER_NAME = "storage";

	//Properties文件地址
	public static final String PROPERTIES_PATH = "/assets/sdcard.properties";
	/**
	 * Key under which the properties resource lists the whitelisted volume names, comma separated.
	 */
	public static final String POSSIBLE_SDCARD_KEY = "possible_sdcard_names";
	/**
	 * Evaluated once during class initialisation, so a later change of the primary external
	 * storage directory is not seen.
	 */
	public static final String SYSTEM_ANDROID_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Must be declared before the static block below: static initialisers run in source order, and
	 * if the block ran first this list would still be null and loadDataToList would return without
	 * loading anything.
	 */
	protected static List<String> possibleSDCardNames = new ArrayList<String>();//存放全部存储选择

	/**
	 * Shared by every policy instance because it is static, as is the acceptable cache below.
	 */
	protected static List<TalriRaStorgeVolume> allStorgeVolumes = new ArrayList<TalriRaStorgeVolume>();//存放系统所有存储

	/**
	 * Cache of whitelist-filtered volumes. It is cleared only by a refresh request, and callers
	 * receive copies of it.
	 */
	protected static List<TalriRaStorgeVolume> acceptableStorgeVolumes = new ArrayList<TalriRaStorgeVolume>();

	public static final String TAG = "AbstractStoragePolicy";

	static {
		loadPossibleSDCardNames();
	}

	/**
	 * Held weakly so the policy does not keep the Context alive.
	 */
	protected final WeakReference<Context> mRefContext;

	/**
	 * Created lazily by getTalriRaStorageVolumeChooser unless something sets it first.
	 */
	protected TalriRaStorageVolumeChooser mTalriRaStorageVolumeChooser;

	/**
	 * Selector values for FileSizeTalriRaStorageVolumeChooser: compare by available bytes or by
	 * total bytes.
	 */
	public static final int TYPE_FREE_SIZE = 0;//剩余空间
	public static final int TYPE_TOTAL_SIZE = 1;//总空间

	public AbstractStoragePolicy(Context context) {
		mRefContext = new WeakReference<>(context);

	}

	/**
	 * Snapshot of one storage volume. Identity is its path alone, through equals and hashCode, so
	 * two instances with the same path count as duplicates in sets and in filterRepeatedElement.
	 */
	public static class TalriRaStorgeVolume{
		public static final String TAG = "TalriRaStorgeVolume";

		private int mStorageId = -1;
		private final String mPath;
		private final String mDescription;
		private final boolean mRemovable;
		private final boolean mEmulated;
		private final boolean mAllowMassStorage;
		private final BigInteger mMaxFileSize;
		private int descriptionId = -1;
		/**
		 * Flags a volume added outside the whitelist, per the field's own note; nothing in the
		 * shown code reads it besides the accessor.
		 */
		private boolean isTemp = false;//是否是临时加入的，不是白名单列表的
		/**
		 * Overwritten on every getFreeSize call; it is never read on its own.
		 */
		private BigInteger freeSize;

		/**
		 * Never assigned; getStatFs builds a fresh StatFs on each call instead.
		 */
		private StatFs statFs;//分区信息

		public boolean isTemp() {
			return isTemp;
		}

		public void setTemp(boolean temp) {
			isTemp = temp;
		}

		/**
		 * Recomputed from the file system on every call: available blocks times block size.
		 * Example: 1,000,000 blocks of 4096 bytes gives 4,096,000,000, which is beyond int range,
		 * hence BigInteger. If the path cannot be stat'ed the result is zero.
		 */
		public BigInteger getFreeSize() {
			StatFs statFs = getStatFs();
			freeSize = statFs != null ? BigInteger.valueOf(statFs.getAvailableBlocks()).multiply(BigInteger.valueOf(statFs.getBlockSize())) : BigInteger.ZERO;
			return freeSize;
		}

		/**
		 * Delegates the mount check to TalriRaStorageManager for this path and remembers the
		 * answer in state, which toString prints.
		 */
		public TalriRaStorageVolumeState getTalriRaStorageVolumeState(Context context) {
			return state = TalriRaStorageManager.getInstance(context).getTalriRaVolumeState(getmPath());
		}

		public int getmStorageId() {
			return mStorageId;
		}

		public void setmStorageId(int mStorageId) {
			this.mStorageId = mStorageId;
		}

		public String getmPath() {
			return mPath;
		}

		public String getmDescription() {
			return mDescription;
		}

		public boolean ismRemovable() {
			return mRemovable;
		}

		public boolean ismEmulated() {
			return mEmulated;
		}

		public boolean ismAllowMassStorage() {
			return mAllowMassStorage;
		}

		public BigInteger getmMaxFileSize() {
			return mMaxFileSize;
		}

		/**
		 * Not referenced by the size logic in this class; an unknown size is stored as zero, not
		 * as this value.
		 */
		public static final long MAX_FILE_SIZE_NOT_KNOWN = -1;

		/**
		 * Last state fetched by getTalriRaStorageVolumeState; it stays null until that method has
		 * been called.
		 */
		private TalriRaStorageVolumeState state;
		/**
		 * Total size is read once here as block count times block size, so it does not follow
		 * later changes in the volume. If StatFs fails on the path it becomes zero. mStorageId
		 * keeps its default of -1.
		 */
		public  TalriRaStorgeVolume(String path, String description, boolean removable, boolean emulated, boolean allowMassStorage, int descriptionId) {
			mPath = path;
			mDescription = description;
			mRemovable = removable;
			mEmulated = emulated;
			mAllowMassStorage = allowMassStorage;
			this.descriptionId = descriptionId;

			// getBlockCount * getBlockSize = Total size
			StatFs statFs = getStatFs();

			if (statFs != null) {
				mMaxFileSize = BigInteger.valueOf(statFs.getBlockCount())
						.multiply(BigInteger.valueOf(statFs.getBlockSize()));
			} else {
				mMaxFileSize = BigInteger.valueOf(0);
			}
		}

		/**
		 * Delegates to the six-argument constructor, so the total size still comes from StatFs,
		 * then records the storage id.
		 */
		public TalriRaStorgeVolume(String path, String description, boolean removable, boolean emulated, int storageId, boolean allowMassStorage,  long maxFileSize, int descriptionId) {
			this(path, description, removable, emulated, allowMassStorage, descriptionId);

			mStorageId = storageId;
		}

		/**
		 * StatFs throws for paths it cannot read; the exception is logged and turned into null,
		 * which callers map to a size of zero.
		 */
		private StatFs getStatFs() {
			try {
				return new StatFs(getmPath());
			} catch (Exception e) {
				LogUtils.d(TAG, "getStatFs*()" + " Exception e = "+e);
				return null;
			}
		}

		@Override
		public boolean equals(Object o) {
			// A volume with a null path equals nothing, not even itself.
			if (o != null && o instanceof TalriRaStorgeVolume) {
				if (mPath != null) {
					TalriRaStorgeVolume volume = (TalriRaStorgeVolume) o;
					return mPath.equals(volume.mPath);
				}
			}
			return false;
		}

		@Override
		public int hashCode() {
			// Consistent with equals because both use only mPath.
			return mPath.hashCode();
		}

		@Override
		public String toString() {
			// Calls getFreeSize, so every string conversion, including log output, queries the
			// file system.
			return "TalriRaStorgeVolume [descriptionId=" + descriptionId
					+ ", freeSize=" + getFreeSize() + ", mAllowMassStorage="
					+ mAllowMassStorage + ", mDescription=" + mDescription
					+ ", mEmulated=" + mEmulated + ", mMaxFileSize="
					+ mMaxFileSize + ", mPath=" + mPath + ", mRemovable="
					+ mRemovable + ", mStorageId=" + mStorageId + ", state="
					+ state + "]";
		}
	}

	public static enum TalriRaStorageVolumeState{
		STATE_MOUNTED,
		STATE_NOT_MOUNTED,
		STATE_UNKNOWN;

		@Override
		public String toString() {
			// Gives the same text as the default enum name for all three constants.
			if (this == STATE_MOUNTED) {
				return "STATE_MOUNTED";
			}else if (this == STATE_NOT_MOUNTED) {
				return "STATE_NOT_MOUNTED";
			}else if (this == STATE_UNKNOWN) {
				return "STATE_UNKNOWN";
			}
			return super.toString();
		}

	}

	/**
	 * Raw, unfiltered volume list from the platform; isRefresh is passed straight through from the
	 * acceptable-list request.
	 */
	protected abstract List<TalriRaStorgeVolume> getAllTalriRaStorageVolumeList(boolean isRefresh);

	/**
	 * The result depends on which chooser is installed; the default compares total size.
	 */
	public TalriRaStorgeVolume getPrimaryTalriRaStorgeVolume(List<TalriRaStorgeVolume> storgeVolumes){
		return getTalriRaStorageVolumeChooser().getPrimaryTalriRaStorgeVolume(storgeVolumes);
	}

	/**
	 * Uses the cached acceptable list (no refresh) and keeps only mounted volumes before matching
	 * them against the saved storage path.
	 */
	public TalriRaStorgeVolume getSelectedTalriRaStorgeVolume(final Context context) {
		return getTalriRaStorageVolumeChooser().getSelectedTalriRaStorageVolume(context, getAcceptableMountedTalriRaStorageVolumeList(context, false));
	}

	/**
	 * 获取 已mount的存储卡
	 * @param mContext
	 * @param isRefresh
	 * @return
	 */
	public List<TalriRaStorgeVolume> getAcceptableMountedTalriRaStorageVolumeList(final Context mContext, boolean isRefresh) {
		// A null or empty acceptable list is returned as it is, so the result can be that same
		// empty instance.
		List<TalriRaStorgeVolume> acceptableList = getAcceptableTalriRaStorageVolumeList(isRefresh);
		List<TalriRaStorgeVolume> filteredAcceptableList = acceptableList;

		if (acceptableList != null && acceptableList.size() > 0) {
			filteredAcceptableList = new ArrayList<>();
			for (TalriRaStorgeVolume acceptableStorgeVolume : acceptableList) {
				if (acceptableStorgeVolume != null) {
					// Queries the mount state again for each volume on every call; anything other
					// than STATE_MOUNTED, including STATE_UNKNOWN, drops the volume.
					TalriRaStorageVolumeState talriraVolumeState = acceptableStorgeVolume.getTalriRaStorageVolumeState(mContext);
					if (talriraVolumeState == TalriRaStorageVolumeState.STATE_MOUNTED) {
						filteredAcceptableList.add(acceptableStorgeVolume);
					}
				}
			}
		}

		return filteredAcceptableList;
	}

	/**
	 * 过滤系统获得的所有存储，白名单中获得位置的方法
	 * @param isRefresh
	 * @return
	 */
	protected  List<TalriRaStorgeVolume> getAcceptableTalriRaStorageVolumeList(boolean isRefresh) {
		// 过滤白名单列表
		List<TalriRaStorgeVolume> storageListViewList = new ArrayList<TalriRaStorgeVolume>();
		// A refresh empties the shared cache first. Without a refresh, a non-empty cache is
		// returned as a copy and the platform is not queried.
		if (isRefresh) {
			acceptableStorgeVolumes.clear();
		}else if(acceptableStorgeVolumes != null && acceptableStorgeVolumes.size() > 0){
			return new ArrayList<TalriRaStorgeVolume>(acceptableStorgeVolumes);
		}

		List<TalriRaStorgeVolume> storageVolumes = getAllTalriRaStorageVolumeList(isRefresh);
		// An empty platform list leaves the cache empty, so the next non-refresh call queries the
		// platform again.
		if (storageVolumes == null || storageVolumes.size() <= 0) {
			return new ArrayList<TalriRaStorgeVolume>();
		}

		// If the whitelist is empty, this returns the platform list unchanged, so every volume is
		// accepted.
		List<TalriRaStorgeVolume> mixiongstorgeVolumes = toGetPossibleSdcards(storageVolumes, possibleSDCardNames);
		if (mixiongstorgeVolumes != null && mixiongstorgeVolumes.size() > 0) {
			// Appends to the shared cache; without a refresh this only runs while the cache is
			// empty, so no second batch is appended to a full cache.
			acceptableStorgeVolumes.addAll(mixiongstorgeVolumes);
		}

		if (acceptableStorgeVolumes != null && acceptableStorgeVolumes.size() > 0) {
			// Returns a copy so callers cannot change the shared cache.
			return new ArrayList<TalriRaStorgeVolume>(acceptableStorgeVolumes);
		}

		return new ArrayList<TalriRaStorgeVolume>();
	}

	/**
	 * Unlike the volume list, an empty result here is null rather than an empty list; volumes with
	 * empty paths are skipped.
	 */
	protected List<String> getAcceptableTalriRaStorageVolumePaths(boolean isRefresh) {
		List<TalriRaStorgeVolume> acceptableList = getAcceptableTalriRaStorageVolumeList(isRefresh);
		if (acceptableList != null && acceptableList.size() > 0) {
			List<String> tempTalriRaStorageVolumePathList = new ArrayList<String>();
			for (TalriRaStorgeVolume acceptableStorgeVolume : acceptableList) {
				if (acceptableStorgeVolume != null && !TextUtils.isEmpty(acceptableStorgeVolume.getmPath())) {
					tempTalriRaStorageVolumePathList.add(acceptableStorgeVolume.getmPath());
				}
			}

			return tempTalriRaStorageVolumePathList;
		}

		return null;
	}

	public abstract TalriRaStorageVolumeState getTalriRaVolumeState(String path);

	/**
	 * Runs from the static initialiser, so the whitelist is fixed once the class has loaded.
	 */
	protected static void loadPossibleSDCardNames(){
		loadDataToList(possibleSDCardNames, POSSIBLE_SDCARD_KEY);
	}

	protected static void loadDataToList(List<String> list, String key) {
		loadDataToList(list, key, ",");
	}

	/**
	 * Splits the property value and appends each non-empty, not yet present part. Example:
	 * "sdcard,extSdCard,sdcard" adds sdcard and extSdCard once each. A value with no separator is
	 * added whole. splitKey goes to String.split, so it is read as a regular expression. The
	 * RuntimeException for an empty splitKey is thrown inside the try, so it is caught and logged
	 * and never reaches the caller.
	 */
	protected static void loadDataToList(List<String> list, String key, String splitKey) {
		try {
			if (list == null) {
				return;
			}

			if (TextUtils.isEmpty(key)) {
				return;
			}

			String valuesStr = TalriRaStoragePropertiesHelper.getInstance().getValue(key);
			if (TextUtils.isEmpty(valuesStr)) {
				return;
			}

			if (TextUtils.isEmpty(splitKey)) {
				throw new RuntimeException("splitKey is empty or null");
			}

			if (valuesStr.contains(splitKey)) {
				String[] valuesArray = valuesStr.split(splitKey);
				if (valuesArray != null && valuesArray.length > 0) {
					for (int index = 0; index < valuesArray.length; index++) {
						String value = valuesArray[index];
						if (!TextUtils.isEmpty(value)) {
							//防止重复加入(若白名单存在重复的）
							if (!list.contains(value)) {
								list.add(value);
							}
						}
					}
				}
			}else{
				if (!list.contains(valuesStr)) {
					list.add(valuesStr);
				}
			}
		} catch (Exception e) {
			LogUtils.d(TAG, e.toString());
		}
	}

	protected static void loadDataToMap(Map<String, String> map, String key) {
		loadDataToMap(map, key, ",", "#");
	}

	/**
	 * Parses pairs such as "a#1,b#2,a#3" into {a=1, b=2}: the first value for a key wins, parts
	 * after the second field ("a#1#x" gives a=1) are ignored, and entries with an empty key or
	 * value are skipped. A string with neither separator adds nothing. As in loadDataToList, the
	 * separator checks throw inside the try, so the exceptions end up logged.
	 */
	protected static void loadDataToMap(Map<String, String> map, String key, String firstSplitKey, String secondSplitKey) {
		try {
			if (map == null) {
				return;
			}

			if (TextUtils.isEmpty(key)) {
				return;
			}

			String keyValueStr = TalriRaStoragePropertiesHelper.getInstance().getValue(key);
			if (TextUtils.isEmpty(keyValueStr)) {
				return;
			}

			if (TextUtils.isEmpty(firstSplitKey)) {
				throw new RuntimeException("firstSplitKey is empty or null");
			}

			if (TextUtils.isEmpty(secondSplitKey)) {
				throw new RuntimeException("secondSplitKey is empty or null");
			}

			if (keyValueStr.contains(firstSplitKey)) {//多个Key&Value（K-V），第一种情况
				String[] valuesArray = null;
				valuesArray = keyValueStr.split(firstSplitKey);
				//将多个Key&Value（K-V）数据结果放入Map中
				if (valuesArray != null && valuesArray.length > 0) {
					for (int index = 0; index < valuesArray.length; index++) {
						String str = valuesArray[index];
						//满足条件才进行添加
						if (!TextUtils.isEmpty(str) && str.contains(secondSplitKey)) {
							String[] array = str.split(secondSplitKey);
							if (array != null && array.length >= 2) {
								String storageKey = array[0];
								String storageValue = array[1];

								if (!TextUtils.isEmpty(storageKey) && !TextUtils.isEmpty(storageValue)) {
									//防止重复加入(Properties文件存在重复属性key的）
									if (!map.containsKey(storageKey)) {
										map.put(storageKey, storageValue);
									}
								}
							}
						}
					}
				}
			}else if(keyValueStr.contains(secondSplitKey)){// value0-value1，第二种情况
				String[] array = null;
				array = keyValueStr.split(secondSplitKey);
				//将单个Key&Value(K-V)数据结果放入Map中
				if (array != null && array.length >= 2) {
					String storageKey = array[0];
					String storageValue = array[1];
					if (!TextUtils.isEmpty(storageKey) && !TextUtils.isEmpty(storageValue)) {
						if (!map.containsKey(storageKey)) {//防止重复加入(Properties文件存在重复属性key的）
							map.put(storageKey, storageValue);
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtils.d(TAG, e.toString());
		}
	}

	// 只保留路径中包含白名单名称的存储
	private List<TalriRaStorgeVolume> toGetPossibleSdcards(List<TalriRaStorgeVolume> storageVolumes, List<String> possibleSDCardNames) {
		// When either list is empty the input is returned unfiltered; the caller counts on this to
		// accept every volume when no whitelist is configured.
		if ((storageVolumes == null || storageVolumes.size() <= 0) || (possibleSDCardNames == null || possibleSDCardNames.size() <= 0)) {
			return storageVolumes;
		}

		List<TalriRaStorgeVolume> possibleStorgeVolumes = new ArrayList<TalriRaStorgeVolume>();
		for (TalriRaStorgeVolume talriRaStorgeVolume : storageVolumes) {
			if (talriRaStorgeVolume == null || TextUtils.isEmpty(talriRaStorgeVolume.getmPath())) {
				continue;
			}

			boolean isExit = false;
			for (String possibleSDCardName : possibleSDCardNames) {
				// Substring match: a name such as "sdcard" also accepts "/storage/sdcard1" or any
				// path that merely contains it.
				if (talriRaStorgeVolume.getmPath().contains(possibleSDCardName)) {
					isExit = true;
					break;
				}
			}

			if (isExit) {
				possibleStorgeVolumes.add(talriRaStorgeVolume);
			}
		}

		return possibleStorgeVolumes;

	}



	/**
	 * Removes volumes with equal paths in place and keeps the first of each, in order. Example:
	 * [A:/x, B:/y, C:/x] becomes [A, B]. The argument list itself is cleared and refilled, and
	 * then returned.
	 */
	protected List<TalriRaStorgeVolume> filterRepeatedElement(List<TalriRaStorgeVolume> storgeVolumes) {
		if (storgeVolumes == null || storgeVolumes.size() <= 0) {
			return storgeVolumes;
		}

		LinkedHashSet<TalriRaStorgeVolume> storgeVolumeSet = new LinkedHashSet<TalriRaStorgeVolume>(storgeVolumes);
		storgeVolumes.clear();
		storgeVolumes.addAll(storgeVolumeSet);
		LogUtils.d(TAG, getClass().getSimpleName() + " " + "filterRepeatedElement()" + " storgeVolumes = "+storgeVolumes);
		return storgeVolumes;
	}

	/**
	 * Falls back to picking the volume with the largest total size.
	 */
	protected TalriRaStorageVolumeChooser getTalriRaStorageVolumeChooser() {
		if (mTalriRaStorageVolumeChooser == null) {
			mTalriRaStorageVolumeChooser = new FileSizeTalriRaStorageVolumeChooser(TYPE_TOTAL_SIZE);
		}
		return mTalriRaStorageVolumeChooser;
	}

	/**
	 * Lazily created singleton that loads the properties resource on first use and keeps it for
	 * the life of the process.
	 */
	public static class TalriRaStoragePropertiesHelper{

		private Properties properties;

		private TalriRaStoragePropertiesHelper() {}
		private static TalriRaStoragePropertiesHelper instance = null;

		public static TalriRaStoragePropertiesHelper getInstance() {
			if (instance == null) {
				synchronized (TalriRaStoragePropertiesHelper.class) {
					if (instance == null) {
						instance = new TalriRaStoragePropertiesHelper();
					}
				}
			}
			return instance;
		}

		public String getValue(String key) {
			return getValue(key, null);
		}

		/**
		 * If the resource is missing, this returns null even when a default value is given.
		 * Properties.load(InputStream) decodes bytes as ISO 8859-1, so re-encoding with that
		 * charset and decoding as UTF-8 recovers text that was stored as UTF-8.
		 */
		public String getValue(String key, String defaultValue) {
			Properties properties = getProperties(PROPERTIES_PATH);
			if (properties == null) {
				return null;
			}

			String value = properties.getProperty(key, defaultValue);
			if (StringUtils.isNotEmpty(value)) {
				try {
					//防止乱码（两头转换）
					value = new String(value.getBytes("ISO8859-1"), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					LogUtils.d(TAG, e.toString());
				}
			}
			return value;
		}

		/**
		 * Loads only once when the load succeeds; a missing resource leaves properties null, so
		 * the lookup is attempted again on the next call.
		 */
		private Properties getProperties(String propertiesPath) {
			if (properties == null) {
				properties = loadProperties(propertiesPath);
			}
			return properties;
		}

		private Properties loadProperties(String propertiesPath) {
			Properties properties = null;

			if (TextUtils.isEmpty(propertiesPath)) {
				return properties;
			}

			// The leading slash makes this an absolute classpath lookup, not a path relative to
			// this class's package.
			InputStream inputStream = TalriRaStoragePropertiesHelper.class.getResourceAsStream(propertiesPath);
			if (inputStream == null) {
				return properties;
			} else {
				try {
					// If load throws, the partly filled Properties object is still returned after
					// the error is logged.
					properties = new Properties();
					properties.load(inputStream);
				} catch (IOException e) {
					LogUtils.d(TAG, e.toString());
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
						LogUtils.d(TAG, e.toString());
						}
					}
				}
			}
			return properties;
		}

	}

	/**
	 * Base for the mount-state strategies; the Context is held through a SoftReference, and
	 * subclasses answer STATE_UNKNOWN once it has been cleared.
	 */
	public static abstract class TalriRaStorageMountedCheckHelper{
		/**
		 * Static, so every construction overwrites it with the newest helper's class name, and
		 * that tag then applies to logs from all helpers.
		 */
		protected static String TAG_MOUNTED;
		protected SoftReference<Context> contextReference;

		public TalriRaStorageMountedCheckHelper(Context context) {
			contextReference = new SoftReference<Context>(context);
			TAG_MOUNTED = getClass().getSimpleName();
		}

		public abstract TalriRaStorageVolumeState getVolumeState(String path);
	}

	/**
	 * 确定是否挂载
	 * 通过访问系统/proc/mounts文件
	 * 获取当前已经挂载的设备名称
	 *
	 */
	public static class TalriRaStorageMountedByProcMountCheckHelper extends TalriRaStorageMountedCheckHelper {

		public TalriRaStorageMountedByProcMountCheckHelper(Context context) {
			super(context);
		}

		@Override
		public TalriRaStorageVolumeState getVolumeState(String path_mount) {
			LogUtils.d(TAG_MOUNTED, "start getVolumeState"+" mountPoint"+ " : "+path_mount);
			TalriRaStorageVolumeState state = TalriRaStorageVolumeState.STATE_NOT_MOUNTED;
			if (TextUtils.isEmpty(path_mount)) {
				return state;
			}

			BufferedReader br = null;
			FileReader fr = null;
			File mountsFile = new File("/proc/mounts");
			try {
				String mounts = null;
				fr = new FileReader(mountsFile);
				br = new BufferedReader(fr);
				mounts = br.readLine();
				while (mounts != null) {
					LogUtils.d(TAG_MOUNTED, "mounts"+" : "+mounts);
					// Only entries whose source is under /dev/ count, so virtual file systems such
					// as tmpfs or proc are ignored.
					if(mounts.startsWith("/dev/")) {
						// Each /proc/mounts line is "device mountpoint type options ..." separated
						// by spaces. Example: "/dev/block/sda1 /mnt/media ext4 rw 0 0" gives
						// "/mnt/media" as its second field.
						String[] value = mounts.split("\\s");
						String path = value[1];//第二个便为路径

						LogUtils.d(TAG_MOUNTED, "path" + " = " + path +","+ "mountPoint" + " = " +path_mount);

						// Exact string comparison: a trailing slash or a symlinked alias of the
						// mount point does not match.
						if(path_mount.equals(path)){
							state = TalriRaStorageVolumeState.STATE_MOUNTED;
							LogUtils.d(TAG_MOUNTED, "break from getVolumeState");
							break;
						}
					}
					mounts = br.readLine();
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.toString());
			} finally {
				if (fr != null) {
					try {
						fr.close();
					} catch (IOException e) {
						LogUtils.d(TAG, e.toString());
					}
				}

				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						LogUtils.d(TAG, e.toString());
					}
				}
			}
			return state;
		}
	}

	/**
	 * 暂时不使用
	 *
	 */
	public static class TalriRaStorageMountedByFileExistCheckHelper extends TalriRaStorageMountedCheckHelper {

		@Deprecated
		public TalriRaStorageMountedByFileExistCheckHelper(Context context) {
			super(context);
		}

		@Override
		public TalriRaStorageVolumeState getVolumeState(String path) {
			File SDCardDir = new File(path);
			if (SDCardDir == null || !SDCardDir.exists()) {
				return TalriRaStorageVolumeState.STATE_NOT_MOUNTED;
			}

			if (SYSTEM_ANDROID_STORAGE_PATH.equals(path)) {
				//获取外部存储状态
	            String state = Environment.getExternalStorageState();
	            if (Environment.MEDIA_MOUNTED.equals(state)) {//存储设备可用
	            	return TalriRaStorageVolumeState.STATE_MOUNTED;
	            }else {
	            	return TalriRaStorageVolumeState.STATE_NOT_MOUNTED;
	            }
			}

			return TalriRaStorageVolumeState.STATE_MOUNTED;
		}
	}

	public static class TalriRaStorageMountedBySystemStorageManagerCheckHelper extends TalriRaStorageMountedCheckHelper {

		public TalriRaStorageMountedBySystemStorageManagerCheckHelper(Context context) {
			super(context);
		}

		@Override
		public TalriRaStorageVolumeState getVolumeState(String path) {
			if (TextUtils.isEmpty(path)) {
				return TalriRaStorageVolumeState.STATE_NOT_MOUNTED;
			}

			if (contextReference == null || contextReference.get() == null) {
				return TalriRaStorageVolumeState.STATE_UNKNOWN;
			}

			Object mSystemStorageManager = contextReference.get().getSystemService(SYSTEM_STORAGE_SERVER_NAME);
			if (mSystemStorageManager == null) {
				return TalriRaStorageVolumeState.STATE_UNKNOWN;
			}

			try {
				Method method = mSystemStorageManager.getClass().getMethod(METHOD_NAME_GET_VOLUME_STATE, String.class);
				if (method == null) {
					return TalriRaStorageVolumeState.STATE_UNKNOWN;
				}

				String tempResultString = (String)method.invoke(mSystemStorageManager, path);
				if (Environment.MEDIA_MOUNTED.equals(tempResultString)) {
					return TalriRaStorageVolumeState.STATE_MOUNTED;
				}else if(Environment.MEDIA_UNMOUNTED.equals(tempResultString)){
					return TalriRaStorageVolumeState.STATE_NOT_MOUNTED;
				}
			} catch (Exception e) {
				LogUtils.d(TAG_MOUNTED, "Exception e"+" = "+e.getMessage());
				return TalriRaStorageVolumeState.STATE_UNKNOWN;
			}

			return TalriRaStorageVolumeState.STATE_UNKNOWN;
		}
	}

	/**
	 * api方式
	 */
	public static class EnvironmentAPITalriRaStorageVolumeChooser extends TalriRaStorageVolumeChooser {

		@Override
		public TalriRaStorgeVolume getPrimaryTalriRaStorgeVolume(List<TalriRaStorgeVolume> storageVolumes) {
			if (storageVolumes == null) {
				return null;
			}

			for (TalriRaStorgeVolume talriRaStorgeVolume : storageVolumes) {
				if (talriRaStorgeVolume == null) {
					continue;
				}
				if (SYSTEM_ANDROID_STORAGE_PATH.equals(talriRaStorgeVolume.getmPath())) {
					return talriRaStorgeVolume;
				}
			}

			return null;
		}
	}

	/**
	 * 容量比较的类【大的优先】
	 *
	 */
	public static class FileSizeTalriRaStorageVolumeChooser extends TalriRaStorageVolumeChooser {
		/**
		 * Must be TYPE_FREE_SIZE or TYPE_TOTAL_SIZE; any other value makes
		 * getPrimaryTalriRaStorgeVolume throw once it reaches a non-null element.
		 */
		private int type = 0;

		public FileSizeTalriRaStorageVolumeChooser(int type) {
			this.type = type;
		}

		@Override
		public TalriRaStorgeVolume getPrimaryTalriRaStorgeVolume(List<TalriRaStorgeVolume> storageVolumes) {

			if (storageVolumes == null || storageVolumes.size() <= 0) {
				return null;
			}

			// Starts from the first element, which may be null; in that case the first non-null
			// volume replaces it.
			TalriRaStorgeVolume tempTalriRaStorgeVolume =  storageVolumes.get(0);//假定为首项
			for (TalriRaStorgeVolume talriRaStorgeVolume : storageVolumes) {
				if (talriRaStorgeVolume == null) {
					continue;
				}

				if (type == TYPE_FREE_SIZE) {
					// Free space is recomputed from StatFs on each getFreeSize call, so a volume
					// may be measured several times during one scan.
					if (tempTalriRaStorgeVolume == null || talriRaStorgeVolume.getFreeSize().compareTo(tempTalriRaStorgeVolume.getFreeSize()) > 0) {
						tempTalriRaStorgeVolume = talriRaStorgeVolume;
					}
				}else if(type == TYPE_TOTAL_SIZE){
					// The candidate replaces the current pick when max returns the candidate's own
					// BigInteger object, compared by reference. A strictly larger size always
					// qualifies: 32 GB followed by 64 GB picks the second. For equal sizes the
					// outcome depends on which object max returns.
					if (tempTalriRaStorgeVolume == null || talriRaStorgeVolume.getmMaxFileSize().max(tempTalriRaStorgeVolume.getmMaxFileSize()) == talriRaStorgeVolume.getmMaxFileSize()) {
						tempTalriRaStorgeVolume = talriRaStorgeVolume;
					}
				}else {
					throw new RuntimeException("FileSizeTalriRaStorageVolumeChooser type is neither TalriRaStorageConstants.TYPE_FREE_SIZE nor TalriRaStorageConstants.TYPE_TOTAL_SIZE ");
				}
			}

			return tempTalriRaStorgeVolume;
		}

	}

	/**
	 *  StorageManager指定存储路径的比较
	 *
	 */
	public static class StorageManagerTalriRaStorageChooser extends TalriRaStorageVolumeChooser {

		/**
		 * Platform objects, typically obtained through reflection, passed in by the creator;
		 * either may be null.
		 */
		private final Object systemStorageManager;
		private final Object[] systemStorageVolumes;

		public StorageManagerTalriRaStorageChooser(Object[] systemStorageVolumes, Object systemStorageManager) {
			this.systemStorageVolumes = systemStorageVolumes;
			this.systemStorageManager = systemStorageManager;
		}

		@Override
		public TalriRaStorgeVolume getPrimaryTalriRaStorgeVolume(List<TalriRaStorgeVolume> storageVolumes) {
			try {

				Method method = createGetPrimaryVolumeMethodByManager();
				Object primaryVolumeObject = null;
				if (method != null) {
					primaryVolumeObject = method.invoke(systemStorageManager);
				}
				// getPrimaryVolume的优先级高于存储列表
				if (primaryVolumeObject == null) {
					if (systemStorageVolumes == null || systemStorageVolumes.length <= 0) {
						return null;
					}

					method = createGetPrimaryVolumeMethodByArray();
					if (method != null) {
						// The cast to Object makes the array the single argument of invoke;
						// otherwise varargs would spread its elements as separate arguments.
						primaryVolumeObject = method.invoke(systemStorageManager, (Object) systemStorageVolumes);
					}

				}

				if (primaryVolumeObject == null) {
					return null;
				}

				String path = createFieldPath(primaryVolumeObject, METHOD_NAME_GET_PATH);
				if (TextUtils.isEmpty(path)) {
					return null;
				}

				// 如果primaryVolume的path在白名单里面，直接返回，不需要筛选最大空间的
				// 非sdcard不显示
				TalriRaStorgeVolume primaryStorgeVolume = findTalriRaStorageVolumeInAcceptableByPath(path, storageVolumes);
				if (primaryStorgeVolume == null) {
					return null;
				}
				return primaryStorgeVolume;

			} catch (Exception e) {
				LogUtils.d(TAG, e.toString());
			}

			return null;
		}

		private Method createGetPrimaryVolumeMethodByManager() {
			if (systemStorageManager == null) {
				return null;
			}

			Method method = null;
			try {
				method = systemStorageManager.getClass().getMethod(METHOD_NAME_GET_PRIMARY_VOLUME);
			} catch (Exception e) {
				LogUtils.d(TAG, e.toString());
			}
			return method;
		}

		private Method createGetPrimaryVolumeMethodByArray() {
			if (systemStorageManager == null) {
				return null;
			}

			Method method = null;
			try {
				method = systemStorageManager.getClass().getMethod(METHOD_NAME_GET_PRIMARY_VOLUME, Object[].class);
			} catch (Exception e) {
				LogUtils.d(TAG, e.toString());
			}
			return method;
		}


		//Storage Path存在于白名单里面，满足即返回
		private TalriRaStorgeVolume findTalriRaStorageVolumeInAcceptableByPath(String primaryVolumePath, List<TalriRaStorgeVolume> storageVolumes) {
			if (TextUtils.isEmpty(primaryVolumePath)) {
				return null;
			} else if (storageVolumes == null || storageVolumes.size() <= 0) {
				return null;
			}

			for (TalriRaStorgeVolume talriRaStorgeVolume : storageVolumes) {
				if (talriRaStorgeVolume == null) {
					continue;
				}

				if (primaryVolumePath.equals(talriRaStorgeVolume.getmPath())) {
					return talriRaStorgeVolume;
				}
			}
			return null;
		}



		/**
		 * Any result that is not a String, including a failed call, becomes null.
		 */
		private String createFieldPath(Object obj, String methodName) {
			Object object = createFieldFromMethod(obj, methodName);
			if (object != null && object instanceof String) {
				return (String) object;
			}
			return null;
		}

		/**
		 * Looks up a public no-argument method by name and invokes it; exceptions are logged and
		 * give null.
		 */
		private Object createFieldFromMethod(Object obj, String methodName){
			if (obj == null || TextUtils.isEmpty(methodName)) {
				return null;
			}
			Object object = null;
			try {
				Method method = obj.getClass().getMethod(methodName);
				if (method != null) {
					object = method.invoke(obj);
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.toString());
			}
			return object;
		}

	}

	/**
	 * Strategy base: subclasses decide the primary volume, and every chooser shares the lookup of
	 * the volume saved in preferences.
	 */
	public static abstract class TalriRaStorageVolumeChooser {

		public abstract TalriRaStorgeVolume getPrimaryTalriRaStorgeVolume(List<TalriRaStorgeVolume> storageVolumes);

		/**
		 * 获取被选择使用的存储卡
		 * @param context
		 * @param acceptableStorageVolumes
		 * @return 如果用户选择了acceptableStorageVolumes中的一项则返回选中的，否则返回null
		 */
		public TalriRaStorgeVolume getSelectedTalriRaStorageVolume(Context context, List<TalriRaStorgeVolume> acceptableStorageVolumes) {
			// The saved path must exactly equal a volume's path among the ones passed in;
			// otherwise the result is null, for example when the saved volume is no longer mounted
			// or no longer whitelisted.
			String choosedDirectory = BasePreferenceTools.getOptStoragePath(context);
			if (StringUtils.isEmpty(choosedDirectory)) {
				return null;
			}

			for (TalriRaStorgeVolume storageVolume : acceptableStorageVolumes) {
				if (storageVolume != null && choosedDirectory.equals(storageVolume.getmPath())) {
					return storageVolume;
				}
			}

			return null;

		}

	}

}
