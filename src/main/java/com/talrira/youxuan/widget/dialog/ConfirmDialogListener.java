package com.talrira.youxuan.widget.dialog;

/**
 * Answer of a confirm dialog: the positive (right) or the negative (left) button.
 */
public interface ConfirmDialogListener {
    void onConfirm();

    void onCancel();
}
