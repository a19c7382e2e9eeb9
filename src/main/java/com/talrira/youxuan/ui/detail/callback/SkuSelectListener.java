/*
 * Receives the SKU that the user picks in the SKU choice sheet.
 */
package com.talrira.youxuan.ui.detail.callback;

import com.talrira.youxuan.model.biz.SkuModel;

public interface SkuSelectListener {
    boolean onSkuSelected(SkuModel skuModel);
}
