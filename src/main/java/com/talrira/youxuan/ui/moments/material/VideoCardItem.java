/*
 * Wraps one WrapperMediaModel so MultiType can route a video to the video-card binder by type.
 */
package com.talrira.youxuan.ui.moments.material;

import com.talrira.youxuan.model.biz.WrapperMediaModel;

public class VideoCardItem {

    private WrapperMediaModel media;

    public VideoCardItem(WrapperMediaModel media) {
        this.media = media;
    }

    public WrapperMediaModel getMedia() {
        return media;
    }
}
