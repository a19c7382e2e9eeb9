package com.talrira.youxuan.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrira.videoplayer.video.StandardVideoPlayer;

/**
 * Video player that shows a cover image until the video plays.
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
        // The thumb layout shows only while the video is not playing.
        thumbImageViewLayout.addView(coverImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Loads the cover; placeholderRes shows while it loads or if it fails. */
    public void loadCoverImage(String url, int placeholderRes) {
        Glide.with(getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes).centerCrop())
                .into(coverImage);
    }
}
