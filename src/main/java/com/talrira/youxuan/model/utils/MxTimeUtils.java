/*
 * Static helpers that turn durations into clock strings such as 01:02:05 or into Chinese day,
 * hour, minute and second text, and that format epoch milliseconds as dates in the default time
 * zone. Durations are split with integer division and remainders. Most date output goes through
 * SimpleDateFormat, the shorter-duration text through DurationFormatUtils, and relative "time ago"
 * text through string resources from the application held by ModelsLibDelegate. Day and month
 * boundaries are computed with Calendar. The class holds no mutable fields, and the generate*
 * methods are synchronized on the class.
 */
package com.talrira.youxuan.model.utils;

import com.talrira.youxuan.model.R;
import com.talrira.youxuan.model.delegate.ModelsLibDelegate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * 时间转换辅助类
 */
public class MxTimeUtils  {

    private static final String TAG = MxTimeUtils.class.getSimpleName();

    /**
     * SimpleDateFormat patterns; the TIME_FORMAT_*_V2, _V3, _S_V2 and TIME_FORMAT_DHMS constants
     * below are String.format patterns instead, taking numbers rather than dates.
     */
    public static final String TIME_FORMATER = "yyyy-MM-dd";
    public static final String TIME_FORMATER1 = "yyyy-MM-dd HH:mm";
    public static final String TIME_DAY = "dd";
    /**
     * Consumed by convertToDHMByMillSeconds, which picks the shortest of these that still shows
     * its largest non-zero unit.
     */
    public static final String TIME_FORMAT_MS_V2 = "%02d分%02d秒";
    public static final String TIME_FORMAT_DHMS_V2 = "%d天%02d小时%02d分%02d秒";
    public static final String TIME_FORMAT_HMS_V2 = "%02d小时%02d分%02d秒";
    public static final String TIME_FORMAT_MS_V3 = "%01d分钟";
    public static final String TIME_FORMAT_HMS_V3 = "%01d小时%02d分钟";
    public static final String TIME_FORMAT_MMDD = "MM月dd日";
    public static final String TIME_FORMAT_S_V2 = "%02d秒";
    public static final String TIME_FORMAT_DHMS = "%d天%02d小时%02d分%02d秒";


    /**
     * SimpleDateFormat patterns meant to be passed to getTime(long, String).
     */
    public static final String TIME_FORMAT_YYYYMMDD_HH_MM = "yyyy.MM.dd HH:mm";
    public static final String TIME_FORMAT_YYYYMMDD = "yyyy-MM-dd";
    public static final String TIME_FORMAT_YYYYMM = "yyyy年M月";
    public static final String TIME_FORMAT_YYYYMMDD2 = "yyyy年MM月dd日";
    public static final String TIME_FORMAT_YYYYMMDD3 = "yyyy.MM.dd";
    public static final String TIME_FORMAT_YYYYMMDD4 = "yyyy年M月d日";


    /**
     * 一个小时的毫秒数
     */
    public static final long ONE_HOUR = 60 * 60 * 1000;
    /**
     * 一天的毫秒数
     */
    public static final long ONE_DAY = ONE_HOUR * 24;
    /**
     * 一周的毫秒数
     */
    public static final long ONE_WEEK = ONE_DAY * 7;
    /**
     * 一分钟的毫秒数
     */
    public static final long ONE_MINUTE = 60 * 1000;


    /**
     * DurationFormatUtils patterns; quoted text is copied literally, and the unquoted letters are
     * filled from the whole duration, so a pattern without d folds days into hours.
     */
    private static final String TIME_FORMAT_DHM = "d'天'H'小时'm'分钟'";
    private static final String TIME_FORMAT_HM = "H'小时'm'分钟'";
    private static final String TIME_FORMAT_M = "m'分钟'";
    private static final String TIME_FORMAT_S = "s'秒'";


