package com.net.daylily.interfaces;

import com.net.daylily.http.error.StatusError;
import com.net.http.center.ErrorType;

/**
 * @ClassName: IDataResponseListener
 * @package com.net.daylily.interfaces
 * @Description: 请求结果回调，使用者需要实现这个接口
 */
public interface IDataResponseListener {
	/**
	 * 请求结束，成功，并且已得到了数据
	 * 
	 * @param data
	 *            获得到的数据
	 * @param isFromCache
	 *            是否来自缓存
	 */
	public void onSuccess(Object data, boolean isFromCache);

	/**
	 * 请求结束，有错误发生
	 * 
	 * @param type
	 *            从网络或解析上有错误发生
	 * @param error
	 *            服务器返回数据，但是status返回错误
	 */
	public void onFailure(ErrorType type, StatusError error);

	/**
	 * 取消了请求
	 */
	public void onCancelled();
}
