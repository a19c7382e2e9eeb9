/*
 * Callback that receives a picked time as text, hour and minute.
 */
package com.talrira.youxuan.widget.view.wheel.dialog;

public interface HourMinutePickerListener {
    void onTimePicked(String time, int hour, int minute);
}