    /**
     * 传入秒,获取时分秒 如:00:00:00
     */
    public synchronized static String generateTime(long position) {
        // The cast to int keeps the value exact up to about 68 years of seconds. Example: 3725
        // gives hours 1, minutes 2 and seconds 5, so "01:02:05"; 125 has no hours and gives
        // "02:05". Hours are not wrapped at 24.
        int totalSeconds = (int) position;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * 传入秒,获取时分秒 如:0小时0分钟0秒
     */
    public synchronized static String generateTimeHMS(long position) {
        // Negative input short-circuits to zero minutes and zero seconds instead of being split.
        if (position < 0) {
            return String.format(Locale.US, "%d分钟%d秒", 0, 0).toString();
        }
        int totalSeconds = (int) position;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Unpadded, so 3725 gives "1小时2分钟5秒" and 65 gives "1分钟5秒".
        if (hours > 0) {
            return String.format(Locale.US, "%d小时%d分钟%d秒", hours, minutes, seconds).toString();
        } else {
            return String.format(Locale.US, "%d分钟%d秒", minutes, seconds).toString();
        }
    }

    /**
     * 传入秒,获取时分秒 如:00小时00分钟00秒
     */
    public synchronized static String generateTime2(long position) {
        // Same split as generateTimeHMS but zero-padded: 65 gives "01分钟05秒".
        if(position < 0) {
            return String.format(Locale.US, "%02d分钟%02d秒", 0, 0).toString();
        }
        int totalSeconds = (int) position;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%02d小时%02d分钟%02d秒", hours, minutes, seconds).toString();
        } else {
            return String.format(Locale.US, "%02d分钟%02d秒", minutes, seconds).toString();
        }
    }

    /**
     * 传入秒,获取时分秒 如:00:00:00
     */
    public synchronized static String generateTimeHMS2(long position) {
        int totalSeconds = (int) position;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Always three fields, even when hours is zero: 59 gives "00:00:59".
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();

    }

