/*
 * Creates on first use, and then keeps, one Apache client for the whole process, set up for
 * HTTP/1.1 with UTF-8 content and for plain and TLS sockets on the standard ports.
 */
package com.net.daylily.http;

import android.content.Context;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * Builds the shared thread-safe {@link HttpClient} used by {@link HttpClientStack}.
 */
public class HttpClientFactory {

    private static final int MAX_TOTAL_CONNECTIONS = 10;

    /**
     * Shared by every caller; synchronized access keeps two threads from building two clients.
     */
    private static HttpClient sHttpClient;

    public static synchronized HttpClient getHttpClient(Context context) {
        if (sHttpClient == null) {
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            // Caps the connections at 10 in total across all hosts, so further requests wait for a
            // free one.
            ConnManagerParams.setMaxTotalConnections(params, MAX_TOTAL_CONNECTIONS);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // The thread-safe manager lets many threads run requests on this one client at the
            // same time.
            sHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
        }
        return sHttpClient;
    }
}
