/*
 * Shows a bottom sheet with a single wheel of caller-supplied strings, and when OK is tapped hands
 * the wheel's index and the string at that index to a NumberPickerListener. Callers chain
 * dataSource, unit, defaultValue and listen, then call display. These values are only read in
 * onCreateDialog, so they must be set before the dialog is created. onCreateDialog inflates the
 * layout, wires the button, loads the strings and the clamped default into the wheel, and sizes
 * the peek height after the first layout; onStart then expands the sheet.
 */
package com.talrira.youxuan.widget.view.wheel.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.sdk.common.toolbox.LogUtils;
import com.talrira.youxuan.widget.R;
import com.talrira.youxuan.widget.sheet.CustomBottomSheetDialogFragment;
import com.talrira.youxuan.widget.view.wheel.NumberPickerView;

/**
 * 带字符串的选择数字器
 */
public class ExNumberPickerBottomSheetDialogFragment extends CustomBottomSheetDialogFragment {

    public static String TAG = "ExNumberPickerBottomSheetDialogFragment";

    private TextView mEnsure;
    private NumberPickerView mNumberPickerView;
    /**
     * Hint text set through unit() and applied to the wheel together with the display strings.
     */
    private String mHintText;
    /**
     * Starting index for the wheel. It stays 0 unless defaultValue() gets a non-negative number,
     * and setInitValue clamps it again to the wheel's range.
     */
    private int mDefaultValue;
    /**
     * Strings shown on the wheel. The wheel's value is used directly as an index into this array.
     */
    private String[] pickerDisplays;
    private BottomSheetBehavior<View> mBehavior;
    private NumberPickerListener mListener;

    public ExNumberPickerBottomSheetDialogFragment() {
    }


    public void display(FragmentManager childFragmentManager) {
        show(childFragmentManager, TAG);
    }

    public ExNumberPickerBottomSheetDialogFragment dataSource(String[] src) {
        pickerDisplays = src;
        return this;
    }

    public ExNumberPickerBottomSheetDialogFragment unit(String unit) {
        mHintText = unit;
        return this;
    }

    /**
     * Negative input becomes 0, so defaultValue(-3) stores 0. The upper bound is only checked
     * later, against the wheel itself.
     */
    public ExNumberPickerBottomSheetDialogFragment defaultValue(int value) {
        if (value >= 0) {//保证取值正确
            mDefaultValue = value;
        } else {
            mDefaultValue = 0;
        }
        return this;
    }

    public ExNumberPickerBottomSheetDialogFragment listen(NumberPickerListener listener) {
        mListener = listener;
        return this;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateDialog");
        initParams();
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        final View contentView = View.inflate(getContext(), R.layout.bottom_sheet_number_picker, null);
        initView(contentView);
        dialog.setContentView(contentView);
        // The behavior comes from the content view's parent, which exists only after
        // setContentView above has attached the view to the sheet.
        mBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once: the listener removes itself on the first layout pass and sets the
                // peek height to the measured content height, so the collapsed sheet shows the
                // whole picker.
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mBehavior.setPeekHeight(contentView.getMeasuredHeight());
            }
        });
        // Display values go in before the default, so the clamp in setInitValue reads whatever min
        // and max the wheel reports after the new strings are loaded.
        setDisplayValues(pickerDisplays, mHintText);
        setInitValue(mDefaultValue);
        return dialog;
    }

    @Override
    public void onStart() {
        // mBehavior is assigned in onCreateDialog, which the dialog fragment lifecycle runs before
        // onStart.
        super.onStart();
        // 3 = expanded state
        mBehavior.setState(3);
    }

    private void initView(View contentView) {
        mEnsure = (TextView) contentView.findViewById(R.id.buttonOk);
        mNumberPickerView = (NumberPickerView) contentView.findViewById(R.id.picker_number);

        mEnsure.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The listener gets the raw wheel index and the matching string, e.g. strings
                // {"5","10","15"} at index 1 give (view, 1, "10"). The sheet closes even when no
                // listener is set, and dismissAllowingStateLoss lets that happen after state has
                // been saved.
                if (mListener != null) {
                    mListener.onNumberPicked(mNumberPickerView, mNumberPickerView.getValue(), getSelectDisplay());
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Returns the string at the wheel's current index, or null when no strings were given or the
     * index is past the array's end.
     */
    public String getSelectDisplay() {
        int value = mNumberPickerView.getValue();
        if (pickerDisplays != null && pickerDisplays.length > value) {
            return pickerDisplays[value];
        }
        return null;
    }

    /**
     * Parses the selected string as an integer. "10" gives 10, while a null or non-numeric string
     * such as "abc" ends in NumberFormatException and gives 0.
     */
    public int getSelectedNumber() {
        String text = getSelectDisplay();
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void setDisplayValues(String[] strings, String unit) {
        mNumberPickerView.refreshByNewDisplayedValues(strings);
        mNumberPickerView.setHintText(unit);
    }

    /**
     * Clamps into the wheel's range, e.g. with a range of 0 to 9 a default of 12 selects 9.
     */
    private void setInitValue(int defaultValue) {
        if (defaultValue < mNumberPickerView.getMinValue()) {
            mNumberPickerView.setValue(mNumberPickerView.getMinValue());
        } else if (defaultValue > mNumberPickerView.getMaxValue()) {
            mNumberPickerView.setValue(mNumberPickerView.getMaxValue());
        } else {
            mNumberPickerView.setValue(defaultValue);
        }
    }

    @Override
    public int getCustomTheme() {
        return 0;
    }

    @Override
    public boolean interceptBackEvent() {
        return false;
    }

    private void initParams() {

    }
}
