package com.net.daylily.http;

import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * An HTTP stack abstraction.
 * 
 */
public interface HttpStack {
    /**
     * Performs an HTTP request with the given parameters.
     * 
     * @param request
     *            the request to perform
     * @param additionalHeaders
     *            additional headers to be sent together with the request
     * @return the HTTP response
     */
    public HttpResponse performRequest(DaylilyRequest request,
            Map<String, String> additionalHeaders);
}
