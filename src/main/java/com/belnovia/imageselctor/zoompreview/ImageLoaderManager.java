package com.belnovia.imageselctor.zoompreview;

import com.belnovia.imageselctor.zoompreview.loader.ImageLoader2;

/**
 * Holds the image loader that the preview pages load their images with (set by the application).
 */
public class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private volatile ImageLoader2 imageLoader;

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(ImageLoader2 imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageLoader2 getImageLoader() {
        if (imageLoader == null) {
            throw new IllegalStateException("no image loader set: call ImageLoaderManager.setImageLoader first");
        }
        return imageLoader;
    }
}
