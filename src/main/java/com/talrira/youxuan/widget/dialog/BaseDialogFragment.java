package com.talrira.youxuan.widget.dialog;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's dialog fragments: the argument keys they share, and a see-through status bar.
 */
public class BaseDialogFragment extends DialogFragment {
    public static final String EXTRA_INFO = "EXTRA_INFO";
    public static final String EXTRA_LONG = "EXTRA_LONG";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_MATERIAL = "EXTRA_MATERIAL";
    public static final String EXTRA_BOOL = "EXTRA_BOOL";

    /** Lets the dialog's window draw under a translucent status bar. */
    protected void setTranslucentStatus(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
