/*
 * Fills the base wheel with minute values from a lower bound up to 59 in steps. Its selection and
 * scroll callbacks pass on to one optional listener.
 */
package com.talrira.youxuan.widget.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The minute wheel of this package: minutes from MIN_MINUTES to 59
 * by the step.
 */
public class WheelMinutePicker extends WheelPicker {
    private int minMinutes = 0;
    private int stepMinutes = 1;
    private OnMinuteSelectedListener listener;

    public WheelMinutePicker(Context context) {
        this(context, null);
    }

    public WheelMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateMinutes();
    }

    private void updateMinutes() {
        List<Integer> minutes = new ArrayList<>();
        // With a lower bound of 10 and step 20, the list is 10, 30, 50.
        for (int minute = minMinutes; minute < 60; minute += stepMinutes) minutes.add(minute);
        setItems(minutes, null);
    }

    public void setMIN_MINUTES(int minMinutes) {
        // Bounds outside 0 to 59 are pulled in, so 70 leaves only 59 in the list.
        this.minMinutes = Math.min(59, Math.max(0, minMinutes));
        updateMinutes();
    }

    public int getMIN_MINUTES() {
        return minMinutes;
    }

    public void setStepMinutes(int step) {
        // A step below 1 becomes 1, which keeps the loop finite. The base keeps the selected
        // minute, or the nearest one.
        this.stepMinutes = Math.max(1, step);
        updateMinutes();
    }

    public int getStepMinutes() {
        return stepMinutes;
    }

    public int getCurrentMinute() {
        return getCurrentValue();
    }

    public String getFormatedCurrentHour() {
        // Formats the current minute as two digits, so 5 gives 05.
        return format(getCurrentMinute());
    }

    public int findIndexOfMinute(int minute) {
        return indexNearest(minute);
    }

    public int getIndexNearleastTime(int minute) {
        // Same lookup as findIndexOfMinute: the nearest listed minute, and the earlier one on a
        // tie.
        return indexNearest(minute);
    }

    public void setOnMinuteSelectedListener(OnMinuteSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemSelected(int position, int value) {
        // Without a listener, the settled, current-scroll and scroll events are dropped.
        if (listener != null) listener.onMinuteSelected(this, position, value);
    }

    @Override
    protected void onItemCurrentScrolled(int position, int value) {
        if (listener != null) listener.onMinuteCurrentScrolled(this, position, value);
    }

    @Override
    protected void onWheelScrolled() {
        if (listener != null) listener.onMinuteScrolled(this);
    }

    public interface OnMinuteSelectedListener {
        void onMinuteScrolled(WheelMinutePicker picker);

        void onMinuteSelected(WheelMinutePicker picker, int position, int minute);

        void onMinuteCurrentScrolled(WheelMinutePicker picker, int position, int minute);
    }
}
