/*
 * Pairs a MaterialModel with a GoodModel for the operate-card binder. A non-null good is what lets
 * the holder show the poster controls when the operate type is 2.
 */
package com.talrira.youxuan.ui.moments.material;

import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.model.biz.MaterialModel;

public class OperateCardItem {

    private MaterialModel material;
    private GoodModel good;

    public OperateCardItem(MaterialModel material, GoodModel good) {
        this.material = material;
        this.good = good;
    }

    public MaterialModel getMaterial() {
        return material;
    }

    public GoodModel getGood() {
        return good;
    }
}
