/*
 * Produces bitmaps from views and recompresses bitmaps. getMagicDrawingCache keeps one reusable
 * bitmap per view in the view's tags, together with a redraw flag. It recreates that bitmap when
 * the size changes and redraws into it when the flag is set or caching is disabled.
 * getViewDrawingCache only times the framework drawing cache, and compressJpeg round-trips a
 * bitmap through JPEG in memory.
 */
package com.talrira.youxuan.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.android.sdk.common.toolbox.LogUtils;
import com.talrira.youxuan.R;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    private static String TAG = BitmapUtils.class.getSimpleName();
    /**
     * These two view tag ids hold the reusable bitmap and the Boolean flag that says whether it
     * must be redrawn.
     */
    private static final int tagCachedBitmap = R.id.tag_first;
    private static final int tagCacheFlag = R.id.tag_second;
    private static boolean cacheEnabled = true;
    private static int clearColor = 0x00000000;
    private static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /***
     * 对一个Bitmap做压缩
     */
    public static Bitmap compressJpeg(Bitmap b) {
        if (b == null || b.isRecycled()) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (b != null) {
            if (!b.isRecycled() ) {
                // Quality 60 discards detail. The decoded result is a new Bitmap, and the input is
                // not recycled here.
                b.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                byte[] bytes = baos.toByteArray();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        return null;
    }

    /**
     * 获取截屏bitmap
     */
    public static Bitmap getMagicDrawingCache(View view, int reqWidth, int reqHeight) {
        long start = System.currentTimeMillis();
        // Tags persist on the view between calls, which is what lets later calls reuse the same
        // bitmap.
        Bitmap cachedBitmap = (Bitmap) view.getTag(tagCachedBitmap);
        Boolean cacheFlag = (Boolean) view.getTag(tagCacheFlag);
        int width = view.getWidth();
        int height = view.getHeight();
        // The view's laid-out size overrides the requested one, so the requested size applies only
        // to a dimension that is still 0. For example, reqWidth 500 on a view 1080 wide gives a
        // 1080-wide bitmap.
        if (width > 0) {
            reqWidth = width;
        }
        if (height > 0) {
            reqHeight = height;
        }
        if (cachedBitmap == null || cachedBitmap.getWidth() != reqWidth
                || cachedBitmap.getHeight() != reqHeight) {
            // 如果当前View对应的bitmap不存在或尺寸被修改了，则需要重新设定bitmap的尺寸
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                // Recycling frees the old bitmap, so any caller still holding a bitmap returned
                // earlier for this view must stop using it.
                cachedBitmap.recycle();
            }
            cachedBitmap = Bitmap.createBitmap(reqWidth, reqHeight, bitmapConfig);
            view.setTag(tagCachedBitmap, cachedBitmap);
            cacheFlag = true;
        }
        // 如果当前的状态被标记为重绘或者不使用缓存，则进行View的绘制重新生成Bitmap
        if (cacheFlag || !cacheEnabled) {
            // After a draw the flag is stored as false, so later calls return the same pixels
            // without redrawing. That lasts until something sets the flag tag to true, the size
            // changes, or cacheEnabled is false.
            cachedBitmap.eraseColor(clearColor);
            view.draw(new Canvas(cachedBitmap));
            // 标记为不需要重新绘制
            view.setTag(tagCacheFlag, false);
        }
        long end = System.currentTimeMillis();
        LogUtils.d(TAG, "getMagicDrawingCache cost time is : ===== " + (end - start));
        return cachedBitmap;
    }

    public static Bitmap getViewDrawingCache(View view) {
        long start = System.currentTimeMillis();
        Bitmap temp = view.getDrawingCache();
        long end = System.currentTimeMillis();
        LogUtils.d(TAG, "getDrawingCache cost time is : ===== " + (end - start));
        return temp;
    }

}
