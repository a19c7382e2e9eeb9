/*
 * Treats the request URL plus query as a local video path and returns its micro thumbnail as
 * parsed data, with no raw bytes and no HTTP call.
 */
package com.net.daylily.http;

import android.media.ThumbnailUtils;
import android.provider.MediaStore.Images;

public class LocalNetwork implements Network {

    @Override
    public NetworkResponseEx performRequest(DaylilyRequest request) {
        NetworkResponseEx ret = new NetworkResponseEx(null);
        ret.setParsedData(ThumbnailUtils.createVideoThumbnail(request.getUrlWithQueryString(), Images.Thumbnails.MICRO_KIND));
        return ret;
    }
}
