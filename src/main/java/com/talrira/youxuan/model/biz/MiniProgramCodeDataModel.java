/*
 * Adds a data field holding one MiniProgramCodeModel to what AbstractBaseModel carries; it stays
 * null until set.
 */
package com.talrira.youxuan.model.biz;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class MiniProgramCodeDataModel extends AbstractBaseModel {

    private MiniProgramCodeModel data;

    public MiniProgramCodeModel getData() {
        return data;
    }

    public void setData(MiniProgramCodeModel data) {
        this.data = data;
    }
}
