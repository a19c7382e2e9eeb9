package com.talrira.youxuan.widget.listener;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a fragment (that is a SoftKeyListener) when the soft keyboard comes up or goes away,
 * judged on each layout from how much of its window the keyboard covers.
 * mHeightDiff holds the last covered height in px.
 */
public class UnspecifiedSoftKeyListener<T extends Fragment> implements ViewTreeObserver.OnGlobalLayoutListener {
    /** Less than this share of the screen covered counts as no keyboard. */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    public static int mHeightDiff;

    private final T host;
    private boolean keyboardShown;

    public UnspecifiedSoftKeyListener(T host) {
        this.host = host;
    }

    @Override
    public void onGlobalLayout() {
        if (!(host instanceof SoftKeyListener)) {
            return;
        }
        View view = ((SoftKeyListener) host).getRootView();
        if (view == null) {
            return;
        }
        View root = view.getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int diff = root.getHeight() - visible.bottom;
        boolean shown = diff > root.getHeight() * KEYBOARD_MIN_RATIO;
        if (shown) {
            mHeightDiff = diff;
        }
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (shown) {
                ((SoftKeyListener) host).onSoftKeyShow();
            } else {
                ((SoftKeyListener) host).onSoftKeyDismiss();
            }
        }
    }
}
