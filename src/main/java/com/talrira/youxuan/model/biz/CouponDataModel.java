package com.talrira.youxuan.model.biz;

import com.talrira.youxuan.model.http.AbstractBaseModel;

import java.util.List;

/**
 * Response wrapper whose data is a list of CouponModel, null until set.
 */
public class CouponDataModel extends AbstractBaseModel {

    private List<CouponModel> data;

    public List<CouponModel> getData() {
        return data;
    }

    public void setData(List<CouponModel> data) {
        this.data = data;
    }
}
