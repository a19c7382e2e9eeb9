/*
 * Adds a data field holding one LinkMemberListModel to what AbstractBaseModel carries; it stays
 * null until set.
 */
package com.talrira.youxuan.model.biz;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class MyLinkMemberDataModel extends AbstractBaseModel {

    private LinkMemberListModel data;

    public LinkMemberListModel getData() {
        return data;
    }

    public void setData(LinkMemberListModel data) {
        this.data = data;
    }
}
