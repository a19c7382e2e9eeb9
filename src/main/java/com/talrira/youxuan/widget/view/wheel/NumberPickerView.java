/*
 * Turns a list of texts into a platform NumberPicker range whose value is the index. The hint is
 * appended to every label whenever either the texts or the hint change.
 */
package com.talrira.youxuan.widget.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * NumberPickerView of this package: a platform NumberPicker over a
 * list of texts (values 0 to n-1), each shown with the hint (a unit) after it.
 */
public class NumberPickerView extends NumberPicker {
    private String[] displayedValues;
    private String hintText;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshByNewDisplayedValues(String[] values) {
        this.displayedValues = values;
        showValues();
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        showValues();
    }

    private void showValues() {
        // A null or empty list leaves the picker as it was; a hint set first is kept until texts
        // arrive.
        if (displayedValues == null || displayedValues.length == 0) return;
        String[] shown = new String[displayedValues.length];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = hintText == null || hintText.isEmpty() ? displayedValues[i] : displayedValues[i] + " " + hintText;
        }
        // Clearing the labels before the range changes keeps the old array from being matched
        // against the new range; the new labels, one per value, then fit it exactly.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(shown.length - 1);
        setDisplayedValues(shown);
    }
}
