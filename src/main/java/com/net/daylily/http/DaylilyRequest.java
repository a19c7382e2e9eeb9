/*
 * Describes one HTTP call: a trimmed URL, an int method code, header, query and form-body maps, an
 * optional raw JSON body or prebuilt entity, the content type, a retry policy, and a cache entry
 * and path. Callers fill the maps through the add methods before dispatch. Each map is created on
 * its first add and set back to null when cleared. The network layer then reads the final URL from
 * getUrlWithQueryString, headers from getHeadersWithParams, the body from getBody or
 * getEntityWithParams, and timeouts from the retry policy. addMarker and finish bracket the
 * request for event or slow-request logging, and finish also tells the listener.
 */
package com.net.daylily.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.sdk.common.toolbox.StringUtils;
import com.net.daylily.cache.Cache;
import com.net.daylily.http.util.VolleyLog;
import com.net.daylily.interfaces.IRequestListener;
import com.net.http.center.tools.HttpLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * Base class for all network requests.
 * 
 */
public class DaylilyRequest {

    /**
     * Charset for query strings and, through getParamsEncoding, for bodies and the Content-Type
     * charset.
     */
    public static final String ENCODING      = "UTF-8";

    /**
     * Selects the getBody branch and the subtype in getBodyContentType; form stays the default
     * until setContentTypeToJson is called.
     */
    private String           contentType   = CONTENT_TYPE_FORM;

    /**
     * Elapsed time at or above which finish logs the request; it is used only when marker logging
     * is off.
     */
    private static final long SLOW_REQUEST_THRESHOLD_MS = 3000;

    public static final String CONTENT_TYPE_FORM = "x-www-form-urlencoded";

    public static final String CONTENT_TYPE_JSON = "json";

    /**
     * http请求Method
     * 
     */
    public interface Method {
        /**
         * Method codes are stored as a plain int, and the constructor accepts any value without
         * checking it against these.
         */
        int GET    = 0;

        int POST   = 1;

        int PUT    = 2;

        int DELETE = 3;
    }

    /**
     * Only ever set to true here; nothing shown resets it.
     */
    private boolean canceled = false;

    private Object                                  tag;

    private RetryPolicy                             mRetryPolicy;

    private String                                url           = null;

    private int method;

    /**
     * A prebuilt body. When it is non-null, getEntityWithParams returns it and ignores
     * entityStringParams, but getBody does not read it.
     */
    private transient HttpEntity                            entity;

    private IRequestListener                      requestListener;

    /**
     * The header, query and form maps stay null until their first add, and null means none.
     */
    private ConcurrentHashMap<String, String>       headerParams;

    private ConcurrentHashMap<String, String>       queryParams;

    private ConcurrentHashMap<String, String>       entityStringParams;


    /**
     * The start time of the request, in ms. This value is only used for
     * logging slow requests.
     */
    private long                                    mRequestBirthTime = 0;
    /**
     * Null when marker logging is disabled; addMarker and finish test the same flag before using
     * it.
     */
    private final VolleyLog.MarkerLog                         mEventLog     = VolleyLog.MarkerLog.ENABLED ? new VolleyLog.MarkerLog()
                                  : null;

    private Cache.Entry                                   mCacheEntry   = null;
    
    /**
     * Raw JSON body text, which getBody sends only when the content type is JSON; the form map is
     * then ignored.
     */
    private String jsonEntityParam;

    public ConcurrentHashMap<String, String> getQueryParams() {
        return this.queryParams;
    }

    public ConcurrentHashMap<String, String> getEntityStringParams() {
        return this.entityStringParams;
    }

    public String getJsonEntityParam() {
        return this.jsonEntityParam;
    }

    /**
     * Unlike the two-argument overloads, this sets the whole JSON body, replacing any earlier one,
     * and leaves the form map untouched.
     */
    public void addEntityStringParam(String jsonEntityParam) {
        this.jsonEntityParam = jsonEntityParam;
    }

