/*
 * Keeps the corner radius in pixels and builds a fresh GradientDrawable in the fixed colour each
 * time it changes. The radius starts at 0, so the box has square corners until setCornerRadius is
 * called.
 */
package com.talrira.youxuan.widget.hud;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical, centred container on a dark rounded background (the HUD's box).
 */
public class BackgroundLayout extends LinearLayout {
    private static final int BASE_COLOR = 0xCC000000;
    private float cornerRadius;

    public BackgroundLayout(Context context) {
        this(context, null);
    }

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
        updateBackground();
    }

    /** Corner radius in dp. */
    public void setCornerRadius(float radius) {
        // dp are turned into pixels: 10 dp at density 3 gives a 30 px radius.
        cornerRadius = radius * getResources().getDisplayMetrics().density;
        updateBackground();
    }

    private void updateBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(BASE_COLOR);
        drawable.setCornerRadius(cornerRadius);
        setBackground(drawable);
    }
}
