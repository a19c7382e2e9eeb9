/*
 * Collects device identifiers and display and app facts into one lazily created instance, which
 * callers reach through getInstance and fill by calling initInstance with a Context. init first
 * derives the UID and then the GID. Each is reused from preferences when already stored; otherwise
 * it is hashed from telephony IDs, CPU and hardware serials or the MAC, falling back to a hashed
 * random UUID. Many getters (PID, model, partner and build numbers, app version, screen size)
 * cache their first non-empty result in a field or in preferences, so later calls return that
 * first value. The CPU serial lookup chains three readers of /proc/cpuinfo and moves to the next
 * one only when the previous one returns the "Exception" sentinel.
 */
package com.talrira.video.sdk.android.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.sdk.common.toolbox.FileUtils;
import com.android.sdk.common.toolbox.HashUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.NetworkUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.video.sdk.android.deviceinfo.UidTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DeviceConstants {

	private static final String TAG = "DeviceConstants";

	/**
	 * The JVM initializes this nested class on the first getInstance call, so the single instance
	 * is created lazily and exactly once without explicit locking.
	 */
	private static class DeviceConstantsHolder {
		private static final DeviceConstants HOLDER = new DeviceConstants();
	}

	/**
	 * 获取deviceconstants
	 * @return
	 */
	public static DeviceConstants getInstance() {
		return DeviceConstantsHolder.HOLDER;
	}

	/**
	 * 初始化设备信息
	 * @param context
	 */
	public void initInstance(Context context)
	{
		// Every call reruns init and overwrites all fields, but UID and GID come back from
		// preferences once stored, so they stay the same across calls.
		init(context);
	}

	/**
	 * Values that generateUID and generateUidBeforeV470 store in mGenType to record which branch
	 * produced the UID.
	 */
	public static final int UID_GEN_TYPE_RANDOM = 0x0000;
	public static final int UID_GEN_TYPE_DEVICE = 0x0001;
	public static final int UID_GEN_TYPE_LOCAL_SAVED = 0x0002;
	public static final int GID_GEN_TYPE_RANDOM = 0;
	public static final int GID_GEN_TYPE_DEVICE = 1;
	public static final int GID_GEN_TYPE_LOCAL_SAVED = 2;
	public static final int ANDROID_TALRIRA_PID = 1;

	public static final String ANDROID_SYS = "android";
	private static final String APP_SETTING_FILE = "/system/etc/appsetting.dat";

	/**
	 * Matches a whole string of one or more zeros, so a serial such as "0000000000000000" is
	 * cleared to "" rather than used as an identifier.
	 */
	private static final String REGEX_ONE_MORE_ZERO = "0+";

	private static final String CPU_SERIAL_KEYWORD = "Serial";
	/**
	 * Number of characters taken after ": " when "Serial" appears inside a line rather than at its
	 * start.
	 */
	private static final int CPU_SERIAL_NUM = 17;
	/**
	 * Sentinel returned by the readers when reading fails; getCPUSerialNumber treats it as "try
	 * the next method".
	 */
	private static final String CPU_SERIAL_Exception = "Exception";

	/**
	 * Passed as the default to SystemProperties.get, so a missing ro.serialno comes back as this
	 * value and is later turned into "".
	 */
	private static final String UNKNOWN_HW_SERIALNO = "unknown";

	// GID前缀
	private static final String OSTYPE = "02"; // 系统类型
	/**
	 * The three prefix parts join to "02ffff1074", 10 characters, which precede the 4-character
	 * mask and the digest in every newly generated GID.
	 */
	private static final String MODELTYPE = "ffff"; // 设备类型
	private static final String APPID = "1074"; // 应用ID

	private int mScreenWidth = 0;
	private int mScreenHeight = 0;

	// root检测结果缓存
	private static int mSystemRootState = -1;
	/**
	 * Cache states for mSystemRootState; because that field is static, the su check runs at most
	 * once per process after it reaches a definite state.
	 */
	private static final int mSystemRootStateUnknow = -1;
	private static final int mSystemRootStateDisable = 0;
	private static final int mSystemRootStateEnable = 1;

	// 当前设备的UID
	private String mUID;
	// 当前设备的GID
	private String mGID;
	// 当前设备的IMEI
	public String mPID;
	// 当前设备的MAC地址
	public String mMac;
	// 当前设备名称
	public String mDeviceName;
	// 当前设备制造商
	private String mManufacturer;
	// 当前UID获取类型
	private int mGenType = UID_GEN_TYPE_RANDOM;

	// 当前APP的版本号
	public String mAppVersion;
	// 当前系统版本号
	public String mSystemVersion;

	private String mBuildNo;
	// 渠道号
	private String mPartnerNo;

	private String mnc; // 移动网络号

	private String preloadPartenerNo = "";
	private String mTkey = "";

	public void setGenType(int genType) {
		mGenType = genType;
	}

	public int getGenType() {
		return mGenType;
	}

	/**
	 * Reads from UidTools rather than mUID, which generateUID sets; the two can differ if UidTools
	 * holds another value.
	 */
	public String getUID() {
		return UidTools.getInstance().getUid();
	}

	public String getGID() {
		return mGID;
	}

	public String getPID() {
		return mPID;
	}

	public String getDeviceName() {
		return mDeviceName;
	}

	public String getManufacturer() {
		return mManufacturer;
	}



	/**
	 * Maps both null and empty stored values to "", so callers never receive null.
	 */
	public String getOldUid(Context context) {
		String oldUid = BasePreferenceTools.getOldUid(context);
		if (TextUtils.isEmpty(oldUid)) {
			return "";
		}
		return oldUid;
	}

	private DeviceConstants() {
	}

	/**
	 * UID is derived before GID; each catches its own exceptions, so a failure in one does not
	 * stop the rest of init.
	 */
	private void init(Context context) {
		generateUID(context);
		generateGID(context);

		mPID = getDeviceId(context);
		mMac = NetworkUtils.getMacAddress(context);

		LogUtils.d(TAG, "mMac:" + mMac);

		mDeviceName = getDeviceModel(context);
		mManufacturer = Build.MANUFACTURER;

		mAppVersion = getAppVersion(context);
		mSystemVersion = Build.VERSION.RELEASE;

		mnc = getMobileNetwrokCode(context);

		try {
			// Fills the fields that getScreenWidth and getScreenHeight read first; if this fails
			// they stay 0 and those getters query the display again.
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(metrics);
			mScreenWidth = metrics.widthPixels;
			mScreenHeight = metrics.heightPixels;
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}

	}

	/**
	 * 获取 厂商 + "_" + 设备名称
	 * 
	 * @return
	 */
	public String getDeviceInfomation() {
		// Before init runs both fields are null and string concatenation yields "null_null".
		return mManufacturer + "_" + mDeviceName;
	}

	/**
	 * 去除参数当前后的空格，如果参数为null，返回空字符串
	 * 
	 * @param deviceParam
	 * @return
	 */
	private String checkDeviceParam(String deviceParam) {
		if (TextUtils.isEmpty(deviceParam)) {
			return "";
		}

		// Removes every space, not only the outer ones: " 35 12 " becomes "3512".
		return deviceParam.trim().replaceAll(" ", "");
	}

	/**
	 * 获取CPU序列号
	 * 
	 * @return
	 */
	public static String getCPUSerialNumber() {
		String serialNumberCpuInfo = null;
		// 首先调用getCpuSerialNumberFromFile方法，如果返回"Exception"，说明获取异常，再调用下一层
		serialNumberCpuInfo = getCPUSerialNumberFromFile();
		// Each fallback runs only when the previous reader signalled failure; a reader that
		// succeeds but finds no serial returns "" and stops the chain.
		if (CPU_SERIAL_Exception.equals(serialNumberCpuInfo)) {
			// 调用getCPUSerialNumberFromCpuInfo方法
			serialNumberCpuInfo = getCPUSerialNumberFromCpuInfo();
		}

		if (CPU_SERIAL_Exception.equals(serialNumberCpuInfo)) {
			serialNumberCpuInfo = getCPUSerialNumberByCmd();
		}

		// The command reader still returns the sentinel only when its process could not be run or
		// read, so that case ends as "".
		if (CPU_SERIAL_Exception.equals(serialNumberCpuInfo)) {
			return "";
		}

		// 返回cpu序列号
		return serialNumberCpuInfo;
	}

	private static String getCPUSerialNumberFromFile() {
		List<String> lines = null;

		String serialNumber = "";
		try {
			// On failure lines stays null, the loop is skipped, and the sentinel survives the
			// cleanup below, telling getCPUSerialNumber to try the next reader.
			lines = FileUtils.readLines("/proc/cpuinfo", "UTF-8");
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			serialNumber = CPU_SERIAL_Exception;
		}

		int start = 0;
		int end = 0;
		if (lines != null) {
			for (String line : lines) {
				line = line.trim();
				// A line such as "Serial : 0000abcd1234" gives start just past the colon, and the
				// trimmed remainder "0000abcd1234" is the result.
				if (line.startsWith(CPU_SERIAL_KEYWORD)) {
					start = line.indexOf(":", CPU_SERIAL_KEYWORD.length()) + 1;
					try {
						serialNumber = line.substring(start).trim();
						break;
					} catch (Exception e) {
						continue;
					}
				} else {
					// "Serial" inside a line: exactly 17 characters after ": " are taken; if the
					// line is shorter, substring throws and the next line is tried.
					start = line.indexOf(CPU_SERIAL_KEYWORD);
					if (start != -1) {
						start = line.indexOf(": ", start) + 2;
						end = start + CPU_SERIAL_NUM;
						try {
							serialNumber = line.substring(start, end);
							break;
						} catch (Exception e) {
							continue;
						}
					}
				}
			}
		}
		
		// Line breaks are stripped before the all-zero check, so a serial of only zeros returns
		// "".
		serialNumber = serialNumber.trim().replace("\n", "").replace("\r", "");
		if (serialNumber.matches(REGEX_ONE_MORE_ZERO)) {
			serialNumber = "";
		}

		return serialNumber;
	}

	/**
	 * Uses the same parsing rules as getCPUSerialNumberFromFile but reads the file line by line
	 * itself; failure to open or read yields the sentinel.
	 */
	public static String getCPUSerialNumberFromCpuInfo() {
		String serialNumberCpuInfo = "";
		InputStream inputStreamCpuInfo = null;
		InputStreamReader inputStreamReaderCpuInfo = null;
		BufferedReader bufferedReaderCpuInfo = null;

		try {
			File file = new File("/proc/cpuinfo");
			FileInputStream fis = new FileInputStream(file);
			inputStreamCpuInfo = fis;
			inputStreamReaderCpuInfo = new InputStreamReader(
					inputStreamCpuInfo);
			bufferedReaderCpuInfo = new BufferedReader(inputStreamReaderCpuInfo);

			int start = 0;
			int end = 0;

			for (String lineCpuInfo = ""; (lineCpuInfo = bufferedReaderCpuInfo
					.readLine()) != null;) {
				lineCpuInfo = lineCpuInfo.trim();
				if (lineCpuInfo.startsWith(CPU_SERIAL_KEYWORD)) {
					start = lineCpuInfo.indexOf(":", CPU_SERIAL_KEYWORD.length()) + 1;
					try {
						serialNumberCpuInfo = lineCpuInfo.substring(start)
								.trim();
						break;
					} catch (Exception e) {
						continue;
					}
				} else {
					start = lineCpuInfo.indexOf(CPU_SERIAL_KEYWORD);
					if (start != -1) {
						start = lineCpuInfo.indexOf(": ", start) + 2;
						end = start + CPU_SERIAL_NUM;
						try {
							serialNumberCpuInfo = lineCpuInfo.substring(start,
									end);
							break;
						} catch (Exception e) {
							continue;
						}
					}
				}
			}

		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			serialNumberCpuInfo = CPU_SERIAL_Exception;
		} finally {
			try {
				// Closes the outermost reader first; a close error is only logged and does not
				// change the result.
				if (null != bufferedReaderCpuInfo) {
					bufferedReaderCpuInfo.close();
				}
				if (null != inputStreamReaderCpuInfo) {
					inputStreamReaderCpuInfo.close();
				}
				if (null != inputStreamCpuInfo) {
					inputStreamCpuInfo.close();
				}

			} catch (IOException ee) {
				LogUtils.printStackTrace(ee);
			}
		}

		serialNumberCpuInfo = serialNumberCpuInfo.trim().replace("\n", "").replace("\r", "");
		if (serialNumberCpuInfo.matches(REGEX_ONE_MORE_ZERO)) {
			serialNumberCpuInfo = "";
		}

		// 返回cpu序列号
		return serialNumberCpuInfo;
	}

	/**
	 * 从"cat /proc/cpuinfo"命令的输出中获取CPU序列号
	 * 
	 * @return String 返回cpu序列号，"Exception"表示异常，其他表示正常
	 */
	public static String getCPUSerialNumberByCmd() {
		// cpu序列号
		String serialNumber = "";
		// Collects the whole command output so the search below can run across chunk boundaries.
		String cmdCpuInfo = "";

		InputStream inputStream = null;
		Process process = null;
		try {
			// 运行命令
			String[] command = { "/system/bin/cat", "/proc/cpuinfo" };
			ProcessBuilder processBuilder = new ProcessBuilder(command);
			process = processBuilder.start();
			inputStream = process.getInputStream();

			byte[] fileMessageBuffer = new byte[1024];
			// Each 1024-byte read is decoded and appended until the stream reports end of input.
			while (inputStream.read(fileMessageBuffer) != -1) {
				cmdCpuInfo = cmdCpuInfo + new String(fileMessageBuffer);
			}

		} catch (Exception exception) {
			LogUtils.e(exception);
			serialNumber = CPU_SERIAL_Exception;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}

				if (process != null) {
					process.destroy();
				}
			} catch (IOException e) {
				LogUtils.e(e);
			}
		}

		// Without a Serial line, as when the read failed and cmdCpuInfo stays empty, serialNumber
		// keeps its value; after a failed read that is the "Exception" sentinel, and the caller
		// ends up returning "".
		int start = cmdCpuInfo.indexOf(CPU_SERIAL_KEYWORD);
		// Only the first "Serial" in the whole output counts, and exactly 17 characters after ": "
		// are taken; too little text leaves the previous value.
		if (start != -1) {
			start = cmdCpuInfo.indexOf(": ", start) + 2;
			int end = start + CPU_SERIAL_NUM;

			// 取出Serial后面的字符串
			try {
				serialNumber = cmdCpuInfo.substring(start, end);
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}
		
		// Unlike the other readers, no trim is done here before the all-zero check.
		serialNumber = serialNumber.replace("\n", "").replace("\r", "");
		if (serialNumber.matches(REGEX_ONE_MORE_ZERO)) {
			serialNumber = "";
		}

		return serialNumber;
	}

	/**
	 * 通过反射获取硬件序列号
	 * 
	 * @param context
	 * @return
	 */
	public String getHWSerialNumber(Context context) {
		// Reads the hidden SystemProperties.get(key, default) by reflection, because the class is
		// not public API; any reflection failure is logged and leaves serialno as it was.
		String serialno = "";
		try {
			@SuppressWarnings("rawtypes")
			Class c = Class.forName("android.os.SystemProperties");
			@SuppressWarnings("unchecked")
			Method get = c.getMethod("get", String.class, String.class);
			serialno = (String) (get.invoke(c, "ro.serialno",
					UNKNOWN_HW_SERIALNO));
			if (!UNKNOWN_HW_SERIALNO.equals(serialno)) {
				// Prefixes the serial with the last hyphen-separated part of the model (spaces
				// removed), capped so the two together hold 20 characters. Example: MODEL "Mi
				// Note-3" gives "3", so serial "abc123" becomes "3abc123". A 16-character part
				// with an 8-character serial exceeds 20, so the part's first 12 characters are
				// used.
				String[] modelParts = Build.MODEL.replaceAll(" ", "").split("-");
				int modelLength = modelParts[modelParts.length-1].length();
				int serialnoLength = serialno.length();
				if (modelLength + serialnoLength > 20){
					serialno = modelParts[modelParts.length-1].substring(0, 20 - serialnoLength) + serialno;
				} else {
					serialno = modelParts[modelParts.length-1] + serialno;
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}

		if (UNKNOWN_HW_SERIALNO.equals(serialno)) {
			serialno = "";
		}
		return serialno;
	}

	/**
	 * 重新生成UID
	 * @param context
	 */
	public void getGenerateUID(Context context) {
		// Delegates to generateUID, which returns the stored UID when one exists, so a new value
		// is produced only when preferences hold none.
		generateUID(context);
	}

	/**
	 * 生成UID <br/>
	 * 若本地已保存uid则直接使用。<br/>
	 * 否则根据规则生成uid, 并且保存到NewUid Preferences <br/>
	 * 规则：  <br/>
	 * 1. 如果IMEI、IMSI、CPU序列号、硬件序列号拼接的字符串不为空，则md5变换后返回。<br/>
	 * 2. 如果均为空，则UUID生成随机值。随机值的md5返回。<br/>
	 * @param context
	 */
	private void generateUID(Context context) {
		LogUtils.d("UID", "DeviceConstants generateUID");

		// 读取本地已保存的uid
		String uid = BasePreferenceTools.getNewUid(context);
		// A stored UID wins over every device source and marks the gen type as locally saved.
		if (!TextUtils.isEmpty(uid)) {
			LogUtils.d(TAG, "local saved uid:" + uid);
			mUID = uid;

			LogUtils.d("UID", "DeviceConstants fetch uid from newuid : " + uid);
			setGenType(UID_GEN_TYPE_LOCAL_SAVED);

			return;
		}

		// 老方式生成uid
		LogUtils.d("UID", "DeviceConstants generate uid under v4.7.0");
		// Reached only when no UID is stored yet.
		generateUidBeforeV470(context);
	}

	private void generateUidBeforeV470(Context context) {
		try {
			LogUtils.d("UID", "DeviceConstants generateUidBeforeV470");

			// Any exception in this block, such as a SecurityException from the telephony calls
			// without phone permission, skips the rest, so nothing is stored and mUID and mGenType
			// keep their previous values.
			TelephonyManager tm = (TelephonyManager) context
			.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = null;
			String imsi = null;
			if (tm != null) {
				imei = tm.getDeviceId();
				imsi = tm.getSubscriberId();
			}
			String cpuSerNum = getCPUSerialNumber();
			String hwSerialNumber = getHWSerialNumber(context);

			// The order IMEI, IMSI, CPU serial, hardware serial and the space stripping define the
			// hashed input; changing either gives new installs a different UID.
			String mixString = checkDeviceParam(imei)
			+ checkDeviceParam(imsi)
			+ checkDeviceParam(cpuSerNum)
			+ checkDeviceParam(hwSerialNumber);

			String uid;
			// Device-derived when any one source is non-empty; a random UUID hash is used only
			// when all four are empty.
			if (!TextUtils.isEmpty(mixString)) {
				uid = HashUtils.md5(mixString);
				setGenType(UID_GEN_TYPE_DEVICE);
			} else {
				uid = HashUtils.md5(UUID.randomUUID().toString());
				setGenType(UID_GEN_TYPE_RANDOM);
			}

			mUID = uid;
			// Saved both in preferences and through UidTools, so the next generateUID returns it
			// from the stored copy.
			BasePreferenceTools.updateNewUid(context, mUID);
			UidTools.getInstance().updateUidToSdcard(uid);

			LogUtils.d("UID", "DeviceConstants generateUidBeforeV470 success"
							  + " imei:" + imei + ","
							  + "\nimsi:" + imsi+ ","
							  + "\ncpusn:" + cpuSerNum+ ","
							  + "\nhwsn:" + hwSerialNumber + ","
							  + "\nresult:" + mixString+ ","
							  + "\nuid:" + mUID);
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	/**
	 * 生成GID
	 * 规则：imei,imsi,mac地址不为空时，拼接后做摘要变换，若均为空时，uuid生成随机数后再md5变换<br/>
	 * 最终结果为 前缀(OSTYPE + MODELTYPE + APPID) + 4位标志(IMEI有无、IMSI有无、MAC有无、是否随机) + 摘要
	 * @param context
	 */
	public void generateGID(Context context) {
		try {
			// 读取本地已保存的gid
			String gid = BasePreferenceTools.getNewGid(context);
			// A stored GID is returned unchanged, so the mask and digest are computed only once
			// per installation.
			if (!TextUtils.isEmpty(gid)) {
				LogUtils.d(TAG, "local saved gid:" + gid);
				mGID = gid;
				return;
			}

			// Flag positions: IMEI present, IMSI present, MAC present, random fallback used.
			char[] mask = new char[]{'0', '0', '0', '0'};
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = null;
			String imsi = null;
			if (tm != null) {
				imei = tm.getDeviceId();
				imsi = tm.getSubscriberId();
			}
			
			String mac = NetworkUtils.getMacAddress(context);
			if (!TextUtils.isEmpty(checkDeviceParam(imei))) {
				mask[0] = '1';
			}
			
			if (!TextUtils.isEmpty(checkDeviceParam(imsi))) {
				mask[1] = '1';
			}
			
			if (!TextUtils.isEmpty(checkMacParam(mac))) {
				mask[2] = '1';
			}
					
			// Example: IMEI and MAC present, IMSI missing gives mask "1010" and GID "02ffff1074" +
			// "1010" + digest of IMEI plus the colon-free MAC.
			String mixString = checkDeviceParam(imei)
					+ checkDeviceParam(imsi)
					+ checkMacParam(mac);
			
			if (!TextUtils.isEmpty(mixString)) {
				mask[3] = '0';
				mGID = OSTYPE + MODELTYPE + APPID
						+ String.valueOf(mask) + HashUtils.digest(mixString);
			} else {
				// All three sources empty gives mask "0001" followed by the MD5 of a random UUID.
				mask[3] = '1';
				String uuid = HashUtils.md5(UUID.randomUUID().toString());
				mGID = OSTYPE + MODELTYPE + APPID
						+ String.valueOf(mask) + uuid;
			}

			// Stored so that later calls return early with the same GID.
			BasePreferenceTools.updateNewGid(context, mGID);
			
			LogUtils.d(TAG, "imei:" + imei + ",\nimsi:" + imsi+ ",\nmac:" + mac+ ",\nmask:" + String.valueOf(mask) + ",\nresult:" + mixString+ ",\ngid:" + mGID);
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	/**
	 * 去除参数当前后的空格，并把:去掉，如果参数为null，返回空字符串
	 * 
	 * @param deviceParam
	 * @return
	 */
	private String checkMacParam(String deviceParam) {
		if (TextUtils.isEmpty(deviceParam)) {
			return "";
		}

		// "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; unlike checkDeviceParam, inner spaces are
		// kept.
		return deviceParam.trim().replaceAll(":", "");
	}

	/**
	 * root手机判断
	 * */
	public boolean isRootSystem() {
		// 如果已经检测过，则不用再检测
		if (mSystemRootState == mSystemRootStateEnable) {
			return true;
		} else if (mSystemRootState == mSystemRootStateDisable) {
			return false;
		}

		// Looks for an "su" file in five system directories; the first one found marks the device
		// as rooted and caches that.
		File f = null;
		final String[] kSuSearchPaths = { "/system/bin/", "/system/xbin/",
				"/system/sbin/", "/sbin/", "/vendor/bin/" };
		try {
			for (int i = 0; i < kSuSearchPaths.length; i++) {
				f = new File(kSuSearchPaths[i] + "su");
				if (f != null && f.exists()) {
					mSystemRootState = mSystemRootStateEnable;
					return true;
				}
			}
		} catch (Exception e) {
		}
		// Also reached when the file checks throw, so an error is cached as "not rooted".
		mSystemRootState = mSystemRootStateDisable;
		return false;
	}

	/**
	 * 获取IMEI
	 * 
	 * @return
	 */
	public String getDeviceId(Context context) {
		// Preferences come first; only a non-empty IMEI from UidTools is stored, so an empty
		// result is retried on the next call.
		String pid = BasePreferenceTools.getDevicePid(context);
		if (StringUtils.isNotEmpty(pid)){
			return pid;
		}

		pid = getIMEINoCache(context);
		if (StringUtils.isNotEmpty(pid)){
			BasePreferenceTools.updateDevicePid(context, pid);
			return pid;
		}

		return "";
	}

	/**
	 * 已废弃
	 * @param context
	 * @return
	 */
	@Deprecated
	public String getIMEINoCache(Context context) {
		return UidTools.getInstance().getImei();
	}

	/**
	 * 已废弃
	 * @param context
	 * @return
	 */
	@Deprecated
	public String getIMSINoCache(Context context) {
		return UidTools.getInstance().getImsi();
	}

	/**
	 * 已废弃
	 * @param context
	 * @return
	 */
	@Deprecated
	public String getAndroid_id(Context context) {
		return UidTools.getInstance().getAndroidId();
	}

	/**
	 * 获取设备型号
	 * 
	 * @return
	 */
	public String getDeviceModel(Context context) {
		// The first model read is stored and returned from then on, even if Build.MODEL later
		// differs.
		String deviceModel = BasePreferenceTools.getDeviceModel(context);
		if (StringUtils.isBlank(deviceModel)){
			deviceModel = Build.MODEL;
			BasePreferenceTools.updateDeviceModel(context, deviceModel);
		}
		return deviceModel;
	}

	/**
	 * has Gingerbread
	 * 
	 * @return
	 */
	public boolean hasGingerbread() {
		// Build.VERSION_CODES.GINGERBREAD is API level 9.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * 获取当前客户端类型
	 * @return
	 */
	public String getClientType() {
		// Always the decimal string "10".
		return String.valueOf(0x0a);
	}

	/**
	 * 获取当前的渠道号
	 * @return 默认返回101
	 */
	public String getPartnerNo() {
		// Falls back to PropertiesHelper and then to "101"; the first non-empty value is kept in
		// the field.
		if (TextUtils.isEmpty(mPartnerNo)) {
			mPartnerNo = PropertiesHelper.getInstance().getPartnerNo();
		}
		if (TextUtils.isEmpty(mPartnerNo)) {
			mPartnerNo = "101";
		}
		return mPartnerNo;
	}

	/**
	 * 获取当前的BuildNo
	 * @return 默认返回日期时间 : 如MMddHHmm
	 */
	public String getBuildNo() {
		if (TextUtils.isEmpty(mBuildNo)) {
			mBuildNo = PropertiesHelper.getInstance().getBuildNo();
		}
		if (TextUtils.isEmpty(mBuildNo)) {
			// Fallback is the time of the first call, for example 14:05 on 3 March gives
			// "03031405", kept for the rest of the process.
			mBuildNo =String.valueOf(new SimpleDateFormat("MMddHHmm").format(new Date(System.currentTimeMillis())));
		}
		return mBuildNo;
	}

	/**
	 * 获取当前平台类型
	 * @return 默认返回 6
	 */
	public String getPlatform() {
		return String.valueOf(0x06);
	}

	public String getAppVersion(Context context) {
		// The field cache means the package is queried only until a version name is found; with a
		// null context and no cache, the result is null.
		if (StringUtils.isEmpty(mAppVersion)) {
			if (context != null) {
				Context appcontext = context.getApplicationContext();
				PackageInfo info;
				try {
					info = context.getPackageManager().getPackageInfo(
							appcontext.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					LogUtils.e(TAG, "getAppVersion NameNotFoundException !!!");
					return "";
				}
				mAppVersion = info.versionName;
			}
		}

		if (StringUtils.isEmpty(mAppVersion)) {
			LogUtils.e(TAG, "!!!!!!!!!!AppVersion is null !!!!!!!!!!!!");
		}

		return mAppVersion;
	}

	private String getMobileNetwrokCode(Context context) {
		// "-2" is returned when there is no TelephonyManager, the subscriber ID cannot be read, or
		// it has fewer than six characters.
		String netWorkCode = "-2";
		TelephonyManager phoneMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (phoneMgr != null) {
			String imsi = null;
			try {
				imsi = phoneMgr.getSubscriberId();
			} catch (Exception e) {
				LogUtils.e(TAG, "getMobileNetwrokCode() getSubscriberId() error!", e);
			}

			// Keeps the first six characters of the IMSI, for example "460011234567890" gives
			// "460011".
			if (imsi != null && imsi.length() >= 6)
				netWorkCode = imsi.substring(0, 6);
		}
		return netWorkCode;
	}

	public String getMnc() {
		return mnc;
	}

	public static boolean isApkDebugable(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			// Tests the FLAG_DEBUGGABLE bit of the application flags; any exception counts as not
			// debuggable.
			return  (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	public int getScreenWidth(Context context) {
		int widthPixels = mScreenWidth;
		// Zero means "not known yet"; the 480 fallback below is not cached, so a later call
		// queries the display again.
		if (mScreenWidth != 0) {
			return widthPixels;
		}

		try {
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(metrics);
			widthPixels = metrics.widthPixels;
			mScreenWidth = widthPixels;
		} catch (Exception e) {
			LogUtils.e(TAG, e);
			// default value
			widthPixels = 480;
		}

		return widthPixels;
	}

	public int getScreenHeight(Context context) {
		int heightPixels = mScreenHeight;
		// Same caching rule as getScreenWidth, with an uncached fallback of 800.
		if (mScreenHeight != 0) {
			return heightPixels;
		}

		try {
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(metrics);
			heightPixels = metrics.heightPixels;
			mScreenHeight = heightPixels;
		} catch (Exception e) {
			LogUtils.e(TAG, e);
			// default value
			heightPixels = 800;
		}

		return heightPixels;
	}

	/**
	 * 判断当前uid是否为空或默认值
	 * @return
	 */
	public boolean isDefaultUid(){
		String uid = getUID();

		// Treats an empty UID or a string of fifteen zeros as the default value.
		return StringUtils.isEmpty(uid) || "000000000000000".equals(uid);
	}
}
