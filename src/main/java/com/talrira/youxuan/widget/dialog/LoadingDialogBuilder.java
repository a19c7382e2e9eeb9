package com.talrira.youxuan.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.talrira.youxuan.widget.hud.MxProgressHUD;

/**
 * Builds a loading dialog (spinner with a message); the caller shows and dismisses it.
 */
public class LoadingDialogBuilder {

    public Dialog create(Context context, String message) {
        return MxProgressHUD.create(context).setLabel(message).getDialog();
    }
}
