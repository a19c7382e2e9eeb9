/*
 * Performs one HTTP exchange for a DaylilyRequest through an HttpStack, retrying under the
 * request's RetryPolicy, and turns each outcome into a NetworkResponseEx or a VolleyError
 * subclass. performRequest adds conditional headers from the request's cache entry, sends the
 * request, and maps a 304 to the cached body. It reads other bodies through entityToBytes and
 * sends timeouts and 401/403 answers through attemptRetryOnException, which either returns so the
 * loop sends the request again or throws. The ByteArrayPool is shared across calls, lending the
 * read buffer and being handed to each PoolingByteArrayOutputStream.
 */
package com.net.daylily.http;

import android.os.SystemClock;

import com.net.daylily.cache.Cache;
import com.net.daylily.http.error.AuthFailureError;
import com.net.daylily.http.error.NetworkError;
import com.net.daylily.http.error.NoConnectionError;
import com.net.daylily.http.error.ServerError;
import com.net.daylily.http.error.TimeoutError;
import com.net.daylily.http.error.VolleyError;
import com.net.daylily.http.util.ByteArrayPool;
import com.net.daylily.http.util.PoolingByteArrayOutputStream;
import com.net.daylily.http.util.VolleyLog;
import com.net.http.center.tools.HttpLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.cookie.DateUtils;

public class BasicNetwork implements Network {
	/** 文件缓存pool的buffer大小 */
	private static int DEFAULT_POOL_SIZE = 1024 * 4;
	/** 慢速的请求时间 */
	private static int SLOW_REQUEST_THRESHOLD_MS = 3000;

	protected static final boolean DEBUG = VolleyLog.DEBUG;

	protected final HttpStack mHttpStack;

	protected final ByteArrayPool mPool;

	public BasicNetwork(HttpStack httpStack) {
		// The default pool gets a 4096-byte size limit.
		this(httpStack, new ByteArrayPool(DEFAULT_POOL_SIZE));
	}

	public BasicNetwork(HttpStack httpStack, ByteArrayPool pool) {
		mHttpStack = httpStack;
		mPool = pool;
	}

