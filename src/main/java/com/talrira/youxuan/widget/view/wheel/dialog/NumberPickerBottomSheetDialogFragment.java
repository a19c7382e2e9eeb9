/*
 * Shows a bottom sheet with a single wheel of caller-supplied strings and, when OK is tapped,
 * parses the selected string as an integer and hands it to a NumberValueListener. Callers chain
 * dataSource, unit, defaultValue and listen, then call display. These values are only read in
 * onCreateDialog, so they must be set before the dialog is created. onCreateDialog inflates the
 * layout, wires the button, loads the strings and the clamped default index, and sizes the peek
 * height after the first layout; onStart then expands the sheet.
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

public class NumberPickerBottomSheetDialogFragment extends CustomBottomSheetDialogFragment {

    public static String TAG = "NumberPickerBottomSheetDialogFragment";

    private TextView mEnsure;
    private NumberPickerView mNumberPickerView;
    private String mHintText;
    /**
     * Starting index, 0 unless defaultValue() gets a non-negative number, and clamped again to the
     * wheel's range in setInitValue.
     */
    private int mDefaultValue;
    /**
     * Strings shown on the wheel, indexed directly by the wheel's value. Only entries that parse
     * as integers yield a non-zero result.
     */
    private String[] pickerDisplays;
    private BottomSheetBehavior<View> mBehavior;
    private NumberValueListener mListener;

    public NumberPickerBottomSheetDialogFragment() {
    }


    public void display(FragmentManager childFragmentManager) {
        show(childFragmentManager, TAG);
    }

    public NumberPickerBottomSheetDialogFragment dataSource(String[] src) {
        pickerDisplays = src;
        return this;
    }

    public NumberPickerBottomSheetDialogFragment unit(String unit) {
        mHintText = unit;
        return this;
    }

    public NumberPickerBottomSheetDialogFragment defaultValue(int value) {
        // Negative input becomes 0, so defaultValue(-5) stores 0; the upper bound is checked later
        // against the wheel.
        if (value >= 0) {//保证取值正确
            mDefaultValue = value;
        } else {
            mDefaultValue = 0;
        }
        return this;
    }

    public NumberPickerBottomSheetDialogFragment listen(NumberValueListener listener) {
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
        // The content view's parent exists only after setContentView above, so this lookup has to
        // come after it.
        mBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on the first layout only: it removes itself, then sets the peek height to
                // the measured content height.
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mBehavior.setPeekHeight(contentView.getMeasuredHeight());
            }
        });
        // The strings are loaded before the default is applied, so the clamp reads the min and max
        // the wheel reports after they change.
        setDisplayValues(pickerDisplays, mHintText);
        setInitValue(mDefaultValue);
        return dialog;
    }

    @Override
    public void onStart() {
        // mBehavior was set in onCreateDialog, which runs before onStart in the dialog fragment
        // lifecycle.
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
                if (mListener != null) {
                    // Only the parsed number is reported, e.g. strings {"5","10","15"} at index 2
                    // give 15, while a missing or non-numeric string gives 0. The sheet closes
                    // even with no listener.
                    mListener.onNumberSelected(mNumberPickerView, getSelectedNumber());
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Returns the string at the current wheel index, or null when there are no strings or the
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
     * A null or non-numeric string ends in NumberFormatException and yields 0, so "abc" and a
     * missing entry both report 0.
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
     * Clamps into the wheel's range: with a range of 0 to 4, a default of 7 selects 4 and 2 stays
     * 2.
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
