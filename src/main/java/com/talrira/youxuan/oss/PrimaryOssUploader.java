/*
 * Uploader whose parameter and credential fetches use the primary OSS parameter request; the
 * manager creates it for type 0.
 */
package com.talrira.youxuan.oss;

import com.talrira.http.api.OssRequestFactory;
import com.net.daylily.http.DaylilyRequest;

public class PrimaryOssUploader extends OssUploader {

    public PrimaryOssUploader(int type) {
        super(type);
    }

    @Override
    DaylilyRequest createRequest() {
        return OssRequestFactory.createPrimaryOssParamRequest();
    }


}
