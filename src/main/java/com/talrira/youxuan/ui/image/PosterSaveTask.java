/*
 * Saves the bitmap passed to execute into a named file in a fixed folder under the SD card
 * directory. On the main thread it then optionally shows a success or failure toast, and reports
 * the absolute path or null to the callback. An existing file with the same name is returned
 * without writing. The bitmap is first recompressed through JPEG at quality 60 and then written as
 * PNG, so the file carries JPEG quality loss in a PNG container.
 */
package com.talrira.youxuan.ui.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.android.sdk.common.toolbox.LogUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.constants.BaseAppConstants;
import com.talrira.youxuan.system.MxYouXuanApplication;
import com.talrira.youxuan.widget.dialog.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PosterSaveTask extends AsyncTask<Bitmap, Void, File> {
    public static interface PathCallback {
        void onPathReady(String path);
    }

    private String TAG = PosterSaveTask.class.getSimpleName();
    private String fileName;
    private boolean showToast;
    private PathCallback callback;

    @Override
    protected File doInBackground(Bitmap... params) {
        return saveBitmapToFile(params);
    }

    @Override
    protected void onPostExecute(File file) {
        onSaveFinished(file);

    }

    public PosterSaveTask(boolean showToast, String fileName, PathCallback callback) {
        super();
        this.showToast = showToast;
        this.fileName = fileName;
        this.callback = callback;
    }

    protected File saveBitmapToFile(Bitmap... params) {
        // A null, empty or null-first argument skips all file work and yields null.
        if (params != null && params.length > 0 && params[0] != null) {
            LogUtils.d(TAG, "doInBackground bitmaps is not null");
            File dir = new File(BaseAppConstants.SD_CARD_DIRECTORY, "示例应用");
            if (!dir.exists()) {
                dir.mkdir();
            }
            File f = new File(dir, fileName);
            // An existing file counts as success, so the success toast and callback path follow
            // even though nothing was written.
            if(f.exists()) {
                LogUtils.d(TAG, "doInBackground file exist!");
                return f;
            }
            // compressJpeg returns null for a recycled bitmap, which leads to the failure result
            // here.
            Bitmap mPosterBitmap = BitmapUtils.compressJpeg(params[0]);
            if (mPosterBitmap != null) {
                LogUtils.d(TAG, "doInBackground mPosterBitmap not null");
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    mPosterBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                    out.close();
                    return f;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This log line is also reached when compression or writing fails, not only when the input
        // bitmap is missing.
        LogUtils.d(TAG, "doInBackground bitmaps is  null!");
        return null;
    }

    protected void onSaveFinished(File file) {
        super.onPostExecute(file);
        if (file != null) {
            if(showToast) {
                ToastHelper.showToast(MxYouXuanApplication.getInstance(), R.string.image_save_succ);
            }
        } else {
            if(showToast) {
                ToastHelper.showToast(MxYouXuanApplication.getInstance(), R.string.image_download_fail);
            }
        }
        LogUtils.d(TAG, "onPostExecute file is  :==== " + (file == null ? "null" : file.getAbsolutePath()));
        // The media scan broadcast is sent only when a callback was supplied, so without one a
        // saved file is not announced to the media scanner.
        if (callback != null) {
            if (file != null) {
                // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the file so that
                // gallery apps can list it.
                MxYouXuanApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
            callback.onPathReady(file != null ? file.getAbsolutePath() : null);
        }
    }

}
