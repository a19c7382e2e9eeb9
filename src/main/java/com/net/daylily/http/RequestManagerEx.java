/*
 * Routes data and image requests to the pools kept by RequestPoolFactory, and tracks each request
 * in a list until its pool reports success, failure or cancellation, so the cancel methods can
 * mark and drop whatever is still pending. initiate sets up the cache directory and the factory's
 * data, image and local image pools, and every other method reaches those pools through the
 * factory. Data requests answer through IDataResponseListener. Image requests first try the
 * in-memory cache and return a Bitmap at once on a hit; otherwise they return null and deliver the
 * result to IImageResponseListener.
 */
package com.net.daylily.http;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.net.daylily.http.error.StatusError;
import com.net.daylily.http.util.RequestPoolFactory;
import com.net.daylily.interfaces.IDataCacheListener;
import com.net.daylily.interfaces.IDataResponseListener;
import com.net.daylily.interfaces.IImageResponseListener;
import com.net.daylily.interfaces.IResultParserEx;
import com.net.daylily.interfaces.impl.ImageCacheListener;
import com.net.daylily.interfaces.impl.ImageParser;
import com.net.http.center.ErrorType;
import com.net.http.center.tools.CacheUtils;
import com.net.http.center.tools.HttpLog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class RequestManagerEx {
	
	/**
	 * Data requests that have been handed to the data pool, or are running synchronously, and have
	 * not yet finished; cancelAllDataRequest walks this list and then clears it.
	 */
	protected List<DaylilyRequest> dataRequests = new ArrayList<DaylilyRequest>(10);
	/**
	 * Image requests queued on an image pool, plus those looked up by
	 * startImageRequestFromCacheOnly; on the async path an entry leaves on success, failure, an L1
	 * cache hit or a cancel call.
	 */
	List<DaylilyRequest> imageRequests = new ArrayList<DaylilyRequest>(30);
	
	/**
	 * 初始化请求队列里的组件
	 */
    public static void initiate(Context context) {
    	CacheUtils.initiateDirectory(context);
		RequestPoolFactory.initialize(context);
		// The returned pools are discarded; these calls only touch each pool once during
		// initialisation.
		RequestPoolFactory.getDataRequestPool();
		RequestPoolFactory.getImageRequestPool();
		RequestPoolFactory.getLocalImageRequestPool();
    }

	/**
	 * 异步发起数据请求，不使用缓存监听
	 * @param request
	 * @param listener
	 * @param parser
	 */
	public void startDataRequestAsync(final DaylilyRequest request,
			final IDataResponseListener listener,
			final IResultParserEx parser) {
		startDataRequestAsync(request, listener, parser, null);
	}
		
	/**
	 * 异步发起数据请求，使用cacheListener处理缓存
	 * @param request
	 * @param listener
	 * @param parser
	 * @param cacheListener
	 */
	public void startDataRequestAsync(final DaylilyRequest request,
			final IDataResponseListener listener,
			final IResultParserEx parser,
			final IDataCacheListener cacheListener) {
		
		// A null request is dropped silently, and no listener callback fires.
		if (request == null) {
			return;
		}
		
		// 请求地址不合法，请求直接结束
		if (!checkUrl(request.getUrl())) {
			HttpLog.debug(request, "request " + request + " failed");
			// An unusable URL fails at once with ERROR_CLIENT_PARAM_INVALID and no StatusError,
			// without reaching the pool.
			if (listener != null) {
				listener.onFailure(ErrorType.ERROR_CLIENT_PARAM_INVALID, null);
			}
			return;
		}
		
		// The request is tracked before the task is queued, so cancelAllDataRequest can reach it
		// while it waits in the pool; each callback below removes it again before forwarding to
		// the caller's listener, which may be null.
		dataRequests.add(request);
		RequestPoolFactory.getDataRequestPool().addTask(request, new IDataResponseListener() {
			
			@Override
			public void onSuccess(Object response, boolean fromCache) {
				removeFromDataRequests(request);
				HttpLog.debug(request, "request " + request + " completed");
				if (listener != null) {
					listener.onSuccess(response, fromCache);
				}
			}
			
			@Override
			public void onFailure(ErrorType errorType, StatusError error) {
				removeFromDataRequests(request);
				HttpLog.debug(request, "request " + request + " failed");
				if (listener != null) {
					listener.onFailure(errorType, error);
				}
			}
			
			@Override
			public void onCancelled() {
				removeFromDataRequests(request);
				if (listener != null) {
					listener.onCancelled();
				}
			}
		}, parser, cacheListener);
	}
	
	
	/**
	 * 不建议使用，此方法将阻塞
	 * 
	 * @param request
	 * @return
	 */
	public String startDataRequestSync(final DaylilyRequest request) {
		return startDataRequestSync(request, null);
	}
	
	/**
	 * Blocks the calling thread until the pool returns. It returns null for a null request or an
	 * unusable URL, and otherwise whatever startSyncRequest returns.
	 */
	public String startDataRequestSync(final DaylilyRequest request, final IDataCacheListener listener) {
		if (request == null) {
			return null;
		}

		// 请求地址不合法，请求直接结束
		if (!checkUrl(request.getUrl())) {
			return null;
		}
		
		// The request is listed only for the length of the blocking call, so a cancel issued while
		// it runs can still reach it.
		dataRequests.add(request);
		String retData = RequestPoolFactory.getDataRequestPool().startSyncRequest(request, listener);
		removeFromDataRequests(request);
		HttpLog.debug(request, "sync response is : " + retData);
		return retData;
	}
	
	
	/**
	 * Every image entry point builds its request here, so overriding this changes all of them.
	 */
	protected ImageRequest buildRequest(String url, int width, int height) {
		ImageRequest request = new ImageRequest(url);
		request.setWidth(width);
		request.setHeight(height);
		return request;
	}
	
	
	/**
	 * 异步发起图片请求，并且获取Bitmap，如果cache取得到，则不发起网络请求，立即返回该Bitmap。<br>
	 *           如果cache取不到，则发起网络请求，并返回null
	 */
	public Bitmap startImageRequestAsync(final String url, final int width, final int height,
	                                     final IImageResponseListener imageResponseListener, String cacheName) {
		ImageRequest request = buildRequest(url, width, height);
		// A non-empty cacheName is used as the cache key; otherwise the L1 lookup uses the
		// request's own cache key.
		return startImageRequestAsync(request, imageResponseListener, true, cacheName, RequestPoolFactory.getImageRequestPool());
	}
	
	
	/**
	 * 异步发起图片请求，不读取cache，也不缓存net请求的bitmap
	 */
	public Bitmap startImageRequestAsyncNoCache(final String url, final int width, final int height,
	                                     final IImageResponseListener imageResponseListener) {
		ImageRequest request = buildRequest(url, width, height);
		return startImageRequestAsync(request, imageResponseListener, false, null, RequestPoolFactory.getImageRequestPool());
	}
	
	
	public Bitmap startImageRequestAsync(final String url, final int width, final int height,
	                                     final IImageResponseListener imageResponseListener) {
		ImageRequest request = buildRequest(url, width, height);
		return startImageRequestAsync(request, imageResponseListener, true, null, RequestPoolFactory.getImageRequestPool());
	}
	
	
	/**
	 * 异步发起本地的图片请求，如果cache取得到，则立即返回该Bitmap，否则发起本地请求
	 */
	public Bitmap startLocalThumbnailRequestAsync(final String url, final int width, final int height,
	                                     final IImageResponseListener imageResponseListener) {
		ImageRequest request = buildRequest(url, width, height);
		// This uses the local image pool and that pool's URL-check setting, but the L1 lookup in
		// the shared method still queries the network image pool.
		return startImageRequestAsync(request, imageResponseListener, true, null, RequestPoolFactory.getLocalImageRequestPool(), null);
	}


	public Bitmap startImageRequestFromCacheOnly(final String url, final int width, final int height) {
		// Zero width or height passes this check; only negative sizes and empty URLs are rejected.
		if (StringUtils.isEmpty(url) || width < 0 || height < 0) {
			HttpLog.error(new NullPointerException("url is null or width < 0 or height < 0"));
			return null;
		}
		
		ImageRequest request = buildRequest(url, width, height);
		imageRequests.add(request);
		String cacheName = request.getCacheKey();
		// Looks only at caches and never queues a task: first the L1 cache, then
		// loadLocalDataAsync on the same key, whose result is returned as it is, possibly null.
		Bitmap tBitmap = RequestPoolFactory.getImageRequestPool().getImageFromL1Cache(cacheName);
		if (tBitmap != null) {
			HttpLog.debug(request, "get bitmap from 1cache, return immediately");
			return tBitmap;
		} else {
			tBitmap = RequestPoolFactory.getImageRequestPool().loadLocalDataAsync(cacheName);
			if (tBitmap != null) {
				HttpLog.debug(request, "get bitmap from local, invoke uisuccess");
			}
			return tBitmap;
		}

	}

	
	protected Bitmap startImageRequestAsync(final ImageRequest request, final IImageResponseListener imageResponseListener,
	                                     final boolean isCache, final String cacheName, ImageRequestPool requestPool) {
		return startImageRequestAsync(request, imageResponseListener, isCache, cacheName, requestPool, null);
	}
	
	protected Bitmap startImageRequestAsync(final ImageRequest request, final IImageResponseListener imageResponseListener,
	                                     final boolean isCache, final String cacheName, ImageRequestPool requestPool, IResultParserEx thumbnailParser) {
		// The URL check runs only when the pool asks for it, so a pool that answers false to
		// needCheckUrl accepts any URL that passes the next test.
		if (requestPool.needCheckUrl() && !checkUrl(request.getUrl())) {
			return null;
		}
		
		if (StringUtils.isEmpty(request.getUrlWithQueryString()) || request.getWidth() < 0 || request.getHeight() < 0) {
			HttpLog.error(new NullPointerException("url is null or width < 0 or height < 0"));
			return null;
		}
		
		//如果该"队列中"存在待处理的图片请求，则立即retrun
		if (requestPool.isRequestInProcessing(request)) {
			HttpLog.debug(request, "request " + request.getUrlWithQueryString() + " is in processing , ignored");
			return null;
		}
		
		// The request is listed before the cache check, and a cache hit removes it again at once,
		// so only queued requests stay tracked.
		imageRequests.add(request);
		if (isCache) {
			// Example: a cacheName of null or "" makes the key request.getCacheKey(), while a
			// cacheName of "avatar" makes the key "avatar". setCachePath and ImageCacheListener
			// below receive cacheName as passed, even when it is null.
			String cacheImgKey = (cacheName!=null&&!"".equals(cacheName))?cacheName:request.getCacheKey();
			// 如果RequestPoolFactory有获取到图片，则立即retrun缓存中的Bitmap
			Bitmap tBitmap = RequestPoolFactory.getImageRequestPool().getImageFromL1Cache(cacheImgKey);
			if (tBitmap != null) {
				HttpLog.debug(request, "get bitmap from 1cache, return immediately");
				removeFromImageRequests(request);
				return tBitmap;
			}
		}
		
		HttpLog.debug(request, "no bitmap in 1cache ");
		request.setCachePath(cacheName);
		
		ImageCacheListener imageCacheListener = isCache ? new ImageCacheListener(cacheName) : null;
		IResultParserEx tParser = null;
		// A supplied parser replaces the default ImageParser built for this request.
		if (thumbnailParser != null) {
			tParser = thumbnailParser;
		} else {
			tParser = new ImageParser(request);
		}
		
		// The success callback casts the parsed result to Bitmap, so the parser used here has to
		// yield a Bitmap or null.
		requestPool.addTask(request, new IDataResponseListener() {
			
			@Override
			public void onSuccess(Object data, boolean fromCache) {
				removeFromImageRequests(request);
				HttpLog.debug(request, "request " + request + " completed");
				if (imageResponseListener != null) {
					imageResponseListener.onSuccess((Bitmap)data, fromCache);
				}
			}
			
			@Override
			public void onFailure(ErrorType errorType, StatusError error) {
				removeFromImageRequests(request);
				HttpLog.debug(request, "request " + request + " failed");
				if (imageResponseListener != null) {
					imageResponseListener.onFailure();
				}
			}
			
			// Cancellation leaves the list and the listener alone; the cancel methods remove
			// entries themselves.
			@Override
			public void onCancelled() {
				
			}
		}, tParser, imageCacheListener);
		
		// Null here means the image will arrive later through the listener, not that the request
		// failed.
		return null;
	}
	
	
	
	/**
	 * 取消所有的请求 包括图片请求和非图片请求
	 */
	public void cancelAllRequest() {
		cancelAllDataRequest();
		cancelAllImageRequest();
		HttpLog.debug("dataRequests.size is  : " + dataRequests.size());
		HttpLog.debug("imageRequests.size is  : " + imageRequests.size());
	}
	
	
	/**
	 * 取消所有的图片请求
	 */
	public void cancelAllImageRequest() {
		// Each request is marked cancelled before the list is cleared; null entries are skipped.
		for (int i = 0; i < imageRequests.size(); i++) {
			DaylilyRequest request = imageRequests.get(i);
			if (request != null) {
				request.setCanceled();
			}
		}
		imageRequests.clear();
	}
	
	
	/**
	 * 取消所有的非图片请求
	 */
	public void cancelAllDataRequest() {
		for (int i = 0; i < dataRequests.size(); i++) {
			DaylilyRequest request = dataRequests.get(i);
			if (request != null) {
				request.setCanceled();
			}
		}
		dataRequests.clear();
	}

	/**
	 * 取消某个数据请求
	 * @param request
     */
	public void cancelDataRequest(DaylilyRequest request) {
		if (request != null) {
			// The request is marked even when it is not tracked; in that case the removal does
			// nothing.
			request.setCanceled();
			removeFromDataRequests(request);
		}
	}

	/**
	 * 取消某个图片请求
	 * @param imageUrl
     */
	public void cancelImageRequest(String imageUrl) {
		if (StringUtils.isBlank(imageUrl)) {
			return;
		}
		// A new request is built from the URL. ImageRequest equality matches on the URL, so it
		// finds the tracked entry, and that entry is the one cancelled.
		ImageRequest request = new ImageRequest(imageUrl);
		int index = imageRequests.indexOf(request);
		if (index >= 0) {
			// Only the first matching entry is cancelled and removed.
			imageRequests.remove(index).setCanceled();
		}
	}

	protected void removeFromDataRequests(DaylilyRequest request) {
		// Removes one entry found through equals; a request that was already removed, or never
		// added, is left as it is.
		if (request != null && dataRequests.contains(request)) {
			dataRequests.remove(request);
		}
	}

	private void removeFromImageRequests(DaylilyRequest request) {
		if (request != null && imageRequests.contains(request)) {
			imageRequests.remove(request);
		}
	}


	/**
	 * Accepts only strings that parse as a java.net.URI with a host. Example: an http string with
	 * a host name passes; a bare path such as /sdcard/a.jpg parses but has no host, so it fails; a
	 * string with a space in the host throws URISyntaxException and also fails.
	 */
	private boolean checkUrl(String url) {
		if (StringUtils.isEmpty(url)) {
			return false;
		}

		URI tmpURI = null;
		try {
			tmpURI = new URI(url);
		} catch (URISyntaxException e) {

			LogUtils.e(e);
			return false;
		}

		String schemePart = tmpURI.getHost();
		if (StringUtils.isEmpty(schemePart)) {
			return false;
		}

		return true;
	}

}
