package com.net.daylily.http;

import com.net.daylily.http.error.VolleyError;

/**
 * 提供超时重试机制
 * 
 */
public interface RetryPolicy {

	/**
	 * 返回当前超时范围
	 */
	public int getCurrentTimeout();

	/**
	 * 返回当前重试的次数
	 */
	public int getCurrentRetryCount();

	/**
	 * 返回从服务端读取数据的超时时间
	 */
	public int getReadTimeout();

	/**
	 * 做一次重试
	 * @param error 要检查的错误
	 * @throws com.net.daylily.http.error.VolleyError 如果超过次数则会抛出异常 并传递error
	 */
	public void retry(VolleyError error) throws VolleyError;
}
