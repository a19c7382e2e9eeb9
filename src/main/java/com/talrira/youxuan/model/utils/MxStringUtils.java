/*
 * Groups stateless string helpers: a length count in which any char above 255 counts as 2, date
 * formatting with shared patterns, punctuation stripping, conversion of typed prices into integer
 * cents, null-tolerant comparisons and dotted version comparison. No method keeps state apart from
 * the constants, and each formatting call builds its own SimpleDateFormat. Parse failures are
 * caught and printed and become 0, while the price and integer readers return -1 for empty input,
 * so a blank field differs from an unparsable one.
 */
package com.talrira.youxuan.model.utils;

import android.util.Pair;
import android.widget.EditText;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:字符串编码长度统计，以字节统计
 */
public class MxStringUtils {
    private static final String TAG = "MxStringUtils";

    public static final String DATE_YYMMDD = "yyyy-MM-dd";
    /**
     * Unlike the other patterns, this one keeps a trailing space after the day.
     */
    public static final String TIME_FORAMTER_SHORT = "MM-dd ";
    public static final String DATE_MMDD_HHMM = "MM-dd HH:mm";
    public static final String DATE_YYMMDD_HHMM = "yyyy-MM-dd HH:mm";

    public static final String DISPLAY_DAY_FORMATTER        = "yyyy年MM月dd日";
    public static final String TIME_FORAMTER_SINGLE_DAY     = "yyyy-MM-dd";
    public static final String DISPLAY_DATE_RESULT_FORMATTER_LONG = "yyyy-MM-dd HH:mm";
    public static final String DISPLAY_DATE_RESULT_FORMATTER_CLEAN = "MM-dd HH:mm";
    public static final String DISPLAY_DATE_RESULT_FORMATTER = "MM-dd HH:mm";


    /**
     * 功能描述：统计字节长度
     *
     * @param str 输入字符串
     * @return 返回字节长度
     */
    public static int caculateLength(String str) {
        if (str == null || str.length() == 0)
            return 0;
        int count = 0;
        char[] charTmp = str.toCharArray();
        int tmp = 0;
        for (int i = 0; i < charTmp.length; i++) {
            // Chars above 255 count as 2 and the rest as 1, so "ab中" gives 4.
            tmp = (charTmp[i] > 255) ? 2 : 1;
            count = count + tmp;
        }
        LogUtils.d(TAG, "caculate str is : " + str);
        LogUtils.d(TAG, "caculate count is : " + count);
        return count;
    }

    /**
     * 统计字节长度 超过指定的长度返回指定的索引位置
     */
    public static Pair<Integer, Integer> caculateLength(String str, int maxLen) {
        // Null or empty input returns null rather than a Pair.
        if (str == null || str.length() == 0)
            return null;
        int count = 0;
        int index = 0;
        char[] charTmp = str.toCharArray();
        int tmp = 0;
        for (int i = 0; i < charTmp.length; i++) {
            tmp = (charTmp[i] > 255) ? 2 : 1;
            count = count + tmp;
            // The char that pushes the count past maxLen is included in count and its index is
            // kept; for "ab中" with maxLen 3 the result is (4, 2). If the limit is never passed,
            // index stays 0 and count is the full total.
            if (count > maxLen) {
                index = i;
                break;
            }
        }
        LogUtils.d(TAG, "caculate str is : " + str);
        LogUtils.d(TAG, "caculate count is : " + count);
        return new Pair(count, index);
    }

    /**
     * 根据时间戳获取格式化后的 时间
     */
    public static String formatDate(long timeStampMillis, String timeFormat) {
        // Calendar.getInstance and SimpleDateFormat use the default time zone and locale, so the
        // same timestamp can format differently on devices with different settings.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStampMillis);
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat(timeFormat);
        return formatter.format(calendar.getTime());
    }

    public static String formatDate(Date date, String dataFormat) {
        SimpleDateFormat mSimpl = new SimpleDateFormat(dataFormat);

        return mSimpl.format(date);
    }

    /**
     * 默认格式化  DATE_YYMMDD_HHMM
     */
    public static String formatDate(Date date) {
        return formatDate(date, DATE_YYMMDD_HHMM);
    }

    public static String formatDate(long dateTime) {
        return formatDate(dateTime, DATE_YYMMDD_HHMM);
    }

    public static String filterString(String inputString) {
        // Strips the listed ASCII and full-width punctuation plus newlines and tabs; letters,
        // digits, spaces, ASCII hyphens and underscores are kept.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\n\\t]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(inputString);
        return m.replaceAll("");
    }


