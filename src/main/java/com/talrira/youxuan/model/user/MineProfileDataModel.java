/*
 * Extends AbstractBaseModel with a data field carrying a ProfileInfoModel, exposed through a plain
 * getter and setter.
 */
package com.talrira.youxuan.model.user;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class MineProfileDataModel extends AbstractBaseModel {
    private ProfileInfoModel data;
    
    public ProfileInfoModel getData() {
        return data;
    }
    
    public void setData(ProfileInfoModel data) {
        this.data = data;
    }
}
