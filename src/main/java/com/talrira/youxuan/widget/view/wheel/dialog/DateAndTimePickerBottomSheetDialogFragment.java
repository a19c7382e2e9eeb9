/*
 * Shows a wheel date-and-time picker in a bottom sheet, with an OK button and an optional cancel
 * button. Callers set it up with chained setters before showing it. The values wait in fields and
 * reach the picker only in initView, which onCreateDialog calls, so a setter called after the
 * dialog exists does not change the shown picker. onCreateDialog also links the
 * BottomSheetBehavior and sets the peek height after layout, and onStart expands the sheet. OK
 * reports the picked date through onDateSelected and cancel through onDateChanged; both then
 * dismiss.
 */
package com.talrira.youxuan.widget.view.wheel.dialog;

import android.app.Dialog;
import android.graphics.Color;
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
import com.android.sdk.common.toolbox.ViewUtils;
import com.talrira.youxuan.widget.R;
import com.talrira.youxuan.widget.sheet.CustomBottomSheetDialogFragment;
import com.talrira.youxuan.widget.view.wheel.SingleDateAndTimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * beautiful & customizable date picker dialog for Android
 */

public class DateAndTimePickerBottomSheetDialogFragment extends CustomBottomSheetDialogFragment {

    /**
     * Serves as both the log tag and the fragment tag passed to show in display.
     */
    public static String TAG = "DateAndTimePickerBottomSheetDialogFragment";

    /**
     * Visible row count for the wheel when curved is true; the flat style uses 5 instead.
     */
    public static final int DEFAULT_ITEM_COUNT_MODE_CURVED = 7;
    public static final int DEFAULT_ITEM_COUNT_MODE_NORMAL = 5;

    protected @ColorInt
    Integer backgroundColor = null;

    protected @ColorInt
    @Nullable
    Integer mainColor = null;

    protected @ColorInt
    @Nullable
    Integer titleTextColor = null;

    protected boolean curved = false;

    protected boolean mustBeOnFuture = false;

    protected boolean singleDayMode = false;

    protected @Nullable
    Date minDate;

    protected @Nullable
    Date maxDate;

    protected @Nullable
    Date defaultDate;

    /**
     * Default step handed to the picker's setStepMinutes in initView.
     */
    protected int minutesStep = 30;

    /**
     * Assigned in onCreateDialog and dereferenced in onStart, which the DialogFragment lifecycle
     * runs afterwards.
     */
    private BottomSheetBehavior<View> mBehavior;

    private DatePickerListener listener;

    private SingleDateAndTimePicker picker;

    private boolean onlyHasFuture;

    /**
     * A value of 0 means unset; initView applies it only when greater than 0.
     */
    private int cancelTextId;

    private int topTipTextId;

    private String cancelText;

    private TextView tvTip;

    private String okText;

    private TextView buttonCancel;

    private TextView buttonOk;

    private void initParams() {

    }

