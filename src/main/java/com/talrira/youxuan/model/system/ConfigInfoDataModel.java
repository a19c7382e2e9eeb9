/*
 * Adds a data field of type ConfigInfo to AbstractBaseModel, with a plain getter and setter.
 */
package com.talrira.youxuan.model.system;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class ConfigInfoDataModel extends AbstractBaseModel {

    private ConfigInfo data;

    public ConfigInfo getData() {
        return data;
    }

    public void setData(ConfigInfo data) {
        this.data = data;
    }
}
