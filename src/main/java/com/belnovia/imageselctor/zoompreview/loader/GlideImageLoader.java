/*
 * Implements ImageLoader2 on top of Glide. load builds a SimpleTarget that passes Glide's start,
 * failure and ready callbacks on to the caller's ImageTarget, and on success adds the path to
 * MxImageUtils.cachedUrls. The request caches to disk with DiskCacheStrategy.ALL, skips animation
 * and transformation, and uses the same drawable as placeholder and error image. stop and
 * clearMemory hand straight through to Glide for the given fragment or context.
 */
package com.belnovia.imageselctor.zoompreview.loader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.belnovia.imageselctor.R;
import com.android.sdk.common.toolbox.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrira.youxuan.widget.image.ImageRequestHelper;
import com.talrira.youxuan.widget.image.MxImageUtils;

public class GlideImageLoader implements ImageLoader2 {
    public static String TAG = "c";

    @Override
    public void load(@NonNull final Fragment context, @NonNull final String path, @NonNull final ImageTarget<BitmapDrawable> target) {
        // A raw SimpleTarget delivers the resource as Object, and showResource casts it to
        // BitmapDrawable to match the ImageTarget type.
        SimpleTarget resourceTarget = new SimpleTarget(){

            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                showResource((BitmapDrawable) resource,transition);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                LogUtils.d(TAG, "onLoadStarted path is  :==== " + (path==null?"null":path));
                super.onLoadStarted(placeholder);
                target.onLoadStarted();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                LogUtils.d(TAG, "onLoadFailed path is  :==== " + (path==null?"null":path));
                super.onLoadFailed(errorDrawable);
                // The caller receives Glide's error drawable, which is the configured error
                // resource here.
                target.onLoadFailed(errorDrawable);
            }

            public void showResource(@NonNull BitmapDrawable resource, @Nullable Transition<? super BitmapDrawable> glideAnimation) {
                LogUtils.d(TAG, "onResourceReady path is  :==== " + (path==null?"null":path));
                // The path is recorded before the target is told, so the set already holds it when
                // the caller's success handler runs.
                MxImageUtils.cachedUrls.add(path);
                target.onResourceReady(resource);
            }
        };
        // dontTransform keeps the decoded bitmap uncropped and unscaled by Glide, so the zoom view
        // gets the whole image.
        ImageRequestHelper.with(context).load(path)
            .dontAnimate().dontTransform().diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.ninegridimage_default_color)
            .error(R.drawable.ninegridimage_default_color)
            .into(resourceTarget);
    }

    @Override
    public void stop(@NonNull Fragment context) {
        // Calls onStop on the RequestManager bound to this fragment, which pauses that fragment's
        // requests.
        Glide.with(context).onStop();
        LogUtils.d(TAG, "onStop Fragment context " + context);
    }

    @Override
    public void clearMemory(@NonNull Context context) {
        // Glide's clearMemory empties its memory caches and must be called on the main thread.
        Glide.get(context).clearMemory();
        LogUtils.d(TAG, "clearMemory Act context " + context);
    }
}
