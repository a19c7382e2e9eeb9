/*
 * Returns null and shows nothing when the activity is missing or finishing, or the URL is null or
 * empty. Otherwise Glide loads the image asynchronously into an ImageView, which the dialog shows.
 */
package com.talrira.youxuan.helper;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows a mini-program code (the image URL the server answers) in a dialog. */
public class QrCodeHelper {

    public static AlertDialog showQrCode(Activity activity, String codeUrl) {
        if (activity == null || activity.isFinishing() || codeUrl == null || codeUrl.isEmpty()) {
            return null;
        }
        ImageView image = new ImageView(activity);
        // Lets the view take its size from the image, keeping its aspect ratio.
        image.setAdjustViewBounds(true);
        image.setContentDescription(codeUrl);
        Glide.with(activity).load(codeUrl).into(image);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(image).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
