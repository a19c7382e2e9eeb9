/*
 * Turns without an animator: each onDraw computes the start angle from the uptime clock and
 * schedules the next frame while the view is shown. The rotation therefore follows elapsed time,
 * not the number of frames drawn.
 */
package com.talrira.youxuan.widget.hud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A grey arc that turns while the view is shown; setAnimationSpeed gives turns per second.
 */
public class SpinGrayCircleView extends View {
    /**
     * Delay between frames, about 12 frames per second.
     */
    private static final long FRAME_MS = 83;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float speed = 1f;

    public SpinGrayCircleView(Context context) {
        this(context, null);
    }

    public SpinGrayCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFBBBBBB);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setAnimationSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Insetting by the stroke width keeps the stroke inside the view's bounds.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Turns per second times elapsed time: at speed 1 and uptime 1250 ms, 1250 × 360 / 1000 =
        // 450, and 450 % 360 gives a start of 90°.
        float angle = (SystemClock.uptimeMillis() * speed * 360f / 1000f) % 360f;
        // A 270° sweep leaves a 90° gap that shows the turning.
        canvas.drawArc(oval, angle, 270f, false, paint);
        // No further frame is scheduled once the view is no longer shown.
        if (isShown()) {
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
