package com.talrira.youxuan.ui.detail.card;

import com.talrira.youxuan.model.biz.GoodModel;

/**
 * Detail card: the description block of a good.
 */
public class DescriptionCard {

    private GoodModel good;

    public DescriptionCard(GoodModel good) {
        this.good = good;
    }

    public GoodModel getGood() {
        return good;
    }
}
