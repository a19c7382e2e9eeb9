/*
 * Adds a data field holding a VipLevelInfo to AbstractBaseModel, with a plain getter and setter.
 */
package com.talrira.youxuan.model.user;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class VipLevelInfoModel extends AbstractBaseModel {
    private VipLevelInfo data;

    public VipLevelInfo getData() {
        return data;
    }

    public void setData(VipLevelInfo data) {
        this.data = data;
    }
}
