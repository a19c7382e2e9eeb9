/*
 * Contract for turning a network response and its body text into a result object, or reporting
 * failure through StatusError.
 */
package com.net.daylily.interfaces;

import com.net.daylily.http.NetworkResponseEx;
import com.net.daylily.http.error.StatusError;

/**
 * @ClassName: IResultParserEx
 * @package com.net.daylily.interfaces
 * @Description: 解析网络返回的数据，使用者需要实现这个接口
 */
public interface IResultParserEx {
	public Object parse(NetworkResponseEx response, String resultStr) throws StatusError;
}
