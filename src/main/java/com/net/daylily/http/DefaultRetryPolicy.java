/*
 * Tracks one request's attempts: the connect timeout grows on each retry while the read timeout
 * stays fixed.
 */
package com.net.daylily.http;

import com.net.daylily.http.error.VolleyError;

/**
 * 默认的重试策略：每次重试把连接超时按倍数放大，超过次数后放弃
 */
public class DefaultRetryPolicy implements RetryPolicy {

	public static final int DEFAULT_TIMEOUT_MS = 5000;

	public static final int DEFAULT_READ_TIMEOUT_MS = 10000;

	public static final int DEFAULT_MAX_RETRIES = 1;

	public static final float DEFAULT_BACKOFF_MULT = 1f;

	private int mCurrentTimeoutMs = DEFAULT_TIMEOUT_MS;

	private int mCurrentRetryCount;

	@Override
	public int getCurrentTimeout() {
		return mCurrentTimeoutMs;
	}

	@Override
	public int getCurrentRetryCount() {
		return mCurrentRetryCount;
	}

	@Override
	public int getReadTimeout() {
		return DEFAULT_READ_TIMEOUT_MS;
	}

	@Override
	public void retry(VolleyError error) throws VolleyError {
		// With a multiplier of 1 the timeout doubles, from 5000 to 10000 ms. The first retry is
		// allowed, and the second, with a count of 2 above 1, rethrows the error.
		mCurrentRetryCount++;
		mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * DEFAULT_BACKOFF_MULT);
		if (mCurrentRetryCount > DEFAULT_MAX_RETRIES) {
			throw error;
		}
	}
}
