/*
 * Shows a bottom sheet holding a SingleHourMinutePicker and, when its OK button is tapped, passes
 * the picked time as a string plus hour and minute to a HourMinutePickerListener before closing.
 * The builder-style setters only store fields, and initView copies them into the picker during
 * onCreateDialog. They must therefore be called before the dialog is created, which in practice
 * means before display. onCreateDialog inflates the layout, configures the picker and sets the
 * sheet's peek height after the first layout; onStart then expands the sheet.
 */
package com.talrira.youxuan.widget.view.wheel.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.youxuan.widget.R;
import com.talrira.youxuan.widget.sheet.CustomBottomSheetDialogFragment;
import com.talrira.youxuan.widget.view.wheel.SingleHourMinutePicker;

public class HourAndMinutePickerBottomSheet extends CustomBottomSheetDialogFragment {

    public static String TAG = "HourAndMinutePickerBottomSheet";

    /**
     * Visible row counts for the flat and the curved wheel; initView uses the same numbers, 5 and
     * 7.
     */
    public static final int DEFAULT_ITEM_COUNT_MODE_NORMAL = 5;
    public static final int DEFAULT_ITEM_COUNT_MODE_CURVED = 7;

    @ColorInt
    protected Integer backgroundColor = null;
    /**
     * When set, tints both the OK button text and the picker's selected text. When null, neither
     * is recolored here.
     */
    @ColorInt
    @Nullable
    protected Integer mainColor = null;
    @ColorInt
    @Nullable
    protected Integer titleTextColor = null;

    /**
     * Chooses the curved wheel with 7 visible rows instead of the flat one with 5.
     */
    protected boolean curved = false;
    protected boolean has24hour = false;
    /**
     * Minute step handed to the picker; it is 30 unless setMinutesStep changes it.
     */
    protected int minutesStep = 30;
    /**
     * Bounds passed to the picker as given; they stay null when never set.
     */
    protected int[] minHours;
    protected int[] maxHours;
    /**
     * Time string handed to picker.selectDate, but only when it is non-empty.
     */
    @Nullable
    protected String defaultDate;

    private BottomSheetBehavior<View> mBehavior;
    private HourMinutePickerListener listener;
    private SingleHourMinutePicker picker;

    public HourAndMinutePickerBottomSheet() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateDialog");

        initParams();

        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        final View contentView = View.inflate(getContext(), R.layout.baseui_sheet_picker_hour_minute, null);

        initView(contentView);
        dialog.setContentView(contentView);

        // The behavior comes from the content view's parent, which exists only once setContentView
        // has attached the view to the sheet.
        mBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Fires once, then sets the peek height to the measured content so the collapsed
                // sheet shows the whole picker.
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mBehavior.setPeekHeight(contentView.getMeasuredHeight());
            }
        });

        return dialog;
    }

    @Override
    public int getCustomTheme() {
        return 0;
    }

    @Override
    public boolean interceptBackEvent() {
        return false;
    }

    @Override
    public void onStart() {
        // mBehavior is assigned in onCreateDialog, which the dialog fragment lifecycle runs before
        // onStart.
        super.onStart();
        // 3 = expanded state
        mBehavior.setState(3);
    }

    private void initParams() {

    }

    private void initView(View contentView) {
        //init views
        picker = (SingleHourMinutePicker) contentView.findViewById(R.id.picker);

        TextView tvOk = (TextView) contentView.findViewById(R.id.buttonOk);
        // The OK button is looked up with a null check. If the layout has none, there is no way to
        // confirm and no color is applied to it.
        if (tvOk != null){
            tvOk.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    ensureLogic();
                }
            });
            if (mainColor != null){
                tvOk.setTextColor(mainColor);
            }
        }

        //setup picker
        if (curved) {
            picker.setCurved(true);
            picker.setVisibleItemCount(7);
        } else {
            picker.setCurved(false);
            picker.setVisibleItemCount(5);
        }
        // Every setting is read from the fields at this moment, so later calls to the builder
        // setters do not reach a picker that is already built.
        picker.setStepMinutes(minutesStep);
        picker.setHas24hour(has24hour);
        picker.setMinHours(minHours);
        picker.setMaxHours(maxHours);
        if (mainColor != null) {
            picker.setSelectedTextColor(mainColor);
        }

        if (StringUtils.isNotEmpty(defaultDate)) {
            picker.selectDate(defaultDate);
        }
    }

    /**
     * Reads the time string, hour and minute from the picker at the moment OK is tapped. It then
     * closes the sheet whether or not a listener is set, and dismissAllowingStateLoss avoids
     * failing when state has already been saved.
     */
    private void ensureLogic() {
        if (listener != null) {
            listener.onTimePicked(picker.getTimeStr(), picker.getTimeHour(), picker.getTimeMinute());
        }
        dismissAllowingStateLoss();
    }

    /**
     * These setters only store a value and return this for chaining. They take effect only when
     * called before onCreateDialog runs.
     */
    public HourAndMinutePickerBottomSheet setListener(HourMinutePickerListener listenerParam) {
        listener = listenerParam;
        return this;
    }


    public HourAndMinutePickerBottomSheet setCurved(boolean curved) {
        this.curved = curved;
        return this;
    }

    public HourAndMinutePickerBottomSheet setHas24Hour(boolean has24hour) {
        this.has24hour = has24hour;
        return this;
    }

    public HourAndMinutePickerBottomSheet setMinutesStep(int minutesStep) {
        this.minutesStep = minutesStep;
        return this;
    }

    public HourAndMinutePickerBottomSheet setMinHours(int[] minHours) {
        this.minHours = minHours;
        return this;
    }

    public HourAndMinutePickerBottomSheet setMaxHours(int[] maxHours) {
        this.maxHours = maxHours;
        return this;
    }

    public HourAndMinutePickerBottomSheet setDefaultDate(String date) {
        defaultDate = date;
        return this;
    }

    public void setBackgroundColor(@ColorInt Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setMainColor(@ColorInt Integer mainColor) {
        this.mainColor = mainColor;
    }

    /**
     * The primitive int is boxed into the nullable field, so once this has been called the field
     * is no longer null.
     */
    public void setTitleTextColor(@ColorInt @NonNull int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    /**
     * Gives the fragment an empty arguments bundle before showing it under TAG.
     */
    public void display(FragmentManager fragmentManager) {
        setArguments(new Bundle());
        show(fragmentManager, TAG);
    }
}
