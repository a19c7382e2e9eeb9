/*
 * Shows a dialog fragment whose title and text come from two string resources fixed by each
 * subclass's constructor, with a confirm button that dismisses it. display adds it under the
 * subclass's simple name. It does nothing when the manager is null or its state is already saved,
 * which avoids the exception show throws after state is saved.
 */
package com.talrira.youxuan.ui.mine.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrira.youxuan.R;

/** A help dialog of the mine screens: a title, an explanation and a button that closes it. */
abstract class MineTipDialog extends DialogFragment {
    private final int titleRes;
    private final int contentRes;

    MineTipDialog(int titleRes, int contentRes) {
        this.titleRes = titleRes;
        this.contentRes = contentRes;
    }

    public void display(Context context, FragmentManager manager) {
        if (manager != null && !manager.isStateSaved()) {
            show(manager, getClass().getSimpleName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the view to its dialog itself.
        View view = inflater.inflate(R.layout.dialog_mine_tip, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(titleRes);
        ((TextView) view.findViewById(R.id.tv_content)).setText(contentRes);
        // The tap only dismisses; nothing is reported back.
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
        return view;
    }
}
