/*
 * Wraps a MaterialModel in its own class so MultiType can route it to the good-card binder by
 * type.
 */
package com.talrira.youxuan.ui.moments.material;

import com.talrira.youxuan.model.biz.MaterialModel;

public class GoodCardItem {

    private MaterialModel material;

    public GoodCardItem(MaterialModel material) {
        this.material = material;
    }

    public MaterialModel getMaterial() {
        return material;
    }
}