    @Nullable
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateDialog");
        initParams();
        // The cast throws unless the superclass dialog is a BottomSheetDialog.
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        final View dialogView = View.inflate(getContext(), R.layout.bottom_sheet_picker_bottom_sheet, null);
        initView(dialogView);
        dialog.setContentView(dialogView);
        // The inflated view has no parent until setContentView, so this must follow it; the parent
        // is the sheet container that the behavior controls and whose default background is
        // cleared next.
        mBehavior = BottomSheetBehavior.from((View) dialogView.getParent());
        ((View) dialogView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        ViewTreeObserver vto = dialogView.getViewTreeObserver();
        // Measured height is only known after the first layout pass, so peek height is set from a
        // layout callback.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first call keeps later layouts from resetting the
                // peek height.
                dialogView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mBehavior.setPeekHeight(dialogView.getMeasuredHeight());
            }
        });
        setTranslucentStatus(dialog);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Expands the sheet fully so the whole picker shows, not just the peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void initView(View dialogView) {
        picker = dialogView.findViewById(R.id.picker);
        tvTip = dialogView.findViewById(R.id.tv_tip);
        buttonOk = dialogView.findViewById(R.id.buttonOk);
        buttonCancel = dialogView.findViewById(R.id.buttonCancel);
        // With no tip id the tip view keeps whatever visibility the layout gives it.
        if (topTipTextId > 0) {
            tvTip.setText(topTipTextId);
            ViewUtils.setVisibility(tvTip, View.VISIBLE);
        }
        if (buttonOk != null) {
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ensureLogic();
                }
            });
            if (mainColor != null) {
                buttonOk.setTextColor(mainColor);
            }
        }

        // A non-empty okText replaces the layout's OK label.
        if (StringUtils.isNotEmpty(okText)) {
            buttonOk.setText(okText);
        }

        // A cancel resource id wins over cancelText; with neither set the cancel button is hidden.
        // For example, id 0 and text "Back" shows "Back".
        if (cancelTextId > 0) {
            ViewUtils.setVisibility(buttonCancel, View.VISIBLE);
            buttonCancel.setText(cancelTextId);
        } else if (StringUtils.isNotEmpty(cancelText)) {
            ViewUtils.setVisibility(buttonCancel, View.VISIBLE);
            buttonCancel.setText(cancelText);
        } else {
            ViewUtils.setVisibility(buttonCancel, View.GONE);
        }

        if (buttonCancel != null) {
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelLogic();
                }
            });
            if (mainColor != null) {
                buttonCancel.setTextColor(mainColor);
            }
        }
        // Curved mode shows 7 rows and flat mode shows 5.
        if (curved) {
            picker.setCurved(true);
            picker.setVisibleItemCount(DEFAULT_ITEM_COUNT_MODE_CURVED);
        } else {
            picker.setCurved(false);
            picker.setVisibleItemCount(DEFAULT_ITEM_COUNT_MODE_NORMAL);
        }
        picker.setMustBeOnFuture(mustBeOnFuture);
        picker.setStepMinutes(minutesStep);
        picker.setOnlyHasFuture(onlyHasFuture);
        picker.setSingleDayMode(singleDayMode);
        if (mainColor != null) {
            picker.setSelectedTextColor(mainColor);
        }

        // Each bound is applied only when set, so a null leaves the picker's own range in place.
        if (minDate != null) {
            picker.setMinDate(minDate);
        }

        if (maxDate != null) {
            picker.setMaxDate(maxDate);
        }

        // The default date is turned into a Calendar in the device's default time zone and
        // selected after the min and max bounds are applied.
        if (defaultDate != null) {
            Calendar defaultSelectDate = Calendar.getInstance();
            defaultSelectDate.setTime(defaultDate);
            picker.selectDate(defaultSelectDate);
        }
    }

    @Override
    public int getCustomTheme() {
        return 0;
    }

    /**
     * Runs on OK; the listener is optional, and the dialog dismisses either way.
     */
    private void ensureLogic() {
        if (listener != null) {
            listener.onDateSelected(picker.getDate());
        }
        dismissAllowingStateLoss();
    }

    /**
     * Cancel still passes the picker's current date, but through onDateChanged rather than
     * onDateSelected, so listeners can tell the two apart.
     */
    private void cancelLogic() {
        if (listener != null) {
            listener.onDateChanged(picker.getDate());
        }
        dismissAllowingStateLoss();
    }

    @Override
    public boolean interceptBackEvent() {
        return false;
    }

    /**
     * Each chained setter only stores its value, which initView reads when the dialog is created.
     */
    public DateAndTimePickerBottomSheetDialogFragment setListener(DatePickerListener listener) {
        this.listener = listener;
        return this;
    }

    public DateAndTimePickerBottomSheetDialogFragment setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DateAndTimePickerBottomSheetDialogFragment setCancelTextId(int cancelTextId) {
        this.cancelTextId = cancelTextId;
        return this;
    }

    public DateAndTimePickerBottomSheetDialogFragment setTopTipTextId(int topTipTextId) {
        this.topTipTextId = topTipTextId;
        return this;
    }

    public DateAndTimePickerBottomSheetDialogFragment setOkText(String okText) {
        this.okText = okText;
        return this;
    }

    public DateAndTimePickerBottomSheetDialogFragment setCurved(boolean curved) {
        this.curved = curved;
        return this;
    }

    public DateAndTimePickerBottomSheetDialogFragment setMinutesStep(int minutes) {
        this.minutesStep = minutes;
        return this;
    }

    public DateAndTimePickerBottomSheetDialogFragment setMustBeOnFuture(boolean mustBeOnFuture) {
        this.mustBeOnFuture = mustBeOnFuture;
        return this;
    }

    /**
     * Null clears the bound, because initView skips null bounds.
     */
    public DateAndTimePickerBottomSheetDialogFragment setMinDateRange(Date min) {
        this.minDate = min;
        return this;
    }

    public DateAndTimePickerBottomSheetDialogFragment setMaxDateRange(Date max) {
        this.maxDate = max;
        return this;
    }

    public DateAndTimePickerBottomSheetDialogFragment setDefaultDate(Date defaultDate) {
        this.defaultDate = defaultDate;
        return this;
    }

    public DateAndTimePickerBottomSheetDialogFragment setOnlyHasFuture(boolean onlyHasFuture) {
        this.onlyHasFuture = onlyHasFuture;
        return this;
    }

    public DateAndTimePickerBottomSheetDialogFragment setSingleDayMode(boolean singleDayMode) {
        this.singleDayMode = singleDayMode;
        return this;
    }

    public void setBackgroundColor(@ColorInt Integer color) {
        this.backgroundColor = color;

    }

    /**
     * Tints both buttons and the picker's selected text when set; null keeps the layout colors.
     */
    public void setMainColor(@ColorInt Integer color) {
        this.mainColor = color;
    }

    public void setTitleTextColor(@ColorInt @NonNull int color) {
        this.titleTextColor = color;
    }


    /**
     * The arguments bundle is empty, so nothing set through the setters is carried in it; the
     * settings live only in fields of this instance.
     */
    public void display(FragmentManager fragmentManager) {
        Bundle bundle = new Bundle();
        setArguments(bundle);
        show(fragmentManager, TAG);
    }

}
