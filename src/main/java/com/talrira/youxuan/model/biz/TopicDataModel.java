/*
 * Adds one TopicModel payload, kept in data, to AbstractBaseModel; data stays null until set.
 */
package com.talrira.youxuan.model.biz;

import com.talrira.youxuan.model.http.AbstractBaseModel;

public class TopicDataModel extends AbstractBaseModel {
    private TopicModel data;

    public TopicModel getData() {
        return data;
    }

    public void setData(TopicModel data) {
        this.data = data;
    }
}
