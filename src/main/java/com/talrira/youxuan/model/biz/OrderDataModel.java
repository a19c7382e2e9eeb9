/*
 * Adds a data field holding one OrderListModel to what AbstractBaseModel carries; it stays null
 * until set.
 */
package com.talrira.youxuan.model.biz;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class OrderDataModel extends AbstractBaseModel {

    private OrderListModel data;

    public OrderListModel getData() {
        return data;
    }

    public void setData(OrderListModel data) {
        this.data = data;
    }
}
