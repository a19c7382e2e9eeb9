package com.talrira.youxuan.widget.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: dragged up or down it settles on the nearest item; the middle row is the
 * selected one. Subclasses give the items and hear about scrolls and selections.
 */
public class WheelPicker extends View {
    public static final int ALIGN_CENTER = 0, ALIGN_LEFT = 1, ALIGN_RIGHT = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private int selectedPosition;
    private int visibleItemCount = 5;
    private int itemTextColor = 0xFF999999;
    private int selectedItemTextColor = 0xFF333333;
    private int itemAlign = ALIGN_CENTER;
    private boolean curved;
    private boolean cyclic;
    private float downY;
    private float scrollOffset;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    protected void setItems(List<String> items) {
        this.items = items;
        if (selectedPosition >= items.size()) {
            selectedPosition = Math.max(0, items.size() - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getItemCount() {
        return items.size();
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    /** Selects without telling the listeners. */
    public void setSelectedItemPosition(int position) {
        if (items.isEmpty()) {
            return;
        }
        selectedPosition = normalize(position);
        scrollOffset = 0;
        invalidate();
    }

    /** Moves to the item and reports it as selected. */
    public void scrollTo(int position) {
        if (items.isEmpty()) {
            return;
        }
        setSelectedItemPosition(position);
        onItemCurrentScroll(selectedPosition);
        onItemSelected(selectedPosition);
    }

    private int normalize(int position) {
        int n = items.size();
        if (cyclic) {
            return ((position % n) + n) % n;
        }
        return Math.max(0, Math.min(n - 1, position));
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setItemTextSize(int size) {
        paint.setTextSize(size);
        requestLayout();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count | 1);
        requestLayout();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setItemAlign(int align) {
        itemAlign = align;
        invalidate();
    }

    /** The item under the middle row changed while dragging. */
    protected void onItemCurrentScroll(int position) {
    }

    /** Dragging started. */
    protected void onScrollStarted() {
    }

    /** The wheel settled on this item. */
    protected void onItemSelected(int position) {
    }

    private float itemHeight() {
        return paint.getFontSpacing() * 1.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * visibleItemCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                onScrollStarted();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset = event.getY() - downY;
                onItemCurrentScroll(normalize(selectedPosition - Math.round(scrollOffset / itemHeight())));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollTo(selectedPosition - Math.round(scrollOffset / itemHeight()));
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        int half = visibleItemCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selectedPosition + i;
            if (!cyclic && (index < 0 || index >= items.size())) {
                continue;
            }
            String text = items.get(normalize(index));
            float y = centerY + i * itemHeight + scrollOffset;
            float distance = Math.abs(y - centerY) / (itemHeight * half);
            paint.setColor(i == 0 && Math.abs(scrollOffset) < itemHeight / 2 ? selectedItemTextColor : itemTextColor);
            paint.setAlpha(curved ? (int) (255 * Math.max(0.2f, 1 - distance)) : 255);
            float width = paint.measureText(text);
            float x = itemAlign == ALIGN_LEFT ? getPaddingLeft()
                    : itemAlign == ALIGN_RIGHT ? getWidth() - getPaddingRight() - width : (getWidth() - width) / 2f;
            canvas.drawText(text, x, y - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }
}
