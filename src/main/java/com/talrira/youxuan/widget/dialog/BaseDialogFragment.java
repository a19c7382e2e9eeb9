package com.talrira.youxuan.widget.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Base of the app's dialog fragments: the argument keys they share.
 */
public class BaseDialogFragment extends DialogFragment {
    public static final String EXTRA_INFO = "EXTRA_INFO";
    public static final String EXTRA_LONG = "EXTRA_LONG";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_MATERIAL = "EXTRA_MATERIAL";
    public static final String EXTRA_BOOL = "EXTRA_BOOL";
}
