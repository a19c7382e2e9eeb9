/*
 * Adds an ArrayList of WatercourseModel entries, held in data, to AbstractBaseModel. data stays
 * null until set, which is not the same as an empty list.
 */
package com.talrira.youxuan.model.biz;

import com.talrira.youxuan.model.http.AbstractBaseModel;

import java.util.ArrayList;

public class WatercourseDataModel extends AbstractBaseModel {

    private ArrayList<WatercourseModel> data;

    public ArrayList<WatercourseModel> getData() {
        return data;
    }

    public void setData(ArrayList<WatercourseModel> data) {
        this.data = data;
    }
}
