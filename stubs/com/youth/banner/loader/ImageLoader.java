// Stand-in for youth banner's (com.youth.banner) loader.ImageLoader: draws one banner item into the
// image view the Banner made for it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
