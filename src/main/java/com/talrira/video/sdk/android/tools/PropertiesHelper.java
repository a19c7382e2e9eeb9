/*
 * Resolves the partner number once and keeps it in a static field, while exposing fixed build and
 * logging settings. initPartnerNo first reads SharedPreferences. If only the "0000" default comes
 * back, it scans the installed APK for a channel entry, takes the part after the first underscore
 * and saves that to SharedPreferences, so later launches skip the scan. The preference key ends
 * with buildNo, so changing buildNo makes an existing stored value unreachable and causes a
 * rescan.
 */
package com.talrira.video.sdk.android.tools;

import android.content.Context;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PropertiesHelper {

    private static final String PARTNERNO_KEY_DEFAULT = "PartnerNo";
    /**
     * Default returned when nothing is stored under the key, and the signal that the APK must be
     * scanned.
     */
    private static final String PARTNERNO_INVALID = "0000";

    public static final String defaultPartnerNo = "101";

    private static final String buildNo = "03211133";

    /**
     * 是否显示日志， true 显示， false 不显示
     */
    private static final String showLog = "false";

    /**
     * 是否显示播放内核日志， true 显示， false 不显示
     */
    private static final String showPlayerLog = "true";
    private static final String carrierOperatorKey = "";

    private static final String customVersionKey = "";

    private static PropertiesHelper instance;

    static {
        instance = new PropertiesHelper();
    }

    /**
     * Empty means initPartnerNo has not yet stored a value; getPartnerNo returns "" until then.
     */
    private static String partnerNo = "";

    private static final String PREFERENCES_NAME = "PartnerNoProperties";

    public static PropertiesHelper getInstance() {
        return instance;
    }

    public void initPartnerNo(Context context) {
        if (StringUtils.isEmpty(partnerNo)) {
            String pNo = getPartnerNo(context);
            if (PARTNERNO_INVALID.equals(pNo)) {
                pNo = getRealPartnerNo(context);
                // The commit result is ignored; partnerNo is set below whether or not the write
                // succeeded.
                setPartnerNo(context, pNo);
            }

            partnerNo = pNo;
        }
    }

    public String getPartnerNo() {
        return partnerNo;
    }

    private static String getPartnerNo(Context context) {
        String partneNo = PARTNERNO_INVALID;
        try {
            partneNo = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(getPartnerNoKey(), partneNo);
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return partneNo;
    }

    private static boolean setPartnerNo(Context context, String partnerNo) {
        boolean isSuccess = false;
        try {
            isSuccess = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(getPartnerNoKey(), partnerNo).commit();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return isSuccess;
    }

    private static String getRealPartnerNo(Context context) {
        String channelName = "101";

        //get path of apk
        ZipFile zipfile = null;
        try {
            String sourcedir = context.getApplicationInfo().sourceDir;
            zipfile = new ZipFile(sourcedir);
            Enumeration<?> entries = zipfile.entries();
            //iterate zip file
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Stops at the first entry whose name contains the marker. If none matches or the
                // APK cannot be read, channelName stays "101".
                if (entryName.contains("TalriRaLiveChannel")) {
                    channelName = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            LogUtils.printStackTrace(e);
        } catch (Exception e) {
            LogUtils.printStackTrace(e);

        } finally {

            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    LogUtils.printStackTrace(e);
                }
            }

        }

        //parse channel name
        String[] channelNames = channelName.split("_");
        // Java's split never returns null. The fallback "101" has no underscore, so it splits into
        // one part and also ends up as defaultPartnerNo. For an entry named "a_205_x", the parts
        // are "a", "205" and "x", and the substring after "a_" gives "205_x". Everything after the
        // first underscore is kept, including any further underscores.
        if (channelNames == null || channelNames.length < 2) {
            channelName = defaultPartnerNo;
        } else {
            //parse channel
            channelName = channelName.substring(channelNames[0].length() + 1);

        }
        return channelName;

    }

    private static String getPartnerNoKey() {
        return PARTNERNO_KEY_DEFAULT + buildNo;
    }

    public String getBuildNo() {
        return buildNo;
    }

    public String getCarrierOperatorKey() {
        return carrierOperatorKey;
    }

    public String getCustomVersionKey() {
        return customVersionKey;
    }

    public String getShowLog() {
        return showLog;
    }

    public String getShowPlayerLog() {
        return showPlayerLog;
    }
}
