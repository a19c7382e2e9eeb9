package com.belnovia.imageselctor.zoompreview.loader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * 通用的图片加载接口
 */
public interface ImageLoader2 {
    /**
     * 加载图片
     *
     * @param context 请求加载的 Fragment
     * @param path    图片路径
     * @param target  加载回调
     */
    void load(@NonNull Fragment context, @NonNull String path, @NonNull ImageTarget<BitmapDrawable> target);

    /**
     * 停止请求
     *
     * @param context 对应的 Fragment
     */
    void stop(@NonNull Fragment context);

    /**
     * 清理内存缓存
     *
     * @param context 对应的 Context
     */
    void clearMemory(@NonNull Context context);
}
