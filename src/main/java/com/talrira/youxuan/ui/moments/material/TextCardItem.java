/*
 * Wraps a MaterialModel in its own class so MultiType routes it to the text-card binder by type.
 */
package com.talrira.youxuan.ui.moments.material;

import com.talrira.youxuan.model.biz.MaterialModel;

public class TextCardItem {

    private MaterialModel material;

    public TextCardItem(MaterialModel material) {
        this.material = material;
    }

    public MaterialModel getMaterial() {
        return material;
    }
}
