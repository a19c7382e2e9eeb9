/*
 * Plays the open and close transitions of a preview image and its drag-to-close gesture.
 * transformIn and transformOut both drive one ValueAnimator through applyOffset, which moves and
 * scales the view and reports a background alpha to its listener. The drag in dispatchTouchEvent
 * uses the same applyOffset. setThumbRect has to be called before a transform, or the transform
 * completes at once without animating.
 */
package com.belnovia.imageselctor.zoompreview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import uk.co.senab.photoview.PhotoView;

/**
 * Zoomable preview image that grows out of its thumbnail's screen rectangle (transformIn), shrinks
 * back into it (transformOut), and can be dragged down to close while not zoomed in.
 */
public class SmoothImageView extends PhotoView {

    public enum Status {
        STATE_IN, STATE_OUT
    }

    public interface TransformListener {
        void onTransformCompleted(Status status);
    }

    public interface OnAlphaChangeListener {
        void onAlphaChange(int alpha);
    }

    public interface OnTransformOutListener {
        void onTransformOut();
    }

    private static final long DURATION = 300;

    /**
     * Screen rectangle of the thumbnail: the end point of the close and the start point of the
     * open.
     */
    private Rect thumbRect;
    /**
     * Subtracted from the view height when the vertical centre is found, so the image lines up
     * above the soft keys.
     */
    private int softKeyHeight;
    private boolean drag;
    private OnAlphaChangeListener alphaChangeListener;
    private OnTransformOutListener transformOutListener;
    private float downX;
    private float downY;
    /**
     * Set once a move counts as a drag, and it keeps the gesture a drag until the finger is
     * lifted.
     */
    private boolean dragging;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThumbRect(Rect thumbRect) {
        this.thumbRect = thumbRect;
    }

    public void setSoftKeyHeight(int softKeyHeight) {
        this.softKeyHeight = softKeyHeight;
    }

    public void setDrag(boolean drag) {
        this.drag = drag;
    }

    public void setAlphaChangeListener(OnAlphaChangeListener alphaChangeListener) {
        this.alphaChangeListener = alphaChangeListener;
    }

    public void setTransformOutListener(OnTransformOutListener transformOutListener) {
        this.transformOutListener = transformOutListener;
    }

    /** True while the image is not zoomed in. */
    public boolean checkMinScale() {
        // The 0.01 margin allows for float rounding of the scale after zooming back out.
        return getScale() <= getMinimumScale() + 0.01f;
    }

    /** Fades the image in when the original replaces the thumbnail shown before. */
    public void initTransform(boolean fade) {
        if (fade) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(DURATION).start();
        }
    }

    public void transformIn(TransformListener listener) {
        // Runs from 1 to 0, so it starts on the thumbnail and ends at full size with the
        // background opaque.
        animate(1f, 0f, Status.STATE_IN, listener);
    }

    public void transformOut(TransformListener listener) {
        animate(0f, 1f, Status.STATE_OUT, listener);
    }

    /** Animates from (0) the full view to (1) the thumbnail's rectangle or back. */
    private void animate(float from, float to, final Status status, final TransformListener listener) {
        final int[] location = new int[2];
        getLocationOnScreen(location);
        // Without a thumbnail or a measured size there is nothing to animate; completing at once
        // still lets callers finish.
        if (thumbRect == null || thumbRect.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            listener.onTransformCompleted(status);
            return;
        }
        // Only the width sets the scale, capped at 1: a 270 px wide thumbnail over a 1080 px view
        // ends at 0.25.
        final float scale = Math.min(1f, (float) thumbRect.width() / getWidth());
        final float dx = thumbRect.centerX() - (location[0] + getWidth() / 2f);
        final float dy = thumbRect.centerY() - (location[1] + (getHeight() - softKeyHeight) / 2f);
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                // At t the view has moved t of the way to the thumbnail's centre, its scale
                // shrinks linearly and the background fades. With t 0.5 and end scale 0.25, the
                // scale is 0.625 and the alpha is 0.5.
                applyOffset(dx * t, dy * t, 1f - (1f - scale) * t, 1f - t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onTransformCompleted(status);
            }
        });
        animator.start();
    }

    private void applyOffset(float x, float y, float scale, float backgroundAlpha) {
        setTranslationX(x);
        setTranslationY(y);
        setScaleX(scale);
        setScaleY(scale);
        if (alphaChangeListener != null) {
            // Clamped to 0..1, then scaled to 0..255, so 0.5 gives 127.
            alphaChangeListener.onAlphaChange((int) (255 * Math.max(0f, Math.min(1f, backgroundAlpha))));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Gestures while zoomed, with more than one finger or with dragging off go straight to
        // PhotoView for panning and zooming.
        if (!drag || event.getPointerCount() > 1 || !checkMinScale()) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getRawY() - downY;
                // A drag starts after more than 20 px of movement downward that is mostly
                // vertical.
                if (dragging || (moveY > 20 && Math.abs(moveY) > Math.abs(event.getRawX() - downX))) {
                    dragging = true;
                    // Progress is the share of the view height moved: 540 px down on 1080 px gives
                    // 0.5, a scale of 0.75 and alpha 127. max(1, height) avoids a division by
                    // zero.
                    float progress = Math.min(1f, moveY / Math.max(1, getHeight()));
                    applyOffset(event.getRawX() - downX, Math.max(0f, moveY), 1f - progress / 2f, 1f - progress);
                    // Consumed so PhotoView does not pan the image under the drag.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Releasing past one sixth of the height, 180 px on 1080 px, hands over to the
                    // close listener; otherwise the image snaps back.
                    if (event.getRawY() - downY > getHeight() / 6f && transformOutListener != null) {
                        transformOutListener.onTransformOut();
                    } else {
                        applyOffset(0f, 0f, 1f, 1f);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
