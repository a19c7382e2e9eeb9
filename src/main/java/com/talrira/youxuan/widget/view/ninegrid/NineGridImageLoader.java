/*
 * Loads one grid cell's image with Glide, sizing the request from the media model's stored width
 * and height. When both are known, the image is scaled down to a width cap (200dp for a single
 * image, 90dp otherwise) and fetched at that size. When they are not, a proportional size is
 * tried; failing that, the image is loaded at original size and its decoded dimensions are written
 * back into the model. Each path fills in the model's thumb URL only when it is empty, and adds
 * the loaded URL to the shared MxImageUtils.cachedUrls after a successful load.
 */
package com.talrira.youxuan.widget.view.ninegrid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.android.sdk.common.toolbox.DensityUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.talrira.youxuan.model.biz.WrapperMediaModel;
import com.talrira.youxuan.widget.image.GlideApp;
import com.talrira.youxuan.widget.image.MxImageUtils;

/**
 * Holds no per-instance state, so one loader can serve every cell of the grid.
 */
public class NineGridImageLoader implements NineGridView.ImageLoader{
    /**
     * Log tag used only by the original-size fallback target; the other log calls pass a literal
     * tag.
     */
    public static String TAG = "b";

    @Override
    public void onDisplayImage(Context context, final NineGridView nineGridView, final ImageView imageView, final WrapperMediaModel model, final boolean singleImage) {
        if (model == null){
            return;
        }
        final int width = model.getWidth();
        final int height = model.getHeight();
        LogUtils.d("NineGridImageLoader", "onDisplayImage model width is : ==== " + width + " ====== height is  :==== " + height + " ======= singleImage is  :====== " + singleImage);
        // Both dimensions known: shrink to the width cap while keeping the aspect ratio.
        if (width > 0 && height > 0) {
            int tWidth = width;
            int tHeight = height;
            // If dip2px yields 600 for a single image, a 1200x800 model gives tHeight =
            // 600*800/1200 = 400; a width below the cap is kept unchanged.
            final int max = DensityUtils.dip2px(context, singleImage ? 200 : 90);
            if (tWidth >= max) {
                tHeight = max * height / width;
                tWidth = max;
            }
            // Only an empty thumb URL is replaced, so one set earlier by a previous call or by the
            // caller is reused.
            if (StringUtils.isEmpty(model.getThumbUrl())) {
                model.setThumbUrl(MxImageUtils.getResizedUrl(model.getUrl(), tWidth, tHeight));
                LogUtils.d("NineGridImageLoader", "tWidth is : ===== " + tWidth + " ====== tHeight is : ==== " + tHeight);
            }
            LogUtils.d("NineGridImageLoader", "thumbUrl is : ===== " + model.getThumbUrl());
            GlideApp.with(context).load(model.getThumbUrl()).override(tWidth, tHeight).centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(com.talrira.youxuan.widget.R.drawable.bg_default_thumb).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide's normal path.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object requestModel, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Records the thumb URL as loaded; returning false still lets Glide put the
                    // drawable on the view.
                    MxImageUtils.cachedUrls.add(model.getThumbUrl());
                    return false;
                }
            }).into(imageView);
        } else {
            String thumbUrl = model.getThumbUrl();
            final int max = DensityUtils.dip2px(context, singleImage ? 200 : 90);
            // An unknown width falls back to the cap and a known one is clamped to it; width 0
            // with height 500 gives tWidth = max and tHeight = 500*max/max = 500.
            int tWidth = width > 0 ? width : max;
            if (tWidth >= max){
                tWidth = max;
            }
            int tHeight = height * tWidth / (width > 0 ? width : max);
            if (StringUtils.isEmpty(thumbUrl)) {
                // Built from the width alone, with 0 passed for the height.
                thumbUrl = MxImageUtils.getResizedUrl(model.getUrl(), tWidth, 0);
                model.setThumbUrl(thumbUrl);
            }
            // tHeight is positive only when the stored height is positive, so a missing height
            // always takes the original-size path below.
            if(tWidth > 0 && tHeight > 0) {
                GlideApp.with(context).load(thumbUrl).placeholder(com.talrira.youxuan.widget.R.drawable.ninegridimage_default_color).diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().override(tWidth, tHeight).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object requestModel, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        MxImageUtils.cachedUrls.add(model.getThumbUrl());
                        return false;
                    }
                }).into(imageView);
            }else{
                // Size unknown: load the image as is and record its real size once it is decoded
                GlideApp.with(context).load(thumbUrl).placeholder(com.talrira.youxuan.widget.R.drawable.ninegridimage_default_color).diskCacheStrategy(DiskCacheStrategy.DATA).override(Target.SIZE_ORIGINAL).into(new DrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        onDrawableReady(resource, transition);
                    }

                    // Writes the decoded minimum dimensions into the model, so a later bind of the
                    // same model with both values positive goes through the known-size branch.
                    public void onDrawableReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                        if (resource == null || model == null || nineGridView == null) return;
                        MxImageUtils.cachedUrls.add(model.getThumbUrlFirst());
                        int dWidth = resource.getMinimumWidth();
                        int dHeight = resource.getMinimumHeight();
                        LogUtils.d(TAG, "SimpleTarget drawable width is : === " + dWidth + " ===== height is : ==== " + dHeight);
                        model.setWidth(dWidth);
                        model.setHeight(dHeight);

                        if (StringUtils.isEmpty(model.getThumbUrl())) {
                            int tWidth = DensityUtils.dip2px(context, singleImage ? 200 : 90);
                            // The width is the smaller of the cap and the real width, and the
                            // height follows the ratio; a 300x600 decode with a 270px cap gives
                            // 270x540.
                            if (model.getWidth() < tWidth){
                                tWidth = model.getWidth();
                            }
                            int tHeight = model.getHeight() * tWidth / model.getWidth();
                            String thumbUrl = MxImageUtils.getResizedUrl(model.getUrl(), tWidth, tHeight);
                            model.setThumbUrl(thumbUrl);
                        }

                        // The drawable is set directly because this custom target handles the
                        // result itself.
                        imageView.setImageDrawable(resource);
                        // Only the single-image layout asks the grid to redraw once the real size
                        // is known.
                        if (singleImage){
                            nineGridView.invalidate();
                        }
                    }
                });
            }
        }
    }
}
