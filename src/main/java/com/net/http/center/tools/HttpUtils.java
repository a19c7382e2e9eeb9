/*
 * Provides static HTTP helpers on two stacks. A lazily created, shared Apache HttpClient with a
 * thread-safe pool serves doGet, doPost and getString. A fresh HttpURLConnection per call serves
 * getInternetResource, through tryConnection and openConnection. Most calls read the response body
 * to the end and report SUCCESS, FAIL or a raw HTTP status; getString returns the body text or
 * null. encodeUrl normalises URLs before getInternetResource and getString use them, shutdown
 * closes the shared pool, and getFile with saveBDStatTestLog append request outcomes to a file on
 * external storage.
 */
package com.net.http.center.tools;

import android.os.Environment;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class HttpUtils {

    private static final String TAG = "HttpUtils";

    /**
     * Outcome codes. SUCCESS is 0, so it cannot clash with an HTTP status, which execute can also
     * return.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL    = -1;
    /**
     * http连接超时
     */
    private static final int SOCKET_CONNECT_TIMEOUT = 8000;
    /**
     * 从连接池获取连接的超时时间
     */
    private static final int RETRIEVING_CONN_TIME_OUT = 4000;
    /**
     * 读超时
     */
    private static final int SOCKET_READ_TIMEOUT = 4000;

    /**
     * Connect and read timeouts in milliseconds for the pooled client; CONN_TIME_OUT is also the
     * connect timeout in openConnection.
     */
    private static final int CONN_SO_TIME_OUT             = 8000;
    private static final int CONN_TIME_OUT                = 8000;
    /**
     * 默认申请的buffer大小
     */
    private static final int BUFFER_LEN                   = 1024;
    /**
     * Chunk size for the drain loop in getInternetResource.
     */
    private static final int MAX_BUFFER_LEN               = 1024;
    /**
     * Number of attempts openConnection makes; at 1, a failed open is not retried.
     */
    private static final int CONNECT_TRY                  = 1;

    /**
     * Created on first use by getHttpClient and then reused by every execute and getString call.
     */
    private static HttpClient sHttpClient;

    private HttpUtils() {
    }

    /**
     * For GET, execute builds a form entity from start but never attaches it, so only the URL is
     * sent.
     */
    public static int doGet(String url, int start, boolean testStat) {
        return execute(true, url, start, null, testStat);
    }

    /**
     * start, when positive, and list are form-encoded into the request body: the Range pair comes
     * first, then list's pairs in their order.
     */
    public static int doPost(String url, int start,List<NameValuePair> list, boolean testStat) {
        return execute(false, url, start, list, testStat);
    }

    /**
     * @param start >0时附加Range参数
     */
    private static int execute(boolean isGet, String url, int start,List<NameValuePair> list, boolean testStat) {
        // Used for the elapsed-time log at the end; the early return for non-2xx codes skips that
        // log.
        long start_req_time = System.currentTimeMillis();
        int responseCode = FAIL;
        InputStream bis = null;

        // Range goes out as a form field, not a header. For example, start 1024 gives the field
        // Range=1024-.
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        if (start > 0) {
            parameters.add(new BasicNameValuePair("Range", start + "-"));
        }
        if (null != list) {
            for (NameValuePair p : list) {
                parameters.add(p);
            }
        }
        try {
            // Can throw UnsupportedEncodingException, which the catch below turns into FAIL.
            UrlEncodedFormEntity params = new UrlEncodedFormEntity(
                    parameters);
            HttpUriRequest httpRequest = null;
            if (isGet) {
                httpRequest = new HttpGet(url);
            } else {
                httpRequest = new HttpPost(url);
                ((HttpPost) httpRequest).setEntity(params);
            }
            // Asks the server to keep the socket open, so the pooled connection can be reused by
            // the next request.
            if(testStat) {
                httpRequest.setHeader("Connection", "Keep-Alive");
            }

            // Connect, pool-wait and read limits come from getDefaultHttpParams; exceeding the
            // connect limit raises ConnectTimeoutException, caught below.
            HttpResponse httpResponse = getHttpClient().execute(httpRequest);
            responseCode = httpResponse.getStatusLine().getStatusCode();
            LogUtils.d(TAG, "resCode:" + responseCode + ", ok:" + HttpStatus.SC_OK + ", pc:" + HttpStatus.SC_PARTIAL_CONTENT);
            // 206 is accepted along with 200 because a ranged request may return only part of the
            // resource.
            if (responseCode == HttpStatus.SC_OK || responseCode == HttpStatus.SC_PARTIAL_CONTENT) {
                bis = httpResponse.getEntity().getContent();
                int read = 0;
                byte[] buf = new byte[BUFFER_LEN];
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // 读到流末尾即为成功
                responseCode = SUCCESS;
                // Every body is read to the end. Chunks are kept in body only when the URL
                // contains the device-add path; otherwise each chunk is dropped. An IOException
                // mid-read reaches the catch and turns SUCCESS back into FAIL.
                while ((read = bis.read(buf, 0, buf.length)) != -1) {
                    if (!StringUtils.isNotEmpty(url) || !url.contains("/v4/chase/device/add.json")) {
                        continue;
                    }
                    body.write(buf, 0, read);
                }
                // The body must be JSON whose data value, given as an object or as a string of
                // JSON, has a result key. For example, an inner result of ERROR gives FAIL, while
                // a missing data or result key leaves SUCCESS.
                if (StringUtils.isNotEmpty(url) && url.contains("/v4/chase/device/add.json")) {
                    try {
                        JSONObject object = new JSONObject(body.toString());
                        if (object != null && object.has("data")) {
                            object = new JSONObject(object.optString("data"));
                            if (object != null && object.has("result")) {
                                String result = object.getString("result");
                                LogUtils.d(TAG,"attention add device :::" + result);
                                // A result other than "SUCCESS", or any parse error below, turns
                                // the whole call into FAIL.
                                if (!("SUCCESS".equals(result))) {
                                    responseCode = FAIL;
                                }
                            }
                        }
                    } catch (Exception e) {
                        responseCode = FAIL;
                    }
                }
            } else {
                // The stream is fetched only so that finally closes it and returns the connection
                // to the pool. The raw status, for example 404, is returned rather than FAIL.
                if (httpResponse.getEntity() != null) {
                    bis = httpResponse.getEntity().getContent();
                }
                return responseCode;
            }
        } catch (ConnectTimeoutException ex) {
            responseCode = FAIL;
            LogUtils.e(TAG, ex.toString());
        } catch (UnsupportedEncodingException ex) {
            responseCode = FAIL;
            LogUtils.e(TAG, ex.toString());
        } catch (ClientProtocolException ex) {
            responseCode = FAIL;
            LogUtils.e(TAG, ex.toString());
        } catch (IOException ex) {
            responseCode = FAIL;
            LogUtils.e(TAG, ex.toString());
        } catch (Exception ex) {
            responseCode = FAIL;
            LogUtils.e(TAG, ex.toString());
        } finally {
            // Closing in finally also releases the pooled connection after an exception; a failed
            // close is only logged.
            try {
                if (null != bis) {
                    bis.close();
                }
            } catch (IOException ex) {
                LogUtils.d(TAG, ex.toString());
            }
        }

        LogUtils.d(TAG,"execute elapsed "+(System.currentTimeMillis()-start_req_time) +" ms");
        return responseCode;
    }

    /**
     * HTTP/1.1, UTF-8 body and header charset, and Expect: 100-continue for entity requests. The
     * pool holds at most 2 connections in total, so a third concurrent request waits up to
     * RETRIEVING_CONN_TIME_OUT ms and then fails into the FAIL path.
     */
    private static HttpParams getDefaultHttpParams() {
        HttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpProtocolParams.setHttpElementCharset(params, HTTP.UTF_8);

        ConnManagerParams.setTimeout(params, RETRIEVING_CONN_TIME_OUT);
        ConnManagerParams.setMaxTotalConnections(params, 2);

        // timeout
        HttpConnectionParams.setConnectionTimeout(params, CONN_TIME_OUT);
        HttpConnectionParams.setSoTimeout(params, CONN_SO_TIME_OUT);

        return params;
    }

    /**
     * Only http on port 80 and https on port 443 are registered, so URLs with any other scheme
     * fail in execute and getString.
     */
    private static SchemeRegistry getSchemeRegistry() {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http",
                PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https",
                SSLSocketFactory.getSocketFactory(), 443));
        return schemeRegistry;
    }

    /**
     * Synchronized, so concurrent first calls still build one client; the thread-safe manager then
     * lets that client serve several threads at once.
     */
    private static synchronized HttpClient getHttpClient() {
        if (null == sHttpClient) {
            HttpParams params = getDefaultHttpParams();
            SchemeRegistry registry = getSchemeRegistry();
            ClientConnectionManager manager = new ThreadSafeClientConnManager(
                    params, registry);
            sHttpClient = new DefaultHttpClient(manager, params);
        }

        return sHttpClient;
    }

    /**
     * Closes the pooled connections, but sHttpClient keeps its reference, so getHttpClient goes on
     * returning this client afterwards.
     */
    public static void shutdown() {
        if (sHttpClient != null && sHttpClient.getConnectionManager() != null) {
            sHttpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * encode URI
     */
    public static String encodeUrl(final String url) {
        // u stays null only when new URL throws, and then the input is returned unchanged.
        URL u = null;

        try {
            u = new URL(url);
            try {
                // A URL that is already a legal URI is kept, so its escapes are not quoted again.
                u.toURI();
            } catch (URISyntaxException notEncoded) {
                // The multi-argument constructor quotes illegal characters per component. For
                // example, a space in the path becomes %20.
                URI uri = new URI(u.getProtocol(), u.getUserInfo(),
                        u.getHost(), u.getPort(), u.getPath(),
                        u.getQuery(), u.getRef());
                u = uri.toURL();
            }
        } catch (MalformedURLException e) {
            LogUtils.e(e);
        } catch (URISyntaxException e) {
            LogUtils.e(e);
        } catch (Exception e) {
            LogUtils.e(e);
        }

        if (u == null) {
            return url;
        }

        return u.toString();
    }

    public static int getInternetResource(String url) {
        int rv = FAIL;
        url = encodeUrl(url);

        // Passing -1 for start and length means no Range header is sent.
        HttpURLConnection conn = tryConnection(url, -1, -1);
        if (conn == null) {
            // conn null
            return FAIL;
        }
        BufferedInputStream bis = null;
        try {
            int rescode = conn.getResponseCode();
            LogUtils.d(TAG, "getInternetResource, rescode:" + rescode);
            boolean ok = rescode == HttpURLConnection.HTTP_OK
                    || rescode == HttpURLConnection.HTTP_PARTIAL;
            if (!ok) {
                LogUtils.d(TAG, "fetchInternetResource  failed, rescode = "
                        + rescode);
                conn.disconnect();
                // 304 Not Modified counts as SUCCESS; 404 and every other non-2xx status give
                // FAIL.
                return rescode == 404 ? FAIL : rescode == 304 ? SUCCESS : FAIL;
            }

            bis = new BufferedInputStream(conn.getInputStream());
        } catch (IOException e) {
            LogUtils.d(TAG, e.toString());
            conn.disconnect();
            return FAIL;
        }

        int contentLength = conn.getContentLength();
        boolean chunkedInput = contentLength == -1 && isChunked(conn);
        if (chunkedInput) {
            int chunkLength = conn.getHeaderFieldInt("Accept-Length", -1);
        }

        byte[] read_buf = new byte[MAX_BUFFER_LEN];
        int count = 0;

        try {
            // The bytes are read and discarded. -1 marks the end of the stream and SUCCESS. A
            // zero-byte read sleeps 10 ms and retries, and an interrupt during that sleep also
            // ends the loop with SUCCESS.
            while (true) {
                count = bis.read(read_buf, 0, MAX_BUFFER_LEN);
                if (count == -1) {
                    rv = SUCCESS;
                    break;
                } else if (count == 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        rv = SUCCESS;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // Read timeouts and broken streams land here as FAIL.
            rv = FAIL;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
            }
        }

        // Runs after the stream has been closed in finally.
        conn.disconnect();
        return rv;
    }

    /**
     * Matches case-insensitively; a missing header gives null and therefore false.
     */
    private static boolean isChunked(HttpURLConnection conn) {
        String chunkedHeader = conn.getHeaderField("Transfer-Encoding");
        return "chunked".equalsIgnoreCase(chunkedHeader);
    }

    /**
     * Opens but does not connect. A null url throws instead of returning null. Any exception while
     * building, such as a malformed URL or a non-HTTP scheme failing the cast, leaves ret null
     * once the CONNECT_TRY attempts are used up.
     */
    public static HttpURLConnection openConnection(String url, long requestStart, InetSocketAddress proxy) {
        if (url == null) {
            throw new NullPointerException("parameter url is null!");
        }
        HttpURLConnection ret = null;
        for (int i = 0; i < CONNECT_TRY && ret == null; i++) {
            try {
                URL u = new URL(url);
                if (proxy == null) {
                    ret = (HttpURLConnection) u.openConnection();
                } else {
                    // Routes the request through an HTTP proxy at the given socket address.
                    ret = (HttpURLConnection) u.openConnection(new Proxy(Proxy.Type.HTTP, proxy));
                    ret.setDoInput(true);
                }
                // For example, requestStart 500 gives RANGE: bytes=500-.
                if (requestStart > 0) {
                    ret.setRequestProperty("RANGE", "bytes=" + requestStart + "-");
                }
                ret.setConnectTimeout(CONN_TIME_OUT);
                ret.setReadTimeout(SOCKET_READ_TIMEOUT);
            } catch (Exception e) {
                LogUtils.d(TAG, e.toString());
                ret = null;
            }
        }

        return ret;
    }

    /**
     * Adds a Range header to what openConnection builds. With length > 0 it asks for an inclusive
     * span: start 100 and length 50 give bytes=100-149. With length <= 0 and start > 0 it sets the
     * open-ended form. A negative start sends no Range.
     */
    private static HttpURLConnection tryConnection(String url, long requestStart, long length) {
        HttpURLConnection conn = openConnection(url, requestStart, null);
        if (conn == null) {
            return null;
        }

        if (requestStart >= 0) {
            if (length <= 0) {
                if (requestStart > 0) {
                    conn.setRequestProperty("RANGE", "bytes=" + requestStart + "-");
                }
            } else {
                conn.setRequestProperty("RANGE", "bytes=" + requestStart + "-"
                        + (requestStart + length - 1));
            }
        }

        try {
            // Connecting here makes network failures return null instead of surfacing later in
            // getResponseCode.
            conn.connect();
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
            conn = null;
        }

        return conn;
    }

    /**
     * Fetches the encoded URL through the shared client and returns the whole body, decoded with
     * InputStreamReader's platform default charset. Non-2xx statuses, a missing content stream and
     * I/O failures all give null.
     */
    public static String getString(String urlStr){
        urlStr = encodeUrl(urlStr);

        StringBuffer buffer = new StringBuffer();
        InputStream is = null;
        HttpGet httpRequest = null;
        BufferedReader br = null;

        try {
            httpRequest = new HttpGet(urlStr);
            HttpResponse resp = HttpUtils.getHttpClient().execute(httpRequest);
            int rescode = resp.getStatusLine().getStatusCode();
            LogUtils.d(TAG, "resCode:" + rescode + ", ok:" + HttpStatus.SC_OK + ", pc:" + HttpStatus.SC_PARTIAL_CONTENT);
            boolean ok = (rescode == HttpStatus.SC_OK || rescode == HttpStatus.SC_PARTIAL_CONTENT);
            if(ok) {
                is = resp.getEntity().getContent();
                if(null == is) {
                    return null;
                }

                br = new BufferedReader(new InputStreamReader(is));
                int len = 0;
                char[] buf = new char[BUFFER_LEN];
                while(true) {
                    len = br.read(buf);
                    // read returns -1 at the end of the stream, which ends the loop.
                    if(len <= 0) {
                        break;
                    }

                    buffer.append(new String(buf, 0, len));
                }

                return buffer.toString();
            } else if (resp.getEntity() != null) {
                // Draining the entity releases the pooled connection; the method then falls
                // through to return null.
                resp.getEntity().consumeContent();
            }
        } catch (ClientProtocolException e) {
            LogUtils.e(e);
            return null;
        } catch (IOException e) {
            LogUtils.e(e);
            return null;
        } finally {
            // Closing the reader also closes the entity stream beneath it.
            if(br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }

        return null;
    }

    // 输出bd浏览器统计接口测试内容

    private static void saveBDStatTestLog(File file, String url, int responseCode) {
        // Runs only for URLs containing one fixed stat-API prefix; a null file or any other URL
        // returns at once without writing.
        if(file == null || !url.contains("http://api.media.example/mobile_stat/stat/bdstat.json?api_key=")) {
            return;
        }

        LogUtils.d(TAG, "testdemo, url="+url);

        BufferedWriter bw = null;
        try {
            LogUtils.d(TAG, "testdemo, saveBDStatTestLog...");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String text = "url=" + url;
            String time = sdf.format(new Date());
            // Append mode keeps earlier entries in the file.
            bw = new BufferedWriter(new FileWriter(file, true));
            // Each entry puts blank lines around its url=, responseCode= and end time lines.
            bw.write("\n\n" + text + "\n\n" + "responseCode=" + responseCode + "\n\n" + "end time: " + time + "\n\n");
            bw.close();
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }

    /**
     * Points to player_test_file.txt at the root of external storage while it is mounted;
     * otherwise returns null, which makes saveBDStatTestLog skip writing.
     */
    public static File getFile() {
        File file = null;
        String fileName = "player_test_file.txt";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            file = new File(sdCardDir, fileName);
        }
        return file;
    }
}
