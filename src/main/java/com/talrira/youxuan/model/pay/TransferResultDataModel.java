/*
 * Extends AbstractBaseModel with a single data field holding a TransferResult, exposed through a
 * plain getter and setter.
 */
package com.talrira.youxuan.model.pay;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class TransferResultDataModel extends AbstractBaseModel {

    private TransferResult data;

    public TransferResult getData() {
        return data;
    }

    public void setData(TransferResult data) {
        this.data = data;
    }
}
