package com.talrira.youxuan.widget.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Wheel of hours 0..23 (0..24 with has24hour) in steps of hoursStep.
 */
public class WheelHourPicker extends WheelPicker {
    public static final int MAX_HOUR_24 = 24;
    public static final int MAX_HOUR_00 = 0;

    public interface OnHourSelectedListener {
        void onHourSelected(WheelHourPicker picker, int position, int hour);

        void onHourCurrentScrolled(WheelHourPicker picker, int position, int hour);

        void onHourScrolled(WheelHourPicker picker);
    }

    private final List<Integer> hours = new ArrayList<>();
    private boolean has24hour;
    private int hoursStep = 1;
    private OnHourSelectedListener listener;

    public WheelHourPicker(Context context) {
        this(context, null);
    }

    public WheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateHours();
    }

    private void updateHours() {
        hours.clear();
        List<String> labels = new ArrayList<>();
        int max = has24hour ? MAX_HOUR_24 : 23;
        for (int hour = 0; hour <= max; hour += Math.max(1, hoursStep)) {
            hours.add(hour);
            labels.add(String.format(Locale.US, "%02d", hour));
        }
        setItems(labels);
    }

    public void setHas24hour(boolean has24hour) {
        this.has24hour = has24hour;
        updateHours();
    }

    public void setHoursStep(int step) {
        hoursStep = step;
        updateHours();
    }

    public void setOnHourSelectedListener(OnHourSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentHour() {
        return hours.isEmpty() ? 0 : hours.get(getCurrentItemPosition());
    }

    public String getFormatedCurrentHour() {
        return String.format(Locale.US, "%02d", getCurrentHour());
    }

    /** Index of the hour, or of the last hour before it. */
    public int findIndexOfHour(int hour) {
        int index = 0;
        for (int i = 0; i < hours.size(); i++) {
            if (hours.get(i) <= hour) {
                index = i;
            }
        }
        return index;
    }

    @Override
    protected void onScrollStarted() {
        if (listener != null) {
            listener.onHourScrolled(this);
        }
    }

    @Override
    protected void onItemCurrentScroll(int position) {
        if (listener != null) {
            listener.onHourCurrentScrolled(this, position, hours.get(position));
        }
    }

    @Override
    protected void onItemSelected(int position) {
        if (listener != null) {
            listener.onHourSelected(this, position, hours.get(position));
        }
    }
}
