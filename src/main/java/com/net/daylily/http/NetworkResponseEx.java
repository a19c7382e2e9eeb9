/*
 * Carries one response: status code, raw bytes, headers and a not-modified flag, plus a parsed
 * object and the save time and validity period that isExpired compares.
 */
package com.net.daylily.http;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import org.apache.http.HttpStatus;

/**
 * Data returned from {@link Network#performRequest}.
 */
public class NetworkResponseEx implements Serializable {
    private static final long serialVersionUID = 1L;
    /** The HTTP status code. */
    public int statusCode;

    /** Raw data from this response. */
    public byte[] data;
    
    public Object parsedData;

    /** Response headers. */
    public Map<String, String> headers;

    /** True if the server returned a 304 and the data was already in cache. */
    public boolean notModified;
    
    //缓存有效时间
    protected int validInterval;
    
    //数据保存时间
    protected long saveTime;
    

    public NetworkResponseEx(int statusCode, byte[] data, Map<String, String> headers,
            boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
    }

    public NetworkResponseEx(byte[] data) {
        // Defaults to status 200, an empty immutable header map and not-modified false.
        this(HttpStatus.SC_OK, data, Collections.<String, String> emptyMap(), false);
    }

    public NetworkResponseEx(byte[] data, Map<String, String> headers) {
        this(HttpStatus.SC_OK, data, headers, false);
    }

    public boolean isExpired() {
        // validInterval is in seconds and saveTime in epoch milliseconds. With an interval of 60
        // and a save 10 s ago, 10000 < 60000, so the response is not expired. A zero interval
        // always counts as expired, and the absolute value treats a future save time the same way
        // as a past one. The long multiplier keeps large intervals from overflowing.
        return Math.abs(System.currentTimeMillis() - saveTime) >= validInterval * 1000L;
    }

    public void setValidInterval(int interval) {
        validInterval = interval;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public long getSaveTime() {
        return this.saveTime;
    }

    public int getValidInterval() {
        return validInterval;
    }

    public void setParsedData(Object data) {
        parsedData = data;
    }

    public Object getParsedData() {
        return this.parsedData;
    }
}
