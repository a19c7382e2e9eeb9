// Stand-in for youth banner's (com.youth.banner) loader.ImageLoader: draws one banner item into an
// image view.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
