/*
 * Holds a request together with its parser, response listener and cache listener as one mutable
 * unit; two wrappers are equal when their requests' full URLs, query strings included, match.
 */
package com.net.daylily.http;

import com.android.sdk.common.toolbox.StringUtils;
import com.net.daylily.interfaces.IDataCacheListener;
import com.net.daylily.interfaces.IDataResponseListener;
import com.net.daylily.interfaces.IResultParserEx;
import com.net.daylily.interfaces.impl.DoNothingParser;

public class RequestWrapper {
	
	private DaylilyRequest request;
	
	private IResultParserEx parser;
	
	private IDataResponseListener responseListener;
	
	private IDataCacheListener cacheListener;
	

	
	public RequestWrapper(DaylilyRequest request,
                          IDataResponseListener responseListener,
                          IResultParserEx parser,
                          IDataCacheListener cacheListener) {
		this.request = request;
		this.parser = parser;
		this.responseListener = responseListener;
		this.cacheListener = cacheListener;
	}

	public DaylilyRequest getRequest() {
		return request;
	}

	public void setRequest(DaylilyRequest request) {
		this.request = request;
	}

	public IResultParserEx getParser() {
		// A missing parser is replaced by a DoNothingParser on first read and kept, so this getter
		// never returns null and later reads return the same instance.
		if (parser == null) {
			parser = new DoNothingParser();
		}
		return parser;
	}

	public void setParser(IResultParserEx parser) {
		this.parser = parser;
	}

	public IDataResponseListener getResponseListener() {
		return responseListener;
	}

	public void setResponseListener(IDataResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	public IDataCacheListener getCacheListener() {
		return cacheListener;
	}

	public void setCacheListener(IDataCacheListener cacheListener) {
		this.cacheListener = cacheListener;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		RequestWrapper obj = (RequestWrapper) o;
		// A wrapper with no request, or whose URL is blank, equals no wrapper, not even itself;
		// listeners and parsers play no part in the comparison.
		if (request == null || obj.request == null) {
			return false;
		}

		String url = request.getUrlWithQueryString();
		String objUrl = obj.request.getUrlWithQueryString();
		if (StringUtils.isBlank(url) || StringUtils.isBlank(objUrl)) {
			return false;
		}
		// Example: two requests for the same path with query ?p=1 and ?p=2 are not equal, because
		// the query string is compared too.
		if (url.equals(objUrl)) {
			return true;
		}
		
		return false;
	}
}
