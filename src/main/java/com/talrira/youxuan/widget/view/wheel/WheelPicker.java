package com.talrira.youxuan.widget.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The WheelPicker view of this package (missing from
 * the first commit): a platform NumberPicker holding a list of int values with labels, one of them
 * selected. Subclasses hear of each move and of the value it settles on.
 */
public class WheelPicker extends NumberPicker implements NumberPicker.OnValueChangeListener,
        NumberPicker.OnScrollListener {
    private final List<Integer> values = new ArrayList<>();
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean cyclic;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnValueChangedListener(this);
        setOnScrollListener(this);
    }

    /** Replaces the items ("%02d" labels unless given), keeping the selected value or the nearest one. */
    protected void setItems(List<Integer> newValues, String[] labels) {
        boolean hadItems = !values.isEmpty();
        int keep = hadItems ? getCurrentValue() : 0;
        values.clear();
        values.addAll(newValues);
        if (labels == null) {
            labels = new String[values.size()];
            for (int i = 0; i < labels.length; i++) labels[i] = format(values.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.size() - 1);
        setDisplayedValues(labels);
        setValue(hadItems ? indexNearest(keep) : 0);
        setWrapSelectorWheel(cyclic);
    }

    protected static String format(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    protected int getCurrentValue() {
        return values.get(getValue());
    }

    public int getValueCount() {
        return values.size();
    }

    /** The position of the item closest to value, -1 when there are none. */
    protected int indexNearest(int value) {
        int best = -1;
        for (int i = 0; i < values.size(); i++) {
            if (best < 0 || Math.abs(values.get(i) - value) < Math.abs(values.get(best) - value)) best = i;
        }
        return best;
    }

    public void setSelectedItemPosition(int position) {
        setValue(position);
    }

    /** Moves to position and reports it as the selected item. */
    public void scrollTo(int position) {
        setValue(position);
        onItemSelected(getValue(), getCurrentValue());
    }

    public void setItemTextColor(int color) {
        setTextColor(color);
    }

    /** The platform wheel draws every row in the item colour. */
    public void setSelectedItemTextColor(int color) {
    }

    public void setItemTextSize(int px) {
        if (px > 0) setTextSize(px);
    }

    /** The platform wheel always shows three rows. */
    public void setVisibleItemCount(int count) {
    }

    /** The platform wheel is flat. */
    public void setCurved(boolean curved) {
    }

    /** The platform wheel centres its rows. */
    public void setItemAlign(int align) {
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        onItemCurrentScrolled(newVal, values.get(newVal));
        if (scrollState == SCROLL_STATE_IDLE) onItemSelected(newVal, values.get(newVal));
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int state) {
        scrollState = state;
        if (state == SCROLL_STATE_IDLE) {
            onItemSelected(getValue(), getCurrentValue());
        } else {
            onWheelScrolled();
        }
    }

    protected void onItemSelected(int position, int value) {
    }

    protected void onItemCurrentScrolled(int position, int value) {
    }

    protected void onWheelScrolled() {
    }
}
