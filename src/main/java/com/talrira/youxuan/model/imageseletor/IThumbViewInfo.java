/*
 * Parcelable description of one image: its local, full-size and thumbnail paths plus on-screen
 * bounds, so it can be passed between components.
 */
package com.talrira.youxuan.model.imageseletor;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    /**
     * 本地路径
     */
    String getLocalUrl();
    /**
     * 原始大图路径
     */
    String getUrl();

    /**
     * 缩略图路径，如果没有为空即可
     */
    String getThumbUrl();

    /**
     * 缩略图相对屏幕显示的rectF，用来做图片浏览时的动画效果
     */
    Rect getBounds();
}
