/*
 * Adds a data field holding an MxYouXuanUser to AbstractBaseModel, with a plain getter and setter.
 */
package com.talrira.youxuan.model.user;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class MxUserDataModel extends AbstractBaseModel {
    private MxYouXuanUser data;

    public MxYouXuanUser getData() {
        return data;
    }

    public void setData(MxYouXuanUser data) {
        this.data = data;
    }
}
