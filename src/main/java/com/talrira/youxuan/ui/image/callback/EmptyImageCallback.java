/*
 * ImageSaveCallback whose three callbacks all do nothing, for callers that ignore the outcome of
 * an image save.
 */
package com.talrira.youxuan.ui.image.callback;

import android.graphics.Bitmap;

import com.talrira.youxuan.ui.image.ImageSaveTask;

import java.io.File;

public class EmptyImageCallback implements ImageSaveTask.ImageSaveCallback {
    @Override
    public void onFileExists(File file) {

    }

    @Override
    public void onFileSaved(File file) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bmp) {

    }
}
