/*
 * Receives one outcome of an image load: the error drawable on failure, or the loaded image as a
 * BitmapDrawable on success.
 */
package com.talrira.youxuan.widget.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Outcome of MxImageUtils.loadImage with a listener.
 */
public interface ImageLoadListener {
    void onLoadFailed(Drawable errorDrawable);

    void onLoadSuccess(BitmapDrawable bitmapDrawable);
}
