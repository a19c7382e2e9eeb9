/*
 * Uploader whose parameter and credential fetches use the secondary OSS parameter request; the
 * manager creates it for every nonzero type.
 */
package com.talrira.youxuan.oss;

import com.talrira.http.api.OssRequestFactory;
import com.net.daylily.http.DaylilyRequest;

public class SecondaryOssUploader extends OssUploader {

    public SecondaryOssUploader(int type) {
        super(type);
    }

    @Override
    DaylilyRequest createRequest() {
        return OssRequestFactory.createSecondaryOssParamRequest();
    }



}
