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
 * Day, hour and minute wheels. The days run from the min to the max date (by default 30 days
 * either side of today, or from today with onlyHasFuture); single-day mode hides the day wheel.
 * With mustBeOnFuture a past choice moves to now.
 */
public class SingleDateAndTimePicker extends LinearLayout {
    private static final int DEFAULT_DAYS = 30;

    private final List<Date> days = new ArrayList<>();
    private final WheelPicker dayPicker;
    private final WheelHourPicker hourPicker;
    private final WheelMinutePicker minutePicker;
    private Date minDate;
    private Date maxDate;
    private boolean onlyHasFuture;
    private boolean mustBeOnFuture;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        dayPicker = new WheelPicker(context) {
            @Override
            protected void onItemSelected(int position) {
                checkFuture();
            }
        };
        hourPicker = new WheelHourPicker(context);
        minutePicker = new WheelMinutePicker(context);
        addView(dayPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f));
        addView(hourPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(minutePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        WheelHourPicker.OnHourSelectedListener hourListener = new WheelHourPicker.OnHourSelectedListener() {
            @Override
            public void onHourSelected(WheelHourPicker picker, int position, int hour) {
                checkFuture();
            }

            @Override
            public void onHourCurrentScrolled(WheelHourPicker picker, int position, int hour) {
            }

            @Override
            public void onHourScrolled(WheelHourPicker picker) {
            }
        };
        hourPicker.setOnHourSelectedListener(hourListener);
        minutePicker.setOnMinuteSelectedListener(new WheelMinutePicker.OnMinuteSelectedListener() {
            @Override
            public void onMinuteScrolled(WheelMinutePicker picker) {
            }

            @Override
            public void onMinuteSelected(WheelMinutePicker picker, int position, int minute) {
                checkFuture();
            }

            @Override
            public void onMinuteCurrentScrolled(WheelMinutePicker picker, int position, int minute) {
            }
        });
        updateDays();
        selectDate(Calendar.getInstance());
    }

    private static Calendar startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private void updateDays() {
        Date selected = days.isEmpty() ? new Date() : days.get(dayPicker.getCurrentItemPosition());
        Calendar from = startOfDay(minDate != null ? minDate : new Date());
        if (minDate == null && !onlyHasFuture) {
            from.add(Calendar.DAY_OF_MONTH, -DEFAULT_DAYS);
        }
        Calendar to = startOfDay(maxDate != null ? maxDate : new Date());
        if (maxDate == null) {
            to.add(Calendar.DAY_OF_MONTH, DEFAULT_DAYS);
        }
        days.clear();
        List<String> labels = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd EEE", Locale.getDefault());
        for (Calendar c = from; !c.after(to); c.add(Calendar.DAY_OF_MONTH, 1)) {
            days.add(c.getTime());
            labels.add(format.format(c.getTime()));
        }
        dayPicker.setItems(labels);
        dayPicker.setSelectedItemPosition(indexOfDay(selected));
    }

    private int indexOfDay(Date date) {
        long day = startOfDay(date).getTimeInMillis();
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).getTime() == day) {
                return i;
            }
        }
        return date.before(days.get(0)) ? 0 : days.size() - 1;
    }

    private void checkFuture() {
        if (mustBeOnFuture && getDate().before(new Date())) {
            selectDate(Calendar.getInstance());
        }
    }

    public void setCurved(boolean curved) {
        dayPicker.setCurved(curved);
        hourPicker.setCurved(curved);
        minutePicker.setCurved(curved);
    }

    public void setVisibleItemCount(int count) {
        dayPicker.setVisibleItemCount(count);
        hourPicker.setVisibleItemCount(count);
        minutePicker.setVisibleItemCount(count);
    }

    public void setSelectedTextColor(int color) {
        dayPicker.setSelectedItemTextColor(color);
        hourPicker.setSelectedItemTextColor(color);
        minutePicker.setSelectedItemTextColor(color);
    }

    public void setStepMinutes(int step) {
        minutePicker.setStepMinutes(step);
    }

    public void setMustBeOnFuture(boolean mustBeOnFuture) {
        this.mustBeOnFuture = mustBeOnFuture;
        checkFuture();
    }

    public void setOnlyHasFuture(boolean onlyHasFuture) {
        this.onlyHasFuture = onlyHasFuture;
        updateDays();
    }

    public void setSingleDayMode(boolean singleDayMode) {
        dayPicker.setVisibility(singleDayMode ? GONE : VISIBLE);
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        updateDays();
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        updateDays();
    }

    public void selectDate(Calendar calendar) {
        Date date = calendar.getTime();
        dayPicker.setSelectedItemPosition(indexOfDay(date));
        hourPicker.setSelectedItemPosition(hourPicker.findIndexOfHour(calendar.get(Calendar.HOUR_OF_DAY)));
        minutePicker.setSelectedItemPosition(minutePicker.findIndexOfMinute(calendar.get(Calendar.MINUTE)));
    }

    /** The chosen day at the chosen hour and minute. */
    public Date getDate() {
        Calendar c = startOfDay(days.get(dayPicker.getCurrentItemPosition()));
        c.set(Calendar.HOUR_OF_DAY, hourPicker.getCurrentHour());
        c.set(Calendar.MINUTE, minutePicker.getCurrentMinute());
        return c.getTime();
    }
}
