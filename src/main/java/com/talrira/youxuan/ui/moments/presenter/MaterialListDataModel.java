/*
 * Holds the parsed answer to the materials request. MomentsPresenter's DataModelParser builds it,
 * and the presenter passes getData on to the view.
 */
package com.talrira.youxuan.ui.moments.presenter;

import com.talrira.youxuan.model.biz.MaterialModel;
import com.talrira.youxuan.model.http.AbstractBaseModel;

import java.util.List;

/**
 * Answer of the materials request: one page of materials.
 */
public class MaterialListDataModel extends AbstractBaseModel {

    private List<MaterialModel> data;

    public List<MaterialModel> getData() {
        return data;
    }

    public void setData(List<MaterialModel> data) {
        this.data = data;
    }
}
