/*
 * Shows a two-button AlertDialog as a DialogFragment and hands the user's choice to a
 * ConfirmDialogListener. The positive button goes to onConfirm and the negative to onCancel.
 * display stores the listener and adds the fragment under TAG, and the dialog itself is built
 * later in onCreateDialog.
 */
package com.talrira.youxuan.ui.moments.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.dialog.ConfirmDialogListener;

/**
 * Tells that the video is saved and offers to open WeChat to post it.
 */
public class ShareVideoTipDialog extends DialogFragment {

    /**
     * This is the tag display adds the fragment under, so the FragmentManager can find it by that
     * name.
     */
    public static final String TAG = "ShareVideoTipDialog";

    /**
     * The listener is a plain field rather than a fragment argument, so a fragment the system
     * recreates has it null. The buttons then just close the dialog.
     */
    private ConfirmDialogListener listener;

    public void display(Context context, FragmentManager fragmentManager, ConfirmDialogListener listener) {
        // A null context or manager makes display do nothing and leaves the listener unset.
        if (context == null || fragmentManager == null) {
            return;
        }
        this.listener = listener;
        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // where commit would throw.
        fragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.share_video_tip)
                .setPositiveButton(R.string.share_video_open_wechat, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.share_video_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
    }
}
