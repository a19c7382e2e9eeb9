/*
 * Response wrapper whose data field holds a TransferPercentageInfo, together with the fields
 * inherited from AbstractBaseModel.
 */
package com.talrira.youxuan.model.pay;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class TransferPercentageDataModel extends AbstractBaseModel {

    private TransferPercentageInfo data;

    public TransferPercentageInfo getData() {
        return data;
    }

    public void setData(TransferPercentageInfo data) {
        this.data = data;
    }
}
