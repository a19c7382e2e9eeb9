/*
 * Fills the base wheel with hour values and forwards its selection and scroll callbacks to one
 * optional listener.
 */
package com.talrira.youxuan.widget.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The hour wheel of this package: hours 0 to 23 by the step, and 24
 * when has24hour is set.
 */
public class WheelHourPicker extends WheelPicker {
    public static final int MAX_HOUR_00 = 0;
    public static final int MAX_HOUR_24 = 24;

    private int hoursStep = 1;
    private boolean has24hour;
    private OnHourSelectedListener listener;

    public WheelHourPicker(Context context) {
        this(context, null);
    }

    public WheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the base constructor, when the step is already 1, so the first list is 0 to
        // 23.
        updateHours();
    }

    private void updateHours() {
        List<Integer> hours = new ArrayList<>();
        // With step 5 the list is 0, 5, 10, 15, 20, plus 24 when has24hour is set.
        for (int hour = 0; hour < 24; hour += hoursStep) hours.add(hour);
        if (has24hour) hours.add(MAX_HOUR_24);
        setItems(hours, null);
    }

    public void setHoursStep(int step) {
        // A step below 1 becomes 1, which keeps the loop finite.
        this.hoursStep = Math.max(1, step);
        updateHours();
    }

    public void setHas24hour(boolean has24hour) {
        this.has24hour = has24hour;
        updateHours();
    }

    public int getCurrentHour() {
        return getCurrentValue();
    }

    public String getFormatedCurrentHour() {
        // Two digits, so hour 7 gives 07.
        return format(getCurrentHour());
    }

    public int findIndexOfHour(int hour) {
        // Nearest listed hour: with step 5, hour 13 finds 15 at position 3, since a distance of 2
        // beats 3.
        return indexNearest(hour);
    }

    public void setOnHourSelectedListener(OnHourSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemSelected(int position, int value) {
        // Called when the wheel settles, from the base's value and scroll callbacks; without a
        // listener nothing happens.
        if (listener != null) listener.onHourSelected(this, position, value);
    }

    @Override
    protected void onItemCurrentScrolled(int position, int value) {
        if (listener != null) listener.onHourCurrentScrolled(this, position, value);
    }

    @Override
    protected void onWheelScrolled() {
        if (listener != null) listener.onHourScrolled(this);
    }

    public interface OnHourSelectedListener {
        void onHourSelected(WheelHourPicker picker, int position, int hour);

        void onHourCurrentScrolled(WheelHourPicker picker, int position, int hour);

        void onHourScrolled(WheelHourPicker picker);
    }
}
