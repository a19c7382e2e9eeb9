package com.talrira.youxuan.widget.listener;

import android.view.View;

/**
 * The soft keyboard came up or went away; getRootView is the view whose window is watched.
 */
public interface SoftKeyListener {
    View getRootView();

    void onSoftKeyShow();

    void onSoftKeyDismiss();
}
