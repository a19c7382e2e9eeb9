/*
 * Adds a data field holding a list of SectionModel to what AbstractBaseModel carries; the list is
 * null until set.
 */
package com.talrira.youxuan.model.biz;

import com.talrira.youxuan.model.http.AbstractBaseModel;

import java.util.List;

public class HomeAppDataModel extends AbstractBaseModel {

    private List<SectionModel> data;

    public List<SectionModel> getData() {
        return data;
    }

    public void setData(List<SectionModel> data) {
        this.data = data;
    }
}
