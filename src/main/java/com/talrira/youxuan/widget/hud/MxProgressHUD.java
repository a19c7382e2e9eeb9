/*
 * A fluent builder whose dialog is built on first use by getDialog or show and then cached.
 * setCancellable and setLabel store their value and also apply it to a dialog already built, and
 * buildDialog applies the stored values to each new dialog. setStyle drops the cached dialog so
 * that the next getDialog builds a new one with the chosen spinner.
 */
package com.talrira.youxuan.widget.hud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading HUD: a dialog with a spinner and an optional label.
 */
public class MxProgressHUD {

    public enum Style {
        /** white spinner */
        SPIN_INDETERMINATE,
        /** grey spinner */
        SPIN_GRAY_INDETERMINATE
    }

    private final Context context;
    /**
     * Null until first built, and again after setStyle.
     */
    private Dialog dialog;
    private Style style = Style.SPIN_INDETERMINATE;
    private boolean cancellable = true;
    private String label;
    /**
     * Set by buildDialog; setLabel updates it only once a dialog has been built.
     */
    private TextView labelView;

    private MxProgressHUD(Context context) {
        this.context = context;
    }

    public static MxProgressHUD create(Context context) {
        return new MxProgressHUD(context);
    }

    public MxProgressHUD setStyle(Style style) {
        this.style = style;
        // Dropping the cache makes the next getDialog or show build a dialog with the new spinner.
        dialog = null;
        return this;
    }

    public MxProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        if (dialog != null) {
            dialog.setCancelable(cancellable);
        }
        return this;
    }

    public MxProgressHUD setLabel(String label) {
        this.label = label;
        if (labelView != null) {
            labelView.setText(label);
            // An empty or null label hides the text row, leaving only the spinner.
            labelView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    /** The dialog that shows the HUD. */
    public Dialog getDialog() {
        if (dialog == null) {
            dialog = buildDialog();
        }
        return dialog;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // getDialog builds the dialog if needed, so the field is set by the time show reaches
        // dialog.show.
        if (!getDialog().isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Before the first build, or after setStyle, there is no dialog and dismiss does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog buildDialog() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2, pad is 32 px around the box and 16 px above the label.
        int pad = (int) (16 * density);
        BackgroundLayout box = new BackgroundLayout(context);
        box.setCornerRadius(10f);
        box.setPadding(pad, pad, pad, pad);
        View spinner;
        if (style == Style.SPIN_GRAY_INDETERMINATE) {
            SpinGrayCircleView gray = new SpinGrayCircleView(context);
            gray.setAnimationSpeed(1f);
            spinner = gray;
        } else {
            spinner = new ProgressBar(context);
        }
        // The spinner is a 40 dp square.
        int size = (int) (40 * density);
        box.addView(spinner, new LinearLayout.LayoutParams(size, size));
        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setPadding(0, pad / 2, 0, 0);
        box.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Applies the stored label to the new view and sets its visibility.
        setLabel(label);
        d.setContentView(box);
        d.setCancelable(cancellable);
        if (d.getWindow() != null) {
            // A transparent window lets only the rounded dark box show.
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return d;
    }
}
