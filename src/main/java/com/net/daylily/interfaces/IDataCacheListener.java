package com.net.daylily.interfaces;

import com.net.daylily.http.DaylilyRequest;
import com.net.daylily.http.NetworkResponseEx;
import com.net.http.center.CacheReturnData;

/**
 * @ClassName: IDataCacheListener
 * @package com.net.daylily.interfaces
 * @Description: 缓存读写接口，使用者需要实现这个接口
 */
public interface IDataCacheListener {
	/**
	 * 异步读取本地数据
	 * 
	 * @return 取得数据
	 */
	public CacheReturnData loadLocalDataAsync(DaylilyRequest request);

	/**
	 * 异步保存数据
	 * 
	 * @param response
	 *            网络请求得到的数据
	 */
	public void saveDataAsync(DaylilyRequest request, NetworkResponseEx response);
}
