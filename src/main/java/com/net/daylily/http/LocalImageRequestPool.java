/*
 * Image pool whose network makes video thumbnails from local paths and skips URL checks.
 */
package com.net.daylily.http;

public class LocalImageRequestPool extends ImageRequestPool {

    public LocalImageRequestPool() {
        network = new LocalNetwork();
    }

    @Override
    public boolean needCheckUrl() {
        return false;
    }
}
