/*
 * Extends AbstractBaseModel with one data field holding the ServerSettingData tree; getData is
 * null until setData assigns it.
 */
package com.talrira.youxuan.model.control;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class ServerSettingDataModel extends AbstractBaseModel {
    private ServerSettingData data;

    public ServerSettingData getData() {
        return data;
    }

    public void setData(ServerSettingData data) {
        this.data = data;
    }
}
