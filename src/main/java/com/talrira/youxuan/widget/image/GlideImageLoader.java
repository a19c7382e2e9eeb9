package com.talrira.youxuan.widget.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry to Glide for the app's image loads.
 */
public class GlideImageLoader {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
