package com.talrira.youxuan.widget.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Wheel of minutes from MIN_MINUTES to 59 in steps of stepMinutes.
 */
public class WheelMinutePicker extends WheelPicker {

    public interface OnMinuteSelectedListener {
        void onMinuteScrolled(WheelMinutePicker picker);

        void onMinuteSelected(WheelMinutePicker picker, int position, int minute);

        void onMinuteCurrentScrolled(WheelMinutePicker picker, int position, int minute);
    }

    private final List<Integer> minutes = new ArrayList<>();
    private int minMinutes;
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
        minutes.clear();
        List<String> labels = new ArrayList<>();
        for (int minute = minMinutes; minute < 60; minute += Math.max(1, stepMinutes)) {
            minutes.add(minute);
            labels.add(String.format(Locale.US, "%02d", minute));
        }
        setItems(labels);
    }

    public void setMIN_MINUTES(int min) {
        minMinutes = min;
        updateMinutes();
    }

    public int getMIN_MINUTES() {
        return minMinutes;
    }

    public void setStepMinutes(int step) {
        stepMinutes = step;
        updateMinutes();
    }

    public int getStepMinutes() {
        return stepMinutes;
    }

    public int getValueCount() {
        return minutes.size();
    }

    public void setOnMinuteSelectedListener(OnMinuteSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentMinute() {
        return minutes.isEmpty() ? 0 : minutes.get(getCurrentItemPosition());
    }

    /** The current minute as two digits. */
    public String getFormatedCurrentHour() {
        return String.format(Locale.US, "%02d", getCurrentMinute());
    }

    /** Index of the offered minute closest to minute; -1 when none is offered. */
    public int getIndexNearleastTime(int minute) {
        int index = -1;
        for (int i = 0; i < minutes.size(); i++) {
            if (index < 0 || Math.abs(minutes.get(i) - minute) < Math.abs(minutes.get(index) - minute)) {
                index = i;
            }
        }
        return index;
    }

    public int findIndexOfMinute(int minute) {
        return Math.max(0, getIndexNearleastTime(minute));
    }

    @Override
    protected void onScrollStarted() {
        if (listener != null) {
            listener.onMinuteScrolled(this);
        }
    }

    @Override
    protected void onItemCurrentScroll(int position) {
        if (listener != null) {
            listener.onMinuteCurrentScrolled(this, position, minutes.get(position));
        }
    }

    @Override
    protected void onItemSelected(int position) {
        if (listener != null) {
            listener.onMinuteSelected(this, position, minutes.get(position));
        }
    }
}
