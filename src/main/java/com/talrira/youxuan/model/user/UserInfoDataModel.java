package com.talrira.youxuan.model.user;

import com.talrira.youxuan.model.http.AbstractBaseModel;

/**
 * Response envelope whose data field carries a UserInfoModel. It stays null until set.
 */
public class UserInfoDataModel extends AbstractBaseModel {

    private UserInfoModel data;

    public UserInfoModel getData() {
        return data;
    }

    public void setData(UserInfoModel data) {
        this.data = data;
    }
}
