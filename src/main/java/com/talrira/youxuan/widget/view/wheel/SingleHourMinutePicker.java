/*
 * A compound view that inflates a layout holding an hour wheel and a minute wheel and presents
 * them as one time-of-day picker, giving the value as colon-joined text or as separate hour and
 * minute. Style attributes are read in init before inflation, and updatePicker pushes the shared
 * look (colours, text size, visible rows, curved, cyclic) to both wheels whenever a setter changes
 * it. When either wheel stops, the listener gets the new time and a delayed check scrolls both
 * wheels back to the min or max bound if the selection lies outside it. With has24hour on, hours
 * MAX_HOUR_24 and MAX_HOUR_00 reshape the minute wheel, both while scrolling and in selectDate.
 */
package com.talrira.youxuan.widget.view.wheel;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ViewUtils;
import com.talrira.youxuan.widget.R;

import java.util.Arrays;
import java.util.List;

public class SingleHourMinutePicker extends LinearLayout {

    public static String TAG = SingleHourMinutePicker.class.getSimpleName();
    private static final String DEFAULT_FORMAT = "HH:mm";
    /**
     * Used both to join the parts in getTimeStr and to split the input in selectDate, so the two
     * stay symmetric.
     */
    private static final String SEPERATOR = ":";
    private static final int VISIBLE_ITEM_COUNT_DEFAULT = 7;
    private static final int PM_HOUR_ADDITION = 12;
    /**
     * Also forwarded to the hour wheel in updatePicker; while true, scrolling onto MAX_HOUR_24 or
     * MAX_HOUR_00 changes the minute wheel's start and step.
     */
    private boolean has24hour = false;//是否有24时
    /**
     * Kept here as well as in the minute wheel so the normal step can be restored after hour
     * MAX_HOUR_24 has forced a 60-minute step.
     */
    private int minutesStep = 30;//分钟步进值 默认30
    private WheelHourPicker hoursPicker;
    private WheelMinutePicker minutesPicker;
    private View dtSelector;
    private int textColor;
    private int selectedTextColor;
    private int selectorColor;
    private int textSize;
    /**
     * Read from the picker_is24HourFormat attribute in init, defaulting to
     * IS_24HOURFORMAT_DEFAULT.
     */
    @JSONField(name = "is24HourFormat")
    private boolean is24HourFormat;
    private boolean isCurved;
    private boolean isCyclic;
    private int visibleItemCount;
    private OnTimeChangedListener listener;
    /**
     * Bounds are {hour, minute} pairs; null or fewer than two entries disables the matching check.
     */
    private int[] minHours;
    private int[] maxHours;

    public SingleHourMinutePicker(Context context) {
        this(context, null);
    }

    public SingleHourMinutePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //最小时间
    public void setMinHours(int[] minHours) {
        this.minHours = minHours;
    }

    //最大时间
    public void setMaxHours(int[] maxHours) {
        this.maxHours = maxHours;
    }


    //检测最小、最大时间，如果超出范围则重置
    private void checkMinMaxDate(final WheelPicker picker) {
        checkBeforeMinDate(picker);
        checkAfterMaxDate(picker);
    }

