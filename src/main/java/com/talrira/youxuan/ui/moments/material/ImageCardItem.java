/*
 * Wraps a MaterialModel in its own class so MultiType routes it to the image-card binder by type.
 */
package com.talrira.youxuan.ui.moments.material;

import com.talrira.youxuan.model.biz.MaterialModel;

public class ImageCardItem {

    private MaterialModel material;

    public ImageCardItem(MaterialModel material) {
        this.material = material;
    }

    public MaterialModel getMaterial() {
        return material;
    }
}
