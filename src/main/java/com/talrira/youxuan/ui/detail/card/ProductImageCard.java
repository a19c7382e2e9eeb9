package com.talrira.youxuan.ui.detail.card;

import com.talrira.youxuan.model.biz.GoodModel;

/**
 * Detail card: the product images carousel of a good.
 */
public class ProductImageCard {

    private GoodModel good;

    public ProductImageCard(GoodModel good) {
        this.good = good;
    }

    public GoodModel getGood() {
        return good;
    }
}