    public String getContentType() {
        return contentType;
    }

    public HttpEntity getEntity() {
        return entity;
    }

    public void setContentTypeToForm() {
        this.contentType = CONTENT_TYPE_FORM;
    }

    public void setContentTypeToJson() {
        this.contentType = CONTENT_TYPE_JSON;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled() {
        this.canceled = true;
    }

    public int getMethod() {
        return method;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    public ConcurrentHashMap<String, String> getHeaderParams() {
        return this.headerParams;
    }

    /**
     * Adds a query parameter with the specified name and the specified value
     */
    public void addQueryParam(String name, long value) {
        addQueryParam(name, String.valueOf(value));
    }

    public void addQueryParam(String name, float value) {
        addQueryParam(name, String.valueOf(value));
    }

    public void addQueryParam(String name, double value) {
        addQueryParam(name, String.valueOf(value));
    }

    public void addQueryParam(String name, int value) {
        addQueryParam(name, String.valueOf(value));
    }

    public void addQueryParam(String name, boolean value) {
        addQueryParam(name, String.valueOf(value));
    }

    /**
     * Null or empty values are stored as "" because ConcurrentHashMap rejects null values; a null
     * name still throws. Adding an existing name replaces its value, so a name can appear only
     * once in the query.
     */
    public void addQueryParam(String name, String value) {
        if (null == queryParams) {
            queryParams = new ConcurrentHashMap<String, String>();
        }
        queryParams.put(name, TextUtils.isEmpty(value) ? "" : value);
    }

    /**
     * Resetting to null, not just emptying, makes getUrlWithQueryString append nothing; an empty
     * map would still add a bare "?" or "&" to the URL.
     */
    public void clearQueryParams() {
        if (null == queryParams) {
            return;
        }
        queryParams.clear();
        queryParams = null;
    }

    /**
     * Adds a header parameter with the specified name and the specified value
     */
    public void addHeaderParam(String name, long value) {
        addHeaderParam(name, String.valueOf(value));
    }

    public void addHeaderParam(String name, float value) {
        addHeaderParam(name, String.valueOf(value));
    }

    public void addHeaderParam(String name, double value) {
        addHeaderParam(name, String.valueOf(value));
    }

    public void addHeaderParam(String name, int value) {
        addHeaderParam(name, String.valueOf(value));
    }

    public void addHeaderParam(String name, boolean value) {
        addHeaderParam(name, String.valueOf(value));
    }

    /**
     * Follows the same rules as addQueryParam: null or empty becomes "", and a repeated name
     * overwrites, so one name cannot carry several header values.
     */
    public void addHeaderParam(String name, String value) {
        if (null == headerParams) {
            headerParams = new ConcurrentHashMap<String, String>();
        }
        headerParams.put(name, TextUtils.isEmpty(value) ? "" : value);        
    }

    public void clearHeaderParams() {
        if (null == headerParams) {
            return;
        }
        headerParams.clear();
        headerParams = null;
    }

    /**
     * A null URL becomes "" and any other URL is trimmed, so getUrl never returns null.
     */
    public DaylilyRequest(String url, int method) {
        if (url != null) {
            this.url = url.trim();
        } else {
            this.url = "";
        }
        this.method = method;
    }

    public DaylilyRequest setRequestListener(IRequestListener requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    /**
     * Adds a post parameter with the specified name and the specified value
     */
    public void addEntityStringParam(String name, String value) {
        // Follows the same null-to-"" and overwrite rules as the query map. These pairs feed both
        // getBody in form mode and getEntityWithParams.
        if (null == entityStringParams) {
            entityStringParams = new ConcurrentHashMap<String, String>();
        }

        entityStringParams.put(name, TextUtils.isEmpty(value) ? "" : value);
    }

    /**
     * Adds a post parameter with the specified name and the specified value
     */
    public void addEntityStringParam(String name, long value) {
        addEntityStringParam(name, String.valueOf(value));
    }

    public void addEntityStringParam(String name, float value) {
        addEntityStringParam(name, String.valueOf(value));
    }

    public void addEntityStringParam(String name, double value) {
        addEntityStringParam(name, String.valueOf(value));
    }

    public void addEntityStringParam(String name, int value) {
        addEntityStringParam(name, String.valueOf(value));
    }

    public void addEntityStringParam(String name, boolean value) {
        addEntityStringParam(name, String.valueOf(value));
    }

    /**
     * Requires queryParams to be non-null, and the only caller checks this first. Pair order
     * follows the map's iteration, not insertion order.
     */
    private List<BasicNameValuePair> getQueryParamsList() {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        Set<Map.Entry<String, String>> entrySet = queryParams.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return params;
    }

    public String getUrlWithQueryString() {

        String urlWithQueryString = url;
        if (queryParams != null) {
            String encodedParams = URLEncodedUtils
                    .format(getQueryParamsList(), ENCODING);
            if (urlWithQueryString.indexOf("?") == -1) {
                urlWithQueryString += "?" + encodedParams;
            } else {
                if (urlWithQueryString.endsWith("&")) {
                    urlWithQueryString += encodedParams;
                } else {
                    urlWithQueryString += "&" + encodedParams;
                }
            }
        }
        return urlWithQueryString;
    }
    
    protected BasicHeader[] getHeadersWithParams() {
        // Returns null rather than an empty array when there are no headers, so callers must test
        // for null.
        if (headerParams == null || headerParams.isEmpty()) {
            return null;
        }
        BasicHeader[] headers = new BasicHeader[headerParams.size()];
        int index = 0;
        for (Map.Entry<String, String> entry : headerParams.entrySet()) {
            headers[index] = new BasicHeader(entry.getKey(), entry.getValue());
            index++;
        }
        return headers;
    }

    protected HttpEntity getEntityWithParams() {
        // Null only when neither a prebuilt entity nor form pairs exist.
        if ((entityStringParams == null || entityStringParams.isEmpty()) && (entity == null)) {
            return null;
        }
        // A prebuilt entity takes precedence. Otherwise the form pairs are wrapped as a
        // URL-encoded entity, and an encoding failure is logged and yields null.
        if (entity == null) {
            UrlEncodedFormEntity ret = null;
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            for (Map.Entry<String, String> entry : entityStringParams.entrySet()) {
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            try {
                ret = new UrlEncodedFormEntity(params, ENCODING);
            } catch (UnsupportedEncodingException e) {
                HttpLog.error(e);
            }
            return ret;
        } else {
            return entity;
        }

    }

    protected String toShortString() {
        StringBuilder builder = new StringBuilder();
        builder.append("<url>:").append(url);
        return builder.toString();
    }

    /** Content type for request. */
    public String getBodyContentType() {
        // With the default encoding this gives "application/x-www-form-urlencoded; charset=UTF-8"
        // in form mode and "application/json; charset=UTF-8" in JSON mode.
        return "application/" + contentType + "; charset=" + getParamsEncoding();
    }

    /**
     * @return The current connect timeout in milliseconds.
     */
    public final int getCurrentTimeoutMs() {
        // Both timeout getters go through getRetryPolicy, so the first of them to run creates the
        // default policy.
        return getRetryPolicy().getCurrentTimeout();
    }

    public final int getReadTimeoutMs() {
        return getRetryPolicy().getReadTimeout();
    }

    /**
     * Returns the retry policy that should be used for this request.
     */
    public RetryPolicy getRetryPolicy() {
        // Created once on demand; a policy set later with setRetryPolicy replaces it, and setting
        // null brings the default back on the next call.
        if (mRetryPolicy == null) {
            mRetryPolicy = new DefaultRetryPolicy();
        }
        return mRetryPolicy;
    }

    public DaylilyRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.mRetryPolicy = retryPolicy;
        return this;
    }

    /**
     * Returns the raw POST or PUT body to be sent.
     */
    public byte[] getBody() {
        // In JSON mode the body is the JSON text's bytes, or null when that text is blank. In form
        // mode the form map is percent-encoded, or the result is null when the map is null or
        // empty. The prebuilt entity is not used here.
        String content = null;
        Object params = null;
        if (CONTENT_TYPE_JSON.equals(contentType)) {
            content = getJsonEntityParam();
            if (StringUtils.isNotBlank(content)) {
                params = content;
            }
        } else {
            params = getParams();
            if (params != null && ((Map<String, String>) params).size() > 0) {
                return encodeParameters((Map<String, String>) params, getParamsEncoding());
            } else {
                // Clearing params makes the final line return null for an empty form map.
                params = null;
            }
        }
        // Reached only in JSON mode or with params null; content is non-null whenever params is.
        return params == null ? null : encodeParameters(content, getParamsEncoding());
    }

    /**
     * Returns a Map of POST parameters to be used for this request.
     */
    protected Map<String, String> getParams() {
        // Subclasses can override this to give getBody form pairs other than entityStringParams.
        return entityStringParams;
    }

    protected String getJsonEntityParams() {
        return jsonEntityParam;
    }

    /**
     * Each pair is written as key=value followed by "&", so {"a":"b c"} becomes "a=b+c&" with a
     * trailing separator. An unsupported charset is rethrown unchecked.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * Returns only the text's bytes in the given charset; no URL encoding is applied to JSON.
     */
    private byte[] encodeParameters(String params, String paramsEncoding) {
        try {
            return params.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * With marker logging on, this records the tag and the calling thread id. Otherwise only the
     * first call stamps the start time that finish uses for slow-request timing.
     */
    public void addMarker(String tag) {
        if (VolleyLog.MarkerLog.ENABLED) {
            mEventLog.add(tag, Thread.currentThread().getId());
        } else if (mRequestBirthTime == 0) {
            mRequestBirthTime = SystemClock.elapsedRealtime();
        }
    }

    public DaylilyRequest setCacheEntry(Cache.Entry mCacheEntry) {
        this.mCacheEntry = mCacheEntry;
        return this;
    }

    public Cache.Entry getCacheEntry() {
        return this.mCacheEntry;
    }

    void finish(final String tag) {
        // The listener is told first, before any logging.
        if (requestListener != null) {
            requestListener.finish(this);
        }
        if (VolleyLog.MarkerLog.ENABLED) {
            final long threadId = Thread.currentThread().getId();
            // Off the main thread, the final marker and log flush are posted to the main looper,
            // with the calling thread id captured beforehand; the early return keeps them from
            // also running here.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mEventLog.add(tag, threadId);
                        mEventLog.finish(DaylilyRequest.this.toString());

                    }
                });
                return;
            }
            mEventLog.add(tag, threadId);
            mEventLog.finish(this.toString());
        } else {
            // Time since the first addMarker; a request that took 3000 ms or more is logged with
            // this request's string form.
            long requestTime = SystemClock.elapsedRealtime() - mRequestBirthTime;
            if (requestTime >= SLOW_REQUEST_THRESHOLD_MS) {
                VolleyLog.d("%d ms: %s", requestTime, this.toString());
            }
        }
    }

    protected String getParamsEncoding() {
        return ENCODING;
    }

    /**
     * Two requests with the same URL and query pairs share a key; headers and body play no part.
     */
    public String getCacheKey() {
        return getUrlWithQueryString();
    }

    /**
     * When this is set, the image pool uses this path instead of getCacheKey as the memory-cache
     * key.
     */
    private String            cachePath;

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Plain requests are not file downloads; subclasses can override this.
     */
    public boolean isFileDownload() {
        return false;
    }
}
