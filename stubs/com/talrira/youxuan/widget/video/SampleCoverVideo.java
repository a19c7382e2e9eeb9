package com.talrira.youxuan.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrira.videoplayer.video.StandardVideoPlayer;

/**
 * Stand-in for SampleCoverVideo, the GSYVideoPlayer-sample player with a cover image that the app
 * uses (not in the first commit): the stand-in player of com.talrira.videoplayer with a cover.
 */
public class SampleCoverVideo extends StandardVideoPlayer {
    private final ImageView coverImage;

    public SampleCoverVideo(Context context) {
        this(context, null);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbImageViewLayout.addView(coverImage);
    }

    public void loadCoverImage(String url, int placeholderRes) {
        Glide.with(getContext()).load(url).apply(RequestOptions.placeholderOf(placeholderRes)).into(coverImage);
    }
}
