package com.belnovia.imageselctor.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Fluent API for building a crop request.
 */
public class CropRequest {

    /**
     * One Intent and one Bundle are kept per request, so repeated getIntent calls return the same
     * Intent with the extras merged in again.
     */
    private Intent intent;
    private Bundle extras;

    /**
     * Creates a crop request with source and output uris.
     *
     * @param source source image {@link Uri}.
     */
    public static CropRequest of(@NonNull Uri source, @NonNull Uri destination) {
        return new CropRequest(source, destination);
    }

    private CropRequest(@NonNull Uri source, @NonNull Uri destination) {
        intent = new Intent();
        extras = new Bundle();

        // Extras go in under these literal key strings, so the crop activity must read them with
        // exactly the same spelling.
        extras.putParcelable("com.yalantis.ucrop.InputUri", source);
        extras.putParcelable("com.yalantis.ucrop.OutputUri", destination);
    }

    /**
     * Sends the crop request to start.
     *
     * @param activity    {@link Activity}
     * @param requestCode code to handle in {@link android.app.Activity#onActivityResult(int,
     *                    int, Intent)}
     */
    public void start(@NonNull Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

    /**
     * Sends the crop request to start.
     */
    public void start(@NonNull Activity activity) {
        // With no code given, the result comes back to onActivityResult with request code 69.
        start(activity, 69);
    }

    public Intent getIntent(@NonNull Context context) {
        // Extras are merged at call time, so settings added after an earlier getIntent call are
        // only picked up on the next call.
        intent.setClass(context, CusBusinessCropActivity.class);
        intent.putExtras(extras);

        return intent;
    }

    /**
     * Sets the aspect ratio of the crop area.
     */
    public CropRequest withAspectRatio(float x, float y) {
        // No range check is made, so zero or negative ratios are passed on as given.
        extras.putFloat("com.yalantis.ucrop.AspectRatioX", x);
        extras.putFloat("com.yalantis.ucrop.AspectRatioY", y);
        return this;
    }

    /**
     * Sets additional optional settings for crop.
     */
    public CropRequest withOptions(@NonNull CropOptions options) {
        // Options are copied at call time, so later changes to the CropOptions are not seen. A
        // later withOptions overwrites matching keys.
        extras.putAll(options.getBundle());
        return this;
    }

    /**
     * A set of optional settings for crop.
     */
    public static class CropOptions {
        private final Bundle options = new Bundle();

        public CropOptions() {
        }

        public @NonNull
        Bundle getBundle() {
            // This returns the live bundle, so changes made through it change these options.
            return options;
        }

        /**
         * Choose what format the cropped photo will be saved as.
         */
        public void setCompressionFormat(@NonNull Bitmap.CompressFormat format) {
            // The format is stored by its enum name, for example "JPEG", not as the enum value.
            options.putString("com.yalantis.ucrop.CompressionFormatName", format.name());
        }

        /**
         * Sets the quality of the cropped photo.
         */
        public void setCompressionQuality(@IntRange(from = 0) int compressQuality) {
            options.putInt("com.yalantis.ucrop.CompressionQuality", compressQuality);
        }

        /**
         * Set the cropping frame color.
         */
        public void setCropFrameColor(@ColorInt int color) {
            options.putInt("com.yalantis.ucrop.CropFrameColor", color);
        }

        /**
         * Set the width of the cropping frame.
         */
        public void setCropFrameStrokeWidth(@IntRange(from = 0) int width) {
            options.putInt("com.yalantis.ucrop.CropFrameStrokeWidth", width);
        }

        /**
         * Sets the number of grid rows to display in your crop view.
         */
        public void setCropGridRowCount(@IntRange(from = 0) int count) {
            options.putInt("com.yalantis.ucrop.CropGridRowCount", count);
        }

        /**
         * Sets the number of grid columns to display in your crop view.
         */
        public void setCropGridColumnCount(@IntRange(from = 0) int count) {
            options.putInt("com.yalantis.ucrop.CropGridColumnCount", count);
        }

        /**
         * Setter for toolbar title.
         */
        public void setToolbarTitle(@Nullable String toolbarTitle) {
            // A null title is stored as a null value under the key.
            options.putString("com.yalantis.ucrop.UcropToolbarTitleText", toolbarTitle);
        }

        /**
         *  隐藏下面的控件
         *
         * @param isHide 是否隐藏
         */
        public void setHideBottomControls(boolean isHide) {
            options.putBoolean("com.yalantis.ucrop.HideBottomControls", isHide);
        }

        /**
         * Sets whether free-style cropping is enabled.
         */
        public void setFreeStyleCrop(boolean isFreeStyleCropEnabled) {
            options.putBoolean("com.yalantis.ucrop.FreeStyleCrop", isFreeStyleCropEnabled);
        }

    }
}
