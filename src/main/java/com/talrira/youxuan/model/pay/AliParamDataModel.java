/*
 * Response wrapper whose data field holds an AliParamData, alongside the fields inherited from
 * AbstractBaseModel.
 */
package com.talrira.youxuan.model.pay;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class AliParamDataModel extends AbstractBaseModel {
    private AliParamData data;

    public AliParamData getData() {
        return data;
    }

    public void setData(AliParamData data) {
        this.data = data;
    }
}
