/*
 * Starts every API request by joining the configured base URL with a path and adding the current
 * auth token as a query parameter, whatever the method. Subclasses then add their own fields.
 */
package com.talrira.http.api;

import com.net.daylily.http.DaylilyRequest;
import com.talrira.http.HttpConfig;
import com.talrira.http.delegate.HttpLibDelegate;

/**
 * Builds requests against {@link HttpConfig}'s server, each carrying the user's token.
 */
public class BaseRequestFactory {

    public static final String PARAM_TOKEN = "token";

    protected static DaylilyRequest get(String path) {
        return create(path, DaylilyRequest.Method.GET);
    }

    protected static DaylilyRequest post(String path) {
        return create(path, DaylilyRequest.Method.POST);
    }

    private static DaylilyRequest create(String path, int method) {
        // Paths must begin with a slash, since the base URL has its trailing slash trimmed.
        DaylilyRequest request = new DaylilyRequest(HttpConfig.getBaseUrl() + path, method);
        request.addQueryParam(PARAM_TOKEN, HttpLibDelegate.getInstance().getAuthToken());
        return request;
    }

    /** Adds the bounds and paging of a list request. */
    protected static DaylilyRequest withRange(DaylilyRequest request, long startTime, long endTime, int offset, int count) {
        // All four go in the query string.
        request.addQueryParam("start_time", startTime);
        request.addQueryParam("end_time", endTime);
        request.addQueryParam("offset", offset);
        request.addQueryParam("count", count);
        return request;
    }
}
