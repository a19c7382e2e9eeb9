/*
 * Builds each toast's view in code: white text on a rounded GradientDrawable in the chosen colour,
 * shown for the short duration. The public methods only pick the colour and whether to centre,
 * then share show.
 */
package com.talrira.youxuan.widget.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toasts: plain, success (green) and error (red); a "tip" is a toast in the middle of
 * the screen.
 */
public class ToastHelper {
    /**
     * ARGB ints with the alpha byte first, so each colour is partly see-through.
     */
    private static final int COLOR_PLAIN = 0xCC333333;
    private static final int COLOR_SUCCESS = 0xE02E9E5B;
    private static final int COLOR_ERROR = 0xE0D93A32;

    private static String packageName;

    public static void init(String appPackageName) {
        packageName = appPackageName;
    }

    public static void showToast(Context context, int res) {
        show(context, res, COLOR_PLAIN, false);
    }

    public static void showSuccessToast(Context context, int res) {
        show(context, res, COLOR_SUCCESS, false);
    }

    public static void showErrorToast(Context context, int res) {
        show(context, res, COLOR_ERROR, false);
    }

    public static void showTip(Context context, int res) {
        show(context, res, COLOR_PLAIN, true);
    }

    public static void showSuccessTip(Context context, int res) {
        show(context, res, COLOR_SUCCESS, true);
    }

    private static void show(Context context, int res, int color, boolean center) {
        // A null context drops the toast without an error.
        if (context == null) {
            return;
        }
        // The application context builds the views and the toast, so the toast holds no reference
        // to the calling activity.
        Context app = context.getApplicationContext();
        float density = app.getResources().getDisplayMetrics().density;
        TextView text = new TextView(app);
        text.setText(res);
        text.setTextColor(0xFFFFFFFF);
        // Padding scales with density: at density 2 this gives 24 px at the sides and 12 px top
        // and bottom.
        int pad = (int) (12 * density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(6 * density);
        text.setBackground(background);
        Toast toast = new Toast(app);
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        if (center) {
            // Only tips are centred; other toasts keep the system's default position.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