    /**
     * 获取输入钱的分为单位
     */
    public static int getInputPrice(EditText editText) {
        float finalPrice = 0f;
        // -1 marks a missing or empty field; text that does not parse gives 0 instead.
        if (editText == null || StringUtils.isEmpty(editText.getText().toString())) {
            return -1;
        }

        String inputPrice = "";
        String priceTemp = editText.getText().toString();
        // The digits become cents by padding or cutting the fraction to two places: "12." becomes
        // "1200", "12.5" becomes "1250", "12.345" is cut to "1234", and "12" becomes "1200".
        if (priceTemp.contains(".")) {
            int pointIdx = priceTemp.indexOf(".");
            if (pointIdx == priceTemp.length() - 1) {
                StringBuilder price2Bld = new StringBuilder();
                price2Bld.append(priceTemp.replace(".", "")).append("00");
                inputPrice = price2Bld.toString();
            } else if (pointIdx == priceTemp.length() - 2) {
                StringBuilder price2Bld = new StringBuilder();
                price2Bld.append(priceTemp.replace(".", "")).append("0");
                inputPrice = price2Bld.toString();
            } else {
                // Digits past the second decimal are dropped, not rounded.
                inputPrice = priceTemp.substring(0, pointIdx + 3).replace(".", "");
            }
        } else {
            StringBuilder priceBld = new StringBuilder();
            priceBld.append(priceTemp).append("00");
            inputPrice = priceBld.toString();
        }

        try {
            finalPrice = Float.valueOf(inputPrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The value is parsed as a float and cast, so any fraction left after parsing is dropped.
        return (int) finalPrice;
    }

    /**
     * 获取输入的整数
     */
    public static int getInputInteger(EditText editText) {
        if (editText == null || StringUtils.isEmpty(editText.getText().toString())) {
            return -1;
        }

        String inputPrice = editText.getText().toString();

        int finalPrice = 0;
        try {
            // Non-numeric text or a value outside the int range is caught and yields 0.
            finalPrice = Integer.valueOf(inputPrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return finalPrice;
    }

    /**
     * Applies the same cent conversion as the EditText overload to a plain string; an empty string
     * gives -1.
     */
    public static int getInputPrice(String price) {
        if (StringUtils.isEmpty(price)) {
            return -1;
        }

        String inputPrice = "";
        String priceTemp = price;
        if (priceTemp.contains(".")) {
            int pointIdx = priceTemp.indexOf(".");
            if (pointIdx == priceTemp.length() - 1) {
                StringBuilder price2Bld = new StringBuilder();
                price2Bld.append(priceTemp.replace(".", "")).append("00");
                inputPrice = price2Bld.toString();
            } else if (pointIdx == priceTemp.length() - 2) {
                StringBuilder price2Bld = new StringBuilder();
                price2Bld.append(priceTemp.replace(".", "")).append("0");
                inputPrice = price2Bld.toString();
            } else {
                inputPrice = priceTemp.substring(0, pointIdx + 3).replace(".", "");
            }
        } else {
            StringBuilder priceBld = new StringBuilder();
            priceBld.append(priceTemp).append("00");
            inputPrice = priceBld.toString();
        }

        float finalPrice = 0;
        try {
            finalPrice = Float.valueOf(inputPrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return (int) finalPrice;
    }

    public static boolean equals(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        }
        if (str1 != null) {
            return str1.equals(str2);
        }

        if (str2 != null) {
            return str2.equals(str1);
        }
        return false;
    }

    public static boolean equalsBusinessString(String str1, String str2) {
        // Null and empty count as equal here, so null against "" is true; any other pair is
        // compared exactly, as in equals.
        if (StringUtils.isEmpty(str1) && StringUtils.isEmpty(str2)) {
            return true;
        }

        if (str1 != null) {
            return str1.equals(str2);
        }
        if (str2 != null) {
            return str2.equals(str1);
        }
        return false;
    }

    public static long getLongValue(String longStr) {
        long longVal = 0;
        try {
            // Null, empty or non-numeric text is caught and yields 0.
            longVal = Long.parseLong(longStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return longVal;
    }

    public static boolean checkTimeExpired(long startTime) {
        long curTime = System.currentTimeMillis();
        // True when no start time was set (0 or less) or the current time is already past it; an
        // exactly equal time is not yet expired.
        return startTime <= 0 || curTime > startTime;
    }

    /**
     * 分割url 后缀名
     */
    public static String splitUrlSuffixName(String url) {
        if (StringUtils.isNotEmpty(url)) {
            // Returns the text after the last dot, e.g. "a/b.png" gives "png"; with no dot,
            // lastIndexOf gives -1, so the whole url comes back.
            String sub = url.substring(url.lastIndexOf(".") + 1);
            System.out.println(sub);
            return sub;
        }
        return "";
    }

    /**
     * 版本号比较
     *
     * @return 大于1， 小于-1或者0
     */
    public static int compareVersion(String version1, String version2) {
        if (equals(version1, version2)) {
            return 0;
        }

        // This is reached only when the two differ, so a blank first version ranks lower than any
        // differing second version.
        if (StringUtils.isBlank(version1)) {
            return -1;
        }

        if (StringUtils.isBlank(version2)) {
            return 1;
        }

        // Versions are compared component by component, a missing component counting as 0. For
        // example, "1.2" vs "1.2.1" compares 0 with 1 at the third component, so the result is
        // -1.
        String[] v1 = version1.split("\\.");
        // split drops trailing empty strings, so "1.2." splits the same way as "1.2".
        String[] v2 = version2.split("\\.");

        int len = Math.max(v1.length, v2.length);
        for (int i = 0; i < len; i++) {
            int compVer1 = versionPart(v1, i);
            int compVer2 = versionPart(v2, i);
            if (compVer1 > compVer2) {
                return 1;
            } else if (compVer1 < compVer2) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Leading zeros vanish in parsing, so "1.02" and "1.2" have equal components and
     * compareVersion returns 0 for them.
     */
    private static int versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[i]);
        } catch (NumberFormatException e) {
            // If parsing fails, the component that did not parse counts as 0 for the comparison.
            e.printStackTrace();
            return 0;
        }
    }
}
