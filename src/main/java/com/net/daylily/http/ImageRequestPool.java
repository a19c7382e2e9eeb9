/*
 * Runs image requests through a dispatcher that tries memory first: a process-wide LRU of bitmaps,
 * then the request's cache listener for a local copy, and only then the network. After a network
 * result the listener saves it, and the bitmap goes into the memory cache under the request's
 * cache path, or under its cache key when no path is set. The prepare queue is bounded, and a
 * shared flag keeps disk-space cleanup to one caller at a time.
 */
package com.net.daylily.http;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.sdk.common.toolbox.BitmapUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.net.daylily.http.util.ImageLruCache;
import com.net.daylily.http.util.SyncListHelper;
import com.net.daylily.interfaces.IDataCacheListener;
import com.net.daylily.interfaces.IQueueFull;
import com.net.http.center.ErrorType;
import com.net.http.center.tools.CacheUtils;
import com.net.http.center.tools.HttpLog;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An image request pool
 * 
 */
public class ImageRequestPool extends DataRequestPool implements IQueueFull<RequestWrapper> {

    protected ImageRequestPool() {
    }

    public ImageRequestPool(Context context) {
        super(context);
    }

    @Override
    protected NetworkDispatcher newDispitcher(int threadPriority) {
        return new ImageDispatcher(threadPriority);
    }

    @Override
    protected void init() {
        // The prepare queue holds 20 entries, and an offer beyond that calls queueFullWhenOffer on
        // this pool.
        mHttpPrepareQueue = new SyncListHelper<RequestWrapper>(10 * 2, this);
    }

    @Override
    public void queueFullWhenOffer(RequestWrapper wrapper) {
        // A request that finds the queue full fails at once in UI with the default network error
        // instead of waiting.
        onErrorInUI(wrapper, ErrorType.ERROR_DEFAULT_NET_FAILED);
    }

    /**
     * 空间不足时删除缓存文件
     */
    private void removeCacheIfNoSpaceLeft() {
        // If another thread is already cleaning, this call returns without waiting; finally clears
        // the flag even if the cleanup throws.
        if (mFileDeleting.compareAndSet(false, true)) {
            try {
                CacheUtils.removeCacheIfNoSpaceLeft();
            } finally {
                mFileDeleting.set(false);
            }
        }
    }

    /**
     * Returns null when the file is missing or cannot be decoded; a decoded bitmap is also put
     * into the memory cache.
     */
    Bitmap loadLocalDataAsync(String cacheKey) {
        Bitmap localData = null;
        File file = CacheUtils.getImageFileForKey(cacheKey);
        if (file.exists() && (localData = BitmapUtils.decodeFile(file)) != null) {
            putImageInL1Cache(cacheKey, localData);
            HttpLog.debug("get bitmap from local");
        } else {
            HttpLog.debug("no bitmap in local");
        }
        return localData;
    }

    /**
     * 5 * 1024 * 1024 = 5242880, the size limit given to the LRU cache.
     */
    private static int           IMAGECACHE_SIZE = 5 * 1024 * 1024;

    /**
     * Static, so every pool instance, including local-image pools, shares one memory cache.
     */
    private static ImageLruCache imageCache        = new ImageLruCache(IMAGECACHE_SIZE);
    private AtomicBoolean        mFileDeleting   = new AtomicBoolean(false);

    protected Bitmap getImageFromL1Cache(String cacheKey) {
        // An empty key skips the lookup and counts as a miss.
        if (StringUtils.isEmpty(cacheKey)) {
            return null;
        }
        return imageCache.get(cacheKey);
    }

    protected void putImageInL1Cache(String cacheKey, Bitmap data) {
        imageCache.put(cacheKey, data);
    }

    private class ImageDispatcher extends NetworkDispatcher {

        public ImageDispatcher(int id) {
            super(id);
        }

        @Override
        protected boolean onReadCache(RequestWrapper wrapper) {
            DaylilyRequest request = wrapper.getRequest();
            String cachePath = request.getCachePath();
            String cacheKey = StringUtils.isBlank(cachePath) ? request.getCacheKey() : cachePath;
            Bitmap data = getImageFromL1Cache(cacheKey);
            if (data != null) {
                HttpLog.debug(request, "get bitmap from 1cache, return immediately");
                onSuccessInUI(wrapper, data, true);
                return true;
            }
            IDataCacheListener lc = wrapper.getCacheListener();
            if (lc == null) {
                return false;
            }
            Object result = lc.loadLocalDataAsync(request).getData();
            // Non-bitmap or null data counts as a miss.
            if (result instanceof Bitmap && (data = (Bitmap) result) != null) {
                cacheKey = StringUtils.isBlank(cachePath) ? request.getCacheKey() : cachePath;
                if (StringUtils.isBlank(cachePath)) {
                    putImageInL1Cache(cacheKey, data);
                } else {
                    putImageInL1Cache(cacheKey, data);
                }
                HttpLog.debug(request, "get bitmap from 1cache, return immediately");
                onSuccessInUI(wrapper, data, true);
                return true;
            }

            return false;
        }

        @Override
        protected void onCacheData(RequestWrapper wrapper, NetworkResponseEx parseredModel) {
            // Disk cleanup runs before saving, even when no listener is present.
            removeCacheIfNoSpaceLeft();
            DaylilyRequest request = wrapper.getRequest();
            IDataCacheListener lc = wrapper.getCacheListener();
            if (lc != null) {
                lc.saveDataAsync(request, parseredModel);
                HttpLog.debug(request, "save image to lrucache and local");
                // Parsed data must be a Bitmap here, or the cast throws.
                Bitmap data = (Bitmap) parseredModel.getParsedData();
                String cachePath = request.getCachePath();
                String cacheKey = StringUtils.isBlank(cachePath) ? request.getCacheKey() : cachePath;
                if (StringUtils.isBlank(cachePath)) {
                    putImageInL1Cache(cacheKey, data);
                } else {
                    putImageInL1Cache(cachePath, data);
                }
            }
        }
    }

    @Override
    protected String getResponseBody(DaylilyRequest request, NetworkResponseEx response) {
        return "";
    }

    /**
     * Image URLs are checked; the local-image pool turns this off.
     */
    public boolean needCheckUrl() {
        return true;
    }
}
