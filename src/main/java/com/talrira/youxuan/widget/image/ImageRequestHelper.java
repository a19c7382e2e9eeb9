package com.talrira.youxuan.widget.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide request entry used by the image selector's loader.
 */
public class ImageRequestHelper {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
