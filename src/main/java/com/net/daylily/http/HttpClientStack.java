/*
 * Turns a DaylilyRequest into an Apache request, adds its headers and per-call timeouts, and runs
 * it on the given client. createHttpRequest picks the method class and withBody attaches any body.
 * Any failure leaves performRequest unchecked through rethrowUnchecked.
 */
package com.net.daylily.http;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * An {@link HttpStack} that performs requests with an Apache {@link HttpClient}.
 */
public class HttpClientStack implements HttpStack {

    protected final HttpClient mClient;

    public HttpClientStack(HttpClient client) {
        mClient = client;
    }

    @Override
    public HttpResponse performRequest(DaylilyRequest request, Map<String, String> additionalHeaders) {
        try {
            HttpUriRequest httpRequest = createHttpRequest(request);
            // Request headers go first and the extra headers after; setHeader replaces, so an
            // extra header wins over a request header with the same name.
            if (request.getHeaderParams() != null) {
                for (Map.Entry<String, String> header : request.getHeaderParams().entrySet()) {
                    httpRequest.setHeader(header.getKey(), header.getValue());
                }
            }
            for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
                httpRequest.setHeader(header.getKey(), header.getValue());
            }
            // Set on this request's own params, so the timeouts apply only to this call and not to
            // the shared client.
            HttpParams httpParams = httpRequest.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, request.getCurrentTimeoutMs());
            HttpConnectionParams.setSoTimeout(httpParams, request.getReadTimeoutMs());
            return mClient.execute(httpRequest);
        } catch (Throwable t) {
            // The interface declares no checked exception; BasicNetwork catches the IOExceptions.
            throw HttpClientStack.<RuntimeException>rethrowUnchecked(t);
        }
    }

    static HttpUriRequest createHttpRequest(DaylilyRequest request) {
        String url = request.getUrlWithQueryString();
        // GET and DELETE carry no body.
        switch (request.getMethod()) {
            case DaylilyRequest.Method.GET:
                return new HttpGet(url);
            case DaylilyRequest.Method.DELETE:
                return new HttpDelete(url);
            case DaylilyRequest.Method.POST:
                return withBody(new HttpPost(url), request);
            case DaylilyRequest.Method.PUT:
                return withBody(new HttpPut(url), request);
            default:
                throw new IllegalStateException("Unknown request method.");
        }
    }

    private static HttpUriRequest withBody(HttpEntityEnclosingRequestBase httpRequest, DaylilyRequest request) {
        byte[] body = request.getBody();
        // A null body sends neither an entity nor a Content-Type header.
        if (body != null) {
            httpRequest.addHeader("Content-Type", request.getBodyContentType());
            httpRequest.setEntity(new ByteArrayEntity(body));
        }
        return httpRequest;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
