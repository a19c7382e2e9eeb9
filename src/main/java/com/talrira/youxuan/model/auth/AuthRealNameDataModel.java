/*
 * Adds a data field holding a single AuthRealNameModel to what AbstractBaseModel carries.
 */
package com.talrira.youxuan.model.auth;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class AuthRealNameDataModel extends AbstractBaseModel {

    private AuthRealNameModel data;

    public AuthRealNameModel getData() {
        return data;
    }

    public void setData(AuthRealNameModel data) {
        this.data = data;
    }
}
