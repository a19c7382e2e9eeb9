/*
 * Loads banner images for items that are either a PromotionModel or a WrapperMediaModel. The
 * item's URL is run through MxImageUtils.getResizedUrl with the loader's width. The image is then
 * drawn center-cropped at width by height, with the default thumbnail shown while loading and on
 * error. Items of any other type leave the ImageView untouched.
 */
package com.talrira.youxuan.ui.bannerImage;

import android.content.Context;
import android.widget.ImageView;

import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.PromotionModel;
import com.talrira.youxuan.model.biz.WrapperMediaModel;
import com.talrira.youxuan.widget.image.GlideImageLoader;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    private int width;
    private int height;
    /**
     * Width and height are fixed per loader and applied to every image it displays.
     */
    public BannerImageLoader(int width, int height) {
        this.width = width;
        this.height = height;
    }
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Both branches build the same request and differ only in which getter supplies the URL.
        if (path instanceof PromotionModel) {
            PromotionModel path2 = (PromotionModel) path;


            // getResizedUrl receives a height of 0 here, while override still limits the decoded
            // image to both width and height.
            GlideImageLoader.with(context.getApplicationContext())
                    .load(MxImageUtils.getResizedUrl(path2.getPicture_url(), width, 0))
                    .centerCrop()
                    .override(width, height)
                    .placeholder(R.drawable.bg_default_thumb)
                    .error(R.drawable.bg_default_thumb)
                    .into(imageView);
        } else if (path instanceof WrapperMediaModel) {
            WrapperMediaModel path2 = (WrapperMediaModel) path;


            GlideImageLoader.with(context.getApplicationContext())
                    .load(MxImageUtils.getResizedUrl(path2.getUrl(), width, 0))
                    .centerCrop()
                    .override(width, height)
                    .placeholder(R.drawable.bg_default_thumb)
                    .error(R.drawable.bg_default_thumb)
                    .into(imageView);
        }

    }

}
