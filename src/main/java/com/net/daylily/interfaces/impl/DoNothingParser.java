/*
 * Passes the response body string through unparsed, so callers receive the raw text as the result
 * object.
 */
package com.net.daylily.interfaces.impl;

import com.net.daylily.http.NetworkResponseEx;
import com.net.daylily.interfaces.IResultParserEx;

/**
 * @ClassName: DoNothingParser
 * @package com.net.daylily.interfaces.impl
 * @Description: 不解析，直接返回string
 */
public class DoNothingParser implements IResultParserEx {
	@Override
	public Object parse(NetworkResponseEx response, String resultStr) {
		return resultStr;
	}
}
