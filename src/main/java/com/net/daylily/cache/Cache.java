package com.net.daylily.cache;

import java.io.Serializable;

/**
 * A response cache: its entries carry the validators sent back to the server on a conditional
 * request.
 */
public interface Cache {

    /** One cached response: the body and the validators that came with it. */
    class Entry implements Serializable {
        /** The body of the cached response. */
        public byte[] data;
        /** ETag of the cached response, sent as If-None-Match. */
        public String etag;
        /** Date of the cached response on the server, sent as If-Modified-Since. */
        public long serverDate;
    }
}
