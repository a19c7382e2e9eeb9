package com.belnovia.imageselctor.zoompreview.loader;

import android.graphics.drawable.Drawable;

/**
 * 图片加载的回调，成功，失败和启动加载
 */

public interface ImageTarget<T> {
    /**
     * do when loading started
     */
    void onLoadStarted();

    /**
     * do when loading failed
     *
     * @param e errDrawable
     */
    void onLoadFailed(Drawable e);

    /**
     * do when loading success and replace drawable
     *
     * @param resource T extends Drawable
     */
    void onResourceReady(T resource);
}
