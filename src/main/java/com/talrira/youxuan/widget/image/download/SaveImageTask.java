/*
 * Downloads one image URL in an AsyncTask, writes it to a given file through
 * ImageFileUtils.saveBitmapToFile, then toasts success or failure. The activity is held only
 * weakly, so the task does not keep a closed activity alive. If the activity is gone before work
 * starts, nothing is loaded and the result is shown as a failure.
 */
package com.talrira.youxuan.widget.image.download;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.android.sdk.common.toolbox.ToastUtils2;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.talrira.youxuan.widget.delegate.AppContext;
import com.talrira.youxuan.widget.image.GlideImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

public class SaveImageTask extends AsyncTask<Void, Void, Integer> {
    public static int SUCCESS = 0;
    public static int FAILURE = 1;

    private String imageUrl;
    private File targetFile;
    private WeakReference<Activity> activityRef;

    public SaveImageTask(Activity gPImageViewActivity, File targetFile, String url) {
        this.activityRef = new WeakReference<>(gPImageViewActivity);
        this.targetFile = targetFile;
        this.imageUrl = url;
    }

    protected Integer doInBackground(Void... params) {

        // A null result here is mapped to FAILURE in showResult.
        if(activityRef==null || activityRef.get()==null) return null;

        Activity activity = activityRef.get();

        RequestBuilder<Bitmap> bitmapRequestBuilder = GlideImageLoader.with(activity).asBitmap().load(imageUrl);
        FutureTarget<Bitmap> bitmapFutureTarget = bitmapRequestBuilder.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        Bitmap bitmap = null;
        try {
            // Blocks the background thread until Glide delivers the full-size bitmap; any error
            // leaves bitmap null and yields FAILURE.
            bitmap = bitmapFutureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            ImageFileUtils.saveBitmapToFile(activity, bitmap, targetFile);
            return SUCCESS;
        } else {
            return FAILURE;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }

    protected void showResult(Integer result) {
        super.onPostExecute(result);

        // Needed before the == below, which unboxes result and would throw on null.
        if (result == null) result = FAILURE;

        if (result == SUCCESS) {
            // Toasts use the application context, since the activity may already be closed.
            ToastUtils2.show(AppContext.getInstance().getApplication(), com.talrira.youxuan.widget.R.string.image_save_succ);
        } else {
            ToastUtils2.show(AppContext.getInstance().getApplication(), com.talrira.youxuan.widget.R.string.image_download_fail);
        }
    }
}
