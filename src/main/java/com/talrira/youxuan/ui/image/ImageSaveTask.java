/*
 * Downloads an image URL through Glide at original size on a background thread. It writes the
 * image as PNG to a named file in a fixed folder under the SD card directory, unless that file
 * already exists. onFileExists and onBitmapLoaded are called from the background thread.
 * onFileSaved runs on the main thread through onPostExecute, receiving the existing file, the new
 * file, or null on failure. Run it with a Context as the first execute parameter.
 */
package com.talrira.youxuan.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bumptech.glide.request.FutureTarget;
import com.talrira.video.sdk.utils.FileOperateUtils;
import com.talrira.youxuan.model.constants.BaseAppConstants;
import com.talrira.youxuan.widget.image.GlideImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveTask extends AsyncTask<Context, Void, File> {
    public static interface ImageSaveCallback {
        void onFileSaved(File file);
        void onFileExists(File file);
        void onBitmapLoaded(Bitmap bitmap);
    }

    private String imageUrl;
    private String fileName;
    private ImageSaveCallback callback;

    @Override
    protected File doInBackground(Context... params) {
        return loadAndSave(params);
    }

    @Override
    protected void onPostExecute(File file) {
        notifyCallback(file);
    }

    public ImageSaveTask(String imageUrl, String fileName, ImageSaveCallback callback) {
        super();
        this.imageUrl = imageUrl;
        this.fileName = fileName;
        this.callback = callback;
    }

    protected File loadAndSave(Context... params) {
        // Without a Context no load is attempted, and the callback later receives
        // onFileSaved(null).
        if(params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        File targetFolder = new File(BaseAppConstants.SD_CARD_DIRECTORY, FileOperateUtils.IMAGE_SAVE_MINPROCODE);
        if (!targetFolder.exists()) {
            // mkdir creates only the final folder, so the parent directory must already exist for
            // the later write to succeed.
            targetFolder.mkdir();
        }
        File targetFile = new File(targetFolder, fileName);
        // Any file already at this name is returned without checking its content. Reusing a
        // fileName for a different URL therefore yields the earlier image, and onFileSaved is
        // still called afterwards with it.
        if(targetFile.exists()) {
            if(callback != null) {
                callback.onFileExists(targetFile);
            }
            return targetFile;
        } else {
            Bitmap bitmap = null;
            // load at the original size
            FutureTarget<Bitmap> bitmapFutureTarget = GlideImageLoader.with(params[0]).asBitmap().load(imageUrl).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
            try {
                // get() blocks the worker thread until Glide finishes. Any failure leaves bitmap
                // null, and that null is still passed to onBitmapLoaded.
                bitmap = bitmapFutureTarget.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(callback != null) {
                callback.onBitmapLoaded(bitmap);
            }
            if(bitmap != null) {
                try {
                    FileOutputStream out = new FileOutputStream(targetFile);
                    // PNG is lossless, so the quality argument has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    return targetFile;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    protected void notifyCallback(File file) {
        super.onPostExecute(file);
        // Called for every outcome, so receivers must handle a null file.
        if(callback != null) {
            callback.onFileSaved(file);
        }
    }
}
