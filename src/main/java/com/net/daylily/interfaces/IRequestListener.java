package com.net.daylily.interfaces;

import com.net.daylily.http.DaylilyRequest;

/**
 * @ClassName: IRequestListener
 * @package com.net.daylily.interfaces
 * @Description: 请求结束时的回调
 */
public interface IRequestListener {
	/**
	 * Receives the request that has ended so the listener can act on it.
	 */
	public void finish(DaylilyRequest request);
}
