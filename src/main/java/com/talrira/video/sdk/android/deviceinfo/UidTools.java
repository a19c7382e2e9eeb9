/*
 * Keeps one device UID in memory and in two encoded copies, one in preferences and one in a file
 * under the app data directory. fetchUid reconciles them: the preference copy wins, then the file
 * copy, then a new value from BasePreferenceTools, and the chosen value is written back to the
 * stores that lack it. An atomic flag lets only one fetch run at a time, and getUid starts another
 * fetch while the held value is still unusable. init must be called first, since a fetch returns
 * early while no Context is held.
 */
package com.talrira.video.sdk.android.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.sdk.common.encrypt.EncodeUtils;
import com.android.sdk.common.toolbox.FileUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.NetworkUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.video.sdk.android.enums.UidUpdateFailState;
import com.talrira.video.sdk.android.interfaces.OnUidChangeListener;
import com.talrira.video.sdk.android.tools.BasePreferenceTools;
import com.talrira.video.sdk.android.tools.DeviceConstants;
import com.talrira.youxuan.model.constants.BaseAppConstants;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class UidTools {
    /**
     * Placeholder meaning no usable UID; isUidUnavailable treats it, compared ignoring case, like
     * an empty value.
     */
    public static final String DEFAULT_UID = "000000000000000";
    private static UidTools instance;
    /**
     * Stays DEFAULT_UID until a fetch finds an available value.
     */
    private String uid = DEFAULT_UID;
    private Context appContext;
    /**
     * Only read by isNextFetchUidTime, as the reference point for the five-minute refetch
     * interval.
     */
    private AtomicLong updateTimeStamp = new AtomicLong();
    /**
     * Created on the first add; being a HashSet, a listener added twice is held once and
     * notification order is unspecified.
     */
    private Set<OnUidChangeListener> mOnUidChangeListenerList;
    /**
     * Bound to the main looper, so posted uploads run on the UI thread whichever thread called
     * fetchUid.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    //用以判断uid是否正在同步
    private AtomicBoolean isSynchronizing = new AtomicBoolean(false);


    private static final String UID_SDCARD_FILENAME = "";
    private static final String ENCODE_KEY = "";
    private static final String UNKNOWN_HW_SERIALNO = "unknown";
    /**
     * Matched against the whole string, so only values made entirely of zeros are dropped.
     */
    private static final String REGEX_ONE_MORE_ZERO = "0+";

    private UidTools() {
    }

    /**
     * The JVM creates HOLDER once, when getInstance first loads this nested class.
     */
    private static class UidToolsHolder{
        private static final  UidTools HOLDER = new UidTools();
    }

    public static UidTools getInstance() {
        return UidToolsHolder.HOLDER;

    }

    /**
     * Keeps the application Context rather than the one passed in; a null argument leaves any
     * earlier Context in place.
     */
    public void init(Context context) {
        LogUtils.d("UID", "UidTools init");
        if (context == null) {
            LogUtils.d("UID", "context can't be null");
            return;
        }
        appContext = context.getApplicationContext();
    }

    public void initData() {
        LogUtils.d("UID", "UidTools initData");
        fetchUid();
    }

    /**
     * 获取UID，当前值不可用且已到间隔时间时重新获取
     */
    public String getUid() {
        // Because fetchUid reads and writes the stores on the calling thread, the returned value
        // already reflects that fetch; it is still DEFAULT_UID when nothing usable was found or
        // another fetch holds the flag.
        if (isUidUnavailable(uid)) {
            if (isNextFetchUidTime()) {
                LogUtils.d("UID", "UidTools getUid uid is unavailable");
                fetchUid();
            }
        }
        return uid;
    }

    public void addOnUidChangeListener(OnUidChangeListener onUidChangeListener) {
        if (onUidChangeListener == null) {
            return;
        }
        if (mOnUidChangeListenerList == null) {
            mOnUidChangeListenerList = new HashSet<>();
        }
        mOnUidChangeListenerList.add(onUidChangeListener);
    }

    /**
     * Returns false for null, when nothing was ever added, or when the set is empty; otherwise
     * reports whether the set held the listener.
     */
    public boolean removeOnUidChangeListener(OnUidChangeListener onUidChangeListener) {
        if (onUidChangeListener == null) {
            return false;
        }
        if (mOnUidChangeListenerList == null) {
            return false;
        }
        if (mOnUidChangeListenerList.isEmpty()) {
            return false;
        }
        return mOnUidChangeListenerList.remove(onUidChangeListener);
    }

    private void fetchUid() {
        LogUtils.d("UID", "UidTools fetchUid");
        if (appContext == null) {
            LogUtils.d("UID", "context can't be null");
            return;
        }
        try {
            // compareAndSet lets only one caller in at a time; a concurrent caller only logs the
            // current flag and returns.
            if (isSynchronizing.compareAndSet(false,true)) {
                String uidPer = getUidFromPerference();
                String uidSd = getUidFromSdcard();
                LogUtils.d("UID", "UidTools fetchUid uidPer : " + uidPer);
                LogUtils.d("UID", "UidTools fetchUid uidSd : " + uidSd);

                String fetchUid = DEFAULT_UID;

                // Preference copy missing or default: fall back to the file copy, then to a newly
                // generated value.
                if (isUidUnavailable(uidPer)) {
                    LogUtils.d("UID", "UidTools fetchUid uidPer is unavailable");

                    if (isUidUnavailable(uidSd)) {
                        LogUtils.d("UID", "UidTools fetchUid uidSd is unavailable");
                        String uidNew = BasePreferenceTools.getNewUid(appContext);
                        LogUtils.d("UID", "UidTools fetchUid uidSd : " + DEFAULT_UID);
                        // A new value is written to both stores before being held, so the next
                        // fetch finds it in preferences.
                        if (isUidAvailable(uidNew)) {
                            LogUtils.d("UID", "UidTools fetchUid uidNew is available");
                            fetchUid = uidNew;

                            updateUidToPerference(uidNew);
                            updateUidToSdcard(uidNew);
                            uid = uidNew;
                        } else {
                            LogUtils.d("UID", "UidTools fetchUid uidNew is unavailable");
                        }
                    } else {
                        LogUtils.d("UID", "UidTools fetchUid uidSd is available");
                        // The file copy is promoted into preferences so later fetches take the
                        // first branch.
                        fetchUid = uidSd;

                        updateUidToPerference(uidSd);
                        uid = uidSd;
                    }
                } else {
                    // The preference copy is authoritative; the file is rewritten when absent or
                    // different, so preferences holding A1 and a file holding B2 leave both
                    // holding A1.
                    fetchUid = uidPer;
                    LogUtils.d("UID", "UidTools fetchUid uidPer is available");

                    if (isUidUnavailable(uidSd) || !fetchUid.equals(uidSd)) {
                        updateUidToSdcard(fetchUid);
                    }
                    uid = fetchUid;
                }
                LogUtils.d("UID", "uid : " + fetchUid);
                // Read from preferences; updateUid sets it true.
                boolean isUpload = BasePreferenceTools.isUploadV470UidSuccess(appContext);
                // Only an available UID with the upload flag already set ends the fetch here and
                // clears isSynchronizing; otherwise this method does not clear the flag and posts
                // an upload, with DEFAULT_UID when nothing usable was found.
                if (isUidAvailable(fetchUid)) {
                    if (isUpload) {
                        LogUtils.d("UID", "UidTools need not upload uid");
                        uid = fetchUid;
                        isSynchronizing.set(false);
                    } else {
                        LogUtils.d("UID", "uid is available UidTools need upload uid");
                        uploadUidInMainThread(fetchUid);
                    }
                } else {
                    LogUtils.d("UID", "uid isn't available UidTools need upload uid");
                    uploadUidInMainThread(DEFAULT_UID);
                }
            } else {
                LogUtils.d("UID", "UidTools isSynchronizing : " + isSynchronizing.get());
            }
        } catch (Exception e) {
            LogUtils.e(e);
            isSynchronizing.set(false);
        }
    }

    private String getUidFromPerference() {
        String uid = BasePreferenceTools.getV470Uid(appContext);
        return decodeUid(uid);
    }

    /**
     * Stores the encoded form and returns what BasePreferenceTools reports.
     */
    public boolean updateUidToPerference(String uid) {
        String uidEncode = encodeUid(uid);
        return BasePreferenceTools.updateV470Uid(appContext, uidEncode);
    }

    private String getUidFromSdcard() {
        String uid = FileUtils.readFile(BaseAppConstants.APP_DATA_DIRECTORY, UID_SDCARD_FILENAME);
        return decodeUid(uid);
    }

    /**
     * Empty or null input writes nothing and returns false.
     */
    public boolean updateUidToSdcard(String uid) {
        LogUtils.d("UID", "UidTools updateUidToSdcard uid : " + uid);
        if (StringUtils.isEmpty(uid)) {
            return false;
        }
        String uidEncode = encodeUid(uid);
        return FileUtils.writeFile(BaseAppConstants.APP_DATA_DIRECTORY, UID_SDCARD_FILENAME, uidEncode);
    }

    /**
     * Encodes twice: the UID bytes are encoded, that result is turned into a string and encoded
     * again; empty or null input gives an empty string.
     */
    private String encodeUid(String uid) {
        if (StringUtils.isEmpty(uid)) {
            return "";
        }
        String fetchUid = EncodeUtils.encode((EncodeUtils.encode(uid.getBytes()) + "").getBytes());
        return fetchUid;
    }

    /**
     * Undoes the layers in steps: the outer layer is decoded, the text must end with
     * UID_SDCARD_FILENAME or the result is empty, and the part before that constant's first
     * occurrence is decoded again. Empty input, an empty outer result or any exception yields an
     * empty string, which callers treat as unavailable.
     */
    private String decodeUid(String uid) {
        if (StringUtils.isEmpty(uid)) {
            return "";
        }
        try {
            String uidCode = new String(EncodeUtils.decode(uid));
            if (StringUtils.isNotEmpty(uidCode)) {
                if (uidCode.endsWith(UID_SDCARD_FILENAME)) {
                    uidCode = uidCode.substring(0, uidCode.indexOf(UID_SDCARD_FILENAME));
                } else {
                    return "";
                }

                return new String(EncodeUtils.decode(uidCode));
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return "";
        }
        return "";
    }

    /**
     * Posting defers the upload to the main thread, so fetchUid returns before it runs.
     */
    private void uploadUidInMainThread(final String uid) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    uploadUid(uid);
                }
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Clears isSynchronizing and stops when there is no Context or no network; otherwise gathers
     * the device identifiers.
     */
    private void uploadUid(String uid) {
        LogUtils.d("UID", "UidTools uploadUid");
        if (appContext == null) {
            LogUtils.d("UID", "context can't be null");
            isSynchronizing.set(false);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            isSynchronizing.set(false);
            return;
        }
        String androidId = getAndroidId();
        String imei = getImei();
        String imsi = getImsi();
        String serialNumber = null;
        //部分渠道使用DeviceConstants提供的CPUSerial号
        String partNo = DeviceConstants.getInstance().getPartnerNo();
        // Partner numbers 680 and 281 take the CPU serial from DeviceConstants instead of reading
        // it here.
        if ("680".equals(partNo) || "281".equals(partNo)) {
            serialNumber = DeviceConstants.getCPUSerialNumber();
        } else {
            serialNumber = getCPUSerialNumber();
        }
        String hwSerialNumber = getHWSerialNumber();
        String mac = getMac();

        StringUtils.isEmpty(androidId);
        StringUtils.isEmpty(imei);
        StringUtils.isEmpty(imsi);
        StringUtils.isEmpty(serialNumber);
        StringUtils.isEmpty(hwSerialNumber);
        StringUtils.isEmpty(mac);
        StringUtils.isEmpty(uid);
    }

    /**
     * Accepts a UID from elsewhere: empty or default reports UidServerUnavailable, a missing
     * Context reports OtherFail. The upload state is marked true before the comparison, so a
     * mismatch still counts as uploaded. When the held UID is available and differs, it is kept
     * and UidServerUnequalsLocal is reported; otherwise both stores and memory take the new value,
     * and only the preference write decides the result.
     */
    private boolean updateUid(String uid) {
        LogUtils.d("UID", "UidTools updateUid");
        if (isUidUnavailable(uid)) {
            notifyUidUpdateFail(UidUpdateFailState.UidServerUnavailable);
            return false;
        }

        if (appContext == null) {
            LogUtils.d("UID", "context can't be null");
            notifyUidUpdateFail(UidUpdateFailState.OtherFail);
            return false;
        }

        BasePreferenceTools.updateUploadV470UidState(appContext, true);

        if (isUidAvailable(this.uid)) {
            if (!uid.equals(this.uid)) {
                notifyUidUpdateFail(UidUpdateFailState.UidServerUnequalsLocal);
                return false;
            }
        }

        boolean succeed = updateUidToPerference(uid);
        updateUidToSdcard(uid);
        this.uid = uid;
        notifyUidUpdateSuccess(uid);

        return succeed;
    }

    /**
     * Each notify method returns at once when no listener is registered and otherwise calls every
     * listener in set order.
     */
    private void notifyUidUpdateSuccess(String uid) {
        if (isSetEmpty(mOnUidChangeListenerList)) {
            return;
        }
        for (OnUidChangeListener onUidChangeListener : mOnUidChangeListenerList) {
            onUidChangeListener.updateSuccess(uid);
        }
    }

    private void notifyUidUpdateFail(UidUpdateFailState uidUpdateFailState) {
        if (isSetEmpty(mOnUidChangeListenerList)) {
            return;
        }
        for (OnUidChangeListener onUidChangeListener : mOnUidChangeListenerList) {
            onUidChangeListener.updateFail(uidUpdateFailState);
        }
    }

    private void notifyUidUploadSuccess(String uid) {
        if (isSetEmpty(mOnUidChangeListenerList)) {
            return;
        }
        for (OnUidChangeListener onUidChangeListener : mOnUidChangeListenerList) {
            onUidChangeListener.uploadSuccess(uid);
        }
    }

    private void notifyUidUploadError() {
        if (isSetEmpty(mOnUidChangeListenerList)) {
            return;
        }
        for (OnUidChangeListener onUidChangeListener : mOnUidChangeListenerList) {
            onUidChangeListener.uploadError();
        }
    }

    private void notifyUidUploadCancel() {
        if (isSetEmpty(mOnUidChangeListenerList)) {
            return;
        }
        for (OnUidChangeListener onUidChangeListener : mOnUidChangeListenerList) {
            onUidChangeListener.uploadCancel();
        }
    }

    /**
     * True for null or an empty set.
     */
    private boolean isSetEmpty(Set set){
        boolean isEmpty = false;

        if (set == null) {
            isEmpty = true;
            return isEmpty;
        }
        if (set.isEmpty()) {
            isEmpty = true;
            return isEmpty;
        }

        return isEmpty;
    }

    private boolean isDefaultUid(String uid) {
        return DEFAULT_UID.equalsIgnoreCase(uid);
    }

    /**
     * Null, empty or DEFAULT_UID counts as unavailable; isUidAvailable is its exact negation.
     */
    private boolean isUidUnavailable(String uid) {
        return StringUtils.isEmpty(uid) || isDefaultUid(uid);
    }

    private boolean isUidAvailable(String uid) {
        return !StringUtils.isEmpty(uid) && !isDefaultUid(uid);
    }

    private boolean isNextFetchUidTime() {
        boolean isNext = false;
        // Math.abs keeps the gap positive even if the stored stamp is later than elapsedRealtime,
        // which counts from boot.
        long val = Math.abs(SystemClock.elapsedRealtime() - updateTimeStamp.get());
        //5min's interval time to update uid
        long INTERVAL_TIME_TO_UPDATE_UID = 5 * 60 * 1000;
        // Strictly greater than 300000 ms: with elapsedRealtime 400000 and a stamp of 0 the gap is
        // 400000, so a refetch is allowed; a gap of exactly 300000 is not.
        if (val > INTERVAL_TIME_TO_UPDATE_UID) {
            isNext = true;
        }
        LogUtils.d("UID", "UidTools isNextFetchUidTime return " + isNext + ", val : " + val);
        return isNext;
    }

    /**
     * 获取android id
     */
    public String getAndroidId() {
        // Any Exception or Error from the settings lookup is logged and turned into an empty
        // string, as is a null or empty id.
        if (appContext == null) {
            LogUtils.d("UID", "context can't be null");
            return "";
        }
        try {
            String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (StringUtils.isEmpty(androidId)) {
                androidId = "";
            }
            return androidId;
        } catch (Exception e) {
            LogUtils.e(e);
            return "";
        } catch (Error error) {
            LogUtils.e(error);
            return "";
        }
    }

    /**
     * 获取设备编号IMEI
     */
    public String getImei() {
        if (appContext == null) {
            LogUtils.d("UID", "context can't be null");
            return "";
        }
        try {
            // Exceptions, for instance a denied phone-state permission, are logged and give an
            // empty string, as does a missing TelephonyManager.
            TelephonyManager telephonyManager = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager == null) {
                LogUtils.d("UID", "TelephonyManager can't be null");
                return "";
            }
            String imei = telephonyManager.getDeviceId();
            if (StringUtils.isEmpty(imei)) {
                imei = "";
            }

            return imei;
        } catch (Exception e) {
            LogUtils.e(e);
            return "";
        }
    }

    /**
     * 获取sim卡号IMSI
     */
    public String getImsi() {
        if (appContext == null) {
            LogUtils.d("UID", "context can't be null");
            return "";
        }
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager == null) {
                LogUtils.d("UID", "TelephonyManager can't be null");
                return "";
            }
            // Same fallbacks as getImei: a null or empty subscriber id becomes an empty string.
            String imsi = telephonyManager.getSubscriberId();
            if (StringUtils.isEmpty(imsi)) {
                imsi = "";
            }

            return imsi;
        } catch (Exception e) {
            LogUtils.e(e);
            return "";
        }

    }

    /**
     * 获取CPUSerial号
     */
    public String getCPUSerialNumber() {
        String serialNumber = "";
        try {

            // 读取cpuinfo文件
            String[] cmd = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder pb = new ProcessBuilder(cmd);
            Process process = pb.start();
            InputStream ip = process.getInputStream();

            String turningPoint = "Serial";
            String content = "";
            byte[] b = new byte[1024];

            // 读取cpuinfo文件内容存到content中
            while (ip.read(b) != -1) {
                content += new String(b);
            }

            // Takes the 17 characters after the first ": " that follows the first "Serial"; a
            // 16-character serial plus its line break fills those 17, and the line break is
            // removed below.
            int pos = content.indexOf(turningPoint);
            if (pos >= 0) {
                int dotIndex = content.indexOf(": ", pos);
                String cutPart = content.substring(dotIndex + 2, dotIndex + 2 + 17);
                serialNumber = cutPart;
            }
            ip.close();
        } catch (Exception e) {
            // Any failure, including fewer than 17 characters after the separator, leaves the
            // result empty.
            LogUtils.e(e);
        }
        serialNumber = serialNumber.replace("\n", "").replace("\r", "");
        // A serial made only of zeros is treated as absent.
        if (serialNumber.matches(REGEX_ONE_MORE_ZERO)) {
            serialNumber = "";
        }
        return serialNumber;
    }

    /**
     * 获取HW Serial号
     * 序列号为 设备型号 + ro.serialno，总长度最多20位
     */
    public String getHWSerialNumber() {
        // The result stays empty when the lookup fails before assignment or returns the "unknown"
        // default.
        String serialNumber = "";

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // Reflective call to the hidden SystemProperties.get with "unknown" as fallback; the
            // receiver argument is ignored for a static method.
            serialNumber = (String) (get.invoke(c, "ro.serialno", UNKNOWN_HW_SERIALNO));
            if (!UNKNOWN_HW_SERIALNO.equals(serialNumber)) {
                // The prefix is the last hyphen-separated part of the model with spaces removed,
                // cut so prefix plus serial fit in 20 characters: model "AB C-X1" gives "X1", and
                // with a 19-character serial 2+19=21 exceeds 20, so the prefix is cut to "X" and
                // the result has 20 characters.
                String model = Build.MODEL.replaceAll(" ", "");
                String[] models = model.split("-");
                String modelCode = models[models.length - 1];
                int limitLen = 20;

                if (modelCode.length() + serialNumber.length() > limitLen) {
                    modelCode = modelCode.substring(0, limitLen - serialNumber.length()) + serialNumber;
                } else {
                    modelCode = modelCode + serialNumber;
                }
                serialNumber = modelCode;
            }
        } catch (Exception e) {
            LogUtils.e("UID", e);
        }
        if (UNKNOWN_HW_SERIALNO.equals(serialNumber)) {
            serialNumber = "";
        }

        return serialNumber;
    }

    /**
     * 获取设备的mac
     */
    public String getMac() {
        // Delegates to NetworkUtils; null or empty becomes an empty string, as does a missing
        // Context.
        if (appContext == null) {
            LogUtils.d("UID", "context can't be null");
            return "";
        }
        String macAdress = NetworkUtils.getMacAddress(appContext);

        if (StringUtils.isEmpty(macAdress)) {
            macAdress = "";
        }
        return macAdress;
    }
}
