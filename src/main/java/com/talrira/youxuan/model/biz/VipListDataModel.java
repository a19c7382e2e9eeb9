/*
 * Adds one VipListModel payload, held in data, to AbstractBaseModel; data is null until set.
 */
package com.talrira.youxuan.model.biz;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class VipListDataModel extends AbstractBaseModel {
    private VipListModel data;
    public VipListModel getData() {
        return data;
    }
    public void setData(VipListModel data) {
        this.data = data;
    }
}
