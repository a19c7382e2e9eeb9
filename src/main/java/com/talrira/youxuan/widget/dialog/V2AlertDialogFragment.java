/*
 * Callers fill an AlertDialogBuilder: the string resource ids go into the arguments bundle, while
 * the FragmentManager and listener are set as plain fields. display adds the fragment under TAG,
 * and onCreateDialog turns each non-zero id into a title, message or button. The fields are not
 * saved with the fragment, so after the host is recreated they are null; onCreate closes such a
 * restored dialog.
 */
package com.talrira.youxuan.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * Confirm dialog: a title and/or message with a negative and a positive button.
 */
public class V2AlertDialogFragment extends BaseDialogFragment {
    public static final String TAG = "V2AlertDialogFragment";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_NEGATIVE = "negative";
    private static final String ARG_POSITIVE = "positive";

    /**
     * Plain fields filled only by the builder; they live outside the arguments bundle and are lost
     * when the fragment is recreated.
     */
    private FragmentManager fragmentManager;
    private ConfirmDialogListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog restored with a recreated host has lost the caller's listener, so it closes
        // instead of showing buttons that answer no one.
        if (savedInstanceState != null && listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments every getInt below returns 0, giving a dialog with no title, message
        // or buttons.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // 0 means the builder never set this part, so the part is left out.
        if (args.getInt(ARG_TITLE) != 0) {
            builder.setTitle(args.getInt(ARG_TITLE));
        }
        if (args.getInt(ARG_MESSAGE) != 0) {
            builder.setMessage(args.getInt(ARG_MESSAGE));
        }
        if (args.getInt(ARG_NEGATIVE) != 0) {
            builder.setNegativeButton(args.getInt(ARG_NEGATIVE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A button click with no listener only closes the dialog.
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
        if (args.getInt(ARG_POSITIVE) != 0) {
            builder.setPositiveButton(args.getInt(ARG_POSITIVE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
        }
        return builder.create();
    }

    public void display() {
        // Without a manager from the builder, display shows nothing and reports no error.
        if (fragmentManager != null) {
            // commitAllowingStateLoss lets display run after the host has saved its state without
            // throwing.
            fragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
        }
    }

    /**
     * Fluent builder; every setter is optional, and leaving one out leaves that part out of the
     * dialog.
     */
    public static class AlertDialogBuilder {
        private final Bundle args = new Bundle();
        private FragmentManager fragmentManager;
        private ConfirmDialogListener listener;

        public AlertDialogBuilder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public AlertDialogBuilder setTitle(int titleRes) {
            args.putInt(ARG_TITLE, titleRes);
            return this;
        }

        public AlertDialogBuilder setMessage(int messageRes) {
            args.putInt(ARG_MESSAGE, messageRes);
            return this;
        }

        public AlertDialogBuilder setNegativeButton(int textRes) {
            args.putInt(ARG_NEGATIVE, textRes);
            return this;
        }

        public AlertDialogBuilder setPositiveButton(int textRes) {
            args.putInt(ARG_POSITIVE, textRes);
            return this;
        }

        public AlertDialogBuilder setListener(ConfirmDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public V2AlertDialogFragment build() {
            V2AlertDialogFragment fragment = new V2AlertDialogFragment();
            fragment.setArguments(args);
            fragment.fragmentManager = fragmentManager;
            // The listener goes in as a field, not an argument, which is why a restored copy of
            // the dialog has none.
            fragment.listener = listener;
            return fragment;
        }
    }
}
