package com.talrira.youxuan.widget.view.wheel.dialog;

import java.util.Date;

/**
 * onDateChanged reports interim selections, and onDateSelected reports the final one.
 */
public interface DatePickerListener {

    /**
     * Called when a date has been selected by the picker.
     *
     * @param date the date that was set
     */
    void onDateSelected(Date date);

    /**
     * Called when a new date is being selected by the picker.
     *
     * @param temporalDate the date that was temporarily selected
     */
    void onDateChanged(Date temporalDate);
}
