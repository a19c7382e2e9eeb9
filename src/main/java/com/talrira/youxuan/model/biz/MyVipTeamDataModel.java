/*
 * Adds a data field holding one VipTeamModel to what AbstractBaseModel carries; it stays null
 * until set.
 */
package com.talrira.youxuan.model.biz;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class MyVipTeamDataModel extends AbstractBaseModel {

    private VipTeamModel data;

    public VipTeamModel getData() {
        return data;
    }

    public void setData(VipTeamModel data) {
        this.data = data;
    }
}