    /**
     * The check is posted on the picker's queue and runs DELAY_BEFORE_CHECK_PAST ms later, reading
     * both wheels' current values at that moment rather than the values from the selection event.
     * Example: min {9,30} and wheels at 9:00 give 540 < 570, so the hour wheel scrolls to 9 and
     * the minute wheel to 30.
     */
    private synchronized void checkBeforeMinDate(final WheelPicker picker){
        picker.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (minHours != null && isBeforeMinDate(hoursPicker.getCurrentHour(), minutesPicker.getCurrentMinute())) {
                    int hoursIndex = hoursPicker.findIndexOfHour(minHours[0]);
                    hoursPicker.scrollTo(hoursIndex);

                    int minuteIndex = minutesPicker.findIndexOfMinute(minHours[1]);
                    minutesPicker.scrollTo(minuteIndex);
                }
            }
        }, DELAY_BEFORE_CHECK_PAST);
    }

    /**
     * Compares minutes since midnight, so hour and minute are weighed together: 8:45 is 525, below
     * a min of {9,0} which is 540, giving true.
     */
    private boolean isBeforeMinDate(int hour, int minute){
        boolean isBefore = false;
        if(minHours != null && minHours.length >= 2){
            int inputVal = hour * 60 + minute;
            int minMinute = minHours[0] * 60 + minHours[1];
            isBefore = inputVal < minMinute;
        }
        return isBefore;
    }

    /**
     * Same minutes-since-midnight comparison as isBeforeMinDate; a max of {18,0} (1080) makes
     * 18:30 (1110) count as after.
     */
    private boolean isAfterMaxDate(int hour, int minute){
        boolean isAfter = false;
        if(maxHours != null && maxHours.length >= 2){
            int inputVal = hour * 60 + minute;
            int maxMinute = maxHours[0] * 60 + maxHours[1];
            isAfter = inputVal > maxMinute;
        }
        return isAfter;
    }
    /**
     * Delay in milliseconds before the selected time is checked against the min/max bounds.
     */
    public static final int DELAY_BEFORE_CHECK_PAST = 200;

    //检测最大时间是否超过最大值，如果超过，则重置
    private synchronized void checkAfterMaxDate(final WheelPicker picker) {
        // Mirror of checkBeforeMinDate for the upper bound; both are posted with the same delay on
        // each stop, and each only scrolls when its own bound is crossed.
        picker.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (maxHours != null && isAfterMaxDate(hoursPicker.getCurrentHour(), minutesPicker.getCurrentMinute())) {
                    int hoursIndex = hoursPicker.findIndexOfHour(maxHours[0]);
                    hoursPicker.scrollTo(hoursIndex);

                    int minuteIndex = minutesPicker.findIndexOfMinute(maxHours[1]);
                    minutesPicker.scrollTo(minuteIndex);
                }
            }
        }, DELAY_BEFORE_CHECK_PAST);
    }

    /**
     * Indicates whether the date picker is curved
     *
     * @param isCurved the isCurved to set
     */
    public void setCurved(boolean isCurved) {
        // Each style setter stores the value and calls updatePicker so the change reaches both
        // wheels at once.
        this.isCurved = isCurved;
        updatePicker();
    }

    /**
     * 是否循环
     *
     * @param isCyclic
     */
    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        updatePicker();
    }

    /**
     * sets the text size for all pickers
     *
     * @param textSize new value
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updatePicker();
    }

    /**
     * Sets the selected text color for all pickers
     *
     * @param selectedTextColor
     */
    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updatePicker();
    }

    /**
     * Sets the textcolor for all pickers
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updatePicker();
    }

    /**
     * sets the selector color
     *
     * @param selectorColor
     */
    public void setSelectorColor(int selectorColor) {
        // Only the selector view shows this colour, so updateViews is enough here.
        this.selectorColor = selectorColor;
        updateViews();
    }

    /**
     * Sets how many view items are visible
     *
     * @param visibleItemCount
     */
    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
        updatePicker();
    }

    public void setHas24hour(boolean has24hour) {
        this.has24hour = has24hour;
        updatePicker();
    }


    public SingleHourMinutePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read before inflating so the updatePicker and updateViews calls at the
        // end of the constructor apply them.
        init(context, attrs);

        inflate(context, R.layout.single_hour_minute_picker, this);


        // The inflated layout must hold views with these ids of these types, or the casts fail.
        hoursPicker = (WheelHourPicker) findViewById(R.id.hoursPicker);

        minutesPicker = (WheelMinutePicker) findViewById(R.id.minutesPicker);

        dtSelector = findViewById(R.id.dtSelector);

        minutesPicker.setOnMinuteSelectedListener(new WheelMinutePicker.OnMinuteSelectedListener() {

            @Override
            public void onMinuteScrolled(WheelMinutePicker picker) {
            }

            /**
             * 停止滑动
             * @param picker
             * @param position
             * @param minute
             */
            @Override
            public void onMinuteSelected(WheelMinutePicker picker, int position, int minute) {
                // The listener hears the time exactly as the wheel stopped, before any delayed
                // correction to the bounds runs.
                updateListener();
                checkMinMaxDate(picker);
            }

            /**
             * 滑动中
             * @param picker
             * @param position
             * @param minute
             */
            @Override
            public void onMinuteCurrentScrolled(WheelMinutePicker picker, int position, int minute) {

            }
        });

        hoursPicker.setOnHourSelectedListener(new WheelHourPicker.OnHourSelectedListener() {
            /**
             * 选择时
             * @param picker
             * @param position
             * @param hour
             */
            @Override
            public void onHourSelected(WheelHourPicker picker, int position, int hour) {
                LogUtils.d(TAG,"onHourSelected hours is  ;======= " + hour +  " ====== position is : ==== " + position);
                updateListener();
                // Passing the hour wheel here only decides whose queue runs the delayed bound
                // checks; both wheels are still read and corrected.
                checkMinMaxDate(picker);
            }

            /**
             * 滑动中
             * @param picker
             * @param position
             * @param hour
             */
            @Override
            public void onHourCurrentScrolled(WheelHourPicker picker, int position, int hour) {
                LogUtils.d(TAG,"onHourCurrentScrolled hours is  ;======= " + hour +  " ====== position is : ==== " + position);
                //如果有24时，并且日期中是24时，则认为时间为24：00，只能选择出00分,只能是00时
                if(has24hour){
                    if(hour == WheelHourPicker.MAX_HOUR_24){
                        minutesPicker.setMIN_MINUTES(0);
                        minutesPicker.setStepMinutes(60);
                    }else if(hour == WheelHourPicker.MAX_HOUR_00){
                        minutesPicker.setMIN_MINUTES(30);
                        minutesPicker.setStepMinutes(minutesStep);
                    }else {
                        // Resetting only when start or step differ avoids rebuilding the minute
                        // list on every scroll event.
                        if(minutesPicker.getMIN_MINUTES() != 0 || minutesStep != minutesPicker.getStepMinutes()){
                            minutesPicker.setMIN_MINUTES(0);
                            minutesPicker.setStepMinutes(minutesStep);
                        }

                    }
                }

            }

            @Override
            public void onHourScrolled(WheelHourPicker picker) {

            }
        });

        updatePicker();
        updateViews();
    }

    private void updatePicker() {

        // The guard skips styling while the wheels have not been found yet.
        if (null != minutesPicker && null != hoursPicker) {
            List<WheelPicker> pickers = Arrays.asList(minutesPicker, hoursPicker);

            for (WheelPicker picker : pickers) {
                picker.setItemTextColor(textColor);
                picker.setSelectedItemTextColor(selectedTextColor);
                picker.setItemTextSize(textSize);
                picker.setVisibleItemCount(visibleItemCount);
                picker.setCurved(isCurved);
                picker.setCyclic(isCyclic);

                //分钟列表项少于可见数量时不循环
                if(picker instanceof WheelMinutePicker){
                    if(((WheelMinutePicker) picker).getValueCount() < visibleItemCount){
                        picker.setCyclic(false);
                    }
                }
            }
        }

        hoursPicker.setHas24hour(has24hour);
        hoursPicker.setItemAlign(2);
        minutesPicker.setItemAlign(1);
        ViewUtils.configureView(hoursPicker,0);
        ViewUtils.configureView(minutesPicker,0);
    }

    private void updateViews() {
        dtSelector.setBackgroundColor(selectorColor);
    }

    public void setListener( OnTimeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Joins the formatted hour and minute with the separator; an empty part becomes 00, so "09"
     * and "" give "09:00".
     */
    public String getTimeStr() {
        String dateStringHour = hoursPicker.getFormatedCurrentHour();
        String dateStringMinute = minutesPicker.getFormatedCurrentHour();
        return checkString(dateStringHour) + SEPERATOR + checkString(dateStringMinute);
    }


    private String checkString(String value) {
        if (StringUtils.isEmpty(value)) {
            return "00";
        }
        return value;
    }

    public int getTimeHour() {
        return hoursPicker.getCurrentHour();
    }

    public int getTimeMinute() {
        return minutesPicker.getCurrentMinute();
    }

    /**
     * Set the minutes step
     *
     * @param step
     */
    public void setStepMinutes(int step) {
        // Stored as well so the hour-scroll and selectDate logic can restore this step after hour
        // MAX_HOUR_24 overrides it.
        this.minutesStep = step;
        minutesPicker.setStepMinutes(step);
    }

    /**
     * 设置小时步进值
     *
     * @param step
     */
    public void setHoursStep(int step) {
        hoursPicker.setHoursStep(step);
    }

    /**
     * Sets the wheels from text like "7:45" without scrolling animation; empty input is ignored. A
     * missing minute part means 0, and a part that fails to parse leaves its value at 0, so
     * "ab:15" becomes 0:00 because parsing stops at the first failure.
     */
    public void selectDate(String time) {
        if (StringUtils.isEmpty(time)) {
            return;
        }


        String[] tempTimes = time.split(SEPERATOR);
        int curHours = 0;
        int curMinutes = 0;

        if(tempTimes != null && tempTimes.length > 0){
            try {
                curHours = Integer.parseInt(tempTimes[0]);

                curMinutes = tempTimes.length > 1 ? Integer.parseInt(tempTimes[1]) : 0;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The parsed time is clamped before selection, min first: with min {8,0}, "7:45" (465 <
        // 480) is selected as 8:00.
        if(isBeforeMinDate(curHours, curMinutes)){
            curHours = minHours[0];
            curMinutes = minHours[1];
        }else if(isAfterMaxDate(curHours, curMinutes)){
            curHours = maxHours[0];
            curMinutes = maxHours[1];
        }
        int hoursIndex = hoursPicker.findIndexOfHour(curHours);
        hoursPicker.setSelectedItemPosition(hoursIndex);
        // Hours MAX_HOUR_24 and MAX_HOUR_00 get the same minute-wheel shape as during scrolling,
        // then the first minute item is selected, which is the start value set just before.
        if(has24hour && (curHours == WheelHourPicker.MAX_HOUR_24 || curHours == WheelHourPicker.MAX_HOUR_00)){
            if(curHours == WheelHourPicker.MAX_HOUR_24){
                // The minute wheel is rebuilt only when its start or step differs from what this
                // hour needs.
                if(minutesPicker.getMIN_MINUTES() != 0 || minutesPicker.getStepMinutes() != 60){
                    minutesPicker.setMIN_MINUTES(0);
                    minutesPicker.setStepMinutes(60);
                }
                minutesPicker.setSelectedItemPosition(0);
            }else {
                if(minutesPicker.getMIN_MINUTES() != 30 || minutesPicker.getStepMinutes() != minutesStep){
                    minutesPicker.setMIN_MINUTES(30);
                    minutesPicker.setStepMinutes(minutesStep);
                }
                minutesPicker.setSelectedItemPosition(0);
            }

        }else{
            if(minutesPicker.getMIN_MINUTES() != 0 || minutesStep!= minutesPicker.getStepMinutes()){
                minutesPicker.setMIN_MINUTES(0);
                minutesPicker.setStepMinutes(minutesStep);
            }
            // The nearest available minute is chosen, so a value off the step grid still selects
            // something; -1 from the lookup falls back to the first item.
            int temp = minutesPicker.getIndexNearleastTime(curMinutes);
            if(temp != -1){
                minutesPicker.setSelectedItemPosition(temp);
            }else{
                minutesPicker.setSelectedItemPosition(0);
            }
        }



    }
    /**
     * Hour and minute are read from the wheels at call time, so the text and the numbers always
     * describe the same selection.
     */
    private void updateListener() {
        if (null != listener) {
            listener.onTimeChanged(getTimeStr(),hoursPicker.getCurrentHour(),minutesPicker.getCurrentMinute());
        }
    }



    private void init(Context context, AttributeSet attrs) {
        // Attributes come from the SingleDateAndTimePicker styleable; each one missing from the
        // XML falls back to a resource or the class default constant.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleDateAndTimePicker);
        Resources resources = getResources();
        textColor = typedArray.getColor(R.styleable.SingleDateAndTimePicker_picker_textColor,
                resources.getColor(R.color.picker_default_text_color));
        selectedTextColor = typedArray.getColor(R.styleable.SingleDateAndTimePicker_picker_selectedTextColor,
                resources.getColor(R.color.picker_default_selected_text_color));
        selectorColor = typedArray.getColor(R.styleable.SingleDateAndTimePicker_picker_selectorColor,
                resources.getColor(R.color.picker_default_selector_color));
        textSize = typedArray.getDimensionPixelSize(R.styleable.SingleDateAndTimePicker_picker_textSize,
                resources.getDimensionPixelSize(R.dimen.WheelItemTextSize));
        is24HourFormat = typedArray.getBoolean(R.styleable.SingleDateAndTimePicker_picker_is24HourFormat, IS_24HOURFORMAT_DEFAULT);
        isCurved = typedArray.getBoolean(R.styleable.SingleDateAndTimePicker_picker_curved, IS_CURVED_DEFAULT);
        isCyclic = typedArray.getBoolean(R.styleable.SingleDateAndTimePicker_picker_cyclic, IS_CYCLIC_DEFAULT);
        visibleItemCount = typedArray.getInt(R.styleable.SingleDateAndTimePicker_picker_visibleItemCount, VISIBLE_ITEM_COUNT_DEFAULT);
        // Returns the TypedArray to the system once all values are copied into fields; it must not
        // be used after this.
        typedArray.recycle();
    }

    /**
     * Receives the time as colon-joined text together with the numeric hour and minute each time a
     * wheel stops.
     */
    public interface OnTimeChangedListener {
        void  onTimeChanged(String time, int hour, int minute);
    }

    /**
     * Defaults used by init when the matching XML attribute is absent.
     */
    public static final boolean IS_24HOURFORMAT_DEFAULT = true;
    public static final boolean IS_CURVED_DEFAULT = false;
    public static final boolean MUST_BE_ON_FUTUR_DEFAULT = false;
    public static final boolean IS_CYCLIC_DEFAULT = true;

}
