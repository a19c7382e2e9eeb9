/*
 * Wraps one OrderMemberDetailInfo payload in the data field on top of AbstractBaseModel; data is
 * null until set.
 */
package com.talrira.youxuan.model.biz;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class OrderMemberDetailDataModel extends AbstractBaseModel {
    private OrderMemberDetailInfo data;
    public OrderMemberDetailInfo getData() {
        return data;
    }
    public void setData(OrderMemberDetailInfo data) {
        this.data = data;
    }
}
