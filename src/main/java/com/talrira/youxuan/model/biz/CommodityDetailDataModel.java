/*
 * Adds a data field holding one GoodModel to what AbstractBaseModel carries; it stays null until
 * set.
 */
package com.talrira.youxuan.model.biz;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class CommodityDetailDataModel extends AbstractBaseModel {

    private GoodModel data;

    public GoodModel getData() {
        return data;
    }

    public void setData(GoodModel data) {
        this.data = data;
    }
}
