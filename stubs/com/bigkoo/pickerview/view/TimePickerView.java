/*
 * The wheels are platform NumberPickers rather than the library's own drawn wheel views, and only
 * the center text color and the text size reach them.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerView: one platform NumberPicker per shown field
 * (year, month, day, hour, minute, second), kept inside the date range; each move reports the date
 * to the change listener, and in dialog mode OK reports it to the select listener.
 */
public class TimePickerView implements NumberPicker.OnValueChangeListener {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions options;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar current = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final LinearLayout content;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        if (options.startDate != null) start.setTimeInMillis(options.startDate.getTimeInMillis());
        if (options.endDate != null) end.setTimeInMillis(options.endDate.getTimeInMillis());
        if (options.date != null) current.setTimeInMillis(options.date.getTimeInMillis());
        clamp();

        content = new LinearLayout(options.context);
        content.setBackgroundColor(options.bgColor);
        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeSp,
                options.context.getResources().getDisplayMetrics());
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = new NumberPicker(options.context);
            wheel.setTextColor(options.textColorCenter);
            wheel.setTextSize(textPx);
            wheel.setOnValueChangedListener(this);
            wheels[i] = wheel;
            if (options.type == null || (i < options.type.length && options.type[i])) {
                content.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        refresh();
    }

    /**
     * withAnim is ignored: the picker appears at once, whereas the library animates it in when
     * withAnim is true.
     */
    public void show(boolean withAnim) {
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // With a decorView the wheels are added bare, with no confirm button, so the select
        // listener never runs here; the library's picker keeps its own confirm and cancel bar in
        // this mode.
        if (options.decorView != null) {
            options.decorView.addView(content);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(options.context)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (options.timeSelectListener != null) {
                            options.timeSelectListener.onTimeSelect(current.getTime(), content);
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(options.cancelable);
        dialog.show();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int i = 0;
        while (wheels[i] != picker) i++;
        if (i <= 1) {
            // A shorter month keeps the day inside it: 31 March to February gives 28 or 29.
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[i], i == 1 ? newVal - 1 : newVal);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(FIELDS[i], newVal);
        }
        clamp();
        refresh();
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
        }
    }

    private void clamp() {
        if (current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
    }

    /** Each wheel's bounds: the range's own value where all larger fields match its edge. */
    private void refresh() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : current.getActualMinimum(field);
            int max = atEnd ? end.get(field) : current.getActualMaximum(field);
            int shift = i == 1 ? 1 : 0;
            wheels[i].setMinValue(min + shift);
            wheels[i].setMaxValue(max + shift);
            wheels[i].setValue(current.get(field) + shift);
            wheels[i].setWrapSelectorWheel(options.cyclic);
            atStart &= current.get(field) == start.get(field);
            atEnd &= current.get(field) == end.get(field);
        }
    }
}
