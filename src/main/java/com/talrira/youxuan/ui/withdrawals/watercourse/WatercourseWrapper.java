/*
 * Pairs a watercourse model with a display type, both fixed after construction; WatercourseBinder
 * styles the amount by this type, treating 1 as income.
 */
package com.talrira.youxuan.ui.withdrawals.watercourse;

import com.talrira.youxuan.model.biz.WatercourseModel;

public class WatercourseWrapper
{
    private int type;
    private WatercourseModel model;

    public WatercourseWrapper(int type, WatercourseModel model)
    {
        this.type = type;
        this.model = model;
    }

    public int getType()
    {
        return type;
    }

    public WatercourseModel getModel()
    {
        return model;
    }
}
