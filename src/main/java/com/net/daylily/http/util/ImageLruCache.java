/*
 * A bitmap cache keyed by string that counts each bitmap's getByteCount, so maxBytes caps total
 * pixel memory.
 */
package com.net.daylily.http.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存图片缓存，按位图字节数计算容量，超出时淘汰最久未用的
 */
public class ImageLruCache extends LruCache<String, Bitmap> {

	public ImageLruCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}
}
