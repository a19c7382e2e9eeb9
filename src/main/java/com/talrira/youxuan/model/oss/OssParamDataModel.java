/*
 * Response wrapper whose data field carries the upload parameters in OssParamModel, alongside the
 * fields inherited from AbstractBaseModel.
 */
package com.talrira.youxuan.model.oss;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class OssParamDataModel extends AbstractBaseModel{
    private OssParamModel data;

    public OssParamModel getData() {
        return data;
    }

    public void setData(OssParamModel data) {
        this.data = data;
    }
}