    /**
     * 传入毫秒,获取时分秒 如:00:00:00
     */
    public synchronized static String generateTimeFromMillions(long position) {
        // The cast to int limits exact input to about 24.8 days of milliseconds. Example:
        // 3,725,400 ms gives seconds 3,725,400 % 60,000 / 1000 = 5, minutes 62 % 60 = 2 and hours
        // 1, so "01:02:05".
        int totalMillisecond = (int) position;
        int seconds = totalMillisecond % (60 * 1000) / 1000;
        int minutes = (totalMillisecond / (60 * 1000)) % 60;
        int hours = totalMillisecond / (3600 * 1000);

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            // With minutes zero this branch and the next both produce the "00:ss" form.
            if(minutes > 0) {
                return String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
            }
            else {
                return String.format(Locale.US, "00:%02d", seconds).toString();
            }
        }
    }

    /**
     * 传入毫秒,获取分秒 如:00:00
     */
    public synchronized static String generateTimeFromMillions2(long position) {
        int totalMillisecond = (int) position;
        int seconds = totalMillisecond % (60 * 1000) / 1000;
        // Minutes are not reduced modulo 60, so 3,725,400 ms gives "62:05" rather than an hour
        // field.
        int minutes = (totalMillisecond / (60 * 1000));

        return String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    /**
     * 将毫秒转化hh:mm形式的字符串
     *
     * @param millis
     * @return
     */
    public static String getTimeHHMM(long millis) {

        // Uses the default locale and default time zone, so the same millis can print differently
        // on different devices.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return getTime(millis, format);
    }

    public static String getTime(long millis, String dateFormat) {
        // The Calendar round trip yields the same instant as new Date(millis); the one-argument
        // SimpleDateFormat constructor uses the default locale.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format.format(cal.getTime());
    }

    public static String getTime(long millis, SimpleDateFormat format) {
        // SimpleDateFormat keeps internal state while formatting, so a shared instance must not be
        // used from several threads at once; every caller in this class passes a fresh one.
        String time = format.format(new Date(millis));
        return time;
    }

    /**
     * Test
     *
     * @param args
     */
    public static void main(String[] args) {
        // Prints elapsed wall time once a second for 1000 iterations through
        // generateTimeFromMillions.
        long start = System.currentTimeMillis();
        for (int i = 0; i < 1000; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            System.out.println(generateTimeFromMillions(System.currentTimeMillis() - start));
        }
    }

    /**
     * 将毫秒转换成**天**时**分**秒格式
     *
     * @param millis
     * @return
     */
    public static String convertToDHM(long millis) {

        // Peels off whole days, then hours, then minutes, subtracting each from millis before the
        // next division. Example: 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, so
        // "01天01时01分01秒". The product 24 * 3600 * 1000 is int arithmetic, but 86,400,000 fits.
        final long DAYS = millis / (24 * 3600 * 1000);
        millis = millis - DAYS * 3600 * 1000 * 24;

        final long HOURS = millis / (3600 * 1000);
        millis = millis - HOURS * 3600 * 1000;

        final long MINUTES = millis / (60 * 1000);
        millis = millis - MINUTES * 60 * 1000;

        final long SECONDS = (millis / 1000);
        return String.format(Locale.CHINA, "%02d天%02d时%02d分%02d秒", DAYS, HOURS, MINUTES, SECONDS).toString();
    }

    /**
     * 将毫秒转换成**天**时**分格式
     *
     * @param millis
     * @return
     */
    public static String convertToDHMByTime(long millis) {

        // The split only selects a pattern; DurationFormatUtils then formats the original millis,
        // and seconds are dropped because no pattern contains s.
        final long DAYS = millis / (24 * 3600 * 1000);
        long temp = millis - DAYS * 3600 * 1000 * 24;

        final long HOURS = temp / (3600 * 1000);
        temp = temp - HOURS * 3600 * 1000;

        final long MINUTES = temp / (60 * 1000);

        if (DAYS > 0) {
            return DurationFormatUtils.formatDuration(millis, TIME_FORMAT_DHM);
        } else if (HOURS > 0) {
            // Reached only when days is zero, so the hour field never absorbs days. Example:
            // 3,900,000 ms gives "1小时5分钟".
            return DurationFormatUtils.formatDuration(millis, TIME_FORMAT_HM);
        } else if (MINUTES > 0) {
            return DurationFormatUtils.formatDuration(millis, TIME_FORMAT_M);
        } else {
            // Under one minute the full day pattern is used, giving "0天0小时0分钟".
            return DurationFormatUtils.formatDuration(millis, TIME_FORMAT_DHM);
        }
    }

    /**
     * 将秒转换成**天**时**分**秒格式   %d天%02d小时%02d分%02d秒
     *
     * @param millis
     * @return
     */
    public static String convertToDHMByMillSeconds(long millis) {

        // The input is in seconds. It is split the same way as convertToDHM, and the largest
        // non-zero unit picks the pattern: 3725 gives "01小时02分05秒" and 45 gives "45秒".
        final long DAYS = millis / (24 * 3600);
        millis = millis - DAYS * 3600 * 24;

        final long HOURS = millis / 3600;
        millis = millis - HOURS * 3600;

        final long MINUTES = millis / 60;
        millis = millis - MINUTES * 60;

        final long SECONDS = millis / 1;

        if (DAYS > 0) {
            return String.format(TIME_FORMAT_DHMS_V2, DAYS, HOURS, MINUTES, SECONDS);
        } else if (HOURS > 0) {
            return String.format(TIME_FORMAT_HMS_V2, HOURS, MINUTES, SECONDS);
        } else if (MINUTES > 0) {
            return String.format(TIME_FORMAT_MS_V2, MINUTES, SECONDS);
        } else if(SECONDS > 0) {
            return String.format(TIME_FORMAT_S_V2, SECONDS);
        }
        // Only zero reaches here among non-negative inputs, giving "0天00小时00分00秒". String.format
        // without a Locale uses the default locale.
        return String.format(TIME_FORMAT_DHMS, DAYS, HOURS, MINUTES, SECONDS);
    }

    /**
     * 将秒转换成分钟格式   分钟向上取整 %01d小时%02d分钟
     *
     * @param millis
     * @return 00分钟
     */
    public static String convertToHMBySeconds(long millis) {

        // Whole hours are taken first, and then the remaining seconds are rounded up to minutes.
        // Example: 3661 leaves 61 seconds, and ceil(61 / 60) = 2, so "1小时02分钟"; 30 gives "1分钟".
        final long HOURS = millis / 3600;
        millis = millis - HOURS * 3600;
        final long MINUTES = (long) Math.ceil(millis * 1.0f / 60);


        if (HOURS > 0) {
            return String.format(TIME_FORMAT_HMS_V3, HOURS, MINUTES);
        } else {
            return String.format(TIME_FORMAT_MS_V3, MINUTES);
        }

    }

    /**
     * 将秒转换成**天**时**分**秒格式 %d天%02d小时%02d分%02d秒
     *
     * @param seconds
     * @return
     */
    public static String convertToDHMSBySeconds(long seconds) {

        // Returned unchanged for negative input.
        String timeStr = "0天0小时0分0秒";

        if (seconds >= 0) {


            // Each field subtracts the larger units already counted instead of using remainders.
            // Example: 90,061 gives day 1, hour 25 - 24 = 1, minute 1501 - 1440 - 60 = 1 and
            // second 1, so "1天01小时01分01秒".
            int day = (int) (seconds / (3600 * 24));
            int hour = (int) (seconds / 3600 - 24 * day);
            int minute = (int) (seconds / 60 - 24 * 60 * day - 60 * hour);
            int second = (int) (seconds - 24 * 3600 * day - 3600 * hour - 60 * minute);

            timeStr = String.format(TIME_FORMAT_DHMS, day, hour, minute, second);

        }
        return timeStr;
    }

    /**
     * 将毫秒转换成 yyyy-MM-dd HH:mm:ss 格式
     *
     * @param millis
     * @return
     */
    public static String getTime(long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return getTime(millis, dateFormat);
    }

    /**
     * 将毫秒转换成 yyyy-MM-dd HH:mm 格式
     *
     * @param millis
     */
    public static String getTimeFormatYyyymmddHHmm(long millis) {

        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMATER1, Locale.getDefault());
        return getTime(millis, format);
    }

    /**
     * 将毫秒转换成 yyyy-MM-dd 格式
     *
     * @param millis
     * @return
     */
    public static String getTimeFormatYyyymmdd(long millis) {

        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMATER, Locale.getDefault());
        return getTime(millis, format);
    }

    /**
     * 传入毫秒值,返回yyyy.M.d 格式：2015.11.30
     */
    public static String getFormattedDate(long millis) {
        String pattern = "yyyy.M.d";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return getTime(millis, format);
    }

    /**
     * 传入毫秒值,返回M月d日 格式：11月30日
     */
    public static String getTimeMD(long millis) {
        String pattern = "M月d日";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return getTime(millis, format);
    }

    /**
     * 传入毫秒值,返回 yyyy-MM-dd EEEE HH:mm 格式：2015-06-01 星期一 14:00
     */
    public static String getTime_YMDEHM(long millis) {
        // EEEE prints the full weekday name in the default locale, so the weekday is Chinese only
        // on a Chinese-locale device.
        String pattern = "yyyy-MM-dd EEEE HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return getTime(millis, format);
    }

    /**
     * 相对日期显示
     */
    public static String getMiPostRelativeCreateTime(long millis) {
        // Buckets the age by thresholds in order: future times, under a minute, under an hour,
        // under a day, then days. Each count truncates, so 90 minutes ago gives 1 hour.
        Date nowTime = new Date();
        long delta = nowTime.getTime() - millis;

        if (delta < 0) {
            // A future timestamp, for example from clock skew, is shown as a date through
            // MxStringUtils instead of a relative phrase.
            return MxStringUtils.formatDate(millis);
        } else if (delta < ONE_MINUTE) {
            return ModelsLibDelegate.getInstance().getApplication().getString(R.string.time_just);
        } else if (delta < ONE_HOUR) {
            long minutes = toMinutes(delta);
            return ModelsLibDelegate.getInstance().getApplication().getString(R.string.minutes_pre_format, minutes);
        } else if (delta < ONE_DAY) {
            long hours = toHours(delta);
            return ModelsLibDelegate.getInstance().getApplication().getString(R.string.hours_pre_format, hours);
        } else {
            long days = toDays(delta);
            // Inclusive, so anything up to 7 days and 23 hours still counts as 7 days; older items
            // show only month and day.
            if (days <= 7) {
                return ModelsLibDelegate.getInstance().getApplication().getString(R.string.days_pre_format, days);
            } else {
                return MxStringUtils.formatDate(millis, "MM-dd");
            }
        }
    }
    public static boolean isToday(long millis) {
        // Non-positive millis always counts as not today. Otherwise year and day-of-year are
        // compared in the default time zone.
        if (millis > 0) {
            Calendar curCal = Calendar.getInstance();
            curCal.setTime(new Date(System.currentTimeMillis()));
            Calendar giveCal = Calendar.getInstance();
            giveCal.setTime(new Date(millis));

            return (giveCal.get(Calendar.YEAR) == curCal.get(Calendar.YEAR)
                    && (giveCal.get(Calendar.DAY_OF_YEAR) - curCal.get(Calendar.DAY_OF_YEAR)) == 0);
        }
        return false;
    }

    /**
     * Each step of this chain truncates, so 119,999 ms becomes 119 seconds and then 1 minute.
     */
    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    /**
     * A month is counted as 30 days here.
     */
    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 365L;
    }

    /**
     * 根据时间获得开始日期和开始时间
     *
     * @param time
     * @return
     */
    public static String[] caculateStartTime(long time) {
        // Element 0 holds the date and element 1 the time, both in the default time zone.
        String[] startTimeStr = new String[2];
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        startTimeStr[0] = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        startTimeStr[1] = new SimpleDateFormat("HH:mm").format(c.getTime());
        return startTimeStr;
    }

    /**
     * 获得当天的日期
     *
     * @return
     */
    public static String getTodayOfMonth() {
        // Two-digit day of the current month, e.g. "05".
        SimpleDateFormat sd = new SimpleDateFormat(TIME_DAY);
        return sd.format(new Date());
    }

    /**
     * 获取某一天的凌晨零点
     *
     * @param time
     * @return
     */
    public static long getStartTimeOfDay(long time) {
        long t = 0;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Calendar resolves the fields only when getTime is called, so the order of these set
        // calls does not matter. The result is local midnight of the day containing time.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        t = cal.getTime().getTime();
        return t;
    }

    /**
     * 获取某一天的晚上23点59分59秒
     *
     * @param time
     * @return
     */
    public static long getEndTimeOfDay(long time) {
        long t = 0;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        // Milliseconds are set to 0, so the result is 23:59:59.000 local time, 1000 ms before the
        // next midnight.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.MILLISECOND, 0);
        t = cal.getTime().getTime();
        return t;
    }

    /**
     * 获取本月第一天的凌晨零点
     */
    public static long getMonthStartDay() {
        long t = 0;
        Calendar cal = Calendar.getInstance();
        // Adding zero months leaves the date unchanged; the current date is then moved to day 1 at
        // 00:00:00.000.
        cal.add(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        t = cal.getTime().getTime();
        return t;
    }

    /**
     * 获取本月最后一天的晚上23点59分59秒
     */
    public static long getMonthEndDay() {
        long t = 0;
        Calendar cal = Calendar.getInstance();
        // Adding a month clamps the day first, so on January 31 this gives February 28 or 29. Day
        // 0 then rolls back to January 31, and the result is always the last day of the current
        // month.
        cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DAY_OF_MONTH, 0);//下个月0号就是本月最后一天
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.MILLISECOND, 0);
        t = cal.getTime().getTime();
        return t;
    }


}
