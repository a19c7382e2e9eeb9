/*
 * Checks that both encodeUrl helpers leave an already escaped URL untouched in path and query, so
 * %20 does not turn into %2520, and that each still escapes a raw space in the path as %20.
 */
package com.net.http.center.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HttpUtilsTest {

    @Test
    public void aUrlIsEscapedOnceOnly() {
        String escaped = "http://127.0.0.1/a%20b.png?name=%E4%BC%98";
        assertEquals(escaped, HttpUtils.encodeUrl(escaped));
        assertEquals(escaped, com.talrira.video.sdk.android.net.HttpUtils.encodeUrl(escaped));
        assertEquals("http://127.0.0.1/a%20b.png", HttpUtils.encodeUrl("http://127.0.0.1/a b.png"));
        assertEquals("http://127.0.0.1/a%20b.png", com.talrira.video.sdk.android.net.HttpUtils.encodeUrl("http://127.0.0.1/a b.png"));
    }
}
