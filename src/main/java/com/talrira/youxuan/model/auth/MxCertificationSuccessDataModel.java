/*
 * Adds a data field holding a single MxCertificationSuccess to what AbstractBaseModel carries; it
 * stays null until set.
 */
package com.talrira.youxuan.model.auth;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class MxCertificationSuccessDataModel extends AbstractBaseModel {

    private MxCertificationSuccess data;

    public MxCertificationSuccess getData() {
        return data;
    }

    public void setData(MxCertificationSuccess data) {
        this.data = data;
    }
}
