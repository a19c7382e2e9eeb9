package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Stand-in for Android-PickerView's PickerOptions: what the builder sets for the picker. */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    /**
     * All six wheels show by default here, unlike Android-PickerView, whose default shows only
     * year, month and day.
     */
    public boolean[] type = {true, true, true, true, true, true};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public ViewGroup decorView;
    public boolean cyclic;
    public boolean cancelable = true;
    public int bgColor = Color.WHITE;
    public int textColorCenter = Color.BLACK;
    public int textSizeSp = 18;
}
