package com.talrira.youxuan.widget.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.Arrays;

/**
 * Wheel of display values; the value is the index of the chosen one. A hint (the unit) is
 * drawn beside the middle row.
 */
public class NumberPickerView extends WheelPicker {
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String hintText;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        hintPaint.setColor(0xFF333333);
    }

    public void refreshByNewDisplayedValues(String[] values) {
        setItems(Arrays.asList(values));
        setSelectedItemPosition(0);
    }

    public void setHintText(String hint) {
        hintText = hint;
        invalidate();
    }

    public int getValue() {
        return getCurrentItemPosition();
    }

    public void setValue(int value) {
        setSelectedItemPosition(value);
    }

    public int getMinValue() {
        return 0;
    }

    public int getMaxValue() {
        return Math.max(0, getItemCount() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hintText != null) {
            float x = getWidth() * 0.7f;
            float y = getHeight() / 2f - (hintPaint.descent() + hintPaint.ascent()) / 2f;
            canvas.drawText(hintText, x, y, hintPaint);
        }
    }
}
