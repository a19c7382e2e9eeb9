/*
 * Holds the detail page's spu id and its loaded good as a plain mutable holder; release drops the
 * good but keeps the id.
 */
package com.talrira.youxuan.ui.detail.delegate;

import com.talrira.youxuan.model.biz.GoodModel;

/**
 * The detail page's data, shared by its activity and fragments.
 */
public class CommodityDetailDataDelegate {

    /**
     * Stays zero until setSpuId is called.
     */
    private long spuId;
    private GoodModel goodModel;

    public long getSpuId() {
        return spuId;
    }

    public void setSpuId(long spuId) {
        this.spuId = spuId;
    }

    public GoodModel getGoodModel() {
        return goodModel;
    }

    public void setGoodModel(GoodModel goodModel) {
        this.goodModel = goodModel;
    }

    public void release() {
        goodModel = null;
    }
}
