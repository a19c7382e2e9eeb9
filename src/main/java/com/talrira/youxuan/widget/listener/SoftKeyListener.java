package com.talrira.youxuan.widget.listener;

/**
 * The soft keyboard came up or went away.
 */
public interface SoftKeyListener {
    void onSoftKeyShow();

    void onSoftKeyDismiss();
}