	/**
	 * 具体的实现请求的过程
	 */
	@Override
	public NetworkResponseEx performRequest(DaylilyRequest request) {
		try {
			// Taken once before the loop, so the logged lifetime of a retried request includes all
			// earlier attempts.
			long requestStart = SystemClock.elapsedRealtime();
			while (true) {
				byte[] responseContents = null;
				Map<String, String> responseHeaders = new HashMap<String, String>();
				HttpResponse httpResponse = null;
				try {
					// 添加头
					Map<String, String> headers = new HashMap<String, String>();
					// With an etag or server date in the cache entry the server may answer 304,
					// which is handled just below.
					addCacheHeaders(headers, request.getCacheEntry());
					// 进行请求
					httpResponse = mHttpStack.performRequest(request, headers);
					StatusLine statusLine = httpResponse.getStatusLine();
					int statusCode = statusLine.getStatusCode();
					// 得到了数据
					responseHeaders = convertHeaders(httpResponse.getAllHeaders());
					// Handle cache validation.
					if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
						// A 304 reuses the cached body, or null when the request has no cache
						// entry, and is the only return that passes true as the last argument.
						return new NetworkResponseEx(HttpStatus.SC_NOT_MODIFIED,
								request.getCacheEntry() == null ? null : request
										.getCacheEntry().data, responseHeaders,
								true);
					}
					//获取到数据
					if (httpResponse.getEntity() != null) {
						responseContents = entityToBytes(httpResponse.getEntity());
					} else {
						// Add 0 byte response as a way of honestly representing a
						// no-content request.
						responseContents = new byte[0];
					}
					long requestLifetime = SystemClock.elapsedRealtime()
							- requestStart;
					logSlowRequests(requestLifetime, request, responseContents,
							statusLine);
					// A non-2xx answer goes to the IOException branch with its body already read.
					// A 404, for example, becomes a ServerError carrying status 404 and that body,
					// while 401 or 403 is retried as an auth failure.
					if (statusCode < 200 || statusCode > 299) {
						throw new IOException();
					}
					return new NetworkResponseEx(statusCode, responseContents, responseHeaders, false);

				} catch (SocketTimeoutException e) {
					// Timeouts are caught ahead of the general IOException branch, so they lead to
					// another pass of the loop while the policy allows, not to a connection or
					// server error.
					attemptRetryOnException("socket", request, new TimeoutError());
				} catch (ConnectTimeoutException e) {
					attemptRetryOnException("connection", request,
							new TimeoutError());
				} catch (MalformedURLException e) {
					throw new RuntimeException("Bad URL "
							+ request.getUrlWithQueryString(), e);
				} catch (IOException e) {
					NetworkResponseEx networkResponse = null;
					// No response object means the stack failed before any status line arrived, so
					// it is reported as no connection.
					if (httpResponse == null) {
						HttpLog.error(e);
						throw new NoConnectionError(e);
					} else {
						int statusCode = httpResponse.getStatusLine()
								.getStatusCode();
						VolleyLog.e("Unexpected response code %d for %s",
								statusCode, request.getUrlWithQueryString());
						// Status known but no body, as when reading the entity threw.
						if (responseContents == null) {
							//传入null，区别于ServerError
							throw new NetworkError((NetworkResponseEx) null);
						} else {
							networkResponse = new NetworkResponseEx(statusCode,
									responseContents, responseHeaders, false);
							if (statusCode == HttpStatus.SC_UNAUTHORIZED
									|| statusCode == HttpStatus.SC_FORBIDDEN) {
								// When the policy allows another attempt the call returns and the
								// loop sends the request again; otherwise the error thrown by the
								// policy ends performRequest.
								attemptRetryOnException(
										"auth",
										request,
										new AuthFailureError(
												networkResponse));
							} else {
								// TODO: Only throw ServerError for 5xx status codes.
								//走到这里是http 的状态码
								throw new ServerError(networkResponse);
							}
						}
					}
				}
			}
		} catch (Throwable t) {
			// 接口未声明受检异常，原样抛出
			throw BasicNetwork.<RuntimeException>rethrowUnchecked(t);
		}
	}

	/** 记录慢速请求 */
	private void logSlowRequests(long requestLifetime, DaylilyRequest request,
			byte[] responseContents, StatusLine statusLine) {
		// Logs every response when DEBUG is set, otherwise only those over
		// SLOW_REQUEST_THRESHOLD_MS: a 3500 ms request is logged, a 2000 ms one is not.
		if (DEBUG || requestLifetime > SLOW_REQUEST_THRESHOLD_MS) {
			VolleyLog
					.d("HTTP response for request=<%s> [lifetime=%d], [size=%s], "
							+ "[rc=%d], [retryCount=%s]",
							request,
							requestLifetime,
							responseContents != null ? responseContents.length
									: "null", statusLine.getStatusCode(),
							request.getRetryPolicy().getCurrentRetryCount());
		}
	}

	/**
	 * Attempts to prepare the request for a retry. If there are no more
	 * attempts remaining in the request's retry policy, a timeout exception is
	 * thrown.
	 * 
	 * @param request
	 *            The request to use.
	 */
	private static void attemptRetryOnException(String logPrefix,
			DaylilyRequest request, VolleyError exception)
			throws VolleyError {
		// Read before retry() so both markers show the timeout of the attempt that just failed.
		RetryPolicy retryPolicy = request.getRetryPolicy();
		int oldTimeout = request.getCurrentTimeoutMs();

		try {
			retryPolicy.retry(exception);
		} catch (VolleyError e) {
			request.addMarker(String.format("%s-timeout-giveup [timeout=%s]",
					logPrefix, oldTimeout));
			throw e;
		}
		request.addMarker(String.format("%s-retry [timeout=%s]", logPrefix,
				oldTimeout));
	}

	private void addCacheHeaders(Map<String, String> headers, Cache.Entry entry) {
		// If there's no cache entry, we're done.
		if (entry == null) {
			return;
		}
		// Builds conditional-request headers: a stored etag goes into If-None-Match, and a
		// positive server date goes into If-Modified-Since as an HTTP date string; a zero or
		// negative date is left out.
		if (entry.etag != null) {
			headers.put("If-None-Match", entry.etag);
		}
		if (entry.serverDate > 0) {
			Date refTime = new Date(entry.serverDate);
			headers.put("If-Modified-Since", DateUtils.formatDate(refTime));
		}
	}

	protected void logError(String what, String url, long start) {
		long now = SystemClock.elapsedRealtime();
		VolleyLog.v("HTTP ERROR(%s) %d ms to fetch %s", what, (now - start),
				url);
	}

	/** Reads the contents of entity into a byte[]. */
	private byte[] entityToBytes(HttpEntity entity) throws IOException, VolleyError {
		PoolingByteArrayOutputStream bytes =
				new PoolingByteArrayOutputStream(mPool, (int) entity
						.getContentLength());
		byte[] buffer = null;
		try {
			InputStream in = entity.getContent();
			// A missing content stream is reported as a ServerError rather than as an empty body.
			if (in == null) {
				throw new ServerError();
			}
			// Reads 1024-byte chunks until read returns -1. The finally block consumes the entity,
			// returns the buffer to the pool and closes the stream, whether reading succeeded or
			// threw.
			buffer = mPool.getBuf(1024);
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			return bytes.toByteArray();
		} finally {
			try {
				entity.consumeContent();
			} catch (IOException e) {
				VolleyLog.v("Error occured when calling consumingContent");
			}
			mPool.returnBuf(buffer);
			bytes.close();
		}
	}

	/** 转换所有的响应头部. */
	private static Map<String, String> convertHeaders(Header[] headers) {
		Map<String, String> result = new HashMap<String, String>();

		// Header names become keys as given, so when a name repeats only its last value is kept.
		for (int i = 0; i < headers.length; i++) {
			result.put(headers[i].getName(), headers[i].getValue());
		}

		return result;
	}

	/**
	 * Relies on erasure: the cast to T is unchecked, and the call site fixes T as
	 * RuntimeException, so any Throwable leaves without a throws clause. The return type only lets
	 * callers write throw before the call.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
