/*
 * Runs a DaylilyRequest on an HttpURLConnection and wraps the status, headers and body stream in
 * an Apache HttpResponse. Headers and timeouts are set first, then the method and any body, and
 * only then is the response code read, which sends the request. Any failure leaves performRequest
 * unchecked through rethrowUnchecked.
 */
package com.net.daylily.http;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * An {@link HttpStack} based on {@link HttpURLConnection}.
 */
public class HurlStack implements HttpStack {

    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    @Override
    public HttpResponse performRequest(DaylilyRequest request, Map<String, String> additionalHeaders) {
        try {
            // Request headers go first and extra headers after; putAll replaces, so an extra
            // header wins on a shared name.
            HashMap<String, String> map = new HashMap<String, String>();
            if (request.getHeaderParams() != null) {
                map.putAll(request.getHeaderParams());
            }
            map.putAll(additionalHeaders);
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrlWithQueryString()).openConnection();
            connection.setConnectTimeout(request.getCurrentTimeoutMs());
            connection.setReadTimeout(request.getReadTimeoutMs());
            // Bypasses the response cache of HttpURLConnection.
            connection.setUseCaches(false);
            connection.setDoInput(true);
            for (Map.Entry<String, String> header : map.entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
            // Has to come before getResponseCode, because the method and body cannot be set once
            // the request has been sent.
            setConnectionParametersForRequest(connection, request);
            int responseCode = connection.getResponseCode();
            if (responseCode == -1) {
                // -1 means no valid HTTP response could be read from the connection.
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // The protocol is recorded as HTTP/1.1 whatever the server answered.
            BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
                    new ProtocolVersion("HTTP", 1, 1), responseCode, connection.getResponseMessage()));
            response.setEntity(entityFromConnection(connection));
            // The status line appears with a null key and is skipped; for a repeated header only
            // the first value is kept.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    response.addHeader(header.getKey(), header.getValue().get(0));
                }
            }
            return response;
        } catch (Throwable t) {
            // The interface declares no checked exception; BasicNetwork catches the IOExceptions.
            throw HurlStack.<RuntimeException>rethrowUnchecked(t);
        }
    }

    private static BasicHttpEntity entityFromConnection(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream;
        try {
            // getInputStream throws for error statuses such as 404. The error stream then gives
            // the error body, and it can be null when there is none.
            inputStream = connection.getInputStream();
        } catch (IOException ioe) {
            inputStream = connection.getErrorStream();
        }
        // The stream is handed over unread, so whoever reads the entity has to consume and close
        // it.
        entity.setContent(inputStream);
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }

    private static void setConnectionParametersForRequest(HttpURLConnection connection,
            DaylilyRequest request) throws IOException {
        switch (request.getMethod()) {
            case DaylilyRequest.Method.GET:
                connection.setRequestMethod("GET");
                break;
            case DaylilyRequest.Method.DELETE:
                connection.setRequestMethod("DELETE");
                break;
            case DaylilyRequest.Method.POST:
                connection.setRequestMethod("POST");
                addBodyIfExists(connection, request);
                break;
            case DaylilyRequest.Method.PUT:
                connection.setRequestMethod("PUT");
                addBodyIfExists(connection, request);
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static void addBodyIfExists(HttpURLConnection connection, DaylilyRequest request)
            throws IOException {
        byte[] body = request.getBody();
        if (body != null) {
            // Needed before getOutputStream, which works only on a connection set for output.
            connection.setDoOutput(true);
            // Added before the body is written, because headers cannot change once the output
            // stream is open.
            connection.addRequestProperty(HEADER_CONTENT_TYPE, request.getBodyContentType());
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            try {
                out.write(body);
            } finally {
                // Closed in finally so the stream is released even when the write fails.
                out.close();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
