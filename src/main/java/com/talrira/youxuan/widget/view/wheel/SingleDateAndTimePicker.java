/*
 * Builds a date and time from three wheels: days counted from firstDay, hours and minutes.
 * selected reads the wheels into a Calendar, clamp moves a Calendar between the lowest allowed
 * date and maxDate, and selectDate sets the wheels from a clamped Calendar. Each bound or mode
 * setter rebuilds the day list through updateDays while keeping the current choice. Each wheel
 * that settles calls keepInRange, which moves the wheels back when they show a time outside the
 * bounds.
 */
package com.talrira.youxuan.widget.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * SingleDateAndTimePicker of this package: a day, an hour and a
 * minute wheel whose date stays between the minimum (now as well, when it must be in the future)
 * and the maximum; a wheel that settles outside is moved back inside.
 */
public class SingleDateAndTimePicker extends LinearLayout {
    /** Days offered on each side of today when no bound is set. */
    private static final int DAYS_AROUND = 365;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final WheelPicker daysPicker;
    private final WheelHourPicker hoursPicker;
    private final WheelMinutePicker minutesPicker;
    /**
     * Midnight of the day at day position 0; selected and selectDate both measure from it, so it
     * must change together with the day list.
     */
    private final Calendar firstDay = Calendar.getInstance();
    private Date minDate;
    private Date maxDate;
    private boolean mustBeOnFuture;
    private boolean onlyHasFuture;
    private boolean singleDayMode;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Each wheel is an anonymous subclass whose onItemSelected only runs keepInRange, which
        // replaces the hour and minute wheels' own listener calls.
        daysPicker = new WheelPicker(context) {
            @Override
            protected void onItemSelected(int position, int value) {
                keepInRange();
            }
        };
        hoursPicker = new WheelHourPicker(context) {
            @Override
            protected void onItemSelected(int position, int value) {
                keepInRange();
            }
        };
        minutesPicker = new WheelMinutePicker(context) {
            @Override
            protected void onItemSelected(int position, int value) {
                keepInRange();
            }
        };
        addView(daysPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        addView(hoursPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(minutesPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // With no bounds yet, the list covers today and 365 days on either side, 731 entries, and
        // now is selected.
        updateDays(Calendar.getInstance());
    }

    public void setCurved(boolean curved) {
        for (WheelPicker picker : wheels()) picker.setCurved(curved);
    }

    public void setVisibleItemCount(int count) {
        for (WheelPicker picker : wheels()) picker.setVisibleItemCount(count);
    }

    public void setSelectedTextColor(int color) {
        for (WheelPicker picker : wheels()) picker.setSelectedItemTextColor(color);
    }

    public void setStepMinutes(int step) {
        // The choice is read before the minute list changes and set again afterwards, through the
        // clamp.
        Calendar keep = selected();
        minutesPicker.setStepMinutes(step);
        selectDate(keep);
    }

    public void setMustBeOnFuture(boolean mustBeOnFuture) {
        this.mustBeOnFuture = mustBeOnFuture;
        updateDays(selected());
    }

    public void setOnlyHasFuture(boolean onlyHasFuture) {
        this.onlyHasFuture = onlyHasFuture;
        updateDays(selected());
    }

    /** Only the hour and minute wheels; the day stays the selected one. */
    public void setSingleDayMode(boolean singleDayMode) {
        this.singleDayMode = singleDayMode;
        updateDays(selected());
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        updateDays(selected());
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        updateDays(selected());
    }

    public void selectDate(Calendar date) {
        Calendar c = clamp((Calendar) date.clone());
        // Minutes go to the nearest step: with step 15, minute 52 lands on 45, and a tie such as 5
        // with step 10 keeps the earlier item, 0.
        daysPicker.setSelectedItemPosition(daysBetween(firstDay, c));
        hoursPicker.setSelectedItemPosition(hoursPicker.findIndexOfHour(c.get(Calendar.HOUR_OF_DAY)));
        minutesPicker.setSelectedItemPosition(minutesPicker.getIndexNearleastTime(c.get(Calendar.MINUTE)));
    }

    public Date getDate() {
        // Clamped again, so the result stays inside the bounds even while the wheels show
        // something outside them.
        return clamp(selected()).getTime();
    }

    private WheelPicker[] wheels() {
        return new WheelPicker[]{daysPicker, hoursPicker, minutesPicker};
    }

    /** The date the wheels show, bounds not applied. */
    private Calendar selected() {
        Calendar c = (Calendar) firstDay.clone();
        c.add(Calendar.DAY_OF_YEAR, daysPicker.getValue());
        // Seconds and milliseconds stay zero because firstDay is a midnight.
        c.set(Calendar.HOUR_OF_DAY, hoursPicker.getCurrentHour());
        c.set(Calendar.MINUTE, minutesPicker.getCurrentMinute());
        return c;
    }

    private Date lowest() {
        Date low = minDate;
        // Either future flag raises the floor to now when there is no minimum or the minimum has
        // passed; a minimum later than now is kept.
        if (mustBeOnFuture || onlyHasFuture) {
            Date now = new Date();
            if (low == null || low.before(now)) low = now;
        }
        return low;
    }

    private Calendar clamp(Calendar c) {
        Date low = lowest();
        // Example: with a minimum of today 14:30, a choice of today 10:00 becomes 14:30. The
        // maximum is checked second, so it wins when the bounds cross.
        if (low != null && c.getTime().before(low)) c.setTime(low);
        if (maxDate != null && c.getTime().after(maxDate)) c.setTime(maxDate);
        return c;
    }

    private void keepInRange() {
        Calendar shown = selected();
        Calendar inside = clamp((Calendar) shown.clone());
        // The wheels are only moved when clamp changed the time.
        if (inside.getTimeInMillis() != shown.getTimeInMillis()) selectDate(inside);
    }

    private void updateDays(Calendar keep) {
        Calendar from = Calendar.getInstance();
        Calendar to;
        if (singleDayMode) {
            // In single-day mode the list is only the clamped day of keep, one entry, and the day
            // wheel is hidden.
            from.setTime(clamp((Calendar) keep.clone()).getTime());
            to = (Calendar) from.clone();
        } else {
            from.add(Calendar.DAY_OF_YEAR, -DAYS_AROUND);
            // A lower bound replaces the start. The list then runs 730 days from it, unless a
            // maximum that is not before the start ends it earlier or later.
            if (lowest() != null) from.setTime(lowest());
            to = (Calendar) from.clone();
            to.add(Calendar.DAY_OF_YEAR, 2 * DAYS_AROUND);
            if (maxDate != null && !maxDate.before(from.getTime())) to.setTime(maxDate);
        }
        startOfDay(from);
        firstDay.setTimeInMillis(from.getTimeInMillis());
        // Both ends count: a start today and a maximum three days later at 15:00 give 3 + 1 = 4
        // days.
        int count = daysBetween(from, to) + 1;
        List<Integer> positions = new ArrayList<>();
        String[] labels = new String[count];
        SimpleDateFormat format = new SimpleDateFormat("MM-dd EEE", Locale.getDefault());
        for (int i = 0; i < count; i++) {
            positions.add(i);
            labels[i] = format.format(from.getTime());
            from.add(Calendar.DAY_OF_YEAR, 1);
        }
        daysPicker.setItems(positions, labels);
        daysPicker.setVisibility(singleDayMode ? GONE : VISIBLE);
        // firstDay and the list are set before reselecting, since positions are offsets from
        // firstDay.
        selectDate(keep);
    }

    private static void startOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /** Whole days from the first day's midnight to the day of c. */
    private static int daysBetween(Calendar first, Calendar c) {
        Calendar day = (Calendar) c.clone();
        startOfDay(day);
        // Rounding instead of truncating keeps a 23- or 25-hour day around a clock change counting
        // as one day: 23/24 rounds to 1.
        return (int) Math.round((day.getTimeInMillis() - first.getTimeInMillis()) / (double) DAY_MILLIS);
    }
}
